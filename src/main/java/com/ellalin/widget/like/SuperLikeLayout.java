/*
 * Runs a short particle animation on a transparent view. launch adds six emoji particles at a
 * point with random upward velocities and bumps the combo count. onDraw moves the particles under
 * gravity, fades them over one second, removes expired ones and asks for another frame while
 * anything is active. A launch within one second of the previous one continues the combo;
 * otherwise the combo restarts at 1. The emoji, digits and level word come from the Provider, so
 * nothing is drawn until it is set.
 */
package com.ellalin.widget.like;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * A transparent overlay that plays the like burst: each launch throws emoji up from a point and
 * shows the combo count (launches while a burst still plays add to it) with its level word.
 */
public class SuperLikeLayout extends View {

    /**
     * Life of each particle, and the window in which another launch continues the combo, in
     * milliseconds.
     */
    private static final long DURATION = 1000;
    private static final int EMOJI_COUNT = 6;

    private static class Particle {
        Bitmap bitmap;
        /**
         * Start point, and velocity in pixels per second; each frame derives the position from
         * these and the time since start.
         */
        float x, y, vx, vy;
        long start;
    }

    private BitmapProvider.Provider provider;
    private final List<Particle> particles = new ArrayList<>();
    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final float density;
    private int combo;
    private float comboX, comboY;
    /**
     * Uptime of the latest launch; 0 means no launch yet.
     */
    private long lastLaunch;

    public SuperLikeLayout(Context context) {
        this(context, null);
    }

    public SuperLikeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setProvider(BitmapProvider.Provider provider) {
        this.provider = provider;
    }

    /**
     * True while a burst is still playing.
     */
    public boolean hasAnimation() {
        // The lastLaunch check makes the view report no burst before the first launch.
        return SystemClock.uptimeMillis() - lastLaunch < DURATION && lastLaunch != 0;
    }

    public void launch(int x, int y) {
        long now = SystemClock.uptimeMillis();
        // Read before lastLaunch is updated, so the check sees the previous launch.
        combo = hasAnimation() ? combo + 1 : 1;
        lastLaunch = now;
        comboX = x;
        comboY = y;
        if (provider != null) {
            for (int i = 0; i < EMOJI_COUNT; i++) {
                Particle p = new Particle();
                p.bitmap = provider.getRandomBitmap();
                p.x = x;
                p.y = y;
                // Angles from -150 to -31 degrees point upward, since screen y grows down, and
                // spread to both sides of vertical. Speeds run from 300 to 599 dp per second.
                double angle = Math.toRadians(-150 + random.nextInt(120));
                float speed = (300 + random.nextInt(300)) * density;
                p.vx = (float) (Math.cos(angle) * speed);
                p.vy = (float) (Math.sin(angle) * speed);
                p.start = now;
                particles.add(p);
            }
        }
        postInvalidateOnAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = SystemClock.uptimeMillis();
        float size = 32 * density;
        Iterator<Particle> it = particles.iterator();
        while (it.hasNext()) {
            Particle p = it.next();
            // Elapsed seconds. At t = 0.5, alpha is 127 and gravity of 800 dp/s² has pulled the
            // particle 100 dp below its straight-line path.
            float t = (now - p.start) / 1000f;
            if (now - p.start >= DURATION) {
                it.remove();
                continue;
            }
            // A particle with no bitmap still lives and expires but draws nothing.
            if (p.bitmap == null) {
                continue;
            }
            float px = p.x + p.vx * t;
            float py = p.y + p.vy * t + 0.5f * 800 * density * t * t;
            paint.setAlpha((int) (255 * (1 - t * 1000 / DURATION)));
            canvas.drawBitmap(p.bitmap, null, new RectF(px - size / 2, py - size / 2, px + size / 2, py + size / 2), paint);
        }
        // Reset so the combo is drawn opaque after the fading particles.
        paint.setAlpha(255);
        if (hasAnimation() && provider != null) {
            drawCombo(canvas);
        }
        // Frames are requested while particles remain or the combo window is open; after that,
        // drawing stops until the next launch.
        if (!particles.isEmpty() || hasAnimation()) {
            postInvalidateOnAnimation();
        }
    }

    /**
     * The combo digits with the level word (1-9, 10-19, 20 and more) to their right, above the
     * launch point.
     */
    private void drawCombo(Canvas canvas) {
        // Each bitmap is scaled to 28 dp high, keeping its aspect ratio, and placed left to right
        // from the launch x, two heights above the launch y.
        float h = 28 * density;
        float x = comboX;
        float top = comboY - 2 * h;
        String digits = String.valueOf(combo);
        for (int i = 0; i < digits.length(); i++) {
            Bitmap b = provider.getNumberBitmap(digits.charAt(i) - '0');
            if (b != null) {
                float w = h * b.getWidth() / b.getHeight();
                canvas.drawBitmap(b, null, new RectF(x, top, x + w, top + h), paint);
                x += w;
            }
        }
        // A combo of 15, for example, picks level 1.
        Bitmap level = provider.getLevelBitmap(combo < 10 ? 0 : combo < 20 ? 1 : 2);
        if (level != null) {
            float w = h * level.getWidth() / level.getHeight();
            canvas.drawBitmap(level, null, new RectF(x, top, x + w, top + h), paint);
        }
    }
}
