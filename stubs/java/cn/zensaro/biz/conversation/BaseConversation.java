// Stand-in for the IM SDK's internals that cn/zensaro builds on (in-process, plain).
// The members that ChatRoomConversation implements.
package cn.zensaro.biz.conversation;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;
import cn.zensaro.biz.protocol.model.receipt.ReceiptInfo;
import cn.zensaro.common.task.Result;

import java.util.Collection;
import java.util.Map;

public abstract class BaseConversation extends Conversation {

    public abstract Result<Long> getMsgCountRange(long from, long to);

    public abstract Result<Void> updateReceipts(Collection<ReceiptInfo> receiptInfos);

    protected abstract Message appendMessage(InternalMessage message);

    protected abstract String getTitleInternal();

    public abstract void setTag(String tag);

    protected abstract boolean isSupported(int feature);

    public abstract boolean updateUnreceiptCount(Message message, int count, long mtime);

    public abstract boolean setMessageTime(Message message, long time);

    public abstract boolean setMessageContent(Message message, MessageContent content);

    public abstract boolean setMessageStatus(Message message, MessageStatus status);

    public abstract boolean setServerMessageId(Message message, Long serverMessageId);

    public abstract int getUnreadTotal();

    public abstract void setDraftText(String text);

    public abstract boolean markReceived(Collection<Long> msgIDs);

    public abstract void retractMessage(Message message, BasicCallback callback);

    public abstract boolean updateMessageExtra(Message message, String key, Boolean value);

    public abstract boolean updateMessageExtra(Message message, String key, Number value);

    public abstract boolean updateMessageExtra(Message message, String key, String value);

    public abstract boolean updateMessageExtras(Message message, Map<String, String> extras);
}
