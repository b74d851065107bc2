/*
 * Single no-argument callback, onSucceedDeleteBottomHot, that passes no data.
 */
package com.lorvabex.interfaces;

public interface DeleteBottomHotListener {
    void onSucceedDeleteBottomHot();
}
