/*
 * Shows the payment screen for an order whose ids, shop, price strings and fees arrive as Intent
 * extras, and works out the amount due from them. It then folds in a coupon, a card discount and a
 * coin deduction before the order is paid by WeChat or Alipay. Every request posts back to
 * onSucceed, which branches on the request code and updates the shared money fields
 * needToPayMoney, payableMoney, cardPayableMoney and originalMoney, so the order of responses and
 * clicks changes what is sent. Paying follows a fixed order: an order update request, then a
 * signature request, then the payment SDK. After a success signal, payHandler and a background
 * loop poll the order status until it reads paid, then open a result screen.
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
import com.orhanobut.logger.Logger;
import com.lorvabex.BespeakOrder.BespeakOrderResultActivity;
import com.lorvabex.alipay.PayResult;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.base.BaseApplication;
import com.lorvabex.bean.CardContentJsonBean;
import com.lorvabex.bean.CommonalityModel;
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
 * Serves as the click listener for every interactive view and as the NetWorkListener for every
 * request it posts, so all results come back through onSucceed, onFail and onError.
 */
public class PayMentActivityOld extends BaseActivity implements View.OnClickListener, NetWorkListener {

    private TextView titleText, titleLeftButton,payButton,aliPayText,wxPayText,totalPriceText,redListText,redPriceText,oldPriceText,
            orderNumText,restaurantNameText,balanceText,rechargeText,tableNameText,discountPriceText,coinDescText,todayCoinText;
    private ConstraintLayout czkLayout;
    private ImageView czkCheckBox;
    private TextView czkBalanceText,czkShopNameText,czkRechargeText;
    private View redPackageLayout,redPackageLine,platformDiscountLayout;
    /**
     * Any value other than 3 takes the Alipay path both on the pay button and after the order
     * update. The field also chooses which label prefix each price refresh writes on the pay
     * button.
     */
    private int paymentType = 3;//3:微信 4:支付宝
    /**
     * redPackageId starts as "0", so submitOrder sends "0" as userRedPackageId until a coupon
     * query succeeds. needToPay and discountPrice are the raw extra strings that
     * updatePriceDisplay parses.
     */
    private String type,shopName,orderNo,orderId,shopId,redPackageId = "0",ableDiscountMoney,discountTitle,isScan,needToPay,
            discountPrice,selectCardId;
    /**
     * An empty string means no coin deduction, and submitOrder then leaves both keys out.
     * applyCoinPayment is the only place that sets them.
     */
    private String coinToMoney,payCoin;
    /**
     * These are boxed and start null, so each must be assigned before it is unboxed in arithmetic
     * or comparisons. needToPayMoney is what the button shows and what is sent as needPayMoney.
     * payableMoney is the base that coin deduction starts from, and cardPayableMoney is that base
     * after a card discount.
     */
    private Double payableMoney,coinMoney,needToPayMoney,preferentialMoney,redPackageDiscount,cardPayableMoney,cardMoney;
    /**
     * originalMoney is the amount after the intent discount, before any card or coin deduction,
     * and card discounts always restart from it. A dailyCoinLimitSwitch of exactly 1.0 turns on
     * the per-day coin cap.
     */
    private Double originalMoney,dailyCoinLimitSwitch = 0.0,dailyCoinLimitAvailable;
    private LinearLayout coinPayLayout,coinDescLayout,meibeiLayout,coinLimitLayout;
    private TextView coinCheckView;
    /**
     * Handed to RedPackageActivity as a Serializable extra. It is replaced wholesale when request
     * 10067 answers.
     */
    private List<RedOrderVo> redOrders = new ArrayList<>();
    private RelativeLayout cardLayout,cardPriceLayout,tableLayout;
    private CardContentJsonBean cardContentBean;
    private Boolean isTakeOut;
    private TextView cardPriceText,cardNameText;
    private double coinNum;
    //是否选中了积分支付并且可以全额支付
    private boolean coinChecked = false,coinCoversAll = false;
    /**
     * Read from preferences rather than the intent. It selects the table layout and makes the pay
     * button skip the order update step.
     */
    private boolean isReserveSeat = false;
    /**
     * Added to needToPay only when isTakeOut is true. Both are also always sent in submitOrder.
     */
    private Double takeOutFee = 0.0,packageFee = 0.0;

    /**
     * Both come from a card discount response and are sent by submitOrder only when non-empty.
     */
    private String rightsId,cardId;

    /**
     * Holds only the most recently created paying dialog, and onDestroy dismisses that one.
     */
    private AlertDialog payingDialog;
    private Runnable pollRunnable;
    /**
     * Starts true and is set to false once the order is paid or the activity is destroyed. After
     * that a new polling loop exits without posting.
     */
    private volatile boolean polling = true;

    /*支付结果广播：非充值时开始轮询订单状态*/
    private BroadcastReceiver payReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this action is handled. An isRecharge extra of "Recharge" marks a recharge
            // payment, which must not start order-status polling.
            if ("com.meia.eshop.payment".equals(intent.getAction())) {
                if ("Recharge".equals(intent.getStringExtra("isRecharge"))) {
                    return;
                }
                // Starts the blocking dialog and a polling loop, just as an Alipay 9000 result
                // does.
                showPayingDialog();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The receiver is registered before the views are built, and initViews must run before
        // updatePriceDisplay because that method reads the fields and views set there.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        // Registered under the key "PayMentActivity", not under this class's own name.
        ActivityTaskManager.putActivity("PayMentActivity",PayMentActivityOld.this);
        registerPayReceiver();
        initViews();
        updatePriceDisplay();
    }

