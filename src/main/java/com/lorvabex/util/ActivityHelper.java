/*
 * Keeps two lists of open screens in one shared instance, one for the login flow and one for
 * password recovery. Callers add and remove screens. finishAll or finishForgetAll then closes a
 * whole flow at once and empties its list.
 */
package com.lorvabex.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录流程和找回密码流程的页面，流程结束时一起关闭
 */
public class ActivityHelper {
    private static final ActivityHelper instance = new ActivityHelper();
    private final List<Activity> activities = new ArrayList<>();
    private final List<Activity> forgetActivities = new ArrayList<>();

    public static ActivityHelper getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishAll() {
        finish(activities);
    }

    public void addForgetActivity(Activity activity) {
        forgetActivities.add(activity);
    }

    public void removeForgetActivity(Activity activity) {
        forgetActivities.remove(activity);
    }

    public void finishForgetAll() {
        finish(forgetActivities);
    }

    private static void finish(List<Activity> list) {
        // Loops over a copy, so removals made while screens are finishing cannot disturb the
        // iteration. Screens already finishing are skipped.
        for (Activity activity : new ArrayList<>(list)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // The list is emptied even of skipped screens, so the helper holds no references after a
        // flow closes.
        list.clear();
    }
}
