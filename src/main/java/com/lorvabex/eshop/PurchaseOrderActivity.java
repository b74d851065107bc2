/*
 * Shows a screen titled 抢购订单 whose only action is a back button that leaves through
 * exitWithAnimation. It makes no network request, and its NetWorkListener callbacks are empty.
 */
package com.lorvabex.eshop;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityTaskManager;

import org.json.JSONObject;

public class PurchaseOrderActivity extends BaseActivity implements View.OnClickListener, NetWorkListener {
    private TextView titleTextTv;
    private TextView titleLeftBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_order);
        // The activity is registered under the key "BindPhoneActivity", so ActivityTaskManager
        // calls that use that key reach this screen.
        ActivityTaskManager.putActivity("BindPhoneActivity", this);
        initViews();
    }

    private void initViews() {
        titleTextTv = (TextView) findViewById(R.id.title_text_tv);
        titleLeftBtn = (TextView) findViewById(R.id.title_left_btn);
        // This activity is the click listener; onClick acts only on the title_left_btn id.
        titleLeftBtn.setOnClickListener(this);

        titleTextTv.setText("抢购订单");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_btn:
                exitWithAnimation();
                break;
        }
    }

    @Override
    public void onSucceed(JSONObject result, int id, CommonalityModel commonalityModel) {

    }

    @Override
    public void onFail() {

    }

    @Override
    public void onError(Exception e) {

    }
}
