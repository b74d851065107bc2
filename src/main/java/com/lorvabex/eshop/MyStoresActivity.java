/*
 * Shows a menu screen with a back button and two image tiles. Clicks on all three go through one
 * onClick, which either closes the screen or opens the store-info or store-earnings screen through
 * startPage.
 */
package com.lorvabex.eshop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvabex.base.BaseActivity;

public class MyStoresActivity extends BaseActivity implements View.OnClickListener {

    private TextView backButton;

    private TextView titleView;

    /**
     * Reassigned on each tile click, so it only holds the most recent navigation intent.
     */
    private Intent intent;

    private ImageView storesInfoView;

    private ImageView storesEarningView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mystores);
        bindViews();
    }

    /**
     * Called from onCreate after setContentView, so the ids are looked up in the inflated layout.
     * A view missing from that layout would leave a null field, and the listener calls below would
     * then throw.
     */
    private void bindViews() {
        backButton = (TextView) findView(R.id.title_left_btn);
        titleView = (TextView) findView(R.id.title_text_tv);
        storesInfoView= (ImageView) findView(R.id.iv_stores_info);
        storesInfoView= (ImageView) findView(R.id.iv_stores_info);
        storesEarningView= (ImageView) findView(R.id.iv_stores_earning);
        titleView.setText("我的店铺");
        backButton.setOnClickListener(this);
        storesInfoView.setOnClickListener(this);
        storesEarningView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. The three cases match the three views given this
        // listener in bindViews, and any other id does nothing.
        switch (v.getId()) {
            case R.id.title_left_btn:
                exitWithAnimation();
                break;
            case R.id.iv_stores_info:
                intent=new Intent(this,StoresInfoActivity.class);
                startPage(intent, this,false);
                break;
            case R.id.iv_stores_earning:
                intent=new Intent(this,StoresEarningActivity.class);
                startPage(intent, this,false);
                break;
            default:
                break;

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


}
