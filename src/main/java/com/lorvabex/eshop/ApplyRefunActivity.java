/*
 * Lets a customer request a full or partial refund of the order described by the intent extras.
 * onCreate runs initViews, then readIntentData, which sets the full-refund amount and fills the
 * dish list, then requestPreRefund. The two tabs switch refundType between "1" and "2", and the
 * shown amount comes from calculateAllRefund or calculatePartRefund. Submitting needs a reason,
 * and a partial refund also needs at least one chosen dish, before submitRefund posts the order
 * number, type, reason and chosen items.
 */
package com.lorvabex.eshop;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvabex.adapter.OrderApplyRefunAdapter;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.OrderDetailResultBean;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.BigDecimalUtils;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.OkHttpModel;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请退款
 */

public class ApplyRefunActivity extends BaseActivity implements View.OnClickListener,NetWorkListener {

    public TextView allRefunTab,partRefunTab,allRefunLine,partRefunLine,submitBtn,refundPriceText;
    private TextView titleText,titleLeftBtn,partMealRemindText;
    private EditText reasonEdit;
    private View tabView;
    private RecyclerView mealRecyclerView;
    private OrderApplyRefunAdapter adapter;
    private View helpView;

    /**
     * refundType starts as "1" and only the two tabs change it. requestPreRefund and submitRefund
     * send its current value.
     */
    private String orderNo,refundType,type,buyingPrice;

    private List<OrderDetailResultBean> orderList=new ArrayList<OrderDetailResultBean>();

