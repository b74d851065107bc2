/*
 * Shows the outcome of a payment and sends the user on to the order details screen. onCreate
 * registers this screen with ActivityTaskManager and removes the ordering and payment screens from
 * it. initViews then reads the "type" extra into resultType before showPayStatus fills in the
 * texts and images. A type of "1" means failure, and any other value, including a missing one,
 * means success. In a scan-to-order session with no stored "session" preference, the button only
 * closes the page; otherwise onClick builds the details Intent from preferences and then finishes.
 */
package com.lorvabex.eshop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvabex.base.BaseActivity;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.Utility;

/**
 * 本类描述：支付完成结果页面
 *
 */

public class PayResultActivity extends BaseActivity implements View.OnClickListener{
    private TextView titleText;
    private TextView titleLeftButton;
    private TextView orderText;//订单提示文字
    private TextView actionText;//下一步
    private TextView statusText;//支付状态文字
    private ImageView resultImage;//支付状态图片
    /**
     * Default is "0", but initViews overwrites it with the "type" extra, which may be null; every
     * check uses "1".equals, so null falls into the success branch.
     */
    private String resultType = "0";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_pay_result);
        // Stored under the key "PayResultActivity" so other screens can look this one up by that
        // string.
        ActivityTaskManager.putActivity("PayResultActivity", this);
        // Removes the entries for the meal-ordering and payment screens; each key is a plain
        // string and must match the key that screen registered under.
        ActivityTaskManager.removeActivity("KeyPointMealActivity");
        ActivityTaskManager.removeActivity("OrderResultDetailsActivity");
        ActivityTaskManager.removeActivity("OrderCanBeEditeActivity");
        ActivityTaskManager.removeActivity("KeyMealMethodActivity");
        ActivityTaskManager.removeActivity("KeyPointMealChineseWesternfoodActivity");
        ActivityTaskManager.removeActivity("KeyPointMealHotPotActivity");
        ActivityTaskManager.removeActivity("MealActivity");
        ActivityTaskManager.removeActivity("PayMentActivity");
        ActivityTaskManager.removeActivity("PayMentFlashSaleActivity");
        // initViews must run first because it sets resultType and binds every view that
        // showPayStatus writes to; in the reverse order those fields would still be null.
        initViews();
        showPayStatus();
    }

    /**
     * Chooses one of three looks: the reduced scan-to-order view, the failure view for type "1",
     * or the success view for anything else, such as "0", "2" or a missing extra.
     */
    private void showPayStatus(){
        //扫码点餐
        if("1".equals(PreferenceUtils.getPrefString(this, "SCANQR_TABLE", ""))
                && Utility.isEmpty(PreferenceUtils.getPrefString(this, "session", ""))){
            // Scan-to-order without a session: only the order hint is hidden and the button reads
            // 完成; the image and status text keep what the layout sets.
            orderText.setVisibility(View.GONE);
            actionText.setText("完成");
        }else{
            if(!Utility.isEmpty(resultType) && "1".equals(resultType)){
                resultImage.setBackgroundResource(R.mipmap.pic_2);
                statusText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.fail,0,0,0);
                statusText.setText("支付失败");
                orderText.setText("您的订单支付失败，请查看订单，重新支付。");
                actionText.setText("查看订单，重新支付");
            }else{
                resultImage.setBackgroundResource(R.mipmap.pic_1);
                statusText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.success,0,0,0);
                statusText.setText("支付成功");
                orderText.setText("您的订单已成功");
                actionText.setText("查看订单");
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initViews() {
        // getStringExtra returns null when the extra is absent, which replaces the "0" default.
        resultType = getIntent().getStringExtra("type");
        orderText = (TextView) findViewById(R.id.text_order);
        actionText = (TextView) findViewById(R.id.text_sumber);
        statusText = (TextView) findViewById(R.id.mtext_stats);
        titleText = (TextView) findViewById(R.id.title_text_tv);
        titleLeftButton = (TextView) findViewById(R.id.title_left_btn);
        resultImage = (ImageView) findViewById(R.id.img_result);
        // Both the title back button and the action button are handled by the switch in onClick.
        titleLeftButton.setOnClickListener(this);
        actionText.setOnClickListener(this);
        // The title follows the same type rule as showPayStatus and is set even in the
        // scan-to-order case.
        if(!Utility.isEmpty(resultType) && "1".equals(resultType)){
            titleText.setText("支付失败");
        }else{
            titleText.setText("支付成功");
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.title_left_btn:
                exitWithAnimation();
                break;
            case R.id.text_sumber://查看订单
                // Same scan-to-order test as showPayStatus; here the button only closes this page,
                // with no navigation.
                if("1".equals(PreferenceUtils.getPrefString(this, "SCANQR_TABLE", ""))
                        && Utility.isEmpty(PreferenceUtils.getPrefString(this, "session", ""))){
                    PayResultActivity.this.finish();
                    return;
                }
                // Failure path: type "2" and orderPayStatus "2"; orderStatus is "1" when
                // SCANQR_TABLE is empty and "4" when it holds any value.
                if(!Utility.isEmpty(resultType) && "1".equals(resultType)){//支付失败
                    intent = new Intent(PayResultActivity.this, OrderMainDetailsActivity.class);
                    intent.putExtra("type","2");
                    intent.putExtra("orderNo", PreferenceUtils.getPrefString(PayResultActivity.this,"orderNo",""));
                    // pattern is read from a static field of PayMentFlashSaleActivity, not from
                    // this screen's extras.
                    intent.putExtra("pattern", PayMentFlashSaleActivity.pattern);
                    // orderType is "1" only when isReserveSeat is exactly "false"; a missing
                    // preference reads as "" and gives "2".
                    if("false".equals(PreferenceUtils.getPrefString(PayResultActivity.this,"isReserveSeat",""))){
                        intent.putExtra("orderType", "1");
                    }else{
                        intent.putExtra("orderType", "2");
                    }
                    //扫码点餐
                    if(Utility.isEmpty(PreferenceUtils.getPrefString(PayResultActivity.this, "SCANQR_TABLE", ""))){
                        intent.putExtra("orderStatus", "1");
                    }else{
                        intent.putExtra("orderStatus", "4");
                    }
                    intent.putExtra("orderPayStatus", "2");
                    startActivity(intent);
                    // Finishing after startActivity means pressing back on the details screen does
                    // not return to this result page.
                    PayResultActivity.this.finish();
                }else{
                    // Success path: type is "0" for a normal order and "1" when SCANQR_TABLE holds
                    // any value; orderStatus and orderPayStatus are both fixed at "1".
                    intent = new Intent(this, OrderMainDetailsActivity.class);
                    //扫码点餐
                    if(Utility.isEmpty(PreferenceUtils.getPrefString(this, "SCANQR_TABLE", ""))){
                        intent.putExtra("type","0");
                    }else{
                        intent.putExtra("type","1");
                    }
                    intent.putExtra("pattern", PayMentFlashSaleActivity.pattern);
                    intent.putExtra("orderNo", PreferenceUtils.getPrefString(PayResultActivity.this,"orderNo",""));
                    if("false".equals(PreferenceUtils.getPrefString(PayResultActivity.this,"isReserveSeat",""))){
                        intent.putExtra("orderType", "1");
                    }else{
                        intent.putExtra("orderType", "2");
                    }
                    intent.putExtra("orderStatus", "1");
                    intent.putExtra("orderPayStatus", "1");
                    startActivity(intent);
                    PayResultActivity.this.finish();
                }
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
