/*
 * Shows a chain membership card as two tabs, one for benefits and one for shops, and runs either a
 * card purchase or a shop order, depending on the "statue" extra. In "BUY" mode the card details
 * are fetched first. A purchase then runs as a chain of requests: create the order, update it with
 * price and payment type, fetch a WeChat or Alipay signature, launch the payment, and poll the
 * order status every two seconds until it reads as paid. Each reply comes back through onSucceed,
 * which picks the next step by request code, so fields stored from one reply feed the next
 * request. In the other mode the pager is built at once, and the action button opens the shop held
 * in the shared static selection, which onDestroy clears together with the polling flag.
 */
package com.lorvabex.vip;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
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
import com.lorvabex.pay.PayResult;
import com.lorvabex.base.BaseApplication;
import com.lorvabex.base.BaseFragmentActivity;
import com.lorvabex.base.ItemInfo;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.WxPayInfo;
import com.lorvabex.eshop.R;
import com.lorvabex.eshop.ShopDetailsActivity;
import com.lorvabex.fragment.PaymentDialog;
import com.lorvabex.interfaces.NetWorkListener;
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

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChainVipActivity extends BaseFragmentActivity implements NetWorkListener {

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
    @BindView(R.id.tv_opt)
    TextView tvOpt;
    @BindView(R.id.toolbar_tab)
    TabLayout toolbarTab;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    /**
     * Static, so it keeps the last card id across instances; BUY mode sets it to scanId, the other
     * mode to the "userCardId" extra.
     */
    protected static String userCardId;

    private Intent shopIntent;

    /**
     * The "type" extra; it is sent as cardType when fetching the QR parameters and forwarded
     * unchanged to the success screen.
     */
    String type;
    String scanId;
    String status;
    String groupId;
    String shopName;
    /**
     * Filled from the QR reply; it is sent by both createOrder and updateOrder and shown on the
     * buy button.
     */
    String price;
    /**
     * Set from the payment dialog: choice 1 gives "3", which leads to a WeChat signature after the
     * order update, and choice 2 gives "4", which leads to Alipay.
     */
    String payType;
    /**
     * orderId and orderNo come from the create-order reply; orderId feeds the update and signature
     * requests, and orderNo feeds status polling.
     */
    String orderId;
    String orderNo;
    String cardId;
    String parentUserId;
    /**
     * Starts as the extra and is overwritten by the QR reply; the values "-1" and "-2" block the
     * purchase dialog.
     */
    String cardType;
    AlertDialog loadingDialog;
    Runnable pollRunnable;
    /**
     * Volatile because the main thread writes it while the pool thread's poll loop reads it; once
     * it is false the loop ends and queued ticks are ignored.
     */
    volatile boolean polling = true;
    /**
     * Static shop selection shared between screens; the order button needs hasShop and a non-null
     * selectedShop, and both onDestroy and ChainVipBindActivity reset all three fields.
     */
    public static ItemInfo selectedShop;
    public static boolean hasShop;
    public static int selectedIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_china);
        // Binding must come before initData, because initData writes to the bound views.
        ButterKnife.bind(this);
        // Registered before any payment can start, so the payment broadcast is caught; onDestroy
        // unregisters it.
        registerPaymentReceiver();
        initData();
    }

    private void initData() {
        type = getIntent().getStringExtra("type");
        scanId = getIntent().getStringExtra("scanId");
        // The extra key is spelled "statue"; "BUY" selects purchase mode, and any other value
        // selects order mode.
        status = getIntent().getStringExtra("statue");
        groupId = getIntent().getStringExtra("groupId");
        shopName = getIntent().getStringExtra("shopName");
        cardType = getIntent().getStringExtra("cardType");
        titleTextTv.setText(shopName);
        // In BUY mode the pager waits for the QR reply, since shop name, group and card type come
        // from the server, and the button text set here is replaced then.
        if (status.equals("BUY")) {
            userCardId = scanId;
            requestQrParam();
            tvOpt.setText("立即购买");
        } else {
            userCardId = getIntent().getStringExtra("userCardId");
            // With two pages, a limit of 2 keeps both fragments alive while the user swipes.
            viewPager.setOffscreenPageLimit(2);
            infoFragment = new ChainVipInfoFragment();
            shopFragment = new ChainVipShopFragment();
            //传递参数
            initShopFragmentArgs();
            // Fragment arguments are set before the adapter is attached, because Android rejects
            // setArguments once a fragment has been added.
            pagerAdapter = new ChainVipPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            // The listeners keep tab and page in step both ways; setupWithViewPager rebuilds the
            // tabs from the adapter, so the tab titles are set after it.
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(toolbarTab));
            toolbarTab.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
            toolbarTab.setupWithViewPager(viewPager);
            toolbarTab.getTabAt(0).setText("查看权益");
            toolbarTab.getTabAt(1).setText("查看店铺");
            setTabSpacing(toolbarTab, 50, 50);
            tvOpt.setText("立即点餐");
        }
    }

    public void registerPaymentReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // Same action string that paymentReceiver checks.
        intentFilter.addAction("com.meia.eshop.payment");
        ReceiverUtils.registerAppReceiver(this, paymentReceiver, intentFilter);
    }

    private void requestQrParam() {
        JSONObject params = null;
        try {
            params = NetworkTools.getParams();
            // The cardType sent here is the "type" extra, not the cardType field; the reply is
            // handled under GET_OSE_QRPARM_ID.
            params.put("cardType", type);
            params.put("userCardId", scanId);
            NetworkTools.post("https://shop.example/api-customer/ose/getQrParam", params, Api.GET_OSE_QRPARM_ID, this, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /*
    生成订单
     */
    private void createOrder() {
        JSONObject params = null;
        try {
            params = NetworkTools.getParams();
            params.put("cardId", cardId);
            params.put("price", price);
            // cardType is fixed at "4" here, whatever the card's own type; cardId, price and
            // parentUserId come from the QR reply, so this only works after that reply.
            params.put("cardType", "4");
            params.put("parentUserId", parentUserId);
            params.put("userId", PreferenceUtils.getPrefString(ChainVipActivity.this, "id", ""));

            // The reply, under ADD_OSE_ORDER_ID, stores orderId and orderNo and then calls
            // updateOrder.
            NetworkTools.post("https://shop.example/api-customer/ose/addOseOrder", params, Api.ADD_OSE_ORDER_ID, this, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /*
    更新订单
     */
    private void updateOrder(String id, String price, String payType) {
        JSONObject params = null;
        try {
            params = NetworkTools.getParams();
            params.put("id", id);
            params.put("price", price);
            params.put("payment", payType);
            // The reply, under UPDATE_OSE_ORDER_ID, picks the WeChat or Alipay signature request
            // from payType.
            NetworkTools.post("https://shop.example/api-customer/ose/updateOseOrder", params, Api.UPDATE_OSE_ORDER_ID, this, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void requestWeChatSign(String orderId) {
        Map<String, String> params = OkHttpModel.getParams();
        params.put("orderId", orderId);
        // The fixed loopback IP and type "10" are sent as given; the reply is handled in the
        // status "1" branch of onSucceed under WX_PAY_ID.
        params.put("spbillCreateIp", "127.0.0.1");
        params.put("jsonp", "jsonp");
        params.put("type", "10");
        OkHttpModel.post("https://shop.example/api-customer/weixin/getSignForWeChat", params, Api.WX_PAY_ID, this, this);
    }

    private void requestAliSign(String orderId) {
        Map<String, String> params = OkHttpModel.getParams();
        params.put("orderId", orderId);
        params.put("type", "10");
        // The reply is handled by the separate Alipay block at the end of onSucceed, which accepts
        // status "200" or "1".
        OkHttpModel.post("https://shop.example/api-customer/alipay/getSignForAli", params, Api.AlipayId, this, this);
    }

    private void payWithAlipay(final String orderInfo) {
        // PayTask.pay blocks until the payment flow ends, so it runs on a pool thread and hands
        // its raw result string to payHandler as message 1.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(ChainVipActivity.this);
                String result = alipay.pay(orderInfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };

        ThreadManager.getThreadPollProxy().execute(payRunnable);
    }

    /**
     * Created without a looper argument on the activity's thread, so handleMessage runs on the
     * main thread; message 1 carries the Alipay result, and message 404 is a poll tick from
     * showLoadingDialog.
     */
    public Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Only result status "9000" starts the loading dialog and polling; any other
                    // result does nothing here.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showLoadingDialog();
                    }
                    break;
                case 404:
                    // Ticks already queued when polling stops are dropped here.
                    if (polling) {
                        queryOrderStatus();
                    }
                    break;
            }
        }
    };

    /*
    查询订单
     */
    private void queryOrderStatus() {
        HashMap<String, String> params = new HashMap<String, String>();
        // Each reply is handled under UPDATE_OSE_ORDER_STATUE_ID.
        params.put("orderNo", orderNo);
        NetworkTools.get("https://shop.example/api-customer/ose/getOrderStatusByOrderNo", params, Api.UPDATE_OSE_ORDER_STATUE_ID, this, this);
    }

    @OnClick({R.id.title_left_btn, R.id.title_right_btn, R.id.tv_opt})
    public void onViewClicked(View view) {
        // Every listed button, back included, needs a stored user id; without one, login opens and
        // the click does nothing else.
        String userId = PreferenceUtils.getPrefString(ChainVipActivity.this, "id", "");
        if (TextUtils.isEmpty(userId)) {
            LoginUtils.login(ChainVipActivity.this, null);
            return;
        }
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.title_right_btn:

                break;
            case R.id.tv_opt:
                if (status.equals("BUY")) {
                    // "-1" and "-2" are the expired and limit-reached states set from the QR
                    // reply; in them the button only shows its label.
                    if ("-1".equals(cardType) || "-2".equals(cardType)) {
                        break;
                    }
                    //购买卡
                    PaymentDialog paymentDialog = new PaymentDialog();
                    paymentDialog.setListener(new PaymentDialog.PayTypeListener() {
                        @Override
                        public void onPayTypeSelected(int type) {
                            // Dialog choices other than 1 and 2 do nothing.
                            switch (type) {
                                case 1:
                                    payType = "3";
                                    createOrder();
                                    break;
                                case 2:
                                    payType = "4";
                                    createOrder();
                                    break;
                            }
                        }
                    });
                    if (paymentDialog.isVisible()) {
                        paymentDialog.dismiss();
                    } else {
                        paymentDialog.show(getSupportFragmentManager(), "avator");
                    }
                } else {
                    //判断当前选中的tab是否是第一页
                    if (toolbarTab.getSelectedTabPosition() == 0) {
                        //切换tab到第二页
                        toolbarTab.getTabAt(1).select();
                    }
                    // The tab switches before these checks, so a user without a selection lands on
                    // the shop list when the toast appears.
                    if (!hasShop) {
                        Toast.makeText(this, "没有店铺可以点餐!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (selectedShop == null) {
                        Toast.makeText(this, "请选择需要点餐的店铺!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The shop's code is passed as "shopId", and this screen finishes, so back
                    // skips it.
                    shopIntent = new Intent(this, ShopDetailsActivity.class);
                    //传递参数
                    shopIntent.putExtra("shopId", selectedShop.getCode());
                    startActivity(shopIntent);
                    this.finish();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These statics outlive the activity, so they are cleared here; otherwise the next card
        // screen would start with a stale shop.
        selectedShop = null;
        hasShop = false;
        selectedIndex = 0;
        if (paymentReceiver != null) {
            unregisterReceiver(paymentReceiver);
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        // Ends the poll loop at its next check and drops queued ticks, so no status request or
        // navigation follows destruction.
        polling = false;
        payHandler.removeCallbacksAndMessages(null);

    }

    @Override
    public void onError(Exception e) {

    }

    @Override
    public void onFail() {

    }

    @Override
    public void onSucceed(JSONObject jsonObject, int requestCode, CommonalityModel s) {
        // Replies are dispatched by requestCode. Status "200" drives the order chain, "1" is where
        // the WeChat signature reply is taken, and other codes show the server's error text.
        if (jsonObject != null && s != null && !Utility.isEmpty(s.getStatusCode())) {
            if ("200".equals(s.getStatusCode())) {//成功

                switch (requestCode) {

                    case Api.GET_OSE_QRPARM_ID:
                        shopName = jsonObject.optString("shopName");
                        price = jsonObject.optString("price");
                        cardType = jsonObject.optString("cardType");
                        groupId = jsonObject.optString("groupId");
                        parentUserId = jsonObject.optString("parentUserId");
                        cardId = jsonObject.optString("cardId");
                        // Same pager setup as the order mode in initData, now with server values,
                        // so the shop fragment gets the fetched shopName and groupId.
                        viewPager.setOffscreenPageLimit(2);
                        infoFragment = new ChainVipInfoFragment();
                        shopFragment = new ChainVipShopFragment();
                        //传递参数
                        initShopFragmentArgs();
                        pagerAdapter = new ChainVipPagerAdapter(getSupportFragmentManager());
                        viewPager.setAdapter(pagerAdapter);
                        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(toolbarTab));
                        toolbarTab.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
                        toolbarTab.setupWithViewPager(viewPager);
                        toolbarTab.getTabAt(0).setText("查看权益");
                        toolbarTab.getTabAt(1).setText("查看店铺");
                        setTabSpacing(toolbarTab, 50, 50);
                        titleTextTv.setText(shopName);
                        if ("-1".equals(cardType)) {
                            tvOpt.setText("已过期/已下架");
                            rlOpt.setVisibility(View.VISIBLE);
                        } else if ("-2".equals(cardType)) {
                            tvOpt.setText("购买已达上限");
                            rlOpt.setVisibility(View.VISIBLE);
                        } else {
                            // For example, price "99" gives "￥99开通！".
                            tvOpt.setText("￥" + price + "开通！");
                            rlOpt.setVisibility(View.VISIBLE);
                        }
                        return;
                    case Api.ADD_OSE_ORDER_ID:
                        // These replace any earlier order; updateOrder then sends the QR price and
                        // the chosen payType.
                        orderId = jsonObject.optString("id");
                        orderNo = jsonObject.optString("orderNo");
                        updateOrder(orderId, price, payType);
                        return;
                    case Api.UPDATE_OSE_ORDER_ID:
                        // payType is only ever "3" or "4" here: "3" goes to WeChat and anything
                        // else to Alipay.
                        if ("3".equals(payType))
                            requestWeChatSign(orderId);
                        else
                            requestAliSign(orderId);
                        return;
                    case Api.UPDATE_OSE_ORDER_STATUE_ID:
                        // This local shadows the status field, so the activity's BUY flag is left
                        // unchanged.
                        String status = jsonObject.optJSONObject("body").optString("status");

                        if ("0".equals(status)) {//待支付

                        } else if (polling && "1".equals(status)) {//已支付
                            polling = false;
                            Intent intentPayResult = new Intent(this, ChainPaySuccessActivity.class);
                            intentPayResult.putExtra("type", type);
                            intentPayResult.putExtra("scanId", scanId);
                            intentPayResult.putExtra("statue", "BIND");
                            intentPayResult.putExtra("groupId", groupId);
                            intentPayResult.putExtra("shopName", shopName);
                            intentPayResult.putExtra("cardType", cardType);
                            startActivity(intentPayResult);
                            finish();
                        }
                        break;
                }
            } else if ("1".equals(s.getStatusCode())) {
                // Only the WeChat reply is handled under "1"; an empty parsed list shows the
                // server's error text instead.
                if (requestCode == Api.WX_PAY_ID) {
                    List<WxPayInfo> wxPayInfos = JsonParse.getWxPayVo(jsonObject);
                    if (wxPayInfos != null && wxPayInfos.size() > 0) {
                        WxPayUtil.toPay(ChainVipActivity.this, wxPayInfos.get(0));
                    } else {
                        Toast.makeText(ChainVipActivity.this, s.getErrorDesc(), Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(ChainVipActivity.this, s.getErrorDesc(), Toast.LENGTH_SHORT).show();
            }
        }

        // Runs after the block above whichever branch ran, because the Alipay signature reply can
        // arrive with status "200" or "1"; an empty parsed string shows the error text.
        if (requestCode == Api.AlipayId && jsonObject != null && s != null
                && ("200".equals(s.getStatusCode()) || "1".equals(s.getStatusCode()))) {
            String paramString = JsonParse.getAliPayVo(jsonObject);
            if (!Utility.isEmpty(paramString)) {
                payWithAlipay(paramString);
            } else {
                Toast.makeText(this, s.getErrorDesc(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * On the payment action, it starts the same loading dialog and status polling as a "9000"
     * Alipay result.
     */
    private BroadcastReceiver paymentReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if ("com.meia.eshop.payment".equals(intent.getAction())) {
                showLoadingDialog();
            }
        }
    };

    /**
     * Built afresh at each pager setup and handed out by index by the adapter.
     */
    ChainVipPagerAdapter pagerAdapter;
    ChainVipInfoFragment infoFragment;
    ChainVipShopFragment shopFragment;

    /**
     * FragmentPagerAdapter calls getItem only when it holds no fragment for a position, so these
     * prebuilt instances become the pages; the count is fixed at 2, and other positions give null.
     */
    public class ChainVipPagerAdapter extends FragmentPagerAdapter {
        public ChainVipPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return infoFragment;
            } else if (position == 1) {
                return shopFragment;
            }
            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    @BindView(R.id.rl_opt)
    RelativeLayout rlOpt;

    /**
     * Reads TabLayout's private "slidingTabIndicator" field by reflection to reach the
     * LinearLayout that holds the tab views. Each tab loses its padding and gets zero width with
     * weight 1, so the tabs split the width equally after their margins.
     */
    public void setTabSpacing(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Dip is converted with the system display density, and the int cast truncates: at density
        // 2.75, 50 dip gives 137.5, so 137 px.
        int left = (int) (Resources.getSystem().getDisplayMetrics().density * leftDip);
        int right = (int) (Resources.getSystem().getDisplayMetrics().density * rightDip);

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    /**
     * Shows a loading dialog with a GIF that cannot be cancelled, then starts a pool thread that
     * posts a 404 tick every 2000 ms while polling is true. The dialog stays up until onDestroy
     * dismisses it, which follows the finish() after the paid reply.
     */
    private void showLoadingDialog() {
        View view=LayoutInflater.from(this).inflate(R.layout.item_custom, null);
        ImageView iv=view.findViewById(R.id.iv_image);
        Glide.with(BaseApplication.getAppContext())
                .load(R.drawable.loding)
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(iv);
        loadingDialog = new AlertDialog.Builder(this).create();
        loadingDialog.setView(view);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        pollRunnable = new Runnable() {
            @Override
            public void run() {
                while (polling) {
                    try {
                        // The sleep comes before the send, so the first status query goes out
                        // about two seconds after the dialog appears.
                        Thread.sleep(2000);
                        Message msg = new Message();
                        msg.what = 404;
                        payHandler.sendMessage(msg);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        ThreadManager.getThreadPollProxy().execute(pollRunnable);
    }

    //fragment 传递参数
    private void initShopFragmentArgs() {
        // Must run after shopName and groupId are set, which in BUY mode happens only once the QR
        // reply arrives; "flag" carries the mode string, and "tvOpt" carries the button's view id.
        Bundle bundle = new Bundle();
        bundle.putString("shopName", shopName);
        bundle.putString("flag", status);
        bundle.putString("groupId", groupId);
        bundle.putInt("tvOpt",tvOpt.getId());
        shopFragment.setArguments(bundle);
    }
}
