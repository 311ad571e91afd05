/*
 * Shows an author's profile page, with name, avatar, verification note, bio, counts, follow state,
 * content tabs and an optional bottom menu. onCreate binds views, reads userId and userName from
 * the launching intent and chooses between the owner's panel and the visitor's panel. It then
 * wires listeners and requests the bottom menu and real-name status; onResume reloads the column
 * tabs and the creator info on every return to the screen. Every server reply arrives through a
 * ResponsStringData callback that writes straight into the views, and the shared fields (userName,
 * photoUrl, identifyInfo, colums, fragments) carry values from one callback to the next.
 */
package com.galmera.dailynews.author;

import android.app.UiModeManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.ListPopupWindow;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.CountUtil;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.TDevice;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.hedan.textdrawablelibrary.TextViewDrawable;
import com.galmera.dailynews.R;
import com.galmera.dailynews.adapter.BizPagerAdapter;
import com.galmera.dailynews.author.entity.MenuEntity;
import com.galmera.dailynews.content.PhotoBrowserActivity;
import com.galmera.dailynews.dialog.ShareDialog;
import com.galmera.dailynews.follow.FollowAndFansActivity;
import com.galmera.dailynews.interfaces.MessageInterface;
import com.galmera.dailynews.listener.CustomShareListener;
import com.galmera.dailynews.message.MsgChatActivity;
import com.galmera.dailynews.poplist.PopListAdapter;
import com.galmera.dailynews.ui.ydmain.BizEntity.Colum;
import com.galmera.dailynews.ui.ydmain.BizListFragment;
import com.galmera.dailynews.util.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 作者主页
 */
public class AuthorHomeActivity extends BasicActivity implements MessageInterface, View.OnClickListener, CountryAllFragment.OnFragmentInteractionListener {
    /**
     * Filled first from the intent extra and replaced later by the nickName in the creator info
     * response.
     */
    private TextView txt_userName;//昵称
    private TextView btn_follow;//关注
    private TextView txt_ttnum;  //头条数
    private TextView txt_gznum; //对关注数
    private TextView txt_fsnum;  //粉丝数
    private TextView txt_hznum;  //获赞数
    private TextView btn_edit;
    private TextView btn_renzheng;
    private TextView btn_msg;
    private TextViewDrawable txt_renzheng;
    private TextViewDrawable txt_jianjie;
    private CircleImageView icon_head;
    private CircleImageView icon_head1;
    private ImageView img_v;
    private LinearLayout ll_other;
    private LinearLayout ll_personl;
    private LinearLayout ll_followme;
    private LinearLayout ll_fans;
    private LinearLayout ll_bottom_menu;
    private LinearLayout ll_menu;
    private TextView gz_bottom;
    private View line1;
    private TextView txt_empty;
    private TabLayout tab_layout;
    private ViewPager view_pager;
    /**
     * Built once over the fragments and colums lists below, so pages change only by editing those
     * lists in place and notifying the adapter.
     */
    private BizPagerAdapter adapter;// 用来绑定布局和数据的适配器  
    /**
     * Cleared and rebuilt by initColoumFragment each time the columns load.
     */
    private ArrayList<BizListFragment> fragments;
    /**
     * Id of the profile being shown. Requests that need it return early when it is empty, and it
     * is compared with the signed-in business user id to decide whether the visitor owns the page.
     */
    private String userId;
    private String userName;
    /**
     * Empty until loadCreater succeeds; the avatar click and the chat button both read it.
     */
    String photoUrl = "";
    /**
     * Single-slot array reused on every avatar click to pass the one image to the photo browser.
     */
    String[] imageUrls = new String[1];
    /**
     * Column list shared with the adapter. loadColumn refills it and puts a synthetic "全部" entry
     * at index 0.
     */
    private ArrayList<Colum> colums;
    private ArrayList<MenuEntity> menuEntity;
    ShareDialog shareDialog;
    /**
     * Reused holder for whichever tab custom view was styled last; it is replaced on every use,
     * not kept per tab.
     */
    ViewHolder holder;  //tablayout
    /**
     * Set by loadCreater and passed into each column fragment, so fragments built before that
     * response arrives get the older value (empty on the first load).
     */
    private String identifyInfo = "";

