/*
 * Shows the confirmation screen for a restaurant reservation or meal order. It reads the booking
 * details and chosen dishes that earlier screens saved in preferences, and picks one of six
 * layouts from the "orderType" intent extra. It then works out the price totals, and from there
 * either posts the order, cancels a placed order, or passes the totals to PayMentActivity. The
 * startup order matters: the layout is chosen and its views are bound, and for the meal-ordering
 * types the dish totals are summed, before loadReserveInfo fills the booking fields. Later steps
 * rely on those totals. Server replies come back through the NetWorkListener callbacks or an
 * inline OkGo callback.
 */
package com.lorvabex.eshop;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lorvabex.Views.SelectNotificationServicePopupWindow;
import com.lorvabex.adapter.OrderDetailResultAdapter;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.NotifiMealsInfo;
import com.lorvabex.bean.OrderDetailResultBean;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.ImageUtils;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.LogUtils;
import com.lorvabex.util.LoginUtils;
import com.lorvabex.util.OkHttpModel;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements NetWorkListener so that OkHttpModel.post can return the replies for order
 * cancellation, dish notification and red-package data through onSucceed, where they are told
 * apart by their request id.
 */
public class OrderResultDetailsActivity extends BaseActivity implements View.OnClickListener, NetWorkListener {

    /**
     * Only the views that exist in the chosen layout are ever assigned. The rest stay null, which
     * is why later code checks orderType before touching room, price or remark views.
     */
    private TextView                        titleTextTv, titleLeftBtn, shopNameTv, reservedTimesTv, eatPersonNumTv, connPersonNameTv, connPersonTelTv, cancelReservedTv, roomPersonNumTv, roomNameIconTv, roomNameTv, roomPriceTv, needToPayTv, goPayTv, originalPriceTv, discountPriceTv, allPriceTv, redTitleTv;
    private ImageView                       roomImage;
    private ListView                        orderDetailListView;
    /**
     * shopTableUseMoney starts as "0" so that Double.parseDouble on it still succeeds when no
     * booking info was saved and loadReserveInfo returns early.
     */
    private String                          orderType, shopName, reservedTimes, eatPersonNum, connPersonName, connPersonTel, shopTableId, shopTableName, shopMaxPerson, shopTableUseMoney = "0", reserveSeatFlag, shopTablePic, redPackageTitle;
    private String                          orderNo;
    /**
     * The three totals are built up by loadKeyMeals and then rounded to cents. redPackageDiscount
     * stays 0 until a red-package reply arrives in onSucceed.
     */
    private double                          originalTotal, presentTotal, discountMoney, redPackageDiscount = 0;
    /**
     * Set from the red-package reply and sent as userRedPackageId in the meal-order request
     * bodies. It stays 0 when no reply arrived.
     */
    private long                            redPackageId = 0;
    private EditText                        remarkEdit;
    private OrderDetailResultAdapter        orderDetailAdapter;
    /**
     * Filled once by loadKeyMeals and then shared: the adapter displays it, buildOrderJson turns
     * it into itemList, and the pay button passes it to PayMentActivity.
     */
    private List<OrderDetailResultBean>     mealList     = new ArrayList<OrderDetailResultBean>();
    /**
     * A scratch value for the dish being summed in loadKeyMeals. It is overwritten on each loop
     * pass, so after the loop it only holds the last dish's quantity.
     */
    private int                             mealQuantity;
    MediaType jsonMediaType = MediaType.parse("application/json;charset=utf-8");
    private View                            goStoreDetailView;
    Dialog                                  cancelDialog;
    /**
     * Read by popupClickListener, which dismisses it before acting on the tapped button.
     */
    private SelectNotificationServicePopupWindow notificationPopup;
    /**
     * Handles the buttons of the dish-notification popup. The popup is dismissed first on every
     * tap, so confirm closes it before notifyUpItem reads the selections kept in
     * SelectNotificationServicePopupWindow.data.
     */
    private View.OnClickListener popupClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            notificationPopup.dismiss();
            switch (v.getId()) {
                // Select-all does nothing here apart from the dismiss above.
                case R.id.tv_allSelect:// 全选
                    break;
                case R.id.tv_cancel:// 取消
                    notificationPopup.dismiss();
                    break;
                // Confirm sends the checked dishes to the server for the current orderNo.
                case R.id.tv_sure:// 确定
                    notifyUpItem();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen in ActivityTaskManager under its class name, so other code holding
        // that key can reach this instance.
        ActivityTaskManager.putActivity("OrderResultDetailsActivity", OrderResultDetailsActivity.this);
        // Kept only so it can be forwarded as the "isReserveSeat" extra to PayMentActivity.
        reserveSeatFlag = getIntent().getStringExtra("isReserveSeat");
        // Decides the layout, which views exist, and how every later price and request step
        // behaves. Any value outside "0" to "5" sets no layout at all.
        orderType = getIntent().getStringExtra("orderType");
        if ("0".equals(orderType)) { // 0表示单独预定（无房间，无定金）
            setContentView(R.layout.activity_result_order_detail_noprice);
            bindViews(0);
        } else if ("1".equals(orderType)) { // 1表示包房免费预约支付
            setContentView(R.layout.activity_result_order_detail_hasroom_noprice);
            bindViews(1);
        } else if ("2".equals(orderType)) { // 2表示包房收费预约支付
            setContentView(R.layout.activity_result_order_detail_hasroom_price);
            bindViews(2);
        } else if ("3".equals(orderType)) { // 3表示无房间,点餐
            setContentView(R.layout.activity_result_order_detail_price);
            bindViews(3);
        } else if ("4".equals(orderType)) { // 4表示包房收费预约支付+点餐
            setContentView(R.layout.activity_result_order_detail_hasroom_price_price);
            bindViews(4);
        } else if ("5".equals(orderType)) { // 5表示免排队模式
            setContentView(R.layout.activity_result_order_detail_noseat);
            bindViews(5);
        }
        // Runs after setContentView, because the title views are looked up in whichever layout was
        // just set.
        initTitle();
        // Must follow bindViews. For types 3 and 4, bindViews has already summed the dishes, so
        // originalTotal is known when loadReserveInfo builds the type-4 need-to-pay text.
        loadReserveInfo();

    }

