/*
 * Shows the payment screen for one order and works out the amount to pay from the launch intent's
 * prices and the server's red-packet and member-card discounts. initData reads the extras during
 * onCreate. For a non-reservation order it starts a chain: the red-packet reply recalculates
 * payableAmount and then requests the card list. onResume registers the payment broadcast receiver
 * and fetches the coin balance. Every reply comes back through onSucceed, switched on the request
 * id, and updates the shared BigDecimal price fields. A payment broadcast that is not a recharge
 * opens the order-result or reservation-result screen after a short delay.
 */
package com.lorvabex.eshop;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvabex.BespeakOrder.BespeakOrderResultActivity;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CardContentJsonBean;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.RedOrderVo;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.BigDecimalUtils;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.OkHttpModel;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.ReceiverUtils;
import com.lorvabex.util.Utility;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the NetWorkListener for every request it posts. All three callbacks end by dismissing
 * the progress dialog.
 */
public class NewPayMentActivity extends BaseActivity implements NetWorkListener {

    @BindView(R.id.iv_home_searchIcon)
    ImageView ivHomeSearchIcon;
    @BindView(R.id.v_search_bg)
    RelativeLayout vSearchBg;
    @BindView(R.id.title_text_tv)
    TextView titleTextTv;
    @BindView(R.id.title_left_btn)
    TextView titleLeftBtn;
    @BindView(R.id.title_right_btn)
    TextView titleRightBtn;
    @BindView(R.id.title_right_tv)
    TextView titleRightTv;
    @BindView(R.id.mView)
    View mView;
    @BindView(R.id.tv_restaurantName)
    TextView tvRestaurantName;
    @BindView(R.id.text_tableName)
    TextView textTableName;
    @BindView(R.id.mRelativeLayout_table)
    RelativeLayout mRelativeLayoutTable;
    @BindView(R.id.tv_orderNum)
    TextView tvOrderNum;
    @BindView(R.id.text_old_price)
    TextView textOldPrice;
    @BindView(R.id.tv_discount_price)
    TextView tvDiscountPrice;
    @BindView(R.id.ll_quanmeishi_discount)
    RelativeLayout llQuanmeishiDiscount;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.tv_red_price)
    TextView tvRedPrice;
    @BindView(R.id.ll_hasRedPakage)
    RelativeLayout llHasRedPakage;
    @BindView(R.id.tv_card_price)
    TextView tvCardPrice;
    @BindView(R.id.mRelativeLayout_card_price)
    RelativeLayout mRelativeLayoutCardPrice;
    @BindView(R.id.text_card_name)
    TextView textCardName;
    @BindView(R.id.mRelativeLayout_card)
    RelativeLayout mRelativeLayoutCard;
    @BindView(R.id.tv_coin_line)
    TextView tvCoinLine;
    @BindView(R.id.mLinearLayout1)
    LinearLayout mLinearLayout1;
    @BindView(R.id.tv_coin_btn)
    TextView tvCoinBtn;
    @BindView(R.id.ll_coinPay)
    LinearLayout llCoinPay;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.tv_recharge)
    TextView tvRecharge;
    @BindView(R.id.text_Wx)
    TextView textWx;
    @BindView(R.id.text_aliPay)
    TextView textAliPay;
    @BindView(R.id.mLinearLayout)
    LinearLayout mLinearLayout;
    @BindView(R.id.text_red_list)
    TextView textRedList;
    @BindView(R.id.v_hasRedPakageLine)
    View vHasRedPakageLine;
    @BindView(R.id.tv_pay)
    TextView tvPay;

    /**
     * Copied from the launch intent in initData. orderId is sent with every request.
     */
    private String shopName, shopId, orderId, orderNo;
    /**
     * Holds the "type" extra. It is only tested for emptiness, by the back button.
     */
    private String payType;

    /**
     * oldPrice comes from "needToPay" and discountPrice from "discountPrice". Either stays ZERO
     * when its extra is null or empty.
     */
    private BigDecimal oldPrice = BigDecimal.ZERO;
    private BigDecimal discountPrice = BigDecimal.ZERO;
    private BigDecimal redPackageDiscount = BigDecimal.ZERO;
    private BigDecimal cardDiscount = BigDecimal.ZERO;
    private BigDecimal coinDiscount = BigDecimal.ZERO;

    /**
     * Equals oldPrice minus discountPrice minus redPackageDiscount, rounded to two places. For
     * example, 100 - 10 - 5 gives 85.00. The card discount is taken off only in the pay button's
     * text, so an 8.50 card discount shows 76.50 while this field stays 85.00.
     */
    private BigDecimal payableAmount = BigDecimal.ZERO;
    private String redDiscountId;
    private String redDiscountTitle;
    private String cardDiscountMoney;
    private CardContentJsonBean cardContent;
    /**
     * Set to 3 by the WeChat row (the default) and to 4 by the Alipay row. It picks the signature
     * request for reservation orders and is returned as "isWechat" by the back button.
     */
    private int payType2 = 3;
    /**
     * A non-empty value marks a reservation order. It decides the layout, the pay path and which
     * result screen opens.
     */
    private String isReserve;

    /**
     * coinChecked mirrors the coin checkbox icon and is reset when a card is chosen. coinEnabled
     * selects which pair of codes the coin toggle passes to setCoinUsed.
     */
    private boolean coinChecked = false;
    private boolean coinEnabled = false;

    private String cardDiscountId;
    private String rightsId;
    private String tableName;
    /**
     * Passed to the red-packet list screen as a Serializable extra; ArrayList is serializable.
     */
    private List<RedOrderVo> redOrders = new ArrayList<>();

    /**
     * Created once by registerPaymentReceiver. The null check keeps repeated onResume calls from
     * registering it again.
     */
    private PaymentReceiver paymentReceiver;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, which
     * is the main thread, so startActivity runs there. The message content is ignored; any message
     * opens a result screen.
     */
    @SuppressLint("HandlerLeak")
    Handler paymentHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Intent intent;
            if (Utility.isEmpty(isReserve)) {
                intent = new Intent(NewPayMentActivity.this, OrderResultActivity.class);
                intent.putExtra("shopId", "" + shopId);
                intent.putExtra("isScan", "0");
                intent.putExtra("orderId", "" + orderId);
                // The outgoing isScan is always "0". A launch with isScan "1" adds type "0" and
                // passes the incoming sign through.
                if ("1".equals(getIntent().getStringExtra("isScan"))) {
                    intent.putExtra("type", "0");
                    intent.putExtra("sign", getIntent().getStringExtra("sign"));
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                intent = new Intent(NewPayMentActivity.this, BespeakOrderResultActivity.class);
                intent.putExtra("reserveId", orderId);
                intent.putExtra("status", "0");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            startActivity(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        ButterKnife.bind(this);
        ActivityTaskManager.putActivity("NewPayMentActivity", this);

        // Must follow ButterKnife.bind, because initData writes to the bound views, which are null
        // before binding.
        initData();
        initViews();
    }


    private void initData() {
        isReserve = getIntent().getStringExtra("isReserve");
        payType = getIntent().getStringExtra("type");
        shopName = getIntent().getStringExtra("shopName");
        orderNo = getIntent().getStringExtra("orderNo");
        orderId = getIntent().getStringExtra("orderId");
        shopId = getIntent().getStringExtra("shopId");
        tableName = getIntent().getStringExtra("tableName");

        titleTextTv.setText("支付订单");
        tvRestaurantName.setText(shopName);
        tvOrderNum.setText(orderNo);

        String stringExtra1 = getIntent().getStringExtra("needToPay");
        // A non-numeric extra makes the BigDecimal constructor throw NumberFormatException, and
        // nothing here catches it.
        if (!TextUtils.isEmpty(stringExtra1)) {
            oldPrice = new BigDecimal(stringExtra1);
        }
        String stringExtra = getIntent().getStringExtra("discountPrice");
        if (!TextUtils.isEmpty(stringExtra)) {
            discountPrice = new BigDecimal(stringExtra);
        }
        // Shows two decimals with HALF_UP rounding, so 12.345 displays as 12.35.
        textOldPrice.setText("¥" + oldPrice.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());

        // Reservation orders hide the card, discount and red-packet rows and show the table name.
        // The total is computed locally with no request; for example, 80 - 5 shows 75.00.
        if (!TextUtils.isEmpty(isReserve)) {
            //预约订单
            mRelativeLayoutCardPrice.setVisibility(View.GONE);
            mRelativeLayoutCard.setVisibility(View.GONE);
            llQuanmeishiDiscount.setVisibility(View.GONE);
            llHasRedPakage.setVisibility(View.GONE);
            mRelativeLayoutTable.setVisibility(View.VISIBLE);
            textTableName.setText(tableName);

            payableAmount = BigDecimalUtils.sub(oldPrice, discountPrice);

            payableAmount = BigDecimalUtils.round(payableAmount, 2);
            tvPay.setText("立即支付¥" + payableAmount.toPlainString());
        } else {
            //非预约订单
            llQuanmeishiDiscount.setVisibility(View.VISIBLE);

            // The amount is compared through doubleValue. Zero or negative shows the no-discount
            // text. A positive value is printed unscaled, so 5.5 shows as 5.5.
            if (discountPrice.doubleValue() > 0) {
                tvDiscountPrice.setText("-¥" + discountPrice);
            } else {
                tvDiscountPrice.setText("未选择优惠");
            }

            payableAmount = BigDecimalUtils.sub(oldPrice, discountPrice);

            payableAmount = BigDecimalUtils.round(payableAmount, 2);
            // This request starts the chain: red-packet reply, then queryCardList, then the
            // card-list reply.
            queryRedPackage();
        }
    }

    private void initViews() {

    }

    private void submitOrder() throws JSONException {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered here rather than in onCreate, and the null guard makes this
        // idempotent. The coin balance is refetched on every resume, for example after returning
        // from the recharge screen.
        registerPaymentReceiver();
        queryCoinNum();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 200 from any child screen reruns the whole red-packet and card-list chain.
        // The result is matched by result code only, not by request code.
        if (resultCode == 200) {
            queryRedPackage();
        }
        if (data != null) {
            // Code 300 must carry a card bean. The coin choice is cleared, then the card discount
            // is requested for the current payableAmount.
            if (resultCode == 300) {
                cardContent = (CardContentJsonBean) data.getSerializableExtra("contentJsonBean");
                if (cardContent != null) {
                    coinChecked = false;
                    tvCoinBtn.setBackgroundResource(R.mipmap.icon_unchecked);
                    queryCardDiscount();
                }
            }
        }
    }

    @Override
    public void onSucceed(JSONObject jsonObject, int id, CommonalityModel commonalityModel) {
        JSONObject info = null;
        JSONArray array = null;
        // Null JSON, a null model or an empty status code skips both status blocks. Status "1" and
        // "200" are handled by separate id switches.
        if (jsonObject != null && commonalityModel != null&&!Utility.isEmpty(commonalityModel.getStatusCode())) {
            if ("1".equals(commonalityModel.getStatusCode())) {
                switch (id) {
                    case 10067:
                    // Signature replies and id 10067 take no action in this method.
                    case Api.WX_PAY_ID:// 微信支付签名
                    case Api.AlipayId:// 支付宝支付签名

                        break;
                    case Api.RedPackageId:// 查询红包
                        try {
                            info = jsonObject.optJSONObject("info");
                            // If "info" is absent this throws NullPointerException. A missing
                            // discountMoney gives "" and new BigDecimal throws. Either way the
                            // catch leaves the earlier values in place and skips queryCardList.
                            redDiscountId = info.optString("discountId");
                            String discountMoney = info.optString("discountMoney");
                            redDiscountTitle = info.optString("discountTitle");

                            redPackageDiscount = new BigDecimal(discountMoney);
                            // Subtracts from oldPrice - discountPrice, so a second 20039 reply
                            // (after the card screen returns 200) does not deduct the packet twice.
                            payableAmount = BigDecimalUtils.sub(BigDecimalUtils.sub(oldPrice, discountPrice), redPackageDiscount);

                            payableAmount = BigDecimalUtils.round(payableAmount, 2);

                            if (redPackageDiscount.doubleValue() > 0) {
                                llHasRedPakage.setVisibility(View.VISIBLE);
                                vHasRedPakageLine.setVisibility(View.VISIBLE);
                                tvRedPrice.setVisibility(View.VISIBLE);
                                tvRedPrice.setText("  " + redDiscountTitle + "0");
                            } else {
                                llHasRedPakage.setVisibility(View.GONE);
                                tvRedPrice.setVisibility(View.GONE);
                            }
                            // Sent only after the red packet is applied, so the "cash" it sends
                            // already has the packet deducted. Its JSONException is caught by the
                            // catch below.
                            queryCardList();
                        } catch (Exception e) {
                            break;
                        }
                        break;
                    case Api.CardDiscountId:// 查询会员卡折扣
                        // cardContent is set in onActivityResult before queryCardDiscount is sent,
                        // so it is non-null when this reply arrives. A reply without "info" or with
                        // an empty or non-numeric ableDiscountMoney is caught, and the shown card
                        // discount and total stay as they were.
                        try {
                            info = jsonObject.optJSONObject("info");
                            cardDiscountId = info.optString("discountId");
                            rightsId = info.optString("rightsId");
                            cardDiscountMoney = info.optString("discountMoney");
                            String ableDiscountMoney = info.optString("ableDiscountMoney");
                            cardDiscount = new BigDecimal(ableDiscountMoney);
                            cardDiscount = BigDecimalUtils.round(cardDiscount, 2);
                            tvCardPrice.setText("-¥" + ableDiscountMoney);
                            textCardName.setText(cardContent.getCardName());
                            // the shown total includes the card discount; payableAmount itself stays unchanged
                            tvPay.setText("立即支付¥" + BigDecimalUtils.round(BigDecimalUtils.sub(payableAmount, cardDiscount), 2));
                        } catch (Exception e) {
                            break;
                        }

                        break;

                }

            }
            if ("200".equals(commonalityModel.getStatusCode())) {
                switch (id) {
                    // A missing or empty list hides the card row, so the card picker cannot be
                    // opened.
                    case Api.CardPickId:// 会员卡查询
                        array = jsonObject.optJSONArray("list");
                        if (array == null || array.length() == 0) {
                            mRelativeLayoutCard.setVisibility(View.GONE);
                        } else {
                            mRelativeLayoutCard.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 20007:
                        break;
                }
            }
        }

        // Handled for any status code, outside the checks above. For example, coinNum 150 with
        // coinRate 0.01 gives 1.5, stored as 1.50.
        switch (id) {
            case Api.CoinNumId:
                int coinNum = jsonObject.optInt("coinNum");// 用户金币数量
                if (!Utility.isEmpty(coinNum)) {
                    coinDiscount = new BigDecimal(coinNum * jsonObject.optDouble("coinRate"));// 抵扣金额
                    coinDiscount = BigDecimalUtils.round(coinDiscount, 2);

                    tvBalance.setText("" + coinNum);
                }

                break;
        }

        // Runs after every reply. queryCardList is the only request here that shows the dialog.
        dismissProgressDialog();
    }

    @Override
    public void onFail() {
        dismissProgressDialog();
    }

    @Override
    public void onError(Exception e) {
        dismissProgressDialog();
    }

    @OnClick({R.id.title_left_btn,
            R.id.title_right_tv,
            R.id.mRelativeLayout_card, R.id.ll_coinPay, R.id.tv_recharge, R.id.text_Wx, R.id.text_aliPay, R.id.text_red_list, R.id.tv_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_btn:
                // With no "type" extra the screen just exits. Otherwise it returns result 200 with
                // resultStatus "0" and the chosen payType2.
                if (Utility.isEmpty(payType)) {
                    exitWithAnimation();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("resultStatus", "0");
                    intent.putExtra("isWechat", payType2);
                    setResult(200, intent);
                    finish();
                }
                break;
            case R.id.mRelativeLayout_card:
                // Request code 200. It passes payableAmount after the red packet and before any
                // card discount.
                Intent intent = new Intent(NewPayMentActivity.this, RedListPayActivity.class);
                intent.putExtra("shopId", "" + shopId);
                intent.putExtra("orderId", orderId);
                intent.putExtra("needToPay", payableAmount.toPlainString());
                startActivityForResult(intent, 200);
                break;
            case R.id.text_Wx:
                // Both rows are redrawn so that exactly one shows the checked icon.
                textAliPay.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_alipay, 0, R.mipmap.icon_unchecked, 0);
                textWx.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_wechat, 0, R.mipmap.icon_checked, 0);
                payType2 = 3;
                break;
            case R.id.text_aliPay:
                textAliPay.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_alipay, 0, R.mipmap.icon_checked, 0);
                textWx.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_wechat, 0, R.mipmap.icon_unchecked, 0);
                payType2 = 4;
                break;
            case R.id.tv_pay:
                // Non-reservation orders go through submitOrder, and its JSONException is only
                // printed. Reservation orders request a payment signature directly, chosen by
                // payType2.
                if (Utility.isEmpty(isReserve)) {
                    try {
                        submitOrder();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (payType2 == 3) {
                        requestWeChatSign();
                    } else {
                        requestAliSign();
                    }

                }
                break;
            case R.id.text_red_list:
                // Request code 100. onActivityResult reacts to result codes 200 and 300, whichever
                // screen returns them.
                Intent intent1 = new Intent(NewPayMentActivity.this, RedPackageActivity.class);
                intent1.putExtra("mRedOrderVos", (Serializable) redOrders);
                startActivityForResult(intent1, 100);
                break;
            case R.id.tv_recharge:
                // Stores the "Recharge" preference before the recharge screen opens.
                PreferenceUtils.setPrefString(NewPayMentActivity.this, "Recharge", "Recharge");
                startActivity(new Intent(NewPayMentActivity.this, RechargeActivity.class));
                break;
            case R.id.ll_coinPay:
                // The four branches pass 0 or 1 (unchecking or checking) when coinEnabled is set,
                // and 2 or 3 when it is not.
                if (coinEnabled) {
                    if (coinChecked) {
                        coinChecked = false;
                        tvCoinBtn.setBackgroundResource(R.mipmap.icon_unchecked);
                        setCoinUsed(0);
                    } else {
                        coinChecked = true;
                        tvCoinBtn.setBackgroundResource(R.mipmap.icon_checked);
                        setCoinUsed(1);
                    }
                } else {
                    if (coinChecked) {
                        coinChecked = false;
                        tvCoinBtn.setBackgroundResource(R.mipmap.icon_unchecked);
                        setCoinUsed(2);
                    } else {
                        coinChecked = true;
                        tvCoinBtn.setBackgroundResource(R.mipmap.icon_checked);
                        setCoinUsed(3);
                    }
                }
                break;
        }
    }


    // 注册广播接收器
    public void registerPaymentReceiver() {
        if (paymentReceiver == null) {
            paymentReceiver = new PaymentReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.meia.eshop.payment");
            ReceiverUtils.registerAppReceiver(this, paymentReceiver, intentFilter);
        }
    }



    private void setCoinUsed(int i) {

    }

    private void queryRedPackage() {
        // These requests send a form map through OkHttpModel. queryCardList and queryCoinNum
        // instead send a JSON body through NetworkTools.
        Map<String, String> p = OkHttpModel.getParams();
        p.put("orderId", orderId + "");
        OkHttpModel.post("https://app.shop.example/api-customer/order/queryPerfectRedPackage", p, Api.RedPackageId, this, this);
    }

    private void queryCardList() throws JSONException {
        showProgressDialog();
        JSONObject c = NetworkTools.getParams();
        c.put("shopId", shopId);
        c.put("orderId", orderId);
        c.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
        // userId falls back to "" when the "id" preference is unset.
        c.put("cash", payableAmount.toPlainString());
        NetworkTools.post("https://app.shop.example/app-node/nodeCard/pick", c, Api.CardPickId, this, this);
    }

    private void queryCardDiscount() {
        Map<String, String> p = OkHttpModel.getParams();
        p.put("orderId", orderId + "");
        // money is payableAmount before the card discount. cardContent must be non-null, which
        // onActivityResult checks before calling this.
        p.put("money", payableAmount.toPlainString() + "");
        p.put("myCardId", cardContent.getCardno() + "");
        p.put("cardType", cardContent.getCardType() + "");
        OkHttpModel.post("https://app.shop.example/api-customer/order/queryCardDiscount", p, Api.CardDiscountId, this, this);
    }

    private void queryCoinNum() {
        try {
            JSONObject c = NetworkTools.getParams();
            // A JSONException from building the body is only printed, so no request goes out.
            c.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
            c.put("shopId", shopId);
            NetworkTools.post("https://app.shop.example/promotion/purse/coinNum", c, Api.CoinNumId, this, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void requestAliSign() {
        Map<String, String> params = OkHttpModel.getParams();
        params.put("orderId", orderId);
        // type "2" is added only for reservation orders; the WeChat request does the same.
        if (!Utility.isEmpty(isReserve)) {
            params.put("type", "2");
        }
        OkHttpModel.post("https://app.shop.example/api-customer/alipay/getSignForAli", params, Api.AlipayId, this, this);
    }

    private void requestWeChatSign() {
        Map<String, String> params = OkHttpModel.getParams();
        params.put("orderId", orderId);
        // Sends a fixed spbillCreateIp value and a constant jsonp field with every WeChat
        // signature request.
        params.put("spbillCreateIp", "127.0.0.1");
        params.put("jsonp", "jsonp");
        if (!Utility.isEmpty(isReserve)) {
            params.put("type", "2");
        }
        OkHttpModel.post("https://app.shop.example/api-customer/weixin/getSignForWeChat", params, Api.WX_PAY_ID, this, this);
    }

    /**
     * An inner class, so it holds the activity and can reach paymentHandler.
     */
    class PaymentReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.meia.eshop.payment".equals(intent.getAction())) {
                String recharge = intent.getStringExtra("isRecharge");
                // Broadcasts marked as a recharge are ignored, so topping up does not open a
                // result screen.
                if ("Recharge".equals(recharge)) {
                } else {
                    // A background thread waits 500 ms and then posts to paymentHandler, which
                    // starts the result screen on the main thread. Any exception, including an
                    // interrupt, is swallowed and no screen opens.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(500);
                                Message msg = new Message();
                                paymentHandler.sendMessage(msg);
                            } catch (Exception e) {

                            }
                        }
                    }).start();
                }

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
