/*
 * Binds one picture cell per item in a 3-column grid. Types 1 and 2 cast to TuwenEntity and load
 * its file path through Glide at high priority. Only type 1 shows and registers the delete button,
 * so the host removes items through a child click on del_img. Every cell, the add cell included,
 * is forced to the same square size.
 */
package com.galmera.dailynews.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ellalin.BaseUtils.TDevice;
import com.galmera.dailynews.R;
import com.galmera.dailynews.publish.PublishVideoActivity.TuwenEntity;

import java.util.List;

/**
 * Square picture cells in a 3-column grid: type 0 is the add-picture cell, 1 a picked picture or
 * video with a delete button (child click del_img), 2 a picture shown read-only.
 */
public class TuwenAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * One third of the screen width after 16dp of margin on each side. Example: a 1080px screen at
     * density 3 gives (1080 - 48*2) * 0.33 = 324.72, cut to 324px.
     */
    private final int itemWidth = (int) ((TDevice.getScreenWidth() - TDevice.dp2px(16f) * 2) * 0.33);

    public TuwenAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(0, R.layout.item_tuwen_empty);
        addItemType(1, R.layout.item_tuwen);
        addItemType(2, R.layout.item_tuwen);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        ImageView image_view = helper.getView(R.id.image_view);
        // The add cell has no picture and no delete button; it only gets the square size below.
        if (item.getItemType() != 0) {
            // a local video path shows its first frame
            Glide.with(image_view.getContext()).load(((TuwenEntity) item).getFilePath())
                    .apply(new RequestOptions().priority(Priority.HIGH).fitCenter()).into(image_view);
            View del_img = helper.getView(R.id.del_img);
            // Type 2 hides the button and registers no click, so read-only cells cannot be
            // deleted.
            if (item.getItemType() == 1) {
                del_img.setVisibility(View.VISIBLE);
                helper.addOnClickListener(R.id.del_img);
            } else {
                del_img.setVisibility(View.GONE);
            }
        }
        // Set on every bind, so each cell stays square whatever size the layout declares.
        ViewGroup.LayoutParams layoutParams = image_view.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemWidth;
        image_view.requestLayout();
    }
}
