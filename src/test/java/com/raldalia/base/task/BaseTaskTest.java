/*
 * Tests that BaseTask runs its work and hands the outcome to onPostResult on the main looper under
 * Robolectric. RecordingTask stores four values per post: whether it ran on the main looper, the
 * result, the error and the cancelled flag, which the tests read back by index. runOnWorker runs a
 * task on a plain thread, waits for it, then drains the main looper so the posted callback has run
 * before the asserts.
 */
package com.raldalia.base.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import com.raldalia.core.task.DefaultTaskService;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseTaskTest {

  /** Records what onPostResult received and on which thread. */
  private static class RecordingTask extends BaseTask<String> {
    final List<Object> posted = new ArrayList<>();
    final Exception failure;
    boolean ran;

    RecordingTask(Exception failure) {
      this.failure = failure;
    }

    @Override
    protected String doInBackground() throws Exception {
      ran = true;
      if (failure != null) {
        throw failure;
      }
      return "page 1";
    }

    @Override
    protected void onPostResult(String result, Throwable error, boolean cancelled) {
      posted.add(Looper.myLooper() == Looper.getMainLooper());
      posted.add(result);
      posted.add(error);
      posted.add(cancelled);
    }
  }

  private static void runOnWorker(Runnable task) throws InterruptedException {
    Thread worker = new Thread(task);
    worker.start();
    worker.join();
    // The result is posted to the main looper, so onPostResult runs only once this drains the
    // queue.
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void theResultOrTheErrorReachesTheMainThread() throws Exception {
    RecordingTask ok = new RecordingTask(null);
    runOnWorker(ok);
    // Index 0 is true only if onPostResult ran on the main looper; a success posts its result with
    // a null error and cancelled false.
    assertEquals(true, ok.posted.get(0));
    assertEquals("page 1", ok.posted.get(1));
    assertNull(ok.posted.get(2));
    assertEquals(false, ok.posted.get(3));

    IllegalStateException boom = new IllegalStateException("offline");
    RecordingTask failing = new RecordingTask(boom);
    runOnWorker(failing);
    assertNull(failing.posted.get(1));
    // The thrown exception arrives as the very same object, with no result.
    assertSame(boom, failing.posted.get(2));
  }

  @Test
  public void aTaskCancelledBeforeItRunsSkipsItsWork() throws Exception {
    RecordingTask task = new RecordingTask(null);
    // Cancelling through DefaultTaskService before the run marks the task cancelled; the later run
    // skips doInBackground but still posts, with cancelled true and no result.
    new DefaultTaskService().cancel(task, null);
    assertTrue(task.isCancelled());
    runOnWorker(task);
    assertFalse(task.ran);
    assertNull(task.posted.get(1));
    assertEquals(true, task.posted.get(3));
  }
}
