/*
 * Checks that the essay list loads a further page on scroll and that an essay opens in the app's
 * web view. The test waits for the first page, scrolls the last row into view, drags to ask for
 * more, then clicks the last essay. It compares the loaded URL with one built from
 * ApiEndpoints.baseUrl and the essay id.
 */
package com.renvinix.yaodongli.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ListView;
import com.renvinix.yaodongli.AppTestSupport;
import com.renvinix.yaodongli.app.global.ApiEndpoints;
import com.renvinix.yaodongli.framework.entity.DiscoverItem;
import com.renvinix.yaogeili.R;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EssaysPagingTest {

    @BeforeClass
    public static void backend() {
        AppTestSupport.startBackend();
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageAndAnEssayOpensInTheWebView() throws Exception {
        KnowledgeActivity essays = Robolectric.buildActivity(KnowledgeActivity.class).setup().get();
        ListView list = essays.findViewById(R.id.ptrlv_knowledge);
        // 10 + 1 is the ten items of the first page plus one extra row, which is why the last
        // essay later sits at getCount() - 2.
        AppTestSupport.waitUntil(() -> list.getCount() == 10 + 1);
        list.setSelection(list.getCount() - 1);
        // The selection takes effect at layout, so the drag waits until the list reports its final
        // row visible.
        AppTestSupport.waitUntil(() -> list.getLastVisiblePosition() == list.getCount() - 1);
        drag(list);
        AppTestSupport.waitUntil(() -> list.getCount() > 10 + 1);

        // The final row is not an essay; count - 2 is the last essay of the now longer list.
        int last = list.getCount() - 2;
        DiscoverItem essay = (DiscoverItem) list.getItemAtPosition(last);
        list.performItemClick(null, last, last);
        Activity page = AppTestSupport.follow(essays);
        assertTrue(page instanceof YDLWebViewActivity);
        WebView web = page.findViewById(R.id.wv_result_detail);
        assertEquals(ApiEndpoints.baseUrl + "/docs/essays/" + essay.getId() + ".html", shadowOf(web).getLastLoadedUrl());
    }

    /** A slow finger drag up the list and a lift, so the list settles back to idle. */
    private static void drag(ListView list) {
        // Ten moves of 10 px, 200 ms apart, raise the finger from three quarters down the list.
        // The lift at 3000 ms lands at y - 100, the position the last move reached.
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        float y = list.getHeight() * 3 / 4f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 200, MotionEvent.ACTION_MOVE, x, y - i * 10, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, x, y - 100, 0));
    }
}
