/*
 * Checks exchanges in the points mall against the backend: the balance on the mall, the exchange
 * button on an item page, and the result of confirming. openMall asserts the balance each time it
 * builds a new mall, so calling it afterwards checks the points left. openItem finds a grid entry
 * by name, and exchange confirms in the dialog and waits for a toast. Each test logs in its own
 * phone, and both start at 100 points.
 */
package com.renvinix.yaodongli.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;
import com.renvinix.yaodongli.AppTestSupport;
import com.renvinix.yaodongli.framework.entity.LocationInfo;
import com.renvinix.yaogeili.R;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PointsMallTest {

    @BeforeClass
    public static void backend() {
        AppTestSupport.startBackend();
    }

    @Test
    public void exchangingAnItemTakesItsPointsAndListsItsCodeInTheRecords() throws Exception {
        AppTestSupport.logIn("13900015001");
        IntegralMallActivity mall = openMall("100");
        Activity details = openItem(mall, "5元无门槛优惠券");
        TextView button = details.findViewById(R.id.comm_exchange_btn);
        assertEquals("立即兑换", button.getText().toString());

        exchange(details);
        // Everything up to the last space is dropped, because .* is greedy, so a toast ending in "
        // AB12" leaves the code AB12.
        String code = ShadowToast.getTextOfLatestToast().replaceAll(".* ", "");
        // A successful exchange starts the records screen.
        Activity records = AppTestSupport.follow(details);
        assertTrue(records instanceof ExchangeRecordActivity);
        AppTestSupport.waitUntil(() -> AppTestSupport.texts(records.findViewById(R.id.lv_record_list)).contains(code));
        List<String> row = AppTestSupport.texts(records.findViewById(R.id.lv_record_list));
        // In the list's texts, the code comes right after its Code: label.
        assertEquals("Code:", row.get(row.indexOf(code) - 1));

        // The new mall shows 50, so the coupon took 50 of the 100 points.
        openMall("50");
    }

    @Test
    public void tooFewPointsAreRefusedByTheServerAndShownOnTheButton() throws Exception {
        AppTestSupport.logIn("13900015002");
        IntegralMallActivity mall = openMall("100");
        // The masks page is opened while the balance is still 100, so its button is still enabled
        // and the refusal below has to come from the server.
        Activity masks = openItem(mall, "医用外科口罩10只装");
        Activity coupon = openItem(mall, "5元无门槛优惠券");
        exchange(coupon);
        // The coupon exchange started a screen, and taking it here means the check below compares
        // only what the masks exchange might start.
        assertNotNull(shadowOf(coupon).getNextStartedActivity());

        Intent before = shadowOf(masks).peekNextStartedActivity();
        exchange(masks);
        assertEquals("积分不足", ShadowToast.getTextOfLatestToast());
        // The refused exchange starts nothing new.
        assertSame(before, shadowOf(masks).peekNextStartedActivity());

        // When reopened with 50 points, the masks page disables its button and shows the shortfall
        // itself.
        TextView button = openItem(openMall("50"), "医用外科口罩10只装").findViewById(R.id.comm_exchange_btn);
        assertEquals("积分不足", button.getText().toString());
        assertFalse(button.isEnabled());
    }

    private static IntegralMallActivity openMall(String points) {
        IntegralMallActivity mall = Robolectric.buildActivity(IntegralMallActivity.class).setup().get();
        // The grid fills after setup, so the balance is asserted only once items are there.
        AppTestSupport.waitUntil(() -> ((GridView) mall.findViewById(R.id.integral_type_view)).getCount() > 0);
        assertEquals(points, ((TextView) mall.findViewById(R.id.tv_total_point)).getText().toString());
        return mall;
    }

    private static Activity openItem(IntegralMallActivity mall, String name) throws Exception {
        GridView grid = mall.findViewById(R.id.integral_type_view);
        for (int i = 0; i < grid.getCount(); i++) {
            // The item name is matched against getAddress of each grid entry.
            if (name.equals(((LocationInfo) grid.getItemAtPosition(i)).getAddress())) {
                grid.performItemClick(null, i, i);
            }
        }
        Activity details = AppTestSupport.follow(mall);
        // 0 is View.VISIBLE, so the page is treated as loaded once its loading layout is no longer
        // visible.
        AppTestSupport.waitUntil(() -> details.findViewById(R.id.ll_comm_details_loading).getVisibility() != 0);
        return details;
    }

    /** Presses the exchange button and confirms in the dialog. */
    private static void exchange(Activity details) {
        // Cleared first so the wait below sees only the toast this exchange produces.
        ShadowToast.reset();
        details.findViewById(R.id.comm_exchange_btn).performClick();
        // The confirmation is the latest dialog, the one the button click just showed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_ok).performClick();
        AppTestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
    }
}
