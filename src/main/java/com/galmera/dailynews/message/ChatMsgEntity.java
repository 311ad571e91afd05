/*
 * Read-only holder of a chat message's date string, with no setter.
 */
package com.galmera.dailynews.message;

public class ChatMsgEntity {

    private String date;

    public String getDate() {
        return date;
    }
}
