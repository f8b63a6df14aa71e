/*
 * Checks that a logged-in session survives a simulated process restart. After logging in, the test
 * clears queued starts, attaches a fresh YDLApplication to the same base context and runs its
 * onCreate. It then launches the splash screen and expects it to forward to the tab host. The mine
 * badge turning visible with a count of 1 shows that the restarted services still sent a token the
 * backend accepts.
 */
package com.renvinix.yaodongli.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.TextView;
import com.renvinix.yaodongli.AppTestSupport;
import com.renvinix.yaodongli.app.global.YDLApplication;
import com.renvinix.yaogeili.R;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class SessionAcrossRestartTest {

    @BeforeClass
    public static void backend() {
        AppTestSupport.startBackend();
    }

    @Test
    public void loggedInColdStartReachesTheTabHostWithTheSavedToken() throws Exception {
        AppTestSupport.logIn("13900009011");
        // Drops starts left over from logging in, so the splash screen's forward is the first
        // start the wait below sees.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The process ends: the next start builds a new Application, and with it new services,
        // over the same files and preferences.
        YDLApplication restarted = new YDLApplication();
        // attachBaseContext is protected in ContextWrapper, so it is called reflectively, handing
        // the new application the first one's base context and with it the same files and
        // preferences.
        ReflectionHelpers.callInstanceMethod(ContextWrapper.class, restarted, "attachBaseContext",
                ClassParameter.from(Context.class, RuntimeEnvironment.getApplication().getBaseContext()));
        // Called only after the context is attached, in the same order the system uses.
        restarted.onCreate();

        Activity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The splash screen forwards asynchronously, so follow is called only once a start is
        // queued.
        AppTestSupport.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Activity tabs = AppTestSupport.follow(splash);
        assertTrue(tabs instanceof MainTabActivity);
        // The new user's welcome coupon is counted on the badge: the stand-in knew the user.
        AppTestSupport.waitUntil(() -> tabs.findViewById(R.id.fl_mine_number).getVisibility() == View.VISIBLE);
        // The badge text is read only after the badge is visible, so an unset default is not taken
        // for the count.
        assertEquals("1", ((TextView) tabs.findViewById(R.id.tv_number_home_mine)).getText().toString());
    }
}
