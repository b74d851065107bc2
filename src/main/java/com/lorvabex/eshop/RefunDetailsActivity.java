/*
 * Shows the refund details of one order. It reads orderNo from the Intent and posts it with the
 * user id stored in preferences. On a reply with status "1", it parses the refund info string as
 * JSON and fills the amount, refund type, arrival status, and two groups of status, description
 * and date. Any exception while filling stops at that point: views already set keep their new
 * text, and the rest stay as laid out.
 */
package com.lorvabex.eshop;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.OkHttpModel;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.Utility;

import java.util.Map;

import org.json.JSONObject;

/**
*  退款详情
 */
public class RefunDetailsActivity extends BaseActivity implements View.OnClickListener,NetWorkListener {

    private TextView titleText, backButton, refundMoneyText, refundTypeText, refundStatusText,wxRefundStatusText,wxRefundDescText,wxRefundDateText;

    private TextView sysRefundStatusText,sysRefundDescText,sysRefundDateText;
    private String orderNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refun_details);
        ActivityTaskManager.putActivity("RefunDetailsActivity", this);
        initTitleBar();
        // Must follow bindViews, which sets the orderNo that loadRefundDetail sends.
        bindViews();
        loadRefundDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void bindViews() {
        orderNo = getIntent().getStringExtra("orderNo");
        refundMoneyText = (TextView) findViewById(R.id.tv_refunMoney);
        refundTypeText = (TextView) findViewById(R.id.tv_refunbackType);
        refundStatusText = (TextView) findViewById(R.id.tv_refunStatus);
        wxRefundStatusText = (TextView) findViewById(R.id.tv_refunStatus_wx);
        wxRefundDescText = (TextView) findViewById(R.id.tv_refunDesC_wx);
        wxRefundDateText = (TextView) findViewById(R.id.tv_refundata_wx);

        sysRefundStatusText = (TextView) findViewById(R.id.tv_refunStatus_sys);
        sysRefundDescText = (TextView) findViewById(R.id.tv_refunDesC_sys);
        sysRefundDateText = (TextView) findViewById(R.id.tv_refundata_sys);

    }

    /**
     * 加载退款详情
     */
    public void loadRefundDetail() {
        Map<String, String> parms = OkHttpModel.getParams();
        // Falls back to an empty id when the "id" preference is absent.
        parms.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
        // A missing extra is sent as the text "null".
        parms.put("orderNo", orderNo + "");
        OkHttpModel.post("https://app.shop.example/api-customer/order/findOrderRefundDetail",parms, Api.RefunsDetailsId, this, this);
    }

    private void initTitleBar() {
        titleText = (TextView) findViewById(R.id.title_text_tv);
        backButton = (TextView) findViewById(R.id.title_left_btn);
        titleText.setText("退款详情");
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_btn:
                exitWithAnimation();
                break;
        }
    }

    @Override
    public void onSucceed(JSONObject jsonObject, int tag, CommonalityModel model) {
        if (tag == Api.RefunsDetailsId) { //退款详情
            if (jsonObject != null && model != null && !Utility.isEmpty(model.getStatusCode()) && "1".equals(model.getStatusCode())) {
                // The refund info comes back as a string that is itself parsed as a JSON object.
                String info = JsonParse.getRefunInfo(jsonObject);
                try{
                    JSONObject object=new JSONObject(info);
                    refundMoneyText.setText("¥"+object.optString("refundMoney"));
                    refundTypeText.setText("退回账户："+object.optString("refundType"));
                    refundStatusText.setText("到账状态："+object.optString("wxRefundStatus"));
                    wxRefundStatusText.setText(object.optString("sysRefundStatus"));
                    wxRefundDescText.setText(object.optString("sysRefundDesc"));
                    sysRefundStatusText.setText(object.optString("wxRefundStatus"));
                    sysRefundDescText.setText(object.optString("wxRefundDesc"));
                    // Inserts a space after the tenth character: an 18-character value becomes its
                    // first 10 characters, a space, then the last 8. A value shorter than 10
                    // characters makes substring throw, so the catch skips this and the next line.
                    wxRefundDateText.setText(object.optString("sysRefundDate").substring(0,10)+" "+object.optString("sysRefundDate").substring(10,object.optString("sysRefundDate").length()));
                    sysRefundDateText.setText(object.optString("wxRefundDate").substring(0,10)+" "+object.optString("wxRefundDate").substring(10,object.optString("wxRefundDate").length()));
                }catch (Exception e){
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onFail() {

    }

    @Override
    public void onError(Exception e) {

    }
}
