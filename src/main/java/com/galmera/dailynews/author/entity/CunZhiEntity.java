/*
 * Holds a 村志 block for the home feed. The outer object is one feed item that always reports type
 * 13, and each Rows entry is a separate item of type 18 carrying an id, content and creation date.
 */
package com.galmera.dailynews.author.entity;

import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;

import java.util.List;

/**
 * 村志
 */
public class CunZhiEntity implements HomeMultiItemEntity {

    /**
     * Stays null when nothing fills it, so callers must check it before iterating.
     */
    private List<Rows> rows;

    public List<Rows> getRows() {
        return rows;
    }

    @Override
    public int getItemType() {
        return 13;
    }

    public static class Rows implements HomeMultiItemEntity {

        private String id;
        private String content;
        private String createDate;

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getCreateDate() {
            return createDate;
        }

        @Override
        public int getItemType() {
            return 18;
        }
    }
}
