/*
 * Runs the launch screen. Unless started with from = "inner", it reports an app start and asks for
 * a guest id when none is stored. In both cases it requests the ads and schedules goNext after two
 * seconds. The ad reply fills ADsUtils.maps and shows the first image of group "1" while the
 * screen is still up. The skip button and the timer both call goNext, whose done flag lets only
 * the first call act.
 */
package com.ellalin.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.BaseUtils.UriUtil;
import com.ellalin.http.ResponsStringData;
import com.galmera.dailynews.R;
import com.galmera.dailynews.ui.ydmain.BizEntity.AdsBean;
import com.galmera.dailynews.util.ADsUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The launcher: reports the start, fetches the guest id and the ads, shows the start-up ad for
 * two seconds (skippable) and goes on to the main screen. Opened from Settings ("from" = "inner")
 * it only shows the page and goes back.
 */
public class WelcomeActivity extends BasicActivity {

    private static final long SHOW_TIME = 2000;

    private ImageView image_ad;
    private boolean inner;
    private boolean done;
    private final Handler handler = new Handler();
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            goNext();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Cleared before super.onCreate, as the swipe-back base requires, so edge swipe is off for
        // this screen.
        isSwipe = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        image_ad = (ImageView) findViewById(R.id.image_ad);
        findViewById(R.id.tv_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goNext();
            }
        });
        // Any other from value, or none, is a normal launch.
        inner = "inner".equals(getIntent().getStringExtra("from"));
        if (!inner) {
            httpProxy.statisticAppStart(new ResponsStringData() {
                @Override
                public void success(String body) {
                }

                @Override
                public void failure(String msg) {
                }
            });
            // Requested only while no guest id is stored. clearUserSpInfo keeps the id, so signing
            // out does not cause a new request.
            if (TextUtils.isEmpty(LoginKeyUtil.getLoginOnlyId())) {
                loadOnlyId();
            }
        }
        loadAds();
        // The countdown starts at once, so a slow ad reply shortens the ad's time on screen.
        handler.postDelayed(next, SHOW_TIME);
    }

    /**
     * The guest id of this device: "data.id" of the reply.
     */
    private void loadOnlyId() {
        httpProxy.loadUserOnlyId(new HashMap<String, String>(), new ResponsStringData() {
            @Override
            public void success(String body) {
                try {
                    JSONObject data = new JSONObject(body).optJSONObject("data");
                    // A reply without data, or with an empty id, leaves any stored id as it is;
                    // bad JSON is ignored.
                    if (data != null && !TextUtils.isEmpty(data.optString("id"))) {
                        LoginKeyUtil.saveLoginOnlyId(data.optString("id"));
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void failure(String msg) {
            }
        });
    }

    private void loadAds() {
        httpProxy.getAPPADs(new ResponsStringData() {
            @Override
            public void success(String body) {
                try {
                    JSONObject data = new JSONObject(body).optJSONObject("data");
                    if (data == null) {
                        return;
                    }
                    // Groups are read from keys "1" to "7" of data. A missing key leaves whatever
                    // ADsUtils.maps already held under it.
                    for (int i = 1; i < 8; i++) {
                        JSONArray array = data.optJSONArray(i + "");
                        if (array != null) {
                            ArrayList<AdsBean> ads = new Gson().fromJson(array.toString(),
                                    new TypeToken<ArrayList<AdsBean>>() {
                                    }.getType());
                            ADsUtils.maps.put(i + "", ads);
                        }
                    }
                    // Called after the groups are stored, because showAd reads group "1" back from
                    // the map.
                    showAd();
                } catch (JSONException e) {
                }
            }

            @Override
            public void failure(String msg) {
            }
        });
    }

    private void showAd() {
        ArrayList<AdsBean> ads = ADsUtils.maps.get("1");
        // done is true once goNext has run, so a late reply loads nothing into a finishing screen.
        // An empty ad list or file list also skips the ad.
        if (done || ads == null || ads.isEmpty() || ads.get(0).fileList == null || ads.get(0).fileList.isEmpty()) {
            return;
        }
        image_ad.setVisibility(View.VISIBLE);
        Glide.with(this).load(UriUtil.checkUri(ads.get(0).fileList.get(0))).into(image_ad);
    }

    private void goNext() {
        if (done) {
            return;
        }
        done = true;
        handler.removeCallbacks(next);
        if (!inner) {
            // With from = "inner" only finish runs, which goes back to the screen that opened it.
            UiNavigateUtil.starMainActivity(this);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Drops a pending timer so that goNext does not run after destruction.
        handler.removeCallbacks(next);
        super.onDestroy();
    }
}
