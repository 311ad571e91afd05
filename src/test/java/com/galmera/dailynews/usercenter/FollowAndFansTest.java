package com.galmera.dailynews.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galmera.dailynews.R;
import com.galmera.dailynews.TestUser;
import com.galmera.dailynews.Waits;
import com.galmera.dailynews.author.AuthorHomeActivity;
import com.galmera.dailynews.follow.FollowAndFansActivity;
import com.galmera.dailynews.follow.FollowAndFansFragment;
import com.galmera.dailynews.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

/** My fans and follow lists from my page's counters; following a fan back. */
@RunWith(RobolectricTestRunner.class)
public class FollowAndFansTest {

    @Test
    public void fansListFollowBackThenFollowList() {
        StandInServer server = StandInServer.start();
        // start() hands back the same instance for the whole JVM, so reset() is needed to drop
        // follows written by earlier tests.
        server.reset();
        String me = TestUser.login("13800000001");
        Intent mine = new Intent().putExtra("userId", me).putExtra("userName", LoginKeyUtil.getUserName());
        AuthorHomeActivity home = Robolectric.buildActivity(AuthorHomeActivity.class, mine).setup().get();
        home.findViewById(R.id.ll_fans).performClick();
        // Robolectric only records the started intent, so the test builds the lists activity from
        // it by hand.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(FollowAndFansActivity.class.getName(), next.getComponent().getClassName());

        FollowAndFansActivity lists = Robolectric.buildActivity(FollowAndFansActivity.class, next).setup().get();
        TextView title = lists.findViewById(R.id.text_title);
        ViewPager pager = lists.findViewById(R.id.view_pager);
        assertEquals("我的粉丝", title.getText().toString());
        // my fans: 张晓明 (whom I follow too) and 李芳 (whom I don't)
        Map<String, TextView> fans = new LinkedHashMap<>();
        // rows empties and refills the map on every check, so the map keeps the rows read on the
        // last check.
        assertTrue(Waits.until(() -> rows(pager, fans).size() == 2));
        assertEquals("已关注", fans.get("张晓明").getText().toString());
        TextView back = fans.get("李芳");
        assertEquals("关注", back.getText().toString());
        // a follow the server fails changes nothing, so the next tap follows again
        server.failNext("/a/userApi/attentionUser", 1);
        back.performClick();
        // failing reaches 0 only once the 503 has been served, so the unchanged label is read
        // after the failed request.
        assertTrue(Waits.until(() -> server.failing("/a/userApi/attentionUser") == 0));
        assertEquals("关注", back.getText().toString());
        back.performClick();
        assertTrue(Waits.until(() -> "已关注".equals(back.getText().toString())));
        assertTrue(server.related("follows", me, "u3"));

        // the follow list, loaded beside the fans list, then pulled down to reload
        pager.setCurrentItem(0);
        assertEquals("我的关注", title.getText().toString());
        Map<String, TextView> follows = new LinkedHashMap<>();
        // Still one row here, because this page was loaded next to the fans page before the
        // follow-back.
        assertTrue(Waits.until(() -> rows(pager, follows).size() == 1));
        assertEquals("已关注", follows.get("张晓明").getText().toString());
        FollowAndFansFragment page = (FollowAndFansFragment) pager.getAdapter().instantiateItem(pager, 0);
        // Calls the refresh callback directly instead of acting out a pull gesture.
        page.onPullDownToRefresh(page.getView().findViewById(R.id.recycle_view));
        assertTrue(Waits.until(() -> rows(pager, follows).size() == 2));
        // LinkedHashMap keeps the list order, so the user followed earlier comes before the one
        // followed back.
        assertEquals("[张晓明, 李芳]", follows.keySet().toString());
    }

    /** Name → follow button of each row of the pager's current list. */
    private static Map<String, TextView> rows(ViewPager pager, Map<String, TextView> into) {
        into.clear();
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        // The page's view is null until its fragment is created, so an empty map lets the wait try
        // again.
        if (page.getView() == null) {
            return into;
        }
        RecyclerView list = ((PullToRefreshRecyclerView) page.getView().findViewById(R.id.recycle_view)).getRefreshableView();
        // Only the rows the RecyclerView has attached as children are read, which covers every row
        // only while the list fits on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
            into.put(name.getText().toString(), (TextView) list.getChildAt(i).findViewById(R.id.btn_follow));
        }
        return into;
    }
}
