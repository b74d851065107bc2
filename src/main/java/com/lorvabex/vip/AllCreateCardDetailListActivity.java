/*
 * Shows a paged list of records fetched for the shop id passed in the intent and the stored user
 * id, and shares a row as a WeChat web link when its send button is tapped. onCreate binds the
 * views, then initViews reads the shop id and sets up the adapter and refresh layout, and
 * reloadData requests page 1. Pull-to-refresh resets pageIndex to 1 and load-more increments it.
 * Both go through requestList, whose callbacks end the indicators, replace or append adapter data,
 * and roll pageIndex back when a load-more fails.
 */
package com.lorvabex.vip;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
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
import com.lorvabex.eshop.R;
import com.lorvabex.eshop.wxapi.WxConfig;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.Api;
import com.lorvabex.util.DecodeBitmapUtil;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.WxShareUtils;
import com.lorvabex.vip.adapter.AllCreateDetailAdapter;
import com.lorvabex.vip.bean.AllCreateDetailListBean;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AllCreateCardDetailListActivity extends BaseActivity implements OnRefreshLoadMoreListener {
    @BindView(R.id.title_text_tv)
    TextView titleTextTv;
    @BindView(R.id.title_left_btn)
    TextView titleLeftBtn;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.srl_content)
    SmartRefreshLayout srlContent;
    /**
     * Shop id taken from the launching intent and sent with every list request; it is null if the
     * extra is absent.
     */
    private String shopId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_card_all_create_detail_list);
        ButterKnife.bind(this);
        // initViews must run before reloadData, because it reads shopId and creates the adapter
        // that the response handler writes into.
        initViews();
        reloadData();
    }

    private void reloadData() {
        pageIndex = 1;
        requestList();
    }

    private void requestList() {
        JSONObject params = new JSONObject();
        try {
            params.put("shopId", shopId);
            // The user id comes from stored preferences, defaulting to an empty string when none
            // is saved.
            params.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
            // currentPage is 1-based; reloadData and onRefresh set it to 1 before calling here.
            params.put("currentPage", pageIndex);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkTools.post("https://app.shop-api.example/api-customer/qmsZck/queryOseZcrCardListPage", params, Api.ALL_CREATE_CARD_DETAIL_LIST_INFO_ID, new NetWorkListener() {
            @Override
            public void onSucceed(JSONObject jsonObject, int requestCode, CommonalityModel commonalityModel) {
                // Both the refresh and the load-more indicators are ended, because this callback
                // does not track which gesture triggered the request.
                srlContent.finishLoadMore();
                srlContent.finishRefresh();
                Logger.d("明细：" + jsonObject);
                // The whole response is parsed as AllCreateDetailListBean; a null result leaves
                // the list untouched.
                AllCreateDetailListBean retBean = new Gson().fromJson(jsonObject.toString(), AllCreateDetailListBean.class);
                if (retBean != null) {
                    setListData(retBean);
                }
            }

            @Override
            public void onFail() {
                Logger.d("明细：失败");
                // A failed load-more is undone so the next pull asks for the same page again. For
                // example, if page 3 fails, pageIndex returns to 2 and the next load-more brings
                // it back to 3. The state is read before the finish calls below, and a failed
                // refresh keeps pageIndex at 1.
                if (srlContent.getState() == RefreshState.Loading && pageIndex > 1) {
                    pageIndex--;
                }
                srlContent.finishLoadMore();
                srlContent.finishRefresh();
            }

            @Override
            public void onError(Exception e) {
                // Same page rollback as onFail, applied when the request throws.
                if (srlContent.getState() == RefreshState.Loading && pageIndex > 1) {
                    pageIndex--;
                }
                srlContent.finishLoadMore();
                srlContent.finishRefresh();
                Logger.d("明细：异常：" + e.getMessage());
            }
        }, this);
    }

    /**
     * Page 1 replaces the adapter contents with the body, even a null one, while later pages
     * append only a non-null body. Fewer than 10 rows marks the end: 7 rows turns load-more off
     * and exactly 10 keeps it on. A null body also leaves load-more enabled.
     */
    private void setListData(AllCreateDetailListBean retBean) {
        if (pageIndex == 1) {
            adapter.setNewData(retBean.getBody());
        } else {
            if (retBean.getBody() != null) {
                adapter.addData(retBean.getBody());
            }
        }
        if (retBean.getBody() != null) {
            if (retBean.getBody().size() < 10) {
                srlContent.setNoMoreData(true);
            } else {
                srlContent.setNoMoreData(false);
            }
        } else {
            srlContent.setNoMoreData(false);
        }

    }

    /**
     * Created in initViews; the request callbacks assume it already exists.
     */
    private AllCreateDetailAdapter adapter;
    /**
     * Current 1-based page; it starts at 0, but reloadData sets it to 1 before the first request.
     */
    private int pageIndex;

    private void initViews() {
        shopId = getIntent().getStringExtra("shopId");
        titleTextTv.setText("转增好友");
        srlContent.setEnableLoadMore(true); //启用刷新
        srlContent.setEnableRefresh(true); // 是否启用上拉加载功能
        srlContent.setOnRefreshLoadMoreListener(this);
        rvContent.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new AllCreateDetailAdapter(new ArrayList<AllCreateDetailListBean.BodyBean>());
        // Binding also sets this adapter on rvContent so that row child clicks are delivered.
        adapter.bindToRecyclerView(rvContent);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the send button inside a row is handled; it shares that row's entry.
                switch (view.getId()) {
                    case R.id.tv_send:
                        shareItem(position);
                        break;
                }
            }
        });
    }

    private void shareItem(int position) {
        // A position beyond the loaded data is logged and ignored.
        if (position >= adapter.getData().size()) {
            Logger.e("数据有误");
            return;
        }
        final AllCreateDetailListBean.BodyBean body = (AllCreateDetailListBean.BodyBean) adapter.getData().get(position);
        // With no icon URL, the bundled logo becomes the share thumbnail straight away; otherwise
        // the icon is fetched asynchronously.
        if (TextUtils.isEmpty(body.getIcon())) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.lorvabex_logo);
            WxShareUtils.shareWeb(AllCreateCardDetailListActivity.this, WxConfig.appId,
                    body.getLinkAddr(), body.getTitle(), body.getDesc(), bitmap);
            return;
        }
        // The fetched icon is drawn on a white background before sharing. If fetching fails, the
        // logo is used instead so the share still happens.
        DecodeBitmapUtil.GetLocalOrNetBitmap(body.getIcon(), new DecodeBitmapUtil.GenBitmapListener() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                WxShareUtils.shareWeb(AllCreateCardDetailListActivity.this, WxConfig.appId,
                        body.getLinkAddr(), body.getTitle(), body.getDesc(), DecodeBitmapUtil.drawableBitmapOnWhiteBg(bitmap));
            }

            @Override
            public void onFail(String msg) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.lorvabex_logo);
                WxShareUtils.shareWeb(AllCreateCardDetailListActivity.this, WxConfig.appId,
                        body.getLinkAddr(), body.getTitle(), body.getDesc(), bitmap);

            }
        });
    }

    @OnClick(R.id.title_left_btn)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page advances before the request; onFail and onError step it back if the request
        // does not succeed.
        pageIndex++;
        requestList();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting to 1 makes setListData replace the list rather than append to it.
        pageIndex = 1;
        requestList();
    }
}
