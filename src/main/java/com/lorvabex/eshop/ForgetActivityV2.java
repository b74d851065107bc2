/*
 * First step of the password reset: the user enters a phone number and SMS code, and the next
 * button starts SettingNewPasswordActivity with both as the phone and code extras; the code is not
 * checked against the server here. ButterKnife fills the view fields and routes the three
 * clickable views to onClick, so bind must run after setContentView and before the text watchers
 * use those fields. The watchers restyle the underlines, the code button and the next button as
 * the text changes. The code request reports back through the NetWorkListener callbacks, and the
 * activity adds itself to ActivityHelper in onCreate and removes itself in onDestroy.
 */
package com.lorvabex.eshop;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvabex.Views.ClearEditText;
import com.lorvabex.Views.TimerCountV2;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityHelper;
import com.lorvabex.util.Api;
import com.lorvabex.util.OkHttpModel;
import com.lorvabex.util.SysUtil;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;

import java.util.Map;

import org.json.JSONObject;

/**
 * 重置-第一步
 */

public class ForgetActivityV2 extends BaseActivity implements NetWorkListener {

    /**
     * Package-private so ForgetActivityV2_ViewBinding can assign them; they stay null until
     * ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.title_left_btn)
    TextView titleLeftBtn;
    @BindView(R.id.cet_phone)
    ClearEditText cetPhone;
    @BindView(R.id.line_phone)
    View linePhone;
    @BindView(R.id.cet_code)
    ClearEditText cetCode;
    @BindView(R.id.tv_gen_code)
    TextView tvGenCode;
    @BindView(R.id.ll_code)
    LinearLayout llCode;
    @BindView(R.id.line_code)
    View lineCode;
    @BindView(R.id.tv_next)
    TextView tvNext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with removeForgetActivity in onDestroy.
        ActivityHelper.getInstance().addForgetActivity(this);
        setContentView(R.layout.activity_forget_v2);
        // Needs the content view set just before, since the binding looks views up in it and
        // throws when a required one is missing.
        ButterKnife.bind(this);

        initTextWatchers();
    }

    private void initTextWatchers() {
        cetPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Phone edits refresh both the next button and the code button, while code edits
                // refresh only the next button, since the code button depends on the phone alone.
                updateNextButton();
                updateGenCodeColor();

                // An empty field draws its underline in the first color. Any text switches it to
                // the second color, the same one the code button uses when highlighted.
                if (TextUtils.isEmpty(s)) {
                    linePhone.setBackgroundColor(Color.parseColor("#ff8e8e93"));
                } else {
                    linePhone.setBackgroundColor(Color.parseColor("#fffe5615"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        cetCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateNextButton();

                if (TextUtils.isEmpty(s)) {
                    lineCode.setBackgroundColor(Color.parseColor("#ff8e8e93"));
                } else {
                    lineCode.setBackgroundColor(Color.parseColor("#fffe5615"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 获取验证码按钮颜色跟随手机号即使变化
     */
    private void updateGenCodeColor() {
        String phone = cetPhone.getText().toString();
        // Highlights only at exactly 11 untrimmed characters: 10 or 12 characters, or 11 that
        // include a space, keep the default color. This only changes the look; requestAuthCode
        // runs its own check.
        if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
            tvGenCode.setTextColor(Color.parseColor("#fffe5615"));
        } else {
            tvGenCode.setTextColor(Color.parseColor("#ff000000"));
        }
    }

    /**
     * 手机号和验证码填写完整的时候，下一步的按钮的颜色高亮
     */
    private void updateNextButton() {

        String phone = cetPhone.getText().toString();
        String code = cetCode.getText().toString();

        // Only restyles the button: tvNext stays clickable in every state, and goToNextStep
        // repeats the validation. For example, a 12-character phone keeps the normal style here,
        // yet goToNextStep accepts it because it rejects only lengths under 11.
        if (TextUtils.isEmpty(phone) || phone.length() != 11 || TextUtils.isEmpty(code)) {
            tvNext.setBackgroundResource(R.drawable.back_login_v2_normal);
            tvNext.setTextColor(Color.parseColor("#ffc7c7cc"));
        } else {
            tvNext.setBackgroundResource(R.drawable.back_login_v2_select);
            tvNext.setTextColor(Color.WHITE);
        }

    }


    @Override
    protected void onDestroy() {

        ActivityHelper.getInstance().removeForgetActivity(this);

        super.onDestroy();
    }


    @OnClick({R.id.title_left_btn, R.id.tv_gen_code, R.id.tv_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.tv_gen_code:
                requestAuthCode();
                break;
            case R.id.tv_next:
                goToNextStep();
                break;
        }
    }


    /**
     * 校验手机号和验证码，进入设置新密码页面
     */
    private void goToNextStep() {
        // Values are trimmed before checking, unlike in updateNextButton, so spaces typed around
        // the number are dropped from both the length test and the extras passed on.
        String phoneNum = cetPhone.getText().toString().trim();
        String authCode = cetCode.getText().toString().trim();

        if (Utility.isEmpty(phoneNum)) {
            ToastUtils.showToast(this, "手机号码不能为空");
            return;
        }

        if (phoneNum.length() < 11) {
            ToastUtils.showToast(this, "手机号码格式不正确");
            return;
        }

        if (Utility.isEmpty(authCode)) {
            ToastUtils.showToast(this, "验证码不能为空");
            return;
        }
        // SettingNewPasswordActivity receives the trimmed phone and code under the keys phone and
        // code; this screen is not finished and stays beneath it.
        Intent intent = new Intent(this, SettingNewPasswordActivity.class);
        intent.putExtra("phone", phoneNum);
        intent.putExtra("code", authCode);
        startActivity(intent);
    }

    /**
     * 获取验证码
     */
    private void requestAuthCode() {
        // The phone is not trimmed here, so surrounding spaces count toward the 11-character
        // minimum and are sent as part of phoneNum.
        String phone = cetPhone.getText().toString();
        if (Utility.isEmpty(phone)) {
            ToastUtils.showToast(this, "手机号码不能为空");
            return;
        }

        if (phone.length() < 11) {
            ToastUtils.showToast(this, "手机号码不正确");
            return;
        }
        String path = "https://app.eshop.example/api-customer/user/sendAuthCode";
        Map<String, String> maps = OkHttpModel.getMap();
        maps.put("phoneNum", phone);
        maps.put("type", "register");
        maps.put("platform", "Android");
        maps.put("ip", SysUtil.getIp(this));
        maps.put("deviceid", SysUtil.getDeviceId());
        maps.put("sign", SysUtil.getMessageDigest(("YOUR_SIGN_SALT" + SysUtil.getIp(this) + SysUtil.getDeviceId()).getBytes()));
        maps.put("randomCode", "00000");
        OkHttpModel.post(path, maps, Api.AUTHCODE_ID, this, this);
        // Disabled right after posting. onError and onFail enable it again, and a reply hands the
        // view to TimerCountV2.
        tvGenCode.setEnabled(false);
    }


    @Override
    public void onSucceed(JSONObject jsonObject, int id, CommonalityModel commonalityModel) {
        switch (id) {
            case Api.AUTHCODE_ID:
                //发送验证码
                if (jsonObject != null && commonalityModel != null && !Utility.isEmpty(commonalityModel.getStatusCode())) {
                    if ("1".equals(commonalityModel.getStatusCode())) {
                        ToastUtils.showToast(this, "短信发送成功,请注意查收");
                    } else {
                        ToastUtils.showToast(this, "短信发送失败，请稍后再试");
                    }
                }
                TimerCountV2 timerCount = new TimerCountV2(60000, 1000, tvGenCode);
                timerCount.start();
                break;
        }
    }

    @Override
    public void onError(Exception e) {
        // 请求失败后允许重新获取验证码
        tvGenCode.setEnabled(true);
    }

    @Override
    public void onFail() {
        // Same recovery as onError, so a failed request leaves the code button usable again.
        tvGenCode.setEnabled(true);
    }
}
