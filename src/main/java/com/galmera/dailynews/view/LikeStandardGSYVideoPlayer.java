/*
 * Keeps the constructors of uiStandardGSYVideoPlayer and extends its init so that, after the
 * parent's own setup has run, initLikeLayoutListener is also called on the same player.
 */
package com.galmera.dailynews.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The feed player whose full-screen copy likes on a double tap.
 */
public class LikeStandardGSYVideoPlayer extends uiStandardGSYVideoPlayer {

    public LikeStandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public LikeStandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public LikeStandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        initLikeLayoutListener();
    }
}
