/*
 * Reads and writes the signed-in user's fields and this device's guest id in a private preferences
 * file named login. saveUserSpInfo fills the fields from a login reply, clearUserSpInfo wipes them
 * but keeps the guest id, and isLogin depends only on whether bizUserId is non-empty.
 */
package com.ellalin.BaseUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.galmera.dailynews.App;

import org.json.JSONObject;

/**
 * The login session, kept in SharedPreferences. Getters give "" when nothing is stored.
 */
public class LoginKeyUtil {

    /**
     * Looked up on every call rather than held. The edits below use apply, which writes to disk in
     * the background.
     */
    private static SharedPreferences sp() {
        return App.getInstance().getSharedPreferences("login", Context.MODE_PRIVATE);
    }

    private static String get(String key) {
        return sp().getString(key, "");
    }

    private static void put(String key, String value) {
        // Stores null as "", the same value get returns for an absent key.
        sp().edit().putString(key, value == null ? "" : value).apply();
    }

    /**
     * Stores the "data" object of the login reply: id, userId, userName, nickName, photo, token,
     * sex, remarks.
     */
    public static void saveUserSpInfo(JSONObject data, String mobile) {
        // optString gives "" for a missing field, so a reply without id leaves isLogin false after
        // saving.
        String id = data.optString("id");
        // userID falls back to id and bizUserName to the mobile number when the reply lacks them.
        // A missing sex stores 0.
        sp().edit()
                .putString("bizUserId", id)
                .putString("userID", data.optString("userId", id))
                .putString("bizUserName", data.optString("userName", mobile))
                .putString("userName", data.optString("nickName"))
                .putString("userPhoto", data.optString("photo"))
                .putString("loginToken", data.optString("token"))
                .putInt("gender", data.optInt("sex"))
                .putString("jianjie", data.optString("remarks"))
                .putString("userMobile", mobile)
                .apply();
    }

    public static void clearUserSpInfo() {
        String onlyId = getLoginOnlyId();
        // Reads the guest id before clearing, then puts it back in the same edit. The editor
        // applies clear first whatever the call order, so the id survives.
        sp().edit().clear().putString("loginOnlyId", onlyId).apply();
    }

    public static boolean isLogin() {
        return !TextUtils.isEmpty(getBizUserId());
    }

    public static String getBizUserId() {
        return get("bizUserId");
    }

    public static String getUserID() {
        return get("userID");
    }

    public static String getBizUserName() {
        return get("bizUserName");
    }

    public static String getUserName() {
        return get("userName");
    }

    public static String getUserPhoto() {
        return get("userPhoto");
    }

    public static String getUserMobile() {
        return get("userMobile");
    }

    public static String getLoginToken() {
        return get("loginToken");
    }

    public static int getGender() {
        // 0 when no gender was saved.
        return sp().getInt("gender", 0);
    }

    public static String getJianjie() {
        return get("jianjie");
    }

    /**
     * The guest id the server gave this device (WelcomeActivity asks for it).
     */
    public static String getLoginOnlyId() {
        return get("loginOnlyId");
    }

    public static void saveLoginOnlyId(String id) {
        put("loginOnlyId", id);
    }

    /**
     * What a guest is sent as: the device's guest id, or "游客" before the server gave one.
     */
    public static String getAsYouke() {
        String id = getLoginOnlyId();
        return TextUtils.isEmpty(id) ? "游客" : id;
    }

    public static void savePhoto(String url) {
        put("userPhoto", url);
    }

    public static void saveUserName(String name) {
        put("userName", name);
    }

    public static void saveGender(int gender) {
        sp().edit().putInt("gender", gender).apply();
    }

    public static void saveJianjie(String jianjie) {
        put("jianjie", jianjie);
    }
}
