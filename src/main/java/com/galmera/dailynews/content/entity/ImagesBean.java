/*
 * One picture in an image set: its caption title and the path of the picture file.
 */
package com.galmera.dailynews.content.entity;

/**
 * 图集里的一张图
 */
public class ImagesBean {

    private String title;
    private String titleFilePath;

    public String getTitle() {
        return title;
    }

    public String getTitleFilePath() {
        return titleFilePath;
    }
}
