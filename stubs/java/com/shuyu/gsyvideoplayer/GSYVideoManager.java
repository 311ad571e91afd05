// Stand-in for GSYVideoPlayer: only what this app calls. Keeps the player that plays now
// (no media player behind it).
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class GSYVideoManager {

    private static GSYBaseVideoPlayer sListener;

    public static GSYBaseVideoPlayer listener() {
        return sListener;
    }

    public static void setListener(GSYBaseVideoPlayer listener) {
        sListener = listener;
    }

    public static void onPause() {
        if (sListener != null) {
            sListener.onVideoPause();
        }
    }

    public static void onResume() {
        if (sListener != null) {
            sListener.onVideoResume();
        }
    }

    public static void releaseAllVideos() {
        if (sListener != null) {
            GSYBaseVideoPlayer player = sListener;
            sListener = null;
            player.release();
        }
    }

    /** Leaves the full-window player of this activity, if one shows; true when it did. */
    public static boolean backFromWindowFull(Context context) {
        Activity activity = CommonUtil.scanForActivity(context);
        if (activity == null) {
            return false;
        }
        View full = activity.findViewById(Window.ID_ANDROID_CONTENT).findViewById(R.id.full_id);
        if (full instanceof GSYBaseVideoPlayer) {
            ((GSYBaseVideoPlayer) full).onBackFullscreen();
            return true;
        }
        return false;
    }
}
