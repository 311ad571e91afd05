/*
 * Runs the settings screen: rows for welcome, about, font size, cache clearing, another screen,
 * the version check and logout, plus the in-app update download and install. onCreate binds
 * UpdateService. The ServiceConnection registers a progress listener. Progress values go through
 * the handler, which swaps the version text for a progress bar. Completion checks the APK's
 * package name and signatures, builds its Uri, checks install permission on API 26+ and launches
 * the installer. A manual version check opens a bottom popup that starts the same service with the
 * download URL. The fields isDown, uri and flag are shared between the service callbacks and the
 * click handlers.
 */
package com.galmera.dailynews.setting;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ellalin.BaseUtils.Logger;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.BaseUtils.UiNavigateUtil;
import com.ellalin.BaseUtils.VersionUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.umeng.socialize.utils.ContextUtil;
import com.galmera.dailynews.R;
import com.galmera.dailynews.service.UpdateService;
import com.galmera.dailynews.util.DataCleanManager;

import java.io.File;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置界面
 */
public class SettingActivity extends BasicActivity {

    /**
     * Shown in place of lineView while download progress arrives, and hidden again when the
     * download completes.
     */
    ProgressBar progressBar;
    private static final String TAG = "SettingActivity";
    private TextView cache_size;
    private TextView font_size;
    private TextView version;
    View lineView;
    private MaterialDialog logDialog;
    /**
     * Set true on the first progress callback and reset only when the downloaded file fails the
     * signature check; while true the version row only shows a toast instead of checking again.
     */
    private boolean isDown = false;
    /**
     * Update badge on the version row, shown when the launching intent sets flag or a version
     * check reports an update.
     */
    private TextView version_flg;
    /**
     * Download URL from the launching intent, used only when flag is true.
     */
    private String downloadUri;

    private MaterialDialog clearDlg;
    private MaterialDialog deletingDlg;
    private MaterialDialog fontDialog;
    private MaterialDialog versionDialog;

    /**
     * One intent shared for binding and starting UpdateService; each start overwrites its
     * "strUpdateUrl" extra with the newest URL.
     */
    private Intent updateIntent;
    /**
     * Request code for the unknown-sources settings screen, matched in onActivityResult to resume
     * the install.
     */
    public static final int REQUEST_CODE_APP_INSTALL = 100;

    private UpdateService.DownloadBinder binder;
    /**
     * True when the launching intent asked for an immediate download; it shows the badge early and
     * is cleared once the installer is launched.
     */
    private boolean flag;
    private PopupWindow mPopWindow;

    /**
     * Font choices; the dialog preselects index 0, 1 or 2 by comparing these same strings with the
     * stored font name.
     */
    private String[] fonts = {"大", "中", "小"};
    /**
     * Uri of the downloaded APK, set in complete() and read by onSettingCheckUpdate, possibly
     * after a round trip through the permission settings screen.
     */
    private Uri uri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // BIND_AUTO_CREATE creates the service if needed; the progress listener is registered only
        // when onServiceConnected fires, which happens asynchronously after this call.
        updateIntent = new Intent(this, UpdateService.class);
        bindService(updateIntent, serviceConnection, Context.BIND_AUTO_CREATE);

        flag = getIntent().getBooleanExtra("flag", false);
        downloadUri = getIntent().getStringExtra("downloadUri");

        setBackClick();
        initView();
        // Silent check: only toggles the badge from the response, with no toast or popup.
        checkVersion();
        // The version row shows the installed version name until download progress overwrites it
        // with a percentage.
        refreshVersionUI(VersionUtil.getLocalVersionName(this));
        refreshFontUi();

