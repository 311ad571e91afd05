// Stand-in for JMessage (cn.jpush.im): a conversation's information changed.
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Conversation;

/**
 * There is one Reason value and no getters, unlike JMessage's event, which offers getConversation
 * and getReason.
 */
public class ConversationRefreshEvent {
    private final Conversation conversation;
    private final Reason reason;

    public ConversationRefreshEvent(Conversation conversation, Reason reason) {
        this.conversation = conversation;
        this.reason = reason;
    }

    public enum Reason {
        CONVERSATION_INFO_UPDATED
    }
}
