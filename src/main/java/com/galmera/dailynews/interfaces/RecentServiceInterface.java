/*
 * Listener with no arguments, fired by ListenerManager.recentServiceChanged through its single
 * listener slot.
 */
package com.galmera.dailynews.interfaces;

/**
 * 最近服务变化的监听器
 */

public interface RecentServiceInterface
{
    public void recentServiceChange();
}
