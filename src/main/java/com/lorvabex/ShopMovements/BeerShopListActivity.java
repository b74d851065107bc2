/*
 * Shows a paged, pull-to-refresh list of shops for the city and location taken from the launching
 * intent, with the beer-permission flag set in the search. onCreate reads the intent extras and
 * fetches page 1; onRefresh resets to page 1 and onLoadMore moves to the next page, both through
 * loadShops, whose reply comes back to onSucceed, onFail or onError. The shared page and
 * isLoadingMore fields tell those callbacks whether to replace the rows, append to them, or roll
 * the page back. Tapping a row opens that shop's details with its id and business-circle name.
 */
package com.lorvabex.ShopMovements;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lorvabex.adapter.NewFoodListAdapter;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.ShopVo;
import com.lorvabex.eshop.R;
import com.lorvabex.eshop.ShopDetailsActivity;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.OkHttpModel;
import com.lorvabex.util.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BeerShopListActivity extends BaseActivity implements
		View.OnClickListener, OnLoadMoreListener,
		OnRefreshListener,NetWorkListener {
	private TextView titleText, leftButton;
	private SwipeToLoadLayout swipeLayout;
	/**
	 * True while the pending request is a load-more; onSucceed uses it to append instead of
	 * replace and to keep the empty view hidden, and the failure callbacks use it to undo the page
	 * increment.
	 */
	private boolean isLoadingMore;
	private ListView listView;
	private NewFoodListAdapter adapter;
	/**
	 * 1-based page number sent as page.currentPage; onLoadMore raises it before the request and a
	 * failed load-more lowers it again.
	 */
	private int page = 1;
	/**
	 * Rows backing the list; the item click handler indexes it by position, so it has to stay in
	 * step with what the adapter shows.
	 */
	private List<ShopVo> shops = new ArrayList<ShopVo>();
	private String cityId, longitude, latitude;
	private LinearLayout emptyLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mybeershop_list);
		ActivityTaskManager.putActivity("BeerShopListActivity", this);
		initViews();
		loadShops(cityId, longitude, latitude);
	}

	private void initViews() {
		// Extras may be absent; loadShops joins each with "" so a missing one is sent as the text
		// null.
		cityId = getIntent().getStringExtra("cityId");
		longitude = getIntent().getStringExtra("lng");
		latitude = getIntent().getStringExtra("lat");
		emptyLayout = (LinearLayout) findView(R.id.mLinearLayout);
		listView = (ListView) findView(R.id.swipe_target);
		swipeLayout = (SwipeToLoadLayout) findView(R.id.swipeToLoadLayout);
		titleText = (TextView) findView(R.id.title_text_tv);
		leftButton = (TextView) findView(R.id.title_left_btn);
		leftButton.setOnClickListener(this);
		titleText.setText("酒水餐厅");
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setOnLoadMoreListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(BeerShopListActivity.this,
						ShopDetailsActivity.class);
				// The "" prefix turns the id into a String extra whatever type getShopId returns.
				intent.putExtra("shopId", "" + shops.get(position).getShopId());
				intent.putExtra("name", "" + shops.get(position).getBusinessCirclName());
				startActivity(intent);
			}
		});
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
		// Page is raised before the request so loadShops asks for the next page; after pages 1 and
		// 2 have loaded, it sends 3.
		page++;
		loadShops(cityId, longitude, latitude);
	}

	@Override
	public void onRefresh() {
		isLoadingMore = false;
		// A refresh always restarts from page 1 and clears isLoadingMore so the result replaces
		// the current rows.
		page = 1;
		loadShops(cityId, longitude, latitude);
	}

	private void loadShops(String cityId, String lng, String lat) {
		showProgressDialog();
		Map<String, String> params = OkHttpModel.getParams();
		params.put("cityID", "" + cityId);
		params.put("lng", "" + lng);
		params.put("lat", "" + lat);
		params.put("page.currentPage", "" + page);
		// Every request asks for 10 rows sorted by distance.
		params.put("page.pageSize", "" + 10);
		params.put("sort", "" + "distance");
		params.put("isBeerPermission", "" + "1");// 可售酒标识
		OkHttpModel.post("https://app.shop-backend.example/api-customer/shop/search",   params,
				Api.SERARCH_ID, this, this);
	}

	@Override
	public void onSucceed(JSONObject result, int code, CommonalityModel commonalityModel) {
		// Only a status code of "1" counts as success here; any other status skips the list update
		// but still reaches the indicator reset below.
		if (result!=null&&commonalityModel!=null&&
		 !Utility.isEmpty(commonalityModel.getStatusCode())&&
		 "1".equals(commonalityModel.getStatusCode())) {
			if (code == Api.SERARCH_ID) {
				List<ShopVo> tempShopList = JsonParse.getShopVo(result);
				if (tempShopList != null && tempShopList.size() > 0) {
					showShops(tempShopList);
				} else {
					// An empty page during a load-more leaves the existing rows in place; only an
					// empty first load or refresh swaps in the empty layout.
					if (!isLoadingMore) {
						emptyLayout.setVisibility(View.VISIBLE);
						swipeLayout.setVisibility(View.GONE);
					}
				}
			}

		}
		// Runs for every reply, whatever its status, so the dialog and both swipe indicators are
		// cleared.
		dismissProgressDialog();
		swipeLayout.setLoadingMore(false);
		swipeLayout.setRefreshing(false);
	}

	private void showShops(List<ShopVo> tempShopList) {
		// A refresh, or a load-more before any adapter exists, rebuilds the adapter; otherwise the
		// new page is appended to shops and pushed to the existing adapter.
		if (!isLoadingMore || adapter == null) {
			shops.clear();
			shops.addAll(tempShopList);
			adapter = new NewFoodListAdapter(this, tempShopList, null);
			listView.setAdapter(adapter);
		} else {
			shops.addAll(tempShopList);
			adapter.setData(shops);
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onFail() {
		// Undoes onLoadMore's increment so the next pull asks for the same page again; a failed
		// refresh leaves page at 1.
		if (isLoadingMore) {
			page--;
		}
		dismissProgressDialog();
		swipeLayout.setLoadingMore(false);
		swipeLayout.setRefreshing(false);
	}

	@Override
	public void onError(Exception error) {
		if (isLoadingMore) {
			page--;
		}
		dismissProgressDialog();
		swipeLayout.setLoadingMore(false);
		swipeLayout.setRefreshing(false);
	}
}
