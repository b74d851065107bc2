/*
 * Shows every in-progress project as a paged vertical list with pull-to-refresh and
 * pull-to-load-more; tapping an entry opens its details. Views are bound by ButterKnife, and the
 * bindings must exist before initViews uses them. Refresh resets the static page counter and
 * clears the adapter; load-more bumps it, and both call loadList. onSucceed appends each page it
 * receives. If a request fails during a load-more, onFail or onError steps the counter back so the
 * same page is asked for again. tv_opt opens StepOneActivity.
 */
package com.lorvabex.charitable;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvabex.adapter.StartListAdapter;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.StartListBean;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.Api;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.SpaceItemDecoration;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CharitableStartListActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener, NetWorkListener {

    /**
     * Static, so its value outlives any one instance of the screen; that is why onCreate sets it
     * back to 1.
     */
    static int pageIndex = 1;

    /**
     * Bound fields must not be private, because the generated binding class in this package
     * assigns them directly.
     */
    @BindView(R.id.title_text_tv)
    TextView titleTextTv;

    @BindView(R.id.title_left_btn)
    TextView titleLeftBtn;

    @BindView(R.id.title_right_btn)
    TextView titleRightBtn;

    @BindView(R.id.title_right_tv)
    TextView titleRightTv;

    @BindView(R.id.iv_home_searchIcon)
    ImageView ivHomeSearchIcon;

    @BindView(R.id.v_search_bg)
    RelativeLayout vSearchBg;

    @BindView(R.id.tv_opt)
    TextView tvOpt;

    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    List<StartListBean> list;
    StartListAdapter adapter;
    LinearLayoutManager layoutManager;

    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charitable_start_list);
        // Must follow setContentView, so the views exist, and precede initViews, which reads the
        // bound fields.
        ButterKnife.bind(this);

        initViews();
        // 每次进入页面都从第一页开始加载
        pageIndex = 1;
        loadList();

    }

    private void initViews() {

        titleTextTv.setText("慈善扶贫");

        // This activity implements SwipeToLoadLayout's own interfaces, so it registers itself
        // directly.
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        list = new ArrayList<>();

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);


        swipeTarget.addItemDecoration(new SpaceItemDecoration(0, 4));
        swipeTarget.setLayoutManager(layoutManager);
        adapter = new StartListAdapter(list);
        adapter.bindToRecyclerView(swipeTarget);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The listener's adapter parameter is a raw BaseQuickAdapter, so the item must be
                // cast.
                StartListBean vo = (StartListBean) adapter.getItem(position);

                intent = new Intent(CharitableStartListActivity.this, CharitableDetailActivity.class);
                intent.putExtra("id", vo.getId());
                startActivity(intent);

            }
        });


    }


    private void loadList() {

        showProgressDialog();

        try {

            JSONObject params = NetworkTools.getParams();
            params.put("current", pageIndex);
            params.put("offset", 20);

            NetworkTools.post("https://app.charity-shop.example/charity/itemprofile/itemInProgressAll", params, Api.CHARITABLE_TO_START_LIST_ID, this, this);

        } catch (JSONException e) {
            dismissProgressDialog();
            Log.e("CharitableCreate", e.getMessage());
        }

    }


    @Override
    public void onSucceed(JSONObject object, int type, CommonalityModel model) {

        // Clears both indicators, whichever gesture started the request.
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);

        dismissProgressDialog();

        if (object != null && model != null && !Utility.isEmpty(model.getStatusCode())) {

            if ("200".equals(model.getStatusCode())) {

                if (type == Api.CHARITABLE_TO_START_LIST_ID) {

                    list = JsonParse.getStartAllList(object);
                    // Appends after existing rows; onRefresh clears them first so page 1 starts a
                    // fresh list.
                    adapter.addData(list);

                }

            } else {
                ToastUtils.showToast(this, model.getErrorDesc());
            }

        }

    }

    @Override
    public void onFail() {
        // Checked before setLoadingMore(false) below, or the flag would already be off. Example:
        // at page 3, a pull-up makes pageIndex 4, the request fails, and the counter returns to 3,
        // so the next pull-up asks for page 4 again.
        if (swipeToLoadLayout.isLoadingMore()) {
            pageIndex--;
        }
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        dismissProgressDialog();
    }

    @Override
    public void onError(Exception e) {
        Log.e(getLocalClassName(), String.valueOf(e.getMessage()));
        if (swipeToLoadLayout.isLoadingMore()) {
            pageIndex--;
        }
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        dismissProgressDialog();
    }


    /**
     * Both ids are routed here by the generated binding class.
     */
    @OnClick({R.id.title_left_btn, R.id.tv_opt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_btn:

                finish();

                break;
            case R.id.tv_opt:

                startActivity(new Intent(this, StepOneActivity.class));

                break;
        }
    }

    // 加载更多
    @Override
    public void onLoadMore() {

        pageIndex++;
        loadList();

    }

    // 刷新
    @Override
    public void onRefresh() {

        // Reset and clear before loading, since onSucceed only appends.
        pageIndex = 1;
        adapter.setNewData(null);
        loadList();

    }
}
