/*
 * Fills each row of a followed-shops list. convert casts the raw item to a shop-info bean and
 * hands it to bindItem, which sets the shop name, a circular logo loaded through Glide and a
 * follow label. Taps on that label are registered with the base adapter, so they reach whatever
 * child-click listener the screen attaches to it.
 */
package com.lorvabex.live.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvabex.Views.CircleTransform;
import com.lorvabex.eshop.R;
import com.lorvabex.live.bean.MyFocusShopBean;

import java.util.List;

public class MyFocusShopAdapter extends BaseQuickAdapter {

    public MyFocusShopAdapter(@Nullable List data) {
        super(R.layout.item_my_focus_shop, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every item in the data list must be a QvsShopInfosBean; any other type throws
        // ClassCastException here.
        bindItem(helper, (MyFocusShopBean.QvsShopInfosBean) item);
    }

    protected void bindItem(BaseViewHolder helper, MyFocusShopBean.QvsShopInfosBean item) {
        String logo = item.getLogo();
        String shopName = item.getShopName();
        boolean focus = item.isFocus();//是否已关注
        TextView tv_shop_name = (TextView) helper.getView(R.id.tv_shop_name);
        ImageView iv_logo = (ImageView) helper.getView(R.id.iv_logo);
        TextView tv_focus = (TextView) helper.getView(R.id.tv_focus);
        // Registering the child id makes taps on the label go to the adapter's child-click
        // callback rather than the row click.
        helper.addOnClickListener(R.id.tv_focus);
        // A null or empty name shows as empty text, so a recycled row never keeps an earlier
        // shop's name.
        tv_shop_name.setText(TextUtils.isEmpty(shopName) ? "" : shopName);
        // The default avatar image stands in while loading and after a failed load; a null logo
        // URL falls to the error image.
        Glide.with(iv_logo.getContext())
                .load(logo)
                .placeholder(R.mipmap.icon_avator_default)
                .error(R.mipmap.icon_avator_default)
                .transform(new CircleTransform(iv_logo.getContext()))
                .into(iv_logo);
        // Shows the followed label when focus is true, otherwise the plus-follow prompt.
        tv_focus.setText(focus?"已关注":"+关注");

    }


}
