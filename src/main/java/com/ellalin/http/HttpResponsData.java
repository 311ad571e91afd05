/*
 * Turns a successful raw response into a string, logs it and hands it to correctResponsData;
 * errors while reading go to errorResponsData(0, message). onFail and the two int-code error
 * methods are empty, so subclasses override the ones they need.
 */
package com.ellalin.http;

import com.ellalin.BaseUtils.Logger;

import java.io.IOException;

import okhttp3.ResponseBody;

public abstract class HttpResponsData extends HttpResponsCallback<ResponseBody> {
    @Override
    void onSuccess(ResponseBody o) {
        try {
            // string() reads the whole body and closes it, so the body can be consumed only once.
            String jsonString = o.string();
            Logger.d("HttpResponsData", "| jsonString ->" + jsonString + ";");
            correctResponsData(jsonString);
        } catch (IOException e) {
            e.printStackTrace();
            errorResponsData(0, e.getMessage().toString());
        }
    }

    abstract void correctResponsData(String data);

    abstract void errorResponsData(String data);

    /**
     * 回调错误
     *
     * @param responseCode
     * @param responseMessage
     */
    public void errorResponsData(int responseCode, String responseMessage) {

    }
    /**
     * 回调错误
     *
     * @param responseCode
     * @param responseMessage
     */
    public void errorResponsDataTwo(int responseCode, String responseMessage) {

    }

    @Override
    public void onFail() {

    }
}
