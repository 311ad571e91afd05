/*
 * Reuses NewDetailActivity for 活动 content. It swaps httpProxy so the inherited detail fetch calls
 * httpGetActyNews, and it overlays a join button on the content root. Tapping the button requires
 * login, then asks CommonPresenter to join using the same id the detail was opened with. On
 * success the button becomes a disabled 已报名.
 */
package com.galmera.dailynews.content;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsJsonObjectData;
import com.galmera.dailynews.R;
import com.galmera.dailynews.interfaces.HttpResponeInterface;
import com.galmera.dailynews.presenter.CommonPresenter;

/**
 * 活动详情: the news detail screen reading the activity endpoint, plus a join button.
 */
public class ActyDetailActivity extends NewDetailActivity {

    private TextView btn_join;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // NewDetailActivity loads its detail through httpProxy.httpGetNews in onResume.
        httpProxy = new HttpProxy() {
            @Override
            public void httpGetNews(String newsId, ResponsJsonObjectData<NewDetail> responsData) {
                httpGetActyNews(newsId, responsData);
            }
        };
        // ID is the extra key inherited from NewDetailActivity. The captured value is what the
        // join request sends.
        final String id = getIntent().getStringExtra(ID);
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        View join = getLayoutInflater().inflate(R.layout.layout_acty_join, content, false);
        // Added as the last child of the android.R.id.content frame, so it draws over the detail
        // layout at the place its own layout params give.
        content.addView(join);
        btn_join = (TextView) join.findViewById(R.id.btn_join);
        btn_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!LoginKeyUtil.isLogin()) {
                    UiNavigateUtil.toastLoginActivity(ActyDetailActivity.this);
                    return;
                }
                new CommonPresenter().joinActivity(id, new HttpResponeInterface() {
                    @Override
                    public void success() {
                        ToastUtil.show("报名成功");
                        btn_join.setText("已报名");
                        // Disabled so the user cannot send a second join from this screen. Nothing
                        // reloads this state, so only the current screen reflects it.
                        btn_join.setEnabled(false);
                    }
                });
            }
        });
    }
}
