/*
 * Stand-in for Luban (top.zibin.luban): a small working replacement written from the app's callers;
 * the real library is not served at the version the app uses.
 */
package top.zibin.luban;

import java.io.File;

/** Hears one compression, on the main thread. */
public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
