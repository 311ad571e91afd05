/*
 * Shows a fullscreen form for publishing a single video whose path arrives in the intent, with a
 * preview, title and description. onClick sends the back icon to finish and the publish text to
 * publisSth, which validates input, login and the file, then uploads through httpProxy with a
 * listener that feeds the upload percentage into the progress dialog. The server's JSON status
 * decides between closing the screen and showing a failure toast.
 */
package com.galmera.dailynews.publish;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.http.CountingRequestBody;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.util.DebugUtils;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PublishVideoActivity2 extends BasicActivity implements View.OnClickListener {
    ImageView image_left;
    EditText video_content;
    EditText video_title;
    TextView text_publish;

    ImageView imgView;
    private String from;
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //全屏显示
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_publish_video2);
        Intent intent = getIntent();
        from = intent.getStringExtra("from");
        // path is read only when from equals "shortvideo"; otherwise it stays null, initImage
        // skips the preview and publishing stops at the path check.
        if ("shortvideo".equals(from)){
            path = intent.getStringExtra("path");
        }
        initView();
        initImage();
    }

    private void initView() {
        imgView = findViewById(R.id.img);
        image_left = findViewById(R.id.image_left);
        video_title = findViewById(R.id.video_title);
        video_content = findViewById(R.id.video_content);
        text_publish = findViewById(R.id.text_publish);

        image_left.setOnClickListener(this);
        text_publish.setOnClickListener(this);



    }

    private void initImage() {
        // Without a path the preview keeps whatever the layout defines.
        if (TextUtils.isEmpty(path)){
            return;
        }
        RequestOptions options = new RequestOptions().priority(Priority.HIGH).fitCenter();
        Glide.with(this)
                .load(path)
                .apply(options)
                .into(imgView);
    }

    /**
     * Validation runs title, content, login, then path and file existence; each failure returns
     * with a toast before any dialog or request is created.
     */
    private void publisSth() {

        String title = this.video_title.getText().toString();
        if (TextUtils.isEmpty(title)){
            ToastUtil.show("请编写标题!");
            return;
        }

        String content = this.video_content.getText().toString();
        if (TextUtils.isEmpty(content)){
            ToastUtil.show("请编写描述信息!");
            return;
        }

        //未登录需要先登录
        if (!LoginKeyUtil.isLogin()){

            ToastUtil.show("亲，请先登录哟~");

            //进入登录页面
            UiNavigateUtil.startUserCenterActivity(this);

            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("title", title);
        map.put("content", content);
        map.put("fileType", "3");
        map.put("columnId", "c05c5500-471c-4322-81d6-e5f212f663fa" );
        map.put("columnType","1");

        HashMap<String, File> files = new HashMap<>();
        if (TextUtils.isEmpty(path)){
            ToastUtil.show("视频文件不存在");
            return;
        }
        File file = new File(path);
        if(file.exists()) {
            // The single video is sent under the key file0.
            files.put("file" + 0, file);

            ResponsStringData requestCallback = new ResponsStringData() {

                @Override
                public void success(String responseStr) {
                    try {
                        JSONObject jsonObject=new JSONObject(responseStr);
                        // Only a status of "200" counts as success; any other value shows the
                        // failure toast, preceded in debug builds by a log and toast of the raw
                        // JSON. A JSONException, such as a non-JSON body or a missing status key,
                        // only prints the stack trace, and the dialog is dismissed after any of
                        // these branches.
                        if("200".equals(jsonObject.getString("status"))){
                            ToastUtil.show("发布成功");
                            finish();
                        }else{
                            if (DebugUtils.isApkInDebug()) {
                                Log.e("发视频",jsonObject.toString());
                                ToastUtil.show(jsonObject.toString());
                            }
                            ToastUtil.show("发布失败");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    PublishVideoActivity2.this.dismissProgress();

                }

                @Override
                public void failure(String statusCode) {
                    ToastUtil.show("网络不给力");
                    PublishVideoActivity2.this.dismissProgress();
                }
            };

            // The dialog is created before showProgress, then given an empty message and a visible
            // bar so the upload percentage can be shown on it.
            initProgressDialog();
            showProgress();
            dialog.setContent("");
            dialog.getProgressBar().setVisibility(View.VISIBLE);

            CountingRequestBody.ProgressListener progressListener = new CountingRequestBody.ProgressListener() {//传递进度的监听

                @Override
                public void onProgress(long bytesWritten, long contentLength, boolean done) {
                    // Percentage from bytes sent, for example 2,500,000 of 10,000,000 gives 25;
                    // with a contentLength of 0 the float division yields infinity or NaN, which
                    // the int cast turns into Integer.MAX_VALUE or 0.
                    int progress = (int) ((float) bytesWritten / (float) contentLength * 100);
                    // The dialog field is read afresh on each progress callback, and the null
                    // check skips the update when it has none.
                    if (dialog != null){
                        dialog.setProgress(progress);
                    }
                    Log.e("ProgressListener", progress + "%");
                }
            };

            httpProxy.publishVideoWithProgress(map, files, progressListener, requestCallback);
        } else {
            ToastUtil.show("视频文件不存在");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_left:
                finish();
                break;
            case R.id.text_publish://发布按钮
                publisSth();
                break;
        }
    }
}
