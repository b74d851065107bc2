/*
 * Drives the home tab. onCreateView loads banners and categories, and, if a city id is already
 * stored, the filter lists and the first shop page; it then asks for location permission. A
 * successful location, the city picker and the switch dialog each lead, once an id is known, to a
 * stored city id and a reload of the filter lists and page 1 of shops. The three filter popups
 * report through the PopuListener callbacks; each sets categoryId, sortType or the circle and
 * district ids and reloads page 1. Server replies land in onSucceed(JSONObject, ...), which stops
 * both spinners before dispatching on the request code.
 */
package com.lorvabex.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.amap.api.location.AMapLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.lorvabex.Views.SupportPopupWindow;
import com.lorvabex.adapter.HeaderAdapter;
import com.lorvabex.adapter.HomeListAdapter;
import com.lorvabex.adapter.ViewPagerAdapter;
import com.lorvabex.base.BannerImageLoader;
import com.lorvabex.base.BaseFragment;
import com.lorvabex.bean.BannerInfo;
import com.lorvabex.bean.CategoryBean;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.SearchShopBean;
import com.lorvabex.bean.ShopVo;
import com.lorvabex.bean.Sort_type_AreaInfo;
import com.lorvabex.bean.TAreaInfo;
import com.lorvabex.bean.TradingAreaInfo;
import com.lorvabex.easyCode.CaptureActivity;
import com.lorvabex.eshop.CityListActivity;
import com.lorvabex.eshop.CustomerActivity;
import com.lorvabex.eshop.NewSearchActivity;
import com.lorvabex.eshop.R;
import com.lorvabex.eshop.RoomListActivityV2;
import com.lorvabex.eshop.ShopDetailsActivity;
import com.lorvabex.im.activity.ConversationActivity;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.interfaces.PopuListener;
import com.lorvabex.interfaces.PopuListener1;
import com.lorvabex.interfaces.PopuListener2;
import com.lorvabex.live.LivePullActivity;
import com.lorvabex.live.VideoV2Activity;
import com.lorvabex.util.Api;
import com.lorvabex.util.GDLocationUtil;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.LoginUtils;
import com.lorvabex.util.NetworkTools;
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
 * 首页：定位与城市、轮播图、品类、筛选（分类/商圈/排序）、附近商家列表、扫码、消息。
 * Replies come back through onSucceed by request code: 200082 city id, 10014 banners, 50014
 * categories, 10023 drop-down data, 10004 shops. The located point is kept under "lat"/"lon", the
 * located city under "LOCATION_CITY_NAME", the chosen city under "LOCATION_NAME" and "cityid",
 * where the search, list and city screens read them.
 */
