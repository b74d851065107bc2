/*
 * Shows the details of one order and lets the user act on it: cancel, ask for a refund, open a
 * table, call the shop, comment or notify the kitchen. onResume reads the order number from the
 * intent and posts a detail request. The reply reaches onSucceed, which copies status fields into
 * this activity, folds order types "3", "4" and refund type "T" into "1", and hands the parsed
 * order to one of three binders. Each binder sets its own layout, looks up its views and switches
 * visibility by viewType, pattern, refundFlag and related codes. Clicks open dialogs, popups or
 * further posts whose replies come back to onSucceed by request id, so the status fields, the
 * single dialog field and the static notifiMealList tie these steps together.
 */
package com.lorvabex.eshop;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lorvabex.Views.SelectCommentPopupWindow;
import com.lorvabex.Views.SelectNotifiMealPopupWindow;
import com.lorvabex.Views.SelectNotificationServicePopupWindow;
import com.lorvabex.Views.SelectTableNumPopupWindow;
import com.lorvabex.adapter.OrderDetailResultAdapterForMain;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.NotifiMealVo;
import com.lorvabex.bean.NotifiMealsInfo;
import com.lorvabex.bean.OrderDetailResultBean;
import com.lorvabex.bean.OrderMainDetails;
import com.lorvabex.easyCode.CaptureOrderActivity;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.BigDecimalUtils;
import com.lorvabex.util.ImageUtils;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.LogUtils;
import com.lorvabex.util.OkHttpModel;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives every network reply through the NetWorkListener callbacks. Each OkHttpModel.post in
 * this class passes this activity together with an Api request id, and onSucceed branches on that
 * id.
 */
public class OrderMainDetailsActivity extends BaseActivity implements View.OnClickListener,NetWorkListener{

    /**
     * These view fields are filled by initCommonViews, initOnlineViews or initBookViews, depending
     * on which layout the binder chose. A field whose lookup belongs to another layout stays null
     * for the current order type; connPersonTel and roomImage, for example, are only set for
     * booking orders.
     */
    private TextView titleLeftBtn, acceptanceStatus, remindMessageOne, remindMessageTwo, selectTable, toStoreScan, showScan, orderCancel;
    private TextView backPay, backPayOther,backInfoBeforeMsg;
    private TextView startEat, notifiMeal;
    private TextView shopNameView;
    private ListView orderDetailList;
    private TextView originalPriceStartView;
    private TextView discountPriceStartView;
    private TextView orderRemarkView;
    private TextView redTitleView;
    private TextView orginalPrice;
    private TextView discountPrice;
    private TextView allPrice;
    private TextView tableNumber;
    private TextView tableNumberSub;
    private TextView numberText;
    private TextView connPersonTel;
    /**
     * Shop phone number copied from the detail reply. The refund dialog, the booking cancel dialog
     * and onPermissionGranted all build a tel: dial intent from it, so those buttons only reach
     * the right number after a detail load.
     */
    private String shopTel;

    private View refuseView;
    private View backPayView;
    private View goStoreDetailView;//跳转到到商家详情
    /**
     * Hiding this container removes all pending-order buttons at once (table, scan, show code,
     * cancel, start eating); the after-sale and completed branches rely on that instead of hiding
     * each button.
     */
    private View orderNormalView;//订单正常操作区域
    private View orderOverView;//订单完成操作区域
    private View selectTableView;//选择台号
    private View toStoreScanView;//扫码点餐
    private View showScanView;//出示扫码
    private View orderCancelView;//取消订单
    private View startEatView;//开始就餐
    /**
     * The suffix-1 seat views and tableNumberSub exist only in the booking layout. They are shown
     * beneath the room block for completed room-only bookings whose tableType is set and is
     * neither "4" nor "5".
     */
    private View seatNumberView, seatNumberView1;//座位号
    private View seatNumberLineView, seatNumberLineView1;//座位号
    private View commentCommentView;//订单评语
    private View numberView;//取餐号
    private View notifiMealMessageView;//预通知消息
    private View applyRefundView;//申请售后
    private View oneTwoView;//一二楼
    private View notifiMealView;//通知上菜
    private View commentView;//评论
    private View helpView;//帮助
    /***************包间相关****************/
    private TextView reservedTimes, eatPersonNum, connPersonName,  roomPersonNum, roomNameIcon, roomName, callView, callView1,roomPrice;//订房间
    private ImageView roomImage;
    private View roomAreaView;//房间区域
    private View mealAreaView;//菜品区域
    private ImageView acceptImage;//受理图标
    /**
     * Set by the online and panic-buying binders rather than by an init method; revealed for
     * pattern "4" pending orders so the user can open the verification-code dialog.
     */
    private View showVerificationCodeView;//查看验证码


    /**
     * No content view is set here: the layout depends on the order type, so each binder calls
     * setContentView once the detail reply has arrived.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

    }



    /**
     * Reloads the order every time the activity comes to the foreground, including returns from
     * the refund, store and scanner screens. A binder therefore runs again and replaces the whole
     * layout with fresh views each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The order number is the only input this screen needs; every later request (cancel, lock
        // table, notify meal) reuses this field.
        orderNo=getIntent().getStringExtra("orderNo");
        loadOrderDetail();
    }

    /**
     * Posts userId (the stored "id" preference, empty when absent) and orderNo on top of
     * OkHttpModel's common parameters. The reply is handled in onSucceed under FINDORDERDETAILId.
     */
    public void loadOrderDetail(){
        Map<String,String> parmas= OkHttpModel.getParams();
        parmas.put("userId",PreferenceUtils.getPrefString(this,"id",""));
        parmas.put("orderNo",orderNo);
        OkHttpModel.post("https://app.ordering.example/api-customer/order/findOrderDetail.do",parmas,Api.FINDORDERDETAILId,this,this);

    }


    /**
     * After normalisation in onSucceed, orderType is "1" (online, which also absorbs types "3",
     * "4" and refunded "T" orders), "2" (booking) or "5" (panic buying). It picks the binder, the
     * cancel/refund routing in onClick and the result of canComment.
     */
    private String orderType;//订单类型
    /**
     * viewType is the top-level switch key in every binder: "0" pending, "1" completed, "2"
     * refunded or closed, as the switch-case comments label them. Any other value skips every case
     * and leaves the layout as inflated.
     */
    private String viewType;//显示类别
    /**
     * pattern is the second switch key inside each viewType. "4" always routes the cancel button
     * to the cancel dialog, and "1" or "4" allows commenting on online orders.
     */
    private String pattern;//订单模式
    /**
     * orderStatus "4" marks an order the shop has accepted. The booking binder compares
     * ""+orderStatus, so a null status becomes "null" and counts as not yet accepted. In the
     * closed state "3" is read as a rejected booking.
     */
    private String orderStatus;//订单状态
    /**
     * Only read in the booking binder's closed state: "7" shows the cancelled title with the
     * refund button hidden, and "5" shows the refund link or the refunded title.
     */
    private String payStatus;
    private String orderNo;//订单号
    private String shopId;//商家id
    /**
     * Server id of the order, set on each detail load and passed to the comment popup.
     */
    private String orderId;
    /**
     * Holds the value returned by the scanner in onActivityResult until the user confirms the
     * table lock in the eat-confirm dialog.
     */
    private String qrCodeId;
    private String shopName;
    private String commentStatus;

    /**
     * The money fields are rebuilt as BigDecimal from the detail reply on every load. A value
     * BigDecimal cannot parse throws inside onSucceed before the binder switch, so no layout is
     * built for that reply.
     */
    private BigDecimal originalTotal;
    private BigDecimal preferentialTotal;
    private BigDecimal redPackageDiscount;
    private BigDecimal needPayMoney;
    /**
     * Printed as is, without rounding, when refundType is "T".
     */
    private BigDecimal refundMoney;//退款金额总计
    /**
     * refundType "T" forces the online layout in onSucceed and swaps the price rows for the refund
     * total in bindOnlineOrder. It is also handed to the item adapter.
     */
    private String refundType;//订单退款类型
    /**
     * refundFlag "0" means no after-sale case. "2" hides the normal action area and shows the
     * waiting message. Any other value, null included, only hides the cancel and refund entries.
     */
    private String refundFlag;//订单维权类型




    /**
     * Adapter rows rebuilt by bindOrderItems on each load. The list is also sent whole to the
     * refund screen, and onClick checks its size: a non-empty list with orderStatus "4" routes
     * cancel to the refund dialog. The panic-buying binder does not fill it.
     */
    private List<OrderDetailResultBean> orderDetailResults = new ArrayList<>();//封装菜品数据
    /**
     * Room fee shown in the booking cancel dialog as the part that cannot be refunded.
     */
    private BigDecimal roomMoney;//包间费用
    /**
     * Both verification values are stored as ""+value, so a missing value becomes the text "null"
     * rather than null. The scan-code and verification dialogs read them.
     */
    private String verifCodeUrl;
    private String verifCode;


    /**
     * Looks up the shared header, action and panic-buying views in the panic-buying layout and
     * wires their clicks to onClick. Only bindPanicBuyingOrder calls it, right after
     * setContentView. shopName must already be set, because it is written into the shop name view
     * here.
     */
    private void initCommonViews() {

        titleLeftBtn = (TextView) findViewById(R.id.title_left_btn);
        acceptanceStatus = (TextView) findViewById(R.id.tv_acceptanceStatus);
        remindMessageOne = (TextView) findViewById(R.id.tv_remindMessageOne);
        remindMessageTwo = (TextView) findViewById(R.id.tv_remindMessageTwo);
        selectTable = (TextView) findViewById(R.id.tv_selectTable);
        toStoreScan = (TextView) findViewById(R.id.tv_toStoreScan);
        showScan = (TextView) findViewById(R.id.tv_showScan);
        orderCancel = (TextView) findViewById(R.id.tv_orderCancel);
        shopNameView = (TextView) findViewById(R.id.tv_shopName);

        //外卖快取单显示
        numberText = (TextView) findViewById(R.id.tv_number);
        // The panic-buying image and text fields are declared below this method and exist only in
        // the panic-buying layout. That is why showRefundApplyDialog reads panicBuyingPrice only
        // for order type "5".
        limitBuyPicImage=(ImageView) findViewById(R.id.iv_limitBuyPicUrl);

        panicBuyingName=(TextView) findViewById(R.id.tv_panicBuyingName);//抢购名称
        panicBuyingPrice=(TextView) findViewById(R.id.tv_panicBuyingPrice);//抢购价格
        panicBuyingOriginalPrice=(TextView) findViewById(R.id.tv_panicBuyingOrigalPrice);//抢购原价
        panicBuyingRemindMsg=(TextView) findViewById(R.id.tv_panicBuyingRemindMsg);//提示消息

        goStoreDetailView = findViewById(R.id.v_goStoreDetail);
        orderNormalView = findViewById(R.id.v_orderNormal);


        titleLeftBtn.setOnClickListener(this);
        selectTable.setOnClickListener(this);
        toStoreScan.setOnClickListener(this);
        showScan.setOnClickListener(this);
        orderCancel.setOnClickListener(this);
        goStoreDetailView.setOnClickListener(this);

        selectTableView = findViewById(R.id.v_selectTable);
        toStoreScanView = findViewById(R.id.v_toStoreScan);
        showScanView = findViewById(R.id.v_showScan);
        orderCancelView = findViewById(R.id.v_orderCancel);

        numberView = findViewById(R.id.v_number);//预约订单取餐号
        startEatView = findViewById(R.id.v_startEat);
        backPay = (TextView) findViewById(R.id.tv_backPay);
        startEat = (TextView) findViewById(R.id.tv_startEat);
        backPayView = findViewById(R.id.v_backPay);
        helpView = findViewById(R.id.v_help);

        backPay.setOnClickListener(this);
        startEat.setOnClickListener(this);
        shopNameView.setText(shopName);

        commentView = findViewById(R.id.v_comment);//评论
        commentView.setOnClickListener(this);



    }

    private TextView panicBuyingName;//抢购名称
    private TextView panicBuyingPrice;//抢购价格
    private TextView panicBuyingOriginalPrice;//抢购原价
    private TextView panicBuyingRemindMsg;//提示消息
    private ImageView limitBuyPicImage;//限购商品图片

