/*
 * Shows the detail of one meal order and the actions allowed on it. onCreate reads the order id
 * and two mode flags from the launching intent, then starts two requests with this activity as
 * listener: the order detail and a lookup of delivery staff for the logged-in user. onSucceed
 * routes each response by request code. bindOrderDetail caches the order's ids and amounts in
 * fields and fills the views. updateOperateButtons shows the action buttons the response allows.
 * The click handlers then start other screens from those cached fields, so those actions only
 * carry real values once a detail response has been bound. A successful delivery status update
 * reloads the whole detail.
 */
package com.lorvabex.orderManagement;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvabex.Views.LayoutAddOrReduceView;
import com.lorvabex.Views.MyListView;
import com.lorvabex.Views.MyScrollView;
import com.lorvabex.adapter.OrderDetailNewAdapter;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.AddMealVo;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.OrderDetailResultBean;
import com.lorvabex.bean.ReduceMealVo;
import com.lorvabex.bean.ShopChildVO;
import com.lorvabex.eshop.GrabInfoActivity;
import com.lorvabex.eshop.MealAllActivity;
import com.lorvabex.eshop.PayMentActivity;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.BigDecimalUtils;
import com.lorvabex.util.ImageUtils;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.NoFastClickUtils;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.StringUtils;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as both the click listener for its own views and the network callback passed to every
 * NetworkTools call, so every response and failure comes back through onSucceed, onFail or onError
 * on the main activity instance.
 */
public class OnlinePointMealActivity extends BaseActivity implements OnClickListener, NetWorkListener {
    private ImageView tel_iv, iv_sacnCode, iv_btn_arrow;
    private LinearLayout tel_ll;
    private RelativeLayout re_orderState;
    private LinearLayout mapLayout, takeMealLayout;
    private TextView tv_takeOutUser, tv_tel;
    private TextView platformAmountText, shopAmountText, cardAmountText, redAmountText, charityText, rechargeMoneyText, coins;
    private RelativeLayout typeLayout;
    private RelativeLayout personLayout;
    private LinearLayout askLayout;
    private TextView labelText, money;
    private TextView tv_label, tv_address, tv_userName, tv_distance, tv_opt;
    private RelativeLayout packageLayout, takeOutLayout;
    private TextView tv_packing, tv_takeOutFee;
    private View title_line;
    private TextView title_left_btn_in, cancelOrderButton, title_text_tv, title_right_applyRefund, title_right_applyRetreatFood, title_right_applyCustomerService;
    private TextView shopNameText, orderNumText, pointMealModeText, orderStateText, orderTimeText, eatMealNumberText, remark, redDiscountText, allMoneyText, addMealsText, goPayText;
    private RelativeLayout titleLayout;
    private TextView takeMealNumberText;
    private LinearLayout addOrReduceLayout, alreadyMealsLayout;
    private String orderId;
    private MyListView lv_alreadMeals;
    private JSONObject order;
    /**
     * Shared by every click branch and both dial listeners; each use builds a new Intent and
     * overwrites this field before starting it.
     */
    private Intent intent;
    private LinearLayout ll_main;
    /**
     * Backing list for the already-ordered list view; it is cleared and refilled on each detail
     * load.
     */
    private List<ShopChildVO> orderAlreadyList = new ArrayList<ShopChildVO>();
    private List<OrderDetailResultBean> shopAddOrReduceList = new ArrayList<OrderDetailResultBean>();

    /**
     * These strings are null until bindOrderDetail runs, and are then read by the add-meal, pay
     * and apply-for click branches.
     */
    private String shopId;
    private String orderNum;
    private String shopName;
    private String isScan;
    private String notifyItemFlag;
    private String eatMealPersonsNum;
    private String takeMealNumber;
    private String preferentialMoney;
    private String preferentialMoneyBefore;
    private String refundStatus;
    private String refundFlag;
    private OrderDetailNewAdapter adapter;
    private Dialog dialog;
    private LinearLayout ll_address;
    private MyScrollView containerLayout;
    /**
     * Comes from the intent extra, default 0; 1 selects the takeout layout and fees, and it is
     * also echoed into the detail request.
     */
    private int isTakeOut ;
    /**
     * Also from the intent, default 0; in the takeout layout, 1 shows the delivery address and the
     * tv_opt action button, and any other value shows the assigned staff name and phone instead.
     */
    private int orderDetailType;

