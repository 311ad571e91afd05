// Stand-in for the IM SDK's internals that cn/zensaro builds on (in-process, plain).
package cn.zensaro.biz.conversation;

import cn.jpush.im.android.api.model.GroupMemberInfo;

public class InternalGroupMemberInfo extends GroupMemberInfo {
    private long uid;

    public long getUid() {
        return uid;
    }
}
