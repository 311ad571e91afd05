/*
 * Horizontal news row for the home list: its item type is fixed at 11, and rows are added through
 * the list that getList returns.
 */
package com.galmera.dailynews.ui.ydmain.BizNewEntity;

import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向新闻行
 */
public class HorizontalNewRow implements HomeMultiItemEntity {

    private int fileType = 11;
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
