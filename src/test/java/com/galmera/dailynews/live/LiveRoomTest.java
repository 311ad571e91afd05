/*
 * Covers the picture/text and video live rooms, the full-screen live page and the TV column, using
 * StandInServer for HTTP data and the JMessage chat-room client for chat. Each test first runs
 * loginWithFriend, which resets the server, logs u2 into the app and the IM, and registers u3 as
 * the other member. The room tests get their launch intent by calling a UiNavigateUtil start
 * method on a bare host through opened, then build the screen from it. Lists are read with the
 * recursive texts helper. The other member's lines are injected with Conversation.receive, and
 * writes from another device go to the server through post.
 */
package com.galmera.dailynews.live;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.widget.BottomLayout;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galmera.dailynews.MainActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.TestUser;
import com.galmera.dailynews.Waits;
import com.galmera.dailynews.standin.StandInServer;
import com.galmera.dailynews.video.LiveFragment;
import com.galmera.dailynews.video.ScrollingPicLiveActivity;
import com.galmera.dailynews.video.VideoLiveActivity;
import com.galmera.dailynews.video.VideoLiveFullActivity;
import com.google.gson.JsonObject;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.RegisterOptionalUserInfo;
import master.flame.danmaku.ui.widget.DanmakuView;

/** Live rooms (picture/text and video), the live video pages and the TV/radio column, with their chats. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class LiveRoomTest {

    @Test
    public void picLiveRoomShowsArticlesAndChatAndGetsAnotherMembersMessage() throws IOException {
        UserInfo other = loginWithFriend();
        // loginWithFriend has already started and reset the server; start is called again here,
        // without reset, to get the server for its port and data.
        StandInServer server = StandInServer.start();
        // the feed row n6 (liveType 1), as BizListFragment hands it over
        Intent intent = opened(host -> UiNavigateUtil.startScrollingPicLiveActivity(host, "n6", "图文直播：全市防汛演练",
                "http://127.0.0.1:" + server.port() + "/img/n6.png", 1, "10001", "10002", 1));
        // The controller is kept so the activity can be taken through pause, stop and destroy at
        // the end.
        ActivityController<ScrollingPicLiveActivity> controller = Robolectric.buildActivity(ScrollingPicLiveActivity.class, intent).setup();
        ScrollingPicLiveActivity room = controller.get();
        TabLayout tabs = room.findViewById(R.id.tab_layout);
        // Three tabs, whose pages page() finds by their one-based number.
        assertEquals(3, tabs.getTabCount());
        assertEquals("图文直播：全市防汛演练", text(room.findViewById(R.id.text_title)));

        // 直播间: the live articles of n6 (the second one's text is HTML: no tag shows)
        assertTrue(Waits.until(() -> texts(page(room, 0)).containsAll(List.of("九点整，演练正式开始。", "沿河居民有序转移。"))));
        // The remark and the conversation for room 10001, the room id given in the start call,
        // arrive separately, so both are polled together.
        assertTrue(Waits.until(() -> text(room.findViewById(R.id.txt_remark)).equals("应急管理局联合多部门开展演练")
                && JMessageClient.getChatRoomConversation(10001) != null));

        // 聊天室: the comments so far, then my chat line
        tabs.getTabAt(1).select();
        // Selecting the tab brings up page 1, whose list is then polled for the comment already
        // stored.
        assertTrue(Waits.until(() -> texts(page(room, 1)).contains("演练很专业")));
        room.findViewById(R.id.layout_comment).performClick();
        send("大家注意安全");
        // Two comments for n6 are the one stored before plus this send.
        assertTrue(Waits.until(() -> comments(server, "n6").size() == 2));
        JsonObject mine = comments(server, "n6").get(1);
        assertEquals("大家注意安全", mine.get("commentContent").getAsString());
        // The comment is stored under u2, the user loginWithFriend logs in.
        assertEquals("u2", mine.get("userId").getAsString());
        assertTrue(texts(page(room, 1)).contains("大家注意安全"));
        // a pull down loads the room's comments again from the first page
        PullToRefreshRecyclerView chatList = page(room, 1).findViewById(R.id.recycle_view);
        // A synthetic drag on the chat list: down at the centre, a 40-pixel move, a 320-pixel
        // move, then up, each event 50 ms after the last.
        long t = SystemClock.uptimeMillis();
        float x = chatList.getWidth() / 2f, y = chatList.getHeight() / 2f;
        float[] ys = {y, y + 40, y + 320, y + 320};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + 50 * i, actions[i], x, ys[i], 0);
            chatList.dispatchTouchEvent(e);
            e.recycle();
        }
        // Right after release the list is refreshing, and the wait then sees the reload end.
        assertTrue(chatList.isRefreshing());
        assertTrue(Waits.until(() -> !chatList.isRefreshing()));
        assertTrue(texts(page(room, 1)).containsAll(List.of("演练很专业", "大家注意安全")));
        // the line is sent to the room, in the form the room reads another member's line
        Conversation chat = JMessageClient.getChatRoomConversation(10001);
        // The latest message's text is passed through the room's jsonToString, which must yield
        // the typed line.
        assertEquals("大家注意安全", room.jsonToString(((TextContent) chat.getLatestMessage().getContent()).getText()));
        assertEquals(MessageStatus.send_success, chat.getLatestMessage().getStatus());

        // another member writes from their device: the server keeps it, the room delivers it
        post(server, "/a/appLive/save/comment", "coreContentId=n6&commentUserId=u3&commentContent=" + URLEncoder.encode("水位已经退了", UTF_8));
        // The danmaku view is the first DanmakuView directly under ll_head; its visible count is
        // taken before the incoming line so it can be compared after.
        DanmakuView danmaku = child(room.findViewById(R.id.ll_head), DanmakuView.class);
        int shown = danmaku.getCurrentVisibleDanmakus().size();
        // The incoming line uses the same JSON form, with the text in a content field.
        chat.receive(other, new TextContent("{\"content\":\"水位已经退了\"}"));
        // Both the line and the sender's nickname from the registered IM account must appear.
        assertTrue(Waits.until(() -> texts(page(room, 1)).containsAll(List.of("水位已经退了", "李芳"))));
        // Exactly one more danmaku is visible for the received line.
        assertEquals(shown + 1, danmaku.getCurrentVisibleDanmakus().size());
        controller.pause().stop().destroy();
    }

    @Test
    public void videoLivePageShowsProgrammesAndChats() {
        UserInfo other = loginWithFriend();
        StandInServer server = StandInServer.start();
        // Only the item id is passed here, yet the test still waits below for room 10001 to be
        // joined.
        Intent intent = opened(host -> UiNavigateUtil.startVideoLiveActivity(host, "n6"));
        ActivityController<VideoLiveActivity> controller = Robolectric.buildActivity(VideoLiveActivity.class, intent).setup();
        VideoLiveActivity live = controller.get();
        GSYBaseVideoPlayer video = live.findViewById(R.id.video_player);

        // 节目: the live articles; the stream plays and the chat room is entered
        assertTrue(Waits.until(() -> texts(live.findViewById(R.id.recycle_program_hour)).contains("九点整，演练正式开始。")
                && JMessageClient.getChatRoomConversation(10001) != null));
        assertEquals("应急管理局联合多部门开展演练", text(live.findViewById(R.id.txt_remark)));
        // mUrl is a private field of the player, read by reflection to check the stream address
        // served by the server.
        assertEquals("http://127.0.0.1:" + server.port() + "/media/live2.m3u8", ReflectionHelpers.getField(video, "mUrl"));

        // 互动: my line goes to the room, another member's line arrives
        live.findViewById(R.id.text_hudong_frag).performClick();
        live.findViewById(R.id.layout_comment).performClick();
        send("直播画面很清楚");
        Conversation chat = JMessageClient.getChatRoomConversation(10001);
        // Unlike the picture room, the sent text here is the typed line itself, not JSON.
        assertEquals("直播画面很清楚", ((TextContent) chat.getLatestMessage().getContent()).getText());
        assertEquals(MessageStatus.send_success, chat.getLatestMessage().getStatus());
        // A plain-text line is received, in the same form this page sends.
        chat.receive(other, new TextContent("看到了"));
        assertTrue(Waits.until(() -> texts(live.findViewById(R.id.recycle_program_comment)).contains("看到了")));
        assertTrue(texts(live.findViewById(R.id.recycle_program_comment)).containsAll(List.of("直播画面很清楚", "李芳")));
        controller.pause().stop().destroy();
    }

    @Test
    public void fullScreenLiveChatsAndAnEndedLiveSaysSo() {
        UserInfo other = loginWithFriend();
        StandInServer server = StandInServer.start();
        Intent intent = opened(host -> UiNavigateUtil.startFullVideoLiveActivity(host, "n6", 1));
        ActivityController<VideoLiveFullActivity> controller = Robolectric.buildActivity(VideoLiveFullActivity.class, intent).setup();
        VideoLiveFullActivity full = controller.get();
        assertTrue(Waits.until(() -> text(full.findViewById(R.id.live_title)).equals("图文直播：全市防汛演练")
                && JMessageClient.getChatRoomConversation(10001) != null));
        // Only the suffix is checked, since the popularity number depends on the data.
        assertTrue(text(full.findViewById(R.id.text_source)).endsWith("人气"));

        full.findViewById(R.id.layout_comment).performClick();
        // An empty line is refused with a toast, and the box stays open, which the next send
        // checks.
        send("");
        assertEquals("说点什么呢？", ShadowToast.getTextOfLatestToast());
        send("现场注意安全");
        Conversation chat = JMessageClient.getChatRoomConversation(10001);
        assertEquals("现场注意安全", ((TextContent) chat.getLatestMessage().getContent()).getText());
        chat.receive(other, new TextContent("收到"));
        View list = full.findViewById(R.id.recyclerview_comments);
        assertTrue(Waits.until(() -> texts(list).contains("收到")));
        assertTrue(texts(list).containsAll(List.of("现场注意安全", "李芳")));
        controller.pause().stop().destroy();

        // a live that has ended: the page says so and closes on 确定
        VideoLiveFullActivity ended = Robolectric.buildActivity(VideoLiveFullActivity.class,
                opened(host -> UiNavigateUtil.startFullVideoLiveActivity(host, "n6e", 1))).setup().get();
        // Item n6e is a live that has ended; the alert comes after loading, so the latest dialog
        // is polled until it is a showing AlertDialog.
        assertTrue(Waits.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()));
        AlertDialog over = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("抱歉，直播已结束！", text(over.findViewById(android.R.id.message)));
        // The positive button closes the page.
        over.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(Waits.until(ended::isFinishing));
    }

    @Test
    public void tvColumnShowsTodaysProgrammesPlaysAndChatsWithDanmaku() {
        UserInfo other = loginWithFriend();
        StandInServer server = StandInServer.start();
        // The TV column is reached from the main screen instead of through a start call.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        BottomLayout bottom = main.findViewById(R.id.bottom_menu);
        // The bottom menu's tabs load asynchronously; once all five exist, the one at index 2 is
        // tapped.
        assertTrue(Waits.until(() -> bottom.getmTabs().size() == 5));
        bottom.getTabView(2).performClick();
        // program returns null until the VideoProgramFragment for column c-tv has a view, so it is
        // polled.
        assertTrue(Waits.until(() -> program(main, "c-tv") != null));
        ((TabLayout) program(main, "c-tv").getParentFragment().getView().findViewById(R.id.tab_layout)).getTabAt(0).select();
        View tv = program(main, "c-tv").getView();
        GSYBaseVideoPlayer video = tv.findViewById(R.id.video_player);

        // The programme list, the popularity text and room 20001 each arrive separately, so they
        // are polled together.
        assertTrue(Waits.until(() -> texts(tv.findViewById(R.id.recycle_program_hour)).containsAll(List.of("早间新闻", "午间新闻", "本地新闻联播"))
                && text(tv.findViewById(R.id.txt_renqi)).equals("人气1.28万")
                && JMessageClient.getChatRoomConversation(20001) != null));
        // The programme times are listed too, such as 19:00.
        assertTrue(texts(tv.findViewById(R.id.recycle_program_hour)).contains("19:00"));
        assertEquals("http://127.0.0.1:" + server.port() + "/media/tv.m3u8", ReflectionHelpers.getField(video, "mUrl"));
        // The player must be in a playing state after the stream address is set.
        assertTrue(video.isInPlayingState());

        // 互动: my line goes to the room and floats over the picture; another member's line arrives
        DanmakuView danmaku = child(video, DanmakuView.class);
        tv.findViewById(R.id.text_hudong_frag).performClick();
        tv.findViewById(R.id.layout_comment).performClick();
        send("今晚的节目真好看");
        View list = tv.findViewById(R.id.recycle_program_comment);
        assertTrue(Waits.until(() -> texts(list).contains("今晚的节目真好看")));
        Conversation chat = JMessageClient.getChatRoomConversation(20001);
        assertEquals("今晚的节目真好看", ((TextContent) chat.getLatestMessage().getContent()).getText());
        // The line sent from this device floats over the picture as one visible danmaku.
        assertEquals(1, danmaku.getCurrentVisibleDanmakus().size());
        // The line is also stored on the server as a programme comment, with its text in remarks
        // and the sender in userId.
        assertTrue(Waits.until(() -> server.data("programmeComments").size() == 1));
        assertEquals("今晚的节目真好看", server.data("programmeComments").get(0).get("remarks").getAsString());
        assertEquals("u2", server.data("programmeComments").get(0).get("userId").getAsString());
        chat.receive(other, new TextContent("同感"));
        assertTrue(Waits.until(() -> texts(list).containsAll(List.of("同感", "李芳"))));
        // a news push reaches the programme page, which has no new-content banner
        JPushInterface.deliverMessage(main, "新闻更新", "新闻更新", "{\"msgType\":\"NEWS\",\"msgSubType\":\"CONTENT_PUBLISH\"}");
        // The push goes to the main activity and must bring up the img_noty view.
        assertTrue(Waits.until(() -> main.findViewById(R.id.img_noty).getVisibility() == View.VISIBLE));
    }

    // ---- helpers ----

    /** A reset stand-in, 张晓明 (u2) logged in to the app and the IM as LoginActivity leaves it; 李芳's IM account. */
    static UserInfo loginWithFriend() {
        // The server is reset before anyone logs in.
        StandInServer.start().reset();
        String me = TestUser.login("13800000002");
        // u2 gets its IM account with its nickname before the IM client logs in with the same name
        // and password.
        imAccount(me, "张晓明");
        JMessageClient.login(me, me, null);
        // The friend is registered but never logged in; its UserInfo is the sender that receive()
        // is given.
        return imAccount("u3", "李芳");
    }

    private static Fragment program(MainActivity main, String columnId) {
        // Searches the child fragments of each added top-level fragment; tabs not yet added are
        // skipped, so null means keep waiting.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            for (Fragment f : tab.isAdded() ? tab.getChildFragmentManager().getFragments() : List.<Fragment>of()) {
                // The column id is read from the param2 argument, and a matching fragment without
                // a view is passed over.
                if (f instanceof VideoProgramFragment && columnId.equals(f.getArguments().getString("param2")) && f.getView() != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The IM account LoginActivity registers at login (user name and password = biz user id without "-"). */
    static UserInfo imAccount(String userId, String nickname) {
        RegisterOptionalUserInfo info = new RegisterOptionalUserInfo();
        info.setNickname(nickname);
        Map<String, String> extras = new HashMap<>();
        extras.put("userid", userId);
        info.setExtras(extras);
        // Dashes are removed, so u2 stays u2 while an id containing "-" becomes one without it.
        String name = userId.replace("-", "");
        JMessageClient.register(name, name, info, null);
        // The registered account is read back so callers hold its UserInfo.
        return JMessageClient.getUserInfo(name, null);
    }

    /** The Intent a screen starts when the user taps (run on a plain host activity). */
    static Intent opened(Consumer<FragmentActivity> tap) {
        // A bare FragmentActivity hosts the call, so only the start method itself runs.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        tap.accept(host);
        // The started intent is recorded, not run, and the assertion fails the test if the tap
        // started nothing.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    /** The view of the live room's page i (直播间, 聊天室, 活动区). */
    private static View page(FragmentActivity room, int i) {
        for (Fragment f : room.getSupportFragmentManager().getFragments()) {
            // Pages are told apart by param2 holding the one-based page number, so page 0 has "1".
            if (f instanceof LiveFragment && f.getView() != null
                    && String.valueOf(i + 1).equals(f.getArguments().getString("param2"))) {
                return f.getView();
            }
        }
        return null;
    }

    /** Types into the open comment box and taps 发布. */
    private static void send(String text) {
        Dialog box = ShadowDialog.getLatestDialog();
        assertTrue(box.isShowing());
        ((EditText) box.findViewById(R.id.edit_text)).setText(text);
        box.findViewById(R.id.btn_release).performClick();
    }

    private static List<JsonObject> comments(StandInServer server, String contentId) {
        return server.data("comments").stream().filter(c -> contentId.equals(c.get("coreContentId").getAsString())).collect(Collectors.toList());
    }

    /** A form write of another user's device, straight to the stand-in. */
    private static void post(StandInServer server, String path, String form) throws IOException {
        // NO_PROXY sends the request straight to the local port.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + path).openConnection(Proxy.NO_PROXY);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.getBytes(UTF_8));
        // Reading the response code completes the request, and anything but 200 fails the test.
        assertEquals(200, c.getResponseCode());
    }

    static String text(View v) {
        // String.valueOf turns a null text into "null" instead of throwing.
        return String.valueOf(((TextView) v).getText());
    }

    /** The texts of the shown TextViews under a view (trimmed: an HTML paragraph ends in line breaks). */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Hidden or absent views add nothing, so a page that is not shown yields an empty list.
        if (view == null || !view.isShown()) {
            return out;
        }
        if (view instanceof TextView) {
            out.add(text(view).trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * Only direct children are checked, not deeper levels, and finding none fails the test.
     */
    private static <T> T child(ViewGroup parent, Class<T> type) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (type.isInstance(parent.getChildAt(i))) {
                return type.cast(parent.getChildAt(i));
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