    /** 接收二维码的订单编号 */
    private String getScanOrderNo() {
        // Returns the "scanOrderNo" extra. When that extra is missing or empty, it returns ""
        // instead, so callers can append or send it without a null check.
        String scanOrderNo = getIntent().getStringExtra("scanOrderNo");
        if (Utility.isEmpty(scanOrderNo)) {
            scanOrderNo = "";
        } else {
            scanOrderNo = getIntent().getStringExtra("scanOrderNo");
        }
        return scanOrderNo;
    }

    /**
     * @param type
     *            0表示单独预定（无房间，无定金）<br>
     *            1表示包房免费预约支付<br>
     *            2表示包房收费预约支付<br>
     *            3表示无房间,点餐<br>
     *            4表示包房收费预约支付+点餐
     */
    private void bindViews(int type) {
        // Each case looks up only the views its layout contains. Cases 3, 4 and 5 call
        // loadKeyMeals last, because it writes to the list and price views found just above it.
        // Case 5 has no shop, contact, cancel or store-link views.
        switch (type) {
            case 0:
                shopNameTv = (TextView) findViewById(R.id.tv_shopName);
                reservedTimesTv = (TextView) findViewById(R.id.tv_reservedTimes);
                eatPersonNumTv = (TextView) findViewById(R.id.tv_eatPersonNum);
                connPersonNameTv = (TextView) findViewById(R.id.tv_connPersonName);
                connPersonTelTv = (TextView) findViewById(R.id.tv_connPersonTel);
                cancelReservedTv = (TextView) findViewById(R.id.tv_cancelReserved);
                goStoreDetailView = findViewById(R.id.v_goStoreDetail);
                // The shop area opens ShopDetailsActivity through onClick.
                goStoreDetailView.setOnClickListener(this);
                // Only layouts 0 and 1 offer cancellation, because those are the order types whose
                // orderNo addOrder records.
                cancelReservedTv.setOnClickListener(this);
                break;
            case 1:
                shopNameTv = (TextView) findViewById(R.id.tv_shopName);
                reservedTimesTv = (TextView) findViewById(R.id.tv_reservedTimes);
                eatPersonNumTv = (TextView) findViewById(R.id.tv_eatPersonNum);
                connPersonNameTv = (TextView) findViewById(R.id.tv_connPersonName);
                connPersonTelTv = (TextView) findViewById(R.id.tv_connPersonTel);
                cancelReservedTv = (TextView) findViewById(R.id.tv_cancelReserved);
                cancelReservedTv.setOnClickListener(this);
                roomPersonNumTv = (TextView) findViewById(R.id.tv_roomPersonNum);
                roomNameIconTv = (TextView) findViewById(R.id.tv_roomNameIcon);
                roomNameTv = (TextView) findViewById(R.id.tv_roomName);
                roomPriceTv = (TextView) findViewById(R.id.tv_roomPrice);
                roomImage = (ImageView) findViewById(R.id.iv_room);
                goStoreDetailView = findViewById(R.id.v_goStoreDetail);
                goStoreDetailView.setOnClickListener(this);
                break;
            case 2:
                shopNameTv = (TextView) findViewById(R.id.tv_shopName);
                reservedTimesTv = (TextView) findViewById(R.id.tv_reservedTimes);
                eatPersonNumTv = (TextView) findViewById(R.id.tv_eatPersonNum);
                connPersonNameTv = (TextView) findViewById(R.id.tv_connPersonName);
                connPersonTelTv = (TextView) findViewById(R.id.tv_connPersonTel);
                roomPersonNumTv = (TextView) findViewById(R.id.tv_roomPersonNum);
                roomNameIconTv = (TextView) findViewById(R.id.tv_roomNameIcon);
                roomNameTv = (TextView) findViewById(R.id.tv_roomName);
                roomPriceTv = (TextView) findViewById(R.id.tv_roomPrice);
                roomImage = (ImageView) findViewById(R.id.iv_room);
                needToPayTv = (TextView) findViewById(R.id.tv_NeedToPay);
                // The paid layouts (2 to 5) offer the pay button instead of a cancel button.
                goPayTv = (TextView) findViewById(R.id.tv_goPay);
                goPayTv.setOnClickListener(this);
                goStoreDetailView = findViewById(R.id.v_goStoreDetail);
                goStoreDetailView.setOnClickListener(this);
                break;
            case 3:
                shopNameTv = (TextView) findViewById(R.id.tv_shopName);
                reservedTimesTv = (TextView) findViewById(R.id.tv_reservedTimes);
                eatPersonNumTv = (TextView) findViewById(R.id.tv_eatPersonNum);
                connPersonNameTv = (TextView) findViewById(R.id.tv_connPersonName);
                connPersonTelTv = (TextView) findViewById(R.id.tv_connPersonTel);
                needToPayTv = (TextView) findViewById(R.id.tv_NeedToPay);
                goPayTv = (TextView) findViewById(R.id.tv_goPay);
                redTitleTv = (TextView) findViewById(R.id.tv_redTitle);
                goPayTv.setOnClickListener(this);
                orderDetailListView = (ListView) findViewById(R.id.lv_orderDetail);
                // Keeps the dish list from taking focus in layouts where it sits above the remark
                // field.
                orderDetailListView.setFocusable(false);
                remarkEdit = (EditText) findViewById(R.id.et_orderRemark);
                originalPriceTv = (TextView) findViewById(R.id.tv_orginalPrice);
                discountPriceTv = (TextView) findViewById(R.id.tv_discountPrice);
                allPriceTv = (TextView) findViewById(R.id.tv_allPrice);
                goStoreDetailView = findViewById(R.id.v_goStoreDetail);
                goStoreDetailView.setOnClickListener(this);
                loadKeyMeals();
                break;
            case 4:
                shopNameTv = (TextView) findViewById(R.id.tv_shopName);
                reservedTimesTv = (TextView) findViewById(R.id.tv_reservedTimes);
                eatPersonNumTv = (TextView) findViewById(R.id.tv_eatPersonNum);
                connPersonNameTv = (TextView) findViewById(R.id.tv_connPersonName);
                connPersonTelTv = (TextView) findViewById(R.id.tv_connPersonTel);
                needToPayTv = (TextView) findViewById(R.id.tv_NeedToPay);
                goPayTv = (TextView) findViewById(R.id.tv_goPay);
                redTitleTv = (TextView) findViewById(R.id.tv_redTitle);
                goPayTv.setOnClickListener(this);
                roomPersonNumTv = (TextView) findViewById(R.id.tv_roomPersonNum);
                roomNameIconTv = (TextView) findViewById(R.id.tv_roomNameIcon);
                roomNameTv = (TextView) findViewById(R.id.tv_roomName);
                roomPriceTv = (TextView) findViewById(R.id.tv_roomPrice);
                roomImage = (ImageView) findViewById(R.id.iv_room);
                orderDetailListView = (ListView) findViewById(R.id.lv_orderDetail);
                orderDetailListView.setFocusable(false);
                remarkEdit = (EditText) findViewById(R.id.et_orderRemark);
                originalPriceTv = (TextView) findViewById(R.id.tv_orginalPrice);
                discountPriceTv = (TextView) findViewById(R.id.tv_discountPrice);
                allPriceTv = (TextView) findViewById(R.id.tv_allPrice);
                goStoreDetailView = findViewById(R.id.v_goStoreDetail);
                goStoreDetailView.setOnClickListener(this);
                loadKeyMeals();
                break;
            case 5:
                remarkEdit = (EditText) findViewById(R.id.et_orderRemark);
                originalPriceTv = (TextView) findViewById(R.id.tv_orginalPrice);
                discountPriceTv = (TextView) findViewById(R.id.tv_discountPrice);
                allPriceTv = (TextView) findViewById(R.id.tv_allPrice);
                needToPayTv = (TextView) findViewById(R.id.tv_NeedToPay);
                goPayTv = (TextView) findViewById(R.id.tv_goPay);
                redTitleTv = (TextView) findViewById(R.id.tv_redTitle);
                goPayTv.setOnClickListener(this);
                orderDetailListView = (ListView) findViewById(R.id.lv_orderDetail);
                orderDetailListView.setFocusable(false);
                loadKeyMeals();
                break;
        }
    }