    /**
     * Set from takeOutInfo on each takeout detail load; it chooses the tv_opt label and is sent
     * unchanged as orderType by updateTakeOutStatus.
     */
    private String takeOutStatus;
    // 当前用户是否为配送人员
    private boolean isOwner = false;
    /**
     * Both fees stay 0.0 unless a takeout detail is bound, and are passed to the payment screen as
     * Double extras.
     */
    private Double packingFee = 0.0;
    private Double takeOutFee = 0.0;
    /**
     * Registers this instance with ActivityTaskManager, builds the views, then fires the detail
     * and staff requests at once; their responses may arrive in either order, since each one only
     * touches its own state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_point_meal);
        ActivityTaskManager.putActivity("OnlinePointMealActivity", OnlinePointMealActivity.this);
        // Must run before requestOrderDetail, because it reads orderId from the intent and binds
        // the views that the response handlers write into.
        initView();
        requestOrderDetail();
        requestStaffInfo();
    }

    /**
     * 查询送货员信息
     */
    private void requestStaffInfo() {
        // Only the logged-in user id from preferences is sent, or an empty string if none is
        // stored; it is turned into a query string for a GET whose reply is routed back as
        // CHECK_TAKE_OUT_INFO_ID.
        HashMap<String, String> params = new HashMap<>(1);
        params.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
        NetworkTools.get("https://app.meals.example/order/c/queryTakeOutStaffByUserId?" + StringUtils.createLinkStringByGet(params),
                Api.CHECK_TAKE_OUT_INFO_ID, this, this);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // If the extra is absent, orderId stays null and is sent as is in every request.
        orderId = getIntent().getStringExtra("orderId");
        isTakeOut = getIntent().getIntExtra("isTakeOut", 0);
        orderDetailType = getIntent().getIntExtra("orderDetailType", 0);

        platformAmountText = findView(R.id.text_platform_amout);
        shopAmountText = findView(R.id.text_shop_amout);
        cardAmountText = findView(R.id.text_card_amout);
        redAmountText = findView(R.id.text_red_amout);
        charityText = findView(R.id.text_charitable);
        rechargeMoneyText = findView(R.id.tv_recharge_money);
        coins = findView(R.id.text_coins);
        money = findView(R.id.text_money);

        typeLayout = findView(R.id.rl_type);
        personLayout = findView(R.id.rl_person);
        askLayout = findView(R.id.ll_ask);
        labelText = findView(R.id.tv_lable);
        ll_address = findView(R.id.ll_address);

        ll_main = (LinearLayout) findViewById(R.id.ll_main);
        takeMealLayout = (LinearLayout) findViewById(R.id.ll_takeMeal);
        mapLayout = (LinearLayout) findViewById(R.id.ll_map);
        tv_takeOutUser = findView(R.id.tv_takeout_user);
        tv_tel = findView(R.id.tv_tel);
        tel_iv = findView(R.id.iv_tel);
        tel_ll = findView(R.id.ll_tel);
        packageLayout = findView(R.id.rl_package);
        tv_packing = findView(R.id.tv_package_fee);
        takeOutLayout = findView(R.id.rl_takeout);
        tv_takeOutFee = findView(R.id.tv_takeout_fee);
        tv_label = findView(R.id.tv_label);
        tv_address = findView(R.id.tv_address);
        tv_userName = findView(R.id.tv_userName);
        title_line = findViewById(R.id.tile_line);
        title_left_btn_in = (TextView) findViewById(R.id.title_left_btn_in);
        title_text_tv = (TextView) findViewById(R.id.title_text_tv);
        title_right_applyRefund = (TextView) findViewById(R.id.title_right_applyRefund);
        // All title bar buttons share this activity's onClick, which tells them apart by view id.
        title_right_applyRefund.setOnClickListener(this);
        title_right_applyRetreatFood = (TextView) findViewById(R.id.title_right_applyRetreatFood);
        title_right_applyRetreatFood.setOnClickListener(this);
        title_right_applyCustomerService = (TextView) findViewById(R.id.title_right_applyCustomerService);
        title_right_applyCustomerService.setOnClickListener(this);
        cancelOrderButton = (TextView) findViewById(R.id.title_right_cancelOrder);
        cancelOrderButton.setOnClickListener(this);
        title_text_tv.setText("订单详情");
        title_left_btn_in.setOnClickListener(this);
        shopNameText = (TextView) findViewById(R.id.tv_shopName);
        orderNumText = (TextView) findViewById(R.id.tv_orderNum);
        pointMealModeText = (TextView) findViewById(R.id.tv_pointMealMode);
        orderStateText = (TextView) findViewById(R.id.tv_orderState);
        orderTimeText = (TextView) findViewById(R.id.tv_orderTime);
        eatMealNumberText = (TextView) findViewById(R.id.tv_eatMealPersons);
        remark = (TextView) findViewById(R.id.tv_mealRemark);
        redDiscountText = (TextView) findViewById(R.id.tv_redDiscount);
        addOrReduceLayout = (LinearLayout) findViewById(R.id.ll_addOrReduceMeals);
        alreadyMealsLayout = (LinearLayout) findViewById(R.id.re_alreadMeals);
        titleLayout = (RelativeLayout) findViewById(R.id.re_title_in);
        lv_alreadMeals = (MyListView) findViewById(R.id.lv_alreadMeals);
        allMoneyText = (TextView) findViewById(R.id.tv_allMoney);
        addMealsText = (TextView) findViewById(R.id.tv_addMeals);
        goPayText = (TextView) findViewById(R.id.tv_goPay);
        addMealsText.setOnClickListener(this);
        goPayText.setOnClickListener(this);

        lv_alreadMeals.setFocusable(false);
        tel_ll.setFocusable(false);

        containerLayout = findView(R.id.container);

        takeMealNumberText = (TextView) findViewById(R.id.tv_takeMealNumber);
        iv_sacnCode = (ImageView) findViewById(R.id.iv_sacnCode);

        iv_btn_arrow = (ImageView) findViewById(R.id.iv_btn_arrow);
        // No click listener is set on this row here; bindOrderDetail adds one only when
        // refundStatus is "1" or "3".
        re_orderState = (RelativeLayout) findViewById(R.id.re_orderState);
        tv_opt = (TextView) findView(R.id.tv_opt);
        tv_opt.setOnClickListener(this);
        tv_distance = (TextView) findView(R.id.tv_distance);
        tv_distance.setOnClickListener(this);
    }

