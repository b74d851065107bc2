/*
 * Stand-in for the JPush Android SDK (cn.jpush.android.service.JPushMessageReceiver): a small
 * replacement written from the app's callers. The Android SDK is not served and the push server
 * can't be had, so results and notifications arrive as broadcasts of this stand-in's own, sent to
 * the app's package (JPushInterface sends the alias result; a test or tool sends the others).
 * The app's subclass must be declared in the manifest with these actions in its intent filter:
 *
 *   cn.jpush.android.intent.ALIAS_RESULT          -> onAliasOperatorResult
 *       extras: "sequence" (int), "alias" (String), "errorCode" (int, 0 = done)
 *   cn.jpush.android.intent.TAG_RESULT            -> onTagOperatorResult
 *       extras: "sequence" (int), "tags" (String[]), "errorCode" (int)
 *   cn.jpush.android.intent.NOTIFICATION_ARRIVED  -> onNotifyMessageArrived
 *   cn.jpush.android.intent.NOTIFICATION_OPENED   -> onNotifyMessageOpened
 *   cn.jpush.android.intent.NOTIFICATION_DISMISSED -> onNotifyMessageDismiss
 *       extras of the three: "title", "content", "extras" (a JSON string)
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Arrays;
import java.util.LinkedHashSet;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_ALIAS_RESULT = "cn.jpush.android.intent.ALIAS_RESULT";
    public static final String ACTION_TAG_RESULT = "cn.jpush.android.intent.TAG_RESULT";
    public static final String ACTION_NOTIFICATION_ARRIVED = "cn.jpush.android.intent.NOTIFICATION_ARRIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_NOTIFICATION_DISMISSED = "cn.jpush.android.intent.NOTIFICATION_DISMISSED";

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_ALIAS_RESULT.equals(action) || ACTION_TAG_RESULT.equals(action)) {
            String[] tags = intent.getStringArrayExtra("tags");
            JPushMessage message = new JPushMessage(intent.getIntExtra("sequence", 0),
                    intent.getStringExtra("alias"),
                    tags == null ? null : new LinkedHashSet<>(Arrays.asList(tags)),
                    intent.getIntExtra("errorCode", 0));
            if (ACTION_ALIAS_RESULT.equals(action)) {
                onAliasOperatorResult(context, message);
            } else {
                onTagOperatorResult(context, message);
            }
            return;
        }
        NotificationMessage message = new NotificationMessage();
        message.notificationTitle = intent.getStringExtra("title");
        message.notificationContent = intent.getStringExtra("content");
        message.notificationExtras = intent.getStringExtra("extras");
        if (ACTION_NOTIFICATION_ARRIVED.equals(action)) {
            onNotifyMessageArrived(context, message);
        } else if (ACTION_NOTIFICATION_OPENED.equals(action)) {
            onNotifyMessageOpened(context, message);
        } else if (ACTION_NOTIFICATION_DISMISSED.equals(action)) {
            onNotifyMessageDismiss(context, message);
        }
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }
}
