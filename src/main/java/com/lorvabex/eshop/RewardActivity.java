/*
 * Lists the current user's extra-reward records. onCreate wires the views, puts an adapter over an
 * empty rewardList, then posts one query keyed by the stored user id. onSucceed passes the parsed
 * records to the adapter only when the status is "200" and the request id matches. Refresh and
 * load-more listeners are registered, but both gestures are disabled and their handlers are empty,
 * so the records load once each time the activity is created.
 */
package com.lorvabex.eshop;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.lorvabex.adapter.RewardAdapter;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.Reward;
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

public class RewardActivity extends BaseActivity implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener, NetWorkListener {

    private TextView backButton, titleView;
    private ListView listView;
    private SwipeToLoadLayout swipeLayout;
    private RewardAdapter adapter;
    /**
     * The adapter is built over this list, and records reach it through adapter.addData.
     */
    private List<Reward> rewardList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward);
        initViews();
        // The adapter has to exist before requestRewards, because onSucceed calls adapter.addData.
        initAdapter();
        requestRewards();
    }

    /**
     * The user id comes from the "id" preference and defaults to an empty string. If building the
     * parameters throws a JSONException, the stack trace is printed and no request is sent.
     */
    private void requestRewards() {
        showProgressDialog();
        try {
            JSONObject jsonObject = NetworkTools.getParams();
            jsonObject.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
            NetworkTools.post("https://app.shop.example/promotion/purse/queryCoinBackRecord", jsonObject, Api.queryQmsCoinBackRecordID, this, this);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void initViews() {
        backButton = (TextView) findView(R.id.title_left_btn);
        titleView = (TextView) findView(R.id.title_text_tv);
        listView = (ListView) findView(R.id.swipe_target);
        swipeLayout = (SwipeToLoadLayout) findView(R.id.swipeToLoadLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        // With both gestures disabled, the user cannot trigger onRefresh or onLoadMore, even
        // though the listeners above stay registered.
        swipeLayout.setLoadMoreEnabled(false);
        swipeLayout.setRefreshEnabled(false);
        backButton.setOnClickListener(this);
        titleView.setText("额外奖励");
    }

    private void initAdapter() {
        rewardList = new ArrayList<>();
        adapter = new RewardAdapter(this, rewardList);
        listView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        //刷新
    }

    @Override
    public void onLoadMore() {
//        底部加载跟多数据
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
        }
    }

    @Override
    public void onSucceed(JSONObject jsonObject, int requestID, CommonalityModel mCommonalityModel) {
        // The loading indicators and dialog are cleared before any status check, so every response
        // ends the loading state.
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
        dismissProgressDialog();
        if (jsonObject != null && mCommonalityModel != null) {
            if (!Utility.isEmpty(mCommonalityModel.getStatusCode())) {
                // Success here is the status "200".
                if ("200".equals(mCommonalityModel.getStatusCode())) {
                    if (requestID == Api.queryQmsCoinBackRecordID) {
                        List<Reward> rewards = JsonParse.getReward(jsonObject);
                        // A null or empty record list leaves the adapter untouched.
                        if (rewards != null && rewards.size() > 0) {
                            adapter.addData(rewards);
                        }
                    }
                }
            }
        }

    }

    /**
     * A failure only ends the loading state, and any rows already shown stay.
     */
    @Override
    public void onFail() {
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
        dismissProgressDialog();
    }

    /**
     * An exception is handled the same way as onFail.
     */
    @Override
    public void onError(Exception e) {
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
        dismissProgressDialog();
    }
}
