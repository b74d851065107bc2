/*
 * Opens the login screen from any context, copying the given bundle into the intent's extras when
 * one is passed.
 */
package com.lorvabex.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorvabex.base.BaseApplication;
import com.lorvabex.eshop.WxLoginActivity;

/**
 * 去登录：打开登录页面，bundle 中的参数一并带过去
 */
public class LoginUtils {

    public static void login(Context context, Bundle bundle) {
        // A null context falls back to the application context. That context is not an Activity,
        // so it gets NEW_TASK below.
        if (context == null) {
            context = BaseApplication.getAppContext();
        }
        Intent intent = new Intent(context, WxLoginActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Starting an Activity from a non-Activity context requires NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
