/*
 * Checks that the app's own HTTP code, HttpProxy and HttpRequest, talks to StandInServer through
 * TestUser.call, which turns a callback-style call into its response text. First a column list and
 * a news detail are read; then an SMS login and a comment are written and read back.
 */
package com.galmera.dailynews.standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.galmera.dailynews.TestUser.call;

import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.HttpRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class StandInServerTest {

    @Test
    public void theAppsHttpCodeReadsAndWritesTheStandIn() throws Exception {
        StandInServer server = StandInServer.start();
        server.reset();
        HttpProxy proxy = new HttpProxy();

        // a list: the column tabs of the first bottom tab
        assertTrue(call(cb -> proxy.httpGetColums("1", cb)).contains("推荐"));
        // a detail
        assertTrue(call(cb -> new HttpRequest().httpGetNews("n1", "", cb)).contains("城区新增三条公交线路"));

        // log in with the code the "phone" received, then write a comment and read it back
        String phone = "13912345678";
        call(cb -> proxy.sendSmsCode(phone, 1, cb));
        // A code that was never issued gets status 500.
        assertEquals(500, new JSONObject(call(cb -> proxy.login(phone, "x", cb))).getInt("status"));
        // lastSmsCode returns the code the server issued to that phone.
        JSONObject login = new JSONObject(call(cb -> proxy.login(phone, server.lastSmsCode(phone), cb)));
        // The saved login data supplies the user id that the comment read below passes in.
        LoginKeyUtil.saveUserSpInfo(login.getJSONObject("data"), phone);
        HashMap<String, String> comment = new HashMap<>();
        comment.put("coreContentId", "n1");
        comment.put("commentContent", "支持新线路");
        assertEquals(200, new JSONObject(call(cb -> proxy.sendCommentForNews(comment, cb))).getInt("status"));
        String comments = call(cb -> new HttpRequest().httpGetNewsComments("", "n1", "", LoginKeyUtil.getBizUserId(), cb));
        assertTrue(comments.contains("支持新线路"));
    }
}
