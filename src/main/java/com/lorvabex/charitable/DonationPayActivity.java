/*
 * Runs a donation payment screen: the user picks a preset amount from a grid or types one, picks
 * balance (5), payType 3 or payType 4, then taps pay. Paying creates an order and then updates it
 * with amount and pay type. Each reply arrives in onSucceed, whose tag picks the next request.
 * Balance payment opens PaySuccessActivity at once, payType 3 passes its sign reply to WxPayUtil,
 * and payType 4 runs the Alipay PayTask on a pool thread. After an Alipay result of 9000 or a
 * payment broadcast, a dialog opens and a pool thread posts message 404 every two seconds to query
 * the order status until it reads 1.
 */
package com.lorvabex.charitable;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvabex.alipay.PayResult;
import com.lorvabex.adapter.CHTAdapter;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.base.BaseApplication;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.WxPayInfo;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.NoFastClickUtils;
import com.lorvabex.util.OkHttpModel;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.ReceiverUtils;
import com.lorvabex.util.SoftKeyboardUtil;
import com.lorvabex.util.ThreadManager;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;
import com.lorvabex.util.WxPayUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 捐赠支付页
 */
public class DonationPayActivity extends BaseActivity implements NetWorkListener {

    /**
     * The view fields below are assigned by DonationPayActivity_ViewBinding when ButterKnife.bind
     * runs in onCreate, so they are not usable before that call or after unbind.
     */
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
    @BindView(R.id.rl_view)
    RecyclerView rlView;
    @BindView(R.id.edt_money)
    EditText edtMoney;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.iv_coinSelect)
    ImageView ivCoinSelect;
    @BindView(R.id.ll_coin)
    LinearLayout llCoin;
    @BindView(R.id.iv_wxSelect)
    ImageView ivWxSelect;
    @BindView(R.id.ll_wx)
    LinearLayout llWx;
    @BindView(R.id.iv_zhifubaoSelect)
    ImageView ivZhifubaoSelect;
    @BindView(R.id.ll_zhifubao)
    LinearLayout llZhifubao;
    @BindView(R.id.tv_needToPay)
    TextView tvNeedToPay;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    /**
     * Preset amounts for the grid, filled in initViews from largest to smallest; an adapter
     * position indexes straight into this list.
     */
    List<Integer> amounts;
    //查询余额
    Double balance = 0d;
    //以填写金额
    Double inputMoney = 0.0;
    //以选择的金额
    Double selectedAmount = 0.0;
    //支付金额
    Double payAmount = 0.0;
    /**
     * Item id from the launching intent; sent with the new order and passed on to the success
     * page.
     */
    String itemId;
    /**
     * Set from the addOrder reply, then used by updateOrder and by both sign requests.
     */
    String orderId;
    //订单号
    String orderNo;
    //3：微信，4：支付宝，5：余额
    int payType = 3;
    /**
     * Tracks the grid's selected position; -1 means no preset is chosen, which refreshBalanceText
     * and the balance reply test for.
     */
    CHTAdapter adapter;
    GridLayoutManager layoutManager;
    /**
     * userId, nickName, picUrl and bodyTel are filled from preferences in initViews and only sent
     * in the addOrder body.
     */
    String userId;
    String nickName;
    String picUrl;
    String bodyTel;
    /**
     * Latest polling loop started by showPayingDialog; it runs on a pool thread for as long as
     * polling stays true.
     */
    private Runnable pollTask;
    /**
     * The newest progress dialog; showPayingDialog dismisses the previous one before replacing it,
     * and both the paid status and onDestroy dismiss it.
     */
    private AlertDialog payingDialog;
    //传给支付成功页的字段
    String title, desc, webUrl;
    /**
     * Carried unchanged from the launching intent's "bitMap" extra to the success page.
     */
    Bitmap bitmap;
    //是否轮询
    private volatile boolean polling = true;
    //成功页
    Intent paySuccessIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must come before initViews, which reads and configures the bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donation);
        ButterKnife.bind(this);
        ActivityTaskManager.putActivity("DonationPayActivity", this);
        initViews();
        //注册支付完成通知
        registerPayReceiver();
        // The balance request goes out last, and balance stays 0 until its reply, so meanwhile any
        // non-zero amount counts as exceeding it and the grid and text handlers switch to payType
        // 3.
        loadBalance();
    }

    /**
     * @Description 初始化 View
     */
    private void initViews() {
        // Profile values come from preferences; the app avatar and nickname win over the wechatPic
        // and wechatName values, and if both are empty picUrl and nickName stay null.
        String id = PreferenceUtils.getPrefString(this, "id", "");
        String appNickName = PreferenceUtils.getPrefString(this, "nickName", "");
        String appPicUrl = PreferenceUtils.getPrefString(this, "picUrl", "");
        String wxPicUrl = PreferenceUtils.getPrefString(this, "wechatPic", "");
        String wxNickName = PreferenceUtils.getPrefString(this, "wechatName", "");
        String mAccout = PreferenceUtils.getPrefString(this, "accout", "");

        if (!Utility.isEmpty(appPicUrl)) {
            //有应用头像
            picUrl = appPicUrl;
        } else if (!Utility.isEmpty(wxPicUrl)) {
            picUrl = wxPicUrl;
        }

        if (!Utility.isEmpty(appNickName)) {
            //有应用昵称
            nickName = appNickName;
        } else if (!Utility.isEmpty(wxNickName)) {
            //有微信昵称
            nickName = wxNickName;
        }

        bodyTel = mAccout;
        userId = id;
        // title, desc, webUrl and bitMap are only forwarded to PaySuccessActivity; itemId is also
        // sent with the order.
        itemId = getIntent().getStringExtra("itemId");
        title = getIntent().getStringExtra("title");
        webUrl = getIntent().getStringExtra("webUrl");
        bitmap = getIntent().getParcelableExtra("bitMap");
        desc = getIntent().getStringExtra("desc");
        titleTextTv.setText("支付页");
        amounts = new ArrayList<>();
        amounts.add(1000);
        amounts.add(500);
        amounts.add(100);
        amounts.add(50);
        amounts.add(20);
        amounts.add(10);
        adapter = new CHTAdapter(amounts);
        // Three columns, so the six presets form two rows.
        layoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        rlView.setLayoutManager(layoutManager);
        adapter.bindToRecyclerView(rlView);
        // Tapping a preset replaces any typed amount and makes the preset the total.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SoftKeyboardUtil.hideSoftKeyboard(DonationPayActivity.this);
                DonationPayActivity.this.adapter.setCurrentPosition(position);
                DonationPayActivity.this.adapter.notifyDataSetChanged();
                //清空填写的金额
                edtMoney.setText("");
                edtMoney.clearFocus();
                inputMoney = 0.0;
                selectedAmount = (double) DonationPayActivity.this.adapter.getItem(position);
                // Example: with balance 30, tapping 50 gives 50 > 30, so ll_wx is clicked, which
                // sets payType 3 and refreshes the total to 50.0; tapping 20 keeps the current pay
                // type.
                if (selectedAmount > balance) {
                    llWx.performClick();
                } else {
                    refreshPayAmount();
                }
            }
        });
        edtMoney.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the field clears the grid selection and the preset amount, so a typed
                // amount is used instead.
                if (hasFocus) {
                    //把金额选项重置
                    DonationPayActivity.this.adapter.setCurrentPosition(-1);
                    DonationPayActivity.this.adapter.notifyDataSetChanged();
                    selectedAmount = 0.0;
                }
            }
        });
        edtMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Every edit drops the preset amount first, so a typed value replaces a chosen
                // preset.
                selectedAmount = 0.0;

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text starting with "0", such as "05" or "0.5", only shows the tip and is not
                // parsed, so inputMoney is reset to 0.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() >= 1) {
                    tvTips.setVisibility(View.VISIBLE);
                    inputMoney = 0d;
                    refreshPayAmount();
                } else {
                    tvTips.setVisibility(View.GONE);
                    // Empty or non-numeric text yields 0 here. Example: with balance 30, typing
                    // "45" gives 45 > 30, so ll_wx is clicked before the total shows 45.0.
                    inputMoney = typedMoney();
                    if (inputMoney > balance) {
                        llWx.performClick();
                    }
                    refreshPayAmount();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after each edit so the balance line is checked against the newly parsed
                // inputMoney.
                refreshBalanceText();
            }
        });
        // Initial icons mark the ll_wx option, matching the default payType 3.
        ivCoinSelect.setImageResource(R.mipmap.icon_select_green);
        ivWxSelect.setImageResource(R.mipmap.icon_red_select);
        ivZhifubaoSelect.setImageResource(R.mipmap.icon_select_green);
    }

    /**
     * ============支付模块==============
     */
    public void registerPayReceiver() {

        // The action string here must match the one payReceiver checks; each matching broadcast
        // opens the paying dialog and starts polling.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.meia.eshop.payment");
        ReceiverUtils.registerAppReceiver(this, payReceiver, filter);
    }

    @OnClick({R.id.title_left_btn, R.id.ll_coin, R.id.ll_wx, R.id.ll_zhifubao, R.id.tv_pay})
    public void onViewClicked(View view) {
        // Choosing a pay method only changes payType, the icons and the total; only tv_pay starts
        // the order requests.
        switch (view.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.ll_coin:
                if (inputMoney == 0.0 && selectedAmount == 0.0) {
                    Toast.makeText(this, "金额不能为0", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Balance is accepted only if it covers the larger of inputMoney and
                // selectedAmount. Example: balance 30 with 50 selected shows the shortfall toast,
                // and payType and the icons stay as they were.
                if (inputMoney > selectedAmount) {
                    if (balance < inputMoney) {
                        Toast.makeText(this, "善款余额不足！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    if (balance < selectedAmount) {
                        Toast.makeText(this, "善款余额不足！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                ivCoinSelect.setImageResource(R.mipmap.icon_red_select);
                ivWxSelect.setImageResource(R.mipmap.icon_select_green);
                ivZhifubaoSelect.setImageResource(R.mipmap.icon_select_green);
                payType = 5;
                refreshPayAmount();
                break;
            case R.id.ll_wx:
                ivCoinSelect.setImageResource(R.mipmap.icon_select_green);
                ivWxSelect.setImageResource(R.mipmap.icon_red_select);
                ivZhifubaoSelect.setImageResource(R.mipmap.icon_select_green);
                payType = 3;
                refreshPayAmount();
                break;
            case R.id.ll_zhifubao:
                ivCoinSelect.setImageResource(R.mipmap.icon_select_green);
                ivWxSelect.setImageResource(R.mipmap.icon_select_green);
                ivZhifubaoSelect.setImageResource(R.mipmap.icon_red_select);
                payType = 4;
                refreshPayAmount();
                break;
            case R.id.tv_pay:
                // Quick repeat taps, as judged by NoFastClickUtils, return here before any order
                // request is sent.
                if (NoFastClickUtils.isFastClick()) {
                    return;
                }
                // The total is recomputed right before the check, so payAmount reflects the
                // current grid and text.
                refreshPayAmount();
                if (payAmount <= 0) {
                    Toast.makeText(this, "金额不能为0", Toast.LENGTH_SHORT).show();
                    return;
                }
                createOrder();
                break;
        }

    }

    /**
     * The typed amount; empty or non-numeric text counts as 0.
     */
    private double typedMoney() {
        try {
            // Text such as "." or "1.2.3" makes parseDouble throw and counts as 0.
            return TextUtils.isEmpty(edtMoney.getText().toString()) ? 0d : Double.parseDouble(edtMoney.getText().toString());
        } catch (NumberFormatException e) {
            return 0d;
        }
    }

    /**
     * 描  述：计算支付金额
     */
    private void refreshPayAmount() {
        //没有选择金额，输入也为0
        if (selectedAmount == 0.0 && inputMoney == 0.0) {
            // With nothing chosen the label is cleared and payAmount is 0, which tv_pay rejects.
            payAmount = 0.0;
            tvNeedToPay.setText("");
            return;
        } else if (selectedAmount > 0 && inputMoney == 0.0) {
            //选择了金额
            payAmount = selectedAmount;
        }

        // If both amounts are non-zero, neither branch assigns and payAmount keeps its value from
        // the previous call.
        if (selectedAmount == 0.0 && inputMoney > 0) {
            //输入了金额
            payAmount = inputMoney;
        }
        // Double.toString gives "1.0E7" for ten million, but BigDecimal's plain string prints
        // 10000000; 100.0 stays "100.0", so the label reads 合计：100.0元.
        BigDecimal bigDecimalAmount = new BigDecimal(payAmount.toString());
        tvNeedToPay.setText("合计：" + bigDecimalAmount.toPlainString() + "元");
    }

    /**
     * 描  述：金额不足的提示
     */
    private void refreshBalanceText() {
        // With no preset chosen the typed amount is compared with the balance, otherwise the
        // chosen preset is; either way the note 不足支付 marks a shortfall.
        if (-1 == adapter.getCurrentPosition()) {
            if (inputMoney > balance) {
                BigDecimal bigBalance = new BigDecimal(balance.toString());
                tvDesc.setText("余额：" + bigBalance.toPlainString() + "元（不足支付）");
            } else {
                BigDecimal bigBalance = new BigDecimal(balance.toString());
                tvDesc.setText("余额：" + bigBalance.toPlainString() + "元");
            }
        } else {
            if (adapter.getItem(adapter.getCurrentPosition()) > balance) {
                BigDecimal bigBalance = new BigDecimal(balance.toString());
                tvDesc.setText("余额：" + bigBalance.toPlainString() + "元（不足支付）");
            } else {
                BigDecimal bigBalance = new BigDecimal(balance.toString());
                tvDesc.setText("余额：" + bigBalance.toPlainString() + "元");
            }
        }

    }

    /**
     * 描  述：余额
     */
    private void loadBalance() {
        String userId1 = PreferenceUtils.getPrefString(this, "id", "");
        // The progress dialog opened here is closed in onSucceed, onFail or onError, or in the
        // catch if building the body fails.
        showProgressDialog();
        try {
            JSONObject jsonObject = NetworkTools.getParams();
            jsonObject.put("userId", userId1);
            // Api.CHARITABLE_LAST_COIN_ID is the tag onSucceed switches on to handle this reply.
            NetworkTools.post("https://app.donation.example/charity/cir/getCab", jsonObject, Api.CHARITABLE_LAST_COIN_ID,
                    this, this);
        } catch (JSONException e) {
            dismissProgressDialog();
            Log.e("CharitableCreate", e.getMessage());
        }

    }

    /**
     * 描  述：创建订单
     */
    private void createOrder() {

        // The new order carries only the item and the user; amount and pay type follow in
        // updateOrder once the reply supplies orderId.
        showProgressDialog();
        try {
            JSONObject jsonObject = NetworkTools.getParams();
            jsonObject.put("itemId", itemId);
            jsonObject.put("qmsUserId", userId);
            jsonObject.put("qmsUserName", nickName);
            jsonObject.put("bodyTel", bodyTel);
            jsonObject.put("qmsUserPic",picUrl);
            NetworkTools.post("https://app.donation.example/charity/cir/addOrder", jsonObject, Api.CHARITABLE_ADD_ORDER_ID,
                    this, this);
        } catch (JSONException e) {
            dismissProgressDialog();
            Log.e("CharitableCreate", e.getMessage());
        }
    }

    /**
     * @Description 更新订单
     */
    private void updateOrder(String orderId, Double orderPrice, int payType) {
        // The three arguments come from fields read at the time of the addOrder reply, and the
        // reply to this request selects the payment route.
        showProgressDialog();
        try {
            JSONObject jsonObject = NetworkTools.getParams();
            jsonObject.put("id", orderId);
            jsonObject.put("orderAmount", orderPrice);
            jsonObject.put("payment", payType);
            NetworkTools.post("https://app.donation.example/charity/cir/updateOrder", jsonObject, Api.CHARITABLE_UPDATE_ORDER_ID,
                    this, this);
        } catch (JSONException e) {
            dismissProgressDialog();
            Log.e("CharitableCreate", e.getMessage());
        }

    }

    /**
     * 描  述：微信签名
     */
    private void requestWeChatSign(String orderId) {
        // Uses OkHttpModel with a string map rather than a JSON body; the reply arrives under
        // Api.WX_PAY_ID, which onSucceed handles only when the status code is "1".
        Map<String, String> params = OkHttpModel.getParams();
        params.put("orderId", orderId);
        params.put("spbillCreateIp", "127.0.0.1");
        params.put("jsonp", "jsonp");
        params.put("type", "9");
        OkHttpModel.post("https://app.donation.example/api-customer/weixin/getSignForWeChat", params,
                Api.WX_PAY_ID, this, this);
    }

    /**
     * 描  述：支付宝签名
     */
    private void requestAlipaySign(String orderId) {
        // The reply arrives under Api.AlipayId and is handled at the end of onSucceed, after the
        // status checks and whatever the status code.
        Map<String, String> params = OkHttpModel.getParams();
        params.put("orderId", orderId);
        params.put("type", "9");
        OkHttpModel.post("https://app.donation.example/api-customer/alipay/getSignForAli", params,
                Api.AlipayId, this, this);
    }

    /**
     * 描  述：支付宝支付
     */
    private void payByAlipay(String aliPayVo) {
        final String params = aliPayVo;  //将上面已经签名的信息作为参数传入
        // PayTask.pay blocks until the payment finishes, so it runs on a pool thread, and its
        // result string goes to handler as message 1 so the follow-up runs on the main thread.
        ThreadManager.getThreadPollProxy().execute(new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(DonationPayActivity.this);
                String result = alipay.pay(params, true);  //调用客户端API进行支付，返回值为支付结果，可用作显示
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;  //返回用户支付结果
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 描  述：网络请求返回结果
     */
    @Override
    public void onSucceed(JSONObject object, int tag, CommonalityModel model) {
        // The dialog is closed first for every reply. Tagged replies are acted on only when both
        // arguments are present and the status code is "200"; code "1" is used only by the
        // WX_PAY_ID reply, and any other code shows the error description.
        dismissProgressDialog();
        if (object != null && model != null) {
            if (!Utility.isEmpty(model.getStatusCode())) {
                if ("200".equals(model.getStatusCode())) {
                    switch (tag) {
                        case Api.CHARITABLE_LAST_COIN_ID:
                            //查询余额
                            balance = Double.parseDouble(object.optString("cab"));
                            selectedAmount = adapter.getCurrentPosition() == -1
                                    ? 0.0 : (double) adapter.getItem(adapter.getCurrentPosition());
                            inputMoney = typedMoney();
                            refreshBalanceText();
                            refreshPayAmount();
                            break;
                        case Api.CHARITABLE_ADD_ORDER_ID:
                            //创建订单
                            orderId = object.optString("orderId");
                            orderNo = object.optString("orderNo");
                            // payAmount and payType are read when this reply arrives, so changes
                            // made after tapping pay still go into the order.
                            updateOrder(orderId, payAmount, payType);
                            break;
                        case Api.CHARITABLE_UPDATE_ORDER_ID:
                            //添加支付方式
                            switch (payType) {
                                case 3:
                                    requestWeChatSign(orderId);
                                    break;
                                case 4:
                                    requestAlipaySign(orderId);
                                    break;
                                // Balance payment needs no external step; the success page opens
                                // as soon as updateOrder succeeds.
                                case 5:
                                    //余额支付，跳转成功页
                                    paySuccessIntent = new Intent(this, PaySuccessActivity.class);
                                    paySuccessIntent.putExtra("needPay", String.valueOf(payAmount));
                                    paySuccessIntent.putExtra("bitMap", bitmap);
                                    paySuccessIntent.putExtra("title", title);
                                    paySuccessIntent.putExtra("desc", desc);
                                    paySuccessIntent.putExtra("webUrl", webUrl);
                                    paySuccessIntent.putExtra("itemId", itemId);
                                    startActivity(paySuccessIntent);
                                    break;
                            }
                            break;
                        case Api.CHARITABLE_PAY_STATUE_ID:
                            //查询订单支付状态
                            JSONObject obj = object.optJSONObject("body");
                            String status = obj.optString("status");
                            // Only status "1" while polling is still true counts as paid; clearing
                            // polling first ends the loop and stops a late reply from opening the
                            // success page again.
                            if (!"0".equals(status) && polling && "1".equals(status)) {
                                //支付成功
                                polling = false;
                                if (payingDialog != null) {
                                    payingDialog.dismiss();
                                }
                                paySuccessIntent = new Intent(this, PaySuccessActivity.class);
                                paySuccessIntent.putExtra("needPay", String.valueOf(payAmount));
                                paySuccessIntent.putExtra("bitMap", bitmap);
                                paySuccessIntent.putExtra("title", title);
                                paySuccessIntent.putExtra("desc", desc);
                                paySuccessIntent.putExtra("webUrl", webUrl);
                                paySuccessIntent.putExtra("itemId", itemId);
                                startActivity(paySuccessIntent);
                            }

                            break;
                    }
                }else if ("1".equals(model.getStatusCode())) {
                    if (tag == Api.WX_PAY_ID) {
                        // The first parsed WxPayInfo is handed to WxPayUtil.toPay; an empty list
                        // shows the error description instead.
                        List<WxPayInfo> items = JsonParse.getWxPayVo(object);
                        if (items != null && items.size() > 0) {
                            WxPayUtil.toPay(this, items.get(0));
                        }else{
                            ToastUtils.showToast(this,model.getErrorDesc());
                        }
                    }
                } else {
                    ToastUtils.showToast(this, model.getErrorDesc());
                }
            }
        }
        // This check runs outside the status checks above, so an AlipayId reply reaches here
        // whatever its status code; empty data shows the error description.
        if (tag == Api.AlipayId) {
            String data = JsonParse.getAliPayVo(object);
            if (!Utility.isEmpty(data)) {
                payByAlipay(data);
            }else{
                ToastUtils.showToast(this,model.getErrorDesc());
            }
        }

    }

    @Override
    public void onFail() {
        dismissProgressDialog();
        // onFail and onError react the same way: close the dialog and show a retry toast.
        Toast.makeText(this, "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(Exception e) {
        dismissProgressDialog();
        Toast.makeText(this, "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
    }


    private BroadcastReceiver payReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each matching broadcast opens a fresh paying dialog, which resets polling and starts
            // a new loop.
            if ("com.meia.eshop.payment".equals(intent.getAction())) {
                showPayingDialog();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销支付完成通知
        unregisterReceiver(payReceiver);
        // Clearing polling ends the loop after its current two-second sleep. Removing the
        // handler's messages drops any pending result or 404 message, so no query or dialog starts
        // after destroy.
        polling = false;
        handler.removeCallbacksAndMessages(null);
        if (payingDialog != null) {
            payingDialog.dismiss();
        }
    }

    /**
     * 查询订单支付状态
     */
    private void queryOrderStatus() {
        HashMap<String, String> requestMap = new HashMap<>();
        // Keyed by orderNo from the addOrder reply; the reply is handled under
        // Api.CHARITABLE_PAY_STATUE_ID.
        requestMap.put("orderNo", orderNo);
        NetworkTools.get("https://app.donation.example/charity/cir/getOrderStatusByOrderNo", requestMap,
                Api.CHARITABLE_PAY_STATUE_ID, this, this);
    }

    /**
     * 描  述：支付进度提示
     */
    private void showPayingDialog() {
        View customView;
        LayoutInflater inflater = LayoutInflater.from(this);
        customView = inflater.inflate(R.layout.item_custom, null);
        ImageView imageView = (ImageView) customView.findViewById(R.id.iv_image);
        // The loading GIF is loaded with the application context, not the activity's.
        Glide.with(BaseApplication.getAppContext())
                .load(R.drawable.loding).asGif()
                .diskCacheStrategy(DiskCacheStrategy.RESULT).into(imageView);

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        AlertDialog dialog = alertDialog.create();
        dialog.setView(customView);
        dialog.setCanceledOnTouchOutside(false);
        // Back cancels the dialog but touching outside does not; cancelling only stops polling and
        // leaves the order as it is.
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                polling = false;
            }
        });
        // The previous dialog is dismissed and polling is set back to true before the new loop
        // starts, because an earlier success, cancel or destroy may have left it false.
        if (payingDialog != null) {
            payingDialog.dismiss();
        }
        payingDialog = dialog;
        polling = true;
        dialog.show();
        //开启后台任务，顺序查询支付情况。
        pollTask = new Runnable() {
            @Override
            public void run() {
                // Each pass sleeps two seconds and then posts message 404, so the first query goes
                // out two seconds after the dialog opens; an interrupt is logged and the loop goes
                // on.
                while (polling) {
                    try {
                        //每两秒查询一次，直到支付成功。
                        Thread.sleep(2000);
                        Message message = new Message();
                        message.what = 404;
                        handler.sendMessage(message);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        ThreadManager.getThreadPollProxy().execute(pollTask);
    }

    //支付查询
    public Handler handler = new Handler() {
        // The handler was built with the no-argument constructor while the activity was
        // constructed on the main thread, so pool-thread messages are handled here on that thread:
        // 1 carries the PayTask result and 404 requests a status query.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Only result status "9000" starts status polling; any other result leaves the
                    // screen as it is, with no message.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        //结果查询，根据情况更新订单状态。
                        showPayingDialog();
                    }
                    break;
                case 404:
                    //查询
                    queryOrderStatus();
                    break;
                default:
                    break;
            }
        }
    };

}
