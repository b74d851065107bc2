/*
 * Binds order dish lines to item_order_detail_result_list rows and caches each row's four views in
 * a ViewHolder stored as the row tag. Each bind writes every view: a rounded picture is loaded
 * through ImageUtils when present, and text fields are blanked when empty. This way a recycled row
 * never keeps the previous line's picture or text.
 */
package com.lorvabex.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorvabex.bean.OrderList;
import com.lorvabex.eshop.R;
import com.lorvabex.util.ImageUtils;
import com.lorvabex.util.Utility;

import java.util.List;

/**
 * 订单详情（旧版）菜品行：图片、菜名、数量、单价；数据未到时的空行只显示空白
 */
public class OrderDetailAdapter extends BaseAdapter {
    private Activity mActivity;
    private List<OrderList> list;

    public OrderDetailAdapter(Activity activity, List<OrderList> list) {
        mActivity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mActivity, R.layout.item_order_detail_result_list, null);
            holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_list_order_result_pic);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_list_order_result_name);
            holder.tv_number = (TextView) convertView.findViewById(R.id.tv_list_order_result_number);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_list_order_result_price);
            // The tag lets later binds skip the findViewById calls.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrderList bean = list.get(position);
        if (!Utility.isEmpty(bean.getItemPic())) {
            ImageUtils.CreateImageRound(bean.getItemPic(), holder.iv_pic);
        } else {
            // Clearing the Glide request first stops an image still loading for the row's previous
            // item from landing after the drawable is nulled.
            Glide.clear(holder.iv_pic);
            holder.iv_pic.setImageDrawable(null);
        }
        holder.tv_name.setText(Utility.isEmpty(bean.getItemName()) ? "" : bean.getItemName());
        // For example, a count of 3 shows as "×3" and a price of 18 as "¥18". When Utility.isEmpty
        // reports a value empty, its field is left blank.
        holder.tv_number.setText(Utility.isEmpty(bean.getItemNum()) ? "" : "×" + bean.getItemNum());
        holder.tv_price.setText(Utility.isEmpty(bean.getItemPrice()) ? "" : "¥" + bean.getItemPrice());
        return convertView;
    }

    class ViewHolder {
        ImageView iv_pic;
        TextView tv_name, tv_number, tv_price;
    }
}
