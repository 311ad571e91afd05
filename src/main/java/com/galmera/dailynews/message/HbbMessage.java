/*
 * Holds one stored push message. The constructor sets every field except msg_type and
 * tmpUnReadCount, and readState is the only field that can change afterwards, through
 * setReadState.
 */
package com.galmera.dailynews.message;

/**
 * 一条推送消息，由保存的推送内容构造
 */
public class HbbMessage {

    private String msg_title;
    private String chatTime;
    private String newid;
    private String columnId;
    private int readState;
    private String serviceType;
    private String userId;
    private String msg_url;
    private String userName;
    private String msgType;
    private String msgSubType;
    /**
     * Never assigned in this class, so it reads 0 for any object made through the constructor.
     */
    private int msg_type;
    /**
     * Likewise never assigned here, so getTmpUnReadCount returns 0 for constructed objects.
     */
    private int tmpUnReadCount;

    /**
     * Arguments are stored in the order given. Since most of them are Strings, swapping two at a
     * call site still compiles but fills the wrong fields.
     */
    public HbbMessage(String msg_title, String chatTime, String newid, String columnId, int readState, String serviceType,
                      String userId, String msg_url, String userName, String msgType, String msgSubType) {
        this.msg_title = msg_title;
        this.chatTime = chatTime;
        this.newid = newid;
        this.columnId = columnId;
        this.readState = readState;
        this.serviceType = serviceType;
        this.userId = userId;
        this.msg_url = msg_url;
        this.userName = userName;
        this.msgType = msgType;
        this.msgSubType = msgSubType;
    }

    public String getMsg_title() {
        return msg_title;
    }

    public String getChatTime() {
        return chatTime;
    }

    public String getNewid() {
        return newid;
    }

    public String getColumnId() {
        return columnId;
    }

    public int getReadState() {
        return readState;
    }

    public void setReadState(int readState) {
        this.readState = readState;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getUserId() {
        return userId;
    }

    public String getMsg_url() {
        return msg_url;
    }

    public String getUserName() {
        return userName;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getMsgSubType() {
        return msgSubType;
    }

    public int getMsg_type() {
        return msg_type;
    }

    public int getTmpUnReadCount() {
        return tmpUnReadCount;
    }
}