    private TextView showVerificationCode;
    /**
     * Looks up the views shared by the online and booking layouts, including the item list and
     * price rows that bindOrderItems writes, and wires their clicks. bindOnlineOrder and
     * bindBookOrder both call it right after setContentView and before bindOrderItems, so both
     * layouts need every id used here; a missing clickable id fails at setOnClickListener.
     */
    private void initOnlineViews() {
        orderText = (TextView) findViewById(R.id.text_order);
        titleLeftBtn = (TextView) findViewById(R.id.title_left_btn);
        acceptanceStatus = (TextView) findViewById(R.id.tv_acceptanceStatus);
        remindMessageOne = (TextView) findViewById(R.id.tv_remindMessageOne);
        remindMessageTwo = (TextView) findViewById(R.id.tv_remindMessageTwo);
        selectTable = (TextView) findViewById(R.id.tv_selectTable);
        toStoreScan = (TextView) findViewById(R.id.tv_toStoreScan);
        showScan = (TextView) findViewById(R.id.tv_showScan);
        orderCancel = (TextView) findViewById(R.id.tv_orderCancel);
        backPay = (TextView) findViewById(R.id.tv_backPay);
        titleLeftBtn.setOnClickListener(this);
        selectTable.setOnClickListener(this);
        toStoreScan.setOnClickListener(this);
        showScan.setOnClickListener(this);
        orderCancel.setOnClickListener(this);
        backPay.setOnClickListener(this);

        goStoreDetailView = findViewById(R.id.v_goStoreDetail);
        orderNormalView = findViewById(R.id.v_orderNormal);
        selectTableView = findViewById(R.id.v_selectTable);
        toStoreScanView = findViewById(R.id.v_toStoreScan);
        showScanView = findViewById(R.id.v_showScan);
        orderCancelView = findViewById(R.id.v_orderCancel);
        orderOverView = findViewById(R.id.v_orderOver);
        backPayView = findViewById(R.id.v_backPay);


        shopNameView = (TextView) findViewById(R.id.tv_shopName);

        goStoreDetailView.setOnClickListener(this);

        // bindOrderItems sets this list's adapter and fills the price texts below, so these
        // lookups have to happen before it runs.
        orderDetailList = (ListView) findViewById(R.id.lv_orderDetail);//订单菜品列表

        originalPriceStartView = (TextView) findViewById(R.id.tv_orginalPriceStart);//原价总计
        discountPriceStartView = (TextView) findViewById(R.id.tv_discountPriceStart);//优惠价总计
        orderRemarkView = (TextView) findViewById(R.id.tv_orderRemark);
        redTitleView = (TextView) findViewById(R.id.tv_redTitle);
        orginalPrice = (TextView) findViewById(R.id.tv_orginalPrice);//原价总计
        discountPrice = (TextView) findViewById(R.id.tv_discountPrice);//全部菜品一起减
        allPrice = (TextView) findViewById(R.id.tv_allPrice);

        seatNumberView = findViewById(R.id.v_seatNumber);
        seatNumberLineView = findViewById(R.id.v_seatNumber_line);
        tableNumber = (TextView) findViewById(R.id.tv_tableNumber);
        oneTwoView = findViewById(R.id.v_oneTwo);//一二楼

        numberText = (TextView) findViewById(R.id.tv_number);
        numberView = findViewById(R.id.v_number);//预约订单取餐号
        startEat = (TextView) findViewById(R.id.tv_startEat);
        startEatView = findViewById(R.id.v_startEat);
        helpView = findViewById(R.id.v_help);

        backInfoBeforeMsg= (TextView) findViewById(R.id.tv_backInfoBeforeMsg);
        startEat.setOnClickListener(this);
        shopNameView.setText(shopName);


        commentView = findViewById(R.id.v_comment);//评论
        commentView.setOnClickListener(this);
        commentCommentView = findViewById(R.id.v_commentcomment);//评论的评论
        commentCommentText = (TextView) findViewById(R.id.tv_commentcomment);
        // applyRefund is the text entry and applyRefundView its container. Completed branches
        // reveal sometimes one, sometimes both, and onClick routes both to showRefundApplyDialog.
        applyRefund = (TextView) findViewById(R.id.tv_applyRefund);
        commentCommentView.setOnClickListener(this);
        commentCommentText.setOnClickListener(this);
        applyRefund.setOnClickListener(this);

        applyRefundView = findViewById(R.id.v_applyRefund);//申请售后
        applyRefundView.setOnClickListener(this);

    }

    /**
     * Adds the booking-only views on top of initOnlineViews: reservation details, room block, call
     * buttons, refund link for rejected bookings and notify-meal controls. It re-finds a few ids
     * that method already set, with the same result, and must run second because bindBookOrder
     * uses both sets.
     */
    private void initBookViews() {
        reservedTimes = (TextView) findViewById(R.id.tv_reservedTimes);//预约时间
        eatPersonNum = (TextView) findViewById(R.id.tv_eatPersonNum);//用餐人数
        connPersonName = (TextView) findViewById(R.id.tv_connPersonName);//联系人姓名
        connPersonTel = (TextView) findViewById(R.id.tv_connPersonTel);//联系人电话
        roomPersonNum = (TextView) findViewById(R.id.tv_roomPersonNum);//包间人数
        roomNameIcon = (TextView) findViewById(R.id.tv_roomNameIcon);//包间房间名称
        backPayOther = (TextView) findViewById(R.id.tv_backPay1);//包间查看退款详情
        roomName = (TextView) findViewById(R.id.tv_roomName);//包间名称
        callView= (TextView) findViewById(R.id.tv_call);
        callView1= (TextView) findViewById(R.id.tv_call1);

        roomPrice = (TextView) findViewById(R.id.tv_roomPrice);//包间费用
        notifiMeal = (TextView) findViewById(R.id.tv_notifiMeal);//通知上菜
        roomImage = (ImageView) findViewById(R.id.iv_room);//房间背景
        refuseView = findViewById(R.id.v_refuse);
        seatNumberView = findViewById(R.id.v_seatNumber);//座位号
        seatNumberView1 = findViewById(R.id.v_seatNumber1);//座位号
        seatNumberLineView = findViewById(R.id.v_seatNumber_line);//座位号
        seatNumberLineView1 = findViewById(R.id.v_seatNumber_line1);//座位号

        tableNumber = (TextView) findViewById(R.id.tv_tableNumber);
        tableNumberSub = (TextView) findViewById(R.id.tv_tableNumber1);

        notifiMealMessageView = findViewById(R.id.v_notifiMealMessage);//提示消息

        mealAreaView = findViewById(R.id.v_mealArea);
        roomAreaView = findViewById(R.id.v_roomArea);
        notifiMealView = findViewById(R.id.v_notifiMeal);
        acceptImage = (ImageView) findViewById(R.id.iv_accept);

        // Both call buttons go through checkAndRequestPermissions with request code 1, and
        // onPermissionGranted opens the dialer with shopTel for that code.
        callView.setOnClickListener(this);
        callView1.setOnClickListener(this);
        backPayOther.setOnClickListener(this);
        notifiMeal.setOnClickListener(this);

    }


    /**
     * Buttons that navigate only fill intent, and the single startPage call at the end launches
     * it. Buttons that open dialogs, popups or requests leave intent null, so nothing is started
     * for them.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.title_left_btn:
                exitWithAnimation();
                break;
            case R.id.tv_selectTable://开台
                showTableNumPopup();
                break;
            case R.id.tv_toStoreScan://扫码点餐
                openScanner();
                break;
            case R.id.tv_showScan://展示扫码
                showScanCodeDialog();
                break;
            case R.id.tv_showVerificationCode://展示验证码
                showVerificationCodeDialog();
                break;

            // Routing: pattern "4" always gets the plain cancel dialog. Otherwise panic-buying
            // ("5") and online ("1", which already includes types "3", "4" and refunded "T") get
            // the refund-apply dialog, an accepted order (orderStatus "4") with at least one dish
            // also gets it, and everything else gets the cancel dialog. An accepted booking with a
            // room but no dishes therefore reaches the cancel dialog, which then offers to call
            // the shop.
            case R.id.tv_orderCancel://取消订单
                if("4".equals(pattern)){
                    showCancelOrderDialog();
                }else{
                    if("5".equals(orderType)){//抢购订单
                        showRefundApplyDialog();
                    }else if("1".equals(orderType)){
                        showRefundApplyDialog();
                    }else if("4".equals(orderStatus)&&orderDetailResults.size()>0){//商家已经受理了
                        showRefundApplyDialog();
                    }else{
                        showCancelOrderDialog();
                    }
                }

                break;
            // This button and tv_backPay1 below, used for rejected bookings, both open
            // RefunDetailsActivity with the order number.
            case R.id.tv_backPay://跳转退款详情
                intent = new Intent(this, RefunDetailsActivity.class);
                intent.putExtra("orderNo",orderNo);
                break;
            case R.id.tv_startEat://开始就餐
                // Argument 0 makes the dialog's confirm button submit the checked dishes through
                // submitNotifiMeals.
                showEatConfirmDialog(0);
                break;


            /*********************包间*********************/
            case R.id.tv_call://拨打电话
                checkAndRequestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
                break;
            case R.id.tv_call1://拨打电话
                checkAndRequestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
                break;
            case R.id.tv_backPay1://包间查看退款详情
                intent = new Intent(this, RefunDetailsActivity.class);
                intent.putExtra("orderNo",orderNo);
                break;
            case R.id.tv_notifiMeal://通知上菜
                // Posts under the check-time id rather than NOTIFI_MEAAL_ID, so onSucceed treats
                // the reply as the first step: show the confirm dialog, notify all dishes at once,
                // or open the dish-type popup.
                requestNotifyMealFallback("-1");
                break;
            case R.id.v_goStoreDetail://跳转商家详情
                intent = new Intent(this, ShopDetailsActivity.class);
                intent.putExtra("shopId",shopId);
                break;

