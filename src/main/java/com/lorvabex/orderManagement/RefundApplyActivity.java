/*
 * Refund request screen for a whole order. On creation it posts preRefund with refundType "2", and
 * the reply supplies the amount, the refund way, the refund type and a list of reasons to pick
 * from. The user taps one reason, and the commit button posts applyRefund with the reply's values
 * plus the chosen reason. A successful application opens OrderResultActivity and closes this
 * screen.
 */
package com.lorvabex.orderManagement;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lorvabex.Views.MyListView;
import com.lorvabex.adapter.RefundReasonAdapter;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.SelectReasonsVo;
import com.lorvabex.eshop.OrderResultActivity;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.BigDecimalUtils;
import com.lorvabex.util.ButtonUtils;
import com.lorvabex.util.LogUtils;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RefundApplyActivity extends BaseActivity implements View.OnClickListener, NetWorkListener {
    private TextView backBtn;
    private TextView titleText;
    private TextView rightBtn;
    private TextView refundPriceView;
    private TextView refundTypeView;

    private MyListView reasonListView;

    private RefundReasonAdapter reasonAdapter;
    /**
     * Filled once from the reply's refundReason array; the adapter and item clicks index into it
     * by position.
     */
    private List<SelectReasonsVo> reasons = new ArrayList<>();
    /**
     * Set only by tapping a reason; submitRefund will not post while it is empty.
     */
    private String selectedReason;
    private String refundReason;
    private String refundType;
    /**
     * Kept as the reply's raw strings and sent back unchanged in submitRefund; only the displayed
     * price parses them.
     */
    private String returnMoney;
    private String refundWay;

    private String orderId;
    private String orderNo;
    private TextView commitBtn;

    private String returnCoin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refundapply);
        ActivityTaskManager.putActivity("RefundApplyActivity", this);
        initViews();
        // initViews reads orderId from the intent, so it must run before the request that sends
        // it.
        loadRefundAmount();
    }


    //初始化全部退款信息
    private void loadRefundAmount() {
        try {
            JSONObject object = NetworkTools.getParams();
            object.put("id", orderId);
            // The refundType actually submitted later is the one this reply returns, not this "2".
            object.put("refundType", "2");
            NetworkTools.post("https://app.shop.example/order/c/preRefund", object, Api.PreRefundId, this, this);
        } catch (Exception e) {

        }
    }

    /**
     * 提交退款申请
     */
    private void submitRefund() {
        try {
            // The check comes before showProgressDialog, so a missing reason shows only a toast
            // and no spinner.
            if (Utility.isEmpty(selectedReason)) {
                ToastUtils.showToast(this, "请选择退款原因");
                return;
            }
            showProgressDialog();

            JSONObject object = NetworkTools.getParams();
            object.put("id", orderId);
            object.put("refundType", refundType);
            object.put("returnMoney", returnMoney);
            object.put("refundReason", selectedReason);
            object.put("returnCoin", returnCoin);
            object.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
            NetworkTools.post("https://app.shop.example/order/c/applyRefund", object, Api.NewApplyRefundId, this, this);
        } catch (Exception e) {

        }
    }

    private void initViews() {
        orderId = getIntent().getStringExtra("orderId");
        orderNo = getIntent().getStringExtra("orderNo");
        backBtn = (TextView) findViewById(R.id.title_left_btn);
        titleText = (TextView) findViewById(R.id.title_text_tv);
        rightBtn = (TextView) findViewById(R.id.title_right_btn);
        titleText.setText("退款申请");
        backBtn.setOnClickListener(this);
        refundPriceView = (TextView) findViewById(R.id.tv_refundPice);
        refundTypeView = (TextView) findViewById(R.id.tv_refundType);
        commitBtn = (TextView) findViewById(R.id.tv_commitApply);
        reasonListView = (MyListView) findViewById(R.id.lv_Reasons);
        commitBtn.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                exitWithAnimation();
                break;
            case R.id.tv_commitApply:
                // Taps are dropped while ButtonUtils.isFastDoubleClick returns true.
                if (!ButtonUtils.isFastDoubleClick()) {
                    submitRefund();
                }

                break;
        }
    }


    @Override
    public void onSucceed(final JSONObject response, final int requestCode, CommonalityModel commonalityModel) {
        if (requestCode == Api.PreRefundId) {
            if (response != null && commonalityModel != null && !Utility.isEmpty(commonalityModel.getStatusCode())) {
                if ("200".equals(commonalityModel.getStatusCode())) {
                    // optString returns an empty string for a missing field, and toDecimal turns
                    // that into zero for display.
                    returnMoney = response.optString("returnMoney");
                    refundReason = response.optString("refundReason");
                    refundType = response.optString("refundType");
                    refundWay = response.optString("refundWay");
                    returnCoin = response.optString("returnCoin");
                    BigDecimal returnPrice = toDecimal(returnMoney);
                    BigDecimal returnCoinPrice = toDecimal(returnCoin);

                    // The sum is rounded up to two places, so a sum of 5.001 shows as ¥5.01.
                    refundPriceView.setText("¥" + BigDecimalUtils.add(returnPrice, returnCoinPrice).setScale(2, BigDecimal.ROUND_UP));
                    refundTypeView.setText(refundWay);
                    try {
                        JSONArray array = response.optJSONArray("refundReason");
                        for (int i = 0; i < array.length(); i++) {
                            SelectReasonsVo vo = new SelectReasonsVo();

                            // Each entry becomes a reason with status "0", so no reason starts out
                            // selected.
                            vo.setReason(array.getString(i) + "");
                            vo.setStatus("0");
                            reasons.add(vo);
                        }

                        showReasons();
                    } catch (Exception e) {
                        LogUtils.e("e.Massage=" + e.getMessage().toString());
                    }

                }
            }
        } else if (requestCode == Api.NewApplyRefundId) {
            if (response != null && commonalityModel != null && !Utility.isEmpty(commonalityModel.getStatusCode())) {
                if ("200".equals(commonalityModel.getStatusCode())) {

                    try {
                        Intent intent = new Intent(this, OrderResultActivity.class);
                        // Type "1" and the order id are handed to OrderResultActivity, and
                        // finish() removes this screen from the back stack.
                        intent.putExtra("type", "1");
                        intent.putExtra("orderId", orderId);
                        startActivity(intent);
                        finish();

                    } catch (Exception e) {
                        LogUtils.e("e.Massage=" + e.getMessage().toString());
                    }
                } else {

                    ToastUtils.showToast(this, commonalityModel.getErrorDesc());
                }
            } else if (commonalityModel != null) {
                ToastUtils.showToast(this, commonalityModel.getErrorDesc());
            }
        }
        // Runs after every reply, including the preRefund load, which never showed the spinner.
        dismissProgressDialog();
    }

    private void showReasons() {
        reasonAdapter = new RefundReasonAdapter(this, reasons);
        reasonListView.setAdapter(reasonAdapter);
        reasonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                LogUtils.e("position==" + position);
                // The adapter marks the tapped row and notifyDataSetChanged redraws it;
                // selectedReason keeps the text that submitRefund sends.
                reasonAdapter.setSelection(position);
                reasonAdapter.notifyDataSetChanged();
                selectedReason = reasons.get(position).getReason();
            }
        });
    }


    /**
     * Text that cannot be parsed, such as an empty string, becomes zero instead of throwing; only
     * NumberFormatException is caught.
     */
    private static BigDecimal toDecimal(String value) {
        try {
            return new BigDecimal(value);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    @Override
    public void onFail() {
        // Both failure callbacks only hide the spinner; no message is shown.
        dismissProgressDialog();
    }

    @Override
    public void onError(Exception error) {
        dismissProgressDialog();
    }
}
