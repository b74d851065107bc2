package com.lorvabex.bean;

import com.chad.library.a.a.b.a_2;
import com.chad.library.a.a.b.c_2;

/**
 * Parent row whose children are VipLeve1Bean.
 */
public class VipLeve0Bean extends a_2<VipLeve1Bean> implements c_2 {
    public String title;
    public String money;

    public VipLeve0Bean(String title, String money) {
        this.title = title;
        this.money = money;
    }

    @Override
    public int getItemType() {
        // Type 1 marks the parent row; VipLeve1Bean uses 2, so the two values must stay distinct.
        return 1;
    }

    @Override
    public int getLevel() {
        return 1;
    }
}
