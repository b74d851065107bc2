/*
 * Screen with a title bar and two entry tiles, each opening GoToNextActivity with a web page URL
 * and a title passed as extras. The left title button closes the screen through BaseActivity's
 * animated exit. The class registers itself with ActivityTaskManager under its name; its network
 * callbacks and lifecycle overrides add no behaviour.
 */
package com.lorvabex.eshop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.LogUtils;

import org.json.JSONObject;

public class StoreFlexibleActivity extends BaseActivity implements View.OnClickListener,NetWorkListener{

    private TextView titleText;
    private TextView titleLeftButton;
    private View redPackageLayout, panicBuyingLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sore_flexible);
        ActivityTaskManager.putActivity("StoreFlexibleActivity", StoreFlexibleActivity.this);
        initViews();
    }

    private void initViews(){
        // Views are looked up in activity_sore_flexible, so these ids must exist in that layout or
        // the setters below fail with a null view.
        titleText = (TextView) findViewById(R.id.title_text_tv);
        titleLeftButton = (TextView) findViewById(R.id.title_left_btn);
        titleText.setText("店铺活动");
        titleLeftButton.setOnClickListener(this);

        panicBuyingLayout = findViewById(R.id.ll_panicBuying);
        redPackageLayout = findViewById(R.id.ll_redPackage);
        panicBuyingLayout.setOnClickListener(this);
        redPackageLayout.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Empty callbacks; this class sends no request of its own.
     */
    @Override
    public void onError(Exception e) {

    }

    @Override
    public void onFail() {

    }

    @Override
    public void onClick(View v) {
        // Both tiles give GoToNextActivity the same two extras, "url" and "title", and write the
        // URL to the error log before starting it.
        switch (v.getId()){

            case R.id.ll_panicBuying:
                Intent intent = new Intent(StoreFlexibleActivity.this, GoToNextActivity.class);
                intent.putExtra("url", "https://app.store.example/w/buying-app/buying-app.html");
                LogUtils.e("商城日志信息", "url==" + "https://app.store.example/w/buying-app/buying-app.html");
                intent.putExtra("title", "限时抢购");
                startActivity(intent);
                break;
            case R.id.ll_redPackage:
                Intent intent2 = new Intent(StoreFlexibleActivity.this, GoToNextActivity.class);
                intent2.putExtra("url", "https://app.store.example/w/benefit-app/benefit-app.html");
                LogUtils.e("商城日志信息", "url==" + "https://app.store.example/w/benefit-app/benefit-app.html");
                intent2.putExtra("title", "店铺红包");
                startActivity(intent2);
                break;
            case R.id.title_left_btn:
                exitWithAnimation();
                break;
        }
    }
    @Override
    public void onSucceed(JSONObject result, int requestCode, CommonalityModel netBaseBean) {

    }
}
