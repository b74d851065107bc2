/*
 * Shows the line items of an order detail (ShopChildVO) in a ListView. Each row has a picture,
 * title, quantity with an optional unit, original price, optional SKU labels, an ose marker and a
 * refund-result link. Rows are recycled through a ViewHolder kept in the view tag. The link is
 * underlined and, when tapped, starts RetreatDetailsActivity with the row's order id and item id
 * as the "id" and "itemId" extras.
 */
package com.lorvabex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvabex.bean.ShopChildVO;
import com.lorvabex.eshop.R;
import com.lorvabex.orderManagement.RetreatDetailsActivity;
import com.lorvabex.util.ImageUtils;
import com.lorvabex.util.Utility;

import java.util.List;

public class OrderDetailNewAdapter extends BaseAdapter {
    /**
     * Backing rows; getView reads both the bound bean and the click-time ids from it by position.
     */
    private List<ShopChildVO> list;
    private Context context;

    /**
     * The context is used both to inflate rows and to start RetreatDetailsActivity.
     */
    public OrderDetailNewAdapter(Context context, List<ShopChildVO> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View itemView;
        if (convertView == null) {
            holder = new ViewHolder();
            itemView = View.inflate(context, R.layout.item_order_detail_new_list, null);
            holder.iv_list_order_result_pic = (ImageView) itemView.findViewById(R.id.iv_list_order_result_pic);
            holder.tv_list_order_result_name = (TextView) itemView.findViewById(R.id.tv_list_order_result_name);
            holder.tv_list_order_result_number = (TextView) itemView.findViewById(R.id.tv_list_order_result_number);
            holder.tv_list_order_result_price = (TextView) itemView.findViewById(R.id.tv_list_order_result_price);
            holder.tv_list_order_result_fail = (TextView) itemView.findViewById(R.id.tv_list_order_result_fail);
            holder.tv_list_order_result_specInfo = (TextView) itemView.findViewById(R.id.tv_list_order_result_specInfo);
            holder.iv_ose = (ImageView)itemView.findViewById(R.id.iv_ose);
            itemView.setTag(holder);
        } else {
            itemView = convertView;
            holder = (ViewHolder) itemView.getTag();
        }

        ShopChildVO bean = this.list.get(position);
        ImageUtils.CreateImageRound(bean.getIcon(), holder.iv_list_order_result_pic);
        holder.tv_list_order_result_name.setText(bean.getTitle());
        // The unit is appended only when it is non-empty. For example, quantity 2 with unit "kg"
        // shows "×2kg", and without a unit it shows "×2".
        if (!Utility.isEmpty(bean.getUnit())) {
            holder.tv_list_order_result_number.setText("×" + bean.getQuantity() + bean.getUnit());
        } else {
            holder.tv_list_order_result_number.setText("×" + bean.getQuantity());
        }
        holder.tv_list_order_result_price.setText("¥" + bean.getOriginalPrice());

        // SKU labels are shown only when present. Otherwise the view is removed from layout, so a
        // recycled row does not keep old labels.
        if(!Utility.isEmpty(bean.getSkuLabels())){
            holder.tv_list_order_result_specInfo.setVisibility(View.VISIBLE);
            holder.tv_list_order_result_specInfo.setText(bean.getSkuLabels());
        }else{
            holder.tv_list_order_result_specInfo.setVisibility(View.GONE);
        }

        // The refund-result link needs both a non-empty itemFlag and a refundFlag of "3"; in every
        // other case it is hidden.
        if (!Utility.isEmpty(bean.getItemFlag()) && "3".equals(bean.getRefundFlag())) {
            holder.tv_list_order_result_fail.setVisibility(View.VISIBLE);
        } else {
            holder.tv_list_order_result_fail.setVisibility(View.GONE);
        }

        // The ose marker shows only when isOse equals 1; any other value hides it.
        if (1 == bean.getIsOse()) {
            holder.iv_ose.setVisibility(View.VISIBLE);
        } else {
            holder.iv_ose.setVisibility(View.GONE);
        }

        // The underline flag is added to the paint's existing flags.
        holder.tv_list_order_result_fail.setPaintFlags(holder.tv_list_order_result_fail.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Rebound on each bind. The order id and item id are read from the list when tapped, not
        // when bound.
        holder.tv_list_order_result_fail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RetreatDetailsActivity.class);
                intent.putExtra("id", list.get(position).getOrderId());
                intent.putExtra("itemId", list.get(position).getItemId());
                context.startActivity(intent);
            }
        });
        return itemView;
    }

    /**
     * Caches the child views of an inflated row so later binds skip findViewById.
     */
    class ViewHolder {
        ImageView iv_list_order_result_pic;
        private TextView tv_list_order_result_name, tv_list_order_result_number, tv_list_order_result_price, tv_list_order_result_fail, tv_list_order_result_specInfo;
        private ImageView iv_ose;
    }
}
