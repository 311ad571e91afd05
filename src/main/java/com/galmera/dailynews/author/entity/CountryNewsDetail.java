/*
 * Maps the village news detail response: a status code and one data object with the post's title,
 * content, author, date, likes, picture URLs and comments. userName has the only setter.
 */
package com.galmera.dailynews.author.entity;

import java.util.List;

/**
 * 村务详情，整个响应体 {"status":200,"data":{...}}
 */
public class CountryNewsDetail {

    /**
     * Status as sent by the server, for example 200; this class does not check it.
     */
    private int status;
    private Data data;

    public int getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        private String id;
        private String title;
        private String content;
        private String publishUserId;
        private String userName;
        private String headImgUrl;
        private String createDate;
        private int likeNo;
        private int hasLiked;
        /**
         * Parsed as a list of picture URLs, while CountryAllEntity.Rows keeps titlefilepath as a
         * single String.
         */
        private List<String> titlefilepathJson;
        private List<commentsEntity> comments;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getPublishUserId() {
            return publishUserId;
        }

        public String getUserName() {
            return userName;
        }

        /**
         * The only setter in this class; every other field gets its value from parsing.
         */
        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getHeadImgUrl() {
            return headImgUrl;
        }

        public String getCreateDate() {
            return createDate;
        }

        public int getLikeNo() {
            return likeNo;
        }

        public int getHasLiked() {
            return hasLiked;
        }

        public List<String> getTitlefilepathJson() {
            return titlefilepathJson;
        }

        public List<commentsEntity> getComments() {
            return comments;
        }
    }

    public static class NewSocial {
    }
}
