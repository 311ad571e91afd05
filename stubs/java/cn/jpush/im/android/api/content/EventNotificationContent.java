// Stand-in for JMessage (cn.jpush.im): the content of a group event notice (the fields that
// cn.zensaro's MemberEventContent fills).
package cn.jpush.im.android.api.content;

import java.util.List;

public class EventNotificationContent extends MessageContent {
    protected long groupID;
    protected long operator;
    protected EventNotificationType eventNotificationType;
    protected List<String> userNames;
    protected List<String> userDisplayNames;
    protected boolean isContainsMyself;
    protected List<String> otherMemberDisplayNames;
    protected String extra;
    protected String custom;

    protected EventNotificationContent() {
    }

    public List<String> getUserDisplayNames() {
        return userDisplayNames;
    }

    public List<String> getOtherMemberDisplayNames() {
        return otherMemberDisplayNames;
    }

    /**
     * Only one type here; JMessage defines more, such as members removed.
     */
    public enum EventNotificationType {
        group_member_added
    }
}
