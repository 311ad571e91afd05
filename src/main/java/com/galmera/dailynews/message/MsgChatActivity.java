package com.galmera.dailynews.message;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.adapter.DirectMsgViewAdapter;
import com.galmera.dailynews.feedback.FeedBackEntity;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息详情
 */
public class MsgChatActivity extends BasicActivity {

    private String friendName;
    private String friendId;
    private String friendPhoto;
    /**
     * 发送消息
     */
    private EditText info;

    private RecyclerView mListView;
    /**
     * TextView 文章标题
     */
    private TextView text_title;
    private DirectMsgViewAdapter mAdapter;

    private List<HomeMultiItemEntity> mDataArrays = new ArrayList<HomeMultiItemEntity>();
    private boolean isLive = true;
    private List<Message> mMsgList = new ArrayList();
    protected com.afollestad.materialdialogs.MaterialDialog pdialog;
    private String mTargetId;
    private Conversation mConv;
    private int mOffset = 18;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        friendName = getIntent().getStringExtra("friendName");
        friendId = getIntent().getStringExtra("friendId");
        friendPhoto = getIntent().getStringExtra("friendPhoto");

        // Without a friendId from the intent, the conversation falls back to a fixed target id.
        mTargetId = friendId;
        if (TextUtils.isEmpty(mTargetId)) {
            mTargetId = "25E4E37639736E9226791BBF79DD2104";
        }

