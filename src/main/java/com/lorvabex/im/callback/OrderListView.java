/*
 * View side of a paged order list: takes pages of orders with a has-next flag, or an error
 * message, and supplies a Context.
 */
package com.lorvabex.im.callback;

import android.content.Context;

import com.lorvabex.im.domain.OrderDomain;

import java.util.List;

public interface OrderListView {
    void showOrders(List<OrderDomain> orders,Boolean hasNext);
    void showError(String errorMsg);
    Context getHostContext();
}
