/*
 * Looks up the three views of a column-list row once and declares the click callbacks its adapter
 * reports through.
 */
package com.galmera.dailynews.ui.ydmain;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmera.dailynews.R;

/**
 * Row of the service-type column list (item_multi_column_list), bound by FirstLineAdapter.
 */
public class viewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout item_rl;
    public TextView tvTextFirstLine;
    public ImageView img_zan;

    public viewHolder(View itemView) {
        super(itemView);
        item_rl = itemView.findViewById(R.id.item_rl);
        tvTextFirstLine = itemView.findViewById(R.id.tvTextFirstLine);
        img_zan = itemView.findViewById(R.id.img_zan);
    }

    /**
     * A click passes the position and a layout view; a long click passes only the position.
     */
    public interface RecyclerItemClickListener {
        void onItemClickListener(int position, RelativeLayout view);

        void onItemLongClickListener(int position);
    }
}
