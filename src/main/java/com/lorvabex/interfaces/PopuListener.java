/*
 * Callback that delivers a Sort_type_AreaInfo plus a SupportPopupWindow the implementer can act
 * on.
 */
package com.lorvabex.interfaces;

import com.lorvabex.Views.SupportPopupWindow;
import com.lorvabex.bean.Sort_type_AreaInfo;

public interface PopuListener {
    void onSucceed(Sort_type_AreaInfo sort_type_areaInfo, SupportPopupWindow sortPopupWindow);
}
