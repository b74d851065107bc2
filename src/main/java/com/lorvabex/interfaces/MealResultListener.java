/*
 * Callback that delivers an int result code together with a ShopChildVO.
 */
package com.lorvabex.interfaces;

import com.lorvabex.bean.ShopChildVO;

public interface MealResultListener {
    void onLocationAddress(int resultCode, ShopChildVO shopChildVO);
}
