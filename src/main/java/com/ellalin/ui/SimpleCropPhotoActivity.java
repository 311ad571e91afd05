/*
 * Crops a photo in place. The image at the path passed in the intent is decoded at reduced size
 * into a crop view. Saving writes the cropped bitmap back over the same path and returns that path
 * as the "url" result extra. Back and cancel finish without setting a result, so the caller gets
 * RESULT_CANCELED.
 */
package com.ellalin.ui;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ellalin.BaseUtils.BitmapUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.widget.CropImageView;
import com.galmera.dailynews.R;

import java.io.File;

public class SimpleCropPhotoActivity extends BasicActivity {
    private static final int GUIDELINES_ON_TOUCH = 1;

    private CropImageView cropImageView;
    private Bitmap orgBitmap, croppedBitmap;
    private boolean isCuted = false;
    private String filePath;
    private MaterialDialog dialog;
    private String newFileName;
    private ContentResolver resolver;
    private String from;
    private HttpProxy httpProxy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_crop_photo);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.Button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        resolver = getContentResolver();
        httpProxy = new HttpProxy();
        Intent intent = getIntent();
        filePath = intent.getStringExtra("filePath");
        from = intent.getStringExtra("from");

        // 初始化CropImageView
        cropImageView = (CropImageView) findViewById(R.id.CropImageView);
        cropImageView.showCrop(true);//设置初始显示裁切框

        // 获取原始的Bitmap
        BitmapFactory.Options options = new BitmapFactory.Options();
        // An inSampleSize of 2 halves each dimension: a 4000x3000 photo decodes as 2000x1500,
        // which uses a quarter of the memory.
        options.inSampleSize = 2;
        orgBitmap = BitmapFactory.decodeFile(filePath, options);
        cropImageView.setImageBitmap(orgBitmap);

        findViewById(R.id.Button_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePhoto();
            }
        });
    }

    private void savePhoto() {
        //保存图片
        croppedBitmap = cropImageView.getCroppedImage();
        final File file = new File(filePath);
        // The old file is deleted first so the cropped image replaces the original at the same
        // path.
        if(null != file && file.exists()) {
            file.delete();
        }

        BitmapUtil.bitmap2File(filePath, 30, croppedBitmap);
        Intent intent = new Intent();
        // "url" is the key that ProfileActivity reads back for the crop request code 2501.
        intent.putExtra("url", filePath);
        setResult(RESULT_OK, intent);
        finish();
    }
}
