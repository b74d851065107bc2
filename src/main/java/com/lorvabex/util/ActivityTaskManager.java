/*
 * Keeps a static, insertion-ordered map from names to open screens, guarded by the class lock.
 * Removing by name, by instance or in bulk drops the entry and finishes the screen unless it is
 * already finishing. A second put under the same name replaces the entry without finishing the
 * earlier screen.
 */
package com.lorvabex.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 页面管理：页面按名字登记，其他页面可以按名字关闭它们
 */
public class ActivityTaskManager {
    private static final Map<String, Activity> activities = new LinkedHashMap<>();

    public static synchronized void putActivity(String name, Activity activity) {
        activities.put(name, activity);
    }

    /**
     * 关闭并移除按此名字登记的页面
     */
    public static synchronized void removeActivity(String name) {
        Activity activity = activities.remove(name);
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * 关闭并移除这个页面
     */
    public static synchronized void finisActivity(Activity activity) {
        // Removes only the first entry whose value is this screen; if it was registered under
        // several names, the others remain.
        activities.values().remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    public static synchronized void closeAllActivity() {
        // Passing null matches no key, so every registered screen is closed.
        closeAllActivityExceptOne(null);
    }

    /**
     * 关闭除了 name 以外的所有登记的页面
     */
    public static synchronized void closeAllActivityExceptOne(String name) {
        // Copying the keys first lets removeActivity change the map during the loop; the nested
        // synchronized call reuses the lock already held.
        List<String> names = new ArrayList<>(activities.keySet());
        for (String key : names) {
            if (!key.equals(name)) {
                removeActivity(key);
            }
        }
    }
}
