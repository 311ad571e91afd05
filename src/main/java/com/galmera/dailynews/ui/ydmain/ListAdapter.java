/*
 * Binds a home feed of mixed entries into RecyclerView rows, choosing a registered layout from
 * each entry's numeric item type. The constructor pairs each type with a layout. convert routes
 * each bound entry to a fillItem method, which casts it to its concrete class and fills that
 * layout's views, often through the shared helpers refreshComment, refreshSourceIcon and judge.
 * The host must call setActivity before binding rows that start screens, read resources from the
 * activity or open fullscreen video, because that call also creates the HTTP helper used when an
 * inline video starts. setSearchType and setVideoPlayInterface adjust later binds: the first hides
 * the delete icon, and the second receives the live players.
 */
package com.galmera.dailynews.ui.ydmain;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.CountUtil;
import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.GlideUtil;
import com.ellalin.BaseUtils.Logger;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.BaseUtils.UriUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsJsonObjectData;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.galmera.dailynews.App;
import com.galmera.dailynews.R;
import com.galmera.dailynews.adapter.SmallServiceAdapter;
import com.galmera.dailynews.anwser.ActivityAnwserQuestions;
import com.galmera.dailynews.publish.PublishAskActivity;
import com.galmera.dailynews.content.NewDetail;
import com.galmera.dailynews.follow.RecommendEntity;
import com.galmera.dailynews.live.VideoProgramFragment;
import com.galmera.dailynews.ui.ydmain.BizEntity.SmallServiceEntity;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.BannerRow;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.FourPlaceRow;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.HorizontalNewRow;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.HorizontalVideoRow;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.TopNewRowBean;
import com.galmera.dailynews.ui.ydmain.topvewpager.MyTopPagerAdapter;
import com.galmera.dailynews.util.BannerImageLoader;
import com.galmera.dailynews.util.ReportActionUtils;
import com.galmera.dailynews.util.StringUtils;
import com.galmera.dailynews.view.LikeStandardGSYVideoPlayer;
import com.galmera.dailynews.view.NoScrollViewPager;
import com.galmera.dailynews.view.uiStandardGSYVideoPlayer;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * The base adapter looks up the layout for each entry from its getItemType value, so every type an
 * entry can return must be registered in the constructor. The generic parameter only promises
 * HomeMultiItemEntity, and each fill method then casts to Rows or another concrete class.
 */
public class ListAdapter extends BaseMultiItemQuickAdapter<HomeMultiItemEntity, BaseViewHolder> {


    /**
     * Host activity, null until setActivity runs. fillItem31, fillItem27 and fillItem23 to
     * fillItem26 use it to start screens, read colors and drawables or query night mode without a
     * null check, so binding those types first throws a NullPointerException. Only the fullscreen
     * handlers test it for null.
     */
    private Activity activity;
    /**
     * Zero by default. convert hides the delete icon while it equals 1, and no other value is
     * tested anywhere.
     */
    private int searchType = 0;
    /**
     * Created by setActivity and read only when a fillItem14 video starts, to request the news
     * detail for that row; it is null until setActivity runs.
     */
    protected HttpProxy httpProxy;


    /**
     * Only stores the mode. Rows already on screen keep their delete icon state until they are
     * bound again, for example after the data set is reported as changed.
     */
    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    /**
     * The list passed in becomes the adapter's data. Some types share a layout: 0, 1, 32 and -5
     * all use the left-text right-image layout, 3 and 14 use the second video layout, and 7 and 10
     * use the ad layout. Those types differ only in which fill method convert calls for them.
     */
    public ListAdapter(List<HomeMultiItemEntity> data) {
        super(data);
        addItemType(0, R.layout.item_main_home_list_left_text_right_1_image);
        addItemType(1, R.layout.item_main_home_list_left_text_right_1_image);
        addItemType(2, R.layout.item_main_home_list_left_text_bottom_3_image);

        addItemType(3, R.layout.item_main_home_video2);
        addItemType(4, R.layout.item_main_bigpic_filetype4);
        addItemType(5, R.layout.item_main_home_list_dynamic);
        addItemType(6, R.layout.item_main_home_video);
        addItemType(7, R.layout.item_main_video_ad);
        addItemType(8, R.layout.item_main_home_list_top_text_bottom_1_image);
        addItemType(9, R.layout.item_message);
        addItemType(10, R.layout.item_main_video_ad);
        addItemType(11, R.layout.item_main_home_hscroll_top_view);
        addItemType(12, R.layout.item_main_home_list_viewpager);
        addItemType(13, R.layout.item_main_home_list_banner);
        addItemType(14, R.layout.item_main_home_video2);
        addItemType(15, R.layout.item_main_home_video3);
        addItemType(16, R.layout.item_main_home_video4);
        addItemType(17, R.layout.item_main_home_video5);
        addItemType(18, R.layout.item_main_home_hscroll_video_view);
        addItemType(19, R.layout.item_main_home_videoplayer);
        addItemType(20, R.layout.item_main_home_andioplayer);
        addItemType(21, R.layout.item_main_home_bigpic_news);
        // Type -5 is registered so the base adapter can inflate a row for it, but convert returns
        // at once for it, so such a row shows only what the layout itself holds.
        addItemType(-5, R.layout.item_main_home_list_left_text_right_1_image);
        addItemType(22, R.layout.item_main_home_video6);
        addItemType(23, R.layout.item_author_new);
        addItemType(24, R.layout.item_author_new_no_img);
        addItemType(25, R.layout.item_author_new_three_img);
        addItemType(26, R.layout.item_author_new_video);

        // Type 27 rows hold recommended users rather than articles and are filled from
        // RecommendEntity.LatestRegUsers.
        addItemType(27, R.layout.item_follow_list);

        addItemType(31, R.layout.item_home_answer_title);
        addItemType(32, R.layout.item_main_home_list_left_text_right_1_image);
        addItemType(33, R.layout.item_main_home_list_left_text_bottom_3_image);
        addItemType(34, R.layout.item_main_home_zhuanti);//专题
        addItemType(38, R.layout.item_small_service);//小服务
        addItemType(39, R.layout.item_main_bigpic_images);//多图
        // Type 100 is the search result entry; convert handles it ahead of the switch.
        addItemType(100, R.layout.item_service_search);//search
    }

    /**
     * Called by the base adapter on every bind, including rebinds of recycled holders. For this
     * reason each fill method sets the states it controls rather than relying on freshly inflated
     * views.
     */
    @Override
    protected void convert(BaseViewHolder helper, HomeMultiItemEntity item) {
        int itemType = item.getItemType();
        // Logs the bound type at error level with the tag "type" on every bind, so scrolling
        // through a long list produces one entry per row shown.
        Log.e("type", itemType + "");
        if (itemType == -5) {
            return;
        }
        // getView returns null when the inflated layout has no view with that id, so only layouts
        // that contain a delete icon enter here. In search mode the icon is hidden but still
        // registered, and the base adapter reports its taps through its child click callback.
        if (helper.getView(R.id.image_delete) != null) {
            if (searchType == 1) {
                helper.getView(R.id.image_delete).setVisibility(View.GONE);
            }
            helper.addOnClickListener(R.id.image_delete);
        }

        // Type 100 is tested before the switch and handled in this branch alone, so no switch case
        // runs for it.
        if (itemType == 100) {
            fillItem100(helper, (Rows) item);
        } else {
            // Cases without an instanceof test cast straight to Rows or SmallServiceEntity, so an
            // entry of another class under those types throws ClassCastException. Types 5 and 9,
            // and any type with no case, bind nothing beyond the delete icon. Type 3 reuses the
            // inline video binder of type 14, and types 7 and 10 share the ad binder.
            switch (itemType) {
                case 0:
                    fillItem1(helper, (Rows) item);
                    break;
                case 1:
                    fillItem1(helper, (Rows) item);
                    break;
                case 2:
                    fillItem2(helper, (Rows) item);
                    break;
                case 3:
                    fillItem14(helper, (Rows) item);
                    break;
                case 4:

                    fillItem4(helper, (Rows) item);
                    break;
                case 5:
                    break;
                case 6:
                    fillItem6(helper, (Rows) item);
                    break;
                case 7:
                    fillItem10(helper, (Rows) item);
                    break;
                case 8:
                    fillItem8(helper, (Rows) item);
                    break;
                case 9:
                    break;
                case 10:
                    fillItem10(helper, (Rows) item);
                    break;
                case 11:
                    // The cases from 11 to 27 test the concrete class first. An entry with the
                    // right type number but the wrong class is skipped, and its row keeps whatever
                    // an earlier bind left in its views.
                    if (item instanceof HorizontalNewRow) {
                        HorizontalNewRow newRow = (HorizontalNewRow) item;
                        fillItem11(helper, newRow);
                    }
                    break;
                case 12:
                    if (item instanceof TopNewRowBean) {
                        TopNewRowBean newRow = (TopNewRowBean) item;
                        fillItem12(helper, newRow);
                    }

                    break;
                case 13:
                    if (item instanceof BannerRow) {
                        BannerRow newRow = (BannerRow) item;
                        fillItem13(helper, newRow);
                    }

                    break;
                case 14:
                    if (item instanceof Rows) {
                        Rows newRow = (Rows) item;
                        fillItem14(helper, newRow);
                    }

                    break;
                case 15:
                    if (item instanceof Rows) {
                        Rows newRow = (Rows) item;
                        fillItem15(helper, newRow);
                    }

                    break;
                case 16:
                    if (item instanceof Rows) {
                        Rows newRow = (Rows) item;
                        fillItem16(helper, newRow);
                    }

                    break;
                case 17:
                    if (item instanceof FourPlaceRow) {
                        FourPlaceRow newRow = (FourPlaceRow) item;
                        fillItem17(helper, newRow);
                    }

                    break;
                case 18:
                    if (item instanceof HorizontalVideoRow) {
                        HorizontalVideoRow newRow = (HorizontalVideoRow) item;
                        fillItem18(helper, newRow);
                    }

                    break;
                case 19:
                    if (item instanceof Rows) {
                        Rows newRow = (Rows) item;
                        fillItem19(helper, newRow);
                    }

                    break;
                case 20:
                    if (item instanceof Rows) {
                        Rows newRow = (Rows) item;
                        fillItem20(helper, newRow);
                    }

                    break;
                case 21:
                    if (item instanceof Rows) {
                        Rows newRow = (Rows) item;
                        fillItem21(helper, newRow);
                    }

                    break;
                case 22:
                    if (item instanceof Rows) {
                        Rows newRow = (Rows) item;
                        fillItem22(helper, newRow);
                    }

                    break;
                case 23:
                    if (item instanceof Rows) {
                        Rows newRow = (Rows) item;
                        fillItem23(helper, newRow);
                    }

                    break;
                case 24:
                    if (item instanceof Rows) {
                        Rows newRow = (Rows) item;
                        fillItem24(helper, newRow);
                    }

                    break;
                case 25:
                    if (item instanceof Rows) {
                        Rows newRow = (Rows) item;
                        fillItem25(helper, newRow);
                    }

                    break;
                case 26:
                    if (item instanceof Rows) {
                        Rows newRow = (Rows) item;
                        fillItem26(helper, newRow);
                    }

                    break;
                case 27:
                    if (item instanceof RecommendEntity.LatestRegUsers) {
                        RecommendEntity.LatestRegUsers newRow = (RecommendEntity.LatestRegUsers) item;
                        fillItem27(helper, newRow);
                    }
                    break;
                case 31:
                    fillItem31(helper, (Rows) item);
                    break;
                case 32:
                    fillItem32(helper, (Rows) item);
                    break;
                case 33:
                    fillItem33(helper, (Rows) item);
                    break;
                case 34:
                    fillItem34(helper, (Rows) item);
                    break;
                case 38:
                    // Type 38 entries must be SmallServiceEntity; their data list feeds the nested
                    // horizontal list in fillItem38.
                    fillItem38(helper, (SmallServiceEntity) item);
                    break;
                case 39:
                    fillItem39(helper, (Rows) item);
                    break;

            }
        }
    }


