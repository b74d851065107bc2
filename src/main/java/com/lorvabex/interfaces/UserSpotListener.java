/*
 * Callback that passes a list position together with a user id string.
 */
package com.lorvabex.interfaces;

public interface UserSpotListener {
    void onSucceedSpot(int pos ,String userId);
}
