/*
 * Maps the event sign-up response through data and rows. Each row holds a name, an avatar URL and
 * a view type that the caller sets, because getItemType returns fileType.
 */
package com.galmera.dailynews.author.entity;

import com.galmera.dailynews.ui.ydmain.NewDetailMultiItemEntity;

import java.util.List;

/**
 * 活动报名列表，整个响应体 {"data":{"rows":[...]}}
 */
public class BaoMingEntity {

    private BaomingData data;

    public BaomingData getData() {
        return data;
    }

    public static class BaomingData implements NewDetailMultiItemEntity {

        private List<Rows> rows;

        public List<Rows> getRows() {
            return rows;
        }

        @Override
        public int getItemType() {
            // The data wrapper always reports type 11.
            return 11;
        }
    }

    public static class Rows implements NewDetailMultiItemEntity {

        private String userName;
        private String headImgUrl;
        /**
         * Holds 0 until setFileType is called; BaoMingActivity sets it to 14.
         */
        private int fileType;

        public String getUserName() {
            return userName;
        }

        public String getHeadImgUrl() {
            return headImgUrl;
        }

        public void setFileType(int fileType) {
            this.fileType = fileType;
        }

        @Override
        public int getItemType() {
            return fileType;
        }
    }
}
