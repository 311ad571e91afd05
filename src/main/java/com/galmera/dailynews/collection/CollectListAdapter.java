/*
 * Binds BizNewEntity.Rows items to item_collect rows and tracks a multi-selection for deleting.
 * setShowState shows or hides every row's check box and empties the selection. Each box's click
 * listener adds or removes that row's id in chosedList, then reports the new count through
 * CallBackSize.
 */
package com.galmera.dailynews.collection;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galmera.dailynews.R;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Collected or viewed items: title, source and time, and the first picture. In edit mode each row
 * has a check box; the ids of the checked rows are kept in chosedList and their count is reported
 * through CallBackSize.
 */
public class CollectListAdapter extends BaseQuickAdapter<HomeMultiItemEntity, BaseViewHolder> {
    /**
     * Package-private, so classes in this package can read the chosen ids directly. It stores ids
     * rather than positions, so a choice stays attached to its row across rebinding.
     */
    List<String> chosedList = new ArrayList<>();
    private boolean showState;
    private CallBackSize callBackSize;

    public interface CallBackSize {
        void CallBackSize(int size);
    }

    public CollectListAdapter(List<HomeMultiItemEntity> data) {
        super(R.layout.item_collect, data);
    }

    public void setCallBackSize(CallBackSize callBackSize) {
        this.callBackSize = callBackSize;
    }

    /**
     * Entering or leaving edit mode starts from an empty choice.
     */
    public void setShowState(boolean showState) {
        this.showState = showState;
        chosedList.clear();
        if (callBackSize != null) {
            // Reports 0 at once, so any count the listener shows resets without waiting for a
            // click.
            callBackSize.CallBackSize(0);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeMultiItemEntity item) {
        // The cast assumes every item is a BizNewEntity.Rows; any other HomeMultiItemEntity throws
        // ClassCastException here.
        final Rows row = (Rows) item;
        ((TextView) helper.getView(R.id.txt_title)).setText(row.getTitle());
        // Source and date are separated by two spaces, and a null part becomes empty; source "X"
        // with a null date gives "X  ".
        String source = row.getDataSource() == null ? "" : row.getDataSource() + "  ";
        ((TextView) helper.getView(R.id.txt_info)).setText(source + (row.getCreateDate() == null ? "" : row.getCreateDate()));

        ImageView img = helper.getView(R.id.img);
        // The first title picture is used. With no title pictures the video cover is used instead,
        // and if that is null or empty the image view is hidden.
        String pic = row.getTitlefilepathJson() != null && row.getTitlefilepathJson().size() > 0
                ? row.getTitlefilepathJson().get(0) : row.getVideoCover();
        if (pic == null || pic.isEmpty()) {
            img.setVisibility(View.GONE);
        } else {
            img.setVisibility(View.VISIBLE);
            Glide.with(img.getContext()).load(pic).into(img);
        }

        final CheckBox checkBox = helper.getView(R.id.cb_choose);
        checkBox.setVisibility(showState ? View.VISIBLE : View.GONE);
        // The checked state is restored from chosedList on every bind, because a recycled holder
        // would otherwise keep the previous row's check.
        checkBox.setChecked(chosedList.contains(row.getId()));
        // A click listener is used rather than a checked-change listener, so the setChecked call
        // during binding does not change chosedList.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox.isChecked()) {
                    chosedList.add(row.getId());
                } else {
                    chosedList.remove(row.getId());
                }
                if (callBackSize != null) {
                    callBackSize.CallBackSize(chosedList.size());
                }
            }
        });
    }
}
