/*
 * Binds each day cell by casting the item to LivingDateEntity. The entity's chose flag picks
 * between the current theme colour, read through the activity handed in by setActivity, and a
 * fixed grey.
 */
package com.galmera.dailynews.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galmera.dailynews.R;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.LivingDateEntity;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;

import java.util.List;

import derson.com.multipletheme.colorUi.util.ColorUiUtil;

/**
 * Day strip of the programme schedule: weekday and date, the chosen day in the theme colour.
 */
public class DateListAdapter extends BaseQuickAdapter<HomeMultiItemEntity, BaseViewHolder> {
    /**
     * Must be set before the first bind: convert dereferences it to resolve the theme colour for
     * the chosen day.
     */
    private Activity activity;

    public DateListAdapter(List<HomeMultiItemEntity> data) {
        super(R.layout.item_live_date, data);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeMultiItemEntity item) {
        LivingDateEntity entity = (LivingDateEntity) item;
        TextView weekday = helper.getView(R.id.txt_weekday);
        TextView date = helper.getView(R.id.txt_date);
        weekday.setText(entity.getWeekday());
        // yyyy-MM-dd is shown as MM-dd
        String day = entity.getDate();
        // A null date, or one five characters or shorter, is shown unchanged instead of being cut.
        date.setText(day != null && day.length() > 5 ? day.substring(5) : day);
        int color = entity.isChose() ? activity.getResources().getColor(ColorUiUtil.currThemeColor) : Color.parseColor("#666666");
        weekday.setTextColor(color);
        date.setTextColor(color);
    }
}
