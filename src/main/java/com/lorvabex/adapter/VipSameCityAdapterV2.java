/*
 * Binds one row per group of same-city cards, taking the address and expiry from the group's first
 * card and showing how many cards the group holds. Four child views are registered so the host's
 * item-child click listener handles scan, image, detail and buy taps.
 */
package com.lorvabex.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.SpannableString;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvabex.bean.VipChildBean;
import com.lorvabex.bean.VipChildGroupBean;
import com.lorvabex.eshop.R;
import com.lorvabex.util.SpanableUtil;

import java.util.List;

public class VipSameCityAdapterV2 extends BaseQuickAdapter<VipChildGroupBean, BaseViewHolder> {
    private Intent mIntent;

    public VipSameCityAdapterV2(@Nullable List<VipChildGroupBean> data) {
        super(R.layout.item_vip_same_city_v2, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, VipChildGroupBean item) {
        // Assumes every group has at least one card; an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        VipChildBean itemtemp = item.getVipChildBeans().get(0);
        holder.setText(R.id.tv_shopName, itemtemp.getAddress());
        holder.setText(R.id.tv_date, "有效期: " + itemtemp.getEndTime());
        String str = "数量：" + item.getCount() + "张";
        // The range passed covers only the last character: for a count of 3, "数量：3张" has length 5,
        // giving start 4 and end 5, the final unit character.
        SpannableString spannableString = SpanableUtil.genSpanaleString(str, str.length() - 1, str.length());
        // A null result from the helper clears the count text instead of leaving the recycled
        // row's old value.
        if(spannableString==null){
            holder.setText(R.id.tv_count,"");
        }else{
            holder.setText(R.id.tv_count, spannableString);
        }
        holder.addOnClickListener(R.id.tv_scan);
        holder.addOnClickListener(R.id.iv_image);
        holder.addOnClickListener(R.id.tv_see_detail);
        holder.addOnClickListener(R.id.tv_buy);
    }
}
