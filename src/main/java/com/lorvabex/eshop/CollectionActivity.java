/*
 * Shows the user's collected shops as a paged list with pull-to-refresh and load-more. A tap opens
 * the shop's details, and addCollection can send a collect request for a shop. page and
 * loadingMore carry state between calls: onRefresh resets to page 1 and replaces the list, while
 * onLoadMore advances page and appends. loadCollections requests the current page with a page size
 * of 10, and onSucceed dispatches on the request flag. onFail and onError step page back after a
 * failed load-more, so the next attempt asks for the same page.
 */
package com.lorvabex.eshop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.lorvabex.adapter.CollectAdapter;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CollectionVo;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.OkHttpModel;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的收藏界面
 */
public class CollectionActivity extends BaseActivity implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener, NetWorkListener {
    private TextView titleText;
    private TextView leftBtn;
    private SwipeToLoadLayout swipeLayout;
    private ListView listView;
    private CollectAdapter adapter;
    /**
     * Backs the adapter and the item click handler; a row's position is its index here because the
     * list has no header rows.
     */
    private List<CollectionVo> collections = new ArrayList<>();
    /**
     * 1-based page requested next; it changes only in onRefresh, in onLoadMore and, on failure, in
     * onFail and onError.
     */
    private int page = 1;
    /**
     * True while replies should be appended instead of replacing the list; onLoadMore sets it,
     * onRefresh clears it, and a finished load leaves it as it is.
     */
    private boolean loadingMore;
    private LinearLayout emptyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);

        ActivityTaskManager.putActivity("CollectionActivity", this);

        initViews();
        loadCollections();
    }

    private void initViews() {
        emptyLayout = (LinearLayout) findView(R.id.mLinearLayout);
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        listView = (ListView) findViewById(R.id.swipe_target);
        titleText = (TextView) findViewById(R.id.title_text_tv);
        leftBtn = (TextView) findViewById(R.id.title_left_btn);

        titleText.setText("我的收藏");
        leftBtn.setOnClickListener(this);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intDetail = new Intent(CollectionActivity.this, ShopDetailsActivity.class);
                // Position maps directly to collections because the list has no header rows.
                intDetail.putExtra("shopId", "" + collections.get(position).getShopId());
                startPage(intDetail, CollectionActivity.this, false);
            }
        });
    }

    private void loadCollections() {
        showProgressDialog();
        // Each request starts from OkHttpModel.getParams() and adds paging; with a fixed size of
        // 10, page 3 asks for the third block of ten.
        Map params = OkHttpModel.getParams();
        params.put("currentPage", "" + page);
        params.put("currentSize", "10");
        OkHttpModel.post("https://app.example/api-customer/findUserCollectShopPage.do", params, Api.CollectShopId, this,
                this);
    }

    /**
     * Sends a collect request with flag "1" for the shop and the user id from preferences; the
     * reply is handled under Api.ADDCOLLECTIONSHOPId in onSucceed, which reloads from page 1.
     */
    public void addCollection(String shopId) {
        showProgressDialog();
        Map params = OkHttpModel.getParams();
        params.put("shopId", "" + shopId);
        params.put("userId", "" + PreferenceUtils.getPrefString(this, "id", "\'"));
        params.put("userCollectShopFlag", "1");
        OkHttpModel.post("https://app.example/api-customer/addUserCollectShop.do", params, Api.ADDCOLLECTIONSHOPId, this,
                this);
    }

    @Override
    public void onSucceed(JSONObject result, int flag, CommonalityModel commonality) {
        dismissProgressDialog();
        switch (flag) {
            case Api.CollectShopId:
                // Any non-empty status code counts as a reply here. An empty page on a first load
                // or refresh swaps the list for the empty view; an empty page after a load-more
                // shows a no-more-data toast.
                if (result != null && commonality != null && !Utility.isEmpty(commonality.getStatusCode())) {
                    List<CollectionVo> nearbys = JsonParse.getCollection(result);
                    if (nearbys != null && nearbys.size() > 0) {
                        swipeLayout.setVisibility(View.VISIBLE);
                        showCollections(nearbys);
                    } else {
                        if (!loadingMore && page == 1) {
                            emptyLayout.setVisibility(View.VISIBLE);
                            swipeLayout.setVisibility(View.GONE);
                        }
                        if (loadingMore && page > 1) {
                            ToastUtils.showToast(this, "无更多数据");
                        }
                    }
                }
                // Both indicators are reset after every list reply, whichever gesture started it.
                swipeLayout.setLoadingMore(false);
                swipeLayout.setRefreshing(false);
                break;
            case Api.ADDCOLLECTIONSHOPId:
                if (result != null && commonality != null && !Utility.isEmpty(commonality.getStatusCode())) {
                    ToastUtils.showToast(this, "收藏已取消");
                    // onRefresh resets to page 1 and reloads the whole list.
                    onRefresh();
                }
                break;
            default:
                break;
        }
    }

    private void showCollections(List<CollectionVo> nears) {
        // A first load or refresh replaces the contents and builds a new adapter; a load-more
        // appends to the same list and passes it to the existing adapter.
        if (!loadingMore) {
            collections.clear();
            collections.addAll(nears);

            adapter = new CollectAdapter(this, collections);
            listView.setAdapter(adapter);
        } else {
            collections.addAll(nears);

            adapter.setData(collections);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFail() {
        dismissProgressDialog();
        // Undoes the page step of onLoadMore, using the layout's own loading-more state; for
        // example, a failed request for page 3 returns page to 2.
        if (swipeLayout.isLoadingMore() && page > 1) {
            --page;
        }
        swipeLayout.setLoadingMore(false);
        swipeLayout.setRefreshing(false);
    }

    @Override
    public void onError(Exception exception) {
        dismissProgressDialog();
        // Handled the same way as onFail.
        if (swipeLayout.isLoadingMore() && page > 1) {
            --page;
        }
        swipeLayout.setLoadingMore(false);
        swipeLayout.setRefreshing(false);
    }

    // Load the next page
    @Override
    public void onLoadMore() {
        loadingMore = true;
        // Incremented before the request is sent; onFail or onError undo the step if the request
        // fails.
        ++page;
        loadCollections();
    }

    // Reload from the first page
    @Override
    public void onRefresh() {
        loadingMore = false;
        page = 1;
        loadCollections();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                exitWithAnimation();
                break;
            default:
                break;
        }
    }
}