    /**
     * Reads the booking summary that an earlier screen saved as JSON under "RESERVE_INFO". It
     * copies the fields into this activity and writes them to the views that exist for the current
     * orderType. Any parse or lookup failure is caught and silently ends the method, leaving the
     * remaining views unfilled.
     */
    private void loadReserveInfo() {
        try {
            String infoJson = PreferenceUtils.getPrefString(OrderResultDetailsActivity.this, "RESERVE_INFO", "");
            // With nothing saved, the fields stay null and shopTableUseMoney stays "0".
            if (Utility.isEmpty(infoJson)) {
                return;
            }
            JSONObject infoobj = new JSONObject(PreferenceUtils.getPrefString(OrderResultDetailsActivity.this, "RESERVE_INFO", ""));
            shopName = infoobj.optString("shopName");
            reservedTimes = infoobj.optString("reservedTimes");
            eatPersonNum = infoobj.optString("eatPersonNum");
            connPersonName = infoobj.optString("connPersonName");
            connPersonTel = infoobj.optString("connPersonTel");
            // An empty shopTableId means no private room was chosen, so all room fields are
            // cleared and the fee is set to "0" for the arithmetic below.
            if (Utility.isEmpty(infoobj.optString("shopTableId"))) {
                shopTableId = "";
                shopTableName = "";
                shopMaxPerson = "";
                shopTablePic = "";
                shopTableUseMoney = "0";
            } else {
                shopTableId = infoobj.optString("shopTableId");
                shopTableName = infoobj.optString("shopTableName");
                shopMaxPerson = infoobj.optString("shopMaxPerson");
                shopTablePic = infoobj.optString("shopTablePic");
                shopTableUseMoney = infoobj.optString("shopTableUseMoney");
                // An empty or non-numeric fee is treated like no fee, so later parsing still works.
                if (Double.isNaN(infoobj.optDouble("shopTableUseMoney"))) {
                    shopTableUseMoney = "0";
                }
            }
            // Type 5 is left out because its layout has no shop or contact views.
            if ("0".equals(orderType) || "1".equals(orderType) || "2".equals(orderType) || "3".equals(orderType) || "4".equals(orderType)) {
                shopNameTv.setText(shopName);
                reservedTimesTv.setText(reservedTimes);
                eatPersonNumTv.setText(eatPersonNum);
                connPersonNameTv.setText(connPersonName);
                connPersonTelTv.setText(connPersonTel);
            }
            // Only the room layouts have the room views. The same table name fills both the icon
            // text and the name text.
            if ("1".equals(orderType) || "2".equals(orderType) || "4".equals(orderType)) {
                roomPersonNumTv.setText(shopMaxPerson);
                roomNameIconTv.setText(shopTableName);
                roomNameTv.setText(shopTableName);
                // A fee of "30" shows as a priced room, while "0" or a negative value shows as
                // free.
                if (Double.parseDouble(shopTableUseMoney) > 0) {
                    roomPriceTv.setText("包间费用：¥" + shopTableUseMoney);
                } else {
                    roomPriceTv.setText("包间费用： 免费");
                }
                ImageUtils.CreateImageRound(shopTablePic, roomImage);
            }
            if ("2".equals(orderType)) {
                // Type 2 has no dishes, so the amount due is just the room fee.
                needToPayTv.setText("需支付：¥" + shopTableUseMoney);
            }
            if ("4".equals(orderType)) {
                // Adds the rounded dish total to the room fee and rounds again, for example 45.5 +
                // 30 = 75.5.
                needToPayTv.setText("需支付：¥" + roundMoney(originalTotal + Double.parseDouble(shopTableUseMoney)));
            }
            // For the free booking types, a "true" resumeFlag set on KeyMealMethodActivity places
            // the order as soon as this screen opens. The flag is then reset so that a later
            // opening does not place it again.
            if ("0".equals(orderType) || "1".equals(orderType)) {
                if ("true".equals(KeyMealMethodActivity.resumeFlag)) {
                    addOrder();
                    KeyMealMethodActivity.resumeFlag = "false";
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * Sets up the shared title bar. Every layout is expected to include title_text_tv and
     * title_left_btn.
     */
    private void initTitle() {
        titleTextTv = (TextView) findViewById(R.id.title_text_tv);
        titleLeftBtn = (TextView) findViewById(R.id.title_left_btn);
        titleTextTv.setText("订单详情");
        titleLeftBtn.setOnClickListener(this);
    }

    /** 加载点餐的菜式 */
    private void loadKeyMeals() {
        // Loads the chosen dishes saved as JSON under "KEYPOINT_INFO". For each dish it builds a
        // display bean and adds quantity × price to both totals. If parsing fails part way, the
        // dishes read so far stay in the list and in the totals. If nothing was saved, the
        // JSONObject constructor throws, so the list stays empty and the totals stay 0.
        try {
            String jsonStr = PreferenceUtils.getPrefString(OrderResultDetailsActivity.this, "KEYPOINT_INFO", "");
            JSONObject keyInfo = new JSONObject(jsonStr);
            JSONArray keyMealArray = keyInfo.optJSONArray("keyMealInfo");
            for (int i = 0 ; i < keyMealArray.length() ; i++) {
                JSONObject keyMeal = keyMealArray.optJSONObject(i);
                OrderDetailResultBean orderDetailResultBean = new OrderDetailResultBean();
                // The bean stores display strings. Quantity gets an "x" prefix and prices a "¥"
                // prefix, and buildOrderJson strips both again when it builds the request.
                orderDetailResultBean.setMeal_pic(keyMeal.optString("icon"));
                orderDetailResultBean.setMeal_id(keyMeal.optString("id"));
                orderDetailResultBean.setMeal_name(keyMeal.optString("title"));
                // A dish with no quantity is counted once.
                if (Utility.isEmpty(keyMeal.optString("quantity"))) {
                    orderDetailResultBean.setMeal_number("x" + 1);
                    mealQuantity = 1;
                } else {
                    orderDetailResultBean.setMeal_number("x" + keyMeal.optString("quantity"));
                    // A quantity that is not an integer throws here and ends the loop through the
                    // catch below.
                    mealQuantity = Integer.parseInt(keyMeal.optString("quantity"));
                }
                orderDetailResultBean.setMeal_original_price("¥" + keyMeal.optString("originalPrice"));
                orderDetailResultBean.setMeal_present_price("¥" + keyMeal.optString("price"));
                // For example, originalPrice "12.5" with quantity 2 adds 25.0.
                originalTotal += Double.parseDouble(keyMeal.optString("originalPrice")) * mealQuantity;
                presentTotal += Double.parseDouble(keyMeal.optString("price")) * mealQuantity;
                mealList.add(orderDetailResultBean);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Placed after the try so that the list view gets an adapter even when parsing failed.
        orderDetailAdapter = new OrderDetailResultAdapter(OrderResultDetailsActivity.this, mealList);
        orderDetailListView.setAdapter(orderDetailAdapter);
        setListViewHeightByChildren(orderDetailListView);
        // Rounding happens after summing, so float residue such as 0.1 + 0.2 = 0.30000000000000004
        // becomes 0.3. The discount is the rounded difference, for example 25.0 − 20.0 = 5.0.
        originalTotal = roundMoney(originalTotal);
        presentTotal = roundMoney(presentTotal);
        discountMoney = roundMoney(originalTotal - presentTotal);
        showPriceInfo();
    }

    /** 显示原价、优惠、总计、需支付 */
    private void showPriceInfo() {
        // Original price, total and need-to-pay all use originalTotal. The discount line uses
        // discountMoney.
        originalPriceTv.setText("原价：¥" + originalTotal);
        discountPriceTv.setText("已优惠" + discountMoney + "元");
        allPriceTv.setText("总计：¥" + originalTotal);
        needToPayTv.setText("需支付：¥" + originalTotal);
    }

    /** 四舍五入精确到小数点后两位 */
    public static double roundMoney(double d) {
        // Math.round works on a long of hundredths, so 7.456 becomes 745.6, rounds to 746, and
        // gives 7.46. Halves round up toward positive infinity.
        return Math.round(d * 100) / (double) 100;
    }

    @Override
    public void onClick(View v) {
        // Handles back, cancel, the shop link and the pay button. Each of these is registered only
        // on the layouts that contain it.
        switch (v.getId()) {
            case R.id.title_left_btn:
                exitWithAnimation();
                break;
            case R.id.tv_cancelReserved:
                showCancelDialog();
                break;
            case R.id.v_goStoreDetail:
                // Forwards the shopId this screen was opened with, unchanged.
                Intent intent = new Intent(OrderResultDetailsActivity.this, ShopDetailsActivity.class);
                intent.putExtra("shopId", getIntent().getStringExtra("shopId"));
                startPage(intent, OrderResultDetailsActivity.this, false);
                break;
            case R.id.tv_goPay:
                // There are three pay paths, chosen by the saved scan flags: table QR scan, other
                // QR scan, and normal ordering. Each opens PayMentActivity with the room fee plus
                // the rounded dish total, for example 45.5 + 30 = 75.5.
                if ("1".equals(PreferenceUtils.getPrefString(OrderResultDetailsActivity.this, "SCANQR", ""))) {
                    // The table-scan path skips the session check, sends orderType "1" whatever
                    // this screen's type is, and also passes the table name and scan order number.
                    if ("1".equals(PreferenceUtils.getPrefString(OrderResultDetailsActivity.this, "SCANQR_TABLE", ""))) {
                        Intent intentTab = new Intent(OrderResultDetailsActivity.this, PayMentActivity.class);
                        intentTab.putExtra("isReserveSeat", reserveSeatFlag);
                        intentTab.putExtra("needToPay", "" + roundMoney(originalTotal + Double.parseDouble(shopTableUseMoney)));
                        intentTab.putExtra("discountPrice", "" + discountMoney);
                        intentTab.putExtra("orderType", "1");
                        intentTab.putExtra("list", (Serializable) mealList);
                        intentTab.putExtra("shopId", "" + getIntent().getStringExtra("shopId"));
                        intentTab.putExtra("shopName", "" + getShopName());
                        intentTab.putExtra("tableName", "" + getIntent().getStringExtra("tableName"));
                        intentTab.putExtra("orderNo", getScanOrderNo());
                        intentTab.putExtra("scanOrderNo", getScanOrderNo());
                        // remarkEdit is null in layouts 0, 1 and 2, which have no remark field, so
                        // an empty remark is sent instead.
                        if (remarkEdit == null) {
                            intentTab.putExtra("remark", "");
                        } else {
                            intentTab.putExtra("remark", remarkEdit.getText().toString());
                        }
                        startPage(intentTab, OrderResultDetailsActivity.this, false);
                    }else {
                        // Without a saved session the login flow starts and PayMentActivity is not
                        // opened, so the user must tap pay again after logging in.
                        if (Utility.isEmpty(PreferenceUtils.getPrefString(OrderResultDetailsActivity.this, "session", ""))) {
                            LoginUtils.login(OrderResultDetailsActivity.this, null);
                        } else {
                            Intent intentTab = new Intent(OrderResultDetailsActivity.this, PayMentActivity.class);
                            intentTab.putExtra("isReserveSeat", reserveSeatFlag);
                            intentTab.putExtra("needToPay", "" + roundMoney(originalTotal + Double.parseDouble(shopTableUseMoney)));
                            intentTab.putExtra("discountPrice", "" + discountMoney);
                            intentTab.putExtra("orderType", orderType);
                            intentTab.putExtra("list", (Serializable) mealList);
                            intentTab.putExtra("shopId", "" + getIntent().getStringExtra("shopId"));
                            intentTab.putExtra("shopName", "" + getShopName());
                            LogUtils.e("订单日志信息","shopName===" + getShopName() );
                            intentTab.putExtra("orderNo", getScanOrderNo());
                            if (remarkEdit == null) {
                                intentTab.putExtra("remark", "");
                            } else {
                                intentTab.putExtra("remark", remarkEdit.getText().toString());
                            }
                            startPage(intentTab, OrderResultDetailsActivity.this, false);
                        }
                    }

                } else {
                    // The normal, non-scan path has the same login rule as the QR path above.
                    if (Utility.isEmpty(PreferenceUtils.getPrefString(OrderResultDetailsActivity.this, "session", ""))) {
                        LoginUtils.login(OrderResultDetailsActivity.this, null);
                    } else {
                        Intent intentTab = new Intent(OrderResultDetailsActivity.this, PayMentActivity.class);
                        intentTab.putExtra("isReserveSeat", reserveSeatFlag);
                        intentTab.putExtra("needToPay", "" + roundMoney(originalTotal + Double.parseDouble(shopTableUseMoney)));
                        intentTab.putExtra("discountPrice", "" + discountMoney);
                        intentTab.putExtra("orderType", orderType);
                        intentTab.putExtra("list", (Serializable) mealList);
                        intentTab.putExtra("shopId", "" + getIntent().getStringExtra("shopId"));
                        intentTab.putExtra("shopName", "" + getShopName());
                        intentTab.putExtra("orderNo", getScanOrderNo());
                        if (remarkEdit == null) {
                            intentTab.putExtra("remark", "");
                        } else {
                            intentTab.putExtra("remark", remarkEdit.getText().toString());
                        }
                        startPage(intentTab, OrderResultDetailsActivity.this, false);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Adds nothing to the base class cleanup.
        super.onDestroy();
    }

    /** 取消预定 */
    private void cancelOrder() {
        // Posts the cancellation for the orderNo recorded by addOrder's success callback. The
        // reply comes back in onSucceed under Api.CancelOrderId.
        Map<String, String> params = OkHttpModel.getParams();
        params.put("userId", PreferenceUtils.getPrefString(OrderResultDetailsActivity.this, "id", ""));
        params.put("orderNo", orderNo);
        OkHttpModel.post("https://api.shop.example/api-customer/order/cancelOrder", params, Api.CancelOrderId, OrderResultDetailsActivity.this, OrderResultDetailsActivity.this);
    }

    /** 添加订单 */
    private void addOrder() {

        // Uses pattern 1 with an empty table id and card number. The request body depends entirely
        // on orderType through buildOrderJson.
        JSONObject params = buildOrderJson(mealList, 1, "", "");
        PostRequest<String> oRequest = OkGo.<String>post("https://api.shop.example/api-customer/order/addOrderV2.do").upJson(params);
        // The session header carries the login session the server needs to attribute the order.
        oRequest.headers("session", OkHttpModel.getSession());
        oRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    // The reply is expected to nest the order as body → orderInfo → orderNo. Any
                    // missing level throws and shows the failure toast.
                    JSONObject parseObj = new JSONObject(response.body());
                    JSONObject bodyObj = parseObj.getJSONObject("body");
                    JSONObject object = bodyObj.getJSONObject("orderInfo");
                    // Types 0 and 1 only keep the order number, so cancelOrder and notifyUpItem
                    // can use it later. Within this file addOrder is only called for those two
                    // types, from loadReserveInfo.
                    if ("0".equals(orderType) || "1".equals(orderType)) {
                        orderNo = object.optString("orderNo");
                    } else {
                        Intent intent = new Intent(OrderResultDetailsActivity.this, PayMentActivity.class);
                        intent.putExtra("orderNumber", object.optString("orderNo"));
                        intent.putExtra("isReserveSeat", reserveSeatFlag); // 是否是排队预定
                        // Amount due is dishes at the discounted price plus room fee minus red
                        // package, for example 40 + 30 − 5 = 65.
                        intent.putExtra("needToPay", "" + roundMoney(presentTotal + Double.parseDouble(shopTableUseMoney) - redPackageDiscount)); // 需支付的金额
                        startPage(intent, OrderResultDetailsActivity.this, false);
                    }
                } catch (Exception e) {
                    LogUtils.e("订单日志信息", "ExceptionException=" + e.toString());
                    ToastUtils.showToast(OrderResultDetailsActivity.this, "操作失败");
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // A failed request is only logged, so the user sees no message.
                LogUtils.e("订单日志信息", "ExceptionException==" + response.getException());
            }

        });
    }

    /** 下单类型：orderType为5时为1，否则为2 */
    public int getOrderTypeCode() {
        // Maps the screen's order type onto the server's two order kinds: 1 for the queue-free
        // type "5", and 2 for every other value, including null.
        if ("5".equals(orderType)) {
            return 1;
        } else {
            return 2;
        }
    }

    /** 是否是二维码下单 1:是， 0：否 */
    public int getScanQrFlag() {
        // Converts the saved "SCANQR" flag to the 1 or 0 the server expects in "isScan".
        if ("1".equals(PreferenceUtils.getPrefString(OrderResultDetailsActivity.this, "SCANQR", ""))) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * 构建订单json数据，按orderType区分：<br>
     *            0表示单独预定（无房间，无定金）<br>
     *            1表示包房免费预约支付<br>
     *            2表示包房收费预约支付<br>
     *            3表示无房间,点餐<br>
     *            4表示包房收费预约支付+点餐<br>
     *            5表示免排队下单
     */
    private JSONObject buildOrderJson(List<OrderDetailResultBean> meal_List, int pattern, String tabId, String cardNumber) {
        // Builds the request body for the current orderType. Any exception, including a null
        // orderType in the string switch, is caught, and the method then returns null.
        try {
            switch (orderType) {
                case "0":// 0表示单独预定（无房间，无定金）<br>
                {
                    JSONObject data = new JSONObject();
                    data.put("shopId", "" + getIntent().getStringExtra("shopId"));
                    data.put("userId", PreferenceUtils.getPrefString(OrderResultDetailsActivity.this, "id", ""));
                    data.put("orderType", getOrderTypeCode());
                    data.put("isScan", getScanQrFlag()); // 是否二维码下单 1:是， 0：否
                    data.put("pattern", pattern);
                    data.put("payment", "");
                    JSONObject reserve = new JSONObject();
                    // The stored reservation time is sent with ":00" appended as its seconds part.
                    reserve.put("reserveDate", reservedTimes + ":00");
                    reserve.put("metenNumber", eatPersonNum);
                    reserve.put("linkPhone", connPersonTel);
                    reserve.put("linkMan", connPersonName);
                    data.put("shopTableInfo", reserve);
                    return data;
                }
                case "1":// 1表示包房免费预约支付<br>
                {
                    JSONObject data = new JSONObject();
                    data.put("shopId", "" + getIntent().getStringExtra("shopId"));
                    data.put("userId", PreferenceUtils.getPrefString(OrderResultDetailsActivity.this, "id", ""));
                    data.put("orderType", getOrderTypeCode());
                    data.put("isScan", getScanQrFlag());
                    data.put("pattern", pattern);
                    data.put("payment", "");

                    JSONObject reserve = new JSONObject();
                    reserve.put("reserveDate", reservedTimes + ":00");
                    reserve.put("metenNumber", eatPersonNum);
                    reserve.put("linkPhone", connPersonTel);
                    reserve.put("linkMan", connPersonName);

                    JSONArray table = new JSONArray();
                    // The loop runs once, wrapping the single chosen room in the array form that
                    // shopTableList takes.
                    for (int i = 0 ; i < 1 ; i++) {
                        JSONObject tables = new JSONObject();
                        tables.put("shopTableId", shopTableId);
                        tables.put("shopTableName", shopTableName);
                        tables.put("maxPerson", shopMaxPerson);
                        tables.put("useMoney", shopTableUseMoney);
                        tables.put("tablePic", shopTablePic);
                        table.put(tables);
                    }
                    data.put("shopTableInfo", reserve);
                    data.put("shopTableList", table);
                    return data;
                }
                case "2":// 2表示包房收费预约支付<br>
                {
                    JSONObject data = new JSONObject();
                    data.put("shopId", "" + getIntent().getStringExtra("shopId"));
                    data.put("userId", PreferenceUtils.getPrefString(OrderResultDetailsActivity.this, "id", ""));
                    data.put("orderType", getOrderTypeCode());
                    data.put("isScan", getScanQrFlag());
                    data.put("pattern", pattern);
                    data.put("payment", "");

                    // No dishes are loaded for type 2, so presentTotal is 0 here and the amount
                    // due works out to the room fee minus any red-package discount.
                    data.put("needPayMoney", presentTotal + Double.parseDouble(shopTableUseMoney) - redPackageDiscount);
                    data.put("roomMoney", Double.parseDouble(shopTableUseMoney));
                    JSONObject reserve = new JSONObject();
                    reserve.put("reserveDate", reservedTimes + ":00");
                    reserve.put("metenNumber", eatPersonNum);
                    reserve.put("linkPhone", connPersonTel);
                    reserve.put("linkMan", connPersonName);

                    JSONArray table = new JSONArray();
                    for (int i = 0 ; i < 1 ; i++) {
                        JSONObject tables = new JSONObject();
                        tables.put("shopTableId", shopTableId);
                        tables.put("shopTableName", shopTableName);
                        tables.put("maxPerson", shopMaxPerson);
                        tables.put("useMoney", shopTableUseMoney);
                        tables.put("tablePic", shopTablePic);
                        table.put(tables);
                    }
                    data.put("shopTableInfo", reserve);
                    data.put("shopTableList", table);
                    return data;
                }
                case "3":// 3表示无房间,点餐<br>
                {
                    JSONObject data = new JSONObject();
                    data.put("shopId", "" + getIntent().getStringExtra("shopId"));
                    data.put("userId", PreferenceUtils.getPrefString(OrderResultDetailsActivity.this, "id", ""));
                    data.put("orderType", getOrderTypeCode());
                    data.put("isScan", getScanQrFlag());
                    data.put("pattern", pattern);
                    data.put("payment", "");
                    data.put("tableId", tabId);
                    // remarkEdit exists in layout 3, so this read is reached with a bound view.
                    data.put("remark", remarkEdit.getText().toString());
                    data.put("preferentialMoneyBefore", originalTotal);
                    data.put("preferentialMoneyAfter", presentTotal);
                    data.put("preferentialMoney", discountMoney);
                    data.put("userRedPackageId", redPackageId);
                    data.put("redPackageDiscountMoney", redPackageDiscount);
                    data.put("needPayMoney", presentTotal + Double.parseDouble(shopTableUseMoney) - redPackageDiscount);
                    data.put("roomMoney", Double.parseDouble(shopTableUseMoney));
                    JSONObject reserve = new JSONObject();
                    reserve.put("reserveDate", reservedTimes + ":00");
                    reserve.put("metenNumber", eatPersonNum);
                    reserve.put("linkPhone", connPersonTel);
                    reserve.put("linkMan", connPersonName);
                    data.put("shopTableInfo", reserve);

                    JSONArray foodItem = new JSONArray();
                    int itemLength = meal_List.size();
                    for (int i = 0 ; i < itemLength ; i++) {
                        JSONObject items = new JSONObject();
                        OrderDetailResultBean resultBean = meal_List.get(i);
                        String meal_id = resultBean.getMeal_id();
                        // Strips the display prefixes again. "x2" becomes "2", then 2, and "¥12.5"
                        // becomes 12.5. A non-numeric meal id makes Long.parseLong throw, and the
                        // whole body becomes null.
                        String meal_quantity = resultBean.getMeal_number().substring(1, resultBean.getMeal_number().length());
                        String meal_original = resultBean.getMeal_original_price();
                        String meal_present = resultBean.getMeal_present_price();
                        items.put("itemId", Long.parseLong(meal_id));
                        items.put("quantity", Integer.parseInt(meal_quantity.replaceAll("x", "")));
                        items.put("originalPrice", Double.parseDouble(meal_original.replaceAll("¥", "")));
                        items.put("unitPrice", Double.parseDouble(meal_present.replaceAll("¥", "")));
                        foodItem.put(items);
                    }
                    data.put("itemList", foodItem);
                    return data;
                }
                case "4":// 4表示包房收费预约支付+点餐<br>
                {
                    // Combines the room fields of type 2 with the dish list and remark of type 3
                    // in one request.
                    JSONObject data = new JSONObject();
                    data.put("shopId", "" + getIntent().getStringExtra("shopId"));
                    data.put("userId", PreferenceUtils.getPrefString(OrderResultDetailsActivity.this, "id", ""));
                    data.put("orderType", getOrderTypeCode());
                    data.put("isScan", getScanQrFlag());
                    data.put("pattern", pattern);
                    data.put("payment", "");
                    data.put("tableId", tabId);
                    data.put("remark", remarkEdit.getText().toString());
                    data.put("preferentialMoneyBefore", originalTotal);
                    data.put("preferentialMoneyAfter", presentTotal);
                    data.put("preferentialMoney", discountMoney);
                    data.put("userRedPackageId", redPackageId);
                    data.put("redPackageDiscountMoney", redPackageDiscount);
                    data.put("needPayMoney", presentTotal + Double.parseDouble(shopTableUseMoney) - redPackageDiscount);
                    data.put("roomMoney", Double.parseDouble(shopTableUseMoney));

                    JSONObject reserve = new JSONObject();
                    reserve.put("reserveDate", reservedTimes + ":00");
                    reserve.put("metenNumber", eatPersonNum);
                    reserve.put("linkPhone", connPersonTel);
                    reserve.put("linkMan", connPersonName);
                    data.put("shopTableInfo", reserve);

                    JSONArray foodItem = new JSONArray();
                    int itemLength = meal_List.size();
                    for (int i = 0 ; i < itemLength ; i++) {
                        JSONObject items = new JSONObject();
                        OrderDetailResultBean resultBean = meal_List.get(i);
                        String meal_id = resultBean.getMeal_id();
                        String meal_quantity = resultBean.getMeal_number().substring(1, resultBean.getMeal_number().length());
                        String meal_original = resultBean.getMeal_original_price();
                        String meal_present = resultBean.getMeal_present_price();
                        items.put("itemId", Long.parseLong(meal_id));
                        items.put("quantity", Integer.parseInt(meal_quantity.replaceAll("x", "")));
                        items.put("originalPrice", Double.parseDouble(meal_original.replaceAll("¥", "")));
                        items.put("unitPrice", Double.parseDouble(meal_present.replaceAll("¥", "")));
                        foodItem.put(items);
                    }
                    data.put("itemList", foodItem);

                    // As in type 1, this is a one-room array built from the fields loaded in
                    // loadReserveInfo.
                    JSONArray table = new JSONArray();
                    for (int i = 0 ; i < 1 ; i++) {
                        JSONObject tables = new JSONObject();
                        tables.put("shopTableId", shopTableId);
                        tables.put("shopTableName", shopTableName);
                        tables.put("maxPerson", shopMaxPerson);
                        tables.put("useMoney", shopTableUseMoney);
                        tables.put("tablePic", shopTablePic);
                        table.put(tables);
                    }
                    data.put("shopTableList", table);
                    return data;
                }
                // The queue-free order has no reservation block. It adds the QR recommendation
                // fields and the scan order number. shopTableUseMoney here is whatever
                // loadReserveInfo left, "0" when no room was saved.
                case "5":// 免排队模式
                {
                    // This inner catch only logs. Control then leaves the switch and reaches the
                    // final return null.
                    try {
                        JSONObject data = new JSONObject();
                        JSONArray foodItem = new JSONArray();
                        int itemLength = meal_List.size();
                        for (int i = 0 ; i < itemLength ; i++) {
                            JSONObject items = new JSONObject();
                            OrderDetailResultBean resultBean = meal_List.get(i);
                            String meal_id = resultBean.getMeal_id();
                            String meal_quantity = resultBean.getMeal_number().substring(1, resultBean.getMeal_number().length());
                            String meal_original = resultBean.getMeal_original_price();
                            String meal_present = resultBean.getMeal_present_price();
                            items.put("itemId", Long.parseLong(meal_id));
                            items.put("quantity", Integer.parseInt(meal_quantity.replaceAll("x", "")));
                            items.put("originalPrice", Double.parseDouble(meal_original.replaceAll("¥", "")));
                            items.put("unitPrice", Double.parseDouble(meal_present.replaceAll("¥", "")));
                            foodItem.put(items);
                        }
                        data.put("itemList", foodItem);

                        data.put("shopId", "" + getIntent().getStringExtra("shopId"));
                        data.put("userId", PreferenceUtils.getPrefString(OrderResultDetailsActivity.this, "id", ""));
                        data.put("orderType", getOrderTypeCode());
                        data.put("isScan", getScanQrFlag()); // 是否二维码下单 1:是， 0：否
                        data.put("pattern", pattern);
                        data.put("preferentialMoneyBefore", originalTotal);
                        data.put("preferentialMoneyAfter", presentTotal);
                        data.put("preferentialMoney", discountMoney);
                        data.put("userRedPackageId", redPackageId);
                        data.put("redPackageDiscountMoney", redPackageDiscount);
                        data.put("needPayMoney", presentTotal + Double.parseDouble(shopTableUseMoney) - redPackageDiscount);
                        data.put("tableId", tabId);
                        data.put("remark", remarkEdit.getText().toString());
                        data.put("payment", "");
                        data.put("roomMoney", Double.parseDouble(shopTableUseMoney));
                        data.put("recommendType", getRecommendType());
                        data.put("recommendId", getRecommendId());
                        // Sends the QR-scanned order number, or "" when none was passed in.
                        data.put("orderNo", getScanOrderNo());
                        return data;
                    } catch (Exception e) {
                        LogUtils.e("订单日志信息", "ExceptionException=" + e.toString());
                    }
                }

            }

        } catch (Exception e) {

        }
        return null;
    }

    /** 获取推荐类型 */
    public String getRecommendType() {
        // The recommendation values are only sent for QR-scanned orders. Otherwise an empty string
        // goes out.
        if ("1".equals(PreferenceUtils.getPrefString(OrderResultDetailsActivity.this, "SCANQR", ""))) {
            return PreferenceUtils.getPrefString(OrderResultDetailsActivity.this, "SCANQR_RECOMMENDTYPE", "");
        } else {
            return "";
        }
    }

    /** 获取推荐ID */
    public String getRecommendId() {
        // Same rule as getRecommendType, using the "SCANQR_RECOMMENDID" preference.
        if ("1".equals(PreferenceUtils.getPrefString(OrderResultDetailsActivity.this, "SCANQR", ""))) {
            return PreferenceUtils.getPrefString(OrderResultDetailsActivity.this, "SCANQR_RECOMMENDID", "");
        } else {
            return "";
        }
    }

    @Override
    protected void onResume() {
        // Adds nothing to the base class behavior.
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Adds nothing to the base class behavior.
        super.onPause();
    }

    /**
     * Sends the dishes ticked in the notification popup for the current orderNo. The reply arrives
     * through this activity's NetWorkListener methods under Api.NotifiMealsSureId.
     */
    public void notifyUpItem() {
        Map<String, String> params = OkHttpModel.getParams();
        params.put("userId", PreferenceUtils.getPrefString(OrderResultDetailsActivity.this, "id", ""));
        params.put("orderNo", orderNo);
        params.put("orderItemDetails", buildOrderItemDetails());
        OkHttpModel.post("https://api.shop.example/api-customer/order/notifyUpItem.do", params, Api.NotifiMealsSureId, OrderResultDetailsActivity.this, OrderResultDetailsActivity.this);
    }

    /**
     * Builds a JSON string listing the checked dishes. For example, three dishes with only the
     * second checked give one entry {"id": its id, "seqNo": ""} inside "orderItemDetails". No
     * checked dishes give an empty array, and any failure gives "".
     */
    private String buildOrderItemDetails() {
        try {
            JSONArray orderItemDetails = new JSONArray();
            JSONObject data = new JSONObject();

            // Reads the static list held by SelectNotificationServicePopupWindow, so the popup
            // must have filled it before confirm is tapped.
            int len = SelectNotificationServicePopupWindow.data.size();

            for (int i = 0 ; i < len ; i++) {
                NotifiMealsInfo cookbookInfo = SelectNotificationServicePopupWindow.data.get(i);
                // Only dishes whose check flag is "1" are included.
                if ("1".equals(cookbookInfo.getCheecked())) {
                    String itemId = cookbookInfo.getId() + "";
                    JSONObject item = new JSONObject();
                    // The id goes through a string so that a non-numeric id throws and the whole
                    // result becomes "".
                    item.put("id", Long.parseLong(itemId));
                    item.put("seqNo", "");
                    orderItemDetails.put(item);
                }
            }
            data.put("orderItemDetails", orderItemDetails);
            return data.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Network exceptions from OkHttpModel requests are ignored, so nothing on screen changes.
     */
    @Override
    public void onError(Exception e) {

    }

    @Override
    public void onSucceed(JSONObject result, int netWorkID, CommonalityModel commonalityModel) {
        // The branch for request id 10052 reads the red-package fields from the reply. Both
        // branches treat status code "1" as success, and ignore a null result or an empty status.
        if (netWorkID == 10052) {
            if (result != null) {
                if (commonalityModel != null && !Utility.isEmpty(commonalityModel.getStatusCode())) {
                    if ("1".equals(commonalityModel.getStatusCode())) {
                        try {
                            String couponJson = JsonParse.getUseRedInfo(result);
                            JSONObject datainfo = new JSONObject(couponJson);
                            // Missing fields fall back to 0 for the id and NaN for the discount.
                            // Any later use of the discount then carries that value.
                            redPackageId = datainfo.optLong("userRedPackageId");
                            redPackageDiscount = datainfo.optDouble("redPackageDiscountMoney");
                            redPackageTitle = datainfo.optString("title");
                            redTitleTv.setText(redPackageTitle);
                            // Need-to-pay is rebuilt from the dish total and room fee. The
                            // discount stored just above is not subtracted in this text.
                            needToPayTv.setText("需支付：¥" + roundMoney(originalTotal + Double.parseDouble(shopTableUseMoney)));
                        } catch (Exception e) {

                        }
                    }
                }
            }
        } else if (netWorkID == Api.CancelOrderId) {
            if (result != null) {
                if (commonalityModel != null && !Utility.isEmpty(commonalityModel.getStatusCode())) {
                    if ("1".equals(commonalityModel.getStatusCode())) {
                        // On a successful cancel the screen closes. On any other status it stays
                        // open with a failure toast.
                        ToastUtils.showToast(OrderResultDetailsActivity.this, "操作成功");
                        finish();
                    } else {
                        ToastUtils.showToast(OrderResultDetailsActivity.this, "操作失败");
                    }
                }
            }
        }
    }

    @Override
    public void onFail() {
    }

    /** 展示取消弹窗 */
    private void showCancelDialog() {
        // Builds the cancel confirmation. Because it is not cancelable, only its two buttons can
        // close it.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_cancel_reseat, null);
        cancelDialog = new Dialog(this, R.style.FullHeightDialog);
        cancelDialog.setCancelable(false);
        cancelDialog.cancel();
        // A transparent window background lets the inflated layout draw its own edges.
        cancelDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        cancelDialog.show();
        cancelDialog.getWindow().setContentView(view);
        TextView dialogCancelBtn = (TextView) view.findViewById(R.id.dialog_cancel_btn);
        TextView dialogSureBtn = (TextView) view.findViewById(R.id.dialog_sure_btn);
        TextView tv_tableUseMoney = (TextView) view.findViewById(R.id.tv_tableUseMoney);
        TextView callTxt = (TextView) view.findViewById(R.id.tv_callNumber);

        dialogCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog.dismiss();
            }
        });

        dialogSureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the cancellation first and then closes the dialog. The outcome is
                // reported later by onSucceed, which closes the screen on success.
                cancelOrder();
                cancelDialog.dismiss();
            }
        });
    }

    /**
     * Prefers the name from the saved booking info and falls back to the "shopName" intent extra
     * when that was empty or never loaded.
     */
    private String getShopName() {
        if (Utility.isEmpty(shopName)) {
            return getIntent().getStringExtra("shopName");
        } else {
            return shopName;
        }
    }

}
