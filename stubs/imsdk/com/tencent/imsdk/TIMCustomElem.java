/*
 * Stand-in for Tencent IMSDK (com.tencent.imsdk): a small working replacement written from the
 * app's callers. The real SDK is served but native-only (libImSDK.so), so it cannot load on the JVM.
 */
package com.tencent.imsdk;

/** A custom element: the app's own payload bytes. */
public class TIMCustomElem extends TIMElem {
    private byte[] data;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
