/*
 * Builds a two-tab pager of follow and fans lists for one user. The tab titles, the user id and
 * the starting tab all come from the launch intent. Each tab gets a Colum holding its title and
 * index, plus a FollowAndFansFragment created with the user id and that same index as a string.
 * The header title follows the selected page through a page-change listener, and is also set once
 * directly for the starting tab.
 */
package com.galmera.dailynews.follow;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.ui.ydmain.BizEntity.Colum;

import java.util.ArrayList;

/**
 * Follow and fans lists of a user in two tabs (followType "0" = 关注, "1" = 粉丝). Opened with
 * "follow"/"fans" titles, "userId" and the tab "type", or (the "我的" entries) with "from",
 * "isMe", "userId" and "userName".
 */
public class FollowAndFansActivity extends BasicActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_and_fans);
        Intent intent = getIntent();
        String follow = intent.getStringExtra("follow");
        String fans = intent.getStringExtra("fans");
        String userId = intent.getStringExtra("userId");
        // Must be 0 or 1, because it indexes the two-entry colums list at the end.
        int type = intent.getIntExtra("type", 0);
        if (intent.hasExtra("from")) {
            boolean isMe = intent.getBooleanExtra("isMe", true);
            follow = isMe ? "我的关注" : "TA的关注";
            fans = isMe ? "我的粉丝" : "TA的粉丝";
            // Only a "from" of exactly 我的粉丝 opens the fans tab; any other value, including null,
            // opens the follow tab.
            type = "我的粉丝".equals(intent.getStringExtra("from")) ? 1 : 0;
            if (isMe) {
                userId = LoginKeyUtil.getBizUserId();
            }
        } else if (follow == null) {
            follow = "我的关注";
            fans = "我的粉丝";
            userId = LoginKeyUtil.getBizUserId();
        }
        // Covers a null id from either the extra or LoginKeyUtil, so each fragment receives a
        // string.
        if (userId == null) {
            userId = "";
        }
        final TextView text_title = (TextView) findViewById(R.id.text_title);
        findViewById(R.id.image_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final ArrayList<Colum> colums = new ArrayList<>();
        ArrayList<FollowAndFansFragment> fragments = new ArrayList<>();
        String[] names = {follow, fans};
        for (int i = 0; i < names.length; i++) {
            Colum colum = new Colum();
            // The loop index serves as both the column id and the fragment's type string, so tab
            // order and list type stay in step.
            colum.setId(String.valueOf(i));
            colum.setName(names[i]);
            colums.add(colum);
            fragments.add(FollowAndFansFragment.newInstance(userId, String.valueOf(i)));
        }
        ViewPager view_pager = (ViewPager) findViewById(R.id.view_pager);
        view_pager.setAdapter(new FollowPagerAdapter(getSupportFragmentManager(), fragments, colums));
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(view_pager);
        // colums is final so this anonymous listener can read it when a page is selected.
        view_pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                text_title.setText(colums.get(position).getName());
            }
        });
        // When the pager is already on page 0, selecting page 0 fires no onPageSelected, so the
        // next line sets the title directly.
        view_pager.setCurrentItem(type);
        text_title.setText(colums.get(type).getName());
    }
}
