/*
 * Loads and shows one village tab. The tab name in param1 chooses the request and the row types,
 * and param3 is sent as userId for the three named tabs. Each answer clears homeNews, refills it,
 * notifies CountryAdapter and ends the pull-to-refresh spinner. load runs when the view is
 * created, on pull-down, and when a new year arrives through update. Row taps open an event or
 * news detail, and the like button on event rows toggles the like locally and tells the server.
 */
package com.galmera.dailynews.author;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsJsonObjectData;
import com.ellalin.http.ResponsStringData;
import com.ellalin.widget.pulltorefresh.PullToRefreshBase;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galmera.dailynews.R;
import com.galmera.dailynews.adapter.CountryAdapter;
import com.galmera.dailynews.author.entity.CountryAllEntity;
import com.galmera.dailynews.author.entity.CountrySurveyEntity;
import com.galmera.dailynews.author.entity.CunYouXiShiEntity;
import com.galmera.dailynews.author.entity.CunZhiEntity;
import com.galmera.dailynews.author.entity.homeProEntity;
import com.galmera.dailynews.presenter.CommonPresenter;
import com.galmera.dailynews.ui.ydmain.BizListFragment;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A village list tab: the tab name (param1) picks what is loaded and CountryAdapter shows it.
 * "村有喜事" events, "村志" notes (by year), "村谱" groups (kept in arrayListHome for the
 * expandable list), any other name the union posts of that channel (e.g. the job tabs).
 */
public class CountryAppearanceFragment extends BizListFragment implements CountryAdapter.CunZhiInterface {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";

    /** Groups of the village spectrum (type 28 row), read by CountryAdapter. */
    public static ArrayList<CountrySurveyEntity> arrayListHome = new ArrayList<>();

    /**
     * Created in onViewCreated, so load must not run before the view exists.
     */
    protected HttpProxy httpProxy;
    private CommonPresenter commonPresenter = new CommonPresenter();
    /**
     * Matched exactly against the three tab names in load; any other value is sent as channelName.
     */
    private String mParam1;
    /**
     * Sent as userId only for the three named tabs.
     */
    private String mParam3;
    /**
     * Empty until update sets it, and only the 村志 request sends it.
     */
    private String year = "";
    private PullToRefreshRecyclerView recyclerView_appearance;
    private CountryAdapter adapter;
    /**
     * Backing list shared with CountryAdapter by reference; every successful answer clears and
     * refills it before notifying.
     */
    private List<HomeMultiItemEntity> homeNews = new ArrayList<>();

