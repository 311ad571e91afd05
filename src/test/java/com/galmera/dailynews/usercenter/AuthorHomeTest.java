/*
 * Robolectric tests of AuthorHomeActivity for user u1 against StandInServer. The first test logs
 * in and computes the expected fan, post and like counts straight from the server data. It
 * compares those counts and the profile texts with the page, and checks the column pager and the
 * posts of its first column. It then follows the author and opens a private chat. The second test
 * checks that both chat and real-name verification send a logged-out user to the user centre.
 */
package com.galmera.dailynews.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galmera.dailynews.R;
import com.galmera.dailynews.TestUser;
import com.galmera.dailynews.Waits;
import com.galmera.dailynews.adapter.CountryAdapter;
import com.galmera.dailynews.author.AuthorHomeActivity;
import com.galmera.dailynews.message.MsgChatActivity;
import com.galmera.dailynews.standin.StandInServer;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** An author's home page: stats, columns of their posts, follow, private chat. */
@RunWith(RobolectricTestRunner.class)
public class AuthorHomeTest {

    @Test
    public void authorPageShowsStatsAndPostsAndLetsMeFollowAndChat() {
        StandInServer server = StandInServer.start();
        server.reset();
        String me = TestUser.login("13912340019");
        AuthorHomeActivity home = authorPage();

        // the stats as the server counts them
        List<JsonObject> posts = new ArrayList<>();
        // Posts are the contents created by u1, fans are users with a follows link to u1, and
        // likes count each user and post pair with a likes link; for example, 3 users who each
        // like both of 2 posts give 6.
        int fans = 0;
        int likes = 0;
        for (JsonObject c : server.data("contents")) {
            if ("u1".equals(c.get("createById").getAsString())) {
                posts.add(c);
            }
        }
        for (JsonObject u : server.data("users")) {
            fans += server.related("follows", u.get("id").getAsString(), "u1") ? 1 : 0;
            for (JsonObject c : posts) {
                likes += server.related("likes", u.get("id").getAsString(), c.get("id").getAsString()) ? 1 : 0;
            }
        }
        String fansShown = String.valueOf(fans);
        // The page loads its data asynchronously; waiting for the fan count first means the
        // asserts that follow read loaded values.
        assertTrue(Waits.until(() -> fansShown.equals(text(home, R.id.txt_fsnum))));
        assertEquals(String.valueOf(posts.size()), text(home, R.id.txt_ttnum));
        assertEquals(String.valueOf(likes), text(home, R.id.txt_hznum));
        assertEquals("融媒编辑部", text(home, R.id.txt_userName));
        assertEquals("认证：官方媒体", text(home, R.id.txt_renzheng));
        assertEquals("本地新闻，权威发布", text(home, R.id.txt_jianjie));
        // The personal block is hidden on another user's page.
        assertEquals(View.GONE, home.findViewById(R.id.ll_personl).getVisibility());

        // columns: "全部" then the columns of the author's posts; the first column's posts are shown
        TabLayout tabs = home.findViewById(R.id.tab_layout);
        ViewPager pager = home.findViewById(R.id.view_pager);
        // Item 0 is the all tab, so a pager on item 1 is showing the first real column; the wait
        // also needs that column's rows to be loaded.
        assertTrue(Waits.until(() -> pager.getCurrentItem() == 1 && !shownRows(pager).isEmpty()));
        assertEquals("全部", tabTitle(tabs, 0));
        // The expected column is the one of the first post in server order.
        String column = posts.get(0).get("columnId").getAsString();
        List<String> inColumn = new ArrayList<>();
        for (JsonObject c : posts) {
            if (column.equals(c.get("columnId").getAsString())) {
                inColumn.add(c.get("title").getAsString());
            }
        }
        List<String> shown = shownRows(pager);
        // At most ten rows appear on the first load, and every shown title must belong to that
        // column.
        assertEquals(Math.min(10, inColumn.size()), shown.size());
        assertTrue(shown + " of " + inColumn, inColumn.containsAll(shown));

        TextView follow = home.findViewById(R.id.btn_follow);
        assertEquals("关注", follow.getText().toString());
        // Following changes the button text, writes the follows link on the server and adds one to
        // the fan count shown.
        follow.performClick();
        assertTrue(Waits.until(() -> "已关注".equals(follow.getText().toString())));
        assertTrue(server.related("follows", me, "u1"));
        assertEquals(String.valueOf(fans + 1), text(home, R.id.txt_fsnum));

        home.findViewById(R.id.btn_msg).performClick();
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(MsgChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat intent carries the author's id and name and marks the chat as private.
        assertEquals("u1", chat.getStringExtra("friendId"));
        assertEquals("融媒编辑部", chat.getStringExtra("friendName"));
        assertTrue(chat.getBooleanExtra("privite", false));
    }

    @Test
    public void loggedOutChatAndVerificationGoToTheUserCenter() {
        // This test has no login, so both entries must redirect.
        StandInServer.start().reset();
        AuthorHomeActivity home = authorPage();
        home.findViewById(R.id.btn_msg).performClick();
        assertEquals("亲，请先登录哟~", ShadowToast.getTextOfLatestToast());
        assertEquals(UserCenterActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The author page stays open after the redirect.
        assertFalse(home.isFinishing());

        // Clears the recorded toasts so the next assert sees a toast from RealNameActivity rather
        // than the earlier one.
        ShadowToast.reset();
        RealNameActivity real = Robolectric.buildActivity(RealNameActivity.class).setup().get();
        // Logged out, RealNameActivity finishes at once.
        assertTrue(real.isFinishing());
        assertEquals("亲，请先登录哟~", ShadowToast.getTextOfLatestToast());
        assertEquals(UserCenterActivity.class.getName(), shadowOf(real).getNextStartedActivity().getComponent().getClassName());
    }

    /** u1's page, as an author's name on a detail page opens it. */
    private static AuthorHomeActivity authorPage() {
        // The same extras that an author's name on a detail page passes.
        Intent intent = new Intent().putExtra("userId", "u1").putExtra("userName", "融媒编辑部");
        return Robolectric.buildActivity(AuthorHomeActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String tabTitle(TabLayout tabs, int i) {
        return ((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tab_item_text)).getText().toString();
    }

    /** The titles of the posts on the pager's current page. */
    private static List<String> shownRows(ViewPager pager) {
        List<String> titles = new ArrayList<>();
        // instantiateItem at the current position is used to reach the current page's fragment.
        // Before its view exists the list stays empty, which keeps the pager wait false. The casts
        // assume the list uses CountryAdapter with Rows items.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        if (page.getView() != null) {
            PullToRefreshRecyclerView list = page.getView().findViewById(R.id.recycle_view);
            for (Object row : ((CountryAdapter) list.getRefreshableView().getAdapter()).getData()) {
                titles.add(((Rows) row).getTitle());
            }
        }
        return titles;
    }
}
