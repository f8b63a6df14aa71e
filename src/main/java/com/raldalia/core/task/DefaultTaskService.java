/*
 * Runs tasks on one shared cached pool that creates threads as needed. Cancelling reaches both the
 * Future and, for a BaseTask, its own flag.
 */
package com.raldalia.core.task;

import com.raldalia.base.task.BaseTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * A cached thread pool: idle threads end after a minute.
 */
public class DefaultTaskService
  implements TaskService
{
  private final ExecutorService executor = Executors.newCachedThreadPool();

  @Override
  public void execute(Runnable paramRunnable)
  {
    this.executor.execute(paramRunnable);
  }

  @Override
  public void execute(Runnable paramRunnable, Future paramFuture)
  {
    // The check happens only at submission; cancelling the future later does not remove the queued
    // runnable.
    if ((paramFuture != null) && (paramFuture.isCancelled()))
      return;
    this.executor.execute(paramRunnable);
  }

  @Override
  public void cancel(Runnable paramRunnable, Future paramFuture)
  {
    // cancel(true) may interrupt the thread running the task.
    if (paramFuture != null)
      paramFuture.cancel(true);
    // Other runnables can be stopped only through their future.
    if (paramRunnable instanceof BaseTask)
      ((BaseTask)paramRunnable).cancel();
  }
}
