/*
 * Lazily creates one shared thread pool for background tasks; callers submit and cancel Runnables
 * through its proxy.
 */
package com.lorvabex.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 后台任务线程池
 */
public class ThreadManager {
    private static ThreadPollProxy threadPollProxy;

    public static synchronized ThreadPollProxy getThreadPollProxy() {
        if (threadPollProxy == null) {
            int cpu = Runtime.getRuntime().availableProcessors();
            // Core and maximum are both 2 x CPUs + 1, for example 9 threads on 4 cores. With the
            // unbounded queue, extra tasks wait in the queue instead of being rejected.
            threadPollProxy = new ThreadPollProxy(cpu * 2 + 1, cpu * 2 + 1, 5000);
        }
        return threadPollProxy;
    }

    public static class ThreadPollProxy {
        private final ThreadPoolExecutor executor;

        ThreadPollProxy(int corePoolSize, int maximumPoolSize, long keepAliveTime) {
            executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime,
                    TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
            // Lets even core threads exit after 5000 ms idle.
            executor.allowCoreThreadTimeOut(true);
        }

        public void execute(Runnable runnable) {
            executor.execute(runnable);
        }

        /**
         * 移除还没有开始执行的任务
         */
        public void remove(Runnable runnable) {
            // Only a task still waiting in the queue, passed as the same Runnable instance, is
            // removed; a running task continues.
            executor.remove(runnable);
        }
    }
}
