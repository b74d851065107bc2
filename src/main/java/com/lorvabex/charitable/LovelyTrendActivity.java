/*
 * Shows a paged list of trend items loaded by POST, where pulling down reloads from the first page
 * and pulling up appends the next page. The currentPage field is shared state: onRefresh and
 * onLoadMore set it before each request, and onFail and onError step it back after a failure.
 * Results go through the adapter built in initView, so initView must run before loadData. Every
 * callback stops both swipe spinners and closes the progress dialog.
 */
package com.lorvabex.charitable;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lorvabex.adapter.LovelyTrendAdapter;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.TrendInfo;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.Api;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 爱心动态
 */
public class LovelyTrendActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener, NetWorkListener {

    private TextView titleTextTv;
    private TextView titleLeftBtn;
    private RecyclerView recyclerView;
    private SwipeToLoadLayout swipeToLoadLayout;
    private LovelyTrendAdapter adapter;
    /**
     * Page number sent as "current". It starts at 1, and the failure callbacks never lower it
     * below 1.
     */
    private int currentPage = 1;
    /**
     * Backing list given to the adapter. Rows are added through adapter.addData and cleared
     * through adapter.setNewData.
     */
    private List<TrendInfo> trendList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lovely_trend);
        initView();
        // This runs after initView because the response callbacks use adapter and
        // swipeToLoadLayout.
        loadData();
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        titleTextTv = (TextView) findViewById(R.id.title_text_tv);
        titleLeftBtn = (TextView) findViewById(R.id.title_left_btn);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        titleTextTv.setText("爱心动态");
        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipeToLoadLayout.setOnRefreshListener(this);

        titleLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        trendList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new LovelyTrendAdapter(trendList);
        adapter.bindToRecyclerView(recyclerView);
    }

    private void loadData() {
        // Each dialog opened here is closed by onSucceed, onFail or onError, or by the catch block
        // below if building the params throws.
        showProgressDialog();
        try {
            JSONObject param = NetworkTools.getParams();
            param.put("current", currentPage);
            // The page size is fixed at 20. For example, the second load-more call sends current=3
            // with offset=20.
            param.put("offset", 20);
            NetworkTools.post("https://app.shop.example/charity/itemprofile/itemDynamic", param, Api.GET_CHARITABLE_TREND_ID, this, this);
        } catch (JSONException e) {
            dismissProgressDialog();
            Log.e("CharitableCreate", e.getMessage());
        }
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request, so a failure must undo it. If page 2 fails,
        // onFail sets the page back to 1 and the next pull asks for page 2 again.
        currentPage++;
        loadData();
    }

    @Override
    public void onRefresh() {
        currentPage = 1;
        // The shown rows are cleared first so that onSucceed's addData puts page 1 into an empty
        // list instead of adding it after the old rows.
        adapter.setNewData(null);
        loadData();
    }

    @Override
    public void onSucceed(JSONObject response, int requestCode, CommonalityModel commonalityModel) {
        dismissProgressDialog();
        // Both spinners are stopped before the early return below, so an empty or malformed reply
        // still ends the refresh or load-more state.
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);

        // A missing response, model or status code is ignored without any message.
        if (response == null || commonalityModel == null || Utility.isEmpty(commonalityModel.getStatusCode()))
            return;

        if ("200".equals(commonalityModel.getStatusCode())) {
            if (requestCode == Api.GET_CHARITABLE_TREND_ID) {
                List<TrendInfo> list = JsonParse.getTrendList2(response);
                // Rows are appended, never replaced, so paging depends on onRefresh clearing the
                // list first.
                adapter.addData(list);
            }
        } else {
            ToastUtils.showToast(this, commonalityModel.getErrorDesc());
        }
    }

    @Override
    public void onFail() {
        dismissProgressDialog();
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        // Undoes the increment made by onLoadMore so the same page is requested again next time.
        if (currentPage > 1) currentPage--;
    }

    @Override
    public void onError(Exception exception) {
        // String.valueOf turns a null message into the text "null", so Log.e still gets a string.
        Log.e(getLocalClassName(), String.valueOf(exception.getMessage()));
        dismissProgressDialog();
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        if (currentPage > 1) currentPage--;
    }
}
