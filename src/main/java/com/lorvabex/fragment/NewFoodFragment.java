/*
 * Shows a home screen of nearby shops: a banner, paged category grids and a shop list that loads
 * twenty shops per page for the current city, filters and location. Location fixes, permission
 * grants, visibility changes and city picks each start network requests. Each successful reply
 * comes back through onSucceed, where the request id decides whether banners, categories, filter
 * lists, shops, live status, the city id or like counts change. The filter fields, currentPage and
 * isPaging are shared state read by every loadShops call, so each filter change resets paging to
 * page 1 before loading. Shops need a stored "cityid" preference; when none exists, the located
 * city name is first turned into an id by a lookup request.
 */
package com.lorvabex.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.lorvabex.ShopMovements.ShopMoveActivity;
import com.lorvabex.Views.CustomProgressDialog;
import com.lorvabex.Views.SupportPopupWindow;
import com.lorvabex.adapter.HeaderAdapter;
import com.lorvabex.adapter.NewFoodListAdapter;
import com.lorvabex.adapter.ViewPagerAdapter;
import com.lorvabex.base.BannerImageLoader;
import com.lorvabex.base.BaseApplication;
import com.lorvabex.base.BaseFragment;
import com.lorvabex.bean.BannerInfo;
import com.lorvabex.bean.CategoryBean;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.LiveEntranceBean;
import com.lorvabex.bean.MyLocation;
import com.lorvabex.bean.SearchShopBean;
import com.lorvabex.bean.ShopVo;
import com.lorvabex.bean.Sort_type_AreaInfo;
import com.lorvabex.bean.TAreaInfo;
import com.lorvabex.bean.TradingAreaInfo;
import com.lorvabex.bean.UserSpotsInfo;
import com.lorvabex.downloadService.AppUpdater;
import com.lorvabex.easyCode.CaptureActivity;
import com.lorvabex.eshop.CityListActivity;
import com.lorvabex.eshop.CustomerActivity;
import com.lorvabex.eshop.DropPlatformRedActivity;
import com.lorvabex.eshop.NewSearchActivity;
import com.lorvabex.eshop.R;
import com.lorvabex.eshop.RechargeActivity;
import com.lorvabex.eshop.RoomListActivity;
import com.lorvabex.eshop.ShopDetailsActivity;
import com.lorvabex.interfaces.LocationListener;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.interfaces.PopuListener;
import com.lorvabex.interfaces.PopuListener1;
import com.lorvabex.interfaces.PopuListener2;
import com.lorvabex.interfaces.UserSpotListener;
import com.lorvabex.live.LiveChatRoomActivity;
import com.lorvabex.util.Api;
import com.lorvabex.util.DensityUtil;
import com.lorvabex.util.GpsUtil;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.LocationUtils;
import com.lorvabex.util.LoginUtils;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.NetworkUtils;
import com.lorvabex.util.OkHttpModel;
import com.lorvabex.util.PopuWindowsUtils;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The fragment is its own listener for pager page changes, clicks, pull-to-refresh, load-more,
 * location results, network replies and the three filter popups, so all these events meet in one
 * object and change the same fields.
 */
public class NewFoodFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, OnLoadMoreListener, OnRefreshListener, LocationListener, NetWorkListener, PopuListener, PopuListener1, PopuListener2  {

