// Stand-in for JMessage (cn.jpush.im): a member of a group.
package cn.jpush.im.android.api.model;

public class GroupMemberInfo {
    private long joinGroupTime;
    private String displayName;

    public long getJoinGroupTime() {
        return joinGroupTime;
    }

    public String getDisplayName() {
        return displayName;
    }
}
