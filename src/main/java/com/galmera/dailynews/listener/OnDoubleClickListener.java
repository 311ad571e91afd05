/*
 * Detects double taps by comparing each touch-down's event time with the previous recorded down,
 * against the system double-tap timeout.
 */
package com.galmera.dailynews.listener;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Calls back with the second touch-down when two taps start within the double-tap timeout.
 * The touches are not consumed.
 */
public class OnDoubleClickListener implements View.OnTouchListener {

    public interface DoubleClickCallback {
        void onDoubleClick(MotionEvent event);
    }

    private final DoubleClickCallback callback;
    private long lastDownTime;

    public OnDoubleClickListener(DoubleClickCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            long now = event.getEventTime();
            // lastDownTime starts at 0, so a first down at 5000 ms with a 300 ms timeout gives
            // 5000 ≥ 300 and only records 5000.
            if (now - lastDownTime < ViewConfiguration.getDoubleTapTimeout()) {
                // Resetting to 0 makes a third quick tap start a new pair instead of firing again.
                lastDownTime = 0;
                callback.onDoubleClick(event);
            } else {
                lastDownTime = now;
            }
        }
        // Returning false leaves every event to the view's own handling.
        return false;
    }
}
