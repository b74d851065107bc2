/*
 * Fills item_mine_menu rows from MineMenuBean: each bean's image resource id goes to iv_item and
 * its name to tv_item.
 */
package com.lorvabex.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvabex.bean.MineMenuBean;
import com.lorvabex.eshop.R;

import java.util.List;

public class MineMenuAdapter extends BaseQuickAdapter<MineMenuBean, BaseViewHolder> {
    public MineMenuAdapter(@Nullable List<MineMenuBean> data) {
        super(R.layout.item_mine_menu, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineMenuBean item) {
        // The image id is applied directly as a resource id, so it has to name a drawable or
        // mipmap resource.
        helper.setImageResource(R.id.iv_item, item.getImgId())
                .setText(R.id.tv_item, item.getName());
    }
}
