/*
 * Formats a count for display, cutting ten thousand and above to whole 万 units.
 */
package com.ellalin.BaseUtils;

public class CountUtil {

    /**
     * 9999 gives "9999", 23456 gives "2万+".
     */
    public static String judge(int num) {
        if (num < 10000) {
            return num + "";
        } else {
            return num / 10000 + "万+";
        }
    }
}
