/*
 * Payment-success screen for a VIP card. It reads the shop id from the launching intent and lets
 * the user go to that shop's details or to the card list. Each route, including the title back
 * button, finishes this screen so it is not left on the back stack. The activity registers itself
 * with ActivityTaskManager under "VipPaySuccessActivity", so other screens can find it by that
 * key.
 */
package com.lorvabex.vip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvabex.base.BaseActivity;
import com.lorvabex.eshop.R;
import com.lorvabex.eshop.ShopDetailsActivity;
import com.lorvabex.util.ActivityTaskManager;

/**
 * Vip支付成功
 */
public class VipZckPaySuccessActivity extends BaseActivity {
    @BindView(R.id.title_text_tv)
    TextView titleTextTv;
    @BindView(R.id.title_left_btn)
    TextView titleLeftBtn;

    @BindView(R.id.tv_shop)
    TextView tvShop;
    @BindView(R.id.tv_card)
    TextView tvCard;

    private String shopId;
    private String cardType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_zck_pay_success);
        // Binding has to happen right after setContentView, because initData writes to titleTextTv
        // straight away.
        ButterKnife.bind(this);
        ActivityTaskManager.putActivity("VipPaySuccessActivity", this);
        initData();
    }


    private void initData() {
        // shopId may be null if the launching intent has no "shopId" extra; it is then passed on
        // unchanged to the next screen.
        shopId = getIntent().getStringExtra("shopId");
        cardType = getIntent().getStringExtra("cardType");
        titleTextTv.setText("支付成功");
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * All three views share this handler; each branch starts its target screen, if any, and then
     * finishes this one.
     */
    @OnClick({R.id.tv_shop, R.id.tv_card, R.id.title_left_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.tv_shop:
                Intent intent = new Intent(this, ShopDetailsActivity.class);
                intent.putExtra("shopId", shopId);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_card:
                Intent ic = new Intent(VipZckPaySuccessActivity.this,MyCardListActivity.class);
                ic.putExtra("shopId",shopId);
                startActivity(ic);
                finish();
                break;
            default:
                finish();
                break;
        }
    }
}