    private BigDecimal allRefundPrice,partRefundPrice;
    /**
     * Voucher amount taken off refunds. readIntentData replaces it with the "redPrice" extra,
     * which must be a numeric string.
     */
    private BigDecimal redPrice=BigDecimal.ZERO;       //代金券

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_refun);
        ActivityTaskManager.putActivity("ApplyRefunActivity", this);

        initViews();
        readIntentData();
        requestPreRefund();
    }

    //读取数据
    private void readIntentData() {
        type=getIntent().getStringExtra("type");
        buyingPrice=getIntent().getStringExtra("buyingPrice");
        refundType="1";
        orderNo=getIntent().getStringExtra("orderNo");
        redPrice=new BigDecimal(getIntent().getStringExtra("redPrice"));
        orderList= (List<OrderDetailResultBean>) getIntent().getSerializableExtra("list");
        // With a null or empty list, nothing here runs: the amount text and the adapter are never
        // set, and allRefundPrice stays null.
        if (orderList!=null&&orderList.size()>0){
            // For type "5", the full amount is the "buyingPrice" extra as given, and the tab row
            // is hidden so only a full refund can be chosen.
            if ("5".equals(type)){
                allRefundPrice=new BigDecimal(buyingPrice);
                tabView.setVisibility(View.GONE);
                allRefunLine.setVisibility(View.INVISIBLE);
            }else {
                allRefundPrice=calculateAllRefund(orderList);
            }
            refundPriceText.setText("¥" + allRefundPrice);

            LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mealRecyclerView.setLayoutManager(linearLayoutManager);

            // The adapter receives the same list object that hasPartMeals and calculatePartRefund
            // later read refund counts from.
            adapter=new OrderApplyRefunAdapter(this,orderList);
            mealRecyclerView.setAdapter(adapter);
        }
    }

    private void initViews() {
        tabView=findViewById(R.id.v_tab);
        allRefunLine= (TextView) findViewById(R.id.tv_allRefunLine);
        titleText= (TextView) findViewById(R.id.title_text_tv);
        titleLeftBtn= (TextView) findViewById(R.id.title_left_btn);
        mealRecyclerView= (RecyclerView) findViewById(R.id.mRecyclerView);
        allRefunTab= (TextView) findViewById(R.id.tv_allRefun);
        partRefunTab= (TextView) findViewById(R.id.tv_partRefun);
        partRefunLine= (TextView) findViewById(R.id.tv_partRefunLine);
        submitBtn= (TextView) findViewById(R.id.tv_applyRefunSubmit);
        refundPriceText= (TextView) findViewById(R.id.tv_refunPrice);
        partMealRemindText= (TextView) findViewById(R.id.tv_partMealremind);
        reasonEdit= (EditText) findViewById(R.id.et_refunReason);

        allRefunTab.setOnClickListener(this);
        partRefunTab.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        titleLeftBtn.setOnClickListener(this);

        helpView=findViewById(R.id.v_help);

        titleText.setText("申请退款");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
          switch (v.getId()){
              case R.id.title_left_btn:
                  exitWithAnimation();
                  break;
              // The full tab hides the dish list and shows the amount worked out in readIntentData
              // again, without recomputing it.
              case R.id.tv_allRefun:
                  refundType="1";
                  allRefunTab.setTextColor(Color.parseColor("#FD5516"));
                  partRefunTab.setTextColor(Color.parseColor("#999999"));
                  allRefunLine.setVisibility(View.VISIBLE);
                  partRefunLine.setVisibility(View.INVISIBLE);
                  partMealRemindText.setVisibility(View.GONE);
                  helpView.setVisibility(View.GONE);
                  mealRecyclerView.setVisibility(View.GONE);
                  refundPriceText.setText("¥" + allRefundPrice);
                  break;
              // The partial amount is recomputed on each tap of this tab, from the refund counts
              // the list holds at that moment.
              case R.id.tv_partRefun:
                  refundType="2";
                  allRefunTab.setTextColor(Color.parseColor("#999999"));
                  partRefunTab.setTextColor(Color.parseColor("#FD5516"));
                  allRefunLine.setVisibility(View.INVISIBLE);
                  partRefunLine.setVisibility(View.VISIBLE);
                  partMealRemindText.setVisibility(View.VISIBLE);
                  helpView.setVisibility(View.VISIBLE);
                  mealRecyclerView.setVisibility(View.VISIBLE);
                  if (orderList!=null&&orderList.size()>0){
                      partRefundPrice=calculatePartRefund(orderList);
                      refundPriceText.setText("¥" + partRefundPrice);
                  }
                  break;
              case R.id.tv_applyRefunSubmit:
                  String reason=reasonEdit.getText().toString();
                  if (Utility.isEmpty(reason)){
                      ToastUtils.showToast(this,"请输入退菜说明");
                  }else {
                      // A full refund is submitted straight away. A partial one needs at least one
                      // dish with a non-"0" refund count.
                      if ("1".equals(refundType)){
                          submitRefund();
                      }else if (hasPartMeals()){
                          submitRefund();
                      }else {
                          ToastUtils.showToast(this,"请选择菜品");
                      }
                  }

                  break;

          }
    }

    /**
     * Returns true at the first dish whose refund count is anything other than the exact string
     * "0". An empty string also counts as chosen, and an empty list gives false.
     */
    private boolean hasPartMeals(){
        for (int i = 0; i < orderList.size(); i++) {
            if (!"0".equals(orderList.get(i).getMeal_refundNum())){
                return true;
            }
        }
        return false;
    }

    //预退款
    private void requestPreRefund() {
        try {
            JSONObject param = NetworkTools.getParams();
            param.put("id",""+orderNo);
            param.put("refundType",""+refundType);
            // If building the JSON throws, the error is printed and no request is sent.
            NetworkTools.post("https://app.shop.example/order/c/preRefund",param, Api.PreRefundIdc,this,this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSucceed(JSONObject result, int requestCode, CommonalityModel model) {
          if (result!=null&&model!=null){
              if (!Utility.isEmpty(model.getStatusCode())&&"200".equals(model.getStatusCode())){

              }
          }
    }

    private void submitRefund() {
        try {
            // The order number goes under "id", as in requestPreRefund. A partial refund also
            // names each chosen dish and its count.
            Map<String, String> params = OkHttpModel.getParams();
            params.put("id", "" + orderNo);
            params.put("refundType", "" + refundType);
            params.put("refundReason", reasonEdit.getText().toString());
            JSONArray items = new JSONArray();
            // The refundType test in the loop condition leaves items empty for a full refund, so
            // "refundItems" is sent as "[]". For example, two dishes with counts "0" and "2" give
            // one item with quantity "2".
            for (int i = 0; "2".equals(refundType) && i < orderList.size(); i++) {
                if (!"0".equals(orderList.get(i).getMeal_refundNum())) {
                    // JSONObject.put can throw JSONException, which the catch below prints, and
                    // nothing is posted in that case.
                    items.put(new JSONObject().put("itemId", orderList.get(i).getMeal_id()).put("quantity", orderList.get(i).getMeal_refundNum()));
                }
            }
            params.put("refundItems", items.toString());
            OkHttpModel.post("https://app.shop.example/api-customer/order/applyRefund", params, Api.ApplyRefundId,this,this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 计算部分退款
     * 总部分退款=被选择商品使用总金额-（被选择商品总金额*代金券总金额/参加代金券总额（总金额+代金券总额））保留一位小数
     */
    public BigDecimal calculatePartRefund(List<OrderDetailResultBean> listData) {
        BigDecimal subTotal = BigDecimal.ZERO;
        for (int i = 0; i < listData.size(); i++) {
            String meal_number= listData.get(i).getMeal_refundNum();
            String meal_unitPrice = listData.get(i).getMeal_unitPrice();
            // An empty count or price is treated as "0", so that dish adds nothing.
            if (Utility.isEmpty(meal_number))
                meal_number="0";
            if (Utility.isEmpty(meal_unitPrice))
                meal_unitPrice="0";
            // Counts may carry an "x", as in "x2". Every "x" is removed before parsing, and any
            // other non-numeric text makes new BigDecimal throw.
            subTotal = BigDecimalUtils.add(subTotal, BigDecimalUtils.mul(new BigDecimal(meal_number.replace("x", "")), new BigDecimal(meal_unitPrice)));
        }
        BigDecimal subTotalRed = BigDecimalUtils.mul(subTotal, redPrice);          //被选择商品金额*总代金券
        BigDecimal allRefunTtals = calculateAllRefund(listData);
        // calculateAllRefund has already taken the voucher off, so adding it back here yields the
        // plain dish total used as the divisor.
        BigDecimal allTotalRed = BigDecimalUtils.add(allRefunTtals, redPrice);               //参加代金券总金额
        subTotalRed = BigDecimalUtils.div(subTotalRed, allTotalRed, 2);                     //被选择商品金额*总代金券/参加代金券总金额
        subTotal = BigDecimalUtils.sub(subTotal, subTotalRed);
        return BigDecimalUtils.subLastBit(subTotal.doubleValue(), 1);
    }

    /**
     * 计算全部退款
     * 总全部退款=全部菜品总金额-代金券总金额,保留一位小数
     */
    public BigDecimal calculateAllRefund(List<OrderDetailResultBean> listData) {
        BigDecimal subTotal = BigDecimal.ZERO;
        for (int i = 0; i < listData.size(); i++) {
            // Uses the ordered count from getMeal_number, whereas the partial calculation uses the
            // chosen refund count.
            String meal_number= listData.get(i).getMeal_number();
            String meal_unitPrice = listData.get(i).getMeal_unitPrice();
            if (Utility.isEmpty(meal_number))
                meal_number="0";
            if (Utility.isEmpty(meal_unitPrice))
                meal_unitPrice="0";
            subTotal = BigDecimalUtils.add(subTotal, BigDecimalUtils.mul(new BigDecimal(meal_number.replace("x", "")), new BigDecimal(meal_unitPrice)));
        }
        // The whole voucher comes off the dish total before subLastBit is applied with 1.
        subTotal = BigDecimalUtils.sub(subTotal, redPrice);
        return BigDecimalUtils.subLastBit(subTotal.doubleValue(), 1);
    }

    @Override
    public void onFail() {

    }

    @Override
    public void onError(Exception e) {

    }
}
