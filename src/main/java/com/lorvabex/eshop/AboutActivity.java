/*
 * Shows the app's about screen. onCreate sets the layout, tints the status bar and registers the
 * activity with ActivityTaskManager, then initViews fills in the about text and version line and
 * wires the clicks. The about text comes from the "about" preference. The agreement and privacy
 * rows each open WebBrowserActivity with a page address and a title as extras.
 */
package com.lorvabex.eshop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorvabex.base.BaseActivity;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.StringUtils;
import com.lorvabex.util.TranslucentStatusBar;
import com.lorvabex.util.Utility;

/**
 * 关于页面
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    /**
     * titleLeftBtn, agreementText and privacyText take clicks; titleText, levelText and aboutText
     * only show text.
     */
    private TextView titleLeftBtn, titleText, levelText, aboutText,agreementText,privacyText;
    /**
     * One Intent field is reused by both link cases, and each click overwrites it with a new
     * instance.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        TranslucentStatusBar.setImmersiveStatusBar(this, true, R.color.black99);
        ActivityTaskManager.putActivity("AboutActivity", this);

        initViews();
    }

    private void initViews() {
        levelText = (TextView) findView(R.id.text_level);
        aboutText = (TextView) findView(R.id.text_about);
        titleText = (TextView) findViewById(R.id.title_text_tv);
        titleLeftBtn = (TextView) findViewById(R.id.title_left_btn);
        agreementText = (TextView) findViewById(R.id.tv_agreement);
        privacyText = (TextView) findViewById(R.id.tv_privacy);

        titleText.setText("关于好滋味");
        titleLeftBtn.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        privacyText.setOnClickListener(this);

        // The stored text is trimmed, and when it is empty aboutText is left with whatever the
        // layout gives it.
        String about = PreferenceUtils.getPrefString(this, "about", "").trim();
        if (!Utility.isEmpty(about)) {
            // Only the first two CRLF-separated lines are shown, each indented by six spaces. For
            // example, "A\r\nB\r\nC" becomes "      A\r\n      B", and C is dropped. Text that
            // uses lone "\n" breaks is not split, so it shows whole behind a single indent.
            String[] split = about.split("\\r\\n");
            String s1 = "      " + split[0];
            String s2 = split.length > 1 ? "\r\n      " + split[1] : "";
            s1 += s2;
            aboutText.setText(s1);
        }

        // The version name from StringUtils is appended after a fixed "v" prefix.
        levelText.setText("好滋味v" + StringUtils.getVersionName(this));

    }

    @Override
    public void onClick(View v) {
        // Each case is chosen by view id. The agreement and privacy cases differ only in the
        // address and title extras they send.
        switch (v.getId()) {
            case R.id.title_left_btn:
                exitWithAnimation();
                break;
            case R.id.tv_agreement:
                intent=new Intent(this, WebBrowserActivity.class);
                intent.putExtra("url","https://app.shop.example/w/agreement/agreement.html");
                intent.putExtra("title","好滋味用户协议");
                startActivity(intent);
                break;
            case R.id.tv_privacy:
                intent=new Intent(this,WebBrowserActivity.class);
                intent.putExtra("url",  "https://app.shop.example/w/agreement/privacy.html");
                intent.putExtra("title", "好滋味隐私政策");
                startActivity(intent);
                break;
        }
    }

}
