/*
 * Binds each CzkRecordListBean.BodyBean to a row showing title, remark, amount and creation time,
 * and colors the amount by its leading sign.
 */
package com.lorvabex.vip.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvabex.eshop.R;
import com.lorvabex.vip.bean.CzkRecordListBean;

import java.util.List;

/**
 * 充值卡充值记录列表
 *
 */
public class CzkRecordAdapter extends BaseQuickAdapter {


    public CzkRecordAdapter(@Nullable List data) {
        super(R.layout.item_vip_recharge_card_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {

        // The data list must hold only BodyBean items; any other type throws ClassCastException
        // here.
        bindBean(helper, (CzkRecordListBean.BodyBean)item);
    }

    protected void bindBean(BaseViewHolder helper, CzkRecordListBean.BodyBean bean) {
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvDesc = helper.getView(R.id.tv_desc);
        TextView tvMoney = helper.getView(R.id.tv_money);
        TextView tvDate = helper.getView(R.id.tv_date);

        String title = bean.getTitle();//标题
        String desc = bean.getRemark();//描述
        String money = bean.getTransactionAmout();//金额
        String date = bean.getCreateTime();//日期

        // Every null or empty field is written as an empty string so recycled rows never keep text
        // from an earlier record.
        tvTitle.setText(TextUtils.isEmpty(title) ? "":title);
        tvDesc.setText(TextUtils.isEmpty(desc) ? "" : desc);
        tvMoney.setText(TextUtils.isEmpty(money) ? "" : money);
        tvDate.setText(TextUtils.isEmpty(date) ? "" : date);
        // Amounts starting with + get the highlight color; every other value, including null or a
        // leading minus, is drawn in black, e.g. "+50" is highlighted and "-50" is black.
        if (money!=null && money.startsWith("+")){
            tvMoney.setTextColor(Color.parseColor("#ffff6409"));
        }else {
            tvMoney.setTextColor(Color.parseColor("#ff000000"));
        }
    }

}
