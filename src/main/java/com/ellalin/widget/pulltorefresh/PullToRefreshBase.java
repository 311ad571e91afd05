/*
 * Wraps a scrolling view, created by the subclass, in a vertical layout between two zero-height
 * text indicators and turns vertical drags at an edge into refresh requests. onInterceptTouchEvent
 * watches moves until detectPull decides a pull has begun, then takes the gesture. onTouchEvent
 * grows the header or footer to half the drag distance and, on release past the threshold, enters
 * the refreshing state and calls the listener. Refreshing lasts until the caller invokes
 * onRefreshComplete, which collapses both indicators. Subclasses report through
 * isReadyForPullStart and isReadyForPullEnd whether their view sits at its top or end.
 */
package com.ellalin.widget.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrolling view between a header and a footer. Pulled down at its top (or up at its end)
 * past the threshold and released, it shows "正在刷新..." and calls the listener, until
 * onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        /**
         * Aliases for the two single-direction modes.
         */
        public static final Mode PULL_DOWN_TO_REFRESH = PULL_FROM_START;
        public static final Mode PULL_UP_TO_REFRESH = PULL_FROM_END;

        boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Direction of the pull in progress: none, from the start (header) or from the end (footer).
     */
    private static final int NONE = 0, PULL_START = 1, PULL_END = 2;

    private T refreshableView;
    private TextView header;
    private TextView footer;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    /**
     * When false, both touch methods consume every event during a refresh, so the content cannot
     * be scrolled.
     */
    private boolean scrollingWhileRefreshing = false;
    private boolean refreshing;
    private int pulling = NONE;
    /**
     * lastY is the down position until detectPull starts a pull; then both are reset to where the
     * pull began, and initialY anchors the pull distance.
     */
    private float initialY, lastY;
    private final int touchSlop;
    /**
     * Release distance needed to refresh, 60 dp in pixels; it is also the indicator height while
     * refreshing.
     */
    private final int threshold;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
        header = createIndicator(context);
        footer = createIndicator(context);
        // Called during the base constructor, before the subclass's own field initialisers run, so
        // implementations cannot rely on those fields.
        refreshableView = createRefreshableView(context, attrs);
        // The indicators start at height 0, and the content takes the remaining height through
        // weight 1.
        super.addView(header, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        super.addView(footer, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    private TextView createIndicator(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.GRAY);
        tv.setTextSize(13);
        return tv;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public void setScrollingWhileRefreshingEnabled(boolean enabled) {
        scrollingWhileRefreshing = enabled;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void onRefreshComplete() {
        refreshing = false;
        pulling = NONE;
        setIndicatorHeight(header, 0);
        setIndicatorHeight(footer, 0);
    }

    private void setIndicatorHeight(TextView indicator, int height) {
        // Relies on the indicator's params being this LinearLayout's, as set in the constructor.
        LayoutParams lp = (LayoutParams) indicator.getLayoutParams();
        lp.height = height;
        indicator.setLayoutParams(lp);
    }

    /**
     * Starts a pull when the finger moved past the slop toward an edge the view rests at.
     */
    private void detectPull(MotionEvent ev) {
        // dy is measured from lastY, which stays at the down position until the slop is passed, so
        // small moves add up.
        float dy = ev.getY() - lastY;
        if (Math.abs(dy) > touchSlop) {
            // Downward motion counts only at the top and upward motion only at the end; otherwise
            // the slop is passed without starting a pull.
            if (dy > 0 && mode.allowsStart() && isReadyForPullStart()) {
                pulling = PULL_START;
            } else if (dy < 0 && mode.allowsEnd() && isReadyForPullEnd()) {
                pulling = PULL_END;
            }
            // The reference moves to the current position so the indicator grows from zero instead
            // of jumping by the slop.
            initialY = lastY = ev.getY();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mode == Mode.DISABLED) {
            return false;
        }
        if (refreshing) {
            // During a refresh the gesture is taken from the child unless scrolling while
            // refreshing is allowed.
            return !scrollingWhileRefreshing;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = lastY = ev.getY();
                pulling = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pulling == NONE) {
                    detectPull(ev);
                }
                break;
        }
        // Intercepting only once a pull is detected leaves ordinary scrolls to the child.
        return pulling != NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mode == Mode.DISABLED) {
            return false;
        }
        if (refreshing) {
            return !scrollingWhileRefreshing;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            initialY = lastY = ev.getY();
            pulling = NONE;
            // Returning true on down keeps the rest of the gesture coming to this view.
            return true;
        }
        if (pulling == NONE) {
            if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
                detectPull(ev);
            }
            return true;
        }
        // Half the finger travel becomes indicator height, so reaching the 60 dp threshold takes a
        // 120 dp drag.
        float distance = (ev.getY() - initialY) / 2;
        TextView indicator = pulling == PULL_START ? header : footer;
        // Dragging back past the start clamps the height at 0 instead of letting it go negative.
        int height = (int) Math.max(0, pulling == PULL_START ? distance : -distance);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setIndicatorHeight(indicator, height);
                if (pulling == PULL_START) {
                    indicator.setText(height >= threshold ? "释放立即刷新" : "下拉刷新");
                } else {
                    indicator.setText(height >= threshold ? "释放立即加载" : "上拉加载更多");
                }
                return true;
            case MotionEvent.ACTION_UP:
                // At or past the threshold, the indicator stays at threshold height until
                // onRefreshComplete; below it, the pull is dropped and both indicators collapse.
                if (height >= threshold) {
                    refreshing = true;
                    setIndicatorHeight(indicator, threshold);
                    indicator.setText(pulling == PULL_START ? "正在刷新..." : "正在加载...");
                    if (listener != null) {
                        if (pulling == PULL_START) {
                            listener.onPullDownToRefresh(this);
                        } else {
                            listener.onPullUpToRefresh(this);
                        }
                    }
                } else {
                    onRefreshComplete();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                onRefreshComplete();
                return true;
        }
        return true;
    }
}
