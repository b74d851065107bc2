/*
 * Serializable expandable parent row with a title and an amount, whose children are VipChildBean
 * items; like VipLeve0Bean, it reports item type 1 and level 1.
 */
package com.lorvabex.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class VipParentBean extends AbstractExpandableItem<VipChildBean> implements MultiItemEntity, Serializable {
    public String title;
    public String money;

    public VipParentBean(String title, String money) {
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
