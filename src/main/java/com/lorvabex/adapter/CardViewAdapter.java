/*
 * Binds a list of card coupons into rows and lets a logged-in user claim a card over the network.
 * onBindViewHolder picks the row labels and visibility from the card type (Q1, Q2, Q3), the claim
 * button from isReceive (0, 1, 2), and the validity text from useType and the '#'-separated
 * useDate. A tap on the claim button is throttled by a shared lastClickTime and opens login when
 * no session is stored. Otherwise it calls doQurey, which posts the card and user ids and, from
 * the reply, sets isReceive for that position and refreshes every row. The list field is the same
 * list given to the superclass, so changes made through it are what the rebind shows.
 */
package com.lorvabex.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lorvabex.bean.CardContentJsonBean;
import com.lorvabex.eshop.R;
import com.lorvabex.util.LogUtils;
import com.lorvabex.util.LoginUtils;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.TimeUtil;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CardViewAdapter extends AutoRVAdapter {

    private Context context;

    /**
     * Gap in milliseconds between accepted claim taps: a second tap less than 2000 ms after the
     * last accepted one is ignored.
     */
    private static final int FAST_CLICK_DELAY_TIME = 2000;  // 快速点击间隔
    /**
     * Belongs to the adapter, not a row, so an accepted tap on one card also blocks taps on every
     * other card for the delay. Starting at 0 lets the first tap through.
     */
    private long lastClickTime = 0;// 上次点击的时间

    /**
     * Same list object passed to the superclass; doQurey changes items in it by position before
     * calling notifyDataSetChanged.
     */
    public List<CardContentJsonBean> list;

    public CardViewAdapter(Context context, List<CardContentJsonBean> list) {
        super(context, list);
        this.list = list;
        this.context = context;
    }

    @Override
    public int onCreateViewLayoutID(int viewtype) {
        // Every view type uses this one row layout.
        return R.layout.item_card_shop;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CardContentJsonBean bean = list.get(position);

        // The type is compared as a string, so a null type becomes "null", matches no branch, and
        // leaves the name, price and condition views as the recycled row last set them.
        if ("Q2".equals("" + bean.getCardType())) {// 优惠券
            holder.getTextView(R.id.text_name_card).setText("优惠券");
            holder.getRelativeLayout(R.id.mRelativeLayout).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.text_rmb_card).setVisibility(View.GONE);
            holder.getTextView(R.id.text_rmb).setVisibility(View.VISIBLE);
            // toPlainString writes the amount without exponent notation, so a value stored as 1E+1
            // shows as "10".
            holder.getTextView(R.id.text_price).setText(
                    bean.getOrginalPrice().toPlainString());

            // A cost above zero shows the minimum spend, e.g. cost 50 gives "满50元使用"; an empty or
            // zero cost shows that there is no minimum.
            if (!Utility.isEmpty(bean.getCost())
                    && bean.getCost().doubleValue() > 0) {
                holder.getTextView(R.id.text_content_card).setText(
                        "满" + bean.getCost() + "元使用");
            } else {
                holder.getTextView(R.id.text_content_card).setText("无最低消费限制");
            }

        } else if ("Q1".equals("" + bean.getCardType())) {// 折扣券

            holder.getRelativeLayout(R.id.mRelativeLayout).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.text_rmb).setVisibility(View.GONE);
            holder.getTextView(R.id.text_rmb_card).setVisibility(View.VISIBLE);
            // Discount cards show the rate in the price slot and swap which of the two currency
            // text views is visible.
            holder.getTextView(R.id.text_price).setText("" + bean.getRate());
            holder.getTextView(R.id.text_name_card).setText("折扣券");

            if (!Utility.isEmpty(bean.getCost())
                    && bean.getCost().doubleValue() > 0) {
                holder.getTextView(R.id.text_content_card).setText(
                        "满" + bean.getCost() + "元使用");
            } else {
                holder.getTextView(R.id.text_content_card).setText("无最低消费限制");
            }

        } else if ("Q3".equals("" + bean.getCardType())) {// 礼品券

            holder.getTextView(R.id.text_name_card).setText("礼品券");
            // Gift cards hide the whole price block.
            holder.getRelativeLayout(R.id.mRelativeLayout)
                    .setVisibility(View.GONE);
            if (!Utility.isEmpty(bean.getCost())) {
                if (bean.getCost().doubleValue() > 0) {
                    holder.getTextView(R.id.text_content_card).setText(
                            "满" + bean.getCost() + "元使用");
                } else {
                    holder.getTextView(R.id.text_content_card).setText("无最低消费限制");
                }
            } else {
                // With no cost, the condition text falls back to getCon(), and a null value shows
                // as "null".
                holder.getTextView(R.id.text_content_card).setText("" + bean.getCon());
            }

        }

        // States 0 and 1 share the red background and differ only in label; 2 uses the other
        // background. Any other value leaves the button as the recycled row had it.
        if (bean.getIsReceive() == 0) {// 免费领取
            holder.getTextView(R.id.text_receive_card).setBackgroundResource(
                    R.drawable.hot_red_btn);
            holder.getTextView(R.id.text_receive_card).setText("免费领取");
        } else if (bean.getIsReceive() == 1) {// 再领一张
            holder.getTextView(R.id.text_receive_card).setBackgroundResource(
                    R.drawable.hot_red_btn);
            holder.getTextView(R.id.text_receive_card).setText("再领一张");
        } else if (bean.getIsReceive() == 2) {// 已领取
            holder.getTextView(R.id.text_receive_card).setBackgroundResource(
                    R.drawable.shape_bg_nomrohot);
            holder.getTextView(R.id.text_receive_card).setText("已领取");
        }

        // Cleared first, so a row whose useType or useDate yields no period never shows another
        // card's period.
        holder.getTextView(R.id.text_time_card).setText("");
        // Only the first two parts are used, e.g. "A#B" shows "A至B".
        if ("1".equals("" + bean.getUseType())) {// 固定起止时间，格式为：开始时间#结束时间
            String se = bean.getUseDate();
            String st[] = se == null ? null : se.split("#");
            // With fewer than two parts, the time text stays empty.
            if (st != null && st.length > 1) {
                holder.getTextView(R.id.text_time_card).setText(
                        st[0] + "至" + st[1]);
            }

        } else if ("2".equals("" + bean.getUseType())) {// 领取后按天数生效
            TimeUtil.getSystemTimeY();
            if (!Utility.isEmpty(bean.getUseDate())) {// 领取后多少天开始生效#生效多少天，如：0#60
                String st[] = bean.getUseDate().split("#");
                if (st != null && st.length > 1) {

                    // For example, "0#60" gives "领取后当天生效60天有效" and "3#30" gives "领取后3后生效30天有效".
                    if ("0".equals(st[0])) {
                        holder.getTextView(R.id.text_time_card).setText("领取后当天生效" + st[1] + "天有效");
                    } else {
                        holder.getTextView(R.id.text_time_card).setText("领取后" + st[0] + "后生效" + st[1] + "天有效");
                    }

                }

            }

        }

        // A new listener replaces the old one on each bind and keeps this row's bean and position.
        holder.getTextView(R.id.text_receive_card).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Inside the delay the tap does nothing at all, not even the login prompt.
                if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
                    return;
                }
                // 未登录时需要先登录
                if (Utility.isEmpty(PreferenceUtils.getPrefString(context, "session", ""))) {
                    LoginUtils.login(context, null);
                } else {

                    lastClickTime = System.currentTimeMillis(); // 记录下点击的时间,用于控制快速点击

                    // A card already claimed sends no request, but the tap still restarts the
                    // throttle.
                    if (bean.getIsReceive() == 2) {
                        // 已领取，不再请求接口
                    } else {
                        doQurey(bean.getCardId(), position);
                    }

                }


            }
        });

    }


    /**
     * 领取卡券
     */
    public void doQurey(String cardId, final int position) {
        try {
            // Adds the card id and the stored user id to the common request parameters from
            // NetworkTools.
            JSONObject obn = NetworkTools.getParams();

            obn.put("cardId", "" + cardId);
            obn.put("userId", PreferenceUtils.getPrefString(context, "id", ""));

            LogUtils.e("cardId=" + cardId.toString());

            ((PostRequest) ((PostRequest) ((PostRequest) OkGo.post("https://api.example/app-node/nodeCard/obtain")
                    .tag(context))
                    .upJson(obn))
                    .headers("session", NetworkTools.getSession()))
                    .execute(new StringCallback() {
                        // Gets the raw reply body. Row state changes only when the reply has a
                        // non-null code of "200" or "301". Any other code, or a reply that is not
                        // JSON, changes nothing and shows no message.
                        @Override
                        public void onSuccess(Response<String> response) {
                            JSONObject object2;
                            try {
                                object2 = new JSONObject(response.body());
                                LogUtils.e("object=" + object2.toString());
                                if (!object2.isNull("code")) {
                                    String code = object2.optString("code");

                                    // optString turns a numeric code into text, so both 200 and
                                    // "200" match.
                                    if ("200".equals("" + code)) {
                                        JSONObject jsonObject = object2.optJSONObject("body");
                                        // A positive "over" means more claims remain, so the card
                                        // moves to state 1. For example, over "3" gives isReceive
                                        // 1 and a success toast. An empty value or one of zero or
                                        // less moves it to 2 with a limit-reached message.
                                        String over = jsonObject.optString("over");
                                        if (!Utility.isEmpty(over) && Integer.parseInt(over) > 0) {
                                            list.get(position).setIsReceive(1);
                                            // Rebinds every row so the button reads the new
                                            // isReceive.
                                            notifyDataSetChanged();

                                            // The cast needs the constructor's context to be an
                                            // Activity.
                                            ToastUtils.showToast((Activity) context, "领取成功");

                                        } else {
                                            list.get(position).setIsReceive(2);
                                            notifyDataSetChanged();
                                            ToastUtils.showToast((Activity) context, "该卡券领取已达上限！");
                                        }

                                    } else if ("301".equals("" + code)) {// 失败
                                        // Shows the server's msg text and also marks the card as
                                        // claimed.
                                        String message = object2.optString("msg");
                                        ToastUtils.showToast((Activity) context, message);
                                        list.get(position).setIsReceive(2);
                                        notifyDataSetChanged();

                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    });

        } catch (Exception e) {

        }

    }

}
