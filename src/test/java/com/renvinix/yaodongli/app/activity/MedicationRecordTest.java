/*
 * Checks the electronic medication record. An order placed through the OrderBuilder service makes
 * its medicine the only row of ElectronicMedicationRecordActivity. Confirming the delete dialog
 * after a long press empties the list and brings up the empty view. A second test builds
 * MedicationRecordAdapter directly with one group parsed from JSON, whose history entry holds only
 * an id, a type and a medicine name, and checks that the row still shows the name.
 */
package com.renvinix.yaodongli.app.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.raldalia.core.service.ServiceFactory;
import com.renvinix.yaodongli.AppTestSupport;
import com.renvinix.yaodongli.app.adapter.MedicationRecordAdapter;
import com.renvinix.yaodongli.framework.contract.OrderBuilder;
import com.renvinix.yaodongli.framework.entity.ConsultHistoryGroup;
import java.util.ArrayList;
import java.util.Collections;
import com.renvinix.yaogeili.R;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MedicationRecordTest {

    @BeforeClass
    public static void backend() {
        AppTestSupport.startBackend();
    }

    @Test
    public void anOrderedMedicineIsRecordedAndALongPressDeletesIt() throws Exception {
        AppTestSupport.logIn("13900015003");
        JSONObject order = new JSONObject().put("consigne", "王先生").put("phone", "13900015003")
                .put("address", "东城区东四北大街1号").put("location", "116.40,39.90")
                .put("order_items_attributes", new JSONArray().put(new JSONObject().put("medicine_id", 7).put("quantity", 1)));
        OrderBuilder orders = (OrderBuilder) ServiceFactory.getInstance().getService(OrderBuilder.class);
        // The order goes straight through the OrderBuilder service, not through the checkout
        // screen, and its status must be ok before the record screen is opened.
        assertEquals("ok", orders.buildFullPayload(order, -1, new JSONArray(), null, 0).getString("status"));

        Activity record = Robolectric.buildActivity(ElectronicMedicationRecordActivity.class).setup().get();
        ListView list = record.findViewById(R.id.lv_medication_record);
        // A single row means that the order's one item, medicine 7, is the only record for this
        // phone, and that row must show 思密达 蒙脱石散.
        AppTestSupport.waitUntil(() -> list.getChildCount() == 1);
        TextView name = list.getChildAt(0).findViewById(R.id.tv_record_medicine_name);
        assertEquals("思密达 蒙脱石散", name.getText().toString());

        View row = name;
        // The long-click listener may sit on an ancestor of the name view, so the loop climbs the
        // parents until it reaches a long-clickable one.
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        // Pressing the dialog's ok button confirms the delete, and the empty-record view becoming
        // visible shows that the row is gone.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        AppTestSupport.waitUntil(() -> record.findViewById(R.id.ll_no_medication_record).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aRecordWithoutAThumbnailIsStillListed() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        MedicationRecordAdapter adapter = new MedicationRecordAdapter(screen, null);
        adapter.setItems(new ArrayList(Collections.singletonList(ConsultHistoryGroup.fromJson(new JSONObject(
                "{\"date\":\"2026-12-18\",\"medicineConsultHistories\":[{\"id\":1,\"historyType\":\"medicine\",\"medicineName\":\"思密达\"}]}")))));
        // No ListView is needed: getView is called with no convertView and a fresh LinearLayout as
        // parent, so it inflates the row directly.
        View row = adapter.getView(0, null, new LinearLayout(screen));
        assertEquals("思密达", ((TextView) row.findViewById(R.id.tv_record_medicine_name)).getText().toString());
    }
}
