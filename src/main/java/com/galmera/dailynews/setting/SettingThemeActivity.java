/*
 * Picks one of four color themes. Each row maps to index 0–3. At start, the check mark for the
 * "theme" int stored in preferences (default 0) is shown. A click hides all marks, shows its own
 * and passes its index to ColorUiUtil.updateTheme.
 */
package com.galmera.dailynews.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;

import derson.com.multipletheme.colorUi.util.ColorUiUtil;

public class SettingThemeActivity extends BasicActivity {

    private static final String TAG = "SettingActivity";
    LinearLayout setting_red;
    LinearLayout setting_blue;
    LinearLayout setting_green;
    LinearLayout setting_orange;

    /**
     * Check marks whose order matches the theme indices 0 to 3 used by the rows.
     */
    ImageView imageview_gou_1;
    ImageView imageview_gou_2;
    ImageView imageview_gou_3;
    ImageView imageview_gou_4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_theme);

        setBackClick();
        initView();

    }

    private void initView() {
        setting_red = (LinearLayout) findViewById(R.id.setting_red);
        setting_blue = (LinearLayout) findViewById(R.id.setting_blue);
        setting_green = (LinearLayout) findViewById(R.id.setting_green);
        setting_orange = (LinearLayout) findViewById(R.id.setting_orange);

        imageview_gou_1 = (ImageView) findViewById(R.id.imageview_gou_1);
        imageview_gou_2 = (ImageView) findViewById(R.id.imageview_gou_2);
        imageview_gou_3 = (ImageView) findViewById(R.id.imageview_gou_3);
        imageview_gou_4 = (ImageView) findViewById(R.id.imageview_gou_4);

        // Defaults to 0 when nothing is stored; a value outside 0–3 shows no mark, leaving each as
        // the layout sets it.
        int res = PreferenceHelper.getInt("theme", 0);
        if (res == 0) {
            imageview_gou_1.setVisibility(View.VISIBLE);
        } else if (res == 1) {
            imageview_gou_2.setVisibility(View.VISIBLE);
        } else if (res == 2) {
            imageview_gou_3.setVisibility(View.VISIBLE);
        } else if (res == 3) {
            imageview_gou_4.setVisibility(View.VISIBLE);
        }

        // Listeners are attached through fresh findViewById calls; the fields assigned above are
        // not used for this.
        findViewById(R.id.setting_red).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All marks are hidden first, so exactly one is visible after the click.
                setInVisible();
                imageview_gou_1.setVisibility(View.VISIBLE);
                // Index 0 is the same value that makes the first mark visible at startup.
                ColorUiUtil.updateTheme(0, SettingThemeActivity.this);
            }
        });

        findViewById(R.id.setting_blue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setInVisible();
                imageview_gou_2.setVisibility(View.VISIBLE);
                ColorUiUtil.updateTheme(1, SettingThemeActivity.this);
            }
        });

        findViewById(R.id.setting_green).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setInVisible();
                imageview_gou_3.setVisibility(View.VISIBLE);
                ColorUiUtil.updateTheme(2, SettingThemeActivity.this);
            }
        });

        findViewById(R.id.setting_orange).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setInVisible();
                imageview_gou_4.setVisibility(View.VISIBLE);
                ColorUiUtil.updateTheme(3, SettingThemeActivity.this);
            }
        });
    }

    /**
     * INVISIBLE rather than GONE keeps each mark's space in the layout, so rows do not shift when
     * the selection changes.
     */
    public void setInVisible() {
        imageview_gou_1.setVisibility(View.INVISIBLE);
        imageview_gou_2.setVisibility(View.INVISIBLE);
        imageview_gou_3.setVisibility(View.INVISIBLE);
        imageview_gou_4.setVisibility(View.INVISIBLE);
    }

}
