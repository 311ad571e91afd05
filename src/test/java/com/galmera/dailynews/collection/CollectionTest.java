/*
 * Drives CollectionActivity against StandInServer for both its modes: TYPE 0, collections, and
 * TYPE 1, reading history. The test first creates server data through HttpProxy: collecting three
 * articles, then fetching two. It then checks the on-screen order, choose-and-delete, delete-all
 * and the "还没选择!" toast on an empty choice. Each server change is awaited with Waits.until,
 * because replies arrive asynchronously. The helpers read the adapter's data rather than drawn
 * views; row forces a layout so that a row's checkbox exists to be tapped.
 */
package com.galmera.dailynews.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsJsonObjectData;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galmera.dailynews.R;
import com.galmera.dailynews.TestUser;
import com.galmera.dailynews.Waits;
import com.galmera.dailynews.content.NewDetail;
import com.galmera.dailynews.standin.StandInServer;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** My collections and my reading history, deleting chosen rows or all of them. */
@RunWith(RobolectricTestRunner.class)
public class CollectionTest {

    private static final String N1 = "城区新增三条公交线路下月开通";
    private static final String N7 = "老旧小区改造开始征求居民意见";

    @Test
    public void collectionsAndHistoryAreListedNewestFirstAndDeletedByChoiceOrAll() {
        // Starts the shared server and clears it, so data from earlier tests does not leak into
        // the lists.
        StandInServer.start().reset();
        String me = TestUser.login("13900000021");
        HttpProxy proxy = new HttpProxy();
        // The articles are collected n1, n2, n7 through the real HTTP client, so the screen must
        // load them from the server.
        for (String id : new String[]{"n1", "n2", "n7"}) {
            HashMap<String, String> params = new HashMap<>();
            params.put("coreContentId", id);
            TestUser.call(cb -> proxy.collectNews(params, cb));
        }
        CollectionActivity page = open(0);
        assertEquals("我的收藏", text(page, R.id.text_title));
        RecyclerView list = list(page);
        assertTrue(Waits.until(() -> titles(list).size() == 3));
        // Newest first: n7 was collected last and comes first, n1 first and comes last. The middle
        // title is n2's.
        assertEquals(List.of(N7, "春季花展开幕 市民赏花忙", N1), titles(list));

        // The submit button switches the list into choose mode; its label changes to "完成".
        page.findViewById(R.id.submit).performClick();
        assertEquals("完成", text(page, R.id.submit));
        page.findViewById(R.id.delete).performClick();
        assertEquals("还没选择!", ShadowToast.getTextOfLatestToast());
        // Chooses n2, the second row. The delete label then counts the chosen rows: one row gives
        // "删除(1)".
        row(list, 1).findViewById(R.id.cb_choose).performClick();
        assertEquals("删除(1)", text(page, R.id.delete));
        assertTrue(page.findViewById(R.id.delete).isShown());
        page.findViewById(R.id.delete).performClick();
        // The delete is confirmed on the server before the list is checked, since the request
        // finishes asynchronously.
        assertTrue(Waits.until(() -> !StandInServer.start().related("collections", me, "n2")));
        assertEquals(List.of(N7, N1), titles(list));
        page.findViewById(R.id.delete).performClick();
        assertEquals("the deleted row is no longer chosen", "还没选择!", ShadowToast.getTextOfLatestToast());
        // n1 is still collected, so the second tap on delete sent nothing.
        assertTrue(StandInServer.start().related("collections", me, "n1"));
        // a row chosen before a pull-down is not in the list while it reloads, so nothing is deleted
        row(list, 0).findViewById(R.id.cb_choose).performClick();
        ((BizCollectionListFragment) page.getSupportFragmentManager().getFragments().get(0)).onPullDownToRefresh(null);
        page.findViewById(R.id.delete).performClick();
        assertEquals("还没选择!", ShadowToast.getTextOfLatestToast());
        assertTrue(Waits.until(() -> titles(list).size() == 2));
        assertTrue(StandInServer.start().related("collections", me, "n7"));
        // After the pull-down, both n1 and n7 are still collected, and delete-all removes them
        // together.
        deleteAll(page);
        assertTrue(Waits.until(() -> !StandInServer.start().related("collections", me, "n1")));
        assertFalse(StandInServer.start().related("collections", me, "n7"));
        assertTrue(titles(list).isEmpty());
        page.findViewById(R.id.delete).performClick();
        assertEquals("还没选择!", ShadowToast.getTextOfLatestToast());

        // reading an article puts it in the history
        for (String id : new String[]{"n1", "n7"}) {
            // Fetching an article's detail as the logged-in user is what records it in the
            // history; the callbacks are left empty.
            proxy.httpGetNews(id, new ResponsJsonObjectData<NewDetail>() {
                @Override
                public void success(NewDetail detail) {
                }

                @Override
                public void failure(String msg) {
                }
            });
            assertTrue(Waits.until(() -> StandInServer.start().related("history", me, id)));
        }
        CollectionActivity history = open(1);
        assertEquals("浏览历史", text(history, R.id.text_title));
        RecyclerView seen = list(history);
        assertTrue(Waits.until(() -> titles(seen).size() == 2));
        // Same newest-first rule as collections: n7 was read after n1.
        assertEquals(List.of(N7, N1), titles(seen));
        // a delete that is answered after its screen has closed
        ActivityController<CollectionActivity> closing = Robolectric.buildActivity(CollectionActivity.class,
                new Intent().putExtra("TYPE", 1)).setup();
        RecyclerView closingList = list(closing.get());
        assertTrue(Waits.until(() -> titles(closingList).size() == 2));
        closing.get().findViewById(R.id.submit).performClick();
        row(closingList, 0).findViewById(R.id.cb_choose).performClick();
        closing.get().findViewById(R.id.delete).performClick();
        // The screen is destroyed right after the delete tap, before the reply. The reply must
        // still toast "删除成功" and the row must be gone on the server.
        closing.pause().stop().destroy();
        assertTrue(Waits.until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(StandInServer.start().related("history", me, "n7"));
        // Empties the history still held by the first history screen. Its list must end up empty.
        deleteAll(history);
        assertTrue(Waits.until(() -> !StandInServer.start().related("history", me, "n1")));
        assertFalse(StandInServer.start().related("history", me, "n7"));
        assertTrue(titles(seen).isEmpty());
    }

    /** The screen as UiNavigateUtil.startCollectionActivity opens it (TYPE 0 collections, 1 history). */
    private static CollectionActivity open(int type) {
        return Robolectric.buildActivity(CollectionActivity.class, new Intent().putExtra("TYPE", type)).setup().get();
    }

    /**
     * Taps the one-key delete and confirms with the positive button of the dialog it opened.
     */
    private static void deleteAll(Activity page) {
        page.findViewById(R.id.onekey_delete).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    private static RecyclerView list(Activity page) {
        // The pull-to-refresh wrapper hosts the actual RecyclerView, which holds the adapter.
        return ((PullToRefreshRecyclerView) page.findViewById(R.id.recycle_view)).getRefreshableView();
    }

    private static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Reads the adapter's data, so titles are known without any layout pass.
        for (Object o : ((CollectListAdapter) list.getAdapter()).getData()) {
            out.add(((Rows) o).getTitle());
        }
        return out;
    }

    private static View row(RecyclerView list, int position) {
        // Robolectric does not lay out the list by itself. Measuring and laying it out at 1080 by
        // 3000 pixels creates view holders for the visible rows, so
        // findViewHolderForAdapterPosition does not return null for them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 3000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
