/*
 * Drives a shop search screen that switches between a history panel (recent keywords and hot-shop
 * labels) and a paged, pull-to-refresh result list. Submitting a keyword from the keyboard, the
 * search button or a history label saves it to the local record table, resets paging and posts a
 * search carrying the current category, sort, city and coordinates. Every network reply lands in
 * onSucceed and is dispatched by request code, while the two popup callbacks change category or
 * sort and search again. The fields pageIndex and isLoadMore are shared by refresh, load-more and
 * filter changes, and failures roll the page back in stopLoading.
 */
package com.lorvabex.eshop;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.lorvabex.Views.LabelsView;
import com.lorvabex.Views.SupportPopupWindow;
import com.lorvabex.adapter.NewFoodListAdapter;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.base.BaseApplication;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.Record;
import com.lorvabex.bean.SearchRank;
import com.lorvabex.bean.SearchShopBean;
import com.lorvabex.bean.ShopVo;
import com.lorvabex.bean.Sort_type_AreaInfo;
import com.lorvabex.greendao.DaoSession;
import com.lorvabex.greendao.RecordDao;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.interfaces.PopuListener;
import com.lorvabex.interfaces.PopuListener1;
import com.lorvabex.interfaces.UserSpotListener;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.LogUtils;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.OkHttpModel;
import com.lorvabex.util.PopuWindowsUtils;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewSearchActivity extends BaseActivity implements View.OnClickListener,
        OnLoadMoreListener,
        OnRefreshListener,
        NetWorkListener,
        PopuListener,
        PopuListener1 {

    //顶部布局
    private EditText searchEdit; //搜索框
    private ImageView backButton, clearButton; //返回按钮 删除按钮
    //标签布局
    private LinearLayout historyLayout;//标签根布局
    private LinearLayout shopListLayout;
    private LabelsView nearLabels; //附近的搜索标签
    private LabelsView historyLabels; //历史记录标签
    //分类布局
    private LinearLayout categoryLayout; //分类根布局
    private TextView categoryTitle; //分类标题
    private ImageView categoryArrow; //分类右侧箭头
    //排序布局
    private LinearLayout filterLayout;
    private TextView filterTitle;
    private ImageView filterArrow;
    // 搜索布局
    private TextView searchButton;
    //下拉刷新
    private SwipeToLoadLayout swipeLayout;
    private RelativeLayout relativeLayout;
    private ListView shopListView;


    /**
     * Holds at most six names, rebuilt on each loadHistory call and handed to the history labels.
     */
    private ArrayList<String> historyList; //历史记录集合
    private RecordDao recordDao;
    private UserSpotListener userSpotListener;

    /**
     * Each stays null until its popup's selection callback stores it; onClick then reopens the
     * stored window instead of building a new one.
     */
    private SupportPopupWindow categoryPopup = null; // 分类popwindow
    private SupportPopupWindow filterPopup = null; // 排序popwindow
    private NewFoodListAdapter foodAdapter;
    /**
     * Both lists are filled from the filter-types reply: shop types become category options and
     * the sort entries become filterList.
     */
    public List<Sort_type_AreaInfo> categoryList = new ArrayList<Sort_type_AreaInfo>();// 分类筛选
    public List<Sort_type_AreaInfo> filterList = new ArrayList<Sort_type_AreaInfo>();// 综合排序
    /**
     * Backing list for the result adapter; replaced on a fresh search and appended to on
     * load-more.
     */
    private List<ShopVo> shopVos = new ArrayList<ShopVo>();
    /**
     * Set by onLoadMore and cleared by every fresh search; showShops appends when it is set, and
     * stopLoading uses it to decide whether to roll the page back.
     */
    private boolean isLoadMore;
    /**
     * Page sent by searchShops; reset to 1 for new searches and raised before each load-more.
     */
    private int pageIndex = 1;// 加载更多页码控制
    /**
     * Set when a first-page search returns no rows and cleared when rows arrive.
     */
    public boolean isEmptyResult = false; //搜索无结果标记

    /**
     * An empty string stands for all categories; the item_000 option maps back to it.
     */
    private String categoryId = ""; //分类id
    /**
     * Empty until a sort option is picked; see onSuccess for the code-to-key mapping.
     */
    private String sortType = ""; //排序类型
    private String businessCircleId = ""; //商圈id 若无 传空字符串
    /**
     * Read from preferences in initData and sent with every search; empty when nothing is stored.
     */
    private String cityId = "";
    private String longitude = "";
    private String latitude = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_search);
        ActivityTaskManager.putActivity("NewSearchActivity", this);

        // Order matters: initListeners uses views bound by initViews, and initData reads the
        // stored city and coordinates before the first requests send them.
        initViews();
        initListeners();
        initData();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initViews() {
        searchEdit = (EditText) findView(R.id.edt_search);
        backButton = (ImageView) findView(R.id.iv_back);
        clearButton = (ImageView) findView(R.id.iv_delete);
        historyLayout = (LinearLayout) findView(R.id.ll_lable);
        shopListLayout = (LinearLayout) findView(R.id.ll_shop_list);
        nearLabels = (LabelsView) findView(R.id.labels_near);
        historyLabels = (LabelsView) findView(R.id.labels_history);
        categoryLayout = (LinearLayout) findView(R.id.ll_category);
        categoryTitle = (TextView) findView(R.id.tv_category_title);
        categoryArrow = (ImageView) findView(R.id.iv_category_arrow);
        filterLayout = (LinearLayout) findView(R.id.ll_filter);
        filterTitle = (TextView) findView(R.id.tv_filter_title);
        searchButton = (TextView) findView(R.id.tv_search);
        filterArrow = (ImageView) findView(R.id.iv_filter_arrow);
        swipeLayout = (SwipeToLoadLayout) findView(R.id.swipeToLoadLayout);
        shopListView = (ListView) findView(R.id.swipe_target);
        relativeLayout = (RelativeLayout) findView(R.id.mRelativeLayout);

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);

        categoryLayout.setOnClickListener(this);
        filterLayout.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

    }

    private void initListeners() {
        // The record DAO comes from the application's shared session and is used by saveHistory
        // and the clear button.
        recordDao = BaseApplication.getInstance().getDaoSession().getRecordDao();//初始化数据库操作

        // The screen opens on the history panel; the result list is shown only after a search.
        historyLayout.setVisibility(View.VISIBLE);
        shopListLayout.setVisibility(View.GONE);

        //键盘监听，当出现搜索按钮的时候
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Either the unspecified or the search action counts as submit; a null event comes
                // from the soft keyboard, and with a key event only the press is handled, so one
                // Enter does not search twice.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //判断当前EditText是否有值，没值提示，有值保存数据库
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        String key = searchEdit.getText().toString();
                        if (!TextUtils.isEmpty(key)) {
                            saveHistory(key);
                            historyLayout.setVisibility(View.GONE);
                            shopListLayout.setVisibility(View.VISIBLE);
                            // A new keyword restarts paging so results replace the list rather
                            // than append to it.
                            isLoadMore = false;
                            pageIndex = 1;
                            searchShops(searchEdit.getText().toString(), categoryId, sortType, businessCircleId, cityId, longitude, latitude);
                        } else {
                            ToastUtils.showToast(NewSearchActivity.this, "请输入搜索内容");
                            historyLayout.setVisibility(View.VISIBLE);
                            shopListLayout.setVisibility(View.GONE);
                            loadHistory();
                        }
                    }
                    // Returning false leaves the action unconsumed, so the editor's default
                    // handling still runs.
                    return false;
                }
                return false;
            }
        });

        //EditText和TextWatcher结合监控EditText中的文本改变
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the box, including deleting its last character, returns to the history
                // panel and refreshes its labels.
                if (s.length() == 0) {
                    historyLayout.setVisibility(View.VISIBLE);
                    shopListLayout.setVisibility(View.GONE);
                    loadHistory();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //点击删除历史
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletes every stored record, so the reload below shows no history labels.
                recordDao.deleteAll();
                //更新历史记录（删除后）
                loadHistory();
            }
        });

        //点击附近搜索标签进入商店页面
        nearLabels.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                // Hot-shop labels carry the SearchRank data set in onSucceed; the id is a string
                // and is parsed to int for the visit record.
                SearchRank recordLabel = (SearchRank) data;
                recordShopVisit(Integer.parseInt(recordLabel.getShopId()));
                // The visit record is posted without waiting for its reply before the shop page
                // opens.
                Intent intent = new Intent(NewSearchActivity.this, ShopDetailsActivity.class);
                intent.putExtra("shopId", "" + recordLabel.getShopId());
                startPage(intent, NewSearchActivity.this, true);
            }
        });

        //点击历史记录标签
        historyLabels.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                // Putting the label text into the box makes this search and any later refresh or
                // load-more use the same keyword; it is also saved again as a new history row.
                searchEdit.setText(data.toString());
                saveHistory(data.toString());
                historyLayout.setVisibility(View.GONE);
                shopListLayout.setVisibility(View.VISIBLE);
                isLoadMore = false;
                pageIndex = 1;
                searchShops(searchEdit.getText().toString(), categoryId, sortType, businessCircleId, cityId, longitude, latitude);
            }
        });
    }

    //记录商家访问量
    private void recordShopVisit(int shopId) {
        // The dialog opened here is closed by whichever of onSucceed, onFail or onError handles
        // the reply.
        showProgressDialog();
        try {
            JSONObject jsonArray = NetworkTools.getParams();
            jsonArray.put("shopId", shopId + "");
            // The reply arrives in onSucceed under InsertSearchShopId and is only logged.
            NetworkTools.post("https://server.example/api-customer/shopSearch/insertShopSearchStatistics", jsonArray, Api.InsertSearchShopId, NewSearchActivity.this, NewSearchActivity.this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        // Missing preferences become empty strings, which are then sent as they are.
        cityId = PreferenceUtils.getPrefString(this, "cityid", "");
        longitude = PreferenceUtils.getPrefString(this, "lon", "");
        latitude = PreferenceUtils.getPrefString(this, "lat", "");

        // Hot shops and search types are fetched from the server, while history is read from the
        // local database.
        loadHotShops();
        loadHistory();
        loadSearchTypes(cityId);
    }

    //加载热门商家
    private void loadHotShops() {
        showProgressDialog();
        try {
            JSONObject jsonArray = NetworkTools.getParams();
            jsonArray.put("lat", latitude);
            jsonArray.put("lng", longitude);
            // A reply with status 200 under SelectHotSixShopId becomes the hot-shop labels.
            NetworkTools.post("https://server.example/api-customer/shopSearch/selectHotSixShop", jsonArray, Api.SelectHotSixShopId, NewSearchActivity.this, NewSearchActivity.this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    //保存更新的历史记录到数据库
    private void saveHistory(String key) {
        //获取系统时间
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Every call inserts a new row, even for a keyword already stored; loadHistoryNames
        // collapses repeats when reading.
        String timeStr = time.format(new Date());
        //保存历史记录到数据库
        Record record = new Record();
        record.setName(key);
        record.setCreatDate(timeStr);
        recordDao.insert(record);
    }

    //更新历史记录
    private void loadHistory() {
        // Keeps the first six names: nine stored names show six labels, four stored names show all
        // four.
        List<String> list = loadHistoryNames(BaseApplication.getInstance().getDaoSession());
        historyList = new ArrayList<>();
        if (list != null) {
            if (list.size() > 6) {
                for (int i = 0; i < 6; i++) {
                    historyList.add(list.get(i));
                }
            } else {
                for (int i = 0; i < list.size(); i++) {
                    historyList.add(list.get(i));
                }
            }
        }
        historyLabels.setLabels(historyList);
    }


    //查询历史记录
    public static List<String> loadHistoryNames(DaoSession daoSession) {
        List<String> nameList = new ArrayList<>();
        // DISTINCT lists each stored name once, and rows are ordered by descending _id.
        String sql = "SELECT DISTINCT name FROM RECORD ORDER BY _id DESC";
        // The cursor is closed in finally so it is released even if reading a row throws; an empty
        // table leaves moveToFirst false and returns an empty list.
        Cursor cursor = daoSession.getDatabase().rawQuery(sql, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    //添加名字
                    nameList.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
        } finally {
            //关闭游标，防止溢出
            cursor.close();
        }
        return nameList;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_category://分类（商家类型）
                // Both headers go back to grey first so only the tapped one is highlighted.
                resetFilterArrows();
                categoryTitle.setTextColor(Color.parseColor("#FD5516"));
                categoryArrow.setImageResource(R.mipmap.s_arrow_pressed);
                // A stored popup that is not showing is reopened; otherwise a new one is built
                // from the current categoryList, which stays empty until the filter-types reply
                // arrives.
                if (categoryPopup != null && !categoryPopup.isShowing()) {
                    categoryPopup.showAsDropDown(v);
                } else {
                    PopuWindowsUtils.showWindows(NewSearchActivity.this, categoryList, v, this);
                }
                break;
            case R.id.ll_filter:
                resetFilterArrows();
                filterTitle.setTextColor(Color.parseColor("#FD5516"));
                filterArrow.setImageResource(R.mipmap.s_arrow_pressed);
                // Same reuse rule as the category popup, using filterList.
                if (filterPopup != null && !filterPopup.isShowing()) {
                    filterPopup.showAsDropDown(v);
                } else {
                    PopuWindowsUtils.showWindow(NewSearchActivity.this, filterList, v, this);
                }

                break;
            case R.id.tv_search:
                // Same submit path as the keyboard action: save the keyword, switch panels, reset
                // to page 1 and search.
                String key = searchEdit.getText().toString();
                if (!TextUtils.isEmpty(key)) {
                    saveHistory(key);
                    historyLayout.setVisibility(View.GONE);
                    shopListLayout.setVisibility(View.VISIBLE);
                    isLoadMore = false;
                    pageIndex = 1;
                    searchShops(searchEdit.getText().toString(), categoryId, sortType, businessCircleId, cityId, longitude, latitude);
                } else {
                    ToastUtils.showToast(NewSearchActivity.this, "请输入搜索内容");
                    historyLayout.setVisibility(View.VISIBLE);
                    shopListLayout.setVisibility(View.GONE);
                    loadHistory();
                }
                break;
        }
    }

    //重置筛选箭头
    public void resetFilterArrows() {
        categoryTitle.setTextColor(Color.parseColor("#6b6b6b"));
        filterTitle.setTextColor(Color.parseColor("#6b6b6b"));
        categoryArrow.setImageResource(R.mipmap.s_arrow_normal);
        filterArrow.setImageResource(R.mipmap.s_arrow_normal);
    }

    /**
     * Handles every successful reply by request code. Two status conventions are checked
     * separately, 200 for hot shops and visit records and 1 for filter types and search, so a
     * reply only takes effect in the block whose status matches.
     */
    @Override
    public void onSucceed(JSONObject jsonObject, int requestCode, CommonalityModel shopModel) {
        //停止刷新动画（下拉刷新，上拉加载）
        swipeLayout.setRefreshing(false);
        // Both swipe animations stop before parsing, whatever the reply contains.
        swipeLayout.setLoadingMore(false);

        if (jsonObject != null && shopModel != null && !Utility.isEmpty(shopModel.getStatusCode())) {
            if ("200".equals(shopModel.getStatusCode())) {
                switch (requestCode) {
                    case Api.SelectHotSixShopId://热门商家查询
                        //解析数据
                        List<SearchRank> searchRankList = JsonParse.getHotSix(jsonObject);
                        // An empty or missing list leaves the previous labels in place.
                        if (searchRankList != null && searchRankList.size() > 0) {
                            nearLabels.setLabels(searchRankList, new LabelsView.LabelTextProvider<SearchRank>() {
                                @Override
                                public CharSequence getLabelText(TextView label, int position, SearchRank data) {
                                    return data.getShopName();
                                }
                            });
                        }
                        break;
                    case Api.InsertSearchShopId://商家点击量记录
                        LogUtils.e("应用日志信息", "接口返回数据:" + jsonObject.toString());
                        break;
                }
            }
        }

        if (jsonObject != null && shopModel != null && !Utility.isEmpty(shopModel.getStatusCode())) {
            if ("1".equals(shopModel.getStatusCode())) {//成功状态码
                switch (requestCode) {
                    case Api.ShopSearchId://筛选
                        SearchShopBean vo = JsonParse.getDropDownVo(jsonObject);
                        if (vo != null) {
                            try {
                                // Both lists are rebuilt from scratch; an exception while copying
                                // stops the copy and keeps the entries already added.
                                filterList.clear();
                                categoryList.clear();
                                for (int i = 0; i < vo.getInteSort().size(); i++) {
                                    Sort_type_AreaInfo sectionInfo = new Sort_type_AreaInfo();
                                    sectionInfo.setCode(vo.getInteSort().get(i).getCode());
                                    sectionInfo.setName(vo.getInteSort().get(i).getName());
                                    filterList.add(sectionInfo);
                                }
                                for (int i = 0; i < vo.getShopType().size(); i++) {
                                    Sort_type_AreaInfo sectionInfo = new Sort_type_AreaInfo();
                                    sectionInfo.setCode(vo.getShopType().get(i).getCode());
                                    sectionInfo.setName(vo.getShopType().get(i).getName());
                                    categoryList.add(sectionInfo);
                                }
                            } catch (Exception e) {
                            }
                        }
                        break;
                    case Api.SERARCH_ID:
                        List<ShopVo> shopVo = JsonParse.getShopVo(jsonObject);
                        if (shopVo != null && shopVo.size() > 0) {
                            isEmptyResult = false;
                            showShops(shopVo);
                        } else {
                            dismissProgressDialog();
                            // No rows on a fresh first-page search means no matches, so the
                            // adapter is cleared and isEmptyResult set; no rows on a later page
                            // means the results have run out.
                            if (!isLoadMore && pageIndex == 1) {
                                isEmptyResult = true;
                                if (foodAdapter != null) {
                                    foodAdapter.clealAdapter();
                                    foodAdapter.notifyDataSetChanged();
                                }
                                shopListView.smoothScrollToPosition(2);
                            } else {
                                ToastUtils.showToast(NewSearchActivity.this, "无更多数据");
                            }
                        }
                        break;
                }
            }
        }
        // Runs for every reply, including unrecognised request codes or statuses.
        dismissProgressDialog();
    }

    @Override
    public void onFail() {
        stopLoading();
        dismissProgressDialog();
    }

    @Override
    public void onError(Exception e) {
        stopLoading();
        dismissProgressDialog();
    }

    //停止刷新动画，加载更多失败时恢复页码
    private void stopLoading() {
        // Example: a load-more from page 2 raises pageIndex to 3; if it fails while loading-more
        // is still shown, pageIndex returns to 2 so the next load-more asks for page 3 again.
        if (isLoadMore && pageIndex > 1 && swipeLayout.isLoadingMore()) {
            pageIndex = pageIndex - 1;
        }
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //分类（商家类型）点击监听
    @Override
    public void onSucceed(Sort_type_AreaInfo sectionInfo, SupportPopupWindow popupWindow) {
        // Category selection callback: stores the popup for reuse, and a non-null choice restarts
        // paging and searches with the new category and the current keyword, which may be empty.
        categoryPopup = popupWindow;
        if (sectionInfo != null) {
            isLoadMore = false;
            pageIndex = 1;
            String code = sectionInfo.getCode();
            final String subSection = sectionInfo.getName();
            // item_000 is the all-shops option: it clears categoryId and shows the all-shops
            // title; any other code becomes the category id sent with searches.
            if ("item_000".equals(code)) {
                categoryId = "";
                categoryTitle.setText("全部商家");
            } else {
                categoryId = code;
                categoryTitle.setText(subSection);
            }
            searchShops(searchEdit.getText().toString(), categoryId, sortType, businessCircleId, cityId, longitude, latitude);
        }
    }

    //排序点击监听
    @Override
    public void onSuccess(Sort_type_AreaInfo sectionInfo, SupportPopupWindow popupWindow) {
        // Sort selection callback, mirroring the category one.
        filterPopup = popupWindow;
        if (sectionInfo != null) {
            String code = sectionInfo.getCode();
            String subSection = sectionInfo.getName();
            filterTitle.setText(subSection);
            isLoadMore = false;
            pageIndex = 1;
            // Codes 0 to 5 map to sort keys, so code 4 sends price_asc; an unlisted code keeps the
            // previous sortType while still searching again.
            if ("0".equals(code)) {
                sortType = "distance";
            }
            if ("1".equals(code)) {
                sortType = "top";
            }
            if ("2".equals(code)) {
                sortType = "verifyDate";
            }
            if ("3".equals(code)) {
                sortType = "likeSize";
            }
            if ("4".equals(code)) {
                sortType = "price_asc";
            }
            if ("5".equals(code)) {
                sortType = "price_desc";
            }

            searchShops(searchEdit.getText().toString(), categoryId, sortType, businessCircleId, cityId, longitude, latitude);
        }
    }

    // 加载商家类型
    private void loadSearchTypes(String cityId) {
        // The reply, under ShopSearchId with status 1, fills filterList and categoryList for the
        // popups.
        Map<String, String> typeMap = OkHttpModel.getParams();
        typeMap.put("cityId", cityId + "");
        OkHttpModel.post("https://server.example/api-customer/shopSearch/getShopSearchTypes.do", typeMap, Api.ShopSearchId, NewSearchActivity.this, NewSearchActivity.this);
    }


    // 搜索
    private void searchShops(String content, String categoryId, String sortType, String circleId, String cityID, String lon, String lat) {
        showProgressDialog();
        Map<String, String> searchMap = OkHttpModel.getParams();
        searchMap.put("cityID", cityID + "");
        searchMap.put("lng", lon + "");
        searchMap.put("lat", lat + "");
        // The keyword is omitted when the box is empty, so a filter change before typing still
        // searches by category, sort and location.
        if (!TextUtils.isEmpty(content)) {
            searchMap.put("keyword", content + "");
        }
        // Callers set pageIndex before calling; the page size sent is fixed at 10.
        searchMap.put("page.currentPage", pageIndex + "");
        searchMap.put("page.pageSize", "10");//每页条数
        searchMap.put("category", categoryId + "");
        searchMap.put("sort", sortType + "");
        searchMap.put("businessCirclId", circleId + "");
        OkHttpModel.post("https://server.example/api-customer/shop/search", searchMap, Api.SERARCH_ID, this, NewSearchActivity.this);
    }

    private void showShops(List<ShopVo> shopVo) {
        // Taken before appending. Example: with ten rows shown count is 9, and after a load-more
        // the list is positioned at index 8, near where the new page begins.
        int count = shopVos.size() - 1;
        // A fresh search, or no adapter yet, replaces the data and sets a new adapter; otherwise
        // the new page is appended to shopVos and the existing adapter is refreshed.
        if (!isLoadMore || foodAdapter == null) {
            shopVos.clear();
            shopVos.addAll(shopVo);
            foodAdapter = new NewFoodListAdapter(this, shopVos, userSpotListener);
            shopListView.setAdapter(foodAdapter);
        } else {
            shopVos.addAll(shopVo);
            foodAdapter.setData(shopVos);
            foodAdapter.notifyDataSetChanged();
        }

        if (isLoadMore && pageIndex > 1) {
            shopListView.setSelection(count - 1);
        }
        // The listener is set again on each call and reads shopVos at click time, so it sees the
        // current rows; entries with an empty shop name are not opened.
        shopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (shopVos.get(position) != null && !Utility.isEmpty(shopVos.get(position).getShopName())) {
                    recordShopVisit(shopVos.get(position).getShopId());
                    Intent intent = new Intent(NewSearchActivity.this, ShopDetailsActivity.class);
                    intent.putExtra("shopId", "" + shopVos.get(position).getShopId());
                    intent.putExtra("name", "" + shopVos.get(position).getBusinessCirclName());
                    startActivity(intent);
                }
            }
        });
        dismissProgressDialog();
    }

    @Override
    public void onRefresh() {   //刷新
        // Pull-to-refresh reloads page 1 with the current keyword and filters, replacing the list.
        isLoadMore = false;
        pageIndex = 1;
        searchShops(searchEdit.getText().toString(), categoryId, sortType, businessCircleId, cityId, longitude, latitude);
    }

    @Override
    public void onLoadMore() {  //加载更多
        isLoadMore = true;
        // The page is raised before sending; stopLoading lowers it again if the request fails.
        pageIndex = pageIndex + 1;
        searchShops(searchEdit.getText().toString(), categoryId, sortType, businessCircleId, cityId, longitude, latitude);
    }
}
