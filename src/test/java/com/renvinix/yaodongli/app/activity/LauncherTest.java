/*
 * Starts the splash MainActivity in two login states and follows where it goes. With no stored
 * login it hands over to StartActivity, whose login button starts LoginOrRegisterActivity. With
 * isLogin set in the loginState preferences it moves to MainTabActivity, whose home tab fills with
 * categories from the server.
 */
package com.renvinix.yaodongli.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import com.renvinix.yaodongli.AppTestSupport;
import com.renvinix.yaogeili.R;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @BeforeClass
    public static void backend() {
        AppTestSupport.startBackend();
    }

    @Test
    public void loggedOutLaunchShowsTheGuideWhoseLoginButtonOpensLogin() throws Exception {
        Activity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        // When logged out, the splash has already finished by the end of setup, so it can be
        // followed without a wait.
        assertTrue(splash.isFinishing());
        Activity start = AppTestSupport.follow(splash);
        assertTrue(start instanceof StartActivity);
        ((Button) start.findViewById(R.id.btn_start_login)).performClick();
        Intent login = shadowOf(start).getNextStartedActivity();
        assertEquals(LoginOrRegisterActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void loggedInHomeTabShowsTheServedCategories() throws Exception {
        // The flag is written with commit before the splash is built. In this case the next screen
        // starts later, hence the wait below.
        RuntimeEnvironment.getApplication().getSharedPreferences("loginState", 0).edit()
                .putBoolean("isLogin", true).commit();
        Activity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Activity tabs = AppTestSupport.follow(splash);
        assertTrue(tabs instanceof MainTabActivity);
        // Every text under the content view is searched, so the category may be anywhere on the
        // home tab.
        AppTestSupport.waitUntil(() -> AppTestSupport.texts(
                tabs.findViewById(android.R.id.content)).contains("肠胃用药"));
    }
}
