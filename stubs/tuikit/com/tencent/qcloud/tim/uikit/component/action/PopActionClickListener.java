/*
 * Stand-in for TUIKit (com.tencent.qcloud.tim.uikit): a small working replacement written from the
 * app's callers. TUIKit is not served (it shipped as a source module beside the native IMSDK).
 */
package com.tencent.qcloud.tim.uikit.component.action;

public interface PopActionClickListener {
    void onActionClick(int position, Object data);
}
