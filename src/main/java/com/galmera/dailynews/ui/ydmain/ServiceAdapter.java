/*
 * Binds the rows of a multi-type service list. Two row types show a horizontal strip of services,
 * and the third shows the services grouped into tabs, with one pager page per group. Tapping a
 * service in a strip opens its URL in a web screen and then records the use in three ways: a
 * report action, two requests through a shared HttpProxy that is created on first use, and an
 * entry in the recent-services list stored on the device. setActivity must be called before any
 * row binds, and setFragment before a type 2 row binds, because binding uses both fields directly.
 */
package com.galmera.dailynews.ui.ydmain;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsStringData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galmera.dailynews.App;
import com.galmera.dailynews.R;
import com.galmera.dailynews.listener.ListenerManager;
import com.galmera.dailynews.ui.ydmain.BizEntity.ServiceEntity;
import com.galmera.dailynews.ui.ydmain.BizEntity.ServiceEntityList;
import com.galmera.dailynews.ui.ydmain.BizEntity.ServiceGuideBean;
import com.galmera.dailynews.util.ReportActionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each row's data is a ServiceEntityList whatever its type, and convert casts it to that class for
 * every known type.
 */
public class ServiceAdapter extends BaseMultiItemQuickAdapter<HomeMultiItemEntity, BaseViewHolder> {
    /**
     * Created on first use by setUseService or sendStaticsToServer and then shared by both.
     */
    HttpProxy httpProxy;
    /**
     * Reassigned on each tab selection or unselection in a type 2 row to wrap that tab's custom
     * view, so it only holds the last tab handled.
     */
    ServiceFragment.ViewHolder holder;
    /**
     * Host used for layout managers, resources, text appearances and starting the web screen; it
     * is set through setActivity.
     */
    private Activity activity;
    /**
     * Its child fragment manager backs the pager of a type 2 row; it is set through setFragment.
     */
    Fragment fragment;

    public ServiceAdapter(ArrayList<HomeMultiItemEntity> data) {
        super(data);

        // Types 0 and 1 are filled the same way and differ only in layout and recycler view id;
        // type 2 is the tabbed group row.
        addItemType(0, R.layout.item_service_all_nearlist);
        addItemType(1, R.layout.item_service_all_hot);
        addItemType(2, R.layout.item_service_all_bottom);

    }

    @Override
    protected void convert(BaseViewHolder helper, HomeMultiItemEntity item) {
        // An item whose type is not 0, 1 or 2 is left unbound.
        switch (item.getItemType()) {
            case 0:
                fillItem0(helper, (ServiceEntityList) item);
                break;
            case 1:
                fillItem1(helper, (ServiceEntityList) item);
                break;
            case 2:
                fillItem2(helper, (ServiceEntityList) item);
                break;
            default:
                break;
        }
    }

