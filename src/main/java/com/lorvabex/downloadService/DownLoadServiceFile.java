/*
 * A started Service that queues one APK download with the system DownloadManager and listens for
 * its completion broadcast. When its own download finishes, it launches the package installer, or
 * logs a failure, and stops itself; onDestroy then unregisters the receiver. downloadId is the
 * shared state: -1 means nothing is queued yet, and otherwise further start requests are ignored
 * until this download completes.
 */
package com.lorvabex.downloadService;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;

import com.lorvabex.util.LogUtils;

/**
 * 下载新版本安装包（Intent 中的 apkUrl），下载完成后打开系统的安装界面
 */
public class DownLoadServiceFile extends Service {
    private DownloadManager downloadManager;
    /**
     * Set once by enqueue; it also blocks a second download while this instance lives.
     */
    private long downloadId = -1;

    /**
     * Receives every download-complete broadcast on the device, so it acts only on the id this
     * service queued.
     */
    private final BroadcastReceiver completeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (id != downloadId) {
                return;
            }
            // DownloadManager returns null here when the download did not finish successfully,
            // which leads to the log branch.
            Uri apk = downloadManager.getUriForDownloadedFile(id);
            if (apk != null) {
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(apk, "application/vnd.android.package-archive");
                // NEW_TASK is needed to start an activity from a Service context; the read grant
                // lets the installer open the content URI.
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(install);
            } else {
                LogUtils.e("安装包下载失败");
            }
            // The service stops on success or failure, and onDestroy then unregisters this
            // receiver.
            stopSelf();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // On API 33 and later an export flag must be given; the completion broadcast comes from
        // the system's download process, so the receiver is exported.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(completeReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(completeReceiver, filter);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String apkUrl = intent == null ? null : intent.getStringExtra("apkUrl");
        // Missing or empty apkUrl with nothing queued stops the service; a request made while a
        // download is pending is ignored and the service keeps waiting.
        if (apkUrl == null || apkUrl.isEmpty() || downloadId != -1) {
            if (downloadId == -1) {
                stopSelf();
            }
            return START_NOT_STICKY;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
        request.setTitle("正在下载新版本");
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file goes to the app's external Downloads folder under the fixed name update.apk.
        request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, "update.apk");
        downloadId = downloadManager.enqueue(request);
        // NOT_STICKY means a killed service isn't restarted; DownloadManager would still finish
        // the file, but no receiver would open the installer.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(completeReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
