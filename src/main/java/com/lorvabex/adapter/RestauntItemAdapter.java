/*
 * Backs a ListView of monthly records for RestaurantDeilActivity, with one row per MonthRecord
 * showing its date, business amount and commission amount after a ¥ sign. getView inflates a row
 * or reuses one through a ViewHolder kept in the view tag. When it binds the last position, it
 * calls getTotal, which sums both amounts over the whole list and fills a footer block built into
 * that row. Every other row hides the footer. The total and num fields hold the sums from the
 * latest getTotal call.
 */
package com.lorvabex.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvabex.bean.MonthRecord;
import com.lorvabex.eshop.R;
import com.lorvabex.eshop.RestaurantDeilActivity;
import com.lorvabex.util.BigDecimalUtils;
import com.lorvabex.util.Utility;

import java.math.BigDecimal;
import java.util.List;

public class RestauntItemAdapter extends BaseAdapter {
    private List<MonthRecord>listVos;
    private RestaurantDeilActivity mActivity;
    /**
     * Running sums rebuilt from zero by each getTotal call: total follows getMonthBusi and num
     * follows getMonthComm.
     */
    private BigDecimal total; //合计
    private BigDecimal num; //合计
    public RestauntItemAdapter(RestaurantDeilActivity activity,List<MonthRecord> list) {
        mActivity = activity;
        this.listVos = list;
        total = new BigDecimal(0);
        num = new BigDecimal(0);
    }

    @Override
    public int getCount() {
        return listVos.size();
    }

    @Override
    public Object getItem(int position) {
        return listVos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder _ViewHolder = null;
        if (convertView == null) {
            _ViewHolder = new ViewHolder();
            convertView = View.inflate(mActivity, R.layout.item_restaunt_deil,
                    null);
            _ViewHolder.text_time_restaunt = (TextView) convertView.findViewById(R.id.text_time_restaunt);
            _ViewHolder.text_price_restaunt = (TextView) convertView.findViewById(R.id.text_price_restaunt);
            _ViewHolder.text_old_restaunt = (TextView) convertView.findViewById(R.id.text_old_restaunt);
            _ViewHolder.text_time_restaunt1 = (TextView) convertView.findViewById(R.id.text_time_restaunt1);
            _ViewHolder.text_price_restaunt1 = (TextView) convertView.findViewById(R.id.text_price_restaunt1);
            _ViewHolder.text_old_restaunt1 = (TextView) convertView.findViewById(R.id.text_old_restaunt1);
            _ViewHolder.mLinearLayout1= (LinearLayout) convertView.findViewById(R.id.mLinearLayout1);

            convertView.setTag(_ViewHolder);
        } else {
            _ViewHolder = (ViewHolder) convertView.getTag();
        }
        MonthRecord _Bean = listVos.get(position);
        _ViewHolder.text_time_restaunt.setText(_Bean.getDailyDate()+"");
        _ViewHolder.text_price_restaunt.setText("¥" + _Bean.getMonthBusi());
        _ViewHolder.text_old_restaunt.setText("¥" + _Bean.getMonthComm());
        // Only the row at the last index shows the totals footer. Hiding it in the other branch
        // matters because a recycled view that last showed the footer would otherwise keep it
        // visible on an ordinary row.
        if(position == listVos.size() - 1)
        {
            getTotal(_ViewHolder.mLinearLayout1,_ViewHolder.text_time_restaunt1, _ViewHolder.text_price_restaunt1, _ViewHolder.text_old_restaunt1);
        }else
        {
            _ViewHolder.mLinearLayout1.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        private TextView text_time_restaunt; //时间
        private TextView  text_price_restaunt; //金额
        private TextView text_old_restaunt; //赠送金额
        private LinearLayout mLinearLayout1;
        public TextView text_time_restaunt1; //时间
        public TextView  text_price_restaunt1; //金额
        public TextView text_old_restaunt1; //赠送金额
    }
    /**
     * 合计
     */
    public void getTotal(LinearLayout linearLayout,TextView text_time_restaunt1,TextView text_price_restaunt1,TextView text_old_restaunt1) {
       // Resetting both sums here stops repeated binds of the last row from adding the list onto
       // an earlier result. The loop always covers the whole list, not only the rows on screen.
       total = new BigDecimal(0);
        num = new BigDecimal(0);
        for (int i = 0; i < listVos.size(); i++) {
            String totalMoney =  listVos.get(i).getMonthBusi();
            String totalMoney1 = listVos.get(i).getMonthComm();
            // An amount that Utility.isEmpty reports as empty is replaced by "0" so new BigDecimal
            // can parse it; rows with business amounts "12.5" and "" therefore feed 12.5 and 0
            // into BigDecimalUtils.add. Other non-numeric text makes new BigDecimal throw
            // NumberFormatException.
            if(Utility.isEmpty(totalMoney))
            {
                totalMoney = "0";
            }
            if(Utility.isEmpty(totalMoney1))
            {
                totalMoney1 = "0";
            }
            total = BigDecimalUtils.add(total, new BigDecimal(totalMoney));
            num = BigDecimalUtils.add(num, new BigDecimal(totalMoney1));
        }
        linearLayout.setVisibility(View.VISIBLE);
        text_time_restaunt1.setText("合计");
        text_price_restaunt1.setText("¥"+total+"");
        text_old_restaunt1.setText("¥"+num+"");
    }
}
