/*
 * Robolectric tests that drive the app's messaging screens through their views and check what each
 * one shows. Each test either resets StandInServer or calls loginWithFriend, then builds a screen
 * from an Intent, acts on it, and polls with Waits.until, because conversations, lists and pushes
 * appear asynchronously. Chat messages are injected through the JMessageClient conversation API,
 * and pushes through JPushInterface.deliverMessage and the preference list under "pushmsg". The
 * push helper builds that stored form, and row finds a list child by its visible text so a test
 * can tap it or read its markers.
 */
package com.galmera.dailynews.live;

import static com.galmera.dailynews.live.LiveRoomTest.imAccount;
import static com.galmera.dailynews.live.LiveRoomTest.loginWithFriend;
import static com.galmera.dailynews.live.LiveRoomTest.opened;
import static com.galmera.dailynews.live.LiveRoomTest.text;
import static com.galmera.dailynews.live.LiveRoomTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.widget.BottomLayout;
import com.galmera.dailynews.MainActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.TestUser;
import com.galmera.dailynews.Waits;
import com.galmera.dailynews.author.AuthorHomeActivity;
import com.galmera.dailynews.content.NewDetailActivity;
import com.galmera.dailynews.listener.ListenerManager;
import com.galmera.dailynews.message.MessageListActivity;
import com.galmera.dailynews.message.MsgChatActivity;
import com.galmera.dailynews.standin.StandInServer;
import com.galmera.dailynews.ui.ydmain.DirectMsgActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.UserInfo;

