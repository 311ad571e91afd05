/*
 * Runs the profile screen: it shows the stored user name and wires each row to an action, most of
 * them dialogs that are built on first tap and then reused. Changing the avatar is a chain of
 * activities. The chooser dialog starts either the gallery picker or a camera capture, and the
 * result comes back through onActivityResult, where the request code picks the branch. A camera
 * shot then goes to the crop screen, and the path that screen returns is decoded into the avatar
 * view. The static FILE_PATH carries the photo path from the camera launch through the crop
 * hand-off and the saved state.
 */
package com.ellalin.ui;

import android.app.Activity;
import android.content.Intent;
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
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.ellalin.BaseUtils.FileUtil;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.BaseUtils.ToastUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsStringData;
import com.ellalin.widget.SimpleDialog;
import com.galmera.dailynews.R;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type Profile activity.
 * 个人资料页
 */
public class ProfileActivity extends BasicActivity {
    /**
     * Of these text views, only name_info is filled here, from LoginKeyUtil.
     */
    private TextView name_info;
    private TextView sex_info;
    private TextView phone_info;
    private TextView email_info;
    private TextView reg_info;
    private ImageView icon_head;

    private View more_font;
    /**
     * onActivityResult uses these request codes, together with the crop code 2501, to tell the
     * three kinds of result apart; each must differ from the others.
     */
    private static final int ALBLUM_REQUEST = 0x09C3; //从相册中选择
    private static final int CAMERA_REQUEST = 0x09C4;//相机获取的头像

    /**
     * Built once by showPhotoDlg(Activity, int, int) and kept, so the view inside it is inflated
     * only on the first tap.
     */
    private SimpleDialog photoDlg;
    private MaterialDialog sexDlg;
    /**
     * The list position of each entry is the index that the single-choice sex dialog reports.
     */
    private String[] sexs = new String[]{"男", "女", "保密"};
    private MaterialDialog logDialog;//退出登录
    private MaterialDialog emialDlg;//修改邮箱
    private MaterialDialog phoneDlg;//修改电话
    /**
     * Static, so the path outlives this activity instance while the process lives; it is also
     * written to the saved-state bundle in case the process is killed.
     */
    private static String FILE_PATH;
    private MaterialDialog dialogProgress;
    private String cover;
    private HttpProxy httpProxy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        httpProxy = new HttpProxy();
        name_info = (TextView) findViewById(R.id.name_info);
        sex_info = (TextView) findViewById(R.id.sex_info);
        phone_info = (TextView) findViewById(R.id.phone_info);
        email_info = (TextView) findViewById(R.id.email_info);
        reg_info = (TextView) findViewById(R.id.reg_info);

        // The bundle value is used only when the static field is empty, which happens when the
        // process was recreated; a path still held in memory wins over the saved one.
        if (savedInstanceState != null && FILE_PATH == null) {
            FILE_PATH = savedInstanceState.getString("filePath");
        }

