/*
 * Listener for a message type and content; ListenerManager keeps separate danmu and message lists
 * of it.
 */
package com.galmera.dailynews.interfaces;

/**
 * 弹幕的监听器
 */

public interface MessageInterface {
    void onReceive(String messageType, String messageContent);
}
