/*
 * Shows a pull-to-refresh list of articles fetched page by page and rendered by VideoLiveAdapter.
 * onCreate builds the list and requests page 1. Each reply with status 200 records the page index
 * and the server total. It clears the list when the page is 1, tags each article with a file type
 * for the adapter, appends the rows and notifies the adapter. The invites list is shared with the
 * adapter, so it is changed in place rather than replaced. The pull handlers check connectivity
 * and the page counters.
 */
package com.galmera.dailynews.invite;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.http.ResponsJsonObjectData;
import com.ellalin.ui.BasicActivity;
import com.ellalin.widget.pulltorefresh.PullToRefreshBase;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galmera.dailynews.R;
import com.galmera.dailynews.adapter.VideoLiveAdapter;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;
import com.galmera.dailynews.util.NetWorkUtil;
import com.galmera.dailynews.video.entity.LiveArticleEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InviteDetailActivity extends BasicActivity implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {
    /**
     * Passed by reference to the adapter; the success handler mutates it and then calls
     * notifyDataSetChanged.
     */
    List<HomeMultiItemEntity> invites = new ArrayList<>();
    /**
     * Last page index that answered with status 200, starting at 1; pull-up compares it with
     * pageTotal.
     */
    private int pageCount = 1;
    /**
     * Stays 0 until a reply carries data, so with pageCount at 1 the check 1 >= 0 makes pull-up
     * report that everything is loaded.
     */
    private int pageTotal;
    private PullToRefreshRecyclerView recycle_view;
    private VideoLiveAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_detail);
        findViewById(R.id.back_can).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InviteDetailActivity.this.finish();
            }
        });
        initView();
        getInvite(1);
    }

    private void initView() {
        adapter = new VideoLiveAdapter(invites);
        adapter.setActivity(this);

        recycle_view = (PullToRefreshRecyclerView) findViewById(R.id.recycle_view);
        recycle_view.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
        recycle_view.getRefreshableView().setAdapter(adapter);

        recycle_view.setScrollingWhileRefreshingEnabled(true);
        // BOTH enables pull-down and pull-up, routing to the two OnRefreshListener2 callbacks
        // below.
        recycle_view.setMode(PullToRefreshBase.Mode.BOTH);
        recycle_view.setOnRefreshListener(this);
    }


    /**
     * Sends pageNo as a decimal string, so pageIndex 2 becomes "2".
     */
    private void getInvite(final int pageIndex) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("pageNo", pageIndex + "");
        ResponsJsonObjectData responsJsonObjectData = new ResponsJsonObjectData<LiveArticleEntity>() {
            @Override
            public void success(LiveArticleEntity liveArticleEntity) {
                // Replies with any other status leave the list and counters untouched.
                if (liveArticleEntity.getStatus() != 200) return;
                // The counter follows the page that actually answered, so it changes only on a 200
                // reply.
                pageCount = pageIndex;
                // Total is taken only when data is present.
                if (liveArticleEntity.getData() != null) {
                    pageTotal = liveArticleEntity.getData().getTotal();
                }
                // Page 1 replaces the list and later pages append. Clearing happens before the
                // rows check, so page 1 clears the list even when it has no rows.
                if (pageIndex == 1) {
                    invites.clear();
                }
                if (liveArticleEntity.getData()!=null&&liveArticleEntity.getData().getRows()!=null&& liveArticleEntity.getData().getRows().size() > 0) {
                    for (LiveArticleEntity.LiveArticle article : liveArticleEntity.getData().getRows()) {
                        // A fileNum of 3 takes precedence and maps straight to type 3, whatever
                        // the title image paths are.
                        if (article.getFileNum()==3) {
                            article.setFileType(3);
                        } else{
                            // 按标题图片数量区分：0 无图，1 单图，2 多图
                            String titleFilePath = article.getTitleFilePath();
                            if (TextUtils.isEmpty(titleFilePath)) {
                                article.setFileType(0);
                            } else {
                                // Paths are comma-separated. "a.jpg,b.jpg" splits into 2 parts and
                                // gets type 2, while "a.jpg" gives type 1. "a.jpg," also gives 1
                                // because split drops trailing empty strings.
                                String[] split = titleFilePath.split(",");
                                int length = split.length;
                                article.setFileType(1);
                                if (length > 1) {
                                    article.setFileType(2);
                                }
                            }
                        }
                    }

                    // Rows are appended only after tagging, so the adapter always sees a file type
                    // on each article.
                    invites.addAll(liveArticleEntity.getData().getRows());
                    adapter.notifyDataSetChanged();
                }
                recycle_view.onRefreshComplete();
            }

            @Override
            public void failure(String errorMessage) {
                // On failure only the refresh animation stops; the list and counters keep their
                // previous values.
                recycle_view.onRefreshComplete();
            }
        };
        httpProxy.getLiveArticleList(map, responsJsonObjectData);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        //判断网络
        if (NetWorkUtil.getNetStatus(this) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            refreshView.onRefreshComplete();
            return;
        }
        refreshView.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        //判断网络
        if (NetWorkUtil.getNetStatus(this) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            refreshView.onRefreshComplete();
            return;
        }
        // If pageCount is 3 and pageTotal is 3, this branch stops the load and ends the refresh.
        if (pageCount >= pageTotal) {
            ToastUtil.show("已加载全部内容");
            refreshView.onRefreshComplete();
            return;
        } else if (pageCount < pageTotal) {
            pageCount += 1;
        }
    }
}
