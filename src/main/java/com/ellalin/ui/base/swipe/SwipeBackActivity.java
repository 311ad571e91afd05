/*
 * Turns a swipe from the left edge into closing the activity. It handles touches before any view
 * sees them and slides the content view with translationX. A down within 20 dp of the edge starts
 * a drag, its moves shift the content and are consumed, and the release either finishes the
 * activity or snaps the content back.
 */
package com.ellalin.ui.base.swipe;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;

/**
 * A swipe from the left edge drags the screen to the right; released past a third of the width
 * it closes the activity. Subclasses turn it off with isSwipe = false before super.onCreate, or
 * with setSwipeBackEnable(false).
 */
public class SwipeBackActivity extends AppCompatActivity {

    protected boolean isSwipe = true;
    /**
     * Copied from isSwipe in onCreate; later changes to isSwipe have no effect.
     */
    private boolean swipeEnable;
    private boolean dragging;
    private float downX;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(isSwipe);
    }

    public void setSwipeBackEnable(boolean enable) {
        swipeEnable = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!swipeEnable) {
            return super.dispatchTouchEvent(ev);
        }
        View content = findViewById(android.R.id.content);
        // 20 dp in pixels, so 60 px at density 3.
        float edge = 20 * getResources().getDisplayMetrics().density;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = ev.getX() < edge;
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // True on the first move, and again whenever the finger returns to or left of
                    // its start, so the cancel may be sent more than once.
                    if (content.getTranslationX() == 0) {
                        // the views under the finger lose the gesture
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                    // Clamped at 0 so a leftward drag never pushes the content past the left side.
                    content.setTranslationX(Math.max(0, ev.getX() - downX));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Content 1080 px wide closes past 360 px. The zero transition skips the exit
                    // animation, since the content is already slid away.
                    if (content.getTranslationX() > content.getWidth() / 3f) {
                        finish();
                        overridePendingTransition(0, 0);
                    } else if (content.getTranslationX() == 0) {
                        // A drag that never shifted the content passes its up on to the views as
                        // normal.
                        break;
                    } else {
                        content.setTranslationX(0);
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
