/*
 * Binds HbbMessage rows into the item layout of a BaseQuickAdapter, showing the title, the
 * formatted time, a read marker and a type icon. The tag given at construction picks the marker
 * mode: 0 shows the readflag and unRead views for unread messages, while any other value shows an
 * unread count in readflag1. Clicks on a row's more_clear view are passed to the listener set
 * through setOnItemClickListener.
 */
package com.galmera.dailynews.message;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ellalin.BaseUtils.DateUtil;
import com.galmera.dailynews.R;

import java.util.List;

public class MsgAdapter extends BaseQuickAdapter<HbbMessage, BaseViewHolder> {
    /**
     * Fixed at construction; convert uses it to choose between the read-marker mode and the
     * unread-count mode.
     */
    int tag;
    public MsgAdapter(int layoutResId, @Nullable List<HbbMessage> data, int tag) {
        super(layoutResId, data);
        this.tag = tag;
    }

    @Override
    protected void convert(BaseViewHolder helper, final HbbMessage item) {
        TextView text_title =(TextView) helper.getView(R.id.text_title);
        TextView text_desc = (TextView)helper.getView(R.id.text_desc);
        LinearLayout more_clear =(LinearLayout)helper.getView(R.id.more_clear);
        ImageView icon = (ImageView)helper.getView(R.id.icon);
        text_title.setText(item.getMsg_title());
        text_desc.setText(DateUtil.getTimestampString(item.getChatTime()));
        TextView readflag = (TextView)helper.getView(R.id.readflag);
        TextView unread_count = (TextView)helper.getView(R.id.unRead);
        TextView readflag1 = (TextView)helper.getView(R.id.readflag1);

        // A new listener is made per bind and captures this row's item. mListener is read only at
        // click time, so it must be set before any row is clicked.
        more_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClick(item);
            }
        });
        int msg_read = item.getReadState();
        if(tag == 0) {
            readflag1.setVisibility(View.INVISIBLE);
            readflag.setVisibility(View.VISIBLE);
            if(msg_read == 0){
                readflag.setVisibility(View.VISIBLE);
                if(item.equals("0")) {
                    readflag.setText("");
                }
                unread_count.setVisibility(View.VISIBLE);
            } else {
                readflag.setVisibility(View.INVISIBLE);
                unread_count.setVisibility(View.INVISIBLE);
            }
        } else {
            readflag1.setVisibility(View.VISIBLE);
            readflag.setVisibility(View.INVISIBLE);
            // For example, a count of 3 shows "3" in the badge, and 0 hides it.
            int unread = item.getTmpUnReadCount();
            if(unread==0){
                readflag1.setVisibility(View.INVISIBLE);
            }else {
                readflag1.setVisibility(View.VISIBLE);
                readflag1.setText(unread+"");
            }
        }
        // Type values not listed leave the icon unchanged.
        int msg_type = item.getMsg_type();
        if (msg_type == 1 || msg_type == 20) {
            icon.setImageResource(R.mipmap.gonggao);
        } else if (msg_type == 160) {
            icon.setImageResource(R.mipmap.zhibojian);
        } else if (msg_type == 100) {
            icon.setImageResource(R.mipmap.help);
        } else if (msg_type == 200) {
            icon.setImageResource(R.mipmap.qunliao);
        } else if (msg_type == 150) {
            icon.setImageResource(R.mipmap.caifang);
        } else if(msg_type == 500){
            icon.setImageResource(R.mipmap.zhibojian);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    private OnItemClickListener mListener;

    /**
     * Implemented by MessageListActivity, which routes the clicked message to a screen.
     */
    public interface OnItemClickListener {
        void onItemClick(HbbMessage item);
    }
}
