/*
 * Lists public service phone numbers with a live search. getPhoneList fills all, and filter copies
 * the items whose name or phone contains the trimmed search text into shown, which the adapter
 * displays. filter runs after each edit and after each successful load, and a tap on a row opens
 * the dialer with that row's number. The empty view follows shown, so it appears both when there
 * is no data and when nothing matches.
 */
package com.galmera.dailynews.spread;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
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
 * 便民电话: the public service phone numbers, searchable by name or number; a tap opens the dialer.
 */
public class TelListActivity extends BasicActivity {
    /**
     * Every item from the last successful response; it reaches the screen only through filter.
     */
    private List<JSONObject> all = new ArrayList<>();
    /**
     * The adapter was built on this very list, so filter must clear and refill it in place rather
     * than assign a new list, and then notify the adapter.
     */
    private List<JSONObject> shown = new ArrayList<>();
    private BaseQuickAdapter<JSONObject, BaseViewHolder> adapter;
    private EditText edit_text;
    private TextView txt_empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_titled_list);
        ((TextView) findViewById(R.id.text_title)).setText("便民电话");
        findViewById(R.id.image_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txt_empty = (TextView) findViewById(R.id.txt_empty);
        edit_text = (EditText) findViewById(R.id.edit_text);
        edit_text.setHint("搜索名称或号码");
        edit_text.setVisibility(View.VISIBLE);
        // Every edit reruns filter over all, so the results narrow or widen as the text changes.
        edit_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_plain_text, shown) {
            @Override
            protected void convert(BaseViewHolder helper, JSONObject item) {
                ((TextView) helper.getView(R.id.txt_title)).setText(item.optString("name"));
                ((TextView) helper.getView(R.id.txt_content)).setText(item.optString("phone"));
                ((TextView) helper.getView(R.id.txt_num)).setText("拨打");
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the filtered list, so the number is taken from shown, not from
                // all.
                String phone = shown.get(position).optString("phone");
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
            }
        });
        recyclerView.setAdapter(adapter);
        httpProxy.getPhoneList(new HashMap<String, String>(), new ResponsStringData() {
            @Override
            public void success(String body) {
                // Cleared first so a repeated load replaces the list instead of adding to it; on a
                // parse error the items read before it are kept.
                all.clear();
                try {
                    JSONArray data = new JSONObject(body).optJSONArray("data");
                    for (int i = 0; data != null && i < data.length(); i++) {
                        all.add(data.getJSONObject(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reapplies the current search text to the new data.
                filter();
            }

            @Override
            public void failure(String msg) {
            }
        });
    }

    private void filter() {
        // A blank key matches every item, since any string contains the empty string. Matching is
        // a case-sensitive substring test on name or phone, so 12 matches the phone 0123 and any
        // name containing 12.
        String key = edit_text.getText().toString().trim();
        shown.clear();
        for (JSONObject item : all) {
            if (item.optString("name").contains(key) || item.optString("phone").contains(key)) {
                shown.add(item);
            }
        }
        // Also visible before the first load if an edit runs filter while all is still empty.
        txt_empty.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }
}
