/*
 * Maps one village event row: title, content, date, address, avatar, likes and comments.
 * getItemType returns fileType, which the event tab sets to 30 after parsing. The like fields are
 * changed in place by the like toggle in CountryAppearanceFragment.
 */
package com.galmera.dailynews.author.entity;

import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;

import java.util.List;

public class CunYouXiShiEntity {

    /**
     * 村有喜事; commentNo is null when the server sends none.
     */
    public static class Rows implements HomeMultiItemEntity {

        private String id;
        private String title;
        private String content;
        private String eventDate;
        private String address;
        private String headImgUrl;
        /**
         * Unboxing this to int without a null check throws NullPointerException.
         */
        private Integer commentNo;
        /**
         * Raised or lowered by one on each toggle, without waiting for the server.
         */
        private int likeNo;
        /**
         * 1 means the current user liked the event, and the toggle flips it between 1 and 0.
         */
        private int hasLiked;
        private List<String> likeNames;
        private List<commentsEntity> comments;
        /**
         * Holds 0 until setFileType is called; the event tab sets it to 30.
         */
        private int fileType;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getEventDate() {
            return eventDate;
        }

        public String getAddress() {
            return address;
        }

        public String getHeadImgUrl() {
            return headImgUrl;
        }

        public Integer getCommentNo() {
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

        public void setFileType(int fileType) {
            this.fileType = fileType;
        }

        @Override
        public int getItemType() {
            return fileType;
        }
    }
}
