/*
 * Binds a list of card beans to reused rows of a list widget, choosing which blocks, labels and
 * values show from each card's type code. getView inflates a row once, keeps its child views in a
 * ViewHolder stored as the row's tag, then sets the visibility of the views each type branch
 * touches, so a recycled row does not keep the layout of the card it showed before. After the type
 * branch it fills the validity text from the card number, useType and useDate, then attaches two
 * listeners: the action button opens a screen picked by type code, and the explanation label
 * expands or collapses the usage description. setData appends to the same list the adapter was
 * built with and refreshes the rows.
 */
package com.lorvabex.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvabex.CardModule.CardDeilActivity;
import com.lorvabex.ShopMovements.BeerShopListActivity;
import com.lorvabex.bean.CardContentJsonBean;
import com.lorvabex.eshop.HotFoodActivity;
import com.lorvabex.eshop.R;
import com.lorvabex.eshop.ReductionActivity;
import com.lorvabex.eshop.ShopDetailsActivity;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.TimeUtil;
import com.lorvabex.util.Utility;

import java.util.List;

/**
 * 我的卡卷
 */
public class MyLCardistAdapter extends BaseAdapter{
    /**
     * 初始化属性
     */
    private Context context;
    /**
     * Backing list held by reference; getCount, getItem and getView read it directly and setData
     * appends to it, so it must be non-null before the list widget first asks for a count.
     */
    private List<CardContentJsonBean> data;

    /**
     * Filled from preferences only when a P1 or P9 card's button is clicked, then sent as extras;
     * the values stay here between clicks.
     */
    private String lat;
    private String lng;
    private String cityId;

    /**
     * 有参构造
     */
    public MyLCardistAdapter(Context context, List<CardContentJsonBean> data) {
        this.context = context;
        // The caller's list is kept, not copied, so changes the caller makes show up after the
        // next notifyDataSetChanged.
        this.data=data;
    }

    /**
     * 一共多少个数据
     */
    @Override
    public int getCount() {
        // Row count follows the list size; an empty list gives zero rows.
        return data.size();
    }

