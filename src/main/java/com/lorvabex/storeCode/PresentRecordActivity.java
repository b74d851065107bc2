/*
 * Lists the user's withdrawal records page by page, with pull-to-refresh and load-more. Each
 * request sends the user id, the current page, a fixed "offset" and a year-month taken from the
 * last loaded record. A "200" response either fills the list through showRecords or, on an empty
 * refresh, swaps the list out for the empty layout. Failures roll back a load-more page and stop
 * the swipe indicators.
 */
package com.lorvabex.storeCode;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lorvabex.adapter.PresentRecordAdapter;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.PresentRecordInfo;
import com.lorvabex.eshop.R;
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
 * 提现记录页面
 */
public class PresentRecordActivity extends BaseActivity implements View.OnClickListener,OnLoadMoreListener,
OnRefreshListener,NetWorkListener{

	private TextView titleLeftButton;
	private LinearLayout emptyLayout;
	
	private SwipeToLoadLayout swipeLayout;

	// 是否是加载更多，false代表刷新
	private boolean loadingMore;

	private ListView listView;
	private PresentRecordAdapter adapter;

	private int page = 1;

	/**
	 * Shared with the adapter, and also the source of theYearMonth for the next request.
	 */
	private List<PresentRecordInfo> records = new ArrayList<PresentRecordInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_present_record);
		ActivityTaskManager.putActivity("PresentRecordActivity", PresentRecordActivity.this);
		initViews();
		requestRecords();
	}

	private void initViews() {
		emptyLayout = (LinearLayout) findView(R.id.mLinearLayout);
		titleLeftButton = (TextView) findView(R.id.title_left_btn);
		titleLeftButton.setOnClickListener(this);
		swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setOnLoadMoreListener(this);
		listView = (ListView) findViewById(R.id.swipe_target);
	}

	/**
	 * 提现记录列表
	 */
	private void requestRecords() {
		try {
			JSONObject json = NetworkTools.getParams();
			// The user id is read from preferences under "id", or an empty string if it is
			// missing, and is sent as bodyId.
			json.put("bodyId", PreferenceUtils.getPrefString(PresentRecordActivity.this, "id", ""));
			json.put("current", page);
			// A fixed value, sent as the string "20" rather than a number.
			json.put("offset", "20");
			// Computed from the records held when the request is sent. On refresh, the old list is
			// still present because it is cleared only in showRecords.
			json.put("theYearMonth", getLastYearMonth());
			NetworkTools.post("https://app.store.example/promotion/account/query/record", json, Api.WithdrawalsRecordId,
					PresentRecordActivity.this, PresentRecordActivity.this);
		} catch (Exception e) {
		}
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
		page++;
		requestRecords();
	}

	@Override
	public void onRefresh() {
		loadingMore = false;
		page = 1;
		requestRecords();
	}

	@Override
	public void onSucceed(JSONObject json, int type, CommonalityModel commonalityModel) {
		if (type == Api.WithdrawalsRecordId) {
			// Rows and the empty state are applied only for a "200" status code.
			if (json != null && commonalityModel != null && !Utility.isEmpty(commonalityModel.getStatusCode())
					&& "200".equals(commonalityModel.getStatusCode())) {
				List<PresentRecordInfo> records = JsonParse.getPresentRecord(json);
				if (records != null && records.size() > 0) {
					showRecords(records);
				} else {
					// An empty first load hides the swipe container and shows emptyLayout instead.
					if (!loadingMore) {
						emptyLayout.setVisibility(View.VISIBLE);
						swipeLayout.setVisibility(View.GONE);
					}
					// An empty load-more shows a toast and leaves the current rows as they are.
					if (loadingMore && page > 1)
						ToastUtils.showToast(PresentRecordActivity.this, "无更多数据");
				}
			}
			// The indicators are stopped for any response of this type, even when the status is
			// not "200".
			swipeLayout.setLoadingMore(false);
			swipeLayout.setRefreshing(false);
		}
	}

	/**
	 * 用于刷新listView及首次加载列表
	 */
	private void showRecords(List<PresentRecordInfo> fetchCards) {
		// Replaces the list on refresh or when no adapter exists yet; otherwise it appends to
		// records and notifies the existing adapter.
		if (!loadingMore || adapter == null) {
			this.records.clear();
			this.records.addAll(fetchCards);
			adapter = new PresentRecordAdapter(PresentRecordActivity.this, this.records);
			listView.setAdapter(adapter);
		} else {
			records.addAll(fetchCards);
			adapter.setData(records);
			adapter.notifyDataSetChanged();
		}

	}

	private String getLastYearMonth() {
		if (records.size() > 0) {
			// Scans from the newest loaded record backwards and returns the first non-empty
			// theYearMonth. With no records, or none set, it returns "", which is the case for the
			// very first request.
			for (int i = records.size() - 1; i >= 0; i--) {
				if (!Utility.isEmpty(records.get(i).getTheYearMonth()))
					return records.get(i).getTheYearMonth();
			}
		}
		return "";
	}

	@Override
	public void onFail() {
		// Only a failed load-more beyond page 1 is rolled back, so the same page is asked for
		// again next time.
		if (loadingMore && page > 1) {
			page--;
		}
		swipeLayout.setLoadingMore(false);
		swipeLayout.setRefreshing(false);
	}

	@Override
	public void onError(Exception e) {
		// Same rollback and indicator reset as onFail.
		if (loadingMore && page > 1) {
			page--;
		}
		swipeLayout.setLoadingMore(false);
		swipeLayout.setRefreshing(false);
	}

	


}
