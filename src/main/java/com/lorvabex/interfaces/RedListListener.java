/*
 * Single callback that receives a Dialog instance through ononSucceeList.
 */
package com.lorvabex.interfaces;

import android.app.Dialog;

public interface RedListListener {
    void ononSucceeList(Dialog dialog);
}
