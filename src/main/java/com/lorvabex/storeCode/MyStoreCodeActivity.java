/*
 * Shows the signed-in user's store codes under a header of income totals, and opens a detail
 * screen for a tapped code. onCreate registers the screen with ActivityTaskManager, builds the
 * views and asks only for the statistics. The first list request is sent only from the statistics
 * success branch, after the header has been filled and attached. Refresh and load-more set
 * loadingMore and page before calling requestProfits. onSucceed tells the two responses apart by
 * their Api type id. showStoreCodes either replaces or appends rows in storeCodes, and every
 * failure path undoes a load-more page increment.
 */
package com.lorvabex.storeCode;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lorvabex.adapter.MyStoreCodeAdapter;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.MyStoreCodeinfo;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.DeleteOrderListener;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的店铺码页面
 */
public class MyStoreCodeActivity extends BaseActivity implements View.OnClickListener,OnLoadMoreListener,
	OnRefreshListener,NetWorkListener{
	
	SwipeToLoadLayout swipeLayout;
	
	private ListView listView;

	// 顶部详情布局
	View headerView;

	private MyStoreCodeAdapter adapter;

	private TextView titleText;

	private TextView titleLeftButton;

	/**
	 * The same list instance is handed to each new adapter, so it is the single store the adapter
	 * and the click handler both index into.
	 */
	private List<MyStoreCodeinfo> storeCodes = new ArrayList<MyStoreCodeinfo>();

	// 是否是加载更多,false代表刷新
	private boolean loadingMore;

	/**
	 * One-based page number, sent as "current"; reset to 1 by refresh and raised by load-more.
	 */
	private int page = 1;

	private DeleteOrderListener deleteOrderListener;

	private TextView todayIncomeText;
	private TextView yesterdayIncomeText;
	private TextView thisMonthIncomeText;
	private TextView totalIncomeText;

	private View yesterdayIncomeView;
	private View thisMonthIncomeView;
	private View totalIncomeView;

	private int selectedPosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mystorecode);
		ActivityTaskManager.putActivity("MyStoreCodeActivity", MyStoreCodeActivity.this);
		initViews();
		requestStatistics();
		setupListView();
	}
	
	private void setupListView() {
		// 点击查看店铺码详情
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the header view once it has been added, so list row n maps to
				// storeCodes index n minus the number of header views.
				int index = position - listView.getHeaderViewsCount();
				// A negative index means the header row was tapped. With one header, position 0
				// gives -1 and is ignored, and position 1 opens storeCodes.get(0).
				if (index >= 0) {
					Intent intent = new Intent(MyStoreCodeActivity.this, MyStoreCodeDetailActivity.class);
					intent.putExtra("shopId", storeCodes.get(index).getShopId());
					intent.putExtra("codeId", storeCodes.get(index).getId());
					intent.putExtra("bodyType", storeCodes.get(index).getBodyType());
					startActivity(intent);
				}
			}
		});

	}

	/**
	 * 我的店铺码页面--返回统计数的请求封装
	 *
	 */
	private void requestStatistics() {
		try {
			JSONObject json = NetworkTools.getParams();
			// The user id is read from preferences under "id"; if it is missing, an empty string
			// is sent.
			json.put("userId", PreferenceUtils.getPrefString(MyStoreCodeActivity.this, "id", ""));
			// The response comes back to this activity's onSucceed/onFail/onError tagged with
			// Api.PromotionDetailId, which onSucceed uses to route it to the header branch.
			NetworkTools.post("https://app.store.example/promotion/account/query/statistics", json, Api.PromotionDetailId,
					MyStoreCodeActivity.this, MyStoreCodeActivity.this);
		} catch (Exception e) {
		}
	}

	/**
	 * 我的店铺码页面--返回列表请求封装
	 */
	private void requestProfits() {
		try {
			JSONObject json = NetworkTools.getParams();
			json.put("userId", PreferenceUtils.getPrefString(MyStoreCodeActivity.this, "id", ""));
			json.put("current", page);
			// Tagged Api.PromotionProfitsId so onSucceed sends the result to the list branch.
			NetworkTools.post("https://app.store.example/promotion/account/code/profits", json, Api.PromotionProfitsId,
					MyStoreCodeActivity.this, MyStoreCodeActivity.this);
		} catch (Exception e) {
		}
	}

	private void initViews() {
		swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setOnLoadMoreListener(this);
		titleText = (TextView) findViewById(R.id.title_text_tv);
		titleLeftButton = (TextView) findViewById(R.id.title_left_btn);
		titleText.setText("我的店铺码");
		titleLeftButton.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.swipe_target);
		// 头部明细
		headerView = LayoutInflater.from(MyStoreCodeActivity.this).inflate(R.layout.mystorecode_header, null);
		todayIncomeText = (TextView) headerView.findViewById(R.id.tv_todayIncom);
		yesterdayIncomeText = (TextView) headerView.findViewById(R.id.tv_yesterdayIncom);
		thisMonthIncomeText = (TextView) headerView.findViewById(R.id.tv_thisMonthIncom);
		totalIncomeText = (TextView) headerView.findViewById(R.id.tv_totalIncom);

		yesterdayIncomeView = headerView.findViewById(R.id.v_yesterdayIncom);
		thisMonthIncomeView = headerView.findViewById(R.id.v_thisMonthIncom);
		totalIncomeView = headerView.findViewById(R.id.v_totalIncom);

		// 设置监听
		todayIncomeText.setOnClickListener(MyStoreCodeActivity.this);
		yesterdayIncomeView.setOnClickListener(MyStoreCodeActivity.this);
		thisMonthIncomeView.setOnClickListener(MyStoreCodeActivity.this);
		totalIncomeView.setOnClickListener(MyStoreCodeActivity.this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			this.exitWithAnimation();
			break;
		default:
			break;
		}
	}

	@Override
	public void onLoadMore() {
		loadingMore = true;
		// The page is raised before the request. onSucceed (empty result) or onFail/onError step
		// it back, so a page that gave nothing is asked for again next time.
		page++;
		requestProfits();
	}

	@Override
	public void onRefresh() {
		loadingMore = false;
		// Refresh always restarts from the first page and makes showStoreCodes replace the list
		// instead of appending.
		page = 1;
		requestProfits();
	}

	/**
	 * 我的店铺码页面用于刷新listView及首次加载列表
	 */
	private void showStoreCodes(List<MyStoreCodeinfo> storeCodes) {
		// Replaces on refresh or when no adapter exists yet, building a new adapter. Otherwise it
		// appends. For example, 10 rows plus a load-more page of 10 gives 20 rows in the same
		// adapter.
		if (!loadingMore || adapter == null) {
			this.storeCodes.clear();
			this.storeCodes.addAll(storeCodes);
			adapter = new MyStoreCodeAdapter(MyStoreCodeActivity.this, this.storeCodes, deleteOrderListener);
			listView.setAdapter(adapter);
		} else {
			this.storeCodes.addAll(storeCodes);
			adapter.setData(this.storeCodes);
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onSucceed(JSONObject json, int type, CommonalityModel commonalityModel) {
		dismissProgressDialog();
		if (type == Api.PromotionDetailId) {
			// Header totals are applied only when the response has a status code of exactly "200".
			if (json != null && commonalityModel != null && !Utility.isEmpty(commonalityModel.getStatusCode())
					&& "200".equals(commonalityModel.getStatusCode())) {
				todayIncomeText.setText(json.optString("todayIncome"));
				yesterdayIncomeText.setText(json.optString("yesterdayIncome"));
				thisMonthIncomeText.setText(json.optString("monthIncome"));
				totalIncomeText.setText(json.optString("totalIncome"));
				// 添加头部明细
				listView.addHeaderView(headerView);
				requestProfits();
			}
		} else if (type == Api.PromotionProfitsId) {
			// The list branch does not check the status code; only the parsed list decides what is
			// shown.
			List<MyStoreCodeinfo> myStoreCode = JsonParse.getMyStoreCode(json);
			if (myStoreCode != null && myStoreCode.size() > 0) {
				showStoreCodes(myStoreCode);
			} else {
				if (!loadingMore) {
					// An empty first page on refresh shows a single blank MyStoreCodeinfo as the
					// only row, replacing any earlier rows.
					if (page == 1) {
						myStoreCode.add(new MyStoreCodeinfo());
						showStoreCodes(myStoreCode);
					}
				}
				// An empty load-more shows a toast and steps the page back. For example, if page 3
				// is empty it goes back to 2, and the next load-more asks for 3 again.
				if (loadingMore && page > 1) {
					ToastUtils.showToast(MyStoreCodeActivity.this, "无更多数据");
					page--;
				}
			}
			// Both swipe indicators are stopped for every list response, with or without rows.
			swipeLayout.setLoadingMore(false);
			swipeLayout.setRefreshing(false);
		}

	}

	@Override
	public void onFail() {
		dismissProgressDialog();
		// This checks the layout's own loading-more state rather than the loadingMore field, and
		// only pages above 1 are rolled back.
		if (swipeLayout.isLoadingMore() && page > 1) {
			page--;
		}
		swipeLayout.setLoadingMore(false);
		swipeLayout.setRefreshing(false);
	}

	@Override
	public void onError(Exception e) {
		dismissProgressDialog();
		// Same rollback and indicator reset as onFail.
		if (swipeLayout.isLoadingMore() && page > 1) {
			page--;
		}
		swipeLayout.setLoadingMore(false);
		swipeLayout.setRefreshing(false);
	}


}
