/*
 * Builds an invite-a-friend page and lets the user share it. On creation it fills in the user's
 * name, a QR code for an invite link carrying the stored user id, and the avatar, then snapshots
 * the scroll view into an image file. In parallel it posts an invite request whose reply supplies
 * the invite code and the SMS text. Tapping the receive-card text opens a bottom dialog that
 * shares the snapshot to a WeChat chat or to Moments, or opens an SMS composer. The snapshot path
 * and SMS text are filled asynchronously, so a WeChat share chosen before the path is set does
 * nothing, and an early SMS passes a null sms_body.
 */
package com.lorvabex.eshop;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.InviteInfo;
import com.lorvabex.eshop.wxapi.WxConfig;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.ImageUtils;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.LogUtils;
import com.lorvabex.util.MeasureWidthUtils;
import com.lorvabex.util.OkHttpModel;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.QRCodeUtil;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;

import java.util.Map;

import org.json.JSONObject;

/**
 * 邀请好友
 *
 */
public class OpenInstallActivity extends BaseActivity implements OnClickListener, NetWorkListener {

    private TextView titleText, titleLeftBtn, titleRightBtn,nameText,receiveCardText,inviteCodeText;
    private ImageView qrCodeImage, userPicImage;
    Dialog shareDialog;
    private ScrollView shareScrollView;
    /**
     * smsContent comes from the server reply and screenshotPath from the delayed snapshot;
     * userPicUrl and userName come from the "userpic" and "username" intent extras, and inviteId
     * from the "id" preference.
     */
    private String smsContent, screenshotPath, userPicUrl, inviteId,userName;

