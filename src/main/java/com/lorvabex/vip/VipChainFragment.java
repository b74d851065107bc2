/*
 * Shows the cards of type "4" for the user whose id is stored in preferences, in a vertical list.
 * After the activity is created the fragment requests the card list. The reply comes back through
 * onSucceed, which replaces the adapter's data when the status is "200". The root view is inflated
 * once and kept across view re-creation, while the binding, adapter and list are rebuilt on each
 * onCreateView. Refresh and load-more are turned off, and their callbacks do nothing.
 */
package com.lorvabex.vip;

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

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.lorvabex.adapter.VipChainAdapter;
import com.lorvabex.base.BaseFragment;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.VipChildBean;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.Api;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.SpaceItemDecoration;
import com.lorvabex.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class VipChainFragment extends BaseFragment implements OnLoadMoreListener, OnRefreshListener, NetWorkListener {
    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    private View rootView;
    private List<VipChildBean> vipList;
    private VipChainAdapter adapter;

    private LinearLayoutManager layoutManager;
    public boolean viewCreated;
    Unbinder unbinder;

    public VipChainFragment() {
        // Required empty public constructor
    }

    public static VipChainFragment newInstance(String param1) {
        VipChainFragment fragment = new VipChainFragment();
        Bundle args = new Bundle();
        args.putString("type", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Later calls reuse the kept rootView instead of inflating the layout again.
        if (rootView == null) {
            //缓存view,防止重复加载
            rootView = inflater.inflate(R.layout.fragment_vip_china_list, container, false);
            viewCreated = true;
            loadData();
        }
        // Must run before initRecyclerView, which uses the bound fields directly; onDestroyView
        // unbinds, so this binding repeats on every call.
        unbinder = ButterKnife.bind(this,rootView);
        initRecyclerView();
        return rootView;
    }

    // 懒加载
    @Override
    protected void loadData() {
        if (viewCreated && userVisible) {
            return;
        }


    }

    private void initRecyclerView() {
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeToLoadLayout.setRefreshEnabled(false);
        vipList = new ArrayList<>();
        // A fresh adapter over an empty list is built on each view creation; its rows come only
        // from the next card-list reply.
        adapter = new VipChainAdapter(vipList);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The view is kept across onDestroyView, so its spacing is added only once.
        if (swipeTarget.getItemDecorationCount() == 0) {
            swipeTarget.addItemDecoration(new SpaceItemDecoration(0, 1));
        }
        swipeTarget.setLayoutManager(layoutManager);
        adapter.bindToRecyclerView(swipeTarget);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This is the only request the fragment sends; its reply arrives in onSucceed under
        // GET_OSE_CARD_LIST_ID.
        requestMyCardList();
    }

    private void requestMyCardList() {
        HashMap<String, String> map = new HashMap<>(1);
        // A missing stored id is sent as an empty userId; type "4" selects which cards the server
        // lists.
        map.put("userId", PreferenceUtils.getPrefString(getActivity(), "id", ""));
        map.put("type", "4");
        NetworkTools.get("https://api.shop.example/api-customer/qmsOse/myOseCardsList", map, Api.GET_OSE_CARD_LIST_ID, this, getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onSucceed(JSONObject result, int what, CommonalityModel commonalityModel) {
        // A reply arriving after onDestroyView finds this field nulled by unbind and is dropped.
        if (swipeToLoadLayout == null)
            return;
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        // Any status other than exactly "200", including a missing one, ends handling with the
        // indicators already stopped.
        if (result == null || commonalityModel == null || Utility.isEmpty(commonalityModel.getStatusCode())
                || !"200".equals(commonalityModel.getStatusCode()))
            return;

        switch (what) {
            case Api.GET_OSE_CARD_LIST_ID:

                // The parsed list replaces the previous one entirely; no paging or merging
                // happens.
                vipList =  JsonParse.getVipList(result);
                adapter.setNewData(vipList);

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
    public void onError(Exception e) {

    }

    @Override
    public void onFail() {

    }
}
