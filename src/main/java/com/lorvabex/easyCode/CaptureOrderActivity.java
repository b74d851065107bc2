/*
 * Runs a camera screen that reads a table QR code and turns it into an ordering flow, with an
 * album-image decode path as a second input. CaptureHandler owns the preview and frame decoding
 * and hands each decoded Result to handleDecodeResult; album images go through decodeAlbumImage.
 * Both paths end in handleScanResult, which validates the text. It then either returns the table
 * id to the caller or posts it to the scan endpoint. The network reply arrives in onSucceed,
 * onFail or onError, and every outcome except one early return in onSucceed finishes the activity.
 */
package com.lorvabex.easyCode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.eshop.MealAllActivity;
import com.lorvabex.eshop.OrderMainDetailsActivity;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.Api;
import com.lorvabex.util.LogUtils;
import com.lorvabex.util.OkHttpModel;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.TranslucentStatusBar;
import com.lorvabex.util.Utility;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as its own click listener for the three toolbar buttons and as the NetWorkListener that
 * receives the reply to postScanCode.
 */
public class CaptureOrderActivity extends BaseActivity implements View.OnClickListener, NetWorkListener {
    private ViewfinderView viewfinderView;
    private CaptureHandler captureHandler;
    /**
     * 闪光灯
     */
    private ImageView flashlightButton;
    /**
     * 返回键
     */
    private ImageView backButton;
    private boolean onlyOne;
    private CameraManager2 cameraManager;
    /**
     * 相册
     */
    private ImageView albumButton;
    /**
     * 解码二维码时使用的字符集
     */
    private String charset;

    /**
     * 扫码提示语
     */
    private TextView remindText;

    /**
     * 人员扫码提示语传过来的
     */
    private String scanNotify;

    /**
     * 店铺ID，为空时把桌台码返回给上一页
     */
    private String shopId;

