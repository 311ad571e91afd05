/*
 * Shows one news article as a list: the HTML body in a WebView sits in the adapter's header view,
 * followed by a like bar row, ads, recommended stories and comments, all kept in the homeNews list
 * that NewsDetailAdapter displays. onCreate finds views and attaches listeners, and each onResume
 * clears that list. onResume then renders any cached detail at once and fires the detail,
 * recommendation and comment requests, whose callbacks rebuild homeNews in place and notify the
 * adapter. newDetail and barRow hold the follow, collection and like state that the click handlers
 * flip as they call CommonPresenter. Comments are written in a bottom dialog or a full-screen
 * popup. A toolbar copy of the author block replaces the in-list one once that block scrolls away.
 */
package com.galmera.dailynews.content;

import android.app.UiModeManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.CountUtil;
import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.Logger;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.BaseUtils.StatusBarUtil;
import com.ellalin.BaseUtils.TDevice;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.BaseUtils.UriUtil;
import com.ellalin.BaseUtils.WebViewSettingUtil;
import com.ellalin.http.ResponsJsonObjectData;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.ellalin.widget.dialog.BottomDialog;
import com.ellalin.widget.like.BitmapProvider;
import com.ellalin.widget.like.SuperLikeLayout;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.umeng.socialize.UMShareAPI;
import com.galmera.dailynews.R;
import com.galmera.dailynews.interfaces.HttpResponeInterface;
import com.galmera.dailynews.interfaces.MJavascriptInterface;
import com.galmera.dailynews.presenter.CommonPresenter;
import com.galmera.dailynews.ui.ydmain.BizEntity.NewComents;
import com.galmera.dailynews.ui.ydmain.BizEntity.SmallServiceEntity;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.ContentBehavior;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;
import com.galmera.dailynews.ui.ydmain.NewDetailMultiItemEntity;
import com.galmera.dailynews.util.ReportActionUtils;
import com.galmera.dailynews.util.StringUtils;
import com.galmera.dailynews.view.MarqueeTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import derson.com.multipletheme.colorUi.util.ColorUiUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entries in homeNews are either Rows (bar, ads, recommended stories) or NewComents.Rows, and the
 * click listeners tell them apart with instanceof before casting.
 */
public class NewDetailActivity extends BasicActivity {
    private static final String TAG = "NewDetailActivity";

    CircleImageView image_float_service; // 悬浮服务图标
    private TextView btn_follow_2, btn_follow, text_fans_volume_2, text_fans_volume;
    private ImageView image_portrait, image_portrait_2;
    private TextView text_source, news_title, zan_count, text_source_2, text_comment_volume;
    private ImageView image_zan, image_share;
    private ImageView image_right, image_collect;
    ImageView image_comment;
    private PullToRefreshRecyclerView recycler_view;
    private ConstraintLayout newsInfoLayout;
    private ImageView img_v, img_v2;

    private View bottom_bar_editable_ex;
    private EditText bottom_bar_edit_text;
    private PopupWindow mPopupWindow;

    private CommonPresenter commonPresenter;
    private WebView webView;
    private NewsDetailAdapter adapter;
    private SuperLikeLayout super_like_layout_comment;
    private BottomDialog bottomDialog;
    private TextView btn_release;
    private ConstraintLayout title_contain;
    private ConstraintLayout title_contain1;
    private View head_progress, progress_view;
    private View item_news_webview;
    /**
     * newId keys every request and the cached detail, tabId is passed to every report call and to
     * the small-service cache key, and columnId is only used in that cache key.
     */
    private String newId, tabId, columnId;

    private BitmapProvider.Provider superLikeProvider;
    /**
     * This is the adapter's own data list, because the adapter is built over it, so each callback
     * edits it and then calls a notify method for the change to show.
     */
    private List<NewDetailMultiItemEntity> homeNews = new ArrayList<>();
    private List<NewDetailMultiItemEntity> commnets = new ArrayList<>(); //评论
    private List<NewDetailMultiItemEntity> recommends = new ArrayList<>();//推荐
    /**
     * Holds the last detail from the cache in onResume or from the server in loadDetail, and stays
     * null until one of them succeeds, which is why the click handlers check it for null first.
     */
    private NewDetail newDetail;
    /**
     * Set the first time the list reaches its very bottom, so the read-to-bottom report and read
     * count run at most once per activity instance; nothing sets it back to false.
     */
    Boolean isRead = false;

