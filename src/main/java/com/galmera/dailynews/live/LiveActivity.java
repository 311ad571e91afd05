/*
 * Shows one live broadcast: onCreate reads the live id from the launching intent, builds the
 * player, comment list, like animation, bottom bar and comment dialog, then requests the live
 * detail and its comments through one HttpProxy. The detail callback fills the title and source
 * and starts the m3u8 (HLS) stream when a URL is present, while the comments callback refills the
 * commnets list that backs the adapter. Posting goes from the dialog through checkComment's login,
 * username and text checks, then an immediate local insert at the top of the list, then
 * sendComment, whose success reloads the list from the server. The init methods have to run before
 * the loads because the callbacks write into views those methods look up.
 */
package com.galmera.dailynews.live;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.transition.Transition;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.Logger;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.TDevice;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsJsonObjectData;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.ellalin.widget.dialog.BottomDialog;
import com.ellalin.widget.like.BitmapProvider;
import com.ellalin.widget.like.SuperLikeLayout;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.galmera.dailynews.R;
import com.galmera.dailynews.content.NewsDetailAdapter;
import com.galmera.dailynews.live.entity.Live;
import com.galmera.dailynews.ui.ydmain.BizEntity.LiveDetail;
import com.galmera.dailynews.ui.ydmain.BizEntity.NewComents;
import com.galmera.dailynews.ui.ydmain.NewDetailMultiItemEntity;

