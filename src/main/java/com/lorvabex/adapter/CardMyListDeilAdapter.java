/*
 * Lists claimable cards inside a CardConfirmActivity, reusing item_card_shop rows through a
 * ViewHolder kept in the view's tag. getView fills the price, condition and validity text from the
 * card type and use type, and it sets the claim button's label and background from isReceive.
 * Tapping the button, unless isReceive is 2, calls doQurey, which posts the claim with OkGo.
 * doQurey then updates that bean's isReceive from the reply and calls notifyDataSetChanged so the
 * row is drawn again.
 */
package com.lorvabex.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lorvabex.CardModule.CardConfirmActivity;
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

public class CardMyListDeilAdapter extends BaseAdapter {
    /**
     * Used as the Context for inflation, preferences and toasts, and as the tag of each claim
     * request.
     */
    private CardConfirmActivity activity;
    private List<CardContentJsonBean> data;
    private int size;

    public CardMyListDeilAdapter(CardConfirmActivity activity, List<CardContentJsonBean> data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds only the views this row layout needs; they are looked up once per inflated row.
     */
    class ViewHolder {
        private TextView text_rmb;
        private TextView text_price_card;
        private TextView text_rmb_card;
        private TextView text_name_card;
        private TextView text_content_card;
        private TextView text_time_card;
        private TextView text_receive_card;
        private RelativeLayout mRelativeLayout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A null convertView means a new row must be inflated; otherwise the holder set as the tag
        // is reused.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = View.inflate(activity, R.layout.item_card_shop, null);
            vh.text_rmb = (TextView) convertView.findViewById(R.id.text_rmb);
            vh.text_price_card = (TextView) convertView.findViewById(R.id.text_price);
            vh.text_rmb_card = (TextView) convertView.findViewById(R.id.text_rmb_card);
            vh.text_name_card = (TextView) convertView.findViewById(R.id.text_name_card);
            vh.text_content_card = (TextView) convertView.findViewById(R.id.text_content_card);
            vh.text_time_card = (TextView) convertView.findViewById(R.id.text_time_card);
            vh.text_receive_card = (TextView) convertView.findViewById(R.id.text_receive_card);
            vh.mRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.mRelativeLayout);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Declared final so the click listener below can read the same bean object.
        final CardContentJsonBean contentJsonBean = data.get(position);
        String cardType = "" + contentJsonBean.getCardType();
        // Only Q1, Q2 and Q3 set type-specific text here; other types pass straight to the
        // validity and claim sections.
        if ("Q2".equals(cardType + "")) {// 优惠券
            vh.text_name_card.setText("优惠券");

            vh.mRelativeLayout.setVisibility(View.VISIBLE);
            vh.text_rmb_card.setVisibility(View.GONE);
            vh.text_rmb.setVisibility(View.VISIBLE);
            // Writes the original price without exponent notation.
            vh.text_price_card.setText(contentJsonBean.getOrginalPrice().toPlainString());
            // A cost that is non-empty and positive, for example 20, gives "满20元使用"; zero or empty
            // gives the no-minimum text.
            if (!Utility.isEmpty(contentJsonBean.getCost()) && contentJsonBean.getCost().doubleValue() > 0) {
                vh.text_content_card.setText("满" + contentJsonBean.getCost() + "元使用");
            } else {
                vh.text_content_card.setText("无最低消费限制");
            }

        } else if ("Q1".equals(cardType + "")) {// 折扣券
            vh.text_name_card.setText("折扣券");


            vh.mRelativeLayout.setVisibility(View.VISIBLE);
            vh.text_rmb.setVisibility(View.GONE);
            vh.text_rmb_card.setVisibility(View.VISIBLE);
            vh.text_price_card.setText(contentJsonBean.getRate() + "");
            if (!Utility.isEmpty(contentJsonBean.getCost()) && contentJsonBean.getCost().doubleValue() > 0) {
                vh.text_content_card.setText("满" + contentJsonBean.getCost() + "元使用");
            } else {
                vh.text_content_card.setText("无最低消费限制");
            }

        } else if ("Q3".equals(cardType + "")) {// 礼品券
            vh.text_name_card.setText("礼品券");
            // Gift coupons hide the price area, and an empty cost falls back to getCon text.
            vh.mRelativeLayout.setVisibility(View.GONE);


            if (!Utility.isEmpty(contentJsonBean.getCost())) {
                if (contentJsonBean.getCost().doubleValue() > 0) {
                    vh.text_content_card.setText("满" + contentJsonBean.getCost() + "元使用");
                } else {
                    vh.text_content_card.setText("无最低消费限制");
                }

            } else {
                vh.text_content_card.setText(contentJsonBean.getCon() + "");
            }


        }

        //用券类型 1:指定日期使用;2:领取天内有效
        vh.text_time_card.setText("");
        // useType is compared as a string. For type 1, useDate holds "start#end", and both parts
        // are needed before any text is set.
        if ("1".equals(contentJsonBean.getUseType() + "")) {
            String[] split = contentJsonBean.getUseDate() == null ? null : contentJsonBean.getUseDate().split("#");
            if (split != null && split.length > 1) {
                vh.text_time_card.setText(split[0] + "至" + split[1]);

            }


        } else if ("2".equals(contentJsonBean.getUseType() + "")) {
            //领取当天时间
            TimeUtil.getSystemTimeY();
            //领取后多少天，对应领取偏移天数
            if (!Utility.isEmpty(contentJsonBean.getUseDate())) {
                // For type 2, useDate holds "offset#days"; an offset of "0" selects the same-day
                // wording.
                String[] split = contentJsonBean.getUseDate().split("#");
                if (split != null && split.length > 1) {
                    if ("0".equals(split[0])) {//0:当天生效
                        vh.text_time_card.setText("领取后当天生效" + split[1] + "天有效");
                    } else {//其他对应对应领取偏移天数
                        vh.text_time_card.setText("领取后" + split[0] + "后生效" + split[1] + "天有效");
                    }
                }
            }
        }


        //领取状态   0未领取 1已领取（可再领） 2已领取（不可再领）
        if (contentJsonBean.getIsReceive() == 0) {
            vh.text_receive_card.setBackgroundResource(R.drawable.hot_red_btn);
            vh.text_receive_card.setText("免费领取");
        } else if (contentJsonBean.getIsReceive() == 1) {
            vh.text_receive_card.setBackgroundResource(R.drawable.hot_red_btn);
            vh.text_receive_card.setText("再领一张");
        } else if (contentJsonBean.getIsReceive() == 2) {
            vh.text_receive_card.setBackgroundResource(R.drawable.shape_bg_nomrohot);
            vh.text_receive_card.setText("已领取");
        }
        // The listener checks isReceive when tapped rather than when bound, so once a reply sets
        // it to 2, later taps send nothing.
        vh.text_receive_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contentJsonBean.getIsReceive() != 2) {

                    // Passes the position captured when the row was bound.
                    doQurey(contentJsonBean.getCardId(), position);
                }
            }
        });

        return convertView;
    }

    /**
     * Claims cardId for the user id stored under "id" ("" if none). The reply only updates the
     * state of the card that was at position when the claim was sent and redraws the list.
     */
    public void doQurey(String cardId, final int position) {
        try {
            // An out-of-range position throws here, and the outer catch ends the call without
            // sending a request.
            final CardContentJsonBean bean = data.get(position);
            // Starts from the shared request parameters and adds the card id and the stored user
            // id.
            JSONObject object1 = NetworkTools.getParams();
            object1.put("cardId", cardId + "");
            object1.put("userId", PreferenceUtils.getPrefString(activity, "id", ""));
            PostRequest request = OkGo.post("https://app.example/app-node/nodeCard/obtain");
            // Tagging the request with the activity lets OkGo cancel it along with the activity's
            // other requests.
            request.tag(activity);
            request.upJson(object1);
            request.headers("session", NetworkTools.getSession());
            request.execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    try {
                        JSONObject object2 = new JSONObject(response.body());
                        LogUtils.e("object=" + object2.toString());
                        // A reply without a code, or with a code but no body object, changes
                        // nothing.
                        if (!object2.isNull("code")) {
                            String code = object2.optString("code");
                            JSONObject body = object2.optJSONObject("body");
                            if (body == null) {
                                return;
                            }
                            String over = body.optString("over");
                            // optString returns a numeric code as text, so both 200 and "200"
                            // match.
                            if ("200".equals("" + code)) {
                                //领取成功
                                if (!Utility.isEmpty(over) && Integer.parseInt(over) > 0) {
                                    bean.setIsReceive(1);
                                    notifyDataSetChanged();
                                    ToastUtils.showToast(activity, "领取成功");
                                } else {//领取已达上限
                                    bean.setIsReceive(2);
                                    notifyDataSetChanged();
                                    ToastUtils.showToast(activity, "该卡券领取已达上限！");
                                }
                            } else if ("301".equals("" + code)) {
                                // Code 301 shows the server's msg and marks the card as no longer
                                // claimable.
                                String msg = object2.optString("msg");
                                ToastUtils.showToast(activity, msg);
                                bean.setIsReceive(2);
                                notifyDataSetChanged();
                            }
                        }
                    } catch (JSONException e) {
                        // A reply that is not valid JSON is only logged, and the row keeps its
                        // state.
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Only replaces the list reference; call notifyDataSetChanged to redraw.
     */
    public void setData(List<CardContentJsonBean> data) {
        this.data = data;
    }
}
