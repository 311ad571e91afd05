/*
 * Drives the village item detail screen under Robolectric against StandInServer. Each test resets
 * the server, may log a user in through TestUser, and builds CountryNewDetailActivity from an id
 * and type extra through open. It then clicks views and polls with Waits.until until both the
 * screen and the server's stored data show the action. The comments helper reads the detail
 * adapter's rows, so the on-screen list and the server collection are checked separately.
 */
package com.galmera.dailynews.country;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.ellalin.widget.like.SuperLikeLayout;
import com.galmera.dailynews.R;
import com.galmera.dailynews.TestUser;
import com.galmera.dailynews.Waits;
import com.galmera.dailynews.author.AuthorHomeActivity;
import com.galmera.dailynews.author.CountryNewDetailActivity;
import com.galmera.dailynews.author.entity.commentsEntity;
import com.galmera.dailynews.content.NewsDetailAdapter;
import com.galmera.dailynews.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Reading a village item (a good deed, a village note; events: CountryEventTest), liking it and commenting on it. */
@RunWith(RobolectricTestRunner.class)
public class CountryDetailTest {

    @Test
    public void goodDeedShowsItsStoryAndTakesALikeAnUnlikeAndAComment() {
        StandInServer server = StandInServer.start();
        server.reset();
        String me = TestUser.login("13900000391");
        // Type "1" with id d1 selects the good-deed item whose title is checked next.
        CountryNewDetailActivity detail = open("d1", "1");
        TextView title = detail.findViewById(R.id.news_title);
        // The title loads asynchronously, so it is polled rather than read once.
        assertTrue(Waits.until(() -> "拾金不昧好邻居".equals(title.getText().toString())));
        assertTrue(comments(detail).contains("为好人点赞"));

        detail.findViewById(R.id.image_zan).performClick();
        assertTrue(Waits.until(() -> server.related("countryLikes", me, "d1")));
        assertTrue(detail.findViewById(R.id.image_zan).isSelected());
        SuperLikeLayout burst = detail.findViewById(R.id.super_like_layout_comment);
        // The result of this wait is not asserted; it only delays the second tap so that it counts
        // as an unlike.
        Waits.until(() -> !burst.hasAnimation()); // a tap during the burst only adds to it
        detail.findViewById(R.id.image_zan).performClick();
        // The second tap must remove the like relation on the server and clear the selected state
        // of the button.
        assertTrue(Waits.until(() -> !server.related("countryLikes", me, "d1")));
        assertFalse(detail.findViewById(R.id.image_zan).isSelected());

        detail.findViewById(R.id.layout_comment).performClick();
        // The comment box is a dialog, so it is fetched as the most recent dialog shown.
        Dialog box = ShadowDialog.getLatestDialog();
        ((EditText) box.findViewById(R.id.edit_text)).setText("邻里榜样");
        box.findViewById(R.id.btn_release).performClick();
        // The new comment is already in the adapter data right after the tap, while the server
        // write and the toast are polled afterwards.
        assertTrue(comments(detail).contains("邻里榜样"));
        assertTrue(Waits.until(() -> server.data("countryComments").stream().anyMatch(c -> "d1".equals(c.get("objectId").getAsString())
                && me.equals(c.get("userId").getAsString()) && "邻里榜样".equals(c.get("content").getAsString()))));
        assertTrue(Waits.until(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast())));
        // The box must be dismissed once the comment has been sent.
        assertFalse(box.isShowing());

        // the publisher's avatar opens the village home, which is the author page
        detail.findViewById(R.id.image_portrait_2).performClick();
        // Robolectric records the started intent instead of launching it, so the target class and
        // the userId extra are read from it.
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(AuthorHomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("u2", next.getStringExtra("userId"));
    }

    @Test
    public void villageNoteOpensByItsTypeAndAGuestCannotComment() {
        // No login follows, so this test runs as a guest.
        StandInServer.start().reset();
        // Type "3" with id t1 opens a village note through the same activity.
        CountryNewDetailActivity note = open("t1", "3");
        assertTrue(Waits.until(() -> "五月村务公开".equals(((TextView) note.findViewById(R.id.news_title)).getText().toString())));
        assertTrue(comments(note).isEmpty());

        note.findViewById(R.id.layout_comment).performClick();
        Dialog box = ShadowDialog.getLatestDialog();
        ((EditText) box.findViewById(R.id.edit_text)).setText("好");
        box.findViewById(R.id.btn_release).performClick();
        // A guest's send is refused with a login prompt, and the user centre screen is started,
        // checked by its class name.
        assertEquals("亲，请先登录哟~", ShadowToast.getTextOfLatestToast());
        assertEquals("com.galmera.dailynews.usercenter.UserCenterActivity",
                shadowOf(note).getNextStartedActivity().getComponent().getClassName());
        // The refused comment must not reach the list.
        assertTrue(comments(note).isEmpty());
    }

    private static CountryNewDetailActivity open(String id, String newType) {
        Intent intent = new Intent().putExtra("ID", id).putExtra("newType", newType);
        // setup takes the activity through create, start and resume, so its views exist when it is
        // returned.
        return Robolectric.buildActivity(CountryNewDetailActivity.class, intent).setup().get();
    }

    private static List<String> comments(CountryNewDetailActivity detail) {
        List<String> out = new ArrayList<>();
        RecyclerView list = detail.findViewById(R.id.recycler_view);
        // Only commentsEntity rows are collected and other kinds of rows are skipped, so an empty
        // result means no comments rather than no data.
        for (Object item : ((NewsDetailAdapter) list.getAdapter()).getData()) {
            if (item instanceof commentsEntity) {
                out.add(((commentsEntity) item).getContent());
            }
        }
        return out;
    }
}
