/*
 * Drives the home tab's location line through ChoiceAddressActivity against the backend started
 * once for the class. A nearby place that is picked is shown on the tab. A searched place outside
 * every region switches the tab to its failure view. A search that finds a place only in another
 * city raises a toast naming that city and its code. Each test logs in with its own phone number,
 * builds MainTabActivity, opens the picker from the location line and feeds the picker's result
 * back to the tab by hand.
 */
package com.renvinix.yaodongli.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.renvinix.yaodongli.AppTestSupport;
import com.renvinix.yaogeili.R;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The home tab's location line: ChoiceAddressActivity sets the delivery location. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryLocationTest {

    /**
     * Runs once before the first test, so all three tests use what it starts.
     */
    @BeforeClass
    public static void backend() {
        AppTestSupport.startBackend();
    }

    /**
     * JUnit makes a new instance for each test, so this is null until homeTab runs in that test,
     * and closeHomeTab then tears down only the tab that test built.
     */
    private ActivityController<MainTabActivity> home;

    /** The home tab's banner timer posts to the main looper; end it. */
    @After
    public void closeHomeTab() {
        if (home != null) {
            // Takes the tab from the resumed state that setup() left it in back through pause,
            // stop and destroy, in lifecycle order.
            home.pause().stop().destroy();
        }
    }

    private Activity homeTab() {
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // and its loading has begun.
        home = Robolectric.buildActivity(MainTabActivity.class).setup();
        Activity tabs = home.get();
        // The text 肠胃用药 appearing among the content's texts marks the home data as loaded; the
        // clicks and visibility checks that follow need that content on screen.
        AppTestSupport.waitUntil(() -> AppTestSupport.texts(
                tabs.findViewById(android.R.id.content)).contains("肠胃用药"));
        return tabs;
    }

    /** Taps the home tab's location line. */
    private static Activity openPicker(Activity tabs) throws Exception {
        tabs.findViewById(R.id.rl_gps_name).performClick();
        // follow is expected to return the activity the click started, and the assertion checks
        // that it is the picker.
        Activity choice = AppTestSupport.follow(tabs);
        assertTrue(choice instanceof ChoiceAddressActivity);
        return choice;
    }

    /** Picks a row, then hands the picker's result back to the tab as the system would. */
    private static void pick(Activity tabs, Activity choice, ListView list, int position) {
        // Passing a row view built by the adapter runs the picker's item listener, with the
        // position also used as the row id; after a pick the picker must finish itself.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        assertTrue(choice.isFinishing());
        Intent started = new Intent(tabs, ChoiceAddressActivity.class);
        // The picker's result code and data intent are matched to the tab's pending request
        // through an intent for ChoiceAddressActivity.
        shadowOf(tabs).receiveResult(started, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
    }

    @Test
    public void aNearbyPlacePickedInChoiceAddressShowsOnTheHomeTab() throws Exception {
        AppTestSupport.logIn("13900013001");
        Activity tabs = homeTab();
        Activity choice = openPicker(tabs);
        ListView near = (ListView) choice.findViewById(R.id.lv_near_address);
        // Waits for more than one nearby row because row 1 is the one picked, and it is expected
        // to be 东华苑.
        AppTestSupport.waitUntil(() -> near.getAdapter().getCount() > 1);
        pick(tabs, choice, near, 1);
        TextView sendAddress = (TextView) tabs.findViewById(R.id.tv_send_address);
        // The address text is updated after the result arrives, not during receiveResult, so the
        // test waits for it.
        AppTestSupport.waitUntil(() -> sendAddress.getText().toString().equals("东华苑"));
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.fl_gps_succeed).getVisibility());
    }

    @Test
    public void aPlaceOutsideEveryRegionIsRefused() throws Exception {
        AppTestSupport.logIn("13900013002");
        Activity tabs = homeTab();
        // The success view starts out visible, so its change to GONE below can only come from the
        // pick.
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.fl_gps_succeed).getVisibility());
        Activity choice = openPicker(tabs);
        ((EditText) choice.findViewById(R.id.et_search_hint_address)).setText("中关村");
        ListView found = (ListView) choice.findViewById(R.id.lv_text_choice_address);
        // Setting the search text is what fills this list, so the test waits for a first row
        // before picking row 0.
        AppTestSupport.waitUntil(() -> found.getAdapter().getCount() > 0);
        pick(tabs, choice, found, 0);
        AppTestSupport.waitUntil(() -> tabs.findViewById(R.id.ri_gps_fail).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, tabs.findViewById(R.id.fl_gps_succeed).getVisibility());
    }

    @Test
    public void aPlaceFoundOnlyInAnotherCityListsThatCityWithItsLabels() throws Exception {
        AppTestSupport.logIn("13900025003");
        Activity choice = openPicker(homeTab());
        ((EditText) choice.findViewById(R.id.et_search_hint_address)).setText("外滩");
        // Toasts may not exist yet, so the null check comes before contains, and the wait lasts
        // until a toast names 上海市.
        AppTestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().contains("上海市"));
        // The expected text is built from the city_name and city_code resources, so it follows
        // their wording: the city_name label, then 上海市, then the city_code label, then 021.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast()
                .contains(choice.getString(R.string.city_name) + "上海市" + choice.getString(R.string.city_code) + "021"));
    }
}
