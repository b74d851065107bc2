/*
 * Runs a feedback form for one shop. It shows the shop name and address from intent extras, lets
 * the user pick one of four reasons, and accepts optional free text. selectReportOption keeps
 * selectedIndex, selectedReason and the option icons in step. The submit branch of onClick checks
 * the selection before submitReport posts it, and onSucceed closes the screen when the reply
 * carries a success message.
 */
package com.lorvabex.eshop;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.OkHttpModel;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.StringUtils;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;

import java.util.Map;

import org.json.JSONObject;

public class ReportActivity extends BaseActivity implements View.OnClickListener ,NetWorkListener{
    private EditText       reportInfoEdit;
    private TextView       titleText, titleLeftBtn,shopNameText,addressText;
    private TextView       reportOptionOne, reportOptionTwo, reportOptionThree, reportOptionFour,submitText;

    /**
     * -1 means nothing has been picked yet, and submit refuses while it stays -1.
     */
    private int    selectedIndex  = -1;
    /**
     * Holds the visible text of the picked option. That text is sent as adviceTypeCode and is
     * compared with "其他" to decide whether free text is required.
     */
    private String selectedReason = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        // Registers this instance with ActivityTaskManager under the key "ReportActivity".
        ActivityTaskManager.putActivity("ReportActivity", this);

        initTitleBar();
        initContentViews();
    }

    /**
     * description:初始化控件
     */
    private void initContentViews() {
        reportInfoEdit = (EditText) findViewById(R.id.et_reportInfo);
        shopNameText=(TextView) findViewById(R.id.tv_shopName);
        addressText=(TextView) findViewById(R.id.tv_addr);
        reportOptionOne   = (TextView) findViewById(R.id.tv_reportSelectOne);
        reportOptionTwo   = (TextView) findViewById(R.id.tv_reportSelectTwo);
        reportOptionThree = (TextView) findViewById(R.id.tv_reportSelectThree);
        reportOptionFour  = (TextView) findViewById(R.id.tv_reportSelectFour);
        submitText=(TextView) findViewById(R.id.tv_submit);
        reportOptionOne.setOnClickListener(this);
        reportOptionTwo.setOnClickListener(this);
        reportOptionThree.setOnClickListener(this);
        reportOptionFour.setOnClickListener(this);
        submitText.setOnClickListener(this);

        shopNameText.setText(getIntent().getStringExtra("shopName"));
        addressText.setText(getIntent().getStringExtra("shopAddr"));
    }

    private void initTitleBar() {
        titleText = (TextView) findViewById(R.id.title_text_tv);
        titleLeftBtn = (TextView) findViewById(R.id.title_left_btn);

        titleText.setText("用户反馈");

        titleLeftBtn.setOnClickListener(this);
    }

    /**
     * description:单选举报内容
     */
    private void selectReportOption(int position) {

        // Resets all four icons to unselected, then marks only the chosen one, which makes the
        // options single-choice. Callers pass only 0 to 3.
        selectedIndex = position;

        reportOptionOne.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_report_list_unselected, 0, 0, 0);
        reportOptionTwo.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_report_list_unselected, 0, 0, 0);
        reportOptionThree.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_report_list_unselected, 0, 0, 0);
        reportOptionFour.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_report_list_unselected, 0, 0, 0);

        switch (position) {
        case 0:
            reportOptionOne.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_report_list_selected, 0, 0, 0);
            selectedReason = reportOptionOne.getText().toString();
            break;
        case 1:
            reportOptionTwo.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_report_list_selected, 0, 0, 0);
            selectedReason = reportOptionTwo.getText().toString();
            break;
        case 2:
            reportOptionThree.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_report_list_selected, 0, 0, 0);
            selectedReason = reportOptionThree.getText().toString();
            break;
        case 3:
            reportOptionFour.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_report_list_selected, 0, 0, 0);
            selectedReason = reportOptionFour.getText().toString();
            break;
        default:
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_left_btn:
            exitWithAnimation();
            break;
        case R.id.tv_reportSelectOne:
            selectReportOption(0);
            break;
        case R.id.tv_reportSelectTwo:
            selectReportOption(1);
            break;
        case R.id.tv_reportSelectThree:
            selectReportOption(2);
            break;
        case R.id.tv_reportSelectFour:
            selectReportOption(3);
            break;
        case R.id.tv_submit:
            if (selectedIndex == -1) {
                ToastUtils.showToast(this, "请选择举报内容");
            } else if ("其他".equals(selectedReason) && Utility.isEmpty(reportInfoEdit.getText().toString())) {
                ToastUtils.showToast(this, "请填写投诉内容");
            } else {
                submitReport();
            }
            break;

        default:
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * description:提交举报请求
     */
    private void submitReport() {
        Map params = OkHttpModel.getParams();
        // Falls back to an empty userId when no "id" preference is stored.
        params.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
        // The "" + prefix turns a missing shopId extra into the string "null".
        params.put("shopId", "" + getIntent().getStringExtra("shopId"));
        params.put("adviceTypeCode", selectedReason);
        params.put("opinion", "" + reportInfoEdit.getText().toString());
        params.put("osType", "android");
        // Sends the app version from StringUtils.getVersionName, with a fixed "android" osType and
        // "C2" type.
        params.put("appVersion", StringUtils.getVersionName(this));
        params.put("type", "C2");
        // onSucceed matches this reply by Api.USEROINIONID.
        OkHttpModel.post("https://app.shop.example/api-customer/advice/insertUserOpinion", params, Api.USEROINIONID, this, this);
    }

    @Override
    public void onSucceed(JSONObject response, int requstCode, CommonalityModel baseVo) {
        if (requstCode == Api.USEROINIONID) {
            if (null != response && null != baseVo) {
                if (!Utility.isEmpty(baseVo.getStatusCode())) {
                    // Success is decided by a non-empty "success" field in the JSON, not by the
                    // statusCode value. The status only has to be non-empty to get this far. The
                    // success text itself is shown as the toast.
                    String suc = response.optString("success");
                    if (!Utility.isEmpty(suc)) {
                        ToastUtils.showToast(this, "" + suc);
                        finish();
                    } else {
                        ToastUtils.showToast(this, "提交失败,请重新操作!");
                    }
                }
            }
        }
    }

    /**
     * No progress dialog is shown for this screen's request, so there is nothing to dismiss here
     * or in onFail.
     */
    @Override
    public void onError(Exception exception) {

    }

    @Override
    public void onFail() {

    }
}
