package com.galmera.dailynews.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads each banner page's image url with Glide.
 */
public class BannerImageLoader extends com.youth.banner.loader.ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The path goes to Glide unchanged, so any source Glide accepts (url, File, resource)
        // works.
        Glide.with(context).load(path).into(imageView);
    }
}
