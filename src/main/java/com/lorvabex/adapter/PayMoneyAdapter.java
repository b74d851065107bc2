/*
 * Lists income entries in item_earnings_record rows with the month title hidden. Each row shows a
 * name line, a time and the amount with a leading plus sign. Rows reuse convertView but look up
 * their views by id on every bind.
 */
package com.lorvabex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvabex.bean.MoneyVo;
import com.lorvabex.eshop.R;
import com.lorvabex.util.Utility;

import java.util.List;

/**
 * 代理商/推广人收入明细：店铺名（无则说明）、时间、金额
 */
public class PayMoneyAdapter extends BaseAdapter {
    private Context context;
    private List<MoneyVo> data;

    public PayMoneyAdapter(Context context, List<MoneyVo> data) {
        this.context = context;
        this.data = data;
    }

    public void setData(List<MoneyVo> data) {
        // Replaces the reference without refreshing, so the caller must call notifyDataSetChanged.
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_earnings_record, null);
            // This runs only on inflation. Rows reused through convertView were created here and
            // already have the title hidden.
            convertView.findViewById(R.id.tv_monthTitle).setVisibility(View.GONE);
        }
        MoneyVo vo = data.get(position);
        ((TextView) convertView.findViewById(R.id.tv_bigTimeName)).setText(Utility.isEmpty(vo.getShopName()) ? vo.getDesc() : vo.getShopName());
        ((TextView) convertView.findViewById(R.id.tv_timeName)).setText(vo.getTime());
        ((TextView) convertView.findViewById(R.id.tv_price)).setText("+" + vo.getMoney());
        return convertView;
    }
}
