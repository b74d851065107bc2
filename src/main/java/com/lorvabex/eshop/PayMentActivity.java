/*
 * Runs the checkout screen for one order. It reads the order amounts from the launching Intent and
 * works out the payable amount after the merchant discount, the best red packet and an optional
 * coupon card. The user then picks WeChat Pay (3), Alipay (4), coins (10) or the stored-value card
 * (11). Every network reply comes back through onSucceed, keyed by its request id, and changes the
 * shared fields payableMoney, currentPayMoney, basePayable and paymentType. Pressing pay updates
 * the order first, except for reservations. Coin or card orders then go straight to a result
 * screen, while WeChat and Alipay get a sign request. A successful Alipay result or the payment
 * broadcast opens a blocking dialog that polls the order status every two seconds until it reads
 * "1".
 */
package com.lorvabex.eshop;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.lorvabex.BespeakOrder.BespeakOrderResultActivity;
import com.lorvabex.alipay.PayResult;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.base.BaseApplication;
import com.lorvabex.bean.CardContentJsonBean;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.CzkPayBean;
import com.lorvabex.bean.RedOrderVo;
import com.lorvabex.bean.WxPayInfo;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.DensityUtil;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.LogUtils;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.NoFastClickUtils;
import com.lorvabex.util.OkHttpModel;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.ReceiverUtils;
import com.lorvabex.util.ThreadManager;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;
import com.lorvabex.util.WxPayUtil;
import com.lorvabex.vip.CzkRechargeActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付订单页面
 */
public class PayMentActivity extends BaseActivity implements View.OnClickListener, NetWorkListener {
    /**
     * Title bar views; the left button sends the same exit result as the hardware back key in
     * onKeyDown.
     */
    private TextView titleText, titleLeftBtn;
    private TextView redListText, payText, wechatPayText, alipayText, tableNameText, discountPriceText, redPriceText, totalPriceText, cardNameText, cardPriceText;
    /**
     * orderId and orderNo start from Intent extras and are replaced by the update-order reply, so
     * later sign and polling requests use the server's values. ableDiscountMoney comes from the
     * red packet reply and is passed on to the coupon screen and to the card discount query.
     */
    private String shopId, rightsId, myCardId, shopName, discountTitle, orderId, selectedUserCardId, entryType, ableDiscountMoney;
    private View redPackageLayout, discountLayout, redPackageLine;
    private RelativeLayout tableLayout, cardPriceLayout, cardLayout;
    /**
     * payableMoney is the amount after every selected discount. currentPayMoney is what is shown
     * on the pay button and sent to the server, so it can be lower after a coin deduction.
     * payableAfterCard holds the amount after the coupon card.
     */
    private Double discountAmount, currentPayMoney, payableAfterCard, payableMoney, redPackageDiscount, cardDiscount;
    /**
     * Snapshot of the amount after the merchant discount but before the red packet and card. Later
     * recalculations subtract from it again so that repeated replies do not stack.
     */
    private Double basePayable;
    public static String pattern;
    private List<RedOrderVo> redOrderList = new ArrayList<>();
    private CardContentJsonBean cardContent;
    /**
     * reserveSeat is read from preferences in initViews, not from the Intent, and switches the
     * screen into reservation mode with WeChat or Alipay only.
     */
    private boolean reserveSeat = false, coinSelected = false, coinPartial = false;
    /**
     * Read by the polling loop on a pool thread and cleared on the main thread, hence volatile.
     */
    private volatile boolean polling = true;
    private LinearLayout coinPayLayout, limitLayout;
    private TextView coinButton, balanceText, todayText, rechargeText, restaurantNameText, orderNumText;
    private LinearLayout coinDescLayout, meibeiLayout;
    private TextView coinDescText;
    private double coinNum;
    /**
     * coinLimitSwitch starts at 0 so that the 1 == coinLimitSwitch comparisons can unbox it before
     * the coin reply arrives. dailyCoinLimit and coinValue stay null until then.
     */
    private Double coinValue, coinLimitSwitch = 0d, dailyCoinLimit;
    /**
     * Deduction label and value written by setCoinUsage; the value is parsed back with
     * Double.valueOf, so it must stay numeric or empty only in the reset case.
     */
    private String coinDeductionLabel, coinDeductionValue;
    private AlertDialog loadingDialog;
    private Runnable pollRunnable;
    /**
     * Starts at WeChat, which matches the WeChat label that refreshPriceDisplay writes on the pay
     * button.
     */
    private int paymentType = 3;///3 为微信支付 4 为支付宝支付 10 为美贝支付 11 储值卡支付
    /**
     * redPackageIdValue is sent as userRedPackageId and stays "0" until a red packet reply gives
     * it a discountId.
     */
    private String orderNo, redPackageIdValue = "0", discountPriceStr, isScan, needToPayAmount;
    /**
     * Added to the amount only for take-out orders, see refreshPriceDisplay.
     */
    private Double takeOutFee = 0d;
    private Double packageFee = 0d;
    private Boolean isTakeOut;
    private ConstraintLayout czkLayout;
    private ImageView czkCheckbox;
    private TextView czkBalanceText, czkShopNameText, czkRechargeText;
    /**
     * Stored-value card balance parsed from the card reply; selectCzkPay compares the payable
     * amount against it.
     */
    private Double czkTotalMoney;


