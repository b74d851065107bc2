/*
 * Shows a paged flash-sale list for the city id from the starting intent, adding one
 * LayoutCustomerView per item to a LinearLayout inside a pull-to-refresh container. page and
 * isLoadingMore are the shared state: onResume and onRefresh reset to page 1 in replace mode, and
 * onLoadMore advances the page in append mode, each then calling loadData. The response arrives in
 * onSucceed, onFail or onError. Those callbacks stop both indicators and step the page back when
 * an append fetch fails or comes back empty. onDestroy stops the timer of every item view.
 */
package com.lorvabex.eshop;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.lorvabex.Views.LayoutCustomerView;
import com.lorvabex.Views.SwipeListLayout;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.ApiUrls;
import com.lorvabex.util.OkHttpModel;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.StringUtils;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.HomeFlashSaleVo;
import com.lorvabex.interfaces.NetWorkListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class HomeFlashSaleActivity extends BaseActivity implements View.OnClickListener,OnLoadMoreListener,OnRefreshListener,NetWorkListener{
    private TextView titleText,leftButton,rightButton;
    private List<HomeFlashSaleVo> flashSaleList=new ArrayList<HomeFlashSaleVo>();
    private SwipeToLoadLayout swipeToLoadLayout;
    private LinearLayout customerLayout,emptyLayout;
    private ScrollView scrollView;
    public Set<SwipeListLayout> openLayouts = new HashSet<SwipeListLayout>();
    /**
     * One-based page number sent as currentPage; each request asks for 10 items.
     */
    private int page = 1;
    /**
     * True only between onLoadMore and the next reset; it selects append mode in showItems and
     * gates the page rollback.
     */
    private boolean isLoadingMore;
    private  String cityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homeflashsale);
        ActivityTaskManager.putActivity("HomeFlashSaleActivity", this);
        initViews();
    }

    private void initViews() {
        // getStringExtra yields null when the extra is absent, and that null is sent as cityId
        // unchanged.
        cityId=getIntent().getStringExtra("cityId");
        emptyLayout=(LinearLayout)findView(R.id.mLinearLayout);
        scrollView=(ScrollView)findViewById(R.id.swipe_target);
        customerLayout=(LinearLayout)findViewById(R.id.mLinearLayoutCustomer);
        titleText=(TextView)findViewById(R.id.title_text_tv);
        leftButton=(TextView)findViewById(R.id.title_left_btn);
        rightButton=(TextView)findViewById(R.id.title_right_btn);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        titleText.setText("限时抢购");
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests data on every resume, reloading from page 1 in replace mode.
        isLoadingMore = false;
        page = 1;
        loadData();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    private void loadData() {
        showLoading();
        Map params=OkHttpModel.getParams();
        // Example: after a resume resets page to 1, two load-mores send currentPage "3" with
        // currentSize "10".
        params.put("currentPage", ""+page);
        params.put("currentSize", "10");
        params.put("cityId",cityId);
        // The LimitBugId flag is how onSucceed recognises this response.
        OkHttpModel.post(ApiUrls.FLASH_SALE_LIST, params, Api.LimitBugId, this, this);
    }


    @Override
    public void onSucceed(JSONObject object, int flag, CommonalityModel pm) {
        dismissLoading();
        if(flag==Api.LimitBugId){
            // Items are shown only when both the object and the model are present and the status
            // code is non-empty; otherwise the screen keeps its views, and the indicators still
            // stop below.
            if(object!=null&&pm!=null&&!StringUtils.isEmpty(pm.getStatusCode())){
                List<HomeFlashSaleVo> sales= JsonParse.getLimitBug(object);
                if(sales!=null&&sales.size()>0){
                    emptyLayout.setVisibility(View.GONE);
                    swipeToLoadLayout.setVisibility(View.VISIBLE);
                    showItems(sales);
                }else{
                    // An empty result on a first-page refresh swaps in the empty view. On
                    // load-more it shows a toast, and page steps back.
                    if(!isLoadingMore&&page==1){
                        emptyLayout.setVisibility(View.VISIBLE);
                        swipeToLoadLayout.setVisibility(View.GONE);
                    }
                    if(isLoadingMore&&page>1){
                        ToastUtils.showToast(this,"无更多数据");
                        // Example: page 3 comes back empty and drops to 2, so the next load-more
                        // asks for page 3 again.
                        page--;
                    }
                }
            }
            // Both indicators are stopped on every LimitBugId response, including ones that fail
            // the status check.
            swipeToLoadLayout.setLoadingMore(false);
            swipeToLoadLayout.setRefreshing(false);
        }
    }

    public void showItems(List<HomeFlashSaleVo> sales) {
            // Replace mode removes all existing item views before adding the new page, while
            // append mode just adds after them.
            if(!isLoadingMore){
                customerLayout.removeAllViews();
                for(int i=0;i<sales.size();i++){
                    LayoutCustomerView itemView=new LayoutCustomerView(HomeFlashSaleActivity.this,sales.get(i));
                    customerLayout.addView(itemView);
                }
            }else{
                for(int i=0;i<sales.size();i++){
                    LayoutCustomerView itemView=new LayoutCustomerView(HomeFlashSaleActivity.this,sales.get(i));
                    customerLayout.addView(itemView);
                }
            }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cast holds because showItems is the only code here that adds children, and it adds
        // only LayoutCustomerView.
        for(int i=0;i<customerLayout.getChildCount();i++){
            LayoutCustomerView customerView=(LayoutCustomerView)customerLayout.getChildAt(i);
            customerView.removeTimer();

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                goBack();
                break;
            case R.id.title_right_btn:
                break;
        }
    }
    @Override
    public void onFail() {
        // Failures hide the loading dialog, step a load-more page back and stop both indicators.
        dismissLoading();
        if(isLoadingMore&&page>1){
            page--;
        }
        swipeToLoadLayout.setLoadingMore(false);
        swipeToLoadLayout.setRefreshing(false);
    }

    @Override
    public void onError(Exception error) {
        // Identical to onFail, so a network exception and a failed request leave the same state.
        dismissLoading();
        if(isLoadingMore&&page>1){
            page--;
        }
        swipeToLoadLayout.setLoadingMore(false);
        swipeToLoadLayout.setRefreshing(false);
    }

    //上拉加载更多
    @Override
    public void onLoadMore() {
        isLoadingMore = true;
        // The page is advanced before the request; onFail, onError and an empty result undo it.
        page++;
        loadData();
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        isLoadingMore = false;
        page = 1;
        loadData();
    }
}
