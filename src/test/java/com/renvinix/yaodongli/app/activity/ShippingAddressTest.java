/*
 * Drives the shipping-address screens with Robolectric against the test backend. The first test
 * picks a place on the map, fills the form and saves to add an address. It then edits the name and
 * finally deletes the address, checking the management list after each step. Because Robolectric
 * does not route results between activities, returnTo hands each finished screen's result back to
 * its caller. The second test builds the form directly and checks the toasts for a blank name and
 * a ten-digit phone, with the form left open.
 */
package com.renvinix.yaodongli.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import com.renvinix.yaodongli.AppTestSupport;
import com.renvinix.yaogeili.R;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Managing shipping addresses: EditAddressActivity, SubmitAddressActivity and the map picker. */
@RunWith(RobolectricTestRunner.class)
public class ShippingAddressTest {

    @BeforeClass
    public static void backend() {
        AppTestSupport.startBackend();
    }

    /** Hands the finished screen's result back to the one that started it, as the system would. */
    private static void returnTo(Activity caller, Activity finished) {
        // The result code and data are final only once the screen has called finish, so handing
        // them over earlier could pass unset values.
        assertTrue(finished.isFinishing());
        // The intent names the finished screen's class, and the caller's onActivityResult receives
        // the code and data that screen set.
        shadowOf(caller).receiveResult(new Intent(caller, finished.getClass()),
                shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    private static ListView addresses(Activity manage) {
        // Kept in one place because the list is looked up again after every change.
        return (ListView) manage.findViewById(R.id.smlv_edit_shopping_address);
    }

    @Test
    public void anAddressIsAddedEditedAndDeleted() throws Exception {
        AppTestSupport.logIn("13900013004");
        Activity manage = Robolectric.buildActivity(EditAddressActivity.class).setup().get();
        // Waits for the first load to end, so the add click does not race the initial fetch.
        AppTestSupport.waitUntil(() -> manage.findViewById(R.id.ll_edit_address_loading).getVisibility() != View.VISIBLE);

        manage.findViewById(R.id.rl_add_address).performClick();
        Activity form = AppTestSupport.follow(manage);
        form.findViewById(R.id.rl_search_address).performClick();
        Activity map = AppTestSupport.follow(form);
        ListView places = (ListView) map.findViewById(R.id.lv_search_polygon);
        AppTestSupport.waitUntil(() -> places.getAdapter().getCount() > 0);
        // Picks the first search result; the saved line checked later shows the picked community
        // ahead of the typed detail.
        places.performItemClick(places.getAdapter().getView(0, null, places), 0, 0);
        returnTo(form, map);
        ((EditText) form.findViewById(R.id.et_new_buyer_name)).setText("张三");
        ((EditText) form.findViewById(R.id.et_new_buyer_address)).setText("3号楼201");
        form.findViewById(R.id.tv_submit_save).performClick();
        AppTestSupport.waitUntil(form::isFinishing);
        // The form's result has to reach the management screen before the list is awaited.
        returnTo(manage, form);
        AppTestSupport.waitUntil(() -> addresses(manage).getAdapter().getCount() == 1);
        // Index 2 is the row's third text, which joins the city, the community and the typed
        // detail into one line.
        assertEquals("北京 和平里小区3号楼201", AppTestSupport.texts(
                addresses(manage).getAdapter().getView(0, null, addresses(manage))).get(2));

        ListView list = addresses(manage);
        // Clicking a saved row opens it in the same form, this time for editing.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Activity edit = AppTestSupport.follow(manage);
        ((EditText) edit.findViewById(R.id.et_new_buyer_name)).setText("李四");
        edit.findViewById(R.id.tv_submit_save).performClick();
        AppTestSupport.waitUntil(edit::isFinishing);
        returnTo(manage, edit);
        // Only the name changed, so the wait just checks that the new name appears anywhere among
        // the row's texts.
        AppTestSupport.waitUntil(() -> AppTestSupport.texts(addresses(manage).getAdapter().getView(0, null, addresses(manage))).contains("李四"));

        list = addresses(manage);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Activity delete = AppTestSupport.follow(manage);
        // In the edit form, the action bar's function button is the delete action.
        delete.findViewById(R.id.action_bar_tx_fun_btn).performClick();
        AppTestSupport.waitUntil(delete::isFinishing);
        returnTo(manage, delete);
        // The empty-state view appears once the last address is gone, and the adapter count is
        // then checked to be 0.
        AppTestSupport.waitUntil(() -> manage.findViewById(R.id.ll_no_address).getVisibility() == View.VISIBLE);
        assertEquals(0, addresses(manage).getAdapter().getCount());
    }

    @Test
    public void theFormRefusesAnEmptyNameAndAShortPhone() {
        AppTestSupport.logIn("13900013005");
        // Built by hand with id -1, a community and an address, so name and phone are the fields
        // left for the checks.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubmitAddressActivity.class)
                .putExtra("id", -1).putExtra("community", "和平里小区").putExtra("address", "3号楼201");
        Activity form = Robolectric.buildActivity(SubmitAddressActivity.class, intent).setup().get();
        form.findViewById(R.id.tv_submit_save).performClick();
        // With both name and phone empty, the name toast comes first.
        assertEquals(form.getString(R.string.input_receiver_name), ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_new_buyer_name)).setText("张三");
        ((EditText) form.findViewById(R.id.et_new_buyer_phone)).setText("1390001300");
        form.findViewById(R.id.tv_submit_save).performClick();
        // The phone has 10 digits, one short of the 11 the message asks for.
        assertEquals(form.getString(R.string.please_input_11_number), ShadowToast.getTextOfLatestToast());
        // A refused save leaves the form open.
        assertFalse(form.isFinishing());
    }
}
