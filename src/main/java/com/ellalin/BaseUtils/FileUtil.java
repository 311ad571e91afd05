package com.ellalin.BaseUtils;

import android.os.Environment;

import com.galmera.dailynews.App;

import java.io.File;

public class FileUtil {

    /**
     * A new path for a camera JPEG, inside the external files folder that the file provider
     * shares.
     */
    public static String generatePhotoFilePath() {
        File dir = App.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir gives null when external storage is unavailable; the internal files
        // folder is used then.
        if (dir == null) {
            dir = new File(App.getInstance().getFilesDir(), "pictures");
        }
        dir.mkdirs();
        // The name comes from the current millisecond, so two calls in the same millisecond return
        // the same path.
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }
}
