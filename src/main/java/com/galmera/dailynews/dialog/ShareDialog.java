/*
 * Shows a bottom-anchored dialog with four share targets. Picking a target dismisses the dialog
 * and sends a web link card through the social-share library. doShare reads the title,
 * description, url, thumbnail and listener from the fields that setShareData fills, so
 * setShareData must be called before a target is tapped. Cancel or a touch outside only dismisses.
 */
package com.galmera.dailynews.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.galmera.dailynews.R;

/**
 * 自定义分享Dialog
 */
public class ShareDialog extends Dialog implements View.OnClickListener {
    private LinearLayout ll_share_wx, ll_share_wx_pyq, ll_share_sina, ll_share_qq;
    private TextView textview_cancle;
    Activity activity;
    String title;
    String desc;
    String url;
    String imageUrl;
    UMShareListener mShareListener;

    public ShareDialog(Activity context) {
        super(context, R.style._dialog_bg);
        this.activity = context;
        // The layout is set in the constructor, so the views are bound before any show call.
        initUI();
        setCanceledOnTouchOutside(true);
    }



    private void initUI() {
        setContentView(R.layout.layout_share_dailog);
        bindViews();
    }

    private void bindViews() {
        ll_share_wx = (LinearLayout) findViewById(R.id.ll_share_wx);
        ll_share_wx_pyq = (LinearLayout) findViewById(R.id.ll_share_wx_pyq);
        ll_share_sina = (LinearLayout) findViewById(R.id.ll_share_sina);
        ll_share_qq = (LinearLayout) findViewById(R.id.ll_share_qq);
        textview_cancle = (TextView) findViewById(R.id.textview_cancle);
        ll_share_wx.setOnClickListener(this);
        ll_share_wx_pyq.setOnClickListener(this);
        ll_share_sina.setOnClickListener(this);
        ll_share_qq.setOnClickListener(this);
        textview_cancle.setOnClickListener(this);
    }

    /**
     * This overload clears any earlier image URL, so doShare falls back to the launcher icon as
     * the thumbnail.
     */
    public void setShareData(String title, String desc, String url , UMShareListener shareListener) {
        this.title = title;
        this.desc = desc;
        this.url = url;
        this.imageUrl = null;
        this.mShareListener = shareListener;
    }

    public void setShareData(String title, String desc, String url,String imageUrl, UMShareListener shareListener) {
        this.title = title;
        this.desc = desc;
        this.url = url;
        this.imageUrl = imageUrl;
        this.mShareListener = shareListener;
    }

    @Override
    public void show() {
        // A second show while already visible is ignored. Window attributes are set after
        // super.show, once the window is shown, giving a full-width strip at the bottom with 30 px
        // side and bottom padding.
        if (isShowing())return;
        super.show();
        Window dialogWindow = getWindow();
        dialogWindow.getDecorView().setPadding(30, 0, 30, 30);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;   //设置宽度
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textview_cancle:
                dismiss();
                break;
            case R.id.ll_share_qq:
                // Each share case dismisses first, then starts the share with its own platform
                // constant.
                dismiss();
                doShare(SHARE_MEDIA.QQ);
                break;
            case R.id.ll_share_sina:
                dismiss();
                doShare(SHARE_MEDIA.SINA);
                break;
            case R.id.ll_share_wx:
                dismiss();
                doShare(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.ll_share_wx_pyq:
                dismiss();
                doShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
        }
    }

    public void doShare(SHARE_MEDIA platform) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        // Thumbnail choice: null or empty uses the launcher icon. A comma-separated list uses only
        // its first entry, so "a.jpg,b.jpg" gives "a.jpg". Any other value is used whole.
        if (TextUtils.isEmpty(imageUrl)) {
            web.setThumb(new UMImage(activity, R.mipmap.ic_launcher));  //缩略图
        } else {
            if (imageUrl.contains(","))  {
                String[] split = imageUrl.split(",");
                web.setThumb(new UMImage(activity, split[0]));
            } else {
                web.setThumb(new UMImage(activity, imageUrl));
            }
        }

        web.setDescription(desc);
        // Result callbacks from the share go to the listener passed to setShareData.
        new ShareAction(activity).setPlatform(platform).withMedia(web).setCallback(mShareListener).share();
    }
}
