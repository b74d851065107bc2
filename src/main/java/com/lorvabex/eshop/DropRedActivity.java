/*
 * Shows a popup that applies a red packet to a discounted price, passed in as the "discountPrice"
 * extra, with an optional 0.5 charity donation for prices of 1 or more. The result goes back only
 * through a broadcast with action "com.meia.eshop.RedDiscount" and the extras DISCOUNTPRICE,
 * isCkeck and disMoney, after which the popup finishes with the push_red animations. Both close
 * buttons and the back key send DISCOUNTPRICE "0", while submit and use-red send the price with
 * any donation taken off. isCheck and disMoney are shared by initView, the checkbox listener and
 * onClick.
 */
package com.lorvabex.eshop;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvabex.base.BaseActivity;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.DensityUtil;
import com.lorvabex.util.TranslucentStatusBar;

/**
 * 下拉使用红包
 */
public class DropRedActivity extends BaseActivity implements View.OnClickListener {
    private TextView dropMoneyDescrip;
    private TextView dropMoney;
    private TextView useRedButton;//使用红包按钮
    private TextView moneyText;
    private TextView submitButton;
    private ImageView dropCloseButton;//关闭按钮
    private Intent intent;
    /**
     * Must be present and numeric, because Double.parseDouble throws on null or on text that is
     * not a number.
     */
    private String discountPrice;//折扣价格
    private boolean isCheck = true;//是否勾选捐助  金额低于一元时不可勾选
    private String disMoney = "0";//捐助金额 "0" 或 "0.5"
    private RelativeLayout normalLayout;
    private FrameLayout threeLayout;
    private TextView descText;
    private ImageView closeIcon;
    private LinearLayout checkLayout;
    private CheckBox checkBox;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drop_red);
        ActivityTaskManager.putActivity("DropRedActivity", DropRedActivity.this);
        TranslucentStatusBar.setImmersiveStatusBar(this,true,R.color.black99);
        initView();
    }

    private void initView(){
        discountPrice = getIntent().getStringExtra("discountPrice");
        dropCloseButton= (ImageView) findViewById(R.id.iv_drop_close);
        dropMoney= (TextView) findViewById(R.id.tv_drop_money);
        dropMoneyDescrip= (TextView) findViewById(R.id.tv_drop_money_descrip);
        useRedButton= (TextView) findViewById(R.id.tv_useRed);
        moneyText= (TextView) findViewById(R.id.tv_money);
        submitButton= (TextView) findViewById(R.id.tv_submit);
        closeIcon= (ImageView) findViewById(R.id.iv_close);
        normalLayout = (RelativeLayout) findViewById(R.id.rl_normal);
        descText = (TextView) findViewById(R.id.tv_desc);
        threeLayout = (FrameLayout) findViewById(R.id.ll_three);
        checkBox = (CheckBox) findViewById(R.id.cb_check);
        checkLayout = (LinearLayout) findViewById(R.id.ll_isCheck);

        descText.setText("为慈善公益捐助0.5元");
        dropCloseButton.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        useRedButton.setOnClickListener(this);
        // A price under 1, such as 0.8, hides the donation row and forces no donation; a price of
        // 1 or more, such as 12.5, shows the row with the 0.5 donation preset.
        if (Double.parseDouble(discountPrice)<1){
            disMoney = "0";
            isCheck = false;
            checkLayout.setVisibility(View.GONE);
        }else{
            disMoney = "0.5";
            isCheck = true;
            checkLayout.setVisibility(View.VISIBLE);
        }
        threeLayout.setVisibility(View.VISIBLE);
        normalLayout.setVisibility(View.GONE);
        // Shows the full price, before any donation is subtracted.
        moneyText.setText(DensityUtil.doubleToString(Double.parseDouble(discountPrice))+"元");
        // Keeps disMoney and isCheck in step with the checkbox: "0.5" with true when checked, "0"
        // with false when not.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    disMoney = "0.5";
                    isCheck = true;
                }else{
                    isCheck = false;
                    disMoney = "0";
                }
            }
        });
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
        // Runs before the switch on every click. When the price is 1 or more and the box is
        // checked, disMoney is subtracted and discountPrice is overwritten; for example, 12.5
        // becomes doubleToString(12.0). Each click finishes the popup, so the subtraction happens
        // at most once.
        if (Double.parseDouble(discountPrice)>=1&&checkBox.isChecked()){
            isCheck = true;
            discountPrice = DensityUtil.doubleToString(Double.parseDouble(discountPrice)-Double.parseDouble(disMoney));
        }else{
            isCheck = false;
        }
        switch (v.getId()) {
            case R.id.iv_drop_close:
                // Both close buttons report DISCOUNTPRICE "0" but still pass the current isCkeck
                // and disMoney.
                intent =new Intent();
                intent.setAction("com.meia.eshop.RedDiscount");
                intent.putExtra("DISCOUNTPRICE","0");
                intent.putExtra("isCkeck",isCheck);
                intent.putExtra("disMoney",disMoney);
                sendBroadcast(intent);
                finish();
                overridePendingTransition(R.anim.push_red_in, R.anim.push_red_out);
                break;
            case R.id.iv_close:
                intent =new Intent();
                intent.setAction("com.meia.eshop.RedDiscount");
                intent.putExtra("DISCOUNTPRICE","0");
                intent.putExtra("isCkeck",isCheck);
                intent.putExtra("disMoney",disMoney);
                sendBroadcast(intent);
                finish();
                overridePendingTransition(R.anim.push_red_in, R.anim.push_red_out);
                break;
            case R.id.tv_submit:
                intent =new Intent();
                intent.setAction("com.meia.eshop.RedDiscount");
                // Submit and use-red send the same extras, with the price after the subtraction
                // above.
                intent.putExtra("DISCOUNTPRICE",discountPrice);
                intent.putExtra("isCkeck",isCheck);
                intent.putExtra("disMoney",disMoney);
                sendBroadcast(intent);
                finish();
                overridePendingTransition(R.anim.push_red_in, R.anim.push_red_out);
                break;
            case R.id.tv_useRed:
                intent =new Intent();
                intent.setAction("com.meia.eshop.RedDiscount");
                intent.putExtra("DISCOUNTPRICE",discountPrice);
                intent.putExtra("isCkeck",isCheck);
                intent.putExtra("disMoney",disMoney);
                sendBroadcast(intent);
                finish();
                overridePendingTransition(R.anim.push_red_in, R.anim.push_red_out);
                break;
        }
    }

    @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                Intent intent =new Intent();
                intent.setAction("com.meia.eshop.RedDiscount");
                intent.putExtra("DISCOUNTPRICE","0");
                // Back always reports no donation, whatever the checkbox shows; here disMoney is
                // put as an int, while onClick puts a String.
                intent.putExtra("isCkeck",false);
                intent.putExtra("disMoney",0);
                sendBroadcast(intent);
                finish();
                overridePendingTransition(R.anim.push_red_in, R.anim.push_red_out);
                // Returning false reports the back key as not consumed after the popup has
                // finished.
                return false;
            }
            return super.onKeyDown(keyCode, event);
        }
}
