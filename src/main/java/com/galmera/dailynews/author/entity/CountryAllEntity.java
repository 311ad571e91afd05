/*
 * Maps the village union list response: data holds rows and a total, and each row is a post or
 * activity with author, pictures, likes and comments. A row's view type is kept in itemType, which
 * the caller must set; CountryAppearanceFragment derives it from the String fileType.
 */
package com.galmera.dailynews.author.entity;

import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;

import java.util.List;

/**
 * 村务全部列表，整个响应体 {"data":{"rows":[...],"total":n}}
 */
public class CountryAllEntity {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private List<Rows> rows;
        /**
         * The server's total count; CountryAppearanceFragment reads only rows.
         */
        private int total;

        public List<Rows> getRows() {
            return rows;
        }

        public int getTotal() {
            return total;
        }
    }

    /**
     * fileType is a String from the server; the view type is held apart in itemType.
     */
    public static class Rows implements HomeMultiItemEntity {

        private String id;
        private String title;
        /**
         * Compared with "2" in CountryAppearanceFragment to choose the activity detail over the
         * news detail.
         */
        private String type;
        /**
         * "1" leads to view type 15 and any other value to 14.
         */
        private String fileType;
        private String userName;
        private String headImgUrl;
        private String createDate;
        private String titlefilepath;
        private int commentNo;
        private int likeNo;
        /**
         * 1 means the current user liked the row, and the like toggle flips it between 1 and 0.
         */
        private int hasLiked;
        private List<String> likeNames;
        private List<commentsEntity> comments;
        /**
         * Holds 0 until setItemType is called.
         */
        private int itemType;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getFileType() {
            return fileType;
        }

        public String getUserName() {
            return userName;
        }

        public String getHeadImgUrl() {
            return headImgUrl;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getTitlefilepath() {
            return titlefilepath;
        }

        public int getCommentNo() {
            return commentNo;
        }

        public int getLikeNo() {
            return likeNo;
        }

        public void setLikeNo(int likeNo) {
            this.likeNo = likeNo;
        }

        public int getHasLiked() {
            return hasLiked;
        }

        public void setHasLiked(int hasLiked) {
            this.hasLiked = hasLiked;
        }

        public List<String> getLikeNames() {
            return likeNames;
        }

        public List<commentsEntity> getComments() {
            return comments;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        @Override
        public int getItemType() {
            return itemType;
        }
    }
}
