/*
 * Converts sp to pixels using the system display's scaled density.
 */
package com.ellalin.widget.popmenu.utils;

import android.content.res.Resources;

public class DensityUtils {

    public static float sp2px(float sp) {
        return sp * Resources.getSystem().getDisplayMetrics().scaledDensity;
    }
}
