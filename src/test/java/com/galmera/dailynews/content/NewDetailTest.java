/*
 * Exercises the article detail screen against the server's data after each reset. Tests open the
 * screen through a deep link or through open, and wait until the adapter's data holds the expected
 * rows. They then click rows, buttons and popup fields and check the text shown, the Intents
 * started and the records the server kept. The static helpers are shared with ActyDetailTest: they
 * pick items out of the adapter's mixed data by type, map an item to its laid-out row and drain
 * started Intents by target class.
 */
package com.galmera.dailynews.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsJsonObjectData;
import com.ellalin.ui.AboutWebActivity;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galmera.dailynews.MainActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.TestUser;
import com.galmera.dailynews.Waits;
import com.galmera.dailynews.dialog.ReplyDialog;
import com.galmera.dailynews.standin.StandInServer;
import com.galmera.dailynews.ui.ydmain.BizEntity.NewComents;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.usercenter.ProfileActivity;
import com.galmera.dailynews.usercenter.UserCenterActivity;
import com.google.gson.JsonObject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** An article with its author bar, recommended items and comments; liking, collecting, sharing, following; H5 rows. */
@RunWith(RobolectricTestRunner.class)
public class NewDetailTest {

    @Test
    public void deepLinkOpensTheArticleWithBodyAuthorBarRecommendedAndComments() {
        StandInServer.start().reset();
        // The deep link is handed to MainActivity, which must forward its ID to the detail screen
        // it starts.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("dailynews://detail?FROM=1&ID=n1"));
        link.setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        Intent next = started(main, NewDetailActivity.class);
        assertNotNull("the link opens the article", next);
        assertEquals("n1", next.getStringExtra("ID"));

        NewDetailActivity detail = Robolectric.buildActivity(NewDetailActivity.class, next).setup().get();
        NewsDetailAdapter adapter = adapter(detail);
        View header = adapter.getHeaderLayout();
        // Waits until all three parts are filled: four recommended titles, two comments and the
        // fans count text.
        Waits.until(() -> titles(adapter).size() == 4 && comments(adapter).size() == 2 && text(detail, R.id.text_fans_volume).endsWith("粉丝"));
        assertEquals("城区新增三条公交线路下月开通", text(header, R.id.news_title));
        String body = shadowOf((WebView) header.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(body, body.contains("市交通局发布消息"));
        assertEquals("融媒编辑部", text(header, R.id.text_source_2));
        assertEquals("2粉丝", text(detail, R.id.text_fans_volume));
        assertEquals("关注", text(header, R.id.btn_follow_2));
        // titles counts only Rows with an id, so the H5 row, which has none, is left out.
        assertEquals(List.of("春季花展开幕 市民赏花忙", "航拍：新建跨江大桥全线贯通", "视频：社区志愿者的一天", "便民服务指南"), titles(adapter));
        assertEquals("首末班时间是多少？", comments(adapter).get(0).getCommentContent());
        assertEquals("终于有直达火车站的公交了！", comments(adapter).get(1).getCommentContent());
        assertEquals("3", text(detail, R.id.text_comment_volume));

        // a recommended item opens its own detail
        row(detail, find(adapter, "航拍：新建跨江大桥全线贯通")).performClick();
        Intent item = started(detail, NewDetailActivity.class);
        assertNotNull(item);
        // A recommended row opens the detail screen again, for that row's own id.
        assertEquals("n3", item.getStringExtra("ID"));
    }

    @Test
    public void readerCommentsLikesACommentAndRepliesToAReply() {
        StandInServer server = StandInServer.start();
        server.reset();
        String me = TestUser.login("13900000021");
        NewDetailActivity detail = open("n1");
        NewsDetailAdapter adapter = adapter(detail);
        Waits.until(() -> comments(adapter).size() == 2);

        detail.findViewById(R.id.layout_comment).performClick();
        // The comment box is a PopupWindow, found as the application's latest one.
        View box = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) box.findViewById(R.id.edit_text)).setText("希望早点开通");
        box.findViewById(R.id.btn_release).performClick();
        Waits.until(() -> comment(server, "希望早点开通") != null);
        JsonObject posted = comment(server, "希望早点开通");
        assertEquals("n1", posted.get("coreContentId").getAsString());
        assertEquals(me, posted.get("userId").getAsString());
        // An empty topParentId marks a top-level comment on the article.
        assertEquals("", posted.get("topParentId").getAsString());
        Waits.until(() -> "评论成功,正在审核中.....".equals(ShadowToast.getTextOfLatestToast()));

