/*
 * Shows a full-screen red-packet popup: it loads a remote image into redPacketImage and offers
 * close, image and use buttons. Tapping the image or the use button checks the saved "session"
 * preference. With no session it starts login; with one, the image opens MyCardActivity and the
 * use button does nothing more. The popup finishes in every case. Close and the back key finish
 * with the push_red animations. On create it also runs an AppUpdater check unless
 * Constants.isOperateVeisonupdate equals "true".
 */
package com.lorvabex.eshop;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvabex.CardModule.MyCardActivity;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.base.BaseApplication;
import com.lorvabex.downloadService.AppUpdater;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Constants;
import com.lorvabex.util.ImageUtils;
import com.lorvabex.util.LoginUtils;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.TranslucentStatusBar;
import com.lorvabex.util.Utility;

public class DropPlatformRedActivity extends BaseActivity implements View.OnClickListener {
    private ImageView redPacketImage;
    private TextView useButton;
    private ImageView closeButton;
    private Intent intent;
    /**
     * The image address that initView passes to ImageUtils.setImageUrl.
     */
    private String redPacketUrl="http://img.example/PlatformRed/img_redpacket.png";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before setContentView; here both run before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_drop_platfrom_red);
        super.onCreate(savedInstanceState);
        ActivityTaskManager.putActivity("DropPlatformRedActivity", DropPlatformRedActivity.this);
        TranslucentStatusBar.setImmersiveStatusBar(this,true,R.color.black99);
        initView();
        // This is a string comparison, so a null value or any value other than "true" runs the
        // update check.
        if (!"true".equals(Constants.isOperateVeisonupdate)){
            checkVersionUpdate();
        }
    }

    private void initView(){
        closeButton = (ImageView) findViewById(R.id.iv_drop_close);
        useButton = (TextView) findViewById(R.id.tv_usePlatfromRed);
        redPacketImage = (ImageView) findViewById(R.id.iv_redpacket);
        closeButton.setOnClickListener(this);
        useButton.setOnClickListener(this);
        redPacketImage.setOnClickListener(this);
        ImageUtils.setImageUrl(redPacketUrl,redPacketImage);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_drop_close:
                finish();
                overridePendingTransition(R.anim.push_red_in, R.anim.push_red_out);
                break;
            case R.id.iv_redpacket:
                //判断用户是否登录  没有登录先去登录
                if (Utility.isEmpty(PreferenceUtils.getPrefString(BaseApplication.getAppContext(), "session", ""))) {
                    LoginUtils.login(DropPlatformRedActivity.this,null);
                    // The popup finishes in both branches, so it is not left behind the login or
                    // card screen.
                    finish();
                } else {
                    intent = new Intent(BaseApplication.getAppContext(), MyCardActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.tv_usePlatfromRed:
                //判断用户是否登录  没有登录先去登录
                if (Utility.isEmpty(PreferenceUtils.getPrefString(BaseApplication.getAppContext(), "session", ""))) {
                    LoginUtils.login(DropPlatformRedActivity.this,null);
                    finish();
                } else {
                    // When the user is logged in, the use button only closes the popup.
                    finish();
                }
                break;
        }
    }

    @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            // Back finishes with the same animation as the close button; returning false reports
            // the key as not consumed.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                overridePendingTransition(R.anim.push_red_in, R.anim.push_red_out);
                return false;
            }
            return super.onKeyDown(keyCode, event);
        }
    private void checkVersionUpdate() {
        AppUpdater updater = new AppUpdater(this);
        updater.checkUpdate(0);
    }

}
