/*
 * Stand-in for Tencent IMSDK (com.tencent.imsdk.v2): a small working replacement written from the
 * app's callers. The real SDK is served but native-only (libImSDK.so), so it cannot load on the JVM.
 */
package com.tencent.imsdk.v2;

import java.util.List;

/** Group member events; every method does nothing unless overridden. */
public abstract class V2TIMGroupListener {
    public void onMemberEnter(String groupID, List<V2TIMGroupMemberInfo> memberList) {
    }

    public void onMemberLeave(String groupID, V2TIMGroupMemberInfo member) {
    }
}
