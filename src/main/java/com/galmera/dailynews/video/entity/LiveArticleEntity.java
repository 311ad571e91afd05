/*
 * Mirrors the whole live-text response: status and message at the top, and under data the total
 * and a list of rows. Each row also acts as a multi-type list item. Its type is whatever
 * setFileType stored.
 */
package com.galmera.dailynews.video.entity;

import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;

import java.util.List;

/**
 * 图文直播，整个响应体 {"status":200,"message":"..","data":{"total":n,"rows":[...]}}
 */
public class LiveArticleEntity {

    private int status;
    private String message;
    private Data data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        /**
         * total is read as sent and is kept apart from the size of rows.
         */
        private int total;
        private List<LiveArticle> rows;

        public int getTotal() {
            return total;
        }

        public List<LiveArticle> getRows() {
            return rows;
        }
    }

    /**
     * followedByMe is 1 when followed.
     */
    public static class LiveArticle implements HomeMultiItemEntity {

        private String createById;
        private String userName;
        private String content;
        private String titleFilePath;
        private int fileNum;
        /**
         * The setter lets a follow toggle change the held row in place.
         */
        private int followedByMe;
        /**
         * There is only a setter, so the value stays 0 until the caller assigns a type, and
         * getItemType returns it.
         */
        private int fileType;

        public String getCreateById() {
            return createById;
        }

        public String getUserName() {
            return userName;
        }

        public String getContent() {
            return content;
        }

        public String getTitleFilePath() {
            return titleFilePath;
        }

        public int getFileNum() {
            return fileNum;
        }

        public int getFollowedByMe() {
            return followedByMe;
        }

        public void setFollowedByMe(int followedByMe) {
            this.followedByMe = followedByMe;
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
