// Stand-in for ENPlayView: only what this app calls. A round button that shows a play
// triangle, or pause bars while playing (no morphing animation).
package moe.codeest.enviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class ENPlayView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private boolean mPlaying;
    private int mDuration = 1200;

    public ENPlayView(Context context) {
        super(context);
    }

    public ENPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stores the duration, but nothing reads it, because play and pause switch the drawing at
     * once; the library's view uses it to time its play/pause animation.
     */
    public void setDuration(int duration) {
        this.mDuration = duration;
    }

    public void play() {
        mPlaying = true;
        invalidate();
    }

    public void pause() {
        mPlaying = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float r = Math.min(w, h) / 2f;
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(r / 12f);
        canvas.drawCircle(w / 2f, h / 2f, r * 0.9f, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        if (mPlaying) {
            canvas.drawRect(w / 2f - r * 0.35f, h / 2f - r * 0.4f, w / 2f - r * 0.1f, h / 2f + r * 0.4f, mPaint);
            canvas.drawRect(w / 2f + r * 0.1f, h / 2f - r * 0.4f, w / 2f + r * 0.35f, h / 2f + r * 0.4f, mPaint);
        } else {
            mPath.reset();
            mPath.moveTo(w / 2f - r * 0.25f, h / 2f - r * 0.4f);
            mPath.lineTo(w / 2f + r * 0.4f, h / 2f);
            mPath.lineTo(w / 2f - r * 0.25f, h / 2f + r * 0.4f);
            mPath.close();
            canvas.drawPath(mPath, mPaint);
        }
    }
}
