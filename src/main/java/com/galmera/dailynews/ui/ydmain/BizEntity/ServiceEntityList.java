/*
 * Home list entry wrapping a list of ServiceEntity items; its item type is set by the caller
 * rather than fixed.
 */
package com.galmera.dailynews.ui.ydmain.BizEntity;

import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;

import java.util.List;

/**
 * 一组生活服务
 */
public class ServiceEntityList implements HomeMultiItemEntity {

    private List<ServiceEntity> mServiceNearList;
    /**
     * 0 until setItemType is called; getItemType returns whatever was last set, so this one class
     * can stand for different home row types.
     */
    private int itemType;

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public List<ServiceEntity> getmServiceNearList() {
        return mServiceNearList;
    }

    public void setmServiceNearList(List<ServiceEntity> mServiceNearList) {
        this.mServiceNearList = mServiceNearList;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
