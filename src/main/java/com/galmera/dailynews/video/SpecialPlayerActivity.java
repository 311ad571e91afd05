/*
 * Shows one special-topic item: a header video or cover image, the item's body rendered as HTML in
 * a WebView, a bar for liking, collecting, sharing and commenting, and a list that mixes
 * recommended items with comments. onCreate reads the intent extras, binds the views in a fixed
 * order and then calls loadDetail. When the detail arrives, that callback fills the header and
 * like state and builds the WebView page. It then starts findRecommend and loadComments, and both
 * write into homeNews, the list the adapter shows. A posted comment goes through the bottom
 * dialog, checkComment and sendComment, which reloads the comments when it finishes.
 */
package com.galmera.dailynews.video;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.GlideUtil;
import com.ellalin.BaseUtils.Logger;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.BaseUtils.TDevice;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.BaseUtils.WebViewSettingUtil;
import com.ellalin.http.ResponsJsonObjectData;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.ellalin.widget.dialog.BottomDialog;
import com.ellalin.widget.like.BitmapProvider;
import com.ellalin.widget.like.SuperLikeLayout;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.galmera.dailynews.R;
import com.galmera.dailynews.content.NewDetail;
import com.galmera.dailynews.content.NewsDetailAdapter;
import com.galmera.dailynews.interfaces.MJavascriptInterface;
import com.galmera.dailynews.presenter.CommonPresenter;
import com.galmera.dailynews.ui.ydmain.BizEntity.NewComents;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.ui.ydmain.NewDetailMultiItemEntity;
import com.galmera.dailynews.util.ReportActionUtils;
import com.galmera.dailynews.util.StringUtils;
import com.galmera.dailynews.view.uiStandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single screen for a special-topic detail; network calls go through the inherited httpProxy, and
 * every callback updates views on this activity.
 */
public class SpecialPlayerActivity extends BasicActivity {

    private String TAG = "SpecialPlayerActivity";

    ConstraintLayout bottom_bar;
    ConstraintLayout icon_tilte;
    WebView webView;

    private NewsDetailAdapter adapter;
    /**
     * Comments currently shown; kept as a separate list so they can be removed from, and re-added
     * to, the tail of homeNews as one group.
     */
    private List<NewDetailMultiItemEntity> commnets = new ArrayList<>();
    /**
     * Backing list of the adapter; recommendations come first and comments stay at the end, and
     * the comment-button scroll relies on that order.
     */
    private List<NewDetailMultiItemEntity> homeNews = new ArrayList<>();
    /**
     * Last batch of recommendations parsed by findRecommend, replaced on each successful call.
     */
    private List<NewDetailMultiItemEntity> recommends = new ArrayList<>();

    private RecyclerView recycler_view;

    ImageView image_player;
    private uiStandardGSYVideoPlayer video_player;
    private OrientationUtils orientationUtils;
    /**
     * Decides in onBackPressed whether the default back handling runs or a delayed finish with a
     * fade is used.
     */
    private boolean isTransition;

    private BottomDialog bottomDialog;
    private View layout_comment;
    private TextView text_comment_volume;
    private TextView text_time;
    private TextView text_zan;
    private TextView special_title;
    private ImageView image_collect;
    ImageView image_comment;
    private ImageView image_zan;

    private String newId;
    /**
     * Value 3 means the header is a playing video; any other value shows a still image in
     * image_player.
     */
    private int filetype;
    private String title = "";
    private String createUserName = "";
    private String userIcon = "";
    private String createDate = "";
    private int isFoll = 0;
    private String mvpUrl = "";
    private LinearLayout rl_progress;
    private CommonPresenter commonPresenter;
    /**
     * Image addresses pulled from the HTML last loaded into the WebView and handed to the
     * JavaScript image listener.
     */
    private String[] imageUrls;
    private TextView btn_release;

