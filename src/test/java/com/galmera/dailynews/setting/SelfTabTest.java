/*
 * Checks the "我的" tab of MainActivity: the header with the user's data, the rows that start other
 * screens, the login redirect for account rows when nobody is logged in, and the colour theme
 * picked in SettingThemeActivity. mainOnSelfTab builds MainActivity, waits for the five server
 * tabs and selects index 4. self() finds SelfFragment's view among the activity's fragments, and
 * started() clicks a row and returns the class name of the activity that click started. The theme
 * choice is stored as an int under "theme" in PreferenceHelper, which lets later screens show the
 * blue choice.
 */
package com.galmera.dailynews.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.widget.BottomLayout;
import com.galmera.dailynews.MainActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.TestUser;
import com.galmera.dailynews.Waits;
import com.galmera.dailynews.feedback.FeedbackActivity;
import com.galmera.dailynews.invite.InviteCodeActivity;
import com.galmera.dailynews.invite.InviteDetailActivity;
import com.galmera.dailynews.spread.SpreadActivity;
import com.galmera.dailynews.standin.StandInServer;
import com.galmera.dailynews.ui.ydmain.SelfFragment;
import com.galmera.dailynews.usercenter.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The "我的" tab and the colour theme chosen from it. */
@RunWith(RobolectricTestRunner.class)
public class SelfTabTest {

    /** MainActivity from the launcher's Intent, its server tabs loaded, on the "我的" tab (index 4). */
    static MainActivity mainOnSelfTab() {
        // Waits until the fragment's view exists and is visible, not just until the tab was
        // clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        BottomLayout bottom = main.findViewById(R.id.bottom_menu);
        assertTrue(Waits.until(() -> bottom.getmTabs().size() == 5));
        bottom.getTabView(4).performClick();
        assertTrue(Waits.until(() -> self(main) != null && self(main).isShown()));
        return main;
    }

    /** The view of the "我的" tab. */
    static View self(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SelfFragment) {
                return f.getView();
            }
        }
        return null;
    }

    private static String started(MainActivity main, int row) {
        // Each call takes the next started Intent, so successive calls each see only the activity
        // their own click started.
        self(main).findViewById(row).performClick();
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void headerShowsTheLoggedInUserAndRowsStartTheirScreens() {
        StandInServer.start().reset();
        TestUser.login("13800000002");
        MainActivity main = mainOnSelfTab();
        View self = self(main);
        TextView name = self.findViewById(R.id.txt_name);
        TextView follow = self.findViewById(R.id.txt_follow);
        TextView fans = self.findViewById(R.id.txt_fans);
        // The follow count arrives with the user's data, so waiting on it means the name,
        // description and fans are already filled in; each count is shown as number, newline,
        // label.
        assertTrue(Waits.until(() -> "1\n关注".contentEquals(follow.getText())));
        assertEquals("张晓明", name.getText().toString());
        assertEquals("爱拍照的上班族", ((TextView) self.findViewById(R.id.txt_desc)).getText().toString());
        assertEquals("1\n粉丝", fans.getText().toString());
        // The main toolbar is hidden on this tab.
        assertFalse("the toolbar is hidden on 我的", main.findViewById(R.id.toolbar).isShown());

        assertEquals(SettingActivity.class.getName(), started(main, R.id.row_setting));
        assertEquals(InviteCodeActivity.class.getName(), started(main, R.id.row_invite));
        assertEquals(InviteDetailActivity.class.getName(), started(main, R.id.row_invite_list));
        assertEquals(SpreadActivity.class.getName(), started(main, R.id.row_spread));
        assertEquals(FeedbackActivity.class.getName(), started(main, R.id.row_feedback));
    }

    @Test
    public void loggedOutHeaderAsksForLoginAndAccountRowsOpenLogin() {
        StandInServer.start().reset();
        MainActivity main = mainOnSelfTab();
        assertEquals("点击登录", ((TextView) self(main).findViewById(R.id.txt_name)).getText().toString());
        // An account row with nobody logged in starts LoginActivity for a result, using
        // SelfFragment.REQUEST_LOGIN.
        self(main).findViewById(R.id.row_collect).performClick();
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(SelfFragment.REQUEST_LOGIN, login.requestCode);
        // rows that need no account open directly
        assertEquals(SettingActivity.class.getName(), started(main, R.id.row_setting));
    }

    @Test
    public void themeChosenFromSelfTabRepaintsMainAndLaterScreens() {
        StandInServer.start().reset();
        MainActivity main = mainOnSelfTab();
        self(main).findViewById(R.id.row_theme).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // The theme row starts SettingThemeActivity for a result with request code 144.
        assertEquals(144, request.requestCode);

        SettingThemeActivity theme = Robolectric.buildActivity(SettingThemeActivity.class, request.intent).setup().get();
        // With nothing stored, the first choice carries the check mark.
        assertEquals(View.VISIBLE, theme.findViewById(R.id.imageview_gou_1).getVisibility());
        // Picking blue moves the mark and stores 1 under "theme" at once.
        theme.findViewById(R.id.setting_blue).performClick();
        assertEquals(View.VISIBLE, theme.findViewById(R.id.imageview_gou_2).getVisibility());
        assertEquals(View.INVISIBLE, theme.findViewById(R.id.imageview_gou_1).getVisibility());
        assertEquals(1, PreferenceHelper.getInt("theme", 0));
        theme.finish();

        // Even a cancelled result with no data makes the tab take the blue colours, so the repaint
        // does not depend on RESULT_OK or any extra.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        BottomLayout bottom = main.findViewById(R.id.bottom_menu);
        // A TabView holds its icon as child 0 and its label as child 1.
        BottomLayout.TabView self = bottom.getTabView(4);
        assertEquals(main.getResources().getColor(R.color.color_theme_blue_text),
                ((TextView) self.getChildAt(1)).getCurrentTextColor());
        assertEquals(R.mipmap.index4_on_blue,
                shadowOf(((ImageView) self.getChildAt(0)).getDrawable()).getCreatedFromResId());

        // a screen opened afterwards takes the blue theme and shows the blue choice
        SettingThemeActivity again = Robolectric.buildActivity(SettingThemeActivity.class).setup().get();
        // A new screen reads the stored choice and marks blue.
        assertEquals(View.VISIBLE, again.findViewById(R.id.imageview_gou_2).getVisibility());
        assertEquals(View.INVISIBLE, again.findViewById(R.id.imageview_gou_1).getVisibility());
        // The screen's colorPrimary resolves to the blue text colour, so the stored theme is
        // applied when the activity is created.
        android.util.TypedValue primary = new android.util.TypedValue();
        again.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        assertEquals(main.getResources().getColor(R.color.color_theme_blue_text), primary.data);
    }
}