    private void initViews() {
        // Every other value below comes from the launching Intent.
        isReserveSeat = PreferenceUtils.getPrefBoolean(this, "isReserveSeat", false);
        type = getIntent().getStringExtra("type");
        shopName = getIntent().getStringExtra("shopName");
        orderNo = getIntent().getStringExtra("orderNo");
        PreferenceUtils.setPrefString(this, "orderNo",orderNo);
        orderId = getIntent().getStringExtra("orderId");
        shopId = getIntent().getStringExtra("shopId");
        isTakeOut = getIntent().getBooleanExtra("isTakeOut", false);
        // A missing fee extra defaults to 0, so non-takeout callers need not send it.
        takeOutFee = getIntent().getDoubleExtra("takeOutFee",0);
        packageFee = getIntent().getDoubleExtra("packageFee",0);
        isScan = getIntent().getStringExtra("isScan");
        needToPay = getIntent().getStringExtra("needToPay");
        discountPrice = getIntent().getStringExtra("discountPrice");
        // The extra key is "selectCradId" as spelled here. It is sent as userCardId only when
        // non-empty.
        selectCardId = getIntent().getStringExtra("selectCradId");

        coinPayLayout = (LinearLayout) findView(R.id.ll_coinPay);
        balanceText = (TextView) findView(R.id.tv_balance);
        rechargeText = (TextView) findView(R.id.tv_recharge);
        coinCheckView = (TextView) findView(R.id.tv_coin_btn);
        coinDescLayout = (LinearLayout) findView(R.id.ll_coin_desc);
        meibeiLayout = (LinearLayout) findView(R.id.ll_meibei);
        coinDescText = (TextView) findView(R.id.tv_coin_desc);
        totalPriceText = (TextView) findView(R.id.text_total_price);
        coinLimitLayout = (LinearLayout) findView(R.id.ll_isLimit);
        todayCoinText = (TextView) findView(R.id.tv_today);

        czkLayout = (ConstraintLayout) findView(R.id.cl_czk);
        czkCheckBox = (ImageView) findView(R.id.iv_checkbox_czk);
        czkBalanceText = (TextView) findView(R.id.tv_balance_czk);
        czkShopNameText = (TextView) findView(R.id.tv_shop_name_czk);
        czkRechargeText = (TextView) findView(R.id.tv_recharge_czk);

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
        titleLeftButton = (TextView) findView(R.id.title_left_btn);
        redListText = (TextView) findView(R.id.text_red_list);
        payButton = (TextView) findView(R.id.tv_pay);
        aliPayText = (TextView) findView(R.id.text_aliPay);
        wxPayText = (TextView) findView(R.id.text_Wx);
        tableNameText = (TextView) findView(R.id.text_tableName);
        discountPriceText = (TextView) findView(R.id.tv_discount_price);
        redPriceText = (TextView) findView(R.id.tv_red_price);
        redPackageLayout = findView(R.id.ll_hasRedPakage); //第二行 优惠券
        redPackageLine = findView(R.id.v_hasRedPakageLine);
        platformDiscountLayout = findView(R.id.ll_quanmeishi_discount);
        oldPriceText = (TextView) findViewById(R.id.text_old_price);
        titleLeftButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
        wxPayText.setOnClickListener(this);
        redListText.setOnClickListener(this);
        aliPayText.setOnClickListener(this);
        restaurantNameText = (TextView) findView(R.id.tv_restaurantName);
        orderNumText = (TextView) findView(R.id.tv_orderNum);

        titleText.setText("支付订单");
        restaurantNameText.setText(shopName);
        orderNumText.setText(orderNo+"");

        // Opens the card list for a result. updatePriceDisplay hides this row, and request 20038
        // may hide it again.
        cardLayout.setOnClickListener(this);//点击右侧优惠券 跳转到 红包列表页
    }

    /**
     * Parses the intent amounts and sets the first labels. Example: a takeout order with needToPay
     * "50", packageFee 2, takeOutFee 5 and discountPrice "10" gives needToPayMoney 57,
     * preferentialMoney 10 and payableMoney 47. In the non-reserve branch, needToPayMoney also
     * becomes 47.
     */
    private void updatePriceDisplay() {
        if (!Utility.isEmpty(needToPay)) {
            if (isTakeOut) {
                // 外卖订单有商品价格 需要加上打包费 和 配送费
                needToPayMoney = Double.parseDouble(needToPay) + packageFee + takeOutFee;
            } else {
                // 不是外卖订单 只有商品价格
                needToPayMoney = Double.parseDouble(needToPay);
            }
            // Whenever needToPay is non-empty, discountPrice must be numeric text, because
            // Double.parseDouble throws on null or non-numeric input.
            preferentialMoney = Double.parseDouble(discountPrice);
        }
        String tableName = getIntent().getStringExtra("tableName");
        // The reserve-seat layout shows only the table and prices. It posts no coupon query, and
        // here needToPayMoney keeps the undiscounted sum while payableMoney holds the discounted
        // one.
        if (isReserveSeat) {
            meibeiLayout.setVisibility(View.GONE);
            cardPriceLayout.setVisibility(View.GONE);
            cardLayout.setVisibility(View.GONE);
            platformDiscountLayout.setVisibility(View.GONE);
            redPackageLayout.setVisibility(View.GONE);
            tableLayout.setVisibility(View.VISIBLE);
            tableNameText.setText(tableName);
            oldPriceText.setText("¥" + DensityUtil.doubleToString(needToPayMoney));
            payableMoney = needToPayMoney - preferentialMoney;
            totalPriceText.setText("¥" + DensityUtil.doubleToString(payableMoney));
            payButton.setText("微信支付¥" + DensityUtil.doubleToString(payableMoney));
        } else {
            meibeiLayout.setVisibility(View.VISIBLE);
            cardPriceLayout.setVisibility(View.GONE);
            cardLayout.setVisibility(View.GONE);
            platformDiscountLayout.setVisibility(View.VISIBLE);
            // Both branches end with needToPayMoney equal to payableMoney and with a coupon query.
            if(preferentialMoney>0){
                oldPriceText.setText("¥" + DensityUtil.doubleToString(needToPayMoney));
                totalPriceText.setText("¥" + DensityUtil.doubleToString(needToPayMoney));
                if(preferentialMoney>0){
                    discountPriceText.setText("-¥" + DensityUtil.doubleToString(preferentialMoney));
                }else{
                    discountPriceText.setText("未选择优惠");
                }
                payableMoney = needToPayMoney - preferentialMoney;
                totalPriceText.setText("¥" + DensityUtil.doubleToString(payableMoney));
                payButton.setText("微信支付¥" + DensityUtil.doubleToString(payableMoney));
                // The discounted amount is carried forward, so coin deduction and submitOrder both
                // start from it.
                needToPayMoney = payableMoney;
                queryRedPackage();
            }else{
                // With no intent discount, the payable, original and button amounts are all the
                // plain total.
                payableMoney = needToPayMoney;

                discountPriceText.setText("未选择优惠");

                payButton.setText("微信支付¥" + DensityUtil.doubleToString(needToPayMoney));
                totalPriceText.setText("¥" + DensityUtil.doubleToString(payableMoney));
                oldPriceText.setText("¥" + DensityUtil.doubleToString(needToPayMoney));
                queryRedPackage();
            }
        }
        // 当前金额状态
        originalMoney = payableMoney;
    }

