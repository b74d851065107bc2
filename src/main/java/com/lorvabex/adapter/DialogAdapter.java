/*
 * Lists plain strings in a dialog. The one at selectItem is drawn in a highlight color and all
 * others in a default color.
 */
package com.lorvabex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvabex.eshop.R;

import java.util.List;

public class DialogAdapter extends BaseAdapter {
    private List<String> listVos;
    private Context context;
    /**
     * -1 matches no position, so nothing is highlighted until setSelectItem is called.
     */
    private int selectItem = -1;
    public DialogAdapter(Context context, List<String> list) {
        this.context = context;
        this.listVos = list;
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
        // Only stores the index and triggers no redraw, so the highlight moves on the next getView
        // pass.
        this.selectItem = selectItem;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_dialog, null);
            viewHolder.title_left_btn = (TextView) convertView.findViewById(R.id.title_left_btn);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The "" + prefix turns a null entry into the text "null" instead of throwing.
        viewHolder.title_left_btn.setText(""+listVos.get(position));
        // Both branches set a color, so a recycled row never keeps an old highlight.
        if(position==selectItem){
            viewHolder.title_left_btn.setTextColor(Color.parseColor("#FD5615"));
        }else {
            viewHolder.title_left_btn.setTextColor(Color.parseColor("#333333"));
        }
        return convertView;
    }

    class ViewHolder {
        private TextView title_left_btn;
    }
}
