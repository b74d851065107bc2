/*
 * Shows one store code's details and income, keyed by the shopId, codeId and bodyType extras that
 * the store code list puts into its intent. onCreate builds the views and sends a single details
 * request. On a "200" response, onSucceed fills the labels from top-level fields and the income
 * labels from the nested "reportVO" object. Tapping the shop row opens ShopDetailsActivity for the
 * same shopId.
 */
package com.lorvabex.storeCode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.eshop.R;
import com.lorvabex.eshop.ShopDetailsActivity;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.TimeUtil;
import com.lorvabex.util.Utility;

import org.json.JSONObject;

/**
 * 我的店铺码详情页面
 */
public class MyStoreCodeDetailActivity extends BaseActivity implements View.OnClickListener,NetWorkListener{

	private TextView titleText;

	private TextView titleLeftButton;

	// 今日收益等
	private TextView shopNameText;
	private TextView codeText;
	private TextView codeTypeText;
	private TextView todayIncomeText;
	private TextView yesterdayIncomeText;
	private TextView thisMonthIncomeText;
	private TextView totalIncomeText;

	// 下面列表数据
	private TextView shopCodeText;
	private TextView leftTimesText;
	private TextView statusText;
	private TextView shopNameView;
	private TextView bindTimesText;
	private TextView wxAccountNameText;
	private TextView purchaseTimesText;
	private TextView orderCodeText;

	/**
	 * Read once from the intent in initViews and shared by the request and the shop-row click.
	 */
	private String shopId;

	private RelativeLayout shopLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mystorecodedetail);
		ActivityTaskManager.putActivity("MyStoreCodeDetailActivity", MyStoreCodeDetailActivity.this);
		initViews();
		requestDetails();
	}

	private void initViews() {
		// The shop row is clickable and routes to onClick under R.id.mRelativeLayout.
		shopLayout = (RelativeLayout) findView(R.id.mRelativeLayout);
		// getStringExtra gives null when the extra is absent, and that null is what the request
		// and the click guard then see.
		shopId = getIntent().getStringExtra("shopId");
		titleText = (TextView) findViewById(R.id.title_text_tv);
		titleLeftButton = (TextView) findViewById(R.id.title_left_btn);
		titleText.setText("详情");
		titleLeftButton.setOnClickListener(this);
		shopNameText = (TextView) findViewById(R.id.tv_codeName);
		codeText = (TextView) findViewById(R.id.tv_code);
		codeTypeText = (TextView) findViewById(R.id.tv_codeType);
		todayIncomeText = (TextView) findViewById(R.id.tv_todayIncom);
		yesterdayIncomeText = (TextView) findViewById(R.id.tv_yestodayIncom);
		thisMonthIncomeText = (TextView) findViewById(R.id.tv_thisMonthIncom);
		totalIncomeText = (TextView) findViewById(R.id.tv_totalIncom);
		shopCodeText = (TextView) findViewById(R.id.tv_shopCode);
		leftTimesText = (TextView) findViewById(R.id.tv_leftTimes);
		statusText = (TextView) findViewById(R.id.tv_status);
		shopNameView = (TextView) findViewById(R.id.tv_shopName);
		bindTimesText = (TextView) findViewById(R.id.tv_bindTimes);
		wxAccountNameText = (TextView) findViewById(R.id.tv_WXAccountName);
		purchaseTimesText = (TextView) findViewById(R.id.tv_purchaseTimes);
		orderCodeText = (TextView) findViewById(R.id.tv_orderCode);
		shopLayout.setOnClickListener(this);
	}

	/**
	 * 店铺码详情请求
	 */
	private void requestDetails() {
		try {
			JSONObject json = NetworkTools.getParams();
			json.put("shopId", shopId);
			// codeId and bodyType are read straight from the intent at request time rather than
			// kept in fields.
			json.put("codeId", getIntent().getStringExtra("codeId"));
			json.put("bodyType", getIntent().getStringExtra("bodyType"));
			NetworkTools.post("https://app.store.example/promotion/account/query/details", json, Api.PromotionDetailsId,
					MyStoreCodeDetailActivity.this, MyStoreCodeDetailActivity.this);
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			this.exitWithAnimation();
			break;
		case R.id.mRelativeLayout:// 点击事件，跳转到店铺页面
			// With no shopId there is nowhere to go, so the tap is ignored.
			if (Utility.isEmpty(shopId))
				return;
			Intent intent = new Intent(MyStoreCodeDetailActivity.this, ShopDetailsActivity.class);
			intent.putExtra("shopId", shopId);
			startPage(intent, MyStoreCodeDetailActivity.this, false);
			break;
		default:
			break;
		}
	}

	@Override
	public void onSucceed(JSONObject json, int type, CommonalityModel commonalityModel) {
		dismissProgressDialog();
		// Only the details response type is handled; a different type id is ignored.
		if (type == Api.PromotionDetailsId) {
			if (json != null && commonalityModel != null && !Utility.isEmpty(commonalityModel.getStatusCode())
					&& "200".equals(commonalityModel.getStatusCode())) {
				shopNameText.setText(json.optString("shopName"));
				// The same "code" value fills both the summary label and the list row below it.
				codeText.setText(json.optString("code"));
				codeTypeText.setText(json.optString("title"));
				shopCodeText.setText(json.optString("code"));
				// The day suffix is added only when remainderPeriod is non-empty; otherwise the
				// label keeps its layout text.
				if (!Utility.isEmpty(json.optString("remainderPeriod")))
					leftTimesText.setText(json.optString("remainderPeriod") + "天");
				statusText.setText(json.optString("status"));
				shopNameView.setText(json.optString("shopName"));
				String bindShopTime = json.optString("bindShopDate");
				// bindShopDate must be a decimal long string for Long.parseLong. TimeUtil.getTimer
				// turns that number into the displayed text, and an empty value leaves the label
				// unchanged.
				if (!Utility.isEmpty(bindShopTime))
					bindTimesText.setText(TimeUtil.getTimer(Long.parseLong(bindShopTime)));
				wxAccountNameText.setText(json.optString("cashAccount"));
				String buydate = json.optString("buydate");
				// buydate follows the same rule as bindShopDate: it is parsed as a long only when
				// non-empty.
				if (!Utility.isEmpty(buydate))
					purchaseTimesText.setText(TimeUtil.getTimer(Long.parseLong(buydate)));
				orderCodeText.setText(json.optString("orderNo"));
				// The four income figures come from the nested "reportVO" object, not from the top
				// level.
				JSONObject report=json.optJSONObject("reportVO");
				todayIncomeText.setText(report.optString("todayIncome"));
				yesterdayIncomeText.setText(report.optString("yesterdayIncome"));
				thisMonthIncomeText.setText(report.optString("monthIncome"));
				totalIncomeText.setText(report.optString("totalIncome"));
			}
		}
	}

	@Override
	public void onFail() {
		// A failed request only closes the progress dialog, so every label keeps its layout
		// default.
		dismissProgressDialog();
	}

	@Override
	public void onError(Exception e) {
		// Same as onFail: no label is touched.
		dismissProgressDialog();
	}


}
