/*
 * Shows one video news item: the video plays at the top, and below it a list has a header with the
 * title and like controls, then recommended items, then comments. onCreate reads the intent extras
 * so the author bar and playback can start at once. It wires the views in a fixed order, then
 * loadDetail fetches the item. On success it refreshes the UI from the server data and starts
 * findRecommend and loadComments, which both rebuild the shared homeNews list behind the adapter.
 * Like, collect and follow taps change the views and local flags at once and send their requests
 * through CommonPresenter or httpProxy. Orientation and back handling resize or release the
 * player.
 */
package com.galmera.dailynews.video;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.Logger;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.TDevice;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.BaseUtils.UriUtil;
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
import com.galmera.dailynews.interfaces.HttpResponeInterface;
import com.galmera.dailynews.presenter.CommonPresenter;
import com.galmera.dailynews.ui.ydmain.BizEntity.LiveDetail;
import com.galmera.dailynews.ui.ydmain.BizEntity.NewComents;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.ui.ydmain.NewDetailMultiItemEntity;
import com.galmera.dailynews.util.ReportActionUtils;
import com.galmera.dailynews.util.StringUtils;
import com.galmera.dailynews.view.uiStandardGSYVideoPlayer;

import derson.com.multipletheme.colorUi.util.ColorUiUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that owns the player, the header and comment list, the bottom bar and the comment
 * dialog; every callback here runs against fields that onCreate fills in before loadDetail is
 * called.
 */
public class NewsPlayerActivity extends BasicActivity {
    ConstraintLayout bottom_bar;
    ConstraintLayout icon_tilte;
    ImageView image_comment;
    private uiStandardGSYVideoPlayer video_player;
    /**
     * Read only by onBackPressed: when true on API 21 or later, the default back handling runs
     * instead of the delayed finish.
     */
    private boolean isTransition;
    /**
     * Null until loadDetail succeeds, so tap handlers that need the server data return early or
     * skip their local toggle until then.
     */
    private NewDetail newDetail;
    private String newId;
    private TextView live_title;
    private View like_like;
    private ImageView zan;
    ;
    private TextView zan_count;
    private View like_unlike;
    private View layout_comment;

    private TextView text_comment_volume;
    private ImageView image_collect;
    private ImageView image_zan;
    private OrientationUtils orientationUtils;
    private TextView text_source;
    private TextView text_fans_volume;
    private TextView btn_follow;
    private CommonPresenter commonPresenter;
    private BottomDialog bottomDialog;
    private View bottom_bar_editable_ex;
    private EditText bottom_bar_edit_text;

    private NewsDetailAdapter adapter;
    /**
     * Comments loaded so far: page 1 replaces the list, later pages append to it, and in homeNews
     * they always sit after the recommended items.
     */
    private List<NewDetailMultiItemEntity> commnets = new ArrayList<>();
    /**
     * The one list handed to the adapter; it is cleared and refilled in place, never replaced, so
     * notifyDataSetChanged sees every rebuild.
     */
    private List<NewDetailMultiItemEntity> homeNews = new ArrayList<>();
    /**
     * Last recommended items from findRecommend; loadComments uses containsAll on it to decide how
     * to merge comments into homeNews.
     */
    private List<NewDetailMultiItemEntity> recommends = new ArrayList<>();
    /**
     * Content type label passed as the second argument of every ReportActionUtils.reportNewDetail
     * call in this activity.
     */
    private String contentType = "视频";
    private RecyclerView recycler_view;
    private SuperLikeLayout super_like_layout_comment;
    private BitmapProvider.Provider superLikeProvider;
    private String tabId;
    private String title = "";
    private String createUserName = "";
    private String userIcon = "";
    private String createDate = "";
    /**
     * Follow flag, 1 for followed and anything else for not followed; it starts from the intent
     * extra and loadDetail overwrites it with the server value.
     */
    private int isFoll = 0;
    /**
     * Video address from the intent, so playback can begin before the detail request returns.
     */
    private String mvpUrl = "";
    private ImageView image_portrait;
    private TextView btn_release;
    private ImageView img_v;
    private ImageView image_right;
    private String TAG = "NewsPlayerActivity";

