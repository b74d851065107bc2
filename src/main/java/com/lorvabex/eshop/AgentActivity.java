/*
 * Shows a partner's earnings summary and leads to withdrawal, review, detail and downline pages.
 * onCreate calls loadAgentInfo, which posts to the agent-info endpoint with Api.AgentInfoId. The
 * network onSucceed parses the reply into agentList, takes its first entry as agentInfo and draws
 * it with showAgentInfo. Tapping the title opens a popup over agentList. The PopuListener3
 * onSucceed receives a CityVo and a SupportPopupWindow, replaces agentInfo, keeps the window for
 * reuse and redraws. onResume takes a pending "money" preference off the shown balances once.
 */
package com.lorvabex.eshop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvabex.Views.SupportPopupWindow;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CityVo;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.interfaces.PopuListener3;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.BigDecimalUtils;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.OkHttpModel;
import com.lorvabex.util.PopuWindowsUtils;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.Utility;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 合伙人
 */

public class AgentActivity extends BaseActivity implements View.OnClickListener ,NetWorkListener, PopuListener3 {

    private TextView titleText, titleLeftBtn,withdrawText,priceText,currentText,monthText,yesterdayText,
            tab1Count,tab2Count,tab3Count,tab4Count;
    /**
     * The four tab layouts wrap the four count texts. showAgentInfo shows or hides each one on its
     * own.
     */
    private RelativeLayout infoLayout,detailLayout,tab1Layout,tab2Layout,tab3Layout,tab4Layout;
    /**
     * This stays null until the PopuListener3 callback hands a window over. While it is null, each
     * title tap builds a new popup through PopuWindowsUtils.showWindows1.
     */
    private SupportPopupWindow popupWindow = null;
    private CityVo agentInfo;
    /**
     * Set from the info reply's error description and passed to ReflectActivity as "title". Before
     * any reply it is null, and ""+title turns it into the text "null".
     */
    private String title;

