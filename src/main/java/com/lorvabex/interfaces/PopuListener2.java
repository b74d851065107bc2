/*
 * Callback that delivers a TradingAreaInfo, a TAreaInfo and a SupportPopupWindow through onSucce2.
 */
package com.lorvabex.interfaces;

import com.lorvabex.Views.SupportPopupWindow;
import com.lorvabex.bean.TAreaInfo;
import com.lorvabex.bean.TradingAreaInfo;

public interface PopuListener2 {
    void onSucce2(TradingAreaInfo tradingAreaInfo, TAreaInfo area, SupportPopupWindow tradingPopupWindow);
}
