/*
 * Groups OneMenu, one bottom-menu entry on an author's home page, which holds an id, a display
 * name and a URL that are exposed only through getters.
 */
package com.galmera.dailynews.author.entity;

public class MenuEntity {

    /**
     * 作者主页底部菜单
     */
    public static class OneMenu {

        private String id;
        private String menuName;
        private String menuUrl;

        public String getId() {
            return id;
        }

        public String getMenuName() {
            return menuName;
        }

        public String getMenuUrl() {
            return menuUrl;
        }
    }
}
