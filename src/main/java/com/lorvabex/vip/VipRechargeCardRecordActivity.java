/*
 * Shows one stored-value card's balance header and a paged list of its transactions. Each call to
 * loadRecords sends two requests, one for the card balance and one for a list page, and onSucceed
 * tells the replies apart by tag. Pull-to-refresh and load-more only set pageIndex and loadingMore
 * before calling loadRecords. While loadingMore is set, the next page is requested, and pageIndex
 * moves forward only when that page arrives with status "200". Tapping a row opens the detail
 * screen with the row as a serialized extra.
 */
package com.lorvabex.vip;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.CzkPayBean;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.Api;
import com.lorvabex.util.ImageUtils;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.Utility;
import com.lorvabex.vip.adapter.CzkRecordAdapter;
import com.lorvabex.vip.bean.CzkRecordListBean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class VipRechargeCardRecordActivity extends BaseActivity
        implements OnRefreshLoadMoreListener, NetWorkListener {

    @BindView(R.id.title_text_tv)
    TextView titleTextTv;

    @BindView(R.id.rv_content)
    RecyclerView rvContent;

    @BindView(R.id.srl_content)
    SmartRefreshLayout srlContent;
    /**
     * These belong to the inflated list header, not the activity layout, so they are found by
     * findViewById in initView rather than bound.
     */
    ImageView cardImage;
    ImageView logoImage;
    TextView shopNameTv;
    TextView balanceTv;
    TextView balanceRewardTv;
    private String userCardId;
    private CzkRecordAdapter recordAdapter;
    /**
     * Number of the last page shown; it starts at 1 and is reset to 1 on refresh.
     */
    private int pageIndex;
    /**
     * True from onLoadMore until a successful list reply; it makes loadRecords ask for pageIndex +
     * 1.
     */
    private boolean loadingMore;
    private String shopId;
    private String rechargeBalance;
    private String presentBalance;
    private String shopName;
    private String logoUrl;
    private String cardPicUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_recharge_card_record);
        ButterKnife.bind(this);
        // initView must run first because it reads shopId and userCardId from the intent.
        initView();
        loadRecords();
    }

    private void loadRecords() {
        try {
            JSONObject jsonObject = NetworkTools.getParams();
            // The user id comes from the "id" preference and defaults to "".
            jsonObject.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
            jsonObject.put("shopId", shopId);
            NetworkTools.postJsonSpace("https://app.shop.example/api-customer/shopOse/getMyOseCZKCard", jsonObject, Api.CZK_BALANCE_ID, this, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unlike the balance request, the list parameters start from an empty object, not
        // NetworkTools.getParams().
        JSONObject paramJson = new JSONObject();
        try {
            // With pageIndex 2 and loadingMore true this requests page 3; after a refresh it
            // requests page 1.
            paramJson.put("currentPage", loadingMore ? pageIndex + 1 : pageIndex);
            paramJson.put("userCardId", userCardId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkTools.postJsonSpace("https://app.shop.example/api-customer/shopOse/getRechargeCardTransactionListPage", paramJson, Api.CZK_RECORD_LIST_ID, this, this);

    }

    private void initView() {
        userCardId = getIntent().getStringExtra("userCardId");
        shopId = getIntent().getStringExtra("shopId");
        presentBalance = getIntent().getStringExtra("presentBalance");
        rechargeBalance = getIntent().getStringExtra("rechargeBalance");
        shopName = getIntent().getStringExtra("shopName");
        logoUrl = getIntent().getStringExtra("logo");
        cardPicUrl = getIntent().getStringExtra("cardPicUrl");


        pageIndex = 1;

        titleTextTv.setText("明细记录");

        rvContent.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        srlContent.setEnableRefresh(true);
        srlContent.setEnableLoadMore(true);
        srlContent.setOnRefreshLoadMoreListener(this);

        // The adapter starts empty; setHeaderAndEmpty(true) keeps the header visible alongside the
        // empty view.
        recordAdapter = new CzkRecordAdapter(new ArrayList<>());
        recordAdapter.bindToRecyclerView(rvContent);
        recordAdapter.setHeaderAndEmpty(true);
        recordAdapter.setEmptyView(R.layout.empty_view5);
        recordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(VipRechargeCardRecordActivity.this, VipRechargeCardRecordDetailActivity.class);
                // The item is passed as Serializable, so it must implement it; the detail screen
                // reads the same "data" key.
                intent.putExtra("data", (Serializable) recordAdapter.getItem(position));
                startActivity(intent);
            }
        });
        // Added as an adapter header so the card summary scrolls with the transactions.
        View header = LayoutInflater.from(VipRechargeCardRecordActivity.this).inflate(R.layout.activity_vip_recharge_card_record_header, null);
        recordAdapter.addHeaderView(header);
        cardImage = header.findViewById(R.id.iv_card);
        logoImage = header.findViewById(R.id.iv_logo);
        shopNameTv = header.findViewById(R.id.tv_shop_name);
        balanceTv = header.findViewById(R.id.tv_balance);
        balanceRewardTv = header.findViewById(R.id.tv_balance_reward);
        // The card picture is loaded rounded and the logo circular, both from intent URLs.
        ImageUtils.CreateImageRound(cardPicUrl, cardImage);
        ImageUtils.CreateImageCircle(logoUrl, logoImage);
        shopNameTv.setText(TextUtils.isEmpty(shopName) ? "" : shopName);

    }

    @OnClick({
            R.id.title_left_btn
    })
    public void onClick() {
        finish();
    }

    // Load the next page
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Only sets the flag; the page number advances after the reply arrives.
        loadingMore = true;
        loadRecords();
    }

    // Reload from the first page
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadingMore = false;
        // Page 1 makes showRecords replace the list instead of appending.
        pageIndex = 1;
        loadRecords();
    }

    /**
     * Page 1 replaces the data and any later page appends; after a load-more success pageIndex
     * goes from 1 to 2 first, so that page is appended.
     */
    private void showRecords(CzkRecordListBean czkRecordListBean) {
        if (pageIndex == 1) {
            recordAdapter.setNewData(czkRecordListBean.getBody());
        } else {
            recordAdapter.addData(czkRecordListBean.getBody());
        }
    }

    @Override
    public void onSucceed(JSONObject data, int tag, CommonalityModel model) {
        // Both indicators stop on every reply, whichever request it answers.
        srlContent.finishRefresh();
        srlContent.finishLoadMore();
        Logger.d("消费卡明细：" + data);
        // A list reply with another status leaves pageIndex and loadingMore unchanged, so the flag
        // stays set until a later success or a refresh.
        if ("200".equals(model.getStatusCode())) {
            switch (tag) {
                case Api.CZK_RECORD_LIST_ID:
                    CzkRecordListBean czkRecordListBean = new Gson().fromJson(data.toString(), CzkRecordListBean.class);
                    if (loadingMore) {
                        pageIndex++;
                        loadingMore = false;
                    }
                    showRecords(czkRecordListBean);
                    break;
            }
        }
        // The balance reply is handled on its own and needs non-null data and model and a
        // non-empty status code.
        if (tag == Api.CZK_BALANCE_ID) {
            Logger.d("消费卡：" + data);
            if (data != null && model != null && !Utility.isEmpty(model.getStatusCode())) {
                if ("200".equals(model.getStatusCode())) {
                    CzkPayBean czkPayBean = new Gson().fromJson(data.toString(), CzkPayBean.class);
                    if (czkPayBean != null) {
                        if (czkPayBean.getBody() != null) {
                            czkPayBean.getBody().getCzkTotalMoney();
                            String czkRechargeMoney = czkPayBean.getBody().getRechargeMoney();
                            String czkPresentMoney = czkPayBean.getBody().getPresentMoney();

                            // The header balances always come from this reply, not from intent
                            // values.
                            balanceTv.setText("充值余额：" + czkRechargeMoney);
                            balanceRewardTv.setText("赠送余额￥"+czkPresentMoney);
                        }
                    }
                }
            }
        }
    }

    /**
     * Failures only stop the indicators; paging state is left as it was.
     */
    @Override
    public void onFail() {
        srlContent.finishRefresh();
        srlContent.finishLoadMore();
    }

    @Override
    public void onError(Exception error) {
        srlContent.finishRefresh();
        srlContent.finishLoadMore();
    }
}
