package com.galmera.dailynews.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.camera.CameraActivity;
import com.ellalin.http.HttpProxy;
import com.ellalin.widget.BottomLayout;
import com.galmera.dailynews.MainActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.TestUser;
import com.galmera.dailynews.Waits;
import com.galmera.dailynews.baoliao.MyBaoliaoActivity;
import com.galmera.dailynews.baoliao.TopActivity;
import com.galmera.dailynews.standin.StandInServer;
import com.galmera.dailynews.usercenter.UserCenterActivity;
import com.google.gson.JsonObject;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Publishing a picture+text post, a video, a question, an activity and a tip-off. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    /**
     * An instance rule, which is why file() is an instance method. Each test gets a new empty
     * folder.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aPictureAndTextPostGoesToTheChosenColumnWithItsPictures() throws Exception {
        StandInServer.start().reset();
        String me = TestUser.login("13900000001");
        // Entry 0 of the "+" popup is 发图文, which must start the picture-and-text screen.
        Intent next = publishMenu(mainWithPublishRights(), 0);
        assertEquals(PublishTuwenActivity.class.getName(), next.getComponent().getClassName());

        PublishTuwenActivity tuwen = Robolectric.buildActivity(PublishTuwenActivity.class, next).setup().get();
        pick(tuwen, file("a.png", "first picture"), file("b.png", "second picture"));
        // Two picked pictures plus the add cell at position 0 give 3 items.
        assertEquals(3, ((RecyclerView) tuwen.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        type(tuwen, R.id.edit_text_title, "周末的湖边");
        type(tuwen, R.id.edit_text_content, "天气很好，游客不少。");
        ListView columns = chooser(tuwen, R.id.publish).getListView();
        // Column order matters: item 0 is 本地, the column clicked next, which the server stores as
        // c-local.
        assertEquals(List.of("本地", "问答"), List.of(columns.getAdapter().getItem(0), columns.getAdapter().getItem(1)));
        // Choosing a column is what sends the post. There is no separate publish step after it.
        columns.performItemClick(null, 0, 0);

        assertTrue(Waits.until(tuwen::isFinishing));
        assertEquals("发布成功,等待审核", ShadowToast.getTextOfLatestToast());
        JsonObject post = StandInServer.start().data("contents").get(0);
        // fileType "2" marks a picture-and-text post, and createById must equal the id that login
        // returned.
        assertEquals(List.of("周末的湖边", "天气很好，游客不少。", "c-local", "2", me),
                values(post, "title", "content", "columnId", "fileType", "createById"));
        List<String> pictures = new ArrayList<>();
        // titleFilePath holds the uploaded URLs joined by commas. Each one is fetched so the
        // stored bytes can be compared.
        for (String url : post.get("titleFilePath").getAsString().split(",")) {
            pictures.add(fetch(url));
        }
        // Sorting makes the check independent of the order the URLs are listed in.
        assertEquals(List.of("first picture", "second picture"), pictures.stream().sorted().toList());
    }


    @Test
    public void aPostScreenOpenedLoggedOutGetsItsColumnsOnceLoggedIn() {
        StandInServer.start().reset();
        // Opened without a login, the screen starts the user center. After logging in, the same
        // instance still loads its columns.
        PublishTuwenActivity tuwen = Robolectric.buildActivity(PublishTuwenActivity.class).setup().get();
        assertEquals(UserCenterActivity.class.getName(), shadowOf(tuwen).getNextStartedActivity().getComponent().getClassName());
        TestUser.login("13900000001");
        ListView columns = chooser(tuwen, R.id.publish).getListView();
        assertEquals("本地", columns.getAdapter().getItem(0));
    }
    @Test
    public void aPickedVideoIsPublishedAndARecordedOneReachesThePublishScreen() throws Exception {
        StandInServer.start().reset();
        TestUser.login("13900000002");
        MainActivity main = mainWithPublishRights();
        String video = file("clip.mp4", "video bytes");
        // Entry 1 (发视频) starts the Matisse picker. Its result goes back to MainActivity, which
        // then starts the publish screen with the file path.
        Intent picker = publishMenu(main, 1);
        assertEquals(MatisseActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, picked(video));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(video, next.getStringExtra("path"));

        PublishVideoActivity2 publish = Robolectric.buildActivity(PublishVideoActivity2.class, next).setup().get();
        type(publish, R.id.video_title, "江边晨跑");
        type(publish, R.id.video_content, "早上六点的江边");
        publish.findViewById(R.id.text_publish).performClick();
        assertTrue(Waits.until(publish::isFinishing));
        JsonObject post = StandInServer.start().data("contents").get(0);
        // fileType "3" marks a video.
        assertEquals(List.of("江边晨跑", "早上六点的江边", "3"), values(post, "title", "content", "fileType"));
        assertEquals("video bytes", fetch(post.get("titleFilePath").getAsString()));
        // its column is one of the video tab's
        String videoColumns = TestUser.call(cb -> new HttpProxy().httpGetColums("2", cb));
        assertTrue(videoColumns.contains("\"" + post.get("columnId").getAsString() + "\""));

        // 拍小视频: the camera answers with a content Uri whose row holds the file path in column 1.
        Intent camera = publishMenu(main, 2);
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        // path is static, so it is set before the provider answers the query that MainActivity
        // makes on the camera result.
        Recordings.path = video;
        Robolectric.buildContentProvider(Recordings.class).create("media");
        // The last path segment, 7, comes back as _id. The file path is read from _data in column
        // 1 and must reach the publish screen unchanged.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/video/media/7")));
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(PublishVideoActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals(video, next.getStringExtra("path"));
    }

    @Test
    public void aQuestionWithAPictureAndAnActivityWithItsDateArePublished() throws Exception {
        StandInServer.start().reset();
        String me = TestUser.login("13900000003");
        PublishAskActivity ask = Robolectric.buildActivity(PublishAskActivity.class).setup().get();
        pick(ask, file("q.png", "question picture"));
        type(ask, R.id.acty_title, "附近哪里可以办居住证？");
        ask.findViewById(R.id.submit).performClick();
        assertTrue(Waits.until(ask::isFinishing));
        JsonObject question = StandInServer.start().data("contents").get(0);
        // A question goes to c-ask with fileType "32".
        assertEquals(List.of("附近哪里可以办居住证？", me, "c-ask", "32"), values(question, "title", "createById", "columnId", "fileType"));
        assertEquals("question picture", fetch(question.get("titleFilePath").getAsString()));

        PublishActyActivity acty = Robolectric.buildActivity(PublishActyActivity.class).setup().get();
        type(acty, R.id.acty_title, "社区义诊");
        type(acty, R.id.shared_info, "免费量血压");
        type(acty, R.id.acty_address, "社区服务中心");
        acty.findViewById(R.id.submit).performClick();
        // Submitting without a start date only toasts, and the activity stays open.
        assertEquals("请选择活动日期", ShadowToast.getTextOfLatestToast());
        acty.findViewById(R.id.acty_start_date).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 5 is June and the stored startDate is
        // "2024-06-01".
        date.updateDate(2024, 5, 1);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the date-set callback, so the date is on the screen before
        // submit is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        acty.findViewById(R.id.submit).performClick();
        assertTrue(Waits.until(acty::isFinishing));
        // type "2" is what this screen stores for an activity.
        assertEquals(List.of("社区义诊", "2", "社区服务中心", "2024-06-01"),
                values(StandInServer.start().data("contents").get(0), "title", "type", "address", "startDate"));
    }

    @Test
    public void aTipOffSentFromMyTipOffsIsListedThereAndRanked() {
        StandInServer.start().reset();
        TestUser.login("13900000011");
        ActivityController<MyBaoliaoActivity> controller = Robolectric.buildActivity(MyBaoliaoActivity.class).setup();
        MyBaoliaoActivity mine = controller.get();
        // The empty-state view first shows that the user has no tip-offs yet.
        assertTrue(Waits.until(() -> mine.findViewById(R.id.txt_empty).isShown()));
        mine.findViewById(R.id.submit).performClick();
        Intent next = shadowOf(mine).getNextStartedActivity();
        PublishBaoLiaoActivity send = Robolectric.buildActivity(PublishBaoLiaoActivity.class, next).setup().get();
        send.findViewById(R.id.txt_xuzhi).performClick();
        // The notice link starts BaoliaoXuZhiActivity, and the form stays open.
        assertEquals(BaoliaoXuZhiActivity.class.getName(), shadowOf(send).getNextStartedActivity().getComponent().getClassName());
        type(send, R.id.acty_title, "路灯坏了");
        type(send, R.id.shared_info, "幸福路口的路灯一周没亮");
        send.findViewById(R.id.submit).performClick();
        // Title and text alone are not enough. Submitting without a type only toasts.
        assertEquals("请选择爆料类型", ShadowToast.getTextOfLatestToast());
        // Item 1 of the type list is 民生, stored as typeId "2". koPhone is the logged-in phone
        // number.
        chooser(send, R.id.txt_type).getListView().performItemClick(null, 1, 1);
        assertEquals("民生", ((TextView) send.findViewById(R.id.txt_type)).getText().toString());
        send.findViewById(R.id.submit).performClick();
        assertTrue(Waits.until(send::isFinishing));
        assertEquals(List.of("路灯坏了", "2", "13900000011"), values(StandInServer.start().data("baoliao").get(0), "title", "typeId", "koPhone"));

        // Pausing and resuming the still-open list screen is what makes it show the tip-off sent
        // from the other screen.
        controller.pause().resume();
        RecyclerView list = mine.findViewById(R.id.recycler_view);
        assertTrue(Waits.until(() -> list.getAdapter().getItemCount() == 1));
        // A new tip-off is listed with 待审核 in the count field.
        assertEquals(List.of("路灯坏了", "待审核"), row(list, R.id.txt_title, R.id.txt_num));

        RecyclerView rank = Robolectric.buildActivity(TopActivity.class).setup().get().findViewById(R.id.recycler_view);
        // The ranking has four entries, and the first row is checked below.
        assertTrue(Waits.until(() -> rank.getAdapter().getItemCount() == 4));
        assertEquals(List.of("1. 用户0011", "1分"), row(rank, R.id.txt_title, R.id.txt_num));
    }

    @Test
    public void publishingNeedsALoginATitleAndAnExistingVideo() {
        StandInServer.start().reset();
        // Taken before any attempt. The final check shows that none of the refused attempts stored
        // a post.
        int before = StandInServer.start().data("contents").size();
        PublishTuwenActivity guest = Robolectric.buildActivity(PublishTuwenActivity.class).setup().get();
        assertEquals(UserCenterActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
        // As a guest, the publish button only toasts a login request.
        guest.findViewById(R.id.publish).performClick();
        assertEquals("亲，请先登录哟~", ShadowToast.getTextOfLatestToast());
        MyBaoliaoActivity mine = Robolectric.buildActivity(MyBaoliaoActivity.class).setup().get();
        assertEquals(UserCenterActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());

        TestUser.login("13900000004");
        PublishTuwenActivity tuwen = Robolectric.buildActivity(PublishTuwenActivity.class).setup().get();
        type(tuwen, R.id.edit_text_content, "只有正文");
        // Choosing a column with an empty title is refused with a toast.
        chooser(tuwen, R.id.publish).getListView().performItemClick(null, 0, 0);
        assertEquals("请编写标题", ShadowToast.getTextOfLatestToast());

        // The path points into the temporary folder, but the file is never created.
        Intent gone = new Intent().putExtra("from", "shortvideo").putExtra("path", new File(folder.getRoot(), "gone.mp4").getPath());
        PublishVideoActivity2 video = Robolectric.buildActivity(PublishVideoActivity2.class, gone).setup().get();
        type(video, R.id.video_title, "标题");
        type(video, R.id.video_content, "描述");
        video.findViewById(R.id.text_publish).performClick();
        assertEquals("视频文件不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(before, StandInServer.start().data("contents").size());
    }

    /** The device's media store, holding one recording. */
    public static class Recordings extends ContentProvider {
        /**
         * Static, so the provider Robolectric creates can read the value the test sets. It is
         * shared across tests.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Selection, projection and order are ignored. Every query returns this one row.
            MatrixCursor row = new MatrixCursor(new String[]{"_id", "_data"});
            // _id is the Uri's last segment, and _data is the path set by the test.
            row.addRow(new Object[]{uri.getLastPathSegment(), path});
            return row;
        }

        @Override
        public String getType(Uri uri) {
            return "video/mp4";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not used by these tests: insert returns null, and delete and update
            // return 0.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The main screen once its tabs are in, with the storage and camera rights the publish menu asks for. */
    private static MainActivity mainWithPublishRights() {
        // The rights are granted before MainActivity is built, so the publish menu's permission
        // checks pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomLayout bottom = main.findViewById(R.id.bottom_menu);
        // The popup and tabs are usable only once the bottom menu holds all five tabs.
        assertTrue(Waits.until(() -> bottom.getmTabs().size() == 5));
        return main;
    }

    /** Taps the toolbar's "+" and an entry of its popup (发图文, 发视频, 拍小视频); the screen it starts. */
    private static Intent publishMenu(MainActivity main, int entry) {
        main.findViewById(R.id.image_right).performClick();
        // The latest popup window is the one the "+" tap opened, and its content view is the entry
        // list.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // A real row view is passed for the entry, not null, so the item-click handler receives a
        // view as it would from a touch.
        list.performItemClick(list.getAdapter().getView(entry, null, list), entry, entry);
        return shadowOf(main).getNextStartedActivity();
    }

    /** Taps the grid's add cell (the first) and answers the picker with these files. */
    private static void pick(Activity screen, String... paths) {
        RecyclerView grid = screen.findViewById(R.id.recycler_view);
        // The grid is laid out first. Without a layout, no view holder exists and position 0 would
        // be null.
        layout(grid).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The add cell starts the picker for a result. The request's own Intent is used to answer
        // it.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MatisseActivity.class.getName(), request.intent.getComponent().getClassName());
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, picked(paths));
    }

    /** The picker's result Intent for these files. */
    private static Intent picked(String... paths) {
        // The result carries the files both as Uris and as plain paths, in the same order.
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : paths) {
            uris.add(Uri.fromFile(new File(path)));
        }
        return new Intent().putParcelableArrayListExtra(Matisse.EXTRA_RESULT_SELECTION, uris)
                .putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, new ArrayList<>(Arrays.asList(paths)));
    }

    /** Taps the button until the list it offers (loaded when the screen opens) shows. */
    private static AlertDialog chooser(Activity screen, int button) {
        // The list loads when the screen opens, so early clicks may not show it. Clicking again
        // until a showing AlertDialog is the latest dialog avoids a race.
        assertTrue(Waits.until(() -> {
            screen.findViewById(button).performClick();
            return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing();
        }));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static RecyclerView layout(RecyclerView list) {
        // Exact measure specs of 1080 by 2000 force a layout, so the RecyclerView creates holders
        // for its first rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        return list;
    }

    /** The texts of the given views of the first row. */
    private static List<String> row(RecyclerView list, int... ids) {
        // Only the first adapter position is read. Each id must name a TextView in that row.
        View item = layout(list).findViewHolderForAdapterPosition(0).itemView;
        List<String> out = new ArrayList<>();
        for (int id : ids) {
            out.add(((TextView) item.findViewById(id)).getText().toString());
        }
        return out;
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static List<String> values(JsonObject o, String... keys) {
        List<String> out = new ArrayList<>();
        for (String key : keys) {
            // A missing key gives null from JsonObject.get, so the test fails with a
            // NullPointerException rather than a mismatch.
            out.add(o.get(key).getAsString());
        }
        return out;
    }

    private String file(String name, String content) throws Exception {
        // newFile fails if the name already exists, so each name can be used only once per test.
        File f = folder.newFile(name);
        Files.write(f.toPath(), content.getBytes("UTF-8"));
        return f.getPath();
    }

    /** What the stand-in serves at an uploaded file's URL. */
    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openConnection(Proxy.NO_PROXY).getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }
}
