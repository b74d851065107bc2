/*
 * Static layer over V2TIMManager. initSdk configures and initializes the SDK only in the main
 * process and relays connection and account events to an optional ConnectListener. login2, logout2
 * and setUserProfile pass straight through to the manager. TxIMLifeUtil signs in and out through
 * login2 and logout2.
 */
package com.privezo.imlib.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;

/**
 * sdk相关的初始化工具类
 */
public class TxIMSdkHelper {

    /**
     * 腾讯 IM SDKAppID（占位值，需替换为实际值）
     */
    private static final int TENCENT_IM_APP_ID = 0;

    /**
     * sdk 初始化
     */
    public static void initSdk(final Context context, final ConnectListener listener) {
        // In any other process nothing is initialized and the listener is never called, so only
        // the main process starts an SDK instance.
        if (ProcessUtil.isMainProcess(context)) {
            V2TIMSDKConfig config = new V2TIMSDKConfig();
            config.setLogLevel(3);
            // Each SDK event below is forwarded to the listener method of the same meaning when a
            // listener was given.
            V2TIMManager.getInstance().initSDK(context, TENCENT_IM_APP_ID, config, new V2TIMSDKListener() {
                @Override
                public void onConnectSuccess() {
                    if (listener != null) {
                        listener.onConnectionSuccess();
                    }
                }

                @Override
                public void onConnectFailed(int code, String error) {
                    if (listener != null) {
                        listener.onConnectFail(code, error);
                    }
                }

                @Override
                public void onConnecting() {
                    if (listener != null) {
                        listener.onConnecting();
                    }
                }

                @Override
                public void onKickedOffline() {
                    if (listener != null) {
                        listener.onKickedOffline();
                    }
                }

                @Override
                public void onUserSigExpired() {
                    // No new login is attempted here; reacting to the expiry is left to the
                    // listener.
                    if (listener != null) {
                        listener.onUserSigExpired();
                    }
                }

                @Override
                public void onSelfInfoUpdated(V2TIMUserFullInfo info) {
                    if (listener != null) {
                        listener.onSelfInfoUpdated(info);
                    }
                }
            });
        }
    }

    /**
     * 登录
     */
    public static void login2(String userId, String userSig, V2TIMCallback callback) {
        V2TIMManager.getInstance().login(userId, userSig, callback);
    }

    /**
     * 退出登录
     */
    public static void logout2( V2TIMCallback callback) {
        V2TIMManager.getInstance().logout(callback);
    }
    /**
     * 设置用户资料
     */
    public static void setUserProfile(String face, String nick) {
        V2TIMUserFullInfo info = new V2TIMUserFullInfo();
        // A null or empty nick is sent as an empty string, while face is passed unchanged,
        // including null.
        info.setNickname(TextUtils.isEmpty(nick) ? "" : nick);
        info.setFaceUrl(face);
        V2TIMManager.getInstance().setSelfInfo(info, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                // Results are only logged, with an empty tag; callers get no success or failure
                // signal.
                Log.d("", "设置用户资料出错i:" + code + "" + desc);
            }

            @Override
            public void onSuccess() {
                Log.d("", "设置用户资料成功");
            }
        });
    }

    /**
     * Implemented by callers of initSdk, with each method mapping one V2TIMSDKListener event.
     */
    public interface ConnectListener {
        /**
         * 连接失败
         */
        void onConnectFail(int i , String msg);

        /**
         *发起连接
         */
        void onConnecting();

        /**
         * 连接成功
         */
        void onConnectionSuccess();

        /**
         * 被踢下线
         */
        void onKickedOffline();

        /**
         * 用户签名过期
         */
        void onUserSigExpired();

        /**
         * 用户资料更新
         */
        void onSelfInfoUpdated(V2TIMUserFullInfo info);
    }
}
