/*
 * Lets the user pick a recharge package and pay for it by WeChat or Alipay. initViews fetches the
 * packages. A grid tap sets selectedRecharge, and the pay button posts an order. onSucceed passes
 * the returned order id to a sign request for the chosen channel, then hands the signed data to
 * WxPayUtil, or to the Alipay SDK on a background thread. The success screen opens from
 * alipayHandler on status "9000", or from a broadcast caught by PayMentPayMentBroadcast, which
 * onResume registers. isWxPay, set by the two payment toggles, decides both the order's payment
 * code and which sign endpoint is called.
 */
package com.lorvabex.eshop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.lorvabex.Views.MyGridView;
import com.lorvabex.alipay.PayResult;
import com.lorvabex.adapter.RechargeAdapter;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.Recharge;
import com.lorvabex.bean.WxPayInfo;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.LogUtils;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.OkHttpModel;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.ReceiverUtils;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;
import com.lorvabex.util.WxPayUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener, NetWorkListener {
    private TextView titleTextTv;
    private TextView titleLeftBtn;
    private MyGridView gridView;
    private TextView wxPayText;
    private TextView aliPayText;
    private TextView payButton;

    private RechargeAdapter rechargeAdapter;
    private ArrayList<Recharge> rechargeList;

    private PayMentPayMentBroadcast payReceiver;

    private Recharge selectedRecharge;
    private String orderId;
    private String userId;
    /**
     * WeChat is the default channel until the Alipay toggle is tapped.
     */
    private boolean isWxPay = true;

    /**
     * This Handler is created with the activity, so it uses the thread's looper and opens
     * RechargeOkActivity on that thread when the broadcast receiver's worker posts to it.
     */
    Handler paySuccessHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Intent intent = new Intent(RechargeActivity.this, RechargeOkActivity.class);
            startActivity(intent);
        }
    };

    private Handler alipayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what == 1 is the tag set in payWithAlipay, and obj holds the raw string returned by
            // PayTask.pay.
            if (msg.what == 1) {
                PayResult payResult = new PayResult((String) msg.obj);

                String resultInfo = payResult.getResult();
                try {
                    // The result is parsed as JSON before the status is checked, so a result that
                    // does not parse lands in the catch and neither status branch runs.
                    JSONObject jsonObject = new JSONObject(resultInfo);
                    JSONObject responseObject = jsonObject.optJSONObject("alipay_trade_app_pay_response");
                    responseObject.optString("timestamp");
                    responseObject.optString("out_trade_no");
                    String resultStatus = payResult.getResultStatus();
                    // "9000" opens the success screen and "8000" shows a pending toast; any other
                    // status does nothing here.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Intent intent = new Intent(RechargeActivity.this, RechargeOkActivity.class);
                        startActivity(intent);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(RechargeActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        initViews();
    }

    private void initViews() {
        // Registering under this key lets RechargeOkActivity remove this screen by name.
        ActivityTaskManager.putActivity("RechargeActivity", this);
        titleTextTv = (TextView) findView(R.id.title_text_tv);
        titleLeftBtn = (TextView) findView(R.id.title_left_btn);
        gridView = (MyGridView) findView(R.id.gridView);
        wxPayText = (TextView) findView(R.id.text_Wx);
        aliPayText = (TextView) findView(R.id.text_aliPay);
        payButton = (TextView) findView(R.id.tv_pay);
        wxPayText.setOnClickListener(this);
        aliPayText.setOnClickListener(this);
        titleLeftBtn.setOnClickListener(this);
        payButton.setOnClickListener(this);
        rechargeList = new ArrayList<>();
        rechargeAdapter = new RechargeAdapter(this, rechargeList);
        gridView.setAdapter(rechargeAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                if (rechargeAdapter != null) {
                    // A package whose limitStatus is "0" cannot be picked; any other value,
                    // including null, selects it and highlights the cell.
                    String limitStatus = rechargeAdapter.getCurrentItem(position).getLimitStatus();
                    if (!"0".equals(limitStatus)) {
                        selectedRecharge = rechargeAdapter.getCurrentItem(position);
                        rechargeAdapter.setCurrentChoose(position);
                    }
                }
            }
        });

        titleTextTv.setText("充值");

        // The request sends the "id" preference, or an empty string when that preference is
        // absent.
        userId = PreferenceUtils.getPrefString(this, "id", "");
        loadRechargeItems();
    }

    /**
     * 充值列表
     */
    private void loadRechargeItems() {
        try {
            showProgressDialog();
            JSONObject jsonObject = NetworkTools.getParams();
            jsonObject.put("userId", userId);
            // The reply is handled in onSucceed under GetQmsMbItemsForCId.
            NetworkTools.post("https://app.eshop.example/promotion/mbRecharge/getMbItemsForC", jsonObject, Api.GetQmsMbItemsForCId, this, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_btn:
                // Clears the "Recharge" flag that RechargeOkActivity reads to decide how many
                // screens to close.
                PreferenceUtils.setPrefString(this, "Recharge", "");
                finish();
                break;
            case R.id.tv_pay:
                // The limitStatus check is repeated here because onSucceed preselects the first
                // package without checking it.
                if (selectedRecharge == null || "0".equals(selectedRecharge.getLimitStatus())) {
                    return;
                }
                submitRechargeOrder();
                break;
            case R.id.text_Wx:
                aliPayText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_alipay, 0, R.mipmap.icon_unchecked, 0);
                wxPayText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_wechat, 0, R.mipmap.icon_checked, 0);
                isWxPay = true;
                break;
            case R.id.text_aliPay:
                aliPayText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_alipay, 0, R.mipmap.icon_checked, 0);
                wxPayText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_wechat, 0, R.mipmap.icon_unchecked, 0);
                isWxPay = false;
                break;
        }
    }

    /**
     * 下单
     */
    private void submitRechargeOrder() {
        if (selectedRecharge == null) {
            return;
        }
        try {
            showProgressDialog();
            // The button stays unclickable until onFail, onError or the next onResume; a
            // successful reply does not re-enable it.
            payButton.setClickable(false);//防止多次点击
            JSONObject jsonObject = NetworkTools.getParams();
            jsonObject.put("id", selectedRecharge.getId());
            // The order carries payment code "3" for WeChat and "4" for Alipay.
            if (isWxPay) {
                jsonObject.put("payment", "3");
            } else {
                jsonObject.put("payment", "4");
            }
            jsonObject.put("userId", userId);
            NetworkTools.post("https://app.eshop.example/promotion/mbRecharge/addMbOrder", jsonObject, Api.AddQmsMbOrderId, this, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发起微信支付
     */
    private void requestWxPaySign(String orderId) {
        // The sign requests use OkHttpModel form parameters, while the list and order requests use
        // NetworkTools JSON bodies; the replies come back under WX_PAY_ID with status "1".
        Map<String, String> params = OkHttpModel.getParams();
        params.put("orderId", orderId);
        params.put("spbillCreateIp", "127.0.0.1");
        params.put("jsonp", "jsonp");
        params.put("type", "8");
        OkHttpModel.post("https://app.eshop.example/api-customer/weixin/getSignForWeChat", params, Api.WX_PAY_ID, RechargeActivity.this, this);
    }

    /**
     * 发起支付宝支付
     */
    private void requestAliPaySign(String orderId) {
        // The reply comes back under Api.AlipayId, with status "1", for the payWithAlipay step.
        Map<String, String> params = OkHttpModel.getParams();
        params.put("orderId", orderId);
        params.put("type", "8");
        OkHttpModel.post("https://app.eshop.example/api-customer/alipay/getSignForAli", params, Api.AlipayId, RechargeActivity.this, this);
    }

    @Override
    public void onSucceed(JSONObject result, int id, CommonalityModel commonalityModel) {
        // The progress dialog is dismissed before any check, so early returns do not leave it
        // showing.
        dismissProgressDialog();
        if (result == null || commonalityModel == null || Utility.isEmpty(commonalityModel.getStatusCode())) {
            return;
        }
        // Status "200" is handled for the package list and order replies, and "1" for the two sign
        // replies; any other status shows the error description.
        if ("200".equals(commonalityModel.getStatusCode())) {
            switch (id) {
                case Api.GetQmsMbItemsForCId:
                    ArrayList<Recharge> rechargeItems = JsonParse.getRecharge(result);
                    if (rechargeItems != null && rechargeItems.size() > 0) {
                        // addData appends to the rows already in the adapter rather than replacing
                        // them.
                        rechargeAdapter.addData(rechargeItems);
                    }
                    // The first package becomes the default selection without the tap's
                    // limitStatus check; the pay-button guard still rejects a "0" item.
                    selectedRecharge = rechargeAdapter.getCurrentItem(0);
                    break;
                case Api.AddQmsMbOrderId:
                    Log.e("商城日志信息", result.toString());
                    // The order id is read from the top-level "id"; optString gives an empty
                    // string if it is missing, and that string is still sent to the sign request.
                    orderId = result.optString("id");
                    if (isWxPay) {
                        requestWxPaySign(orderId);
                    } else {
                        requestAliPaySign(orderId);
                    }
                    break;
            }
        } else if ("1".equals(commonalityModel.getStatusCode())) {
            switch (id) {
                case Api.WX_PAY_ID:
                    List<WxPayInfo> wxPayVo = JsonParse.getWxPayVo(result);
                    if (wxPayVo != null && wxPayVo.size() > 0) {
                        // Only the first WxPayInfo is used; a null or empty list shows the error
                        // description instead.
                        WxPayUtil.toPay(RechargeActivity.this, wxPayVo.get(0));
                    } else {
                        ToastUtils.showToast(RechargeActivity.this, commonalityModel.getErrorDesc());
                    }
                    break;
                case Api.AlipayId:
                    String payString = JsonParse.getAliPayVo(result);
                    if (!Utility.isEmpty(payString)) {
                        payWithAlipay(payString);
                    } else {
                        ToastUtils.showToast(RechargeActivity.this, commonalityModel.getErrorDesc());
                    }
                    break;
            }
        } else {
            ToastUtils.showToast(RechargeActivity.this, commonalityModel.getErrorDesc());
        }
    }

    /**
     * 支付宝支付
     */
    private void payWithAlipay(final String orderInfo) {
        try {
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    // PayTask.pay blocks until the Alipay flow returns, which is why it runs on a
                    // new thread instead of the main thread.
                    PayTask alipay = new PayTask(RechargeActivity.this);
                    String resultString = alipay.pay(orderInfo, true);
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = resultString;
                    // The result is posted to alipayHandler so that the JSON check and any screen
                    // change happen on the handler's thread.
                    alipayHandler.sendMessage(msg);
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } catch (Exception e) {
            LogUtils.e("商城日志信息", e.getMessage().toString());
        }
    }

    @Override
    public void onFail() {
        dismissProgressDialog();
        payButton.setClickable(true);
    }

    @Override
    public void onError(Exception e) {
        dismissProgressDialog();
        payButton.setClickable(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerPayReceiver();
        // Returning to this screen, for example from the WeChat app, makes the pay button usable
        // again after submitRechargeOrder disabled it.
        if (!payButton.isClickable()) {
            payButton.setClickable(true);
        }
    }

    public void registerPayReceiver() {
        // onResume runs on every return, but this check registers the receiver only once; it then
        // stays registered until onDestroy.
        if (payReceiver == null) {
            payReceiver = new PayMentPayMentBroadcast();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.meia.eshop.payment");
            ReceiverUtils.registerAppReceiver(this, payReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The "Recharge" flag is cleared here as well as on the back button, so it is reset
        // whichever way the screen closes.
        PreferenceUtils.setPrefString(this, "Recharge", "");
        unregisterReceiver(payReceiver);
    }

    public class PayMentPayMentBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.meia.eshop.payment".equals(action)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The worker waits 500 ms, then posts an empty message to
                            // paySuccessHandler, which opens RechargeOkActivity.
                            Thread.sleep(500);
                            Message msg = new Message();
                            paySuccessHandler.sendMessage(msg);
                        } catch (Exception e) {

                        }
                    }
                }).start();
            }
        }
    }
}
