/*
 * Lists the charity projects that the user started or helped, chosen by the "index" extra: "0"
 * selects the started list and its endpoint, and any other value selects the helped list. onCreate
 * only wires views and sets titles. Each onResume fetches the whole list again, and onSucceed
 * replaces the adapter data with the parsed result. Tapping a row opens its detail screen by id,
 * and the bottom button starts the project creation flow. A 401 error clears stored data and
 * starts login.
 */
package com.lorvabex.charitable;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvabex.adapter.MyProjectAdapter;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CharitableItem;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.Api;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.LoginUtils;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.SpaceItemDecoration;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 公益列表
 * index为"0"时是我发起的公益项目，否则是我帮助的公益项目
 */

public class CharitableListActivity extends BaseActivity implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener, NetWorkListener {
    TextView titleText;
    TextView titleLeftButton;
    SwipeToLoadLayout swipeLayout;
    RecyclerView recyclerView;
    TextView actionButton;
    private LinearLayoutManager layoutManager;
    private List<CharitableItem> items;
    private MyProjectAdapter adapter;
    private Intent intent;
    /**
     * initViews overwrites the default with the intent extra. A missing extra leaves null, which
     * fails the "0" check and selects the helped list.
     */
    private String index = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charitable_list);
        initViews();
    }

    private void initViews() {
        index = getIntent().getStringExtra("index");
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        titleText = (TextView) findViewById(R.id.title_text_tv);
        titleLeftButton = (TextView) findViewById(R.id.title_left_btn);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        actionButton = (TextView) findViewById(R.id.tv_opt);
        titleLeftButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        // Both pull gestures stay off, because the full list is fetched at once on each resume and
        // both gesture callbacks are empty.
        swipeLayout.setLoadMoreEnabled(false);
        swipeLayout.setRefreshEnabled(false);
        // The title and button text are picked once here, by the same "0" test that loadList uses
        // to pick the endpoint.
        if ("0".equals(index)) {
            titleText.setText("我发起的项目");
            actionButton.setText("发起一个新项目");
        } else {
            titleText.setText("我帮助的项目");
            actionButton.setText("我也要发起募捐项目");
        }
        items = new ArrayList<>();
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.addItemDecoration(new SpaceItemDecoration(0, 4));
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MyProjectAdapter(items);
        adapter.bindToRecyclerView(recyclerView);
        // The empty_view3 layout shows while the adapter holds no rows, which includes the time
        // before the first reply.
        adapter.setEmptyView(R.layout.empty_view3);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item comes from the adapter's current data, which onSucceed replaces, and
                // its id is passed on as the "id" extra.
                CharitableItem item = (CharitableItem) adapter.getItem(position);
                intent = new Intent(CharitableListActivity.this, CharitableDetailActivity.class);
                intent.putExtra("id", item.getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.tv_opt:
                // Both index values lead to StepOneActivity; only the button text differs.
                startActivity(new Intent(this, StepOneActivity.class));
                break;
        }
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume shows the current list again after the user returns from the
        // detail or creation screens.
        loadList(index);
    }

    private void loadList(String index) {
        String userId = PreferenceUtils.getPrefString(this, "id", "");
        showProgressDialog();
        // Both endpoints receive only the userId parameter. An empty stored id is still sent.
        Map<String, String> map = new HashMap<>(1);
        map.put("userId", userId);
        // Each endpoint has its own Api id, so onSucceed can pick the matching parser for the
        // reply.
        if ("0".equals(index)) {
            NetworkTools.get("https://app.charity-shop.example/charity/itemprofile/itemByUserId", map, Api.GET_CHARITABLE_LIST_ID, this, this);
        } else {
            NetworkTools.get("https://app.charity-shop.example/charity/itemHelp/itemByUser", map, Api.GET_CHARITABLE_HELP_LIST_ID, this, this);
        }

    }

    @Override
    public void onSucceed(JSONObject data, int catheter, CommonalityModel commonalityModel) {
        // The progress dialog and both indicators are cleared before the reply is checked, so a
        // rejected reply still ends the loading state.
        dismissProgressDialog();
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
        if (data != null && commonalityModel != null) {
            if (!Utility.isEmpty(commonalityModel.getStatusCode())) {
                if ("200".equals(commonalityModel.getStatusCode())) {
                    switch (catheter) {
                        case Api.GET_CHARITABLE_LIST_ID:
                            // setNewData replaces all rows instead of appending, and items is
                            // reassigned to the parsed list.
                            items = JsonParse.getCharitableList(data);
                            adapter.setNewData(items);
                            break;
                        case Api.GET_CHARITABLE_HELP_LIST_ID:
                            items = JsonParse.getHelpList(data);
                            adapter.setNewData(items);
                            break;
                    }
                } else {
                    ToastUtils.showToast(this, commonalityModel.getErrorDesc());
                }
            }
        }
    }

    @Override
    public void onFail() {
        // A failure only hides the dialog, so rows from the last successful load stay visible.
        dismissProgressDialog();
    }

    @Override
    public void onError(Exception e) {
        // String.valueOf turns a null message into "null" before logging, and the dialog is hidden
        // for every error.
        Log.e(getLocalClassName(), String.valueOf(e.getMessage()));

        dismissProgressDialog();
        // 401: 登录失效，清除缓存并重新登录
        if(e instanceof com.lzy.okgo.exception.HttpException && 401==((com.lzy.okgo.exception.HttpException)e).code()){
            // Only an okgo HttpException with code 401 gets here; any other error leaves the
            // stored data as it is.
            PreferenceUtils.clealCacheMassage(this);
            LoginUtils.login(this,null);
        }
    }
}
