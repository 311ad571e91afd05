// Stand-in for the IM SDK's internals that cn/zensaro builds on (in-process, plain).
// The session is the user logged in through JMessageClient; the server clock is this one.
package cn.zensaro.biz;

import android.content.Context;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.jmrtc.JMRTCInternalUse;
import cn.jpush.im.android.api.model.UserInfo;

public class UserSession {
    private static final long syncTime = System.currentTimeMillis();

    public static Context getContext() {
        return JMRTCInternalUse.getApplicationContext();
    }

    public static boolean isLoggedIn() {
        return JMessageClient.getMyInfo() != null;
    }

    public static long getUserId() {
        UserInfo me = JMessageClient.getMyInfo();
        return me == null ? 0 : me.getUserID();
    }

    public static long getMyUserId() {
        return getUserId();
    }

    public static long getServerTime() {
        return System.currentTimeMillis();
    }

    public static long getSyncServerTime() {
        return syncTime;
    }

    public static long getSyncLocalTime() {
        return syncTime;
    }
}
