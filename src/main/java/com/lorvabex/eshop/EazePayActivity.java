/*
 * Runs a quick-pay screen for one shop order: the user types an amount and chooses WeChat (3),
 * Alipay (4), coins (10) or a stored-value card (11), then submits. On each resume the screen
 * fetches the coin and card balances. Those replies enable the pay button and recheck a coin or
 * card choice, while the text watcher and click handlers keep paymentType, the checkmarks and the
 * button label in step. Submitting posts an order update, and when the reply says payment is still
 * needed, types 3 and 4 request a signature and hand off to the payment SDKs. Network replies
 * return through onSucceed keyed by request code, and the Alipay thread and the payment broadcast
 * both reach the result screen through payHandler.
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
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.lorvabex.alipay.PayResult;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.CzkPayBean;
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
 * Serves as the click listener for every tappable view and as the network callback for all five
 * requests it sends, so onSucceed can tell replies apart only by their request code.
 */
public class EazePayActivity extends BaseActivity implements View.OnClickListener, NetWorkListener {
    private ImageView closeImage, shopImage;
    private TextView shopNameView;
    private EditText moneyEdit;
    private TextView wechatPayText, aliPayText, coinButton, payButton;
    private TextView balanceText, rechargeText,todayText;
    /**
     * These come from the launching intent. The order update reply overwrites orderId and orderNo,
     * and only an isShow of "1" makes the coin row visible.
     */
    private String shopId, orderId, orderNo, isShow;
    /**
     * These are boxed, so a null switch means the coin reply has not arrived yet. The coin reply
     * sets both, and optDouble yields NaN for a missing key. Only a switch of exactly 1 turns on
     * the daily allowance check.
     */
    private Double coinLimitSwitch,coinLimitAvailable;
    //店铺
    private String shopName, shopPic;
    //3 微信 4 支付宝 10 美贝 11 消费卡
    private int paymentType = 3;
    /**
     * inputAmount mirrors the parsed field, while payAmount is what the validation and submitOrder
     * use. payAmount changes only in afterTextChanged, and only when the field is non-empty.
     */
    private double coinBalance, inputAmount, payAmount;
    private LinearLayout coinPayLayout;
    private LinearLayout meibeiLayout, limitLayout;

    private boolean isPaying = false;
    /**
     * Set when a coin or card submit greys out the pay button, so the failure path and the order
     * update reply know to restore its background.
     */
    private boolean resetPayButton=false;

    //微信支付回调
    private PayMentPayMentBroadcast payReceiver;

