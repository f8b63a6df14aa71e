/*
 * Drives the profile editor through Robolectric against the backend that each class starts once.
 * Each test logs a phone in, opens the Me tab and follows into the profile screen and its
 * sub-screens. After each sub-screen finishes, returnTo hands its result back by hand. The last
 * step logs the same phone in again and reads GlobalParams.userInfo, so a pass shows the server
 * stored the values, not just that the screens displayed them.
 */
package com.renvinix.yaodongli.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.renvinix.yaodongli.AppTestSupport;
import com.renvinix.yaodongli.app.customView.ui.weel.WheelView;
import com.renvinix.yaodongli.app.global.GlobalParams;
import com.renvinix.yaogeili.R;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {

    @BeforeClass
    public static void backend() {
        AppTestSupport.startBackend();
    }

    /** Logs the phone in and opens the Me tab of the main screen. */
    private static Activity meTab(String phone) {
        AppTestSupport.logIn(phone);
        Activity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ((ViewGroup) tabs.findViewById(R.id.ll_all_tab)).getChildAt(4).performClick();
        AppTestSupport.waitUntil(() -> tabs.findViewById(R.id.rl_login_state) != null);
        return tabs;
    }

    /** Opens the profile screen from the Me tab. */
    private static Activity edit(Activity tabs) throws Exception {
        tabs.findViewById(R.id.rl_login_state).performClick();
        // The click must come before follow, which picks up the screen that tabs just started.
        return AppTestSupport.follow(tabs);
    }

    /** Hands the finished screen's result to the screen that started it. */
    private static void returnTo(Activity caller, Activity finished) {
        // The request passed back is the finished screen's own starting intent, so the caller sees
        // the request it sent together with the code and data the finished screen set.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        // The condition is already true, so this call only gives the caller's result handling
        // whatever pass waitUntil makes before returning; the assertions after each returnTo
        // depend on it.
        AppTestSupport.waitUntil(() -> true);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void savedNicknameAndGenderShowOnTheMeTabAndComeBackFromTheServer() throws Exception {
        Activity tabs = meTab("13900010001");
        Activity edit = edit(tabs);
        edit.findViewById(R.id.rl_name).performClick();
        Activity nick = AppTestSupport.follow(edit);
        ((EditText) nick.findViewById(R.id.et_input_nickname)).setText("林小药");
        nick.findViewById(R.id.btn_save).performClick();
        returnTo(edit, nick);
        edit.findViewById(R.id.rl_gender).performClick();
        Activity genders = AppTestSupport.follow(edit);
        // The profile shows 男 right away, while the value checked from the server at the end is
        // the code M.
        genders.findViewById(R.id.tv_man).performClick();
        returnTo(edit, genders);
        assertEquals("男", text(edit, R.id.tv_gender));

        // Backing out hands the profile's result to the Me tab, which is where the new nickname
        // must then show.
        edit.findViewById(R.id.action_bar_back).performClick();
        returnTo(tabs, edit);
        assertEquals("林小药", text(tabs, R.id.tv_nickname_mine));

        // Logging in again reloads the user from the server. The wait is on gender because the
        // reload arrives later; once it holds, the nickname is read from the same object.
        AppTestSupport.logIn("13900010001");
        AppTestSupport.waitUntil(() -> "M".equals(GlobalParams.userInfo.getGender()));
        assertEquals("林小药", GlobalParams.userInfo.getNickname());
    }

    @Test
    public void heightAndWeightWheelsShowAndSaveTheirOwnValues() throws Exception {
        Activity tabs = meTab("13900010002");
        Activity edit = edit(tabs);
        // A gender is saved and the profile closed first; the screen checked below is a new
        // profile activity opened by edit(tabs).
        edit.findViewById(R.id.rl_gender).performClick();
        Activity genders = AppTestSupport.follow(edit);
        genders.findViewById(R.id.tv_woman).performClick();
        returnTo(edit, genders);
        edit.findViewById(R.id.action_bar_back).performClick();
        returnTo(tabs, edit);

        edit = edit(tabs);
        edit.findViewById(R.id.rl_body_height).performClick();
        Activity height = AppTestSupport.follow(edit);
        // The height wheel opens on 165, and committing without turning it saves that value, shown
        // with a cm suffix.
        assertEquals("165", shown(height));
        height.findViewById(R.id.tv_edit_dialog_commit).performClick();
        returnTo(edit, height);
        assertEquals("165cm", text(edit, R.id.tv_body_height));

        edit.findViewById(R.id.rl_body_weight).performClick();
        Activity weight = AppTestSupport.follow(edit);
        // The weight dialog must open on its own starting value, 100, not the height just saved,
        // and it saves it with 斤 appended.
        assertEquals("100", shown(weight));
        weight.findViewById(R.id.tv_edit_dialog_commit).performClick();
        returnTo(edit, weight);
        assertEquals("100斤", text(edit, R.id.tv_body_weight));

        // No returnTo here: the last check reads the values the server returns on the next login
        // rather than the Me tab.
        edit.findViewById(R.id.action_bar_back).performClick();
        AppTestSupport.logIn("13900010002");
        AppTestSupport.waitUntil(() -> "165".equals(GlobalParams.userInfo.getHeight()));
        assertEquals("100", GlobalParams.userInfo.getWeight());
    }

    /** The value at the centre of the dialog's wheel. */
    private static String shown(Activity dialog) {
        // The height and weight dialogs both hold their wheel under the same weight_wheel id.
        WheelView wheel = (WheelView) dialog.findViewById(R.id.weight_wheel);
        ViewGroup parent = (ViewGroup) wheel.getParent();
        // Asking the adapter for the view at getCurrentItem, with no view to reuse, gives the
        // centred item's text without depending on which rows the wheel has laid out.
        TextView item = (TextView) wheel.getViewAdapter().getView(wheel.getCurrentItem(), null, parent)
                .findViewById(R.id.time_picker_time);
        return item.getText().toString();
    }
}
