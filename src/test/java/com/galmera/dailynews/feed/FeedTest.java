/*
 * Exercises MainActivity's news feed against StandInServer. It covers the column tabs of two
 * bottom tabs, paging and the page-one cache, reordering columns by dragging, hiding an item with
 * a reason, following users, and the reading counters and logs. Each test resets the server and,
 * where needed, logs a user in through TestUser before start opens the screen. The helpers find
 * the shown pager and column page through the fragment manager, and return null while these are
 * not ready, so that Waits.until can keep polling. Touch gestures are built from MotionEvents
 * dispatched to the views. standIn talks to the server over plain HTTP, as another client would.
 */
package com.galmera.dailynews.feed;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.widget.BottomLayout;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galmera.dailynews.MainActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.TestUser;
import com.galmera.dailynews.Waits;
import com.galmera.dailynews.adapter.BizPagerAdapter;
import com.galmera.dailynews.author.AuthorHomeActivity;
import com.galmera.dailynews.adapter.ServiceBottomAdapter;
import com.galmera.dailynews.content.NewDetailActivity;
import com.galmera.dailynews.dialog.DialogSubscribe;
import com.galmera.dailynews.follow.Follow;
import com.galmera.dailynews.follow.RecommendEntity;
import com.galmera.dailynews.follow.RecommendFollowActivity;
import com.galmera.dailynews.standin.StandInServer;
import com.galmera.dailynews.ui.ydmain.BasicPagerFragment;
import com.galmera.dailynews.ui.ydmain.BizListFragment;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.BannerRow;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.ui.ydmain.ListAdapter;
import com.galmera.dailynews.view.DragGridView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The news feed by bottom tab and column, columns, dislikes, follows and counters. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    private static final String LOCAL_TOP = "老旧小区改造开始征求居民意见";

    @Test
    public void browseColumnsAndBottomTabsWithRefreshPagingAndCache() {
        StandInServer.start().reset();
        MainActivity main = start();
        // The first bottom tab's six columns, in the server's order.
        assertEquals(List.of("关注", "推荐", "本地", "专题", "图集", "问答"), columns(main));
        BizListFragment news = feed(main);
        // column "推荐" (manner 1): the first three rows become the banner
        assertTrue(Waits.until(() -> titles(news).equals(List.of("视频：社区志愿者的一天", "便民服务指南", "图文直播：全市防汛演练"))));
        // The first adapter entry is the banner; titles skips it because it is not a Rows.
        Object banner = adapter(news).getData().get(0);
        assertTrue(banner instanceof BannerRow);
        assertEquals("城区新增三条公交线路下月开通", ((BannerRow) banner).getList().get(0).getTitle());

        BizListFragment local = column(main, "本地");
        assertTrue(Waits.until(() -> titles(local).equals(List.of(LOCAL_TOP, "直播：龙舟赛决赛", "夜市烟火气回来了"))));

        // another user posts 8 items: a pull down shows the first page of 10, newest first, a pull up the rest
        for (int i = 1; i <= 8; i++) {
            // Posted by another user, u2, straight to the server, so the screen learns of them
            // only by reloading.
            standIn("/a/content/save", "createById", "u2", "columnId", "c-local", "title", "邻里新事" + i);
        }
        pull(local, true);
        // The 8 new items and the 3 from before make 11. A pull down brings page 1 with 10 of
        // them, the newest first.
        assertTrue(Waits.until(() -> titles(local).size() == 10));
        assertEquals("邻里新事8", titles(local).get(0));
        // The list has to be at its end before a pull up counts as asking for the next page.
        scrollToEnd(local);
        pull(local, false);
        // Page 2 holds the single remaining item, the oldest, which ends up at index 10.
        assertTrue(Waits.until(() -> titles(local).size() == 11));
        assertEquals("夜市烟火气回来了", titles(local).get(10));
        scrollToEnd(local);
        pull(local, false);
        // A third pull finds nothing more and only toasts.
        assertEquals("已加载全部新闻内容", ShadowToast.getTextOfLatestToast());

        // page 1 was cached: the column opened again shows it before the server answers
        BizListFragment again = BizListFragment.newInstance("本地", "c-local", "1", "2");
        // Added without a container; the assertion right after the commit, without a wait, shows
        // that page 1 comes from the cache before any reply.
        main.getSupportFragmentManager().beginTransaction().add(again, null).commitNowAllowingStateLoss();
        assertEquals(titles(local).subList(0, 10), titles(again));

        ((BottomLayout) main.findViewById(R.id.bottom_menu)).getTabView(1).performClick();
        assertTrue(Waits.until(() -> columns(main).contains("小视频") && titles(feed(main)).contains("一分钟看懂新医保政策")));
        assertEquals(List.of("关注", "视频", "小视频", "大图", "随手拍"), columns(main));

        // with no network a pull only says so and lets go
        shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        pull(feed(main), true);
        assertEquals("暂无网络访问，请检查网络", ShadowToast.getTextOfLatestToast());
        assertFalse(((PullToRefreshRecyclerView) feed(main).getView().findViewById(R.id.recycle_view)).isRefreshing());
    }

    @Test
    public void dragAColumnForwardThenPickOne() {
        StandInServer.start().reset();
        MainActivity main = start();
        BasicPagerFragment pager = pager(main);
        View sort = pager.getView().findViewById(R.id.img_sort);
        assertEquals(View.VISIBLE, sort.getVisibility());
        // Opens the column dialog, whose drag grid holds one cell per column: six here.
        sort.performClick();
        DialogSubscribe dialog = (DialogSubscribe) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        DragGridView grid = dialog.findViewById(R.id.dragGridView);
        assertTrue(Waits.until(() -> grid.getChildCount() == 6));
        assertEquals("图集", ((TextView) grid.getChildAt(4)).getText().toString());

        // long-press "图集" and drag it onto "推荐"
        View from = grid.getChildAt(4);
        View to = grid.getChildAt(1);
        // Press on "图集", then idle a second so the press turns into a long press, before moving
        // onto "推荐" and letting go.
        touch(grid, MotionEvent.ACTION_DOWN, from);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(grid, MotionEvent.ACTION_MOVE, to);
        touch(grid, MotionEvent.ACTION_UP, to);
        // The feed shown now includes 图集's content, and the tabs follow the new order, with 图集
        // second.
        assertTrue(Waits.until(() -> titles(feed(main)).contains("组图：古镇晨光")));
        assertEquals(List.of("关注", "图集", "推荐", "本地", "专题", "问答"), columns(main));

        // a tap on "问答" closes the dialog and shows that column
        grid.performItemClick(grid.getChildAt(5), 5, 5);
        assertFalse(dialog.isShowing());
        assertTrue(Waits.until(() -> titles(feed(main)).contains("孩子入学需要准备哪些材料？")));
        assertEquals(5, ((ViewPager) pager.getView().findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void hideAnItemWithAReason() {
        StandInServer.start().reset();
        String me = TestUser.login("13800000003");
        MainActivity main = start();
        BizListFragment local = column(main, "本地");
        // Waits until the top row is LOCAL_TOP, the item n7.
        assertTrue(Waits.until(() -> titles(local).indexOf(LOCAL_TOP) == 0));
        row(local, 0).findViewById(R.id.image_delete).performClick();
        assertTrue(Waits.until(() -> latestPopup() != null && latestPopup().isShowing()));
        LinearLayout reasons = (LinearLayout) latestPopup().getContentView();
        // The popup lists four reasons; the fourth, at index 3, reads "看过了".
        assertEquals(4, reasons.getChildCount());
        assertEquals("看过了", ((TextView) reasons.getChildAt(3)).getText().toString());
        reasons.getChildAt(3).performClick();

        assertFalse(latestPopup().isShowing());
        // The row goes from the list at once, before the server confirms, so there is no wait
        // here.
        assertFalse(titles(local).contains(LOCAL_TOP));
        assertTrue(Waits.until(() -> StandInServer.start().related("dislikes", me, "n7")));
        // The chosen reason is reported with dislikeId "3".
        assertEquals("3", StandInServer.start().data("dislikeReports").get(0).get("dislikeId").getAsString());
        pull(local, true);
        // After a refresh the hidden item stays away: the server no longer returns it to this
        // user.
        assertTrue(Waits.until(() -> titles(local).equals(List.of("直播：龙舟赛决赛", "夜市烟火气回来了"))));

        // the reasons are kept: the next popup opens at once
        row(local, 0).findViewById(R.id.image_delete).performClick();
        assertTrue(latestPopup().isShowing());
        ((LinearLayout) latestPopup().getContentView()).getChildAt(1).performClick();
        // The second reason hides n8 the same way, leaving one row.
        assertEquals(List.of("夜市烟火气回来了"), titles(local));
        assertTrue(Waits.until(() -> StandInServer.start().related("dislikes", me, "n8")));
    }

    @Test
    public void followedUsersContentAndFollowingSomeoneMore() {
        StandInServer.start().reset();
        // This login is user u2, as the follow checked further down shows.
        TestUser.login("13800000002");
        MainActivity main = start();
        BizListFragment follow = column(main, "关注");
        ServiceBottomAdapter strip = strip(follow);
        // The strip lists the followed users with a "关注更多" entry last.
        assertTrue(Waits.until(() -> names(strip).equals(List.of("融媒编辑部", "关注更多"))));
        assertTrue(Waits.until(() -> titles(follow).contains("城区新增三条公交线路下月开通")));
        // This item belongs to a user not yet followed, so it is absent for now.
        assertFalse(titles(follow).contains("孩子入学需要准备哪些材料？"));

        RecyclerView stripList = follow.getView().findViewById(R.id.recyclerView);
        assertTrue(Waits.until(() -> stripList.getChildCount() == 2));
        // A followed user's entry opens AuthorHomeActivity for that user, here u1.
        stripList.getChildAt(0).performClick();
        Intent author = started(main, AuthorHomeActivity.class);
        assertNotNull("a followed user opens their page", author);
        assertEquals("u1", author.getStringExtra("userId"));
        stripList.getChildAt(1).performClick();
        Intent next = started(main, RecommendFollowActivity.class);
        assertNotNull("关注更多 opens the recommended users", next);
        RecommendFollowActivity recommend = Robolectric.buildActivity(RecommendFollowActivity.class, next).setup().get();
        PullToRefreshRecyclerView list = recommend.findViewById(R.id.recycle_view);
        // Waits both for 李芳 to be in the data and for rows to be laid out, so that her view holder
        // exists.
        assertTrue(Waits.until(() -> indexOf(list, "李芳") >= 0 && list.getRefreshableView().getChildCount() > 0));
        TextView button = list.getRefreshableView().findViewHolderForAdapterPosition(indexOf(list, "李芳"))
                .itemView.findViewById(R.id.btn_follow);
        assertEquals("关注", button.getText().toString());
        TextView followed = list.getRefreshableView().findViewHolderForAdapterPosition(indexOf(list, "融媒编辑部"))
                .itemView.findViewById(R.id.btn_follow);
        assertEquals("a user already followed shows so", "已关注", followed.getText().toString());
        // Following 李芳 records that u2 follows u3 on the server.
        button.performClick();
        assertTrue(Waits.until(() -> StandInServer.start().related("follows", "u2", "u3")));

        pull(follow, true);
        // After a refresh the newly followed user sits before "关注更多".
        assertTrue(Waits.until(() -> names(strip).equals(List.of("融媒编辑部", "李芳", "关注更多"))));
        // her item comes after the ten of 融媒编辑部 on the first page
        scrollToEnd(follow);
        pull(follow, false);
        assertTrue(Waits.until(() -> titles(follow).contains("孩子入学需要准备哪些材料？")));
    }

    @Test
    public void aGuestSeesNoFollowedContentAndMayNotFollow() {
        StandInServer.start().reset();
        MainActivity main = start();
        BizListFragment follow = column(main, "关注");
        View empty = follow.getView().findViewById(R.id.ll_no);
        // A guest gets the empty view instead of the list.
        assertTrue(Waits.until(() -> empty.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, follow.getView().findViewById(R.id.recycle_view).getVisibility());
        assertTrue(titles(follow).isEmpty());

        follow.getView().findViewById(R.id.btn_follow).performClick();
        Intent next = started(main, RecommendFollowActivity.class);
        assertNotNull(next);
        RecommendFollowActivity recommend = Robolectric.buildActivity(RecommendFollowActivity.class, next).setup().get();
        PullToRefreshRecyclerView list = recommend.findViewById(R.id.recycle_view);
        assertTrue(Waits.until(() -> indexOf(list, "李芳") >= 0 && list.getRefreshableView().getChildCount() > 0));
        list.getRefreshableView().findViewHolderForAdapterPosition(indexOf(list, "李芳")).itemView.findViewById(R.id.btn_follow).performClick();
        // A guest's follow tap only toasts; it sends nothing.
        assertEquals("抱歉，请您先登录再操作", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void readingAnItemIsCountedAndReported() {
        StandInServer.start().reset();
        MainActivity main = start();
        BizListFragment local = column(main, "本地");
        // Selecting the column is logged with its name as menuChain.
        assertTrue(Waits.until(() -> logged("点击栏目", "menuChain", "本地") && titles(local).indexOf(LOCAL_TOP) == 0));

        row(local, 0).performClick();
        Intent next = started(main, NewDetailActivity.class);
        assertNotNull("the row opens the article", next);
        assertEquals("n7", next.getStringExtra("ID"));
        // The row is marked read in the cache as soon as it is tapped, before the detail screen
        // opens.
        assertTrue(CacheManager.getInstance().isDetailRead("n7"));
        NewDetailActivity detail = Robolectric.buildActivity(NewDetailActivity.class, next).setup().get();
        assertTrue(Waits.until(() -> logged("进入观看", "contentId", "n7")));

        RecyclerView body = ((PullToRefreshRecyclerView) detail.findViewById(R.id.recycler_view)).getRefreshableView();
        // Scrolling to the last item of the article counts one browse and logs "读到底部".
        body.scrollToPosition(body.getAdapter().getItemCount() - 1);
        assertTrue(Waits.until(() -> behavior("n7").get("browseCount").getAsInt() == 1));
        assertTrue(logged("读到底部", "contentId", "n7"));
    }

    // ---- helpers ----

    /** The main screen, its first column's feed loaded and the update offer it opens with put off. */
    private static MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The update offer is a popup shown at launch. The wait covers the feed and the popup
        // together, so that the tap below finds its button.
        assertTrue("the first column's feed loads", Waits.until(() -> pager(main) != null && feed(main) != null
                && !titles(feed(main)).isEmpty() && latestPopup() != null && latestPopup().isShowing()));
        latestPopup().getContentView().findViewById(R.id.update_later).performClick();
        return main;
    }

    /** The shown bottom tab's column pager. */
    private static BasicPagerFragment pager(FragmentActivity main) {
        // The first visible one; null when none is shown yet.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof BasicPagerFragment && f.isVisible()) {
                return (BasicPagerFragment) f;
            }
        }
        return null;
    }

    /** The column page the pager shows. */
    private static BizListFragment feed(FragmentActivity main) {
        ViewPager pages = pager(main).getView().findViewById(R.id.view_pager);
        BizPagerAdapter adapter = (BizPagerAdapter) pages.getAdapter();
        // Null while the pager has no adapter or fewer pages than its current index, so callers
        // can poll.
        if (adapter == null || adapter.getCount() <= pages.getCurrentItem()) {
            return null;
        }
        BizListFragment f = (BizListFragment) adapter.getItem(pages.getCurrentItem());
        // Null until the page has its view, which every helper below reads.
        return f.getView() != null ? f : null;
    }

    private static List<String> columns(FragmentActivity main) {
        TabLayout tabs = pager(main).getView().findViewById(R.id.tab_layout);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            out.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return out;
    }

    /** Taps the column tab of that name and waits for its page (which may show its cached rows at first). */
    private static BizListFragment column(FragmentActivity main, String name) {
        TabLayout tabs = pager(main).getView().findViewById(R.id.tab_layout);
        // A name that is not a tab makes indexOf return -1.
        tabs.getTabAt(columns(main).indexOf(name)).select();
        // A one-slot array lets the lambda pass out the fragment it found.
        BizListFragment[] shown = new BizListFragment[1];
        assertTrue(name, Waits.until(() -> (shown[0] = feed(main)) != null
                && name.equals(shown[0].getArguments().getString("param1"))));
        return shown[0];
    }

    private static ListAdapter adapter(BizListFragment f) {
        PullToRefreshRecyclerView list = f.getView().findViewById(R.id.recycle_view);
        return (ListAdapter) list.getRefreshableView().getAdapter();
    }

    private static List<String> titles(BizListFragment f) {
        List<String> out = new ArrayList<>();
        for (Object item : adapter(f).getData()) {
            // Keeps only Rows, so the banner and other entry types are left out.
            if (item instanceof Rows) {
                out.add(((Rows) item).getTitle());
            }
        }
        return out;
    }

    /** The laid-out view of the feed's data row at that index. */
    private static View row(BizListFragment f, int index) {
        RecyclerView list = ((PullToRefreshRecyclerView) f.getView().findViewById(R.id.recycle_view)).getRefreshableView();
        // Header views come before the data in adapter positions; for example, with one header,
        // data row 0 is at position 1.
        int position = index + adapter(f).getHeaderLayoutCount();
        assertTrue(Waits.until(() -> list.findViewHolderForAdapterPosition(position) != null));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void scrollToEnd(BizListFragment f) {
        RecyclerView list = ((PullToRefreshRecyclerView) f.getView().findViewById(R.id.recycle_view)).getRefreshableView();
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Done when the list cannot scroll down any further.
        assertTrue(Waits.until(() -> !list.canScrollVertically(1)));
    }

    /** A finger pulls the list down (refresh) or up (next page) past the threshold and lets go. */
    private static void pull(BizListFragment f, boolean down) {
        PullToRefreshRecyclerView list = f.getView().findViewById(R.id.recycle_view);
        float y = list.getHeight() / 2f;
        // Positive steps move the finger down (refresh), negative ones up (next page).
        float step = down ? 40 : -40;
        long t = SystemClock.uptimeMillis();
        // For example, with a height of 800, y is 400. A pull down goes 400, 440, 720 and ends at
        // 720, with the events 50 ms apart.
        float[] ys = {y, y + step, y + 8 * step, y + 8 * step};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + 50 * i, actions[i], list.getWidth() / 2f, ys[i], 0);
            list.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    private static void touch(View grid, int action, View at) {
        long t = SystemClock.uptimeMillis();
        // Touches the centre of the given cell in the grid's own coordinates.
        MotionEvent e = MotionEvent.obtain(t, t, action, at.getLeft() + at.getWidth() / 2f, at.getTop() + at.getHeight() / 2f, 0);
        grid.dispatchTouchEvent(e);
        e.recycle();
    }

    private static PopupWindow latestPopup() {
        // The popup shown last anywhere in the app; it is null if none has been shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static ServiceBottomAdapter strip(BizListFragment f) {
        RecyclerView list = f.getView().findViewById(R.id.recyclerView);
        return (ServiceBottomAdapter) list.getAdapter();
    }

    private static List<String> names(ServiceBottomAdapter strip) {
        List<String> out = new ArrayList<>();
        for (Object o : strip.getData()) {
            // Each strip entry is a Follow, read by its followed user's name.
            out.add(((Follow) o).getFollowedusername());
        }
        return out;
    }

    private static int indexOf(PullToRefreshRecyclerView list, String nickName) {
        List<?> data = ((ListAdapter) list.getRefreshableView().getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            // -1 when no recommended user has that nickname.
            if (nickName.equals(((RecommendEntity.LatestRegUsers) data.get(i)).getNickName())) {
                return i;
            }
        }
        return -1;
    }

    private static Intent started(Activity screen, Class<?> target) {
        // Drains started intents until one targets the class. Intents taken before it are dropped,
        // and null means none matched.
        for (Intent i = shadowOf(screen).getNextStartedActivity(); i != null; i = shadowOf(screen).getNextStartedActivity()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(target.getName())) {
                return i;
            }
        }
        return null;
    }

    private static boolean logged(String operName, String key, String value) {
        // True if any log entry has this operName and the given key with this value.
        for (JsonObject log : StandInServer.start().data("logs")) {
            if (log.has("operName") && operName.equals(log.get("operName").getAsString())
                    && log.has(key) && value.equals(log.get(key).getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject behavior(String id) {
        // The article's counters, read fresh from the server's getBy reply.
        return standIn("/a/contentApi/getBy/" + id).getAsJsonObject("data").getAsJsonObject("contentBehavior");
    }

    /** A request straight to the stand-in (as another client would send it), form fields in pairs. */
    private static JsonObject standIn(String path, String... form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StandInServer.start().port() + path)
                    .openConnection(Proxy.NO_PROXY);
            // With no form fields the request goes out as a plain GET; with fields it is a form
            // POST.
            if (form.length > 0) {
                StringBuilder body = new StringBuilder();
                for (int i = 0; i < form.length; i += 2) {
                    // Pairs become key=value joined by '&', with only the values URL-encoded. For
                    // example, "title","邻里新事1" adds title= and the encoded text.
                    body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
                }
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.toString().getBytes(UTF_8));
                }
            }
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), UTF_8)).getAsJsonObject();
            }
        } catch (Exception e) {
            // Any failure, including an error status or a reply that is not JSON, fails the test
            // with the path as its message.
            throw new AssertionError(path, e);
        }
    }
}
