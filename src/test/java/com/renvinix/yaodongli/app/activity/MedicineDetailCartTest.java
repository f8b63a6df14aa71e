/*
 * Exercises the medicine detail screen reached from a category list. It checks that the screen
 * shows the served medicine and its recommendations, that adding raises the badge and the
 * server-side cart, and that a prescription medicine asks for confirmation first. servedQuantity
 * reads the cart through the CartRepository service from ServiceFactory rather than the screen, so
 * it reflects what was saved. In the prescription case the badge updates on confirming, but the
 * server count is checked after leaving with back.
 */
package com.renvinix.yaodongli.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.raldalia.core.service.ServiceFactory;
import com.renvinix.yaodongli.AppTestSupport;
import com.renvinix.yaodongli.app.customView.WarningDialog;
import com.renvinix.yaodongli.framework.contract.CartRepository;
import com.renvinix.yaodongli.framework.entity.Medicine;
import com.renvinix.yaogeili.R;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MedicineDetailCartTest {

    @BeforeClass
    public static void backend() {
        AppTestSupport.startBackend();
    }

    /** Taps the list row of that medicine and opens its detail once loaded. */
    static MedicineDetailActivity detail(MedicineListActivity list, String name) throws Exception {
        ListView rows = (ListView) list.findViewById(R.id.druglist);
        // Rows come from a load after setup, so the adapter is read only once medicineList is set.
        AppTestSupport.waitUntil(() -> list.medicineList != null);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object row = rows.getAdapter().getItem(i);
            // Rows that are not Medicine are skipped; every row whose name matches is clicked.
            if (row instanceof Medicine && name.equals(((Medicine) row).getName())) {
                rows.performItemClick(null, i, i);
            }
        }
        MedicineDetailActivity detail = (MedicineDetailActivity) AppTestSupport.follow(list);
        View addToCart = detail.findViewById(R.id.ll_add_to_cart);
        // Adding is tried only once the stock status is positive and the add button is on screen.
        AppTestSupport.waitUntil(() -> detail.stockStatus > 0 && addToCart.isShown());
        return detail;
    }

    static int servedQuantity(int medicineId) {
        // Looks the quantity up by medicine id; the tests pass 2 and 3 for the two medicines they
        // open.
        return ServiceFactory.getInstance().getService(CartRepository.class).getQuantity(medicineId);
    }

    @Test
    public void detailShowsTheServedMedicineAndAddingRaisesTheBadgeAndTheServedCart() throws Exception {
        Activity tabs = MedicineListPagingTest.home("13900011005");
        // The category entry gets its click listener only after loading, so the click waits for
        // it.
        AppTestSupport.waitUntil(() -> tabs.findViewById(R.id.rl_two_parts_standing).hasOnClickListeners());
        tabs.findViewById(R.id.rl_two_parts_standing).performClick();
        MedicineListActivity list = (MedicineListActivity) AppTestSupport.follow(tabs);
        MedicineDetailActivity detail = detail(list, "泰诺林 对乙酰氨基酚片");

        assertEquals("泰诺林 对乙酰氨基酚片", ((TextView) detail.findViewById(R.id.tv_medicine_detail_name)).getText().toString());
        assertEquals("规格:  0.5g*10片", ((TextView) detail.findViewById(R.id.tv_specifications_detail)).getText().toString());
        assertEquals(1, ((android.widget.AdapterView<?>) detail.findViewById(R.id.hlv_recommend_medicines)).getAdapter().getCount());
        assertTrue(AppTestSupport.texts(detail.findViewById(R.id.hlv_recommend_medicines)).toString().contains("芬必得"));

        detail.findViewById(R.id.ll_add_to_cart).performClick();
        TextView badge = (TextView) detail.findViewById(R.id.tv_drug_detail_number);
        AppTestSupport.waitUntil(() -> badge.isShown() && "1".equals(badge.getText().toString()));
        // Medicine 2 is the one opened here, and the server count is already 1 once the badge
        // shows, without leaving the screen.
        assertEquals(1, servedQuantity(2));
    }

    @Test
    public void aPrescriptionMedicineGivesTheWarningAndContinuingAddsItOnLeaving() throws Exception {
        Activity tabs = MedicineListPagingTest.home("13900011006");
        // category opens the named category from the home tab, and detail then finds the medicine
        // by name in that list.
        MedicineDetailActivity detail = detail(MedicineListPagingTest.category(tabs, "消炎抗菌"), "阿莫西林胶囊");

        detail.findViewById(R.id.ll_add_to_cart).performClick();
        AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof WarningDialog);
        Dialog warning = ShadowDialog.getLatestDialog();
        assertEquals("处方药提醒", ((TextView) warning.findViewById(R.id.tv_warn_title)).getText().toString());
        assertEquals("阿莫西林胶囊 为处方药，需凭处方购买，建议先咨询药师。",
                ((TextView) warning.findViewById(R.id.tv_warn_message)).getText().toString());
        // Showing the warning adds nothing to the server cart.
        assertEquals(0, servedQuantity(3));

        TextView goOn = (TextView) warning.findViewById(R.id.tv_warn_text);
        assertEquals("继续购买", goOn.getText().toString());
        goOn.performClick();
        // The badge changes at once on continuing.
        assertEquals("1", ((TextView) detail.findViewById(R.id.tv_drug_detail_number)).getText().toString());
        // Back is sent as a key event, so it follows the same path as the device button; the
        // server quantity is checked once the screen is finishing.
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppTestSupport.waitUntil(detail::isFinishing);
        assertEquals(1, servedQuantity(3));
    }
}
