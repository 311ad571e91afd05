/*
 * Mutable holder for one private-message entry, used in lists as a single row type because
 * getItemType always returns 0. Besides the sender's id, name and photo, the text and the two
 * dates, it carries three flags a row can read: direction, send result and a notice mark.
 */
package com.galmera.dailynews.message;

import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;

/**
 * 私信; comMeg true is a received message, issuccess stays true unless sending failed.
 */
public class DirectMessageBean implements HomeMultiItemEntity {

    private String userId;
    private String userName;
    private String userPhoto;
    private String remarks;
    private String createDate;
    private String updateDate;
    private boolean comMeg;
    /**
     * Starts true, so an entry shows as failed only after an explicit setIssuccess(false).
     */
    private boolean issuccess = true;
    private boolean notice;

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

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public boolean isComMeg() {
        return comMeg;
    }

    public void setComMeg(boolean comMeg) {
        this.comMeg = comMeg;
    }

    public boolean isIssuccess() {
        return issuccess;
    }

    public void setIssuccess(boolean issuccess) {
        this.issuccess = issuccess;
    }

    public boolean isNotice() {
        return notice;
    }

    public void setNotice(boolean notice) {
        this.notice = notice;
    }

    @Override
    public int getItemType() {
        // Every entry reports type 0, so sent and received messages must be told apart with
        // isComMeg rather than by item type.
        return 0;
    }
}
