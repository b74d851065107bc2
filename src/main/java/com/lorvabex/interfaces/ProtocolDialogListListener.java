/*
 * Two-way choice callback; only onAgree receives the Dialog, and onDisagree takes no arguments.
 */
package com.lorvabex.interfaces;

import android.app.Dialog;

/**
 * 协议
 *
 */

public interface ProtocolDialogListListener {
    void onAgree(Dialog dialog);

    void onDisagree();
}
