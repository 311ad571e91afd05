// Stand-in for the IM SDK's internals that cn/zensaro builds on (in-process, plain).
package cn.zensaro.biz.conversation;

import cn.jpush.im.android.api.model.ChatRoomInfo;

public class ChatRoomInfo2 extends ChatRoomInfo {
    private String name;

    public ChatRoomInfo2(long roomID) {
        super(roomID);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void updateFrom(ChatRoomInfo2 other) {
        this.name = other.name;
    }
}
