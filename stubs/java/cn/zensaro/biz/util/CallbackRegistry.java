// Stand-in for the IM SDK's internals that cn/zensaro builds on (in-process, plain).
// The progress and completion callbacks of the messages being sent.
package cn.zensaro.biz.util;

import cn.jpush.im.android.api.callback.ProgressUpdateCallback;
import cn.jpush.im.api.BasicCallback;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class CallbackRegistry {
    private static final Map<String, Collection<ProgressUpdateCallback>> progressCallbacks = new HashMap<>();
    private static final Map<String, Collection<BasicCallback>> completionCallbacks = new HashMap<>();

    public static synchronized Collection<ProgressUpdateCallback> getProgressCallbacks(String targetType, String targetID, int msgID) {
        return progressCallbacks.get(targetType + "/" + targetID + "/" + msgID);
    }

    public static synchronized Collection<BasicCallback> getCompletionCallbacks(String targetType, String targetID, int msgID) {
        return completionCallbacks.get(targetType + "/" + targetID + "/" + msgID);
    }

    public static synchronized void clearCallbacks(String targetType, String targetID, int msgID) {
        String key = targetType + "/" + targetID + "/" + msgID;
        progressCallbacks.remove(key);
        completionCallbacks.remove(key);
    }
}
