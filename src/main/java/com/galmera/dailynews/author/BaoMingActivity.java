/*
 * Lists the sign-ups for one event. It reads the event id from the "newId" extra, requests the
 * list once and hands the rows to NewsDetailAdapter. Each returned row is retyped to 14 before it
 * is added, so the shared adapter draws it with the type 14 layout. The empty-text view is shown
 * only when no rows came back.
 */
package com.galmera.dailynews.author;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ellalin.http.ResponsJsonObjectData;
import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.author.entity.BaoMingEntity;
import com.galmera.dailynews.content.NewsDetailAdapter;
import com.galmera.dailynews.ui.ydmain.NewDetailMultiItemEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Everyone who signed up for the event "newId" (rows of type 14 in NewsDetailAdapter).
 */
public class BaoMingActivity extends BasicActivity {
    /**
     * Shared with the adapter by reference. success changes it in place and then notifies, so the
     * adapter sees new rows without being rebuilt.
     */
    private List<NewDetailMultiItemEntity> rows = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_titled_list);
        ((TextView) findViewById(R.id.text_title)).setText("报名列表");
        findViewById(R.id.image_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final TextView txt_empty = (TextView) findViewById(R.id.txt_empty);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        final NewsDetailAdapter adapter = new NewsDetailAdapter(rows);
        recyclerView.setAdapter(adapter);

        HashMap<String, String> params = new HashMap<>();
        params.put("eventId", getIntent().getStringExtra("newId"));
        params.put("pageNo", "1");
        // One page of up to 1000 rows is requested and no later page is fetched, so sign-ups past
        // 1000 are not loaded.
        params.put("pageSize", "1000");
        httpProxy.countryBaoMingList(params, new ResponsJsonObjectData<BaoMingEntity>() {
            @Override
            public void success(BaoMingEntity entity) {
                // Cleared before refilling, so a repeated success does not duplicate rows.
                rows.clear();
                if (entity.getData() != null && entity.getData().getRows() != null) {
                    for (BaoMingEntity.Rows row : entity.getData().getRows()) {
                        // getItemType returns this value, so without it the row keeps type 0 and
                        // the adapter picks another layout.
                        row.setFileType(14);
                        rows.add(row);
                    }
                }
                txt_empty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            }

            // On failure the list and the empty view stay as they were.
            @Override
            public void failure(String msg) {
            }
        });
    }
}
