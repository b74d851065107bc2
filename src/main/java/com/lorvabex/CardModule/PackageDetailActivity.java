/*
 * Shows the user's paged transaction records, posting currentPage and userId to the transaction
 * list endpoint and parsing each reply with Gson into PackageDetailBean. ButterKnife binds the
 * views before initView configures them and loads the first page. The SmartRefreshLayout drives
 * both paths: refresh goes back to page 1 and replaces the adapter data, while load-more fetches
 * the next page and appends. A page with fewer than ten rows switches further loading off, and
 * failures step a load-more page back.
 */
package com.lorvabex.CardModule;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.lorvabex.adapter.PackageDetailAdapter;
import com.lorvabex.base.BaseFragmentActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.PackageDetailBean;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.Api;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.PreferenceUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PackageDetailActivity extends BaseFragmentActivity implements OnRefreshLoadMoreListener, NetWorkListener {

    @BindView(R.id.title_left_btn)
    TextView titleLeftBtn;
    @BindView(R.id.title_text_tv)
    TextView titleTextTv;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.srl_content)
    SmartRefreshLayout srlContent;

    private int currentPage = 1;
    private PackageDetailAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_detail);
        // ButterKnife fills the @BindView fields here; calling initView before this line would
        // find them null.
        ButterKnife.bind(this);
        initView();

        loadPackageDetail();
    }

    /**
     * A JSONException leaves the body partly filled, and the request is still sent. No loading
     * dialog is shown for this screen.
     */
    private void loadPackageDetail() {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("currentPage", currentPage);
            jsonBody.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkTools.postJsonSpace("https://app.example/api-customer/qmsOse/getRedPackageTransactionListPage", jsonBody, Api.PACKAGE_DETAIL_ID, this, this);
    }

    private void initView() {
        titleTextTv.setText("红包明细");
        srlContent.setEnableRefresh(true);
        srlContent.setEnableLoadMore(true);
        srlContent.setOnRefreshLoadMoreListener(this);
        rvContent.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter starts empty and is bound once; responses only replace or add to its data.
        adapter = new PackageDetailAdapter(new ArrayList<>());
        adapter.bindToRecyclerView(rvContent);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }

    @OnClick({R.id.title_left_btn})
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        currentPage++;
        loadPackageDetail();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        currentPage = 1;
        loadPackageDetail();
    }

    /**
     * Both indicators stop first, whatever the outcome. A missing model or a status other than
     * "200" is logged and ignored, without undoing a load-more page.
     */
    @Override
    public void onSucceed(JSONObject jsonObject, int tag, CommonalityModel commonalityModel) {
        srlContent.finishRefresh();
        srlContent.finishLoadMore();
        if (commonalityModel == null || !"200".equals(commonalityModel.getStatusCode())) {
            Logger.e("返回有问题：" + jsonObject);
            return;
        }
        switch (tag) {
            case Api.PACKAGE_DETAIL_ID:
                Logger.d("明细：" + jsonObject);
                PackageDetailBean packageDetailBean = new Gson().fromJson(jsonObject.toString(), PackageDetailBean.class);
                if (packageDetailBean != null && packageDetailBean.getBody() != null) {
                    // Page 1 (first load or refresh) replaces the data; later pages append.
                    if (currentPage == 1) {
                        adapter.setNewData(packageDetailBean.getBody());
                    } else {
                        adapter.addData(packageDetailBean.getBody());
                    }
                    // A short page marks the end. Example: page 3 with 4 rows sets no-more-data,
                    // so load-more stops; exactly 10 rows keeps it open.
                    if (packageDetailBean.getBody().size() < 10) {
                        srlContent.setNoMoreData(true);
                    } else {
                        srlContent.setNoMoreData(false);
                    }
                } else {
                    // A null bean or body leaves the data untouched and keeps load-more enabled.
                    srlContent.setNoMoreData(false);
                }

                break;
        }
    }

    @Override
    public void onFail() {
        // Failures are logged and the indicators stopped, and the adapter data is left as it was.
        Logger.e("onFail->" + this.getClass().getSimpleName());
        srlContent.finishRefresh();
        srlContent.finishLoadMore();
        // Page 1 is never lowered, so a failed refresh stays on 1, while a failed load of page 3
        // goes back to 2.
        if (currentPage > 1) currentPage--;
    }

    @Override
    public void onError(Exception e) {
        // Same handling as onFail, with the exception message added to the log.
        Logger.e("onError->e" + e.getMessage() + "\n" + this.getClass().getSimpleName());
        srlContent.finishRefresh();
        srlContent.finishLoadMore();
        if (currentPage > 1) currentPage--;
    }
}
