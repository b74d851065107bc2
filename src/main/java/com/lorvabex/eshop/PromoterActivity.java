/*
 * Shows a promoter's earnings summary and links to detail, review, shop, withdrawal and back
 * screens. loadData posts the info request, and onSucceed(JSONObject, int, CommonalityModel)
 * parses the reply into agentList, shows the first entry and keeps errorDesc as title. The title
 * opens a dropdown of agentList through PopuWindowsUtils, and the PopuListener3 callback
 * onSucceed(CityVo, SupportPopupWindow) switches the shown agent and keeps the popup for reuse.
 * onResume applies a pending "money" preference to the shown agent once and then clears it. The
 * agent field is the state every click handler reads its code and amounts from.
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
 *  本类描述：推广员
 *
 */
public class PromoterActivity extends BaseActivity implements View.OnClickListener,NetWorkListener,PopuListener3{
    private TextView titleText;
    private TextView leftButton;
    private TextView withdrawText;
    private TextView priceText;
    private TextView currentText;
    private TextView monthText;
    private TextView yesterdayText;
    private RelativeLayout detailLayout;
    private RelativeLayout examineLayout;
    private RelativeLayout shopLayout;
    private TextView shopNumText;
    /**
     * Agent on screen: null until the request succeeds or an agent is picked from the dropdown.
     */
    private CityVo agent;
    /**
     * errorDesc from the info reply, passed on to ReflectActivity as "title".
     */
    private String title;
    /**
     * Popup handed back by the selection callback, shown again on later title taps.
     */
    public   SupportPopupWindow popupWindow =null;
    /**
     * All agents from the last successful reply; while empty, title taps do nothing.
     */
    public  List<CityVo> agentList = new ArrayList<CityVo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promoter);
        initViews();
        loadData();
    }

    private void initViews() {
        shopNumText = (TextView) findView(R.id.text_number_tab4);
        shopLayout = (RelativeLayout) findView(R.id.mLayout_tab4);
        examineLayout = (RelativeLayout) findView(R.id.mRelativeLayout2);
        detailLayout = (RelativeLayout) findView(R.id.mRelativeLayout);
        titleText = (TextView) findView(R.id.title_text_tv);
        leftButton = (TextView) findView(R.id.title_left_btn);
        withdrawText = (TextView) findView(R.id.text_sumber);
        priceText = (TextView) findView(R.id.text_price);
        currentText = (TextView) findView(R.id.text_current);
        monthText = (TextView) findView(R.id.text_mouth);
        yesterdayText = (TextView) findView(R.id.text_Yest);
        titleText.setCompoundDrawablePadding(8);
        detailLayout.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        withdrawText.setOnClickListener(this);
        titleText.setOnClickListener(this);
        examineLayout.setOnClickListener(this);
        shopLayout.setOnClickListener(this);
        // Arrow on the right of the title marks it as the dropdown trigger.
        titleText.setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.icon_arrow,0);
    }

    private void loadData() {
        // The dialog is dismissed by the JSON onSucceed, onError or onFail.
        showProgressDialog();
        // Api.SpreaderInfoId is the tag that the JSON onSucceed checks to recognise this reply.
        OkHttpModel.post("https://app.shop.example/api-customer/agentSpreader/getSpreaderInfo.do",
                OkHttpModel.getParams(), Api.SpreaderInfoId, this, this);
    }

    @Override
    public void onSucceed(CityVo agent, SupportPopupWindow popupWindow) {
        this.agent = agent;
        this.popupWindow = popupWindow;
        showAgent(agent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A non-empty "money" preference is passed with the agent's current and withdraw values
        // through BigDecimalUtils.sub, then cleared so it is applied only once. All three strings
        // must parse as BigDecimal.
        if(agent!= null){
            String money = PreferenceUtils.getPrefString(this,"money","");
            if(!Utility.isEmpty(money)){
                BigDecimal current = BigDecimalUtils.sub(new BigDecimal(agent.getCurrent()), new BigDecimal(money));
                BigDecimal withdraw = BigDecimalUtils.sub(new BigDecimal(agent.getWithdraw()), new BigDecimal(money));
                agent.setCurrent(""+current);
                agent.setWithdraw(""+withdraw);
                showAgent(agent);
                PreferenceUtils.setPrefString(this,"money","");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.title_text_tv:
                // The stored popup is reused only when it exists and is not showing; otherwise
                // showWindows1 builds one from agentList with this screen as listener.
                if (agentList != null && agentList.size() > 0) {
                    if(popupWindow != null && !popupWindow.isShowing()){
                        popupWindow.showAsDropDown(v);
                    }else{
                        PopuWindowsUtils.showWindows1(this,agentList,v,this);
                    }
                }
                break;
            case R.id.mLayout_tab4:
                intent = new Intent(this,MyRestaurantActivity.class);
                // Passes the agent code as "speaderCode" with a fixed page title.
                intent.putExtra("speaderCode",agent.getCode());
                intent.putExtra("title","我的餐厅");
                break;
            case R.id.mRelativeLayout2:
                intent = new Intent(this,ToExamineActivity.class);
                // Extras are added only when an agent is loaded; the page opens either way.
                if(agent!=null){
                    intent.putExtra("code",agent.getCode());
                    intent.putExtra("type","1");
                }
                break;
            case R.id.mRelativeLayout:
                intent = new Intent(this,DetailedActivity.class);
                if(agent!=null){
                    intent.putExtra("code",agent.getCode());
                    intent.putExtra("type","1");
                }
                break;
            case R.id.text_sumber://提现按钮
                intent = new Intent(this, ReflectActivity.class);
                if(agent!=null){
                    // The agent's withdraw value is passed as "total", along with the code and the
                    // stored title.
                    intent.putExtra("total",""+agent.getWithdraw());
                    intent.putExtra("code",agent.getCode());
                    intent.putExtra("title", ""+title);
                    intent.putExtra("type","1");
                }
                break;
            case R.id.title_left_btn:
                exitWithAnimation();
                break;
            default:
                break;
        }
        // Single launch point for all cases; the back button leaves intent null.
        if(intent!=null){
            startPage(intent,this,false);
        }
    }

    @Override
    public void onSucceed(JSONObject object, int tag, CommonalityModel model) {
        dismissProgressDialog();
        // Replies tagged either 10038 or Api.SpreaderInfoId are handled as the agent info query.
        if(tag == 10038 || tag == Api.SpreaderInfoId){//查询代理商信息
            if(object!=null && model!=null){
                // Only status code "1" updates the screen; any other status leaves it as it was.
                if(!Utility.isEmpty(model.getStatusCode()) && "1".equals(model.getStatusCode())){
                    agentList = JsonParse.getAgentInfo(object);
                    if(agentList != null && agentList.size() > 0){
                        // The first agent is shown by default, and errorDesc becomes the title
                        // passed to ReflectActivity.
                        this.agent = agentList.get(0);
                        this.title = model.getErrorDesc();
                        showAgent(agent);
                    }
                }
            }
        }
    }

    private void showAgent(CityVo agent) {
        if(agent!=null){
            String name = agent.getName();
            // Falls back to the agent code when the name is empty.
            if(Utility.isEmpty(name)){
                titleText.setText(""+agent.getCode());
            }else{
                titleText.setText(""+name);
            }
            priceText.setText("¥ "+agent.getTotal());
            currentText.setText("账户余额\n¥"+agent.getCurrent());
            monthText.setText("本月收入\n¥"+agent.getCurrentMonth());
            yesterdayText.setText("昨日收入\n¥"+agent.getYesterday());
            withdrawText.setText("提现");
            // The shop row appears only when getShopNum is non-empty.
            if(!Utility.isEmpty(agent.getShopNum())){
                shopLayout.setVisibility(View.VISIBLE);
                shopNumText.setText(""+agent.getShopNum());
            }else{
                shopLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onError(Exception e) {
        // On error the dialog is dismissed and the screen keeps its previous values.
        dismissProgressDialog();
    }

    @Override
    public void onFail() {
        // Failure is handled the same way as an error: only the dialog is dismissed.
        dismissProgressDialog();
    }
}
