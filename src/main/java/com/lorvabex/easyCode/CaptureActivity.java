/*
 * Scans a QR code from the camera preview or from a picked gallery image and routes the decoded
 * text to another screen. Codes that do not start with the expected URL prefix are rejected. The
 * query parameters are then dispatched on "t" or "type", and some cases first call the server.
 * CaptureHandler owns the camera and feeds results to onDecodeResult, while the activity's
 * lifecycle callbacks forward to it. Fields such as recommendType, shopId, employeeId and orderNo
 * are set in handleScanResult and read back in onSucceed, which dispatches on the request code
 * passed to each OkHttpModel.post call.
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
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.orhanobut.logger.Logger;
import com.lorvabex.CardModule.CardDeilActivity;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.eshop.MealAllActivity;
import com.lorvabex.eshop.OrderCanBeEditeActivity;
import com.lorvabex.eshop.R;
import com.lorvabex.eshop.ShopDetailsActivity;
import com.lorvabex.eshop.TableUsedActivity;
import com.lorvabex.eshop.VipCard2Activity;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.orderManagement.OnlinePointMealActivity;
import com.lorvabex.util.Api;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.LogUtils;
import com.lorvabex.util.OkHttpModel;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.StringUtils;
import com.lorvabex.util.ThreadManager;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.TranslucentStatusBar;
import com.lorvabex.util.Utility;
import com.lorvabex.vip.ChainVipActivity;
import com.lorvabex.vip.CzkProtocolActivity;
import com.lorvabex.vip.CzkRechargeActivity;
import com.lorvabex.vip.bean.IsOpenCzkBean;

import java.io.FileNotFoundException;
import java.util.Hashtable;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 二维码扫描界面
 */
public class CaptureActivity extends BaseActivity implements View.OnClickListener, NetWorkListener {

    /**
     * Scan-frame overlay; it is handed to CaptureHandler, which draws on it during preview.
     */
    private ViewfinderView viewfinderView;
    /**
     * Owns camera preview and live decoding; onResume, onPause and onDestroy forward to it, and it
     * reports each decoded frame through the callback set in onCreate.
     */
    private CaptureHandler captureManager;
    /**
     * Passed as the CHARACTER_SET hint when a gallery image is decoded.
     */
    private String characterSet;
    private CameraManager2 scanSoundManager;
    private boolean onlyOne;
    /**
     * Order number from a type 4 code, kept so the FindOrderInfoId response can open that order
     * without reading the number from the reply.
     */
    private String orderNo;
    private ImageView backButton, flashlightButton, albumButton;
    /**
     * These scan-context fields start empty and are filled by handleScanResult or by server
     * replies; onSucceed reads them to decide where to navigate.
     */
    private String shopId = "";
    private String recommendType = "";
    private String userId = "";
    private String tableId = "";
    private String scanOrderNo = "";
    private String employeeId = "";
    private String qrCodeId = "";
    private String userCardId;
    /**
     * Reused for the launched screen in several branches; some branches in onSucceed declare a
     * local of the same name instead.
     */
    private Intent intent;

