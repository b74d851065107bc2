/*
 * Shows the details of one refunded item. The "id" and "itemId" extras from the intent are posted
 * to the item-detail endpoint while a progress dialog is shown. On status "200", the name,
 * quantity and reason views are filled from the first object in the reply's "rows" array. Every
 * callback dismisses the dialog.
 */
package com.lorvabex.orderManagement;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.Api;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.TranslucentStatusBar;
import com.lorvabex.util.Utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退菜详情页面
 */
public class RetreatDetailsActivity extends BaseActivity implements View.OnClickListener, NetWorkListener {

	/**
	 * The name, quantity and reason views are filled once, from the first row of a successful
	 * reply.
	 */
	private TextView titleText, leftButton, nameText, numText, reasonsText;
	private String retreatId;
	private String itemId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_retreat_detail);
		TranslucentStatusBar.setImmersiveStatusBar(this, true, R.color.black99);
		initViews();
		// initViews must run first because it sets retreatId and itemId, which the request sends.
		try {
			requestRetreatDetail();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initViews() {
		retreatId = getIntent().getStringExtra("id");
		itemId = getIntent().getStringExtra("itemId");
		titleText = (TextView) findView(R.id.title_text_tv);
		leftButton = (TextView) findView(R.id.title_left_btn);
		titleText.setText("退菜详情");
		leftButton.setOnClickListener(this);
		nameText = (TextView) findView(R.id.tv_retreatName);
		numText = (TextView) findView(R.id.tv_retreatNum);
		reasonsText = (TextView) findView(R.id.tv_retreatResons);
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled; clicks from other views fall through with no effect.
		switch (v.getId()) {
		case R.id.title_left_btn:
			exitWithAnimation();
			break;
		}
	}

	private void requestRetreatDetail() throws JSONException {
		showProgressDialog();
		JSONObject jsonObject = NetworkTools.getParams();
		jsonObject.put("id", retreatId);
		jsonObject.put("itemId", itemId);
		NetworkTools.post("https://app.example/order/c/refundItemDetail", jsonObject,
				Api.RefundItemDetailId, this, this);
	}

	@Override
	public void onSucceed(JSONObject json, int Tag, CommonalityModel commonalityModel) {
		if (json != null && commonalityModel != null && !Utility.isEmpty(commonalityModel.getStatusCode())
				&& "200".equals(commonalityModel.getStatusCode())) {
			JSONArray array = json.optJSONArray("rows");
			// Only the first row is used. A missing or empty "rows" array gives null, and the
			// views keep their layout text.
			JSONObject object = array == null ? null : array.optJSONObject(0);
			if (object != null) {
				// optString returns an empty string for an absent key, so a missing field blanks
				// its view.
				nameText.setText(object.optString("itemTitle"));
				numText.setText(object.optString("quantity"));
				reasonsText.setText(object.optString("remark"));
			}
		}
		// The dialog is dismissed whatever the status, including when no row was found.
		dismissProgressDialog();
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
