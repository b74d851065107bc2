/*
 * Shows a swipe-to-load list whose layout is inflated once and reused. loadData returns early
 * until the view exists and the inherited userVisible flag is true. It, the refresh, load-more and
 * network callbacks have empty bodies, so nothing is fetched or shown yet.
 */
package com.lorvabex.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.lorvabex.base.BaseFragment;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.NetWorkListener;

import org.json.JSONObject;

public class TakeOutFragment extends BaseFragment implements OnLoadMoreListener, OnRefreshListener, NetWorkListener {

    Unbinder unbinder;
    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    private View rootView = null;
    /**
     * This is set true right after the first inflation and never reset, so the guard in loadData
     * depends only on userVisible after that.
     */
    public boolean viewCreated;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_takeout_list, container, false);
            initView();
            viewCreated = true;
            // This first call passes the guard only if userVisible is already true at that moment.
            loadData();
        }
        // Binding runs on every onCreateView, even when the cached view is returned, and each call
        // replaces the stored unbinder.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    private void initView() {

    }

    @Override
    protected void loadData() {
        // Both conditions must hold; otherwise the call returns at once.
        if (!viewCreated || !userVisible) {
            return;
        }
    }


    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {

    }


    @Override
    public void onSucceed(JSONObject result, int requestCode, CommonalityModel bean) {

    }

    @Override
    public void onFail() {

    }

    @Override
    public void onError(Exception e) {

    }
}
