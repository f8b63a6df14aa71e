/*
 * Exercises the groups of MessageCenterActivity. An order placed for the user makes the order
 * group lead to AllOrderStateActivity and to that order's detail with its id. The assets group
 * leads to MyAssetsActivity, where a confirmed long-press delete removes a message both on screen
 * and on the server, and the promotions group opens ProjectDetailActivity. With no network, the
 * promotions list's loading footer ignores taps and long presses. placeOrder posts the order over
 * HTTP with GlobalParams' token, and openGroup finds a group by the texts in its row.
 */
package com.renvinix.yaodongli.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;
import com.renvinix.yaodongli.AppTestSupport;
import com.renvinix.yaodongli.app.global.GlobalParams;
import com.renvinix.yaogeili.R;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

    @BeforeClass
    public static void backend() {
        AppTestSupport.startBackend();
    }

    /** Places an order for the logged-in user on the stand-in, as the checkout would; its id. */
    private static int placeOrder(String phone) throws Exception {
        // The form body carries the order JSON with one item, medicine 1 at quantity 1, plus
        // consignee, phone, address and location.
        String order = "{\"order_items_attributes\":[{\"medicine_id\":1,\"quantity\":1}],\"consigne\":\"张三\","
                + "\"phone\":\"" + phone + "\",\"address\":\"东城区示例路1号\",\"location\":\"116.40,39.90\"}";
        HttpURLConnection connection = (HttpURLConnection)
                new URL("http://" + System.getProperty("ydl.baseHost") + "/").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // The request carries GlobalParams' token, so placeOrder must run after the login that
        // each test performs first.
        connection.setRequestProperty("Auth-Token", GlobalParams.getToken());
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            // The body is form-encoded as a single field named order, holding the URL-encoded
            // JSON, to match the Content-Type set above.
            out.write(("order=" + URLEncoder.encode(order, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response sends the request; the answer must have status ok, and its id is
        // returned.
        JSONObject answer = new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        assertEquals("ok", answer.getString("status"));
        return answer.getInt("id");
    }

    private static Activity openMessageCenter() {
        Activity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        ListView groups = (ListView) center.findViewById(R.id.lv_message);
        // Groups load after the activity is set up, so the center is returned only once at least
        // one group row exists.
        AppTestSupport.waitUntil(() -> groups.getAdapter().getCount() > 0);
        return center;
    }

    /** The row of the group whose title is shown; clicking it opens the group. */
    private static void openGroup(Activity center, String title) {
        ListView groups = (ListView) center.findViewById(R.id.lv_message);
        for (int i = 0; i < groups.getAdapter().getCount(); i++) {
            // Rows are built from the adapter rather than taken from the ListView's children, so a
            // group that is not laid out on screen is still found.
            android.view.View row = groups.getAdapter().getView(i, null, groups);
            if (AppTestSupport.texts(row).contains(title)) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no group titled " + title);
    }

    @Test
    public void anOrderEventGivesAnOrderMessageThatOpensItsOrder() throws Exception {
        String phone = "13900016001";
        AppTestSupport.logIn(phone);
        int orderId = placeOrder(phone);
        Activity center = openMessageCenter();
        openGroup(center, "订单消息");

        Activity orders = AppTestSupport.follow(center);
        assertTrue(orders instanceof AllOrderStateActivity);
        ListView list = (ListView) orders.findViewById(R.id.lv_orders_state);
        // The footers count in getCount, so only rows beyond them show that orders have arrived.
        AppTestSupport.waitUntil(() -> list.getCount() - list.getFooterViewsCount() > 0);
        // Row 0 is expected to be the order just placed, so the detail it starts must carry
        // orderId.
        list.performItemClick(null, 0, 0);
        Intent detail = shadowOf(orders).getNextStartedActivity();
        assertEquals(DetailOrderActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(orderId, detail.getIntExtra("id", 0));
    }

    @Test
    public void deleteACouponMessageAndTapAPromotion() throws Exception {
        AppTestSupport.logIn("13900016002");
        Activity center = openMessageCenter();
        openGroup(center, "我的资产");
        Activity assets = AppTestSupport.follow(center);
        assertTrue(assets instanceof MyAssetsActivity);
        ListView list = (ListView) assets.findViewById(R.id.lv_assents);
        AppTestSupport.waitUntil(() -> list.getCount() - list.getFooterViewsCount() > 0);
        int before = list.getCount();
        // The long-click listener is called directly with a null view, and idling the looper lets
        // the dialog show before its ok button is pressed.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        // The screen must show before - 1 rows, and a newly built MyAssetsActivity must load the
        // same count, which shows the delete reached the server and not only the adapter.
        AppTestSupport.waitUntil(() -> list.getCount() == before - 1);
        Activity reopened = Robolectric.buildActivity(MyAssetsActivity.class).setup().get();
        ListView served = (ListView) reopened.findViewById(R.id.lv_assents);
        // The test waits for the loading view to hide rather than for rows to appear, since a list
        // left with no rows would never show one.
        AppTestSupport.waitUntil(() -> reopened.findViewById(R.id.ll_assents_loading).getVisibility() == android.view.View.GONE);
        assertEquals(before - 1, served.getCount());

        Activity again = openMessageCenter();
        openGroup(again, "优惠活动");
        Activity promotions = AppTestSupport.follow(again);
        ListView messages = (ListView) promotions.findViewById(R.id.lv_discount_message);
        AppTestSupport.waitUntil(() -> messages.getCount() - messages.getFooterViewsCount() > 0);
        messages.performItemClick(null, 0, 0);
        Intent project = shadowOf(promotions).getNextStartedActivity();
        assertEquals(ProjectDetailActivity.class.getName(), project.getComponent().getClassName());
        // The first promotion is expected to open project 1.
        assertEquals(1, project.getIntExtra("id", 0));
    }

    @Test
    public void theLoadingFooterOfThePromotionsIgnoresTapsAndLongPresses() {
        // With no active network nothing loads, so position 0 is the loading footer.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity promotions = Robolectric.buildActivity(DiscountMessageActivity.class).setup().get();
        ListView messages = (ListView) promotions.findViewById(R.id.lv_discount_message);
        messages.performItemClick(null, 0, 0);
        // false means the long press was not consumed, and the tap before it must not have started
        // any activity.
        assertFalse(messages.getOnItemLongClickListener().onItemLongClick(messages, null, 0, 0));
        assertEquals(null, shadowOf(promotions).getNextStartedActivity());
    }
}