    //消费卡
    private ConstraintLayout czkLayout;
    private ImageView czkCheckbox;
    private TextView czkBalanceText, czkRechargeText;
    private View coinLine, czkLine;
    /**
     * Holds the card balance parsed from the card reply and stays 0 until that reply arrives.
     * Before then the card can be selected only when payAmount is 0 or less.
     */
    private double czkBalance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eazy_pay);
        // The extras must be read before initViews, because initViews uses shopName, shopPic and
        // isShow.
        loadIntentExtras();
        initViews();
    }

    private void loadIntentExtras() {
        shopName = getIntent().getStringExtra("shopName");
        shopPic = getIntent().getStringExtra("shopPic");
        shopId = getIntent().getStringExtra("shopId");
        orderId = getIntent().getStringExtra("orderId");
        orderNo = getIntent().getStringExtra("orderNo");
        isShow = getIntent().getStringExtra("isShow");
    }

    /**
     * Binds the views, wires the listeners, registers the payment receiver and installs the amount
     * watcher.
     */
    private void initViews() {
        closeImage = (ImageView) findView(R.id.iv_close);
        shopImage = (ImageView) findView(R.id.iv_shopImage);
        shopNameView = (TextView) findView(R.id.tv_shopName);
        moneyEdit = (EditText) findView(R.id.edt_money);
        wechatPayText = (TextView) findView(R.id.text_Wx);
        aliPayText = (TextView) findView(R.id.text_aliPay);
        coinButton = (TextView) findView(R.id.tv_coin_btn);
        payButton = (TextView) findView(R.id.tv_pay);
        balanceText = (TextView) findView(R.id.tv_balance);
        rechargeText = (TextView) findView(R.id.tv_recharge);
        coinPayLayout = (LinearLayout) findView(R.id.ll_coinPay);
        meibeiLayout = (LinearLayout) findView(R.id.ll_meibei);
        limitLayout=(LinearLayout) findView(R.id.ll_isLimit);
        todayText=(TextView) findView(R.id.tv_today);

        czkLayout = (ConstraintLayout) findView(R.id.cl_czk);
        czkCheckbox = (ImageView) findView(R.id.iv_checkbox_czk);
        czkBalanceText = (TextView) findView(R.id.tv_balance_czk);
        czkRechargeText = (TextView) findView(R.id.tv_recharge_czk);
        coinLine = findView(R.id.v_line_coin);
        czkLine = findView(R.id.v_line_czk);

        wechatPayText.setOnClickListener(this);
        aliPayText.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        coinPayLayout.setOnClickListener(this);
        coinButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
        rechargeText.setOnClickListener(this);
        czkLayout.setOnClickListener(this);
        czkRechargeText.setOnClickListener(this);

        // The receiver is registered here and unregistered in onDestroy, and it delivers the
        // payment completion broadcast.
        registerPayReceiver();

        // The empty-string prefix makes a missing shopName show as the text "null" instead of
        // passing null to setText.
        shopNameView.setText("" + shopName);
        Glide.with(this)
                .load(shopPic)
                .asBitmap()
                .into(shopImage);

        // Sets the initial coin row visibility from the extra, and the coin reply applies the same
        // rule again once balances load.
        if ("1".equals(isShow)) {
            meibeiLayout.setVisibility(View.VISIBLE);
            coinLine.setVisibility(View.VISIBLE);
        } else {
            meibeiLayout.setVisibility(View.GONE);
            coinLine.setVisibility(View.GONE);
        }

        // Normalises the amount as it is typed. After each edit it recomputes payAmount and checks
        // a coin or card choice against the current balances.
        moneyEdit.addTextChangedListener(new TextWatcher() {
                                             //最大小数位数
                                             private final int DECIMAL_DIGITS = 2;

                                             @Override
                                             public void beforeTextChanged(CharSequence s, int start, int count, int after) {


                                             }

                                             @Override
                                             public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                     //小数点后最多输入两位小数
                                                     if (s.toString().contains(".")) {
                                                         // Counts the digits after the point. For "12.345"
                                                         // that is 6 - 1 - 2 = 3, which is over the limit, so
                                                         // the text is cut at index 2 + 2 + 1 = 5 to give
                                                         // "12.34", with the cursor moved to the end.
                                                         if (s.length() - 1 - s.toString().indexOf(".") > DECIMAL_DIGITS) {
                                                             s = s.toString().subSequence(0,
                                                                     s.toString().indexOf(".") + DECIMAL_DIGITS + 1);
                                                             moneyEdit.setText(s);
                                                             moneyEdit.setSelection(s.length());
                                                         }
                                                     }
                                                     //以点开头时在前面补0
                                                     if (s.toString().trim().substring(0).equals(".")) {
                                                         // A lone "." becomes "0." with the cursor placed
                                                         // after the point, so the field never starts with a
                                                         // bare decimal point.
                                                         s = "0" + s;
                                                         moneyEdit.setText(s);
                                                         moneyEdit.setSelection(2);
                                                     }

                                                     //如果第一个数字为0，第二个不为点，就不允许输入
                                                     if (s.toString().startsWith("0")
                                                             && s.toString().trim().length() > 1) {
                                                         // Blocks leading zeros: "05" is reset to "0", while
                                                         // "0.5" passes because its second character is the
                                                         // point. The return skips the amount update for this
                                                         // event, since setText runs the watcher again with
                                                         // the corrected text.
                                                         if (!s.toString().substring(1, 2).equals(".")) {
                                                             moneyEdit.setText(s.subSequence(0, 1));
                                                             moneyEdit.setSelection(1);
                                                             return;
                                                         }
                                                     }
                                                 // Parses the normalised field, treating empty text
                                                 // as 0. Only afterTextChanged copies the value into
                                                 // payAmount.
                                                 if (!TextUtils.isEmpty(moneyEdit.getText().toString())) {
                                                     inputAmount = new Double(moneyEdit.getText().toString());
                                                 } else {
                                                     inputAmount = 0;
                                                 }


                                             }

                                             @Override
                                             public void afterTextChanged(Editable s) {
                                                 // Empty text leaves payAmount and the current
                                                 // selection unchanged. The pay click handler stops
                                                 // empty submissions with a toast instead.
                                                 if (!TextUtils.isEmpty(moneyEdit.getText().toString())) {
                                                     inputAmount = new Double(moneyEdit.getText().toString());
                                                     payAmount = inputAmount;
                                                     // WeChat and Alipay need only the label refreshed,
                                                     // but coins and card need the new amount checked
                                                     // against their balances.
                                                     if(paymentType == 3){
                                                         payButton.setText("微信支付¥" + DensityUtil.doubleToString(payAmount));
                                                     }else if (paymentType == 4){
                                                         payButton.setText("支付宝支付¥" + DensityUtil.doubleToString(payAmount));
                                                     }else if (paymentType == 10) {
                                                         // With the daily cap on, coins stay selected only
                                                         // while the amount fits both the day's allowance and
                                                         // the balance, and otherwise the choice falls back
                                                         // to WeChat. For example, a balance of 100, an
                                                         // allowance of 30 and an amount of 40 switch to type
                                                         // 3.
                                                         if (coinLimitSwitch != null && 1== coinLimitSwitch){//检查每日可使用美贝
                                                             if (!(payAmount <= coinLimitAvailable && payAmount <= coinBalance)) {
                                                                 paymentType = 3;
                                                                 coinButton.setBackgroundResource(R.mipmap.icon_unchecked);
                                                                 czkCheckbox.setImageResource(R.mipmap.icon_unchecked);
                                                                 aliPayText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_alipay, 0,
                                                                         R.mipmap.icon_unchecked, 0);
                                                                 wechatPayText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_wechat, 0,
                                                                         R.mipmap.icon_checked, 0);

                                                                 payButton.setText("微信支付¥" + DensityUtil.doubleToString(payAmount));
                                                             } else {
                                                                 paymentType = 10;
                                                                 coinButton.setBackgroundResource(R.mipmap.icon_checked);
                                                                 czkCheckbox.setImageResource(R.mipmap.icon_unchecked);
                                                                 aliPayText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_alipay, 0,
                                                                         R.mipmap.icon_unchecked, 0);
                                                                 wechatPayText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_wechat, 0,
                                                                         R.mipmap.icon_unchecked, 0);

                                                                 payButton.setText("美贝支付¥" + DensityUtil.doubleToString(payAmount));
                                                                 balanceText.setText(DensityUtil.doubleToString(coinBalance) );
                                                             }
                                                         }else {
                                                             // Without the cap only the balance is checked. For
                                                             // example, a balance of 20 with an amount of 25.5
                                                             // falls back to WeChat with its checkmark.
                                                             if (!(payAmount <= coinBalance)) {
                                                                 paymentType = 3;
                                                                 coinButton.setBackgroundResource(R.mipmap.icon_unchecked);
                                                                 czkCheckbox.setImageResource(R.mipmap.icon_unchecked);
                                                                 aliPayText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_alipay, 0,
                                                                         R.mipmap.icon_unchecked, 0);
                                                                 wechatPayText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_wechat, 0,
                                                                         R.mipmap.icon_checked, 0);

                                                                 payButton.setText("微信支付¥" + DensityUtil.doubleToString(payAmount));
                                                             } else {
                                                                 paymentType = 10;
                                                                 coinButton.setBackgroundResource(R.mipmap.icon_checked);
                                                                 czkCheckbox.setImageResource(R.mipmap.icon_unchecked);
                                                                 aliPayText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_alipay, 0,
                                                                         R.mipmap.icon_unchecked, 0);
                                                                 wechatPayText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_wechat, 0,
                                                                         R.mipmap.icon_unchecked, 0);

                                                                 payButton.setText("美贝支付¥" + DensityUtil.doubleToString(payAmount));
                                                                 balanceText.setText(DensityUtil.doubleToString(coinBalance) );
                                                             }
                                                         }
                                                     } else if (paymentType == 11) {
                                                         //检查当前余额是否充足
                                                         if (payAmount > czkBalance) {
                                                             // With a card balance of 50, an amount of 60 resets
                                                             // the choice to WeChat. An amount of exactly 50
                                                             // keeps the card, because the check is strictly
                                                             // greater than.
                                                             paymentType = 3;
                                                             coinButton.setBackgroundResource(R.mipmap.icon_unchecked);
                                                             czkCheckbox.setImageResource(R.mipmap.icon_unchecked);
                                                             aliPayText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_alipay, 0,
                                                                     R.mipmap.icon_unchecked, 0);
                                                             wechatPayText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_wechat, 0,
                                                                     R.mipmap.icon_checked, 0);

                                                             payButton.setText("微信支付¥" + DensityUtil.doubleToString(payAmount));
                                                         } else {
                                                             paymentType = 11;
                                                             coinButton.setBackgroundResource(R.mipmap.icon_unchecked);
                                                             czkCheckbox.setImageResource(R.mipmap.icon_checked);
                                                             aliPayText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_alipay, 0,
                                                                     R.mipmap.icon_unchecked, 0);
                                                             wechatPayText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_wechat, 0,
                                                                     R.mipmap.icon_unchecked, 0);

                                                             payButton.setText("消费卡支付¥" + DensityUtil.doubleToString(payAmount));
                                                             czkBalanceText.setText("￥" + DensityUtil.doubleToString(czkBalance));
                                                         }
                                                     }
                                                 }
                                             }
                                         }

        );
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pay stays disabled until the coin reply arrives in onSucceed. Both balances are fetched
        // again on every resume, which picks up any top-up made in the recharge screens.
        payButton.setClickable(false);
        loadCoinNum();
        loadCzkCard();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null guard matches registerPayReceiver, which creates the receiver only once.
        if(payReceiver != null){
            unregisterReceiver(payReceiver);
        }
    }

    @Override
    public void onClick(View view) {
        // The selection branches redraw all four indicators together, so only the chosen method
        // shows as checked.
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.text_Wx:
                paymentType = 3;
                coinButton.setBackgroundResource(R.mipmap.icon_unchecked);
                czkCheckbox.setImageResource(R.mipmap.icon_unchecked);
                aliPayText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_alipay, 0,
                        R.mipmap.icon_unchecked, 0);
                wechatPayText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_wechat, 0,
                        R.mipmap.icon_checked, 0);
                // The label uses the last stored payAmount, which is 0 before any amount has been
                // typed.
                payButton.setText("微信支付¥" + DensityUtil.doubleToString(payAmount));

                break;
            case R.id.text_aliPay:
                paymentType = 4;
                coinButton.setBackgroundResource(R.mipmap.icon_unchecked);
                czkCheckbox.setImageResource(R.mipmap.icon_unchecked);
                aliPayText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_alipay, 0,
                        R.mipmap.icon_checked, 0);
                wechatPayText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_wechat, 0,
                        R.mipmap.icon_unchecked, 0);

                payButton.setText("支付宝支付¥" + DensityUtil.doubleToString(payAmount));
                break;
            // Both the row and the button go through the coin check, which may refuse with a toast
            // and leave the current method in place.
            case R.id.ll_coinPay:
            case R.id.tv_coin_btn:
                selectCoinPayment();
                break;
            case R.id.tv_pay:
                // Empty input is rejected before the button is touched, so the button stays
                // enabled.
                if(TextUtils.isEmpty(moneyEdit.getText().toString())){
                    ToastUtils.showToast(this, "请输入支付金额！");
                    return ;
                }
                // Only coin and card payments grey out the button while the order update is in
                // flight. The flag tells the reply and failure handlers to restore it.
                if (paymentType == 10||paymentType==11) {//使用美贝、消费卡限制提交按钮
                    payButton.setBackgroundResource(R.color.black99);
                    payButton.setClickable(false);
                    resetPayButton = true;
                }
                submitOrder();
                break;
            case R.id.tv_recharge:
                // Stores a Recharge marker in preferences before opening the recharge screen. The
                // receiver below ignores broadcasts whose isRecharge extra equals "Recharge".
                PreferenceUtils.setPrefString(this, "Recharge", "Recharge");
                startActivity(new Intent(this, RechargeActivity.class));
                break;
            case R.id.cl_czk:
                Logger.d("消费卡支付");
                selectCzkPayment();
                break;
            case R.id.tv_recharge_czk:
                // Opens card top-up for this shop, and onResume reads the card balance again when
                // the user returns.
                Intent intent = new Intent(this, CzkRechargeActivity.class);
                intent.putExtra("shopId", shopId);
                intent.putExtra("shopName", shopName);
                intent.putExtra("isFromShopDetail", true);
                startActivity(intent);
                break;
        }
    }

    /**
     * Selects the card (type 11) only when payAmount does not exceed czkBalance; otherwise it
     * shows a toast and leaves paymentType unchanged. It runs from the row click and again after
     * each card reply while type 11 is selected.
     */
    private void selectCzkPayment() {
        //检查当前余额是否充足
        if (!(payAmount <= czkBalance)) {
            ToastUtils.showToast(this, "储值余额不足,请充值！");
        } else {
            paymentType = 11;
            coinButton.setBackgroundResource(R.mipmap.icon_unchecked);
            czkCheckbox.setImageResource(R.mipmap.icon_checked);
            aliPayText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_alipay, 0,
                    R.mipmap.icon_unchecked, 0);
            wechatPayText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_wechat, 0,
                    R.mipmap.icon_unchecked, 0);

            payButton.setText("消费卡支付¥" + DensityUtil.doubleToString(payAmount));
            czkBalanceText.setText("￥" + DensityUtil.doubleToString(czkBalance));
        }
    }

    /**
     * Selects coins (type 10). With the switch at 1, an amount over the day's allowance does
     * nothing and an amount over the balance shows a toast; without the cap only the balance
     * counts. The coin reply reruns this while type 10 is selected, so a changed balance is
     * rechecked.
     */
    private void selectCoinPayment() {
        if (coinLimitSwitch != null && 1== coinLimitSwitch){//检查每日可使用美贝
            if (payAmount > coinLimitAvailable){
                //超出今日可用美贝额度时不做处理
            }else if (payAmount > coinBalance) {
                ToastUtils.showToast(this, "美贝余额不足,请充值！");
            } else {
                paymentType = 10;
                coinButton.setBackgroundResource(R.mipmap.icon_checked);
                czkCheckbox.setImageResource(R.mipmap.icon_unchecked);
                aliPayText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_alipay, 0,
                        R.mipmap.icon_unchecked, 0);
                wechatPayText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_wechat, 0,
                        R.mipmap.icon_unchecked, 0);

                payButton.setText("美贝支付¥" + DensityUtil.doubleToString(payAmount));
                balanceText.setText(DensityUtil.doubleToString(coinBalance) );
            }
        }else{
            if (!(payAmount <= coinBalance)) {
                ToastUtils.showToast(this, "美贝余额不足,请充值！");
            } else {
                paymentType = 10;
                coinButton.setBackgroundResource(R.mipmap.icon_checked);
                czkCheckbox.setImageResource(R.mipmap.icon_unchecked);
                aliPayText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_alipay, 0,
                        R.mipmap.icon_unchecked, 0);
                wechatPayText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_wechat, 0,
                        R.mipmap.icon_unchecked, 0);

                payButton.setText("美贝支付¥" + DensityUtil.doubleToString(payAmount));
                balanceText.setText(DensityUtil.doubleToString(coinBalance) );
            }
        }


    }

    /**
     * Requests this user's stored-value card for the shop, using the saved user id. The row stays
     * unclickable until a reply with a body makes it clickable again.
     */
    private void loadCzkCard() {
        showProgressDialog();
        czkLayout.setClickable(false);
        try {
            JSONObject params = NetworkTools.getParams();
            params.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
            params.put("shopId", shopId);
            NetworkTools.postJsonSpace("https://app.payment.example/api-customer/ose/getMyOseCZKCard", params, Api.CZK_BALANCE_ID, this, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the coin balance and the daily cap fields, and that reply is what makes the pay
     * button clickable again.
     */
    private void loadCoinNum() {
        payButton.setClickable(false);
        showProgressDialog();
        try {
            JSONObject params = NetworkTools.getParams();
            params.put("userId", PreferenceUtils.getPrefString(this,"id",""));
            params.put("shopId", shopId);
            NetworkTools.post("https://app.payment.example/promotion/purse/coinNum", params, Api.CoinNumId, this, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the order update from paymentType. Types 3 and 4 send payAmount as needPayMoney, type
     * 10 sends it as both coinToMoney and payCoin, and type 11 sends it as reChargeCardMoney. For
     * example, 25.5 paid in coins gives coinToMoney 25.5, payCoin 25.5 and needPayMoney "0".
     */
    private void submitOrder() {
        showProgressDialog();
        try {
            JSONObject params = NetworkTools.getParams();
            params.put("id", orderId);
            if (paymentType == 3 || paymentType == 4) {
                params.put("needPayMoney", payAmount);
                params.put("coinToMoney", "0");
                params.put("payCoin", "0");
            } else if (paymentType == 10) {
                params.put("coinToMoney", payAmount);
                params.put("payCoin", payAmount);
                params.put("needPayMoney", "0");
            }else if(paymentType == 11){
                params.put("reChargeCardMoney", payAmount);
                params.put("coinToMoney", "0");
                params.put("payCoin", "0");
            }
            // The payment field carries the numeric type as a string, for example "10" for coins.
            params.put("payment", "" + paymentType);
            params.put("userRedPackageId", "");
            NetworkTools.post("https://app.payment.example/order/c/updateQuickOrder", params, Api.UpdateQuickOrderId, this, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 微信支付
     */
    private void requestWechatSign(String payOrderId) {
        // Requests a WeChat signature for the orderId taken from the update reply, and the answer
        // arrives under WX_PAY_ID.
        Map<String, String> params = OkHttpModel.getParams();
        params.put("orderId", payOrderId);
        params.put("spbillCreateIp", "127.0.0.1");
        params.put("jsonp", "jsonp");
        OkHttpModel.post("https://app.payment.example/api-customer/weixin/getSignForWeChat", params, Api.WX_PAY_ID,
                this, this);
    }

    /**
     * Requests the Alipay order string, and the answer arrives under AlipayId and is passed to
     * startAliPay.
     */
    private void requestAliSign(String payOrderId) {
        Map<String, String> params = OkHttpModel.getParams();
        params.put("orderId", payOrderId);
        OkHttpModel.post("https://app.payment.example/api-customer/alipay/getSignForAli", params, Api.AlipayId,
                this, this);
    }


    /**
     * Handles every reply through separate checks on requestCode, each running the branch for its
     * own code. The progress dialog is dismissed at the end, except when the order needs no
     * payment and that branch returns first.
     */
    @Override
    public void onSucceed(JSONObject result, int requestCode, CommonalityModel model) {

        if (requestCode == Api.CZK_BALANCE_ID) {
            Logger.d("消费卡：" + result);
            // Card replies must have status "200". Any other status leaves the row's visibility
            // and clickability as they were.
            if (result != null && model != null && !Utility.isEmpty(model.getStatusCode()) && "200".equals(model.getStatusCode())) {
                CzkPayBean czkPayBean = new Gson().fromJson(result.toString(), CzkPayBean.class);
                if (czkPayBean != null && czkPayBean.getBody() != null) {
                    czkLayout.setVisibility(View.VISIBLE);
                    czkLine.setVisibility(View.VISIBLE);
                    czkLayout.setClickable(true);
                    String czkTotalMoney = czkPayBean.getBody().getCzkTotalMoney();
                    czkBalanceText.setText("￥" + czkTotalMoney);
                    // Stores the balance as a number for comparisons. If the card is already
                    // selected, the choice is checked again against the new balance.
                    czkBalance = Double.parseDouble(czkTotalMoney);
                    if (paymentType == 11){
                        selectCzkPayment();
                    }
                } else {
                    czkLayout.setVisibility(View.GONE);
                    czkLine.setVisibility(View.GONE);
                }
            }
        }

        if (requestCode == Api.CoinNumId) {
            // The button is made clickable without checking the status. A missing switch key gives
            // NaN, and NaN never equals 1, so the cap stays off.
            payButton.setClickable(true);
            double coin = result.optDouble("coinNum");
            coinLimitSwitch=result.optDouble("dailyCoinLimitSwitch");//每日可用美贝限制开关
            coinLimitAvailable =result.optDouble("dailyCoinLimitAvailable");//当日可用美贝额度
            coinBalance = coin;
            balanceText.setText(DensityUtil.doubleToString(coinBalance));

            if ("1".equals(isShow)) {
                meibeiLayout.setVisibility(View.VISIBLE);
                coinLine.setVisibility(View.VISIBLE);
                // The daily allowance row shows only when the switch is exactly 1.
                if(1==coinLimitSwitch){//检查每日可用美贝
                    limitLayout.setVisibility(View.VISIBLE);
                    if(!TextUtils.isEmpty(coinLimitAvailable.toString())){
                        todayText.setText(DensityUtil.doubleToString(coinLimitAvailable));
                    }
                }else {
                    limitLayout.setVisibility(View.GONE);
                }
            } else {
                meibeiLayout.setVisibility(View.GONE);
                coinLine.setVisibility(View.GONE);
            }
            if(paymentType == 10){
                selectCoinPayment();
            }
        }

        if (requestCode == Api.UpdateQuickOrderId) {
            if (result != null && model != null && !Utility.isEmpty(model.getStatusCode())) {
                // The order update counts as a success with status "200". The returned orderId and
                // orderNo replace the launch values and are then used for signing and for the
                // result screen.
                if ("200".equals(model.getStatusCode())) {
                    orderId = result.optString("orderId");
                    orderNo = result.optString("orderNo");

                    // An isNeedPay of "0" means the reply reports nothing left to pay, so the
                    // result screen opens directly and this activity finishes.
                    if ("0".equals(result.optString("isNeedPay"))) {
                        if (resetPayButton){
                            payButton.setBackgroundResource(R.color.project_lines);
                            payButton.setClickable(true);
                        }
                        Intent intent = new Intent(this, OrderResultActivity.class);
                        intent.putExtra("shopId", "" + shopId);
                        intent.putExtra("orderId", orderId);
                        startActivity(intent);
                        finish();
                        return;
                    } else {
                        // Only types 3 and 4 go on to a signature request. For other types, an
                        // isNeedPay other than "0" leads to nothing further here.
                        if (paymentType == 3) {
                            requestWechatSign(orderId);
                        } else if (paymentType == 4) {
                            requestAliSign(orderId);
                        }
                    }
                } else {
                    if (resetPayButton){
                        payButton.setBackgroundResource(R.color.project_lines);
                        payButton.setClickable(true);
                    }
                    ToastUtils.showToast(this, model.getErrorDesc());
                }
            } else {
                ToastUtils.showToast(this, model.getErrorDesc());
            }
        }

        //调起微信支付
        if (requestCode == Api.WX_PAY_ID) {
            if (result != null && model != null && !Utility.isEmpty(model.getStatusCode())) {
                // Unlike the order update, the signature reply counts as a success with status
                // "1". The first parsed entry goes to WxPayUtil.toPay, and completion returns
                // through the broadcast receiver.
                if ("1".equals(model.getStatusCode())) {
                    List<WxPayInfo> wxPayInfos = JsonParse.getWxPayVo(result);
                    if (wxPayInfos != null && wxPayInfos.size() > 0) {
                        WxPayUtil.toPay(this, wxPayInfos.get(0));
                    } else {
                        ToastUtils.showToast(this, model.getErrorDesc());
                    }
                } else {
                    ToastUtils.showToast(this, model.getErrorDesc());
                }
            } else {
                ToastUtils.showToast(this, model.getErrorDesc());
            }
        }

        if (requestCode == Api.AlipayId) {
            // Any non-empty order string starts the Alipay SDK, and the status is not checked
            // here.
            final String aliPayInfos = JsonParse.getAliPayVo(result);
            if (!Utility.isEmpty(aliPayInfos)) {
                startAliPay(aliPayInfos);
            } else {
                ToastUtils.showToast(this, model.getErrorDesc());
            }
        }

        dismissProgressDialog();
    }

    /**
     * 支付宝支付
     */
    private void startAliPay(final String payInfo) {
        // PayTask.pay blocks while the SDK runs, so it runs on a new thread. That thread posts the
        // result string to payHandler as message 1, which is handled on the main thread.
        try {
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(EazePayActivity.this);
                    String result = alipay.pay(payInfo, true);
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = result;
                    payHandler.sendMessage(msg);
                }
            };
            // 必须异步调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } catch (Exception e) {
            LogUtils.e("支付日志信息", e.getMessage().toString());
        }
    }

    /**
     * The handler is created with the activity on the main thread, so its messages run there.
     * Message 1 carries the Alipay result, and message 10001 comes from the payment broadcast and
     * always opens the result screen.
     */
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    payResult.getResult();

                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Intent intent = new Intent(EazePayActivity.this, OrderResultActivity.class);
                        intent.putExtra("shopId", "" + shopId);
                        intent.putExtra("orderId", "" + orderId);
                        startActivity(intent);
                        finish();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(EazePayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                // Arrives 500 ms after the payment broadcast, and only this path adds NEW_TASK to
                // the result intent.
                case 10001:
                    Intent intent = new Intent(EazePayActivity.this, OrderResultActivity.class);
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
    public void onError(Exception e) {
        handleRequestFailure();
    }

    @Override
    public void onFail() {
        handleRequestFailure();
    }

    /**
     * Shared by onError and onFail. It dismisses the dialog and always makes pay clickable, but
     * restores its background only after a coin or card submit has greyed it.
     */
    private void handleRequestFailure() {
        dismissProgressDialog();
        if (resetPayButton){
            payButton.setBackgroundResource(R.color.project_lines);
        }
        payButton.setClickable(true);
        ToastUtils.showToast(this, "网络异常，请稍后重试");
    }
    /**
     * Listens for the payment action and ignores broadcasts whose isRecharge extra is "Recharge".
     * Otherwise it waits 500 ms on a new thread before sending message 10001 to payHandler.
     */
    public class PayMentPayMentBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.meia.eshop.payment".equals(action)) {
                String isRecharge = intent.getStringExtra("isRecharge");
                if ("Recharge".equals(isRecharge)) {
                    return;
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The delay runs off the main thread, and any exception here simply
                            // drops the message, so the result screen does not open.
                            Thread.sleep(500);
                            Message message = new Message();
                            message.what = 10001;
                            payHandler.sendMessage(message);
                        } catch (Exception e) {
                        }
                    }
                }).start();
            }

        }
    }

    /**
     * Creates and registers the receiver once, and the null check makes repeated calls do nothing.
     */
    public void registerPayReceiver() {
        if (payReceiver == null) {
            payReceiver = new PayMentPayMentBroadcast();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.meia.eshop.payment");
            ReceiverUtils.registerAppReceiver(this, payReceiver, filter);
        }
    }
}
