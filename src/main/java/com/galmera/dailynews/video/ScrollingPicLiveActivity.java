/*
 * Runs a full-screen page for one live or replayed stream: it reads the content ID, title, URL,
 * modality, liveType and two chat room IDs from the Intent, builds a three-tab pager of
 * LiveFragment, and asks the server for the stream detail. When the detail arrives, loadDetail
 * picks the stream URL, starts the GSY player if it isn't already playing, signs in to JMessage
 * and enters two chat rooms. Messages from the room that isn't the article room reach
 * onEventMainThread and are drawn as scrolling danmaku over the header. Comments typed in the
 * bottom dialog go to the chat room and the server, and are added to the second tab. url,
 * imRoomIdl and articleImRoomIdl are shared across these steps; the long room IDs stay 0 until the
 * detail has loaded.
 */
package com.galmera.dailynews.video;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.im.android.api.ChatRoomManager;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.event.ChatRoomMessageEvent;
import cn.jpush.im.android.api.model.ChatRoomInfo;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.CountUtil;
import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.GlideUtil;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.TDevice;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.http.ResponsStringData;
import com.ellalin.message.MessageUtil;
import com.ellalin.ui.BasicActivity;
import com.ellalin.widget.dialog.BottomDialog;
import com.ellalin.widget.popmenu.utils.DensityUtils;
import com.ellalin.widget.pulltorefresh.PullToRefreshBase;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.utils.ContextUtil;
import com.galmera.dailynews.R;
import com.galmera.dailynews.adapter.LivePagerAdapter;
import com.galmera.dailynews.presenter.CommonPresenter;
import com.galmera.dailynews.ui.ydmain.BizEntity.Colum;
import com.galmera.dailynews.util.NetWorkUtil;
import com.galmera.dailynews.util.StringUtils;
import com.galmera.dailynews.video.entity.LiveEntity;
import com.galmera.dailynews.view.uiStandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.wasabeef.glide.transformations.BlurTransformation;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the pull-to-refresh listener, but its two handlers only check the network and step
 * the page counter; they load no data.
 */
public class ScrollingPicLiveActivity extends BasicActivity implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {

    private uiStandardGSYVideoPlayer video_player;
    private TextView text_title;
    private RelativeLayout ll_head;

    private ImageView image_zan, image_share;
    private TabLayout tab_layout;
    private ViewPager view_pager;
    /**
     * Scratch holder that is overwritten each time a tab's custom view is styled; it holds nothing
     * between calls.
     */
    ViewHolder holder;
    private LinearLayout ll_remark;
    private TextView txt_zhankai, txt_renqi, txt_remark, txt_date;
    private BottomDialog bottomDialog;
    private EditText bottom_bar_edit_text;
    private TextView btn_release;
    private View bottom_bar_editable_ex;

    private CommonPresenter commonPresenter;
    private ArrayList<LiveFragment> fragments;
    private LivePagerAdapter adapter;
    private ArrayList<Colum> colums;

