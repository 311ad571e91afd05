/*
 * Shows recommended users to follow: the server's most popular users followed by the latest
 * registered ones, merged into one list drawn by ListAdapter. The list is fetched again on every
 * resume and every pull-down; pull-up only reports that all data is loaded. Tapping a row opens
 * that user's author page, and the follow button sends a follow or unfollow request through the
 * inherited httpProxy. On success the item's follow state changes and the whole list is redrawn.
 */
package com.galmera.dailynews.follow;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.http.ResponsJsonObjectData;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.ellalin.widget.pulltorefresh.PullToRefreshBase;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galmera.dailynews.R;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;
import com.galmera.dailynews.ui.ydmain.ListAdapter;
import com.galmera.dailynews.util.NetWorkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendFollowActivity extends BasicActivity implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {

    private PullToRefreshRecyclerView recyclerView;
    private ListAdapter adapter;
    /**
     * Holds both server lists in one list; loadData clears and refills it, and the adapter reads
     * it by reference.
     */
    private List<HomeMultiItemEntity> homeDatas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_follow);
        recyclerView= ((PullToRefreshRecyclerView) this.findViewById(R.id.recycle_view));

        findViewById(R.id.back_can).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        homeDatas = new ArrayList<>();
        // The adapter gets this list instance, so loadData's refill plus notifyDataSetChanged
        // updates the screen.
        adapter = new ListAdapter(homeDatas);
        adapter.setActivity(this);
        recyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
        recyclerView.getRefreshableView().setAdapter(adapter);
        recyclerView.setScrollingWhileRefreshingEnabled(true);
        recyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        recyclerView.setOnRefreshListener(this);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows with no item are ignored; otherwise the author page opens with the user's
                // id and nickname.
                RecommendEntity.LatestRegUsers data = (RecommendEntity.LatestRegUsers)adapter.getItem(position);
                if (data==null){
                    return;
                }
                UiNavigateUtil.startAuthorActivity(RecommendFollowActivity.this,data.getId(),data.getNickName());
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                RecommendEntity.LatestRegUsers data = (RecommendEntity.LatestRegUsers)adapter.getItem(position);
                if (view.getId()==R.id.btn_follow){
                    // Only a follow needs a signed-in user: with no user id a toast is shown and
                    // no request goes out. Any state other than "2" sends an unfollow without this
                    // check.
                    if (data.getFollowedByMe().equals("2")){
                        if (TextUtils.isEmpty(LoginKeyUtil.getUserID())){
                            ToastUtil.show("抱歉，请您先登录再操作");
                        }else{
                            followMe(data,data.getId(),data.getNickName(),"1");
                        }
                    }else{
                        followMe(data,data.getId(),data.getNickName(),"2");
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Reloads on every resume, which also takes the server's follow states again.
        super.onResume();
        loadData();
    }

    /**
     * Progress is shown before the request and closed on success, failure and onFail alike, so the
     * screen is not left blocked.
     */
    private void followMe(RecommendEntity.LatestRegUsers data, String followedUserId, String followedUserName, String followedType){
        showProgress();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("attentUserId", followedUserId);
        map.put("attentUserName", followedUserName == null ? "" : followedUserName);
        map.put("attentType", followedType);

        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String s) {
                // Any type other than "1" stores "2", so the item only ever holds one of these two
                // states.
                if(followedType.equals("1")){
                    data.setFollowedByMe("1");
                }else {
                    data.setFollowedByMe("2");
                }
                // The whole list is redrawn, since the tapped item's position is not passed in.
                adapter.notifyDataSetChanged();
                dismissProgress();
            }

            @Override
            public void failure(String s) {
                dismissProgress();
            }

            @Override
            public void onFail() {
                super.onFail();
                dismissProgress();
            }
        };
        httpProxy.followMe(map,callback);
    }

    /**
     * Fetches both recommendation lists in one request, with no paging; a null reply or one with
     * no data changes nothing.
     */
    private void loadData() {
        ResponsJsonObjectData callback = new ResponsJsonObjectData<RecommendEntity>() {
            @Override
            public void success(RecommendEntity t) {
                if (t == null ||t.getData() ==null){
                    return;
                }
                // The old items are cleared only after a usable reply arrives, so a failed load
                // keeps the current list on screen.
                homeDatas.clear();
                if (t.getData().getMostPopularUsers()!=null&&t.getData().getMostPopularUsers().size()>0){
                    homeDatas.addAll(t.getData().getMostPopularUsers());
                }
                if (t.getData().getLatestRegUsers()!=null&&t.getData().getLatestRegUsers().size()>0){
                    homeDatas.addAll(t.getData().getLatestRegUsers());
                }

                // Every item is forced to view type 27; one without the server's follow state
                // counts as not followed ("2").
                for (HomeMultiItemEntity entity : homeDatas) {
                    // Both server lists must hold LatestRegUsers items, since every entry is cast
                    // to that type here and in the click handlers.
                    RecommendEntity.LatestRegUsers data = (RecommendEntity.LatestRegUsers)entity;
                    data.setFileType(27);
                    if (data.getFollowedByMe() == null) {
                        data.setFollowedByMe("2");
                    }
                }

                adapter.notifyDataSetChanged();
                recyclerView.onRefreshComplete();
            }

            @Override
            public void failure(String s) {
                // The refresh indicator is also closed on failure.
                ToastUtil.show(s);
                recyclerView.onRefreshComplete();
            }
        };
        httpProxy.getRecommendFollow(callback);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
    // 如果没有网络
        if (NetWorkUtil.getNetStatus(this) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            recyclerView.onRefreshComplete();
            return;
        }
        loadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // 如果没有网络
        if (NetWorkUtil.getNetStatus(this) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            recyclerView.onRefreshComplete();
            return;
        }
        // This screen has one page only, so pull-up just says all data is loaded and closes the
        // indicator.
        ToastUtil.show("已加载全部数据");
        recyclerView.onRefreshComplete();
    }
}
