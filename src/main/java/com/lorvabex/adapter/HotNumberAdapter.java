/*
 * Shows number strings in item_number cells. A selected cell gets a "位" suffix, a different
 * background and white text; the others show the plain number. setSelectedItem moves a single mark
 * between positions and does not redraw, so the caller must refresh the adapter for the new
 * styling to appear.
 */
package com.lorvabex.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;

import com.lorvabex.eshop.R;

import java.util.List;

public class HotNumberAdapter extends AutoRVAdapter {
    private Context mContext;
    private List<String> list;
    /**
     * true marks the selected position, which onBindViewHolder reads to pick the cell style.
     */
    SparseBooleanArray selected;
    boolean isSingle = true;
    /**
     * Previous selection, or -1 before the first call.
     */
    int old = -1;
    public HotNumberAdapter(Context context, List<String> list) {
        super(context,list);
        this.list = list;
        this.mContext = context;
        selected = new SparseBooleanArray();
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.getTextView(R.id.text_number).setText(list.get(position));
        if (selected.get(position)) {
            holder.getTextView(R.id.text_number).setText(list.get(position)+"位");
            holder.getTextView(R.id.text_number). setBackgroundResource(R.drawable.shape_yuan6);
            holder.getTextView(R.id.text_number).setTextColor(mContext.getResources().getColor(R.color.white));
        }else {
            holder.getTextView(R.id.text_number).setText(list.get(position));
            holder.getTextView(R.id.text_number). setBackgroundResource(R.drawable.shape_yuan3);
            holder.getTextView(R.id.text_number).setTextColor(mContext.getResources().getColor(R.color.black66));
        }
    }

    /**
     * For example, selecting 1 first clears nothing and marks 1; then selecting 4 clears 1 and
     * marks 4.
     */
    public void setSelectedItem(int position){
        isSingle = old != -1;
//若为单选时，需重置上一次选择项
        if(isSingle) selected.put(old, false);
        selected.put(position, true);
        old = position;
    }
    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_number;
    }
}
