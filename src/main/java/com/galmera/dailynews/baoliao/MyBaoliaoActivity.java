/*
 * Lists the signed-in user's 爆料 in a titled RecyclerView and puts a 爆料 button in the title bar
 * that opens the publishing screen. onCreate builds the views and an adapter over the shared rows
 * list, and prompts for login when nobody is signed in. onResume refetches page 1 every time the
 * screen returns, replaces rows with the objects in data.rows, and toggles the empty text. Because
 * the fetch lives in onResume, a tip-off published from the button shows up on return without any
 * extra refresh.
 */
package com.galmera.dailynews.baoliao;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的爆料: the tip-offs sent from the user's phone number, with their review state.
 */
public class MyBaoliaoActivity extends BasicActivity {
    /**
     * The adapter's backing list. success changes it in place, so notifyDataSetChanged picks up
     * the new rows without a new adapter.
     */
    private List<JSONObject> rows = new ArrayList<>();
    private BaseQuickAdapter<JSONObject, BaseViewHolder> adapter;
    private TextView txt_empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_titled_list);
        ((TextView) findViewById(R.id.text_title)).setText("我的爆料");
        findViewById(R.id.image_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView submit = (TextView) findViewById(R.id.submit);
        submit.setText("爆料");
        submit.setVisibility(View.VISIBLE);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiNavigateUtil.startPulbishBaoLiaoActivity(MyBaoliaoActivity.this);
            }
        });
        // Kept as a field so the network callback can switch it between visible and gone.
        txt_empty = (TextView) findViewById(R.id.txt_empty);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_plain_text, rows) {
            @Override
            protected void convert(BaseViewHolder helper, JSONObject item) {
                ((TextView) helper.getView(R.id.txt_title)).setText(item.optString("title"));
                ((TextView) helper.getView(R.id.txt_content)).setText(item.optString("createDate"));
                ((TextView) helper.getView(R.id.txt_num)).setText(item.optString("statusName"));
            }
        };
        recyclerView.setAdapter(adapter);
        // This only prompts. The list is still built, and onResume skips the request for as long
        // as the user stays logged out.
        if (!LoginKeyUtil.isLogin()) {
            UiNavigateUtil.toastLoginActivity(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // No request is made while logged out, so the list keeps whatever it already held
        // (nothing, on first start).
        if (!LoginKeyUtil.isLogin()) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // An empty status and page 1: only the first page is ever requested, and there is no
        // paging.
        params.put("status", "");
        params.put("page", "1");
        httpProxy.getMyBaoLiaoList(params, new ResponsStringData() {
            @Override
            public void success(String body) {
                // The list is cleared before parsing, so a body that fails to parse leaves an
                // empty list and shows the empty text.
                rows.clear();
                try {
                    JSONObject page = new JSONObject(body).optJSONObject("data");
                    // A missing data object or rows array is treated as an empty result instead of
                    // throwing.
                    JSONArray data = page == null ? null : page.optJSONArray("rows");
                    for (int i = 0; data != null && i < data.length(); i++) {
                        rows.add(data.getJSONObject(i));
                    }
                } catch (JSONException e) {
                    // An error part-way through the array keeps the objects already added; for
                    // example, if the third entry is not an object, two rows remain.
                    e.printStackTrace();
                }
                txt_empty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            }

            // On failure nothing changes: the previous rows and the empty-text state stay as they
            // were.
            @Override
            public void failure(String msg) {
            }
        });
    }
}
