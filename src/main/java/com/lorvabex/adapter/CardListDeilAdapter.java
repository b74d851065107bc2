/*
 * Adapts a shop's card list for a ListView. It shows the first size cards with a type label, a
 * price or rate, a usage condition, a validity period and a claim button. getView fills a cached
 * ViewHolder per row from the card's type, receive state and use type. Tapping the claim button
 * calls doQurey, which posts the claim to the server. The reply then updates that card's isReceive
 * and calls notifyDataSetChanged, so getView redraws the button. The list passed in by
 * CardListAdapter is the shop entity's own list, so these state changes are seen by the parent row
 * as well.
 */
package com.lorvabex.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lorvabex.bean.CardContentJsonBean;
import com.lorvabex.eshop.R;
import com.lorvabex.util.LogUtils;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.TimeUtil;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CardListDeilAdapter extends BaseAdapter {
    /**
     * The context is cast to Activity for toasts in doQurey, so it must be an Activity.
     * CardListAdapter passes its CardResultActivity.
     */
    private Context context;
    private List<CardContentJsonBean> data;
    /**
     * size must not exceed data.size(), or getView would read past the end of data.
     */
    private int size;


    public CardListDeilAdapter(Context context, List<CardContentJsonBean> date, int size) {
        this.context = context;
        this.data = date;
        this.size = size;
    }

    @Override
    public int getCount() {
        // The count is the given size, not data.size(), so a collapsed shop shows only its first
        // cards.
        return size;
    }

    @Override
    public Object getItem(int position) {


        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // Inflated rows are reused through the tag, so every branch below that changes visibility
        // must also set the opposite state for the other card types.
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.item_card_deil, null);
            holder.text_rmb = (TextView) view.findViewById(R.id.text_rmb);
            holder.text_price = (TextView) view.findViewById(R.id.text_price);
            holder.text_rmb_card = (TextView) view.findViewById(R.id.text_rmb_card);
            holder.text_name_card = (TextView) view.findViewById(R.id.text_name_card);
            holder.text_content_card = (TextView) view.findViewById(R.id.text_content_card);
            holder.text_time_card = (TextView) view.findViewById(R.id.text_time_card);
            holder.text_receive_card = (TextView) view.findViewById(R.id.text_receive_card);
            holder.mRelativeLayout = (RelativeLayout) view.findViewById(R.id.mRelativeLayout);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final CardContentJsonBean contentJsonBean = data.get(position);

        //Q1:折扣券 Q2:优惠券 Q3:礼品券卡
        if ("Q2".equals(contentJsonBean.getCardType() + "")) {
            holder.text_name_card.setText("优惠券");
            holder.mRelativeLayout.setVisibility(View.VISIBLE);
            holder.text_rmb_card.setVisibility(View.GONE);
            holder.text_rmb.setVisibility(View.VISIBLE);
            // For a coupon, text_rmb is shown before the original price. For a discount,
            // text_rmb_card is shown next to the rate instead.
            holder.text_price.setText(contentJsonBean.getOrginalPrice().toPlainString());

            // A cost above zero shows a minimum spend such as "满50元使用". A missing or zero cost
            // shows that no minimum applies.
            if (!Utility.isEmpty(contentJsonBean.getCost()) &&contentJsonBean.getCost().doubleValue()>0) {
                holder.text_content_card.setText("满" + contentJsonBean.getCost() + "元使用");
            } else {
                holder.text_content_card.setText("无最低消费限制");
            }

        } else if ("Q1".equals(contentJsonBean.getCardType() + "")) {
            holder.text_name_card.setText("折扣券");
            holder.mRelativeLayout.setVisibility(View.VISIBLE);
            holder.text_rmb.setVisibility(View.GONE);
            holder.text_rmb_card.setVisibility(View.VISIBLE);
            holder.text_price.setText(contentJsonBean.getRate() + "");

            if (!Utility.isEmpty(contentJsonBean.getCost()) && contentJsonBean.getCost().doubleValue() > 0) {
                holder.text_content_card.setText("满" + contentJsonBean.getCost() + "元使用");
            } else {
                holder.text_content_card.setText("无最低消费限制");
            }

        } else if ("Q3".equals(contentJsonBean.getCardType() + "")) {
            holder.text_name_card.setText("礼品券");
            // A gift card hides the whole price block. If cost is missing, the card's con text is
            // shown as its condition instead.
            holder.mRelativeLayout.setVisibility(View.GONE);
            if (!Utility.isEmpty(contentJsonBean.getCost())) {

                if (contentJsonBean.getCost().doubleValue() > 0) {
                    holder.text_content_card.setText("满" + contentJsonBean.getCost() + "元使用");
                } else {
                    holder.text_content_card.setText("无最低消费限制");
                }
            } else {
                holder.text_content_card.setText(contentJsonBean.getCon() + "");
            }

        }

        //活动类型：0,未领取过  1,满一次可再领取  2,不可再领取
        if (contentJsonBean.getIsReceive() == 0) {
            holder.text_receive_card.setBackgroundResource(R.drawable.hot_red_btn);
            holder.text_receive_card.setText("免费领取");
        } else if (contentJsonBean.getIsReceive() == 1) {
            holder.text_receive_card.setBackgroundResource(R.drawable.hot_red_btn);
            holder.text_receive_card.setText("再领一张");
        } else if (contentJsonBean.getIsReceive() == 2) {
            holder.text_receive_card.setBackgroundResource(R.drawable.shape_bg_nomrohot);
            holder.text_receive_card.setText("已领取");
        }

        //活动类型：1 固定时间段活动  2 相对时间段活动
        holder.text_time_card.setText("");
        if ("1".equals(contentJsonBean.getUseType() + "")) {
            // For type 1, useDate is "start#end", so "A#B" shows "A至B". With fewer than two parts,
            // the time text stays empty.
            String[] arr = contentJsonBean.getUseDate() == null ? null : contentJsonBean.getUseDate().split("#");
            if (arr != null && arr.length > 1) {
                holder.text_time_card.setText(arr[0] + "至" + arr[1]);
            }

        } else if ("2".equals(contentJsonBean.getUseType() + "")) {
            TimeUtil.getSystemTimeY();
            if (!Utility.isEmpty(contentJsonBean.getUseDate())) {
                // For type 2, useDate is "delay#days". "0#30" shows that the card takes effect on
                // the day it is claimed and lasts 30 days. A non-zero delay is shown as "领取后"
                // followed by the delay.
                String[] arr = contentJsonBean.getUseDate().split("#");
                if (arr != null && arr.length > 1) {
                    if ("0".equals(arr[0])) {
                        holder.text_time_card.setText("领取后当天生效" + arr[1] + "天有效");
                    } else {
                        holder.text_time_card.setText("领取后" + arr[0] + "后生效" + arr[1] + "天有效");
                    }
                }
            }
        }

        holder.text_receive_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //活动类型：0,未领取过  1,满一次可再领取  2,不可再领取
                if (contentJsonBean.getIsReceive() != 2) {
                    doQurey(contentJsonBean.getCardId(), position);
                }
            }
        });


        return view;
    }

    /**
     * Builds the request from the shared parameters plus the card id and the stored user id, which
     * is empty if none is stored. The JSON is posted with the session header and tagged with the
     * context so OkGo can cancel it by that tag. Any exception while building or sending is
     * swallowed, so a failed call leaves the card unchanged.
     */
    public void doQurey(String cardId, final int poistion) {
        try {
            JSONObject p = NetworkTools.getParams();
            p.put("cardId", cardId + "");
            p.put("userId", PreferenceUtils.getPrefString(context, "id", ""));
            ((PostRequest) ((PostRequest) ((PostRequest) OkGo.post("https://app.shop.example/app-node/nodeCard/obtain").tag(context)).upJson(p))
                    .headers("session", NetworkTools.getSession())).execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    try {
                        JSONObject object = new JSONObject(response.body());
                        LogUtils.e("object=" + object.toString());
                        if (!object.isNull("code")) {

                            String code = object.optString("code");
                            // The body is read for every coded reply, including 301. A missing
                            // body object reads as empty over and info.
                            JSONObject bodyObject = object.optJSONObject("body");
                            String over = bodyObject != null ? bodyObject.optString("over") : "";
                            String info = bodyObject != null ? bodyObject.optString("info") : "";
                            if ("200".equals(code + "")) {

                                // A positive over means more claims remain, so the card moves to
                                // state 1 and the button reads "再领一张". For example, over "3" gives
                                // state 1, while "0" or an empty value gives state 2.
                                if(!Utility.isEmpty(over)&&Integer.parseInt(over)>0){
                                    data.get(poistion).setIsReceive(1);
                                    notifyDataSetChanged();
                                    ToastUtils.showToast((Activity) context, info + "");

                                }else{
                                    data.get(poistion).setIsReceive(2);
                                    notifyDataSetChanged();
                                    ToastUtils.showToast((Activity) context, info + "");
                                }

                            } else if ("301".equals(code + "")) {
                                String msg = object.optString("msg");
                                ToastUtils.showToast((Activity) context, msg);
                                data.get(poistion).setIsReceive(2);
                                notifyDataSetChanged();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e1) {

        }

    }

    /**
     * Caches the row's views on the inflated view's tag so getView skips findViewById on reuse.
     */
    class ViewHolder {
        private TextView text_rmb;
        private TextView text_price;
        private TextView text_rmb_card;
        private TextView text_name_card;
        private TextView text_content_card;
        private TextView text_time_card;
        private TextView text_receive_card;
        private RelativeLayout mRelativeLayout;
    }


}
