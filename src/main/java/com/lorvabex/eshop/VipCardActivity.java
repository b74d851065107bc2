/*
 * Shows a shop's membership card offer and takes the user through buying it. Card data comes
 * either from a scanned url, which is parsed and sent to the QR-parameter request, or from intent
 * extras; both paths end in the shop info request. The shop info reply fills the pay button and
 * triggers the card-rights request. A pay tap opens PaymentDialog. The chosen type then drives a
 * chain in onSucceed, keyed by Api id: create order, update order with the payment type, fetch a
 * WeChat or Alipay signature, then pay. Once payment reports success, a modal dialog appears and a
 * background loop posts a tick every two seconds so the handler queries the order status until it
 * leaves "0".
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
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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
import com.gyf.barlibrary.ImmersionBar;
import com.lorvabex.pay.PayResult;
import com.lorvabex.base.BaseApplication;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.StoreDeatilInfo;
import com.lorvabex.bean.WxPayInfo;
import com.lorvabex.fragment.PaymentDialog;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own NetWorkListener, so every request below reports back to onSucceed, tagged with
 * the Api id it was sent with.
 */
public class VipCardActivity extends AppCompatActivity implements NetWorkListener  {

    @BindView(R.id.view_statue)
    View viewStatue;
    @BindView(R.id.title_text_tv)
    TextView titleTextTv;
    @BindView(R.id.title_left_btn)
    TextView titleLeftBtn;
    @BindView(R.id.title_right_btn)
    TextView titleRightBtn;
    @BindView(R.id.title_right_tv)
    TextView titleRightTv;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.tv_card_name)
    TextView tvCardName;
    @BindView(R.id.tv_noUse)
    TextView tvNoUse;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.tv_tel)
    TextView tvTel;
    @BindView(R.id.ll_four)
    LinearLayout llFour;
    @BindView(R.id.iv_line)
    ImageView ivLine;

    /**
     * Stays null when the screen is opened with shop extras; when set, it must contain "?t="
     * followed later by "&i=".
     */
    String url;
    String shopId;
    /**
     * Only assigned from the QR-parameter reply; "-1" marks the card as expired or withdrawn in
     * the pay button, and the value is sent with the new order.
     */
    String cardType;
    String parentUserId;
    String cardId;
    /**
     * Kept as the string received, so it goes into the button text and the order requests without
     * any formatting.
     */
    String price;
    String shopName;
    String cardName;

    /**
     * Both come from the create-order reply: orderId feeds the update and signature requests,
     * orderNo feeds the status polling.
     */
    String orderId;
    String orderNo;
    /**
     * "3" selects the WeChat signature request and "4" the Alipay one when the update-order reply
     * arrives.
     */
    String payType;
    /**
     * Null until a shop info reply with status "1" arrives; until then a pay tap does nothing.
     */
    private StoreDeatilInfo storeInfo;

    /**
     * Written on the main thread and read by the polling loop on a pool thread; volatile makes a
     * stop visible to the loop.
     */
    volatile boolean  isPolling=true;
    Runnable pollingTask;
    /**
     * Kept so a second success signal does not stack dialogs or start a second loop, and so
     * onDestroy can close it.
     */
    private AlertDialog payingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_card);

        // Must run before anything touches the bound views, including the reply handlers.
        ButterKnife.bind(this);

        ImmersionBar.with(this).statusBarView(viewStatue).init();
        ActivityTaskManager.putActivity("VipCardActivity", this);
        // Starts the network chain; nothing is shown until the shop info reply arrives.
        parseIntentUrl();
        // The receiver lets a payment result delivered by broadcast start the same waiting dialog
        // as an Alipay result.
        registerPayReceiver();
    }

    /**
     * 解析url.获得当前浏览的是哪个页面
     */
    private void parseIntentUrl() {
        url = getIntent().getStringExtra("url");
        if (url == null) {
            // Opened from the shop page, which passes the shop's card instead of a scanned url.
            shopId = getIntent().getStringExtra("shopId");
            cardId = getIntent().getStringExtra("cardId");
            price = getIntent().getStringExtra("price");
            // Skips the QR step, so cardType and parentUserId stay null on this path and are sent
            // as such with the order.
            requestShopInfo();
            return;
        }
        requestCardQrParam();

    }

    @Override
    public void onError(Exception e) {

    }

    @Override
    public void onFail() {

    }

    @OnClick({R.id.title_left_btn, R.id.tv_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.tv_pay:
            {
                // An empty stored user id counts as logged out: the login flow starts and the tap
                // ends here.
                if(TextUtils.isEmpty(PreferenceUtils.getPrefString(this, "id", ""))){
                    LoginUtils.login(this,null);
                    return;
                }
                // Drops taps that come too close together, so a double tap does not create two
                // orders.
                if (NoFastClickUtils.isFastClick()) return;
                if (storeInfo != null) {
                    // A card status present and not "0" means the user already holds the card, so
                    // the tap opens the shop page instead of paying.
                    if (storeInfo.getShopUserOseInfo() != null && storeInfo.getShopUserOseInfo().getIsUserCardStatus() != null && !"0".equals(storeInfo.getShopUserOseInfo().getIsUserCardStatus())) {

                        Intent intent = new Intent(VipCardActivity.this, ShopDetailsActivity.class);
                        intent.putExtra("shopId", shopId);
                        startActivity(intent);
                        finish();
                    }else{
                        PaymentDialog paymentDialog = new PaymentDialog();
                        paymentDialog.setListener(new PaymentDialog.PayTypeListener() {
                            @Override
                            public void onPayTypeSelected(int type) {
                                switch (type) {
                                    case 1:
                                        payType = "3";
                                        submitOseOrder();
                                        break;
                                    case 2:
                                        payType = "4";
                                        submitOseOrder();
                                        break;
                                }
                            }
                        });
                        if (paymentDialog.isVisible()) {
                            paymentDialog.dismiss();
                        } else {
                            paymentDialog.show(getSupportFragmentManager(), "avator");
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Reacts only to the action registered in registerPayReceiver; on it, the waiting dialog and
     * polling start exactly as after a successful Alipay result.
     */
    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.meia.eshop.payment".equals(action)) {
                showPayingDialog();
            }
        }
    };

    public void registerPayReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.meia.eshop.payment");//支付成功的广播
        ReceiverUtils.registerAppReceiver(this, payResultReceiver, intentFilter);
    }

    /*获取卡信息*/
    private void requestCardQrParam() {

        try {
            JSONObject json = NetworkTools.getParams();
            // For a url ending "?t=2&i=88", t points at "?t=" and i at "&i=", giving cardType "2"
            // and userCardId "88". If either marker is absent, indexOf returns -1 and substring
            // throws, which the JSONException catch does not handle.
            int t = url.indexOf("?t=");
            int i = url.indexOf("&i=");

            // This local only goes into the request; the cardType field is filled from the reply.
            String cardType = url.substring(t + 3, i);
            String userCardId = url.substring(i + 3);
            json.put("cardType", cardType);
            json.put("userCardId", userCardId);

            // Reply is handled under GET_OSE_QRPARM_ID, which copies the card fields and then
            // requests shop info.
            NetworkTools.post("https://app.server.example/api-customer/card/getQrParam", json, Api.GET_OSE_QRPARM_ID, this,
                    this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void requestShopInfo() {
        Map<String, String> params = OkHttpModel.getParams();
        params.put("shopId", "" + shopId);
        // Sends an empty user id when not logged in.
        params.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
        // Reply is handled in the shop-info block of onSucceed, and only when its status code is
        // "1".
        OkHttpModel.post("https://app.server.example/api-customer/getShopInfoAndItemType.do", params, Api.STOREINFOId, this, this);
    }

    /*生成订单*/
    private void submitOseOrder() {

        // First step of the purchase chain; its reply (ADD_OSE_ORDER_ID) supplies orderId and
        // orderNo.
        try {
            JSONObject json = NetworkTools.getParams();
            json.put("cardId", cardId);
            json.put("price", price);
            json.put("shopId", shopId);
            json.put("cardType", cardType);
            json.put("parentUserId", parentUserId);
            json.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
            NetworkTools.post("https://app.server.example/api-customer/card/addOseOrder", json, Api.ADD_OSE_ORDER_ID, this,
                    this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*编辑订单*/
    private void updateOseOrder(String orderId, String price, String paymentType) {

        try {
            JSONObject json = NetworkTools.getParams();
            json.put("id", orderId);
            json.put("price", price);
            json.put("payment", paymentType);
            NetworkTools.post("https://app.server.example/api-customer/card/updateOseOrder", json, Api.UPDATE_OSE_ORDER_ID, this,
                    this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reply arrives as WX_PAY_ID and is only acted on when its status code is "1".
     */
    private void requestWeChatSign(String orderId) {
        Map<String, String> params = OkHttpModel.getParams();
        params.put("orderId", orderId);
        params.put("spbillCreateIp", "127.0.0.1");
        params.put("jsonp", "jsonp");
        params.put("type", "10");
        OkHttpModel.post("https://app.server.example/api-customer/weixin/getSignForWeChat", params, Api.WX_PAY_ID, this, this);
    }

    /**
     * Reply arrives as AlipayId and is handled in the last block of onSucceed whatever its status
     * code.
     */
    private void requestAliSign(String orderId) {
        Map<String, String> params = OkHttpModel.getParams();
        params.put("orderId", orderId);
        params.put("type", "10");
        OkHttpModel.post("https://app.server.example/api-customer/alipay/getSignForAli", params, Api.AlipayId, this, this);
    }


    @Override
    public void onSucceed(JSONObject jsonObject, int i, CommonalityModel commonalityModel) {
        if ( jsonObject != null && commonalityModel != null && !Utility.isEmpty(commonalityModel.getStatusCode()))
        {
            if ("200".equals(commonalityModel.getStatusCode())) {
                switch (i){
                    case Api.ADD_OSE_ORDER_ID:
                        orderId = jsonObject.optString("id");
                        orderNo = jsonObject.optString("orderNo");
                        // The update request is sent at once, so order creation and payment type
                        // are always submitted back to back.
                        updateOseOrder(orderId,price, payType);
                        break;

                    case Api.UPDATE_OSE_ORDER_ID:
                        if ("3".equals(payType)) {
                            requestWeChatSign(orderId);
                        } else {
                            requestAliSign(orderId);
                        }
                        break;
                    // Status "0" (awaiting payment) leaves polling running. Once polling has
                    // stopped, later replies from ticks already queued are ignored. "1" opens the
                    // success page; any other status stops polling and closes the dialog.
                    case Api.UPDATE_OSE_ORDER_STATUE_ID:
                        JSONObject body = jsonObject.optJSONObject("body");
                        String status = body.optString("status");

                        if("0".equals(status)){//待付款
                        }else if(isPolling){
                            //付款成功
                            if("1".equals(status)){
                                // Cleared before leaving, so the loop exits on its next check.
                                isPolling = false;
                                //支付成功
                                Intent intent = new Intent(this, VipPaySuccessActivity.class);
                                intent.putExtra("shopName", shopName);
                                intent.putExtra("cardName", cardName);
                                intent.putExtra("cardId", cardId);
                                intent.putExtra("shopId", shopId);
                                intent.putExtra("price", price);
                                startActivity(intent);
                                finish();
                            }else{
                                isPolling = false;
                                payingDialog.dismiss();
                            }
                        }

                        break;
                    case Api.GET_VIP_ISFOUR_ID:
                        JSONObject body1 = jsonObject.optJSONObject("body");
                        // A missing key reads as 0 through optInt, which hides the extra rights
                        // row and its divider.
                        int specialType = body1.optInt("specialType");
                        if(specialType==0){
                            llFour.setVisibility(View.GONE);
                            ivLine.setVisibility(View.GONE);
                        }else{
                            llFour.setVisibility(View.VISIBLE);
                            ivLine.setVisibility(View.VISIBLE);
                        }
                        break;
                    case Api.GET_OSE_QRPARM_ID:
                        // Fills the card fields the order request needs, then loads the shop,
                        // reaching the same point as the extras path.
                        shopId = jsonObject.optString("shopId");
                        cardType = jsonObject.optString("cardType");
                        parentUserId = jsonObject.optString("parentUserId");
                        cardId = jsonObject.optString("cardId");
                        price = jsonObject.optString("price");
                        requestShopInfo();
                        break;
                }
            }else if("1".equals(commonalityModel.getStatusCode())){

                switch (i){
                    case Api.WX_PAY_ID://微信支付参数
                        // Only the first entry is used; an empty or null list shows the server's
                        // error text.
                        List<WxPayInfo> list = JsonParse.getWxPayVo(jsonObject);
                        if(list!=null && list.size()>0){
                            WxPayInfo payInfo = list.get(0);
                            WxPayUtil.toPay(this, payInfo);
                        }else{
                            Toast.makeText(this, commonalityModel.getErrorDesc(), Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }else{
                Toast.makeText(this, commonalityModel.getErrorDesc(), Toast.LENGTH_SHORT).show();
            }

        }

        //店铺信息
        if (i== Api.STOREINFOId && jsonObject != null && commonalityModel != null && !Utility.isEmpty(commonalityModel.getStatusCode()) && "1".equals(commonalityModel.getStatusCode())) {
            storeInfo = JsonParse.getStoreInfoVo(jsonObject);


            // cardName stays null when the shop has no user-card info, and is passed on that way
            // to the success page.
            if (storeInfo.getShopUserOseInfo() != null) {
                cardName = storeInfo.getShopUserOseInfo().getCardName();
            }
            shopName = storeInfo.getShopInfo().getShopName();
            tvTel.setText(PreferenceUtils.getPrefString(this, "accout", ""));
            titleTextTv.setText(storeInfo.getShopInfo().getShopName());
            // Each shop info load also refreshes whether the extra rights row is shown.
            requestMyCardRights();
            // "-1" can only arrive via the QR path; the extras path leaves cardType null.
            if ("-1".equals(cardType)) {
                tvPay.setText("已过期/已下架");
                tvPay.setBackgroundResource(R.drawable.bg_corner_greyasd);
            }  else {
                tvPay.setBackgroundResource(R.drawable.bg_corner_pinkeasd);
                if (storeInfo.getShopUserOseInfo() != null) {

                    if (storeInfo.getShopUserOseInfo().getIsUserCardStatus() != null && !"0".equals(storeInfo.getShopUserOseInfo().getIsUserCardStatus())) {
                        tvPay.setText("已开通,去使用");

                    } else {
                        // For price "99" the button reads "￥99，开通！". With no user-card info the
                        // text is left unchanged but the pink background is still set.
                        tvPay.setText("￥" + price + "，开通！");
                    }
                }
            }
        }


        if (i== Api.AlipayId && jsonObject != null && commonalityModel != null) {//支付宝支付
            String info = JsonParse.getAliPayVo(jsonObject);
            if (!Utility.isEmpty(info)) {
                payWithAlipay(info);
            } else {
                Toast.makeText(this, commonalityModel.getErrorDesc(), Toast.LENGTH_SHORT).show();
            }
        }

    }
    /**
     * Reply arrives as GET_VIP_ISFOUR_ID and toggles the llFour row.
     */
    private void requestMyCardRights() {
        HashMap<String, String> params = new HashMap<>(3);
        params.put("rightType", "1");
        params.put("cardId", cardId);
        params.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
        NetworkTools.get("https://app.server.example/api-customer/card/getMyCardsRights", params, Api.GET_VIP_ISFOUR_ID, this, this);

    }
    /**
     * Tags the Alipay result message so the handler can tell it from the 404 polling tick.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Built during activity construction on the main thread, so handleMessage runs there; pool
     * threads post through it to reach the UI.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Only "9000" starts the waiting dialog; any other result leaves the page as
                    // it was, with no message.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showPayingDialog();
                    }
                    break;
                // 404 is only this class's tick code; each tick sends one status query.
                case 404:// 交易后等待两秒去查询订单状态
                    queryOrderStatus();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the loop and drops queued ticks, so no status query is sent after the activity is
        // gone.
        isPolling = false;
        handler.removeCallbacksAndMessages(null);
        if (payingDialog != null && payingDialog.isShowing()) {
            payingDialog.dismiss();
        }
        unregisterReceiver(this.payResultReceiver);
    }

    /**
     * 支付宝支付业务
     *
     * @param orderInfo
     */
    private void payWithAlipay(final String orderInfo) {


        // PayTask.pay blocks until the Alipay flow returns, so it runs on a pool thread and hands
        // its result back through the handler.
        ThreadManager.getThreadPollProxy().execute(new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(VipCardActivity.this);
                // 调用pay接口，获取支付结果
                String result = alipay.pay(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);

            }
        });

    }

    /**
     * Uses the orderNo saved from the create-order reply.
     */
    private void queryOrderStatus() {//用应用内订单号查
        HashMap<String, String> params = new HashMap<>();
        params.put("orderNo", orderNo);
        NetworkTools.get("https://app.server.example/api-customer/card/getOrderStatusByOrderNo", params, Api.UPDATE_OSE_ORDER_STATUE_ID, this, this);
    }
    private void showPayingDialog() {
        // Prevents a second dialog and a second polling loop while one is already showing.
        if (payingDialog != null && payingDialog.isShowing()) {
            return;
        }
        // Re-arms polling, since a previous run may have cleared the flag.
        isPolling = true;
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = null;
        view = LayoutInflater.from(this).inflate(R.layout.item_custom, null);

        ImageView mMIvImage = view.findViewById(R.id.iv_image);

        Glide.with(BaseApplication.getAppContext()).load(R.drawable.loding).asGif().diskCacheStrategy(DiskCacheStrategy.RESULT).into(mMIvImage);

        final AlertDialog dialog = builder.create();
        dialog.setView(view);
        // Cannot be dismissed by the user; only a final status or onDestroy closes it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        payingDialog = dialog;


        pollingTask = new Runnable() {

            @Override

            public void run() {

                // Sleeps two seconds and then posts one tick, repeating until isPolling turns
                // false. An interrupt is printed and the loop carries on.
                while (isPolling) {

                    try {

                        Thread.sleep(2 * 1000);// 睡眠2秒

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

}
