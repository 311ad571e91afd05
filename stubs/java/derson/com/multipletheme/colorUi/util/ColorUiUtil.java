// Stand-in for MultipleTheme (the app's customised copy): only what this app calls. Keeps the
// chosen theme in the "theme" preference and its colour resource in currThemeColor.
package derson.com.multipletheme.colorUi.util;

import android.app.Activity;

import com.ellalin.BaseUtils.PreferenceHelper;
import com.galmera.dailynews.R;

public class ColorUiUtil {

    /** Colour resource id of the current theme (theme 0 until one is applied). */
    public static int currThemeColor = R.color.colorPrimary_text;

    /** Stores the theme index (0 red, 1 blue, 2 green, 3 orange) and applies it to the activity. */
    public static void updateTheme(int themeIndex, Activity activity) {
        PreferenceHelper.setIntParam("theme", themeIndex);
        if (themeIndex == 1) {
            activity.setTheme(R.style.AppTheme_blue);
            currThemeColor = R.color.color_theme_blue_text;
        } else if (themeIndex == 2) {
            activity.setTheme(R.style.AppTheme_green);
            currThemeColor = R.color.color_theme_green_text;
        } else if (themeIndex == 3) {
            activity.setTheme(R.style.AppTheme_orange);
            currThemeColor = R.color.color_theme_orange_text;
        } else {
            activity.setTheme(R.style.AppTheme);
            currThemeColor = R.color.colorPrimary_text;
        }
    }
}
