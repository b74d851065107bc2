/*
 * Callback that passes a list position together with an order id string.
 */
package com.lorvabex.interfaces;

public interface DeleteOrderListener {
    void onSucceedSpot(int pos,String orderId);
}
