/*
 * Shows one downline partner taken from the "AgentInfo" extra and lets the user dial their number,
 * open their restaurants or save a new remark name. onCreate must run initViews before
 * readIntentData, because readIntentData writes into the text views that initViews looks up.
 * saveRemark checks the remark and then calls updateRemarkName, which posts the code and remark
 * with Api.SpreaderRemarkNameId. A reply with status "1" shows a toast and closes the screen.
 */
package com.lorvabex.eshop;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.AgentInfo;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.OkHttpModel;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;

import java.util.Map;

import org.json.JSONObject;

/**
 * 下级合伙人详情
 */

public class AgentDeilActivity extends BaseActivity implements View.OnClickListener , NetWorkListener {

    private TextView titleText, titleLeftBtn, titleRightBtn,remarkText,codeText,phoneText,restaurantText;
    private RelativeLayout callLayout;
    /**
     * Passed through unchanged to RestaurantActivity when the restaurant link is tapped.
     */
    private String speaderType;
    private AgentInfo agentInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agentdeil);
        ActivityTaskManager.putActivity("AgentDeilActivity", this);

        initViews();
        readIntentData();
    }

    private void readIntentData() {
        // Without the extra, the code, remark and phone texts keep their layout values, and
        // saveRemark then sends any non-empty remark.
        agentInfo= (AgentInfo) getIntent().getSerializableExtra("AgentInfo");
        speaderType=getIntent().getStringExtra("speaderType");
        if (agentInfo!=null){
            codeText.setText(""+agentInfo.getCode());
            remarkText.setText(""+agentInfo.getUserName());
            phoneText.setText(""+agentInfo.getUserTel());
        }
    }

    private void initViews() {
        callLayout = (RelativeLayout) findView(R.id.mRelativeLayout);
        remarkText= (TextView) findView(R.id.text_msg_agent);
        codeText= (TextView) findView(R.id.text_code_agent);
        phoneText= (TextView) findView(R.id.text_phone_agent);
        restaurantText= (TextView) findView(R.id.text_restauan_agent);

        titleText = (TextView) findView(R.id.title_text_tv);
        titleLeftBtn = (TextView) findView(R.id.title_left_btn);
        titleRightBtn = (TextView) findView(R.id.title_right_btn);

        titleLeftBtn.setOnClickListener(this);
        callLayout.setOnClickListener(this);
        restaurantText.setOnClickListener(this);

        // Only the exact title "我的合伙人" hides the restaurant link. A missing title is still shown,
        // as the text "null".
        String title = getIntent().getStringExtra("title");
        if ("我的合伙人".equals(title)){
            restaurantText.setVisibility(View.GONE);
        }

        titleText.setText(""+title);
        titleRightBtn.setText("保存");
        titleRightBtn.setTextColor(Color.parseColor("#FD5516"));
        titleRightBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.title_left_btn:
                exitWithAnimation();
                break;
            case R.id.mRelativeLayout:
                // The number is read from the displayed phone text. ACTION_DIAL opens the dialer
                // with the number filled in and does not place the call.
                Intent intent1=new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phoneText.getText().toString().trim()));
                startActivity(intent1);
                break;
            case R.id.title_right_btn:
                saveRemark();
                break;
            case R.id.text_restauan_agent:
                Intent intent2=new Intent(this,RestaurantActivity.class);
                intent2.putExtra("speaderType",speaderType);
                // The code is taken from the displayed text rather than from agentInfo, so it
                // matches what the user sees.
                intent2.putExtra("speaderCode",codeText.getText().toString());
                startPage(intent2,this,false);
                break;
        }
    }

    /**
     * The remark is read from remarkText. An empty remark gets a toast, and so does one equal to
     * the partner's current user name. Only a changed remark is sent.
     */
    private void saveRemark() {
         String remark=remarkText.getText().toString();
         if (Utility.isEmpty(remark)){
             ToastUtils.showToast(this,"备注名不能为空");
         }else {
             if (agentInfo!=null&&remark.equals(""+agentInfo.getUserName())){
                 ToastUtils.showToast(this,"备注名无需修改");
             }else {
                 updateRemarkName();
             }
         }
    }

    private void updateRemarkName() {
        showProgressDialog();
        Map params = OkHttpModel.getParams();
        // Both values are read from the views at send time, with the code under "tCode" and the
        // remark under "userName".
        params.put("tCode", ""+codeText.getText().toString());
        params.put("userName",""+remarkText.getText().toString());
        OkHttpModel.post("https://app.shop.example/api-customer/agentSpreader/updateSpreaderRemarkName.do",params, Api.SpreaderRemarkNameId,this,this);
    }

    @Override
    public void onSucceed(JSONObject result, int requestCode, CommonalityModel model) {
         dismissProgressDialog();
         if (result!=null&&model!=null){
             if (!Utility.isEmpty(model.getStatusCode())&&"1".equals(model.getStatusCode())){
                 ToastUtils.showToast(this,"备注名修改成功");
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
