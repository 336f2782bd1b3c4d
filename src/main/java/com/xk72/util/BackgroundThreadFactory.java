package com.xk72.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes the daemon threads that run background tasks, so they never keep the program alive.
 */
public class BackgroundThreadFactory implements ThreadFactory {

    private final AtomicInteger count = new AtomicInteger();

    public Thread newThread(Runnable r) {
        Thread t = new Thread(r, "Background-" + count.incrementAndGet());
        t.setDaemon(true);
        return t;
    }
}
