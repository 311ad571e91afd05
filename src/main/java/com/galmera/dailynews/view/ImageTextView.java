package com.galmera.dailynews.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A TextView whose icon comes from its compound drawable (set in the layout).
 */
public class ImageTextView extends AppCompatTextView {

    /**
     * All behaviour is AppCompatTextView's. The three constructors let it be inflated from layouts
     * with or without a style.
     */
    public ImageTextView(Context context) {
        super(context);
    }

    public ImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
