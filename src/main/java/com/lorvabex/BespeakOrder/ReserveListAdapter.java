/*
 * Binds each reservation record in a list to a row of the reservation list screen, as a
 * BaseAdapter for a list view. The host activity supplies the context used to inflate rows and the
 * first list, and setData can replace that list later. getView reuses recycled rows through a
 * ViewHolder kept in the row's tag. It then fills in the shop name, the split date and time, the
 * party size, a round shop icon, the first table's name and charge, and a colored status label.
 */
package com.lorvabex.BespeakOrder;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvabex.bean.ReserveListVo;
import com.lorvabex.eshop.R;
import com.lorvabex.util.ImageUtils;
import com.lorvabex.util.Utility;

import java.math.BigDecimal;
import java.util.List;

/**
 * 预约列表界面的适配器
 */
class ReserveListAdapter extends BaseAdapter {

    /**
     * Backing list that getCount and getItem read directly, so it must be non-null and each
     * position must lie within its size.
     */
    private List<ReserveListVo> reserveList;

    /**
     * Used only as the context for inflating row layouts.
     */
    private ReserveListActivity activity;

    public ReserveListAdapter(ReserveListActivity activity, List<ReserveListVo> reserveList) {
        this.reserveList = reserveList;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return this.reserveList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.reserveList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so they no longer match the same records once the list is
        // replaced.
        return position;
    }

    /**
     * Caches a row's child views so a recycled row is filled without repeating findViewById; each
     * row holds one instance in its tag.
     */
    class ViewHolder {
        private TextView shopNameText;
        private TextView statusText;
        private TextView tableText;
        private TextView timeText;
        private TextView numberText;
        private TextView priceText;
        private ImageView iconImage;
        private RelativeLayout priceLayout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View mLayout;
        ViewHolder holder;
        // With no recycled row, a new one is inflated, its children are looked up once and the
        // holder is attached as the tag; otherwise the holder is read back from the reused view's
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();
            mLayout = View.inflate(activity, R.layout.item_reserve_list, null);

            holder.shopNameText = (TextView) mLayout.findViewById(R.id.text_shopName_order);
            holder.statusText = (TextView) mLayout.findViewById(R.id.text_stats_order);
            holder.timeText = (TextView) mLayout.findViewById(R.id.text_time_order);
            holder.tableText = (TextView) mLayout.findViewById(R.id.text_table_order);
            holder.numberText = (TextView) mLayout.findViewById(R.id.text_number_order);
            holder.priceText = (TextView) mLayout.findViewById(R.id.text_price_order);
            holder.iconImage = (ImageView) mLayout.findViewById(R.id.img_icon_order);
            holder.priceLayout = (RelativeLayout) mLayout.findViewById(R.id.mRelativeLayout);

            mLayout.setTag(holder);
        } else {
            mLayout = convertView;
            holder = (ViewHolder) mLayout.getTag();
        }
        final ReserveListVo mReserve = reserveList.get(position);
        holder.shopNameText.setText("" + mReserve.getShopName());
        String reserveTime = mReserve.getReserveTime();
        // The last 8 characters are taken as the time part and the rest as the date, joined with a
        // space; for example, an 18-character value becomes its first 10 characters, a space, then
        // its last 8. A value of 8 characters or fewer leaves the field empty.
        if (!Utility.isEmpty(reserveTime) && reserveTime.length() > 8) {
            String date = reserveTime.substring(0, reserveTime.length() - 8);
            String time = reserveTime.substring(reserveTime.length() - 8, reserveTime.length());
            holder.timeText.setText("时间：" + date + " " + time);
        } else {
            holder.timeText.setText("");
        }
        holder.numberText.setText("人数：" + mReserve.getReservePerson() + "人");
        String imageUrl = mReserve.getShopIcon() + "";
        ImageUtils.CreateImageRound("" + imageUrl, holder.iconImage);
        // Only the first shop table is used. Because rows are recycled, every branch sets the
        // visibility of both the table label and the price block, so nothing from an earlier
        // record stays visible.
        if (mReserve.getShopTables() != null && mReserve.getShopTables().size() > 0) {
            if (!Utility.isEmpty(mReserve.getShopTables().get(0).getName())) {
                holder.tableText.setVisibility(View.VISIBLE);
                holder.tableText.setText("包间：" + mReserve.getShopTables().get(0).getName());
            } else {
                holder.tableText.setVisibility(View.GONE);
            }
            BigDecimal money = mReserve.getShopTables().get(0).getUseMoney();
            // A charge of zero or less hides the price block; a positive charge is shown with
            // toPlainString, which avoids exponent notation.
            if (money.doubleValue() > 0) {
                holder.priceLayout.setVisibility(View.VISIBLE);
                holder.priceText.setText(money.toPlainString());
            } else {
                holder.priceLayout.setVisibility(View.GONE);
            }
        } else {
            holder.tableText.setVisibility(View.GONE);
            holder.priceLayout.setVisibility(View.GONE);
        }
        // Status 0 gets its own highlight color, and the other handled codes (1, 9, 5, 7, 8) share
        // grey; any other code leaves the label's text and color as they were.
        switch (mReserve.getStatus()) {
            case 0:
                holder.statusText.setText("等待商家确认");
                holder.statusText.setTextColor(Color.parseColor("#FD5615"));
                break;
            case 1:
                holder.statusText.setText("商家已确认");
                holder.statusText.setTextColor(Color.parseColor("#999999"));
                break;
            case 9:
                holder.statusText.setText("已过期");
                holder.statusText.setTextColor(Color.parseColor("#999999"));
                break;
            case 5:
                holder.statusText.setText("已取消");
                holder.statusText.setTextColor(Color.parseColor("#999999"));
                break;
            case 7:
                holder.statusText.setText("已完成");
                holder.statusText.setTextColor(Color.parseColor("#999999"));
                break;
            case 8:
                holder.statusText.setText("已拒绝");
                holder.statusText.setTextColor(Color.parseColor("#999999"));
                break;

        }
        return mLayout;
    }

    /**
     * Only swaps the list reference; the list view redraws once notifyDataSetChanged is called.
     */
    public void setData(List<ReserveListVo> reserveList) {
        this.reserveList = reserveList;
    }
}
