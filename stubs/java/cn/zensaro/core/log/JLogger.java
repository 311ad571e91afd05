// Stand-in for the IM SDK's internals that cn/zensaro builds on (in-process, plain).
package cn.zensaro.core.log;

import android.util.Log;

public class JLogger extends cn.zensaro.common.log.JLogger {

    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }
}
