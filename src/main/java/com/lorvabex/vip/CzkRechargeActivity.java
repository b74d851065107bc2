/*
 * Loads a shop's recharge options into a two-column grid, then turns the chosen option and payment
 * method into a chain of server calls ending in a payment SDK and order-status polling. Every
 * reply returns to onSucceed, which dispatches on the request flag through these steps: create the
 * order, store orderId and orderNo, update the order, fetch a payment sign, then start the WeChat
 * or Alipay flow. Polling starts from an Alipay "9000" result or from the payment broadcast. A
 * worker thread posts message 404 every two seconds so the main-thread handler queries the status.
 * The volatile polling flag, shared by both threads, ends the loop.
 */
package com.lorvabex.vip;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.lorvabex.pay.PayResult;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.base.BaseApplication;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.WxPayInfo;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.Api;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.NoFastClickUtils;
import com.lorvabex.util.OkHttpModel;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.ReceiverUtils;
import com.lorvabex.util.ThreadManager;
import com.lorvabex.util.Utility;
import com.lorvabex.util.WxPayUtil;
import com.lorvabex.vip.adapter.CzkRechargeAdapter;
import com.lorvabex.vip.bean.CzkRechargeListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 储值卡充值界面
 */

public class CzkRechargeActivity extends BaseActivity implements View.OnClickListener, NetWorkListener {

