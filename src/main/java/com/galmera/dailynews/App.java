package com.galmera.dailynews;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.http.HttpRequest;
import com.galmera.dailynews.message.NotificationClickEventReceiver;
import com.umeng.socialize.UMShareAPI;

import java.util.UUID;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;

/**
 * Holds the process-wide instance; getInstance returns null until onCreate has run.
 */
public class App extends Application {

    private static App instance;
    private static String imei;
    // The update prompt shows once per process; MainActivity clears this when it shows it.
    private boolean updataCheck = true;

    @Override
    public void onCreate() {
        super.onCreate();
        // getImei reads instance, so it must not be called before this line.
        instance = this;
        PreferenceHelper.init(this);
        HttpRequest.HttpInit();
        JMessageClient.init(this);
        JPushInterface.init(this);
        UMShareAPI.get(this);
        new NotificationClickEventReceiver(this);
    }

    public static App getInstance() {
        return instance;
    }

    /**
     * A stable id of this device: ANDROID_ID, or a random one kept in the preferences.
     */
    public static synchronized String getImei() {
        // Computed once per process and cached. Synchronized so that concurrent first calls cannot
        // each create and store a different random id.
        if (imei == null) {
            String id = Settings.Secure.getString(instance.getContentResolver(), Settings.Secure.ANDROID_ID);
            // ANDROID_ID can be null or empty. A random id is then kept under "device"/"deviceId",
            // so it survives restarts. It is a UUID with its four dashes removed, which leaves 32
            // hex characters.
            if (TextUtils.isEmpty(id)) {
                SharedPreferences sp = instance.getSharedPreferences("device", Context.MODE_PRIVATE);
                id = sp.getString("deviceId", null);
                if (id == null) {
                    id = UUID.randomUUID().toString().replace("-", "");
                    sp.edit().putString("deviceId", id).apply();
                }
            }
            imei = id;
        }
        return imei;
    }

    /**
     * The device token sent at login and for the guest id: the same device id.
     */
    public static String getImei2() {
        return getImei();
    }

    public boolean isUpdataCheck() {
        return updataCheck;
    }

    public void setUpdataCheck(boolean updataCheck) {
        this.updataCheck = updataCheck;
    }
}
