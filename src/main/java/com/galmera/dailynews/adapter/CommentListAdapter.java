/*
 * Every item is cast to LiveVideoCommentBean, so the list must hold only that type even though it
 * is typed as the shared feed item. The avatar loads through Glide with the same image as
 * placeholder and error fallback, so a missing or broken URL still shows a default face.
 */
package com.galmera.dailynews.adapter;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galmera.dailynews.R;
import com.galmera.dailynews.live.entity.LiveVideoCommentBean;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;

import java.util.List;

/**
 * Live-room chat rows: avatar, nickname (title), comment text (startTimeStr) and time. Rows of the
 * full-screen live view (fullLiving) use light text over the video.
 */
public class CommentListAdapter extends BaseQuickAdapter<HomeMultiItemEntity, BaseViewHolder> {

    public CommentListAdapter(List<HomeMultiItemEntity> data) {
        super(R.layout.item_live_comment, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeMultiItemEntity item) {
        LiveVideoCommentBean bean = (LiveVideoCommentBean) item;
        ImageView head = helper.getView(R.id.image_portrait);
        TextView name = helper.getView(R.id.text_name);
        TextView content = helper.getView(R.id.text_desc);
        TextView time = helper.getView(R.id.text_time);
        Glide.with(head.getContext()).load(bean.getHeadUrl())
                .apply(new RequestOptions().placeholder(R.mipmap.ahg).error(R.mipmap.ahg)).into(head);
        name.setText(bean.getTitle());
        content.setText(bean.getStartTimeStr());
        time.setText(bean.getCreateDate());
        // Both colours are set on every bind, because a recycled row could otherwise keep the
        // colour of the other mode.
        int color = bean.isFullLiving() ? Color.WHITE : Color.parseColor("#333333");
        name.setTextColor(color);
        content.setTextColor(color);
    }
}
