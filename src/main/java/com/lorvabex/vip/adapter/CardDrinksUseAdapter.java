/*
 * Shows an expandable two-level list: type 1 rows are CardDrinksUseGroupBean headers with a shop
 * name and a bottle count, and type 2 rows are CardDrinksUseItemBean entries that show only their
 * exchange time. A header tap toggles expansion through the base adapter, and the header icon is
 * chosen from the expanded state on each bind.
 */
package com.lorvabex.vip.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lorvabex.eshop.R;
import com.lorvabex.util.SpanableUtil;
import com.lorvabex.vip.bean.CardDrinksUseGroupBean;
import com.lorvabex.vip.bean.CardDrinksUseItemBean;

import java.util.List;

public class CardDrinksUseAdapter extends BaseMultiItemQuickAdapter {

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Items must implement MultiItemEntity, and their getItemType values must match the types
        // registered in the constructor.
        convertItem(helper, (MultiItemEntity) item);
    }


    public CardDrinksUseAdapter(List data) {
        super(data);
        addItemType(1, R.layout.card_drinks_use_item_group);
        addItemType(2, R.layout.card_drinks_use_item_child);
    }

    protected void convertItem(final BaseViewHolder helper, MultiItemEntity item) {
        switch (item.getItemType()) {
            case 1:
                final CardDrinksUseGroupBean group = (CardDrinksUseGroupBean) item;
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                                                       @Override
                                                       public void onClick(View view) {
                                                           if (group.isExpanded()) {
                                                               // The adapter position is read at click time, since
                                                               // expanding and collapsing groups shift the rows.
                                                               collapse(helper.getAdapterPosition());
                                                           } else {
                                                               expand(helper.getAdapterPosition());
                                                           }
                                                       }
                                                   }
                );
                if (group.isExpanded()) {
                    helper.setImageResource(R.id.iv_group, R.mipmap.icon_group_collapse);
                } else {
                    helper.setImageResource(R.id.iv_group, R.mipmap.icon_group_expand);
                }

                // The range passed to the span helper covers only the last character, the unit 瓶;
                // e.g. num 12 gives "12瓶" with the range 2 to 3.
                String count = group.getNum() + "瓶";
                helper.setText(R.id.tv_count_group, SpanableUtil.genSpanaleString(count,count.length()-1,count.length()));
                String name = group.getName();
                // An empty name yields the bare prefix 店铺名称：.
                helper.setText(R.id.tv_shop, TextUtils.isEmpty(name) ? "店铺名称：" : "店铺名称：" + name);
                break;
            case 2:
                CardDrinksUseItemBean itemBean = (CardDrinksUseItemBean) item;
                String exchangeTime = itemBean.getCreateTime();
                // A null or empty time is written as an empty string so a recycled row never keeps
                // an earlier time.
                helper.setText(R.id.tv_time, TextUtils.isEmpty(exchangeTime) ? "" : exchangeTime);
                break;
        }
    }


}
