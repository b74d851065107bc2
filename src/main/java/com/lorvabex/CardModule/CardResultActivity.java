/*
 * Shows a paged list of cards from a shop search around the user's saved location, ten per page
 * and sorted by distance. onCreate builds the views and then calls loadData, which reads the
 * cityId and coordinates that initView has just set. Pull-to-refresh and load-more both go through
 * loadData after changing currentPage and isLoadingMore. The network callbacks then replace or
 * extend cardList, or roll the page back. Every callback ends by stopping the loading dialog and
 * both swipe indicators.
 */
package com.lorvabex.CardModule;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lorvabex.adapter.CardListAdapter;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CardInfo;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.Api;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.OkHttpModel;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 卡券大厅
 */

public class CardResultActivity extends BaseActivity implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener, NetWorkListener {
    private TextView titleTextView;
    private TextView titleLeftButton;
    private TextView titleRightButton;
    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView recyclerView;
    /**
     * Page number sent as page.currentPage. It starts at 1, grows in onLoadMore, steps back when
     * that load does not succeed and goes back to 1 in onRefresh.
     */
    private int currentPage = 1;
    private List<CardInfo> cardList = new ArrayList<>();
    private CardListAdapter cardAdapter;
    /**
     * True while the pending request is a load-more. It makes showCardList append instead of
     * replace, and it keeps an empty result from switching to the empty view.
     */
    private boolean isLoadingMore;
    private LinearLayout emptyLayout;
    private String cityId;
    private String longitude;
    private String latitude;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activiy_card_result);
        initView();
        loadData();
    }

    private void initView() {
        emptyLayout = (LinearLayout) findView(R.id.mLinearLayout);
        // A missing "cityId" extra leaves this null, and string concatenation in loadData then
        // sends the text "null" as cityID.
        cityId = getIntent().getStringExtra("cityId");
        recyclerView = (RecyclerView) findView(R.id.swipe_target);
        swipeToLoadLayout = (SwipeToLoadLayout) findView(R.id.swipeToLoadLayout);
        titleTextView = (TextView) findView(R.id.title_text_tv);
        titleLeftButton = (TextView) findView(R.id.title_left_btn);
        titleRightButton = (TextView) findView(R.id.title_right_btn);
        titleLeftButton.setOnClickListener(this);
        titleRightButton.setOnClickListener(this);
        titleTextView.setText("卡券大厅");
        titleRightButton.setText("我的卡券");
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        titleRightButton.setTextColor(Color.parseColor("#333333"));
        titleRightButton.setVisibility(View.VISIBLE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Both preferences default to an empty string. If a read throws, the field stays null and
        // the request carries the text "null".
        try{
            longitude = PreferenceUtils.getPrefString(this, "lon", "");
            latitude = PreferenceUtils.getPrefString(this, "lat", "");
        }catch(Exception e){
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                closeActivity();
                break;
            case R.id.title_right_btn:
                Intent myCardintent=new Intent(this, MyCardActivity.class);
                startActivity(myCardintent);
                break;
        }
    }

    @Override
    public void onLoadMore() {
        isLoadingMore = true;
        currentPage++;
        loadData();
    }

    @Override
    public void onRefresh() {
        isLoadingMore = false;
        currentPage = 1;
        loadData();
    }

    /**
     * Each call asks for the page held in currentPage. The tag Api.ShopSearchNewId is handed back
     * in onSucceed, where it selects the parser.
     */
    private void loadData() {
        showLoading();
        Map<String, String> params = OkHttpModel.getParams();
        params.put("lat", "" + latitude);
        params.put("lng", "" + longitude);
        params.put("cardCounter", "1");
        params.put("cityID", "" + cityId);
        params.put("page.currentPage", "" + currentPage);
        params.put("page.pageSize", "10");
        params.put("sort", "distance");
        OkHttpModel.post("https://app.example/api-customer/shop/search", params, Api.ShopSearchNewId, this, this);
    }

    /**
     * Only a status code of "1" counts as success. An empty page on refresh hides the list and
     * shows the empty layout. An empty page during load-more changes nothing and keeps the
     * advanced page number. Any other status undoes a load-more page through rollBackPage.
     */
    @Override
    public void onSucceed(JSONObject object, int tag, CommonalityModel commonalityModel) {
        if (object != null && commonalityModel != null && !Utility.isEmpty(commonalityModel.getStatusCode()) && "1".equals(commonalityModel.getStatusCode())) {
            if (tag == Api.ShopSearchNewId) {
                List<CardInfo> cardLists = JsonParse.getShopSearchNewId(object);
                if (cardLists != null && cardLists.size() > 0) {
                    showCardList(cardLists);
                } else {
                    if (!isLoadingMore) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        swipeToLoadLayout.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            rollBackPage();
        }
        dismissLoading();
        swipeToLoadLayout.setLoadingMore(false);
        swipeToLoadLayout.setRefreshing(false);
    }
    /**
     * A refresh, or a load-more before any adapter exists, rebuilds the adapter over cardList;
     * otherwise the new cards are appended. Example: page 1 brings 10 cards and page 2 brings 7,
     * so cardList holds 17 after the second call.
     */
    private void showCardList(List<CardInfo> cardLists) {
        if (!isLoadingMore || cardAdapter == null) {
            cardList.clear();
            cardList.addAll(cardLists);
            cardAdapter = new CardListAdapter(this, cardList);
            recyclerView.setAdapter(cardAdapter);
        } else {
            cardList.addAll(cardLists);
            cardAdapter.setData(cardList);
            cardAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A refresh already sits at page 1, so only a load-more is undone. A failed request for page 3
     * puts currentPage back to 2 and clears the flag, so the next response is treated as a
     * replacement.
     */
    private void rollBackPage() {
        if (isLoadingMore) {
            currentPage--;
            isLoadingMore = false;
        }
    }

    /**
     * Network failure and exception take the same path as a rejected status code: roll back a
     * load-more page, then stop all indicators.
     */
    @Override
    public void onFail() {
        rollBackPage();
        dismissLoading();
        swipeToLoadLayout.setLoadingMore(false);
        swipeToLoadLayout.setRefreshing(false);
    }

    @Override
    public void onError(Exception e) {
        rollBackPage();
        dismissLoading();
        swipeToLoadLayout.setLoadingMore(false);
        swipeToLoadLayout.setRefreshing(false);
    }
}