    /**
     * Inflated only on the first onCreateView call; later calls return the same view, so initViews
     * and the start-up permission request run once per fragment instance.
     */
    private View rootView = null;
    private List<ShopVo> shopList = new ArrayList<ShopVo>();        //商铺列表
    private List<BannerInfo> bannerList = new ArrayList<BannerInfo>();    //轮播图列表
    private List<CategoryBean> categoryList = new ArrayList<CategoryBean>(); //品类列表
    /**
     * Filled from the search-types reply and handed to the category popup; cleared on a city
     * change so the next popup offers nothing from the old city.
     */
    public List<Sort_type_AreaInfo> shopTypeList = new ArrayList<>(); //类型列表
    /**
     * Sort options handed to the filter popup; onSuccess maps their codes "0" to "5" to sortType
     * strings.
     */
    public List<Sort_type_AreaInfo> interSortList = new ArrayList<>(); //智能排序列表
    /**
     * tradingAreaList and businessCircleList are parallel: entry i of businessCircleList holds the
     * circles of trading area i. Both are built together in onSucceed and given together to the
     * area popup.
     */
    public List<TradingAreaInfo> tradingAreaList = new ArrayList<>(); //商圈列表
    public List<List<TAreaInfo>> businessCircleList = new ArrayList<>(); //商圈列表
    /**
     * Empty means all categories; the category popup sets it, and its code "item_000" maps back to
     * empty.
     */
    private String categoryId = "";
    /**
     * Sort key sent to the shop search; it starts as "distance" and is set back to it on a city
     * change.
     */
    private String sortType = "distance";
    /**
     * After an area pick only one of businessCircleId and districtId is non-empty: the "全部" entry
     * fills districtId, any other entry fills businessCircleId.
     */
    private String businessCircleId = ""; //商圈
    private String districtId = ""; //行政区
    /**
     * One-based page number sent as page.currentPage. Refresh, filter changes and city changes
     * reset it to 1, and onLoadMore raises it.
     */
    private int currentPage = 1;
    /**
     * Set in onScroll once the list has scrolled past the header; it picks which empty-state texts
     * fade in while the empty header is shown.
     */
    private boolean isHeaderPinned = false;
    /**
     * Each popup is cached by its selection callback and shown again on later taps; setting it to
     * null makes the next tap build a new popup from the current lists.
     */
    private SupportPopupWindow categoryPopup = null;
    private SupportPopupWindow sortPopup = null;
    private SupportPopupWindow filterPopup = null;
    private TextView cityText, text_empty1, text_empty2, text_empty3;
    private SwipeToLoadLayout swipeLayout;
    private ListView listView;
    private Banner banner;
    private LinearLayout dotContainer, scanCodeLayout, stickyLayout, redSpotLayout, redCodeLayout;
    /**
     * emptyView becomes a second list header for the empty state, so a header count of 2 means the
     * empty message is on screen and 1 means only stickyHeader is present.
     */
    public View emptyView, emptyView2, stickyHeader;
    public CustomProgressDialog progressDialog;
    private ImageView liveIcon, rechargeIcon, seckillIcon, redPacketIcon, selectedDot, searchIcon, scanIcon, redIcon;
    private TextView categoryTitle, sortTitle, filterTitle, scanText, redText, locationText;
    public boolean showingEmpty = false;
    private LinearLayout sortLayout, filterLayout, categoryLayout;
    private RelativeLayout topBar, cityLayout, addressLayout, rootLayout, searchBar;
    private ViewPagerAdapter pagerAdapter;
    private ViewPager headerPager;
    private NewFoodListAdapter foodAdapter;
    private List<View> pageViews = new ArrayList<View>();
    private ImageView categoryArrow, sortArrow, filterArrow;
    private View divider, topDivider;
    /**
     * Row index of the last like or unlike tap; the like-count reply writes into shopList at this
     * index.
     */
    private int selectedPosition = 0;
    /**
     * Scroll distance of the list in dp, taken from getScrollOffset and compared with 125 and 220
     * in onScroll.
     */
    private int headerOffset = 0;
    /**
     * Kept as strings for the request parameters and set from each location fix. Before the first
     * fix both are null, and the concatenation in loadShops turns null into the text "null".
     */
    private String longitude;
    private String latitude;
    /**
     * Handed to each NewFoodListAdapter when it is created; an adapter keeps whatever listener
     * this field held at that moment.
     */
    private UserSpotListener spotListener;
    /**
     * False when a shop reply should replace the list, true when it should be appended; showShops
     * and the empty-reply branch both read it.
     */
    private boolean isPaging;
    /**
     * Set when the user is sent to app settings or to the location switch; onResume then retries
     * location once and clears the flag.
     */
    private boolean pendingLocationRequest = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            String city = PreferenceUtils.getPrefString(getActivity(), "cityid", "");
            requestBanners();
            requestCategories();
            loadShops(categoryId, sortType, businessCircleId, city, longitude, latitude, districtId);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A recreated view reuses rootView, so views, listeners and the list headers are set up
        // only once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_newmain, container, false);
            initViews();
            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION};
            // The grant returns to onPermissionGranted under code 1, which starts the update check
            // and the first data loads.
            checkAndRequestPermissions(permissions, 1);
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Asks whether the live entrance should be shown; the reply, handled under
        // HAS_LIVE_ENTRANCE_ID with status "200", shows or hides liveIcon.
        requestLiveStatus();
    }

    private void requestLiveStatus(){
        String url2 = "https://api.shop.example/api-customer/qmsQvs/getIsHasLive";
        //直播是否打开
        NetworkTools.get(url2, OkHttpModel.getParams(), Api.HAS_LIVE_ENTRANCE_ID, this, getContext());
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        // Code 1 is the start-up request from onCreateView. Code 3 is the camera request from the
        // scan button, so the scanner opens only after the camera is granted.
        switch (requestCode) {
            case 1: //授权外部存储
                startDownload();
                String city = PreferenceUtils.getPrefString(getActivity(), "cityid", "");
                requestBanners();
                requestCategories();
                loadShops(categoryId, sortType, businessCircleId, city, longitude, latitude, districtId);
                break;
            case 3: //扫码
                startActivity(new Intent(getContext(), CaptureActivity.class));
                break;
        }
    }

    @Override
    public void onPermissionDenied(int requestCode) {
        super.onPermissionDenied(requestCode);
    }

    private void initViews(){
        // Looks up the views, wires the click, refresh, load-more and scroll listeners, and then
        // starts location, whose result arrives in onLocationAddress. Views inside stickyHeader
        // and emptyView are looked up in those inflated layouts, not in rootView, because both are
        // added to the list as header rows.
        addressLayout = findChildView(rootView, R.id.mRelativeLayoutAddress);
        cityLayout = findChildView(rootView, R.id.mRelativeLayoutCity);
        rootLayout = findChildView(rootView, R.id.mRelativeLayout_root);
        topDivider = findChildView(rootView, R.id.mView1);
        // Created once with the views; showProgress and dismissProgress share this single dialog
        // for every request.
        progressDialog = new CustomProgressDialog(getActivity());
        categoryTitle = findChildView(rootView, R.id.tv_category_title);
        sortTitle = findChildView(rootView, R.id.tv_sort_title);
        cityText = findChildView(rootView, R.id.text_location);
        filterTitle = findChildView(rootView, R.id.tv_filter_title);
        categoryArrow = findChildView(rootView, R.id.iv_category_arrow);
        sortArrow = findChildView(rootView, R.id.iv_sort_arrow);
        filterArrow = findChildView(rootView, R.id.iv_filter_arrow);
        divider = findChildView(rootView, R.id.mView);
        categoryLayout = findChildView(rootView, R.id.ll_category);
        sortLayout = findChildView(rootView, R.id.ll_sort);
        filterLayout = findChildView(rootView, R.id.ll_filter);
        swipeLayout = findChildView(rootView, R.id.swipeToLoadLayout);
        stickyLayout = findChildView(rootView, R.id.mLinearLayout);
        listView = findChildView(rootView, R.id.swipe_target);
        liveIcon = findChildView(rootView, R.id.iv_live);
        // Not attached yet. It becomes a list header only when a first-page shop search returns
        // nothing, or when the device is offline while the category header is built.
        emptyView = View.inflate(getActivity(), R.layout.empty_view1, null);
        stickyHeader = View.inflate(getActivity(), R.layout.stick_header, null);
        headerPager = (ViewPager) stickyHeader.findViewById(R.id.viewpager);
        dotContainer = (LinearLayout) stickyHeader.findViewById(R.id.mLinearLayout);
        rechargeIcon = (ImageView) stickyHeader.findViewById(R.id.iv_recharge);
        text_empty1 = findChildView(emptyView, R.id.text_empty1);
        text_empty2 = findChildView(emptyView, R.id.text_empty2);
        text_empty3 = findChildView(emptyView, R.id.text_empty3);
        seckillIcon = findChildView(stickyHeader, R.id.iv_seckill);
        redPacketIcon = findChildView(stickyHeader, R.id.iv_red_packet);
        searchIcon = findChildView(rootView, R.id.iv_home_searchIcon);
        redSpotLayout = findChildView(rootView, R.id.v_redSopt);
        redCodeLayout = findChildView(rootView, R.id.mRedCode);
        scanCodeLayout = findChildView(rootView, R.id.mScanCode);
        scanIcon = findChildView(rootView, R.id.iv_home_scan);
        redText = findChildView(rootView, R.id.tv_home_red);
        redIcon = findChildView(rootView, R.id.iv_home_red);
        scanText = findChildView(rootView, R.id.tv_home_scan);
        searchBar = findChildView(rootView, R.id.v_search_bg);
        topBar = findChildView(rootView, R.id.mRelativeLayout);

        banner = (Banner) findChildView(stickyHeader, R.id.banner);
        locationText = findChildView(rootView, R.id.tv_home_location);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        scanCodeLayout.setOnClickListener(this);
        redCodeLayout.setOnClickListener(this);
        liveIcon.setOnClickListener(this);
        locationText.setOnClickListener(this);
        searchBar.setOnClickListener(this);
        filterLayout.setOnClickListener(this);
        sortLayout.setOnClickListener(this);
        cityText.setOnClickListener(this);
        categoryLayout.setOnClickListener(this);
        seckillIcon.setOnClickListener(this);
        rechargeIcon.setOnClickListener(this);
        redPacketIcon.setOnClickListener(this);
        // stickyHeader becomes list position 0, so shop rows start at position 1 and the item
        // click handler subtracts one to index shopList.
        listView.addHeaderView(stickyHeader);
        locationText.setText(PreferenceUtils.getPrefString(getContext(), "LOCATION_NAME", ""));
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //空数据文字出现、隐藏动画
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && listView.getHeaderViewsCount() == 2) {
                    // Fades in over 500 ms. The pinned state shows the first two empty texts,
                    // otherwise only the third; this runs only when scrolling stops with the empty
                    // header present.
                    AlphaAnimation showAnim = new AlphaAnimation(0, 1);
                    showAnim.setDuration(500);
                    if (isHeaderPinned) {
                        text_empty1.startAnimation(showAnim);
                        text_empty1.setVisibility(View.VISIBLE);
                        text_empty2.startAnimation(showAnim);
                        text_empty2.setVisibility(View.VISIBLE);
                        text_empty3.setVisibility(View.GONE);
                    } else {
                        text_empty1.setVisibility(View.GONE);
                        text_empty2.setVisibility(View.GONE);
                        text_empty3.startAnimation(showAnim);
                        text_empty3.setVisibility(View.VISIBLE);
                    }
                }
                // Starts load-more when the last item is visible and the list cannot scroll
                // further down; the swipe layout then calls onLoadMore.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1 && !ViewCompat.canScrollVertically(view, 1)) {
                    //已经滑动到底，再滑的时候触发加载更多事件
                    swipeLayout.setLoadingMore(true);
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Recomputed on every scroll callback; DensityUtil converts the pixel offset to dp
                // so the thresholds below are in dp.
                headerOffset = DensityUtil.px2dip(getActivity(), getScrollOffset());
                // The sticky layout repeats the filter bar above the list once the header row has
                // scrolled away or more than five items are visible, and is hidden again at the
                // top.
                if (firstVisibleItem > 0 || visibleItemCount > 5) {
                    //前面覆盖一层假的头部
                    stickyLayout.setVisibility(View.VISIBLE);
                    divider.setVisibility(View.VISIBLE);
                } else {
                    //当处于第一fu层的时候，取消掉fu层
                    stickyLayout.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                }
                // Pins when more than four items are visible or the offset passes 125 dp, and
                // forces a hidden sticky bar visible past 220 dp. Example with the first item
                // still at the top and four items visible: at 150 dp the state is pinned but the
                // bar stays hidden; at 230 dp the bar appears too.
                if (visibleItemCount > 4 || headerOffset > 125) {
                    if (stickyLayout.getVisibility() == View.GONE && headerOffset > 220){
                        stickyLayout.setVisibility(View.VISIBLE);
                        divider.setVisibility(View.VISIBLE);
                    }
                    isHeaderPinned = true;
                } else {
                    isHeaderPinned = false;
                }
                if (stickyLayout.getVisibility() == View.VISIBLE) {
                    topDivider.setVisibility(View.VISIBLE);
                } else {
                    topDivider.setVisibility(View.GONE);
                }
                // Called on every scroll event and applies the same white style each time.
                updateSearchBarStyle();
            }
        });
        //定位,解析定位
        LocationUtils.getMapCityV2(getContext(), this);
    }

    @Override
    public void onLocationAddress(MyLocation addressVo) {
        // Three outcomes. With no fix or no city name, the list is hidden and the address prompt
        // shown. With no stored city id, the located name is stored and its id looked up. With a
        // stored id, shops load at once and, if the located place differs from the chosen one, a
        // dialog asks whether to switch.
        if (addressVo != null && !TextUtils.isEmpty(addressVo.getCity())) {
            addressLayout.setVisibility(View.GONE);
            //获取选择的城市
            String selectCity = PreferenceUtils.getPrefString(getActivity(), "LOCATION_NAME", "");
            //获取当前城市id
            String city = PreferenceUtils.getPrefString(getActivity(), "cityid", "");
            // Coordinates are refreshed on every fix and used by all later shop requests.
            latitude = Double.toString(addressVo.getLatitude());
            longitude = Double.toString(addressVo.getLongitude());
            requestBanners();
            requestCategories();
            //第一次当前地址为空，手动进入定位城市为当前地址
            if (TextUtils.isEmpty(city)) {
                // For an empty city or either of the two place names checked here, the district is
                // used as the location name instead of the city.
                if (TextUtils.isEmpty(addressVo.getCity()) || "海南省".equals(addressVo.getCity()) || addressVo.getCity().contains("新疆")) {
                    PreferenceUtils.setPrefString(getActivity(), "LOCATION_NAME", addressVo.getDistrict());
                    locationText.setText(addressVo.getDistrict());
                    requestCityIdByName(addressVo.getDistrict());
                } else {
                    PreferenceUtils.setPrefString(getActivity(), "LOCATION_NAME", addressVo.getCity());
                    locationText.setText(addressVo.getCity());
                    requestCityIdByName(addressVo.getCity());
                }
            } else {
                // Shows the user's chosen city even when the fix is elsewhere; the dialog below
                // decides whether to change it.
                locationText.setText(selectCity);
                requestRedPacket();
                //获得类型数据
                requestSearchTypes(city);
                loadShops(categoryId, sortType, businessCircleId, city, longitude, latitude, districtId);
                swipeLayout.setVisibility(View.VISIBLE);
                //定位到不等于选择的城市时就切换的新城市
                if (TextUtils.isEmpty(addressVo.getCity()) || "海南省".equals(addressVo.getCity()) || addressVo.getCity().contains("新疆")) {
                    if (!selectCity.equals(addressVo.getDistrict())) {
                        // Not cancelable, so the user must confirm or refuse. Confirming stores
                        // the new name and starts the id lookup, whose reply stores the id and
                        // reloads the shops for that city.
                        new AlertDialog.Builder(getActivity()).
                                setTitle("定位变更").
                                setMessage("当前城市： " + addressVo.getDistrict() + "\n 是否切换？").
                                setCancelable(false).setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        PreferenceUtils.setPrefString(getActivity(), "LOCATION_NAME", addressVo.getDistrict());
                                        locationText.setText(addressVo.getDistrict());
                                        requestCityIdByName(addressVo.getDistrict());
                                    }
                                }).setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).create().show();
                    }
                } else {
                    if (!selectCity.equals(addressVo.getCity())) {
                        new AlertDialog.Builder(getActivity()).
                                setTitle("定位变更").
                                setMessage("当前城市： " + addressVo.getCity() + "\n 是否切换？").
                                setCancelable(false).setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        PreferenceUtils.setPrefString(getActivity(), "LOCATION_NAME", addressVo.getCity());
                                        locationText.setText(addressVo.getCity());
                                        requestCityIdByName(addressVo.getCity());
                                    }
                                }).setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).create().show();
                    }
                }

            }
        } else {
            // Without a usable fix the list and the city prompt are both hidden and the location
            // reads as unknown.
            addressLayout.setVisibility(View.VISIBLE);
            swipeLayout.setVisibility(View.GONE);
            cityLayout.setVisibility(View.GONE);
            locationText.setText("未知");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the refresh and load-more indicators so they are not left spinning when the user
        // returns.
        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
        if (swipeLayout.isLoadingMore()) {
            swipeLayout.setLoadingMore(false);
        }
        dismissProgress();
    }

    @Override
    public void onStop() {
        super.onStop();
        dismissProgress();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissProgress();
    }

    public int getScrollOffset() {
        // Estimates the scroll distance as the first visible row's height times its position, plus
        // how far that row is pushed above the top. Example: the row at position 3, 200 px high,
        // with its top at -30 gives 600 + 30 = 630 px. It treats every row as that row's height,
        // so rows of mixed height give an approximate value. Returns 0 when the list has no
        // children.
        View c = listView.getChildAt(0); //this is the first visible row
        if (c == null) {
            return 0;
        }
        int scrollY = -c.getTop();
        int headerHeight = c.getHeight();
        int pixelsInList = headerHeight * listView.getFirstVisiblePosition();
        return pixelsInList + scrollY;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Retries location when the user comes back from settings or the location switch.
        if(pendingLocationRequest){
            pendingLocationRequest=false;
            relocate();
        }
        // Both scan preferences are cleared on every resume.
        PreferenceUtils.setPrefString(getContext(),"SCANQR","");
        PreferenceUtils.setPrefString(getContext(), "SCANQR_TABLE", "");
    }

    private void updateSearchBarStyle() {
        // Sets the top bar to a white background with grey text and dark icons.
        topBar.setBackgroundColor(Color.parseColor("#ffffff"));

        locationText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.home_downward_black, 0);
        locationText.setTextColor(Color.parseColor("#6b6b6b"));
        scanText.setTextColor(Color.parseColor("#6b6b6b"));
        redText.setTextColor(Color.parseColor("#6b6b6b"));
        searchIcon.setBackgroundResource(R.mipmap.icon_search);
        scanIcon.setBackgroundResource(R.mipmap.home_scan_black);
        redIcon.setBackgroundResource(R.mipmap.icon_red_black);
        searchBar.setBackgroundResource(R.drawable.shape_search_bg_two);
    }

    private void requestCityIdByName(String cityName) {
        // The reply is handled under findCityIdByNameID in the status "200" branch of onSucceed,
        // which stores the id and starts the shop load.
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("cityName", cityName);
        NetworkTools.get("https://api.shop.example/api-customer/findCityIdByName", params, Api.findCityIdByNameID, this, getActivity());
    }

    private void requestBanners() {
        // Banner and category requests send no city; their replies are handled in the status "1"
        // branch of onSucceed.
        OkHttpModel.post("https://api.shop.example/api-customer/banner/getBannerList.do", OkHttpModel.getParams(),
                Api.BannerId, this, getContext());
    }

    private void requestCategories() {
        OkHttpModel.get("https://api.shop.example/api-customer/shopClassify/getShopCateringList", OkHttpModel.getParams(),
                Api.CATEGORY_ID, this, getContext());
    }

    private void requestSearchTypes(String cityId) {
        Map<String, String> params = OkHttpModel.getParams();
        // The city id is sent here under the key cityId, while loadShops sends it as cityID.
        params.put("cityId", cityId + "");
        OkHttpModel.post("https://api.shop.example/api-customer/shopSearch/getShopSearchTypes.do", params,
                Api.ShopSearchId, this, getContext());
    }

    private void loadShops(String category, String sort, String businessCircleId, String cityId, String lng, String lat, String districtId) {
        // The page number comes from the currentPage field, not from a parameter, so callers set
        // currentPage and isPaging before calling. The reply under SERARCH_ID then replaces or
        // extends shopList according to isPaging.
        showProgress();
        Map<String, String> params = OkHttpModel.getParams();
        params.put("cityID", cityId + "");
        params.put("lng", lng + "");
        params.put("lat", lat + "");
        params.put("page.currentPage", currentPage + "");
        // Fixed page size of 20; load-more asks for the next page of this size.
        params.put("page.pageSize", "20");
        params.put("category", category + "");
        params.put("sort", sort + "");
        params.put("businessCirclId", businessCircleId + "");
        params.put("districtId", districtId + "");
        OkHttpModel.post("https://api.shop.example/api-customer/shop/search", params, Api.SERARCH_ID, this, getContext());
    }

    private void requestRedPacket() {
        Map<String, String> params = OkHttpModel.getParams();
        // Sends the stored user id, or an empty one when none is stored; the reply shows or hides
        // redSpotLayout.
        params.put("userId", PreferenceUtils.getPrefString(getContext(), "id", ""));
        OkHttpModel.post("https://api.shop.example/api-customer/redPackage/indexOne.do", params, Api.MainRedPointId, this, getContext());
    }

    private void likeShop(String id) {
        Map<String, String> params = OkHttpModel.getParams();
        // Reached only through the spot listener, which sends the user to login when no session is
        // stored. Both like replies carry a new like count for the row at selectedPosition.
        params.put("session", PreferenceUtils.getPrefString(getActivity(), "session", ""));
        params.put("shopId", id + "");
        OkHttpModel.post("https://api.shop.example/api-customer/addUserLikeShop.do", params, Api.UserSpotNumberId, this, getContext());
    }

    private void unlikeShop(String id) {
        Map<String, String> params = OkHttpModel.getParams();
        params.put("session", PreferenceUtils.getPrefString(getActivity(), "session", ""));
        params.put("shopId", id + "");
        OkHttpModel.post("https://api.shop.example/api-customer/deleteUserLikeShop.do", params, Api.DeleteUserSpotNumberId, this, getContext());
    }

    @Override
    public void onClick(View v) {
        // Taps that only open a screen set intent and reach startPage at the end; taps that need a
        // session return early after starting the login flow.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.iv_live: //推荐（直播）
                intent = new Intent(getActivity(), LiveChatRoomActivity.class);
                break;
            case R.id.iv_recharge:
                if (Utility.isEmpty(PreferenceUtils.getPrefString(getActivity(), "session", ""))) {
                    LoginUtils.login(getActivity(), null);
                    return;
                }
                intent = new Intent(getContext(), RechargeActivity.class);
                break;
            case R.id.ll_category:
                resetFilterColors();
                categoryTitle.setTextColor(Color.parseColor("#FD5516"));
                categoryArrow.setImageResource(R.mipmap.s_arrow_pressed);
                // A cached popup is shown again if it is not already open; otherwise a new one is
                // built, and the matching selection callback stores the window it receives.
                if (categoryPopup != null && !categoryPopup.isShowing()) {
                    categoryPopup.showAsDropDown(v);
                } else {
                    PopuWindowsUtils.showWindows(getContext(), shopTypeList, v, this);
                }
                break;
            case R.id.ll_sort:
                resetFilterColors();
                sortTitle.setTextColor(Color.parseColor("#FD5516"));
                sortArrow.setImageResource(R.mipmap.s_arrow_pressed);
                // sortPopup and sortTitle belong to the area picker: it lists trading areas with
                // their circles, and onSucce2 stores the window and writes the picked name into
                // sortTitle.
                if (sortPopup != null && !sortPopup.isShowing()) {
                    sortPopup.showAsDropDown(v);
                } else {
                    PopuWindowsUtils.showWindow1(getContext(), tradingAreaList, v, this, businessCircleList);
                }
                break;
            case R.id.ll_filter:
                resetFilterColors();
                filterTitle.setTextColor(Color.parseColor("#FD5516"));
                filterArrow.setImageResource(R.mipmap.s_arrow_pressed);
                // filterPopup lists the sort options; onSuccess stores the window and maps the
                // chosen code to sortType.
                if (filterPopup != null && !filterPopup.isShowing()) {
                    filterPopup.showAsDropDown(v);
                } else {
                    PopuWindowsUtils.showWindow(getContext(), interSortList, v, this);
                }
                break;
            case R.id.tv_home_location:
                // Request code 100, but onActivityResult does not check it and acts on any result
                // that carries data.
                startActivityForResult(new Intent(getActivity(), CityListActivity.class), 100);
                break;
            case R.id.mRedCode:
                if (Utility.isEmpty(PreferenceUtils.getPrefString(getContext(), "session", ""))) {
                    LoginUtils.login(getActivity(), null);
                    return;
                }
                break;
            case R.id.mScanCode: //扫码
                if (Utility.isEmpty(PreferenceUtils.getPrefString(getActivity(), "session", ""))) {
                    LoginUtils.login(getActivity(), null);
                    return;
                }
                // The scanner opens from onPermissionGranted under code 3 once the camera is
                // granted.
                checkAndRequestPermissions(new String[]{Manifest.permission.CAMERA}, 3);
                PreferenceUtils.setPrefBoolean(getActivity(), "isReserveSeat", false);
                break;
            case R.id.text_location:
                checkLocationAndLocate();
                break;
            case R.id.v_search_bg:
                    intent = new Intent(getActivity(), NewSearchActivity.class);
                break;
            default:
                break;
        }
        if (null != intent) {
            startPage(intent, getActivity(), false);
        }
    }

    //重新获取定位
    private void relocate() {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION};
        // Unlike checkLocationAndLocate, this only reports missing permissions; it neither opens
        // settings nor sets pendingLocationRequest, so onResume retries only once.
        if(!hasAllPermissions(permissions)){
            ToastUtils.showToast(getActivity(), "权限不允许，请设置权限");
        }else {
            ToastUtils.showToast(getActivity(), "定位中，请稍后...");
            LocationUtils.getMapCityV2(getContext(), this);
        }
    }

    private void checkLocationAndLocate() {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION};
        // Both failure paths set pendingLocationRequest so that onResume relocates when the user
        // comes back; the settings or location screen opens 400 ms after the toast.
        if(!hasAllPermissions(permissions)){
            ToastUtils.showToast(getActivity(), "权限不允许，请设置权限");
            pendingLocationRequest=true;
            messageHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    openAppSettings();
                }
            },400);
        }else if(!GpsUtil.isOPen(getActivity())){
            ToastUtils.showToast(getActivity(),"请打开位置开关获取位置");
            messageHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    GpsUtil.openGPS(getActivity());
                }
            },400);
            pendingLocationRequest=true;
        }else{
            ToastUtils.showToast(getActivity(),"定位中，请稍后...");
            LocationUtils.getMapCityV2(getContext(), this);
        }
    }

    public void resetFilterColors() {
        categoryTitle.setTextColor(Color.parseColor("#6b6b6b"));
        sortTitle.setTextColor(Color.parseColor("#6b6b6b"));
        filterTitle.setTextColor(Color.parseColor("#6b6b6b"));
        categoryArrow.setImageResource(R.mipmap.s_arrow_normal);
        sortArrow.setImageResource(R.mipmap.s_arrow_normal);
        filterArrow.setImageResource(R.mipmap.s_arrow_normal);
    }

    private void sendDelayedRedPointMessage() {
        // Waits 200 ms on a background thread, then sends code 4 to messageHandler, which opens
        // DropPlatformRedActivity. Exceptions during the wait are ignored.
        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(200);
                    Message msg = new Message();
                    msg.what = 4;
                    messageHandler.sendMessage(msg);
                } catch (Exception e) {
                }
            }
        }).start();
    }

    /**
     * Created with the fragment, so its messages and posted runnables run on the looper of the
     * thread that constructed the fragment; it also carries the delayed settings and
     * location-switch runnables. Code 4 opens DropPlatformRedActivity; codes 5, 6, 7 and 8 open
     * ShopMoveActivity with type "2", "1", "3" and "4". Each opening plays the push-up transition.
     */
    private Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 4) {
                Intent intent = new Intent(BaseApplication.getAppContext(), DropPlatformRedActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            } else if (msg.what == 5) {
                Intent recruitmentIntent = new Intent(BaseApplication.getAppContext(), ShopMoveActivity.class);
                recruitmentIntent.putExtra("type", "2");
                startActivity(recruitmentIntent);
                getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            } else if (msg.what == 6) {
                Intent intent3 = new Intent(BaseApplication.getAppContext(), ShopMoveActivity.class);
                intent3.putExtra("type", "1");
                startActivity(intent3);
                getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            } else if (msg.what == 7) {
                Intent intent3 = new Intent(BaseApplication.getAppContext(), ShopMoveActivity.class);
                intent3.putExtra("type", "3");
                startActivity(intent3);
                getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            } else if (msg.what == 8) {
                Intent intent3 = new Intent(BaseApplication.getAppContext(), ShopMoveActivity.class);
                intent3.putExtra("type", "4");
                startActivity(intent3);
                getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            }
        }
    };

    @Override
    public void onSucceed(JSONObject object, int what, CommonalityModel commonality) {
        // The indicators stop first on every success. Replies are handled in two passes by status
        // code: "1" for banners, categories, search types, shops, the red dot and likes, "200" for
        // the live entrance and the city lookup. A reply with any other status only ends the
        // indicators and the progress dialog.
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
        if (object != null && commonality != null && !Utility.isEmpty(commonality.getStatusCode())) {
            if ("1".equals(commonality.getStatusCode())) {
                switch (what) {
                    case Api.CATEGORY_ID: //品类
                        // Category pages are rebuilt only for a non-empty list; an empty reply
                        // leaves the pages already built.
                        categoryList = JsonParse.getCategoryList(object);
                        if (null != categoryList && categoryList.size() > 0) {
                            showCategoryHeaders();
                        }
                        break;
                    case Api.BannerId: //轮播
                        bannerList = JsonParse.getBannerVo(object);
                        if (null != bannerList && bannerList.size() > 0) {
                            showBanners();
                        }
                        break;
                    case Api.ShopSearchId: {//下拉数据
                        SearchShopBean bean = JsonParse.getDropDownVo(object);
                        if (bean != null) {
                            try {
                                int size, i;
                                // All four lists are cleared first so a repeated reply replaces
                                // them; if parsing throws partway, the lists keep what was added
                                // before the exception.
                                interSortList.clear();
                                shopTypeList.clear();
                                tradingAreaList.clear();
                                businessCircleList.clear();
                                size = bean.getInteSort().size();
                                for (i = 0; i < size; i++) {
                                    Sort_type_AreaInfo a = new Sort_type_AreaInfo();
                                    a.setCode(bean.getInteSort().get(i).getCode());
                                    a.setName(bean.getInteSort().get(i).getName());
                                    interSortList.add(a);
                                }
                                size = bean.getShopType().size();
                                for (i = 0; i < size; i++) {
                                    Sort_type_AreaInfo a = new Sort_type_AreaInfo();
                                    a.setCode(bean.getShopType().get(i).getCode());
                                    a.setName(bean.getShopType().get(i).getName());
                                    shopTypeList.add(a);
                                }
                                size = bean.getTradingArea().size();
                                for (i = 0; i < size; i++) {
                                    TradingAreaInfo a = new TradingAreaInfo();
                                    a.setName(bean.getTradingArea().get(i).getName());
                                    a.setCode(bean.getTradingArea().get(i).getCode());
                                    tradingAreaList.add(a);
                                    List<TAreaInfo> glist = new ArrayList<TAreaInfo>();
                                    for (int j = 0; j < bean.getTradingArea().get(i).getBusinessCircls().size(); j++) {
                                        TAreaInfo t = new TAreaInfo();
                                        t.setId(bean.getTradingArea().get(i).getBusinessCircls().get(j).getId());
                                        t.setBusinessCirclName(bean.getTradingArea().get(i).getBusinessCircls().get(j).getBusinessCirclName());
                                        glist.add(t);
                                    }
                                    businessCircleList.add(glist);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                    break;
                    case Api.SERARCH_ID: //商家列表
                        // A non-empty page removes the empty header if present and shows the
                        // shops. An empty first page while not paging shows the empty state;
                        // otherwise an empty page only shows the no-more-data toast.
                        List<ShopVo> data = JsonParse.getShopVo(object);
                        if (data != null && data.size() > 0 ) {
                            showingEmpty = false;
                            if(listView.getHeaderViewsCount() == 2){
                                listView.removeHeaderView(this.emptyView);
                            }
                            showShops(data);
                            initSpotListener();
                        } else {
                            //防止商家分页结束后，继续分页直到显示到第二页停止
                            if (!isPaging && currentPage == 1) {
                                // The empty header is added only when exactly one header exists,
                                // so repeated empty replies do not stack headers.
                                showingEmpty = true;
                                if(listView.getHeaderViewsCount() == 1) {
                                    listView.addHeaderView(this.emptyView);
                                    text_empty1.setVisibility(View.GONE);  //如果有空数据
                                    text_empty2.setVisibility(View.GONE);  //如果有空数据
                                    text_empty3.setVisibility(View.VISIBLE);  //如果有空数据
                                }
                                if (foodAdapter != null) {
                                    foodAdapter.clealAdapter();
                                    foodAdapter.notifyDataSetChanged();
                                }
                                listView.smoothScrollToPosition(2);
                            } else {
                                ToastUtils.showToast(getActivity(), "无更多数据");
                            }
                        }
                        break;
                    case Api.MainRedPointId: //红包
                        // The dot is hidden first and shown only when the nested status is "2"; a
                        // reply that cannot be parsed leaves the dot as it was.
                        String point = JsonParse.getMainPoint(object);
                        try {
                            JSONObject jsonObject = new JSONObject(point);
                            redSpotLayout.setVisibility(View.GONE);
                            if ("2".equals(jsonObject.optString("status"))) {
                                redSpotLayout.setVisibility(View.VISIBLE);
                            } else {
                                redSpotLayout.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                        }
                        break;
                    case 10074: //商家红包
                        try {
                            // For replies under this id, an isActivity of "0" schedules the
                            // delayed screen opening through sendDelayedRedPointMessage.
                            String shop_red = JsonParse.getPlatformRedPoint(object);
                            JSONObject jsonObject = new JSONObject(shop_red);
                            if ("0".equals(jsonObject.optString("isActivity"))) {
                                sendDelayedRedPointMessage();
                            }
                        } catch (Exception e) {
                        }
                        break;
                    case Api.UserSpotNumberId: //喜欢
                        UserSpotsInfo spotsVo = JsonParse.getSpots(object);
                        if (shopList != null && shopList.size() > 0 && spotsVo != null) {
                            if (foodAdapter != null) {
                                // The like count, parsed as an int, is written to the row last
                                // tapped, and the adapter is refreshed so that row redraws.
                                shopList.get(selectedPosition).setLikeSize(Integer.parseInt(spotsVo.getLikeSize()));
                                foodAdapter.notifyDataSetChanged();
                            }
                        }
                        break;
                    case Api.DeleteUserSpotNumberId: //不喜欢
                        UserSpotsInfo spotsVo1 = JsonParse.getDeleteSpots(object);
                        if (shopList != null && shopList.size() > 0 && spotsVo1 != null) {
                            if (foodAdapter != null) {
                                shopList.get(selectedPosition).setLikeSize(Integer.parseInt(spotsVo1.getLikeSize()));
                                foodAdapter.notifyDataSetChanged();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        if (object != null && commonality != null && !Utility.isEmpty(commonality.getStatusCode())) {
            if ("200".equals(commonality.getStatusCode())) {
                switch (what) {
                    case Api.HAS_LIVE_ENTRANCE_ID: //直播
                        Logger.d("直播入口：" + object);
                        LiveEntranceBean liveEntrance = new Gson().fromJson(object.toString(), LiveEntranceBean.class);
                        // The live icon is shown only for a live status of 1.
                        if (liveEntrance.getBody().getLiveStatus() == 1) {
                            liveIcon.setVisibility(View.VISIBLE);
                        } else {
                            liveIcon.setVisibility(View.GONE);
                        }
                        break;
                    case Api.findCityIdByNameID: //城市
                        JSONObject body = object.optJSONObject("body");
                        // An empty cityId means the name found no match, so the city prompt
                        // replaces the list. Otherwise the id is stored and the red dot, the
                        // filter lists and the shops are requested for it.
                        if (TextUtils.isEmpty(body.optString("cityId"))) {
                            cityLayout.setVisibility(View.VISIBLE);
                            swipeLayout.setVisibility(View.GONE);
                        } else {
                            PreferenceUtils.setPrefString(getActivity(), "cityid", body.optString("cityId"));
                            cityLayout.setVisibility(View.GONE);
                            swipeLayout.setVisibility(View.VISIBLE);
                            requestRedPacket();
                            requestSearchTypes(body.optString("cityId"));
                            loadShops(categoryId, sortType, businessCircleId, body.optString("cityId"), longitude, latitude, districtId);
                        }

                        break;
                    default:
                        break;
                }
            }
        }
        // The dialog is closed after every successful reply, whichever branch handled it.
        dismissProgress();
    }

    //城市切换
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned intent with data reloads banners and categories. When both name and id are
        // present, the filters, titles, popups and paging go back to their defaults before the new
        // city's filter lists and first page load.
        if (data != null && locationText != null) {
            requestBanners();
            requestCategories();
            String cityName = data.getStringExtra("cityName");
            String cityId = data.getStringExtra("cityId");
            if (!Utility.isEmpty(cityName) && !TextUtils.isEmpty(cityId)) {
                PreferenceUtils.setPrefString(getActivity(), "cityid", cityId);
                PreferenceUtils.setPrefString(getActivity(), "LOCATION_NAME", cityName);
                locationText.setText(cityName);
                categoryTitle.setText("全部商家");
                sortTitle.setText("商圈");
                filterTitle.setText("离我最近");
                businessCircleId = ""; //商圈
                districtId = ""; //行政区
                categoryId = "";
                sortType = "distance";
                shopTypeList.clear();
                interSortList.clear();
                tradingAreaList.clear();
                businessCircleList.clear();
                // Nulling the popups makes the next filter tap build a fresh popup from the new
                // city's lists.
                sortPopup = null;
                filterPopup= null;
                categoryPopup = null;
                currentPage = 1;
                isPaging = false;
                addressLayout.setVisibility(View.GONE);
                if (Utility.isEmpty(cityId)) {
                    cityLayout.setVisibility(View.VISIBLE);
                    swipeLayout.setVisibility(View.GONE);
                } else {
                    requestSearchTypes(cityId);
                    cityLayout.setVisibility(View.GONE);
                    swipeLayout.setVisibility(View.VISIBLE);
                    // Empty category and circle ids are passed directly, matching the fields just
                    // reset.
                    loadShops("", sortType, "", cityId, longitude, latitude, districtId);
                }
            }
        }
    }

    //轮播图
    private void showBanners() {
        // Images and titles are built in the same order as bannerList, so a click position indexes
        // bannerList directly.
        List<String> images = new ArrayList<String>();
        List<String> titles = new ArrayList<String>();
        for (BannerInfo bannerVo : bannerList) {
            images.add(bannerVo.getPicUrl());
            titles.add(bannerVo.getTitle());
        }
        //设置banner样式
        banner.setBannerStyle(1);
        banner.setImageLoader(new BannerImageLoader());
        banner.setImages(images);
        //设置banner动画效果
        banner.setBannerAnimation(com.youth.banner.Transformer.Default);
        banner.setBannerTitles(titles);
        // Plays automatically, moving on every 3200 ms.
        banner.isAutoPlay(true);
        banner.setDelayTime(3200);
        banner.setIndicatorGravity(6);
        banner.start();
        banner.setOnBannerListener(new com.youth.banner.listener.OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Intent intent = null;
                // A targetType of "1" opens CustomerActivity with the target as url plus the
                // title; "2" opens ShopDetailsActivity with the target as shop id; any other type
                // opens nothing.
                if ("1".equals(bannerList.get(position).getTargetType() + "")) {
                    intent = new Intent(getContext(), CustomerActivity.class);
                    intent.putExtra("url", bannerList.get(position).getTarget() + "");
                    intent.putExtra("title", bannerList.get(position).getTitle());
                } else if ("2".equals(bannerList.get(position).getTargetType() + "")) {
                    intent = new Intent(getContext(), ShopDetailsActivity.class);
                    intent.putExtra("shopId", bannerList.get(position).getTarget() + "");
                }
                if (null != intent) {
                    startActivity(intent);
                }
            }
        });
    }

    //品类菜单
    private void showCategoryHeaders() {
        // Splits the categories into pages of five, shows each page as a five-column grid in the
        // header pager and adds one dot per page. Example: 12 categories give 12 / 5 = 2 full
        // pages plus a remainder of 2, so 3 pages holding items 0-4, 5-9 and 10-11.
        int itemCount = categoryList.size();
        if (itemCount == 0) {
            Logger.e("没有分组");
            return;
        }
        pageViews.clear();
        //每页显示的数量(仅针对除最后一页剩余的数量)
        int pageSize = 5;
        //总页数
        int pageAllCount = itemCount / pageSize;
        //判断是否有余数，如果有，最后一页显示的数量不满pageSize
        if (itemCount % pageSize > 0) {
            pageAllCount++;
        }
        //遍历生成分页view
        for (int i = 0; i < pageAllCount; i++) {
            List<CategoryBean> subList;
            //非最后一页
            if (i != pageAllCount - 1) {
                // subList returns views backed by categoryList rather than copies.
                subList = categoryList.subList(i * pageSize, (i + 1) * pageSize);
            } else {//最后一页
                subList = categoryList.subList(i * pageSize, itemCount);
            }
            //将构建的View投入到集合中
            View view = LayoutInflater.from(getContext()).inflate(R.layout.header_main, null);
            final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 5);
            layoutManager.setOrientation(GridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            final HeaderAdapter adapter = new HeaderAdapter(getContext(), subList);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(getActivity(), RoomListActivity.class);
                    // The clicked category's code is passed on to RoomListActivity.
                    intent.putExtra("code", adapter.getCurrentBean(position).getCode());
                    startPage(intent, getActivity(), false);
                }
            });
            pageViews.add(view);
        }
        // Dots are rebuilt from scratch so their count matches the pages; the first is marked
        // selected and kept in selectedDot for onPageSelected.
        dotContainer.removeAllViews();
        //添加圆点
        for (int i = 0; i < pageViews.size(); i++) {
            ImageView dotView = new ImageView(getContext());
            dotView.setPadding(0, 0, 15, 0);

            dotView.setImageResource(R.drawable.shape_nomor);
            dotContainer.addView(dotView);
        }
        View currentDotView = dotContainer.getChildAt(0);
        ImageView v = (ImageView) currentDotView;
        v.setImageResource(R.drawable.shape_select_main);
        selectedDot = v;
        pagerAdapter = new ViewPagerAdapter(pageViews);
        headerPager.setAdapter(pagerAdapter);
        //设置监听
        headerPager.setOnPageChangeListener(this);
        //初始化数据
        if (!NetworkUtils.isConnected(getContext())) {
            // When offline at build time, the empty header is added with only the third text
            // visible.
            listView.addHeaderView(this.emptyView);
            emptyView2 = View.inflate(getActivity(), R.layout.empty_view2, null);
            text_empty1.setVisibility(View.GONE);  //如果有空数据
            text_empty2.setVisibility(View.GONE);  //如果有空数据
            text_empty3.setVisibility(View.VISIBLE);  //如果有空数据
        }
        // Binds a new adapter over shopList with the current spotListener; this runs after each
        // non-empty category reply, so the list is rebound every time categories load.
        foodAdapter = new NewFoodListAdapter(getContext(), shopList, spotListener);
        listView.setAdapter(foodAdapter);
    }

    //商家列表
    private void showShops(List<ShopVo> shopVoList) {
        // Last index before new rows arrive, used below to keep the view near the old end after a
        // load-more. Example: 20 shops before page 2 give size 19, and the list then selects
        // position 18.
        int size = shopList.size() - 1;
        // A first page replaces the contents of shopList and binds a new adapter, which also takes
        // the current spotListener; later pages append and refresh the existing adapter.
        if (!isPaging) {
            shopList.clear();
            shopList.addAll(shopVoList);
            foodAdapter = new NewFoodListAdapter(getContext(), shopList, spotListener);
            listView.setAdapter(foodAdapter);
        } else {
            for (ShopVo shopVo : shopVoList) {
                shopList.add(shopVo);
            }
            // Passes the same list the adapter was built on, then redraws it.
            foodAdapter.setData(shopList);
            foodAdapter.notifyDataSetChanged();
        }
        //保证在有假头部的时候，第一页不会滑到顶部
        if (stickyLayout.getVisibility() == View.VISIBLE && shopVoList.size() > 1) {
            String str = Build.MANUFACTURER;
            String str2 = Build.MODEL;
            //假如有10条数据，就是一条有11个view（包含head）
            int bannerH = (listView.getHeight() - stickyHeader.getHeight()) / (shopVoList.size() - 1);
            //这是需要的最小高度
            int minHeight = stickyHeader.getHeight() - bannerH;
            // Positions row 1 so the first page does not jump to the top while the sticky bar is
            // showing. Example: a 1600 px list, a 400 px header and 11 new shops give (1600 - 400)
            // / 10 = 120, so minHeight is 400 - 120 = 280, minus the status and title bar heights.
            // The size check above keeps the divisor at least 1.
            listView.setSelectionFromTop(1, minHeight - getStatusBarHeight(getContext()) - getTitleBarHeight(getContext()));
        }
        //由底部加载更多是需要保留有底部的一条
        if (isPaging) {
            // Only load-more pages past the first move the selection; a first page keeps the
            // position set above.
            if(currentPage>1){
                listView.setSelection(size-1);
            }
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // While the empty header is present, row clicks do nothing. Otherwise position
                // minus one skips stickyHeader to index shopList, and rows without a shop name are
                // ignored.
                if (listView.getHeaderViewsCount() == 2) {
                } else {
                    if (shopList.get(position - 1) == null || Utility.isEmpty(shopList.get(position - 1).getShopName())) {
                        return;
                    }
                    Intent intent = new Intent(getActivity(), ShopDetailsActivity.class);
                    intent.putExtra("shopId", shopList.get(position - 1).getShopId() + "");
                    intent.putExtra("name", shopList.get(position - 1).getBusinessCirclName() + "");
                    startActivity(intent);
                }
            }
        });
        dismissProgress();
    }

    private void initSpotListener() {
        // Called after each non-empty shop page. The listener checks for a session before every
        // like or unlike and records the row in selectedPosition so the reply updates the right
        // shop; isLike values other than "true" or "false" send nothing.
        spotListener = new UserSpotListener() {
            @Override
            public void onSucceedSpot( int position,String isLike) {
                if(Utility.isEmpty(PreferenceUtils.getPrefString(getContext(), "session", ""))) {
                    LoginUtils.login(getActivity(), null);
                    return;
                } else {
                    selectedPosition = position;
                    if ("true".equals(isLike + "")) {
                        likeShop(shopList.get(position).getShopId() + "");
                    } else if ("false".equals(isLike + "")) {
                        unlikeShop(shopList.get(position).getShopId() + "");
                    }
                }
            }
        };
    }

    @Override
    public void onFail() {
        // A failed load-more gives its page back, so the next load-more asks for it again.
        if (swipeLayout.isLoadingMore()) {
            currentPage--;
        }
        dismissProgress();
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
    }

    @Override
    public void onError(Exception e) {
        // Handled the same way as onFail: a failed load-more lowers the page again, and the
        // indicators and dialog are cleared.
        if (swipeLayout.isLoadingMore()) {
            currentPage--;
        }
        dismissProgress();
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
    }

    @Override
    public void onRefresh() {
        // Page 1 with isPaging false: the reply replaces the list and its adapter, or shows the
        // empty state.
        currentPage = 1;
        String city = PreferenceUtils.getPrefString(getActivity(), "cityid", "");
        isPaging = false;
        // The list is emptied at once so the old rows disappear while page 1 loads; the live
        // status is refreshed as part of the same pull.
        shopList.clear();
        if (foodAdapter != null) {
            foodAdapter.notifyDataSetChanged();
        }
        loadShops(categoryId, sortType, businessCircleId, city, longitude, latitude, districtId);
        requestLiveStatus();
    }

    @Override
    public void onLoadMore() {
        // The page is increased before the request; onFail and onError lower it again.
        currentPage++;
        // Set before the request so the reply is appended rather than replacing the list.
        isPaging = true;
        String city = PreferenceUtils.getPrefString(getActivity(), "cityid", "");
        loadShops(categoryId, sortType, businessCircleId, city, longitude, latitude, districtId);
    }

    @Override
    public void onSucceed(Sort_type_AreaInfo sort_type_areaInfo, SupportPopupWindow pw) {
        // The popup is stored even when nothing was chosen, so the next tap reuses it; any choice
        // resets paging and reloads page 1.
        categoryPopup = pw;
        if (sort_type_areaInfo != null) {
            isPaging = false;
            currentPage = 1;
            String shoptypeID = sort_type_areaInfo.getCode();
            String shoptypeName = sort_type_areaInfo.getName();
            // "item_000" stands for all categories, so categoryId is cleared and an empty category
            // is sent.
            if ("item_000".equals(shoptypeID)) {
                categoryId = "";
                categoryTitle.setText("全部商家");
            } else {
                categoryId = shoptypeID;
                categoryTitle.setText(shoptypeName);
            }
            String city = PreferenceUtils.getPrefString(getActivity(), "cityid", "");
            //获取对应类型的商家
            loadShops(categoryId, sortType, businessCircleId, city, longitude, latitude, districtId);
        }
    }

    @Override
    public void onSuccess(Sort_type_AreaInfo s, SupportPopupWindow pw) {
        filterPopup = pw;
        if (s != null) {
            String code = s.getCode();
            String name = s.getName();
            filterTitle.setText(name);
            isPaging = false;
            currentPage = 1;
            // Codes outside 0 to 5 leave sortType unchanged while the title still shows the picked
            // name.
            if ("0".equals(code)) {   //离我最近
                sortType = "distance";
            }
            if ("1".equals(code)) { //智能排序
                sortType = "top";
            }
            if ("2".equals(code)) { //最新入驻
                sortType = "verifyDate";
            }
            if ("3".equals(code)) { //最多喜欢
                sortType = "likeSize";
            }
            if ("4".equals(code)) { //起送价低到高
                sortType = "price_asc";
            }
            if ("5".equals(code)) { //起送价高到低
                sortType = "price_desc";
            }
            String city = PreferenceUtils.getPrefString(getActivity(), "cityid", "");
            //获取智能排序或是离我最近
            loadShops(categoryId, sortType, businessCircleId, city, longitude, latitude, districtId);
        }
    }


    @Override
    public void onSucce2(TradingAreaInfo s, TAreaInfo areaInfo, SupportPopupWindow pw) {
        // Always reloads page 1, even when nothing was picked; with no pick the title and both
        // area ids go back to their defaults.
        sortPopup = pw;
        if (areaInfo != null) {
            String id = areaInfo.getId();
            String name = areaInfo.getBusinessCirclName();
            sortTitle.setText(name);
            // Example: picking "全部" with id "12" sends districtId 12 and an empty businessCirclId;
            // picking a named circle with id "34" sends businessCirclId 34 and an empty
            // districtId.
            if ("全部".equals(name)) {
                businessCircleId = ""; //商圈
                districtId = id; //行政区
            } else {
                businessCircleId = id;
                districtId = "";
            }
        } else {
            sortTitle.setText("商圈");
            businessCircleId = ""; //商圈
            districtId = ""; //行政区
        }
        isPaging = false;
        currentPage = 1;
        String city = PreferenceUtils.getPrefString(getActivity(), "cityid", "");
        loadShops(categoryId, sortType, businessCircleId, city, longitude, latitude, districtId);
    }

    public void showProgress() {
        // Shown only when not already showing, so overlapping requests share one dialog.
        if (null != progressDialog && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgress() {
        if (null != progressDialog && progressDialog.isShowing()) {
            // Closes one second after the call, and only if the dialog window is still attached;
            // onStopDialog runs either way. Each call made while the dialog shows posts its own
            // delayed close.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ViewCompat.isAttachedToWindow(progressDialog.getWindow().getDecorView())) {
                        progressDialog.dismiss();
                    }
                    progressDialog.onStopDialog();
                }
            },1000);
        }
    }

    private void startDownload() {
        // Starts the update check once the start-up permissions are granted.
        AppUpdater appUpdater = new AppUpdater(getActivity());
        appUpdater.checkUpdate(0);
    }

    @Override
    public void onPageSelected(int position) {
        if (selectedDot != null) {
            // Resets the previous dot, marks the dot of the new page and remembers it; position
            // indexes dotContainer, which holds one dot per page.
            ImageView tempDotView = selectedDot;
            tempDotView.setImageResource(R.drawable.shape_nomor);
        }
        ImageView currentDotView = (ImageView) dotContainer.getChildAt(position);
        //重新设置新的小圆点
        currentDotView.setImageResource(R.drawable.shape_select_main);
        selectedDot = currentDotView;
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

}
