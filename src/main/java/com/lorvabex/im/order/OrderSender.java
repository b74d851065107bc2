/*
 * Declares one operation that sends an OrderDomain and leaves how it is sent to each
 * implementation.
 */
package com.lorvabex.im.order;

import com.lorvabex.im.domain.OrderDomain;

public interface OrderSender {

    void send(OrderDomain orderDomain);

}
