/*
 * Shows a paged, searchable list of the shops followed by the user named in the launching intent,
 * and lets each row toggle its follow state. Pull-to-refresh, load-more, clearing the search box
 * and submitting a search all change the shared page and searchKeyword fields, then call
 * requestShopList. Every reply lands in onSucceed, which tells list replies and follow replies
 * apart by request code. onFail and onError roll back a failed load-more page. A follow toggle
 * records the tapped row in clickPosition and, once the request succeeds, in focusItem.
 */
package com.lorvabex.live;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.FocusResultBean;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.live.adapter.MyFocusShopAdapter;
import com.lorvabex.live.bean.MyFocusShopBean;
import com.lorvabex.util.Api;
import com.lorvabex.util.GrideDecoration;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.OkHttpModel;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.SoftKeyboardUtil;
import com.lorvabex.util.ToastUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFocusShopActivity extends BaseActivity implements OnRefreshLoadMoreListener, NetWorkListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.edt_search)
    EditText edtSearch;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.srl_content)
    SmartRefreshLayout srlContent;
    /**
     * 1-based page sent as currentPage. Refresh and search reset it to 1, load-more advances it,
     * and onFail/onError step it back when a load-more fails.
     */
    private int page = 1;
    private String userId;
    private MyFocusShopAdapter adapter;
    /**
     * Adapter position of the last tapped follow button. toggleFocus reads its row from here, so
     * it must be set before that call.
     */
    private int clickPosition;
    /**
     * Row whose follow request last succeeded. onSucceed flips its state and looks up where it now
     * sits, because the list may have been reloaded in the meantime.
     */
    private MyFocusShopBean.QvsShopInfosBean focusItem;
    /**
     * Shop-name filter for the list request; null means no filter.
     */
    String searchKeyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_focus_shop);
        ButterKnife.bind(this);
        // Without this extra, requestShopList only logs and returns, so the list stays empty.
        userId = getIntent().getStringExtra("userId");
        initViews();
        requestShopList();
    }

    /**
     * Posts the current page and filter. The reply arrives in onSucceed under
     * MY_FOCUS_SHOP_LIST_ID.
     */
    private void requestShopList() {
        if (TextUtils.isEmpty(userId)) {
            Logger.e("userId异常");
            return;
        }
        JSONObject jsParams = new JSONObject();
        try {
            jsParams.put("userId", userId);
            jsParams.put("currentPage", page + "");
            // A null keyword makes org.json drop the shopName key rather than send a value.
            jsParams.put("shopName", searchKeyword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpModel.postJsonSpace("https://api.shop.example/api-customer/shopQvs/getAttentionsByUserIdPage", jsParams, Api.MY_FOCUS_SHOP_LIST_ID, this, this);
    }

    private void initViews() {
        srlContent.setEnableRefresh(true);
        srlContent.setEnableLoadMore(true);
        srlContent.setOnRefreshLoadMoreListener(this);
        rvContent.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        GrideDecoration build = new GrideDecoration.Builder(this).setColorResource(R.color.colorf3f3f3).
                setHorizontalSpan(R.dimen.dp_1).
                setVerticalSpan(R.dimen.dp_1).
                setShowLastLine(false).build();
        rvContent.addItemDecoration(build);
        // Starts empty, and the empty layout set below shows while the adapter holds no rows.
        adapter = new MyFocusShopAdapter(new ArrayList<>());
        adapter.bindToRecyclerView(rvContent);
        adapter.setEmptyView(R.layout.empty_my_live_focus);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // Only the follow button inside a row is handled; other child clicks are
                    // ignored.
                    case R.id.tv_focus:
                        clickPosition = position;
                        toggleFocus();
                        break;
                }
            }
        });
        //当编辑框中的文字发生变化时就会回调它
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the box drops the filter and reloads page 1 of the full list. Typing
                // text sends nothing on its own; a search runs only on the keyboard search action.
                if (TextUtils.isEmpty(s)) {
                    searchKeyword = null;
                    page = 1;
                    SoftKeyboardUtil.hideSoftKeyboard(MyFocusShopActivity.this);
                    requestShopList();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed. Returning false for any other action leaves
                // the default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(v.getText().toString());
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Builds a follow or unfollow request for the row at clickPosition. The row object is captured
     * in model, so the reply updates that row even if clickPosition has changed since.
     */
    private void toggleFocus() {
        JSONObject jsObj = NetworkTools.getParams();
        final MyFocusShopBean.QvsShopInfosBean model = (MyFocusShopBean.QvsShopInfosBean) adapter.getItem(clickPosition);
        try {
            jsObj.put("shopId", model.getShopId());
            // type 0 is sent for a row that is already followed and 1 otherwise, so the request
            // always asks for the opposite of the current state.
            if(model.isFocus()){
                jsObj.put("type",0);
            }else{
                jsObj.put("type",1);
            }
            jsObj.put("uid", PreferenceUtils.getPrefString(this,"id",""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkTools.post("https://api.shop.example/api-customer/shopQvs/focusOn", jsObj, Api.FOCUS_ID, new NetWorkListener() {
            @Override
            public void onSucceed(JSONObject data, int requestCode, CommonalityModel commonalityModel) {
                // Set only on success, so that the shared onSucceed flips this row. Failures go to
                // the same rollback handlers that list requests use.
                focusItem = model;
                MyFocusShopActivity.this.onSucceed(data, requestCode, commonalityModel);
            }

            @Override
            public void onFail() {
                MyFocusShopActivity.this.onFail();
            }

            @Override
            public void onError(Exception e) {
                MyFocusShopActivity.this.onError(e);
            }
        }, MyFocusShopActivity.this);
    }

    /**
     * An empty query shows a toast and sends nothing. Otherwise the keyword replaces the filter
     * and page 1 is requested.
     */
    private void search(String s) {
        if (TextUtils.isEmpty(s)) {
            ToastUtils.showToast(MyFocusShopActivity.this, "请输入搜索关键词");
            return;
        }
        searchKeyword = s;
        page = 1;
        requestShopList();
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }

    // Load the next page
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page moves forward before the request. If the request fails, onFail/onError step it
        // back: page 2 becomes 3, a failure returns it to 2, and the next load-more asks for 3
        // again.
        page++;
        requestShopList();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Reloads from page 1 and keeps the current filter.
        page = 1;
        requestShopList();
    }

    @Override
    public void onSucceed(JSONObject data, int requestCode, CommonalityModel model) {
        // Both indicators are stopped for either request code, so a follow reply also ends any
        // pending refresh or load-more animation.
        srlContent.finishLoadMore();
        srlContent.finishRefresh();
        switch (requestCode) {
            case Api.FOCUS_ID: //关注
                // A follow reply counts as good only with status code "200", while list replies
                // below need "1".
                if (model == null || !"200".equals(model.getStatusCode())) {
                    Logger.e("服务器数据异常");
                    return;
                }
                FocusResultBean focusResultBean = new Gson().fromJson(data.toString(), FocusResultBean.class);
                // A body of 1 means the change took effect. The local flag is flipped instead of
                // reloading the list.
                if (focusResultBean.getBody() == 1) {
                    //修改了关注状态
                    focusItem.setFocus(!focusItem.isFocus());
                    // The position is looked up again because rows may have moved or been replaced
                    // since the tap. A result of -1 (the row is no longer shown) skips the redraw.
                    int position = adapter.getData().indexOf(focusItem);
                    if (position >= 0) {
                        adapter.notifyItemChanged(position);
                    }
                }
                break;
            case Api.MY_FOCUS_SHOP_LIST_ID: //我的关注列表
                if (model == null || !"1".equals(model.getStatusCode())) {
                    Logger.e("服务器数据异常");
                    return;
                }
                Logger.d("我的关注："+data);
                MyFocusShopBean myFocusShopBean = new Gson().fromJson(data.toString(), MyFocusShopBean.class);
                // Page 1 replaces the whole list, which covers refresh and new searches. Later
                // pages append, but only when the reply holds rows.
                if (page == 1) {
                    adapter.setNewData(myFocusShopBean.getQvsShopInfos());
                } else if (myFocusShopBean.getQvsShopInfos() != null) {
                    adapter.addData(myFocusShopBean.getQvsShopInfos());
                }
                // A page with fewer than 10 rows ends paging. For example, 7 rows turns load-more
                // off, while 10 rows keeps it on so the next page is requested.
                if (myFocusShopBean == null || myFocusShopBean.getQvsShopInfos() == null || myFocusShopBean.getQvsShopInfos().size() < 10) {
                    srlContent.setNoMoreData(true);
                } else {
                    srlContent.setNoMoreData(false);
                }
                break;
        }
    }

    @Override
    public void onError(Exception e) {
        // Only a failed load-more (layout in the Loading state) rolls the page back. A failed
        // refresh leaves page at 1.
        if (srlContent.getState() == RefreshState.Loading && page > 1) {
            page--;
        }
        srlContent.finishLoadMore();
        srlContent.finishRefresh();
    }

    @Override
    public void onFail() {
        if (srlContent.getState() == RefreshState.Loading && page > 1) {
            page--;
        }
        srlContent.finishLoadMore();
        srlContent.finishRefresh();
    }
}
