/*
 * Carries one 村务 comment for the news-detail list: the author, the user it replies to, avatar,
 * text, date and authorization. Its item type is not fixed. It is whatever setFileType last
 * stored, so whoever builds the entity decides which row layout it gets.
 */
package com.galmera.dailynews.author.entity;

import com.galmera.dailynews.ui.ydmain.NewDetailMultiItemEntity;

/**
 * 村务评论
 */
public class commentsEntity implements NewDetailMultiItemEntity {

    private String parentUserName;
    private String userId;
    private String userName;
    private String headImgUrl;
    private String content;
    private String commentDate;
    private String userAuth;
    /**
     * Serves as the multi-item type returned by getItemType and stays 0 until setFileType is
     * called.
     */
    private int fileType;

    public String getParentUserName() {
        return parentUserName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCommentDate() {
        return commentDate;
    }

    /**
     * Kept as a String as received; nothing in this class interprets its value.
     */
    public String getUserAuth() {
        return userAuth;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    @Override
    public int getItemType() {
        return fileType;
    }
}
