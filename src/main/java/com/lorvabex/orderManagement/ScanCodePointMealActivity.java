/*
 * Shows one scan-to-order meal order and lets the diner act on it. Each resume posts a detail
 * request for the order id from the launching intent. onSucceed routes the reply by request type:
 * it fills the header and amount rows, reveals the action buttons named in the server's
 * operateMap, and fills the ordered-dishes list. It also rebuilds the added and returned dish
 * sections. Values kept from the latest detail are read back by onClick to build intents for
 * paying, adding dishes and refund screens, and a confirmed cancel posts a request whose success
 * closes the screen.
 */
package com.lorvabex.orderManagement;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvabex.Views.LayoutAddOrReduceView;
import com.lorvabex.Views.MyListView;
import com.lorvabex.adapter.OrderDetailNewAdapter;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.AddMealVo;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.OrderDetailResultBean;
import com.lorvabex.bean.ReduceMealVo;
import com.lorvabex.bean.ShopChildVO;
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
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 扫码点餐订单详情
 */
public class ScanCodePointMealActivity extends BaseActivity implements View.OnClickListener, NetWorkListener {
    //点餐订单数据Bean
    private List<ShopChildVO> alreadyMealList = new ArrayList<>();
    /**
     * Rebuilt by fillOrderItems after each successful detail load, with one bean per ordered dish,
     * so it always mirrors the latest reply.
     */
    private List<OrderDetailResultBean> orderDetailList = new ArrayList<>();
    //已点餐商品adapter
    private OrderDetailNewAdapter adapter;
    //扫码点餐
    private TextView titleLeftButton, takeMealNumberText;
    private LinearLayout takeMealLayout;
    private ImageView scanCodeImage;
    //订单金额
    private TextView redAmountText, cardAmountText, platformAmountText, shopAmountText, charitableText, payMoneyText, payCoinText, rechargeMoneyText;
    private TextView applyRefundButton, applyRetreatButton, customerServiceButton, cancelOrderButton;
    //商家名称,订单编号,就餐模式,订单状态,下单时间,就餐人数,就餐备注,红包优惠
    private TextView shopNameText, orderNumText, pointMealModeText, orderStateText, orderTimeText, eatPersonsText, mealRemarkText, redDiscountText;
    private TextView addMealsButton, goPayButton, mealStateText;
    private MyListView alreadyMealsListView;
    //订单状态栏、已点菜品
    private RelativeLayout orderStateLayout, alreadyMealsLayout;
    //加退菜品
    private LinearLayout addOrReduceLayout;
    private TextView allMoneyText;
    //订单提示框和已点菜品的空view
    private View orderWarningView, mealsEmptyView;
    private ImageView arrowImage;
    //弹框
    private Dialog dialog;
    /**
     * Every field but orderId is filled by bindOrderInfo from the latest detail, so each stays
     * null until the first successful load; onClick reads them back when it builds intents.
     */
    private String orderId, orderNo, shopId, shopName, takeMealNumber, notifyItemFlag, dinersNum, preferentialMoney, preferentialMoneyBefore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scancode_point_meal);
        ActivityTaskManager.putActivity("ScanCodePointMealActivity", this);
        // initViews must run here, before onResume's first load, because the response handlers
        // write into the views it looks up.
        initViews();
    }

    @Override
    protected void onResume() {
        // The detail is reloaded on every resume, so coming back from payment, adding dishes or a
        // refund screen shows the order's current state.
        super.onResume();
        //获取点餐详情
        loadOrderDetail();
    }

    // 初始化Views
    private void initViews() {

        platformAmountText = (TextView) findView(R.id.text_platform_amout);//平台优惠
        shopAmountText = (TextView) findView(R.id.text_shop_amout);//商家优惠
        cardAmountText = (TextView) findView(R.id.text_card_amout);//卡券优惠
        redAmountText = (TextView) findView(R.id.text_red_amout);//红包
        charitableText = (TextView) findView(R.id.text_charitable);//慈善
        payMoneyText = (TextView) findView(R.id.tv_money);
        payCoinText = (TextView) findView(R.id.tv_coin);
        rechargeMoneyText = (TextView) findView(R.id.tv_recharge_money);//消费卡

        //获取订单ID
        Intent intent = getIntent();
        // This id is sent as "id" in both the detail and the cancel request, and is forwarded to
        // every child screen opened from onClick.
        orderId = intent.getStringExtra("orderId");

        //扫码点餐
        titleLeftButton = (TextView) findViewById(R.id.title_left_btn_in);
        takeMealNumberText = (TextView) findViewById(R.id.tv_takeMealNumber);
        takeMealLayout = (LinearLayout) findViewById(R.id.ll_takeMeal);
        scanCodeImage = (ImageView) findViewById(R.id.iv_sacnCode);
        titleLeftButton.setOnClickListener(this);
        //退款、退菜、售后申请、取消订单
        applyRefundButton = (TextView) findViewById(R.id.title_right_applyRefund);
        applyRefundButton.setOnClickListener(this);

        applyRetreatButton = (TextView) findViewById(R.id.title_right_applyRetreatFood);
        applyRetreatButton.setOnClickListener(this);

        customerServiceButton = (TextView) findViewById(R.id.title_right_applyCustomerService);
        customerServiceButton.setOnClickListener(this);

        cancelOrderButton = (TextView) findViewById(R.id.title_right_cancelOrder);
        cancelOrderButton.setOnClickListener(this);

        //商家名称,订单编号,就餐模式,订单状态,下单时间,就餐人数,就餐备注
        shopNameText = (TextView) findViewById(R.id.tv_shopName);
        orderNumText = (TextView) findViewById(R.id.tv_orderNum);
        pointMealModeText = (TextView) findViewById(R.id.tv_pointMealMode);
        orderStateText = (TextView) findViewById(R.id.tv_orderState);
        orderTimeText = (TextView) findViewById(R.id.tv_orderTime);
        eatPersonsText = (TextView) findViewById(R.id.tv_eatMealPersons);
        mealRemarkText = (TextView) findViewById(R.id.tv_mealRemark);
        redDiscountText = (TextView) findViewById(R.id.tv_redDiscount);
        //已点菜品、加退菜品
        addOrReduceLayout = (LinearLayout) findViewById(R.id.ll_addOrReduceMeals);
        alreadyMealsLayout = (RelativeLayout) findViewById(R.id.re_alreadMeals);
        alreadyMealsListView = (MyListView) findViewById(R.id.lv_alreadMeals);
        allMoneyText = (TextView) findViewById(R.id.tv_allMoney);
        addMealsButton = (TextView) findViewById(R.id.tv_addMeals);
        goPayButton = (TextView) findViewById(R.id.tv_goPay);

        //设置加菜,立即付款监听
        addMealsButton.setOnClickListener(this);
        goPayButton.setOnClickListener(this);
        //已点菜品列表
        alreadyMealsListView.setFocusable(false);
        //订单提示框
        orderWarningView = findViewById(R.id.dialog_order_warning);
        // The arrow and the status bar's click listener are enabled only by bindOrderInfo, when
        // refundStatus is "1" or "3"; no listener is set on the bar here.
        arrowImage = (ImageView) findViewById(R.id.iv_btn_arrow);
        orderStateLayout = (RelativeLayout) findViewById(R.id.re_orderState);
        mealStateText = (TextView) findViewById(R.id.tv_mealState);


    }

    /**
     * 获取订单详情
     */
    private void loadOrderDetail() {
        try {
            // The reply comes back to onSucceed tagged with Api.OrderDetailId; any exception while
            // building or posting is caught and ignored, so the screen keeps whatever it last
            // showed.
            JSONObject js = NetworkTools.getParams();
            js.put("id", orderId);
            NetworkTools.post("https://app.example/order/c/orderDetailAll", js, Api.OrderDetailId, this, this);
        } catch (Exception e) {


        }
    }

    //取消订单
    private void cancelOrder() {
        try {
            JSONObject js = NetworkTools.getParams();
            // The session comes from saved preferences and is sent as an empty string if none was
            // stored.
            js.put("session", PreferenceUtils.getPrefString(this, "session", ""));
            js.put("id", orderId);
            // The reply is handled in onSucceed under Api.CancelNewOrderId.
            NetworkTools.post("https://app.example/order/c/cancelOrder", js, Api.CancelNewOrderId, this, this);
        } catch (Exception e) {


        }
    }

    // 各种点击事件
    @Override
    public void onClick(View v) {
        Intent intent = null;
        // Cases that open a screen only fill in intent; the single startActivity after the switch
        // launches it. The cancel and back cases act directly and leave intent null.
        switch (v.getId()) {

            //退款详情
            case R.id.re_orderState:
                // Reachable only after bindOrderInfo has attached this listener to the status bar.
                intent = new Intent(ScanCodePointMealActivity.this, RefundDetailsActivity.class);
                intent.putExtra("orderId", orderId);
                break;
            //订单退款
            case R.id.title_right_applyRefund:
                intent = new Intent(ScanCodePointMealActivity.this, RefundApplyActivity.class);

                // Concatenating with "" turns a value that is still null into the text "null", for
                // example when the button is tapped before the detail has loaded.
                intent.putExtra("orderId", "" + orderId);
                intent.putExtra("orderNo", "" + orderNo);
                break;
            //退菜
            case R.id.title_right_applyRetreatFood:
                intent = new Intent(ScanCodePointMealActivity.this, RetreatApplyActivity.class);
                intent.putExtra("orderId", "" + orderId);
                intent.putExtra("orderNo", "" + orderNo);
                break;
            //售后申请
            case R.id.title_right_applyCustomerService:
                intent = new Intent(ScanCodePointMealActivity.this, CustomerServiceApplyActivity.class);
                intent.putExtra("orderId", "" + orderId);
                break;
            //取消订单
            case R.id.title_right_cancelOrder:
                // The "1" tells the dialog's confirm button to call cancelOrder; nothing is sent
                // until the diner confirms.
                showConfirmDialog(ScanCodePointMealActivity.this, "确认是否取消订单", "1");
                break;
            //标题栏返回
            case R.id.title_left_btn_in:
                exitWithAnimation();
                break;
            //加菜
            case R.id.tv_addMeals:
                // The remark is taken from the text on screen, and the platform discount from the
                // last detail load.
                intent = new Intent(ScanCodePointMealActivity.this, MealAllActivity.class);
                intent.putExtra("shopId", shopId);
                intent.putExtra("orderId", orderId);
                intent.putExtra("shopName", shopName);
                intent.putExtra("notifyItemFlag", notifyItemFlag);
                intent.putExtra("isScan", "1");//点餐类型
                intent.putExtra("eatMealPersons", dinersNum);
                intent.putExtra("remark", mealRemarkText.getText().toString());
                intent.putExtra("preferentialMoney", preferentialMoney);//平台优惠
                break;
            //立即付款
            case R.id.tv_goPay:
                // Both amounts come from the last detail load. A detail without the amount before
                // discounts has nothing to pay from, and a missing platform discount counts as none.
                if (Utility.isEmpty(preferentialMoneyBefore)) {
                    ToastUtils.showToast(this, "此订单没有可支付信息");
                    break;
                }
                intent = new Intent(ScanCodePointMealActivity.this, PayMentActivity.class);
                intent.putExtra("isReserveSeat", "false");
                // needToPay is the amount before discounts, and discountPrice is the platform
                // discount, each rounded to 2 places.
                intent.putExtra("needToPay", "" + BigDecimalUtils.round(new BigDecimal(preferentialMoneyBefore), 2));
                intent.putExtra("discountPrice", "" + BigDecimalUtils.round(new BigDecimal(Utility.isEmpty(preferentialMoney) ? "0" : preferentialMoney), 2));
                intent.putExtra("shopId", shopId);
                intent.putExtra("orderNo", orderNo);
                intent.putExtra("orderId", orderId);
                intent.putExtra("shopName", shopName);
                intent.putExtra("isScan", "1");//点餐类型
                break;
            default:
                break;
        }//switch结束
        // The cancel, back and default cases leave intent null, so nothing starts for them.
        if (intent != null) {
            startActivity(intent);

        }
    }//onclick结束

    /**
     * 填充订单菜品数据
     */
    private void fillOrderItems(JSONObject json, List<ShopChildVO> models, List<AddMealVo> res) {
        // Cleared first so that repeated resumes replace the beans instead of appending a second
        // copy of every dish.
        orderDetailList.clear();

        // Each dish's current price is copied into three fields: present price, item price and
        // unit price. The refund count always starts at "0".
        for (int i = 0; i < models.size(); i++) {

            OrderDetailResultBean orderDetailResultBean = new OrderDetailResultBean();
            orderDetailResultBean.setMeal_id(models.get(i).getItemId());//菜品ID
            orderDetailResultBean.setMeal_pic(models.get(i).getIcon());//菜品图片
            orderDetailResultBean.setMeal_name(models.get(i).getTitle());//菜品名称
            orderDetailResultBean.setMeal_number("" + models.get(i).getQuantity());//购买数量
            orderDetailResultBean.setMeal_original_price("" + models.get(i).getOriginalPrice());//菜品原始价格
            orderDetailResultBean.setMeal_present_price("" + models.get(i).getPrice());//菜品现价
            orderDetailResultBean.setMeal_stock("" + models.get(i).getStock());//菜品库存
            orderDetailResultBean.setMeal_unit("" + models.get(i).getUnit());//菜品单位
            orderDetailResultBean.setMeal_itemPrice("" + models.get(i).getPrice());//单个菜品金额
            orderDetailResultBean.setMeal_refundNum("0");//退货数量
            // The order-level "status" is copied onto every dish, so all beans from one reply
            // carry the same refund flag.
            orderDetailResultBean.setMeal_refundFlag(json.optString("status"));//退货状态
            orderDetailResultBean.setMeal_unitPrice("" + models.get(i).getPrice());

            orderDetailList.add(orderDetailResultBean);

        }
    }

    // 请求成功
    @Override
    public void onSucceed(JSONObject resultJson, int requestType, CommonalityModel dataModel) {
        // A null reply is ignored for both request types.
        if (null == resultJson) {
            return;
        }
        if (requestType == Api.OrderDetailId) {//获取订单详情
            // Only a status code of "200" updates the screen; any other code, or a missing model,
            // leaves it as it was.
            if (dataModel != null && !Utility.isEmpty(dataModel.getStatusCode())) {
                // 获取数据成功
                if ("200".equals(dataModel.getStatusCode())) {
                    //绑定订单详情数据
                    bindOrderInfo(resultJson);
                    //绑定操作按钮
                    bindOperateButtons(resultJson);
                    //已点菜品
                    List<ShopChildVO> models = JsonParse.getNewOrderDetalAlreadList(resultJson);
                    // A null or empty dish list hides the whole ordered-dishes section.
                    if (models != null && models.size() > 0) {
                        showAlreadyMeals(models);
                    } else {
                        alreadyMealsLayout.setVisibility(View.GONE);
                    }
                    //加退菜品
                    List<AddMealVo> res = JsonParse.getNewOrderDetalAddList(resultJson);
                    List<ReduceMealVo> responseModels = JsonParse.getNewOrderDetalRetreatList(resultJson);
                    // Cleared before adding, so each reload rebuilds the add and return sections
                    // instead of stacking them under the old ones.
                    addOrReduceLayout.removeAllViews();
                    if (res != null && res.size() > 0) {
                        for (int i = 0; i < res.size(); i++) {
                            // One section view per added batch, built in reply order. All add
                            // sections come before any return sections.
                            addAddMealsView(res.get(i).getOrderAddItemList());
                        }
                    }
                    if (responseModels != null && responseModels.size() > 0) {
                        for (int i = 0; i < responseModels.size(); i++) {
                            addReturnMealsView(responseModels.get(i).getOrderReturnDetailItemVOList());
                        }
                    }

                    //如果已点菜品是空，则将对应的view去掉
                    if (models.size() < 1 && mealsEmptyView != null) {
                        mealsEmptyView.setVisibility(View.GONE);
                    }
                    //订单数据
                    fillOrderItems(resultJson, models, res);
                }
            }
        } else if (requestType == Api.CancelNewOrderId) {//扫码点餐取消订单
            // On "200" a toast is shown and the screen closes; any other outcome leaves it open
            // with no message.
            if (resultJson != null && dataModel != null && !Utility.isEmpty(dataModel.getStatusCode())) {
                // 获取数据成功
                if ("200".equals(dataModel.getStatusCode())) {

                    ToastUtils.showToast(this, "订单取消成功");
                    finish();
                }
            }
        }
    }
    // 已点菜品
    private void showAlreadyMeals(List<ShopChildVO> models) {
        // The same list object is cleared and refilled, then handed to a new adapter on each load.
        alreadyMealList.clear();
        alreadyMealList.addAll(models);
        adapter = new OrderDetailNewAdapter(this, alreadyMealList);
        alreadyMealsListView.setAdapter(adapter);
    }

    //添加加菜的view
    private void addAddMealsView(List<ShopChildVO> res) {
        // Mode "1" builds an added-dishes section from this batch's items.
        LayoutAddOrReduceView temp = new LayoutAddOrReduceView(this, "1", res);
        addOrReduceLayout.addView(temp);
    }

    //添加退菜的view
    private void addReturnMealsView(List<ShopChildVO> res) {
        // Mode "2" builds a returned-dishes section from this record's items.
        LayoutAddOrReduceView temp = new LayoutAddOrReduceView(this, "2", res);
        addOrReduceLayout.addView(temp);
    }

    /**
     * 绑定订单详情数据
     */
    private void bindOrderInfo(JSONObject resultJson) {

        // These values are kept in fields because onClick reads them later to build intents.
        shopId = resultJson.optString("shopId");
        orderNo = resultJson.optString("orderNo");
        shopName = resultJson.optString("shopName");
        takeMealNumber = resultJson.optString("takeMealNumber");
        notifyItemFlag = resultJson.optString("notifyItemFlag");
        dinersNum = resultJson.optString("dinersNum");
        preferentialMoney = resultJson.optString("preferentialMoney");//平台优惠
        preferentialMoneyBefore = resultJson.optString("preferentialMoneyBefore");//优惠满减之前
        shopNameText.setText(resultJson.optString("shopName"));
        orderNumText.setText(resultJson.optString("orderNo"));
        pointMealModeText.setText(resultJson.optString("typeName"));
        orderStateText.setText(resultJson.optString("statusString"));
        mealStateText.setText(resultJson.optString("orderStatus"));
        // A createDate shorter than 10 characters is shown as is. Otherwise the first 10 characters and the
        // remainder are joined with a space, so a 16-character value becomes 10 characters, a
        // space, then the last 6.
        String createDate = resultJson.optString("createDate");
        String time = createDate.length() < 10 ? createDate : createDate.substring(0, 10) + " " + createDate.substring(10);
        orderTimeText.setText(time);
        // The literal "null" is checked as well as empty, because optString gives that text for a
        // JSON null. Either case shows "---人".
        if (TextUtils.isEmpty(resultJson.optString("dinersNum")) || "null".equals(resultJson.optString("dinersNum"))) {
            eatPersonsText.setText("---" + "人");
        } else {
            eatPersonsText.setText(resultJson.optString("dinersNum") + "人");
        }

        mealRemarkText.setText(resultJson.optString("remark"));
        // optDouble formats the total as a double, so 12 shows as "12.0" and 12.5 as "12.5".
        allMoneyText.setText("总     计: ¥" + resultJson.optDouble("preferentialMoneyAfter"));
        //美贝支付
        if (TextUtils.isEmpty(resultJson.optString("payCoin")) || "null".equals(resultJson.optString("payCoin"))) {
            payCoinText.setVisibility(View.GONE);
        } else {
            // The coin row is visible only for a positive amount, but its text is set in both
            // cases.
            if (new BigDecimal(resultJson.optString("payCoin")).doubleValue() > 0) {
                payCoinText.setVisibility(View.VISIBLE);
            } else {
                payCoinText.setVisibility(View.GONE);
            }
            payCoinText.setText("美贝实付:  " + resultJson.optDouble("payCoin"));
        }

        // Only a refundStatus of "1" or "3" shows the arrow and makes the status bar open refund
        // details; nothing here hides them again on a later load.
        if ("1".equals(resultJson.optString("refundStatus")) || "3".equals(resultJson.optString("refundStatus"))) {
            arrowImage.setVisibility(View.VISIBLE);
            orderStateLayout.setOnClickListener(this);
        }

        // This local preferentialMoney hides the field of the same name but reads the same key, so
        // both hold the same value.
        String shopDiscountMoney = resultJson.optString("shopDiscountMoney");
        String preferentialMoney = resultJson.optString("preferentialMoney");
        String redpackageDiscountMoney = resultJson.optString("redpackageDiscountMoney");
        String cardDiscountMoney = resultJson.optString("cardDiscountMoney");
        String payCharity = resultJson.optString("payCharity");
        String needPayMoney = resultJson.optString("needPayMoney");
        String rechargeMoney = resultJson.optString("rechargeMoney");

        // Each amount row below follows one rule: it shows only when the value is non-empty and
        // above zero. Recharge and payable amounts show the raw text, discounts show a minus sign
        // and 2 decimal places, and charity shows 2 places with no minus.
        if (!Utility.isEmpty(rechargeMoney) && new BigDecimal(rechargeMoney).doubleValue() > 0) {
            rechargeMoneyText.setText("消费卡实付：￥" + rechargeMoney);
            rechargeMoneyText.setVisibility(View.VISIBLE);
        } else {
            rechargeMoneyText.setVisibility(View.GONE);
        }
        if (!Utility.isEmpty(needPayMoney) && new BigDecimal(needPayMoney).doubleValue() > 0) {
            payMoneyText.setText("实付金额: ¥" + needPayMoney);
            payMoneyText.setVisibility(View.VISIBLE);
        } else {
            payMoneyText.setVisibility(View.GONE);
        }

        if (!Utility.isEmpty(preferentialMoney) && new BigDecimal(preferentialMoney).doubleValue() > 0) {
            platformAmountText.setText("平台优惠: -" + "¥" + BigDecimalUtils.round(new BigDecimal(preferentialMoney), 2));
            platformAmountText.setVisibility(View.VISIBLE);
        } else {
            platformAmountText.setVisibility(View.GONE);
        }
        if (!Utility.isEmpty(shopDiscountMoney) && new BigDecimal(shopDiscountMoney).doubleValue() > 0) {
            shopAmountText.setText("商家优惠: -" + "¥" + BigDecimalUtils.round(new BigDecimal(shopDiscountMoney), 2));
            shopAmountText.setVisibility(View.VISIBLE);
        } else {
            shopAmountText.setVisibility(View.GONE);
        }

        if (!Utility.isEmpty(redpackageDiscountMoney) && new BigDecimal(redpackageDiscountMoney).doubleValue() > 0) {
            redAmountText.setText("红包优惠: -" + "¥" + BigDecimalUtils.round(new BigDecimal(redpackageDiscountMoney), 2));
            redAmountText.setVisibility(View.VISIBLE);
        } else {
            redAmountText.setVisibility(View.GONE);
        }
        if (!Utility.isEmpty(cardDiscountMoney) && new BigDecimal(cardDiscountMoney).doubleValue() > 0) {
            cardAmountText.setText("卡券优惠: -" + "¥" + BigDecimalUtils.round(new BigDecimal(cardDiscountMoney), 2));
            cardAmountText.setVisibility(View.VISIBLE);
        } else {
            cardAmountText.setVisibility(View.GONE);
        }
        if (!Utility.isEmpty(payCharity) && new BigDecimal(payCharity).doubleValue() > 0) {
            charitableText.setText("慈善捐助: ¥" + BigDecimalUtils.round(new BigDecimal(payCharity), 2));
            charitableText.setVisibility(View.VISIBLE);
        } else {
            charitableText.setVisibility(View.GONE);
        }


        // With a pickup number, the pickup block shows that number and loads the verification-code
        // image from verifCodeUrl, using a placeholder image until it arrives.
        if (!Utility.isEmpty(takeMealNumber)) {
            takeMealLayout.setVisibility(View.VISIBLE);
            takeMealNumberText.setText(takeMealNumber);
            ImageUtils.setImageUrl(resultJson.optString("verifCodeUrl"), scanCodeImage, R.mipmap.img);
        } else {
            takeMealLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定操作按钮
     */
    private void bindOperateButtons(JSONObject resultJson) {
        // Each operateMap key with a non-empty value reveals its button, and nothing here hides a
        // button, so buttons start from their layout visibility. Without an operateMap,
        // optJSONObject gives null, the exception is caught, and no button changes.
        try {
            JSONObject operateMap = resultJson.optJSONObject("operateMap");
            if (!Utility.isEmpty(operateMap.optString("ADD"))) {
                addMealsButton.setVisibility(View.VISIBLE);
            }
            if (!Utility.isEmpty(operateMap.optString("PAYMENT"))) {
                goPayButton.setVisibility(View.VISIBLE);
            }
            if (!Utility.isEmpty(operateMap.optString("CANCEL"))) {
                cancelOrderButton.setVisibility(View.VISIBLE);

            }
            if (!Utility.isEmpty(operateMap.optString("RETREAT"))) {
                applyRetreatButton.setVisibility(View.VISIBLE);

            }
            if (!Utility.isEmpty(operateMap.optString("REFUND"))) {
                applyRefundButton.setVisibility(View.VISIBLE);

            }
            // While a refund is in process, the warning shows and the add, pay and retreat buttons
            // stop taking clicks. Nothing here makes them clickable again on a later load.
            if (!Utility.isEmpty(operateMap.optString("REFUNDITEMPROCESS"))) {
                orderWarningView.setVisibility(View.VISIBLE);
                addMealsButton.setClickable(false);
                goPayButton.setClickable(false);
                applyRetreatButton.setClickable(false);

            }
        } catch (Exception e) {

        }

    }

    // 显示确认框
    private void showConfirmDialog(Activity context, String content, final String type) {
        // A new dialog is built on each call and replaces the previous one in the field. It cannot
        // be dismissed by back or an outside tap, and its content view is set only after show().
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_commemt, null);
        dialog = new Dialog(context, R.style.FullHeightDialog);
        dialog.setCancelable(false);
        dialog.cancel();
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        dialog.getWindow().setContentView(contentView);

        TextView conment = (TextView) contentView.findViewById(R.id.tv_remind);
        TextView sureBtn = (TextView) contentView.findViewById(R.id.tv_dialog_sure_btn);
        TextView cancelBtn = (TextView) contentView.findViewById(R.id.tv_dialog_cancel_btn);

        conment.setText(content);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                dialog.dismiss();
            }
        });
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                dialog.dismiss();
                // Type "1" cancels the order; any other type only closes the dialog.
                switch (type) {
                    case "1":
                        cancelOrder();
                        break;
                }
            }
        });
    }

    /**
     * An error leaves the screen as it was, with no message.
     */
    @Override
    public void onError(Exception e) {

    }

    /**
     * A failed request also leaves the screen unchanged.
     */
    @Override
    public void onFail() {

    }

}
