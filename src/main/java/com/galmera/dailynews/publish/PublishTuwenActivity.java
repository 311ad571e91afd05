/*
 * Builds a post from a title, body text and up to three pictures chosen with Matisse, then uploads
 * it to a column the user picks. At startup the user's columns are fetched into tmp. Tapping
 * publish checks login and that tmp is not empty, shows a column picker, and passes the chosen
 * column id to publishSth. publishSth checks the inputs, builds form fields and a file map, and
 * uploads them while a progress dialog runs. The image grid is backed by tuwens: type-1 entries
 * are chosen pictures, and the shared type-0 tuwenEntity is the add entry, kept last until three
 * pictures fill the grid.
 */
package com.galmera.dailynews.publish;

import android.app.UiModeManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.BaseUtils.Glide4Engine;
import com.ellalin.BaseUtils.Logger;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.http.CountingRequestBody;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.adapter.TuwenAdapter;
import com.galmera.dailynews.ui.ydmain.BizEntity.Colum;
import com.galmera.dailynews.util.DebugUtils;
import com.galmera.dailynews.publish.PublishVideoActivity.TuwenEntity;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.SelectionCreator;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublishTuwenActivity extends BasicActivity {

    /**
     * Used again in onActivityResult, so that only results coming back from this picker are read.
     */
    private static final int REQUEST_CODE_CHOOSE = 125; // 选择图片的requestCode
    private EditText edit_text_title;
    private EditText edit_text_content;
    /**
     * One shared instance, so that contains and remove in the click and result handlers find the
     * add entry by identity.
     */
    private TuwenEntity tuwenEntity;
    private TuwenAdapter adapter;
    /**
     * Backs the adapter directly, so every change must be followed by notifyDataSetChanged. Chosen
     * pictures come first and the add entry, when present, comes last.
     */
    private ArrayList<MultiItemEntity> tuwens;
    private RecyclerView recycler_view;
    private TextView publish;
    /**
     * Also sets the grid column count, so three pictures fill exactly one row.
     */
    private static final int MAX_PICTURE_COUNT = 3; // 发布图文最多上传的图片张数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_publish_tuwen);
        setBackClick();
        initView();
        // Runs only after initView, because its callbacks dismiss the progress dialog and fill tmp
        // for the publish button. Without a login it opens the user center and sends no request.
        getUserByComuln();
    }

    private void initView() {
        publish = (TextView) findViewById(R.id.publish);
        edit_text_title = (EditText) findViewById(R.id.edit_text_title);
        edit_text_content = (EditText) findViewById(R.id.edit_text_content);

        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new GridLayoutManager(this, MAX_PICTURE_COUNT));

        // 类型 0 为添加图片的入口项
        tuwenEntity = new TuwenEntity("", 1, 0);
        // The list starts with only the add entry, so the first grid cell always opens the picker.
        tuwens = new ArrayList<>();
        tuwens.add(tuwenEntity);
        adapter = new TuwenAdapter(tuwens);
        recycler_view.setAdapter(adapter);

        //夜间模式变亮
        UiModeManager um = (UiModeManager) getSystemService(Context.UI_MODE_SERVICE);
        int nightMode = um.getNightMode();

        // In night mode the publish label is lightened so it stays readable.
        if(nightMode == UiModeManager.MODE_NIGHT_YES){
            publish.setTextColor(Color.argb(255,215,215,215));
        }

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TuwenEntity item = (TuwenEntity) adapter.getItem(position);
                // Only the add entry opens the picker; taps on picture cells do nothing here.
                if (item.getItemType() == 0) {
                    // A size of four means three pictures plus the add entry, so no more picks are
                    // allowed.
                    if (tuwens.size() >= MAX_PICTURE_COUNT + 1) {
                        ToastUtil.show("最多上传三张图!");
                        return;
                    }
                    // Counts the pictures already chosen by skipping the add entry. For example,
                    // two pictures give selectedPhotos 2, so the picker allows 3 - 2 = 1 more; the
                    // fallback of 1 keeps maxSelectable positive.
                    int selectedPhotos = 0;
                    for(MultiItemEntity t: tuwens){
                        if(t.getItemType() == 0){
                            continue;
                        }
                        selectedPhotos++;
                    }
                    Matisse.from(PublishTuwenActivity.this)
                            // 选择 mime 的类型: 图像 视频 都有选用 MimeType.ofAll()
                            .choose(MimeType.ofImage())
                            // countable 当它们被选择的时候是否显示有序数字
                            .countable(true)
                            // 只显示所选的单一媒体类型
                            .showSingleMediaType(true)
                            // 最大选择数
                            .maxSelectable(MAX_PICTURE_COUNT - selectedPhotos > 0? (MAX_PICTURE_COUNT - selectedPhotos): 1)
                            // 照片格子的大小
                            .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                            // 指定应用的 orientation 为 UNSPECIFIED 时生效 supports portrait and landscape
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                            // 缩略图缩放比
                            .thumbnailScale(0.85f)
                            // 引擎-Glide
                            .imageEngine(new Glide4Engine())
                            .forResult(REQUEST_CODE_CHOOSE);
                }
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on the delete icon of a cell are handled.
                if (view.getId() == R.id.del_img) {
                    MultiItemEntity item = (MultiItemEntity) adapter.getItem(position);
                    // Removes the first element equal to the tapped item. Removing through the
                    // iterator avoids a ConcurrentModificationException.
                    Iterator<MultiItemEntity> iterator = tuwens.iterator();
                    while (iterator.hasNext()) {
                        MultiItemEntity t = iterator.next();
                        if (t.equals(item)) {
                            iterator.remove();
                            break;
                        }
                    }
                    // When three pictures had dropped the add entry, deleting one puts it back at
                    // the end so the user can pick again.
                    if(!tuwens.contains(tuwenEntity)) {
                        tuwens.add(tuwenEntity);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });

        edit_text_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable.toString())) {
                    if (!TextUtils.isEmpty(edit_text_content.getText().toString())) {

                    }
                }
            }
        });

        edit_text_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable.toString())) {
                    if (!TextUtils.isEmpty(edit_text_title.getText().toString())) {

                    }
                }
            }
        });
        publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Publishing always goes through the column picker, which supplies the channelId
               // for publishSth.
               showChoiseLuMu();
            }
        });

        findViewById(R.id.layout_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Checks title, then content, then login, stopping at the first failure with a toast. Only
     * after all three pass does it build the request.
     */
    private void publishSth(String channelId) {

        String title = edit_text_title.getText().toString();
        if (TextUtils.isEmpty(title)) {
            ToastUtil.show("请编写标题");
            return;
        }

        String content = edit_text_content.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show("请编写图文信息");
            return;
        }


        if(!LoginKeyUtil.isLogin()){
            ToastUtil.show("亲，请先登录哟~");
            UiNavigateUtil.startUserCenterActivity(PublishTuwenActivity.this);
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("title", title);
        params.put("content", content);
        // Starts as "1" and becomes "2" when the list has three or more entries. For example, two
        // pictures plus the add entry give a size of 3, so "2"; one picture plus the entry give 2,
        // so it stays "1".
        params.put("fileType", "1");
        params.put("columnId", channelId);
        params.put("columnType", "1");

        HashMap<String, File> files = new HashMap<>();
        int size = tuwens.size();

        if(size >= 3){
            params.put("fileType", "2");
        }

        // Picture files are keyed by their list index, such as file0 and file1. A path whose file
        // no longer exists is skipped, which can leave a gap in the numbering.
        for (int i = 0; i < size; i++) {
            // The cast holds because this activity only ever puts TuwenEntity objects into tuwens.
            TuwenEntity t = (TuwenEntity) tuwens.get(i);
            int itemType = t.getItemType();
            // 类型 1 为已选的图片
            if (itemType == 1) {
                String filePath = t.getFilePath();
                File f = new File(filePath);
                if (f.exists()) {
                    files.put("file" + i,f);
                }
            }
        }

        // A status of "200" counts as success and closes the screen. Any other status shows a
        // failure toast, and in debug builds also logs and shows the raw JSON. If the response
        // can't be parsed, the stack trace is printed and the progress dialog has already been
        // dismissed.
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String str) {
                dismissProgress();
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    String status = jsonObject.getString("status");
                    if (status.equals("200")) {
                        ToastUtil.show("发布成功,等待审核");
                        finish();
                    } else {
                        if(DebugUtils.isApkInDebug()){
                            Log.e("发图文", jsonObject.toString());
                            ToastUtil.show(jsonObject.toString());
                        }
                        ToastUtil.show("发布失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String str) {
                ToastUtil.show("网络不给力");
                dismissProgress();
            }
        };

        // The dialog is created and shown before the upload starts, because progressListener
        // writes into it as bytes are sent.
        initProgressDialog();
        showProgress();
        dialog.setContent("");
        dialog.getProgressBar().setVisibility(View.VISIBLE);


        CountingRequestBody.ProgressListener progressListener = new CountingRequestBody.ProgressListener() {
            @Override
            public void onProgress(long bytesWritten, long contentLength, boolean done) {

                // Turns the bytes sent into a percentage. For example, 512 of 2048 bytes gives
                // 0.25 * 100 = 25.
                int currentProgress = (int) (bytesWritten / (float) contentLength * 100);
                if (dialog != null) {
                    dialog.setProgress(currentProgress);
                }
                Log.e("ProgressListener", currentProgress + "%");
            }
        };

        httpProxy.publishTuwen2WithProgress(params, files, progressListener,callback);



    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks or results from other request codes leave the grid unchanged.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            Logger.d("Matisse", "mSelected: " + Matisse.obtainResult(data));

            List<String> list = Matisse.obtainPathResult(data);
            ArrayList<TuwenEntity> entities = new ArrayList<>();
            for(String str : list){
                entities.add(new TuwenEntity(str, 1, 1));
            }
            // New pictures are inserted at the front so the add entry stays in the last cell.
            tuwens.addAll(0, entities);
            // For example, one picture plus the entry plus two new picks make 4, which is more
            // than 3, so the add entry is removed and the grid shows three pictures.
            if(tuwens.size() > MAX_PICTURE_COUNT){
                tuwens.remove(tuwenEntity);
            }
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Holds the column names shown in the picker dialog. It is rebuilt from tmp each time the
     * dialog opens, in the same order.
     */
    String[] cities = null;

    /**
     * The column cache: filled by the fetch callbacks and read by showChoiseLuMu and its item
     * click.
     */
    ArrayList<Colum> tmp=new ArrayList<Colum>();


    private void getUserByComuln() {
        if (!LoginKeyUtil.isLogin()) {
            UiNavigateUtil.startUserCenterActivity(PublishTuwenActivity.this);
            return;
        }
        ResponsStringData callback =new ResponsStringData() {
            @Override
            public void success(String str) {
                dismissProgress();
                // If parsing fails, status stays empty, so the code takes the "no column info"
                // branch instead of failing on a null jsonObject.
                JSONObject jsonObject = null;
                String status = "";
                    try {
                        jsonObject = new JSONObject(str);
                        status = jsonObject.getString("status");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                if ("200".equals(status)) {
                    JSONArray colums = jsonObject.optJSONArray("data");
                    Gson gson = new Gson();
                    // When data is missing, a null string is passed to Gson, which returns null
                    // for it.
                    ArrayList<Colum> userColumns = gson.fromJson(colums == null ? null : colums.toString(), new TypeToken<ArrayList<Colum>>() {
                    }.getType());
                    // A null or empty result leaves the columns already cached in tmp untouched.
                    if (userColumns != null && userColumns.size() != 0) {
                        tmp.clear();
                        tmp.addAll(userColumns);
                    }
                } else {
                    Toast.makeText(PublishTuwenActivity.this, "未获取到栏目信息", Toast.LENGTH_SHORT).show();
                }
                }
            @Override
            public void failure(String str) {
                dismissProgress();
                ToastUtil.show("栏目请求失败！");
            }

            // Each failure path dismisses the progress dialog that was shown before the request
            // and shows the same toast.
            @Override
            public void onFail() {
                super.onFail();
                dismissProgress();
                ToastUtil.show("栏目请求失败！");
            }

            @Override
            public void errorResponsData(int statusCode, String str) {
                super.errorResponsData(statusCode, str);
                dismissProgress();
                ToastUtil.show("栏目请求失败！");
            }
        };
        // The loading dialog is shown before the request; each callback path dismisses it.
        initDialog("数据加载中...", "");
        showProgress();
        httpProxy.getUserByComuln(callback);
    }

    private void showChoiseLuMu() {
        if(!LoginKeyUtil.isLogin()){
            ToastUtil.show("亲，请先登录哟~");
            UiNavigateUtil.startUserCenterActivity(PublishTuwenActivity.this);
            return;
        }

        // With no cached columns, this only starts a new fetch; the user has to tap publish again
        // once it arrives.
        if (tmp == null || tmp.size() == 0) {
            Toast.makeText(this, "未获取到栏目信息", Toast.LENGTH_SHORT).show();
            getUserByComuln();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择一个栏目");
        cities = new String[tmp.size()];
        for (int i = 0; i < tmp.size(); i++) {
            cities[i] = tmp.get(i).getName();
        }
        // The index of the tapped item matches tmp because cities was filled from tmp in the same
        // order.
        builder.setItems(cities, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                publishSth(tmp.get(which).getId());
            }
        });
        builder.show();
    }

    /**
     * Requests the publish columns for the current user id with type 1 and replaces tmp with the
     * result. It then calls getUserByComuln, whose result replaces tmp again whenever it is not
     * empty.
     */
    private void loadColumn() {
        HashMap<String,String> params=new HashMap<>();
        params.put("userId",LoginKeyUtil.getBizUserId());
        params.put("type", "1");
        ResponsStringData callback=new ResponsStringData() {
            @Override
            public void success(String str) {
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    JSONArray array = jsonObject.getJSONArray("data");
                    Gson gson = new Gson();
                    ArrayList<Colum> colums = gson.fromJson(array.toString(),new TypeToken<ArrayList<Colum>>(){}.getType());
                    tmp.clear();
                    tmp.addAll(colums);

                    getUserByComuln();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String str) {
                // The failure text from the server is shown to the user unchanged.
                ToastUtil.show(str);
            }
        };
        httpProxy.getPublishColums(params,callback);
    }
}