            case R.id.v_comment://评论
                // The comment entry and the comment-of-comment text open the same popup;
                // canComment decides inside it whether writing is allowed.
                showCommentPopup();
                break;
            case R.id.tv_commentcomment://查看评论的评论
                showCommentPopup();
                break;
            case R.id.v_applyRefund://申请售后
                showRefundApplyDialog();
                break;
            case R.id.tv_applyRefund:
                showRefundApplyDialog();
                break;
        }
        if (intent != null) {
            startPage(intent, this, false);
        }
    }




    /**
     * 加载订单列表
     */
    private void bindOrderItems(final OrderMainDetails data){
        // Turns each item of the reply into an adapter row, then fills the price area. Quantity is
        // shown as "x" plus the count and prices get a "¥" prefix, while the raw unit and line
        // prices are also kept unformatted; every row starts with a refund count of "0". The list
        // is cleared first because onResume reloads the order, and each reload would otherwise add
        // a second copy of every dish.
        orderDetailResults.clear();
        for (int i=0;i<data.getItemList().size();i++){
            OrderDetailResultBean bean = new OrderDetailResultBean();
            bean.setMeal_pic(data.getItemList().get(i).getItemIcon());
            bean.setMeal_id(data.getItemList().get(i).getItemId());
            bean.setMeal_name(data.getItemList().get(i).getItemTitle());
            bean.setMeal_number("x"+data.getItemList().get(i).getQuantity());
            bean.setMeal_original_price("¥"+data.getItemList().get(i).getOriginalPrice());
            bean.setMeal_present_price("¥"+data.getItemList().get(i).getUnitPrice());
            bean.setMeal_itemPrice(data.getItemList().get(i).getItemPrice());//订单项总价
            bean.setMeal_refundNum("0");//退款数量
            bean.setMeal_refundFlag(data.getItemList().get(i).getRefundFlag());
            bean.setMeal_unitPrice(data.getItemList().get(i).getUnitPrice());//单价
            orderDetailResults.add(bean);

        }

        // A new adapter is created on each load over the same list, with refundType passed
        // through.
        orderDetailAdapter = new OrderDetailResultAdapterForMain(this,orderDetailResults,refundType);
        orderDetailList.setAdapter(orderDetailAdapter);
        setListViewHeightByChildren(orderDetailList);
        //获取此活动原价总计和优惠总计
        originalPriceStartView.setText("原价：¥" + BigDecimalUtils.round(originalTotal,2));
        discountPriceStartView.setText("全美食优惠价格¥" + BigDecimalUtils.round(preferentialTotal,2)+"元");
        //设置价格
        orginalPrice.setText("原价：¥" + BigDecimalUtils.round(originalTotal,2));
        // The discount line adds the voucher discount to the preferential total before rounding to
        // two places: a preferential total of 5.00 and a voucher of 3.00 show as 8.00.
        // originalTotal already includes the room fee, added in onSucceed.
        discountPrice.setText("-优惠价¥" + BigDecimalUtils.round(BigDecimalUtils.add(preferentialTotal,redPackageDiscount),2)+"元");
        allPrice.setText("总计：¥"+BigDecimalUtils.round(needPayMoney,2));//总计

        // Concatenating with an empty string turns a null remark into the text "null".
        orderRemarkView.setText(""+data.getOrderInfo().getRemark());//订单说明显示

    }


    private OrderDetailResultAdapterForMain orderDetailAdapter;
    /**
     * Renders a panic-buying order. It sets the layout, registers this activity in
     * ActivityTaskManager under the "OrderMainDetailsActivity" key, looks up views through
     * initCommonViews and fills the product block from the order info. It then adjusts visibility
     * by viewType and, inside that, by pattern. It does not call bindOrderItems, so
     * orderDetailResults is not filled for these orders.
     */
    private void bindPanicBuyingOrder(final OrderMainDetails data){
        LogUtils.e("panicBuyingOrdering()>>>>>>>>");
        setContentView(R.layout.activity_detail_opfive_panicbuying);
        ActivityTaskManager.putActivity("OrderMainDetailsActivity",this);
        initCommonViews();
        showVerificationCodeView = findViewById(R.id.v_showVerificationCode);//查看验证码
        showVerificationCode= (TextView) findViewById(R.id.tv_showVerificationCode);
        showVerificationCode.setOnClickListener(this);
        //显示抢购的数据

        panicBuyingName.setText(data.getOrderInfo().getLimitBuyTitle());
        // The paid amount and the pre-discount amount are taken from the order info as is, with
        // only a "¥" prefix and no rounding.
        panicBuyingPrice.setText("¥"+data.getOrderInfo().getNeedPayMoney());
        panicBuyingOriginalPrice.setText("¥"+data.getOrderInfo().getPreferentialMoneyBefore());
        // The strike-through flag is added to the paint's existing flags.
        panicBuyingOriginalPrice.setPaintFlags(panicBuyingOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        panicBuyingRemindMsg.setText(data.getOrderInfo().getOrderDescription());
        ImageUtils.CreateImageRound(data.getOrderInfo().getLimitBuyPicUrl(),limitBuyPicImage);
        // The table name is written here for every state; the completed branches below may split
        // it over two lines.
        numberText.setText(data.getOrderInfo().getTableName());






        // A null viewType makes the string switch throw NullPointerException. Unknown values skip
        // every case and leave the layout as inflated.
        switch (viewType) {
            case "0"://待受理
                switch (pattern){
                    case "1":
                        // After-sale handling that repeats through the pending branches. "2" hides
                        // the whole action area and shows a two-line waiting message. Any other
                        // non-"0" value, null included, only hides the cancel button, and "0"
                        // changes nothing.
                        if(!"0".equals(refundFlag)){
                            if("2".equals(refundFlag)){
                                orderNormalView.setVisibility(View.GONE);
                                acceptanceStatus.setText("售后处理中");
                                remindMessageOne.setText("商家会在24小时内给予您反馈");
                                remindMessageTwo.setVisibility(View.VISIBLE);
                                remindMessageTwo.setText("请耐心等待");
                            }else{
                                orderCancelView.setVisibility(View.GONE);
                            }
                        }
                        break;
                    case "2":
                        remindMessageOne.setText("感谢您的点餐，您可以选择到店后点击开始就餐。");
                        remindMessageTwo.setVisibility(View.GONE);

                        selectTableView.setVisibility(View.INVISIBLE);
                        toStoreScanView.setVisibility(View.GONE);
                        showScanView.setVisibility(View.GONE);
                        startEatView.setVisibility(View.VISIBLE);
                        helpView.setVisibility(View.INVISIBLE);

                        if(!"0".equals(refundFlag)){
                            if("2".equals(refundFlag)){
                                orderNormalView.setVisibility(View.GONE);
                                acceptanceStatus.setText("售后处理中");
                                remindMessageOne.setText("商家会在24小时内给予您反馈");
                                remindMessageTwo.setVisibility(View.VISIBLE);
                                remindMessageTwo.setText("请耐心等待");
                            }else{
                                orderCancelView.setVisibility(View.GONE);
                            }
                        }
                        break;
                    case "3":
                        remindMessageOne.setText("感谢您的点餐，您可以选择到店后点击开始就餐。");
                        remindMessageTwo.setVisibility(View.GONE);

                        selectTableView.setVisibility(View.INVISIBLE);
                        toStoreScanView.setVisibility(View.GONE);
                        showScanView.setVisibility(View.GONE);
                        startEatView.setVisibility(View.VISIBLE);
                        helpView.setVisibility(View.INVISIBLE);

                        if(!"0".equals(refundFlag)){
                            if("2".equals(refundFlag)){
                                orderNormalView.setVisibility(View.GONE);
                                acceptanceStatus.setText("售后处理中");
                                remindMessageOne.setText("商家会在24小时内给予您反馈");
                                remindMessageTwo.setVisibility(View.VISIBLE);
                                remindMessageTwo.setText("请耐心等待");
                            }else{
                                orderCancelView.setVisibility(View.GONE);
                            }
                        }
                        break;
                    // Pattern "4" replaces the start-eating path with the verification-code
                    // button. The cancel button stays visible, and because onClick checks pattern
                    // "4" first, it opens the cancel dialog.
                    case "4":
                        acceptanceStatus.setText("抢购成功");
                        remindMessageOne.setText("感谢您的下单");
                        remindMessageTwo.setText("您可以选择到店后出示订单验证码");

                        selectTableView.setVisibility(View.INVISIBLE);
                        toStoreScanView.setVisibility(View.GONE);
                        showScanView.setVisibility(View.GONE);
                        startEatView.setVisibility(View.GONE);
                        showVerificationCodeView.setVisibility(View.VISIBLE);//展示验证码
                        helpView.setVisibility(View.INVISIBLE);//帮助文档
                        break;
                }
                break;
            case "1"://已完成
                switch (pattern){
                    case "1":
                        acceptanceStatus.setText("订单已完成");
                        remindMessageOne.setText("感谢您的点餐，以下为您的座位（包间）号");
                        remindMessageTwo.setVisibility(View.GONE);
                        selectTableView.setVisibility(View.GONE);
                        toStoreScanView.setVisibility(View.GONE);
                        showScanView.setVisibility(View.GONE);
                        orderCancelView.setVisibility(View.GONE);

                        numberView.setVisibility(View.VISIBLE);
                        // Long table names are split over two lines at 12sp. Names of 5 to 7
                        // characters break after the third, so "VIP0812" becomes "VIP" and "0812".
                        // Names of 8 or more break after the fourth and keep only characters 4 to
                        // 7 on the second line, so "ROOM12345" shows "ROOM" and "1234". Shorter
                        // names keep the single line set earlier, and a null name is concatenated
                        // to "null", length 4, so it is not split.
                        String text=""+data.getOrderInfo().getTableName();
                        if(text.length()>4&&text.length()<8){
                            numberText.setText(data.getOrderInfo().getTableName().substring(0,3)+"\n"+data.getOrderInfo().getTableName().substring(3,text.length()));
                            numberText.setTextSize(12);
                        }else if(text.length()>=8){
                            numberText.setText(data.getOrderInfo().getTableName().substring(0,4)+"\n"+data.getOrderInfo().getTableName().substring(4,8));
                            numberText.setTextSize(12);
                        }
                        break;
                    case "2":
                        acceptanceStatus.setText("订单已完成");
                        remindMessageOne.setText("感谢您的点餐，以下为您的取餐号");
                        remindMessageTwo.setVisibility(View.GONE);
                        selectTableView.setVisibility(View.GONE);
                        toStoreScanView.setVisibility(View.GONE);
                        showScanView.setVisibility(View.GONE);
                        orderCancelView.setVisibility(View.GONE);

                        numberView.setVisibility(View.VISIBLE);
                        numberText.setText(data.getOrderInfo().getTakeMealNumber());
                        break;
                    case "3":
                        // Without a table name the take-meal number is shown instead of a seat.
                        // Unlike the branch with a table, the scan buttons are not hidden here.
                        if(Utility.isEmpty(data.getOrderInfo().getTableName())){
                            acceptanceStatus.setText("订单已完成");
                            remindMessageOne.setText("您可以选择出示取餐号/扫描桌台二维码/向");
                            remindMessageTwo.setText("服务员展示二维码开始您的就餐。");
                            selectTableView.setVisibility(View.GONE);
                            orderCancelView.setVisibility(View.GONE);

                            numberView.setVisibility(View.VISIBLE);
                            numberText.setText(data.getOrderInfo().getTakeMealNumber());
                        }else{
                            acceptanceStatus.setText("订单已完成");
                            remindMessageOne.setText("感谢您的点餐，以下为您的座位（包间）号");
                            remindMessageTwo.setVisibility(View.GONE);
                            selectTableView.setVisibility(View.GONE);
                            orderCancelView.setVisibility(View.GONE);

                            toStoreScanView.setVisibility(View.GONE);
                            showScanView.setVisibility(View.GONE);
                            numberView.setVisibility(View.VISIBLE);
                            String text2=""+data.getOrderInfo().getTableName();
                            if(text2.length()>4&&text2.length()<8){
                                numberText.setText(data.getOrderInfo().getTableName().substring(0,3)+"\n"+data.getOrderInfo().getTableName().substring(3,text2.length()));
                                numberText.setTextSize(12);
                            }else if(text2.length()>=8){
                                numberText.setText(data.getOrderInfo().getTableName().substring(0,4)+"\n"+data.getOrderInfo().getTableName().substring(4,8));
                                numberText.setTextSize(12);
                            }
                        }
                        break;
                    case "4":
                        acceptanceStatus.setText("订单已完成");
                        remindMessageOne.setText("期待您的下次光临!");
                        remindMessageTwo.setVisibility(View.GONE);
                        orderNormalView.setVisibility(View.GONE);
                        break;
                }

                // In the completed state the comment entry is revealed for every pattern whenever
                // commentStatus is "0".
                if("0".equals(commentStatus)){
                    commentView.setVisibility(View.VISIBLE);//评论
                }

                break;
            // Refunded panic-buying orders show only the status line and the refund-detail
            // container; pattern is not consulted.
            case "2"://已退款
                acceptanceStatus.setText("商家已退款");
                backPayView.setVisibility(View.VISIBLE);
                remindMessageOne.setVisibility(View.GONE);
                remindMessageTwo.setVisibility(View.GONE);
                orderNormalView.setVisibility(View.GONE);
                break;
        }
    }
    /**
     * 在线点餐
     */

    private void bindOnlineOrder(final OrderMainDetails data){

        LogUtils.e("onlineOrdering()>>>>>>>>");
        setContentView(R.layout.activity_details_opfive_online_ordering);

        ActivityTaskManager.putActivity("OrderMainDetailsActivity",this);
        initOnlineViews();

        //绑定订单详情
        bindOrderItems(data);

        //桌号
        tableNumber.setText(""+data.getOrderInfo().getTableName());
        //红包标题
        redTitleView.setText(data.getOrderInfo().getRedPackageTitle());
        //显示验证码 查看详情
        showVerificationCodeView = findViewById(R.id.v_showVerificationCode);//查看验证码
        showVerificationCode= (TextView) findViewById(R.id.tv_showVerificationCode);
        showVerificationCode.setOnClickListener(this);


        switch (viewType) {
            case "0"://待受理
                switch (pattern){
                    case "1":
                        // Pattern "1" pending keeps the layout's default buttons; only the status
                        // line changes before the after-sale check.
                        acceptanceStatus.setText("店家已受理");
                        if(!"0".equals(refundFlag)){
                            if("2".equals(refundFlag)){
                                orderNormalView.setVisibility(View.GONE);
                                acceptanceStatus.setText("售后处理中");
                                remindMessageOne.setText("商家会在24小时内给予您反馈");
                                remindMessageTwo.setText("请耐心等待");
                            }else{
                                orderCancelView.setVisibility(View.GONE);
                                applyRefundView.setVisibility(View.GONE);
                            }
                        }
                        break;
                    case "2":
                        acceptanceStatus.setText("下单成功");
                        remindMessageOne.setText("点击开始就餐，即可获取您的取餐号");
                        remindMessageTwo.setVisibility(View.GONE);

                        selectTableView.setVisibility(View.INVISIBLE);
                        toStoreScanView.setVisibility(View.GONE);
                        showScanView.setVisibility(View.GONE);
                        startEatView.setVisibility(View.VISIBLE);
                        helpView.setVisibility(View.INVISIBLE);
                        if(!"0".equals(refundFlag)){
                            if("2".equals(refundFlag)){
                                orderNormalView.setVisibility(View.GONE);
                                acceptanceStatus.setText("售后处理中");
                                remindMessageOne.setText("商家会在24小时内给予您反馈");
                                remindMessageTwo.setVisibility(View.VISIBLE);
                                remindMessageTwo.setText("请耐心等待");
                            }else{
                                orderCancelView.setVisibility(View.GONE);
                                applyRefundView.setVisibility(View.GONE);
                            }
                        }
                        break;
                    case "3":
                        acceptanceStatus.setText("下单成功");
                        remindMessageOne.setText("点击开始就餐，即可获取您的取餐号");
                        remindMessageTwo.setVisibility(View.GONE);

                        selectTableView.setVisibility(View.INVISIBLE);
                        toStoreScanView.setVisibility(View.GONE);
                        showScanView.setVisibility(View.GONE);
                        startEatView.setVisibility(View.VISIBLE);
                        helpView.setVisibility(View.INVISIBLE);
                        if(!"0".equals(refundFlag)){
                            if("2".equals(refundFlag)){
                                orderNormalView.setVisibility(View.GONE);
                                acceptanceStatus.setText("售后处理中");
                                remindMessageOne.setText("商家会在24小时内给予您反馈");
                                remindMessageTwo.setVisibility(View.VISIBLE);
                                remindMessageTwo.setText("请耐心等待");
                            }else{
                                orderCancelView.setVisibility(View.GONE);
                                applyRefundView.setVisibility(View.GONE);
                            }
                        }
                        break;
                    case "4":
                        acceptanceStatus.setText("下单成功");
                        remindMessageOne.setText("感谢您的下单");
                        remindMessageTwo.setText("您可以选择到店后出示订单验证码");

                        selectTableView.setVisibility(View.INVISIBLE);
                        toStoreScanView.setVisibility(View.GONE);
                        showScanView.setVisibility(View.GONE);
                        startEatView.setVisibility(View.GONE);
                        showVerificationCodeView.setVisibility(View.VISIBLE);//展示验证码
                        helpView.setVisibility(View.INVISIBLE);//帮助文档
                        break;
                }
                break;
            case "1"://已完成
                switch (pattern) {
                    case "1":
                        acceptanceStatus.setText("订单已完成");
                        remindMessageOne.setText("期待您的下次光临");
                        remindMessageTwo.setVisibility(View.GONE);//这个在线点餐不显示下面的提示
                        orderNormalView.setVisibility(View.GONE);
                        // Completed dine-in shows the order-over area. While commentStatus is "0"
                        // the comment-of-comment entry replaces it, and an after-sale flag of "2"
                        // hides the order-over area again.
                        orderOverView.setVisibility(View.VISIBLE);
                        if ("0".equals(commentStatus)) {//待评论
                            commentCommentView.setVisibility(View.VISIBLE);
                            orderOverView.setVisibility(View.GONE);
                        }

                        if(!"0".equals(refundFlag)){
                            if("2".equals(refundFlag)){
                                orderNormalView.setVisibility(View.GONE);
                                orderOverView.setVisibility(View.GONE);
                                acceptanceStatus.setText("售后处理中");
                                remindMessageOne.setText("商家会在24小时内给予您反馈");
                                remindMessageTwo.setVisibility(View.VISIBLE);
                                remindMessageTwo.setText("请耐心等待");
                            }else{
                                orderCancelView.setVisibility(View.GONE);
                                applyRefundView.setVisibility(View.GONE);
                            }
                        }else{//待售后
                            // With no after-sale flag only the applyRefund text is revealed here,
                            // while patterns "2" and "3" reveal the applyRefundView container
                            // instead.
                            applyRefund.setVisibility(View.VISIBLE);//申请售后
                        }
                        break;
                    case "2":
                        acceptanceStatus.setText("订单已完成");
                        remindMessageOne.setText("感谢您的点餐，以下为您的取餐号");
                        remindMessageTwo.setVisibility(View.GONE);

                        selectTableView.setVisibility(View.GONE);
                        toStoreScanView.setVisibility(View.GONE);
                        showScanView.setVisibility(View.GONE);
                        orderCancelView.setVisibility(View.GONE);
                        startEatView.setVisibility(View.GONE);//取餐号就不显示开始就餐了

                        numberView.setVisibility(View.VISIBLE);
                        numberText.setText(data.getOrderInfo().getTakeMealNumber());
                        if (!"0".equals(refundFlag)) {
                            if ("2".equals(refundFlag)) {
                                orderNormalView.setVisibility(View.GONE);
                                acceptanceStatus.setText("售后处理中");
                                remindMessageOne.setText("商家会在24小时内给予您反馈");
                                remindMessageTwo.setVisibility(View.VISIBLE);
                                remindMessageTwo.setText("请耐心等待");
                            } else {
                                orderCancelView.setVisibility(View.GONE);
                                applyRefundView.setVisibility(View.GONE);
                            }
                        }else{//待售后
                            applyRefundView.setVisibility(View.VISIBLE);//申请售后
                        }
                        break;
                    case "3":
                        // As in the panic-buying binder, a missing table name means the pickup
                        // instructions are shown. Here the take-meal number is shown in both
                        // branches, and only the messages and hidden buttons differ.
                        if(Utility.isEmpty(data.getOrderInfo().getTableName())){
                            acceptanceStatus.setText("订单已完成");
                            remindMessageOne.setText("您可以选择到店后出示号码台/扫描");
                            remindMessageTwo.setText("桌台二维码/向服务员展示二维码开始您的就餐。");
                            selectTableView.setVisibility(View.GONE);
                            orderCancelView.setVisibility(View.GONE);
                            startEatView.setVisibility(View.GONE);

                            numberView.setVisibility(View.VISIBLE);
                            numberText.setText(data.getOrderInfo().getTakeMealNumber());
                        }else{
                            acceptanceStatus.setText("订单已完成");
                            remindMessageOne.setText("期待您的下次光临");
                            remindMessageTwo.setVisibility(View.GONE);
                            selectTableView.setVisibility(View.GONE);
                            orderCancelView.setVisibility(View.GONE);
                            startEatView.setVisibility(View.GONE);
                            toStoreScanView.setVisibility(View.GONE);
                            showScanView.setVisibility(View.GONE);

                            numberView.setVisibility(View.VISIBLE);
                            numberText.setText(data.getOrderInfo().getTakeMealNumber());
                        }
                        // The after-sale check runs after either table branch, so a flag of "2"
                        // overwrites whichever messages were just set.
                        if (!"0".equals(refundFlag)) {
                            if ("2".equals(refundFlag)) {
                                orderNormalView.setVisibility(View.GONE);
                                acceptanceStatus.setText("售后处理中");
                                remindMessageOne.setText("商家会在24小时内给予您反馈");
                                remindMessageTwo.setVisibility(View.VISIBLE);
                                remindMessageTwo.setText("请耐心等待");
                            } else {
                                orderCancelView.setVisibility(View.GONE);
                                applyRefundView.setVisibility(View.GONE);
                            }
                        }else{//待售后
                            applyRefundView.setVisibility(View.VISIBLE);//申请售后
                        }
                        break;
                    case "4"://待评论/已评论
                        acceptanceStatus.setText("订单已完成");
                        remindMessageOne.setText("期待您的下次光临");
                        remindMessageTwo.setVisibility(View.GONE);

                        orderNormalView.setVisibility(View.GONE);
                        orderOverView.setVisibility(View.VISIBLE);
                        if ("0".equals(commentStatus)) {//待评论
                            commentCommentView.setVisibility(View.VISIBLE);
                            orderOverView.setVisibility(View.GONE);
                        }
                        break;
                }

                if("0".equals(commentStatus)){
                    commentView.setVisibility(View.VISIBLE);//评论
                }




                break;
            // Every refunded pattern hides the action area and both reminders and shows the
            // refund-detail container; pattern "2" also changes the text that comes before that
            // container.
            case "2"://已退款
                switch (pattern) {
                    case "1":
                        acceptanceStatus.setText("商家已退款");
                        orderNormalView.setVisibility(View.GONE);
                        remindMessageOne.setVisibility(View.GONE);
                        remindMessageTwo.setVisibility(View.GONE);
                        backPayView.setVisibility(View.VISIBLE);//查看退款详情
                        break;
                    case "2":
                        acceptanceStatus.setText("商家已退款");
                        orderNormalView.setVisibility(View.GONE);
                        remindMessageOne.setVisibility(View.GONE);
                        remindMessageTwo.setVisibility(View.GONE);
                        backPayView.setVisibility(View.VISIBLE);
                        backInfoBeforeMsg.setText("感谢您的点餐");//特殊处理
                        break;
                    case "3":
                        acceptanceStatus.setText("商家已退款");
                        orderNormalView.setVisibility(View.GONE);
                        remindMessageOne.setVisibility(View.GONE);
                        remindMessageTwo.setVisibility(View.GONE);
                        backPayView.setVisibility(View.VISIBLE);
                        break;
                    case "4":
                        acceptanceStatus.setText("商家已退款");
                        orderNormalView.setVisibility(View.GONE);
                        remindMessageOne.setVisibility(View.GONE);
                        remindMessageTwo.setVisibility(View.GONE);
                        backPayView.setVisibility(View.VISIBLE);
                        break;
                }
                break;
        }
        // Runs after the state switch for every state: any non-empty tableType reveals the seat
        // row holding the table name set above.
        if(!Utility.isEmpty(tableType)){
            seatNumberView.setVisibility(View.VISIBLE);
            seatNumberLineView.setVisibility(View.VISIBLE);
        }
        //如果是退款订单显示退款金额而不是价格
        if("T".equals(refundType)){
            // The v_refundInvisible block is looked up directly because no init method keeps a
            // field for it. The two price rows become INVISIBLE rather than GONE, so they keep
            // their space.
            findViewById(R.id.v_refundInvisible).setVisibility(View.GONE);
            orginalPrice.setVisibility(View.INVISIBLE);
            discountPrice.setVisibility(View.INVISIBLE);
            // refundMoney uses BigDecimal's own string form, unrounded: 12.5 shows as "12.5", not
            // "12.50".
            allPrice.setText("退款金额：¥"+refundMoney);
        }

    }

    /**
     * 预约订单
     */

    private void bindBookOrder(final OrderMainDetails data){
        LogUtils.e("bookOrdering()>>>>>>>>");
        setContentView(R.layout.activity_details_opfive_book_ordering);

        ActivityTaskManager.putActivity("OrderMainDetailsActivity",this);
        initOnlineViews();
        initBookViews();
        //绑定订单详情
        bindOrderItems(data);


        //显示预定时间/人数/联系人/电话
        reservedTimes.setText(data.getBookInfo().getReserveDate().substring(0,10)+" "+data.getBookInfo().getReserveDate().substring(10,data.getBookInfo().getReserveDate().length()));
        eatPersonNum.setText(data.getBookInfo().getMetenNumber());
        connPersonName.setText(data.getBookInfo().getLinkMan());//显示联系人
        connPersonTel.setText(data.getBookInfo().getLinkPhone());//联系电话

        //桌号
        tableNumber.setText(""+data.getOrderInfo().getTableName());
        // The same table name goes to the seat row and to the one beneath the room block.
        tableNumberSub.setText(""+data.getOrderInfo().getTableName());//包间下面的座位号
        //显示抵用券
        redTitleView.setText(data.getOrderInfo().getRedPackageTitle());

        //包间信息
        if(!Utility.isEmpty(data.getTableList())&&data.getTableList().size()>0){
            ImageUtils.CreateImageRound(data.getTableList().get(0).getTablePic(),roomImage);
            roomPersonNum.setText(""+data.getTableList().get(0).getMaxPerson());
            roomNameIcon.setText(""+data.getTableList().get(0).getShopTableName());//房间图标
            roomName.setText(""+data.getTableList().get(0).getShopTableName());
            if("0".equals(""+data.getTableList().get(0).getUseMoney())){
                roomPrice.setText( "免费");
            }else{
                roomPrice.setText( "¥" + data.getTableList().get(0).getUseMoney());}

        }
        //选择菜品或包间
        if(data.getItemList().size()==0&&data.getTableList().size()==0){


            mealAreaView.setVisibility(View.GONE);
            roomAreaView.setVisibility(View.GONE);

            switch (viewType){
                case "0":
                    // An order not yet accepted (orderStatus other than "4") shows the waiting
                    // image and hides the scan, table and oneTwoView rows. An accepted order
                    // changes only when pattern is "3".
                    if(!"4".equals(""+orderStatus)){//没有受理
                        acceptanceStatus.setText("店家正在受理中");
                        remindMessageOne.setVisibility(View.GONE);
                        remindMessageTwo.setVisibility(View.GONE);


                        selectTableView.setVisibility(View.GONE);
                        toStoreScanView.setVisibility(View.GONE);
                        showScanView.setVisibility(View.GONE);
                        acceptImage.setVisibility(View.VISIBLE);//显示正在受理中图样
                        acceptImage.setBackgroundResource(R.mipmap.icon_coffee);
                        oneTwoView.setVisibility(View.GONE);
                    }else if("3".equals(pattern)){//预约堂食
                        acceptanceStatus.setText("下单成功");
                        remindMessageOne.setText("点击开始就餐，即可获取您的取餐号");
                        remindMessageTwo.setVisibility(View.GONE);

                        selectTableView.setVisibility(View.INVISIBLE);
                        toStoreScanView.setVisibility(View.GONE);
                        showScanView.setVisibility(View.GONE);
                        startEatView.setVisibility(View.VISIBLE);
                        helpView.setVisibility(View.INVISIBLE);
                    }

                    break;
                case "1":

                    if("1".equals(pattern)){
                        acceptanceStatus.setText("订单已完成");
                        remindMessageOne.setText("期待您的下次光临");
                        remindMessageTwo.setVisibility(View.GONE);
                        orderNormalView.setVisibility(View.GONE);
                        orderOverView.setVisibility(View.VISIBLE);
                        if ("0".equals(commentStatus)) {//待评论
                            commentCommentView.setVisibility(View.VISIBLE);
                            orderOverView.setVisibility(View.GONE);
                        }

                    }else if("3".equals(pattern)){//预约
                        if(Utility.isEmpty(data.getOrderInfo().getTableName())){
                            acceptanceStatus.setText("订单已完成");
                            remindMessageOne.setText("感谢您的预订，您可以选择到店后出示号码台/扫描");
                            remindMessageTwo.setText("桌台二维码/向服务员展示二维码开始您的就餐。");
                            selectTableView.setVisibility(View.GONE);
                            orderCancelView.setVisibility(View.GONE);

                            numberView.setVisibility(View.VISIBLE);
                            numberText.setText(data.getOrderInfo().getTakeMealNumber());
                        }else{
                            acceptanceStatus.setText("订单已完成");
                            remindMessageOne.setText("期待您的下次光临");
                            remindMessageTwo.setVisibility(View.GONE);

                            showScanView.setVisibility(View.GONE);
                            toStoreScanView.setVisibility(View.GONE);

                            selectTableView.setVisibility(View.GONE);
                            orderCancelView.setVisibility(View.GONE);

                            numberView.setVisibility(View.VISIBLE);
                            numberText.setText(data.getOrderInfo().getTakeMealNumber());
                        }
                    }
                    if("0".equals(commentStatus)){
                        commentView.setVisibility(View.VISIBLE);//评论
                    }
                    break;
                case "2":
                    orderNormalView.setVisibility(View.GONE);
                    remindMessageOne.setVisibility(View.GONE);
                    remindMessageTwo.setVisibility(View.GONE);
                    // In the closed state orderStatus "3" is checked first and shows the refusal
                    // view. Otherwise payStatus "7" shows the cancelled title and the refund
                    // container with its button hidden, and any other combination keeps the
                    // layout's title.
                    if("3".equals(orderStatus)){
                        acceptanceStatus.setText("商家拒绝了您的预订");
                        refuseView.setVisibility(View.VISIBLE);
                    }else if("7".equals(""+payStatus)){//已取消
                        acceptanceStatus.setText("订单已取消");
                        backPayView.setVisibility(View.VISIBLE);//查看退款详情
                        backPay.setVisibility(View.GONE);
                    }

                    break;
            }

        }else if(data.getItemList().size()==0&&data.getTableList().size()!=0){

            // Room but no dishes: only the room block is shown.
            mealAreaView.setVisibility(View.GONE);
            roomAreaView.setVisibility(View.VISIBLE);

            switch (viewType){
                case "0":
                    if(!"4".equals(""+orderStatus)){//没有受理
                        acceptanceStatus.setText("店家正在受理中");
                        remindMessageOne.setVisibility(View.GONE);
                        remindMessageTwo.setVisibility(View.GONE);


                        selectTableView.setVisibility(View.GONE);
                        toStoreScanView.setVisibility(View.GONE);
                        showScanView.setVisibility(View.GONE);
                        acceptImage.setVisibility(View.VISIBLE);//显示正在受理中图样
                        acceptImage.setBackgroundResource(R.mipmap.icon_coffee);
                        oneTwoView.setVisibility(View.GONE);
                    }else if("3".equals(pattern)){//预约堂食
                        acceptanceStatus.setText("下单成功");
                        remindMessageOne.setText("点击开始就餐，即可获取您的取餐号");
                        remindMessageTwo.setVisibility(View.GONE);

                        selectTableView.setVisibility(View.INVISIBLE);
                        toStoreScanView.setVisibility(View.GONE);
                        showScanView.setVisibility(View.GONE);
                        startEatView.setVisibility(View.VISIBLE);
                        helpView.setVisibility(View.INVISIBLE);
                    }

                    break;
                case "1":
                    if("1".equals(pattern)){
                        acceptanceStatus.setText("订单已完成");
                        remindMessageOne.setText("期待您的下次光临");
                        remindMessageTwo.setVisibility(View.GONE);
                        orderNormalView.setVisibility(View.GONE);
                        orderOverView.setVisibility(View.VISIBLE);
                        if ("0".equals(commentStatus)) {//待评论
                            commentCommentView.setVisibility(View.VISIBLE);
                            orderOverView.setVisibility(View.GONE);
                        }

                    }else if("3".equals(pattern)){//预约
                        if(Utility.isEmpty(data.getOrderInfo().getTableName())){
                            acceptanceStatus.setText("订单已完成");
                            remindMessageOne.setText("感谢您的预订，您可以选择到店后出示号码台/扫描");
                            remindMessageTwo.setText("桌台二维码/向服务员展示二维码开始您的就餐。");

                            selectTableView.setVisibility(View.GONE);
                            orderCancelView.setVisibility(View.GONE);

                            numberView.setVisibility(View.VISIBLE);
                            numberText.setText(data.getOrderInfo().getTakeMealNumber());

                        }else{
                            acceptanceStatus.setText("订单已完成");
                            remindMessageOne.setText("期待您的下次光临");
                            remindMessageTwo.setVisibility(View.GONE);

                            showScanView.setVisibility(View.GONE);
                            toStoreScanView.setVisibility(View.GONE);

                            selectTableView.setVisibility(View.GONE);
                            orderCancelView.setVisibility(View.GONE);

                            numberView.setVisibility(View.VISIBLE);
                            numberText.setText(data.getOrderInfo().getTakeMealNumber());
                        }
                    }

                    // Completed room-only bookings with a set tableType other than "4" or "5" also
                    // show the seat row beneath the room block. The final step of the method hides
                    // roomAreaView for those same tableType values.
                    if (!Utility.isEmpty(tableType)&&!"4".equals(tableType)&&!"5".equals(tableType)) {
                        seatNumberView1.setVisibility(View.VISIBLE);
                        seatNumberLineView1.setVisibility(View.VISIBLE);
                    }
                    if("0".equals(commentStatus)){
                        commentView.setVisibility(View.VISIBLE);//评论
                    }

                    break;
                case "2":

                    orderNormalView.setVisibility(View.GONE);
                    remindMessageOne.setVisibility(View.GONE);
                    remindMessageTwo.setVisibility(View.GONE);
                    // A rejected booking shows the refusal view, plus the refund-detail link when
                    // payStatus is "5". The break leaves the switch, so the cancelled and refunded
                    // checks below are skipped for it.
                    if("3".equals(orderStatus)){
                        acceptanceStatus.setText("商家拒绝了您的预订");
                        refuseView.setVisibility(View.VISIBLE);
                        if("5".equals(""+payStatus)){
                            backPayOther.setVisibility(View.VISIBLE);
                        }
                        break;
                    }
                    if("7".equals(""+payStatus)){//已取消
                        acceptanceStatus.setText("订单已取消");
                        backPayView.setVisibility(View.VISIBLE);//查看退款详情
                        backPay.setVisibility(View.GONE);
                    }
                    // payStatus "5" with orderStatus "2" is titled as cancelled, otherwise as
                    // refunded; both reveal the refund-detail container.
                    if("5".equals(""+payStatus)){//已退款
                        if("2".equals(orderStatus)){
                            acceptanceStatus.setText("订单已取消");
                            backPayView.setVisibility(View.VISIBLE);//查退款详情
                        }else{
                            acceptanceStatus.setText("商家已退款");
                            backPayView.setVisibility(View.VISIBLE);//查退款详情
                        }
                    }

                    break;
            }


        }else if(data.getItemList().size()!=0&&data.getTableList().size()==0){

            // Dishes but no room: the meal list is shown and the room block hidden.
            mealAreaView.setVisibility(View.VISIBLE);
            roomAreaView.setVisibility(View.GONE);
            switch (viewType){
                case "0":
                    if(!"4".equals(""+orderStatus)){//没有受理
                        acceptanceStatus.setText("店家正在受理中");
                        remindMessageOne.setVisibility(View.GONE);
                        remindMessageTwo.setVisibility(View.GONE);


                        selectTableView.setVisibility(View.GONE);
                        toStoreScanView.setVisibility(View.GONE);
                        showScanView.setVisibility(View.GONE);
                        acceptImage.setVisibility(View.VISIBLE);//显示正在受理中图样
                        acceptImage.setBackgroundResource(R.mipmap.icon_coffee);
                        oneTwoView.setVisibility(View.GONE);
                        // This break exits the viewType switch, so unaccepted orders skip the
                        // pattern and after-sale handling below.
                        break;
                    }
                    if("3".equals(pattern)){//预约堂食
                        acceptanceStatus.setText("下单成功");
                        remindMessageOne.setText("点击开始就餐，即可获取您的取餐号");
                        remindMessageTwo.setVisibility(View.GONE);

                        selectTableView.setVisibility(View.INVISIBLE);
                        toStoreScanView.setVisibility(View.GONE);
                        showScanView.setVisibility(View.GONE);
                        startEatView.setVisibility(View.VISIBLE);
                        helpView.setVisibility(View.INVISIBLE);

                    }
                    // Accepted pending bookings with dishes get the same after-sale handling as
                    // online orders, whatever their pattern.
                    if(!"0".equals(refundFlag)){
                        if("2".equals(refundFlag)){
                            orderNormalView.setVisibility(View.GONE);
                            acceptanceStatus.setText("售后处理中");
                            remindMessageOne.setText("商家会在24小时内给予您反馈");
                            remindMessageTwo.setText("请耐心等待");
                        }else{
                            orderCancelView.setVisibility(View.GONE);
                            applyRefundView.setVisibility(View.GONE);
                        }
                    }
                    break;
                case "1":
                    if("1".equals(pattern)){
                        acceptanceStatus.setText("订单已完成");
                        remindMessageOne.setText("期待您的下次光临");
                        remindMessageTwo.setVisibility(View.GONE);
                        orderNormalView.setVisibility(View.GONE);
                        orderOverView.setVisibility(View.VISIBLE);
                        if ("0".equals(commentStatus)) {//待评论
                            commentCommentView.setVisibility(View.VISIBLE);
                            orderOverView.setVisibility(View.GONE);
                        }

                    }else if("3".equals(pattern)){//预约
                        if(Utility.isEmpty(data.getOrderInfo().getTableName())){
                            acceptanceStatus.setText("订单已完成");
                            remindMessageOne.setText("感谢您的预订，您可以选择到店后出示号码台/扫描");
                            remindMessageTwo.setText("桌台二维码/向服务员展示二维码开始您的就餐。");

                            selectTableView.setVisibility(View.GONE);
                            orderCancelView.setVisibility(View.GONE);

                            numberView.setVisibility(View.VISIBLE);
                            numberText.setText(data.getOrderInfo().getTakeMealNumber());
                        }else{
                            acceptanceStatus.setText("订单已完成");
                            remindMessageOne.setText("期待您的下次光临");
                            remindMessageTwo.setVisibility(View.GONE);

                            showScanView.setVisibility(View.GONE);
                            toStoreScanView.setVisibility(View.GONE);

                            selectTableView.setVisibility(View.GONE);
                            orderCancelView.setVisibility(View.GONE);

                            numberView.setVisibility(View.VISIBLE);
                            numberText.setText(data.getOrderInfo().getTakeMealNumber());
                        }
                    }
                    if("0".equals(commentStatus)){
                        commentView.setVisibility(View.VISIBLE);//评论
                    }

                    if(!"0".equals(refundFlag)){
                        if("2".equals(refundFlag)){
                            orderNormalView.setVisibility(View.GONE);
                            acceptanceStatus.setText("售后处理中");
                            remindMessageOne.setText("商家会在24小时内给予您反馈");
                            remindMessageTwo.setText("请耐心等待");
                        }else{
                            orderCancelView.setVisibility(View.GONE);
                            applyRefundView.setVisibility(View.GONE);
                        }
                    }else{
                        // With no after-sale flag, completed bookings with dishes reveal both the
                        // refund container and its text.
                        applyRefundView.setVisibility(View.VISIBLE);
                        applyRefund.setVisibility(View.VISIBLE);
                    }

                    break;

                case "2":

                    orderNormalView.setVisibility(View.GONE);
                    remindMessageOne.setVisibility(View.GONE);
                    remindMessageTwo.setVisibility(View.GONE);
                    if("3".equals(orderStatus)){
                        acceptanceStatus.setText("商家拒绝了您的预订");
                        refuseView.setVisibility(View.VISIBLE);
                        if("5".equals(""+payStatus)){
                            backPayOther.setVisibility(View.VISIBLE);
                        }
                        break;
                    }
                    if("7".equals(""+payStatus)){//已取消
                        acceptanceStatus.setText("订单已取消");
                        backPayView.setVisibility(View.VISIBLE);//查看退款详情
                        backPay.setVisibility(View.GONE);
                    }
                    if("5".equals(""+payStatus)){//已退款
                        if("2".equals(orderStatus)){
                            acceptanceStatus.setText("订单已取消");
                            backPayView.setVisibility(View.VISIBLE);//查退款详情
                        }else{
                            acceptanceStatus.setText("商家已退款");
                            backPayView.setVisibility(View.VISIBLE);//查退款详情
                        }
                    }

                    break;
            }

        }else if(data.getItemList().size()!=0&&data.getTableList().size()!=0){

            // Dishes and a room: both areas are shown. Accepted pending dine-in bookings (pattern
            // "1") get the pre-order kitchen notification flow below.
            mealAreaView.setVisibility(View.VISIBLE);
            roomAreaView.setVisibility(View.VISIBLE);

            switch (viewType){
                case "0":
                    if(!"4".equals(""+orderStatus)){//没有受理
                        acceptanceStatus.setText("店家正在受理中");
                        remindMessageOne.setVisibility(View.GONE);
                        remindMessageTwo.setVisibility(View.GONE);

                        selectTableView.setVisibility(View.GONE);
                        toStoreScanView.setVisibility(View.GONE);
                        showScanView.setVisibility(View.GONE);
                        acceptImage.setVisibility(View.VISIBLE);//显示正在受理中图样
                        acceptImage.setBackgroundResource(R.mipmap.icon_coffee);
                        oneTwoView.setVisibility(View.GONE);
                        break;
                    }
                    if("1".equals(pattern)){
                        // notifyUpItemFlag "2" leads to the kitchen-started status. The message
                        // names which dishes were pre-ordered, the table, scan and cancel buttons
                        // are hidden, and the accepting image is shown.
                        if("2".equals(data.getOrderInfo().getNotifyUpItemFlag())){
                            String typeNum="";
                            // typeNum becomes one bracketed label for type "1", "2" or "3" and
                            // stays empty otherwise. The three ifs are independent, but one value
                            // can match only one of them.
                            if("1".equals(data.getOrderInfo().getNotifyUpItemType())){
                                typeNum += "【全部】";
                            }
                            if("2".equals(data.getOrderInfo().getNotifyUpItemType())){
                                typeNum += "【热菜】";
                            }
                            if("3".equals(data.getOrderInfo().getNotifyUpItemType())){
                                typeNum += "【凉菜】";
                            }
                            acceptanceStatus.setText("后厨已开始制作");
                            String remindText = "您已预订提前制作"+typeNum+"，感谢您的预订。";
                            SpannableStringBuilder builder = new SpannableStringBuilder(remindText);
                            ForegroundColorSpan redSpan =new ForegroundColorSpan(Color.parseColor("#FD5516"));
                            // The highlight starts at index 8 because the fixed prefix before
                            // typeNum is eight characters long, and it spans 4 because each
                            // bracketed label is four characters. With an empty typeNum the same
                            // range falls on the text that follows.
                            builder.setSpan(redSpan, 8,8+4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            remindMessageOne.setText(builder);
                            remindMessageTwo.setText("为确保您的用餐口感，请按照预约时间及时到店。");
                            notifiMealMessageView.setVisibility(View.VISIBLE);
                            selectTableView.setVisibility(View.GONE);
                            toStoreScanView.setVisibility(View.GONE);
                            orderCancelView.setVisibility(View.GONE);
                            acceptImage.setVisibility(View.VISIBLE);//显示正在受理中图样

                        }else{
                            // Not yet notified: the notify-meal button is revealed and the
                            // highlight covers characters 13 to 17, the trailing "前30分钟". The
                            // static notifiMealList ends up holding the reply's outlet list, which
                            // the notify flow later counts.
                            notifiMealList=new ArrayList<>();
                            notifiMealList.clear();
                            notifiMealView.setVisibility(View.VISIBLE);
                            selectTableView.setVisibility(View.GONE);

                            String remindText2 = "感谢您的预订，您可选择到店前30分钟";
                            SpannableStringBuilder builder = new SpannableStringBuilder(remindText2);
                            ForegroundColorSpan redSpan =new ForegroundColorSpan(Color.parseColor("#FD5516"));
                            builder.setSpan(redSpan, 13,13+5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            remindMessageOne.setText(builder);
                            remindMessageTwo.setText("通知上菜，到店即可用餐，无需再等待。");
                            notifiMealMessageView.setVisibility(View.VISIBLE);
                            //从网络接受数据
                            notifiMealList=data.getItemOutletList();
                        }
                    }else if("3".equals(pattern)){//预约堂食
                        acceptanceStatus.setText("下单成功");
                        remindMessageOne.setText("点击开始就餐，即可获取您的取餐号");
                        remindMessageTwo.setVisibility(View.GONE);

                        selectTableView.setVisibility(View.INVISIBLE);
                        toStoreScanView.setVisibility(View.GONE);
                        showScanView.setVisibility(View.GONE);
                        startEatView.setVisibility(View.VISIBLE);
                        helpView.setVisibility(View.INVISIBLE);
                    }

                    // The after-sale check runs after both the notification branch and the
                    // pattern-3 branch, so a flag of "2" replaces their messages.
                    if(!"0".equals(refundFlag)){
                        if("2".equals(refundFlag)){
                            orderNormalView.setVisibility(View.GONE);
                            acceptanceStatus.setText("售后处理中");
                            remindMessageOne.setText("商家会在24小时内给予您反馈");
                            remindMessageTwo.setText("请耐心等待");
                        }else{
                            orderCancelView.setVisibility(View.GONE);
                            applyRefundView.setVisibility(View.GONE);
                        }
                    }
                    break;
                case "1":
                    if("1".equals(pattern)){
                        acceptanceStatus.setText("订单已完成");
                        remindMessageOne.setText("期待您的下次光临");
                        remindMessageTwo.setVisibility(View.GONE);
                        orderNormalView.setVisibility(View.GONE);
                        orderOverView.setVisibility(View.VISIBLE);
                        if ("0".equals(commentStatus)) {//待评论
                            commentCommentView.setVisibility(View.VISIBLE);
                            orderOverView.setVisibility(View.GONE);
                        }

                    }else if("3".equals(pattern)){//预约
                        if(Utility.isEmpty(data.getOrderInfo().getTableName())){
                            acceptanceStatus.setText("订单已完成");
                            remindMessageOne.setText("感谢您的预订，您可以选择到店后出示号码台/扫描");
                            remindMessageTwo.setText("桌台二维码/向服务员展示二维码开始您的就餐。");
                            selectTableView.setVisibility(View.GONE);
                            orderCancelView.setVisibility(View.GONE);

                            numberView.setVisibility(View.VISIBLE);
                            numberText.setText(data.getOrderInfo().getTakeMealNumber());

                        }else{
                            acceptanceStatus.setText("订单已完成");
                            remindMessageOne.setText("期待您的下次光临");
                            remindMessageTwo.setVisibility(View.GONE);

                            showScanView.setVisibility(View.GONE);
                            toStoreScanView.setVisibility(View.GONE);

                            selectTableView.setVisibility(View.GONE);
                            orderCancelView.setVisibility(View.GONE);

                            numberView.setVisibility(View.VISIBLE);
                            numberText.setText(data.getOrderInfo().getTakeMealNumber());
                        }
                    }

                    if("0".equals(commentStatus)){
                        commentView.setVisibility(View.VISIBLE);//评论
                    }
                    


                    LogUtils.e("refundFlag=="+refundFlag);
                    if(!"0".equals(refundFlag)){
                        if("2".equals(refundFlag)){
                            orderNormalView.setVisibility(View.GONE);
                            acceptanceStatus.setText("售后处理中");
                            remindMessageOne.setText("商家会在24小时内给予您反馈");
                            remindMessageTwo.setText("请耐心等待");
                        }else{
                            orderCancelView.setVisibility(View.GONE);
                            applyRefundView.setVisibility(View.GONE);
                        }
                    }else{
                        applyRefundView.setVisibility(View.VISIBLE);
                        applyRefund.setVisibility(View.VISIBLE);
                    }

                    break;
                case "2":
                    orderNormalView.setVisibility(View.GONE);
                    remindMessageOne.setVisibility(View.GONE);
                    remindMessageTwo.setVisibility(View.GONE);

                    if("3".equals(orderStatus)){
                        acceptanceStatus.setText("商家拒绝了您的预订");
                        refuseView.setVisibility(View.VISIBLE);
                        if("5".equals(""+payStatus)){
                            backPayOther.setVisibility(View.VISIBLE);
                        }
                        break;
                    }
                    if("7".equals(""+payStatus)){//已取消
                        acceptanceStatus.setText("订单已取消");
                        backPayView.setVisibility(View.VISIBLE);//查看退款详情
                        backPay.setVisibility(View.GONE);
                    }
                    if("5".equals(""+payStatus)){//已退款
                        if("2".equals(orderStatus)){
                            acceptanceStatus.setText("订单已取消");
                            backPayView.setVisibility(View.VISIBLE);//查退款详情
                        }else{
                            acceptanceStatus.setText("商家已退款");
                            backPayView.setVisibility(View.VISIBLE);//查退款详情
                        }
                    }
                    break;
            }

        }
        // Applied last, after every branch. A booking with a set tableType other than "4" or "5"
        // hides the room block and shows the seat row, whatever the branch above chose.
        if(!Utility.isEmpty(tableType)&&!"4".equals(tableType)&&!"5".equals(tableType)){
            roomAreaView.setVisibility(View.GONE);
            seatNumberView.setVisibility(View.VISIBLE);
            seatNumberLineView.setVisibility(View.VISIBLE);
        }
    }

    private TextView orderText;
    private TextView commentCommentText;//评语
    private TextView applyRefund;//申请售后



    /**
     * tableType from the reply: bindOnlineOrder shows the seat row for any non-empty value,
     * bindBookOrder only for values other than "4" and "5".
     */
    private String tableType;//台位类别



    /**
     * Single entry point for every reply posted by this activity, chosen by request id. The detail
     * and scan branches check result and the model before use. The notify branches parse whatever
     * JsonParse.getNotifiMealInfo returns and rely on their catch blocks for input they cannot
     * read.
     */
    @Override
    public void onSucceed(JSONObject result, int id, CommonalityModel commonalityModel) {
        if(id==Api.FINDORDERDETAILId){
            if(result!=null&&commonalityModel!=null){
                // A reply with no status code, or with a code other than "1", is dropped. The
                // previous layout stays in place, or none on the first load.
                if(Utility.isEmpty(commonalityModel.getStatusCode())){ return; }
                if("1".equals(commonalityModel.getStatusCode())){
                    OrderMainDetails data = JsonParse.getMainOrderDetails(result);
                    // Every field below is assigned before the binder switch, because the binders,
                    // initCommonViews and later click handlers read these fields rather than the
                    // parsed object.
                    if(data==null)  return;


                    //退款状态
                    refundFlag=data.getOrderInfo().getRefundFlag();
                    //点评状态
                    commentStatus = data.getOrderInfo().getCommentStatus();
                    orderId = data.getOrderInfo().getId();
                    //台位类型
                    tableType = data.getOrderInfo().getTableType();

                    //支付状态
                    payStatus = data.getOrderInfo().getPayStatus();


                    //订单状态
                     orderStatus=data.getOrderInfo().getStatus();
                    //订单类型
                    orderType = data.getOrderInfo().getType();
                    //订单退款类型
                    refundType=data.getOrderInfo().getOrderRefundType();

                    //订单显示类型
                    viewType=data.getOrderInfo().getViewType();

                    pattern=data.getOrderInfo().getPattern();
                    //订单店铺信息
                    shopName=data.getOrderInfo().getShopName();
                    shopId=data.getOrderInfo().getShopId();
                    verifCodeUrl=""+data.getOrderInfo().getVerifCodeUrl();
                    verifCode=""+data.getOrderInfo().getVerifCode();



                    //总价
                    needPayMoney = new BigDecimal(data.getOrderInfo().getNeedPayMoney());
                    //退款金额
                    refundMoney = new BigDecimal(data.getOrderInfo().getRefundMoney());

                        // Order types "3" and "4", and any order whose refund type is "T", are
                        // rendered and routed as online orders. A booking (type "2") with
                        // refundType "T", for example, uses the online layout and shows its refund
                        // total. The rest of the class only sees the normalised value.
                        if("3".equals(orderType) || "4".equals(orderType) || "T".equals(refundType)){
                        orderType = "1";
                    }


                    preferentialTotal = new BigDecimal(data.getOrderInfo().getPreferentialMoney());//优惠价总计
                    redPackageDiscount =new BigDecimal(data.getOrderInfo().getRedPackageDiscountMoney());//抵用券
                    roomMoney = new BigDecimal(data.getOrderInfo().getRoomMoney());//包间费用
                    // The original-price total adds the room fee to the pre-discount dish total,
                    // so 100.00 of dishes and a 20.00 room show 120.00 in both original-price
                    // rows.
                    originalTotal = BigDecimalUtils.add(new BigDecimal(data.getOrderInfo().getPreferentialMoneyBefore()),new BigDecimal(data.getOrderInfo().getRoomMoney()));//原价总计

                    //商家联系方式
                    shopTel = data.getOrderInfo().getShopTel();

                    // Any type outside "1", "2" and "5" sets no layout; the preference reset below
                    // still runs.
                    switch(orderType){
                                case "1":
                                    /**在线点餐*/
                                    bindOnlineOrder(data);
                                    break;
                                case "2":
                                    /**预约*/
                                    bindBookOrder(data);
                                    break;
                                case "5":
                                    /** 抢购 */
                                    bindPanicBuyingOrder(data);
                                    break;
                                default:

                                    break;
                            }


                    // The SCANQR preference is cleared after every successful detail load,
                    // whichever binder ran.
                    PreferenceUtils.setPrefString(OrderMainDetailsActivity.this, "SCANQR", "");
                }
            }
        }else if(id==Api.OrderScanId){
            // Lock-table reply, shared by the QR and table-number paths. Success closes this
            // screen; any other status shows the table-occupied toast and leaves the screen open.
            if(result==null||commonalityModel==null||Utility.isEmpty(commonalityModel.getStatusCode())){
                return;
            }
            if("1".equals(commonalityModel.getStatusCode())){
                ToastUtils.showToast(OrderMainDetailsActivity.this,"开台成功");
                finish();
            }else{
                ToastUtils.showToast(OrderMainDetailsActivity.this,"桌台状态使用中,已被占用!");
            }

        }else if(id==Api.OrderScanId){
            if(result==null||commonalityModel==null||Utility.isEmpty(commonalityModel.getStatusCode())){
                return;
            }
            if("1".equals(commonalityModel.getStatusCode())){
                ToastUtils.showToast(OrderMainDetailsActivity.this,"开台成功");
                ActivityTaskManager.removeActivity("OrderMainDetailsActivity");
                finish();
            }else{
                ToastUtils.showToast(OrderMainDetailsActivity.this,"桌台码无效或未被激活");
                finish();
            }

        }else if(id==Api.CancelOrderId){
            // Cancel reply: success closes the screen, and a failure only shows a toast.
            if(result==null||commonalityModel==null||Utility.isEmpty(commonalityModel.getStatusCode())){
                return;
            }
            if("1".equals(commonalityModel.getStatusCode())){
                ToastUtils.showToast(OrderMainDetailsActivity.this,"操作成功");
                finish();
            }else{
                ToastUtils.showToast(OrderMainDetailsActivity.this,"操作失败");
            }
        }else if(id==Api.NOTIFI_MEAAL_ID){//预约点击上菜
            // Notify reply: code "1" confirms and closes the screen, and code "0" shows the
            // confirm dialog again. Other codes, or text that is not JSON, do nothing visible.
            String results=JsonParse.getNotifiMealInfo(result);
            try{
                JSONObject object = new JSONObject(results);
                String code=object.optString("code");
                if("1".equals(code)){
                    ToastUtils.showToast(OrderMainDetailsActivity.this,"通知成功");
                    finish();
                }
                if("0".equals(code)){
                    showNotifiMealConfirmDialog();
                }
            }catch(Exception e){

            }
        }else if(id==Api.NOTIFI_MEAAL_CHECK_TIME_ID){//首次进入
            // Reply to the click-time request. Code "0" shows the confirm dialog. Any other code
            // notifies all dishes at once when notifiMealList holds exactly one entry, and
            // otherwise opens the dish-type popup. A null list throws inside the try and the catch
            // absorbs it, so nothing happens.
            String results=JsonParse.getNotifiMealInfo(result);
            try{
                JSONObject object = new JSONObject(results);
                String code = object.optString("code");
                if("0".equals(code)){
                    showNotifiMealConfirmDialog();
                }else{
                    //显示带预约的弹框或者直接预约

                    if(notifiMealList.size()==1){
                        requestNotifyMeal("1");
                    }else{
                        showNotifiMealPopup();
                    }

                }
            }catch(Exception e){

            }
        }



    }



    /**
     * Failures and errors for every request id are ignored: no message is shown and the current
     * layout stays.
     */
    @Override
    public void onFail() {

    }

    @Override
    public void onError(Exception e) {

    }

    /**
     * Static, so it is shared by every instance and outlives this activity. Only bindBookOrder
     * fills it, for accepted dine-in bookings with dishes and a room whose kitchen has not
     * started. The notify flow reads its size to choose between notifying at once and asking which
     * dishes.
     */
    public static List<NotifiMealVo> notifiMealList;
    /**
     * 选择台号弹窗
     */
    private SelectTableNumPopupWindow tableNumPopup;
    /**
     * The popup reports back through popupClickListener. The chosen table is read later from
     * SelectTableNumPopupWindow's static dataTable and tableName when the eat-confirm dialog is
     * confirmed. It is anchored at the bottom of the R.id.container view.
     */
    private void showTableNumPopup() {
        tableNumPopup = new SelectTableNumPopupWindow(this, popupClickListener,shopId,"");
        tableNumPopup.showAtLocation((View) findViewById(R.id.container), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,0);
    }

    /**
     * 选择通知弹窗
     */
    private SelectNotifiMealPopupWindow notifiMealPopup;
    /**
     * The dish-type popup also reports through popupClickListener, whose three buttons send notify
     * types "1", "3" and "2".
     */
    private void showNotifiMealPopup() {
        notifiMealPopup = new SelectNotifiMealPopupWindow(this, popupClickListener,0);
        notifiMealPopup.showAtLocation((View) findViewById(R.id.container), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0, 0);
    }

    /**
     * 菜品评论
     */
    private SelectCommentPopupWindow commentPopup;

    //判断是否可以评论
    private boolean canComment(){
        // Commenting is allowed only for online orders with pattern "1" or "4" and for bookings
        // with pattern "1"; panic-buying orders and every other combination give false. It reads
        // orderType after normalisation, so type "3" or "4" orders count as online.
        boolean bool=false;
        if("1".equals(orderType)){
            if("1".equals(pattern)||"4".equals(pattern)){
                bool=true;
            }
        }else if("2".equals(orderType)){//预约
            if("1".equals(pattern)){
                bool=true;
            }
        }
        return bool;
    }


    private void showCommentPopup() {
        // Passes the order id and shop name from the last detail reply together with the result of
        // canComment.
        commentPopup= new SelectCommentPopupWindow(this, popupClickListener,orderId,shopName,canComment());
        commentPopup.showAtLocation((View) findViewById(R.id.container), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0, 0);

    }

    /**
     * Posts the kitchen notification for one dish type: "1", "2" or "3" from the popup, or "1"
     * from the single-entry shortcut. The reply is handled under NOTIFI_MEAAL_ID, where success
     * closes the screen.
     */
    public void requestNotifyMeal(String notifyUpItemType){
        Map<String,String> params = OkHttpModel.getParams();
        params.put("userId",PreferenceUtils.getPrefString(this,"id",""));
        params.put("orderNo",orderNo);
        params.put("notifyUpItemType",notifyUpItemType);
        OkHttpModel.post("https://app.ordering.example/api-customer/order/"+"notifyUpItemForBook",params,Api.NOTIFI_MEAAL_ID,this,this);

    }

    /**
     * Same endpoint and parameters as requestNotifyMeal, but posted under
     * NOTIFI_MEAAL_CHECK_TIME_ID, so onSucceed treats the reply as the first step of the flow. The
     * click handler passes "-1".
     */
    public void requestNotifyMealFallback(String notifyUpItemType){
        Map<String,String> params = OkHttpModel.getParams();
        params.put("userId",PreferenceUtils.getPrefString(this,"id",""));
        params.put("orderNo",orderNo);
        params.put("notifyUpItemType",notifyUpItemType);
        OkHttpModel.post("https://app.ordering.example/api-customer/order/"+"notifyUpItemForBook",params,Api.NOTIFI_MEAAL_CHECK_TIME_ID,this,this);

    }


    /**
     * Sends the dishes checked in SelectNotificationServicePopupWindow as a JSON body through OkGo
     * with the session header, not as form parameters. Success is a body.info of "1", which shows
     * a toast and closes the screen. Errors are only logged, and a response that cannot be parsed
     * is ignored.
     */
    public void submitNotifiMeals(){
        LogUtils.e("sureNotifiMeals()>>>>>>>>>>>>>");
        JSONObject jsonObject = buildNotifiMealsJson();
        LogUtils.e("sureNotifiMeals()>>>>>>>>>>>>>"+jsonObject.toString());
        OkGo.<String>post("https://app.ordering.example/api-customer/order/notifyUpItem.do")
                .upJson(jsonObject)
                .headers("session",OkHttpModel.getSession())
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        LogUtils.e("ExceptionException=="+response.getException());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        try{
                            LogUtils.e("response=="+response);
                            JSONObject jsonObject = new JSONObject(response.body());
                            JSONObject jsonObject1 = jsonObject.getJSONObject("body");
                            // The result is read from the nested body object; any other info value
                            // leaves the screen open with no message.
                            if("1".equals(jsonObject1.optString("info"))){
                                ToastUtils.showToast(OrderMainDetailsActivity.this,"通知成功！");
                                finish();
                            }
                        }catch(Exception e){

                        }
                    }
                });
    }

    /**
     * Shared by the table-number and dish-type popups; each branch dismisses its own popup before
     * acting. The cold-dish button sends "3" and the hot-dish button sends "2".
     */
    private View.OnClickListener popupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_sureEditTableNum://确定修改桌号
                    tableNumPopup.dismiss();
                    // Argument 2 makes the eat-confirm dialog look up the chosen table and lock it
                    // by id.
                    showEatConfirmDialog(2);
                    break;
                case R.id.tv_alongwith:
                    notifiMealPopup.dismiss();
                    LogUtils.e("listNotofiMealsType.size()==="+notifiMealList.size());
                    requestNotifyMeal("1");
                    break;
                case R.id.tv_colddish:
                    notifiMealPopup.dismiss();
                    LogUtils.e("listNotofiMealsType.size()==="+notifiMealList.size());
                    requestNotifyMeal("3");
                    break;
                case R.id.tv_hotdish:
                    notifiMealPopup.dismiss();
                    LogUtils.e("listNotofiMealsType.size()==="+notifiMealList.size());
                    requestNotifyMeal("2");

                    break;
            }
        }
    };


    /**
     * Builds {"orderItemDetails":[{"id","seqNo"}...],"orderNo","userId"} from the static popup
     * data, keeping only entries whose getCheecked is "1". seqNo is the position in the full list
     * plus one, not in the selection, so entries checked at positions 0 and 2 get 1 and 3. An id
     * that Long.parseLong cannot read, including a null id turned into "null", makes the method
     * return null.
     */
    private JSONObject buildNotifiMealsJson() {
        JSONObject result = null;
        try {
            result = new JSONObject();
            JSONArray array = new JSONArray();
            int size = SelectNotificationServicePopupWindow.data.size();
            for (int i = 0; i < size; i++) {
                NotifiMealsInfo itemVo = SelectNotificationServicePopupWindow.data.get(i);
                if("1".equals(itemVo.getCheecked())){
                    String id = "" +itemVo.getId();
                    JSONObject object = new JSONObject();
                    object.put("id", Long.parseLong(id));
                    object.put("seqNo", i + 1);
                    array.put(object);

                }
            }
            result.put("orderItemDetails", array);
            result.put("orderNo", orderNo);
            result.put("userId", PreferenceUtils.getPrefString(OrderMainDetailsActivity.this, "id", ""));

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return result;
    }



    /**
     * Holds only the most recently shown dialog. Every show method overwrites it, and every button
     * handler dismisses through it.
     */
    private Dialog dialog;
    /**
     * Confirm dialog for three flows chosen by type: 0 submits the checked dishes, 1 locks the
     * table from the scanned QR code, and 2 locks the table picked in the popup.
     * setCancelable(false) means back cannot close it, so only its two buttons do.
     */
    private void showEatConfirmDialog(final int type) {

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_notifi_eat, null);
        dialog = new Dialog(this, R.style.FullHeightDialog);
        dialog.setCancelable(false);
        dialog.cancel();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        dialog.getWindow().setContentView(view);

        TextView cancelBtn = (TextView) view.findViewById(R.id.dialog_cancel_btn);
        TextView sureBtn = (TextView) view.findViewById(R.id.dialog_sure_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(type==0){//点开始就餐
                    submitNotifiMeals();
                }
                if(type==1){//扫码点餐成功回调自动开台
                    lockTableByQrCode(orderNo, orderType, "3", qrCodeId, "");//扫码开台
                }
                if(type==2){//选择台号回调 自动开台
                    String tableId = "";
                    // Matches the popup's selected name against its table list. If several tables
                    // share the name the last one wins, and with no match tableId stays empty and
                    // is sent empty.
                    for (int i = 0; i < SelectTableNumPopupWindow.dataTable.size(); i++) {
                        if (SelectTableNumPopupWindow.tableName.equals(SelectTableNumPopupWindow.dataTable.get(i).getTableName())) {
                            tableId = "" + SelectTableNumPopupWindow.dataTable.get(i).getTableId();
                        }
                    }
                    lockTableByTableId(orderNo, orderType, "3", tableId, shopId);//开台
                }

                dialog.dismiss();
            }
        });
    }

    /**
     * 选择台号开台接口
     * @param orderNo
     * @param type
     * @param scanType
     * @param tableId
     * @param shopId
     */
    private void lockTableByTableId(String orderNo, String type, String scanType, String tableId,String shopId){
        // Table-number variant of the lock call. Its reply arrives as OrderScanId, the same id as
        // the QR variant.
        Map<String,String> params = OkHttpModel.getParams();
        params.put("orderNo",orderNo);
        params.put("orderType",type);
        params.put("scanType",scanType);
        params.put("tableId",tableId);
        params.put("shopId",shopId);
        OkHttpModel.post("https://app.ordering.example/api-customer/scan/lockTableOpenOrder",params,Api.OrderScanId,this,this);

    }


    /**
     * Opens the scanner with request code 1000. From API level M up, the camera permission is
     * checked first; if it is missing it is requested with code 100, and the answer arrives in
     * onRequestPermissionsResult. Older versions start the scanner directly.
     */
    public void openScanner(){
        //检测权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasWriteContactsPermission = ContextCompat.checkSelfPermission(this,
                    android.Manifest.permission.CAMERA);
            if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA},
                        100);//返回结果是onRequestPermissionsResult
            } else {
                Intent intent = new Intent(this, CaptureOrderActivity.class);
                startActivityForResult(intent,1000);
            }
        } else {
            Intent intent = new Intent(this, CaptureOrderActivity.class);
            startActivityForResult(intent,1000);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions, grantResults);
        switch (requestCode){
            case 100:
                // Granting opens the scanner with request code 1000. Denying, or an interrupted
                // request with no results, shows a toast and opens this app's page in system
                // settings.
                if(grantResults.length>0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
                    Intent intent = new Intent(this, CaptureOrderActivity.class);
                    startActivityForResult(intent,1000);
                }else{
                    ToastUtils.showToast(this,"开启该权限才能正常使用APP");
                    Intent intent = new Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", getPackageName(), null));
                    startActivity(intent);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode,permissions, grantResults);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,  Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Compares resultCode, not requestCode, with 1000, so the scanner must finish with result
        // code 1000 for the QR id to be picked up. A missing qrCodeId extra becomes the text
        // "null".
        if(resultCode==1000){
            LogUtils.e("data.getExtras().get(\"qrCodeId\")=="+data.getExtras().get("qrCodeId"));
            qrCodeId= ""+data.getExtras().get("qrCodeId");
            showEatConfirmDialog(1);//扫码开台确认
        }
    }

    /**
     * 扫码点餐接口
     * @param orderNo
     * @param type
     * @param scanType
     * @param qrCodeId
     * @param shopId
     */
    private void lockTableByQrCode(String orderNo, String type, String scanType, String qrCodeId,String shopId){
        // QR variant of the lock call. The caller passes an empty shopId and scanType "3", and the
        // reply arrives as OrderScanId.
        Map<String,String> params = OkHttpModel.getParams();
        params.put("orderNo",orderNo);
        params.put("orderType",type);
        params.put("scanType",scanType);
        params.put("qrCodeId",qrCodeId);
        params.put("shopId",shopId);
        OkHttpModel.post("https://app.ordering.example/api-customer/scan/"+"lockTableOpenOrder",params,Api.OrderScanId,this,this);


    }





    /**
     * Shows the verification QR image from verifCodeUrl, with R.mipmap.img passed as the fallback
     * image, in a dialog that back or a touch outside closes.
     */
    public void showScanCodeDialog() {

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_show_scan, null);
        ImageView qr_imageview = (ImageView) view.findViewById(R.id.iv_verifCodeUrl);
        ImageUtils.setImageUrl(verifCodeUrl, qr_imageview,R.mipmap.img);

        dialog = new Dialog(this, R.style.FullHeightDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.cancel();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        dialog.getWindow().setContentView(view);

    }

    /**
     * Like showScanCodeDialog, but it also shows verifCode grouped by formatVerifCode under the
     * image.
     */
    public void showVerificationCodeDialog() {

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_show_scan_verification_code, null);
        ImageView qr_imageview = (ImageView) view.findViewById(R.id.iv_verifCodeUrl);
        ImageUtils.setImageUrl(verifCodeUrl, qr_imageview,R.mipmap.img);
        TextView textView = (TextView) view.findViewById(R.id.tv_verifCode);
        textView.setText(formatVerifCode(verifCode));
        dialog = new Dialog(this, R.style.FullHeightDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.cancel();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        dialog.getWindow().setContentView(view);

    }

    //每4位插入一个空格
    private String formatVerifCode(String verifCode){
        // Inserts a space after every four characters for codes of 5 to 20 characters, so
        // "123456789" becomes "1234 5678 9". Codes of four characters or fewer, or longer than 20,
        // come back unchanged. The field passed in is not null after a detail load, because it is
        // stored as ""+value.
        if(verifCode.length()>4){
            if(verifCode.length()>4&&verifCode.length()<=8){
                verifCode=verifCode.substring(0,4)+" "+verifCode.substring(4,verifCode.length());
            }else if(verifCode.length()>8&&verifCode.length()<=12){
                verifCode=verifCode.substring(0,4)+" "+verifCode.substring(4,8)+" "+verifCode.substring(8,verifCode.length());

            }else if(verifCode.length()>12&&verifCode.length()<=16){
                verifCode=verifCode.substring(0,4)+" "+verifCode.substring(4,8)+" "+verifCode.substring(8,12)+" "+verifCode.substring(12,verifCode.length());
            }else if(verifCode.length()>16&&verifCode.length()<=20){
                verifCode=verifCode.substring(0,4)+" "+verifCode.substring(4,8)+" "+verifCode.substring(8,12)+" "+verifCode.substring(12,16)+" "+verifCode.substring(16,verifCode.length());
            }
        }
        return verifCode;
    }




    /**
     * Refund-apply dialog that back can close. The cancel-side button opens ApplyRefunActivity
     * with the order and its dishes, and the confirm-side button dials the shop.
     */
    private void showRefundApplyDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_refund_apply, null);
        dialog = new Dialog(this, R.style.FullHeightDialog);
        dialog.setCancelable(true);
        dialog.cancel();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        dialog.getWindow().setContentView(view);

        TextView cancelBtn = (TextView) view.findViewById(R.id.dialog_cancel_btn);
        TextView sureBtn = (TextView) view.findViewById(R.id.dialog_sure_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(OrderMainDetailsActivity.this, ApplyRefunActivity.class);
                // String.valueOf turns a voucher discount that was never loaded into "null".
                intent.putExtra("redPrice",""+String.valueOf(redPackageDiscount));
                intent.putExtra("orderNo", "" + orderNo);//订单号
                // The dish list goes as a Serializable extra; orderDetailResults is an ArrayList,
                // so the cast holds.
                intent.putExtra("list", (Serializable) orderDetailResults);//申请退款菜品，如果是抢购则为空
                intent.putExtra("type", "" + orderType);//订单类型
                // panicBuyingPrice exists only in the panic-buying layout, so it is read only for
                // type "5". The "¥" prefix added by the binder is stripped, turning "¥19.9" into
                // "19.9".
                if("5".equals(orderType)){
                    intent.putExtra("buyingPrice", "" + panicBuyingPrice.getText().toString().replace("¥","") );//抢购价格
                }else{
                    intent.putExtra("buyingPrice", "" );
                }

                startActivity(intent);

            }
        });
        /***************拨打电话********************/
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + shopTel));
                startActivity(intent);
            }
        });

    }



    /**
     * Cancel confirmation that back cannot close. For an accepted booking (type "2", orderStatus
     * "4") it states that the room fee cannot be refunded, relabels the confirm button and dials
     * the shop on confirm; for every other order, confirm posts the cancel request.
     */
    private void showCancelOrderDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_cancel_reseat, null);
        dialog = new Dialog(this, R.style.FullHeightDialog);
        dialog.setCancelable(false);
        dialog.cancel();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        dialog.getWindow().setContentView(view);

        TextView cancelBtn = (TextView) view.findViewById(R.id.dialog_cancel_btn);
        TextView sureBtn = (TextView) view.findViewById(R.id.dialog_sure_btn);
        TextView tableUseMoneyText = (TextView) view.findViewById(R.id.tv_tableUseMoney);
        TextView callNumberText = (TextView) view.findViewById(R.id.tv_callNumber);

        if("2".equals(orderType)&&"4".equals(orderStatus)){
            callNumberText.setVisibility(View.VISIBLE);
            tableUseMoneyText.setText("包间费用：¥" + roomMoney + " 不能退款");
            callNumberText.setText("您可以拨打电话协商退款");
            sureBtn.setText("拨打");
        }


        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if("2".equals(orderType)&&"4".equals(orderStatus)){
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + shopTel));
                    startActivity(intent);
                    return;
                }
                requestCancelOrder();
            }
        });

    }

    /**
     * Posts the cancel request; the reply comes back under CancelOrderId, where success closes the
     * screen.
     */
    private void requestCancelOrder(){
        Map<String,String> params = OkHttpModel.getParams();
        params.put("userId", PreferenceUtils.getPrefString(this,"id",""));
        params.put("orderNo",orderNo);
        OkHttpModel.post("https://app.ordering.example/api-customer/order/cancelOrder",params,Api.CancelOrderId,this,this);


    }





    /**
     * Request code 1 is the code both call buttons use; other codes are left to the base class.
     */
    @Override
    public void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        if(requestCode == 1){
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + shopTel));
            startActivity(intent);
        }
    }



    /**
     * 显示通知确认框
     */
    private void showNotifiMealConfirmDialog() {
        // Asks whether to notify the kitchen and appears when a notify reply returns code "0";
        // back cannot close it. Confirming follows the same rule as the check-time reply: one
        // entry in notifiMealList notifies all dishes at once, and more open the dish-type popup.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_notifi_meal, null);
        dialog = new Dialog(this, R.style.FullHeightDialog);
        dialog.setCancelable(false);
        dialog.cancel();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        dialog.getWindow().setContentView(view);

        TextView notifiMealBtn = (TextView) view.findViewById(R.id.tv_notifiMeal);
        TextView cancelNotifiMealBtn = (TextView) view.findViewById(R.id.tv_cancelNotifiMeal);

        notifiMealBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //只有一种时直接通知上菜，否则显示选择弹窗
                if(notifiMealList.size()==1){
                    requestNotifyMeal("1");
                }else{
                    showNotifiMealPopup();
                }


            }
        });

        cancelNotifiMealBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
    }

}
