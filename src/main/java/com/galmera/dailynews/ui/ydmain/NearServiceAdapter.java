/*
 * Renders ServiceGuideBean service entries as circular icons with names, using
 * item_service_near_item rows and loading each icon through Glide. A tap on an icon forwards the
 * adapter position to the listener set through setOnItemClickListener. This handler checks for a
 * null listener, unlike the other service adapters here, so taps made before a listener is set are
 * ignored.
 */
package com.galmera.dailynews.ui.ydmain;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmera.dailynews.R;
import com.galmera.dailynews.ui.ydmain.BizEntity.ServiceGuideBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class NearServiceAdapter extends RecyclerView.Adapter<NearServiceAdapter.ViewHolder> {

    private List<ServiceGuideBean.ServiceEntity> mServiceNearList;
    public OnItemClickListener mOnItemClickListener;

    /**
     * Caches the icon and name views found once per inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView bookImage;
        TextView bookName;
        public ViewHolder(View view) {
            super(view);
            bookImage = (CircleImageView) view.findViewById(R.id.image_view);
            bookName = (TextView) view.findViewById(R.id.text_view);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public NearServiceAdapter(List<ServiceGuideBean.ServiceEntity> serviceNearList) {
        mServiceNearList = serviceNearList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service_near_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Entries are read by position from the list passed to the constructor, on each bind.
        ServiceGuideBean.ServiceEntity serviceEntity = mServiceNearList.get(position);
        Glide.with(holder.bookImage.getContext()).load(serviceEntity.getServiceIcon()).into(holder.bookImage);
        holder.bookName.setText(serviceEntity.getServiceName());
        holder.bookImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener the tap is dropped instead of throwing.
                if(mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener temp){
        mOnItemClickListener = temp;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so onBindViewHolder is never called against it.
        if (mServiceNearList == null){
            return 0;
        } else {
            return mServiceNearList.size();
        }
    }
}
