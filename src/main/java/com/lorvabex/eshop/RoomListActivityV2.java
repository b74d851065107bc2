/*
 * Shows a two-column staggered grid of shops for one category and loads it page by page from the
 * shop search endpoint. Three drop-down tabs narrow the list by category, area and sort order.
 * onCreate sets up the views and reads the city and coordinates, asks for the filter options, then
 * runs the first search for the category passed in the intent. Every search goes through
 * searchShops, which reads the shared fields page, cityId, longitude and latitude. Each reply
 * returns to onSucceed, where the request code picks the handler. The pop-up callbacks reset page
 * to 1 and search again, and refresh and load-more change page before searching.
 */
package com.lorvabex.eshop;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.lorvabex.Views.SupportPopupWindow;
import com.lorvabex.adapter.HomeListAdapter;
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
import com.lorvabex.live.LivePullActivity;
import com.lorvabex.live.VideoV2Activity;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.OkHttpModel;
import com.lorvabex.util.PopuWindowsUtils;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 房间列表页面
 */
public class RoomListActivityV2 extends BaseActivity implements View.OnClickListener, OnRefreshLoadMoreListener, NetWorkListener, PopuListener, PopuListener1, PopuListener2 {

    private TextView thirdTab, secondTab, firstTab;
    private TextView titleText, titleLeftBtn;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private View searchBgView;
    /**
     * Each pop-up stays null until its selection callback hands it back. After that, onClick shows
     * the kept window again instead of building a new one.
     */
    private SupportPopupWindow areaPopupWindow = null, categoryPopupWindow = null, sortPopupWindow = null;
    private HomeListAdapter adapter;

    /**
     * These lists are filled once from the filter-options reply and passed to PopuWindowsUtils to
     * build the pop-ups. A tab tapped before that reply arrives passes them while they are still
     * empty.
     */
    private List<Sort_type_AreaInfo> shopTypes = new ArrayList<Sort_type_AreaInfo>();
    private List<Sort_type_AreaInfo> sortTypes = new ArrayList<Sort_type_AreaInfo>();
    private List<TradingAreaInfo> tradingAreas = new ArrayList<TradingAreaInfo>();
    /**
     * Runs parallel to tradingAreas: the inner list at index i holds the business circles of
     * tradingAreas.get(i). That is why onSucceed appends to both in the same loop pass.
     */
    private List<List<TAreaInfo>> businessCircles = new ArrayList<List<TAreaInfo>>();
    /**
     * Holds every page loaded so far. showShops clears it only when page is 1 and then gives this
     * same list to the adapter.
     */
    private List<ShopVo> shops = new ArrayList<ShopVo>(); // 商铺列表
    /**
     * The like listener sets this before it sends an add or remove request. The reply handler
     * reads it to know which shop's like count to overwrite.
     */
    private int currentPosition = 0;//点赞条目位置
    private UserSpotListener userSpotListener;
    /**
     * 1-based page number, sent as page.currentPage. onLoadMore raises it before the request, and
     * onFail or onError lower it again if that load-more fails.
     */
    private int page = 1;
    /**
     * Starts as the intent's "code" extra and is replaced by the code of the category picked in
     * the first tab.
     */
    private String category = "";//种类
    /**
     * Server sort key. onSuccess maps the pop-up codes 1 to 5 onto it, and loadShopsFromIntent may
     * set it from the starting category.
     */
    private String sortType = "distance";
    /**
     * After an area choice, at most one of businessCircleId and districtId is non-empty. When both
     * are empty, no area filter is sent.
     */
    private String businessCircleId = "";//商圈ID

