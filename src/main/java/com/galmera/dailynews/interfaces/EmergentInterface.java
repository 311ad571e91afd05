/*
 * Listener for emergent messages, called by ListenerManager.notifyEmergentMsg with type and
 * content.
 */
package com.galmera.dailynews.interfaces;

/**
 * 紧急通知
 */

public interface EmergentInterface {
    void onReceiveEmergent(String messageType, String messageContent);
}
