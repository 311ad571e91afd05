/*
 * Static screen that shows its layout under a fixed 爆料须知 title, with the left header image closing
 * it.
 */
package com.galmera.dailynews.publish;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;

/**
 * 爆料须知: the rules a tip-off must follow.
 */
public class BaoliaoXuZhiActivity extends BasicActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The rule text comes from the activity_baoliao_xuzhi layout; nothing is loaded in code.
        setContentView(R.layout.activity_baoliao_xuzhi);
        ((TextView) findViewById(R.id.text_title)).setText("爆料须知");
        findViewById(R.id.image_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
