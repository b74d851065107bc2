/*
 * Names each thread with a shared counter starting at 1, so name "img" gives "img-1", then
 * "img-2". AtomicInteger keeps the numbers unique when several threads create workers at once.
 */
package com.lorvabex.Views;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程工厂：按名字编号创建指定优先级的线程
 */
public class PriorityThreadFactory implements ThreadFactory {
    private final String name;
    private final int priority;
    private final AtomicInteger number = new AtomicInteger(1);

    public PriorityThreadFactory(String name, int priority) {
        this.name = name;
        this.priority = priority;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, name + "-" + number.getAndIncrement());
        // Thread.setPriority throws IllegalArgumentException for values outside
        // Thread.MIN_PRIORITY to Thread.MAX_PRIORITY.
        thread.setPriority(priority);
        return thread;
    }
}
