/*
 * Shows the shops where a card can be verified, lets the user pick one, and hands that choice to
 * ProofActivity. onCreate binds the views and calls initViews, which reads the card fields from
 * the launching intent, sets up the list and pull-to-refresh, and starts the first load. The reply
 * arrives in onSucceed, which replaces the list data and preselects the first shop; tapping a row
 * overwrites that choice. The tv_opt button forwards the card fields and the selected shopId to
 * ProofActivity and closes this screen.
 */
package com.lorvabex.eshop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvabex.adapter.RVShopAdapter;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.VipShopBean;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.Api;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.SpaceItemDecoration;
import com.lorvabex.util.Utility;
import com.lorvabex.vip.ProofActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 酒水核销商家列表
 */
public class ProofShopListActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener, NetWorkListener {
    @BindView(R.id.iv_home_searchIcon)
    ImageView ivHomeSearchIcon;
    @BindView(R.id.v_search_bg)
    RelativeLayout vSearchBg;
    @BindView(R.id.title_text_tv)
    TextView titleTextTv;
    @BindView(R.id.title_left_btn)
    TextView titleLeftBtn;
    @BindView(R.id.title_right_btn)
    TextView titleRightBtn;
    @BindView(R.id.title_right_tv)
    TextView titleRightTv;
    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.tv_opt)
    TextView tvOpt;
    @BindView(R.id.rl_opt)
    RelativeLayout rlOpt;

    private List<VipShopBean> shopList;
    private RVShopAdapter adapter;
    private LinearLayoutManager layoutManager;

    private String cardId;
    private String shopId;
    private String shopName;
    private String userCardId;
    private String cardType;
    private Intent proofIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proof_list);
        // Binding must run before initViews, which reads titleTextTv, swipeTarget and
        // swipeToLoadLayout; without it those fields are still null.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        // Each extra is null if the caller did not supply it, and the value is passed unchanged to
        // the shop request and to ProofActivity.
        cardId = getIntent().getStringExtra("cardId");
        userCardId = getIntent().getStringExtra("userCardId");
        shopName = getIntent().getStringExtra("shopName");
        cardType = getIntent().getStringExtra("cardType");
        titleTextTv.setText("酒水核销");

        shopList = new ArrayList<>();
        // The adapter starts on the empty shopList; onSucceed later replaces both the field and
        // the adapter's data with the parsed list.
        adapter = new RVShopAdapter(shopList);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        swipeTarget.addItemDecoration(new SpaceItemDecoration(0, 1));
        swipeTarget.setLayoutManager(layoutManager);
        adapter.bindToRecyclerView(swipeTarget);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // Only pull-to-refresh is turned on; load-more stays off, which matches the empty
        // onLoadMore.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeToLoadLayout.setRefreshEnabled(true);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Marks the tapped row in the adapter and stores its id as a string, so an id of
                // 42 becomes "42". This replaces the first-shop default set in onSucceed.
                adapter.setIndex(position);
                shopId = adapter.getCurrentItemId(position) + "";
            }
        });

        loadVerifyShops();
    }

    private void loadVerifyShops() {
        Map<String, String> params = new HashMap<>(2);
        params.put("cardId", cardId);
        params.put("shopName", shopName);
        // The reply comes back through this activity's NetWorkListener callbacks, tagged with
        // Api.GET_ALL_SHOP_SAME_CITY_ID, the id that onSucceed switches on.
        NetworkTools.get("https://app.eshop.example/api-customer/ose/getVerifyShop", params, Api.GET_ALL_SHOP_SAME_CITY_ID, this, this);
    }

    @OnClick({R.id.title_left_btn, R.id.tv_opt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.tv_opt:
                // shopId is whatever was last set, by the first row of a reply or by a tap; if
                // neither has happened it is still null and is sent as such.
                proofIntent = new Intent(this, ProofActivity.class);
                proofIntent.putExtra("cardId", cardId);
                proofIntent.putExtra("userCardId", userCardId);
                proofIntent.putExtra("shopId", shopId);
                proofIntent.putExtra("shopName", shopName);
                proofIntent.putExtra("cardType", cardType);
                startActivity(proofIntent);
                // Finishing right after the start takes this list off the back stack, so leaving
                // ProofActivity does not return here.
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Empties the local list before the request; what the adapter shows is replaced only when
        // the new reply reaches onSucceed.
        shopList.clear();
        loadVerifyShops();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onSucceed(JSONObject result, int id, CommonalityModel commonalityModel) {
        // Both indicators stop before any check, so an empty or rejected reply still ends the
        // refresh gesture.
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        if(result == null || commonalityModel == null || Utility.isEmpty(commonalityModel.getStatusCode())){
            return;
        }
        // Only status "200" is taken as success; any other non-empty status shows the server's
        // error description in a toast.
        if("200".equals(commonalityModel.getStatusCode())){
            switch (id){
                case Api.GET_ALL_SHOP_SAME_CITY_ID:
                    shopList= JsonParse.getVipShopList(result);
                    adapter.setNewData(shopList);
                    // Preselecting the first shop lets tv_opt work without a tap; a null or empty
                    // list leaves shopId at its previous value.
                    if (shopList != null && !shopList.isEmpty()) {
                        shopId = shopList.get(0).getId() + "";
                    }
                    break;

            }
        }else{
            Toast.makeText(ProofShopListActivity.this, commonalityModel.getErrorDesc(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFail() {
        // A failed request only stops the indicators and leaves the current list and selection as
        // they were.
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
    }

    @Override
    public void onError(Exception e) {
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
    }

}