    private String contentType = "新闻";
    /**
     * A single bar row reused across reloads: refreshTitleInfo seeds its like count and like flag
     * from the detail, zanClick changes them locally, and refreshUserOper inserts it at index 0
     * when the list lacks it.
     */
    private Rows barRow;
    /**
     * These defaults feed the injected CSS, and onCreate replaces both before any page is built:
     * the size comes from preferences and the colour from a string resource.
     */
    String fontSize = "20px";
    String color = "#000000";
    /**
     * Image addresses taken from the generated HTML, handed to the JavaScript bridge registered
     * under the name imagelistener.
     */
    private String[] imageUrls;
    /**
     * True only when the starting Intent has a "scroll" extra, and never cleared, so every comment
     * load while it is set scrolls to the comments after a delay.
     */
    private boolean isScrollToComment = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_new_detail);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white));
        commonPresenter = new CommonPresenter();
        Intent intent = getIntent();
        // The article id comes from the "ID" extra, the source tab from "FROM" and the column from
        // "COLUMNID"; for "scroll" only the key's presence counts and its value is ignored.
        newId = intent.getStringExtra("ID");
        tabId = intent.getStringExtra("FROM");
        columnId = intent.getStringExtra("COLUMNID");
        if(intent.hasExtra("scroll")){
            isScrollToComment = true;
        }
        // initView must run before initViewEvent, because the listeners are attached to the fields
        // initView fills, including the header views inflated there.
        initView();
        initViewEvent();
        // homeNews is still empty at this point; onResume clears it again and fills it, so barRow
        // only has to exist before the first callback or tap reaches it.
        homeNews.clear();
         barRow = new Rows();
        barRow.setFileType(NewDetailMultiItemEntity.BAR);

        // BaseQuickAdapter keeps the list it is given rather than a copy, so later changes to
        // homeNews followed by a notify call change what the list shows.
        adapter = new NewsDetailAdapter(homeNews);

        WebViewSettingUtil.WebViewSetting(getApplicationContext(),webView);

        webView.setBackgroundColor(getResources().getColor(R.color.item_white));

        color = getResources().getString(R.string.webview_color);

        // The stored size is truncated to whole pixels: a stored 18.6 becomes "18px".
        int fontPx = (int) PreferenceHelper.getFontSize(getApplicationContext());
        fontSize = fontPx + "px";


        // The header carries the WebView, title and in-list author block; the progress footer
        // stays until comments or recommendations arrive and remove it.
        adapter.addHeaderView(item_news_webview);
        adapter.addFooterView(head_progress);
        recycler_view.getRefreshableView().setAdapter(adapter);
        recycler_view.getRefreshableView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The toolbar author bar shows once the header's top has scrolled above minus the
                // author block's bottom edge; e.g. a block with top 100 and height 80 gives -180,
                // so the toolbar bar appears when the header top drops below -180.
                int offset = -(newsInfoLayout.getTop() + newsInfoLayout.getHeight());
                boolean bool = offset > adapter.getHeaderLayout().getTop();
                if (bool) {

                    title_contain.setVisibility(View.VISIBLE);
                    title_contain1.setVisibility(View.GONE);
                } else {
                    title_contain.setVisibility(View.GONE);
                    title_contain1.setVisibility(View.VISIBLE);
                }
                // canScrollVertically(1) is false only at the bottom of the list, and isRead keeps
                // the report and readCount call to one per activity.
                if (!recyclerView.canScrollVertically(1) && !isRead) {
                    ReportActionUtils.reportNewDetail(tabId, contentType, newId, "读到底部");
                    isRead = true;
                    commonPresenter.readCount(newId);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                // The +1 skips the single header view, turning a data position into an adapter
                // position.
                if (id == R.id.like_like) {
                    zanClick(view);
                    adapter.notifyItemChanged(position+1);
                }
                if (id == R.id.like_unlike) {
                    // The dislike is sent and the button restyled at once; nothing here undoes it
                    // or tracks whether it was already sent.
                    commonPresenter.sendUnlike(newId, "1", "3");
                    view.setBackgroundResource(R.drawable.shape_20_gray_border_gray);
                    ReportActionUtils.reportNewDetail(tabId, contentType, newId, "不喜欢");
                }
                if (id == R.id.like_click) {
                    // A comment's like toggles between 1 and 0 locally before the request goes
                    // out. The row is then redrawn at its position shifted by the header count,
                    // e.g. data position 7 with one header redraws adapter item 8.
                    Object itemObject = adapter.getItem(position);
                    //点赞
                    if (itemObject instanceof NewComents.Rows) {
                        NewComents.Rows itemBean = (NewComents.Rows) itemObject;
                        itemBean.setLike(itemBean.getLike() == 1 ? 0 : 1);
                        commonPresenter.zanAndcai(newId, 1, itemBean.getId());
                        anaimateZan(view);
                        adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
                    }
                }

            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap on a recommended story counts a downward view and opens that story's
                // detail from this one; a tap on a comment opens the reply dialog for it.
                if (adapter.getItem(position) instanceof HomeMultiItemEntity) {
                    commonPresenter.downSeeCount(newId);
                    UiNavigateUtil.startDetailActivityFromDetail(NewDetailActivity.this, (Rows) adapter.getItem(position),"");
                } else if (adapter.getItem(position) instanceof NewComents.Rows) {
                    NewComents.Rows mData = (NewComents.Rows) adapter.getItem(position);
                    showReplyDialog(mData, adapter);
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After every page load, each img gets an onclick that calls openImage on the
                // bridge registered as imagelistener in refreshWebView, so images loaded with the
                // page become tappable.
                addImageClickListener(view);
            }

            private void addImageClickListener(WebView webView) {
                String myJs = "javascript:(function(){" +
                        "var objs = document.getElementsByTagName(\"img\"); " +
                        "for(var i=0;i<objs.length;i++)  " +
                        "{" +
                        "    objs[i].onclick=function()  " +
                        "    {  " +
                        "          window.imagelistener.openImage(this.src);  " +
                        "    }  " +
                        "}" +
                        "})()";
                webView.loadUrl(myJs);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            }
        });
        // Small-service entries are cached under tabId + columnId + "smallService". Only the first
        // entry whose position is "5" is shown as the floating icon, and the loop stops there.
        String json = CacheManager.getInstance().readNewByPageFlag(tabId + columnId + "smallService");
        if (!TextUtils.isEmpty(json)) {
            final SmallServiceEntity smallServiceEntity = new Gson().fromJson(json, new TypeToken<SmallServiceEntity>() {
            }.getType());
            if (smallServiceEntity.data != null && smallServiceEntity.data.size() > 0) {
                for (int i = 0; i < smallServiceEntity.data.size(); i++) {
                    if (smallServiceEntity.data.get(i).getPosition().equals("5")) {
                        image_float_service = (CircleImageView) findViewById(R.id.image_float_service);
                        image_float_service.setVisibility(View.VISIBLE);
                        Glide.with(getApplicationContext()).load(UriUtil.checkUri(smallServiceEntity.data.get(i).getIconUrl())).into(image_float_service);
                        // The index is copied to a final local so the click listener can read the
                        // same entry later.
                        final int pos = i;
                        image_float_service.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UiNavigateUtil.startWebActivity(NewDetailActivity.this, smallServiceEntity.data.get(pos).getKeyWords(), smallServiceEntity.data.get(pos).getH5Url());
                                ReportActionUtils.gotoService(smallServiceEntity.data.get(pos).getKeyWords(), smallServiceEntity.data.get(pos).getH5Url());
                            }
                        });
                        break;
                    }
                }
            }
        }
    }

    private void imgReset() {
        //重置webview中img标签的图片大小
       DisplayMetrics dm = getResources().getDisplayMetrics();
       int screenWidth = dm.widthPixels;
       int dialogHeight = dm.heightPixels;

       webView.loadUrl("javascript:(function(){" +
               "var objs = document.getElementsByTagName('img'); " +
               "for(var i=0;i<objs.length;i++)" +
               "  {var img = objs[i];" +
               "    var maxWidth=img.style.maxWidth;" +
               "  var maxHeight=img.style.maxHeight;" +
               "  img.style.maxWidth = 'auto'; img.style.height = 'maxHeight';  " +
               "  }" +
               "})()");
    }

    /**
     * 关注、取消
     */
    private void followOper() {
        // A user who is not logged in is sent to log in and nothing else happens.
        if (!LoginKeyUtil.isLogin()) {
            UiNavigateUtil.toastLoginActivity(NewDetailActivity.this);
            return;
        }
        if(newDetail!=null) {
            // A followedByMe of 1 means followed. The button is switched right away, but the model
            // changes only in the success callback, to 2 after unfollowing or 1 after following.
            if (newDetail.getData().getFollowedByMe()==1){
                commonPresenter.unFollowMe(newDetail.getData().getCreateById(), newDetail.getData().getCreateUser(), new HttpResponeInterface() {
                    @Override
                    public void success() {
                        newDetail.getData().setFollowedByMe(2);
                    }
                });
                setFollowView(false);

            }else{
                commonPresenter.followMe(newDetail.getData().getCreateById(), newDetail.getData().getCreateUser(), new HttpResponeInterface() {
                    @Override
                    public void success() {
                        newDetail.getData().setFollowedByMe(1);
                    }
                });
                setFollowView(true);
            }
        }
    }

    /**
     * 设置关注按钮的视图
     * @param isFollow
     */
    private void setFollowView(boolean isFollow) {
        // Night mode comes from UiModeManager, and in that branch both buttons get white or black
        // text and the method returns before the day styling below.
        UiModeManager uiModeManager = (UiModeManager) this.getSystemService(UI_MODE_SERVICE);
        if (uiModeManager.getNightMode() == UiModeManager.MODE_NIGHT_YES) {
            if (isFollow){
                btn_follow.setText("已关注");
                btn_follow.setTextColor(getResources().getColor(R.color.white));
                btn_follow.setBackground(getResources().getDrawable(R.drawable.shape_4_radius_border_white));
                btn_follow_2.setText("已关注");
                btn_follow_2.setTextColor(getResources().getColor(R.color.white));
                btn_follow_2.setBackground(getResources().getDrawable(R.drawable.shape_4_radius_border_white));
            }else{
                btn_follow.setText("关注");
                btn_follow.setTextColor(getResources().getColor(R.color.black));
                btn_follow.setBackground(getResources().getDrawable(R.drawable.shape_4_radius_red));
                btn_follow_2.setText("关注");
                btn_follow_2.setTextColor(getResources().getColor(R.color.black));
                btn_follow_2.setBackground(getResources().getDrawable(R.drawable.shape_4_radius_red));
            }
            return;
        }

        // The toolbar button and the header button always get the same text, colour and background
        // so the two author blocks agree.
        if (isFollow) {
            btn_follow.setText("已关注");
            btn_follow_2.setText("已关注");
            btn_follow.setTextColor(getResources().getColor(R.color.textTitle));
            btn_follow.setBackground(getResources().getDrawable(R.drawable.shape_4_radius_border_white));
            btn_follow_2.setTextColor(getResources().getColor(R.color.textTitle));
            btn_follow_2.setBackground(getResources().getDrawable(R.drawable.shape_4_radius_border_white));
        } else{
            btn_follow.setText("关注");
            btn_follow.setTextColor(getResources().getColor(R.color.color_white));
            btn_follow.setBackground(getResources().getDrawable(R.drawable.shape_4_radius_red));
            btn_follow_2.setText("关注");
            btn_follow_2.setTextColor(getResources().getColor(R.color.color_white));
            btn_follow_2.setBackground(getResources().getDrawable(R.drawable.shape_4_radius_red));
        }
    }



    /**
     * 点赞动画
     * @param view
     */
    private void anaimateZan(View view) {
        // The start point is the horizontal centre and top of the tapped view, in coordinates of
        // its parent plus the view's offset; e.g. parent x 0, view x 300, width 60 gives x 330.
        View itemView = (View) view.getParent();
        Logger.d(TAG, "X === " + (itemView.getX() + view.getX()) + "==== Y = " + (itemView.getY() + view.getY()));
        super_like_layout_comment.launch((int) (itemView.getX() + view.getX() + view.getWidth() * 0.5f), (int) (itemView.getY() + view.getY()));
    }

    /**
     * 加载评论
     *
     * @param newId
     */
    private void loadComments(String newId) {
        ResponsJsonObjectData<NewComents> commentsCallback = new ResponsJsonObjectData<NewComents>() {
            @Override
            public void success(NewComents imgdata) {
                // Only a status of 200 updates the count, teaser text and list; any other status
                // leaves them as they were, though the optional scroll below still runs.
                if (imgdata.getStatus() == 200) {
                    int volume = imgdata.getData().getRecords();
                    if (volume != 0) {
                        text_comment_volume.setText("" + volume);
                        text_comment_volume.setVisibility(View.VISIBLE);
                        // The teaser depends on the total record count: 0 invites a first comment,
                        // 1 to 29 gives one message, and 30 or more gives another.
                        if (volume < 30) {
                            textview_comment_desc.setText("一大波评论已到，你的评论在哪里？");
                        } else {
                            textview_comment_desc.setText("评论太热闹，有很多评论可供你怼了");
                        }
                    } else {
                        textview_comment_desc.setText("你抢到了沙发，快来发表你的观点");
                    }
                    // Page 1 replaces the stored comments and later pages append to them.
                    if (imgdata.getData().getPage() == 1) {
                        commnets.clear();
                        commnets.addAll(imgdata.getData().getRows());
                    } else {
                        commnets.addAll(imgdata.getData().getRows());
                    }
                    // An empty recommends list counts as contained, so that case takes the second
                    // branch. There, earlier copies of the comments are removed and the full list
                    // is appended, leaving each comment once at the end after any recommendations.
                    if(!homeNews.containsAll(recommends)){
                        homeNews.addAll(commnets);
                    }else{
                        homeNews.removeAll(commnets);
                        homeNews.addAll(commnets);
                    }

                    // Dropping the footer here means whichever of the comment or recommendation
                    // responses arrives first ends the loading indicator.
                    adapter.notifyDataSetChanged();
                    adapter.removeFooterView(head_progress);
                }
                // The 500 ms delay lets the adapter lay out the new rows before srcolltoComment
                // computes a position from the item count.
                if(isScrollToComment){
                    image_comment.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            srcolltoComment();
                        }
                    },500);
                }

            }

            @Override
            public void failure(String error) {

            }
        };
        httpProxy.httpGetNewsComments(newId, commentsCallback);

    }

    /**
     * Builds a fresh full-screen focusable popup on each call and anchors it to the bottom of the
     * comment bar, showing the keyboard as it opens.
     */
    private void showInputPop() {
        TDevice.showSoftKeyboard(findViewById(R.id.layout_comment));
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_input, null);
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        mPopupWindow.setContentView(contentView);

        View update_view = contentView.findViewById(R.id.update_view);
        final EditText edit_text = contentView.findViewById(R.id.edit_text);
        TextView btn_release = contentView.findViewById(R.id.btn_release);
        btn_release.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TDevice.showSoftKeyboard(findViewById(R.id.layout_comment));
            }
        });
        // update_view is the area outside the input, and a tap on it closes the popup without
        // sending.
        update_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });
        // This listener replaces the one set just above, since a view holds a single click
        // listener, so a tap sends the text and then closes the popup.
        btn_release.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkComment(edit_text.getText().toString());
                mPopupWindow.dismiss();
            }
        });
        mPopupWindow.showAtLocation((View) findViewById(R.id.layout_comment), Gravity.BOTTOM, 0, 0);

    }
    /**
     * Shows a full-size popup below the collect icon saying whether the story was collected or
     * uncollected, then closes it after 2000 ms.
     */
    private void showCollectPop(boolean isCollect){
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_collection, null);
        final PopupWindow popup2 = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        popup2.setContentView(contentView);

        TextView tv = contentView.findViewById(R.id.tv_collection);
        if(isCollect){
            tv.setText("收藏成功");
        }else{
            tv.setText("取消收藏");
        }
        popup2.showAsDropDown(image_collect);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                popup2.dismiss();
            }
        }, 2000);
    }
    private void initViewEvent() {
        btn_follow_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                followOper();
            }
        });
        image_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSharedDlg();
            }
        });
        btn_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                followOper();
            }
        });
        findViewById(R.id.image_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.layout_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInputPop();
            }
        });
        // collectNews sends the request, or asks a logged-out user to log in. The local flag, icon
        // and popup change only when a detail is loaded and the user is logged in; an isCollection
        // of 0 means not collected.
        image_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectNews(newId);
                if (newDetail != null && LoginKeyUtil.isLogin()) {
                    if (newDetail.getData() == null) return;
                    if (newDetail.getData().getIsCollection() == 0) {
                        newDetail.getData().setIsCollection(1);
                        image_collect.setSelected(true);
                        ReportActionUtils.reportNewDetail(tabId, contentType, newId, "收藏");
                        showCollectPop(true);
                    } else {
                        newDetail.getData().setIsCollection(0);
                        image_collect.setSelected(false);
                        ReportActionUtils.reportNewDetail(tabId, contentType, newId, "取消收藏");
                        showCollectPop(false);
                    }

                }
            }
        });
        image_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A full notifyDataSetChanged redraws the bar row so its like count matches barRow
                // after zanClick changes it.
                zanClick(view);
                adapter.notifyDataSetChanged();
            }

        });
        image_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSharedDlg();
            }
        });
        // Does the same scroll as srcolltoComment: to the first comment when any are loaded,
        // otherwise to the last item.
        text_comment_volume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commnets.size() > 0) {
                    recycler_view.getRefreshableView().scrollToPosition(adapter.getItemCount() - commnets.size());
                } else {
                    recycler_view.getRefreshableView().scrollToPosition(adapter.getItemCount() - 1);
                }
            }
        });

        image_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             srcolltoComment();
            }
        });

        image_portrait_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newDetail != null) {
                    String createId = newDetail.getData().getCreateById();

                    // A registerType of 8 opens a country home page instead of an author page.
                    // Otherwise the author page gets the creator id and the name shown in the
                    // header, or a toast appears when the id is empty.
                    if (newDetail.getData().getRegisterType() == 8) {
                        UiNavigateUtil.startCountryHomeActivity(NewDetailActivity.this, createId);
                        return;
                    }
                    if (!StringUtils.isEmpty(createId)) {
                        UiNavigateUtil.startAuthorActivity(NewDetailActivity.this, createId, text_source_2.getText().toString());
                    } else {
                        ToastUtil.show("createId is null");
                    }
                }
            }
        });
    }

    private void zanClick(View view) {
        // While a like animation is still running, a tap only launches another animation. No
        // request is sent and the count does not change, so rapid taps do not toggle the like back
        // and forth.
        if(super_like_layout_comment.hasAnimation()){
            anaimateZan(view);
        }else{
            commonPresenter.clickZan(newId, "1");
            //点赞
            ReportActionUtils.reportNewDetail(tabId, contentType, newId, "点赞");
            // Toggles barRow locally, animating only when liking. E.g. count 12 and not liked
            // becomes 13 and liked; a second tap after the animation ends gives 12 and not liked.
            // The clickZan request goes out either way.
            if (barRow.getIsAgreeByMe() == 0) {
                anaimateZan(view);
                barRow.setAgreeCount(barRow.getAgreeCount()+1);
                barRow.setIsAgreeByMe(1);
                image_zan.setSelected(true);
            }else{
                barRow.setAgreeCount(barRow.getAgreeCount()-1);
                barRow.setIsAgreeByMe(0);
                image_zan.setSelected(false);
            }
        }
    }
    /**
     * Text set by loadComments, whose wording depends on how many comments the article has.
     */
    MarqueeTextView textview_comment_desc;
    /**
     * Views outside the list come from the activity layout, while the author block, title and
     * WebView come from item_news_webview, which becomes the adapter header. The toolbar and
     * header each hold their own portrait, name, follow button and badge.
     */
    private void initView() {
        // initDialog and initLike run first so the bottom comment dialog and the like animation
        // provider exist before any listener can use them.
        initDialog();
        image_right = (ImageView) findViewById(R.id.image_right);
        super_like_layout_comment = (SuperLikeLayout) findViewById(R.id.super_like_layout_comment);
        initLike();
        recycler_view = findViewById(R.id.recycler_view);
        text_comment_volume = findViewById(R.id.text_comment_volume);
        image_comment = findViewById(R.id.image_comment);
       progress_view = findViewById(R.id.progress_view);
       text_source = findViewById(R.id.text_source);
       text_fans_volume = findViewById(R.id.text_fans_volume);
       btn_follow = findViewById(R.id.btn_follow);
       // The follow button background must be a GradientDrawable for this cast; its fill is set to
       // the current theme colour.
       GradientDrawable myGrad = (GradientDrawable)btn_follow.getBackground();
       myGrad.setColor(getResources().getColor(ColorUiUtil.currThemeColor));
       image_collect = findViewById(R.id.image_collect);
       image_zan = findViewById(R.id.image_zan);
       image_share = findViewById(R.id.image_share);
       img_v = findViewById(R.id.img_v);

        recycler_view.getRefreshableView().setLayoutManager(new LinearLayoutManager(NewDetailActivity.this));
        LayoutInflater inflater2 = LayoutInflater.from(NewDetailActivity.this);
        head_progress = inflater2.inflate(R.layout.head_progress_view, null);
        item_news_webview = inflater2.inflate(R.layout.item_news_webview, null);
        zan_count = item_news_webview.findViewById(R.id.zan_count);
        title_contain = findViewById(R.id.title_contain);
        title_contain1 = findViewById(R.id.title_contain1);

        // The toolbar author bar starts hidden and the title bar shown; the scroll listener swaps
        // them once the header's author block scrolls away.
        title_contain.setVisibility(View.GONE);
        title_contain1.setVisibility(View.VISIBLE);

        image_portrait=findViewById(R.id.image_portrait);
        newsInfoLayout = item_news_webview.findViewById(R.id.newsInfoLayout);
        image_portrait_2 = item_news_webview.findViewById(R.id.image_portrait_2);
        text_source_2 = item_news_webview.findViewById(R.id.text_source_2);
        text_fans_volume_2 = item_news_webview.findViewById(R.id.text_fans_volume_2);
        btn_follow_2 = item_news_webview.findViewById(R.id.btn_follow_2);
        img_v2 = item_news_webview.findViewById(R.id.img_v2);
        GradientDrawable myGrad2 = (GradientDrawable)btn_follow_2.getBackground();
        myGrad2.setColor(getResources().getColor(ColorUiUtil.currThemeColor));
        news_title = item_news_webview.findViewById(R.id.news_title);
        webView = (WebView) item_news_webview.findViewById(R.id.webView);
        textview_comment_desc = findViewById(R.id.textview_comment_desc);




    }

    /**
     * Adapter item count minus comment count is the first comment's position when no footer
     * remains. E.g. 1 header, 4 bar and ad rows, 5 stories and 10 comments give 20 items, and 20 -
     * 10 = 10 is the first comment. With no comments it scrolls to the last item.
     */
    private void srcolltoComment() {
        if (commnets.size() > 0) {
            recycler_view.getRefreshableView().scrollToPosition(adapter.getItemCount() - commnets.size());
        } else {
            recycler_view.getRefreshableView().scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    /**
     * 模拟点赞效果
     */
    private void initLike() {
        // The like animation picks images from nine emoji drawables, ten digit images for the
        // count in order 0 to 9, and three level words.
        BitmapProvider.Builder builder = new BitmapProvider.Builder(this);
        builder.setDrawableArray(new int[]{R.mipmap.emoji_1, R.mipmap.emoji_2, R.mipmap.emoji_8, R.mipmap.emoji_10,
                R.mipmap.emoji_11, R.mipmap.emoji_18, R.mipmap.emoji_21, R.mipmap.emoji_24, R.mipmap.emoji_28});
        builder.setNumberDrawableArray(new int[]{R.mipmap.multi_digg_num_0, R.mipmap.multi_digg_num_1, R.mipmap.multi_digg_num_2, R.mipmap.multi_digg_num_3, R.mipmap.multi_digg_num_4, R.mipmap.multi_digg_num_5, R.mipmap.multi_digg_num_6, R.mipmap.multi_digg_num_7, R.mipmap.multi_digg_num_8, R.mipmap.multi_digg_num_9});
        builder.setLevelDrawableArray(new int[]{R.mipmap.multi_digg_word_level_1, R.mipmap.multi_digg_word_level_2, R.mipmap.multi_digg_word_level_3});
        superLikeProvider = builder.build();
        super_like_layout_comment.setProvider(superLikeProvider);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the share SDK so it can handle results from the share screens
        // it opened.
        UMShareAPI.get(NewDetailActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 分享
     */
    private void showSharedDlg() {
        if (newDetail == null) {
            return;
        }
        // The summary is the article HTML turned into text, with all whitespace removed, including
        // spaces between words, and cut to at most 50 characters; e.g. 120 remaining characters
        // keep the first 50, and empty content gives an empty summary.
        if ((newDetail != null) & (newDetail.getData() != null)) {
            String summary = "";
            String content = newDetail.getData().getContent();
            if (TextUtils.isEmpty(content)) {
                summary = "";
            } else {
                content = StringUtils.Html2Text(content);
                String regEx = "\\s*|\t|\r|\n";
                Pattern p = Pattern.compile(regEx);
                Matcher m = p.matcher(content);
                content = m.replaceAll(""); // 过滤多余的空格和换行等
                if (content.length() > 50) {
                    summary = content.substring(0, 50);
                } else {
                    summary = content;
                }
            }

            // The share link carries the article id and the current business user id; the dialog
            // also gets the title, summary and title image path, with content type "1".
            String shareUrl = String.format("http://share.example/gl_html/hotnews/code/details.html?id=%s&userId=%s", newDetail.getData().getId(), LoginKeyUtil.getBizUserId());
            initSharedDlg(newDetail.getData().getId(), "1", newDetail.getData().getTitle(), summary, newDetail.getData().getTitleFilePath(), shareUrl);
        }


    }

    /**
     * 收藏
     */
    private void collectNews(String itemId) {
        // Shared by the collect tap: a logged-out user is sent to log in and no request is made.
        if (!LoginKeyUtil.isLogin()) {
            UiNavigateUtil.toastLoginActivity(NewDetailActivity.this);
            return;
        }
        commonPresenter.collectNews(itemId);

    }

    private void initDialog() {
        // The dialog and its views are built once and kept; dismissing it by any route closes the
        // soft keyboard on its text field.
        if (bottomDialog == null) {
            bottom_bar_editable_ex = LayoutInflater.from(NewDetailActivity.this).inflate(R.layout.layout_content_bottom_editable, null, false);
            bottomDialog = new BottomDialog(NewDetailActivity.this, true);
            bottomDialog.setContentView(bottom_bar_editable_ex);
            bottom_bar_edit_text = bottom_bar_editable_ex.findViewById(R.id.edit_text);
            btn_release = bottom_bar_editable_ex.findViewById(R.id.btn_release);
            btn_release.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkComment();
                }
            });
            bottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    TDevice.closeKeyboard(bottom_bar_edit_text);
                }
            });
        }


    }

    //提交评论
    private void checkComment() {
        // Sends the text typed in the bottom dialog. The user must be logged in and have a user
        // name that is neither empty nor the literal "null"; otherwise they are sent to log in or
        // to their profile.
        if (!LoginKeyUtil.isLogin()) {
            UiNavigateUtil.toastLoginActivity(NewDetailActivity.this);
            return;
        }
        if (TextUtils.isEmpty(LoginKeyUtil.getUserName()) || "null".equals(LoginKeyUtil.getUserName())) {
            ToastUtil.show("亲，请先设置您的用户名哟~");
            UiNavigateUtil.startProfileActivity(NewDetailActivity.this);
            return;
        }

        if (bottom_bar_edit_text != null) {
            // Text is trimmed first, so whitespace-only input is refused with a toast.
            String content = bottom_bar_edit_text.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtil.show("评论点什么呢？");
                return;
            }
            // The dialog closes only when the presenter reports success, but the comment report is
            // sent as soon as the request goes out.
            commonPresenter.sendComment(newId, content, new HttpResponeInterface() {
                @Override
                public void success() {
                    dismissBottomDialog();
                }
            });
            ReportActionUtils.reportNewDetail(tabId, contentType, newId, "评论", content);

        }

    }

    /**
     * 小窗口中提交
     */
    private void checkComment(String content) {
        // Sends text from the popup input with the same login and user name checks. Unlike the
        // dialog version, the text is not trimmed, so only a zero-length string is refused.
        if (!LoginKeyUtil.isLogin()) {
            UiNavigateUtil.toastLoginActivity(NewDetailActivity.this);
            return;
        }
        if (TextUtils.isEmpty(LoginKeyUtil.getUserName()) || "null".equals(LoginKeyUtil.getUserName())) {
            ToastUtil.show("亲，请先设置您的用户名哟~");
            UiNavigateUtil.startProfileActivity(NewDetailActivity.this);
            return;
        }

        if (TextUtils.isEmpty(content)) {
            ToastUtil.show("评论点什么呢？");
            return;
        }
        commonPresenter.sendComment(newId, content, new HttpResponeInterface() {
            @Override
            public void success() {
                dismissBottomDialog();
            }
        });
        ReportActionUtils.reportNewDetail(tabId, contentType, newId, "评论", content);
    }

    /**
     * 推荐
     */
    private void findRecommend(final String newId) {
        // Requests stories related to this article and reads the "data" array of the response into
        // Rows.
        HashMap<String, String> params = new HashMap<>();
        params.put("id", newId);
        ResponsStringData mChildCallback = new ResponsStringData() {
            @Override
            public void success(String response) {
                try {
                    JSONObject dataJson = new JSONObject(response);
                    Gson gson = new Gson();
                    List<Rows> data = gson.fromJson(dataJson.optJSONArray("data").toString(), new TypeToken<List<Rows>>() {
                    }.getType());
                    recommends.clear();
                    recommends.addAll(data);
                    // An empty comment list counts as contained, so that case takes the second
                    // branch. There, comments already shown are removed, recommendations are
                    // appended, and the comments are appended again, keeping them after the
                    // stories.
                    if(!homeNews.containsAll(commnets)){
                        homeNews.addAll(recommends);
                    }else{
                        homeNews.removeAll(commnets);
                        homeNews.addAll(recommends);
                        homeNews.addAll(commnets);
                    }

                    adapter.notifyDataSetChanged();
                    adapter.removeFooterView(head_progress);
                } catch (JSONException e) {

                }
            }

            @Override
            public void failure(String error) {

            }
        };
        httpProxy.findRecommend(params, mChildCallback);
    }


    /**
     * Opens the bottom comment dialog with an empty field. Any value other than "添加评论" becomes the
     * hint, followed by a space.
     */
    public void showBottomDialog(String username) {
        bottomDialog.show();
        bottom_bar_edit_text.setText("");
        if (!"添加评论".equals(username)) {
            bottom_bar_edit_text.setHint(username + " ");
        }
        // The keyboard request is delayed 50 ms so it comes after the dialog has been shown.
        bottom_bar_editable_ex.postDelayed(new Runnable() {
            @Override
            public void run() {
                TDevice.showSoftKeyboard(bottom_bar_edit_text);
            }
        }, 50);

    }

    /**
     * 关闭评论框
     */
    public void dismissBottomDialog() {
        // The keyboard is closed before dismissing, and the dialog's dismiss listener closes it
        // again.
        TDevice.closeKeyboard(bottom_bar_edit_text);
        bottomDialog.dismiss();
    }

    private void showUpdateDlg(String meaagse) {
        // A notice that cannot be closed by touching outside it. Its only button finishes the
        // activity, so the user must reopen the article to retry.
        new MaterialDialog.Builder(this)
                .title("提示")
                .content(meaagse+",请刷新页面")
                .positiveText("确定")
                .canceledOnTouchOutside(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        finish();
                        dialog.dismiss();

                    }
                })
                .build()
                .show();
    }

    /**
     * 获取作者粉丝数
     */
    private void loadCreater(final NewDetail newDetail) {
        // Asks for the creator's profile as seen by the current user, and only the fan count from
        // it is used.
        HashMap<String, String> creatorParams = new HashMap<>();
        creatorParams.put("userId", newDetail.getData().getCreateById());
        creatorParams.put("currentUserId", LoginKeyUtil.getUserID());
        ResponsStringData createrCallback = new ResponsStringData() {
            @Override
            public void success(String response) {
                // The response may arrive after the activity started finishing; it then touches no
                // views.
                if (isFinishing()) {
                    return;
                }
                try {
                    JSONObject data = new JSONObject(response);
                    JSONObject dataJson = data.getJSONObject("data");
                    int fans;
                    if (dataJson != null) {
                        fans = dataJson.getInt("fans");
                        // Zero fans shows the publish time in the fan slot instead; otherwise
                        // CountUtil formats the number and "粉丝" is appended.
                        if (fans == 0) {
                            text_fans_volume.setText(DateUtil.getTimestampString(newDetail.getData().getPublishTime()));
                        } else {
                            text_fans_volume.setText(CountUtil.judge(fans) + "粉丝");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String error) {
                ToastUtil.show(error);
            }
        };

        httpProxy.getCreaterInfor(creatorParams, createrCallback);

    }

    /**
     * 获取新闻详情
     *
     * @param newId
     */
    private void loadDetail(final String newId, boolean fromCache) {
        ResponsJsonObjectData<NewDetail> newsDetailCallback = new ResponsJsonObjectData<NewDetail>() {
            @Override
            public void success(NewDetail detail) {
                int status = detail.getStatus();
                // Status 200 stores the detail, caches it as JSON under newId + "_NewDetail" for
                // the next onResume, and renders it. Status 500 shows the notice and removes the
                // header; any other status changes nothing.
                if (status == 200) {
                    newDetail = detail;
                    CacheManager.getInstance().saveNewByPageFlag(newId + "_NewDetail", new Gson().toJson(detail));
                    refreshWebView();
                    refreshUserOper();
                    ReportActionUtils.reportNewDetail(tabId, contentType, newId, "进入观看");

                }else if (status == 500) {
                    showUpdateDlg(detail.getMessage());
                    adapter.removeAllHeaderView();
                }

            }

            @Override
            public void failure(String error) {
                // On a failed request the loading indicator is hidden so the page does not stay in
                // a loading state.
                progress_view.setVisibility(View.GONE);
                aniamteToolbar();
            }
        };
        httpProxy.httpGetNews(newId, newsDetailCallback);

    }

    /**
     * 加载webview
     */
    private void refreshWebView() {
        // Builds the page HTML from newDetail and loads it into the header WebView. A deviceType
        // of "1" means titleFilePath holds a comma-separated image list, which takes the second
        // branch; otherwise the article content is used.
        if (webView != null) {
            StringBuilder html = new StringBuilder();
            String panoramaUrl = null;
            if (newDetail != null) {
                if ((newDetail.getData().getDeviceType() != null) && (newDetail.getData().getDeviceType().equals("1"))) {
                    panoramaUrl = newDetail.getData().getTitleFilePath();
                }
            }
            if (TextUtils.isEmpty(panoramaUrl)) {
                String content = newDetail.getData().getContent();
                if (!StringUtils.isEmpty(content)) {
                    //正文自带字体大小时，去掉原有的p、span标签
                    if (content.contains("font-size:")) {
                        // For example <p style="font-size:14px">Hi</p> becomes a line break
                        // followed by Hi</p>, so the body size set below applies. A bare <p> has
                        // no space after p and is kept.
                        content = content.replaceAll("<p .*?>", "\r\n");
                        content = content.replaceAll("<span .*?>", "\r\n");
                    }
                    // The CSS forces the saved font size on the body with !important, makes images
                    // in the content div full width with auto height, and keeps video and audio
                    // within the page width. When the content is empty, an empty page is loaded.
                    html.append("<html><head><style type='text/css'> body {margin:10;font-size:" + fontSize + " !important;} .content img{ height:auto !important;width:100% !important;} video{max-width: 100%;}audio{clear:both;display:block;margin:auto;max-width: 100%;}</style> </head>");
                    html.append("<body><div class='content'>");
                    html.append(content);
                    html.append("</div></body></html>");
                    Log.e("html", html.toString());

                }
            } else {
                // For example "a.jpg,b.jpg" gives the content paragraph followed by two full-width
                // image paragraphs; this branch also applies the colour from onCreate.
                String[] _photoArrray = panoramaUrl.split(",");
                html.append("<html><body>");
                html.append("<style type='text/css'>img {max-width: 100% !important; max-height:auto !important;}body{font-size:" + fontSize + " !important;color:" + color + "!important;word-wrap:break-word;font-family:Arial}video::-webkit-media-controls-enclosure {overflow:hidden;}video::-webkit-media-controls-panel {width: calc(100% + 32px);}video{max-width: 100%;}audio{clear:both;display:block;margin:auto;max-width: 100%;}</style>");
                html.append("<p>");
                html.append(newDetail.getData().getContent());
                html.append("</p>");
                for (String path : _photoArrray) {
                    html.append("<p>");
                    html.append("<img src='");
                    html.append(path);
                    html.append("' style='height:auto; margin:0px auto; width:100%' />");
                    html.append("</p>");
                }
                html.append("</body></html>");

            }
            String content = html.toString();
            imageUrls = StringUtils.returnImageUrlsFromHtml(content);
            // The bridge is registered under "imagelistener", the name the onPageFinished script
            // calls, before the page loads, so the image click handlers can reach it.
            webView.addJavascriptInterface(new MJavascriptInterface(NewDetailActivity.this, imageUrls), "imagelistener");
            // With a null base URL the page loads as about:blank, so any image or video source
            // needs an absolute address.
            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
            progress_view.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新点赞、标题等
     */
    private void refreshUserOper() {
        // The like count in the header comes from the content behavior, and nothing is written
        // when that is absent.
        if (newDetail.getData().getContentBehavior() != null) {
            zan_count.setText(newDetail.getData().getContentBehavior().getAgreeWithCount() + "");
        }
        if (news_title != null) {
            news_title.setText(newDetail.getData().getTitle());
        }
        // refreshAdv runs before the barRow check so that a missing barRow is inserted at index 0,
        // ahead of any ads just placed there.
        refreshTitleInfo(newDetail);
        refreshAdv(newDetail);
        if(!homeNews.contains(barRow)){
            homeNews.add(0, barRow);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * 广告
     *
     * @param detail
     */
    private void refreshAdv(NewDetail detail) {
        // Nothing happens when the detail has no ad list; otherwise the ads are rebuilt from
        // scratch on every refresh.
        List<NewDetail.Contents> contents = detail.getData().getAdvertisements();
        if (contents != null) {
            // only the earlier ad and bar rows (no id) go: recommended items and comments may have come first
            for (int i = homeNews.size() - 1; i >= 0; i--) {
                if (homeNews.get(i) instanceof Rows && ((Rows) homeNews.get(i)).getId() == null) {
                    homeNews.remove(i);
                }
            }
            List<Rows> rows = new ArrayList<>();

            for (NewDetail.Contents contents2 : contents) {
                Rows row = new Rows();
                row.setTitleFilePath(contents2.getTitleFilePath());
                // File type 10 marks these rows as ads for the adapter, and each keeps only image,
                // link and title.
                row.setFileType(10);
                row.setUrl(contents2.getUrl());
                row.setTitle(contents2.getTitle());
                rows.add(row);
            }

            // The ads go to the front in the order the server sent them.
            homeNews.addAll(0, rows);

        }
    }

    /**
     * 顶置信息展示
     *
     * @param detail
     */
    private void refreshTitleInfo(final NewDetail detail) {
        // Fills both author blocks, the badges, follow and collection state, and barRow's like
        // state from the detail; it does nothing once the activity is finishing.
        if (isFinishing()) {
            return;
        }

        String id = detail.getData().getCreateById();
        String createUser = detail.getData().getCreateUser();
        String photo = detail.getData().getCreateUserPhoto();
        // Without a creator photo, the data source icon is used for both portraits.
        if (TextUtils.isEmpty(photo)) {
            photo = detail.getData().getDataSourceIcon();
        }
        // With no creator id or name, the source is shown as an organisation: follow buttons
        // hidden and the data source name shown, with a literal "null" blanked first.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(createUser)) {
            btn_follow.setVisibility(View.INVISIBLE);
            image_portrait.setVisibility(View.VISIBLE);
            btn_follow_2.setVisibility(View.INVISIBLE);
            image_portrait_2.setVisibility(View.VISIBLE);
            Glide.with(image_portrait.getContext()).load(UriUtil.checkUri(photo)).into(image_portrait);
            if ("null".equals(detail.getData().getDataSource())) {
                detail.getData().setDataSource("");
            }
            text_source.setText(detail.getData().getDataSource());
           Glide.with(image_portrait_2.getContext()).load(UriUtil.checkUri(photo)).into(image_portrait_2);
            text_source_2.setText(detail.getData().getDataSource());

        } else {
            image_portrait.setVisibility(View.VISIBLE);
            image_portrait_2.setVisibility(View.VISIBLE);
            // Articles created by the logged-in user hide both follow buttons, since following
            // oneself is not offered.
            if (id.equals(LoginKeyUtil.getBizUserId())) {
                btn_follow.setVisibility(View.INVISIBLE);
                btn_follow_2.setVisibility(View.INVISIBLE);

            } else {
                btn_follow.setVisibility(View.VISIBLE);
                btn_follow_2.setVisibility(View.VISIBLE);
            }
            if ("null".equals(detail.getData().getCreateUser())){
                detail.getData().setCreateUser("");
            }
            Glide.with(image_portrait.getContext()).load(UriUtil.checkUri(photo)).into(image_portrait);
            text_source.setText(detail.getData().getCreateUser());
            Glide.with(image_portrait_2.getContext()).load(UriUtil.checkUri(photo)).into(image_portrait_2);
            text_source_2.setText(detail.getData().getCreateUser());


        }
        text_fans_volume_2.setText(DateUtil.getTimestampString(detail.getData().getPublishTime()));
        // The verified badge shows only when identifyInfo is neither empty nor the literal "null".
        if (!"null".equals(detail.getData().getIdentifyInfo()) && !TextUtils.isEmpty(detail.getData().getIdentifyInfo())) {
            img_v.setVisibility(View.VISIBLE);
            img_v2.setVisibility(View.VISIBLE);
        } else {
            img_v2.setVisibility(View.GONE);
            img_v.setVisibility(View.GONE);
        }
        // The fan count loads asynchronously and may later replace the fan slot text with the
        // publish time or a fan count.
        loadCreater(detail);


        if (detail.getData().getFollowedByMe()==1) {//1表示已关注
            setFollowView(true);
        } else{
            setFollowView(false);
        }
        //收藏
        if (detail.getData().getIsCollection() == 0) {
            image_collect.setSelected(false);
        } else{
            image_collect.setSelected(true);
        }
       // The like flag and count on barRow are reset from the server on every refresh, and a
       // missing content behavior gives a count of 0.
       barRow.setIsAgreeByMe(detail.getData().getIsAgreeByMe());
       ContentBehavior contentBehavior = detail.getData().getContentBehavior();
        if(contentBehavior!=null){
            barRow.setAgreeCount(contentBehavior.getAgreeWithCount());
        }else{
            barRow.setAgreeCount(0);
        }
       if(barRow.getIsAgreeByMe()==1){
           image_zan.setSelected(true);
       }else{
           image_zan.setSelected(false);
       }
        // Only one row is redrawn here; refreshUserOper calls notifyDataSetChanged once this
        // method returns.
        adapter.notifyItemChanged(2);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first start and on every return to the activity, so the list is rebuilt from
        // scratch each time while the header view and its WebView are kept.
        homeNews.clear();
        String json = CacheManager.getInstance().readNewByPageFlag(newId+"_NewDetail");
        // Gson returns null when nothing is cached, which selects the second branch.
        newDetail = new Gson().fromJson(json, NewDetail.class);
        // A cached detail is shown at once and then fetched again so the server copy replaces it;
        // without a cache the page waits for the network.
        if (newDetail != null) {
            refreshWebView();
            refreshUserOper();
            loadDetail(newId, true);

        } else {
            loadDetail(newId, false);
        }

        // The recommendation and comment requests go out together, and their callbacks keep
        // comments after recommendations whichever one returns first.
        findRecommend(newId);
        loadComments(newId);
        aniamteToolbar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


        if (webView != null) {
            webView.destroy();
            // CookieManager is shared by the whole app, so this clears cookies for every WebView
            // in it, not only this one.
            CookieSyncManager.createInstance(this);
            CookieManager.getInstance().removeAllCookie();
            CookieSyncManager.getInstance().sync();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearCache(true);
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");

        }


    }
}
