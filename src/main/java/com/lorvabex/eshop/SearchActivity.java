/*
 * Searches shops by keyword and shows paged results (10 per page) in a swipe list with
 * pull-to-refresh and load-more. A keyword search on Enter or a refresh requests page 1 and
 * replaces the list. Load-more requests the next page and appends to it. doQuery posts the
 * request, and the reply returns through the NetWorkListener callbacks, which share current_page
 * and isRefresh with the triggers. Tapping a row opens StoreDetailsActivity for that shop.
 */
package com.lorvabex.eshop;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.umeng.analytics.MobclickAgent;
import com.lorvabex.Views.ClearEditText;
import com.lorvabex.adapter.SearchAdapter;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.ShopVo;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;
import com.lorvabex.util.OkHttpModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SearchActivity extends BaseActivity implements View.OnClickListener, NetWorkListener, OnRefreshListener, OnLoadMoreListener {
    private TextView title_left_btn;
    private TextView title_text_tv;
    private ClearEditText et_search;
    private ListView lv_search_result;
    private RelativeLayout mRelativeLayout;
    private SwipeToLoadLayout swipeToLoadLayout;

    private SearchAdapter adapter;
    /**
     * Backing list handed to the adapter; row positions in item clicks index into it.
     */
    private List<ShopVo> list = new ArrayList<ShopVo>();
    private String cityId = "";
    private String lng = "";
    private String lat = "";
    /**
     * True only while a load-more is pending, meaning results are appended rather than replacing
     * the list.
     */
    private boolean isRefresh;
    /**
     * One-based page number sent with each query; it is rolled back if a load-more fails.
     */
    private int current_page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ActivityTaskManager.putActivity("SearchActivity", this);
        initViews();
    }

    private void doQuery() {
        showProgress();
        // Each query sends the trimmed keyword, the location extras, a fixed sort of "keyword" and
        // a page size of 10.
        Map<String, String> params = OkHttpModel.getParams();
        params.put("keyword", et_search.getText().toString().trim());
        params.put("cityID", cityId + "");
        params.put("lng", lng + "");
        params.put("lat", lat + "");
        params.put("sort", "keyword");
        params.put("page.currentPage", current_page + "");
        params.put("page.pageSize", "10");
        // This activity serves as both context and listener. Api.SERARCH_ID tags the reply so
        // onSucceed can tell it apart.
        OkHttpModel.post(Api.SERARCH, params, Api.SERARCH_ID, SearchActivity.this, SearchActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("SearchActivity"); // 保证 onPageEnd 在onPause
                                                     // 之前调用,因为 onPause 中会保存信息
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SearchActivity");
        MobclickAgent.onPause(this);
    }

    private void initViews() {
        // These extras may be absent, leaving the fields null; doQuery then sends them as the text
        // "null".
        cityId = getIntent().getStringExtra("cityId");
        lng = getIntent().getStringExtra("lng");
        lat = getIntent().getStringExtra("lat");
        mRelativeLayout = (RelativeLayout) findViewById(R.id.mRelativeLayout);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        title_text_tv = (TextView) findViewById(R.id.title_text_tv);
        title_left_btn = (TextView) findViewById(R.id.title_left_btn);
        title_text_tv.setText("搜索餐厅");
        title_left_btn.setOnClickListener(this);
        et_search = (ClearEditText) findViewById(R.id.et_search);
        lv_search_result = (ListView) findViewById(R.id.swipe_target);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on the Enter key's ACTION_DOWN, so one press runs one query. Returning
                // false lets the key event continue to default handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    if (Utility.isEmpty(et_search.getText().toString().trim())) {
                        ToastUtils.showToast(SearchActivity.this, "请输入搜索内容");
                    } else {
                        // A new keyword always starts over in replace mode at page 1.
                        isRefresh = false;
                        current_page = 1;
                        doQuery();
                    }
                }
                return false;
            }
        });
        lv_search_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SearchActivity.this,StoreDetailsActivity.class);
                // The position maps straight into this.list, which is the same list the adapter
                // displays.
                intent.putExtra("shopId",list.get(position).getShopId() + "");
                goToNextActivity(intent, SearchActivity.this, false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                closeCurrentActivity();
                break;
        }
    }

    @Override
    public void onSucceed(JSONObject object, int id, CommonalityModel commonality) {
        hideProgress();
        if (id == Api.SERARCH_ID) {
            // Only statusCode "1" counts as success; any other reply just stops the spinners
            // below.
            if (object != null && commonality != null && !Utility.isEmpty(commonality.getStatusCode()) && "1".equals(commonality.getStatusCode())) {
                List<ShopVo> list = JsonParse.getShopVo(object);
                if (list != null && list.size() > 0) {
                    mRelativeLayout.setVisibility(View.GONE);
                    swipeToLoadLayout.setVisibility(View.VISIBLE);
                    setData(list);
                }else{
                    // An empty first page from a search or refresh swaps the list for the
                    // empty-state layout.
                    if(!isRefresh&&current_page == 1){
                        mRelativeLayout.setVisibility(View.VISIBLE);
                        swipeToLoadLayout.setVisibility(View.GONE);
                    }
                    // An empty page from a load-more (for example page 3 after two full pages)
                    // keeps the list and shows a toast instead.
                    if (isRefresh && current_page>1) {
                        ToastUtils.showToast(this, "无更多数据");
                    }
                }
            }
        }
        // Spinners are stopped for every reply, whatever its id or status.
        swipeToLoadLayout.setLoadingMore(false);
        swipeToLoadLayout.setRefreshing(false);
    }

    public void setData(List<ShopVo> list) {
        // Replaces the contents when this is not a load-more or no adapter exists yet; otherwise
        // it appends. For example, 10 rows from page 1 plus 10 from page 2 give 20 rows.
        if (!isRefresh || adapter == null) {
            this.list.clear();
            this.list.addAll(list);
            adapter = new SearchAdapter(this, this.list);
            lv_search_result.setAdapter(adapter);
        } else {
            this.list.addAll(list);
            adapter.setData(this.list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFail() {
        hideProgress();
        // Rolls back a failed load-more so the next attempt asks for the same page; a failure on
        // page 3 returns current_page to 2.
        if (isRefresh && current_page > 1) {
            current_page--;
        }
        swipeToLoadLayout.setLoadingMore(false);
        swipeToLoadLayout.setRefreshing(false);
    }

    @Override
    public void onError(Exception e) {
        hideProgress();
        // Same rollback as onFail, so a thrown error and a failed status leave the paging state
        // alike.
        if (isRefresh && current_page > 1) {
            current_page--;
        }
        swipeToLoadLayout.setLoadingMore(false);
        swipeToLoadLayout.setRefreshing(false);
    }

    @Override
    public void onLoadMore() {
        isRefresh = true;
        // The page is advanced before the request; the failure callbacks undo this.
        current_page++;
        doQuery();
    }

    @Override
    public void onRefresh() {
        isRefresh = false;
        current_page=1;
        doQuery();
    }
}
