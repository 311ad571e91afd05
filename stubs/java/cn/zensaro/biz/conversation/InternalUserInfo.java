// Stand-in for the IM SDK's internals that cn/zensaro builds on (in-process, plain).
package cn.zensaro.biz.conversation;

import cn.jpush.im.android.api.model.UserInfo;

public class InternalUserInfo extends UserInfo {

    public InternalUserInfo(long userID, String userName, String appKey) {
        super(userID, userName, appKey);
    }

    public String getDisplayName(boolean useNickname) {
        String nickname = getNickname();
        return useNickname && nickname != null && !nickname.isEmpty() ? nickname : getUserName();
    }
}
