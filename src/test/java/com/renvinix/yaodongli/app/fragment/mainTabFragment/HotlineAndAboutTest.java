/*
 * Robolectric test of the contact rows on the fifth main tab. Each hotline row, once its
 * confirmation dialog is accepted, must start a call intent with its own number. The about page's
 * website row must start a view intent for the site. The helper call does the tap, confirm and
 * capture for one row. The about screen is reached with AppTestSupport.follow on the tab activity.
 */
package com.renvinix.yaodongli.app.fragment.mainTabFragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import com.renvinix.yaodongli.AppTestSupport;
import com.renvinix.yaodongli.app.activity.MainTabActivity;
import com.renvinix.yaogeili.R;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HotlineAndAboutTest {

    @BeforeClass
    public static void backend() {
        AppTestSupport.startBackend();
    }

    @Test
    public void hotlinesCallTheirNumbersAfterConfirmingAndAboutLinksTheWebsite() throws Exception {
        AppTestSupport.logIn("13900010005");
        Activity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ((ViewGroup) tabs.findViewById(R.id.ll_all_tab)).getChildAt(4).performClick();
        // The tab's rows appear asynchronously, so this waits for the service row before anything
        // is tapped.
        AppTestSupport.waitUntil(() -> tabs.findViewById(R.id.rl_service) != null);

        // Each row is checked in turn and opens its own dialog, so the two numbers cannot be
        // confused.
        assertEquals("tel:4000000001", call(tabs, R.id.rl_service));
        assertEquals("tel:4000000002", call(tabs, R.id.rl_yaoshi));

        tabs.findViewById(R.id.rl_about).performClick();
        Activity about = AppTestSupport.follow(tabs);
        about.findViewById(R.id.rl_websit).performClick();
        Intent site = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://www.official-site.example/", site.getDataString());
    }

    /** Taps the hotline row, confirms the dialog and gives the number the call intent dials. */
    private static String call(Activity tabs, int row) {
        tabs.findViewById(row).performClick();
        AppTestSupport.waitUntil(() -> true);
        // getLatestDialog gives the most recently shown dialog, which is the confirmation opened
        // by the row tap; only pressing dialog_ok starts the call.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        Intent call = shadowOf(tabs).getNextStartedActivity();
        // ACTION_CALL rather than a dial intent: once confirmed, the number is called directly.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        return call.getDataString();
    }
}
