/*
 * Runs the app's main screen. It builds a bottom tab bar and one fragment per tab from a tab
 * description, which comes from the cache or, if the cache has none, from an HTTP request, and it
 * swaps fragments by hiding the old one and showing the new one. The description's entries become
 * pager fragments at indices 0 to count-1, followed by a service fragment at count and a self
 * fragment at count+1. The same count therefore decides the toolbar icon, toolbar visibility and
 * bottom-tab order. lastShowFragment carries the current index between tab taps, permission
 * results and theme changes. Around this the screen checks for updates, asks for storage and
 * camera permissions before publishing, shows a first-launch guide overlay and times back-press
 * exits.
 */
package com.galmera.dailynews;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.camera.CameraActivity;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.DensityUtils;
import com.ellalin.BaseUtils.Glide4Engine;
import com.ellalin.BaseUtils.Logger;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.PermissionUtils;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.ellalin.widget.BottomLayout;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.umeng.socialize.UMShareAPI;
import com.galmera.dailynews.entity.tabBean;
import com.galmera.dailynews.interfaces.MessageInterface;
import com.galmera.dailynews.listener.ListenerManager;
import com.galmera.dailynews.poplist.PopAdapter;
import com.galmera.dailynews.poplist.popEntity;
import com.galmera.dailynews.service.UpdateService;
import com.galmera.dailynews.ui.ydmain.BasicPagerFragment;
import com.galmera.dailynews.ui.ydmain.SelfFragment;
import com.galmera.dailynews.ui.ydmain.ServiceChangeFragment;
import com.galmera.dailynews.util.LocationUtils;
import com.galmera.dailynews.util.ReportActionUtils;
import com.galmera.dailynews.util.SharedPreferencesUtils;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import de.hdodenhof.circleimageview.CircleImageView;

import derson.com.multipletheme.colorUi.util.ColorUiUtil;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * changed() and onReceive() are implemented here for the declared interfaces. The listener
 * registered through ListenerManager on each resume calls onReceive. onClick serves the four
 * static bottom image slots and the guide overlay's tap target.
 */
public class MainActivity extends BasicActivity implements BasicPagerFragment.OnChangedToLiving, MessageInterface, View.OnClickListener {

    private BottomLayout bottom_menu;
    private ImageView image_right, image_left, img_noty, image_right1;
    private CircleImageView image_portrait;
    private LinearLayout layout_error;
    private RelativeLayout rl_index0, rl_index1, rl_index2, rl_index3;
    private ConstraintLayout toolbar;
    private ConstraintLayout layout_center;
    private SelfFragment selfFragment;
    private ServiceChangeFragment serviceFragment;

    /**
     * Index into fragments of the fragment now shown. It starts at 0 and is written after each
     * switchFrament call. Permission results and theme changes use it to reselect the matching
     * bottom tab.
     */
    private int lastShowFragment;
    /**
     * Parsed tab description, null until the cache or network supplies one. The size of its data
     * list (count) fixes the layout of fragments and bottom tabs, and rightPhone is compared
     * against that same size.
     */
    private tabBean tabNew;
    private SharedPreferencesUtils sp;
    /**
     * Request code for the camera recording started from both publish menus; onActivityResult
     * reads the recorded file's path when it comes back with RESULT_OK.
     */
    private final static int SHORT_VIDEO = 333;
    /**
     * Secure settings key read by isEnabled; its value is a colon-separated list of flattened
     * component names.
     */
    private final static String ENABLED_NOTIFICATION_LISTENERS = "enabled_notification_listeners";

    private TextView tv_work;
    private PopupWindow mPopWindow;
    /**
     * Request codes passed to ActivityCompat.requestPermissions; onRequestPermissionsResult
     * branches on them to decide which explanatory dialog applies.
     */
    public static final int CODE_FOR_WRITE_PERMISSION = 1012;
    public static final int CODE_FOR_CAMERA_PERMISSION = 1013;
    private View view11;

    /**
     * Sized count+2 by initFragments and null until tab data has been parsed; switchFrament's
     * catch block absorbs the exception raised while it is still null.
     */
    private Fragment[] fragments;
    /**
     * Attached to the bottom bar by initBottom. The switch runs before lastShowFragment is
     * updated, so switchFrament still receives the previous index and can tell a repeat tap (same
     * index) from a real change.
     */
    private BottomLayout.OnTabSelectListener tabClick = new BottomLayout.OnTabSelectListener() {
        @Override
        public void onTabSelected(BottomLayout.Tab tab) {
            int position = tab.getPosition();

            switchFrament(lastShowFragment, position);
            lastShowFragment = position;
        }

    };


    @Override
    protected void onPostResume() {
        super.onPostResume();


    }

