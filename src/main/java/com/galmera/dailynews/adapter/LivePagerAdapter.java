package com.galmera.dailynews.adapter;

import android.support.v4.app.FragmentManager;

import com.galmera.dailynews.ui.ydmain.BizEntity.Colum;
import com.galmera.dailynews.video.LiveFragment;

import java.util.ArrayList;

/**
 * Pager over the pages of a live room; titles come from the matching Colum entry.
 */
public class LivePagerAdapter extends BizPagerAdapter {

    /**
     * Only narrows the pages to LiveFragment. Behaviour is BizPagerAdapter's, including recreating
     * every page on each change.
     */
    public LivePagerAdapter(FragmentManager fm, ArrayList<LiveFragment> fragments, ArrayList<Colum> colums) {
        super(fm, fragments, colums);
    }
}
