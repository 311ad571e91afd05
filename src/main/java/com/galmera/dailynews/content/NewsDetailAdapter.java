/*
 * Binds each row of a news-detail list by choosing a layout from the item's type code and filling
 * that layout's views from the item's data. The constructor maps type codes to layouts. convert
 * resets a few shared views, then switches on the type, casts the item to the entity class that
 * type expects, and hands it to a per-layout fill method. Fill methods read the title font size
 * from PreferenceHelper, load pictures with Glide, and register child-click ids so taps on likes,
 * delete, "more" and comment text reach the adapter's child-click listener. Type 11 builds a
 * nested NewsDetailAdapter whose items are set to type 13, so this class renders both the outer
 * list and that inner strip.
 */
package com.galmera.dailynews.content;

import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.GlideUtil;
import com.ellalin.BaseUtils.Logger;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.BaseUtils.UriUtil;
import com.galmera.dailynews.App;
import com.galmera.dailynews.R;
import com.galmera.dailynews.adapter.TuwenAdapter;
import com.galmera.dailynews.author.entity.BaoMingEntity;
import com.galmera.dailynews.author.entity.commentsEntity;
import com.galmera.dailynews.publish.PublishVideoActivity.TuwenEntity;
import com.galmera.dailynews.ui.ydmain.BizEntity.New;
import com.galmera.dailynews.ui.ydmain.BizEntity.NewComents;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.ui.ydmain.NewDetailMultiItemEntity;
import com.galmera.dailynews.util.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class NewsDetailAdapter extends BaseMultiItemQuickAdapter<NewDetailMultiItemEntity, BaseViewHolder> {
    /**
     * The type code each item reports selects one of the layouts registered below. BAR and
     * COUNTRYBAR share item_content_bar, and COMMENT and COUNTRYCOMMENT share
     * item_content_comment, so convert tells them apart only by type and not by layout.
     */
    public NewsDetailAdapter(List<NewDetailMultiItemEntity> data) {
        super(data);
        addItemType(NewDetailMultiItemEntity.BAR, R.layout.item_content_bar);
        addItemType(NewDetailMultiItemEntity.COMMENT, R.layout.item_content_comment);
        addItemType(NewDetailMultiItemEntity.ADV, R.layout.item_main_video_ad);
        addItemType(NewDetailMultiItemEntity.COUNTRYBAR, R.layout.item_content_bar);
        addItemType(NewDetailMultiItemEntity.COUNTRYCOMMENT, R.layout.item_content_comment);
        // Several numeric codes reuse one layout: 0 and 1 share the right-image row, 3 and 6 share
        // the video row, and 7, 10 and ADV share item_main_video_ad.
        addItemType(0, R.layout.item_main_home_list_left_text_right_1_image);
        addItemType(1, R.layout.item_main_home_list_left_text_right_1_image);
        addItemType(2, R.layout.item_main_home_list_left_text_bottom_3_image);
        addItemType(3, R.layout.item_main_home_video);
        addItemType(4, R.layout.item_main_bigpic_filetype4);
        addItemType(5, R.layout.item_main_home_list_dynamic);
        addItemType(6, R.layout.item_main_home_video);
        addItemType(7, R.layout.item_main_video_ad);
        addItemType(8, R.layout.item_main_home_list_top_text_bottom_1_image);
        addItemType(8, R.layout.item_main_home_list_top_text_bottom_1_image);
        addItemType(9, R.layout.item_message);
        addItemType(10, R.layout.item_main_video_ad);
        addItemType(11, R.layout.item_country_baoming);
        addItemType(12, R.layout.item_news_pic);
        addItemType(13, R.layout.item_country_recent_visitor);
        addItemType(14, R.layout.item_follow);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewDetailMultiItemEntity item) {
        // The cast in each case below assumes the item's class for that type. An item whose class
        // does not match throws ClassCastException during binding.
        int itemType = item.getItemType();
        // Holders are reused for new data, so these shared views are reset on every bind. getView
        // looks the id up in the current layout and yields null when that layout lacks it, which
        // is why the null checks come first.
        View imageDelete = helper.getView(R.id.image_delete);
        View imageSource = helper.getView(R.id.image_source);
        View textSource = helper.getView(R.id.text_source);
        if (imageDelete != null) {
            // INVISIBLE keeps the delete button's space in the row, while GONE, used for the
            // source views, gives their space back to the layout.
            imageDelete.setVisibility(View.INVISIBLE);
        }
        if (imageSource != null) {
            imageSource.setVisibility(View.GONE);
        }
        if (imageSource != null) {
            textSource.setVisibility(View.GONE);
        }
        switch (itemType) {
            // Types 0, 5 and 9 have registered layouts but no fill step, so their rows show only
            // what the inflated layout holds after the reset above.
            case 0:
            case 5:
            case 9:
                break;
            case 1:
                fillItem1(helper, (Rows) item);
                break;
            case 2:
                fillItem2(helper, (Rows) item);
                break;
            case 3:
                fillItem3(helper, (Rows) item);
                break;
            case 4:
                fillItem4(helper, (Rows) item);
                break;
            case 6:
                fillItem6(helper, (Rows) item);
                break;
            // Type 7 casts to New and so calls the New overload of fillItem10, while type 10 and
            // ADV cast to Rows and call the Rows overload. The cast decides the overload at
            // compile time.
            case 7:
                fillItem10(helper, (New) item);
                break;
            case 8:
                fillItem8(helper, (Rows) item);
                break;
            case 10:
                fillItem10(helper, (Rows) item);
                break;
            case 11:
                fillItem11(helper, (BaoMingEntity.BaomingData) item);
                break;
            case 12:
                fillItem12(helper, (Rows) item);
                break;
            case 13:
                fillItem13(helper, (BaoMingEntity.Rows) item);
                break;
            case 14:
                fillItem14(helper, (BaoMingEntity.Rows) item);
                break;
            // The named constants share this switch with the plain codes 0 to 14, so Java requires
            // their values to differ from those numbers and from each other.
            case NewDetailMultiItemEntity.COMMENT:
                fillCommnet(helper, item);
                break;
            case NewDetailMultiItemEntity.BAR:
                // Clicks on the like areas go to the adapter's child-click listener. Type BAR
                // shows the liked icon for any isAgreeByMe other than 0.
                helper.addOnClickListener(R.id.like_like);
                helper.addOnClickListener(R.id.like_unlike);
                ImageView mLikeImg = (ImageView) helper.getView(R.id.zan_img);
                Rows bar = (Rows) item;
                if (bar.getIsAgreeByMe() == 0) {
                    mLikeImg.setImageResource(com.galmera.dailynews.R.mipmap.a_g);
                } else {
                    mLikeImg.setImageResource(com.galmera.dailynews.R.mipmap.a_j);
                }
                TextView mLikeCount = (TextView) helper.getView(R.id.zan_count);
                // Appending "" turns the count into text. Passing a bare int to setText would be
                // taken as a string resource id instead.
                mLikeCount.setText(bar.getAgreeCount() + "");
                break;
            case NewDetailMultiItemEntity.ADV:
                fillItem10(helper, (Rows) item);
                break;
            case NewDetailMultiItemEntity.COUNTRYCOMMENT:
                fillCountryCommnet(helper, item);
                break;
            case NewDetailMultiItemEntity.COUNTRYBAR:
                // COUNTRYBAR registers the same click ids as BAR but then hides both like areas,
                // so nothing in them can be tapped. Its liked state comes from hasLiked and its
                // count from likeNo, rather than from isAgreeByMe and agreeCount.
                helper.addOnClickListener(R.id.like_like);
                helper.addOnClickListener(R.id.like_unlike);

                helper.getView(R.id.like_like).setVisibility(View.GONE);
                helper.getView(R.id.like_unlike).setVisibility(View.GONE);
                ImageView mall_Img = (ImageView) helper.getView(R.id.zan_img);
                Rows countryBar = (Rows) item;
                if (countryBar.getHasLiked() == 0) {
                    mall_Img.setImageResource(com.galmera.dailynews.R.mipmap.a_g);
                } else {
                    mall_Img.setImageResource(com.galmera.dailynews.R.mipmap.a_j);
                }
                TextView mall_likeCount = (TextView) helper.getView(R.id.zan_count);
                mall_likeCount.setText(countryBar.getLikeNo() + "");
                break;
            default:
                break;
        }
    }


    /**
     * Fills the big-picture row: title, read state, source line, pinned and hot tags, and the
     * first picture from titleFilePath.
     */
    private void fillItem4(BaseViewHolder helper, Rows rows) {
        // The read check runs on every bind. Its result is also written back through setReaded, so
        // the item carries the same state the title colour shows.
        boolean isExist = CacheManager.getInstance().isDetailRead(rows.getId());
        // The preferred size is cast to int, dropping any fraction. For example, 17.5 becomes 17
        // sp.
        int fontSize = (int) PreferenceHelper.getFontSize(App.getInstance().getApplicationContext());

        TextView tv_content = helper.getView(R.id.text_title);
        tv_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

        if (isExist) {
            tv_content.setTextColor(tv_content.getResources().getColor(R.color.gray));
            rows.setReaded(true);
        } else {
            rows.setReaded(false);
            tv_content.setTextColor(tv_content.getResources().getColor(R.color.user_center_222222));
        }

        TextView tv_desc = helper.getView(R.id.text_source);
        ImageView iv_1 = helper.getView(R.id.image_view);
        ImageView tv_viewer_count = helper.getView(R.id.image_source);
        Logger.i(TAG, rows.toString());
        tv_content.setText(rows.getTitle());
        tv_viewer_count.setVisibility(View.GONE);
        // The source line comes from refreshComment, which joins author, comment count, time and
        // activity state.
        refreshComment(tv_desc, rows);
        TextView tv_tag = helper.getView(R.id.text_tag);
        if (tv_tag != null) {
            // A null isTop is not an error here, because "1".equalsIgnoreCase(null) is false.
            // Pinned rows show "置顶" (pinned), and the tag stays INVISIBLE otherwise so the title
            // keeps its position.
            if ("1".equalsIgnoreCase(rows.getIsTop())) {
                tv_tag.setText("置顶");
                tv_tag.setVisibility(View.VISIBLE);
            } else {
                tv_tag.setVisibility(View.INVISIBLE);
            }
        }

        TextView text_hot = helper.getView(R.id.text_hot);
        if (text_hot != null) {
            // The hot tag "热" appears only for rows that are hot and not pinned, so a row that is
            // both shows only the pinned tag.
            if ("1".equalsIgnoreCase(rows.getIsHot()) && !"1".equalsIgnoreCase(rows.getIsTop())) {
                text_hot.setText("热");
                text_hot.setVisibility(View.VISIBLE);
            } else {
                text_hot.setVisibility(View.GONE);
            }
        }

        if (TextUtils.isEmpty(rows.getTitleFilePath())) {
            iv_1.setVisibility(View.GONE);
        } else {
            iv_1.setVisibility(View.VISIBLE);
            String mTitlefilepahJson = rows.getTitleFilePath();
            if (!TextUtils.isEmpty(mTitlefilepahJson)) {
                // titleFilePath can hold several comma-separated paths, and only the first is
                // shown. For example, "a.jpg,b.jpg" loads a.jpg. A value made only of commas, such
                // as ",", splits into zero elements, which the length check below guards against.
                String[] split = mTitlefilepahJson.split(",");
                if (split.length > 0) {
                    String mUri = split[0];
                    // The path passes through UriUtil.checkUri and is then loaded by GlideUtil
                    // rather than by a direct Glide call.
                    GlideUtil.with(UriUtil.checkUri(mUri), iv_1);
                }
            }
        }
    }


    /**
     * Builds the source line as author, optional comment count, time, and optional state, each
     * separated by two spaces. With author "abc" and 3 comments, the result is "abc  3评论  "
     * followed by the formatted time. With no comments or no behavior object, the count part is
     * left out.
     */
    private void refreshComment(TextView tv_desc, Rows rows) {
        String mCreateUser = "";
        // An author held as the literal text "null" is treated the same as a missing one.
        if (!TextUtils.isEmpty(rows.getCreateUser()) && !"null".equalsIgnoreCase(rows.getCreateUser())) {
            mCreateUser = rows.getCreateUser() + "  ";
        }
        String nameAndTime = "";
        if (rows.getContentBehavior() == null) {
            nameAndTime = mCreateUser + DateUtil.getTimestampString(rows.getPublishTime());
        } else {
            if (rows.getContentBehavior().getCommentCount() == 0) {
                nameAndTime = mCreateUser + DateUtil.getTimestampString(rows.getPublishTime());
            } else {
                nameAndTime = mCreateUser + rows.getContentBehavior().getCommentCount() + "评论  " + DateUtil.getTimestampString(rows.getPublishTime());
            }
        }
        // The activity state name, when present, is appended after the time with two spaces in
        // between.
        if (!TextUtils.isEmpty(rows.getActyStateName())) {
            nameAndTime = nameAndTime + "  " + rows.getActyStateName();

        }

        tv_desc.setText(nameAndTime);

    }

    //直播版式
    private void fillItem8(BaseViewHolder helper, Rows rows) {
        ImageView imageView = helper.getView(R.id.image_living);
        TextView tagText = helper.getView(R.id.litv_living);
        TextView tv_title = helper.getView(R.id.text_title);
        TextView tv_viewer_count = helper.getView(R.id.text_viewer_volume);
        // The viewer count is hidden with INVISIBLE, so its space stays in the row.
        tv_viewer_count.setVisibility(View.INVISIBLE);
        int fontSize = (int) PreferenceHelper.getFontSize(App.getInstance().getApplicationContext());
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        tv_title.setText(rows.getTitle());
        // Only an isLive of exactly "1" shows "直播中" (live now). Every other value, null included,
        // shows "回放中" (replay).
        if ("1".equals(rows.getIsLive())) {
            tagText.setText("直播中");
        } else {
            tagText.setText("回放中");
        }
        // The cover URL is handed to Glide as it stands, without UriUtil.checkUri.
        Glide.with(imageView.getContext())
                .load(rows.getCoverUrl())
                .into(imageView);
        helper.addOnClickListener(R.id.image_delete);
    }

    //单图版式
    private void fillItem1(BaseViewHolder helper, New n) {
        TextView tv_content = helper.getView(R.id.text_title);
        TextView tv_desc = helper.getView(R.id.text_source);
        ImageView iv_1 = helper.getView(R.id.image_view);

        Logger.i(TAG, n.toString());
        tv_content.setText(n.title);

        if (TextUtils.isEmpty(n.dataSource) || "null".equalsIgnoreCase(n.dataSource)) {
            tv_desc.setText("");
        } else {
            tv_desc.setText(n.dataSource);
        }

        if (TextUtils.isEmpty(n.titleFilePath)) {
            iv_1.setVisibility(View.GONE);
        } else {
            iv_1.setVisibility(View.VISIBLE);

            Glide.with(iv_1.getContext())
                    .load(n.titleFilePath)
                    .into(iv_1);
        }
    }

    //单图版式
    private void fillItem1(BaseViewHolder helper, Rows rows) {
        TextView tv_content = helper.getView(R.id.text_title);

        TextView tv_desc = helper.getView(R.id.text_source);
        ImageView iv_1 = helper.getView(R.id.image_view);
        Logger.i(TAG, rows.toString());
        tv_content.setText(rows.getTitle());

        int fontSize = (int) PreferenceHelper.getFontSize(App.getInstance().getApplicationContext());
        tv_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

        // A data source held as the text "null" is shown as an empty string, not as the word
        // itself.
        if (TextUtils.isEmpty(rows.getDataSource()) || "null".equalsIgnoreCase(rows.getDataSource())) {
            tv_desc.setText("");
        } else {
            tv_desc.setText(rows.getDataSource());
        }

        TextView text_hot = helper.getView(R.id.text_hot);
        if (text_hot != null) {
            if ("1".equalsIgnoreCase(rows.getIsHot()) && !"1".equalsIgnoreCase(rows.getIsTop())) {
                text_hot.setText("热");
                text_hot.setVisibility(View.VISIBLE);
            } else {
                text_hot.setVisibility(View.GONE);
            }
        }

        if (TextUtils.isEmpty(rows.getTitleFilePath())) {
            iv_1.setVisibility(View.GONE);
        } else {
            iv_1.setVisibility(View.VISIBLE);

            Glide.with(iv_1.getContext())
                    .load(rows.getTitleFilePath())
                    .into(iv_1);
        }
    }

    //普通三图版式
    private void fillItem2(BaseViewHolder helper, Rows rows) {
        TextView tv_content = helper.getView(R.id.text_title);

        TextView tv_desc = helper.getView(R.id.text_source);
        Logger.i(TAG, rows.toString());
        tv_content.setText(rows.getTitle());

        int fontSize = (int) PreferenceHelper.getFontSize(App.getInstance().getApplicationContext());
        tv_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

        if (TextUtils.isEmpty(rows.getDataSource()) || "null".equalsIgnoreCase(rows.getDataSource())) {
            tv_desc.setText("");
        } else {
            tv_desc.setText(rows.getDataSource());
        }

        String mTitlefilepahJson = rows.getTitleFilePath();
        if (!TextUtils.isEmpty(mTitlefilepahJson)) {

            // Up to three parts are used, and any further parts are ignored. For example, "a,b"
            // fills image_view1 and image_view2 and leaves image_view3 as it is.
            String[] split = mTitlefilepahJson.split(",");

            int size = split.length;
            if (size != 0) {
                try {
                    if (size > 0) {
                        String mUri = split[0];
                        ImageView iv_1 = helper.getView(R.id.image_view1);
                        iv_1.setVisibility(View.VISIBLE);
                        Glide.with(iv_1.getContext())
                                .load(UriUtil.checkUri(mUri))
                                .into(iv_1);

                    }
                    if (size > 1) {
                        String mUri = split[1];
                        ImageView iv_1 = helper.getView(R.id.image_view2);
                        iv_1.setVisibility(View.VISIBLE);
                        Glide.with(iv_1.getContext())
                                .load(UriUtil.checkUri(mUri))
                                .into(iv_1);

                    }
                    if (size > 2) {
                        String mUri = split[2];
                        ImageView iv_1 = helper.getView(R.id.image_view3);
                        iv_1.setVisibility(View.VISIBLE);
                        Glide.with(iv_1.getContext())
                                .load(UriUtil.checkUri(mUri))
                                .into(iv_1);
                    }
                } catch (RuntimeException ex) {

                }
            }
        }


        // This overwrites the data source text set above. Unlike refreshComment, a count is shown
        // even when it is zero, with no spaces around "评论". For example, source "X" with 0
        // comments becomes "X 0评论" followed by the time.
        String nameAndTime = "";
        if (!TextUtils.isEmpty(rows.getDataSource()) && !"null".equalsIgnoreCase(rows.getDataSource())) {
            nameAndTime = rows.getDataSource() + " ";
        }
        if (rows.getContentBehavior() == null) {
            nameAndTime = nameAndTime + DateUtil.getTimestampString(rows.getPublishTime());
        } else {
            nameAndTime = nameAndTime + rows.getContentBehavior().getCommentCount() + "评论" + DateUtil.getTimestampString(rows.getPublishTime());
        }
        tv_desc.setText(nameAndTime);

    }

    //普通三图版式
    private void fillItem2(BaseViewHolder helper, New n) {
        TextView tv_content = helper.getView(R.id.text_title);

        TextView tv_desc = helper.getView(R.id.text_source);

        Logger.i(TAG, n.toString());
        tv_content.setText(n.title);

        if (TextUtils.isEmpty(n.dataSource) || "null".equalsIgnoreCase(n.dataSource)) {
            tv_desc.setText("");
        } else {
            tv_desc.setText(n.dataSource);
        }

        String[] split = n.titleFilePath.split(",");
        int size = split.length;
        // An empty array results when titleFilePath contains only commas.
        if (size == 0) {
            return;
        }
        try {
            if (size > 0) {
                String mUri = split[0];
                ImageView iv_1 = helper.getView(R.id.image_view1);

                Glide.with(iv_1.getContext())
                        .load(mUri)
                        .into(iv_1);

            }
            if (size > 1) {
                String mUri = split[1];
                ImageView iv_1 = helper.getView(R.id.image_view2);

                Glide.with(iv_1.getContext())
                        .load(mUri)
                        .into(iv_1);

            }
            if (size > 2) {
                String mUri = split[2];
                ImageView iv_1 = helper.getView(R.id.image_view3);

                Glide.with(iv_1.getContext())
                        .load(mUri)
                        .into(iv_1);
            }
        } catch (RuntimeException ex) {

        }
    }

    //普通视频版式
    private void fillItem3(BaseViewHolder helper, Rows rows) {
        TextView tv_content = helper.getView(R.id.text_title);
        TextView tv_desc = helper.getView(R.id.text_source);
        ImageView iv_1 = helper.getView(R.id.image_video);

        Logger.i(TAG, rows.toString());
        int fontSize = (int) PreferenceHelper.getFontSize(App.getInstance().getApplicationContext());
        tv_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        tv_content.setText(rows.getTitle());

        if (TextUtils.isEmpty(rows.getDataSource()) || "null".equalsIgnoreCase(rows.getDataSource())) {
            tv_desc.setText("");
        } else {
            tv_desc.setText(rows.getDataSource());
        }

        if (TextUtils.isEmpty(rows.getTitleFilePath())) {
            iv_1.setVisibility(View.GONE);
        } else {
            iv_1.setVisibility(View.VISIBLE);

            Glide.with(iv_1.getContext())
                    .load(rows.getVideoCover())
                    .into(iv_1);
        }
    }

    //普通视频版式
    private void fillItem6(BaseViewHolder helper, Rows rows) {
        TextView tv_content = helper.getView(R.id.text_title);
        TextView tv_desc = helper.getView(R.id.text_source);
    }

    private void fillItem6(BaseViewHolder helper, New n) {
    }

    //广告版式
    private void fillItem10(BaseViewHolder helper, New n) {
        TextView tv_content = helper.getView(R.id.text_title);
        ImageView iv_1 = helper.getView(R.id.image_ad);

        Logger.i(TAG, n.toString());
        int fontSize = (int) PreferenceHelper.getFontSize(App.getInstance().getApplicationContext());
        tv_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        tv_content.setText(n.title);

        if (TextUtils.isEmpty(n.titleFilePath)) {
            iv_1.setVisibility(View.GONE);
        } else {
            iv_1.setVisibility(View.VISIBLE);

            Glide.with(iv_1.getContext())
                    .load(n.titleFilePath)
                    .into(iv_1);
        }
    }


    //广告版式
    private void fillItem10(BaseViewHolder helper, Rows rows) {
        TextView tv_content = helper.getView(R.id.text_title);
        ImageView iv_1 = helper.getView(R.id.image_ad);

        Logger.i(TAG, rows.toString());
        int fontSize = (int) PreferenceHelper.getFontSize(App.getInstance().getApplicationContext());
        tv_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        tv_content.setText(rows.getTitle());

        if (TextUtils.isEmpty(rows.getTitleFilePath())) {
            iv_1.setVisibility(View.GONE);
        } else {
            iv_1.setVisibility(View.VISIBLE);

            Glide.with(iv_1.getContext())
                    .load(UriUtil.checkUri(rows.getUrl()))
                    .into(iv_1);
        }
    }

    /**
     * Fills the sign-up strip: a horizontal nested list of participant heads under a count label.
     * For example, 4 rows give "已报名（4人）" (signed up, 4 people). A new layout manager and adapter
     * are created on every bind of this row.
     */
    private void fillItem11(BaseViewHolder helper, BaoMingEntity.BaomingData baomingData) {
        RecyclerView recyclerView = helper.getView(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        TextView txt_num = helper.getView(R.id.txt_num);
        txt_num.setText("已报名（" + baomingData.getRows().size() + "人）");
        List<NewDetailMultiItemEntity> baoMingEntities = new ArrayList<>();
        // The adapter is given the same list object that is filled below. addAll followed by
        // notifyDataSetChanged is enough for it to show the rows.
        NewsDetailAdapter baoMingAdapter = new NewsDetailAdapter(baoMingEntities);
        recyclerView.setAdapter(baoMingAdapter);
        for (BaoMingEntity.Rows row : baomingData.getRows()) {
            // 13: recent visitor head item
            row.setFileType(13);
        }
        baoMingEntities.addAll(baomingData.getRows());
        baoMingAdapter.notifyDataSetChanged();
        // Taps on the "more" area reach the outer adapter's child-click listener.
        helper.addOnClickListener(R.id.ll_rightmore);
    }

    /**
     * Fills the picture grid: three columns, with one TuwenEntity per path in titlefilepathJson,
     * each built with the arguments 1 and 2. A new layout manager and TuwenAdapter are created on
     * every bind.
     */
    private void fillItem12(BaseViewHolder helper, Rows rows) {
        RecyclerView recyclerView = helper.getView(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        ArrayList<MultiItemEntity> list = new ArrayList<>();
        // getTitlefilepathJson must be non-null.
        int size = rows.getTitlefilepathJson().size();
        for (int i = 0; i < size; i++) {
            list.add(new TuwenEntity(rows.getTitlefilepathJson().get(i), 1, 2));
        }
        recyclerView.setAdapter(new TuwenAdapter(list));
    }

    /**
     * Loads the participant's head into a circular view, showing mipmap ahg while loading and if
     * the load fails.
     */
    private void fillItem13(BaseViewHolder helper, BaoMingEntity.Rows rows) {
        CircleImageView head = helper.getView(R.id.head);
        RequestOptions headOptions = new RequestOptions()
                .placeholder(com.galmera.dailynews.R.mipmap.ahg)
                .error(com.galmera.dailynews.R.mipmap.ahg);
        Glide.with(head.getContext())
                .load(rows.getHeadImgUrl())
                .apply(headOptions)
                .into(head);
    }

    /**
     * Fills a follow row with the user's name, or "未知" (unknown) when it is empty, plus the head
     * image.
     */
    private void fillItem14(BaseViewHolder helper, BaoMingEntity.Rows rows) {
        TextView textView = helper.getView(R.id.textView);
        ImageView imageView = helper.getView(R.id.imageView);
        if (TextUtils.isEmpty(rows.getUserName())) {
            textView.setText("未知");
        } else {
            textView.setText(rows.getUserName());
        }
        // Glide is only called when a URL exists. With no URL, any pending load is cleared and
        // the default head is shown.
        if (!TextUtils.isEmpty(rows.getHeadImgUrl())) {
            RequestOptions options = new RequestOptions()
                    .fallback(com.galmera.dailynews.R.mipmap.default_head2) // 如果要设置空url或者null的时候加载默认占位符，则必须调用该函数设置
                    .error(R.mipmap.default_head2);//加载失败
            Glide.with(imageView.getContext())
                    .load(UriUtil.checkUri(rows.getHeadImgUrl()))
                    .apply(options)
                    .into(imageView);
        } else {
            Glide.with(imageView.getContext()).clear(imageView);
            imageView.setImageResource(R.mipmap.default_head2);
        }
    }

    /**
     * Fills a news comment row: name, content with any quoted parent comment, verification badge,
     * like state, reply and time line, and portrait.
     */
    private void fillCommnet(BaseViewHolder helper, NewDetailMultiItemEntity item) {
        NewComents.Rows newRow = (NewComents.Rows) item;
        TextView tag = helper.getView(R.id.text_name);
        TextView content = helper.getView(R.id.text_desc);
        TextView time = helper.getView(R.id.text_time);
        ImageView img = helper.getView(R.id.image_portrait);
        ImageView vimg = helper.getView(R.id.img_ver);
        // A name that is null or the text "null" shows "未知" (unknown).
        if (newRow.getUserName() == null || "null".equals(newRow.getUserName())) {
            tag.setText("未知");
        } else {
            tag.setText(newRow.getUserName());
        }
        // A reply quotes its parent as content, then "//@", the parent's name, ":" and the
        // parent's text, and colours the mention. For example, content "ok" with parent "abc"
        // saying "hi" gives "ok//@abc:hi". Here index1 is 4 and index2 is 8, so "@abc" is drawn in
        // #19327b at 16 dp.
        if (newRow.getParentComment() != null) {
            String str = newRow.getCommentContent() + "//@" + newRow.getParentComment().getUserName() + ":" + newRow.getParentComment().getCommentContent();
            SpannableString spannableString = new SpannableString(str);
            int index1 = str.indexOf("@" + newRow.getParentComment().getUserName());
            // The search for the colon starts at index1, so it finds the colon that follows the
            // mention rather than one earlier in the reply.
            int index2 = str.indexOf(":" + newRow.getParentComment().getCommentContent(), index1);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#19327b")), index1, index2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(16, true), index1, index2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            content.setText(spannableString);
        } else {
            content.setText(newRow.getCommentContent());
        }
        // The verification badge appears when userIdentifyInfo is non-empty. INVISIBLE keeps its
        // space otherwise.
        if (StringUtils.isEmpty(newRow.getUserIdentifyInfo())) {
            vimg.setVisibility(View.INVISIBLE);
        } else {
            vimg.setVisibility(View.VISIBLE);
        }
        String mCommentContent = newRow.getCommentDate();
        ImageView litv_like = helper.getView(R.id.litv_like_in_comment);
        TextView like_count = helper.getView(R.id.like_count);
        // The like icon uses mipmap a_g when getLike() is 0 and a_j for any other value.
        if (newRow.getLike() == 0) {
            litv_like.setImageResource(com.galmera.dailynews.R.mipmap.a_g);
        } else {
            litv_like.setImageResource(com.galmera.dailynews.R.mipmap.a_j);
        }
        // Counts of zero or below show no text rather than "0".
        if (newRow.getAgreeWithCount() > 0) {
            like_count.setText(newRow.getAgreeWithCount() + "");
        } else {
            like_count.setText("");
        }

        String replyStr = "";
        // A top-level comment, one with no topParentId, shows its reply count and then the time,
        // with the count left out when it is zero. For example, 2 replies gives "2回复 · " followed
        // by the time. A nested reply shows the time followed by " · 回复".
        if (TextUtils.isEmpty(newRow.getTopParentId())) {
            if (newRow.getReplyCount() == 0) {
                replyStr = "回复 · ";
            } else {
                replyStr = newRow.getReplyCount() + "回复 · ";
            }
            replyStr = replyStr + DateUtil.getTimestampString(mCommentContent);
            time.setText(replyStr);
        } else {
            replyStr = replyStr + DateUtil.getTimestampString(mCommentContent) + " · 回复";
            time.setText(replyStr);
        }


        // The portrait shows mipmap aag while loading and if the load fails.
        RequestOptions options = new RequestOptions()
                .placeholder(com.galmera.dailynews.R.mipmap.aag)
                .error(com.galmera.dailynews.R.mipmap.aag);
        Glide.with(img.getContext())
                .load(newRow.getUserPortrait())
                .apply(options)
                .into(img);
        // The like area and the comment text both report taps to the child-click listener.
        helper.addOnClickListener(R.id.like_click);
        helper.addOnClickListener(R.id.text_desc);
    }

    /**
     * Fills a country comment row from commentsEntity: the auth label in text_tag, plain content
     * with no quoting, the time only, and the portrait. The like icon is made visible here, but
     * its image and count are not set.
     */
    private void fillCountryCommnet(BaseViewHolder helper, NewDetailMultiItemEntity item) {
        commentsEntity newRow = (commentsEntity) item;
        TextView tag = helper.getView(R.id.text_name);
        TextView content = helper.getView(R.id.text_desc);
        TextView time = helper.getView(R.id.text_time);
        ImageView img = helper.getView(R.id.image_portrait);
        TextView like_name = helper.getView(R.id.text_tag);
        // getUserAuth is set as the text of the text_tag view.
        like_name.setText(newRow.getUserAuth());
        if (newRow.getUserName() == null || "null".equals(newRow.getUserName())) {
            tag.setText("未知");
        } else {
            tag.setText(newRow.getUserName());
        }
        content.setText(newRow.getContent());

        String mCommentContent = newRow.getCommentDate();
        ImageView litv_like = helper.getView(R.id.litv_like_in_comment);
        TextView like_count = helper.getView(R.id.like_count);
        // Only the formatted time is shown, with no reply count or reply label, unlike
        // fillCommnet.
        time.setText(DateUtil.getTimestampString(mCommentContent));
        litv_like.setVisibility(View.VISIBLE);
        RequestOptions options = new RequestOptions()
                .placeholder(com.galmera.dailynews.R.mipmap.aag)
                .error(com.galmera.dailynews.R.mipmap.aag);
        Glide.with(img.getContext())
                .load(newRow.getHeadImgUrl())
                .apply(options)
                .into(img);
        // Only the like area is registered for taps here, whereas fillCommnet also registers the
        // comment text.
        helper.addOnClickListener(R.id.like_click);
    }
}
