/*
 * Collects a payment amount for an order at a shop, optionally offsets part of it with a coin
 * balance, and pays the rest through WeChat Pay or Alipay. On resume it fetches the coin balance
 * and the daily offset limit. applyCoinState recomputes payMoney, coinUsed and coinCoversAll
 * whenever the amount, the offset toggle or the balance changes. Paying first posts an order
 * update, and its response either opens the result page directly or requests a signature from the
 * chosen channel; Alipay then runs on a worker thread. Completion arrives on resultHandler, either
 * as the Alipay result or after a payment broadcast, and opens OrderResultActivity.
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
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;
import com.lorvabex.alipay.PayResult;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.WxPayInfo;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.Api;
import com.lorvabex.util.DensityUtil;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.LogUtils;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.OkHttpModel;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.ReceiverUtils;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;
import com.lorvabex.util.WxPayUtil;
import com.lorvabex.vip.CzkRechargeActivity;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 输入支付金额并支付
 */
public class EazePayActivityOld extends BaseActivity implements View.OnClickListener, NetWorkListener {
    /**
     * 控件
     */
    private ImageView closeIcon, shopImage;
    private TextView shopNameText, wechatText, aliPayText, coinButton, payButton,
            balanceText, rechargeText, todayLimitText, czkBalanceText, czkRechargeText;
    private EditText moneyInput;
    private LinearLayout coinPayLayout, meibeiLayout, limitLayout;
    /**
     * 消费卡
     */
    private ConstraintLayout czkLayout;
    private ImageView czkCheckbox;
    /**
     * 变量
     */
    private int paymentType = 3;           //默认3:微信支付 4:支付宝
    private boolean coinChecked = false;   //美呗抵扣是否被选中
    private double inputMoney;             //输入的金额
    private double coinBalance;            //美呗余额
    /**
     * Set only by applyCoinState. When true, a pay click greys out and disables the button, and
     * restorePayButton or the no-pay branch of onSucceed restores the background.
     */
    private boolean coinCoversAll = false; //抵扣是否覆盖了全部
    /**
     * This is the amount sent as needPayMoney. It is rounded to cents whenever a partial offset is
     * subtracted from inputMoney.
     */
    private double payMoney;               //实际支付
    private double coinUsed;               //美呗抵扣
    /**
     * Boxed, so it is null until the coin info arrives. applyCoinState applies the daily limit
     * only when this equals 1.0, and optDouble yields NaN for a missing key, which also counts as
     * no limit.
     */
    private Double limitSwitch;            //是否有抵扣上限
    private Double dailyLimitAvailable;    //当日可用抵扣上限
    private String shopId, shopPic, shopName, isShow, orderId, orderNo;
    private PayMentPayMentBroadcast paymentReceiver;                    //支付成功广播

