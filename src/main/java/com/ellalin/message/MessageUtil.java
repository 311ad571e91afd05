package com.ellalin.message;

import android.content.Context;

import com.galmera.dailynews.App;

public class MessageUtil {

    /**
     * The device id, also used as the guest's IM user name and password.
     */
    public static String getDeviceId(Context context) {
        // The value comes from App, so the context may be any Context.
        return App.getImei();
    }
}
