/*
 * Lists the user's expired cards ten per page from the coupon list endpoint, with "lose" set to
 * "1", and shows a summary card above the list. onCreate builds the views and loads page 1.
 * Pull-to-refresh resets to page 1 and load-more advances one page, with isLoadingMore telling
 * onSucceed and showCardList whether to replace or append. Each response fills the list from one
 * parsed list and the summary from the first entry of a second list taken from the same JSON.
 * Every callback ends by stopping the loading dialog and both swipe indicators.
 */
package com.lorvabex.CardModule;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lorvabex.adapter.CardLoseDeilAdapter;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CardContentJsonBean;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.eshop.R;
import com.lorvabex.eshop.VipCardDetailActivity;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.Api;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.Utility;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 失效卡券
 */

public class LoseCardActivity extends BaseActivity implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener, NetWorkListener {
    private TextView titleTextView;
    private TextView titleLeftButton;
    private TextView titleRightButton;
    private SwipeToLoadLayout swipeToLoadLayout;
    private ListView listView;
    /**
     * Page sent as "current". It starts at 1, is reset by onRefresh, raised by onLoadMore, and
     * lowered again when that load fails or errors.
     */
    private int currentPage = 1;
    private List<CardContentJsonBean> cardList = new ArrayList<>();
    private CardLoseDeilAdapter cardAdapter;
    /**
     * Set by onLoadMore and cleared by onRefresh; the callbacks never change it.
     */
    private boolean isLoadingMore;
    private LinearLayout emptyLayout;
    private LinearLayout threeCardLayout;
    private TextView balanceText;
    private TextView usedText;
    private TextView rightsTitleText;
    private TextView rulesText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activiy_card_result1);
        initView();
        loadData();
    }

    private void initView() {
        emptyLayout = (LinearLayout) findView(R.id.mLinearLayout);
        listView = (ListView) findView(R.id.swipe_target);
        swipeToLoadLayout = (SwipeToLoadLayout) findView(R.id.swipeToLoadLayout);
        titleTextView = (TextView) findView(R.id.title_text_tv);
        titleLeftButton = (TextView) findView(R.id.title_left_btn);
        titleRightButton = (TextView) findView(R.id.title_right_btn);
        titleLeftButton.setOnClickListener(this);
        titleRightButton.setOnClickListener(this);
        titleTextView.setText("失效卡券");
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        titleRightButton.setTextColor(Color.parseColor("#333333"));
        titleRightButton.setVisibility(View.VISIBLE);
        // Summary card views, filled in onSucceed from the first entry of the parsed summary list.
        threeCardLayout = (LinearLayout) findView(R.id.ll_three);
        balanceText = (TextView) findView(R.id.tv_balance);
        usedText = (TextView) findView(R.id.tv_used);
        rightsTitleText = (TextView) findView(R.id.tv_titleName);
        rulesText = (TextView) findView(R.id.tv_rules);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                closeActivity();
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
     * The body carries the stored "id" preference as userId (empty when unset), the page as
     * "current" and a page size of "10" as "offset". A JSONException is printed and no request is
     * sent.
     */
    private void loadData() {
        showLoading();
        try{
            JSONObject jsonObject= NetworkTools.getParams();
            jsonObject.put("userId", PreferenceUtils.getPrefString(this,"id",""));
            jsonObject.put("current",""+currentPage);
            jsonObject.put("offset","10");
            jsonObject.put("lose","1");
            NetworkTools.post("https://app.example/qmsorder/activity/userCouponList", jsonObject, Api.UerCouponListId, this, this);
        }catch(JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Success needs status "200" and the Api.UerCouponListId tag. Any other response only stops
     * the indicators and leaves currentPage as it is.
     */
    @Override
    public void onSucceed(JSONObject object, int tag, CommonalityModel commonalityModel) {
        if (object != null && commonalityModel != null && !Utility.isEmpty(commonalityModel.getStatusCode()) && "200".equals(commonalityModel.getStatusCode())) {
            if (tag == Api.UerCouponListId) {
                List<CardContentJsonBean> cardLists = JsonParse.getMyListCardId(object);
                List<CardContentJsonBean> threeLists = JsonParse.getThreeCardId(object);
                if (threeLists != null && threeLists.size() > 0) {
                    threeCardLayout.setVisibility(View.VISIBLE);
                    // setScale(2, ROUND_UP) rounds away from zero, so a balance of 12.341 shows as
                    // "12.35". toPlainString keeps large or small values out of exponent notation.
                    balanceText.setText(threeLists.get(0).getBalanceValue().setScale(2,BigDecimal.ROUND_UP).toPlainString()+"");
                    usedText.setText(threeLists.get(0).getLastConsumeValue().setScale(2,BigDecimal.ROUND_UP).toPlainString()+"");
                    rightsTitleText.setText(threeLists.get(0).getRightsTitle());
                    rulesText.setText(threeLists.get(0).getUseDesc());
                }else {
                    threeCardLayout.setVisibility(View.GONE);
                }

                // An empty first page swaps the list for the empty layout. An empty later page
                // leaves the shown cards untouched.
                if (cardLists != null && cardLists.size() > 0) {
                    showCardList(cardLists);
                } else {
                    if (!isLoadingMore) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        swipeToLoadLayout.setVisibility(View.GONE);
                    }

                }
            }
        }
        dismissLoading();
        swipeToLoadLayout.setLoadingMore(false);
        swipeToLoadLayout.setRefreshing(false);
    }

    /**
     * A refresh, or the first list before an adapter exists, rebuilds the adapter over cardList;
     * later pages append. Example: 10 cards, then a load-more bringing 4, gives 14 rows.
     */
    private void showCardList(List<CardContentJsonBean> cardLists) {
        if (!isLoadingMore || cardAdapter == null) {
            cardList.clear();
            cardList.addAll(cardLists);
            cardAdapter = new CardLoseDeilAdapter(this, cardList);
            listView.setAdapter(cardAdapter);
        } else {
            cardList.addAll(cardLists);
            cardAdapter.setData(cardList);
            cardAdapter.notifyDataSetChanged();
        }
        // The listener is set again on every call and reads cardList at click time, so positions
        // also match appended pages. Only "OSE1" cards open the detail screen, keyed by shopId; a
        // tap on any other type does nothing.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if("OSE1".equals(cardList.get(position).getCardType())){
                    Intent cardDeilIntent = new Intent(LoseCardActivity.this, VipCardDetailActivity.class);
                    cardDeilIntent.putExtra("shopId", cardList.get(position).getShopId());
                    startActivity(cardDeilIntent);
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Undoes the load-more increment so the next pull asks for the same page again. Example: page
     * 2 fails and currentPage returns to 1.
     */
    @Override
    public void onFail() {
        if (isLoadingMore) {
            currentPage--;
        }
        dismissLoading();
        swipeToLoadLayout.setLoadingMore(false);
        swipeToLoadLayout.setRefreshing(false);
    }

    @Override
    public void onError(Exception e) {
        if (isLoadingMore) {
            currentPage--;
        }
        dismissLoading();
        swipeToLoadLayout.setLoadingMore(false);
        swipeToLoadLayout.setRefreshing(false);
    }
}
