/*
 * Robolectric tests that open media detail screens through the navigation calls the feed uses,
 * then drive them with clicks and check both the views and the records held by the shared server
 * object. Each test first resets that server and often logs a user in. It then builds an Intent by
 * running a navigation helper on a bare host activity, and starts the target screen from that
 * Intent. Loaded content is checked through Waits.until with a condition. Helpers at the end fetch
 * feed rows over HttpProxy, fill and submit the newest comment dialog, and read titles, comment
 * texts and view texts from adapters and layouts.
 */
package com.galmera.dailynews.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.library.PhotoView;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsJsonObjectData;
import com.ellalin.ui.WelcomeActivity;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galmera.dailynews.R;
import com.galmera.dailynews.TestUser;
import com.galmera.dailynews.Waits;
import com.galmera.dailynews.content.CommentActivity;
import com.galmera.dailynews.content.ImagesBrowserActivity;
import com.galmera.dailynews.content.NewsDetailAdapter;
import com.galmera.dailynews.dialog.CommentDialog;
import com.galmera.dailynews.live.LiveActivity;
import com.galmera.dailynews.special.SpecialHomeActivity;
import com.galmera.dailynews.standin.StandInServer;
import com.galmera.dailynews.ui.ydmain.BizEntity.NewComents;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.BannerRow;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.RootNew;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.ui.ydmain.ListAdapter;
import com.galmera.dailynews.usercenter.UserCenterActivity;
import com.google.gson.JsonObject;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;

/** Video news, short videos, special topic, picture set, old-style live: opened from feed rows. */
@RunWith(RobolectricTestRunner.class)
public class VideoPagesTest {

    /**
     * One server object per test instance; tests call reset() first so likes, follows, collections
     * and comments from an earlier test do not leak into the store checks.
     */
    private final StandInServer server = StandInServer.start();

    @Test
    public void videoNewsPlaysWithRecommendedAndTakesACommentAndACollect() {
        server.reset();
        String me = TestUser.login("13912340008");
        Rows row = feedRow("c-news", "n4");
        // The navigation helper only records its Intent on a throwaway host; the player below is
        // built from that same Intent, so it gets exactly the extras the feed would pass.
        Intent intent = opened(host -> UiNavigateUtil.startDetailActivity(host, row, "1"));
        NewsPlayerActivity player = Robolectric.buildActivity(NewsPlayerActivity.class, intent).setup().get();
        NewsDetailAdapter adapter = adapter(player);
        // The header title and the four recommended rows arrive asynchronously, so both are waited
        // on before any assertion reads them.
        assertTrue(Waits.until(() -> titles(adapter).size() == 4
                && text(adapter.getHeaderLayout(), R.id.live_title).equals("视频：社区志愿者的一天")));
        assertPlays(player, "v1.mp4");
        assertEquals("融媒编辑部", text(player, R.id.text_source));
        assertEquals(List.of("城区新增三条公交线路下月开通", "春季花展开幕 市民赏花忙", "航拍：新建跨江大桥全线贯通", "便民服务指南"), titles(adapter));

        player.findViewById(R.id.layout_comment).performClick();
        // send() works on the newest dialog, which the comment bar click above has just opened.
        send("社区志愿者辛苦了");
        assertTrue(Waits.until(() -> !comments("n4").isEmpty()));
        assertEquals("社区志愿者辛苦了", comments("n4").get(0).get("commentContent").getAsString());
        assertEquals(me, comments("n4").get(0).get("userId").getAsString());
        assertEquals("评论成功,正在审核中.....", ShadowToast.getTextOfLatestToast());

        player.findViewById(R.id.image_collect).performClick();
        assertTrue(Waits.until(() -> server.related("collections", me, "n4")));
        assertTrue(player.findViewById(R.id.image_collect).isSelected());

        // opened again, the video lists the comment after the recommended items, also once resumed
        ActivityController<NewsPlayerActivity> again = Robolectric.buildActivity(NewsPlayerActivity.class, intent).setup();
        // A second instance built from the same Intent must load the comment stored above from the
        // server.
        NewsDetailAdapter reopened = adapter(again.get());
        assertTrue(Waits.until(() -> "1".equals(text(again.get(), R.id.text_comment_volume)) && titles(reopened).size() == 4));
        // A one-element array, because the anonymous observer may only capture effectively final
        // locals but must still count calls.
        int[] changes = {0};
        reopened.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        // Pausing and resuming reloads the list. The observer proves a reload happened, and the
        // checks below prove it did not duplicate the recommended rows.
        again.pause().resume();
        assertTrue(Waits.until(() -> changes[0] > 0));
        assertEquals(4, titles(reopened).size());
        // The first four data items are the recommended rows and comments follow. With one comment
        // the list holds 5 items, so subList(4, 5) yields just that comment.
        assertEquals(List.of("社区志愿者辛苦了"), commentTexts(reopened.getData().subList(4, reopened.getData().size())));
    }

