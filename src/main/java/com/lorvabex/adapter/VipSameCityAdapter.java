/*
 * Binds same-city card rows: address, expiry date, a refund button shown only when refunds are not
 * flagged off, and a scan button whose look depends on refund status. Clicks are not handled here.
 * Three child views are registered so the host's item-child click listener receives them with the
 * row position.
 */
package com.lorvabex.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvabex.bean.VipChildBean;
import com.lorvabex.eshop.R;

import java.util.List;

public class VipSameCityAdapter extends BaseQuickAdapter<VipChildBean, BaseViewHolder> {
    private Intent mIntent;

    public VipSameCityAdapter(@Nullable List<VipChildBean> data) {
        super(R.layout.item_vip_same_city, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, VipChildBean item) {
        holder.setText(R.id.tv_shopName, item.getAddress());
        holder.setText(R.id.tv_date, "有效期: " + item.getEndTime());
        // allowRefuses "1" hides the refund button; any other value, including null, shows it,
        // since "1".equals tolerates null.
        if ("1".equals(item.getAllowRefuses())) {
            holder.getView(R.id.tv_Refund).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.tv_Refund).setVisibility(View.VISIBLE);
        }

        // isRefuse "1" shows plain refunded text and clears the background. "-1" and every other
        // value clear the text and restore the QR background, which a recycled row needs after it
        // has shown a refunded card.
        if ("1".equals(item.getIsRefuse())) {
            holder.setText(R.id.tv_scan, "已退款，该卡已失效");
            holder.setBackgroundRes(R.id.tv_scan, 0);
        } else if ("-1".equals(item.getIsRefuse())) {
            holder.setText(R.id.tv_scan, "");
            holder.setBackgroundRes(R.id.tv_scan, R.mipmap.but_ewm);
        } else {
            holder.setText(R.id.tv_scan, "");
            holder.setBackgroundRes(R.id.tv_scan, R.mipmap.but_ewm);
        }

        holder.addOnClickListener(R.id.tv_scan);
        holder.addOnClickListener(R.id.iv_image);
        holder.addOnClickListener(R.id.tv_Refund);
    }
}