    /**
     * 订单详情
     */
    private void requestOrderDetail() {
        // The progress dialog is dismissed in onSucceed, onFail or onError, whichever arrives for
        // this request.
        showProgressDialog();
        try {
            // Starts from the common parameter object from NetworkTools and adds the order id,
            // user id and both mode flags; the reply is routed back as Api.OrderDetailId.
            JSONObject json = NetworkTools.getParams();
            json.put("id", orderId);
            json.put("userId", PreferenceUtils.getPrefString(this, "id",""));
            json.put("isTakeOut", isTakeOut);
            json.put("orderDetailType", orderDetailType);
            NetworkTools.post("https://app.meals.example/order/c/orderDetailAll", json, Api.OrderDetailId, OnlinePointMealActivity.this, this);
        } catch (Exception e) {

        }
    }

    /**
     * 取消订单
     */
    private void requestCancelOrder() {
        // Sends the session from preferences plus the order id; a "200" reply shows a toast and
        // closes this screen.
        try {
            JSONObject json = NetworkTools.getParams();
            json.put("session", PreferenceUtils.getPrefString(this, "session", ""));
            json.put("id", orderId);
            NetworkTools.post("https://app.meals.example/order/c/cancelOrder", json, Api.CancelNewOrderId, OnlinePointMealActivity.this, this);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        // A click that comes too soon after the previous one is dropped before any branch runs, so
        // a double tap cannot start a screen twice.
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.title_left_btn_in:
                exitWithAnimation();
                break;
            case R.id.title_right_applyRetreatFood:
                //申请退菜
                intent = new Intent(OnlinePointMealActivity.this, RetreatApplyActivity.class);
                // String concatenation turns a null orderId or orderNum into the text "null"
                // rather than passing null.
                intent.putExtra("orderId", "" + orderId);
                intent.putExtra("orderNo", "" + orderNum);
                startActivity(intent);
                break;
            // Only reachable once bindOrderDetail has registered the listener for refund status
            // "1" or "3".
            case R.id.re_orderState:
                intent = new Intent(OnlinePointMealActivity.this, RefundDetailsActivity.class);
                intent.putExtra("orderId", orderId);
                startActivity(intent);
                break;
            case R.id.title_right_cancelOrder:
                //取消订单
                showNormalDialog(OnlinePointMealActivity.this, "确认是否取消订单", "1");
                break;
            case R.id.title_right_applyRefund:
                //申请退款
                intent = new Intent(OnlinePointMealActivity.this, RefundApplyActivity.class);
                intent.putExtra("orderId", "" + orderId);
                intent.putExtra("orderNo", "" + orderNum);
                startActivity(intent);
                break;
            case R.id.title_right_applyCustomerService:
                intent = new Intent(OnlinePointMealActivity.this, CustomerServiceApplyActivity.class);
                intent.putExtra("orderId", "" + orderId);
                startActivity(intent);
                break;
            case R.id.tv_addMeals:
                // Passes the cached detail fields plus the remark text currently shown on screen,
                // so an empty or never-loaded remark is passed as an empty string.
                intent = new Intent(OnlinePointMealActivity.this, MealAllActivity.class);
                intent.putExtra("shopId", shopId);
                intent.putExtra("orderId", orderId);
                intent.putExtra("shopName", shopName);
                intent.putExtra("notifyItemFlag", notifyItemFlag);
                intent.putExtra("isScan", isScan);
                intent.putExtra("eatMealPersons", eatMealPersonsNum);
                intent.putExtra("remark", remark.getText().toString());
                intent.putExtra("preferentialMoney", preferentialMoney);
                startActivity(intent);
                break;
            case R.id.tv_goPay:
                // Both amounts come from a detail load (bindOrderDetail already requires
                // preferentialMoney). A detail without the amount before discounts has
                // nothing to pay from.
                if (Utility.isEmpty(preferentialMoneyBefore)) {
                    ToastUtils.showToast(this, "此订单没有可支付信息");
                    break;
                }
                intent = new Intent(OnlinePointMealActivity.this, PayMentActivity.class);
                intent.putExtra("isReserveSeat", "false");
                // toPlainString keeps exponent notation out of the extra, e.g. "1E+2" becomes "100".
                intent.putExtra("needToPay", "" + new BigDecimal(preferentialMoneyBefore).toPlainString());
                // The discounted amount goes out as a separate extra alongside the amount before
                // discounts.
                intent.putExtra("discountPrice", "" + new BigDecimal(preferentialMoney).toPlainString());
                intent.putExtra("shopId", shopId);
                intent.putExtra("orderNo", orderNum);
                intent.putExtra("orderId", orderId);
                intent.putExtra("shopName", shopName);
                intent.putExtra("isScan", isScan);
                // The fees are the Double fields, which stay 0.0 for non-takeout orders; isTakeOut
                // is converted to a boolean extra here.
                intent.putExtra("takeOutFee", takeOutFee);
                intent.putExtra("packageFee", packingFee);
                intent.putExtra("isTakeOut", 1 == isTakeOut);
                startActivity(intent);
                break;
            case R.id.tv_opt:
                // A user not yet found to be delivery staff is sent to the grab screen with
                // request code 1; staff instead post the current delivery status, and a successful
                // post reloads the detail.
                if (!isOwner) {
                    intent = new Intent(this, GrabInfoActivity.class);
                    intent.putExtra("orderId", orderId);
                    startActivityForResult(intent, 1);
                } else {
                    updateTakeOutStatus(takeOutStatus);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK, whatever the request code, reruns the staff lookup so isOwner can turn
        // true after the grab screen returns.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            requestStaffInfo();
        }
    }



    /**
     * Dismisses the progress dialog for every reply, then ignores replies with no JSON, no model
     * or an empty status code; only status code "200" goes on to the branch for its request code.
     */
    @Override
    public void onSucceed(JSONObject json, int requestCode, CommonalityModel commonalityModel) {
        dismissProgressDialog();
        if (null == json || null == commonalityModel || Utility.isEmpty(commonalityModel.getStatusCode())) {
            return;
        }
        if ("200".equals(commonalityModel.getStatusCode())) {
            if (requestCode == Api.OrderDetailId) {
                // bindOrderDetail and updateOperateButtons read the same response, one filling
                // fields and text, the other toggling the action buttons.
                bindOrderDetail(json);
                updateOperateButtons(json);
                List<ShopChildVO> alreadyList = JsonParse.getNewOrderDetalAlreadList(json);
                // A null or empty already-ordered list hides its section rather than showing an
                // empty list.
                if (null != alreadyList && alreadyList.size() > 0) {
                    alreadyMealsLayout.setVisibility(View.VISIBLE);
                    showAlreadyMeals(alreadyList);
                } else {
                    alreadyMealsLayout.setVisibility(View.GONE);
                }
                List<AddMealVo> addList = JsonParse.getNewOrderDetalAddList(json);
                List<ReduceMealVo> retreatList = JsonParse.getNewOrderDetalRetreatList(json);
                // Cleared before rebuilding so a reload, such as the one after a status update,
                // does not stack duplicate sections.
                addOrReduceLayout.removeAllViews();
                if (null != addList && addList.size() > 0) {
                    // Each add batch becomes its own section, and all add sections come before all
                    // return sections; two add batches and one return batch give three children in
                    // that order.
                    for (int i = 0; i < addList.size(); i++) {
                        addAddedMeals(addList.get(i).getOrderAddItemList());
                    }
                }

                if (null != retreatList && retreatList.size() > 0) {
                    for (int i = 0; i < retreatList.size(); i++) {
                        addReturnedMeals(retreatList.get(i).getOrderReturnDetailItemVOList());
                    }
                }
            } else if (requestCode == Api.CancelNewOrderId) {
                ToastUtils.showToast(this, "订单取消成功");
                finish();
            } else if (requestCode == Api.UPDATE_ORDER_STATUS_ID) {
                // Reloads the full detail so tv_opt gets its label for the new status.
                requestOrderDetail();
            } else if (requestCode == Api.CHECK_TAKE_OUT_INFO_ID) {
                // isOwner becomes true only when the reply body has a non-empty idCard; nothing in
                // this class sets it back to false.
                JSONObject body = json.optJSONObject("body");
                String idCard = body.optString("idCard");
                if (!TextUtils.isEmpty(idCard)) {
                    isOwner = true;
                }
            }

        }
    }

    /**
     * Only the dialog is dismissed; the screen keeps whatever it showed before, with no message to
     * the user.
     */
    @Override
    public void onFail() {
        dismissProgressDialog();

    }

    @Override
    public void onError(Exception e) {
        dismissProgressDialog();

    }

    /**
     * Copies the parsed items into the field list and attaches a new adapter on every load.
     */
    private void showAlreadyMeals(List<ShopChildVO> addOrReduceList) {
        orderAlreadyList.clear();
        orderAlreadyList.addAll(addOrReduceList);
        adapter = new OrderDetailNewAdapter(this, orderAlreadyList);
        lv_alreadMeals.setAdapter(adapter);
    }

    private void addAddedMeals(List<ShopChildVO> vos) {
        // Added and returned batches use the same view class and differ only by the type string,
        // "1" here and "2" in addReturnedMeals.
        LayoutAddOrReduceView addOrReduceView = new LayoutAddOrReduceView(this, "1", vos);
        addOrReduceLayout.addView(addOrReduceView);
    }

    private void addReturnedMeals(List<ShopChildVO> vos) {
        LayoutAddOrReduceView addOrReduceView = new LayoutAddOrReduceView(this, "2", vos);
        addOrReduceLayout.addView(addOrReduceView);
    }

    /**
     * Caches the fields used by the click handlers, then fills the header, the money rows and the
     * takeout or pickup block. The rest of the screen depends on isTakeOut: the takeout branch
     * reads every value from the takeOutInfo object, and the other branch decides from
     * takeMealNumber.
     */
    private void bindOrderDetail(JSONObject json) {
        order = json;
        shopId = json.optString("shopId");
        orderNum = json.optString("orderNo");
        shopName = json.optString("shopName");
        isScan = json.optString("isScan");
        notifyItemFlag = json.optString("notifyItemFlag");
        eatMealPersonsNum = json.optString("dinersNum");
        takeMealNumber = json.optString("takeMealNumber");
        preferentialMoney = json.optString("preferentialMoney");
        preferentialMoneyBefore = json.optString("preferentialMoneyBefore");
        shopNameText.setText(json.optString("shopName"));
        orderNumText.setText(json.optString("orderNo"));
        pointMealModeText.setText(json.optString("typeName"));
        orderStateText.setText(json.optString("statusString"));
        // A createDate shorter than ten characters is shown as is. Otherwise a space is inserted
        // after the first ten characters, and the rest is appended unchanged.
        String createDate = json.optString("createDate");
        // For example "ABCDEFGHIJKL" becomes "ABCDEFGHIJ KL", while "ABCDEFGHI" is shown
        // unchanged.
        String createTime = createDate.length() < 10 ? createDate : createDate.substring(0, 10) + " " + createDate.substring(10);
        orderTimeText.setText(createTime);
        // Covers both an empty value and the literal text "null", and shows a dash count in either
        // case.
        if (!"null".equals(eatMealPersonsNum)&&!TextUtils.isEmpty(eatMealPersonsNum)) {
            eatMealNumberText.setText(json.optString("dinersNum") + "人");
        } else {
            eatMealNumberText.setText("---"+ "人");
        }
        remark.setText(json.optString("remark"));
        // The discount line is the sum of preferentialMoney and redpackageDiscountMoney, rounded
        // to two places by BigDecimalUtils.round; 3.5 and 2 give 5.5 before rounding.
        BigDecimal scr1 = new BigDecimal(json.optString("preferentialMoney"));
        BigDecimal scr2 = new BigDecimal(json.optString("redpackageDiscountMoney"));
        BigDecimal res1 = BigDecimalUtils.add(scr1, scr2);
        redDiscountText.setText("¥" + BigDecimalUtils.round(new BigDecimal(res1.toString()), 2));
        refundStatus = json.optString("refundStatus");
        refundFlag = json.optString("refundFlag");
        // Only these two refund statuses show the arrow and make the state row open the refund
        // detail screen.
        if ("1".equals(refundStatus) || "3".equals(refundStatus)) {
            iv_btn_arrow.setVisibility(View.VISIBLE);
            re_orderState.setOnClickListener(this);
        }
        String shopDiscountAmout = json.optString("shopDiscountMoney");//商家优惠金额
        // The platform discount row reads the same preferentialMoney key used for the discount
        // line above.
        String platformDiscountAmout = json.optString("preferentialMoney");//平台优惠金额
        String redDiscountAmout = json.optString("redpackageDiscountMoney");//红包优惠金额
        String cardDiscountAmout = json.optString("cardDiscountMoney");//卡券优惠金额
        String coinsPay = json.optString("payCoin");
        String statusString = json.optString("statusString");
        String payCharity = json.optString("payCharity");
        String payMoney = json.optString("needPayMoney");
        String rechargeMoney = json.optString("rechargeMoney");
        // Each amount row follows one rule: it is shown only when the value is non-empty and
        // greater than zero, so "0.00" or an empty value hides it.
        if (!Utility.isEmpty(rechargeMoney) && new BigDecimal(rechargeMoney).doubleValue() > 0) {
            rechargeMoneyText.setText("消费卡实付：" + "￥" + rechargeMoney);
        } else {
            rechargeMoneyText.setVisibility(View.GONE);
        }
        if (!Utility.isEmpty(payMoney) && new BigDecimal(payMoney).doubleValue() > 0) {
            money.setText("实付金额: ¥" + payMoney);
        } else {
            money.setVisibility(View.GONE);
        }
        if (!Utility.isEmpty(platformDiscountAmout) && new BigDecimal(platformDiscountAmout).doubleValue() > 0) {
            platformAmountText.setText("平台优惠: ¥" + BigDecimalUtils.round(new BigDecimal(platformDiscountAmout), 2));
        } else {
            platformAmountText.setVisibility(View.GONE);
        }
        if (!Utility.isEmpty(shopDiscountAmout) && new BigDecimal(shopDiscountAmout).doubleValue() > 0) {
            shopAmountText.setText("商家优惠: ¥" + BigDecimalUtils.round(new BigDecimal(shopDiscountAmout), 2));
        } else {
            shopAmountText.setVisibility(View.GONE);
        }
        if (!Utility.isEmpty(redDiscountAmout) && new BigDecimal(redDiscountAmout).doubleValue() > 0) {
            redAmountText.setText("红包优惠: ¥" + BigDecimalUtils.round(new BigDecimal(redDiscountAmout), 2));
        } else {
            redAmountText.setVisibility(View.GONE);
        }
        if (!Utility.isEmpty(cardDiscountAmout) && new BigDecimal(cardDiscountAmout).doubleValue() > 0) {
            cardAmountText.setText("卡券优惠: ¥" + BigDecimalUtils.round(new BigDecimal(cardDiscountAmout), 2));
        } else {
            cardAmountText.setVisibility(View.GONE);
        }
        if (!Utility.isEmpty(payCharity) && new BigDecimal(payCharity).doubleValue() > 0) {
            charityText.setText("慈善捐助: ¥" + BigDecimalUtils.round(new BigDecimal(payCharity), 2));
        } else {
            charityText.setVisibility(View.GONE);
        }
        // The coin row is also hidden while the status text equals the awaiting-payment label,
        // even when payCoin is positive.
        if (!Utility.isEmpty(coinsPay) && !"待支付".equals(statusString) && new BigDecimal(coinsPay).doubleValue() > 0) {
            coins.setText("美贝实付: ¥" + coinsPay);
        } else {
            coins.setVisibility(View.GONE);
        }
        // The total shows preferentialMoneyBefore as received, without rounding.
        allMoneyText.setText("总      计: ¥" + preferentialMoneyBefore);
        if (1 == isTakeOut) {
            // The fees are parsed to Double for the payment extras, while the text rows further
            // down show the raw strings.
            packingFee = Double.parseDouble(json.optJSONObject("takeOutInfo").optString("packingFee"));
            takeOutFee = Double.parseDouble(json.optJSONObject("takeOutInfo").optString("takeOutFee"));

            String takeOutUserName = json.optJSONObject("takeOutInfo").optString("takeOutUserName");
            String takeOutUserTel = json.optJSONObject("takeOutInfo").optString("takeOutUserTel");
            String mPackingFee = json.optJSONObject("takeOutInfo").optString("packingFee");
            String mTakeOutFee = json.optJSONObject("takeOutInfo").optString("takeOutFee");
            takeOutStatus = json.optJSONObject("takeOutInfo").optString("takeOutStatus");
            json.optJSONObject("takeOutInfo").optString("takeOutOutStaffId");

            mapLayout.setVisibility(View.VISIBLE);
            takeMealLayout.setVisibility(View.GONE);
            labelText.setVisibility(View.GONE);
            packageLayout.setVisibility(View.VISIBLE);
            takeOutLayout.setVisibility(View.VISIBLE);
            // tv_opt is reset to clickable with the normal background on each bind, then statuses
            // "5" and "0" grey it out and disable it; any other status not listed keeps its
            // earlier label.
            if (1 == orderDetailType) {
                ll_address.setVisibility(View.VISIBLE);
                tv_takeOutUser.setVisibility(View.GONE);
                tv_opt.setVisibility(View.VISIBLE);
                tv_opt.setBackgroundColor(ContextCompat.getColor(this, R.color.project_lines));
                tv_opt.setClickable(true);
                if ("2".equals(takeOutStatus)) {
                    tv_opt.setText("立即抢单");
                } else if ("3".equals(takeOutStatus)) {
                    tv_opt.setText("立即配送");
                } else if ("4".equals(takeOutStatus)) {
                    tv_opt.setText("确认送达");
                } else if ("5".equals(takeOutStatus)) {
                    tv_opt.setText("已完成");
                    tv_opt.setClickable(false);
                    tv_opt.setBackgroundColor(ContextCompat.getColor(this, R.color.black99));
                } else if ("0".equals(takeOutStatus)) {
                    tv_opt.setText("好遗憾，还是慢了一步!");
                    tv_opt.setClickable(false);
                    tv_opt.setBackgroundColor(ContextCompat.getColor(this, R.color.black99));
                }
                tv_address.setText(json.optJSONObject("takeOutInfo").optString("address"));
                tv_tel.setText("联系电话：" + json.optJSONObject("takeOutInfo").optString("userTel"));

                tel_ll.setClickable(true);
                // The dialer intent opens the dial screen with the number filled in rather than
                // placing a call; the number is read from the bound JSON at click time.
                tel_ll.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + json.optJSONObject("takeOutInfo").optString("userTel")));
                        startActivity(intent);
                    }
                });
                // optInt gives 0 for a missing tag, and any value other than 1, 2 or 3 leaves the
                // label text unchanged.
                int tag = json.optJSONObject("takeOutInfo").optInt("tag");
                switch (tag) {
                    case 1:
                        tv_label.setText("家");
                        break;
                    case 2:
                        tv_label.setText("公司");
                        break;
                    case 3:
                        tv_label.setText("学校");
                        break;
                }
            } else {
                // For other detail types, an empty staff name shows the waiting text, and an empty
                // staff phone hides the phone icon and makes the row not clickable.
                ll_address.setVisibility(View.GONE);
                tv_takeOutUser.setVisibility(View.VISIBLE);
                tv_opt.setVisibility(View.GONE);
                if (TextUtils.isEmpty(takeOutUserName)) {
                    tv_takeOutUser.setText("配送人员：正在联系配送人员，请耐心等待");
                } else {
                    tv_takeOutUser.setText("配送人员：" + takeOutUserName);
                }

                if (TextUtils.isEmpty(takeOutUserTel)) {
                    tv_tel.setText("联系电话：-");
                    tel_iv.setVisibility(View.GONE);
                    tel_ll.setClickable(false);
                } else {
                    tv_tel.setText("联系电话：" + takeOutUserTel);
                    tel_iv.setVisibility(View.VISIBLE);
                    tel_ll.setClickable(true);
                    tel_ll.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dials the staff phone read during this bind, held by the closure.
                            intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + takeOutUserTel));
                            startActivity(intent);
                        }
                    });
                }
            }
            tv_packing.setText("¥" + mPackingFee);
            tv_takeOutFee.setText("¥" + mTakeOutFee);
        } else {
            // Without takeout, a non-empty takeMealNumber shows the pickup number and code image
            // together with the custom title bar; otherwise the title line shows and the main
            // layout fits the system windows.
            mapLayout.setVisibility(View.GONE);
            labelText.setVisibility(View.VISIBLE);
            packageLayout.setVisibility(View.GONE);
            takeOutLayout.setVisibility(View.GONE);
            if (!Utility.isEmpty(takeMealNumber)) {
                takeMealLayout.setVisibility(View.VISIBLE);
                titleLayout.setVisibility(View.VISIBLE);
                title_line.setVisibility(View.GONE);
                ll_main.setFitsSystemWindows(false);

                takeMealNumberText.setText(takeMealNumber);
                ImageUtils.setImageUrl(json.optString("verifCodeUrl"), iv_sacnCode, R.mipmap.img);
            } else {
                takeMealLayout.setVisibility(View.GONE);
                titleLayout.setVisibility(View.GONE);
                title_line.setVisibility(View.VISIBLE);
                ll_main.setFitsSystemWindows(true);
            }
        }
    }

    /**
     * Sends the order id, the user id and the current status as orderType in a GET query; the
     * reply is routed back as UPDATE_ORDER_STATUS_ID.
     */
    private void updateTakeOutStatus(String status) {
        HashMap<String, String> params = new HashMap<>(1);
        params.put("orderId",orderId);
        params.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
        params.put("orderType", status);
        NetworkTools.get("https://app.meals.example/order/c/updateTakeOutOrderStatus?" + StringUtils.createLinkStringByGet(params),
                Api.UPDATE_ORDER_STATUS_ID, this, this);
    }

    /**
     * Each button shows only when its key in operateMap has a non-empty value. REFUND is ignored
     * for takeout orders, so their refund button always hides. REFUNDITEMPROCESS leaves add, pay
     * and retreat visible but not clickable. If operateMap is absent, the catch leaves every
     * button as it was.
     */
    private void updateOperateButtons(JSONObject json) {
        try {
            JSONObject operateMap = json.optJSONObject("operateMap");
            if (!Utility.isEmpty(operateMap.optString("ADD"))) {
                addMealsText.setVisibility(View.VISIBLE);
            } else {
                addMealsText.setVisibility(View.GONE);
            }
            if (!Utility.isEmpty(operateMap.optString("PAYMENT"))) {
                goPayText.setVisibility(View.VISIBLE);
            } else {
                goPayText.setVisibility(View.GONE);
            }
            if (!Utility.isEmpty(operateMap.optString("CANCEL"))) {
                cancelOrderButton.setVisibility(View.VISIBLE);
            } else {
                cancelOrderButton.setVisibility(View.GONE);
            }
            if (!Utility.isEmpty(operateMap.optString("RETREAT"))) {
                title_right_applyRetreatFood.setVisibility(View.VISIBLE);
            } else {
                title_right_applyRetreatFood.setVisibility(View.GONE);
            }
            if (1 == isTakeOut) {
                title_right_applyRefund.setVisibility(View.GONE);
            } else {
                if (!Utility.isEmpty(operateMap.optString("REFUND"))) {
                    title_right_applyRefund.setVisibility(View.VISIBLE);
                } else {
                    title_right_applyRefund.setVisibility(View.GONE);
                }
            }
            if (!Utility.isEmpty(operateMap.optString("REFUNDITEMPROCESS"))) {
                addMealsText.setClickable(false);
                goPayText.setClickable(false);
                title_right_applyRetreatFood.setClickable(false);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The dialog cannot be dismissed by back or by touching outside, only by its two buttons; the
     * content view is set after show.
     */
    private void showNormalDialog(Activity context, String content, final String type) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_commemt, null);
        dialog = new Dialog(context, R.style.FullHeightDialog);
        dialog.setCancelable(false);
        dialog.cancel();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        dialog.getWindow().setContentView(view);
        TextView tv_remind = (TextView) view.findViewById(R.id.tv_remind);
        TextView tv_dialog_sure_btn = (TextView) view.findViewById(R.id.tv_dialog_sure_btn);
        TextView tv_dialog_cancel_btn = (TextView) view.findViewById(R.id.tv_dialog_cancel_btn);
        tv_remind.setText(content);
        tv_dialog_cancel_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_dialog_sure_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Only type "1" triggers an action, the cancel request; any other type just closes
                // the dialog.
                switch (type) {
                    case "1":
                        //取消订单
                        requestCancelOrder();
                        break;
                }

            }
        });
    }

}
