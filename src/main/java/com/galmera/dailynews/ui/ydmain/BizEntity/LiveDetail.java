/*
 * Holds a single liveUnit string, read through its getter and never set here.
 */
package com.galmera.dailynews.ui.ydmain.BizEntity;

public class LiveDetail {

    private String liveUnit;

    public String getLiveUnit() {
        return liveUnit;
    }
}
