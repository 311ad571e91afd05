/*
 * Shows the articles of one special topic, chosen by the columnId and parentContentId in the
 * launching Intent, in a pull-to-refresh list loaded page by page. onCreate fills the list from a
 * cached copy of page 1 and then always requests page 1 from the server. Pull-down reloads page 1,
 * and pull-up appends the next page until pageCount reaches pageTotal. Whenever page 1 is current,
 * dealData folds the first three articles into one banner entry at the top. Tapping an item's
 * child view opens a popup of dislike reasons, and choosing one removes the item and reports it.
 */
package com.galmera.dailynews.special;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.http.ResponsJsonObjectData;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.ellalin.widget.popmenu.utils.FitPopupUtil;
import com.ellalin.widget.pulltorefresh.PullToRefreshBase;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galmera.dailynews.R;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.BannerRow;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.DislikeRow;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.RootNew;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;
import com.galmera.dailynews.ui.ydmain.ListAdapter;
import com.galmera.dailynews.util.NetWorkUtil;
import com.galmera.dailynews.util.ReportActionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpecialHomeActivity extends BasicActivity
        implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {

    private PullToRefreshRecyclerView recyclerView;
    private String columnId;
    private ListAdapter adapter;
    /**
     * ListAdapter is built over this same list instance, so each change made here needs a notify
     * call before the screen shows it.
     */
    private List<HomeMultiItemEntity> homeNews;
    private String parentContentId;
    /**
     * Holds up to three leading articles of page 1 and is shown as the list's first entry; its tab
     * name is the topic name from the Intent.
     */
    private BannerRow bannerRow;
    private int pageCount = 1;//当前已经请求了到第几页新闻
    private int pageTotal;//当前总共有几页新闻
    private String jsonDataStr = null;//接口返回的dislike列表内容

    private String specialName;
    private View progress_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_home);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Intent intent = getIntent();
        columnId = intent.getStringExtra("columnId");
        parentContentId = intent.getStringExtra("parentContentId");
        specialName = intent.getStringExtra("specialName");

        homeNews = new ArrayList<>();

        bannerRow = new BannerRow();

        bannerRow.setTabName(specialName);

        progress_view = findViewById(R.id.progress_view);
        // The key joins parentContentId, columnId and page number 1 as text, which is the key
        // loadNews writes after a successful page-1 load, so the last fetched page 1 shows before
        // the network answers.
        String readNewByPageFlag = CacheManager.getInstance()
                .readNewByPageFlag(parentContentId + columnId + 1 + "");
        RootNew rootNew = new Gson().fromJson(readNewByPageFlag, RootNew.class);

        if (rootNew != null) {
            homeNews.addAll(rootNew.getData().getRows());
            // dealData runs before initView creates the adapter; this works because the adapter is
            // later built over the already-arranged homeNews list.
            dealData();
            progress_view.setVisibility(View.GONE);
        }

        initView();

        loadNews(1);
    }

    private void initView() {
        recyclerView = (PullToRefreshRecyclerView) findViewById(R.id.recycle_view);

        recyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));

        adapter = new ListAdapter(homeNews);
        recyclerView.getRefreshableView().setAdapter(adapter);
        recyclerView.setScrollingWhileRefreshingEnabled(true);
        // BOTH enables pull-down (reload page 1) and pull-up (next page), delivered to
        // onPullDownToRefresh and onPullUpToRefresh through the listener set next.
        recyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        recyclerView.setOnRefreshListener(this);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Rows rows = (Rows) adapter.getItem(position);
                if (rows == null) {
                    return;
                }

                // The id is stored as read and the row is flagged, then only this position is
                // redrawn so its read state shows at once.
                CacheManager.getInstance().saveNewDetail(rows.getId());
                rows.setReaded(true);
                adapter.notifyItemChanged(position);

                UiNavigateUtil.startSpecialActivity(SpecialHomeActivity.this, rows, "1");
                ReportActionUtils
                        .reportSpecialDetail(SpecialHomeActivity.this.columnId, "专题", rows.getId(),
                                "进入");
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Rows tabRow = (Rows) adapter.getItem(position);
                view.getId();
                // The type passed on is the literal "1", which reaches the server as the dislike
                // request's type field.
                showPopupMenu(view, tabRow.getId(), "1", position);
            }
        });
    }

    private void showPopupMenu(View view, final String id, String type, final int position) {
        initPopup(view, id, type, position);
    }


    /**
     * Shows the dislike-reason popup anchored to the tapped view. Reasons come from one of three
     * sources: jsonDataStr if it is already loaded, otherwise the server response, or on server
     * failure the copy cached under the key dislike. Each path parses the data array only to count
     * reasons for the popup height, while FitPopupUtil receives the raw JSON text.
     */
    private void initPopup(final View anchorView, final String id, final String tabId,
                           final int position) {
        //先读缓存，
        if (!TextUtils.isEmpty(jsonDataStr)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(jsonDataStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // If the text does not parse, jsonObject stays null and the method returns below with
            // no popup and no request.
            JSONArray jsonArray = jsonObject == null ? null : jsonObject.optJSONArray("data");
            if (jsonArray != null) {
                CacheManager.getInstance().saveNewByPageFlag("dislike", jsonDataStr);
                ArrayList<DislikeRow> dislikeRows = new Gson()
                        .fromJson(jsonArray.toString(), new TypeToken<ArrayList<DislikeRow>>() {
                        }.getType());
                // Each reason gets 65 units of height, and this path adds 9 more, so 4 reasons
                // give 4 * 65 + 9 = 269.
                int height = dislikeRows.size() * 65;
                if (height < 0) {
                    return;
                }
                height = height + 9;
                final FitPopupUtil fitPopupUtil = new FitPopupUtil(SpecialHomeActivity.this,
                        jsonDataStr);
                fitPopupUtil.setOnClickListener(new FitPopupUtil.OnCommitClickListener() {
                    @Override
                    public void onClick(int dislikeId) {
                        // The item is removed at the position captured when the popup was built,
                        // and the server's reply to the dislike never changes the list.
                        adapter.remove(position);
                        sendUnlike(id, tabId, dislikeId + "");
                    }
                });
                fitPopupUtil.showPopup(anchorView, height);
            }
            return;
        }

        ResponsStringData responsStringData = new ResponsStringData() {
            @Override
            public void success(String s) {
                try {
                    // Stored before parsing, so every later tap takes the in-memory path above and
                    // makes no further request.
                    jsonDataStr = s;
                    JSONObject jsonObject = new JSONObject(s);
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    if (jsonArray != null) {
                        CacheManager.getInstance().saveNewByPageFlag("dislike", s);
                        ArrayList<DislikeRow> dislikeRows = new Gson()
                                .fromJson(jsonArray.toString(),
                                        new TypeToken<ArrayList<DislikeRow>>() {
                                        }.getType());
                        // No extra 9 is added on this path, so 4 reasons give 260.
                        int height = dislikeRows.size() * 65;
                        if (height < 0) {
                            return;
                        }
                        final FitPopupUtil fitPopupUtil = new FitPopupUtil(SpecialHomeActivity.this,
                                s);
                        fitPopupUtil.setOnClickListener(new FitPopupUtil.OnCommitClickListener() {
                            @Override
                            public void onClick(int dislikeId) {
                                adapter.remove(position);
                                sendUnlike(id, tabId, dislikeId + "");
                            }
                        });
                        fitPopupUtil.showPopup(anchorView, height);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String msg) {//错误时读缓存
                // The cached text is not copied into jsonDataStr, so the next tap asks the server
                // again; if it does not parse, the tap shows nothing.
                String httpCacheTxt = CacheManager.getInstance().readNewByPageFlag(
                        "dislike");
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(httpCacheTxt);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                JSONArray jsonArray = jsonObject == null ? null : jsonObject.optJSONArray("data");
                if (jsonArray != null) {//获取缓存
                    CacheManager.getInstance().saveNewByPageFlag("dislike", httpCacheTxt);
                    ArrayList<DislikeRow> dislikeRows = new Gson()
                            .fromJson(jsonArray.toString(),
                                    new TypeToken<ArrayList<DislikeRow>>() {
                                    }.getType());
                    int height = dislikeRows.size() * 65;
                    if (height < 0) {
                        return;
                    }
                    final FitPopupUtil fitPopupUtil = new FitPopupUtil(SpecialHomeActivity.this,
                            httpCacheTxt);
                    fitPopupUtil.setOnClickListener(new FitPopupUtil.OnCommitClickListener() {
                        @Override
                        public void onClick(int dislikeId) {
                            adapter.remove(position);
                            sendUnlike(id, tabId, dislikeId + "");
                        }
                    });
                    fitPopupUtil.showPopup(anchorView, height);
                }
            }
        };

        httpProxy.loadDislikeList(responsStringData);
    }


    /**
     * Reports a chosen reason for one article: contentId is the article id, dislikeId the reason
     * picked, and type the value given to initPopup. Both replies are ignored, so a failed report
     * is not retried and the item stays removed.
     */
    private void sendUnlike(String id, String tabId, String dislikeId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("contentId", id);
        map.put("dislikeId", dislikeId);
        map.put("type", tabId);

        ResponsStringData responsStringData = new ResponsStringData() {
            @Override
            public void success(String s) {

            }

            @Override
            public void failure(String msg) {

            }
        };
        httpProxy.setDislike(map, responsStringData);
    }

    /**
     * Requests one page of the topic's articles: pageIndex 1 replaces the list, and any higher
     * index appends to it.
     */
    private void loadNews(final int pageIndex) {
        HashMap<String, String> stringMap = new HashMap<>();
        stringMap.put("columnId", columnId);
        stringMap.put("parentContentId", parentContentId);
        stringMap.put("page", pageIndex + "");

        ResponsJsonObjectData<RootNew> callback = new ResponsJsonObjectData<RootNew>() {

            @Override
            public void success(RootNew rootNew) {
                List<Rows> rows = rootNew.getData().getRows();
                // Set only on success, so a failed pull-up leaves pageCount where it was and the
                // next pull-up asks for that page again.
                pageCount = pageIndex;
                pageTotal = rootNew.getData().getTotal();
                // Only page 1 clears the list and is cached, under the key onCreate reads, so
                // later pages never reach the cache.
                if (pageIndex == 1) {
                    homeNews.clear();
                    CacheManager.getInstance()
                            .saveNewByPageFlag(parentContentId + columnId + pageIndex + "",
                                    new Gson().toJson(rootNew));
                }

                homeNews.addAll(rows);
                // pageCount already equals pageIndex here, so dealData rebuilds the banner only
                // for a page-1 response.
                dealData();
                adapter.notifyDataSetChanged();
                recyclerView.onRefreshComplete();
                progress_view.setVisibility(View.GONE);
            }

            @Override
            public void failure(String msg) {
                // On failure the list keeps what it showed, and both the pull indicator and the
                // first-load progress view are stopped.
                recyclerView.onRefreshComplete();
                progress_view.setVisibility(View.GONE);
            }
        };
        httpProxy.loadHomeList(stringMap, callback);
    }

    /**
     * When page 1 is current, clears the banner, moves up to three articles off the front of
     * homeNews into it, and puts the banner back at index 0 if it received any.
     */
    private void dealData() {

        //三张图片处理
        if (pageCount == 1) {
            bannerRow.getList().clear();
            int count = 0;
            for (int i = 0; i < 3; i++) {

                // Removing index i and then decrementing i keeps taking the current first element.
                // With 5 articles, three removals fill the banner, leaving 2 plus the banner, 3
                // entries in all. With 2 articles, the banner takes both and becomes the only
                // entry.
                if (homeNews.size() > i) {
                    bannerRow.getList().add((Rows) homeNews.remove(i));
                    i--;
                    count++;
                    if (count == 3) {
                        break;
                    }
                }
            }

            if (bannerRow.getList().size() > 0) {
                homeNews.add(0, bannerRow);
            }
        }
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Without a network the request is skipped, but onRefreshComplete is still called so the
        // pull indicator stops.
        if (NetWorkUtil.getNetStatus(this) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            recyclerView.onRefreshComplete();
            return;
        }
        loadNews(1);

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        if (NetWorkUtil.getNetStatus(this) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            recyclerView.onRefreshComplete();
            return;
        }
        // pageTotal stays 0 until a page loads, so a pull-up before any successful load shows the
        // all-loaded message. With pageTotal 5 after page 2, the next pull-up asks for page 3.
        if (pageCount >= pageTotal) {
            ToastUtil.show("已加载全部新闻内容");
            recyclerView.onRefreshComplete();
        } else {
            if (pageCount < pageTotal) {
                loadNews(pageCount + 1);
            }
        }
    }
}
