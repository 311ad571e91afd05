/*
 * Robolectric tests that drive the settings screen and the main screen's update popup against
 * StandInServer, then read the results from views, toasts, dialogs, started intents and the stored
 * login state. Each test resets the server before it builds any activity. Each test calls
 * updateService before it builds SettingActivity, so the activity's bind to UpdateService reaches
 * a real instance. The update test runs in a fixed order: the main screen's popup starts
 * SettingActivity with a download address, SettingActivity starts UpdateService, and the test
 * delivers that start intent to the service by hand. Robolectric only records started services,
 * which is why the delivery is manual.
 */
package com.galmera.dailynews.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.ui.AboutWebActivity;
import com.ellalin.ui.WelcomeActivity;
import com.ellalin.widget.BottomLayout;
import com.galmera.dailynews.App;
import com.galmera.dailynews.MainActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.TestUser;
import com.galmera.dailynews.Waits;
import com.galmera.dailynews.service.UpdateService;
import com.galmera.dailynews.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Settings: font, cache, version check and update, about pages, welcome replay, log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /** Binding UpdateService hands SettingActivity the service's own binder, as the system does. */
    private static ServiceController<UpdateService> updateService() {
        // Registers the created service's binder under UpdateService's component name, so a later
        // bindService for that component connects to this instance. The controller is returned so
        // a test can deliver a start intent to the same service with startCommand.
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<UpdateService> service = Robolectric.buildService(UpdateService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UpdateService.class),
                service.get().onBind(new Intent(app, UpdateService.class)));
        return service;
    }

    /**
     * The cast holds only when the last dialog shown is a MaterialDialog, so callers use it right
     * after the click that opens one.
     */
    private static MaterialDialog latestDialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Waits for the bottom menu to hold five tabs, then for a showing popup. Both wait results are
     * ignored, so after a timeout it still returns popup(), which may be null or a dismissed
     * window; callers assert on exactly that.
     */
    private static PopupWindow waitPopup(MainActivity main) {
        BottomLayout bottom = main.findViewById(R.id.bottom_menu);
        Waits.until(() -> bottom.getmTabs().size() == 5);
        Waits.until(() -> popup() != null && popup().isShowing());
        return popup();
    }

    /**
     * The application shadow keeps the latest popup across all activities of one test, so a later
     * screen can still see an earlier screen's popup.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void updatePopupShowsOnceAndSettingsDownloadsButRefusesAForeignPackage() {
        StandInServer.start().reset();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        PopupWindow pop = waitPopup(main);
        assertNotNull("the server's newer version is offered", pop);
        assertTrue(pop.isShowing());
        View content = pop.getContentView();
        // The description text comes from the newer version entry in the server data.
        assertEquals("修复已知问题", ((TextView) content.findViewById(R.id.update_desc)).getText().toString());
        // Tapping start dismisses the popup and starts SettingActivity with flag true and the APK
        // address the server gave.
        content.findViewById(R.id.update_start).performClick();
        assertFalse(pop.isShowing());
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("flag", false));
        String apk = open.getStringExtra("downloadUri");
        assertTrue(apk, apk.endsWith("/media/app.apk"));
        // The app-wide check flag is false afterwards, and the next part checks that no second
        // popup shows in the same process.
        assertFalse(App.getInstance().isUpdataCheck());

        // once per process: a second main screen asks again but shows no popup
        MainActivity second = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        // The wait for a showing popup times out here, so waitPopup returns the latest recorded
        // popup, which must not be showing.
        waitPopup(second);
        assertFalse(popup().isShowing());

        // Registered before SettingActivity is built so that the activity's bind finds this
        // service.
        ServiceController<UpdateService> service = updateService();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, open).setup().get();
        // Opened with flag true, the version row shows its update marker.
        assertEquals(View.VISIBLE, setting.findViewById(R.id.version_flg).getVisibility());
        // SettingActivity starts the download itself. The start is only recorded, so the test
        // takes the intent and passes it to the service with startCommand.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(apk, download.getStringExtra("strUpdateUrl"));
        service.withIntent(download).startCommand(0, 1);
        // The served file fails the service's package check and raises a toast, while the progress
        // text has already reached 100%.
        assertTrue(Waits.until(() -> "安装包校验失败".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("100%", ((TextView) setting.findViewById(R.id.version)).getText().toString());
        // the version row is usable again for a new download
        setting.findViewById(R.id.more_version).performClick();
        assertTrue(Waits.until(() -> popup() != null && popup().isShowing()));
    }

    @Test
    public void noNewerVersionShowsNoPopupAndTheCheckSaysSo() throws Exception {
        // Copies the server data with the newest version code lowered from 2 to 1, so the server
        // has no newer version to offer.
        String data = new String(Files.readAllBytes(new File("stubs/server/com/galmera/dailynews/standin/data.json").toPath()),
                StandardCharsets.UTF_8).replace("{\"versionCode\": 2,", "{\"versionCode\": 1,");
        File file = File.createTempFile("standin", ".json");
        Files.write(file.toPath(), data.getBytes(StandardCharsets.UTF_8));
        // The property points the server at the copy and is set before the reset below. In the
        // finally block it is cleared before a second reset, so later tests get the default data
        // back.
        System.setProperty("standin.data", file.getPath());
        try {
            StandInServer.start().reset();
            MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
            // No popup is recorded at all in this test, so waitPopup times out and returns null.
            assertNull(waitPopup(main));
            updateService();
            // Built without an intent, so there is no flag and no download address.
            SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
            assertEquals("the manifest's version", "1.0", ((TextView) setting.findViewById(R.id.version)).getText().toString());
            setting.findViewById(R.id.more_version).performClick();
            // A manual check with nothing newer gives a toast, leaves the marker invisible and
            // opens no popup.
            assertTrue(Waits.until(() -> "暂无新版本".equals(ShadowToast.getTextOfLatestToast())));
            assertEquals(View.INVISIBLE, setting.findViewById(R.id.version_flg).getVisibility());
            assertNull(popup());
        } finally {
            System.clearProperty("standin.data");
            StandInServer.start().reset();
            file.delete();
        }
    }

    @Test
    public void fontIsStoredWhenChosenAndCacheIsClearedAfterConfirming() throws Exception {
        StandInServer.start().reset();
        Application app = RuntimeEnvironment.getApplication();
        // A 4096-byte file under the cache dir's img folder makes the cache size read 4K; the
        // confirmed clear later must delete it.
        File cached = new File(app.getCacheDir(), "img/a.jpg");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[4096]);
        updateService();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView fontSize = setting.findViewById(R.id.font_size);
        // The default font is the middle size, which is index 1 in the chooser.
        assertEquals("中", fontSize.getText().toString());
        assertEquals("4K", ((TextView) setting.findViewById(R.id.cache_size)).getText().toString());

        setting.findViewById(R.id.setting_font).performClick();
        MaterialDialog fonts = latestDialog();
        assertEquals(1, fonts.getSelectedIndex());
        RecyclerView list = fonts.getRecyclerView();
        // The dialog's rows lay out asynchronously, so the test waits for row 0 before it clicks
        // it.
        Waits.until(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Confirming applies row 0, the large size: both the row text and the name stored in
        // PreferenceHelper change.
        fonts.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("大", fontSize.getText().toString());
        assertEquals("大", PreferenceHelper.getFontSizeName());

        setting.findViewById(R.id.setting_clear).performClick();
        // Cancelling the confirm dialog leaves the file in place. Confirming deletes it, resets
        // the size to 0K and shows a done toast.
        latestDialog().getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue("cancel keeps the cache", cached.exists());
        setting.findViewById(R.id.setting_clear).performClick();
        latestDialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(cached.exists());
        assertEquals("0K", ((TextView) setting.findViewById(R.id.cache_size)).getText().toString());
        assertTrue(Waits.until(() -> "清除完成".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aboutPagesWelcomeReplayAndLogout() {
        StandInServer.start().reset();
        // The user logs in first so that the log-out row is visible at the end.
        TestUser.login("13800000003");
        updateService();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();

        setting.findViewById(R.id.setting_welcome).performClick();
        // The replay passes from=inner; with it, the welcome screen finishes by itself and starts
        // nothing, so control returns to settings.
        Intent welcomeIntent = shadowOf(setting).getNextStartedActivity();
        assertEquals("inner", welcomeIntent.getStringExtra("from"));
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, welcomeIntent).setup().get();
        assertTrue(Waits.until(welcome::isFinishing));
        assertNull("the replay returns to settings", shadowOf(welcome).getNextStartedActivity());

        setting.findViewById(R.id.setting_about).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(setting).getNextStartedActivity()).setup().get();
        about.findViewById(R.id.setting_agreement).performClick();
        Intent web = shadowOf(about).getNextStartedActivity();
        assertEquals(AboutWebActivity.class.getName(), web.getComponent().getClassName());
        // The agreement row opens AboutWebActivity with the agreement's title as an extra.
        assertEquals("用户协议", web.getStringExtra("title"));
        // the back arrow lies in the edge a swipe back starts from; a tap on it still goes back
        View back = about.findViewById(R.id.back_can);
        // The touch point is two pixels right of the arrow's left edge, at its vertical middle; an
        // arrow at window position (0, 100) and 48 high gives (2, 124). Down and up pass through
        // the activity's dispatchTouchEvent, so any edge-swipe handling sees them before the arrow
        // does.
        int[] at = new int[2];
        back.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(now, now, action, at[0] + 2, at[1] + back.getHeight() / 2f, 0);
            about.dispatchTouchEvent(e);
            e.recycle();
        }
        assertTrue(Waits.until(about::isFinishing));

        setting.findViewById(R.id.setting_women).performClick();
        // WoMenActivity's introduce row opens IntroduceActivity. Its remark text loads
        // asynchronously, hence the wait.
        WoMenActivity women = Robolectric.buildActivity(WoMenActivity.class, shadowOf(setting).getNextStartedActivity()).setup().get();
        women.findViewById(R.id.introduceView).performClick();
        IntroduceActivity intro = Robolectric.buildActivity(IntroduceActivity.class, shadowOf(women).getNextStartedActivity()).setup().get();
        TextView remark = intro.findViewById(R.id.tv_remark);
        assertTrue(Waits.until(() -> "融媒新闻，身边的新闻客户端".contentEquals(remark.getText())));

        View logout = setting.findViewById(R.id.more_logout);
        // While the user is logged in the log-out row shows. Confirming logs out and finishes
        // settings, and a fresh settings screen then hides the row.
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        latestDialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(LoginKeyUtil.isLogin());
        assertTrue(setting.isFinishing());
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.more_logout).getVisibility());
    }
}
