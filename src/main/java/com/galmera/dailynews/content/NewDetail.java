/*
 * Models the content-detail response: a status and message around a Data object. Data carries the
 * item's text, media, author and source fields, the current user's relations to it as int flags, a
 * ContentBehavior shared with the feed entity, and a list of Contents ads. Most fields only have
 * getters. Setters exist for the author name, the source and four of the flags, so those can be
 * changed on the loaded object in place, and a cached copy then holds the changed values.
 */
package com.galmera.dailynews.content;

import com.galmera.dailynews.ui.ydmain.BizNewEntity.ContentBehavior;

import java.util.List;

/**
 * 内容详情，整个响应体 {"status":200,"message":"..","data":{...}}; cached with Gson and read back.
 */
public class NewDetail {

    /**
     * Stays 0 when the body has no status, so it then never equals the 200 of a normal response.
     */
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

        private String id;
        private String title;
        private String content;
        /**
         * A single path string, unlike the list of title pictures in BizNewEntity.Rows.
         */
        private String titleFilePath;
        private String videoCover;
        private String createById;
        private String createUser;
        private String createUserPhoto;
        private String dataSource;
        private String dataSourceIcon;
        private String identifyInfo;
        private String publishTime;
        private String deviceType;
        private String imRoomId;
        /**
         * Relation flags stored as ints; an absent field reads as 0. Only liveClickCount below has
         * no setter.
         */
        private int followedByMe;
        private int isCollection;
        private int isAgreeByMe;
        private int registerType;
        private int liveClickCount;
        /**
         * The same ContentBehavior type used by the feed rows, so list and detail share one shape
         * for these counters.
         */
        private ContentBehavior contentBehavior;
        /**
         * Stays null when the response has no advertisements, so callers must check it before
         * iterating.
         */
        private List<Contents> advertisements;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getTitleFilePath() {
            return titleFilePath;
        }

        public String getVideoCover() {
            return videoCover;
        }

        public String getCreateById() {
            return createById;
        }

        public String getCreateUser() {
            return createUser;
        }

        public void setCreateUser(String createUser) {
            this.createUser = createUser;
        }

        public String getCreateUserPhoto() {
            return createUserPhoto;
        }

        public String getDataSource() {
            return dataSource;
        }

        public void setDataSource(String dataSource) {
            this.dataSource = dataSource;
        }

        public String getDataSourceIcon() {
            return dataSourceIcon;
        }

        public String getIdentifyInfo() {
            return identifyInfo;
        }

        public String getPublishTime() {
            return publishTime;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public String getImRoomId() {
            return imRoomId;
        }

        public int getFollowedByMe() {
            return followedByMe;
        }

        public void setFollowedByMe(int followedByMe) {
            this.followedByMe = followedByMe;
        }

        public int getIsCollection() {
            return isCollection;
        }

        public void setIsCollection(int isCollection) {
            this.isCollection = isCollection;
        }

        public int getIsAgreeByMe() {
            return isAgreeByMe;
        }

        public void setIsAgreeByMe(int isAgreeByMe) {
            this.isAgreeByMe = isAgreeByMe;
        }

        public int getRegisterType() {
            return registerType;
        }

        public void setRegisterType(int registerType) {
            this.registerType = registerType;
        }

        public int getLiveClickCount() {
            return liveClickCount;
        }

        public ContentBehavior getContentBehavior() {
            return contentBehavior;
        }

        public List<Contents> getAdvertisements() {
            return advertisements;
        }
    }

    /**
     * 详情页广告
     */
    public static class Contents {

        private String title;
        private String titleFilePath;
        /**
         * The target of the ad. It is stored as received, and this class neither checks nor
         * rewrites it.
         */
        private String url;

        public String getTitle() {
            return title;
        }

        public String getTitleFilePath() {
            return titleFilePath;
        }

        public String getUrl() {
            return url;
        }
    }
}
