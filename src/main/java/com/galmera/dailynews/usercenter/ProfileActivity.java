/*
 * Shows and edits the signed-in user's profile: refreshLoginUI reads the portrait, name, gender
 * and bio from LoginKeyUtil and writes them into the views. Each editor is a dialog whose confirm
 * action passes an editType code and a value to editUserInfo, which sends them through HttpProxy.
 * On a parsable response, editUserInfo stores the value in LoginKeyUtil, also sets the name on the
 * JMessageClient user info, and refreshes the screen. A new portrait comes from the album or the
 * camera through onActivityResult, with camera shots going through SimpleCropPhotoActivity first,
 * and editPortrait uploads it. Both the back control and the back key keep the user here while no
 * user name is stored.
 */
package com.galmera.dailynews.usercenter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ellalin.BaseUtils.FileUtil;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.PermissionUtils;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.BasicActivity;
import com.ellalin.ui.SimpleCropPhotoActivity;
import com.ellalin.widget.SimpleDialog;
import com.galmera.dailynews.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Profile values live in LoginKeyUtil, not in fields. The fields hold views, the HTTP helper, and
 * dialogs that are built once and then reused.
 */
public class ProfileActivity extends BasicActivity {

    /**
     * Profile rows, looked up in onCreate before refreshLoginUI writes to them.
     */
    private TextView name_info,sex_info,phone_info,email_info,reg_info;
    /**
     * Shows the bio; show(2) also copies its current text into the editor as the starting value.
     */
    private TextView setting_jianjie;
    private ImageView icon_head;
    /**
     * Non-cancelable progress dialog for uploadPicture, created on first use and then shown and
     * dismissed again.
     */
    private MaterialDialog dialogProgress;
    private View more_font;
    /**
     * Absolute URL of the last image uploaded by uploadPicture.
     */
    private String cover;

    /**
     * Built once by showPhotoDlg(Activity,int,int) and reused on later taps.
     */
    private SimpleDialog photoDlg;

