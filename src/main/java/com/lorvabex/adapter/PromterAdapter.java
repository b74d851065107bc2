/*
 * Lists CityVo entries as text rows and colours the selected one orange and the rest grey.
 * Selection is kept in a SparseBooleanArray keyed by row position. setSelectedItem moves the
 * single true entry, and getView reads it each time a row is drawn, so a redraw must follow every
 * change.
 */
package com.lorvabex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvabex.bean.CityVo;
import com.lorvabex.eshop.R;
import com.lorvabex.util.Utility;

import java.util.List;

public class PromterAdapter extends BaseAdapter {

    private List<CityVo> data;
    private Context context;
    boolean isSingle;//是否可以单选
    /**
     * Position of the last selected row; -1 until the first selection.
     */
    int old;
    SparseBooleanArray selected;//管理被选中项的集合

    public PromterAdapter(Context context, List<CityVo> data) {
        this.isSingle = true;
        this.old = -1;
        this.context = context;
        this.data = data;
        selected = new SparseBooleanArray();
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
            convertView = View.inflate(context, R.layout.home_page3, null);
            viewHolder.text_home = (TextView) convertView.findViewById(R.id.text_home);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Falls back to the code when the name is empty, so every row shows some text.
        if (Utility.isEmpty(data.get(position).getName())) {
            viewHolder.text_home.setText(data.get(position).getCode() + "");
        } else {
            viewHolder.text_home.setText(data.get(position).getName() + "");
        }
        if (selected.get(position)) {
            viewHolder.text_home.setTextColor(Color.parseColor("#FD5516"));
        } else {
            viewHolder.text_home.setTextColor(Color.parseColor("#656565"));
        }
        return convertView;
    }

    class ViewHolder {
        private TextView text_home;
    }

    /**
     * On the first call old is -1, so nothing is cleared. Later calls clear the previous position
     * before marking the new one, e.g. calls with 3 then 5 leave only 5 true. Choosing the same
     * row twice clears it and sets it again, so it stays selected. The method does not redraw.
     */
    public void setSelectedItem(int position) {
        isSingle = old != -1;
        if (isSingle) {
            selected.put(old, false);
        }
        selected.put(position, true);
        old = position;
    }
}
