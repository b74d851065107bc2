/*
 * Shows the user's cards fifty per page from the coupon list endpoint, with a summary card fed
 * from a second list in the same response, and routes each tapped card to a screen chosen by its
 * type. onCreate registers the activity with ActivityTaskManager, builds the views and loads page
 * 1. isRefreshing marks whether the pending request replaces the list or appends to it: onLoadMore
 * clears it and advances currentPage, while onRefresh sets it and resets to page 1. A failed load
 * steps a load-more page back, and every callback ends by stopping the loading dialog and both
 * swipe indicators. The title's right button opens LoseCardActivity, and the package row and share
 * text open their own screens.
 */
package com.lorvabex.CardModule;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lorvabex.adapter.MyLCardistAdapter;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CardContentJsonBean;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.eshop.HotFoodActivity;
import com.lorvabex.eshop.R;
import com.lorvabex.eshop.ShopDetailsActivity;
import com.lorvabex.eshop.VipCardDetailActivity;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.Utility;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的卡券
 */

public class MyCardActivity extends BaseActivity implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener, NetWorkListener {
    private TextView titleTextView;
    private TextView titleLeftButton;
    private TextView titleRightButton;
    private SwipeToLoadLayout swipeToLoadLayout;
    private int currentPage = 1;
    private List<CardContentJsonBean> cardList = new ArrayList<>();
    private ListView listView;
    private MyLCardistAdapter cardAdapter;
    /**
     * Starts true so the load from onCreate counts as a refresh: it builds the adapter and may
     * show the empty layout.
     */
    private boolean isRefreshing = true;
    private LinearLayout emptyLayout;
    private LinearLayout threeCardLayout;
    private TextView balanceText;
    private TextView usedText;
    /**
     * Shown only when the response carries a summary entry; a click on it opens
     * PackageDetailActivity.
     */
    private RelativeLayout packageLayout;
    private TextView rulesText;
    private TextView rightsTitleText;
    private TextView shareText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activiy_card);
        ActivityTaskManager.putActivity("MyCardActivity", this);
        initView();
        loadData();
    }

    private void initView() {
        emptyLayout = (LinearLayout) findView(R.id.mLinearLayout);
        threeCardLayout = (LinearLayout) findView(R.id.ll_three);
        listView = (ListView) findView(R.id.swipe_target);
        swipeToLoadLayout = (SwipeToLoadLayout) findView(R.id.swipeToLoadLayout);
        titleTextView = (TextView) findView(R.id.title_text_tv);
        titleLeftButton = (TextView) findView(R.id.title_left_btn);
        rulesText = (TextView) findView(R.id.tv_rules);
        titleRightButton = (TextView) findView(R.id.title_right_btn);
        rightsTitleText = (TextView) findView(R.id.tv_titleName);
        balanceText = (TextView) findView(R.id.tv_balance);
        usedText = (TextView) findView(R.id.tv_used);
        packageLayout = (RelativeLayout) findView(R.id.rl_package);
        shareText = (TextView) findView(R.id.tv_share);
        titleLeftButton.setOnClickListener(this);
        titleRightButton.setOnClickListener(this);
        packageLayout.setOnClickListener(this);
        shareText.setOnClickListener(this);
        titleTextView.setText("我的卡券");
        titleRightButton.setText("失效卡券");
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        titleRightButton.setTextColor(Color.parseColor("#333333"));
        titleRightButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                closeActivity();
                break;
            case R.id.title_right_btn:
                Intent intent = new Intent(this, LoseCardActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_package:
                openPackageDetail();
                break;
            case R.id.tv_share:
                openShare();
                break;
        }
    }

    private void openShare() {
        Intent intent = new Intent(this, PackageShareActivity.class);
        startActivity(intent);
    }

    private void openPackageDetail() {
        Intent intent = new Intent(this, PackageDetailActivity.class);
        startActivity(intent);
    }

    @Override
    public void onLoadMore() {
        isRefreshing = false;
        currentPage++;
        loadData();
    }

    @Override
    public void onRefresh() {
        isRefreshing = true;
        currentPage = 1;
        loadData();
    }

    /**
     * Sends the same request as the expired-card screen, but with no "lose" field and an "offset"
     * of 50. A JSONException is printed and nothing is sent.
     */
    private void loadData() {
        showLoading();
        try {
            JSONObject jsonObject = NetworkTools.getParams();
            jsonObject.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
            jsonObject.put("current", "" + currentPage);
            jsonObject.put("offset", "50");
            NetworkTools.post("https://app.example/qmsorder/activity/userCouponList", jsonObject, Api.UerCouponListId, this, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Success needs status "200" and the tag Api.UerCouponListId. Any other response only stops
     * the indicators and leaves currentPage as it is.
     */
    @Override
    public void onSucceed(JSONObject object, int tag, CommonalityModel commonalityModel) {
        if (object != null && commonalityModel != null && !Utility.isEmpty(commonalityModel.getStatusCode()) && "200".equals(commonalityModel.getStatusCode())) {
            if (tag == Api.UerCouponListId) {
                List<CardContentJsonBean> cardLists = JsonParse.getMyListCardId(object);
                List<CardContentJsonBean> threeLists = JsonParse.getThreeCardId(object);
                // With a summary entry, both the summary card and the package row are shown, and
                // the amounts are rounded away from zero to two decimals (12.341 becomes "12.35").
                // Without one, the summary card stays visible but the package row is hidden, so
                // its click cannot be reached.
                if (threeLists != null && threeLists.size() > 0) {
                    threeCardLayout.setVisibility(View.VISIBLE);
                    packageLayout.setVisibility(View.VISIBLE);
                    balanceText.setText(threeLists.get(0).getBalanceValue().setScale(2, BigDecimal.ROUND_UP).toPlainString() + "");
                    usedText.setText(threeLists.get(0).getLastConsumeValue().setScale(2, BigDecimal.ROUND_UP).toPlainString() + "");
                    rightsTitleText.setText(threeLists.get(0).getRightsTitle());
                    rulesText.setText(threeLists.get(0).getUseDesc());
                } else {
                    threeCardLayout.setVisibility(View.VISIBLE);
                    packageLayout.setVisibility(View.GONE);
                }

                if (cardLists != null && cardLists.size() > 0) {
                    showCardList(cardLists);
                } else {
                    // the empty view is only for a first page without cards
                    if (isRefreshing) {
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
     * A refresh, or a load-more before any adapter exists, rebuilds the adapter over cardList;
     * otherwise the page is appended. Example: 50 cards plus a second page of 12 gives 62 rows.
     */
    private void showCardList(List<CardContentJsonBean> cardLists) {
        if (isRefreshing || cardAdapter == null) {
            cardList.clear();
            cardList.addAll(cardLists);
            cardAdapter = new MyLCardistAdapter(this, cardList);
            listView.setAdapter(cardAdapter);
        } else {
            cardList.addAll(cardLists);
            // Later pages append to the shared list the adapter was built over. setData would add
            // that list to itself.
            cardAdapter.notifyDataSetChanged();
        }
        // The listener is set again on each call and reads cardList at click time, so positions
        // stay correct after appends.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String type = cardList.get(position).getCardType();
                // "P1", "P4" and "P9" enter this branch but match neither inner check, so tapping
                // them opens nothing.
                if ("P1".equals(type) || "P4".equals(type) || "P9".equals(type) || "OSE1".equals(type) || "OSE2".equals(type)) {
                    if ("OSE1".equals(type)) {
                        // The stock is compared as text. "0" opens VipCardDetailActivity; any
                        // other value, including null, opens ShopDetailsActivity. Example: stock
                        // "3" leads to the shop details.
                        if ("0".equals(cardList.get(position).getStock())){
                            Intent cardDeilIntent = new Intent(MyCardActivity.this, VipCardDetailActivity.class);
                            cardDeilIntent.putExtra("shopId", cardList.get(position).getShopId());
                            startActivity(cardDeilIntent);
                        }else{
                            Intent intent = new Intent(MyCardActivity.this, ShopDetailsActivity.class);
                            intent.putExtra("shopId", cardList.get(position).getShopId());
                            startActivity(intent);
                        }
                    }
                    if ("OSE2".equals(type)) {
                        Intent intent = new Intent(MyCardActivity.this, ShopDetailsActivity.class);
                        intent.putExtra("shopId", cardList.get(position).getShopId());
                        startActivity(intent);
                    }
                } else if ("Q4".equals(type)) {
                    // For Q4, helpStatus 1 or 3 opens HotFoodActivity with shareId sent as "id",
                    // and 2 opens the card detail. Any other value does nothing.
                    switch (cardList.get(position).getHelpStatus()) {
                        case 1:
                        case 3:
                            Intent intent2 = new Intent(MyCardActivity.this, HotFoodActivity.class);
                            intent2.putExtra("id", cardList.get(position).getShareId());
                            startActivity(intent2);
                            break;
                        case 2:
                            Intent intent3 = new Intent(MyCardActivity.this, CardDeilActivity.class);
                            // Copies the use code into cardno on the list item itself before it is
                            // put in the intent, so the change also stays in cardList.
                            cardList.get(position).setCardno(cardList.get(position).getCardUseCode());
                            intent3.putExtra("CardContentJsonBean", (Serializable) cardList.get(position));
                            intent3.putExtra("user", "1");
                            startActivity(intent3);
                            break;
                    }
                } else {
                    // Every other type opens CardDeilActivity with the bean and "user" set to "1",
                    // without the cardno copy that the Q4 branch makes.
                    Intent intent = new Intent(MyCardActivity.this, CardDeilActivity.class);
                    intent.putExtra("CardContentJsonBean", (Serializable) cardList.get(position));
                    intent.putExtra("user", "1");
                    startActivity(intent);
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only a load-more is undone: if page 2 fails, currentPage goes back to 1. isRefreshing stays
     * false until the next refresh.
     */
    @Override
    public void onFail() {
        if (!isRefreshing) {
            currentPage--;
        }
        dismissLoading();
        swipeToLoadLayout.setLoadingMore(false);
        swipeToLoadLayout.setRefreshing(false);
    }

    @Override
    public void onError(Exception e) {
        if (!isRefreshing) {
            currentPage--;
        }
        dismissLoading();
        swipeToLoadLayout.setLoadingMore(false);
        swipeToLoadLayout.setRefreshing(false);
    }


}
