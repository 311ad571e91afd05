// Stand-in for DanmakuFlameMaster: only what this app calls. Keeps the items added and the
// prepared/started/paused/shown state on a timeline; it draws nothing.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View {

    private DrawHandler.Callback mCallback;
    private IDanmakus mDanmakus;
    private boolean mPrepared;
    private boolean mStarted;
    private boolean mPaused;
    private boolean mDanmakuVisible = true;
    private boolean mDrawingCache;
    /** Timeline: uptime at which it started, less the time spent paused. */
    private long mStartTime;
    private long mPauseTime;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stores the flag, which nothing here reads; the library's view turns its drawing cache
     * on or off with it.
     */
    public void enableDanmakuDrawingCache(boolean enable) {
        this.mDrawingCache = enable;
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.mCallback = callback;
    }

    /** Loads the parser's items, then reports prepared on the main thread. */
    public void prepare(final BaseDanmakuParser parser, DanmakuContext config) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mDanmakus = parser.getDanmakus();
                mPrepared = true;
                if (mCallback != null) {
                    mCallback.prepared();
                }
            }
        });
    }

    public boolean isPrepared() {
        return mPrepared;
    }

    public void start() {
        mStarted = true;
        mPaused = false;
        mStartTime = SystemClock.uptimeMillis();
    }

    public long getCurrentTime() {
        if (!mStarted) {
            return 0;
        }
        return (mPaused ? mPauseTime : SystemClock.uptimeMillis()) - mStartTime;
    }

    public void addDanmaku(BaseDanmaku item) {
        if (mDanmakus != null) {
            mDanmakus.addItem(item);
        }
    }

    /**
     * Returns every item added since prepare, whatever the timeline says; the library's view
     * returns only the items on screen at the current time.
     */
    public IDanmakus getCurrentVisibleDanmakus() {
        return mDanmakus;
    }

    public void pause() {
        if (mStarted && !mPaused) {
            mPaused = true;
            mPauseTime = SystemClock.uptimeMillis();
        }
    }

    public void resume() {
        if (mPaused) {
            mStartTime += SystemClock.uptimeMillis() - mPauseTime;
            mPaused = false;
        }
    }

    /** Stops the timeline and drops the items. */
    public void release() {
        mStarted = false;
        mPrepared = false;
        mDanmakus = null;
    }

    public boolean isPaused() {
        return mPaused;
    }

    public void show() {
        mDanmakuVisible = true;
    }

    public void hide() {
        mDanmakuVisible = false;
    }

    public boolean isShown() {
        return mDanmakuVisible && super.isShown();
    }
}
