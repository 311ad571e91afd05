/*
 * Builds a horizontal tab bar from Tab descriptions. addTab numbers each tab in order, and setUp
 * replaces any earlier child views with one equal-width TabView per tab. Selection lives in the
 * TabViews' focused flags: setSelected on one view clears the rest and redraws all of them. Both a
 * tap and setUp report the chosen Tab to the listener, and tabs added after setUp appear only on
 * the next setUp.
 */
package com.ellalin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * The bottom tab bar: addTab for each tab, then setUp builds the tab views and selects the
 * first. A tap selects a tab and tells the listener.
 */
public class BottomLayout extends LinearLayout {

    public interface OnTabSelectListener {
        void onTabSelected(Tab tab);
    }

    /**
     * A tab's text, normal and focused image and text colour (colour resource ids). Images are
     * local file paths (imgMode 0), urls (1) or drawable resources.
     */
    public static class Tab {
        private String text;
        private int imgMode;
        private String normalImg;
        private String focusImg;
        private int normalImgResId;
        private int focusImgResId;
        private int normalTextColor;
        private int focusTextColor;
        /**
         * The tab's index in mTabs, assigned by addTab.
         */
        private int position;

        /**
         * The image resource ids stay 0 here, so update falls back to the path or url strings.
         */
        public Tab(String text, int imgMode, String normalImg, String focusImg, int normalTextColor, int focusTextColor) {
            this.text = text;
            this.imgMode = imgMode;
            this.normalImg = normalImg;
            this.focusImg = focusImg;
            this.normalTextColor = normalTextColor;
            this.focusTextColor = focusTextColor;
        }

        /**
         * The image strings stay unset here, so update uses the resource ids.
         */
        public Tab(String text, int normalImgResId, int focusImgResId, int normalTextColor, int focusTextColor) {
            this.text = text;
            this.normalImgResId = normalImgResId;
            this.focusImgResId = focusImgResId;
            this.normalTextColor = normalTextColor;
            this.focusTextColor = focusTextColor;
        }

        public int getPosition() {
            return position;
        }

        public String getText() {
            return text;
        }

        /**
         * Setters change only the stored values; the shown tab changes on its next update.
         */
        public void setFocusTextColor(int focusTextColor) {
            this.focusTextColor = focusTextColor;
        }

        public void setFocusImgResUrl(String focusImg) {
            this.focusImg = focusImg;
        }

        public void setFocusImgResId(int focusImgResId) {
            this.focusImgResId = focusImgResId;
        }
    }

    public class TabView extends LinearLayout {
        private final Tab tab;
        private final ImageView image;
        private final TextView text;
        private boolean focused;

        TabView(Context context, final Tab tab) {
            super(context);
            this.tab = tab;
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            // A 24 dp square icon, so 72 px at density 3.
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
            image = new ImageView(context);
            addView(image, new LayoutParams(size, size));
            text = new TextView(context);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            text.setText(tab.text);
            addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Also runs when the tapped tab is already selected, so the listener hears
                    // repeat taps.
                    setSelected();
                    if (listener != null) {
                        listener.onTabSelected(tab);
                    }
                }
            });
        }

        public Tab getmTab() {
            return tab;
        }

        /**
         * Makes this the highlighted tab of the bar.
         */
        public void setSelected() {
            // Clears every other view's flag so that at most one tab is focused, then redraws all
            // views, which re-issues their image loads.
            for (TabView v : tabViews) {
                v.focused = v == this;
                v.update();
            }
        }

        /**
         * Shows the tab's current image and colour for its state.
         */
        public void update() {
            String img = focused ? tab.focusImg : tab.normalImg;
            int resId = focused ? tab.focusImgResId : tab.normalImgResId;
            // A resource id wins over a string; with neither, the image is cleared.
            if (resId != 0) {
                image.setImageResource(resId);
            } else if (img != null && img.length() > 0) {
                // Loading with the application context keeps the load from being tied to one
                // activity's lifecycle.
                Glide.with(getContext().getApplicationContext()).load(img).into(image);
            } else {
                image.setImageDrawable(null);
            }
            int color = focused ? tab.focusTextColor : tab.normalTextColor;
            // Colour 0 leaves the previous text colour in place. A non-zero value is a colour
            // resource id, resolved here.
            if (color != 0) {
                text.setTextColor(getResources().getColor(color));
            }
        }
    }

    private final List<Tab> mTabs = new ArrayList<>();
    private final List<TabView> tabViews = new ArrayList<>();
    private OnTabSelectListener listener;

    public BottomLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public BottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addTab(Tab tab) {
        // The position is the count before adding, so the first tab gets 0.
        tab.position = mTabs.size();
        mTabs.add(tab);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Builds one view per tab, selects the first and reports it to the listener.
     */
    public void setUp() {
        // Clears the old children so that calling setUp again does not duplicate tabs.
        removeAllViews();
        tabViews.clear();
        for (Tab tab : mTabs) {
            TabView view = new TabView(getContext(), tab);
            tabViews.add(view);
            // Width 0 with weight 1 splits the bar evenly: four tabs on a 1080 px bar get 270 px
            // each.
            addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        if (!tabViews.isEmpty()) {
            tabViews.get(0).setSelected();
            if (listener != null) {
                // The listener must be set before setUp to hear this first selection.
                listener.onTabSelected(mTabs.get(0));
            }
        }
    }

    public TabView getTabView(int index) {
        // Valid only after setUp; an index out of range throws.
        return tabViews.get(index);
    }

    public List<Tab> getmTabs() {
        return mTabs;
    }
}