        // The URL extra must be put on updateIntent before startService, because the service is
        // handed the URL through "strUpdateUrl".
        if (flag) {
            updateIntent.putExtra("strUpdateUrl", downloadUri);
            startService(updateIntent);
        }
    }

    private void refreshFontUi() {
        String fontSizeName = PreferenceHelper.getFontSizeName();
        font_size.setText(fontSizeName);
    }

    private void refreshVersionUI(String localVersionName) {
        version.setText(localVersionName);
    }

    /**
     * 初始化界面
     */
    private void initView() {
        cache_size = (TextView) findViewById(R.id.cache_size);
        font_size = (TextView) findViewById(R.id.font_size);
        version_flg = (TextView) findViewById(R.id.version_flg);
        version = (TextView) findViewById(R.id.version);
        // The badge is shown before any server answer when an update was requested; the silent
        // check may hide it again.
        if (flag) {
            version_flg.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.setting_welcome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiNavigateUtil.startWelcomeFromInnerActivity(SettingActivity.this);
            }
        });

        findViewById(R.id.setting_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiNavigateUtil.startAboutActivity(SettingActivity.this);
            }
        });

        findViewById(R.id.setting_font).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShowFontDlg();
            }
        });

        findViewById(R.id.setting_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClearDlg();
            }
        });

        findViewById(R.id.setting_women).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiNavigateUtil.startWoMenActivity(SettingActivity.this);
            }
        });

        findViewById(R.id.more_version).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks a second check and popup while a download is reporting progress.
                if (isDown == true) {
                    ToastUtil.show("下载中...");
                } else {
                    // The manual check passes isPop=true so that an available update opens the
                    // download popup.
                    checkVersion(true);
                }

            }
        });

        // The logout row is visible only for a logged-in user; its click listener is attached
        // either way.
        if (LoginKeyUtil.isLogin()) {
            findViewById(R.id.more_logout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.more_logout).setVisibility(View.GONE);
        }

        findViewById(R.id.more_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogoutDlg();
            }
        });


        // If computing the cache size throws, the label keeps the text from its layout.
        try {
            String totalCacheSize = DataCleanManager.getTotalCacheSize(this);
            cache_size.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Looked up last; the download completion callback checks lineView for null before
        // touching these views.
        lineView = findViewById(R.id.lineView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

    }

    private void showLogoutDlg() {

        // Built once and reused; the isShowing check keeps a second tap from showing it twice.
        if (logDialog == null) {
            logDialog = new MaterialDialog.Builder(this)
                    .title("退出确认")
                    .content("退出当前账号，将不能同步更新，发布评论等")
                    .positiveText("确认退出")
                    .negativeText("取消")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Local logout runs first, then the push alias is deleted with
                            // sequence number 0.
                            logout();
                            JPushInterface.deleteAlias(SettingActivity.this, 0);
                        }
                    }).onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        }
                    }).build();
        }
        if (!logDialog.isShowing()) {
            logDialog.show();
        }
    }

    /**
     * Local user info is cleared and the screen finishes without waiting for the server, whose
     * callbacks are empty, so a failed request changes nothing here.
     */
    private void logout() {
        LoginKeyUtil.clearUserSpInfo();
        logoutFromServer();
        finish();
    }

    private void logoutFromServer() {
        ResponsStringData responsStringData = new ResponsStringData() {
            @Override
            public void success(String data) {
            }

            @Override
            public void failure(String message) {
            }
        };
        httpProxy.logout(responsStringData);
    }

    /**
     * 检测版本
     */
    private void checkVersion() {
        // Reads "data.state": 1 shows the badge, and any other value or a missing "data" object
        // hides it with GONE. Parse errors and failures leave the badge as it was.
        ResponsStringData responsStringData = new ResponsStringData() {
            @Override
            public void success(String data) {
                Logger.d("checkVersion", data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject != null) {
                        JSONObject dataDetail = jsonObject.optJSONObject("data");
                        if (dataDetail != null) {
                            int isUpdate = dataDetail.optInt("state");

                            // 检测是否更新
                            if (isUpdate == 1) {
                                version_flg.setVisibility(View.VISIBLE);
                            } else {
                                version_flg.setVisibility(View.GONE);
                            }
                        } else {
                            version_flg.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void failure(String message) {
            }
        };
        httpProxy.checkVersion(responsStringData);
    }

    /**
     * Reads "data.flag". 0, or no "data" object, shows a toast and makes the badge INVISIBLE. 1
     * shows the badge and, when isPop is set, opens the popup with downloadUrl, versionName and
     * descrp. Any other value changes nothing.
     */
    private void checkVersion(final boolean isPop) {
        // Creates the proxy lazily in case the base class has not set it.
        if (httpProxy == null) {
            httpProxy = new HttpProxy();
        }
        ResponsStringData responsStringData = new ResponsStringData() {
            @Override
            public void success(String data) {
                Logger.d(TAG, data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject != null) {
                        JSONObject dataDetail = jsonObject.optJSONObject("data");
                        if (dataDetail != null) {
                            // optInt returns 0 for a missing key, so a response without "flag"
                            // takes the no-update branch.
                            int isUpdate = dataDetail.optInt("flag");

                            // 检测是否更新
                            if (isUpdate == 0) {
                                ToastUtil.show("暂无新版本");
                                version_flg.setVisibility(View.INVISIBLE);
                            } else if (isUpdate == 1) {
                                version_flg.setVisibility(View.VISIBLE);
                                if (isPop == true) {
                                    final String downloadUrl = dataDetail.optString("downloadUrl");
                                    String versionName = dataDetail.optString("versionName");
                                    String descrp = dataDetail.optString("descrp");
                                    showUpdateDlgPop(versionName, descrp, downloadUrl);
                                }
                            }
                        } else {
                            ToastUtil.show("暂无新版本");
                            version_flg.setVisibility(View.INVISIBLE);
                        }

                    }
                } catch (JSONException e) {
                }
                // Also reached after a JSONException, because the catch is empty, so the progress
                // indicator is dismissed on every outcome.
                dismissProgress();
            }

            @Override
            public void failure(String message) {
                dismissProgress();
            }
        };
        httpProxy.checkVersion(responsStringData);
    }

    /**
     * Built fresh on each call, so the preselected index always reflects the currently stored font
     * name.
     */
    private void showShowFontDlg() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);

        builder.title("选择字体大小");
        builder.titleGravity(GravityEnum.CENTER);
        builder.titleColor(Color.parseColor("#000000"));

        builder.items(fonts);
        // With autoDismiss off, tapping an item keeps the dialog open; only the two buttons close
        // it.
        builder.autoDismiss(false);
        builder.widgetColor(Color.RED);

        builder.positiveText("确定");
        builder.negativeText("取消");

        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        });

        // Each tap saves immediately, so the cancel button does not undo a choice already tapped;
        // -1 is overwritten below by setSelectedIndex.
        builder.itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                if (!TextUtils.isEmpty(text)) {
                    font_size.setText(text);
                    saveFontSize2Sp((String) text);
                }
                return false;
            }
        });

        fontDialog = builder.build();

        // Maps the stored name to an index: the third label gives 2, the first gives 0, and
        // anything else, including no stored value, gives 1.
        String fontSizeName = PreferenceHelper.getFontSizeName();

        if ("小".equals(fontSizeName)) {
            fontDialog.setSelectedIndex(2);
        } else if ("大".equals(fontSizeName)) {
            fontDialog.setSelectedIndex(0);
        } else {
            fontDialog.setSelectedIndex(1);
        }

        fontDialog.show();
    }

    /**
     * Shows a full-screen, focusable popup. Close and "later" only dismiss it. Start puts the URL
     * on updateIntent, starts the service, shows a toast and dismisses.
     */
    private void showUpdateDlgPop(String versionName, String desc, final String downloadUri) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popuplayout, null);
        mPopWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        mPopWindow.setContentView(contentView);

        TextView update_desc = (TextView) contentView.findViewById(R.id.update_desc);
        ImageView update_start = (ImageView) contentView.findViewById(R.id.update_start);
        ImageView update_close = (ImageView) contentView.findViewById(R.id.update_close);
        TextView update_later = (TextView) contentView.findViewById(R.id.update_later);

        // optString yields an empty string rather than null for a missing key. Each "#" becomes a
        // line break, so "fix A#fix B" shows as two lines.
        update_desc.setText(desc.replaceAll("#", "\n"));
        // Lets long release notes scroll inside the text view.
        update_desc.setMovementMethod(new ScrollingMovementMethod());

        update_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });

        update_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });

        update_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateIntent.putExtra("strUpdateUrl", downloadUri);
                startService(updateIntent);
                ToastUtil.show("开始下载");
                mPopWindow.dismiss();
            }
        });

        // The anchor view only supplies a window token; with MATCH_PARENT size the popup covers
        // the screen.
        mPopWindow.showAtLocation((View) findViewById(R.id.more_version), Gravity.BOTTOM, 0, 0);

    }

    /**
     * Builds the dialog once, so later calls keep the first version text. Confirming binds with a
     * new intent using the same connection, then starts the service with the URL.
     */
    private void showUpdateDlg(String versionName, String desc, final String downloadUri) {
        String content = "版本：" + versionName + "\n\n" + desc;
        if (versionDialog == null) {
            versionDialog = new MaterialDialog.Builder(this)
                    .title("发现新版本")
                    .content(content)
                    .positiveText("升级")
                    .negativeText("取消")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            Intent updateIntent = new Intent(SettingActivity.this, UpdateService.class);
                            bindService(updateIntent, serviceConnection, Context.BIND_AUTO_CREATE);

                            updateIntent.putExtra("strUpdateUrl", downloadUri);
                            startService(updateIntent);
                            ToastUtil.show("开始下载");
                            dialog.dismiss();
                        }
                    }).onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        }
                    }).build();
        }
        if (!versionDialog.isShowing()) {
            versionDialog.show();
        }
    }
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The service returns its DownloadBinder here; the listener registered through it
            // drives both the progress display and the install.
            binder = (UpdateService.DownloadBinder) service;
            binder.gerService().setProgressNum(new UpdateService.ProgressNum() {
                @Override
                public void progress(int num) {

                    isDown = true;
                    // Each percentage is sent through handler, which was created on the main
                    // thread with the activity, so handleMessage updates views there.
                    Message message = Message.obtain();
                    message.obj = num;
                    handler.sendMessage(message);
                }

                @Override
                public void complete(File file) {

                    // Restores the version row's colour and divider once the download ends.
                    if (lineView != null) {
                        version.setTextColor(version.getContext().getResources().getColor(R.color.color_sett_font_color));
                        lineView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    }

                    // An APK whose package name or signatures differ from the installed app is not
                    // installed; isDown is reset so the version row works again. On success isDown
                    // stays true.
                    if (!hasSameSignature(file)) {
                        isDown = false;
                        ToastUtil.show("安装包校验失败");
                        return;
                    }

                    if (Build.VERSION.SDK_INT >= 24) { //判读版本是否在7.0以上
                        uri = FileProvider.getUriForFile(ContextUtil.getContext(), "com.ellalin.file.provider.gl", file);
                    } else {
                        uri = Uri.fromFile(file);

                    }

                    // Without permission to install unknown apps, the settings screen is opened
                    // and the install resumes in onActivityResult using the stored uri.
                    if (Build.VERSION.SDK_INT >= 26) {      // 8.0(O)版本新增
                        boolean hasInstallPermission = isHasInstallPermissionWithO(SettingActivity.this);
                        if (!hasInstallPermission) {    // 还未授权
                            startInstallPermissionSettingActivity(SettingActivity.this);
                            return;
                        }
                    }

                    onSettingCheckUpdate();
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e("onServiceDisconnected", name.toShortString());
        }
    };


    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj holds the boxed progress int, so for 42 the row reads "42%" in red and the
            // bar is set to 42.
            Log.e("progress", msg.obj.toString());
            version.setText(msg.obj.toString() + "%");
            version.setTextColor(version.getContext().getResources().getColor(R.color.red));
            // Exceptions from missing views or parsing are swallowed so a progress update never
            // crashes the screen.
            try {
                lineView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(Integer.valueOf(msg.obj.toString()));
            } catch (Exception e) {
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Built once; confirming moves on to the actual clearing in showDeletingDlg.
     */
    private void showClearDlg() {
        if (clearDlg == null) {
            clearDlg = new MaterialDialog.Builder(this)
                    .title("提示")
                    .content("您确定要删除所有的缓存数据吗？所有的离线内容、图片、视频等均会被清除...")
                    .positiveText("确认")
                    .negativeText("取消")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            showDeletingDlg();
                        }
                    }).onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        }
                    }).build();
        }
        if (!clearDlg.isShowing()) {
            clearDlg.show();
        }
    }

    private void showDeletingDlg() {
        // Clearing runs synchronously before the dialog appears, and the label is set to "0K"
        // without recomputing the size.
        DataCleanManager.clearAllCache(this);
        cache_size.setText("0K");

        if (deletingDlg == null) {
            deletingDlg = new MaterialDialog.Builder(this)
                    .title("提示")
                    .content("正在删除缓存。")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        }
                    }).onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        }
                    }).build();
        }
        if (!deletingDlg.isShowing()) {
            deletingDlg.show();
        }
        // The dialog closes after 1000 ms on the Timer's thread; the toast is posted through a
        // view so it runs on the UI thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                deletingDlg.dismiss();
                version.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show("清除完成");
                    }
                });

            }
        }, 1000);
    }

    /**
     * 保存字体大小到SharedPreference中
     */
    private void saveFontSize2Sp(String textSize) {
        // Stores the label string itself, the same value that refreshFontUi shows and the dialog
        // preselection compares against.
        System.out.println("========= " + textSize);
        PreferenceHelper.setFontSize(textSize);
    }

    /**
     * 检查安装包与当前应用的包名和签名是否一致
     */
    private boolean hasSameSignature(File file) {
        // Fails on a null file, an archive that cannot be parsed or has no signatures, or a
        // package name that differs from this app. Otherwise Arrays.equals compares the two
        // signature arrays element by element, order included; a lookup failure for the own
        // package also returns false.
        if (file == null) {
            return false;
        }
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return own.signatures != null && Arrays.equals(own.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 8.0以上检查是否允许安装未知来源应用
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private boolean isHasInstallPermissionWithO(Context context) {
        if (context == null) {
            return false;
        }
        // Reports whether the user has allowed this app to install packages, which API 26+
        // requires before the installer is launched.
        return context.getPackageManager().canRequestPackageInstalls();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity(Context context) {
        if (context == null) {
            return;
        }
        // The result comes back to onActivityResult with REQUEST_CODE_APP_INSTALL; the context
        // argument serves only the null check.
        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        startActivityForResult(intent, REQUEST_CODE_APP_INSTALL);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    public void onSettingCheckUpdate() {

        // NEW_TASK starts the installer in its own task. On N and later,
        // FLAG_GRANT_READ_URI_PERMISSION lets the installer read the FileProvider content Uri.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        //判断是否是AndroidN以及更高的版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
        flag = false;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is ignored; permission is queried again directly, because the settings
        // screen does not report the user's choice through it.
        if (requestCode == REQUEST_CODE_APP_INSTALL) {
            boolean hasInstallPermission = isHasInstallPermissionWithO(SettingActivity.this);
            if (hasInstallPermission) {
                onSettingCheckUpdate();
            } else {
                ToastUtil.show("请手动打开安装外部来源应用！");
            }
        }
    }
}
