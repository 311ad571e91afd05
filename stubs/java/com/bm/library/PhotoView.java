// Stand-in for bm PhotoView: only what this app calls. An ImageView that, once enabled,
// zooms by pinch and double tap and pans while zoomed; a single tap is a click.
package com.bm.library;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    private static final float MAX_SCALE = 4f;

    private final Matrix mMatrix = new Matrix();
    private ScaleType mBaseScaleType = ScaleType.FIT_CENTER;
    private float mScale = 1f;
    private boolean mEnabled;
    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleDetector;

    public PhotoView(Context context) {
        super(context);
        init(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mScale > 1f) {
                    reset();
                } else {
                    zoom(2f, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mScale > 1f) {
                    // Panning moves the matrix by the raw scroll distance, with no limit at the
                    // image edges and no fling, unlike the library, which keeps the zoomed image
                    // inside the view.
                    mMatrix.postTranslate(-distanceX, -distanceY);
                    setImageMatrix(mMatrix);
                }
                return true;
            }
        });
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    /** Turns on pinch and double-tap zoom. */
    public void enable() {
        mEnabled = true;
    }

    /**
     * Zoom changes apply at once with no animation, unlike the library, which animates its
     * double-tap zoom and its return to the fitted size.
     */
    private void zoom(float factor, float px, float py) {
        if (getScaleType() != ScaleType.MATRIX) {
            mBaseScaleType = getScaleType();
            mMatrix.set(getImageMatrix());
            mScale = 1f;
            setScaleType(ScaleType.MATRIX);
        }
        float scale = Math.min(mScale * factor, MAX_SCALE);
        if (scale <= 1f) {
            reset();
            return;
        }
        mMatrix.postScale(scale / mScale, scale / mScale, px, py);
        mScale = scale;
        setImageMatrix(mMatrix);
    }

    private void reset() {
        mScale = 1f;
        setScaleType(mBaseScaleType);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnabled) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(mScale > 1f);
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }
}
