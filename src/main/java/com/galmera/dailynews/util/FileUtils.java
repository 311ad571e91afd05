/*
 * Saves a bitmap as a full-quality JPEG in a public pictures subfolder on a new thread, then
 * reports the outcome through a two-method callback.
 */
package com.galmera.dailynews.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    public interface SaveResultCallback {
        void onSavedSuccess();

        void onSavedFailed();
    }

    /**
     * Writes the bitmap to Pictures/daliynews on a background thread and tells the gallery; the
     * callback runs on that thread.
     */
    public static void savePhoto(final Context context, final Bitmap bmp, final SaveResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // If the folder cannot be made, opening the stream throws and the callback gets
                // onSavedFailed.
                File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "daliynews");
                dir.mkdirs();
                // Each file is named by the current time in milliseconds plus .jpg.
                File file = new File(dir, System.currentTimeMillis() + ".jpg");
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    // A false return from compress is handled the same way as an I/O error.
                    boolean ok = bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                    out.close();
                    if (!ok) {
                        callback.onSavedFailed();
                        return;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onSavedFailed();
                    return;
                }
                // The scan broadcast lets the gallery list the new file, and it is sent only after
                // a successful write.
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                callback.onSavedSuccess();
            }
        }).start();
    }
}