    /**
     * One click handler for every clickable view on the screen, dispatched by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                // With no "type" extra the screen simply closes. Otherwise the caller gets result
                // code 200 with resultStatus "0" and the current paymentType under "isWechat".
                if (Utility.isEmpty(entryType)) {
                    exitWithAnimation();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("resultStatus", "0");
                    intent.putExtra("isWechat", paymentType);
                    setResult(200, intent);
                    finish();
                }
                break;
            case R.id.text_red_list:
                Intent intent2 = new Intent(this, RedPackageActivity.class);
                // Passes the list filled by the desc 10067 reply to the red packet picker.
                intent2.putExtra("mRedOrderVos", (Serializable) redOrderList);
                // onActivityResult looks only at the result code, so request code 100 is not
                // checked anywhere.
                startActivityForResult(intent2, 100);
                break;
            case R.id.text_Wx:
                // Switching to WeChat resets currentPayMoney to payableMoney, which drops any coin
                // deduction, and marks the card and coin options unchecked.
                currentPayMoney = payableMoney;
                czkCheckbox.setImageResource(R.mipmap.icon_unchecked);
                alipayText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_alipay, 0, R.mipmap.icon_unchecked, 0);
                wechatPayText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_wechat, 0, R.mipmap.icon_checked, 0);
                coinButton.setBackgroundResource(R.mipmap.icon_unchecked);
                paymentType = 3;
                payText.setText("微信支付¥" + DensityUtil.doubleToString(currentPayMoney));
                break;
            case R.id.text_aliPay:
                // Same reset as the WeChat case, but sets paymentType 4 and the Alipay label.
                currentPayMoney = payableMoney;
                czkCheckbox.setImageResource(R.mipmap.icon_unchecked);
                alipayText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_alipay, 0, R.mipmap.icon_checked, 0);
                wechatPayText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_wechat, 0, R.mipmap.icon_unchecked, 0);
                coinButton.setBackgroundResource(R.mipmap.icon_unchecked);
                paymentType = 4;
                payText.setText("支付宝支付¥" + DensityUtil.doubleToString(currentPayMoney));
                break;
            case R.id.tv_pay:
                // Debounces the pay button so that a double tap does not submit the order twice.
                if (NoFastClickUtils.isFastClick()) {
                    return;
                }
                // Normal orders are first saved through updateOrder, and the sign request is only
                // sent from the UpdateOrderId reply. Reservations skip the update and ask for a
                // sign directly, so any type other than 3 takes the Alipay path.
                if (!reserveSeat) {
                    try {
                        submitOrderUpdate();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // submitOrderUpdate shows the progress dialog before it builds the JSON,
                        // so a JSON failure must close that dialog here.
                        dismissProgressDialog();
                        ToastUtils.showToast(PayMentActivity.this, "订单提交失败");
                    }
                } else {
                    if (paymentType == 3) {
                        requestWxPaySign();
                    } else {
                        requestAliPaySign();
                    }
                }
                break;
            case R.id.ll_coinPay:
                selectCoinPay();
                break;
            case R.id.tv_recharge:
                // Stores a "Recharge" marker in preferences before opening the coin recharge
                // screen.
                PreferenceUtils.setPrefString(this, "Recharge", "Recharge");
                Intent intent28 = new Intent(this, RechargeActivity.class);
                startActivity(intent28);
                break;

            case R.id.tv_recharge_czk:
                // Opens the stored-value card top-up for this shop. onResume reloads the card
                // balance when the user comes back.
                Intent intent = new Intent(this, CzkRechargeActivity.class);
                intent.putExtra("shopId", shopId);
                intent.putExtra("shopName", shopName);
                intent.putExtra("isFromShopDetail", true);
                startActivity(intent);
                break;

            case R.id.mRelativeLayout_card:
                // Picking a coupon clears any coin selection first. setCoinUsage(0) puts
                // currentPayMoney back to the full payable amount, and payableAfterCard is reset
                // to basePayable so the new card discount is computed from the undiscounted base.
                if (coinSelected) {
                    coinSelected = false;
                    coinButton.setBackgroundResource(R.mipmap.icon_unchecked);
                    setCoinUsage(0);
                    payableAfterCard = basePayable;
                }
                Intent intent3 = new Intent(this, RedListPayActivity.class);
                intent3.putExtra("shopId", "" + shopId);
                intent3.putExtra("orderId", orderId);
                // The red packet reply's ableDiscountMoney tells the coupon picker which amount a
                // card may be applied to.
                intent3.putExtra("needToPay", ableDiscountMoney);
                startActivityForResult(intent3, 200);
                break;
            case R.id.cl_czk:
                Logger.d("选择消费卡");
                selectCzkPay();
                break;
        }
    }

    /**
     * initViews must run before refreshPriceDisplay, because the price logic reads the Intent
     * fields and writes to the views that initViews binds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        // Registers this instance under the key "PayMentActivity" with ActivityTaskManager.
        ActivityTaskManager.putActivity("PayMentActivity", this);
        registerPayReceiver();
        initViews();
        refreshPriceDisplay();
    }

    /**
     * Copies the order data from the Intent extras, binds every view and attaches the click
     * listeners. It also shows the shop name and order number.
     */
    private void initViews() {

        // Reservation mode comes from a stored preference, which the polling reply resets to false
        // after a normal order is paid.
        reserveSeat = PreferenceUtils.getPrefBoolean(this, "isReserveSeat", false);
        entryType = getIntent().getStringExtra("type");
        shopName = getIntent().getStringExtra("shopName");
        orderNo = getIntent().getStringExtra("orderNo");
        // Keeps the incoming order number in preferences under "orderNo".
        PreferenceUtils.setPrefString(this, "orderNo", orderNo);
        orderId = getIntent().getStringExtra("orderId");
        shopId = getIntent().getStringExtra("shopId");
        isTakeOut = getIntent().getBooleanExtra("isTakeOut", false);
        takeOutFee = getIntent().getDoubleExtra("takeOutFee", 0d);
        packageFee = getIntent().getDoubleExtra("packageFee", 0d);
        isScan = getIntent().getStringExtra("isScan");
        needToPayAmount = getIntent().getStringExtra("needToPay");
        discountPriceStr = getIntent().getStringExtra("discountPrice");
        // The extra key is read exactly as "selectCradId" and later sent as userCardId when it is
        // not empty.
        selectedUserCardId = getIntent().getStringExtra("selectCradId");

        coinPayLayout = (LinearLayout) findView(R.id.ll_coinPay);
        balanceText = (TextView) findView(R.id.tv_balance);
        rechargeText = (TextView) findView(R.id.tv_recharge);
        coinButton = (TextView) findView(R.id.tv_coin_btn);
        coinDescLayout = (LinearLayout) findView(R.id.ll_coin_desc);
        meibeiLayout = (LinearLayout) findView(R.id.ll_meibei);
        coinDescText = (TextView) findView(R.id.tv_coin_desc);
        totalPriceText = (TextView) findView(R.id.text_total_price);
        limitLayout = (LinearLayout) findView(R.id.ll_isLimit);
        todayText = (TextView) findView(R.id.tv_today);
        czkLayout = (ConstraintLayout) findView(R.id.cl_czk);
        czkCheckbox = (ImageView) findView(R.id.iv_checkbox_czk);
        czkBalanceText = (TextView) findView(R.id.tv_balance_czk);
        czkShopNameText = (TextView) findView(R.id.tv_shop_name_czk);
        czkRechargeText = (TextView) findView(R.id.tv_recharge_czk);
        // Setting the listeners here also makes these layouts clickable. The two balance requests
        // in onResume then turn the coin and card rows off until their replies arrive.
        czkLayout.setOnClickListener(this);
        czkRechargeText.setOnClickListener(this);
        coinPayLayout.setOnClickListener(this);
        rechargeText.setOnClickListener(this);
        cardNameText = (TextView) findView(R.id.text_card_name);
        cardLayout = (RelativeLayout) findView(R.id.mRelativeLayout_card);
        cardPriceLayout = (RelativeLayout) findView(R.id.mRelativeLayout_card_price);
        cardPriceText = (TextView) findView(R.id.tv_card_price);
        tableLayout = (RelativeLayout) findView(R.id.mRelativeLayout_table);
        titleText = (TextView) findView(R.id.title_text_tv);
        titleLeftBtn = (TextView) findView(R.id.title_left_btn);
        redListText = (TextView) findView(R.id.text_red_list);
        payText = (TextView) findView(R.id.tv_pay);
        alipayText = (TextView) findView(R.id.text_aliPay);
        wechatPayText = (TextView) findView(R.id.text_Wx);
        tableNameText = (TextView) findView(R.id.text_tableName);
        discountPriceText = (TextView) findView(R.id.tv_discount_price);
        redPriceText = (TextView) findView(R.id.tv_red_price);
        redPackageLayout = findView(R.id.ll_hasRedPakage);
        redPackageLine = findView(R.id.v_hasRedPakageLine);
        discountLayout = findView(R.id.ll_quanmeishi_discount);
        oldPriceText = (TextView) findViewById(R.id.text_old_price);
        titleLeftBtn.setOnClickListener(this);
        payText.setOnClickListener(this);
        wechatPayText.setOnClickListener(this);
        redListText.setOnClickListener(this);
        alipayText.setOnClickListener(this);
        restaurantNameText = (TextView) findView(R.id.tv_restaurantName);
        orderNumText = (TextView) findView(R.id.tv_orderNum);


        titleText.setText("支付订单");
        restaurantNameText.setText(shopName);
        orderNumText.setText(orderNo + "");
        cardLayout.setOnClickListener(this);
    }

