/*
 * Shows two AlertDialogs and sends the results to the listeners passed in. One is the first-launch
 * agreement, which closes only through its agree or decline button. The other confirms before all
 * red packets are cleared.
 */
package com.lorvabex.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.lorvabex.interfaces.ProtocolDialogListListener;
import com.lorvabex.interfaces.RedListListener;

/**
 * 应用里的提示对话框
 */
public class DialogUtils {

    /**
     * 首次打开时的用户协议与隐私政策，同意后才能使用
     */
    public static void showProtocolDialog(Activity activity, final ProtocolDialogListListener listener) {
        // Not cancelable, so back presses and outside taps cannot close it; the user must pick one
        // of the two buttons.
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("用户协议和隐私政策")
                .setMessage("欢迎使用！在使用前请仔细阅读《用户协议》和《隐私政策》。"
                        + "我们会按照协议收集和使用您的位置、设备和账号信息，用于点餐、支付和订单服务。"
                        + "点击“同意”即表示您已阅读并同意上述协议。")
                .setCancelable(false)
                .create();
        // Buttons are added after create, which AlertDialog allows as long as the dialog has not
        // been shown.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // Dismissed before the listener runs, so onAgree receives a dialog that is already
                // closed.
                dialog.dismiss();
                listener.onAgree(dialog);
            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "不同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                dialog.dismiss();
                listener.onDisagree();
            }
        });
        dialog.show();
    }

    /**
     * 清空红包前的确认，确定后交给 listener 关闭对话框并清空
     */
    public static void showConfirmDialog(Activity activity, final RedListListener listener) {
        // Keeps the default cancelable setting, so back or an outside tap can close this one
        // without calling the listener.
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("确定清空所有红包吗？")
                .create();
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // The dialog stays open here; if the listener never dismisses it, it remains on
                // screen.
                listener.ononSucceeList(dialog);
            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
