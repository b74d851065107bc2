/*
 * Shows the benefits of a membership card and lets the user pay for it, either by previewing a
 * card from a link, buying a card again, or viewing a card the user already owns. Every request
 * passes this activity as its NetWorkListener, and all results meet in onSucceed, keyed by the Api
 * flag. A chain of results fills shared fields step by step: getQrParam, then getUserCard, then
 * getResource, which builds the benefit tiles. Paying runs addOrder, then updateOrder, then a
 * WeChat or Alipay sign request, then the payment SDK. After that, the order status is polled
 * every two seconds until the server reports a final state.
 */
package com.lorvabex.eshop;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.orhanobut.logger.Logger;
import com.lorvabex.CardModule.MyCardActivity;
import com.lorvabex.alipay.PayResult;
import com.lorvabex.base.BaseApplication;
import com.lorvabex.bean.CardRedPackageResultBean;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.OseResouceBean;
import com.lorvabex.bean.WxPayInfo;
import com.lorvabex.bshweb.BshScoreShopActivity;
import com.lorvabex.fragment.PaymentDialog;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.ImageUtils;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.LoginUtils;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.NoFastClickUtils;
import com.lorvabex.util.OkHttpModel;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.ReceiverUtils;
import com.lorvabex.util.ThreadManager;
import com.lorvabex.util.Utility;
import com.lorvabex.util.WxPayUtil;
import com.lorvabex.vip.ProofActivity;
import com.lorvabex.vip.SameCityCardDetailActivity;
import com.lorvabex.vip.VipZckPaySuccessActivity;
import com.lorvabex.vip.dialog.RedPackageDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Several fields are written by one network result and read by a later result or a click handler.
 * Because of this, the order of the request chain matters for which values are already set.
 */
public class VipCard2Activity extends AppCompatActivity implements NetWorkListener {

