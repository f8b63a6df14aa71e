/*
 * Opens ChoiceCityActivity with 北京 as the current city and a logged-in user holding a cart with
 * one item of quantity 2. It then picks 上海 from the loaded list and confirms in the dialog that
 * appears. Switching shows a toast, finishes the screen and brings the cart count from 2 to 0. The
 * cart is filled through CartRepository before the screen opens, so the count checked at the end
 * is the same repository's.
 */
package com.renvinix.yaodongli.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import com.raldalia.core.service.ServiceFactory;
import com.renvinix.yaodongli.AppTestSupport;
import com.renvinix.yaodongli.framework.contract.CartRepository;
import com.renvinix.yaodongli.framework.entity.CartItem;
import com.renvinix.yaogeili.R;
import java.util.ArrayList;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** ChoiceCityActivity (nothing in use starts it): switching the service city empties the cart. */
@RunWith(RobolectricTestRunner.class)
public class CitySwitchTest {

    @BeforeClass
    public static void backend() {
        AppTestSupport.startBackend();
    }

    @Test
    public void confirmingAnotherCityEmptiesTheCartAndSwitches() throws Exception {
        AppTestSupport.logIn("13900013003");
        CartRepository cart = (CartRepository) ServiceFactory.getInstance().getService(CartRepository.class);
        CartItem item = new CartItem();
        item.setMedicineId(1);
        item.setQuantity(2);
        ArrayList items = new ArrayList();
        items.add(item);
        cart.buildJson(items, "true");
        // getCount counts units, not items: one item of quantity 2 gives 2.
        assertEquals(2, cart.getCount());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChoiceCityActivity.class)
                .putExtra("city", "北京");
        Activity choice = Robolectric.buildActivity(ChoiceCityActivity.class, intent).setup().get();
        ListView cities = (ListView) choice.findViewById(R.id.lv_choice_city);
        // The city list loads in the background; two entries are expected, with 上海 at index 1.
        AppTestSupport.waitUntil(() -> cities.getAdapter().getCount() == 2);
        assertEquals("上海", AppTestSupport.texts(cities.getAdapter().getView(1, null, cities)).get(0));
        // Clicking the row does not switch the city yet; the test goes on to wait for a
        // confirmation dialog.
        cities.performItemClick(cities.getAdapter().getView(1, null, cities), 1, 1);
        AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Only after dialog_ok is clicked does the screen finish, with the cart emptied.
        confirm.findViewById(R.id.dialog_ok).performClick();
        AppTestSupport.waitUntil(choice::isFinishing);
        assertEquals("已切换到上海", ShadowToast.getTextOfLatestToast());
        assertEquals(0, cart.getCount());
    }
}
