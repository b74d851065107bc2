/*
 * Fetches a JSON update manifest from Config.getUpdateUrl() on a worker thread and compares its
 * version numbers with the installed versionCode to decide whether to offer an update.
 * checkForceUpdate stores the parsed link and release notes in instance fields, then posts what=1
 * (forced) or what=2 (optional) to handler. The handler is bound to the looper of the thread that
 * constructed this object, reads those same fields and calls showNoticeDialog, so the fields are
 * filled before the message is sent. Confirming the dialog starts DownLoadServiceFile with the
 * link as the apkUrl extra.
 */
package com.lorvabex.downloadService;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorvabex.eshop.R;
import com.lorvabex.util.Config;
import com.lorvabex.util.LogUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateManager {
    private Context activity;
    private String forceUpdate = "";//是否强制判断版本
    private String forceUpdateVersion = "";
    private String baseVersion = "";
    private String forceUpdateLink = "";//apk下载地址
    private String forceUpdateContent = "";//更新内容
    private Context context;

    public UpdateManager(Context activity) {
        this.activity = activity;
    }

    private Dialog dialog;

    /**
     * Builds a dialog from dialog_generals_up that the back key cannot close. Type 1 hides the
     * cancel button, which leaves the download button as the only way out. Any other type keeps
     * both buttons.
     */
    public void showNoticeDialog(final String apkUrl, final String content, int type) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_generals_up, null);
        dialog = new Dialog(activity, R.style.FullHeightDialog);
        dialog.setCancelable(false);
        dialog.cancel();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        dialog.getWindow().setContentView(view);
        TextView dialog_center_btn = (TextView) view.findViewById(R.id.dialog_center_btn);
        TextView dialog_cancel_btn = (TextView) view.findViewById(R.id.dialog_cancel_btn);
        TextView dialog_content = (TextView) view.findViewById(R.id.dialog_content);
        dialog_content.setText(content);
        if (type == 1) {
            dialog_cancel_btn.setVisibility(View.GONE);
        }
        // Dismisses the dialog first, then hands the URL to DownLoadServiceFile; the download
        // itself happens in that service, not here.
        dialog_center_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(activity, DownLoadServiceFile.class);
                intent.putExtra("apkUrl", apkUrl);
                activity.startService(intent);

            }
        });
        dialog_cancel_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 获取当前客户端版本信息
     */
    public int getVersionCode() {
        // Stays 0 if the package lookup throws, so any positive remote version then counts as
        // newer.
        int versionCode = 0;
        try {
            //获取软件版本号，对应AndroidManifest.xml下android:versionCode
            PackageManager packageManager = activity.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
            versionCode = packInfo.versionCode;
        } catch (Exception e) {
        }
        return versionCode;
    }

    /**
     * Runs on the constructing thread's looper, which lets the worker thread trigger UI work. What
     * 1 shows the forced dialog, what 2 the optional one, and other values are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                showNoticeDialog(forceUpdateLink, forceUpdateContent, 1);
            } else if (msg.what == 2) {
                showNoticeDialog(forceUpdateLink, forceUpdateContent, 2);
            }
        }
    };

    public void checkForceUpdate() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpClient httpClient = new DefaultHttpClient();
                try {
                    StringBuilder builder = new StringBuilder();
                    String url = Config.getUpdateUrl();
                    HttpGet httpGet = new HttpGet(url);
                    HttpResponse httpResponse = httpClient.execute(httpGet);
                    InputStream content = httpResponse.getEntity().getContent();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(content));
                    // Lines are concatenated without separators, which does not change the JSON
                    // because newlines there are only whitespace.
                    String s = reader.readLine();
                    while (s != null) {
                        builder.append(s);
                        s = reader.readLine();
                    }
                    reader.close();
                    JSONObject jsonObj = new JSONObject(builder.toString());
                    // optString yields an empty string when forceUpdate is absent. The getString
                    // and getJSONArray calls instead throw JSONException on a missing key, which
                    // the catch below logs, and no dialog appears.
                    forceUpdate = jsonObj.optString("forceUpdate");//是否强制判断版本
                    forceUpdateVersion = jsonObj.getString("forceUpdateVersion");
                    forceUpdateLink = jsonObj.getString("forceUpdateLink");//apk下载地址
                    baseVersion = jsonObj.getString("baseVersion");
                    JSONArray arr = jsonObj.getJSONArray("forceVersionContent");//更新内容
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject temp = (JSONObject) arr.get(i);
                        // Each entry's content is followed by a newline; entries A and B give
                        // "A\nB\n" before trimming.
                        forceUpdateContent += temp.getString("content") + "\n";
                    }
                    // Drops the trailing newline and prefixes the header, so "A\nB\n" becomes the
                    // header, a newline, then "A\nB". An empty array leaves only the header and
                    // its newline.
                    forceUpdateContent = "更新内容：" + "\n" + (forceUpdateContent.length() > 0 ? forceUpdateContent.substring(0, forceUpdateContent.length() - 1) : "");
                    // With installed 10, forceUpdateVersion 12 and baseVersion 11: 10 < 12 means
                    // an update exists and 10 < 11 makes it forced, so what=1. Installed 11 with
                    // forceUpdate "0" fails 11 < 11 and gets what=2. Installed 12 or higher sends
                    // nothing. Non-numeric versions throw NumberFormatException and end in the
                    // catch.
                    if (getVersionCode() < Integer.parseInt(forceUpdateVersion)) {//判断是否有新版本
                        if ("1".equals(forceUpdate) || getVersionCode() < Integer.parseInt(baseVersion)) {//判断是否强制
                            Message msg = new Message();
                            msg.what = 1;
                            handler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = 2;
                            handler.sendMessage(msg);
                        }
                    }

                } catch (Exception e) {
                    LogUtils.e("Exception/Exception==" + e.toString());
                } finally {
                    // Runs after both success and failure, so the client's connections are
                    // released either way.
                    httpClient.getConnectionManager().shutdown();
                }
            }
        }).start();
    }
}
