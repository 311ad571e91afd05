/*
 * Drives the cold start end to end under Robolectric. The server is reset, the launcher is created
 * and the main looper is advanced until the launcher starts the next screen. That Intent is then
 * used to build MainActivity, and collect walks the visible view tree again and again until a feed
 * shows rows. The bottom tabs, column titles and feed titles are then printed and checked.
 */
package com.galmera.dailynews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellalin.ui.WelcomeActivity;
import com.ellalin.widget.BottomLayout;
import com.galmera.dailynews.standin.StandInServer;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.ui.ydmain.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The start: App.onCreate, the launcher, then the main screen with the stand-in's bottom tabs, the
 * first tab's columns and the first column's feed. Run alone (README) it prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensTheMainScreenWithTheServersTabsColumnsAndFeed() {
        StandInServer.start().reset();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = null;
        // Waits.until with an always-true condition idles the main looper for one 100 ms step and
        // returns, so this loop gives the launcher up to 50 steps, 5 s of looper time, to start
        // its next activity.
        for (int i = 0; i < 50 && next == null; i++) {
            Waits.until(() -> true);
            next = shadowOf(welcome).getNextStartedActivity();
        }
        assertNotNull("the launcher moves on", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The launcher must also finish itself, not just start MainActivity.
        assertTrue(welcome.isFinishing());

        // Building from the launcher's own Intent gives MainActivity whatever extras it was
        // started with.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        BottomLayout bottom = main.findViewById(R.id.bottom_menu);
        List<String> columns = new ArrayList<>();
        List<String> rows = new ArrayList<>();
        Waits.until(() -> {
            // collect only fills an empty list, so both lists are cleared on every poll to take a
            // fresh snapshot instead of keeping the first one.
            columns.clear();
            rows.clear();
            collect(main.getWindow().getDecorView(), columns, rows);
            return !rows.isEmpty();
        });
        List<String> tabs = new ArrayList<>();
        for (BottomLayout.Tab tab : bottom.getmTabs()) {
            tabs.add(tab.getText());
        }
        System.out.println("Bottom tabs:  " + tabs);
        System.out.println("Column tabs:  " + columns);
        System.out.println("Feed rows:    " + rows);

        // Five bottom tabs are expected, with fixed labels at indices 3 and 4.
        assertEquals(5, tabs.size());
        assertEquals("服务", tabs.get(3));
        assertEquals("我的", tabs.get(4));
        assertTrue(columns.contains("关注"));
        assertTrue(columns.size() > 1);
        assertFalse(rows.isEmpty());
    }

    /** The column titles of the shown TabLayout and the titles of the shown feed's rows. */
    private static void collect(View view, List<String> columns, List<String> rows) {
        // Hidden subtrees, such as pages not on screen, are skipped whole, so only what the user
        // sees is read.
        if (!view.isShown()) {
            return;
        }
        // Only the first shown TabLayout met in depth-first order fills the column list.
        if (view instanceof TabLayout && columns.isEmpty()) {
            TabLayout tabs = (TabLayout) view;
            for (int i = 0; i < tabs.getTabCount(); i++) {
                TabLayout.Tab tab = tabs.getTabAt(i);
                TextView text = tab.getCustomView() == null ? null : tab.getCustomView().findViewById(R.id.tab_item_text);
                // A custom tab view's tab_item_text wins; otherwise the tab's own text is used,
                // and String.valueOf turns a missing text into "null".
                columns.add(String.valueOf(text != null ? text.getText() : tab.getText()));
            }
        }
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof ListAdapter && rows.isEmpty()) {
            for (Object item : ((ListAdapter) ((RecyclerView) view).getAdapter()).getData()) {
                // Items of other types in the feed's data are skipped; only Rows titles are
                // collected.
                if (item instanceof Rows) {
                    rows.add(((Rows) item).getTitle());
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), columns, rows);
            }
        }
    }
}
