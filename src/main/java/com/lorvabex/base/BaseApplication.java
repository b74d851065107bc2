/*
 * Sets up process-wide services in onCreate. It stores itself as a static singleton and installs a
 * Logger adapter gated on BuildConfig.LOG_DEBUG. It then starts the IM SDK with a TXIMEvent and
 * registers lifecycle callbacks that keep activityCount. The greenDAO session for search_record.db
 * is built on the first getDaoSession call and reused after that.
 */
package com.lorvabex.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.lorvabex.eshop.BuildConfig;
import com.lorvabex.greendao.DaoMaster;
import com.lorvabex.greendao.DaoSession;
import com.lorvabex.live.util.TXIMEvent;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.privezo.imlib.util.TxIMSdkHelper;

/**
 * Application: keeps the app context, sets up the Logger adapter and the IM SDK once, opens the
 * search-history database on first use and counts the activities that are alive.
 */
public class BaseApplication extends Application {
    /**
     * Assigned in onCreate; getAppContext dereferences it, so it fails with a NullPointerException
     * if called before the application is created.
     */
    private static BaseApplication instance;
    private DaoSession daoSession;
    /**
     * Created minus destroyed activities; a configuration change destroys and recreates a screen,
     * so the value dips for a moment and then returns.
     */
    private int activityCount;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Logger.addLogAdapter(new AndroidLogAdapter() {
            @Override
            public boolean isLoggable(int priority, String tag) {
                // Every message is kept or dropped by the build flag alone; priority and tag are
                // ignored.
                return BuildConfig.LOG_DEBUG;
            }
        });
        TxIMSdkHelper.initSdk(this, new TXIMEvent(this));
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activityCount++;
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activityCount--;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static Context getContext() {
        return getAppContext();
    }

    /**
     * 当前还没有销毁的页面个数，0 表示应用没有打开的页面
     */
    public int getActivityCount() {
        return activityCount;
    }

    /**
     * 搜索历史数据库
     */
    public synchronized DaoSession getDaoSession() {
        // The method is synchronized on the application, so concurrent first calls still open the
        // database only once.
        if (daoSession == null) {
            // greenDAO's DevOpenHelper drops and recreates all tables when the schema version
            // changes, so stored history does not survive a schema upgrade.
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "search_record.db");
            daoSession = new DaoMaster(helper.getWritableDatabase()).newSession();
        }
        return daoSession;
    }
}
