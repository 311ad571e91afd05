/*
 * Shows the feedback thread as a chat list through DirectMsgViewAdapter and lets the user add to
 * it. onCreate wires the views, then, if someone is logged in, calls loadReplies. That fetches
 * every earlier item and expands each one into the user's message followed, when present, by the
 * service reply. send posts new text and, on a 200 status, appends it locally instead of
 * reloading. Both paths build entries with bean and share the msgs list the adapter displays.
 */
package com.galmera.dailynews.feedback;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.adapter.DirectMsgViewAdapter;
import com.galmera.dailynews.message.DirectMessageBean;
import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 意见反馈: the user's feedback (right) and the service's replies (left) as a chat, and a box to
 * send more.
 */
public class FeedbackActivity extends BasicActivity {
    private EditText info;
    private RecyclerView listview;
    private DirectMsgViewAdapter adapter;
    /**
     * Owned here and handed to the adapter, so changes appear once notifyDataSetChanged is called.
     */
    private List<HomeMultiItemEntity> msgs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ((TextView) findViewById(R.id.text_title)).setText("意见反馈");
        info = (EditText) findViewById(R.id.info);
        listview = (RecyclerView) findViewById(R.id.listview);
        listview.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DirectMsgViewAdapter(msgs);
        listview.setAdapter(adapter);
        findViewById(R.id.image_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_release).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        // The send button is already wired above, so a logged-out user who taps it is prompted
        // again by send's own check.
        if (!LoginKeyUtil.isLogin()) {
            UiNavigateUtil.toastLoginActivity(this);
            return;
        }
        loadReplies();
    }

    /**
     * Builds one chat entry. The same date fills both the create and update fields, and issuccess
     * is always true.
     */
    private DirectMessageBean bean(String text, String date, boolean fromService) {
        DirectMessageBean bean = new DirectMessageBean();
        bean.setRemarks(text);
        bean.setUpdateDate(date);
        bean.setCreateDate(date);
        bean.setComMeg(fromService);
        bean.setIssuccess(true);
        // Service replies use the fixed name 客服 and an empty photo; the user's own messages use
        // the logged-in name and photo.
        bean.setUserName(fromService ? "客服" : LoginKeyUtil.getBizUserName());
        bean.setUserPhoto(fromService ? "" : LoginKeyUtil.getUserPhoto());
        return bean;
    }

    private void loadReplies() {
        httpProxy.replyback(new ResponsStringData() {
            @Override
            public void success(String body) {
                try {
                    JSONArray data = new JSONObject(body).optJSONArray("data");
                    // Cleared only after the body parses as an object, so an unparsable body keeps
                    // the old thread.
                    msgs.clear();
                    for (int i = 0; data != null && i < data.length(); i++) {
                        JSONObject item = data.getJSONObject(i);
                        msgs.add(bean(item.optString("content"), item.optString("createDate"), false));
                        // Each feedback item becomes one or two entries in order; two items, one
                        // of them answered, give three entries.
                        if (!TextUtils.isEmpty(item.optString("reply"))) {
                            msgs.add(bean(item.optString("reply"), item.optString("replyDate"), true));
                        }
                    }
                    adapter.notifyDataSetChanged();
                    listview.scrollToPosition(msgs.size() - 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String msg) {
            }
        });
    }

    private void send() {
        if (!LoginKeyUtil.isLogin()) {
            UiNavigateUtil.toastLoginActivity(this);
            return;
        }
        // Trimmed, so a message of only spaces counts as empty.
        final String text = info.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtil.show("写点吧！");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("content", text);
        // Both callbacks dismiss this progress before doing anything else.
        showProgress();
        httpProxy.feedback(params, new ResponsStringData() {
            @Override
            public void success(String body) {
                dismissProgress();
                try {
                    // Only status 200 in the body counts as success. Any other status, or a body
                    // that fails to parse, falls through to the 发送失败 toast.
                    if (new JSONObject(body).optInt("status") == 200) {
                        // The input is cleared only on success, so a failed send keeps the typed
                        // text.
                        info.setText("");
                        // Stamped with the device's local time as yyyy-MM-dd HH:mm:ss. The thread
                        // is not reloaded, so a reply appears only when loadReplies runs again,
                        // which happens only in onCreate.
                        msgs.add(bean(text, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), false));
                        adapter.notifyDataSetChanged();
                        listview.scrollToPosition(msgs.size() - 1);
                        ToastUtil.show("感谢您的反馈");
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ToastUtil.show("发送失败");
            }

            @Override
            public void failure(String msg) {
                // A network failure also dismisses the progress and leaves the text in the box.
                dismissProgress();
                ToastUtil.show("发送失败");
            }
        });
    }
}
