/*
 * Checks the Q&A column from the main screen through its two follow-on pages. The test waits for
 * the column tab, selects it and finds the feed by the question title. As a guest it clicks the
 * ask, answer and question entries and checks each started Intent. It then logs a user in and
 * builds the answers and answering pages from those same Intents to check their lists, tab labels
 * and the follow button. The static helpers search the view tree depth first and force a
 * RecyclerView to lay out so its rows can be clicked.
 */
package com.galmera.dailynews.anwser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galmera.dailynews.MainActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.TestUser;
import com.galmera.dailynews.Waits;
import com.galmera.dailynews.publish.PublishAskActivity;
import com.galmera.dailynews.standin.StandInServer;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.ui.ydmain.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** The Q&A column (manner 6): its question rows open the answers page, its header asks or answers. */
@RunWith(RobolectricTestRunner.class)
public class AnwserTest {

    private static final String QUESTION = "孩子入学需要准备哪些材料？";

    @Test
    public void aQuestionRowOpensItsAnswersAndTheHeaderOpensAskingAndAnswering() {
        StandInServer.start().reset();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        // A wait that runs out fails the assertTrue with no message.
        assertTrue(Waits.until(() -> column(root) != null));
        column(root).select();
        assertTrue(Waits.until(() -> feed(root) != null));
        RecyclerView feed = feed(root);
        List<?> rows = ((ListAdapter) feed.getAdapter()).getData();
        assertEquals(2, rows.size());
        assertEquals(31, ((Rows) rows.get(0)).getFileType());
        assertEquals(32, ((Rows) rows.get(1)).getFileType());

        View header = shown(feed, 0);
        // Before login the header shows the guest prompt.
        assertEquals("马上登陆,参与回答", ((TextView) header.findViewById(R.id.txt_answer_title)).getText().toString());
        header.findViewById(R.id.rl_put_question).performClick();
        assertEquals(PublishAskActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        header.findViewById(R.id.rl_anwser_question).performClick();
        // Robolectric only records each started activity, so its Intent is taken off the queue and
        // kept to build that page later.
        Intent answering = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityAnwserQuestions.class.getName(), answering.getComponent().getClassName());
        shown(feed, 1).performClick();
        Intent answers = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityAnwser.class.getName(), answers.getComponent().getClassName());
        // The question's title travels to the answers page as the "title" extra.
        assertEquals(QUESTION, answers.getStringExtra("title"));

        // Logging in after the guest clicks means the pages built below act as this user, as the
        // follows relation checked later shows.
        String me = TestUser.login("13800000002");
        ActivityAnwser page = Robolectric.buildActivity(ActivityAnwser.class, answers).setup().get();
        assertTrue(Waits.until(() -> answerRows(page) == 2));
        assertEquals(List.of("精选回答", "最新回答"), tabs(page));
        // 关注 follows the asker, 李芳
        TextView follow = page.findViewById(R.id.btn_follow_2);
        // Waits for the follow button to be both shown and labelled before clicking it.
        assertTrue(Waits.until(() -> follow.isShown() && "关注".contentEquals(follow.getText())));
        assertEquals("李芳", ((TextView) page.findViewById(R.id.text_source_2)).getText().toString());
        follow.performClick();
        assertTrue(Waits.until(() -> "已关注".contentEquals(follow.getText())));
        // Following the asker records a follows relation from the logged-in user to u3 in the
        // server's data.
        assertTrue(StandInServer.start().related("follows", me, "u3"));

        ActivityAnwserQuestions questions = Robolectric.buildActivity(ActivityAnwserQuestions.class, answering).setup().get();
        assertTrue(Waits.until(() -> answerRows(questions) == 2));
        assertEquals(List.of("邀请", "推荐"), tabs(questions));
    }

    /** The "问答" column's tab of the shown column bar. */
    private static TabLayout.Tab column(View root) {
        TabLayout tabs = (TabLayout) find(root, v -> v instanceof TabLayout && v.isShown());
        // The tabs != null guard returns null while no shown bar exists yet, which keeps
        // Waits.until polling instead of failing.
        for (int i = 0; tabs != null && i < tabs.getTabCount(); i++) {
            View custom = tabs.getTabAt(i).getCustomView();
            // Tabs without a custom view are skipped; only the custom view's tab_item_text is
            // compared.
            if (custom != null && "问答".equals(((TextView) custom.findViewById(R.id.tab_item_text)).getText().toString())) {
                return tabs.getTabAt(i);
            }
        }
        return null;
    }

    /** The feed list holding the question. */
    private static RecyclerView feed(View root) {
        return (RecyclerView) find(root, v -> v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof ListAdapter
                && ((ListAdapter) ((RecyclerView) v).getAdapter()).getData().stream()
                .anyMatch(o -> o instanceof Rows && QUESTION.equals(((Rows) o).getTitle())));
    }

    private static View find(View view, Predicate<View> test) {
        // The search is preorder: the root itself is tested first and the first match wins.
        if (test.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View shown(RecyclerView list, int position) {
        // Measuring and laying out at exactly 1080 by 4000 px makes the RecyclerView bind holders
        // for every position that fits in that height; a position below it has no holder and fails
        // the assertNotNull.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        return holder.itemView;
    }

    private static List<String> tabs(Activity page) {
        TabLayout tabs = page.findViewById(R.id.tab_layout);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            out.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return out;
    }

    /** The rows of the first answers tab's list. */
    private static int answerRows(Activity page) {
        PullToRefreshRecyclerView list = page.findViewById(R.id.recyclerView_appearance);
        // Returns -1 while the list or its adapter is not there yet, so a wait for 2 keeps polling
        // instead of throwing.
        return list == null || list.getRefreshableView().getAdapter() == null ? -1 : list.getRefreshableView().getAdapter().getItemCount();
    }
}
