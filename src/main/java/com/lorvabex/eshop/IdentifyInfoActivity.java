/*
 * Shows a shareable card with the user's avatar, a recommendation line and a QR code fetched for
 * the current phone and identity. From the card the user can send it as an image to a WX chat or
 * timeline, save it to the album, or open IdentifyFriendActivity. showPermissionDialog runs once
 * from onCreate: it registers the WX API, reads the intent extras, fills the card and starts the
 * QR request. The card view clInfo is rendered into shareBitmap on demand, shareToWx and
 * saveBitmapToAlbum both use that bitmap, and a finished QR load clears it so the next capture
 * includes the code.
 */
package com.lorvabex.eshop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.BitmapCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lorvabex.base.BaseFragmentActivity;
import com.lorvabex.eshop.wxapi.BitmapUtils;
import com.lorvabex.eshop.wxapi.WxConfig;
import com.lorvabex.util.ImageUtils;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.SavePicToAlbumUtil;
import com.lorvabex.util.ThreadManager;
import com.lorvabex.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class IdentifyInfoActivity extends BaseFragmentActivity {

    @BindView(R.id.tv_friend)
    TextView tvFriend;
    @BindView(R.id.tv_return)
    TextView tvReturn;
    @BindView(R.id.cl_title)
    ConstraintLayout clTitle;
    @BindView(R.id.iv_avator)
    ImageView ivAvator;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.iv_code)
    ImageView ivCode;
    @BindView(R.id.rl_iv_wx)
    RelativeLayout rlIvWx;
    @BindView(R.id.tv_tv_wx)
    TextView tvTvWx;
    @BindView(R.id.cl_wx)
    ConstraintLayout clWx;
    @BindView(R.id.rl_iv_timeline)
    RelativeLayout rlIvTimeline;
    @BindView(R.id.tv_tv_timeline)
    TextView tvTvTimeline;
    @BindView(R.id.cl_timeline)
    ConstraintLayout clTimeline;
    @BindView(R.id.rl_iv_pic)
    RelativeLayout rlIvPic;
    @BindView(R.id.tv_tv_pic)
    TextView tvTvPic;
    @BindView(R.id.cl_pic)
    ConstraintLayout clPic;
    @BindView(R.id.cl_info)
    ConstraintLayout clInfo;

    /**
     * Created and registered with WxConfig.appId in showPermissionDialog, which must run before
     * any share sends a request through it.
     */
    private IWXAPI wxApi;
    /**
     * Sent as "i" with the QR request and passed on as "identifyId" when the friend screen is
     * opened.
     */
    private String identifyId;
    private String identifyName;
    private String identifyCode;
    private String userName;
    /**
     * Captured from clInfo on the first share or save, then reused; cleared when the QR code loads.
     */
    private Bitmap shareBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_identify);
        ButterKnife.bind(this);
        showPermissionDialog();
    }

    /**
     * Sets up the screen; no permission is requested here.
     */
    private void showPermissionDialog() {
        wxApi = WXAPIFactory.createWXAPI(this, WxConfig.appId, false);
        wxApi.registerApp(WxConfig.appId);
        identifyId = getIntent().getStringExtra("identifyId");
        identifyName = getIntent().getStringExtra("identifyName");
        identifyCode = getIntent().getStringExtra("identifyCode");
        userName = getIntent().getStringExtra("userName");
        String nickName = PreferenceUtils.getPrefString(IdentifyInfoActivity.this, "nickName", "");
        String avatar = PreferenceUtils.getPrefString(this, "picUrl", "");
        //加载用户信息
        ImageUtils.CreateImageCircle(avatar, ivAvator);
        StringBuffer info = new StringBuffer();
        info.append("[");
        // For example, userName "abc" gives "[abc]" followed by the fixed text, and an empty or
        // null name leaves "[]" in front of it.
        if (!TextUtils.isEmpty(userName)) {
            info.append(userName);
        }
        info.append("]向您推荐乐享APP");
        tvInfo.setText(info.toString());

        //获取二维码
        String myphone = PreferenceUtils.getPrefString(this, "accout", "");
        Map<String, String> codemap = new HashMap<>(2);
        codemap.put("p", myphone);
        codemap.put("i", identifyId);
        // Tagged with this activity, so OkGo requests can be cancelled by that tag.
        OkGo.<Bitmap>get("https://app.shop.example/catering/client/miniPro/buildMiniProQR")
                .tag(this)
                .params(codemap)
                .execute(new BitmapCallback() {
                    @Override
                    public void onSuccess(Response<Bitmap> response) {
                        ivCode.setImageBitmap(response.body());
                        shareBitmap = null;
                    }
                });
    }

    @OnClick({R.id.tv_friend, R.id.tv_return, R.id.cl_wx, R.id.cl_timeline, R.id.cl_pic})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_friend:
                // Only identifyId is forwarded; the friend screen uses it as its starting
                // identity.
                Intent intent = new Intent(this, IdentifyFriendActivity.class);
                intent.putExtra("identifyId", identifyId);
                startActivityWithAnim(intent, this, false);
                break;
            case R.id.tv_return:
                finishWithAnim();
                break;
            case R.id.cl_wx:
                // 0 selects a chat session and 1 the timeline, matching how shareToWx picks the
                // scene.
                shareToWx(0);
                break;
            case R.id.cl_timeline:
                shareToWx(1);
                break;
            case R.id.cl_pic:
                saveBitmapToAlbum();
                break;
            default:
                break;
        }
    }

    private void shareToWx(int which) {
        // The card is captured here on the calling thread, before work moves to the pool, because
        // capturing reads the view itself.
        if (shareBitmap == null) {
            shareBitmap = getViewBitmap(clInfo);
        }
        // Held locally, since a QR code loading meanwhile clears the field.
        final Bitmap bitmap = shareBitmap;
        // Building the message and the PNG thumbnail bytes runs on a pool thread rather than the
        // calling one.
        ThreadManager.getThreadPollProxy().execute(new Runnable() {
            @Override
            public void run() {
                WXImageObject wxImageObject = new WXImageObject(bitmap);
                WXMediaMessage message = new WXMediaMessage();
                message.mediaObject = wxImageObject;
                // The thumbnail is always scaled to 130 by 200, whatever the card's aspect ratio;
                // the full-size bitmap is the one sent as the image.
                Bitmap bmp = Bitmap.createScaledBitmap(bitmap, 130, 200, true);
                message.thumbData = BitmapUtils.toPngBytes(bmp, true);// 设置缩略图
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("imgshareappdata");
                req.message = message;
                // Any value other than 0 or 1 leaves the request's scene at its default.
                if (which == 0) {
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                } else if (which == 1) {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                }
                wxApi.sendReq(req);
            }
        });
    }

    /**
     * 保存到本地
     */
    private void saveBitmapToAlbum() {
        if (shareBitmap == null) {
            shareBitmap = getViewBitmap(clInfo);
        }
        // Saves the same cached bitmap the shares use; the toast is shown as soon as this call
        // returns.
        SavePicToAlbumUtil.getInstance().savePicToAlbum(shareBitmap);
        ToastUtils.showToast(IdentifyInfoActivity.this, "保存完成");
    }

    private String buildTransaction(final String type) {
        // For example, type "imgshareappdata" at millisecond 1000 gives "imgshareappdata1000"; a
        // null type gives just the time.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 获取一个 View 的缓存视图
     */
    public static Bitmap getViewBitmap(View view) {
        // A null view gives a null bitmap, which callers store in shareBitmap unchanged.
        if (view == null) {
            return null;
        }

        // The drawing cache stays enabled afterwards, and the returned bitmap is the view's own
        // cache rather than a copy; it can be null when the view has no size yet.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();

        return view.getDrawingCache();
    }
}
