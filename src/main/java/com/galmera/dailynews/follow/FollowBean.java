/*
 * Carries one person in a follow or fans list. All fields are read-only except followedByMe.
 */
package com.galmera.dailynews.follow;

/**
 * 关注/粉丝列表里的一人; followedByMe is "1" or "2".
 */
public class FollowBean {

    private String id;
    private String nickName;
    private String photo;
    private String remarks;
    private String identifyInfo;
    /**
     * Being the only field with a setter, it lets a loaded item's follow state be updated in
     * place.
     */
    private String followedByMe;
    private int fansCount;

    public String getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhoto() {
        return photo;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getIdentifyInfo() {
        return identifyInfo;
    }

    public String getFollowedByMe() {
        return followedByMe;
    }

    public void setFollowedByMe(String followedByMe) {
        this.followedByMe = followedByMe;
    }

    public int getFansCount() {
        return fansCount;
    }
}
