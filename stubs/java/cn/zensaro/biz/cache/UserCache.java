// Stand-in for the IM SDK's internals that cn/zensaro builds on (in-process, plain).
package cn.zensaro.biz.cache;

import cn.zensaro.biz.conversation.InternalUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserCache {
    private static final UserCache INSTANCE = new UserCache();
    private final Map<Long, InternalUserInfo> users = new HashMap<>();

    public static UserCache getInstance() {
        return INSTANCE;
    }

    public InternalUserInfo getUser(long userId) {
        return users.get(userId);
    }

    public List<InternalUserInfo> getUsers(List<Long> userIds) {
        List<InternalUserInfo> list = new ArrayList<>();
        for (Long userId : userIds) {
            InternalUserInfo user = users.get(userId);
            if (user != null) {
                list.add(user);
            }
        }
        return list;
    }
}
