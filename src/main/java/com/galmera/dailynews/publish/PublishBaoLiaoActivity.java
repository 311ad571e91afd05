/*
 * Reuses the ask-publishing screen for a tip-off. onCreate relabels the inherited views, shows the
 * type and notice rows, and loads the tip-off types into two index-aligned lists. Picking a type
 * in the dialog sets typeId. fillParams refuses to go on until typeId and the content are present,
 * then adds typeId and the user's mobile. send hands the params and files to publishBaoliao.
 */
package com.galmera.dailynews.publish;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.http.ResponsStringData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我要爆料: type (from getPublishBaoliaoColums), title, content and pictures, sent through
 * publishBaoliao with the user's phone so that "我的爆料" finds it.
 */
public class PublishBaoLiaoActivity extends PublishAskActivity {
    /**
     * typeIds and typeNames are filled together by the columns request, so index i of one always
     * matches index i of the other; the picker dialog relies on this pairing.
     */
    private ArrayList<String> typeIds = new ArrayList<>();
    private ArrayList<String> typeNames = new ArrayList<>();
    /**
     * Null until the user picks a type in the dialog; fillParams rejects the submission while it
     * is empty.
     */
    private String typeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        text_title.setText("我要爆料");
        acty_title.setHint("请输入爆料标题");
        shared_info.setHint("请描述爆料内容");
        txt_type.setVisibility(View.VISIBLE);
        txt_xuzhi.setVisibility(View.VISIBLE);
        txt_xuzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiNavigateUtil.starBaoliaoXuZhiActivity(PublishBaoLiaoActivity.this);
            }
        });
        txt_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lists stay empty until the columns request succeeds, and for good if it
                // fails, so the dialog is never opened without choices.
                if (typeNames.isEmpty()) {
                    ToastUtil.show("未获取到爆料类型");
                    return;
                }
                new AlertDialog.Builder(PublishBaoLiaoActivity.this)
                        .setTitle("选择爆料类型")
                        .setItems(typeNames.toArray(new String[0]), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the tapped row's index in typeNames; with names [A, B],
                                // tapping B stores typeIds.get(1) and shows B.
                                typeId = typeIds.get(which);
                                txt_type.setText(typeNames.get(which));
                            }
                        }).show();
            }
        });
        httpProxy.getPublishBaoliaoColums(new HashMap<String, String>(), new ResponsStringData() {
            @Override
            public void success(String body) {
                try {
                    JSONArray data = new JSONObject(body).optJSONArray("data");
                    // A missing data array leaves both lists empty. Each element is read with
                    // getJSONObject before either add, so a non-object element throws before
                    // anything is added for it; the loop ends there with both lists still the same
                    // length.
                    for (int i = 0; data != null && i < data.length(); i++) {
                        typeIds.add(data.getJSONObject(i).optString("id"));
                        typeNames.add(data.getJSONObject(i).optString("name"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String msg) {
            }
        });
    }

    @Override
    protected boolean fillParams(HashMap<String, String> params) {
        // Type is checked before content, so with both missing only the type toast appears;
        // content is read from what the caller already put into params.
        if (TextUtils.isEmpty(typeId)) {
            ToastUtil.show("请选择爆料类型");
            return false;
        }
        if (TextUtils.isEmpty(params.get("content"))) {
            ToastUtil.show("请描述爆料内容");
            return false;
        }
        params.put("typeId", typeId);
        params.put("koPhone", LoginKeyUtil.getUserMobile());
        return true;
    }

    @Override
    protected void send(HashMap<String, String> params, HashMap<String, File> files, ResponsStringData callback) {
        httpProxy.publishBaoliao(params, files, callback);
    }
}
