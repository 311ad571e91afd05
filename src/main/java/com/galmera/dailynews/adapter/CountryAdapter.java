/*
 * Binds a mixed RecyclerView feed of news, village survey, shop, job tab, village record and
 * comment items to recycled rows. The constructor maps each numeric item type to a row layout, and
 * convert() switches on the item's type to cast it to the matching entity class and pass it to one
 * fill method. Before that dispatch, convert() shows a row's close button only when the adapter's
 * userId matches the logged-in user. The fill methods write texts, images through Glide or
 * GlideUtil, and click forwarding onto the row, and several also build nested adapters, a tab
 * pager or inflated child views on every bind. setActivity and setFragmentManager supply context
 * that the fill methods use directly, so they must be called before the rows that need them are
 * bound; setUserId and setCunZhiInterface feed the close-button check and the year callback.
 */
package com.galmera.dailynews.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.GlideUtil;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.BaseUtils.UriUtil;
import com.galmera.dailynews.R;
import com.galmera.dailynews.author.CountryAppearanceFragment;
import com.galmera.dailynews.author.entity.CountryAllEntity;
import com.galmera.dailynews.author.entity.CountryEntity;
import com.galmera.dailynews.author.entity.CountryShopRankEntity;
import com.galmera.dailynews.author.entity.CountrySurveyEntity;
import com.galmera.dailynews.author.entity.CountrySurveyZCZXShopEntity;
import com.galmera.dailynews.author.entity.CunYouXiShiEntity;
import com.galmera.dailynews.author.entity.CunZhiEntity;
import com.galmera.dailynews.author.entity.homeProEntity;
import com.galmera.dailynews.ui.ydmain.BizEntity.Colum;
import com.galmera.dailynews.ui.ydmain.BizListFragment;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;
import com.galmera.dailynews.view.ImageTextView;
import com.galmera.dailynews.view.NoScrollViewPager;
import com.galmera.dailynews.view.uiStandardGSYVideoPlayer;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * An item's getItemType() decides both the layout inflated for it, through addItemType, and the
 * cast and fill method chosen in convert. The type value and the entity class of an item must
 * therefore agree, or the cast in convert throws ClassCastException.
 */
public class CountryAdapter extends BaseMultiItemQuickAdapter<HomeMultiItemEntity, BaseViewHolder> {

    /**
     * Parallel to icons: getTabView(position) reads titles[position] and icons[position], so both
     * arrays need an entry for every tab index that fillItem11 creates, three here.
     */
    private String[] titles = { "个人求职", "企业招聘", "技能提供" };
    private int[] icons = { R.mipmap.load_error,
            R.mipmap.load_error, R.mipmap.load_error};
    /**
     * Passed to the BizPagerAdapter that fillItem11 builds, so setFragmentManager must run before
     * a type 11 row is bound.
     */
    FragmentManager fragmentManager;
    /**
     * Used for inflating views, reading resources and drawables, and starting activities in most
     * fill methods and in getTabView. It is assigned only through setActivity, and most uses call
     * it directly, so it must be set before binding.
     */
    private Activity activity;
    /**
     * Optional listener for year taps in the type 13 row; the click handler checks it for null, so
     * the row still works without one.
     */
    CunZhiInterface cunZhiInterface;
    /**
     * Compared with LoginKeyUtil.getUserID() in convert to decide whether each row's close button
     * is shown and clickable.
     */
    private String userId="";

    public CountryAdapter(List<HomeMultiItemEntity> data) {
        // A type registered below with no case in convert is bound only by the close-button step
        // at the top of convert. Several types share one layout, e.g. 0 and 14, 1 and -5, 25 and
        // 34, 24 and 35, so the layout alone does not identify the item type.
        super(data);
        //农经
        addItemType(0, R.layout.item_country_no_img);
        addItemType(1, R.layout.item_main_home_list_left_text_right_1_image);
        addItemType(2, R.layout.item_main_home_list_left_text_bottom_3_image);
        addItemType(3, R.layout.item_country_recent_visitor);//最近访问
        addItemType(4, R.layout.item_country_survey);//农作物与经济作物
        addItemType(5, R.layout.item_country_survey_title);//名称
        addItemType(6, R.layout.item_country_survey_introduce);//介绍
        addItemType(7, R.layout.item_country_survey_bottom);//捕捞和渔产资源
        addItemType(8, R.layout.item_country_sale_head);//水产销量排行
        addItemType(9, R.layout.item_country_sale_three_img);//政策咨询
        addItemType(10, R.layout.item_country_sale_my_shop);//我的摊位
        addItemType(11, R.layout.item_country_work);//村官招工
        addItemType(12, R.layout.item_country_work_changce);//我的产业
        addItemType(13, R.layout.item_country_survey_cunzhi);//村志
        addItemType(14, R.layout.item_country_no_img);//热门排行榜
        addItemType(15, R.layout.item_country_one_img);//事件关注
        addItemType(16, R.layout.item_country_three_img);//人大选举
        addItemType(17, R.layout.item_main_home_video5);
        addItemType(18, R.layout.item_country_cunzhi_content_child);
        addItemType(19, R.layout.item_main_home_videoplayer);
        addItemType(20, R.layout.item_main_home_andioplayer);
        addItemType(21, R.layout.item_main_home_bigpic_news);
        //红色推荐
        addItemType(-5, R.layout.item_main_home_list_left_text_right_1_image);
        addItemType(22, R.layout.item_main_home_video6);

        //新的农信
        addItemType(23,R.layout.item_author_new);
        addItemType(24,R.layout.item_author_new_no_img);
        addItemType(25,R.layout.item_author_new_three_img);
        addItemType(26,R.layout.item_author_new_video);
        //乡村频道
        addItemType(28,R.layout.item_village_spectrum_list);
        addItemType(29,R.layout.item_village_spectrum_head);
        addItemType(30,R.layout.item_country_cyxs_child);

        addItemType(34, R.layout.item_author_new_three_img);
        addItemType(35, R.layout.item_author_new_no_img);

        //问答频道
        addItemType(36, R.layout.item_anwser_question_invatation);
        addItemType(37, R.layout.item_anwser_question_recommend);
    }

    /**
     * Replaces the id used by the close-button check; rows already on screen keep their current
     * state until they are bound again, e.g. after notifyDataSetChanged().
     */
    public void setUserId(String userId){
        this.userId=userId;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeMultiItemEntity item) {
        // Called by the base adapter for each row it binds. The base class already used this same
        // type to choose the layout, so each case below can rely on the views of that layout.
        int type = item.getItemType();
        Log.e("type","" + type);
        // getView returns null when the current layout has no view with this id, so only layouts
        // that contain img_close take part. When shown, addOnClickListener forwards taps to the
        // adapter's item-child click listener; when hidden, GONE also frees its space.
        if (helper.getView(R.id.img_close)!=null){
            ImageView img_close=helper.getView(R.id.img_close);
            if (userId.equals(LoginKeyUtil.getUserID())){
                img_close.setVisibility(View.VISIBLE);
                helper.addOnClickListener(R.id.img_close);
            }else {
                img_close.setVisibility(View.GONE);
            }
        }
        // Cases 23 to 26 test instanceof before casting, so an item of those types that is not a
        // Rows is left unbound; every other case casts without a test and throws
        // ClassCastException on a mismatch. Cases 14 to 16 share fillItemCountryAll and pass their
        // type so it can choose how many images to load.
        switch (type) {
            case 0:
                fillItem0(helper, (Rows) item);
                break;
            case 1:
                fillItem1(helper, (Rows) item);
                break;
            case 2:
                fillItem2(helper, (Rows) item);
                break;
            case 3:
                fillItem3(helper, (CountryEntity.UserVisits) item);
                break;
            case 4:
                fillItem4(helper, (CountrySurveyEntity) item);
                break;
            case 5:
                fillItem5(helper, (CountrySurveyEntity) item);
                break;
            case 6:
                fillItem6(helper, (CountrySurveyEntity) item);
                break;
            case 7:
                fillItem7(helper, (CountrySurveyEntity) item);
                break;
            case 8:
                fillItem8(helper, (CountryShopRankEntity) item);
                break;
            case 9:
                fillItem9(helper, (CountrySurveyZCZXShopEntity) item);
                break;
            case 10:
                fillItem10(helper, (Rows) item);
                break;
            case 11:
                fillItem11(helper, (Rows) item);
                break;
            case 12:
                fillItem12(helper, (Rows) item);
                break;
            case 13:
                fillItem13(helper, (CunZhiEntity) item);
                break;
            case 14:
                fillItemCountryAll(14, helper, (CountryAllEntity.Rows) item);
                break;
            case 15:
                fillItemCountryAll(15, helper, (CountryAllEntity.Rows) item);
                break;
            case 16:
                fillItemCountryAll(16, helper, (CountryAllEntity.Rows) item);
                break;
            case 18:
                fillItem18(helper, (CunZhiEntity.Rows) item);
                break;
            case 23:
                if (item instanceof  Rows){
                    fillItem23(helper,(Rows)item);
                }
                break;
            case 24:
                if (item instanceof  Rows){
                    fillItem24(helper,(Rows)item);
                }
                break;
            case 25:
                if (item instanceof  Rows){
                    fillItem25(helper,(Rows)item);
                }
                break;
            case 26:
                if (item instanceof  Rows){
                    fillItem26(helper,(Rows)item);
                }
                break;
            case 28:
                fillItem28(helper, (homeProEntity)item);
                break;
            case 29:
                fillItem29(helper, (homeProEntity)item);
                break;
            case 30:
                fillItem30(helper, (CunYouXiShiEntity.Rows) item);
                break;
            default:
                break;
        }
    }

