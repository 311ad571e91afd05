/*
 * Mutable holder for one live-video comment. Its fileType is returned by getItemType to pick the
 * row layout in a multi-type list, and it defaults to 0 until setFileType is called. Each field
 * has a plain getter and setter with no checks, so any field may be null.
 */
package com.galmera.dailynews.live.entity;

import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;

/**
 * 直播评论; for local comments title holds the user name and startTimeStr the text.
 */
public class LiveVideoCommentBean implements HomeMultiItemEntity {

    private String id;
    /**
     * Some fields come in near-parallel pairs: headUrl and userPortrait, createDate and
     * commentDate, startTimeStr and commentContent. Nothing here ties a pair together or fills one
     * from the other, so code reading a comment must know which of each pair was set.
     */
    private String title;
    private String startTimeStr;
    private String headUrl;
    private String createDate;
    private String userId;
    private String userName;
    private String userPortrait;
    private String commentContent;
    private String commentDate;
    /**
     * Defaults to false; this class only stores and returns it.
     */
    private boolean fullLiving;
    private int fileType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStartTimeStr() {
        return startTimeStr;
    }

    public void setStartTimeStr(String startTimeStr) {
        this.startTimeStr = startTimeStr;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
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

    public String getUserPortrait() {
        return userPortrait;
    }

    public void setUserPortrait(String userPortrait) {
        this.userPortrait = userPortrait;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getCommentDate() {
        return commentDate;
    }

    public void setCommentDate(String commentDate) {
        this.commentDate = commentDate;
    }

    public boolean isFullLiving() {
        return fullLiving;
    }

    public void setFullLiving(boolean fullLiving) {
        this.fullLiving = fullLiving;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    @Override
    public int getItemType() {
        return fileType;
    }
}
