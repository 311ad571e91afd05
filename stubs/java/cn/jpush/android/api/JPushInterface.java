// Stand-in for JPush (cn.jpush.android.api): the alias is kept in memory, no push service behind it.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static String alias;

    // Nothing to start: the alias is kept in memory.
    public static void init(Context context) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
    }

    // Stand-in only: the alias now set (null after deleteAlias), for tests.
    public static String getAlias() {
        return alias;
    }
}
