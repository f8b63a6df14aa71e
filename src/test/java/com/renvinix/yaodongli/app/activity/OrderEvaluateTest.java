/*
 * Rates a delivered order from start to finish. An order is placed, aged on the backend and opened
 * from the history row's appraise button. The commit is refused without a star, then the order
 * gets five stars, a service tag and text. After that the share dialog shows and the order's
 * status reports it as evaluated. The second test checks that an empty tag array is sent as an
 * empty order_evaluation_tag_matchings_attributes array.
 */
package com.renvinix.yaodongli.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.raldalia.core.service.ServiceFactory;
import com.renvinix.yaodongli.AppTestSupport;
import com.renvinix.yaodongli.framework.contract.OrderStatusSource;
import com.renvinix.yaodongli.framework.entity.EvaluationRequest2;
import com.renvinix.yaogeili.R;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderEvaluateTest {

    @BeforeClass
    public static void backend() {
        AppTestSupport.startBackend();
    }

    @Test
    public void aDeliveredOrderIsRatedWithStarsATagAndTextThenTheShareTextShows() throws Exception {
        AppTestSupport.logIn("13900012004");
        int id = OrderHistoryTest.placeOrder(5, 1);
        // ageOrder moves the order 3600 seconds into the past, which the history row is expected
        // to need before it offers the appraise button.
        backend.BackendServer.ageOrder(id, 3600);
        OrderHistoryListActivity history = OrderHistoryTest.openAllOrders();
        ListView list = (ListView) history.findViewById(R.id.lv_order_history);
        // The list also holds a footer view, so only more than one child means that row 0, the
        // order, is there.
        AppTestSupport.waitUntil(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 1);
        list.getChildAt(0).findViewById(R.id.btn_appraise).performClick();
        Activity evaluate = AppTestSupport.follow(history);
        assertTrue(evaluate instanceof OrderEvaluateActivity);

        // No star, no evaluation
        evaluate.findViewById(R.id.rl_order_evaluate_commit).performClick();
        assertEquals(evaluate.getString(R.string.click_star_to_evaluate), ShadowToast.getTextOfLatestToast());

        ViewGroup stars = (ViewGroup) evaluate.findViewById(R.id.rbv_order_service);
        // Child 4 is the fifth star; the service tags are filled in after that, hence the wait for
        // tags before one is clicked.
        stars.getChildAt(4).performClick();
        ViewGroup tags = (ViewGroup) evaluate.findViewById(R.id.fl_service_tag);
        AppTestSupport.waitUntil(() -> tags.getChildCount() > 0);
        tags.getChildAt(0).performClick();
        ((EditText) evaluate.findViewById(R.id.et_order_evaluate_content)).setText("送得很快");
        evaluate.findViewById(R.id.rl_order_evaluate_commit).performClick();
        AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog share = ShadowDialog.getLatestDialog();
        TextView title = (TextView) share.findViewById(R.id.evaluating_share_title);
        assertFalse(title.getText().toString().isEmpty());

        // The status is read back through the OrderStatusSource service, so the evaluation is
        // confirmed on the backend and not only by the dialog.
        assertTrue(ServiceFactory.getInstance().getService(OrderStatusSource.class).getStatus(id).isEvaluated());
    }

    @Test
    public void anEvaluationWithoutTagsSendsNoTagEntry() throws Exception {
        EvaluationRequest2 evaluation = new EvaluationRequest2();
        evaluation.setEvaluation(15);
        evaluation.setEvaluationTagIds(new int[0]);
        // The key must be present even with no tags, since getJSONArray throws on a missing key;
        // an empty array gives length 0.
        assertEquals(0, EvaluationRequest2.toJson(evaluation)
                .getJSONArray("order_evaluation_tag_matchings_attributes").length());
    }
}
