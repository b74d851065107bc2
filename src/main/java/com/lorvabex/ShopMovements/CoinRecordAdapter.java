/*
 * Renders CoinInfo records into reusable rows, each with a change description, a remark, a date
 * and a signed amount. Rows cache their views in a holder stored in the tag, so recycled views
 * skip lookups. The creation time arrives as a string of epoch milliseconds and is shown as a
 * year-month-day date. The amount's sign comes from changeType rather than from the amount itself.
 */
package com.lorvabex.ShopMovements;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvabex.bean.CoinInfo;
import com.lorvabex.eshop.R;
import com.lorvabex.util.Utility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CoinRecordAdapter extends BaseAdapter {

    private Context context;
    private List<CoinInfo> coinList;

    public CoinRecordAdapter(Context context, List<CoinInfo> coinList) {
        this.context = context;
        this.coinList = coinList;
    }

    @Override
    public int getCount() {
        return coinList.size();
    }

    @Override
    public Object getItem(int position) {
        return coinList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, not record ids.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CoinRecordHolder coinRecordHolder = null;
        // Only a fresh row is inflated and has its four TextViews cached; recycled views reuse the
        // holder in their tag.
        if(convertView==null){
            coinRecordHolder = new CoinRecordHolder();
            convertView = View.inflate(context, R.layout.item_coin_view,null);
            coinRecordHolder.changeDescText = (TextView) convertView.findViewById(R.id.tv_changeDesc);
            coinRecordHolder.remarkText = (TextView) convertView.findViewById(R.id.tv_remark);
            coinRecordHolder.createTimeText = (TextView) convertView.findViewById(R.id.tv_createTime);
            coinRecordHolder.changeAmountText = (TextView) convertView.findViewById(R.id.tv_changeAmount);
            convertView.setTag(coinRecordHolder);
        }else{
            coinRecordHolder = (CoinRecordHolder) convertView.getTag();
        }

        CoinInfo coinInfo = coinList.get(position);
        coinRecordHolder.changeDescText.setText(coinInfo.getChangeDesc());
        coinRecordHolder.remarkText.setText(coinInfo.getRemark());
        // Empty time strings show as blank, while non-numeric ones throw from formatTime.
        coinRecordHolder.createTimeText.setText(formatTime(coinInfo.getCreateTime()));
        // A positive changeType prefixes the amount with "+", and zero or negative with "-". With
        // an empty changeType the amount text is cleared. A non-integer changeType throws.
        if(!Utility.isEmpty(coinInfo.getChangeType())){
            if(Integer.parseInt(coinInfo.getChangeType())>0){
                coinRecordHolder.changeAmountText.setText("+"+coinInfo.getChangeAmount());
            }else {
                coinRecordHolder.changeAmountText.setText("-"+coinInfo.getChangeAmount());
            }
        }else {
            coinRecordHolder.changeAmountText.setText("");
        }

        return convertView;
    }

    /**
     * Replaces the list reference without notifying; the caller must call notifyDataSetChanged for
     * the change to show.
     */
    public void setList(List<CoinInfo> coinList){
        this.coinList = coinList;
    }

    /**
     * Parses the string as epoch milliseconds and formats the result in the default time zone; for
     * example, "0" under UTC gives "1970-01-01". Input that Utility.isEmpty accepts yields an
     * empty string. A non-numeric string throws NumberFormatException from Long.parseLong.
     */
    private String formatTime(String time){
        // A new formatter on each call, so no formatter instance is shared between calls.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        if(!Utility.isEmpty(time)){
            long dateTime = Long.parseLong(time);
            Date date = new Date(dateTime);
            return simpleDateFormat.format(date);
        }else {
            return "";
        }
    }
    /**
     * Holds the row's four views so a recycled row is filled without searching its layout again.
     */
    class CoinRecordHolder{
        private TextView changeDescText;
        private TextView remarkText;
        private TextView createTimeText;
        private TextView changeAmountText;
    }
}