    private void fillItem30(BaseViewHolder helper, CunYouXiShiEntity.Rows item) {
        // Binds a type 30 row from CunYouXiShiEntity.Rows: head image, title, content, event time
        // and place, like and comment counters, up to four inline comments and a liker summary.
        // Taps on txt_goto and txt_zan are forwarded to the adapter's item-child click listener,
        // so the like action itself is handled outside this adapter.
        ImageView icon_head=helper.getView(R.id.icon_head);
        GlideUtil.with(item.getHeadImgUrl(),icon_head);
        TextView txt_name=helper.getView(R.id.txt_name);
        txt_name.setText(item.getTitle());
        TextView txt_date=helper.getView(R.id.txt_date);
        txt_date.setText(item.getContent());
        TextView txt_time=helper.getView(R.id.txt_time);
        txt_time.setText("时间: " + item.getEventDate());
        TextView txt_site=helper.getView(R.id.txt_site);
        txt_site.setText("地点: " + item.getAddress());
        TextView txt_zhiding=helper.getView(R.id.txt_zhiding);
        // A null comment count hides the blessing text with INVISIBLE, so it still keeps its
        // space. Any other value shows it again, since the view may be a recycled one.
        if (item.getCommentNo() != null) {
            txt_zhiding.setText("已有"+(item.getCommentNo())+"人送上祝福");
            txt_zhiding.setVisibility(View.VISIBLE);
        } else {
            txt_zhiding.setVisibility(View.INVISIBLE);
        }
        TextView txt_zan=helper.getView(R.id.txt_zan);
        // The + "" concatenation turns the count into a String, since setText with an int argument
        // is read as a string resource id.
        txt_zan.setText(item.getLikeNo()+"");
        // Only a value of exactly 1 marks the like view as selected; any other value clears the
        // selection, which also resets a recycled view.
        if (item.getHasLiked() == 1) {
            txt_zan.setSelected(true);
        } else {
            txt_zan.setSelected(false);
        }
        ImageTextView txt_pinglun=helper.getView(R.id.txt_pinglun);
        LinearLayout ll_comments_contain = helper.getView(R.id.ll_comments_contain);
        // The container is emptied on every bind before comments are added, so a recycled row does
        // not keep the comment views of its previous item.
        ll_comments_contain.removeAllViews();
        if (item.getComments() != null) {
            // The counter shows the size of the whole comment list, while at most four of those
            // comments are drawn below it.
            txt_pinglun.setText("" + item.getComments().size());
            for (int i = 0; i < item.getComments().size(); i++) {
                // At most four comments are inflated.
                if (i >= 4) {
                    break;
                }
                // Inflated with a null parent, so the root's layout attributes are not applied and
                // addView gives the child default layout params.
                View inflate = LayoutInflater.from(activity).inflate(R.layout.item_country_cunyouxishi_comments, null);
                ((TextView) inflate.findViewById(R.id.txt_people1)).setText(item.getComments().get(i).getUserName());
                ((TextView) inflate.findViewById(R.id.txt_people2)).setText(item.getComments().get(i).getContent());
                ll_comments_contain.addView(inflate);
            }
        } else {
            txt_pinglun.setText("0");
        }
        TextView txt_share=helper.getView(R.id.txt_share);
        txt_share.setVisibility(View.GONE);
        TextView txt_zan_people=helper.getView(R.id.txt_zan_people);
        // Every like name is followed by the separator, the last one included, and the total like
        // count comes after; e.g. names [a, b] with a like count of 5 give "a、b、等5人觉得赞". With no
        // names the text starts directly with "等".
        String names = "";
        if (item.getLikeNames() != null && item.getLikeNames().size() > 0) {
            for (int i = 0; i < item.getLikeNames().size(); i++) {
                names = names + item.getLikeNames().get(i) + "、";
            }
        }
        txt_zan_people.setText(names + "等" + item.getLikeNo() + "人觉得赞");
        TextView txt_comments=helper.getView(R.id.txt_comments);
        // txt_comments receives the address, the same value shown in txt_site but without its
        // label.
        txt_comments.setText(item.getAddress());
        helper.addOnClickListener(R.id.txt_goto);
        helper.addOnClickListener(R.id.txt_zan);
    }

    private void fillItem29(BaseViewHolder helper, homeProEntity item) {

    }

