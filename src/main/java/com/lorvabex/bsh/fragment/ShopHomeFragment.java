/*
 * Drives the store home screen: it starts a silent login, then requests banners and the city list
 * in parallel, and the city response picks a city id that keys the category and product requests.
 * All four requests go through NetworkTools with this fragment as the listener, and onSucceed
 * routes each response by request code to a show or load method that turns Gson-parsed beans into
 * adapter or banner data. Taps on a category, product, banner or the search bar build a URL with
 * authHelper and open BshShopActivity. When the "bsh_paras" preference is absent, autoLogin runs
 * first and the screen opens only from its success callback. Pull-to-refresh reruns the same
 * chain, and every network callback ends the refresh spinner.
 */
package com.lorvabex.bsh.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lorvabex.base.BaseFragment;
import com.lorvabex.base.BannerImageLoader;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bsh.BshAuthHelper;
import com.lorvabex.bsh.adapter.ShopHomeListAdapter;
import com.lorvabex.bsh.adapter.ShopHomeTypeAdapter;
import com.lorvabex.bsh.bean.BannerInfo;
import com.lorvabex.bsh.bean.CityListInfo;
import com.lorvabex.bsh.bean.ShopGoodsListInfo;
import com.lorvabex.bsh.bean.ShopHomeItemBean;
import com.lorvabex.bsh.bean.ShopHomeListBean;
import com.lorvabex.bsh.bean.TypeInfo;
import com.lorvabex.bshweb.BshShopActivity;
import com.lorvabex.eshop.CustomerActivity;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.Api;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.PreferenceUtils;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ShopHomeFragment extends BaseFragment implements NetWorkListener {

    @BindView(R.id.v_search_bg)
    RelativeLayout vSearchBg;
    @BindView(R.id.mRelativeLayout)
    RelativeLayout mRelativeLayout;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.srl_content)
    SmartRefreshLayout srlContent;
    private RecyclerView typeRecycler;
    private ShopHomeTypeAdapter typeAdapter;
    private ShopHomeListAdapter itemAdapter;
    private Banner banner;
    Unbinder unbinder;
    /**
     * Fallback city id, used when the saved location name matches no city. onCitiesLoaded
     * overwrites it on a match, so later refreshes that find no match reuse the last matched id.
     * The failure branch in onCitiesLoaded does not read it.
     */
    private String cityId = "2799";
    /**
     * Shared helper for the initial login, search and banner logins, and every buildUrl call. The
     * category and product click handlers log in through a fresh BshAuthHelper but still build
     * their URLs with this one.
     */
    private BshAuthHelper authHelper = new BshAuthHelper();


    public static ShopHomeFragment newInstance(){
        return new ShopHomeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_shop_home,container,false);
        // Binding must happen before initViews, which reads srlContent and rvContent. The returned
        // unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, root);
        initViews();
        return root;
    }

    private void initViews(){
        // No callback is passed, so nothing on this screen waits for this login to finish. Click
        // handlers check the stored login state again themselves.
        authHelper.autoLogin(null);
        srlContent.setEnableRefresh(true);
        // Only pull-to-refresh is enabled. The product list is loaded in one request and never
        // paged.
        srlContent.setEnableLoadMore(false);
        srlContent.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Reruns the banner and city requests. The spinner is closed by the first
                // onSucceed, onFail or onError to arrive, not by the last one.
                loadData2();
            }
        });
        rvContent.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
        itemAdapter = new ShopHomeListAdapter(new ArrayList<>());
        itemAdapter.bindToRecyclerView(rvContent);
        // The header holds the banner and the category grid, so both are looked up from headerView
        // rather than from the fragment root.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.shop_home_header,null);
        // Keeps the header visible together with the empty view while the product list has no
        // rows, so banners and categories still show.
        itemAdapter.setHeaderAndEmpty(true);
        itemAdapter.addHeaderView(headerView);
        itemAdapter.setEmptyView(R.layout.empty_view1);
        banner =  headerView.findViewById(R.id.banner);
        typeRecycler = headerView.findViewById(R.id.rv_type);
        // Uses four columns, and showTypes caps the data at four, so the categories fill a single
        // row.
        typeRecycler.setLayoutManager(new GridLayoutManager(getActivity(),4,GridLayoutManager.VERTICAL,false));
        typeAdapter = new ShopHomeTypeAdapter(new ArrayList<>());
        typeAdapter.bindToRecyclerView(typeRecycler);
        typeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Logger.d(""+position);
                // A null "bsh_paras" preference means no stored login. The category then opens
                // only if onLoginSuccess fires, otherwise it opens at once.
                if (PreferenceUtils.getPrefString(getActivity(),"bsh_paras",null) == null){
                    new BshAuthHelper().autoLogin(new BshAuthHelper.AutoLoginCallback() {
                        @Override
                        public void onLoginSuccess() {
                            openCategory(position);
                        }
                    });
                }else {
                    openCategory(position);
                }

            }
        });
        itemAdapter.setItemClickListener(new ShopHomeListAdapter.OnItemSelectListener(){

            @Override
            public void onItemSelected(ShopHomeItemBean item) {
                Logger.d(""+new Gson().toJson(item));
                // Uses the same login gate as the category grid, but opens the tapped product's
                // detail page.
                if (PreferenceUtils.getPrefString(getActivity(),"bsh_paras",null) == null){
                    new BshAuthHelper().autoLogin(new BshAuthHelper.AutoLoginCallback() {
                        @Override
                        public void onLoginSuccess() {
                            openProductDetail(item);
                        }
                    });
                }else {
                    openProductDetail(item);
                }
            }
        });

    }

    /**
     * Sends skipType "productDetail" and the item's string id through buildUrl on the login page.
     * The result goes to BshShopActivity as the "url" extra.
     */
    private void openProductDetail(ShopHomeItemBean item) {
        Intent intent  = new Intent(getActivity(), BshShopActivity.class);
        Map<String,Object> params = new HashMap<>(4);
        params.put("skipType", "productDetail");
        params.put("productId", item.getId());
        intent.putExtra("url", authHelper.buildUrl("https://mall.example/shop-client/#/member/ocLogin",params));
        startActivity(intent);
    }

    /**
     * Indexes the adapter's current data by the tapped position. The cast holds because showTypes
     * only ever sets TypeInfo.DataBean lists.
     */
    private void openCategory(int position) {
        Intent intent  = new Intent(getActivity(), BshShopActivity.class);
        String lat = PreferenceUtils.getPrefString(getActivity(), "lat", "");
        String lon = PreferenceUtils.getPrefString(getActivity(), "lon", "");
        Map<String,Object> param = new HashMap<>(4);
        param.put("skipType", "categoryDetail");
        param.put("categoryId", ((TypeInfo.DataBean) typeAdapter.getData().get(position)).getProductCategoryId());
        intent.putExtra("url", authHelper.buildUrl("https://mall.example/shop-client/#/member/ocLogin",param));
        startActivity(intent);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load runs here, once the activity exists, because each request passes
        // getActivity() to NetworkTools.
        loadData2();
    }

    /**
     * Only banners and cities are requested here. Categories and products wait for the city
     * response, which supplies their cityId.
     */
    private void loadData2(){
        loadBanners();
        loadCities();
    }



    private void loadBanners(){
        Map<String,String> param = new HashMap<>();
        param.put("storeId","10001");
        // The request code passed here picks the branch in onSucceed that parses the response.
        NetworkTools.get("https://mall.example/app/index/ad_imgs", param, Api.SHOP_HOME_BANNER_ID, this, getActivity());
    }

    private void loadCities(){
        NetworkTools.get("https://mall.example/app/area/allCities",new HashMap<>(),Api.SHOP_CITY_ALL_ID,this,getActivity());
    }

    /**
     * Called together with loadStoreProducts, always with the same city id, from onCitiesLoaded.
     */
    private void loadStoreCategories(String cityId){
        Map<String,String> param = new HashMap<>();
        param.put("cityId",cityId);
        param.put("storeId","10001");
        NetworkTools.get("https://mall.example/app/index/storeCategory",param,Api.SHOP_TYPE_TWO_ID,this,getActivity());
    }

    private void loadStoreProducts(String cityId){
        Map<String,String> param = new HashMap<>();
        param.put("cityId",cityId);
        param.put("storeId","10001");
        NetworkTools.get("https://mall.example/app/index/store_products",param,Api.SHOP_GOODS_LIST_ID,this,getActivity());
    }

    @Override
    protected void loadData() {

    }

    /**
     * The code is compared as text, so a numeric 200 and a string "200" both pass. A bad code or
     * an empty data list returns early and leaves the previous rows on screen.
     */
    private void showGoods(ShopGoodsListInfo dataBeans){
        if (dataBeans == null || !"200".equals(""+dataBeans.getCode())){
            Logger.e("商品列表有误");
            return;
        }
        List<ShopGoodsListInfo.DataBean> data = dataBeans.getData();
        if (data == null || data.size() == 0){
            Logger.e("");
            return;
        }
        List<ShopHomeListBean> withPicBeans = new ArrayList<>();
        for (ShopGoodsListInfo.DataBean dataBean : data){
            // The category row is added before its products are checked. A category with no
            // products therefore still appears, holding only its name and no item list.
            ShopHomeListBean shopHomeListBean = new ShopHomeListBean();
            shopHomeListBean.setTypeName(dataBean.getName());
            withPicBeans.add(shopHomeListBean);
            List<ShopGoodsListInfo.DataBean.ProductsBean> productsBeans = dataBean.getProducts();
            if (productsBeans == null || productsBeans.size() == 0){
                Logger.e("分类无商品："+dataBean.getName());
                continue;
            }
            List<ShopHomeItemBean> shopHomeItemBeans = new ArrayList<>();
            for (ShopGoodsListInfo.DataBean.ProductsBean productsBean : productsBeans){
                ShopHomeItemBean shopHomeItemBean = new ShopHomeItemBean();
                // The product's exchange points go into bd, and its id is turned into a string,
                // which openProductDetail later sends as productId.
                shopHomeItemBean.setBd(productsBean.getExchangePoint());
                shopHomeItemBean.setId(""+productsBean.getId());
                shopHomeItemBean.setName(productsBean.getName());
                shopHomeItemBean.setPrice(productsBean.getPrice());
                shopHomeItemBean.setPic(productsBean.getThumbnail());
                shopHomeItemBeans.add(shopHomeItemBean);
            }
            shopHomeListBean.setItemBeans(shopHomeItemBeans);
        }
        // Replaces every row, so rows from a previous refresh disappear.
        itemAdapter.setNewData(withPicBeans);
    }

    private void showTypes(TypeInfo typeInfo){
        if (typeInfo == null || !"200".equals(""+typeInfo.getCode())){
            Logger.e("分类列表有误");
            return;
        }
        List<TypeInfo.DataBean> data = typeInfo.getData();
        if (data == null || data.size() == 0){
            Logger.d("");
            return;
        }
        // subList returns a view of at most the first four entries. For example, seven categories
        // become indices 0 to 3, matching the four-column grid.
        List<TypeInfo.DataBean> dataBeans = data.size()>4?data.subList(0,4):data;
        typeAdapter.setNewData(dataBeans);
    }

    /**
     * A bad or failed city response loads categories and products for a literal id and leaves the
     * field untouched. Otherwise the saved LOCATION_NAME is compared for exact equality with each
     * city name, and the first match wins and is stored in the field. For example, if the name
     * matches an entry with cityId 5, "5" is used now and kept for later refreshes. A null list,
     * an empty saved name or no match falls back to the field.
     */
    private void onCitiesLoaded(CityListInfo cityListInfo){
        String cityId1 = null;
        if (cityListInfo == null || !"200".equals(""+cityListInfo.getCode())){
            Logger.e("城市列表有误");
            loadStoreCategories("2799");
            loadStoreProducts("2799");
            return;
        }else {
            List<CityListInfo.DataBean> cities = cityListInfo.getData();
            if (cities != null){
                String city = PreferenceUtils.getPrefString(getActivity(), "LOCATION_NAME", "");
                if (!TextUtils.isEmpty(city)){
                    Iterator<CityListInfo.DataBean> iterator = cities.iterator();
                    while (iterator.hasNext()){
                        CityListInfo.DataBean dataBean = iterator.next();
                        if (city.equals(dataBean.getCity())){
                            cityId1 = "" + dataBean.getCityId();
                        cityId = cityId1;
                            break;
                        }
                    }
                }
            }

        }
        if (cityId1 == null) cityId1 = cityId;
        loadStoreCategories(cityId1);
        loadStoreProducts(cityId1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields, which is why the network callbacks check srlContent for
        // null.
        unbinder.unbind();
    }

    /**
     * Uses the same login gate as the other taps, but sends only skipType "search", with no id.
     */
    private void openSearch(){
        String lat = PreferenceUtils.getPrefString(getActivity(), "lat", "");
        String lon = PreferenceUtils.getPrefString(getActivity(), "lon", "");
        Logger.d("");
        if (PreferenceUtils.getPrefString(getActivity(),"bsh_paras",null) == null){
            authHelper.autoLogin(new BshAuthHelper.AutoLoginCallback() {
                @Override
                public void onLoginSuccess() {
                    Intent intent  = new Intent(getActivity(), BshShopActivity.class);
                    Map<String,Object> params = new HashMap<>(4);
                    params.put("skipType","search");
                    intent.putExtra("url", authHelper.buildUrl("https://mall.example/shop-client/#/member/ocLogin",params));
                    startActivity(intent);
                }
            });
        }else {
            Intent intent  = new Intent(getActivity(), BshShopActivity.class);
            Map<String,Object> params = new HashMap<>(4);
            params.put("skipType","search");
            intent.putExtra("url", authHelper.buildUrl("https://mall.example/shop-client/#/member/ocLogin",params));
            startActivity(intent);
        }

    }

    /**
     * Image and title lists are filled in the same order as info.getData(), so a banner position
     * indexes straight into that list. The listener captures info, so a click always reads the
     * response that built these slides.
     */
    private void showBanners(BannerInfo info){
        if (info == null || !"200".equals(""+info.getCode())){
            Logger.e("返回信息有误");
            return;
        }
        List<String> imgList = new ArrayList<>();
        List<String> titleList = new ArrayList<>();
        for (BannerInfo.DataBean dataBean : info.getData()){
            imgList.add(dataBean.getPath());
            titleList.add(dataBean.getTitle());
        }

        //Banner 页面点击事件
        banner.setOnBannerListener(new com.youth.banner.listener.OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Logger.d(""+position);
                String url = info.getData().get(position).getUrl();
                // The product id is everything after the marker. For example,
                // ".../product/detail/123" yields "123", and any trailing query text would be kept
                // as well.
                if (url != null && url.contains("product/detail/")){
                    String productId = "";
                    int offset = url.indexOf("product/detail/");
                    if (offset >= 0 && offset < url.length()){
                        productId = url.substring(offset+"product/detail/".length());
                    }

                    if (PreferenceUtils.getPrefString(getActivity(), "bsh_paras", null) == null){
                        // The anonymous callback needs an effectively final variable, and
                        // productId is reassigned above, so a copy is taken.
                        String finalProductId = productId;
                        authHelper.autoLogin(new BshAuthHelper.AutoLoginCallback() {
                            @Override
                            public void onLoginSuccess() {
                                Intent intent  = new Intent(getActivity(), BshShopActivity.class);
                                Map<String,Object> params = new HashMap<>(4);
                                params.put("skipType","productDetail");
                                params.put("productId",finalProductId);
                                intent.putExtra("url", authHelper.buildUrl("https://mall.example/shop-client/#/member/ocLogin",params));
                                startActivity(intent);
                            }
                        });
                    }else {
                        Intent intent  = new Intent(getActivity(), BshShopActivity.class);
                        Map<String,Object> params = new HashMap<>(4);
                        params.put("skipType","productDetail");
                        params.put("productId",productId);
                        intent.putExtra("url", authHelper.buildUrl("https://mall.example/shop-client/#/member/ocLogin",params));
                        startActivity(intent);
                    }
                }else {
                    // Links without the product marker open in CustomerActivity with the banner's
                    // url and title.
                    Intent intent2 = new Intent(getActivity(), CustomerActivity.class);
                    intent2.putExtra("url", info.getData().get(position).getUrl());
                    intent2.putExtra("title", info.getData().get(position).getTitle());
                    startActivity(intent2);
                }
            }
        });
        //banner 配置
        banner.setBannerStyle(1);
        // All settings must be applied before start(). setDelayTime is in milliseconds, so slides
        // advance every 3.2 seconds.
        banner.setImageLoader(new BannerImageLoader());
        banner.setImages(imgList);
        banner.setBannerAnimation(com.youth.banner.Transformer.Default);
        banner.setBannerTitles(titleList);
        banner.isAutoPlay(true);
        banner.setDelayTime(3200);
        banner.setIndicatorGravity(6);
        banner.start();
    }

    @Override
    public void onSucceed(JSONObject jo, int requestCode, CommonalityModel commonalityModel) {
        if (srlContent != null){
            srlContent.finishRefresh();
        }
        switch (requestCode) {
            case Api.SHOP_HOME_BANNER_ID:
                showBanners(new Gson().fromJson(jo.toString(),BannerInfo.class));
                break;
            case Api.SHOP_CITY_ALL_ID:
                // The city response is the only one that triggers further requests: categories and
                // products for the chosen city.
                onCitiesLoaded(new Gson().fromJson(jo.toString(),CityListInfo.class));
                break;
            case Api.SHOP_GOODS_LIST_ID:
                Logger.d(jo.toString());
                showGoods(new Gson().fromJson(jo.toString(),ShopGoodsListInfo.class));
                break;
            case Api.SHOP_TYPE_TWO_ID:
                Logger.d(""+jo);
                showTypes(new Gson().fromJson(jo.toString(),TypeInfo.class));
                break;
        }


    }

    @Override
    public void onFail() {
        if (srlContent != null){
            srlContent.finishRefresh();
        }
    }

    @Override
    public void onError(Exception e) {
        if (srlContent != null){
            srlContent.finishRefresh();
        }
    }

    /**
     * Clicks arrive through the debounced listeners set up in ShopHomeFragment_ViewBinding.
     * tv_back has no bound field and finishes the host activity.
     */
    @OnClick({R.id.tv_back,R.id.v_search_bg})
    public void onClick(View v){
        switch (v.getId()) {
            case R.id.tv_back:
                getActivity().finish();
                break;
            case R.id.v_search_bg:
                openSearch();
                break;
            default:
                break;
        }
    }
}
