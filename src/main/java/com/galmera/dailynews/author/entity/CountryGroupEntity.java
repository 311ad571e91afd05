/*
 * Maps the user-group response: data is a list of groups, each with an id and a name, read only
 * through getters.
 */
package com.galmera.dailynews.author.entity;

import java.util.List;

/**
 * 用户分组，整个响应体 {"data":[{"id":..,"name":..}]}
 */
public class CountryGroupEntity {

    private List<userData> data;

    public List<userData> getData() {
        return data;
    }

    public static class userData {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
