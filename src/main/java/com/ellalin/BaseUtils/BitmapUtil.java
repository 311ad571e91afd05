/*
 * Saves a bitmap to a file path and reports whether the write succeeded.
 */
package com.ellalin.BaseUtils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    /**
     * Writes the bitmap as a JPEG of the given quality to filePath, creating the folders.
     */
    public static boolean bitmap2File(String filePath, int quality, Bitmap bitmap) {
        File file = new File(filePath);
        // A bare file name has no parent folder to create.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // The result is compress's own success flag. A failure to open the file, such as a
            // path under a regular file, lands in the catch and gives false.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