    /**
     * 处理支付宝支付结果和支付成功广播
     */
    @SuppressLint("HandlerLeak")
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: //跳转到支付宝结果页
                    // msg.obj is the raw string returned by PayTask.pay. Status 9000 opens the
                    // result page and closes this one, 8000 only shows a "confirming" toast, and
                    // any other status leaves the page open with no message.
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.parseResult();
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Intent intent = new Intent(EazePayActivityOld.this, OrderResultActivity.class);
                        intent.putExtra("shopId", "" + shopId);
                        intent.putExtra("orderId", "" + orderId);
                        startActivity(intent);
                        finish();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(EazePayActivityOld.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 10001:     //收到支付成功广播后跳转到结果页
                    // Unlike case 1, this adds FLAG_ACTIVITY_NEW_TASK. Prefixing with "" turns a
                    // null shopId or orderId into the text "null".
                    Intent intent = new Intent(EazePayActivityOld.this, OrderResultActivity.class);
                    intent.putExtra("shopId", "" + shopId);
                    intent.putExtra("orderId", "" + orderId);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eazy_pay);
        // Extras must be loaded before initViews, which reads shopName, shopPic and isShow.
        loadIntentExtras();
        initViews();
    }

    /*获取上个界面传过来的数据*/
    private void loadIntentExtras() {
        shopName = getIntent().getStringExtra("shopName");
        shopPic = getIntent().getStringExtra("shopPic");
        shopId = getIntent().getStringExtra("shopId");
        orderId = getIntent().getStringExtra("orderId");
        orderNo = getIntent().getStringExtra("orderNo");
        isShow = getIntent().getStringExtra("isShow");
    }

    /*初始化查找控件*/
    private void initViews() {
        closeIcon = (ImageView) findView(R.id.iv_close);
        shopImage = (ImageView) findView(R.id.iv_shopImage);
        shopNameText = (TextView) findView(R.id.tv_shopName);
        moneyInput = (EditText) findView(R.id.edt_money);
        wechatText = (TextView) findView(R.id.text_Wx);
        aliPayText = (TextView) findView(R.id.text_aliPay);
        coinButton = (TextView) findView(R.id.tv_coin_btn);
        payButton = (TextView) findView(R.id.tv_pay);
        balanceText = (TextView) findView(R.id.tv_balance);
        rechargeText = (TextView) findView(R.id.tv_recharge);
        coinPayLayout = (LinearLayout) findView(R.id.ll_coinPay);           //美呗抵扣
        meibeiLayout = (LinearLayout) findView(R.id.ll_meibei);
        limitLayout = (LinearLayout) findView(R.id.ll_isLimit);
        todayLimitText = (TextView) findView(R.id.tv_today);
        // 消费卡
        czkLayout = (ConstraintLayout) findView(R.id.cl_czk);
        czkCheckbox = (ImageView) findView(R.id.iv_checkbox_czk);
        czkBalanceText = (TextView) findView(R.id.tv_balance_czk);
        czkRechargeText = (TextView) findView(R.id.tv_recharge_czk);

        wechatText.setOnClickListener(this);
        aliPayText.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        coinPayLayout.setOnClickListener(this);
        coinButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
        rechargeText.setOnClickListener(this);
        // 消费卡
        czkLayout.setOnClickListener(this);
        czkRechargeText.setOnClickListener(this);
        registerPaymentReceiver();
        shopNameText.setText("" + shopName);
        //加载商家图片
        Glide.with(EazePayActivityOld.this).load(shopPic).asBitmap().into(shopImage);
        // An isShow value of "1" shows the coin section; onSucceed checks this again after the
        // balance arrives.
        if ("1".equals(isShow)) {
            meibeiLayout.setVisibility(View.VISIBLE);
        } else {
            meibeiLayout.setVisibility(View.GONE);
        }
        //限制小数点后两位
        moneyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Truncates the input to two decimals. For "12.345", length 6 minus 1 minus dot
                // index 2 gives 3, so the text is cut to its first 5 chars, "12.34". setText here
                // re-enters this watcher with the shortened text.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 2 + 1);
                        moneyInput.setText(s);
                        moneyInput.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0.", with the cursor placed after the dot.
                if (".".equals(s.toString().trim().substring(0))) {
                    s = "0" + s;
                    moneyInput.setText(s);
                    moneyInput.setSelection(2);
                }
                // A leading zero must be followed by a dot, so "05" is cut back to "0". The return
                // skips parsing, which runs on the re-entrant call triggered by setText.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!".".equals(s.toString().substring(1, 2))) {
                        moneyInput.setText(s.subSequence(0, 1));
                        moneyInput.setSelection(1);
                        return;
                    }
                }

                // Reads the field rather than s, so the amount matches any correction made above.
                // An empty field counts as 0.
                if (!TextUtils.isEmpty(moneyInput.getText().toString())) {
                    inputMoney = new Double(moneyInput.getText().toString());
                } else {
                    inputMoney = 0.0;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every non-empty edit resets payMoney to the full amount and turns the offset
                // off, so the offset must be selected again. Emptying the field leaves payMoney
                // and the button label unchanged.
                if (!TextUtils.isEmpty(moneyInput.getText().toString())) {
                    inputMoney = new Double(moneyInput.getText().toString());
                    payMoney = inputMoney;
                    if (paymentType == 3) {
                        payButton.setText("微信支付¥" + DensityUtil.doubleToString(payMoney));
                    } else if (paymentType == 4) {
                        payButton.setText("支付宝支付¥" + DensityUtil.doubleToString(payMoney));
                    }
                    coinChecked = false;
                    coinButton.setBackgroundResource(R.mipmap.icon_unchecked);
                    applyCoinState(0);
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The button stays disabled until onSucceed, onFail or onError re-enables it.
        // fetchCoinInfo disables it again, and the response re-applies the offset state using the
        // fresh balance.
        payButton.setClickable(false);
        fetchCoinInfo();            //获取美呗余额信息
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (paymentReceiver != null) {              //终结广播
            unregisterReceiver(paymentReceiver);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the card row only logs; no card payment is selected or sent.
            case R.id.cl_czk:
                Logger.d("消费卡支付");
                break;
            case R.id.iv_close: //关闭页面
                finish();
                break;
            case R.id.ll_coinPay:   //美呗抵扣
            case R.id.tv_coin_btn:
                // Flips the toggle and recomputes the amounts with applyCoinState(1) or
                // applyCoinState(0).
                if (coinChecked) {
                    coinChecked = false;
                    coinButton.setBackgroundResource(R.mipmap.icon_unchecked);
                    applyCoinState(0);
                } else {
                    coinChecked = true;
                    coinButton.setBackgroundResource(R.mipmap.icon_checked);
                    applyCoinState(1);
                }
                break;
            case R.id.text_Wx:  //微信支付
                // Changing the channel only relabels the button with the current payMoney; any
                // offset already applied stays in place.
                paymentType = 3;
                aliPayText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_alipay, 0, R.mipmap.icon_unchecked, 0);
                wechatText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_wechat, 0, R.mipmap.icon_checked, 0);
                payButton.setText("微信支付¥" + DensityUtil.doubleToString(payMoney));
                break;
            case R.id.text_aliPay:  //支付宝支付
                paymentType = 4;
                aliPayText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_alipay, 0, R.mipmap.icon_checked, 0);
                wechatText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_wechat, 0, R.mipmap.icon_unchecked, 0);
                payButton.setText("支付宝支付¥" + DensityUtil.doubleToString(payMoney));
                break;
            case R.id.tv_pay:  //去支付
                // Only an empty field is rejected, so an amount of "0" still reaches submitOrder.
                if (TextUtils.isEmpty(moneyInput.getText().toString())) {
                    ToastUtils.showToast(EazePayActivityOld.this, "请输入支付金额！");
                    return;
                }
                //美呗抵扣覆盖支付金额按钮置灰且不允许点击
                if (coinCoversAll) {
                    // The button is greyed before submitting. restorePayButton (after a failure)
                    // or the no-pay branch of onSucceed brings back its background and
                    // clickability.
                    payButton.setBackgroundResource(R.color.black99);
                    payButton.setClickable(false);
                }
                submitOrder();          //提交订单
                break;
            case R.id.tv_recharge:      //充值
                // Stores a Recharge flag in preferences before opening the recharge screen; this
                // class never reads the flag back.
                PreferenceUtils.setPrefString(this, "Recharge", "Recharge");
                startActivity(new Intent(this, RechargeActivity.class));
                break;
            case R.id.tv_recharge_czk:  //充值消费卡
                Intent intent = new Intent(this, CzkRechargeActivity.class);
                intent.putExtra("shopId", shopId);
                intent.putExtra("shopName", shopName);
                intent.putExtra("isFromShopDetail", true);
                startActivity(intent);
                break;
        }

    }

    //transType为交易类型：0-不美呗抵扣；1-美呗抵扣；
    private void applyCoinState(int transType) {
        coinCoversAll = false;
        switch (transType) {
            case 0: //不使用美呗抵扣
                coinUsed = 0;
                payMoney = inputMoney;
                balanceText.setText(DensityUtil.doubleToString(coinBalance));
                if (paymentType == 3) {
                    payButton.setText("微信支付¥" + DensityUtil.doubleToString(inputMoney));
                } else if (paymentType == 4) {
                    payButton.setText("支付宝支付¥" + DensityUtil.doubleToString(inputMoney));
                }
                break;
            case 1: //使用美呗抵扣
                //有美呗抵扣 上限
                if (limitSwitch != null && 1.0 == limitSwitch) {
                    if (dailyLimitAvailable <= 0) {   //当前可抵扣金额0
                        coinUsed = 0;
                        payMoney = inputMoney;
                        balanceText.setText(DensityUtil.doubleToString(coinBalance));
                    }
                    if (dailyLimitAvailable <= coinBalance && dailyLimitAvailable <= inputMoney && dailyLimitAvailable > 0) {
                        //当前抵扣金额 >可抵扣金额  按可抵扣金额抵扣
                        coinUsed = dailyLimitAvailable;
                        // Rounds to cents: with amount 50 and an offset of 19.99,
                        // Math.round(3000.99...) gives 3001, and dividing by 100.0 gives 30.01.
                        payMoney = Math.round((inputMoney - coinUsed) * 100) / 100.0;
                        balanceText.setText(DensityUtil.doubleToString(coinBalance - coinUsed));
                    }
                    if (inputMoney <= dailyLimitAvailable && inputMoney <= coinBalance) {
                        //可抵扣金额 >输入的金额  按输入的金额抵扣
                        coinCoversAll = true;
                        coinUsed = inputMoney;
                        payMoney = 0;
                        balanceText.setText(DensityUtil.doubleToString(coinBalance - coinUsed));
                    }
                    // Example: amount 50, balance 15 and limit 20 fail the second and third checks
                    // and land here, using all 15 coins and leaving 35.0 to pay.
                    if (coinBalance <= dailyLimitAvailable && coinBalance <= inputMoney) {
                        //可抵扣金额 >美呗余额  按美呗余额抵扣
                        coinUsed = coinBalance;
                        payMoney = Math.round((inputMoney - coinBalance) * 100) / 100.0;
                        balanceText.setText(DensityUtil.doubleToString(0.0));
                    }
                } else {    //无上限
                    // The comparison is strict. A balance equal to the amount takes the else
                    // branch, where payMoney rounds to 0 but coinCoversAll stays false, so the pay
                    // click does not grey the button.
                    if (coinBalance > inputMoney) { //美呗余额大于输入的金额
                        //美呗抵扣完全覆盖
                        coinCoversAll = true;
                        coinUsed = inputMoney;
                        payMoney = 0;
                        balanceText.setText(DensityUtil.doubleToString(coinBalance - coinUsed));
                    } else {    //美呗余额小于输入的金额
                        coinCoversAll = false;
                        //美呗抵扣
                        coinUsed = coinBalance;
                        payMoney = Math.round((inputMoney - coinBalance) * 100) / 100.0;
                        balanceText.setText(DensityUtil.doubleToString(0.0));
                    }
                }
                if (paymentType == 3) {
                    payButton.setText("微信支付¥" + DensityUtil.doubleToString(payMoney));
                } else if (paymentType == 4) {
                    payButton.setText("支付宝支付¥" + DensityUtil.doubleToString(payMoney));
                }
                break;
        }
        //每次计算完后恢复支付按钮可点击
        payButton.setClickable(true);
    }

    private void fetchCoinInfo() {
        // Sends the userId from preferences and the shopId; the response reaches onSucceed under
        // Api.CoinNumId. A JSONException only prints the stack trace.
        payButton.setClickable(false);
        showProgressDialog();
        try {
            JSONObject jsonParams = NetworkTools.getParams();
            jsonParams.put("userId", PreferenceUtils.getPrefString(EazePayActivityOld.this, "id", ""));
            jsonParams.put("shopId", shopId);
            NetworkTools.post("https://api.shop.example/promotion/purse/coinNum", jsonParams, Api.CoinNumId, this, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交订单，需要支付时再请求微信/支付宝获取签名
     */
    private void submitOrder() {
        // Sends the payMoney and paymentType already computed. coinToMoney and payCoin both carry
        // coinUsed and are added only when Utility.isEmpty reports coinUsed as non-empty. The
        // response reaches onSucceed under Api.UpdateQuickOrderId.
        showProgressDialog();
        try {
            JSONObject jsonParams = NetworkTools.getParams();
            jsonParams.put("id", orderId);
            jsonParams.put("needPayMoney", payMoney);
            jsonParams.put("payment", "" + paymentType);
            jsonParams.put("userRedPackageId", "");
            if (!Utility.isEmpty(coinUsed)) {
                jsonParams.put("coinToMoney", coinUsed);
                jsonParams.put("payCoin", coinUsed);
            }
            NetworkTools.post("https://api.shop.example/order/c/updateQuickOrder", jsonParams, Api.UpdateQuickOrderId, this, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*微信支付请求签名*/
    private void requestWxSign(String orderId) {
        // Requests a WeChat Pay signature for the order id returned by the order update;
        // spbillCreateIp is a fixed loopback string.
        Map<String, String> map = OkHttpModel.getParams();
        map.put("orderId", orderId);
        map.put("spbillCreateIp", "127.0.0.1");
        map.put("jsonp", "jsonp");
        OkHttpModel.post("https://api.shop.example/api-customer/weixin/getSignForWeChat", map, Api.WX_PAY_ID, this, this);
    }

    /*支付宝支付请求签名*/
    private void requestAliSign(String orderId) {
        // onSucceed passes the order string that JsonParse.getAliPayVo parses from this response
        // to startAliPay.
        Map<String, String> map = OkHttpModel.getParams();
        map.put("orderId", orderId);
        OkHttpModel.post("https://api.shop.example/api-customer/alipay/getSignForAli", map, Api.AlipayId, this, this);

    }


    /*数据回调获取*/
    @Override
    public void onSucceed(JSONObject object, int requestCode, CommonalityModel commonalityModel) {
        //根据requestCode判断不同的数据回调
        if (requestCode == Api.CoinNumId) {
            // Re-enables paying and stores the balance and limit values; optDouble yields NaN for
            // any missing key.
            payButton.setClickable(true);
            double cashNominal = object.optDouble("coinNum");           //美呗余额
            limitSwitch = object.optDouble("dailyCoinLimitSwitch");     //是否有美呗上限
            dailyLimitAvailable = object.optDouble("dailyCoinLimitAvailable");     //当日可用抵扣
            coinBalance = cashNominal;                                  //美呗余额
            balanceText.setText(DensityUtil.doubleToString(coinBalance));
            if ("1".equals(isShow)) {
                meibeiLayout.setVisibility(View.VISIBLE);
                // NaN never equals 1.0, so a missing switch value hides the limit row.
                if (1.0 == limitSwitch) {
                    limitLayout.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(dailyLimitAvailable.toString())) {
                        todayLimitText.setText(DensityUtil.doubleToString(dailyLimitAvailable));
                    }

                } else {
                    limitLayout.setVisibility(View.GONE);
                }
            } else {
                meibeiLayout.setVisibility(View.GONE);
            }
            // Re-applies the current toggle so that payMoney reflects the fresh balance.
            if (coinChecked) {
                coinButton.setBackgroundResource(R.mipmap.icon_checked);
                applyCoinState(1);
            } else {
                coinButton.setBackgroundResource(R.mipmap.icon_unchecked);
                applyCoinState(0);
            }
        }
        if (requestCode == Api.UpdateQuickOrderId) {
            // The order update counts as successful only with status "200", while the WeChat
            // signature response below expects "1".
            if (object != null && commonalityModel != null && !Utility.isEmpty(commonalityModel.getStatusCode())) {
                if ("200".equals(commonalityModel.getStatusCode())) {
                    // These ids from the response replace those from the intent. They are used for
                    // the signature request and the result page.
                    orderId = object.optString("orderId");
                    orderNo = object.optString("orderNo");
                    // An isNeedPay value of "0" means nothing is left to pay. The return below
                    // skips the dismissProgressDialog call at the end of this method.
                    if ("0".equals(object.optString("isNeedPay"))) {
                        /*无需再支付时直接跳转到支付结果页，
                          否则根据支付方式选取不同渠道发请求获取签名*/
                        if (coinCoversAll) {
                            payButton.setBackgroundResource(R.color.project_lines);
                            payButton.setClickable(true);
                        }
                        Intent intent = new Intent(EazePayActivityOld.this, OrderResultActivity.class);
                        intent.putExtra("shopId", "" + shopId);
                        intent.putExtra("orderId", orderId);
                        startActivity(intent);
                        finish();
                        return;
                    } else {
                        // Any paymentType other than 3 requests an Alipay signature.
                        if (paymentType == 3) {
                            requestWxSign(orderId);
                        } else {
                            requestAliSign(orderId);
                        }
                    }
                } else {
                    restorePayButton();
                    ToastUtils.showToast(EazePayActivityOld.this, commonalityModel.getErrorDesc());
                }
            } else {
                restorePayButton();
                if (commonalityModel != null) {
                    ToastUtils.showToast(EazePayActivityOld.this, commonalityModel.getErrorDesc());
                }
            }
        }
        if (requestCode == Api.WX_PAY_ID) {
            if (object != null && commonalityModel != null && !Utility.isEmpty(commonalityModel.getStatusCode())) {
                if ("1".equals(commonalityModel.getStatusCode())) {
                    // Only the first parsed WxPayInfo is used to start payment. An empty or null
                    // list shows the error description instead.
                    List<WxPayInfo> list = JsonParse.getWxPayVo(object);
                    if (list != null && list.size() > 0) {
                        WxPayUtil.toPay(EazePayActivityOld.this, list.get(0));
                    } else {
                        ToastUtils.showToast(EazePayActivityOld.this, commonalityModel.getErrorDesc());
                    }
                } else {
                    ToastUtils.showToast(EazePayActivityOld.this, commonalityModel.getErrorDesc());
                }
            } else if (commonalityModel != null) {
                ToastUtils.showToast(EazePayActivityOld.this, commonalityModel.getErrorDesc());
            }
        }
        if (requestCode == Api.AlipayId) {
            // A non-empty order string starts Alipay; otherwise the error description is shown
            // when a model is present.
            String info = JsonParse.getAliPayVo(object);
            if (!Utility.isEmpty(info)) {
                startAliPay(info);
            } else if (commonalityModel != null) {
                ToastUtils.showToast(EazePayActivityOld.this, commonalityModel.getErrorDesc());
            }

        }
        // Runs for every request code, including an order update that goes on to request a
        // signature, so the dialog is hidden while that second request is pending.
        dismissProgressDialog();
    }

    /*支付宝支付*/
    private void startAliPay(final String info) {
        try {

            // PayTask.pay blocks until Alipay returns, so it runs on a new thread and passes its
            // result string to resultHandler as message 1.
            final Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask(EazePayActivityOld.this);
                    // 调用支付接口，获取支付结果
                    String result = alipay.pay(info, true);
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = result;
                    resultHandler.sendMessage(msg);

                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } catch (Exception e) {
            LogUtils.e("商城日志信息", e.getMessage().toString());
        }
    }

    /**
     * 接收支付成功广播后跳转支付结果页
     */
    public class PayMentPayMentBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context intent, Intent extra) {
            // Reacts only to the action registered in registerPaymentReceiver. A broadcast whose
            // isRecharge extra is "Recharge" is ignored, so it does not open this order's result
            // page.
            if ("com.meia.eshop.payment".equals(extra.getAction())) {
                if ("Recharge".equals(extra.getStringExtra("isRecharge"))) {  //充值成功的广播不处理

                } else {
                    // Waits 500 ms on a background thread, then posts message 10001 so that
                    // navigation runs on resultHandler's thread. An interrupted sleep drops the
                    // message silently.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(500);
                                Message msg = new Message();
                                msg.what = 10001;
                                resultHandler.sendMessage(msg);
                            } catch (Exception e) {
                            }
                        }
                    }).start();
                }
            }
        }

    }

    @Override
    public void onFail() {
        dismissProgressDialog();
        restorePayButton();
    }

    @Override
    public void onError(Exception error) {
        dismissProgressDialog();
        restorePayButton();
    }

    /**
     * Re-enables paying after a failure. The normal background is restored only when coinCoversAll
     * had greyed the button out.
     */
    private void restorePayButton() {
        if (coinCoversAll) {
            payButton.setBackgroundResource(R.color.project_lines);
        }
        payButton.setClickable(true);
    }

    /**
     * 初始化pay广播监听器
     */
    public void registerPaymentReceiver() {
        // The null check means repeated calls register just one receiver, which onDestroy later
        // unregisters.
        if (paymentReceiver == null) {
            paymentReceiver = new PayMentPayMentBroadcast();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.meia.eshop.payment");
            ReceiverUtils.registerAppReceiver(this, paymentReceiver, filter);
        }
    }
}
