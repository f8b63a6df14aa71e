/*
 * Covers registration and code login on LoginOrRegisterActivity against the backend, each test
 * with its own phone so server state stays apart. Tests read the code the server issued through
 * BackendServer.lastCodeFor. They then either type a code that is sure to differ or deliver the
 * code as an incoming SMS broadcast built by deliverPdu. The SMS test checks that a message with
 * the code keyword fills the field and one without it leaves the field alone.
 */
package com.renvinix.yaodongli.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import com.renvinix.yaodongli.AppTestSupport;
import com.renvinix.yaogeili.R;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LogInOrRegisterTest {

    @BeforeClass
    public static void backend() {
        AppTestSupport.startBackend();
    }

    @Test
    public void registerAnswerQuestionnaireEndOnTabHost() throws Exception {
        String phone = "13900009001";
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.btn_start_register).performClick();
        // The helper walks the rest of registration from the start screen; afterwards the start
        // screen has finished and the screen it started last is the tab host.
        AppTestSupport.registerThroughQuestionnaire(start, phone);
        assertTrue(start.isFinishing());
        assertTrue(AppTestSupport.follow(start) instanceof MainTabActivity);
    }

    @Test
    public void emptyPhoneShowsTheHintAndAWrongCodeTheStandInsMessage() throws Exception {
        String phone = "13900009002";
        // The state extra 登录 puts the shared login-or-register screen in login mode.
        Intent intent = new Intent().putExtra("state", "登录");
        Activity login = Robolectric.buildActivity(LoginOrRegisterActivity.class, intent).setup().get();
        // With the phone field still empty, asking for a code shows the error hint.
        login.findViewById(R.id.btn_send_time).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_error_hint).getVisibility());

        ((EditText) login.findViewById(R.id.et_input_setPassword)).setText(phone);
        login.findViewById(R.id.btn_send_time).performClick();
        // Once a phone is entered the hint is gone and a code request reaches the server.
        assertEquals(View.GONE, login.findViewById(R.id.ll_error_hint).getVisibility());
        AppTestSupport.waitUntil(() -> backend.BackendServer.lastCodeFor(phone) != null);
        // Any six digits other than the issued code will do; swapping to 111111 when the code
        // happens to be 000000 keeps the typed code wrong on every run.
        String wrong = backend.BackendServer.lastCodeFor(phone).equals("000000") ? "111111" : "000000";
        ((EditText) login.findViewById(R.id.et_input_validation)).setText(wrong);
        login.findViewById(R.id.btn_complete).performClick();
        // The complete button is back in view once the reply has been handled, so the toast is
        // read after that point.
        AppTestSupport.waitUntil(() -> login.findViewById(R.id.btn_complete).getVisibility() == View.VISIBLE);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(!login.isFinishing() && shadowOf(login).peekNextStartedActivity() == null);
    }

    @Test
    public void anIncomingCodeSmsFillsTheCodeField() throws Exception {
        String phone = "13900009003";
        Intent intent = new Intent().putExtra("state", "登录");
        Activity login = Robolectric.buildActivity(LoginOrRegisterActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.et_input_setPassword)).setText(phone);
        login.findViewById(R.id.btn_send_time).performClick();
        AppTestSupport.waitUntil(() -> backend.BackendServer.lastCodeFor(phone) != null);
        String code = backend.BackendServer.lastCodeFor(phone);
        // The pdus extra of an SMS_RECEIVED broadcast carries raw PDUs; this body holds the issued
        // code right after the 验证码 keyword.
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {deliverPdu("10690000", "【示例健康】验证码" + code + "，请勿泄露")});
        // Sent as an ordered broadcast from the activity's context, so it reaches a receiver the
        // screen registers.
        login.sendOrderedBroadcast(sms, null);
        AppTestSupport.waitUntil(() -> code.equals(
                ((EditText) login.findViewById(R.id.et_input_validation)).getText().toString()));

        // A message without the keyword leaves what the user typed
        ((EditText) login.findViewById(R.id.et_input_validation)).setText("123456");
        login.sendOrderedBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {deliverPdu("13800000000", "明天下午三点见")}), null);
        // No change is expected, so instead of waiting on a condition the main looper is drained
        // once and the field is checked as typed.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("123456", ((EditText) login.findViewById(R.id.et_input_validation)).getText().toString());
    }

    /** A GSM SMS-DELIVER PDU in UCS-2, as the radio hands it to the system. */
    private static byte[] deliverPdu(String from, String text) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        out.write(0x00);
        out.write(0x04);
        // The sender length is its digit count before any padding; for 10690000 that is 8.
        out.write(from.length());
        out.write(0x81);
        // Digits are written in swapped pairs, with F appended to an odd count. For example,
        // 10690000 gives 0x01 0x96 0x00 0x00, and the 11-digit sender below ends with pair 0F
        // written as 0xF0.
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        out.write(0x00);
        out.write(0x08);
        out.writeBytes(new byte[] {0x62, 0x21, 0x41, 0x20, 0x00, 0x00, 0x23});
        // UTF-16BE uses two bytes per character, and the length byte written before the body
        // counts those bytes, so a ten-character text gives 20.
        byte[] body = text.getBytes(java.nio.charset.StandardCharsets.UTF_16BE);
        out.write(body.length);
        out.writeBytes(body);
        return out.toByteArray();
    }
}
