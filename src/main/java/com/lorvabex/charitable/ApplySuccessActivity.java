/*
 * Shows a titled success screen. It registers itself with ActivityTaskManager under
 * "ApplySuccessActivity". Both the left title button and the system back key pass the keys
 * "ApplyToUseActivity" and "ApplySuccessActivity" to ActivityTaskManager.removeActivity, on a
 * thread from ThreadManager's pool.
 */
package com.lorvabex.charitable;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvabex.base.BaseActivity;
import com.lorvabex.eshop.R;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.ThreadManager;

public class ApplySuccessActivity extends BaseActivity {
  @BindView(R.id.title_left_btn)
  TextView titleLeftBtn;
  @BindView(R.id.title_right_btn)
  TextView titleRightBtn;
  @BindView(R.id.title_text_tv)
  TextView titleTextTv;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_apply_success);
    // Registration uses the same key that the handlers below remove.
    ActivityTaskManager.putActivity("ApplySuccessActivity", this);
    ButterKnife.bind(this);
    titleTextTv.setText("申请成功");
  }

  @OnClick({R.id.title_left_btn, R.id.title_right_btn})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      // Only the left button has a case; a tap on the right button matches nothing and does
      // nothing.
      case R.id.title_left_btn:
        ThreadManager.getThreadPollProxy().execute(new Runnable() {
          @Override
          public void run() {
            ActivityTaskManager.removeActivity("ApplyToUseActivity");
            ActivityTaskManager.removeActivity("ApplySuccessActivity");
          }
        });
        break;
    }
  }

  @Override
  public void onBackPressed() {
    // Default back handling runs first, and the removal is then queued off the main thread.
    super.onBackPressed();
    ThreadManager.getThreadPollProxy().execute(new Runnable() {
      @Override
      public void run() {
        ActivityTaskManager.removeActivity("ApplyToUseActivity");
        ActivityTaskManager.removeActivity("ApplySuccessActivity");
      }
    });
  }
}
