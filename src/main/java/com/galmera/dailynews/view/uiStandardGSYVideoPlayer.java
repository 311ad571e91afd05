/*
 * A video player view that adds a cover image, play-count and duration labels, a danmaku overlay,
 * a rotate button and an emoji "like" burst to the standard player. init finds the extra views,
 * builds the like animation, shows the thumbnail layer in idle or error states, and wires the
 * rotate button. Once setPlayTimes has been called, each UI state hook runs the superclass version
 * first and then sets the duration label and the bottom play count. They are shown only in the
 * normal state and hidden in every other one.
 */
package com.galmera.dailynews.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ellalin.BaseUtils.Logger;
import com.ellalin.widget.like.BitmapProvider;
import com.ellalin.widget.like.SuperLikeLayout;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.galmera.dailynews.R;
import com.galmera.dailynews.listener.OnDoubleClickListener;

import master.flame.danmaku.ui.widget.DanmakuView;

import moe.codeest.enviews.ENPlayView;

/**
 * Every view looked up here must exist in the layout returned by getLayoutId. A missing id leaves
 * its field null, and the setters below would then throw.
 */
public class uiStandardGSYVideoPlayer extends StandardGSYVideoPlayer {

    /**
     * Holds the last URL passed to loadCoverImage; it is only written in this class.
     */
    String mCoverOriginUrl;
    ImageView rotate;
    TextView text_play_counts;
    TextView text_play_counts_bottom;
    TextView text_times;

    /**
     * Turned on by setPlayTimes. While false, the state hooks leave the duration label and the
     * bottom play count alone.
     */
    boolean showTime = false;

    boolean showPlayCount = true;
    boolean showRotate = false;

    DanmakuView danmakuView;
    ImageView mCoverImage;

    SuperLikeLayout super_like_layout_comment;

    public uiStandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public uiStandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public uiStandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        // The superclass sets up the base views first, so the lookups below and the
        // mThumbImageViewLayout check can rely on them.
        super.init(context);
        //封面图
        mCoverImage = (ImageView) findViewById(R.id.thumbImage);
        //播放次数
        text_play_counts = (TextView) findViewById(R.id.text_play_counts);
        //时长
        text_times = (TextView) findViewById(R.id.text_times);
        //底部播放次数
        text_play_counts_bottom = (TextView) findViewById(R.id.text_play_counts_bottom);
        danmakuView = (DanmakuView) findViewById(R.id.danmaku_view);

        super_like_layout_comment = (SuperLikeLayout) findViewById(R.id.super_like_layout_comment);

        //旋转
        rotate = (ImageView) findViewById(R.id.rotate);

        // Must come after super_like_layout_comment is found, because initLike dereferences it.
        initLike();

        // -1 是尚未设置状态时的初始值
        if (mThumbImageViewLayout != null &&
                (mCurrentState == -1
                        || mCurrentState == CURRENT_STATE_NORMAL
                        || mCurrentState == CURRENT_STATE_ERROR)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }


