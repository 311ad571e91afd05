/*
 * One village survey group: a title and a list of title-message pairs. Its view type is whatever
 * setItemType stored, or 0 if it was never called. CountryAppearanceFragment puts parsed groups
 * into arrayListHome without setting a type.
 */
package com.galmera.dailynews.author.entity;

import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;

import java.util.List;

/**
 * 村情概况，类型 4 到 7
 */
public class CountrySurveyEntity implements HomeMultiItemEntity {

    /**
     * Public, so callers read lists directly.
     */
    public List<CountrySurvey> lists;
    private String title;
    private int itemType;

    public String getTitle() {
        return title;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public static class CountrySurvey {

        private String title;
        private String message;

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }
    }
}
