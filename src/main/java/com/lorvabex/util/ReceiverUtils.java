package com.lorvabex.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * 注册只收本应用广播的接收器（支付结果、优惠、微信授权码等）
 */
public class ReceiverUtils {

    /**
     * Not exported from API 33. Older versions have no such flag, so the receiver there takes only
     * senders that hold the app's signature permission (declared in the manifest), which the app
     * itself holds and other apps don't.
     */
    public static Intent registerAppReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }
        return context.registerReceiver(receiver, filter, context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
    }
}
