/*
 * Builds event-notification content for group member events, with display names resolved through
 * ApiUtils. The static create factory checks the user lists, adds new users to the member id set
 * for add events, and derives a capped list of other members' display names. The private
 * constructor fills the inherited fields and fixes the content type. The two public constructors
 * extend it with either the other-member names or a free-text extra.
 */
package cn.zensaro.biz.conversation;

import cn.zensaro.common.log.JLogger;
import cn.zensaro.biz.UserSession;
import cn.zensaro.biz.util.ApiUtils;
import cn.jpush.im.android.api.content.EventNotificationContent;
import cn.jpush.im.android.api.enums.ContentType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MemberEventContent
        extends EventNotificationContent {
    private static final String LOG_TAG = "";
    private static final String strings = "".length() > 1 ? new String(
            "").intern() : new String(
            "").intern();

    /**
     * Every constructor path chains here, so all instances get eventNotification as their content
     * type.
     */
    private MemberEventContent(long groupID, long operator,
                               EventNotificationType eventNotificationType,
                               List<String> userNames, List<String> userDisplayNames,
                               boolean isContainsMyself) {
        this.groupID = groupID;
        this.operator = operator;
        this.eventNotificationType = eventNotificationType;
        this.userNames = userNames;
        this.userDisplayNames = userDisplayNames;
        this.isContainsMyself = isContainsMyself;
        this.contentType = ContentType.eventNotification;
    }

    public MemberEventContent(long groupID, long operator,
                              EventNotificationType eventNotificationType,
                              List<String> userNames, List<String> userDisplayNames,
                              boolean isContainsMyself,
                              List<String> otherMemberDisplayNames) {
        this(groupID, operator, eventNotificationType, userNames,
                userDisplayNames, isContainsMyself);
        this.otherMemberDisplayNames = otherMemberDisplayNames;
    }

    /**
     * Text-only variant: the user and name lists stay null and the text is stored in extra.
     */
    public MemberEventContent(long groupID, long operator,
                              EventNotificationType eventNotificationType,
                              boolean isContainsMyself, String text) {
        this(groupID, operator, eventNotificationType, null, null,
                isContainsMyself, null);
        this.extra = text;
    }

    public static MemberEventContent create(long groupId, long operator,
                                            EventNotificationType eventNotificationType, List<Long> addUserList,
                                            List<String> userNameList, Set<Long> memberIdSet) {
        // If either list is empty, create returns null, so callers must handle a null result.
        if ((addUserList.isEmpty()) || (userNameList.isEmpty())) {
            JLogger.info(LOG_TAG, strings);
            return null;
        }

        // For add events the added users join the member set; a passed-in set is modified in
        // place, so the caller's set also gains the added ids.
        if (eventNotificationType == EventNotificationType.group_member_added) {
            if (memberIdSet == null) {
                memberIdSet = new HashSet<>(addUserList);
            } else {
                memberIdSet.addAll(addUserList);
            }
        }

        List<String> userDisplayNameList = ApiUtils.getDisplayNames(groupId, addUserList);
        // Records whether the current user is among the added users.
        boolean isContainsMyself = addUserList.contains(UserSession.getMyUserId());

        List<String> otherMemberDisplayNames = null;


        if (memberIdSet != null) {

            // At most 300 member ids are turned into display names; with a set of 450 ids, the
            // first 300 in the set's iteration order are kept.
            int memberStoreSize = 300;

            List<Long> memberList = null;


            if (memberIdSet.size() > memberStoreSize) {
                Long[] longs = new Long[memberIdSet.size()];
                memberIdSet.toArray(longs);
                memberList = new ArrayList<>(Arrays.asList(Arrays.copyOf(longs, memberStoreSize)));
            } else {
                memberList = new ArrayList<>(memberIdSet);
            }

            // A long argument to remove on a List<Long> is boxed, so the matching element is
            // removed rather than an index. Removal happens after the cap, so the final list can
            // be shorter than 300.
            memberList.remove(operator);
            memberList.remove(UserSession.getMyUserId());
            otherMemberDisplayNames = ApiUtils.getDisplayNames(groupId, memberList);
        }

        return new MemberEventContent(groupId, operator, eventNotificationType,
                userNameList, userDisplayNameList, isContainsMyself,
                otherMemberDisplayNames);
    }

    public final void setCustom(String custom) {
        this.custom = custom;
    }

    @Override
    public List<String> getOtherMemberDisplayNames() {
        return this.otherMemberDisplayNames;
    }

    @Override
    public List<String> getUserDisplayNames() {
        return this.userDisplayNames;
    }
}
