/*
 * Robolectric test that a feedback message sent from the conversation screen appears in that
 * screen's list. It logs in, opens the fifth main tab and follows the feedback row to the activity
 * it starts. It then types into android.R.id.edit, presses android.R.id.button1 and looks for the
 * text among the list's texts.
 */
package com.renvinix.yaodongli.app.fragment.mainTabFragment;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import com.renvinix.yaodongli.AppTestSupport;
import com.renvinix.yaodongli.app.activity.MainTabActivity;
import com.renvinix.yaogeili.R;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SendFeedbackTest {

    @BeforeClass
    public static void backend() {
        AppTestSupport.startBackend();
    }

    @Test
    public void aSentFeedbackMessageIsListed() throws Exception {
        AppTestSupport.logIn("13900010004");
        Activity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ((ViewGroup) tabs.findViewById(R.id.ll_all_tab)).getChildAt(4).performClick();
        // The tab's rows are added asynchronously, so this waits for the feedback row before
        // clicking it.
        AppTestSupport.waitUntil(() -> tabs.findViewById(R.id.rl_feedback) != null);
        tabs.findViewById(R.id.rl_feedback).performClick();
        // follow gives the activity the tap started, which is where the message is typed and sent.
        Activity conversation = AppTestSupport.follow(tabs);
        ((EditText) conversation.findViewById(android.R.id.edit)).setText("配送很快，谢谢");
        conversation.findViewById(android.R.id.button1).performClick();
        AppTestSupport.waitUntil(() -> true);
        ListView list = (ListView) conversation.findViewById(android.R.id.list);
        assertTrue(AppTestSupport.texts(list).contains("配送很快，谢谢"));
    }
}
