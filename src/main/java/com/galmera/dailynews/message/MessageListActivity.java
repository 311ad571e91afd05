/*
 * Shows the push messages kept in preferences as a list and opens a matching screen when one is
 * clicked. onCreate builds the RecyclerView with a MsgAdapter over msgs and wires the click
 * handler. It then fills the list with loadMsg and registers a receiver that calls loadMsg again
 * on each refresh broadcast. loadMsg parses each stored JSON string into an HbbMessage and reads
 * its read flag from CacheManager; the click handler writes that flag back before routing on
 * msgType and msgSubType. The receiver registered in onCreate is unregistered in onDestroy, so the
 * two must stay paired.
 */
package com.galmera.dailynews.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.author.AuthorHomeActivity;
import com.galmera.dailynews.content.NewDetailActivity;
import com.galmera.dailynews.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送消息列表，点击消息跳转对应界面
 */
public class MessageListActivity extends BasicActivity {

    /**
     * Backing list shared with the adapter; loadMsg mutates this same instance rather than
     * replacing it, so the adapter keeps seeing the current data.
     */
    private ArrayList<HbbMessage> msgs = new ArrayList<>();
    private MsgAdapter adapter;
    private RecyclerView recycler_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        setBackClick();
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        // Tag 0 makes MsgAdapter draw a read/unread marker from each message's read state instead
        // of an unread count.
        adapter = new MsgAdapter(R.layout.item_push_message, msgs, 0);
        recycler_view.setAdapter(adapter);
        adapter.setOnItemClickListener(new MsgAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final HbbMessage message) {
                // Marks the row read in memory and redraws it. It then saves the read mark under
                // the message time plus "_xx", the same key loadMsg checks with isDetailRead, so
                // the mark survives the next reload; both places must build the key identically.
                message.setReadState(1);
                adapter.notifyDataSetChanged();
                CacheManager.getInstance().saveNewDetail(message.getChatTime() + "_xx");
                //根据消息体中的msgType和msgSubType跳转不同的页面，任一为空则不跳转
                if (StringUtils.isEmpty(message.getMsgType()) || StringUtils.isEmpty(message.getMsgSubType())) {
                    return;
                }
                String msgType = message.getMsgType();
                String msgSubType = message.getMsgSubType();
                // CHAT subtypes route to the chat screen, the news detail or the author home; a
                // subtype not listed opens nothing.
                if (msgType.equals("CHAT")) {
                    switch (msgSubType) {
                        case "PRIVATE": {//私信
                            // Without a login the user is sent to the user center instead, and the
                            // chat screen is not opened.
                            if (!LoginKeyUtil.isLogin()) {//未登陆
                                ToastUtil.show("亲，请先登录哟~");
                                UiNavigateUtil.startUserCenterActivity(MessageListActivity.this);
                                break;
                            }
                            Intent intent = new Intent(MessageListActivity.this, MsgChatActivity.class);
                            intent.putExtra("friendId", message.getUserId());
                            intent.putExtra("friendName", message.getUserName());
                            intent.putExtra("friendPhoto", message.getMsg_url());
                            startActivity(intent);
                            break;
                        }
                        // The empty like, comment and reply cases have no break, so each falls
                        // through to COMMENT and opens the news detail with the message's column
                        // id and news id.
                        case "CONTENT_LIKE": {//内容点赞
                        }
                        case "COMMENT_LIKE": {//评论点赞
                        }
                        case "ACTIVITY_COMMENT": {//活动评论
                        }
                        case "ACTIVITY_COMMENT_REPLY": {//活动评论回复
                        }
                        case "COMMENT_REPLY_MSG": {//评论回复
                        }
                        case "COMMENT": {//评论
                            Intent intent = new Intent(MessageListActivity.this, NewDetailActivity.class);
                            intent.putExtra("FROM", message.getColumnId());
                            intent.putExtra("ID", message.getNewid());
                            startActivity(intent);
                            break;
                        }
                        case "FOLLOW": {//关注
                            Intent intent = new Intent(MessageListActivity.this, AuthorHomeActivity.class);
                            intent.putExtra("userId", message.getUserId());
                            intent.putExtra("userName", message.getUserName());
                            startActivity(intent);
                            break;
                        }
                    }
                } else if (msgType.equals("URGENCY")) {//紧急消息
                    // Only TOPIC opens a screen here, passing three empty strings; the other
                    // listed subtypes end after the read marking above.
                    switch (msgSubType) {
                        case "DETAIL": {//详情
                            break;
                        }
                        case "TOPIC": {//话题
                            UiNavigateUtil.startSpecialHomeActivity(MessageListActivity.this, "", "", "");
                            break;
                        }
                        case "FORCE_SYSTEM_UPDATE":
                        case "SYSTEM_UPDATE": {//系统更新
                            break;
                        }
                    }
                } else if (msgType.equals("ACTIVITY")) {
                    switch (msgSubType) {
                        // DIALOG_BOX falls through to FLOAT_BUTTON, so neither subtype navigates.
                        case "DIALOG_BOX": {//对话框
                        }
                        case "FLOAT_BUTTON": {//浮动按钮
                            break;
                        }
                    }
                } else {
                    // Any msgType other than CHAT, URGENCY or ACTIVITY lands here, and only
                    // CONTENT_PUBLISH navigates.
                    switch (msgSubType) {
                        case "CONTENT_PUBLISH": {//内容发布
                            try {
                                Intent intent = new Intent(MessageListActivity.this, NewDetailActivity.class);
                                intent.putExtra("FROM", message.getColumnId());
                                intent.putExtra("ID", message.getNewid());
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                    }
                }
            }
        });
        // The list is filled once at creation. After that it is refreshed only when the
        // "com.ellalin.refersh.msg" broadcast arrives.
        loadMsg();
        IntentFilter filter = new IntentFilter("com.ellalin.refersh.msg");
        registerReceiver(receiver, filter);
    }

    /**
     * Created with the instance fields, so it already exists when onCreate registers it.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadMsg();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Undoes the registerReceiver call from onCreate before the activity is torn down.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Rebuilds the whole list from the stored "pushmsg" entries on every call, so repeated
     * broadcasts replace the rows rather than duplicate them.
     */
    private void loadMsg() {
        List<String> news = PreferenceHelper.getList("pushmsg");//从SP中获取的推送消息队列
        ArrayList<HbbMessage> tmp = new ArrayList<HbbMessage>();
        // Each entry is a JSON object whose "newid" field holds another JSON object encoded as a
        // string. An entry that fails either parse is skipped, and the remaining entries still
        // load.
        for (String s : news) {
            try {
                JSONObject obj_tmp = new JSONObject(s);
                String newidJson = obj_tmp.optString("newid");
                String newid = "";
                try {
                    JSONObject newidObj = new JSONObject(newidJson);
                    newid = newidObj.optString("id");
                    // optString returns an empty string for a missing key, so for a nested object
                    // holding {"serviceId":"7"} and no id, newid becomes "7".
                    if (TextUtils.isEmpty(newid)) {
                        newid = newidObj.optString("serviceId");//没有id时取serviceId
                    }
                    String column_id = newidObj.optString("columnId");
                    String time = obj_tmp.optString("time");
                    String serviceType = newidObj.optString("serviceType");
                    String userId = newidObj.optString("userId");//用户id
                    String userName = newidObj.optString("userName");//用户姓名
                    String msgType = newidObj.optString("msgType");//消息类型
                    String msgSubType = newidObj.optString("msgSubType");//消息子类型
                    // Looks up the key the click handler saves, so a message clicked earlier shows
                    // as read after a reload.
                    boolean isDetailRead = CacheManager.getInstance().isDetailRead(time + "_xx");
                    int msg_read = 0;
                    if (isDetailRead) {
                        msg_read = 1;
                    } else {
                        msg_read = 0;
                    }
                    // Title and time come from the outer object; every other field comes from the
                    // nested one.
                    HbbMessage hbbMesg = new HbbMessage(obj_tmp.optString("title"), time, newid,
                            column_id, msg_read, serviceType, userId, null, userName, msgType, msgSubType);
                    tmp.add(hbbMesg);
                } catch (JSONException je) {
                    je.printStackTrace();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //用解析出的消息替换列表数据
        msgs.clear();
        // tmp is filled completely first, so the visible list changes only once, after all parsing
        // has finished.
        msgs.addAll(tmp);
        adapter.notifyDataSetChanged();
    }

}
