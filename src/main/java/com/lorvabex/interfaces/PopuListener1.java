/*
 * Same shape as PopuListener, but the method is named onSuccess.
 */
package com.lorvabex.interfaces;

import com.lorvabex.Views.SupportPopupWindow;
import com.lorvabex.bean.Sort_type_AreaInfo;

public interface PopuListener1 {
    void onSuccess(Sort_type_AreaInfo sort_type_areaInfo, SupportPopupWindow sortPopupWindow);
}
