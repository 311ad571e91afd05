/*
 * Shows the detail screen for one country-news item whose id, source tab and type come from the
 * launching intent. onCreate builds the views, including a header view that holds a WebView, sets
 * up a RecyclerView adapter over homeNews, wires the listeners and then calls loadDetail. On
 * success, loadDetail renders the HTML body in the WebView, fills in the author info and appends
 * the like bar, the picture row and the comments to homeNews. homeNews is the adapter's backing
 * list, while commnets and recommends are kept separately so they can be pulled out and
 * re-appended with recommendations ahead of comments. Likes, comments and reading events are sent
 * through commonPresenter and reported through ReportActionUtils.
 */
package com.galmera.dailynews.author;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
import com.umeng.socialize.UMShareAPI;
import com.galmera.dailynews.R;
import com.galmera.dailynews.author.entity.CountryNewsDetail;
import com.galmera.dailynews.author.entity.commentsEntity;
import com.galmera.dailynews.content.NewsDetailAdapter;
import com.galmera.dailynews.interfaces.HttpResponeInterface;
import com.galmera.dailynews.interfaces.MJavascriptInterface;
import com.galmera.dailynews.presenter.CommonPresenter;
import com.galmera.dailynews.ui.ydmain.BizEntity.NewComents;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;
import com.galmera.dailynews.ui.ydmain.NewDetailMultiItemEntity;
import com.galmera.dailynews.util.ReportActionUtils;
import com.galmera.dailynews.util.StringUtils;
import com.galmera.dailynews.view.MarqueeTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The httpProxy used by the loaders is not declared here, so it is inherited from BasicActivity.
 */
public class CountryNewDetailActivity extends BasicActivity {
    private static final String TAG = "NewDetailActivity";

    private ConstraintLayout newsInfoLayout;
    /**
     * recyclerView
     */
    private RecyclerView recycler_view;
    private NewsDetailAdapter adapter;
    /**
     * The adapter's backing list, in the order header, like bar, optional picture row,
     * recommendations, then comments; every mutation here is followed by a notify call on the
     * adapter.
     */
    private List<NewDetailMultiItemEntity> homeNews = new ArrayList<>();
    /**
     * Comment entities kept apart from homeNews so they can be removed and re-added at the end
     * whenever recommendations or a new comment arrive.
     */
    private List<NewDetailMultiItemEntity> commnets = new ArrayList<>();
    /**
     * Recommended items; they always go before the comments in homeNews.
     */
    private List<NewDetailMultiItemEntity> recommends = new ArrayList<>();
    private BottomDialog bottomDialog;
    private ImageView image_portrait, image_portrait_2;
    private ImageView image_collect, image_zan, image_share, image_comment;
    private TextView text_comment_volume, btn_follow, btn_follow_2, text_source, text_source_2, text_fans_volume_2, text_fans_volume;
    private EditText bottom_bar_edit_text;
    private TextView btn_release;
    private WebView webView;
    private TextView news_title;
    private TextView zan_count;

    private ImageView image_right;

    private SuperLikeLayout super_like_layout_comment;

    //添加Header
    private View item_news_webview;
    private View bottom_bar_editable_ex;
    private View bottom_bar;
    private View progress_view;

    private String newId;
    private String tabId;
    /**
     * Item that drives the like bar; its agree count and isAgreeByMe flag are seeded from the
     * server in refreshTitleInfo and then toggled locally on each tap.
     */
    private Rows bar;
    /**
     * Picture-row item with file type 12; it is added to homeNews only when the detail has title
     * file paths.
     */
    private Rows pics;

    private CountryNewsDetail newDetail;
    private String newType;

    MarqueeTextView textview_comment_desc;

    private CommonPresenter commonPresenter;

    //详情数据
    private CountryNewsDetail.NewSocial newSocial;
    //图片
    private String[] imageUrls;

    /**
     * One-shot guard so the "read to bottom" event is reported once per screen.
     */
    Boolean isRead = false;
    private String contentType = "新闻";

    /**
     * The default is replaced in onCreate by the stored font size truncated to an integer, e.g.
     * 18.7f becomes "18", and this value goes into the body CSS.
     */
    String fontSize = "20px";

