// Stand-in for the IM SDK's internals that cn/zensaro builds on (in-process, plain).
// The latest message of each conversation.
package cn.zensaro.biz.store;

import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Message;

import java.util.HashMap;
import java.util.Map;

public class MessageStore {
    private static final MessageStore INSTANCE = new MessageStore();
    private final Map<String, Message> latest = new HashMap<>();

    public static MessageStore getInstance() {
        return INSTANCE;
    }

    public synchronized void updateLatestMessage(ConversationType type, String targetId, String appKey, Message message) {
        latest.put(type + "/" + targetId + "/" + appKey, message);
    }
}
