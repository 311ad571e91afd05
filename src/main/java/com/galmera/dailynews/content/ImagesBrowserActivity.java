/*
 * Shows the images of one news item in a swipeable ViewPager of zoomable PhotoView pages. Around
 * the pager are a top bar, a page counter and a bottom bar with author, follow, comment, collect
 * and share actions. onCreate reads a serialized Rows from the intent and fills the bars. onResume
 * then asks the server for the image list by the row id; the reply replaces imageUrls, resets
 * initialedPositions and makes the adapter rebuild its pages. Each page's Glide callbacks mark
 * that position as loaded and hide the rotating loader when the page is current, so onPageSelected
 * can decide whether to show it.
 */
package com.galmera.dailynews.content;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.UiModeManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.GlideUtil;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.TDevice;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.BaseUtils.UriUtil;
import com.ellalin.http.ResponsJsonObjectData;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.ellalin.widget.dialog.BottomDialog;
import com.umeng.socialize.UMShareAPI;
import com.galmera.dailynews.R;
import com.galmera.dailynews.content.entity.ImagesBean;
import com.galmera.dailynews.dialog.ShareDialog;
import com.galmera.dailynews.interfaces.HttpResponeInterface;
import com.galmera.dailynews.listener.CustomShareListener;
import com.galmera.dailynews.presenter.CommonPresenter;
import com.galmera.dailynews.ui.ydmain.BizEntity.NewComents;
import com.galmera.dailynews.ui.ydmain.BizNewEntity.Rows;
import com.galmera.dailynews.ui.ydmain.NewDetailMultiItemEntity;
import com.galmera.dailynews.util.FileUtils;
import com.galmera.dailynews.util.ReportActionUtils;
import com.galmera.dailynews.util.StringUtils;
import com.galmera.dailynews.view.MarqueeTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImagesBrowserActivity extends BasicActivity implements View.OnClickListener {
    private ViewPager mPager;
    private TextView photoOrderTv;
    PagerAdapter pagerAdapter;
    /**
     * Backing list for the adapter; loadData clears and refills this same object, so the adapter
     * never needs a new reference.
     */
    private ArrayList<ImagesBean> imageUrls = new ArrayList();
    /**
     * Index of the visible page; -1 until onCreate sets it, then updated in onPageSelected and
     * compared in the Glide callbacks to decide whether the loader belongs to the page on screen.
     */
    private int curPosition = -1;
    /**
     * Built lazily by showLoadingAnimation and reused for every later loading state;
     * releaseResource cancels it.
     */
    private ObjectAnimator objectAnimator;
    private ImageView centerIv;
    /**
     * One slot per image: slot i holds i once page i's image is ready and -1 otherwise, so the
     * test initialedPositions[i] == i means "loaded". Stays null until the first server reply
     * arrives.
     */
    private int[] initialedPositions = null;

    /**
     * The page the pager last reported as primary through setPrimaryItem; savePhotoToLocal reads
     * its bitmap from here.
     */
    private View curPage;

    /**
     * Marks a position as loaded by storing its own index, the value onPageSelected and loadData
     * compare against.
     */
    private void occupyOnePosition(int position) {
        initialedPositions[position] = position;
    }

    /**
     * -1 never equals a valid index, so a released slot reads as not loaded.
     */
    private void releaseOnePosition(int position) {
        initialedPositions[position] = -1;
    }

    /**
     * Needed after each new array is allocated: a fresh int array is all zeros, and slot 0 holding
     * 0 would otherwise read as page 0 already loaded.
     */
    private void initInitialedPositions() {
        for (int i = 0; i < initialedPositions.length; i++) {
            initialedPositions[i] = -1;
        }
    }

    /**
     * Takes the bitmap already shown by the current PhotoView instead of downloading it again, so
     * it only works once Glide has put a BitmapDrawable into the page; each missing step returns
     * without a message.
     */
    private void savePhotoToLocal() {
        PhotoView photoView = (PhotoView) curPage;
        if (photoView == null) return;
        BitmapDrawable drawable = (BitmapDrawable) photoView.getDrawable();
        if (drawable == null) return;
        Bitmap bitmap = drawable.getBitmap();
        if (bitmap == null) return;
        Toast.makeText(this, "保存中...", Toast.LENGTH_SHORT).show();
        FileUtils.savePhoto(this, bitmap, new FileUtils.SaveResultCallback() {
            @Override
            public void onSavedSuccess() {
                // The result toasts are posted with runOnUiThread, so they appear on the main
                // thread whichever thread FileUtils calls back on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ImagesBrowserActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onSavedFailed() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ImagesBrowserActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the loader animation before the views go away; curPage and mPager are then cleared
        // so the activity no longer holds page views.
        releaseResource();
        curPage = null;
        if (mPager != null) {
            mPager.removeAllViews();
            mPager = null;
        }
        super.onDestroy();
    }

    /**
     * Yields -1, which onCreate reads as "no position chosen".
     */
    private int returnClickedPosition() {
        return -1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is set, hence this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        setContentView(R.layout.activity_images_detail_browser);
        int defaultPosition = 0;
        toolbar = findViewById(R.id.toolbar);
        toolbar.setOnClickListener(this);
        bottom_layout = findViewById(R.id.bottom_layout);
        commonPresenter = new CommonPresenter();
        image_left = findViewById(R.id.image_left);
        image_left.setOnClickListener(this);
        image_portrait = findViewById(R.id.image_portrait);
        text_source = findViewById(R.id.text_source);
        text_fans_volume = findViewById(R.id.text_fans_volume);
        btn_follow = findViewById(R.id.btn_follow);
        btn_follow.setClickable(true);
        btn_follow.setOnClickListener(this);
        image_right = findViewById(R.id.image_right);
        image_right.setOnClickListener(this);
        textview_comment_desc = findViewById(R.id.textview_comment_desc);
        layout_comment = findViewById(R.id.layout_comment);
        layout_comment.setOnClickListener(this);
        image_share = findViewById(R.id.image_share);
        image_share.setOnClickListener(this);
        image_collect = findViewById(R.id.image_collect);
        image_collect.setOnClickListener(this);
        image_comment = findViewById(R.id.image_comment);
        image_comment.setOnClickListener(this);
        text_comment_volume = findViewById(R.id.text_comment_volume);
        text_comment_volume.setOnClickListener(this);
        fl_root = findViewById(R.id.fl_root);
        // The intent must carry a Rows under the key "row". It is used right away with no null
        // check, and the rest of the activity reads from it.
        row = (Rows) getIntent().getSerializableExtra("row");
        if (!TextUtils.isEmpty(row.getCreateUserPhoto())) {
            GlideUtil.with(UriUtil.checkUri(row.getCreateUserPhoto()), image_portrait);
            image_portrait.setVisibility(View.VISIBLE);
        }
        text_source.setText(row.getCreateUser());
        // Follower count followed by the suffix, e.g. 120 becomes "120粉丝".
        text_fans_volume.setText(row.getFollowNumber() + "粉丝");
        // Only a value of exactly 1 counts as followed; any other value draws the unfollowed
        // style.
        if (row.getFollowedByMe() == 1) {
            setFollowView(true);
        } else {
            setFollowView(false);
        }
        // 0 means not collected; any other value selects the collect icon.
        if (row.getIsCollection() == 0) {
            image_collect.setSelected(false);
        } else {
            image_collect.setSelected(true);
        }
        if (row.getContentBehavior() != null) {
            text_comment_volume.setText(row.getContentBehavior().getCommentCount() + "");
            text_comment_volume.setVisibility(View.VISIBLE);
        }

        // Builds the comment sheet now so showBottomDialog can show it directly.
        initDialog();
        String createById = row.getCreateById();
        String createUser = row.getCreateUser();
        String photo = row.getCreateUserPhoto();
        // Falls back to the data source icon when the author has no photo.
        if (TextUtils.isEmpty(photo)) {
            photo = row.getDataSourceIcon();
        }
        // Without an author id or name there is nobody to follow, so the button is hidden and the
        // portrait is loaded from the fallback photo. When the author is the logged-in user, the
        // button is hidden as well.
        if (TextUtils.isEmpty(createById) || TextUtils.isEmpty(createUser)) {
            btn_follow.setVisibility(View.INVISIBLE);
            image_portrait.setVisibility(View.VISIBLE);
            Glide.with(image_portrait.getContext()).load(UriUtil.checkUri(photo)).into(image_portrait);
        } else {
            image_portrait.setVisibility(View.VISIBLE);
            if (createById.equals(LoginKeyUtil.getBizUserId())) {
                btn_follow.setVisibility(View.INVISIBLE);
            } else {
                btn_follow.setVisibility(View.VISIBLE);
            }
        }
        photoOrderTv = (TextView) findViewById(R.id.photoOrderTv);
        centerIv = (ImageView) findViewById(R.id.centerIv);
        mPager = (ViewPager) findViewById(R.id.pager);
        // 15dp gap between pages converted to pixels with the screen density; e.g. density 3 gives
        // 45 px.
        mPager.setPageMargin((int) (getResources().getDisplayMetrics().density * 15));

        // Pages are built on demand from imageUrls and are not cached, so every rebuild starts a
        // fresh Glide load for each page created.
        pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return imageUrls.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                // An empty entry yields null instead of a page.
                if (imageUrls.get(position) == null || "".equals(imageUrls.get(position))) {
                    return null;
                }
                PhotoView img = new PhotoView(ImagesBrowserActivity.this);
                img.enable();
                /*Fit Center 按照长宽比例显示到能完全显示图片到ImageView中或自适应容器大小
                 ***Center Crop长宽比例显示图片并随意裁剪居imageView中心，按照view的大小，填充控件
                 **Fit Xy 会把图片不按照比例扩大显示到imageView中
                 Center 按真实尺寸显示图片，若图片长或高超出控件 截取显示
                 */
                img.setScaleType(ImageView.ScaleType.FIT_CENTER);

                // Both listener methods return false, so Glide still applies the result, image or
                // error, to the PhotoView itself.
                Glide.with(ImagesBrowserActivity.this)
                        .load(imageUrls.get(position).getTitleFilePath())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // Only the visible page may hide the shared loader, so a neighbour
                                // failing off screen leaves it as it is. showErrorLoading still
                                // runs for any page and puts the error image in the shared centre
                                // view.
                                if (position == curPosition) {
                                    hideLoadingAnimation();
                                }
                                showErrorLoading();
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // Records the load before the visibility check, so a page
                                // preloaded off screen is already marked when the user swipes to
                                // it and onPageSelected skips the loader.
                                occupyOnePosition(position);
                                if (position == curPosition) {
                                    hideLoadingAnimation();
                                }
                                return false;
                            }
                        })
                        .into(img);
                // The view is added to the container before being returned, because
                // isViewFromObject matches the returned object to the child view by identity.
                container.addView(img);
                // Flips isShowUi and shows or hides the top bar, counter and bottom bar together;
                // onClick holds the same logic for fl_root and pager.
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isShowUi = !isShowUi;
                        if (isShowUi) {
                            toolbar.setVisibility(View.VISIBLE);
                            photoOrderTv.setVisibility(View.VISIBLE);
                            bottom_layout.setVisibility(View.VISIBLE);
                        } else {
                            toolbar.setVisibility(View.INVISIBLE);
                            photoOrderTv.setVisibility(View.INVISIBLE);
                            bottom_layout.setVisibility(View.INVISIBLE);
                        }
                    }
                });
                return img;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The bound check covers positions left over from a longer earlier list after
                // loadData resized initialedPositions; the view is removed either way.
                if (position < initialedPositions.length) {
                    releaseOnePosition(position);
                }
                container.removeView((View) object);
            }

            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                // ViewPager calls this for the page in front, so curPage follows the visible page
                // as the user swipes.
                curPage = (View) object;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                // Pages are their own keys, matching instantiateItem returning the view itself.
                return view == o;
            }

            // POSITION_NONE makes notifyDataSetChanged in loadData destroy and re-instantiate
            // every page rather than keep any of them.
            @Override
            public int getItemPosition(Object object) {
                // Pages are rebuilt on every reload so that each image reports ready again.
                return POSITION_NONE;
            }
        };
        mPager.setAdapter(pagerAdapter);

        // returnClickedPosition gives -1 here, so curPosition becomes defaultPosition, 0, and the
        // pager opens on the first image.
        curPosition = returnClickedPosition() != -1 ? returnClickedPosition() : defaultPosition;
        mPager.setCurrentItem(curPosition);
        // The tag mirrors the current index and is kept in step in onPageSelected.
        mPager.setTag(curPosition);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // Shows the loader only when the selected page has not reported ready. For
                // example, swiping to page 2 before its load finishes finds slot 2 at -1, so the
                // loader spins until onResourceReady for position 2 hides it.
                if (initialedPositions[position] != position) {
                    showLoadingAnimation();
                } else {
                    hideLoadingAnimation();
                }
                // Updated so later Glide callbacks can tell which page is visible.
                curPosition = position;
                // The counter is one-based: position 2 of 5 images shows "3/5", then two spaces
                // and that image's title.
                photoOrderTv.setText((position + 1) + "/" + imageUrls.size()
                        + "  " + imageUrls.get(position).getTitle());
                mPager.setTag(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        fl_root.setOnClickListener(this);
    }

    /**
     * True while the bars are shown; flipped by taps on a page, fl_root or the pager.
     */
    boolean isShowUi = true;
    ImageView image_comment;
    /**
     * Reloads the image list each time the activity comes to the front, which rebuilds all pages
     * and resets load tracking.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }
    public void loadData(){
        // Without an id there is nothing to request, so the method returns and the pager stays
        // empty.
        if(TextUtils.isEmpty(row.getId())){
            return;
        }
        HashMap<String, String> paramsMap = new HashMap();
        paramsMap.put("parentContentId", row.getId());
        ResponsStringData responsStringData = new ResponsStringData() {
            @Override
            public void success(String data) {
                // Reads the array under the "data" key of the reply and turns it into ImagesBean
                // items with Gson. A malformed reply only prints the JSONException and leaves the
                // old list in place.
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    JSONArray distributionsObject = jsonObject.getJSONArray("data");
                    if (distributionsObject != null) {
                        Gson gson = new Gson();
                        ArrayList<ImagesBean> mDatas = gson.fromJson(distributionsObject.toString(),new TypeToken<ArrayList<ImagesBean>>(){}.getType());
                        // Clears and refills the list the adapter reads, then sizes
                        // initialedPositions to match; e.g. 5 images give five slots.
                        imageUrls.clear();
                        imageUrls.addAll(mDatas);
                        initialedPositions = new int[mDatas.size()];

                        // With zero images the method returns here, before the counter or the
                        // adapter is touched.
                        if (initialedPositions.length == 0) {
                            return;
                        }
                        // Fills every slot with -1 so no page counts as loaded yet.
                        initInitialedPositions();

                        // After the reset no slot is loaded, so the loader shows for the current
                        // page until its Glide load reports ready.
                        if (initialedPositions[curPosition] != curPosition) {
                            showLoadingAnimation();
                        }
                        photoOrderTv.setText(1 + "/" + imageUrls.size()
                                + "  " + imageUrls.get(0).getTitle());
                        // Together with getItemPosition returning POSITION_NONE, this drops every
                        // existing page and builds new ones from the refilled list.
                        pagerAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // On failure nothing changes; the pager keeps whatever it showed before.
            @Override
            public void failure(String error) {

            }
        };
        httpProxy.setFindImagesList(paramsMap,responsStringData);
    }

    //关注状态
    TextView btn_follow;
    /**
     * Picks text, text colour and background from the follow state and from whether the system UI
     * mode reports night mode. Both modes use the same two backgrounds; only the text colours
     * differ.
     */
    private void setFollowView(boolean isFollowed) {
        UiModeManager um = (UiModeManager) getSystemService(Context.UI_MODE_SERVICE);
        int nightMode = um.getNightMode();
        if (nightMode == UiModeManager.MODE_NIGHT_YES) {
            //夜间
            if (isFollowed) {
                btn_follow.setText("已关注");
                btn_follow.setTextColor(getResources().getColor(R.color.white));
                btn_follow.setBackground(getResources().getDrawable(R.drawable.shape_4_radius_border_white));
            } else {
                btn_follow.setText("关注");
                btn_follow.setTextColor(getResources().getColor(R.color.black));
                btn_follow.setBackground(getResources().getDrawable(R.drawable.shape_4_radius_red));
            }
        } else {
            if (isFollowed) {
                btn_follow.setText("已关注");
                btn_follow.setTextColor(getResources().getColor(R.color.textTitle));
                btn_follow.setBackground(getResources().getDrawable(R.drawable.shape_4_radius_border_white));
            } else {
                btn_follow.setText("关注");
                btn_follow.setTextColor(getResources().getColor(R.color.color_white));
                btn_follow.setBackground(getResources().getDrawable(R.drawable.shape_4_radius_red));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Handles taps from every view that registered this activity as its listener in onCreate.
        switch (v.getId()) {
            case R.id.image_left://返回
                finish();
                break;
            case R.id.btn_follow://关注
                followOper();
                break;
            case R.id.text_comment_volume:
            case R.id.image_comment:
                // Opens the comment list only when the row has behaviour data and at least one
                // comment; with zero comments the tap does nothing.
                if (row.getContentBehavior() != null && row.getContentBehavior().getCommentCount() > 0) {
                    UiNavigateUtil.starCommentActivity(ImagesBrowserActivity.this, row.getId());
                    overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_int_from_left);
                }
                break;
            case R.id.layout_comment:
                showBottomDialog("添加评论");
                break;
            case R.id.image_right:
            case R.id.image_share://分享
                showSharedDlg();
                break;
            case R.id.image_collect://收藏
                // Collecting needs a login; without one the user centre opens and nothing else
                // happens.
                if (!LoginKeyUtil.isLogin()) {
                    ToastUtil.show("亲，请先登录哟~");
                    UiNavigateUtil.startUserCenterActivity(ImagesBrowserActivity.this);
                    return;
                }
                // The request is sent first, then the local flag and icon flip at once without
                // waiting for a reply. Going from 0 to 1 reports "收藏"; going back reports "取消收藏".
                collectNews(row.getId());
                if (row != null) {
                    if (row.getIsCollection() == 0) {
                        row.setIsCollection(1);
                        image_collect.setSelected(true);
                        ReportActionUtils.reportNewDetail(row.getColumnId(), contentType, row.getId(), "收藏");
                    } else {
                        row.setIsCollection(0);
                        image_collect.setSelected(false);
                        ReportActionUtils.reportNewDetail(row.getColumnId(), contentType, row.getId(), "取消收藏");
                    }
                }
                break;
            case R.id.fl_root:
            case R.id.pager:
                // Same bar toggle as the per-page click listener in the adapter.
                isShowUi = !isShowUi;
                if (isShowUi) {
                    toolbar.setVisibility(View.VISIBLE);
                    photoOrderTv.setVisibility(View.VISIBLE);
                    bottom_layout.setVisibility(View.VISIBLE);
                } else {
                    toolbar.setVisibility(View.INVISIBLE);
                    photoOrderTv.setVisibility(View.INVISIBLE);
                    bottom_layout.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.saveTv://保存到本地
                savePhotoToLocal();
                break;
        }
    }

    /**
     * Views and state filled in onCreate; row is the news item the whole screen is built from.
     */
    ConstraintLayout toolbar;
    ConstraintLayout bottom_layout;
    FrameLayout fl_root;
    ImageView image_right;
    LinearLayout layout_comment;
    TextView text_comment_volume;
    ImageView image_share;
    ImageView image_collect;
    MarqueeTextView textview_comment_desc;
    Rows row;
    private CommonPresenter commonPresenter;
    /**
     * Passed as the content type to every report call from this screen.
     */
    private String contentType = "图集";

    private void collectNews(String newsId) {
        commonPresenter.collectNews(newsId);
    }
    ImageView image_left;
    CircleImageView image_portrait;
    TextView text_source;
    TextView text_fans_volume;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI so the Umeng share SDK receives them.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The animator is built once, turning a full 360 degrees every 2000 ms and repeating forever.
     * setAutoCancel exists only from API 18, hence the version check. Calling start again restarts
     * the same animator.
     */
    private void showLoadingAnimation() {
        centerIv.setVisibility(View.VISIBLE);
        centerIv.setImageResource(R.mipmap.loading);
        if (objectAnimator == null) {
            objectAnimator = ObjectAnimator.ofFloat(centerIv, "rotation", 0, 360).setDuration(2000);
            objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
            if (Build.VERSION.SDK_INT >= 18) {
                objectAnimator.setAutoCancel(true);
            }
        }
        objectAnimator.start();
    }

    /**
     * Stops the rotation first, then hides the centre view.
     */
    private void hideLoadingAnimation() {
        releaseResource();
        centerIv.setVisibility(View.GONE);
    }

    /**
     * Cancels the rotation and swaps the loader image for the error image; the centre view stays
     * visible.
     */
    private void showErrorLoading() {
        centerIv.setVisibility(View.VISIBLE);
        releaseResource();
        centerIv.setImageResource(R.mipmap.load_error);
    }

    /**
     * Cancels both the property animator and any view animation on centerIv, and can be called
     * whether or not the loader was ever started.
     */
    private void releaseResource() {
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
        if (centerIv.getAnimation() != null) {
            centerIv.getAnimation().cancel();
        }
    }
    ShareDialog shareDialog;
    private void showSharedDlg() {
        // With no row there is nothing to share.
        if (row == null) {
            return;
        }
        if (row != null) {
            // The summary is the row content turned from HTML into text, stripped of whitespace
            // and cut to 50 characters; e.g. a 120-character text keeps its first 50. Empty
            // content gives an empty summary.
            String abs = row.getContent();
            if (TextUtils.isEmpty(abs)) {
                abs = "";
            } else {
                abs = StringUtils.Html2Text(abs);
                // The pattern also matches any whitespace run, so replaceAll removes every space,
                // tab and line break.
                Pattern p = Pattern.compile("\\s*|\t|\r|\n");
                Matcher m = p.matcher(abs);
                abs = m.replaceAll("");
                if (abs.length() > 50) {
                    abs = abs.substring(0, 50);
                }
            }
            // The share link carries the column id and content id, with isShare set to "1".
            String shareUrl = String.format(
                    "http://share.example/gl_html/hotnews/code/index.html?clumnId=%s&contentId=%s&isShare=%s",
                    row.getColumnId(), row.getId(), "1", LoginKeyUtil.getBizUserId());
            // The row's title file path is passed as the share image.
            initSharedDlg(row.getId(), "1", row.getTitle(), abs, row.getTitleFilePath() , shareUrl);
        }
    }

    /**
     * Both overloads create the share listener only on first use and reuse one ShareDialog,
     * refreshing its data before each show. This variant passes no image.
     */
    @Override
    protected void initSharedDlg(String newsId, String type, String share_title, String share_content,
                                 String share_url) {
        if (null == mShareListener) {
            mShareListener = new CustomShareListener(newsId, type, share_url);
        }
        if(shareDialog==null){
            shareDialog = new ShareDialog(this);
        }
        shareDialog.setShareData(share_title, share_content, share_url, mShareListener);
        shareDialog.show();
    }

    /**
     * Variant with an image URL, used by showSharedDlg.
     */
    @Override
    protected void initSharedDlg(String newsId, String type, String share_title, String share_content,
                                 String share_imgUrl,String share_url) {
        if (null == mShareListener) {
            mShareListener = new CustomShareListener(newsId, type, share_url);
        }
        if(shareDialog==null){
            shareDialog = new ShareDialog(this);
        }
        shareDialog.setShareData(share_title, share_content, share_url, share_imgUrl, mShareListener);
        shareDialog.show();
    }

    private BottomDialog bottomDialog;
    private View bottom_bar_editable_ex;
    private EditText bottom_bar_edit_text;
    private TextView btn_release;
    /**
     * Relies on initDialog having run, which onCreate does. Each opening clears the text. Any hint
     * other than "添加评论" replaces the field's hint with that text plus a space. The keyboard is
     * raised 50 ms later, once the dialog has started showing.
     */
    public void showBottomDialog(String hit) {
        bottomDialog.show();
        //清空数据
        bottom_bar_edit_text.setText("");
        if (!"添加评论".equals(hit)) {
            bottom_bar_edit_text.setHint(hit + " ");
        }
        bottom_bar_editable_ex.postDelayed(new Runnable() {
            @Override
            public void run() {
                TDevice.showSoftKeyboard(bottom_bar_edit_text);
            }
        }, 50);
    }

    /**
     * Inflates the comment bar only once. The send button runs checkComment, and dismissing the
     * sheet closes the keyboard.
     */
    private void initDialog() {
        if (bottomDialog == null) {
            bottom_bar_editable_ex = LayoutInflater.from(this).inflate(R.layout.layout_content_bottom_editable, null, false);
            bottomDialog = new BottomDialog(this, true);
            bottomDialog.setContentView(bottom_bar_editable_ex);
            bottom_bar_edit_text = bottom_bar_editable_ex.findViewById(R.id.edit_text);
            btn_release = bottom_bar_editable_ex.findViewById(R.id.btn_release);
            btn_release.setOnClickListener(new  View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkComment();
                }
            });
            bottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    TDevice.closeKeyboard(bottom_bar_edit_text);
                }
            });
        }
    }

    /**
     * Checks run in order: logged in, then a user name that is neither empty nor the text "null",
     * then non-empty comment text. Each failure shows a toast; the first two also open the login
     * or profile screen.
     */
    private void checkComment() {
        if (!LoginKeyUtil.isLogin()) {
            ToastUtil.show("亲，请先登录哟~");
            UiNavigateUtil.startUserCenterActivity(ImagesBrowserActivity.this);
            return;
        }
        if (TextUtils.isEmpty(LoginKeyUtil.getUserName()) || "null".equals(LoginKeyUtil.getUserName())) {
            ToastUtil.show("亲，请先设置您的用户名哟~");
            UiNavigateUtil.startProfileActivity(this);
        } else {
            if (bottom_bar_edit_text != null) {
                String comment = bottom_bar_edit_text.getText().toString();
                if (TextUtils.isEmpty(comment)) {
                    ToastUtil.show("评论点什么呢？");
                    return;
                }
                NewComents.Rows coment = new NewComents.Rows();
                coment.setUserName(LoginKeyUtil.getBizUserName());
                coment.setUserPortrait(LoginKeyUtil.getUserPhoto());
                coment.setUserId(LoginKeyUtil.getBizUserId());
                coment.setCommentContent(comment);

                // Shows the stored count plus one right away, before the server answers; e.g. 7
                // becomes 8.
                if (row.getContentBehavior() != null) {
                    text_comment_volume.setText((row.getContentBehavior().getCommentCount() + 1) + "");
                    text_comment_volume.setVisibility(View.VISIBLE);
                }
                // On success the sheet closes and the comment list opens. The report call below
                // runs as soon as the request is sent, not after it succeeds.
                commonPresenter.sendComment(row.getId(), comment, new HttpResponeInterface() {
                    @Override
                    public void success() {
                        dismissBottomDialog();
                        UiNavigateUtil.starCommentActivity(ImagesBrowserActivity.this, row.getId());
                        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_int_from_left);
                    }
                });
                ReportActionUtils.reportNewDetail(row.getColumnId(), contentType, row.getId(), "评论", comment);
            }
        }
    }

    /**
     * Filled by loadComments; page 1 replaces the list and later pages append to it.
     */
    private List<NewDetailMultiItemEntity> commnets = new ArrayList<>();

    private void loadComments(String contentId) {
        ResponsJsonObjectData<NewComents> callBack = new ResponsJsonObjectData<NewComents>() {
            @Override
            public void success(NewComents data) {
                // Only status 200 is handled. A total of 0 leaves the count text unchanged and
                // shows the first-comment prompt. Totals from 1 to 29 and from 30 up each get
                // their own description; e.g. 12 comments shows "12" and the first of those two
                // texts.
                if (data.getStatus() == 200) {
                    int commentTotal = data.getData().getRecords();
                    if (commentTotal != 0) {
                        text_comment_volume.setText(commentTotal + "");
                        text_comment_volume.setVisibility(View.VISIBLE);
                        if (commentTotal < 30) {
                            textview_comment_desc.setText("一大波评论已到，你的评论在哪里？");
                        } else {
                            textview_comment_desc.setText("评论太热闹，有很多评论可供你怼了");
                        }
                    } else {
                        textview_comment_desc.setText("你抢到了沙发，快来发表你的观点");
                    }
                    if (data.getData().getPage() == 1) {
                        commnets.clear();
                        commnets.addAll(data.getData().getRows());
                    } else {
                        commnets.addAll(data.getData().getRows());
                    }
                }
            }

            @Override
            public void failure(String error) {
            }
        };
        httpProxy.httpGetNewsComments(contentId, callBack);
    }

    //关注
    private void followOper() {
        // The button's look flips immediately while the request runs. The row's flag changes only
        // in the success callback, to 2 after unfollowing and 1 after following, so a second tap
        // before the reply still sees the old flag.
        if (row != null) {
            if (row.getFollowedByMe() == 1) {//取消关注
                commonPresenter.unFollowMe(row.getCreateById(), row.getCreateUser(), new HttpResponeInterface() {
                    @Override
                    public void success() {
                        row.setFollowedByMe(2);
                    }
                });
                setFollowView(false);
            } else {
                commonPresenter.followMe(row.getCreateById(), row.getCreateUser(), new HttpResponeInterface() {
                    @Override
                    public void success() {
                        row.setFollowedByMe(1);
                    }
                });
                setFollowView(true);
            }
        }
    }

    public void dismissBottomDialog() {
        // Closes the keyboard before dismissing; the dismiss listener from initDialog closes it
        // again.
        TDevice.closeKeyboard(bottom_bar_edit_text);
        bottomDialog.dismiss();
    }
}
