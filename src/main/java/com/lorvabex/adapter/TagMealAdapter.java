/*
 * Shows the groups of a set meal in a ListView. Each row is an item_tag_header view holding the
 * group name and a TagFlowLayout. Every bind gives the flow layout a fresh TagAdapter over that
 * group's items, and the tag views are inflated from R.layout.tv. A null group list counts as
 * empty.
 */
package com.lorvabex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvabex.FlowLayout.FlowLayout;
import com.lorvabex.FlowLayout.TagAdapter;
import com.lorvabex.FlowLayout.TagFlowLayout;
import com.lorvabex.bean.SpecifcatonInfo.AssembleGroupBean;
import com.lorvabex.bean.SpecifcatonInfo.AssembleGroupBean.ItemsBean;
import com.lorvabex.eshop.R;

import java.util.List;

/**
 * 套餐详情里的组成：每组一行，组名下面用标签列出该组的菜，如 "米饭x2碗"；只展示，不可选
 */
public class TagMealAdapter extends BaseAdapter {
    private final Context context;
    private final List<AssembleGroupBean> groupBeans;

    public TagMealAdapter(Context context, List<AssembleGroupBean> groupBeans) {
        this.context = context;
        this.groupBeans = groupBeans;
    }

    @Override
    public int getCount() {
        return groupBeans == null ? 0 : groupBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return groupBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_tag_header, null);
        }
        TextView titleText = (TextView) convertView.findViewById(R.id.text_title);
        // Declared final because the anonymous TagAdapter below uses it as the inflation parent.
        final TagFlowLayout flowLayout = (TagFlowLayout) convertView.findViewById(R.id.mTagFlowLayout);
        // Hidden on every bind, so rows never show the check control.
        convertView.findViewById(R.id.text_check).setVisibility(View.GONE);
        AssembleGroupBean group = groupBeans.get(position);
        titleText.setText(group.getGroupName());
        // 只展示：一个也不能选
        flowLayout.setMaxSelectCount(0);
        // A new adapter on each bind makes a recycled row show this group's items rather than the
        // previous group's.
        flowLayout.setAdapter(new TagAdapter<ItemsBean>(group.getItems()) {
            @Override
            public View getView(FlowLayout parent, int index, ItemsBean item) {
                // Passing the flow layout with attachToRoot false gives the tag layout params for
                // that parent, while the TagFlowLayout does the adding.
                TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.tv, flowLayout, false);
                textView.setText(item.getTitle() + "x" + item.getItemNum() + item.getUnit());
                return textView;
            }
        });
        return convertView;
    }
}
