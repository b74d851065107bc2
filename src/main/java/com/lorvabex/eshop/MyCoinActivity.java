/*
 * Shows the user's coin balance as passed in by the caller and links to the recharge, transfer,
 * reward and detail screens. The balance, the back-coin flag and the back-coin amount all come
 * from Intent extras read once in initViews; nothing here fetches or refreshes them. onResume
 * enables the transfer button only when the balance string is non-empty and not "0", and that same
 * string is passed on to the transfer screen.
 */
package com.lorvabex.eshop;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.lorvabex.ShopMovements.MyCoinDetailActivity;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.CustomRotateAnim;

public class MyCoinActivity extends BaseActivity implements View.OnClickListener  {
    private TextView tvRecharge, tvTransfer, titleText, titleLeftBtn, titleRightBtn,tvBack,tvDesc;
    private TextView tvCoinNumber;
    private String coinNum;
    /**
     * Only the exact string "0" hides the back-coin views; any other value, including a missing
     * extra, shows them.
     */
    private String isHasBackCoin;
    private double backCoinNum;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coin);
        ActivityTaskManager.putActivity("MyCoinActivity", this);
        initViews();
    }
    private void initViews() {
        coinNum=getIntent().getStringExtra("CoinNum");
        isHasBackCoin=getIntent().getStringExtra("isHasBackCoin");
        // Defaults to 0.0 when the extra is absent. It is shown with Java's double formatting,
        // e.g. 12.5 appears as "12.5" and 3 as "3.0".
        backCoinNum=getIntent().getDoubleExtra("backCoinNum",0d);
        tvCoinNumber=(TextView)findView(R.id.tv_coin_number);
        tvRecharge = (TextView) findView(R.id.tv_recharge);
        tvTransfer= (TextView) findView(R.id.tv_transfer);
        tvBack= (TextView) findView(R.id.tv_back);
        titleLeftBtn = (TextView) findView(R.id.title_left_btn);
        titleText = (TextView) findView(R.id.title_text_tv);
        tvDesc= (TextView) findView(R.id.tv_desc);
        titleRightBtn = (TextView) findView(R.id.title_right_btn);
        titleLeftBtn.setOnClickListener(this);
        tvRecharge.setOnClickListener(this);
        tvTransfer.setOnClickListener(this);
        tvDesc.setOnClickListener(this);
        titleRightBtn.setOnClickListener(this);
        titleText.setText("我的美贝");
        titleRightBtn.setText("明细");
        titleRightBtn.setVisibility(View.VISIBLE);
        tvCoinNumber.setText(coinNum);
        if("0".equals(isHasBackCoin)){
            tvDesc.setVisibility(View.GONE);
            tvBack.setVisibility(View.GONE);
        }else{
            tvDesc.setVisibility(View.VISIBLE);
            tvBack.setVisibility(View.VISIBLE);
            CustomRotateAnim rotateAnim=CustomRotateAnim.getCustomRotateAnim();
            rotateAnim.setDuration(1000);
            // A repeat count of -1 is Animation.INFINITE, so the one-second animation on tvDesc
            // replays for as long as the view is shown.
            rotateAnim.setRepeatCount(-1);
            rotateAnim.setInterpolator(new LinearInterpolator());
            tvDesc.startAnimation(rotateAnim);
            tvBack.setText(backCoinNum+"");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This check must run after initViews, because setOnClickListener there makes tvTransfer
        // clickable. setClickable(false) then blocks taps even though the listener stays attached.
        if ("0".equals(coinNum) || TextUtils.isEmpty(coinNum)){
            tvTransfer.setBackgroundResource(R.drawable.btn_recharge_bg_shape_gray);
            tvTransfer.setTextColor(Color.parseColor("#FFFFFF"));
            tvTransfer.setClickable(false);
        }else{
            tvTransfer.setBackgroundResource(R.drawable.btn_transfer_bg_shape);
            tvTransfer.setTextColor(Color.parseColor("#FD5615"));
            tvTransfer.setClickable(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.title_right_btn:
                startActivity(new Intent(this,MyCoinDetailActivity.class));
                break;
            case R.id.tv_recharge:
                startActivity(new Intent(this,RechargeActivity.class));
                break;
            case R.id.tv_desc:
                startActivity(new Intent(this,RewardActivity.class));
                break;
            case R.id.tv_transfer:
                Intent intent=new Intent(this,TransferActivity.class);
                // Passes the same string shown on screen; the button reaches this case only when
                // that string is neither empty nor "0".
                intent.putExtra("CoinNum", coinNum);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
