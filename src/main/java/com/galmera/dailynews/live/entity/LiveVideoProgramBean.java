package com.galmera.dailynews.live.entity;

import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;

/**
 * 节目单里的一项
 */
public class LiveVideoProgramBean implements HomeMultiItemEntity {

    private String date;

    public String getDate() {
        return date;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
