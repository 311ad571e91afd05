/*
 * Shows one tab of a services screen and opens the chosen service in a web page. When mParam1 is
 * "推荐", a horizontal row lists recently used services read from the "recentService" preference
 * list, and a three-column grid lists hot services, first from cache and then from the network.
 * For any other value, services of that type are fetched and shown either as a two-column guide
 * grid with a horizontal row, or as a single three-column grid. Every item click follows the same
 * chain: open the page, report it, send two usage requests, and re-save the item as recent. The
 * list fields are filled in place by callbacks and then their adapters are notified.
 */
package com.galmera.dailynews.ui.ydmain;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsStringData;
import com.ellalin.widget.pulltorefresh.PullToRefreshBase;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galmera.dailynews.App;
import com.galmera.dailynews.R;
import com.galmera.dailynews.listener.ListenerManager;
import com.galmera.dailynews.ui.ydmain.BizEntity.ServiceEntity;
import com.galmera.dailynews.ui.ydmain.BizEntity.ServiceGuideBean;
import com.galmera.dailynews.util.NetWorkUtil;
import com.galmera.dailynews.util.ReportActionUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own pull-to-refresh listener, so pulling down on id_recycler_2 reloads whichever
 * mode mParam1 selects.
 */
public class ServiceTypeFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Tab name: it picks the mode in onViewCreated, onResume and onPullDownToRefresh, and is sent
     * as serviceType in non-"推荐" mode.
     */
    private String mParam1;
    private String mParam2;
    /**
     * Created in onCreate, before onViewCreated starts any request; the statistics methods
     * recreate it if it is null.
     */
    HttpProxy httpProxy;
    HostServiceAdapter hostServiceAdapter;
    NearServiceAdapter nearServiceAdapter;
    MedicalServiceAdapter tjNearServiceAdapter;
    MedicalServiceAdapter tjHostServiceAdapter;
    GuideServiceAdapter guideServiceAdapter;
    /**
     * Recently used services rebuilt from preferences by initNearData, sorted newest first and
     * shown in id_recycler_1 in "推荐" mode.
     */
    private ArrayList<ServiceEntity> hisList = new ArrayList<>();
    /**
     * Hot services for the "推荐" grid, filled from cache and then from the network response.
     */
    private ArrayList<ServiceEntity> tjHostList = new ArrayList<>();
    /**
     * Filled from mService2 only in guide mode, and shown in the horizontal row.
     */
    private ArrayList<ServiceGuideBean.ServiceEntity> latelyList = new ArrayList<>();
    /**
     * Shared by guideServiceAdapter and hostServiceAdapter; guideView attaches only one of them to
     * id_recycler_2 at a time, so the grid matches the current mode.
     */
    private ArrayList<ServiceGuideBean.ServiceEntity> hostList = new ArrayList<>();
    private RecyclerView id_recycler_1;
    PullToRefreshRecyclerView id_recycler_2;

    private TextView tv_service_title;
    private TextView tv_service_name;
    /**
     * Container of the horizontal row; it is hidden whenever there is nothing recent to show.
     */
    private LinearLayout ll_lately;

    /**
     * Set only when the host context implements OnFragmentInteractionListener, and cleared on
     * detach.
     */
    private OnFragmentInteractionListener mListener;

    public ServiceTypeFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ServiceTypeFragment.
     */
    public static ServiceTypeFragment newInstance(String param1, String param2) {
        ServiceTypeFragment fragment = new ServiceTypeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // Storing the values as arguments lets onCreate read them again after the system recreates
        // the fragment.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mParam1 stays null, so the fragment takes the non-"推荐" branch and
        // requests a null serviceType.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        httpProxy = new HttpProxy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_service_type, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views must be bound before the adapters and loaders below use them.
        id_recycler_1 = (RecyclerView) view.findViewById(R.id.id_recycler_1);
        id_recycler_2 = (PullToRefreshRecyclerView) view.findViewById(R.id.id_recycler_2);
        ll_lately = (LinearLayout) view.findViewById(R.id.ll_lately);
        tv_service_title = (TextView) view.findViewById(R.id.tv_service_title);
        tv_service_name = (TextView) view.findViewById(R.id.tv_service_name);


        // The lists are cleared and refilled in place later and never reassigned, so each adapter
        // keeps the list object it was built with.
        guideServiceAdapter = new GuideServiceAdapter(hostList);
        hostServiceAdapter = new HostServiceAdapter(hostList);
        nearServiceAdapter = new NearServiceAdapter(latelyList);
        tjHostServiceAdapter = new MedicalServiceAdapter(tjHostList);
        tjNearServiceAdapter = new MedicalServiceAdapter(hisList);


        // "推荐" mode: the recent row uses tjNearServiceAdapter over hisList, and the grid is set up
        // by loadHotData.
        if ("推荐".equals(mParam1)) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            id_recycler_1.setLayoutManager(layoutManager);
            tjNearServiceAdapter.setOnItemClickListener(new MedicalServiceAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Every click handler runs the same chain in this order: open the web page,
                    // report the action, count the use, record the user's use, then save the item
                    // as recent.
                    UiNavigateUtil.startWebActivity(getActivity(), hisList.get(position).getServiceName(), hisList.get(position).getServiceUrl());
                    ReportActionUtils.gotoService(hisList.get(position).getServiceName(), hisList.get(position).getServiceUrl());
                    sendStaticsToServer(hisList.get(position));
                    setUseService(hisList.get(position));
                    saveData(hisList.get(position));
                }
            });
            id_recycler_1.setAdapter(tjNearServiceAdapter);

            loadHotData();
            // Runs here and again in onResume, so on first display the recent row is built twice.
            initNearData();
        } else {//其他页面
            // Stays hidden until loadServiceData receives a guide response with a non-empty
            // mService2.
            ll_lately.setVisibility(View.GONE);
            loadServiceData(mParam1);
        }


    }


    /**
     * Configures id_recycler_2 for the response shape loadServiceData received, and runs on every
     * successful load, so layout manager and adapter are reapplied on each refresh. true: the
     * title shows mParam1, the label is fixed, a two-column guide grid uses hostList, and the
     * horizontal row uses latelyList. false: the label shows mParam1 and a three-column grid uses
     * hostList.
     */
    private void guideView(boolean isLately) {
        if (isLately) {
            tv_service_title.setText(mParam1);
            tv_service_name.setText("指南信息");

            // Two columns for guide items, against three in the plain grid below.
            GridLayoutManager staggeredGridLayoutManager2 = new GridLayoutManager(getContext(), 2);
            id_recycler_2.getRefreshableView().setLayoutManager(staggeredGridLayoutManager2);
            id_recycler_2.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
            id_recycler_2.setOnRefreshListener(this);
            id_recycler_2.getRefreshableView().setAdapter(guideServiceAdapter);
            guideServiceAdapter.setOnItemClickListener(new GuideServiceAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    UiNavigateUtil.startWebActivity(getActivity(), hostList.get(position).getServiceName(), hostList.get(position).getServiceUrl());
                    ReportActionUtils.gotoService(hostList.get(position).getServiceName(), hostList.get(position).getServiceUrl());
                    sendStaticsToServer(hostList.get(position));
                    setUseService(hostList.get(position));
                    saveData(hostList.get(position));
                }
            });


            // Rebinds id_recycler_1 from the "推荐" adapter to nearServiceAdapter over latelyList.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            id_recycler_1.setLayoutManager(layoutManager);
            nearServiceAdapter.setOnItemClickListener(new NearServiceAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    UiNavigateUtil.startWebActivity(getActivity(), latelyList.get(position).getServiceName(), latelyList.get(position).getServiceUrl());
                    ReportActionUtils.gotoService(latelyList.get(position).getServiceName(), latelyList.get(position).getServiceUrl());
                    sendStaticsToServer(latelyList.get(position));
                    setUseService(latelyList.get(position));
                    saveData(latelyList.get(position));
                }
            });
            id_recycler_1.setAdapter(nearServiceAdapter);
        } else {
            // Only the name label is set here; the title and the horizontal row are left as they
            // were.
            tv_service_name.setText(mParam1);
            GridLayoutManager staggeredGridLayoutManager = new GridLayoutManager(getContext(), 3);
            id_recycler_2.getRefreshableView().setLayoutManager(staggeredGridLayoutManager);
            id_recycler_2.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
            id_recycler_2.setOnRefreshListener(this);
            id_recycler_2.getRefreshableView().setAdapter(hostServiceAdapter);
            hostServiceAdapter.setOnItemClickListener(new HostServiceAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    UiNavigateUtil.startWebActivity(getActivity(), hostList.get(position).getServiceName(), hostList.get(position).getServiceUrl());
                    ReportActionUtils.gotoService(hostList.get(position).getServiceName(), hostList.get(position).getServiceUrl());
                    sendStaticsToServer(hostList.get(position));
                    setUseService(hostList.get(position));
                    saveData(hostList.get(position));
                }
            });
        }
    }

    /**
     * Rebuilds hisList from the JSON strings that saveData stores under "recentService". Each
     * entry gets itemType 0; an entry that is not valid JSON is skipped and its stack trace
     * printed. A missing key becomes an empty string through optString.
     */
    private void initNearData() {
        hisList.clear();
        List<String> recentService = PreferenceHelper.getList("recentService");

        for (String s : recentService) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                ServiceEntity serviceEntity = new ServiceEntity();
                serviceEntity.setServiceId(jsonObject.optString("serviceId"));
                serviceEntity.setServiceIcon(jsonObject.optString("serviceIcon"));
                serviceEntity.setServiceName(jsonObject.optString("serviceName"));
                serviceEntity.setServiceType(jsonObject.optString("serviceType"));
                serviceEntity.setServiceUrl(jsonObject.optString("serviceUrl"));
                serviceEntity.setDate(jsonObject.optString("date"));
                serviceEntity.setItemType(0);
                hisList.add(serviceEntity);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // newest first
        ListSort(hisList);
        // Sorting happens before notify, so the row shows the newest entry first.
        tjNearServiceAdapter.notifyDataSetChanged();
        // For example, an empty preference list leaves hisList at size 0 and hides the whole
        // recent section.
        if (hisList.size() == 0) {
            //无数据的时候 隐藏 最近使用
            ll_lately.setVisibility(View.GONE);
        } else {
            ll_lately.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Points the grid at tjHostServiceAdapter, shows the cached hot list at once, then requests
     * fresh data that replaces it and updates the cache. A pull-down refresh calls this again,
     * which redoes the setup and shows the cache again before the network result arrives.
     */
    private void loadHotData() {
        GridLayoutManager staggeredGridLayoutManager = new GridLayoutManager(getContext(), 3);
        id_recycler_2.getRefreshableView().setLayoutManager(staggeredGridLayoutManager);
        id_recycler_2.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        id_recycler_2.setOnRefreshListener(this);
        id_recycler_2.getRefreshableView().setAdapter(tjHostServiceAdapter);
        tjHostServiceAdapter.setOnItemClickListener(new MedicalServiceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                UiNavigateUtil.startWebActivity(getActivity(), tjHostList.get(position).getServiceName(), tjHostList.get(position).getServiceUrl());
                ReportActionUtils.gotoService(tjHostList.get(position).getServiceName(), tjHostList.get(position).getServiceUrl());
                sendStaticsToServer(tjHostList.get(position));
                setUseService(tjHostList.get(position));
                saveData(tjHostList.get(position));
            }
        });

        //先从本地读
        String tjCacheJson = CacheManager.getInstance().readNewByPageFlag("hotservice");
        if (!TextUtils.isEmpty(tjCacheJson)) {
            // The cached text is read as a JSON array of ServiceEntity, the same shape the network
            // response is saved in below.
            List<ServiceEntity> list = new Gson().fromJson(tjCacheJson, new TypeToken<List<ServiceEntity>>() {
            }.getType());
            for (ServiceEntity service : list) {
                service.setItemType(0);
            }
            tjHostList.clear();
            tjHostList.addAll(list);
            tjHostServiceAdapter.notifyDataSetChanged();
        }
        ResponsStringData nearCallback = new ResponsStringData() {
            @Override
            public void success(String response) {
                // The raw response is cached before parsing, so the next loadHotData shows exactly
                // what the server last returned.
                CacheManager.getInstance().saveNewByPageFlag("hotservice", response);
                List<ServiceEntity> list = new Gson().fromJson(response, new TypeToken<List<ServiceEntity>>() {
                }.getType());

                // itemType 0 matches what initNearData assigns to recent entries, since both lists
                // use MedicalServiceAdapter.
                for (ServiceEntity service : list) {
                    service.setItemType(0);
                }

                tjHostList.clear();
                tjHostList.addAll(list);
                tjHostServiceAdapter.notifyDataSetChanged();
                // onRefreshComplete is called on success and on failure, so a pull-down refresh
                // indicator always ends.
                id_recycler_2.onRefreshComplete();
            }

            @Override
            public void failure(String msg) {
                // The list keeps whatever it last showed, cached or earlier data, and only a
                // message appears.
                ToastUtil.show("加载失败，请稍后重试");
                id_recycler_2.onRefreshComplete();
            }
        };
        httpProxy.getHotService(nearCallback);
    }

    /**
     * Requests services whose serviceType is name and parses the response as a ServiceGuideBean
     * holding mService1 and mService2. The raw response is cached under "typeservices" plus name;
     * for name "abc" the key is "typeservicesabc".
     */
    private void loadServiceData(final String name) {
        HashMap<String, String> param = new HashMap<>();
        param.put("serviceType", name);
        ResponsStringData nearCallback = new ResponsStringData() {
            @Override
            public void success(String response) {
                Log.e("jsonData", response);
                CacheManager.getInstance().saveNewByPageFlag("typeservices" + name, response);
                ServiceGuideBean serviceGuideBean = new Gson().fromJson(response, new TypeToken<ServiceGuideBean>() {
                }.getType());
                // A non-empty mService1 selects guide mode. For example, 4 items in mService1 and
                // 2 in mService2 give a two-column grid of 4 items with itemType 3 and a row of 2.
                // With mService1 empty and 6 items in mService2, a three-column grid of 6 items
                // with itemType 1 results.
                if (serviceGuideBean.getmService1().size() > 0) {
                    for (ServiceGuideBean.ServiceEntity service : serviceGuideBean.getmService1()) {
                        service.setItemType(3);
                    }
                    // If mService2 is empty here, latelyList keeps its earlier contents and
                    // ll_lately keeps its current visibility.
                    if (serviceGuideBean.getmService2().size() > 0) {
                        ll_lately.setVisibility(View.VISIBLE);
                        latelyList.clear();
                        latelyList.addAll(serviceGuideBean.getmService2());
                        nearServiceAdapter.notifyDataSetChanged();
                    }
                    // guideView swaps in the adapter before hostList is refilled and notified, so
                    // the new adapter receives the notification.
                    guideView(true);
                    hostList.clear();
                    hostList.addAll(serviceGuideBean.getmService1());
                    guideServiceAdapter.notifyDataSetChanged();
                    id_recycler_2.onRefreshComplete();
                } else {
                    for (ServiceGuideBean.ServiceEntity service : serviceGuideBean.getmService2()) {
                        service.setItemType(1);
                    }
                    guideView(false);
                    hostList.clear();
                    hostList.addAll(serviceGuideBean.getmService2());
                    hostServiceAdapter.notifyDataSetChanged();
                    id_recycler_2.onRefreshComplete();
                }
            }

            @Override
            public void failure(String msg) {
                ToastUtil.show("加载失败，请稍后重试");
                id_recycler_2.onRefreshComplete();
            }
        };
        httpProxy.getServicetType(param, nearCallback);
    }


    /**
     * Sorts entries newest first by parsing each "date" with the pattern yyyy-MM-dd HH:mm:ss.
     * Returning -1 when o1 is later puts o1 first, so an item saved later appears before one saved
     * earlier. A date that fails to parse, or any other exception, makes the pair compare equal,
     * so such entries keep no defined place.
     */
    private void ListSort(ArrayList<ServiceEntity> listSort) {
        Collections.sort(listSort, new Comparator<ServiceEntity>() {
            @Override
            public int compare(ServiceEntity o1, ServiceEntity o2) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date date1 = sdf.parse(o1.getDate());
                    Date date2 = sdf.parse(o2.getDate());
                    if (date1.getTime() > date2.getTime()) {
                        return -1;
                    } else if (date1.getTime() < date2.getTime()) {
                        return 1;
                    } else {
                        return 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;
            }
        });
    }

    /**
     * Forwards a Uri to the host only while a listener is attached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Runs on each return to the tab, for example after the web page opened by a click closes, so
     * the item saveData just stored appears in the recent row.
     */
    @Override
    public void onResume() {
        super.onResume();
        if ("推荐".equals(mParam1)) {
            initNearData();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface leaves mListener null, and onButtonPressed
        // then does nothing.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the field stops callbacks from reaching an activity the fragment has left.
        mListener = null;
    }

    /**
     * With no network, the indicator is ended at once and nothing is requested; otherwise the same
     * loader as the initial display runs for the current mode.
     */
    @Override
    public void onPullDownToRefresh(final PullToRefreshBase<RecyclerView> refreshView) {
        //检查网络
        if (NetWorkUtil.getNetStatus(getActivity()) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            id_recycler_2.onRefreshComplete();
            return;
        }
        if ("推荐".equals(mParam1)) {
            loadHotData();
        } else {
            loadServiceData(mParam1);
        }
    }

    /**
     * Left empty; every place that configures id_recycler_2 sets the pull-down-only mode.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

    }

    /**
     * Sends one usage-count request with the service id, the fixed usedObj "APP", the name under
     * "fwstate", the URL and the type. Both callbacks are empty, so the outcome never affects the
     * UI. This overload takes the guide entity type and otherwise matches the ServiceEntity
     * overload below.
     */
    private void sendStaticsToServer(ServiceGuideBean.ServiceEntity serviceEntity) {
        if (httpProxy == null) {
            httpProxy = new HttpProxy();
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("coreServiceId", serviceEntity.getServiceId());//原来的id
        hashMap.put("usedObj", "APP");
        hashMap.put("fwstate", serviceEntity.getServiceName());
        hashMap.put("usedUrl", serviceEntity.getServiceUrl());
        hashMap.put("serviceType", serviceEntity.getServiceType());

        ResponsStringData nearCallback = new ResponsStringData() {
            @Override
            public void success(String response) {
            }

            @Override
            public void failure(String msg) {

            }
        };
        httpProxy.addServiceCount(hashMap, nearCallback);
    }


    /**
     * Same request as the overload above, for items from hisList and tjHostList.
     */
    private void sendStaticsToServer(ServiceEntity serviceEntity) {
        if (httpProxy == null) {
            httpProxy = new HttpProxy();
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("coreServiceId", serviceEntity.getServiceId());//原来的id
        hashMap.put("usedObj", "APP");
        hashMap.put("fwstate", serviceEntity.getServiceName());
        hashMap.put("usedUrl", serviceEntity.getServiceUrl());
        hashMap.put("serviceType", serviceEntity.getServiceType());

        ResponsStringData nearCallback = new ResponsStringData() {
            @Override
            public void success(String response) {
            }

            @Override
            public void failure(String msg) {

            }
        };
        httpProxy.addServiceCount(hashMap, nearCallback);
    }


    /**
     * Records that a user opened the service. userId is the logged-in user's ID, or the value from
     * App.getImei() when not logged in and it is non-empty; otherwise only coreServiceId is sent.
     * The result is ignored.
     */
    private void setUseService(ServiceEntity serviceEntity) {
        if (httpProxy == null) {
            httpProxy = new HttpProxy();
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("coreServiceId", serviceEntity.getServiceId());//原来的id
        if (LoginKeyUtil.isLogin()) {
            hashMap.put("userId", LoginKeyUtil.getUserID());//userId可以为空
        } else if (!TextUtils.isEmpty(App.getImei())) {
            hashMap.put("userId", App.getImei());//userId可以为空
        }

        ResponsStringData nearCallback = new ResponsStringData() {
            @Override
            public void success(String response) {
            }

            @Override
            public void failure(String msg) {

            }
        };
        httpProxy.addUsedService(hashMap, nearCallback);
    }


    /**
     * Guide-entity counterpart of the method above, with the same userId rules.
     */
    private void setUseService(ServiceGuideBean.ServiceEntity serviceEntity) {
        if (httpProxy == null) {
            httpProxy = new HttpProxy();
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("coreServiceId", serviceEntity.getServiceId());//原来的id
        if (LoginKeyUtil.isLogin()) {
            hashMap.put("userId", LoginKeyUtil.getUserID());//userId可以为空
        } else if (!TextUtils.isEmpty(App.getImei())) {
            hashMap.put("userId", App.getImei());//userId可以为空
        }

        ResponsStringData nearCallback = new ResponsStringData() {
            @Override
            public void success(String response) {
            }

            @Override
            public void failure(String msg) {

            }
        };
        httpProxy.addUsedService(hashMap, nearCallback);
    }

    /**
     * Moves the service to the newest position in the stored recent list. An older entry with the
     * same serviceId is removed, and a fresh JSON entry stamped with DateUtil.getCurrentDateTime()
     * is appended and saved. For example, [A(id1), B(id2)] with a click on id1 becomes [B, A'],
     * and ListSort then shows A' first. ListenerManager is told that the list changed.
     */
    public void saveData(ServiceEntity serviceEntity) {
        // Initialised with the application instance before reading, so the method does not depend
        // on this fragment's context.
        PreferenceHelper.init(App.getInstance());
        List<String> recentService = PreferenceHelper.getList("recentService");
        for (String s : recentService) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                if (jsonObject.optString("serviceId").equals(serviceEntity.getServiceId())) {
                    // The break is needed: continuing the for-each loop after removing an element
                    // from the list it iterates would throw ConcurrentModificationException. Only
                    // the first matching entry is removed.
                    recentService.remove(s);
                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("serviceId", serviceEntity.getServiceId());
            jsonObject.put("serviceName", serviceEntity.getServiceName());
            jsonObject.put("serviceUrl", serviceEntity.getServiceUrl());
            jsonObject.put("serviceType", serviceEntity.getServiceType());
            jsonObject.put("serviceIcon", serviceEntity.getServiceIcon());
            // ListSort parses this value with yyyy-MM-dd HH:mm:ss; a date that does not parse
            // makes the entry compare equal to all others.
            jsonObject.put("date", DateUtil.getCurrentDateTime());
            recentService.add(jsonObject.toString());
            PreferenceHelper.setList("recentService", recentService);
            ListenerManager.getInstance().recentServiceChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the overload above, for the guide entity type used by hostList and latelyList, which
     * has the same getters but is a separate class.
     */
    public void saveData(ServiceGuideBean.ServiceEntity serviceEntity) {
        PreferenceHelper.init(App.getInstance());
        List<String> recentService = PreferenceHelper.getList("recentService");
        for (String s : recentService) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                if (jsonObject.optString("serviceId").equals(serviceEntity.getServiceId())) {
                    recentService.remove(s);
                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("serviceId", serviceEntity.getServiceId());
            jsonObject.put("serviceName", serviceEntity.getServiceName());
            jsonObject.put("serviceUrl", serviceEntity.getServiceUrl());
            jsonObject.put("serviceType", serviceEntity.getServiceType());
            jsonObject.put("serviceIcon", serviceEntity.getServiceIcon());
            jsonObject.put("date", DateUtil.getCurrentDateTime());
            recentService.add(jsonObject.toString());
            PreferenceHelper.setList("recentService", recentService);
            ListenerManager.getInstance().recentServiceChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hosts implement this to receive Uris from onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
