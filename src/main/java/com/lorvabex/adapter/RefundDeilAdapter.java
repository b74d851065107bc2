/*
 * Renders refund detail rows (item_refund) from RefunDetailInfo records. Each row shows the total
 * refund, which is the money and coin strings summed and rounded up to two decimals. It also shows
 * a status label mapped from the status code, the refund way, a coin/money breakdown, and the
 * transaction time split into two parts. Empty amount strings count as zero in every calculation,
 * and setData only replaces the backing list.
 */
package com.lorvabex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvabex.bean.RefunDetailInfo;
import com.lorvabex.eshop.R;
import com.lorvabex.util.BigDecimalUtils;
import com.lorvabex.util.Utility;

import java.math.BigDecimal;
import java.util.List;

/**
 * @description: 退款详情
 */
public class RefundDeilAdapter extends BaseAdapter {
    private Context context;
    private List<RefunDetailInfo> data;

    public RefundDeilAdapter(Context context, List<RefunDetailInfo> data) {
        this.context = context;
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
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_refund, null);
            holder.text_price = (TextView) convertView.findViewById(R.id.text_price);
            holder.text_stats = (TextView) convertView.findViewById(R.id.text_stats);
            holder.text_type = (TextView) convertView.findViewById(R.id.text_type);
            holder.text_time = (TextView) convertView.findViewById(R.id.text_time);
            holder.ll_details = (LinearLayout) convertView.findViewById(R.id.ll_details);
            holder.text_coin = (TextView) convertView.findViewById(R.id.text_coin);
            holder.text_money = (TextView) convertView.findViewById(R.id.text_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final RefunDetailInfo info = data.get(position);
        //退款金额
        BigDecimal return_money=new BigDecimal(TextUtils.isEmpty(info.getReturnMoney()) ? "0" : info.getReturnMoney());
        BigDecimal return_coin=new BigDecimal(TextUtils.isEmpty(info.getReturnCoin()) ? "0" : info.getReturnCoin());
        BigDecimal bigDecimal = BigDecimalUtils.add(return_money, return_coin);
        // ROUND_UP rounds away from zero at the third decimal: 12.341 becomes 12.35 and 12.3
        // becomes 12.30.
        bigDecimal=  bigDecimal.setScale(2, BigDecimal.ROUND_UP);
        holder.text_price.setText("¥" + bigDecimal.toPlainString());
        // 状态：'1'、'4':同意；'3':拒绝；其余:申请中

        if ("1".equals(info.getStatus()) || "4".equals(info.getStatus())) {
            holder.text_stats.setText("同意");

        } else if ("3".equals(info.getStatus())) {
            holder.text_stats.setText("拒绝");

        } else {
            holder.text_stats.setText("申请中");
        }

        holder.text_type.setText(info.getRefundWay());

        // The breakdown is hidden only when both amounts are empty. Each part is then hidden only
        // when its string is exactly "0", so "0.00" or an empty string still shows that line, with
        // empty shown as 0.00.
        if (TextUtils.isEmpty(info.getReturnCoin()) && TextUtils.isEmpty(info.getReturnMoney())) {
            holder.ll_details.setVisibility(View.GONE);
        } else {
            holder.ll_details.setVisibility(View.VISIBLE);
            if ("0".equals(info.getReturnCoin())) {
                holder.text_coin.setVisibility(View.GONE);
            } else {
                holder.text_coin.setVisibility(View.VISIBLE);
                BigDecimal coin=new BigDecimal(TextUtils.isEmpty(info.getReturnCoin()) ? "0" : info.getReturnCoin());
                coin=coin.setScale(2, BigDecimal.ROUND_UP);
                holder.text_coin.setText("美贝  "+coin.toPlainString());
            }
            if ("0".equals(info.getReturnMoney())) {
                holder.text_money.setVisibility(View.GONE);
            } else {
                holder.text_money.setVisibility(View.VISIBLE);
                BigDecimal money=new BigDecimal(TextUtils.isEmpty(info.getReturnMoney()) ? "0" : info.getReturnMoney());
                money=money.setScale(2, BigDecimal.ROUND_UP);
                holder.text_money.setText("人民币  "+money.toPlainString());
            }

        }

        // Values longer than 10 characters are split before their last 8 characters. A
        // 19-character value shows its first 11 characters, two spaces, then the last 8. Shorter
        // or empty values are shown unchanged.
        if (!Utility.isEmpty(info.getTransactionTime()) && info.getTransactionTime().length() > 10) {
            String time = info.getTransactionTime().substring(0, info.getTransactionTime().length() - 8);
            String text = info.getTransactionTime().substring(info.getTransactionTime().length() - 8, info.getTransactionTime().length());

            holder.text_time.setText(time + "  " + text);
        } else {
            holder.text_time.setText(info.getTransactionTime());
        }


        return convertView;
    }

    public void setData(List<RefunDetailInfo> data) {
        this.data = data;
    }

    class ViewHolder {
        private TextView text_price, text_stats, text_type, text_time, text_coin, text_money;
        private LinearLayout ll_details;
    }
}
