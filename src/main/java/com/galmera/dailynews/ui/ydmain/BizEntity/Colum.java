/*
 * Holds a column's id, name and mannerId with plain getters and setters and no other logic; a
 * field that was never set reads as null.
 */
package com.galmera.dailynews.ui.ydmain.BizEntity;

/**
 * 栏目
 */
public class Colum {

    private String id;
    private String name;
    private String mannerId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMannerId() {
        return mannerId;
    }

    public void setMannerId(String mannerId) {
        this.mannerId = mannerId;
    }
}
