/*
 * Callback that delivers a CityVo result with a SupportPopupWindow.
 */
package com.lorvabex.interfaces;

import com.lorvabex.Views.SupportPopupWindow;
import com.lorvabex.bean.CityVo;

public interface PopuListener3 {
    void onSucceed(CityVo result, SupportPopupWindow cityPopupWindow);
}
