/*
 * Shows a full-screen, vertically paged list of short videos taken from the static homeRows list,
 * which callers fill before starting the activity, and opens at the row whose id arrives in the ID
 * extra. ViewPagerLayoutManager page callbacks call playVideo and releaseVideo on attached child
 * views, and playVideo raises the row's local see count and requests its detail. Taps on item
 * children share, like, follow, open the author page or load comments; like and follow change the
 * Rows object and the label at once while CommonPresenter sends the request. Comments open in one
 * reused CommentDialog, which passes the new count back through RefreshComment and the close
 * listener.
 */
package com.galmera.dailynews.video;

import android.app.UiModeManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.http.ResponsJsonObjectData;
import com.ellalin.ui.BasicActivity;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.galmera.dailynews.R;
import com.galmera.dailynews.adapter.ListShortVideoAdapter;
import com.galmera.dailynews.content.NewDetail;
import com.galmera.dailynews.dialog.CommentDialog;
import com.galmera.dailynews.interfaces.HttpResponeInterface;
import com.galmera.dailynews.interfaces.OnViewPagerListener;
import com.galmera.dailynews.presenter.CommonPresenter;
import com.galmera.dailynews.ui.ydmain.BizEntity.NewComents;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;
import com.galmera.dailynews.ui.ydmain.NewDetailMultiItemEntity;
import com.galmera.dailynews.util.ReportActionUtils;
import com.galmera.dailynews.util.StringUtils;
import com.galmera.dailynews.view.ViewPagerLayoutManager;
import com.galmera.dailynews.view.uiStandardGSYVideoPlayer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoActivity extends BasicActivity implements CommentDialog.RefreshComment {

    /**
     * Intent extra key for the id of the item to open first; onCreate reads it and srcolltoCurrent
     * matches it against each row id.
     */
    public static final String ID = "ID";

    /**
     * Shows one item per screen; its page callbacks are the only place that pause one player and
     * start the next while scrolling.
     */
    private ViewPagerLayoutManager mLayoutManager;
    //点击评论列表框
    private CommentDialog commentDialog;
    //评论列表
    private List<NewDetailMultiItemEntity> commnets = new ArrayList<>();
    private ListShortVideoAdapter adapter;
    private RecyclerView recycler_view;

    private CommonPresenter commonPresenter;
    private String newId;

    /**
     * The adapter is built on this same list object, so it must be filled before the activity
     * starts. srcolltoCurrent and playVideo cast every element to Rows.
     */
    public static List<HomeMultiItemEntity> homeRows = new ArrayList<>();

    @Override
    protected void onCreate(Bundle save) {
        super.onCreate(save);
        setContentView(R.layout.activity_short_video);
        // Full-screen is set on the window right after the content view, before the list is built.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // May be null if the extra is absent; equals(null) is then false for every row, so
        // srcolltoCurrent scrolls nowhere and the list opens at position 0.
        newId = getIntent().getStringExtra(ID);
        commonPresenter = new CommonPresenter();
        initView();
        initViewEvent();
        // Reports playback for the id the activity was opened with, not for later pages.
        ReportActionUtils.newsVideoPlayer(newId);
    }

    /**
     * 请求详情数据
     *
     * @param mTitle
     */
    private void loadDetail(String mTitle) {
        // The id of the row being played is passed in as mTitle and sent to httpGetNews.
        ResponsJsonObjectData callback = new ResponsJsonObjectData<NewDetail>() {

            @Override
            public void success(final NewDetail newDetail) {
            }

            @Override
            public void failure(String errMessage) {
            }
        };
        //请求新闻详情数据
        httpProxy.httpGetNews(mTitle, callback);
    }

    @Override
    protected void onResume() {
        // Resumes the shared player before the activity's own resume, so the visible video
        // continues after returning to the screen.
        GSYVideoManager.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Pauses the shared player along with the activity, so audio stops while the screen is
        // hidden.
        GSYVideoManager.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases every player before the activity is destroyed, so no video keeps its resources
        // after the screen closes.
        GSYVideoManager.releaseAllVideos();
        super.onDestroy();
    }

    private void initViewEvent(){
        findViewById(R.id.back_can).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Does not open the dialog itself: the dialog appears only in loadComments' callback, after a
     * response with status 200.
     */
    protected void showCommentDialog(View v,String contendId,Rows row){
        loadComments(v,contendId,row);
    }

    private void initView() {
        recycler_view = findViewById(R.id.recycler_view);
        // Vertical paging, so swiping up or down moves one whole video page.
        mLayoutManager = new ViewPagerLayoutManager(this, OrientationHelper.VERTICAL);
        recycler_view.setLayoutManager(mLayoutManager);
        adapter = new ListShortVideoAdapter(homeRows);
        adapter.setActivity(this);
        recycler_view.setAdapter(adapter);


        mLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                // The argument is an index among attached child views, not an adapter position:
                // child 0 is paused when paging forward, child 1 when paging back.
                releaseVideo(isNext ? 0 : 1);
            }

            @Override
            public void onPageSelected(int position, boolean isNext) {
                // Always plays attached child 0 and ignores the position argument, so the player
                // that starts is whichever child the layout holds first.
                playVideo(0);
            }

            // Also plays child 0 when layout finishes, so a video starts without any swipe.
            public void onLayoutComplete() {
                playVideo(0);
            }
        });


        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, final View view, int position) {
                // Each item is cast to Rows; all branches below read and change this object
                // directly.
                Rows data = (Rows) adapter.getItem(position);
                switch (view.getId()) {
                    // Shares with type "1", the title used as both title and description, and a
                    // details address built from the item id and the logged-in user id.
                    case R.id.txt_zhuanfa:// 转发
                        //如果是转发 就弹出转发框
                        commonPresenter
                                .initSharedDlg(
                                        VideoActivity.this,
                                        data.getId(),
                                        "1",
                                        data.getTitle(),
                                        data.getTitle(),
                                        String.format("http://news.example/gl_html/hotnews/code/details.html?id=%s&userId=%s",data.getId(), LoginKeyUtil.getBizUserId()));
                        break;
                    // isAgreeByMe 1 means liked and 2 not liked. Example: liked with count 5 gives
                    // clickUnZan, flag 2, count 4, white icon and the text "4"; the UI changes
                    // right after the request call, without waiting for its answer.
                    case R.id.txt_zan:// 点赞
                        TextView textView = (TextView) view;
                        //已点赞过
                        if (data.getIsAgreeByMe() == 1) {
                            commonPresenter.clickUnZan(data.getId(), "2");
                            data.setIsAgreeByMe(2);
                            if (data.getContentBehavior() != null) {
                                data.getContentBehavior().setAgreeWithCount(data.getContentBehavior().getAgreeWithCount() - 1);
                            }
                            Drawable unSelect = getResources().getDrawable(R.mipmap.zan_white);
                            textView.setCompoundDrawablesWithIntrinsicBounds(null, unSelect, null, null);
                            textView.setTextColor(Color.parseColor("#ffffff"));
                        } else {
                            commonPresenter.clickZan(data.getId(), "2");
                            data.setIsAgreeByMe(1);
                            if (data.getContentBehavior() != null) {
                                data.getContentBehavior().setAgreeWithCount(data.getContentBehavior().getAgreeWithCount() + 1);
                            }
                            Drawable select = getResources().getDrawable(R.mipmap.zan_red);
                            textView.setCompoundDrawablesWithIntrinsicBounds(null, select, null, null);
                            textView.setTextColor(Color.parseColor("#ed4040"));
                        }
                        // Only the count is shown when ContentBehavior exists; without it the
                        // label falls back to the plain like text.
                        if (data.getContentBehavior() != null) {
                            textView.setText((data.getContentBehavior().getAgreeWithCount()) + "");
                        } else {
                            textView.setText("点赞");
                        }
                        break;
                    // The write-comment button and the comment-count button both start the same
                    // load-then-show comment flow.
                    case R.id.txt_write_pl: //写评论
                        showCommentDialog(view,data.getId(),data);
                        break;
                    case R.id.txt_pinglun:
                        showCommentDialog(view,data.getId(),data);
                        break;
                    // registerType 8 opens the country home page for the creator id; every other
                    // type opens the author page with the creator name.
                    case R.id.image_portrait:    //头像点击事件
                        String id = data.getCreateById();
                        if (data.getRegisterType() == 8){
                            UiNavigateUtil.startCountryHomeActivity(VideoActivity.this, id);
                        }else {
                            UiNavigateUtil.startAuthorActivity(VideoActivity.this, id, data.getCreateUser());
                        }
                        break;
                    case R.id.btn_follow:    //关注
                        // Without a login the user is sent to the user center and the break skips
                        // the follow toggle.
                        if (!LoginKeyUtil.isLogin()) {
                            ToastUtil.show("亲，请先登录哟~");
                            UiNavigateUtil.startUserCenterActivity(VideoActivity.this);
                            break;
                        }
                        // Night mode only swaps the text colours: in night mode "关注" is black and
                        // "已关注" white, in day mode the reverse; the backgrounds are the same in
                        // both modes.
                        UiModeManager uiModeManager = (UiModeManager) getSystemService(Context.UI_MODE_SERVICE);
                        final TextView textView1 = (TextView) view;
                        if (uiModeManager.getNightMode() == UiModeManager.MODE_NIGHT_YES) {
                            // followedByMe 1 means followed, 2 not followed; the flag and label
                            // flip right after the request call.
                            if (data.getFollowedByMe() == 1) {
                                commonPresenter.unFollowMe(data.getCreateById(), data.getCreateUser(), new HttpResponeInterface() {
                                    @Override
                                    public void success() {

                                    }
                                });
                                data.setFollowedByMe(2);
                                textView1.setText("关注");
                                textView1.setTextColor(getResources().getColor(R.color.black));
                                textView1.setBackground(getResources().getDrawable(R.drawable.shape_4_radius_red));

                            } else {
                                commonPresenter.followMe(data.getCreateById(), data.getCreateUser(), new HttpResponeInterface() {
                                    @Override
                                    public void success() {

                                    }
                                });
                                data.setFollowedByMe(1);
                                textView1.setText("已关注");
                                textView1.setTextColor(getResources().getColor(R.color.white));
                                textView1.setBackground(getResources().getDrawable(R.drawable.shape_4_radius_border_white));
                            }
                        } else {
                            if (data.getFollowedByMe() == 1) {
                                commonPresenter.unFollowMe(data.getCreateById(), data.getCreateUser(), new HttpResponeInterface() {
                                    @Override
                                    public void success() {

                                    }
                                });
                                data.setFollowedByMe(2);
                                textView1.setText("关注");
                                textView1.setTextColor(getResources().getColor(R.color.white));
                                textView1.setBackground(getResources().getDrawable(R.drawable.shape_4_radius_red));

                            } else {
                                commonPresenter.followMe(data.getCreateById(), data.getCreateUser(), new HttpResponeInterface() {
                                    @Override
                                    public void success() {

                                    }
                                });
                                data.setFollowedByMe(1);
                                textView1.setText("已关注");
                                textView1.setTextColor(getResources().getColor(R.color.black));
                                textView1.setBackground(getResources().getDrawable(R.drawable.shape_4_radius_border_white));
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        // Scrolls to the requested row, then waits 500 ms before playing child 0 so the scrolled
        // page is laid out; if no child is attached by then, playVideo does nothing.
        srcolltoCurrent();
        recycler_view.postDelayed(new Runnable() {
            @Override
            public void run() {
                playVideo(0);
            }
        }, 500);
    }

    private void srcolltoCurrent(){
        // Linear search that stops at the first row whose id equals newId; with no match the list
        // stays at the top.
        for (int i = 0; i < homeRows.size(); i++) {
            Rows rows = (Rows) homeRows.get(i);
            if (rows.getId().equals(newId)) {
                recycler_view.scrollToPosition(i);
                break;
            }
        }
    }

    private void playVideo(int pos) {
        // pos indexes the attached children, so the same number means a different row after each
        // scroll.
        View itemView = recycler_view.getChildAt(pos);
        if (itemView != null) {
            uiStandardGSYVideoPlayer videoPlayer = itemView.findViewById(R.id.video_player);
            // Resume runs before startPlayLogic, so a player paused by releaseVideo continues from
            // its paused state.
            videoPlayer.onVideoResume();
            videoPlayer.startPlayLogic();

            // The player's tag is read as the row id and links the child view back to its row in
            // homeRows.
            String newid = videoPlayer.getTag().toString();
            // Only the first row with a matching id is changed; each playVideo call adds 1 to its
            // local see count.
            for (HomeMultiItemEntity multiItemEntity : homeRows) {
                Rows rows = (Rows) multiItemEntity;
                if (rows.getId().equals(newid)){
                    if (rows.getContentBehavior() != null){
                        int count = rows.getContentBehavior().getSeeCount();
                        rows.getContentBehavior().setSeeCount(count+1);
                    }
                    break;
                }
            }
            // The detail request uses the id taken from the tag, so it follows the video that
            // actually started.
            loadDetail(newid);
        }
    }

    private void releaseVideo(int pos) {
        View itemView = recycler_view.getChildAt(pos);
        if (itemView != null) {
            uiStandardGSYVideoPlayer videoPlayer = itemView.findViewById(R.id.video_player);
            // Pauses without releasing, so playVideo can resume the same player when this page
            // returns.
            videoPlayer.onVideoPause();
        }
    }

    //加载评论
    private void loadComments(final View view, final String mTitle, final Rows row) {
        ResponsJsonObjectData callback = new ResponsJsonObjectData<NewComents>() {
            @Override
            public void success(NewComents newComents) {
                // A response that arrives after the activity began finishing is dropped, so no
                // dialog is attached to a closing screen.
                if (isFinishing()) {
                    return;
                }
                // Only status 200 updates the list; any other status leaves both the list and the
                // dialog untouched.
                if (newComents.getStatus() == 200) {
                    // Example: page 1 with 10 rows leaves 10 comments, then page 2 with 10 more
                    // gives 20.
                    if (newComents.getData().getPage() == 1) {
                        commnets.clear();
                        commnets.addAll(newComents.getData().getRows());
                    } else {
                        commnets.addAll(newComents.getData().getRows());
                    }
                    // One dialog instance is created lazily and reused for every item;
                    // setRefreshComment below points it at the current view and row.
                    if (commentDialog == null) {
                        commentDialog = new CommentDialog();
                    }
                    commentDialog.setRefreshComment(VideoActivity.this,view,row);
                    // The close listener is made only once; it reads the view of the latest call
                    // from a field, so it updates the label of the current item.
                    commentView = view;
                    if (CloseLisener == null) {
                        CloseLisener = new CommentDialog.IClose() {
                            @Override
                            public void RefreshData() {
                                if (!StringUtils.isEmpty(commentNum)) {
                                    if (commentView.getId() == R.id.txt_pinglun) {
                                        ((TextView) commentView).setText(commentNum);
                                    }
                                }
                            }
                        };
                    }
                    // The list is passed under "param1" and the item id under "newId".
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("param1", (Serializable) commnets);
                    bundle.putString("newId", mTitle);
                    // Arguments are set and the dialog shown only while it is not already added; a
                    // response that arrives while it is showing changes only commnets.
                    if (!commentDialog.isAdded()) {
                        commentDialog.setArguments(bundle);
                        commentDialog.show(getSupportFragmentManager(), "reply dialog");
                        // The close listener is attached after show, on the same instance.
                        commentDialog.setClosListenser(CloseLisener);
                    }
                }
            }

            @Override
            public void failure(String errMessage) {
            }
        };
        //请求评论数据
        httpProxy.httpGetNewsComments(mTitle, callback);
    }

    /**
     * Latest count text from the dialog; RefreshComment writes it and the close listener reads it
     * again to relabel the comment-count view when the dialog closes.
     */
    String commentNum;
    @Override
    public void RefreshComment(String s, final View view,String id,Rows row) {
        commentNum = s;
        if (!StringUtils.isEmpty(commentNum)) {
            if (view.getId() == R.id.txt_pinglun) {
                ((TextView) view).setText(commentNum);
            }
        }
    }

    /**
     * Made once, on the first successful comment load, and then reused for every later dialog
     * show.
     */
    private CommentDialog.IClose CloseLisener;
    /**
     * View from the most recent loadComments call, read by the close listener.
     */
    private View commentView;
}
