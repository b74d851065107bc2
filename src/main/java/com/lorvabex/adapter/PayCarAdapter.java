/*
 * Feeds a ListView of selectable card vouchers from which the user picks one to return to the
 * calling activity. getView inflates item_card_view and caches its views in a ViewHolder tag. It
 * then sets the shop name, the type-specific labels, the validity text and a colour scheme chosen
 * by the item's isSelect value. Content and time each exist as two fields (text_content_card and
 * text_content_card1, text_time_card and text_time_card1) that get the same text, and the card
 * type decides which of each pair is visible. Tapping the button sets result code 300 carrying the
 * chosen bean and finishes the hosting activity, so the caller must check for that code.
 */
package com.lorvabex.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Keep;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvabex.bean.CardContentJsonBean;
import com.lorvabex.eshop.R;
import com.lorvabex.util.TimeUtil;
import com.lorvabex.util.Utility;

import java.util.List;

/**
 * 卡券
 */

public class PayCarAdapter extends BaseAdapter {
    private List<CardContentJsonBean> data;
    /**
     * Held as an Activity rather than a plain Context because the click handler calls setResult
     * and finish on it.
     */
    private Activity context;

    public PayCarAdapter(Activity context, List<CardContentJsonBean> data) {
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
        // Views are looked up only when a row is first inflated. Recycled rows reuse the
        // ViewHolder stored as their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_card_view, null);

            holder.text_rmb = (TextView) convertView
                    .findViewById(R.id.text_rmb);

            // Looked up by the text_price id, not a text_price_card id.
            holder.text_price_card = (TextView) convertView
                    .findViewById(R.id.text_price);
            holder.text_rmb_card = (TextView) convertView
                    .findViewById(R.id.text_rmb_card);
            holder.text_name_card = (TextView) convertView
                    .findViewById(R.id.text_name_card);
            holder.text_content_card = (TextView) convertView
                    .findViewById(R.id.text_content_card);
            holder.text_content_card1 = (TextView) convertView
                    .findViewById(R.id.text_content_card1);
            holder.text_time_card = (TextView) convertView
                    .findViewById(R.id.text_time_card);
            holder.text_time_card1 = (TextView) convertView
                    .findViewById(R.id.text_time_card1);


            holder.text_receive_card = (TextView) convertView
                    .findViewById(R.id.text_receive_card);

            holder.text_shop_card = (TextView) convertView
                    .findViewById(R.id.text_shop_card);
            holder.text_help = (TextView) convertView
                    .findViewById(R.id.text_help);
            holder.mRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.mRelativeLayout);
            // Kept as a plain View because only its visibility is ever changed.
            holder.ll_mid =  convertView.findViewById(R.id.ll_mid);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CardContentJsonBean contentJsonBean = data.get(position);
        // The shop name line shows only when a name is present and is hidden otherwise, so a
        // recycled row never keeps another shop's name.
        if (!Utility.isEmpty(contentJsonBean.getShopName())) {
            holder.text_shop_card.setVisibility(View.VISIBLE);
            holder.text_shop_card.setText("" + contentJsonBean.getShopName());
        } else {
            holder.text_shop_card.setVisibility(View.GONE);
        }
        // The type is compared after appending "", so a null type becomes "null" and matches
        // nothing. Q2 hides ll_mid and the name label and shows the alternate content and time
        // fields, while Q1 and Q3 do the reverse. A type matching none of Q1, Q2 or Q3 changes no
        // visibility or label, leaving what the recycled row last showed.
        if ("Q2".equals(contentJsonBean.getCardType() + "")) {
            holder.ll_mid.setVisibility(View.GONE);
            holder.text_name_card.setVisibility(View.GONE);
            holder.text_time_card1.setVisibility(View.VISIBLE);
            holder.text_content_card1.setVisibility(View.VISIBLE);
            holder.text_name_card.setText("优惠券");
            holder.mRelativeLayout.setVisibility(View.VISIBLE);
            holder.text_rmb_card.setVisibility(View.GONE);
            holder.text_rmb.setVisibility(View.VISIBLE);
            // GONE for Q2 but INVISIBLE for Q1 and Q3, where the help view still takes up its
            // space.
            holder.text_help.setVisibility(View.GONE);
            holder.text_price_card.setText("" + contentJsonBean.getOrginalPrice().toPlainString());
            // A positive cost gives the spend threshold, so a cost of 50 shows 满50元使用 in both
            // content fields. An empty or non-positive cost shows the no-minimum text.
            if (!Utility.isEmpty(contentJsonBean.getCost()) && contentJsonBean.getCost().doubleValue() > 0) {
                holder.text_content_card.setText("满" + contentJsonBean.getCost() + "元使用");
                holder.text_content_card1.setText("满" + contentJsonBean.getCost() + "元使用");
            } else {
                holder.text_content_card.setText("无最低消费限制");
                holder.text_content_card1.setText("无最低消费限制");
            }
        } else if ("Q1".equals(contentJsonBean.getCardType() + "")) {
            holder.text_help.setVisibility(View.INVISIBLE);
            holder.ll_mid.setVisibility(View.VISIBLE);
            holder.text_time_card1.setVisibility(View.GONE);
            holder.text_content_card1.setVisibility(View.GONE);
            holder.text_name_card.setVisibility(View.VISIBLE);
            holder.text_name_card.setText("折扣券");
            holder.mRelativeLayout.setVisibility(View.VISIBLE);
            holder.text_rmb.setVisibility(View.GONE);
            holder.text_rmb_card.setVisibility(View.VISIBLE);
            holder.text_price_card.setText("" + contentJsonBean.getRate());

            if (!Utility.isEmpty(contentJsonBean.getCost()) && contentJsonBean.getCost().doubleValue() > 0) {
                holder.text_content_card.setText("满" + contentJsonBean.getCost() + "元使用");
                holder.text_content_card1.setText("满" + contentJsonBean.getCost() + "元使用");
            } else {
                holder.text_content_card.setText("无最低消费限制");
                holder.text_content_card1.setText("无最低消费限制");
            }
        } else if ("Q3".equals(contentJsonBean.getCardType() + "")) {
            holder.text_help.setVisibility(View.INVISIBLE);
            holder.text_name_card.setVisibility(View.VISIBLE);
            holder.ll_mid.setVisibility(View.VISIBLE);
            holder.text_time_card1.setVisibility(View.GONE);
            holder.text_content_card1.setVisibility(View.GONE);
            holder.text_name_card.setText("礼品券");
            holder.mRelativeLayout.setVisibility(View.GONE);

            // Q3 splits the cases. A non-empty cost behaves as in Q1 and Q2, while an empty cost
            // falls back to getCon, which prints "null" if that value is null too.
            if (!Utility.isEmpty(contentJsonBean.getCost())) {
                if (contentJsonBean.getCost().doubleValue() > 0) {
                    holder.text_content_card.setText("满" + contentJsonBean.getCost() + "元使用");
                    holder.text_content_card1.setText("满" + contentJsonBean.getCost() + "元使用");
                } else {
                    holder.text_content_card.setText("无最低消费限制");
                    holder.text_content_card1.setText("无最低消费限制");
                }
            } else {
                holder.text_content_card.setText("" + contentJsonBean.getCon());
                holder.text_content_card1.setText("" + contentJsonBean.getCon());
            }

        }
        // Both time fields are blanked first, so a row with no matching rule shows nothing rather
        // than the previous item's dates.
        holder.text_time_card.setText("");
        holder.text_time_card1.setText("");
        // When a card number is present, its effective and failure values are shown as a range and
        // the use-type rules below are skipped.
        if (!Utility.isEmpty(contentJsonBean.getCardno())) {
            holder.text_time_card.setText(contentJsonBean.getEffective() + "至" + contentJsonBean.getFailure());
            holder.text_time_card1.setText(contentJsonBean.getEffective() + "至" + contentJsonBean.getFailure());
        }
        else if ("1".equals(contentJsonBean.getUseType() + "")) {
            String useDate = contentJsonBean.getUseDate();
            String[] ss = useDate == null ? null : useDate.split("#");
            if (ss != null && ss.length > 1) {
                holder.text_time_card.setText(ss[0] + "至" + ss[1]);
                holder.text_time_card1.setText(ss[0] + "至" + ss[1]);
            }
        } else if ("2".equals(contentJsonBean.getUseType() + "")) {
            TimeUtil.getSystemTimeY();
            if (!Utility.isEmpty(contentJsonBean.getUseDate())) {
                String useDate = contentJsonBean.getUseDate();
                String[] ss = useDate.split("#");
                if (ss != null && ss.length > 1) {
                    if ("0".equals(ss[0])) {
                        holder.text_time_card.setText("领取后当天生效" + ss[1] + "天有效");
                        holder.text_time_card1.setText("领取后当天生效" + ss[1] + "天有效");
                    } else {
                        holder.text_time_card.setText("领取后" + ss[0] + "后生效" + ss[1] + "天有效");
                        holder.text_time_card1.setText("领取后" + ss[0] + "后生效" + ss[1] + "天有效");
                    }
                }
            }

        }
        // Any non-empty isSelect counts as selected: the texts turn white and the receive button's
        // colours are inverted. The same views are recoloured in both branches, so a recycled row
        // never carries the other scheme on them.
        if (!Utility.isEmpty(contentJsonBean.getIsSelect())) {
            holder.text_rmb.setTextColor(Color.parseColor("#ffffff"));
            holder.text_price_card.setTextColor(Color.parseColor("#ffffff"));
            holder.text_name_card.setTextColor(Color.parseColor("#ffffff"));
            holder.text_shop_card.setTextColor(Color.parseColor("#ffffff"));
            holder.text_content_card.setTextColor(Color.parseColor("#ffffff"));
            holder.text_time_card.setTextColor(Color.parseColor("#ffffff"));
            holder.text_content_card1.setTextColor(Color.parseColor("#ffffff"));
            holder.text_time_card1.setTextColor(Color.parseColor("#ffffff"));
            holder.text_receive_card.setTextColor(Color.parseColor("#FD5615"));
            holder.text_receive_card.setBackgroundResource(R.drawable.shape_comment_write);
        } else {
            holder.text_rmb.setTextColor(Color.parseColor("#FD5615"));
            holder.text_price_card.setTextColor(Color.parseColor("#FD5615"));
            holder.text_name_card.setTextColor(Color.parseColor("#FD5615"));
            holder.text_shop_card.setTextColor(Color.parseColor("#999999"));
            holder.text_content_card.setTextColor(Color.parseColor("#999999"));
            holder.text_time_card.setTextColor(Color.parseColor("#999999"));
            holder.text_content_card1.setTextColor(Color.parseColor("#999999"));
            holder.text_time_card1.setTextColor(Color.parseColor("#999999"));
            holder.text_receive_card.setTextColor(Color.parseColor("#ffffff"));
            holder.text_receive_card.setBackgroundResource(R.drawable.hot_red_btn);
        }
        // The button label is set on every bind, replacing whatever text the row showed before.
        holder.text_receive_card.setText("立即使用");
        // Replaced on every bind. The listener captures this row's final bean, so the returned
        // item is the one bound when the listener was set.
        holder.text_receive_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("contentJsonBean", contentJsonBean);
                // The bean travels under the contentJsonBean key with result code 300, and finish
                // then closes this screen so the caller's onActivityResult can read it.
                context.setResult(300, intent);
                context.finish();
            }


        });
        return convertView;
    }

    public void setData(List<CardContentJsonBean> data) {
        this.data = data;
        // Unlike OrderListCardAdapter.setData, this setter refreshes the list itself after
        // swapping the reference.
        this.notifyDataSetChanged();
    }


    @Keep
    class ViewHolder {
        private TextView text_rmb;//¥
        private TextView text_price_card;//价格
        private TextView text_rmb_card;//折
        private TextView text_name_card;//优惠卷类型
        private TextView text_content_card;//满多少元使用
        private TextView text_content_card1;//满多少元使用
        private TextView text_time_card;//生效日期
        private TextView text_time_card1;//生效日期
        private TextView text_receive_card;//去使用
        private TextView text_shop_card;//店铺优惠卷商家名称
        private TextView text_help;//帮助
        private View ll_mid;//中间部分


        /**
         * Hidden for Q3 cards and shown for Q1 and Q2.
         */
        private RelativeLayout mRelativeLayout;
    }
}
