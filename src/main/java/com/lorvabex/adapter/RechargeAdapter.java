/*
 * Shows recharge packages, with the package at currentChoose drawn as selected. getView first
 * fills the quantity, price and optional cash-back text, then applies the selection colours. Last,
 * for packages whose limit status is "0", it greys the whole row and replaces the price with a
 * once-a-day notice. Rows are recycled, so ViewHolder records the layout's own icon, background
 * and text colours at inflation. A row greyed for a limited package can then be restored when it
 * is reused for an unrestricted one.
 */
package com.lorvabex.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvabex.bean.Recharge;
import com.lorvabex.eshop.R;

import java.util.ArrayList;

public class RechargeAdapter extends BaseAdapter {

    /**
     * Starts at 0, so the first package is shown as selected before the user chooses.
     */
    private int currentChoose = 0;
    private ArrayList<Recharge> list;
    private Context context;

    public RechargeAdapter(Context context, ArrayList<Recharge> list) {
        this.context = context;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        Recharge item = list.get(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_recharge, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tv_num.setText(item.getQuantity() + "");
        viewHolder.tv_coinnum.setText("¥" + item.getPrice());
        // The cash-back text shows only for a non-zero amount. GONE otherwise hides text left from
        // a recycled row.
        if (0.0D != item.getCashBack()) {
            viewHolder.tv_cashBack.setVisibility(View.VISIBLE);
            viewHolder.tv_cashBack.setText(item.getCashBackDesc());
        } else {
            viewHolder.tv_cashBack.setVisibility(View.GONE);
        }

        // tv_giving and tv_cashBack colours are written on every bind in both branches, so unlike
        // the other colours they need no saved default.
        if (currentChoose == position) {
            viewHolder.ll_content.setSelected(true);
            viewHolder.tv_giving.setTextColor(Color.parseColor("#fd5615"));
            viewHolder.tv_cashBack.setTextColor(Color.parseColor("#fd5615"));
        } else {
            viewHolder.tv_giving.setTextColor(Color.parseColor("#ffc325"));
            viewHolder.tv_cashBack.setTextColor(Color.parseColor("#ffc325"));
            viewHolder.ll_content.setSelected(false);
        }
        // Runs after the selection step, so a limited package is greyed even when it is the chosen
        // one. Only the row's selected state remains from that step.
        if ("0".equals(item.getLimitStatus())) {
            viewHolder.iv_icon.setImageResource(R.mipmap.icon_icon);
            viewHolder.ll_content.setBackgroundResource(R.mipmap.icon_recharge_unable);
            viewHolder.tv_coinnum.setText("*大额充值,每人每天限充值一次");
            viewHolder.tv_num.setTextColor(Color.parseColor("#A1A1A1"));
            viewHolder.tv_coinnum.setTextColor(Color.parseColor("#A1A1A1"));
            viewHolder.tv_giving.setTextColor(Color.parseColor("#A1A1A1"));
            viewHolder.tv_cashBack.setTextColor(Color.parseColor("#A1A1A1"));
        } else {
            // Restores the defaults saved at inflation. tv_coinnum's text was already reset to the
            // price above.
            viewHolder.iv_icon.setImageDrawable(viewHolder.defaultIcon);
            viewHolder.ll_content.setBackgroundDrawable(viewHolder.defaultBackground);
            viewHolder.tv_num.setTextColor(viewHolder.defaultNumColors);
            viewHolder.tv_coinnum.setTextColor(viewHolder.defaultCoinnumColors);
        }

        return convertView;
    }

    /**
     * Appends to the same list object passed to the constructor, then redraws.
     */
    public void addData(ArrayList<Recharge> data) {
        for (Recharge recharge : data) {
            list.add(recharge);
        }
        notifyDataSetChanged();
    }


    /**
     * Takes a row position. Redrawing updates both the old and the new choice.
     */
    public void setCurrentChoose(int i) {
        this.currentChoose = i;
        notifyDataSetChanged();
    }

    /**
     * The argument is a row position. One past the end makes ArrayList throw
     * IndexOutOfBoundsException.
     */
    public Recharge getCurrentItem(int id) {
        return (Recharge) getItem(id);
    }


    class ViewHolder {

        TextView tv_num, tv_coinnum, tv_giving, tv_cashBack;
        ImageView iv_icon;
        RelativeLayout ll_content;
        Drawable defaultIcon, defaultBackground;
        ColorStateList defaultNumColors, defaultCoinnumColors;

        /**
         * Defaults are read right after inflation, before getView changes any colour or drawable.
         * Read later, they could capture the grey values of a limited row.
         */
        public ViewHolder(View view) {
            tv_num = (TextView) view.findViewById(R.id.tv_num);
            iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            tv_giving = (TextView) view.findViewById(R.id.tv_giving);
            tv_cashBack = (TextView) view.findViewById(R.id.tv_cashBack);
            tv_coinnum = (TextView) view.findViewById(R.id.tv_coinnum);
            ll_content = (RelativeLayout) view.findViewById(R.id.ll_content);
            defaultIcon = iv_icon.getDrawable();
            defaultBackground = ll_content.getBackground();
            defaultNumColors = tv_num.getTextColors();
            defaultCoinnumColors = tv_coinnum.getTextColors();
        }
    }
}
