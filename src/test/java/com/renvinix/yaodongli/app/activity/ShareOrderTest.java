/*
 * Takes a delivered order from the order history to the share screen and checks the coupon that
 * sharing yields. The test places an order through OrderHistoryTest, ages it on the backend, and
 * counts the user's coupons through the ShopRepository service before and after sharing. The first
 * share must add exactly one coupon and finish with RESULT_OK and the success toast. A second
 * share screen, rebuilt from the same intent, must leave the count unchanged.
 */
package com.renvinix.yaodongli.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import com.raldalia.core.service.ServiceFactory;
import com.renvinix.yaodongli.AppTestSupport;
import com.renvinix.yaodongli.framework.contract.ShopRepository;
import com.renvinix.yaogeili.R;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareOrderTest {

    @BeforeClass
    public static void backend() {
        AppTestSupport.startBackend();
    }

    @Test
    public void sharingADeliveredOrderToWechatSpawnsItsCouponOnce() throws Exception {
        AppTestSupport.logIn("13900012005");
        // The returned id is the order the backend ages next and the one the history should list.
        int id = OrderHistoryTest.placeOrder(5, 1);
        // Ages the order by 3600 before the history is opened, so the list loads the aged order.
        backend.BackendServer.ageOrder(id, 3600);
        ShopRepository coupons = ServiceFactory.getInstance().getService(ShopRepository.class);
        // Counted first, so later checks compare against this user's own baseline; the same
        // arguments, 556 and two empty strings, are passed at every count.
        int before = coupons.findShops(556, "", "").size();
        OrderHistoryListActivity history = OrderHistoryTest.openAllOrders();
        ListView list = (ListView) history.findViewById(R.id.lv_order_history);
        // Waits for the list to show and to hold more than one child before the first row's share
        // button is used.
        AppTestSupport.waitUntil(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 1);
        list.getChildAt(0).findViewById(R.id.btn_share).performClick();
        Activity share = AppTestSupport.follow(history);
        assertTrue(share instanceof ShareActivity);

        // Friends: the share goes through the share SDK, then the order spawns its coupon
        AppTestSupport.waitUntil(() -> share.findViewById(R.id.ll_share_friend).hasOnClickListeners());
        // Clicked only after the wait above sees a listener; a click before the screen attaches
        // one would do nothing.
        share.findViewById(R.id.ll_share_friend).performClick();
        AppTestSupport.waitUntil(share::isFinishing);
        assertEquals(share.getString(R.string.share_succeed), ShadowToast.getTextOfLatestToast());
        // RESULT_OK is the code the history screen would get back from this share.
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
        List after = coupons.findShops(556, "", "");
        assertEquals(before + 1, after.size());

        // Moments: shared again, but the order has no coupon left to spawn
        Activity again = org.robolectric.Robolectric.buildActivity(ShareActivity.class,
                share.getIntent()).setup().get();
        // The same intent names the same order, so the only difference between the two runs is
        // that the coupon is already spent.
        AppTestSupport.waitUntil(() -> again.findViewById(R.id.ll_share_ring).hasOnClickListeners());
        again.findViewById(R.id.ll_share_ring).performClick();
        AppTestSupport.waitUntil(again::isFinishing);
        // The count is still before + 1, so the second share added nothing.
        assertEquals(before + 1, coupons.findShops(556, "", "").size());
    }
}
