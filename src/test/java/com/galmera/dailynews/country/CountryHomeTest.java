/*
 * Checks the author home screen, opened as a village home for user u2, and the rows of its item
 * list. Each test opens AuthorHomeActivity under Robolectric and polls until a given title's row
 * appears, then likes, opens or deletes that item. Both the row and StandInServer's data are
 * checked afterwards. The row helper returns null until the pager sits on page 1 and that page's
 * list has laid out the matching row, so polling on it also waits for the screen to load.
 */
package com.galmera.dailynews.country;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galmera.dailynews.R;
import com.galmera.dailynews.TestUser;
import com.galmera.dailynews.Waits;
import com.galmera.dailynews.author.AuthorHomeActivity;
import com.galmera.dailynews.content.NewDetailActivity;
import com.galmera.dailynews.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The village home (UiNavigateUtil.startCountryHomeActivity opens the author page) and its CountryAllFragment rows. */
@RunWith(RobolectricTestRunner.class)
public class CountryHomeTest {

    @Test
    public void villageHomeListsTheVillagersItemsWhichOpenAndTakeALike() {
        StandInServer server = StandInServer.start();
        server.reset();
        // This phone number logs in as a user other than u2, which is why the delete cross below
        // must be hidden.
        String me = TestUser.login("13800000003");
        AuthorHomeActivity home = open("u2");
        assertTrue(Waits.until(() -> row(home, "老旧小区改造开始征求居民意见") != null));
        assertEquals("张晓明", ((TextView) home.findViewById(R.id.txt_userName)).getText().toString());
        // An item from another publisher must not be listed on u2's page.
        assertNull(row(home, "城区新增三条公交线路下月开通"));

        View row = row(home, "老旧小区改造开始征求居民意见");
        assertEquals(View.GONE, row.findViewById(R.id.img_close).getVisibility()); // only the villager deletes
        TextView like = row.findViewById(R.id.text_dianzan);
        assertEquals("点赞", like.getText().toString());
        // The label shows the like prompt before the tap and the count 1 after it.
        like.performClick();
        assertTrue(Waits.until(() -> server.related("likes", me, "n7")));
        // The row is looked up again rather than reusing the earlier view, since the list may
        // rebind its rows after the like.
        assertEquals("1", ((TextView) row(home, "老旧小区改造开始征求居民意见").findViewById(R.id.text_dianzan)).getText().toString());

        row(home, "老旧小区改造开始征求居民意见").performClick();
        // Tapping the row starts the general news detail screen, with the item id n7 in the ID
        // extra.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(NewDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("n7", next.getStringExtra("ID"));
    }

    @Test
    public void theVillagerDeletesOwnItemAfterConfirming() {
        StandInServer server = StandInServer.start();
        server.reset();
        // This phone number logs in as u2 itself, the owner of the page, so the delete cross is
        // shown.
        TestUser.login("13800000002");
        AuthorHomeActivity home = open("u2");
        assertTrue(Waits.until(() -> row(home, "老旧小区改造开始征求居民意见") != null));
        View close = row(home, "老旧小区改造开始征求居民意见").findViewById(R.id.img_close);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // "确定要删除吗？"
        // md_buttonDefaultPositive is the confirm button of the dialog; clicking it starts the
        // delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.md_buttonDefaultPositive).performClick();
        assertTrue(Waits.until(() -> row(home, "老旧小区改造开始征求居民意见") == null));
        // Besides the row vanishing, the server's contents collection must no longer hold n7.
        assertTrue(Waits.until(() -> server.data("contents").stream().noneMatch(c -> "n7".equals(c.get("id").getAsString()))));
    }

    private static AuthorHomeActivity open(String userId) {
        Intent intent = new Intent().putExtra("userId", userId);
        return Robolectric.buildActivity(AuthorHomeActivity.class, intent).setup().get();
    }

    /** The row of this title in the list of the first column, which is selected a moment after the columns load. */
    private static View row(AuthorHomeActivity home, String title) {
        ViewPager pager = home.findViewById(R.id.view_pager);
        // Until the pager is on page 1 there is nothing to search, and returning null keeps
        // callers polling.
        if (pager.getCurrentItem() != 1) {
            return null;
        }
        View page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(1).getView();
        // The page's view may not be created yet; then list stays null and the loop does not run.
        RecyclerView list = page == null ? null : ((PullToRefreshRecyclerView) page.findViewById(R.id.recycle_view)).getRefreshableView();
        // Only laid-out children are searched, so a row outside the visible area reads as missing.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.txt_content);
            if (text != null && title.equals(text.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