    /**
     * Content ID used for the detail request, the click count, likes, comments and the share link.
     */
    private String newId;
    private String title;
    /**
     * Starts as the Intent's URL, which the cover and blurred background load when modality isn't
     * 0; loadDetail later replaces it with the stream address that onResume and playback use.
     */
    private String url;
    private ImageView img_cover;
    private ImageView img_cover_bg;
    /**
     * The String room IDs come from the Intent and are used only to leave the rooms in onDestroy;
     * the long forms below come from the server detail and are used to enter rooms, send and
     * filter.
     */
    private String imRoomId;
    private String articleImRoomId;
    /**
     * Stays 0 until loadDetail parses a non-empty article room ID, so before that no message is
     * filtered out as belonging to the article room.
     */
    private long articleImRoomIdl;
    private long imRoomIdl;
    LinearLayout layout_comment;
    private LiveEntity newDetail;
    private LinearLayout ll_living;
    DanmakuView danmakuView;
    DanmakuContext danmakuContext;
    /**
     * Returns an empty Danmakus, so the view starts with no items and every danmaku on screen
     * comes from addDanmaku.
     */
    private BaseDanmakuParser parser = new BaseDanmakuParser() {

        @Override
        protected IDanmakus parse() {
            return new Danmakus();
        }
    };
    /**
     * Set to true once the danmaku view reports it is prepared and has been started.
     */
    boolean showDanmaku;
    private int liveType;
    private int modality;
    private int pageTotal;
    /**
     * Page counter starting at 1; onPullUpToRefresh raises it by one per pull until it reaches
     * pageTotal.
     */
    private int pageCount = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isSwipe = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_scrolling);
        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // These Intent values are read before initView because it uses title, url, modality and
        // liveType to set up the header.
        newId = getIntent().getStringExtra("ID");
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        // modality and liveType both default to 1 when the extra is missing.
        modality = getIntent().getIntExtra("modality", 1);
        imRoomId = getIntent().getStringExtra("imRoomId");
        articleImRoomId = getIntent().getStringExtra("articleImRoomId");
        liveType = getIntent().getIntExtra("liveType", 1);
        // Modality 0 clears the URL, so no cover is loaded and onResume plays nothing until
        // loadDetail supplies a stream address.
        if (modality == 0) {
            url = "";
        }
        commonPresenter = new CommonPresenter();
        // initView must run first because it creates the adapter, fragment list and TabLayout that
        // loadColumn fills; initDialog must run before any comment tap, since showBottomDialog
        // uses the dialog it builds.
        initView();
        loadColumn();//初始化加载的栏目
        initDialog();
        initViewEvent();
        loadDetail(newId);
        // Reports one view of this content to the server each time the page is created.
        commonPresenter.liveClickCount(newId);
        // Registers so JMessage delivers ChatRoomMessageEvent to onEventMainThread; it is
        // unregistered at the end of onDestroy.
        JMessageClient.registerEventReceiver(this);

    }

    @Override
    protected void onPause() {
        if (video_player != null)
            video_player.onVideoPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Every resume sets the player up again from url and restarts it, so coming back to the
        // page resumes the stream without seeking.
        if (video_player != null && !TextUtils.isEmpty(url)) {
            video_player.setUp(url, true, "");
            video_player.startPlayLogic();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaves both rooms by the IDs passed in the Intent; Long.parseLong throws if a non-empty
        // ID isn't a plain decimal number, so these extras must be numeric.
        if (!StringUtils.isEmpty(imRoomId)) {
            ChatRoomManager.leaveChatRoom(Long.parseLong(imRoomId), new BasicCallback() {
                @Override
                public void gotResult(int i, String s) {

                }
            });
        }
        if (!StringUtils.isEmpty(articleImRoomId)) {
            ChatRoomManager.leaveChatRoom(Long.parseLong(articleImRoomId), new BasicCallback() {
                @Override
                public void gotResult(int i, String s) {

                }
            });
        }
        JMessageClient.unRegisterEventReceiver(this);
    }

    /**
     * Wraps a tab's custom view; a null view leaves tab_item_text null, which the tab listeners
     * check before styling.
     */
    class ViewHolder {
        TextView tab_item_text;

        ViewHolder(View view) {
            if (view != null) {
                tab_item_text = (TextView) view.findViewById(R.id.tab_item_text);
            }
        }
    }

    private void initView() {
        findViewById(R.id.image_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        colums = new ArrayList<>();
        tab_layout = (TabLayout) findViewById(R.id.tab_layout);
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        fragments = new ArrayList<>();
        adapter = new LivePagerAdapter(getSupportFragmentManager(), fragments, colums);
        // With autoRefresh set to true, the TabLayout rebuilds its tabs from the adapter whenever
        // notifyDataSetChanged is called, which initColoumFragment relies on.
        tab_layout.setupWithViewPager(view_pager, true);
        view_pager.setAdapter(adapter);
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                holder = new ViewHolder(tab.getCustomView());
                if (holder.tab_item_text != null) {
                    holder.tab_item_text.setSelected(true);
                    holder.tab_item_text.setTextSize(getResources().getDimensionPixelSize(R.dimen.textsiz_7));
                    holder.tab_item_text.getPaint().setFakeBoldText(true);
                    holder.tab_item_text.setTextColor(getResources().getColor(R.color.tab_font_color_select));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                holder = new ViewHolder(tab.getCustomView());
                if (holder.tab_item_text != null) {
                    holder.tab_item_text.setSelected(false);
                    holder.tab_item_text.setTextSize(getResources().getDimensionPixelSize(R.dimen.textsiz_6));
                    holder.tab_item_text.getPaint().setFakeBoldText(false);
                    holder.tab_item_text.setTextColor(getResources().getColor(R.color.tab_font_color));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        image_zan = (ImageView) findViewById(R.id.image_zan);
        // The like button starts hidden, so zanClick runs only if something shows it later.
        image_zan.setVisibility(View.GONE);
        image_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zanClick(v);
            }
        });
        image_share = (ImageView) findViewById(R.id.image_share);
        image_share.setVisibility(View.VISIBLE);
        image_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSharedDlg();
            }
        });
        layout_comment = (LinearLayout) findViewById(R.id.layout_comment);

        ll_living = (LinearLayout) findViewById(R.id.ll_living);
        //视频任务内容
        video_player = (uiStandardGSYVideoPlayer) findViewById(R.id.video_player);
        // Turns off the player's touch gestures; the fullscreen button opens the player in window
        // fullscreen, and onBackPressed leaves that mode first.
        video_player.setIsTouchWiget(false);
        video_player.showRotate();
        video_player.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                video_player.startWindowFullscreen(ScrollingPicLiveActivity.this, true, true);
            }
        });
        // Only liveType 1, the default, hides the progress bar.
        if (liveType == 1) {
            video_player.hideProgress();
        }
        text_title = (TextView) findViewById(R.id.text_title);
        ll_head = (RelativeLayout) findViewById(R.id.ll_head);

        ll_remark = (LinearLayout) findViewById(R.id.ll_remark);
        txt_zhankai = (TextView) findViewById(R.id.txt_zhankai);

        txt_renqi = (TextView) findViewById(R.id.txt_renqi);
        txt_remark = (TextView) findViewById(R.id.txt_remark);
        txt_date = (TextView) findViewById(R.id.txt_date);
        img_cover = (ImageView) findViewById(R.id.img_cover);
        img_cover_bg = (ImageView) findViewById(R.id.img_cover_bg);

        // The danmaku view is made in code and prepared with the empty parser; its prepared
        // callback starts it, and it is attached to the header only after the delayed post below.
        danmakuView = new DanmakuView(ContextUtil.getContext());
        danmakuView.setVisibility(View.VISIBLE);

        danmakuView.enableDanmakuDrawingCache(true);
        danmakuView.setCallback(new DrawHandler.Callback() {
            @Override
            public void prepared() {
                showDanmaku = true;
                danmakuView.start();
            }

            @Override
            public void updateTimer(DanmakuTimer timer) {

            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {
            }

            @Override
            public void drawingFinished() {

            }
        });
        danmakuContext = DanmakuContext.create();
        danmakuContext.setScrollSpeedFactor(1.0f);
        danmakuView.prepare(parser, danmakuContext);

        text_title.setText(title);
        // Modality 0 shows the video player; any other modality shows the cover and a blurred copy
        // of it from url, and hides the player and the live badge.
        if (modality == 0) {
            img_cover.setVisibility(View.GONE);
            img_cover_bg.setVisibility(View.GONE);
            video_player.setVisibility(View.VISIBLE);
        } else {
            img_cover.setVisibility(View.VISIBLE);
            img_cover_bg.setVisibility(View.VISIBLE);
            GlideUtil.with(url, img_cover);
            // BlurTransformation(25, 3) blurs with radius 25 after shrinking the image by a factor
            // of 3, which makes the blur cheaper to compute.
            Glide.with(img_cover_bg.getContext()).load(url).apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3))).into(img_cover_bg);
            video_player.setVisibility(View.GONE);
            ll_living.setVisibility(View.GONE);
        }
        // Adding the danmaku view 100 ms later lets the header finish its first layout pass before
        // the overlay is put on top.
        ll_head.postDelayed(new Runnable() {
            @Override
            public void run() {
                ll_head.addView(danmakuView);
            }
        }, 100);
    }

    /**
     * Sends the like request first and then toggles the local flag and icon at once without
     * waiting for the reply: 0 becomes 1 and the icon is selected, any other value becomes 0 and
     * the icon is cleared.
     */
    private void zanClick(View view) {
        commonPresenter.clickZan(newId, "1");
        if (newDetail.getIsAgreeByMe() == 0) {
            newDetail.setIsAgreeByMe(1);
            image_zan.setSelected(true);
        } else {
            newDetail.setIsAgreeByMe(0);
            image_zan.setSelected(false);
        }
    }

    /**
     * Builds three fixed columns with IDs "1", "2" and "3"; the first carries the article room ID
     * and the second the chat room ID. checkComment depends on this order because it adds sent
     * comments to fragments.get(1).
     */
    private void loadColumn() {
        Colum c = new Colum();
        c.setName("直播间");
        c.setId("1");
        c.setMannerId(articleImRoomId);
        colums.add(c);
        c = new Colum();
        c.setName("聊天室");
        c.setId("2");
        c.setMannerId(imRoomId);
        colums.add(c);
        c = new Colum();
        c.setName("活动区");
        c.setId("3");
        colums.add(c);
        initColoumFragment(colums);

    }

    /**
     * Replaces every fragment, tells the adapter so the TabLayout rebuilds one tab per column,
     * then gives each tab a custom title view. getTabAt(i) must not return null, so the tab count
     * has to match colums.size() at this point.
     */
    private void initColoumFragment(ArrayList<Colum> colums) {
        fragments.clear();
        LiveFragment articleListFragment;
        for (Colum colum : colums) {
            articleListFragment = LiveFragment.newInstance(colum.getName(), colum.getId(), newId, colum.getMannerId());
            fragments.add(articleListFragment);
        }
        adapter.notifyDataSetChanged();
        if (tab_layout.getTabCount() > 0) {
            // Tab 0 is selected 100 ms later, after the rebuilt tabs are laid out, so
            // onTabSelected styles it again once the custom views exist.
            tab_layout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tab_layout.getTabAt(0).select();
                }
            }, 100);
        }
        for (int i = 0; i < colums.size(); i++) {
            TabLayout.Tab tab = tab_layout.getTabAt(i);
            tab.setCustomView(R.layout.item_service_title_layout);
            holder = new ViewHolder(tab.getCustomView());
            holder.tab_item_text.setText(String.valueOf(colums.get(i).getName()));
            holder.tab_item_text.setTextColor(getResources().getColor(R.color.tab_font_color));
            // The first tab gets the selected style at once so it looks right before the delayed
            // select runs; the others get the normal style.
            if (i == 0) {
                holder.tab_item_text.setSelected(true);
                holder.tab_item_text.setTextSize(getResources().getDimensionPixelSize(R.dimen.textsiz_7));
                holder.tab_item_text.getPaint().setFakeBoldText(true);
                holder.tab_item_text.setTextColor(getResources().getColor(R.color.tab_font_color_select));
            } else {
                holder.tab_item_text.setSelected(false);
                holder.tab_item_text.setTextSize(getResources().getDimensionPixelSize(R.dimen.textsiz_6));
                holder.tab_item_text.getPaint().setFakeBoldText(false);
                holder.tab_item_text.setTextColor(getResources().getColor(R.color.tab_font_color));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to the Umeng share SDK so a share that opened another app can
        // finish its callback.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds the share text from the stream name: HTML is turned into text, all whitespace is
     * removed, and the result is cut to 50 characters. For example, "<p>Night  match\nlive</p>"
     * becomes "Nightmatchlive". Without a loaded detail nothing is shared.
     */
    private void showSharedDlg() {
        if (newDetail == null) {
            return;
        }
        String content = "";
        if (null != newDetail) {
            content = newDetail.getStreamName();
            if (TextUtils.isEmpty(content)) {
                content = "";
            } else {
                content = StringUtils.Html2Text(content);
                // The pattern also matches empty strings, but replacing those with "" changes
                // nothing, so the net effect is that every run of whitespace is removed.
                Pattern p = Pattern.compile("\\s*|\t|\r|\n");
                Matcher m = p.matcher(content);
                content = m.replaceAll("");
                if (content.length() > 50) {
                    content = content.substring(0, 50);
                }
            }
            // The share link is built from the content ID, the current business user ID and the
            // modality.
            initSharedDlg(this.newId, "1", newDetail.getTitle(),
                    content,
                    "",
                    String.format("http://news.example/gl_html/hotnews/code/shareVideo.html?id=%s&userId=%s&modality=%s", newId,
                            LoginKeyUtil.getBizUserId(), modality + ""));
        }
    }

    private void initViewEvent() {
        // Toggles the summary panel: the label switches between expand and collapse, and the arrow
        // on its right is swapped and given 44 by 44 pixel bounds, which setCompoundDrawables
        // needs because it draws nothing without bounds.
        txt_zhankai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ll_remark.getVisibility() == View.VISIBLE) {
                    txt_zhankai.setText("展开简介");
                    Drawable drawable = getResources().getDrawable(R.mipmap.zhankai);
                    drawable.setBounds(0, 0, 44, 44);//第一0是距左边距离，第二0是距上边距离，44分别是长宽
                    txt_zhankai.setCompoundDrawables(null, null, drawable, null);//只放右边
                    ll_remark.setVisibility(View.GONE);
                } else {
                    txt_zhankai.setText("收起简介");
                    Drawable drawable = getResources().getDrawable(R.mipmap.shouqi);
                    drawable.setBounds(0, 0, 44, 44);//第一0是距左边距离，第二0是距上边距离，44分别是长宽
                    txt_zhankai.setCompoundDrawables(null, null, drawable, null);//只放右边
                    ll_remark.setVisibility(View.VISIBLE);
                }
            }
        });
        layout_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomDialog("跟大家聊聊");
            }
        });
    }

    /**
     * Builds the comment dialog only once; the null check keeps repeated calls from inflating a
     * second view or replacing the listener.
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
                public void onDismiss(DialogInterface dialog) {
                }
            });
        }
    }

    /**
     * A hint equal to "添加评论" leaves the layout's own hint unchanged; any other hint is shown with
     * a trailing space.
     */
    public void showBottomDialog(String hintStr) {
        bottomDialog.show();
        if (!"添加评论".equals(hintStr)) {
            bottom_bar_edit_text.setHint(hintStr + " ");
        }
        // The keyboard is asked for 50 ms later so the dialog window is attached and the EditText
        // can take focus first.
        bottom_bar_editable_ex.postDelayed(new Runnable() {
            @Override
            public void run() {
                TDevice.showSoftKeyboard(bottom_bar_edit_text);
            }
        }, 50);
    }

    /**
     * Checks run in this order: the user must be logged in, must have a user name that is neither
     * empty nor the literal "null", and must have typed non-blank text. Each failed check stops
     * before anything is sent.
     */
    private void checkComment() {
        if (!LoginKeyUtil.isLogin()) {
            UiNavigateUtil.toastLoginActivity(this);
            return;
        }
        if (TextUtils.isEmpty(LoginKeyUtil.getUserName()) || "null".equals(LoginKeyUtil.getUserName())) {//填写用户名后才能发送消息
            ToastUtil.show("亲，请先设置您的用户名哟~");
            UiNavigateUtil.startProfileActivity(this);
            return;
        }
        if (bottom_bar_edit_text == null) {
            return;
        }
        String comment = bottom_bar_edit_text.getText().toString().trim();
        if (TextUtils.isEmpty(comment)) {
            ToastUtil.show("说点什么呢？");
            return;
        }
        // Uses the long room ID set by loadDetail; if no chat room conversation exists for it,
        // nothing goes to the room, but the comment is still sent to the server and shown locally.
        Conversation conversation = JMessageClient.getChatRoomConversation(imRoomIdl);
        if (null != conversation) {
            // The text is wrapped as JSON so jsonToString on the receiving side can unwrap it; for
            // example, hi is sent as {"content":"hi"}.
            String content = new JSONObject(Collections.singletonMap("content", comment)).toString();
            JMessageClient.sendMessage(conversation.createSendTextMessage(content));
        }
        sendMessageByService(newId, comment);//入库
        // Adds the comment to the chat tab directly, because onEventMainThread only receives
        // messages from others and would not show this one.
        fragments.get(1).addMsg(comment);
        dismissBottomDialog();
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * Posts the comment to the server; success shows a sent-and-under-review toast, failure shows
     * the server's error text, and a null content ID shows a toast without sending anything.
     */
    public void sendMessageByService(String coreContentId, String comment) {
        HashMap<String, String> ps = new HashMap<>();
        if (null != coreContentId) {
            ps.put("coreContentId", coreContentId);
            ps.put("commentContent", comment);
            ResponsStringData responsStringData = new ResponsStringData() {
                @Override
                public void success(String result) {
                    Toast.makeText(ScrollingPicLiveActivity.this, "发送成功！审核中", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void failure(String error) {
                    Toast.makeText(ScrollingPicLiveActivity.this, error + "", Toast.LENGTH_SHORT).show();
                }
            };
            httpProxy.liveComment(ps, responsStringData);
        } else {
            Toast.makeText(ScrollingPicLiveActivity.this, "coreContentI=null", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Closes the keyboard and clears the text before dismissing, so the next time the dialog opens
     * it starts empty.
     */
    public void dismissBottomDialog() {
        TDevice.closeKeyboard(bottom_bar_edit_text);
        bottom_bar_edit_text.setText("");
        bottomDialog.dismiss();
    }

    /**
     * Requests the stream detail; on success it fills the summary, date and view count, sets the
     * like icon, picks the stream URL and joins the chat rooms. Any exception while parsing or
     * after it is caught and printed, which stops the rest of this setup.
     */
    private void loadDetail(String id) {
        ResponsStringData responsStringData = new ResponsStringData() {
            @Override
            public void success(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getJSONObject("data") == null) {
                        ToastUtil.show(jsonObject.getString("message"));
                        return;
                    }
                    LiveEntity detail = new Gson().fromJson(jsonObject.getJSONObject("data").toString(), new TypeToken<LiveEntity>() {
                    }.getType());
                    newDetail = detail;
                    txt_remark.setText(detail.getRemarks());
                    txt_date.setText(DateUtil.getTimestampString(detail.getUpdateDate()));
                    txt_renqi.setText(CountUtil.judge(detail.getClickCount()));


                    if (newDetail.getIsAgreeByMe() == 1) {
                        image_zan.setSelected(true);
                    } else {
                        image_zan.setSelected(false);
                    }

                    //根据为直播还是回放 获取直播地址或者回放地址
                    try {
                        // Status 1 plays the m3u8 live address; any other status plays the first
                        // entry of the comma-separated replay list, for example "a.m3u8,b.m3u8"
                        // gives "a.m3u8". If that lookup throws, for instance because the list is
                        // null, it falls back to the m3u8 address.
                        if (detail.getStatus() == 1) {
                            url = (detail.getM3u8Url());
                        } else {
                            url = detail.getBackUrl().split(",")[0];
                        }
                    } catch (Exception e) {
                        url = (detail.getM3u8Url());
                    }
                    // Playback starts here only if the player isn't already playing, so a stream
                    // that onResume already started is not restarted.
                    if (!TextUtils.isEmpty(url) && !video_player.isInPlayingState()) {
                        video_player.setUp(url, true, "");
                        video_player.startPlayLogic();
                    }

                    // The long room IDs are set here, before the JMessage login below, because the
                    // login callbacks enter the rooms by these values.
                    if (!StringUtils.isEmpty(detail.getImRoomId())) {
                        imRoomIdl = Long.parseLong(detail.getImRoomId());
                    }
                    if (!StringUtils.isEmpty(detail.getArticleImRoomId())) {
                        articleImRoomIdl = Long.parseLong(detail.getArticleImRoomId());
                    }
                    // Guests are registered with the device ID as both user name and password, and
                    // then logged in whatever the register result is, so a device that was already
                    // registered still gets in. For each room, the leave call is issued before the
                    // enter call.
                    if (!LoginKeyUtil.isLogin()) {//登录聊天室
                        final String deviceId = MessageUtil.getDeviceId(ScrollingPicLiveActivity.this);
                        JMessageClient.register(deviceId, deviceId, new BasicCallback() {
                            @Override
                            public void gotResult(int i, String s) {
                                JMessageClient.login(deviceId, deviceId, new BasicCallback() {
                                    @Override
                                    public void gotResult(int i, String s) {
                                        ChatRoomManager.leaveChatRoom(imRoomIdl, new BasicCallback() {
                                            @Override
                                            public void gotResult(int i, String s) {

                                            }
                                        });
                                        ChatRoomManager.leaveChatRoom(articleImRoomIdl, new BasicCallback() {
                                            @Override
                                            public void gotResult(int i, String s) {
                                            }
                                        });
                                        ChatRoomManager.enterChatRoom(imRoomIdl, new RequestCallback<Conversation>() {
                                            @Override
                                            public void gotResult(int i, String s, Conversation conversation) {

                                            }
                                        });
                                        ChatRoomManager.enterChatRoom(articleImRoomIdl, new RequestCallback<Conversation>() {
                                            @Override
                                            public void gotResult(int i, String s, Conversation conversation) {
                                            }
                                        });
                                    }
                                });
                            }
                        });
                    } else {
                        // Logged-in users sign in to JMessage with their business user ID with the
                        // hyphens removed, used as both user name and password, and then each room
                        // is left and entered again in the same order as for guests.
                        JMessageClient.login(LoginKeyUtil.getBizUserId().replace("-", ""), LoginKeyUtil.getBizUserId().replace("-", ""), new BasicCallback() {
                            @Override
                            public void gotResult(int i, String s) {
                                ChatRoomManager.leaveChatRoom(imRoomIdl, new BasicCallback() {
                                    @Override
                                    public void gotResult(int i, String s) {

                                    }
                                });
                                ChatRoomManager.enterChatRoom(imRoomIdl, new RequestCallback<Conversation>() {
                                    @Override
                                    public void gotResult(int i, String s, Conversation conversation) {

                                    }
                                });
                                ChatRoomManager.leaveChatRoom(articleImRoomIdl, new BasicCallback() {
                                    @Override
                                    public void gotResult(int i, String s) {
                                    }
                                });
                                ChatRoomManager.enterChatRoom(articleImRoomIdl, new RequestCallback<Conversation>() {
                                    @Override
                                    public void gotResult(int i, String s, Conversation conversation) {
                                    }
                                });
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String error) {
            }
        };
        httpProxy.getLiveDetail(id, responsStringData);
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Pulling down only checks the network and ends the refresh when offline; it does not
        // reload anything.
        NetWorkUtil.NetworkType type = NetWorkUtil.getNetStatus(this);
        if (type == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            refreshView.onRefreshComplete();
            return;
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        NetWorkUtil.NetworkType type = NetWorkUtil.getNetStatus(this);
        if (type == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            refreshView.onRefreshComplete();
            return;
        }
        // When pageCount has reached pageTotal, the pull ends with an all-loaded toast; otherwise
        // the page counter moves up by one.
        if (pageCount >= pageTotal) {
            ToastUtil.show("已加载全部内容");
            refreshView.onRefreshComplete();
            return;
        }
        if (pageCount < pageTotal) {
            pageCount++;
        }
    }

    /**
     * Makes a right-to-left scrolling item with white 16 sp text, timed at the view's current time
     * so it starts moving at once; live items get a green border.
     */
    private void addDanmaku(String s, boolean islive) {
        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        danmaku.text = s;
        danmaku.padding = 5;
        danmaku.textSize = DensityUtils.sp2px(16);
        danmaku.textColor = Color.WHITE;
        danmaku.setTime(danmakuView.getCurrentTime());
        if (islive) {
            danmaku.borderColor = Color.GREEN;
        }
        danmakuView.addDanmaku(danmaku);

    }

    /**
     * JMessage calls this by its name on the main thread for every chat room message batch it
     * delivers while this activity is registered.
     */
    public void onEventMainThread(ChatRoomMessageEvent event) {
        List<Message> msgs = event.getMessages();
        for (Message msg : msgs) {
            // 跳过文稿聊天室的消息
            if (msg.getTargetInfo() instanceof ChatRoomInfo
                    && ((ChatRoomInfo) msg.getTargetInfo()).getRoomID() == articleImRoomIdl) {
                continue;
            }
            // Only text messages that DateUtil.getIsOneMinite accepts by creation time are shown,
            // and only after the danmaku view is prepared; anything that arrives earlier is
            // dropped, not queued.
            if (DateUtil.getIsOneMinite(msg.getCreateTime()) && msg.getContent() instanceof TextContent) {
                if (danmakuView.isPrepared()) {
                    addDanmaku(jsonToString(((TextContent) msg.getContent()).getText()), false);
                }
            }
        }
    }

    /**
     * Returns the "content" field of the sent JSON; text that isn't valid JSON, or that has no
     * such field, returns an empty string.
     */
    public String jsonToString(String json) {
        JSONObject jb = null;
        try {
            jb = new JSONObject(json);
            return jb.getString("content");
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public void onBackPressed() {
        // If the player is in window fullscreen, Back only leaves fullscreen and the activity
        // stays open.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }
}
