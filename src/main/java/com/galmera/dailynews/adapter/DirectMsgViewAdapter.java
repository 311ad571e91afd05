/*
 * Each row casts its item to DirectMessageBean and shows exactly one of three panels. These are
 * the notice text, the left incoming bubble (comMeg true) or the right outgoing bubble. Avatars
 * load through Glide, and the failure marker is wired as a child click so the host can resend.
 */
package com.galmera.dailynews.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galmera.dailynews.R;
import com.galmera.dailynews.message.DirectMessageBean;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;

import java.util.List;

/**
 * Private chat rows: the time, then the other side's messages on the left and the user's own on
 * the right; a failed send shows img_fail (child click, resend). A notice row shows only its text.
 */
public class DirectMsgViewAdapter extends BaseQuickAdapter<HomeMultiItemEntity, BaseViewHolder> {

    public DirectMsgViewAdapter(List<HomeMultiItemEntity> data) {
        super(R.layout.item_direct_msg_view, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeMultiItemEntity item) {
        DirectMessageBean bean = (DirectMessageBean) item;
        ((TextView) helper.getView(R.id.text_time)).setText(bean.getUpdateDate());
        TextView notice = helper.getView(R.id.txt_notice);
        View left = helper.getView(R.id.ll_left);
        View right = helper.getView(R.id.ll_right);
        // Checked case by case: a notice shows only txt_notice, an incoming message only ll_left,
        // and an outgoing one only ll_right. Each bind resets all three, so recycled rows keep no
        // stale panel.
        notice.setVisibility(bean.isNotice() ? View.VISIBLE : View.GONE);
        left.setVisibility(!bean.isNotice() && bean.isComMeg() ? View.VISIBLE : View.GONE);
        right.setVisibility(!bean.isNotice() && !bean.isComMeg() ? View.VISIBLE : View.GONE);
        if (bean.isNotice()) {
            notice.setText(bean.getRemarks());
            return;
        }
        boolean incoming = bean.isComMeg();
        ((TextView) helper.getView(incoming ? R.id.text_left : R.id.text_right)).setText(bean.getRemarks());
        ImageView head = helper.getView(incoming ? R.id.image_left : R.id.image_right);
        Glide.with(head.getContext()).load(bean.getUserPhoto())
                .apply(new RequestOptions().placeholder(R.mipmap.ahg).error(R.mipmap.ahg)).into(head);
        // Only the user's own messages that did not succeed show the marker; incoming rows always
        // hide it.
        helper.getView(R.id.img_fail).setVisibility(!incoming && !bean.isIssuccess() ? View.VISIBLE : View.GONE);
        // Registered on every non-notice row, but a hidden marker gets no taps, so only failed
        // sends reach the host's child click handler.
        helper.addOnClickListener(R.id.img_fail);
    }
}
