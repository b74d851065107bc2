/*
 * Shows a contact-support screen. On open it posts one request for answer page 1 of type "C". On
 * success it fills answerLayout with one LayoutAnswerView per answer and shows the phone number
 * from the first answer. In the title bar, the left button exits and the right button opens
 * FeedbackActivity, and tapping the phone number opens the dialer with that number. The activity
 * is its own NetWorkListener, so onSucceed, onFail and onError each close the progress dialog that
 * loadAnswers opened.
 */
package com.lorvabex.eshop;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvabex.Views.LayoutAnswerView;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.AnswerVo;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.OkHttpModel;
import com.lorvabex.util.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的客服
 */
public class CustomerServiceActivity extends BaseActivity implements View.OnClickListener,NetWorkListener{

    private TextView titleText,rightButton,leftButton,phoneText;
    private LinearLayout answerLayout;
    /**
     * Replaced as a whole by each successful parse; it is not appended to.
     */
    private List<AnswerVo> answers = new ArrayList<>();
    /**
     * Nothing changes this value, so every request asks for page 1.
     */
    private int currentPage = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_service);
        ActivityTaskManager.putActivity("CustomerServiceActivity", CustomerServiceActivity.this);
        initView();
        loadAnswers();
    }

    private void initView(){
        answerLayout= (LinearLayout) findViewById(R.id.mLinearLayout);
        phoneText= (TextView) findViewById(R.id.mtext_phone);
        titleText= (TextView) findViewById(R.id.title_text_tv);
        rightButton= (TextView) findViewById(R.id.title_right_btn);
        leftButton= (TextView) findViewById(R.id.title_left_btn);
        titleText.setText("联系客服");
        rightButton.setText("意见反馈");
        rightButton.setTextColor(Color.parseColor("#036eb7"));
        rightButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(this);

        rightButton.setOnClickListener(this);
        phoneText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_left_btn:
                exitWithAnimation();
                break;
            case R.id.title_right_btn:
                startActivity(new Intent(CustomerServiceActivity.this,FeedbackActivity.class));
                break;
            case R.id.mtext_phone:
                // Spaces at the ends and all dashes are removed; for example, "400-123-4567"
                // becomes "4001234567". ACTION_DIAL only fills in the dialer and does not place
                // the call.
                String PhoneNum = phoneText.getText().toString().trim().replaceAll("-", "");
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + PhoneNum));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
        }
    }

    /**
     * 加载问题答案
     */
    private void loadAnswers(){
        showProgressDialog();
        // Starts from the map that OkHttpModel.getParams returns, then adds the page number and
        // the type "C".
        Map<String,String>params= OkHttpModel.getParams();
        params.put("currentPage",""+currentPage);
        params.put("type","C");
        // Api.AnswerPageId tags the request, and the result comes back to this activity through
        // its NetWorkListener methods.
        OkHttpModel.post("https://app.example/api-customer/findQuestionAnswerPage.do",params,Api.AnswerPageId,this,this);
    }

    @Override
    public void onSucceed(JSONObject json, int requestCode, CommonalityModel commonm) {
        dismissProgressDialog();
        // Only a non-empty status code is required here; its value and the requestCode are not
        // checked.
        if(json!=null&&commonm!=null&&!Utility.isEmpty(commonm.getStatusCode())){
            answers= JsonParse.getAnswerPage(json);
            // A null or empty list leaves the existing rows and the phone text as they were.
            if (answers!=null&&answers.size()>0){
                showAnswers(answers);
                // The phone number is taken only from the first answer.
                phoneText.setText(""+answers.get(0).getQms_tel());
            }
        }
    }

    private void showAnswers(List<AnswerVo>answers){
        // Cleared first, so a repeated success replaces the rows instead of adding to them.
        answerLayout.removeAllViews();
        for (int i = 0; i < answers.size(); i++) {
            answerLayout.addView(new LayoutAnswerView(CustomerServiceActivity.this,answers.get(i)));
        }
    }
    @Override
    public void onFail() {
        // On failure or error only the dialog is closed, and the screen keeps whatever it already
        // shows.
        dismissProgressDialog();
    }

    @Override
    public void onError(Exception error) {
         dismissProgressDialog();
    }
}