    /**
     * Set by handleScanResult just before postScanCode and read back in onSucceed as the "type"
     * extra, so it only holds a value after a scan has passed validation.
     */
    String scanType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture);

        TranslucentStatusBar.setImmersiveStatusBar(this, true, R.color.black99);


        // An optional caller-supplied prompt; when it is non-empty the default remind text is
        // hidden further down.
        scanNotify = getIntent().getStringExtra("scanNotify");

        backButton = (ImageView) findViewById(R.id.iv_back);
        albumButton = (ImageView) findViewById(R.id.iv_album);
        flashlightButton = (ImageView) findViewById(R.id.iv_flashlight);
        remindText = (TextView) findViewById(R.id.tv_remindNotity);
        onlyOne = getIntent().getBooleanExtra("only_one_d", false);

        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        cameraManager = new CameraManager2(CaptureOrderActivity.this);

        backButton.setOnClickListener(this);
        flashlightButton.setOnClickListener(this);
        albumButton.setOnClickListener(this);
        // The album button is hidden right after getting its listener, so openAlbum can only be
        // reached from the layout if this visibility is changed.
        albumButton.setVisibility(View.GONE);

        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);

        // The handler draws into the preview surface's holder and reports hits to viewfinderView;
        // the callback registered below routes every successful frame decode into
        // handleDecodeResult.
        captureHandler = new CaptureHandler(CaptureOrderActivity.this, viewfinderView, surfaceView.getHolder(), false, true);
        captureHandler.onCreate();
        captureHandler.setCaptureCallback(new CaptureHandler.CaptureCallback() {
            @Override
            public void onDecoded(Result rawResult, Bitmap scanBitmap) {
                handleDecodeResult(rawResult, scanBitmap);
            }
        });

        // Marks that a scan screen is open and clears any table value stored under SCANQR_TABLE
        // each time the activity is created.
        PreferenceUtils.setPrefString(CaptureOrderActivity.this, "SCANQR", "1");
        PreferenceUtils.setPrefString(CaptureOrderActivity.this, "SCANQR_TABLE", "");

        //人员扫码提示语不为空
        if (!Utility.isEmpty(scanNotify)) {
            remindText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The lifecycle callbacks forward to captureHandler so the camera is started and stopped
        // together with the activity.
        captureHandler.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        captureHandler.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        captureHandler.onDestroy();
    }

    /**
     * A decode with empty text counts as a failure and closes the screen instead of reaching the
     * validation in handleScanResult.
     */
    public void handleDecodeResult(Result result, Bitmap barcode) {
        if (TextUtils.isEmpty(result.getText())) {
            Toast.makeText(CaptureOrderActivity.this, "扫描失败", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            handleScanResult(result.getText());
        }

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        } else if (view.getId() == R.id.iv_flashlight) {
            // The button's selected state mirrors the on/off value returned by the handler, so its
            // icon follows the real torch state.
            boolean on = captureHandler.switchFlashlight();
            flashlightButton.setSelected(on);

        } else if (view.getId() == R.id.iv_album) {
            openAlbum();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns here without touching the camera scan.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Request code 0 matches the one used in openAlbum.
            case 0:
                decodeAlbumImage(data.getData());
                break;
        }
    }

    private void openAlbum() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 0);
    }

    private void decodeAlbumImage(Uri imgUri) {
        Bitmap tpbitmap = null;

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // First pass reads only the image bounds, so no pixel memory is allocated before the
            // sample size is known.
            options.inJustDecodeBounds = true;
            try (InputStream in = CaptureOrderActivity.this.getContentResolver().openInputStream(imgUri)) {
                tpbitmap = BitmapFactory.decodeStream(in, null, options);
            }
            // Scales the image so its height is about 200 px, e.g. outHeight 1000 gives
            // inSampleSize 5, while anything under 200 px gives 0 and falls back to 1.
            int be = options.outHeight / 200;
            options.inSampleSize = be > 0 ? be : 1;
            options.inJustDecodeBounds = false;
            // The stream is reopened because the first decode consumed it.
            try (InputStream in = CaptureOrderActivity.this.getContentResolver().openInputStream(imgUri)) {
                tpbitmap = BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.showToast(this, "扫描失败，请稍后再试");
            return;
        }


        // A character set hint is added only when charset is non-null; otherwise the reader
        // decodes with no hints.
        Hashtable<DecodeHintType, Object> hint = new Hashtable<>();
        if (charset != null) {
            hint.put(DecodeHintType.CHARACTER_SET, charset);
        }

        Result rawResult = null;

        Bitmap scanBitmap = tpbitmap;
        BitmapLuminanceSource source = new BitmapLuminanceSource(scanBitmap);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        MultiFormatReader reader = new MultiFormatReader(); // 使用ZXing解析二维码
        try {
            // NotFoundException leaves rawResult null, which leads to the failure toast below
            // rather than closing the screen.
            rawResult = reader.decode(bitmap, hint);
        } catch (NotFoundException e) {
            e.printStackTrace();
        }
        if (rawResult != null && !TextUtils.isEmpty(rawResult.getText())) {
            handleScanResult(rawResult.getText());
        } else {
            ToastUtils.showToast(this, "扫描失败，请稍后再试");
        }
    }

    /**
     * Validates a decoded text and routes it; each rejected text shows a toast and finishes the
     * activity.
     */
    private void handleScanResult(String rawResult) {
        LogUtils.e("result====" + rawResult + "长度===" + rawResult.length());

        // shopId is read from the launching intent at scan time and decides which of the two exits
        // below is taken.
        shopId = getIntent().getStringExtra("shopId");
        // The text must contain a fixed host marker before any parsing is tried.
        if (rawResult.indexOf("shop.example") < 0) {
            ToastUtils.showToast(this, "无效的好食汇桌台二维码");
            finish();
            return;
        }
        // Parses key=value pairs by position, e.g. "...?type=3&id=17" gives codeType
        // ["...?type=3","id=17"], so qrCode[1] is "3" and, below, qrCodeId[1] is "17".
        String[] codeType = rawResult.split("&");
        String[] qrCode = codeType[0].split("=");
        //3-桌台二维码
        if (qrCode.length < 2 || !"3".equals(qrCode[1])) {
            ToastUtils.showToast(this, "请您扫好食汇桌台二维码");
            finish();
            return;
        }
        // A text with no '&' yields an empty array here, so the length check below rejects it.
        String[] qrCodeId = codeType.length > 1 ? codeType[1].split("=") : new String[0];
        if (qrCodeId.length < 2) {
            ToastUtils.showToast(this, "无效的好食汇桌台二维码");
            finish();
            return;
        }
        String commodityId = qrCodeId[1];


        scanType = ""+qrCode[1];

        // With no shop id the id goes back to the caller as result code 1000 and no request is
        // made.
        if (Utility.isEmpty(shopId)) {
            Intent intent = new Intent(this, OrderMainDetailsActivity.class);
            intent.putExtra("qrCodeId", qrCodeId[1]);
            setResult(1000, intent);
            finish();
        } else {
            //桌台码扫码，进行调接口
            postScanCode(shopId, qrCode[1], commodityId);
        }
    }

    /**
     * 桌台码扫码，进行调接口
     */
    private void postScanCode(String shopId, String scanType, String scanId) {
        // Common parameters from OkHttpModel are extended with the scan type, shop and scanned id.
        Map<String, String> params = OkHttpModel.getParams();
        params.put("scanType", scanType);
        params.put("shopId", shopId);
        params.put("scanId", scanId);
        // Api.QrCodeId is the request code, and this activity is passed as the listener that
        // receives the reply.
        OkHttpModel.post("https://app.shop.example/api-customer/scan/qrCode", params, Api.QrCodeId, this, this);
    }

    @Override
    public void onSucceed(JSONObject jsonObject, int requestCode, CommonalityModel model) {
        // Missing data or an empty status returns without finishing, so the scan screen stays
        // open.
        if (jsonObject == null || model == null || Utility.isEmpty(model.getStatusCode())) {
            return;
        }
        if ("1".equals(model.getStatusCode())) {
            // Status "1" opens the menu screen using shop and table ids taken from the response,
            // not the ones scanned, and marks the launch as coming from a scan.
            String tableId = jsonObject.optString("tableId");
            String resultShopId = jsonObject.optString("shopId");
            Intent intent1 = new Intent(CaptureOrderActivity.this, MealAllActivity.class);
            intent1.putExtra("shopId", resultShopId);
            intent1.putExtra("type", scanType);
            intent1.putExtra("qrCodeId", tableId);
            intent1.putExtra("isScan", "1");
            startActivity(intent1);
            finish();
        } else {
            ToastUtils.showToast(this, model.getErrorDesc() + "");
            finish();
        }
    }

    @Override
    public void onFail() {
        finish();
    }

    @Override
    public void onError(Exception e) {
        finish();
    }
}
