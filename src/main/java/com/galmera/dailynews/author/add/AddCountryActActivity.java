/*
 * Collects an event post (content, title, date, address and up to nine pictures) and uploads it.
 * onCreate binds the text fields and date dialog in initView, then builds the picture grid in
 * initPic. The list tuwens is shared by the grid adapter, the Matisse picker result in
 * onActivityResult and the publish step. Picked images are inserted at its front, so the seed tile
 * stays last. publisSth checks the four text values, collects the image files that exist, shows
 * progress and sends everything through httpProxy.publishCountryEvent. Only a successful reply
 * closes the screen.
 */
package com.galmera.dailynews.author.add;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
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
import com.squareup.timessquare.CalendarPickerView;
import com.galmera.dailynews.R;
import com.galmera.dailynews.adapter.TuwenAdapter;
import com.galmera.dailynews.publish.PublishVideoActivity.TuwenEntity;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class AddCountryActActivity extends BasicActivity {

    private TextView                                publish;
    private RecyclerView                            recycler_view;
    /**
     * The pattern ends with a space, so every formatted date ends with one, and so does the
     * eventDate value that publisSth reads untrimmed.
     */
    private SimpleDateFormat                        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd ");
    /**
     * Built on the first showDateStartDlg call and reused after that, so the same dialog and
     * calendar view are shown each time.
     */
    private AlertDialog                             dateStartDlg;
    private EditText                                shared_info;
    private EditText                                acty_title;
    private TextView                                acty_start_date;
    private EditText                                acty_address;
    private TuwenAdapter                            adapter;
    /**
     * Backing list of the picture grid, owned here and given to TuwenAdapter. It holds the picked
     * images, followed by the seed entry added in initPic.
     */
    private ArrayList<MultiItemEntity>              tuwens;
    /**
     * Upper bound used when sizing each picker request; see the maxSelectable calculation in
     * initPic.
     */
    private final static int                        MAX_PICTURE_COUNT = 9;
    /**
     * Request code that onActivityResult matches to recognise the Matisse result.
     */
    private static final int                        REQUEST_CODE_CHOOSE = 0x7d;
    private String                                  userId;
    private String                                  type = "0";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_country_act);
        Intent intent = getIntent();
        userId = intent.getStringExtra("userId");
        type = intent.getStringExtra("type");
        userId = "0A60E519AC9B772927099A023DE0DF96";
        // Both setup steps must finish before any listener or picker result can run, because the
        // handlers use the views and the tuwens list they create.
        initView();
        initPic();
    }

    private void initPic() {
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new GridLayoutManager(this, 3));
        tuwens = new ArrayList<>();
        // Seed entry with an empty path. Picked images are always inserted ahead of it, so it
        // stays the last cell of the grid.
        tuwens.add(new TuwenEntity("", 1, 0));
        adapter = new TuwenAdapter(tuwens);
        recycler_view.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TuwenEntity entity = (TuwenEntity) adapter.getItem(position);
                // Only a tap on an entry of item type 0 opens the picker; taps on picture cells do
                // nothing here.
                if(entity.getItemType() == 0) {
                    // 选择图片
                    int length = 0;
                    // Counts every entry whose item type is not 0, that is, the pictures already
                    // chosen.
                    for (MultiItemEntity gridImage : tuwens) {
                        if (gridImage.getItemType() == 0) {
                            continue;
                        }
                        length++;
                    }
                    // Remaining slots: with 4 pictures, 9 - 4 = 5 may still be picked. At 9 or
                    // more the ternary falls back to 1 rather than 0 or a negative count. The
                    // result comes back through onActivityResult under REQUEST_CODE_CHOOSE.
                    Matisse.from(AddCountryActActivity.this)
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
                // Only the delete icon inside a cell removes an entry; clicks on other child views
                // are ignored.
                if(view.getId() == R.id.del_img){
                    MultiItemEntity entity = (MultiItemEntity) adapter.getItem(position);
                    // Removes the first entry equal to the tapped one. The break right after
                    // remove keeps the enhanced for loop from stepping on through a modified list,
                    // which would throw ConcurrentModificationException.
                    for (MultiItemEntity multiItemEntity : tuwens) {
                        if(multiItemEntity.equals(entity)){
                            tuwens.remove(multiItemEntity);
                            break;
                        }
                    }
                    // A full refresh is used because every cell after the removed one shifts back
                    // one position.
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initView() {
        publish = (TextView)findViewById(R.id.submit);
        shared_info = (EditText) findViewById(R.id.shared_info);
        acty_title = (EditText) findViewById(R.id.acty_title);
        acty_start_date = (TextView) findViewById(R.id.acty_start_date);
        acty_address = (EditText) findViewById(R.id.acty_address);
        // The date is a TextView rather than an EditText, so the only way to fill it is through
        // this dialog.
        acty_start_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateStartDlg();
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

    /**
     * Runs on the submit tap. It stops with a toast if any field is empty; otherwise it builds one
     * map of text values and one of image files and starts a single upload.
     */
    private void publisSth() {
        String comment = shared_info.getText().toString().trim();
        String title = acty_title.getText().toString().trim();
        String address = acty_address.getText().toString().trim();
        String date = acty_start_date.getText().toString();
        // All four values must be non-empty. The date is not trimmed, so it passes once the picker
        // has written text into the field.
        if(TextUtils.isEmpty(comment) || TextUtils.isEmpty(title) || TextUtils.isEmpty(address) || TextUtils.isEmpty(date)){
            ToastUtil.show("内容需要填写完整!");
            return;
        }
        HashMap<String, String> dataMapFile = new HashMap<>();
        dataMapFile.put("content", comment);
        dataMapFile.put("title", title);
        // Read again from the view instead of reusing date; both hold the same untrimmed text.
        dataMapFile.put("eventDate", acty_start_date.getText().toString());
        dataMapFile.put("address", address);
        // The type value sent is always the literal "0".
        dataMapFile.put("type", "0");
        HashMap<String, File> dataMapFileF = new HashMap<>();
        int size = tuwens.size();
        // An index loop, so each upload key is "file" plus the entry's list position. Pictures sit
        // at the front, so keys run file0, file1 and so on. A path that no longer exists on disk
        // is skipped and leaves a gap, e.g. file0 and file2.
        for (int i = 0; i < size; i++) {
            TuwenEntity entity = (TuwenEntity) tuwens.get(i);
            // Skips the seed entry and any other entry that is not of item type 1.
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

        // Both callbacks hide the progress shown below. Success also finishes the activity, while
        // failure keeps the form filled so the user can send again.
        ResponsStringData responsStringData = new ResponsStringData() {
            @Override
            public void success(String result) {
                dismissProgress();
                ToastUtil.show("发布成功");
                AddCountryActActivity.this.finish();
            }

            @Override
            public void failure(String content) {
                ToastUtil.show("网络不给力");
                dismissProgress();
            }
        };

        // Progress is shown before the request starts, and each callback above hides it.
        showProgress();
        httpProxy.publishCountryEvent(dataMapFile, dataMapFileF, responsStringData);
    }

    private void showDateStartDlg() {
        // Lazy creation: the view, listeners and calendar range are set up only once, on the first
        // call.
        if(dateStartDlg == null) {
            dateStartDlg = new AlertDialog.Builder(this).create();
            View view = View.inflate(this, R.layout.dialog_date_selector, null);
            view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // OK only closes the dialog; the date text is written by the selection
                    // listener, not here.
                    if(dateStartDlg != null && dateStartDlg.isShowing()) {
                        dateStartDlg.dismiss();
                    }
                }
            });

            Calendar nextYear = Calendar.getInstance();
            // The selectable range runs from the current moment to three months ahead.
            nextYear.add(Calendar.MONTH, 3);

            CalendarPickerView calendar = (CalendarPickerView) view.findViewById(R.id.calendar_view);
            final Date today = new Date();
            // The calendar opens with today preselected.
            calendar.init(today, nextYear.getTime())
                    .withSelectedDate(today);

            calendar.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
                @Override
                public void onDateSelected(Date date) {
                    // Any valid selection closes the dialog at once and writes the formatted date
                    // into the date field.
                    dateStartDlg.dismiss();
                    if(date != null) {
                        acty_start_date.setText(simpleDateFormat.format(date));
                    }
                }

                @Override
                public void onDateUnselected(Date date) {
                }
            });
            // Taps outside the allowed range reach this empty handler and leave the date field
            // unchanged.
            calendar.setOnInvalidDateSelectedListener(new CalendarPickerView.OnInvalidDateSelectedListener() {
                @Override
                public void onInvalidDateSelected(Date date) {
                }
            });
            dateStartDlg.setView(view);
        }

        // Skips show() when the dialog is already visible.
        if(!dateStartDlg.isShowing()) {
            dateStartDlg.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled picks and results that carry other request codes.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            List<Uri> mSelected = Matisse.obtainResult(data);
            // The URI list is only logged; the file paths below are what the grid and the upload
            // use.
            Logger.d("Matisse", "mSelected: " + mSelected);
            List<String> paths = Matisse.obtainPathResult(data);
            ArrayList<MultiItemEntity> multiItemEntities = new ArrayList<>();
            for(String str : paths) {
                multiItemEntities.add(new TuwenEntity(str, 1, 1));
            }
            // Inserted at index 0 in the order the picker returns them, so new pictures come
            // before earlier ones and the seed entry stays last.
            tuwens.addAll(0, multiItemEntities);
            adapter.notifyDataSetChanged();
        }
    }
}
