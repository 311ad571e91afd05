/*
 * Takes a keyword from the box, by either the search button or the keyboard's search action. It
 * stores the keyword in a history of at most ten entries kept under "search_history" in the
 * preferences, then asks the server. On success the page in fragment_container, which starts as
 * the history page, is replaced by a results page built from the raw response body.
 * HistoryFragment can call toSetSearch directly, which is why that method first writes the keyword
 * back into the box.
 */
package com.galmera.dailynews;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.BaseUtils.TDevice;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.search.BizSearchListFragment;
import com.galmera.dailynews.search.HistoryFragment;

import java.util.List;

/**
 * Search: a search box over the history and suggestions (HistoryFragment); a search is saved to
 * the history and its results are shown in BizSearchListFragment.
 */
public class SearchActivity extends BasicActivity {
    /**
     * Cap on kept keywords; saveHistory drops the oldest entries beyond it.
     */
    private static final int MAX_HISTORY = 10;
    private EditText edit_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        setBackClick();
        edit_search = findViewById(R.id.edit_search);
        findViewById(R.id.txt_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSetSearch(edit_search.getText().toString());
            }
        });
        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    toSetSearch(edit_search.getText().toString());
                    return true;
                }
                return false;
            }
        });
        // Only on first creation: after a restore the fragment manager already holds whichever
        // page was showing, and adding again would stack a second page.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, HistoryFragment.newInstance("历史记录", ""))
                    .commit();
        }
    }

    /**
     * Puts the keyword into the search box and searches for it.
     */
    public void toSetSearch(String keyword) {
        // The box is filled even when the call came from the history page, and the cursor goes to
        // the end of the text.
        edit_search.setText(keyword);
        edit_search.setSelection(keyword.length());
        // Whitespace is trimmed, so input of only spaces stops here with a toast, before anything
        // is saved or requested.
        final String key = keyword.trim();
        if (TextUtils.isEmpty(key)) {
            ToastUtil.show("请输入搜索内容");
            return;
        }
        TDevice.hideSoftKeyboard(edit_search);
        // The keyword is saved before the request, so it stays in the history even if the search
        // fails.
        saveHistory(key);
        showProgress();
        httpProxy.search(key, new ResponsStringData() {
            @Override
            public void success(String body) {
                dismissProgress();
                // The reply can arrive after the user has left; the page swap is then skipped,
                // although the progress dialog was already dismissed.
                if (isFinishing()) {
                    return;
                }
                // The reply may come after the activity saved its state, so the commit tolerates
                // losing the swap rather than throwing.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, BizSearchListFragment.newInstance(key, "", body))
                        .commitAllowingStateLoss();
            }

            @Override
            public void failure(String msg) {
                dismissProgress();
                ToastUtil.show("搜索失败，请稍后再试");
            }
        });
    }

    /**
     * Newest first, without repeats.
     */
    private void saveHistory(String key) {
        // Example: history [b, a, c] and key a gives [a, b, c]. A new key on a full list of ten
        // makes eleven entries, and the loop drops the last one.
        List<String> list = PreferenceHelper.getList("search_history");
        list.remove(key);
        list.add(0, key);
        while (list.size() > MAX_HISTORY) {
            list.remove(list.size() - 1);
        }
        PreferenceHelper.setList("search_history", list);
    }
}
