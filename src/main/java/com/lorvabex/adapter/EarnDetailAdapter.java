/*
 * Lists shop income records in a ListView using item_earnings_record rows, showing description,
 * time and amount. Rows are reused through convertView, but their views are found by id on each
 * bind.
 */
package com.lorvabex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvabex.bean.Income;
import com.lorvabex.eshop.R;

import java.util.List;

/**
 * 店铺收益明细：说明、时间、金额
 */
public class EarnDetailAdapter extends BaseAdapter {
    private Context context;
    private List<Income> data;

    public EarnDetailAdapter(Context context, List<Income> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Appends to the list given to the constructor and refreshes the rows.
     */
    public void addData(List<Income> list) {
        // The list is changed in place, so the caller that passed it to the constructor sees the
        // appended records too.
        data.addAll(list);
        notifyDataSetChanged();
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
            // The month title is hidden once, when the row is inflated. Reused rows come from this
            // adapter and keep it hidden.
            convertView.findViewById(R.id.tv_monthTitle).setVisibility(View.GONE);
        }
        Income income = data.get(position);
        ((TextView) convertView.findViewById(R.id.tv_bigTimeName)).setText(income.getChangeDesc());
        ((TextView) convertView.findViewById(R.id.tv_timeName)).setText(income.getTime());
        ((TextView) convertView.findViewById(R.id.tv_price)).setText("¥" + income.getAmount());
        return convertView;
    }
}
