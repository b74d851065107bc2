/*
 * Builds each reason row in code as a padded TextView with a check icon drawn on its right,
 * reusing convertView rows. The selected index is held in the adapter, with -1 meaning none, and
 * each position is compared against it when the row is bound.
 */
package com.lorvabex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvabex.bean.SelectReasonsVo;
import com.lorvabex.eshop.R;

import java.util.List;

/**
 * 退款原因单选列表：每行一个原因，右侧勾选图标，setSelection 标出选中的一行
 */
public class RefundReasonAdapter extends BaseAdapter {
    private Context context;
    private List<SelectReasonsVo> list;
    private int selection = -1;

    public RefundReasonAdapter(Context context, List<SelectReasonsVo> list) {
        this.context = context;
        this.list = list;
    }

    public void setSelection(int position) {
        // This only stores the index. Rows show the new check state after notifyDataSetChanged or
        // a rebind.
        this.selection = position;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because every row this adapter creates is a TextView.
        TextView reasonText = (TextView) convertView;
        if (reasonText == null) {
            // 12dp padding on every side, e.g. 36 px at density 3.
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            reasonText = new TextView(context);
            reasonText.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            reasonText.setPadding(pad, pad, pad, pad);
            reasonText.setGravity(Gravity.CENTER_VERTICAL);
            reasonText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            reasonText.setTextColor(Color.parseColor("#333333"));
        }
        reasonText.setText(list.get(position).getReason());
        // The icon is set on every bind, so a recycled row does not keep another position's
        // checked icon.
        reasonText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                position == selection ? R.mipmap.icon_checked : R.mipmap.icon_unchecked, 0);
        return reasonText;
    }
}