    /**
     * This runs on first display and again on each return to this screen, for example from
     * RechargeActivity, so the coin balance and deduction are refreshed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //获取用户积分信息
        requestCoinNum();
    }

    /*获取用户积分基本信息*/
    private void requestCoinNum() {
        // The progress dialog is dismissed at the end of onSucceed, in onFail or in onError. The
        // coin row stays unclickable until the coin response turns it back on.
        showProgressDialog();
        coinPayLayout.setClickable(false);
        try {
            JSONObject params = NetworkTools.getParams();
            // The user id comes from the preference key "id" and is empty when that key is
            // missing.
            params.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
            params.put("shopId", shopId);
            NetworkTools.post("https://app.shop.example/promotion/purse/coinNum", params, Api.CoinNumId, this, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Listens for the payment broadcast that starts status polling.
     */
    public void registerPayReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.meia.eshop.payment");
        ReceiverUtils.registerAppReceiver(this, payReceiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Setting polling to false stops every loop at its next check. A loop that is already
        // sleeping still posts one last 404 message after it wakes.
        unregisterReceiver(payReceiver);
        polling = false;
        if (payingDialog != null) {
            payingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Each case is keyed on a view id that initViews gave this listener.
        switch (view.getId()) {
            // Only logs. Choosing this row does not change any amount.
            case R.id.cl_czk:
                Logger.d("选择消费卡");
                break;
            // Toggles the coin deduction. applyCoinPayment recomputes needToPayMoney, the coin
            // strings and the labels from the current base amount.
            case R.id.ll_coinPay://勾选积分支付点击操作
                if(coinChecked){ //当前勾选
                    coinChecked = false;
                    coinCheckView.setBackgroundResource(R.mipmap.icon_unchecked);
                    applyCoinPayment(0);
                }else{ //当前未勾选
                    coinChecked = true;
                    coinCheckView.setBackgroundResource(R.mipmap.icon_checked);
                    applyCoinPayment(1);
                }
                break;
            case R.id.mRelativeLayout_card://打开卡条
            {
                // The coin deduction is cleared before the card list opens, so a later card
                // discount applies to the undeducted amount. cardPayableMoney is reset to
                // originalMoney only after applyCoinPayment(0) has already used its old value.
                if(coinChecked ){ //当前勾选
                    coinChecked = false;
                    coinCheckView.setBackgroundResource(R.mipmap.icon_unchecked);
                    applyCoinPayment(0);
                    cardPayableMoney = originalMoney;
                }
                Intent redListIntent = new Intent(this, RedListPayActivity.class);
                redListIntent.putExtra("shopId", shopId + "");
                redListIntent.putExtra("orderId", orderId);
                // ableDiscountMoney comes from the coupon response and is null until that response
                // arrives.
                redListIntent.putExtra("needToPay", ableDiscountMoney);
                // onActivityResult handles the card result by result code 300, not by this request
                // code.
                startActivityForResult(redListIntent, 200); //打开红包列表
                break;
            }
            // Switches to WeChat, marks it checked, and relabels the button with the current
            // needToPayMoney.
            case R.id.text_Wx:
                aliPayText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_alipay, 0, R.mipmap.icon_unchecked, 0);
                wxPayText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_wechat, 0, R.mipmap.icon_checked, 0);
                paymentType = 3;
                payButton.setText("微信支付¥" + DensityUtil.doubleToString(needToPayMoney));
                break;
            // Switches to Alipay in the same way, with paymentType 4.
            case R.id.text_aliPay:
                aliPayText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_alipay, 0, R.mipmap.icon_checked, 0);
                wxPayText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_wechat, 0, R.mipmap.icon_unchecked, 0);
                paymentType = 4;
                payButton.setText("支付宝支付¥" + DensityUtil.doubleToString(needToPayMoney));
                break;
            // Opens the coupon list with the current redOrders and request code 100.
            case R.id.text_red_list:{  //第二行 优惠券点击查看所有优惠券列表
                Intent intent = new Intent(PayMentActivityOld.this, RedPackageActivity.class);
                intent.putExtra("mRedOrderVos", (Serializable) redOrders);
                startActivityForResult(intent, 100); //打开优惠券
                break;
            }
            // With no type extra, the screen just exits. Otherwise it returns result code 200 with
            // resultStatus "0" and the chosen payment type, the same as the back key.
            case R.id.title_left_btn:
                if (Utility.isEmpty(type)) {
                    exitWithAnimation();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("resultStatus", "0");
                    intent.putExtra("isWechat", paymentType);
                    setResult(200, intent);
                    PayMentActivityOld.this.finish();
                }
                break;
            case R.id.tv_pay:
                // Repeated taps that isFastClick flags are dropped before any request is posted.
                if(NoFastClickUtils.isFastClick()){ //防止重复点击
                    return;
                }
                //点了立即支付
                if (!isReserveSeat) {
                    try {
                        submitOrder();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        dismissProgressDialog();
                        ToastUtils.showToast(PayMentActivityOld.this, "订单提交失败");
                    }
                } else {
                    if (paymentType == 3) {
                        requestWxPaySign();
                    } else {
                        requestAliPaySign();
                    }
                }
                break;
            case R.id.tv_recharge:
                // Writes the "Recharge" preference before opening the recharge screen.
                PreferenceUtils.setPrefString(this, "Recharge", "Recharge");
                startActivity(new Intent(PayMentActivityOld.this, RechargeActivity.class));
                break;
            case R.id.tv_recharge_czk:
                // Opens the recharge screen for this shop, with isFromShopDetail set to true.
                Intent intent_czk = new Intent(this, CzkRechargeActivity.class);
                intent_czk.putExtra("shopId", shopId);
                intent_czk.putExtra("shopName", shopName);
                intent_czk.putExtra("isFromShopDetail", true);
                startActivity(intent_czk);
                break;
        }
    }

