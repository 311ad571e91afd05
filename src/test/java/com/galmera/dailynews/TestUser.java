package com.galmera.dailynews;

import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsStringData;
import com.galmera.dailynews.standin.StandInServer;

import org.json.JSONObject;

/** Logs a user in the way LoginActivity does: the SMS code the stand-in sent, then regist, then the login store. */
public final class TestUser {

    private TestUser() {
    }

    public static String login(String phone) {
        HttpProxy proxy = new HttpProxy();
        call(cb -> proxy.sendSmsCode(phone, 1, cb));
        String body = call(cb -> proxy.login(phone, StandInServer.start().lastSmsCode(phone), cb));
        try {
            // A refusal body lacks a data object, so the AssertionError carries it.
            LoginKeyUtil.saveUserSpInfo(new JSONObject(body).getJSONObject("data"), phone);
        } catch (Exception e) {
            throw new AssertionError("login refused: " + body, e);
        }
        return LoginKeyUtil.getBizUserId();
    }

    public interface Request {
        void send(ResponsStringData callback);
    }

    /** Sends a request through the app's own HttpProxy/HttpRequest and waits for its answer. */
    public static String call(Request request) {
        // A one-element array lets the callback hand back its result.
        String[] body = new String[1];
        request.send(new ResponsStringData() {
            @Override
            public void success(String s) {
                body[0] = s;
            }

            @Override
            public void failure(String s) {
                // Prefixed so a failure also ends the wait and can be told apart by the caller.
                body[0] = "failure: " + s;
            }
        });
        // With no answer within the wait, null is returned.
        Waits.until(() -> body[0] != null);
        return body[0];
    }
}
