/*
 * Runs a phone consultation from the consult tab through to a review shown on the pharmacist's
 * page. It uses ConsultPharmacistTest's helpers to choose phone consulting and checks the call
 * intent. The tab host is then paused and resumed before the consultation history and its evaluate
 * screen are opened. Committing without a choice must only toast. With a choice and text, the
 * evaluate screen finishes into the pharmacist's detail screen, whose reviews must come to include
 * that text.
 */
package com.renvinix.yaodongli.app.fragment.consultFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import com.easemob.chat.EMChatManager;
import com.renvinix.yaodongli.AppTestSupport;
import com.renvinix.yaodongli.app.activity.DoctorDetailActivity;
import com.renvinix.yaodongli.app.activity.DoctorEvaluateActivity;
import com.renvinix.yaodongli.app.activity.MainTabActivity;
import com.renvinix.yaodongli.app.global.GlobalParams;
import com.renvinix.yaogeili.R;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RatePharmacistTest {

    @BeforeClass
    public static void backend() {
        AppTestSupport.startBackend();
    }

    /** The chat stand-in and the login file outlive a test in this JVM: each test starts logged out. */
    @Before
    public void loggedOut() {
        // The same reset as in ConsultPharmacistTest, after which this test logs in its own user.
        EMChatManager.getInstance().logout();
        GlobalParams.clearLogin();
    }

    /** A phone's height: on the default 470dp screen the pharmacist's header leaves the reviews no room. */
    @Test
    @Config(qualifiers = "h640dp")
    public void ratedPhoneConsultationShowsItsReviewOnThePharmacist() throws Exception {
        AppTestSupport.logIn("13900014002");
        // The controller is kept so the tab host's lifecycle can be driven again after the call.
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        Activity tabs = controller.get();
        ConsultPharmacistTest.consultFirst(ConsultPharmacistTest.pharmacists(tabs), R.id.ll_phone_consult);
        Intent call = shadowOf(tabs).getNextStartedActivity();
        // ACTION_CALL places the call directly rather than opening the dialer.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-555-0101", call.getDataString());

        // Back from the call, the history shows the consultation.
        controller.pause().resume();
        // The history is opened only after the pause and resume that model returning from the
        // call.
        tabs.findViewById(R.id.rl_consult_history).performClick();
        ListView history = (ListView) tabs.findViewById(R.id.ptrlv_consult_history);
        // More than one child is awaited before row 0's evaluate button is used.
        AppTestSupport.waitUntil(() -> history.getChildCount() > 1);
        history.getChildAt(0).findViewById(R.id.btn_consult_evaluate).performClick();
        DoctorEvaluateActivity evaluate = (DoctorEvaluateActivity) AppTestSupport.follow(tabs);
        RadioGroup choices = (RadioGroup) evaluate.findViewById(R.id.rg_evaluate_main);
        // The choices are filled in after the screen loads, so until then the group has no
        // children to check.
        AppTestSupport.waitUntil(() -> choices.getChildCount() > 0);

        // Committing with nothing chosen is refused with the choose_evaluate toast, and the screen
        // stays open.
        evaluate.findViewById(R.id.tv_evaluate_commit).performClick();
        assertEquals(evaluate.getString(R.string.choose_evaluate), ShadowToast.getTextOfLatestToast());

        ((RadioButton) choices.getChildAt(0)).setChecked(true);
        ((EditText) evaluate.findViewById(R.id.et_evaluate_content)).setText("讲解耐心，很专业");
        evaluate.findViewById(R.id.tv_evaluate_commit).performClick();
        AppTestSupport.waitUntil(evaluate::isFinishing);
        // After finishing, the evaluate screen has started the pharmacist's detail screen, which
        // follow picks up.
        Activity detail = AppTestSupport.follow(evaluate);
        assertTrue(detail instanceof DoctorDetailActivity);
        ListView reviews = (ListView) detail.findViewById(R.id.ptrlv_they_say);
        // getCount counts the list's items whether or not they are laid out.
        AppTestSupport.waitUntil(() -> reviews.getCount() > 1);
        // The newest review is the first; scrolled to the top as a user would.
        reviews.setSelection(0);
        // texts reads only laid-out rows, which is why the selection is moved to the top just
        // before.
        AppTestSupport.waitUntil(() -> AppTestSupport.texts(reviews).contains("讲解耐心，很专业"));
    }
}
