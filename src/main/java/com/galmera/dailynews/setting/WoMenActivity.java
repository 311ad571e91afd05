/*
 * Shows the app's version name and wires three tap targets: one opens a fixed web address through
 * whatever app handles ACTION_VIEW, one closes the screen, and one starts IntroduceActivity. Every
 * view is looked up and wired once in onCreate, after the layout is set.
 */
package com.galmera.dailynews.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellalin.BaseUtils.VersionUtil;
import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;

public class WoMenActivity extends BasicActivity {


    private TextView version;
    LinearLayout introduceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wo_men);
        version = (TextView) findViewById(R.id.version);
        introduceView = (LinearLayout) findViewById(R.id.introduceView);
        // The version text is filled once here, and nothing refreshes it while the screen stays
        // open.
        String localVersionName = VersionUtil.getLocalVersionName(this);
        refreshVersionUI(localVersionName);
        findViewById(R.id.txt_company).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("http://www.newsco.example");
                // ACTION_VIEW with an http Uri lets the system pick a browser; if no app can
                // handle it, startActivity throws ActivityNotFoundException.
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
            }
        });
        findViewById(R.id.back_can).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        introduceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WoMenActivity.this,IntroduceActivity.class);
                startActivity(intent);
            }
        });
    }

    private void refreshVersionUI(String versionName) {
        // Prefixes a capital V, so a version name of 2.3.1 shows as V2.3.1.
        String vVersion = "V" + versionName;
        version.setText(vVersion);
    }
}
