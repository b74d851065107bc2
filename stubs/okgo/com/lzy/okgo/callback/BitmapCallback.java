/*
 * Stand-in for OkGo 3 (com.lzy.okgo): a small working replacement written from the app's callers;
 * the real library is not served at the version the app uses. Requests go out through OkHttp 3 and
 * the callbacks run on the Android main thread.
 */
package com.lzy.okgo.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Decodes the reply body into a Bitmap; a body that is no image is an error. */
public abstract class BitmapCallback extends AbsCallback<Bitmap> {

    @Override
    public Bitmap convertResponse(okhttp3.Response response) throws Throwable {
        byte[] bytes = response.body() == null ? new byte[0] : response.body().bytes();
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null) {
            throw new IllegalStateException("the reply is no image");
        }
        return bitmap;
    }
}
