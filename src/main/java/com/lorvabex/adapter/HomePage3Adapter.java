/*
 * Lists TradingAreaInfo names in item_home2 rows and colours each one by whether its position is
 * marked in a SparseBooleanArray. setSelectedItem moves the single mark from the previous position
 * to the new one. getView reads the marks when it draws, and setSelectedItem does not redraw
 * anything, so new colours appear only when rows are next bound.
 */
package com.lorvabex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvabex.bean.TradingAreaInfo;
import com.lorvabex.eshop.R;

import java.util.List;

public class HomePage3Adapter extends BaseAdapter {
    private Context context;
    private List<TradingAreaInfo> GroupNameArray;
    /**
     * Positions mapped to true are drawn in the highlight colour; unset positions read as false.
     */
    SparseBooleanArray selected;
boolean isSingle = true;
    /**
     * Last position passed to setSelectedItem, or -1 before the first selection.
     */
    int old = -1;
    public HomePage3Adapter(Context context, List<TradingAreaInfo>GroupNameArray) {
        this.context = context;
        this.GroupNameArray = GroupNameArray;
        selected = new SparseBooleanArray();
    }
    @Override
    public int getCount() {
        return GroupNameArray.size();
    }
    @Override
    public Object getItem(int position) {
        return GroupNameArray.get(position);
    }
    private int mPosition = 0;
    public void setSelectedPosition(int position) {
        mPosition = position;

    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_home2, null);
            holder.text_home = (TextView) convertView
                    .findViewById(R.id.text_home);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.text_home.setText(""
                + GroupNameArray.get(position).getName());
        // A recycled row gets its colour reset in both branches, so a previous highlight never
        // carries over.
        if (selected.get(position)) {
            holder.text_home.setTextColor(Color.parseColor("#FD5516"));
        }else {
            holder.text_home.setTextColor(Color.parseColor("#656565"));
        }

        return convertView;
    }

    /**
     * For example, the first call with 2 finds old at -1, skips the reset and marks 2; a later
     * call with 5 clears 2 and marks 5. Selecting the same position twice clears it and then marks
     * it again, so it stays selected.
     */
    public void setSelectedItem(int position){
        isSingle = old != -1;
//若为单选时，需重置上一次选择项
        if(isSingle) selected.put(old, false);
        selected.put(position, true);
        old = position;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        private TextView text_home;
    }

}
