/*
 * Robolectric tests of the two ways the home tab opens a promotion: a banner in the image pager
 * and the two-part sale tile. The home helper finds the SearchFragment among the tab activity's
 * fragments and waits for its banners. Each test then clicks a view and takes the intent that
 * click started from the activity's shadow. It checks the intent's target class, and for the
 * banner it also launches that activity and waits for its list. The backend is started once for
 * the class, and each test logs in its own phone number.
 */
package com.renvinix.yaodongli.app.fragment.mainTabFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import com.renvinix.yaodongli.AppTestSupport;
import com.renvinix.yaodongli.app.activity.MedicineListActivity;
import com.renvinix.yaodongli.app.activity.MedicineListPagingTest;
import com.renvinix.yaodongli.app.activity.ProjectDetailActivity;
import com.renvinix.yaogeili.R;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomePromotionTest {

    /**
     * Runs once before the first test, so both tests share one backend.
     */
    @BeforeClass
    public static void backend() {
        AppTestSupport.startBackend();
    }

    /** Logs the phone in and opens the home tab from the launcher, with its banners loaded. */
    static SearchFragment home(String phone) throws Exception {
        FragmentActivity tabs = (FragmentActivity) MedicineListPagingTest.home(phone);
        SearchFragment home = null;
        // If several SearchFragments are listed, the last one wins; if there is none, home stays
        // null.
        for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchFragment) {
                home = (SearchFragment) f;
            }
        }
        // The lambda below can only capture an effectively final variable, and home is reassigned
        // in the loop, so it is copied here.
        SearchFragment found = home;
        // Polls until bannerMovements is set and at least one pager image exists, so the click on
        // index 1 has a view to hit.
        AppTestSupport.waitUntil(() -> found.bannerMovements != null && found.pagerImageViews.size() > 0);
        return home;
    }

    @Test
    public void aBannerOpensItsPromotionPageWithItsMedicines() throws Exception {
        SearchFragment home = home("13900011001");
        // Page 1 is the first served banner (page 0 repeats the last one).
        ((View) home.pagerImageViews.get(1)).performClick();
        // Robolectric does not start the activity; getNextStartedActivity takes the oldest intent
        // started and not yet taken, which here is the banner's.
        Intent next = shadowOf(home.getActivity()).getNextStartedActivity();
        assertEquals(ProjectDetailActivity.class.getName(), next.getComponent().getClassName());
        // The test builds the target activity from the captured intent itself and runs it through
        // setup (create, start, resume).
        Activity page = Robolectric.buildActivity(ProjectDetailActivity.class, next).setup().get();
        ListView list = (ListView) page.findViewById(R.id.liv_project_detail);
        // The list fills asynchronously, so this polls until the adapter holds the four medicines
        // this banner's promotion should list.
        AppTestSupport.waitUntil(() -> list.getAdapter().getCount() == 4);
        assertTrue(AppTestSupport.texts(page.getWindow().getDecorView()).contains("春季感冒用药专题"));
    }

    @Test
    public void thePromotionTileOpensItsCategory() throws Exception {
        SearchFragment home = home("13900011002");
        View tile = home.getView().findViewById(R.id.rl_two_parts_sale);
        // The visibility check proves the sale section is actually shown, since performClick would
        // also fire on a hidden tile.
        assertEquals(View.VISIBLE, home.getView().findViewById(R.id.ll_two_parts).getVisibility());
        tile.performClick();
        Intent next = shadowOf(home.getActivity()).getNextStartedActivity();
        assertEquals(MedicineListActivity.class.getName(), next.getComponent().getClassName());
        // The category is identified by the title_name extra the tile puts on the intent.
        assertEquals("过敏用药", next.getStringExtra("title_name"));
    }
}
