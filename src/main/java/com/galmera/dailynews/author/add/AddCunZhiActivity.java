/*
 * Composes a titled text post with up to nine pictures and uploads it through
 * httpProxy.publishCountryCunZhi. initView binds the title and detail fields, the picture grid
 * backed by tuwens, and the submit and back buttons. Picker results arrive in onActivityResult and
 * are inserted ahead of the seed tile. publisSth checks the title, then the content, each with its
 * own message, gathers the image files that exist, shows progress and sends. A successful reply
 * closes the screen.
 */
package com.galmera.dailynews.author.add;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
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
import com.ellalin.BaseUtils.Logger;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.adapter.TuwenAdapter;
import com.galmera.dailynews.publish.PublishVideoActivity.TuwenEntity;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddCunZhiActivity extends BasicActivity {
    private TextView                                publish;
    private RecyclerView                            recycler_view;
    private EditText shared_info;
    private EditText acty_title;
    private TuwenAdapter adapter;
    /**
     * The grid adapter, the picker result and publisSth all read and change this one list.
     * Pictures come first and the seed entry comes last.
     */
    private ArrayList<MultiItemEntity> tuwens;
    private final static int                        MAX_PICTURE_COUNT = 9;
    private static final int                        REQUEST_CODE_CHOOSE = 0x7d;
    private String                                  userId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_cun_zhi);
        Intent intent = getIntent();
        userId = intent.getStringExtra("userId");
        initView();
    }

    private void initView() {
        publish = (TextView)findViewById(R.id.submit);
        acty_title = (EditText) findViewById(R.id.acty_title);
        shared_info = (EditText) findViewById(R.id.shared_info);

        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new GridLayoutManager(this, 3));
        tuwens = new ArrayList<>();
        // Seed entry with an empty path. Because picks are inserted at index 0, it always stays
        // the last grid cell.
        tuwens.add(new TuwenEntity("", 1, 0));
        adapter = new TuwenAdapter(tuwens);
        recycler_view.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TuwenEntity entity = (TuwenEntity) adapter.getItem(position);
                // Only the entry of item type 0 opens the picker; picture cells ignore taps.
                if(entity.getItemType() == 0) {
                    // 选择图片
                    int length = 0;
                    // Counts the entries that are not of type 0, i.e. pictures already chosen.
                    for (MultiItemEntity gridImage : tuwens) {
                        if (gridImage.getItemType() == 0) {
                            continue;
                        }
                        length++;
                    }

                    // Remaining slots: with 2 pictures, 9 - 2 = 7 may be picked. Once 9 or more
                    // are present, the request still allows 1. The result returns through
                    // onActivityResult.
                    Matisse.from(AddCunZhiActivity.this)
                            .choose(MimeType.ofImage())
                            .countable(true)
                            .showSingleMediaType(true)
                            .maxSelectable(MAX_PICTURE_COUNT - length > 0 ? MAX_PICTURE_COUNT - length : 1)
                            .gridExpectedSize(
                                    getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                            .thumbnailScale(0.85f)
                            .imageEngine(new Glide4Engine())    // for glide-V4
                            .forResult(REQUEST_CODE_CHOOSE);    // 设置作为标记的请求码
                }
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if(view.getId() == R.id.del_img){
                    MultiItemEntity entity = (MultiItemEntity) adapter.getItem(position);
                    // Removes the first equal entry, then breaks at once, so the enhanced for loop
                    // never continues over the changed list and throws
                    // ConcurrentModificationException.
                    for (MultiItemEntity multiItemEntity : tuwens) {
                        if(multiItemEntity.equals(entity)){
                            tuwens.remove(multiItemEntity);
                            break;
                        }
                    }
                    // A full refresh is used because every later cell shifts back one position.
                    adapter.notifyDataSetChanged();
                }
            }
        });

        publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publisSth();
            }
        });

        findViewById(R.id.image_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void publisSth() {
        String title = acty_title.getText().toString().trim();
        String comment = shared_info.getText().toString().trim();
        // The title is checked before the content, so when both are empty only the title message
        // appears.
        if(TextUtils.isEmpty(title)){
            ToastUtil.show("请编写村志标题");
            return;
        }

        if(TextUtils.isEmpty(comment)){
            ToastUtil.show("请编写村志详情");
            return;
        }
        HashMap<String, String> dataMapFile = new HashMap<>();
        dataMapFile.put("content", comment);
        dataMapFile.put("title", title);
        HashMap<String, File> dataMapFileF = new HashMap<>();
        int size = tuwens.size();
        // Keys are "file" plus the list index. Pictures occupy the front indexes, so keys start at
        // file0.
        for (int i = 0; i < size; i++) {
            TuwenEntity entity = (TuwenEntity) tuwens.get(i);
            // Skips the seed entry and any entry not of item type 1.
            if(entity.getItemType() != 1) {
                continue;
            }

            String key = "file" + i;
            String filePath = entity.getFilePath();
            File file = new File(filePath);
            // A path no longer present on disk is dropped without any message, and its key number
            // is left unused.
            if (file.exists()) {
                dataMapFileF.put(key, file);
            }
        }

        // Both callbacks hide the progress dialog. Only success finishes the activity, and failure
        // leaves the inputs in place.
        ResponsStringData responsStringData = new ResponsStringData() {
            @Override
            public void success(String result) {
                dismissProgress();
                ToastUtil.show("发布成功");
                AddCunZhiActivity.this.finish();
            }

            @Override
            public void failure(String content) {
                ToastUtil.show("网络不给力");
                dismissProgress();
            }
        };

        // Progress is shown before the request; the callbacks above are the only place it is
        // hidden.
        showProgress();
        httpProxy.publishCountryCunZhi(dataMapFile, dataMapFileF, responsStringData);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick under this screen's request code is handled.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            List<Uri> mSelected = Matisse.obtainResult(data);
            Logger.d("Matisse", "mSelected: " + mSelected);
            List<String> paths = Matisse.obtainPathResult(data);
            ArrayList<MultiItemEntity> multiItemEntities = new ArrayList<>();
            for(String str : paths) {
                multiItemEntities.add(new TuwenEntity(str, 1, 1));
            }
            // New paths go in at index 0 in the order returned, ahead of earlier pictures and the
            // seed entry.
            tuwens.addAll(0, multiItemEntities);
            adapter.notifyDataSetChanged();
        }
    }
}
