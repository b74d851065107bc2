/*
 * Hands out one lazily created ThreadPollProxy that runs fixed-rate tasks on a two-thread
 * scheduled pool.
 */
package com.lorvabex.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 定时任务线程池，关闭后下次使用时重新创建
 */
public class ScheduledThreadManager {
    private static ThreadPollProxy threadPollProxy;

    /**
     * Synchronized so concurrent first calls still create only one proxy.
     */
    public static synchronized ThreadPollProxy getThreadPollProxy() {
        if (threadPollProxy == null) {
            threadPollProxy = new ThreadPollProxy();
        }
        return threadPollProxy;
    }

    public static class ThreadPollProxy {
        private ScheduledExecutorService executor;

        public synchronized ScheduledFuture<?> scheduleAtFixedRate(Runnable command, long initialDelay, long period, TimeUnit unit) {
            // A pool that was shut down is replaced, so scheduling after shutDown works again with
            // a fresh pool.
            if (executor == null || executor.isShutdown()) {
                executor = Executors.newScheduledThreadPool(2);
            }
            return executor.scheduleAtFixedRate(command, initialDelay, period, unit);
        }

        /**
         * 停止所有定时任务
         */
        public synchronized void shutDown() {
            if (executor != null) {
                // shutdownNow cancels the scheduled tasks and interrupts running ones. Clearing
                // the field lets the next schedule call build a new pool.
                executor.shutdownNow();
                executor = null;
            }
        }
    }
}
