/*
 * Callback that delivers a MyLocation bean to whoever implements it.
 */
package com.lorvabex.interfaces;

import com.lorvabex.bean.MyLocation;

public interface LocationListener {
    void onLocationAddress(MyLocation bean);
}
