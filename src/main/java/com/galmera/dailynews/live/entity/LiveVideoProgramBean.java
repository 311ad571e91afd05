/*
 * One programme-list entry with a date and a title. getItemType always returns 0, so every entry
 * shares a single row type in a multi-type list.
 */
package com.galmera.dailynews.live.entity;

import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;

/**
 * 节目单里的一项
 */
public class LiveVideoProgramBean implements HomeMultiItemEntity {

    private String date;
    private String title;

    public String getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
