/*
 * Fetches a JSON update file over HTTP with OkHttp and decides, off the main thread, whether to
 * offer an update. The result goes back to the main thread through a Handler, either as a toast
 * from tip or as UpdateManager's notice dialog. The flow is checkUpdate, then onResponse, then
 * handle, and then either tip or showNoticeDialog. Any network error, malformed JSON or
 * non-numeric version ends in the same failure toast, which is shown only for manual checks.
 */
package com.lorvabex.downloadService;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lorvabex.util.Config;
import com.lorvabex.util.LogUtils;
import com.lorvabex.util.ToastUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查新版本：读取 Config.getUpdateUrl() 的更新文件（forceUpdate、forceUpdateVersion、baseVersion、
 * forceUpdateLink、forceVersionContent），有新版本时弹出 UpdateManager 的更新对话框，
 * 强制更新时不能取消。
 */
public class AppUpdater {
    private final Context context;
    /**
     * OkHttp runs its callbacks on a background thread, so every UI step is posted through this
     * main-looper handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    // made here, on the caller's (main) thread: UpdateManager holds a Handler of that thread
    private final UpdateManager updateManager;

    public AppUpdater(Context context) {
        this.context = context;
        this.updateManager = new UpdateManager(context);
    }

    /**
     * @param manual 1 为用户点了“检查更新”，已是最新版本或检查失败时提示；0 为自动检查，不提示
     */
    public void checkUpdate(final int manual) {
        Request request = new Request.Builder().url(Config.getUpdateUrl()).build();
        // A new client for each check; enqueue returns at once, and the result arrives in one of
        // the two callbacks below.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e("检查更新失败：" + e.getMessage());
                tip(manual, "检查更新失败，请稍后再试");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A missing body becomes "", and new JSONObject("") throws JSONException, which
                // leads to the failure toast.
                String body = response.body() == null ? "" : response.body().string();
                try {
                    handle(new JSONObject(body), manual);
                } catch (JSONException | NumberFormatException e) {
                    LogUtils.e("更新文件格式不正确：" + e.getMessage());
                    tip(manual, "检查更新失败，请稍后再试");
                }
            }
        });
    }

    private void handle(JSONObject json, int manual) throws JSONException {
        // getString throws JSONException when the key is missing, so forceUpdateLink,
        // forceUpdateVersion and baseVersion are required, while forceUpdate and
        // forceVersionContent are optional.
        final String link = json.getString("forceUpdateLink");
        int latest = Integer.parseInt(json.getString("forceUpdateVersion"));
        int base = Integer.parseInt(json.getString("baseVersion"));
        // Only the exact string "1" forces an update; a missing key gives "" and counts as not
        // forced.
        boolean force = "1".equals(json.optString("forceUpdate"));
        StringBuilder content = new StringBuilder("更新内容：");
        JSONArray items = json.optJSONArray("forceVersionContent");
        // With no forceVersionContent array, the text is just the header; an element that isn't an
        // object makes getJSONObject throw.
        for (int i = 0; items != null && i < items.length(); i++) {
            content.append("\n").append(items.getJSONObject(i).optString("content"));
        }
        int current = updateManager.getVersionCode();
        // Example: installed 12, latest 12, so no dialog and, for a manual check, the up-to-date
        // toast.
        if (current >= latest) {
            tip(manual, "当前已是最新版本");
            return;
        }
        // Type 1 is the forced dialog. Example: installed 10, base 11, latest 12 gives 1 even when
        // forceUpdate is "0"; installed 11, base 11, with forceUpdate not "1", gives 2.
        final int type = force || current < base ? 1 : 2;
        final String text = content.toString();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A non-Activity context still gets the dialog; for an Activity, nothing is shown
                // once it is finishing.
                if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
                    updateManager.showNoticeDialog(link, text, type);
                }
            }
        });
    }

    private void tip(int manual, final String message) {
        // Automatic checks (manual 0) and non-Activity contexts never toast, because the toast
        // needs an Activity.
        if (manual != 1 || !(context instanceof Activity)) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!((Activity) context).isFinishing()) {
                    ToastUtils.showToast((Activity) context, message);
                }
            }
        });
    }
}
