/*
 * Feeds search history entries to a list widget through BaseAdapter, drawing each HistoryVo's name
 * into an inflated item_history row. getView reuses recycled rows by storing a ViewHolder in the
 * view's tag, so the name TextView is looked up only once per row.
 */
package com.lorvabex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvabex.bean.HistoryVo;
import com.lorvabex.eshop.R;

import java.util.List;

/**
 * 搜索记录Adapter
 */
public class HistoryAdapter extends BaseAdapter {
    private Context context;
    private List<HistoryVo> list;

    public HistoryAdapter(Context context, List<HistoryVo> listVos) {
        this.context = context;
        this.list = listVos;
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
        // The position doubles as the id, so ids shift when entries are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_history, null);

            holder.tv_historyName = (TextView) convertView
                    .findViewById(R.id.tv_historyName);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder in the tag, so no inflation or lookup is
            // repeated.
            holder = (ViewHolder) convertView.getTag();
        }
        // Concatenating with "" turns a null name into the text "null".
        holder.tv_historyName.setText(""
                + list.get(position).getHistoryName());
        return convertView;
    }

    class ViewHolder {
        private TextView tv_historyName;
    }
}
