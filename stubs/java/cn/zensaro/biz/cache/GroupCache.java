// Stand-in for the IM SDK's internals that cn/zensaro builds on (in-process, plain).
package cn.zensaro.biz.cache;

import cn.zensaro.biz.conversation.InternalGroupInfo;

import java.util.HashMap;
import java.util.Map;

public class GroupCache {
    private static final GroupCache INSTANCE = new GroupCache();
    private final Map<Long, InternalGroupInfo> groups = new HashMap<>();

    public static GroupCache getInstance() {
        return INSTANCE;
    }

    public InternalGroupInfo getGroup(long groupId) {
        return groups.get(groupId);
    }
}
