// Stand-in for the IM SDK's internals that cn/zensaro builds on (in-process, plain).
// Answers the rooms' information from this process (no request is sent).
package cn.zensaro.biz.httptask.task;

import cn.jpush.im.android.api.callback.RequestCallback;
import cn.zensaro.biz.conversation.ChatRoomInfo2;
import cn.zensaro.common.task.Result;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class GetChatRoomInfoTask {
    private final Collection<Long> roomIds;
    private final RequestCallback<List<ChatRoomInfo2>> callback;
    private final boolean sync;

    public GetChatRoomInfoTask(Collection<Long> roomIds, RequestCallback<List<ChatRoomInfo2>> callback, boolean sync) {
        this.roomIds = roomIds;
        this.callback = callback;
        this.sync = sync;
    }

    public void execute() {
        List<ChatRoomInfo2> rooms = new ArrayList<>();
        for (Long roomId : roomIds) {
            rooms.add(new ChatRoomInfo2(roomId));
        }
        if (sync) {
            callback.gotResult(0, "Success", rooms);
        } else {
            Result.UI_THREAD_EXECUTOR.execute(() -> callback.gotResult(0, "Success", rooms));
        }
    }
}
