// Stand-in for GSYVideoPlayer: only what this app calls. A player view that keeps url, title
// and state and drives its widgets through the changeUiTo* hooks; it decodes and renders nothing.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.R;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

public abstract class GSYBaseVideoPlayer extends FrameLayout implements View.OnClickListener, View.OnTouchListener {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    protected static final int DISMISS_CONTROL_TIME = 2500;

    protected int mCurrentState = -1;
    protected int mRotate;
    protected int mThreshold;
    protected float mDownX;
    protected float mDownY;
    protected boolean mHadPlay;
    protected boolean mIfCurrentIsFullscreen;
    protected boolean mIsTouchWiget = true;
    protected boolean mShowFullAnimation = true;
    protected boolean mAutoFullWithSize;
    protected boolean mLooping;
    protected boolean mCache;
    protected boolean mChangePosition;
    protected boolean mChangeVolume;
    protected boolean mBrightness;
    protected String mUrl = "";
    protected String mTitle = "";

    protected View mStartButton;
    protected ImageView mBackButton;
    protected ImageView mFullscreenButton;
    protected TextView mTitleTextView;
    protected TextView mCurrentTimeTextView;
    protected TextView mTotalTimeTextView;
    protected SeekBar mProgressBar;
    protected ProgressBar mBottomProgressBar;
    protected View mTopContainer;
    protected View mBottomContainer;
    protected View mLoadingProgressBar;
    protected View mThumbImageViewLayout;
    protected ViewGroup mTextureViewContainer;
    /** Where a video would be drawn: only its rotation is kept. */
    protected View mTextureView;

    protected VideoAllCallBack mVideoAllCallBack;

