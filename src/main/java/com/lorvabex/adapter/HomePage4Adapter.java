/*
 * Uses the same selection colouring as HomePage3Adapter for TAreaInfo business circle names in
 * home_page2 rows. setSelectedItem moves a single mark between positions, and getView colours rows
 * from those marks. setData swaps the backing list but keeps the marks, so a mark stays tied to a
 * position rather than to an item.
 */
package com.lorvabex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvabex.bean.TAreaInfo;
import com.lorvabex.eshop.R;

import java.util.List;

public class HomePage4Adapter extends BaseAdapter {
    private Context context;
    private List<TAreaInfo> GroupNameArray;
    /**
     * true marks the selected position; unset positions read as false and are drawn in the plain
     * colour.
     */
    SparseBooleanArray selected;
boolean isSingle = true;
    /**
     * Last selected position, or -1 before any selection; setSelectedItem uses it to clear the old
     * mark.
     */
    int old = -1;
    public HomePage4Adapter(Context context, List<TAreaInfo>GroupNameArray) {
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
    int mPosition = 0;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.home_page2, null);
            holder.text_home = (TextView) convertView
                    .findViewById(R.id.text_home);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.text_home.setText(""
                + GroupNameArray.get(position).getBusinessCirclName());
        if (selected.get(position)) {
            holder.text_home.setTextColor(Color.parseColor("#FD5516"));
        }else {
            holder.text_home.setTextColor(Color.parseColor("#656565"));
        }

        return convertView;
    }

    /**
     * For example, selecting 0 marks only 0, and then selecting 3 clears 0 and marks 3. Nothing is
     * redrawn here; colours change on the next getView.
     */
    public void setSelectedItem(int position){
        isSingle = old != -1;
//若为单选时，需重置上一次选择项
        if(isSingle) selected.put(old, false);
        selected.put(position, true);
        old = position;
    }
    public void setSelectedPosition(int position) {
        mPosition = position;

    }
    /**
     * Replaces the list without touching the selection state or notifying observers. getCount
     * reports the new size once the widget asks again, and the caller must refresh it.
     */
    public void setData(List<TAreaInfo> GroupNameArray2) {
        this.GroupNameArray=GroupNameArray2;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        private TextView text_home;
    }

}
