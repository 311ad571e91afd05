/*
 * Shows MenuEntity.OneMenu items as text-only rows in a popup list. Each row is inflated from
 * list_pop_menu_item, with its name TextView cached in a ViewHold tag so recycled rows skip the
 * lookup. A null list is replaced by an empty one, giving a count of zero.
 */
package com.galmera.dailynews.poplist;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmera.dailynews.R;
import com.galmera.dailynews.author.entity.MenuEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于 popuwindow的 menu列表
 */
public class PopListAdapter extends BaseAdapter {

    protected Context context;

    public PopListAdapter(@Nullable List<MenuEntity.OneMenu> data, Context context) {
        this.mData = (data == null ? new ArrayList<>() : data);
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
        // Rows are identified by their position.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold viewHold = new ViewHold();
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_pop_menu_item, null);
            viewHold.strName = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(viewHold);
        } else {
            // A recycled row carries the holder set when it was first inflated.
            viewHold = (ViewHold) convertView.getTag();
        }
        // The menu name is written on every call, overwriting text left from the row's previous
        // position.
        viewHold.strName.setText(mData.get(position).getMenuName());
        return convertView;
    }


    class ViewHold {
        private TextView strName;
    }


    protected List<MenuEntity.OneMenu> mData;

}