    /**
     * Runs on every bind, so each bind gives the strip a new layout manager and a new adapter
     * rather than updating the old ones.
     */
    private void fillItem0(BaseViewHolder helper, ServiceEntityList item) {
        RecyclerView mRecyclerView = helper.getView(R.id.id_recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter holds a converted copy, but clicks index the row's own list with the same
        // position, so both lists must keep the same order.
        NearServiceAdapter nearServiceAdapter = new NearServiceAdapter(toGuideServices(item.getmServiceNearList()));
        mRecyclerView.setAdapter(nearServiceAdapter);
        nearServiceAdapter.setOnItemClickListener(new NearServiceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The steps run in this order: open the web screen, report the action, count the
                // click, mark the service as used, then save it as recent. The network calls
                // ignore their results.
                UiNavigateUtil.startWebActivity((FragmentActivity) activity, item.getmServiceNearList().get(position).getServiceName(), item.getmServiceNearList().get(position).getServiceUrl());
                ReportActionUtils.gotoService(item.getmServiceNearList().get(position).getServiceName(), item.getmServiceNearList().get(position).getServiceUrl());
                sendStaticsToServer(item.getmServiceNearList().get(position));
                setUseService(item.getmServiceNearList().get(position));
                saveData(item.getmServiceNearList().get(position));
            }
        });
    }

    /**
     * NearServiceAdapter reads the service guide's entity, so the row's services are copied into
     * that class field by field through Gson.
     */
    private List<ServiceGuideBean.ServiceEntity> toGuideServices(List<ServiceEntity> services) {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(services), new TypeToken<List<ServiceGuideBean.ServiceEntity>>() {
        }.getType());
    }

    /**
     * Same as fillItem0, but on the recycler view with id id_recycler_view_hot_2.
     */
    private void fillItem1(BaseViewHolder helper, ServiceEntityList item) {
        RecyclerView mRecyclerView = helper.getView(R.id.id_recycler_view_hot_2);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        NearServiceAdapter nearServiceAdapter = new NearServiceAdapter(toGuideServices(item.getmServiceNearList()));
        mRecyclerView.setAdapter(nearServiceAdapter);
        nearServiceAdapter.setOnItemClickListener(new NearServiceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                UiNavigateUtil.startWebActivity((FragmentActivity) activity, item.getmServiceNearList().get(position).getServiceName(), item.getmServiceNearList().get(position).getServiceUrl());
                ReportActionUtils.gotoService(item.getmServiceNearList().get(position).getServiceName(), item.getmServiceNearList().get(position).getServiceUrl());
                sendStaticsToServer(item.getmServiceNearList().get(position));
                setUseService(item.getmServiceNearList().get(position));
                saveData(item.getmServiceNearList().get(position));
            }
        });
    }

    /**
     * Tells the server that the current user used the service. The user is identified by the user
     * ID when logged in, otherwise by the device IMEI when it is not empty; with neither, only
     * coreServiceId is sent.
     */
    private void setUseService(ServiceEntity serviceEntity) {
        if (httpProxy == null)
            httpProxy = new HttpProxy();
        HashMap<String, String> map = new HashMap<>();
        map.put("coreServiceId", serviceEntity.getServiceId());
        if (LoginKeyUtil.isLogin())
            map.put("userId", LoginKeyUtil.getUserID());
        else if (!TextUtils.isEmpty(App.getImei()))
            map.put("userId", App.getImei());
        // Both callbacks are empty, so success and failure are both ignored and nothing is
        // retried.
        ResponsStringData responsBooleanData = new ResponsStringData() {
            @Override
            public void success(String response) {

            }

            @Override
            public void failure(String error) {

            }
        };
        httpProxy.addUsedService(map, responsBooleanData);
    }

    /**
     * 统计服务点击
     *
     * @param serviceEntity
     */
    private void sendStaticsToServer(ServiceEntity serviceEntity) {
        if (httpProxy == null)
            httpProxy = new HttpProxy();
        // One click-count record carries the service's ID, name, URL and type plus a fixed usedObj
        // of APP; the response is ignored.
        HashMap<String, String> map = new HashMap<>();
        map.put("coreServiceId", serviceEntity.getServiceId());
        map.put("usedObj", "APP");
        map.put("fwstate", serviceEntity.getServiceName());
        map.put("usedUrl", serviceEntity.getServiceUrl());

        map.put("serviceType", serviceEntity.getServiceType());
        ResponsStringData responsBooleanData = new ResponsStringData() {
            @Override
            public void success(String response) {
            }

            @Override
            public void failure(String error) {
            }
        };
        httpProxy.addServiceCount(map, responsBooleanData);
    }

    /**
     * Keeps a list of JSON strings under the preference key recentService, with the most recent
     * use last. Any stored entry with the same serviceId is removed first, so each service appears
     * once: with stored ids [a, b, c], saving b leaves [a, c, b].
     */
    public void saveData(ServiceEntity serviceEntity) {
        PreferenceHelper.init(App.getInstance());
        List<String> newsList = PreferenceHelper.getList("recentService");
        // Only the first matching entry is removed; the break right after remove also ends the
        // loop before the iterator is used again on the changed list.
        for (String json : newsList
                ) {
            try {
                JSONObject jsonobject = new JSONObject(json);
                if (jsonobject.optString("serviceId").equals(serviceEntity.getServiceId())) {
                    newsList.remove(json);
                    break;
                }
            } catch (JSONException e) {
                // An entry that is not valid JSON is skipped and stays in the list.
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
            // Each entry also stores when it was saved, as returned by
            // DateUtil.getCurrentDateTime.
            jsonObject.put("date", DateUtil.getCurrentDateTime());
            newsList.add(jsonObject.toString());
            // Listeners are told only after the list is written, so they read the new order. A
            // JSONException while building the entry skips both the save and the notice.
            PreferenceHelper.setList("recentService", newsList);
            ListenerManager.getInstance().recentServiceChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds one tab and one ServiceFragment_bottom page per distinct service type, in the order
     * each type first appears in the row's list.
     */
    private void fillItem2(BaseViewHolder helper, ServiceEntityList item) {
        TabLayout tab_layout = helper.getView(R.id.tab_layout);
        ViewPager vp = helper.getView(R.id.viewpager_bottom);
        final ArrayList<ServiceFragment_bottom> colums = new ArrayList<>();
        final ArrayList<ServiceEntity> titleList = new ArrayList<>();
        // The adapter gets the same two lists that the loops below fill, and those lists are
        // filled only after it is created.
        ServiceFragment.BottomPagerAdapter pagerAdapter = new ServiceFragment.BottomPagerAdapter(fragment.getChildFragmentManager(), colums, titleList);
        vp.setOffscreenPageLimit(2);
        // With autoRefresh set to true, TabLayout rebuilds its tabs whenever the pager adapter's
        // data changes, so the notifyDataSetChanged call below creates the tabs that the styling
        // loop then reads.
        tab_layout.setupWithViewPager(vp, true);
        vp.setAdapter(pagerAdapter);
        ArrayList<ServiceEntity> newsAllList = new ArrayList<>();

        // group services by their service type, keeping the original order
        LinkedHashMap<String, ArrayList<ServiceEntity>> serviceMap = new LinkedHashMap<>();
        // For types A, B, A in that order, the map gets A then B, and A holds the first and third
        // services. Each entity is set to item type 1 in place, which changes the objects in the
        // row's own list.
        for (ServiceEntity entity : item.getmServiceNearList()) {
            ArrayList<ServiceEntity> entities = serviceMap.get(entity.getServiceType());
            entity.setItemType(1);
            if (entities == null) {
                entities = new ArrayList<>();
                serviceMap.put(entity.getServiceType(), entities);
            }
            entities.add(entity);
        }

        // i is the page index passed to each new page, and it matches the tab position.
        int i = 0;
        for (Map.Entry<String, ArrayList<ServiceEntity>> entry :
                serviceMap.entrySet()) {
            ArrayList<ServiceEntity> entities = entry.getValue();
            // A title-only entity with item type 0 stands for the group in titleList and supplies
            // the tab text.
            ServiceEntity e = new ServiceEntity();
            e.setTitle(entry.getKey());
            e.setItemType(0);
            titleList.add(e);
            newsAllList.addAll(entities);
            ServiceFragment_bottom serviceFragment_bottom = ServiceFragment_bottom.newInstance(entities, null, i, 1);
            i++;
            colums.add(serviceFragment_bottom);
        }
        pagerAdapter.notifyDataSetChanged();

        // The first tab is selected again after a 100 ms delay, and only when at least one tab
        // exists.
        if (tab_layout.getTabCount() > 0) {
            tab_layout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tab_layout.getTabAt(0).select();

                }
            }, 100);
        }
        // Each tab gets the custom title view. Tab 0 is styled as selected here by hand, while
        // later selections are styled by the listener below.
        for (int i1 = 0; i1 < titleList.size(); i1++) {
            TabLayout.Tab tabAt = tab_layout.getTabAt(i1);
            tabAt.setCustomView(R.layout.item_service_title_layout);
            ServiceFragment.ViewHolder holder = new ServiceFragment.ViewHolder(tabAt.getCustomView());
            holder.tab_item_text.setText(String.valueOf(titleList.get(i1).getTitle()));
            holder.tab_item_text.setTextColor(activity.getResources().getColor(R.color.tab_font_color));
            if (i1 == 0) {
                holder.tab_item_text.setSelected(true);
                holder.tab_item_text.setTextAppearance(activity, R.style.MyTabLayoutTextAppearance_service);
                holder.tab_item_text.getPaint().setFakeBoldText(true);
                // Theme values 0 to 3 pick the indicator and text colour; any other value keeps
                // tab_font_color and leaves the indicator colour unchanged.
                if (PreferenceHelper.getInt("theme", 0) == 0) {
                    tabAt.parent.setSelectedTabIndicatorColor(activity.getResources().getColor(R.color.colorPrimary_text));
                    holder.tab_item_text.setTextColor(activity.getResources().getColor(R.color.colorPrimary_text));
                } else if (PreferenceHelper.getInt("theme", 0) == 1) {
                    tabAt.parent.setSelectedTabIndicatorColor(activity.getResources().getColor(R.color.color_theme_blue_text));
                    holder.tab_item_text.setTextColor(activity.getResources().getColor(R.color.color_theme_blue_text));
                } else if (PreferenceHelper.getInt("theme", 0) == 2) {
                    tabAt.parent.setSelectedTabIndicatorColor(activity.getResources().getColor(R.color.color_theme_green_text));
                    holder.tab_item_text.setTextColor(activity.getResources().getColor(R.color.color_theme_green_text));
                } else if (PreferenceHelper.getInt("theme", 0) == 3) {
                    tabAt.parent.setSelectedTabIndicatorColor(activity.getResources().getColor(R.color.color_theme_orange_text));
                    holder.tab_item_text.setTextColor(activity.getResources().getColor(R.color.color_theme_orange_text));
                }
            }
        }
        // Selecting a tab makes its text bold in the selected style and theme colour, and
        // unselecting it restores the small style and tab_font_color. The indicator colour is set
        // only in the loop above. A tab whose custom view has no text view is left as it is.
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                holder = new ServiceFragment.ViewHolder(tab.getCustomView());
                if (holder.tab_item_text != null) {
                    holder.tab_item_text.setSelected(true);
                    holder.tab_item_text.setTextAppearance(activity, R.style.MyTabLayoutTextAppearance_service);
                    holder.tab_item_text.getPaint().setFakeBoldText(true);
                    if (PreferenceHelper.getInt("theme", 0) == 0)
                        holder.tab_item_text.setTextColor(activity.getResources().getColor(R.color.colorPrimary_text));
                    else if (PreferenceHelper.getInt("theme", 0) == 1)
                        holder.tab_item_text.setTextColor(activity.getResources().getColor(R.color.color_theme_blue_text));
                    else if (PreferenceHelper.getInt("theme", 0) == 2)
                        holder.tab_item_text.setTextColor(activity.getResources().getColor(R.color.color_theme_green_text));
                    else if (PreferenceHelper.getInt("theme", 0) == 3)
                        holder.tab_item_text.setTextColor(activity.getResources().getColor(R.color.color_theme_orange_text));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                holder = new ServiceFragment.ViewHolder(tab.getCustomView());
                if (holder.tab_item_text != null) {
                    holder.tab_item_text.setSelected(false);
                    holder.tab_item_text.setTextAppearance(activity, R.style.MyTabLayoutTextAppearance_service_small);
                    holder.tab_item_text.getPaint().setFakeBoldText(false);
                    holder.tab_item_text.setTextColor(activity.getResources().getColor(R.color.tab_font_color));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    /**
     * Must be called before any row binds.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Must be called before a type 2 row binds.
     */
    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

}
