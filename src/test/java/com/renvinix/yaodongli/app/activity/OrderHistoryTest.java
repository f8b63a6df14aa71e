/*
 * Covers OrderHistoryListActivity as reached from the Me tab. The list pages by the server's
 * offset, with the footer shown only while a page loads. An order still being prepared is
 * cancelled from its detail. Tapping a medicine of an order while offline shows a toast. Ordering
 * again fills the cart. placeOrder and openAllOrders are also used by OrderEvaluateTest.
 */
package com.renvinix.yaodongli.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import com.raldalia.core.service.ServiceFactory;
import com.renvinix.yaodongli.AppTestSupport;
import com.renvinix.yaodongli.framework.contract.OrderBuilder;
import com.renvinix.yaodongli.framework.contract.OrderStatusSource;
import com.renvinix.yaogeili.R;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderHistoryTest {

    @BeforeClass
    public static void backend() {
        AppTestSupport.startBackend();
    }

    /** Places an order for one medicine as the checkout screen sends it. */
    static int placeOrder(int medicineId, int quantity) throws Exception {
        // The phone in the body is fixed, yet the orders show up in the history of whichever phone
        // logged in, so ownership follows the login.
        JSONObject order = new JSONObject()
                .put("consigne", "王先生").put("phone", "13900012000").put("address", "北京 和平里小区3号楼201")
                .put("location", "116.4043,39.9152").put("remark", "").put("specified_delivery_time", "")
                .put("order_items_attributes", new JSONArray().put(
                        new JSONObject().put("medicine_id", medicineId).put("quantity", quantity)));
        JSONObject answer = ServiceFactory.getInstance().getService(OrderBuilder.class)
                .buildFullPayload(order, -1, new JSONArray(), null, 0);
        // The answer must have status ok, and its id is what later tests use to age, open or check
        // the order.
        assertEquals("ok", answer.getString("status"));
        return answer.getInt("id");
    }

    /** The Me tab's "all orders" row. */
    static OrderHistoryListActivity openAllOrders() throws Exception {
        Activity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // ll_mine switches to the Me tab, and rl_list exists only once that page has been built,
        // hence the wait for it.
        tabs.findViewById(R.id.ll_mine).performClick();
        AppTestSupport.waitUntil(() -> tabs.findViewById(R.id.rl_list) != null);
        tabs.findViewById(R.id.rl_list).performClick();
        return (OrderHistoryListActivity) AppTestSupport.follow(tabs);
    }

    static void scrollToEnd(ListView list) {
        // setSelection jumps to the last row, the wait confirms layout reached it, and the idle
        // state is then reported to the list's own scroll listener by hand.
        list.setSelection(list.getCount() - 1);
        AppTestSupport.waitUntil(() -> list.getLastVisiblePosition() == list.getCount() - 1);
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void theListPagesByTheServersOffsetUntilNothingMoreIsLeft() throws Exception {
        AppTestSupport.logIn("13900012003");
        for (int i = 0; i < 12; i++) {
            placeOrder(5, 1);
        }
        OrderHistoryListActivity history = openAllOrders();
        ListView list = (ListView) history.findViewById(R.id.lv_order_history);
        // The adapter count includes the footer: 11 is ten orders plus the footer, and after the
        // second page 13 is all twelve orders plus the footer.
        AppTestSupport.waitUntil(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 11);
        assertTrue(history.hasMore);
        assertEquals(View.GONE, history.footerView.getVisibility());
        // The newest order, one unit of medicine 5, is expected to total ￥14.9.
        assertEquals("￥14.9", ((TextView) list.getChildAt(0).findViewById(R.id.tv_list_money)).getText().toString());

        scrollToEnd(list);
        // The footer shows while the next page is being loaded and hides again once it arrives.
        assertEquals(View.VISIBLE, history.footerView.getVisibility());
        AppTestSupport.waitUntil(() -> list.getAdapter().getCount() == 13);
        // hasMore turns false once the second page has brought in all twelve orders.
        assertFalse(history.hasMore);
        assertEquals(View.GONE, history.footerView.getVisibility());

        // At the end nothing more is asked for, and the footer stays hidden
        scrollToEnd(list);
        assertEquals(View.GONE, history.footerView.getVisibility());
        // Still 13 shows that no further page was requested.
        assertEquals(13, list.getAdapter().getCount());
    }

    @Test
    public void anOrderBeingPreparedIsCancelledFromItsDetail() throws Exception {
        AppTestSupport.logIn("13900012007");
        int id = placeOrder(5, 1);
        OrderHistoryListActivity history = openAllOrders();
        ListView list = (ListView) history.findViewById(R.id.lv_order_history);
        AppTestSupport.waitUntil(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 1);
        // Row 0 is the order just placed, and following the click gives its detail activity.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity order = AppTestSupport.follow(history);
        View cancel = order.findViewById(R.id.btn_sending_cancel);
        // The cancel button is shown only after the detail loads, so the test waits for it before
        // clicking.
        AppTestSupport.waitUntil(() -> cancel.isShown());
        cancel.performClick();
        AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        // The state is polled through OrderStatusSource until it reads canceled, so the cancel
        // must reach the backend.
        AppTestSupport.waitUntil(() -> "canceled".equals(
                ServiceFactory.getInstance().getService(OrderStatusSource.class).getStatus(id).getState()));
    }

    @Test
    public void aMedicineOfTheOrderTappedOfflineSaysTheNetworkIsDown() throws Exception {
        AppTestSupport.logIn("13900025002");
        placeOrder(5, 1);
        OrderHistoryListActivity history = openAllOrders();
        ListView list = (ListView) history.findViewById(R.id.lv_order_history);
        AppTestSupport.waitUntil(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity order = AppTestSupport.follow(history);
        ListView medicines = (ListView) order.findViewById(R.id.ilv_order_medicine);
        AppTestSupport.waitUntil(() -> medicines.getAdapter() != null && medicines.getChildCount() > 0);
        // The network is cut only after the medicines have loaded, so it is the tap that meets the
        // offline state, not the load.
        shadowOf((ConnectivityManager) order.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        medicines.performItemClick(medicines.getChildAt(0), 0, 0);
        assertEquals(order.getString(R.string.network_disconnect), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void orderAgainFromTheListFillsTheCart() throws Exception {
        AppTestSupport.logIn("13900012008");
        // Quantity 2 of medicine 7 lets the cart line's count of 2 show that the quantity carried
        // over.
        int id = placeOrder(7, 2);
        backend.BackendServer.ageOrder(id, 3600);
        OrderHistoryListActivity history = openAllOrders();
        ListView list = (ListView) history.findViewById(R.id.lv_order_history);
        AppTestSupport.waitUntil(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 1);
        list.getChildAt(0).findViewById(R.id.btn_delete).performClick();
        // The row's btn_delete is clicked, and the test waits for the started activity since it
        // may come after the click returns.
        AppTestSupport.waitUntil(() -> shadowOf(history).peekNextStartedActivity() != null);
        Activity cart = AppTestSupport.follow(history);
        assertTrue(cart instanceof CartListActivity);
        ListView lines = (ListView) cart.findViewById(R.id.chartlist);
        // A single cart line is expected, built from the order's one item.
        AppTestSupport.waitUntil(() -> lines.getAdapter().getCount() == 1);
        assertEquals("2", ((TextView) lines.getChildAt(0).findViewById(R.id.tv_product_count)).getText().toString());
    }
}