    /**
     * Builds the comment dialog only once; later calls do nothing, so showBottomDialog and
     * dismissBottomDialog can rely on the dialog and its edit text being present after onCreate.
     */
    private void initDialog() {
        if (bottomDialog == null) {
            bottom_bar_editable_ex = LayoutInflater.from(this).inflate(R.layout.layout_content_bottom_editable, null, false);
            bottomDialog = new BottomDialog(this, true);
            bottomDialog.setContentView(bottom_bar_editable_ex);

            bottom_bar_edit_text = (EditText) bottom_bar_editable_ex.findViewById(R.id.edit_text);
            btn_release = (TextView) bottom_bar_editable_ex.findViewById(R.id.btn_release);
            btn_release.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkComment();
                }
            });

            bottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Any way of closing the dialog, not only dismissBottomDialog, hides the soft
                    // keyboard that showBottomDialog opened.
                    TDevice.closeKeyboard(bottom_bar_edit_text);
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_player);
        // 1024 is the platform's FLAG_FULLSCREEN value, so the window is set to hide the status
        // bar.
        getWindow().setFlags(1024, 1024);
        commonPresenter = new CommonPresenter();
        // Item id used by the detail, recommend, comment, like and collect requests; it comes only
        // from the intent.
        newId = getIntent().getStringExtra("ID");

        title = getIntent().getStringExtra("title");
        createUserName = getIntent().getStringExtra("createUserName");
        userIcon = getIntent().getStringExtra("userIcon");
        createDate = getIntent().getStringExtra("createDate");
        isFoll = getIntent().getIntExtra("isFoll", 0);
        mvpUrl = getIntent().getStringExtra("url");

        super_like_layout_comment = findViewById(R.id.super_like_layout_comment);
        tabId = getIntent().getStringExtra("tabId");
        image_right = findViewById(R.id.image_right);
        image_right.setVisibility(View.VISIBLE);

        image_comment =  findViewById(R.id.image_comment);
        image_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSharedDlg();
            }
        });
        // The order matters: initCommentUI must run before initFansTitle, because the latter adds
        // listeners to btn_follow, like_like and like_unlike, which the former looks up.
        // initBottom's comment listener also uses the adapter and recycler built there.
        initLike();
        initVideoPlayer();
        initCommentUI();
        initFansTitle();
        initBottom();
        initDialog();
        // Started last, once every view is bound, because its success handler writes into these
        // views.
        loadDetail(newId);
        ReportActionUtils.newsVideoPlayer(newId);
    }

    /**
     * 显示分享对话框
     */
    private void showSharedDlg() {
        // Sharing is ignored until the detail has loaded, since the title, cover and id all come
        // from it.
        if (newDetail == null || newDetail.getData() == null) return;
        String content = newDetail.getData().getContent();
        String summary = "";
        if (TextUtils.isEmpty(content)) {
            summary = "";
        } else {
            String htmlText = StringUtils.Html2Text(content);
            // The pattern removes every whitespace run, so the summary is the plain text with
            // spaces and line breaks squeezed out.
            summary = Pattern.compile("\\s*|\t|\r|\n").matcher(htmlText).replaceAll("");
            // The summary is capped at 50 characters: an 80-character plain text keeps only its
            // first 50.
            if (summary.length() > 50) summary = summary.substring(0, 50);
        }
        // The share link fills the item id and the current user id into the format string.
        initSharedDlg(newDetail.getData().getId(), "2", newDetail.getData().getTitle(), summary,
                newDetail.getData().getVideoCover(),
                String.format("http://country.example/gl_html/hotnews/code/details.html?id=%s&userId=%s",
                        newDetail.getData().getId(), LoginKeyUtil.getBizUserId()));
    }

    /**
     * Loads the recommended items and rebuilds homeNews. This runs on every onResume as well as
     * after the detail loads, so the list is rebuilt each time: the recommended items, then the
     * comments loaded so far.
     */
    private void findRecommend(final String id) {
        HashMap<String, String> options = new HashMap<>();
        options.put("id", id);
        ResponsStringData response = new ResponsStringData() {
            @Override
            public void success(String json) {
                // Responses that arrive after the activity started finishing are dropped, so no
                // view or list is touched then.
                if (isFinishing()) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // optJSONArray returns null when "data" is absent, and the lists are then left
                    // as they are.
                    final JSONArray data = jsonObject.optJSONArray("data");
                    if (data == null) {
                        return;
                    }

                    // The data array is parsed with Gson into Rows objects; a JSONException from
                    // the outer object leaves every list as it was.
                    final ArrayList<Rows> arrayList = new Gson().fromJson(data.toString(), new TypeToken<List<Rows>>() {
                    }.getType());
                    recommends.clear();
                    recommends.addAll(arrayList);

                    // The order is recommended items first, then comments; image_comment's scroll
                    // position depends on comments sitting at the end.
                    homeNews.clear();
                    homeNews.addAll(recommends);
                    homeNews.addAll(commnets);
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                }
            }

            @Override
            public void failure(String error) {
            }
        };
        httpProxy.findRecommend(options, response);
    }

    private void anaimateZan(View view) {
        // The burst point is the view's centre along x and its top edge, in the parent's space.
        // For example, parent x 0, view x 40 and width 60 give x = 70.
        View viewGroup = (View) view.getParent();
        Logger.d(TAG, "X === " + (viewGroup.getX() + view.getX()) + "==== Y = " + (viewGroup.getY() + view.getY()));
        super_like_layout_comment.launch((int) (viewGroup.getX() + view.getX() + (view.getWidth() * 0.5f)), (int) (viewGroup.getY() + view.getY()));
    }


    private void anaimateHeaderZan(View view) {
        View viewGroup = (View) view.getParent();
        Logger.d(TAG, "X === " + (viewGroup.getX() + view.getX()) + "==== Y = " + (viewGroup.getY() + view.getY()));
        // Same as anaimateZan, except the video player's height is added to the y value for the
        // like button inside the list header.
        super_like_layout_comment.launch((int) (viewGroup.getX() + view.getX() + (view.getWidth() * 0.5f)), (int) (video_player.getHeight() + viewGroup.getY() + view.getY()));

    }

    private void initBottom() {
        bottom_bar = findViewById(R.id.bottom_bar);
        icon_tilte =  findViewById(R.id.icon_tilte);
        layout_comment = findViewById(R.id.layout_comment);
        text_comment_volume =  findViewById(R.id.text_comment_volume);
        image_collect =  findViewById(R.id.image_collect);
        // The icon and the local flag flip before the server answers, and no rollback happens if
        // the request fails. A logged-out user gets the login prompt from collectNews and no
        // toggle.
        image_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectNews(newId);
                if (LoginKeyUtil.isLogin() && newDetail != null && newDetail.getData() != null) {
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
                // Comments sit at the end of the adapter, so itemCount minus their count is the
                // first one. For one header, 5 recommends and 3 comments: 9 − 3 = 6, the first
                // comment. With no comments, the list scrolls to the last item.
                if (commnets.size() > 0) {
                    recycler_view.scrollToPosition(adapter.getItemCount() - commnets.size());
                } else {
                    recycler_view.scrollToPosition(adapter.getItemCount() - 1);
                }
            }
        });
        image_zan = findViewById(R.id.image_zan);
        image_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No like is sent before the detail loads or when the detail came back with status
                // 500.
                if (newDetail == null) return;
                if (newDetail.getStatus() == 500) return;
                // While a burst animation is still running, a tap only launches another burst and
                // sends nothing, so rapid taps do not flip the like back and forth.
                if (super_like_layout_comment.hasAnimation()) {
                    anaimateZan(image_zan);
                    return;
                }
                commonPresenter.clickZan(newId, "2");
                ReportActionUtils.reportNewDetail(tabId, contentType, newId, "点赞");
                // Removing a like lowers the shown count by one, parsed from zan_count's current
                // text, and resets both the header icon and the bottom-bar icon.
                if (newDetail != null && newDetail.getData().getIsAgreeByMe() == 1) {
                    String zan_count_num = zan_count.getText().toString();
                    refreshAgree(Integer.valueOf(zan_count_num) - 1 + "");
                    newDetail.getData().setIsAgreeByMe(0);
                    image_zan.setSelected(false);
                    zan.setImageResource(R.mipmap.a_g);
                    image_zan.setImageResource(R.mipmap.a_g);
                } else {
                    zan.setImageResource(R.mipmap.a_j);
                    image_zan.setImageResource(R.mipmap.a_j);
                    String zan_count_num = zan_count.getText().toString();
                    newDetail.getData().setIsAgreeByMe(1);
                    if (TextUtils.isDigitsOnly(zan_count_num)) {
                        refreshAgree(Integer.valueOf(zan_count_num) + 1 + "");
                    } else {
                        refreshAgree("1");
                    }
                    anaimateZan(image_zan);
                }
            }
        });

    }

    /**
     * Opens the comment dialog with an empty field. The placeholder text passed by layout_comment
     * keeps the layout's own hint, and any other text becomes the hint with a trailing space.
     */
    public void showBottomDialog(String hitText) {
        bottomDialog.show();
        bottom_bar_edit_text.setText("");
        if (!"添加评论".equals(hitText))
            bottom_bar_edit_text.setHint(hitText + " ");

        // The keyboard is requested 50 ms later, posted on the dialog's content view after show()
        // has been called.
        bottom_bar_editable_ex.postDelayed(new Runnable() {
            @Override
            public void run() {
                TDevice.showSoftKeyboard(bottom_bar_edit_text);
            }
        }, 50);
    }

    /**
     * Closes the keyboard before dismissing; checkComment calls this once a comment is sent.
     */
    public void dismissBottomDialog() {
        TDevice.closeKeyboard(bottom_bar_edit_text);
        bottomDialog.dismiss();
    }

    /**
     * A logged-out user gets a toast and the user center screen, and no request is made. Both
     * callbacks are empty, so the outcome does not reach the UI.
     */
    private void collectNews(String live_id) {
        // 判断登录没
        if (!LoginKeyUtil.isLogin()) {
            ToastUtil.show("亲，请先登录哟~");
            UiNavigateUtil.startUserCenterActivity(this);
            return;
        }
        HashMap<String, String> options = new HashMap<>();
        options.put("coreContentId", live_id);
        ResponsStringData response = new ResponsStringData() {
            @Override
            public void success(String json) {

            }

            @Override
            public void failure(String error) {

            }
        };
        httpProxy.collectNews(options, response);
    }

    private void initCommentUI() {
        recycler_view =  findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));

        // The adapter holds the same homeNews list object, which is why every rebuild edits that
        // list in place.
        adapter = new NewsDetailAdapter(homeNews);
        // The header is inflated without a parent, and its views are looked up through header. The
        // author bar views below are looked up in the activity layout instead.
        View header = LayoutInflater.from(this).inflate(R.layout.recyclerview_head, null);

        image_portrait =  findViewById(R.id.image_portrait);
        img_v =  findViewById(R.id.img_v);
        image_portrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newDetail == null) return;
                // Navigation only happens for a detail with status 200. A registerType of 8 opens
                // the country home screen, and any other type opens the author screen with the
                // name shown in text_source.
                if (newDetail.getStatus() == 200) {
                    String createById = newDetail.getData().getCreateById();
                    if (TextUtils.isEmpty(createById)) {
                        ToastUtil.show("未获取到创建者id");
                        return;
                    }
                    if (newDetail.getData().getRegisterType() == 8) {
                        UiNavigateUtil.startCountryHomeActivity(NewsPlayerActivity.this, createById);
                    } else {
                        UiNavigateUtil.startAuthorActivity(NewsPlayerActivity.this, createById, text_source.getText().toString());
                    }
                }
            }
        });
        if (!StringUtils.isEmpty(userIcon))
            Glide.with(image_portrait.getContext()).load(UriUtil.checkUri(userIcon)).into(image_portrait);
        text_source =  findViewById(R.id.text_source);
        text_source.setText(createUserName);
        text_fans_volume =  findViewById(R.id.text_fans_volume);
        text_fans_volume.setText(createDate);
        btn_follow =  findViewById(R.id.btn_follow);
        GradientDrawable gradientDrawable = (GradientDrawable) btn_follow.getBackground();
        gradientDrawable.setColor(getResources().getColor(ColorUiUtil.currThemeColor));
        // The first follow state comes from the intent extra; loadDetail later resets the text
        // from the server's followedByMe.
        if (1 == isFoll) {
            btn_follow.setText("已关注");
            btn_follow.setTextColor(getResources().getColor(R.color.black));
            btn_follow.setBackground(getResources().getDrawable(R.drawable.shape_4_radius_border_white));
        } else {
            btn_follow.setText("关注");
            btn_follow.setTextColor(getResources().getColor(R.color.item_white));
            btn_follow.setBackground(getResources().getDrawable(R.drawable.shape_4_radius_red));
        }
        live_title = header.findViewById(R.id.live_title);
        live_title.setText(title);

        like_like = header.findViewById(R.id.like_like);
        zan = header.findViewById(R.id.zan_img);
        zan_count = header.findViewById(R.id.zan_count);
        like_unlike = header.findViewById(R.id.like_unlike);
        adapter.addHeaderView(header);

        recycler_view.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.like_click:
                        Object dataItem = adapter.getItem(position);
                        if (dataItem instanceof NewComents.Rows) {
                            //点赞
                            NewComents.Rows rows = (NewComents.Rows) dataItem;
                            // Flips the comment's like flag between 1 and 0 locally before sending
                            // zanAndcai, so the row redraws without waiting for the server.
                            rows.setLike(rows.getLike() == 1 ? 0 : 1);
                            commonPresenter.zanAndcai(newId, 1, rows.getId());
                            int headerLayoutCount = adapter.getHeaderLayoutCount();
                            // The click position counts data items only, so the header count is
                            // added. With one header, position 2 redraws adapter row 3.
                            adapter.notifyItemChanged(position + headerLayoutCount);
                        }
                }
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //通过CacheManager缓存点击过的Item id
                if (homeNews.get(position) instanceof Rows) {
                    Rows entity = (Rows) homeNews.get(position);
                    // The id is cached and the entity is marked as read before navigating, so the
                    // row can show its read state when this list redraws.
                    CacheManager.getInstance().saveNewDetail(entity.getId());
                    entity.setReaded(true);
                    UiNavigateUtil.startDetailActivityFromDetail(NewsPlayerActivity.this, entity, tabId);
                }
            }
        });
    }

    private void loadComments(String live_id) {
        ResponsJsonObjectData response = new ResponsJsonObjectData<NewComents>() {
            @Override
            public void success(NewComents json) {
                if (isFinishing()) {
                    return;
                }
                // Only status 200 changes anything; other statuses and failures leave the counts
                // and lists as they were.
                if (json.getStatus() == 200) {
                    int records = json.getData().getRecords();
                    // The count view is only updated when there is at least one record, so a zero
                    // count leaves it in its layout state.
                    if (records > 0) {
                        text_comment_volume.setText(records + "");
                        text_comment_volume.setVisibility(View.VISIBLE);
                    }

                    // Page 1 replaces the comment list, and every other page appends its rows.
                    if (json.getData().getPage() == 1) {
                        commnets.clear();
                        commnets.addAll(json.getData().getRows());
                    } else {
                        commnets.addAll(json.getData().getRows());
                    }

                    // containsAll is true when recommends is empty or fully present. In that case
                    // the comments are removed and then re-added, which moves them to the end.
                    // Otherwise they are appended as they are.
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
            public void failure(String error) {

            }
        };
        httpProxy.httpGetNewsComments(live_id, response);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initVideoPlayer() {
        video_player =  findViewById(R.id.video_player);
        orientationUtils = new OrientationUtils(this, video_player);

        // Enables touch gestures on the player surface.
        video_player.setIsTouchWiget(true);
        video_player.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                video_player.startWindowFullscreen(NewsPlayerActivity.this, true, true);
            }
        });
        video_player.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Starts playback right away from the intent URL when one was passed; loadDetail later
        // only starts its own URL if nothing is playing.
        if (!TextUtils.isEmpty(mvpUrl)) {
            video_player.setUp(mvpUrl, true, "");
            video_player.startPlayLogic();
        }
        // Set after setUp, so the video restarts when it ends.
        video_player.setLooping(true);
    }

    private void checkComment() {
        if (!LoginKeyUtil.isLogin()) { // 判断登录没
            ToastUtil.show("亲，请先登录哟~");
            UiNavigateUtil.startUserCenterActivity(this);
            return;
        }

        // A username that is empty or the literal text "null" counts as unset and sends the user
        // to the profile screen.
        if (TextUtils.isEmpty(LoginKeyUtil.getUserName()) || "null".equals(LoginKeyUtil.getUserName())) {
            ToastUtil.show("亲，请先设置您的用户名哟~");
            UiNavigateUtil.startProfileActivity(this);
            return;
        }
        if (bottom_bar_edit_text != null) {
            String comment = bottom_bar_edit_text.getText().toString();
            if (!TextUtils.isEmpty(comment)) {
                // The dialog closes only from the success callback. The report is sent as soon as
                // the request is issued, whatever its outcome.
                commonPresenter.sendComment(newId, comment, new HttpResponeInterface() {
                    @Override
                    public void success() {
                        dismissBottomDialog();
                    }
                });
                ReportActionUtils.reportNewDetail(tabId, contentType, newId, "评论", comment);
            } else {
                ToastUtil.show("评论点什么呢？");
            }
        }

    }

    /**
     * Wires the follow button and the header like and unlike buttons; all three views must already
     * be bound by initCommentUI.
     */
    private void initFansTitle() {

        btn_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!LoginKeyUtil.isLogin()) { // 判断登录没
                    ToastUtil.show("亲，请先登录哟~");
                    UiNavigateUtil.startUserCenterActivity(NewsPlayerActivity.this);
                    return;
                }
                if (newDetail == null) return;
                // The button changes at once, but the local followedByMe flag changes only in the
                // success callback. Unfollow stores 2, which this check treats as not followed.
                if (newDetail.getData().getFollowedByMe() == 1) {
                    commonPresenter.unFollowMe(newDetail.getData().getCreateById(), newDetail.getData().getCreateUser(), new HttpResponeInterface() {
                        @Override
                        public void success() {
                            newDetail.getData().setFollowedByMe(2);
                        }
                    });
                    btn_follow.setText("关注");
                    btn_follow.setTextColor(getResources().getColor(R.color.item_white));
                    btn_follow.setBackground(getResources().getDrawable(R.drawable.shape_4_radius_red));
                } else {
                    btn_follow.setText("已关注");
                    btn_follow.setTextColor(getResources().getColor(R.color.black));
                    btn_follow.setBackground(getResources().getDrawable(R.drawable.shape_4_radius_border_white));
                    commonPresenter.followMe(newDetail.getData().getCreateById(), newDetail.getData().getCreateUser(), new HttpResponeInterface() {
                        @Override
                        public void success() {
                            newDetail.getData().setFollowedByMe(1);
                        }
                    });
                }
            }
        });
        // Each tap greys the unlike button and sends sendUnlike again; there is no local state, so
        // repeated taps repeat the request.
        like_unlike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                like_unlike.setBackgroundResource(R.drawable.shape_20_gray_border_gray);
                commonPresenter.sendUnlike(newId, "2", "3");
            }
        });
        // Mirrors image_zan's handler, sharing the same count view and icons, but bursts from the
        // header like button.
        like_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newDetail == null) return;
                if (newDetail.getStatus() == 500) return;
                if (super_like_layout_comment.hasAnimation()) {
                    anaimateHeaderZan(like_like);
                    return;
                }
                commonPresenter.clickZan(newId, "2");
                ReportActionUtils.reportNewDetail(tabId, contentType, newId, "点赞");
                if (newDetail != null && newDetail.getData().getIsAgreeByMe() == 1) {
                    String zan_count_num = zan_count.getText().toString();
                    refreshAgree(Integer.valueOf(zan_count_num) - 1 + "");
                    newDetail.getData().setIsAgreeByMe(0);
                    image_zan.setSelected(false);
                    zan.setImageResource(R.mipmap.a_g);
                    image_zan.setImageResource(R.mipmap.a_g);
                } else {
                    zan.setImageResource(R.mipmap.a_j);
                    image_zan.setImageResource(R.mipmap.a_j);
                    String zan_count_num = zan_count.getText().toString();
                    newDetail.getData().setIsAgreeByMe(1);
                    if (TextUtils.isDigitsOnly(zan_count_num)) {
                        refreshAgree(Integer.valueOf(zan_count_num) + 1 + "");
                    } else {
                        refreshAgree("1");
                    }
                    anaimateHeaderZan(like_like);
                }
            }
        });
    }

    /**
     * Fetches the item detail and, on success, fills the header, author bar, like, collect and
     * follow state. It then loads recommends and comments, in that order.
     */
    private void loadDetail(String live_id) {
        ResponsJsonObjectData response = new ResponsJsonObjectData<NewDetail>() {
            @Override
            public void success(NewDetail json) {
                if (isFinishing()) {
                    return;
                }
                try {
                    newDetail = json;
                    String playUrl = null;
                    if (newDetail.getData() != null) {
                        title = newDetail.getData().getTitle();
                        live_title.setText(newDetail.getData().getTitle());
                    }
                    if (newDetail.getData() != null) {
                        playUrl = newDetail.getData().getTitleFilePath();
                    }
                    // Playback from the detail's file path starts only when the player is idle, so
                    // a video already started from the intent URL is not restarted.
                    if (!TextUtils.isEmpty(playUrl) && !video_player.isInPlayingState()) {
                        Log.e("怎么还在", "怎么还在");
                        video_player.setUp(playUrl, true, "");
                        video_player.startPlayLogic();
                    }
                    ReportActionUtils.reportNewDetail(tabId, contentType, live_id, "进入观看");

                    String createById = json.getData().getCreateById();
                    // The follow button is hidden when the item has no creator id or the creator
                    // is the logged-in user; the author name is shown either way.
                    if (TextUtils.isEmpty(createById) || createById.equals(LoginKeyUtil.getBizUserId())) {
                        btn_follow.setVisibility(View.INVISIBLE);
                        text_source.setText(json.getData().getCreateUser());
                        createUserName = json.getData().getCreateUser();
                    } else {
                        btn_follow.setVisibility(View.VISIBLE);
                        text_source.setText(json.getData().getCreateUser());
                        createUserName = json.getData().getCreateUser();
                    }
                    // The publish time is formatted once for createDate and again for the text
                    // under the author name.
                    createDate = DateUtil.getTimestampString(json.getData().getPublishTime());
                    text_fans_volume.setText(DateUtil.getTimestampString(json.getData().getPublishTime()));
                    if (1 == json.getData().getFollowedByMe()) {
                        btn_follow.setText("已关注");
                        isFoll = 1;
                    } else {
                        isFoll = 0;
                        btn_follow.setText("关注");
                    }
                    if (json.getData().getIsAgreeByMe() == 1) {
                        zan.setImageResource(R.mipmap.a_j);
                        image_zan.setImageResource(R.mipmap.a_j);
                    } else {
                        zan.setImageResource(R.mipmap.a_g);
                        image_zan.setImageResource(R.mipmap.a_g);
                    }
                    if(json.getData().getIsCollection()==0){
                        image_collect.setSelected(false);
                    }else{
                        image_collect.setSelected(true);
                    }
                    if ("null".equals(json.getData().getIdentifyInfo()) || TextUtils.isEmpty(json.getData().getIdentifyInfo())) {
                        img_v.setVisibility(View.GONE);
                    } else {
                        img_v.setVisibility(View.VISIBLE);
                    }
                    // With no contentBehavior the like count shows "0"; the tap handlers parse
                    // this text back as a number.
                    refreshAgree(json.getData().getContentBehavior() != null ? json.getData().getContentBehavior().getAgreeWithCount() + "" : "0");

                    refreshUserInfo(json);
                    // Both requests run after the detail. Whichever finishes second decides the
                    // final order of homeNews through the merge rules in each callback.
                    findRecommend(live_id);
                    loadComments(live_id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String error) {

            }
        };
        // A tabId equal to "3", ignoring case, picks httpGetActyNews; every other value, including
        // null, uses httpGetNews.
        if ("3".equalsIgnoreCase(tabId)) {
            httpProxy.httpGetActyNews(live_id, response);
        } else {
            httpProxy.httpGetNews(live_id, response);
        }
    }

    /**
     * Falls back to the data source icon when the creator photo is empty, and keeps the chosen URL
     * in userIcon.
     */
    private void refreshUserInfo(NewDetail json) {
        String createUserPhoto = json.getData().getCreateUserPhoto();
        if (TextUtils.isEmpty(createUserPhoto)) {
            createUserPhoto = json.getData().getDataSourceIcon();
        }
        userIcon = createUserPhoto;
        Glide.with(image_portrait.getContext()).load(UriUtil.checkUri(createUserPhoto)).into(image_portrait);
    }

    private void initLike() {
        BitmapProvider.Builder builder;
        builder = new BitmapProvider.Builder(this);
        // The burst draws from 9 emoji images, 10 digit images in 0 to 9 order for the tap count,
        // and 3 level word images.
        builder.setDrawableArray(new int[]{R.mipmap.emoji_1, R.mipmap.emoji_2, R.mipmap.emoji_8, R.mipmap.emoji_10, R.mipmap.emoji_11, R.mipmap.emoji_18, R.mipmap.emoji_21, R.mipmap.emoji_24, R.mipmap.emoji_28});
        builder.setNumberDrawableArray(new int[]{R.mipmap.multi_digg_num_0, R.mipmap.multi_digg_num_1, R.mipmap.multi_digg_num_2, R.mipmap.multi_digg_num_3, R.mipmap.multi_digg_num_4, R.mipmap.multi_digg_num_5, R.mipmap.multi_digg_num_6, R.mipmap.multi_digg_num_7, R.mipmap.multi_digg_num_8, R.mipmap.multi_digg_num_9});
        builder.setLevelDrawableArray(new int[]{R.mipmap.multi_digg_word_level_1, R.mipmap.multi_digg_word_level_2, R.mipmap.multi_digg_word_level_3});

        superLikeProvider = builder.build();
        super_like_layout_comment.setProvider(superLikeProvider);
    }

    /**
     * Reads the publish time from newDetail, so it needs a loaded detail, and binds
     * text_fans_volume and btn_follow again from the layout.
     */
    private void refreshFansTitle(LiveDetail json) {
        text_source.setText(json.getLiveUnit());
        text_fans_volume =  findViewById(R.id.text_fans_volume);
        btn_follow =  findViewById(R.id.btn_follow);

        text_fans_volume.setText(DateUtil.getTimestampString(newDetail.getData().getPublishTime()));
    }

    /**
     * The only writer of zan_count, whose text the like handlers read back as the current count.
     */
    private void refreshAgree(String zan_count_num) {

        zan_count.setText(zan_count_num + "");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the player with the activity; onResume resumes it.
        video_player.onVideoPause();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In landscape the bottom bar and the author bar are hidden and the player fills the
        // parent.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            bottom_bar.setVisibility(View.GONE);
            icon_tilte.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.MATCH_PARENT);
            video_player.setLayoutParams(lp);
        } else {
            bottom_bar.setVisibility(View.VISIBLE);
            icon_tilte.setVisibility(View.VISIBLE);
            // In portrait the player height is 9/16 of the screen width, in integer math: a
            // 1080-pixel width gives 9720 / 16 = 607.
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                    9 * CommonUtil.getScreenWidth(this) / 16);
            video_player.setLayoutParams(lp);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        video_player.onVideoResume();
        // Resuming, including the first resume after onCreate, fetches recommends again, so
        // homeNews is rebuilt each time the screen returns.
        findRecommend(newId);
    }

    @Override
    public void onBackPressed() {
        // In landscape, back only performs a click on the fullscreen button and returns, without
        // leaving the screen.
        if (orientationUtils.getScreenType() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            video_player.getFullscreenButton().performClick();
            return;
        }
        // The callback is cleared before every video is released, so no player callback runs into
        // this closing activity.
        video_player.setVideoAllCallBack(null);
        GSYVideoManager.releaseAllVideos();

        if (isTransition && Build.VERSION.SDK_INT >= 21) {
            super.onBackPressed();

        } else {
            // Otherwise the screen finishes 500 ms later with a fade in and fade out transition.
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
