package com.renvinix.yaodongli;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.renvinix.yaodongli.app.activity.BaseInfoGenderActivity;
import com.renvinix.yaodongli.app.activity.BaseInfoPhysicalActivity;
import com.renvinix.yaodongli.app.activity.LoginOrRegisterActivity;
import com.renvinix.yaogeili.R;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Drives the app as a user would: the backend stand-in runs before the Application (and with it
 * ApiEndpoints) is created, the main looper is idled after each step, and background tasks are
 * waited for.
 */
public final class AppTestSupport {

    /** Call from @BeforeClass: the Application is created after it, per test. */
    public static void startBackend() {
        backend.BackendServer.startOnce();
    }

    /**
     * Logs the phone in through the login screen with the code the stand-in sent, as a user
     * would, and leaves the questionnaire aside (no started screen stays queued): the session is
     * the one the login screen set up.
     */
    public static void logIn(String phone) {
        // System properties last for the whole JVM, so one left by an earlier test for this phone
        // would still be set.
        System.clearProperty("ydl.smsCode." + phone);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginOrRegisterActivity.class)
                .putExtra("state", "登录");
        Activity login = Robolectric.buildActivity(LoginOrRegisterActivity.class, intent).setup().get();
        submitCode(login, phone);
        // Either outcome means the submitted code was handled: the screen closes, or it opens the
        // next screen.
        waitUntil(() -> login.isFinishing() || shadowOf(login).peekNextStartedActivity() != null);
        // commit() writes synchronously, so screens built right after this read the logged-in
        // flag.
        RuntimeEnvironment.getApplication().getSharedPreferences("loginState", 0).edit()
                .putBoolean("isLogin", true).commit();
        stopCodeCountdowns();
        // The questionnaire the login screen may have opened is left aside with the screen.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** On the login screen: types the phone, sends for a code and submits the code the stand-in sent. */
    public static void submitCode(Activity login, String phone) {
        ((EditText) login.findViewById(R.id.et_input_setPassword)).setText(phone);
        login.findViewById(R.id.btn_send_time).performClick();
        waitUntil(() -> backend.BackendServer.lastCodeFor(phone) != null);
        ((EditText) login.findViewById(R.id.et_input_validation)).setText(backend.BackendServer.lastCodeFor(phone));
        login.findViewById(R.id.btn_complete).performClick();
    }

    /**
     * From the guide whose login or register button was tapped: submits the code the stand-in
     * sent, answers the questionnaire a new user is shown, and hands each finished screen's result
     * back up to the guide, as the system would.
     */
    public static void registerThroughQuestionnaire(Activity start, String phone) throws ClassNotFoundException {
        Activity login = follow(start);
        submitCode(login, phone);
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);

        Activity gender = follow(login);
        assertTrue(gender instanceof BaseInfoGenderActivity);
        LinearLayout options = (LinearLayout) gender.findViewById(R.id.ll_base_info_radio_group);
        // The options are added after the screen is set up, so the first one only exists once the
        // list fills.
        waitUntil(() -> options.getChildCount() > 0);
        options.getChildAt(0).performClick();
        waitUntil(() -> shadowOf(gender).peekNextStartedActivity() != null);

        Activity physical = follow(gender);
        assertTrue(physical instanceof BaseInfoPhysicalActivity);
        // The bottom button is tapped only after the first group shows, so the screen has loaded
        // what it submits.
        waitUntil(() -> physical.findViewById(R.id.ll_physical_group_1).getVisibility() == View.VISIBLE);
        physical.findViewById(R.id.tv_physical_bottom_btn).performClick();
        waitUntil(physical::isFinishing);

        // Innermost first, as the system would deliver them; returnResult asserts each screen
        // handing back is already finishing.
        returnResult(gender, physical);
        returnResult(login, gender);
        returnResult(start, login);
    }

    /** Hands the finished screen's result to the screen that started it, as the system would. */
    private static void returnResult(Activity from, Activity to) {
        assertTrue(to.isFinishing());
        // The intent that started the finished screen tells the starter which request this result
        // answers.
        shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
    }

    /**
     * Ends the send-code button's 30 s countdown threads, which would otherwise post to the main
     * looper of the next test's app.
     */
    public static void stopCodeCountdowns() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Matched by name suffix, so a nested class with this name under any outer class is
            // interrupted; other countdown classes are not.
            if (thread.getClass().getName().endsWith("$CodeCountdownThread")) {
                // Interrupting only asks the thread to stop; it is not joined.
                thread.interrupt();
            }
        }
    }

    /** Idles the main looper until the condition holds (AsyncTasks run on real threads). */
    public static void waitUntil(BooleanSupplier condition) {
        // Ten seconds covers the real-thread work behind each step; polling every 20 ms keeps the
        // loop from spinning.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first lets work that background threads posted to the main looper run before
            // the condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked only after the condition, so a condition that becomes true
            // on the last pass still succeeds.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure, not a silent return.
                throw new AssertionError(e);
            }
        }
    }

    /** Builds the activity that the given one started last, as the system would. */
    public static Activity follow(Activity from) throws ClassNotFoundException {
        // getNextStartedActivity removes the intent from the queue; callers that need it later
        // peek before calling this.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("no activity was started by " + from.getClass().getSimpleName());
        }
        Class<? extends Activity> type =
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Every text shown under the view. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Depth-first, parent before children; any TextView subclass, such as EditText or Button,
        // contributes its text too.
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /**
     * Only static helpers; never instantiated.
     */
    private AppTestSupport() {}
}