    /**
     * Starts empty, so title taps do nothing until a successful reply fills the list.
     */
    private List<CityVo> agentList = new ArrayList<CityVo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent);
        ActivityTaskManager.putActivity("AgentActivity", this);

        initViews();
        loadAgentInfo();
    }

    private void initViews() {
        tab1Count = (TextView) findView(R.id.text_number_tab1);
        tab2Count = (TextView) findView(R.id.text_number_tab2);
        tab3Count = (TextView) findView(R.id.text_number_tab3);
        tab4Count = (TextView) findView(R.id.text_number_tab4);
        tab1Layout = (RelativeLayout) findView(R.id.mLayout_tab1);
        tab2Layout = (RelativeLayout) findView(R.id.mLayout_tab2);
        tab3Layout = (RelativeLayout) findView(R.id.mLayout_tab3);
        tab4Layout = (RelativeLayout) findView(R.id.mLayout_tab4);

        detailLayout = (RelativeLayout) findView(R.id.mRelativeLayout2);
        infoLayout = (RelativeLayout) findView(R.id.mRelativeLayout);

        titleText = (TextView) findView(R.id.title_text_tv);
        titleLeftBtn = (TextView) findView(R.id.title_left_btn);
        withdrawText = (TextView) findView(R.id.text_sumber);
        priceText = (TextView) findView(R.id.text_price);
        currentText = (TextView) findView(R.id.text_current);
        monthText = (TextView) findView(R.id.text_mouth);
        yesterdayText = (TextView) findView(R.id.text_Yest);

        // The padding, together with the right-hand arrow set at the end of initViews, places an
        // arrow icon beside the title text.
        titleText.setCompoundDrawablePadding(8);

        infoLayout.setOnClickListener(this);
        titleLeftBtn.setOnClickListener(this);
        withdrawText.setOnClickListener(this);
        titleText.setOnClickListener(this);
        detailLayout.setOnClickListener(this);
        tab1Layout.setOnClickListener(this);
        tab2Layout.setOnClickListener(this);
        tab3Layout.setOnClickListener(this);
        tab4Layout.setOnClickListener(this);

        titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_arrow, 0);

    }

    private void loadAgentInfo() {
        showProgressDialog();
        // The progress dialog opened here is closed by the network onSucceed, onError or onFail.
        // This activity serves as both the context and the listener.
        OkHttpModel.post("https://app.shop.example/api-customer/agentSpreader/getAgentInfo.do", OkHttpModel.getParams(), Api.AgentInfoId, this, this);
    }

    @Override
    public void onSucceed(CityVo vo, SupportPopupWindow popupWindow) {
        agentInfo = vo;
        this.popupWindow = popupWindow;
        showAgentInfo(agentInfo);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, while agentInfo is still null, so the deduction
        // only applies once data has loaded.
        if (agentInfo != null) {
            String money = PreferenceUtils.getPrefString(this, "money", "");
            if (!Utility.isEmpty(money)) {
                // The stored amount must parse as a number, since new BigDecimal throws
                // NumberFormatException on any other non-empty string.
                BigDecimal small = new BigDecimal(money);
                BigDecimal current = BigDecimalUtils.sub(new BigDecimal(agentInfo.getCurrent()), small);   //余额
                BigDecimal withdraw = BigDecimalUtils.sub(new BigDecimal(agentInfo.getWithdraw()), small);   //提现
                // Both results are written back into agentInfo as strings, so a later redraw or
                // withdrawal page sees the reduced figures.
                agentInfo.setCurrent("" + current);
                agentInfo.setWithdraw("" + withdraw);
                showAgentInfo(agentInfo);
                // The preference is cleared afterwards so that the same amount is not subtracted
                // again on the next resume.
                PreferenceUtils.setPrefString(this, "money", "");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // intent stays null for the back button and title cases, so the final check starts a page
        // only for the navigation cases.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.title_left_btn:
                exitWithAnimation();
                break;
            case R.id.text_sumber:
                intent = new Intent(this, ReflectActivity.class);
                // The extras are added only once info has loaded. Before that, ReflectActivity
                // opens without them.
                if (agentInfo != null) {
                    intent.putExtra("total", "" + agentInfo.getWithdraw());
                    intent.putExtra("code", agentInfo.getCode());
                    intent.putExtra("title",""+title);
                    intent.putExtra("type", "0");
                }
                break;
            case R.id.title_text_tv:
                if (agentList != null && agentList.size() > 0) {
                    // An existing popup that is not showing is shown again under the title. With
                    // no popup yet, or with one already showing, a new one is built from
                    // agentList.
                    if (popupWindow != null && !popupWindow.isShowing()) {
                        popupWindow.showAsDropDown(v);
                    } else {
                        PopuWindowsUtils.showWindows1(this, agentList, v, this);
                    }
                }
                break;
            case R.id.mRelativeLayout2:
                intent = new Intent(this, ToExamineActivity.class);
                if (agentInfo != null) {
                    intent.putExtra("code", agentInfo.getCode());
                    intent.putExtra("type", "0");
                }
                break;
            case R.id.mRelativeLayout:
                intent = new Intent(this, DetailedActivity.class);
                if (agentInfo != null) {
                    intent.putExtra("code", agentInfo.getCode());
                    intent.putExtra("type", "0");
                }
                break;
            // The first three tabs open MyAgentActivity with type codes "TY", "TH" and "TF" under
            // "codeType". The fourth opens RestaurantActivity with "D" and sends the code under
            // "speaderCode" instead.
            case R.id.mLayout_tab1:
                intent = new Intent(this, MyAgentActivity.class);
                intent.putExtra("title", "我的推广人");
                intent.putExtra("speaderType", "TY");
                intent.putExtra("codeType", "" + agentInfo.getCode());
                break;
            case R.id.mLayout_tab2:
                intent = new Intent(this, MyAgentActivity.class);
                intent.putExtra("title", "我的合伙人");
                intent.putExtra("speaderType", "TH");
                intent.putExtra("codeType", "" + agentInfo.getCode());
                break;
            case R.id.mLayout_tab3:
                intent = new Intent(this, MyAgentActivity.class);
                intent.putExtra("title", "我的服务推广人");
                intent.putExtra("speaderType", "TF");
                intent.putExtra("codeType", "" + agentInfo.getCode());
                break;
            case R.id.mLayout_tab4:
                intent = new Intent(this, RestaurantActivity.class);
                intent.putExtra("title", "我的餐厅");
                intent.putExtra("speaderType", "D");
                intent.putExtra("speaderCode", "" + agentInfo.getCode());
                break;
        }
        if (intent != null)
            startPage(intent, this, false);
    }

    @Override
    public void onSucceed(JSONObject result, int requestCode, CommonalityModel model) {
        dismissProgressDialog();
        if ((requestCode == Api.AgentInfoId || requestCode == 10042) && result != null && model != null) {
            if (!Utility.isEmpty(model.getStatusCode()) && "1".equals(model.getStatusCode())) {
                agentList = JsonParse.getAgentInfo(result);
                if (agentList != null && agentList.size() > 0) {
                    agentInfo = agentList.get(0);
                    // The error description is kept as the withdrawal page title rather than being
                    // shown as an error.
                    title = model.getErrorDesc();
                    showAgentInfo(agentInfo);
                }
            }
        }
    }

    /**
     * The title shows the name, falling back to the code when the name is empty. Each money line
     * puts the value after a "¥" prefix. A tab is shown with its count only when that count string
     * is non-empty and is otherwise set to GONE, so, for example, a tyNum of "3" shows tab 1
     * reading "3", while an empty one removes it from the layout.
     */
    private void showAgentInfo(CityVo vo) {
        if (vo != null) {
            String name = vo.getName();
            if (Utility.isEmpty(name)){
                titleText.setText(""+vo.getCode());
            }else {
                titleText.setText(""+name);
            }
            priceText.setText("¥ " + vo.getTotal());
            currentText.setText("账户余额\n¥" + vo.getCurrent());
            monthText.setText("本月收入\n¥" + vo.getCurrentMonth());
            yesterdayText.setText("昨日收入\n¥" + vo.getYesterday());
            withdrawText.setText("提现");

            if (!Utility.isEmpty(vo.getTyNum())) {
                tab1Layout.setVisibility(View.VISIBLE);
                tab1Count.setText("" + vo.getTyNum());
            } else {
                tab1Layout.setVisibility(View.GONE);
            }

            if (!Utility.isEmpty(vo.getThNum())) {
                tab2Layout.setVisibility(View.VISIBLE);
                tab2Count.setText("" + vo.getThNum());
            } else {
                tab2Layout.setVisibility(View.GONE);
            }

            if (!Utility.isEmpty(vo.getTfNum())) {
                tab3Layout.setVisibility(View.VISIBLE);
                tab3Count.setText("" + vo.getTfNum());
            } else {
                tab3Layout.setVisibility(View.GONE);
            }

            if (!Utility.isEmpty(vo.getShopNum())) {
                tab4Layout.setVisibility(View.VISIBLE);
                tab4Count.setText("" + vo.getShopNum());
            } else {
                tab4Layout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onError(Exception e) {
        dismissProgressDialog();
    }

    @Override
    public void onFail() {
        dismissProgressDialog();
    }

}
