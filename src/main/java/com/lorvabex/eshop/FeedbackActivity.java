/*
 * Shows a feedback form. Submitting checks that the trimmed text is non-empty, then posts it with
 * the OS type and the app version name. onSucceed shows the server's success or error text and
 * closes the page on success. The activity registers itself with ActivityTaskManager, and the
 * progress dialog shown on submit is dismissed by every callback.
 */
package com.lorvabex.eshop;

import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.OkHttpModel;
import com.lorvabex.util.StringUtils;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;

import java.util.Map;

import org.json.JSONObject;

/**
 * @Description 意见反馈
 */

public class FeedbackActivity extends BaseActivity implements View.OnClickListener, NetWorkListener {
    private Button submitButton;
    private TextView titleText,backButton;
    private AppCompatEditText opinionInput;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ActivityTaskManager.putActivity("FeedbackActivity",this);
        initViews();
    }

    private void initViews() {
        //查找控件
        submitButton = (Button)findViewById(R.id.mbtn_sumber);
        opinionInput = (AppCompatEditText)findViewById(R.id.mClearEditText);
        titleText=(TextView) findViewById(R.id.title_text_tv);
        backButton=(TextView) findViewById(R.id.title_left_btn);

        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        titleText.setText("意见反馈");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.mbtn_sumber:
                if(validateOpinion()){
                    submitOpinion();
                }
                break;
            case R.id.title_left_btn:
                exitWithAnimation();
                break;
        }
    }


    //用户意见表单验证
    public boolean validateOpinion(){
        // Whitespace-only input is rejected; this is the same trimmed text that submitOpinion
        // sends.
        if(Utility.isEmpty(opinionInput.getText().toString().trim())){
            ToastUtils.showToast(FeedbackActivity.this,"意见不能为空");
            return false;
        }
        return true;
    }

    /*意见反馈提交*/
    private void submitOpinion(){
        showProgressDialog();
        Map<String,String> map=OkHttpModel.getParams();
        map.put("opinion",opinionInput.getText().toString().trim());
        map.put("osType","android");
        map.put("appVersion", StringUtils.getVersionName(this));
        OkHttpModel.post("https://api.shop.example/api-customer/advice/insertUserOpinion",map,Api.USEROINIONID,this,this);
    }

    @Override
    public void onSucceed(JSONObject object, int requestCode, CommonalityModel commonalityModel) {
        dismissProgressDialog();
        // A non-empty success field shows that text, clears the input and closes the page.
        // Otherwise the error field is shown, which is an empty string when absent, since
        // optString defaults to "". A null object or model, or an empty status code, shows
        // nothing.
        if(object!=null&&commonalityModel!=null&&!Utility.isEmpty(commonalityModel.getStatusCode())){
            String success= object.optString("success");
            String error= object.optString("error");
            if(!Utility.isEmpty(success)){
                ToastUtils.showToast(FeedbackActivity.this,""+success);
                opinionInput.setText("");
                finish();
            }else {
                ToastUtils.showToast(FeedbackActivity.this,""+error);
            }
        }

    }

    @Override
    public void onFail() {
        dismissProgressDialog();
    }

    @Override
    public void onError(Exception error) {
        dismissProgressDialog();
    }
}
