/*
 * Shows the shop name passed in the "shopName" extra as the screen title and closes through
 * BaseActivity's animated exit when the left title button is tapped. It registers itself with
 * ActivityTaskManager under its class name.
 */
package com.lorvabex.eshop;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorvabex.base.BaseActivity;
import com.lorvabex.util.ActivityTaskManager;

public class TableUsedActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleText;
    private TextView leftButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_table_sued);
        ActivityTaskManager.putActivity("TableUsedActivity",TableUsedActivity.this);
        initViews();
    }

    private void initViews(){
           titleText = (TextView) findViewById(R.id.title_text_tv);
           leftButton = (TextView) findViewById(R.id.title_left_btn);

           // Without the extra the title is set to null, which a TextView shows as empty text.
           titleText.setText(getIntent().getStringExtra("shopName"));

           leftButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_left_btn:
                exitWithAnimation();
                break;
            default:break;
        }
    }
}
