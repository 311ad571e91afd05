/*
 * Horizontal video row for the home list: its item type is fixed at 18, and rows are added through
 * the list that getList returns.
 */
package com.galmera.dailynews.ui.ydmain.BizNewEntity;

import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向视频行
 */
public class HorizontalVideoRow implements HomeMultiItemEntity {

    private int fileType = 18;
    /**
     * Created empty and never replaced, so getList never returns null.
     */
    private List<Rows> list = new ArrayList<Rows>();

    public List<Rows> getList() {
        return list;
    }

    @Override
    public int getItemType() {
        return fileType;
    }
}
