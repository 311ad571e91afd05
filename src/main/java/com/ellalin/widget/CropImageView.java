/*
 * Keeps a square crop frame in view coordinates over a bitmap fitted with FIT_CENTER. The frame is
 * created lazily from the drawn image bounds once the view has a size. Drawing, touch handling and
 * getCroppedImage all call ensureCrop first, so whichever runs first after a new bitmap places the
 * default frame. A touch on a corner resizes the square about the opposite corner, a touch inside
 * moves it, and both are clamped to the image. getCroppedImage maps the frame back through the
 * inverse image matrix to bitmap pixels.
 */
package com.ellalin.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Shows a bitmap fitted in the view with a square crop frame over it. The frame is moved by
 * dragging inside it and resized by dragging a corner; getCroppedImage returns the part of the
 * bitmap under it.
 */
public class CropImageView extends AppCompatImageView {

    /**
     * When false, the frame is neither drawn nor handles touches, and getCroppedImage returns the
     * full bitmap.
     */
    private boolean showCrop = true;
    /**
     * The frame in view coordinates, padding included; null until ensureCrop can place it, and set
     * back to null by setImageBitmap.
     */
    private RectF crop;
    private final Paint shade = new Paint();
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Half the size of the square hit zone around each corner, 24 dp in pixels.
     */
    private final float cornerTouch;
    /**
     * Smallest side a corner drag can shrink the frame to, 48 dp in pixels.
     */
    private final float minSize;
    /**
     * Index of the dragged corner in the order left-top, right-top, left-bottom, right-bottom, or
     * -1 when no corner is held.
     */
    private int dragCorner = -1;
    private boolean moving;
    /**
     * Finger position of the previous event, used to compute the move delta.
     */
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        float density = context.getResources().getDisplayMetrics().density;
        cornerTouch = 24 * density;
        minSize = 48 * density;
        shade.setColor(0x99000000);
        border.setColor(Color.WHITE);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(2 * density);
    }

    public void showCrop(boolean show) {
        showCrop = show;
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Clearing the frame makes the next ensureCrop place a fresh default square over the new
        // image.
        crop = null;
    }

    /**
     * Where the bitmap is drawn in this view.
     */
    private RectF imageBounds() {
        if (getDrawable() == null) {
            return null;
        }
        // The intrinsic rect goes through the image matrix, which works in content coordinates,
        // and is then shifted by the padding to give view coordinates.
        RectF r = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
        getImageMatrix().mapRect(r);
        r.offset(getPaddingLeft(), getPaddingTop());
        return r;
    }

    private void ensureCrop() {
        RectF img = imageBounds();
        // Does nothing when a frame already exists, no drawable is set, or the view has no width
        // yet, so the default is not computed before the view has been laid out.
        if (crop != null || img == null || getWidth() == 0) {
            return;
        }
        // The default side is 80% of the shorter drawn edge, centred on the image: a 1000x600
        // drawn image gives a 480-pixel square.
        float side = Math.min(img.width(), img.height()) * 0.8f;
        crop = new RectF(img.centerX() - side / 2, img.centerY() - side / 2, img.centerX() + side / 2, img.centerY() + side / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        ensureCrop();
        if (!showCrop || crop == null) {
            return;
        }
        // Four shade rectangles cover the view above, below, left and right of the frame, leaving
        // the frame itself undimmed; the border is drawn last, on top.
        canvas.drawRect(0, 0, getWidth(), crop.top, shade);
        canvas.drawRect(0, crop.bottom, getWidth(), getHeight(), shade);
        canvas.drawRect(0, crop.top, crop.left, crop.bottom, shade);
        canvas.drawRect(crop.right, crop.top, getWidth(), crop.bottom, shade);
        canvas.drawRect(crop, border);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        ensureCrop();
        if (!showCrop || crop == null) {
            // Without a frame, touches go to the normal ImageView handling.
            return super.onTouchEvent(ev);
        }
        float x = ev.getX(), y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // When hit zones overlap, the later corner wins, because the loop keeps the last
                // match.
                float[][] corners = {{crop.left, crop.top}, {crop.right, crop.top}, {crop.left, crop.bottom}, {crop.right, crop.bottom}};
                dragCorner = -1;
                for (int i = 0; i < 4; i++) {
                    if (Math.abs(x - corners[i][0]) < cornerTouch && Math.abs(y - corners[i][1]) < cornerTouch) {
                        dragCorner = i;
                    }
                }
                // A move starts only when no corner was hit and the touch is inside the frame.
                moving = dragCorner < 0 && crop.contains(x, y);
                lastX = x;
                lastY = y;
                // Returning false for a touch outside the frame and corners lets the gesture pass
                // on; true keeps the following events coming here.
                return dragCorner >= 0 || moving;
            case MotionEvent.ACTION_MOVE:
                RectF img = imageBounds();
                if (moving) {
                    // The delta is clamped so the frame stays inside the image: dx lies between
                    // img.left - crop.left and img.right - crop.right. With crop.left 50 and
                    // img.left 40, a finger move of -30 becomes -10.
                    float dx = Math.max(img.left - crop.left, Math.min(x - lastX, img.right - crop.right));
                    float dy = Math.max(img.top - crop.top, Math.min(y - lastY, img.bottom - crop.bottom));
                    crop.offset(dx, dy);
                } else if (dragCorner >= 0) {
                    // The finger is clamped to the image before the new side is measured.
                    float cx = Math.max(img.left, Math.min(x, img.right));
                    float cy = Math.max(img.top, Math.min(y, img.bottom));
                    boolean leftSide = dragCorner == 0 || dragCorner == 2;
                    boolean topSide = dragCorner == 0 || dragCorner == 1;
                    // The anchor is the corner opposite the dragged one and stays fixed.
                    float ax = leftSide ? crop.right : crop.left;
                    float ay = topSide ? crop.bottom : crop.top;
                    // The side is the larger of the horizontal and vertical distances from anchor
                    // to finger, which keeps the frame square. It is then capped by the room from
                    // the anchor to the image edge and raised to minSize. With the left-top corner
                    // at (100,120) and the anchor at (300,300), max(200,180) gives 200.
                    float side = Math.max(leftSide ? ax - cx : cx - ax, topSide ? ay - cy : cy - ay);
                    side = Math.min(side, Math.min(leftSide ? ax - img.left : img.right - ax, topSide ? ay - img.top : img.bottom - ay));
                    side = Math.max(side, minSize);
                    if (leftSide) {
                        crop.left = ax - side;
                    } else {
                        crop.right = ax + side;
                    }
                    if (topSide) {
                        crop.top = ay - side;
                    } else {
                        crop.bottom = ay + side;
                    }
                }
                // Stored after every move so that the next delta is relative to this event.
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moving = false;
                dragCorner = -1;
                return true;
        }
        return true;
    }

    /**
     * The part of the bitmap inside the crop frame (the whole bitmap when no frame is shown).
     */
    public Bitmap getCroppedImage() {
        if (!(getDrawable() instanceof BitmapDrawable)) {
            return null;
        }
        Bitmap bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
        ensureCrop();
        if (!showCrop || crop == null) {
            return bitmap;
        }
        // Maps the frame back to bitmap pixels: first remove the padding to get content
        // coordinates, then apply the inverse image matrix.
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        RectF r = new RectF(crop);
        r.offset(-getPaddingLeft(), -getPaddingTop());
        inverse.mapRect(r);
        // Truncated to ints and clipped to the bitmap so that createBitmap gets a region in range;
        // an empty region falls back to the whole bitmap.
        int left = Math.max(0, (int) r.left);
        int top = Math.max(0, (int) r.top);
        int width = Math.min(bitmap.getWidth() - left, (int) r.width());
        int height = Math.min(bitmap.getHeight() - top, (int) r.height());
        if (width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }
}
