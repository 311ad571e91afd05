// Stand-in for JPush (cn.jpush.android.api): the alias is kept in memory, and no push service is behind
// it; deliverMessage plays the service's part for a custom message.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static String alias;

    // Nothing to start: the alias is kept in memory.
    public static void init(Context context) {
    }

    /**
     * The sequence is ignored here; JPush hands it back with the result of the alias operation.
     */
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

    // Stand-in only: delivers a custom message as the push service does, a broadcast of
    // ACTION_MESSAGE_RECEIVED to the app's own receiver, with the extras as a JSON string.
    public static void deliverMessage(Context context, String title, String message, String extras) {
        context.sendBroadcast(new Intent(ACTION_MESSAGE_RECEIVED).addCategory(context.getPackageName())
                .setPackage(context.getPackageName()).putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_MESSAGE, message).putExtra(EXTRA_EXTRA, extras));
    }
}
