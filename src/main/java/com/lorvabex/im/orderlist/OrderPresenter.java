/*
 * Holds the OrderMarker view given at construction and has no other behavior.
 */
package com.lorvabex.im.orderlist;

import com.lorvabex.im.callback.OrderMarker;

public class OrderPresenter {

    private OrderMarker view;

    public OrderPresenter(OrderMarker view) {
        this.view = view;
    }
}
