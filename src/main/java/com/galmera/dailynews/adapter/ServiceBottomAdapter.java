/*
 * Shows icon-and-caption cells in one layout for two item types. Type 2 casts to ServiceEntity and
 * shows its icon and name. Every other type is cast to Follow, showing the followed user's name
 * and photo, or a fixed expand icon for the entry named "关注更多".
 */
package com.galmera.dailynews.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.follow.Follow;
import com.galmera.dailynews.ui.ydmain.BizEntity.ServiceEntity;

import java.util.List;

/**
 * Horizontal strip of round icons with a caption: services (type 2) or followed users (type 3,
 * where the entry named "关注更多" shows the more icon).
 */
public class ServiceBottomAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public ServiceBottomAdapter(List<MultiItemEntity> data) {
        super(data);
        // Both types share one layout; the type only picks how convert fills it.
        addItemType(2, R.layout.item_service_near_item);
        addItemType(3, R.layout.item_service_near_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        ImageView image = helper.getView(R.id.image_view);
        TextView text = helper.getView(R.id.text_view);
        // Anything not of type 2 falls through to the Follow branch, so only types 2 and 3 may be
        // added.
        if (item.getItemType() == 2) {
            ServiceEntity service = (ServiceEntity) item;
            Glide.with(image.getContext()).load(service.getServiceIcon()).into(image);
            text.setText(service.getServiceName());
            return;
        }
        Follow follow = (Follow) item;
        text.setText(follow.getFollowedusername());
        if ("关注更多".equals(follow.getFollowedusername())) {
            // A recycled cell may still have a Glide load pending; clearing it keeps that load
            // from overwriting the fixed icon.
            Glide.with(image.getContext()).clear(image);
            image.setImageResource(R.mipmap.zhankai);
        } else {
            Glide.with(image.getContext()).load(follow.getFollowedUserPhoto())
                    .apply(new RequestOptions().placeholder(R.mipmap.ahg).error(R.mipmap.ahg)).into(image);
        }
    }
}
