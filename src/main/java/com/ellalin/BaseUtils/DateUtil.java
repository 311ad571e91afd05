/*
 * Parses server date strings in three layouts, turns them into relative labels, and formats times
 * in fixed layouts. Each call builds its own SimpleDateFormat, so no formatter is shared between
 * threads.
 */
package com.ellalin.BaseUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    private static final String FULL = "yyyy-MM-dd HH:mm:ss";
    private static final String MIDDLE = "yyyy-MM-dd HH:mm";

    private static Date parse(String dateStr) {
        if (dateStr == null) {
            return null;
        }
        // The longest layout goes first because parse accepts a matching prefix and ignores the
        // rest. Tried first, "yyyy-MM-dd" would take "2017-06-01 08:30" and drop the time.
        String[] patterns = {FULL, MIDDLE, "yyyy-MM-dd"};
        for (String p : patterns) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(p, Locale.CHINA);
                // Strict parsing rejects out-of-range fields such as month 13 instead of rolling
                // them over.
                sdf.setLenient(false);
                return sdf.parse(dateStr.trim());
            } catch (ParseException e) {
            }
        }
        return null;
    }

    /**
     * "刚刚", "5分钟前", "3小时前", "昨天 08:30", "06-01 08:30" or "2017-06-01" for a server date;
     * text that is not a date comes back unchanged.
     */
    public static String getTimestampString(String dateStr) {
        Date date = parse(dateStr);
        if (date == null) {
            // Null gives an empty string.
            return dateStr == null ? "" : dateStr;
        }
        long diff = System.currentTimeMillis() - date.getTime();
        // A future date also gives a negative diff, and so "刚刚".
        if (diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff < 60 * 60 * 1000L) {
            // Integer division truncates: 150000 ms gives 2, so "2分钟前".
            return diff / (60 * 1000L) + "分钟前";
        }
        if (diff < 24 * 60 * 60 * 1000L) {
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        // Moving now back one day lets its date match the item's only in the "昨天" case. An item
        // from 23:00 yesterday seen at 10:00 is under 24 hours old and already got "11小时前" above.
        now.add(Calendar.DAY_OF_YEAR, -1);
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        }
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    public static String getDateTime(long millis) {
        return new SimpleDateFormat(FULL, Locale.CHINA).format(new Date(millis));
    }

    public static boolean getIsOneMinite(long millis) {
        // True when millis is less than a minute before now, including any future time.
        return System.currentTimeMillis() - millis < 60 * 1000L;
    }

    public static String getMiddle() {
        return new SimpleDateFormat(MIDDLE, Locale.CHINA).format(new Date());
    }

    public static String getMiddleDateTime(long millis) {
        return new SimpleDateFormat(MIDDLE, Locale.CHINA).format(new Date(millis));
    }

    /**
     * True when the item was published within the last 10 minutes.
     */
    public static boolean isWithinTenMinutes(String publishTime) {
        Date date = parse(publishTime);
        return date != null && System.currentTimeMillis() - date.getTime() < 10 * 60 * 1000L;
    }

    public static String getCurrentDateTime() {
        return new SimpleDateFormat(FULL, Locale.CHINA).format(new Date());
    }

    public static String date2yyyyMMddHHmmss(Date date) {
        return new SimpleDateFormat(FULL, Locale.CHINA).format(date);
    }
}