    @BindView(R.id.title_text_tv)
    TextView titleTextTv;
    @BindView(R.id.title_left_btn)
    TextView titleLeftBtn;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.tv_recharge)
    TextView tvRecharge;
    /**
     * Holds the recharge options and the pay-method footer; its selected item is read when the
     * user submits.
     */
    private CzkRechargeAdapter cardAdapter;
    /**
     * Footer views for choosing the pay method, wired to onClick rather than onClickBind in
     * initRecyclerView.
     */
    private TextView wxPayText;
    private TextView aliPayText;
    private int payType = 3;//支付类型 3-微信支付 4-阿里支付
    private String shopId;
    private String shopName;
    /**
     * Server-assigned id from the order-creation reply; sent to updateOrder and to both sign
     * requests.
     */
    private String orderId;
    /**
     * Copied from the selected option at submit and sent by updateOrder as the order price.
     */
    private String rechargeMoney;
    /**
     * cardId, cardType and cardName come from the list reply body and are reused for order
     * creation and the success screen.
     */
    private String cardId;
    private String cardType;
    private String cardName;
    private boolean isFromShopDetail;
    /**
     * Option the current order was created for; its amounts fill the success screen's extras.
     */
    private CzkRechargeListBean.BodyBean.QmsOseRechargeCardListBean selectedItem;
    /**
     * Order number from the creation reply; used only as the key for status polling.
     */
    private String orderNo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_czk_recharge);
        ButterKnife.bind(this);
        shopId = getIntent().getStringExtra("shopId");
        shopName = getIntent().getStringExtra("shopName");
        isFromShopDetail = getIntent().getBooleanExtra("isFromShopDetail",false);
        initRecyclerView();
        // The list request runs after the grid is set up, because its reply writes into
        // cardAdapter.
        requestRechargeList();
        registerPaymentReceiver();
    }


    /**
     * 支付结果回调监听器
     */
    private BroadcastReceiver paymentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast with this action opens the loading dialog and starts a polling
            // loop, unless the dialog is already showing.
            if ("com.meia.eshop.payment".equals(intent.getAction())) {
                showLoadingAndPoll();
            }
        }
    };

    @Override
    protected void onDestroy() {
        polling = false;
        // Passing null drops every queued 404 tick and Alipay result, so none reach the handler
        // after destroy.
        handler.removeCallbacksAndMessages(null);
        // The dialog is dismissed here so it does not outlive the activity's window.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
        unregisterReceiver(paymentReceiver);
    }

    /**
     * 注册支付结果广播
     */
    public void registerPaymentReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.meia.eshop.payment");
        ReceiverUtils.registerAppReceiver(this, paymentReceiver, intentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // submitRecharge disables the button for a payment attempt; each resume makes it tappable
        // again, as onFail and onError also do.
        if (!tvRecharge.isClickable()) {
            tvRecharge.setClickable(true);
        }
    }

    private void requestRechargeList() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("shopId", shopId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkTools.postJsonSpace("https://app.shop.example/api-customer/ose/queryShopOseRechargeCardList", jsonObject, Api.CZK_RECHARGE_LIST_ID, this, this);
    }

    private void initRecyclerView() {
        titleTextTv.setText("充值");
        rvContent.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        cardAdapter = new CzkRechargeAdapter(new ArrayList<CzkRechargeListBean.BodyBean.QmsOseRechargeCardListBean>());
        // Starts empty; showRechargeList replaces the data once the list reply arrives.
        cardAdapter.bindToRecyclerView(rvContent);

        View footer = LayoutInflater.from(this).inflate(R.layout.item_czk_recharge_footer, null);
        wxPayText = (TextView) footer.findViewById(R.id.text_Wx);
        aliPayText = (TextView) footer.findViewById(R.id.text_aliPay);
        wxPayText.setOnClickListener(this);
        aliPayText.setOnClickListener(this);


        // Added as a footer so the pay-method choice sits below the grid items.
        cardAdapter.addFooterView(footer);
    }

    @OnClick({R.id.title_left_btn, R.id.tv_recharge})
    public void onClickBind(View view) {
        switch (view.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.tv_recharge://充值
                submitRecharge();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_Wx:
                // Each branch sets both icons so only the chosen method shows the checked mark;
                // payType is read later by updateOrder and requestPaySign.
                payType = 3;
                aliPayText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_alipay, 0, R.mipmap.icon_unchecked, 0);
                wxPayText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_wechat, 0, R.mipmap.icon_checked, 0);
                break;
            case R.id.text_aliPay:
                payType = 4;
                aliPayText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_alipay, 0, R.mipmap.icon_checked, 0);
                wxPayText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_wechat, 0, R.mipmap.icon_unchecked, 0);
                break;
        }
    }

    private void showRechargeList(CzkRechargeListBean czkRechargeListBean) {
        CzkRechargeListBean.BodyBean bodyBean = czkRechargeListBean.getBody();
        if (bodyBean == null) {
            Logger.e("bodyBean 为 null");
            return;
        }
        // The card fields are stored before the list check, so they are set even when the list is
        // empty and no options are shown.
        cardId = czkRechargeListBean.getBody().getId();
        cardName = czkRechargeListBean.getBody().getCardName();
        // Concatenating with an empty string turns the card type into text for the order request.
        cardType = czkRechargeListBean.getBody().getCardType()+"";
        List<CzkRechargeListBean.BodyBean.QmsOseRechargeCardListBean> data = bodyBean.getQmsOseRechargeCardList();
        // A null or empty list returns early and leaves the adapter's earlier data in place.
        if (data == null || data.size() == 0) {
            Logger.e("储值列表不存在或为空");
            return;
        }
        cardAdapter.setNewData(czkRechargeListBean.getBody().getQmsOseRechargeCardList());
    }

    /**
     * 提交充值
     */
    private void submitRecharge() {
        if (NoFastClickUtils.isFastClick()) {
            Logger.d("快速点击");
            return;
        }
        // Re-enabled only by onFail, onError or onResume.
        tvRecharge.setClickable(false);
        // Reads the option the adapter currently marks as selected; its rechargeMoney is kept for
        // the later updateOrder call.
        CzkRechargeListBean.BodyBean.QmsOseRechargeCardListBean selectedInfo = cardAdapter.getSelectedItem();
        Logger.d("充值条目：" + new Gson().toJson(selectedInfo));
        Logger.d("支付方式：" + (payType == 3 ? "微信支付" : "支付宝支付"));
        rechargeMoney = selectedInfo.getRechargeMoney();
        createOrder(selectedInfo);

    }


    /**
     * 创建充值订单
     *
     * @param czkItemInfo 充值项信息
     */
    private void createOrder(CzkRechargeListBean.BodyBean.QmsOseRechargeCardListBean czkItemInfo) {
        // Stored before the request so the success handler can read this option's amounts once the
        // order is paid.
        selectedItem = czkItemInfo;
        try {
            JSONObject jsonObject = NetworkTools.getParams();
            jsonObject.put("cardId", cardId);
            jsonObject.put("rechargeId", czkItemInfo.getRcId());
            jsonObject.put("price", czkItemInfo.getRechargeMoney());
            jsonObject.put("shopId", shopId);
            jsonObject.put("cardType", cardType);
            jsonObject.put("parentUserId", "");
            jsonObject.put("userId", PreferenceUtils.getPrefString(this,"id",""));
            NetworkTools.post("https://app.shop.example/api-customer/ose/addOseOrder", jsonObject, Api.ADD_OSE_ORDER_ID, this, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新订单的金额和支付方式
     *
     * @param id      订单id
     * @param price   充值金额
     * @param payment 支付类型
     */
    private void updateOrder(String id, String price, int payment) {
        try {
            JSONObject jsonObject = NetworkTools.getParams();
            jsonObject.put("id", id);
            jsonObject.put("price", price);
            // The payment type is sent as text; for example payType 4 becomes "4".
            jsonObject.put("payment", payment + "");
            NetworkTools.post("https://app.shop.example/api-customer/ose/updateOseOrder", jsonObject, Api.UPDATE_OSE_ORDER_ID, this, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 请求支付签名或者预支付订单id
     */
    private void requestPaySign() {
        if (payType == 3) {
            Map<String, String> map = OkHttpModel.getParams();
            map.put("orderId", orderId);
            // The WeChat sign request sends a fixed loopback address as the client IP; both sign
            // requests send type "10".
            map.put("spbillCreateIp", "127.0.0.1");
            map.put("jsonp", "jsonp");
            map.put("type", "10");
            OkHttpModel.post("https://app.shop.example/api-customer/weixin/getSignForWeChat", map, Api.WX_PAY_ID, this, this);
        } else if (payType == 4) {
            Map<String, String> map = OkHttpModel.getParams();
            map.put("orderId", orderId);
            map.put("type", "10");
            // Sign requests go through OkHttpModel with string maps, unlike the JSON bodies of the
            // order calls.
            OkHttpModel.post("https://app.shop.example/api-customer/alipay/getSignForAli", map, Api.AlipayId, this, this);
        } else {
            // Any other payType only logs, and no sign request is sent.
            Logger.e("payType:" + payType);
        }
    }

    private void startAliPay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(CzkRechargeActivity.this);
                // PayTask.pay blocks until the payment UI returns, so it runs on the thread pool
                // and hands its result string to the main-thread handler as message 1.
                String result = alipay.pay(orderInfo, true);

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        ThreadManager.getThreadPollProxy().execute(payRunnable);
    }


    /**
     * Created on the main thread as an activity field, so handleMessage runs there and may touch
     * views and start requests.
     */
    public Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((String) msg.obj);
            /**
             * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
             */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知,也就是在支付回调方法中
                        showLoadingAndPoll();
                    }
                    break;
                // Tick from the polling thread; each one starts a status request while polling is
                // still true.
                case 404:
                    if (polling) {
                        queryOrderStatus();
                    }
                    break;
            }
        }

    };
    /**
     * Starts true and is set false when polling returns status "1" or the screen is destroyed.
     * That ends the loop and makes later poll responses ignored.
     */
    volatile boolean polling=true;
    Runnable pollingTask;
    private AlertDialog loadingDialog;
    private void showLoadingAndPoll() {
        // Returning while the dialog is showing stops a second broadcast or payment result from
        // starting another polling loop.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }

        View view = LayoutInflater.from(this).inflate(R.layout.item_custom, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_image);
        // The GIF is loaded with the application context, so the image request is not tied to this
        // activity's lifecycle.
        Glide
                .with(BaseApplication.getAppContext())
                .load(Integer.valueOf(R.drawable.loding))
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(imageView);
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        loadingDialog = alertDialog;
        alertDialog.setView(view);
        // The user cannot dismiss the dialog; it stays until onDestroy dismisses it.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();

        // 每2秒轮询一次订单状态
        pollingTask = new Runnable() {
            @Override
            public void run() {
                // The loop sleeps 2000 ms before each tick, so the first status query comes two
                // seconds after the dialog appears; an interrupt skips that tick but does not end
                // the loop.
                while (polling) {
                    try {
                        Thread.sleep(2000);
                        Message msg = new Message();
                        msg.what = 404;
                        handler.sendMessage(msg);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        ThreadManager.getThreadPollProxy().execute(pollingTask);

    }

    /**
     * 查询订单状态
     */
    private void queryOrderStatus() {

        // A GET request keyed by orderNo; its reply returns to onSucceed under
        // UPDATE_OSE_ORDER_STATUE_ID.
        Map<String, String> map = new HashMap<>();
        map.put("orderNo", orderNo);
        NetworkTools.get("https://app.shop.example/api-customer/ose/getOrderStatusByOrderNo", map, Api.UPDATE_OSE_ORDER_STATUE_ID, this, this);

    }

    @Override
    public void onSucceed(JSONObject result, int flag, CommonalityModel model) {
        // Status code "200" covers the list, order and polling replies; sign replies are handled
        // under "1", and any other code shows the server's error text.
        if ("200".equals(model.getStatusCode())) {
            switch (flag) {
                case Api.CZK_RECHARGE_LIST_ID:
                    Logger.d("充值列表：" + result);
                    CzkRechargeListBean czkRechargeListBean =
                            new Gson().fromJson(result.toString(), CzkRechargeListBean.class);
                    showRechargeList(czkRechargeListBean);
                    break;
                case Api.ADD_OSE_ORDER_ID:
                    Logger.d("addOseOrder:" + result);
                    orderId = result.optString("id");
                    orderNo = result.optString("orderNo");
                    // Uses the rechargeMoney saved at submit and payType as it stands when this
                    // reply arrives.
                    updateOrder(orderId, rechargeMoney, payType);
                    break;
                case Api.UPDATE_OSE_ORDER_ID:
                    Logger.d("updateOseOrder:" + result);
                    requestPaySign();
                    break;
                case Api.UPDATE_OSE_ORDER_STATUE_ID:
                    Logger.d("轮询状态" + result);
                    // A "0" status returns at once; any value other than "1" also falls through
                    // without action, so the loop keeps ticking.
                    String status = result.optJSONObject("body").optString("status");
                    if ("0".equals(status)) {
                        return;
                    }

                    // Several status requests can be in flight at once; this check lets only the
                    // first "1" reply open the success screen.
                    if(polling!=true)return;
                    if ("1".equals(status)) {
                        polling=false;
                        Intent intent = new Intent(this, VipCzkPaySuccessActivity.class);
                        intent.putExtra("shopId", shopId);
                        intent.putExtra("cardName", cardName);
                        intent.putExtra("presentMoney", selectedItem.getPresentMoney());
                        intent.putExtra("rechargeMoney", selectedItem.getRechargeMoney());
                        intent.putExtra("totalMoney", selectedItem.getTotalMoney());
                        // Appending an empty string turns the present count into a string extra.
                        intent.putExtra("presentNum", selectedItem.getPresentItemNum() + "");
                        intent.putExtra("shopName", shopName);
                        intent.putExtra("isFromShopDetail", isFromShopDetail);
                        startActivity(intent);
                        finish();

                    }

                    break;
            }
        } else if ("1".equals(model.getStatusCode())) {
            switch (flag) {

                case Api.WX_PAY_ID:
                    Logger.d("微信支付：" + result);
                    List<WxPayInfo> wxPayInfoList = JsonParse.getWxPayVo(result);
                    // The first parsed entry goes to WxPayUtil; a null or empty parse result shows
                    // the server's error text instead.
                    if (wxPayInfoList != null && wxPayInfoList.size() > 0) {
                        WxPayUtil.toPay(this, wxPayInfoList.get(0));
                    } else {
                        Toast.makeText(this, model.getErrorDesc(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case Api.AlipayId:
                    String payInfo = JsonParse.getAliPayVo(result);
                    // A non-empty order string starts the Alipay SDK on a pool thread; an empty
                    // one shows the error text.
                    if (!Utility.isEmpty(payInfo)) {
                        startAliPay(payInfo);
                    } else {
                        Toast.makeText(this, model.getErrorDesc(), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }

        } else {
            Toast.makeText(this, model.getErrorDesc(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFail() {
        // A failed request of any kind re-enables the recharge button so the user can try again.
        tvRecharge.setClickable(true);
    }

    @Override
    public void onError(Exception e) {
        tvRecharge.setClickable(true);
    }
}
