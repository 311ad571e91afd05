/*
 * Shows the 积分 ranking, loaded once per creation. onCreate builds a titled list and requests the
 * rank. The callback fills rows from the response's top-level data array, toggles the empty text
 * and refreshes the adapter. Each row shows its rank number and name, with the total plus 分 on the
 * right, and the content line hidden.
 */
package com.galmera.dailynews.baoliao;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import java.util.List;

/**
 * 积分排行: tip-off points ranking.
 */
public class TopActivity extends BasicActivity {
    /**
     * Shared by the adapter and the callback. The bind code also reads it to work out each row's
     * rank.
     */
    private List<JSONObject> rows = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_titled_list);
        ((TextView) findViewById(R.id.text_title)).setText("积分排行");
        findViewById(R.id.image_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final TextView txt_empty = (TextView) findViewById(R.id.txt_empty);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        final BaseQuickAdapter<JSONObject, BaseViewHolder> adapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_plain_text, rows) {
            // The rank comes from rows.indexOf(item), which matches the same JSONObject instance,
            // so the third object in rows is shown as "3. name" with its total, e.g. "120分".
            @Override
            protected void convert(BaseViewHolder helper, JSONObject item) {
                ((TextView) helper.getView(R.id.txt_title)).setText((rows.indexOf(item) + 1) + ". " + item.optString("name"));
                ((TextView) helper.getView(R.id.txt_content)).setVisibility(View.GONE);
                ((TextView) helper.getView(R.id.txt_num)).setText(item.optString("total") + "分");
            }
        };
        recyclerView.setAdapter(adapter);
        // Requested only in onCreate, not in onResume, so returning to this screen does not
        // refresh the ranking.
        httpProxy.getIntegrationRank(new ResponsStringData() {
            @Override
            public void success(String body) {
                rows.clear();
                try {
                    // Here data is the array itself, not an object wrapping rows. A missing array
                    // yields an empty list.
                    JSONArray data = new JSONObject(body).optJSONArray("data");
                    for (int i = 0; data != null && i < data.length(); i++) {
                        rows.add(data.getJSONObject(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                txt_empty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            }

            // On failure the list stays empty, and the empty text keeps the visibility the layout
            // gave it.
            @Override
            public void failure(String msg) {
            }
        });
    }
}
