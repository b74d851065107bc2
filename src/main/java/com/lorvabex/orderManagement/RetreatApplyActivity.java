/*
 * Lets the user apply for a refund on items of an order. On start it posts the order id with
 * refund type "1" to the pre-refund endpoint. The reply supplies the refund type, a list of reason
 * strings and the order's items, and every item count starts at zero. Tapping a reason stores it,
 * and the last reason opens a free-text remark box. Submitting sends the chosen reason, the stored
 * type and only the items with a count above zero. A "200" reply opens the result screen and
 * closes this one; any other status shows the server's error text.
 */
package com.lorvabex.orderManagement;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvabex.Views.MyListView;
import com.lorvabex.adapter.RefundMealAdapter;
import com.lorvabex.adapter.RetreatReasonAdapter;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.SelectReasonsVo;
import com.lorvabex.bean.ShopChildVO;
import com.lorvabex.eshop.OrderResultActivity;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.LogUtils;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.OsUtil;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 申请退货页面
 */
public class RetreatApplyActivity extends BaseActivity implements
        View.OnClickListener, NetWorkListener {

    private MyListView reasonsList, mealsList;
    private TextView titleLeftBtn, titleRightBtn, commitButton, titleText;
    private EditText remarkEdit;
    private View remarkLine;
    private List<ShopChildVO> meals = new ArrayList<ShopChildVO>();
    private List<SelectReasonsVo> reasons = new ArrayList<SelectReasonsVo>();
    private RetreatReasonAdapter reasonAdapter;
    private RefundMealAdapter mealAdapter;
    /**
     * refundType is taken from the pre-refund reply and sent back unchanged on submit.
     * refundReason holds the tapped row's text, or the remark text when a custom reason is active.
     */
    private String orderId, orderNo, refundType, refundReason;
    /**
     * True only while the last reason row is selected; submitRefund then reads the remark box
     * instead of the row text.
     */
    private boolean customReason = false;// 是否设置了自定义原因

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retreatapply);
        ActivityTaskManager.putActivity("RetreatApplyActivity", this);
        initViews();
        requestPreRefund();
    }

    private void initViews() {
        orderId = getIntent().getStringExtra("orderId");
        orderNo = getIntent().getStringExtra("orderNo");
        titleLeftBtn = (TextView) findViewById(R.id.title_left_btn);
        titleText = (TextView) findViewById(R.id.title_text_tv);
        titleRightBtn = (TextView) findViewById(R.id.title_right_btn);
        commitButton = (TextView) findViewById(R.id.tv_commitApply);
        titleText.setText("申请退菜");
        titleLeftBtn.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        mealsList = (MyListView) findViewById(R.id.lv_Meals);
        reasonsList = (MyListView) findViewById(R.id.lv_Reasons);
        remarkEdit = (EditText) findViewById(R.id.et_orderRemark);
        remarkLine = findViewById(R.id.v_orderRemarkLine);
        reasonsList.setFocusable(false);

    }

    private void requestPreRefund() {
        try {
            JSONObject jsonObject = NetworkTools.getParams();
            jsonObject.put("id", orderId);
            // The pre-refund request always asks with type "1". The type used on submit comes from
            // the reply instead.
            jsonObject.put("refundType", "1");
            NetworkTools.post("https://app.example/order/c/preRefund", jsonObject, Api.PreRefundId, this, this);
        } catch (Exception e) {
            return;
        }
    }

    private void submitRefund() {
        try {
            // With a custom reason, the remark text replaces the row's text. So an empty remark
            // triggers the toast below even though a row is selected.
            if (customReason) {
                refundReason = remarkEdit.getText().toString();
            }
            if (Utility.isEmpty(refundReason)) {
                ToastUtils.showToast(this, "请选择或者输入退款原因");
                return;
            }
            JSONObject jsonObject = NetworkTools.getParams();
            jsonObject.put("id", orderId);
            jsonObject.put("refundType", refundType);
            jsonObject.put("refundReason", refundReason);
            jsonObject.put("refundItems", buildRefundItems());
            NetworkTools.post("https://app.example/order/c/applyRefund", jsonObject, Api.NewApplyRefundId, this, this);
        } catch (Exception e) {
            return;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                exitWithAnimation();// 退出界面
                break;
            case R.id.tv_commitApply:
                submitRefund();
                break;
            default :
                break;
        }
    }

    /**
     * Builds one JSON entry per item, with the quantity and uniqueItemId turned into strings. For
     * example, counts 2, 0 and 1 give an array of two entries.
     */
    private JSONArray buildRefundItems() {
        try {
            JSONArray array = new JSONArray();
            int len = meals.size();
            for (int i = 0; i < len; i++) {
                JSONObject json = new JSONObject();
                ShopChildVO meal = meals.get(i);
                String itemId = meal.getItemId();
                String quantity = meal.getNumber() + "";
                String uniqueItemId = meal.getUniqueItemId() + "";
                json.put("itemId", itemId);
                json.put("quantity", quantity);
                json.put("uniqueItemId", uniqueItemId);
                // The quantity string is parsed back and truncated by intValue. A count of "0.5"
                // therefore gives 0 and that item is left out.
                BigDecimal num = new BigDecimal(quantity);
                if (num.intValue() > 0) {
                    array.put(json);
                }
            }
            return array;
        } catch (Exception e) {
            // Any exception gives null rather than a partly filled array.
            return null;
        }
    }

    @Override
    public void onSucceed(JSONObject json, int Tag, CommonalityModel commonalityModel) {
        // Tag tells the two requests apart, since both use this activity as their listener.
        if (Tag == Api.PreRefundId) {
            if (json != null && commonalityModel != null && !Utility.isEmpty(commonalityModel.getStatusCode())
                    && "200".equals(commonalityModel.getStatusCode())) {
                try {
                    refundType = json.optString("refundType");
                    // If the reply has no reason array, the loop throws inside the try. The error
                    // is only logged, and no lists are shown.
                    JSONArray array = json.optJSONArray("refundReason");
                    for (int i = 0; i < array.length(); i++) {
                        SelectReasonsVo vo = new SelectReasonsVo();
                        vo.setReason(array.getString(i) + "");
                        // Each reason starts unselected with status "0".
                        vo.setStatus("0");
                        reasons.add(vo);
                    }
                    // The reasons are shown before the items are parsed. A failure while parsing
                    // items still leaves the reason list on screen.
                    setupReasonList();
                    List<ShopChildVO> mealList = JsonParse.getRefundMealList(json);
                    showMeals(mealList);
                } catch (Exception e) {
                    LogUtils.e("eeeeeeeeeee===" + e.toString());
                    return;
                }
            }
        } else if (Tag == Api.NewApplyRefundId) {
            // A null body or an empty status ends the call with no message. Only a non-"200"
            // status shows the server's error description.
            if (json != null && commonalityModel != null && !Utility.isEmpty(commonalityModel.getStatusCode())) {
                if ("200".equals(commonalityModel.getStatusCode())) {
                    try {
                        Intent intent = new Intent(RetreatApplyActivity.this, OrderResultActivity.class);
                        // The result screen is opened with type "2", and this screen is finished
                        // so back navigation skips it.
                        intent.putExtra("type", "2");
                        startActivity(intent);
                        finish();
                    } catch (Exception e) {
                        return;
                    }
                } else {
                    ToastUtils.showToast(this, commonalityModel.getErrorDesc());
                }
            }
        }
    }

    private void showMeals(List<ShopChildVO> mealList) {
        meals.clear();
        meals.addAll(mealList);
        for (int i = 0; i < meals.size(); i++) {
            // Every item count is reset to zero, so nothing is refunded until the counts change.
            meals.get(i).setNumber(BigDecimal.ZERO);
        }
        mealAdapter = new RefundMealAdapter(this, meals);
        mealsList.setAdapter(mealAdapter);
    }

    private void setupReasonList() {
        // The adapter shares the reasons list, so a tapped position indexes straight into it.
        reasonAdapter = new RetreatReasonAdapter(this, reasons);
        reasonsList.setAdapter(reasonAdapter);
        reasonsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                reasonAdapter.setSelection(position);
                reasonAdapter.notifyDataSetChanged();
                refundReason = reasons.get(position).getReason();
                // The custom entry is chosen by position. Whatever reason the reply lists last
                // opens the remark box. With five reasons, only position 4 sets customReason.
                if (position == reasons.size() - 1) {// 自定义
                    customReason = true;
                    remarkEdit.setVisibility(View.VISIBLE);
                    remarkLine.setVisibility(View.VISIBLE);
                } else {
                    customReason = false;
                    remarkEdit.setVisibility(View.GONE);
                    remarkLine.setVisibility(View.GONE);
                    // Leaving the custom entry hides the remark box and closes the keyboard that
                    // may have been open for it.
                    OsUtil.closeKeyboard(RetreatApplyActivity.this);
                }
            }
        });
    }

    /**
     * Nothing to undo on failure or error, because this screen never shows a progress dialog.
     */
    @Override
    public void onFail() {

    }

    @Override
    public void onError(Exception ex) {

    }

}
