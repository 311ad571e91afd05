/*
 * Hosts a BizCollectionListFragment under an 编辑/完成 toggle in the title bar. The TYPE extra chooses
 * the title and the fragment's two type arguments. The button flips editing and forwards the new
 * state to the fragment. The fragment's isNull callback hides the button, and a true value also
 * drops out of edit mode.
 */
package com.galmera.dailynews.collection;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;

/**
 * My collections ("TYPE" 0) or reading history (any other TYPE), with an edit mode for deleting.
 */
public class CollectionActivity extends BasicActivity {
    /**
     * Mirrors the edit state last sent to the fragment; the button text is derived from it.
     */
    private boolean editing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        // A missing TYPE extra defaults to 0, so the collection view is shown.
        boolean collect = getIntent().getIntExtra("TYPE", 0) == 0;
        String name = collect ? "我的收藏" : "浏览历史";
        ((TextView) findViewById(R.id.text_title)).setText(name);
        findViewById(R.id.image_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Collections pass "0" and "collect"; history passes "1" and "history". The title text is
        // passed as the first argument.
        final BizCollectionListFragment fragment = BizCollectionListFragment.newInstance(name, collect ? "0" : "1", collect ? "collect" : "history");
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();

        final TextView submit = (TextView) findViewById(R.id.submit);
        submit.setText("编辑");
        submit.setVisibility(View.VISIBLE);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editing = !editing;
                submit.setText(editing ? "完成" : "编辑");
                fragment.showEditor(editing);
            }
        });
        fragment.setCollectInterface(new BizCollectionListFragment.CollectInterface() {
            @Override
            public void isNull(boolean b) {
                // On true, editing is reset so the button reads 编辑 the next time it appears. On
                // false, the button only becomes visible and keeps its current text.
                if (b) {
                    editing = false;
                    submit.setText("编辑");
                }
                submit.setVisibility(b ? View.GONE : View.VISIBLE);
            }
        });
    }
}
