/*
 * Callback that reports a success for a list position given as an int.
 */
package com.lorvabex.interfaces;

public interface ChannelListener {
    void onSucceedSpot(int pos);
}
