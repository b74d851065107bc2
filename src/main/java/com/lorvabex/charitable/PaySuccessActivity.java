/*
 * Shows the donated amount passed in the intent and lets the user share a web page to a WeChat
 * chat or to the WeChat timeline. Each share first posts a forward count for itemId to the server,
 * then builds and sends the WeChat request on a pool thread. Leaving the screen by the title
 * button, the back key, or a WeChat result broadcast that carries a non-empty code does not call
 * finish directly. Instead, on a pool thread, it calls ActivityTaskManager.removeActivity for the
 * detail, pay and success screen names. The activity registers itself under "PaySuccessActivity"
 * in onCreate so that those calls can find it.
 */
package com.lorvabex.charitable;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lorvabex.Views.RewritePopwindow;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.eshop.R;
import com.lorvabex.eshop.wxapi.WxConfig;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.LogUtils;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.ReceiverUtils;
import com.lorvabex.util.ThreadManager;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付成功
 */
public class PaySuccessActivity extends BaseActivity implements NetWorkListener {
    /**
     * These views are assigned by ButterKnife.bind in onCreate, so they are null before that call.
     */
    @BindView(R.id.btn_share)
    Button btnShare;
    @BindView(R.id.title_text_tv)
    TextView titleTextTv;
    @BindView(R.id.title_left_btn)
    TextView titleLeftBtn;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    private RewritePopwindow popWindow;
    private IWXAPI wxApi;
    /**
     * The extras are read once in initData. A missing extra leaves its field null.
     */
    String needPay;
    String title;
    String webUrl;
    String itemId;
    String desc;
    /**
     * Used as the thumbnail of the shared web page.
     */
    Bitmap bitmap;

    /**
     * Listens for the "com.wx.code.result" action. Only a non-empty "code" extra starts the
     * removal of the three named screens, and any other broadcast does nothing.
     */
    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String code = intent.getStringExtra("code");
            if (!Utility.isEmpty(code)) {
                LogUtils.e("微信分享返回值=" + code);
                ThreadManager.getThreadPollProxy().execute(new Runnable() {
                    @Override
                    public void run() {
                        ActivityTaskManager.removeActivity("CharitableDetailActivity");
                        ActivityTaskManager.removeActivity("DonationPayActivity");
                        ActivityTaskManager.removeActivity("PaySuccessActivity");
                    }
                });
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        ButterKnife.bind(this);
        // The name must match the string passed to removeActivity in the exit paths below.
        ActivityTaskManager.putActivity("PaySuccessActivity",this);
        initData();
        registerResultReceiver();
    }

    private void initData() {
        // wxApi must exist before any share click, because shareToWeChat's background task calls
        // sendReq on it.
        wxApi = WXAPIFactory.createWXAPI(this, WxConfig.appId, false);
        wxApi.registerApp(WxConfig.appId);

        needPay = getIntent().getStringExtra("needPay");
        title = getIntent().getStringExtra("title");
        webUrl = getIntent().getStringExtra("webUrl");
        bitmap = getIntent().getParcelableExtra("bitMap");
        desc = getIntent().getStringExtra("desc");
        itemId = getIntent().getStringExtra("itemId");

        titleTextTv.setText("支付成功");
        // For example, needPay "50" shows "50元捐款成功". A missing extra is concatenated as "null".
        tvDesc.setText(needPay + "元捐款成功");
    }

    private void registerResultReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.wx.code.result");
        ReceiverUtils.registerAppReceiver(this, resultReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(resultReceiver);
        resultReceiver = null;
    }

    @OnClick({R.id.btn_share, R.id.title_left_btn,})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_share://分享
                // A new popup is built on every click. Its listener maps the chat item to type 0
                // and the timeline item to type 1.
                popWindow = new RewritePopwindow(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.weixinghaoyou:
                                shareToWeChat(0);
                                break;
                            case R.id.pengyouquan:
                                shareToWeChat(1);
                                break;
                        }
                    }
                });
                // The popup is anchored below the title text.
                popWindow.showAsDropDown(titleTextTv);
                break;
            case R.id.title_left_btn:
                // The back button does not call finish. It relies on removeActivity being called
                // with this screen's own name.
                ThreadManager.getThreadPollProxy().execute(new Runnable() {
                    @Override
                    public void run() {
                        ActivityTaskManager.removeActivity("CharitableDetailActivity");
                        ActivityTaskManager.removeActivity("DonationPayActivity");
                        ActivityTaskManager.removeActivity("PaySuccessActivity");
                    }
                });
                break;
        }
    }

    @Override
    public void onBackPressed() {
        ThreadManager.getThreadPollProxy().execute(new Runnable() {
            @Override
            public void run() {
                ActivityTaskManager.removeActivity("CharitableDetailActivity");
                ActivityTaskManager.removeActivity("DonationPayActivity");
                ActivityTaskManager.removeActivity("PaySuccessActivity");
            }
        });
    }

    /**
     * 更新转发次数
     */
    private void updateForwardingNum() {
        try {
            JSONObject param = NetworkTools.getParams();
            // If itemId is null, org.json's put removes the key instead of storing a value, so the
            // request carries no "id".
            param.put("id", itemId);
            NetworkTools.post("https://app.shop.example/charity/itemprofile/updItemForwardingNum", param, Api.CHARITABLE_ADD_SHARE_TIMES_ID, this, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 0-微信好友 1-朋友圈
     */
    private void shareToWeChat(final int type) {
        // popWindow is non-null here because this method is only called from that popup's
        // listener.
        popWindow.dismiss();
        // The forward count is sent before the share request and whether or not the share later
        // succeeds.
        updateForwardingNum();
        ThreadManager.getThreadPollProxy().execute(new Runnable() {
            @Override
            public void run() {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = webUrl;

                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = title;//分享标题
                msg.description = desc;
                msg.setThumbImage(bitmap);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // Tags the request with a unique transaction string such as "webpage" followed by
                // the current millisecond time.
                req.transaction = buildTransaction("webpage");
                req.message = msg;

                // Any other type leaves scene at the request's default value.
                if (type == 0) {
                    req.scene = SendMessageToWX.Req.WXSceneSession;//分享到朋友
                } else if (type == 1) {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;//分享到朋友圈
                }

                wxApi.sendReq(req);
            }
        });
    }

    private String buildTransaction(final String type) {
        // A null type produces only the millisecond timestamp.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    public void onSucceed(JSONObject jsonObject, int type, CommonalityModel commonalityModel) {
        // The response body is not used. Only a non-200 status produces visible output, shown as a
        // toast.
        if (jsonObject == null || commonalityModel == null)
            return;
        if (Utility.isEmpty(commonalityModel.getStatusCode()))
            return;
        if (!"200".equals(commonalityModel.getStatusCode())) {
            ToastUtils.showToast(this, commonalityModel.getErrorDesc());
        }
    }

    /**
     * Failures of the forward-count request are dropped silently, as are errors in onError.
     */
    @Override
    public void onFail() {

    }

    @Override
    public void onError(Exception exception) {

    }
}
