/*
 * Holds a recent visitor's avatar URL as a list row with the fixed item type 3.
 */
package com.galmera.dailynews.author.entity;

import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;

public class CountryEntity {

    /**
     * 最近访客头像
     */
    public static class UserVisits implements HomeMultiItemEntity {

        private String headImgurl;

        public String getHeadImgurl() {
            return headImgurl;
        }

        @Override
        public int getItemType() {
            return 3;
        }
    }
}