    /**
     * Builds the scan screen, wires the three buttons, creates CaptureHandler on the preview
     * surface and routes its results to onDecodeResult. SCANQR is set to "1" and SCANQR_TABLE is
     * cleared, so table data from an earlier scan does not carry into this one.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture);
        TranslucentStatusBar.setImmersiveStatusBar(this, true, R.color.black99);

        backButton = findViewById(R.id.iv_back);
        albumButton = findViewById(R.id.iv_album);
        flashlightButton = findViewById(R.id.iv_flashlight);
        onlyOne = getIntent().getBooleanExtra("only_one_d", false);
        viewfinderView = findViewById(R.id.viewfinder_view);
        scanSoundManager = new CameraManager2(this);
        backButton.setOnClickListener(this);
        flashlightButton.setOnClickListener(this);
        albumButton.setOnClickListener(this);

        // The album button is hidden, so the gallery branch of onClick runs only if this
        // visibility is changed.
        albumButton.setVisibility(View.GONE);
        SurfaceView surfaceView = findViewById(R.id.preview_view);
        captureManager = new CaptureHandler(this, viewfinderView, surfaceView.getHolder(), false, true);
        // CaptureHandler.onCreate runs here, before the first onResume forwards to it.
        captureManager.onCreate();
        captureManager.setOnCaptureCallback(new CaptureHandler.CaptureCallback() {
            @Override
            public void onCaptureResult(Result result, Bitmap barcode) {
                onDecodeResult(result, barcode);
            }
        });

        PreferenceUtils.setPrefString(this, "SCANQR", "1");
        PreferenceUtils.setPrefString(this, "SCANQR_TABLE", "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Camera work follows the activity's visible lifetime: it resumes here and pauses in
        // onPause.
        captureManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        captureManager.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        captureManager.onDestroy();
    }

    /**
     * Camera decodes end here. Empty text shows a failure toast and closes the scanner; any other
     * text goes through the same handleScanResult path as gallery decodes.
     */
    public void onDecodeResult(Result rawResult, Bitmap barcode) {
        if (TextUtils.isEmpty(rawResult.getText())) {
            Toast.makeText(this, "扫描失败", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            handleScanResult(rawResult.getText());
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.iv_flashlight) {
            // The button's selected state mirrors the flashlight state returned by
            // switchFlashlight.
            flashlightButton.setSelected(captureManager.switchFlashlight());
        } else if (v.getId() == R.id.iv_album) {
            openAlbum();
        }
    }

    /**
     * Request code 0 is the picker started by openAlbum. A cancelled or failed pick returns early,
     * so the scanner stays open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 0:
                Uri uri = data.getData();
                decodeImageUri(uri);
                break;
        }
    }

    /**
     * Opens the system image picker; the chosen Uri comes back in onActivityResult under request
     * code 0.
     */
    private void openAlbum() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 0);
    }

    /**
     * Decodes a gallery image in two passes, then runs ZXing over it. The first pass reads only
     * the bounds, and the sample size is the height divided by 200, truncated, with a minimum of
     * 1. For example, 1000 px gives 5, which BitmapFactory rounds down to a power of two, 4, so
     * the image is about 250 px tall; 150 px gives 0, which becomes 1. On a failed decode this
     * path shows a toast but, unlike the camera path, does not close the screen.
     */
    private void decodeImageUri(Uri uri) {
        Bitmap bitmap = null;
        try {
            // 先获取原大小
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeStream returns no pixels but fills outHeight,
            // which the sample size below depends on.
            options.inJustDecodeBounds = true;
            bitmap = BitmapFactory.decodeStream(CaptureActivity.this.getContentResolver().openInputStream(uri), null, options);
            options.inJustDecodeBounds = false;
            int sampleSize = (int) (options.outHeight / (float) 200);

            if (sampleSize <= 0) {
                sampleSize = 1;
            }
            options.inSampleSize = sampleSize;
            // A new input stream is opened because the bounds pass has already consumed the first
            // one.
            bitmap = BitmapFactory.decodeStream(CaptureActivity.this.getContentResolver().openInputStream(uri), null, options);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }

        Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
        hints.put(DecodeHintType.CHARACTER_SET, characterSet);

        BitmapLuminanceSource source = new BitmapLuminanceSource(bitmap);
        BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(source));

        MultiFormatReader reader = new MultiFormatReader();
        Result rawResult = null;
        try {
            // MultiFormatReader tries the supported formats over the binarized image;
            // NotFoundException leaves rawResult null, which leads to the toast below.
            rawResult = reader.decode(bitmap1, hints);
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
     * 处理扫描结果
     */
    private void handleScanResult(String rawResult) {
        // Validates the decoded text against the URL prefix, splits its query into a map and
        // navigates. If both keys are present, "t" wins over "type". Some "type" values leave the
        // screen open and wait for a server reply in onSucceed. Every other branch either starts a
        // screen or shows a toast, then closes the scanner.
        LogUtils.e("好味道日志信息", "扫码返回信息:" + rawResult);
        String prefix = "https://app.foodshop.example/";
        if (!StringUtils.isQmsUrl(rawResult, prefix)) {
            ToastUtils.showToast(this, "无效二维码");
            finish();
            return;
        }
        // 获取用户id
        if (Utility.isEmpty(PreferenceUtils.getPrefString(this, "id", ""))) {
            userId = "";
        } else {
            userId = PreferenceUtils.getPrefString(this, "id", "");
        }
        Map<String, String> map = Utility.urlSplit(rawResult);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            LogUtils.e("好味道日志信息", entry.getKey() + "值：" + entry.getValue());
        }
        // Codes carrying "t" go to membership-card screens. The values 1, 2, 7, 6 and 8 all open
        // VipCard2Activity with the full URL and the t value.
        if (map.containsKey("t")) {
            switch (map.get("t")) {
                case "1":
                case "2":
                case "7":
                    intent = new Intent(this, VipCard2Activity.class);
                    intent.putExtra("url", rawResult);
                    intent.putExtra("t", map.get("t"));
                    this.startActivity(intent);
                    finish();
                    break;
                // Values 4 and 5 need a stored session. Without one, the break leaves the screen
                // open, and a pool thread sleeps one second and then calls finish. If that thread
                // is interrupted, finish is skipped and the scanner stays open.
                case "4":
                case "5": {
                    // 未登录时提示后延迟关闭
                    if (Utility.isEmpty(PreferenceUtils.getPrefString(CaptureActivity.this, "session", ""))) {
                        Toast.makeText(CaptureActivity.this, "请先登录在扫码！", Toast.LENGTH_SHORT).show();
                        ThreadManager.getThreadPollProxy().execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(1000);
                                    finish();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        break;
                    }
                    // With a session, ChainVipActivity receives the type, the URL, the "i"
                    // parameter as scanId and a fixed "BUY" state.
                    intent = new Intent(this, ChainVipActivity.class);
                    intent.putExtra("type", map.get("t"));
                    intent.putExtra("url", rawResult);
                    intent.putExtra("scanId", map.get("i"));
                    intent.putExtra("statue", "BUY");
                    this.startActivity(intent);
                    finish();
                    break;
                }

                case "6":
                case "8":
                    intent = new Intent(this, VipCard2Activity.class);
                    intent.putExtra("url", rawResult);
                    intent.putExtra("t", map.get("t"));
                    this.startActivity(intent);
                    finish();
                    break;
                default:
                    ToastUtils.showToast(this, "无效的好味道二维码");
                    finish();
                    break;
            }
        } else if (map.containsKey("type")) {
            switch (map.get("type")) {
                // Waiter code: this asks the server for the waiter's shop. The FindShopIdId reply
                // then posts a table scan, and that reply with recommendType "1" opens
                // MealAllActivity. The recommend type and waiter id are also saved to preferences.
                case "1":
                    recommendType = "1";
                    employeeId = map.get("waiterid");
                    getShopInfoByScan(recommendType, employeeId);
                    PreferenceUtils.setPrefString(CaptureActivity.this, "SCANQR_RECOMMENDTYPE", recommendType);
                    PreferenceUtils.setPrefString(CaptureActivity.this, "SCANQR_RECOMMENDID", employeeId);
                    break;
                // Shop code: this opens shop details directly with no server call and records the
                // shop as the recommend source.
                case "2": // 进店详情扫码
                    recommendType = "2";
                    shopId = map.get("shopid");
                    PreferenceUtils.setPrefString(CaptureActivity.this, "SCANQR_RECOMMENDTYPE", recommendType);
                    PreferenceUtils.setPrefString(CaptureActivity.this, "SCANQR_RECOMMENDID", shopId);
                    intent = new Intent(this, ShopDetailsActivity.class);
                    intent.putExtra("shopId", "" + shopId);
                    startActivity(intent);
                    finish();
                    break;
                // Table code: this clears SCANQR_TABLE, stores the qrcodeid and posts it. shopId
                // here is whatever the field holds, "" on a fresh scan; the reply supplies the
                // real shop and table ids.
                case "3": // 桌台二维码扫码
                    recommendType = "3";
                    qrCodeId = map.get("qrcodeid");
                    PreferenceUtils.setPrefString(CaptureActivity.this, "SCANQR_TABLE", "");
                    PreferenceUtils.setPrefString(CaptureActivity.this, "QRCODEID", qrCodeId);
                    postScanQrCodeById(shopId, recommendType, userId, qrCodeId, employeeId);
                    break;
                // Order code: the reply to queryOrderInfo decides whether the order is opened.
                case "4": // 订单号扫码
                    orderNo = map.get("orderno");
                    this.queryOrderInfo(orderNo);
                    break;
                // Opens an online order by "orderid"; isTakeOut and orderDetailType are both fixed
                // at 1.
                case "9":
                    String orderId = map.get("orderid");
                    intent = new Intent(this, OnlinePointMealActivity.class);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("isTakeOut", 1);
                    intent.putExtra("orderDetailType", 1);
                    startActivity(intent);
                    finish();

                    break;
                // Opens card details for the "cardid" parameter.
                case "6":
                    String cardId = map.get("cardid");
                    intent = new Intent(this, CardDeilActivity.class);
                    intent.putExtra("cardId", cardId);
                    startActivity(intent);
                    finish();
                    break;
                default:
                    ToastUtils.showToast(this, "无效的好味道二维码");
                    finish();
                    break;
            }
        } else {
            ToastUtils.showToast(this, "该码无有效业务！");
            finish();
        }
    }

    /**
     * 扫码请求店铺信息
     */
    private void getShopInfoByScan(String scanType, String scanId) {
        // The reply arrives in onSucceed under Api.FindShopIdId, which reads shop_id from it and
        // continues to postScanTableQrCode.
        Map<String, String> params = OkHttpModel.getParams();
        params.put("type", scanType);
        params.put("employeeId", scanId);
        OkHttpModel.post("https://app.foodshop.example/api-customer/scan/scanQRCodesByShopInfo", params, Api.FindShopIdId, this, this);
    }

    /**
     * 根据单号查找订单信息
     */
    private void queryOrderInfo(String orderNo) {
        // The current userId goes with the order number; the reply is handled under
        // Api.FindOrderInfoId.
        Map<String, String> params = OkHttpModel.getParams();
        params.put("orderNo", orderNo);
        params.put("userId", userId);
        OkHttpModel.post("https://app.foodshop.example/api-customer/order/findOrderInfo", params, Api.FindOrderInfoId, this, this);
    }

    /**
     * 扫码桌台码判定
     */
    private void postScanTableQrCode(String sid, String type, String uid, String tid, String eid) {
        // Saves the shop id to SCANQR_SHOPID before posting. The table id is sent both as tableId
        // and scanId, and the type both as type and scanType. This uses the same endpoint and
        // request code as postScanQrCodeById, so onSucceed tells the two flows apart by
        // recommendType, not by request code.
        PreferenceUtils.setPrefString(CaptureActivity.this, "SCANQR_SHOPID", sid);
        Map<String, String> params = OkHttpModel.getParams();
        params.put("type", type);
        params.put("userId", uid);
        params.put("shopId", sid);
        params.put("tableId", tid);
        params.put("employeeId", eid);
        params.put("scanType", type);
        params.put("scanId", tid);
        OkHttpModel.post("https://app.foodshop.example/api-customer/scan/qrCode", params, Api.SCANETABLEId, this, this);
    }

    /**
     * 扫码桌台码判定
     */
    private void postScanQrCodeById(String sid, String type, String uid, String qrid, String eid) {
        // Same as postScanTableQrCode, but the id is sent as qrCodeId and scanId instead of
        // tableId.
        PreferenceUtils.setPrefString(CaptureActivity.this, "SCANQR_SHOPID", sid);
        Map<String, String> params = OkHttpModel.getParams();
        params.put("type", type);
        params.put("userId", uid);
        params.put("shopId", sid);
        params.put("qrCodeId", qrid);
        params.put("employeeId", eid);
        params.put("scanType", type);
        params.put("scanId", qrid);
        OkHttpModel.post("https://app.foodshop.example/api-customer/scan/qrCode", params, Api.SCANETABLEId, this, this);
    }

    /**
     * Dispatches server replies by request code. The first three branches act only when the JSON,
     * the model and the status code are all present, and they treat status "1" as success. The
     * 600046 branch instead expects "200". Navigation targets depend on recommendType and the
     * other fields set by handleScanResult.
     */
    @Override
    public void onSucceed(JSONObject jsonObject, int requestCode, CommonalityModel commonalityModel) {
        if (requestCode == Api.SCANETABLEId) {
            if (jsonObject != null && commonalityModel != null && !Utility.isEmpty(commonalityModel.getStatusCode())) {
                if ("1".equals(commonalityModel.getStatusCode())) {
                    // Waiter flow: shopId comes from the FindShopIdId reply. If it is empty, no
                    // shop was found for the waiter, so the scanner closes with a toast.
                    if ("1".equals(recommendType)) {
                        LogUtils.e(jsonObject.toString());
                        if (!Utility.isEmpty(shopId)) {
                            Intent intent = new Intent(CaptureActivity.this, MealAllActivity.class);
                            intent.putExtra("shopId", "" + shopId);
                            intent.putExtra("type", recommendType);
                            intent.putExtra("isScan", "1");
                            startActivity(intent);
                            finish();
                        } else {
                            ToastUtils.showToast(this, "该服务员工作状态异常");
                            finish();
                        }
                    }
                    if ("2".equals(recommendType)) {
                        Intent intent = new Intent(this, ShopDetailsActivity.class);
                        intent.putExtra("shopId", "" + shopId);
                        startActivity(intent);
                        finish();
                    }
                    // Table flow: the reply's scan info overrides tableId and shopId, and the
                    // recommend type and table id are saved to preferences for later screens.
                    if ("3".equals(recommendType)) {
                        String scanInfo = JsonParse.getScanInfo(jsonObject);
                        try {
                            JSONObject jsScanInfo = new JSONObject(scanInfo);
                            String info = jsScanInfo.optString("info");
                            tableId = jsScanInfo.optString("tableId");
                            shopId = jsScanInfo.optString("shopId");
                            PreferenceUtils.setPrefString(CaptureActivity.this, "SCANQR_RECOMMENDTYPE", recommendType);
                            PreferenceUtils.setPrefString(CaptureActivity.this, "SCANQR_RECOMMENDID", tableId);
                            // 判断info里面的数据是否是数字
                            Pattern pattern = Pattern.compile("[0-9]*");
                            if (pattern.matcher(info).matches()) {
                                intent = new Intent(CaptureActivity.this, MealAllActivity.class);
                                intent.putExtra("shopId", "" + shopId);
                                intent.putExtra("type", recommendType);
                                intent.putExtra("qrCodeId", tableId);
                                intent.putExtra("isScan", "1");
                                startActivity(intent);
                                finish();
                            } else {
                                JSONObject jsonObject1 = new JSONObject(scanInfo);
                                // A non-numeric info must be an object holding "orderInfo". If it
                                // is not, the JSONException is caught below, logged, and the
                                // scanner closes after a toast.
                                JSONObject jsonObject2 = jsonObject1.getJSONObject("info");
                                JSONObject jsonOrderInfo = jsonObject2.getJSONObject("orderInfo");
                                // When the table's order has pay_status "1", TableUsedActivity
                                // opens with only the shop name.
                                if ("1".equals(jsonOrderInfo.optString("pay_status"))) {
                                    Intent intent = new Intent(CaptureActivity.this, TableUsedActivity.class);
                                    intent.putExtra("shopName", jsonOrderInfo.optString("shop_name"));
                                    startActivity(intent);
                                    finish();
                                } else {
                                    // Otherwise, the existing order's items are converted by
                                    // buildKeyMealInfo and stored in KEYPOINT_INFO, RESERVE_INFO
                                    // is cleared, and the order opens for editing as orderType
                                    // "5".
                                    JSONObject jsonObject3 = jsScanInfo.getJSONObject("info");
                                    JSONArray jsonArray1 = jsonObject3.getJSONArray("order");
                                    String orderNo = "";
                                    boolean isReserveSeat = false;
                                    PreferenceUtils.setPrefString(CaptureActivity.this, "RESERVE_INFO", "");
                                    PreferenceUtils.setPrefString(CaptureActivity.this, "KEYPOINT_INFO", buildKeyMealInfo(jsonArray1));

                                    intent = new Intent(CaptureActivity.this, OrderCanBeEditeActivity.class);
                                    // This local shadows the field; starting from "" makes the
                                    // result equal to order_no.
                                    orderNo = orderNo + jsonOrderInfo.optString("order_no");
                                    intent.putExtra("orderNo", orderNo);
                                    intent.putExtra("orderType", "5");
                                    intent.putExtra("shopId", shopId);
                                    intent.putExtra("isReserveSeat", isReserveSeat + "");
                                    intent.putExtra("scanOrderNo", jsonOrderInfo.optString("order_no"));
                                    intent.putExtra("shopName", jsonOrderInfo.optString("shop_name"));
                                    // A table name is passed only for table_type "4" or "5"; any
                                    // other type gets an empty name.
                                    if ("4".equals(jsonOrderInfo.optString("table_type")) || "5".equals(jsonOrderInfo.optString("table_type"))) {
                                        intent.putExtra("tableName", jsonOrderInfo.optString("table_name"));
                                    } else {
                                        intent.putExtra("tableName", "");
                                    }
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        } catch (Exception e) {
                            LogUtils.e("ExceptionException==" + e.toString());
                            ToastUtils.showToast(this, "扫描失败，请稍后再试");
                            finish();
                        }
                    }
                } else {
                    ToastUtils.showToast(this, "桌台码无效或未激活!");
                    finish();
                }
            }
        } else if (requestCode == Api.FindShopIdId) {
            if (jsonObject != null && commonalityModel != null && !Utility.isEmpty(commonalityModel.getStatusCode())) {
                if ("1".equals(commonalityModel.getStatusCode())) {
                    String shopIdInfo = JsonParse.getShopIdInfo(jsonObject);
                    try {
                        JSONObject jsonObject1 = new JSONObject(shopIdInfo);
                        LogUtils.e(jsonObject1.toString());
                        shopId = jsonObject1.optString("shop_id");
                        postScanTableQrCode(shopId, recommendType, userId, tableId, employeeId);
                    } catch (Exception e) {
                        ToastUtils.showToast(this, "扫描失败，请稍后再试");
                        finish();
                    }
                }
            }
        } else if (requestCode == Api.FindOrderInfoId) {
            if (jsonObject != null && commonalityModel != null && !Utility.isEmpty(commonalityModel.getStatusCode())) {
                if ("1".equals(commonalityModel.getStatusCode())) {
                    // 查看是否待付款，0未付款，否则提示
                    JSONObject jsonObject1 = jsonObject.optJSONObject("itemOrder");
                    if ("0".equals(jsonObject1.optString("payStatus"))) {
                        intent = new Intent(CaptureActivity.this, OrderCanBeEditeActivity.class);
                        intent.putExtra("orderNo", this.orderNo);
                        intent.putExtra("orderType", "5");
                        intent.putExtra("isReserveSeat", "false");
                        startActivity(intent);
                        finish();
                    } else {
                        ToastUtils.showToast(this, "此订单没有可支付信息");
                        finish();
                    }
                }
            }
        } else if (requestCode == 600046) {
            Logger.d("消费卡信息：" + jsonObject);
            if ("200".equals(commonalityModel.getStatusCode())) {
                IsOpenCzkBean responce = new Gson().fromJson(jsonObject.toString(), IsOpenCzkBean.class);
                IsOpenCzkBean.BodyBean body = responce.getBody();
                if (body != null) {
                    if (body.getIfOpenRechargeCard() == 0) {
                        Intent intent1 = new Intent(CaptureActivity.this, CzkProtocolActivity.class);
                        intent1.putExtra("shopId", responce.getBody().getShopId());
                        intent1.putExtra("protocol", responce.getBody().getProtocol());
                        intent1.putExtra("shopName", responce.getBody().getShopName());
                        intent1.putExtra("userCardId", userCardId);
                        startActivity(intent1);
                    } else if (body.getIfOpenRechargeCard() == 1) {
                        Intent intent1 = new Intent(CaptureActivity.this, CzkRechargeActivity.class);
                        intent1.putExtra("shopId", responce.getBody().getShopId());
                        intent1.putExtra("shopName", responce.getBody().getShopName());
                        startActivity(intent1);
                    }
                }
            }
        }
    }

    /**
     * Any failed or errored request closes the scanner, whichever flow started it.
     */
    @Override
    public void onFail() {
        finish();
    }

    @Override
    public void onError(Exception e) {
        finish();
    }

    /**
     * Maps each order item's snake_case fields to camelCase keys under "keyMealInfo". For example,
     * one item with item_id "5" becomes {"keyMealInfo":[{"id":"5",...}]}, and an empty array gives
     * {"keyMealInfo":[]}. Because getString throws on a missing key, and the key is added only
     * after the loop, any such failure is swallowed and "{}" is returned.
     */
    private String buildKeyMealInfo(JSONArray arrays) {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            for (int i = 0; i < arrays.length(); i++) {
                JSONObject object = (JSONObject) arrays.get(i);
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("id", object.getString("item_id"));
                jsonObject1.put("title", object.getString("item_title"));
                jsonObject1.put("icon", object.getString("item_icon"));
                jsonObject1.put("originalPrice", object.getString("original_price"));
                jsonObject1.put("price", object.getString("unit_price"));
                jsonObject1.put("quantity", object.getString("quantity"));
                jsonArray.put(jsonObject1);
            }
            jsonObject.put("keyMealInfo", jsonArray);
        } catch (Exception e) {

        }
        return jsonObject.toString();
    }
}
