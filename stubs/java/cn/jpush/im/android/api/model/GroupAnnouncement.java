// Stand-in for JMessage (cn.jpush.im): a group announcement (times in ms).
package cn.jpush.im.android.api.model;

public class GroupAnnouncement {
    private long topTime;
    private long ctime;

    public long getTopTime() {
        return topTime;
    }

    public long getCtime() {
        return ctime;
    }
}