    public static CountryAppearanceFragment newInstance(String param1, String param2, String param3) {
        CountryAppearanceFragment fragment = new CountryAppearanceFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam3 = getArguments().getString(ARG_PARAM3);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_country_appearance, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        httpProxy = new HttpProxy();
        recyclerView_appearance = (PullToRefreshRecyclerView) view.findViewById(R.id.recyclerView_appearance);
        recyclerView_appearance.getRefreshableView().setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CountryAdapter(homeNews);
        adapter.setActivity(getActivity());
        adapter.setFragmentManager(getChildFragmentManager());
        adapter.setCunZhiInterface(this);
        recyclerView_appearance.getRefreshableView().setAdapter(adapter);
        // Only pull-down is enabled; onPullUpToRefresh just ends the spinner.
        recyclerView_appearance.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        recyclerView_appearance.setOnRefreshListener(this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Object item = adapter.getItem(position);
                // Event rows always open the activity detail.
                if (item instanceof CunYouXiShiEntity.Rows) {
                    UiNavigateUtil.startCountryActDetailActivity(getActivity(), ((CunYouXiShiEntity.Rows) item).getId());
                } else if (item instanceof CountryAllEntity.Rows) {
                    CountryAllEntity.Rows rows = (CountryAllEntity.Rows) item;
                    // Among union rows, type "2" opens the activity detail. Any other type,
                    // including null, opens the news detail with that type passed along.
                    if ("2".equals(rows.getType())) {
                        UiNavigateUtil.startCountryActDetailActivity(getActivity(), rows.getId());
                    } else {
                        UiNavigateUtil.startCountryNewDetailActivity(getActivity(), rows.getId(), rows.getType());
                    }
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Object item = adapter.getItem(position);
                if (view.getId() == R.id.txt_zan && item instanceof CunYouXiShiEntity.Rows) {
                    CunYouXiShiEntity.Rows rows = (CunYouXiShiEntity.Rows) item;
                    // hasLiked equal to 1 means liked, and any other value counts as not liked.
                    // Example: likeNo 5 and hasLiked 0 become 6 and 1 and a like is sent; a second
                    // tap returns them to 5 and 0 and sends an unlike.
                    if (rows.getHasLiked() != 1) {
                        // The row changes at once, before any server answer.
                        rows.setLikeNo(rows.getLikeNo() + 1);
                        rows.setHasLiked(1);
                        commonPresenter.countryclickZan(rows.getId(), null);
                    } else {
                        rows.setLikeNo(rows.getLikeNo() - 1);
                        rows.setHasLiked(0);
                        commonPresenter.countryclickUnZan(rows.getId());
                    }
                    // Redraws the whole list so the new count shows.
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // The first load runs as soon as the view exists.
        load();
    }

    private void load() {
        HashMap<String, String> params = new HashMap<>();
        // Only page 1 is requested for every tab.
        params.put("pageNo", "1");
        if ("村有喜事".equals(mParam1)) {
            params.put("userId", mParam3);
            httpProxy.getCountryCunYouXiShi(params, new ListCallback() {
                @Override
                void onData(JSONObject json) throws JSONException {
                    JSONObject data = json.optJSONObject("data");
                    // A missing data object or rows array leaves the list empty.
                    JSONArray rows = data == null ? null : data.optJSONArray("rows");
                    if (rows != null) {
                        List<CunYouXiShiEntity.Rows> list = new Gson().fromJson(rows.toString(),
                                new TypeToken<List<CunYouXiShiEntity.Rows>>() {
                                }.getType());
                        for (CunYouXiShiEntity.Rows row : list) {
                            // getItemType returns fileType, so every event row gets type 30.
                            row.setFileType(30);
                        }
                        homeNews.addAll(list);
                    }
                }
            });
        } else if ("村志".equals(mParam1)) {
            params.put("userId", mParam3);
            params.put("year", year);
            httpProxy.getCountryCunZhiList(params, new ListCallback() {
                @Override
                void onData(JSONObject json) throws JSONException {
                    JSONObject data = json.optJSONObject("data");
                    if (data != null) {
                        // The whole data object becomes a single CunZhiEntity row.
                        homeNews.add(new Gson().fromJson(data.toString(), CunZhiEntity.class));
                    }
                }
            });
        } else if ("村谱".equals(mParam1)) {
            params.put("userId", mParam3);
            httpProxy.getCountryCQCMInfor(params, new ListCallback() {
                @Override
                void onData(JSONObject json) throws JSONException {
                    JSONArray data = json.optJSONArray("data");
                    // Cleared even when data is missing, so groups from an earlier load do not
                    // remain.
                    arrayListHome.clear();
                    if (data != null) {
                        List<CountrySurveyEntity> groups = new Gson().fromJson(data.toString(),
                                new TypeToken<List<CountrySurveyEntity>>() {
                                }.getType());
                        arrayListHome.addAll(groups);
                    }
                    // Two marker rows, type 29 and then type 28, carry no group data; the groups
                    // are read from arrayListHome. Both rows are added even when data is null.
                    homeProEntity head = new homeProEntity();
                    head.setItemType(29);
                    homeProEntity list = new homeProEntity();
                    list.setItemType(28);
                    homeNews.add(head);
                    homeNews.add(list);
                }
            });
        } else {
            params.put("channelName", mParam1);
            httpProxy.getCountryUnionList(params, new ResponsJsonObjectData<CountryAllEntity>() {
                @Override
                public void success(CountryAllEntity entity) {
                    // This branch uses a typed callback instead of ListCallback, so it clears,
                    // notifies and ends the spinner itself.
                    homeNews.clear();
                    if (entity.getData() != null && entity.getData().getRows() != null) {
                        for (CountryAllEntity.Rows item : entity.getData().getRows()) {
                            // fileType "1" gives view type 15, and any other value, including
                            // null, gives 14.
                            item.setItemType("1".equals(item.getFileType()) ? 15 : 14);
                        }
                        homeNews.addAll(entity.getData().getRows());
                    }
                    adapter.notifyDataSetChanged();
                    // Ends the spinner whether or not rows came back.
                    recyclerView_appearance.onRefreshComplete();
                }

                @Override
                public void failure(String msg) {
                    recyclerView_appearance.onRefreshComplete();
                }
            });
        }
    }

    /** Replaces the list with what onData adds from a {"status","data"} answer. */
    private abstract class ListCallback extends ResponsStringData {
        /**
         * Called after homeNews is cleared; it only adds rows.
         */
        abstract void onData(JSONObject json) throws JSONException;

        @Override
        public void success(String body) {
            homeNews.clear();
            try {
                // If the body is not a JSON object, the error is printed and the list is still
                // redrawn, now empty.
                onData(new JSONObject(body));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            adapter.notifyDataSetChanged();
            recyclerView_appearance.onRefreshComplete();
        }

        @Override
        public void failure(String msg) {
            // On failure the list keeps its old rows; only the spinner stops.
            recyclerView_appearance.onRefreshComplete();
        }
    }

    @Override
    public void update(String year) {
        this.year = year;
        load();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Reloads the current tab with the current year.
        load();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        recyclerView_appearance.onRefreshComplete();
    }
}
