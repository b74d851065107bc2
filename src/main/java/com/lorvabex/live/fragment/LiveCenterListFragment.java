/*
 * Shows a three-column grid of a user's video list and fetches it again from the server each time
 * the fragment resumes. newInstance stores the user id and type as arguments. onCreateView reads
 * them back after ButterKnife binds the views, and the GET request sends them as query parameters.
 * NetworkTools answers through the NetWorkListener callbacks. When the status code is "200",
 * onSucceed replaces the adapter's whole data set with the parsed body. onFail and onError show a
 * short toast instead. Pull-to-refresh and load-more are switched off in initViews.
 */
package com.lorvabex.live.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.lorvabex.adapter.MyLiveListAdapter;
import com.lorvabex.base.BaseFragment;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.LiveListBean;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.Api;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LiveCenterListFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener, OnRefreshLoadMoreListener, NetWorkListener {

    /**
     * Set in onCreateView and released in onDestroyView; after unbind the bound view fields are
     * null.
     */
    Unbinder unbinder;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.srl_content)
    SmartRefreshLayout srlContent;
    /**
     * Sent as the "type" query parameter; it stays 0 when there is no argument bundle.
     */
    private int type;

    private MyLiveListAdapter adapter;

    private int page;//分页页码

    /**
     * Stays null when there is no argument bundle and is then put into the request map as a null
     * value.
     */
    private String userId;
    /**
     * @param param1 用户 id
     * @param param2 类型
     */
    public static LiveCenterListFragment newInstance(String param1, int param2) {
        LiveCenterListFragment fragment = new LiveCenterListFragment();
        Bundle args = new Bundle();
        args.putInt("type", param2);
        args.putString("userId", param1);
        // Arguments set here are kept by the framework and handed back if the fragment is
        // recreated, unlike values passed to a constructor.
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
        View contentView = inflater.inflate(R.layout.fragment_live_center_list, container, false);
        unbinder = ButterKnife.bind(this, contentView);
        // Arguments are read here, before onResume sends the first request that uses userId and
        // type.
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
        userId = args.getString("userId");
        type = args.getInt("type", 0);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests on every resume, so returning to the screen reloads the list and replaces what
        // is shown.
        requestLiveList();
    }

    /**
     * 初始化页面
     */
    private void initViews() {

        // Both gestures are disabled, so the user cannot trigger onRefresh or onLoadMore here.
        srlContent.setEnableRefresh(false);
        srlContent.setEnableLoadMore(false);
        srlContent.setOnRefreshLoadMoreListener(this);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        rvContent.setLayoutManager(gridLayoutManager);
        rvContent.addItemDecoration(new SpaceItemDecoration(8, 8));

        adapter = new MyLiveListAdapter(new ArrayList<>());
        adapter.setOnItemClickListener(this);
        // setEmptyView with a layout id inflates against the bound RecyclerView, so the adapter is
        // bound first.
        adapter.bindToRecyclerView(rvContent);


        //空数据
        adapter.setEmptyView(R.layout.empty_my_live_list);
        ArrayList<LiveListBean.BodyBean> data = new ArrayList<>();
        // Starts with an empty list, so the empty view shows until the first successful reply
        // arrives.
        adapter.setNewData(data);


    }

    /**
     * 请求视频列表
     */
    private void requestLiveList() {
        Map<String, String> params = new HashMap<>(2);
        params.put("userId", userId);
        params.put("type", type + "");
        // The reply comes back through onSucceed with what set to Api.VIDEO_LIST_ID, or through
        // onFail or onError.
        NetworkTools.get("https://app.shop.example/api-customer/qvs/liveVideo", params, Api.VIDEO_LIST_ID, this, getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the super call; a second unbind on the same binding throws
        // IllegalStateException.
        unbinder.unbind();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        page++;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 0;
    }

    @Override
    public void onSucceed(JSONObject jb, int what, CommonalityModel commonalityModel) {

        // Any status code other than the string "200", a null one included, stops here and leaves
        // the list unchanged.
        if (!"200".equals(commonalityModel.getStatusCode())) {
            Logger.e("接口返回出现问题");
            return;
        }
        // what tells which request this reply belongs to; only the list request id is handled.
        switch (what) {
            case Api.VIDEO_LIST_ID:
                Logger.d("视频列表：" + jb);

                Gson gson = new Gson();
                // The reply is turned back into a string and mapped by Gson onto LiveListBean,
                // whose body becomes the new list.
                LiveListBean liveList = gson.fromJson(jb.toString(), LiveListBean.class);

                // setNewData replaces rather than appends, so only the latest result is shown.
                adapter.setNewData(liveList.getBody());
                break;
            default:
                break;
        }
    }

    @Override
    public void onFail() {
        showLoadFailed();
    }

    @Override
    public void onError(Exception e) {
        Logger.e(e, "视频列表请求出错");
        showLoadFailed();
    }

    private void showLoadFailed() {
        // getActivity returns null once the fragment is detached, so a late failure shows no
        // toast.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), "视频列表加载失败，请检查网络", Toast.LENGTH_SHORT).show();
        }
    }
}
