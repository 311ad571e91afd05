// Stand-in for the IM SDK's internals that cn/zensaro builds on (in-process, plain).
// The messages being sent, by target and message id.
package cn.zensaro.biz.send;

import cn.jpush.im.android.api.enums.ConversationType;

import java.util.HashSet;
import java.util.Set;

public class SendTaskManager {
    private static final Set<String> running = new HashSet<>();

    public static synchronized void finishTask(String targetType, String targetID, ConversationType conversationType, int msgID) {
        running.remove(conversationType + "/" + targetType + "/" + targetID + "/" + msgID);
    }
}
