/*
 * Walks the services tab of MainActivity: it waits for five bottom tabs, opens index 3, and finds
 * each service type's ServiceTypeFragment inside ServiceChangeFragment by its "param1" argument.
 * The one test checks the four-type menu and that a second MainActivity keeps four pager pages
 * after a further menu request. It also checks that opening a hot service starts AboutWebActivity
 * and moves that service to the head of the server's hot list, and that resuming shows it under
 * recent services. Finally, the toolbar's right image opens TelListActivity, whose search box
 * filters the entries and whose rows dial. The helpers are package-visible statics, and row()
 * asserts a holder exists, so texts() fails on any row outside the laid-out area.
 */
package com.galmera.dailynews.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ellalin.http.HttpProxy;
import com.ellalin.ui.AboutWebActivity;
import com.ellalin.widget.BottomLayout;
import com.ellalin.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galmera.dailynews.MainActivity;
import com.galmera.dailynews.R;
import com.galmera.dailynews.TestUser;
import com.galmera.dailynews.Waits;
import com.galmera.dailynews.spread.TelListActivity;
import com.galmera.dailynews.standin.StandInServer;
import com.galmera.dailynews.ui.ydmain.ServiceChangeFragment;
import com.galmera.dailynews.ui.ydmain.ServiceTypeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The "服务" tab: service types, opening a service, recent services, and the phone directory. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

    @Test
    public void aHotServiceOpensIsCountedAndKeptAmongRecentOnesAndTheToolbarOpensThePhoneList() {
        StandInServer.start().reset();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        BottomLayout bottom = main.findViewById(R.id.bottom_menu);
        // The tabs come from the server, so wait until all five exist before clicking one.
        assertTrue(Waits.until(() -> bottom.getmTabs().size() == 5));
        bottom.getTabView(3).performClick();
        // Wait for both the "推荐" page's view and its hot list of four services.
        assertTrue(Waits.until(() -> page(main, "推荐") != null && hot(main).getAdapter().getItemCount() == 4));
        RecyclerView menu = main.findViewById(R.id.rv_recyclerview_one);
        assertEquals(List.of("推荐", "生活", "医疗", "政务"), texts(menu, R.id.tvTextFirstLine));
        // The recent-services block is hidden while no service has been used.
        assertEquals(View.GONE, page(main, "推荐").getView().findViewById(R.id.ll_lately).getVisibility());
        // the next start shows the kept menu at once, and the server's answer adds no pages to it
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomLayout nextBottom = next.findViewById(R.id.bottom_menu);
        assertTrue(Waits.until(() -> nextBottom.getmTabs().size() == 5));
        nextBottom.getTabView(3).performClick();
        assertTrue(Waits.until(() -> page(next, "推荐") != null));
        // Request the menu again directly so a second server answer reaches the already built
        // pages.
        TestUser.call(cb -> new HttpProxy().getServiceMenu(cb));
        Waits.until(() -> true);
        // Still four pages, so the repeated answer did not add pages.
        assertEquals(4, ((ViewPager) next.findViewById(R.id.viewPager)).getAdapter().getCount());

        // Find the service by its text, not a fixed index, because the hot list order changes with
        // use.
        int booking = texts(hot(main), R.id.text_view).indexOf("预约挂号");
        row(hot(main), booking).findViewById(R.id.image_view).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("预约挂号", web.getStringExtra("title"));
        // The page URL ends with the service id, the same "s3" checked in the hot list below.
        assertTrue(web.getStringExtra("url").endsWith("/page/s3"));
        // the most used service leads the hot ones
        assertTrue(Waits.until(() -> TestUser.call(cb -> new HttpProxy().getHotService(cb)).contains("[{\"serviceId\":\"s3\"")));

        // Pausing and resuming makes the "推荐" page show the service just used under recent ones.
        controller.pause().resume();
        View recent = page(main, "推荐").getView();
        assertTrue(recent.findViewById(R.id.ll_lately).isShown());
        assertEquals(List.of("预约挂号"), texts(recent.findViewById(R.id.id_recycler_1), R.id.text_view));

        // Menu row 2 is "医疗", by the order asserted above.
        row(menu, 2).findViewById(R.id.item_rl).performClick();
        // Wait for that page to exist and for its header to show the type name.
        assertTrue(Waits.until(() -> page(main, "医疗") != null
                && "医疗".equals(((TextView) page(main, "医疗").getView().findViewById(R.id.tv_service_name)).getText().toString())));
        PullToRefreshRecyclerView medical = page(main, "医疗").getView().findViewById(R.id.id_recycler_2);
        assertEquals(List.of("预约挂号"), texts(medical.getRefreshableView(), R.id.text_view));

        main.findViewById(R.id.image_right).performClick();
        Intent phones = shadowOf(main).getNextStartedActivity();
        assertEquals(TelListActivity.class.getName(), phones.getComponent().getClassName());
        TelListActivity tel = Robolectric.buildActivity(TelListActivity.class, phones).setup().get();
        RecyclerView list = tel.findViewById(R.id.recycler_view);
        // The directory loads two entries.
        assertTrue(Waits.until(() -> list.getAdapter().getItemCount() == 2));
        ((EditText) tel.findViewById(R.id.edit_text)).setText("热线");
        assertEquals(List.of("市民热线"), texts(list, R.id.txt_title));
        row(list, 0).performClick();
        Intent dial = shadowOf(tel).getNextStartedActivity();
        // A row starts the dialer with the number as a tel: URI; it does not place the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:12345", dial.getDataString());
        ((EditText) tel.findViewById(R.id.edit_text)).setText("没有的号码");
        // Text matching no entry shows the empty message.
        assertTrue(tel.findViewById(R.id.txt_empty).isShown());
    }

    /** The service page of this type, once the services tab built it. */
    static ServiceTypeFragment page(MainActivity main, String type) {
        // Type pages are children of ServiceChangeFragment, not of the activity's fragment
        // manager.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ServiceChangeFragment) {
                for (Fragment p : f.getChildFragmentManager().getFragments()) {
                    // A page whose view is not created yet is skipped, so callers wait on a
                    // non-null result before touching its views.
                    if (p instanceof ServiceTypeFragment && type.equals(p.getArguments().getString("param1")) && p.getView() != null) {
                        return (ServiceTypeFragment) p;
                    }
                }
            }
        }
        return null;
    }

    static RecyclerView hot(MainActivity main) {
        // The hot list is the RecyclerView inside the pull-to-refresh wrapper on the "推荐" page.
        return ((PullToRefreshRecyclerView) page(main, "推荐").getView().findViewById(R.id.id_recycler_2)).getRefreshableView();
    }

    static View row(RecyclerView list, int position) {
        // Lays the list out at exactly 1080 by 3000 so holders exist for rows inside that area; a
        // row outside it fails the assertion.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 3000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        return holder.itemView;
    }

    static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        // Each row is laid out and looked up in turn, and the text of the given view id is read
        // from it.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(((TextView) row(list, i).findViewById(id)).getText().toString());
        }
        return out;
    }
}
