/*
 * Shows a filterable, paged list of nearby shops and lets the user like or unlike a shop from its
 * row. Creation reads the city and location, loads the filter options, then requests the first
 * page using the category from the launching intent. Category, trading-area and sort popups and
 * the pull-to-refresh and load-more gestures all update shared fields: the filter codes,
 * currentPage and loadingMore. They then call requestShops again. Every server reply arrives in
 * onSucceed, which uses the request code to decide whether to fill the shop list, the filter
 * lists, or a row's like count.
 */
package com.lorvabex.eshop;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lorvabex.Views.SupportPopupWindow;
import com.lorvabex.adapter.RoomListAdapter;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.SearchShopBean;
import com.lorvabex.bean.ShopVo;
import com.lorvabex.bean.Sort_type_AreaInfo;
import com.lorvabex.bean.TAreaInfo;
import com.lorvabex.bean.TradingAreaInfo;
import com.lorvabex.bean.UserSpotsInfo;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.interfaces.PopuListener;
import com.lorvabex.interfaces.PopuListener1;
import com.lorvabex.interfaces.PopuListener2;
import com.lorvabex.interfaces.UserSpotListener;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.OkHttpModel;
import com.lorvabex.util.PopuWindowsUtils;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as its own network callback and as the listener for all three filter popups, so every
 * request and every selection comes back to this instance.
 */
