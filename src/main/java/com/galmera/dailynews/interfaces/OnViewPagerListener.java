package com.galmera.dailynews.interfaces;

/**
 * Description：监听回调
 */
public interface OnViewPagerListener {
    /**
     * 初始化的时候调用此方法，第一个视频开始播放提醒
     */
    void onInitComplete();

    /**
     * 释放的时候调用此方法，用于停止视频
     * @param isNext  跳转的方向，上一页下一页
     * @param position 位置
     */
    void onPageRelease(boolean isNext, int position);

    /**
     * 选中的时候调用此方法，用于开始播放视频
     * @param position    位置
     * @param isBottom  是否滑动到底部
     */
    void onPageSelected(int position, boolean isBottom);
}
