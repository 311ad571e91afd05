package com.galmera.dailynews.message;

import android.content.Context;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

public class NotificationClickEventReceiver {
	
    private Context mContext;

    public NotificationClickEventReceiver(Context context) {
        this.mContext =  context;
        //初始化该类的时候，记得注册消息监听，要不接收不到消息事件
        JMessageClient.registerEventReceiver(this);
    }

    /**
     * 收到消息时重置对应会话的未读数
     * @param notificationClickEvent 消息事件
     */
    public void onEvent(MessageEvent notificationClickEvent){
        // Events without a message are skipped.
        Message message = notificationClickEvent.getMessage();
        if (message != null) {
            String targetId = message.getTargetID();
            String appKey = message.getFromAppKey();
            // Single chats are found by user id and app key, group chats by a numeric id; a
            // non-numeric group id makes parseLong throw.
            Conversation conversation = message.getTargetType() == ConversationType.single ?
                    JMessageClient.getSingleConversation(targetId, appKey) :
                    JMessageClient.getGroupConversation(Long.parseLong(targetId));
            // Throws if no local conversation exists for the target.
            conversation.resetUnreadCount();
        }
    }
    
}