        // get(1) is the comment whose id is k1, as the like relation checked below shows.
        NewComents.Rows first = comments(adapter).get(1);
        row(detail, first).findViewById(R.id.like_click).performClick();
        Waits.until(() -> server.related("commentLikes", me, "k1"));
        // The like count is read from the object taken before the click, so the app must update
        // the listed comment in place.
        assertEquals(1, first.getLike());

        row(detail, comments(adapter).get(0)).performClick();
        // The reply dialog is a fragment added under the tag "reply dialog".
        Waits.until(() -> detail.getSupportFragmentManager().findFragmentByTag("reply dialog") != null);
        ReplyDialog reply = (ReplyDialog) detail.getSupportFragmentManager().findFragmentByTag("reply dialog");
        RecyclerView replies = reply.getView().findViewById(R.id.recycler_view);
        Waits.until(() -> replies.getAdapter().getItemCount() == 1);
        assertEquals("首末班时间是多少？", text(reply.getView(), R.id.text_desc));
        // Only the date part of the comment time is checked.
        assertTrue(text(reply.getView(), R.id.text_time).startsWith("2024-05-10"));
        View answer = holder(replies, 0);
        assertEquals("早六点到晚十点。", text(answer, R.id.text_desc));
        // Clicking a reply makes it the target, so the next post gets the opened comment k2 as
        // topParentId and the clicked reply k3 as parentId.
        answer.performClick();
        ((EditText) reply.getView().findViewById(R.id.edit_text)).setText("谢谢告知");
        reply.getView().findViewById(R.id.btn_release).performClick();
        Waits.until(() -> comment(server, "谢谢告知") != null);
        JsonObject posted2 = comment(server, "谢谢告知");
        assertEquals("k2", posted2.get("topParentId").getAsString());
        assertEquals("k3", posted2.get("parentId").getAsString());
        assertEquals(me, posted2.get("userId").getAsString());

        // a reply that quotes the reply it answers after a colon is listed with that reply
        holder(replies, 0).performClick();
        ((EditText) reply.getView().findViewById(R.id.edit_text)).setText("对:早六点到晚十点。");
        reply.getView().findViewById(R.id.btn_release).performClick();
        Waits.until(() -> comment(server, "对:早六点到晚十点。") != null);
        // The dialog is closed and the comment reopened, and the same ReplyDialog object is polled
        // until it has a view again that lists three replies.
        reply.getView().findViewById(R.id.image_close).performClick();
        row(detail, comments(adapter).get(0)).performClick();
        Waits.until(() -> reply.getView() != null && ((RecyclerView) reply.getView().findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 3);
        String quoted = text(holder(reply.getView().findViewById(R.id.recycler_view), 2), R.id.text_desc);
        // The new reply is shown as its own text, then //@, a name, and the quoted text after a
        // colon.
        assertTrue(quoted, quoted.startsWith("对:早六点到晚十点。//@") && quoted.endsWith(":早六点到晚十点。"));
    }