    /**
     * 顶部搜索
     */
    private void fillItem100(BaseViewHolder helper, Rows newRow) {

        // Fills the search result row from the title, the content and titleFilePath. Unlike the
        // news binders, the whole path string goes to Glide without splitting on commas or passing
        // through UriUtil.checkUri.
        final ImageView imageView = helper.getView(R.id.img_service);
        final TextView tvServiceName = helper.getView(R.id.tv_serviceName);
        final TextView tv_serviceDesc = helper.getView(R.id.tv_serviceDesc);


        tvServiceName.setText(newRow.getTitle());
        tv_serviceDesc.setText(newRow.getContent());

        Glide.with(imageView.getContext()).load(newRow.getTitleFilePath()).into(imageView);

        helper.addOnClickListener(R.id.image_delete);
    }

    /**
     * 视频直播
     */
    private void fillItem8(BaseViewHolder helper, Rows newRow) {


        // Live video entry. The viewer count view is hidden on every bind. The badge reads the
        // live label only when isLive is exactly "1"; any other value, null included, shows the
        // replay label. Calling equals on the literal keeps a null flag from throwing.
        ImageView imageView = (ImageView) helper.getView(R.id.image_living);
        TextView litvLiving = (TextView) helper.getView(R.id.litv_living);
        TextView textTitle = (TextView) helper.getView(R.id.text_title);
        TextView textViewervolume = (TextView) helper.getView(R.id.text_viewer_volume);
        textViewervolume.setVisibility(View.INVISIBLE);
        textTitle.setText(newRow.getTitle());
        if ("1".equals(newRow.getIsLive())) {
            litvLiving.setText("直播中");
        } else {
            litvLiving.setText("回放中");
        }

        // The cover URL is loaded as given, without the UriUtil.checkUri step the article image
        // binders apply.
        Glide.with(imageView.getContext()).load(newRow.getCoverUrl()).into(imageView);

        helper.addOnClickListener(R.id.image_delete);
    }

    /**
     * Follows the same steps as fillItem1 for the big-picture layout. Read state colors the title,
     * the preference font size is applied, the source line comes from the two-argument
     * refreshComment, and the first comma-separated title image is loaded.
     */
    private void fillItem4(BaseViewHolder helper, Rows newRow) {

        boolean isRead = CacheManager.getInstance().isDetailRead(newRow.getId());
        int fontSize = (int) PreferenceHelper.getFontSize(App.getInstance().getApplicationContext());
        TextView textTitle = (TextView) helper.getView(R.id.text_title);
        textTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        if (isRead) {
            textTitle.setTextColor(textTitle.getResources().getColor(R.color.gray));
            newRow.setReaded(true);
        } else {
            newRow.setReaded(false);
            textTitle.setTextColor(textTitle.getResources().getColor(R.color.user_center_222222));
        }
        TextView textSource = (TextView) helper.getView(R.id.text_source);
        ImageView imageView = (ImageView) helper.getView(R.id.image_view);
        ImageView imageSource = (ImageView) helper.getView(R.id.image_source);
        Logger.i(TAG, newRow.toString());

        textTitle.setText(newRow.getTitle());
        imageSource.setVisibility(View.GONE);
        refreshComment(textSource, newRow);
        TextView textTag = (TextView) helper.getView(R.id.text_tag);
        if (textTag != null) {
            if ("1".equalsIgnoreCase(newRow.getIsTop())) {
                textTag.setText("置顶");
                textTag.setVisibility(View.VISIBLE);
            } else {
                textTag.setVisibility(View.INVISIBLE);
            }
        }
        TextView textHot = (TextView) helper.getView(R.id.text_hot);
        if (textHot != null) {
            if ("1".equalsIgnoreCase(newRow.getIsHot()) && !"1".equalsIgnoreCase(newRow.getIsTop())) {
                textHot.setText("热");
                textHot.setVisibility(View.VISIBLE);
            } else {
                textHot.setVisibility(View.GONE);
            }
        }
        if (TextUtils.isEmpty(newRow.getTitleFilePath())) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);

