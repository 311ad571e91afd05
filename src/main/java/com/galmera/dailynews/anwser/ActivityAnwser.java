/*
 * Shows one author's profile and their answers: a header with nickname, avatar and follow button
 * filled from a server call, a horizontal strip of two fixed type labels, and a tab pager of two
 * fixed answer columns, each page an AnwserFragment. The author's userId and userName come from
 * Intent extras. The follow button's label is the only follow state kept: loadCreater sets it from
 * the server's "followedByMe", the click handler reads it to pick "1" or "2", and followMe
 * rewrites it on success. Columns and their fragments are rebuilt on every onResume.
 */
package com.galmera.dailynews.anwser;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.adapter.BizPagerAdapter;
import com.galmera.dailynews.dialog.ShareDialog;
import com.galmera.dailynews.listener.CustomShareListener;
import com.galmera.dailynews.ui.ydmain.BizEntity.Colum;
import com.galmera.dailynews.ui.ydmain.BizListFragment;
import com.galmera.dailynews.view.RecycleViewDivider;

import de.hdodenhof.circleimageview.CircleImageView;

import derson.com.multipletheme.colorUi.util.ColorUiUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityAnwser extends BasicActivity {
    private TabLayout tab_layout;
    private ViewPager view_pager;
    /**
     * Created empty in onCreate and handed to BizPagerAdapter; loadColumn clears and refills this
     * same list object instead of replacing it, and the adapter is then notified.
     */
    private ArrayList<Colum> colums;
    private ArrayList<BizListFragment> fragments;
    private BizPagerAdapter adapter;
    private TextView btn_follow;
    private CircleImageView image_portrait_2;
    private TextView text_source_2;
    private String userId;
    /**
     * Starts as the "userName" extra and is replaced by the server's nickName once loadCreater
     * succeeds, so followMe sends whichever name is newest.
     */
    private String userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already in place while the base class's
        // onCreate runs.
        isSwipe = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anwser_list);
        // initView must come before loadCreater: the response callback writes into text_source_2,
        // image_portrait_2 and btn_follow, which initView looks up.
        initView();
        Intent intent = getIntent();
        userId = intent.getStringExtra("userId");
        userName = intent.getStringExtra("userName");
        loadCreater();
        if (userId != null) {
            if (userId.equals(LoginKeyUtil.getBizUserId())) {

            } else {

            }
        }

        colums = new ArrayList<>();
        tab_layout = findViewById(R.id.tab_layout);
        view_pager = findViewById(R.id.view_pager);
        fragments = new ArrayList<>();
        adapter = new BizPagerAdapter(getSupportFragmentManager(), fragments, colums);
        // With autoRefresh true the TabLayout follows the adapter the pager receives next and
        // rebuilds its tabs when that adapter reports a change, so this call can precede
        // setAdapter.
        tab_layout.setupWithViewPager(view_pager, true);
        view_pager.setAdapter(adapter);
        initViewEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadColumn();
    }
    ViewHolder holder;

    class ViewHolder {
        TextView tab_item_text;

        ViewHolder(View convertView) {
            if (convertView != null) {
                tab_item_text = convertView.findViewById(R.id.tab_item_text);
            }
        }
    }
    RecyclerView recyclerview_title_type;
    TopTypeAdapter topTypeAdapter;
    List<TopTypeEntity> list = new ArrayList<TopTypeEntity>();
    private void initView() {
        recyclerview_title_type = (RecyclerView) findViewById(R.id.recyclerview_title_type);
        text_source_2 = findViewById(R.id.text_source_2);
        btn_follow = findViewById(R.id.btn_follow_2);
        // The cast requires the btn_follow_2 background to be a GradientDrawable; any other
        // drawable throws ClassCastException. loadCreater and followMe later replace this tinted
        // background outright.
        GradientDrawable gradientDrawable = (GradientDrawable) btn_follow.getBackground();
        gradientDrawable.setColor(getResources().getColor(ColorUiUtil.currThemeColor));
        image_portrait_2 = (CircleImageView) findViewById(R.id.image_portrait_2);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        TopTypeEntity topTypeEntity1 = new TopTypeEntity();
        topTypeEntity1.setServiceName("情感");
        TopTypeEntity topTypeEntity2 = new TopTypeEntity();
        topTypeEntity2.setServiceName("小说");
        list.add(topTypeEntity1);
        list.add(topTypeEntity2);
        topTypeAdapter = new TopTypeAdapter(list);
        recyclerview_title_type.setLayoutManager(linearLayoutManager);
        recyclerview_title_type.addItemDecoration(new RecycleViewDivider(this.getApplicationContext(), LinearLayoutManager.HORIZONTAL, 10,
                this.getResources().getColor(R.color.white)));
        recyclerview_title_type.setAdapter(topTypeAdapter);
        topTypeAdapter.setOnItemClickListener(new TopTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }
        });
    }

    private void initViewEvent() {
        findViewById(R.id.back_can).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById (R.id.ll_right ).setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                showSharedDlg ();
            }
        });

        btn_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "1" follows, "2" unfollows, depending on the current button label
                if (btn_follow.getText().toString().equals("关注")) {
                    followMe(userId, userName, "1");
                } else {
                    followMe(userId, userName, "2");
                }
            }
        });
    }

    /**
     * Sends the profile owner's userId together with the signed-in user's id under
     * "currentUserId"; the reply fills the header and sets the follow button.
     */
    private void loadCreater() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("currentUserId", LoginKeyUtil.getUserID());
        ResponsStringData responsStringData = new ResponsStringData() {
            @Override
            public void success(String data) {
                // The reply can arrive after the user has left the screen; returning early keeps a
                // closing activity's views and Glide from being touched.
                if (isFinishing()) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // org.json's getJSONObject and getString throw JSONException on a missing key
                    // rather than returning null, so a reply lacking "data", "appUser" or any read
                    // field ends in the catch, possibly with the header partly filled.
                    JSONObject dataJson = jsonObject.getJSONObject("data");
                    if (dataJson != null) {
                        JSONObject userJson = dataJson.getJSONObject("appUser");
                        if (userJson != null) {
                            if (isFinishing()) {
                                return;
                            }
                            userName = userJson.getString("nickName");
                            text_source_2.setText(userName);
                            RequestOptions requestOptions = new RequestOptions()
                                    .placeholder(R.mipmap.ahg)
                                    .error(R.mipmap.ahg);
                            Glide.with(ActivityAnwser.this).load(userJson.getString("photo")).apply(requestOptions).into(image_portrait_2);
                            btn_follow.setVisibility(View.VISIBLE);

                            // Only the exact string "1" counts as followed; any other value, e.g.
                            // "0", shows the "关注" label on the red background, which the click
                            // handler turns into a follow request.
                            if (userJson.getString("followedByMe").equals("1")) {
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
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String msg) {
                ToastUtil.show(msg);
            }
        };
        httpProxy.getCreaterInfor(params, responsStringData);
    }

    /**
     * Builds one AnwserFragment per column, passing the column name as both param1 and param2 with
     * an empty param3; param1 is what AnwserFragment matches to choose its items.
     */
    private void initColoumFragment(ArrayList<Colum> colums) {
        fragments.clear();
        for (Colum colum : colums) {
            AnwserFragment fragment = AnwserFragment.newInstance(colum.getName(), colum.getName(), "");
            fragments.add(fragment);
        }
        adapter.notifyDataSetChanged();
        // The tab count is checked now; selecting tab 0 is posted to run 100 ms later on the UI
        // thread, so with no tabs nothing is scheduled.
        if (tab_layout.getTabCount() > 0) {
            tab_layout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tab_layout.getTabAt(0).select();
                }
            }, 100);
        }
    }

    /**
     * Two fixed columns with ids "1" and "2"; their names must equal the strings AnwserFragment
     * compares param1 against, or the page stays empty.
     */
    private void loadColumn() {
        colums.clear();
        Colum colum1 = new Colum();
        colum1.setName("精选回答");
        colum1.setId("1");
        colums.add(colum1);
        Colum colum2 = new Colum();
        colum2.setName("最新回答");
        colum2.setId("2");
        colums.add(colum2);
        initColoumFragment(colums);
    }

    ShareDialog shareDialog;

    /**
     * The Intent title doubles as share content. String.format prints a missing extra as the text
     * "null", so without an "ID" extra the link carries id=null.
     */
    private void showSharedDlg () {

        String title = getIntent().getStringExtra("title");
        String content = title;
        String url = String.format("http://news.example/gl_html/hotnews/code/details.html?id=%s&userId=%s", getIntent().getStringExtra("ID"), LoginKeyUtil.getBizUserId());
        initSharedDlg (title, content, url) ;
    }
    /**
     * The listener and dialog are created on the first share and reused after; the listener keeps
     * the URL from that first call, while setShareData receives the current URL each time.
     */
    protected void initSharedDlg(String title, String content, String url) {
        if (mShareListener == null) {
            mShareListener = new CustomShareListener("", "", url);
        }
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this);
        }
        shareDialog.setShareData(title, content, url, mShareListener);
        shareDialog.show();
    }


    /**
     * attentType "1" follows and "2" unfollows; a null userName is sent as an empty string so the
     * parameter is always present.
     */
    private void followMe(String userId, String userName, final String attentType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("attentUserId", userId);
        params.put("attentUserName", userName == null ? "" : userName);
        params.put("attentType", attentType);
        ResponsStringData responsStringData = new ResponsStringData() {
            @Override
            public void success(String data) {
                // The button is restyled from the requested type, not from the reply's content;
                // the new label then decides the next click's type, and a failed request leaves it
                // unchanged.
                if (attentType.equals("1")) {
                    btn_follow.setText("已关注");
                    btn_follow.setTextColor(getResources().getColor(R.color.textTitle));
                    btn_follow.setBackground(getResources().getDrawable(R.drawable.shape_4_radius_border_white));
                } else {
                    btn_follow.setText("关注");
                    btn_follow.setTextColor(getResources().getColor(R.color.color_white));
                    btn_follow.setBackground(getResources().getDrawable(R.drawable.shape_4_radius_red));
                }
            }

            @Override
            public void failure(String msg) {
            }
        };
        httpProxy.followMe(params, responsStringData);
    }

}