        info = (EditText) findViewById(R.id.info);
        mListView = (RecyclerView) findViewById(R.id.listview);
        text_title =  findViewById(R.id.text_title);
        mAdapter =new DirectMsgViewAdapter(mDataArrays);
        mListView.setLayoutManager(new LinearLayoutManager(this));
        mListView.setAdapter(mAdapter);

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast relies on every item in mDataArrays being a DirectMessageBean.
                final DirectMessageBean row = (DirectMessageBean) adapter.getItem(position);
                // Tapping the failure icon resends the row's text as a new message instead of
                // retrying the old one.
                if (view.getId() == R.id.img_fail) {
                    // The icon is hidden while resending and shown again only if the resend fails.
                    view.setVisibility(View.GONE);
                    showPdialog();
                    TextContent content = new TextContent(row.getRemarks());
                    // Needs mConv, which loadMessage() sets before any row can be clicked.
                    final Message message = mConv.createSendMessage(content);
                    message.setOnSendCompleteCallback(new BasicCallback() {
                        public void gotResult(int status, String desc) {
                            if (status == 0) {
                                row.setIssuccess(true);
                            } else {
                                view.setVisibility(View.VISIBLE);
                            }
                            dismissPdialog();
                        }
                    });
                    JMessageClient.sendMessage(message);
                }
            }
        });

        // Shared progress dialog used by both sending paths; it can be cancelled by the user.
        pdialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(this).content("请稍后").progress(true, 100)
                .cancelable(true).build();

        findViewById(R.id.image_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.btn_release).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendMessage();
            }
        });

        text_title.setText(friendName);

        // Posted with a delay, so it runs after the first layout; loadMessage() scrolls again once
        // rows exist.
        scrollMyListViewToBottom();


        // Must run before any send, because it sets mConv for both sendMessage() and the resend
        // path.
        loadMessage();

        //註冊事件接收
        JMessageClient.registerEventReceiver(this);

    }
    private void loadMessage() {
        mConv = JMessageClient.getSingleConversation(mTargetId,"YOUR_JMESSAGE_APP_KEY");
        // Messages are only read from the local store; a conversation is created when none exists,
        // so mConv is non-null for every later send.
        if (mConv == null) {
            mConv = Conversation.createSingleConversation(mTargetId,"YOUR_JMESSAGE_APP_KEY");
        }
        // Messages come back oldest first from the store; each is mapped to a row in that order,
        // so the newest ends up at the bottom.
        mMsgList = mConv.getAllMessage();
        mDataArrays.clear();
        if (mMsgList.size() > 0) {

            for (Message msg : mMsgList) {
                DirectMessageBean bean = new DirectMessageBean();
                bean.setUpdateDate(DateUtil.date2yyyyMMddHHmmss(new Date(msg.getCreateTime())));
                // Stored messages without text content are skipped.
                if (!(msg.getContent() instanceof TextContent)) {
                    continue;
                }
                bean.setRemarks(((TextContent) msg.getContent()).getText());
                bean.setUserPhoto(msg.getFromUser().getExtra("imgurl"));
                bean.setComMeg(true);
                //聊天记录靠右显示
                if (msg.getFromUser().getUserName().equals(LoginKeyUtil.getBizUserId().replace("-", ""))) {
                    bean.setComMeg(false);
                }
                // Only send_fail marks a row as failed; every other status leaves the bean's
                // default.
                if (msg.getStatus() == MessageStatus.send_fail) {
                    bean.setIssuccess(false);
                }
                mDataArrays.add(bean);
            }
        } else {
            // With an empty history, a single notice row is shown so the list is never empty.
            DirectMessageBean bean = new DirectMessageBean();
            bean.setUpdateDate(DateUtil.date2yyyyMMddHHmmss(new Date()));
            bean.setRemarks("现在我们可以开始聊天了");
            bean.setUserPhoto(friendPhoto);
            bean.setComMeg(true);
            bean.setNotice(true);
            mDataArrays.add(bean);
        }
        // The adapter holds mDataArrays itself, so it is mutated in place and only notified, never
        // replaced.
        mAdapter.notifyDataSetChanged();
        scrollMyListViewToBottom();
    }

    private void loadPrivateData() {
    }

    /*
     * 从服务器加载聊天历史记录
     */
    private void loadHistory() {
        // Asks the server for the history between the current user and friendId.
        HashMap<String, String> params =new HashMap<String, String>();
        params.put("userId", LoginKeyUtil.getUserID());
        params.put("receiveUserId", friendId);
        ResponsStringData rsd = new ResponsStringData() {

            @Override
            public void success(String msg) {
                List<DirectMessageBean> list;
                try {
                    JSONObject jsonObj = new JSONObject(msg);
                    Gson gson = new Gson();
                    list = gson.fromJson(jsonObj.getJSONArray("data").toString(),
                            new TypeToken<ArrayList<DirectMessageBean>>() {
                            }.getType());
                    // An empty or missing list keeps the rows already shown, and the progress
                    // dialog is left as it is.
                    if (list == null || list.size() == 0) {
                        return;
                    }
                    for (int i = 0; i < list.size(); i++) {
                        // Server rows are split by user name here, not by the IM id used for local
                        // messages.
                        if (list.get(i).getUserName().equals(LoginKeyUtil.getUserName())) {
                            list.get(i).setComMeg(false);
                        }else {
                            list.get(i).setComMeg(true);
                        }
                    }
                    // A non-empty server result replaces all rows, including the local notice and
                    // any unsent rows.
                    mDataArrays.clear();
                    mDataArrays.addAll(list);
                    mAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    ToastUtil.show("查询失败");
                }
                dismissPdialog();
            }

            @Override
            public void failure(String errorNo) {
                dismissPdialog();
                ToastUtil.show(errorNo);
            }
        };
        httpProxy.find_Users_history_Msg(params, rsd);
    }

    /*
     * 加载进度
     */
    protected void showPdialog() {
        // Guards keep repeated show or dismiss calls from stacking dialogs or dismissing twice.
        if (pdialog != null) {
            if (!pdialog.isShowing())
                pdialog.show();
        }
    }

    /*
     * 加载进度加载完成
     */
    protected void dismissPdialog() {
        if (pdialog != null) {
            if (pdialog.isShowing())
                pdialog.dismiss();
        }
    }

    private void sendMessage() {
        // 实现文本发送
        final String text = info.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtil.show("写点吧！");
            return;
        }
        showPdialog();
        TextContent content = new TextContent(text);
        final Message message = mConv.createSendMessage(content);
        message.setOnSendCompleteCallback(new BasicCallback() {
            public void gotResult(int status, String desc) {
                if (status == 0) {
                    // The input is cleared only on success, so after a failure the text stays
                    // available to resend.
                    info.setText("");
                    saveData(text,true);
                } else {
                    // 消息发送失败
                    saveData(text,false);
                }
                dismissPdialog();
            }
        });
        JMessageClient.sendMessage(message);
    }

    private void feedback() {
        final String text = info.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtil.show("写点吧！");
            return;
        }
        showPdialog();
        HashMap<String ,String> params =new HashMap<String ,String>();
        // The title combines both display names, e.g. "alice 发送给 bob".
        params.put("title", LoginKeyUtil.getUserName() + " 发送给 " + friendName);
        params.put("userId", LoginKeyUtil.getUserID());
        params.put("receiveUserId", friendId);
        params.put("remarks", text);
        ResponsStringData rsd = new ResponsStringData() {

            @Override
            public void success(String msg) {
                JSONObject jsonObj;
                try {
                    jsonObj = new JSONObject(msg);
                    int flag = jsonObj.optInt("status");
                    // Success is the status field in the body equal to 200; the HTTP call
                    // succeeding is not enough.
                    if (flag == 200) {
                        info.setText("");
                        saveData(text,true);

                    } else {
                        ToastUtil.show("发送失败");
                    }

                } catch (JSONException e) {
                    ToastUtil.show("发送失败");
                }
                dismissPdialog();
            }

            @Override
            public void failure(String errorNo) {
                dismissPdialog();
                ToastUtil.show(errorNo);
            }
        };
        httpProxy.push_Users_Msg(params, rsd);
    }

    private void replyback() {
        new Thread() {
            @Override
            public void run() {
                // Polls every 10 seconds until onDestroy clears isLive; that flag is checked only
                // between polls.
                while (isLive) {
                    ResponsStringData responsStringData = new ResponsStringData() {
                        @Override
                        public void success(String msg) {
                            try {
                                JSONArray array;
                                JSONObject jsonObj = new JSONObject(msg);
                                array = jsonObj.optJSONArray("data");
                                if (array != null) {
                                    ArrayList<FeedBackEntity> list =
                                            new Gson().fromJson(array.toString(),
                                                    new TypeToken<List<FeedBackEntity>>() {
                                                    }.getType());
                                }
                            } catch (JSONException e) {
                            }
                        }

                        @Override
                        public void failure(String errorNo) {

                        }
                    };
                    httpProxy.replyback(responsStringData);
                    try {
                        Thread.sleep(10 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * 列表滚动到最底部
     */
    private void scrollMyListViewToBottom() {
        // The 50 ms delay lets the adapter lay out new rows first; on an empty list the position
        // becomes -1.
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.scrollToPosition(mDataArrays.size() - 1);
            }
        }, 50);
    }

    /**
     * 聊天记录排序
     *
     * @param list
     */
    private void ListSort(ArrayList<ChatMsgEntity> list) {
        Collections.sort(list, new Comparator<ChatMsgEntity>() {
            @Override
            public int compare(ChatMsgEntity o1, ChatMsgEntity o2) {
                // Dates must match "yyyy-MM-dd HH:mm:ss"; a pair that fails to parse compares
                // equal and keeps its relative order.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date d1 = sdf.parse(o1.getDate());
                    Date d2 = sdf.parse(o2.getDate());
                    // Ascending by time, so the oldest entries come first.
                    if (d1.getTime() > d2.getTime()) {
                        return 1;
                    } else if (d1.getTime() < d2.getTime()) {
                        return -1;
                    } else {
                        return 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;
            }
        });
    }
    /*
     * 在列表末尾添加一条自己发送的消息
     */
    public void saveData(String text, boolean success) {
        // Builds a local row for the user's own message with the current time, shown
        // right-aligned.
        DirectMessageBean entity = new DirectMessageBean();
        entity.setUserName("我");
        entity.setUpdateDate(DateUtil.getCurrentDateTime());
        entity.setRemarks(text);
        entity.setComMeg(false);
        entity.setIssuccess(success);
        entity.setUserPhoto(LoginKeyUtil.getUserPhoto());
        mDataArrays.add(entity);
        mAdapter.notifyDataSetChanged();
        scrollMyListViewToBottom();
    }



    private void loadData() {

    }

    @Override
    protected void onDestroy() {
        //取消註冊事件接收
        JMessageClient.unRegisterEventReceiver(this);
        super.onDestroy();
        // Clearing isLive ends the polling loop after its current sleep.
        this.isLive = false;
    }

    //接收消息类Event的事件（后台线程，不处理）
    public void onEvent(MessageEvent event) {
    }

    /**
     * Runs on the main thread, so the list can be updated directly.
     */
    public void onEventMainThread(MessageEvent event) {
        Message msg = event.getMessage();
        if(msg.getTargetType()== ConversationType.single){
            UserInfo userInfo = (UserInfo) msg.getTargetInfo();
            String username = userInfo.getUserName();
            String appkey = userInfo.getAppKey();
            // Only single-chat messages from the open peer and this app key are appended; all
            // others are ignored.
            if(username.equals(mTargetId)&&appkey.equals("YOUR_JMESSAGE_APP_KEY")){
                DirectMessageBean bean = new DirectMessageBean();
                bean.setUpdateDate(DateUtil.date2yyyyMMddHHmmss(new Date(msg.getCreateTime())));
                // Messages without text content are ignored, as in loadMessage().
                if (!(msg.getContent() instanceof TextContent)) {
                    return;
                }
                bean.setRemarks(((TextContent) msg.getContent()).getText());
                bean.setUserPhoto(msg.getFromUser().getExtra("imgurl"));
                bean.setComMeg(true);
                //聊天记录靠右显示
                if (msg.getFromUser().getUserName().equals(LoginKeyUtil.getBizUserId().replace("-", ""))) {
                    bean.setComMeg(false);
                }
                mDataArrays.add(bean);
                mAdapter.notifyDataSetChanged();
                scrollMyListViewToBottom();
            }
        }

    }


}
