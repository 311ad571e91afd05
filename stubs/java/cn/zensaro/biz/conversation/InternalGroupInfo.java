// Stand-in for the IM SDK's internals that cn/zensaro builds on (in-process, plain).
package cn.zensaro.biz.conversation;

import cn.jpush.im.android.api.model.GroupMemberInfo;

import java.util.HashMap;
import java.util.Map;

public class InternalGroupInfo {
    private final Map<Long, GroupMemberInfo> members = new HashMap<>();

    public GroupMemberInfo getGroupMemberInfo(long userId) {
        return members.get(userId);
    }
}
