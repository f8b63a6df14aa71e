/*
 * Redeems three codes on the coupon wallet of a logged-in user: empty, unknown and valid. It
 * checks the toast each one gives and the usable-tab label. The label's number is read before any
 * redemption, so the expected label after success is that number plus one. Toasts are reset before
 * each attempt, so the latest toast always belongs to that attempt.
 */
package com.renvinix.yaodongli.app.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.renvinix.yaodongli.AppTestSupport;
import com.renvinix.yaogeili.R;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CouponRedeemTest {

    @BeforeClass
    public static void backend() {
        AppTestSupport.startBackend();
    }

    @Test
    public void anEmptyOrWrongCodeIsRefusedAndTheRightOneAddsItsCouponToTheUsableTab() throws Exception {
        AppTestSupport.logIn("13900015004");
        Activity wallet = Robolectric.buildActivity(CouponActivity.class).setup().get();
        AppTestSupport.waitUntil(() -> wallet.findViewById(R.id.jvp_coupon).getVisibility() == View.VISIBLE);
        TextView usable = wallet.findViewById(R.id.tv_new_coupon);
        String before = usable.getText().toString();
        // Every non-digit is removed: if the label's only digits are "3", count is 3 and the
        // expected label becomes new_coupon + "4" + bracket.
        int count = Integer.parseInt(before.replaceAll("\\D", ""));
        String after = wallet.getString(R.string.new_coupon) + (count + 1) + wallet.getString(R.string.bracket);

        redeem(wallet, "");
        // The empty code is refused at once without waiting, so the check is made before any
        // request goes out.
        assertEquals(wallet.getString(R.string.please_input_code), ShadowToast.getTextOfLatestToast());
        redeem(wallet, "NOSUCHCODE");
        AppTestSupport.waitUntil(() -> "兑换码无效".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code leaves the usable count unchanged.
        assertEquals(before, usable.getText().toString());

        redeem(wallet, "SPRING8");
        AppTestSupport.waitUntil(() -> after.equals(usable.getText().toString()));
        assertEquals("兑换成功，获得8元优惠券", ShadowToast.getTextOfLatestToast());
        // The new coupon's condition text shows up in the pager only after the reload.
        AppTestSupport.waitUntil(() -> AppTestSupport.texts(wallet.findViewById(R.id.jvp_coupon)).contains("满50元可用"));
    }

    private static void redeem(Activity wallet, String code) {
        ShadowToast.reset();
        ((EditText) wallet.findViewById(R.id.et_coupon)).setText(code);
        wallet.findViewById(R.id.tv_coupon_exchange).performClick();
    }
}
