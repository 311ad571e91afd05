/*
 * Shows each TopTypeEntity's serviceName as one chip, inflating item_top_type and using its root
 * view directly as the TextView. A tap on a chip passes its position to the listener set through
 * setOnItemClickListener. The host then looks that position up in its own list.
 */
package com.galmera.dailynews.anwser;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmera.dailynews.R;

import java.util.List;

/**
 * Horizontal row of topic chips (情感, 小说 …).
 */
public class TopTypeAdapter extends RecyclerView.Adapter<TopTypeAdapter.ViewHolder> {

    private List<TopTypeEntity> list;
    private OnItemClickListener mOnItemClickListener;

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        ViewHolder(View view) {
            super(view);
            // The inflated root is cast straight to TextView, so item_top_type's root must be a
            // TextView.
            name = (TextView) view;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public TopTypeAdapter(List<TopTypeEntity> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_top_type, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.name.setText(list.get(position).getServiceName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps do nothing.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no chips.
        return list == null ? 0 : list.size();
    }
}
