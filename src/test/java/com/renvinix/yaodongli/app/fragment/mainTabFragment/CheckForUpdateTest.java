/*
 * Drives the update check on the main screen's fifth tab, using a prepared package manager and the
 * backend's version info. The first test installs the app as version 0.9, signed the same way as
 * the downloaded archive, and accepts the update dialog. It expects the download written to
 * /sdcard/update/medicinepower.apk, a view intent for that file with the archive MIME type, and
 * the tab host finishing. The second test first expects the latest-version toast, then at 0.7 the
 * forced-update screen. There the archive is signed differently, so the download completes but the
 * file is removed and no install intent starts.
 */
package com.renvinix.yaodongli.app.fragment.mainTabFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.ViewGroup;
import com.renvinix.yaodongli.AppTestSupport;
import com.renvinix.yaodongli.app.activity.EnforceUpdateActivity;
import com.renvinix.yaodongli.app.activity.MainTabActivity;
import com.renvinix.yaogeili.R;
import java.io.File;
import java.nio.file.Files;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CheckForUpdateTest {

    @BeforeClass
    public static void backend() {
        AppTestSupport.startBackend();
    }

    @Test
    public void anOlderVersionIsOfferedTheUpdateWhoseDownloadIsWrittenAndInstalled() throws Exception {
        // The device: this app installed as version 0.9 and signed, its storage at /sdcard, and
        // the downloaded archive signed alike.
        Application app = RuntimeEnvironment.getApplication();
        // A single signature array is given to both the installed app and the archive, so their
        // signatures match.
        Signature[] signed = {new Signature("0a0b0c")};
        // The internal package info is edited in place, so the app reads this version and
        // signature.
        PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        installed.versionName = "0.9";
        installed.signatures = signed;
        File apk = new File("/sdcard/update/medicinepower.apk");
        apk.getParentFile().mkdirs();
        // Deleted first, so the file checked later can only come from this download.
        apk.delete();
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = signed;
        // The archive info is registered under the download's absolute path.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);

        AppTestSupport.logIn("13900010003");
        Activity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ((ViewGroup) tabs.findViewById(R.id.ll_all_tab)).getChildAt(4).performClick();
        // The tab at index 4 holds the updater row, which exists only once that tab has been
        // built.
        AppTestSupport.waitUntil(() -> tabs.findViewById(R.id.rl_updater) != null);
        tabs.findViewById(R.id.rl_updater).performClick();
        // The dialog is used only once its OK button can be found in it.
        AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok) != null);
        Dialog choice = ShadowDialog.getLatestDialog();
        assertTrue(AppTestSupport.texts(choice.getWindow().getDecorView()).contains("系统更新"));
        choice.findViewById(R.id.dialog_ok).performClick();

        Intent install = started(tabs, Intent.ACTION_VIEW);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("file://" + apk, install.getDataString());
        String written = new String(Files.readAllBytes(apk.toPath()), "UTF-8");
        // More than 1024 characters, so more than the first line of the body was written.
        assertTrue(written.length() > 1024);
        assertTrue(written.startsWith("placeholder update file, version 1.0"));
        // The tab host finishes after it starts the install intent.
        assertTrue(tabs.isFinishing());
    }

    @Test
    public void theLatestVersionIsToldSoAndOneBelowTheMinimumMustUpdateWithAnArchiveSignedLikeTheApp()
            throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // The installed signature differs from the archive's below, so the downloaded file fails
        // the match.
        installed.signatures = new Signature[] {new Signature("0a0b0c")};
        File apk = new File("/sdcard/update/medicinepower.apk");
        apk.getParentFile().mkdirs();
        apk.delete();
        PackageInfo archive = new PackageInfo();
        archive.signatures = new Signature[] {new Signature("0d0e0f")};
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);

        AppTestSupport.logIn("13900010006");
        Activity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ((ViewGroup) tabs.findViewById(R.id.ll_all_tab)).getChildAt(4).performClick();
        AppTestSupport.waitUntil(() -> tabs.findViewById(R.id.rl_updater) != null);
        tabs.findViewById(R.id.rl_updater).performClick();
        // The check is asynchronous, so the toast text is awaited rather than read at once.
        AppTestSupport.waitUntil(() -> "当前版本为最新版本，无需升级".equals(ShadowToast.getTextOfLatestToast()));

        // At 0.7 the same click must start the forced-update screen instead of showing the toast.
        installed.versionName = "0.7";
        tabs.findViewById(R.id.rl_updater).performClick();
        Intent enforce = started(tabs, EnforceUpdateActivity.class.getName());
        Activity forced = Robolectric.buildActivity(EnforceUpdateActivity.class, enforce).setup().get();
        assertTrue(AppTestSupport.texts(forced.getWindow().getDecorView()).contains("修复了一些问题，提升了稳定性。"));
        // After dialog_cancel is clicked, the wait below sees a progress dialog at "  100%" and no
        // file left, so the download ran and its archive was removed.
        forced.findViewById(R.id.dialog_cancel).performClick();
        AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && AppTestSupport.texts(
                ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("  100%") && !apk.exists());
        // Not installed (the home tab's own check may have queued another forced-update screen).
        for (Intent next = shadowOf(forced).getNextStartedActivity(); next != null;
                next = shadowOf(forced).getNextStartedActivity()) {
            // No queued start is a view intent, so nothing was handed over for install.
            assertNotEquals(Intent.ACTION_VIEW, next.getAction());
        }
    }

    /** Waits for the activity to start an intent with this action or for this screen. */
    private static Intent started(Activity from, String actionOrScreen) {
        // A one-element array lets the lambda store the match, because captured locals must be
        // effectively final.
        Intent[] found = new Intent[1];
        AppTestSupport.waitUntil(() -> {
            // Each poll drains the queue, discards starts that do not match, and stops once a
            // match is stored.
            for (Intent next = shadowOf(from).getNextStartedActivity(); next != null && found[0] == null;
                    next = shadowOf(from).getNextStartedActivity()) {
                // A start matches on either its action or its target class name, so one helper
                // serves both the install intent and the forced-update screen.
                if (actionOrScreen.equals(next.getAction()) || next.getComponent() != null
                        && actionOrScreen.equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}