    /**
     * Order matters: views are bound before the intent is read, and tab_layout is looked up here
     * before initViewEvent attaches a listener to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isSwipe = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_author_home);
        initView();
        Intent intent = getIntent();
        userId = intent.getStringExtra("userId");
        userName = intent.getStringExtra("userName");

        // The server may send the literal text "null" for a missing name, so that value is treated
        // like an absent extra.
        if (userName != null && !userName.equals("null")) {
            txt_userName.setText(userName);
        } else {
            txt_userName.setText("未知");
        }


        //判断是否是本人
        if (userId != null && userId.equals(LoginKeyUtil.getBizUserId())) {
            ll_personl.setVisibility(View.VISIBLE);
            ll_other.setVisibility(View.GONE);
        } else {
            ll_personl.setVisibility(View.GONE);
            ll_other.setVisibility(View.VISIBLE);
        }


        colums = new ArrayList<>();
        menuEntity = new ArrayList<>();
        tab_layout = (TabLayout) findViewById(R.id.tab_layout);

        view_pager = (ViewPager) findViewById(R.id.view_pager);
        fragments = new ArrayList<>();
        // The adapter holds the same list objects that loadColumn and initColoumFragment mutate
        // later, so these must not be reassigned after this point.
        adapter = new BizPagerAdapter
                (getSupportFragmentManager(), fragments, colums);

        // With autoRefresh set to true, the TabLayout watches the pager's adapter and rebuilds its
        // tabs when notifyDataSetChanged is called, which initColoumFragment relies on.
        tab_layout.setupWithViewPager(view_pager, true);
        view_pager.setAdapter(adapter);

        // The network calls below return asynchronously; the column tabs are not loaded here but
        // in onResume, which runs after onCreate.
        initViewEvent();
        getBottomMenu();
        loadIsRealName();
    }

    //获取用户是否实名认证
    private void loadIsRealName() {

        // The badge has two states. A records count of 1 or more shows a non-clickable "已认证"
        // badge. Zero, a missing field (optInt gives 0), a parse error or a failed request all
        // show the clickable red "申请认证" button.
        ResponsStringData responsStringData = new ResponsStringData() {
            @Override
            public void success(String s) {
                try {
                    JSONObject result = new JSONObject(s);
                    int records = result.optInt("records");
                    if (records >= 1) {

                        //当前用户已经实名
                        btn_renzheng.setBackgroundResource(R.drawable.shape_renzheng_bg);
                        btn_renzheng.setText("已认证");
                        btn_renzheng.setClickable(false);
                    } else {
                        btn_renzheng.setText("申请认证");
                        btn_renzheng.setBackgroundResource(R.drawable.shape_4_radius_red);
                        btn_renzheng.setClickable(true);
                    }

                } catch (JSONException e) {
                    btn_renzheng.setText("申请认证");
                    btn_renzheng.setBackgroundResource(R.drawable.shape_4_radius_red);
                    btn_renzheng.setClickable(true);
                }
            }

            @Override
            public void failure(String msg) {
                btn_renzheng.setText("申请认证");
                btn_renzheng.setBackgroundResource(R.drawable.shape_4_radius_red);
                btn_renzheng.setClickable(true);
            }
        };
        // No parameters are sent from this screen, so the reply does not depend on userId.
        httpProxy.getIsRealName(responsStringData);
    }

    //获取底部工具栏
    private void getBottomMenu() {
        // Top-level request: parentId "0" asks for first-level menu items for this author.
        HashMap<String, String> prames = new HashMap<>();
        if (StringUtils.isEmpty(userId)) {
            return;
        }
        prames.put("userId", userId);
        prames.put("parentId", "0");

        ResponsStringData responsStringData = new ResponsStringData() {
            @Override
            public void success(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String status = jsonObject.getString("status");
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    if ("200".equals(status)) {
                        // Gson maps the "data" array into menu items. If the status is 200 but
                        // "data" is missing, jsonArray is null and the toString call throws before
                        // any view is touched.
                        final ArrayList<MenuEntity.OneMenu> datas = (ArrayList<MenuEntity.OneMenu>) new Gson().fromJson(jsonArray.toString(), new TypeToken<ArrayList<MenuEntity.OneMenu>>() {
                        }.getType());

                        // Each item becomes a weight-1 TextView, so items share the bar's width
                        // equally, with a 3-pixel divider between neighbours. For example, 3 items
                        // give 3 labels and 2 dividers, because no divider follows the last one.
                        if (datas.size() > 0) {
                            for (int i = 0; i < datas.size(); i++) {
                                final TextView textView = new TextView(AuthorHomeActivity.this);
                                View view = new View(AuthorHomeActivity.this);
                                LinearLayout.LayoutParams l3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                                LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(3, LinearLayout.LayoutParams.MATCH_PARENT);
                                textView.setLayoutParams(l3);
                                textView.setGravity(Gravity.CENTER);
                                textView.setText(datas.get(i).getMenuName());
                                textView.setTextSize(16);
                                textView.setTextColor(getResources().getColor(R.color.black));
                                view.setLayoutParams(l);
                                // Margins are set on the same params object already attached to
                                // the divider, so they still take effect at layout time.
                                l.setMargins(0, 20, 0, 20);
                                view.setBackgroundColor(getResources().getColor(R.color.color_r_line));
                                ll_menu.addView(textView);
                                if (!(i == datas.size() - 1)) {
                                    ll_menu.addView(view);
                                }
                                // Captured per item so each label's click asks for the children of
                                // its own menu entry.
                                final String parentId = datas.get(i).getId();
                                textView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        getBottomTwoMenu(textView, parentId);
                                    }
                                });


                            }
                        } else {
                            // An empty list or a status other than "200" hides the whole bottom
                            // bar, so no blank strip is left.
                            ll_bottom_menu.setVisibility(View.GONE);
                        }
                    } else {
                        ll_bottom_menu.setVisibility(View.GONE);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String s) {
                ToastUtil.show(s);
            }
        };
        httpProxy.getBottomMenu(prames, responsStringData);

    }

    //获取底部二级工具栏
    private void getBottomTwoMenu(final TextView textView, String parentId) {
        HashMap<String, String> prames = new HashMap<>();
        if (StringUtils.isEmpty(userId)) {
            return;
        }
        prames.put("userId", userId);
        prames.put("parentId", parentId);
        ResponsStringData responsStringData = new ResponsStringData() {
            @Override
            public void success(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String status = jsonObject.getString("status");
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    if ("200".equals(status)) {
                        final ArrayList<MenuEntity.OneMenu> datas = (ArrayList<MenuEntity.OneMenu>) new Gson().fromJson(jsonArray.toString(), new TypeToken<ArrayList<MenuEntity.OneMenu>>() {
                        }.getType());

                        if (datas.size() > 0) {
                            showPopupWindow(textView, datas);  //点击后的效果
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String s) {
                ToastUtil.show(s);
            }
        };
        httpProxy.getBottomMenu(prames, responsStringData);
    }

    /**
     * The popup is 100 dp wide. The horizontal offset is half the label width minus half the popup
     * width, which lines up the two centres. For example, a 400 px label and a 300 px popup give
     * 200 − 150 = 50 px.
     */
    private void showPopupWindow(TextView textView, final ArrayList<MenuEntity.OneMenu> datas) {
        int popWidth = 100;
        int mRight = (textView.getWidth() / 2);
        final ListPopupWindow popupWindow = new ListPopupWindow(this);
        popupWindow.setAdapter(new PopListAdapter(datas, this));
        popupWindow.setWidth((int) TDevice.dp2px(popWidth));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnchorView(textView);
        // 让弹窗中心对齐到菜单项中心
        popupWindow.setHorizontalOffset(mRight - popupWindow.getWidth() / 2);
        popupWindow.setDropDownGravity(Gravity.CENTER);
        // Modal, so the popup receives all touch and key input while it is open.
        popupWindow.setModal(true);


        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Opens the chosen child's menuUrl in the in-app web page, titled with its
                // menuName, and then closes the popup.
                UiNavigateUtil.startAboutWebActivity(AuthorHomeActivity.this, datas.get(i).getMenuName(), datas.get(i).getMenuUrl());
                popupWindow.dismiss();
            }
        });

        popupWindow.show();

    }

    /**
     * Runs on every return to the screen, so tabs, counts and follow state reflect changes made
     * elsewhere, such as profile edits or real-name verification.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadColumn();
        loadCreater();


    }

    private void initView() {
        txt_userName = (TextView) findViewById(R.id.txt_userName);
        btn_follow = (TextView) findViewById(R.id.btn_follow);
        txt_ttnum = (TextView) findViewById(R.id.txt_ttnum);
        txt_gznum = (TextView) findViewById(R.id.txt_gznum);
        txt_fsnum = (TextView) findViewById(R.id.txt_fsnum);
        txt_hznum = (TextView) findViewById(R.id.txt_hznum);
        txt_renzheng = (TextViewDrawable) findViewById(R.id.txt_renzheng);
        txt_jianjie = (TextViewDrawable) findViewById(R.id.txt_jianjie);
        icon_head = (CircleImageView) findViewById(R.id.icon_head);
        ll_other = (LinearLayout) findViewById(R.id.ll_other);
        ll_personl = (LinearLayout) findViewById(R.id.ll_personl);
        btn_edit = (TextView) findViewById(R.id.btn_edit);
        btn_renzheng = (TextView) findViewById(R.id.btn_renzheng);
        btn_msg = (TextView) findViewById(R.id.btn_msg);
        icon_head1 = (CircleImageView) findViewById(R.id.icon_head1);
        gz_bottom = (TextView) findViewById(R.id.gz_bottom);
        line1 = findViewById(R.id.line1);
        txt_empty = (TextView) findViewById(R.id.txt_empty);
        img_v = (ImageView) findViewById(R.id.img_v);
        ll_followme = (LinearLayout) findViewById(R.id.ll_followme);
        ll_fans = (LinearLayout) findViewById(R.id.ll_fans);
        ll_bottom_menu = (LinearLayout) findViewById(R.id.ll_bottom_menu);
        ll_menu = (LinearLayout) findViewById(R.id.ll_menu);
    }

    /**
     * Attaches all click and tab listeners. It must run after tab_layout has been looked up in
     * onCreate, or the tab listener call fails.
     */
    private void initViewEvent() {
        icon_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The avatar opens the photo browser only after loadCreater has stored a photo
                // URL; before that, a toast is shown instead.
                if (StringUtils.isEmpty(photoUrl)) {
                    ToastUtil.show("暂无头像");
                    return;
                }
                imageUrls[0] = photoUrl;
                Intent intent = new Intent();
                intent.putExtra("imageUrls", imageUrls);
                intent.putExtra("curImageUrl", "");
                intent.setClass(AuthorHomeActivity.this, PhotoBrowserActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.back_can).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AuthorHomeActivity.this.finish();
            }
        });
        findViewById(R.id.ll_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSharedDlg();
            }
        });
        //聊天按钮
        btn_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chat needs a signed-in user, so visitors who are not signed in are sent to the
                // user centre. The friend id passed on is userId with every '-' removed.
                if (!LoginKeyUtil.isLogin()) {
                    ToastUtil.show("亲，请先登录哟~");
                    UiNavigateUtil.startUserCenterActivity(AuthorHomeActivity.this);
                } else {
                    Intent intent = new Intent(AuthorHomeActivity.this, MsgChatActivity.class);
                    intent.putExtra("privite", true);
                    intent.putExtra("name", userName);
                    intent.putExtra("friendName", userName);
                    intent.putExtra("friendId", userId.replace("-", ""));
                    intent.putExtra("friendPhoto", photoUrl);
                    startActivity(intent);
                }

            }
        });
        btn_follow.setOnClickListener(new View.OnClickListener() {   //关注
            @Override
            public void onClick(View v) {
                // The button's own text records the follow state, as set by loadCreater and
                // followMe. Exactly "关注" sends a follow (type "1"); any other text, such as "已关注",
                // sends an unfollow (type "2").
                if (btn_follow.getText().toString().equals("关注")) {
                    followMe(userId, userName, "1");
                } else {
                    followMe(userId, userName, "2");
                }
            }
        });
        btn_edit.setOnClickListener(new View.OnClickListener() { //编辑
            @Override
            public void onClick(View v) {
                UiNavigateUtil.startProfileActivity(AuthorHomeActivity.this);
            }
        });
        btn_renzheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiNavigateUtil.startRealNameActivity(AuthorHomeActivity.this);
            }
        });
        // Selected tabs get the larger size, bold text and the select colour; unselected tabs
        // return to the normal style. The holder's null check skips tabs that have no custom view
        // yet.
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                holder = new ViewHolder(tab.getCustomView());
                if (holder.tab_item_text != null) {
                    holder.tab_item_text.setSelected(true);
                    holder.tab_item_text.setTextSize(getResources().getDimensionPixelSize(R.dimen.textsiz_7));
                    holder.tab_item_text.getPaint().setFakeBoldText(true);
                    holder.tab_item_text.setTextColor(getResources().getColor(R.color.tab_font_color_select));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                holder = new ViewHolder(tab.getCustomView());
                if (holder.tab_item_text != null) {
                    holder.tab_item_text.setSelected(false);
                    holder.tab_item_text.setTextSize(getResources().getDimensionPixelSize(R.dimen.textsiz_6));
                    holder.tab_item_text.getPaint().setFakeBoldText(false);
                    holder.tab_item_text.setTextColor(getResources().getColor(R.color.tab_font_color));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        //关注列表
        ll_followme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Null name and id are replaced with empty strings before they go into the intent.
                if (TextUtils.isEmpty(userId)) {
                    userId = "";
                }
                if (TextUtils.isEmpty(userName)) {
                    userName = "";
                }
                Intent intent = new Intent(AuthorHomeActivity.this, FollowAndFansActivity.class);
                // Labels are chosen by ownership: "我的…" on the owner's page and "TA的…" on anyone
                // else's. Type 0 opens the follow list and type 1 opens the fans list.
                if (userId != null && userId.equals(LoginKeyUtil.getBizUserId())) {
                    intent.putExtra("follow", "我的关注");
                    intent.putExtra("fans", "我的粉丝");
                } else {
                    intent.putExtra("follow", "TA的关注");
                    intent.putExtra("fans", "TA的粉丝");
                }
                intent.putExtra("userId", userId);
                intent.putExtra("type", 0);
                startActivity(intent);

            }
        });
        //粉丝列表
        ll_fans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(userId)) {
                    userId = "";
                }
                if (TextUtils.isEmpty(userName)) {
                    userName = "";
                }
                Intent intent = new Intent(AuthorHomeActivity.this, FollowAndFansActivity.class);
                if (userId != null && userId.equals(LoginKeyUtil.getBizUserId())) {
                    intent.putExtra("follow", "我的关注");
                    intent.putExtra("fans", "我的粉丝");
                } else {
                    intent.putExtra("follow", "TA的关注");
                    intent.putExtra("fans", "TA的粉丝");
                }
                intent.putExtra("userId", userId);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });


    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    /**
     * 收到推送
     *
     * @param data
     */
    @Override
    public void onReceive(String action, String data) {
        loadCreater();
    }

    @Override
    public void updateUserData() {
        loadColumn();
    }

    /**
     * Fetches the profile for userId as seen by the signed-in user. The reply fills the four
     * counts, name, both avatars, the verification line, the bio and the follow button.
     * getJSONObject and getString throw on a missing key, so any missing field ends the update
     * part way, in the catch block.
     */
    private void loadCreater() {
        HashMap<String, String> prames = new HashMap<>();
        prames.put("userId", userId);
        prames.put("currentUserId", LoginKeyUtil.getUserID());
        ResponsStringData responsStringData = new ResponsStringData() {
            @Override
            public void success(String s) {
                // The reply can arrive after the activity has started finishing, so view and Glide
                // work is skipped in that case.
                if (isFinishing()) {
                    return;
                }
                try {
                    JSONObject result = new JSONObject(s);
                    JSONObject data = result.getJSONObject("data");
                    if (data != null) {
                        // Counts go through CountUtil.judge before display; followMe later reads
                        // the fans text back with parseInt to adjust it.
                        txt_fsnum.setText(CountUtil.judge(data.getInt("fans")));   //粉丝数
                        txt_ttnum.setText(CountUtil.judge(data.getInt("toutiao")));  //头条数
                        txt_gznum.setText(CountUtil.judge(data.getInt("focus")));   //关注数
                        txt_hznum.setText(CountUtil.judge(data.getInt("like")));   //获赞数

                        JSONObject appuser = data.getJSONObject("appUser");
                        if (appuser != null) {
                            if (isFinishing()) {
                                return;
                            }
                            userName = appuser.getString("nickName");
                            if (userName != null && !userName.equals("null")) {
                                txt_userName.setText(userName);
                            } else {
                                txt_userName.setText("未知");
                            }

                            RequestOptions options = new RequestOptions()
                                    .placeholder(R.mipmap.ahg)
                                    .error(R.mipmap.ahg);

                            // The same photo URL is loaded into both avatar views, with one
                            // placeholder and error image for each.
                            Glide.with(AuthorHomeActivity.this).load(appuser.getString("photo")).apply(options).into(icon_head);
                            photoUrl = appuser.getString("photo");

                            Glide.with(AuthorHomeActivity.this).load(appuser.getString("photo")).apply(options).into(icon_head1);
                            identifyInfo = appuser.getString("identifyInfo");
                            // A missing verification note (empty or the text "null") shows "未认证"
                            // and makes the line open real-name verification. Otherwise the note
                            // is shown and the verified mark appears; that click listener is not
                            // removed in this branch.
                            if (TextUtils.isEmpty(identifyInfo) || "null".equals(identifyInfo)) {
                                txt_renzheng.setText("未认证");
                                //未实名认证,点击跳入实名认证界面
                                txt_renzheng.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        UiNavigateUtil.startRealNameActivity(AuthorHomeActivity.this);
                                    }
                                });
                            } else {
                                txt_renzheng.setText("认证：" + identifyInfo);
                                img_v.setVisibility(View.VISIBLE);
                            }


                            // Empty or "null" remarks show the default bio line instead.
                            if (TextUtils.isEmpty(appuser.getString("remarks")) || "null".equals(appuser.getString("remarks"))) {
                                txt_jianjie.setText("这家伙很懒!什么都没留下!");
                            } else {
                                txt_jianjie.setText(appuser.getString("remarks") + "");
                            }

                            btn_follow.setVisibility(View.VISIBLE);


                            // The two branches differ only in the text colour of the unfollowed
                            // button (black in night mode, white otherwise). followedByMe equal to
                            // "1" means the signed-in user already follows this author.
                            int mode = ((UiModeManager) getSystemService(UI_MODE_SERVICE)).getNightMode();
                            if (mode == UiModeManager.MODE_NIGHT_YES){
                                if (appuser.getString("followedByMe").equals("1")) {
                                    //表示关注过
                                    btn_follow.setText("已关注");
                                    gz_bottom.setText("已关注");
                                    btn_follow.setTextColor(getResources().getColor(R.color.textTitle));
                                    btn_follow.setBackground(getResources().getDrawable(R.drawable.shape_4_radius_border_white));
                                } else {
                                    btn_follow.setText("关注");
                                    gz_bottom.setText("关注");
                                    btn_follow.setTextColor(getResources().getColor(R.color.black));
                                    btn_follow.setBackground(getResources().getDrawable(R.drawable.shape_4_radius_red));
                                }
                            }else {
                                if (appuser.getString("followedByMe").equals("1")) {
                                    //表示关注过
                                    btn_follow.setText("已关注");
                                    gz_bottom.setText("已关注");
                                    btn_follow.setTextColor(getResources().getColor(R.color.textTitle));
                                    btn_follow.setBackground(getResources().getDrawable(R.drawable.shape_4_radius_border_white));
                                } else {
                                    btn_follow.setText("关注");
                                    gz_bottom.setText("关注");
                                    btn_follow.setTextColor(getResources().getColor(R.color.color_white));
                                    btn_follow.setBackground(getResources().getDrawable(R.drawable.shape_4_radius_red));
                                }
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String s) {
                ToastUtil.show(s);
            }
        };
        httpProxy.getCreaterInfor(prames, responsStringData);
    }

    /**
     * Builds one fragment per column, passing the author label, column id, userId, identifyInfo
     * and the total column count. It then refreshes the adapter and restyles the tabs. The loop
     * below assumes the TabLayout already has one tab per column, which autoRefresh provides after
     * notifyDataSetChanged.
     */
    private void initColoumFragment(ArrayList<Colum> list) {
        fragments.clear();
        for (Colum colum : list) {
            final CountryAllFragment listFragment = CountryAllFragment.
                    newInstance("作者", colum.getId(), userId, identifyInfo, list.size());
            fragments.add(listFragment);
        }
        adapter.notifyDataSetChanged();
        // Index 0 is the synthetic "全部" tab, so when real columns exist, the first real column at
        // index 1 is selected after a 100 ms delay to let the rebuilt tabs settle.
        if (tab_layout.getTabCount() > 1) {
            tab_layout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tab_layout.getTabAt(1).select();
                }
            }, 100);
        }

        for (int i = 0; i < list.size(); i++) {
            TabLayout.Tab tabAt = tab_layout.getTabAt(i);
            tabAt.setCustomView(R.layout.item_service_title_layout);
            holder = new ViewHolder(tabAt.getCustomView());
            holder.tab_item_text.setText(String.valueOf(list.get(i).getName()));
            holder.tab_item_text.setTextColor(getResources().getColor(R.color.tab_font_color));
            // The first pass styles index 1 as selected, to match the delayed selection above. For
            // example, with columns [全部, A, B], tab A starts bold in the select colour and the
            // other two start plain.
            if (i == 1) {
                holder.tab_item_text.setSelected(true);
                holder.tab_item_text.setTextSize(getResources().getDimensionPixelSize(R.dimen.textsiz_7));
                holder.tab_item_text.getPaint().setFakeBoldText(true);
                holder.tab_item_text.setTextColor(getResources().getColor(R.color.tab_font_color_select));
            } else {
                holder.tab_item_text.setSelected(false);
                holder.tab_item_text.setTextSize(getResources().getDimensionPixelSize(R.dimen.textsiz_6));
                holder.tab_item_text.getPaint().setFakeBoldText(false);
                holder.tab_item_text.setTextColor(getResources().getColor(R.color.tab_font_color));
            }
        }

    }

    /**
     * Loads the author's columns into the shared colums list. A missing "data" array leaves the
     * previous tabs unchanged. An empty list hides the tabs and the pager (INVISIBLE keeps their
     * space) and shows the empty-state text.
     */
    private void loadColumn() {
        HashMap<String, String> prames = new HashMap<>();
        if (StringUtils.isEmpty(userId)) {
            return;
        }
        prames.put("userId", userId);
        ResponsStringData responsStringData = new ResponsStringData() {
            @Override
            public void success(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    if (jsonArray == null) {
                        return;
                    }
                    ArrayList<Colum> datas = (ArrayList<Colum>) new Gson().fromJson(jsonArray.toString(), new TypeToken<ArrayList<Colum>>() {
                    }.getType());
                    colums.clear();
                    colums.addAll(datas);
                    if (colums.size() > 0) {
                        line1.setVisibility(View.VISIBLE);
                        tab_layout.setVisibility(View.VISIBLE);
                        view_pager.setVisibility(View.VISIBLE);
                        txt_empty.setVisibility(View.GONE);
                        // A synthetic "全部" column with id "作者全部" is put in front, so n server
                        // columns become n+1 tabs. For example, 2 columns give [全部, A, B].
                        Colum colum = new Colum();
                        colum.setId("作者全部");
                        colum.setName("全部");
                        colums.add(0, colum);
                        initColoumFragment(colums);
                    } else {
                        line1.setVisibility(View.GONE);
                        tab_layout.setVisibility(View.INVISIBLE);
                        view_pager.setVisibility(View.INVISIBLE);
                        txt_empty.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String s) {
                ToastUtil.show(s);
            }
        };
        httpProxy.getAuthorColums(prames, responsStringData);
    }


    /**
     * Wraps a tab's custom view. tab_item_text stays null when the view is null, which is why
     * callers check it before styling.
     */
    class ViewHolder {
        TextView tab_item_text;

        ViewHolder(View view) {
            if (view != null) {
                tab_item_text = (TextView) view.findViewById(R.id.tab_item_text);
            }

        }

    }


    /**
     * 分享 Dialog
     */
    private void showSharedDlg() {
        // The author's name serves as both title and body of the share, and the share link is
        // built from userId.
        String shareTitle = userName;
        String shareContent = userName;
        String shareUrl = String.format("http://share.example/gl_html/hotnews/code/shareBusinessCard.html?id=%s",userId,LoginKeyUtil.getBizUserId());
        initSharedDlg(shareTitle, shareContent, shareUrl);
    }

    /**
     * 初始化 分享dialog
     *
     * @param shareTitle
     * @param shareContent
     * @param shareUrl
     */
    protected void initSharedDlg(String shareTitle, String shareContent, String shareUrl) {
        // The listener and the dialog are created lazily and reused. The listener keeps the URL it
        // was first built with, while setShareData receives the current values on each call.
        if (mShareListener == null) {
            mShareListener = new CustomShareListener("", "", shareUrl);
        }

        if (shareDialog == null) {
            shareDialog = new ShareDialog(this);
        }
        shareDialog.setShareData(shareTitle, shareContent, shareUrl, mShareListener);
        shareDialog.show();
    }

    /**
     * Sends a follow ("1") or unfollow ("2") for the given author. On success it changes the
     * displayed fans count by one locally instead of refetching, for example "12" becomes 13 after
     * a follow, and flips the button text and style. On failure nothing changes.
     */
    private void followMe(String attentUserId, final String attentUserName, final String attentType) {
        HashMap<String, String> prames = new HashMap<>();
        prames.put("attentUserId", attentUserId);
        prames.put("attentUserName", attentUserName == null ? "" : attentUserName);
        prames.put("attentType", attentType);   //1 关注   2取消关注
        ResponsStringData responsStringData = new ResponsStringData() {
            @Override
            public void success(String s) {
                int mode = ((UiModeManager) getSystemService(UI_MODE_SERVICE)).getNightMode();
                // In night mode only the top button is updated. The daytime branch also updates
                // the bottom follow label and uses the textTitle and white colours.
                if (mode == UiModeManager.MODE_NIGHT_YES){
                    if (attentType.equals("1")) {
                        int i = Integer.parseInt(txt_fsnum.getText().toString());
                        i = i + 1;
                        txt_fsnum.setText(CountUtil.judge(i));
                        btn_follow.setText("已关注");
                        btn_follow.setTextColor(getResources().getColor(R.color.white));
                        btn_follow.setBackground(getResources().getDrawable(R.drawable.shape_4_radius_border_white));

                    } else {
                        int i = Integer.parseInt(txt_fsnum.getText().toString());
                        i = i - 1;
                        txt_fsnum.setText(CountUtil.judge(i));
                        btn_follow.setText("关注");
                        btn_follow.setTextColor(getResources().getColor(R.color.black));
                        btn_follow.setBackground(getResources().getDrawable(R.drawable.shape_4_radius_red));
                    }
                }else {
                    if (attentType.equals("1")) {
                        int i = Integer.parseInt(txt_fsnum.getText().toString());
                        i = i + 1;
                        txt_fsnum.setText(CountUtil.judge(i));
                        btn_follow.setText("已关注");
                        gz_bottom.setText("已关注");
                        btn_follow.setTextColor(getResources().getColor(R.color.textTitle));
                        btn_follow.setBackground(getResources().getDrawable(R.drawable.shape_4_radius_border_white));

                    } else {
                        int i = Integer.parseInt(txt_fsnum.getText().toString());
                        i = i - 1;
                        txt_fsnum.setText(CountUtil.judge(i));
                        btn_follow.setText("关注");
                        gz_bottom.setText("关注");
                        btn_follow.setTextColor(getResources().getColor(R.color.color_white));
                        btn_follow.setBackground(getResources().getDrawable(R.drawable.shape_4_radius_red));
                    }
                }
            }

            @Override
            public void failure(String s) {

            }
        };
        httpProxy.followMe(prames, responsStringData);
    }


}