    /**
     * 返回单个数据
     */
    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    /**
     * 返回位置ID
     */
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a place in the list rather than a
        // particular card.
        return position;
    }

    /**
     *  设置适配器数据
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh=null;
        View view=null;
        // A null convertView means there is no row to recycle: inflate item_card_view and look up
        // every child once, so later binds only pay for a getTag call.
        if(convertView==null){
            vh=new ViewHolder();
            view=View.inflate(context, R.layout.item_card_view, null);
            vh.text_rmb = (TextView) view.findViewById(R.id.text_rmb);
            vh.text_price_card = (TextView) view.findViewById(R.id.text_price);
            vh.text_rmb_card = (TextView) view.findViewById(R.id.text_rmb_card);
            vh.text_name_card = (TextView) view.findViewById(R.id.text_name_card);
            vh.text_content_card = (TextView) view.findViewById(R.id.text_content_card);
            vh.text_time_card = (TextView) view.findViewById(R.id.text_time_card);
            vh.text_receive_card = (TextView) view.findViewById(R.id.text_receive_card);
            vh.text_shop_card = (TextView) view.findViewById(R.id.text_shop_card);
            vh.mRelativeLayout =(RelativeLayout) view.findViewById(R.id.mRelativeLayout);
            vh.ll_mid=view.findViewById(R.id.ll_mid);
            vh.text_explain= (TextView) view.findViewById(R.id.text_explain);
            vh.text_time_card1= (TextView) view.findViewById(R.id.text_time_card1);
            vh.text_explainInfo= (TextView) view.findViewById(R.id.text_explainInfo);
            vh.ll_normal=view.findViewById(R.id.ll_normal);
            vh.rl_one=view.findViewById(R.id.rl_one);
            vh.rl_two=view.findViewById(R.id.rl_two);
            vh.tv_vip_shopName=view.findViewById(R.id.tv_vip_shopName);
            vh.tv_price=view.findViewById(R.id.tv_price);
            vh.tv_name=view.findViewById(R.id.tv_name);
            vh.tv_times=view.findViewById(R.id.tv_times);
            vh.tv_end_time=view.findViewById(R.id.tv_end_time);
            vh.tv_end_times=view.findViewById(R.id.tv_end_times);
            vh.tv_mealName=view.findViewById(R.id.tv_mealName);
            vh.tv_belong=view.findViewById(R.id.tv_belong);

            // The holder is stored as the tag; the else branch relies on every recycled
            // convertView having been built here.
            view.setTag(vh);
        }else{
            vh= (ViewHolder) convertView.getTag();
            view=convertView;
        }

        // Declared final so the click listeners created below capture the card for this position.
        final CardContentJsonBean contentJsonBean=data.get(position);
        // The shop name is set before the type branch for every card; the P4 and P9 branches later
        // overwrite this text with the rights title.
        if(!Utility.isEmpty(contentJsonBean.getShopName())){
            vh.text_shop_card.setText(contentJsonBean.getShopName()+"");
            vh.text_shop_card.setVisibility(View.VISIBLE);

        }else {
            vh.text_shop_card.setVisibility(View.GONE);

        }

        // 优惠券
        if("Q2".equals(contentJsonBean.getCardType()+"")){
            // Q2 shows the face value beside text_rmb, hides the explanation views and the rl_one
            // and rl_two layouts, and turns ll_normal back on because OSE rows hide it.
            vh.text_explain.setVisibility(View.GONE);
            vh.text_explainInfo.setVisibility(View.GONE);
            vh.text_time_card1.setVisibility(View.GONE);
            vh.ll_mid.setVisibility(View.VISIBLE);
            vh.text_name_card.setVisibility(View.VISIBLE);
            vh.text_content_card.setVisibility(View.VISIBLE);
            vh.text_time_card.setVisibility(View.VISIBLE);
            vh.text_name_card.setText("优惠券");
            vh.mRelativeLayout.setVisibility(View.VISIBLE);
            vh.text_rmb_card.setVisibility(View.GONE);
            vh.text_rmb.setVisibility(View.VISIBLE);
            vh.text_price_card.setVisibility(View.VISIBLE);
            // toPlainString writes the amount without an exponent.
            vh.text_price_card.setText(contentJsonBean.getOrginalPrice().toPlainString());
            // The minimum-spend label appears only when cost is present and above zero; e.g. cost
            // 50 gives 满50元使用, while a cost of 0 gives the no-minimum text.
            if(!Utility.isEmpty(contentJsonBean.getCost())&&contentJsonBean.getCost().doubleValue()>0){
                vh.text_content_card.setText("满" + contentJsonBean.getCost() + "元使用");
            }else{
                vh.text_content_card.setText("无最低消费限制");
            }
            vh.rl_one.setVisibility(View.GONE);
            vh.rl_two.setVisibility(View.GONE);
            vh.ll_normal.setVisibility(View.VISIBLE);
            // 折扣券
        }else if("Q1".equals(contentJsonBean.getCardType()+"")){
            // Q1 follows the Q2 layout but shows the rate instead of a price and swaps which of
            // the two currency-label views is visible.
            vh.text_explain.setVisibility(View.GONE);
            vh.text_explainInfo.setVisibility(View.GONE);
            vh.text_time_card1.setVisibility(View.GONE);
            vh.ll_mid.setVisibility(View.VISIBLE);
            vh.text_name_card.setVisibility(View.VISIBLE);
            vh.text_content_card.setVisibility(View.VISIBLE);
            vh.text_time_card.setVisibility(View.VISIBLE);
            vh.text_name_card.setText("折扣券");
            vh.mRelativeLayout.setVisibility(View.VISIBLE);
            vh.text_rmb.setVisibility(View.GONE);
            vh.text_rmb_card.setVisibility(View.VISIBLE);
            vh.text_price_card.setVisibility(View.VISIBLE);
            vh.text_price_card.setText(contentJsonBean.getRate()+"");
            if(!Utility.isEmpty(contentJsonBean.getCost())&&contentJsonBean.getCost().doubleValue()>0){
                vh.text_content_card.setText("满" + contentJsonBean.getCost() + "元使用");
            }else{
                vh.text_content_card.setText("无最低消费限制");
            }
            vh.rl_one.setVisibility(View.GONE);
            vh.rl_two.setVisibility(View.GONE);
            vh.ll_normal.setVisibility(View.VISIBLE);
            // 礼品券
        }else if("Q3".equals(contentJsonBean.getCardType()+"")){

            // Q3 hides the whole price block mRelativeLayout; a present cost gives the same
            // threshold or no-minimum text as Q1 and Q2, and an absent cost falls back to the con
            // text.
            vh.text_explain.setVisibility(View.GONE);
            vh.text_explainInfo.setVisibility(View.GONE);
            vh.text_time_card1.setVisibility(View.GONE);
            vh.ll_mid.setVisibility(View.VISIBLE);
            vh.text_name_card.setVisibility(View.VISIBLE);
            vh.text_content_card.setVisibility(View.VISIBLE);
            vh.text_time_card.setVisibility(View.VISIBLE);
            vh.text_name_card.setText("礼品券");
            vh.mRelativeLayout.setVisibility(View.GONE);
            if(!Utility.isEmpty(contentJsonBean.getCost())){
                if(contentJsonBean.getCost().doubleValue()>0){
                    vh.text_content_card.setText("满" + contentJsonBean.getCost() + "元使用");
                }else{
                    vh.text_content_card.setText("无最低消费限制");
                }
            }else{
                vh.text_content_card.setText(""+contentJsonBean.getCon());
            }
            vh.rl_one.setVisibility(View.GONE);
            vh.rl_two.setVisibility(View.GONE);
            vh.ll_normal.setVisibility(View.VISIBLE);
            // 满减
        }else if("P4".equals(contentJsonBean.getCardType()+"")){
            // P4 shows the balance value and puts the rights title in text_shop_card;
            // text_content_card and text_time_card are INVISIBLE rather than GONE, so they still
            // take up their space in the row.
            vh.text_price_card.setText(contentJsonBean.getBalanceValue().toPlainString());
            vh.text_price_card.setVisibility(View.VISIBLE);
            vh.text_rmb.setVisibility(View.VISIBLE);
            vh.text_rmb_card.setVisibility(View.GONE);
            vh.text_shop_card.setText(contentJsonBean.getRightsTitle());
            vh.text_explainInfo.setText(contentJsonBean.getUseDesc());
            vh.ll_mid.setVisibility(View.VISIBLE);
            vh.text_shop_card.setVisibility(View.VISIBLE);
            vh.text_name_card.setVisibility(View.GONE);
            vh.text_content_card.setVisibility(View.INVISIBLE);
            vh.text_time_card.setVisibility(View.INVISIBLE);
            vh.text_explain.setVisibility(View.VISIBLE);
            vh.mRelativeLayout.setVisibility(View.VISIBLE);
            vh.text_time_card1.setVisibility(View.GONE);
            vh.rl_one.setVisibility(View.GONE);
            vh.rl_two.setVisibility(View.GONE);
            vh.ll_normal.setVisibility(View.VISIBLE);
        }else if("P1".equals(contentJsonBean.getCardType()+"") ||"P2".equals(contentJsonBean.getCardType()+"") || "P3".equals(contentJsonBean.getCardType()+"")|| "P7".equals(contentJsonBean.getCardType()+"")){
            // P1, P2, P3 and P7 hide the price and middle blocks and show the validity range
            // through text_time_card1, with the expandable description below it.
            vh.text_name_card.setText(contentJsonBean.getRightsTitle());
            vh.text_explainInfo.setText(contentJsonBean.getUseDesc());
            vh.text_name_card.setVisibility(View.VISIBLE);
            vh.mRelativeLayout.setVisibility(View.GONE);
            vh.ll_mid.setVisibility(View.GONE);
            vh.text_time_card1.setVisibility(View.VISIBLE);
            vh.text_explain.setVisibility(View.VISIBLE);
            vh.rl_one.setVisibility(View.GONE);
            vh.rl_two.setVisibility(View.GONE);
            vh.ll_normal.setVisibility(View.VISIBLE);

        }else if("P9".equals(contentJsonBean.getCardType()+"")){
            // P9 sets the same views to the same values as P4; only the click handler below treats
            // the two differently.
            vh.text_price_card.setText(contentJsonBean.getBalanceValue().toPlainString());
            vh.text_price_card.setVisibility(View.VISIBLE);
            vh.text_rmb.setVisibility(View.VISIBLE);
            vh.text_rmb_card.setVisibility(View.GONE);
            vh.text_shop_card.setText(contentJsonBean.getRightsTitle());
            vh.text_explainInfo.setText(contentJsonBean.getUseDesc());
            vh.ll_mid.setVisibility(View.VISIBLE);
            vh.text_shop_card.setVisibility(View.VISIBLE);
            vh.text_name_card.setVisibility(View.GONE);
            vh.text_content_card.setVisibility(View.INVISIBLE);
            vh.text_time_card.setVisibility(View.INVISIBLE);
            vh.text_explain.setVisibility(View.VISIBLE);
            vh.mRelativeLayout.setVisibility(View.VISIBLE);
            vh.text_time_card1.setVisibility(View.GONE);
            vh.rl_one.setVisibility(View.GONE);
            vh.rl_two.setVisibility(View.GONE);
            vh.ll_normal.setVisibility(View.VISIBLE);
        }else if("OSE1".equals(contentJsonBean.getCardType()+"")){
            // OSE1 swaps in the rl_one layout and hides ll_normal; the stock count is wrapped in
            // the remaining-uses text, e.g. stock 3 gives (剩余3次).
            vh.rl_one.setVisibility(View.VISIBLE);
            vh.rl_two.setVisibility(View.GONE);
            vh.ll_normal.setVisibility(View.GONE);
            vh.tv_vip_shopName.setText(contentJsonBean.getShopName());
            vh.tv_name.setText(contentJsonBean.getNotice());
            vh.tv_times.setText("(剩余"+contentJsonBean.getStock()+"次)");
            vh.tv_end_time.setText("有效期至："+contentJsonBean.getFailure());

        }else if("OSE2".equals(contentJsonBean.getCardType()+"")){
            // OSE2 swaps in rl_two, showing the notice as the meal name and chooseNumDesc as its
            // source, each with its own expiry line.
            vh.rl_one.setVisibility(View.GONE);
            vh.rl_two.setVisibility(View.VISIBLE);
            vh.ll_normal.setVisibility(View.GONE);
            vh.tv_mealName.setText(contentJsonBean.getNotice());
            vh.tv_belong.setText("来自："+contentJsonBean.getChooseNumDesc());
            vh.tv_end_times.setText("有效期至："+contentJsonBean.getFailure());
        }else if("Q4".equals(contentJsonBean.getCardType())){
            vh.rl_one.setVisibility(View.GONE);
            vh.rl_two.setVisibility(View.GONE);
            vh.ll_normal.setVisibility(View.VISIBLE);
            // helpStatus 助力状态 1未集齐 2可以使用 3助力失败
            vh.text_receive_card.setVisibility(View.VISIBLE);
            vh.ll_mid.setVisibility(View.VISIBLE);
            vh.text_rmb.setVisibility(View.GONE);
            vh.text_price_card.setVisibility(View.INVISIBLE);
            vh.text_name_card.setVisibility(View.VISIBLE);
            vh.text_shop_card.setVisibility(View.VISIBLE);
            vh.text_content_card.setVisibility(View.VISIBLE);
            vh.text_time_card.setVisibility(View.VISIBLE);
            vh.text_receive_card.setVisibility(View.VISIBLE);
            vh.text_name_card.setText(contentJsonBean.getCardName() );
            vh.text_shop_card.setText(contentJsonBean.getShopName());
            if(!Utility.isEmpty(contentJsonBean.getCost())){
                if(contentJsonBean.getCost().doubleValue()>0){
                    vh.text_content_card.setText("满" + contentJsonBean.getCost() + "元使用");
                }else{
                    vh.text_content_card.setText("无最低消费限制");
                }
            }else{
                vh.text_content_card.setText(""+contentJsonBean.getCon());
            }

            // The button label follows helpStatus: 1 gives 拼一拼, 3 gives 助力失败, and 2 or any other
            // value gives 立即使用.
            switch (contentJsonBean.getHelpStatus()){
                case 1:
                    vh.text_receive_card.setText("拼一拼");
                    break;
                case 2:
                    vh.text_receive_card.setText("立即使用");
                    break;
                case 3:
                    vh.text_receive_card.setText("助力失败");
                    break;
                default:
                    vh.text_receive_card.setText("立即使用");
                    break;
            }

        }

        // The range is built only when both ends are non-null, e.g. effective A and failure B give
        // A至B; otherwise it stays empty, which clears text_time_card1 on a recycled row.
        String effective = contentJsonBean.getEffective();
        String failure = contentJsonBean.getFailure();
        StringBuffer stringBuffer = new StringBuffer();
        if (effective != null && failure != null) {
            stringBuffer.append(effective);
            stringBuffer.append("至");
            stringBuffer.append(failure);
        }
        vh.text_time_card1.setText(stringBuffer.toString());
        // A card with a card number shows that same range in text_time_card; cards without one
        // derive the text from useType and useDate instead.
        if(!Utility.isEmpty(contentJsonBean.getCardno())){
            vh.text_time_card.setText(stringBuffer.toString());
        }else{
            // For useType 1, useDate holds "start#end", shown as start至end. The text is cleared
            // and set only when both parts are present.
            vh.text_time_card.setText("");
            if("1".equals(""+contentJsonBean.getUseType())){
                if(!Utility.isEmpty(contentJsonBean.getUseDate())){
                    String[] datas = contentJsonBean.getUseDate().split("#");
                    if(datas != null && datas.length > 1){
                        vh.text_time_card.setText(datas[0] + "至" + datas[1]);
                    }
                }

            }else if("2".equals(""+contentJsonBean.getUseType())){
                TimeUtil.getSystemTimeY();
                // For useType 2, useDate holds "delay#days": "0#7" gives 领取后当天生效7天有效, and any
                // other delay such as "3#7" gives 领取后3后生效7天有效.
                if(!Utility.isEmpty(contentJsonBean.getUseDate())){
                    String[] datas = contentJsonBean.getUseDate().split("#");
                    if(datas != null && datas.length > 1){
                        if("0".equals(datas[0])){
                            vh.text_time_card.setText("领取后当天生效" + datas[1] + "天有效");
                        }else{
                            vh.text_time_card.setText("领取后" + datas[0] + "后生效" + datas[1] + "天有效");
                        }
                    }
                }
            }else{
                // Any other useType, including null, which the string concatenation turns into
                // "null", falls back to the range built above.
                vh.text_time_card.setText(stringBuffer.toString());
            }
        }

        if("Q4".equals(contentJsonBean.getCardType())){
            switch (contentJsonBean.getHelpStatus()){
                case 1:
                    vh.text_receive_card.setText("拼一拼");
                    break;
                case 2:
                    vh.text_receive_card.setText("立即使用");
                    break;
                case 3:
                    vh.text_receive_card.setText("助力失败");
                    break;
                default:
                    vh.text_receive_card.setText("立即使用");
                    break;
            }
        }

        // A new listener is attached on every bind so it captures this position's card; it routes
        // by type code, and types it does not list, such as Q3, P2, P3, P7, OSE1 and OSE2, do
        // nothing on click.
        vh.text_receive_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if("Q1".equals(contentJsonBean.getCardType())|| "Q2".equals(contentJsonBean.getCardType())){
                    // Q1 and Q2 open the shop's detail screen, keyed by the card's shopId.
                    Intent mIntent = new Intent(context, ShopDetailsActivity.class);
                    mIntent.putExtra("shopId",contentJsonBean.getShopId());
                    context.startActivity(mIntent);
                }else if("P1".equals(contentJsonBean.getCardType())){
                    // Location is read from preferences at click time, so the latest saved values
                    // are sent, with "" passed as the default; longitude is read under key lon but
                    // sent as extra lng.
                    lat = PreferenceUtils.getPrefString(context, "lat", "");
                    lng = PreferenceUtils.getPrefString(context, "lon", "");
                    cityId = PreferenceUtils.getPrefString(context, "cityid", "");
                    if(contentJsonBean != null && !TextUtils.isEmpty(contentJsonBean.getCardType())){
                        Intent mIntent = new Intent(context, BeerShopListActivity.class);
                        mIntent.putExtra("cityId", cityId);
                        mIntent.putExtra("lng",lng);
                        mIntent.putExtra("lat",lat);
                        context.startActivity(mIntent);
                    }
                }else if("Q4".equals(contentJsonBean.getCardType())){
                    // Q4 clicks depend on helpStatus: 1 and 3 open HotFoodActivity with the share
                    // id, 2 opens the card details screen, and any other value starts nothing.
                    switch (contentJsonBean.getHelpStatus()){
                        case 1://拼一拼
                        case 3://助力失败
                            Intent mIntent = new Intent(context, HotFoodActivity.class);
                            mIntent.putExtra("id",contentJsonBean.getShareId());
                            context.startActivity(mIntent);
                            break;
                        case 2://立即使用
                            Intent intent1 = new Intent(context,CardDeilActivity.class);
                            // The bean handed over is the list item itself, so whatever setCardno
                            // changes stays on that item for later binds of this row.
                            contentJsonBean.setCardno(contentJsonBean.getCardId());
                            intent1.putExtra("CardContentJsonBean",contentJsonBean);
                            intent1.putExtra("user","1");
                            context.startActivity(intent1);
                            break;
                    }
                } else if("P4".equals(contentJsonBean.getCardType())){
                    if(contentJsonBean != null && !TextUtils.isEmpty(contentJsonBean.getCardType())){
                        // P4 opens ReductionActivity without extras; the P9 branch below opens the
                        // same screen with city and location added.
                        Intent mIntent = new Intent(context, ReductionActivity.class);
                        context.startActivity(mIntent);
                    }
                } else if("P9".equals(contentJsonBean.getCardType())){
                    lat = PreferenceUtils.getPrefString(context, "lat", "");
                    lng = PreferenceUtils.getPrefString(context, "lon", "");
                    cityId = PreferenceUtils.getPrefString(context, "cityid", "");
                    if(contentJsonBean != null && !TextUtils.isEmpty(contentJsonBean.getCardType())){
                        Intent mIntent = new Intent(context, ReductionActivity.class);
                        mIntent.putExtra("cityId", cityId);
                        mIntent.putExtra("lng",lng);
                        mIntent.putExtra("lat",lat);
                        context.startActivity(mIntent);
                    }
                }
            }
        });




        // Copied to a final local so the anonymous listener can reach this row's views.
        final ViewHolder finalVh1 = vh;
        vh.text_explain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap toggles the description's visibility and swaps the right-side drawable
                // between s_arrow_normal and icon_arrow_top to match.
                if(finalVh1.text_explainInfo.getVisibility()==View.VISIBLE){
                    finalVh1.text_explain.setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.s_arrow_normal,0);
                    finalVh1.text_explainInfo.setVisibility(View.GONE);
                }else {
                    finalVh1.text_explain.setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.icon_arrow_top,0);
                    finalVh1.text_explainInfo.setVisibility(View.VISIBLE);
                }
            }
        });



        return view;
    }

    /**
     * Caches one row's child views; the fields without modifiers are the layout switches and the
     * views the OSE1 and OSE2 branches fill.
     */
    class ViewHolder {
        private TextView text_rmb;   //人民币符号
        private TextView text_price_card; //卡价格
        private TextView text_rmb_card; //人民币符号
        private TextView text_name_card; //卡类型
        /**
         * Holds the minimum-spend text or the con fallback.
         */
        private TextView text_content_card;
        /**
         * Shows the validity text chosen after the type branch, from the range or from useType and
         * useDate.
         */
        private TextView text_time_card;
        private TextView text_shop_card;
        /**
         * The action button, whose label and click target depend on card type and helpStatus.
         */
        private TextView text_receive_card;
        private RelativeLayout mRelativeLayout;
        /**
         * Looked up as a plain View because only its visibility is ever changed.
         */
        private View ll_mid;
        private TextView text_explain;
        /**
         * Holds the effective-to-failure range shown by the P1, P2, P3 and P7 cards.
         */
        private TextView text_time_card1;
        /**
         * Usage description, expanded and collapsed by taps on text_explain.
         */
        private TextView text_explainInfo;

        LinearLayout ll_normal;
        RelativeLayout rl_one;
        RelativeLayout rl_two;

        TextView tv_vip_shopName;
        TextView tv_price;
        TextView tv_name;
        TextView tv_times;
        TextView tv_end_time;
        TextView tv_end_times;
        TextView tv_mealName;
        TextView tv_belong;
    }

    /**
     * Appends each card in order to the existing list instead of replacing it, then refreshes;
     * duplicates are kept, and an empty argument only triggers a refresh.
     */
    public void setData(List<CardContentJsonBean> mListCard) {
        for (CardContentJsonBean contentJsonBean : mListCard) {
            data.add(contentJsonBean);
        }
        notifyDataSetChanged();
    }

}