    private String districtId = "";//区ID
    private String cityId;
    private String longitude;
    private String latitude;
    /**
     * Set to true only for the starting category item_000. It is then forwarded to the live and
     * video pages.
     */
    private boolean isTakeOut = false;  // 是否外卖

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_list_v2);
        ActivityTaskManager.putActivity("RoomListActivity", this);
        // initViews must run first because it creates the adapter and fills cityId, longitude and
        // latitude, which the following calls read.
        initViews();
        loadSearchTypes();
        loadShopsFromIntent();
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

    private void loadShopsFromIntent() {
        category = getIntent().getStringExtra("code");
        // item_000 forces distance sort and marks take-out, and item_002 sorts by verifyDate. Any
        // other code keeps the current sortType, which is "distance" at start. A missing extra
        // leaves category null, and searchShops then sends the text "null".
        if ("item_000".equals(category)) {
            // 外卖
            sortType = "distance";
            isTakeOut = true;
            searchShops(category, sortType, businessCircleId, districtId);
        } else if ("item_002".equals(category)) {
            sortType = "verifyDate";
            searchShops(category, sortType, businessCircleId, districtId);
        } else {
            searchShops(category, sortType, businessCircleId, districtId);
        }
        adapter.setCategory(category);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 请求筛选条件
     */
    private void loadSearchTypes() {
        // The filter options depend on the city. The reply is routed by Api.ShopSearchId to the
        // filter branch of onSucceed.
        Map<String, String> params = OkHttpModel.getParams();
        params.put("cityId", cityId);
        OkHttpModel.post("https://api.shop.example/api-customer/shopSearch/getShopSearchTypes.do", params, Api.ShopSearchId, this, this);
    }

    /**
     * 列表数据搜索
     *
     * @param category           种类
     * @param sortType           排序类型
     * @param businessCircleId   商圈id
     * @param districtId         区id
     */
    private void searchShops(String category, String sortType, String businessCircleId, String districtId) {
        // Every reply path, whether onSucceed, onFail or onError, dismisses this dialog.
        showProgressDialog();
        Map<String, String> params = OkHttpModel.getParams();
        params.put("cityID", cityId);//城市ID
        params.put("lng", longitude);
        params.put("lat", latitude);
        params.put("page.currentPage", "" + page);
        // Page size 20 matches the threshold showShops uses to decide whether more pages may
        // exist.
        params.put("page.pageSize", "20");
        // Adding "" turns each value into a string, so a null argument becomes the literal "null".
        params.put("category", "" + category);//种类
        params.put("sort", "" + sortType);//排序 默认distance
        params.put("businessCirclId", "" + businessCircleId);//商圈ID
        params.put("districtId", "" + districtId);//区ID

        // The reply comes back to onSucceed under Api.SERARCH_ID and is shown by showShops.
        OkHttpModel.post("https://api.shop.example/api-customer/shop/search",
                params,
                Api.SERARCH_ID,
                this, this);
    }

    private void initViews() {
        refreshLayout = findViewById(R.id.srl_content);
        recyclerView = findViewById(R.id.rv_content);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        // The activity itself receives both pull-to-refresh and load-more events, through
        // onRefresh and onLoadMore.
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // Starts with an empty list; showShops later replaces its data with the shops list.
        adapter = new HomeListAdapter(new ArrayList<ShopVo>());
        adapter.bindToRecyclerView(recyclerView);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //获取itemtype类型
                if (RoomListActivityV2.this.adapter.getData().get(position).getItemType() == 2) {
                    Intent intent = new Intent(RoomListActivityV2.this, LivePullActivity.class);
                    intent.putExtra("shopId", "" + shops.get(position).getShopId());
                    intent.putExtra("name", "" + shops.get(position).getBusinessCirclName());
                    intent.putExtra("roomId", RoomListActivityV2.this.adapter.getData().get(position).getRoomId());
                    intent.putExtra("roomNo", RoomListActivityV2.this.adapter.getData().get(position).getRoomNo());
                    intent.putExtra("isTakeOut", isTakeOut);
                    startActivity(intent);
                } else if (RoomListActivityV2.this.adapter.getData().get(position).getItemType() == 1) {
                    Intent intent = new Intent(RoomListActivityV2.this, VideoV2Activity.class);
                    intent.putExtra("shopId", "" + shops.get(position).getShopId());
                    intent.putExtra("coverImgUrl", "" + shops.get(position).getVideoCoverUrl());
                    intent.putExtra("videoUrl", "" + shops.get(position).getVideoUrl());
                    intent.putExtra("isTakeOut", isTakeOut);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(RoomListActivityV2.this, ShopDetailsActivity.class);
                    intent.putExtra("shopId", "" + shops.get(position).getShopId());
                    intent.putExtra("name", "" + shops.get(position).getBusinessCirclName());
                    startActivity(intent);
                }
            }
        });
        //筛选分类
        thirdTab = findViewById(R.id.mLayoutTab3);
        secondTab = findViewById(R.id.mLayoutTab2);
        firstTab = findViewById(R.id.mLayoutTab1);

        //头部
        titleText = findViewById(R.id.title_text_tv);
        titleLeftBtn = findViewById(R.id.title_left_btn);
        searchBgView = findViewById(R.id.v_search_bg);

        titleLeftBtn.setOnClickListener(this);
        firstTab.setOnClickListener(this);
        secondTab.setOnClickListener(this);
        thirdTab.setOnClickListener(this);
        searchBgView.setOnClickListener(this);

        titleText.setText("");

        searchBgView.setVisibility(View.VISIBLE);
        // The city comes from the intent's "cityId" extra and falls back to the stored "cityid"
        // preference when it is empty. The coordinates always come from the "lon" and "lat"
        // preferences, with "" when they are absent.
        cityId = getIntent().getStringExtra("cityId");
        if (TextUtils.isEmpty(cityId))
            cityId = PreferenceUtils.getPrefString(this, "cityid", "");
        longitude = PreferenceUtils.getPrefString(this, "lon", "");
        latitude = PreferenceUtils.getPrefString(this, "lat", "");
    }


    /**
     * 添加点赞
     *
     * @param spot 商铺id
     */
    private void addLike(String spot) {
        // Sends the stored session with the shop id. The reply, under Api.UserSpotNumberId,
        // carries the new like count for the shop at currentPosition.
        Map<String, String> params = OkHttpModel.getParams();
        params.put("session", PreferenceUtils.getPrefString(this, "session", ""));
        params.put("shopId", spot + "");
        OkHttpModel.post("https://api.shop.example/api-customer/addUserLikeShop.do",
                params,
                Api.UserSpotNumberId,
                this, this);
    }

    /**
     * 取消点赞
     *
     * @param spot 商铺id
     */
    private void removeLike(String spot) {
        // Same request shape as addLike. The reply arrives under Api.DeleteUserSpotNumberId and
        // updates the same like count.
        Map<String, String> params = OkHttpModel.getParams();
        params.put("session", PreferenceUtils.getPrefString(this, "session", ""));
        params.put("shopId", spot + "");
        OkHttpModel.post("https://api.shop.example/api-customer/deleteUserLikeShop.do",
                params,
                Api.DeleteUserSpotNumberId,
                this, this);
    }

    @Override
    public void onSucceed(JSONObject result, int requestCode, CommonalityModel model) {
        // Both refresh animations are ended and the dialog is dismissed for every request code,
        // not only for searches.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        dismissProgressDialog();
        if (requestCode == Api.SERARCH_ID) {
            if (result != null && model != null && !Utility.isEmpty(model
                    .getStatusCode())) {
                // Only status code "1" counts as success. Any other code leaves the shown list
                // unchanged.
                if ("1".equals(model.getStatusCode())) {
                    List<ShopVo> shopList = JsonParse
                            .getShopVo(result);
                    showShops(shopList);
                }
            }
        } else if (requestCode == Api.ShopSearchId) {//筛选
            if (result != null && model != null && !Utility.isEmpty(model
                    .getStatusCode())) {
                if ("1".equals(model.getStatusCode())) {
                    SearchShopBean shopVo = JsonParse
                            .getDropDownVo(result);
                    // The options are copied into this activity's own lists. An exception part-way
                    // leaves whatever was appended before it.
                    try {
                        //排序
                        for (int i = 0; i < shopVo.getInteSort().size(); i++) {
                            Sort_type_AreaInfo sortInfo = new Sort_type_AreaInfo();
                            sortInfo.setCode(shopVo.getInteSort().get(i).getCode());
                            sortInfo.setName(shopVo.getInteSort().get(i).getName());
                            sortTypes.add(sortInfo);
                        }
                        //商家种类
                        for (int i = 0; i < shopVo.getShopType().size(); i++) {
                            Sort_type_AreaInfo shopInfo = new Sort_type_AreaInfo();
                            shopInfo.setCode(shopVo.getShopType().get(i).getCode());
                            shopInfo.setName(shopVo.getShopType().get(i).getName());
                            shopTypes.add(shopInfo);
                        }
                        //商圈
                        for (int i = 0; i < shopVo.getTradingArea().size(); i++) {
                            TradingAreaInfo MyshopInfo = new TradingAreaInfo();
                            MyshopInfo.setName(shopVo.getTradingArea().get(i).getName());
                            MyshopInfo.setCode(shopVo.getTradingArea().get(i).getCode());
                            tradingAreas.add(MyshopInfo);

                            List<TAreaInfo> mBusinessCircl = new ArrayList<TAreaInfo>();
                            for (int j = 0; j < shopVo.getTradingArea().get(i).getBusinessCircls().size(); j++) {
                                TAreaInfo shopAreas = new TAreaInfo();
                                shopAreas.setId(shopVo.getTradingArea().get(i).getBusinessCircls().get(j).getId());
                                shopAreas.setBusinessCirclName(shopVo.getTradingArea().get(i).getBusinessCircls().get(j).getBusinessCirclName());
                                mBusinessCircl.add(shopAreas);//商圈
                            }
                            businessCircles.add(mBusinessCircl);
                        }
                    } catch (Exception e) {
                    }

                }
            }
        } else if (requestCode == Api.UserSpotNumberId) { // 上传点赞
            if (result != null && model != null && !Utility.isEmpty(model.getStatusCode())) {
                if ("1".equals(model.getStatusCode())) {
                    UserSpotsInfo spotsInfo = JsonParse.getSpots(result);
                    if (spotsInfo != null) {
                        // The like count arrives as a string and is parsed to an int. The whole
                        // list is then redrawn.
                        shops.get(currentPosition).setLikeSize(Integer.parseInt(spotsInfo.getLikeSize()));
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        } else if (requestCode == Api.DeleteUserSpotNumberId) { // 取消点赞
            if (result != null && model != null && !Utility.isEmpty(model.getStatusCode())) {
                if ("1".equals(model.getStatusCode())) {
                    UserSpotsInfo spotsInfo = JsonParse.getDeleteSpots(result);
                    if (spotsInfo != null) {
                        shops.get(currentPosition).setLikeSize(Integer.parseInt(spotsInfo.getLikeSize()));
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Example: a refresh with page 1 that returns 20 shops clears the list, appends 20 and keeps
     * load-more enabled. A following load-more for page 2 that returns 7 appends them, giving 27,
     * and marks that no more data exists.
     */
    public void showShops(List<ShopVo> result) {
        //当page==1，清除列表，否则追加
        if (page == 1) {
            shops.clear();
        }
        shops.addAll(result);
        // The adapter gets the shops list itself, so later changes to shops are shown after a
        // notify.
        adapter.setNewData(shops);
        //不足一页时标记没有更多数据
        if (result.size() < 20) {
            refreshLayout.setNoMoreData(true);
        } else {
            refreshLayout.setNoMoreData(false);
        }
    }

    @Override
    public void onFail() {
        dismissProgressDialog();
        // Only a failed load-more, in state Loading with page above 1, steps page back. Example: a
        // load for page 3 fails, page returns to 2, and the next load-more asks for page 3 again.
        // A failed refresh keeps page at 1.
        if (refreshLayout.getState() == RefreshState.Loading && page > 1) {
            page--;
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onError(Exception e) {
        dismissProgressDialog();
        // Same rollback of page as in onFail.
        if (refreshLayout.getState() == RefreshState.Loading && page > 1) {
            page--;
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @TargetApi(19)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                exitWithAnimation();
                break;
            // Opens the search page with the current city and coordinates.
            case R.id.v_search_bg: // 跳转到搜索界面
                Intent intent = new Intent(this, NewSearchActivity.class);
                intent.putExtra("cityId", cityId);
                intent.putExtra("lng", longitude);
                intent.putExtra("lat", latitude);
                startPage(intent, this, false);
                break;
            //分类
            case R.id.mLayoutTab1:
                // Each tab first sets all three tabs back to grey with the normal arrow, then
                // colours itself orange with the pressed arrow.
                resetTabColors();
                firstTab.setTextColor(Color.parseColor("#FD5516"));
                firstTab.setCompoundDrawablesWithIntrinsicBounds(0,
                        0, R.mipmap.s_arrow_pressed, 0);
                // A pop-up kept from an earlier choice is shown again under the tab. Before any
                // choice, or while that pop-up is showing, PopuWindowsUtils builds a new one from
                // shopTypes.
                if (categoryPopupWindow != null
                        && !categoryPopupWindow.isShowing())
                    categoryPopupWindow.showAsDropDown(v);
                else
                    PopuWindowsUtils.showWindows(RoomListActivityV2.this,
                            shopTypes, v, RoomListActivityV2.this);
                break;
            //商圈
            case R.id.mLayoutTab2:
                resetTabColors();
                secondTab.setTextColor(Color.parseColor("#FD5516"));
                secondTab.setCompoundDrawablesWithIntrinsicBounds(0,
                        0, R.mipmap.s_arrow_pressed, 0);
                // The area pop-up needs both the trading areas and their index-aligned circle
                // lists.
                if (areaPopupWindow != null
                        && !areaPopupWindow.isShowing())
                    areaPopupWindow.showAsDropDown(v);
                else
                    PopuWindowsUtils.showWindow1(RoomListActivityV2.this,
                            tradingAreas, v, RoomListActivityV2.this,
                            businessCircles);
                break;
            //排序
            case R.id.mLayoutTab3:
                resetTabColors();
                thirdTab.setTextColor(Color.parseColor("#FD5516"));
                thirdTab.setCompoundDrawablesWithIntrinsicBounds(0,
                        0, R.mipmap.s_arrow_pressed, 0);
                if (sortPopupWindow != null
                        && !sortPopupWindow.isShowing())
                    sortPopupWindow.showAsDropDown(v);
                else
                    PopuWindowsUtils.showWindow(RoomListActivityV2.this,
                            sortTypes, v, RoomListActivityV2.this);
                break;
        }
    }

    /**
     * 分类选择回调
     */
    @Override
    public void onSucceed(Sort_type_AreaInfo area,
                          SupportPopupWindow area_popup) {
        // Keeps the pop-up for reuse, shows the chosen name on the tab and searches again from
        // page 1 with the new category code.
        categoryPopupWindow = area_popup;
        firstTab.setText("" + area.getName());
        page = 1;
        category = area.getCode();
        searchShops(category, sortType, businessCircleId,
                districtId);

    }

    @Override
    public void onSucce2(TradingAreaInfo sortinfo, TAreaInfo area,
                         SupportPopupWindow category_popup) {
        areaPopupWindow = category_popup;

        // A null area clears both area filters and puts the tab label back to its default.
        if (area == null) {
            secondTab.setText("商圈");
            page = 1;
            businessCircleId = "";
            districtId = "";

        } else {
            secondTab.setText("" + area.getBusinessCirclName());
            page = 1;
            businessCircleId = area.getId();
            // When the chosen circle's name is "全部", its id is sent as districtId, so the whole
            // district is searched. Otherwise the id filters by that business circle. In both
            // cases the other id is emptied.
            if ("全部".equals("" + area.getBusinessCirclName())) {
                businessCircleId = "";
                districtId = area.getId();
            } else {
                businessCircleId = area.getId();
                districtId = "";
            }
        }
        searchShops(category, sortType, businessCircleId,
                districtId);
    }

    @Override
    public void onSuccess(Sort_type_AreaInfo sort,
                          SupportPopupWindow sort_popup) {
        sortPopupWindow = sort_popup;
        thirdTab.setText("" + sort.getName());
        page = 1;
        // Codes map as 1 to distance, 2 to verifyDate, 3 to likeSize, 4 to price_asc and 5 to
        // price_desc. The checks are independent, so a code outside 1 to 5 keeps the previous
        // sortType.
        if ("1".equals("" + sort.getCode())) {
            sortType = "distance";
        }
        if ("2".equals("" + sort.getCode())) {
            sortType = "verifyDate";
        }
        if ("3".equals("" + sort.getCode())) {
            sortType = "likeSize";
        }
        if ("4".equals("" + sort.getCode())) {
            sortType = "price_asc";
        }
        if ("5".equals("" + sort.getCode())) {
            sortType = "price_desc";
        }
        searchShops(category, sortType, businessCircleId,
                districtId);
    }

    /**
     * 重置顶部条件tab
     */
    public void resetTabColors() {
        // Puts every tab back to grey text with the normal arrow. Each tab's onClick case then
        // highlights only itself.
        firstTab.setTextColor(Color.parseColor("#6b6b6b"));
        secondTab.setTextColor(Color.parseColor("#6b6b6b"));
        thirdTab.setTextColor(Color.parseColor("#6b6b6b"));
        firstTab.setCompoundDrawablesWithIntrinsicBounds(0,
                0, R.mipmap.s_arrow_normal, 0);
        secondTab.setCompoundDrawablesWithIntrinsicBounds(0,
                0, R.mipmap.s_arrow_normal, 0);
        thirdTab.setCompoundDrawablesWithIntrinsicBounds(0,
                0, R.mipmap.s_arrow_normal, 0);
    }

    private void initSpotListener() {
        // Stores the tapped position, then sends add-like for "true" or remove-like for "false".
        // Any other result sends no request.
        userSpotListener = new UserSpotListener() {
            @Override
            public void onSucceedSpot(int position, String result) {
                currentPosition = position;
                if ("true".equals(result))
                    addLike(shops.get(position).getShopId() + "");
                if ("false".equals(result))
                    removeLike(shops.get(position).getShopId() + "");

            }
        };
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // page goes up before the request, and onFail or onError undo the step if that load fails.
        page++;
        searchShops(category, sortType, businessCircleId,
                districtId);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Going back to page 1 makes showShops clear the list before adding the new results.
        page = 1;
        searchShops(category, sortType, businessCircleId,
                districtId);
    }
}
