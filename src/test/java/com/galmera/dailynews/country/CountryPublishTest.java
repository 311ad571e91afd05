/*
 * Exercises the four publish forms: good deed, village event, village note and product. Each test
 * logs a user in, builds the form with that user id in its intent, and submits with fields missing
 * to check the toast naming the gap. It then fills the rest, waits for the form to finish, and
 * reads the stored record from the matching StandInServer collection. pickPicture feeds one file
 * back through the picker's result intent. todayCell walks the calendar dialog's views for the
 * cell flagged as today, so a date can be chosen without knowing the layout.
 */
package com.galmera.dailynews.country;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.galmera.dailynews.R;
import com.galmera.dailynews.TestUser;
import com.galmera.dailynews.Waits;
import com.galmera.dailynews.author.add.AddCountryActActivity;
import com.galmera.dailynews.author.add.AddCunZhiActivity;
import com.galmera.dailynews.author.add.AddGoodActivity;
import com.galmera.dailynews.author.add.AddProductActivity;
import com.galmera.dailynews.standin.StandInServer;
import com.google.gson.JsonObject;
import com.squareup.timessquare.CalendarCellView;
import com.zhihu.matisse.Matisse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/** Publishing a good deed, a village event, a village note and a product. */
@RunWith(RobolectricTestRunner.class)
public class CountryPublishTest {

    @Test
    @SuppressWarnings("unchecked")
    public void goodDeedNamesThePraisedVillagerAndCarriesItsPicture() throws Exception {
        StandInServer server = StandInServer.start();
        server.reset();
        String me = TestUser.login("13900000394");
        AddGoodActivity form = Robolectric.buildActivity(AddGoodActivity.class, new Intent().putExtra("userId", me)).setup().get();
        Spinner spinner = form.findViewById(R.id.spinner);
        // The spinner's names load asynchronously, so the adapter's count is polled before a name
        // is looked up.
        assertTrue(Waits.until(() -> spinner.getAdapter().getCount() >= 3));
        // The villager is chosen by name, so the test does not depend on the order of the list.
        spinner.setSelection(((ArrayAdapter<String>) spinner.getAdapter()).getPosition("李芳"));

        form.findViewById(R.id.submit).performClick();
        // With every field empty, the missing title is the one reported.
        assertEquals("请编写文章标题", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.acty_title)).setText("拾到手机归还失主");
        ((EditText) form.findViewById(R.id.shared_info)).setText("   ");
        form.findViewById(R.id.submit).performClick();
        // A story of only spaces counts as empty and is refused like a missing one.
        assertEquals("请编写好人事迹", ShadowToast.getTextOfLatestToast());
        // The refused submits add nothing, so the deeds collection still holds a single record.
        assertEquals(1, server.data("deeds").size());

