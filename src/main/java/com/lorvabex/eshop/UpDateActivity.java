/*
 * Changes the logged-in user's password from a new-password field and a confirmation field.
 * Submitting hides the error banner, then runs the local checks in order and either shows the
 * first failure in the banner or posts the change. A success toast leads to the stored session and
 * web view data being cleared. The navigation flag is reset, and the login flow starts before this
 * screen finishes.
 */
package com.lorvabex.eshop;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvabex.Views.ClearEditText;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.LoginUtils;
import com.lorvabex.util.OkHttpModel;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;
import com.lorvabex.util.WebViewUtils;

import java.util.Map;

import org.json.JSONObject;

public class UpDateActivity extends BaseActivity implements View.OnClickListener, NetWorkListener {

    private TextView titleTextTv;
    private TextView titleLeftBtn;
   /**
    * newPwdEdit is bound to mEtPassWord and confirmPwdEdit to mEtPassWord1; the order of the
    * findView calls below has no effect.
    */
   private ClearEditText newPwdEdit;
   private ClearEditText confirmPwdEdit;
   private TextView submitBtn;
    private RelativeLayout errorLayout;
    private TextView errorText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the screen with ActivityTaskManager under its class name.
        ActivityTaskManager.putActivity("UpDateActivity", this);
        setContentView(R.layout.activity_update);
        initView();
    }


    private void initView() {
        errorText=(TextView)findView(R.id.text_error);
        errorLayout=(RelativeLayout)findView(R.id.mLayoutError);
        confirmPwdEdit=(ClearEditText) findView(R.id.mEtPassWord1);
        newPwdEdit=(ClearEditText) findView(R.id.mEtPassWord);
        submitBtn=(TextView) findView(R.id.text_sumber);
        titleTextTv = (TextView) findView(R.id.title_text_tv);
        titleLeftBtn = (TextView) findView(R.id.title_left_btn);

        titleTextTv .setText("修改密码");
        titleLeftBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        // Tapping the error banner dismisses it.
        errorLayout.setOnClickListener(this);
        confirmPwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only typing in the confirmation field hides the banner; edits to the first field
                // leave it showing.
                errorLayout.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                exitWithAnimation();
                break;
            case R.id.text_sumber:
                // The banner is hidden before validation so that an old message does not stay on
                // screen once the input passes.
                errorLayout.setVisibility(View.GONE);
                validateAndSubmit();
                break;
            case R.id.mLayoutError:
                errorLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 点击提交,先验证数据
     */
    private void validateAndSubmit() {
        String pwd = newPwdEdit.getText().toString().trim();
        String confirm = confirmPwdEdit.getText().toString().trim();
        // Both values are trimmed first. The checks run in order: empty, then mismatch, then
        // length. Example: "abc" entered twice matches but is 3 characters long, so it fails the 6
        // to 16 length check.
        if (Utility.isEmpty(pwd) || Utility.isEmpty(confirm)) {
            showError("密码不能为空");
        } else if (!pwd.equals(confirm)) {
            showError("密码不一致");
        } else if (pwd.length()<6||pwd.length()>16) {
            showError("密码长度为6-16个字符间");
        }else {
            changePassword();
        }
    }

    /**
     * Puts the message into the banner and makes the banner visible; the banner stays until one of
     * the hiding paths above runs.
     */
    public void showError(String error) {
        errorText.setText(error);
        errorLayout.setVisibility(View.VISIBLE);
    }

    /***
     * 修改密码
     */
    private void changePassword(){
        showProgressDialog();
        Map<String, String> params = OkHttpModel.getParams();
        // The fields are read and trimmed again, matching the values that were just validated.
        params.put("confirmNewPwd", confirmPwdEdit.getText().toString().trim());
        params.put("newPwd",  newPwdEdit.getText().toString().trim());
        params.put("loginId",  PreferenceUtils.getPrefString(this, "id", ""));
        // The result is delivered to this activity's listener methods, tagged with Api.FindPassId.
        OkHttpModel.post("https://app.shop.example/api-customer/user/changePwd", params, Api.FindPassId, this, this);
    }


    @Override
    public void onSucceed(JSONObject result, int taskId, CommonalityModel baseModel) {
        dismissProgressDialog();
        if (result!=null && baseModel!=null && !Utility.isEmpty(baseModel.getStatusCode())){
            // Only status "1" acts. Any other status does nothing further, because the progress
            // dialog is already closed.
            if ("1".equals("" + baseModel.getStatusCode())){
                ToastUtils.showToast(this,"密码修改成功,请重新登录");
                // This screen is removed from ActivityTaskManager and the stored preferences are
                // cleared. The web view cache is cleared and the navigation page is marked as not
                // shown, then the login flow starts before this screen finishes.
                ActivityTaskManager.removeActivity("MyUserActivity");
                PreferenceUtils.clealCacheMassage(this);
                WebViewUtils.clearWebViewCache(this);
                PreferenceUtils.setPrefString(this, "navigationPageShowed", "false");
                LoginUtils.login(this, null);
                finish();
            }
        }

    }

    @Override
    public void onFail() {
        dismissProgressDialog();
    }

    @Override
    public void onError(Exception e) {
        dismissProgressDialog();
    }

}
