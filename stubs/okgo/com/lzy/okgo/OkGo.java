/*
 * Stand-in for OkGo 3 (com.lzy.okgo): a small working replacement written from the app's callers;
 * the real library is not served at the version the app uses. Requests go out through OkHttp 3 and
 * the callbacks run on the Android main thread.
 */
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/** Entry point: builds GET and POST requests that share one OkHttp client. */
public class OkGo {
    private static OkHttpClient client;

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public static synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }
}
