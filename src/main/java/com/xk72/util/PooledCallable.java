/*
 * Wraps a Callable in a reusable holder taken from a bounded static queue, creating a new holder
 * only when the queue is empty. call names the running thread after the task's class. Afterwards
 * it restores the old name, clears the delegate and offers the holder back to the queue.
 */
package com.xk72.util;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;

final class PooledCallable implements Callable {

    /**
     * Keeps at most 100 idle holders; offer drops any further holder once the queue is full.
     */
    private static final BlockingQueue pool = new LinkedBlockingQueue(100);
    private volatile Callable delegate;

    private PooledCallable() {
    }

    public static PooledCallable obtain(Callable callable) {
        PooledCallable invoker = (PooledCallable)pool.poll();
        if (invoker == null) {
            invoker = new PooledCallable();
        }
        invoker.setDelegate(callable);
        return invoker;
    }

    private void setDelegate(Callable delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object call() throws Exception {
        final Thread currentThread = Thread.currentThread();
        final String previousName = currentThread.getName();
        currentThread.setName("Background Task Thread - " + delegate.getClass().getName());
        try {
            return delegate.call();
        }
        finally {
            currentThread.setName(previousName);
            delegate = null;
            pool.offer(this);
        }
    }

}
