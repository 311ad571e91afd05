/*
 * Full-screen activity that plays either a live stream or a recorded playback for the id passed in
 * the intent, with a chat-room comment list beside the player. onCreate reads the "ID" and
 * "liveType" extras, builds the comment dialog and the views, and initView then loads details:
 * liveType 1 uses the live-detail JSON, any other value uses the news detail. Each success handler
 * sets roomID, starts the player unless it is already playing, fills in the title, avatar and
 * popularity, logs into JMessage, and then leaves and re-enters the chat room. Incoming chat texts
 * and the user's own posts are both appended to the shared comments list behind the adapter.
 * onDestroy leaves the room and stops event delivery.
 */
package com.galmera.dailynews.video;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.im.android.api.ChatRoomManager;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.event.ChatRoomMessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.CountUtil;
import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.GlideUtil;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.TDevice;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.BaseUtils.UriUtil;
import com.ellalin.http.ResponsJsonObjectData;
import com.ellalin.http.ResponsStringData;
import com.ellalin.message.MessageUtil;
import com.ellalin.ui.BasicActivity;
import com.ellalin.widget.dialog.BottomDialog;
import com.ellalin.widget.like.SuperLikeLayout;
import com.ellalin.widget.pulltorefresh.PullToRefreshBase;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.umeng.socialize.UMShareAPI;
import com.galmera.dailynews.R;
import com.galmera.dailynews.adapter.CommentListAdapter;
import com.galmera.dailynews.content.NewDetail;
import com.galmera.dailynews.live.entity.LiveVideoCommentBean;
import com.galmera.dailynews.presenter.CommonPresenter;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;
import com.galmera.dailynews.util.StringUtils;
import com.galmera.dailynews.video.entity.LiveEntity;
import com.galmera.dailynews.view.uiStandardGSYVideoPlayer;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class VideoLiveFullActivity extends BasicActivity implements View.OnClickListener {

    /**
     * Backing list shared with the adapter; checkComment and onEventMainThread both append to it
     * and then call notifyDataSetChanged, so rows only appear after that call.
     */
    List<HomeMultiItemEntity> comments = new ArrayList<>();
    uiStandardGSYVideoPlayer videoPlayer;
    String url;
    String title;
    String newId;
    CircleImageView image_portrait;
    TextView text_source;
    private CommentListAdapter commentListAdapter;
    private PullToRefreshRecyclerView recycle_program_comment;
    /**
     * Chat room id parsed from the detail's ImRoomId string; it stays null until a detail with a
     * non-empty id loads, and onDestroy only leaves a room when it is set.
     */
    Long roomID;
    TextView live_title;
    /**
     * Playback response, assigned only by loadPlayBackDetail before its null-data check.
     */
    private NewDetail playBackDetail;
    /**
     * Live detail, assigned only in loadDetail's success path; in playback mode it stays null, so
     * showSharedDlg returns without sharing.
     */
    LiveEntity newDetail;
    ImageView image_zan;
    ImageView image_share;
    LinearLayout layout_comment;
    /**
     * 1 selects the live path and is also the default when the extra is missing; any other value
     * selects playback in initView.
     */
    private int liveType;
    private CommonPresenter commonPresenter;
    SuperLikeLayout super_like_layout_comment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_video);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        newId = getIntent().getStringExtra("ID");
        // A missing "liveType" extra yields 1, so callers that pass only "ID" get the live path.
        liveType = getIntent().getIntExtra("liveType", 1);
        // Builds the comment dialog first so showBottomDialog and dismissBottomDialog can use its
        // views without null checks.
        initDialog();
        initView();
        initViewEvent();

        commonPresenter = new CommonPresenter();
        // Records a click for this id through the presenter, in both live and playback mode.
        commonPresenter.liveClickCount(newId);

        // This registration is what makes JMessage deliver ChatRoomMessageEvent to
        // onEventMainThread; onDestroy undoes it.
        JMessageClient.registerEventReceiver(this);
    }

    private void initDialog() {
        // The null guard makes repeated calls reuse the existing dialog and views instead of
        // inflating new ones.
        if (bottomDialog == null) {
            bottom_bar_editable_ex =
                    LayoutInflater.from(this).inflate(R.layout.layout_content_bottom_editable, null, false);
            bottomDialog = new BottomDialog(this, true);
            bottomDialog.setContentView(bottom_bar_editable_ex);

            bottom_bar_edit_text = (EditText) bottom_bar_editable_ex.findViewById(R.id.edit_text);
            btn_release = (TextView) bottom_bar_editable_ex.findViewById(R.id.btn_release);

            btn_release.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // All posting goes through checkComment, which also handles the login and
                    // username checks.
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

    @Override
    protected void onResume() {
        if (videoPlayer != null) {
            videoPlayer.onVideoResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (videoPlayer != null) {
            videoPlayer.onVideoPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only leaves when a room id was parsed; the leave result is ignored.
        if (roomID != null)
            ChatRoomManager.leaveChatRoom(roomID, new BasicCallback() {
                @Override
                public void gotResult(int i, String s) {

                }
            });
        JMessageClient.unRegisterEventReceiver(this);
    }

    private void initViewEvent() {
        findViewById(R.id.back_can).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initView() {
        videoPlayer = (uiStandardGSYVideoPlayer) findViewById(R.id.video_player);

        // Hides the player's bottom progress bar.
        videoPlayer.hideBottomProgress();
        image_portrait = (CircleImageView) findViewById(R.id.image_portrait);
        text_source = (TextView) findViewById(R.id.text_source);
        recycle_program_comment = (PullToRefreshRecyclerView) findViewById(R.id.recyclerview_comments);
        live_title = (TextView) findViewById(R.id.live_title);
        image_zan = (ImageView) findViewById(R.id.image_zan);
        layout_comment = (LinearLayout) findViewById(R.id.layout_comment);
        image_share = (ImageView) findViewById(R.id.image_share);
        super_like_layout_comment = (SuperLikeLayout) findViewById(R.id.super_like_layout_comment);

        image_zan.setOnClickListener(this);
        layout_comment.setOnClickListener(this);
        image_share.setOnClickListener(this);

        // The adapter wraps this same list instance, so later adds to comments show once the
        // adapter is notified.
        commentListAdapter = new CommentListAdapter(comments);
        recycle_program_comment.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
        recycle_program_comment.setScrollingWhileRefreshingEnabled(true);
        // Pull-to-refresh is off; the list only grows through chat events and the user's own
        // posts.
        recycle_program_comment.setMode(PullToRefreshBase.Mode.DISABLED);
        recycle_program_comment.getRefreshableView().setAdapter(commentListAdapter);
        commentListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast holds because both append paths add only LiveVideoCommentBean items; a
                // null item is ignored.
                LiveVideoCommentBean commentBean = (LiveVideoCommentBean) commentListAdapter.getItem(position);
                if (commentBean == null) return;
                UiNavigateUtil.startAuthorActivity(VideoLiveFullActivity.this, commentBean.getUserId(), commentBean.getTitle());
            }
        });

        // Detail loading starts here, after every view is bound, because both success handlers
        // write into these views.
        if (liveType == 1)
            loadDetail(newId);
        else
            loadPlayBackDetail(newId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_zan:
                break;
            case R.id.layout_comment:
                // This hint differs from "添加评论", so showBottomDialog sets it with a trailing
                // space.
                showBottomDialog("请输入您的评论!");
                break;
            case R.id.image_share:
                showSharedDlg();
                break;
        }
    }

    private void loadDetail(final String liveID) {
        // The response arrives as a raw string and is parsed with org.json, then Gson maps the
        // "data" object into LiveEntity.
        ResponsStringData responsJsonObjectData = new ResponsStringData() {

            @Override
            public void success(String t) {

                try {
                    JSONObject resultObj = new JSONObject(t);
                    if (resultObj.getJSONObject("data") == null) {
                        ToastUtil.show(resultObj.getString("message"));
                        return;
                    }
                    Gson gson = new Gson();
                    LiveEntity newDetail = gson.fromJson(resultObj.getJSONObject("data").toString(), new TypeToken<LiveEntity>() {
                    }.getType());

                    // A status other than 1 shows a non-cancelable dialog whose button closes the
                    // activity; the rest of this method still runs, so the fields, player and chat
                    // login are set up behind the dialog.
                    if (newDetail.getStatus() != 1) {
                        new AlertDialog.Builder(VideoLiveFullActivity.this)
                                .setMessage("抱歉，直播已结束！")
                                .setCancelable(false)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                })
                                .show();
                    }

                    // The local variable shadows the field, so the field is assigned explicitly
                    // for showSharedDlg.
                    VideoLiveFullActivity.this.newDetail = newDetail;

                    // A non-numeric room id makes parseLong throw; the catch below logs it and
                    // skips the remaining setup, including the player and login.
                    if (!StringUtils.isEmpty(newDetail.getImRoomId()))
                        roomID = Long.parseLong(newDetail.getImRoomId());

                    title = newDetail.getTitle();
                    url = newDetail.getM3u8Url();

                    if (!TextUtils.isEmpty(url)) {
                        // Avoids restarting a stream that is already playing.
                        if (!videoPlayer.isInPlayingState()) {
                            videoPlayer.setUp(url, true, "");
                            videoPlayer.startPlayLogic();
                        }
                    }

                    live_title.setText(title);
                    Glide.with(image_portrait.getContext())
                            .load(UriUtil.checkUri(newDetail.getHeadImageUrl()))
                            .into(image_portrait);
                    // The popularity text is the online count passed through CountUtil.judge,
                    // followed by "人气".
                    text_source.setText(CountUtil.judge(newDetail.getOnlineNum()) + "人气");

                    // Anonymous viewers get an IM account named after the device id, used as both
                    // username and password; register's result code is ignored, so login is
                    // attempted whatever register reports.
                    if (!LoginKeyUtil.isLogin()) {
                        final String userID = MessageUtil.getDeviceId(VideoLiveFullActivity.this);
                        JMessageClient.register(userID, userID, new BasicCallback() {
                            @Override
                            public void gotResult(int i, String s) {

                                JMessageClient.login(userID, userID, new BasicCallback() {
                                    @Override
                                    public void gotResult(int i, String s) {
                                        // Leave and enter are issued back to back inside the login
                                        // callback without waiting for the leave result, and both
                                        // results are ignored.
                                        ChatRoomManager.leaveChatRoom(roomID, new BasicCallback() {
                                            @Override
                                            public void gotResult(int i, String s) {

                                            }
                                        });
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
                        // Logged-in users log in with their biz user id minus hyphens as both
                        // username and password, so "ab-12-cd" becomes "ab12cd".
                        JMessageClient.login(LoginKeyUtil.getBizUserId().replace("-", ""), LoginKeyUtil.getBizUserId().replace("-", ""), new BasicCallback() {
                            @Override
                            public void gotResult(int i, String s) {
                                ChatRoomManager.leaveChatRoom(roomID, new BasicCallback() {
                                    @Override
                                    public void gotResult(int i, String s) {

                                    }
                                });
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
            public void failure(String exception) {

            }
        };
        // httpProxy is not declared here, so it comes from BasicActivity; the success callback
        // above does all the screen setup.
        httpProxy.getLiveDetail(liveID, responsJsonObjectData);
    }


    private void loadPlayBackDetail(final String contentID) {
        // The generic type makes the callback deliver an already parsed NewDetail instead of a raw
        // string.
        ResponsJsonObjectData responsJsonObjectData = new ResponsJsonObjectData<NewDetail>() {

            @Override
            public void success(NewDetail t) {

                try {

                    playBackDetail = t;
                    // With no data, the room id, player and login are all skipped, although
                    // playBackDetail is already stored.
                    if (t.getData() == null) return;

                    if (!StringUtils.isEmpty(t.getData().getImRoomId()))
                        roomID = Long.parseLong(t.getData().getImRoomId());

                    title = t.getData().getTitle();
                    // Playback uses the title file path as the video address, not an m3u8 url.
                    url = t.getData().getTitleFilePath();

                    if (!TextUtils.isEmpty(url)) {
                        if (!videoPlayer.isInPlayingState()) {
                            videoPlayer.setUp(url, true, "");
                            videoPlayer.startPlayLogic();
                        }
                    }

                    live_title.setText(title);
                    // The avatar goes through GlideUtil here, unlike the live path, which calls
                    // Glide with UriUtil.checkUri.
                    GlideUtil.with(t.getData().getCreateUserPhoto(), image_portrait);
                    text_source.setText(CountUtil.judge(t.getData().getLiveClickCount()) + "人气");

                    // Same register, login, leave and enter sequence as the live path, reading the
                    // room id set just above.
                    if (!LoginKeyUtil.isLogin()) {
                        final String userID = MessageUtil.getDeviceId(VideoLiveFullActivity.this);
                        JMessageClient.register(userID, userID, new BasicCallback() {
                            @Override
                            public void gotResult(int i, String s) {

                                JMessageClient.login(userID, userID, new BasicCallback() {
                                    @Override
                                    public void gotResult(int i, String s) {
                                        ChatRoomManager.leaveChatRoom(roomID, new BasicCallback() {
                                            @Override
                                            public void gotResult(int i, String s) {

                                            }
                                        });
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
                        JMessageClient.login(LoginKeyUtil.getBizUserId().replace("-", ""), LoginKeyUtil.getBizUserId().replace("-", ""), new BasicCallback() {
                            @Override
                            public void gotResult(int i, String s) {
                                ChatRoomManager.leaveChatRoom(roomID, new BasicCallback() {
                                    @Override
                                    public void gotResult(int i, String s) {

                                    }
                                });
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
            public void failure(String exception) {

            }
        };

        // Playback details come from the news endpoint, keyed by the same id as the live path.
        httpProxy.httpGetNews(contentID, responsJsonObjectData);
    }

    private EditText bottom_bar_edit_text;
    private TextView btn_release;
    private BottomDialog bottomDialog;
    private View bottom_bar_editable_ex;

    /**
     * Checks run in order: login, then a usable username, then non-empty text; each failure
     * returns before anything is sent or listed.
     */
    private void checkComment() {
        if (!LoginKeyUtil.isLogin()) {
            UiNavigateUtil.toastLoginActivity(this);
            return;
        }
        // The literal "null" is treated like an empty name, and the user is sent to the profile
        // screen to set one.
        if (TextUtils.isEmpty(LoginKeyUtil.getUserName()) || "null".equals(LoginKeyUtil.getUserName())) {
            ToastUtil.show("亲，请先设置您的用户名哟~");
            UiNavigateUtil.startProfileActivity(this);
            return;
        }
        if (bottom_bar_edit_text != null) {
            String release_content = bottom_bar_edit_text.getText().toString();
            if (TextUtils.isEmpty(release_content)) {
                ToastUtil.show("说点什么呢？");
                return;
            }

            // The chat message is sent only when the room conversation exists locally; the list
            // entry and the server comment below are added either way.
            Conversation conversation = JMessageClient.getChatRoomConversation(roomID);
            if (conversation != null) {
                final Message textMsg = conversation.createSendTextMessage(release_content);
                textMsg.setOnSendCompleteCallback(new BasicCallback() {
                    @Override
                    public void gotResult(int i, String s) {

                    }
                });
                JMessageClient.sendMessage(textMsg);
            }

            // Local echo built from the stored profile; like incoming messages, the text goes into
            // StartTimeStr, and FullLiving and FileType 0 match the values onEventMainThread sets.
            LiveVideoCommentBean commentBean = new LiveVideoCommentBean();
            commentBean.setTitle(LoginKeyUtil.getBizUserName());
            commentBean.setStartTimeStr(release_content);
            commentBean.setHeadUrl(LoginKeyUtil.getUserPhoto());
            commentBean.setCreateDate(DateUtil.getMiddle());
            commentBean.setUserId(LoginKeyUtil.getUserID());
            commentBean.setFullLiving(true);
            commentBean.setFileType(0);
            comments.add(commentBean);
            // Sends the comment to the server for this id, separately from the chat message.
            commonPresenter.liveComment(newId, release_content);
            commentListAdapter.notifyDataSetChanged();
            // Scrolls to the last row; with 5 items that is position 4.
            recycle_program_comment.getRefreshableView().scrollToPosition(commentListAdapter.getItemCount() - 1);

            // Closing the dialog also hides the keyboard and clears the text for the next comment.
            dismissBottomDialog();
        }
    }

    public void showBottomDialog(String hinttext) {
        bottomDialog.show();
        // The hint is left unchanged for "添加评论"; any other text becomes the hint with a trailing
        // space.
        if (!"添加评论".equals(hinttext))
            bottom_bar_edit_text.setHint(hinttext + " ");
        // The keyboard request is posted 50 ms after show so it runs once the dialog's views are
        // attached.
        bottom_bar_editable_ex.postDelayed(new Runnable() {
            @Override
            public void run() {
                TDevice.showSoftKeyboard(bottom_bar_edit_text);
            }
        }, 50);
    }

    public void dismissBottomDialog() {
        // Clearing the text here makes the next opening start empty.
        TDevice.closeKeyboard(bottom_bar_edit_text);
        bottom_bar_edit_text.setText("");
        bottomDialog.dismiss();
    }

    /**
     * JMessage calls this on the main thread because of the method name, so views can be touched
     * directly. Only messages with TextContent are listed; other content types are skipped.
     * Avatar and user id come from the sender's "imgurl" and "userid" extras.
     */
    public void onEventMainThread(ChatRoomMessageEvent event) {
        List<Message> msgs = event.getMessages();
        for (Message msg : msgs) {
            if (!(msg.getContent() instanceof TextContent)) continue;
            LiveVideoCommentBean commentBean = new LiveVideoCommentBean();
            commentBean.setTitle(msg.getFromUser().getNickname());
            // The message's creation time is formatted through DateUtil, whereas local posts use
            // DateUtil.getMiddle.
            commentBean.setCreateDate(DateUtil.getMiddleDateTime(msg.getCreateTime()));
            commentBean.setHeadUrl(msg.getFromUser().getExtra("imgurl"));
            commentBean.setUserId(msg.getFromUser().getExtra("userid"));
            commentBean.setStartTimeStr(((TextContent) msg.getContent()).getText());
            commentBean.setFullLiving(true);
            commentBean.setFileType(0);
            comments.add(commentBean);
        }
        // A single notify after the loop covers every message in the event, and it still runs when
        // every message was skipped.
        commentListAdapter.notifyDataSetChanged();
        recycle_program_comment.getRefreshableView().scrollToPosition(commentListAdapter.getItemCount() - 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to UMShareAPI so share flows started from this screen receive their
        // callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void showSharedDlg() {
        // Only the live path sets newDetail, so sharing does nothing in playback mode or before
        // the detail loads.
        if (newDetail == null) {
            return;
        }

        if (newDetail != null) {
            // The share briefing comes from the stream name, converted from HTML to plain text.
            String html = newDetail.getStreamName();
            String briefing = "";
            if (!TextUtils.isEmpty(html)) {
                briefing = StringUtils.Html2Text(html);
                // The first alternative matches any run of whitespace, so replaceAll strips all
                // whitespace, e.g. "Live  news\ntoday" becomes "Livenewstoday".
                Pattern p = Pattern.compile("\\s*|\t|\r|\n");
                Matcher m = p.matcher(briefing);
                briefing = m.replaceAll("");
                // Keeps at most the first 50 characters.
                if (briefing.length() > 50) {
                    briefing = briefing.substring(0, 50);
                }
            }

            String photoUrl = "";
            // The share address carries this item's id, the current biz user id and the fixed
            // value "0".
            String shareUrl = String.format("http://share.example/gl_html/hotnews/code/shareVideo.html?id=%s&userId=%s&modality=%s",
                    newId, LoginKeyUtil.getBizUserId(), "0");
            String maintitle = newDetail.getTitle();
            // initSharedDlg is not declared here, so it comes from BasicActivity; it gets an empty
            // photo url and the fixed "1" argument.
            initSharedDlg(newId, "1", maintitle, briefing, photoUrl, shareUrl);
        }
    }
}
