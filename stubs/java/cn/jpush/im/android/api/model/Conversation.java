// Stand-in for JMessage (cn.jpush.im): a single conversation or a chat room, keeping its messages.
// The public constructor and receive() are the stand-in's own: receive() is the service delivering
// a message that another member sent (tests use it too).
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.event.ChatRoomMessageEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.zensaro.common.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Conversation {
    protected ConversationType type;
    protected String targetId;
    protected String targetAppKey;
    protected String title;
    protected Object targetInfo;
    private final List<Message> messages = new ArrayList<>();
    private int unreadCount;

    protected Conversation() {
    }

    public Conversation(ConversationType type, String targetId, String targetAppKey, Object targetInfo) {
        this.type = type;
        this.targetId = targetId;
        this.targetAppKey = targetAppKey;
        this.targetInfo = targetInfo;
    }

    // Null when no user is logged in.
    public static Conversation createSingleConversation(String username, String appKey) {
        List<Conversation> list = JMessageClient.getConversationList();
        if (list == null) {
            return null;
        }
        Conversation conversation = JMessageClient.getSingleConversation(username, appKey);
        if (conversation == null) {
            UserInfo target = JMessageClient.getUserInfo(username, appKey);
            conversation = new Conversation(ConversationType.single, username, appKey,
                    target != null ? target : new UserInfo(0, username, appKey));
            list.add(conversation);
        }
        return conversation;
    }

    public ConversationType getType() {
        return type;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTargetAppKey() {
        return targetAppKey;
    }

    public Object getTargetInfo() {
        return targetInfo;
    }

    public List<Message> getAllMessage() {
        return new ArrayList<>(messages);
    }

    public Message getLatestMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public long getLastMsgDate() {
        Message latest = getLatestMessage();
        return latest == null ? 0 : latest.getCreateTime();
    }

    // The message is kept at once (status created); JMessageClient.sendMessage sends it.
    public Message createSendMessage(MessageContent content) {
        Message message = new Message(this, JMessageClient.getMyInfo(), content, MessageStatus.created);
        messages.add(message);
        return message;
    }

    public Message createSendTextMessage(String text) {
        return createSendMessage(new TextContent(text));
    }

    public int getUnReadMsgCnt() {
        return unreadCount;
    }

    public boolean setUnReadMessageCnt(int count) {
        unreadCount = count;
        return true;
    }

    public boolean resetUnreadCount() {
        unreadCount = 0;
        return true;
    }

    // The logged-in user's receivers get the event when this is one of their conversations or an
    // entered chat room, and the message is not their own.
    public Message receive(UserInfo fromUser, MessageContent content) {
        Message message = new Message(this, fromUser, content, MessageStatus.receive_success);
        messages.add(message);
        unreadCount++;
        UserInfo me = JMessageClient.getMyInfo();
        if (me == null || me.getUserName().equals(fromUser.getUserName())) {
            return message;
        }
        if (type == ConversationType.chatroom) {
            if (JMessageClient.getChatRoomConversation(Long.parseLong(targetId)) == this) {
                EventBus.getInstance().post(new ChatRoomMessageEvent(Collections.singletonList(message)));
            }
        } else if (JMessageClient.getConversationList().contains(this)) {
            EventBus.getInstance().post(new MessageEvent(message));
        }
        return message;
    }
}
