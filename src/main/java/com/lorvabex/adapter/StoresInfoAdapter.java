/*
 * Lists shops with logo, name and income in item_agent_restauant_test rows, reusing convertView
 * but finding views by id on each bind. addStores and clear work on the list passed to the
 * constructor, so the caller's list changes as well.
 */
package com.lorvabex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvabex.bean.StoresBean;
import com.lorvabex.eshop.R;
import com.lorvabex.util.ImageUtils;
import com.lorvabex.util.Utility;

import java.util.List;

/**
 * 店铺列表（店铺信息、店铺收益）：logo、店铺名、收益
 */
public class StoresInfoAdapter extends BaseAdapter {
    private Context context;
    private List<StoresBean> data;

    public StoresInfoAdapter(Context context, List<StoresBean> data) {
        this.context = context;
        this.data = data;
    }

    public StoresBean getCrruntBean(int position) {
        // Returns the same element as getItem, already typed as StoresBean.
        return data.get(position);
    }

    /**
     * Appends a page to the list given to the constructor and refreshes the rows.
     */
    public void addStores(List<StoresBean> list) {
        data.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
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
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_agent_restauant_test, null);
        }
        StoresBean bean = data.get(position);
        ((TextView) convertView.findViewById(R.id.text_name_agent)).setText(bean.getShopName());
        ((TextView) convertView.findViewById(R.id.text_code_agent)).setText("收益：¥" + (Utility.isEmpty(bean.getIncome()) ? "0" : bean.getIncome()));
        // The rounded logo is loaded through ImageUtils on every bind, so a recycled row gets the
        // current shop's logo.
        ImageUtils.CreateImageRound(bean.getLogo(), (ImageView) convertView.findViewById(R.id.img_agent));
        return convertView;
    }
}
