/*
 * Walks a villager through an event's detail screen against a reset StandInServer. A guest is
 * turned away, and a logged-in user signs up once and shows in BaoMingActivity's list. The user
 * changes through TestUser.login, which decides whose name CountryActDetailActivity sends and
 * matches. Ten more sign-ups are then sent straight through HttpProxy. A fresh screen must count
 * them all and still mark the last logged-in user as joined.
 */
package com.galmera.dailynews.country;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.http.HttpProxy;
import com.galmera.dailynews.R;
import com.galmera.dailynews.TestUser;
import com.galmera.dailynews.Waits;
import com.galmera.dailynews.author.BaoMingActivity;
import com.galmera.dailynews.author.CountryActDetailActivity;
import com.galmera.dailynews.standin.StandInServer;
import com.galmera.dailynews.usercenter.UserCenterActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** A village event (CountryActDetailActivity), signing up for it and the sign-up list (BaoMingActivity). */
@RunWith(RobolectricTestRunner.class)
public class CountryEventTest {

    @Test
    public void aVillagerSignsUpForAnEventOnceAndAppearsInTheSignUpList() {
        StandInServer server = StandInServer.start();
        server.reset();
        // CountryActDetailActivity reads the event id from the "ID" extra.
        Intent intent = new Intent().putExtra("ID", "e1");
        CountryActDetailActivity event = Robolectric.buildActivity(CountryActDetailActivity.class, intent).setup().get();
        TextView title = event.findViewById(R.id.news_title);
        TextView count = event.findViewById(R.id.txt_num);
        TextView join = event.findViewById(R.id.btn_join);
        assertTrue(Waits.until(() -> "张家喜添孙女".equals(title.getText().toString())));
        // The sign-up bar fills in on its own once the list loads: zero sign-ups so far.
        assertTrue(Waits.until(() -> "已报名（0人）".equals(count.getText().toString())));

        // a guest is sent to log in first
        join.performClick();
        // No user is logged in yet, so the tap toasts and opens the login screen in
        // UserCenterActivity.
        assertEquals("亲，请先登录哟~", ShadowToast.getTextOfLatestToast());
        assertEquals(UserCenterActivity.class.getName(), shadowOf(event).getNextStartedActivity().getComponent().getClassName());
        // Nothing was sent for the guest, so the server holds no sign-up.
        assertTrue(server.data("signups").isEmpty());

        String me = TestUser.login("13900000393");
        join.performClick();
        // A successful sign-up triggers a reload of the list, which brings the count to 1.
        assertTrue(Waits.until(() -> "已报名（1人）".equals(count.getText().toString())));
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已报名", join.getText().toString());
        // The button is disabled once the user's own name is in the list.
        assertFalse(join.isEnabled());
        JsonObject signup = server.data("signups").get(0);
        assertEquals("e1", signup.get("eventId").getAsString());
        // The server stores the sign-up under the user id TestUser.login returned, not the name
        // that was sent.
        assertEquals(me, signup.get("userId").getAsString());

        // The arrow area of the bar starts BaoMingActivity with the event id in its intent.
        event.findViewById(R.id.ll_rightmore).performClick();
        Intent next = shadowOf(event).getNextStartedActivity();
        assertEquals(BaoMingActivity.class.getName(), next.getComponent().getClassName());
        // Built from the captured intent, so it lists the same event.
        BaoMingActivity list = Robolectric.buildActivity(BaoMingActivity.class, next).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        assertTrue(Waits.until(() -> rows.getChildCount() == 1));
        assertEquals("用户0393", ((TextView) rows.getChildAt(0).findViewById(R.id.textView)).getText().toString());
        // With one row present, the empty-list hint stays hidden.
        assertEquals(View.GONE, list.findViewById(R.id.txt_empty).getVisibility());

        // beyond a first page of ten sign-ups, all are counted and one's own is found
        HttpProxy proxy = new HttpProxy();
        // Logs in 13900000400 through 13900000409 in turn, and signs each up through the HTTP
        // client. The last of them stays logged in.
        for (int i = 0; i < 10; i++) {
            TestUser.login("1390000040" + i);
            HashMap<String, String> params = new HashMap<>();
            params.put("eventId", "e1");
            params.put("userName", LoginKeyUtil.getUserName());
            TestUser.call(cb -> proxy.countryEventBaoming(params, cb));
        }
        // A new screen loads the list afresh: 1 + 10 = 11 sign-ups. That is more than a first page
        // of ten.
        CountryActDetailActivity again = Robolectric.buildActivity(CountryActDetailActivity.class, intent).setup().get();
        TextView total = again.findViewById(R.id.txt_num);
        assertTrue(Waits.until(() -> "已报名（11人）".equals(total.getText().toString())));
        // The logged-in user, 13900000409, is among the eleven, so the button shows "已报名".
        assertEquals("已报名", ((TextView) again.findViewById(R.id.btn_join)).getText().toString());
    }
}
