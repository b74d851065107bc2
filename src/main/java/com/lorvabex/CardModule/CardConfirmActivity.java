/*
 * Shows a paged, pull-to-refresh list of cards for the shop whose id arrives in the "shopId"
 * intent extra. onCreate builds the views, then requests page 1. Pulling down resets to page 1 and
 * pulling up advances the page, and both go through requestCardList, whose reply returns to
 * onSucceed, onFail or onError. The isLoadingMore flag and pageIndex are shared state: they decide
 * whether a reply replaces the list or is appended to it, and a failed load-more rolls the page
 * back. Every reply closes the progress dialog and stops both swipe indicators.
 */
package com.lorvabex.CardModule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lorvabex.adapter.CardMyListDeilAdapter;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CardContentJsonBean;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.Api;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CardConfirmActivity extends BaseActivity implements View.OnClickListener,
        OnLoadMoreListener, OnRefreshListener, NetWorkListener {
    private SwipeToLoadLayout swipeLayout;
    /**
     * 标题
     */
    private TextView titleText;
    /**
     * 左按键
     */
    private TextView leftButton;
    /**
     * 是否正在加载更多
     */
    private boolean isLoadingMore;
    /**
     * One-based page number sent as "current"; for example, if page 3 fails on load-more it drops
     * back to 2, so the next pull asks for 3 again.
     */
    private int pageIndex = 1;
    private ListView listView;

    /**
     * 门店id
     */
    private String shopId;
    private CardMyListDeilAdapter adapter;

    /**
     * 卡卷列表
     */
    private List<CardContentJsonBean> cardList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activiy_card_shop);

        initView();
        requestCardList();
    }


    private void initView() {
        // Read here because requestCardList, called right after initView, sends this value with
        // every request.
        shopId = getIntent().getStringExtra("shopId");

        listView = (ListView) findView(R.id.swipe_target);
        swipeLayout = (SwipeToLoadLayout) findView(R.id.swipeToLoadLayout);
        titleText = (TextView) findView(R.id.title_text_tv);
        leftButton = (TextView) findView(R.id.title_left_btn);
        leftButton.setOnClickListener(this);


        titleText.setText("全部卡券");
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);

        // The adapter is given the same cardList object the activity appends to, so load-more only
        // needs notifyDataSetChanged to show new rows.
        adapter = new CardMyListDeilAdapter(CardConfirmActivity.this, cardList);
        listView.setAdapter(adapter);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                this.exitWithAnimation();
                break;

        }
    }

    @Override
    public void onLoadMore() {

        // Set before the request because onSucceed and updateList read it when the reply arrives
        // to choose append or replace.
        isLoadingMore = true;
        pageIndex++;
        requestCardList();
    }

    @Override
    public void onRefresh() {
        isLoadingMore = false;
        pageIndex = 1;
        requestCardList();
    }

    private void requestCardList() {
        showProgressDialog();
        try {
            JSONObject p = NetworkTools.getParams();
            // Every parameter is sent as a string; offset is the page size of 10.
            p.put("current", "" + pageIndex);
            p.put("shopId", "" + shopId);
            p.put("offset", "" + 10);
            // The reply comes back to this activity with Api.ShopListCardId as its request code,
            // which onSucceed switches on.
            NetworkTools.post("https://app.example/app-node/nodeCard/getShopList", p, Api.ShopListCardId, this,
                    this);

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onSucceed(JSONObject jsonObject, int requestCodeAs, CommonalityModel commonalityModel) {
        // A null body, a missing model or any status other than "200" all fall to the else branch.
        if (jsonObject != null && commonalityModel != null && !Utility.isEmpty(commonalityModel.getStatusCode()) && "200".equals(commonalityModel.getStatusCode())) {
            switch (requestCodeAs) {
                case Api.ShopListCardId:
                    List<CardContentJsonBean> listCard = JsonParse.getShopListCardId(jsonObject);
                    // An empty page leaves the shown list untouched on load-more; an empty refresh
                    // clears it.
                    if (listCard != null && listCard.size() > 0) {
                        updateList(listCard);
                    } else if (listCard != null && !isLoadingMore) {
                        updateList(new ArrayList<CardContentJsonBean>());
                    }

            }
        } else if (isLoadingMore && pageIndex > 1) {
            pageIndex--;
        }
        dismissProgressDialog();
        // Both indicators are stopped whichever gesture started the request, so neither stays
        // spinning.
        swipeLayout.setLoadingMore(false);
        swipeLayout.setRefreshing(false);

    }

    private void updateList(List<CardContentJsonBean> list) {
        // On refresh, the list is cleared and refilled and a new adapter is set, which also
        // returns the view to the top of the list.
        if (!isLoadingMore) {
            cardList.clear();

            cardList.addAll(list);
            adapter = new CardMyListDeilAdapter(CardConfirmActivity.this, cardList);
            listView.setAdapter(adapter);

        } else {
            cardList.addAll(list);

            adapter.setData(cardList);
            adapter.notifyDataSetChanged();
        }

        // The listener is set again on each update and reads cardList when clicked, so the
        // position matches the rows currently shown.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                CardContentJsonBean cardContentJsonBean = cardList.get(position);
                // Shop details from the launching intent are copied onto the chosen card before it
                // is passed to the detail screen.
                cardContentJsonBean.setShopId(getIntent().getStringExtra("shopId"));
                cardContentJsonBean.setShopAddr(getIntent().getStringExtra("shopAddress"));
                cardContentJsonBean.setShopType(getIntent().getStringExtra("shopType"));
                cardContentJsonBean.setShopName(getIntent().getStringExtra("shopName"));
                Intent intent = new Intent(CardConfirmActivity.this, CardDeilActivity.class);
                intent.putExtra("CardContentJsonBean", cardContentJsonBean);
                startActivity(intent);
            }

        });
    }

    @Override
    public void onFail() {
        // Only a load-more beyond page 1 is rolled back, so the page number never drops below 1.
        if (isLoadingMore && pageIndex > 1) {
            pageIndex--;
        }
        dismissProgressDialog();
        swipeLayout.setLoadingMore(false);
        swipeLayout.setRefreshing(false);
    }

    @Override
    public void onError(Exception e) {
        if (isLoadingMore && pageIndex > 1) {
            pageIndex--;
        }
        dismissProgressDialog();
        swipeLayout.setLoadingMore(false);
        swipeLayout.setRefreshing(false);
    }
}
