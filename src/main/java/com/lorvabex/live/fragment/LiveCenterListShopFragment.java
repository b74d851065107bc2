/*
 * Shows a paged vertical list of a shop's live records, with pull-to-refresh and load-more.
 * Nothing loads until a caller passes a shop id to requestShopLiveList. The id is kept, so each
 * gesture repeats the request with currentPage reset to 1 or raised by one. On a "1" status,
 * onSucceed puts the parsed live list into the adapter when type is 1. Page 1 replaces the list
 * and later pages append to it. A reply shorter than 10 items tells the layout there is no more
 * data. On failure the spinners stop and a raised page number is stepped back.
 */
package com.lorvabex.live.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.lorvabex.adapter.MyLiveListShopAdapter;
import com.lorvabex.base.BaseFragment;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.live.bean.LiveOrVideoHistoryBean;
import com.lorvabex.util.Api;
import com.lorvabex.util.OkHttpModel;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 【店铺直播】列表
 */
public class LiveCenterListShopFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener, OnRefreshLoadMoreListener, NetWorkListener {

    Unbinder unbinder;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.srl_content)
    SmartRefreshLayout srlContent;
    private int type;

    private MyLiveListShopAdapter adapter;


    /**
     * Pages count from 1; page 1 replaces the adapter's data and any higher page appends to it.
     */
    private int currentPage = 1;
    /**
     * Null until requestShopLiveList is first called; refresh and load-more reuse it.
     */
    private String shopId;

    public static LiveCenterListShopFragment newInstance(int type) {
        LiveCenterListShopFragment fragment = new LiveCenterListShopFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_live_center_list_shop, container, false);
        unbinder = ButterKnife.bind(this, contentView);
        loadArguments();
        initViews();
        return contentView;
    }

    /**
     * 加载数据包
     */
    private void loadArguments() {
        Bundle args = getArguments();
        if (args == null) {
            Logger.e("数据包为空");
            return;
        }
        // Defaults to 0 when absent; only type 1 makes onSucceed fill the list.
        type = args.getInt("type", 0);
    }

    @Override
    protected void loadData() {

    }

    /**
     * 初始化页面
     */
    private void initViews() {

        // Both gestures are on, and each one calls back into this fragment, which sends the
        // request again.
        srlContent.setEnableRefresh(true);
        srlContent.setEnableLoadMore(true);
        srlContent.setOnRefreshLoadMoreListener(this);

        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvContent.setLayoutManager(gridLayoutManager);

        adapter = new MyLiveListShopAdapter(new ArrayList<>());
        adapter.setOnItemClickListener(this);
        adapter.bindToRecyclerView(rvContent);


        //空数据
        adapter.setEmptyView(R.layout.empty_my_live_list);


    }

    /**
     * 请求视频列表
     */
    public void requestShopLiveList(String shopId) {
        // Kept so that later gestures can repeat the request; currentPage is not reset here, so
        // the request asks for whatever page is current.
        this.shopId = shopId;

        JSONObject paramsJo = new JSONObject();
        try {
            paramsJo.put("shopId", this.shopId);
            paramsJo.put("videoType", type + "");
            // All three values are sent as JSON strings, the type and page number included.
            paramsJo.put("currentPage", currentPage + "");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Posts the JSON body; the reply arrives in onSucceed with what set to
        // Api.SHOP_LIVE_HISTORY_ID, or in onFail or onError.
        OkHttpModel.postJsonSpace("https://app.shop.example/api-customer/qvs/getLiveListPage", paramsJo, Api.SHOP_LIVE_HISTORY_ID, this, getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Raised before the request is sent; restoreAfterFailure lowers it again if the request
        // fails.
        currentPage++;
        requestShopLiveList(shopId);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Back to page 1, so the reply replaces the adapter's data instead of appending.
        currentPage = 1;
        requestShopLiveList(shopId);
    }

    @Override
    public void onSucceed(JSONObject jb, int what, CommonalityModel commonalityModel) {
        // The spinners stop before the status check, so they end even when that check returns
        // early.
        srlContent.finishLoadMore();
        srlContent.finishRefresh();

        // This endpoint reports success as "1", not the "200" that the grid fragment checks.
        if (!"1".equals(commonalityModel.getStatusCode())) {
            Logger.e("接口返回出现问题");
            return;
        }
        switch (what) {
            case Api.SHOP_LIVE_HISTORY_ID:
                Logger.d("直播或短视频记录：" + jb);

                Gson gson = new Gson();
                LiveOrVideoHistoryBean liveList = gson.fromJson(jb.toString(), LiveOrVideoHistoryBean.class);

                // Only type 1 fills the adapter; for other types the reply only sets the
                // no-more-data state below.
                if (type == 1 && liveList != null && liveList.getQvsLiveList() != null) {
                    if (currentPage == 1) {
                        adapter.setNewData(liveList.getQvsLiveList());
                    } else {
                        adapter.addData(liveList.getQvsLiveList());
                    }
                }
                // Taken as a page size of 10: a reply with 10 items keeps load-more on, while 7
                // items or a missing list turns it off until a later full page turns it on again.
                if (liveList == null || liveList.getQvsLiveList() == null || liveList.getQvsLiveList().size() < 10) {
                    //禁止再加载更多
                    srlContent.setNoMoreData(true);
                } else {
                    srlContent.setNoMoreData(false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFail() {
        restoreAfterFailure();
    }

    @Override
    public void onError(Exception e) {
        restoreAfterFailure();
    }

    private void restoreAfterFailure() {
        // The views are unbound once the screen is gone, while a late reply can still arrive.
        if (srlContent != null) {
            srlContent.finishLoadMore();
            srlContent.finishRefresh();
        }
        // Example: load-more raised the page from 2 to 3 and the request failed, so it goes back
        // to 2 and the next load-more asks for page 3 again; page 1 is never lowered.
        if (currentPage > 1) {
            currentPage--;
        }
    }
}