        initClick();
        name_info.setText(LoginKeyUtil.getUserName());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the path matters because the camera app may run long enough for this process to
        // be killed, and the camera result branch needs the path again.
        outState.putString("filePath", FILE_PATH);
    }

    private void initClick() {
        more_font = findViewById(R.id.more_font);
        icon_head = (ImageView) findViewById(R.id.icon_head);

        more_font.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        findViewById(R.id.md_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyPhone();
            }
        });
        findViewById(R.id.md_sex).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifySex();
            }
        });
        findViewById(R.id.more_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogoutDlg();
            }
        });
    }

    /**
     * The logout dialog is built on the first call and reused afterwards; only the positive button
     * does anything.
     */
    private void showLogoutDlg() {
        if (logDialog == null) {
            logDialog = new MaterialDialog
                    .Builder(this)
                    .title("退出确认")
                    .content("退出当前账号，将不能同步更新，发布评论等")
                    .positiveText("确认退出")
                    .negativeText("取消")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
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

        // The isShowing check keeps a fast double tap from showing the same dialog twice.
        if (!logDialog.isShowing()) {
            logDialog.show();
        }
    }

    private void modifyEmail() {
        showEmailDlg();
    }

    /**
     * The stored login data is cleared first, and only then is the screen asked to refresh.
     */
    private void logout() {
        LoginKeyUtil.clearUserSpInfo();
        refreshLoginUI();
    }

    private void showEmailDlg() {
        // Built lazily; the input callback is empty because the text is read only when the confirm
        // button is pressed.
        if (emialDlg == null) {
            emialDlg = new MaterialDialog.Builder(this)
                    .title("修改邮箱")
                    .positiveText("确认")
                    .negativeText("取消")
                    .input("请填写您的新邮箱", "", new MaterialDialog.InputCallback() {
                        @Override
                        public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {

                        }
                    }).onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Reads the typed email straight from the dialog's edit text and shows
                            // it in a toast.
                            String email = dialog.getInputEditText().getText().toString();
                            ToastUtil.show(email);
                        }
                    }).onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        }
                    }).build();
        }

        if (!emialDlg.isShowing()) {
            emialDlg.show();
        }
    }

    private void modifyPhone() {
        showPhoneDlg();
    }

    /**
     * Works like the email dialog: it is built once, and the confirm button reads the input and
     * shows it in a toast.
     */
    private void showPhoneDlg() {
        if (phoneDlg == null) {
            phoneDlg = new MaterialDialog.Builder(this)
                    .title("修改手机号码")
                    .positiveText("确认")
                    .negativeText("取消")
                    .input("请填写您的新号码", "", new MaterialDialog.InputCallback() {
                        @Override
                        public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {

                        }
                    }).onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Reads the typed phone number straight from the dialog's edit text
                            // and shows it in a toast.
                            String phone = dialog.getInputEditText().getText().toString();
                            ToastUtil.show(phone);
                        }
                    }).onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        }
                    }).build();
        }
        if (!phoneDlg.isShowing()) {
            phoneDlg.show();
        }
    }

    private void modifyPwd() {
    }

    private void modifySex() {
        showSexDlg();
    }

    private void showSexDlg() {
        if (sexDlg == null) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.title("选择性别");
            builder.titleGravity(GravityEnum.CENTER);
            builder.titleColor(Color.parseColor("#000000"));
            builder.items(sexs);
            // With autoDismiss off, tapping a list item or a button does not close the dialog by
            // itself, so both button callbacks below dismiss it explicitly.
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
                }
            });

            // An initial index of -1 means that no sex is preselected when the dialog opens.
            builder.itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                @Override
                public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                    return false;
                }
            });

            sexDlg = builder.build();
        }

        if (!sexDlg.isShowing()) {
            sexDlg.show();
        }
    }

    private void modifyPhoto() {
        showPhotoDlg();
    }

    /**
     * The chooser is created with this activity's request codes, so its results come back to
     * onActivityResult here.
     */
    private void showPhotoDlg() {
        if (photoDlg == null) {
            photoDlg = showPhotoDlg(this, ALBLUM_REQUEST, CAMERA_REQUEST);
        }

        if (!photoDlg.isShowing()) {
            photoDlg.show();
        }
    }

    /**
     * Requests the profile through HttpProxy and shows the raw response body in a toast; a failure
     * is ignored.
     */
    private void loadProfile() {
        ResponsStringData callback = new ResponsStringData() {
            @Override
            public void success(String body) {
                ToastUtil.show(body);
            }

            @Override
            public void failure(String message) {
            }
        };

        httpProxy.loadProfile(callback);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery branch: the picked content Uri is resolved to a file path through the MediaStore
        // DATA column, and Glide loads that path into the avatar. If the query returns no cursor,
        // nothing changes.
        if (requestCode == ALBLUM_REQUEST && resultCode == RESULT_OK && data != null) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            if (cursor != null) {
                // This reads the first row only, since a single picked image is expected to
                // resolve to one row.
                cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);

                String picturePath = cursor.getString(columnIndex);
                Glide.with(this).load(picturePath).into(icon_head);
                cursor.close();
            }

        } else if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
            Intent intent = new Intent(ProfileActivity.this, SimpleCropPhotoActivity.class);
            intent.putExtra("filePath", FILE_PATH);
            intent.putExtra("from", "crop");
            startActivityForResult(intent, 2501);
        } else if (requestCode == 2501 && resultCode == RESULT_OK && data != null) {
            FILE_PATH = data.getStringExtra("url");
            Bitmap bitmap = BitmapFactory.decodeFile(FILE_PATH);
            icon_head.setImageBitmap(bitmap);
        }
    }

    /**
     * Builds the chooser dialog with a camera option and an album option. Each option dismisses
     * the dialog first and then starts the picker for the request code it was given.
     */
    public SimpleDialog showPhotoDlg(final Activity context, final int albumRequestCode, final int cameraRequestCode) {
        final SimpleDialog.Builder builder = new SimpleDialog.Builder(context);
        final View view = LayoutInflater.from(context).inflate(R.layout.dlg_photo_choose, null);

        view.findViewById(R.id.choose_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                // A fresh file path is made before each capture and kept in the static field, so
                // the camera branch of onActivityResult and the saved state both see it.
                FILE_PATH = FileUtil.generatePhotoFilePath();

                Intent tempItent = new Intent();
                tempItent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                tempItent.addCategory(Intent.CATEGORY_DEFAULT);

                Uri tempUri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    tempUri = FileProvider.getUriForFile(context, "com.ellalin.file.provider.gl", new File(FILE_PATH));
                } else {
                    tempUri = Uri.fromFile(new File(FILE_PATH));
                }

                tempItent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
                context.startActivityForResult(tempItent, cameraRequestCode);
            }
        });

        view.findViewById(R.id.choose_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                // ACTION_PICK over the external images collection opens the gallery, and the
                // chosen image comes back as a content Uri in the result data.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                context.startActivityForResult(intent, albumRequestCode);
            }
        });

        return builder.setContentView(view).crateNoButton("设置您的靓照");
    }

    /**
     * The progress dialog is indeterminate and cannot be cancelled. It is created once with show()
     * and later shown again only if it is hidden.
     */
    private void uploadPicture(final String filePath) {
        if (dialogProgress == null) {
            dialogProgress = new MaterialDialog.Builder(this)
                    .title("处理中")
                    .content("请稍后")
                    .progress(true, 100)
                    .cancelable(false)
                    .show();
        } else {
            if (!dialogProgress.isShowing()) {
                dialogProgress.show();
            }
        }

        final File file = new File(filePath);
        // The upload starts only when the file exists on disk.
        if (file != null && file.exists()) {

            ResponsStringData callback = new ResponsStringData() {
                @Override
                public void success(String body) {
                    try {
                        JSONObject job = new JSONObject(body);
                        String status = job.optString("status");

                        // The status is compared as a string, so a body like
                        // {"status":"200","data":{"uri":"..."}} counts as success, and any other
                        // status shows the server's "message" instead.
                        if ("200".equalsIgnoreCase(status)) {
                            JSONObject data = job.optJSONObject("data");
                            if (data != null) {
                                String url = data.optString("uri");
                                if (!TextUtils.isEmpty(url)) {
                                    String newUrl;
                                    if (!url.startsWith("http")) {
                                        newUrl = "http://" + url;
                                    } else {
                                        newUrl = url;
                                    }
                                    cover = newUrl;
                                    // The avatar is shown from the local file rather than
                                    // downloaded from the new URL.
                                    Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                                    icon_head.setImageBitmap(bitmap);
                                }
                            }
                        } else {
                            ToastUtil.show(job.optString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Runs after the whole try block, so the progress dialog closes after success,
                    // after a non-200 status and after a JSON parse error alike.
                    dialogProgress.dismiss();
                }

                @Override
                public void failure(String message) {
                    ToastUtil.show("网络不给力");
                    dialogProgress.dismiss();
                }
            };

            httpProxy.uploadFile(file.getName(), file, callback);
        }
    }

    private void refreshLoginUI() {
        return;
    }
}
