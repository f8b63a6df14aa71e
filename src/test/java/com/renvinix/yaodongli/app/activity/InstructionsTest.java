/*
 * Opens three medicine-information screens directly by intent, each with the medicine id under the
 * extra key that screen reads. A phone is logged in first so the comment can be posted. Each check
 * waits for a field to show server data before asserting, since the screens load after setup
 * returns.
 */
package com.renvinix.yaodongli.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import com.renvinix.yaodongli.AppTestSupport;
import com.renvinix.yaogeili.R;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InstructionsTest {

    @BeforeClass
    public static void backend() {
        AppTestSupport.startBackend();
    }

    /**
     * The extra key differs per screen (medicineId, id, productId), so it is a parameter. setup
     * runs the activity through create, start and resume before it is returned.
     */
    private static <T extends Activity> T open(Class<T> type, String key, int medicineId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra(key, medicineId);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void instructionScreensShowTheMedicineAndAnExperienceCommentIsPosted() throws Exception {
        AppTestSupport.logIn("13900011007");

        // As a medication-record row opens it: by medicine id, a guide when the medicine has one.
        DispensatoryActivity guide = open(DispensatoryActivity.class, "medicineId", 1);
        TextView guideName = (TextView) guide.findViewById(R.id.tv_medicine_info);
        AppTestSupport.waitUntil(() -> "芬必得 布洛芬缓释胶囊0.3g*20粒".equals(guideName.getText().toString()));
        // showingGuide is read straight from the activity to confirm that medicine 1 took the
        // guide path.
        assertTrue(guide.showingGuide);

        TextInstructionActivity text = open(TextInstructionActivity.class, "id", 7);
        TextView specification = (TextView) text.findViewById(R.id.tv_specification);
        AppTestSupport.waitUntil(() -> "3g*10袋".equals(specification.getText().toString()));
        // The name is read without waiting because the specification wait above already covers the
        // same load.
        assertEquals("思密达 蒙脱石散", ((TextView) text.findViewById(R.id.tv_medicine_text_name)).getText().toString());

        SubmitUserFeelActivity feel = open(SubmitUserFeelActivity.class, "productId", 7);
        ((EditText) feel.findViewById(R.id.et_commit_content)).setText("吃了两天就好了");
        feel.findViewById(R.id.action_bar_tx_fun_btn).performClick();
        // Posting finishes the screen; the toast is read only after that, so it is the success
        // message.
        AppTestSupport.waitUntil(feel::isFinishing);
        assertEquals("祝贺你哦，评论成功", ShadowToast.getTextOfLatestToast());
    }
}
