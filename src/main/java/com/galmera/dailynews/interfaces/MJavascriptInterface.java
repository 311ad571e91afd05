package com.galmera.dailynews.interfaces;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.ellalin.BaseUtils.UiNavigateUtil;

/**
 * The "imagelistener" bridge of the article WebViews: a tapped image opens the photo browser on
 * all the article's images.
 */
public class MJavascriptInterface {
    private Context context;
    private String[] imageUrls;

    public MJavascriptInterface(Context context, String[] imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    /**
     * Callable from page script. img is the tapped image's URL and opens the browser there, within
     * the whole imageUrls set.
     */
    @JavascriptInterface
    public void openImage(String img) {
        UiNavigateUtil.startPhotoBrowserActivity(context, imageUrls, img);
    }
}