/** Private chat and the conversation list; pushes through the app's receiver: the inbox, the emergency dialog, the notice dot. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class MessagesTest {

    @Test
    public void privateChatSendsAndReceivesAndTheConversationIsListed() {
        // friend is the UserInfo that later acts as the sender of the picture and the reply
        // received in this chat.
        UserInfo friend = loginWithFriend();
        // 私信 on 李芳's author page
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MsgChatActivity.class).putExtra("privite", true).putExtra("name", "李芳")
                .putExtra("friendName", "李芳").putExtra("friendId", "u3").putExtra("friendPhoto", "");
        // The controller is kept, not just the activity, so the chat can be destroyed before the
        // conversation list is opened.
        ActivityController<MsgChatActivity> controller = Robolectric.buildActivity(MsgChatActivity.class, intent).setup();
        MsgChatActivity chat = controller.get();
        View list = chat.findViewById(R.id.listview);
        assertEquals("李芳", text(chat.findViewById(R.id.text_title)));
        // The greeting line is loaded after setup returns, so the test waits for it instead of
        // asserting at once.
        assertTrue(Waits.until(() -> texts(list).contains("现在我们可以开始聊天了")));

        // This first click happens with the input still empty, so it may only toast and must not
        // send anything.
        chat.findViewById(R.id.btn_release).performClick();
        assertEquals("写点吧！", ShadowToast.getTextOfLatestToast());
        ((EditText) chat.findViewById(R.id.info)).setText("周末一起去看花展吗");
        chat.findViewById(R.id.btn_release).performClick();
        assertTrue(Waits.until(() -> texts(list).contains("周末一起去看花展吗")));
        // A sent line clears the input. The failed send in the next test leaves it filled, which
        // is how the two outcomes differ on screen.
        assertEquals("", ((EditText) chat.findViewById(R.id.info)).getText().toString());

        // 李芳 sends a picture, which the chat leaves out, and answers
        Conversation mine = JMessageClient.getSingleConversation("u3", null);
        // An anonymous MessageContent subclass, neither text nor any other known content, is the
        // picture. Waiting for the text reply after it shows the chat kept working past it.
        mine.receive(friend, new MessageContent() {
        });
        mine.receive(friend, new TextContent("好呀，几点？"));
        assertTrue(Waits.until(() -> texts(list).contains("好呀，几点？")));
        // Closing this chat first means the chat checked below is a new instance, built only from
        // the Intent the list starts.
        controller.pause().stop().destroy();

        // 私信 list: the conversation with 李芳 and its last line; a tap opens the chat again
        DirectMsgActivity direct = Robolectric.buildActivity(DirectMsgActivity.class,
                opened(UiNavigateUtil::startDirectMsgActivity)).setup().get();
        View rows = direct.findViewById(R.id.recycler_view);
        assertTrue(Waits.until(() -> texts(rows).containsAll(List.of("李芳", "好呀，几点？"))));
        // The tap starts the chat through an Intent rather than showing it, so the test reads that
        // Intent from the shadow and builds the screen itself.
        row(rows, "李芳").performClick();
        Intent again = shadowOf(direct).getNextStartedActivity();
        assertEquals("u3", again.getStringExtra("friendId"));
        MsgChatActivity reopened = Robolectric.buildActivity(MsgChatActivity.class, again).setup().get();
        // The new screen must reload both sides of the exchange, my line and her reply, from the
        // stored conversation.
        assertTrue(Waits.until(() -> texts(reopened.findViewById(R.id.listview))
                .containsAll(List.of("周末一起去看花展吗", "好呀，几点？"))));

        // 李芳's side holds my line
        JMessageClient.login("u3", "u3", null);
        Conversation hers = JMessageClient.getSingleConversation("u2", null);
        // Index 0 is my line, since she received it before she sent her answer.
        assertEquals("周末一起去看花展吗", ((TextContent) hers.getAllMessage().get(0).getContent()).getText());
    }

    @Test
    public void aLineToSomeoneWithoutAChatAccountIsMarkedFailed() {
        StandInServer.start().reset();
        imAccount(TestUser.login("13800000003"), "李芳");
        JMessageClient.login("u3", "u3", null);
        // The friendId names no chat account, so the send below can only fail.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MsgChatActivity.class).putExtra("friendName", "无此人").putExtra("friendId", "nobody9");
        MsgChatActivity chat = Robolectric.buildActivity(MsgChatActivity.class, intent).setup().get();
        ((EditText) chat.findViewById(R.id.info)).setText("在吗");
        chat.findViewById(R.id.btn_release).performClick();
        View list = chat.findViewById(R.id.listview);
        assertTrue(Waits.until(() -> texts(list).contains("在吗")));
        // Unlike a successful send, the text stays in the input after a failure.
        assertEquals("在吗", ((EditText) chat.findViewById(R.id.info)).getText().toString());
        // The line is still listed, and its row shows the failure icon instead of being dropped.
        assertTrue(row(list, "在吗").findViewById(R.id.img_fail).isShown());
    }

    @Test
    public void pushInboxListsReloadsOnABroadcastAndRoutesATap() {
        StandInServer.start().reset();
        // Two pushes stored before the inbox opens. The list must read them from preferences, not
        // only from live deliveries.
        PreferenceHelper.setList("pushmsg", List.of(
                push("张晓明评论了你", "2024-05-10 09:30:00", "{\"id\":\"n1\",\"columnId\":\"c-news\",\"msgType\":\"CHAT\",\"msgSubType\":\"COMMENT\"}"),
                push("李芳给你发了私信", "2024-05-10 10:00:00", "{\"userId\":\"u3\",\"userName\":\"李芳\",\"msgType\":\"CHAT\",\"msgSubType\":\"PRIVATE\"}")));
        MessageListActivity inbox = Robolectric.buildActivity(MessageListActivity.class,
                opened(UiNavigateUtil::startMessageListActivity)).setup().get();
        View rows = inbox.findViewById(R.id.recycler_view);
        assertTrue(Waits.until(() -> texts(rows).containsAll(List.of("张晓明评论了你", "李芳给你发了私信"))));
        // A push that has not been tapped shows its unread marker.
        assertTrue(row(rows, "张晓明评论了你").findViewById(R.id.unRead).isShown());

        // a new push: the app's receiver stores it first and tells the inbox
        JPushInterface.deliverMessage(inbox, "李芳关注了你", "",
                "{\"userId\":\"u3\",\"userName\":\"李芳\",\"msgType\":\"CHAT\",\"msgSubType\":\"FOLLOW\"}");
        assertTrue(Waits.until(() -> texts(rows).contains("李芳关注了你")));
        // Index 0 holds the new push, so the receiver puts the newest stored entry first.
        assertTrue(PreferenceHelper.getList("pushmsg").get(0).contains("李芳关注了你"));
        assertTrue(row(rows, "李芳关注了你").findViewById(R.id.unRead).isShown());

        // a private message needs a login
        row(rows, "李芳给你发了私信").performClick();
        assertEquals("亲，请先登录哟~", ShadowToast.getTextOfLatestToast());
        assertEquals("com.galmera.dailynews.usercenter.UserCenterActivity",
                shadowOf(inbox).getNextStartedActivity().getComponent().getClassName());

        // a comment opens the article; tapped pushes stay read after a reload
        row(rows, "张晓明评论了你").performClick();
        Intent detail = shadowOf(inbox).getNextStartedActivity();
        assertEquals(NewDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("n1", detail.getStringExtra("ID"));
        assertEquals("c-news", detail.getStringExtra("FROM"));

        // a follow opens that author's page
        row(rows, "李芳关注了你").performClick();
        Intent author = shadowOf(inbox).getNextStartedActivity();
        assertEquals(AuthorHomeActivity.class.getName(), author.getComponent().getClassName());
        assertEquals("u3", author.getStringExtra("userId"));
        // The action string is spelled as the receiver expects it. The broadcast makes the inbox
        // reload its rows from preferences.
        inbox.sendBroadcast(new Intent("com.ellalin.refersh.msg"));
        // The condition is already true. The call only waits through Waits before the reloaded
        // rows are read.
        Waits.until(() -> true);
        assertFalse(row(rows, "张晓明评论了你").findViewById(R.id.unRead).isShown());
        // The private-message row also counts as read, even though its tap was turned away for
        // lack of a login.
        assertFalse(row(rows, "李芳给你发了私信").findViewById(R.id.unRead).isShown());
    }

    @Test
    public void pushesShowTheNoticeDotTheNewContentBannerAndTheEmergencyDialog() {
        StandInServer.start().reset();
        // as in a fresh process: no listeners of screens that earlier tests left open
        ReflectionHelpers.setStaticField(ListenerManager.class, "instance", ReflectionHelpers.callConstructor(ListenerManager.class));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        BottomLayout bottom = main.findViewById(R.id.bottom_menu);
        View decor = main.getWindow().getDecorView();
        // Five tabs plus a known text from the home page show that the first screen's content has
        // loaded. Until then the decor texts can't be compared.
        assertTrue(Waits.until(() -> bottom.getmTabs().size() == 5 && texts(decor).contains("便民服务指南")));

        View dot = main.findViewById(R.id.img_noty);
        // The portrait is tapped before any push, and the dot must still be hidden afterwards, so
        // the dot seen later comes from the push alone.
        main.findViewById(R.id.image_portrait).performClick();
        assertFalse(dot.isShown());
        assertFalse(texts(decor).contains("您有2条更新"));
        // A NEWS / CONTENT_PUBLISH push must turn on both the dot and the "您有2条更新" banner.
        JPushInterface.deliverMessage(main, "新闻：城区新增三条公交线路", "城区新增三条公交线路",
                "{\"id\":\"n1\",\"columnId\":\"c-news\",\"msgType\":\"NEWS\",\"msgSubType\":\"CONTENT_PUBLISH\"}");
        Waits.until(() -> true);
        assertTrue(dot.isShown());
        assertTrue(texts(decor).contains("您有2条更新"));

        // msgDialog is a private field read by reflection. It stays null until an URGENCY push
        // arrives.
        assertNull(ReflectionHelpers.getField(main, "msgDialog"));
        JPushInterface.deliverMessage(main, "紧急通知", "暴雨红色预警", "{\"msgType\":\"URGENCY\",\"msgSubType\":\"DETAIL\"}");
        Waits.until(() -> true);
        Dialog urgent = ReflectionHelpers.getField(main, "msgDialog");
        assertTrue(urgent.isShowing());
        // The dialog's submit button closes it.
        urgent.findViewById(R.id.btn_submit).performClick();
        assertFalse(urgent.isShowing());
    }

    // ---- helpers ----

    /** A push as the push receiver keeps it under "pushmsg": title, time, and the extras as a JSON string. */
    private static String push(String title, String time, String extras) {
        // JSONObject.quote escapes the extras and wraps them in quotes, so "newid" holds a JSON
        // string, not a nested object. For example, {"id":"n1"} is stored as "{\"id\":\"n1\"}".
        // Title and time are concatenated unescaped, so they must not contain quotes or
        // backslashes.
        return "{\"title\":\"" + title + "\",\"time\":\"" + time + "\",\"newid\":" + JSONObject.quote(extras) + "}";
    }

    /** The shown row of a list that holds the given text. */
    private static View row(View list, String text) {
        // Only direct children are scanned, so for a recycler view these are the rows currently
        // laid out.
        ViewGroup group = (ViewGroup) list;
        for (int i = 0; i < group.getChildCount(); i++) {
            // The first child whose texts include the text wins. With duplicates, later rows are
            // never returned.
            if (texts(group.getChildAt(i)).contains(text)) {
                return group.getChildAt(i);
            }
        }
        // Failing lists every text the list holds, which shows what the list held in place of the
        // row.
        throw new AssertionError("no row " + text + " in " + texts(list));
    }
}
