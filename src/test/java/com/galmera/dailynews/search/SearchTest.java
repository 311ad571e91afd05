/*
 * Drives the search screen under Robolectric against the server started by StandInServer, from the
 * home screen's centre view through the history list to a result opening the news detail. Each
 * test resets the server first. Saved words persist through PreferenceHelper under
 * "search_history", so the second SearchActivity in the first test sees the word the first one
 * saved. The helpers read adapter data rather than drawn text, and row() forces a layout so a view
 * holder exists before a click. results() returns null unless the result list is shown, which
 * serves both as a wait condition and as proof that no search ran.
 */
package com.galmera.dailynews.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galmera.dailynews.MainActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.SearchActivity;
import com.galmera.dailynews.Waits;
import com.galmera.dailynews.content.NewDetailActivity;
import com.galmera.dailynews.standin.StandInServer;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.ui.ydmain.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The search box, its history and suggestions, and the results. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void aSuggestionIsSearchedSavedInTheHistoryAndItsResultOpens() {
        // Reset the server data so suggestions and news results are the same in every test.
        StandInServer.start().reset();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.layout_center).performClick();
        // Under Robolectric the click only records the Intent, so the test builds SearchActivity
        // itself from it.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, next).setup().get();
        RecyclerView history = search.findViewById(R.id.recycler_view);
        // Suggestions arrive asynchronously, so wait for the last expected one before comparing
        // the whole list.
        assertTrue(Waits.until(() -> names(history).contains("医保")));
        // The list mixes headings and words: with no saved history, the history heading has
        // nothing under it and the three suggestions follow the second heading.
        assertEquals(List.of("历史记录", "猜你喜欢", "公交", "花展", "医保"), names(history));
        // Position 2 is the first suggestion, after both headings, so this clicks "公交".
        row(history, 2).performClick();
        assertTrue(Waits.until(() -> results(search) != null));
        assertEquals("公交", ((EditText) search.findViewById(R.id.edit_search)).getText().toString());
        assertEquals(List.of("城区新增三条公交线路下月开通"), titles(results(search)));
        // Clicking a suggestion fills the box, runs the search and saves the word.
        assertEquals(List.of("公交"), PreferenceHelper.getList("search_history"));
        // Opening a result starts NewDetailActivity with the row's id as the "ID" extra and
        // finishes the search screen.
        row(results(search).getRefreshableView(), 0).performClick();
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(NewDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("n1", detail.getStringExtra("ID"));
        assertTrue(search.isFinishing());

        // The next search starts from the history; a typed word goes first in it.
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class, next).setup().get();
        RecyclerView history2 = again.findViewById(R.id.recycler_view);
        assertTrue(Waits.until(() -> names(history2).contains("医保")));
        // The saved word now sits under the history heading and also still among the suggestions,
        // so "公交" appears twice.
        assertEquals(List.of("历史记录", "公交", "猜你喜欢", "公交", "花展", "医保"), names(history2));
        searchFor(again, "花展");
        assertTrue(Waits.until(() -> results(again) != null));
        assertEquals(List.of("春季花展开幕 市民赏花忙"), titles(results(again)));
        // The newest word goes to the front of the saved list.
        assertEquals(List.of("花展", "公交"), PreferenceHelper.getList("search_history"));
    }

    @Test
    public void blankWordsAreRefusedTheHistoryClearsAndNoMatchShowsTheEmptyPanel() {
        StandInServer.start().reset();
        // Seed one saved word so that clearing the history has something to remove.
        PreferenceHelper.setList("search_history", List.of("公交"));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView history = search.findViewById(R.id.recycler_view);
        assertTrue(Waits.until(() -> names(history).contains("医保")));
        // A word made only of spaces counts as blank: a toast is shown and the result list stays
        // hidden.
        searchFor(search, "   ");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertNull(results(search));

        // The image in the history heading row clears every saved word; the headings and
        // suggestions stay.
        row(history, 0).findViewById(R.id.image_view).performClick();
        assertEquals(List.of("历史记录", "猜你喜欢", "公交", "花展", "医保"), names(history));
        assertTrue(PreferenceHelper.getList("search_history").isEmpty());

        // A word with no match still shows the result list, so results() is not null, but the list
        // is empty and the no-data panel is visible.
        searchFor(search, "没有这样的新闻");
        assertTrue(Waits.until(() -> results(search) != null));
        assertTrue(titles(results(search)).isEmpty());
        assertTrue(search.findViewById(R.id.rl_no_data).isShown());
    }

    private static void searchFor(SearchActivity search, String words) {
        ((EditText) search.findViewById(R.id.edit_search)).setText(words);
        search.findViewById(R.id.txt_search).performClick();
    }

    private static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Every entry, headings included, is read as a HistoryEntity by its name.
        for (Object o : ((HistoryFragment.HistoryAdapter) list.getAdapter()).getData()) {
            out.add(((HistoryFragment.HistoryEntity) o).getName());
        }
        return out;
    }

    /** The shown result list, or null while the history is shown. */
    private static PullToRefreshRecyclerView results(SearchActivity search) {
        // The view may be missing from the current layout, and a hidden list counts as absent too.
        PullToRefreshRecyclerView list = search.findViewById(R.id.recycle_view);
        return list != null && list.isShown() ? list : null;
    }

    private static List<String> titles(PullToRefreshRecyclerView list) {
        List<String> out = new ArrayList<>();
        for (Object o : ((ListAdapter) list.getRefreshableView().getAdapter()).getData()) {
            out.add(((Rows) o).getTitle());
        }
        return out;
    }

    private static View row(RecyclerView list, int position) {
        // Measuring at exactly 1080 by 4000 and laying out creates holders for every row inside
        // that area. A position beyond it has no holder, so rows must fit in that height.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
