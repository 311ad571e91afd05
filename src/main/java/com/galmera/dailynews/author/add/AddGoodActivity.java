/*
 * Composes a praise post about one chosen member: title, content, pictures, and the member picked
 * from a Spinner. onCreate creates the two parallel lists, binds views in initView, attaches the
 * spinner adapter in initUser, and only then asks for the member list in loadUser. The reply fills
 * user_list and data_list in the same order, so a spinner position indexes user_list directly.
 * Pictures work through tuwens as on the other add screens, with picks inserted ahead of the seed
 * tile. publisSth checks the selection, title, member id and content in that order, then uploads
 * through httpProxy.publishCountryGood.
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
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ellalin.BaseUtils.Glide4Engine;
import com.ellalin.BaseUtils.Logger;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.http.ResponsJsonObjectData;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.adapter.TuwenAdapter;
import com.galmera.dailynews.author.entity.CountryGroupEntity;
import com.galmera.dailynews.publish.PublishVideoActivity.TuwenEntity;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddGoodActivity extends BasicActivity {
    private TextView                                publish;
    private RecyclerView                            recycler_view;
    private EditText shared_info;
    private EditText acty_title;
    private TuwenAdapter adapter;
    private ArrayList<MultiItemEntity> tuwens;
    private final static int                        MAX_PICTURE_COUNT = 9;
    private static final int                        REQUEST_CODE_CHOOSE = 0x7d;
    private String                                  userId;
    private Spinner spinner;
    /**
     * Names shown by the spinner; entry i names user_list entry i.
     */
    private List<String> data_list;
    private ArrayAdapter<String> arr_adapter;
    /**
     * Members returned by loadUser; publisSth reads the id at the spinner's selected position.
     */
    private List<CountryGroupEntity.userData> user_list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_good);
        Intent intent = getIntent();
        userId = intent.getStringExtra("userId");
        // Both lists must exist before initUser binds data_list and before the loadUser reply
        // appends to them.
        data_list = new ArrayList<String>();
        user_list = new ArrayList<CountryGroupEntity.userData>();
        initView();
        // Order matters: initUser needs the spinner found in initView, and the success callback of
        // loadUser calls arr_adapter.notifyDataSetChanged, so the adapter must already be set.
        initUser();
        loadUser();
    }

    private void initUser() {
        //适配器
        arr_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, data_list);
        //设置样式
        arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //加载适配器
        spinner.setAdapter(arr_adapter);
    }

    private void loadUser() {
        HashMap<String, String> dataMap = new HashMap<>();
        // The member group is requested for the userId extra from the launching Intent.
        dataMap.put("userId", userId);
        ResponsJsonObjectData<CountryGroupEntity> responsJsonObjectData =
                new ResponsJsonObjectData<CountryGroupEntity>() {
                    @Override
                    public void success(CountryGroupEntity countryGroupEntity) {
                        // A reply without data leaves both lists empty, so the spinner has nothing
                        // to select and publisSth stops at its selection check.
                        if (countryGroupEntity.getData() == null) {
                            return;
                        }

                        user_list.addAll(countryGroupEntity.getData());
                        // Adds one name per member in list order, which keeps data_list
                        // index-aligned with user_list.
                        for (CountryGroupEntity.userData userData : user_list) {
                            data_list.add(userData.getName());
                        }

                        arr_adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void failure(String s) {
                        // The failure text is shown as it arrives.
                        ToastUtil.show(s);
                    }
                };
        // Asynchronous; the form can be used before the reply, with an empty spinner.
        httpProxy.countryUserGroup(dataMap, responsJsonObjectData);
    }

    private void initView() {
        publish = (TextView)findViewById(R.id.submit);
        acty_title = (EditText) findViewById(R.id.acty_title);
        spinner = (Spinner) findViewById(R.id.spinner);
        shared_info = (EditText) findViewById(R.id.shared_info);

        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new GridLayoutManager(this, 3));
        tuwens = new ArrayList<>();
        tuwens.add(new TuwenEntity("", 1, 0));
        adapter = new TuwenAdapter(tuwens);
        recycler_view.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TuwenEntity entity = (TuwenEntity) adapter.getItem(position);
                if(entity.getItemType() == 0) {
                    // 选择图片
                    int length = 0;
                    for (MultiItemEntity gridImage : tuwens) {
                        if (gridImage.getItemType() == 0) {
                            continue;
                        }
                        length++;
                    }

                    // Remaining slots: with 3 pictures, 9 - 3 = 6 may be picked. At 9 or more the
                    // request still allows 1. The result arrives in onActivityResult.
                    Matisse.from(AddGoodActivity.this)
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
                    for (MultiItemEntity multiItemEntity : tuwens) {
                        // Removes the first equal entry and breaks at once, so the enhanced for
                        // loop never advances over the changed list and throws
                        // ConcurrentModificationException.
                        if(multiItemEntity.equals(entity)){
                            tuwens.remove(multiItemEntity);
                            break;
                        }
                    }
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
        String acty_titleStr = acty_title.getText().toString().trim();
        // getSelectedItemPosition returns -1 (AdapterView.INVALID_POSITION) while the spinner has
        // no items, e.g. before loadUser answers. This check stops user_list.get from being called
        // with -1.
        if(spinner.getSelectedItemPosition() < 0) {
            ToastUtil.show("请选择受表扬人");
            return;
        }

        // The position indexes user_list directly because data_list was filled from it in the same
        // order.
        String praisedUserId = user_list.get(spinner.getSelectedItemPosition()).getId();
        String comment = shared_info.getText().toString().trim();
        if(TextUtils.isEmpty(acty_titleStr)){
            ToastUtil.show("请编写文章标题");
            return;
        }

        // Catches a member entry whose id is empty.
        if(TextUtils.isEmpty(praisedUserId)) {
            ToastUtil.show("请选择受表扬人");
            return;
        }

        if(TextUtils.isEmpty(comment)){
            ToastUtil.show("请编写好人事迹");
            return;
        }
        HashMap<String, String> dataMapFile = new HashMap<>();
        dataMapFile.put("content", comment);
        dataMapFile.put("title", acty_titleStr);
        // The chosen member's id is sent under the key "useId".
        dataMapFile.put("useId", praisedUserId);
        HashMap<String, File> dataMapFileF = new HashMap<>();
        int size = tuwens.size();
        // Keys are "file" plus the list index. Only type-1 entries whose file exists are added, so
        // a missing file leaves a gap in the numbering.
        for (int i = 0; i < size; i++) {
            TuwenEntity entity = (TuwenEntity) tuwens.get(i);
            if(entity.getItemType() != 1) {
                continue;
            }

            String key = "file" + i;
            String filePath = entity.getFilePath();
            File file = new File(filePath);
            if (file.exists()) {
                dataMapFileF.put(key, file);
            }
        }

        // Both callbacks hide the progress dialog. Success also finishes the activity, while
        // failure keeps the form for another try.
        ResponsStringData responsStringData = new ResponsStringData() {
            @Override
            public void success(String result) {
                dismissProgress();
                ToastUtil.show("发布成功");
                AddGoodActivity.this.finish();
            }

            @Override
            public void failure(String content) {
                ToastUtil.show("网络不给力");
                dismissProgress();
            }
        };

        // Progress is shown before the request and hidden only by the callbacks above.
        showProgress();
        httpProxy.publishCountryGood(dataMapFile, dataMapFileF, responsStringData);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a confirmed pick made with this screen's request code.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            List<Uri> mSelected = Matisse.obtainResult(data);
            Logger.d("Matisse", "mSelected: " + mSelected);
            List<String> paths = Matisse.obtainPathResult(data);
            ArrayList<MultiItemEntity> multiItemEntities = new ArrayList<>();
            for(String str : paths) {
                multiItemEntities.add(new TuwenEntity(str, 1, 1));
            }
            // New paths go in at index 0, ahead of earlier pictures, keeping the seed entry as the
            // last cell.
            tuwens.addAll(0, multiItemEntities);
            adapter.notifyDataSetChanged();
        }
    }
}
