/*
 * Shows one page of search results handed in as a JSON string, then pages further results in from
 * the server. onCreate reads the JSON from the arguments, and onViewCreated parses it with Gson
 * into a RootNew, seeds homeNews with its rows and gives that same list to a ListAdapter. Every
 * later load only has to append to homeNews and notify the adapter. loadData picks a request by
 * tabId, and each success callback records pageCount and pageTotal, which onPullUpToRefresh
 * compares before asking for the next page. Tapping a row or the back-home text closes the host
 * activity.
 */
package com.galmera.dailynews.search;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.Logger;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsJsonObjectData;
import com.ellalin.http.ResponsStringData;
import com.ellalin.widget.pulltorefresh.PullToRefreshBase;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galmera.dailynews.R;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.RootNew;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;
import com.galmera.dailynews.ui.ydmain.ListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnRefreshListener2 so the pull-to-refresh view can report pull-down and pull-up
 * gestures separately, to the two callbacks at the end of the class.
 */
public class BizSearchListFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<RecyclerView>{
    private static final String TAG = "BizSearchListFragment";
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    /**
     * Argument key under which newInstance stores the result JSON and onCreate reads it back.
     */
    private static final String ARG_PARAM4 = "jsondata";

    private String mParam1;
    private RelativeLayout rl_no_data;
    private ImageView image_view_nothing;
    private TextView tv_backhome;
    private String tabId;
    /**
     * Must hold JSON that parses into a RootNew whose data and rows are non-null, because
     * onViewCreated dereferences both without checks; it stays null when the fragment has no
     * arguments.
     */
    private String jsonData;//json数据
    private String columId;

    private OnFragmentInteractionListener mListener;
    private PullToRefreshRecyclerView recyclerView;
    private ArrayList<Fragment> fragments;
    /**
     * Built in onViewCreated on homeNews; the load callbacks call notifyDataSetChanged on it after
     * appending.
     */
    private ListAdapter adapter;
    private HttpProxy httpProxy;
    /**
     * Page index of the last successful load; it is set only inside success callbacks, so a failed
     * request leaves it unchanged.
     */
    private int pageCount;
    /**
     * Shared by the adapter and every load callback; items are added to it only with addAll.
     */
    private List<HomeMultiItemEntity> homeNews;
    /**
     * Holds getTotal() from the last successful response; onPullUpToRefresh stops paging once
     * pageCount reaches it.
     */
    private int pageTotal;

