/*
 * Shows a short toast from any thread, using the application context.
 */
package com.ellalin.BaseUtils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.galmera.dailynews.App;

public class ToastUtil {

    public static void show(final String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(App.getInstance(), msg, Toast.LENGTH_SHORT).show();
        } else {
            // Off the main thread, the toast is posted to the main looper and created there.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(App.getInstance(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
