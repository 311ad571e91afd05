/*
 * Holds one live room's fields as read-only values, except isAgreeByMe.
 */
package com.galmera.dailynews.video.entity;

/**
 * 直播间信息 (the "data" object); status 1 is live.
 */
public class LiveEntity {

    private String title;
    private String m3u8Url;
    private String backUrl;
    private String imRoomId;
    private String articleImRoomId;
    private String remarks;
    private String updateDate;
    private String streamName;
    private String headImageUrl;
    private int status;
    /**
     * The only field with a setter, so a like toggle can change the held object without
     * refetching.
     */
    private int isAgreeByMe;
    private int clickCount;
    /**
     * clickCount and onlineNum are separate counters, each read as sent.
     */
    private int onlineNum;

    public String getTitle() {
        return title;
    }

    public String getM3u8Url() {
        return m3u8Url;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public String getImRoomId() {
        return imRoomId;
    }

    public String getArticleImRoomId() {
        return articleImRoomId;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getStreamName() {
        return streamName;
    }

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    public int getStatus() {
        return status;
    }

    public int getIsAgreeByMe() {
        return isAgreeByMe;
    }

    public void setIsAgreeByMe(int isAgreeByMe) {
        this.isAgreeByMe = isAgreeByMe;
    }

    public int getClickCount() {
        return clickCount;
    }

    public int getOnlineNum() {
        return onlineNum;
    }
}
