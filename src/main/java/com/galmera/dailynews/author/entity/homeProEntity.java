/*
 * A home-feed item whose only content is its type. The creator sets the type through setItemType,
 * and until then it reports 0.
 */
package com.galmera.dailynews.author.entity;

import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;

public class homeProEntity implements HomeMultiItemEntity {

    private int itemType;

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
