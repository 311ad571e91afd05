/*
 * Callback contract for a drag grid: move an item between positions, or hide one.
 */
package com.galmera.dailynews.interfaces;

public interface DragGridInterface
{
    public void reorderItems(int originalPosition, int newPosition);

    public void setHideItem(int hidePosition);
}
