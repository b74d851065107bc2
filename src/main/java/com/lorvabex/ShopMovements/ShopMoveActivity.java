/*
 * Shows a popup of activity tips whose panel depends on the type extra: "1" shows the 9.9 panel,
 * "3" the share panel, "4" the coin-number panel, and other values leave the layout's own
 * visibility until showTips reveals and fills the main panel for type "2". onCreate sets up the
 * views and then asks the server for the tips of that type and user through loadTips. The close
 * buttons call closeTip, and since onSucceed finishes the activity for any successful reply that
 * is not the tip request, a confirmed close dismisses the popup. Other buttons open the card or
 * coin screens, or store a preference flag and finish.
 */
package com.lorvabex.ShopMovements;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorvabex.CardModule.MyCardActivity;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.TranslucentStatusBar;
import com.lorvabex.util.Utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopMoveActivity extends BaseActivity implements View.OnClickListener,NetWorkListener  {

	/**
	 * Type extra from the intent; picks the panel in initViews, is sent with both requests, and
	 * selects the handling in onSucceed.
	 */
	private String type;

	private TextView  coinName, coinDesc, seeCoin,fullCutName,fullCutDesc,seeFullCut,vipTitle,vipDesc,seeVip,recommendName,
			recommendDesc,dropClose;
	private View mainView,ninePointNineView,shareView;

	private TextView ninePointNineClose,shareClose,goSeeNinePointNine;
	private TextView knowButton;

	private FrameLayout coinLayout;
	private TextView number,sureButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView, which here also runs
		// before super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_drop_shop_move);
		super.onCreate(savedInstanceState);
		ActivityTaskManager.putActivity("ShopMoveActivity", this);
		TranslucentStatusBar.setImmersiveStatusBar(this, true,
				R.color.black99);
		initViews();
		loadTips();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}

	private void initViews() {
		type = getIntent().getStringExtra("type");

		coinName = (TextView) findViewById(R.id.tv_CoinName);
		coinDesc = (TextView) findViewById(R.id.tv_coinDes);
		seeCoin = (TextView) findViewById(R.id.tv_seeCoin);
		seeCoin.setOnClickListener(this);

		coinLayout= (FrameLayout) findViewById(R.id.ll_huangshi);
		number = (TextView) findViewById(R.id.tv_number);
		sureButton = (TextView) findViewById(R.id.tv_sure);
		sureButton.setOnClickListener(this);

		fullCutName = (TextView) findViewById(R.id.tv_fullCutName);
		fullCutDesc = (TextView) findViewById(R.id.tv_fullCutDes);
		seeFullCut = (TextView) findViewById(R.id.tv_seefullCut);
		seeFullCut.setOnClickListener(this);

		vipTitle = (TextView) findViewById(R.id.tv_vip);
		vipDesc = (TextView) findViewById(R.id.tv_vipDes);
		seeVip = (TextView) findViewById(R.id.tv_seevip);
		seeVip.setOnClickListener(this);

		recommendName = (TextView) findViewById(R.id.tv_recomentName);
		recommendDesc = (TextView) findViewById(R.id.tv_recomentNameDes);

		dropClose=(TextView) findViewById(R.id.tv_drop_close);
		dropClose.setOnClickListener(this);


		mainView=findViewById(R.id.main);
		ninePointNineView = findViewById(R.id.main9point9);
		shareView = findViewById(R.id.mainShare);
		ninePointNineClose = (TextView) findViewById(R.id.tv_9point9_close);
		ninePointNineClose.setOnClickListener(this);
		shareClose = (TextView) findViewById(R.id.tv_share_close);
		shareClose.setOnClickListener(this);
		goSeeNinePointNine = (TextView) findViewById(R.id.tv_goSee9point9);
		goSeeNinePointNine.setOnClickListener(this);
		knowButton = (TextView) findViewById(R.id.tv_know);
		knowButton.setOnClickListener(this);

		// Types 1, 3 and 4 hide the main panel and its close button and show their own panel; any
		// other type keeps the layout's visibility until showTips runs.
		if("1".equals(type)){
			mainView.setVisibility(View.GONE);
			dropClose.setVisibility(View.GONE);

			ninePointNineView.setVisibility(View.VISIBLE);
			ninePointNineClose.setVisibility(View.VISIBLE);

		}else if("3".equals(type)){
			mainView.setVisibility(View.GONE);
			dropClose.setVisibility(View.GONE);

			shareView.setVisibility(View.VISIBLE);
			shareClose.setVisibility(View.VISIBLE);
		}else if("4".equals(type)){
			mainView.setVisibility(View.GONE);
			dropClose.setVisibility(View.GONE);
			coinLayout.setVisibility(View.VISIBLE);
		}
	}

	private void loadTips() {
		JSONObject params;
		try {
			params = NetworkTools.getParams();
			// The type and stored user id together tell the server which tip content to return.
			params.put("type", type);
			params.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
			NetworkTools.post("https://app.shop-backend.example/qmsorder/activity/indexTip", params,
					Api.IndexTipId, this, this);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Tells the server this tip type was dismissed; its successful reply carries CloseTipId, which
	 * onSucceed answers by finishing the activity.
	 */
	private void closeTip() {
		JSONObject params;
		try {
			params = NetworkTools.getParams();
			params.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
			params.put("type", type);
			NetworkTools.post("https://app.shop-backend.example/qmsorder/activity/closeTip", params,
					Api.CloseTipId, this, this);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// Stays null for cases that only close or finish; only cases that set it start a new
		// screen after the switch.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.tv_drop_close:
			closeTip();
			break;
			case R.id.tv_9point9_close:
				closeTip();
				break;
		case R.id.tv_seevip:
			// Stores a flag under the key ISNOTSHOW199 and finishes at once without calling the
			// server.
			PreferenceUtils.setPrefString(ShopMoveActivity.this, "ISNOTSHOW199",
					"ISNOTSHOW199");
			finish();
			break;
		case R.id.tv_share_close://关闭
			closeTip();
			break;
		case R.id.tv_goSee9point9://页面跳转
			intent = new Intent(ShopMoveActivity.this, MyCardActivity.class);
			break;
		case R.id.tv_know://关闭
			closeTip();
			break;
		case R.id.tv_sure://页面跳转
			// Opens the coin detail screen and also sends the close request, so this popup
			// finishes once the server confirms.
			intent = new Intent(ShopMoveActivity.this, MyCoinDetailActivity.class);
			closeTip();
			break;

			// 我的美贝
		case R.id.tv_seeCoin:
			intent = new Intent(ShopMoveActivity.this, MyCoinDetailActivity.class);
			break;
			// 我的卡
		case R.id.tv_seefullCut:
			intent = new Intent(ShopMoveActivity.this, MyCardActivity.class);
			break;


		}
		if (intent != null) {
			startActivity(intent);

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the custom slide animation and returns without passing the key on to
		// super.onKeyDown.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			this.finish();
			overridePendingTransition(R.anim.push_red_in, R.anim.push_red_out);

			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onSucceed(JSONObject result, int code, CommonalityModel commonalityModel) {
		// Replies with a status other than "200" are ignored, leaving the popup open.
		if (result!=null&&commonalityModel!=null&&
		 !Utility.isEmpty(commonalityModel.getStatusCode())&&
		 "200".equals(commonalityModel.getStatusCode())) {
		if (code == Api.IndexTipId) {
			// Only types 2 and 4 use the reply: 2 fills the main panel and 4 the coin number,
			// while 1, 3 and 5 take nothing from it.
			switch (type) {
			case "1":

				break;
				case "2":
					showTips(result);
					break;
			case "3":
				break;
				case "4":

				showNumber(result);
				break;

			case "5":
				break;
			}
		}else{
				finish();
				overridePendingTransition(R.anim.push_red_in, R.anim.push_red_out);
		}
		}
	}

	private void showTips(JSONObject result) {
		mainView.setVisibility(View.VISIBLE);
		dropClose.setVisibility(View.VISIBLE);
		// The main panel is made visible before the check, so a missing tips array leaves it
		// showing whatever text the layout holds.
		JSONArray jsonArray = result.optJSONArray("tips");
		if (jsonArray == null) {
			return;
		}
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.optJSONObject(i);

			// Each tip fills the row picked by its rightsTypeId: 4 full-cut, 5 coin, 2 vip, 6
			// recommend; other ids are skipped, and a repeated id overwrites the earlier text.
			switch (jsonObject.optString("rightsTypeId")) {
			case "4":

				fullCutName.setText(jsonObject.optString("description"));
				fullCutDesc.setText(jsonObject.optString("remark"));
				break;
			case "5":
				coinName.setText(jsonObject.optString("description"));
				coinDesc.setText(jsonObject.optString("remark"));
				break;
			case "2":
				vipTitle.setText(jsonObject.optString("description"));
				vipDesc.setText(jsonObject.optString("remark"));
				break;
			case "6":

				recommendName.setText(jsonObject.optString("description"));
				recommendDesc.setText(jsonObject.optString("remark"));
				break;

			}
		}
	}
	private void showNumber(JSONObject result) {
		JSONArray jsonArray = result.optJSONArray("tips");
		if (jsonArray == null||jsonArray.length()<1) {
			return;
		}
		// Only the first tip is read; its description becomes the number shown in the coin panel.
		JSONObject jsonObject = jsonArray.optJSONObject(0);
		number.setText(jsonObject.optString("description"));
	}
	/**
	 * Failures are ignored, so the popup stays as it is.
	 */
	@Override
	public void onFail() {

	}
	@Override
	public void onError(Exception error) {

	}
}
