/*
 * Stand-in for the JPush Android SDK (cn.jpush.android.api.JPushInterface): written from the app's
 * callers. The SDK is not served and the push server can't be had, so the alias is kept on the
 * device (preferences "jpush", key "alias") and the result goes to the app's JPushMessageReceiver
 * as an ALIAS_RESULT broadcast (see JPushMessageReceiver).
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

import java.nio.charset.StandardCharsets;

import cn.jpush.android.service.JPushMessageReceiver;

public class JPushInterface {
    /**
     * An alias is 1..40 bytes of letters, digits, _ - @ # or Chinese; another one answers 6003
     * (invalid) or 6004 (too long) and is not kept.
     */
    public static void setAlias(Context context, int sequence, String alias) {
        int errorCode;
        if (alias == null || !alias.matches("[\\w\\-@#\\u4e00-\\u9fa5]+")) {
            errorCode = 6003;
        } else if (alias.getBytes(StandardCharsets.UTF_8).length > 40) {
            errorCode = 6004;
        } else {
            errorCode = 0;
            context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit().putString("alias", alias).apply();
        }
        Intent result = new Intent(JPushMessageReceiver.ACTION_ALIAS_RESULT)
                .setPackage(context.getPackageName())
                .putExtra("sequence", sequence)
                .putExtra("alias", alias)
                .putExtra("errorCode", errorCode);
        context.sendBroadcast(result);
    }
}
