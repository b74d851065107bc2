/*
 * Shows a list of integer amounts as selectable tiles. The row whose layout position equals
 * currentPosition gets the selected background, and the others get the plain one.
 */
package com.lorvabex.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvabex.eshop.R;

import java.util.List;

public class CHTAdapter extends BaseQuickAdapter<Integer,BaseViewHolder> {

    /**
     * Starts at 4, so the fifth row is highlighted until this is changed.
     */
    private int currentPosition=4;

    public CHTAdapter(@Nullable List<Integer> data) {
        super(R.layout.layout_cht_item, data);
    }

    @Override protected void convert(BaseViewHolder helper, Integer item) {
        helper.setText(R.id.tv_package,item.toString());
        if (currentPosition==helper.getLayoutPosition()){
            helper.getView(R.id.ll_bg).setBackgroundResource(R.mipmap.icon_selected_pay);
        }else {
            helper.getView(R.id.ll_bg).setBackgroundResource(R.mipmap.icon_package_white);
        }
    }

    /**
     * Does not redraw anything; the new highlight appears only once rows are rebound, for example
     * after notifyDataSetChanged.
     */
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }
}
