/*
 * Stand-in for Tencent IMSDK (com.tencent.imsdk.v2): a small working replacement written from the
 * app's callers. The real SDK is served but native-only (libImSDK.so), so it cannot load on the JVM.
 */
package com.tencent.imsdk.v2;

/** Result of sending a message: the sent message, or an error code. */
public interface V2TIMSendCallback<T> {
    void onSuccess(T t);

    void onError(int code, String desc);

    void onProgress(int progress);
}