        findViewById(R.id.rotate).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // Rotation is ignored until playback has happened at least once.
                if (!mHadPlay) {
                    return;
                }
                // Steps the texture in 90-degree increments relative to mRotate and wraps after
                // three steps. With mRotate 0 it goes 0, 90, 180, 270, then back to 0 on the next
                // tap.
                if ((mTextureView.getRotation() - mRotate) == 270) {
                    mTextureView.setRotation(mRotate);
                    mTextureView.requestLayout();
                } else {
                    mTextureView.setRotation(mTextureView.getRotation() + 90);
                    mTextureView.requestLayout();
                }
            }
        });

    }

    public void showRotate() {
        showRotate = true;
    }


    @Override
    public int getLayoutId() {
        // The layout that init's findViewById lookups resolve against.
        return R.layout.video_layout_standard1;
    }


    public void loadCoverImage(String url) {
        mCoverOriginUrl = url;
        // Loading with the application context means the request is not bound to the hosting
        // screen's lifecycle.
        Glide.with(getContext().getApplicationContext()).load(url).into(mCoverImage);
    }

    public void hideProgress() {
        // INVISIBLE rather than GONE keeps the space these controls occupy, so the neighbouring
        // views do not shift.
        mCurrentTimeTextView.setVisibility(View.INVISIBLE);
        mProgressBar.setVisibility(View.INVISIBLE);
        mTotalTimeTextView.setVisibility(View.INVISIBLE);
    }

    public void hideBottomProgress() {
        mCurrentTimeTextView.setVisibility(View.INVISIBLE);
        mProgressBar.setVisibility(View.INVISIBLE);
        mTotalTimeTextView.setVisibility(View.INVISIBLE);
        // Same as hideProgress, but also hides the fullscreen button.
        mFullscreenButton.setVisibility(View.INVISIBLE);
    }


    public void setPlayCounts(String count) {
        text_play_counts.setText(count);
    }

    public void setPlayCountBottom(String count) {
        text_play_counts_bottom.setText(count);
    }

    public void setPlayTimes(String count) {
        text_times.setText(count);
        // From here on, the state hooks show the duration label and the bottom count only in the
        // normal state and hide them in every other state.
        showTime = true;
        text_times.setVisibility(View.VISIBLE);
    }

    public DanmakuView getDanmakuView() {
        return danmakuView;
    }


    @Override
    protected void updateStartImage() {

        // An animated ENPlayView gets a 500 ms morph between its play and pause shapes. A plain
        // ImageView gets a static drawable for each state: the pause icon while playing, the error
        // icon on error, and the play icon otherwise.
        if (mStartButton instanceof ENPlayView) {

            ENPlayView playView = (ENPlayView) mStartButton;
            playView.setDuration(500);
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                playView.play();
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                playView.pause();
            } else {
                playView.pause();
            }
        } else if (mStartButton instanceof ImageView) {
            ImageView imageView = (ImageView) mStartButton;
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                imageView.setImageResource(R.drawable.video_click_pause_selector1);
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                imageView.setImageResource(R.drawable.video_click_error_selector1);
            } else {
                imageView.setImageResource(R.drawable.video_click_play_selector1);
            }
        }
    }

    @Override
    protected void changeUiToCompleteClear() {
        super.changeUiToCompleteClear();
        if (showTime) {
            setViewShowState(text_times, GONE);
            setViewShowState(text_play_counts_bottom, GONE);
        }
    }

    @Override
    protected void changeUiToClear() {
        super.changeUiToClear();
        if (showTime) {
            setViewShowState(text_times, GONE);
            setViewShowState(text_play_counts_bottom, GONE);
        }
    }

    @Override
    protected void hideAllWidget() {
        super.hideAllWidget();

        // The top play count is hidden whenever all widgets hide, whether or not showTime is set.
        setViewShowState(text_play_counts, View.INVISIBLE);

        if (showTime) {
            setViewShowState(text_times, GONE);
            setViewShowState(text_play_counts_bottom, GONE);
        }

    }

    @Override
    protected void changeUiToNormal() {
        // Normal is the only state in which the duration label and the bottom count are made
        // visible again.
        super.changeUiToNormal();
        if (showTime) {
            setViewShowState(text_times, VISIBLE);
            setViewShowState(text_play_counts_bottom, VISIBLE);
        }
    }

    @Override
    protected void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        if (showTime) {
            setViewShowState(text_times, GONE);
            setViewShowState(text_play_counts_bottom, GONE);
        }
    }

    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        if (showTime) {
            setViewShowState(text_times, GONE);
            setViewShowState(text_play_counts_bottom, GONE);
        }
    }

    @Override
    protected void changeUiToPauseShow() {
        super.changeUiToPauseShow();
        if (showTime) {
            setViewShowState(text_times, GONE);
            setViewShowState(text_play_counts_bottom, GONE);
        }
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();
        if (showTime) {
            setViewShowState(text_times, GONE);
            setViewShowState(text_play_counts_bottom, GONE);
        }
    }

    @Override
    protected void changeUiToCompleteShow() {
        super.changeUiToCompleteShow();
        if (showTime) {
            setViewShowState(text_times, GONE);
            setViewShowState(text_play_counts_bottom, GONE);
        }
    }

    @Override
    protected void changeUiToPrepareingClear() {
        super.changeUiToPrepareingClear();
        if (showTime) {
            setViewShowState(text_times, GONE);
            setViewShowState(text_play_counts_bottom, GONE);
        }
    }

    @Override
    protected void changeUiToPlayingBufferingClear() {
        super.changeUiToPlayingBufferingClear();
        if (showTime) {
            setViewShowState(text_times, GONE);
            setViewShowState(text_play_counts_bottom, GONE);
        }
    }

    @Override
    protected void changeUiToError() {
        super.changeUiToError();
        if (showTime) {
            setViewShowState(text_times, GONE);
            setViewShowState(text_play_counts_bottom, GONE);
        }
    }


    @Override
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);

        // The superclass call has already chosen a gesture from the drag. Resetting these three
        // flags afterwards means a fullscreen swipe seeks, changes volume and adjusts brightness
        // none of the time.
        mChangePosition = false;
        mChangeVolume = false;
        mBrightness = false;
    }

    /**
     * The return value is read before clickStartIcon runs. It is true only when the player was
     * still in the normal state, meaning this click starts playback from scratch. Either way the
     * top play count is hidden and the click is forwarded.
     */
    public boolean clickStart() {
        text_play_counts.setVisibility(GONE);
        if (mCurrentState == CURRENT_STATE_NORMAL) {
            clickStartIcon();
            return true;
        } else {
            clickStartIcon();
            return false;
        }
    }


    private BitmapProvider.Provider superLikeProvider;

    /**
     * Builds the bitmap source for the like burst from three sets: nine emoji drawables for the
     * flying icons, ten digit drawables indexed 0 to 9 for the combo count, and three level-word
     * drawables.
     */
    private void initLike() {
        BitmapProvider.Builder builder = new BitmapProvider.Builder(super_like_layout_comment.getContext());
        builder.setDrawableArray(new int[]{
                R.mipmap.emoji_1,
                R.mipmap.emoji_2,
                R.mipmap.emoji_8,
                R.mipmap.emoji_10,
                R.mipmap.emoji_11,
                R.mipmap.emoji_18,
                R.mipmap.emoji_21,
                R.mipmap.emoji_24,
                R.mipmap.emoji_28,
        });
        builder.setNumberDrawableArray(new int[]{
                R.mipmap.multi_digg_num_0,
                R.mipmap.multi_digg_num_1,
                R.mipmap.multi_digg_num_2,
                R.mipmap.multi_digg_num_3,
                R.mipmap.multi_digg_num_4,
                R.mipmap.multi_digg_num_5,
                R.mipmap.multi_digg_num_6,
                R.mipmap.multi_digg_num_7,
                R.mipmap.multi_digg_num_8,
                R.mipmap.multi_digg_num_9,
        });
        builder.setLevelDrawableArray(new int[]{
                R.mipmap.multi_digg_word_level_1,
                R.mipmap.multi_digg_word_level_2,
                R.mipmap.multi_digg_word_level_3
        });
        superLikeProvider = builder.build();
        super_like_layout_comment.setProvider(superLikeProvider);
    }


    //全屏时双击屏幕，点赞
    protected void initLikeLayoutListener() {
        // The touch listener only reacts to double taps, and those only launch a burst while the
        // player is fullscreen.
        super_like_layout_comment.setOnTouchListener(new OnDoubleClickListener(new OnDoubleClickListener.DoubleClickCallback() {
            @Override
            public void onDoubleClick(MotionEvent event) {
                if (mIfCurrentIsFullscreen) {
                    // The event coordinates are relative to the like layout itself, so they can be
                    // passed to launch unchanged.
                    final int x = (int) event.getX();
                    final int y = (int) event.getY();
                    anaimateZan(x, y);
                }
            }
        }));
    }


    public void anaimateZan(int x, int y) {
        // Starts one like burst at the given point, in the like layout's coordinates.
        super_like_layout_comment.launch(x, y);
    }

    private void anaimateZan(View view) {
        View parent = (View) view.getParent();

        Logger.d("uiStandardGSYVideoPlayer", "X === " + (parent.getX() + view.getX()) + "==== Y = " + (parent.getY() + view.getY()));
        // Aims the burst at the horizontal centre of the view's top edge, using the parent's
        // offset plus the view's own offset. For example, a parent at x 100, a view at x 20 and a
        // width of 40 give x = 100 + 20 + 20 = 140.
        super_like_layout_comment.launch((int) (parent.getX() + view.getX() + view.getWidth() * 0.5f), (int) (parent.getY() + view.getY()));

    }

}
