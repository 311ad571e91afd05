/*
 * Read-only holder for a live stream's title, m3u8Url and unit fields; with no setters, its values
 * depend entirely on how the object is built.
 */
package com.galmera.dailynews.live.entity;

/**
 * 直播信息，整个响应体是这个对象
 */
public class Live {

    private String title;
    private String m3u8Url;
    private String liveUnit;
    private String liveUnitType;

    public String getTitle() {
        return title;
    }

    public String getM3u8Url() {
        return m3u8Url;
    }

    public String getLiveUnit() {
        return liveUnit;
    }

    public String getLiveUnitType() {
        return liveUnitType;
    }
}
