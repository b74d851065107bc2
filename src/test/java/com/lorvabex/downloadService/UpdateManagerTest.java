/*
 * Drives the update flow under Robolectric. UpdateManager or AppUpdater reads the update file and
 * shows a dialog. Its confirm button starts DownLoadServiceFile with the package URL as the apkUrl
 * extra. The service is then built from that same start intent, so the test can check the request
 * it enqueues with the system DownloadManager. Completion broadcasts afterwards show which
 * download ID makes the service stop itself. The offered helper must be called after the check
 * call, since it only waits for the dialog that call produces.
 */
package com.lorvabex.downloadService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lorvabex.eshop.R;
import com.lorvabex.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Check the update file (the stand-in publishes version 13 over the app's 12, not forced)
 * and download the package. The download itself is the system DownloadManager's: the test checks
 * the request handed to it and what the service does when the system reports it done.
 */
public class UpdateManagerTest extends AppTestCase {

    /**
     * Waits until a dialog both exists and is showing, because the update check answers
     * asynchronously; it returns the latest dialog Robolectric recorded, and the assertion fails
     * if none appeared while waitFor polled.
     */
    private Dialog offered() {
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void offersTheNewVersionAndDownloadsIt() throws Exception {
        // A bare Activity is enough as host, because the dialog and the service start are recorded
        // on it by Robolectric's shadows.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new UpdateManager(host).checkForceUpdate();
        Dialog dialog = offered();
        // The dialog text is the update notes from the update file, behind a fixed label and a
        // newline.
        assertEquals("更新内容：\n修复已知问题", ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_cancel_btn).getVisibility());

        click(dialog.findViewById(R.id.dialog_center_btn));
        assertFalse(dialog.isShowing());
        // getNextStartedService removes the recorded start as it returns it, so the intent is kept
        // here and reused below to build the service.
        Intent start = shadowOf(host).getNextStartedService();
        assertEquals(DownLoadServiceFile.class.getName(), start.getComponent().getClassName());
        // The expected URL is built from the eshop.server system property, so it follows whichever
        // server the tests run against.
        assertEquals(System.getProperty("eshop.server") + "download/app.apk", start.getStringExtra("apkUrl"));

        // startCommand(0, 1) delivers the start intent with flags 0 and start ID 1; the download
        // is enqueued during this call.
        ServiceController<DownLoadServiceFile> service = Robolectric.buildService(DownLoadServiceFile.class, start).create().startCommand(0, 1);
        DownloadManager downloads = (DownloadManager) host.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one request shows that one start enqueues one download.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        assertEquals(start.getStringExtra("apkUrl"), shadowOf(request).getUri().toString());
        assertEquals("正在下载新版本", shadowOf(request).getTitle().toString());
        // what the system's download fetches there: the package
        try (Response apk = new OkHttpClient().newCall(new Request.Builder().url(start.getStringExtra("apkUrl")).build()).execute()) {
            assertEquals(200, apk.code());
            assertEquals("application/vnd.android.package-archive", apk.header("Content-Type"));
            assertTrue(apk.body().bytes().length > 0);
        }

        // another app's download finishing is not ours; ours finishing ends the service
        host.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 99L));
        // Broadcasts reach their receivers on the main looper, so idling it first makes sure ID 99
        // has already been handled before the check that the service is still running.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
        // ID 0 is the ID this test expects the service's single download to have; completing it
        // must make the service stop itself.
        host.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        assertTrue(waitFor(() -> shadowOf(service.get()).isStoppedBySelf()));
    }

    @Test
    public void theMineTabsCheckOffersTheSameUpdateAndCancelKeepsTheApp() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A second entry point into the same update file, so the dialog must show the same notes.
        new AppUpdater(host).checkUpdate(1);
        Dialog dialog = offered();
        assertEquals("更新内容：\n修复已知问题", ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
        click(dialog.findViewById(R.id.dialog_cancel_btn));
        assertFalse(dialog.isShowing());
        // No service start was recorded, so cancel only dismissed the dialog.
        assertEquals(null, shadowOf(host).getNextStartedService());
    }

    @Test
    public void aStartWithoutAPackageStopsTheService() {
        // The intent has no apkUrl extra; with nothing to download, the service must stop itself
        // during its first start command.
        ServiceController<DownLoadServiceFile> service = Robolectric.buildService(DownLoadServiceFile.class, new Intent()).create().startCommand(0, 1);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
