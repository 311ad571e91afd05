// Stand-in for JMessage (cn.jpush.im): entering and leaving chat rooms (kept in JMessageClient).
package cn.jpush.im.android.api;

import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.ChatRoomInfo;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

public class ChatRoomManager {

    public static void enterChatRoom(long roomId, RequestCallback<Conversation> callback) {
        UserInfo me = JMessageClient.getMyInfo();
        if (me == null) {
            JMessageClient.answer(callback, 871300, "user not login");
            return;
        }
        // Any room id is accepted and created on first entry, unlike JMessage, which fails when
        // the room does not exist on the server.
        Conversation conversation = JMessageClient.chatRooms.get(roomId);
        if (conversation == null) {
            conversation = new Conversation(ConversationType.chatroom, String.valueOf(roomId), me.getAppKey(),
                    new ChatRoomInfo(roomId));
            JMessageClient.chatRooms.put(roomId, conversation);
        }
        JMessageClient.enteredRooms.get(me.getUserName()).add(roomId);
        JMessageClient.answer(callback, 0, "Success", conversation);
    }

    public static void leaveChatRoom(long roomId, BasicCallback callback) {
        UserInfo me = JMessageClient.getMyInfo();
        if (me == null) {
            JMessageClient.answer(callback, 871300, "user not login");
            return;
        }
        JMessageClient.enteredRooms.get(me.getUserName()).remove(roomId);
        JMessageClient.answer(callback, 0, "Success");
    }
}
