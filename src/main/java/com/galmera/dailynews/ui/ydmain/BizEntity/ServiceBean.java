/*
 * Home list entry with no data that always reports item type 0.
 */
package com.galmera.dailynews.ui.ydmain.BizEntity;

import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;

public class ServiceBean implements HomeMultiItemEntity {

    @Override
    public int getItemType() {
        return 0;
    }
}