        ((EditText) form.findViewById(R.id.shared_info)).setText("李芳在村口拾到手机，当天交还失主。");
        pickPicture(form);
        // The grid holds the picked picture plus the add tile, hence two items.
        assertEquals(2, ((RecyclerView) form.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        form.findViewById(R.id.submit).performClick();
        // Finishing the activity marks a successful publish; the toast is read only after that.
        assertTrue(Waits.until(form::isFinishing));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The new deed is read from index 0 of the collection.
        JsonObject deed = server.data("deeds").get(0);
        assertEquals("拾到手机归还失主", deed.get("title").getAsString());
        // useId holds u3, the villager picked in the spinner, while publishUserId holds the
        // logged-in author.
        assertEquals("u3", deed.get("useId").getAsString());
        assertEquals(me, deed.get("publishUserId").getAsString());
        // One picture picked gives one entry in the stored picture list.
        assertEquals(1, deed.getAsJsonArray("titlefilepathJson").size());
    }

    @Test
    public void villageEventNeedsEveryFieldAndADatePickedOnTheCalendar() {
        StandInServer server = StandInServer.start();
        server.reset();
        String me = TestUser.login("13900000395");
        // Type "0" selects the event form; the date is left empty for the first submit.
        AddCountryActActivity form = Robolectric.buildActivity(AddCountryActActivity.class,
                new Intent().putExtra("userId", me).putExtra("type", "0")).setup().get();
        ((EditText) form.findViewById(R.id.acty_title)).setText("李家新房上梁");
        ((EditText) form.findViewById(R.id.acty_address)).setText("村西头");
        ((EditText) form.findViewById(R.id.shared_info)).setText("欢迎乡亲们来喝喜酒");
        form.findViewById(R.id.submit).performClick();
        // Only the date is missing, yet the toast is the general "fill in everything" message
        // rather than one naming the date.
        assertEquals("内容需要填写完整!", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.acty_start_date).performClick();
        Dialog calendar = ShadowDialog.getLatestDialog();
        // The format keeps a trailing space, which matches the text the form puts in the date
        // field and sends.
        String today = new SimpleDateFormat("yyyy-MM-dd ").format(new Date());
        // The calendar's cells appear after the dialog opens, so the today cell is polled for.
        assertTrue(Waits.until(() -> todayCell(calendar.getWindow().getDecorView()) != null));
        todayCell(calendar.getWindow().getDecorView()).performClick();
        // Picking a day dismisses the dialog at once.
        assertFalse(calendar.isShowing());
        assertEquals(today, ((TextView) form.findViewById(R.id.acty_start_date)).getText().toString());

        form.findViewById(R.id.submit).performClick();
        assertTrue(Waits.until(form::isFinishing));
        JsonObject event = server.data("events").get(0);
        assertEquals("李家新房上梁", event.get("title").getAsString());
        assertEquals("村西头", event.get("address").getAsString());
        // The stored eventDate equals the displayed text, trailing space included.
        assertEquals(today, event.get("eventDate").getAsString());
        assertEquals(me, event.get("publishUserId").getAsString());
    }

    @Test
    public void villageNoteAndProductRefuseMissingFieldsThenPublish() {
        StandInServer server = StandInServer.start();
        server.reset();
        String me = TestUser.login("13900000396");
        AddCunZhiActivity note = Robolectric.buildActivity(AddCunZhiActivity.class, new Intent().putExtra("userId", me)).setup().get();
        note.findViewById(R.id.submit).performClick();
        // The note form checks the title before the details, one field per submit.
        assertEquals("请编写村志标题", ShadowToast.getTextOfLatestToast());
        ((EditText) note.findViewById(R.id.acty_title)).setText("六月村务公开");
        note.findViewById(R.id.submit).performClick();
        assertEquals("请编写村志详情", ShadowToast.getTextOfLatestToast());
        ((EditText) note.findViewById(R.id.shared_info)).setText("新修水渠一条。");
        note.findViewById(R.id.submit).performClick();
        assertTrue(Waits.until(note::isFinishing));
        assertEquals("六月村务公开", server.data("notes").get(0).get("title").getAsString());
        assertEquals(me, server.data("notes").get(0).get("userId").getAsString());

        AddProductActivity product = Robolectric.buildActivity(AddProductActivity.class, new Intent().putExtra("userId", me)).setup().get();
        ((EditText) product.findViewById(R.id.acty_title)).setText("新米");
        ((EditText) product.findViewById(R.id.shared_info)).setText("今年的新米");
        product.findViewById(R.id.submit).performClick();
        // With name and description filled, the missing price is reported; the price field is the
        // view with the acty_address id.
        assertEquals("请输入商品价格", ShadowToast.getTextOfLatestToast());
        ((EditText) product.findViewById(R.id.acty_address)).setText("5.5");
        product.findViewById(R.id.submit).performClick();
        assertTrue(Waits.until(product::isFinishing));
        // The newest product is taken as the last record of the goods collection.
        JsonObject goods = server.data("goods").get(server.data("goods").size() - 1);
        assertEquals("新米", goods.get("name").getAsString());
        // The price comes back as the string "5.5", exactly as typed.
        assertEquals("5.5", goods.get("price").getAsString());
        assertEquals(me, goods.get("userId").getAsString());
    }

    /** Taps the add tile, then returns one picture from the picker. */
    private static void pickPicture(Activity form) throws Exception {
        RecyclerView grid = form.findViewById(R.id.recycler_view);
        // Waits for the grid to lay out its single add tile before tapping it; the result of the
        // wait is not asserted.
        Waits.until(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).performClick();
        // The picker is started for a result, so its intent is taken from the recorded
        // started-for-result entry and used to route the reply.
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        File picture = File.createTempFile("deed", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A few bytes are written so the temp file is not empty.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        // The selection is given both as URIs and as file paths, so the form can read either
        // extra.
        Intent result = new Intent()
                .putParcelableArrayListExtra(Matisse.EXTRA_RESULT_SELECTION, new ArrayList<>(Arrays.asList(Uri.fromFile(picture))))
                .putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, new ArrayList<>(Arrays.asList(picture.getPath())));
        // receiveResult hands RESULT_OK and the selection to the form as if the picker had
        // returned.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, result);
    }

    /** Today's cell of the calendar dialog. */
    private static CalendarCellView todayCell(View view) {
        // Depth-first search: the first cell reporting isToday wins, and a view that is neither a
        // cell nor a group ends its branch with null.
        if (view instanceof CalendarCellView && ((CalendarCellView) view).isToday()) {
            return (CalendarCellView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CalendarCellView cell = todayCell(((ViewGroup) view).getChildAt(i));
                if (cell != null) {
                    return cell;
                }
            }
        }
        return null;
    }
}
