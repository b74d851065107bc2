/*
 * Fills each donation record row with the amount, the pay time and a payment method label chosen
 * from the payment code.
 */
package com.lorvabex.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvabex.bean.RecordVo;
import com.lorvabex.eshop.R;

import java.util.List;

public class CharitableRecordAdapter extends BaseQuickAdapter<RecordVo,BaseViewHolder> {
    public CharitableRecordAdapter(@Nullable List<RecordVo> data) {
        super(R.layout.item_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecordVo item) {
        helper.setText(R.id.tv_desc,"捐款记录："+item.getOrderAmount()+"元").
                setText(R.id.tv_date,"捐款时间："+item.getPayTime());
        // The literal is compared first, so a null payment code falls through to the WeChat label.
        if ("5".equals(item.getPayment())) {//支付方式：4:支付宝;5:善款支付;其他:微信支付
            helper.setText(R.id.tv_type, "捐款方式：善款支付");
        } else if ("4".equals(item.getPayment())) {
            helper.setText(R.id.tv_type, "捐款方式：支付宝支付");
        } else {
            helper.setText(R.id.tv_type, "捐款方式：微信支付");
        }
    }
}
