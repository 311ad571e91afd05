/*
 * Drives a publish form: a title field, a description field, a three-column picture grid and a
 * submit button that runs publish. The grid list starts with one entry that has an empty path, and
 * picked images are inserted before the last entry. publish first checks login and title and
 * collects title and content. It then lets fillParams add and validate fields, gathers the picture
 * files that still exist, hands everything to send, and finally reads the reply's status.
 * Subclasses change texts and visibility after super.onCreate and override fillParams, send and
 * needLogin.
 */
package com.galmera.dailynews.publish;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ellalin.BaseUtils.Glide4Engine;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.adapter.TuwenAdapter;
import com.galmera.dailynews.publish.PublishVideoActivity.TuwenEntity;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 提问: title, description and up to MAX_PICTURE_COUNT pictures, sent through publishAsk. The
 * activity, tip-off and product forms reuse this screen with their own fields and request.
 */
public class PublishAskActivity extends BasicActivity {
    /**
     * Caps the total number of pictures requested from the picker.
     */
    private final static int MAX_PICTURE_COUNT = 9;
    /**
     * onActivityResult matches this code to take the picker's result.
     */
    private static final int REQUEST_CODE_CHOOSE = 0x7e;
    /**
     * Protected so subclasses can retitle, re-hint, show or hide these views once super.onCreate
     * has found them.
     */
    protected TextView text_title, submit, txt_type, acty_start_date, txt_xuzhi;
    protected EditText acty_title, acty_address, shared_info;
    /**
     * Backs the grid; every entry added here is a TuwenEntity, which is what makes the cast in
     * publish hold.
     */
    private ArrayList<MultiItemEntity> tuwens = new ArrayList<>();
    private TuwenAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_ask);
        text_title = (TextView) findViewById(R.id.text_title);
        submit = (TextView) findViewById(R.id.submit);
        txt_type = (TextView) findViewById(R.id.txt_type);
        acty_start_date = (TextView) findViewById(R.id.acty_start_date);
        txt_xuzhi = (TextView) findViewById(R.id.txt_xuzhi);
        acty_title = (EditText) findViewById(R.id.acty_title);
        acty_address = (EditText) findViewById(R.id.acty_address);
        shared_info = (EditText) findViewById(R.id.shared_info);
        text_title.setText("我要提问");
        acty_title.setHint("请输入您的问题");
        shared_info.setHint("问题描述（选填）");
        submit.setText("发布");
        submit.setVisibility(View.VISIBLE);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });
        findViewById(R.id.image_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        RecyclerView recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new GridLayoutManager(this, 3));
        // Seed entry with an empty path. Because picks are inserted in front of the last entry, it
        // stays at the end unless it is removed.
        tuwens.add(new TuwenEntity("", 1, 0));
        adapter = new TuwenAdapter(tuwens);
        recycler_view.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (((MultiItemEntity) adapter.getItem(position)).getItemType() == 0) {
                    // Subtracts one for the seed entry: with 4 pictures the list holds 5 entries
                    // and left is 9 - 4 = 5. At 9 pictures left is 0, and the picker is still
                    // opened with a limit of 1.
                    int left = MAX_PICTURE_COUNT - (tuwens.size() - 1);
                    Matisse.from(PublishAskActivity.this)
                            .choose(MimeType.ofImage())
                            .countable(true)
                            .showSingleMediaType(true)
                            .maxSelectable(left > 0 ? left : 1)
                            .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                            .thumbnailScale(0.85f)
                            .imageEngine(new Glide4Engine())
                            .forResult(REQUEST_CODE_CHOOSE);
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.del_img) {
                    // The click position is used directly as the index into tuwens.
                    tuwens.remove(position);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Adds this form's own fields to params; returns false (after a toast) when one is missing.
     */
    protected boolean fillParams(HashMap<String, String> params) {
        // Asking needs nothing beyond title and content, and content may be empty.
        return true;
    }

    /**
     * Subclasses replace only the request. The callback built in publish handles the reply the
     * same way for every form.
     */
    protected void send(HashMap<String, String> params, HashMap<String, File> files, ResponsStringData callback) {
        httpProxy.publishAsk(params, files, callback);
    }

    /**
     * A subclass can return false to let its form be sent without login.
     */
    protected boolean needLogin() {
        return true;
    }

    private void publish() {
        // Login is checked first, so a logged-out user is sent to login before any field is
        // validated.
        if (needLogin() && !LoginKeyUtil.isLogin()) {
            UiNavigateUtil.toastLoginActivity(this);
            return;
        }
        String title = acty_title.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            // The toast reuses the field's hint, so a subclass that changes the hint also changes
            // this message.
            ToastUtil.show(acty_title.getHint().toString());
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("title", title);
        // Content goes in before fillParams, so a subclass can validate it from params.
        params.put("content", shared_info.getText().toString().trim());
        // On false nothing is sent; the subclass has already shown its own toast.
        if (!fillParams(params)) {
            return;
        }
        HashMap<String, File> files = new HashMap<>();
        for (int i = 0; i < tuwens.size(); i++) {
            TuwenEntity entity = (TuwenEntity) tuwens.get(i);
            // Keys use the list index. For example, pictures at indexes 0 and 1 go as file0 and
            // file1. Entries whose file no longer exists are skipped, which leaves gaps in the
            // numbering.
            if (entity.getItemType() == 1 && new File(entity.getFilePath()).exists()) {
                files.put("file" + i, new File(entity.getFilePath()));
            }
        }
        // Dismissed again on both the success and the failure path.
        showProgress();
        send(params, files, new ResponsStringData() {
            @Override
            public void success(String body) {
                dismissProgress();
                try {
                    JSONObject json = new JSONObject(body);
                    // Only a status that reads "200" closes the form. Otherwise the server's
                    // message is toasted, or a default text if it is empty.
                    if ("200".equals(json.optString("status"))) {
                        ToastUtil.show("发布成功,等待审核");
                        finish();
                    } else {
                        ToastUtil.show(TextUtils.isEmpty(json.optString("message")) ? "发布失败" : json.optString("message"));
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON is reported as a plain failure.
                    ToastUtil.show("发布失败");
                }
            }

            @Override
            public void failure(String msg) {
                dismissProgress();
                ToastUtil.show("网络不给力");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or another request code changes nothing.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            List<String> paths = Matisse.obtainPathResult(data);
            ArrayList<MultiItemEntity> picked = new ArrayList<>();
            for (String path : paths) {
                picked.add(new TuwenEntity(path, 1, 1));
            }
            // Inserting at size - 1 keeps the last entry after the new pictures. For example, with
            // 2 pictures plus the seed, 3 picks go to indexes 2 to 4 and the seed moves to 5.
            tuwens.addAll(tuwens.size() - 1, picked);
            adapter.notifyDataSetChanged();
        }
    }
}
