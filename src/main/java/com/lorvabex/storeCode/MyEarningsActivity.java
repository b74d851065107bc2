/*
 * Lists the user's earning details page by page, 20 rows per request, with a total and the covered
 * time span above the list. Pull-to-refresh and a search result both reset to page 1 and replace
 * the list, while loading more asks for the next page and appends it. Every page request carries
 * the search filters and the year-month of the last loaded row. A failed load-more undoes its page
 * step, so the same page is requested again next time.
 */
package com.lorvabex.storeCode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.lorvabex.adapter.EarningAdapter;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.EarningInfo;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.BigDecimalUtils;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 *我的收益
 */
public class MyEarningsActivity extends BaseActivity implements View.OnClickListener,OnLoadMoreListener,OnRefreshListener,NetWorkListener{

	private TextView backButton,searchButton,totalPriceText,timeSlotText;
	private SwipeToLoadLayout swipeLayout;
	private ListView listView;
	private EarningAdapter adapter;
	/**
	 * True after a load-more until the next refresh or search; showEarnings uses it to choose
	 * between appending and replacing.
	 */
	private boolean loadingMore;
	/**
	 * 1-based page number, sent as "current".
	 */
	private int pageIndex=1;
	/**
	 * Used as the request code when opening the search screen, and matched against the result code
	 * on return.
	 */
	public static int searchRequestCode=10200;
	private List<EarningInfo> earningList=new ArrayList<EarningInfo>();
	/**
	 * Filters from the search screen; empty strings mean no filter.
	 */
	private String changeDesc = "", startTime = "", endTime = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_earnings);
		ActivityTaskManager.putActivity("MyEarningsActivity", this);
		initViews();
		queryDetail();
	}

	private void initViews() {
		backButton = (TextView) findView(R.id.title_left_btn);
		timeSlotText=(TextView) findView(R.id.tv_timeSlot);
		totalPriceText=(TextView) findView(R.id.tv_totalPrice);
		searchButton = (TextView) findView(R.id.title_right_search);
		backButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		// 设置swipeLayout
		swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setOnLoadMoreListener(this);
		listView = (ListView) findViewById(R.id.swipe_target);
	}

	private void queryDetail() {
		try {
			JSONObject params = NetworkTools.getParams();
			params.put("bodyId", PreferenceUtils.getPrefString(this,"id", ""));
			params.put("current", pageIndex);// 当前页
			params.put("offset", "20");// 条数
			params.put("changeDesc", changeDesc);
			params.put("startCreateTime", startTime);
			params.put("endCreateTime", endTime);
			// Read from the list as it stands before the reply, so on a refresh or a new search it
			// still comes from the rows shown before.
			params.put("theYearMonth", getLastYearMonth());
			NetworkTools.post("https://app.shop.example/promotion/account/query/detail", params,
					Api.MyPresentId, this, this);
		} catch (Exception e) {

		}
	}


	@Override
	public void onSucceed(JSONObject result, int requestCode,CommonalityModel restate) {
		if (requestCode == Api.MyPresentId) {// 查询收益明细
			if (result != null && restate != null && !Utility.isEmpty(restate.getStatusCode())) {
				if ("200".equals(restate.getStatusCode())) {
					// totalAmount must parse as a number; it is shown rounded to two places after
					// the currency prefix.
					totalPriceText.setText("总计：¥"+BigDecimalUtils.round(new BigDecimal(result.optString("totalAmount")),2));
					timeSlotText.setText(result.optString("minTime")+"-"+result.optString("maxTime"));
					List<EarningInfo> earnings = JsonParse.getEarning(result);
					if (earnings!= null && earnings.size() > 0) {
						showEarnings(earnings);
					} else {
						// An empty first page clears the list. An empty later page keeps the rows
						// and only shows the no-more toast.
						if (!loadingMore) {
							showEarnings(new ArrayList<EarningInfo>());
						}
						if (loadingMore) {
							if (pageIndex > 1) {
								ToastUtils.showToast(MyEarningsActivity.this, "无更多数据");
							}
						}
					}
				}
			}
			// Runs for every reply to this request, whatever its status, so the refresh and
			// load-more spinners always stop.
			swipeLayout.setLoadingMore(false);
			swipeLayout.setRefreshing(false);
		}
	}
	
	private void showEarnings(List<EarningInfo> datas) {
		// On refresh, or when no adapter exists yet, this replaces the list and the adapter. On
		// load-more it appends to the same list and tells the adapter to redraw.
		if (!loadingMore || adapter == null) {
			earningList.clear();
			earningList.addAll(datas);
			adapter = new EarningAdapter(MyEarningsActivity.this, earningList);
			listView.setAdapter(adapter);
		} else {
			earningList.addAll(datas);
			adapter.setData(earningList);
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			//左边按钮
			exitWithAnimation();
			break;
		case R.id.title_right_search:
			//右边按钮搜索按钮 
		    startActivityForResult(new Intent(this, WithdrawalsSearchActivity.class),searchRequestCode);
			break;
		default:
			break;
		}
	}

	// 加载下一页
	@Override
	public void onLoadMore() {
		loadingMore = true;
		pageIndex = pageIndex + 1;
		queryDetail();
	}

	// 从第一页重新加载
	@Override
	public void onRefresh() {
		loadingMore = false;
		pageIndex = 1;
		queryDetail();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			// Only the result code is checked, so the search screen must finish with 10200 for its
			// filters to apply.
			if (resultCode == searchRequestCode) {
				changeDesc = data.getStringExtra("searchContent");
				startTime = data.getStringExtra("searchStartTimes");
				endTime = data.getStringExtra("searchEndTimes");
				loadingMore = false;
				pageIndex = 1;
				queryDetail();
			}
		}
	}
	
	/**
	 * 得到最后一项时间
	 */
	private String getLastYearMonth(){
		// Scans back from the last row to the first one with a non-empty year-month. For rows
		// holding A, B and "", it returns B. An empty list, or one with no such row, gives "".
		if(earningList.size()>0){
		   for(int i=earningList.size()-1;i>=0;i--){
			  if(!Utility.isEmpty(earningList.get(i).getTheYearMonth())){
				 return earningList.get(i).getTheYearMonth();
			  }
		   }
		}
		return "";
	}

	@Override
	public void onFail() {
		// Undoes the page step of the failed load-more: page 3 goes back to 2, so the next
		// load-more asks for 3 again. Page 1 is never lowered.
		if (loadingMore && pageIndex > 1) {
			pageIndex--;
		}
		swipeLayout.setLoadingMore(false);
		swipeLayout.setRefreshing(false);
	}

	@Override
	public void onError(Exception e) {
		// Same page rollback and spinner stop as onFail.
		if (loadingMore && pageIndex > 1) {
			pageIndex--;
		}
		swipeLayout.setLoadingMore(false);
		swipeLayout.setRefreshing(false);
	}

}