public class NewFoodFragmentV2 extends BaseFragment implements NetWorkListener, OnRefreshLoadMoreListener,
        PopuListener, PopuListener1, PopuListener2 {

    /**
     * View fields used by initViews and the handlers after ButterKnife.bind has run in
     * onCreateView. Several handlers check one of them for null before touching views.
     */
    RecyclerView rvContent;
    SmartRefreshLayout srlContent;
    TextView mtext;
    TextView textPrudect;
    TextView textPhone;
    RelativeLayout mRelativeLayoutCity;
    TextView textAddress;
    TextView textLocation;
    RelativeLayout mRelativeLayoutAddress;
    TextView tvHomeLocation;
    ImageView ivHomeSearchIcon;
    RelativeLayout vSearchBg;
    ImageView ivHomeScan;
    TextView tvHomeScan;
    LinearLayout llScan;
    RelativeLayout mRelativeLayout;
    TextView tvCategoryTitle;
    ImageView ivCategoryArrow;
    LinearLayout llCategory;
    TextView tvSortTitle;
    ImageView ivSortArrow;
    LinearLayout llSort;
    TextView tvFilterTitle;
    ImageView ivFilterArrow;
    LinearLayout llFilter;
    LinearLayout mLinearLayout;
    RelativeLayout mRelativeLayoutRoot;
    TextView mUnreadMessageView;

    /**
     * Both location permissions are requested together under request code 1; the camera uses code
     * 3.
     */
    private static final String[] LOCATION_PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Replaced on each onCreateView and released in onDestroyView.
     */
    private Unbinder unbinder;
    /**
     * Inflated once and reused when the tab's view is created again, so the list, banner and
     * header keep their content.
     */
    private View rootView;
    private Banner banner;
    private ViewPager headerPager;
    private LinearLayout dotContainer;
    /**
     * The dot currently drawn as selected; the page listener swaps it.
     */
    private ImageView selectedDot;
    private HomeListAdapter listAdapter;
    private List<ShopVo> shopList = new ArrayList<ShopVo>();        //商铺列表
    private List<BannerInfo> bannerList = new ArrayList<BannerInfo>();    //轮播图列表
    private List<Sort_type_AreaInfo> shopTypeList = new ArrayList<>(); //类型列表
    private List<Sort_type_AreaInfo> interSortList = new ArrayList<>(); //智能排序列表
    private List<TradingAreaInfo> tradingAreaList = new ArrayList<>(); //商圈列表
    /**
     * Filled together with tradingAreaList by showDropDowns and passed with it to the circle
     * popup.
     */
    private List<List<TAreaInfo>> businessCircleList = new ArrayList<>();
    /**
     * The last popup each callback reported. A cached popup that is not showing is reshown instead
     * of a new one being built, and resetFilters drops all three.
     */
    private SupportPopupWindow categoryPopup, sortPopup, filterPopup;
    /**
     * Filter values sent with every shop request. Empty strings mean no filter, and "distance" is
     * the default sort.
     */
    private String categoryId = "";
    private String sortType = "distance";
    private String businessCircleId = ""; //商圈
    private String districtId = ""; //行政区
    /**
     * currentPage is the page being requested, and loadedPage is the last one whose reply arrived;
     * load-more builds on loadedPage.
     */
    private int currentPage = 1;
    private int loadedPage;
    /**
     * GDLocationUtil is initialised only once per fragment instance.
     */
    private boolean locationInited;
    /**
     * Registered once in initViews with the first root view and removed in onDestroy, which
     * matches that lifetime.
     */
    private ConversationManagerKit.MessageUnreadWatcher unreadWatcher;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept while the tab is detached; onDestroyView unbinds, so it is bound again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_newmain_v2, container, false);
            unbinder = ButterKnife.bind(this, rootView);
            initViews();
            // 先按已选城市加载，定位结果回来后再更新
            requestBanners();
            requestCategories();
            // Without a stored city id, the filter lists and shops wait for the city lookup that a
            // successful location starts.
            String cityId = PreferenceUtils.getPrefString(getActivity(), "cityid", "");
            if (!TextUtils.isEmpty(cityId)) {
                requestSearchTypes(cityId);
                reloadShops();
            }
            // The result comes back through onPermissionGranted or onPermissionDenied with code 1.
            checkAndRequestPermissions(LOCATION_PERMISSIONS, 1);
        } else {
            // Only rebinding is needed, because the data and listeners from the first creation are
            // still attached to rootView.
            unbinder = ButterKnife.bind(this, rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fields are bound again in onCreateView if the tab's view comes back.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unreadWatcher != null) {
            ConversationManagerKit.getInstance().removeUnreadWatcher(unreadWatcher);
        }
    }

    @Override
    protected void loadData() {

    }

    private void initViews() {
        // Shows the last chosen city until location or the picker updates it.
        tvHomeLocation.setText(PreferenceUtils.getPrefString(getActivity(), "LOCATION_NAME", ""));
        srlContent.setOnRefreshLoadMoreListener(this);
        listAdapter = new HomeListAdapter(shopList);
        listAdapter.bindToRecyclerView(rvContent);
        rvContent.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // The header holds the banner and the paged category grid. It is inflated against
        // rvContent for layout params but not attached to it.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.stick_header, rvContent, false);
        banner = (Banner) header.findViewById(R.id.banner);
        headerPager = (ViewPager) header.findViewById(R.id.viewpager);
        dotContainer = (LinearLayout) header.findViewById(R.id.mLinearLayout);
        listAdapter.addHeaderView(header);
        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                openShop(shopList.get(position));
            }
        });
        unreadWatcher = new ConversationManagerKit.MessageUnreadWatcher() {
            @Override
            public void updateUnread(int count) {
                // The watcher can fire when this view field is not set; the update is skipped
                // then.
                if (mUnreadMessageView == null) {
                    return;
                }
                mUnreadMessageView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                // Counts of 100 or more show "99+": for example, 120 shows "99+" and 7 shows "7".
                // A count of zero hides the badge.
                mUnreadMessageView.setText(count >= 100 ? "99+" : count + "");
            }
        };
        ConversationManagerKit.getInstance().addUnreadWatcher(unreadWatcher);
        // The badge stays hidden until the first unread count arrives.
        mUnreadMessageView.setVisibility(View.GONE);
    }

    /**
     * 直播、视频和普通商家分别打开直播间、视频页和商家详情
     */
    private void openShop(ShopVo shop) {
        Intent intent;
        if (shop.getItemType() == HomeListAdapter.TYPE_LIVE) {
            intent = new Intent(getActivity(), LivePullActivity.class);
            intent.putExtra("shopId", "" + shop.getShopId());
            intent.putExtra("name", "" + shop.getBusinessCirclName());
            intent.putExtra("roomId", shop.getRoomId());
            intent.putExtra("roomNo", shop.getRoomNo());
        } else if (shop.getItemType() == HomeListAdapter.TYPE_VIDEO) {
            intent = new Intent(getActivity(), VideoV2Activity.class);
            intent.putExtra("shopId", "" + shop.getShopId());
            intent.putExtra("coverImgUrl", "" + shop.getVideoCoverUrl());
            intent.putExtra("videoUrl", "" + shop.getVideoUrl());
        } else {
            intent = new Intent(getActivity(), ShopDetailsActivity.class);
            intent.putExtra("shopId", "" + shop.getShopId());
            intent.putExtra("name", "" + shop.getBusinessCirclName());
        }
        // Every shop type passes its id as "shopId" text.
        startPage(intent, getActivity(), false);
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        // Code 1 starts location and code 3 opens the scanner; other codes do nothing here.
        switch (requestCode) {
            case 1: //定位
                locate();
                break;
            case 3: //扫码
                startActivity(new Intent(getActivity(), CaptureActivity.class));
                break;
        }
    }

    @Override
    public void onPermissionDenied(int requestCode) {
        super.onPermissionDenied(requestCode);
        // With a stored city the list stays as it is, so only a run with no city id shows the
        // relocate panel.
        if (requestCode == 1 && TextUtils.isEmpty(PreferenceUtils.getPrefString(getActivity(), "cityid", ""))) {
            onLocationFailed();
        }
    }

    private void locate() {
        if (!locationInited) {
            GDLocationUtil.getInstance().init(getActivity().getApplicationContext());
            locationInited = true;
        }
        // A result that arrives as success but has a non-zero error code or no city is treated as
        // a failure.
        GDLocationUtil.getInstance().getCurrentLocationResult(new GDLocationUtil.MyLocationListener() {
            @Override
            public void success(AMapLocation location) {
                if (location.getErrorCode() == 0 && !TextUtils.isEmpty(location.getCity())) {
                    onLocated(location);
                } else {
                    onLocationFailed();
                }
            }

            @Override
            public void fail() {
                onLocationFailed();
            }
        });
    }

    private void onLocated(final AMapLocation location) {
        // The result can arrive when the view field is not set; then nothing is stored or shown.
        if (tvHomeLocation == null) {
            return;
        }
        // Stored as text; loadShops sends them as "lat" and "lng".
        PreferenceUtils.setPrefString(getActivity(), "lat", Double.toString(location.getLatitude()));
        PreferenceUtils.setPrefString(getActivity(), "lon", Double.toString(location.getLongitude()));
        // 海南省和新疆按区县定位
        final String locatedName = "海南省".equals(location.getCity()) || location.getCity().contains("新疆")
                ? location.getDistrict() : location.getCity();
        // This name, not the chosen one, is what gets compared below and offered in the dialog.
        PreferenceUtils.setPrefString(getActivity(), "LOCATION_CITY_NAME", locatedName);
        mRelativeLayoutAddress.setVisibility(View.GONE);
        String selectCity = PreferenceUtils.getPrefString(getActivity(), "LOCATION_NAME", "");
        String cityId = PreferenceUtils.getPrefString(getActivity(), "cityid", "");
        // On the first run the located city becomes the chosen one, and its id comes from the
        // lookup reply.
        if (TextUtils.isEmpty(cityId)) {
            //第一次当前地址为空，定位城市为当前地址
            switchCity(locatedName);
            return;
        }
        // Otherwise the stored city stays in effect, and its list is reloaded so results use the
        // new coordinates.
        tvHomeLocation.setText(selectCity);
        srlContent.setVisibility(View.VISIBLE);
        requestSearchTypes(cityId);
        reloadShops();
        //定位到不等于选择的城市时询问是否切换
        if (!selectCity.equals(locatedName)) {
            // The dialog cannot be cancelled, so the user must choose; the cancel button keeps the
            // current city.
            new AlertDialog.Builder(getActivity()).setTitle("定位变更")
                    .setMessage("当前城市： " + locatedName + "\n 是否切换？")
                    .setCancelable(false)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The filters chosen for the old city don't apply to the new one.
                            resetFilters();
                            switchCity(locatedName);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .create().show();
        }
    }

    /**
     * Stores the name right away. cityid is stored only when the lookup reply carries one, in the
     * "200" branch of onSucceed.
     */
    private void switchCity(String cityName) {
        PreferenceUtils.setPrefString(getActivity(), "LOCATION_NAME", cityName);
        tvHomeLocation.setText(cityName);
        Map<String, String> params = new HashMap<>();
        params.put("cityName", cityName);
        // The lookup goes through NetworkTools.get with only the city name, not the OkHttpModel
        // base params.
        NetworkTools.get("https://api.shop.example/api-customer/findCityIdByName", params, Api.findCityIdByNameID, this, getActivity());
    }

    /**
     * Restores the default titles and filter values and drops the cached popups, so the next tap
     * builds them from the current lists.
     */
    private void resetFilters() {
        tvCategoryTitle.setText("全部商家");
        tvSortTitle.setText("商圈");
        tvFilterTitle.setText("离我最近");
        categoryId = "";
        sortType = "distance";
        businessCircleId = "";
        districtId = "";
        categoryPopup = null;
        sortPopup = null;
        filterPopup = null;
    }

    /**
     * 定位失败：显示重新定位
     */
    private void onLocationFailed() {
        if (tvHomeLocation == null) {
            return;
        }
        mRelativeLayoutAddress.setVisibility(View.VISIBLE);
        // Hides the list and the city-not-open panel, so only the relocate panel shows.
        srlContent.setVisibility(View.GONE);
        mRelativeLayoutCity.setVisibility(View.GONE);
        tvHomeLocation.setText("未知");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both scan values are emptied whenever the home tab resumes.
        PreferenceUtils.setPrefString(getContext(), "SCANQR", "");
        PreferenceUtils.setPrefString(getContext(), "SCANQR_TABLE", "");
    }

    private void requestBanners() {
        OkHttpModel.post("https://api.shop.example/api-customer/banner/getBannerList.do", OkHttpModel.getParams(),
                Api.BannerId, this, getContext());
    }

    private void requestCategories() {
        OkHttpModel.get("https://api.shop.example/api-customer/shopClassify/getShopCateringList", OkHttpModel.getParams(),
                Api.CATEGORY_ID, this, getContext());
    }

    private void requestSearchTypes(String cityId) {
        Map<String, String> params = OkHttpModel.getParams();
        params.put("cityId", cityId + "");
        OkHttpModel.post("https://api.shop.example/api-customer/shopSearch/getShopSearchTypes.do", params,
                Api.ShopSearchId, this, getContext());
    }

    /**
     * 第一页，筛选条件或城市变化时调用
     */
    private void reloadShops() {
        // A page 1 reply clears shopList in onSucceed before adding its rows.
        currentPage = 1;
        loadShops();
    }

    private void loadShops() {
        Map<String, String> params = OkHttpModel.getParams();
        // All filters and the stored position go with every page, and empty strings are sent as
        // they are.
        params.put("cityID", PreferenceUtils.getPrefString(getActivity(), "cityid", ""));
        params.put("lng", PreferenceUtils.getPrefString(getActivity(), "lon", ""));
        params.put("lat", PreferenceUtils.getPrefString(getActivity(), "lat", ""));
        params.put("page.currentPage", currentPage + "");
        // Must match the 20 that onSucceed uses to decide whether more pages remain.
        params.put("page.pageSize", "20");
        params.put("category", categoryId);
        params.put("sort", sortType);
        params.put("businessCirclId", businessCircleId);
        params.put("districtId", districtId);
        OkHttpModel.post("https://api.shop.example/api-customer/shop/search", params, Api.SERARCH_ID, this, getContext());
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh renews the banners and page 1, but not the categories or the filter
        // lists.
        requestBanners();
        reloadShops();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Builds on the last page that arrived. If the page 3 request failed, loadedPage is still
        // 2, so page 3 is asked for again.
        currentPage = loadedPage + 1;
        loadShops();
    }

    public void onViewClicked(View view) {
        // Logged in means a non-empty "session" preference; scanning and messages need it.
        boolean isLogin = !Utility.isEmpty(PreferenceUtils.getPrefString(getActivity(), "session", ""));
        switch (view.getId()) {
            case R.id.text_location: //重新定位
                // The toast shows only when both permissions are already held.
                if (hasAllPermissions(LOCATION_PERMISSIONS)) {
                    ToastUtils.showToast(getActivity(), "定位中，请稍后...");
                }
                checkAndRequestPermissions(LOCATION_PERMISSIONS, 1);
                break;
            case R.id.tv_home_location: //选择城市
                // The picked city comes back in onActivityResult, which does not check this
                // request code.
                startActivityForResult(new Intent(getActivity(), CityListActivity.class), 100);
                break;
            case R.id.v_search_bg:
                startPage(new Intent(getActivity(), NewSearchActivity.class), getActivity(), false);
                break;
            case R.id.ll_scan: //扫码
                if (!isLogin) {
                    LoginUtils.login(getActivity(), null);
                    return;
                }
                // Cleared before scanning; the camera page opens from onPermissionGranted with
                // code 3.
                PreferenceUtils.setPrefBoolean(getActivity(), "isReserveSeat", false);
                checkAndRequestPermissions(new String[]{Manifest.permission.CAMERA}, 3);
                break;
            case R.id.rl_to_message_container: //消息
                if (!isLogin) {
                    LoginUtils.login(getActivity(), null);
                    return;
                }
                ConversationActivity.start(getActivity());
                break;
            case R.id.ll_category:
                // Only the tapped filter is drawn in the accent colour; the others go back to
                // grey.
                resetFilterColors();
                tvCategoryTitle.setTextColor(Color.parseColor("#FD5516"));
                ivCategoryArrow.setImageResource(R.mipmap.s_arrow_pressed);
                // A cached popup that is hidden is reshown. If none is cached, or the cached one
                // is still showing, a new one is built from the current list.
                if (categoryPopup != null && !categoryPopup.isShowing()) {
                    categoryPopup.showAsDropDown(view);
                } else {
                    PopuWindowsUtils.showWindows(getContext(), shopTypeList, view, this);
                }
                break;
            case R.id.ll_sort:
                resetFilterColors();
                tvSortTitle.setTextColor(Color.parseColor("#FD5516"));
                ivSortArrow.setImageResource(R.mipmap.s_arrow_pressed);
                if (sortPopup != null && !sortPopup.isShowing()) {
                    sortPopup.showAsDropDown(view);
                } else {
                    // ll_sort opens the trading-area popup; its choice arrives in onSucce2 and is
                    // shown in tvSortTitle.
                    PopuWindowsUtils.showWindow1(getContext(), tradingAreaList, view, this, businessCircleList);
                }
                break;
            case R.id.ll_filter:
                resetFilterColors();
                tvFilterTitle.setTextColor(Color.parseColor("#FD5516"));
                ivFilterArrow.setImageResource(R.mipmap.s_arrow_pressed);
                if (filterPopup != null && !filterPopup.isShowing()) {
                    filterPopup.showAsDropDown(view);
                } else {
                    // ll_filter opens the sort-order popup, which answers through onSuccess and is
                    // shown in tvFilterTitle.
                    PopuWindowsUtils.showWindow(getContext(), interSortList, view, this);
                }
                break;
            default:
                break;
        }
    }

    private void resetFilterColors() {
        // Restores the grey text and normal arrows before one filter is highlighted.
        tvCategoryTitle.setTextColor(Color.parseColor("#6b6b6b"));
        tvSortTitle.setTextColor(Color.parseColor("#6b6b6b"));
        tvFilterTitle.setTextColor(Color.parseColor("#6b6b6b"));
        ivCategoryArrow.setImageResource(R.mipmap.s_arrow_normal);
        ivSortArrow.setImageResource(R.mipmap.s_arrow_normal);
        ivFilterArrow.setImageResource(R.mipmap.s_arrow_normal);
    }

    /**
     * 分类
     */
    @Override
    public void onSucceed(Sort_type_AreaInfo info, SupportPopupWindow pw) {
        // Cached even when info is null, so a dismissed popup can be reshown.
        categoryPopup = pw;
        if (info != null) {
            // "item_000" 是全部商家
            if ("item_000".equals(info.getCode())) {
                categoryId = "";
                tvCategoryTitle.setText("全部商家");
            } else {
                categoryId = info.getCode();
                tvCategoryTitle.setText(info.getName());
            }
            reloadShops();
        }
    }

    /**
     * 排序
     */
    @Override
    public void onSuccess(Sort_type_AreaInfo s, SupportPopupWindow pw) {
        filterPopup = pw;
        if (s != null) {
            tvFilterTitle.setText(s.getName());
            // The popup code is an index into this array: "0" gives "distance" and "4" gives
            // "price_asc". A code outside 0 to 5 changes the title but leaves sortType as it was.
            String[] sorts = {"distance", "top", "verifyDate", "likeSize", "price_asc", "price_desc"};
            for (int i = 0; i < sorts.length; i++) {
                if ((i + "").equals(s.getCode())) {
                    sortType = sorts[i];
                }
            }
            reloadShops();
        }
    }

    /**
     * 商圈："全部" 按行政区筛选，其它按商圈
     */
    @Override
    public void onSucce2(TradingAreaInfo s, TAreaInfo areaInfo, SupportPopupWindow pw) {
        // Cached like the other two popups, whatever was chosen.
        sortPopup = pw;
        if (areaInfo != null) {
            tvSortTitle.setText(areaInfo.getBusinessCirclName());
            // A "全部" entry carries a district id, so it fills districtId and clears the circle;
            // any other entry fills businessCircleId.
            boolean all = "全部".equals(areaInfo.getBusinessCirclName());
            businessCircleId = all ? "" : areaInfo.getId();
            districtId = all ? areaInfo.getId() : "";
        } else {
            // With no area chosen, the title and both ids return to their defaults.
            tvSortTitle.setText("商圈");
            businessCircleId = "";
            districtId = "";
        }
        reloadShops();
    }

    @Override
    public void onSucceed(JSONObject object, int what, CommonalityModel commonality) {
        // Replies that arrive while the view field is not set are dropped.
        if (srlContent == null) {
            return;
        }
        // Every reply that gets this far ends both spinners, whichever request it answers.
        srlContent.finishRefresh();
        srlContent.finishLoadMore();
        if (object == null || commonality == null || Utility.isEmpty(commonality.getStatusCode())) {
            return;
        }
        // Every request except the city lookup reports success as "1".
        if ("1".equals(commonality.getStatusCode())) {
            switch (what) {
                case Api.CATEGORY_ID: //品类
                    List<CategoryBean> categories = JsonParse.getCategoryList(object);
                    if (categories != null && categories.size() > 0) {
                        showCategories(categories);
                    }
                    break;
                case Api.BannerId: //轮播
                    List<BannerInfo> banners = JsonParse.getBannerVo(object);
                    if (banners != null && banners.size() > 0) {
                        bannerList = banners;
                        showBanners();
                    }
                    break;
                case Api.ShopSearchId: //下拉数据
                    // showDropDowns ignores a null result and keeps the old lists.
                    showDropDowns(JsonParse.getDropDownVo(object));
                    break;
                case Api.SERARCH_ID: //商家列表
                    List<ShopVo> data = JsonParse.getShopVo(object);
                    // Marks this page as loaded, so the next load-more asks for the page after it.
                    loadedPage = currentPage;
                    if (currentPage == 1) {
                        shopList.clear();
                    }
                    if (data != null) {
                        shopList.addAll(data);
                    }
                    listAdapter.setNewData(shopList);
                    // A full page of 20 keeps load-more on, while 13 rows or none turn it off.
                    srlContent.setNoMoreData(data == null || data.size() < 20);
                    // The toast appears only for later pages; an empty page 1 just shows an empty
                    // list.
                    if (currentPage > 1 && (data == null || data.isEmpty())) {
                        ToastUtils.showToast(getActivity(), "无更多数据");
                    }
                    break;
                default:
                    break;
            }
        } else if ("200".equals(commonality.getStatusCode()) && what == Api.findCityIdByNameID) { //城市
            JSONObject body = object.optJSONObject("body");
            String cityId = body == null ? "" : body.optString("cityId");
            if (TextUtils.isEmpty(cityId)) {
                // 当前城市暂未开通
                mRelativeLayoutCity.setVisibility(View.VISIBLE);
                srlContent.setVisibility(View.GONE);
            } else {
                // The id is stored before reloading because loadShops reads cityid from
                // preferences.
                PreferenceUtils.setPrefString(getActivity(), "cityid", cityId);
                mRelativeLayoutCity.setVisibility(View.GONE);
                srlContent.setVisibility(View.VISIBLE);
                requestSearchTypes(cityId);
                reloadShops();
            }
        }
    }

    @Override
    public void onFail() {
        if (srlContent != null) {
            srlContent.finishRefresh();
            srlContent.finishLoadMore();
        }
    }

    @Override
    public void onError(Exception e) {
        // Errors are handled like failures: only the spinners stop.
        onFail();
    }

    private void showDropDowns(SearchShopBean bean) {
        if (bean == null) {
            return;
        }
        // Cleared first so new lists replace the old ones. If a getter throws, the lists keep what
        // was added up to that point.
        interSortList.clear();
        shopTypeList.clear();
        tradingAreaList.clear();
        businessCircleList.clear();
        try {
            interSortList.addAll(bean.getInteSort());
            shopTypeList.addAll(bean.getShopType());
            for (TradingAreaInfo area : bean.getTradingArea()) {
                tradingAreaList.add(area);
                // businessCircleList.get(i) holds the circles of tradingAreaList.get(i)
                List<TAreaInfo> circles = new ArrayList<TAreaInfo>();
                for (int j = 0; j < area.getBusinessCircls().size(); j++) {
                    // Copies only the id and name of each circle into new TAreaInfo objects.
                    TAreaInfo t = new TAreaInfo();
                    t.setId(area.getBusinessCircls().get(j).getId());
                    t.setBusinessCirclName(area.getBusinessCircls().get(j).getBusinessCirclName());
                    circles.add(t);
                }
                businessCircleList.add(circles);
            }
        } catch (Exception e) {
        }
    }

    //轮播图
    private void showBanners() {
        List<String> images = new ArrayList<String>();
        List<String> titles = new ArrayList<String>();
        for (BannerInfo bannerVo : bannerList) {
            // The images and titles lists stay index-aligned with bannerList, so a click position
            // maps back to its BannerInfo.
            images.add(bannerVo.getPicUrl());
            titles.add(bannerVo.getTitle());
        }
        banner.setBannerStyle(1);
        banner.setImageLoader(new BannerImageLoader());
        banner.setImages(images);
        banner.setBannerAnimation(com.youth.banner.Transformer.Default);
        banner.setBannerTitles(titles);
        banner.isAutoPlay(true);
        banner.setDelayTime(3200);
        banner.setIndicatorGravity(6);
        banner.setOnBannerListener(new com.youth.banner.listener.OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // 类型 1 打开网页，类型 2 打开商家
                BannerInfo info = bannerList.get(position);
                Intent intent = null;
                // The + "" makes the comparison work whatever type getTargetType returns. Other
                // types open nothing.
                if ("1".equals(info.getTargetType() + "")) {
                    intent = new Intent(getContext(), CustomerActivity.class);
                    intent.putExtra("url", info.getTarget() + "");
                    intent.putExtra("title", info.getTitle());
                } else if ("2".equals(info.getTargetType() + "")) {
                    intent = new Intent(getContext(), ShopDetailsActivity.class);
                    intent.putExtra("shopId", info.getTarget() + "");
                }
                if (null != intent) {
                    startActivity(intent);
                }
            }
        });
        banner.start();
    }

    //品类菜单：每页五个
    private void showCategories(List<CategoryBean> categories) {
        List<View> pageViews = new ArrayList<View>();
        // Splits the categories into pages of five. For example, 12 categories give pages 0–4, 5–9
        // and 10–11, which makes three pages and three dots.
        int pageSize = 5;
        for (int start = 0; start < categories.size(); start += pageSize) {
            // subList is a view of categories, not a copy.
            List<CategoryBean> subList = categories.subList(start, Math.min(start + pageSize, categories.size()));
            View view = LayoutInflater.from(getContext()).inflate(R.layout.header_main, null);
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
            final HeaderAdapter adapter = new HeaderAdapter(getActivity(), subList);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(getActivity(), RoomListActivityV2.class);
                    // The position counts within this page's items, so the page's own adapter
                    // resolves it.
                    intent.putExtra("code", adapter.getCurrentBean(position).getCode());
                    startPage(intent, getActivity(), false);
                }
            });
            pageViews.add(view);
        }
        // Old dots are removed, so a later category reply does not add more.
        dotContainer.removeAllViews();
        for (int i = 0; i < pageViews.size(); i++) {
            ImageView dotView = new ImageView(getContext());
            dotView.setPadding(0, 0, 15, 0);
            // The first page starts as the selected one.
            dotView.setImageResource(i == 0 ? R.drawable.shape_select_main : R.drawable.shape_nomor);
            dotContainer.addView(dotView);
        }
        selectedDot = (ImageView) dotContainer.getChildAt(0);
        headerPager.setAdapter(new ViewPagerAdapter(pageViews));
        headerPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Unmarks the old dot before marking the dot for the new page.
                selectedDot.setImageResource(R.drawable.shape_nomor);
                selectedDot = (ImageView) dotContainer.getChildAt(position);
                selectedDot.setImageResource(R.drawable.shape_select_main);
            }
        });
    }

    //城市切换
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no data, or a view field that is not set, leaves everything as it was.
        if (data == null || tvHomeLocation == null) {
            return;
        }
        String cityName = data.getStringExtra("cityName");
        String cityId = data.getStringExtra("cityId");
        // Both the name and the id must be present to switch.
        if (Utility.isEmpty(cityName) || TextUtils.isEmpty(cityId)) {
            return;
        }
        PreferenceUtils.setPrefString(getActivity(), "cityid", cityId);
        PreferenceUtils.setPrefString(getActivity(), "LOCATION_NAME", cityName);
        tvHomeLocation.setText(cityName);
        // 筛选条件回到默认，下拉数据按新城市重新获取
        resetFilters();
        mRelativeLayoutAddress.setVisibility(View.GONE);
        mRelativeLayoutCity.setVisibility(View.GONE);
        srlContent.setVisibility(View.VISIBLE);
        // Unlike pull-to-refresh, a city change reloads every section.
        requestBanners();
        requestCategories();
        requestSearchTypes(cityId);
        reloadShops();
    }
}
