/*
 * Binds a list of service entries into tiles that each show the service name on a background color
 * taken from the entry. Rows are inflated from item_service_guide_item. Tapping a tile's layout
 * passes its adapter position to the listener installed through setOnItemClickListener. The
 * handler calls that listener directly, so it has to be set before the first tap.
 */
package com.galmera.dailynews.ui.ydmain;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmera.dailynews.R;
import com.galmera.dailynews.ui.ydmain.BizEntity.ServiceGuideBean;

import java.util.List;

public class GuideServiceAdapter extends RecyclerView.Adapter<GuideServiceAdapter.ViewHolder> {

    private List<ServiceGuideBean.ServiceEntity> mServiceNearList;
    public GuideServiceAdapter.OnItemClickListener mOnItemClickListener;

    /**
     * Finds the name text and the tile layout once per inflated view, so binding does not search
     * the view tree again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView bookName;
        RelativeLayout rl_guide;
        public ViewHolder(View view) {
            super(view);
            bookName = (TextView) view.findViewById(R.id.tv_guide);
            rl_guide = (RelativeLayout) view.findViewById(R.id.rl_guide);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public GuideServiceAdapter(List<ServiceGuideBean.ServiceEntity> serviceNearList) {
        mServiceNearList = serviceNearList;
    }

    @Override
    public GuideServiceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service_guide_item, parent, false);
        return new GuideServiceAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final GuideServiceAdapter.ViewHolder holder, final int position) {
        ServiceGuideBean.ServiceEntity serviceEntity = mServiceNearList.get(position);
        holder.bookName.setText(serviceEntity.getServiceName());
        // The entry's color is expected as hex digits without the leading '#', so "3F51B5" becomes
        // "#3F51B5"; a string Color.parseColor cannot read throws IllegalArgumentException during
        // binding.
        holder.rl_guide.setBackgroundColor(Color.parseColor("#" + serviceEntity.getColor()));

        holder.rl_guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnItemClickListener.onItemClick(position);
            }
        });
    }

    public void setOnItemClickListener(GuideServiceAdapter.OnItemClickListener temp){
        mOnItemClickListener = temp;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound and mServiceNearList.get is never
        // reached.
        if (mServiceNearList == null) {
            return 0;
        } else {
            return mServiceNearList.size();
        }
    }
}
