/*
 * Lets the user ask for a full or partial refund of one order. On creation it posts two preRefund
 * requests: one with refundType "3", whose reply sets the full-refund amounts, and one with "4",
 * whose reply supplies the refundable items. Both replies arrive in onSucceed and are told apart
 * by request code. The two tabs switch refundType between "4" and "3" and show either the total
 * price or the item list. A full refund posts applyRefund directly; a partial one first posts
 * beforeRefundCalc, shows the computed amount, and posts applyRefund only after the user
 * continues, with returnCoin and returnMoney shared by both paths.
 */
package com.lorvabex.orderManagement;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvabex.Views.MyListView;
import com.lorvabex.adapter.CusServiceAdapter;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.ShopChildVO;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.BigDecimalUtils;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description: 申请售后界面
 */
public class CustomerServiceApplyActivity extends BaseActivity implements View.OnClickListener, NetWorkListener {

    private TextView titleText;
    private TextView leftBtn;
    public TextView allRefundBtn;
    public TextView partRefundBtn;
    public TextView submitBtn;


    public TextView partRefundLine;
    public TextView allRefundLine;

    public TextView refundPriceView;
    private TextView partMealRemind;
    private View helpView;
    private View refundPriceLayout;
    private EditText reasonEdit;

    private MyListView itemListView;
    private CusServiceAdapter itemAdapter;
    /**
     * Filled once from the item reply; each entry's number is what the submit check and
     * buildRefundItems read to decide what is returned.
     */
    private List<ShopChildVO> items = new ArrayList<>();
    private View tabView;

    /**
     * 订单id
     */
    private String orderId;
    /**
     * 退款类型   3 部分退款   4 全部退款
     */
    private String refundType;
    /**
     * 退款积分
     */
    private BigDecimal returnCoin = BigDecimal.ZERO;
    /**
     * 退款现金
     */
    private BigDecimal returnMoney = BigDecimal.ZERO;
    /**
     * 全部退款积分
     */
    private BigDecimal allReturnCoin = BigDecimal.ZERO;
    /**
     * 全部退款现金
     */
    private BigDecimal allReturnMoney = BigDecimal.ZERO;

