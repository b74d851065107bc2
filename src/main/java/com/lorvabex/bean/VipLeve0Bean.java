/*
 * Top-level expandable row with a title and an amount, whose children are VipLeve1Bean rows; it
 * reports item type 1 and level 1 to the adapter library.
 */
package com.lorvabex.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class VipLeve0Bean extends AbstractExpandableItem<VipLeve1Bean> implements MultiItemEntity {
    public String title;
    public String money;

    public VipLeve0Bean(String title, String money) {
        this.title = title;
        this.money = money;
    }

    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public int getLevel() {
        return 1;
    }
}