    /**
     * Hides fragments[lastIndex] and shows fragments[index] in one transaction. The target is
     * added to the container on first use, so each fragment is added once and afterwards only
     * hidden or shown. commitAllowingStateLoss lets the switch proceed even after instance state
     * was saved. The later steps adjust video playback, reload on a repeat tap, set up the toolbar
     * for the service and self tabs, and start video on arrival at tab 1. Any exception is printed
     * and the remaining steps are skipped.
     */
    public void switchFrament(int lastIndex, int index) {

        try {
            FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
            // On a repeat tap lastIndex equals index, and the show in the same transaction leaves
            // that fragment visible.
            ft.hide(fragments[lastIndex]);
            if (!fragments[index].isAdded())  //尚未被添加
            {
                ft.add(R.id.fragment_container, fragments[index]);
            }

            ft.show(fragments[index]).commitAllowingStateLoss();

            // Playback pauses on every switch except arriving at tab 1 from another tab. For
            // example, 0 to 1 keeps the player alive for startVideo below, while 1 to 1 or 1 to 2
            // pauses it.
            if (lastIndex == index || index != 1) {
                GSYVideoManager.onPause();

            }

            // A repeat tap on any index other than 3 or 4 scrolls the page to its top and reloads
            // it. The cast requires that index to be one of the pager fragments below count.
            if (lastIndex == index && index != 4 && index != 3) {
                ((BasicPagerFragment) fragments[index]).scrollCurrentToTopAndReload(index);
            }

            // index == count is the service tab. There the right icon becomes the phone/search
            // image and rightPhone is set to count, so image_right opens the telephone list. Every
            // other tab sets rightPhone to 0 and shows the notice dot. Example: with 3 content
            // tabs, index 3 sets rightPhone = 3.
            if(index == tabNew.getData().size()){
                image_right.setImageResource(R.mipmap.phone_search);
                rightPhone = tabNew.getData().size();
                img_noty.setVisibility(View.GONE);
            }else {
                image_right.setImageResource(R.mipmap.amu);
                rightPhone = 0;
                img_noty.setVisibility(View.VISIBLE);

            }



            // The toolbar is hidden only on the self tab at count+1; with 3 content tabs only
            // index 4 hides it.
            if (index != tabNew.getData().size() + 1) {
                changed(true);
            } else {
                changed(false);
            }

            // Video starts only when arriving at tab 1 from a different tab, so a repeat tap on
            // tab 1 leaves the paused player alone.
            if (lastIndex != index && index == 1) {
                //重新加载播放器
                ((BasicPagerFragment) fragments[index]).startVideo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSwipeBackEnable(false);

        Intent intent = getIntent();

        // A VIEW intent with data opens the detail screen right away, passing the FROM and ID
        // query parameters as they appear in the URI.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {

            Uri uri = intent.getData();

            if (uri != null) {

                UiNavigateUtil.startNewDetailActivity(this, uri.getQueryParameter("FROM"), uri.getQueryParameter("ID"));

            }

        }
        newUserView();
        layout_error = (LinearLayout) findViewById(R.id.layout_error);
        bottom_menu = (BottomLayout) findViewById(R.id.bottom_menu);
        image_left = (ImageView) findViewById(R.id.image_left);
        image_right = (ImageView) findViewById(R.id.image_right);
        image_right1 = (ImageView) findViewById(R.id.image_right1);
        image_portrait = (CircleImageView) findViewById(R.id.image_portrait);
        view11 = findViewById(R.id.view11);
        tv_work = findViewById(R.id.tv_work);
        toolbar = (ConstraintLayout) findViewById(R.id.toolbar);
        layout_center = (ConstraintLayout) findViewById(R.id.layout_center);


        initViewEvent();
        initTab();
        checkVersion();
        initPublishData();
        // Below API 23 the value stays 0, which equals PERMISSION_GRANTED, so older devices skip
        // the storage request and go straight to the multi-permission request.
        int hasWriteStoragePermission = 0;
        if (Build.VERSION.SDK_INT >= 23) {
            hasWriteStoragePermission = checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
            // The answer arrives in onRequestPermissionsResult under CODE_FOR_WRITE_PERMISSION,
            // which then chains the remaining permission requests.
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    CODE_FOR_WRITE_PERMISSION);

        } else {
            PermissionUtils.requestMultiPermissions(this, new PermissionUtils.PermissionGrant() {
                @Override
                public void onPermissionGranted(int requestCode) {

                }
            });
        }


    }


    @Override
    protected void onResume() {
        super.onResume();
        refreshUI();
        ListenerManager.getInstance().registerMessageInterfaceListener(this);

    }

