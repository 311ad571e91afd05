/*
 * A question list screen with two fixed tabs, "邀请" and "推荐", each page an AnwserFragment chosen by
 * that name, with only a back button around it. The pager and tabs are wired once in onCreate, and
 * loadColumn on every onResume refills the lists the adapter was given and notifies it.
 */
package com.galmera.dailynews.anwser;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.adapter.BizPagerAdapter;
import com.galmera.dailynews.ui.ydmain.BizEntity.Colum;
import com.galmera.dailynews.ui.ydmain.BizListFragment;

import java.util.ArrayList;

public class ActivityAnwserQuestions extends BasicActivity {
    private TabLayout tab_layout;
    private ViewPager view_pager;
    private ArrayList<Colum> colums;
    private ArrayList<BizListFragment> fragments;
    private BizPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so it is set while the base class's onCreate runs.
        isSwipe = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anwser_question_list);
        getIntent();


        colums = new ArrayList<>();
        tab_layout = findViewById(R.id.tab_layout);
        view_pager = findViewById(R.id.view_pager);
        fragments = new ArrayList<>();
        adapter = new BizPagerAdapter(getSupportFragmentManager(), fragments, colums);
        tab_layout.setupWithViewPager(view_pager, true);
        view_pager.setAdapter(adapter);
        initViewEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recreates both columns and fresh fragments each time the screen returns to the front.
        loadColumn();
    }

    private void initViewEvent() {
        findViewById(R.id.back_can).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initColoumFragment(ArrayList<Colum> colums) {
        fragments.clear();
        for (Colum colum : colums) {
            // The column name goes in as both param1 and param2; AnwserFragment picks its items
            // from param1.
            AnwserFragment fragment = AnwserFragment.newInstance(colum.getName(), colum.getName(), "");
            fragments.add(fragment);
        }
        adapter.notifyDataSetChanged();
        if (tab_layout.getTabCount() > 0) {
            // Posted 100 ms later on the UI thread; the count is checked before posting, so with
            // no tabs nothing is scheduled.
            tab_layout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tab_layout.getTabAt(0).select();
                }
            }, 100);
        }
    }

    /**
     * These names must match the strings AnwserFragment tests, or its list stays empty.
     */
    private void loadColumn() {
        colums.clear();
        Colum colum1 = new Colum();
        colum1.setName("邀请");
        colum1.setId("1");
        colums.add(colum1);
        Colum colum2 = new Colum();
        colum2.setName("推荐");
        colum2.setId("2");
        colums.add(colum2);
        initColoumFragment(colums);
    }
}
