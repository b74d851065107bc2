/*
 * Shows one charity ranking list inside the home screen's pager, with the rank type read from the
 * "type" argument that newInstance sets. The first onCreateView inflates the layout, wires pull-up
 * loading and requests page 1 with 10 rows. Later onCreateView calls return the kept rootView
 * without fetching again. Each successful reply appends its rows to the adapter and stores the
 * reply's page info, and onLoadMore uses that info either to request the next page or to report
 * that there is no more data.
 */
package com.lorvabex.charitable;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.google.gson.Gson;
import com.lorvabex.adapter.RVCharitableAdapter;
import com.lorvabex.base.BaseFragment;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.PageInfo;
import com.lorvabex.bean.RankVo;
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
 * 我的公益
 */

public class CharitableIndexFragment extends BaseFragment implements OnLoadMoreListener, OnRefreshListener, NetWorkListener {
    private RecyclerView recyclerView;
    private View rootView;
    private SwipeToLoadLayout swipeLayout;
    private LinearLayoutManager layoutManager;
    private RVCharitableAdapter adapter;
    /**
     * Backing list handed to the adapter. Rows are added through adapter.addData and never
     * cleared, so pages accumulate in arrival order.
     */
    private List<RankVo> rankList;
    public boolean viewCreated;
    /**
     * Null until the first successful reply. It then holds the current page, the page count and
     * the page size from the reply's "page" object.
     */
    private PageInfo pageInfo;

    /**
     * The type goes into the arguments Bundle, which Android restores when it recreates the
     * fragment, so later code reads it back with getArguments.
     */
    public static CharitableIndexFragment newInstance(String type) {
        CharitableIndexFragment fragment = new CharitableIndexFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is kept after the view is destroyed. When the pager reattaches this fragment,
        // the inflated list is reused and initViews and its first request are skipped.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_charitable_index, container, false);
            initViews();
            viewCreated = true;
            loadData();
        }
        return rootView;
    }

    @Override
    protected void loadData() {
        if (viewCreated && userVisible) {
            return;
        }
    }

    private void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.swipe_target);
        swipeLayout = (SwipeToLoadLayout) rootView.findViewById(R.id.swipeToLoadLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setLoadMoreEnabled(true);
        // Only pull-up loading is enabled, so onLoadMore is the only gesture callback that fires;
        // onRefresh stays empty.
        swipeLayout.setRefreshEnabled(false);
        rankList = new ArrayList<>();
        // The adapter receives the same type string that the request sends as rankType.
        adapter = new RVCharitableAdapter(rankList, getArguments().getString("type"));
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter.bindToRecyclerView(recyclerView);
        // The first request always asks for page 1 with 10 rows.
        loadRank(getArguments().getString("type"), 1, 10);
    }

    private void loadRank(String type, int current, int size) {
        try {
            JSONObject object = NetworkTools.getParams();
            object.put("rankType", type);
            object.put("current", current);
            // The page size is sent as "offset"; onLoadMore sends back the offset that the server
            // reported.
            object.put("offset", size);
            // Passing this fragment as the listener routes the reply to onSucceed or onError
            // below, with getContext() as the request context.
            NetworkTools.post("https://app.charity-shop.example/charity/item/getCharityItemRank", object, Api.GET_CHARITABLE_HOME_RANK_ID, CharitableIndexFragment.this, getContext());
        } catch (JSONException e) {
            Log.e("CharitableCreate", e.getMessage());
        }
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSucceed(JSONObject data, int catheter, CommonalityModel commonalityModel) {
        // Both indicators are cleared before any checks, so a rejected or empty reply still stops
        // the loading spinner.
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
        if(data!=null&&commonalityModel!=null){
            if(!Utility.isEmpty(commonalityModel.getStatusCode())){
                if("200".equals(commonalityModel.getStatusCode())){
                    switch (catheter){
                        case Api.GET_CHARITABLE_HOME_RANK_ID:
                            List<RankVo> rankVos=JsonParse.getRankList(data);
                            // A null or empty list appends nothing, but the page info below is
                            // still replaced.
                            if(rankVos!=null&&rankVos.size()>0){
                                adapter.addData(rankVos);
                            }
                            // pageInfo is overwritten by every reply, so onLoadMore always works
                            // from the most recent page number.
                            pageInfo=new Gson().fromJson(data.optJSONObject("page").toString(),PageInfo.class);

                            break;
                    }
                }else{
                    ToastUtils.showToast(getActivity(),commonalityModel.getErrorDesc());
                }
            }
        }
    }

    @Override
    public void onFail() {

    }

    @Override
    public void onError(Exception e) {
        // An error stops both indicators and logs the message under the app's package name.
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
        Log.e(getContext().getPackageName(),String.valueOf(e.getMessage()));
    }

    // 加载下一页，已到最后一页时提示
    @Override
    public void onLoadMore() {
        // Before the first page arrives pageInfo is null, and this call requests the first page again.
        if(pageInfo!=null){
            // For example, current 2 of 5 pages with offset 10 requests page 3 with 10 rows, while
            // current 5 of 5 shows the no-more-data toast and stops the indicators.
            if(pageInfo.getCurrent()<pageInfo.getPages()){
                loadRank(getArguments().getString("type"), pageInfo.getCurrent() + 1, pageInfo.getOffset());
            }else{
                Toast.makeText(getActivity(),"已无更多数据！",Toast.LENGTH_SHORT).show();
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoadingMore(false);
            }
        }else{
            loadRank(getArguments().getString("type"), 1, 10);
        }

    }

    @Override
    public void onRefresh() {

    }
}
