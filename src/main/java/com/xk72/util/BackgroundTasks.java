/*
 * Runs work on one shared cached thread pool. Every entry point first wraps the task in a recycled
 * PooledRunnable or PooledCallable, which renames the worker thread while the task runs, and then
 * hands it to the executor. shutdown stops the shared executor from accepting new tasks.
 */
package com.xk72.util;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class BackgroundTasks {

    /**
     * Created when the class loads and shared by every caller; a cached pool starts threads on
     * demand and reuses idle ones.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool(new BackgroundThreadFactory());

    private BackgroundTasks() {
    }

    public static void shutdown() {
        executor.shutdown();
    }

    public static void execute(Runnable runnable) {
        PooledRunnable pooled = PooledRunnable.obtain(runnable);
        executor.execute(pooled);
    }

    private static Future submitCallable(Callable callable) {
        PooledCallable pooled = PooledCallable.obtain(callable);
        return executor.submit(pooled);
    }

    private static Future submitWithResult(Runnable runnable, Object result) {
        PooledRunnable pooled = PooledRunnable.obtain(runnable);
        return executor.submit(pooled, result);
    }

    public static Future submit(Runnable runnable) {
        PooledRunnable pooled = PooledRunnable.obtain(runnable);
        return executor.submit(pooled);
    }

}
