/*
 * Simulates opened push notifications by broadcasting the push library's opened action with a JSON
 * payload, then checks which screen the app starts. When logged in, a coupon_list payload leads
 * straight to the coupon screen. When logged out, an orderEvents payload first leads to the start
 * screen. After registration through the questionnaire, that screen goes on to the order detail
 * for the payload's orderId. The first test also waits until the registration id reported by the
 * push library is stored in PushRegistrationService.
 */
package com.renvinix.yaodongli.app.customReceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import cn.jpush.android.api.JPushInterface;
import com.raldalia.core.http.PushRegistrationService;
import com.raldalia.core.service.ServiceFactory;
import com.renvinix.yaodongli.AppTestSupport;
import com.renvinix.yaodongli.app.activity.CouponActivity;
import com.renvinix.yaodongli.app.activity.DetailOrderActivity;
import com.renvinix.yaodongli.app.activity.StartActivity;
import com.renvinix.yaodongli.app.global.GlobalParams;
import com.renvinix.yaogeili.R;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    @BeforeClass
    public static void backend() {
        AppTestSupport.startBackend();
    }

    /** The push service hands the app an opened notification with this payload. */
    private static Intent open(String payload) {
        // The receiver's start is awaited on the application rather than on an activity.
        Application app = RuntimeEnvironment.getApplication();
        // Clears older starts, so the intent returned is the one this broadcast caused.
        shadowOf(app).clearNextStartedActivities();
        // The category carries the app's package name, and the payload travels in the library's
        // extra field.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, payload));
        AppTestSupport.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        // getNextStartedActivity also removes the intent from the queue, unlike the peek used in
        // the wait.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void loggedInAnOpenedNotificationOpensItsScreen() {
        // At start the push service announced its registration id, which the app keeps.
        AppTestSupport.waitUntil(() -> JPushInterface.getRegistrationID(null).equals(ReflectionHelpers.getField(
                ServiceFactory.getInstance().getService(PushRegistrationService.class), "registrationId")));
        // Logging in happens only after the wait above has seen the registration id stored.
        AppTestSupport.logIn("13900016011");
        Intent coupons = open("{\"purpose\":\"coupon_list\"}");
        // Compared by class name, since the result is an intent naming its target, not a built
        // activity.
        assertEquals(CouponActivity.class.getName(), coupons.getComponent().getClassName());
    }

    @Test
    public void loggedOutAnOpenedNotificationOpensItsScreenAfterLogin() throws Exception {
        String phone = "13900016012";
        // Login files outlive a test in this JVM: start logged out.
        GlobalParams.clearLoginInfo();
        // The payload names order 7, and that same number must come back as the "id" extra at the
        // end.
        Intent guide = open("{\"purpose\":\"orderEvents\",\"orderId\":7,\"pharmacyName\":\"药动力东城店\"}");
        assertEquals(StartActivity.class.getName(), guide.getComponent().getClassName());
        // The start screen is built from the exact intent the receiver sent, so it keeps the
        // pending payload through login.
        Activity start = Robolectric.buildActivity(StartActivity.class, guide).setup().get();
        start.findViewById(R.id.btn_start_login).performClick();
        // A new user answers the questionnaire first.
        AppTestSupport.registerThroughQuestionnaire(start, phone);

        // After registration, the start screen itself starts the order screen and then finishes.
        Intent order = shadowOf(start).getNextStartedActivity();
        assertEquals(DetailOrderActivity.class.getName(), order.getComponent().getClassName());
        // 7 is the payload's orderId, while the default 0 would mean the extra is missing.
        assertEquals(7, order.getIntExtra("id", 0));
        assertTrue(start.isFinishing());
    }
}
