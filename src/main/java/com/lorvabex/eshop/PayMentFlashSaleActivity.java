/*
 * Shows the amount due for a shop order, applies the best red-package coupon the server offers,
 * and starts payment through the Alipay SDK or WxPayUtil. onCreate reads the intent extras and
 * then either shows the drop-red screen (when discountPrice is positive) or fills in the prices
 * and asks for a coupon. The coupon reply enables the pay button and sets the shared fields
 * basePayMoney, redDiscountMoney and needPayMoney. When the entry type is "5", paying requests a
 * signature directly. Otherwise the order JSON is posted to updateOrder first, and the orderNo
 * that comes back is then signed. Alipay results and delayed UI steps return to the main thread
 * through two Handlers.
 */
package com.lorvabex.eshop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lorvabex.alipay.PayResult;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.OrderDetailResultBean;
import com.lorvabex.bean.RedOrderVo;
import com.lorvabex.bean.WxPayInfo;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.LogUtils;
import com.lorvabex.util.OkHttpModel;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.ReceiverUtils;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;
import com.lorvabex.util.WxPayUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every OkHttpModel.post here passes this activity as the NetWorkListener, so all of those replies
 * reach onSucceed, which tells them apart by the Api id sent with each request.
 */
public class PayMentFlashSaleActivity extends BaseActivity implements View.OnClickListener, NetWorkListener {
    private TextView aliPayText;// 支付宝text
    private TextView wxPayText;// 微信支付
    private TextView titleText;// 标题
    private TextView titleLeftButton;// 标题左侧按钮
    private TextView payText;
    private TextView shopNameText;// 商家名字
    private TextView redPackageText;
    private View redPackageLayout;// 是否使用红包布局
    private View discountLayout;// 是否使用优惠
    private View redPackageLine;
    private View discountLine;
    private TextView originalPriceText;// 原价
    private TextView discountPriceText;// 优惠
    private TextView shouldPriceText;  // 应付
    private TextView redPriceText;
    private ImageView redUsedImage;// 使用红包

    /**
     * Defaults to 1, so the Wx branch is used unless the Alipay row is tapped first.
     */
    private int payMethod = 1;// 支付方式:0:支付宝,1:微信
    /**
     * Starts at 1. buildOrderJson sends userRedPackageId and redDiscountMoney only while this is
     * 1, and sends 0 for both when it is 0.
     */
    private int useRedFlag = 1;// 是否使用红包标记 0：未选中 1：选中
    private double redDiscountMoney = 0.00;// 红包优惠
    private long userRedPackageId = 0;// 使用红包id
    private String discountPrice;
    private String orderNo;
    private String originalOrderNo;
    /**
     * Amount before any red-package discount; it is replaced when a RedDiscount broadcast arrives.
     */
    private double basePayMoney;//订单基础支付金额
    /**
     * basePayMoney minus redDiscountMoney while the coupon is on, rounded to two decimals; it goes
     * to the server as a string.
     */
    private double needPayMoney;//支付金额
    /**
     * Static, so it is shared by every instance. initViews resets it to "" and a successful
     * updateOrder reply sets it.
     */
    public static String pattern;
    private String couponTitle;//红包标题
    private PayMentBroadcast broadcastReceiver;
    private String entryType;
    /**
     * Kept as the strings "true" and "false". The first onResume leaves the pay button disabled,
     * and every later resume, such as returning from a payment screen or RedPackageActivity,
     * enables it.
     */
    private String isFirstResume = "true";

    private String reservedTimes;
    private String eatPersonNum;
    private String connPersonName;
    private String connPersonTel;
    private String shopTableId;
    private String shopTableName;
    private String shopMaxPerson;
    private String shopTablePic;
    /**
     * Defaults to "0" so that Double.parseDouble still works when there is no reservation info or
     * no table was picked.
     */
    private String tableUseMoney = "0";