    /**
     * Kept in fields so the button listeners inside each dialog can dismiss it.
     */
    Dialog refundSuccessDialog;
    Dialog commentDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_cusservice);
        ActivityTaskManager.putActivity("CustomerServiceApplyActivity", this);
        // initViews must run before the two loads, because it reads orderId from the intent and
        // both requests send it.
        initViews();
        // Neither request waits for the other; each reply is matched by its request code,
        // Api.PreRefundId or the literal 30000.
        loadRefundAmount();
        loadRefundItems();
    }


    //初始化全部退款信息
    private void loadRefundAmount() {
        try {
            JSONObject object = NetworkTools.getParams();
            object.put("id", orderId);
            // Sent with refundType "3" under Api.PreRefundId; the reply handler keeps these
            // amounts as the full-refund totals.
            object.put("refundType", "3");
            NetworkTools.post("https://app.shop.example/order/c/preRefund", object, Api.PreRefundId, this, this);
        } catch (Exception e) {

        }
    }

    //初始化部分退款商品信息
    private void loadRefundItems() {
        try {
            JSONObject object = NetworkTools.getParams();
            object.put("id", orderId);
            object.put("refundType", "4");
            // Uses the literal request code 30000, and onSucceed checks the same literal to parse
            // itemList, so both must change together.
            NetworkTools.post("https://app.shop.example/order/c/preRefund", object, 30000, this, this);
        } catch (Exception e) {

        }
    }

    /**
     * 提交退款申请
     */
    private void submitRefund(JSONArray array) {
        // The progress dialog is hidden again at the end of onSucceed or in onFail and onError.
        showProgressDialog();
        try {
            JSONObject object = NetworkTools.getParams();
            object.put("id", orderId);
            // refundType is "4" or "3" depending on the last tab tapped; for "4" the array passed
            // in is empty.
            object.put("refundType", refundType);
            object.put("refundReason", reasonEdit.getText().toString());
            object.put("refundItems", array);
            // returnCoin and returnMoney go out as last set: the full totals restored in onClick
            // for "4", or the values from the latest beforeRefundCalc reply for "3".
            object.put("returnCoin", returnCoin);
            object.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
            object.put("returnMoney", returnMoney);
            NetworkTools.post("https://app.shop.example/order/c/applyRefund", object, Api.NewApplyRefundId, this, this);
        } catch (Exception e) {

        }
    }

    /**
     * 退款前计算退款金额
     */
    private void calcBeforeRefund(JSONArray array) {
        // Posts the same fields as submitRefund, but to beforeRefundCalc; the amounts in its
        // reply, not the ones sent here, become the price shown in the confirmation dialog.
        try {
            JSONObject object = NetworkTools.getParams();
            object.put("id", orderId);
            object.put("refundType", refundType);
            object.put("refundReason", reasonEdit.getText().toString());
            object.put("refundItems", array);
            object.put("returnCoin", returnCoin);
            object.put("returnMoney", returnMoney);
            object.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
            NetworkTools.post("https://app.shop.example/order/c/beforeRefundCalc", object, Api.BeforeRefundCalcId, this, this);
        } catch (Exception e) {

        }
    }

    /**
     * 退款商品参数
     */
    private JSONArray buildRefundItems() {
        // Builds one entry per item with itemId, quantity and uniqueItemId, and keeps only items
        // whose rounded-up number is above zero; for example numbers 0, 0.3 and 2 give entries for
        // the last two only. If an itemFlag is null or shorter than two characters, the exception
        // is caught and null is returned instead of an array.
        try {
            JSONArray array = new JSONArray();
            for (int i = 0; i < items.size(); i++) {
                JSONObject object = new JSONObject();
                ShopChildVO vo = items.get(i);
                String itemId = vo.getItemId();
                String num = vo.getNumber() + "";
                String uniqueItemId = vo.getUniqueItemId() + "";
                // Only the second character of itemFlag is used.
                String itemFlag = vo.getItemFlag().substring(1, 2);
                //itemFlag 第二位为 1 且全部退回时，按购买数量提交
                if ("1".equals(itemFlag)) {
                    // ROUND_UP rounds away from zero, so a number of 1.2 and a quantity of 2 both
                    // become 2 and compare equal; in that case the purchased quantity itself is
                    // sent instead of the number.
                    if (vo.getNumber().setScale(0, BigDecimal.ROUND_UP).compareTo(vo.getQuantity().setScale(0, BigDecimal.ROUND_UP)) == 0) {
                        object.put("itemId", itemId);
                        object.put("quantity", vo.getQuantity());
                        object.put("uniqueItemId", uniqueItemId);
                    } else {
                        object.put("itemId", itemId);
                        object.put("quantity", num);
                        object.put("uniqueItemId", uniqueItemId);
                    }
                } else {
                    object.put("itemId", itemId);
                    object.put("quantity", num);
                    object.put("uniqueItemId", uniqueItemId);
                }

                // compareTo returns 1 only for a positive value, so items left at zero are not
                // added.
                if (vo.getNumber().setScale(0, BigDecimal.ROUND_UP).compareTo(BigDecimal.ZERO) == 1)
                    array.put(object);

            }
            return array;
        } catch (Exception e) {

        }
        return null;
    }

    @Override
    public void onSucceed(final JSONObject response, final int requestCode, CommonalityModel commonalityModel) {
        // Each branch acts only on a reply with a non-empty status code; a status other than "200"
        // shows errorDesc as a toast in every branch except this one, which ignores it.
        if (requestCode == Api.PreRefundId) {
            if (response != null && commonalityModel != null && !Utility.isEmpty(commonalityModel.getStatusCode())) {
                if ("200".equals(commonalityModel.getStatusCode())) {
                    // Despite the local names, returnCoin is read from the reply's returnCoin
                    // field and returnMoney from its returnMoney field.
                    String returnMoneyStr = response.optString("returnCoin");
                    String returnCoinStr = response.optString("returnMoney");

                    // Rounding up to two places turns 3.141 into 3.15; an empty or non-numeric
                    // field throws NumberFormatException here.
                    returnCoin = new BigDecimal(returnMoneyStr).setScale(2, BigDecimal.ROUND_UP);
                    returnMoney = new BigDecimal(returnCoinStr).setScale(2, BigDecimal.ROUND_UP);
                    // The full totals are kept apart because a later beforeRefundCalc reply
                    // overwrites returnCoin and returnMoney, and a full-refund submit restores
                    // them from here.
                    allReturnCoin = returnCoin;
                    allReturnMoney = returnMoney;
                    // The displayed total is BigDecimalUtils.add of both amounts, rounded up to
                    // two places.
                    BigDecimal price = BigDecimalUtils.add(returnMoney, returnCoin).setScale(2, BigDecimal.ROUND_UP);
                    refundPriceView.setText("¥" + price.toPlainString());
                }
            }
        } else if (requestCode == 30000) {
            if (response != null && commonalityModel != null && !Utility.isEmpty(commonalityModel.getStatusCode())) {
                if ("200".equals(commonalityModel.getStatusCode())) {
                    JSONArray array = response.optJSONArray("itemList");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.optJSONObject(i);
                        ShopChildVO vo = new ShopChildVO();
                        vo.setTitle(object.optString("title"));
                        vo.setQuantity(new BigDecimal(object.optString("quantity") + ""));
                        vo.setSkuLabels(object.optString("skuLabels"));
                        vo.setPrice(new BigDecimal(object.optString("price")).setScale(2, BigDecimal.ROUND_UP));
                        // Number starts at zero, which the submit check and buildRefundItems treat
                        // as not returned.
                        vo.setNumber(BigDecimal.ZERO);
                        vo.setUniqueItemId(object.optString("uniqueItemId"));
                        vo.setItemId(object.optString("itemId"));
                        vo.setItemFlag(object.optString("itemFlag"));
                        // Items are appended, not replaced; this request is sent only once, from
                        // onCreate.
                        items.add(vo);
                    }
                    showItemList();

                } else {
                    ToastUtils.showToast(this, commonalityModel.getErrorDesc());
                }
            }
        } else if (requestCode == Api.NewApplyRefundId) {
            if (response != null && commonalityModel != null && !Utility.isEmpty(commonalityModel.getStatusCode())) {
                if ("200".equals(commonalityModel.getStatusCode())) {
                    // The dialog's button also finishes this activity.
                    showSuccessDialog();

                } else {
                    ToastUtils.showToast(this, commonalityModel.getErrorDesc());
                }
            }

        } else if (requestCode == Api.BeforeRefundCalcId) {
            if (response != null && commonalityModel != null && !Utility.isEmpty(commonalityModel.getStatusCode())) {
                if ("200".equals(commonalityModel.getStatusCode())) {
                    String returnMoneyStr = response.optString("returnCoin");
                    String returnCoinStr = response.optString("returnMoney");

                    returnCoin = new BigDecimal(returnMoneyStr).setScale(2, BigDecimal.ROUND_UP);
                    // The recomputed amounts replace the shared returnCoin and returnMoney, so the
                    // later submit sends exactly what the dialog showed.
                    returnMoney = new BigDecimal(returnCoinStr).setScale(2, BigDecimal.ROUND_UP);

                    BigDecimal price = BigDecimalUtils.add(returnMoney, returnCoin).setScale(2, BigDecimal.ROUND_UP);
                    showCommentDialog(price.toPlainString());

                } else {
                    ToastUtils.showToast(this, commonalityModel.getErrorDesc());
                }
            }

        }
        // Runs after every reply, including the two preRefund loads, which never showed a progress
        // dialog.
        dismissProgressDialog();
    }

    @Override
    public void onFail() {
        dismissProgressDialog();
    }

    @Override
    public void onError(Exception error) {
        dismissProgressDialog();
    }

    /**
     * 显示退货列表
     */
    private void showItemList() {
        // With no items, no adapter is set and the list stays empty.
        if (items != null && items.size() > 0) {
            itemAdapter = new CusServiceAdapter(this, items);
            itemListView.setAdapter(itemAdapter);
        }
    }


    /**
     * 初始化控件
     */
    private void initViews() {
        orderId = getIntent().getStringExtra("orderId");
        // Starts as full refund; it changes only when a tab is tapped.
        refundType = "4";
        tabView = findViewById(R.id.v_tab);
        allRefundLine = (TextView) findViewById(R.id.tv_allRefunLine);
        titleText = (TextView) this.findViewById(R.id.title_text_tv);
        leftBtn = (TextView) this.findViewById(R.id.title_left_btn);
        itemListView = (MyListView) findViewById(R.id.mRecyclerView);
        allRefundBtn = (TextView) findViewById(R.id.tv_allRefun);
        partRefundBtn = (TextView) findViewById(R.id.tv_partRefun);
        partRefundLine = (TextView) findViewById(R.id.tv_partRefunLine);
        submitBtn = (TextView) findViewById(R.id.tv_applyRefunSubmit);
        refundPriceView = (TextView) findViewById(R.id.tv_refunPrice);
        partMealRemind = (TextView) findViewById(R.id.tv_partMealremind);
        reasonEdit = (EditText) findViewById(R.id.et_refunReason);
        allRefundBtn.setOnClickListener(this);
        partRefundBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        leftBtn.setOnClickListener(this);
        helpView = findViewById(R.id.v_help);
        refundPriceLayout = findViewById(R.id.ll_refunPrice);
        titleText.setText("申请售后");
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
        switch (v.getId()) {
            case R.id.title_left_btn:
                exitWithAnimation();
                break;
            case R.id.tv_allRefun:
                // Full refund hides the item list and the help views and shows only the total
                // price.
                refundType = "4";
                allRefundBtn.setTextColor(Color.parseColor("#FD5516"));
                partRefundBtn.setTextColor(Color.parseColor("#999999"));
                allRefundLine.setVisibility(View.VISIBLE);
                partRefundLine.setVisibility(View.INVISIBLE);
                partMealRemind.setVisibility(View.GONE);
                helpView.setVisibility(View.GONE);
                itemListView.setVisibility(View.GONE);
                refundPriceLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_partRefun:
                // Partial refund shows the item list and hides the total, since its amount comes
                // from beforeRefundCalc.
                refundType = "3";
                allRefundBtn.setTextColor(Color.parseColor("#999999"));
                partRefundBtn.setTextColor(Color.parseColor("#FD5516"));
                allRefundLine.setVisibility(View.INVISIBLE);
                partRefundLine.setVisibility(View.VISIBLE);
                partMealRemind.setVisibility(View.VISIBLE);
                helpView.setVisibility(View.VISIBLE);
                itemListView.setVisibility(View.VISIBLE);
                refundPriceLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_applyRefunSubmit:
                if ("4".equals(refundType)) {
                    // Restore the full totals, which an earlier partial calculation may have
                    // overwritten, before posting with no item entries.
                    returnCoin = allReturnCoin;
                    returnMoney = allReturnMoney;
                    submitRefund(new JSONArray());
                } else {
                    int returnNum = 0;
                    for (ShopChildVO vo : items) {
                        // Each number is rounded up first; for example, 0.2 counts as 1. A total of 0
                        // blocks the request with a toast.
                        returnNum = returnNum + vo.getNumber().setScale(0, BigDecimal.ROUND_UP).intValue();
                    }
                    if (returnNum != 0) {
                        // Nothing is submitted yet: this only asks for the amount, and
                        // submitRefund runs when the user continues in the dialog.
                        calcBeforeRefund(buildRefundItems());
                    } else {
                        ToastUtils.showToast(this, "请选择要退菜品！");
                    }
                }
                break;
        }
    }

    private void showSuccessDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.dialog_redund_refunacti, null);
        refundSuccessDialog = new Dialog(this, R.style.FullHeightDialog);
        // Not cancelable, so the back key cannot close it; only its button can, and that button
        // also finishes the activity.
        refundSuccessDialog.setCancelable(false);
        refundSuccessDialog.cancel();
        refundSuccessDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        refundSuccessDialog.show();
        refundSuccessDialog.getWindow().setContentView(v);

        TextView sureBtn = (TextView) v.findViewById(R.id.dialog_sure_btn);

        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refundSuccessDialog.dismiss();
                finish();
            }
        });
    }


    private void showCommentDialog(String price) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.dialog_commemt, null);
        commentDialog = new Dialog(this, R.style.FullHeightDialog);
        commentDialog.setCancelable(false);
        commentDialog.cancel();
        commentDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        commentDialog.show();
        commentDialog.getWindow().setContentView(v);

        TextView remindTv = (TextView) v.findViewById(R.id.tv_remind);
        TextView sureBtn = (TextView) v.findViewById(R.id.tv_dialog_sure_btn);
        TextView cancelBtn = (TextView) v.findViewById(R.id.tv_dialog_cancel_btn);

        // The price shown is the sum computed from the beforeRefundCalc reply.
        remindTv.setText("退款金额为 ¥" + price);
        sureBtn.setText("继续");
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancelling leaves returnCoin and returnMoney at the calculated values until the
                // next calculation or a full-refund submit replaces them.
                commentDialog.dismiss();
            }
        });

        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentDialog.dismiss();
                // The item array is rebuilt here rather than reused, so it reflects the numbers at
                // the moment the user continues.
                submitRefund(buildRefundItems());
            }
        });
    }


}
