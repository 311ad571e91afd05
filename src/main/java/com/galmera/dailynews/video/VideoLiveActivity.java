/*
 * Plays a live video stream and shows two tabs: a paged list of related articles, and a comment
 * feed backed by a JMessage chat room. onCreate reads the "ID" extra, builds the views, the
 * comment dialog and the click handlers, then requests the live detail and page 1 of articles, and
 * registers for chat events. When the detail arrives, loadDetail sets roomID, starts playback,
 * leaves and re-enters the chat room, and logs in as either the device or the signed-in user. The
 * comments list is shared by checkComment, which appends the user's own text, and
 * onEventMainThread, which appends incoming room messages. Article paging is driven by the
 * pull-to-refresh callbacks through pageCount and pageTotal.
 */
package com.galmera.dailynews.video;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.im.android.api.ChatRoomManager;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.event.ChatRoomMessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.CountUtil;
import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.TDevice;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.http.ResponsJsonObjectData;
import com.ellalin.http.ResponsStringData;
import com.ellalin.message.MessageUtil;
import com.ellalin.ui.BasicActivity;
import com.ellalin.widget.dialog.BottomDialog;
import com.ellalin.widget.pulltorefresh.PullToRefreshBase;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.umeng.socialize.utils.ContextUtil;
import com.galmera.dailynews.R;
import com.galmera.dailynews.adapter.CommentListAdapter;
import com.galmera.dailynews.adapter.VideoLiveAdapter;
import com.galmera.dailynews.live.entity.LiveVideoCommentBean;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;
import com.galmera.dailynews.util.NetWorkUtil;
import com.galmera.dailynews.video.entity.LiveArticleEntity;
import com.galmera.dailynews.video.entity.LiveEntity;
import com.galmera.dailynews.view.uiStandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import master.flame.danmaku.ui.widget.DanmakuView;

import org.json.JSONObject;

/**
 * Serves as the refresh listener for both lists, but only the article list has pulling enabled, so
 * in practice the callbacks below come from that list.
 */
public class VideoLiveActivity extends BasicActivity implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {

