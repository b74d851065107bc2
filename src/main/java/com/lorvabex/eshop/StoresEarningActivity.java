/*
 * Shows the user's income for today, yesterday, this month and in total, filtered by a role chosen
 * from a drop-down. On create it sends a roles request and an income request for role "0". The
 * roles response fills filterList, which the filter tap uses to build a popup, and picking an
 * entry in that popup sets roleCode and requests the income again. Tapping an income tile opens
 * MyStoresEarnActivity with a time type code and the current roleCode. Each request shows the
 * progress dialog, and every response, failure or error dismisses it.
 */
package com.lorvabex.eshop;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.lorvabex.Views.SupportPopupWindow;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.Sort_type_AreaInfo;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.interfaces.PopuListener1;
import com.lorvabex.util.Api;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.PopuWindowsUtils;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.Utility;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StoresEarningActivity extends BaseActivity implements View.OnClickListener,OnLoadMoreListener,OnRefreshListener,NetWorkListener,PopuListener1{
    private TextView backText;
    /**
     * Role entries from the roles response. They stay null until that response succeeds, so before
     * then a filter tap only recolours the title.
     */
    private List<Sort_type_AreaInfo> filterList;
    private LinearLayout filterLayout;
    private TextView filterTitle;
    private ImageView filterArrow;
    private FrameLayout todayLayout, yesterdayLayout, monthLayout, totalLayout;
    private TextView todayText, yesterdayText, monthText, totalText;
    private String timeType;
    private Intent intent;
    /**
     * Popup handed back through PopuListener1.onSuccess after a selection. Once it is set, later
     * filter taps re-show it instead of building a new one.
     */
    private SupportPopupWindow filterPopup = null;
    /**
     * Role code used by both the income request and tile navigation; "0" stands for all roles and
     * is also set when the item_000 entry is chosen.
     */
    private String roleCode = "0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stores_earing);
		initViews();
		loadData();
	}

    private void initViews(){
        backText = findView(R.id.tv_back);
        filterLayout = findView(R.id.ll_filter);
        filterTitle = findView(R.id.tv_filter_title);
        filterArrow = findView(R.id.iv_filter_arrow);
        todayLayout = findView(R.id.fl_today);
        yesterdayLayout = findView(R.id.fl_yestarday);
        monthLayout = findView(R.id.fl_month);
        totalLayout = findView(R.id.fl_total);
        todayText = findView(R.id.tv_today);
        yesterdayText = findView(R.id.tv_yestarday);
        monthText = findView(R.id.tv_month);
        totalText = findView(R.id.tv_total);
        backText.setOnClickListener(this);
        filterLayout.setOnClickListener(this);
        todayLayout.setOnClickListener(this);
        yesterdayLayout.setOnClickListener(this);
        monthLayout.setOnClickListener(this);
        monthLayout.setOnClickListener(this);
        totalLayout.setOnClickListener(this);
    }

    private void loadData(){
	    loadRoles();
	    // Both requests go out without waiting for each other, and roleCode is still "0" here, so
	    // the first income request is for role "0".
	    loadIncome(roleCode);
    }

    private void loadIncome(String roleCode){
		showProgressDialog();
		try {
			JSONObject object = NetworkTools.getParams();
			object.put("userId", PreferenceUtils.getPrefString(StoresEarningActivity.this, "id", ""));
			object.put("roleCode", ""+roleCode);
			NetworkTools.post("https://app.store.example/promotion/account/c/getMyIncomeByRole", object, Api.GetMyIncomeByRoleId, this, this);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void loadRoles(){
		showProgressDialog();
		NetworkTools.post("https://app.store.example/promotion/account/c/getMyRoles", NetworkTools.getParams(), Api.GetMyRolesId, this, this);
	}

	@Override
	public void onSucceed(JSONObject result, int requestCode, CommonalityModel baseBean) {
		// Responses with any other status skip the switch, but the dialog is still dismissed
		// below.
		if (result != null && baseBean != null && !Utility.isEmpty(baseBean.getStatusCode())
				&& "200".equals(baseBean.getStatusCode())) {
			switch (requestCode) {
				case Api.GetMyRolesId:
					filterList = JsonParse.getFilterList(result);

					break;

			    case Api.GetMyIncomeByRoleId:
                    // opt returns the raw JSON value, so numbers appear as sent and a missing key
                    // prints as null after the currency sign.
                    showIncome(result.opt("todayIncome"), result.opt("yesterdayIncome"),
                            result.opt("monthIncome"), result.opt("totalIncome"));
                    break;
				default:
					break;
			}
		}
		dismissProgressDialog();

	}

	private void showIncome(Object todayIncome, Object yesterdayIncome, Object monthIncome, Object totalIncome){
        todayText.setText("¥"+todayIncome);
        yesterdayText.setText("¥"+yesterdayIncome);
        monthText.setText("¥"+monthIncome);
        totalText.setText("¥"+totalIncome);
    }

    /**
     * Restores the grey title and the normal arrow; onClick calls it before applying the
     * highlighted style.
     */
    public void resetFilterStyle(){
        filterTitle.setTextColor(Color.parseColor("#6b6b6b"));
        filterArrow.setImageResource(R.mipmap.s_arrow_normal);
    }


    @Override
    public void onClick(View v) {
        // A new intent is built on every click, including the filter and back buttons, which do
        // not use it.
        intent = new Intent(this, MyStoresEarnActivity.class);
        switch (v.getId()){
            // Time type codes are yesterday 1, today 2, month 3 and total 4; each is sent together
            // with the current roleCode.
            case R.id.fl_month:
                timeType = "3";
                intent.putExtra("timeType", timeType);
                intent.putExtra("roleCode", roleCode);
                startActivity(intent);
                break;
            case R.id.fl_today:
                timeType = "2";
                intent.putExtra("timeType", timeType);
                intent.putExtra("roleCode", roleCode);
                startActivity(intent);
                break;
            case R.id.fl_total:
                timeType = "4";
                intent.putExtra("timeType", timeType);
                intent.putExtra("roleCode", roleCode);
                startActivity(intent);
                break;
            case R.id.fl_yestarday:
                timeType = "1";
                intent.putExtra("timeType", timeType);
                intent.putExtra("roleCode", roleCode);
                startActivity(intent);
                break;
            case R.id.ll_filter:
                resetFilterStyle();
                filterTitle.setTextColor(Color.parseColor("#FD5516"));
                filterArrow.setImageResource(R.mipmap.s_arrow_pressed);
                // A cached popup that is already showing falls through to the else branch, which
                // builds a new one with PopuWindowsUtils if roles are loaded.
                if (filterPopup != null && !filterPopup.isShowing()) {
                    filterPopup.showAsDropDown(v);
                } else if (filterList != null && filterList.size() > 0) {

                    PopuWindowsUtils.showWindow(StoresEarningActivity.this, filterList, v, this);

                }
                break;
            case R.id.tv_back:
                exitWithAnimation();
                break;
            default:
                break;
        }
    }
	@Override
	public void onLoadMore() {

	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onFail() {
		dismissProgressDialog();
	}

	@Override
	public void onError(Exception e) {
		dismissProgressDialog();
    }

    @Override
    public void onSuccess(Sort_type_AreaInfo selData, SupportPopupWindow popupWindow) {
        // The popup is stored before the null check, so even an empty selection makes later taps
        // reuse it.
        filterPopup = popupWindow;
        if(selData != null){
            String id = selData.getCode();
            String selName = selData.getName();
            // Example: the entry with code item_000 shows the all label and requests role "0"; an
            // entry with code R sets roleCode to R, puts its name in the title and requests income
            // for R.
            if("item_000".equals(id)){
                filterTitle.setText("全部");
                roleCode = "0";
            }else{
                filterTitle.setText(selName);
                roleCode = id;
            }
            loadIncome(roleCode);
        }
    }
}
