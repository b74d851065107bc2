/*
 * Shows a paged, searchable list of shops linked to a spreader code type and code taken from
 * intent extras. currentPage, loadingMore and searchKeyword are shared state that requestShops
 * reads. Pull-to-refresh and search reset to page 1, load-more advances the page, and a failed
 * load-more rolls it back. A successful reply is parsed into RestaurantVo items, which
 * showRestaurants either swaps in or appends, while an empty first page shows the empty layout
 * instead.
 */
package com.lorvabex.eshop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.lorvabex.Views.ClearEditText;
import com.lorvabex.adapter.RestaurantAdapter;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.RestaurantVo;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.Api;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.OkHttpModel;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的餐厅
 */
public class RestaurantActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener, OnLoadMoreListener, OnRefreshListener, NetWorkListener {

    private RecyclerView     recyclerView;
    private SwipeToLoadLayout swipeLayout;
    private TextView         titleText, titleLeftBtn, titleRightBtn;
    private ClearEditText    searchEdit;
    private LinearLayout     emptyLayout;
    /**
     * One-based page number sent as currentPage.
     */
    private int              currentPage = 1;
    /**
     * True from onLoadMore until the next refresh or search. showRestaurants and onSucceed use it
     * to choose between appending and replacing.
     */
    private boolean          loadingMore;
    private String           searchKeyword;
    private RestaurantAdapter adapter;
    private String                 spreaderType;
    private String                 spreaderCode;
    /**
     * Backing list handed to the adapter. A fresh load clears and refills this same object rather
     * than creating a new one.
     */
    private List<RestaurantVo> restaurants = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restaurant);

        // The first request therefore sends an empty searchStr.
        searchKeyword = "";

        initViews();
        requestShops();

    }

    /**
     * description:初始化控件
     */
    private void initViews() {

        emptyLayout = (LinearLayout) findView(R.id.mLinearLayout);
        searchEdit = (ClearEditText) findView(R.id.mClearEditText);
        recyclerView = (RecyclerView) findView(R.id.swipe_target);
        swipeLayout = (SwipeToLoadLayout) findView(R.id.swipeToLoadLayout);
        titleText = (TextView) findView(R.id.title_text_tv);
        titleLeftBtn = (TextView) findView(R.id.title_left_btn);
        titleRightBtn = (TextView) findView(R.id.title_right_btn);

        titleLeftBtn.setOnClickListener(this);
        titleRightBtn.setOnClickListener(this);

        titleText.setText("我的餐厅");

        // The extras are read under the keys "speaderType" and "speaderCode". If either is absent,
        // requestShops sends the string "null", because of the "" + concatenation.
        spreaderType = getIntent().getStringExtra("speaderType");
        spreaderCode = getIntent().getStringExtra("speaderCode");
        searchEdit.setOnEditorActionListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setOnRefreshListener(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_left_btn:
            exitWithAnimation();
            break;

        // Only reveals the search field and hides the title and this button; the search itself
        // starts from the keyboard action in onEditorAction.
        case R.id.title_right_btn:
            searchEdit.setVisibility(View.VISIBLE);
            titleRightBtn.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            break;

        default:
            break;
        }

    }

    /**
     * description:请求店铺信息
     */
    private void requestShops() {
        showProgressDialog();
        Map params = OkHttpModel.getParams();
        params.put("codeType", "" + spreaderType);
        params.put("code", "" + spreaderCode);
        // The page is sent as a string built from currentPage, whose value the refresh, search and
        // load-more callbacks set before calling.
        params.put("currentPage", "" + currentPage);
        params.put("searchStr", "" + searchKeyword);
        OkHttpModel.post("https://app.shop.example/api-customer/agentSpreader/getShopsByCode.do", params, Api.ShopsByCodeId, this, this);
    }

    @Override
    public void onSucceed(JSONObject response, int requstCode, CommonalityModel baseVo) {

        if (requstCode == Api.ShopsByCodeId) {
            // A missing reply, an empty status or a status other than "1" leaves the list as it
            // is. The dialog and swipe indicators are still cleared below.
            if (null != response && null != baseVo && !Utility.isEmpty(baseVo.getStatusCode())) {
                if ("1".equals(baseVo.getStatusCode())) {
                    List<RestaurantVo> shops = JsonParse.getShopsByCode(response);
                    if (null != shops && shops.size() > 0) {
                        emptyLayout.setVisibility(View.GONE);
                        swipeLayout.setVisibility(View.VISIBLE);
                        showRestaurants(shops);
                    } else {
                        // For example, a load-more that asks for page 3 and gets nothing back
                        // shows "无更多数据" and keeps the list. An empty reply to a fresh page 1,
                        // including a search with no hits, swaps the list for the empty layout.
                        if (loadingMore && currentPage > 1) {
                            ToastUtils.showToast(this, "无更多数据");
                        }
                        if (currentPage == 1 && !loadingMore) {
                            emptyLayout.setVisibility(View.VISIBLE);
                            swipeLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
        // Runs after every reply, whichever branch was taken, so the dialog and both swipe
        // indicators always stop.
        dismissProgressDialog();
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
    }

    /**
     * description:展示店铺
     */
    public void showRestaurants(List<RestaurantVo> shops) {
        // A fresh load replaces the list and installs a new adapter. A load-more appends and
        // reuses the existing adapter, or installs one if no earlier load created it.
        if (!loadingMore || adapter == null) {
            restaurants.clear();
            restaurants.addAll(shops);
            adapter = new RestaurantAdapter(this, restaurants);
            recyclerView.setAdapter(adapter);
        } else {
            restaurants.addAll(shops);
            adapter.setData(restaurants);
            adapter.notifyDataSetChanged();
        }
        // The listener is set again on every call, so a newly created adapter also has one.
        // position indexes into restaurants.
        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                restaurants.get(position).isHasComm();
                Intent intent = new Intent(RestaurantActivity.this, RestaurantDeilActivity.class);
                // Passes the chosen shop under the key "RestaurantVo"; the cast requires
                // RestaurantVo to be Serializable.
                intent.putExtra("RestaurantVo", (Serializable) restaurants.get(position));
                startPage(intent, RestaurantActivity.this, false);
            }
        });
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // The keyword is stored before the emptiness check. If the field is cleared and search
            // pressed, no request is sent, but the next pull-to-refresh goes out unfiltered.
            searchKeyword = searchEdit.getText().toString();
            if (!Utility.isEmpty(searchKeyword)) {
                currentPage = 1;
                loadingMore = false;
                requestShops();
            }
            // The search action is consumed even when nothing is requested.
            return true;
        }
        return false;
    }

    @Override
    public void onRefresh() {
        // A refresh keeps the current searchKeyword and restarts at page 1.
        currentPage = 1;
        loadingMore = false;
        requestShops();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request, and onFail or onError undo this.
        currentPage++;
        loadingMore = true;
        requestShops();
    }

    @Override
    public void onFail() {
        dismissProgressDialog();
        // For example, a load-more that moves from page 2 to page 3 and fails drops back to 2, so
        // the next load-more asks for page 3 again. Page 1 is never decremented.
        if (loadingMore && currentPage > 1) {
            currentPage--;
        }
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
    }

    @Override
    public void onError(Exception exception) {
        dismissProgressDialog();
        // Same rollback and cleanup as onFail, applied when the request throws instead of failing.
        if (loadingMore && currentPage > 1) {
            currentPage--;
        }
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
    }

}
