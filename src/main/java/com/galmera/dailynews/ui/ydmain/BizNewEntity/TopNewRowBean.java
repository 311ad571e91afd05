/*
 * Wraps a list of Rows as one feed entry whose reported item type is the fixed value 12, since
 * fileType has no setter.
 */
package com.galmera.dailynews.ui.ydmain.BizNewEntity;

import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 日报顶部条
 */
public class TopNewRowBean implements HomeMultiItemEntity {

    private  int fileType=12;
    private List<Rows> list=new ArrayList<Rows>();


    public List<Rows> getList() {
        return list;
    }


    @Override
    public int getItemType() {
        return fileType;
    }
}
