/*
 * Thin wrappers over Android's Log; the one-argument form logs at debug level under the tag
 * Logger.
 */
package com.ellalin.BaseUtils;

import android.util.Log;

public class Logger {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String msg) {
        Log.d("Logger", msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
