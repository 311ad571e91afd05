/*
 * Builds a screen for publishing one video with a title and description. A three-column grid
 * backed by the tuwens list starts with either the video path passed in the intent or an empty
 * placeholder cell; tapping the placeholder opens the Matisse picker, and onActivityResult inserts
 * the chosen path and drops the placeholder. Two text watchers keep the publish button enabled
 * only while both fields are non-empty. Publishing checks the fields and login, attaches the files
 * of the type-1 items, and sends them through httpProxy, closing the screen on success.
 * TuwenEntity is the grid item and TuwenAdapter binds it into square cells.
 */
package com.galmera.dailynews.publish;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ellalin.BaseUtils.Glide4Engine;
import com.ellalin.BaseUtils.Logger;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.TDevice;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class PublishVideoActivity extends BasicActivity {

    /**
     * Request code that onActivityResult matches to tell the picker's result apart from other
     * results.
     */
    private static final int REQUEST_CODE_CHOOSE = 125;

    private String from;
    private String path;

    private int itemWidth;//宫格的宽度

    private EditText edit_text_title;
    private EditText edit_text_content;
    private RecyclerView recycler_view;
    private TextView publish;
    private TuwenAdapter adapter;

    /**
     * Placeholder cell, created only when no path came in the intent; the delete handler re-adds
     * this same instance, so when the screen starts with a passed video it stays null and nothing
     * is re-added.
     */
    private TuwenEntity empyuEnty;

    /**
     * Backing list shared by reference with the adapter, so edits here appear after
     * notifyDataSetChanged; item type 0 is the placeholder and 1 a chosen file.
     */
    private ArrayList<MultiItemEntity> tuwens;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_video);

        setBackClick();

        Intent intent = getIntent();
        from = intent.getStringExtra("from");
        // path is read only when from equals "shortvideo"; any other or missing value leaves it
        // null, and initView then shows the placeholder instead.
        if ("shortvideo".equals(from)){
            path = intent.getStringExtra("path");
        }
        initView();
    }

    private void initView() {
        publish = findViewById(R.id.publish);
        edit_text_title = findViewById(R.id.edit_text_title);
        edit_text_content = findViewById(R.id.edit_text_content);
        recycler_view = findViewById(R.id.recycler_view);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recycler_view.setLayoutManager(gridLayoutManager);

        tuwens = new ArrayList<>();
        // Exactly one starting cell: the passed video as type 1, or the placeholder as type 0 with
        // an empty path.
        if (!TextUtils.isEmpty(path)){
            tuwens.add(new TuwenEntity(this.path, 1, 1));

        } else {
            empyuEnty = new TuwenEntity("", 1, 0);
            tuwens.add(empyuEnty);
        }

        adapter = new TuwenAdapter(tuwens);
        recycler_view.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                TuwenEntity item = (TuwenEntity) adapter.getItem(position);
                int itemType = item.getItemType();
                // Only the placeholder opens the picker; tapping a video cell does nothing, and
                // maxSelectable(1) limits each pick to a single video.
                if (itemType == 0){
                    int count = getCurrentCount();
                    Matisse.from(PublishVideoActivity.this)
                            .choose(MimeType.ofVideo())//视频类型
                            .countable(true)
                            .showSingleMediaType(true)
                            .maxSelectable(1 )// 最大选择数量为1
                            .gridExpectedSize(PublishVideoActivity.this.getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                            .restrictOrientation(-1)//界面显示的方向
                            .thumbnailScale(0.85f)
                            .imageEngine(new Glide4Engine())    // for glide-V4
                            .forResult(REQUEST_CODE_CHOOSE);
                }

            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // Child clicks arrive here only for views registered in TuwenAdapter.convert,
                // which registers del_img on type-1 cells.
                switch (view.getId()){

                    //删除
                    case R.id.del_img:

                        MultiItemEntity item = (MultiItemEntity) adapter.getItem(position);
                        Iterator<MultiItemEntity> iterator = tuwens.iterator();
                        while (iterator.hasNext()){

                            MultiItemEntity next = iterator.next();
                            // TuwenEntity does not override equals, so this matches the exact
                            // instance the adapter returned, and the break removes only the first
                            // match.
                            if (next.equals(item)){
                                iterator.remove();
                                break;
                            }
                        }

                        // Trace: deleting the only video turns [video] into [] and then
                        // [placeholder] when empyuEnty exists; if the screen started with a passed
                        // video, empyuEnty is null and the grid is left empty.
                        if (empyuEnty != null){
                            tuwens.add(empyuEnty);
                        }

                        adapter.notifyDataSetChanged();
                        break;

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
            public void afterTextChanged(Editable s) {

                // The other field is read directly because this watcher only sees its own text;
                // both must be non-empty to enable publish, shown in opaque blue, otherwise it is
                // disabled and light grey.
                if (!TextUtils.isEmpty(s.toString()) && !TextUtils.isEmpty(edit_text_content.getText().toString())){
                    publish.setEnabled(true);
                    publish.setTextColor(Color.argb(255, 44, 118, 225));
                } else {
                    publish.setEnabled(false);
                    publish.setTextColor(Color.argb(255, 215, 215, 215));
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
            public void afterTextChanged(Editable s) {

                // Mirrors the title watcher so that editing either field re-evaluates the same
                // condition.
                if (!TextUtils.isEmpty(s.toString()) && !TextUtils.isEmpty(edit_text_title.getText().toString())){
                    publish.setEnabled(true);
                    publish.setTextColor(Color.argb(255, 44, 118, 225));
                } else {
                    publish.setEnabled(false);
                    publish.setTextColor(Color.argb(255, 215, 215, 215));
                }
            }
        });

        //发布按钮
        publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publisSth();
            }
        });
    }

    /**
     * Counts the non-placeholder cells by skipping item type 0; for example [video, placeholder]
     * gives 1.
     */
    private int getCurrentCount() {

        int count = 0;
        for (MultiItemEntity entity : tuwens) {

            int itemType = entity.getItemType();
            if (itemType == 0){
                continue;
            }

            count++;
        }

        return count;
    }

    /**
     * Checks run in the order title, content, login, each returning early with a toast, so no
     * progress dialog or request starts until all pass; the not-logged-in branch also opens the
     * user center.
     */
    private void publisSth() {

        String title = this.edit_text_title.getText().toString();
        if (TextUtils.isEmpty(title)){
            ToastUtil.show("请编写标题!");
            return;
        }

        String content = this.edit_text_content.getText().toString();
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
        // Fixed form values sent with every request from this screen alongside the title and
        // content.
        map.put("fileType", "3");
        map.put("columnId", "c05c5500-471c-4322-81d6-e5f212f663fa" );
        map.put("columnType","1");

        HashMap<String, File> files = new HashMap<>();
        int size = tuwens.size();
        // Every element is cast to TuwenEntity; only type-1 items whose file exists are attached,
        // keyed by list index, so a video at index 0 is sent as file0 and a missing file is left
        // out without a message.
        for (int i = 0; i < size; i++) {

            TuwenEntity tuwenEntity = (TuwenEntity) tuwens.get(i);
            int itemType = tuwenEntity.getItemType();
            if (itemType == 1){

                String filePath = tuwenEntity.getFilePath();
                File file = new File(filePath);
                if (file.exists()) {
                    files.put("file" + i, file);
                }
            }
        }

        // On success the progress dialog is dismissed before finish() closes the screen; on
        // failure the screen stays open so the user can publish again.
        ResponsStringData requestCallback = new ResponsStringData() {

            @Override
            public void success(String responseStr) {

                dismissProgress();
                ToastUtil.show("发布成功");
                finish();
            }

            @Override
            public void failure(String statusCode) {
                ToastUtil.show("网络不给力");
                PublishVideoActivity.this.dismissProgress();
            }
        };

        // Progress is shown before the request starts so that either callback has a dialog to
        // dismiss.
        showProgress();

        httpProxy.publishTuwen2(map, files, requestCallback);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes and cancelled picks are ignored.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            List<Uri> mSelected;
            mSelected = Matisse.obtainResult(data);
            Logger.d("Matisse", "mSelected: " + mSelected);

            // File paths rather than Uris are kept because TuwenEntity, Glide loading and the
            // upload all work from the path string.
            List<String> strings = Matisse.obtainPathResult(data);
            ArrayList<TuwenEntity> tuwens = new ArrayList<>();
            for (String url : strings) {
                tuwens.add(new TuwenEntity(url, 1, 1));
            }

            // New items go in front, which leaves the placeholder at the end of the list.
            this.tuwens.addAll(0, tuwens);

            int currentCount = getCurrentCount();
            // Trace: starting from [placeholder], one pick gives [video, placeholder] and a count
            // of 1, so index 1, the placeholder, is removed and [video] remains.
            if (currentCount == 1){
                this.tuwens.remove(1);
            }
            adapter.notifyDataSetChanged();

        }
    }

    /**
     * Grid item whose itemType selects the adapter layout: 0 for the empty placeholder, 1 for a
     * chosen file; the field's default of 1 is replaced by the constructor argument.
     */
    public static class TuwenEntity implements MultiItemEntity{

        private String filePath;
        private int state;
        private int itemType = 1;

        public TuwenEntity(String filePath, int state, int itemType){
            this.filePath = filePath;
            this.state = state;
            this.itemType = itemType;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        @Override
        public int getItemType() {
            return this.itemType;
        }
    }

    /**
     * Binds TuwenEntity items into the three-column grid, one span per cell, with each cell sized
     * to a fixed square.
     */
    public static class TuwenAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

        /**
         * Square cell side: screen width minus 16dp on each side, times 0.33. For example, if
         * getScreenWidth returns 1080 and dp2px(16f) returns 48, (1080 - 96) * 0.33 = 324.72, cast
         * to 324 px.
         */
        private final int itemWidth = (int) ((TDevice.getScreenWidth() - TDevice.dp2px(16f) * 2) * 0.33);

        public TuwenAdapter(List<MultiItemEntity> data) {
            super(data);

            // Layouts are registered per item type; both must contain R.id.image_view because
            // convert looks it up before switching on the type.
            addItemType(0, R.layout.item_tuwen_empty);
            addItemType(1, R.layout.item_tuwen);

            setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
                @Override
                public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {

                    // Each cell takes one of the three spans, giving three cells per row.
                    return 1;
                }
            });
        }

        @Override
        protected void convert(BaseViewHolder helper, MultiItemEntity item) {

            TuwenEntity tuwenEntity = (TuwenEntity) item;

            ImageView image_view = helper.getView(R.id.image_view);

            int itemType = tuwenEntity.getItemType();
            switch (itemType){
                case 0:

                    break;
                case 1:

                    // Only type-1 cells load an image and show the delete icon; addOnClickListener
                    // routes taps on it to the activity's child click listener.
                    loadImage(image_view, tuwenEntity.getFilePath());

                    ImageView del_img = helper.getView(R.id.del_img);
                    del_img.setVisibility(View.VISIBLE);
                    helper.addOnClickListener(R.id.del_img);

                    break;
            }

            // The size is applied on every bind so recycled views of either type stay square.
            ViewGroup.LayoutParams layoutParams = image_view.getLayoutParams();
            layoutParams.height = itemWidth;
            layoutParams.width = itemWidth;
            image_view.requestLayout();
        }

        private void loadImage(ImageView image_view, String url){

            // fitCenter scales the whole image into the cell without cropping it.
            RequestOptions options = new RequestOptions().priority(Priority.HIGH).fitCenter();

            Glide.with(image_view.getContext())
                    .load(url)
                    .apply(options)
                    .into(image_view);
        }
    }
}
