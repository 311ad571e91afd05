/*
 * Sets the status bar colour and, from Android 6, picks dark or light status icons by the colour's
 * brightness.
 */
package com.ellalin.BaseUtils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtil {

    /**
     * Tints the status bar; on a light colour the icons turn dark.
     */
    public static void setColor(Activity activity, int color) {
        // Before Lollipop there is no status bar colour to set, so the call does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // A translucent status flag would keep the colour from showing, and the bar colour is
        // drawn only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Weighted brightness runs from 0 to 255. White gives 255, above 186, so the icons
            // turn dark. 0xF44336 gives 0.299*244+0.587*67+0.114*54 ≈ 118, so the icons stay
            // light.
            double light = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            if (light > 186) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }
}
