/*
 * Checks paging in MedicineListActivity for the 维生素 category, which is opened from the home grid
 * after launching through MainActivity. The first page holds ten medicines. Reaching the end of
 * the list loads an eleventh medicine and marks the last page. Two idle scroll states reported at
 * the end before that page arrives still load it only once.
 */
package com.renvinix.yaodongli.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import com.renvinix.yaodongli.AppTestSupport;
import com.renvinix.yaodongli.framework.entity.Medicine;
import com.renvinix.yaodongli.framework.entity.MedicineCategory;
import com.renvinix.yaogeili.R;
import java.time.Duration;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MedicineListPagingTest {

    @BeforeClass
    public static void backend() {
        AppTestSupport.startBackend();
    }

    /** Logs the phone in and opens the tabs from the launcher. */
    public static Activity home(String phone) throws Exception {
        AppTestSupport.logIn(phone);
        Activity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity starts the tabs only after its own work, so the test waits for an intent to
        // be started before following it.
        AppTestSupport.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return AppTestSupport.follow(splash);
    }

    /** Taps the home grid's category of that name and opens the list it starts. */
    static MedicineListActivity category(Activity tabs, String name) throws Exception {
        GridView grid = (GridView) tabs.findViewById(R.id.hgv_medicine_type_view);
        AppTestSupport.waitUntil(() -> grid.getAdapter().getCount() > 0);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Items are matched by category name, and every item with that name is clicked.
            if (name.equals(((MedicineCategory) grid.getAdapter().getItem(i)).getName())) {
                grid.performItemClick(grid.getChildAt(i), i, i);
            }
        }
        return (MedicineListActivity) AppTestSupport.follow(tabs);
    }

    @Test
    public void scrollingToTheEndLoadsTheCategorysSecondPage() throws Exception {
        MedicineListActivity list = category(home("13900011003"), "维生素");
        ListView rows = (ListView) list.findViewById(R.id.druglist);
        AppTestSupport.waitUntil(() -> list.medicineList != null);
        // Ten medicines now and eleven after paging means the category holds eleven in all, so the
        // second page holds just one.
        assertEquals(10, list.medicineList.getMedicines().size());
        rows.smoothScrollToPosition(rows.getCount() - 1);
        // smoothScrollToPosition plays out over time, so the main looper is run for three seconds
        // to let the scroll reach the end and the end-of-list handling fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AppTestSupport.waitUntil(() -> list.medicineList.getMedicines().size() == 11);
        assertEquals("维生素C泡腾片", ((Medicine) list.medicineList.getMedicines().get(10)).getName());
        // A second page holding one item is enough for the list to mark the last page.
        assertEquals(true, list.isLastPage);
    }

    @Test
    public void stoppingAtTheEndTwiceBeforeThePageArrivesLoadsItOnce() throws Exception {
        MedicineListActivity list = category(home("13900025001"), "维生素");
        ListView rows = (ListView) list.findViewById(R.id.druglist);
        AppTestSupport.waitUntil(() -> list.medicineList != null);
        // setSelection jumps to the last row without any scroll-state change, so the idle state is
        // reported by hand below.
        rows.setSelection(rows.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        MedicineListScrollListener listener = new MedicineListScrollListener(list);
        listener.onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The second idle call comes before the first page has arrived, and a count of 11 rather
        // than 12 proves that only one load happened.
        listener.onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        AppTestSupport.waitUntil(() -> list.isLastPage);
        // The sleep and the extra idle give a duplicate request time to land, so a second load
        // would show up as 12.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(11, list.medicineList.getMedicines().size());
    }
}
