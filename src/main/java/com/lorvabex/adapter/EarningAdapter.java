/*
 * Shows earnings records, each with a change description, a formatted time and an amount. A row
 * whose record has theYearMonth set also shows that value as a month heading; every other row
 * hides the heading. Rows are recycled through a ViewHolder kept in each view's tag.
 */
package com.lorvabex.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvabex.bean.EarningInfo;
import com.lorvabex.eshop.R;
import com.lorvabex.util.TimeUtil;
import com.lorvabex.util.Utility;

import java.util.List;

public class EarningAdapter extends BaseAdapter {
    private Activity context;
    private List<EarningInfo> data;

    public EarningAdapter(Activity context, List<EarningInfo> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Swaps the backing list without notifying. getCount and getView read the new list from the
     * next redraw on.
     */
    public void setData(List<EarningInfo> data) {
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
        ViewHolder viewHolder;
        // Row views are looked up once per inflated view and kept in its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_earnings_record, null);
            viewHolder.tv_bigTimeName = (TextView) convertView.findViewById(R.id.tv_bigTimeName);
            viewHolder.tv_timeName = (TextView) convertView.findViewById(R.id.tv_timeName);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.tv_monthTitle = (TextView) convertView.findViewById(R.id.tv_monthTitle);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        EarningInfo earningInfo = data.get(position);
        viewHolder.tv_bigTimeName.setText(earningInfo.getChangeDesc());
        // createTime must be a numeric string, because it goes through Long.parseLong. When it is
        // empty, the time text is cleared so a reused view does not keep its earlier value.
        if(!Utility.isEmpty(earningInfo.getCreateTime())) {
        	viewHolder.tv_timeName.setText(TimeUtil.getTimer(Long.parseLong(earningInfo.getCreateTime())));
        } else {
        	viewHolder.tv_timeName.setText("");
        }
        // The amount is joined to the ¥ sign by string concatenation; no formatting or rounding is
        // applied here.
        viewHolder.tv_price.setText("¥" + earningInfo.getChangeAmount());
        // Both branches set visibility, so a recycled row does not keep an earlier row's heading.
        if (!Utility.isEmpty(earningInfo.getTheYearMonth())) {
            viewHolder.tv_monthTitle.setVisibility(View.VISIBLE);
            viewHolder.tv_monthTitle.setText(earningInfo.getTheYearMonth());
        } else {
            viewHolder.tv_monthTitle.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        private TextView tv_bigTimeName;
        private TextView tv_timeName;
        private TextView tv_price;
        private TextView tv_monthTitle;
    }
}