    /**
     * Sends the current amounts and selections to the order update endpoint, and the response
     * arrives as Api.UpdateOrderId. The id comes from the intent extra, not from the orderId
     * field, which that response later overwrites. Boxed Double values go to put(String, Object),
     * so a null one, such as redPackageDiscount before any coupon answer, removes its key instead
     * of sending a value.
     */
    private void submitOrder() throws JSONException {
        showProgressDialog();
        JSONObject params = NetworkTools.getParams();
        params.put("id", getIntent().getStringExtra("orderId"));
        params.put("needPayMoney", needToPayMoney);
        params.put("payment", paymentType + "");
        params.put("userRedPackageId", redPackageId);
        params.put("redPackageDiscountMoney", redPackageDiscount);
        params.put("preferentialMoney", preferentialMoney);
        // Card id and card amount are sent only after a card discount response has set cardId.
        if (!Utility.isEmpty(cardId)) { //如果有卡，上传卡信息
            params.put("myCardId", cardId);
            params.put("cardMoney", cardMoney);
        }
        if (!Utility.isEmpty(rightsId)) {
            params.put("rightsId", rightsId);
        }
        if (!Utility.isEmpty(coinToMoney)) {
            params.put("coinToMoney", coinToMoney); //抵扣了的钱数
        }
        if (!Utility.isEmpty(payCoin)) {
            params.put("payCoin", payCoin); //抵扣的积分
        }
        // isTakeOut is sent as 1 or 0, and both fees are always sent, even when they are 0.
        params.put("isTakeOut", isTakeOut ? 1 : 0);
        params.put("packingFee", packageFee);
        params.put("takeOutFee", takeOutFee);
        if (!TextUtils.isEmpty(selectCardId)) {
            params.put("userCardId", selectCardId);
        }
        NetworkTools.post("https://app.shop.example/order/c/updateOrder", params, Api.UpdateOrderId, this, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code of 200 triggers a coupon query again, whatever request produced it. Code
        // 300 needs data that carries a CardContentJsonBean before the card discount is queried.
        if (resultCode == 200 ) {
            queryRedPackage(); //获取优惠券信息
        }else if (data != null && resultCode == 300) { //卡条回调
            cardContentBean = (CardContentJsonBean) data.getSerializableExtra("contentJsonBean");
            if (cardContentBean != null)
                queryCardDiscount();
        }
    }

    /*卡条折扣*/
    private void queryCardDiscount() {
        // The amount sent is ableDiscountMoney from the last coupon response. Card number and type
        // come from the bean returned by the card list.
        Map<String, String> params = OkHttpModel.getParams();
        params.put("orderId", "" + orderId);
        params.put("money", "" + ableDiscountMoney);
        params.put("myCardId", "" + cardContentBean.getCardno());
        params.put("cardType", "" + cardContentBean.getCardType());
        OkHttpModel.post("https://app.shop.example/api-customer/order/queryCardDiscount", params, Api.CardDiscountId, this, this);
    }

    /*支付宝获取秘钥调用*/
    private void requestAliPaySign() {
        // For reserve-seat orders, type is sent as "2". Otherwise the type key is left out.
        Map<String, String> params = OkHttpModel.getParams();
        params.put("orderId", orderId);
        if (isReserveSeat) {
            params.put("type", 2 + "");
        }
        OkHttpModel.post("https://app.shop.example/api-customer/alipay/getSignForAli", params, Api.AlipayId, this, this);
    }

    /*微信获取秘钥调用*/
    private void requestWxPaySign() {
        // Uses the same orderId and the same reserve-seat type "2" rule as the Alipay request,
        // plus fixed spbillCreateIp and jsonp values.
        Map<String, String> params = OkHttpModel.getParams();
        params.put("orderId", orderId);
        params.put("spbillCreateIp", "127.0.0.1");
        params.put("jsonp", "jsonp");
        if (isReserveSeat) {
            params.put("type", 2 + "");
        }
        OkHttpModel.post("https://app.shop.example/api-customer/weixin/getSignForWeChat", params, Api.WX_PAY_ID, this, this);
    }

    /*获取优惠券调用*/
    private void queryRedPackage() {
        // Asks the server for the best coupon for this order. The answer sets redPackageId and
        // ableDiscountMoney, which the card query and submitOrder later use.
        Map<String, String> params = OkHttpModel.getParams();
        params.put("orderId", orderId + "");
        OkHttpModel.post("https://app.shop.example/api-customer/order/queryPerfectRedPackage", params, Api.RedPackageId, this, this);
    }

    @Override
    public void onSucceed(JSONObject response, int requestCode, CommonalityModel commonalityModel) {
        if (requestCode == Api.WX_PAY_ID) {
            if (response != null && commonalityModel != null && !Utility.isEmpty(commonalityModel.getStatusCode())) {
                // For this request and the coupon and card discount requests, "1" means success.
                // The order update and order status requests use "200" instead.
                if ("1".equals(commonalityModel.getStatusCode())) {
                    // 获取微信支付参数成功,开始调用微信支付
                    List<WxPayInfo> mList = JsonParse.getWxPayVo(response);
                    if (mList != null && mList.size() > 0) {
                        // Only the first WxPayInfo from the parsed list is passed to WxPayUtil.
                        WxPayUtil.toPay(this, mList.get(0));
                    } else {
                        ToastUtils.showToast(PayMentActivityOld.this, commonalityModel.getErrorDesc());
                    }
                } else {
                    ToastUtils.showToast(PayMentActivityOld.this, commonalityModel.getErrorDesc());
                }
            } else {
                ToastUtils.showToast(PayMentActivityOld.this, commonalityModel.getErrorDesc());
            }
        }
        if (requestCode == Api.AlipayId) {
            // A non-empty order string from the response starts the Alipay SDK. Otherwise the
            // error description is shown.
            String aliPaySign = JsonParse.getAliPayVo(response);
            if (!Utility.isEmpty(aliPaySign)) {
                payWithAliPay(aliPaySign);
            } else {
                ToastUtils.showToast(PayMentActivityOld.this, commonalityModel.getErrorDesc());
            }
        } else if (requestCode == Api.RedPackageId) {
            if (response != null && commonalityModel != null && !Utility.isEmpty(commonalityModel.getStatusCode())) {
                if ("1".equals(commonalityModel.getStatusCode())) {
                    try {
                        JSONObject object = response.optJSONObject("info");
                        // The coupon fields are stored for the later card query and order update.
                        // Any exception while reading them, such as a missing info object, is
                        // swallowed, which can leave them partly updated.
                        redPackageId = object.optString("discountId");
                        Double discountMoney = object.optDouble("discountMoney", 0);
                        ableDiscountMoney = object.optString("ableDiscountMoney");
                        discountTitle = object.optString("discountTitle");
                        redPackageDiscount = discountMoney;
                        // A positive discount shows the coupon row and subtracts the discount from
                        // payableMoney for the button text only. needToPayMoney is left unchanged.
                        if (redPackageDiscount > 0) {
                            redPackageLayout.setVisibility(View.VISIBLE);
                            redPackageLine.setVisibility(View.VISIBLE);
                            redPriceText.setVisibility(View.VISIBLE);
                            redPriceText.setText("  "+discountTitle+"0");
                            if(paymentType==4){
                                payButton.setText("支付宝支付¥" + DensityUtil.doubleToString(payableMoney-redPackageDiscount));
                            }else{
                                payButton.setText("微信支付¥" + DensityUtil.doubleToString(payableMoney-redPackageDiscount));
                            }

                        } else {
                            redPackageLayout.setVisibility(View.GONE);
                            redPriceText.setVisibility(View.GONE);
                        }
                    } catch (Exception ignored) {
                    }
                } else {
                    ToastUtils.showToast(PayMentActivityOld.this, commonalityModel.getErrorDesc());
                }
            } else {
                ToastUtils.showToast(PayMentActivityOld.this, commonalityModel.getErrorDesc());
            }
        }
        // Replaces redOrders with the parsed list. The text row ends up hidden in every branch.
        if (requestCode == 10067) {
            if (response != null && commonalityModel != null && !Utility.isEmpty(commonalityModel.getStatusCode())) {
                if ("1".equals(commonalityModel.getStatusCode())) {
                    redOrders = JsonParse.getRedPackageList(response);
                    if (redOrders != null && redOrders.size() > 0) {
                        if (!"5".equals(type)) {
                            redListText.setVisibility(View.GONE);
                        } else {
                            redListText.setVisibility(View.GONE);
                        }
                    } else {
                        redListText.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtils.showToast(PayMentActivityOld.this, commonalityModel.getErrorDesc());
                }
            } else {
                ToastUtils.showToast(PayMentActivityOld.this, commonalityModel.getErrorDesc());
            }
        }
        if (requestCode == Api.UpdateOrderId) {
            if (response != null && commonalityModel != null && !Utility.isEmpty(commonalityModel.getStatusCode())) {
                if ("200".equals(commonalityModel.getStatusCode())) {
                    // The order number and id returned here replace the intent values. Status
                    // polling and the result screens use these replacements.
                    orderNo = response.optString("orderNo");
                    orderId = response.optString("orderId");
                    // A total of 0, such as when coins cover everything, skips payment. The user
                    // goes straight to a result screen chosen like the paid-status path, except
                    // that this screen is not finished here.
                    if (Double.parseDouble("" + needToPayMoney) == 0) { //直接完成
                        Intent intent;
                        if ("1".equals(isScan)) {
                            intent = new Intent(PayMentActivityOld.this, OrderResultActivity.class);
                            intent.putExtra("shopId",  shopId + "");
                            intent.putExtra("isScan", isScan);
                            intent.putExtra("orderId", orderId + "");
                            intent.putExtra("type", "0");
                            intent.putExtra("sign", getIntent().getStringExtra("sign"));
                        } else {
                            if (isTakeOut) { // 外卖
                                intent = new Intent(PayMentActivityOld.this, OrderResultActivity.class);
                                intent.putExtra("type", "0");
                                intent.putExtra("isTakeOut", isTakeOut);
                                intent.putExtra("sign", getIntent().getStringExtra("sign"));
                            } else {
                                intent = new Intent(PayMentActivityOld.this, OrderResultActivityV2.class);
                            }
                            intent.putExtra("shopId", shopId + "");
                            intent.putExtra("isScan", isScan);
                            intent.putExtra("orderId", orderId + "");
                        }
                        startActivity(intent);
                        dismissProgressDialog();
                        return;
                    } else {
                        // With an amount still due, the signature request for the chosen method
                        // follows, and its response calls the payment SDK.
                        if (paymentType == 3) {
                            requestWxPaySign();
                        } else {
                            requestAliPaySign();
                        }
                    }
                } else {
                    ToastUtils.showToast(PayMentActivityOld.this, commonalityModel.getErrorDesc());
                }
            } else {
                ToastUtils.showToast(PayMentActivityOld.this, commonalityModel.getErrorDesc());
            }
        }
        // With status "200" and an empty or missing list, both card rows are hidden. Otherwise
        // nothing changes.
        if (requestCode == 20038) { //查询有卡信息
            if (response != null && commonalityModel != null && !Utility.isEmpty(commonalityModel.getStatusCode())) {
                if ("200".equals(commonalityModel.getStatusCode())) {
                    JSONArray array = response.optJSONArray("list");
                    if (array == null || array.length() == 0) { //没卡
                        cardLayout.setVisibility(View.GONE);
                        cardPriceLayout.setVisibility(View.GONE);
                    }
                }
            }
        }
        if (requestCode == Api.CardDiscountId) { //卡条折扣
            if (response != null && commonalityModel != null && !Utility.isEmpty(commonalityModel.getStatusCode())) {
                if ("1".equals(commonalityModel.getStatusCode())) { //用返回值给出的卡条折扣信息 来更新 UI
                    // Each card discount restarts from originalMoney, so choosing a second card
                    // replaces the first instead of stacking. Example: originalMoney 47 and
                    // discountMoney 5 give cardPayableMoney 42, which becomes needToPayMoney and
                    // the later coin base.
                    JSONObject object = response.optJSONObject("info");
                    cardId = object.optString("discountId");
                    rightsId = object.optString("rightsId");
                    cardMoney = object.optDouble("discountMoney");
                    payableMoney =originalMoney;
                    needToPayMoney = originalMoney;
                    cardPayableMoney = needToPayMoney - cardMoney;
                    needToPayMoney = cardPayableMoney;
                    cardPriceText.setText("-¥" + DensityUtil.doubleToString(cardMoney));
                    totalPriceText.setText("¥" + DensityUtil.doubleToString(cardPayableMoney));
                    if(paymentType==4){
                        payButton.setText("支付宝支付¥" + DensityUtil.doubleToString(cardPayableMoney));
                    }else{
                        payButton.setText("微信支付¥" + DensityUtil.doubleToString(cardPayableMoney));
                    }
                    cardNameText.setText(cardContentBean.getCardName());
                }
            }
        }
        if (requestCode == Api.CoinNumId) {//获取积分基本信息的反馈
            // The response is read directly, with no status check. Coin value is coinNum times
            // coinRate, so 200 coins at rate 0.01 show a balance of 2.0.
            coinNum = response.optDouble("coinNum");
            dailyCoinLimitSwitch = response.optDouble("dailyCoinLimitSwitch");
            dailyCoinLimitAvailable = response.optDouble("dailyCoinLimitAvailable");
            if (!Utility.isEmpty(coinNum)) {//返回积分不为空
                coinMoney = coinNum * response.optDouble("coinRate");
                balanceText.setText(DensityUtil.doubleToString(coinMoney));
            }
            if (dailyCoinLimitSwitch == null || dailyCoinLimitAvailable == null) {
                return;
            }
            // The current checkbox state is applied again with the fresh balance and limits, so
            // the button and the coin fields match the server values.
            if (!coinChecked) {
                coinCheckView.setBackgroundResource(R.mipmap.icon_unchecked);
                applyCoinPayment(0);

            } else {
                coinCheckView.setBackgroundResource(R.mipmap.icon_checked);
                applyCoinPayment(1);
            }
            // An exact value of 1.0 shows the daily limit row with the remaining allowance. Any
            // other value hides it.
            if (1.0 == dailyCoinLimitSwitch) { //是开启每天有积分使用限额
                coinLimitLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(dailyCoinLimitAvailable.toString())) {
                    todayCoinText.setText(dailyCoinLimitAvailable.toString());
                }
            }
            else{//是没开启,能用多少用多少
                coinLimitLayout.setVisibility(View.GONE);
            }

            // The coin row becomes clickable only here, so it cannot be toggled before coinMoney
            // and the limits are known.
            coinPayLayout.setClickable(true);
        }

        if (requestCode == Api.getOrderStatusByOrderNoId) {
            if (response != null && commonalityModel != null && !Utility.isEmpty(commonalityModel.getStatusCode())) {
                if ("200".equals(commonalityModel.getStatusCode())) {
                    // Status "0" and any value other than "1" leave polling running. On "1", while
                    // polling is still true, polling stops and one result screen opens.
                    String orderStatus = response.optJSONObject("body").optString("status"); // 订单状态
                    if (!"0".equals(orderStatus)) {
                        if (polling) { // 轮询控制
                            if ("1".equals(orderStatus)) { // 已支付
                                polling = false; // 关闭轮询
                                Intent intent;
                                // For a normal order, the reserve-seat preference is cleared and
                                // the result screen is picked as in the zero-amount path. A
                                // reserve-seat order opens BespeakOrderResultActivity with
                                // reserveId and status "0".
                                if (!isReserveSeat) {
                                    PreferenceUtils.setPrefBoolean(this, "isReserveSeat", false);
                                    if ("1".equals(isScan)) {
                                        intent = new Intent(PayMentActivityOld.this, OrderResultActivity.class);
                                        intent.putExtra("shopId",  shopId + "");
                                        intent.putExtra("isScan", isScan);
                                        intent.putExtra("orderId", orderId + "");
                                        intent.putExtra("type", "0");
                                        intent.putExtra("sign", getIntent().getStringExtra("sign"));
                                    } else {
                                        if (isTakeOut) { // 外卖
                                            intent = new Intent(PayMentActivityOld.this, OrderResultActivity.class);
                                            intent.putExtra("type", "0");
                                            intent.putExtra("isTakeOut", isTakeOut);
                                            intent.putExtra("sign", getIntent().getStringExtra("sign"));
                                        } else {
                                            intent = new Intent(PayMentActivityOld.this, OrderResultActivityV2.class);
                                        }
                                        intent.putExtra("shopId", shopId + "");
                                        intent.putExtra("isScan", isScan);
                                        intent.putExtra("orderId", orderId + "");
                                    }
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 在单独的task中启动新的Activity
                                } else {
                                    intent = new Intent(PayMentActivityOld.this, BespeakOrderResultActivity.class);
                                    intent.putExtra("reserveId", orderId);
                                    intent.putExtra("status", "0");
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 在单独的task中启动新的Activity
                                }
                                // 启动新的Activity
                                startActivity(intent);
                                // Finishing runs onDestroy, which dismisses the paying dialog and
                                // unregisters the receiver.
                                finish();
                            }
                        }
                    }
                }
            }
        }
        // Runs for every request code, including ones that matched no block above.
        dismissProgressDialog();
    }



    /**
     * On failure only the progress dialog is closed. No message is shown and no state changes.
     */
    @Override
    public void onFail() {
        dismissProgressDialog();
    }

    @Override
    public void onError(Exception e) {
        dismissProgressDialog();
    }

    /*跳转到支付宝支付界面*/
    private void payWithAliPay(final String payInfo) {
        // PayTask.pay blocks until the user leaves the Alipay flow, so it runs on a new thread.
        // Its result string is posted to payHandler as message 1 and handled on the thread that
        // created the handler.
        try {
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(PayMentActivityOld.this);
                    String result = alipay.pay(payInfo, true);
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = result;
                    payHandler.sendMessage(msg);
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } catch (Exception e) {
            LogUtils.e("支付日志信息", e.getMessage());
        }
    }


    /**
     * 处理支付宝的支付结果
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 carries the Alipay result, 404 is one polling tick, and 4 opens
            // DropRedActivity. Any other code clears the wxType preference.
            switch (msg.what) {
                case 1:
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知
                     */
                    payResult.getResult();
                    // "9000" starts the paying dialog and polling, and "8000" only shows a toast.
                    // For any other status, when a type extra is present, wxType is cleared and
                    // the screen returns result 200 with resultStatus "0". Without a type extra,
                    // the screen stays open.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        showPayingDialog();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(PayMentActivityOld.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (!Utility.isEmpty(type)) {
                            PreferenceUtils.setPrefString(PayMentActivityOld.this, "wxType", "");
                            Intent intent2 = new Intent();
                            intent2.putExtra("resultStatus", "0");
                            setResult(200, intent2);
                            PayMentActivityOld.this.finish();
                        }
                    }
                    break;
                case 404: // 每2秒轮询后台：获取订单状态
                    // Each tick posts one status request, whose answer is handled in the order
                    // status block of onSucceed.
                    queryOrderStatus();
                    break;
                case 4: // 弹出红包页面
                    Intent goDropRedIntent = new Intent(PayMentActivityOld.this, DropRedActivity.class);
                    // 转换为两位小数的形式
                    goDropRedIntent.putExtra("discountPrice", DensityUtil.doubleToString(preferentialMoney));
                    startActivity(goDropRedIntent);
                    overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                    break;
                default:
                    PreferenceUtils.setPrefString(PayMentActivityOld.this, "wxType", "");
                    break;
            }
        }
    };

    /*轮询后台：查询订单状态*/
    private void queryOrderStatus() {
        // Uses the orderNo field, which an order update response may already have replaced.
        HashMap<String, String> params = new HashMap<>();
        params.put("orderNo", orderNo);
        NetworkTools.get("https://app.shop.example/order/c/getOrderStatusByOrderNo", params, Api.getOrderStatusByOrderNoId, this, this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled here, and it does the same as the title back button. It
        // returns false after handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (Utility.isEmpty(type)) {
            exitWithAnimation();
        } else {
            Intent intent = new Intent();
            intent.putExtra("resultStatus", "0");
            intent.putExtra("isWechat", paymentType);
            setResult(200, intent);
            PayMentActivityOld.this.finish();
        }
        return false;
    }

    //使用积分支付计算抵扣值
    private void applyCoinPayment(int checkBox) {
        //有卡条折扣时以折扣后金额为准
        if(cardPayableMoney != null && 0 != cardPayableMoney){
            // If a non-zero card result exists, it becomes the base, so coin deduction applies
            // after the card discount. Example: payableMoney 47 with cardPayableMoney 42 gives a
            // base of 42.
            payableMoney = cardPayableMoney;
        }
        switch (checkBox) {
            case 0:
                // Clearing sets the amount back to the base and leaves both coin strings empty, so
                // submitOrder sends no coin keys.
                needToPayMoney = payableMoney;
                payCoin = ""; //不使用积分
                coinToMoney = ""; //不抵扣
                balanceText.setText(DensityUtil.doubleToString(coinMoney));
                if(paymentType==4){
                    payButton.setText("支付宝支付¥" + DensityUtil.doubleToString(needToPayMoney));
                }else{
                    payButton.setText("微信支付¥" + DensityUtil.doubleToString(needToPayMoney));
                }
                coinDescLayout.setVisibility(View.GONE);

                break;
            case 1:
                //如果开启了积分每日使用上限
                if ( 1.0 == dailyCoinLimitSwitch ) { //积分每天有上限设置

                    coinDescLayout.setVisibility(View.VISIBLE);
                    //如果今日剩余可用额度为0
                    if(dailyCoinLimitAvailable <= 0.0){
                        coinCoversAll = false; //无全额抵扣
                        payCoin = "0.0"; //不使用积分
                        coinToMoney = "0.0"; //不抵扣
                        needToPayMoney = payableMoney; //不使用积分支付
                    }
                    //如果今日剩余可用额度不超过总积分额度和支付面额，按今日额度抵扣
                    if (dailyCoinLimitAvailable <= coinMoney && dailyCoinLimitAvailable <= payableMoney ) {
                        coinCoversAll = true;
                        payCoin = dailyCoinLimitAvailable.toString(); //使用积分数
                        coinToMoney = dailyCoinLimitAvailable.toString(); //抵扣多少钱
                        needToPayMoney = payableMoney - dailyCoinLimitAvailable;
                        balanceText.setText(DensityUtil.doubleToString(coinMoney - dailyCoinLimitAvailable));
                    }
                    //如果支付面额 小于 每日可用积分，但总额充足
                    if (payableMoney <= dailyCoinLimitAvailable && payableMoney <= coinMoney ) {
                        coinCoversAll = true; //能覆盖全部面额
                        payCoin = DensityUtil.doubleToString(payableMoney); //使用积分数
                        coinToMoney = DensityUtil.doubleToString(payableMoney); //抵扣了的钱数
                        needToPayMoney = 0.0;
                        balanceText.setText(DensityUtil.doubleToString(coinMoney - Double.valueOf(coinToMoney))); //剩余的金额
                    }

                    //如果积分总额不超过今日额度和支付面额，全部积分用于抵扣
                    if (coinMoney <= dailyCoinLimitAvailable && coinMoney <= payableMoney ) {
                        coinCoversAll = false; //未能全额抵扣
                        coinToMoney = coinMoney + ""; //抵扣了的钱数
                        payCoin =  DensityUtil.doubleToString(coinMoney); //使用积分数
                        needToPayMoney = payableMoney - coinMoney;//需支付金额计算
                        balanceText.setText("0"); //剩余积分为0
                    }

                    // 更新按钮显示
                    if(paymentType==4){
                        payButton.setText("支付宝支付¥" + DensityUtil.doubleToString(needToPayMoney));
                    }else{
                        payButton.setText("微信支付¥" + DensityUtil.doubleToString(needToPayMoney));
                    }
                    // For ordinary numbers, one of the three checks always matches, because one
                    // value is always the smallest. So coinToMoney is numeric text at this point.
                    coinDescText.setText(DensityUtil.doubleToString(Double.valueOf(coinToMoney)));
                }

                else{ // 积分每天没有上限设置

                    coinDescLayout.setVisibility(View.VISIBLE);
                    // 积分够抵扣
                    if(coinMoney.compareTo(payableMoney) != -1){
                        coinCoversAll = true; //用积分全部抵扣了
                        payCoin = DensityUtil.doubleToString(payableMoney); //使用积分数
                        coinToMoney = DensityUtil.doubleToString(payableMoney); //抵扣了的钱数
                        needToPayMoney = 0.0;
                        balanceText.setText(DensityUtil.doubleToString(coinMoney - Double.valueOf(coinToMoney)));
                    }else{
                        // Not enough coin value: it is all used. Example: 3 against a base of 10
                        // leaves 7 to pay. coinToMoney keeps the unformatted double text while
                        // payCoin is formatted.
                        coinToMoney = coinMoney + ""; //抵扣了的钱数
                        payCoin =  DensityUtil.doubleToString(coinMoney); //使用积分数
                        needToPayMoney = payableMoney - coinMoney;//需支付金额计算
                        balanceText.setText("0"); //剩余积分为0
                    }


                    // 更新按钮显示
                    if(paymentType==4){
                        payButton.setText("支付宝支付¥" + DensityUtil.doubleToString(needToPayMoney));
                    }else{
                        payButton.setText("微信支付¥" + DensityUtil.doubleToString(needToPayMoney));
                    }
                    coinDescText.setText(DensityUtil.doubleToString(Double.valueOf(coinToMoney)));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows a dialog the user cannot cancel and starts a loop that posts message 404 every 2
     * seconds while polling is true. polling turns false when the order status is "1" or on
     * destroy. This is called from both the payment broadcast and the Alipay 9000 result, and each
     * call creates a new dialog and a new loop.
     */
    private void showPayingDialog() {
        //使用inflate函数导入布局
        View v = LayoutInflater.from(this).inflate(R.layout.item_custom, null);
        // Glide loads the loading GIF with the application context, so the image request is not
        // tied to this activity.
        ImageView imageView = (ImageView) v.findViewById(R.id.iv_image);
        Glide.with(BaseApplication.getAppContext())
                .load(R.drawable.loding).asGif()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(imageView);
        // The dialog cannot be cancelled by touch or by the back key, so it stays until onDestroy
        // dismisses it.
        payingDialog = new AlertDialog.Builder(this).create();
        payingDialog.setView(v);
        payingDialog.setCanceledOnTouchOutside(false);
        payingDialog.setCancelable(false);
        payingDialog.show();
        pollRunnable = new Runnable() {
            @Override
            public void run() {
                // The loop sleeps before each post, so the first status query comes about 2
                // seconds after the dialog appears.
                while (polling) {
                    try {
                        Thread.sleep(2000);
                        Message message = new Message();
                        message.what = 404;
                        payHandler.sendMessage(message);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // When interrupted, the thread restores its interrupt flag and ends this
                        // loop, and no more ticks are posted.
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            }
        };
        // The loop runs on ThreadManager's pool rather than on the UI thread. Only its messages
        // reach the main thread, through payHandler.
        ThreadManager.getThreadPollProxy().execute(pollRunnable);
    }
}
