/*
 * Stand-in for OkGo 3 (com.lzy.okgo): a small working replacement written from the app's callers;
 * the real library is not served at the version the app uses. Requests go out through OkHttp 3 and
 * the callbacks run on the Android main thread.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

/** A Callback whose onError only logs the failure and whose onFinish does nothing, unless overridden. */
public abstract class AbsCallback<T> implements Callback<T> {

    @Override
    public void onError(Response<T> response) {
        if (response.getException() != null) {
            response.getException().printStackTrace();
        }
    }

    @Override
    public void onFinish() {
    }
}
