/*
 * Shows the current user's coin record list, requested ten entries per page with the user id read
 * from stored preferences. onCreate sets up the views and requests page 1 through loadCoins, and
 * onSucceed either replaces or appends the rows depending on isLoadingMore. Refresh and load-more
 * callbacks are registered with the swipe layout, but initViews switches both gestures off.
 */
package com.lorvabex.ShopMovements;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CoinInfo;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCoinDetailActivity extends BaseActivity implements
		View.OnClickListener, OnLoadMoreListener,
		OnRefreshListener,NetWorkListener {

	private TextView titleText, leftButton;
	private SwipeToLoadLayout swipeLayout;
	/**
	 * Set by onLoadMore and cleared by onRefresh; decides whether showCoins appends and whether an
	 * empty reply shows the empty layout.
	 */
	private boolean isLoadingMore;
	private ListView listView;
	/**
	 * Sent as current; starts at 1 and rises by one per load-more.
	 */
	private int page = 1;
	private List<CoinInfo> coins = new ArrayList<CoinInfo>();
	private CoinRecordAdapter adapter;
	private LinearLayout emptyLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycoin);
		ActivityTaskManager.putActivity("MyCoinDetailActivity", this);
		initViews();
		loadCoins();
	}

	private void initViews() {
		emptyLayout = (LinearLayout) findView(R.id.mLinearLayout);
		listView = (ListView) findView(R.id.swipe_target);
		swipeLayout = (SwipeToLoadLayout) findView(R.id.swipeToLoadLayout);
		titleText = (TextView) findView(R.id.title_text_tv);
		leftButton = (TextView) findView(R.id.title_left_btn);
		leftButton.setOnClickListener(this);
		titleText.setText("我的美贝");
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setOnLoadMoreListener(this);
		// The listeners stay registered while both gestures are disabled, so the list holds what
		// loadCoins fetched at creation unless these are turned back on.
		swipeLayout.setLoadMoreEnabled(false);
		swipeLayout.setRefreshEnabled(false);
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.title_left_btn) {
			exitWithAnimation();

		}
	}

	@Override
	public void onLoadMore() {
		isLoadingMore = true;
		page++;
		loadCoins();
	}

	@Override
	public void onRefresh() {
		isLoadingMore = false;
		page = 1;
		loadCoins();
	}

	private void loadCoins() {
		showProgressDialog();
		JSONObject params;
		try {
			params = NetworkTools.getParams();
			// The user id comes from the stored preference "id", with an empty string when none is
			// stored.
			params.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
			params.put("current",  this.page + "");
			// offset is the constant 10 whatever the page number.
			params.put("offset",  10 + "");
			NetworkTools.post("https://app.shop-backend.example/qmspromotion/purse/coinRecordList", params,
					Api.CoinRecordListId, this, this);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSucceed(JSONObject result, int code, CommonalityModel commonalityModel) {
		if (result!=null&&commonalityModel!=null&&
		 !Utility.isEmpty(commonalityModel.getStatusCode())&&
		 "200".equals(commonalityModel.getStatusCode())) {
			if (code == Api.CoinRecordListId) {
				List<CoinInfo> tempCoinList = JsonParse.getMyCoinList(result);
				if (tempCoinList != null && tempCoinList.size() > 0) {
					showCoins(tempCoinList);
				} else {
					// An empty load-more keeps the rows already shown; only an empty first load or
					// refresh shows the empty layout.
					if (!isLoadingMore) {
						emptyLayout.setVisibility(View.VISIBLE);
						swipeLayout.setVisibility(View.GONE);
					}
				}
			}
		}
		// Cleared for every reply, whatever its status, so no indicator stays spinning.
		dismissProgressDialog();
		swipeLayout.setLoadingMore(false);
		swipeLayout.setRefreshing(false);
	}

	private void showCoins(List<CoinInfo> tempcoinList) {
		// A first load or refresh builds a new adapter over coins; a load-more appends to the same
		// list and hands it back through setList before the redraw.
		if (!isLoadingMore) {
			coins.clear();
			coins.addAll(tempcoinList);
			adapter = new CoinRecordAdapter(this, coins);
			listView.setAdapter(adapter);
		} else {
			coins.addAll(tempcoinList);
			adapter.setList(coins);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	@Override
	public void onFail() {
		// Only the dialog and indicators are cleared; page keeps its value.
		dismissProgressDialog();
		swipeLayout.setLoadingMore(false);
		swipeLayout.setRefreshing(false);
	}
	@Override
	public void onError(Exception error) {
		dismissProgressDialog();
		swipeLayout.setLoadingMore(false);
		swipeLayout.setRefreshing(false);
	}

}
