/*
 * Covers entering an invitation code, the invitation list, the promotion page and its share
 * dialog, and the feedback screen with its replies. Each test resets the server and logs in a
 * phone number through TestUser. server.data(name) reads back the JsonObject records the server
 * kept, so tests check both what the screen shows and what was stored. Toasts raised on the spot
 * are asserted at once; those that follow a server answer are polled with Waits.until.
 */
package com.galmera.dailynews.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galmera.dailynews.R;
import com.galmera.dailynews.TestUser;
import com.galmera.dailynews.Waits;
import com.galmera.dailynews.adapter.DirectMsgViewAdapter;
import com.galmera.dailynews.feedback.FeedbackActivity;
import com.galmera.dailynews.invite.InviteCodeActivity;
import com.galmera.dailynews.invite.InviteDetailActivity;
import com.galmera.dailynews.message.DirectMessageBean;
import com.galmera.dailynews.spread.SpreadActivity;
import com.galmera.dailynews.standin.StandInServer;
import com.galmera.dailynews.usercenter.UserCenterActivity;
import com.google.gson.JsonObject;
import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Invitation code, invitations and the promotion page; feedback and its replies. */
@RunWith(RobolectricTestRunner.class)
public class InviteFeedbackTest {

    /**
     * Only the latest toast is compared, so a check must follow the action that raised it; with no
     * toast yet the result is false.
     */
    private static boolean toast(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void inviteCodeIsCheckedByTheServerAndKeptWhenRight() {
        StandInServer server = StandInServer.start();
        server.reset();
        TestUser.login("13800000003");
        InviteCodeActivity invite = Robolectric.buildActivity(InviteCodeActivity.class).setup().get();
        EditText code = invite.findViewById(R.id.et_code);
        // An empty code is refused before any request: the toast is already there without waiting.
        invite.findViewById(R.id.rl_code).performClick();
        assertTrue(toast("请输入邀请码"));
        code.setText("XX9999");
        invite.findViewById(R.id.rl_code).performClick();
        // A wrong code keeps the screen open and stores nothing on the server.
        assertTrue(Waits.until(() -> toast("邀请码错误")));
        assertFalse(invite.isFinishing());
        assertTrue(server.data("invites").isEmpty());

        code.setText("RM0001");
        invite.findViewById(R.id.rl_code).performClick();
        // A right code finishes the screen, and the server keeps exactly one record carrying that
        // code.
        assertTrue(Waits.until(invite::isFinishing));
        List<JsonObject> kept = server.data("invites");
        assertEquals(1, kept.size());
        assertEquals("RM0001", kept.get(0).get("code").getAsString());

        // 我的邀请: loads its list; pulling up at the end says everything is loaded
        InviteDetailActivity detail = Robolectric.buildActivity(InviteDetailActivity.class).setup().get();
        PullToRefreshRecyclerView list = detail.findViewById(R.id.recycle_view);
        assertTrue(Waits.until(() -> list.getRefreshableView().getAdapter().getItemCount() > 0));
        // Call the pull-up handler directly, as the gesture would; the first page already holds
        // everything, so it answers with the all-loaded toast.
        detail.onPullUpToRefresh(list);
        assertTrue(toast("已加载全部内容"));
    }

    @Test
    public void spreadShowsTheInvitationLinkAndSharesIt() {
        StandInServer server = StandInServer.start();
        server.reset();
        TestUser.login("13800000003");
        SpreadActivity spread = Robolectric.buildActivity(SpreadActivity.class).setup().get();
        TextView site = spread.findViewById(R.id.txt_site);
        // The link is built from the server's port and the invitation code of the user who is
        // logged in.
        String link = "http://127.0.0.1:" + server.port() + "/page/guide?code=RM0003";
        assertTrue(Waits.until(() -> link.contentEquals(site.getText())));
        spread.findViewById(R.id.btn_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_wx).performClick();
        // The last entry of ShareAction.SHARES is the share just started from the dialog.
        ShareAction share = ShareAction.SHARES.get(ShareAction.SHARES.size() - 1);
        assertEquals(link, share.getMedia().toUrl());
        // The success toast names the platform of that share.
        assertTrue(Waits.until(() -> toast(share.getPlatform() + "分享成功啦")));

        // another user gets a link with their own invitation code
        TestUser.login("13800000002");
        // After logging in as another user, a new screen shows that user's code in place of the
        // first one.
        TextView other = Robolectric.buildActivity(SpreadActivity.class).setup().get().findViewById(R.id.txt_site);
        assertTrue(Waits.until(() -> link.replace("RM0003", "RM0002").contentEquals(other.getText())));
    }

    @Test
    public void feedbackNeedsLoginThenShowsRepliesAndSends() {
        StandInServer server = StandInServer.start();
        server.reset();
        // Without a login, the screen starts UserCenterActivity and shows a toast.
        FeedbackActivity guest = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        assertEquals(UserCenterActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
        assertTrue(toast("亲，请先登录哟~"));

        String me = TestUser.login("13800000003");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        DirectMsgViewAdapter adapter = (DirectMsgViewAdapter) ((RecyclerView) feedback.findViewById(R.id.listview)).getAdapter();
        // Two stored messages load: the user's own first, marked as not from the other side, then
        // the reply, marked as from it.
        assertTrue(Waits.until(() -> adapter.getData().size() == 2));
        DirectMessageBean reply = (DirectMessageBean) adapter.getData().get(1);
        assertEquals("已在计划中，敬请期待", reply.getRemarks());
        assertTrue(reply.isComMeg());
        assertFalse(((DirectMessageBean) adapter.getData().get(0)).isComMeg());

        // An empty message is refused with a toast.
        feedback.findViewById(R.id.btn_release).performClick();
        assertTrue(toast("写点吧！"));
        EditText info = feedback.findViewById(R.id.info);
        info.setText("希望增加夜间模式");
        feedback.findViewById(R.id.btn_release).performClick();
        assertTrue(Waits.until(() -> toast("感谢您的反馈")));
        // The sent message is appended to the list at once and the box is cleared.
        assertEquals(3, adapter.getData().size());
        assertEquals("", info.getText().toString());
        List<JsonObject> kept = server.data("feedback");
        // The newest record kept by the server is the one just sent, tied to the id returned by
        // login.
        JsonObject sent = kept.get(kept.size() - 1);
        assertEquals(me, sent.get("userId").getAsString());
        assertEquals("希望增加夜间模式", sent.get("content").getAsString());

        // A fresh screen reloads all three messages from the server, with the sent one last.
        FeedbackActivity again = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        DirectMsgViewAdapter read = (DirectMsgViewAdapter) ((RecyclerView) again.findViewById(R.id.listview)).getAdapter();
        assertTrue(Waits.until(() -> read.getData().size() == 3));
        assertEquals("希望增加夜间模式", ((DirectMessageBean) read.getData().get(2)).getRemarks());
    }
}
