/*
 * Drives the grid of column names on the subscribe page. The grid calls setHideItem to blank the
 * cell under the finger and reorderItems as it passes other cells. Both work on the caller's list
 * directly, so the new order is already in that list when dragging ends. setEdit switches every
 * cell to the darker edit background.
 */
package com.galmera.dailynews.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmera.dailynews.R;
import com.galmera.dailynews.interfaces.DragGridInterface;
import com.galmera.dailynews.ui.ydmain.BizEntity.Colum;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Column cells of the subscribe grid. The drag grid moves cells through reorderItems, which
 * reorders the caller's list in place, and hides the cell being dragged.
 */
public class DragAdapter extends BaseAdapter implements DragGridInterface {
    private final Context context;
    private final ArrayList<Colum> colums;
    /**
     * Only changes the cell background; it does not block dragging by itself.
     */
    private boolean edit;
    /**
     * -1 means no cell is hidden, since no position matches it.
     */
    private int hidePosition = -1;

    public DragAdapter(Context context, ArrayList<Colum> colums) {
        this.context = context;
        this.colums = colums;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return colums.size();
    }

    @Override
    public Object getItem(int position) {
        return colums.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they move with the items whenever reorderItems runs.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_drag, parent, false);
        }
        TextView name = (TextView) convertView;
        name.setText(colums.get(position).getName());
        // in edit mode the cells look movable
        name.setBackgroundColor(edit ? Color.parseColor("#e8e8e8") : Color.parseColor("#f5f5f5"));
        // Set on every bind because convertView is reused; a recycled view could otherwise stay
        // invisible.
        convertView.setVisibility(position == hidePosition ? View.INVISIBLE : View.VISIBLE);
        return convertView;
    }

    @Override
    public void reorderItems(int originalPosition, int newPosition) {
        // Adjacent swaps shift the items in between by one. Example: moving from 1 to 3 swaps
        // (1,2) then (2,3), so the item lands at 3 and the old 2 and 3 move to 1 and 2. Equal
        // positions swap nothing.
        if (originalPosition < newPosition) {
            for (int i = originalPosition; i < newPosition; i++) {
                Collections.swap(colums, i, i + 1);
            }
        } else {
            for (int i = originalPosition; i > newPosition; i--) {
                Collections.swap(colums, i, i - 1);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void setHideItem(int hidePosition) {
        this.hidePosition = hidePosition;
        notifyDataSetChanged();
    }
}
