/*
 * Payment success screen. onCreate binds the views and copies the intent extras into fields, and
 * three clickable views navigate from there. tv_choose opens MainActivity and keeps this screen on
 * the back stack. tv_check opens MyCardListActivity with "selectPosition" set to 1 and then closes
 * this screen. The title's left button only closes it.
 */
package com.lorvabex.vip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvabex.base.BaseActivity;
import com.lorvabex.eshop.MainActivity;
import com.lorvabex.eshop.R;

/**
 *  支付成功页面
 */
public class ChainPaySuccessActivity extends BaseActivity {


    @BindView(R.id.iv_home_searchIcon)
    ImageView ivHomeSearchIcon;
    @BindView(R.id.v_search_bg)
    RelativeLayout vSearchBg;
    @BindView(R.id.title_text_tv)
    TextView titleTextTv;
    @BindView(R.id.title_left_btn)
    TextView titleLeftBtn;
    @BindView(R.id.title_right_btn)
    TextView titleRightBtn;
    @BindView(R.id.title_right_tv)
    TextView titleRightTv;
    @BindView(R.id.tv_choose)
    TextView tvChoose;
    @BindView(R.id.tv_check)
    TextView tvCheck;

    String statue;
    String type;
    String cardType;
    String scanId;
    String groupId;
    String shopName;
    /**
     * One field serves both navigation cases; each click overwrites it with a new Intent.
     */
    private Intent intent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_chain_pay_success);
        ButterKnife.bind(this);
        loadIntentExtras();
    }
    private void loadIntentExtras(){
        type = getIntent().getStringExtra("type");
        scanId = getIntent().getStringExtra("scanId");
        statue = getIntent().getStringExtra("statue");
        groupId = getIntent().getStringExtra("groupId");
        shopName = getIntent().getStringExtra("shopName");
        // Stored as text: an absent extra becomes "0", and 3 becomes "3".
        cardType = "" + getIntent().getIntExtra("cardType",0);
    }



    @OnClick({R.id.title_left_btn, R.id.tv_choose, R.id.tv_check})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_choose:
                intent = new Intent(ChainPaySuccessActivity.this, MainActivity.class);
                // Without finish() this screen stays below MainActivity, so going back returns to
                // it.
                startActivity(intent);


                break;
            case R.id.tv_check:
                intent=new Intent(ChainPaySuccessActivity.this, MyCardListActivity.class);
                intent.putExtra("selectPosition", 1);
                startActivity(intent);
                // Finishing after startActivity removes the success screen, so going back from the
                // card list skips it.
                finish();
                break;
            case R.id.title_left_btn:
                finish();
                break;
        }
    }
}
