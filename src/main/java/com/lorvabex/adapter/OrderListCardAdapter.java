/*
 * Feeds a ListView with one card-voucher row per CardContentJsonBean, inflating item_card_order
 * and caching its views in a ViewHolder kept as the row's tag so recycled rows skip the lookups.
 * getView picks labels and visible views from the card type, builds the spend-threshold and
 * validity text, and wires the button to open CardDeilActivity with the row's bean. One list
 * reference serves getCount, getItem, getView and the click handler. setData swaps that reference
 * without refreshing, so the caller must call notifyDataSetChanged afterwards.
 */
package com.lorvabex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvabex.CardModule.CardDeilActivity;
import com.lorvabex.bean.CardContentJsonBean;
import com.lorvabex.eshop.R;
import com.lorvabex.util.TimeUtil;
import com.lorvabex.util.Utility;

import java.io.Serializable;
import java.util.List;

/**
 * 卡券
 */

public class OrderListCardAdapter extends BaseAdapter {
    /**
     * Backing list, read on every count, bind and button click; it is replaced only by setData.
     */
    private List<CardContentJsonBean> data;
    private Context context;

    public OrderListCardAdapter(Context context, List<CardContentJsonBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_card_order, null);

            holder.text_rmb = (TextView) convertView
                    .findViewById(R.id.text_rmb);

            holder.text_price_card = (TextView) convertView
                    .findViewById(R.id.text_price);
            holder.text_rmb_card = (TextView) convertView
                    .findViewById(R.id.text_rmb_card);
            holder.text_name_card = (TextView) convertView
                    .findViewById(R.id.text_name_card);
            holder.text_content_card = (TextView) convertView
                    .findViewById(R.id.text_content_card);
            holder.text_time_card = (TextView) convertView
                    .findViewById(R.id.text_time_card);
            holder.text_receive_card = (TextView) convertView
                    .findViewById(R.id.text_receive_card);
            holder.mRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.mRelativeLayout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CardContentJsonBean contentJsonBean = data.get(position);

        // Appending "" turns the card type into a string, and a null type into "null", so equals
        // cannot throw. Q2 shows an amount with the currency sign, Q1 a rate with the discount
        // mark, and Q3 hides mRelativeLayout. A type matching none of these sets no label or
        // visibility, so a recycled row keeps what its previous item showed.
        if ("Q2".equals(contentJsonBean.getCardType() + "")) {
            holder.text_name_card.setText("优惠券");
            holder.mRelativeLayout.setVisibility(View.VISIBLE);
            holder.text_rmb_card.setVisibility(View.GONE);
            holder.text_rmb.setVisibility(View.VISIBLE);
            holder.text_price_card.setText("" + contentJsonBean.getOrginalPrice().toPlainString());
            // The threshold wording appears only for a positive cost: a cost of 50 gives 满50元使用,
            // while an empty or non-positive cost shows the no-minimum text.
            if (!Utility.isEmpty(contentJsonBean.getCost())&&contentJsonBean.getCost().doubleValue()>0) {
                holder.text_content_card.setText("满" + contentJsonBean.getCost() + "元使用");
            }else{
                holder.text_content_card.setText("无最低消费限制");
            }
        } else if ("Q1".equals(contentJsonBean.getCardType() + "")) {
            holder.text_name_card.setText("折扣券");
            holder.mRelativeLayout.setVisibility(View.VISIBLE);
            holder.text_rmb.setVisibility(View.GONE);
            holder.text_rmb_card.setVisibility(View.VISIBLE);
            holder.text_price_card.setText("" + contentJsonBean.getRate());

            if (!Utility.isEmpty(contentJsonBean.getCost())&&contentJsonBean.getCost().doubleValue()>0) {
                holder.text_content_card.setText("满" + contentJsonBean.getCost() + "元使用");
            }else{
                holder.text_content_card.setText("无最低消费限制");
            }
        } else if ("Q3".equals(contentJsonBean.getCardType() + "")) {
            holder.text_name_card.setText("礼品券");
            holder.mRelativeLayout.setVisibility(View.GONE);

            // Unlike Q1 and Q2, a cost that Utility.isEmpty reports as empty falls back to the
            // getCon text, which prints as "null" if that value is null.
            if (!Utility.isEmpty(contentJsonBean.getCost())) {
                if (contentJsonBean.getCost().doubleValue()>0){
                    holder.text_content_card.setText("满" + contentJsonBean.getCost() + "元使用");
                }else{
                    holder.text_content_card.setText("无最低消费限制");
                }
            } else {
                holder.text_content_card.setText(""+contentJsonBean.getCon());
            }

        }

        // Cleared first so a recycled row does not keep the previous item's validity text when
        // none of the branches below sets one.
        holder.text_time_card.setText("");
        // Use type 1 stores a fixed range as start#end, shown as start至end, so A#B becomes A至B.
        // With fewer than two parts the line stays blank.
        if ("1".equals(contentJsonBean.getUseType() + "")) {
            String useDate = contentJsonBean.getUseDate();
            String[] ss = useDate == null ? null : useDate.split("#");
            if (ss != null && ss.length > 1) {
                holder.text_time_card.setText(ss[0] + "至" + ss[1]);
            }
        } else if ("2".equals(contentJsonBean.getUseType() + "")) {
            TimeUtil.getSystemTimeY();
            if (!Utility.isEmpty(contentJsonBean.getUseDate())) {
                String useDate = contentJsonBean.getUseDate();
                String[] ss = useDate.split("#");
                if (ss != null && ss.length > 1) {
                    if ("0".equals(ss[0])) {
                        holder.text_time_card.setText("领取后当天生效" + ss[1] + "天有效");
                    } else {
                        holder.text_time_card.setText("领取后" + ss[0]+ "后生效" + ss[1] + "天有效");
                    }
                }
            }

        }


        // A new listener replaces the recycled row's old one on every bind. It reads data at click
        // time, so after setData it opens the item now at this index.
        holder.text_receive_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CardDeilActivity.class);
                intent.putExtra("CardContentJsonBean", (Serializable) data.get(position));
                context.startActivity(intent);
            }


        });
        return convertView;
    }

    public void setData(List<CardContentJsonBean> data) {
        this.data = data;
    }



    class ViewHolder {
        private TextView text_rmb;//¥
        private TextView text_price_card;//价格
        private TextView text_rmb_card;//折
        private TextView text_name_card;//优惠卷类型
        private TextView text_content_card;//满多少元使用
        private TextView text_time_card;//生效日期
        private TextView text_receive_card;//去使用


        private RelativeLayout mRelativeLayout;
    }
}
