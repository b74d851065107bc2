/*
 * Shows VIP shops with a check mark on exactly one row, the one whose layout position equals
 * index. index starts at 0, so the first row is checked until setIndex picks another row and
 * redraws the list. getCurrentItemId maps a row position back to that shop's id.
 */
package com.lorvabex.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvabex.bean.VipShopBean;
import com.lorvabex.eshop.R;
import com.lorvabex.util.ImageUtils;

import java.util.List;

public class RVShopAdapter extends BaseQuickAdapter<VipShopBean, BaseViewHolder> {

    private int index = 0;

    public RVShopAdapter(@Nullable List<VipShopBean> data) {
        super(R.layout.layout_china_vip_shop_item, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final VipShopBean item) {
        ImageUtils.CreateImageRound(item.getLogo(), (ImageView) helper.getView(R.id.iv_image));
        helper.setText(R.id.tv_name, item.getShopName());
        helper.setText(R.id.tv_desc, "地址：" + item.getAddress());
        helper.getView(R.id.iv_check).setVisibility(View.VISIBLE);
        if (index == helper.getLayoutPosition()) {
            helper.getView(R.id.iv_check).setBackgroundResource(R.mipmap.icon_checked);
        } else {
            helper.getView(R.id.iv_check).setBackgroundResource(R.mipmap.icon_unchecked);
        }
        helper.getView(R.id.iv_check).setVisibility(View.VISIBLE);
    }

    /**
     * Redraws the whole list so the old row shows unchecked and the new one checked.
     */
    public void setIndex(int index) {
        this.index = index;
        notifyDataSetChanged();
    }

    /**
     * Returns -1 when the list is null or the position is past the end, e.g. position 3 in a list
     * of two shops.
     */
    public int getCurrentItemId(int position) {
        if (mData != null && mData.size() - 1 >= position) {
            return mData.get(position).getId();
        }
        return -1;
    }
}
