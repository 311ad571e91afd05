/*
 * Models the recommended-users reply in three layers: an outer wrapper, a Data holder with two
 * lists, and the user entry that both lists share. Entries implement HomeMultiItemEntity, so they
 * can sit in a multi-type list whose row layout is picked by the fileType set on each entry. Apart
 * from fileType, followedByMe is the only entry field with a setter.
 */
package com.galmera.dailynews.follow;

import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;

import java.util.List;

/**
 * 推荐关注，整个响应体 {"data":{"mostPopularUsers":[...],"latestRegUsers":[...]}}
 */
public class RecommendEntity {

    /**
     * Stays null unless a data object was filled in, so callers have to allow for null before
     * reading the lists.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        /**
         * Both lists use the same entry type, so either one can go through the same list code.
         */
        private List<LatestRegUsers> mostPopularUsers;
        private List<LatestRegUsers> latestRegUsers;

        public List<LatestRegUsers> getMostPopularUsers() {
            return mostPopularUsers;
        }

        public List<LatestRegUsers> getLatestRegUsers() {
            return latestRegUsers;
        }
    }

    /**
     * followedByMe is "1" or "2".
     */
    public static class LatestRegUsers implements HomeMultiItemEntity {

        private String id;
        private String nickName;
        private String photo;
        private String identifyInfo;
        private String followedByMe;
        private int fans;
        /**
         * Stays 0 until setFileType is called; getItemType returns it unchanged.
         */
        private int fileType;

        public String getId() {
            return id;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPhoto() {
            return photo;
        }

        public String getIdentifyInfo() {
            return identifyInfo;
        }

        public String getFollowedByMe() {
            return followedByMe;
        }

        public void setFollowedByMe(String followedByMe) {
            this.followedByMe = followedByMe;
        }

        public int getFans() {
            return fans;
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
