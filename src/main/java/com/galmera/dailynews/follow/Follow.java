/*
 * Holds one followed user's id, name and photo as a list row. getItemType returns whatever
 * fileType was last given to setFileType, and a multi-type adapter reads it to choose the row
 * layout.
 */
package com.galmera.dailynews.follow;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 关注的人
 */
public class Follow implements MultiItemEntity {

    private String followeduserid;
    private String followedusername;
    private String followedUserPhoto;
    private int fileType;

    public String getFolloweduserid() {
        return followeduserid;
    }

    public String getFollowedusername() {
        return followedusername;
    }

    public void setFollowedusername(String followedusername) {
        this.followedusername = followedusername;
    }

    public String getFollowedUserPhoto() {
        return followedUserPhoto;
    }

    public void setFollowedUserPhoto(String followedUserPhoto) {
        this.followedUserPhoto = followedUserPhoto;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    @Override
    public int getItemType() {
        // Returns 0 if setFileType was never called.
        return fileType;
    }
}
