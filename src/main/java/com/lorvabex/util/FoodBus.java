/*
 * Holds one app-wide EventBus instance of its own, separate from EventBus.getDefault(), so
 * subscribers and posters must both use getBus().
 */
package com.lorvabex.util;

import org.greenrobot.eventbus.EventBus;

/**
 * 应用内的事件总线（登录、关注等事件）
 */
public class FoodBus {
    private static final FoodBus instance = new FoodBus();
    private final EventBus bus = new EventBus();

    public static FoodBus getInstance() {
        return instance;
    }

    public EventBus getBus() {
        return bus;
    }
}
