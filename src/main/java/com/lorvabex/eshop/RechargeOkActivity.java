/*
 * Confirms a finished recharge and, when tv_over is tapped, decides how much of the activity stack
 * to close. It reads the "Recharge" preference flag. If the flag equals "Recharge", it clears the
 * flag and removes only the three recharge-related keys from ActivityTaskManager; otherwise it
 * closes every activity ActivityTaskManager has registered.
 */
package com.lorvabex.eshop;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorvabex.base.BaseActivity;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.PreferenceUtils;

/**
 * 充值成功
 */
public class RechargeOkActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleLeftBtn;
    private TextView titleTextTv;
    private TextView confirmBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_success);

        initViews();
    }

    private void initViews() {
        ActivityTaskManager.putActivity("RechargeOkActivity", this);
        titleLeftBtn = (TextView) findView(R.id.title_left_btn);
        titleTextTv = (TextView) findView(R.id.title_text_tv);
        confirmBtn = (TextView) findView(R.id.tv_over);
        // The title back button is hidden, so tv_over is the exit this screen offers.
        titleLeftBtn.setVisibility(View.GONE);
        titleTextTv.setText("充值成功");
        confirmBtn.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_over:
                String prefString = PreferenceUtils.getPrefString(RechargeOkActivity.this, "Recharge", "");
                // RechargeActivity clears this flag on back and on destroy, so the branch depends
                // on whether the flag still holds "Recharge" when this tap happens.
                if ("Recharge".equals(prefString)) {
                    PreferenceUtils.setPrefString(RechargeOkActivity.this, "Recharge", "");
                    // Removes the keys "RechargeOkActivity", "RechargeActivity" and
                    // "MyCoinActivity" from ActivityTaskManager; this screen then calls finish
                    // itself.
                    ActivityTaskManager.removeActivity("RechargeOkActivity");
                    ActivityTaskManager.removeActivity("RechargeActivity");
                    ActivityTaskManager.removeActivity("MyCoinActivity");
                    finish();
                } else {
                    ActivityTaskManager.closeAllActivity();
                    finish();
                }
                break;
        }
    }
}
