/*
 * Shows withdrawal records, each as a date, a time of day and an amount, with an optional month
 * heading above the row. getView formats the record's cash time once per use through getFormatTime
 * and cuts the text into its date and time parts. A non-empty year-month value turns the heading
 * on for that row and an empty one hides it, so the data itself decides where each month group
 * starts.
 */
package com.lorvabex.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvabex.bean.PresentRecordInfo;
import com.lorvabex.eshop.R;
import com.lorvabex.util.Utility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PresentRecordAdapter extends BaseAdapter {

    private Activity context;
    private List<PresentRecordInfo> data;

    public PresentRecordAdapter(Activity context, List<PresentRecordInfo> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Only replaces the list. The caller has to call notifyDataSetChanged before the rows change.
     */
    public void setData(List<PresentRecordInfo> data) {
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
        PresentRecordInfo vo = data.get(position);
        // The pattern has no space between date and time, so the 18 characters split cleanly:
        // characters 0 to 9 are yyyy-MM-dd and 10 onward are HH:mm:ss. The split needs a non-empty
        // cash time, because an empty one formats to "".
        String bigTime = getFormatTime(vo.getCashTime()).substring(0, 10);
        String timeName = getFormatTime(vo.getCashTime()).substring(10, getFormatTime(vo.getCashTime()).length());
        viewHolder.tv_bigTimeName.setText(bigTime);
        viewHolder.tv_timeName.setText(timeName);
        viewHolder.tv_price.setText("¥" + vo.getAmount());
        if (!Utility.isEmpty(vo.getTheYearMonth())) {
            viewHolder.tv_monthTitle.setVisibility(View.VISIBLE);
            viewHolder.tv_monthTitle.setText(vo.getTheYearMonth());
        } else {
            // Hiding with GONE removes any heading left from a recycled row that had one.
            viewHolder.tv_monthTitle.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Reads str as whole seconds since the epoch, multiplies by 1000 for Date, and formats in the
     * device's default time zone. Non-numeric text makes Long.parseLong throw
     * NumberFormatException. Empty or null input returns "".
     */
    private String getFormatTime(String str) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");
        if (!Utility.isEmpty(str)) {
            long time = Long.parseLong(str);
            Date date = new Date(time * 1000);
            str = simpleDateFormat.format(date);
        } else {
            str = "";
        }
        return str;
    }

    class ViewHolder {

        private TextView tv_bigTimeName, tv_timeName, tv_price, tv_monthTitle;
    }
}
