package com.lorvabex.adapter;

import android.support.annotation.Nullable;

import com.chad.library.a.a.b_2;
import com.chad.library.a.a.c_2;
import com.lorvabex.bean.MineMenuBean;
import com.lorvabex.eshop.R;

import java.util.List;

/**
 * Menu grid adapter: each row sets the drawable from getImgId() on iv_item and the name on
 * tv_item.
 */
public class MineMenuAdapter extends b_2<MineMenuBean, c_2> {
    public MineMenuAdapter(@Nullable List<MineMenuBean> data) {
        super(R.layout.item_mine_menu, data);
    }

    @Override
    protected void convert(c_2 helper, MineMenuBean item) {
        helper.a(R.id.iv_item, item.getImgId())
                .a(R.id.tv_item, item.getName());
    }
}
