/*
 * Opens ActyDetailActivity directly with FROM "3" and checks, as a guest, the title, source and
 * web body shown in its header. It then checks that joining first sends the guest to log in and,
 * once the user is logged in, records a join on the server and disables the button. It reuses
 * NewDetailTest's helpers, so the activity is passed where a NewDetailActivity is expected.
 */
package com.galmera.dailynews.content;

import static com.galmera.dailynews.content.NewDetailTest.adapter;
import static com.galmera.dailynews.content.NewDetailTest.started;
import static com.galmera.dailynews.content.NewDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.galmera.dailynews.R;
import com.galmera.dailynews.TestUser;
import com.galmera.dailynews.Waits;
import com.galmera.dailynews.standin.StandInServer;
import com.galmera.dailynews.usercenter.UserCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An activity (event) from the activity endpoint, and signing up for it. */
@RunWith(RobolectricTestRunner.class)
public class ActyDetailTest {

    @Test
    public void readerViewsAnActivityAndSignsUpOnceLoggedIn() {
        StandInServer server = StandInServer.start();
        server.reset();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActyDetailActivity.class);
        intent.putExtra("FROM", "3");
        intent.putExtra("ID", "acty1");
        intent.putExtra("COLUMNID", "c-acty");
        ActyDetailActivity acty = Robolectric.buildActivity(ActyDetailActivity.class, intent).setup().get();
        View header = adapter(acty).getHeaderLayout();
        // The wait's result is not checked here; the assertEquals below gives the failure message
        // if the title never arrives.
        Waits.until(() -> "周末亲子植树活动报名".equals(text(header, R.id.news_title)));
        assertEquals("周末亲子植树活动报名", text(header, R.id.news_title));
        assertEquals("市文明办", text(header, R.id.text_source_2));
        // The body is read from the last loadDataWithBaseURL call on the header's WebView.
        String body = shadowOf((WebView) header.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(body, body.contains("滨江公园植树"));

        View join = acty.findViewById(R.id.btn_join);
        join.performClick();
        assertNotNull("a guest is sent to log in", started(acty, UserCenterActivity.class));

        String me = TestUser.login("13900000031");
        join.performClick();
        // Both the stored join and the disabled button are awaited, so the assertions below see
        // the finished state.
        Waits.until(() -> server.related("joins", me, "acty1") && !join.isEnabled());
        assertTrue(server.related("joins", me, "acty1"));
        assertEquals("已报名", text(acty, R.id.btn_join));
        assertFalse(join.isEnabled());
    }
}
