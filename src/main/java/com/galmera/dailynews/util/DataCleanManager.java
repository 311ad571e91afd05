/*
 * Sums and deletes the app's internal cache directory, and the external one too, but only while
 * external storage is mounted. Both operations walk the tree recursively: getFolderSize adds up
 * file lengths, and deleteDir removes children before their parent. getFormatSize then turns the
 * byte total into a short unit string.
 */
package com.galmera.dailynews.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * Size and removal of the app's cache folders (internal and external).
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        // External cache is counted only when mounted, which matches what clearAllCache deletes.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * Deletes depth first, because a directory must be empty before it can be deleted. The top
     * folder itself is removed too, and the return value reflects only that last delete.
     */
    private static boolean deleteDir(File dir) {
        if (dir == null) {
            return false;
        }
        if (dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (String child : children) {
                    deleteDir(new File(dir, child));
                }
            }
        }
        return dir.delete();
    }

    private static long getFolderSize(File file) {
        // A null or missing folder counts as zero bytes.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null on an I/O error, and that folder then adds nothing.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    /**
     * "0K", "12.5K", "3.27M", "1.02G".
     */
    private static String getFormatSize(double size) {
        // Worked example: 12800 bytes is 12.5 kilo, which is under 1024, so the result is "12.5K".
        // Anything under 1024 bytes gives "0K".
        double kilo = size / 1024;
        if (kilo < 1) {
            return "0K";
        }
        if (kilo < 1024) {
            return scale(kilo) + "K";
        }
        double mega = kilo / 1024;
        if (mega < 1024) {
            return scale(mega) + "M";
        }
        return scale(mega / 1024) + "G";
    }

    private static String scale(double v) {
        // Rounds half up to two places and drops trailing zeros, so 3.270 prints as 3.27 and 10.00
        // as 10. toPlainString keeps 10 from printing as 1E+1.
        return new BigDecimal(v).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
    }
}