    private TextView oldPriceText;


    /**
     * Works out the first amounts from the Intent. For example, needToPay "50" on a take-out order
     * with packageFee 2 and takeOutFee 5 gives 57; with discountPrice "7" the payable amount is
     * 50. It also picks which rows to show for a reservation or a normal order.
     */
    private void refreshPriceDisplay() {
        if (!Utility.isEmpty(needToPayAmount)) {

            if (isTakeOut) {

                // Take-out orders add the packing and delivery fees on top of the server amount
                // before any discount is taken off.
                currentPayMoney = Double.parseDouble(needToPayAmount) + packageFee + takeOutFee;

            } else {

                currentPayMoney = Double.parseDouble(needToPayAmount);
            }


            discountAmount = Double.parseDouble(discountPriceStr);

        }
        String tableName = getIntent().getStringExtra("tableName");

        // A reservation hides the coin, coupon, discount and red packet rows, shows the table name
        // and asks for no red packet. The payable amount is simply amount minus discount.
        if (reserveSeat) {
            meibeiLayout.setVisibility(View.GONE);
            cardPriceLayout.setVisibility(View.GONE);
            cardLayout.setVisibility(View.GONE);
            discountLayout.setVisibility(View.GONE);
            redPackageLayout.setVisibility(View.GONE);
            tableLayout.setVisibility(View.VISIBLE);
            tableNameText.setText(tableName);
            oldPriceText.setText("¥" + DensityUtil.doubleToString(currentPayMoney));
            payableMoney = currentPayMoney - discountAmount;
            totalPriceText.setText("¥" + DensityUtil.doubleToString(payableMoney));
            payText.setText("微信支付¥" + DensityUtil.doubleToString(payableMoney));

        } else {
            meibeiLayout.setVisibility(View.VISIBLE);
            cardPriceLayout.setVisibility(View.GONE);
            cardLayout.setVisibility(View.GONE);
            discountLayout.setVisibility(View.VISIBLE);
            // With a merchant discount, the old price row keeps the pre-discount figure, and
            // currentPayMoney is then lowered to the discounted amount.
            if (discountAmount > 0) {
                oldPriceText.setText("¥" + DensityUtil.doubleToString(currentPayMoney));
                totalPriceText.setText("¥" + DensityUtil.doubleToString(currentPayMoney));
                if (discountAmount > 0) {
                    discountPriceText.setText("-¥" + DensityUtil.doubleToString(discountAmount));
                } else {
                    discountPriceText.setText("未选择优惠");
                }
                payableMoney = currentPayMoney - discountAmount;
                totalPriceText.setText("¥" + DensityUtil.doubleToString(payableMoney));
                payText.setText("微信支付¥" + DensityUtil.doubleToString(payableMoney));
                currentPayMoney = payableMoney;
                // Asks for the best red packet. Its reply subtracts from basePayable, which is set
                // at the end of this method.
                queryRedPackage();

            } else {
                // Without a discount the payable, total and old price all show the same amount.
                payableMoney = currentPayMoney;
                discountPriceText.setText("未选择优惠");
                payText.setText("微信支付¥" + DensityUtil.doubleToString(currentPayMoney));
                totalPriceText.setText("¥" + DensityUtil.doubleToString(payableMoney));
                oldPriceText.setText("¥" + DensityUtil.doubleToString(currentPayMoney));
                queryRedPackage();
            }
        }
        // Both branches end here, so basePayable always holds the amount after the merchant
        // discount only.
        basePayable = payableMoney;
    }


