/*
 * Holds a content item's five counters, each 0 until set.
 */
package com.galmera.dailynews.ui.ydmain.BizNewEntity;

import java.io.Serializable;

/**
 * 内容的点赞、评论、阅读、分享数; Serializable because Rows is.
 */
public class ContentBehavior implements Serializable {

    /**
     * Agree, comment and see counts have setters so they can be updated in place; browse and share
     * counts can only be read.
     */
    private int agreeWithCount;
    private int browseCount;
    private int commentCount;
    private int seeCount;
    private int shareCount;

    public int getAgreeWithCount() {
        return agreeWithCount;
    }

    public void setAgreeWithCount(int agreeWithCount) {
        this.agreeWithCount = agreeWithCount;
    }

    public int getBrowseCount() {
        return browseCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getSeeCount() {
        return seeCount;
    }

    public void setSeeCount(int seeCount) {
        this.seeCount = seeCount;
    }

    public int getShareCount() {
        return shareCount;
    }
}
