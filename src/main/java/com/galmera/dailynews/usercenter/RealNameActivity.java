/*
 * Collects a real name, an ID number and two picked photos, checks them locally, then sends the
 * text fields and both files in one setRealName call. onCreate wires the views, closes the screen
 * for a logged-out user and otherwise asks getIsRealName whether to hide the form. Each photo tap
 * opens the picker with its own request code. onActivityResult uses that code to store the chosen
 * path in frontPath or backPath, and submit refuses to send until both are set.
 */
package com.galmera.dailynews.usercenter;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ellalin.BaseUtils.Glide4Engine;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * 实名认证: name, ID number and both sides of the ID card, sent through setRealName; shows the
 * verified state when getIsRealName already has a record.
 */
public class RealNameActivity extends BasicActivity {
    /**
     * These request codes tell onActivityResult which card side a picked image belongs to, so they
     * must differ.
     */
    private static final int REQUEST_FRONT = 0x31;
    private static final int REQUEST_BACK = 0x32;
    private EditText edit_real_name, edit_id_card;
    private ImageView img_front, img_back;
    private TextView txt_status;
    private View ll_form;
    /**
     * Each path is null until an image is picked for that side, and submit will not send while
     * either is null.
     */
    private String frontPath, backPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name);
        ((TextView) findViewById(R.id.text_title)).setText("实名认证");
        findViewById(R.id.image_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        edit_real_name = (EditText) findViewById(R.id.edit_real_name);
        edit_id_card = (EditText) findViewById(R.id.edit_id_card);
        img_front = (ImageView) findViewById(R.id.img_front);
        img_back = (ImageView) findViewById(R.id.img_back);
        txt_status = (TextView) findViewById(R.id.txt_status);
        ll_form = findViewById(R.id.ll_form);
        img_front.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick(REQUEST_FRONT);
            }
        });
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick(REQUEST_BACK);
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // Login is checked after the listeners are set. A logged-out user gets the login prompt
        // and the screen closes without querying status.
        if (!LoginKeyUtil.isLogin()) {
            UiNavigateUtil.toastLoginActivity(this);
            finish();
            return;
        }
        httpProxy.getIsRealName(new ResponsStringData() {
            @Override
            public void success(String body) {
                try {
                    // A records count of 1 or more means the user is already verified: the status
                    // text changes and the form is hidden. A missing field reads as 0 and leaves
                    // the form visible.
                    if (new JSONObject(body).optInt("records") >= 1) {
                        txt_status.setText("已认证");
                        ll_form.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // On failure the form stays visible, so the user can still submit.
            @Override
            public void failure(String msg) {
            }
        });
    }

    private void pick(int requestCode) {
        // Only a single image can be picked, so the result holds at most one path.
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(false)
                .showSingleMediaType(true)
                .maxSelectable(1)
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new Glide4Engine())
                .forResult(requestCode);
    }

    private void submit() {
        String name = edit_real_name.getText().toString().trim();
        String idCard = edit_id_card.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show("请输入真实姓名");
            return;
        }
        // matches needs the whole string to fit: either 15 digits, or 17 digits followed by a
        // digit or X/x. For example, 12345678901234567X passes, while 16 digits fits neither
        // branch.
        if (!idCard.matches("\\d{15}|\\d{17}[0-9Xx]")) {
            ToastUtil.show("请输入正确的身份证号");
            return;
        }
        if (frontPath == null || backPath == null) {
            ToastUtil.show("请上传身份证正反面照片");
            return;
        }
        // Text fields and files go into separate maps, keyed by the names the request sends.
        HashMap<String, String> params = new HashMap<>();
        params.put("realName", name);
        params.put("idCard", idCard);
        HashMap<String, File> files = new HashMap<>();
        files.put("frontImg", new File(frontPath));
        files.put("backImg", new File(backPath));
        // The progress dialog is dismissed in both callbacks, including on the parse-error path.
        showProgress();
        httpProxy.setRealName(params, files, new ResponsStringData() {
            @Override
            public void success(String body) {
                dismissProgress();
                try {
                    JSONObject json = new JSONObject(body);
                    // optString also turns a numeric 200 into "200", so status may arrive as a
                    // number or a string. Any other value shows the server message, or "提交失败" when
                    // the message is empty.
                    if ("200".equals(json.optString("status"))) {
                        ToastUtil.show("提交成功,等待审核");
                        finish();
                    } else {
                        ToastUtil.show(TextUtils.isEmpty(json.optString("message")) ? "提交失败" : json.optString("message"));
                    }
                } catch (JSONException e) {
                    ToastUtil.show("提交失败");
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
        // Cancelled picks and results for other request codes are ignored.
        if (resultCode != RESULT_OK || (requestCode != REQUEST_FRONT && requestCode != REQUEST_BACK)) {
            return;
        }
        List<String> paths = Matisse.obtainPathResult(data);
        // An empty result keeps the side's earlier choice.
        if (paths == null || paths.isEmpty()) {
            return;
        }
        // The request code picks the side: the first path is stored for submit and previewed in
        // that side's image view.
        if (requestCode == REQUEST_FRONT) {
            frontPath = paths.get(0);
            Glide.with(this).load(new File(frontPath)).into(img_front);
        } else {
            backPath = paths.get(0);
            Glide.with(this).load(new File(backPath)).into(img_back);
        }
    }
}
