/*
 * Shows the user's invitation link and shares it. onCreate requests the link for the business user
 * id, stores it in url and shows it in txt_site. The submit button opens the share dialog only
 * once url holds a value.
 */
package com.galmera.dailynews.spread;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 推广: the user's invitation link (getLoadCodeUrl) and a button to share it.
 */
public class SpreadActivity extends BasicActivity {
    /**
     * Null until getLoadCodeUrl succeeds; optString gives an empty string when the response has no
     * data, which the share button treats the same as not loaded.
     */
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spread);
        ((TextView) findViewById(R.id.text_title)).setText("推广");
        findViewById(R.id.image_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final TextView txt_site = (TextView) findViewById(R.id.txt_site);
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Covers a pending request, a failed one and an empty link alike, so initSharedDlg
                // never receives an empty url.
                if (TextUtils.isEmpty(url)) {
                    ToastUtil.show("推广链接获取中，请稍后");
                    return;
                }
                initSharedDlg("推广", "邀请好友", "邀请你一起看新闻", "下载客户端，一起看身边的新鲜事", url);
            }
        });
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", LoginKeyUtil.getBizUserId());
        httpProxy.getLoadCodeUrl(params, new ResponsStringData() {
            @Override
            public void success(String body) {
                try {
                    // A body that is not JSON leaves url and the text view unchanged.
                    url = new JSONObject(body).optString("data");
                    txt_site.setText(url);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String msg) {
            }
        });
    }
}