            String url = newRow.getTitleFilePath();
            if (!TextUtils.isEmpty(url)) {
                String[] array = url.split(",");
                if (array.length > 0) {
                    GlideUtil.with(UriUtil.checkUri(array[0]), imageView);
                }
            }
        }

    }

    /**
     * 新闻
     */
    private void fillItem1(BaseViewHolder helper, Rows rows) {
        // Plain news row. The cache is asked whether this id's detail has been opened, and the
        // answer is written back into the row with setReaded, so code that reads the row later
        // sees the same flag the title color shows: gray when read, the dark title color
        // otherwise.
        boolean isRead = CacheManager.getInstance().isDetailRead(rows.getId());
        // The cast to int drops any fractional part of the stored size, so a stored 17.5 would be
        // applied as 17 sp.
        int fontSize = (int) PreferenceHelper.getFontSize(App.getInstance().getApplicationContext());
        TextView textTitle = (TextView) helper.getView(R.id.text_title);
        textTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        if (isRead) {
            textTitle.setTextColor(textTitle.getResources().getColor(R.color.gray));
            rows.setReaded(true);
        } else {
            rows.setReaded(false);
            textTitle.setTextColor(textTitle.getResources().getColor(R.color.user_center_222222));
        }
        TextView textSource = (TextView) helper.getView(R.id.text_source);
        ImageView imageView = (ImageView) helper.getView(R.id.image_view);
        ImageView imageSource = (ImageView) helper.getView(R.id.image_source);
        // Logs the whole row at info level on each bind, using the TAG defined by the base
        // adapter.
        Logger.i(TAG, rows.toString());

        textTitle.setText(rows.getTitle());
        // Plain news rows hide the source avatar and show the source as text only.
        imageSource.setVisibility(View.GONE);
        refreshComment(textSource, rows);
        TextView textTag = (TextView) helper.getView(R.id.text_tag);
        if (textTag != null) {
            // equalsIgnoreCase returns false for a null flag, so a missing isTop counts as not
            // pinned. The pinned tag is made INVISIBLE rather than GONE, so it keeps its space in
            // the layout while hidden.
            if ("1".equalsIgnoreCase(rows.getIsTop())) {
                textTag.setText("置顶");
                textTag.setVisibility(View.VISIBLE);
            } else {
                textTag.setVisibility(View.INVISIBLE);
            }
        }
        TextView textHot = (TextView) helper.getView(R.id.text_hot);
        if (textHot != null) {
            // The hot badge shows only for rows that are hot and not pinned. For example, isTop
            // "1" with isHot "1" shows the pinned tag and leaves the hot badge GONE.
            if ("1".equalsIgnoreCase(rows.getIsHot()) && !"1".equalsIgnoreCase(rows.getIsTop())) {
                textHot.setText("热");
                textHot.setVisibility(View.VISIBLE);
            } else {
                textHot.setVisibility(View.GONE);
            }
        }
        // titleFilePath may hold several comma-separated paths, and only the first is loaded; for
        // example "a.jpg,b.jpg" loads a.jpg. The length test matters because a value made only of
        // commas splits into an empty array, and then the image view is made visible but no new
        // image is loaded.
        if (TextUtils.isEmpty(rows.getTitleFilePath())) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);

            String url = rows.getTitleFilePath();
            if (!TextUtils.isEmpty(url)) {
                String[] array = url.split(",");
                if (array.length > 0) {
                    GlideUtil.with(UriUtil.checkUri(array[0]), imageView);
                }
            }
        }
    }


    /**
     * 问答
     */
    private void fillItem31(BaseViewHolder helper, Rows rows) {
        // Answer header row. When logged in, it shows the stored user photo and name, with a fixed
        // fallback label when the name is null or the text "null". When logged out, it shows a
        // log-in prompt and does not load the avatar. The photo request goes through the
        // activity's application context, so setActivity must have run.
        CircleImageView imageView = (CircleImageView) helper.getView(R.id.image_answer_title);
        TextView txtAnswerTitle = (TextView) helper.getView(R.id.txt_answer_title);
        if (LoginKeyUtil.isLogin()) {
            Glide.with(activity.getApplicationContext()).load(LoginKeyUtil.getUserPhoto()).into(imageView);
            if (LoginKeyUtil.getUserName() != null && !LoginKeyUtil.getUserName().equals("null")) {
                txtAnswerTitle.setText(LoginKeyUtil.getUserName());
            } else {
                txtAnswerTitle.setText("未知");
            }
        } else {
            txtAnswerTitle.setText("马上登陆,参与回答");
        }
        RelativeLayout rl_answer_question = (RelativeLayout) helper.getView(R.id.rl_anwser_question);
        RelativeLayout rl_put_question = (RelativeLayout) helper.getView(R.id.rl_put_question);
        // Both taps start screens through the activity field. New listeners are set on every bind
        // and replace the previous ones, so a recycled header acts only on its latest bind.
        rl_answer_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //回答问题
                Intent intent = new Intent(activity, ActivityAnwserQuestions.class);
                activity.startActivity(intent);
            }
        });
        rl_put_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //我要提问
                Intent intent = new Intent(activity, PublishAskActivity.class);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Question row in the news layout. Read state and font size work as in fillItem1, but the
     * source line shows the comment count followed by the answer label, for example 4 comments
     * gives "4回答". The pinned tag and hot badge are hidden on every bind.
     */
    private void fillItem32(BaseViewHolder helper, Rows rows) {
        boolean isRead = CacheManager.getInstance().isDetailRead(rows.getId());
        int fontSize = (int) PreferenceHelper.getFontSize(App.getInstance().getApplicationContext());
        TextView textTitle = (TextView) helper.getView(R.id.text_title);
        textTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        if (isRead) {
            textTitle.setTextColor(textTitle.getResources().getColor(R.color.gray));
            rows.setReaded(true);
        } else {
            rows.setReaded(false);
            textTitle.setTextColor(textTitle.getResources().getColor(R.color.user_center_222222));
        }
        TextView textSource = (TextView) helper.getView(R.id.text_source);
        ImageView imageView = (ImageView) helper.getView(R.id.image_view);
        ImageView imageSource = (ImageView) helper.getView(R.id.image_source);


        textTitle.setText(rows.getTitle());
        imageSource.setVisibility(View.GONE);
        // The count is written only when a behavior object exists.
        if (rows.getContentBehavior() != null) {
            textSource.setText(rows.getContentBehavior().getCommentCount() + "回答");
        }
        TextView textTag = (TextView) helper.getView(R.id.text_tag);
        textTag.setVisibility(View.INVISIBLE);
        TextView textHot = (TextView) helper.getView(R.id.text_hot);
        textHot.setVisibility(View.GONE);
        if (TextUtils.isEmpty(rows.getTitleFilePath())) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);

            String url = rows.getTitleFilePath();
            if (!TextUtils.isEmpty(url)) {
                String[] array = url.split(",");
                if (array.length > 0) {
                    GlideUtil.with(UriUtil.checkUri(array[0]), imageView);
                }
            }
        }
    }

    /**
     * Fills a source line and a separate count view. The date comes from publishTime, falls back
     * to createDate when publishTime is empty, and is formatted by DateUtil.getTimestampString.
     * The author prefix is skipped when the creator is empty or the text "null". The count view
     * gets the comment count only when it is not zero; for example 12 gives "12" and 0 gives "".
     * An activity state name, when set, is appended after three spaces.
     */
    private void refreshComment(TextView textComment, TextView textVolume, Rows newRow) {
        String user = "";
        if (!TextUtils.isEmpty(newRow.getCreateUser()) && !"null".equalsIgnoreCase(newRow.getCreateUser())) {
            user = newRow.getCreateUser() + "   ";
        }

        String strDate = newRow.getPublishTime();
        if (StringUtils.isEmpty(strDate)) {
            strDate = newRow.getCreateDate();
        }
        String strVolume = "";
        // All three branches build the same date text. They differ only in whether strVolume
        // receives the count, so a null behavior object and a zero count both leave the count view
        // empty.
        if (newRow.getContentBehavior() == null) {
            strDate = user + DateUtil.getTimestampString(strDate);
        } else if (newRow.getContentBehavior().getCommentCount() == 0) {
            strDate = user + DateUtil.getTimestampString(strDate);
        } else {
            strVolume = newRow.getContentBehavior().getCommentCount() + "";
            strDate = user + DateUtil.getTimestampString(strDate);
        }
        String strComment = strDate;
        if (!TextUtils.isEmpty(newRow.getActyStateName())) {
            strComment = strComment + "   " + newRow.getActyStateName();
        }
        textVolume.setText(strVolume);
        textComment.setText(strComment);
    }

    /**
     * Builds the one-line source text for the news, video card and gallery binders: author, an
     * optional statistic, then the formatted publish time, separated by two spaces. Unlike the
     * three-argument form it has no createDate fallback, so an empty publishTime goes straight to
     * DateUtil.
     */
    private void refreshComment(TextView textComment, Rows newRow) {
        String user = "";
        if (!TextUtils.isEmpty(newRow.getCreateUser()) && !"null".equalsIgnoreCase(newRow.getCreateUser())) {
            user = newRow.getCreateUser() + "  ";
        }

        String strComment = "";
        // With no behavior object there are no counts to choose from, so only author and time are
        // shown.
        if (newRow.getContentBehavior() == null) {
            strComment = user + DateUtil.getTimestampString(newRow.getPublishTime());
        } else if (DateUtil.isWithinTenMinutes(newRow.getPublishTime())) {
            strComment = user + DateUtil.getTimestampString(newRow.getPublishTime());
        } else if (newRow.getContentBehavior().getCommentCount() >= 20) {
            // The branches are checked in a fixed priority order. A row published within the
            // window that DateUtil.isWithinTenMinutes tests shows only the time. After that, 20 or more
            // comments wins over 50 or more likes, which wins over browse counts. For example, 30
            // comments and 80 likes shows the comment count. Reordering these branches changes
            // which statistic a row displays.
            strComment = user + CountUtil.judge(newRow.getContentBehavior().getCommentCount()) + "评论  " + DateUtil.getTimestampString(newRow.getPublishTime());
        } else if (newRow.getContentBehavior().getAgreeWithCount() >= 50) {
            strComment = user + CountUtil.judge(newRow.getContentBehavior().getAgreeWithCount()) + "点赞  " + DateUtil.getTimestampString(newRow.getPublishTime());
        } else if (newRow.getContentBehavior().getBrowseCount() == 0) {
            strComment = user + DateUtil.getTimestampString(newRow.getPublishTime());
        } else {
            strComment = user + CountUtil.judge(newRow.getContentBehavior().getBrowseCount()) + "浏览  " + DateUtil.getTimestampString(newRow.getPublishTime());
        }
        // The activity state name, when present, is appended last after two spaces, following
        // whichever statistic was chosen.
        if (!TextUtils.isEmpty(newRow.getActyStateName())) {
            strComment = strComment + "  " + newRow.getActyStateName();
        }
        textComment.setText(strComment);
    }

    /**
     * Video card with a still cover. The title takes the preference font size through
     * setTextSize(float), which TextView applies in sp. With no cover, the foreground is hidden
     * and the background is left as it was. With a cover, the same image is loaded sharp into the
     * foreground and blurred into the background.
     */
    private void fillItem3(BaseViewHolder helper, Rows newRow) {
        int fontSize = (int) PreferenceHelper.getFontSize(App.getInstance().getApplicationContext());
        TextView textTitle = (TextView) helper.getView(R.id.text_title);
        TextView textComment = (TextView) helper.getView(R.id.text_source);
        final ImageView videoView = (ImageView) helper.getView(R.id.image_video);
        ImageView videoBg = (ImageView) helper.getView(R.id.image_video_bg);
        final CircleImageView circleImageView = (CircleImageView) helper.getView(R.id.image_source);
        textTitle.setTextSize(fontSize);
        textTitle.setText(newRow.getTitle());

        if (TextUtils.isEmpty(newRow.getVideoCover())) {
            videoView.setVisibility(View.GONE);
        } else {
            videoView.setVisibility(View.VISIBLE);
            Glide.with(videoView.getContext()).load(newRow.getVideoCover()).into(videoView);
            // The blur uses radius 25 with sampling 3, the same settings as every other blurred
            // cover background in this adapter.
            Glide.with(videoBg.getContext()).load(newRow.getVideoCover()).apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3))).into(videoBg);
        }

        circleImageView.setVisibility(View.GONE);
        refreshComment(textComment, newRow);
    }

    /**
     * Live program card. The three animated bars start only when they carry no animation yet, so
     * rebinding a recycled card does not restart them. The second and third bars are posted 150 ms
     * and 300 ms after the first, which puts the three bars out of step.
     */
    private void fillItem16(BaseViewHolder helper, Rows rows) {
        TextView textTitle = (TextView) helper.getView(R.id.text_title);
        TextView textComment = (TextView) helper.getView(R.id.text_source);
        TextView textTag = (TextView) helper.getView(R.id.text_tag);
        ImageView videoView = (ImageView) helper.getView(R.id.image_video);
        ImageView videoBg = (ImageView) helper.getView(R.id.image_video_bg);
        ImageView playImage = (ImageView) helper.getView(R.id.image_play);
        LinearLayout livingLayout = (LinearLayout) helper.getView(R.id.ll_living);
        LinearLayout ll_huikan = (LinearLayout) helper.getView(R.id.ll_huikan);
        LinearLayout ll_yugao = (LinearLayout) helper.getView(R.id.ll_yugao);
        final View line1 = helper.getView(R.id.living_line_1);
        final View line2 = helper.getView(R.id.living_line_2);
        final View line3 = helper.getView(R.id.living_line_3);
        TextView textVolume = (TextView) helper.getView(R.id.text_comment_volume);


        if (textTag != null) {
            if ("1".equalsIgnoreCase(rows.getIsTop())) {
                textTag.setText("置顶");
                textTag.setVisibility(View.VISIBLE);
            } else {
                textTag.setVisibility(View.INVISIBLE);
            }

        }

        // mContext is the base adapter's context, so this binder does not depend on setActivity.
        if (line1.getAnimation() == null) {
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.living_bg_line_scale);
            line1.startAnimation((ScaleAnimation) animation);
        }
        if (line2.getAnimation() == null) {
            line2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ScaleAnimation animation2 = (ScaleAnimation) AnimationUtils.loadAnimation(mContext, R.anim.living_bg_line_scale2);
                    line2.startAnimation(animation2);
                }
            }, 150);
        }
        if (line3.getAnimation() == null) {
            line3.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ScaleAnimation animation3 = (ScaleAnimation) AnimationUtils.loadAnimation(mContext, R.anim.living_bg_line_scale3);
                    line3.startAnimation(animation3);
                }
            }, 300);
        }

        // liveType picks one status strip: 1 shows ll_living, 0 shows ll_yugao, and any other
        // value shows ll_huikan. The other two strips are made INVISIBLE, so each keeps its space.
        if (rows.getLiveType() == 1) {
            livingLayout.setVisibility(View.VISIBLE);
            ll_huikan.setVisibility(View.INVISIBLE);
            ll_yugao.setVisibility(View.INVISIBLE);

        } else if (rows.getLiveType() == 0) {
            livingLayout.setVisibility(View.INVISIBLE);
            ll_huikan.setVisibility(View.INVISIBLE);
            ll_yugao.setVisibility(View.VISIBLE);

        } else {
            livingLayout.setVisibility(View.INVISIBLE);
            ll_huikan.setVisibility(View.VISIBLE);
            ll_yugao.setVisibility(View.INVISIBLE);

        }

        //模态为1时隐藏播放按钮
        if (rows.getModality() == 1) {
            playImage.setVisibility(View.INVISIBLE);
        } else {
            playImage.setVisibility(View.VISIBLE);
        }
        textTitle.setText(rows.getTitle());


        TextView textPlayCounts = (TextView) helper.getView(R.id.text_play_counts);
        // The play count text is cleared first, so a row with no behavior object shows no count.
        // With a behavior object, seeCount is formatted by judge, for example 23000 gives "2万+人气".
        textPlayCounts.setText("");
        if (rows.getContentBehavior() != null) {
            int playCounts = rows.getContentBehavior().getSeeCount();
            if (textPlayCounts != null) {
                textPlayCounts.setText(judge(playCounts) + "人气");
            }
        }


        // With no cover, the foreground is hidden and the background is set to plain black, which
        // replaces any blurred cover left by an earlier bind.
        if (TextUtils.isEmpty(rows.getVideoCover())) {
            videoView.setVisibility(View.GONE);
            videoBg.setImageResource(R.color.black);
        } else {
            videoView.setVisibility(View.VISIBLE);
            Glide.with(videoView.getContext()).load(rows.getVideoCover()).into(videoView);
            Glide.with(videoBg.getContext()).load(rows.getVideoCover()).apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3))).into(videoBg);
        }

        CircleImageView imageSource = (CircleImageView) helper.getView(R.id.image_source);
        // The creator photo goes into the source avatar with no empty test and no visibility
        // change, unlike refreshSourceIcon.
        GlideUtil.with(rows.getCreateUserPhoto(), imageSource);

        refreshComment(textComment, textVolume, rows);
    }

    /**
     * Only defers to the base adapter. Players, pagers and nested lists bound by this adapter are
     * not released here.
     */
    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);

    }

    /**
     * 视频（有图）
     */
    private void fillItem14(BaseViewHolder helper, final Rows rows) {
        // Inline video article row, also used for type 3. On each bind the player gets its cover,
        // source, title and play count, and the follow button reflects followedByMe. The start
        // button's listener is replaced, so a successful start also counts a view locally and asks
        // the server for the detail.
        TextView textComment = (TextView) helper.getView(R.id.text_source);
        TextView textVolume = (TextView) helper.getView(R.id.text_comment_volume);
        LikeStandardGSYVideoPlayer playerView = (LikeStandardGSYVideoPlayer) helper.getView(R.id.video_player);
        // The layout's LikeStandardGSYVideoPlayer is used through its uiStandardGSYVideoPlayer
        // parent type, which supplies setPlayCounts.
        final uiStandardGSYVideoPlayer player = playerView;

        player.getBackButton().setVisibility(View.GONE);

        final TextView fllowView = (TextView) helper.getView(R.id.fllowView);
        final ImageView imgV = (ImageView) helper.getView(R.id.img_v);
        // These child taps are reported through the base adapter's child click callback rather
        // than handled in this class.
        helper.addOnClickListener(R.id.image_source);
        helper.addOnClickListener(R.id.text_source);
        helper.addOnClickListener(R.id.fllowView);

        // followedByMe equal to 1 shows the followed label in gray. Any other value shows the
        // follow label in the primary color.
        if (rows.getFollowedByMe() == 1) {//已关注
            fllowView.setText("已关注");
            fllowView.setTextColor(fllowView.getContext().getResources().getColor(R.color.color_999999));
        } else {//未关注
            fllowView.setText("关注");
            fllowView.setTextColor(fllowView.getContext().getResources().getColor(R.color.colorPrimary_btm));
        }


        // The verified badge shows only when identifyInfo is non-empty and not the text "null".
        if ("null".equals(rows.getIdentifyInfo())
                || TextUtils.isEmpty(rows.getIdentifyInfo())) {    // v标志
            imgV.setVisibility(View.GONE);
        } else {
            imgV.setVisibility(View.VISIBLE);
        }

        // A null author id also hides the follow button. INVISIBLE keeps the button's space.
        if (rows.getCreateById() != null && !rows.getCreateById().equals(LoginKeyUtil.getBizUserId())) {
            fllowView.setVisibility(View.VISIBLE);
        } else {
            fllowView.setVisibility(View.INVISIBLE);  // 自己的文章不能关注自己
        }
        // The play label is chosen in order. A row within the DateUtil.isWithinTenMinutes window
        // shows nothing. Otherwise 100 or more plays show the play count, no browses show nothing,
        // and anything else shows browses as popularity. For example 150 plays gives "150次播放", and
        // 40 plays with 12000 browses gives "1万+人气". With no behavior object the label is left
        // untouched.
        if (rows.getContentBehavior() != null) {
            if (DateUtil.isWithinTenMinutes(rows.getPublishTime())) {
                if (player != null) {
                    player.setPlayCounts("");
                }
            } else if (rows.getContentBehavior().getSeeCount() >= 100) {
                if (player != null) {
                    player.setPlayCounts(judge(rows.getContentBehavior().getSeeCount()) + "次播放");
                }
            } else if (rows.getContentBehavior().getBrowseCount() == 0) {
                if (player != null) {
                    player.setPlayCounts("");
                }
            } else {
                if (player != null) {
                    player.setPlayCounts(judge(rows.getContentBehavior().getBrowseCount()) + "人气");
                }
            }

        }

        if (TextUtils.isEmpty(rows.getVideoCover())) {

            // With no cover, only the viewing number is logged, and the player keeps whatever
            // cover it already had.
            Log.e("getViewingNumber", "" + rows.getViewingNumber());

        } else {

            player.loadCoverImage(rows.getVideoCover());

        }
        String url = rows.getTitleFilePath();
        if (!TextUtils.isEmpty(url)) {
            // The second argument of setUp turns on caching while playing. With an empty path
            // setUp is skipped, so the player keeps its earlier source.
            player.setUp(url, true, rows.getTitle());
        }
        // Fullscreen opens only when setActivity has supplied an activity. The two true flags are
        // the player's action bar and status bar options for the fullscreen window.
        player.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) {
                    player.startWindowFullscreen(activity, true, true);
                }
            }
        });
        player.getStartButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counting runs only when clickStart returns true. The seeCount increase is made
                // on the local row, so the label rises at once; for example 99 becomes "100次播放".
                // httpGetNews then requests this id's detail with callbacks that ignore both
                // outcomes. httpProxy is created only in setActivity, so that call must have run
                // before a tap.
                if (player.clickStart()) {


                    if (rows.getContentBehavior() != null) {
                        rows.getContentBehavior().setSeeCount(rows.getContentBehavior().getSeeCount() + 1);
                        int playCounts = rows.getContentBehavior().getSeeCount();
                        player.setPlayCounts(judge(playCounts) + "次播放");
                    }
                    ResponsJsonObjectData callback = new ResponsJsonObjectData<NewDetail>() {

                        @Override
                        public void success(NewDetail response) {

                        }

                        @Override
                        public void failure(String message) {

                        }
                    };
                    httpProxy.httpGetNews(rows.getId(), callback);
                }

            }
        });

        // Shows or hides the author avatar from createUserPhoto.
        refreshSourceIcon(helper, rows);

        refreshComment(textComment, textVolume, rows);
    }

    /**
     * Video card variant that hides the source avatar and uses the two-argument source line. Its
     * cover handling matches fillItem3: with no cover the foreground is hidden and the background
     * is not touched.
     */
    private void fillItem15(BaseViewHolder helper, Rows rows) {
        TextView textTitle = (TextView) helper.getView(R.id.text_title);
        TextView textComment = (TextView) helper.getView(R.id.text_source);
        ImageView videoView = (ImageView) helper.getView(R.id.image_video);
        ImageView videoBg = (ImageView) helper.getView(R.id.image_video_bg);
        textTitle.setText(rows.getTitle());


        if (TextUtils.isEmpty(rows.getVideoCover())) {
            videoView.setVisibility(View.GONE);
        } else {
            videoView.setVisibility(View.VISIBLE);
            Glide.with(videoView.getContext()).load(rows.getVideoCover()).into(videoView);
            Glide.with(videoBg.getContext()).load(rows.getVideoCover()).apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3))).into(videoBg);
        }

        ImageView imageSource = (ImageView) helper.getView(R.id.image_source);
        imageSource.setVisibility(View.GONE);
        refreshComment(textComment, rows);
    }

    /**
     * Hides the avatar when the creator photo is empty and otherwise normalizes the path with
     * UriUtil.checkUri before loading it. Layouts without image_source skip the whole step.
     */
    private void refreshSourceIcon(BaseViewHolder helper, Rows rows) {
        ImageView imageSource = (ImageView) helper.getView(R.id.image_source);
        if (imageSource != null) {
            String imageSourceUrl = rows.getCreateUserPhoto();
            if (TextUtils.isEmpty(imageSourceUrl)) {
                imageSource.setVisibility(View.GONE);
            } else {
                imageSource.setVisibility(View.VISIBLE);
                Glide.with(imageSource.getContext()).load(UriUtil.checkUri(imageSourceUrl)).into(imageSource);
            }
        }
    }

    private void fillItem6(BaseViewHolder helper, Rows rows) {
        TextView textTitle = (TextView) helper.getView(R.id.text_title);
        TextView textComment = (TextView) helper.getView(R.id.text_source);


    }

    /**
     * 新闻（多图）
     */
    private void fillItem2(BaseViewHolder helper, Rows rows) {
        // Three-image news row, with read state and font size as in fillItem1. Each slot is reset
        // to the empty picture before loading, so a recycled row with fewer paths does not keep
        // old images. Slots then load paths in order; for example "a,b" fills slots 1 and 2 and
        // leaves slot 3 on the empty picture. Slots are made VISIBLE here but never hidden.
        boolean isRead = CacheManager.getInstance().isDetailRead(rows.getId());
        int fontSize = (int) PreferenceHelper.getFontSize(App.getInstance().getApplicationContext());
        TextView textTitle = (TextView) helper.getView(R.id.text_title);
        textTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        if (isRead) {
            textTitle.setTextColor(textTitle.getResources().getColor(R.color.gray));
            rows.setReaded(true);
        } else {
            rows.setReaded(false);
            textTitle.setTextColor(textTitle.getResources().getColor(R.color.user_center_222222));
        }
        TextView textSource = (TextView) helper.getView(R.id.text_source);


        Logger.i(TAG, rows.toString());

        textTitle.setText(rows.getTitle());
        String url = rows.getTitleFilePath();
        if (!TextUtils.isEmpty(url)) {
            String[] array = url.split(",");
            int size = array.length;
            if (size != 0) {
                // Any RuntimeException while finding or loading the slots is swallowed, so the
                // source line and pinned tag below still bind.
                try {
                    ImageView imageView3 = (ImageView) helper.getView(R.id.image_view3);
                    ImageView imageView2 = (ImageView) helper.getView(R.id.image_view2);
                    ImageView imageView1 = (ImageView) helper.getView(R.id.image_view1);
                    imageView1.setImageResource(R.mipmap.pic_empty);
                    imageView2.setImageResource(R.mipmap.pic_empty);
                    imageView3.setImageResource(R.mipmap.pic_empty);
                    if (size > 0) {
                        imageView1.setVisibility(View.VISIBLE);
                        Glide.with(imageView1.getContext()).load(UriUtil.checkUri(array[0])).into(imageView1);
                    }
                    if (size > 1) {
                        imageView2.setVisibility(View.VISIBLE);
                        Glide.with(imageView2.getContext()).load(UriUtil.checkUri(array[1])).into(imageView2);
                    }
                    if (size > 2) {
                        imageView3.setVisibility(View.VISIBLE);
                        Glide.with(imageView3.getContext()).load(UriUtil.checkUri(array[2])).into(imageView3);
                    }
                } catch (RuntimeException e) {

                }
            }
        }

        refreshComment(textSource, rows);

        ImageView imageSource = (ImageView) helper.getView(R.id.image_source);
        imageSource.setVisibility(View.GONE);
        TextView textTag = (TextView) helper.getView(R.id.text_tag);
        if (textTag != null) {
            if ("1".equalsIgnoreCase(rows.getIsTop())) {
                textTag.setText("置顶");
                textTag.setVisibility(View.VISIBLE);
            } else {
                textTag.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Question row with up to three images, loaded in order from titleFilePath. Unlike fillItem2,
     * the slots are not reset to a placeholder first. The source line shows the answer count
     * rather than refreshComment output, and the pinned tag is hidden on every bind.
     */
    private void fillItem33(BaseViewHolder helper, Rows rows) {

        TextView textTitle = (TextView) helper.getView(R.id.text_title);
        TextView textSource = (TextView) helper.getView(R.id.text_source);

        textTitle.setText(rows.getTitle());

        String url = rows.getTitleFilePath();
        if (!TextUtils.isEmpty(url)) {
            String[] array = url.split(",");
            int size = array.length;
            if (size != 0) {
                try {
                    if (size > 0) {
                        ImageView imageView1 = (ImageView) helper.getView(R.id.image_view1);
                        imageView1.setVisibility(View.VISIBLE);
                        Glide.with(imageView1.getContext()).load(UriUtil.checkUri(array[0])).into(imageView1);
                    }
                    if (size > 1) {
                        ImageView imageView2 = (ImageView) helper.getView(R.id.image_view2);
                        imageView2.setVisibility(View.VISIBLE);
                        Glide.with(imageView2.getContext()).load(UriUtil.checkUri(array[1])).into(imageView2);
                    }
                    if (size > 2) {
                        ImageView imageView3 = (ImageView) helper.getView(R.id.image_view3);
                        imageView3.setVisibility(View.VISIBLE);
                        Glide.with(imageView3.getContext()).load(UriUtil.checkUri(array[2])).into(imageView3);
                    }
                } catch (RuntimeException e) {

                }
            }
        }
        if (rows.getContentBehavior() != null) {
            textSource.setText(rows.getContentBehavior().getCommentCount() + "回答");
        }

        ImageView imageSource = (ImageView) helper.getView(R.id.image_source);
        imageSource.setVisibility(View.GONE);
        TextView textTag = (TextView) helper.getView(R.id.text_tag);

        textTag.setVisibility(View.INVISIBLE);

    }

    /**
     * 专题图片
     */
    private void fillItem34(BaseViewHolder helper, Rows rows) {

        // Topic row: the title, plus the first comma-separated path from titleFilePath loaded
        // through GlideUtil into the single image view.
        TextView textTitle = (TextView) helper.getView(R.id.text_title);

        ImageView imageSource = (ImageView) helper.getView(R.id.image);

        textTitle.setText(rows.getTitle());

        String url = rows.getTitleFilePath();
        if (!TextUtils.isEmpty(url)) {
            String[] array = url.split(",");
            if (array.length > 0) {
                GlideUtil.with(UriUtil.checkUri(array[0]), imageSource);
            }
        }


    }


    /**
     * 常用服务
     */
    private void fillItem38(BaseViewHolder helper, SmallServiceEntity entity) {

        // Common-services row. A new horizontal LinearLayoutManager and a new SmallServiceAdapter
        // over entity.data are set on each bind, replacing any earlier ones on a recycled view.
        // The layout manager is built from the activity field.
        RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.id_recycler_view); //获取RecyclerView

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager); //设置布局管理器为水平线性布局

        SmallServiceAdapter adapter = new SmallServiceAdapter(entity.data);
        recyclerView.setAdapter(adapter);


        // A tap at position p opens a web screen with the keywords and H5 URL of entity.data item
        // p, and reports the same pair through ReportActionUtils. The activity field must be a
        // FragmentActivity, or the cast throws.
        adapter.setOnItemClickListener(new SmallServiceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                UiNavigateUtil.startWebActivity((FragmentActivity) activity, entity.data.get(position).getKeyWords(), entity.data.get(position).getH5Url());
                ReportActionUtils.gotoService(entity.data.get(position).getKeyWords(), entity.data.get(position).getH5Url());


            }
        });
    }


    /**
     * 多图
     */
    private void fillItem39(BaseViewHolder helper, Rows rows) {

        // Gallery row. It follows the same steps as fillItem1 and adds a count label built from
        // subContentCount, for example 8 shows "8图".
        boolean isRead = CacheManager.getInstance().isDetailRead(rows.getId());
        int fontSize = (int) PreferenceHelper.getFontSize(App.getInstance().getApplicationContext());
        TextView textTitle = (TextView) helper.getView(R.id.text_title);
        textTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        if (isRead) {
            textTitle.setTextColor(textTitle.getResources().getColor(R.color.gray));
            rows.setReaded(true);
        } else {
            rows.setReaded(false);
            textTitle.setTextColor(textTitle.getResources().getColor(R.color.user_center_222222));
        }
        TextView textSource = (TextView) helper.getView(R.id.text_source);
        ImageView imageView = (ImageView) helper.getView(R.id.image_view);
        ImageView imageSource = (ImageView) helper.getView(R.id.image_source);
        TextView textCounts = (TextView) helper.getView(R.id.text_counts);

        textCounts.setText(rows.getSubContentCount() + "图");


        Logger.i(TAG, rows.toString());

        textTitle.setText(rows.getTitle());
        imageSource.setVisibility(View.GONE);
        refreshComment(textSource, rows);
        TextView textTag = (TextView) helper.getView(R.id.text_tag);
        if (textTag != null) {
            if ("1".equalsIgnoreCase(rows.getIsTop())) {
                textTag.setText("置顶");
                textTag.setVisibility(View.VISIBLE);
            } else {
                textTag.setVisibility(View.INVISIBLE);
            }
        }
        TextView textHot = (TextView) helper.getView(R.id.text_hot);
        if (textHot != null) {
            if ("1".equalsIgnoreCase(rows.getIsHot()) && !"1".equalsIgnoreCase(rows.getIsTop())) {
                textHot.setText("热");
                textHot.setVisibility(View.VISIBLE);
            } else {
                textHot.setVisibility(View.GONE);
            }
        }
        if (TextUtils.isEmpty(rows.getTitleFilePath())) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);

            String url = rows.getTitleFilePath();
            if (!TextUtils.isEmpty(url)) {
                String[] array = url.split(",");
                if (array.length > 0) {
                    GlideUtil.with(UriUtil.checkUri(array[0]), imageView);
                }
            }
        }


    }


    /**
     * 广告
     */

    private void fillItem10(BaseViewHolder helper, Rows rows) {
        // Ad row. titleFilePath goes whole to GlideUtil without splitting, so a comma-separated
        // value would be treated as a single path. An empty path hides the image.
        TextView textTitle = (TextView) helper.getView(R.id.text_title);
        ImageView imageAd = (ImageView) helper.getView(R.id.image_ad);
        Logger.i(TAG, rows.toString());
        textTitle.setText(rows.getTitle());

        if (TextUtils.isEmpty(rows.getTitleFilePath())) {
            imageAd.setVisibility(View.GONE);
        } else {
            imageAd.setVisibility(View.VISIBLE);
            GlideUtil.with(UriUtil.checkUri(rows.getTitleFilePath()), imageAd);
        }

    }


    /**
     * Horizontal strip of news items. Old children are removed first so a rebind does not append
     * duplicates. One child layout is then inflated per list entry and filled like a news row,
     * with read state, avatar, source line and first image. The pinned tag is set visible on every
     * child.
     */
    private void fillItem11(BaseViewHolder helper, HorizontalNewRow newRow) {

        LinearLayout containerView = (LinearLayout) helper.getView(R.id.ll_contain);
        containerView.removeAllViews();
        for (int i = 0; i < newRow.getList().size(); i++) {
            boolean isRead = CacheManager.getInstance().isDetailRead(newRow.getList().get(i).getId());
            // Inflating with a null root means the child's layout params come from addView on the
            // container, not from the child layout's root attributes.
            View view = View.inflate(containerView.getContext(), R.layout.item_main_home_scroll_left_text_right_1_image, null);
            containerView.addView(view);

            TextView textTitle = (TextView) view.findViewById(R.id.text_title);
            if (isRead) {
                textTitle.setTextColor(textTitle.getResources().getColor(R.color.gray));
                newRow.getList().get(i).setReaded(true);
            } else {
                newRow.getList().get(i).setReaded(false);
                textTitle.setTextColor(textTitle.getResources().getColor(R.color.user_center_222222));
            }
            TextView textSource = (TextView) view.findViewById(R.id.text_source);
            ImageView imageView = (ImageView) view.findViewById(R.id.image_view);
            ImageView imageSource = (ImageView) view.findViewById(R.id.image_source);

            textTitle.setText(newRow.getList().get(i).getTitle());

            if (imageSource != null) {
                String imageSourceUrl = newRow.getList().get(i).getCreateUserPhoto();
                if (TextUtils.isEmpty(imageSourceUrl)) {
                    imageSource.setVisibility(View.GONE);
                } else {
                    imageSource.setVisibility(View.VISIBLE);
                    Glide.with(imageSource.getContext()).load(UriUtil.checkUri(imageSourceUrl)).into(imageSource);
                }
            }
            String createUser = "";
            String user = "";
            if (!TextUtils.isEmpty(newRow.getList().get(i).getCreateUser()) && !"null".equalsIgnoreCase(newRow.getList().get(i).getCreateUser())) {
                user = newRow.getList().get(i).getCreateUser() + "   ";
            }
            // When a behavior object exists, this source line shows the comment count even when it
            // is zero, as "0评论". refreshComment, by contrast, picks one statistic by priority.
            if (newRow.getList().get(i).getContentBehavior() == null) {
                createUser = user + DateUtil.getTimestampString(newRow.getList().get(i).getPublishTime());
            } else {
                String userVolume = newRow.getList().get(i).getContentBehavior().getCommentCount() + "评论";
                createUser = user + userVolume + "   " + DateUtil.getTimestampString(newRow.getList().get(i).getPublishTime());
            }
            if (!TextUtils.isEmpty(newRow.getList().get(i).getActyStateName())) {
                createUser = createUser + "   " + newRow.getList().get(i).getActyStateName();
            }
            textSource.setText(createUser);

            TextView textTag = (TextView) view.findViewById(R.id.text_tag);
            textTag.setText("置顶");
            textTag.setVisibility(View.VISIBLE);

            if (TextUtils.isEmpty(newRow.getList().get(i).getTitleFilePath())) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);

                String url = newRow.getList().get(i).getTitleFilePath();
                if (!TextUtils.isEmpty(url)) {
                    String[] array = url.split(",");
                    if (array.length > 0) {
                        GlideUtil.with(UriUtil.checkUri(array[0]), imageView);
                    }
                }
            }

        }
    }


    /**
     * Top pager row. Existing page views are cleared, and a new MyTopPagerAdapter over the row's
     * list is set on every bind. The adapter is built from the base adapter's context, so
     * setActivity is not needed.
     */
    private void fillItem12(BaseViewHolder helper, final TopNewRowBean rows) {

        ViewPager viewPager = (ViewPager) helper.getView(R.id.topviewpager);
        viewPager.removeAllViews();
        MyTopPagerAdapter topPager = new MyTopPagerAdapter(mContext, rows.getList());
        viewPager.setAdapter(topPager);

    }

    /**
     * Banner row. The tab name title and its divider show only when tabName is set. Entries
     * without an image are skipped, and images, titles and shownRows are filled together so their
     * indexes match; for example entries A, B and C, with B lacking an image, give two slides, A
     * and C.
     */
    private void fillItem13(BaseViewHolder helper, final BannerRow item) {
        Banner banner = (Banner) helper.getView(R.id.banner);

        TextView tv = (TextView) helper.getView(R.id.txt_title);
        View view_line = helper.getView(R.id.line);

        if (TextUtils.isEmpty(item.getTabName())) {
            tv.setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);
        } else {
            tv.setText(item.getTabName());
            tv.setVisibility(View.VISIBLE);
            view_line.setVisibility(View.VISIBLE);
        }


        List<String> images = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        final List<Rows> shownRows = new ArrayList<>();
        for (int i = 0; i < item.getList().size(); i++) {
            if (TextUtils.isEmpty(item.getList().get(i).getTitleFilePath())) {
                continue;
            }
            shownRows.add(item.getList().get(i));
            titles.add(item.getList().get(i).getTitle());
            String url = item.getList().get(i).getTitleFilePath();
            // Only the first of several comma-separated paths becomes the slide image; a single
            // path is used as is.
            if (url.contains(",")) {
                String[] array = url.split(",");
                images.add(array[0]);
            } else {
                images.add(url);
            }
        }
        // With no slide left, the banner is neither configured nor started again on this bind.
        if (images.size() == 0 || titles.size() == 0) {
            return;
        }
        // Loader, images, titles, animation and style are all set before start, which builds the
        // slides from those settings.
        banner.setImageLoader(new BannerImageLoader());
        banner.setImages(images);
        banner.setBannerTitles(titles);
        banner.setBannerAnimation(Transformer.Default);
        banner.setBannerStyle(5);
        banner.start();
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The tab name chooses the target screen: empty opens the detail screen, otherwise
                // the special topic screen. The position indexes the rows that were kept above,
                // so it matches the slide shown.
                if (TextUtils.isEmpty(item.getTabName())) {
                    UiNavigateUtil.startDetailActivity((FragmentActivity) mContext, shownRows.get(position), "1");
                } else {
                    UiNavigateUtil.startSpecialActivity((FragmentActivity) mContext, shownRows.get(position), "1");
                }
            }
        });
    }

    /**
     * Binds up to four video tiles. Each block runs only when the list has at least that many
     * entries. Tiles 1 to 3 are hidden first and shown again only when the list has that many
     * entries, so a recycled view with fewer entries does not keep old tiles showing.
     */
    private void fillItem17(BaseViewHolder helper, final FourPlaceRow row) {
        helper.getView(R.id.constraintLayout1).setVisibility(View.GONE);
        helper.getView(R.id.constraintLayout2).setVisibility(View.GONE);
        helper.getView(R.id.constraintLayout3).setVisibility(View.GONE);
        if (row.getList().size() > 0) {

            final ConstraintLayout layout = (ConstraintLayout) helper.getView(R.id.constraintLayout0);
            TextView textTitle = (TextView) helper.getView(R.id.text_title);
            ImageView videoView = (ImageView) helper.getView(R.id.image_video);
            ImageView imageDelete = (ImageView) helper.getView(R.id.image_delete1);
            ImageView videoBg = (ImageView) helper.getView(R.id.image_video_bg);
            final Rows rows = row.getList().get(0);
            // Each tile's row is tagged with file type 17 before its listener is set, so the
            // detail screen receives the row with that type.
            rows.setFileType(17);
            textTitle.setText(rows.getTitle());
            TextView textPlayCounts = (TextView) helper.getView(R.id.text_play_counts);
            TextView textZan = (TextView) helper.getView(R.id.text_zan);
            // Tile 0 tests the behavior object separately for plays and likes. Both counts go
            // through judge; for example 15000 likes shows "1万+赞".
            if (rows.getContentBehavior() != null) {
                int playCounts = rows.getContentBehavior().getSeeCount();
                if (textPlayCounts != null) {
                    textPlayCounts.setText(judge(playCounts) + "人气");
                }
            }
            if (rows.getContentBehavior() != null) {
                int dianzanCounts = rows.getContentBehavior().getAgreeWithCount();
                if (textZan != null) {
                    textZan.setText(judge(dianzanCounts) + "赞");
                }
            }


            if (TextUtils.isEmpty(rows.getVideoCover())) {
                videoView.setVisibility(View.GONE);
            } else {
                videoView.setVisibility(View.VISIBLE);
                Glide.with(videoView.getContext()).load(rows.getVideoCover()).into(videoView);
                Glide.with(videoBg.getContext()).load(rows.getVideoCover()).apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3))).into(videoBg);

            }

            // The listener casts mContext to FragmentActivity and passes "2" as the last argument,
            // as the other video tiles and strip items in this adapter do.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UiNavigateUtil.startDetailActivity((FragmentActivity) mContext, rows, "2");
                }
            });
        }

        if (row.getList().size() > 1) {
            final ConstraintLayout layout1 = (ConstraintLayout) helper.getView(R.id.constraintLayout1);
            layout1.setVisibility(View.VISIBLE);
            TextView textTitle = (TextView) helper.getView(R.id.text_title1);
            ImageView videoView = (ImageView) helper.getView(R.id.image_video1);
            ImageView videoBg = (ImageView) helper.getView(R.id.image_video_bg1);
            final Rows rows = row.getList().get(1);
            rows.setFileType(17);
            textTitle.setText(rows.getTitle());
            TextView textPlayCounts = (TextView) helper.getView(R.id.text_play_counts1);
            TextView textZan = (TextView) helper.getView(R.id.text_zan1);
            // Tiles 1 to 3 read plays and likes under one behavior test, so a row without a
            // behavior object leaves both labels as a previous bind left them.
            if (rows.getContentBehavior() != null) {
                int playCounts = rows.getContentBehavior().getSeeCount();
                if (textPlayCounts != null) {
                    textPlayCounts.setText(judge(playCounts) + "人气");
                }
                int dianzanCounts = rows.getContentBehavior().getAgreeWithCount();
                if (textZan != null) {
                    textZan.setText(judge(dianzanCounts) + "赞");
                }
            }


            if (TextUtils.isEmpty(rows.getVideoCover())) {
                videoView.setVisibility(View.GONE);

            } else {
                videoView.setVisibility(View.VISIBLE);
                Glide.with(videoView.getContext()).load(rows.getVideoCover()).into(videoView);
                Glide.with(videoBg.getContext()).load(rows.getVideoCover()).apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3))).into(videoBg);

            }

            layout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UiNavigateUtil.startDetailActivity((FragmentActivity) mContext, rows, "2");
                }
            });
        }
        if (row.getList().size() > 2) {
            final ConstraintLayout layout2 = (ConstraintLayout) helper.getView(R.id.constraintLayout2);
            layout2.setVisibility(View.VISIBLE);
            TextView textTitle = (TextView) helper.getView(R.id.text_title2);
            ImageView videoView = (ImageView) helper.getView(R.id.image_video2);
            ImageView videoBg = (ImageView) helper.getView(R.id.image_video_bg2);
            final Rows rows = row.getList().get(2);
            rows.setFileType(17);

            textTitle.setText(rows.getTitle());
            TextView textPlayCounts = (TextView) helper.getView(R.id.text_play_counts2);
            TextView textZan = (TextView) helper.getView(R.id.text_zan2);
            if (rows.getContentBehavior() != null) {
                int playCounts = rows.getContentBehavior().getSeeCount();
                if (textPlayCounts != null) {
                    textPlayCounts.setText(judge(playCounts) + "人气");
                }
                int dianzanCounts = rows.getContentBehavior().getAgreeWithCount();
                if (textZan != null) {
                    textZan.setText(judge(dianzanCounts) + "赞");
                }
            }


            if (TextUtils.isEmpty(rows.getVideoCover())) {
                videoView.setVisibility(View.GONE);
            } else {
                videoView.setVisibility(View.VISIBLE);
                Glide.with(videoView.getContext()).load(rows.getVideoCover()).into(videoView);
                Glide.with(videoBg.getContext()).load(rows.getVideoCover()).apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3))).into(videoBg);

            }

            layout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UiNavigateUtil.startDetailActivity((FragmentActivity) mContext, rows, "2");
                }
            });

        }

        if (row.getList().size() > 3) {
            final ConstraintLayout layout3 = (ConstraintLayout) helper.getView(R.id.constraintLayout3);
            layout3.setVisibility(View.VISIBLE);
            TextView textTitle = (TextView) helper.getView(R.id.text_title3);
            ImageView videoView = (ImageView) helper.getView(R.id.image_video3);
            ImageView videoBg = (ImageView) helper.getView(R.id.image_video_bg3);
            final Rows rows = row.getList().get(3);
            rows.setFileType(17);

            textTitle.setText(rows.getTitle());
            TextView textPlayCounts = (TextView) helper.getView(R.id.text_play_counts3);
            TextView textZan = (TextView) helper.getView(R.id.text_zan3);
            if (rows.getContentBehavior() != null) {
                int playCounts = rows.getContentBehavior().getSeeCount();
                if (textPlayCounts != null) {
                    textPlayCounts.setText(judge(playCounts) + "人气");
                }
                int dianzanCounts = rows.getContentBehavior().getAgreeWithCount();
                if (textZan != null) {
                    textZan.setText(judge(dianzanCounts) + "赞");
                }
            }


            if (TextUtils.isEmpty(rows.getVideoCover())) {
                videoView.setVisibility(View.GONE);
            } else {
                videoView.setVisibility(View.VISIBLE);
                Glide.with(videoView.getContext()).load(rows.getVideoCover()).into(videoView);
                Glide.with(videoBg.getContext()).load(rows.getVideoCover()).apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3))).into(videoBg);

            }
            layout3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UiNavigateUtil.startDetailActivity((FragmentActivity) mContext, rows, "2");
                }
            });
        }
    }


    /**
     * Horizontal video strip. Children are cleared and rebuilt on every bind, one inflated tile
     * per entry. Each row is tagged with file type 18 and opens the detail screen on tap. Covers
     * are loaded without an empty test.
     */
    private void fillItem18(BaseViewHolder helper, HorizontalVideoRow newRow) {

        LinearLayout containerView = (LinearLayout) helper.getView(R.id.ll_contain);
        containerView.removeAllViews();
        for (int i = 0; i < newRow.getList().size(); i++) {
            View view = View.inflate(containerView.getContext(), R.layout.item_main_home_hscroll_video_item, null);
            containerView.addView(view);
            TextView textTitle = (TextView) view.findViewById(R.id.text_title);
            ImageView videoView = (ImageView) view.findViewById(R.id.image_video);
            ImageView videoBg = (ImageView) view.findViewById(R.id.image_video_bg);
            final Rows rows = newRow.getList().get(i);
            rows.setFileType(18);
            textTitle.setText(rows.getTitle());

            Glide.with(videoView.getContext()).load(rows.getVideoCover()).into(videoView);
            Glide.with(videoBg.getContext()).load(rows.getVideoCover()).apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3))).into(videoBg);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UiNavigateUtil.startDetailActivity((FragmentActivity) mContext, rows, "2");
                }
            });
        }
    }

    /**
     * Formats a count for labels: below 10000 it gives the plain number, otherwise whole
     * ten-thousands by integer division with a "万+" suffix. For example 9999 gives "9999", 25000
     * gives "2万+" and 129999 gives "12万+". Negative values are below the limit, so they print as
     * plain numbers.
     */
    public String judge(int num) {

        if (num < 10000) {
            return num + "";
        } else {
            return num / 10000 + "万+";
        }
    }

    /**
     * Live player row. Touch gestures on the player are turned off, the back button is hidden, and
     * the fullscreen and back buttons get empty listeners that replace the player's own handlers.
     * The player is set up with a fixed stream and handed to videoPlayInterface, when one is set.
     */
    private void fillItem19(BaseViewHolder helper, Rows newRow) {
        StandardGSYVideoPlayer videoPlayer = helper.getView(R.id.video_player);
        videoPlayer.setIsTouchWiget(false);
        videoPlayer.getBackButton().setVisibility(View.GONE);
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

//              全屏
            }
        });
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        String url = "http://stream.example/live/live1.m3u8";
        videoPlayer.setUp(url, true, "");
        if (videoPlayInterface != null) {
            videoPlayInterface.setVideoPlayer(videoPlayer);
        }
        TextView tvProgram = helper.getView(R.id.text_program_frag);
        TextView tvHudong = helper.getView(R.id.text_hudong_frag);

        // A one-page pager holds a VideoProgramFragment built with empty arguments. Because it
        // goes into an ArrayList<BizListFragment>, it is a BizListFragment. The pager adapter uses
        // the support fragment manager of mContext, which must be a FragmentActivity.
        NoScrollViewPager viewPager = (NoScrollViewPager) helper.getView(R.id.container);
        VideoProgramFragment programFragment = VideoProgramFragment.newInstance(
                "",
                "", "", "", "");

        ArrayList<BizListFragment> frags = new ArrayList<>();
        frags.add(programFragment);
        BizPagerAdapter adapter = new BizPagerAdapter(((FragmentActivity) mContext).getSupportFragmentManager(), frags);
        viewPager.setAdapter(adapter);

    }


    /**
     * Audio player row. Touch gestures stay on, and the player goes to videoPlayInterface when one
     * is set. Tapping the cover image pauses when isInPlayingState is true and starts play
     * otherwise.
     */
    private void fillItem20(BaseViewHolder helper, Rows newRow) {

        final StandardGSYVideoPlayer videoPlayer = helper.getView(R.id.video_player);
        videoPlayer.setIsTouchWiget(true);
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//              全屏
            }
        });
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        String url = "http://stream.example/live/live2.m3u8";
        videoPlayer.setUp(url, true, "");
        if (videoPlayInterface != null) {
            videoPlayInterface.setVideoPlayer(videoPlayer);
        }

        ImageView cover = helper.getView(R.id.image_bg_play);
        Glide.with(cover.getContext()).load(R.mipmap.timg).into(cover);
        cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoPlayer.isInPlayingState()) {
                    videoPlayer.onVideoPause();
                } else {
                    videoPlayer.startPlayLogic();
                }

            }
        });
        // startPlayLogic runs at the end of every bind, so play is started each time this row is
        // bound or rebound.
        videoPlayer.startPlayLogic();


    }

    /**
     * Big-picture news row. Read state works as in fillItem1, but no font size is applied.
     * image_pic gets the first comma-separated title image.
     */
    private void fillItem21(BaseViewHolder helper, Rows newRow) {

        boolean isRead = CacheManager.getInstance().isDetailRead(newRow.getId());
        TextView textTitle = (TextView) helper.getView(R.id.text_title);
        if (isRead) {
            textTitle.setTextColor(textTitle.getResources().getColor(R.color.gray));
            newRow.setReaded(true);
        } else {
            newRow.setReaded(false);
            textTitle.setTextColor(textTitle.getResources().getColor(R.color.user_center_222222));
        }
        TextView textSource = helper.getView(R.id.text_source);
        ImageView imageView = helper.getView(R.id.image_pic);
        ImageView imageSource = helper.getView(R.id.image_source);
        Logger.i(TAG, newRow.toString());

        textTitle.setText(newRow.getTitle());
        imageSource.setVisibility(View.GONE);
        refreshComment(textSource, newRow);

        if (TextUtils.isEmpty(newRow.getTitleFilePath())) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);

            String url = newRow.getTitleFilePath();
            if (!TextUtils.isEmpty(url)) {
                String[] array = url.split(",");
                if (array.length > 0) {
                    GlideUtil.with(UriUtil.checkUri(array[0]), imageView);
                }
            }
        }
    }

    /**
     * Video card with play and like counts, both formatted by judge. With no cover, the foreground
     * is hidden and the background is set to black.
     */
    private void fillItem22(BaseViewHolder helper, Rows newRow) {
        TextView textTitle = (TextView) helper.getView(R.id.text_title);
        ImageView videoView = (ImageView) helper.getView(R.id.image_video);
        ImageView videoBg = (ImageView) helper.getView(R.id.image_video_bg);
        textTitle.setText(newRow.getTitle());
        TextView textPlayCounts = (TextView) helper.getView(R.id.text_play_counts);
        TextView textZan = (TextView) helper.getView(R.id.text_zan);
        if (newRow.getContentBehavior() != null) {
            int playCounts = newRow.getContentBehavior().getSeeCount();
            if (textPlayCounts != null) {
                textPlayCounts.setText(judge(playCounts) + "次播放");
            }
            int dianzanCounts = newRow.getContentBehavior().getAgreeWithCount();
            if (textZan != null) {
                textZan.setText(judge(dianzanCounts) + "赞");
            }
        }


        if (TextUtils.isEmpty(newRow.getVideoCover())) {
            videoView.setVisibility(View.GONE);
            videoBg.setImageResource(R.color.black);
        } else {
            videoView.setVisibility(View.VISIBLE);
            Glide.with(videoView.getContext()).load(newRow.getVideoCover()).into(videoView);
            Glide.with(videoBg.getContext()).load(newRow.getVideoCover()).apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3))).into(videoBg);
        }

    }


    /**
     * 粉丝
     */

    private void fillItem27(BaseViewHolder helper, RecommendEntity.LatestRegUsers newRow) {


        // Recommended user row. followedByMe is compared by calling equals on the field itself, so
        // it must not be null. The follow button's colors depend on the system night mode read
        // from UiModeManager. Followed rows get white text at night and black text by day on a
        // bordered background. Unfollowed rows get the reverse on a red background.
        TextView name = helper.getView(R.id.txt_name);
        CircleImageView img = helper.getView(R.id.imageView);
        TextView rengzheng = helper.getView(R.id.txt_renzheng);
        TextView txt_fans = helper.getView(R.id.txt_fans);
        TextView btn = helper.getView(R.id.btn_follow);
        final ImageView img_v = helper.getView(R.id.img_v);
        helper.addOnClickListener(R.id.btn_follow);

        name.setText(newRow.getNickName());
        UiModeManager uiModeManager = (UiModeManager) activity.getSystemService(Context.UI_MODE_SERVICE);

        if (newRow.getFollowedByMe().equals("1")) {//已关注
            btn.setText("已关注");

            if (uiModeManager.getNightMode() == UiModeManager.MODE_NIGHT_YES) {
                btn.setTextColor(activity.getResources().getColor(R.color.white));
            } else {
                btn.setTextColor(activity.getResources().getColor(R.color.black));
            }

            btn.setBackground(activity.getResources().getDrawable(R.drawable.shape_4_radius_border_white));
        } else {
            btn.setText("关注");
            if (uiModeManager.getNightMode() == UiModeManager.MODE_NIGHT_YES) {
                btn.setTextColor(activity.getResources().getColor(R.color.black));
            } else {
                btn.setTextColor(activity.getResources().getColor(R.color.white));
            }


            btn.setBackground(activity.getResources().getDrawable(R.drawable.shape_4_radius_red));
        }
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.ahg)
                .error(R.mipmap.ahg);

        // The avatar shows R.mipmap.ahg while loading and when loading fails.
        Glide.with(img.getContext()).load(newRow.getPhoto()).apply(options).into(img);
        // The verified line and badge show only when identifyInfo is non-empty and not "null".
        // When hidden, the text goes INVISIBLE and keeps its space, while the badge goes GONE.
        if (TextUtils.isEmpty(newRow.getIdentifyInfo()) ||
                newRow.getIdentifyInfo().equals("null")) {
            rengzheng.setVisibility(View.INVISIBLE);
            img_v.setVisibility(View.GONE);
        } else {
            rengzheng.setText(newRow.getIdentifyInfo());
            rengzheng.setVisibility(View.VISIBLE);
            img_v.setVisibility(View.VISIBLE);
        }
        // The fan count is formatted by CountUtil.judge, not by this class's judge.
        txt_fans.setText(CountUtil.judge(newRow.getFans()) + "粉丝");


    }

    /**
     * 图文（右侧一张图片）
     */
    private void fillItem23(BaseViewHolder helper, Rows newRow) {
        // Author post with one image. The header shows the creator name, the data source icon with
        // a placeholder, and the create date, joined to identifyInfo with " · " when that info is
        // set. The content text takes the preference font size. The share, comment and like views
        // are reported as child clicks.
        TextView txt_name = helper.getView(R.id.txt_name);
        CircleImageView icon_head = helper.getView(R.id.icon_head);
        TextView txt_date = helper.getView(R.id.txt_date);
        TextView txt_content = helper.getView(R.id.txt_content);
        ImageView image_view = helper.getView(R.id.image_view);
        TextView text_zhuanfa = helper.getView(R.id.text_zhuanfa);
        TextView text_pinglun = helper.getView(R.id.text_pinglun);
        TextView text_dianzan = helper.getView(R.id.text_dianzan);
        helper.addOnClickListener(R.id.text_zhuanfa);
        helper.addOnClickListener(R.id.text_pinglun);
        helper.addOnClickListener(R.id.text_dianzan);

        int fontSize = (int) PreferenceHelper.getFontSize(App.getInstance().getApplicationContext());
        txt_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        txt_name.setText(newRow.getCreateUser());

        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.ahg)
                .error(R.mipmap.ahg);

        Glide.with(icon_head.getContext())
                .load(newRow.getDataSourceIcon())
                .apply(options)
                .into(icon_head);

        if (!TextUtils.isEmpty(newRow.getIdentifyInfo()) && !"null".equals(newRow.getIdentifyInfo())) {
            txt_date.setText(DateUtil.getTimestampString(newRow.getCreateDate()) + " · " + newRow.getIdentifyInfo());
        } else {
            txt_date.setText(DateUtil.getTimestampString(newRow.getCreateDate()));
        }

        txt_content.setText(newRow.getTitle());


        String url = newRow.getTitleFilePath();
        if (!TextUtils.isEmpty(url)) {
            String[] array = url.split(",");
            if (array.length > 0) {
                GlideUtil.with(UriUtil.checkUri(array[0]), image_view);
            }
        }

        // Each action label shows its word when its count is zero and the number otherwise. For
        // example, 0 shares shows the share word and 7 comments shows "7". With no behavior
        // object, none of the three labels is changed.
        if (newRow.getContentBehavior() != null) {
            text_zhuanfa.setText(newRow.getContentBehavior().getShareCount() == 0 ? "转发" : newRow.getContentBehavior().getShareCount() + "");
            text_pinglun.setText(newRow.getContentBehavior().getCommentCount() == 0 ? "评论" : newRow.getContentBehavior().getCommentCount() + "");
            text_dianzan.setText(newRow.getContentBehavior().getAgreeWithCount() == 0 ? "点赞" : newRow.getContentBehavior().getAgreeWithCount() + "");

        }

        // isAgreeByMe equal to 1 uses the red like icon and any other value the plain one. The
        // drawable is read from the activity, so setActivity must have run.
        if (newRow.getIsAgreeByMe() == 1) {

            text_dianzan.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.mipmap.dianzan_red), null, null, null);
        } else {
            text_dianzan.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.mipmap.dianzan), null, null, null);
        }


    }


    /**
     * 图文（无图片）
     */
    private void fillItem24(BaseViewHolder helper, Rows newRow) {
        // Author post without images. Its header, action counts and like icon work exactly as in
        // fillItem23.
        TextView txt_name = helper.getView(R.id.txt_name);
        CircleImageView icon_head = helper.getView(R.id.icon_head);
        TextView txt_date = helper.getView(R.id.txt_date);
        TextView txt_content = helper.getView(R.id.txt_content);
        TextView text_zhuanfa = helper.getView(R.id.text_zhuanfa);
        TextView text_pinglun = helper.getView(R.id.text_pinglun);
        TextView text_dianzan = helper.getView(R.id.text_dianzan);
        helper.addOnClickListener(R.id.text_zhuanfa);
        helper.addOnClickListener(R.id.text_pinglun);
        helper.addOnClickListener(R.id.text_dianzan);

        int fontSize = (int) PreferenceHelper.getFontSize(App.getInstance().getApplicationContext());
        txt_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        txt_name.setText(newRow.getCreateUser());

        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.ahg)
                .error(R.mipmap.ahg);

        Glide.with(icon_head.getContext())
                .load(newRow.getDataSourceIcon())
                .apply(options)
                .into(icon_head);

        if (!TextUtils.isEmpty(newRow.getIdentifyInfo()) && !"null".equals(newRow.getIdentifyInfo())) {
            txt_date.setText(DateUtil.getTimestampString(newRow.getCreateDate()) + " · " + newRow.getIdentifyInfo());
        } else {
            txt_date.setText(DateUtil.getTimestampString(newRow.getCreateDate()));
        }

        txt_content.setText(newRow.getTitle());


        if (newRow.getContentBehavior() != null) {
            text_zhuanfa.setText(newRow.getContentBehavior().getShareCount() == 0 ? "转发" : newRow.getContentBehavior().getShareCount() + "");
            text_pinglun.setText(newRow.getContentBehavior().getCommentCount() == 0 ? "评论" : newRow.getContentBehavior().getCommentCount() + "");
            text_dianzan.setText(newRow.getContentBehavior().getAgreeWithCount() == 0 ? "点赞" : newRow.getContentBehavior().getAgreeWithCount() + "");
        }

        if (newRow.getIsAgreeByMe() == 1) {
            text_dianzan.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.mipmap.dianzan_red), null, null, null);
        } else {
            text_dianzan.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.mipmap.dianzan), null, null, null);
        }


    }

    /**
     * Author post with up to three images, loaded in order from titleFilePath. Slots beyond the
     * number of paths are left as they are. The header, counts and like icon work as in
     * fillItem23.
     */
    private void fillItem25(BaseViewHolder helper, Rows newRow) {

        TextView txt_name = helper.getView(R.id.txt_name);
        CircleImageView icon_head = helper.getView(R.id.icon_head);
        TextView txt_date = helper.getView(R.id.txt_date);
        TextView txt_content = helper.getView(R.id.txt_content);
        TextView text_zhuanfa = helper.getView(R.id.text_zhuanfa);
        TextView text_pinglun = helper.getView(R.id.text_pinglun);
        TextView text_dianzan = helper.getView(R.id.text_dianzan);
        ImageView image_view1 = helper.getView(R.id.image_view1);
        ImageView image_view2 = helper.getView(R.id.image_view2);
        ImageView image_view3 = helper.getView(R.id.image_view3);
        helper.addOnClickListener(R.id.text_zhuanfa);
        helper.addOnClickListener(R.id.text_pinglun);
        helper.addOnClickListener(R.id.text_dianzan);

        int fontSize = (int) PreferenceHelper.getFontSize(App.getInstance().getApplicationContext());
        txt_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        txt_name.setText(newRow.getCreateUser());

        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.ahg)
                .error(R.mipmap.ahg);

        Glide.with(icon_head.getContext())
                .load(newRow.getDataSourceIcon())
                .apply(options)
                .into(icon_head);

        if (!TextUtils.isEmpty(newRow.getIdentifyInfo()) && !"null".equals(newRow.getIdentifyInfo())) {
            txt_date.setText(DateUtil.getTimestampString(newRow.getCreateDate()) + " · " + newRow.getIdentifyInfo());
        } else {
            txt_date.setText((DateUtil.getTimestampString(newRow.getCreateDate())));
        }

        txt_content.setText(newRow.getTitle());


        if (newRow.getContentBehavior() != null) {
            text_zhuanfa.setText(newRow.getContentBehavior().getShareCount() == 0 ? "转发" : newRow.getContentBehavior().getShareCount() + "");
            text_pinglun.setText(newRow.getContentBehavior().getCommentCount() == 0 ? "评论" : newRow.getContentBehavior().getCommentCount() + "");
            text_dianzan.setText(newRow.getContentBehavior().getAgreeWithCount() == 0 ? "点赞" : newRow.getContentBehavior().getAgreeWithCount() + "");
        }


        if (!TextUtils.isEmpty(newRow.getTitleFilePath())) {
            String url = newRow.getTitleFilePath();
            String[] array = url.split(",");
            int size = array.length;

            if (size > 0) {
                GlideUtil.with(UriUtil.checkUri(array[0]), image_view1);
            }
            if (size > 1) {
                GlideUtil.with(UriUtil.checkUri(array[1]), image_view2);
            }
            if (size > 2) {
                GlideUtil.with(UriUtil.checkUri(array[2]), image_view3);
            }

        }
        if (newRow.getIsAgreeByMe() == 1) {

            text_dianzan.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.mipmap.dianzan_red), null, null, null);
        } else {
            text_dianzan.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.mipmap.dianzan), null, null, null);
        }

    }

    /**
     * Author video post. The header, counts and like icon work as in fillItem23, plus an inline
     * player. The player shows plays through setPlayCountBottom, loads the cover when set, and
     * uses titleFilePath as its source when that is not empty.
     */
    private void fillItem26(BaseViewHolder helper, Rows newRow) {
        TextView txt_name = helper.getView(R.id.txt_name);
        CircleImageView icon_head = helper.getView(R.id.icon_head);
        TextView txt_date = helper.getView(R.id.txt_date);
        TextView txt_content = helper.getView(R.id.txt_content);
        TextView text_zhuanfa = helper.getView(R.id.text_zhuanfa);
        TextView text_pinglun = helper.getView(R.id.text_pinglun);
        TextView text_dianzan = helper.getView(R.id.text_dianzan);
        helper.addOnClickListener(R.id.text_zhuanfa);
        helper.addOnClickListener(R.id.text_pinglun);
        helper.addOnClickListener(R.id.text_dianzan);

        int fontSize = (int) PreferenceHelper.getFontSize(App.getInstance().getApplicationContext());
        txt_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        txt_name.setText(newRow.getCreateUser());

        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.ahg)
                .error(R.mipmap.ahg);
        Glide.with(icon_head.getContext())
                .load(newRow.getDataSourceIcon())
                .apply(options)
                .into(icon_head);

        if (!TextUtils.isEmpty(newRow.getIdentifyInfo()) && !"null".equals(newRow.getIdentifyInfo())) {
            txt_date.setText(DateUtil.getTimestampString(newRow.getCreateDate()) + " · " + newRow.getIdentifyInfo());
        } else {
            txt_date.setText(DateUtil.getTimestampString(newRow.getCreateDate()));
        }

        txt_content.setText(newRow.getTitle());


        if (newRow.getContentBehavior() != null) {
            text_zhuanfa.setText(newRow.getContentBehavior().getShareCount() == 0 ? "转发" : newRow.getContentBehavior().getShareCount() + "");
            text_pinglun.setText(newRow.getContentBehavior().getCommentCount() == 0 ? "评论" : newRow.getContentBehavior().getCommentCount() + "");
            text_dianzan.setText(newRow.getContentBehavior().getAgreeWithCount() == 0 ? "点赞" : newRow.getContentBehavior().getAgreeWithCount() + "");
        }


        final uiStandardGSYVideoPlayer videoPlayer = helper.getView(R.id.video_player);

        videoPlayer.getBackButton().setVisibility(View.GONE);

        if (newRow.getContentBehavior() != null) {

            videoPlayer.setPlayCountBottom(judge(newRow.getContentBehavior().getSeeCount()) + "次播放");

        }

        if (!TextUtils.isEmpty(newRow.getVideoCover())) {

            videoPlayer.loadCoverImage(newRow.getVideoCover());

        }
        String url = newRow.getTitleFilePath();
        if (!TextUtils.isEmpty(url)) {
            videoPlayer.setUp(url, true, "");
        }
        // Fullscreen opens only when the activity field is set, as in fillItem14.
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) {
                    videoPlayer.startWindowFullscreen(activity, true, true);
                }
            }
        });
        if (newRow.getIsAgreeByMe() == 1) {

            text_dianzan.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.mipmap.dianzan_red), null, null, null);
        } else {
            text_dianzan.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.mipmap.dianzan), null, null, null);
        }
    }

    /**
     * Callback through which the host receives the players bound by fillItem19 and fillItem20.
     */
    public interface VideoPlayInterface {
        void setVideoPlayer(StandardGSYVideoPlayer videoPlayer);
    }

    /**
     * Null until setVideoPlayInterface runs; both live binders test it before use.
     */
    VideoPlayInterface videoPlayInterface;

    public void setVideoPlayInterface(VideoPlayInterface videoPlayInterface) {
        this.videoPlayInterface = videoPlayInterface;
    }


    /**
     * Pager adapter over a ready list of fragments. getItem returns the stored instance for the
     * position instead of creating one, getCount is the list size, and every page title is empty.
     * As a FragmentStatePagerAdapter, it saves and removes fragments that move out of the pager's
     * range.
     */
    public static class BizPagerAdapter extends FragmentStatePagerAdapter {
        private final ArrayList<BizListFragment> colums;

        public BizPagerAdapter(FragmentManager fm, ArrayList<BizListFragment> colums) {
            super(fm);
            this.colums = colums;
        }

        @Override
        public Fragment getItem(int position) {

            return colums.get(position);
        }

        @Override
        public int getCount() {
            return colums.size();
        }


        @Override
        @Nullable
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }

    /**
     * Stores the activity and creates a new HttpProxy on each call. It should run before binding,
     * because several fill methods and the inline video start handler read these fields.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
        httpProxy = new HttpProxy();
    }
}
