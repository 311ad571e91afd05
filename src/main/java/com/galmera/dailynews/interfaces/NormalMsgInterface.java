/*
 * Listener for normal messages, called by ListenerManager.notifyNormalMsg with type and content.
 */
package com.galmera.dailynews.interfaces;

/**
 * 普通消息
 */

public interface NormalMsgInterface {
    void onReceiveNormal(String messageType, String messageContent);
}