    public BizSearchListFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @param param3 Parameter 3.
     * @return A new instance of fragment BizSearchListFragment.
     */
    public static BizSearchListFragment newInstance(String param1, String param2, String param3) {
        BizSearchListFragment fragment = new BizSearchListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        // param3 is the search result JSON that onViewCreated parses;
        // param1 and param2 are stored but never read back.
        args.putString(ARG_PARAM4, param3);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            jsonData = getArguments().getString(ARG_PARAM4);
        }
        // Created once per fragment instance and reused by every load method.
        httpProxy = new HttpProxy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_biz_search_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recycle_view);
        recyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(getActivity()));


        image_view_nothing = view.findViewById(R.id.image_view_nothing);
        rl_no_data = view.findViewById(R.id.rl_no_data);

        tv_backhome = view.findViewById(R.id.tv_backhome);
        // Gson maps the JSON onto RootNew; the row count decides whether the empty-result panel
        // rl_no_data is shown.
        RootNew rn = new Gson().fromJson(jsonData, RootNew.class);
        if (rn.getData().getRows().size() > 0) {
            rl_no_data.setVisibility(View.GONE);
        } else {
            rl_no_data.setVisibility(View.VISIBLE);
        }
        // The adapter is still built when there are no rows, so later loads can fill an initially
        // empty list.
        homeNews = new ArrayList<>();
        homeNews.addAll(rn.getData().getRows());
        adapter = new ListAdapter(homeNews);
        adapter.setActivity(getActivity());
        adapter.setSearchType(1);
        recyclerView.getRefreshableView().setAdapter(adapter);
        recyclerView.setScrollingWhileRefreshingEnabled(true);
        // Mode DISABLED turns off pull gestures in both directions.
        recyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
        recyclerView.setOnRefreshListener(this);
        Logger.d(TAG, mParam1 + "====== columTab = " + tabId);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                // The cast holds for every item here because all loads append Rows objects; a null
                // item is ignored.
                Rows item = (Rows) adapter.getItem(i);
                if (item == null) return;
                // File type 100 opens the row's URL in a web activity titled with the row's title;
                // any other type opens the detail screen with the whole row. Both branches finish
                // the host activity after starting the new one.
                if (item.getFileType() == 100) {
                    UiNavigateUtil.startWebActivity(getActivity(), item.getTitle(), item.getUrl());
                    getActivity().finish();
                } else {
                    UiNavigateUtil.startDetailActivity(getActivity(), item, "");
                    getActivity().finish();
                }

            }
        });
        tv_backhome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        // Asks for page 1 on top of the rows already shown from the arguments; whatever it fetches
        // is appended after them.
        loadData(1);
    }


    /**
     * Chooses the request by tabId: "1" and "2" both call loadNews, "3" calls loadHuodong, and any
     * other value, null included, sends no request.
     */
    private void loadData(int pageIndex) {
        if ("1".equalsIgnoreCase(tabId)) {
            loadNews(pageIndex);
        } else if ("2".equalsIgnoreCase(tabId)) {
            loadNews(pageIndex);
        } else if ("3".equalsIgnoreCase(tabId)) {
            loadHuodong(pageIndex);
        }

    }

    /**
     * Requests one page of the column's list; the page number goes out as a decimal string, so
     * page 2 becomes "2". On success the rows are appended and pageIndex becomes pageCount; on
     * failure only the refresh indicator is stopped.
     */
    private void loadNews(int pageIndex) {
        HashMap<String, String> map = new HashMap<>();
        map.put("columnId", columId);
        map.put("page", pageIndex + "");
        ResponsJsonObjectData callback = new ResponsJsonObjectData<RootNew>() {
            @Override
            public void success(RootNew root) {
                List<Rows> rows = root.getData().getRows();
                pageCount = pageIndex;
                pageTotal = root.getData().getTotal();
                homeNews.addAll(rows);
                adapter.notifyDataSetChanged();
                // The indicator is ended on both success and failure, so a started pull settles
                // once the request answers.
                recyclerView.onRefreshComplete();
            }

            @Override
            public void failure(String info) {
                recyclerView.onRefreshComplete();
            }
        };
        httpProxy.loadHomeList(map, callback);
    }

    /**
     * Loads a list through loadZhiboList with no page parameter. The response is a bare JSON array
     * of Rows rather than a RootNew, so it is read with the string callback and parsed here.
     */
    private void loadLive(final int pageIndex) {
        HashMap<String, String> map = new HashMap<>();
        map.put("columnId", columId);

        ResponsJsonObjectData callbackJson = new ResponsJsonObjectData<RootNew>() {
            @Override
            public void success(RootNew root) {
                List<Rows> rows = root.getData().getRows();
                pageCount = pageIndex;
                pageTotal = root.getData().getTotal();
                homeNews.addAll(rows);
                adapter.notifyDataSetChanged();
                recyclerView.onRefreshComplete();
            }

            @Override
            public void failure(String info) {
                recyclerView.onRefreshComplete();
            }
        };

        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String data) {
                Gson gson = new Gson();
                // TypeToken keeps the List<Rows> element type that erasure would drop, so Gson
                // builds Rows objects instead of maps; the body must be a JSON array.
                List<Rows> list = gson.fromJson(data, new TypeToken<List<Rows>>() {
                }.getType());
                for (Rows rows : list) {
                    // Overrides whatever file type the JSON held with 8 on every parsed row.
                    rows.setFileType(8);
                }
                // Setting both counters to 1 marks the list as complete: a later pull-up sees 1 >=
                // 1 and only stops the spinner.
                pageCount = 1;
                pageTotal = 1;
                homeNews.addAll(list);
                adapter.notifyDataSetChanged();
                recyclerView.onRefreshComplete();
            }

            @Override
            public void failure(String info) {
                recyclerView.onRefreshComplete();
            }
        };
        httpProxy.loadZhiboList(map, callback);
    }

    /**
     * Same paging flow as loadNews, sending columnId and page through loadHuodongList instead.
     */
    private void loadHuodong(int pageIndex) {
        HashMap<String, String> map = new HashMap<>();
        map.put("columnId", columId);
        map.put("page", pageIndex + "");
        ResponsJsonObjectData callbackJson = new ResponsJsonObjectData<RootNew>() {
            @Override
            public void success(RootNew root) {
                List<Rows> rows = root.getData().getRows();
                pageCount = pageIndex;
                pageTotal = root.getData().getTotal();
                homeNews.addAll(rows);
                adapter.notifyDataSetChanged();
                recyclerView.onRefreshComplete();
            }

            @Override
            public void failure(String info) {
                recyclerView.onRefreshComplete();
            }
        };
        httpProxy.loadHuodongList(map, callbackJson);
    }

    /**
     * Forwards the URI to mListener if one is set; with no listener the call does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the listener reference so the detached fragment keeps no link to it.
        mListener = null;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Requests page 1 again through loadData; like every load, the returned rows are appended
        // to homeNews after what is already shown.
        loadData(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Example: after page 3 of total 3, pull-up only ends the spinner; below that, the next
        // page is loaded.
        if (pageCount >= pageTotal) {
            recyclerView.onRefreshComplete();
            return;
        }

        if (pageCount < pageTotal) {
            // The next page is requested without raising pageCount; success sets it, so a failed
            // page is asked for again on the next pull-up.
            loadData(pageCount + 1);
        }

    }

    /**
     * Callback contract for a host that wants the URIs passed to onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
