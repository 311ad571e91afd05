/*
 * Banner row for the home list, with a fixed item type of 13, a list of Rows and an optional tab
 * name.
 */
package com.galmera.dailynews.ui.ydmain.BizNewEntity;

import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图行
 */
public class BannerRow implements HomeMultiItemEntity {

    private int fileType = 13;
    /**
     * Starts empty and is never reassigned; getList returns this same list, so callers add rows to
     * it directly.
     */
    private List<Rows> list = new ArrayList<Rows>();
    private String tabName;

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public List<Rows> getList() {
        return list;
    }

    @Override
    public int getItemType() {
        return fileType;
    }
}
