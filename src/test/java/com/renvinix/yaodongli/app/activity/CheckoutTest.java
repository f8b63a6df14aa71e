/*
 * Runs a whole checkout as a logged-in user. One item is put in the cart, checkout is opened from
 * the Cart tab, and then each screen is followed: the new-address form, its map picker and the
 * coupon list, plus a delivery time. Robolectric does not pass results back by itself, so giveBack
 * hands each finished screen's result to the screen that started it. The intent that started each
 * screen is therefore peeked before follow takes it off the queue. The quote falls from ￥41.0 to
 * ￥31.0 once the 10.0 coupon is chosen. After the order is placed, the test checks the order
 * detail, that the coupon is used and that the cart is empty.
 */
package com.renvinix.yaodongli.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.raldalia.core.service.ServiceFactory;
import com.renvinix.yaodongli.AppTestSupport;
import com.renvinix.yaodongli.framework.contract.CartRepository;
import com.renvinix.yaodongli.framework.contract.ShopRepository;
import com.renvinix.yaodongli.framework.entity.CartItem;
import com.renvinix.yaodongli.framework.entity.Coupon;
import com.renvinix.yaogeili.R;
import java.util.ArrayList;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    @BeforeClass
    public static void backend() {
        AppTestSupport.startBackend();
    }

    public static void putInCart(int medicineId, int quantity) {
        CartItem item = new CartItem();
        item.setMedicineId(medicineId);
        item.setQuantity(quantity);
        ArrayList<CartItem> items = new ArrayList<CartItem>();
        items.add(item);
        // The item goes in through the CartRepository of the current app. It must be called after
        // the Application exists, and in the test after logIn.
        ServiceFactory.getInstance().getService(CartRepository.class).buildJson(items, "true");
    }

    /** Hands the result the started activity set back to the one that started it. */
    static void giveBack(Activity to, Intent started, Activity from) {
        ShadowActivity done = shadowOf(from);
        assertTrue(from.isFinishing());
        // receiveResult needs the exact intent that started `from`, so callers peek it before
        // AppTestSupport.follow takes it off the queue.
        shadowOf(to).receiveResult(started, done.getResultCode(), done.getResultIntent());
    }

    /** Home first (its version check saves the coupon feature), then the Cart tab's checkout. */
    static Activity checkoutFromCartTab() throws Exception {
        Activity tabs = org.robolectric.Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // The Cart tab is opened only once the "coupon" key has been saved in the "coupon"
        // preferences.
        AppTestSupport.waitUntil(() -> tabs.getSharedPreferences("coupon", 0).contains("coupon"));
        tabs.findViewById(R.id.ll_cart).performClick();
        View cart = tabs.findViewById(R.id.rl_cart_fragment);
        // The pay bar becoming visible shows that the cart has loaded and the buy button can be
        // used.
        AppTestSupport.waitUntil(() -> cart.findViewById(R.id.rl_pay).getVisibility() == View.VISIBLE);
        cart.findViewById(R.id.btn_chart_buy).performClick();
        return AppTestSupport.follow(tabs);
    }

    @Test
    public void checkoutWithANewAddressACouponAndATimePlacesTheOrderAndUsesTheCoupon() throws Exception {
        AppTestSupport.logIn("13900012002");
        putInCart(2, 3);
        ConfirmListActivity confirm = (ConfirmListActivity) checkoutFromCartTab();

        // No address yet: the new-address form opens, its building comes from the map picker
        AppTestSupport.waitUntil(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        // Peeked, not taken, so follow below can still build the form from it, and giveBack can
        // use it later.
        Intent toForm = shadowOf(confirm).peekNextStartedActivity();
        Activity form = AppTestSupport.follow(confirm);
        form.findViewById(R.id.rl_search_address).performClick();
        Intent toMap = shadowOf(form).peekNextStartedActivity();
        Activity map = AppTestSupport.follow(form);
        ListView places = (ListView) map.findViewById(R.id.lv_search_polygon);
        AppTestSupport.waitUntil(() -> places.getAdapter() != null && places.getAdapter().getCount() > 0);
        // The first place is chosen by position 0, with no row view passed.
        places.performItemClick(null, 0, 0);
        giveBack(form, toMap, map);
        ((EditText) form.findViewById(R.id.et_new_buyer_name)).setText("王先生");
        ((EditText) form.findViewById(R.id.et_new_buyer_phone)).setText("13900012002");
        ((EditText) form.findViewById(R.id.et_new_buyer_address)).setText("3号楼201");
        form.findViewById(R.id.tv_submit_save).performClick();
        AppTestSupport.waitUntil(form::isFinishing);
        giveBack(confirm, toForm, form);
        TextView address = (TextView) confirm.findViewById(R.id.tv_receiving_address);
        AppTestSupport.waitUntil(() -> address.getText().toString().contains("3号楼201"));

        // The coupon: listed for these items, chosen, and priced into the quote
        TextView real = (TextView) confirm.findViewById(R.id.tv_real_payment);
        // ￥41.0 is the quote for the 3 units before any coupon is applied.
        AppTestSupport.waitUntil(() -> "￥41.0".equals(real.getText().toString()));
        confirm.findViewById(R.id.ll_confirm_coupon).performClick();
        Intent toCoupons = shadowOf(confirm).peekNextStartedActivity();
        Activity coupons = AppTestSupport.follow(confirm);
        ListView couponList = (ListView) coupons.findViewById(R.id.lv_select_coupon);
        // Exactly one coupon is expected to apply to these items.
        AppTestSupport.waitUntil(() -> couponList.getChildCount() == 1);
        couponList.getChildAt(0).findViewById(R.id.iv_normal_no_select_coupon_round).performClick();
        giveBack(confirm, toCoupons, coupons);
        // 41.0 − 10.0 = 31.0 once the coupon's result is back.
        AppTestSupport.waitUntil(() -> "￥31.0".equals(real.getText().toString()));
        assertEquals("10.0", ((TextView) confirm.findViewById(R.id.tv_confirm_coupon_price)).getText().toString());

        // A delivery time as the time screen gives it back, and a remark
        confirm.findViewById(R.id.ll_set_time).performClick();
        Intent toTime = shadowOf(confirm).getNextStartedActivity();
        // The time screen is not run; its result is built by hand with the "time" and "setTime"
        // extras it would return.
        Intent time = new Intent().putExtra("time", "20:30").putExtra("setTime", "2030-01-02 19:30");
        shadowOf(confirm).receiveResult(toTime, Activity.RESULT_OK, time);
        ((EditText) confirm.findViewById(R.id.et_remarks)).setText("请放门卫");
        // Setting the time and remark leaves the quote at ￥31.0.
        AppTestSupport.waitUntil(() -> "￥31.0".equals(real.getText().toString()));

        confirm.findViewById(R.id.btn_confirm_order).performClick();
        AppTestSupport.waitUntil(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        Activity order = AppTestSupport.follow(confirm);
        assertTrue(order instanceof DetailOrderActivity);
        View root = order.findViewById(android.R.id.content);
        AppTestSupport.waitUntil(() -> AppTestSupport.texts(root).contains("请放门卫"));
        List<String> shown = AppTestSupport.texts(root);
        String all = String.join("|", shown);
        // Joining with "|" makes "|－￥10|" and "|￥31|" match only whole TextView texts. The order
        // detail shows the amounts without decimals.
        assertTrue(all, all.contains("2030-01-02 19:30") && all.contains("|－￥10|") && all.contains("|￥31|"));

        // The coupon is used now, and the cart is empty
        List mine = ServiceFactory.getInstance().getService(ShopRepository.class).findShops(556, "", "");
        // The list returned for this user is read as Coupon objects, and exactly one is expected.
        assertEquals(1, mine.size());
        assertTrue(((Coupon) mine.get(0)).isUsed());
        // After the order, the cart repository reports null, not an empty list.
        assertEquals(null, ServiceFactory.getInstance().getService(CartRepository.class).getItems());
    }
}