public class RoomListActivity extends BaseActivity implements View.OnClickListener, OnLoadMoreListener,
        OnRefreshListener, NetWorkListener, PopuListener, PopuListener1, PopuListener2 {
    /**
     * City, longitude and latitude are read once in initViews and sent with every shop search; the
     * city is also sent with the filter-options request.
     */
    private String cityId;
    private String lat, lng;
    private SwipeToLoadLayout swipeToLoadLayout;
    private ListView listView;

    private TextView titleLeftButton;
    /**
     * 分类按钮
     */
    private TextView shopTypeTab;
    /**
     * 商圈排列
     */
    private TextView tradingAreaTab;

    private TextView titleText;
    /**
     * 排序方式
     */
    private TextView sortTab;

    private RoomListAdapter roomListAdapter;

    /**
     * When true, the next search result is appended to shopList instead of replacing it.
     * onLoadMore sets it to true; every filter change and refresh sets it back to false.
     */
    private boolean loadingMore;
    private UserSpotListener spotListener;
    private LinearLayout emptyLayout;
    private View searchBgView;

    /**
     * Each popup stays null until the user first picks an item in it. The selection callback then
     * stores it, so later taps on that tab can show the same window again.
     */
    private SupportPopupWindow tradingAreaPopup = null;
    private SupportPopupWindow shopTypePopup = null;
    private SupportPopupWindow sortPopup = null;
    /**
     * 分类
     */
    private List<Sort_type_AreaInfo> shopTypeList = new ArrayList<Sort_type_AreaInfo>();
    /**
     * 排序方式
     */
    private List<Sort_type_AreaInfo> sortTypeList = new ArrayList<Sort_type_AreaInfo>();
    /**
     * 商圈
     */
    private List<TradingAreaInfo> tradingAreaList = new ArrayList<TradingAreaInfo>();
    /**
     * 商圈详细信息
     */
    private List<List<TAreaInfo>> businessCircleLists = new ArrayList<List<TAreaInfo>>();
    /**
     * 商铺列表info
     */
    private List<ShopVo> shopList = new ArrayList<ShopVo>();

    /**
     * Row whose like button was tapped last. It tells the like and unlike replies which entry of
     * shopList to update.
     */
    private int clickedPosition = 0;
    /**
     * One-based page sent to the server with a fixed page size of 10. It is reset to 1 on every
     * filter change or refresh.
     */
    private int currentPage = 1;
    private String categoryCode = "";
    /**
     * Server sort key. It starts as distance, initFromIntent may change it, and the sort popup
     * changes it after that.
     */
    private String sortCode = "distance";
    /**
     * The trading-area popup sets at most one of these two ids; the other is left empty.
     */
    private String businessCircleId = "";
    private String districtId = "";
    /**
     * Forwarded to the shop details screen when a row is tapped.
     */
    private boolean isTakeOut = false;// 是不是外卖

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_list);
        // Registers this screen by name with the shared activity manager.
        ActivityTaskManager.putActivity("RoomListActivity", this);
        // The view setup must run first: it fills cityId, lat and lng, which the two requests
        // below read, and it finds emptyLayout and swipeToLoadLayout, which requestShops touches
        // at once.
        initViews();
        loadSearchTypes();
        initFromIntent();
        initSpotListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Chooses the starting sort from the category code passed in by the caller, then requests page
     * 1. For example, "item_000" keeps distance sorting and marks the list as take-out, while
     * "item_002" sorts by verifyDate. Any other code keeps the default distance sort.
     */
    private void initFromIntent() {
        categoryCode = this.getIntent().getStringExtra("code");
        if ("item_000".equals(categoryCode)) {
            sortCode = "distance";
            isTakeOut = true;
            requestShops(categoryCode, sortCode, businessCircleId, districtId);
        } else if ("item_002".equals(categoryCode)) {
            sortCode = "verifyDate";
            requestShops(categoryCode, sortCode, businessCircleId, districtId);
        } else {
            requestShops(categoryCode, sortCode, businessCircleId, districtId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 获取查询列表
     */
    private void loadSearchTypes() {
        Map<String, String> params = OkHttpModel.getParams();
        params.put("cityId", cityId);
        OkHttpModel.post("https://api.shop-service.example/api-customer/shopSearch/getShopSearchTypes.do", params, Api.ShopSearchId, this,
                this);
    }

    /**
     * Shared by every search path. It hides the empty view, shows a progress dialog, and sends the
     * current page, location and filters. For example, after two load-mores the request carries
     * page.currentPage "3" and page.pageSize "10". The reply returns under Api.SERARCH_ID.
     */
    private void requestShops(String type, String sort, String circleId, String disId) {
        emptyLayout.setVisibility(View.GONE);
        swipeToLoadLayout.setVisibility(View.VISIBLE);
        showProgressDialog();
        Map<String, String> params = OkHttpModel.getParams();
        params.put("cityID", cityId);
        params.put("lng", lng);
        params.put("lat", lat);
        params.put("page.currentPage", currentPage + "");
        params.put("page.pageSize", "10");
        params.put("category", type + "");
        params.put("sort", sort + "");
        params.put("businessCirclId", circleId + "");
        params.put("districtId", disId + "");
        OkHttpModel.post("https://api.shop-service.example/api-customer/shop/search", params, Api.SERARCH_ID, this, this);
    }

    /**
     * Finds the views and wires every click and swipe to this activity. Then it resolves cityId:
     * the intent extra comes first, and if that is empty the saved "cityid" preference is used.
     * Longitude and latitude always come from preferences.
     */
    private void initViews() {
        emptyLayout = (LinearLayout) findView(R.id.mLinearLayout);
        sortTab = (TextView) findViewById(R.id.mLayoutTab3);
        tradingAreaTab = (TextView) findViewById(R.id.mLayoutTab2);
        shopTypeTab = (TextView) findViewById(R.id.mLayoutTab1);
        titleText = (TextView) findViewById(R.id.title_text_tv);
        titleLeftButton = (TextView) findViewById(R.id.title_left_btn);
        listView = (ListView) findViewById(R.id.swipe_target);
        searchBgView = findViewById(R.id.v_search_bg);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        titleLeftButton.setOnClickListener(this);
        shopTypeTab.setOnClickListener(this);
        tradingAreaTab.setOnClickListener(this);
        sortTab.setOnClickListener(this);
        searchBgView.setOnClickListener(this);
        titleText.setText("");
        searchBgView.setVisibility(View.VISIBLE);
        cityId = getIntent().getStringExtra("cityId");
        if (TextUtils.isEmpty(cityId)) {
            cityId = PreferenceUtils.getPrefString(this, "cityid", "");
        }
        lng = PreferenceUtils.getPrefString(this, "lon", "");
        lat = PreferenceUtils.getPrefString(this, "lat", "");
    }

    /**
     * Sends the saved session with the shop id. The reply, under Api.UserSpotNumberId, carries the
     * new like count.
     */
    private void likeShop(String shopId) {
        Map<String, String> params = OkHttpModel.getParams();
        params.put("session", PreferenceUtils.getPrefString(this, "session", ""));
        params.put("shopId", shopId + "");
        OkHttpModel.post("https://api.shop-service.example/api-customer/addUserLikeShop.do", params, Api.UserSpotNumberId, this, this);
    }

    /**
     * Mirror of likeShop that removes the like. Its reply comes back under
     * Api.DeleteUserSpotNumberId.
     */
    private void unlikeShop(String shopId) {
        Map<String, String> params = OkHttpModel.getParams();
        params.put("session", PreferenceUtils.getPrefString(this, "session", ""));
        params.put("shopId", shopId + "");
        OkHttpModel.post("https://api.shop-service.example/api-customer/deleteUserLikeShop.do", params, Api.DeleteUserSpotNumberId, this, this);
    }

    @Override
    public void onSucceed(JSONObject ob, int requstCode, CommonalityModel cm) {
        // Runs for every request code, so the swipe indicators and the progress dialog are cleared
        // even for replies that change nothing else.
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        dismissProgressDialog();
        if (requstCode == Api.SERARCH_ID) {
            // Every branch acts only when the status code is "1". Any other status leaves the
            // screen as it is, apart from the indicators already cleared above.
            if (ob != null && cm != null && !Utility.isEmpty(cm.getStatusCode())) {
                String sc = cm.getStatusCode();
                if ("1".equals(sc)) {
                    List<ShopVo> sList = JsonParse.getShopVo(ob);
                    if (sList != null && sList.size() > 0) {
                        showShops(sList);
                    } else {
                        // An empty page on a fresh search shows the empty layout. An empty page
                        // during load-more keeps the current list and, if an adapter exists, shows
                        // a "no more data" toast. currentPage is not rolled back in that case.
                        if (!loadingMore) {
                            emptyLayout.setVisibility(View.VISIBLE);
                            swipeToLoadLayout.setVisibility(View.GONE);
                        }
                        if (loadingMore) {
                            if (roomListAdapter != null) {
                                ToastUtils.showToast(this, "无更多数据");
                            }
                        }
                    }
                }
            }
        } else if (requstCode == Api.ShopSearchId) {
            if (ob != null && cm != null && !Utility.isEmpty(cm.getStatusCode())) {
                String sc = cm.getStatusCode();
                if ("1".equals(sc)) {
                    SearchShopBean searchShopBean = JsonParse.getDropDownVo(ob);
                    // Copies the three option groups into the tab lists. If any exception is
                    // thrown, filling stops and whatever was added so far is kept.
                    try {
                        for (int j = 0; j < searchShopBean.getInteSort().size(); j++) {
                            Sort_type_AreaInfo sti = new Sort_type_AreaInfo();
                            sti.setCode(searchShopBean.getInteSort().get(j).getCode());
                            sti.setName(searchShopBean.getInteSort().get(j).getName());
                            sortTypeList.add(sti);
                        }

                        for (int i = 0; i < searchShopBean.getShopType().size(); i++) {
                            Sort_type_AreaInfo sti = new Sort_type_AreaInfo();
                            sti.setCode(searchShopBean.getShopType().get(i).getCode());
                            sti.setName(searchShopBean.getShopType().get(i).getName());
                            shopTypeList.add(sti);
                        }

                        // Each trading area adds one entry to tradingAreaList and one list of its
                        // business circles to businessCircleLists. That way index n in both lists
                        // refers to the same area, which the two-level popup depends on.
                        for (int l = 0; l < searchShopBean.getTradingArea().size(); l++) {
                            TradingAreaInfo tai = new TradingAreaInfo();
                            tai.setName(searchShopBean.getTradingArea().get(l).getName());
                            tai.setCode(searchShopBean.getTradingArea().get(l).getCode());
                            tradingAreaList.add(tai);
                            List<TAreaInfo> allList = new ArrayList<TAreaInfo>();
                            for (int m = 0; m < searchShopBean.getTradingArea().get(l).getBusinessCircls().size(); m++) {
                                TAreaInfo tai1 = new TAreaInfo();
                                tai1.setId(searchShopBean.getTradingArea().get(l).getBusinessCircls().get(m).getId());
                                tai1.setBusinessCirclName(searchShopBean.getTradingArea().get(l).getBusinessCircls()
                                        .get(m).getBusinessCirclName());
                                allList.add(tai1);
                            }
                            businessCircleLists.add(allList);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        } else if (requstCode == Api.UserSpotNumberId) {
            if (ob != null && cm != null && !Utility.isEmpty(cm.getStatusCode())) {
                String sc = cm.getStatusCode();
                if ("1".equals(sc)) {
                    UserSpotsInfo u = JsonParse.getSpots(ob);
                    if (u != null) {
                        // Updates only the row stored in clickedPosition, reading the like count
                        // from its string form, then redraws the list.
                        shopList.get(clickedPosition).setLikeSize(Integer.parseInt(u.getLikeSize()));
                        roomListAdapter.notifyDataSetChanged();
                    }
                }
            }
        } else if (requstCode == Api.DeleteUserSpotNumberId) {
            if (ob != null && cm != null && !Utility.isEmpty(cm.getStatusCode())) {
                String sc = cm.getStatusCode();
                if ("1".equals(sc)) {
                    UserSpotsInfo u = JsonParse.getDeleteSpots(ob);
                    if (u != null) {
                        // Same update as the like branch, but with the count returned after the
                        // like is removed.
                        shopList.get(clickedPosition).setLikeSize(Integer.parseInt(u.getLikeSize()));
                        roomListAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Builds a new adapter over the page when this is a fresh search or no adapter exists yet;
     * otherwise it appends. For example, a 10-item first page followed by a 10-item load-more
     * gives 20 rows. The click listener is set again on every call; it reads shopList at click
     * time, so positions match the rows shown.
     */
    public void showShops(List<ShopVo> sListTemp) {
        if (!loadingMore || roomListAdapter == null) {
            shopList.clear();
            shopList.addAll(sListTemp);
            roomListAdapter = new RoomListAdapter(this, shopList, spotListener, categoryCode);
            listView.setAdapter(roomListAdapter);
        } else {
            shopList.addAll(sListTemp);
            roomListAdapter.setData(shopList);
            roomListAdapter.notifyDataSetChanged();
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent ii = new Intent(RoomListActivity.this, ShopDetailsActivity.class);
                // Opens the details of the tapped shop, using the list position as an index into
                // shopList.
                ii.putExtra("shopId", "" + shopList.get(position).getShopId());
                ii.putExtra("isTakeOut", isTakeOut);
                startPage(ii, RoomListActivity.this, false);
            }
        });
    }

    @Override
    public void onFail() {
        // A failed load-more steps the page back, so the next pull asks for the same page again
        // instead of skipping it. For example, page 3 fails and currentPage returns to 2, and the
        // next load-more requests 3 again.
        if (swipeToLoadLayout.isLoadingMore()) {
            currentPage--;
        }
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        dismissProgressDialog();
    }

    @Override
    public void onError(Exception e) {
        // Same rollback and cleanup as onFail, for requests that end in an exception.
        if (swipeToLoadLayout.isLoadingMore()) {
            currentPage--;
        }
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        dismissProgressDialog();
    }

    @TargetApi(19)
    @Override
    public void onClick(View v) {
        // Each filter tab first resets all three tabs to grey with the normal arrow, then
        // highlights itself in orange with the pressed arrow.
        switch (v.getId()) {
        case R.id.mLayoutTab1:
            resetTabColors();
            shopTypeTab.setTextColor(Color.parseColor("#FD5516"));
            shopTypeTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.s_arrow_pressed, 0);
            // Shows the stored popup again only when it exists and is not already showing. In
            // every other case the utility builds a new window from the current option list.
            if (shopTypePopup != null && !shopTypePopup.isShowing()) {
                shopTypePopup.showAsDropDown(v);
            }
            else{
                PopuWindowsUtils.showWindows(this, shopTypeList, v, this);
            }
            break;
        case R.id.mLayoutTab2:
            resetTabColors();
            tradingAreaTab.setTextColor(Color.parseColor("#FD5516"));
            tradingAreaTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.s_arrow_pressed, 0);
            if (tradingAreaPopup != null && !tradingAreaPopup.isShowing()) {
                tradingAreaPopup.showAsDropDown(v);
            }
            else{
                // Receives both the trading areas and the matching business-circle lists, which
                // are kept aligned by index.
                PopuWindowsUtils.showWindow1(this, tradingAreaList, v, this, businessCircleLists);
            }
            break;
        case R.id.mLayoutTab3:
            resetTabColors();
            sortTab.setTextColor(Color.parseColor("#FD5516"));
            sortTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.s_arrow_pressed, 0);
            if (sortPopup != null && !sortPopup.isShowing()) {
                sortPopup.showAsDropDown(v);
            } else {
                PopuWindowsUtils.showWindow(this, sortTypeList, v, this);
            }
            break;
        case R.id.title_left_btn:
            exitWithAnimation();
            break;
        case R.id.v_search_bg:
            // Opens the search screen with the same city and location this list uses.
            Intent ii = new Intent(this, NewSearchActivity.class);
            ii.putExtra("cityId", cityId);
            ii.putExtra("lng", lng);
            ii.putExtra("lat", lat);
            startPage(ii, this, false);
            break;
        }
    }

    /**
     * 分类
     */
    @Override
    public void onSucceed(Sort_type_AreaInfo i, SupportPopupWindow popuWind) {
        // Stores the category popup for later reuse. A new category starts again from page 1, with
        // a fresh list, and keeps the current sort and area filters.
        this.shopTypePopup = popuWind;
        shopTypeTab.setText("" + i.getName());
        loadingMore = false;
        currentPage = 1;
        categoryCode = i.getCode();
        requestShops(categoryCode, sortCode, businessCircleId, districtId);
    }

    /**
     * 多级联动
     */
    @Override
    public void onSucce2(TradingAreaInfo _1, TAreaInfo _2, SupportPopupWindow popuWind) {
        // Handles a pick from the two-level area popup. A null second level clears both area
        // filters and puts the tab back to "商圈".
        this.tradingAreaPopup = popuWind;
        if (_2 == null) {
            tradingAreaTab.setText("商圈");
            loadingMore = false;
            currentPage = 1;
            businessCircleId = "";
            districtId = "";
        } else {
            tradingAreaTab.setText("" + _2.getBusinessCirclName());
            loadingMore = false;
            currentPage = 1;
            businessCircleId = _2.getId();
            // The "全部" entry makes the chosen id act as a district filter. Any other entry makes
            // it a business-circle filter. Either way, the other id is cleared.
            if ("全部".equals("" + _2.getBusinessCirclName())) {
                businessCircleId = "";
                districtId = _2.getId();
            } else {
                businessCircleId = _2.getId();
                districtId = "";
            }
        }
        requestShops(categoryCode, sortCode, businessCircleId, districtId);
    }

    /**
     * 排序
     */
    @Override
    public void onSuccess(Sort_type_AreaInfo i, SupportPopupWindow popuWind) {
        // Maps the popup's code to a server sort key: "1" distance, "2" verifyDate, "3" likeSize,
        // "4" price_asc, "5" price_desc. Any other code leaves the previous sort in place. The
        // list then reloads from page 1.
        this.sortPopup = popuWind;
        sortTab.setText("" + i.getName());
        loadingMore = false;
        currentPage = 1;
        if ("1".equals("" + i.getCode())) {
            sortCode = "distance";
        }
        if ("2".equals("" + i.getCode())) {
            sortCode = "verifyDate";
        }
        if ("3".equals("" + i.getCode())) {
            sortCode = "likeSize";
        }
        if ("4".equals("" + i.getCode())) {
            sortCode = "price_asc";
        }
        if ("5".equals("" + i.getCode())) {
            sortCode = "price_desc";
        }
        requestShops(categoryCode, sortCode, businessCircleId, districtId);
    }

    @Override
    public void onLoadMore() {
        // Moves to the next page before sending, and sets loadingMore so showShops appends the
        // result. If the request fails, onFail or onError step the page back.
        loadingMore = true;
        currentPage++;
        requestShops(categoryCode, sortCode, businessCircleId, districtId);

    }

    @Override
    public void onRefresh() {
        // Shows the list again in case an earlier empty result hid it, then reloads page 1 with
        // the current filters, replacing the list.
        emptyLayout.setVisibility(View.GONE);
        swipeToLoadLayout.setVisibility(View.VISIBLE);
        loadingMore = false;
        currentPage = 1;
        requestShops(categoryCode, sortCode, businessCircleId, districtId);
    }

    /**
     * Puts all three filter tabs back to the unselected grey text and normal arrow.
     */
    public void resetTabColors() {
        shopTypeTab.setTextColor(Color.parseColor("#6b6b6b"));
        tradingAreaTab.setTextColor(Color.parseColor("#6b6b6b"));
        sortTab.setTextColor(Color.parseColor("#6b6b6b"));

        shopTypeTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.s_arrow_normal, 0);
        tradingAreaTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.s_arrow_normal, 0);
        sortTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.s_arrow_normal, 0);
    }

    /**
     * Callback handed to each new adapter. It receives a row position and a "true" or "false"
     * string. It records the position first, so the reply can find the row, and then sends the
     * like or unlike request for that shop. Any other string only records the position.
     */
    private void initSpotListener() {
        spotListener = new UserSpotListener() {

            @Override
            public void onSucceedSpot(int pos, String where) {
                clickedPosition = pos;
                if ("true".equals(where)) {
                    likeShop("" + shopList.get(pos).getShopId());
                }
                if ("false".equals(where)) {
                    unlikeShop("" + shopList.get(pos).getShopId());
                }
            }
        };
    }
}
