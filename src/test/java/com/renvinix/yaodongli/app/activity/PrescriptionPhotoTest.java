/*
 * Robolectric tests for attaching a prescription photo to an order, and for the choice popup's
 * gender variant. The first test logs in, places an order and opens it from the history list. It
 * follows the photo hint to OTCActivity, feeds a fake camera result back through the Robolectric
 * shadows, uploads the photo and checks the toast. The second test only inflates the popup and
 * inspects its view visibility.
 */
package com.renvinix.yaodongli.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.renvinix.yaodongli.AppTestSupport;
import com.renvinix.yaodongli.app.customView.ChoicePopupWindow;
import com.renvinix.yaogeili.R;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrescriptionPhotoTest {

    @BeforeClass
    public static void backend() {
        AppTestSupport.startBackend();
    }

    @Test
    public void aPhotoFromTheCameraIsUploadedToThePrescriptionOrder() throws Exception {
        AppTestSupport.logIn("13900012006");
        OrderHistoryTest.placeOrder(3, 1);
        OrderHistoryListActivity history = OrderHistoryTest.openAllOrders();
        ListView list = (ListView) history.findViewById(R.id.lv_order_history);
        // The list is clicked only after more than one row has been laid out, so the click lands
        // on a loaded order.
        AppTestSupport.waitUntil(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity order = AppTestSupport.follow(history);
        TextView hint = (TextView) order.findViewById(R.id.tv_otc_photo);
        AppTestSupport.waitUntil(() -> hint.getText().toString().startsWith("购买处方药"));
        assertEquals(View.VISIBLE, hint.getVisibility());
        hint.performClick();
        OTCActivity otc = (OTCActivity) AppTestSupport.follow(order);

        // The grid's last cell offers camera or album; the camera's picture comes back as the
        // system hands it
        GridView grid = (GridView) otc.findViewById(R.id.gv_otc_image);
        // The cell's view is not needed, so null is passed; only the position, count minus one,
        // selects the last cell.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        picker.getContentView().findViewById(R.id.btn_take_photo).performClick();
        // The shadow records the started intent instead of launching a real camera app.
        Intent camera = shadowOf(otc).getNextStartedActivity();
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        Bitmap picture = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        // The bitmap goes under the "data" extra, which is where IMAGE_CAPTURE returns a thumbnail
        // when no output file is given.
        shadowOf(otc).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        assertEquals(2, grid.getAdapter().getCount());

        otc.findViewById(R.id.btn_uploading_photo).performClick();
        AppTestSupport.waitUntil(otc::isFinishing);
        // The toast text doubles as the failure message, so a failed upload shows what was
        // actually toasted.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("上传成功"));
    }

    @Test
    public void thePickerOfferingTheGenderHidesThePhotoButtons() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The click listener is empty because no clicks are made; the mode value 2 is what yields
        // the hidden image row asserted below.
        View content = new ChoicePopupWindow(screen, view -> { }, 2).getContentView();
        assertEquals(View.GONE, content.findViewById(R.id.ll_choice_image).getVisibility());
        assertEquals(View.VISIBLE, content.findViewById(R.id.gender_layout).getVisibility());
    }
}
