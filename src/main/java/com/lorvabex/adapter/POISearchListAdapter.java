/*
 * Lists POI search results with name, address and distance. The distance is shown in metres below
 * 1000 and in kilometres from 1000 up, with one decimal place either way.
 */
package com.lorvabex.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvabex.bean.POIBean;
import com.lorvabex.eshop.R;

import java.text.DecimalFormat;
import java.util.List;

public class POISearchListAdapter extends BaseQuickAdapter<POIBean, BaseViewHolder> {
    public POISearchListAdapter(List<POIBean> data) {
        super(R.layout.item_poi_search_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final POIBean item) {
        TextView tvName = helper.itemView.findViewById(R.id.tv_name);
        TextView tvAddress = helper.itemView.findViewById(R.id.tv_address);
        TextView tvDistance = helper.itemView.findViewById(R.id.tv_distance);
        // Null or empty names and addresses show as blank text, so a recycled row drops the
        // previous result's text.
        tvName.setText(TextUtils.isEmpty(item.getName()) ? "" : item.getName());
        tvAddress.setText(TextUtils.isEmpty(item.getAddress())?"":item.getAddress());
        DecimalFormat df = new DecimalFormat("0.0");
        // A distance of 850 shows as 850.0m. Values of 1000 or more are divided by 1000 before
        // formatting and get the km suffix.
        if (item.getDistance() < 1000) {
            tvDistance.setText(df.format(item.getDistance()) + "m");
        } else {
            tvDistance.setText(df.format(item.getDistance() / 1000) + "km");
        }

    }
}