    private TextView txt_zhankai;
    private TextView txt_renqi;
    private TextView txt_remark;
    private TextView txt_date;
    /**
     * Holds the parsed detail from loadDetail and stays null until that request succeeds and
     * parses.
     */
    private LiveEntity newDetail;
    /**
     * Holds the live id from the launching intent; it is sent to getLiveDetail and, in getRoomId,
     * as "liveInfoId".
     */
    private String newId;
    private LinearLayout ll_remark;
    private TextView text_program_frag;
    private TextView text_hudong_frag;
    private TextView text_huodong_frag;
    private RelativeLayout rl_program;
    private RelativeLayout rl_program_comment;
    private View line_program;
    private View line_hudong;
    private View line_huodong;
    private PullToRefreshRecyclerView recyclerView_program_hour;
    private PullToRefreshRecyclerView recycle_program_comment;
    private RelativeLayout rl_no_content_hudong;
    private VideoLiveAdapter articleAdapter;
    private CommentListAdapter commentListAdapter;
    /**
     * Backing list for articleAdapter; getLiveArticle empties it for page 1 and appends rows for
     * every page.
     */
    List<HomeMultiItemEntity> articles;
    /**
     * Backing list for commentListAdapter; local sends and received room messages are appended,
     * and nothing in this class removes entries.
     */
    List<HomeMultiItemEntity> comments;
    private List<HomeMultiItemEntity> homeNews;
    LinearLayout layout_comment;
    /**
     * Last page that loaded successfully. It starts at 1 while pageTotal starts at 0, so a pull-up
     * before the first response hits the "all loaded" branch.
     */
    private int pageCount = 1;
    /**
     * Set from data.total of the article response and compared against pageCount as the last page
     * number.
     */
    private int pageTotal;
    private uiStandardGSYVideoPlayer video_player;
    private String title;
    private String url;
    /**
     * Chat room id; it stays 0 until loadDetail or getRoomId succeeds, yet checkComment and
     * onDestroy use whatever value it holds.
     */
    private long roomID;
    private EditText bottom_bar_edit_text;
    /**
     * Built once in initDialog; showBottomDialog and dismissBottomDialog assume it already exists.
     */
    private BottomDialog bottomDialog;                                // 评论对话框
    private View bottom_bar_editable_ex;
    private TextView btn_release;
    DanmakuView danmakuView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_live);
        // Must be read before loadDetail below, which sends this id.
        newId = getIntent().getStringExtra("ID");
        // The lists must exist before initView, because the adapters are built over these same
        // instances.
        homeNews = new ArrayList<>();
        articles = new ArrayList<>();
        comments = new ArrayList<>();
        // Views are bound first because initDialog and initViewEvent attach listeners to the
        // fields set here.
        initView();
        initDialog();
        initViewEvent();
        loadDetail(newId);
        getLiveArticle(1);
        // Registering is what makes onEventMainThread receive ChatRoomMessageEvent; onDestroy
        // undoes it.
        JMessageClient.registerEventReceiver(this);
    }


    @Override
    protected void onPause() {
        // Playback follows the activity lifecycle: paused here, resumed in onResume.
        video_player.onVideoPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        video_player.onVideoResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaves the room held in roomID, which is 0 if no detail ever loaded; the result is
        // ignored.
        ChatRoomManager.leaveChatRoom(roomID, new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {

            }
        });
        // Pairs with the registration in onCreate so no further chat events reach this activity.
        JMessageClient.unRegisterEventReceiver(this);
    }

    /**
     * Binds every view field and configures the player and both lists; anything touching these
     * fields must run after it.
     */
    private void initView() {
        ll_remark = (LinearLayout) findViewById(R.id.ll_remark);
        txt_zhankai = (TextView) findViewById(R.id.txt_zhankai);
        txt_renqi = (TextView) findViewById(R.id.txt_renqi);
        txt_remark = (TextView) findViewById(R.id.txt_remark);
        txt_date = (TextView) findViewById(R.id.txt_date);
        rl_program = (RelativeLayout) findViewById(R.id.rl_program);
        rl_program_comment = (RelativeLayout) findViewById(R.id.rl_program_comment);
        text_program_frag = (TextView) findViewById(R.id.text_program_frag);
        text_hudong_frag = (TextView) findViewById(R.id.text_hudong_frag);
        text_huodong_frag = (TextView) findViewById(R.id.text_huodong_frag);
        line_program = findViewById(R.id.line_program);
        line_hudong = findViewById(R.id.line_hudong);
        line_huodong = findViewById(R.id.line_huodong);
        layout_comment = (LinearLayout) findViewById(R.id.layout_comment);
        rl_no_content_hudong = (RelativeLayout) findViewById(R.id.rl_no_content_hudong);
        video_player = (uiStandardGSYVideoPlayer) findViewById(R.id.video_player);
        video_player.setIsTouchWiget(false);
        danmakuView = new DanmakuView(ContextUtil.getContext());
        // The stock fullscreen button is replaced so it calls startWindowFullscreen with this
        // activity and both flags true.
        video_player.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                video_player.startWindowFullscreen(VideoLiveActivity.this, true, true);
            }
        });
        video_player.hideProgress();
        /**
         * 资讯列表
         */
        articleAdapter = new VideoLiveAdapter(articles);
        articleAdapter.setActivity(this);
        recyclerView_program_hour = (PullToRefreshRecyclerView) findViewById(R.id.recycle_program_hour);
        recyclerView_program_hour.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
        recyclerView_program_hour.getRefreshableView().setAdapter(articleAdapter);
        recyclerView_program_hour.setScrollingWhileRefreshingEnabled(true);
        // BOTH lets a pull-down reload page 1 and a pull-up request the next page, through
        // onPullDownToRefresh and onPullUpToRefresh.
        recyclerView_program_hour.setMode(PullToRefreshBase.Mode.BOTH);
        recyclerView_program_hour.setOnRefreshListener(this);

        commentListAdapter = new CommentListAdapter(comments);
        recycle_program_comment = (PullToRefreshRecyclerView) findViewById(R.id.recycle_program_comment);
        recycle_program_comment.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
        recycle_program_comment.setScrollingWhileRefreshingEnabled(true);
        // Pulling is disabled because this list fills only from chat events and local sends, never
        // from a request.
        recycle_program_comment.setMode(PullToRefreshBase.Mode.DISABLED);
        recycle_program_comment.setOnRefreshListener(this);
        recycle_program_comment.getRefreshableView().setAdapter(commentListAdapter);
        commentListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem can yield null for an out-of-range position, so the click is dropped
                // then; title holds the sender's display name, which is passed along with userId.
                LiveVideoCommentBean bean = (LiveVideoCommentBean) commentListAdapter.getItem(position);
                if(bean == null) return;
                UiNavigateUtil.startAuthorActivity(VideoLiveActivity.this, bean.getUserId(), bean.getTitle());
            }
        });

    }

    private void initViewEvent() {
        txt_zhankai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the description block. The drawable needs explicit bounds because
                // setCompoundDrawables draws only within the bounds already set, here 44 by 44
                // pixels.
                if (ll_remark.getVisibility() == View.VISIBLE) {
                    txt_zhankai.setText("展开简介");
                    Drawable drawable = getResources().getDrawable(R.mipmap.zhankai);
                    drawable.setBounds(0, 0, 44, 44);
                    txt_zhankai.setCompoundDrawables(null, null, drawable, null);
                    ll_remark.setVisibility(View.GONE);
                } else {
                    txt_zhankai.setText("收起简介");
                    Drawable drawable = getResources().getDrawable(R.mipmap.shouqi);
                    drawable.setBounds(0, 0, 44, 44);
                    txt_zhankai.setCompoundDrawables(null, null, drawable, null);
                    ll_remark.setVisibility(View.VISIBLE);
                }
            }
        });

        // Program tab: highlights its label, shows the article pane and hides the comment pane;
        // the third tab's underline is hidden in both tab handlers.
        text_program_frag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text_program_frag.setTextColor(getResources().getColor(R.color.color_living_renqi));
                text_hudong_frag.setTextColor(getResources().getColor(R.color.textTitle));
                rl_program.setVisibility(View.VISIBLE);
                rl_program_comment.setVisibility(View.GONE);
                line_program.setVisibility(View.VISIBLE);
                line_hudong.setVisibility(View.GONE);
                line_huodong.setVisibility(View.GONE);
            }
        });

        // Comment tab: the mirror of the program tab, showing the comment pane and its underline.
        text_hudong_frag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text_program_frag.setTextColor(getResources().getColor(R.color.textTitle));
                text_hudong_frag.setTextColor(getResources().getColor(R.color.color_living_renqi));
                rl_program.setVisibility(View.GONE);
                rl_program_comment.setVisibility(View.VISIBLE);
                line_program.setVisibility(View.GONE);
                line_hudong.setVisibility(View.VISIBLE);
                line_huodong.setVisibility(View.GONE);
            }
        });

        // The third tab only shows a toast and never switches panes.
        text_huodong_frag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtil.show("敬请期待");
            }
        });

        // Tapping the comment bar opens the input dialog with a chat prompt as its hint.
        layout_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomDialog("跟大家聊聊");
            }
        });
    }

    private void initDialog() {
        // The null guard keeps repeat calls from inflating a second layout and replacing the
        // listeners.
        if (bottomDialog == null) {
            // Inflated with no parent because the dialog takes it as its content view on the next
            // lines.
            bottom_bar_editable_ex = LayoutInflater.from(VideoLiveActivity.this).inflate(R.layout.layout_content_bottom_editable, null, false);
            bottomDialog = new BottomDialog(VideoLiveActivity.this, true);
            bottomDialog.setContentView(bottom_bar_editable_ex);
            bottom_bar_edit_text = (EditText) bottom_bar_editable_ex.findViewById(R.id.edit_text);
            btn_release = (TextView) bottom_bar_editable_ex.findViewById(R.id.btn_release);
            // The release button is the only path into checkComment.
            btn_release.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkComment();
                }
            });
            bottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                }
            });
        }
    }

    public void showBottomDialog(String hint) {
        bottomDialog.show();
        // Any hint other than "添加评论" replaces the layout's hint with a trailing space added, so
        // "跟大家聊聊" becomes "跟大家聊聊 "; "添加评论" leaves the layout's own hint in place.
        if (!"添加评论".equals(hint)) {
            bottom_bar_edit_text.setHint(hint + " ");
        }
        //打开软键盘
        bottom_bar_editable_ex.postDelayed(new Runnable() {
            @Override
            public void run() {
                TDevice.showSoftKeyboard(bottom_bar_edit_text);
            }
        }, 50);
    }


    private void checkComment() {

        // Checks run in order: signed in, then a username that is neither empty nor the literal
        // "null", then non-empty text; each failure shows a toast and stops, and the first two
        // also open the screen that fixes them.
        if (!LoginKeyUtil.isLogin()) {
            ToastUtil.show("亲，请先登录哟~");
            UiNavigateUtil.startUserCenterActivity(VideoLiveActivity.this);
            return;
        } else if (TextUtils.isEmpty(LoginKeyUtil.getUserName()) || "null".equals(LoginKeyUtil.getUserName())) {
            ToastUtil.show("亲，请先设置您的用户名哟~");
            UiNavigateUtil.startProfileActivity(VideoLiveActivity.this);
            return;
        }
        if (bottom_bar_edit_text != null) {
            String comment = bottom_bar_edit_text.getText().toString();
            if (TextUtils.isEmpty(comment)) {
                ToastUtil.show("说点什么呢？");
                return;
            }
            //发送评论到极光服务器
            Conversation conversation = JMessageClient.getChatRoomConversation(roomID);
            if (conversation != null) {
                Message msg = conversation.createSendTextMessage(comment);
                // The completion callback does nothing, so the local entry is added without
                // waiting for the send result.
                msg.setOnSendCompleteCallback(new BasicCallback() {
                    @Override
                    public void gotResult(int responseCode, String responseMessage) {
                    }
                });
                JMessageClient.sendMessage(msg);
            }

            //本地显示评论
            LiveVideoCommentBean commentBean = new LiveVideoCommentBean();
            commentBean.setTitle(LoginKeyUtil.getBizUserName());
            commentBean.setStartTimeStr(comment);
            commentBean.setHeadUrl(LoginKeyUtil.getUserPhoto());
            commentBean.setCreateDate(DateUtil.getMiddle());
            commentBean.setUserId(LoginKeyUtil.getUserID());
            commentBean.setFileType(1);
            comments.add(commentBean);
            // The first comment hides the empty-state view; it is never shown again by this class.
            rl_no_content_hudong.setVisibility(View.GONE);
            commentListAdapter.notifyDataSetChanged();
            // Scrolls to the last index, getItemCount() minus 1, so the new comment is in view.
            recycle_program_comment.getRefreshableView().scrollToPosition(commentListAdapter.getItemCount() - 1);
            dismissBottomDialog();
        }
    }

    /**
     * 关闭底部弹出评论框
     */
    public void dismissBottomDialog() {
        // The keyboard is closed through the edit text before the dialog goes away.
        TDevice.closeKeyboard(bottom_bar_edit_text);
        bottomDialog.dismiss();
    }


    /**
     * Fetches the live detail. On success it fills the header, starts playback and joins the chat
     * room; on any exception it prints the stack trace and leaves the rest unset.
     */
    private void loadDetail(String liveId) {
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String data) {
                try {
                    JSONObject object = new JSONObject(data);
                    // org.json's getJSONObject throws JSONException when "data" is missing or is
                    // not an object; the catch below swallows it and no field changes.
                    if (object.getJSONObject("data") == null) {
                        return;
                    }
                    Gson gson = new Gson();
                    LiveEntity newDetailEntity = gson.fromJson(object.getJSONObject("data")
                            .toString(), new TypeToken<LiveEntity>() {
                    }.getType());
                    newDetail = newDetailEntity;
                    // Long.parseLong throws NumberFormatException for a null or non-numeric
                    // imRoomId, which skips everything below; for example "12345" gives 12345L.
                    roomID = Long.parseLong(newDetail.getImRoomId());
                    title = newDetail.getTitle();
                    url = newDetail.getM3u8Url();
                    // Starting only when a URL exists and the player is not already playing keeps
                    // a repeated detail load from restarting the stream.
                    if(!TextUtils.isEmpty(url) && !video_player.isInPlayingState()) {
                        video_player.setUp(url, true, title);
                        video_player.startPlayLogic();
                    }
                    txt_remark.setText(newDetailEntity.getRemarks());
                    txt_date.setText(DateUtil.getTimestampString(newDetailEntity.getUpdateDate()));
                    txt_renqi.setText(CountUtil.judge(newDetailEntity.getOnlineNum()));
                    // Leaves the room before entering it; the enter calls below run from the login
                    // callbacks whatever response codes those callbacks receive.
                    ChatRoomManager.leaveChatRoom(roomID, new BasicCallback() {
                        @Override
                        public void gotResult(int responseCode, String responseMessage) {

                        }
                    });
                    // Guest path: registers with the device id as both username and password, then
                    // logs in with the same pair. The register result is ignored, so an already
                    // registered device still reaches login.
                    if (!LoginKeyUtil.isLogin()) {
                        String deviceId = MessageUtil.getDeviceId(VideoLiveActivity.this);
                        JMessageClient.register(deviceId, deviceId, new BasicCallback() {
                            @Override
                            public void gotResult(int responseCode, String responseMessage) {
                                JMessageClient.login(deviceId, deviceId, new BasicCallback() {
                                    @Override
                                    public void gotResult(int responseCode, String responseMessage) {
                                        ChatRoomManager.enterChatRoom(roomID, new RequestCallback<Conversation>() {
                                            @Override
                                            public void gotResult(int i, String s, Conversation conversation) {

                                            }
                                        });
                                    }
                                });
                            }
                        });
                    } else {
                        // Signed-in path: the business user id with hyphens removed serves as both
                        // username and password, so "a-b-c" logs in as "abc".
                        JMessageClient.login(LoginKeyUtil.getBizUserId().replace("-", ""),
                                LoginKeyUtil.getBizUserId().replace("-", ""), new BasicCallback() {
                                    @Override
                                    public void gotResult(int responseCode, String responseMessage) {
                                        ChatRoomManager.enterChatRoom(roomID, new RequestCallback<Conversation>() {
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
            public void failure(String msg) {

            }
        };
        httpProxy.getLiveDetail(liveId, callback);
    }


    /**
     * Requests one article page by number, sent as the string "pageNo". It updates paging state
     * and the list, then ends the refresh indicator.
     */
    private void getLiveArticle(final int pageIndex) {

        HashMap<String, String> data = new HashMap<>();
        data.put("pageNo", pageIndex + "");
        ResponsJsonObjectData<LiveArticleEntity> callback = new ResponsJsonObjectData<LiveArticleEntity>() {
            @Override
            public void success(LiveArticleEntity entity) {
                // A status of 500 shows the server message and returns before pageCount, the list
                // or the refresh state are touched.
                if (entity.getStatus() == 500) {
                    ToastUtil.show(entity.getMessage());
                    return;
                }

                // Updated only on a non-500 success, so after a failure the next pull-up asks for
                // the same page again.
                pageCount = pageIndex;
                if (entity.getData() != null) {
                    pageTotal = entity.getData().getTotal();
                }
                // Page 1 replaces the list, which is how a pull-down refresh discards older pages.
                if (pageIndex == 1) {
                    articles.clear();
                }
                if(entity.getData() != null && entity.getData().getRows() != null && entity.getData().getRows().size() > 0) {
                    for (LiveArticleEntity.LiveArticle item : entity.getData().getRows()) {
                        String imgUrls = item.getTitleFilePath();
                        // Sets each row's layout type from its image paths: empty gives 0, one
                        // path gives 1, and several comma-separated paths give 2. "a.jpg,b.jpg"
                        // splits into 2 parts and becomes 2, while "a.jpg," stays 1 because split
                        // drops trailing empty strings.
                        if (TextUtils.isEmpty(imgUrls)) {
                            item.setFileType(0);
                        } else {
                            String[] images = imgUrls.split(",");
                            item.setFileType(1);
                            if (images.length > 1) {
                                item.setFileType(2);
                            }
                        }
                    }
                    articles.addAll(entity.getData().getRows());
                    articleAdapter.notifyDataSetChanged();
                }
                // Ends the pull animation that started this request.
                recyclerView_program_hour.onRefreshComplete();
            }

            @Override
            public void failure(String msg) {
                // Failure also ends the pull animation, leaving pageCount and the list as they
                // were.
                recyclerView_program_hour.onRefreshComplete();
            }
        };
        httpProxy.getLiveArticleList(data, callback);
    }

    /**
     * Looks up the room id by live id, stores it in roomID and enters that room; the enter result
     * is ignored.
     */
    private void getRoomId() {

        HashMap<String, String> data = new HashMap<>();
        data.put("liveInfoId", newId);
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String data) {
                try {
                    JSONObject object = new JSONObject(data);
                    // org.json's getString throws when "data" is absent; the catch prints it and
                    // roomID keeps its old value.
                    if (object.getString("data") == null) {
                        return;
                    }
                    // getLong also accepts a numeric string, so "12345" and 12345 both give
                    // 12345L.
                    roomID = object.getLong("data");
                    //进入聊天室
                    ChatRoomManager.enterChatRoom(roomID, new RequestCallback<Conversation>() {
                        @Override
                        public void gotResult(int responseCode, String responseDesc, Conversation conversation) {
                        }
                    });

                    // The returned conversation is discarded; checkComment looks it up again by
                    // roomID when sending.
                    JMessageClient.getChatRoomConversation(roomID);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String msg) {

            }
        };
        httpProxy.getLiveRoomID(data, callback);
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // With no network, the pull is ended without a request so the indicator does not spin.
        if (NetWorkUtil.getNetStatus(this) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            refreshView.onRefreshComplete();
            return;
        }
        getLiveArticle(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        if (NetWorkUtil.getNetStatus(this) == NetWorkUtil.NetworkType.NONE) {
            ToastUtil.show("暂无网络访问，请检查网络");
            refreshView.onRefreshComplete();
            return;
        }
        // Loads the next page only while pageCount is below pageTotal. With pageCount 3 and
        // pageTotal 3 it reports all loaded; with pageCount 2 it requests page 3.
        if (pageCount >= pageTotal) {
            ToastUtil.show("已加载全部内容");
            refreshView.onRefreshComplete();
            return;
        }
        if (pageCount < pageTotal) {
            getLiveArticle(pageCount + 1);
        }
    }

    //监听直播室消息事件
    public void onEventMainThread(ChatRoomMessageEvent event) {
        List<Message> messages = event.getMessages();
        //直播室刷新
        for (Message msg : messages) {
            if (!(msg.getContent() instanceof TextContent)) {
                continue;
            }
            LiveVideoCommentBean commentBean = new LiveVideoCommentBean();
            commentBean.setTitle(msg.getFromUser().getNickname());
            commentBean.setCreateDate(DateUtil.getMiddleDateTime(msg.getCreateTime()));
            commentBean.setHeadUrl(msg.getFromUser().getExtra("imgurl"));
            commentBean.setUserId(msg.getFromUser().getExtra("userid"));
            commentBean.setStartTimeStr(((TextContent) msg.getContent()).getText());
            commentBean.setFileType(1);
            comments.add(commentBean);
        }
        // Runs once per event batch, even when no message in it was text, so the empty-state view
        // is hidden and the list scrolls to the end anyway.
        rl_no_content_hudong.setVisibility(View.GONE);
        commentListAdapter.notifyDataSetChanged();
        recycle_program_comment.getRefreshableView().scrollToPosition(commentListAdapter.getItemCount() - 1);
    }
}
