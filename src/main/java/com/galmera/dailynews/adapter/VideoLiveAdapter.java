/*
 * Binds a mixed live-room list in which each entity's item type picks both the layout and the
 * binding path. Types 4 and 5 fill a comment row from a LiveVideoCommentBean, and types 0 to 3
 * fill an article row from a LiveArticle. The host must call setActivity before rows are bound,
 * because every picture load goes through Glide with that activity. Clicks on the follow button
 * and on each shown picture are registered as child clicks, so the host's child-click listener
 * gets them and tells them apart by view id.
 */
package com.galmera.dailynews.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galmera.dailynews.R;
import com.galmera.dailynews.live.entity.LiveVideoCommentBean;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;
import com.galmera.dailynews.video.entity.LiveArticleEntity;

import java.util.List;

/**
 * Live-room feed. Types 0-3 are live articles (no picture, one, several, a video), with the
 * author, a follow button and up to three pictures (child clicks btn_follow, img1..img3); type 4
 * is a comment the user just sent, type 5 a comment from the server.
 */
public class VideoLiveAdapter extends BaseMultiItemQuickAdapter<HomeMultiItemEntity, BaseViewHolder> {
    /**
     * Picture slots in display order; slot i pairs with the i-th URL split from the title file
     * path.
     */
    private static final int[] IMAGES = {R.id.img1, R.id.img2, R.id.img3};
    private Activity activity;

    public VideoLiveAdapter(List<HomeMultiItemEntity> data) {
        super(data);
        // Types 0 to 3 share one article layout, and convert shows or hides picture slots per type
        // instead of using separate layouts.
        for (int type = 0; type <= 3; type++) {
            addItemType(type, R.layout.item_live_article);
        }
        addItemType(4, R.layout.item_live_comment);
        addItemType(5, R.layout.item_live_comment);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeMultiItemEntity item) {
        if (item.getItemType() == 4 || item.getItemType() == 5) {
            LiveVideoCommentBean bean = (LiveVideoCommentBean) item;
            // Both comment types use one layout but read different fields. An own comment takes
            // headUrl, title, startTimeStr and createDate; a server comment takes userPortrait,
            // userName, commentContent and commentDate.
            boolean own = item.getItemType() == 4;
            ImageView head = helper.getView(R.id.image_portrait);
            Glide.with(activity).load(own ? bean.getHeadUrl() : bean.getUserPortrait())
                    .apply(new RequestOptions().placeholder(R.mipmap.ahg).error(R.mipmap.ahg)).into(head);
            ((TextView) helper.getView(R.id.text_name)).setText(own ? bean.getTitle() : bean.getUserName());
            ((TextView) helper.getView(R.id.text_desc)).setText(own ? bean.getStartTimeStr() : bean.getCommentContent());
            ((TextView) helper.getView(R.id.text_time)).setText(own ? bean.getCreateDate() : bean.getCommentDate());
            // Returning here keeps comment beans away from the LiveArticle cast below, which would
            // throw ClassCastException for them.
            return;
        }
        LiveArticleEntity.LiveArticle article = (LiveArticleEntity.LiveArticle) item;
        ((TextView) helper.getView(R.id.text_name)).setText(article.getUserName());
        ((TextView) helper.getView(R.id.text_desc)).setText(Html.fromHtml(article.getContent()));
        TextView btn_follow = helper.getView(R.id.btn_follow);
        // followedByMe equal to 1 shows the followed label; any other value shows the follow
        // prompt.
        btn_follow.setText(article.getFollowedByMe() == 1 ? "已关注" : "+关注");
        helper.addOnClickListener(R.id.btn_follow);
        String path = article.getTitleFilePath();
        // Type 0 or a null path gives no URLs, so every slot is hidden. Example: "a.jpg,b.jpg"
        // splits into two URLs.
        String[] urls = item.getItemType() == 0 || path == null ? new String[0] : path.split(",");
        for (int i = 0; i < IMAGES.length; i++) {
            // A slot is shown only when a URL exists for it and either it is the first slot or the
            // row is type 2. Example: with "a.jpg,b.jpg", a type 2 row shows img1 and img2 and
            // hides img3, while type 1 or 3 shows only img1.
            ImageView img = helper.getView(IMAGES[i]);
            // a video row (type 3) shows one picture: the video's frame
            if (i < urls.length && (i == 0 || item.getItemType() == 2)) {
                img.setVisibility(View.VISIBLE);
                Glide.with(activity).load(urls[i]).into(img);
                // Only visible slots are registered for child clicks, so a hidden slot never
                // reports one.
                helper.addOnClickListener(IMAGES[i]);
            } else {
                // GONE collapses the slot, and a recycled holder from an earlier row also gets its
                // extra slots hidden here.
                img.setVisibility(View.GONE);
            }
        }
    }
}
