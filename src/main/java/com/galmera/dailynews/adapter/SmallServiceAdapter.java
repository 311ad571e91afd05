/*
 * Binds each entry to an icon, loaded through Glide, and a caption. A click on a cell calls the
 * listener set by setOnItemClickListener with the cell's position; without a listener, clicks do
 * nothing.
 */
package com.galmera.dailynews.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmera.dailynews.R;
import com.galmera.dailynews.ui.ydmain.BizEntity.SmallServiceEntity;

import java.util.List;

/**
 * Horizontal strip of small programs: icon and title (the key words when there is no title).
 */
public class SmallServiceAdapter extends RecyclerView.Adapter<SmallServiceAdapter.ViewHolder> {

    /**
     * Kept by reference; may be null, which getItemCount treats as empty.
     */
    private List<SmallServiceEntity.SmallEntiry> list;
    /**
     * Optional; checked for null on every click.
     */
    private OnItemClickListener mOnItemClickListener;

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;

        ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image_view);
            name = view.findViewById(R.id.text_view);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public SmallServiceAdapter(List<SmallServiceEntity.SmallEntiry> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service_near_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        SmallServiceEntity.SmallEntiry entiry = list.get(position);
        Glide.with(holder.image.getContext()).load(entiry.getIconUrl()).into(holder.image);
        // An empty or null title falls back to the key words.
        holder.name.setText(TextUtils.isEmpty(entiry.getTitle()) ? entiry.getKeyWords() : entiry.getTitle());
        // A new listener is set on every bind, and it reports the position this cell had when it
        // was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no cells instead of failing.
        return list == null ? 0 : list.size();
    }
}
