/*
 * Shows the result screen after an order is submitted or paid, or after a refund or dish return is
 * requested. It picks the texts, background and buttons from the "isScan" and "type" intent
 * extras, and stores a marker in preferences. On the paid path it posts a card request. The
 * NetWorkListener callbacks receive the reply and fill a card list. On the scan path, and again
 * when a scan started from the notify button returns, it posts a notify request built from order
 * and scan ids kept in preferences. Leaving the screen closes registered activities by key through
 * ActivityTaskManager and may open the order detail page. Long-pressing the QR image offers to
 * download it and save it to the gallery.
 */
package com.lorvabex.eshop;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvabex.Views.FilpperListvew;
import com.lorvabex.adapter.OrderListCardAdapter;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CardContentJsonBean;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.easyCode.CaptureOrderActivity;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.orderManagement.OnlinePointMealActivity;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.ImageUtils;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description ：下单、支付、退款、退菜 提交结果页
 */

public class OrderResultActivity extends BaseActivity implements View.OnClickListener , NetWorkListener {
    private TextView titleText, contentText, notifyButton, addButton, userOrderButton, leftButton ; // 成功说明  通知服务员 加菜 返回订单
    private LinearLayout rootLayout ;    // 根布局
    private LinearLayout cardLayout ; // 卡布局
    private ImageView qrCodeImage ; // 二维码
    private FilpperListvew cardListView ; // 礼品卡和优惠券布局
    private OrderListCardAdapter cardAdapter ;
    private List<CardContentJsonBean> cardList = new ArrayList<CardContentJsonBean>(); // 我的赠送券和礼品券集合
    private String isScan; // 是否是扫码 "1" ：是
    private String orderType ; // 0:支付成功  1:申请退款  2：申请退菜
    /**
     * The same URL is used twice: once to display the QR image and again by saveImage, which
     * downloads it a second time instead of reusing the shown image.
     */
    private String qrCodeUrl = "http://oss.example/PublicNumberQRCode/qr_code.png" ;
    private String shopId ;
    private String orderId ;
    /**
     * Written by the worker thread in downloadBitmap and read on the calling thread only after
     * join() returns.
     */
    Bitmap downloadedBitmap ;
    Bitmap qrBitmap ;
    /**
     * Held as a field so the anonymous button listeners in showSaveDialog can dismiss it.
     */
    Dialog dialog;
    private boolean isTakeOut;  //是否外卖

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_result);
        // Registers this instance under the key "OrderResultActivity" in the same registry whose
        // removeActivity calls below close other screens by key.
        ActivityTaskManager.putActivity("OrderResultActivity", this);
        initView() ;
    }

    private void initView(){
        // All extras are read before the branches below, so goBackToOrders and the requests can
        // use orderId, shopId, orderType and isTakeOut later.
        orderId = getIntent().getStringExtra("orderId");
        shopId = getIntent().getStringExtra("shopId");
        orderType = getIntent().getStringExtra("type") ;
        isTakeOut = getIntent().getBooleanExtra("isTakeOut",false);// 是否外卖
        cardListView = (FilpperListvew) findView(R.id.mFilpperListvew);
        cardLayout = (LinearLayout) findView(R.id.mLinearLayout_card);
        titleText = (TextView) findView(R.id.text_sumber);
        contentText = (TextView) findView(R.id.text_content);
        rootLayout = (LinearLayout) findView(R.id.mLinearLayout);
        leftButton = (TextView) findView(R.id.title_left_btn);
        notifyButton = (TextView) findView(R.id.text_notify);
        qrCodeImage = (ImageView) findView(R.id.iv_qr_code) ;
        addButton = (TextView) findView(R.id.text_add);
        userOrderButton = (TextView) findView(R.id.text_user_order);
        leftButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        notifyButton.setOnClickListener(this);
        userOrderButton.setOnClickListener(this);
        isScan = getIntent().getStringExtra("isScan");
        // ""+isScan turns a missing extra into "null", which matches neither "1" nor "0". The
        // refund and dish-return branches are therefore reached only when isScan is absent or has
        // some other value. Example: isScan null and type "1" gives the refund branch.
        if ("1".equals(""+ isScan)){//扫码提交成功
            // Each branch stores its own marker under orderListResultType. The paid path writes
            // "6" first and overwrites it with "4" when type is not "0".
            PreferenceUtils.setPrefString(this,"orderListResultType","2");
            rootLayout.setBackgroundResource(R.mipmap.img_scan_pointmeal_bg);
            titleText.setText("服务台已接受订单");
            contentText.setText("请等待服务员与您确认菜品");
            userOrderButton.setText("查看我的订单");
            // The notify request reads the order id and scan id from preferences, not from this
            // intent.
            notifyByScan() ;

        }else if ("0".equals(""+isScan)){//非扫码支付成功
            PreferenceUtils.setPrefString(this,"orderListResultType","6");
            rootLayout.setBackgroundResource(R.mipmap.img_bj);
            // Only type "0" shows the plain payment text. Any other type on this path, including
            // null, goes to the else branch, which shows the notify and add-dish buttons.
            if (!Utility.isEmpty(orderType)&&"0".equals(orderType)){
                titleText.setText("支付成功!");
                userOrderButton.setText("查看我的订单");
                // Both sub-branches hide the notify button. The "sign" extra only decides whether
                // the content text is shown or left empty.
                if(Utility.isEmpty(getIntent().getStringExtra("sign"))){
                    contentText.setText("支付成功，您的菜品正在制作中，请等待上菜。");
                    notifyButton.setVisibility(View.GONE);
                }else{
                    contentText.setText("");
                    notifyButton.setVisibility(View.GONE);
                }
            } else {
                PreferenceUtils.setPrefString(this,"orderListResultType","4");
                titleText.setText("支付成功!");
                notifyButton.setVisibility(View.VISIBLE);
                contentText.setText("欢迎您使用本平台就餐，您的满意是我们 最大的成就！祝您用餐愉快。");
                userOrderButton.setText("查看我的订单");
                addButton.setVisibility(View.VISIBLE);
            }
            // Runs for both paid sub-branches. The progress dialog it opens is closed by whichever
            // listener callback fires.
            requestHandsel() ;

        }else if (!Utility.isEmpty(orderType)&&"1".equals(orderType)){
            PreferenceUtils.setPrefString(this,"orderListResultType","8");
            rootLayout.setBackgroundResource(R.mipmap.img_bj_refundorder);
            titleText.setText("提交成功！");
            contentText.setText("商家审核通过后，会按原路径退回您的金额，请耐心等待。（申请退款后，也可至商家店铺首页，拨打电话联系商家退款）");
            userOrderButton.setText("查看我的订单");

        }else if (!Utility.isEmpty(orderType)&&"2".equals(orderType)){
            PreferenceUtils.setPrefString(this,"orderListResultType","2");
            rootLayout.setBackgroundResource(R.mipmap.img_bj_refundmeal);
            titleText.setText("提交成功！");
            contentText.setText("稍后服务员会和您联系进行退菜");
            userOrderButton.setText("我知道了");
        }

        // 加载二维码图片
        ImageUtils.setImageUrl(qrCodeUrl, qrCodeImage,R.mipmap.img) ; // 设置图片

        qrCodeImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showSaveDialog() ;
                // Returning false leaves the long click unconsumed, as the Android listener
                // contract defines.
                return false;
            }
        });
    }

    // 获取卡列表信息
    private void requestHandsel(){
        showProgressDialog();
        try {
            JSONObject params = NetworkTools.getParams() ;
            // The user id comes from the "id" preference, or an empty string when that preference
            // is not set.
            params.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
            params.put("cash", "100");
            params.put("shopId",shopId) ;;
            params.put("orderId",orderId) ;
            // The request code Api.CardSelId is what onSucceed uses to route this reply to the
            // card branch.
            NetworkTools.postJson("https://app.orders.example/app-node/nodeCard/handsel", params, Api.CardSelId, this, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSucceed(JSONObject object, int requestType, final CommonalityModel commonalityModel) {
        // 判断返回值
        if (object != null && commonalityModel!=null && !Utility.isEmpty(commonalityModel.getStatusCode())){
            if (requestType == Api.CardSelId){//数据获取接口
                if (object != null && commonalityModel!=null && !Utility.isEmpty(commonalityModel.getStatusCode())
                        && "200".equals(commonalityModel.getStatusCode())){
                    // Replaces the whole list with the parsed result. The card section is shown
                    // only when at least one entry came back.
                    cardList = JsonParse.getMyListCardId2(object) ;
                    if(cardList!=null && cardList.size()>0){
                        cardLayout.setVisibility(View.VISIBLE);
                        initCardAdapter();
                    }else{
                        cardLayout.setVisibility(View.GONE);
                    }
                }
            } else if (requestType == Api.NotifyByScanId){//通知服务员
                if (object != null && commonalityModel!=null && !Utility.isEmpty(commonalityModel.getStatusCode())
                        && "200".equals(commonalityModel.getStatusCode())){
                    ToastUtils.showToast(this,"已通知服务员");
                    // After a 200 reply, both ids that notifyByScan reads from these same keys are
                    // cleared, and the notify button is hidden.
                    PreferenceUtils.setPrefString(this,"qrCodeId","");
                    PreferenceUtils.setPrefString(this,"orderId","");
                    notifyButton.setVisibility(View.GONE);
                }
            }
        }
        // Runs for every reply, including non-200 status codes and unknown request types.
        dismissProgressDialog();
    }

    // 初始化红包和优惠券适配器
    private void initCardAdapter() {
        // A new adapter is built around the freshly parsed list on each successful reply, rather
        // than refreshing an existing one.
        cardAdapter = new OrderListCardAdapter(this, cardList);
        cardListView.setAdapter(cardAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onFail() {
        dismissProgressDialog() ;
    }

    @Override
    public void onError(Exception e) {
        dismissProgressDialog() ;
    }

    private void notifyByScan() {
        // This local orderId shadows the field. It is read from preferences rather than from the
        // intent extra.
        String orderId = PreferenceUtils.getPrefString(this, "orderId", "");
        String notifyByScanId = PreferenceUtils.getPrefString(this, "qrCodeId", "");
        showProgressDialog();
        try {
            JSONObject params = NetworkTools.getParams();
            params.put("session", PreferenceUtils.getPrefString(this, "session", ""));
            params.put("id", orderId);
            params.put("scanId", notifyByScanId);
            params.put("scanType", "3");
            // Sent with post rather than postJson. Api.NotifyByScanId routes the reply to the
            // notify branch of onSucceed.
            NetworkTools.post("https://app.orders.example/order/c/notifyByScan", params, Api.NotifyByScanId, this, this);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        // Only the add-dish case assigns an intent. The other cases navigate inside goBackToOrders
        // or startScan.
        Intent intent = null ;
        switch (v.getId()){
            case R.id.text_user_order: //返回订单
                goBackToOrders() ;
                break ;
            case R.id.text_notify: //通知服务员
                startScan() ;
                break;
            case R.id.title_left_btn: //返回
                goBackToOrders() ;
                break ;
            case R.id.text_add: //加菜
                // Closes the listed screens by key before opening shop details. The finish() below
                // then ends this screen as well.
                ActivityTaskManager.removeActivity("MealAllActivity");
                ActivityTaskManager.removeActivity("PayMentActivity");
                ActivityTaskManager.removeActivity("PlaceOrderActivity");
                ActivityTaskManager.removeActivity("BespeakOrderResultActivity");
                ActivityTaskManager.removeActivity("ReservedSeatActivity");
                ActivityTaskManager.removeActivity("PayMentActivity");
                ActivityTaskManager.removeActivity("ReserveListActivity");
                intent = new Intent(this, ShopDetailsActivity.class);
                intent.putExtra("shopId", getIntent().getStringExtra("shopId"));
                break ;
        }
        // Reached with a non-null intent only from the add-dish case.
        if (null != intent) {
            startPage(intent, this,false);
            finish();
        }
    }

    // 返回订单页面
    private void goBackToOrders() {
        // There are three outcomes. A refund request reopens the order detail page. A dish-return
        // request only closes screens and exits. Any other type, including null on the scan and
        // paid paths, closes a wider set of screens and reopens the order detail page.
        if (!Utility.isEmpty(orderType)&&"1".equals(orderType)){// 1为申请退款
            ActivityTaskManager.removeActivity("ReserveListActivity");
            ActivityTaskManager.removeActivity("OnlinePointMealActivity");
            ActivityTaskManager.removeActivity("ScanCodePointMealActivity");
            ActivityTaskManager.removeActivity("RefundApplyActivity");
            ActivityTaskManager.removeActivity("BespeakOrderResultActivity");
            ActivityTaskManager.removeActivity("ReservedSeatActivity");
            ActivityTaskManager.removeActivity("PayMentActivity");

            Intent orderIntent = new Intent(this , OnlinePointMealActivity.class);
            orderIntent.putExtra("orderId", orderId);
            // isTakeOut is sent as an int, 1 or 0, not as a boolean extra.
            orderIntent.putExtra("isTakeOut",isTakeOut?1:0);
            startActivity(orderIntent);
            exitWithAnimation();
        }else if (!Utility.isEmpty(orderType)&&"2".equals(orderType)){// 2为申请退菜
            ActivityTaskManager.removeActivity("ReserveListActivity");
            ActivityTaskManager.removeActivity("OnlinePointMealActivity");
            ActivityTaskManager.removeActivity("ScanCodePointMealActivity");
            ActivityTaskManager.removeActivity("RetreatApplyActivity");
            ActivityTaskManager.removeActivity("BespeakOrderResultActivity");
            ActivityTaskManager.removeActivity("ReservedSeatActivity");
            ActivityTaskManager.removeActivity("PayMentActivity");
            // Exits without starting any page.
            exitWithAnimation();
        }else{
            ActivityTaskManager.removeActivity("ReserveListActivity");
            ActivityTaskManager.removeActivity("OnlinePointMealActivity");
            ActivityTaskManager.removeActivity("ScanCodePointMealActivity");
            ActivityTaskManager.removeActivity("PayMentActivity");
            ActivityTaskManager.removeActivity("PlaceOrderActivity");
            ActivityTaskManager.removeActivity("MealAllActivity");
            ActivityTaskManager.removeActivity("ShopDetailsActivity");
            ActivityTaskManager.removeActivity("ReservedSeatActivity");
            ActivityTaskManager.removeActivity("PayMentActivity");
            ActivityTaskManager.removeActivity("BespeakOrderResultActivity");

            Intent orderIntent = new Intent(this , OnlinePointMealActivity.class);
            orderIntent.putExtra("orderId", orderId);
            orderIntent.putExtra("isTakeOut",isTakeOut?1:0);
            startActivity(orderIntent);
            exitWithAnimation();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key runs goBackToOrders and returns before super.onKeyDown, so this method does
        // not run the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackToOrders() ;
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showSaveDialog() {
        // Inflated with a null root because the view is attached later through the dialog window.
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_commemt, null);
        dialog = new Dialog(this, R.style.FullHeightDialog);
        // Not cancelable, so only the cancel and save buttons close the dialog.
        dialog.setCancelable(false);
        dialog.cancel();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        // The content view is set on the window after show().
        dialog.getWindow().setContentView(inflate);
        final TextView tv_remind = (TextView) inflate.findViewById(R.id.tv_remind);
        TextView tv_save = (TextView) inflate.findViewById(R.id.tv_dialog_sure_btn);
        TextView tv_cancel = (TextView) inflate.findViewById(R.id.tv_dialog_cancel_btn);
        tv_remind.setText("保存图片");
        tv_save.setText("保存");

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title becomes the file name, so the QR image is written as qrCode.jpg.
                saveImage("qrCode");
                dialog.dismiss();
            }
        });
    }

    /*
  * 通过URL获取Bitmap
  */
    public Bitmap downloadBitmap(final String imageUrl) {
        // The download runs on a worker thread, but join() blocks the caller until it finishes.
        // The result is passed back through the downloadedBitmap field. If the download fails, the
        // field keeps its previous value, which is null if it was never set.
        Thread t2 = new Thread(new Runnable(){
            public void run(){
                URL url = null;
                try {
                    url = new URL(imageUrl);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                HttpURLConnection con = null;
                try {
                    con = (HttpURLConnection) url.openConnection();
                    con.setDoInput(true);
                    con.connect();
                    InputStream is = con.getInputStream();
                    downloadedBitmap = BitmapFactory.decodeStream(is);// 返回下载的图片
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        t2.start();
        // 等待下载结束，再返回图片
        try {
            t2.join();
        } catch (InterruptedException e) {
            // Restores the interrupt flag that join() cleared, then returns whatever the field
            // currently holds.
            Thread.currentThread().interrupt();
        }
        return downloadedBitmap ;
    }

    public void saveImage(String title){
        qrBitmap = downloadBitmap(qrCodeUrl);
        // Builds the directory path under external storage. For example, title "qrCode" gives
        // <external storage>/DCIM/Camera/qrCode.jpg.
        String root = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
        FileOutputStream output = null;
        String outputFilePath = null;
        File imageFile = null;
        try {
            imageFile = new File(root, title + ".jpg");
            outputFilePath = imageFile.toString();
            output = new FileOutputStream(outputFilePath);
            // Writes the bitmap as JPEG at quality 90 to the opened stream.
            qrBitmap.compress(Bitmap.CompressFormat.JPEG, 90, output);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(this,"保存失败") ;
            // On any exception it shows the failure toast and returns before the gallery insert
            // and the scanner broadcast. The finally block still closes the stream.
            return;
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        //保存图片后发送广播通知更新数据库
        android.provider.MediaStore.Images.Media.insertImage(getContentResolver(), qrBitmap, outputFilePath, null);
        // After the gallery insert, the media scanner is asked to scan the written file so it
        // appears in the gallery.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(imageFile);
        intent.setData(uri);
        sendBroadcast(intent);

        ToastUtils.showToast(this,"保存成功") ;

    }

    public void startScan() {
        // On API 23 and above the camera permission is checked at runtime. When it is missing, the
        // permission is requested with code 100 and this method returns without opening the
        // scanner.
        if(Build.VERSION.SDK_INT>=23){
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 100);
            } else {
                Intent intent=new Intent(this,CaptureOrderActivity.class);
                intent.putExtra("scanNotify","1");
                // Request code 1000 with scanNotify "1" opens the scanner for a notify scan.
                startActivityForResult(intent, 1000);
            }
        }else{
            Intent intent=new Intent(this,CaptureOrderActivity.class);
            intent.putExtra("scanNotify","1");
            startActivityForResult(intent, 1000);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Compares resultCode, not requestCode, with 1000. The scanned qrCodeId extra is stored as
        // a string, where a missing value becomes "null". The notify request is then sent again
        // using that id.
        if (resultCode==1000) {
            PreferenceUtils.setPrefString(this,"qrCodeId","" + intent.getExtras().get("qrCodeId"));
            notifyByScan() ;
        }
    }
}
