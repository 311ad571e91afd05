/*
 * Shows one month label per string, bound in list order through a simple holder that keeps its
 * title view.
 */
package com.galmera.dailynews.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmera.dailynews.R;

import java.util.List;

/**
 * Month column of the village chronicle ("12月" … "1月").
 */
public class MyCunZhiMonthRecyclerViewAdapter extends RecyclerView.Adapter<MyCunZhiMonthRecyclerViewAdapter.ViewHolder> {
    private List<String> list;

    public MyCunZhiMonthRecyclerViewAdapter(List<String> list) {
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same row layout as the group headers of the village spectrum list.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country_survey_title_child, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.txt_title.setText(list.get(position));
    }

    @Override
    public int getItemCount() {
        // The list is read directly, so it must not be null.
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_title;

        ViewHolder(View view) {
            super(view);
            txt_title = view.findViewById(R.id.txt_title);
        }
    }
}
