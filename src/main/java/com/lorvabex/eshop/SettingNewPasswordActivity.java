/*
 * Final step of a password reset. It reads the phone number and verification code passed in by the
 * previous screen, lets the user type the new password twice, and posts it with that code to the
 * reset endpoint. Both text watchers call updateSaveButton on every edit, so the save button's
 * look follows the same rules that submitNewPassword enforces on click: neither field empty, both
 * equal, and a length of 6 to 16. The activity joins the helper's forget group in onCreate and
 * leaves it in onDestroy. A reply with status code "1" closes that group through finishForgetAll.
 */
package com.lorvabex.eshop;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvabex.Views.ClearEditText;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityHelper;
import com.lorvabex.util.Api;
import com.lorvabex.util.OkHttpModel;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;

import java.util.Map;

import org.json.JSONObject;

public class SettingNewPasswordActivity extends BaseActivity implements NetWorkListener {

    private String phone;       //号码
    private String authCode;    //验证码
    @BindView(R.id.title_left_btn)
    TextView titleLeftBtn;
    @BindView(R.id.cet_password)
    ClearEditText cetPassword;
    @BindView(R.id.iv_password)
    ImageView ivPassword;
    @BindView(R.id.ll_password)
    LinearLayout llPassword;
    @BindView(R.id.line_password)
    View linePassword;
    @BindView(R.id.cet_password_again)
    ClearEditText cetPasswordAgain;
    @BindView(R.id.ll_password_again)
    LinearLayout llPasswordAgain;
    @BindView(R.id.line_password_again)
    View linePasswordAgain;
    @BindView(R.id.tv_save)
    TextView tvSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_new_password);
        // Fills the @BindView fields and wires @OnClick. It must run after setContentView, since
        // it looks the views up in that layout, and before bindTextWatchers, which uses
        // cetPassword and cetPasswordAgain.
        ButterKnife.bind(this);
        // Adds this activity to the helper's forget group, which onSucceed closes with
        // finishForgetAll; onDestroy takes it out again.
        ActivityHelper.getInstance().addForgetActivity(this);
        readIntentExtras();
        bindTextWatchers();
    }

    @Override
    protected void onDestroy() {
        ActivityHelper.getInstance().removeActivity(this);
        super.onDestroy();
    }

    //监听密码输入
    private void bindTextWatchers() {
        cetPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checks both fields, not only this one, because enabling save depends on the pair
                // matching.
                updateSaveButton();
                // The underline takes one colour while the field is empty and another once it
                // holds any text.
                if(TextUtils.isEmpty(s)){
                    linePassword.setBackgroundColor(Color.parseColor("#ff8e8e93"));
                }else{
                    linePassword.setBackgroundColor(Color.parseColor("#fffe5615"));
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //再次输入密码
        cetPasswordAgain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same pairing as the first field: any edit here can make the two passwords match
                // or stop matching.
                updateSaveButton();
                if(TextUtils.isEmpty(s)){
                    linePasswordAgain.setBackgroundColor(Color.parseColor("#ff8e8e93"));
                }else{
                    linePasswordAgain.setBackgroundColor(Color.parseColor("#fffe5615"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 更新保存按钮状态(文字颜色和背景)
     */
    private void updateSaveButton() {
        String pass1 = cetPassword.getText().toString();
        String pass2 = cetPasswordAgain.getText().toString();
        // Three cases share the disabled drawable and text colour: a field is empty, the texts
        // differ, or the length falls outside 6..16. Only the last branch switches to the selected
        // look. The button stays clickable in every case, and submitNewPassword repeats the checks
        // and shows a toast instead.
        if (TextUtils.isEmpty(pass1) || TextUtils.isEmpty(pass2)) {
            tvSave.setBackgroundResource(R.drawable.back_login_v2_normal);
            tvSave.setTextColor(Color.parseColor("#ffc7c7cc"));
        } else if (!pass1.equals(pass2)) {
            tvSave.setBackgroundResource(R.drawable.back_login_v2_normal);
            tvSave.setTextColor(Color.parseColor("#ffc7c7cc"));
        } else {
            int pass1Len = pass1.length();
            // Length is counted in chars of pass1, which equals pass2 here. For example, 5 chars
            // stays disabled, 6 and 16 enable, and 17 disables again.
            if (pass1Len < 6 || pass1Len > 16) {
                tvSave.setBackgroundResource(R.drawable.back_login_v2_normal);
                tvSave.setTextColor(Color.parseColor("#ffc7c7cc"));
            } else {
                tvSave.setBackgroundResource(R.drawable.back_login_v2_select);
                tvSave.setTextColor(Color.WHITE);
            }
        }
    }

    private void readIntentExtras() {
        Intent in = getIntent();
        // getStringExtra returns null when the extra is absent, and the value then goes into the
        // request map as is.
        phone = in.getStringExtra("phone");
        // Read under the key "code", stored as authCode, and sent as the authCode parameter.
        authCode = in.getStringExtra("code");
    }

    @OnClick({R.id.title_left_btn, R.id.iv_password, R.id.tv_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_btn:                    //返回
                finish();
                break;
            case R.id.iv_password:                    //密码是不是不可见状态在可见与不可见之间跳转
                togglePasswordVisibility();
                break;
            case R.id.tv_save:                        //保存
                submitNewPassword();
                break;
        }
    }

    /**
     * Starts false, so the first tap masks both fields and shows the invisible icon. Each tap
     * flips both fields together.
     */
    private boolean passwordHidden = false;
    //密码是不是不可见状态在可见与不可见之间跳转
    private void togglePasswordVisibility() {
        passwordHidden = !passwordHidden;
        if (passwordHidden) {
            cetPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            cetPasswordAgain.setTransformationMethod(PasswordTransformationMethod.getInstance());
            ivPassword.setImageResource(R.mipmap.password_invisible);
        } else {
            cetPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            cetPasswordAgain.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            ivPassword.setImageResource(R.mipmap.password_visible);
        }
        //保证切换光标会跳转到最后
        Editable text  = cetPassword.getText();
        if (!TextUtils.isEmpty(text))
            Selection.setSelection(text, text.length());
        Editable text2  = cetPasswordAgain.getText();
        if (!TextUtils.isEmpty(text2))
            Selection.setSelection(text2, text2.length());
    }

    //保存密码按钮发送更新密码请求
    private void submitNewPassword() {
        String pass1 = cetPassword.getText().toString();
        String pass2 = cetPasswordAgain.getText().toString();
        // The empty check returns early, and the other two failures share one if/else chain. Each
        // click therefore gives exactly one toast or one request.
        if(TextUtils.isEmpty(pass1)||TextUtils.isEmpty(pass2)){
            ToastUtils.showToast(SettingNewPasswordActivity.this,"密码不能为空");
            return;
        }
        if(!pass1.equals(pass2)){
            ToastUtils.showToast(SettingNewPasswordActivity.this,"您输入的密码不一致");
        }else if(pass1.length()<6 || pass1.length()>16){
            ToastUtils.showToast(SettingNewPasswordActivity.this,"账户密码长度在6-16个字符间");
        }else {
            // The map is filled with account, new password, type and code. The reply comes back
            // through onSucceed tagged with Api.UpdatePassId, which is how onSucceed tells it
            // apart; this activity is passed as both context and listener.
            Map<String, String> newMap = OkHttpModel.getMap();
            newMap.put("loginId", phone);
            newMap.put("loginPwd", pass1);
            newMap.put("type", "register");
            newMap.put("authCode", authCode);
            OkHttpModel.post("https://api.shop.example/api-customer/user/resetPwd/updatePassWord.do", newMap, Api.UpdatePassId, SettingNewPasswordActivity.this, SettingNewPasswordActivity.this);
        }
    }

    @Override
    public void onSucceed(JSONObject object, int what, CommonalityModel cm) {
        switch (what){
            case Api.UpdatePassId:   //"修改密码"
                // A reply without an object, model or status code falls through with no message.
                // Status "1" means success. Any other code shows the server's error description,
                // and the "" + prefix turns a null description into the text null.
                if (object != null && cm != null && !Utility.isEmpty(cm.getStatusCode())) {
                    if ("1".equals(cm.getStatusCode())) {
                        ToastUtils.showToast(SettingNewPasswordActivity.this, "密码重置成功");
                        ActivityHelper.getInstance().finishForgetAll();
                    } else {
                        ToastUtils.showToast(SettingNewPasswordActivity.this, "" + cm.getErrorDesc());
                    }
                }
                break;
        }
    }

    @Override
    public void onFail() {

    }

    @Override
    public void onError(Exception exception) {

    }
}
