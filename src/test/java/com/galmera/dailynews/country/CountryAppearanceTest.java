/*
 * Shows CountryAppearanceFragment tabs one at a time in a bare FragmentActivity against a reset
 * StandInServer. It checks each tab's rows, the detail screen and intent extras a tap starts, the
 * like on an event, and the year strip of the village notes. show replaces the host's content with
 * the tab and returns the inner RecyclerView. The assertions wait with Waits.until for the
 * asynchronous loads to fill the rows.
 */
package com.galmera.dailynews.country;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galmera.dailynews.R;
import com.galmera.dailynews.TestUser;
import com.galmera.dailynews.Waits;
import com.galmera.dailynews.author.CountryActDetailActivity;
import com.galmera.dailynews.author.CountryAppearanceFragment;
import com.galmera.dailynews.author.CountryNewDetailActivity;
import com.galmera.dailynews.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The village list tabs of CountryAppearanceFragment (job board tabs, "村有喜事"), as CountryAdapter shows them. */
@RunWith(RobolectricTestRunner.class)
public class CountryAppearanceTest {

    @Test
    public void villageTabsListTheItemsWhichOpenTheirDetailAndEventsTakeALike() {
        StandInServer server = StandInServer.start();
        server.reset();
        // A logged-in user is needed for the like further down to be recorded against them.
        String me = TestUser.login("13900000397");
        // A plain FragmentActivity is enough to host the fragment; started activities are read
        // from its shadow.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        // a job board tab lists every village item, newest first; each opens the screen of its kind
        RecyclerView jobs = show(host, CountryAppearanceFragment.newInstance("个人求职", "个人求职", ""));
        // The job-board tab shows three rows here, once its load completes.
        assertTrue(Waits.until(() -> jobs.getChildCount() == 3));
        assertEquals("五月村务公开", text(jobs.getChildAt(0), R.id.text_title));
        assertEquals("拾金不昧好邻居", text(jobs.getChildAt(2), R.id.text_title));
        // The comment counter of the third row, the deed d1.
        assertEquals("1", text(jobs.getChildAt(2), R.id.text_pinglun));
        // Tapping the deed row starts CountryNewDetailActivity with ID "d1" and newType "1".
        jobs.getChildAt(2).performClick();
        Intent deed = shadowOf(host).getNextStartedActivity();
        assertEquals(CountryNewDetailActivity.class.getName(), deed.getComponent().getClassName());
        assertEquals("d1", deed.getStringExtra("ID"));
        assertEquals("1", deed.getStringExtra("newType"));
        // The second row is the event e1; its tap starts CountryActDetailActivity instead.
        jobs.getChildAt(1).performClick();
        Intent event = shadowOf(host).getNextStartedActivity();
        assertEquals(CountryActDetailActivity.class.getName(), event.getComponent().getClassName());
        assertEquals("e1", event.getStringExtra("ID"));

        // the village's happy events
        RecyclerView events = show(host, CountryAppearanceFragment.newInstance("村有喜事", "村有喜事", "u2"));
        assertTrue(Waits.until(() -> events.getChildCount() == 1));
        View row = events.getChildAt(0);
        assertEquals("张家喜添孙女", text(row, R.id.txt_name));
        assertEquals("地点: 村东头", text(row, R.id.txt_site));
        // The like goes to the server for the logged-in user. The row's like counter then reads
        // "1".
        row.findViewById(R.id.txt_zan).performClick();
        assertTrue(Waits.until(() -> server.related("countryLikes", me, "e1")));
        // Reads child 0 afresh, since the row may have been rebound after the like.
        assertTrue(Waits.until(() -> "1".equals(text(events.getChildAt(0), R.id.txt_zan))));
        events.getChildAt(0).performClick();
        assertEquals(CountryActDetailActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // the village notes: a year picked reloads them, and the row keeps its strip of five years
        RecyclerView notes = show(host, CountryAppearanceFragment.newInstance("村志", "村志", "u2"));
        assertTrue(Waits.until(() -> notes.getChildCount() == 1));
        // Taps the fourth of the year entries in the first note row's strip.
        View year = years(notes).getChildAt(3);
        year.performClick();
        // The reload is seen as a different view at index 3; the row count stays at one.
        assertTrue(Waits.until(() -> notes.getChildCount() == 1 && years(notes).getChildAt(3) != year));
        assertEquals(5, years(notes).getChildCount());
    }

    private static LinearLayout years(RecyclerView notes) {
        // The year strip is a LinearLayout inside the first visible row.
        return notes.getChildAt(0).findViewById(R.id.scrollView_contain);
    }

    private static RecyclerView show(FragmentActivity host, CountryAppearanceFragment tab) {
        // commitNow runs the transaction at once, so getView is set when the next line reads it.
        // replace drops the tab shown before.
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, tab).commitNow();
        return ((PullToRefreshRecyclerView) tab.getView().findViewById(R.id.recyclerView_appearance)).getRefreshableView();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
