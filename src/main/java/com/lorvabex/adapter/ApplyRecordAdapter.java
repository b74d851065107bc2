/*
 * Binds withdrawal-request records to rows: the amount with a yuan suffix, the creation time, the
 * reason text and a status label. The status code picks the label text, its colour and whether the
 * fail-reason row is visible; only a failed request shows that row.
 */
package com.lorvabex.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvabex.bean.ApplyRecord;
import com.lorvabex.eshop.R;

import java.util.List;

/**
 * 提现申请记录
 */
public class ApplyRecordAdapter extends BaseQuickAdapter<ApplyRecord, BaseViewHolder> {

    public ApplyRecordAdapter(@Nullable List<ApplyRecord> data) {
        super(R.layout.layout_item_record, data);
    }

    @Override protected void convert(BaseViewHolder helper, ApplyRecord item) {
        String createTime = item.getCreateTime();
        // The reason text is set for every row, including rows whose reason row is then hidden.
        helper.setText(R.id.tv_money, item.getBeingMoney() + "元")
            .setText(R.id.tv_date, createTime)
            .setText(R.id.tv_reason, "原因：" + item.getInfo());
        TextView statue = helper.getView(R.id.tv_statue);
        //70 申请中、71 申请成功、72 申请失败
        switch (item.getItemStatus()) {
            case 70:
                statue.setText("申请中");
                statue.setTextColor(ContextCompat.getColor(mContext, R.color.project_lines));
                helper.getView(R.id.ll_failReason).setVisibility(View.GONE);
                break;
            case 71:
                statue.setText("申请成功");
                statue.setTextColor(ContextCompat.getColor(mContext, R.color.google_green));
                helper.getView(R.id.ll_failReason).setVisibility(View.GONE);
                break;
            case 72:
                statue.setText("申请失败");
                statue.setTextColor(ContextCompat.getColor(mContext, R.color.google_red));
                helper.getView(R.id.ll_failReason).setVisibility(View.VISIBLE);
                break;
        }
    }
}
