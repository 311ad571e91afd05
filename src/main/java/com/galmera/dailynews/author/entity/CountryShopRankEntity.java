/*
 * Shop ranking row with the fixed item type 8. It holds the current shop's rank as a String and a
 * nested list of shops, each with a logo URL.
 */
package com.galmera.dailynews.author.entity;

import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;

import java.util.List;

/**
 * 店铺排行
 */
public class CountryShopRankEntity implements HomeMultiItemEntity {

    private String myRank;
    private RankList rankList;

    public String getMyRank() {
        return myRank;
    }

    public RankList getRankList() {
        return rankList;
    }

    @Override
    public int getItemType() {
        return 8;
    }

    public static class RankList {
        /**
         * A public field with no getter, so callers read rankList.rows directly.
         */
        public List<Shop> rows;
    }

    public static class Shop {

        private String logoUrl;

        public String getLogoUrl() {
            return logoUrl;
        }
    }
}