    /**
     * WeChat API handle, created and registered with WxConfig.appId in initViews before any
     * sendReq call uses it.
     */
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_openinstall);
        ActivityTaskManager.putActivity("OpenInstallActivity", OpenInstallActivity.this);
        // initViews must run first: it looks up the views and sets inviteId, userName and
        // userPicUrl, which showInviteInfo reads.
        initViews();
        // The request is asynchronous; showInviteInfo runs right away and does not wait for the
        // reply.
        loadInviteInfo();
        showInviteInfo();
    }

    /**
     * 初始化邀请好友数据和控件
     */
    private void initViews() {
        wxApi = WXAPIFactory.createWXAPI(this, WxConfig.appId, false);
        wxApi.registerApp(WxConfig.appId);

        titleText = (TextView) findViewById(R.id.title_text_tv);
        titleLeftBtn = (TextView) findViewById(R.id.title_left_btn);
        titleRightBtn = (TextView) findViewById(R.id.title_right_btn);
        receiveCardText = (TextView) findView(R.id.text_receive_card);
        titleRightBtn.setVisibility(View.VISIBLE);
        inviteCodeText = (TextView) findView(R.id.text_user);

        titleText.setText("邀请好友");
        titleRightBtn.setText("邀请记录");
        titleLeftBtn.setOnClickListener(this);
        titleRightBtn.setOnClickListener(this);

        nameText = (TextView) findViewById(R.id.tv_name);
        qrCodeImage = (ImageView) findViewById(R.id.iv_scan);
        userPicImage = (ImageView) findViewById(R.id.iv_pic);
        shareScrollView = (ScrollView) findViewById(R.id.shareImg);

        receiveCardText.setOnClickListener(this);

        // Empty string when no "id" preference is stored, in which case the QR link ends with
        // "inviteId=".
        inviteId = PreferenceUtils.getPrefString(this, "id", "");
        userPicUrl = getIntent().getStringExtra("userpic");
        userName = getIntent().getStringExtra("username");
    }

    /**
     * 请求服务器数据
     */
    private void loadInviteInfo() {
        showProgressDialog();
        Map<String, String> params = OkHttpModel.getParams();
        params.put("inviteId", PreferenceUtils.getPrefString(this, "id", ""));
        // The reply reaches onSucceed with what set to Api.InviteFriendId; onFail and onError only
        // close the progress dialog.
        OkHttpModel.post("https://app.shop.example/api-customer/user/inviteFriend", params, Api.InviteFriendId, this, this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_btn:
                exitWithAnimation();
                break;
            case R.id.title_right_btn:
                Intent intent = new Intent(OpenInstallActivity.this, OpenInstallRecordActivity.class);
                startActivity(intent);
                break;
            case R.id.text_receive_card:
                showShareDialog();
                break;
        }
    }

    @Override
    public void onFail() {
        dismissProgressDialog();
    }

    /**
     * 返回数据的处理
     */
    @Override
    public void onSucceed(JSONObject result, int what, CommonalityModel model) {
        dismissProgressDialog();
        // This endpoint signals success with status code "1"; any other non-empty code shows the
        // server's error text as a toast.
        if (what == Api.InviteFriendId && result != null && model != null && !Utility.isEmpty(model.getStatusCode())) {
            if ("1".equals(model.getStatusCode())) {
                InviteInfo inviteInfo = JsonParse.getInvite(result);
                inviteCodeText.setText(inviteInfo.getInviteCode());
                smsContent = inviteInfo.getSmsContent();
            } else {
                ToastUtils.showToast(this, "" + model.getErrorDesc());
            }
        }
    }

    @Override
    public void onError(Exception ex) {
        dismissProgressDialog();
    }

    /**
     * 用户信息显示
     */
    private void showInviteInfo() {
        nameText.setText("我是"+userName);
        // The QR code encodes the invite page URL with inviteId appended and is rendered at 220 by
        // 220.
        Bitmap QRCodeBitmap = QRCodeUtil.createQRCodeBitmap("https://app.shop.example/wechat/?from=wechat#/inviteVip?inviteId=" + inviteId, 220, 220);
        qrCodeImage.setImageBitmap(QRCodeBitmap);
        ImageUtils.CreateImageCircle(userPicUrl, userPicImage);
        // Called after the name, QR code and avatar are set, so the snapshot can contain them.
        captureShareImage();
    }

    /**
     * 截取分享的图片
     */
    private void captureShareImage() {
        // The Runnable runs on the main thread 1500 ms after posting, so the views have had time
        // to be laid out and drawn before the scroll view is turned into a bitmap.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                Bitmap shareBitmap = ImageUtils.shotScrollView(shareScrollView);
                if (shareBitmap != null) {
                    // Stores the saved file's path for shareImageToWeChat; if no bitmap is
                    // produced, the path stays null and WeChat sharing is skipped.
                    screenshotPath = String.valueOf(ImageUtils.bitMap2File(shareBitmap));
                }
            }
        }, 1500);
    }

    /**
     * 短信邀请
     */
    public void sendSmsInvite() {
        // The "smsto:" URI carries no number, so the SMS app opens with the recipient blank and
        // the invite text prefilled from the sms_body extra.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", smsContent);
        startActivity(intent);
    }

    /**
     * 分享邀请卡片到微信,微信好友：Friend ,微信朋友圈：Moments）
     */
    private void shareImageToWeChat(int flag) {
        // Nothing is sent until captureShareImage has stored a path.
        if (Utility.isEmpty(screenshotPath)) {
            return;
        }
        // Decoding, scaling and encoding run on a new thread instead of the main thread; any
        // exception is only logged.
        new Thread(new Runnable() {
            public void run() {
                try {
                    WXImageObject imgObj = new WXImageObject();
                    imgObj.setImagePath(screenshotPath);//本身图片
                    WXMediaMessage msg = new WXMediaMessage();
                    msg.mediaObject = imgObj;
                    Bitmap bmp = BitmapFactory.decodeFile(screenshotPath);
                    // WeChat gets the full image by its path plus a small preview; the preview is
                    // the snapshot scaled to 120 by 160, and the full-size bitmap is recycled once
                    // scaled.
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 120, 160, true);
                    bmp.recycle();
                    msg.thumbData = ImageUtils.BmpToByteArray(thumbBmp, true);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.message = msg;
                    // flag 0 sends to a WeChat chat and 1 to Moments; any other value leaves scene
                    // unset.
                    if (flag == 0) {
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                    } else if (flag == 1) {
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    }
                    wxApi.sendReq(req);
                } catch (Exception e) {
                    LogUtils.e("商城日志信息", "ExceptionExceptionExceptionException==" + e.toString());
                }
            }
        }).start();
    }

    /**
     * 邀请好友的Dialog
     */
    private void showShareDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_share, null);
        shareDialog = new Dialog(this, R.style.Theme_Light_Dialog);
        shareDialog.cancel();
        Window window = shareDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogStyleTest);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The height is a quarter of MeasureWidthUtils.measureHi, using integer division (for
        // example, 1922 gives 480); the width fills the window.
        lp.height = MeasureWidthUtils.measureHi(OpenInstallActivity.this) / 4 * 1;
        window.setAttributes(lp);
        shareDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        shareDialog.show();
        // The content view is set after show, and the three options are looked up from that
        // inflated view.
        shareDialog.getWindow().setContentView(view);
        TextView friendsSpaceText = (TextView) view.findViewById(R.id.text_online);
        TextView friendsText = (TextView) view.findViewById(R.id.text_scan);
        TextView reserveText = (TextView) view.findViewById(R.id.text_reserve);
        // text_online shares to Moments, text_scan shares to a chat, and text_reserve opens SMS;
        // each one dismisses the dialog after starting its action.
        friendsSpaceText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                shareImageToWeChat(1);
                shareDialog.dismiss();
            }
        });

        friendsText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                shareImageToWeChat(0);
                shareDialog.dismiss();
            }
        });

        reserveText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                sendSmsInvite();
                shareDialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
