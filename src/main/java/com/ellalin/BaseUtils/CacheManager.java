/*
 * Keeps strings as UTF-8 files in a pages folder under the app cache directory, each file named by
 * the MD5 hex of its key, and keeps a set of ids in a private preferences file. One lazily created
 * instance serves the app, and its methods are synchronized on it so that file and id-set updates
 * from different threads do not interleave.
 */
package com.ellalin.BaseUtils;

import android.content.Context;
import android.content.SharedPreferences;

import com.galmera.dailynews.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * Disk cache of server replies by key (files in the app cache folder, so clearing the cache
 * empties it) and the persistent set of ids the user has opened.
 */
public class CacheManager {

    private static CacheManager instance;

    private final File dir;
    private final SharedPreferences readPrefs;

    private CacheManager(Context context) {
        dir = new File(context.getCacheDir(), "pages");
        readPrefs = context.getSharedPreferences("read_ids", Context.MODE_PRIVATE);
    }

    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager(App.getInstance());
        }
        return instance;
    }

    /**
     * Hashing gives a fixed-length, file-safe name for any key. Equal keys share a file, so a
     * later save replaces the earlier value.
     */
    private File fileOf(String key) {
        return new File(dir, MD5.md532(key));
    }

    /**
     * The stored string, or null when nothing is stored under the key.
     */
    public synchronized String readNewByPageFlag(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        try {
            FileInputStream in = new FileInputStream(file);
            // Loops because one read may return fewer bytes than asked for; an early end of stream
            // keeps only what was read.
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            in.close();
            return new String(data, 0, off, "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    public synchronized void saveNewByPageFlag(String key, String value) {
        if (value == null) {
            return;
        }
        // Recreated on every save, since the folder may have been removed with the cache.
        dir.mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(fileOf(key));
            out.write(value.getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public synchronized void saveNewDetail(String id) {
        if (id == null) {
            return;
        }
        // Copies the set before adding, because the set from getStringSet must not be changed in
        // place and a new instance is what makes the write stick.
        Set<String> ids = new HashSet<>(readPrefs.getStringSet("ids", new HashSet<String>()));
        ids.add(id);
        readPrefs.edit().putStringSet("ids", ids).apply();
    }

    public synchronized boolean isDetailRead(String id) {
        return id != null && readPrefs.getStringSet("ids", new HashSet<String>()).contains(id);
    }
}
