/*
 * Loads an image url into a view with Glide, scoped to the view's context.
 */
package com.ellalin.BaseUtils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideUtil {

    public static void with(String url, ImageView imageView) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }
}
