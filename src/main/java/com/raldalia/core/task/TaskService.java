package com.raldalia.core.task;

import java.util.concurrent.Future;

/**
 * Runs tasks off the calling thread.
 */
public abstract interface TaskService
{
  /**
   * Nothing is kept to cancel this run; only a BaseTask's own flag can skip its work.
   */
  public abstract void execute(Runnable paramRunnable);

  /**
   * Runs the task unless the future is already cancelled; a null future is ignored.
   */
  public abstract void execute(Runnable paramRunnable, Future paramFuture);

  /**
   * Cancels the future when given, and the task when it is a BaseTask.
   */
  public abstract void cancel(Runnable paramRunnable, Future paramFuture);
}