    /** On a full-window copy: the player it was made from, and the bars it hid. */
    private GSYBaseVideoPlayer mOriginPlayer;
    private OrientationUtils mFullOrientationUtils;
    private boolean mFullHideActionBar;
    private boolean mFullHideStatusBar;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mDismissControlTask = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState != CURRENT_STATE_NORMAL && mCurrentState != CURRENT_STATE_ERROR
                    && mCurrentState != CURRENT_STATE_AUTO_COMPLETE) {
                hideAllWidget();
            }
        }
    };

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag;
        init(context);
    }

    public abstract int getLayoutId();

    protected void init(Context context) {
        View.inflate(context, getLayoutId(), this);
        mStartButton = findViewById(R.id.start);
        mBackButton = findViewById(R.id.back);
        mFullscreenButton = findViewById(R.id.fullscreen);
        mTitleTextView = findViewById(R.id.title);
        mCurrentTimeTextView = findViewById(R.id.current);
        mTotalTimeTextView = findViewById(R.id.total);
        mProgressBar = findViewById(R.id.progress);
        mBottomProgressBar = findViewById(R.id.bottom_progressbar);
        mTopContainer = findViewById(R.id.layout_top);
        mBottomContainer = findViewById(R.id.layout_bottom);
        mLoadingProgressBar = findViewById(R.id.loading);
        mThumbImageViewLayout = findViewById(R.id.thumb);
        mTextureViewContainer = findViewById(R.id.surface_container);
        mThreshold = ViewConfiguration.get(context).getScaledTouchSlop() * 2;

        mTextureView = new View(context);
        if (mTextureViewContainer != null) {
            mTextureViewContainer.addView(mTextureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mTextureViewContainer.setOnTouchListener(this);
        }
        for (View view : new View[]{mStartButton, mBackButton, mFullscreenButton, mThumbImageViewLayout}) {
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.start) {
            clickStartIcon();
        } else if (id == R.id.fullscreen) {
            if (mIfCurrentIsFullscreen) {
                onBackFullscreen();
            } else {
                startWindowFullscreen(getContext(), true, true);
            }
        } else if (id == R.id.back) {
            if (mIfCurrentIsFullscreen) {
                onBackFullscreen();
            }
        } else if (id == R.id.thumb) {
            if (mCurrentState == CURRENT_STATE_NORMAL) {
                clickStartIcon();
            }
        }
    }

    /** A tap shows or hides the controls; a move past the threshold is a gesture, not a tap. */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                mChangePosition = false;
                mChangeVolume = false;
                mBrightness = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIfCurrentIsFullscreen || mIsTouchWiget) {
                    if (!mChangePosition && !mChangeVolume && !mBrightness) {
                        touchSurfaceMoveFullLogic(Math.abs(x - mDownX), Math.abs(y - mDownY));
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!mChangePosition && !mChangeVolume && !mBrightness
                        && Math.abs(x - mDownX) < mThreshold && Math.abs(y - mDownY) < mThreshold) {
                    onClickUiToggle();
                }
                mChangePosition = false;
                mChangeVolume = false;
                mBrightness = false;
                break;
        }
        return true;
    }

    /** Decides what a move does: sideways seeks, up/down on the left half brightness, on the right volume. */
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        // Only the gesture flags are set here. GSYVideoPlayer goes on to seek, change the volume
        // or change the brightness as the finger moves, and this stub does none of these.
        if (absDeltaX >= mThreshold) {
            mChangePosition = true;
        } else if (absDeltaY >= mThreshold) {
            if (mDownX < getWidth() * 0.5f) {
                mBrightness = true;
            } else {
                mChangeVolume = true;
            }
        }
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        mCache = cacheWithPlay;
        mTitle = title;
        if (mTitleTextView != null) {
            mTitleTextView.setText(title);
        }
        if (GSYVideoManager.listener() == this) {
            GSYVideoManager.setListener(null);
        }
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    /** Prepares the set source: preparing now, playing once prepared (on the main looper). */
    public void startPlayLogic() {
        if (TextUtils.isEmpty(mUrl)) {
            setStateAndUi(CURRENT_STATE_ERROR);
            return;
        }
        GSYBaseVideoPlayer previous = GSYVideoManager.listener();
        if (previous != null && previous != this) {
            previous.setStateAndUi(CURRENT_STATE_NORMAL);
        }
        GSYVideoManager.setListener(this);
        setStateAndUi(CURRENT_STATE_PREPAREING);
        // Unlike GSYVideoPlayer, which hands the url to a media player and moves to playing only
        // on that player's prepared callback (or to error on its error callback), this stub
        // reports prepared on the next pass of the main looper for any non-empty url. An
        // unreachable or unplayable source therefore still ends up in the playing state here.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                GSYBaseVideoPlayer player = GSYVideoManager.listener();
                if (player != null) {
                    player.onPrepared();
                }
            }
        });
    }

    protected void onPrepared() {
        if (mCurrentState != CURRENT_STATE_PREPAREING) {
            return;
        }
        mHadPlay = true;
        setStateAndUi(CURRENT_STATE_PLAYING);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPrepared(mUrl, mTitle, this);
        }
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PREPAREING
                || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            // Only the state and the widgets change here. GSYVideoPlayer also pauses its media
            // player, and this stub has no media player to pause, so onVideoResume likewise just
            // sets the state back.
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            mHadPlay = true;
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    public void release() {
        // GSYVideoPlayer also releases its media player at this point. This stub only stops being
        // the current listener and returns to the normal state.
        if (GSYVideoManager.listener() == this) {
            GSYVideoManager.setListener(null);
        }
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    public boolean isInPlayingState() {
        return mCurrentState >= 0 && mCurrentState != CURRENT_STATE_NORMAL
                && mCurrentState != CURRENT_STATE_AUTO_COMPLETE && mCurrentState != CURRENT_STATE_ERROR;
    }

    /** What a tap on the start button does: start, pause or resume. */
    protected void clickStartIcon() {
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        if (mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR
                || mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
            startPlayLogic();
        } else if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            onVideoResume();
        }
    }

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        removeCallbacks(mDismissControlTask);
        switch (state) {
            case CURRENT_STATE_NORMAL:
                changeUiToNormal();
                break;
            case CURRENT_STATE_PREPAREING:
                changeUiToPreparingShow();
                startDismissControlViewTimer();
                break;
            case CURRENT_STATE_PLAYING:
                changeUiToPlayingShow();
                startDismissControlViewTimer();
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                changeUiToPlayingBufferingShow();
                break;
            case CURRENT_STATE_PAUSE:
                changeUiToPauseShow();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                changeUiToCompleteShow();
                break;
            case CURRENT_STATE_ERROR:
                changeUiToError();
                break;
        }
        updateStartImage();
    }

    /** Shows the controls when hidden and hides them when shown, as fits the state. */
    protected void onClickUiToggle() {
        boolean shown = mBottomContainer != null && mBottomContainer.getVisibility() == VISIBLE;
        switch (mCurrentState) {
            case CURRENT_STATE_PREPAREING:
                if (shown) {
                    changeUiToPrepareingClear();
                } else {
                    changeUiToPreparingShow();
                    startDismissControlViewTimer();
                }
                break;
            case CURRENT_STATE_PLAYING:
                if (shown) {
                    changeUiToPlayingClear();
                } else {
                    changeUiToPlayingShow();
                    startDismissControlViewTimer();
                }
                break;
            case CURRENT_STATE_PAUSE:
                if (shown) {
                    changeUiToPauseClear();
                } else {
                    changeUiToPauseShow();
                }
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                if (shown) {
                    changeUiToPlayingBufferingClear();
                } else {
                    changeUiToPlayingBufferingShow();
                }
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                if (shown) {
                    changeUiToCompleteClear();
                } else {
                    changeUiToCompleteShow();
                }
                break;
        }
    }

    protected void startDismissControlViewTimer() {
        removeCallbacks(mDismissControlTask);
        postDelayed(mDismissControlTask, DISMISS_CONTROL_TIME);
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    protected abstract void updateStartImage();

    protected abstract void hideAllWidget();

    protected abstract void changeUiToNormal();

    protected abstract void changeUiToPreparingShow();

    protected abstract void changeUiToPlayingShow();

    protected abstract void changeUiToPauseShow();

    protected abstract void changeUiToPlayingBufferingShow();

    protected abstract void changeUiToCompleteShow();

    protected abstract void changeUiToError();

    protected abstract void changeUiToClear();

    protected abstract void changeUiToPrepareingClear();

    protected abstract void changeUiToPlayingClear();

    protected abstract void changeUiToPauseClear();

    protected abstract void changeUiToPlayingBufferingClear();

    protected abstract void changeUiToCompleteClear();

    /** Shows a copy of this player over the whole activity (made with the (Context, Boolean) constructor), in landscape. */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = CommonUtil.scanForActivity(context);
        ViewGroup content = activity.findViewById(Window.ID_ANDROID_CONTENT);
        View old = content.findViewById(R.id.full_id);
        if (old != null) {
            content.removeView(old);
        }
        CommonUtil.hideSupportActionBar(activity, actionBar, statusBar);
        GSYBaseVideoPlayer full;
        try {
            full = getClass().getConstructor(Context.class, Boolean.class).newInstance(activity, true);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        full.setId(R.id.full_id);
        full.mOriginPlayer = this;
        full.mFullHideActionBar = actionBar;
        full.mFullHideStatusBar = statusBar;
        full.mUrl = mUrl;
        full.mTitle = mTitle;
        full.mCache = mCache;
        full.mLooping = mLooping;
        full.mHadPlay = mHadPlay;
        full.mRotate = mRotate;
        full.mVideoAllCallBack = mVideoAllCallBack;
        if (full.mTitleTextView != null) {
            full.mTitleTextView.setText(mTitle);
        }
        content.addView(full, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (GSYVideoManager.listener() == this) {
            GSYVideoManager.setListener(full);
        }
        full.setStateAndUi(mCurrentState);
        full.mFullOrientationUtils = new OrientationUtils(activity, full);
        full.mFullOrientationUtils.resolveByClick();
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onEnterFullscreen(mUrl, mTitle, full);
        }
        return full;
    }

    /** On a full-window copy: removes it and hands its state back to the player it was made from. */
    public void onBackFullscreen() {
        if (mOriginPlayer == null) {
            return;
        }
        GSYBaseVideoPlayer origin = mOriginPlayer;
        mOriginPlayer = null;
        removeCallbacks(mDismissControlTask);
        ((ViewGroup) getParent()).removeView(this);
        CommonUtil.showSupportActionBar(getContext(), mFullHideActionBar, mFullHideStatusBar);
        if (mFullOrientationUtils.getScreenType() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            mFullOrientationUtils.resolveByClick();
        }
        origin.mHadPlay = mHadPlay;
        if (GSYVideoManager.listener() == this) {
            GSYVideoManager.setListener(origin);
        }
        origin.setStateAndUi(mCurrentState);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onQuitFullscreen(mUrl, mTitle, origin);
        }
    }

    /** The full-window player if one shows, else this one. */
    public GSYBaseVideoPlayer getCurrentPlayer() {
        GSYBaseVideoPlayer full = getFullWindowPlayer();
        return full != null ? full : this;
    }

    public GSYBaseVideoPlayer getFullWindowPlayer() {
        Activity activity = CommonUtil.scanForActivity(getContext());
        if (activity == null) {
            return null;
        }
        View full = activity.findViewById(Window.ID_ANDROID_CONTENT).findViewById(R.id.full_id);
        return full instanceof GSYBaseVideoPlayer ? (GSYBaseVideoPlayer) full : null;
    }

    public View getStartButton() {
        return mStartButton;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        this.mIsTouchWiget = isTouchWiget;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        // Stored but never read by this stub, so the switch to and from the full window is never
        // animated. GSYVideoPlayer animates that switch when this is true.
        this.mShowFullAnimation = showFullAnimation;
    }

    public void setAutoFullWithSize(boolean autoFullWithSize) {
        // Stored but never read here, so the full-window copy always turns to landscape. In
        // GSYVideoPlayer a true value lets a video that is taller than it is wide go full window
        // in portrait.
        this.mAutoFullWithSize = autoFullWithSize;
    }

    public void setLooping(boolean looping) {
        // Copied into the full-window copy but never acted on. Nothing in this class sets the
        // auto-complete state, which is where GSYVideoPlayer would play the video again from the
        // start.
        this.mLooping = looping;
    }

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        this.mVideoAllCallBack = videoAllCallBack;
    }
}
