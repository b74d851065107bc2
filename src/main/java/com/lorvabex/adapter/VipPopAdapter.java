/*
 * Supplies rows for a plain AdapterView that lists meal cards by name and highlights one chosen
 * position in a different text color. Rows are recycled through a ViewHolder kept in the view's
 * tag. setSelectItem only records the position, and the color change appears when rows are next
 * rebound, for example after notifyDataSetChanged.
 */
package com.lorvabex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvabex.bean.MealCardListResultBean;
import com.lorvabex.eshop.R;

import java.util.List;

public class VipPopAdapter extends BaseAdapter {
    private Context context;
    /**
     * Must be non-null, because getCount calls size() on it directly.
     */
    private List<MealCardListResultBean.BodyBean.ListCardsBean> listVos;
    /**
     * Starts at -1, which matches no position, so no row is highlighted until setSelectItem is
     * called.
     */
    private int selectItem = -1;

    public VipPopAdapter(Context context, List<MealCardListResultBean.BodyBean.ListCardsBean> listVos) {
        this.context = context;
        this.listVos = listVos;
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

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled row: the layout is inflated once and the
        // TextView is cached in the tag, so later binds skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_vip_dialog, null);
            holder.title_left_btn = convertView.findViewById(R.id.title_left_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.title_left_btn.setText(listVos.get(position).getCardName());
        // Both branches set a color, so a recycled row that was once highlighted loses the
        // highlight when it shows another card.
        if (position == selectItem) {
            holder.title_left_btn.setTextColor(Color.parseColor("#FD5615"));
        } else {
            holder.title_left_btn.setTextColor(Color.parseColor("#333333"));
        }

        return convertView;
    }

    class ViewHolder {
        private TextView title_left_btn;
    }
}
