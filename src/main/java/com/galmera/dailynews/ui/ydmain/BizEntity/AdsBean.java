/*
 * Advert data: a public list of file strings and a remarks string that has only a getter.
 */
package com.galmera.dailynews.ui.ydmain.BizEntity;

import java.util.List;

/**
 * 广告位
 */
public class AdsBean {

    public List<String> fileList;
    private String remarks;

    public String getRemarks() {
        return remarks;
    }
}
