/*
 * Exercises the consult tab of the main screen: choosing chat in the first pharmacist's dialog,
 * opening that pharmacist's qualification screen, and being sent to login when logged out. Before
 * each test both the chat client and the app's login are reset, so only a test that calls logIn
 * runs logged in. The package-visible helpers are also used by RatePharmacistTest. pharmacists
 * opens the tab and waits for rows. consultFirst clicks the first row's consult area, picks a
 * dialog option by view id, and returns once the tab host has queued its next start.
 */
package com.renvinix.yaodongli.app.fragment.consultFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.easemob.chat.EMChatManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvinix.yaodongli.AppTestSupport;
import com.renvinix.yaodongli.app.activity.DoctorQualificationActivity;
import com.renvinix.yaodongli.app.activity.LoginOrRegisterActivity;
import com.renvinix.yaodongli.app.activity.MainTabActivity;
import com.renvinix.yaodongli.app.easemob.chatuidemo.ChatManager;
import com.renvinix.yaodongli.app.easemob.chatuidemo.activity.ChatActivity;
import com.renvinix.yaodongli.app.global.GlobalParams;
import com.renvinix.yaogeili.R;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ConsultPharmacistTest {

    @BeforeClass
    public static void backend() {
        AppTestSupport.startBackend();
    }

    /** The chat stand-in and the login file outlive a test in this JVM: each test starts logged out. */
    @Before
    public void loggedOut() {
        // Both the chat session and the app login are reset, since resetting only one would leave
        // the next test half logged in.
        EMChatManager.getInstance().logout();
        GlobalParams.clearLogin();
    }

    /** The consult tab of the main screen, once its pharmacist list shows. */
    static ListView pharmacists(Activity tabs) {
        // The tab click comes first, and the list is looked up only after it.
        tabs.findViewById(R.id.ll_consult).performClick();
        // The pull-to-refresh wrapper is not itself a ListView; its inner list is the one that
        // holds the rows.
        ListView list = ((PullToRefreshListView) tabs.findViewById(R.id.ptrlv_consult_doctor)).getRefreshableView();
        // Rows arrive from the backend asynchronously, and callers then use child 0.
        AppTestSupport.waitUntil(() -> list.getChildCount() > 0);
        return list;
    }

    /** Chooses chat or phone in the consult dialog of the list's first (on duty) pharmacist. */
    static Activity consultFirst(ListView list, int option) {
        // The list's context is the tab host, the activity on which the chosen option's start is
        // queued.
        Activity tabs = (Activity) list.getContext();
        list.getChildAt(0).findViewById(R.id.rl_call_doctor).performClick();
        // option is a view id inside the dialog, such as R.id.ll_msg_consult for chat or
        // R.id.ll_phone_consult for a call.
        AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        // Returns only once the start exists, because callers read it right away.
        AppTestSupport.waitUntil(() -> shadowOf(tabs).peekNextStartedActivity() != null);
        return tabs;
    }

    @Test
    public void chatConsultationShowsTheSentMessage() throws Exception {
        AppTestSupport.logIn("13900014001");
        // Waits for the chat client's own login before the chat screen is opened.
        AppTestSupport.waitUntil(() -> ChatManager.getInstance().isLoggedIn());
        Activity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        Activity chat = AppTestSupport.follow(consultFirst(pharmacists(tabs), R.id.ll_msg_consult));
        assertTrue(chat instanceof ChatActivity);
        // The chat screen's views are reached by position under its content root: child 1 is the
        // message area, child 2 the input and child 3 the send button.
        ViewGroup root = (ViewGroup) ((ViewGroup) chat.findViewById(android.R.id.content)).getChildAt(0);
        EditText input = (EditText) root.getChildAt(2);
        input.setText("请问布洛芬饭前吃还是饭后吃？");
        ((Button) root.getChildAt(3)).performClick();
        // A sent message's text ends with a newline followed by the message, so the match uses
        // endsWith.
        AppTestSupport.waitUntil(() -> AppTestSupport.texts(root.getChildAt(1)).stream()
                .anyMatch(t -> t.endsWith("\n请问布洛芬饭前吃还是饭后吃？")));
        // An empty input after the send shows that the text was taken.
        assertEquals("", input.getText().toString());
    }

    @Test
    public void qualificationScreenShowsItsFourFields() throws Exception {
        // Still logged out here, since the qualification link opens without a login.
        Activity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        pharmacists(tabs).getChildAt(0).findViewById(R.id.tv_doc_qualifications).performClick();
        Activity qualification = AppTestSupport.follow(tabs);
        assertTrue(qualification instanceof DoctorQualificationActivity);
        // The four fields of the first pharmacist as the backend returns them.
        assertEquals("执业药师资格证", ((TextView) qualification.findViewById(R.id.tv_qualification_name)).getText().toString());
        assertEquals("市食品药品监督管理局", ((TextView) qualification.findViewById(R.id.tv_agency_name)).getText().toString());
        assertEquals("YS20110101", ((TextView) qualification.findViewById(R.id.tv_qualification_number)).getText().toString());
        assertEquals("市中心区健康路1号", ((TextView) qualification.findViewById(R.id.tv_qualification_address)).getText().toString());
    }

    @Test
    public void loggedOutConsultingGoesToLogin() throws Exception {
        Activity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // When logged out, the consult click goes straight to login, with no dialog and no wait.
        pharmacists(tabs).getChildAt(0).findViewById(R.id.rl_call_doctor).performClick();
        Intent next = shadowOf(tabs).getNextStartedActivity();
        assertEquals(LoginOrRegisterActivity.class.getName(), next.getComponent().getClassName());
    }
}