    /**
     * Replaced by the server list and handed to RedPackageActivity as Serializable.
     */
    private List<RedOrderVo> redPackageList = new ArrayList<>();
    MediaType jsonMediaType = MediaType.parse("application/json;charset=utf-8");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flashsale_payment);
        ActivityTaskManager.putActivity("PayMentFlashSaleActivity", this);
        // initViews must run first, because initPayInfo reads discountPrice and writes to the
        // views that initViews looks up.
        initViews();
        initPayInfo();
        requestRedPackageList();
    }

    private void initViews() {
        // Clears the static value that a previous instance may have left behind.
        pattern = "";
        originalOrderNo = getIntent().getStringExtra("orderNo");
        discountPrice = getIntent().getStringExtra("discountPrice");
        shopNameText = (TextView) findView(R.id.text_shopName);
        titleText = (TextView) findView(R.id.title_text_tv);
        titleLeftButton = (TextView) findView(R.id.title_left_btn);
        redPackageText = (TextView) findView(R.id.mtext_red);
        payText = (TextView) findView(R.id.tv_pay);
        aliPayText = (TextView) findView(R.id.text_aliPay);
        wxPayText = (TextView) findView(R.id.text_Wx);
        originalPriceText = (TextView) findView(R.id.tv_original_price);
        discountPriceText = (TextView) findView(R.id.tv_discount_price);
        shouldPriceText = (TextView) findView(R.id.tv_should_price);
        redPriceText = (TextView) findView(R.id.tv_red_price);
        redUsedImage = (ImageView) findView(R.id.iv_isRedUsed);
        redPackageLayout = findView(R.id.ll_hasRedPakage);
        redPackageLine = findView(R.id.v_hasRedPakageLine);
        discountLayout = findView(R.id.ll_quanmeishi_discount);
        discountLine = findView(R.id.v_hasDiscountPakageLine);
        titleLeftButton.setOnClickListener(this);
        redUsedImage.setOnClickListener(this);
        payText.setOnClickListener(this);
        wxPayText.setOnClickListener(this);
        redPackageText.setOnClickListener(this);
        aliPayText.setOnClickListener(this);
        PreferenceUtils.setPrefString(this, "isReserveSeat", getIntent().getStringExtra("isReserveSeat"));
        PreferenceUtils.setPrefString(this, "orderNo", orderNo);
        titleText.setText("支付订单");
        // The button starts grey and unclickable. It is enabled by a successful coupon reply, by
        // the entry type "5" branch, or by a later onResume.
        payText.setText("确认支付（¥" + getIntent().getStringExtra("needToPay") + "）");
        payText.setBackgroundColor(Color.parseColor("#999999"));
        payText.setClickable(false);
    }

    private void initPayInfo() {
        entryType = getIntent().getStringExtra("type");
        parseReserveInfo();
        // discountPrice must be a numeric extra, or parseDouble throws. A positive value only
        // starts the drop-red screen, and the prices are filled in later by the RedDiscount
        // broadcast.
        if (Double.parseDouble(discountPrice) > 0) {
            showDropRedAnimation();
        } else {
            discountLayout.setVisibility(View.VISIBLE);
            // For example, needToPay "25.5" gives basePayMoney = needPayMoney = 25.5 and the due
            // text 应付¥25.5.
            basePayMoney = Double.parseDouble(getIntent().getStringExtra("needToPay"));
            needPayMoney = basePayMoney;

            originalPriceText.setText("原价¥" + getIntent().getStringExtra("needToPay"));
            discountPriceText.setText(" -悦享优惠¥" + "0.0");
            Double amount = Double.parseDouble(getIntent().getStringExtra("needToPay"));
            shouldPriceText.setText("应付¥" + roundMoney(amount));

            // Entry type "5" skips the coupon query and enables paying at once. Any other type, or
            // no type, asks for a coupon.
            if (!Utility.isEmpty(entryType)) {
                if (!"5".equals(entryType)) {
                    // The coupon is looked up on the amount without the table fee: a base of 120
                    // and a tableUseMoney of "20" send 100.0.
                    requestPerfectCoupon(roundMoney(basePayMoney - Double.parseDouble("" + tableUseMoney)));
                } else {
                    payText.setBackgroundColor(Color.parseColor("#FD5516"));
                    payText.setClickable(true);
                }
            } else {
                requestPerfectCoupon(roundMoney(basePayMoney - Double.parseDouble("" + tableUseMoney)));
            }
        }
    }

    /**
     * The null check keeps a single receiver registration, even though onResume calls this every
     * time.
     */
    public void registerPayReceiver() {
        if (broadcastReceiver == null) {
            broadcastReceiver = new PayMentBroadcast();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.meia.eshop.payment");
            filter.addAction("com.meia.eshop.RedDiscount");
            ReceiverUtils.registerAppReceiver(this, broadcastReceiver, filter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerPayReceiver();
        if ("false".equals(isFirstResume)) {
            payText.setBackgroundColor(Color.parseColor("#FD5516"));
            payText.setClickable(true);
        }
        isFirstResume = "false";
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * The reply reaches onSucceed with flag GetUseResInfoId, which sets the coupon fields and
     * enables paying.
     */
    private void requestPerfectCoupon(double money) {
        Map<String, String> hashMap = OkHttpModel.getParams();
        hashMap.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
        hashMap.put("shopId", "" + getIntent().getStringExtra("shopId"));
        hashMap.put("money", "" + money);
        OkHttpModel.post("https://app.shop.example/api-customer/order/findPerfectCoupon", hashMap, Api.GetUseResInfoId, this, this);
    }

    /**
     * Same as requestWxSign but adds type "5". It is used only by the entry type "5" branch of the
     * pay click.
     */
    private void requestWxSignWithType() {
        Map<String, String> hashMap = OkHttpModel.getParams();
        hashMap.put("orderNo", orderNo);
        hashMap.put("spbillCreateIp", "127.0.0.1");
        hashMap.put("jsonp", "jsonp");
        hashMap.put("type", "5");
        OkHttpModel.post("https://app.shop.example/api-customer/weixin/getSignForWeChat", hashMap, Api.WX_PAY_ID, this, this);
    }

    /**
     * Rounds to two decimals by scaling by 100, calling Math.round and scaling back. For example,
     * 19.999 becomes 1999.9, rounds to 2000, and returns 20.0. The result is a double, so text
     * shows "20.0", not "20.00".
     */
    public static double roundMoney(double amount) {
        return (double) Math.round(amount * (double) 100) / (double) 100;
    }

    /**
     * 返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the activity was opened with an entry type, the caller gets result code 200 with
        // resultStatus "0" before finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!Utility.isEmpty(entryType)) {
                Intent intent = new Intent();
                intent.putExtra("resultStatus", "0");
                setResult(200, intent);
                finish();
            } else {
                finish();
            }
        }
        // Returning false leaves the key event unconsumed, so the default handling also runs after
        // finish().
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_isRedUsed:
                // Toggles the coupon without asking the server again. For example, with base 50
                // and red discount 5, off gives 50.0 and on gives 45.0.
                if (useRedFlag == 1) {
                    useRedFlag = 0;
                    redUsedImage.setImageResource(R.mipmap.icon_close_red);
                    needPayMoney = roundMoney(basePayMoney);
                    payText.setText("确认支付¥" + roundMoney(basePayMoney));
                } else {
                    useRedFlag = 1;
                    redUsedImage.setImageResource(R.mipmap.icon_open_red);
                    needPayMoney = roundMoney(basePayMoney - redDiscountMoney);
                    payText.setText("确认支付¥" + roundMoney(basePayMoney - redDiscountMoney));
                }
                break;
            // 标题栏左边按钮
            case R.id.title_left_btn:
                // With an entry type, the caller gets code 200, resultStatus "0", and the selected
                // payMethod under isWechat.
                if (Utility.isEmpty(entryType)) {
                    exitWithAnimation();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("resultStatus", "0");
                    intent.putExtra("isWechat", payMethod);
                    setResult(200, intent);
                    finish();
                }
                break;
            case R.id.mtext_red:
                // Opens with request code 100. onActivityResult acts on result code 200 only and
                // does not check the request code.
                Intent intent = new Intent(PayMentFlashSaleActivity.this, RedPackageActivity.class);
                intent.putExtra("mRedOrderVos", (Serializable) redPackageList);
                startActivityForResult(intent, 100);
                break;
            //支付宝支付
            case R.id.text_aliPay:
                aliPayText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_alipay, 0, R.mipmap.icon_checked, 0);
                wxPayText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_wechat, 0, R.mipmap.icon_unchecked, 0);
                payMethod = 0;
                break;
            //微信支付
            case R.id.text_Wx:
                aliPayText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_alipay, 0, R.mipmap.icon_unchecked, 0);
                wxPayText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_wechat, 0, R.mipmap.icon_checked, 0);
                payMethod = 1;
                break;
            //确认支付
            case R.id.tv_pay:
                // Entry type "5" pays the intent's orderNumber directly, without updateOrder. If
                // that extra is missing, the concatenation makes orderNo the text "null".
                if ("5".equals(entryType)) {
                    PreferenceUtils.setPrefString(PayMentFlashSaleActivity.this, "wxType", entryType);
                    orderNo = "" + getIntent().getStringExtra("orderNumber");
                    if (payMethod == 1) {
                        requestWxSignWithType();
                    } else {
                        requestAlipaySignWithType();
                    }
                }
                else {
                    // Disabled while updateOrder is in flight so a second tap cannot submit again.
                    // Each failure path in submitOrderUpdate enables it again.
                    payText.setBackgroundColor(Color.parseColor("#999999"));
                    payText.setClickable(false);
                    submitOrderUpdate();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the list and queries the best coupon again, using the current basePayMoney
        // without the table fee.
        switch (resultCode) {
            case 200:
                requestRedPackageList();
                requestPerfectCoupon(roundMoney(basePayMoney - Double.parseDouble("" + tableUseMoney)));
                break;
        }
    }

    /**
     * Unlike requestAlipaySignWithType, sends no type. It is used after updateOrder returns a new
     * orderNo.
     */
    private void requestAlipaySign() {
        Map<String, String> hashMap = OkHttpModel.getParams();
        hashMap.put("orderNo", orderNo);
        OkHttpModel.post("https://app.shop.example/api-customer/alipay/getSignForAli", hashMap, Api.AlipayId, this, this);
    }

    private void requestAlipaySignWithType() {
        Map<String, String> hashMap = OkHttpModel.getParams();
        hashMap.put("orderNo", orderNo);
        hashMap.put("type", "5");
        OkHttpModel.post("https://app.shop.example/api-customer/alipay/getSignForAli", hashMap, Api.AlipayId, this, this);
    }

    private void requestWxSign() {
        Map<String, String> hashMap = OkHttpModel.getParams();
        hashMap.put("orderNo", orderNo);
        hashMap.put("spbillCreateIp", "127.0.0.1");
        hashMap.put("jsonp", "jsonp");
        OkHttpModel.post("https://app.shop.example/api-customer/weixin/getSignForWeChat", hashMap, Api.WX_PAY_ID, this, this);
    }

    /**
     * The reply reaches onSucceed with flag RedPackageListId and decides whether the coupon entry
     * text is shown.
     */
    private void requestRedPackageList() {
        Map<String, String> hashMap = OkHttpModel.getParams();
        hashMap.put("shopId", "" + getIntent().getStringExtra("shopId"));
        OkHttpModel.post("https://app.shop.example/api-customer/red/shopRedPackageList", hashMap, Api.RedPackageListId, this, this);
    }


    @Override
    public void onSucceed(JSONObject result, int flag, CommonalityModel baseMode) {
        // Only status "1" with a non-empty list starts payment, and only the first WxPayInfo is
        // used.
        if (flag == Api.WX_PAY_ID) {
            if (result == null || baseMode == null || Utility.isEmpty(baseMode.getStatusCode()))
                return;
            if ("1".equals(baseMode.getStatusCode())) {
                List<WxPayInfo> mWxpayInfoList = JsonParse.getWxPayVo(result);
                if (mWxpayInfoList != null && mWxpayInfoList.size() > 0) {
                    WxPayUtil.toPay(PayMentFlashSaleActivity.this, mWxpayInfoList.get(0));
                }
            } else {
                ToastUtils.showToast(this, "支付请求无效");
            }
        } else if (flag == Api.AlipayId) {
            // The Alipay reply skips the status checks of the other branches and hands the parsed
            // sign string straight to payAlipay.
            payAlipay(JsonParse.getAliPayVo(result));
        } else if (flag == Api.GetUseResInfoId) {
            if (result == null || baseMode == null || Utility.isEmpty(baseMode.getStatusCode()))
                return;
            if ("1".equals(baseMode.getStatusCode())) {
                // The button is enabled on status "1" even when no coupon comes back or parsing
                // below fails.
                payText.setBackgroundColor(Color.parseColor("#FD5516"));
                payText.setClickable(true);
                String userResult;
                try {
                    userResult = JsonParse.getUseRedInfo(result);
                    JSONObject jsonObject = new JSONObject(userResult);
                    userRedPackageId = jsonObject.optLong("userRedPackageId");
                    // A missing discount counts as 0, and optLong leaves userRedPackageId at 0
                    // when the id is absent.
                    redDiscountMoney = jsonObject.optDouble("redPackageDiscountMoney", 0);
                    couponTitle = jsonObject.optString("title");
                    // A positive discount switches the coupon on and shows its title. For example,
                    // base 60 and discount 8 give 确认支付¥52.0.
                    if (redDiscountMoney > 0) {

                        useRedFlag = 1;
                        redUsedImage.setImageResource(R.mipmap.icon_open_red);
                        redPackageLayout.setVisibility(View.VISIBLE);
                        redPackageLine.setVisibility(View.VISIBLE);
                        shopNameText.setVisibility(View.GONE);
                        redUsedImage.setVisibility(View.VISIBLE);
                        redPriceText.setVisibility(View.VISIBLE);
                        redPriceText.setText("  " + couponTitle);

                        needPayMoney = roundMoney(basePayMoney - redDiscountMoney);
                        payText.setText("确认支付¥" + roundMoney(basePayMoney - redDiscountMoney));
                    } else {
                        // With no discount, the shop name is shown in place of the coupon row.
                        // needPayMoney keeps its current value.
                        shopNameText.setVisibility(View.VISIBLE);
                        redUsedImage.setVisibility(View.GONE);
                        redPriceText.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                }
            }
        } else if (flag == Api.RedPackageListId) {
            if (result == null || baseMode == null || Utility.isEmpty(baseMode.getStatusCode())) {
                return;
            }
            if ("1".equals(baseMode.getStatusCode())) {
                redPackageList = JsonParse.getRedPackageList(result);
                // The coupon entry text appears only for a non-empty list and an entry type other
                // than "5".
                if (redPackageList != null && redPackageList.size() > 0) {
                    if (!"5".equals(entryType)) {
                        redPackageText.setVisibility(View.VISIBLE);
                    } else {
                        redPackageText.setVisibility(View.GONE);
                    }
                } else {
                    redPackageText.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. The raw result
     * goes to payHandler as message 1.
     */
    private void payAlipay(String signInfo) {
        try {
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(PayMentFlashSaleActivity.this);
                    String result = alipay.pay(signInfo, true);
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = result;
                    payHandler.sendMessage(msg);
                }
            };
            new Thread(payRunnable).start();
        } catch (Exception e) {
            LogUtils.e("悦享日志信息", e.getMessage().toString());
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so its messages run on the UI
     * thread. It handles 1 for the Alipay result and 4 for the drop-red screen; any other what
     * clears wxType.
     */
    private Handler payHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // For status "9000", with no entry type, PayResultActivity opens with type "0"
                    // and this activity stays. With an entry type, wxType is cleared and the
                    // caller gets code 200 with resultStatus "1".
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(PayMentFlashSaleActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        if (Utility.isEmpty(entryType)) {
                            Intent payResultIntent = new Intent(PayMentFlashSaleActivity.this, PayResultActivity.class);
                            payResultIntent.putExtra("type", "0");
                            startActivity(payResultIntent);
                        } else {
                            PreferenceUtils.setPrefString(PayMentFlashSaleActivity.this, "wxType", "");
                            Intent resultIntent = new Intent();
                            resultIntent.putExtra("resultStatus", "1");
                            setResult(200, resultIntent);
                            finish();
                        }
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(PayMentFlashSaleActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        // Any other status finishes with resultStatus "0" only when there is an
                        // entry type. Without one, the user stays on this page.
                        if (!Utility.isEmpty(entryType)) {
                            PreferenceUtils.setPrefString(PayMentFlashSaleActivity.this, "wxType", "");
                            Intent resultIntent = new Intent();
                            resultIntent.putExtra("resultStatus", "0");
                            setResult(200, resultIntent);
                            finish();
                        }
                    }
                    break;
                case 4:
                    // Message 4 comes from showDropRedAnimation and passes discountPrice on to
                    // DropRedActivity.
                    Intent intent = new Intent(PayMentFlashSaleActivity.this, DropRedActivity.class);
                    intent.putExtra("discountPrice", discountPrice);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                    break;
                default:
                    PreferenceUtils.setPrefString(PayMentFlashSaleActivity.this, "wxType", "");
                    break;
            }
        }
    };

    /**
     * 红包优惠动画
     */
    private void showDropRedAnimation() {
        // Waits 200 ms off the main thread before posting message 4, so DropRedActivity starts
        // after this screen has been set up.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(200);
                    Message msg = new Message();
                    msg.what = 4;
                    payHandler.sendMessage(msg);
                } catch (Exception e) {
                }
            }
        }).start();
    }

    /**
     * Sends pattern 1 and an empty tableId. The order fields come from the intent's "list" extra.
     */
    private void submitOrderUpdate() {
        JSONObject jsonObject = buildOrderJson(((List<OrderDetailResultBean>) getIntent()
                .getSerializableExtra("list")), 1, "", "");
        // null means the order type was not "1" or "2" or building the JSON threw. The button is
        // enabled again so the user can retry.
        if (jsonObject == null) {
            payText.setBackgroundColor(Color.parseColor("#FD5516"));
            payText.setClickable(true);
            ToastUtils.showToast(this, "支付请求无效");
            return;
        }

        // upJson sends the object as a JSON body, and the session header comes from OkHttpModel.
        PostRequest postRequest = (PostRequest) com.lzy.okgo.OkGo.post("https://app.shop.example/api-customer/order/updateOrder").upJson(jsonObject);
        postRequest.headers("session", OkHttpModel.getSession());
        postRequest.execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                payText.setBackgroundColor(Color.parseColor("#FD5516"));
                payText.setClickable(true);
                LogUtils.e("悦享日志信息", "ExceptionException==" + response.getException());
            }

            @Override
            public void onSuccess(Response<String> response) {
                try {
                    // Expects body.orderInfo in the reply. A missing key throws, and the catch
                    // enables the button and shows a toast. On success the button stays disabled
                    // while the sign request runs.
                    JSONObject object = new JSONObject(response.body());
                    JSONObject jsonObject = object.getJSONObject("body");
                    JSONObject orderInfo = jsonObject.getJSONObject("orderInfo");
                    orderNo = orderInfo.optString("orderNo");
                    pattern = orderInfo.optString("pattern");
                    PreferenceUtils.setPrefString(PayMentFlashSaleActivity.this, "orderNo", orderNo);
                    if (payMethod == 1) {
                        requestWxSign();
                    } else {
                        requestAlipaySign();
                    }
                } catch (Exception e) {
                    payText.setBackgroundColor(Color.parseColor("#FD5516"));
                    payText.setClickable(true);
                    ToastUtils.showToast(PayMentFlashSaleActivity.this, "支付请求无效");
                }
            }
        });
    }

    /**
     * 订单类型
     *
     * @return
     */
    public int getOrderType() {
        // Maps the intent's orderType "5" to 1; any other value, null included, gives 2.
        if ("5".equals(getIntent().getStringExtra("orderType"))) {
            return 1;
        }
        return 2;
    }

    /***
     * 是否是扫码下单
     *
     * @return
     */
    public int getScanQrFlag() {
        // 1 only when the stored SCANQR flag is exactly "1", otherwise 0.
        if ("1".equals(PreferenceUtils.getPrefString(PayMentFlashSaleActivity.this, "SCANQR", ""))) {
            return 1;
        }
        return 0;
    }

    /**
     * Reads the RESERVE_INFO JSON from preferences. Without a shopTableId, every table field is
     * cleared and the fee is "0". A parse error is swallowed and the earlier values stay.
     */
    private void parseReserveInfo() {
        try {
            if (Utility.isEmpty(PreferenceUtils.getPrefString(PayMentFlashSaleActivity.this, "RESERVE_INFO", "")))
                return;
            JSONObject resevedInfo = new JSONObject(PreferenceUtils.getPrefString(PayMentFlashSaleActivity.this, "RESERVE_INFO", ""));
            reservedTimes = resevedInfo.optString("reservedTimes");
            eatPersonNum = resevedInfo.optString("eatPersonNum");
            connPersonName = resevedInfo.optString("connPersonName");
            connPersonTel = resevedInfo.optString("connPersonTel");
            if (Utility.isEmpty(resevedInfo.optString("shopTableId"))) {
                shopTableId = "";
                shopTableName = "";
                shopMaxPerson = "";
                shopTablePic = "";
                tableUseMoney = "0";
            } else {
                shopTableId = resevedInfo.optString("shopTableId");
                shopTableName = resevedInfo.optString("shopTableName");
                shopMaxPerson = resevedInfo.optString("shopMaxPerson");
                shopTablePic = resevedInfo.optString("shopTablePic");
                tableUseMoney = resevedInfo.optString("shopTableUseMoney");
                // An empty or non-numeric fee is treated like no fee, so later parsing still works.
                if (Double.isNaN(resevedInfo.optDouble("shopTableUseMoney"))) {
                    tableUseMoney = "0";
                }
            }
        } catch (Exception e) {
        }
    }


    /***
     * 推荐类型（扫码时才有）
     * @return
     */
    public String getRecommendType() {
        // Both recommendation getters return the stored values only when SCANQR is "1"; otherwise
        // they return "".
        if ("1".equals(PreferenceUtils.getPrefString(this, "SCANQR", ""))) {
            return PreferenceUtils.getPrefString(this, "SCANQR_RECOMMENDTYPE", "");
        }
        return "";
    }

    /***
     *  二维码识别号/分享id
     * @return
     */
    public String getRecommendId() {
        if ("1".equals(PreferenceUtils.getPrefString(this, "SCANQR", ""))) {
            return PreferenceUtils.getPrefString(this, "SCANQR_RECOMMENDID", "");
        }
        return "";
    }

    /***
     * 获取支付时候的订单号
     * @return
     */
    private String getOrderNoForPay() {
        // A non-empty scanOrderNo extra takes priority over the orderNo extra. Only the "1" branch
        // of buildOrderJson uses this.
        if (Utility.isEmpty(getIntent().getStringExtra("scanOrderNo"))) {
            return originalOrderNo;
        } else {
            return getIntent().getStringExtra("scanOrderNo");
        }
    }


    /**
     * Switches on the intent's orderType string. A null orderType throws a NullPointerException in
     * the switch, which the outer catch logs before returning null.
     */
    private JSONObject buildOrderJson(List<OrderDetailResultBean> itemList, int payPattern, String pushId, String isScan) {
        JSONObject dataJson = null;
        try {
            switch (getIntent().getStringExtra("orderType")) {
                case "1":
                    // The inner catch logs the error and falls to break, so order type "1" also
                    // returns null on bad item data.
                    try {
                        dataJson = new JSONObject();
                        JSONArray arrayJson = new JSONArray();
                        for (int i = 0, icount = itemList.size(); i < icount; i++) {
                            JSONObject json = new JSONObject();
                            OrderDetailResultBean item = itemList.get(i);
                            String meal_id = item.getMeal_id();
                            String meal_number;
                            // Drops the first character of the quantity text and then any "x". For
                            // example, "x12" becomes "12", which parses to 12. Prices lose "¥", so
                            // "¥18.5" gives 18.5.
                            meal_number = item.getMeal_number().substring(1, item.getMeal_number().length());
                            String meal_original_price = item.getMeal_original_price();
                            String meal_present_price = item.getMeal_present_price();
                            json.put("itemId", Long.parseLong(meal_id));
                            json.put("quantity", Integer.parseInt(meal_number.replaceAll("x", "")));
                            json.put("originalPrice", Double.parseDouble(meal_original_price.replaceAll("¥", "")));
                            json.put("unitPrice", Double.parseDouble(meal_present_price.replaceAll("¥", "")));
                            arrayJson.put(json);
                        }

                        dataJson.put("orderNo", getOrderNoForPay());
                        dataJson.put("addItemFlag", "1");
                        dataJson.put("itemList", arrayJson);
                        dataJson.put("shopId", "" + getIntent().getStringExtra("shopId"));
                        dataJson.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
                        dataJson.put("orderType", getOrderType());
                        dataJson.put("isScan", getScanQrFlag());
                        dataJson.put("pattern", payPattern);
                        dataJson.put("preferentialMoney", discountPrice);
                        // Coupon fields are zeroed whenever the user switched the coupon off.
                        dataJson.put("userRedPackageId", useRedFlag == 1 ? userRedPackageId : 0);
                        dataJson.put("redPackageDiscountMoney", useRedFlag == 1 ? redDiscountMoney : 0);
                        dataJson.put("needPayMoney", "" + needPayMoney);
                        dataJson.put("tableId", pushId);
                        dataJson.put("remark", getIntent().getStringExtra("remark"));
                        dataJson.put("payment", "");
                        dataJson.put("roomMoney", Double.parseDouble(tableUseMoney));
                        dataJson.put("recommendType", getRecommendType());
                        dataJson.put("recommendId", getRecommendId());
                        return dataJson;
                    } catch (Exception e) {
                        LogUtils.e("悦享日志信息", "ExceptionException=" + e.toString());
                    }
                    break;
                // Order type "2" carries reservation data from parseReserveInfo. It always uses
                // the original orderNo, never scanOrderNo.
                case "2":
                    dataJson = new JSONObject();
                    dataJson.put("orderNo", originalOrderNo);
                    dataJson.put("addItemFlag", "1");
                    dataJson.put("shopId", "" + getIntent().getStringExtra("shopId"));
                    dataJson.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
                    dataJson.put("orderType", getOrderType());
                    dataJson.put("isScan", getScanQrFlag());
                    dataJson.put("pattern", payPattern);
                    dataJson.put("payment", "");
                    dataJson.put("tableId", pushId);
                    dataJson.put("remark", getIntent().getStringExtra("remark"));
                    dataJson.put("preferentialMoney", discountPrice);
                    dataJson.put("userRedPackageId", useRedFlag == 1 ? userRedPackageId : 0);
                    dataJson.put("redPackageDiscountMoney", useRedFlag == 1 ? redDiscountMoney : 0);
                    dataJson.put("needPayMoney", "" + needPayMoney);
                    dataJson.put("roomMoney", Double.parseDouble(tableUseMoney));
                    JSONObject shopTableInfo = new JSONObject();
                    // reservedTimes gets ":00" appended, so "18:30" is sent as "18:30:00".
                    shopTableInfo.put("reserveDate", reservedTimes + ":00");
                    shopTableInfo.put("metenNumber", eatPersonNum);
                    shopTableInfo.put("linkPhone", connPersonTel);
                    shopTableInfo.put("linkMan", connPersonName);
                    dataJson.put("shopTableInfo", shopTableInfo);
                    JSONArray arrayJson = new JSONArray();
                    for (int i = 0, icount = itemList.size(); i < icount; i++) {
                        JSONObject json = new JSONObject();
                        OrderDetailResultBean item = itemList.get(i);
                        String meal_id = item.getMeal_id();
                        String meal_number = item.getMeal_number().substring(1, item.getMeal_number().length());
                        String meal_original_price = item.getMeal_original_price();
                        String meal_present_price = item.getMeal_present_price();
                        json.put("itemId", Long.parseLong(meal_id));
                        json.put("quantity", Integer.parseInt(meal_number.replaceAll("x", "")));
                        json.put("originalPrice", Double.parseDouble(meal_original_price.replaceAll("¥", "")));
                        json.put("unitPrice", Double.parseDouble(meal_present_price.replaceAll("¥", "")));
                        arrayJson.put(json);
                    }
                    dataJson.put("itemList", arrayJson);

                    // The table list is added only when a table was picked, and the loop always
                    // builds exactly one entry.
                    if (!Utility.isEmpty(shopTableId)) {
                        JSONArray persionJson = new JSONArray();
                        for (int i = 0; i < 1; i++) {
                            JSONObject persionJsonObject = new JSONObject();
                            persionJsonObject.put("shopTableId", shopTableId);
                            persionJsonObject.put("shopTableName", shopTableName);
                            persionJsonObject.put("maxPerson", shopMaxPerson);
                            persionJsonObject.put("useMoney", tableUseMoney);
                            persionJsonObject.put("tablePic", shopTablePic);
                            persionJson.put(persionJsonObject);
                        }
                        dataJson.put("shopTableList", persionJson);
                    }
                    return dataJson;
                // Order types other than "1" or "2" fall through to return null, and
                // submitOrderUpdate then shows 支付请求无效.
                default:
                    break;
            }
        } catch (Exception e) {
            LogUtils.e("悦享日志信息", "ExceptionException=" + e.toString());
        }
        return null;

    }

    /**
     * Network errors and failures are ignored here, so the pay button and prices keep their
     * current state.
     */
    @Override
    public void onError(Exception e) {

    }

    @Override
    public void onFail() {

    }

    /**
     * Registered in onResume for two actions: a payment notice that opens the result page, and a
     * RedDiscount notice that recomputes the prices.
     */
    public class PayMentBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.meia.eshop.payment".equals(intent.getAction())) {
                LogUtils.e("悦享日志信息", "getAction-payment");
                // Waits 500 ms on a worker thread and then sends an empty message, so the result
                // page opens from payResultHandler on the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(500);
                            Message msg = new Message();
                            payResultHandler.sendMessage(msg);
                        } catch (Exception e) {
                        }
                    }
                }).start();
            }
            if ("com.meia.eshop.RedDiscount".equals(intent.getAction())) {
                // This is where prices get filled in when initPayInfo took the drop-red branch.
                // DISCOUNTPRICE must be numeric, or the parse below throws.
                discountPrice = intent.getStringExtra("DISCOUNTPRICE");
                discountLayout.setVisibility(View.VISIBLE);
                discountLine.setVisibility(View.VISIBLE);

                originalPriceText.setText("原价¥" + getIntent().getStringExtra("needToPay"));
                discountPriceText.setText(" -悦享优惠¥" + intent.getStringExtra("DISCOUNTPRICE"));

                // For example, needToPay "100" and DISCOUNTPRICE "15" set both base and due amount
                // to 85.0. With a table fee of "20", the coupon query sends 65.0.
                Double amount = Double.parseDouble(getIntent().getStringExtra("needToPay"))
                        - Double.parseDouble(intent.getStringExtra("DISCOUNTPRICE"));
                shouldPriceText.setText("应付¥" + roundMoney(amount));
                payText.setText("确认支付¥" + roundMoney(amount));
                // Any red discount applied earlier is dropped here until the new coupon reply
                // subtracts it again.
                needPayMoney = roundMoney(amount);
                basePayMoney = roundMoney(amount);
                requestPerfectCoupon(roundMoney(amount) - roundMoney(Double.parseDouble("" + tableUseMoney)));
            }
        }
    }

    /**
     * Any message opens PayResultActivity with type "0" in a new task; this activity is not
     * finished.
     */
    Handler payResultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Intent intent = new Intent(PayMentFlashSaleActivity.this, PayResultActivity.class);
            intent.putExtra("type", "0");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    };
}