    /**
     * No user is logged in when the player is built.
     */
    @Test
    public void guestIsSentToTheUserCenterAndAnEmptyCommentIsRefused() {
        server.reset();
        Rows row = feedRow("c-news", "n4");
        NewsPlayerActivity player = Robolectric.buildActivity(NewsPlayerActivity.class,
                opened(host -> UiNavigateUtil.startDetailActivity(host, row, "1"))).setup().get();
        // The private newDetail field being set marks the detail as loaded, so collect and follow
        // clicks have something to act on.
        assertTrue(Waits.until(() -> ReflectionHelpers.getField(player, "newDetail") != null));
        player.findViewById(R.id.image_collect).performClick();
        assertEquals("亲，请先登录哟~", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity removes the Intent it returns, so the check after the follow
        // click sees only the Intent that click started.
        assertEquals(UserCenterActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        player.findViewById(R.id.btn_follow).performClick();
        assertEquals(UserCenterActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());

        // Logging in after the screen is built; the test relies on the comment click reading the
        // login state at that moment.
        TestUser.login("13912340009");
        player.findViewById(R.id.layout_comment).performClick();
        send("");
        assertEquals("评论点什么呢？", ShadowToast.getTextOfLatestToast());
        // The condition is already true and the result is ignored; the call is made only for its
        // own effect before the store is checked.
        Waits.until(() -> true);
        assertTrue(comments("n4").isEmpty());
    }

    @Test
    public void swipeThroughTheColumnsShortVideosLikeFollowAndComment() {
        server.reset();
        String me = TestUser.login("13912340019");
        // what BizListFragment hands over on a tap on the first row of the manner-5 column "小视频"
        VideoActivity.homeRows = new ArrayList<>(feed("c-short"));
        // homeRows is static, so it survives between tests; each short-video test sets it before
        // building the screen.
        VideoActivity screen = Robolectric.buildActivity(VideoActivity.class,
                opened(host -> UiNavigateUtil.startVideoActivity(host, "n16"))).setup().get();
        RecyclerView pages = screen.findViewById(R.id.recycler_view);
        // playing() yields the tag of the page whose player runs on this screen, so this waits
        // until the first page really plays.
        assertTrue(Waits.until(() -> "n16".equals(playing(screen))));
        assertEquals(media("v5.mp4"), ReflectionHelpers.getField(GSYVideoManager.listener(), "mUrl"));

        // Scrolling to the second page should hand playback to its player, which is the n21 page.
        pages.smoothScrollToPosition(1);
        assertTrue(Waits.until(() -> "n21".equals(playing(screen))));
        // After the scroll, child 0 is expected to be the n21 page; the title and author checks
        // below confirm it.
        View page = pages.getChildAt(0);
        assertEquals("早市上的手艺人", text(page, R.id.txt_title));
        assertEquals("李芳", text(page, R.id.txt_name));
        page.findViewById(R.id.txt_zan).performClick();
        page.findViewById(R.id.btn_follow).performClick();
        // Like and follow go to the server independently, so both records are awaited together.
        assertTrue(Waits.until(() -> server.related("likes", me, "n21") && server.related("follows", me, "u3")));
        assertEquals("1", text(page, R.id.txt_zan));
        assertEquals("已关注", text(page, R.id.btn_follow));

        CommentDialog dialog = commentDialog(screen, page.findViewById(R.id.txt_pinglun));
        // A fresh item starts at zero comments; after posting, the same header reads one.
        assertEquals("0条评论", text(dialog.getView(), R.id.text_title));
        dialog.getView().findViewById(R.id.layout_comment).performClick();
        send("手艺真好");
        assertTrue(Waits.until(() -> !comments("n21").isEmpty()));
        // PullToRefreshRecyclerView wraps the real RecyclerView, which getRefreshableView returns.
        RecyclerView list = ((PullToRefreshRecyclerView) dialog.getView().findViewById(R.id.recycler_view)).getRefreshableView();
        assertEquals(List.of("手艺真好"), commentTexts(((NewsDetailAdapter) list.getAdapter()).getData()));
        assertEquals("1条评论", text(dialog.getView(), R.id.text_title));
        assertEquals("1", text(page, R.id.txt_pinglun));
    }

    @Test
    public void aGuestMayLikeButMustLogInToFollowOrComment() {
        server.reset();
        // the launcher gives this device its guest id
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // The guest id is created while the launcher screen starts, so it is awaited before liking
        // as a guest.
        assertTrue(Waits.until(() -> !LoginKeyUtil.getLoginOnlyId().isEmpty()));
        VideoActivity.homeRows = new ArrayList<>(feed("c-short"));
        VideoActivity screen = Robolectric.buildActivity(VideoActivity.class,
                opened(host -> UiNavigateUtil.startVideoActivity(host, "n16"))).setup().get();
        assertTrue(Waits.until(() -> "n16".equals(playing(screen))));
        View page = ((RecyclerView) screen.findViewById(R.id.recycler_view)).getChildAt(0);

        page.findViewById(R.id.txt_zan).performClick();
        // The like is stored under the guest id, which shows that liking needs no login.
        assertTrue(Waits.until(() -> server.related("likes", LoginKeyUtil.getLoginOnlyId(), "n16")));
        page.findViewById(R.id.btn_follow).performClick();
        assertEquals(UserCenterActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The follow label stays unchanged because the follow was redirected to the user center
        // instead of being stored.
        assertEquals("关注", text(page, R.id.btn_follow));

        CommentDialog dialog = commentDialog(screen, page.findViewById(R.id.txt_write_pl));
        dialog.getView().findViewById(R.id.layout_comment).performClick();
        // Two submits on the same dialog: the empty one is refused with one message, and the
        // filled one is refused for lack of login.
        send("");
        assertEquals("写点什么吧！", ShadowToast.getTextOfLatestToast());
        send("好可爱");
        assertEquals("亲，请先登录哟~", ShadowToast.getTextOfLatestToast());
        assertEquals(UserCenterActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Same always-true wait as in the guest test above, made before checking that nothing was
        // stored.
        Waits.until(() -> true);
        assertTrue(comments("n16").isEmpty());
    }

    @Test
    public void topicListOpensAVideoItemThatTakesCommentsAndACollect() {
        server.reset();
        String me = TestUser.login("13912340010");
        // topic() returns only after the banner row is laid out and the progress view is hidden.
        SpecialHomeActivity home = topic();
        RecyclerView list = ((PullToRefreshRecyclerView) home.findViewById(R.id.recycle_view)).getRefreshableView();
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        // The topic list holds a single BannerRow whose two entries are the slides openSlide picks
        // from.
        assertEquals(1, adapter.getData().size());
        assertEquals(2, ((BannerRow) adapter.getData().get(0)).getList().size());
        assertEquals("专题：乡村振兴进行时", text(list.getChildAt(0), R.id.txt_title));
        // Slide 1 is the video item n12; the article test uses slide 0.
        SpecialPlayerActivity player = openSlide(home, 1);
        NewsDetailAdapter details = adapter(player);
        // The progress view must be gone as well, so the video player's visibility below is read
        // after loading ends.
        assertTrue(Waits.until(() -> titles(details).size() == 2 && player.findViewById(R.id.rl_progress).getVisibility() == View.GONE));
        assertEquals("视频：山村通了快递", text(player, R.id.special_title));
        assertEquals(View.VISIBLE, player.findViewById(R.id.video_player).getVisibility());
        assertPlays(player, "v3.mp4");
        assertEquals(List.of("专题：乡村振兴进行时", "茶园里的新农人"), titles(details));

        player.findViewById(R.id.layout_comment).performClick();
        send("快递进村真方便");
        assertTrue(Waits.until(() -> "1".equals(text(player, R.id.text_comment_volume))));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals(me, comments("n12").get(0).get("userId").getAsString());
        assertEquals(List.of("快递进村真方便"), commentTexts(details.getData()));
        // a second comment: the reloaded list shows each comment and each recommended item once
        player.findViewById(R.id.layout_comment).performClick();
        send("给快递小哥点赞");
        assertTrue(Waits.until(() -> "2".equals(text(player, R.id.text_comment_volume))));
        // The result is ignored, so a timeout surfaces as the exact list comparison below failing.
        Waits.until(() -> commentTexts(details.getData()).size() == 2);
        // Newest first: the second comment precedes the first.
        assertEquals(List.of("给快递小哥点赞", "快递进村真方便"), commentTexts(details.getData()));
        assertEquals(List.of("专题：乡村振兴进行时", "茶园里的新农人"), titles(details));

        player.findViewById(R.id.image_collect).performClick();
        assertTrue(Waits.until(() -> server.related("collections", me, "n12")));
        assertTrue(player.findViewById(R.id.image_collect).isSelected());
    }

    @Test
    public void anArticleItemShowsItsPictureAndBodyInsteadOfThePlayer() {
        server.reset();
        SpecialPlayerActivity player = openSlide(topic(), 0);
        WebView web = player.findViewById(R.id.webView);
        // The shadow reports null until loadDataWithBaseURL has been called, so this waits for the
        // body to be handed to the WebView.
        assertTrue(Waits.until(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null));
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("返乡青年种茶创业"));
        assertEquals("茶园里的新农人", text(player, R.id.special_title));
        assertEquals(View.VISIBLE, player.findViewById(R.id.image_player).getVisibility());
        // The video player is expected INVISIBLE rather than GONE, so it keeps its layout space.
        assertEquals(View.INVISIBLE, player.findViewById(R.id.video_player).getVisibility());
    }

    @Test
    public void pictureSetShowsItsPicturesSavesOneAndLeadsToItsComments() {
        server.reset();
        String me = TestUser.login("13912340011");
        Rows row = feedRow("c-pics", "n13");
        ActivityController<ImagesBrowserActivity> screen = Robolectric.buildActivity(ImagesBrowserActivity.class,
                opened(host -> UiNavigateUtil.startDetailActivity(host, row, "1"))).setup();
        ImagesBrowserActivity browser = screen.get();
        ViewPager pager = browser.findViewById(R.id.pager);
        // Three pages mean the picture set loaded; the counter text below combines page position,
        // count and title.
        assertTrue(Waits.until(() -> pager.getAdapter().getCount() == 3));
        assertEquals("1/3  组图：古镇晨光", text(browser, R.id.photoOrderTv));
        assertEquals("张晓明", text(browser, R.id.text_source));
        assertEquals("1", text(browser, R.id.text_comment_volume));

        // A PhotoView with a drawable means the first picture has finished loading.
        assertTrue(Waits.until(() -> pager.getChildCount() > 0 && ((PhotoView) pager.getChildAt(0)).getDrawable() != null));
        // coming back to the screen loads the pictures again, and the spinner ends once they show
        View spinner = browser.findViewById(R.id.centerIv);
        assertTrue(Waits.until(() -> spinner.getVisibility() == View.GONE));
        View shown = pager.getChildAt(0);
        screen.pause().resume();
        // A different child instance proves the pages were rebuilt on resume rather than reused.
        assertTrue(Waits.until(() -> pager.getChildAt(0) != shown && spinner.getVisibility() == View.GONE));
        browser.findViewById(R.id.saveTv).performClick();
        assertTrue(Waits.until(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast())));
        // Saved pictures go into a subfolder of the public Pictures directory, named as the code
        // gives it.
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "daliynews").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);

        // Tapping the comment count should start CommentActivity; its Intent is captured and used
        // to build that screen.
        browser.findViewById(R.id.text_comment_volume).performClick();
        Intent next = shadowOf(browser).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), next.getComponent().getClassName());
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, next).setup().get();
        NewsDetailAdapter list = adapter(comments);
        assertTrue(Waits.until(() -> !list.getData().isEmpty()));
        assertEquals(List.of("晨雾里的古镇真美"), commentTexts(list.getData()));
        assertEquals("一大波评论已到，你的评论在哪里？", text(comments, R.id.textview_comment_desc));

        browser.findViewById(R.id.layout_comment).performClick();
        send("想去看看");
        // peek leaves the Intent queued, so the final assertion can still consume and check it.
        assertTrue(Waits.until(() -> shadowOf(browser).peekNextStartedActivity() != null));
        // Index 1, because n13 already had one comment, the count of 1 shown earlier, which is
        // expected first in the server's list.
        assertEquals(me, comments("n13").get(1).get("userId").getAsString());
        assertEquals("2", text(browser, R.id.text_comment_volume));
        assertEquals(CommentActivity.class.getName(), shadowOf(browser).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void liveRoomShowsItsStreamAndCommentsAndTakesACommentAndALike() {
        server.reset();
        String me = TestUser.login("13912340014");
        Rows row = feedRow("c-local", "n8");
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class,
                opened(host -> UiNavigateUtil.startDetailActivity(host, row, "1"))).setup().get();
        NewsDetailAdapter list = adapter(live);
        assertTrue(Waits.until(() -> "直播：龙舟赛决赛".equals(text(live, R.id.live_title)) && !list.getData().isEmpty()));
        assertEquals("市体育局", text(live, R.id.text_source));
        // The live room's player is expected to play the m3u8 stream URL from the server.
        assertPlays(live, "live1.m3u8");
        assertEquals(List.of("加油！"), commentTexts(list.getData()));
        assertEquals("1", text(live, R.id.text_comment_volume));

        live.findViewById(R.id.layout_comment).performClick();
        send("冲啊");
        assertTrue(Waits.until(() -> "2".equals(text(live, R.id.text_comment_volume))));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // Newest first, as on the topic player.
        assertEquals(List.of("冲啊", "加油！"), commentTexts(list.getData()));
        assertEquals(me, comments("n8").get(1).get("userId").getAsString());

        // Liking needs no dialog; the click alone should record the like.
        live.findViewById(R.id.like_like).performClick();
        assertTrue(Waits.until(() -> server.related("likes", me, "n8")));
    }

    /** A row of a column's feed, loaded as BizListFragment loads it. */
    private static Rows feedRow(String columnId, String id) {
        // Linear search through the first page of the column; only that page is fetched.
        for (Rows r : feed(columnId)) {
            if (id.equals(r.getId())) {
                return r;
            }
        }
        // The message names both ids, so a missing row points at the feed data.
        throw new AssertionError(id + " not in " + columnId);
    }

    /**
     * Fetches page 1 of a column through HttpProxy and waits for the callback.
     */
    private static List<Rows> feed(String columnId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("columnId", columnId);
        params.put("page", "1");
        // A one-element array carries the callback's result out, since captured locals must be
        // effectively final.
        RootNew[] got = new RootNew[1];
        new HttpProxy().loadHomeList(params, new ResponsJsonObjectData<RootNew>() {
            @Override
            public void success(RootNew rootNew) {
                got[0] = rootNew;
            }

            @Override
            public void failure(String msg) {
            }
        });
        assertTrue(Waits.until(() -> got[0] != null));
        return got[0].getData().getRows();
    }

    /** The Intent that the caller's tap starts (run on a plain host activity). */
    private static Intent opened(Consumer<FragmentActivity> tap) {
        // A bare host activity is enough because only the Intent it starts is read.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        tap.accept(host);
        Intent next = shadowOf(host).getNextStartedActivity();
        // Fails if the navigation helper started nothing for this row.
        assertNotNull(next);
        return next;
    }

    /** The topic "专题：乡村振兴进行时" as the feed's "专题" column opens it, once its list is shown. */
    private static SpecialHomeActivity topic() {
        SpecialHomeActivity home = Robolectric.buildActivity(SpecialHomeActivity.class, opened(host ->
                UiNavigateUtil.startSpecialHomeActivity(host, "c-special", "n10", "专题：乡村振兴进行时"))).setup().get();
        RecyclerView list = ((PullToRefreshRecyclerView) home.findViewById(R.id.recycle_view)).getRefreshableView();
        // Waits for both the banner row and the hidden progress view, so callers can read slides
        // right away.
        assertTrue(Waits.until(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.banner) != null
                && home.findViewById(R.id.progress_view).getVisibility() == View.GONE));
        return home;
    }

    private static SpecialPlayerActivity openSlide(SpecialHomeActivity home, int slide) {
        RecyclerView list = ((PullToRefreshRecyclerView) home.findViewById(R.id.recycle_view)).getRefreshableView();
        // The Banner keeps its slide views in the private imageViews list, read by reflection.
        // Tests rely on index 0 opening the article and index 1 the video.
        List<View> slides = ReflectionHelpers.getField((Banner) list.getChildAt(0).findViewById(R.id.banner), "imageViews");
        slides.get(slide).performClick();
        return Robolectric.buildActivity(SpecialPlayerActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private static CommentDialog commentDialog(VideoActivity screen, View button) {
        button.performClick();
        // The tag must match the one the screen uses when it shows the comment dialog, or this
        // wait times out.
        assertTrue(Waits.until(() -> screen.getSupportFragmentManager().findFragmentByTag("reply dialog") != null));
        // An always-true wait, made before the fragment is read so its view is used after this
        // call.
        Waits.until(() -> true);
        return (CommentDialog) screen.getSupportFragmentManager().findFragmentByTag("reply dialog");
    }

    /** The id of the page of this screen whose player plays now. */
    private static String playing(VideoActivity screen) {
        GSYBaseVideoPlayer player = GSYVideoManager.listener();
        // Null unless the player that GSYVideoManager reports belongs to this screen and is
        // playing, so a player left over from another screen does not count.
        return player == null || player.getContext() != screen || !player.isInPlayingState() ? null : String.valueOf(player.getTag());
    }

    private void assertPlays(Activity screen, String file) {
        GSYBaseVideoPlayer video = screen.findViewById(R.id.video_player);
        // mUrl is private in the player, so reflection reads the URL it was given.
        assertEquals(media(file), ReflectionHelpers.getField(video, "mUrl"));
        // Same instance, so it is this screen's player that GSYVideoManager reports, not just one
        // with an equal URL.
        assertSame(video, GSYVideoManager.listener());
        assertTrue(video.isInPlayingState());
    }

    /** Types into the open comment box and taps 发布. */
    private static void send(String text) {
        // The comment box must be the newest dialog shown and still open, or the assertion fails
        // before typing.
        Dialog box = ShadowDialog.getLatestDialog();
        assertTrue(box.isShowing());
        ((EditText) box.findViewById(R.id.edit_text)).setText(text);
        // An empty string is also submitted, which lets tests check that an empty comment is
        // refused.
        box.findViewById(R.id.btn_release).performClick();
    }

    private List<JsonObject> comments(String contentId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : server.data("comments")) {
            // Matching on coreContentId keeps the server's order, which index-based checks rely
            // on.
            if (contentId.equals(c.get("coreContentId").getAsString())) {
                out.add(c);
            }
        }
        return out;
    }

    private static NewsDetailAdapter adapter(Activity screen) {
        // Throws ClassCastException if the screen's recycler_view holds another adapter type.
        return (NewsDetailAdapter) ((RecyclerView) screen.findViewById(R.id.recycler_view)).getAdapter();
    }

    private static List<String> titles(NewsDetailAdapter adapter) {
        List<String> out = new ArrayList<>();
        for (Object o : adapter.getData()) {
            // Only Rows items count as titles, so comments mixed into the same list are skipped.
            if (o instanceof Rows) {
                out.add(((Rows) o).getTitle());
            }
        }
        return out;
    }

    private static List<String> commentTexts(List<?> items) {
        List<String> out = new ArrayList<>();
        for (Object o : items) {
            // NewComents.Rows is a different class from the feed Rows, which keeps comments and
            // recommended items apart.
            if (o instanceof NewComents.Rows) {
                out.add(((NewComents.Rows) o).getCommentContent());
            }
        }
        return out;
    }

    private String media(String name) {
        // Built from the server's port, so it matches the media URLs that server hands out in its
        // responses.
        return "http://127.0.0.1:" + server.port() + "/media/" + name;
    }

    private static String text(Object in, int id) {
        // Any argument that is neither View nor Activity throws ClassCastException.
        View v = in instanceof View ? ((View) in).findViewById(id) : ((Activity) in).findViewById(id);
        assertNotNull(v);
        // String.valueOf turns the CharSequence into a String so equals comparisons work.
        return String.valueOf(((TextView) v).getText());
    }
}
