/*
 * Checks that logging out from the profile screen revokes the token on the server and clears it in
 * the app, and that the Me tab then opens StartActivity. statusFor calls an endpoint that needs
 * the user through a plain HttpURLConnection outside the app. That lets the same token be tried
 * before and after logout.
 */
package com.renvinix.yaodongli.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.renvinix.yaodongli.AppTestSupport;
import com.renvinix.yaodongli.app.global.GlobalParams;
import com.renvinix.yaogeili.R;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogOutTest {

    @BeforeClass
    public static void backend() {
        AppTestSupport.startBackend();
    }

    /** What the stand-in answers a call that needs the user, made with this token. */
    private static String statusFor(String token) throws Exception {
        // The host comes from the ydl.baseHost system property, and the token goes in the
        // Auth-Token header.
        URL url = new URL("http://" + System.getProperty("ydl.baseHost") + "/api/users/huanxin");
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestProperty("Auth-Token", token);
        // For codes of 400 and above getInputStream throws, so the body is read from
        // getErrorStream instead; either way it is JSON with a status field.
        InputStream body = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        return new JSONObject(new String(body.readAllBytes(), StandardCharsets.UTF_8)).getString("status");
    }

    @Test
    public void logOutFromTheProfileEndsTheSessionAndShowsTheGuide() throws Exception {
        AppTestSupport.logIn("13900009021");
        // Clears screens started during logIn so the peeks below see only what this test starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        String token = GlobalParams.getToken();
        assertEquals("ok", statusFor(token));

        Activity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        tabs.findViewById(R.id.ll_mine).performClick();
        AppTestSupport.waitUntil(() -> tabs.findViewById(R.id.rl_login_state) != null);
        tabs.findViewById(R.id.rl_login_state).performClick();
        // Peeked before follow so the same request intent can be passed back with the result
        // below.
        Intent editIntent = shadowOf(tabs).peekNextStartedActivity();
        Activity edit = AppTestSupport.follow(tabs);
        assertTrue(edit instanceof EditActivity);
        edit.findViewById(R.id.tv_logout).performClick();
        AppTestSupport.waitUntil(edit::isFinishing);

        // After logout the server refuses the token that was accepted before.
        assertEquals("failed", statusFor(token));
        assertTrue(GlobalParams.getToken() == null || GlobalParams.getToken().isEmpty());
        shadowOf(tabs).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // Given the logout result, the Me tab starts the start screen.
        assertTrue(AppTestSupport.follow(tabs) instanceof StartActivity);
    }
}
