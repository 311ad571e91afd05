/*
 * Robolectric tests of phone and SMS-code login against StandInServer. The first test walks the
 * whole path. The user centre opens LoginActivity for a result, a code is requested and read from
 * the server, and a wrong code is refused. The right code then logs in to the app, JPush and
 * JMessage, the result closes the user centre, and logging out from settings clears that state.
 * The second test checks that the login screen validates phone and code on the device and sends
 * nothing when they are wrong.
 */
package com.galmera.dailynews.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.galmera.dailynews.R;
import com.galmera.dailynews.Waits;
import com.galmera.dailynews.service.UpdateService;
import com.galmera.dailynews.setting.SettingActivity;
import com.galmera.dailynews.standin.StandInServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;

/** Log in with phone + SMS code from the personal centre, then log out from the settings. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Shared by both tests; the second test asserts that no code was ever issued for this number.
     */
    private static final String PHONE = "13912340024";

    @Test
    public void smsCodeLoginFromUserCenterThenLogoutFromSettings() {
        StandInServer server = StandInServer.start();
        server.reset();
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        // While logged out, the user centre starts LoginActivity for a result at once.
        ShadowActivity.IntentForResult toLogin = shadowOf(center).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), toLogin.intent.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin.intent).setup().get();
        ((EditText) login.findViewById(R.id.edit_phone)).setText(PHONE);
        TextView sendSms = login.findViewById(R.id.send_sms);
        sendSms.performClick();
        // The request is asynchronous, so the wait needs both a code on the server and the send
        // button's countdown text.
        assertTrue(Waits.until(() -> server.lastSmsCode(PHONE) != null && sendSms.getText().toString().startsWith("重新发送")));
        String code = server.lastSmsCode(PHONE);

        // a wrong code is refused: the server's message, still logged out, still on the login screen
        EditText smsCode = login.findViewById(R.id.edit_sms_code);
        // Any code other than the issued one is wrong; this picks whichever of two fixed values
        // differs from it.
        smsCode.setText(code.equals("0000") ? "1111" : "0000");
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(Waits.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(LoginKeyUtil.isLogin());
        assertFalse(login.isFinishing());

        smsCode.setText(code);
        login.findViewById(R.id.btn_login).performClick();
        // signed in to the IM service too (its accounts live as long as the JVM)
        assertTrue(Waits.until(() -> login.isFinishing() && JMessageClient.getMyInfo() != null
                && JMessageClient.getMyInfo().getUserName().equals(LoginKeyUtil.getBizUserId().replace("-", ""))));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The last user entry whose mobile matches is taken as the logged-in user; its id and
        // token must equal the stored login.
        JsonObject user = null;
        for (JsonObject u : server.data("users")) {
            user = u.has("mobile") && PHONE.equals(u.get("mobile").getAsString()) ? u : user;
        }
        assertEquals(user.get("id").getAsString(), LoginKeyUtil.getBizUserId());
        assertEquals(user.get("token").getAsString(), LoginKeyUtil.getLoginToken());
        // The JPush alias uses the same hyphen-free id.
        assertEquals(LoginKeyUtil.getBizUserId().replace("-", ""), JPushInterface.getAlias());
        assertEquals(LoginKeyUtil.getBizUserId(), JMessageClient.getMyInfo().getExtra("userid"));

        // the login result goes back to the personal centre, which closes
        shadowOf(center).receiveResult(toLogin.intent, Activity.RESULT_OK, null);
        assertTrue(center.isFinishing());

        // the settings screen binds the update service, as the device would serve it
        UpdateService update = Robolectric.buildService(UpdateService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(center, UpdateService.class), update.onBind(null));
        // With flag false, settings opens without a pending update.
        Intent settings = new Intent(center, SettingActivity.class).putExtra("flag", false);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, settings).setup().get();
        View logout = setting.findViewById(R.id.more_logout);
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("退出确认", confirm.getTitleView().getText().toString());
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        Waits.until(() -> true);
        // Log-out leaves an empty token, no JPush alias and a finished settings screen.
        assertFalse(LoginKeyUtil.isLogin());
        assertEquals("", LoginKeyUtil.getLoginToken());
        assertNull(JPushInterface.getAlias());
        assertTrue(setting.isFinishing());
    }

    @Test
    public void phoneAndCodeAreCheckedBeforeAnythingIsSent() {
        StandInServer server = StandInServer.start();
        server.reset();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = login.findViewById(R.id.edit_phone);
        EditText smsCode = login.findViewById(R.id.edit_sms_code);
        View send = login.findViewById(R.id.send_sms);
        View ok = login.findViewById(R.id.btn_login);

        // The checks run in order, phone first: an empty phone, then a phone of the wrong length
        // (ten digits here), then on login an empty code, then a code of the wrong length (five
        // digits).
        send.performClick();
        assertEquals("请输入电话号码", ShadowToast.getTextOfLatestToast());
        phone.setText("1391234002");
        send.performClick();
        assertEquals("电话号码长度有误", ShadowToast.getTextOfLatestToast());
        phone.setText(PHONE);
        ok.performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        smsCode.setText("12345");
        ok.performClick();
        assertEquals("验证码长度有误", ShadowToast.getTextOfLatestToast());
        Waits.until(() -> true);
        // After the refused input, the send button is still shown, login is still clickable, no
        // code was issued and the user is still logged out.
        assertEquals(View.VISIBLE, send.getVisibility());
        assertTrue(ok.isClickable());
        assertNull("no code was asked for", server.lastSmsCode(PHONE));
        assertFalse(LoginKeyUtil.isLogin());
        assertFalse(login.isFinishing());
    }
}