    private void refreshSourceIcon(BaseViewHolder helper,Rows item){
        // Loads the author photo only into layouts that contain image_source. The same drawable
        // serves as placeholder while loading and as the error image when loading fails.
        CircleImageView image_source=helper.getView(R.id.image_source);
        if (image_source!=null){
            String url = item.getCreateUserPhoto();
            RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.ahg).error(R.mipmap.ahg);
            Glide.with(image_source.getContext()).load(url).apply(requestOptions).into(image_source);
        }
    }
    /**
     * Formats a count for display: below 10000 it is printed as it is; otherwise integer division
     * by 10000 drops the remainder and the suffix 万+ is added. E.g. 9999 gives "9999", 10000 gives
     * "1万+" and 25000 gives "2万+"; negative values fall in the first branch and print unchanged.
     */
    public String judge(int count){
        if (count<10000){
            return count+"";
        }else {
            return count/10000+"万+";
        }
    }

    private void fillItem0(BaseViewHolder helper, Rows json) {
        // Binds a type 0 row from Rows: author icon, publish time, title, four counters formatted
        // by judge, and the img_v badge.
        TextView text_source=helper.getView(R.id.text_source);
        refreshSourceIcon(helper,json);
        // For this type text_source holds the formatted publish time, not an author name.
        text_source.setText(DateUtil.getTimestampString(json.getPublishTime()));
        TextView text_title=helper.getView(R.id.text_title);
        text_title.setText(json.getTitle());
        TextView txt_guanzhu=helper.getView(R.id.txt_guanzhu);
        TextView text_dianzan=helper.getView(R.id.text_dianzan);
        TextView text_pinglun=helper.getView(R.id.text_pinglun);
        TextView text_zhuanfa=helper.getView(R.id.text_zhuanfa);

        ImageView img_v=helper.getView(R.id.img_v);

        // Attention and comments show the comment count, likes and shares their own counts. If
        // getContentBehavior() is null, all four show 0.
        int count=0;
        int agreeCount=0;
        int shareCount=0;
        if (json.getContentBehavior()!=null){
            count=json.getContentBehavior().getCommentCount();
            agreeCount=json.getContentBehavior().getAgreeWithCount();
            shareCount=json.getContentBehavior().getShareCount();
        }
        txt_guanzhu.setText("关注度  "+judge(count));
        text_dianzan.setText(judge(agreeCount));
        text_pinglun.setText(judge(count));
        text_zhuanfa.setText(judge(shareCount));
        // Both an empty value and the literal text "null" count as no identification and hide
        // img_v; any other text shows it. fillItem23 to 26 repeat the same test.
        if ("null".equals(json.getIdentifyInfo())||TextUtils.isEmpty(json.getIdentifyInfo())){
            img_v.setVisibility(View.GONE);
        }else {
            img_v.setVisibility(View.VISIBLE);
        }
        TextView txt_zantotal=helper.getView(R.id.txt_zantotal);
        RecyclerView recycler_view=helper.getView(R.id.recycler_view);

    }

    private void fillItem1(BaseViewHolder helper, Rows json) {
        // Binds a type 1 row with one image beside the title: a source line from refreshComment,
        // the top and hot tags, and the image from getTitlefilepath(). The delete icon is made
        // INVISIBLE, keeping its space, while image_source is GONE.
        TextView text_title=helper.getView(R.id.text_title);
        TextView text_source=helper.getView(R.id.text_source);
        ImageView image_view=helper.getView(R.id.image_view);
        ImageView image_source=helper.getView(R.id.image_source);
        ImageView image_delete = helper.getView(R.id.image_delete);
        image_delete.setVisibility(View.INVISIBLE);
        text_title.setText(json.getTitle());
        image_source.setVisibility(View.GONE);
        refreshComment(text_source,json);
        TextView text_tag = helper.getView(R.id.text_tag);
        // text_tag may be absent from the layout, in which case getView returns null and the tag
        // step is skipped.
        if(text_tag == null){

        }else{


            // The top tag uses INVISIBLE when off, so the row keeps the same width whether or not
            // the tag is shown; the match on "1" ignores case.
            if("1".equalsIgnoreCase(json.getIsTop())){
                text_tag.setText("置顶");
                text_tag.setVisibility(View.VISIBLE);
            }else{
                text_tag.setVisibility(View.INVISIBLE);
            }


        }

        TextView text_hot = helper.getView(R.id.text_hot);
        if(text_hot == null){
        }else{

            // The hot tag is shown only when the item is hot and not on top, so the two tags never
            // appear together; when off it is GONE and frees its space.
            if("1".equalsIgnoreCase(json.getIsHot())&&!"1".equalsIgnoreCase(json.getIsTop())){
                text_hot.setText("热");
                text_hot.setVisibility(View.VISIBLE);
            }else{
                text_hot.setVisibility(View.GONE);
            }
        }



        // An empty or null path hides the image view; otherwise the path is passed through
        // UriUtil.checkUri before GlideUtil loads it.
        if (TextUtils.isEmpty(json.getTitlefilepath())){
            image_view.setVisibility(View.GONE);
        }else {
            image_view.setVisibility(View.VISIBLE);
            String url = json.getTitlefilepath();
            if (!TextUtils.isEmpty(url)) {
                GlideUtil.with(UriUtil.checkUri(url),image_view);
            }

        }
    }

    private void fillItem3(BaseViewHolder helper, CountryEntity.UserVisits userVisits) {
        // Loads the visitor's head image into the circular view, with the same placeholder and
        // error drawable that the author icons use.
        CircleImageView head=helper.getView(R.id.head);
        RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.ahg).error(R.mipmap.ahg);
        Glide.with(head.getContext()).load(userVisits.getHeadImgurl()).apply(requestOptions).into(head);
    }

    private void fillItem2(BaseViewHolder helper, Rows json) {
        // Binds a type 2 row with three images under the title; the top tag works as in fillItem1,
        // and there is no hot tag here.
        TextView text_title=helper.getView(R.id.text_title);
        TextView text_source=helper.getView(R.id.text_source);
        ImageView image_delete = helper.getView(R.id.image_delete);
        image_delete.setVisibility(View.INVISIBLE);
        text_title.setText(json.getTitle());
        List<String> jsons = json.getTitlefilepathJson();

        // Images are loaded only when at least three paths exist, and only the first three are
        // used, e.g. a list of five loads indices 0 to 2. A RuntimeException thrown while loading
        // is caught and ignored, so the rest of the row is still bound.
        if (jsons!=null&&jsons.size()>=3){//至少三图才显示
            try {
                ImageView image_view1=helper.getView(R.id.image_view1);
                image_view1.setVisibility(View.VISIBLE);
                Glide.with(image_view1.getContext()).load(UriUtil.checkUri(jsons.get(0))).into(image_view1);
                ImageView image_view2=helper.getView(R.id.image_view2);
                image_view2.setVisibility(View.VISIBLE);
                Glide.with(image_view2.getContext()).load(UriUtil.checkUri(jsons.get(1))).into(image_view2);
                ImageView image_view3=helper.getView(R.id.image_view3);
                image_view3.setVisibility(View.VISIBLE);
                Glide.with(image_view3.getContext()).load(UriUtil.checkUri(jsons.get(2))).into(image_view3);
            }catch (RuntimeException e){
            }
        }

        refreshComment(text_source,json);
        TextView text_tag = helper.getView(R.id.text_tag);
        if(text_tag == null){

        }else{


            if("1".equalsIgnoreCase(json.getIsTop())){
                text_tag.setText("置顶");
                text_tag.setVisibility(View.VISIBLE);
            }else{
                text_tag.setVisibility(View.INVISIBLE);
            }


        }
    }

    private void refreshComment(TextView textView,Rows rowsBean){
        // Builds the source line from the update time formatted by DateUtil, optionally prefixed
        // by the user name plus two spaces, and with the comment count inserted when it is not 0.
        // E.g. user name "abc" and 3 comments give "abc  3评论  " followed by the time; a blank name
        // or the text "null" in any case drops the prefix.
        String format=DateUtil.getTimestampString(rowsBean.getUpdateDate());
        String userName = "";
        if(!TextUtils.isEmpty(rowsBean.getUserName()) && !"null".equalsIgnoreCase(rowsBean.getUserName()))
            userName = rowsBean.getUserName()+"  ";
        if(rowsBean.getCommentNo()==0){
            textView.setText(userName + format);
        }else{
            textView.setText(userName + rowsBean.getCommentNo()+"评论  "+format);
        }
    }

    /**
    * 农信底部单图文章
    */
    private void fillItem23(BaseViewHolder helper, Rows item) {
        // Shares its header, counters and like icon logic with fillItem24, 25 and 26; only the
        // media part differs. The three counters forward taps to the adapter's item-child click
        // listener, so share, comment and like actions are handled by whoever registered that
        // listener.
        TextView txt_name=helper.getView(R.id.txt_name);
        CircleImageView icon_head=helper.getView(R.id.icon_head);
        TextView txt_date=helper.getView(R.id.txt_date);
        TextView txt_content=helper.getView(R.id.txt_content);

        ImageView image_view=helper.getView(R.id.image_view);

        ImageView img_v=helper.getView(R.id.img_v);

        TextView text_zhuanfa=helper.getView(R.id.text_zhuanfa);
        TextView text_pinglun=helper.getView(R.id.text_pinglun);
        TextView text_dianzan=helper.getView(R.id.text_dianzan);

        helper.addOnClickListener(R.id.text_zhuanfa);
        helper.addOnClickListener(R.id.text_pinglun);
        helper.addOnClickListener(R.id.text_dianzan);

        txt_name.setText(item.getCreateUser());
        RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.ahg).error(R.mipmap.ahg);
        Glide.with(icon_head.getContext()).load(item.getDataSourceIcon()).apply(requestOptions).into(icon_head);
        // The identification text is appended after a middle dot only when it is non-empty and not
        // the text "null"; the badge below uses the inverse of the same test.
        if(!TextUtils.isEmpty(item.getIdentifyInfo())&&!"null".equals(item.getIdentifyInfo()))
            txt_date.setText(DateUtil.getTimestampString(item.getCreateDate())+" · "+item.getIdentifyInfo());
        else
            txt_date.setText(DateUtil.getTimestampString(item.getCreateDate()));
        txt_content.setText(item.getTitle());
        if ("null".equals(item.getIdentifyInfo())||TextUtils.isEmpty(item.getIdentifyInfo())){
            img_v.setVisibility(View.GONE);
        }else {
            img_v.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(item.getTitleFilePath())){
            // Only the first of the comma-separated paths is shown. A string made only of commas,
            // e.g. ",", splits to an empty array because trailing empty strings are dropped, and
            // the length check then avoids an index error.
            String[] imgs = item.getTitleFilePath().split(",");
            if (imgs.length>0)
                GlideUtil.with(UriUtil.checkUri(imgs[0]),image_view);
        }
        // Each counter shows its number, or a fixed label when the number is 0, e.g. a share count
        // of 0 shows "转发" and 12 shows "12". When getContentBehavior() is null the counters are
        // not written at all.
        if (item.getContentBehavior()!=null){
            text_zhuanfa.setText(item.getContentBehavior().getShareCount()==0?"转发":item.getContentBehavior().getShareCount()+"");
            text_pinglun.setText(item.getContentBehavior().getCommentCount()==0?"评论":item.getContentBehavior().getCommentCount()+"");
            text_dianzan.setText(item.getContentBehavior().getAgreeWithCount()==0?"点赞":item.getContentBehavior().getAgreeWithCount()+"");
        }
        // getIsAgreeByMe() == 1 selects the filled like icon and any other value the outline one.
        // setCompoundDrawablesWithIntrinsicBounds sizes the drawable itself, unlike the
        // setCompoundDrawables call in fillItem6.
        if (item.getIsAgreeByMe()==1){
            text_dianzan.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.mipmap.dianzan_red),null,null,null);
        }else {
            text_dianzan.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.mipmap.dianzan),null,null,null);
        }
    }

    /**
    * 农信底部纯文字文章
    */
    private void fillItem24(BaseViewHolder helper, Rows item) {
        // Text-only variant: the same header, badge, counters and like icon as fillItem23, with no
        // image.
        TextView txt_name=helper.getView(R.id.txt_name);
        CircleImageView icon_head=helper.getView(R.id.icon_head);
        TextView txt_date=helper.getView(R.id.txt_date);
        TextView txt_content=helper.getView(R.id.txt_content);

        TextView text_zhuanfa=helper.getView(R.id.text_zhuanfa);
        TextView text_pinglun=helper.getView(R.id.text_pinglun);
        TextView text_dianzan=helper.getView(R.id.text_dianzan);

        ImageView img_v=helper.getView(R.id.img_v);

        helper.addOnClickListener(R.id.text_zhuanfa);
        helper.addOnClickListener(R.id.text_pinglun);
        helper.addOnClickListener(R.id.text_dianzan);

        txt_name.setText(item.getCreateUser());
        RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.ahg).error(R.mipmap.ahg);
        Glide.with(icon_head.getContext()).load(item.getDataSourceIcon()).apply(requestOptions).into(icon_head);
        if(!TextUtils.isEmpty(item.getIdentifyInfo())&&!"null".equals(item.getIdentifyInfo()))
            txt_date.setText(DateUtil.getTimestampString(item.getCreateDate())+" · "+item.getIdentifyInfo());
        else
            txt_date.setText(DateUtil.getTimestampString(item.getCreateDate()));
        if ("null".equals(item.getIdentifyInfo())||TextUtils.isEmpty(item.getIdentifyInfo())){
            img_v.setVisibility(View.GONE);
        }else {
            img_v.setVisibility(View.VISIBLE);
        }
        txt_content.setText(item.getTitle());
        if (item.getContentBehavior()!=null){
            text_zhuanfa.setText(item.getContentBehavior().getShareCount()==0?"转发":item.getContentBehavior().getShareCount()+"");
            text_pinglun.setText(item.getContentBehavior().getCommentCount()==0?"评论":item.getContentBehavior().getCommentCount()+"");
            text_dianzan.setText(item.getContentBehavior().getAgreeWithCount()==0?"点赞":item.getContentBehavior().getAgreeWithCount()+"");
        }
        if (item.getIsAgreeByMe()==1){
            text_dianzan.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.mipmap.dianzan_red),null,null,null);
        }else {
            text_dianzan.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.mipmap.dianzan),null,null,null);
        }
    }

    /**
    * 农信底部三图文章
    */
    private void fillItem25(BaseViewHolder helper, Rows item) {
        // Three-image variant: the first three comma-separated paths go to image_view1 to
        // image_view3 in order, e.g. "u1,u2" loads the first two views and leaves image_view3
        // untouched.
        TextView txt_name=helper.getView(R.id.txt_name);
        CircleImageView icon_head=helper.getView(R.id.icon_head);
        TextView txt_date=helper.getView(R.id.txt_date);
        TextView txt_content=helper.getView(R.id.txt_content);

        TextView text_zhuanfa=helper.getView(R.id.text_zhuanfa);
        TextView text_pinglun=helper.getView(R.id.text_pinglun);
        TextView text_dianzan=helper.getView(R.id.text_dianzan);

        ImageView image_view1=helper.getView(R.id.image_view1);
        ImageView image_view2=helper.getView(R.id.image_view2);
        ImageView image_view3=helper.getView(R.id.image_view3);
        ImageView img_v=helper.getView(R.id.img_v);

        helper.addOnClickListener(R.id.text_zhuanfa);
        helper.addOnClickListener(R.id.text_pinglun);
        helper.addOnClickListener(R.id.text_dianzan);

        txt_name.setText(item.getCreateUser());
        RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.ahg).error(R.mipmap.ahg);
        Glide.with(icon_head.getContext()).load(item.getDataSourceIcon()).apply(requestOptions).into(icon_head);
        if(!TextUtils.isEmpty(item.getIdentifyInfo())&&!"null".equals(item.getIdentifyInfo()))
            txt_date.setText(DateUtil.getTimestampString(item.getCreateDate())+" · "+item.getIdentifyInfo());
        else
            txt_date.setText(DateUtil.getTimestampString(item.getCreateDate()));
        txt_content.setText(item.getTitle());
        if (item.getContentBehavior()!=null){
            text_zhuanfa.setText(item.getContentBehavior().getShareCount()==0?"转发":item.getContentBehavior().getShareCount()+"");
            text_pinglun.setText(item.getContentBehavior().getCommentCount()==0?"评论":item.getContentBehavior().getCommentCount()+"");
            text_dianzan.setText(item.getContentBehavior().getAgreeWithCount()==0?"点赞":item.getContentBehavior().getAgreeWithCount()+"");
        }
        if ("null".equals(item.getIdentifyInfo())||TextUtils.isEmpty(item.getIdentifyInfo())){
            img_v.setVisibility(View.GONE);
        }else {
            img_v.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(item.getTitleFilePath())){
            String[] imgs = item.getTitleFilePath().split(",");
            int len=imgs.length;
            if (len>0)
                GlideUtil.with(UriUtil.checkUri(imgs[0]),image_view1);
            if (len>1)
                GlideUtil.with(UriUtil.checkUri(imgs[1]),image_view2);
            if (len>2)
                GlideUtil.with(UriUtil.checkUri(imgs[2]),image_view3);
        }
        if (item.getIsAgreeByMe()==1){
            text_dianzan.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.mipmap.dianzan_red),null,null,null);
        }else {
            text_dianzan.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.mipmap.dianzan),null,null,null);
        }
    }

    /**
    * 农信底部视频
    */
    private void fillItem26(BaseViewHolder helper, Rows item) {
        // Video variant: besides the shared header and counters, it sets up the player view with a
        // play count, cover image, source URL and a fullscreen handler.
        TextView txt_name=helper.getView(R.id.txt_name);
        CircleImageView icon_head=helper.getView(R.id.icon_head);
        TextView txt_date=helper.getView(R.id.txt_date);
        TextView txt_content=helper.getView(R.id.txt_content);
        TextView text_zhuanfa=helper.getView(R.id.text_zhuanfa);
        TextView text_pinglun=helper.getView(R.id.text_pinglun);
        TextView text_dianzan=helper.getView(R.id.text_dianzan);

        ImageView img_v=helper.getView(R.id.img_v);


        helper.addOnClickListener(R.id.text_zhuanfa);
        helper.addOnClickListener(R.id.text_pinglun);
        helper.addOnClickListener(R.id.text_dianzan);

        txt_name.setText(item.getCreateUser());
        RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.ahg).error(R.mipmap.ahg);
        Glide.with(icon_head.getContext()).load(item.getDataSourceIcon()).apply(requestOptions).into(icon_head);
        if(!TextUtils.isEmpty(item.getIdentifyInfo())&&!"null".equals(item.getIdentifyInfo()))
            txt_date.setText(DateUtil.getTimestampString(item.getCreateDate())+" · "+item.getIdentifyInfo());
        else
            txt_date.setText(DateUtil.getTimestampString(item.getCreateDate()));
        txt_content.setText(item.getTitle());
        if (item.getContentBehavior()!=null){
            text_zhuanfa.setText(item.getContentBehavior().getShareCount()==0?"转发":item.getContentBehavior().getShareCount()+"");
            text_pinglun.setText(item.getContentBehavior().getCommentCount()==0?"评论":item.getContentBehavior().getCommentCount()+"");
            text_dianzan.setText(item.getContentBehavior().getAgreeWithCount()==0?"点赞":item.getContentBehavior().getAgreeWithCount()+"");
        }
        if ("null".equals(item.getIdentifyInfo())||TextUtils.isEmpty(item.getIdentifyInfo())){
            img_v.setVisibility(View.GONE);
        }else {
            img_v.setVisibility(View.VISIBLE);
        }
        final uiStandardGSYVideoPlayer standardGSYVideoPlayer=helper.getView(R.id.video_player);

        // The player's back button is hidden inside the list row.
        standardGSYVideoPlayer.getBackButton().setVisibility(View.GONE);
        if (item.getContentBehavior()!=null){
            // The play count adds 1000 to the see count before judge formats it, e.g. a see count
            // of 250 shows "1250次播放", and 9500 becomes 10500, which judge turns into "1万+次播放".
            standardGSYVideoPlayer.setPlayCountBottom(judge(item.getContentBehavior().getSeeCount()+1000)+"次播放");
        }
        if(!TextUtils.isEmpty(item.getVideoCover())){
            standardGSYVideoPlayer.loadCoverImage(item.getVideoCover());
        }


        // For this type getTitleFilePath() holds the video URL, where the other variants treat it
        // as image paths; setUp is skipped when it is empty.
        String url=item.getTitleFilePath();

        if(!TextUtils.isEmpty(url)){
            standardGSYVideoPlayer.setUp(url, true, "");
        }
        // A new listener replaces the fullscreen button's previous one on every bind, so the
        // closure always refers to this row's player. The activity check guards only the
        // fullscreen call.
        standardGSYVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity!=null)
                    standardGSYVideoPlayer.startWindowFullscreen(activity, true, true);

            }
        });
        if (item.getIsAgreeByMe()==1){
            text_dianzan.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.mipmap.dianzan_red),null,null,null);
        }else {
            text_dianzan.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.mipmap.dianzan),null,null,null);
        }
    }


    /**
     * Stores the activity for all later binds; it is not passed on to the nested CountryAdapter
     * that fillItem13 creates.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Needed before a type 11 row is bound, since fillItem11 hands it to a new BizPagerAdapter.
     */
    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * 农经，渔产资源
     */
    private void fillItem4(BaseViewHolder helper, CountrySurveyEntity countrySurveyEntity) {
        // Every bind creates a new four-column grid and a new adapter over
        // countrySurveyEntity.lists, so the nested grid always reflects the current item; the list
        // must not be null because the nested adapter reads its size.
        RecyclerView recyclerview = helper.getView(R.id.recyclerview_country_survey);
        recyclerview.setLayoutManager(new GridLayoutManager(mContext,4));
        MyRecyclerViewAdapter mMyRecyclerViewAdapter = new MyRecyclerViewAdapter(countrySurveyEntity.lists);
        recyclerview.setAdapter(mMyRecyclerViewAdapter);
    }

    private void fillItem5(BaseViewHolder helper, CountrySurveyEntity countrySurveyEntity) {
        // The icon is chosen by exact equality with the title "农作物"; every other title, null
        // included, gets the alternative icon. The children are laid out in five columns.
        TextView tv_title = helper.getView(R.id.text_title);
        tv_title.setText(countrySurveyEntity.getTitle());
        ImageView img_icon = helper.getView(R.id.image_icon);
        if ("农作物".equals(countrySurveyEntity.getTitle())){
            img_icon.setImageResource(R.mipmap.icon_country_nongzuowu);
        }else {
            img_icon.setImageResource(R.mipmap.icon_country_jingjizuowu);
        }
        RecyclerView recyclerview = helper.getView(R.id.recyclerview_country_survey);
        recyclerview.setLayoutManager(new GridLayoutManager(mContext,5));
        SurveyTitleAdapter mMyRecyclerViewAdapter = new SurveyTitleAdapter(countrySurveyEntity.lists);
        recyclerview.setAdapter(mMyRecyclerViewAdapter);
    }


    private void fillItem6(BaseViewHolder helper, CountrySurveyEntity countrySurveyEntity) {
        // The collapsed or expanded state is not stored anywhere; each click reads it back from
        // txt_introduce.getMaxLines(), so the starting state is whatever the layout sets.
        final TextView txt_zhankai = helper.getView(R.id.txt_zhankai);
        final TextView txt_introduce = helper.getView(R.id.txt_introduce);
        txt_introduce.setText(countrySurveyEntity.getTitle());

        //展开收回
        txt_zhankai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setSingleLine(false) also lifts the maximum line count, so after expanding
                // getMaxLines() no longer returns 2 and the next click takes the collapse branch.
                // Collapsing sets both the maximum and the fixed line count to 2 and ends the text
                // with an ellipsis.
                if (txt_introduce.getMaxLines()==2){
                    txt_introduce.setEllipsize(null);
                    txt_introduce.setSingleLine(false);
                    txt_zhankai.setText("收回");
                    Drawable drawable= activity.getResources().getDrawable(R.mipmap.shouqi);
                    // setCompoundDrawables draws the drawable within its own bounds, so each icon
                    // gets an explicit 44 by 44 pixel box first.
                    drawable.setBounds(0, 0, 44, 44);
                    txt_zhankai.setCompoundDrawables(null, null, drawable, null);
                }else {
                    txt_introduce.setMaxLines(2);
                    txt_introduce.setLines(2);
                    txt_introduce.setEllipsize(TextUtils.TruncateAt.END);
                    txt_zhankai.setText("展开");
                    Drawable drawable= activity.getResources().getDrawable(R.mipmap.zhankai);
                    drawable.setBounds(0, 0, 44, 44);
                    txt_zhankai.setCompoundDrawables(null, null, drawable, null);
                }
            }
        });
    }

    /**
     * 捕捞和渔产资源
     *
     * @param helper
     * @param countrySurveyEntity
     */
    private void fillItem7(BaseViewHolder helper, CountrySurveyEntity countrySurveyEntity) {

    }


    private void fillItem8(BaseViewHolder helper, CountryShopRankEntity countryShopRankEntity) {
        // Rebuilds the rank strip on every bind: the container is cleared, then one child with a
        // logo is inflated for each ranked row, with no upper limit.
        LinearLayout ll_contain = helper.getView(R.id.ll_contain);
        ll_contain.removeAllViews();

        TextView mBy_num = helper.getView(R.id.txt_bynum);
        // A missing rank or the value "-1" is shown as "0"; any other rank text is shown
        // unchanged.
        if (countryShopRankEntity.getMyRank() != null && !countryShopRankEntity.getMyRank().equals("-1")) {
            mBy_num.setText(countryShopRankEntity.getMyRank());
        } else {
            mBy_num.setText("0");
        }

        if (countryShopRankEntity.getRankList().rows != null && countryShopRankEntity.getRankList().rows.size() > 0) {
            for (int i = 0; i < countryShopRankEntity.getRankList().rows.size(); i++) {
                View mView = View.inflate(ll_contain.getContext(), R.layout.item_country_sale_scroll_child, null);
                ImageView img = mView.findViewById(R.id.image_view);
                GlideUtil.with(countryShopRankEntity.getRankList().rows.get(i).getLogoUrl(), img);
                ll_contain.addView(mView);
            }
        }

    }

    private void fillItem9(BaseViewHolder helper, final CountrySurveyZCZXShopEntity n) {
        // Binds a shop offer: shop logo, name and description, price, top marker, offer
        // description, up to three images, sales count and sale start. Glide is given the
        // application context, so these loads follow the application's lifecycle rather than the
        // activity's.
        CircleImageView icon_head=helper.getView(R.id.icon_head);
        Glide.with(activity.getApplicationContext()).load(UriUtil.checkUri(n.getShop().getLogoUrl())).into(icon_head);
        TextView txt_name=helper.getView(R.id.txt_name);
        txt_name.setText(n.getShop().getName());
        TextView txt_date=helper.getView(R.id.txt_date);
        txt_date.setText(n.getShop().getDescription());
        TextView txt_price=helper.getView(R.id.txt_price);
        txt_price.setText(n.getPrice());
        TextView txt_zhiding=helper.getView(R.id.txt_zhiding);
        // Only the exact text "0" hides the top marker; any other value shows it.
        if (n.getIsTop().equals("0")){
            txt_zhiding.setVisibility(View.GONE);
        }else {
            txt_zhiding.setVisibility(View.VISIBLE);
        }
        TextView txt_content=helper.getView(R.id.txt_content);
        txt_content.setText(n.getDescription());
        ImageView image_view1=helper.getView(R.id.image_view1);
        ImageView image_view2=helper.getView(R.id.image_view2);
        ImageView image_view3=helper.getView(R.id.image_view3);

        // Images are filled in order from the path list, up to three; paths past the third are
        // ignored and views without a path are left as they are.
        if (n.getTitlefilepathJson()!=null&&n.getTitlefilepathJson().size()>0){
            if (n.getTitlefilepathJson().size()>0)
                Glide.with(activity.getApplicationContext()).load(n.getTitlefilepathJson().get(0)).into(image_view1);
            if (n.getTitlefilepathJson().size()>1)
                Glide.with(activity.getApplicationContext()).load(n.getTitlefilepathJson().get(1)).into(image_view2);
            if (n.getTitlefilepathJson().size()>2)
                Glide.with(activity.getApplicationContext()).load(n.getTitlefilepathJson().get(2)).into(image_view3);
        }

        TextView text_sale_counts=helper.getView(R.id.text_sale_counts);
        // The sales volume gets a fixed suffix, while the sale start date is shown as the raw
        // string.
        text_sale_counts.setText(n.getSalesVolume()+"人买过");
        TextView text_sale_time=helper.getView(R.id.text_sale_time);
        text_sale_time.setText(n.getBeginSaleDate());
        TextView text_buy=helper.getView(R.id.text_buy);
        TextView text_call=helper.getView(R.id.text_call);
        // ACTION_DIAL opens the dialer with the number, which needs no run-time permission.
        text_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone number is read when the button is tapped, not when the row is bound,
                // because the listener captures the entity n.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:"+n.getShop().getPhone()));
                activity.startActivity(intent);
            }
        });

    }


    private void fillItem10(BaseViewHolder helper, Rows item) {

    }



    private void fillItem11(BaseViewHolder helper, Rows item) {
        // Builds a three-tab pager inside the row on every bind: a new BizPagerAdapter over two
        // lists that are filled after it is created, custom tab views from getTabView, a listener
        // that recolours tab text, and a delayed selection of the first tab.
        final TabLayout tab_layout=helper.getView(R.id.tab_layout);

        final ArrayList<Colum> mListTitle = new ArrayList<Colum>();
        final NoScrollViewPager view_pager=helper.getView(R.id.view_pager);
        view_pager.setNoScroll(true);
        final ArrayList<BizListFragment> mListPage = new ArrayList<BizListFragment>();
        BizPagerAdapter mAdapter = new BizPagerAdapter(fragmentManager, mListPage, mListTitle);
        // With autoRefresh true, the TabLayout listens to the pager adapter and rebuilds its tabs
        // when notifyDataSetChanged() is called below, which is why the tabs exist before the
        // custom-view loop runs.
        tab_layout.setupWithViewPager(view_pager, true);//设置tab和viewpager联动
        view_pager.setAdapter(mAdapter);

        Colum column=new Colum();
        column.setName("个人求职");
        column.setId("2");
        mListTitle.add(column);
        column=new Colum();
        column.setName("企业招聘");
        column.setId("3");
        mListTitle.add(column);
        column=new Colum();
        column.setName("技能提供");
        column.setId("4");
        mListTitle.add(column);
        // Titles and pages are added in the same order, so index 0 to 2 in both lists belong
        // together.
        mListPage.clear();
        mListPage.add(CountryAppearanceFragment.newInstance("个人求职", "个人求职", ""));
        mListPage.add(CountryAppearanceFragment.newInstance("企业招聘", "企业招聘", ""));
        mListPage.add(CountryAppearanceFragment.newInstance("技能提供", "技能提供", ""));
        mAdapter.notifyDataSetChanged();

        //设置每个tab
        for (int i = 0; i < tab_layout.getTabCount(); i++) {
            // getTabView indexes the three-entry titles and icons arrays, so this loop relies on
            // there being no more than three tabs; tab 0 already gets red text from getTabView.
            tab_layout.getTabAt(i).setCustomView(getTabView(i));
        }
        // Selecting a tab turns its text red and unselecting turns it black; the icon background
        // is set to the same drawable in every case.
        tab_layout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        tab.getCustomView()
                                .findViewById(R.id.tabicon)
                                .setBackgroundResource(R.mipmap.load_error);

                        break;
                    case 1:
                        tab.getCustomView()
                                .findViewById(R.id.tabicon)
                                .setBackgroundResource(R.mipmap.load_error);

                        break;
                    case 2:
                        tab.getCustomView()
                                .findViewById(R.id.tabicon)
                                .setBackgroundResource(R.mipmap.load_error);
                        break;
                    case 3:
                        tab.getCustomView()
                                .findViewById(R.id.tabicon)
                                .setBackgroundResource(R.mipmap.load_error);
                        break;
                    case 4:
                        tab.getCustomView()
                                .findViewById(R.id.tabicon)
                                .setBackgroundResource(R.mipmap.load_error);
                        break;
                }
                ((TextView) tab.getCustomView().findViewById(R.id.tabtext)).setTextColor(activity.getResources().getColor(R.color.red));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        tab.getCustomView()
                                .findViewById(R.id.tabicon)
                                .setBackgroundResource(R.mipmap.load_error);
                        break;
                    case 1:
                        tab.getCustomView()
                                .findViewById(R.id.tabicon)
                                .setBackgroundResource(R.mipmap.load_error);
                        break;
                    case 2:
                        tab.getCustomView()
                                .findViewById(R.id.tabicon)
                                .setBackgroundResource(R.mipmap.load_error);
                        break;
                    case 3:
                        tab.getCustomView()
                                .findViewById(R.id.tabicon)
                                .setBackgroundResource(R.mipmap.load_error);
                        break;
                    case 4:
                        tab.getCustomView()
                                .findViewById(R.id.tabicon)
                                .setBackgroundResource(R.mipmap.load_error);
                        break;
                }
                ((TextView) tab.getCustomView().findViewById(R.id.tabtext)).setTextColor(activity.getResources().getColor(R.color.black));

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Selection is posted onto the TabLayout's message queue with a 100 ms delay. If tab 0 is
        // already selected at that point, select() reports a reselection, so onTabSelected is not
        // called again.
        if (tab_layout.getTabCount() > 0)
            tab_layout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tab_layout.getTabAt(0).select();
                }
            }, 100);
    }


    private void fillItem12(BaseViewHolder helper, Rows item) {

    }

    /**
     * 村志
     *
     * @param helper
     * @param cunZhiEntity
     */
    private void fillItem13(BaseViewHolder helper, CunZhiEntity cunZhiEntity) {
        // Builds the yearly record row: a horizontal strip of five year labels, a month list
        // counting down from 12, and a nested CountryAdapter over the entity's rows. Everything is
        // recreated on every bind, and the strip is cleared first so a recycled row does not pile
        // up labels.
        HorizontalScrollView scrollView = helper.getView(R.id.scrollView);
        final LinearLayout scrollView_contain = helper.getView(R.id.scrollView_contain);
        RecyclerView recyclerview_month = helper.getView(R.id.recyclerview_month);
        final RecyclerView recyclerview_content = helper.getView(R.id.recyclerview_content);

        //动态添加横向滑动条
        scrollView_contain.removeAllViews();
        // The labels are five consecutive years from a fixed base; index 2 starts highlighted with
        // its arrow visible and red line and text, the others grey with the arrow INVISIBLE.
        for (int i = 0; i < 5; i++) {
            View contentView = LayoutInflater.from(activity).inflate(R.layout.item_country_cunzhi_horizontal_child, null);
            final ImageView iv_arrow = contentView.findViewById(R.id.iv_arrow);
            final View center_line = contentView.findViewById(R.id.center_line);
            final TextView txt_title = contentView.findViewById(R.id.txt_title);
            txt_title.setText("" + (2016 + i));//设置年份
            if (i == 2) {
                iv_arrow.setVisibility(View.VISIBLE);
                center_line.setBackgroundColor(activity.getResources().getColor(R.color.red));
                txt_title.setTextColor(activity.getResources().getColor(R.color.red));
            } else {
                iv_arrow.setVisibility(View.INVISIBLE);
                center_line.setBackgroundColor(activity.getResources().getColor(R.color.color_line));
                txt_title.setTextColor(activity.getResources().getColor(R.color.color_999999));
            }
            scrollView_contain.addView(contentView);

            // A tap first resets every label in the strip to the grey state, then highlights the
            // tapped one through the views captured from this iteration, and passes its label text
            // to cunZhiInterface.update.
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < scrollView_contain.getChildCount(); i++) {
                        View itemView = scrollView_contain.getChildAt(i);
                        ImageView imageView_arrow = itemView.findViewById(R.id.iv_arrow);
                        View line = itemView.findViewById(R.id.center_line);
                        TextView textView = itemView.findViewById(R.id.txt_title);
                        imageView_arrow.setVisibility(View.INVISIBLE);
                        line.setBackgroundColor(activity.getResources().getColor(R.color.color_line));
                        textView.setTextColor(activity.getResources().getColor(R.color.color_999999));
                    }

                    iv_arrow.setVisibility(View.VISIBLE);
                    center_line.setBackgroundColor(activity.getResources().getColor(R.color.red));
                    txt_title.setTextColor(activity.getResources().getColor(R.color.red));

                    //刷新数据
                    if (cunZhiInterface != null) {
                        cunZhiInterface.update(txt_title.getText().toString());
                    }
                }
            });

        }

        //月份选择
        List<String> monthList = new ArrayList<String>();
        // Month labels run from 12 down to 1, so position 0 holds the twelfth month.
        for (int i = 12; i > 0; i--) {
            monthList.add(i + "月");
        }
        recyclerview_month.setLayoutManager(new LinearLayoutManager(activity));
        MyCunZhiMonthRecyclerViewAdapter mMyCunZhiMonthRecyclerViewAdapter = new MyCunZhiMonthRecyclerViewAdapter(monthList);
        recyclerview_month.setAdapter(mMyCunZhiMonthRecyclerViewAdapter);


        //内容
        recyclerview_content.setLayoutManager(new LinearLayoutManager(activity));
        // The nested adapter gets neither the activity nor a user id, so the rows it shows must
        // not need them; the rows from getRows() are added before the adapter is attached.
        List<HomeMultiItemEntity> data = new ArrayList<HomeMultiItemEntity>();
        CountryAdapter mHomeAdapter = new CountryAdapter(data);
        data.addAll(cunZhiEntity.getRows());
        recyclerview_content.setAdapter(mHomeAdapter);
        mHomeAdapter.notifyDataSetChanged();
        mHomeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked item is cast to CunZhiEntity.Rows, so the nested list must hold only
                // that type; its id and the article type go to
                // UiNavigateUtil.startCountryNewDetailActivity.
                CunZhiEntity.Rows itemEntity = (CunZhiEntity.Rows) adapter.getItem(position);
                //文章类型3：村志
                UiNavigateUtil.startCountryNewDetailActivity(activity, itemEntity.getId(), "3");
            }
        });
    }


    private void fillItem18(BaseViewHolder helper, CunZhiEntity.Rows item) {
        // Writes content and creation date as raw strings; unlike the other types the date is not
        // formatted through DateUtil.
        TextView txt_content=helper.getView(R.id.txt_content);
        TextView txt_time=helper.getView(R.id.txt_time);
        txt_content.setText(item.getContent());
        txt_time.setText(item.getCreateDate());
    }


    /**
     * 类型14/15/16：无图、单图、三图
     *
     * @param helper
     * @param n
     */
    private void fillItemCountryAll(int type, BaseViewHolder helper, CountryAllEntity.Rows n) {
        // Serves types 14, 15 and 16, which differ only in their images: 14 loads none, 15 loads
        // getTitlefilepath() into one view as it is, and 16 splits it by commas into up to three
        // views through UriUtil.checkUri. Header, counters, like icon, liker summary and up to
        // four comments are common to all three.
        CircleImageView image_source = helper.getView(R.id.image_source);
        GlideUtil.with(n.getHeadImgUrl(), image_source);
        TextView text_source = helper.getView(R.id.text_source);
        text_source.setText(n.getUserName());
        TextView text_title = helper.getView(R.id.text_title);
        text_title.setText(n.getTitle());
        TextView txt_date = helper.getView(R.id.txt_date);
        txt_date.setText(DateUtil.getTimestampString(n.getCreateDate()));
        TextView txt_guanzhu = helper.getView(R.id.txt_guanzhu);
        // The attention text is the same fixed string for every item and is not derived from the
        // entity.
        txt_guanzhu.setText("关注度  1.2万");
        TextView text_dianzan = helper.getView(R.id.text_dianzan);
        // Like and comment counters show the number, or a fixed label when it is 0, as in
        // fillItem23; getHasLiked() == 1 picks the filled like icon.
        text_dianzan.setText(n.getLikeNo() == 0 ? "点赞" : n.getLikeNo() + "");
        TextView text_pinglun = helper.getView(R.id.text_pinglun);
        text_pinglun.setText(n.getCommentNo() == 0 ? "评论" : n.getCommentNo() + "");
        TextView text_zhuanfa = helper.getView(R.id.text_zhuanfa);
        helper.addOnClickListener(R.id.text_zhuanfa);
        helper.addOnClickListener(R.id.text_pinglun);
        helper.addOnClickListener(R.id.text_dianzan);
        if (n.getHasLiked() == 1) {
            text_dianzan.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.mipmap.dianzan_red), null, null, null);
        } else {
            text_dianzan.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.mipmap.dianzan), null, null, null);
        }
        if (type == 15) {
            ImageView image_view = helper.getView(R.id.image_view);
            GlideUtil.with(n.getTitlefilepath(), image_view);
        } else if (type == 16) {
            ImageView image_view1 = helper.getView(R.id.image_view1);
            ImageView image_view2 = helper.getView(R.id.image_view2);
            ImageView image_view3 = helper.getView(R.id.image_view3);
            if (!TextUtils.isEmpty(n.getTitlefilepath())) {
                String[] imgs = n.getTitlefilepath().split(",");
                int len = imgs.length;
                if (len > 0) {
                    GlideUtil.with(UriUtil.checkUri(imgs[0]), image_view1);
                }
                if (len > 1) {
                    GlideUtil.with(UriUtil.checkUri(imgs[1]), image_view2);
                }
                if (len > 2) {
                    GlideUtil.with(UriUtil.checkUri(imgs[2]), image_view3);
                }
            }
        }

        //点赞人
        TextView txt_zantotal = helper.getView(R.id.txt_zantotal);
        if (n.getLikeNames() != null && n.getLikeNames().size() > 0) {
            txt_zantotal.setVisibility(View.VISIBLE);
            StringBuilder userNames = new StringBuilder();
            // At most five names are joined with the separator, with none after the last. The
            // count suffix adds "等" only when more than five people liked, e.g. three names with a
            // like count of 3 give "a、b、c3人觉得赞", while seven names with a count of 7 show the
            // first five followed by "等7人觉得赞".
            int size = (n.getLikeNames().size() > 5) ? 5 : n.getLikeNames().size();
            for (int i = 0; i < size; i++) {
                if (i == size - 1) {
                    userNames.append(n.getLikeNames().get(i));
                } else {
                    userNames.append(n.getLikeNames().get(i) + "、");
                }
            }
            if (n.getLikeNo() > 5) {
                userNames.append("等" + n.getLikeNo() + "人觉得赞");
            } else {
                userNames.append(n.getLikeNo() + "人觉得赞");
            }
            txt_zantotal.setText(userNames.toString());
        } else {
            // With no like names the summary is hidden, even when the like count is above 0.
            txt_zantotal.setVisibility(View.GONE);
        }

        //评论
        if (n.getComments() != null) {
            // Up to four comments are drawn. A comment whose parent user name is non-empty and not
            // "null" uses the two-name reply layout, the others the single-name layout, and the
            // content is prefixed with a full-width colon.
            LinearLayout ll_comments_contain = helper.getView(R.id.ll_comments_contain);
            ll_comments_contain.removeAllViews();
            for (int i = 0; i < n.getComments().size(); i++) {
                if (i >= 4) {
                    break;
                }

                if (!TextUtils.isEmpty(n.getComments().get(i).getParentUserName()) && !"null".equals(n.getComments().get(i).getParentUserName())) {//有回复者
                    View mView = LayoutInflater.from(activity).inflate(R.layout.item_comment_two, null);
                    ((TextView) mView.findViewById(R.id.txt_people1)).setText(n.getComments().get(i).getUserName());
                    ((TextView) mView.findViewById(R.id.txt_people2)).setText(n.getComments().get(i).getParentUserName());
                    ((TextView) mView.findViewById(R.id.txt_commentcontent)).setText("：" + n.getComments().get(i).getContent());
                    ll_comments_contain.addView(mView);
                } else {
                    View mView = LayoutInflater.from(activity).inflate(R.layout.item_comment_one, null);
                    ((TextView) mView.findViewById(R.id.txt_people1)).setText(n.getComments().get(i).getUserName());
                    ((TextView) mView.findViewById(R.id.txt_commentcontent)).setText("：" + n.getComments().get(i).getContent());
                    ll_comments_contain.addView(mView);
                }
            }
        }

    }

    public View getTabView(int position) {
        // Creates the custom view for one tab from the parallel titles and icons arrays; position
        // must be 0 to 2 or the array read throws. Only position 0 starts with red text, matching
        // the first tab that fillItem11 selects.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_country_work_icon, null);
        ImageView tabIcon = (ImageView) view.findViewById(R.id.tabicon);
        TextView tabText = (TextView) view.findViewById(R.id.tabtext);
        tabIcon.setBackgroundResource(icons[position]);
        tabText.setText(titles[position]);
        if (position == 0) {
            tabText.setTextColor(view.getResources().getColor(R.color.red));
        }
        return view;
    }

    /**
     * Nested adapter for the type 5 grid, one child per entry showing its title. It keeps the list
     * reference it is given, so the list must not be null and later changes to it show after a
     * notify.
     */
    private class SurveyTitleAdapter extends RecyclerView.Adapter<SurveyTitleAdapter.ViewHolder> {
        private List<CountrySurveyEntity.CountrySurvey> list;
        public SurveyTitleAdapter(List<CountrySurveyEntity.CountrySurvey> list) {
            this.list = list;
        }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater mLayoutInflater = LayoutInflater.from(parent.getContext());
            // Inflating with the parent but attachToRoot false applies the parent's layout params
            // without adding the view, since the RecyclerView attaches it itself.
            View view = mLayoutInflater.inflate(R.layout.item_country_survey_title_child, parent, false);
            return new ViewHolder(view);
        }
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.txt_title.setText(list.get(position).getTitle());
        }
        @Override
        public int getItemCount() {
            return list.size();
        }
        class ViewHolder extends RecyclerView.ViewHolder {
            TextView txt_title;
            ViewHolder(View view) {
                super(view);
                txt_title = view.findViewById(R.id.txt_title);
            }
        }
    }

    /**
     * Nested adapter for the type 4 grid, showing the message and title of each survey entry; like
     * SurveyTitleAdapter it holds the list reference it was given and needs it non-null.
     */
    private class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.ViewHolder> {
        private List<CountrySurveyEntity.CountrySurvey> list;
        public MyRecyclerViewAdapter(List<CountrySurveyEntity.CountrySurvey> list) {
            this.list = list;
        }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater mLayoutInflater = LayoutInflater.from(parent.getContext());
            View view = mLayoutInflater.inflate(R.layout.item_country_survey_child, parent, false);
            return new ViewHolder(view);
        }
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.txt_message.setText(list.get(position).getMessage());
            holder.txt_title.setText(list.get(position).getTitle());
        }
        @Override
        public int getItemCount() {
            return list.size();
        }
        class ViewHolder extends RecyclerView.ViewHolder {
            TextView txt_message;
            TextView txt_title;
            ViewHolder(View view) {
                super(view);
                txt_message = view.findViewById(R.id.txt_message);
                txt_title = view.findViewById(R.id.txt_title);
            }
        }
    }


    /**
     * May be left unset or set to null; the type 13 click handler then skips the year refresh.
     */
    public void setCunZhiInterface(CunZhiInterface cunZhiInterface) {
        this.cunZhiInterface = cunZhiInterface;
    }

    /**
     * Callback from the type 13 year strip, receiving the text of the tapped year label.
     */
    public interface CunZhiInterface {
        /**
         * 刷新年份数据
         *
         * @param year
         */
        void update(String year);
    }

    private void fillItem28(BaseViewHolder helper, homeProEntity item) {
        // Binds an expandable list whose data is the static
        // CountryAppearanceFragment.arrayListHome, so every type 28 row shows the same shared list
        // and changes to it appear on the next bind.
        final ExpandableListView expend_list = helper.getView(R.id.expend_list);
        expend_list.setAdapter(new MyExtendableListViewAdapter(CountryAppearanceFragment.arrayListHome));
        expend_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning false leaves group clicks to the default expand and collapse handling.
                return false;
            }
        });
        expend_list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Returning true marks child clicks as consumed, with no further action here.
                return true;
            }
        });
        expend_list.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                //只保留当前展开的组，其余收起
                int j = CountryAppearanceFragment.arrayListHome.size();
                for (int i = 0; i < j; i++) {
                    if (i == groupPosition) continue;
                    expend_list.collapseGroup(i);
                }
            }
        });
    }
}
