/*
 * Shows the refund details of one order. The order id comes from the launching intent and is
 * posted to the refund-detail endpoint while a progress dialog is shown. A reply with status "200"
 * is parsed into a list of entries, which appears under a fixed header row. Success, failure and
 * error all dismiss the dialog, and the title's left button closes the screen.
 */
package com.lorvabex.orderManagement;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvabex.adapter.RefundDeilAdapter;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.RefunDetailInfo;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.Api;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.TranslucentStatusBar;
import com.lorvabex.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退款详情页面
 */
public class RefundDetailsActivity extends BaseActivity implements View.OnClickListener, NetWorkListener {

	private String orderId;
	/**
	 * Backing list for the adapter; each successful reply clears it and refills it, so old entries
	 * never pile up.
	 */
	private List<RefunDetailInfo> refundList = new ArrayList<RefunDetailInfo>();
	private RefundDeilAdapter adapter;
	private ListView listView;
	private TextView titleText, leftButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refund_detail);
		TranslucentStatusBar.setImmersiveStatusBar(this, true, R.color.black99);
		initViews();
		// Runs after initViews because the request reads orderId, which initViews sets from the
		// intent. A JSONException while building the parameters is only printed.
		try {
			requestRefundDetail();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initViews() {
		orderId = getIntent().getStringExtra("orderId");
		listView = (ListView) findView(R.id.swipe_target);
		titleText = (TextView) findView(R.id.title_text_tv);
		leftButton = (TextView) findView(R.id.title_left_btn);
		titleText.setText("退款详情");
		leftButton.setOnClickListener(this);
		// The header is added here, before showRefundList ever sets an adapter, so it sits above
		// the refund rows.
		View view = View.inflate(this, R.layout.refund_header, null);
		listView.addHeaderView(view);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_left_btn:
				exitWithAnimation();
				break;
			default :
				break;
		}
	}

	private void requestRefundDetail() throws JSONException {
		showProgressDialog();
		JSONObject jsonObject = NetworkTools.getParams();
		jsonObject.put("id", orderId);
		NetworkTools.post("https://app.example/order/c/refundDetail", jsonObject,
				Api.RefundDetailId, this, this);
	}

	@Override
	public void onSucceed(JSONObject json, int Tag, CommonalityModel commonalityModel) {
		// A null body, a missing model or any status other than "200" leaves the list as it was;
		// only the dialog is dismissed below.
		if (json != null && commonalityModel != null && !Utility.isEmpty(commonalityModel.getStatusCode())
				&& "200".equals(commonalityModel.getStatusCode())) {
			List<RefunDetailInfo> list = JsonParse.getRefundDetailList(json);
			showRefundList(list);
		}
		dismissProgressDialog();
	}

	private void showRefundList(List<RefunDetailInfo> list) {
		refundList.clear();
		refundList.addAll(list);
		// A new adapter is built and set on every successful reply rather than reusing the old
		// one.
		adapter = new RefundDeilAdapter(this, refundList);
		listView.setAdapter(adapter);
	}

	@Override
	public void onFail() {
		dismissProgressDialog();
	}

	@Override
	public void onError(Exception ex) {
		dismissProgressDialog();
	}
}
