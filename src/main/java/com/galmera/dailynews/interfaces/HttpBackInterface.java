/*
 * Callback handing a raw response string to its single method.
 */
package com.galmera.dailynews.interfaces;

public interface HttpBackInterface {
    public void getResponsStringData(String result);
}
