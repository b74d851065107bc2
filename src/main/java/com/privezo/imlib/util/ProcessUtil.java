/*
 * Decides whether the calling process is the app's main process. It looks for this pid in
 * ActivityManager's running-process list and checks that the entry's process name equals the
 * package name. When that list is null, it falls back to running services and accepts a service
 * with the same pid whose component belongs to the package. If both lists are null or nothing
 * matches, it returns false.
 */
package com.privezo.imlib.util;

import android.app.ActivityManager;
import android.content.Context;

import com.tencent.imsdk.log.QLog;

import java.util.List;

public class ProcessUtil {
    public static boolean isMainProcess(Context ctx) {
        ActivityManager am = ((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE));
        String mainProcessName = ctx.getPackageName();
        int myPid = android.os.Process.myPid();
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        if (processInfos == null) {
            QLog.i("OsUtil", "isMainProcess get getRunningAppProcesses null");
            // Integer.MAX_VALUE asks for every running service rather than a capped count.
            List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
            if (services == null) {
                QLog.i("OsUtil", "isMainProcess get getRunningServices null");
                return false;
            }
            for (ActivityManager.RunningServiceInfo info : services) {
                if (info.pid == myPid && mainProcessName.equals(info.service.getPackageName())) {
                    return true;
                }
            }
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
}
