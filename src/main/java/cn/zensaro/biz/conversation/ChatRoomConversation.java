/*
 * Implements a chat-room conversation in which most unread, count, draft and tag operations only
 * log and return a fixed value, and appendMessage does nothing beyond updating the stored latest
 * message. Every message-mutating setter first passes ApiUtils.checkReadyAsync, then checks its
 * arguments and writes directly onto the InternalMessage. Receipt and received-flag updates match
 * incoming ids only against getLatestMessage(). getTargetInfo builds a placeholder ChatRoomInfo2
 * from targetId and title and caches it, then fills it through GetChatRoomInfoTask, posting a
 * ConversationRefreshEvent when the server answer succeeds.
 */
package cn.zensaro.biz.conversation;

import cn.zensaro.common.task.Result;
import cn.zensaro.common.event.EventBus;
import cn.zensaro.common.log.JLogger;
import cn.zensaro.biz.store.MessageStore;
import cn.zensaro.biz.httptask.task.GetChatRoomInfoTask;
import cn.zensaro.biz.protocol.model.receipt.ReceiptInfo;
import cn.zensaro.biz.util.ApiUtils;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.event.ConversationRefreshEvent;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ChatRoomConversation extends BaseConversation{

    static final String LOG_TAG = "";
    /**
     * Texts for logs and errors, indexed by the methods below; the static block fills all 30 slots
     * with the same empty string, so no slot is null.
     */
    private final static String[] strings = new String[30];

    static {
        Arrays.fill(strings, "");
    }

    /**
     * Range counts are not tracked for chat rooms: any from/to pair only logs and yields a Result
     * of 0.
     */
    @Override
    public final Result<Long> getMsgCountRange(long from, long to) {
        JLogger.info(LOG_TAG, strings[16]);
        return Result.of(Long.valueOf(0L));
    }

    @Override
    public final Result<Void> updateReceipts(Collection<ReceiptInfo> receiptInfos) {
        // When the readiness check fails this returns null instead of a Result, so callers have to
        // check for null.
        if(!ApiUtils.checkReadyAsync(strings[1], null))
            return null;
        for(ReceiptInfo receiptInfo : receiptInfos)
        {
            // Each receipt is compared with the current latest message only, and receipts for
            // older messages are ignored; e.g. for receipts with ids 7 and 9 and a latest server
            // id of 9, only the second receipt updates anything.
            InternalMessage message = (InternalMessage)getLatestMessage();
            if((message != null) && (receiptInfo.getMsgId() == message.getServerMessageId().longValue()))
            {
                message.setUnreceiptCnt(receiptInfo.getUnreceiptCount());
                message.setUnreceiptMtime(receiptInfo.getUnreceiptMtime());
            }
        }
        return Result.of(null);
    }

    @Override
    protected final Message appendMessage(InternalMessage message) {
        // Only a message created at or after the last message date replaces the stored latest
        // message; e.g. with a last date of 1000, create time 1000 updates the store and 999 does
        // not, though the message is returned either way.
        if (message.getCreateTime() >= getLastMsgDate()){
            MessageStore.getInstance().updateLatestMessage(type, targetId, targetAppKey, message);
        }
        return message;
    }

    @Override
    protected final String getTitleInternal() {
        return title;
    }

    @Override
    public final void setTag(String tag) {
        JLogger.info(LOG_TAG, strings[3]);
    }

    @Override
    protected final boolean isSupported(int i) {
        JLogger.info(LOG_TAG, strings[2]);
        return false;
    }

    @Override
    public final boolean updateUnreceiptCount(Message message, int count, long mtime) {
        if (!ApiUtils.checkReadyAsync(strings[13], null)) {
            return false;
        }
        InternalMessage internalMessage = (InternalMessage) message;
        // An equal or older mtime is rejected so a late, stale count cannot overwrite a newer one;
        // e.g. stored mtime 500 with incoming 500 returns false, while 501 updates.
        if (mtime <= internalMessage.getUnreceiptMtime()) {
            return false;
        }
        internalMessage.setUnreceiptCnt(count);
        internalMessage.setUnreceiptMtime(mtime);
        return true;

    }

    @Override
    public final boolean setMessageTime(Message message, long time) {
        if (!ApiUtils.checkReadyAsync(strings[15], null)) {
            return false;
        }
        ((InternalMessage) message).setCreateTime(time);
        return true;
    }

    @Override
    public final boolean setMessageContent(Message message, MessageContent messageContent) {
        if (!ApiUtils.checkReadyAsync(strings[26], null)) {
            return false;
        }
        if ((message == null) || (messageContent == null)) {
            JLogger.error(LOG_TAG, new StringBuilder(strings[25]).append(message).append(strings[24])
                    .append(messageContent).toString());
            return false;
        }
        InternalMessage internalMessage = (InternalMessage) message;
        // The content type, its string name and the content object are set together so the type
        // fields describe the content just stored.
        internalMessage.setContentType(messageContent.getContentType());
        internalMessage.setContentTypeName(messageContent.getContentType().toString());
        internalMessage.setContent(messageContent);
        return true;
    }

    @Override
    public final boolean setMessageStatus(Message message, MessageStatus messageStatus) {
        if (!ApiUtils.checkReadyAsync(strings[18], null)) {
            return false;
        }
        if ((message == null) || (messageStatus == null)) {
            JLogger.error(LOG_TAG,
                    new StringBuilder(strings[5]).append(message)
                            .append(strings[19])
                            .append(messageStatus).toString());
            return false;
        }
        ((InternalMessage) message).setStatus(messageStatus);
        return true;
    }

    @Override
    public final boolean setServerMessageId(Message message, Long serverMessageId) {
        if (!ApiUtils.checkReadyAsync(strings[7], null)) {
            return false;
        }
        // Zero and negative server ids are rejected: 0 fails, 1 passes.
        if ((message == null) || (0L >= serverMessageId)) {
            JLogger.error(LOG_TAG,
                    new StringBuilder(strings[5]).append(message)
                            .append(strings[6]).append(serverMessageId).toString());
            return false;
        }
        ((InternalMessage) message).setServerMessageId(serverMessageId);
        return true;
    }

    @Override
    public final synchronized int getUnreadTotal() {
        JLogger.info(LOG_TAG, strings[20]);
        return 0;
    }

    @Override
    public final void setDraftText(String text) {
        JLogger.info(LOG_TAG, strings[17]);
    }

    @Override
    public final boolean markReceived(Collection<Long> msgIDs) {
        if (!ApiUtils.checkReadyAsync(strings[0], null)) {
            return false;
        }
        // As in updateReceipts, only the latest message can be flagged; ids that do not match it
        // are skipped, and true is returned even if nothing matched. Long.equals is used, so a
        // null server id on the latest message never matches.
        for (Long msgID : msgIDs) {
            InternalMessage latestMessage = (InternalMessage) getLatestMessage();
            if ((latestMessage == null) || (!msgID.equals(latestMessage.getServerMessageId()))) {
                continue;
            }
            latestMessage.setReceivedFlag(1);
        }
        return true;

    }

    @Override
    public Object getTargetInfo() {
        if (!ApiUtils.checkReadyAsync(strings[4], null)) {
            return null;
        }
        // The placeholder is cached before the request starts, so repeated calls while the request
        // is pending reuse it instead of starting another task.
        if (targetInfo == null) {
            // targetId must be a numeric string, otherwise Long.parseLong throws
            // NumberFormatException.
            ChatRoomInfo2 chatInfo = new ChatRoomInfo2(Long.parseLong(targetId));
            // A title equal to targetId counts as having no real name, so the placeholder's name
            // is left unset.
            if (!targetId.equals(title)) {
                chatInfo.setName(title);
            }
            targetInfo = chatInfo;
            GetChatRoomInfoTask task = new GetChatRoomInfoTask(Collections.singleton(Long.parseLong(targetId)), new RequestCallback() {

                private static final String strings = "";
                /**
                 * 获取聊天室详细信息后的回调函数
                 */
                @Override
                public final void gotResult(int res, String msg, Object o) {
                    List<ChatRoomInfo2> chatRoomInfo2List = (List<ChatRoomInfo2>) o;
                    // Success requires result code 0 and a non-empty list; only the first entry is
                    // merged into the cached placeholder.
                    if ((res == 0) && (chatRoomInfo2List.size() > 0)) {
                        ChatRoomInfo2 chat = (ChatRoomInfo2) targetInfo;
                        chat.updateFrom(chatRoomInfo2List.get(0));
                        // A missing name falls back to targetId, which matches the earlier check
                        // that skips setName when the title equals targetId.
                        title = chat.getName() == null ? targetId : chat.getName();
                        ConversationRefreshEvent event = new ConversationRefreshEvent(ChatRoomConversation.this, ConversationRefreshEvent.Reason.CONVERSATION_INFO_UPDATED);
                        EventBus.getInstance().post(event);
                    } else {
                        // Clearing the cache makes the next getTargetInfo call build a new
                        // placeholder and send the request again.
                        targetInfo = null;
                        JLogger.warn(LOG_TAG, strings);
                    }
                }
            }, false);
            // The placeholder may be returned before the callback runs, so callers see the
            // server's fields only once the refresh event is posted.
            task.execute();
        }
        return targetInfo;
    }


    @Override
    public int getUnReadMsgCnt() {
        JLogger.info(LOG_TAG, strings[14]);
        return 0;
    }

    @Override
    public synchronized boolean resetUnreadCount() {
        JLogger.info(LOG_TAG, strings[29]);
        return false;
    }

    @Override
    public void retractMessage(Message message, BasicCallback basicCallback) {
        JLogger.info(LOG_TAG, strings[28]);
        // Retraction is not offered for chat rooms; the callback receives the fixed code 871326
        // together with a text from strings.
        ApiUtils.dispatchCallback(basicCallback, 871326, strings[27]);

    }


    @Override
    public synchronized boolean setUnReadMessageCnt(int count) {
        JLogger.info(LOG_TAG, strings[8]);
        return false;
    }

    @Override
    public boolean updateMessageExtra(Message message, String key, Boolean value) {
        if (!ApiUtils.checkReadyAsync(strings[12], null)) {
            return false;
        }
        // The message and its content must both exist, because the extra is stored on the content
        // object.
        if ((message == null) || (message.getContent() == null) || (key == null)
                || (value == null)) {
            JLogger.error(LOG_TAG, new StringBuilder(strings[10]).append(message).append(strings[9]).append(key).append(strings[11]).append(value).toString());
            return false;
        }
        ((InternalMessage) message).getContent().setBooleanExtra(key, value.booleanValue());
        return true;
    }

    @Override
    public boolean updateMessageExtra(Message message, String key, Number value) {
        if (!ApiUtils.checkReadyAsync(strings[12], null)) {
            return false;
        }
        if ((message == null) || (message.getContent() == null) || (key == null)
                || (value == null)) {
            JLogger.error(LOG_TAG, new StringBuilder(strings[10]).append(message).append(strings[9]).append(key).append(strings[11]).append(value).toString());
            return false;
        }
        ((InternalMessage) message).getContent().setNumberExtra(key, value);
        return true;
    }

    /**
     * 存储message相应的信息
     */
    @Override
    public boolean updateMessageExtra(Message msg, String key, String value) {
        if (!ApiUtils.checkReadyAsync(strings[12], null)) {
            return false;
        }
        if ((msg == null) || (msg.getContent() == null) || (key == null)
                || (value == null)) {
            JLogger.error(LOG_TAG,
                    new StringBuilder(strings[10]).append(msg)
                            .append(strings[9]).append(key)
                            .append(strings[11]).append(value).toString());
            return false;
        }
        ((InternalMessage) msg).getContent().setStringExtra(key, value);
        return true;
    }

    /**
     * The map is passed to setExtras as given: null is rejected, but an empty map goes through.
     */
    @Override
    public boolean updateMessageExtras(Message message, Map<String, String> map) {
        if (!ApiUtils.checkReadyAsync(strings[23], null)) {
            return false;
        }
        if ((message == null) || (message.getContent() == null) || (map == null)) {
            JLogger.error(LOG_TAG,
                    new StringBuilder(strings[21]).append(message)
                            .append(strings[22]).append(map).toString());
            return false;
        }
        ((InternalMessage) message).getContent().setExtras(map);
        return true;

    }
}
