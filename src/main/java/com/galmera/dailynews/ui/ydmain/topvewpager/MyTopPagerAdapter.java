/*
 * Builds one two-line text view per row as a pager page. It adds that view to the container itself
 * and returns the view as the page key, so isViewFromObject is a plain identity check and
 * destroyItem only removes it. A tap on a page opens that row's detail screen.
 */
package com.galmera.dailynews.ui.ydmain.topvewpager;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellalin.BaseUtils.UiNavigateUtil;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;

import java.util.List;

/**
 * 日报顶部条: one page per row showing its title; a tap opens the row's detail screen.
 */
public class MyTopPagerAdapter extends PagerAdapter {
    /**
     * Must be a FragmentActivity, because the tap handler casts it to one.
     */
    private final Context context;
    private final List<Rows> rows;

    public MyTopPagerAdapter(Context context, List<Rows> rows) {
        this.context = context;
        this.rows = rows;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager shows nothing instead of failing.
        return rows == null ? 0 : rows.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // row is final so each page's click handler captures its own row; position indexes rows
        // directly.
        final Rows row = rows.get(position);
        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setMaxLines(2);
        title.setText(row.getTitle());
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiNavigateUtil.startDetailActivity((FragmentActivity) context, row, "1");
            }
        });
        container.addView(title);
        // The view itself is the key object the pager later passes to isViewFromObject and
        // destroyItem.
        return title;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
