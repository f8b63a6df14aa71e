/*
 * Opens the splash as a logged-in user, follows it to MainTabActivity, and presses back twice
 * about 300 ms apart. The first press must leave the tabs open. The second must call
 * System.exit(0) and finish the tabs. A SecurityManager that records exit codes and refuses them
 * is installed only around the two presses, and the finally block removes it. This stops the exit
 * from ending the test JVM.
 */
package com.renvinix.yaodongli.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import com.renvinix.yaodongli.AppTestSupport;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DoubleBackExitTest {

    @BeforeClass
    public static void backend() {
        AppTestSupport.startBackend();
    }

    @Test
    @SuppressWarnings("removal")
    public void backTwiceWithinTwoSecondsOnTheTabHostExits() throws Exception {
        // The login flag is set before the splash is built, so the splash is expected to start
        // MainTabActivity.
        RuntimeEnvironment.getApplication().getSharedPreferences("loginState", 0).edit()
                .putBoolean("isLogin", true).commit();
        Activity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Activity tabs = AppTestSupport.follow(splash);
        assertTrue(tabs instanceof MainTabActivity);

        // The exit ends the process; here it is caught and recorded instead.
        List<Integer> exits = new ArrayList<>();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exits.add(status);
                // Throwing stops the exit; the status has already been recorded.
                throw new SecurityException("exit");
            }
        });
        try {
            tabs.onBackPressed();
            assertFalse(tabs.isFinishing());
            // 300 ms is well within the two-second window the test name gives.
            Thread.sleep(300);
            tabs.onBackPressed();
        } finally {
            System.setSecurityManager(null);
        }
        // Exactly one exit, with status 0, is expected.
        assertEquals(List.of(0), exits);
        assertTrue(tabs.isFinishing());
    }
}
