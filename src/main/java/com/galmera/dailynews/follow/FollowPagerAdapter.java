/*
 * Serves a fixed set of ready-made fragments as pager pages, each titled by the Colum at the same
 * index.
 */
package com.galmera.dailynews.follow;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.galmera.dailynews.ui.ydmain.BizEntity.Colum;

import java.util.ArrayList;

public class FollowPagerAdapter extends FragmentStatePagerAdapter {
    private final ArrayList<FollowAndFansFragment> colums;
    private final ArrayList<Colum> columsName;
    public FollowPagerAdapter(FragmentManager fm, ArrayList<FollowAndFansFragment> columes, ArrayList<Colum> columsName) {
        super(fm);
        this.colums = columes;
        this.columsName = columsName;
    }

    @Override
    public Fragment getItem(int position) {
        return colums.get(position);
    }

    @Override
    public int getCount() {
        return colums.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are read by the same index as the fragments, so columsName needs at least as many
        // entries as colums.
        return columsName.get(position).getName();
    }
}