    private BitmapProvider.Provider superLikeProvider;

    /**
     * Set when the intent carries a "scroll" extra; loadComments then scrolls to the comments
     * after rendering.
     */
    private boolean isScrollToComment = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_country_new_detail);
        StatusBarUtil.setColor(CountryNewDetailActivity.this, getResources().getColor(R.color.white));
        commonPresenter = new CommonPresenter();
        Intent intent = getIntent();
        newId = intent.getStringExtra("ID");
        tabId = intent.getStringExtra("FROM");
        newType = intent.getStringExtra("newType");
        // Only the presence of the key matters, not its value.
        if(intent.hasExtra("scroll")) {
            isScrollToComment = true;
        }
        // initView must run first, because initViewEvent attaches listeners to the fields it
        // assigns and the header view added to the adapter below is inflated there.
        initView();
        initViewEvent();

        homeNews.clear();
        bar = new Rows();
        bar.setFileType(NewDetailMultiItemEntity.COUNTRYBAR);
        pics = new Rows();
        pics.setFileType(12);
        // The adapter wraps the same homeNews instance, so later additions only need a notify
        // call, not a new list.
        adapter = new NewsDetailAdapter(homeNews);
        //WebSetting
        WebViewSettingUtil.WebViewSetting(getApplicationContext(), webView);
        float size = PreferenceHelper.getFontSize(getApplicationContext());
        // Font size from preferences, truncated by the int cast before it becomes a string.
        fontSize = (int)size + "";
        recycler_view.setNestedScrollingEnabled(false);
        // The WebView layout is the adapter's single header, which shifts every data position by
        // one in the click handlers below.
        adapter.addHeaderView(item_news_webview);
        recycler_view.setAdapter(adapter);

        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //滚动到底部了
                boolean canScrollDown = recyclerView.canScrollVertically(1);// 1 表示检查能否向下滚动
                if (!canScrollDown && !isRead) {
                    ReportActionUtils.reportNewDetail(tabId, contentType, newId, "读到底部");
                    isRead = true;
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
                int resId = view.getId();
                // Like on the bar item: while the burst animation is still running, a tap only
                // relaunches it and does not flip the like state.
                if (resId == R.id.like_like) {
                    if (super_like_layout_comment.hasAnimation()) {
                        anaimateZan(view);
                        return;
                    }
                    commonPresenter.countryclickZan(newId, null);
                    ReportActionUtils.reportNewDetail(tabId, contentType, newId, "点赞");
                    //重复点击
                    if (bar.getIsAgreeByMe() == 0) {
                        bar.setAgreeCount(bar.getAgreeCount()+1);
                        bar.setIsAgreeByMe(1);
                        image_zan.setSelected(true);
                        anaimateZan(view);
                    } else {
                        bar.setAgreeCount(bar.getAgreeCount()-1);
                        bar.setIsAgreeByMe(0);
                        image_zan.setSelected(false);
                    }
                    // Adds one for the header view to get the adapter position of the clicked row.
                    adapter.notifyItemChanged(position + 1);
                }
                if (resId == R.id.like_unlike) {
                    //设置不喜欢
                    commonPresenter.countryclickUnZan(newId);
                    ReportActionUtils.reportNewDetail(tabId, contentType, newId, "不喜欢");
                }

                // Comment like toggles the entry's like flag between 1 and 0, sends it with the
                // comment id and redraws that row, offset by the header count.
                if (resId == R.id.like_click) {
                    Object o = adapter.getItem(position);
                    if (o instanceof NewComents.Rows) {
                        NewComents.Rows comments = (NewComents.Rows) o;
                        comments.setLike(comments.getLike() == 1 ? 0 : 1);
                        commonPresenter.zanAndcai(newId, 1, comments.getId());
                        anaimateZan(view);
                        adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
                    }
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Recommended news opens another detail screen; a tap on a comment opens the reply
                // dialog for it.
                if (adapter.getItem(position) instanceof HomeMultiItemEntity) {
                    UiNavigateUtil.startDetailActivityFromDetail(CountryNewDetailActivity.this, (Rows) adapter.getItem(position), "");
                } else if (adapter.getItem(position) instanceof NewComents.Rows) {
                    NewComents.Rows comments = (NewComents.Rows) adapter.getItem(position);
                    showReplyDialog(comments, adapter);
                }
            }
        });
        // Starts the fetch that fills homeNews; nothing below the header appears until it
        // succeeds.
        loadDetail(newId);

    }

    /**
     * Keeps both follow buttons in step: the toolbar one and the one in the header. Followed shows
     * black text on a white border; not followed shows white text on red.
     */
    private void setFollowView(boolean isFollow) {
        if (isFollow) {
            btn_follow.setText("已关注");
            btn_follow_2.setText("已关注");
            btn_follow.setTextColor(getResources().getColor(R.color.black));
            btn_follow.setBackground(getResources().getDrawable(R.drawable.shape_4_radius_border_white));
            btn_follow_2.setTextColor(getResources().getColor(R.color.black));
            btn_follow_2.setBackground(getResources().getDrawable(R.drawable.shape_4_radius_border_white));
        } else {
            btn_follow.setText("关注");
            btn_follow_2.setText("关注");
            btn_follow.setTextColor(getResources().getColor(R.color.white));
            btn_follow.setBackground(getResources().getDrawable(R.drawable.shape_4_radius_red));
            btn_follow_2.setTextColor(getResources().getColor(R.color.white));
            btn_follow_2.setBackground(getResources().getDrawable(R.drawable.shape_4_radius_red));
        }
    }

    /**
     * Launch point for the like burst: the parent's offset plus the view's offset, centred
     * horizontally and at the view's top edge. For example, parent x 100, view x 20 and width 40
     * give x 140. The numbers are in the coordinate space of the parent's parent.
     */
    private void anaimateZan(View view) {
        View parent = (View) view.getParent();
        float x = parent.getX() + view.getX();
        float y = parent.getY() + view.getY();
        Logger.d(TAG, "X === " + x + "==== Y = " + y);
        super_like_layout_comment.launch((int) (x + view.getWidth() * 0.5f), (int) y);
    }

    /**
     * Requires newDetail to be set; a null or empty title file path list leaves homeNews
     * unchanged.
     */
    private void loadPics() {
        if (newDetail.getData().getTitlefilepathJson()!=null && newDetail.getData().getTitlefilepathJson().size()>0) {
            pics.setTitlefilepathJson(newDetail.getData().getTitlefilepathJson());
            homeNews.add(pics);
        }
    }

    /**
     * The comment count drives the hint text: zero shows the "sofa" prompt, 1 to 29 one message
     * and 30 or more another. For example, 12 comments show "12" and the first message. With zero,
     * the count view is left as it was.
     */
    private void loadComments() {
        int comSize = newDetail.getData().getComments().size();

        if (comSize == 0) {
            textview_comment_desc.setText("你抢到了沙发，快来发表你的观点");
        } else {
            text_comment_volume.setText(comSize + "");
            text_comment_volume.setVisibility(View.VISIBLE);
            if (comSize < 30)
                textview_comment_desc.setText("一大波评论已到，你的评论在哪里？");
            else
                textview_comment_desc.setText("评论太热闹，有很多评论可供你怼了");
        }
        // Each comment is cast to commentsEntity and tagged COUNTRYCOMMENT so the adapter picks
        // the comment layout.
        commnets.addAll(newDetail.getData().getComments());
        for (int i = 0; i < commnets.size(); i++) {
            commentsEntity comments = (commentsEntity) commnets.get(i);
            comments.setFileType(NewDetailMultiItemEntity.COUNTRYCOMMENT);
        }
        // containsAll is true when recommends is empty or has already been added. In that case the
        // comments are re-appended after the recommendations. Otherwise the comments are appended
        // now and findRecommend later moves them behind the recommendations.
        if (!homeNews.containsAll(recommends)) {
            homeNews.addAll(commnets);
        } else {
            homeNews.removeAll(commnets);
            homeNews.addAll(recommends);
            homeNews.addAll(commnets);
        }
        adapter.notifyDataSetChanged();
        // The 500 ms delay gives the list time to lay out the new rows before the scroll target is
        // computed.
        if (isScrollToComment) {
            image_comment.postDelayed(new Runnable() {
                @Override
                public void run() {
                    srcolltoComment();
                }
            }, 500);
        }

    }

    private void initViewEvent() {

        // Every listener below reads fields set in initView; the ones that use newDetail or bar
        // act on data filled in by loadDetail.
        findViewById(R.id.image_left).setOnClickListener(v -> finish());

        // The "添加评论" label makes showBottomDialog keep the default hint.
        findViewById(R.id.layout_comment).setOnClickListener(v -> {
            showBottomDialog("添加评论");
        });
        image_collect.setOnClickListener(v -> {
            collectNews(newId);
        });

        btn_follow_2.setOnClickListener(v -> {
            followOper();
        });

        image_right.setOnClickListener(v -> showSharedDlg());



        btn_follow.setOnClickListener(v -> {
            followOper();
        });

        // Unlike the list handler, this sends like or unlike depending on the current state, and
        // it refreshes the whole adapter instead of a single row.
        image_zan.setOnClickListener(v -> {
            if (super_like_layout_comment.hasAnimation()) {
                anaimateZan(v);
                return;
            }
            ReportActionUtils.reportNewDetail(tabId, contentType, newId, "点赞");

            //重复点击
            if (bar.getIsAgreeByMe() == 0) {
                commonPresenter.countryclickZan(newId, null);
                anaimateZan(v);
                bar.setAgreeCount(bar.getAgreeCount()+1);
                bar.setIsAgreeByMe(1);
                image_zan.setSelected(true);
            } else {
                commonPresenter.countryclickUnZan(newId);
                bar.setAgreeCount(bar.getAgreeCount()-1);
                bar.setIsAgreeByMe(0);
                image_zan.setSelected(false);
            }

            adapter.notifyDataSetChanged();
        });
        image_share.setOnClickListener(v -> showSharedDlg());

        // Jumps to the first comment. For example, with 10 items (header, bar, pictures, 3
        // recommendations, 4 comments), 10 - 4 = 6, the first comment's position. Without comments
        // it goes to the last item.
        text_comment_volume.setOnClickListener(v -> {
            if (commnets.size() > 0) {
                recycler_view.scrollToPosition(adapter.getItemCount() - commnets.size());
            } else {
                recycler_view.scrollToPosition(adapter.getItemCount() - 1);
            }
        });

        image_comment.setOnClickListener(v -> srcolltoComment());

        // Opens the author's home only after the detail has loaded.
        image_portrait_2.setOnClickListener(v -> {
            if (newDetail != null) {
                String userId = newDetail.getData().getPublishUserId();
                UiNavigateUtil.startCountryHomeActivity(CountryNewDetailActivity.this, userId);
            }
        });



    }

    /**
     * Builds the dialog first, then looks up the views. Header children are found in
     * item_news_webview, which is inflated without a parent, and toolbar children in the activity
     * layout. The header's author block starts hidden.
     */
    private void initView() {
        initDialog();
        image_right = findViewById(R.id.image_right);
        super_like_layout_comment = (SuperLikeLayout) findViewById(R.id.super_like_layout_comment);
        initLike();
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);

        text_comment_volume = (TextView) findViewById(R.id.text_comment_volume);
        image_comment = (ImageView) findViewById(R.id.image_comment);

        bottom_bar = findViewById(R.id.bottom_bar);
        progress_view = findViewById(R.id.progress_view);

        text_source = (TextView) findViewById(R.id.text_source);

        text_fans_volume = (TextView) findViewById(R.id.text_fans_volume);

        btn_follow = (TextView) findViewById(R.id.btn_follow);

        image_collect = (ImageView) findViewById(R.id.image_collect);

        image_zan = (ImageView) findViewById(R.id.image_zan);

        image_share = (ImageView) findViewById(R.id.image_share);

        recycler_view.setLayoutManager(new LinearLayoutManager(CountryNewDetailActivity.this));

        // Inflated with a null parent because the adapter attaches it as a header view later.
        item_news_webview = LayoutInflater.from(this).inflate(R.layout.item_news_webview, null);
        zan_count = (TextView) item_news_webview.findViewById(R.id.zan_count);

        image_portrait = (ImageView) findViewById(R.id.image_portrait);

        newsInfoLayout = (ConstraintLayout) item_news_webview.findViewById(R.id.newsInfoLayout);
        image_portrait_2 = (ImageView) item_news_webview.findViewById(R.id.image_portrait_2);
        text_source_2 = (TextView) item_news_webview.findViewById(R.id.text_source_2);
        text_fans_volume_2 = (TextView) item_news_webview.findViewById(R.id.text_fans_volume_2);
        btn_follow_2 = (TextView) item_news_webview.findViewById(R.id.btn_follow_2);
        news_title = (TextView) item_news_webview.findViewById(R.id.news_title);
        webView = (WebView) item_news_webview.findViewById(R.id.webView);
        textview_comment_desc = findViewById(R.id.textview_comment_desc);
        newsInfoLayout.setVisibility(View.GONE);
    }

    /**
     * Same target as the comment-count tap: the first comment row, or the last item when there are
     * no comments.
     */
    private void srcolltoComment() {
        if (commnets.size() > 0) {
            recycler_view.scrollToPosition(adapter.getItemCount() - commnets.size());
        } else {
            recycler_view.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    /**
     * Gives the like layout its bitmaps: the emoji set for the burst, the digit images 0 to 9 in
     * index order for the combo count, and three level word images.
     */
    private void initLike() {
        BitmapProvider.Builder builder = new BitmapProvider.Builder(this);
        builder.setDrawableArray(new int[]{
                R.mipmap.emoji_1,
                R.mipmap.emoji_2,
                R.mipmap.emoji_8,
                R.mipmap.emoji_10,
                R.mipmap.emoji_11,
                R.mipmap.emoji_18,
                R.mipmap.emoji_21,
                R.mipmap.emoji_24,
                R.mipmap.emoji_28
        });
        builder.setNumberDrawableArray(new int[]{R.mipmap.multi_digg_num_0, R.mipmap.multi_digg_num_1, R.mipmap.multi_digg_num_2, R.mipmap.multi_digg_num_3, R.mipmap.multi_digg_num_4, R.mipmap.multi_digg_num_5, R.mipmap.multi_digg_num_6, R.mipmap.multi_digg_num_7, R.mipmap.multi_digg_num_8, R.mipmap.multi_digg_num_9});
        builder.setLevelDrawableArray(new int[]{R.mipmap.multi_digg_word_level_1, R.mipmap.multi_digg_word_level_2, R.mipmap.multi_digg_word_level_3});
        superLikeProvider = builder.build();
        super_like_layout_comment.setProvider(superLikeProvider);
    }

    private void followOper() {
    }

    /**
     * Does nothing until the detail has loaded. The share link is built from the news id and the
     * current user's id, the title is passed as both title and description, and the type is "1".
     */
    private void showSharedDlg() {
        if ((newDetail != null) && (newDetail.getData() != null)) {
            String content = String.format("http://share.example/gl_html/hotnews/code/details.html?id=%s&userId=%s", newDetail.getData().getId(), LoginKeyUtil.getBizUserId());
            initSharedDlg(newDetail.getData().getId(), "1",
                    newDetail.getData().getTitle(), newDetail.getData().getTitle(),
                    content);
        }
    }

    /**
     * Passes results on to UMShareAPI so a share started from the share dialog can receive the
     * result from the target app.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Collecting requires a login; otherwise the user gets a toast and is sent to the user center.
     */
    private void collectNews(String id) {
        if (!LoginKeyUtil.isLogin()) {
            ToastUtil.show("亲，请先登录哟~");
            UiNavigateUtil.startUserCenterActivity(CountryNewDetailActivity.this);
            return;
        }
        commonPresenter.collectNews(id);
    }

    /**
     * Builds the comment dialog only once. The release button submits through checkComment, and
     * dismissing the dialog in any way closes the soft keyboard.
     */
    private void initDialog() {
        if (bottomDialog == null) {
            bottom_bar_editable_ex = LayoutInflater.from(this).inflate(R.layout.layout_content_bottom_editable, null, false);
            bottomDialog = new BottomDialog(this, true);
            bottomDialog.setContentView(bottom_bar_editable_ex);
            bottom_bar_edit_text = bottom_bar_editable_ex.findViewById(R.id.edit_text);
            btn_release = bottom_bar_editable_ex.findViewById(R.id.btn_release);
            btn_release.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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

    /**
     * Checks run in order: logged in, a user name that is neither empty nor the literal "null",
     * then non-empty text. Each failed check stops with a toast, and the first two also open the
     * matching screen.
     */
    private void checkComment() {
        if (!LoginKeyUtil.isLogin()) {
            ToastUtil.show("亲，请先登录哟~");
            UiNavigateUtil.startUserCenterActivity(CountryNewDetailActivity.this);
            return;
        }
        if (TextUtils.isEmpty(LoginKeyUtil.getUserName()) || "null".equals(LoginKeyUtil.getUserName())) {
            ToastUtil.show("亲，请先设置您的用户名哟~");
            UiNavigateUtil.startProfileActivity(CountryNewDetailActivity.this);
            return;
        }

        if (bottom_bar_edit_text != null) {
            String replyString = bottom_bar_edit_text.getText().toString();
            if (TextUtils.isEmpty(replyString)) {
                ToastUtil.show("评论点什么呢？");
                return;
            }
            // Builds the comment locally from the logged-in user's data so it can be shown before
            // the server replies.
            commentsEntity newComment = new commentsEntity();
            newComment.setUserName(LoginKeyUtil.getBizUserName());
            newComment.setHeadImgUrl(LoginKeyUtil.getUserPhoto());
            newComment.setUserId(LoginKeyUtil.getBizUserId());
            newComment.setContent(replyString);
            newComment.setFileType(NewDetailMultiItemEntity.COUNTRYCOMMENT);

            // Removing and re-adding keeps the comments at the end of homeNews with the new one
            // first.
            homeNews.removeAll(commnets);
            commnets.add(0, newComment);
            homeNews.addAll(commnets);
            adapter.notifyDataSetChanged();
            text_comment_volume.setText(commnets.size() + "");
            text_comment_volume.setVisibility(View.VISIBLE);
            // The dialog is dismissed only in the success callback; the local insert above has
            // already happened either way.
            commonPresenter.sendCountryComment(newId, replyString, new HttpResponeInterface() {
                @Override
                public void success() {
                    dismissBottomDialog();
                }
            });
            ReportActionUtils.reportNewDetail(tabId, contentType, newId, "评论", replyString);
        }
    }


    /**
     * Replaces recommends with the "data" array parsed into Rows. If the comments are already in
     * homeNews, they are pulled out and re-appended so the recommendations stay ahead of them; an
     * empty commnets also takes that path.
     */
    private void findRecommend(String newId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", newId);
        ResponsStringData json = new ResponsStringData() {
            @Override
            public void success(String jsonString) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    Gson gson = new Gson();
                    ArrayList<Rows> tempList = gson.fromJson(jsonObject.optJSONArray("data").toString(), new TypeToken<List<Rows>>(){}.getType());
                    recommends.clear();
                    recommends.addAll(tempList);
                    if (!homeNews.containsAll(commnets)) {
                        homeNews.addAll(recommends);
                    } else {
                        homeNews.removeAll(commnets);
                        homeNews.addAll(recommends);
                        homeNews.addAll(commnets);
                    }
                    adapter.notifyDataSetChanged();
                } catch (JSONException je) {

                }
            }

            @Override
            public void failure(String error) { }
        };
        httpProxy.findRecommend(map, json);
    }

    /**
     * Any label other than "添加评论" becomes the hint with a trailing space. The keyboard is
     * requested 50 ms later, after the dialog has started showing.
     */
    public void showBottomDialog(String s) {
        bottomDialog.show();
        if (!"添加评论".equals(s)) {
            bottom_bar_edit_text.setHint(s + " ");
        }
        bottom_bar_editable_ex.postDelayed(new Runnable() {
            @Override
            public void run() {
                TDevice.showSoftKeyboard(bottom_bar_edit_text);
            }
        }, 50);
    }

    /**
     * Closes the keyboard before dismissing so it does not stay open over the activity.
     */
    public void dismissBottomDialog() {
        TDevice.closeKeyboard(bottom_bar_edit_text);
        bottomDialog.dismiss();
    }



    private void loadDetail(String type, String newsId) {
        if (!type.equals("2"))
            loadDetail(newsId);
    }

    /**
     * Picks the endpoint by newType: "2", "1" or "3"; any other value fetches nothing. A response
     * counts as loaded only with status 200.
     */
    private void loadDetail(String newsId) {

        ResponsJsonObjectData json = new ResponsJsonObjectData<CountryNewsDetail>() {
            @Override
            public void success(CountryNewsDetail newsDetail) {

                if (newsDetail.getStatus() == 200) {
                    newDetail = newsDetail;
                    if (webView != null) {
                        StringBuilder sBuilder = new StringBuilder();
                        String content = newsDetail.getData().getContent();
                        if (!StringUtils.isEmpty(content)) {
                            // When the body sets inline font sizes, every <p> opening tag with
                            // attributes is replaced by a line break so the CSS size applies. For
                            // example, <p style="font-size:12px">Hi</p> becomes "\r\nHi</p>". A
                            // bare <p> is not matched, because the pattern needs a space.
                            if (content.contains("font-size:")) {
                                content = content.replaceAll("<p .*?>", "\r\n");
                            }
                            // With empty content the builder stays empty and the WebView is given
                            // no markup.
                            sBuilder.append("<html><body>")
                                    .append("<meta http-equiv=\\\"Content-Type\\\" content=\\\"text/html; charset=\\\">");
                            // Caps images, video and audio at the page width, and forces the body
                            // font size with !important so the stored size wins over the page's
                            // own.
                            sBuilder.append("<style type='text/css'>img {max-width: 100%; }" +
                                    "body{" +
                                    "font-size:" + fontSize + " !important;" +
                                    "word-wrap:break-word;" +
                                    "font-family:Arial}" +
                                    "video::-webkit-media-controls-enclosure {overflow:hidden;}" +
                                    "video::-webkit-media-controls-panel {width: calc(100% + 32px);}" +
                                    "video{max-width: 100%;}" +
                                    "audio{" +
                                    "clear:both;" +
                                    "display:block;" +
                                    "margin:auto;" +
                                    "max-width: 100%;" +
                                    "}" +
                                    "</style>");
                            sBuilder.append(content);
                            sBuilder.append("</body></html>");
                        }
                        String html = sBuilder.toString();
                        newSocial = new CountryNewsDetail.NewSocial();
                        if (newsDetail.getData() != null) {
                            zan_count.setText(newsDetail.getData().getLikeNo()+"");
                        }

                        // Injects the click script once the page has finished loading, when the
                        // img elements exist. Each image's onclick calls openImage on the
                        // "imagelistener" object, which must match the name registered below.
                        webView.setWebViewClient(new WebViewClient() {
                            @Override
                            public void onPageFinished(WebView view, String url) {
                                super.onPageFinished(view, url);
                                addImageClickListener(view);
                            }

                            private void addImageClickListener(WebView view) {
                                //这段js函数的功能就是，遍历所有的img几点，并添加onclick函数，在还是执行的时候调用本地接口传递url过去
                                view.loadUrl("javascript:(function(){" +
                                        "var objs = document.getElementsByTagName(\"img\"); " +
                                        "for(var i=0;i<objs.length;i++)  " +
                                        "{    objs[i].onclick=function()  " +
                                        "      {  " +
                                        "          window.imagelistener.openImage(this.src);  " +
                                        "      }  " +
                                        "}" +
                                        "})()");
                            }
                        });
                        // The image URLs are taken from the same HTML that is loaded, so the list
                        // handed to the JavaScript interface matches the images on the page.
                        imageUrls = StringUtils.returnImageUrlsFromHtml(html);

                        webView.addJavascriptInterface(new MJavascriptInterface(CountryNewDetailActivity.this, imageUrls), "imagelistener");

                        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                        progress_view.setVisibility(View.GONE);
                    }

                    if (news_title != null) {
                        news_title.setText(newsDetail.getData().getTitle());
                    }

                    // Reports the "进入观看" event once per successful detail load.
                    ReportActionUtils.reportNewDetail(tabId, contentType, newsId, "进入观看");

                    // refreshTitleInfo seeds the bar's like state before the bar is added.
                    // Pictures and comments are appended after the bar, in that order.
                    refreshTitleInfo(newDetail);
                    homeNews.add(bar);
                    adapter.notifyDataSetChanged();
                    loadPics();
                    loadComments();
                    aniamteToolbar();
                }
            }

            // On failure the spinner is hidden but homeNews stays empty below the header.
            @Override
            public void failure(String error) {
                progress_view.setVisibility(View.GONE);
                aniamteToolbar();
            }
        };

        if (newType.equals("2")) {
            httpProxy.getCountryXishiDetail(newsId,json);
        } else if (newType.equals("1")) {
            httpProxy.getCountryGoodDetail(newsId, json);
        } else if (newType.equals("3")) {
            httpProxy.getCountryCunZhiDetail(newsId, json);
        }

    }


    /**
     * Skips all view updates when the activity is finishing, since the views are being torn down.
     */
    private void refreshTitleInfo(CountryNewsDetail newsDetail) {

        if (isFinishing())
            return;

        String userId = newsDetail.getData().getPublishUserId();
        String userName = newsDetail.getData().getUserName();
        String userImg = newsDetail.getData().getHeadImgUrl();

        // Both branches load the portraits and names. They differ only in the follow buttons,
        // which are shown only when the author id and name are present and the author is not the
        // current user.
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userName)) {
            image_portrait.setVisibility(View.VISIBLE);
            image_portrait_2.setVisibility(View.VISIBLE);
            if (userId.equals(LoginKeyUtil.getBizUserId())) {
                btn_follow.setVisibility(View.INVISIBLE);
                btn_follow_2.setVisibility(View.INVISIBLE);
            } else {
                btn_follow.setVisibility(View.VISIBLE);
                btn_follow_2.setVisibility(View.VISIBLE);
            }
            if ("null".equals(newsDetail.getData().getUserName()))
                newsDetail.getData().setUserName("");
            Glide.with(image_portrait.getContext()).load(UriUtil.checkUri(userImg)).into(image_portrait);

            text_source.setText(userName);
            Glide.with(image_portrait_2.getContext()).load(UriUtil.checkUri(userImg)).into(image_portrait_2);

            text_source_2.setText(userName);
        } else {
            btn_follow.setVisibility(View.INVISIBLE);
            image_portrait.setVisibility(View.VISIBLE);
            btn_follow_2.setVisibility(View.INVISIBLE);
            image_portrait_2.setVisibility(View.VISIBLE);
            Glide.with(image_portrait.getContext()).load(UriUtil.checkUri(userImg)).into(image_portrait);

            text_source.setText(userName);
            Glide.with(image_portrait_2.getContext()).load(UriUtil.checkUri(userImg)).into(image_portrait_2);

            text_source_2.setText(userName);
        }

        // Both fields normally used for fan counts show the formatted creation time here.
        text_fans_volume_2.setText(DateUtil.getTimestampString(newsDetail.getData().getCreateDate()));
        text_fans_volume.setText(DateUtil.getTimestampString(newsDetail.getData().getCreateDate()));

        // Seeds the like state from the server values hasLiked and likeNo, and syncs the toolbar
        // icon with them.
        bar.setIsAgreeByMe(newsDetail.getData().getHasLiked());
        bar.setAgreeCount(newsDetail.getData().getLikeNo());

        if (bar.getIsAgreeByMe() == 1) {
            image_zan.setSelected(true);
        } else {
            image_zan.setSelected(false);
        }
        adapter.notifyItemChanged(2);
    }

    //将webView销毁放在onDestroy中
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the WebView with the activity so its page and JavaScript interface are
        // released.
        if (webView != null) {
            webView.destroy();
        }
    }
}
