/*
 * Eagerly created singleton that passes tasks to the TaskService from ServiceFactory. The service
 * is looked up when the class initializes, so it must be registered before this class is first
 * used.
 */
package com.renvinix.yaodongli.app.util;

import com.raldalia.core.service.ServiceFactory;
import com.raldalia.core.task.TaskService;

import java.util.concurrent.Future;

public final class TaskExecutor {

    private TaskService executor;

    private static final TaskExecutor INSTANCE = new TaskExecutor();

    private TaskExecutor() {
        executor = (TaskService) ServiceFactory.getInstance().getService(TaskService.class);
    }

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    /**
     * Hands the task to execute at once and returns null, not a Future.
     */
    public Future submit(Runnable task) {
        executor.execute(task);
        return null;
    }

    public void execute(Runnable task, Future taskFuture) {
        // Passes the Future along with the task, so the same pair can later be given to cancel.
        executor.execute(task, taskFuture);
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    /**
     * Cancels taskFuture when given, and the task itself when it is a BaseTask.
     */
    public void cancel(Runnable task, Future taskFuture) {
        executor.cancel(task, taskFuture);
    }
}
