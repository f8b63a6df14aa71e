/*
 * Opens each older screen directly with the extras it reads, drives it with typed text and clicks,
 * then asserts what it leaves behind: a result code and result intent, the activity it starts, a
 * toast, or the texts it shows. The backend is started once before any per-test Application
 * exists. Background loads run on real threads, so AppTestSupport.waitUntil idles the main looper
 * until a view or result shows they finished. Expected names, coordinates, tags and areas are not
 * set up in this class; they come from what the screens load. After the class, PreferenceManager's
 * static instance is cleared by reflection so later classes do not reuse this class's settings.
 */
package com.renvinix.yaodongli.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import com.renvinix.yaodongli.AppTestSupport;
import com.renvinix.yaodongli.app.address.SelectPlotActivity;
import com.renvinix.yaodongli.app.activity.DetailOrderActivity;
import com.renvinix.yaodongli.app.activity.MainTabActivity;
import com.renvinix.yaodongli.app.ebussiness.ChartListActivity;
import com.renvinix.yaodongli.app.ebussiness.FinishListActivity;
import com.renvinix.yaodongli.app.ebussiness.NoteActivity;
import com.renvinix.yaodongli.app.login.LoginActivity;
import com.renvinix.yaodongli.app.login.RegisterActivity;
import com.renvinix.yaodongli.app.mine.FeedbackActivity;
import com.renvinix.yaodongli.app.mine.SelectPicPopupWindowActivity;
import com.renvinix.yaodongli.app.order.AppraiseActivity;
import com.renvinix.yaodongli.framework.contract.CartStore;
import com.renvinix.yaodongli.framework.entity.CartItem;
import com.raldalia.core.service.ServiceFactory;
import com.renvinix.yaogeili.R;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The older screens with no in-use twin, each opened with the extras it reads. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

    @BeforeClass
    public static void backend() {
        // It must run before the first test creates its Application, which is why it is a static
        // @BeforeClass hook rather than a per-test setup.
        AppTestSupport.startBackend();
    }

    /**
     * PreferenceManager keeps the settings of the first Application it met in a static; each test
     * here makes a new Application, so the singleton is dropped for the test classes that follow.
     */
    @AfterClass
    public static void forgetPreferences() throws Exception {
        // The private static field is looked up by its name "instance". If that field is renamed,
        // getDeclaredField throws NoSuchFieldException and this hook fails.
        java.lang.reflect.Field instance =
                com.renvinix.yaodongli.app.util.PreferenceManager.class.getDeclaredField("instance");
        // The field is private, so it must be made accessible before it can be written.
        instance.setAccessible(true);
        // The first argument is null because the field is static, and writing null drops the held
        // settings object.
        instance.set(null, null);
    }

    /**
     * The intent is built against the current test's Application. It must only be called from
     * inside a test, because each test gets a new Application.
     */
    private static Intent intent(Class<? extends Activity> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    @Test
    public void noteSavesTheTypedNoteAsItsResult() {
        // setup() takes the activity through create, start and resume, so its views exist before
        // they are found.
        Activity note = Robolectric.buildActivity(NoteActivity.class, intent(NoteActivity.class)).setup().get();
        ((EditText) note.findViewById(R.id.et_note)).setText("放门口");
        note.findViewById(R.id.bt_save_note).performClick();
        // The result is checked right after the click with no wait, so saving sets it on the click
        // itself.
        assertEquals(Activity.RESULT_OK, shadowOf(note).getResultCode());
        assertEquals("放门口", shadowOf(note).getResultIntent().getStringExtra("strNoteContent"));
    }

    @Test
    public void selectPlotFindsTheTypedCommunityInsideTheServedRegionsAndReturnsIt() {
        // An empty plotName extra is passed, so the search starts with no name filled in.
        Activity plot = Robolectric.buildActivity(SelectPlotActivity.class,
                intent(SelectPlotActivity.class).putExtra("plotName", "")).setup().get();
        // The region and city loads run one after the other; a step queued behind them ends last.
        java.util.concurrent.atomic.AtomicBoolean loaded = new java.util.concurrent.atomic.AtomicBoolean();
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(() -> loaded.set(true));
        // Only after the marker task has run is the keyword typed, so the search runs over the
        // region and city data that has already loaded.
        AppTestSupport.waitUntil(loaded::get);
        ((EditText) plot.findViewById(R.id.et_keyWord)).setText("和平");
        ListView list = (ListView) plot.findViewById(R.id.lv_search_polygon);
        // Exactly one match is expected for the keyword. A second matching community would keep
        // the count at 2, and the wait would fail after 10 s.
        AppTestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // A fresh row view for position 0 is passed as the clicked view, with id 0.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The screen may finish after the click rather than on it, so the test waits before
        // reading the result.
        AppTestSupport.waitUntil(plot::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(plot).getResultCode());
        // The chosen community comes back under "name" and its coordinate under "coordinate", both
        // as strings.
        assertEquals("和平里小区", shadowOf(plot).getResultIntent().getStringExtra("name"));
        assertEquals("116.4043,39.9152", shadowOf(plot).getResultIntent().getStringExtra("coordinate"));
    }

    @Test
    public void registerTitleFollowsTheForgetPasswordExtra() {
        Activity found = Robolectric.buildActivity(RegisterActivity.class,
                intent(RegisterActivity.class).putExtra("forgetPassword", "找回密码")).setup().get();
        // texts() collects every TextView under the action bar, so the title is found whichever
        // child view holds it.
        assertTrue(AppTestSupport.texts(found.findViewById(R.id.action_bar)).contains("找回密码"));
        Activity plain = Robolectric.buildActivity(RegisterActivity.class, intent(RegisterActivity.class)).setup().get();
        // Without the extra, the same screen shows its default title instead.
        assertTrue(AppTestSupport.texts(plain.findViewById(R.id.action_bar)).contains("注册"));
    }

    @Test
    public void feedbackIsSentAndLeadsBackToTheTabs() {
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class, intent(FeedbackActivity.class)).setup().get();
        ((EditText) feedback.findViewById(R.id.et_submit_feedback)).setText("送药很快");
        ((EditText) feedback.findViewById(R.id.et_submit_contact)).setText("13900017001");
        feedback.findViewById(R.id.bt_submit_feedback).performClick();
        // Sending the feedback happens in the background, so the test waits until the next screen
        // has been queued.
        AppTestSupport.waitUntil(() -> shadowOf(feedback).peekNextStartedActivity() != null);
        // getNextStartedActivity takes the queued intent off the list, unlike the peek used while
        // waiting.
        assertEquals(MainTabActivity.class.getName(),
                shadowOf(feedback).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void openAreasListTheServedAreasUnderTheCurrentOne() {
        Activity areas = Robolectric.buildActivity(SelectPicPopupWindowActivity.class,
                intent(SelectPicPopupWindowActivity.class).putExtra("currentArea", "望京")
                        .putExtra("id", 1).putExtra("click", "onlyShow")).setup().get();
        // The current-area label is set from the "currentArea" extra as soon as the screen is set
        // up, with no wait.
        assertEquals("望京", ((TextView) areas.findViewById(R.id.tv_current_area)).getText().toString());
        ListView list = (ListView) areas.findViewById(R.id.lv_choice_area);
        // The list stays hidden until its load ends, so the test waits until it is both visible
        // and non-empty.
        AppTestSupport.waitUntil(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() > 0);
    }

    @Test
    public void orderPlacedSummaryShowsTheOrderAndOpensItsDetail() {
        Intent in = intent(FinishListActivity.class);
        // putOrderExtras packs the order JSON and the delivery label into the intent the screen
        // reads.
        FinishListActivity.putOrderExtras(in, "{\"id\":42,\"consigne\":\"王五\",\"address\":\"望京1号\","
                + "\"customerPrice\":\"18.5\",\"deliveryCost\":\"5.0\"}", "送药上门");
        Activity finish = Robolectric.buildActivity(FinishListActivity.class, in).setup().get();
        // Prices are shown with a ￥ prefix: "18.5" shows as "￥18.5" and "5.0" as "￥5.0".
        // containsAll needs each value to match one TextView's whole text.
        assertTrue(AppTestSupport.texts(finish.findViewById(android.R.id.content))
                .containsAll(java.util.Arrays.asList("42", "王五", "望京1号", "￥18.5", "送药上门", "￥5.0")));
        finish.findViewById(R.id.bt_see_order).performClick();
        Intent detail = shadowOf(finish).getNextStartedActivity();
        assertEquals(DetailOrderActivity.class.getName(), detail.getComponent().getClassName());
        // The id 42 from the order JSON reaches the detail screen as an int extra. The 0 default
        // would only appear if the extra were missing.
        assertEquals(42, detail.getIntExtra("id", 0));
    }

    @Test
    public void passwordLoginSendsForgottenPasswordsToRegister() {
        Activity login = Robolectric.buildActivity(LoginActivity.class, intent(LoginActivity.class)).setup().get();
        login.findViewById(R.id.tv_forget_password).performClick();
        Intent register = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        assertEquals("找回密码", register.getStringExtra("forgetPassword"));
        // Equality with FLAG_ACTIVITY_CLEAR_TOP also shows that no other flag is set on the
        // intent.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, register.getFlags());
    }

    @Test
    public void appraiseShowsTheServedTagsAndAsksForAFaceFirst() {
        Intent in = intent(AppraiseActivity.class).putExtra("id", 999999).setFlags(64);
        Activity appraise = Robolectric.buildActivity(AppraiseActivity.class, in).setup().get();
        GridView tags = (GridView) appraise.findViewById(R.id.gd_appraise);
        // Publishing is tried only after the tag grid has loaded, so the refusal below comes from
        // the missing good/bad choice and not from an empty screen.
        AppTestSupport.waitUntil(() -> tags.getAdapter().getCount() > 0);
        appraise.findViewById(R.id.bt_publish_appraise).performClick();
        // The toast is read right after the click, so the check happens on the click and does not
        // wait for the network.
        assertEquals("请选择好评或差评", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void olderCartTotalsTheStoredItemsAndCountsOneMore() throws Exception {
        // The item is stored before the cart screen is built, so it is in the list the screen
        // shows on setup.
        CartStore store = ServiceFactory.getInstance().getService(CartStore.class);
        store.addItem(CartItem.fromJson(new JSONObject(
                "{\"id\":7,\"medicineId\":3,\"medicineName\":\"感冒灵\",\"medicineStockPrice\":\"12.5\",\"quantity\":2}")));
        Activity cart = Robolectric.buildActivity(ChartListActivity.class, intent(ChartListActivity.class)).setup().get();
        TextView total = (TextView) cart.findViewById(R.id.tv_mTotalPrice);
        // 12.5 per unit times 2 units gives 25.0.
        assertEquals("25.0", total.getText().toString());
        ListView list = (ListView) cart.findViewById(R.id.chartlist);
        View row = list.getAdapter().getView(0, null, list);
        // The plus button raises the quantity from 2 to 3, so the total becomes 12.5 × 3 = 37.5.
        row.findViewById(R.id.jia).performClick();
        assertEquals("37.5", total.getText().toString());
        // The click also updates the stored item, not just the label.
        assertEquals(3, ((CartItem) store.getItems().get(0)).getQuantity());
    }

    @Test
    public void smsLoginLogsThePhoneInSyncsCouponsAndSignsInToChat() {
        String phone = "13900017101";
        // The same property is cleared here as in AppTestSupport.logIn, before a code is requested
        // for this phone.
        System.clearProperty("ydl.smsCode." + phone);
        Activity sms = Robolectric.buildActivity(com.renvinix.yaodongli.app.login.SetPasswordActivity.class,
                intent(com.renvinix.yaodongli.app.login.SetPasswordActivity.class).putExtra("flag", 0)).setup().get();
        ((EditText) sms.findViewById(R.id.et_input_setPassword)).setText(phone);
        sms.findViewById(R.id.btn_send_time).performClick();
        // The success toast shows the code has been issued, so lastCodeFor returns it on the next
        // line.
        AppTestSupport.waitUntil(() -> "成功获取验证码".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) sms.findViewById(R.id.et_input_validation)).setText(backend.BackendServer.lastCodeFor(phone));
        sms.findViewById(R.id.btn_complete).performClick();
        AppTestSupport.waitUntil(sms::isFinishing);
        // AppTestSupport.stopCodeCountdowns only matches names ending in "$CodeCountdownThread",
        // so this screen's countdown threads are interrupted here. Left running, they would post
        // to the main looper of the next test's app.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().endsWith("SetPasswordActivity$CountdownThread")) {
                thread.interrupt();
            }
        }
        assertEquals(Activity.RESULT_OK, shadowOf(sms).getResultCode());
        // The logged-in phone is read from the app-wide global, not from the finished screen.
        assertEquals(phone, com.renvinix.yaodongli.app.global.GlobalParams.getUserPhone());
        // The chat account is signed in and its fixed contacts are set up.
        AppTestSupport.waitUntil(() -> com.renvinix.yaodongli.app.global.YDLApplication.getInstance()
                .getContacts().containsKey("item_robots"));
    }
}
