/*
 * Lists nearby shops with full-reduction offers, ten per page and sorted by distance, and opens a
 * shop's detail page on tap. The city id and coordinates are read once from preferences and reused
 * for every request. Pull-to-refresh resets to page 1 and replaces the list, while load-more
 * increments page and appends to it. Each request ends in onSucceed, onFail or onError, and all
 * three dismiss the progress dialog and stop both swipe indicators. A failed load-more rolls page
 * back, so the next attempt asks for the same page again.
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
import com.lorvabex.adapter.NewFoodListAdapter;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.ShopVo;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.OkHttpModel;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 满减列表
 */
public class ReductionActivity extends BaseActivity implements View.OnClickListener,OnLoadMoreListener,OnRefreshListener,NetWorkListener{
    private TextView titleText;
    private TextView leftButton;
    private SwipeToLoadLayout swipeLayout;
    /**
     * Set before each request; it decides whether results append or replace the list, and whether
     * page is rolled back after a failure.
     */
    private boolean isLoadMore;
    private ListView shopListView;
    private NewFoodListAdapter shopAdapter;
    private LinearLayout emptyLayout;
    /**
     * The page number starts at 1; onRefresh resets it to 1 and onLoadMore advances it by one.
     */
    private int page = 1;
    /**
     * Holds every shop shown so far, and the item click listener indexes into it by row position.
     */
    private List<ShopVo> shops = new ArrayList<ShopVo>();
    private String cityId;
    private String lon;
    private String lat;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_reduction);
        ActivityTaskManager.putActivity("ReductionActivity", this);
        initViews();
        // The first load runs with isLoadMore false and page 1, so its results replace the list.
        loadShops(cityId,lon,lat);
    }
    private void initViews(){
        cityId = PreferenceUtils.getPrefString(this, "cityid", "");
        lon = PreferenceUtils.getPrefString(this, "lon", "");
        lat = PreferenceUtils.getPrefString(this, "lat", "");
        emptyLayout = (LinearLayout) findView(R.id.mLinearLayout);
        shopListView = (ListView) findView(R.id.swipe_target);
        swipeLayout = (SwipeToLoadLayout)findView(R.id.swipeToLoadLayout);
        titleText = (TextView) findView(R.id.title_text_tv);
        leftButton = (TextView) findView(R.id.title_left_btn);
        leftButton.setOnClickListener(this);
        titleText.setText("满减餐厅");
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        //店铺详情
        shopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ReductionActivity.this,ShopDetailsActivity.class);
                intent.putExtra("shopId", ""+shops.get(position).getShopId());
                intent.putExtra("name", ""+shops.get(position).getBusinessCirclName());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.title_left_btn:
                exitWithAnimation();
                break;
        }
    }

    @Override
    public void onLoadMore() {
        isLoadMore = true;
        // For example, page 2 becomes 3 here and drops back to 2 if the request fails.
        page = page + 1;
        loadShops(cityId,lon,lat);
    }

    @Override
    public void onRefresh() {
        isLoadMore = false;
        page = 1;
        loadShops(cityId,lon,lat);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 加载店铺数据
     */
    private void loadShops(String cityID,String lng,String lat) {
        showProgressDialog();
        Map<String, String> params = OkHttpModel.getParams();
        params.put("cityID", ""+cityID);
        params.put("lng", ""+lng);
        params.put("lat", ""+lat);
        params.put("page.currentPage", ""+page);
        params.put("page.pageSize", "10");
        params.put("sort", "distance");
        params.put("couponCounter", "1");
        OkHttpModel.post("https://app.shop.example/api-customer/shop/search", params, Api.SERARCH_ID,this, this);
    }

    @Override
    public void onSucceed(JSONObject json, int requestCode, CommonalityModel model) {
        if(json != null && model != null && !Utility.isEmpty(model.getStatusCode())){
            if("1".equals(model.getStatusCode())){
                switch (requestCode){
                    case Api.SERARCH_ID:
                        // This local list shadows the shops field and holds only the page just
                        // received.
                        List<ShopVo> shops = JsonParse.getShopVo(json);
                        if (shops != null && shops.size() > 0) {
                            showShops(shops);
                        }else{
                            // An empty first page or refresh hides the list and shows the empty
                            // layout. An empty load-more page changes nothing, and because the
                            // status was "1", page is not rolled back.
                            if(!isLoadMore){
                                emptyLayout.setVisibility(View.VISIBLE);
                                swipeLayout.setVisibility(View.GONE);
                            }
                        }
                        break;
                }
            }
        }
        // Rolls back a load-more whose response is missing or lacks status "1"; for example, a
        // failed request for page 3 leaves page at 2.
        if (isLoadMore && (json == null || model == null || !"1".equals(model.getStatusCode()))) {
            page = page - 1;
        }
        dismissProgressDialog();
        swipeLayout.setLoadingMore(false);
        swipeLayout.setRefreshing(false);
    }

    private void showShops(List<ShopVo> shops) {
        // The replace branch also runs when no adapter exists yet, for example when a load-more
        // succeeds before any earlier load did.
        if (!isLoadMore || shopAdapter == null) {
            this.shops.clear();
            this.shops.addAll(shops);
            // The new adapter is given the received page list, while appends later hand it the
            // accumulated this.shops through setData.
            shopAdapter = new NewFoodListAdapter(this,shops,null);
            shopListView.setAdapter(shopAdapter);
        } else {
            //设置数据,并且notify到刷新adapter
            this.shops.addAll(shops);
            shopAdapter.setData(this.shops);
            shopAdapter.notifyDataSetChanged();
        }
    }
    @Override
    public void onFail() {
        // Same rollback as in onSucceed, so the failed page is requested again on the next
        // load-more.
        if (isLoadMore) {
            page = page - 1;
        }
        dismissProgressDialog();
        swipeLayout.setLoadingMore(false);
        swipeLayout.setRefreshing(false);
    }

    @Override
    public void onError(Exception paramException) {
        if (isLoadMore) {
            page = page - 1;
        }
        dismissProgressDialog();
        swipeLayout.setLoadingMore(false);
        swipeLayout.setRefreshing(false);
    }
}
