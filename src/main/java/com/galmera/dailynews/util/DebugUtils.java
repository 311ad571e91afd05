/*
 * True when the running app's application flags include FLAG_DEBUGGABLE.
 */
package com.galmera.dailynews.util;

import android.content.pm.ApplicationInfo;

import com.galmera.dailynews.App;

public class DebugUtils {

    public static boolean isApkInDebug() {
        return (App.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
