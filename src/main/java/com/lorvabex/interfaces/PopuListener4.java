/*
 * Callback that delivers a BankInfo with a SupportPopupWindow through onSucceedReflect.
 */
package com.lorvabex.interfaces;

import com.lorvabex.Views.SupportPopupWindow;
import com.lorvabex.bean.BankInfo;

public interface PopuListener4 {
    void onSucceedReflect(BankInfo bankInfo, SupportPopupWindow bankPopupWindow);
}
