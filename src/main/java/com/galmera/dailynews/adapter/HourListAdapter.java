package com.galmera.dailynews.adapter;

import android.app.Activity;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galmera.dailynews.R;
import com.galmera.dailynews.live.entity.LiveVideoProgramBean;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;

import java.util.List;

/**
 * Programme schedule of the chosen day: one row per programme with its start time (HH:mm of its
 * yyyy-MM-dd HH:mm:ss date) and its name.
 */
public class HourListAdapter extends BaseQuickAdapter<HomeMultiItemEntity, BaseViewHolder> {
    public HourListAdapter(List<HomeMultiItemEntity> data) {
        super(R.layout.item_live_hour, data);
    }

    /**
     * Called by the host like DateListAdapter's; the schedule rows need nothing from it.
     */
    public void setActivity(Activity activity) {
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeMultiItemEntity item) {
        // Every item must be a LiveVideoProgramBean.
        String date = ((LiveVideoProgramBean) item).getDate();
        TextView time = helper.getView(R.id.txt_time);
        // Characters 11 to 15 of yyyy-MM-dd HH:mm:ss are HH:mm. A null date, or one shorter than
        // 16 characters, is shown unchanged.
        time.setText(date != null && date.length() >= 16 ? date.substring(11, 16) : date);
        ((TextView) helper.getView(R.id.txt_title)).setText(((LiveVideoProgramBean) item).getTitle());
    }
}
