/*
 * Stand-in for Tencent IMSDK (com.tencent.imsdk): a small working replacement written from the
 * app's callers. The real SDK is served but native-only (libImSDK.so), so it cannot load on the JVM.
 */
package com.tencent.imsdk;

public enum TIMConversationType {
    C2C,
    Group
}
