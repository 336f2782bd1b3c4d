/*
 * Wraps a Runnable in a holder taken from a static queue of up to 100 idle instances, creating one
 * when the queue is empty. run names the worker thread after the task's class and then restores
 * it. It also drops the delegate and offers the holder back; the holder is discarded when the
 * queue is full.
 */
package com.xk72.util;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

final class PooledRunnable implements Runnable {

    private static final BlockingQueue pool = new LinkedBlockingQueue(100);
    private volatile Runnable delegate;

    private PooledRunnable() {
    }

    public synchronized static PooledRunnable obtain(Runnable delegate) {
        PooledRunnable invoker = (PooledRunnable)pool.poll();
        if (invoker == null) {
            invoker = new PooledRunnable();
        }
        invoker.setDelegate(delegate);
        return invoker;
    }

    private void setDelegate(Runnable delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void run() {
        final Thread currentThread = Thread.currentThread();
        final String previousName = currentThread.getName();
        currentThread.setName("Background Task Thread - " + delegate.getClass().getName());
        try {
            delegate.run();
        }
        finally {
            currentThread.setName(previousName);
            delegate = null;
            pool.offer(this);
        }
    }

}
