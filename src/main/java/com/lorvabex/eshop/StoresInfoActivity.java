/*
 * Lists the user's shops page by page under a count header, using a pull-to-refresh and load-more
 * layout around a ListView. initViews wires the views and sends the count and first-page requests.
 * initAdapter then creates the adapter over an empty list, and onSucceed appends each returned
 * page to it. currentPage is the shared paging state: load-more advances it, refresh resets it to
 * 1 and clears the adapter, and a failed load-more steps it back. Tapping a row opens
 * MyStoresDetailActivity for that shop's id.
 */
package com.lorvabex.eshop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.lorvabex.adapter.StoresInfoAdapter;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.StoresBean;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.Api;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StoresInfoActivity extends BaseActivity implements View.OnClickListener,OnLoadMoreListener,OnRefreshListener,NetWorkListener {

    private TextView leftButton;
    private TextView titleText;
    private TextView countText;
    private ListView listView;
    private SwipeToLoadLayout swipeLayout;
    private List<StoresBean> storesList;
    private StoresInfoAdapter storesAdapter;
    /**
     * One-based page number, sent as "current" with each list request.
     */
    private int currentPage = 1;
    private LinearLayout contentLayout;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stores_info);
        initViews();
        initAdapter();
    }

    private void initViews(){
        leftButton = findView(R.id.title_left_btn);
        titleText = findView(R.id.title_text_tv);
        countText = findView(R.id.tv_count);
        contentLayout = findView(R.id.mLinearLayout);
        swipeLayout = findView(R.id.swipeToLoadLayout);
        listView = findView(R.id.swipe_target);
        titleText.setText("店铺信息");
        leftButton.setOnClickListener(this);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        // Both indicators start off; the first page is requested directly rather than through
        // onRefresh.
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                intent = new Intent(StoresInfoActivity.this, MyStoresDetailActivity.class);
                // The adapter resolves the tapped row, so positions follow the order in which
                // pages were appended.
                intent.putExtra("ShopId", storesAdapter.getCrruntBean(position).getShopId());
                startPage(intent, StoresInfoActivity.this, false);
            }
        });

        // The list branch of onSucceed relies on storesAdapter, which initAdapter creates right
        // after initViews returns in onCreate.
        loadShopCount();
        loadShopList();
    }

    private void loadShopCount(){
        showProgressDialog();
        try {
            JSONObject object = NetworkTools.getParams();
            object.put("userId", PreferenceUtils.getPrefString(StoresInfoActivity.this, "id", ""));
            NetworkTools.post("https://app.store.example/promotion/account/c/getMyShopCounts", object, Api.GetMyShopCountsId, this, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initAdapter(){
        storesList = new ArrayList<>();
        storesAdapter = new StoresInfoAdapter(StoresInfoActivity.this, storesList);
        listView.setAdapter(storesAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.title_left_btn:
                exitWithAnimation();
                break;
            default:
                break;
        }
    }


    private void loadShopList(){
        showProgressDialog();
        try {
            JSONObject object = NetworkTools.getParams();
            object.put("userId", PreferenceUtils.getPrefString(StoresInfoActivity.this, "id", ""));
            object.put("current", currentPage);
            NetworkTools.post("https://app.store.example/promotion/account/c/getMyShopList", object, Api.GetMyShopListId, this, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSucceed(JSONObject result, int requestCode, CommonalityModel baseBean) {
        // The indicators are cleared before the status check, so they stop even for a non-200
        // response.
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
        if (result != null && baseBean != null && !Utility.isEmpty(baseBean.getStatusCode())
                && "200".equals(baseBean.getStatusCode())) {
            switch (requestCode) {
                case Api.GetMyShopCountsId:
                    // A missing totalCount reads as 0 and is shown as "0".
                    int count = result.optInt("totalCount");
                    if(!TextUtils.isEmpty(count+"")){
                        countText.setText(""+count);
                    }
                    break;
                case Api.GetMyShopListId:
                    try {
                        // A body without a rows array throws here and is only logged, so the
                        // adapter keeps its current items.
                        List<StoresBean> list =  JsonParse.getStoresList(result.getJSONArray("rows"));
                        storesAdapter.addStores(list);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
        dismissProgressDialog();
    }

    @Override
    public void onLoadMore() {
        // Example: after page 1, pulling up requests page 2. If that request fails, onFail sets
        // currentPage back to 1, so the next pull asks for page 2 again.
        currentPage++;
        loadShopList();
    }

    @Override
    public void onRefresh() {
        // The adapter is cleared before the request, so the list is empty while page 1 loads and
        // stays empty if the request fails.
        currentPage = 1;
        storesAdapter.clear();
        loadShopList();
    }

    @Override
    public void onFail() {
        dismissProgressDialog();
        // Only a failed load-more rolls the page back, and never below page 1.
        if (swipeLayout.isLoadingMore() && currentPage > 1) {
            currentPage--;
        }
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
    }

    @Override
    public void onError(Exception e) {
        dismissProgressDialog();
        if (swipeLayout.isLoadingMore() && currentPage > 1) {
            currentPage--;
        }
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
