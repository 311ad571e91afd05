/*
 * Home list entry for the mini-program shortcuts: data holds the SmallEntiry items from the
 * response, and the entry always reports item type 38.
 */
package com.galmera.dailynews.ui.ydmain.BizEntity;

import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;

import java.util.List;

/**
 * 小程序入口，整个响应体 {"data":[...]}
 */
public class SmallServiceEntity implements HomeMultiItemEntity {

    public List<SmallEntiry> data;

    @Override
    public int getItemType() {
        return 38;
    }

    public static class SmallEntiry {

        /**
         * Every field is a read-only string; position is kept as text, not as a number.
         */
        private String position;
        private String iconUrl;
        private String title;
        private String h5Url;
        private String keyWords;

        public String getPosition() {
            return position;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getH5Url() {
            return h5Url;
        }

        public String getKeyWords() {
            return keyWords;
        }
    }
}
