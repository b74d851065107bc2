/*
 * Serializable container of three filter lists, one of TradingAreaInfo and two of
 * Sort_type_AreaInfo. Each list is stored and returned by reference.
 */
package com.lorvabex.bean;

import java.io.Serializable;
import java.util.List;

public class SearchShopBean implements Serializable{
    private List<TradingAreaInfo> tradingArea;//商圈
    /**
     * inteSort and shopType share the element type Sort_type_AreaInfo, so only the field an entry
     * sits in tells a sort option from a shop type.
     */
    private List<Sort_type_AreaInfo> inteSort;//排序
    private List<Sort_type_AreaInfo> shopType;//商家类型
    public List<TradingAreaInfo> getTradingArea() {
        return tradingArea;
    }

    public void setTradingArea(List<TradingAreaInfo> tradingArea) {
        this.tradingArea = tradingArea;
    }

    public List<Sort_type_AreaInfo> getInteSort() {
        return inteSort;
    }

    public void setInteSort(List<Sort_type_AreaInfo> inteSort) {
        this.inteSort = inteSort;
    }

    public List<Sort_type_AreaInfo> getShopType() {
        return shopType;
    }

    public void setShopType(List<Sort_type_AreaInfo> shopType) {
        this.shopType = shopType;
    }
}