    @Test
    public void guestIsSentToLoginAndAUserWithoutNameToTheProfile() {
        StandInServer server = StandInServer.start();
        server.reset();
        NewDetailActivity detail = open("n1");
        View header = adapter(detail).getHeaderLayout();
        // Waiting for the author name shows that the article has loaded before the guest acts.
        Waits.until(() -> "融媒编辑部".equals(text(header, R.id.text_source_2)));

        detail.findViewById(R.id.layout_comment).performClick();
        View box = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) box.findViewById(R.id.edit_text)).setText("游客评论");
        box.findViewById(R.id.btn_release).performClick();
        // Each guest action starts UserCenterActivity; started also removes that Intent from the
        // queue, so the next check sees only the next start.
        assertNotNull("comment", started(detail, UserCenterActivity.class));
        detail.findViewById(R.id.image_collect).performClick();
        assertNotNull("collect", started(detail, UserCenterActivity.class));
        header.findViewById(R.id.btn_follow_2).performClick();
        assertNotNull("follow", started(detail, UserCenterActivity.class));
        // One 100 ms looper step lets any request that was sent get its answer before the absence
        // checks.
        Waits.until(() -> true);
        assertNull(comment(server, "游客评论"));
        assertFalse(detail.findViewById(R.id.image_collect).isSelected());
        assertEquals("关注", text(header, R.id.btn_follow_2));

        String me = TestUser.login("13900000023");
        // A logged-in user with an empty name is sent to ProfileActivity instead of posting.
        LoginKeyUtil.saveUserName("");
        detail.findViewById(R.id.layout_comment).performClick();
        box = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) box.findViewById(R.id.edit_text)).setText("无名评论");
        box.findViewById(R.id.btn_release).performClick();
        assertNotNull(started(detail, ProfileActivity.class));

        LoginKeyUtil.saveUserName("有名");
        detail.findViewById(R.id.layout_comment).performClick();
        box = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Releasing again without typing into this box gives the empty-comment toast instead of a
        // post.
        box.findViewById(R.id.btn_release).performClick();
        assertEquals("评论点什么呢？", ShadowToast.getTextOfLatestToast());
        Waits.until(() -> true);
        assertNull(comment(server, "无名评论"));
        // The server still holds exactly 3 comments on n1 and no collection, so none of the
        // attempts above was stored.
        assertEquals(3, server.data("comments").stream().filter(c -> c.get("coreContentId").getAsString().equals("n1")).count());
        assertFalse(server.related("collections", me, "n1"));
    }

    @Test
    public void readerLikesCollectsSharesAndFollowsTheAuthor() {
        StandInServer server = StandInServer.start();
        server.reset();
        String me = TestUser.login("13900000022");
        NewDetailActivity detail = open("n1");
        View header = adapter(detail).getHeaderLayout();
        Waits.until(() -> "融媒编辑部".equals(text(header, R.id.text_source_2)));

        detail.findViewById(R.id.image_zan).performClick();
        detail.findViewById(R.id.image_collect).performClick();
        header.findViewById(R.id.btn_follow_2).performClick();
        // Like, collect and follow are clicked back to back, and then all three server relations
        // are awaited together.
        Waits.until(() -> server.related("likes", me, "n1") && server.related("collections", me, "n1") && server.related("follows", me, "u1"));
        assertTrue(server.related("likes", me, "n1"));
        assertTrue(server.related("collections", me, "n1"));
        assertTrue(server.related("follows", me, "u1"));
        assertTrue(detail.findViewById(R.id.image_zan).isSelected());
        assertTrue(detail.findViewById(R.id.image_collect).isSelected());
        assertEquals("已关注", text(header, R.id.btn_follow_2));

        // SHARES is read statically, so its size before the click is the index at which the new
        // share lands.
        int shares = ShareAction.SHARES.size();
        detail.findViewById(R.id.image_share).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.ll_share_wx).performClick();
        assertEquals(shares + 1, ShareAction.SHARES.size());
        ShareAction share = ShareAction.SHARES.get(shares);
        assertEquals(SHARE_MEDIA.WEIXIN, share.getPlatform());
        // The shared link must carry the article id.
        assertTrue(share.getMedia().toUrl(), share.getMedia().toUrl().contains("id=n1"));
        // The share count comes back through the app's own detail request, via shareCount.
        Waits.until(() -> shareCount("n1") == 1);
        assertEquals(1, shareCount("n1"));
    }

    @Test
    public void anH5RowOfTheArticleOpensTheWebPage() {
        StandInServer.start().reset();
        NewDetailActivity detail = open("n1");
        NewsDetailAdapter adapter = adapter(detail);
        // ad returns the Rows of fileType 10 without an id; it is polled until the detail's extra
        // rows arrive.
        Waits.until(() -> ad(adapter) != null);
        row(detail, ad(adapter)).performClick();
        Intent web = started(detail, AboutWebActivity.class);
        assertNotNull(web);

        AboutWebActivity page = Robolectric.buildActivity(AboutWebActivity.class, web).setup().get();
        // The title id belongs to the library's own R class, not the app's.
        assertEquals("便民服务指南", text(page, com.ellalin.hddlove.R.id.title));
        String url = "http://127.0.0.1:" + StandInServer.start().port() + "/page/guide";
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /**
     * Opens the detail screen straight from an Intent with FROM "1" and the column c-news, without
     * going through the main screen.
     */
    static NewDetailActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewDetailActivity.class);
        intent.putExtra("FROM", "1");
        intent.putExtra("ID", id);
        intent.putExtra("COLUMNID", "c-news");
        return Robolectric.buildActivity(NewDetailActivity.class, intent).setup().get();
    }

    /** The next Activity the screen started for the given class (other starts, e.g. permission requests, are skipped). */
    static Intent started(Activity screen, Class<?> target) {
        // Each Intent read is taken off the activity's queue, so skipped starts are lost to later
        // calls; null means no matching start is left.
        for (Intent i = shadowOf(screen).getNextStartedActivity(); i != null; i = shadowOf(screen).getNextStartedActivity()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(target.getName())) {
                return i;
            }
        }
        return null;
    }

    static NewsDetailAdapter adapter(NewDetailActivity detail) {
        // The list is a PullToRefreshRecyclerView, and the adapter sits on its inner RecyclerView.
        PullToRefreshRecyclerView list = detail.findViewById(R.id.recycler_view);
        return (NewsDetailAdapter) list.getRefreshableView().getAdapter();
    }

    /** The shown row of an item of the article's list. */
    static View row(NewDetailActivity detail, Object item) {
        NewsDetailAdapter adapter = adapter(detail);
        RecyclerView list = ((PullToRefreshRecyclerView) detail.findViewById(R.id.recycler_view)).getRefreshableView();
        // Adapter positions count the header rows first: with one header, the item at data index 2
        // is at position 3. An item not in the data gives indexOf -1 and lands on position
        // headerCount - 1.
        return holder(list, adapter.getData().indexOf(item) + adapter.getHeaderLayoutCount());
    }

    static View holder(RecyclerView list, int position) {
        // Scrolling first brings the position on screen so that a holder gets bound; if none
        // appears within the wait, the final lookup gets null and throws a NullPointerException.
        list.scrollToPosition(position);
        Waits.until(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static List<String> titles(NewsDetailAdapter adapter) {
        List<String> out = new ArrayList<>();
        for (Object o : adapter.getData()) {
            // Rows without an id, such as the H5 row, are skipped.
            if (o instanceof Rows && ((Rows) o).getId() != null) {
                out.add(((Rows) o).getTitle());
            }
        }
        return out;
    }

    static Rows find(NewsDetailAdapter adapter, String title) {
        for (Object o : adapter.getData()) {
            // Returns the first row with exactly that title, or null.
            if (o instanceof Rows && title.equals(((Rows) o).getTitle())) {
                return (Rows) o;
            }
        }
        return null;
    }

    /** The H5 row the detail's advertisements add (it has no content id). */
    static Rows ad(NewsDetailAdapter adapter) {
        for (Object o : adapter.getData()) {
            if (o instanceof Rows && ((Rows) o).getFileType() == 10 && ((Rows) o).getId() == null) {
                return (Rows) o;
            }
        }
        return null;
    }

    static List<NewComents.Rows> comments(NewsDetailAdapter adapter) {
        List<NewComents.Rows> out = new ArrayList<>();
        for (Object o : adapter.getData()) {
            // Comment rows are a separate type in the same data list and are returned in list
            // order.
            if (o instanceof NewComents.Rows) {
                out.add((NewComents.Rows) o);
            }
        }
        return out;
    }

    static JsonObject comment(StandInServer server, String text) {
        for (JsonObject c : server.data("comments")) {
            // Matches on exact commentContent and returns the first stored comment that has it, or
            // null.
            if (text.equals(c.get("commentContent").getAsString())) {
                return c;
            }
        }
        return null;
    }

    /** The shares of a content the stand-in counted, as the app reads them with the detail. */
    static int shareCount(String id) {
        // -1 means no answer yet; a failure leaves it at -1, so the wait runs out its 500 rounds
        // and -1 is returned.
        int[] count = {-1};
        new HttpProxy().httpGetNews(id, new ResponsJsonObjectData<NewDetail>() {
            @Override
            public void success(NewDetail detail) {
                count[0] = detail.getData().getContentBehavior().getShareCount();
            }

            @Override
            public void failure(String error) {
            }
        });
        Waits.until(() -> count[0] >= 0);
        return count[0];
    }

    static String text(Object in, int id) {
        // Accepts a View or an Activity; the view found must exist and be a TextView.
        View v = in instanceof View ? ((View) in).findViewById(id) : ((Activity) in).findViewById(id);
        assertNotNull(v);
        return String.valueOf(((TextView) v).getText());
    }
}
