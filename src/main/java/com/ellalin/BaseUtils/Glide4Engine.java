/*
 * Supplies the Matisse picker with a Glide-backed image loader.
 */
package com.ellalin.BaseUtils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zhihu.matisse.engine.ImageEngine;

/**
 * Matisse's picker images loaded with Glide 4.
 */
public class Glide4Engine implements ImageEngine {

    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // Decodes the uri as a bitmap, crops it from the centre to a resize-by-resize square, and
        // shows the placeholder until it loads.
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .apply(new RequestOptions().override(resize, resize).centerCrop().placeholder(placeholder))
                .into(imageView);
    }
}
