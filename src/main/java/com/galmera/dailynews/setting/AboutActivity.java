/*
 * Shows the about screen with three rows, each opening an in-app web page with its own title
 * through UiNavigateUtil.
 */
package com.galmera.dailynews.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;

public class AboutActivity extends BasicActivity{

    private LinearLayout setting_agreement,setting_conceal,setting_copyright;



    @Override
    protected void onCreate( Bundle savedInstanceState) {

        super.onCreate( savedInstanceState );

        setContentView( R.layout.activity_about);

        setBackClick();

        // initView looks up views in activity_about, so the content view must be set before it
        // runs.
        initView();

    }
    /**
     * 初始化View
     */
    private void initView() {
        // The casts require these ids to be LinearLayouts in the layout; any other view type would
        // fail here when the screen opens.
        setting_agreement=(LinearLayout)findViewById( R.id.setting_agreement);
        setting_conceal=(LinearLayout)findViewById( R.id.setting_conceal);
        setting_copyright=(LinearLayout)findViewById( R.id.setting_copyright);

//        用户协议
        setting_agreement.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row passes a fixed title and a fixed page address, so changing a page means
                // editing the literal here.
                UiNavigateUtil.startAboutWebActivity( AboutActivity.this,"用户协议","http://news.example/userAgreement.html");
            }
        });
//        隐私条款
        setting_conceal.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiNavigateUtil.startAboutWebActivity( AboutActivity.this,"隐私条款","http://news.example/appAgreement.html");
            }
        });
//        版权信息
        setting_copyright.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiNavigateUtil.startAboutWebActivity( AboutActivity.this,"版权信息","http://portal.example:8073/copyrights.html" );
            }
        });
    }
}