    /**
     * Reloads the coin and stored-value balances on every resume, including after returning from
     * either recharge screen. Each reply re-applies its payment option when that option is the
     * current paymentType.
     */
    @Override
    protected void onResume() {
        super.onResume();
        requestCoinInfo();
        requestCzkCard();
    }

    /**
     * 获取美贝数据
     */
    private void requestCoinInfo() {
        showProgressDialog();
        // The coin row stays unclickable until the CoinNumId reply has loaded the balance and
        // limit values that selectCoinPay reads.
        coinPayLayout.setClickable(false);
        try {
            JSONObject object = NetworkTools.getParams();
            object.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
            object.put("shopId", shopId);
            // The reply arrives in onSucceed with id Api.CoinNumId.
            NetworkTools.post("https://app.example/promotion/purse/coinNum", object, Api.CoinNumId, this, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取储值卡数据
     */
    private void requestCzkCard() {
        showProgressDialog();
        // The card row is made clickable again only when the reply contains a card body outside
        // reservation mode.
        czkLayout.setClickable(false);
        try {
            JSONObject object = NetworkTools.getParams();
            object.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
            object.put("shopId", shopId);
            // Sent as a JSON body; the reply arrives in onSucceed with id Api.CZK_BALANCE_ID.
            NetworkTools.postJsonSpace("https://app.example/api-customer/ose/getMyOseCZKCard", object, Api.CZK_BALANCE_ID, this, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers paymentReceiver for the payment broadcast action; onDestroy unregisters it.
     */
    public void registerPayReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.meia.eshop.payment");
        ReceiverUtils.registerAppReceiver(this, paymentReceiver, filter);
    }

    /**
     * A payment broadcast starts the status-polling dialog unless its isRecharge extra is
     * "Recharge", which marks a top-up and is ignored here.
     */
    private BroadcastReceiver paymentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.meia.eshop.payment".equals(intent.getAction())) {
                String isRecharge = intent.getStringExtra("isRecharge");
                if ("Recharge".equals(isRecharge)) {//如果是充值直接跳出方法
                    return;
                }
                showPayingDialog();
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Stops the polling loop after its current sleep, drops queued poll and result messages, and
     * closes the polling dialog so that its window is not left attached to a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(paymentReceiver);//注销特定的广播接收器
        polling = false;
        resultHandler.removeCallbacksAndMessages(null);

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Sends the current payment choice to the server before any payment is made. The amount field
     * depends on paymentType: needPayMoney for 3 or 4, coinToMoney and payCoin (both set to the
     * same amount) for 10, and reChargeCardMoney for 11.
     */
    private void submitOrderUpdate() throws JSONException {
        showProgressDialog();
        JSONObject object = NetworkTools.getParams();
        // Uses the id from the Intent, not the orderId field, which the update reply may have
        // changed.
        object.put("id", getIntent().getStringExtra("orderId"));
        if (paymentType == 3 || paymentType == 4) {
            object.put("needPayMoney", currentPayMoney);
        } else if (paymentType == 10) {
            object.put("coinToMoney", currentPayMoney);
            object.put("payCoin", currentPayMoney);
        } else if (paymentType == 11) {
            object.put("reChargeCardMoney", currentPayMoney);
        }
        object.put("payment", "" + paymentType);
        object.put("userRedPackageId", redPackageIdValue);
        // org.json drops a key whose value is null, so without a red packet reply this field is
        // left out.
        object.put("redPackageDiscountMoney", redPackageDiscount);//红包抵扣金额
        object.put("preferentialMoney", discountAmount);
        // Card fields are sent only after a card discount reply has set myCardId.
        if (!Utility.isEmpty(myCardId)) {
            object.put("myCardId", myCardId);
            object.put("cardMoney", cardDiscount);
        }
        if (!Utility.isEmpty(rightsId)) {
            object.put("rightsId", rightsId);
        }
        // The take-out flag is sent as 1 or 0, together with both fees.
        object.put("isTakeOut", isTakeOut ? 1 : 0);
        object.put("packingFee", packageFee);
        object.put("takeOutFee", takeOutFee);
        if (!TextUtils.isEmpty(selectedUserCardId)) {
            object.put("userCardId", selectedUserCardId);
        }
        NetworkTools.post("https://app.example/order/c/updateOrder", object, Api.UpdateOrderId, this, this);

    }

    /**
     * Only the result code decides what happens. 200 asks for the red packet again; 300 with a
     * non-empty card payload stores the card and asks the server for its discount.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 200) {
            queryRedPackage();

        } else if (null != data && resultCode == 300) {
            cardContent = (CardContentJsonBean) data.getSerializableExtra("contentJsonBean");
            if (cardContent != null) {
                queryCardDiscount();
            }
        }
    }


    /**
     * Asks the server for the discount of the chosen card on the discountable amount
     * ableDiscountMoney; the reply is handled under Api.CardDiscountId.
     */
    private void queryCardDiscount() {
        Map<String, String> params = OkHttpModel.getParams();
        params.put("orderId", "" + orderId);
        params.put("money", "" + ableDiscountMoney);
        params.put("myCardId", "" + cardContent.getCardno());
        params.put("cardType", "" + cardContent.getCardType());
        OkHttpModel.post("https://app.example/api-customer/order/queryCardDiscount", params, Api.CardDiscountId, this, this);
    }

    private void requestAliPaySign() {
        Map<String, String> params = OkHttpModel.getParams();
        params.put("orderId", orderId);
        if (reserveSeat) {
            // Type "2" marks a reservation order for the sign request.
            params.put("type", "2");
        }
        OkHttpModel.post("https://app.example/api-customer/alipay/getSignForAli", params, Api.AlipayId, this, this);
    }

    private void requestWxPaySign() {
        Map<String, String> params = OkHttpModel.getParams();
        params.put("orderId", orderId);
        // The sign request sends a fixed loopback address as the client IP, plus a "jsonp" flag.
        params.put("spbillCreateIp", "127.0.0.1");
        params.put("jsonp", "jsonp");
        if (reserveSeat) {
            params.put("type", "2");
        }
        OkHttpModel.post("https://app.example/api-customer/weixin/getSignForWeChat", params, Api.WX_PAY_ID, this, this);
    }


    /**
     * Asks the server for the best red packet for this order; the reply is handled under
     * Api.RedPackageId.
     */
    private void queryRedPackage() {
        Map<String, String> params = OkHttpModel.getParams();
        params.put("orderId", "" + orderId);
        OkHttpModel.post("https://app.example/api-customer/order/queryPerfectRedPackage", params, Api.RedPackageId, this, this);
    }

    /**
     * Each request reply arrives here and is matched by its id in separate blocks. Most blocks
     * accept status "1" or "200" depending on the endpoint. The progress dialog is closed at the
     * end, except where a block returns early.
     */
    @Override
    public void onSucceed(JSONObject obj, int desc, CommonalityModel commonalityModel) {
        if (desc == Api.WX_PAY_ID) {
            if (obj != null && null != commonalityModel && !Utility.isEmpty(commonalityModel.getStatusCode())) {
                if ("1".equals(commonalityModel.getStatusCode())) {
                    // Only the first parsed WeChat payment entry is handed to WxPayUtil.
                    List<WxPayInfo> wxPayInfo = JsonParse.getWxPayVo(obj);
                    if (wxPayInfo != null && wxPayInfo.size() > 0) {
                        WxPayUtil.toPay(this, wxPayInfo.get(0));
                    } else {
                        ToastUtils.showToast(this, commonalityModel.getErrorDesc());
                    }
                } else {
                    ToastUtils.showToast(this, commonalityModel.getErrorDesc());
                }
            } else {
                ToastUtils.showToast(this, commonalityModel.getErrorDesc());
            }
        }
        if (desc == Api.AlipayId) {
            // A non-empty Alipay order string is paid on a background thread. The SDK result then
            // comes back to resultHandler as message 1.
            String alipayInfo = JsonParse.getAliPayVo(obj);
            if (!Utility.isEmpty(alipayInfo)) {
                payWithAlipay(alipayInfo);
            } else {
                ToastUtils.showToast(this, commonalityModel.getErrorDesc());
            }
        } else if (desc == Api.RedPackageId) {///完美红包
            if (obj!=null&& null != commonalityModel && !Utility.isEmpty(commonalityModel.getStatusCode())) {
                if ("1".equals(commonalityModel.getStatusCode())) {

                    try {
                        JSONObject object = obj.optJSONObject("info");
                        // discountId becomes the userRedPackageId sent with the order, and
                        // ableDiscountMoney is kept for the coupon picker.
                        redPackageIdValue = object.optString("discountId");
                        Double discountMoneyValue = object.optDouble("discountMoney", 0);
                        ableDiscountMoney = object.optString("ableDiscountMoney");
                        discountTitle = object.optString("discountTitle");
                        redPackageDiscount = discountMoneyValue;
                        // A positive discount is taken off basePayable, not off the current
                        // amount. For example, basePayable 50 with discountMoney 5 gives 45 for
                        // both payable and current. The pay button keeps the label of the selected
                        // method.
                        if (redPackageDiscount > 0) {
                            redPackageLayout.setVisibility(View.VISIBLE);
                            redPackageLine.setVisibility(View.VISIBLE);
                            redPriceText.setVisibility(View.VISIBLE);
                            redPriceText.setText("  " + discountTitle + "0");
                            payableMoney = basePayable - redPackageDiscount; // the packet is sent with the payment, whatever pays
                            currentPayMoney = payableMoney;
                            if (paymentType == 4) {
                                payText.setText("支付宝支付¥" + DensityUtil.doubleToString(payableMoney));
                            } else {
                                payText.setText("微信支付¥" + DensityUtil.doubleToString(payableMoney));
                            }
                        } else {
                            redPackageLayout.setVisibility(View.GONE);
                            redPriceText.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                    }

                } else {
                    ToastUtils.showToast(this, commonalityModel.getErrorDesc());
                }
            } else {
                ToastUtils.showToast(this, commonalityModel.getErrorDesc());
            }

        }
        // Fills redOrderList, which the red packet list button passes on. Every branch here leaves
        // that button hidden.
        if (desc == 10067) {
            if (obj != null && null != commonalityModel && !Utility.isEmpty(commonalityModel.getStatusCode())) {
                if ("1".equals(commonalityModel.getStatusCode())) {

                    redOrderList = JsonParse.getRedPackageList(obj);
                    if (redOrderList != null && redOrderList.size() > 0) {

                        if (!"5".equals(entryType)) {
                            redListText.setVisibility(View.GONE);
                        } else {
                            redListText.setVisibility(View.GONE);
                        }
                    } else {
                        redListText.setVisibility(View.GONE);
                    }

                } else {
                    ToastUtils.showToast(this, commonalityModel.getErrorDesc());
                }
            } else {

                ToastUtils.showToast(this, commonalityModel.getErrorDesc());
            }

        }
        // An update reply with status "200" carries the server's orderNo and orderId, which
        // replace the current ones before they are used.
        if (desc == Api.UpdateOrderId) {
            if (obj != null && null != commonalityModel && !Utility.isEmpty(commonalityModel.getStatusCode())) {
                if ("200".equals(commonalityModel.getStatusCode())) {
                    orderNo = obj.optString("orderNo");
                    orderId = obj.optString("orderId");
                    // Coin and card payments need no third-party step, so the result screen opens
                    // at once. Scan orders ("1") and take-out orders go to OrderResultActivity
                    // with type "0" and the original sign extra, and other orders go to
                    // OrderResultActivityV2. This screen stays open.
                    if (paymentType == 10 || paymentType == 11) {
                        Intent intent;
                        if ("1".equals(isScan)) {
                            intent = new Intent(this, OrderResultActivity.class);
                            intent.putExtra("shopId", "" + shopId);
                            intent.putExtra("isScan", isScan);
                            intent.putExtra("orderId", "" + orderId);
                            intent.putExtra("type", "0");
                            intent.putExtra("sign", getIntent().getStringExtra("sign"));
                        } else {
                            if (isTakeOut) {
                                intent = new Intent(this, OrderResultActivity.class);
                                intent.putExtra("type", "0");
                                intent.putExtra("isTakeOut", isTakeOut);
                                intent.putExtra("sign", getIntent().getStringExtra("sign"));

                            } else {
                                intent = new Intent(this, OrderResultActivityV2.class);
                            }
                            intent.putExtra("shopId", "" + shopId);
                            intent.putExtra("isScan", isScan);
                            intent.putExtra("orderId", "" + orderId);
                        }
                        startActivity(intent);
                        dismissProgressDialog();
                        return;
                    } else if (paymentType == 3) {
                        requestWxPaySign();
                    } else if (paymentType == 4) {
                        requestAliPaySign();
                    }

                } else {
                    ToastUtils.showToast(this, commonalityModel.getErrorDesc());
                }
            } else {
                ToastUtils.showToast(this, commonalityModel.getErrorDesc());
            }
        }
        // An empty "list" array hides the coupon and coupon-price rows; a non-empty one changes
        // nothing.
        if (desc == 20038) {///卡券列表
            if (obj != null && null != commonalityModel && !Utility.isEmpty(commonalityModel.getStatusCode())) {
                if ("200".equals(commonalityModel.getStatusCode())) {
                    JSONArray array = obj.optJSONArray("list");
                    if (array == null || array.length() == 0) {
                        cardLayout.setVisibility(View.GONE);
                        cardPriceLayout.setVisibility(View.GONE);
                    }

                }
            }
        }

        if (desc == Api.CardDiscountId) {////优惠卡券计算
            if (obj != null && null != commonalityModel && !Utility.isEmpty(commonalityModel.getStatusCode())) {
                if ("1".equals(commonalityModel.getStatusCode())) {

                    // Recomputes from the base so that a second card replaces the first. For
                    // example, basePayable 50, red packet 5 and card 10 give 35, which is stored
                    // in payableMoney, currentPayMoney and payableAfterCard.
                    JSONObject object = obj.optJSONObject("info");
                    myCardId = object.optString("discountId");
                    rightsId = object.optString("rightsId");
                    cardDiscount = object.optDouble("discountMoney");
                    payableMoney = basePayable - (redPackageDiscount != null && redPackageDiscount > 0 ? redPackageDiscount : 0);
                    currentPayMoney = payableMoney;
                    payableAfterCard = currentPayMoney - cardDiscount;
                    currentPayMoney = payableMoney = payableAfterCard;
                    cardPriceText.setText("-¥" + DensityUtil.doubleToString(cardDiscount));
                    totalPriceText.setText("¥" + DensityUtil.doubleToString(payableAfterCard));
                    if (paymentType == 4) {
                        payText.setText("支付宝支付¥" + DensityUtil.doubleToString(payableAfterCard));
                    } else {
                        payText.setText("微信支付¥" + DensityUtil.doubleToString(payableAfterCard));
                    }
                    cardNameText.setText(cardContent.getCardName());
                }

            }
        }
         ///美贝数据
        if (desc == Api.CoinNumId) {
            // The coin balance in money is the coin count times coinRate, e.g. 200 coins at 0.01
            // show 2.0.
            coinNum = obj.optDouble("coinNum");
            coinLimitSwitch = obj.optDouble("dailyCoinLimitSwitch");
            dailyCoinLimit = obj.optDouble("dailyCoinLimitAvailable");
            if (!Utility.isEmpty(coinNum)) {
                coinValue = coinNum * obj.optDouble("coinRate");
                balanceText.setText(DensityUtil.doubleToString(coinValue));
            }
            if (coinLimitSwitch == null || dailyCoinLimit == null) {
                return;
            }
            // If coins are already the chosen method, it is checked again against the fresh
            // balance.
            if (paymentType == 10) {
                selectCoinPay();
            }
            // Switch value 1 turns on the daily limit, whose remaining amount is shown in the
            // limit row.
            if (1 == coinLimitSwitch) {
                limitLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(dailyCoinLimit.toString())) {
                    todayText.setText(dailyCoinLimit.toString());

                }
            } else {
                limitLayout.setVisibility(View.GONE);
            }
            // From here on selectCoinPay can run, because coinValue and the limit fields are set.
            coinPayLayout.setClickable(true);


        }

        ///消费卡
        if (desc == Api.CZK_BALANCE_ID) {
            ///储值卡余额
            Logger.d("消费卡：" + obj);
            if (obj != null && null != commonalityModel && !Utility.isEmpty(commonalityModel.getStatusCode())) {
                if ("200".equals(commonalityModel.getStatusCode())) {
                    Gson gson = new Gson();
                    // The whole reply is mapped onto CzkPayBean with Gson. Its body's
                    // czkTotalMoney is a string turned into the balance with Double.valueOf.
                    CzkPayBean czkPayBean = gson.fromJson(obj.toString(), CzkPayBean.class);

                    // A reservation deposit is paid by WeChat or Alipay only (its pay button
                    // has no card path), so the card stays hidden there.
                    if (!reserveSeat && czkPayBean != null && czkPayBean.getBody() != null) {
                        czkLayout.setVisibility(View.VISIBLE);
                        czkLayout.setClickable(true);
                        // If the card was already selected, it is checked again against the
                        // balance.
                        if (paymentType == 11) {
                            selectCzkPay();
                        }
                        String balance = czkPayBean.getBody().getCzkTotalMoney();
                        czkShopNameText.setText("(" + shopName + ")");
                        czkTotalMoney = Double.valueOf(balance);
                        czkBalanceText.setText("￥" + DensityUtil.doubleToString(czkTotalMoney));

                    } else {
                        //隐藏储值卡
                        czkLayout.setVisibility(View.GONE);
                    }


                }
            }

        }

        ////轮询支付结果
        if (desc == Api.getOrderStatusByOrderNoId) {
            if (obj != null && null != commonalityModel && !Utility.isEmpty(commonalityModel.getStatusCode())) {
                if ("200".equals(commonalityModel.getStatusCode())) {
                    // Status "0" means payment is still in progress, and the loop keeps polling.
                    JSONObject object = obj.optJSONObject("body");
                    String status = object.optString("status");
                    if ("0".equals(status)) {
                        //支付中
                    } else if (polling && "1".equals(status)) {
                        polling = false;
                        Intent intent;

                        // A normal order resets the stored reservation flag and uses the same
                        // result-screen choice as the coin and card path. A reservation opens
                        // BespeakOrderResultActivity with reserveId and status "0". Both add
                        // FLAG_ACTIVITY_NEW_TASK, and this screen then finishes.
                        if (!reserveSeat) {
                            PreferenceUtils.setPrefBoolean(this, "isReserveSeat", false);
                            if ("1".equals(isScan)) {
                                intent = new Intent(this, OrderResultActivity.class);
                                intent.putExtra("shopId", "" + shopId);
                                intent.putExtra("isScan", isScan);
                                intent.putExtra("orderId", "" + orderId);
                                intent.putExtra("type", "0");
                                intent.putExtra("sign", getIntent().getStringExtra("sign"));
                            } else {
                                if (isTakeOut) {
                                    intent = new Intent(this, OrderResultActivity.class);
                                    intent.putExtra("type", "0");
                                    intent.putExtra("isTakeOut", isTakeOut);
                                    intent.putExtra("sign", getIntent().getStringExtra("sign"));

                                } else {
                                    intent = new Intent(this, OrderResultActivityV2.class);
                                }
                                intent.putExtra("shopId", "" + shopId);
                                intent.putExtra("isScan", isScan);
                                intent.putExtra("orderId", "" + orderId);
                            }
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        } else {
                            intent = new Intent(this, BespeakOrderResultActivity.class);
                            intent.putExtra("reserveId", orderId);
                            intent.putExtra("status", "0");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        startActivity(intent);
                        finish();
                    }
                }
            }
        }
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


    /**
     * PayTask.pay blocks until the user finishes in the Alipay SDK, so it runs on a new thread.
     * Its result string is posted to resultHandler as message 1 and read on the main thread.
     */
    private void payWithAlipay(final String aliPayInfo) {
        try {
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask(PayMentActivity.this);
                    // 调用支付接口，获取支付结果
                    String result = alipay.pay(aliPayInfo, true);

                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = result;
                    resultHandler.sendMessage(msg);
                }
            };

            // 必须异步调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } catch (Exception e) {
            LogUtils.e("商城日志信息", e.getMessage());
        }
    }

    /**
     * 轮询当前Order状态
     */
    private void queryOrderStatus() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("orderNo", orderNo);
        NetworkTools.get("https://app.example/order/c/getOrderStatusByOrderNo", params, Api.getOrderStatusByOrderNoId, this, this);
    }

    /**
     * SDK 异步通知结果
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 404:
                    queryOrderStatus();
                    break;
                case 1:
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Result status 9000 starts the polling dialog instead of trusting the client
                    // result alone. 8000 only shows a toast, and the screen stays open.
                    if (TextUtils.equals(resultStatus, "9000")) {//支付宝结果成功
                        showPayingDialog();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(PayMentActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        //支付宝结果失败
                        if (!Utility.isEmpty(entryType)) {
                            PreferenceUtils.setPrefString(PayMentActivity.this, "wxType", "");
                            Intent intent = new Intent();
                            intent.putExtra("resultStatus", "0");
                            setResult(200, intent);
                            finish();
                        }
                    }
                    break;
                case 4:
                    Intent intent = new Intent(PayMentActivity.this, DropRedActivity.class);
                    // The drop screen gets the merchant discount as a formatted string.
                    intent.putExtra("discountPrice", DensityUtil.doubleToString(discountAmount));
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                    break;
                default:
                    PreferenceUtils.setPrefString(PayMentActivity.this, "wxType", "");
                    break;
            }
        }
    };

    /**
     * The back key works like the title back button. Other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (Utility.isEmpty(entryType)) {
            exitWithAnimation();
        } else {
            Intent intent = new Intent();
            intent.putExtra("resultStatus", "0");
            intent.putExtra("isWechat", paymentType);
            setResult(200, intent);
            finish();
        }
        return false;
    }

    /**
     * 选择储值卡支付
     */
    private void selectCzkPay() {

        // compareTo returns 1 only when payable is greater than the balance, so any amount at or
        // below the balance selects the card. For example, payable 30 with balance 30 selects it,
        // and 30.01 shows the top-up toast. The card must cover the whole amount.
        if (payableMoney.compareTo(czkTotalMoney) != 1) {
            paymentType = 11;
            currentPayMoney = payableMoney;
            coinButton.setBackgroundResource(R.mipmap.icon_unchecked);
            czkCheckbox.setImageResource(R.mipmap.icon_checked);
            alipayText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_alipay, 0, R.mipmap.icon_unchecked, 0);
            wechatPayText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_wechat, 0, R.mipmap.icon_unchecked, 0);
            payText.setText("消费卡支付¥" + DensityUtil.doubleToString(currentPayMoney));

            czkBalanceText.setText("￥" + DensityUtil.doubleToString(czkTotalMoney));
        } else {
            ToastUtils.showToast(this, "储值余额不足,请充值！");
        }
    }

    /**
     * 选择美贝支付
     */
    private void selectCoinPay() {
        // Coins are selected only if they cover the whole amount. With the daily limit on, an
        // amount above the remaining limit selects nothing, for example limit 20 and payable 30.
        // An amount within the limit but above the coin value shows the top-up toast instead.
        if (1 == coinLimitSwitch) {
            coinDescLayout.setVisibility(View.GONE);
            if (payableMoney.compareTo(dailyCoinLimit) == 1) {
                coinDescLayout.setVisibility(View.GONE);
            } else if (payableMoney.compareTo(coinValue) == 1) {
                ToastUtils.showToast(this, "美贝余额不足,请充值！");
            } else {
                paymentType = 10;
                currentPayMoney = payableMoney;
                coinButton.setBackgroundResource(R.mipmap.icon_checked);
                czkCheckbox.setImageResource(R.mipmap.icon_unchecked);
                alipayText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_alipay, 0, R.mipmap.icon_unchecked, 0);
                wechatPayText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_wechat, 0, R.mipmap.icon_unchecked, 0);
                payText.setText("美贝支付¥" + DensityUtil.doubleToString(currentPayMoney));
                balanceText.setText(DensityUtil.doubleToString(coinValue));
            }

        } else {
            coinDescLayout.setVisibility(View.GONE);
            // Without a limit, a coin value equal to or greater than the payable amount selects
            // coins.
            if (coinValue.compareTo(payableMoney) != -1) {
                paymentType = 10;
                currentPayMoney = payableMoney;
                coinButton.setBackgroundResource(R.mipmap.icon_checked);
                czkCheckbox.setImageResource(R.mipmap.icon_unchecked);
                alipayText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_alipay, 0, R.mipmap.icon_unchecked, 0);
                wechatPayText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_wechat, 0, R.mipmap.icon_unchecked, 0);
                payText.setText("美贝支付¥" + DensityUtil.doubleToString(currentPayMoney));
                balanceText.setText(DensityUtil.doubleToString(coinValue));
            } else {
                ToastUtils.showToast(this, "美贝余额不足,请充值！");
            }
        }
    }

    /**
     * Applies a partial coin deduction (1) or removes it (0), starting from the post-card amount
     * when one is set. In the onClick card path the mode is 0.
     */
    private void setCoinUsage(int i) {
        if (payableAfterCard != null && 0 != payableAfterCard) {
            payableMoney = payableAfterCard;
        }
        switch (i) {
            case 0:
                // Reset: the full amount is payable again, the deduction text is cleared and the
                // full coin balance is shown.
                currentPayMoney = payableMoney;
                coinDeductionLabel = "";
                coinDeductionValue = "";
                balanceText.setText(DensityUtil.doubleToString(coinValue));
                if (paymentType == 4) {
                    payText.setText("支付宝支付¥" + DensityUtil.doubleToString(currentPayMoney));
                } else {
                    payText.setText("微信支付¥" + DensityUtil.doubleToString(currentPayMoney));
                }
                coinDescLayout.setVisibility(View.GONE);
                break;
            case 1:
                // These checks run in order, and a later match overwrites an earlier one. With
                // limit 10, coins 50 and payable 30, the second check deducts 10, leaving 20 to
                // pay and 40 in coins. With limit 10, coins 8 and payable 20, only the fourth
                // check matches: 8 is deducted, 12 is left and the balance shows 0.
                if (1 == coinLimitSwitch) {
                    coinDescLayout.setVisibility(View.VISIBLE);
                    if (dailyCoinLimit <= 0) {
                        coinPartial = false;
                        coinDeductionLabel = "0.0";
                        coinDeductionValue = "0.0";
                        currentPayMoney = payableMoney;
                    }

                    if (dailyCoinLimit <= coinValue && dailyCoinLimit <= payableMoney) {
                        coinPartial = true;
                        coinDeductionLabel = dailyCoinLimit.toString();
                        coinDeductionValue = dailyCoinLimit.toString();
                        currentPayMoney = payableMoney - dailyCoinLimit;
                        balanceText.setText(DensityUtil.doubleToString(coinValue - dailyCoinLimit));
                    }
                    if (payableMoney <= dailyCoinLimit && payableMoney <= coinValue) {
                        coinPartial = true;
                        coinDeductionLabel = DensityUtil.doubleToString(payableMoney);
                        coinDeductionValue = DensityUtil.doubleToString(payableMoney);
                        currentPayMoney = 0D;
                        balanceText.setText(DensityUtil.doubleToString(coinValue - Double.valueOf(coinDeductionValue)));
                    }
                    if (coinValue <= dailyCoinLimit && coinValue <= payableMoney) {
                        coinPartial = false;
                        coinDeductionValue = "" + coinValue;
                        coinDeductionLabel = DensityUtil.doubleToString(coinValue);
                        currentPayMoney = payableMoney - coinValue;
                        balanceText.setText("0");
                    }

                    if (paymentType == 4) {
                        payText.setText("支付宝支付¥" + DensityUtil.doubleToString(currentPayMoney));
                    } else {
                        payText.setText("微信支付¥" + DensityUtil.doubleToString(currentPayMoney));
                    }
                    coinDescText.setText(DensityUtil.doubleToString(Double.valueOf(coinDeductionValue)));
                } else {
                    coinDescLayout.setVisibility(View.VISIBLE);
                    // Without a limit, coins cover as much as they can. Coins 50 and payable 30
                    // leave 0 to pay and 20 in coins; coins 10 and payable 30 leave 20 to pay.
                    if (coinValue.compareTo(payableMoney) != -1) {
                        coinPartial = true;
                        coinDeductionLabel = DensityUtil.doubleToString(payableMoney);
                        coinDeductionValue = DensityUtil.doubleToString(payableMoney);
                        currentPayMoney = 0D;
                        balanceText.setText(DensityUtil.doubleToString(coinValue - Double.valueOf(coinDeductionValue)));
                    } else {
                        coinDeductionValue = "" + coinValue;
                        coinDeductionLabel = DensityUtil.doubleToString(coinValue);
                        currentPayMoney = payableMoney - coinValue;
                        balanceText.setText("0");
                    }
                    if (paymentType == 4) {
                        payText.setText("支付宝支付¥" + DensityUtil.doubleToString(currentPayMoney));
                    } else {
                        payText.setText("微信支付¥" + DensityUtil.doubleToString(currentPayMoney));
                    }
                    coinDescText.setText(DensityUtil.doubleToString(Double.valueOf(coinDeductionValue)));
                }

                break;
        }
    }

    /**
     * Shows a dialog that cannot be cancelled, with an animated loading GIF, and starts the status
     * polling loop on the ThreadManager pool.
     */
    private void showPayingDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.item_custom, null);
        ImageView mImageView = (ImageView) view.findViewById(R.id.iv_image);
        // Loaded through the application context, so the image request is not tied to this
        // activity's lifecycle.
        Glide.with(BaseApplication.getAppContext()).load(Integer.valueOf(R.drawable.loding)).asGif().diskCacheStrategy(DiskCacheStrategy.RESULT).into(mImageView);
        loadingDialog = new AlertDialog.Builder(this).create();
        loadingDialog.setView(view);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        pollRunnable = new Runnable() {
            @Override
            public void run() {
                // Every two seconds it posts message 404, and resultHandler turns that into one
                // status request. The loop ends once polling is false, set either by a status "1"
                // reply or by onDestroy.
                while (polling) {
                    try {
                        Thread.sleep(2000);
                        Message message = new Message();
                        message.what = 404;
                        resultHandler.sendMessage(message);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        ThreadManager.getThreadPollProxy().execute(pollRunnable);
    }
}