    /**
     * Both branches hide the portrait and left icons. When logged in, the user photo is still
     * loaded into the portrait through Glide. If the stored photo is empty or the literal text
     * "null", the default head image is set as the portrait's background instead.
     */
    private void refreshUI() {
        if (LoginKeyUtil.isLogin()) {
            image_portrait.setVisibility(View.GONE);
            image_left.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(LoginKeyUtil.getUserPhoto()) && !"null".equals(LoginKeyUtil.getUserPhoto())) {
                Glide.with(this).load(LoginKeyUtil.getUserPhoto()).into(image_portrait);
            } else {
                image_portrait.setBackgroundResource(R.mipmap.default_head2);
            }
        } else {
            image_portrait.setVisibility(View.GONE);
            image_left.setVisibility(View.GONE);

        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        ReportActionUtils.reportPermission(permissions.toString(), grantResults.toString());
        PermissionUtils.requestPermissionsResult(this, requestCode, permissions, grantResults, new PermissionUtils.PermissionGrant() {
            @Override
            public void onPermissionGranted(int requestCode) {

            }
        });

        if (requestCode == CODE_FOR_WRITE_PERMISSION) {
            PermissionUtils.requestMultiPermissions(this, new PermissionUtils.PermissionGrant() {
                @Override
                public void onPermissionGranted(int requestCode) {

                }
            });
            // Only the first entry is checked, because each request made in this class asks for a
            // single permission; the arrays must hold at least one entry.
            if (!(permissions[0].equals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                boolean b = ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // After a denial, a false rationale result means the user chose not to be asked
                // again, so only then does the dialog appear.
                boolean isPromission = !b;//用户选择了不再提示

                if (isPromission) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    // Both buttons only close the dialog; nothing opens the system settings.
                    builder.setMessage("该功能需要赋予访问存储的权限，不开启将无法正常工作！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).create().show();
                    // Returning here skips the bottom-tab refresh at the end of the method.
                    return;
                }
            }
        }
        if (requestCode == CODE_FOR_CAMERA_PERMISSION) {
            if (!(permissions[0].equals(android.Manifest.permission.CAMERA) &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                boolean b = ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.CAMERA);
                boolean isPromission = !b;//用户选择了不再提示

                if (isPromission) {
                    new AlertDialog.Builder(this).setMessage("该功能需要赋予访问摄像头的权限，不开启将无法正常工作！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                            .create().show();
                    return;
                }
            }
        }

        // Only the content tabs at 0 to count-1 are updated; the service and self tabs at count
        // and count+1 are left as they are before lastShowFragment's tab is reselected.
        if (tabNew != null && tabNew.getData() != null && tabNew.getData().size() > 0) {
            for (int i=0;i < tabNew.getData().size(); i++){
                bottom_menu.getTabView(i).update();
            }

            bottom_menu.getTabView(lastShowFragment).setSelected();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == SHORT_VIDEO && resultCode == RESULT_OK) {


            // Queries the returned content URI and takes the string in column index 1 of the first
            // row as the recorded video's path.
            Cursor cursor = getContentResolver().query(data.getData(), null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                String path = cursor.getString(1);
                cursor.close();
                UiNavigateUtil.startPulbishVideoActivity2(this, "shortvideo", path);
            }
        }

        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            Logger.d("Matisse", "mSelected: " + Matisse.obtainResult(data));
            // Only the first selected path is used; showPopupWindow limits the pick to one video
            // through maxSelectable(1).
            List<String> p = Matisse.obtainPathResult(data);
            if (p != null && p.size() > 0) {
                UiNavigateUtil.startPulbishVideoActivity2(this, "shortvideo", p.get(0));

            }
        }


        // 修改主题回调
        if (requestCode == UiNavigateUtil.CHANGE_THEME) {
            // This runs whatever the resultCode is. It applies the saved theme index, refreshes
            // each content fragment's tab layout and recolors each tab's focus text. It then picks
            // each content tab's focus icon from the subject whose type equals the theme index,
            // preferring the local copy.
            int currTheme = PreferenceHelper.getInt("theme", 0);
            ColorUiUtil.updateTheme(currTheme, this);
            // Requires tabNew and fragments to be set, since it casts fragments[0..count-1] to
            // pager fragments.
            for (int i = 0; i < tabNew.getData().size(); i++) {
                ((BasicPagerFragment) fragments[i]).updateTabLayout();
            }

            for (int i = 0; i < bottom_menu.getmTabs().size(); i++) {
                bottom_menu.getTabView(i).getmTab().setFocusTextColor(ColorUiUtil.currThemeColor);
            }
            TypedValue index3 = new TypedValue();
            getTheme().resolveAttribute(R.attr.main_theme_index3, index3, true);
            TypedValue index4 = new TypedValue();
            getTheme().resolveAttribute(R.attr.main_theme_index4, index4, true);
            int currIndexIndex = PreferenceHelper.getInt("theme", 0);
            int count = tabNew.getData().size();
            for (int i = 0; i < count; i++) {

                tabBean.Data tabData = tabNew.getData().get(i);
                int subCount = tabData.getSubjects().size();
                String url = "";
                String path = "";
                // Subject types are assigned in initTabData from four fixed names and take values
                // 0 to 3, matching the "theme" preference; the first match wins.
                for (int j = 0; j < subCount; j++) {
                    tabBean.subjectsBean subjectsBean = tabData.getSubjects().get(j);
                    if (subjectsBean.getType() == currIndexIndex) {
                        url = subjectsBean.getSubjectImgUrl();
                        // Builds the same path that initTabData stores as the subject's
                        // localFilePath: external storage root, then the daliynews folder, then
                        // the URL's last segment.
                        path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/daliynews/" + subjectsBean.getFileName();
                        break;
                    }
                }

                // A local copy in the daliynews folder takes precedence; otherwise the focus image
                // loads from the subject's remote URL.
                File file = new File(path);
                if (file.exists()) {
                    bottom_menu.getTabView(i).getmTab().setFocusImgResUrl(path);
                } else
                    bottom_menu.getTabView(i).getmTab().setFocusImgResUrl(url);

            }

            // The service and self tabs at count and count+1 take their focus icons from the theme
            // attributes resolved above rather than from tab data.
            bottom_menu.getTabView(count).getmTab().setFocusImgResId(index3.resourceId);
            bottom_menu.getTabView(count + 1).getmTab().setFocusImgResId(index4.resourceId);
            bottom_menu.getTabView(lastShowFragment).setSelected();
        }

    }
    /**
     * Entries of the publish popup. The click handler keys on each entry's icon resource, not its
     * position, so reordering this list keeps each action tied to its icon.
     */
    private List<popEntity> poplists = new ArrayList<>();

    /**
     * Adds three entries: image-and-text publishing, video picking through Matisse and short-video
     * recording. It is called once from onCreate, so entries are not duplicated during the
     * activity's life.
     */
    private void initPublishData() {

        poplists.add(new popEntity(R.mipmap.icon_menu_wtuwen, "发图文"));
        poplists.add(new popEntity(R.mipmap.icon_menu_wfashipin, "发视频"));
        poplists.add(new popEntity(R.mipmap.icon_menu_wmv, "拍小视频"));

    }


    /**
     * The four static bottom image slots bound in newUserView; selectBottomTab sets one to its
     * "on" image and the rest to "off".
     */
    ImageView[] image_index_botttom = new ImageView[4];

    /**
     * Binds the notice dot, the four static bottom slots and the guide overlay, and routes their
     * clicks to onClick. The "welcome" preference reads -1 only when never written. It is set to 1
     * before the guide is shown, so the guide appears on first launch only, even if the user
     * leaves before finishing it.
     */
    private void newUserView() {

        img_noty = (ImageView) findViewById(R.id.img_noty);
        rl_index0 = (RelativeLayout) findViewById(R.id.rl_index0);
        rl_index1 = (RelativeLayout) findViewById(R.id.rl_index1);
        rl_index2 = (RelativeLayout) findViewById(R.id.rl_index2);
        rl_index3 = (RelativeLayout) findViewById(R.id.rl_index3);

        ImageView image_index0 = findViewById(R.id.image_index0);
        ImageView image_index1 = findViewById(R.id.image_index1);
        ImageView image_index2 = findViewById(R.id.image_index2);
        ImageView image_index3 = findViewById(R.id.image_index3);

        image_index_botttom[0] = image_index0;
        image_index_botttom[1] = image_index1;
        image_index_botttom[2] = image_index2;
        image_index_botttom[3] = image_index3;

        bg_gesture_guide = findViewById(R.id.bg_gesture_guide);
        click_view = findViewById(R.id.click_view);
        rl_index0.setOnClickListener(this);
        rl_index1.setOnClickListener(this);
        rl_index2.setOnClickListener(this);
        rl_index3.setOnClickListener(this);
        click_view.setOnClickListener(this);


        int currWelcome = PreferenceHelper.getInt("welcome", -1);

        if (currWelcome == -1) {
            PreferenceHelper.setIntParam("welcome", 1);
            bg_gesture_guide.setVisibility(View.VISIBLE);

        } else {
            bg_gesture_guide.setVisibility(View.GONE);

        }

    }

    /**
     * Wires the header views. Tapping the error layout retries initTab. The avatar and left icon
     * open the user center, and the center area opens search. Location updates are registered here
     * only to be logged, and onDestroy unregisters them.
     */
    private void initViewEvent() {

        layout_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initTab();

            }
        });

        // Each tap first requests the multiple permissions, then chooses an action from
        // rightPhone. Nothing else happens until tab data exists.
        image_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                PermissionUtils.requestMultiPermissions(MainActivity.this, new PermissionUtils.PermissionGrant() {
                    @Override
                    public void onPermissionGranted(int requestCode) {

                    }
                });

                if (tabNew == null || tabNew.getData() == null) {
                    return;
                }

                try {
                    // rightPhone equals count only while the service tab is shown. Example: with 3
                    // content tabs, on the service tab 3 == 3 opens the telephone list, and on
                    // other tabs 0 != 3 opens the publish popup.
                    if (rightPhone == tabNew.getData().size()) {
                        UiNavigateUtil.startTelListActivity(MainActivity.this);
                    } else {
                        showPopupWindow();
                    }
                }catch (Exception e){
                    e.printStackTrace();;
                }
            }
        });
        image_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UiNavigateUtil.startUserCenterActivity(MainActivity.this);
            }
        });


        // Opening the user center from the avatar also hides the notice dot; onReceive and
        // switchFrament can show it again.
        image_portrait.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                img_noty.setVisibility(View.INVISIBLE);
                UiNavigateUtil.startUserCenterActivity(MainActivity.this);
            }
        });

        findViewById(R.id.layout_center).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiNavigateUtil.startSearchActivity(MainActivity.this);
            }
        });


        // Both callbacks write the provider, coordinates, altitude, time and geocoded place
        // details to the error log; nothing else uses the location.
        LocationUtils.register(this, 0, 0, new LocationUtils.OnLocationChangeListener() {
            @Override
            public void getLastKnownLocation(Location location) {
                Log.e("xyh", "定位方式：" + location.getProvider());
                Log.e("xyh", "纬度：" + location.getLatitude());
                Log.e("xyh", "经度：" + location.getLongitude());
                Log.e("xyh", "海拔：" + location.getAltitude());
                Log.e("xyh", "时间：" + location.getTime());
                Log.e("xyh", "国家：" + LocationUtils.getCountryName(MainActivity.this, location.getLatitude(), location.getLongitude()));
                Log.e("xyh", "获取地理位置：" + LocationUtils.getAddress(MainActivity.this, location.getLatitude(), location.getLongitude()));
                Log.e("xyh", "所在地：" + LocationUtils.getLocality(MainActivity.this, location.getLatitude(), location.getLongitude()));
                Log.e("xyh", "所在街道：" + LocationUtils.getStreet(MainActivity.this, location.getLatitude(), location.getLongitude()));

            }

            @Override
            public void onLocationChanged(Location location) {
                Log.e("xyh", "定位方式：" + location.getProvider());
                Log.e("xyh", "纬度：" + location.getLatitude());
                Log.e("xyh", "经度：" + location.getLongitude());
                Log.e("xyh", "海拔：" + location.getAltitude());
                Log.e("xyh", "时间：" + location.getTime());
                Log.e("xyh", "国家：" + LocationUtils.getCountryName(MainActivity.this, location.getLatitude(), location.getLongitude()));
                Log.e("xyh", "获取地理位置：" + LocationUtils.getAddress(MainActivity.this, location.getLatitude(), location.getLongitude()));
                Log.e("xyh", "所在地：" + LocationUtils.getLocality(MainActivity.this, location.getLatitude(), location.getLongitude()));
                Log.e("xyh", "所在街道：" + LocationUtils.getStreet(MainActivity.this, location.getLatitude(), location.getLongitude()));
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                Log.e("xyh", "provider:" + provider);
            }
        });

    }

    /**
     * Requests version info from the server. When data.state is 1, it reads the download URL,
     * version name and description and shows the update popup. JSON errors and request failures
     * are ignored silently.
     */
    private void checkVersion() {
        ResponsStringData versionCallback = new ResponsStringData() {
            @Override
            public void success(String response) {
                Logger.d("checkVersion", response);
                try {

                    JSONObject jobj = new JSONObject(response);
                    if (jobj != null) {
                        JSONObject data = jobj.optJSONObject("data");
                        if (data != null) {
                            int state = data.optInt("state");
                            if (state == 1) {
                                final String downloadUri = data.optString("downloadUrl");
                                final String verName = data.optString("versionName");
                                final String desp = data.optString("descrp");

                                // post queues the popup onto the view's UI thread, whatever thread
                                // delivers the response. The App-wide update flag is checked
                                // there, and showUpdateDlgPop clears it, so one flag setting shows
                                // the popup at most once.
                                img_noty.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(App.getInstance().isUpdataCheck())
                                            showUpdateDlgPop(verName, desp, downloadUri);

                                    }
                                });


                            }
                        }
                    }
                } catch (JSONException e) {

                }

            }

            @Override
            public void failure(String res) {

            }
        };
        httpProxy.checkVersion(versionCallback);
    }

    /*
        popupWindow
     */
    private void showUpdateDlgPop(final String verName, final String desp, final String downloadUri){
        App.getInstance().setUpdataCheck(false);
        View contentView = LayoutInflater.from(MainActivity.this).inflate(R.layout.popuplayout,null);
        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true);
        mPopWindow.setContentView(contentView);
        TextView updateDesc = contentView.findViewById(R.id.update_desc);
        ImageView updateStart = contentView.findViewById(R.id.update_start);
        ImageView updateClose = contentView.findViewById(R.id.update_close);
        TextView updateLater = contentView.findViewById(R.id.update_later);


        // Each '#' in the server description becomes a line break; for example "Fix A#Fix B" shows
        // as two lines. The text scrolls when it is taller than its view.
        String str = desp.replaceAll("#","\n");
        updateDesc.setText(str);
        updateDesc.setMovementMethod(new ScrollingMovementMethod());

        updateClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });

        updateLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });

        updateStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiNavigateUtil.startSettingActivity(MainActivity.this, true, downloadUri);
                ToastUtil.show("开始下载");
                mPopWindow.dismiss();
            }
        });

        // img_noty serves only as the anchor that provides the window; the popup fills the screen
        // from the bottom gravity.
        mPopWindow.showAtLocation(img_noty, Gravity.BOTTOM, 0, 0);
    }

    /*
        materialdialog
     */
    private void showUpdateDlg(final String verName, final String desp, final String downloadUri) {
        String content = "版本：" + verName + "\n\n" + desp;
        new MaterialDialog.Builder(this)
                .title("发现新版本")
                .content(content)
                .positiveText("升级")
                .negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Intent intent = new Intent(MainActivity.this, UpdateService.class);
                        intent.putExtra("strUpdateUrl", downloadUri);
                        startService(intent);
                        ToastUtil.show("开始下载");
                        dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .build()
                .show();


    }


    /**
     * Shows the edit_menu popup anchored at image_right, with icons forced visible. Each item
     * click checks storage, then camera. If either is missing, it requests that permission and
     * returns without acting, so the user taps again after granting. The listener returns false in
     * every case.
     */
    private void popoMenu() {
        PopupMenu popup = new PopupMenu(this, image_right);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.edit_menu, popup.getMenu());
        //使icon显示有效
        setIconsVisible(popup.getMenu(), true);
        //菜单点击事件
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int hasWriteStoragePermission = 0;
                if (Build.VERSION.SDK_INT >= 23) {
                    hasWriteStoragePermission = checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            CODE_FOR_WRITE_PERMISSION);

                    return false;
                }

                hasWriteStoragePermission = 0;
                if (Build.VERSION.SDK_INT >= 23) {
                    hasWriteStoragePermission = checkSelfPermission(android.Manifest.permission.CAMERA);
                }
                if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{android.Manifest.permission.CAMERA},
                            CODE_FOR_CAMERA_PERMISSION);

                    return false;
                }


                switch (item.getItemId()) {
                    case R.id.publish_tuwen:
                        UiNavigateUtil.startPublisTuwenActivity(MainActivity.this);
                        break;
                    case R.id.publish_shortvideo:
                        Intent intent = new Intent(MainActivity.this, CameraActivity.class);
                        intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
                        // MediaStore's duration limit is given in seconds, so recording stops at
                        // 20 seconds; the result returns under SHORT_VIDEO.
                        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 20);//设置视频录制的最长时间

                        startActivityForResult(intent, SHORT_VIDEO);
                        break;
                    case R.id.publish_video:
                        UiNavigateUtil.startPulbishVideoActivity(MainActivity.this);
                        break;
                    case R.id.publish_ask:
                        UiNavigateUtil.startPulbishAskActivity(MainActivity.this);
                        break;
                }


                return false;
            }
        });

        popup.show();

    }

    /**
     * Set by switchFrament: count while the service tab is shown, 0 on any other tab.
     */
    int rightPhone = 0;

    int menuNum = 2;

    /**
     * Shows a modal list of poplists that is one third of the screen wide, right-aligned under
     * image_right. For example, a 1080-pixel-wide display gives a 360-pixel list. A tap dismisses
     * the list first, then runs the same storage-then-camera permission gate as popoMenu, then
     * dispatches on the tapped entry's icon resource.
     */
    private void showPopupWindow(){

        int screenWidth = 0;
        WindowManager manager = getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;

        final ListPopupWindow popupWindow = new ListPopupWindow(this);
        popupWindow.setAdapter(new PopAdapter(R.layout.list_pop_item, poplists, this));
        popupWindow.setWidth(screenWidth / 3);

        popupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
        popupWindow.setAnchorView(image_right);
        popupWindow.setDropDownGravity(Gravity.RIGHT|Gravity.END);
        popupWindow.setModal(true);

        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               popupWindow.dismiss();

                int hasWriteStoragePermission = 0;
                if (Build.VERSION.SDK_INT >= 23) {
                    hasWriteStoragePermission = checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            CODE_FOR_WRITE_PERMISSION);

                    return;
                }

                hasWriteStoragePermission = 0;
                if (Build.VERSION.SDK_INT >= 23) {
                    hasWriteStoragePermission = checkSelfPermission(android.Manifest.permission.CAMERA);
                }
                if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{android.Manifest.permission.CAMERA},
                            CODE_FOR_CAMERA_PERMISSION);

                    return;
                }

                // Image-and-text opens the publish screen directly. Video opens a single-video
                // Matisse picker whose result returns under REQUEST_CODE_CHOOSE. The recording
                // entry starts the camera for a clip of at most 20 seconds under SHORT_VIDEO.
                switch (poplists.get(position).getImg_id()) {
                    case R.mipmap.icon_menu_wtuwen:
                        UiNavigateUtil.startPublisTuwenActivity(MainActivity.this);
                        break;
                    case R.mipmap.icon_menu_wfashipin:
                        Matisse.from(MainActivity.this)
                                .choose(MimeType.ofVideo())//只显示视频
                                .countable(true)//true:选中后显示数字;false:选中后显示对号
                                .showSingleMediaType(true)
                                .maxSelectable(1)//最大选择数量
                                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                .thumbnailScale(0.85f)
                                .imageEngine(new Glide4Engine())
                                .forResult(REQUEST_CODE_CHOOSE);

                        break;
                    case R.mipmap.icon_menu_wbaoliao:
                        UiNavigateUtil.startPulbishBaoLiaoActivity(MainActivity.this);
                        break;
                    case R.mipmap.icon_menu_wmv:
                        Intent intent = new Intent(MainActivity.this, CameraActivity.class);
                        intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 20);//设置视频录制的最长时间
                        startActivityForResult(intent, SHORT_VIDEO);


                        break;
                    case R.mipmap.icon_menu_whuodong:
                        UiNavigateUtil.startPulbishActyActivity(MainActivity.this);
                        break;
                    case R.mipmap.icon_menu_tiwen:
                        UiNavigateUtil.startPulbishAskActivity(MainActivity.this);
                        break;

                }


            }

        });

        popupWindow.show();

    }

    /**
     * 设置popupmenu的Menu是否显示icon
     *
     * @param menu    menu
     * @param visible visibility
     */
    private void setIconsVisible(Menu menu, boolean visible) {
        if (menu != null) {
            try {
                Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", boolean.class);
                m.setAccessible(true);
                //MenuBuilder实现Menu接口，创建菜单时，传进来的menu其实就是MenuBuilder对象
                m.invoke(menu, visible);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Must run before initBottom, which reads the local paths set here. Each tab and subject gets
     * a file name from the last URL segment and a local path under the daliynews folder. Example:
     * ".../icons/home.png" becomes "home.png" at "<storage>/daliynews/home.png". A URL without '/'
     * gives lastIndexOf -1, so the whole string is used.
     */
    private void initTabData() {

        String pathStr = Environment.getExternalStorageDirectory().getAbsolutePath() + "/daliynews/";


        int count = tabNew.getData().size();
        for (int i = 0; i < count; i++) {
            tabBean.Data data = tabNew.getData().get(i);
            data.setFileName(data.getImgUrl().substring(data.getImgUrl().lastIndexOf("/") + 1));
            data.setLocalFilePath(pathStr + data.getFileName());


            int subCount = tabNew.getData().get(i).getSubjects().size();
            for (int j = 0; j < subCount; j++) {
                tabBean.subjectsBean subjectsBean = data.getSubjects().get(j);

                // Four fixed subject names map to theme indices 1, 2, 3 and 0, matching the
                // "theme" preference value; any other name keeps the type it was parsed with.
                if (subjectsBean.getName().equals("蓝色的梦")) {
                    subjectsBean.setType(1);
                } else if (subjectsBean.getName().equals("紫气东来")) {
                    subjectsBean.setType(2);
                } else if (subjectsBean.getName().equals("流光溢彩")) {
                    subjectsBean.setType(3);
                } else if (subjectsBean.getName().equals("朝霞映日")) {
                    subjectsBean.setType(0);
                }

                subjectsBean.setFileName(subjectsBean.getSubjectImgUrl().substring(subjectsBean.getSubjectImgUrl().lastIndexOf("/") + 1));
                subjectsBean.setLocalFilePath(pathStr + subjectsBean.getFileName());


            }
        }

    }

    /**
     * Cached tab data under "##mianTab" is used first and builds the tabs with no request. Only
     * when parsing the cache yields null is the error layout shown and the tab list fetched. A
     * successful fetch must have status 200 and at least one tab before it is cached and built;
     * otherwise the error layout stays and tapping it calls initTab again.
     */
    private void initTab() {

        String tabCache = CacheManager.getInstance().readNewByPageFlag("##mianTab");

        tabNew = new Gson().fromJson(tabCache, tabBean.class);

        if (tabNew != null) {

            initTabData();
            initFragments(tabNew);
            initBottom(bottom_menu, tabNew);
        } else {

            // The error layout stays hidden while the first-launch guide is showing; the guide's
            // last tap shows it if tabNew is still null then.
            if (bg_gesture_guide.getVisibility() != View.VISIBLE)
                layout_error.setVisibility(View.VISIBLE);
            ResponsStringData maintabCallback = new ResponsStringData() {
                @Override
                public void success(String response) {

                    // A malformed or empty response leaves tabNew null and shows the error layout.
                    try {
                        tabNew = new Gson().fromJson(response, tabBean.class);
                    } catch (JsonSyntaxException e) {
                        tabNew = null;
                    }

                    if (tabNew == null || tabNew.getStatus() != 200) {
                        layout_error.setVisibility(View.VISIBLE);
                        return;
                    } else {

                        if (tabNew.getData() == null || tabNew.getData().size() < 1) {
                            layout_error.setVisibility(View.VISIBLE);
                            return;
                        }


                        layout_error.setVisibility(View.GONE);

                        // The raw response is cached only after validation, so the next launch can
                        // build the tabs from the cache without waiting for the network.
                        CacheManager.getInstance().saveNewByPageFlag("##mianTab", response);
                        initTabData();
                        initFragments(tabNew);
                        initBottom(bottom_menu, tabNew);
                    }

                }

                @Override
                public void failure(String errorInfo) {
                    layout_error.setVisibility(View.VISIBLE);
                }
            };
            HashMap<String, String> map = new HashMap<>();
            httpProxy.getTab(map, maintabCallback);

        }

    }

    /**
     * Example: with 3 tabs the array has length 5. Indices 0-2 are pager fragments built from each
     * tab's name and type, 3 is the service fragment and 4 is the self fragment. This order must
     * match the tab order initBottom adds.
     */
    private void initFragments(tabBean data) {
        int count = data.getData().size();
        fragments = new Fragment[count + 2];


        for (int i = 0; i < count; i++) {
            fragments[i] = BasicPagerFragment.newInstance(data.getData().get(i).getName(), data.getData().get(i).getType());
        }

        serviceFragment = ServiceChangeFragment.newInstance("服务", "");
        selfFragment = SelfFragment.newInstance("我的", "");

        fragments[count] = serviceFragment;
        fragments[count + 1] = selfFragment;
    }

    @SuppressLint("ResourceType")
    private void initBottom(BottomLayout bottomLayout, tabBean data) {

        TypedValue index3 = new TypedValue();
        getTheme().resolveAttribute(R.attr.main_theme_index3, index3, true);
        TypedValue index4 = new TypedValue();
        getTheme().resolveAttribute(R.attr.main_theme_index4, index4, true);

        int count = data.getData().size();

        int currIndexIndex = PreferenceHelper.getInt("theme", 0);
        for (int i = 0; i < count; i++) {

            tabBean.Data data1 = data.getData().get(i);
            int subCount = data1.getSubjects().size();
            String url = "";
            String path = "";
            for (int j = 0; j < subCount; j++) {
                tabBean.subjectsBean subjectsBean = data1.getSubjects().get(j);
                if (subjectsBean.getType() == currIndexIndex) {
                    url = subjectsBean.getSubjectImgUrl();
                    path = subjectsBean.getLocalFilePath();
                    break;
                }
            }

            // Both files must exist for the local mode; if either is missing, both icons come from
            // their URLs, so the pair is never mixed.
            File file1 = new File(data1.getLocalFilePath());
            File file2 = new File(path);
            if (file1.exists() && file2.exists()) {
                bottomLayout.addTab(new BottomLayout.Tab(
                        data1.getName(),
                        0,
                        data1.getLocalFilePath(),
                        path,
                        R.color.bottomBarHint,
                        ColorUiUtil.currThemeColor));
            } else {
                bottomLayout.addTab(new BottomLayout.Tab(
                        data1.getName(),
                        1,
                        data1.getImgUrl(),
                        url,
                        R.color.bottomBarHint,
                        ColorUiUtil.currThemeColor));
            }

        }
        bottomLayout.addTab(new BottomLayout.Tab("服务", R.mipmap.index3_off, index3.resourceId, R.color.bottomBarHint, ColorUiUtil.currThemeColor));
        bottomLayout.addTab(new BottomLayout.Tab("我的", R.mipmap.index4_off, index4.resourceId, R.color.bottomBarHint, ColorUiUtil.currThemeColor));

        bottomLayout.setOnTabSelectListener(tabClick);
        bottomLayout.setUp();

    }


    /**
     * Time of the last back press that showed the exit prompt; it starts at 0, so the first press
     * always prompts.
     */
    private long firstTime = 0; // 退出判断

    @Override
    public void onBackPressed() {
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }

        long secondTime = System.currentTimeMillis();
        if (secondTime - firstTime > 2000) {//如果两次按键时间间隔大于2000毫秒,则不退出
            ToastUtil.show("再按一次退出");
            firstTime = secondTime;//更新firstTime
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocationUtils.unregister();
        ListenerManager.getInstance().unRegisterMessageInterfaceListener(this);
    }

    @Override
    public void changed(boolean visibility) {
        if (visibility) {
            toolbar.setVisibility(View.VISIBLE);

        } else {
            toolbar.setVisibility(View.GONE);
        }

    }

    /**
     * Exposes the index of the fragment currently shown, as recorded after each switch.
     */
    public int getLastShowFragment() {
        return lastShowFragment;
    }


    /**
     * Reports whether any enabled notification listener belongs to this package. Example:
     * "com.example/.Svc:com.other/.Svc" splits into two names, and each name's package is compared
     * with getPackageName(). Entries that cannot be parsed are skipped, and an empty or missing
     * setting returns false.
     */
    private boolean isEnabled() {
        String pkgName = getPackageName();
        final String flat = Settings.Secure.getString(getContentResolver(),
                ENABLED_NOTIFICATION_LISTENERS);
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            for (int i = 0; i < names.length; i++) {
                final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                if (cn != null) {
                    if (TextUtils.equals(pkgName, cn.getPackageName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * Opens the system notification-listener settings when this package has no enabled listener;
     * otherwise shows a toast that the permission is already on.
     */
    public void openSetting() {
        if (!isEnabled()) {
            startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
        } else {
            Toast.makeText(this, "已开启服务权限", Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onReceive(String title, String content) {
        img_noty.setVisibility(View.VISIBLE);

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rl_index0:
                selectBottomTab(0);
                break;
            case R.id.rl_index1:
                selectBottomTab(1);
                break;
            case R.id.rl_index2:
                selectBottomTab(2);
                break;
            case R.id.rl_index3:
                selectBottomTab(3);
                break;
            case R.id.click_view:
                // Guide trace: taps 1 to 4 move the counter to 1-4, swapping the background and
                // moving the tap target to 150, 250, 450 and 450 dp. The fifth tap finds the
                // counter at 4, hides the overlay and shows the error layout if no tabs loaded,
                // then moves the counter to 5.
                if (currGestureIndex == 4) {

                    bg_gesture_guide.setVisibility(View.GONE);

                    if (tabNew == null) {
                        layout_error.setVisibility(View.VISIBLE);
                    }
                }

                currGestureIndex++;
                if (currGestureIndex == 1) {
                    bg_gesture_guide.setBackgroundResource(R.mipmap.guide_2);
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) click_view.getLayoutParams();
                    params.topMargin = DensityUtils.dip2px(this, 150);
                    click_view.setLayoutParams(params);
                } else if (currGestureIndex == 2) {
                    bg_gesture_guide.setBackgroundResource(R.mipmap.guide_3);
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) click_view.getLayoutParams();
                    params.topMargin = DensityUtils.dip2px(this, 250);
                    click_view.setLayoutParams(params);
                } else if (currGestureIndex == 3) {
                    bg_gesture_guide.setBackgroundResource(R.mipmap.guide_4);
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) click_view.getLayoutParams();
                    params.topMargin = DensityUtils.dip2px(this, 450);
                    click_view.setLayoutParams(params);
                } else if (currGestureIndex == 4) {

                    bg_gesture_guide.setBackgroundResource(R.mipmap.guide_5);
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) click_view.getLayoutParams();
                    params.topMargin = DensityUtils.dip2px(this, 450);
                    click_view.setLayoutParams(params);

                } else if (currGestureIndex == 5) {
                    bg_gesture_guide.setBackgroundResource(R.mipmap.guide_6);
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) click_view.getLayoutParams();
                    params.topMargin = DensityUtils.dip2px(this, 450);
                    click_view.setLayoutParams(params);
                }

                // Requests a new layout pass after the margin change so the tap target moves to
                // its new position.
                click_view.requestLayout();
                break;

        }
    }

    /**
     * Guide overlay, its tap target and the current guide step, used only by newUserView and
     * onClick.
     */
    FrameLayout bg_gesture_guide;
    View click_view;
    int currGestureIndex = 0;

    /**
     * Sets the icon of the chosen static slot to "on" and the other three to "off" for indices
     * 0-3; any other index only switches fragments. The previous index is passed to switchFrament
     * before lastShowFragment is updated.
     */
    public void selectBottomTab(int index) {

        if (index == 0) {
            image_index_botttom[0].setImageResource(R.mipmap.index0_on);
            image_index_botttom[1].setImageResource(R.mipmap.index1_off);
            image_index_botttom[2].setImageResource(R.mipmap.index2_off);
            image_index_botttom[3].setImageResource(R.mipmap.index3_off);

        } else if (index == 1) {
            image_index_botttom[0].setImageResource(R.mipmap.index0_off);
            image_index_botttom[1].setImageResource(R.mipmap.index1_on);
            image_index_botttom[2].setImageResource(R.mipmap.index2_off);
            image_index_botttom[3].setImageResource(R.mipmap.index3_off);
        } else if (index == 2) {
            image_index_botttom[0].setImageResource(R.mipmap.index0_off);
            image_index_botttom[1].setImageResource(R.mipmap.index1_off);
            image_index_botttom[2].setImageResource(R.mipmap.index2_on);
            image_index_botttom[3].setImageResource(R.mipmap.index3_off);
        } else if (index == 3) {
            image_index_botttom[0].setImageResource(R.mipmap.index0_off);
            image_index_botttom[1].setImageResource(R.mipmap.index1_off);
            image_index_botttom[2].setImageResource(R.mipmap.index2_off);
            image_index_botttom[3].setImageResource(R.mipmap.index3_on);
        }
        switchFrament(lastShowFragment, index);
        lastShowFragment = index;
    }


    /**
     * Request code for the Matisse video picker; onActivityResult reads the chosen path under it.
     */
    private final static int REQUEST_CODE_CHOOSE = 125;


}
