/*
 * Collects a delivery person's name, phone and ID number for the order given in the "orderId"
 * intent extra. Once the input passes validation, these are sent with the stored user "id" as
 * query parameters of a GET request tagged 500033. A "200" status for that tag shows the server's
 * message, returns RESULT_OK to the caller and closes the screen. Other statuses only show the
 * message. ButterKnife binds the views in onCreate before initView uses them.
 */
package com.lorvabex.eshop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.StringUtils;
import com.lorvabex.util.Utility;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GrabInfoActivity extends BaseActivity implements NetWorkListener {


    @BindView(R.id.title_text_tv)
    TextView titleTextTv;
    @BindView(R.id.title_left_btn)
    TextView titleLeftBtn;
    @BindView(R.id.title_right_btn)
    TextView titleRightBtn;
    @BindView(R.id.title_right_tv)
    TextView titleRightTv;
    @BindView(R.id.edt_userName)
    EditText edtUserName;
    @BindView(R.id.edt_tel)
    EditText edtTel;
    @BindView(R.id.edt_idCard)
    EditText edtIdCard;
    @BindView(R.id.tv_opt)
    TextView tvOpt;
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grab_info);
        // Binding must come before initView, which writes to titleTextTv.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        titleTextTv.setText("添加配送人信息");
        // Read once here and reused unchanged by every submission.
        orderId = getIntent().getStringExtra("orderId");
    }



    @OnClick({R.id.title_left_btn, R.id.tv_opt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.tv_opt:
                if (validateInput()) {
                    submitStaffInfo();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order, and the first one that fails shows its toast and returns false. Lengths
     * are measured on the untrimmed text, while submitStaffInfo sends trimmed text.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(edtUserName.getText().toString())) {
            Toast.makeText(this, "请填写配送员名称！", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(edtTel.getText().toString())) {
            Toast.makeText(this, "请填写配送员手机号！", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Only the length is checked, so any 11 characters pass.
        if (edtTel.getText().toString().length() != 11) {
            Toast.makeText(this, "手机号输入不正确！", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(edtIdCard.getText().toString())) {
            Toast.makeText(this, "请填写配送员证件号码！", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Likewise any 18 characters pass, with no check of their content.
        if (edtIdCard.getText().toString().length() != 18) {
            Toast.makeText(this, "请输入正确的证件号！", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void submitStaffInfo() {

        String url = "https://app.eshop.example/api-customer/userinfo/addTakeOutStaffInfo";
        Map<String, String> params = new HashMap<>(5);
        params.put("orderId", orderId);
        params.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
        params.put("userIdCard", edtIdCard.getText().toString().trim());
        params.put("userName", edtUserName.getText().toString().trim());
        params.put("userTel", edtTel.getText().toString().trim());
        // The tag 500033 comes back as the code argument of onSucceed, which uses it to recognise
        // this response.
        NetworkTools.get(url + "?" + StringUtils.createLinkStringByGet(params), 500033, this, this);

    }

    @Override
    public void onSucceed(JSONObject object, int code, CommonalityModel model) {
        // A null object, null model or empty status code ends the call silently. A "200" status
        // with some other code also does nothing.
        if (object == null) {
            return;
        }
        if (model == null) {
            return;
        }
        if (Utility.isEmpty(model.getStatusCode())) {
            return;
        }
        if ("200".equals(model.getStatusCode())) {
            if (code == 500033) {
                Toast.makeText(this, model.getErrorDesc(), Toast.LENGTH_SHORT).show();
                // RESULT_OK with an empty intent only tells the caller that the submission
                // succeeded.
                setResult(RESULT_OK, new Intent());
                finish();
            }
        } else {
            Toast.makeText(this, model.getErrorDesc(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(Exception e) {

    }

    @Override
    public void onFail() {

    }
}
