/*
 * Child row under VipLeve0Bean with seven public fields set in the constructor; its item type is 2
 * so the adapter can tell it apart from the type 1 parent rows.
 */
package com.lorvabex.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class VipLeve1Bean implements MultiItemEntity {
    public String shipId;
    public String shopName;
    public String money;
    public String type;
    public String groupId;
    public String currentOseCardId;
    public boolean isLast;


    /**
     * Takes six strings and then a flag in a fixed order, so swapped string arguments still
     * compile; isLast is given by the caller and not computed here.
     */
    public VipLeve1Bean(String shipId,String shopName, String money, String type,String groupId,String currentOseCardId,boolean isLast) {
        this.shipId = shipId;
        this.shopName = shopName;
        this.money = money;
        this.type = type;
        this.groupId = groupId;
        this.currentOseCardId = currentOseCardId;
        this.isLast = isLast;
    }
    @Override
    public int getItemType() {
        return 2;
    }
}
