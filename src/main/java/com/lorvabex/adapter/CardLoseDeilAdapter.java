/*
 * Renders each CardContentJsonBean as an expired card row from the item_card_lose layout, picking
 * which parts of the row to show by the bean's card type string. getView reuses rows through a
 * ViewHolder kept in the view's tag, and a recycled row keeps whatever visibility and text the
 * previous item left, which is why each type branch sets visibility explicitly. After the type
 * branch, the validity text is filled from useType and useDate, and the explain label gets a
 * listener that expands or collapses the usage description.
 */
package com.lorvabex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvabex.bean.CardContentJsonBean;
import com.lorvabex.eshop.R;
import com.lorvabex.util.TimeUtil;
import com.lorvabex.util.Utility;

import java.util.List;

public class CardLoseDeilAdapter extends BaseAdapter {
    private Context context;
    /**
     * Backing list read by getCount, getItem and getView. It is held by reference, so a change
     * made through another reference is drawn only after notifyDataSetChanged.
     */
    private List<CardContentJsonBean> data;

    public CardLoseDeilAdapter(Context context, List<CardContentJsonBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // Calls size() on the list directly, so the list passed in must not be null; an empty list
        // gives zero rows.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids change whenever items are inserted or removed.
        return position;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated; later
     * binds read the holder back from the tag.
     */
    class ViewHolder {
        private TextView text_rmb;
        private TextView text_price_card;
        private TextView text_rmb_card;
        private TextView text_name_card;
        private TextView text_content_card;
        private TextView text_time_card;
        private TextView text_receive_card;
        private TextView text_shop_card;
        private View ll_mid;
        private TextView text_explain;
        private TextView text_explainInfo;
        private RelativeLayout mRelativeLayout;
        TextView tv_vip_shopName;
        TextView tv_price;
        TextView tv_name;
        TextView tv_times;
        TextView tv_end_time;
        LinearLayout ll_normal;
        RelativeLayout rl_one;
        RelativeLayout rl_two;
        TextView tv_mealName;
        TextView tv_belong;
        TextView tv_end_times;
        private TextView text_time_card1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A null convertView means no recycled row is available, so a new row is inflated and all
        // lookups are done once; otherwise the holder stored by setTag below is reused.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_card_lose, null);
            vh.text_rmb = (TextView) convertView.findViewById(R.id.text_rmb);
            vh.text_price_card = (TextView) convertView.findViewById(R.id.text_price);
            vh.text_rmb_card = (TextView) convertView.findViewById(R.id.text_rmb_card);
            vh.text_name_card = (TextView) convertView.findViewById(R.id.text_name_card);
            vh.text_content_card = (TextView) convertView.findViewById(R.id.text_content_card);
            vh.text_time_card = (TextView) convertView.findViewById(R.id.text_time_card);
            vh.text_receive_card = (TextView) convertView.findViewById(R.id.text_receive_card);
            vh.text_shop_card = (TextView) convertView.findViewById(R.id.text_shop_card);
            vh.mRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.mRelativeLayout);
            vh.ll_mid = convertView.findViewById(R.id.ll_mid);
            vh.text_explain = (TextView) convertView.findViewById(R.id.text_explain);
            vh.text_time_card1 = (TextView) convertView.findViewById(R.id.text_time_card1);
            vh.text_explainInfo = (TextView) convertView.findViewById(R.id.text_explainInfo);
            vh.ll_normal = (LinearLayout) convertView.findViewById(R.id.ll_normal);
            vh.rl_one = (RelativeLayout) convertView.findViewById(R.id.rl_one);
            vh.rl_two = (RelativeLayout) convertView.findViewById(R.id.rl_two);
            vh.tv_vip_shopName = (TextView) convertView.findViewById(R.id.tv_vip_shopName);
            vh.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            vh.tv_times = (TextView) convertView.findViewById(R.id.tv_times);
            vh.tv_end_time = (TextView) convertView.findViewById(R.id.tv_end_time);
            vh.tv_end_times = (TextView) convertView.findViewById(R.id.tv_end_times);
            vh.tv_mealName = (TextView) convertView.findViewById(R.id.tv_mealName);
            vh.tv_belong = (TextView) convertView.findViewById(R.id.tv_belong);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Set on every bind, because every row in this adapter shows the expired label.
        vh.text_receive_card.setText("已失效");
        final CardContentJsonBean bean = data.get(position);
        // String concatenation turns a null shop name into the text "null" instead of throwing.
        vh.text_shop_card.setText(bean.getShopName() + "");

        // A null card type becomes "null" here and matches none of the branches below, so that row
        // gets none of the visibility settings they make.
        String cardType = "" + bean.getCardType();
        // Amount coupon: shows the currency symbol view and hides the discount symbol view.
        if ("Q2".equals(cardType + "")) {// 优惠券
            vh.text_explain.setVisibility(View.GONE);
            vh.text_time_card1.setVisibility(View.GONE);
            vh.text_explainInfo.setVisibility(View.GONE);
            vh.ll_mid.setVisibility(View.VISIBLE);
            vh.text_name_card.setVisibility(View.VISIBLE);
            vh.text_content_card.setVisibility(View.VISIBLE);
            vh.text_time_card.setVisibility(View.VISIBLE);
            vh.text_name_card.setText("优惠券");

            vh.mRelativeLayout.setVisibility(View.VISIBLE);
            vh.text_rmb_card.setVisibility(View.GONE);
            vh.text_rmb.setVisibility(View.VISIBLE);
            vh.text_price_card.setVisibility(View.VISIBLE);
            // toPlainString writes the price without exponent notation, so a value of 1E+1 is
            // shown as 10.
            vh.text_price_card.setText(bean.getOrginalPrice().toPlainString());

            // The minimum-spend text appears only when cost is reported non-empty and above zero.
            // For example, a cost of 50 gives "满50元使用", while a cost of 0 or an empty cost gives
            // the no-minimum text.
            if (!Utility.isEmpty(bean.getCost()) && bean.getCost().doubleValue() > 0) {
                vh.text_content_card.setText("满" + bean.getCost() + "元使用");
            } else {
                vh.text_content_card.setText("无最低消费限制");
            }

            // Hides both special layouts and shows the normal body, because a recycled row may
            // have come from an OSE1 or OSE2 item.
            vh.rl_one.setVisibility(View.GONE);
            vh.rl_two.setVisibility(View.GONE);
            vh.ll_normal.setVisibility(View.VISIBLE);
        } else if ("Q1".equals(cardType + "")) {// 折扣券
            vh.text_explain.setVisibility(View.GONE);
            vh.text_time_card1.setVisibility(View.GONE);
            vh.text_explainInfo.setVisibility(View.GONE);
            vh.ll_mid.setVisibility(View.VISIBLE);
            vh.text_name_card.setVisibility(View.VISIBLE);
            vh.text_content_card.setVisibility(View.VISIBLE);
            vh.text_time_card.setVisibility(View.VISIBLE);
            vh.text_name_card.setText("折扣券");

            vh.mRelativeLayout.setVisibility(View.VISIBLE);
            vh.text_rmb.setVisibility(View.GONE);
            vh.text_rmb_card.setVisibility(View.VISIBLE);
            vh.text_price_card.setVisibility(View.VISIBLE);
            vh.text_price_card.setText(bean.getRate() + "");
            if (!Utility.isEmpty(bean.getCost()) && bean.getCost().doubleValue() > 0) {
                vh.text_content_card.setText("满" + bean.getCost() + "元使用");
            } else {
                vh.text_content_card.setText("无最低消费限制");
            }

            vh.rl_one.setVisibility(View.GONE);
            vh.rl_two.setVisibility(View.GONE);
            vh.ll_normal.setVisibility(View.VISIBLE);
        } else if ("Q3".equals(cardType + "")) {// 礼品券
            vh.text_explain.setVisibility(View.GONE);
            vh.text_time_card1.setVisibility(View.GONE);
            vh.text_explainInfo.setVisibility(View.GONE);
            vh.ll_mid.setVisibility(View.VISIBLE);
            vh.text_name_card.setVisibility(View.VISIBLE);
            vh.text_content_card.setVisibility(View.VISIBLE);
            vh.text_time_card.setVisibility(View.VISIBLE);
            vh.text_name_card.setText("礼品券");

            // Gift coupons hide the whole price area.
            vh.mRelativeLayout.setVisibility(View.GONE);
            // Unlike the Q1 and Q2 branches, an empty cost falls back to getCon text. A non-empty
            // cost of zero or less still gives the no-minimum text.
            if (!Utility.isEmpty(bean.getCost())) {
                if ( bean.getCost().doubleValue() > 0) {
                    vh.text_content_card.setText("满" + bean.getCost() + "元使用");
                } else {
                    vh.text_content_card.setText("无最低消费限制");
                }
            } else {
                vh.text_content_card.setText(bean.getCon() + "");
            }

            vh.rl_one.setVisibility(View.GONE);
            vh.rl_two.setVisibility(View.GONE);
            vh.ll_normal.setVisibility(View.VISIBLE);
        } else if ("P4".equals(cardType + "")) {
            // The rights value goes in the price slot, and the rights title replaces the shop name
            // set before the branch.
            vh.text_price_card.setText(bean.getRightsValue());
            vh.text_price_card.setVisibility(View.VISIBLE);
            vh.text_shop_card.setText(bean.getRightsTitle());
            vh.text_explainInfo.setText(bean.getUseDesc());
            vh.ll_mid.setVisibility(View.VISIBLE);
            vh.text_shop_card.setVisibility(View.VISIBLE);
            vh.text_name_card.setVisibility(View.GONE);
            // INVISIBLE keeps these views' space in the layout, while GONE on the name removes its
            // space.
            vh.text_content_card.setVisibility(View.INVISIBLE);
            vh.text_time_card.setVisibility(View.INVISIBLE);
            vh.text_explain.setVisibility(View.VISIBLE);
            vh.mRelativeLayout.setVisibility(View.VISIBLE);
            vh.text_time_card1.setVisibility(View.GONE);
            vh.rl_one.setVisibility(View.GONE);
            vh.rl_two.setVisibility(View.GONE);
            vh.ll_normal.setVisibility(View.VISIBLE);

        } else if ("P1".equals(cardType + "") || "P2".equals(cardType + "") || "P3".equals(cardType + "")) {
            // Rights types P1 to P3 hide the price area and middle section and show the date range
            // in text_time_card1 together with the explain label.
            vh.text_name_card.setText(bean.getRightsTitle());
            vh.text_explainInfo.setText(bean.getUseDesc());
            vh.text_name_card.setVisibility(View.VISIBLE);
            vh.mRelativeLayout.setVisibility(View.GONE);
            vh.ll_mid.setVisibility(View.GONE);
            vh.text_time_card1.setVisibility(View.VISIBLE);
            vh.text_explain.setVisibility(View.VISIBLE);
            vh.rl_one.setVisibility(View.GONE);
            vh.rl_two.setVisibility(View.GONE);
            vh.ll_normal.setVisibility(View.VISIBLE);
        } else if ("OSE1".equals(cardType + "")) {
            // Switches the row to the rl_one layout. For example, a stock of 3 shows "(剩余3次)" next
            // to the notice text.
            vh.rl_one.setVisibility(View.VISIBLE);
            vh.rl_two.setVisibility(View.GONE);
            vh.ll_normal.setVisibility(View.GONE);
            vh.tv_vip_shopName.setText(bean.getShopName());
            vh.tv_name.setText(bean.getNotice());
            vh.tv_times.setText("(剩余" + bean.getStock() + "次)");
            vh.tv_end_time.setText("有效期至：" + bean.getFailure());
        } else if ("OSE2".equals(cardType + "")) {
            // Switches the row to the rl_two layout, showing the notice, the chooseNumDesc source
            // and the failure date.
            vh.rl_one.setVisibility(View.GONE);
            vh.rl_two.setVisibility(View.VISIBLE);
            vh.ll_normal.setVisibility(View.GONE);
            vh.tv_mealName.setText(bean.getNotice());
            vh.tv_belong.setText("来自：" + bean.getChooseNumDesc());
            vh.tv_end_times.setText("有效期至：" + bean.getFailure());
        } else if ("Q4".equals(bean.getCardType())) {
            vh.rl_one.setVisibility(View.GONE);
            vh.rl_two.setVisibility(View.GONE);
            vh.ll_normal.setVisibility(View.VISIBLE);
            vh.text_receive_card.setVisibility(View.VISIBLE);
            vh.ll_mid.setVisibility(View.VISIBLE);
            vh.text_explain.setVisibility(View.GONE);
            vh.text_time_card1.setVisibility(View.GONE);
            vh.text_explainInfo.setVisibility(View.GONE);
            vh.text_rmb.setVisibility(View.GONE);
            // The price is hidden but keeps its space, and the card's own name is shown in place
            // of a fixed type label.
            vh.text_price_card.setVisibility(View.INVISIBLE);
            vh.text_name_card.setVisibility(View.VISIBLE);
            vh.text_shop_card.setVisibility(View.VISIBLE);
            vh.text_content_card.setVisibility(View.VISIBLE);
            vh.text_time_card.setVisibility(View.VISIBLE);
            vh.text_receive_card.setVisibility(View.VISIBLE);
            vh.text_name_card.setText(bean.getCardName());
            vh.text_shop_card.setText(bean.getShopName());
            // Same rule as Q3: an empty cost shows getCon text, and a cost of zero or less shows
            // the no-minimum text.
            if (!Utility.isEmpty(bean.getCost())) {
                if (bean.getCost().doubleValue() > 0) {
                    vh.text_content_card.setText("满" + bean.getCost() + "元使用");
                } else {
                    vh.text_content_card.setText("无最低消费限制");
                }

            } else {
                vh.text_content_card.setText(bean.getCon() + "");
            }
        }

        // Builds "effective至failure" only when both dates are non-null; otherwise sb stays empty
        // and the time texts below become "".
        String effective = bean.getEffective();
        String failure = bean.getFailure();
        StringBuffer sb = new StringBuffer();
        if (effective != null && failure != null) {
            sb.append(effective);
            sb.append("至");
            sb.append(failure);
        }
        // Only the P1 to P3 branch makes this view visible, but it is filled for every row.
        vh.text_time_card1.setText(sb.toString() + "");

       // 1:指定日期使用
        vh.text_time_card.setText("");
        // useType is compared as a string, so a null useType matches neither 1 nor 2 and takes the
        // final fallback.
        if ("1".equals(bean.getUseType() + "")) {
            // Use type 1 stores "start#end". split drops trailing empty parts, so "start#" gives
            // one part and the time text stays empty.
            String[] split = bean.getUseDate() == null ? null : bean.getUseDate().split("#");
            if (split != null && split.length > 1) {
                vh.text_time_card.setText(split[0] + "至" + split[1]);
            }
            //2:领取天内有效
        } else if ("2".equals(bean.getUseType() + "")) {
            //领取当天时间
            TimeUtil.getSystemTimeY();
            //领取后多少天，对应领取偏移天数
            if (!Utility.isEmpty(bean.getUseDate())) {
                // For type 2, useDate holds "offset#days". For example, "0#30" gives the same-day
                // text with 30 days, and "3#30" shows 3 as the offset and 30 as the days.
                String[] split = bean.getUseDate().split("#");
                if (split != null && split.length > 1) {
                    if ("0".equals(split[0])) {//0:当天生效
                        vh.text_time_card.setText("领取后当天生效" + split[1] + "天有效");
                    } else {//其他对应对应领取偏移天数
                        vh.text_time_card.setText("领取后" + split[0] + "后生效" + split[1] + "天有效");
                    }
                }
            }
        } else {
            // Any other use type shows the effective and failure range built above, which is empty
            // when either date is missing.
            vh.text_time_card.setText(sb.toString() + "");

        }


        //说明
        vh.text_explain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles the description's visibility and swaps the arrow drawable to match,
                // reading the current visibility at click time. A new listener is set on each
                // bind, replacing the previous one.
                if (vh.text_explainInfo.getVisibility() == View.VISIBLE) {
                    vh.text_explain.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.s_arrow_normal, 0);
                    vh.text_explainInfo.setVisibility(View.GONE);
                } else {
                    vh.text_explain.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_arrow_top, 0);
                    vh.text_explainInfo.setVisibility(View.VISIBLE);
                }

            }
        });

        return convertView;
    }

    /**
     * Only replaces the list reference; the view does not redraw until notifyDataSetChanged is
     * called.
     */
    public void setData(List<CardContentJsonBean> data) {
        this.data = data;
    }
}
