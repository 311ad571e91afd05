// Stand-in for the IM SDK's internals that cn/zensaro builds on (in-process, plain).
package cn.zensaro.biz.httptask.task;

import cn.jpush.im.android.api.model.UserInfo;

public class JsonModels {

    public static class BlacklistEntity {
        public long ctime;
        public UserInfo userInfo;
    }
}
