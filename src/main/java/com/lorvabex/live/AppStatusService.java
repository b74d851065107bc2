/*
 * A started service that logs when it is created. On each start command, it scans the device's
 * running processes and logs once for every process whose name equals the app's package name. It
 * returns START_STICKY, so the system restarts it after killing it, and onBind returns null, so it
 * cannot be bound.
 */
package com.lorvabex.live;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.orhanobut.logger.Logger;

import java.util.List;

public class AppStatusService extends Service {
	@Override
	public void onTaskRemoved(Intent rootIntent) {
		super.onTaskRemoved(rootIntent);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.d("App服务启动成功了");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String packageName = getPackageName();
		ActivityManager activityManager = (ActivityManager) getSystemService
				(ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		for (int i = 0; i < appProcesses.size(); i++) {
			if (packageName.equals(appProcesses.get(i).processName)) {
				Logger.d("App正在运行");
			}
		}
		return START_STICKY;
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
