/*
 * Wraps the news-list response: data holds the rows and a total that is stored apart from the rows
 * list, so the two need not agree.
 */
package com.galmera.dailynews.ui.ydmain.BizNewEntity;

import java.util.List;

/**
 * 新闻列表，整个响应体 {"data":{"rows":[...],"total":n}}; cached with Gson and read back.
 */
public class RootNew {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private List<Rows> rows;
        private int total;

        public List<Rows> getRows() {
            return rows;
        }

        public int getTotal() {
            return total;
        }
    }
}
