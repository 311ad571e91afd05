/*
 * Callback with a single success notification that carries no data.
 */
package com.galmera.dailynews.interfaces;

public interface HttpResponeInterface {
    public void success();
}