import derson.com.multipletheme.colorUi.util.ColorUiUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveActivity extends BasicActivity {

    public final static String IMG_TRANSITION = "IMG_TRANSITION";
    public final static String TRANSITION = "TRANSITION";
    private String TAG = "NewsPlayerActivity";

    private StandardGSYVideoPlayer video_player;
    private OrientationUtils orientationUtils;

    private boolean isTransition;
    private Transition transition;

    private TextView follow_tv, pj;

    /**
     * Live id from the "ID" extra; live requests send it as coreLiveId, while collecting and
     * comment votes send it as coreContentId.
     */
    private String newId;

    private HttpProxy httpProxy;
    private RecyclerView recycler_view;
    private ImageView image_portrait, image_collect;
    private TextView btn_follow, text_source, text_comment_volume, text_fans_volume, live_title;
    private View layout_comment;
    /**
     * Backing list handed to NewsDetailAdapter; the code only ever changes it in place (clear,
     * addAll, add at 0) and then notifies the adapter, which relies on the adapter still holding
     * this same list object.
     */
    private List<NewDetailMultiItemEntity> commnets;
    private NewsDetailAdapter adapter;
    private ImageView zan;
    private BottomDialog bottomDialog;
    private ViewPager view_pager;
    private TabLayout tab_layout;
    private View like_like;
    private View like_unlike;

    /**
     * Last detail delivered by loadDetail; null until that callback has run.
     */
    private Live live;
    private SuperLikeLayout super_like_layout_comment;
    private BitmapProvider.Provider superLikeProvider;

    private View bottom_bar_editable_ex;
    private EditText bottom_bar_edit_text;
    private TextView btn_release;

    /**
     * Builds the comment dialog at most once; the null check keeps a second call from inflating
     * another layout and replacing the listeners. The dialog's views are kept in fields so that
     * showBottomDialog, checkComment and dismissBottomDialog can reach them.
     */
    private void initDialog() {
        if (null == bottomDialog) {
            bottom_bar_editable_ex=LayoutInflater.from(this).inflate(R.layout.layout_content_bottom_editable,null,false);
            bottomDialog = new BottomDialog(this, true);
            bottomDialog.setContentView(bottom_bar_editable_ex);
            bottom_bar_edit_text = (EditText) bottom_bar_editable_ex.findViewById(R.id.edit_text);
            btn_release = (TextView) bottom_bar_editable_ex.findViewById(R.id.btn_release);
            btn_release.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    checkComment();
                }
            });

            // Runs on every kind of dismissal, including back and outside taps, so the soft
            // keyboard never outlives the dialog.
            bottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override public void onDismiss(DialogInterface dialog) {
                    TDevice.closeKeyboard(bottom_bar_edit_text);
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_player);
        // Read once; every later request builds its map from this value, so a missing extra puts
        // null into each map.
        newId = getIntent().getStringExtra("ID");
        httpProxy = new HttpProxy();

        live_title = (TextView) findViewById(R.id.live_title);
        like_like = findViewById(R.id.like_like);
        super_like_layout_comment = (SuperLikeLayout) findViewById(R.id.super_like_layout_comment);

        // initLike needs super_like_layout_comment and initFansTitle needs like_like, both looked
        // up just above, so these lookups must stay ahead of the init calls.
        initLike();
        initVideoPlayer();
        initCommentUI();
        initFansTitle();
        initBottom();
        initDialog();

        // Both requests carry the same id; their replies may arrive in either order because each
        // callback writes to different views.
        loadDetail(newId);
        loadComments(newId);
    }

    /**
     * Sets up the burst animation with nine emoji frames, ten digit images ordered 0 to 9 for the
     * counter and three level images; anaimateZan later launches the layout that holds the built
     * provider.
     */
    private void initLike() {
        BitmapProvider.Builder builder = new BitmapProvider.Builder(this);
        builder.setDrawableArray(new int[] {
                R.mipmap.emoji_1, R.mipmap.emoji_2, R.mipmap.emoji_3, R.mipmap.emoji_4,
                R.mipmap.emoji_5, R.mipmap.emoji_6, R.mipmap.emoji_7, R.mipmap.emoji_8, R.mipmap.emoji_9
        });
        builder.setNumberDrawableArray(
                new int[] {
                        R.mipmap.multi_digg_num_0, R.mipmap.multi_digg_num_1, R.mipmap.multi_digg_num_2, R.mipmap.multi_digg_num_3,
                        R.mipmap.multi_digg_num_4, R.mipmap.multi_digg_num_5, R.mipmap.multi_digg_num_6, R.mipmap.multi_digg_num_7,
                        R.mipmap.multi_digg_num_8, R.mipmap.multi_digg_num_9
                }
        );
        builder.setLevelDrawableArray(
                new int[]{
                        R.mipmap.multi_digg_word_level_1, R.mipmap.multi_digg_word_level_2, R.mipmap.multi_digg_word_level_3
                }
        );
        superLikeProvider = builder.build();
        super_like_layout_comment.setProvider(superLikeProvider);
    }

    private void initBottom() {
        layout_comment = findViewById(R.id.layout_comment);
        text_comment_volume = (TextView) findViewById(R.id.text_comment_volume);
        image_collect = (ImageView) findViewById(R.id.image_collect);

        // The icon is marked selected at once, without waiting for the request, and the callbacks
        // ignore the outcome; every tap sends the request again.
        image_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectNews(newId);
                image_collect.setSelected(true);
            }
        });

        layout_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This exact text is the value showBottomDialog treats as "keep the current hint".
                showBottomDialog("添加评论");
            }
        });
    }

    /**
     * Any other text becomes the hint with a trailing space, so "Reply" shows as "Reply ". A hint
     * set by an earlier call stays when the default text is passed later. The keyboard request is
     * posted 50 ms later on the dialog's root view, after show() has run.
     */
    public void showBottomDialog(String s) {
        bottomDialog.show();
        if (!"添加评论".equals(s)) {
            bottom_bar_edit_text.setHint(s+" ");
        }
        bottom_bar_editable_ex.postDelayed(new Runnable() {
            @Override public void run() {
                TDevice.showSoftKeyboard(bottom_bar_edit_text);
            }
        }, 50);
    }

    public void dismissBottomDialog() {
        TDevice.closeKeyboard(bottom_bar_edit_text);
        bottomDialog.dismiss();
    }

    /**
     * Sends only coreContentId; neither callback does anything, so nothing on screen changes
     * whatever the reply.
     */
    private void collectNews(String newsId) {
        HashMap<String,String> map=new HashMap<>();
        map.put("coreContentId",newsId);
        ResponsStringData callback=new ResponsStringData() {
            @Override
            public void success(String data) {

            }

            @Override
            public void failure(String errorMessage) {

            }
        };
        httpProxy.collectNews(map,callback);
    }

    /**
     * Posts the comment under coreLiveId. On any successful reply, even one whose status is not
     * 200 or whose body is not JSON, it reloads the comments and closes the dialog. On failure it
     * closes the dialog without a reload, so the row inserted by checkComment stays until the next
     * load.
     */
    private void sendComment(String commentContent) {
        HashMap<String,String> map=new HashMap<>();
        map.put("coreLiveId",newId);
        map.put("comment",commentContent);
        ResponsStringData stringData=new ResponsStringData() {
            @Override
            public void success(String data) {
                try {
                    JSONObject object=new JSONObject(data);
                    // A body of {"status":200} gives the success toast; a missing status reads as
                    // 0 through optInt and goes to the branch that toasts the server's message.
                    if(200==object.optInt("status")){
                        ToastUtil.show("评论成功");
                    }else{
                        ToastUtil.show(object.optString("message"));
                    }
                } catch (JSONException e) {
                }
                // The reload swaps the row inserted locally by checkComment for the server's copy.
                loadComments(newId);
                dismissBottomDialog();
            }

            @Override
            public void failure(String errorMessage) {
                dismissBottomDialog();
                ToastUtil.show("网络不给例!");
            }
        };
        httpProxy.sendCommentForLive(map,stringData);
    }

    private void initCommentUI() {
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        commnets = new ArrayList<>();
        adapter = new NewsDetailAdapter(commnets);
        recycler_view.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on the like_click child count. The flag flips on the device before the
                // request: 1 becomes 0 and any other value becomes 1.
                if(view.getId()==R.id.like_click){
                    Object item=adapter.getItem(position);
                    if(item instanceof NewComents.Rows){
                        NewComents.Rows rows= (NewComents.Rows) item;
                        rows.setLike(rows.getLike()==1?0:1);
                        int type=rows.getLike();
                        zanAndcai(1,rows.getId());
                        // The data position is shifted by the header count because
                        // notifyItemChanged takes adapter positions, and those include header
                        // views.
                        adapter.notifyItemChanged(position+adapter.getHeaderLayoutCount());
                    }

                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }

    /**
     * Sends a comment vote made of type, the live id under coreContentId and the comment id; the
     * reply is only logged.
     */
    private void zanAndcai(int type,String commentId) {
        String newId=this.newId;
        HashMap<String,String> map=new HashMap<>();
        map.put("type",""+type);
        map.put("coreContentId",newId);
        map.put("coreContentCommentId",commentId);
        ResponsStringData stringData=new ResponsStringData() {
            @Override
            public void success(String data) {
                Logger.i(TAG,data);
            }

            @Override
            public void failure(String errorMessage) {

            }
        };
        httpProxy.zanComment(map,stringData);
    }

    /**
     * Expects the body to be a bare JSON array of comment rows; the TypeToken keeps the generic
     * element type so Gson builds NewComents.Rows objects. An empty body leaves the list and the
     * count unchanged.
     */
    private void loadComments(String liveId) {
        HashMap<String,String> map=new HashMap<>();
        map.put("coreLiveId",liveId);
        ResponsStringData callback=new ResponsStringData() {
            @Override
            public void success(String data) {
                if(!TextUtils.isEmpty(data)){
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<NewComents.Rows>>(){}.getType();
                    List<NewComents.Rows> datas=gson.fromJson(data, type);
                    // the server returns the full list, so replace what is shown
                    commnets.clear();
                    commnets.addAll(datas);
                    // The count is the number of rows received, so 12 rows show "12".
                    text_comment_volume.setText(""+commnets.size());
                    text_comment_volume.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();

                }
            }

            @Override
            public void failure(String errorMessage) {

            }
        };
        httpProxy.loadLiveCommnets(map,callback);
    }

    @Override
    protected void onDestroy() {
        // GSYVideoManager is shared by all players, so this stops the playback started here before
        // the orientation listener and the base class are torn down.
        GSYVideoManager.releaseAllVideos();
        orientationUtils.releaseListener();
        super.onDestroy();
    }

    /**
     * OrientationUtils wraps the player so that the fullscreen button switches rotation through
     * resolveByClick; onBackPressed reads its screen type to leave landscape first.
     */
    private void initVideoPlayer(){
        //外部辅助的旋转，帮助全屏
        video_player = (StandardGSYVideoPlayer) findViewById(R.id.video_player);
        orientationUtils = new OrientationUtils(this, video_player);

        video_player.setIsTouchWiget(true);
        video_player.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                orientationUtils.resolveByClick();
            }
        });

        video_player.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Posting requires a login, then a username that is neither empty nor the literal "null", then
     * non-empty text. Each failed check shows a toast, and the first two also open the screen
     * where the user can fix it. Text made only of spaces is not empty and passes.
     */
    private void checkComment() {
        if(!LoginKeyUtil.isLogin()){
            ToastUtil.show("亲，请先登录哟~");
            UiNavigateUtil.startUserCenterActivity(this);
            return;
        }
        String userName=LoginKeyUtil.getUserName();
        if(TextUtils.isEmpty(userName)||"null".equals(userName)){
            ToastUtil.show("亲，请先设置您的用户名哟~");
            UiNavigateUtil.startProfileActivity(this);
            return;
        }
        if(null==bottom_bar_edit_text){
            return;
        }
        String comment=bottom_bar_edit_text.getText().toString();
        if(TextUtils.isEmpty(comment)){
            ToastUtil.show("评论点什么呢？");
            return;
        }

        // The row is built from the login data and inserted at index 0, so it appears before the
        // server confirms it; sendComment's reload replaces it later.
        NewComents.Rows rows=new NewComents.Rows();
        rows.setUserName(LoginKeyUtil.getUserName());
        rows.setUserId(LoginKeyUtil.getUserID());
        rows.setCommentContent(comment);
        commnets.add(0,rows);
        adapter.notifyDataSetChanged();
        sendComment(comment);
    }

    private void initFansTitle() {
        btn_follow = (TextView) findViewById(R.id.btn_follow);
        // The cast needs the button's background to be a GradientDrawable, or it throws
        // ClassCastException; the fill is then set to the current theme colour resource.
        GradientDrawable gradientDrawable = (GradientDrawable) btn_follow.getBackground();
        gradientDrawable.setColor(getResources().getColor(ColorUiUtil.currThemeColor));
        btn_follow.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
            }
        });

        image_portrait = (ImageView) findViewById(R.id.image_portrait);
        text_source = (TextView) findViewById(R.id.text_source);
        text_fans_volume = (TextView) findViewById(R.id.text_fans_volume);
        zan = (ImageView) findViewById(R.id.zan_img);
        like_unlike = findViewById(R.id.like_unlike);
        like_unlike.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                clickZUnlike(newId,v);
            }
        });

        // Sends the like, swaps the icon and plays the burst from the clicked view, all without
        // waiting for the reply.
        like_like.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                clickZan(newId,v);
                zan.setImageResource(R.mipmap.a_j);
                anaimateZan(like_like);
            }
        });
    }

    /**
     * Uses the same endpoint as unFollowMe; the two differ only in attentType, "1" here and "2"
     * there.
     */
    private void followMe(String mediaId, String mediaName) {
        HashMap<String,String> map=new HashMap<>();
        map.put("attentUserId",mediaId);
        map.put("attentUserName",mediaName);
        map.put("attentType","1");
        ResponsStringData callback=new ResponsStringData() {
            @Override
            public void success(String data) {

            }

            @Override
            public void failure(String errorMessage) {

            }
        };
        httpProxy.followMe(map,callback);
    }

    private void unFollowMe(String mediaId, String mediaName) {
        HashMap<String,String> map=new HashMap<>();
        map.put("attentUserId",mediaId);
        map.put("attentUserName",mediaName);
        map.put("attentType","2");
        ResponsStringData callback=new ResponsStringData() {
            @Override
            public void success(String data) {

            }

            @Override
            public void failure(String errorMessage) {

            }
        };
        httpProxy.followMe(map,callback);
    }

    private void loadDetail(String newId) {
        HashMap<String,String> map=new HashMap<>();
        map.put("id",newId);
        // Stores the detail and sets the title. When the m3u8 URL is non-empty it sets up the
        // player, with GSYVideoPlayer's cache-while-playing flag on, and starts playback; an empty
        // URL leaves the player idle.
        ResponsJsonObjectData callback=new ResponsJsonObjectData<Live>() {
            @Override
            public void success(Live data) {
                live = data;
                live_title.setText(data.getTitle());
                String url = data.getM3u8Url();
                if(!TextUtils.isEmpty(url)){
                    video_player.setUp(url,true,"");
                    video_player.startPlayLogic();
                }

                // The source label is filled only when liveUnitType is not "1", ignoring case; a
                // null type also fills it, because equalsIgnoreCase returns false for null.
                if(!"1".equalsIgnoreCase(live.getLiveUnitType())){
                    text_source.setText(data.getLiveUnit());
                }
            }

            @Override
            public void failure(String errorMessage) {

            }
        };
        httpProxy.loadLiveInfo(map,callback);
    }

    /**
     * 在触发view的位置播放超级点赞效果（包括数字、emoji表情）
     * @param view 触发view
     */
    private void anaimateZan(View view) {
        // The launch point is made relative to the grandparent by adding the parent's offset, and
        // it sits at the view's horizontal centre and top edge. For example, parent x 100, view x
        // 20 and width 40 give x 140.
        View parent = (View) view.getParent();
        Logger.d(TAG, "X === "+(parent.getX() + view.getX())+"==== Y = "+(parent.getY() + view.getY()));
        super_like_layout_comment.launch(
                (int)(parent.getX() + view.getX() + view.getWidth()*0.5f),
                (int)(parent.getY() + view.getY())
        );
    }

    /**
     * Sends type "1" for the live; on success the server's message is toasted, and a body that is
     * not JSON shows nothing.
     */
    private void clickZan(String newId, View clickview) {
        HashMap<String,String> map=new HashMap<>();
        map.put("coreLiveId",newId);
        map.put("type","1");
        ResponsStringData callback=new ResponsStringData() {
            @Override
            public void success(String data) {
                try {
                    JSONObject object=new JSONObject(data);
                    ToastUtil.show(object.optString("message"));
                } catch (JSONException e) {
                }
            }

            @Override
            public void failure(String errorMessage) {

            }
        };
        httpProxy.zanLive(map,callback);
    }

    /**
     * Same endpoint with type "2"; the reply is ignored and nothing on screen changes.
     */
    private void clickZUnlike(String newId, View clickview) {
        HashMap<String,String> map=new HashMap<>();
        map.put("coreLiveId",newId);
        map.put("type","2");
        ResponsStringData callback=new ResponsStringData() {
            @Override
            public void success(String data) {

            }

            @Override
            public void failure(String errorMessage) {

            }
        };
        httpProxy.zanLive(map,callback);
    }

    /**
     * Sets the source label from a LiveDetail and looks up the fans and follow views again.
     */
    private void refreshFansTitle(LiveDetail live) {
        text_source.setText(live.getLiveUnit());
        text_fans_volume = (TextView) findViewById(R.id.text_fans_volume);
        btn_follow = (TextView) findViewById(R.id.btn_follow);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keeps playback in step with the activity, so the player stops while the screen is hidden
        // and resumes in onResume.
        video_player.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        video_player.onVideoResume();
    }

    /**
     * In landscape, back first clicks the fullscreen button, which leaves fullscreen through
     * resolveByClick, and stops there. Otherwise it clears the player callbacks and releases all
     * videos. It then uses the system back only when isTransition is set on API 21 or higher; in
     * every other case it finishes after 500 ms with a fade.
     */
    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (orientationUtils.getScreenType() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            video_player.getFullscreenButton().performClick();
            return;
        }
        //释放所有
        video_player.setVideoAllCallBack(null);
        GSYVideoManager.releaseAllVideos();
        if (isTransition && Build.VERSION.SDK_INT >= 21) {
            super.onBackPressed();
        } else {
            // The Handler is created on the main thread here, so finish and the fade run there
            // after the delay.
            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    finish();
                    overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                }
            }, 500);
        }
    }

}
