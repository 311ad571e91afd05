/*
 * Process-wide registry that fans out message callbacks. One eagerly created instance holds an
 * optional recent-service listener and four lists: danmu and message lists of MessageInterface,
 * plus emergent and normal-message lists. Register methods skip a listener already present by
 * equals, and unregister methods remove it if present. Each notify method walks its list while
 * holding that list's lock, calling listeners in registration order on the caller's thread. The
 * recent-service slot holds one listener, so setting it replaces the previous one.
 */
package com.galmera.dailynews.listener;

import com.galmera.dailynews.interfaces.EmergentInterface;
import com.galmera.dailynews.interfaces.MessageInterface;
import com.galmera.dailynews.interfaces.NormalMsgInterface;
import com.galmera.dailynews.interfaces.RecentServiceInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 监听事件的管理类
 */
public class ListenerManager {
    /**
     * Single slot; when null, recentServiceChanged does nothing.
     */
    private RecentServiceInterface recentServiceChangeListenner;
    /**
     * Shares its element type with messageInterfaceListener, but the two lists are separate: a
     * listener in one receives nothing sent to the other.
     */
    private List<MessageInterface> onDanmuListenerList = new ArrayList<>();
    private List<MessageInterface> messageInterfaceListener = new ArrayList<>();
    private List<EmergentInterface> emergentList = new ArrayList<>();
    private List<NormalMsgInterface> normalList = new ArrayList<>();
    /**
     * Created at class load, so getInstance needs no lazy creation or locking.
     */
    private static ListenerManager instance = new ListenerManager();

    /**
     * Private, so getInstance is the only way to reach the shared lists.
     */
    private ListenerManager() {
    }

    public static ListenerManager getInstance() {
        return instance;
    }

    public void setRecentServiceChangeListenner(RecentServiceInterface recentServiceChangeListenner) {
        this.recentServiceChangeListenner = recentServiceChangeListenner;
    }

    public void recentServiceChanged() {
        if (recentServiceChangeListenner != null) {
            recentServiceChangeListenner.recentServiceChange();
        }
    }

    //弹幕的注册
    public void registerDanmuListener(MessageInterface mi) {
        // The empty branch means a null list silently drops the registration.
        if (onDanmuListenerList == null) {
        } else {
            // Duplicates by equals are skipped rather than added twice.
            if (onDanmuListenerList.contains(mi)) {
            } else {
                synchronized (onDanmuListenerList) {
                    onDanmuListenerList.add(mi);
                }

            }

        }
    }

    //弹幕的取消注册
    public void unRegisterDanmuListener(MessageInterface mi) {
        if (onDanmuListenerList == null) {
        } else {
            if (onDanmuListenerList.contains(mi)) {
                synchronized (onDanmuListenerList) {
                    onDanmuListenerList.remove(mi);
                }
            }

        }
    }

    /**
     * The lock is held while every listener runs, so other threads registering or unregistering
     * wait until delivery ends. A listener must not change this list from inside onReceive: the
     * lock is reentrant, and removing during the loop throws ConcurrentModificationException.
     */
    public void notifyDanmu(String type, String content) {
        synchronized (onDanmuListenerList) {
            for (MessageInterface mi : onDanmuListenerList) {
                // An exception from one listener propagates out of notifyDanmu and skips the
                // listeners after it.
                mi.onReceive(type, content);
            }
        }
    }

    /**
     * Adds to a list rather than replacing the listener, ignoring duplicates.
     */
    public void registerMessageInterfaceListener(MessageInterface mi) {
        if (messageInterfaceListener != null && !messageInterfaceListener.contains(mi)) {
            synchronized (messageInterfaceListener) {
                messageInterfaceListener.add(mi);
            }
        }
    }

    public void unRegisterMessageInterfaceListener(MessageInterface mi) {
        if (messageInterfaceListener != null && messageInterfaceListener.contains(mi)) {
            synchronized (messageInterfaceListener) {
                messageInterfaceListener.remove(mi);
            }
        }
    }

    /**
     * Reaches only the message list, never the danmu list, even though both hold MessageInterface.
     */
    public void notifyMsg(String messageType, String content) {
        synchronized (messageInterfaceListener) {
            for (MessageInterface mi : messageInterfaceListener) {
                mi.onReceive(messageType, content);
            }
        }
    }

    /**
     * Follows the same rules as the danmu registration: skip when already present, and lock only
     * around the add.
     */
    public void registerEmergentListener(EmergentInterface ei) {
        if (emergentList != null && !emergentList.contains(ei)) {
            synchronized (emergentList) {
                emergentList.add(ei);
            }
        }
    }

    public void unRegisterEmergentListener(EmergentInterface ei) {
        if (emergentList != null && emergentList.contains(ei)) {
            synchronized (emergentList) {
                emergentList.remove(ei);
            }
        }
    }

    /**
     * Delivery runs under the emergentList lock, with the same reentrancy rule as notifyDanmu.
     */
    public void notifyEmergentMsg(String messageType, String content) {
        synchronized (emergentList) {
            for (EmergentInterface ei : emergentList) {
                ei.onReceiveEmergent(messageType, content);
            }
        }
    }

    //普通消息的注册
    public void registerNormalMsgListener(NormalMsgInterface nmi) {
        if (normalList != null && !normalList.contains(nmi)) {
            synchronized (normalList) {
                normalList.add(nmi);
            }
        }
    }

    //普通消息的取消注册
    public void unRegisterNormalMsgListener(NormalMsgInterface nmi) {
        if (normalList != null && normalList.contains(nmi)) {
            synchronized (normalList) {
                normalList.remove(nmi);
            }
        }
    }

    /**
     * Calls onReceiveNormal on each listener in registration order while holding the normalList
     * lock.
     */
    public void notifyNormalMsg(String messageType, String messageContent) {
        synchronized (normalList) {
            for (NormalMsgInterface nmi : normalList) {
                nmi.onReceiveNormal(messageType, messageContent);
            }
        }
    }
}
