/*
 * Adds a sign-up bar to the village detail screen for one event, and keeps the bar's count and
 * button in step with the server. onCreate forces newType "2" and lets the parent build the
 * screen. It then lays the bar over the content and loads the sign-up list. A tap on the join
 * button runs baoMing, which sends the sign-up and, on status "200", calls loadBaoMing again so
 * the count and button refresh. The event id is read once from the launching intent and is shared
 * by both requests and by the link to the sign-up list.
 */
package com.galmera.dailynews.author;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.http.ResponsJsonObjectData;
import com.ellalin.http.ResponsStringData;
import com.galmera.dailynews.R;
import com.galmera.dailynews.author.entity.BaoMingEntity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 村有喜事 detail: the village detail screen for an event (newType "2") with a sign-up bar.
 */
public class CountryActDetailActivity extends CountryNewDetailActivity {
    private String eventId;
    private TextView txt_num, btn_join;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Written into the intent before super.onCreate, so the extra is already there when the
        // parent's setup reads the intent.
        getIntent().putExtra("newType", "2");
        super.onCreate(savedInstanceState);
        eventId = getIntent().getStringExtra(ID);
        // The bar is added as an extra child of the window's content frame rather than through the
        // parent's layout. Passing false to inflate and then calling addView attaches it exactly
        // once.
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        View bar = getLayoutInflater().inflate(R.layout.layout_country_baoming, content, false);
        content.addView(bar);
        txt_num = (TextView) bar.findViewById(R.id.txt_num);
        btn_join = (TextView) bar.findViewById(R.id.btn_join);
        bar.findViewById(R.id.ll_rightmore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiNavigateUtil.startBaoMingActivity(CountryActDetailActivity.this, eventId);
            }
        });
        btn_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baoMing();
            }
        });
        // The first load runs from onCreate, so the count shows "已报名（0人）" even before the user
        // acts.
        loadBaoMing();
    }

    /**
     * A guest is sent to log in and no request is made. The user name sent is the one of the
     * account logged in at the moment of the tap.
     */
    private void baoMing() {
        if (!LoginKeyUtil.isLogin()) {
            UiNavigateUtil.toastLoginActivity(this);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("eventId", eventId);
        params.put("userName", LoginKeyUtil.getUserName());
        httpProxy.countryEventBaoming(params, new ResponsStringData() {
            @Override
            public void success(String body) {
                try {
                    JSONObject json = new JSONObject(body);
                    // optString gives "" for a missing status, so a reply without one falls
                    // through to the message toast. A body that is not JSON shows "报名失败". Network
                    // failures are ignored silently.
                    if ("200".equals(json.optString("status"))) {
                        ToastUtil.show("报名成功");
                        loadBaoMing();
                    } else {
                        ToastUtil.show(json.optString("message"));
                    }
                } catch (JSONException e) {
                    ToastUtil.show("报名失败");
                }
            }

            @Override
            public void failure(String msg) {
            }
        });
    }

    private void loadBaoMing() {
        HashMap<String, String> params = new HashMap<>();
        params.put("eventId", eventId);
        params.put("pageNo", "1");
        // One page of up to 1000 rows is asked for, so that the count and the "joined" check see
        // more than a first page of ten. For example, with 11 sign-ups the bar reads "已报名（11人）".
        params.put("pageSize", "1000");
        httpProxy.countryBaoMingList(params, new ResponsJsonObjectData<BaoMingEntity>() {
            @Override
            public void success(BaoMingEntity entity) {
                // With no data or no rows, the bar keeps its previous text and state.
                if (entity.getData() == null || entity.getData().getRows() == null) {
                    return;
                }
                boolean joined = false;
                for (BaoMingEntity.Rows row : entity.getData().getRows()) {
                    // A row counts as the user's own only while someone is logged in and the names
                    // match exactly. A guest therefore always sees "我要报名".
                    if (LoginKeyUtil.isLogin() && TextUtils.equals(LoginKeyUtil.getUserName(), row.getUserName())) {
                        joined = true;
                    }
                }
                txt_num.setText("已报名（" + entity.getData().getRows().size() + "人）");
                btn_join.setText(joined ? "已报名" : "我要报名");
                // Once the user's name is in the list, the button is disabled, so it cannot send a
                // second sign-up.
                btn_join.setEnabled(!joined);
            }

            @Override
            public void failure(String msg) {
            }
        });
    }
}
