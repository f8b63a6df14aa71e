package com.renvinix.yaogeili.launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import java.io.FileOutputStream;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Runs inside the Robolectric sandbox (loaded by its class loader). */
public final class AppDriver {

  /**
   * Must run on the sandbox main thread with the application already set up. It writes a PNG of
   * the window of the last screen reached.
   */
  public static void launchAndScreenshot(String pngPath) throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    System.err.println("AppDriver: application = " + app.getClass().getName());

    // Resolve the LAUNCHER activity from the package manager, like a home screen does.
    Intent launch =
        new Intent(Intent.ACTION_MAIN)
            .addCategory(Intent.CATEGORY_LAUNCHER)
            .setPackage(app.getPackageName());
    List<ResolveInfo> matches = app.getPackageManager().queryIntentActivities(launch, 0);
    if (matches.isEmpty()) {
      throw new IllegalStateException("no LAUNCHER activity in the manifest");
    }
    // With several launcher activities, only the first match from the package manager is started.
    ActivityInfo info = matches.get(0).activityInfo;
    // NEW_TASK matches how a home screen starts an app from outside any task.
    launch.setClassName(info.packageName, info.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    System.err.println("AppDriver: launching " + info.name);

    // asSubclass throws ClassCastException if the manifest entry is not an Activity.
    Class<? extends Activity> activityClass = Class.forName(info.name).asSubclass(Activity.class);
    Activity activity = Robolectric.buildActivity(activityClass, launch).setup().get();

    // PAUSED looper: posted callbacks only run when the driver idles the main looper; background
    // threads (image loader, AsyncTask) run for real, so give them a moment and idle again.
    for (int i = 0; i < 20; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(25);
    }
    shadowOf(Looper.getMainLooper()).idle();

    // A screen that finishes itself after starting the next one (the splash) hands over to it.
    Intent next;
    // The loop stops at a screen that stays open or that finished without starting another one.
    while (activity.isFinishing() && (next = shadowOf(activity).getNextStartedActivity()) != null) {
      System.err.println("AppDriver: following to " + next.getComponent().getClassName());
      activity =
          Robolectric.buildActivity(
                  Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
              .setup()
              .get();
      shadowOf(Looper.getMainLooper()).idle();
    }

    View decor = activity.getWindow().getDecorView();
    System.err.printf("AppDriver: window %dx%d%n", decor.getWidth(), decor.getHeight());
    // createBitmap throws on a zero width or height, which is what an unlaid window gives.
    Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
    decor.draw(new Canvas(bitmap));
    try (FileOutputStream out = new FileOutputStream(pngPath)) {
      if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
        throw new IllegalStateException("Bitmap.compress returned false");
      }
    }
    System.err.println("AppDriver: wrote " + pngPath);
    // Finishing and idling lets the activity's teardown callbacks run before the application is
    // torn down.
    activity.finish();
    shadowOf(Looper.getMainLooper()).idle();
  }

  private AppDriver() {}
}