    private EditText bottom_bar_edit_text;
    private String tabId;
    private ImageView zan;
    private TextView zan_count;
    private View like_like, like_unlike;
    private View bottom_bar_editable_ex;
    private ImageView image_right;
    private NewDetail newDetail;
    /**
     * Label sent with every ReportActionUtils.reportNewDetail call from this screen.
     */
    private String contentType = "专题详情";
    private String imageUrl;
    /**
     * Built once in initLike and shared with the like-burst layout.
     */
    private BitmapProvider.Provider superLikeProvider;
    private SuperLikeLayout super_like_layout_comment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_player);
        // Fullscreen flag hides the status bar so the video header can take the top of the screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        commonPresenter = new CommonPresenter();
        // Intent extras give the first title, date and media address, so the header can be filled
        // before the detail request returns.
        newId = getIntent().getStringExtra("ID");
        filetype = getIntent().getIntExtra("filetype", 0);
        title = getIntent().getStringExtra("title");
        createUserName = getIntent().getStringExtra("createUserName");
        userIcon = getIntent().getStringExtra("userIcon");
        createDate = getIntent().getStringExtra("createDate");
        isFoll = getIntent().getIntExtra("isFoll", 0);
        mvpUrl = getIntent().getStringExtra("url");
        imageUrl = getIntent().getStringExtra("imageUrl");
        // Must be bound before initLike, which hands the bitmap provider to this layout.
        super_like_layout_comment = findViewById(R.id.super_like_layout_comment);
        rl_progress = findViewById(R.id.rl_progress);
        tabId = getIntent().getStringExtra("tabId");
        image_right = findViewById(R.id.image_right);
        image_comment = findViewById(R.id.image_comment);
        webView = findViewById(R.id.webView);
        WebViewSettingUtil.WebViewSetting(getApplicationContext(), webView);
        webView.setBackgroundColor(getResources().getColor(R.color.item_white));
        // Font size preference is stored as a number, and it becomes the CSS font-size string
        // placed in the generated HTML body style.
        fontSize = (int) PreferenceHelper.getFontSize(getApplicationContext()) + "";

        image_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSharedDlg();
            }
        });
        // Text colour for the WebView body, placed into the same CSS rule as fontSize.
        color = getResources().getString(R.string.webview_color);
        // Order matters: initCommentUI binds like_like, like_unlike, zan and zan_count before
        // initFansTitle attaches listeners to them, and loadDetail runs last because its callback
        // writes to views set up by all the earlier calls.
        initLike();
        initVideoPlayer();
        initCommentUI();
        initFansTitle();
        initBottom();
        initDialog();
        loadDetail(newId);
        ReportActionUtils.newsVideoPlayer(newId);

        // Once each page finishes loading, a script binds every img tag so that a tap calls
        // openImage on the Java object registered as imagelistener in refreshWebView.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                addImageClickListener(view);
            }

            private void addImageClickListener(WebView view) {
                view.loadUrl("javascript:(function(){" +
                        "var objs = document.getElementsByTagName(\"img\"); " +
                        "for(var i=0;i<objs.length;i++) " +
                        " {" +
                        "    objs[i].onclick=function() " +
                        "     {" +
                        "          window.imagelistener.openImage(this.src);" +
                        "      }" +
                        "  }" +
                        "})()");
            }
        });

    }

    /**
     * Returns without effect until loadDetail has stored a detail with data, so tapping share too
     * early does nothing.
     */
    private void showSharedDlg() {
        if (newDetail == null || newDetail.getData() == null) {
            return;
        }
        String shareImage = "";
        // Video items share their video cover; every other type shares the title file path as the
        // image.
        if (filetype == 3) {
            shareImage = newDetail.getData().getVideoCover();
        } else {
            shareImage = newDetail.getData().getTitleFilePath();
        }
        String shareContent = newDetail.getData().getContent();
        if (TextUtils.isEmpty(shareContent)) {
            shareContent = "";
        } else {
            //去掉html标签
            shareContent = StringUtils.Html2Text(shareContent);
            // Removes whitespace, tabs and line breaks from the plain text so the share summary is
            // one compact run of characters.
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(shareContent);
            shareContent = m.replaceAll("");

            // Summary is capped at 50 characters; for example, an 80-character text keeps only its
            // first 50.
            if (shareContent.length() > 50) {
                shareContent = shareContent.substring(0, 50);
            }
        }
        // Share link carries both the item id and the current business user id as query
        // parameters.
        initSharedDlg(newDetail.getData().getId(), "2", newDetail.getData().getTitle(),
                shareContent, shareImage, String.format("http://share.example/gl_html/hotnews/code/details.html?id=%s&userId=%s", newDetail.getData().getId(), LoginKeyUtil.getBizUserId()));
    }

    /**
     * Fetches recommendations for the item and places them in homeNews ahead of any comments
     * already shown.
     */
    private void findRecommend(String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String content) {
                rl_progress.setVisibility(View.GONE);
                try {
                    JSONObject jo = new JSONObject(content);
                    Gson gson = new Gson();
                    // A response without a data array leaves both lists unchanged; the progress
                    // view has already been hidden.
                    if (jo.optJSONArray("data") == null) {
                        return;
                    }
                    ArrayList<Rows> listData = gson.fromJson(jo.optJSONArray("data").toString(), new TypeToken<List<Rows>>() {
                    }.getType());
                    recommends.clear();
                    recommends.addAll(listData);
                    // containsAll on an empty comment list is true, so the usual path removes the
                    // comments, appends the recommendations and re-appends the comments, keeping
                    // comments at the tail.
                    if (!homeNews.containsAll(commnets)) {
                        homeNews.addAll(recommends);
                    } else {
                        homeNews.removeAll(commnets);
                        homeNews.addAll(recommends);
                        homeNews.addAll(commnets);
                    }
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                }
            }

            @Override
            public void failure(String errorMessage) {
                rl_progress.setVisibility(View.GONE);
            }
        };
        httpProxy.findRecommend(params, callback);

    }

    /**
     * 点赞动画
     */
    private void anaimateZan(View view) {
        // Burst position is taken in the grandparent's coordinates: the parent's offset plus the
        // view's offset within it.
        View parent = (View) view.getParent();
        Logger.d(TAG, "X === " + (parent.getX() + view.getX()) + "==== Y = " + (parent.getY() + view.getY()));

        // X is the view's horizontal centre and Y is its top edge; for example, parent x 100, view
        // x 20 and width 40 give x = 140.
        super_like_layout_comment.launch((int) (parent.getX() + view.getX() + 0.5f * view.getWidth()), (int) (parent.getY() + view.getY()));
    }

    /**
     * Binds the bottom bar and its collect, comment and like buttons; it runs after initCommentUI
     * because the comment button uses recycler_view and adapter.
     */
    private void initBottom() {
        bottom_bar = findViewById(R.id.bottom_bar);
        icon_tilte = findViewById(R.id.icon_tilte);
        layout_comment = findViewById(R.id.layout_comment);
        text_comment_volume = findViewById(R.id.text_comment_volume);

        image_collect = findViewById(R.id.image_collect);
        image_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request is sent first and handles the logged-out case by opening the login
                // screen; the local toggle below runs only for a logged-in user with detail data
                // loaded.
                collectNews(newId);
                if (!LoginKeyUtil.isLogin() || newDetail == null || newDetail.getData() == null) {
                    return;
                }
                // Collection state is flipped locally without waiting for the server reply, and
                // the selected state of the icon mirrors it.
                if (newDetail.getData().getIsCollection() == 0) {
                    newDetail.getData().setIsCollection(1);
                    image_collect.setSelected(true);
                    ReportActionUtils.reportNewDetail(tabId, contentType, newId, "收藏");
                } else {
                    newDetail.getData().setIsCollection(0);
                    image_collect.setSelected(false);
                    ReportActionUtils.reportNewDetail(tabId, contentType, newId, "取消收藏");
                }
            }
        });

        layout_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomDialog("添加评论");
            }
        });

        image_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Comments sit at the end of the list, so itemCount minus the comment count is the
                // first comment; for example, 5 recommendations and 3 comments give 8 items and a
                // scroll to position 5.
                if (commnets.size() > 0) {
                    recycler_view.scrollToPosition(adapter.getItemCount() - commnets.size());
                } else {
                    // With no comments, jumps to the last item instead.
                    recycler_view.scrollToPosition(adapter.getItemCount() - 1);
                }

            }
        });

        image_zan = findViewById(R.id.image_zan);
        image_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored until the detail has loaded, because the toggle reads and writes its
                // agree flag.
                if (newDetail == null) {
                    return;
                }
                // While a burst is still playing, another tap only adds to the animation and sends
                // no request, so rapid taps count as one like.
                if (super_like_layout_comment.hasAnimation()) {
                    anaimateZan(image_zan);
                    return;
                }
                commonPresenter.clickZan(newId, "2");
                ReportActionUtils.reportNewDetail(tabId, contentType, newId, "点赞");
                // Already liked: the shown count is parsed, lowered by one and both like icons
                // switch to the unliked image.
                if (newDetail != null && newDetail.getData().getIsAgreeByMe() == 1) {
                    String zan_count_str = zan_count.getText().toString();
                    int count = Integer.valueOf(zan_count_str);
                    count--;
                    refreshAgree(count + "");
                    newDetail.getData().setIsAgreeByMe(0);
                    image_zan.setSelected(false);
                    zan.setImageResource(R.mipmap.a_g);
                    image_zan.setImageResource(R.mipmap.a_g);
                } else {
                    zan.setImageResource(R.mipmap.a_j);
                    image_zan.setImageResource(R.mipmap.a_j);
                    String zan_count_str = zan_count.getText().toString();
                    newDetail.getData().setIsAgreeByMe(1);
                    // A shown count that is not all digits is treated as zero, so the new count
                    // becomes 1.
                    if (TextUtils.isDigitsOnly(zan_count_str)) {
                        refreshAgree((Integer.valueOf(zan_count_str) + 1) + "");
                    } else {
                        refreshAgree("1");
                    }
                    anaimateZan(image_zan);
                }
            }
        });

    }

    /**
     * Opens the comment dialog with an empty input; any hint other than the default add-comment
     * text replaces the input's hint, with a trailing space.
     */
    public void showBottomDialog(String hint) {
        bottomDialog.show();
        bottom_bar_edit_text.setText("");
        if (!TextUtils.equals("添加评论", hint)) {
            bottom_bar_edit_text.setHint(hint + " ");
        }
        // Keyboard request is deferred by 50 ms so it runs after show() has put the dialog's view
        // on screen.
        bottom_bar_editable_ex.postDelayed(new Runnable() {
            @Override
            public void run() {
                TDevice.showSoftKeyboard(bottom_bar_edit_text);
            }
        }, 50);
    }

    /**
     * Keyboard is closed before dismissing, while the edit text is still attached to the window.
     */
    public void dismissBottomDialog() {
        TDevice.closeKeyboard(bottom_bar_edit_text);
        bottomDialog.dismiss();
    }

    /**
     * Server call that toggles the item's collected state; its result is ignored because the
     * caller already updated the icon.
     */
    private void collectNews(String newsId) {
        if (!LoginKeyUtil.isLogin()) {
            ToastUtil.show("亲，请先登录哟~");
            UiNavigateUtil.startUserCenterActivity(this);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("coreContentId", newsId);
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String content) {
            }

            @Override
            public void failure(String errorMessage) {
            }
        };
        httpProxy.collectNews(params, callback);
    }

    /**
     * Posts the comment text; both success and failure close the dialog, and a parsed reply of any
     * kind reloads the comments.
     */
    private void sendComment(String commentContent) {
        HashMap<String, String> params = new HashMap<>();
        params.put("coreContentId", newId);
        params.put("commentContent", commentContent);
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String content) {
                try {
                    JSONObject baseBean = new JSONObject(content);
                    // Only status 200 counts as success and is reported; any other status shows
                    // the server's message text.
                    if (200 == baseBean.optInt("status")) {
                        ToastUtil.show("评论成功");
                        ReportActionUtils.reportNewDetail(tabId, contentType, newId, "评论", commentContent);
                    } else {
                        ToastUtil.show(baseBean.optString("message"));
                    }
                } catch (JSONException e) {
                }
                // Reload runs even when the reply could not be parsed, so the list reflects
                // whatever the server now holds.
                loadComments(newId);
                dismissBottomDialog();
            }

            @Override
            public void failure(String errorMessage) {
                dismissBottomDialog();
                ToastUtil.show("网络不给例!");
            }
        };
        httpProxy.sendCommentForNews(params, callback);
    }

    /**
     * Binds the list, the header title and date, and the like controls, and attaches the adapter
     * backed by homeNews.
     */
    private void initCommentUI() {
        recycler_view = findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NewsDetailAdapter(homeNews);
        special_title = findViewById(R.id.special_title);
        text_time = findViewById(R.id.text_time);
        text_zan = findViewById(R.id.text_zan);
        special_title.setText(title);
        text_time.setText(createDate);
        like_like = findViewById(R.id.like_like);
        zan = findViewById(R.id.zan_img);
        zan_count = findViewById(R.id.zan_count);
        like_unlike = findViewById(R.id.like_unlike);

        recycler_view.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the like control inside a comment row is handled; the row's like flag flips
                // between 0 and 1 before the request is sent.
                if (view.getId() == R.id.like_click) {
                    Object entity = adapter.getItem(position);
                    if (entity instanceof NewComents.Rows) {
                        NewComents.Rows data = (NewComents.Rows) entity;
                        data.setLike(data.getLike() == 1 ? 0 : 1);
                        commonPresenter.zanAndcai(newId, 1, data.getId());
                        // Position from the callback indexes the data list, so the header count is
                        // added to get the row's position in the RecyclerView.
                        adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
                    }
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only recommendation rows open a detail screen; comment rows are skipped. The
                // item is first marked as read in the cache and in the row.
                if (homeNews.get(position) instanceof Rows) {
                    Rows data = (Rows) homeNews.get(position);
                    CacheManager.getInstance().saveNewDetail(data.getId());
                    data.setReaded(true);
                    adapter.notifyItemChanged(position);
                    UiNavigateUtil.startDetailActivity(SpecialPlayerActivity.this, data, tabId);
                }
            }
        });

    }


    /**
     * Loads a page of comments; page 1 replaces the current set and later pages append to it.
     */
    private void loadComments(String newsId) {
        ResponsJsonObjectData callback = new ResponsJsonObjectData<NewComents>() {
            @Override
            public void success(final NewComents baseBean) {
                int status = baseBean.getStatus();
                rl_progress.setVisibility(View.GONE);
                if (status == 200) {
                    int total = baseBean.getData().getRecords();
                    // Count label is only updated and shown when the total is above zero, so zero
                    // keeps whatever was shown before.
                    if (total > 0) {
                        text_comment_volume.setText(total + "");
                        text_comment_volume.setVisibility(View.VISIBLE);
                    }
                    if (baseBean.getData().getPage() == 1) {
                        // Old comments are taken out of homeNews before the list is cleared; after
                        // clear() removeAll would no longer find them.
                        homeNews.removeAll(commnets);
                        commnets.clear();
                        commnets.addAll(baseBean.getData().getRows());
                    } else {
                        commnets.addAll(baseBean.getData().getRows());
                    }
                    // Recommendations already present, or none yet, lead to removing and re-adding
                    // the comments so they end up after the recommendations.
                    if (!homeNews.containsAll(recommends)) {
                        homeNews.addAll(commnets);
                    } else {
                        homeNews.removeAll(commnets);
                        homeNews.addAll(commnets);
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void failure(String errorMessage) {
                rl_progress.setVisibility(View.GONE);
            }
        };
        httpProxy.httpGetNewsComments(newsId, callback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sets up the header player, including full-screen toggling through OrientationUtils and the
     * back button; filetype decides between video and still image.
     */
    private void initVideoPlayer() {
        image_player = findViewById(R.id.image_player);
        video_player = findViewById(R.id.video_player);
        orientationUtils = new OrientationUtils(this, video_player);
        video_player.setIsTouchWiget(true);
        video_player.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orientationUtils.resolveByClick();

            }
        });
        video_player.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // For a video item the imageUrl extra is used as the video source and playback starts at
        // once.
        if (filetype == 3) {
            image_player.setVisibility(View.GONE);
            video_player.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(imageUrl)) {
                video_player.setUp(imageUrl, true, "");
                video_player.startPlayLogic();
            }
        } else {
            image_player.setVisibility(View.VISIBLE);
            video_player.setVisibility(View.INVISIBLE);
            if (!TextUtils.isEmpty(imageUrl)) {
                // A comma-separated value holds several images; only the first is shown, for
                // example "a.jpg,b.jpg" shows a.jpg.
                if (imageUrl.contains(",")) {
                    GlideUtil.with(imageUrl.split(",")[0], image_player);
                } else {
                    GlideUtil.with(imageUrl, image_player);
                }
            }
        }

    }

    /**
     * Builds the comment dialog once; the null check keeps a second call from replacing it.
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
            // Dismissing by any route, including back or an outside tap, also closes the keyboard.
            bottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    TDevice.closeKeyboard(bottom_bar_edit_text);
                }
            });
        }
    }

    /**
     * Checks run in order: logged in, then a user name that is neither empty nor the literal text
     * "null", then non-empty input; each failure shows a toast and stops.
     */
    private void checkComment() {
        if (!LoginKeyUtil.isLogin()) {
            ToastUtil.show("亲，请先登录哟~");
            UiNavigateUtil.startUserCenterActivity(this);
            return;
        }
        if (TextUtils.isEmpty(LoginKeyUtil.getUserName())
                || "null".equals(LoginKeyUtil.getUserName())) {
            //提示用户设置用户名
            ToastUtil.show("亲，请先设置您的用户名哟~");
            UiNavigateUtil.startProfileActivity(this);
            return;
        }
        if (bottom_bar_edit_text != null) {
            String pubContent = bottom_bar_edit_text.getText().toString();
            if (TextUtils.isEmpty(pubContent)) {
                ToastUtil.show("评论点什么呢？");
                return;
            }
            NewComents.Rows newComent = new NewComents.Rows();
            newComent.setUserName(LoginKeyUtil.getUserName());
            newComent.setUserId(LoginKeyUtil.getUserID());
            newComent.setCommentContent(pubContent);
            // New comment goes at the front of commnets; the adapter shows homeNews, so the list
            // on screen is rebuilt when sendComment reloads comments.
            commnets.add(0, newComent);
            adapter.notifyDataSetChanged();
            sendComment(pubContent);
        }
    }

    /**
     * Wires the dislike and like buttons shown in the content header; the like logic mirrors the
     * bottom-bar like but launches its burst from like_like.
     */
    private void initFansTitle() {
        like_unlike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dislike is sent once per tap with a grey border as feedback; the border is not
                // reset in this class.
                like_unlike.setBackgroundResource(R.drawable.shape_20_gray_border_gray);
                commonPresenter.sendUnlike(newId, "1", "3");
                ToastUtil.show("提交成功!");
            }
        });

        like_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newDetail == null) {
                    return;
                }
                if (super_like_layout_comment.hasAnimation()) {
                    anaimateZan(like_like);
                    return;
                }
                commonPresenter.clickZan(newId, "2");
                ReportActionUtils.reportNewDetail(tabId, contentType, newId, "点赞");

                // Same toggle as the bottom-bar like: the shared count label and both icons change
                // together, so the two like buttons stay in step.
                if (newDetail != null && newDetail.getData().getIsAgreeByMe() == 1) {
                    String zan_count_str = zan_count.getText().toString();
                    int count = Integer.valueOf(zan_count_str);
                    count--;
                    refreshAgree(count + "");
                    newDetail.getData().setIsAgreeByMe(0);
                    image_zan.setSelected(false);
                    zan.setImageResource(R.mipmap.a_g);
                    image_zan.setImageResource(R.mipmap.a_g);
                } else {
                    zan.setImageResource(R.mipmap.a_j);
                    image_zan.setImageResource(R.mipmap.a_j);
                    String zan_count_str = zan_count.getText().toString();
                    newDetail.getData().setIsAgreeByMe(1);
                    if (TextUtils.isDigitsOnly(zan_count_str)) {
                        refreshAgree((Integer.valueOf(zan_count_str) + 1) + "");
                    } else {
                        refreshAgree("1");
                    }
                    anaimateZan(like_like);
                }


            }
        });
    }

    /**
     * 专题详情
     *
     * @param newId
     */
    private void loadDetail(String newId) {
        // Callback drives the rest of the screen; recommendations and comments are only requested
        // after the detail arrives.
        ResponsJsonObjectData callback = new ResponsJsonObjectData<NewDetail>() {
            @Override
            public void success(final NewDetail newDetail) {
                // Returns without touching views if the activity is already finishing.
                if (isFinishing()) {
                    return;
                }
                try {
                    // Stores the reply in the field, because the parameter shadows it and share,
                    // like and WebView code read the field.
                    SpecialPlayerActivity.this.newDetail = newDetail;
                    if (newDetail.getData() != null) {
                        SpecialPlayerActivity.this.title = newDetail.getData().getTitle();
                    }
                    String fileUrl = null;
                    if (newDetail.getData() != null) {
                        fileUrl = newDetail.getData().getTitleFilePath();
                    }
                    if (!TextUtils.isEmpty(fileUrl)) {
                        // Title file path becomes the video source only if the player is not
                        // already playing, so a video started from the intent extra is not
                        // restarted.
                        if (!video_player.isInPlayingState()) {
                            video_player.setUp(fileUrl, true, "");
                            video_player.startPlayLogic();
                        }
                    }

                    ReportActionUtils.reportNewDetail(tabId, contentType, newId, "进入观看");
                    String createUserId = newDetail.getData().getCreateById();
                    if (TextUtils.isEmpty(createUserId)
                            || createUserId.equals(LoginKeyUtil.getBizUserId())) {
                        createUserName = newDetail.getData().getCreateUser();
                    } else {
                        createUserName = newDetail.getData().getCreateUser();
                    }
                    createDate = DateUtil.getTimestampString(newDetail.getData().getPublishTime());
                    if (newDetail.getData().getContentBehavior() != null) {
                        text_zan.setText("点击量:" + newDetail.getData().getContentBehavior().getSeeCount());
                    }
                    refreshWebView();
                    if (newDetail.getData().getIsAgreeByMe() == 1) {
                        zan.setImageResource(R.mipmap.a_j);
                        image_zan.setImageResource(R.mipmap.a_j);
                    } else {
                        zan.setImageResource(R.mipmap.a_g);
                        image_zan.setImageResource(R.mipmap.a_g);
                    }
                    if (newDetail.getData().getIsCollection() == 0) {
                        image_collect.setSelected(false);
                    } else {
                        image_collect.setSelected(true);
                    }
                    // Agree count falls back to "0" when there is no behaviour block.
                    refreshAgree(newDetail.getData().getContentBehavior() != null ? newDetail.getData().getContentBehavior().getAgreeWithCount() + "" : "0");
                    refreshUserInfo(newDetail);

                    findRecommend(newId);
                    loadComments(newId);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String errorMessage) {
            }
        };
        httpProxy.httpGetNews(newId, callback);
    }

    /**
     * Initial CSS values; onCreate replaces both, with the colour from resources and the size from
     * preferences.
     */
    String color = "#000000";
    String fontSize = "20px";

    /**
     * Builds an HTML page from the loaded detail and loads it into the WebView, then refreshes the
     * list adapter.
     */
    private void refreshWebView() {

        if (webView != null) {
            StringBuilder stringBuilder = new StringBuilder();

            String contentStr = "";
            String filePath = null;
            // Device type "1" means the title file path holds the images to show below the text;
            // otherwise the body HTML is used alone.
            if (null != newDetail && null != newDetail.getData().getDeviceType()) {
                if (newDetail.getData().getDeviceType().equals("1")) {
                    filePath = newDetail.getData().getTitleFilePath();

                }
            }
            if (TextUtils.isEmpty(filePath)) {
                String Content = newDetail.getData().getContent();
                if (!StringUtils.isEmpty(Content)) {
                    contentStr = Content;
                    // Content with inline font sizes has its opening p tags with attributes
                    // replaced by line breaks, so the CSS body size applies.
                    if (Content.contains("font-size:")) {
                        //去掉字体大小
                        contentStr = Content.replaceAll("<p .*?>", "\r\n");
                    }
                    stringBuilder.append("<html><body>");
                    stringBuilder.append("<meta http-equiv=\\\"Content-Type\\\" content=\\\"text/html; charset=\\\">");
                    stringBuilder.append("<style type='text/css'>img {max-width: 100%; }" +
                            "body{" +
                            "font-size:" + fontSize + " !important;" +
                            "color:" + color + "!important;" +
                            "word-wrap:break-word;" +
                            "font-family:Arial" +
                            "}" +
                            "video::-webkit-media-controls-enclosure {" +
                            "overflow:hidden;" +
                            "}" +
                            "" +
                            "video::-webkit-media-controls-panel {" +
                            "width: calc(100% + 32px);" +
                            "}" +
                            "" +
                            "video{max-width: 100%;}audio{clear:both;display:block;margin:auto;max-width: 100%;}</style>");
                    stringBuilder.append(contentStr);
                    stringBuilder.append("</body></html>");
                }
            } else {
                // Title file path is split on commas, and each piece becomes a full-width image
                // under the text paragraph.
                String[] images = filePath.split(",");
                stringBuilder.append("<html><body>");
                stringBuilder.append("<style type='text/css'>img {max-width: 100%; }" +
                        "body{" +
                        "font-size:" + fontSize + " !important;" +
                        "color:" + color + "!important;" +
                        "word-wrap:break-word;" +
                        "font-family:Arial" +
                        "}" +
                        "video::-webkit-media-controls-enclosure {" +
                        "overflow:hidden;" +
                        "}" +
                        "" +
                        "video::-webkit-media-controls-panel {" +
                        "width: calc(100% + 32px);" +
                        "}" +
                        "" +
                        "video{max-width: 100%;}audio{clear:both;display:block;margin:auto;max-width: 100%;}</style>");
                stringBuilder.append("<p>");
                contentStr = newDetail.getData().getContent();
                stringBuilder.append(contentStr);
                stringBuilder.append("</p>");
                for (String url : images) {
                    stringBuilder.append("<p>");
                    stringBuilder.append("<img src='");
                    // Each address is escaped because it is placed inside a single-quoted src
                    // attribute.
                    stringBuilder.append(escapeAttribute(url));
                    stringBuilder.append("' style='height:auto; margin:0px auto; width:100%' />");
                    stringBuilder.append("</p>");
                }
                stringBuilder.append("</body></html>");

            }
            String data = stringBuilder.toString();
            // Image addresses are taken from the final HTML so the image viewer gets the same list
            // the page shows.
            imageUrls = StringUtils.returnImageUrlsFromHtml(data);
            // Interface is registered before loading so that the script injected in onPageFinished
            // can call imagelistener.
            webView.addJavascriptInterface(new MJavascriptInterface(this, imageUrls), "imagelistener");
            webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
        }
        adapter.notifyDataSetChanged();

    }

    /**
     * Replaces quotes and angle brackets with HTML entities so the value cannot end the attribute
     * or open a tag; for example, a'b becomes a&#39;b.
     */
    private static String escapeAttribute(String value) {
        return value.replace("'", "&#39;").replace("\"", "&quot;")
                .replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * 刷新用户信息
     *
     * @param newDetail
     */
    private void refreshUserInfo(NewDetail newDetail) {
        // Creator photo is preferred; when it is empty the data source icon is used.
        String createUserPhoto = newDetail.getData().getCreateUserPhoto();
        if (TextUtils.isEmpty(createUserPhoto)) {
            userIcon = newDetail.getData().getDataSourceIcon();
        } else {
            userIcon = createUserPhoto;
        }

    }

    /**
     * 初始化点赞
     */
    private void initLike() {
        // Supplies the bitmaps for the like burst: nine emoji images, digit images 0 to 9 in
        // order, and three level word images.
        BitmapProvider.Builder builder = new BitmapProvider.Builder(this);
        builder.setDrawableArray(new int[]{R.mipmap.emoji_1, R.mipmap.emoji_2, R.mipmap.emoji_8,
                R.mipmap.emoji_10, R.mipmap.emoji_11, R.mipmap.emoji_18, R.mipmap.emoji_21,
                R.mipmap.emoji_24, R.mipmap.emoji_28});

        builder.setNumberDrawableArray(new int[]{R.mipmap.multi_digg_num_0, R.mipmap.multi_digg_num_1,
                R.mipmap.multi_digg_num_2, R.mipmap.multi_digg_num_3, R.mipmap.multi_digg_num_4,
                R.mipmap.multi_digg_num_5, R.mipmap.multi_digg_num_6, R.mipmap.multi_digg_num_7,
                R.mipmap.multi_digg_num_8, R.mipmap.multi_digg_num_9});

        builder.setLevelDrawableArray(new int[]{R.mipmap.multi_digg_word_level_1,
                R.mipmap.multi_digg_word_level_2, R.mipmap.multi_digg_word_level_3});

        superLikeProvider = builder.build();
        super_like_layout_comment.setProvider(superLikeProvider);
    }

    /**
     * Single place that writes the like count label; both like handlers read the number back from
     * this label.
     */
    private void refreshAgree(String numStr) {
        zan_count.setText(numStr + "");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses playback when the screen leaves the foreground; onResume resumes it.
        video_player.onVideoPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //如果旋转了就全屏
        boolean isLand = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Landscape hides the title bar and the bottom bar and makes the player fill the layout.
        if (isLand) {
            bottom_bar.setVisibility(View.GONE);
            icon_tilte.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams
                    (ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
            video_player.setLayoutParams(layoutParams);

        } else {
            bottom_bar.setVisibility(View.VISIBLE);
            icon_tilte.setVisibility(View.VISIBLE);
            // Portrait height is 9/16 of the screen width; for example, width 1080 gives 1080 * 9
            // / 16 = 607.
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams
                    (ConstraintLayout.LayoutParams.MATCH_PARENT, CommonUtil.getScreenWidth(this) * 9 / 16);
            video_player.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        video_player.onVideoResume();
    }

    @Override
    public void onBackPressed() {
        // In landscape, back first leaves full screen through the full-screen button instead of
        // closing the screen.
        if (orientationUtils.getScreenType() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            video_player.getFullscreenButton().performClick();
            return;
        }
        // Callbacks are removed before all players are released, so no player events reach this
        // activity while it closes.
        video_player.setVideoAllCallBack(null);
        GSYVideoManager.releaseAllVideos();
        if (isTransition && Build.VERSION.SDK_INT >= 21) {
            super.onBackPressed();
        } else {
            // Otherwise the finish is delayed by 500 ms and uses a fade in and fade out
            // transition.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                    overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                }
            }, 500);
        }
    }

}
