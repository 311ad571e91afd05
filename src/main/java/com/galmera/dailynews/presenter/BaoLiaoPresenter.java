/*
 * Wraps one HttpProxy call that fetches the tip-off count and passes the reply body on.
 */
package com.galmera.dailynews.presenter;

import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsStringData;
import com.galmera.dailynews.interfaces.HttpBackInterface;

/**
 * 报料统计
 */
public class BaoLiaoPresenter {
    /**
     * Each presenter creates its own HttpProxy in the constructor.
     */
    private HttpProxy httpProxy;

    public BaoLiaoPresenter() {
        this.httpProxy = new HttpProxy();
    }

    /**
     * Hands the raw reply to the callback; a failure is not reported.
     */
    public void getBaoLiaoCount(final HttpBackInterface callback) {
        httpProxy.getBaoLiaoCount(new ResponsStringData() {
            @Override
            public void success(String body) {
                // The body goes on unchanged, without any status check, so parsing it is left to
                // the callback.
                callback.getResponsStringData(body);
            }

            @Override
            public void failure(String msg) {
            }
        });
    }
}
