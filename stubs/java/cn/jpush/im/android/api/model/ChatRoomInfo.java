// Stand-in for JMessage (cn.jpush.im): a chat room.
package cn.jpush.im.android.api.model;

public class ChatRoomInfo {
    private final long roomID;

    public ChatRoomInfo(long roomID) {
        this.roomID = roomID;
    }

    public long getRoomID() {
        return roomID;
    }
}
