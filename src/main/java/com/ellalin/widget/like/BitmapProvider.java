/*
 * Builds a Provider that maps indexes into three arrays of drawable resource ids to bitmaps,
 * decoding each resource with BitmapFactory and caching the result by id. The Builder holds the
 * arrays, which start empty, so any lookup into an array that was never set returns null.
 */
package com.ellalin.widget.like;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

import java.util.Random;

/**
 * The pictures of the like burst: the emoji, the digits 0-9 of the combo count and the level
 * words, decoded on first use and kept.
 */
public class BitmapProvider {

    public interface Provider {
        /** One of the emoji, at random. */
        Bitmap getRandomBitmap();

        /** The picture of a digit 0-9. */
        Bitmap getNumberBitmap(int digit);

        /** The word of a level 0, 1 or 2. */
        Bitmap getLevelBitmap(int level);
    }

    public static class Builder {
        private final Context context;
        private int[] drawables = new int[0];
        private int[] numbers = new int[0];
        private int[] levels = new int[0];

        public Builder(Context context) {
            // The application context is kept so the provider does not hold on to the caller's
            // context.
            this.context = context.getApplicationContext();
        }

        public Builder setDrawableArray(int[] drawables) {
            this.drawables = drawables;
            return this;
        }

        public Builder setNumberDrawableArray(int[] numbers) {
            this.numbers = numbers;
            return this;
        }

        public Builder setLevelDrawableArray(int[] levels) {
            this.levels = levels;
            return this;
        }

        public Provider build() {
            return new Provider() {
                // Keyed by resource id, so the same id in two arrays shares one decoded bitmap.
                private final SparseArray<Bitmap> cache = new SparseArray<>();
                private final Random random = new Random();

                private Bitmap get(int[] ids, int index) {
                    // Out-of-range indexes, negative ones included, return null instead of
                    // throwing.
                    if (index < 0 || index >= ids.length) {
                        return null;
                    }
                    Bitmap bitmap = cache.get(ids[index]);
                    // A failed decode stores null, so the decode is tried again on the next call.
                    if (bitmap == null) {
                        bitmap = BitmapFactory.decodeResource(context.getResources(), ids[index]);
                        cache.put(ids[index], bitmap);
                    }
                    return bitmap;
                }

                @Override
                public Bitmap getRandomBitmap() {
                    // The empty check keeps nextInt from being called with zero, which throws.
                    return drawables.length == 0 ? null : get(drawables, random.nextInt(drawables.length));
                }

                @Override
                public Bitmap getNumberBitmap(int digit) {
                    return get(numbers, digit);
                }

                @Override
                public Bitmap getLevelBitmap(int level) {
                    return get(levels, level);
                }
            };
        }
    }
}
