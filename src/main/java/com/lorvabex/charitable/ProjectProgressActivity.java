/*
 * Shows a one-time list of progress entries for the item whose itemId is passed in the intent,
 * loaded by a single GET request when the screen opens. Swipe refresh and load more are both
 * turned off, and their callbacks only reset the spinners. A successful reply replaces the
 * adapter's data with the parsed list, and a non-200 status shows the server's error text as a
 * toast.
 */
package com.lorvabex.charitable;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvabex.adapter.ProgressAdapter;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.ProgressVo;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.Api;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.SpaceItemDecoration;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 项目进展
 */
public class ProjectProgressActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener, NetWorkListener {
    @BindView(R.id.iv_home_searchIcon)
    ImageView ivHomeSearchIcon;
    @BindView(R.id.v_search_bg)
    RelativeLayout vSearchBg;
    @BindView(R.id.title_text_tv)
    TextView titleTextTv;
    @BindView(R.id.title_left_btn)
    TextView titleLeftBtn;
    @BindView(R.id.title_right_btn)
    TextView titleRightBtn;
    @BindView(R.id.title_right_tv)
    TextView titleRightTv;
    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    /**
     * Read from the "itemId" intent extra in initView and sent as the only query parameter.
     */
    String itemId;
    List<ProgressVo> progressList;
    ProgressAdapter adapter;
    LinearLayoutManager layoutManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_progress);
        ButterKnife.bind(this);
        initView();
        // initView must run first because it sets itemId, which requestProgress sends.
        requestProgress();
    }

    private void initView() {
        itemId = getIntent().getStringExtra("itemId");
        titleTextTv.setText("项目进展");
        // Both swipe gestures are disabled, so the list is loaded only once, by onCreate.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeToLoadLayout.setRefreshEnabled(false);

        progressList = new ArrayList<>();
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        swipeTarget.addItemDecoration(new SpaceItemDecoration(0, 4));
        swipeTarget.setLayoutManager(layoutManager);

        adapter = new ProgressAdapter(progressList);
        adapter.bindToRecyclerView(swipeTarget);

        // Item clicks are accepted but do nothing.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
    }

    @OnClick(R.id.title_left_btn)
    public void onViewClicked() {
        finish();
    }

    private void requestProgress() {
        showProgressDialog();
        // The map is created with capacity 1 because it carries a single parameter.
        Map<String, String> map = new HashMap<>(1);
        map.put("itemId", itemId);
        // A null itemId is put into the map as it is.
        NetworkTools.get("https://app.shop.example/charity/itemHelp/itemProgress", map, Api.CHARITABLE_PROGRESS_ID, this, this);
    }

    @Override
    public void onSucceed(JSONObject jsonObject, int type, CommonalityModel commonalityModel) {
        dismissProgressDialog();
        // The spinners are stopped even though the gestures are disabled, matching the other list
        // screens.
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        if (jsonObject == null || commonalityModel == null)
            return;
        if (Utility.isEmpty(commonalityModel.getStatusCode()))
            return;
        if ("200".equals(commonalityModel.getStatusCode())) {
            if (type == Api.CHARITABLE_PROGRESS_ID) {
                // The progressList field is replaced by the parsed list, which is then handed to
                // the adapter, so the earlier empty list is dropped.
                progressList = JsonParse.getProgressList(jsonObject);
                adapter.setNewData(progressList);
            }
        } else {
            // Only a non-empty, non-200 status produces a toast. A null reply or an empty status
            // returns silently.
            ToastUtils.showToast(this, commonalityModel.getErrorDesc());
        }
    }

    @Override
    public void onFail() {
        // On failure only the dialog is closed, and the list keeps whatever it showed before.
        dismissProgressDialog();
    }

    @Override
    public void onError(Exception exception) {
        dismissProgressDialog();
    }

    @Override
    public void onLoadMore() {
        // These callbacks only reset the spinner state and load nothing.
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
    }

    @Override
    public void onRefresh() {
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
    }
}
