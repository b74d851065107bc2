/*
 * Shows a confirmation screen for a shop passed in the intent as a serialized ItemInfo, and
 * displays its type field as the shop name. The opt button opens VipCard2Activity, passing the
 * item's code as shopId and its url as userCardId, then closes this screen. The back button only
 * closes it.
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
import com.lorvabex.base.ItemInfo;
import com.lorvabex.eshop.R;
import com.lorvabex.eshop.VipCard2Activity;

public class BindSuccessActivity extends BaseActivity {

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
    @BindView(R.id.tv_shopName)
    TextView tvShopName;
    @BindView(R.id.tv_opt)
    TextView tvOpt;

    /**
     * Set from the ChainVipShopBean extra in initData. It is null when the extra is missing, and
     * the name text is then left as it is.
     */
    ItemInfo chainShop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_success);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        chainShop = (ItemInfo) getIntent().getSerializableExtra("ChainVipShopBean");
        if (chainShop!=null)
            tvShopName.setText(chainShop.getType()+"");
    }

    @OnClick({R.id.title_left_btn, R.id.tv_opt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.tv_opt:
                // ItemInfo fields are reused here: code carries the shop id and url carries the
                // user card id.
                Intent intent = new Intent(BindSuccessActivity.this,VipCard2Activity.class)
                        .putExtra("shopId",chainShop.getCode())
                        .putExtra("userCardId",chainShop.getUrl());
                startActivity(intent);
                // Finishing after startActivity removes this screen from the back stack, so back
                // from the card screen does not return here.
                finish();
                break;

        }
    }
}
