/*
 * Handles Umeng share results for one news item, whose id, type and link are given to the
 * constructor. A WEIXIN_FAVORITE result only shows a favorite toast and is not counted. Any other
 * successful platform outside the excluded set gets a success toast, is mapped to a channel label,
 * and is reported through CommonPresenter.shareCount. Errors toast only for those same
 * non-excluded platforms, cancels toast for every platform, and onStart does nothing.
 */
package com.galmera.dailynews.listener;

import com.ellalin.BaseUtils.ToastUtil;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.galmera.dailynews.presenter.CommonPresenter;

public class CustomShareListener implements UMShareListener {
    private String type, newId, link;
    protected CommonPresenter commonPresenter = new CommonPresenter();

    public CustomShareListener(String newsId, String type, String link) {
        this.newId = newsId;
        this.type = type;
        this.link = link;
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        // Compared by enum name, so only the exact constant WEIXIN_FAVORITE matches.
        if (platform.name().equals("WEIXIN_FAVORITE")) {
            ToastUtil.show(platform + " 收藏成功啦 ");
        } else {
            // The same twelve excluded platforms are listed in onError; both lists must be changed
            // together to stay consistent.
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS && platform != SHARE_MEDIA.EMAIL && platform != SHARE_MEDIA.FLICKR && platform != SHARE_MEDIA.FOURSQUARE && platform != SHARE_MEDIA.TUMBLR && platform != SHARE_MEDIA.POCKET && platform != SHARE_MEDIA.PINTEREST && platform != SHARE_MEDIA.INSTAGRAM && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE && platform != SHARE_MEDIA.EVERNOTE) {
                ToastUtil.show(platform + "分享成功啦");
                // Any counted platform not matched below, including WEIXIN, is reported with this
                // default label.
                String channel_name = "微信";
                if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                    channel_name = "朋友圈";
                } else if (platform == SHARE_MEDIA.SINA) {
                    channel_name = "微博";
                } else if (platform == SHARE_MEDIA.QQ) {
                    channel_name = "QQ";
                }
                // The stored newId, type and link are forwarded unchanged alongside the derived
                // channel label.
                commonPresenter.shareCount(newId, channel_name, type, link);
            }
        }

    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS && platform != SHARE_MEDIA.EMAIL && platform != SHARE_MEDIA.FLICKR && platform != SHARE_MEDIA.FOURSQUARE && platform != SHARE_MEDIA.TUMBLR && platform != SHARE_MEDIA.POCKET && platform != SHARE_MEDIA.PINTEREST && platform != SHARE_MEDIA.INSTAGRAM && platform != SHARE_MEDIA.GOOGLEPLUS
                && platform != SHARE_MEDIA.YNOTE && platform != SHARE_MEDIA.EVERNOTE) {
            ToastUtil.show(platform + "分享失败啦" + t.getMessage());
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        ToastUtil.show(platform + "分享取消了");
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }
}
