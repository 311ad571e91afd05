/*
 * Robolectric tests that edit the logged-in user's profile and submit real-name verification
 * against StandInServer, then check the server's stored user and verification records. The profile
 * test also logs in to JMessage, because name and avatar changes must reach the IM profile. It
 * clears the stored user name so the no-name rule can be checked before any edit. Edits go through
 * the app's own dialogs: a bottom sheet for name and bio, a single-choice MaterialDialog for
 * gender, and a camera-then-crop flow for the avatar. In that flow the test plays the camera and
 * delivers each activity result by hand. The verification test goes from the user's own page to
 * RealNameActivity and back.
 */
package com.galmera.dailynews.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ellalin.BaseUtils.LoginKeyUtil;
import com.ellalin.ui.SimpleCropPhotoActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.TestUser;
import com.galmera.dailynews.Waits;
import com.galmera.dailynews.author.AuthorHomeActivity;
import com.galmera.dailynews.standin.StandInServer;
import com.google.gson.JsonObject;
import com.zhihu.matisse.Matisse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

/** Edit my profile (user name, gender, bio, avatar); real-name verification. The server then holds it. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void nameGenderBioAndAvatarEditsReachTheServer() throws Exception {
        StandInServer server = StandInServer.start();
        server.reset();
        String me = loginWithIm("13912340025");
        // An empty stored name turns on the rule that the screen can't be left.
        LoginKeyUtil.saveUserName("");
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();

        // without a user name the screen can't be left
        profile.findViewById(R.id.back_can).performClick();
        assertEquals("亲，请先填写您的用户名哦~", ShadowToast.getTextOfLatestToast());
        // onKeyUp returns true, so the back key is consumed and the screen stays open.
        assertTrue(profile.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertFalse(profile.isFinishing());

        // a blank name is refused and its sheet stays open
        profile.findViewById(R.id.md_name).performClick();
        Dialog blank = ShadowDialog.getLatestDialog();
        ((EditText) blank.findViewById(R.id.id_editor_detail)).setText("  ");
        blank.findViewById(R.id.btn_ok).performClick();
        assertEquals("请输入新的名字", ShadowToast.getTextOfLatestToast());
        assertTrue(blank.isShowing());
        blank.dismiss();

        profile.findViewById(R.id.md_name).performClick();
        editSheet("小明同学");
        assertTrue(Waits.until(() -> "小明同学".equals(text(profile, R.id.name_info))));
        // One edit reaches the screen, the server's nickName and the JMessage nickname.
        assertEquals("小明同学", user(server, me).get("nickName").getAsString());
        assertEquals("小明同学", JMessageClient.getMyInfo().getNickname());

        profile.findViewById(R.id.md_sex).performClick();
        MaterialDialog sex = (MaterialDialog) ShadowDialog.getLatestDialog();
        RecyclerView items = sex.getRecyclerView();
        // The rows lay out asynchronously. Index 1 shows on screen as the second gender text and
        // is stored on the server as "2".
        Waits.until(() -> items.findViewHolderForAdapterPosition(1) != null);
        items.findViewHolderForAdapterPosition(1).itemView.performClick();
        sex.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(Waits.until(() -> "女".equals(text(profile, R.id.sex_info))));
        assertEquals("2", user(server, me).get("sex").getAsString());

        profile.findViewById(R.id.md_jianjie).performClick();
        editSheet("爱看本地新闻");
        assertTrue(Waits.until(() -> "爱看本地新闻".equals(text(profile, R.id.setting_jianjie))));
        assertEquals("爱看本地新闻", user(server, me).get("remarks").getAsString());

        // avatar: photo dialog → camera (this test is the camera app) → crop → upload
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // more_font opens the photo source dialog on this screen.
        profile.findViewById(R.id.more_font).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertTrue(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT) instanceof Uri);
        // RESULT_OK from the camera makes the screen start the crop activity for a result, with
        // the photo path as filePath.
        shadowOf(profile).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult toCrop = shadowOf(profile).getNextStartedActivityForResult();
        // the photo the camera wrote at the path it was given
        try (OutputStream out = new FileOutputStream(toCrop.intent.getStringExtra("filePath"))) {
            Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SimpleCropPhotoActivity crop = Robolectric.buildActivity(SimpleCropPhotoActivity.class, toCrop.intent).setup().get();
        crop.findViewById(R.id.Button_save).performClick();
        assertTrue(crop.isFinishing());
        // The crop's own result code and data are passed back to the profile, which then uploads
        // the photo.
        shadowOf(profile).receiveResult(toCrop.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        String before = LoginKeyUtil.getUserPhoto();
        // The upload is asynchronous. Once the stored photo changes, the server record, the stored
        // photo and the IM extra must all hold the same media address.
        assertTrue(Waits.until(() -> !before.equals(LoginKeyUtil.getUserPhoto())));
        String photo = user(server, me).get("photo").getAsString();
        assertTrue(photo, photo.contains("/media/"));
        assertEquals(photo, LoginKeyUtil.getUserPhoto());
        assertEquals(photo, JMessageClient.getMyInfo().getExtra("imgurl"));

        // with a name set, back leaves
        profile.findViewById(R.id.back_can).performClick();
        // With a name set, back finishes the screen.
        assertTrue(profile.isFinishing());
    }

    @Test
    public void verificationSentFromMyPageThenShownThere() throws Exception {
        StandInServer server = StandInServer.start();
        server.reset();
        String me = TestUser.login("13912340026");
        AuthorHomeActivity home = myPage();
        TextView apply = home.findViewById(R.id.btn_renzheng);
        // For an unverified user, the button offers to apply and opens RealNameActivity.
        assertTrue(Waits.until(() -> "申请认证".equals(apply.getText().toString())));
        apply.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(RealNameActivity.class.getName(), next.getComponent().getClassName());

        RealNameActivity real = Robolectric.buildActivity(RealNameActivity.class, next).setup().get();
        Waits.until(() -> true);
        ((EditText) real.findViewById(R.id.edit_real_name)).setText("张晓");
        EditText idCard = real.findViewById(R.id.edit_id_card);
        // A 16-character number is refused. An 18-character one ending in X passes, after which
        // the two ID photos are required.
        idCard.setText("1101051949123100");
        real.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        idCard.setText("11010519491231002X");
        real.findViewById(R.id.btn_submit).performClick();
        assertEquals("请上传身份证正反面照片", ShadowToast.getTextOfLatestToast());

        // Each pick supplies one file, and both must be set before submit succeeds.
        pickPhoto(real, R.id.img_front, "front.png");
        pickPhoto(real, R.id.img_back, "back.png");
        real.findViewById(R.id.btn_submit).performClick();
        assertTrue(Waits.until(real::isFinishing));
        assertEquals("提交成功,等待审核", ShadowToast.getTextOfLatestToast());
        List<JsonObject> sent = new ArrayList<>();
        // Only this user's records count: there must be exactly one, with the typed name and
        // number and two comma-separated files.
        for (JsonObject r : server.data("realNames")) {
            if (me.equals(r.get("userId").getAsString())) {
                sent.add(r);
            }
        }
        assertEquals(1, sent.size());
        assertEquals("张晓", sent.get(0).get("realName").getAsString());
        assertEquals("11010519491231002X", sent.get(0).get("idCard").getAsString());
        assertEquals(2, sent.get(0).get("files").getAsString().split(",").length);

        // opened again, my page and the verification screen show it done
        TextView status = myPage().findViewById(R.id.btn_renzheng);
        assertTrue(Waits.until(() -> "已认证".equals(status.getText().toString())));
        assertFalse(status.isClickable());
        RealNameActivity again = Robolectric.buildActivity(RealNameActivity.class).setup().get();
        assertTrue(Waits.until(() -> "已认证".equals(((TextView) again.findViewById(R.id.txt_status)).getText().toString())));
        assertEquals(View.GONE, again.findViewById(R.id.ll_form).getVisibility());
    }

    /** My own page, as the "我的" row opens it. */
    private static AuthorHomeActivity myPage() {
        // Passing the user's own id makes the page show the personal block, and the assert below
        // checks that.
        Intent intent = new Intent().putExtra("userId", LoginKeyUtil.getBizUserId()).putExtra("userName", LoginKeyUtil.getUserName());
        AuthorHomeActivity home = Robolectric.buildActivity(AuthorHomeActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_personl).getVisibility());
        return home;
    }

    /** Taps an ID card image; the picker gives back a photo file. */
    private static void pickPhoto(RealNameActivity real, int image, String name) throws Exception {
        // The image tap starts a picker for a result. The test writes a small file in the files
        // dir and returns its path in Matisse's selection list.
        real.findViewById(image).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(real).getNextStartedActivityForResult();
        assertNotNull(picker);
        File photo = new File(real.getFilesDir(), name);
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getPath());
        shadowOf(real).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, paths));
    }

    /** The bottom sheet editor of name and bio: type the text and tap OK. */
    private static void editSheet(String text) {
        // The sheet closes on OK only for accepted text, so the assert also checks that the text
        // was accepted.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.id_editor_detail)).setText(text);
        sheet.findViewById(R.id.btn_ok).performClick();
        assertFalse(sheet.isShowing());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static JsonObject user(StandInServer server, String id) {
        // Looks up a server user by id and fails the test with an AssertionError when none
        // matches.
        for (JsonObject u : server.data("users")) {
            if (id.equals(u.get("id").getAsString())) {
                return u;
            }
        }
        throw new AssertionError("no user " + id);
    }

    /** A logged-in user with the IM account LoginActivity registers and signs in. */
    private static String loginWithIm(String phone) {
        String me = TestUser.login(phone);
        // The IM name and password are both the user id without hyphens.
        String im = me.replace("-", "");
        boolean[] done = new boolean[1];
        // The registration result is not checked; only a login result code of 0 sets the flag the
        // wait below needs. The one-element array lets the callback set a value that the lambda
        // reads.
        JMessageClient.register(im, im, (BasicCallback) null);
        JMessageClient.login(im, im, new BasicCallback() {
            @Override
            public void gotResult(int code, String desc) {
                done[0] = code == 0;
            }
        });
        assertTrue(Waits.until(() -> done[0]));
        return me;
    }
}
