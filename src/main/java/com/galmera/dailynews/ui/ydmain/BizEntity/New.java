/*
 * Detail-list entry that carries a title, data source and title file path in public fields; its
 * item type is always 7.
 */
package com.galmera.dailynews.ui.ydmain.BizEntity;

import com.galmera.dailynews.ui.ydmain.NewDetailMultiItemEntity;

public class New implements NewDetailMultiItemEntity {

    public String title;
    public String dataSource;
    public String titleFilePath;

    @Override
    public int getItemType() {
        return 7;
    }
}
