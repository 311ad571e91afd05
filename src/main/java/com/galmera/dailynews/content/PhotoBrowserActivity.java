/*
 * Shows full-screen, zoomable images in a ViewPager whose PhotoView pages are created on demand
 * and removed when the pager drops them. onCreate reads the URL array and finds the starting
 * index. It then installs the adapter and page listener, jumps to that page and writes the
 * "n/total" counter, which the listener keeps current from then on.
 */
package com.galmera.dailynews.content;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.ellalin.BaseUtils.UriUtil;
import com.ellalin.ui.BasicActivity;
import com.galmera.dailynews.R;

/**
 * Full-screen viewer of the images in "imageUrls", opened at "curImageUrl" (the first one when it
 * is not among them).
 */
public class PhotoBrowserActivity extends BasicActivity {

    private String[] imageUrls;
    private TextView photoOrderTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_browser);
        imageUrls = getIntent().getStringArrayExtra("imageUrls");
        // A missing array becomes empty, so the adapter reports zero pages and the counter stays
        // blank instead of failing on null.
        if (imageUrls == null) {
            imageUrls = new String[0];
        }
        String curImageUrl = getIntent().getStringExtra("curImageUrl");
        int cur = 0;
        // The first equal entry wins, and a null or unmatched curImageUrl leaves cur at 0; urls
        // [a, b, b] with "b" open at index 1.
        for (int i = 0; i < imageUrls.length; i++) {
            if (imageUrls[i] != null && imageUrls[i].equals(curImageUrl)) {
                cur = i;
                break;
            }
        }
        photoOrderTv = (TextView) findViewById(R.id.photoOrderTv);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageUrls.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                PhotoView img = new PhotoView(PhotoBrowserActivity.this);
                // enable() turns on PhotoView's zoom gestures, and FIT_CENTER starts each image
                // fully visible.
                img.enable();
                img.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Glide.with(PhotoBrowserActivity.this).load(UriUtil.checkUri(imageUrls[position])).into(img);
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on any image closes the viewer.
                        finish();
                    }
                });
                // The view is both added and returned, so isViewFromObject can match page and view
                // by identity, and destroyItem can remove it by the same reference.
                container.addView(img);
                return img;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showOrder(position);
            }
        });
        // setCurrentItem does not fire onPageSelected when cur is already 0, so the counter is set
        // explicitly afterwards.
        pager.setCurrentItem(cur);
        showOrder(cur);
    }

    private void showOrder(int position) {
        // Positions are 0-based, so the third of five images reads "3/5". With no images the text
        // is empty.
        photoOrderTv.setText(imageUrls.length == 0 ? "" : (position + 1) + "/" + imageUrls.length);
    }
}
