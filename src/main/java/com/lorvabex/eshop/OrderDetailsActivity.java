/*
 * Shows one order's line items. The caller passes a serialized OrderVo in the "OrderVo" extra, and
 * its order number and type are posted to the server. A reply with status "1" is parsed into an
 * OrderBean, whose item list replaces four blank placeholder rows. Without the extra, no request
 * is made and the placeholders stay.
 */
package com.lorvabex.eshop;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.lorvabex.Views.MyListView;
import com.lorvabex.adapter.OrderDetailAdapter;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.OrderBean;
import com.lorvabex.bean.OrderList;
import com.lorvabex.bean.OrderVo;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.Api;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.OkHttpModel;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 订单详情
 *
 */
public class OrderDetailsActivity extends BaseActivity implements OnClickListener, NetWorkListener {

    private TextView titleText, titleLeftBtn, originalPriceText, discountPriceText, allPriceText, orderRemarkText, roomText,
            numberText, resultText, orderText;
    private MyListView orderListView;
    private OrderDetailAdapter adapter;
    /**
     * Starts with four blank OrderList entries; later reassigned to the item list from the reply.
     */
    private List<OrderList> orderLists = new ArrayList<OrderList>();
    private OrderVo orderVo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderdetail);
        initViews();
        initOrderData();
    }

    /**
     * 获取orderVo序列化对象，根据订单号从服务器请求数据
     */
    private void initOrderData() {
        // Null when the extra is missing, in which case loadOrderDetail is skipped, since it reads
        // orderVo.
        orderVo = (OrderVo) getIntent().getSerializableExtra("OrderVo");
        if (orderVo != null) {
            loadOrderDetail();
        }
    }

    /**
     * 初始化数据
     */
    private void initViews() {
        titleText = (TextView) findViewById(R.id.title_text_tv);
        titleLeftBtn = (TextView) findViewById(R.id.title_left_btn);
        orderListView = (MyListView) findViewById(R.id.mListView);
        originalPriceText = (TextView) findViewById(R.id.text_orginalPrice);
        discountPriceText = (TextView) findViewById(R.id.text_discountPrice);
        allPriceText = (TextView) findViewById(R.id.text_allPrice);
        orderRemarkText = (TextView) findViewById(R.id.text_orderRemark);
        roomText = (TextView) findViewById(R.id.text_room);
        numberText = (TextView) findViewById(R.id.mtext_number);
        resultText = (TextView) findViewById(R.id.text_result);
        orderText = (TextView) findViewById(R.id.text_order);

        titleLeftBtn.setOnClickListener(this);
        titleText.setText("订单详情");
        // Four blank OrderList entries fill the list before the reply arrives; how they look
        // depends on OrderDetailAdapter.
        for (int i = 0; i < 4; i++) {
            OrderList listItem = new OrderList();
            orderLists.add(listItem);
        }
        adapter = new OrderDetailAdapter(OrderDetailsActivity.this, orderLists);
        orderListView.setAdapter(adapter);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_btn:
                exitWithAnimation();
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 从服务器获取订单详情
     */
    private void loadOrderDetail() {
        showProgressDialog();
        Map<String, String> params = OkHttpModel.getParams();
        // orderNo and type come straight from the passed OrderVo; the reply returns to onSucceed
        // with Api.OrderAndDetailId.
        params.put("orderNo", orderVo.getOrderNo());
        params.put("type", orderVo.getType());
        OkHttpModel.post("https://app.shop.example/api-customer/order/findItemOrderAndDetail.do", params, Api.OrderAndDetailId, this, this);
    }

    @Override
    public void onSucceed(JSONObject result, int what, CommonalityModel model) {
        dismissProgressDialog();
        if (what == Api.OrderAndDetailId && result != null && model != null && !Utility.isEmpty(model.getStatusCode())) {
            // Any other non-empty code shows the server's error text; onFail and onError only
            // close the progress dialog.
            if ("1".equals(model.getStatusCode())) {
                OrderBean orderBean = JsonParse.OrderAndDetailId(result);
                if (orderBean != null) {
                    showOrderDetail(orderBean);
                }
            } else {
                ToastUtils.showToast(this, "" + model.getErrorDesc());
            }
        }
    }

    @Override
    public void onFail() {
        dismissProgressDialog();
    }

    @Override
    public void onError(Exception ex) {
        dismissProgressDialog();
    }

    /**
     * 根据OrderBean展示订单详情
     */
    private void showOrderDetail(OrderBean orderBean) {
        orderLists = orderBean.getOrderLists();
        // A null or empty item list installs no new adapter, so the placeholder rows stay on
        // screen.
        if (orderLists != null && orderLists.size() > 0) {
            // A new adapter is built rather than notifying the old one, because the old adapter
            // still holds the placeholder list, not the reassigned field.
            adapter = new OrderDetailAdapter(OrderDetailsActivity.this, orderLists);
            orderListView.setAdapter(adapter);
        }
    }

}