    /**
     * Container for the benefit tiles; GET_OSE_RESOURCE_ID adds one inflated view per benefit
     * entry.
     */
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.view_statue)
    View viewStatue;
    /**
     * Pay button. Its text shows the price, a discounted price, or a reason the card cannot be
     * bought, and its clickability is switched off and on by the card status.
     */
    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.title_right_btn)
    ImageView titleRightBtn;
    @BindView(R.id.title_text_tv)
    TextView titleTextTv;
    @BindView(R.id.title_left_btn)
    TextView titleLeftBtn;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    /**
     * Holds tvTips; both are shown only for card types 1, 2, 6 and 7 once the resource result
     * arrives.
     */
    @BindView(R.id.ll_tips)
    LinearLayout llTips;

    /**
     * Pay bar. It is hidden when the current mode and card status allow no purchase.
     */
    @BindView(R.id.rl_pay)
    RelativeLayout rlPay;
    /**
     * cityId and category come from the card status result and feed the tile-1 room list. address
     * comes from the intent or the QR result and is shown on tile 1.
     */
    private String category, cityId, address;
    /**
     * Quantities from the card status result: totals, remaining counts and per-use units for both
     * food portions and gift bottles, used in the tile texts and star rows.
     */
    private int surplusQuantity, quantity, unitQuantity, giftSurplusQuantity, giftQuantity, unitGiftQuantity;
    /**
     * price is kept as the server string. It is parsed with BigDecimal whenever a red packet
     * discount applies, so it must hold a plain decimal number in that case.
     */
    String shopId, cardId, price, userCardId, cardType, parentUserId, shopName, cardName, url;
    /**
     * Null or not decides where a tap on tile 3 leads.
     */
    JSONObject verifyInfo;
    /**
     * Taken from the "cardType" key of the QR result, not from the cardType string. It stays 0 in
     * owned-card mode, and -1 blocks the pay click.
     */
    int cardStatus;
    /**
     * orderId comes from the add-order result and is sent to update and sign requests. orderNo is
     * the key for status polling. payType is "3" or "4", set by the payment dialog.
     */
    String orderId, payType, orderNo;
    /**
     * Read from the intent only when no link URL is given.
     */
    private boolean buyAgain;
    /**
     * Set only by useRedPacket; together with a non-null redPacketPrice it makes both order
     * requests send the discounted price.
     */
    boolean redPacketApplied;


    //开通套餐-----优惠红包字段-----------
    BigDecimal redPacketPrice;
    /**
     * ButterKnife must bind before ImmersionBar uses viewStatue and before initData writes to the
     * title view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_card_new);
        ButterKnife.bind(this);
        ImmersionBar.with(this)
                .statusBarView(viewStatue)
                .statusBarColor(R.color.ip_color_primary_dark)
                .init();
        // Registers this instance with ActivityTaskManager under the given key.
        ActivityTaskManager.putActivity("VipCard2Activity", this);
        initData();
        // The receiver is registered after initData, so it is active before any payment can begin.
        registerPaymentReceiver();
    }

    /**
     * Chooses one of three entry modes from the intent: link preview (url present), buy-again, or
     * owned card. Each mode starts a different request chain.
     */
    private void initData() {
        url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            // Takes everything after the first "&i=" as the user card id, for example
            // "...?a=1&i=42" gives "42". If the marker is missing, indexOf returns -1, so the
            // substring starts at index 2.
            userCardId = url.substring(url.indexOf("&i=") + 3, url.length());
            cardType = getIntent().getStringExtra("t");
            // These titles are provisional; the card status result later replaces them.
            if ("7".equals(cardType) || "6".equals(cardType)) {
                titleTextTv.setText("嗨吃同城卡权益");
            } else if ("8".equals(cardType)) {
                titleTextTv.setText("嗨吃真情卡权益");
            } else if ("2".equals(cardType) || "1".equals(cardType)) {
                titleTextTv.setText("188真香卡");
            } else {
                titleTextTv.setText("188真香卡");
            }
            // Link mode starts with getQrParam, whose result then calls getUserCard.
            getQrParam();
        } else {
            //是否一键复购
            buyAgain = getIntent().getBooleanExtra("isBuyAgain", false);
            // Buy-again uses the same chain as link mode but has no url, which changes how the pay
            // bar and tiles behave later.
            if (buyAgain) {
                userCardId = getIntent().getStringExtra("userCardId");
                cardType = getIntent().getStringExtra("cardType");
                getQrParam();
            } else {
                // Owned-card mode takes shop data from the intent and skips getQrParam. As a
                // result, cardStatus stays 0 and price and parentUserId stay null.
                shopId = getIntent().getStringExtra("shopId");
                userCardId = getIntent().getStringExtra("userCardId");
                cardType = getIntent().getStringExtra("cardType");
                address = getIntent().getStringExtra("address");
                cardName = getIntent().getStringExtra("cardName");
                shopName = getIntent().getStringExtra("shopName");

                getUserCard();
            }
        }
    }

    /**
     * Asks whether the user has a red packet for this card; the answer arrives as
     * USER_RED_PACKAGE_NEW_ID. It is called only from the QR result, for status 6 or 7 in link
     * mode.
     */
    private void getRedPackage() {
        Map<String, String> map = new HashMap<>(1);
        map.put("userCartId", userCardId);
        NetworkTools.get("https://app.eshop.example/api-customer/ose/getIsHasRedPacketWithUser", map, Api.USER_RED_PACKAGE_NEW_ID, this, this);
    }

    /**
     * Any broadcast with this action starts status polling, the same as a successful Alipay result
     * does.
     */
    public void registerPaymentReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.meia.eshop.payment");
        ReceiverUtils.registerAppReceiver(this, paymentReceiver, intentFilter);
    }

    /**
     * Sends cardType and userCardId; the result, flagged GET_OSE_QRPARM_ID, supplies the shop,
     * price, status and parent user for the order.
     */
    private void getQrParam() {
        try {
            JSONObject jsonObject = NetworkTools.getParams();
            jsonObject.put("cardType", cardType);
            jsonObject.put("userCardId", userCardId);
            NetworkTools.post("https://app.eshop.example/api-customer/ose/getQrParam", jsonObject, Api.GET_OSE_QRPARM_ID, this, this);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The result, flagged GET_OSE_STATUE_ID, fills the quantity fields and the final title, then
     * continues the chain with getResource.
     */
    private void getUserCard() {
        try {
            JSONObject jsonObject = NetworkTools.getParams();
            jsonObject.put("userCardId", userCardId);
            NetworkTools.post("https://app.eshop.example/api-customer/ose/getUserOseCards", jsonObject, Api.GET_OSE_STATUE_ID, this, this);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends no parameters. The result carries the service explanation, the phone number and the
     * benefit list used to build the tiles.
     */
    private void getResource() {
        Map<String, String> params = new HashMap<>(1);
        NetworkTools.get("https://app.eshop.example/api-customer/ose/getOseResource", params, Api.GET_OSE_RESOURCE_ID, this, this);
    }

    /**
     * Creates the order from the fields filled by the QR result. Its result triggers updateOrder
     * with the payment type chosen in the dialog.
     */
    private void addOrder() {
        try {
            JSONObject jsonObject = NetworkTools.getParams();
            jsonObject.put("cardId", cardId);
            if(redPacketPrice != null&&redPacketApplied){
                // With price "188" and redPacketPrice 10, doubleValue gives 178.0 and the string
                // sent is "178.0".
                jsonObject.put("price", ""+new BigDecimal(price).subtract(redPacketPrice).doubleValue());
            }else {
                jsonObject.put("price", price);
            }

            jsonObject.put("shopId", shopId);
            jsonObject.put("cardType", cardType);
            jsonObject.put("parentUserId", parentUserId);
            // Only buy-again orders carry tckBuyType 1.
            if (buyAgain) {
                jsonObject.put("tckBuyType", 1);
            }
            // The user id comes from preferences; onViewClicked already made sure it is not empty.
            jsonObject.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
            NetworkTools.post("https://app.eshop.example/api-customer/ose/addOseOrder", jsonObject, Api.ADD_OSE_ORDER_ID, this, this);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the order id from the add-order result as its orderNo parameter. The discount is
     * subtracted again from the raw price, so both order requests carry the same amount.
     */
    private void updateOrder(String orderNo, String price, String payment) {
        try {
            JSONObject jsonObject = NetworkTools.getParams();
            jsonObject.put("id", orderNo);
            if(redPacketPrice != null&&redPacketApplied){
                jsonObject.put("price", ""+new BigDecimal(price).subtract(redPacketPrice).doubleValue());
            }else {
                jsonObject.put("price", price);
            }
            jsonObject.put("payment", payment);
            NetworkTools.post("https://app.eshop.example/api-customer/ose/updateOseOrder", jsonObject, Api.UPDATE_OSE_ORDER_ID, this, this);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The result comes back with status code "1", not "200", and is handled in the WeChat branch
     * of onSucceed.
     */
    private void getWxPaySign(String orderId) {
        Map<String, String> map = OkHttpModel.getParams();
        map.put("orderId", orderId);
        map.put("spbillCreateIp", "127.0.0.1");
        map.put("jsonp", "jsonp");
        map.put("type", "10");
        OkHttpModel.post("https://app.eshop.example/api-customer/weixin/getSignForWeChat", map, Api.WX_PAY_ID, this, this);
    }

    /**
     * The result is handled by the AlipayId block at the end of onSucceed, whatever the status
     * code is.
     */
    private void getAliPaySign(String orderId) {
        Map<String, String> map = OkHttpModel.getParams();
        map.put("orderId", orderId);//订单Id
        map.put("type", "10");
        OkHttpModel.post("https://app.eshop.example/api-customer/alipay/getSignForAli", map, Api.AlipayId, this, this);
    }

    /**
     * Dispatches every result by flag. Status "200" runs the switch, status "1" handles the WeChat
     * sign, and any other status shows the server's error text.
     */
    @Override
    public void onSucceed(JSONObject response, int flag, CommonalityModel commonModel) {
        Intent intent;

        // A null response or model, or an empty status code, skips the whole status branch
        // silently.
        if (response != null && commonModel != null && !Utility.isEmpty(commonModel.getStatusCode())) {
            if ("200".equals(commonModel.getStatusCode())) {
                switch (flag) {
                    // Keeps both identifiers: orderId for the update and sign calls, orderNo for
                    // the later status queries.
                    case Api.ADD_OSE_ORDER_ID:
                        orderId = response.optString("id");
                        orderNo = response.optString("orderNo");

                        updateOrder(orderId, price, payType);
                        break;
                    // Payment type "3" requests a WeChat signature; every other value goes to
                    // Alipay.
                    case Api.UPDATE_OSE_ORDER_ID:
                        if ("3".equals(payType)) {
                            getWxPaySign(orderId);
                        } else {
                            getAliPaySign(orderId);
                        }

                        break;
                    // Status result for polling. "0" is ignored, so polling goes on. "1" opens the
                    // success screen. Any other non-zero status stops polling and closes the
                    // waiting dialog.
                    case Api.UPDATE_OSE_ORDER_STATUE_ID:
                        JSONObject object = response.optJSONObject("body");
                        String status = object.optString("status");

                        if (!"0".equals(status)) {
                            // The polling check drops results that arrive after polling has
                            // already stopped, so the success screen cannot open twice.
                            if (polling) {
                                if ("1".equals(status)) {
                                    polling = false;
                                    // Card type 8 gets its own success screen; every other type
                                    // uses the general one.
                                    if ("8".equals(cardType)) {
                                        intent = new Intent(VipCard2Activity.this, VipZckPaySuccessActivity.class);

                                    } else {
                                        intent = new Intent(VipCard2Activity.this, VipPaySuccessActivity.class);
                                    }

                                    intent.putExtra("shopName", shopName);
                                    intent.putExtra("cardName", cardName);
                                    intent.putExtra("cardId", cardId);
                                    intent.putExtra("shopId", shopId);
                                    intent.putExtra("price", price);
                                    intent.putExtra("cardType", cardType);
                                    startActivity(intent);
                                    // Finishing here stops the user from going back to the paid
                                    // card screen.
                                    finish();
                                } else {
                                    polling = false;
                                    if (mAlertDialog != null) {
                                        mAlertDialog.dismiss();
                                    }
                                }
                            }
                        }
                        break;
                    // cardId is read from the "x" key, and cardStatus from the "cardType" key.
                    case Api.GET_OSE_QRPARM_ID:
                        shopId = response.optString("shopId");//商铺ID
                        address = response.optString("address");
                        cardStatus = response.optInt("cardType");
                        parentUserId = response.optString("parentUserId");
                        cardId = response.optString("x");
                        price = response.optString("price");
                        shopName = response.optString("shopName");

                        // The pay bar starts disabled; only the purchasable branches below make it
                        // clickable again.
                        tvPay.setClickable(false);
                        rlPay.setClickable(false);

                        if ("2".equals(cardType)) {
                            String shopName1 = shopName;
                            if (null == shopName1) {
                                shopName1 = "188真香卡";
                            } else if (shopName1.length() > 6) {
                                // Names longer than 6 characters are cut, for example an
                                // 8-character name becomes its first 6 characters plus "...".
                                shopName1 = shopName1.substring(0, 6) + "...";
                            }
                            titleTextTv.setText("专卡特权-" + shopName1);
                        }

                        // Status -3 can be bought only in buy-again mode. In link mode, the bar
                        // shows a one-card-only message and stays unclickable.
                        switch (cardStatus) {
                            case -3:
                                if (buyAgain) {//一键复购
                                    rlPay.setVisibility(View.VISIBLE);
                                    tvPay.setText("￥" + price + "，开通！");
                                    tvPay.setClickable(true);

                                    rlPay.setClickable(true);
                                } else {
                                    if (!TextUtils.isEmpty(url)) {
                                        rlPay.setVisibility(View.VISIBLE);
                                        if ("7".equals(cardType) || "6".equals(cardType)) {
                                            tvPay.setText("该卡只能购买一张，请前往复购");
                                        } else {
                                            tvPay.setText("该卡只能购买一张");
                                        }
                                    } else {
                                        rlPay.setVisibility(View.GONE);

                                        rlPay.setVisibility(View.GONE);
                                    }
                                }
                                break;
                            // These statuses are purchasable in link or buy-again mode; in
                            // owned-card mode the bar is hidden.
                            case 1:
                            case 5:
                            case 4:
                            case 6:
                            case 2:
                            case 7:
                            case 8:
                                if (!TextUtils.isEmpty(url)) {
                                    rlPay.setVisibility(View.VISIBLE);
                                    tvPay.setText("￥" + price + "，开通！");
                                    tvPay.setClickable(true);

                                    rlPay.setClickable(true);
                                } else {
                                    if (buyAgain) {//一键复购
                                        rlPay.setVisibility(View.VISIBLE);
                                        tvPay.setText("￥" + price + "，开通！");
                                        tvPay.setClickable(true);

                                        rlPay.setClickable(true);
                                    } else {
                                        rlPay.setVisibility(View.GONE);
                                    }
                                }
                                break;
                            // Covers every other status, including -1, 0 and 3. Link mode shows an
                            // expired or removed message on an unclickable bar.
                            default:
                                if (!TextUtils.isEmpty(url)) {
                                    rlPay.setVisibility(View.VISIBLE);
                                    tvPay.setText("已过期/已下架");
                                } else {
                                    rlPay.setVisibility(View.GONE);
                                }
                                break;
                        }
                        // Runs after the pay text is set, so a confirmed red packet in
                        // useRedPacket replaces that text with the discounted price.
                        if (cardStatus == 7 || cardStatus == 6) {
                            if (!TextUtils.isEmpty(url)) {
                                getRedPackage();
                            }
                        }
                        // Continues the chain; the QR result has to come first because it sets
                        // shopName, which the next result uses in the title.
                        getUserCard();

                        break;
                    // Overwrites cardId and cardName, even those set earlier from the intent or QR
                    // result.
                    case Api.GET_OSE_STATUE_ID:
                        surplusQuantity = response.optInt("surplusQuantity");//剩余份数
                        giftSurplusQuantity = response.optInt("giftSurplusQuantity");//剩余酒数
                        quantity = response.optInt("quantity");//总份数
                        giftQuantity = response.optInt("giftQuantity");//总酒数
                        unitQuantity = response.optInt("unitQuantity");//单次份数
                        unitGiftQuantity = response.optInt("unitGiftQuantity");//单次酒数
                        cityId = response.optString("cityID");
                        category = response.optString("category");
                        cardName = response.optString("cardName");
                        cardId = response.optString("cardId");
                        verifyInfo = response.optJSONObject("verifyInfoJson");

                        // Replaces the provisional title set in initData; types 8 and 2 add the
                        // shop name, cut to 6 characters.
                        if ("7".equals(cardType) || "6".equals(cardType)) {
                            titleTextTv.setText(cardName + "同城卡权益");
                        } else if ("8".equals(cardType)) {
                            String shopName1 = shopName;
                            if (null == shopName1) {
                                shopName1 = "嗨吃真情卡权益";
                            } else if (shopName1.length() > 6) {
                                shopName1 = shopName1.substring(0, 6) + "...";
                            }
                            titleTextTv.setText(shopName1 + "188真情卡");
                        } else {
                            if ("2".equals(cardType)) {
                                String shopName1 = shopName;
                                if (null == shopName1) {
                                    shopName1 = "188真香卡";
                                } else if (shopName1.length() > 6) {
                                    shopName1 = shopName1.substring(0, 6) + "...";
                                }
                                titleTextTv.setText("专卡特权-" + shopName1);
                            } else {
                                titleTextTv.setText("188真香卡");
                            }
                        }

                        // Final step of the chain: loads the benefit tiles.
                        getResource();
                        break;
                    case Api.GET_OSE_RESOURCE_ID:

                        // Saved to preferences whatever the card type.
                        PreferenceUtils.setPrefString(this, "vip_resource_info", response.optJSONObject("body").optString("oseExplain"));
                        PreferenceUtils.setPrefString(this, "vip_resource_phone", response.optJSONObject("body").optString("oseServiceTelephone"));

                        if ("7".equals(cardType) || "6".equals(cardType)) {
                            String oseExplain = response.optJSONObject("body").optString("oseExplain");
                            String oseTelephone = response.optJSONObject("body").optString("oseServiceTelephone");
                            // For explain "Call" and phone "123", the text is "Call:123" and the
                            // color span covers index 5 to the end, so only the number is colored.
                            SpannableString spannableString = new SpannableString(oseExplain + ":" + oseTelephone);
                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#156DD3")), (oseExplain + ":").length(), spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            tvTips.setText(spannableString);
                            // ACTION_DIAL opens the dialer with the number filled in; it does not
                            // place the call.
                            tvTips.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(Intent.ACTION_DIAL);
                                    Uri data = Uri.parse("tel:" + oseTelephone);
                                    intent.setData(data);
                                    startActivity(intent);
                                }
                            });
                            tvTips.setVisibility(View.VISIBLE);
                            llTips.setVisibility(View.VISIBLE);
                        } else if ("2".equals(cardType) || "1".equals(cardType)) {
                            String oseExplain = response.optJSONObject("body").optString("oseExplain");
                            String oseTelephone = response.optJSONObject("body").optString("oseServiceTelephone");
                            SpannableString spannableString = new SpannableString(oseExplain + ":" + oseTelephone);
                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#156DD3")), (oseExplain + ":").length(), spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            tvTips.setText(spannableString);
                            tvTips.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(Intent.ACTION_DIAL);
                                    Uri data = Uri.parse("tel:" + oseTelephone);
                                    intent.setData(data);
                                    startActivity(intent);
                                }
                            });
                            tvTips.setVisibility(View.VISIBLE);
                            llTips.setVisibility(View.VISIBLE);
                        } else {
                            tvTips.setVisibility(View.GONE);
                            llTips.setVisibility(View.GONE);
                        }


                        // Each entry is converted to JSON text and mapped with Gson. If get
                        // throws, a null bean is added to the list.
                        JSONArray jsonArray = response.optJSONObject("body").optJSONArray("oseEquityConfigureList");

                        List<OseResouceBean> oseResouceBeanList = new ArrayList<>();


                        for (int i = 0; i < jsonArray.length(); i++) {
                            OseResouceBean resouceBean = null;

                            try {
                                resouceBean = new Gson().fromJson(jsonArray.get(i).toString(), OseResouceBean.class);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            oseResouceBeanList.add(resouceBean);
                        }

                        // Sorts ascending by order value. Collections.sort is stable, so entries
                        // with equal order keep their server order.
                        Collections.sort(oseResouceBeanList, new Comparator() {
                            @Override
                            public int compare(Object oa, Object ob) {
                                return compareOrder((OseResouceBean) oa, (OseResouceBean) ob);
                            }

                            public int compareOrder(OseResouceBean oa, OseResouceBean ob) {
                                int i1 = (oa).getOrder();
                                int j1 = (ob).getOrder();

                                if (i1 > j1) {
                                    return 1;
                                } else if (i1 == j1) {
                                    return 0;
                                } else {
                                    return -1;
                                }
                            }
                        });

                        // Builds one tile per benefit and adds it to llContent in sorted order.
                        for (OseResouceBean oseResouceBean : oseResouceBeanList) {
                            View view = LayoutInflater.from(this).inflate(R.layout.view_vip_image, null);
                            ImageView iv = (ImageView) view.findViewById(R.id.iv_image);
                            TextView tv_locate = (TextView) view.findViewById(R.id.tv_locate);
                            TextView tv_leftNum = (TextView) view.findViewById(R.id.tv_leftNum);
                            TextView tv_detail = (TextView) view.findViewById(R.id.tv_detail);
                            LinearLayout ll_start = (LinearLayout) view.findViewById(R.id.ll_start);

                            ImageUtils.setImageUrl(oseResouceBean.getPic(), iv);
                            // The order value decides the text and tap target of each tile; any
                            // value outside 1 to 5 gets only its image.
                            switch (oseResouceBean.getOrder()) {
                                case 1:
                                    if ("7".equals(cardType) || "6".equals(cardType)) {
                                        tv_locate.setVisibility(View.VISIBLE);
                                        tv_locate.setText(address);
                                    } else {
                                        if ("2".equals(cardType) || "1".equals(cardType)) {
                                            tv_locate.setVisibility(View.GONE);
                                        } else {
                                            tv_locate.setVisibility(View.GONE);
                                        }
                                    }
                                    // Link and buy-again modes show one use, for example
                                    // unitQuantity 2 gives "(2/2)". Owned mode shows remaining
                                    // against total, for example 3 of 10 gives "(3/10)".
                                    if ("7".equals(cardType) || "6".equals(cardType)) {
                                        if (buyAgain || !TextUtils.isEmpty(url)) {
                                            tv_leftNum.setText("免费吃" + unitQuantity + "份菜(" + unitQuantity + "/" + unitQuantity + ")");
                                        } else {
                                            tv_leftNum.setText("免费吃" + quantity + "份菜(" + surplusQuantity + "/" + quantity + ")");
                                        }
                                    } else {
                                        // The star count is the total quantity when previewing
                                        // from a link, and the remaining quantity otherwise.
                                        if (!TextUtils.isEmpty(url)) {
                                            fillStars(ll_start, tv_leftNum, quantity);
                                        } else {
                                            fillStars(ll_start, tv_leftNum, surplusQuantity);
                                        }
                                    }

                                    // Navigation works only in owned-card mode; taps in link and
                                    // buy-again modes do nothing.
                                    iv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (TextUtils.isEmpty(url) && !buyAgain) {
                                                if ("1".equals(cardType) || "2".equals(cardType)) {
                                                    navIntent = new Intent(VipCard2Activity.this, ShopDetailsActivity.class);
                                                    navIntent.putExtra("shopId", shopId);
                                                    startActivity(navIntent);
                                                } else if ("7".equals(cardType) || "6".equals(cardType)) {
                                                    navIntent = new Intent(VipCard2Activity.this, RoomListActivityV2.class);
                                                    navIntent.putExtra("code", category);
                                                    navIntent.putExtra("cityId", cityId);
                                                    startActivity(navIntent);
                                                } else if ("8".equals(cardType)) {
                                                    navIntent = new Intent(VipCard2Activity.this, ShopDetailsActivity.class);
                                                    navIntent.putExtra("shopId", shopId);
                                                    startActivity(navIntent);
                                                }
                                            }
                                        }
                                    });
                                    break;

                                // Opens the card list, again only in owned-card mode.
                                case 2:
                                    tv_locate.setVisibility(View.GONE);
                                    iv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (TextUtils.isEmpty(url) && !buyAgain) {
                                                navIntent = new Intent(VipCard2Activity.this, MyCardActivity.class);
                                                startActivity(navIntent);
                                            }
                                        }
                                    });
                                    break;

                                // Gift tile. For types 6 and 7 it shows bottle counts, using the
                                // same unit-or-remaining rule as tile 1.
                                case 3:
                                    tv_locate.setVisibility(View.GONE);
                                    if ("7".equals(cardType) || "6".equals(cardType)) {
                                        if (buyAgain || !TextUtils.isEmpty(url)) {
                                            tv_leftNum.setText("免费领" + unitGiftQuantity + "瓶酒(" + unitGiftQuantity + "/" + unitGiftQuantity + ")");
                                            tv_detail.setVisibility(View.GONE);
                                        } else {
                                            tv_leftNum.setText("免费领" + giftQuantity + "瓶酒(" + giftSurplusQuantity + "/" + giftQuantity + ")");
                                            tv_detail.setVisibility(View.VISIBLE);
                                        }

                                        // The listener is set even when the detail link is hidden;
                                        // it passes cardId under the key "cartId".
                                        tv_detail.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(VipCard2Activity.this, SameCityCardDetailActivity.class);
                                                intent.putExtra("cartId", cardId);
                                                intent.putExtra("index", 1);
                                                intent.putExtra("type", 1);
                                                startActivity(intent);

                                            }
                                        });
                                    }

                                    // Without verifyInfo, types 6 and 7 open the shop list only
                                    // while gifts remain and then finish, and other types open the
                                    // proof screen. With verifyInfo, only types other than 6 and 7
                                    // open the proof screen.
                                    iv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (TextUtils.isEmpty(url) && !buyAgain) {
                                                if (null == verifyInfo) {
                                                    if ("7".equals(cardType) || "6".equals(cardType)) {
                                                        if (giftSurplusQuantity > 0) {
                                                            navIntent = new Intent(VipCard2Activity.this, ProofShopListActivity.class);
                                                            navIntent.putExtra("cardId", cardId);
                                                            navIntent.putExtra("userCardId", userCardId);
                                                            navIntent.putExtra("shopName", shopName);
                                                            navIntent.putExtra("cardType", cardType);
                                                            startActivity(navIntent);
                                                            finish();
                                                        }
                                                    } else {
                                                        navIntent = new Intent(VipCard2Activity.this, ProofActivity.class);
                                                        navIntent.putExtra("userCardId", userCardId);
                                                        navIntent.putExtra("shopId", shopId);
                                                        navIntent.putExtra("cardType", cardType);
                                                        startActivity(navIntent);
                                                    }
                                                } else if (!"7".equals(cardType) && !"6".equals(cardType)) {
                                                    navIntent = new Intent(VipCard2Activity.this, ProofActivity.class);
                                                    navIntent.putExtra("userCardId", userCardId);
                                                    navIntent.putExtra("shopId", shopId);
                                                    navIntent.putExtra("cardType", cardType);
                                                    startActivity(navIntent);
                                                }
                                            }
                                        }
                                    });
                                    break;
                                // Blocked only in link mode, so unlike tiles 1 to 3, buy-again
                                // mode still navigates.
                                case 4:
                                    tv_locate.setVisibility(View.GONE);
                                    iv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (!TextUtils.isEmpty(url)) {
                                                return;
                                            }
                                            navIntent = new Intent(VipCard2Activity.this, BshScoreShopActivity.class);
                                            startActivity(navIntent);
                                        }
                                    });
                                    break;
                                // Same link-mode guard as tile 4.
                                case 5:
                                    tv_locate.setVisibility(View.GONE);
                                    iv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (!TextUtils.isEmpty(url)) {
                                                return;
                                            }
                                            navIntent = new Intent(VipCard2Activity.this, NewEmptyActivity.class);
                                            startActivity(navIntent);
                                        }
                                    });
                                    break;
                            }
                            llContent.addView(view);
                        }


                        break;
                    //新用户红包
                    case Api.USER_RED_PACKAGE_NEW_ID:
                        // Maps the whole response with Gson and logs it before checking the body.
                        Logger.d("新用户红包：" + response);
                        CardRedPackageResultBean cardRedPackageResultBean = new Gson().fromJson(response.toString(), CardRedPackageResultBean.class);
                        Logger.d("红包1"+new Gson().toJson(cardRedPackageResultBean));
                        if (null != cardRedPackageResultBean && cardRedPackageResultBean.getBody() != null) {
                            // Only a positive amount opens the dialog. redPacketPrice is stored
                            // right away, but the discount applies only after the user confirms.
                            if (cardRedPackageResultBean.getBody().getRedPacketPrice() != null && cardRedPackageResultBean.getBody().getRedPacketPrice().doubleValue() > 0) {
                                redPacketPrice = cardRedPackageResultBean.getBody().getRedPacketPrice();
                                RedPackageDialog    mPaymentDialog = new RedPackageDialog();
                                Bundle b = new Bundle();
                                b.putSerializable("money", cardRedPackageResultBean.getBody().getRedPacketPrice());
                                mPaymentDialog.setArguments(b);
                                // Confirming applies the discount to the pay button and to both
                                // order requests; closing leaves the full price.
                                mPaymentDialog.setCallback(new RedPackageDialog.RedPackageCallback() {
                                    @Override
                                    public void onConfirm() {
                                        Logger.d("领取");
                                        useRedPacket();
                                    }

                                    @Override
                                    public void onClose() {
                                        Logger.d("关闭");
                                    }
                                });
                                mPaymentDialog.show(getSupportFragmentManager(), "redPackage");
                            }
                        }
                        break;
                }
            } else if ("1".equals(commonModel.getStatusCode())) {
                // A WeChat signature uses the first parsed entry; an empty list shows the server's
                // error text.
                if (flag == Api.WX_PAY_ID) {
                    List<WxPayInfo> wxPays = JsonParse.getWxPayVo(response);
                    if (wxPays != null && wxPays.size() > 0) {
                        WxPayUtil.toPay(this, wxPays.get(0));
                    } else {
                        Toast.makeText(this, commonModel.getErrorDesc(), Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(this, commonModel.getErrorDesc(), Toast.LENGTH_SHORT).show();
            }
        }

        // Runs outside the status branch, so an Alipay signature is used whatever the status code
        // is; an empty order string shows the error text.
        if (flag == Api.AlipayId && response != null && commonModel != null) {
            String orderInfo = JsonParse.getAliPayVo(response);
            if (!Utility.isEmpty(orderInfo)) {
                aliPay(orderInfo);
            } else {
                Toast.makeText(this, commonModel.getErrorDesc(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * With price "188" and red packet 10, m1 is "￥178.0" and m2 is "(188)". The strike-through and
     * 0.6 size spans cover exactly the m2 characters, from m1.length() to m1.length()+m2.length().
     */
    private void useRedPacket() {
        redPacketApplied = true;
        String m1 = "￥"+new BigDecimal(price).subtract(redPacketPrice).doubleValue();
        String m2 = "("+price+")";
        SpannableString m3 = new SpannableString(m1+m2+"，开通！");
        m3.setSpan(new StrikethroughSpan(),m1.length(), m1.length() + m2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        m3.setSpan(new RelativeSizeSpan(0.6f),m1.length(), m1.length() + m2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPay .setText(m3);
    }


    /**
     * Failures show nothing. An active polling loop keeps sending queries after an error.
     */
    @Override
    public void onError(Exception e) {

    }

    @Override
    public void onFail() {

    }

    /**
     * Checks run in order: login, fast-click throttle, then status -1. The first check that fails
     * stops the tap.
     */
    @OnClick({R.id.title_left_btn, R.id.tv_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.tv_pay:
                // An empty stored user id sends the user to log in, and the dialog does not open.
                if (TextUtils.isEmpty(PreferenceUtils.getPrefString(this, "id", ""))) {
                    LoginUtils.login(this, null);
                    return;
                }

                if (NoFastClickUtils.isFastClick()) {
                    return;
                }
                if (-1 == cardStatus) {
                    return;
                }

                // A new dialog is made on every tap, so isVisible is false here and the show
                // branch runs.
                PaymentDialog mPaymentDialog = new PaymentDialog();
                mPaymentDialog.setListener(new PaymentDialog.PayTypeListener() {

                    @Override
                    public void onPayTypeSelected(int type) {
                        // Dialog type 1 sets "3" and type 2 sets "4", then the order is created;
                        // other types do nothing.
                        switch (type) {
                            case 1:
                                payType = "3";
                                addOrder();
                                break;
                            case 2:
                                payType = "4";
                                addOrder();
                                break;
                            default:
                                break;
                        }
                    }
                });
                // 如果对话框正在显示
                if (mPaymentDialog.isVisible()) {
                    // 关闭fragment
                    mPaymentDialog.dismiss();
                } else {
                    mPaymentDialog.show(getSupportFragmentManager(), "avator");
                }
                break;
        }

    }

    /**
     * Shared by all tile listeners; each tap replaces it before starting its activity.
     */
    private Intent navIntent;


    /**
     * Clearing polling ends the background loop at its next check. Removing what-404 messages
     * drops queries already queued, and the waiting dialog is closed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(paymentReceiver);
        polling = false;
        payHandler.removeMessages(404);
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
        }
    }

    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on a pool thread. The result
     * string is posted to payHandler as what 1.
     */
    private void aliPay(final String orderInfo) {
        ThreadManager.getThreadPollProxy().execute(new Runnable() {
            @Override
            public void run() {
                PayTask aliPay = new PayTask(VipCard2Activity.this);
                String result = aliPay.pay(orderInfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        });

    }

    /**
     * Read by the polling thread and written on the main thread; volatile makes each write visible
     * to the loop.
     */
    volatile boolean polling = true;
    Runnable pollTask;
    AlertDialog mAlertDialog;

    /**
     * Created while the activity is constructed, so it handles messages on the main thread. what 1
     * carries an Alipay result, and what 404 is a polling tick.
     */
    public Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://支付宝
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Only result status "9000" starts polling; any other status ends the flow
                    // without a message.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        startPayPolling();
                    }
                    break;
                case 404:
                    queryOrderStatus();
                    break;
            }
        }
    };


    /**
     * Queries by orderNo, not the order id; the result is handled under
     * UPDATE_OSE_ORDER_STATUE_ID.
     */
    private void queryOrderStatus() {

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("orderNo", orderNo);

        NetworkTools.get("https://app.eshop.example/api-customer/ose/getOrderStatusByOrderNo", hashMap, Api.UPDATE_OSE_ORDER_STATUE_ID, this, this);

    }


    /**
     * Shows a waiting dialog that cannot be cancelled, closing any earlier one, then sets polling
     * and starts a loop. The loop posts a 404 tick every 2 seconds until polling is cleared.
     */
    private void startPayPolling() {

        View view = LayoutInflater.from(this).inflate(R.layout.item_custom, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_image);
        Glide.with(BaseApplication.getAppContext()).load(R.drawable.loding).asGif().diskCacheStrategy(DiskCacheStrategy.RESULT).into(imageView);
        polling = true;
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
        }
        mAlertDialog = new AlertDialog.Builder(this).create();
        mAlertDialog.setView(view);
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setCancelable(false);
        mAlertDialog.show();

        // 每2秒查询一次订单状态，直到支付成功
        pollTask = new Runnable() {
            @Override
            public void run() {
                // The first query is sent 2 seconds after the start. An interrupt only prints the
                // trace, and the loop goes on while polling is set.
                while (polling) {
                    try {
                        Thread.sleep(2000);
                        Message message = new Message();
                        message.what = 404;
                        payHandler.sendMessage(message);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        ThreadManager.getThreadPollProxy().execute(pollTask);
    }


    /**
     * Reacts only to the payment action and starts the same polling as a successful Alipay result.
     */
    private BroadcastReceiver paymentReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.meia.eshop.payment".equals(action)) {
                startPayPolling();
            }
        }

    };

    /**
     * Clears the row, then adds one yellow star per unit with a 12-pixel end margin. A count of
     * zero or less adds no stars, and the label shows the count as given.
     */
    private void fillStars(LinearLayout ll_start, TextView tv_leftNum, int left) {
        ll_start.removeAllViews();

        for (int i = 0; i < left; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(R.mipmap.icon_starts_yellow);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMarginEnd(12);
            imageView.setLayoutParams(layoutParams);
            ll_start.addView(imageView);

        }

        tv_leftNum.setText("剩余" + left + "份");
    }
}
