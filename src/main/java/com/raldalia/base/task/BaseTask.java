package com.raldalia.base.task;

import android.os.Handler;
import android.os.Looper;

import com.raldalia.http.CancelCheck;

/**
 * doInBackground runs on the thread that runs the task; onPostResult then runs on the main looper
 * with the result or the exception thrown. A task cancelled before it starts skips
 * doInBackground; onPostResult is called either way, with cancelled as it stands then.
 */
public abstract class BaseTask<T>
  implements Runnable, CancelCheck
{
  /**
   * volatile so that a cancel() from any thread is seen by run() on the worker and by the callback
   * on the main thread.
   */
  private volatile boolean cancelled;

  protected abstract T doInBackground()
    throws Exception;

  protected void onPostResult(T paramT, Throwable paramThrowable, boolean paramBoolean)
  {
  }

  @Override
  public final void run()
  {
    T localObject = null;
    Throwable localThrowable = null;
    if (!isCancelled())
      try
      {
        localObject = doInBackground();
      }
      catch (Exception localException)
      {
        // Only Exception is caught; an Error propagates out of run() and no onPostResult is
        // posted.
        localThrowable = localException;
      }
    final T result = localObject;
    final Throwable error = localThrowable;
    new Handler(Looper.getMainLooper()).post(new Runnable()
    {
      @Override
      public void run()
      {
        // The flag is read at delivery, so a cancel after doInBackground finished still reports
        // true.
        onPostResult(result, error, isCancelled());
      }
    });
  }

  public void cancel()
  {
    this.cancelled = true;
  }

  @Override
  public boolean isCancelled()
  {
    return this.cancelled;
  }
}
