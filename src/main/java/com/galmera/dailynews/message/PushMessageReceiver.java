/*
 * Handles a JPush custom message in three steps. It prepends a JSON record of the push to the
 * saved "pushmsg" list, sends the refresh broadcast, and then notifies ListenerManager. The
 * msgType taken from the extras decides between the urgent and the normal notification, and every
 * push also goes through notifyMsg.
 */
package com.galmera.dailynews.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.galmera.dailynews.listener.ListenerManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import cn.jpush.android.api.JPushInterface;

/**
 * 接收JPush自定义消息：存入推送消息队列"pushmsg"（最新在前），通知消息列表刷新，
 * 并交给监听者（通知红点、紧急消息对话框、新内容提示）
 */
public class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action reaching this receiver is ignored.
        if (!JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            return;
        }
        String title = intent.getStringExtra(JPushInterface.EXTRA_TITLE);
        String message = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
        String extras = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
        // Missing extras become an empty object, so the parse below succeeds and msgType ends up
        // empty.
        if (TextUtils.isEmpty(extras)) {
            extras = "{}";
        }
        String msgType = "";
        try {
            JSONObject push = new JSONObject();
            push.put("title", TextUtils.isEmpty(title) ? message : title);
            push.put("time", DateUtil.getCurrentDateTime());
            // The whole extras JSON is stored as the record's newid, so readers of "pushmsg" must
            // parse it again to get its fields.
            push.put("newid", extras);
            List<String> msgs = PreferenceHelper.getList("pushmsg");
            msgs.add(0, push.toString());
            PreferenceHelper.setList("pushmsg", msgs);
            // Parsed only after saving, so extras that are not valid JSON still leave a saved
            // record, and msgType stays empty.
            msgType = new JSONObject(extras).optString("msgType");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent even if building or saving the record threw.
        context.sendBroadcast(new Intent("com.ellalin.refersh.msg"));
        ListenerManager.getInstance().notifyMsg(msgType, message);
        // Only the exact value URGENCY takes the emergent path, which receives the raw extras
        // instead of the type.
        if ("URGENCY".equals(msgType)) {
            ListenerManager.getInstance().notifyEmergentMsg(extras, message);
        } else {
            ListenerManager.getInstance().notifyNormalMsg(msgType, message);
        }
    }
}
