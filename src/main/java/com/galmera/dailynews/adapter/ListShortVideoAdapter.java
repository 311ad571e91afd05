/*
 * Binds one full-screen page per Rows item. It fills the video player, loads the author avatar
 * through the activity from setActivity, and sets the follow and like states from the row's flags.
 * It fills the like and comment counts from ContentBehavior. Every interactive view is registered
 * as a child click, so the host handles share, like, comment, avatar and follow through one child
 * click listener.
 */
package com.galmera.dailynews.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galmera.dailynews.R;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.ContentBehavior;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;
import com.galmera.dailynews.view.uiStandardGSYVideoPlayer;

import java.util.List;

/**
 * Full-screen short-video pages: the player (tagged with the row id, which the host reads when it
 * plays a page), the author with a follow button, the title and the share / like / comment bar.
 */
public class ListShortVideoAdapter extends BaseQuickAdapter<HomeMultiItemEntity, BaseViewHolder> {
    /**
     * Must be set before the first bind: Glide is started with it for the avatar.
     */
    private Activity activity;

    public ListShortVideoAdapter(List<HomeMultiItemEntity> data) {
        super(R.layout.item_short_video, data);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeMultiItemEntity item) {
        Rows row = (Rows) item;
        uiStandardGSYVideoPlayer videoPlayer = helper.getView(R.id.video_player);
        // Pages are full-screen items, so the player's own back button is hidden.
        videoPlayer.getBackButton().setVisibility(View.GONE);
        // The row id stays on the player view, so the host can match a player to its row.
        videoPlayer.setTag(row.getId());
        // Cover and source are applied only when present; an empty value leaves the player as it
        // was.
        if (!TextUtils.isEmpty(row.getVideoCover())) {
            videoPlayer.loadCoverImage(row.getVideoCover());
        }
        if (!TextUtils.isEmpty(row.getTitleFilePath())) {
            // The second argument of GSYVideoPlayer's setUp turns on caching while playing, and
            // the title is left empty.
            videoPlayer.setUp(row.getTitleFilePath(), true, "");
        }

        ImageView head = helper.getView(R.id.image_portrait);
        Glide.with(activity).load(row.getCreateUserPhoto())
                .apply(new RequestOptions().placeholder(R.mipmap.ahg).error(R.mipmap.ahg)).into(head);
        ((TextView) helper.getView(R.id.txt_name)).setText(row.getCreateUser());
        ((TextView) helper.getView(R.id.txt_title)).setText(row.getTitle());

        TextView btn_follow = helper.getView(R.id.btn_follow);
        // Only the value 1 counts as followed; any other value shows the red follow button.
        boolean followed = row.getFollowedByMe() == 1;
        btn_follow.setText(followed ? "已关注" : "关注");
        btn_follow.setBackgroundResource(followed ? R.drawable.shape_4_radius_border_white : R.drawable.shape_4_radius_red);

        TextView txt_zan = helper.getView(R.id.txt_zan);
        // As with follow, only 1 marks a like. The icon sits above the text, and the count turns
        // red for a liked row.
        boolean liked = row.getIsAgreeByMe() == 1;
        txt_zan.setCompoundDrawablesWithIntrinsicBounds(0, liked ? R.mipmap.zan_red : R.mipmap.zan_white, 0, 0);
        txt_zan.setTextColor(liked ? Color.parseColor("#ed4040") : Color.WHITE);
        ContentBehavior behavior = row.getContentBehavior();
        // With no behaviour data the bar shows the labels "点赞" and "评论" instead of counts;
        // appending "" turns the counts into text.
        txt_zan.setText(behavior != null ? behavior.getAgreeWithCount() + "" : "点赞");
        ((TextView) helper.getView(R.id.txt_pinglun)).setText(behavior != null ? behavior.getCommentCount() + "" : "评论");

        helper.addOnClickListener(R.id.txt_zhuanfa, R.id.txt_zan, R.id.txt_write_pl, R.id.txt_pinglun,
                R.id.image_portrait, R.id.btn_follow);
    }
}
