/*
 * Stand-in for OkGo 3 (com.lzy.okgo): a small working replacement written from the app's callers;
 * the real library is not served at the version the app uses. Requests go out through OkHttp 3 and
 * the callbacks run on the Android main thread.
 */
package com.lzy.okgo.exception;

/** A reply whose HTTP code is not 2xx. */
public class HttpException extends RuntimeException {
    private final int code;

    public HttpException(int code, String message) {
        super("HTTP " + code + " " + message);
        this.code = code;
    }

    public int code() {
        return code;
    }
}
