package com.galmera.dailynews.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.galmera.dailynews.ui.ydmain.BizEntity.Colum;

import java.util.ArrayList;

/**
 * Pager over the column pages of a feed; titles come from the matching Colum entry. Both lists are
 * kept by reference: callers refill them and call notifyDataSetChanged.
 */
public class BizPagerAdapter extends FragmentStatePagerAdapter {
    private final ArrayList<? extends Fragment> fragments;
    private final ArrayList<Colum> colums;

    public BizPagerAdapter(FragmentManager fm, ArrayList<? extends Fragment> fragments, ArrayList<Colum> colums) {
        super(fm);
        this.fragments = fragments;
        this.colums = colums;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * Pages are new instances after every refresh, so none is kept in place.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged,
        // unchanged ones included.
        return POSITION_NONE;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // colums may be shorter than fragments; a page without a matching entry gets an empty
        // title instead of throwing.
        return position < colums.size() ? colums.get(position).getName() : "";
    }
}
