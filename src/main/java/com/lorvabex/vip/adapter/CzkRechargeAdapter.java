/*
 * Lists recharge-card offers as tiles of which exactly one index is selected. The constructor
 * installs an item click listener that moves the selection, bindBean highlights the row whose
 * adapter position equals the stored index, and getSelectedItem returns the bean at that index for
 * the caller. The first row starts selected.
 */
package com.lorvabex.vip.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;
import com.lorvabex.eshop.R;
import com.lorvabex.vip.bean.CzkRechargeListBean;

import java.util.List;

/**
 * 充值卡充值列表
 *
 */
public class CzkRechargeAdapter extends BaseQuickAdapter {

    /**
     * Index into the data list; it starts at 0 and changes only through setSelectedPosition.
     */
    private int selectedPosition = 0;
    public CzkRechargeAdapter(@Nullable List data) {
        super(R.layout.item_czk_recharge, data);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a row selects it and redraws the list.
                setSelectedPosition(position);
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {

        bindBean(helper, (CzkRechargeListBean.BodyBean.QmsOseRechargeCardListBean)item);
    }

    protected void bindBean(BaseViewHolder helper, CzkRechargeListBean.BodyBean.QmsOseRechargeCardListBean bean) {
        ImageView ivBack = helper.getView(R.id.iv_back);
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvDesc = helper.getView(R.id.tv_desc);
        TextView tvMoney = helper.getView(R.id.tv_money);
        // The selected row gets the select background and a different description color; the else
        // branch resets recycled rows that were selected before.
        if (selectedPosition == helper.getAdapterPosition()){
            ivBack.setImageResource(R.mipmap.item_recharge_select);
            tvDesc.setTextColor(Color.parseColor("#FFFF5814"));
        }else {
            ivBack.setImageResource(R.mipmap.item_recharge_unselect);
            tvDesc.setTextColor(Color.parseColor("#FFFFC426"));
        }
        String showPay = bean.getRechargeMoney();//显示支付金额(充值金额)
        String givedMoney = "";//送礼金金额数目
        // The present money counts only when it parses to more than zero; a non-numeric value
        // makes parseDouble throw NumberFormatException.
        if (!TextUtils.isEmpty(bean.getPresentMoney()) && Double.parseDouble(bean.getPresentMoney())>0){
            givedMoney = "送"+bean.getPresentMoney()+"元";
        }
        String givedGoods = "";//送赠品数目
        // The gift-item text starts with 送 only when there is no money gift, otherwise with + so
        // the two parts join, e.g. money 20 and 2 items give "送20元+2道真香菜".
        if (bean.getPresentItemNum()>0){
            if (TextUtils.isEmpty(givedMoney)){
                givedGoods = "送"+bean.getPresentItemNum()+"道真香菜";
            }else {
                givedGoods = "+"+bean.getPresentItemNum()+"道真香菜";
            }
        }
        String allUseMoney="￥"+bean.getTotalMoney();//实际可使用金额
        tvTitle.setText(TextUtils.isEmpty(showPay) ? "￥" : "￥" + showPay);
        tvDesc.setText(givedMoney + givedGoods);
        tvMoney.setText(allUseMoney);
    }
    /**
     * 选中某个item
     */
    public void setSelectedPosition(int position){
        // An index at or beyond the item count is logged and ignored, leaving the previous
        // selection in place.
        if (position>=getItemCount()){
            Logger.e("position超出下标：position->"+position+"\n"+"itemCount->"+getItemCount());
            return;
        }
        this.selectedPosition = position;
        // Every row is redrawn because both the previously selected row and the new one need
        // rebinding.
        notifyDataSetChanged();
    }

    /**
     * 获取选中的item
     */
    public CzkRechargeListBean.BodyBean.QmsOseRechargeCardListBean getSelectedItem(){
        return (CzkRechargeListBean.BodyBean.QmsOseRechargeCardListBean) getItem(selectedPosition);
    }


}
