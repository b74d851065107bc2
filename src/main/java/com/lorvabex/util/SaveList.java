/*
 * Holds one shared list reference across the ordering screens. setOrderList stores it,
 * getShopChildVO returns it as stored, and clear drops it.
 */
package com.lorvabex.util;

import com.lorvabex.bean.ShopChildVO;

import java.util.List;

/**
 * 在点餐页面之间传递已选的菜品
 */
public class SaveList {
    private static List<ShopChildVO> orderList;

    public static void setOrderList(List<ShopChildVO> list) {
        orderList = list;
    }

    public static List<ShopChildVO> getShopChildVO() {
        return orderList;
    }

    public static void clear() {
        orderList = null;
    }
}
