/*
 * Robolectric tests of two area screens, run against the test backend that AppTestSupport starts
 * once for the class. One test clicks the region link on the address-choice screen and checks that
 * it opens the location screen. It then reads the first text of each city cell once the grid holds
 * exactly two. The other test builds the open-areas screen from a hand-made intent and checks the
 * first and last of its three rows.
 */
package com.renvinix.yaodongli.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import com.renvinix.yaodongli.AppTestSupport;
import com.renvinix.yaogeili.R;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The served cities (LocationActivity) and the open areas (LiberalRegionActivity, which nothing in use starts). */
@RunWith(RobolectricTestRunner.class)
public class ServiceAreasTest {

    /**
     * Runs before any test in the class, so the backend is up before either screen makes its first
     * request.
     */
    @BeforeClass
    public static void backend() {
        AppTestSupport.startBackend();
    }

    @Test
    public void theRegionLinkOfChoiceAddressShowsTheServedCities() throws Exception {
        Activity choice = Robolectric.buildActivity(ChoiceAddressActivity.class).setup().get();
        choice.findViewById(R.id.tv_check_region).performClick();
        Activity location = AppTestSupport.follow(choice);
        assertTrue(location instanceof LocationActivity);
        GridView cities = (GridView) location.findViewById(R.id.gr_show_city);
        // The grid fills asynchronously, so reading cells before the count reaches 2 would see an
        // empty or partial adapter.
        AppTestSupport.waitUntil(() -> cities.getAdapter().getCount() == 2);
        // Each cell is rendered fresh with a null convertView, and get(0) takes the first text
        // that cell shows.
        assertEquals("北京", AppTestSupport.texts(cities.getAdapter().getView(0, null, cities)).get(0));
        assertEquals("上海", AppTestSupport.texts(cities.getAdapter().getView(1, null, cities)).get(0));
    }

    @Test
    public void theOpenAreasScreenListsTheServedRegions() {
        // The intent is built by hand and carries the "click" extra with the value "onlyShow".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiberalRegionActivity.class)
                .putExtra("click", "onlyShow");
        Activity areas = Robolectric.buildActivity(LiberalRegionActivity.class, intent).setup().get();
        ListView list = (ListView) areas.findViewById(R.id.lv_choice_area);
        AppTestSupport.waitUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals("东城区", AppTestSupport.texts(list.getAdapter().getView(0, null, list)).get(0));
        // Index 2 is the last of the three rows counted above, so together with index 0 both ends
        // of the list are checked.
        assertEquals("浦东陆家嘴", AppTestSupport.texts(list.getAdapter().getView(2, null, list)).get(0));
    }
}