    private HttpProxy httpProxy;
    private MaterialDialog sexDlg;
    /**
     * The chosen position plus one is sent as the gender code, so these labels match codes 1, 2
     * and 3 in the same order refreshLoginUI maps them back.
     */
    private String[] sexs = {"男", "女", "保密"};
    /**
     * Dialog built by showPhoneDlg, which edits the user name and sends editType 1.
     */
    private MaterialDialog phoneDlg;
    private MaterialDialog emialDlg;
    /**
     * Logout confirmation, built lazily by showLogoutDlg.
     */
    private MaterialDialog logDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // Every server call in this class goes through this instance, so it must exist before any
        // click handler can run.
        httpProxy = new HttpProxy();
        name_info = (TextView) findViewById(R.id.name_info);
        sex_info = (TextView) findViewById(R.id.sex_info);
        phone_info = (TextView) findViewById(R.id.phone_info);
        email_info = (TextView) findViewById(R.id.email_info);
        reg_info = (TextView) findViewById(R.id.reg_info);
        icon_head = (ImageView) findViewById(R.id.icon_head);
        // FILE_PATH is static, so it normally lives as long as the process. The saved copy is only
        // used when the field came back null after the process was recreated, so a pending camera
        // or crop result can still find its file.
        if (savedInstanceState != null && FILE_PATH == null) {
            FILE_PATH = savedInstanceState.getString("filePath");
        }
        setting_jianjie = (TextView) findViewById(R.id.setting_jianjie);
        // Leaving through the back control is blocked until a user name is stored. LoginKeyUtil
        // may return the literal text "null", which counts as missing too.
        findViewById(R.id.back_can).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(LoginKeyUtil.getUserName()) || "null".equals(LoginKeyUtil.getUserName())){
                    ToastUtil.show("亲，请先填写您的用户名哦~");
                    return;
                }
                finish();
            }
        });

        initClick();
        // The views above must be looked up first, since refreshLoginUI writes to them.
        refreshLoginUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Wires each profile row to its editor. Name and bio share show(), where 1 and 2 pick the
     * variant.
     */
    private void initClick() {
        more_font = findViewById(R.id.more_font);
        more_font.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Android 6.0 及以上需运行时检查权限
                int permissionCheck = PackageManager.PERMISSION_GRANTED;
                // Below API 23, permissions are granted at install time, so the check result stays
                // PERMISSION_GRANTED.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    permissionCheck = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    // Storage is requested first and the tap ends here. The photo chooser opens
                    // only on a later tap, once storage and camera are both granted.
                    ActivityCompat.requestPermissions(ProfileActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1012);
                    return;
                }
                // Reset so the camera check also starts from granted on older API levels.
                permissionCheck = PackageManager.PERMISSION_GRANTED;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    permissionCheck = checkSelfPermission(Manifest.permission.CAMERA);
                }
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ProfileActivity.this, new String[]{Manifest.permission.CAMERA}, 1013);
                    return;
                }
                modifyPhoto();
            }
        });

        findViewById(R.id.md_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyPwd();
            }
        });

        findViewById(R.id.md_email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyEmail();
            }
        });

        findViewById(R.id.md_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 opens the user name editor.
                show(1);
            }
        });

        findViewById(R.id.md_sex).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifySex();
            }
        });

        findViewById(R.id.md_jianjie).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 2 opens the bio editor.
                show(2);
            }
        });
    }
    /**
     * Opens a bottom sheet with one text field. Type 1 edits the user name with a 6-character
     * limit; any other value edits the bio with a 30-character limit. The counter is rewritten in
     * afterTextChanged: typing 4 characters in the name variant gives 6 - 4 = 2 remaining. type is
     * read inside the anonymous listeners, which compiles because it is never reassigned.
     */
    public void show(int type) {
        String str = "";
        // Only the bio is prefilled from the screen; the name editor always opens empty.
        if(type == 2) str = setting_jianjie.getText().toString();
        final Dialog bottomDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_jianjie_layout, null);
        final EditText et = (EditText) contentView.findViewById(R.id.id_editor_detail);
        TextView text_title = (TextView) contentView.findViewById(R.id.text_title);
        final TextView font_count = (TextView) contentView.findViewById(R.id.id_editor_detail_font_count);
        et.setText(str);
        if(type==1){
            text_title.setText("请输入用户名");
            font_count.setText("剩余6个字");
            // LengthFilter stops typing past the limit. The >= checks below also keep the counter
            // at 0 instead of going negative.
            et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        }else{
            text_title.setText("请输入简介");
            font_count.setText("剩余30个字");
            et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        }
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.e("beforeTextChanged",s+"");
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("onTextChanged",s+"");
                // Only the full case is handled here. afterTextChanged then writes the final count
                // after every change.
                if(type==1){
                    if(s.length()>=6){
                        font_count.setText("剩余0个字");
                    }
                }else{
                    if(s.length()>=30){
                        font_count.setText("剩余0个字");
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
                if(type==1){
                    if(s.length()>=6){
                        font_count.setText("剩余0个字");
                    }else{
                        int count = 6 - s.length();
                        font_count.setText("剩余"+count+"个字");
                    }
                }else{
                    if(s.length()>=30){
                        font_count.setText("剩余0个字");
                    }else{
                        // For a 12-character bio this gives 30 - 12 = 18.
                        int count = 30 - s.length();
                        font_count.setText("剩余"+count+"个字");
                    }

                }
            }
        });
        contentView.findViewById(R.id.btn_quxiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });
        contentView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is trimmed and must not be empty, as in the older name dialog in
                // showPhoneDlg. The bio is sent as-is.
                if(type==1){
                    String name = et.getText().toString().trim();
                    if (TextUtils.isEmpty(name)) {
                        ToastUtil.show("请输入新的名字");
                        return;
                    }
                    editUserInfo(1, name);
                }else{
                    editUserInfo(6, et.getText().toString());
                }
                // Reached only after a request is sent. An empty name returns above and leaves the
                // sheet open for correction.
                bottomDialog.dismiss();
            }
        });
        bottomDialog.setContentView(contentView);
        Window window = bottomDialog.getWindow();
        // Without a window the sheet can't be placed, so it is not shown at all.
        if (null == window) {
            return;
        }
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // With BOTTOM gravity, y lifts the sheet 20 pixels above the bottom edge.
        layoutParams.y = 20;
        window.setAttributes(layoutParams);
        bottomDialog.show();
    }

    /**
     * Builds the confirmation once and reuses it. Only the positive button acts, by calling
     * logout.
     */
    private void showLogoutDlg() {
        if (logDialog == null) {
            logDialog = new MaterialDialog.Builder(this).title("退出确认").content("退出当前账号，将不能同步更新，发布评论等").positiveText("确认退出").negativeText("取消").onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    logout();
                }
            }).onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                }
            }).build();
        }
        // The isShowing guard stops a second tap from showing the dialog again while it is open.
        if(!logDialog.isShowing()) logDialog.show();
    }

    private void modifyPwd() {
    }

    private void modifyEmail() {
        showEmailDlg();
    }

    /**
     * Local data is cleared and the screen refreshed before the server call, so the views empty
     * out whatever the server answers. Both callbacks in logoutFromServer are empty, so the answer
     * is ignored and the activity closes.
     */
    private void logout() {
        LoginKeyUtil.clearUserSpInfo();
        refreshLoginUI();
        logoutFromServer();
        finish();
    }

    private void logoutFromServer() {
        ResponsStringData responsStringData = new ResponsStringData() {
            @Override
            public void success(String dataStr) {

            }

            @Override
            public void failure(String errorMsg) {

            }
        };
        httpProxy.logout(responsStringData);
    }

    /**
     * Reads every displayed value from LoginKeyUtil, so callers store a change first and then call
     * this. Glide loads the portrait URL, using the ahg image both while loading and on error.
     * Gender 0 shows blank, 1 and 2 show the first two labels, and any other code shows the third.
     */
    private void refreshLoginUI() {
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.ahg)
                .error(R.mipmap.ahg);
        Glide.with(this).load(LoginKeyUtil.getUserPhoto()).apply(options).into(icon_head);
        int gender = LoginKeyUtil.getGender();
        String jianjie = LoginKeyUtil.getJianjie();
        // When the stored bio is the text "null", the view keeps whatever it showed before instead
        // of being cleared.
        if(!"null".equals(jianjie)) setting_jianjie.setText(jianjie);
        if (gender == 0) {
            sex_info.setText("");
        } else if (gender == 1) {
            sex_info.setText("男");
        } else if (gender == 2) {
            sex_info.setText("女");
        } else {
            sex_info.setText("保密");
        }
        if(TextUtils.isEmpty(LoginKeyUtil.getUserName()) || "null".equals(LoginKeyUtil.getUserName())){
            name_info.setText("");
        }else{
            name_info.setText(LoginKeyUtil.getUserName());
        }
    }

    private void showEmailDlg() {
        if (emialDlg == null) {
            emialDlg = new MaterialDialog.Builder(this).title("修改邮箱").positiveText("确认").negativeText("取消").input("请填写您的新邮箱", "", new MaterialDialog.InputCallback() {
                @Override
                public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {

                }
            }).onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    String text = dialog.getInputEditText().getText().toString();
                    ToastUtil.show(text);
                }
            }).onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                }
            }).build();
        }
        if(!emialDlg.isShowing()) emialDlg.show();
    }

    private void modifyPhone() {
        showPhoneDlg();
    }

    /**
     * Edits the user name in a reusable input dialog, and clears the field on reuse so each
     * opening starts empty. A value that is empty after trimming is refused with a toast and sends
     * nothing; otherwise editUserInfo sends editType 1.
     */
    private void showPhoneDlg() {
        if (phoneDlg == null) {
            phoneDlg = new MaterialDialog.Builder(this).title("修改用户名").positiveText("确认").negativeText("取消").input("请填写新的名字", "", new MaterialDialog.InputCallback() {

                @Override
                public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {

                }
            }).onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    String text = dialog.getInputEditText().getText().toString().trim();
                    if (TextUtils.isEmpty(text)) {
                        ToastUtil.show("请输入新的名字");
                        return;
                    }
                    editUserInfo(1, text);
                }
            }).onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                }
            }).build();
        }else{
            phoneDlg.getInputEditText().setText("");
        }
        if(!phoneDlg.isShowing()) phoneDlg.show();
    }

    private void modifySex() {
        showSexDlg();
    }

    /**
     * autoDismiss(false) leaves closing to the button callbacks, and both of them dismiss. The
     * single-choice list starts with nothing selected (-1), and its callback returns true so each
     * tap becomes the selection.
     */
    private void showSexDlg() {
        if (sexDlg == null) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.title("选择性别");
            builder.titleGravity(GravityEnum.CENTER);
            builder.titleColor(Color.parseColor("#000000"));
            builder.items(sexs);
            builder.autoDismiss(false);
            builder.widgetColor(Color.RED);
            builder.positiveText("确定");
            builder.negativeText("取消");
            builder.onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    dialog.dismiss();
                }
            });
            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    dialog.dismiss();
                    // Position plus one gives the stored code: picking the second label, index 1,
                    // sends "2". With nothing picked the index stays -1 and "0" is sent, which
                    // refreshLoginUI shows as blank.
                    int index = dialog.getSelectedIndex() + 1;
                    editUserInfo(3, index + "");
                }
            });
            builder.itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                @Override
                public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {

                    return true;
                }
            });

            sexDlg = builder.build();
        }
        if(!sexDlg.isShowing()) sexDlg.show();
    }

    private void modifyPhoto() {
        showPhotoDlg();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The granted callback passed here is empty, so after granting, the user taps the photo
        // row again to open the chooser.
        PermissionUtils.requestPermissionsResult(this, requestCode, permissions, grantResults, new PermissionUtils.PermissionGrant() {
            @Override
            public void onPermissionGranted(int requestCode) {
            }
        });
    }

    private void showPhotoDlg() {
        if (photoDlg == null) {
            // Passes this class's request codes so onActivityResult can tell the album result from
            // the camera result.
            photoDlg = showPhotoDlg(this, ALBLUM_REQUEST, CAMERA_REQUEST);
        }
        if(!photoDlg.isShowing()) photoDlg.show();
    }

    /**
     * Album and camera request codes. The crop screen's result uses 2501, checked in
     * onActivityResult.
     */
    private static final int ALBLUM_REQUEST = 2499;
    private static final int CAMERA_REQUEST = 2500;
    /**
     * Path of the camera output file, and after cropping, of the cropped image. It is static and
     * also saved in onSaveInstanceState so a result arriving after recreation still finds the
     * file.
     */
    private static String FILE_PATH;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("filePath", FILE_PATH);
    }

    private void loadProfile() {
        ResponsStringData responsStringData = new ResponsStringData() {
            @Override
            public void success(String dataStr) {
                ToastUtil.show(dataStr);
            }

            @Override
            public void failure(String errorMsg) {

            }
        };
        httpProxy.loadProfile(responsStringData);
    }

    /**
     * Handles three results. An album pick is resolved to a file path, shown and uploaded at once.
     * A camera shot is handed to SimpleCropPhotoActivity with FILE_PATH. The crop result's "url"
     * extra replaces FILE_PATH, is decoded, shown and uploaded. Cancelled results and album
     * results without data fall through untouched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ALBLUM_REQUEST && resultCode == RESULT_OK && data != null) {
            Uri selectedImage = data.getData();
            // The DATA column holds the file system path of the picked image, which editPortrait
            // needs to build a File.
            String[] filePathColumns = {MediaStore.Images.Media.DATA};
            Cursor c = getContentResolver().query(selectedImage, filePathColumns, null, null, null);
            if (c != null) {
                c.moveToFirst();
                int columnIndex = c.getColumnIndex(filePathColumns[0]);
                String imagePath = c.getString(columnIndex);
                Glide.with(this).load(imagePath).into(icon_head);
                // The cursor is closed once the path is read, before the upload starts.
                c.close();
                editPortrait(imagePath);
            }
        } else if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
            // The camera wrote to the FILE_PATH passed as EXTRA_OUTPUT, so this branch needs no
            // data intent and the crop screen reads from that path.
            Intent intent = new Intent(ProfileActivity.this, SimpleCropPhotoActivity.class);
            intent.putExtra("filePath", FILE_PATH);
            intent.putExtra("from", "crop");
            startActivityForResult(intent, 2501);
        } else if (requestCode == 2501 && resultCode == RESULT_OK && data != null) {
            // From here on, FILE_PATH points at the cropped image.
            FILE_PATH = data.getStringExtra("url");
            Bitmap bitmap = BitmapFactory.decodeFile(FILE_PATH);
            icon_head.setImageBitmap(bitmap);
            editPortrait(FILE_PATH);
        }
    }

    /**
     * Uploads the image with an empty parameter map and shows progress until either callback
     * fires. On success, the response's "data" string is the new portrait URL. It is stored, shown
     * through refreshLoginUI, and written with the user id into the JMessageClient user extras. An
     * empty URL or an unparsable body leaves the stored data unchanged.
     */
    private void editPortrait(String filePath) {
        showProgress();
        File imageFile = new File(filePath);
        HashMap<String, String> params = new HashMap<>();
        ResponsStringData responsStringData = new ResponsStringData() {
            @Override
            public void success(String dataStr) {
                dismissProgress();
                // 编辑头像
                try {
                    JSONObject jsonObject = new JSONObject(dataStr);
                    String url = jsonObject.optString("data");
                    if(!TextUtils.isEmpty(url)){
                        LoginKeyUtil.savePhoto(url);
                        refreshLoginUI();
                        //更新极光中的头像
                        Map<String, String> extras = new HashMap<String, String>();
                        extras.put("userid",LoginKeyUtil.getBizUserId());
                        extras.put("imgurl",url);
                        UserInfo myInfo = JMessageClient.getMyInfo();
                        myInfo.setUserExtras(extras);
                        JMessageClient.updateMyInfo(UserInfo.Field.extras, myInfo, new BasicCallback() {
                            @Override
                            public void gotResult(int i, String s) {

                            }
                        });
                    }
                } catch (JSONException e) {
                }

            }

            @Override
            public void failure(String errorMsg) {
                dismissProgress();
            }
        };
        httpProxy.editPortrait(params, imageFile, responsStringData);
    }

    /**
     * Builds a chooser with camera and album entries. Each entry dismisses the chooser and starts
     * an activity for result on the given context with its request code, so results reach
     * onActivityResult when context is this activity.
     */
    public SimpleDialog showPhotoDlg(final Activity context, int albym_requestCode, int camera_requestCode) {
        SimpleDialog.Builder builder = new SimpleDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dlg_photo_choose, null);
        view.findViewById(R.id.choose_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                PermissionUtils.requestMultiPermissions(ProfileActivity.this, new PermissionUtils.PermissionGrant() {
                    @Override
                    public void onPermissionGranted(int requestCode) {

                    }
                });

                // A new output path for each shot; FILE_PATH keeps it for the camera result and
                // the crop step.
                FILE_PATH = FileUtil.generatePhotoFilePath();
                Intent camera = new Intent();
                camera.setAction("android.media.action.IMAGE_CAPTURE");
                camera.addCategory("android.intent.category.DEFAULT");
                Uri uri = null;
                // From API 24, file URIs can't be handed to other apps, so a content URI from
                // FileProvider is used. The authority string must match a FileProvider declared
                // for the app.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(context, "com.ellalin.file.provider.gl", new File(FILE_PATH));
                } else {
                    uri = Uri.fromFile(new File(FILE_PATH));
                }
                camera.putExtra(MediaStore.EXTRA_OUTPUT, uri);

                context.startActivityForResult(camera, camera_requestCode);

            }
        });
        view.findViewById(R.id.choose_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                context.startActivityForResult(intent, albym_requestCode);
            }
        });
        // Returns the built dialog titled for the photo choice with no buttons. Showing it is left
        // to the caller, showPhotoDlg().
        return builder.setContentView(view).crateNoButton("设置您的靓照");
    }

    /**
     * Sends one field change as editType plus infoValue. The codes used here are 1 for the user
     * name, 3 for gender and 6 for the bio. On a parsable response the server message is toasted,
     * the value is saved locally for these codes, and the screen is refreshed. A failure changes
     * nothing.
     */
    private void editUserInfo(final int type, final String infoValue) {
        final HashMap<String, String> params = new HashMap<>();
        params.put("editType", type + "");
        params.put("infoValue", infoValue);
        ResponsStringData responsStringData = new ResponsStringData() {
            @Override
            public void success(String dataStr) {
                try {
                    JSONObject jsonObject = new JSONObject(dataStr);
                    // Local values are saved whenever the body parses as JSON; no status field is
                    // consulted.
                    ToastUtil.show( jsonObject.optString("message"));
                    if(type==1){//1 -  更改用户名
                        LoginKeyUtil.saveUserName(infoValue);
                        UserInfo myInfo = JMessageClient.getMyInfo();
                        // The new name also becomes the JMessageClient nickname; the result of
                        // that update is ignored.
                        myInfo.setNickname(infoValue);
                        JMessageClient.updateMyInfo(UserInfo.Field.nickname, myInfo, new BasicCallback() {
                            @Override
                            public void gotResult(int i, String s) {

                            }
                        });
                    }else if(type==3){//3 - 更改性别
                        // Type 3 is sent only by showSexDlg, whose value is always an integer
                        // written as text, so Integer.valueOf can parse it.
                        LoginKeyUtil.saveGender(Integer.valueOf(infoValue));
                    }else if(type==6){//6 - 更改简介
                        LoginKeyUtil.saveJianjie(infoValue);
                    }
                    refreshLoginUI();
                } catch (JSONException e) {
                }
            }
            @Override
            public void failure(String errorMsg) {
            }
        };
        httpProxy.editUserInfo(params, responsStringData);
    }


    private void uploadPicture(final String filePath) {
        if (dialogProgress == null) {
            dialogProgress = new MaterialDialog.Builder(this).title("处理中").content("请稍后").progress(true, 100).cancelable(false).show();
        }else{
            if(!dialogProgress.isShowing()) dialogProgress.show();
        }
        final File file = new File(filePath);
        if (file != null && file.exists()) {
            ResponsStringData responsStringData = new ResponsStringData() {
                @Override
                public void success(String dataStr) {
                    try {
                        JSONObject jsonObject = new JSONObject(dataStr);
                        String status = jsonObject.optString("status");
                        if ("200".equalsIgnoreCase(status)) {
                            JSONObject dataObject = jsonObject.optJSONObject("data");
                            if (dataObject != null) {
                                String uri = dataObject.optString("uri");
                                if (!TextUtils.isEmpty(uri)) {
                                    String url = uri.startsWith("http") ? uri : "http://" + uri;
                                    cover = url;
                                    Bitmap bm = BitmapFactory.decodeFile(filePath);
                                    icon_head.setImageBitmap(bm);
                                }
                            }
                        } else {
                            ToastUtil.show(jsonObject.optString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Dismissed on both the success and the parse-error paths.
                    dialogProgress.dismiss();
                }

                @Override
                public void failure(String errorMsg) {
                    // 上传文件失败
                    ToastUtil.show("网络不给力");
                    dialogProgress.dismiss();

                }
            };
            httpProxy.uploadFile(file.getName(), file, responsStringData);
        }
    }

    /**
     * Returning true consumes the back key while no user name is stored, matching the back control
     * in onCreate. Other keys and the named case go to the default handling.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK){
            if(TextUtils.isEmpty(LoginKeyUtil.getUserName()) || "null".equals(LoginKeyUtil.getUserName())){
                ToastUtil.show("亲，请先填写您的用户名哦~");
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }
}
