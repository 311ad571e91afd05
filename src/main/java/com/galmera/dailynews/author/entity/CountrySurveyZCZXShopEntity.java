/*
 * A shop product row with the fixed item type 9. It holds the price, a top flag, a description, a
 * sales count, a sale start date, picture URLs and the owning shop's logo, name, description and
 * phone. The price and the top flag stay Strings as sent, so callers must compare or format them
 * as text.
 */
package com.galmera.dailynews.author.entity;

import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;

import java.util.List;

/**
 * 村货商品
 */
public class CountrySurveyZCZXShopEntity implements HomeMultiItemEntity {

    private String price;
    private String isTop;
    private String description;
    /**
     * The only numeric field; the other product fields are Strings or a list.
     */
    private int salesVolume;
    private String beginSaleDate;
    /**
     * Picture URLs already split into a list.
     */
    private List<String> titlefilepathJson;
    private Shop shop;

    public String getPrice() {
        return price;
    }

    public String getIsTop() {
        return isTop;
    }

    public String getDescription() {
        return description;
    }

    public int getSalesVolume() {
        return salesVolume;
    }

    public String getBeginSaleDate() {
        return beginSaleDate;
    }

    public List<String> getTitlefilepathJson() {
        return titlefilepathJson;
    }

    public Shop getShop() {
        return shop;
    }

    @Override
    public int getItemType() {
        return 9;
    }

    public static class Shop {

        private String logoUrl;
        private String name;
        private String description;
        private String phone;

        public String getLogoUrl() {
            return logoUrl;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getPhone() {
            return phone;
        }
    }
}
