// Stand-in for JMessage (cn.jpush.im): a message of a conversation. The public constructor,
// setStatus and getOnSendCompleteCallback are the stand-in's own (used by JMessageClient).
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.api.BasicCallback;

public class Message {
    protected final ConversationType targetType;
    protected final String targetID;
    protected final Object targetInfo;
    protected final UserInfo fromUser;
    protected MessageContent content;
    protected long createTime;
    protected MessageStatus status;
    private BasicCallback onSendCompleteCallback;

    public Message(Conversation conversation, UserInfo fromUser, MessageContent content, MessageStatus status) {
        this.targetType = conversation.getType();
        this.targetID = conversation.getTargetId();
        this.targetInfo = conversation.getTargetInfo();
        this.fromUser = fromUser;
        this.content = content;
        this.status = status;
        this.createTime = System.currentTimeMillis();
    }

    public ConversationType getTargetType() {
        return targetType;
    }

    public String getTargetID() {
        return targetID;
    }

    // The peer's UserInfo in a single conversation, the ChatRoomInfo in a chat room.
    public Object getTargetInfo() {
        return targetInfo;
    }

    public UserInfo getFromUser() {
        return fromUser;
    }

    public String getFromAppKey() {
        return fromUser.getAppKey();
    }

    public MessageContent getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public MessageStatus getStatus() {
        return status;
    }

    public void setStatus(MessageStatus status) {
        this.status = status;
    }

    public void setOnSendCompleteCallback(BasicCallback callback) {
        this.onSendCompleteCallback = callback;
    }

    public BasicCallback getOnSendCompleteCallback() {
        return onSendCompleteCallback;
    }
}
