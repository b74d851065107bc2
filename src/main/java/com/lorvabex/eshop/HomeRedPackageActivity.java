/*
 * Shows a paged list of shops offering red packets for the city from the starting intent; tapping
 * a shop opens HomeRedListDeilActivity with that shop's id. onResume and onRefresh reset to page 1
 * in replace mode, while onLoadMore advances the page and appends, and each calls loadData.
 * showShops rebuilds the adapter on replace or extends the shared shops list on append. onFail and
 * onError both route through stopAfterFailure, which steps an append page back and stops both
 * indicators.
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
import com.lorvabex.Views.SwipeListLayout;
import com.lorvabex.adapter.HomeRedPackageAdapter;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.ApiUrls;
import com.lorvabex.util.OkHttpModel;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.StringUtils;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.HomeRedShopVo;
import com.lorvabex.interfaces.NetWorkListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class HomeRedPackageActivity extends BaseActivity implements View.OnClickListener,OnLoadMoreListener,OnRefreshListener,NetWorkListener{
    private TextView titleText,leftButton,rightButton;
    /**
     * The one list the adapter is built on; it is cleared and refilled rather than replaced, so
     * the adapter and the click listener keep seeing the same object.
     */
    private List<HomeRedShopVo> shops=new ArrayList<HomeRedShopVo>();
    private ListView listView;
    private LinearLayout emptyLayout;
    private SwipeToLoadLayout swipeToLoadLayout;
    private HomeRedPackageAdapter adapter;
    public Set<SwipeListLayout> openLayouts = new HashSet<SwipeListLayout>();
    /**
     * One-based page number; each request asks for 10 shops.
     */
    private int page = 1;
    private boolean isLoadingMore;
    private  String cityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homeredpackage);
        ActivityTaskManager.putActivity("HomeRedPackageActivity", this);
        initViews();
    }

    private void initViews() {
        // null when the intent carries no cityId, and then sent as null.
        cityId=getIntent().getStringExtra("cityId");
        emptyLayout=(LinearLayout)findView(R.id.mLinearLayout);
        listView=(ListView)findViewById(R.id.swipe_target);
        titleText=(TextView)findViewById(R.id.title_text_tv);
        leftButton=(TextView)findViewById(R.id.title_left_btn);
        rightButton=(TextView)findViewById(R.id.title_right_btn);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        titleText.setText("红包专区");
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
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
        params.put("currentPage", ""+page);
        params.put("currentSize", "10");
        params.put("cityId",cityId);
        // The RedShopListId flag is how onSucceed recognises this response.
        OkHttpModel.post(ApiUrls.RED_PACKAGE_SHOPS, params, Api.RedShopListId, this, this);
    }


    @Override
    public void onSucceed(JSONObject object, int flag, CommonalityModel pm) {
         dismissLoading();
        if(flag==Api.RedShopListId){
            // The list is updated only when the object and the model are present and the status
            // code is non-empty.
            if(object!=null&&pm!=null&&!StringUtils.isEmpty(pm.getStatusCode())){
                List<HomeRedShopVo> redList= JsonParse.getRedShopList(object);
                if(redList!=null&&redList.size()>0){
                    emptyLayout.setVisibility(View.GONE);
                    swipeToLoadLayout.setVisibility(View.VISIBLE);
                    showShops(redList);
                }else{
                    if(!isLoadingMore&&page==1){
                        emptyLayout.setVisibility(View.VISIBLE);
                        swipeToLoadLayout.setVisibility(View.GONE);
                    }
                    // An empty append result does not step the page back, so page 3 coming back
                    // empty stays 3 and the next load-more requests page 4.
                    if(isLoadingMore&&page>1){
                        ToastUtils.showToast(this,"无更多数据");
                    }
                }
            }
            // Both indicators stop after every RedShopListId response, whatever its content.
            swipeToLoadLayout.setLoadingMore(false);
            swipeToLoadLayout.setRefreshing(false);
        }
    }

    public void showShops(List<HomeRedShopVo> sales) {
            if(!isLoadingMore){
                // Replace mode clears and refills shops, then attaches a new adapter, which also
                // scrolls the list back to the top.
                shops.clear();
                shops.addAll(sales);
                adapter=new HomeRedPackageAdapter(this,shops);
                listView.setAdapter(adapter);
            }else{
                // Append mode relies on the adapter created by an earlier replace-mode response,
                // and extends it in place.
                shops.addAll(sales);
                adapter.setData(shops);
                adapter.notifyDataSetChanged();
            }
        // The listener is reattached on every response; it reads shops at tap time, so positions
        // match appended items too.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(HomeRedPackageActivity.this,HomeRedListDeilActivity.class);
                // The shop's getId() is passed as the "shopId" extra that HomeRedListDeilActivity
                // reads.
                intent.putExtra("shopId",shops.get(position).getId());
                startActivity(intent);
            }
        });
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
        dismissLoading();
        stopAfterFailure();
    }

    /**
     * Example: a load-more from page 2 to 3 fails and page returns to 2, so the next load-more
     * requests 3 again; a page-1 refresh is left as it is.
     */
    private void stopAfterFailure() {
        if(isLoadingMore&&page>1){
            page--;
        }
        swipeToLoadLayout.setLoadingMore(false);
        swipeToLoadLayout.setRefreshing(false);
    }

    @Override
    public void onError(Exception error) {
        dismissLoading();
        stopAfterFailure();
    }


    //上拉加载更多
    @Override
    public void onLoadMore() {
        // The page is advanced before the request, and stopAfterFailure undoes it if the request
        // fails.
        isLoadingMore = true;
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
