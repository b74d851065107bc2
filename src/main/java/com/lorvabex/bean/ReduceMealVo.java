/*
 * Serializable holder of a return order number and a list of ShopChildVO items.
 */
package com.lorvabex.bean;

import java.io.Serializable;
import java.util.List;

public class ReduceMealVo implements Serializable {

    private String returnOrderNo;
    /**
     * The setter stores the list reference as given and the getter returns that same reference, so
     * changes made through either are seen by every holder of the list.
     */
    private List<ShopChildVO> orderReturnDetailItemVOList;

    public String getReturnOrderNo() {
        return returnOrderNo;
    }

    public void setReturnOrderNo(String returnOrderNo) {
        this.returnOrderNo = returnOrderNo;
    }

    public List<ShopChildVO> getOrderReturnDetailItemVOList() {
        return orderReturnDetailItemVOList;
    }

    public void setOrderReturnDetailItemVOList(List<ShopChildVO> orderReturnDetailItemVOList) {
        this.orderReturnDetailItemVOList = orderReturnDetailItemVOList;
    }
}
