/*
 * Binds one product card for a horizontal list: a rounded image, a name, a price and a bean
 * amount. The price text is empty when the price is zero. When both values are nonzero, the bean
 * amount gets a "+" prefix.
 */
package com.lorvabex.bsh.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvabex.bsh.bean.ShopHomeItemBean;
import com.lorvabex.eshop.R;
import com.lorvabex.util.ImageUtils;
import com.lorvabex.util.MoneyTextUtil;

import java.util.List;

public class ShopHomeHorItemAdapter extends BaseQuickAdapter {
    public ShopHomeHorItemAdapter(@Nullable List data) {
        super(R.layout.item_shop_home_hor_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object o) {
        // Casts each raw item to ShopHomeItemBean, so the list must contain only that type.
        bindItem(holder, (ShopHomeItemBean) o);
    }

    protected void bindItem(BaseViewHolder holder, ShopHomeItemBean bean) {
        ImageView icon = holder.getView(R.id.iv_pic);
        TextView name = holder.getView(R.id.tv_name);
        TextView tvPrice = holder.getView(R.id.tv_price);
        TextView tvBd = holder.getView(R.id.tv_bd);

        ImageUtils.CreateImageRound(bean.getPic(), icon);
        String nameStr = bean.getName();
        String price = bean.getPrice();
        String bd = bean.getBd();
        name.setText(TextUtils.isEmpty(nameStr) ? "" : nameStr);
        //处理显示价格逻辑
        if (Double.parseDouble(price) == 0) {
            tvPrice.setText("");
            if (Integer.parseInt(bd) == 0) {
                tvBd.setText("");
            } else {
                tvBd.setText(bd + "百豆");
            }
        } else {
            tvPrice.setText("￥" + price);
            MoneyTextUtil.setMoney(tvPrice,0.8f);
            if (Integer.parseInt(bd) == 0) {
                tvBd.setText("");
            } else {
                tvBd.setText("+" + bd + "百豆");
            }
        }
    }
}
