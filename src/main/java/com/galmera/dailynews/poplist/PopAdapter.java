/*
 * Feeds a list of popEntity items to a popup list. Each row is inflated from list_pop_item, and
 * its name TextView and ImageView are cached in a ViewHold set as the row's tag. Recycled rows
 * take that holder back from the tag before the item's image resource and name are bound. A null
 * list becomes an empty list, so the count starts at zero.
 */
package com.galmera.dailynews.poplist;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmera.dailynews.R;

import java.util.ArrayList;
import java.util.List;

/**
 * popuwindow的列表适配器
 */
public class PopAdapter extends BaseAdapter {

    protected Context context;

    public PopAdapter(int layoutResId, @Nullable List<popEntity> data, Context context) {
        this.mData = (data == null ? new ArrayList<>() : data);
        // With 0, the field keeps its default of 0.
        if (layoutResId != 0)
            this.mLayoutResId = layoutResId;
        this.context = context;
    }


    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold viewHold = new ViewHold();
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_pop_item, null);
            viewHold.strName = (TextView) convertView.findViewById(R.id.name);
            viewHold.iDrawable = (ImageView) convertView.findViewById(R.id.img);
            convertView.setTag(viewHold);
        } else {
            // A recycled row reuses the holder stored when it was first inflated, skipping the
            // findViewById lookups.
            viewHold = (ViewHold) convertView.getTag();
        }
        // Both views are set on every call, so a recycled row never shows the image or name left
        // from its previous position.
        viewHold.iDrawable.setImageResource(mData.get(position).getImg_id());
        viewHold.strName.setText(mData.get(position).getName());
        return convertView;
    }


    class ViewHold {
        private TextView strName;
        private ImageView iDrawable;
    }


    protected int mLayoutResId;

    protected List<popEntity> mData;
}
