package com.galmera.dailynews.usercenter;

import android.content.Intent;
import android.os.Bundle;

import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.ui.ydmain.SelfFragment;

/**
 * Personal centre, where every "please log in" lands: it hosts the "我的" hub, and a logged-out
 * user is taken straight to the login screen; a successful login returns to the screen that asked
 * for it.
 */
public class UserCenterActivity extends BasicActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);
        setBackClick();
        // Runs only on a fresh start. On recreation the fragment manager restores SelfFragment
        // itself, and the login screen is not opened a second time.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, SelfFragment.newInstance("我的", ""))
                    .commit();
            if (!LoginKeyUtil.isLogin()) {
                // Uses the same request code as SelfFragment, so onActivityResult below can
                // recognise the login result.
                UiNavigateUtil.startLoginActivity(this, SelfFragment.REQUEST_LOGIN);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SelfFragment.REQUEST_LOGIN && resultCode == RESULT_OK) {
            // A successful login closes this screen, which returns the user to the screen that
            // opened it.
            finish();
        }
    }
}
