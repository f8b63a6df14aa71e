/*
 * Checks the cart tab against cart contents held on the backend. quantityOnServer reads the
 * CartRepository service's items and returns one medicine's quantity, or 0 when there is no such
 * line. One test fills two lines and checks the total, the toast for minus at quantity 1, a plus
 * click, and an edit-mode delete confirmed in a dialog. The other lowers stock on the backend
 * before the tab opens, and expects the sold-out line to be dropped and the other capped at the
 * remaining stock.
 */
package com.renvinix.yaodongli.app.fragment.mainTabFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.raldalia.core.service.ServiceFactory;
import com.renvinix.yaodongli.AppTestSupport;
import com.renvinix.yaodongli.app.activity.CheckoutTest;
import com.renvinix.yaodongli.app.activity.MainTabActivity;
import com.renvinix.yaodongli.framework.contract.CartRepository;
import com.renvinix.yaodongli.framework.entity.CartItem;
import com.renvinix.yaogeili.R;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CartTabTest {

    @BeforeClass
    public static void backend() {
        AppTestSupport.startBackend();
    }

    /**
     * Returns 0 both for a missing line and for an empty cart, so a deleted line reads as 0.
     */
    static int quantityOnServer(int medicineId) {
        // Items come back as plain objects, so each is cast to CartItem.
        for (Object o : ServiceFactory.getInstance().getService(CartRepository.class).getItems()) {
            if (((CartItem) o).getMedicineId() == medicineId) {
                return ((CartItem) o).getQuantity();
            }
        }
        return 0;
    }

    @Test
    public void cartTabChangesAQuantityAndRemovesALine() {
        AppTestSupport.logIn("13900012001");
        CheckoutTest.putInCart(2, 1);
        CheckoutTest.putInCart(5, 2);
        Activity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        tabs.findViewById(R.id.ll_cart).performClick();
        View cart = tabs.findViewById(R.id.rl_cart_fragment);
        ListView list = (ListView) cart.findViewById(R.id.chartlist);
        // Waits for both the two lines and the pay bar, so the assertions below run after loading.
        AppTestSupport.waitUntil(() -> list.getAdapter().getCount() == 2
                && cart.findViewById(R.id.rl_pay).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, cart.findViewById(R.id.ll_cart_loading).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.ll_go_shopping).getVisibility());
        TextView total = (TextView) cart.findViewById(R.id.tv_total_price);
        // Worked: 31.8 is medicine 2 at quantity 1 plus medicine 5 at 2; after plus raises
        // medicine 2 to 2 the total is 43.8, so one unit of medicine 2 costs 12.0 and two of
        // medicine 5 cost 19.8.
        assertEquals("31.8", total.getText().toString());

        // minus at 1 only tells how to delete; plus raises the line on the stand-in
        View first = list.getChildAt(0);
        first.findViewById(R.id.jian).performClick();
        assertEquals(tabs.getString(R.string.click_edit_to_delete), ShadowToast.getTextOfLatestToast());
        // The plus click goes to the backend, and the total changes only once the reply arrives,
        // hence the wait.
        first.findViewById(R.id.jia).performClick();
        AppTestSupport.waitUntil(() -> "43.8".equals(total.getText().toString()));
        // The first row is medicine 2, and its server quantity went from 1 to 2.
        assertEquals(2, quantityOnServer(2));

        // Edit, pick the second line, delete, confirm
        cart.findViewById(R.id.action_bar_tx_fun_btn).performClick();
        // In edit mode each row shows a check area; row 1 is medicine 5.
        list.getChildAt(1).findViewById(R.id.ll_item_not_checked).performClick();
        cart.findViewById(R.id.btn_chart_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The line is deleted only after the dialog's OK.
        confirm.findViewById(R.id.dialog_ok).performClick();
        AppTestSupport.waitUntil(() -> quantityOnServer(5) == 0 && list.getAdapter().getCount() == 1);
        // The line that was not picked keeps its quantity of 2.
        assertEquals(2, quantityOnServer(2));
        // One line remains, so the empty-cart prompt stays hidden.
        assertTrue(cart.findViewById(R.id.ll_go_shopping).getVisibility() != View.VISIBLE);
    }

    @Test
    public void stockCheckDropsASoldOutLineAndCapsAnotherOnTheServer() {
        AppTestSupport.logIn("13900023001");
        CheckoutTest.putInCart(4, 1);
        CheckoutTest.putInCart(6, 3);
        // Stock is set to 0 for medicine 4 and 2 for medicine 6, against cart quantities of 1 and
        // 3.
        backend.BackendServer.setStock(4, 0);
        backend.BackendServer.setStock(6, 2);
        Activity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        tabs.findViewById(R.id.ll_cart).performClick();
        View cart = tabs.findViewById(R.id.rl_cart_fragment);
        ListView list = (ListView) cart.findViewById(R.id.chartlist);
        // Worked: medicine 4 goes from 1 to 0 because it is sold out, and medicine 6 from 3 to 2;
        // both are read from the backend, so the tab's stock check wrote them there.
        AppTestSupport.waitUntil(() -> quantityOnServer(4) == 0 && quantityOnServer(6) == 2
                && cart.findViewById(R.id.rl_pay).getVisibility() == View.VISIBLE);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.GONE, cart.findViewById(R.id.ll_cart_loading).getVisibility());
    }
}
