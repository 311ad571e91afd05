/*
 * Shows a column of category strings in a RecyclerView and keeps one row highlighted as selected.
 * A parallel list of Boolean flags, indexed by adapter position, records which row is selected.
 * Binding fills that list so the first row starts selected. It then paints each row white with
 * black text when its flag is true, and gray with hint-colored text otherwise. A tap clears every
 * flag, sets the tapped one, redraws all rows and reports the position to the registered listener;
 * a long press only reports the position.
 */
package com.galmera.dailynews.ui.ydmain;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galmera.dailynews.R;

import java.util.ArrayList;
import java.util.List;

public class FirstLineAdapter extends RecyclerView.Adapter<viewHolder> {
    /**
     * Selection flags read by position in onBindViewHolder; the click handler leaves exactly one
     * of them true.
     */
    private List<Boolean> isClick = new ArrayList<>();
    private List<String> mList;
    private Context mContext;
    /**
     * Receives taps and long presses; while it is null, a tap neither changes the selection nor
     * reports anything.
     */
    public viewHolder.RecyclerItemClickListener recyclerItemClickListener;

    public FirstLineAdapter(Context context, List<String> categories) {
        mContext = context;
        mList = categories;
    }

    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(mContext).inflate(R.layout.item_multi_column_list, parent, false);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final viewHolder holder, final int position) {
        String classification = mList.get(position);
        // Adds one flag per category, true for index 0 and false for the rest, so three categories
        // give true, false, false and the first row is drawn selected.
        if (mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                if (i == 0) {
                    isClick.add(true);
                } else {
                    isClick.add(false);
                }
            }
        }

        // Only the row whose text equals this literal shows img_zan; setting GONE on every other
        // row also hides the icon in holders that are reused.
        if ("推荐".equals(classification)) {
            holder.img_zan.setVisibility(View.VISIBLE);
        } else {
            holder.img_zan.setVisibility(View.GONE);
        }

        holder.tvTextFirstLine.setText(classification);
        holder.item_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (recyclerItemClickListener == null) {
                    return;
                }
                // 设置item选择状态
                if (isClick != null && isClick.size() > 0) {
                    // Clearing all flags before setting the tapped one keeps a single selection;
                    // notifyDataSetChanged rebinds every visible row so the old highlight turns
                    // gray and the new one turns white.
                    for (int i = 0; i < isClick.size(); i++) {
                        isClick.set(i, false);
                    }
                    isClick.set(position, true);
                    notifyDataSetChanged();
                }
                // position is the value captured when this holder was last bound.
                recyclerItemClickListener.onItemClickListener(position, holder.item_rl);
            }
        });

        if (isClick != null && isClick.size() > 0) {
            if (isClick.get(position)) {
                holder.item_rl.setBackgroundResource(R.color.white);
                holder.tvTextFirstLine.setTextColor(mContext.getResources().getColor(R.color.black));
            } else {
                holder.item_rl.setBackgroundResource(R.color.bg_ser_gray);
                holder.tvTextFirstLine.setTextColor(mContext.getResources().getColor(R.color.textHint));
            }
        }

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (recyclerItemClickListener != null) {
                    recyclerItemClickListener.onItemLongClickListener(position);
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

    }

    @Override
    public int getItemCount() {
        // An empty list gives 0 through either branch; a null mList is not handled here.
        return mList.size() == 0 ? 0 : mList.size();
    }

    public void setRecyclerItemClickListener(viewHolder.RecyclerItemClickListener recyclerItemClickListener) {
        this.recyclerItemClickListener = recyclerItemClickListener;
    }
}
