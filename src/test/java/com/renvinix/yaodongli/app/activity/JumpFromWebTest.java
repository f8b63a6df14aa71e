/*
 * Asks the package manager which activity handles a browsable VIEW link, as a browser would, and
 * expects JumpFromWebActivity. Nothing is started, so the test covers the manifest's intent filter
 * and not the screen itself.
 */
package com.renvinix.yaodongli.app.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import com.renvinix.yaodongli.AppTestSupport;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JumpFromWebTest {

    @BeforeClass
    public static void backend() {
        AppTestSupport.startBackend();
    }

    @Test
    public void aLinkOpenedFromABrowserResolvesToTheWebEntry() {
        // Both the BROWSABLE category and the https URI must match a filter. resolveActivity
        // returns null when nothing matches, which would fail on target below.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/app?from=web"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(JumpFromWebActivity.class.getName(), target.activityInfo.name);
    }
}
