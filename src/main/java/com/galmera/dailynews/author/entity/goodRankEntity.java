/*
 * Maps the whole 好人好事 ranking response. Data holds the ranked goodRank entries together with the
 * current user's own total and position, and each goodRank is one person's name, avatar and count.
 */
package com.galmera.dailynews.author.entity;

import java.util.List;

/**
 * 好人好事排行，整个响应体 {"data":{"rankList":[...],"myTotal":n,"myRank":n}}
 */
public class goodRankEntity {

    /**
     * Null when the body has no data object.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private List<goodRank> rankList;
        /**
         * Both ints stay 0 when the response leaves them out, so 0 cannot be told apart from a
         * missing value.
         */
        private int myTotal;
        private int myRank;

        public List<goodRank> getRankList() {
            return rankList;
        }

        public int getMyTotal() {
            return myTotal;
        }

        public int getMyRank() {
            return myRank;
        }
    }

    public static class goodRank {

        private String name;
        private String headImgUrl;
        private int total;

        public String getName() {
            return name;
        }

        public String getHeadImgUrl() {
            return headImgUrl;
        }

        public int getTotal() {
            return total;
        }
    }
}
