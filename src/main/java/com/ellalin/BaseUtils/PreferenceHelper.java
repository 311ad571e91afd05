/*
 * Keeps app settings in a private preferences file named settings: raw ints by key, a font size
 * name mapped to a title size, and string lists stored as JSON array text. The context is normally
 * set by init and is otherwise taken from the app instance on first use.
 */
package com.ellalin.BaseUtils;

import android.content.Context;
import android.content.SharedPreferences;

import com.galmera.dailynews.App;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * App settings: theme index, first-run flag, font size and small string lists.
 */
public class PreferenceHelper {

    /**
     * Holds only the application context, so keeping it static does not pin an activity.
     */
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    private static SharedPreferences sp() {
        if (context == null) {
            init(App.getInstance());
        }
        return context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int def) {
        return sp().getInt(key, def);
    }

    public static void setIntParam(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    /**
     * "大", "中" or "小"; "中" when never chosen.
     */
    public static String getFontSizeName() {
        return sp().getString("fontSize", "中");
    }

    public static void setFontSize(String name) {
        sp().edit().putString("fontSize", name).apply();
    }

    /**
     * Title text size in sp for the chosen name.
     */
    public static float getFontSize(Context ctx) {
        String name = getFontSizeName();
        // Any stored name other than "大" or "小", including "中", gives 17.5.
        if ("大".equals(name)) {
            return 20f;
        } else if ("小".equals(name)) {
            return 15f;
        }
        return 17.5f;
    }

    /**
     * The stored list, or an empty one.
     */
    public static List<String> getList(String key) {
        List<String> list = new ArrayList<>();
        // An absent key gives an empty list without parsing.
        String json = sp().getString(key, null);
        if (json == null) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static void setList(String key, List<String> values) {
        sp().edit().putString(key, new JSONArray(values).toString()).apply();
    }
}
