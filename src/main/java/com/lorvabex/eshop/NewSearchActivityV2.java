/*
 * Runs the shop search screen: before a search it shows recent search history and a set of hot
 * shops as tappable labels, and after a search it shows a two-column, paged list of matching
 * shops. A search can start from the keyboard action, the search button, a history or hot-shop
 * label, a category or sort popup choice, pull-to-refresh or load-more. Each of these sets
 * pageIndex and calls searchShops, which posts the keyword together with the shared category, sort
 * and location fields. Every network reply comes back through onSucceed, onFail or onError and is
 * told apart by its Api flag. Search history is kept in a local RECORD table through the greenDAO
 * RecordDao.
 */
package com.lorvabex.eshop;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.lorvabex.Views.LabelsView;
import com.lorvabex.Views.SupportPopupWindow;
import com.lorvabex.adapter.HomeListAdapter;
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
import com.lorvabex.live.LivePullActivity;
import com.lorvabex.live.VideoV2Activity;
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

/**
 * Acts as its own click, refresh/load-more, network and popup listener, so all replies and choices
 * land in the methods of this one class.
 */
public class NewSearchActivityV2 extends BaseActivity implements View.OnClickListener,
        OnRefreshLoadMoreListener, NetWorkListener, PopuListener, PopuListener1 {

    private EditText searchEdit;
    private ImageView backView, deleteView;
    private LinearLayout historyLayout, shopListLayout;
    private LabelsView nearLabels, historyLabels;
    private LinearLayout categoryLayout;
    private TextView categoryTitle;
    private ImageView categoryArrow;
    private LinearLayout filterLayout;
    private TextView filterTitle, searchButton;
    private ImageView filterArrow;
    /**
     * Set only when a popup callback hands its window back, so the first click on the tab builds a
     * new popup and later clicks reuse this one.
     */
    private SupportPopupWindow categoryPopup = null;
    private SupportPopupWindow filterPopup = null;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RecordDao recordDao;
    /**
     * Rebuilt on each refreshHistoryLabels call, holding at most six names.
     */
    private ArrayList<String> historyList;
    private RelativeLayout mainLayout;
    private HomeListAdapter homeListAdapter;

    public List<Sort_type_AreaInfo> categoryList = new ArrayList<>();
    public List<Sort_type_AreaInfo> filterList = new ArrayList<>();
    /**
     * Backing list for the result grid: page 1 replaces its contents and later pages are appended
     * to it.
     */
    private List<ShopVo> shopVos = new ArrayList<>();
    /**
     * One-based page number sent as page.currentPage; reset to 1 for every new search and raised
     * by one on load-more.
     */
    private int pageIndex = 1;
    /**
     * Empty means no category filter; the category popup sets it.
     */
    private String categoryCode = "";
    /**
     * Holds one of the server sort keys chosen in the filter popup, or empty before any choice.
     */
    private String sortType = "";
    private String businessCircleId = "";
    private String cityId = "";
    private String longitude = "";
    private String latitude = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_search_v2);
        // Registers this activity under the key "NewSearchActivity" so ActivityTaskManager can
        // reach it later.
        ActivityTaskManager.putActivity("NewSearchActivity", this);
        // Order matters here: initListeners and initData use views that initViews looks up first.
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
        // search
        searchEdit = (EditText) findView(R.id.edt_search);
        backView = (ImageView) findView(R.id.iv_back);
        deleteView = (ImageView) findView(R.id.iv_delete);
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

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.srl_content);
        recyclerView = (RecyclerView) findViewById(R.id.rv_content);
        mainLayout = (RelativeLayout) findView(R.id.mRelativeLayout);

        // Both gestures call back into onRefresh and onLoadMore on this activity.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(this);

        // Two vertical columns, so items of different heights pack into a staggered grid.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        homeListAdapter = new HomeListAdapter(new ArrayList<ShopVo>());
        homeListAdapter.bindToRecyclerView(recyclerView);
        // Shown by the adapter whenever setNewData leaves the list empty.
        homeListAdapter.setEmptyView(R.layout.empty_home);
        homeListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Items with no shop name do nothing on tap; for any other item, a click statistic
                // is posted before navigating.
                if (shopVos.get(position) != null && !Utility.isEmpty(shopVos.get(position).getShopName())) {
                    recordShopSearch(shopVos.get(position).getShopId());
                    // Item type picks the target screen: 2 opens the live room with its roomId and
                    // roomNo, 1 opens the video page, and any other type opens shop details.
                    if(homeListAdapter.getData().get(position).getItemType() == 2){//跳直播详情
                        Intent intent = new Intent(NewSearchActivityV2.this, LivePullActivity.class);
                        intent.putExtra("shopId", ""+shopVos.get(position).getShopId());
                        intent.putExtra("name", ""+shopVos.get(position).getBusinessCirclName());
                        intent.putExtra("roomId", homeListAdapter.getData().get(position).getRoomId());
                        intent.putExtra("roomNo", homeListAdapter.getData().get(position).getRoomNo());
                        startActivity(intent);
                    }else if(homeListAdapter.getData().get(position).getItemType() == 1){//跳视频介绍
                        Intent intent = new Intent(NewSearchActivityV2.this, VideoV2Activity.class);
                        intent.putExtra("shopId", ""+shopVos.get(position).getShopId());
                        intent.putExtra("coverImgUrl", ""+shopVos.get(position).getVideoCoverUrl());
                        intent.putExtra("videoUrl", ""+shopVos.get(position).getVideoUrl());
                        startActivity(intent);
                    }else{//跳商家详情
                        Intent intent = new Intent(NewSearchActivityV2.this, ShopDetailsActivity.class);
                        intent.putExtra("shopId", ""+shopVos.get(position).getShopId());
                        intent.putExtra("name", ""+shopVos.get(position).getBusinessCirclName());
                        startActivity(intent);
                    }
                }
            }
        });

        categoryLayout.setOnClickListener(this);
        filterLayout.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        backView.setOnClickListener(this);
    }

    private void initListeners() {
        DaoSession daoSession = BaseApplication.getInstance().getDaoSession();
        recordDao = daoSession.getRecordDao();

        // Start in the history view; a search swaps the two layouts, and clearing the text swaps
        // them back.
        historyLayout.setVisibility(View.VISIBLE);
        shopListLayout.setVisibility(View.GONE);

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL covers the Enter key and is handled only when it carries a KeyEvent; the
                // keyboard search action is handled with or without one.
                if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Either the search action or an IME_NULL that came with a key event runs the
                    // search. An IME_NULL with no event is ignored.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH || event != null) {
                        String searchContent = searchEdit.getText().toString();
                        if (!TextUtils.isEmpty(searchContent)) {
                            saveSearchRecord(searchContent);
                            historyLayout.setVisibility(View.GONE);
                            shopListLayout.setVisibility(View.VISIBLE);
                            pageIndex = 1;
                            searchShops(searchEdit.getText().toString(), categoryCode, sortType, businessCircleId, cityId, longitude, latitude);
                        } else {
                            ToastUtils.showToast(NewSearchActivityV2.this, "请输入搜索内容");
                            historyLayout.setVisibility(View.VISIBLE);
                            shopListLayout.setVisibility(View.GONE);
                            refreshHistoryLabels();
                        }
                    }
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs after the search.
                return false;
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only a fully cleared field returns to the history view and reloads the labels.
                // Partial edits leave the current results on screen.
                if (s.length() == 0) {
                    historyLayout.setVisibility(View.VISIBLE);
                    shopListLayout.setVisibility(View.GONE);
                    refreshHistoryLabels();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes every stored search record, then redraws the now empty history labels.
                recordDao.deleteAll();
                refreshHistoryLabels();
            }
        });
        nearLabels.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                // Hot-shop labels carry SearchRank objects. The shop id is a string and goes
                // through Integer.parseInt, so a non-numeric id throws NumberFormatException.
                SearchRank searchRank = (SearchRank) data;
                recordShopSearch(Integer.parseInt(searchRank.getShopId()));
                // Setting non-empty text fires onTextChanged, but its length is not zero, so the
                // view does not switch back to history.
                searchEdit.setText(searchRank.getShopName());
                historyLayout.setVisibility(View.GONE);
                shopListLayout.setVisibility(View.VISIBLE);
                pageIndex = 1;
                searchShops(searchEdit.getText().toString(), categoryCode, sortType, businessCircleId, cityId, longitude, latitude);
            }
        });
        historyLabels.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                searchEdit.setText(data.toString());
                // Each tap inserts another row, even for a name already stored; the history query
                // removes the duplicates with DISTINCT.
                saveSearchRecord(data.toString());
                historyLayout.setVisibility(View.GONE);
                shopListLayout.setVisibility(View.VISIBLE);
                pageIndex = 1;
                searchShops(searchEdit.getText().toString(), categoryCode, sortType, businessCircleId, cityId, longitude, latitude);
            }
        });
    }

    /**
     * 商家搜索记录统计
     *
     * @param shopId
     */
    private void recordShopSearch(int shopId) {
        // The dialog is closed in onSucceed, onFail or onError.
        showProgressDialog();
        try {
            JSONObject params = NetworkTools.getParams();
            params.put("shopId", shopId + "");
            // The reply under InsertSearchShopId is only logged in onSucceed.
            NetworkTools.post("https://app.backend.example/api-customer/shopSearch/insertShopSearchStatistics", params, Api.InsertSearchShopId, this, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        // All three values are strings read from preferences and default to empty. They are sent
        // as they are in the hot-shop and search requests.
        cityId = PreferenceUtils.getPrefString(this, "cityid", "");
        longitude = PreferenceUtils.getPrefString(this, "lon", "");
        latitude = PreferenceUtils.getPrefString(this, "lat", "");
        // Starts two requests, hot shops and the search dropdown types, and fills the history
        // labels from the local database in between.
        loadHotSixShops();
        refreshHistoryLabels();
        loadSearchTypes(cityId);
    }

    private void loadHotSixShops() {
        showProgressDialog();
        try {
            JSONObject params = NetworkTools.getParams();
            params.put("lat", latitude);
            params.put("lng", longitude);
            NetworkTools.post("https://app.backend.example/api-customer/shopSearch/selectHotSixShop", params, Api.SelectHotSixShopId, this, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void saveSearchRecord(String name) {
        // The local date and time is stored as a formatted string, for example "2024-01-05
        // 09:30:00".
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = sDateFormat.format(new Date());
        Record record = new Record();
        record.setName(name);
        record.setCreatDate(date);
        // A new row is added on every call, without checking for an existing record of the same
        // name.
        recordDao.insert(record);
    }

    private void refreshHistoryLabels() {
        List<String> queryHistoryNames = queryHistoryNames(BaseApplication.getInstance().getDaoSession());
        historyList = new ArrayList<>();
        if (queryHistoryNames != null) {
            // Shows at most the first six names the query returns; for example, 9 stored names
            // show 6 and 4 names show 4.
            if (queryHistoryNames.size() > 6) {
                for (int i = 0; i < 6; i++) {
                    historyList.add(queryHistoryNames.get(i));
                }
            } else {
                for (int i = 0; i < queryHistoryNames.size(); i++) {
                    historyList.add(queryHistoryNames.get(i));
                }
            }


        }
        historyLabels.setLabels(historyList);
    }

    /**
     * Static and stateless, so it needs only a DaoSession.
     */
    public static List<String> queryHistoryNames(DaoSession daoSession) {
        List<String> names = new ArrayList<>();
        // Reads the RECORD table directly with raw SQL, asking for distinct names ordered by _id
        // descending.
        String sql = "SELECT DISTINCT name FROM RECORD ORDER BY _id DESC";
        Cursor c = daoSession.getDatabase().rawQuery(sql, null);
        try {
            if (c.moveToFirst()) {
                do {
                    names.add(c.getString(0));
                } while (c.moveToNext());
            }
        } finally {
            // The cursor is closed in finally, so it is released even if reading a row throws.
            c.close();
        }
        return names;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_category:
                resetTabColors();
                // resetTabColors runs first, so only the tab just clicked is highlighted.
                categoryTitle.setTextColor(Color.parseColor("#FD5516"));
                categoryArrow.setImageResource(R.mipmap.s_arrow_pressed);
                // Reuse the stored popup when it exists and is hidden. Otherwise PopuWindowsUtils
                // builds one from the current categoryList, which is filled by the search-types
                // reply.
                if (categoryPopup != null && !categoryPopup.isShowing()) {
                    categoryPopup.showAsDropDown(v);
                } else {
                    PopuWindowsUtils.showWindows(NewSearchActivityV2.this, categoryList, v, NewSearchActivityV2.this);
                }
                break;
            case R.id.ll_filter:
                resetTabColors();
                filterTitle.setTextColor(Color.parseColor("#FD5516"));
                filterArrow.setImageResource(R.mipmap.s_arrow_pressed);
                if (filterPopup != null && !filterPopup.isShowing()) {
                    filterPopup.showAsDropDown(v);
                } else {
                    // Same pattern as the category tab, using filterList and the single-list
                    // variant showWindow.
                    PopuWindowsUtils.showWindow(NewSearchActivityV2.this, filterList, v, NewSearchActivityV2.this);
                }
                break;
            case R.id.tv_search:
                String searchContent = searchEdit.getText().toString();
                if (!TextUtils.isEmpty(searchContent)) {
                    saveSearchRecord(searchContent);
                    historyLayout.setVisibility(View.GONE);
                    shopListLayout.setVisibility(View.VISIBLE);
                    pageIndex = 1;
                    searchShops(searchEdit.getText().toString(), categoryCode, sortType, businessCircleId, cityId, longitude, latitude);
                } else {
                    ToastUtils.showToast(NewSearchActivityV2.this, "请输入搜索内容");
                    historyLayout.setVisibility(View.VISIBLE);
                    shopListLayout.setVisibility(View.GONE);
                    refreshHistoryLabels();
                }
                break;
        }
    }

    /**
     * Puts both tabs back to their normal gray text and arrow.
     */
    public void resetTabColors() {
        categoryTitle.setTextColor(Color.parseColor("#6b6b6b"));
        filterTitle.setTextColor(Color.parseColor("#6b6b6b"));
        categoryArrow.setImageResource(R.mipmap.s_arrow_normal);
        filterArrow.setImageResource(R.mipmap.s_arrow_normal);
    }

    @Override
    public void onSucceed(JSONObject object, int flag, CommonalityModel commonalityModel) {
        // Any reply ends the refresh or load-more spinner, whatever its flag or status.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (object != null && commonalityModel != null) {
            // Statistics and hot-shop replies count as success only with status "200".
            if (!Utility.isEmpty(commonalityModel.getStatusCode()) && "200".equals(commonalityModel.getStatusCode())) {
                switch (flag) {
                    case Api.InsertSearchShopId:
                        LogUtils.e("搜索日志信息", "接口返回数据:" + object.toString());
                        break;
                    case Api.SelectHotSixShopId:
                        List<SearchRank> listVo = JsonParse.getHotSix(object);
                        // An empty or null hot-shop list leaves the near labels as they were. Each
                        // label shows the shop name from its SearchRank.
                        if (listVo != null && listVo.size() > 0) {
                            nearLabels.setLabels(listVo, new LabelsView.LabelTextProvider<SearchRank>() {
                                @Override
                                public CharSequence getLabelText(TextView label, int position, SearchRank data) {
                                    return data.getShopName();
                                }
                            });
                        }
                        break;
                }
            }
        }
        // Dropdown-type and search replies use status "1" for success, not "200".
        if (object != null && commonalityModel != null) {
            if (!Utility.isEmpty(commonalityModel.getStatusCode()) && "1".equals(commonalityModel.getStatusCode())) {
                switch (flag) {
                    case Api.ShopSearchId:
                        SearchShopBean searchShopBean = JsonParse.getDropDownVo(object);
                        if (searchShopBean != null) {
                            try {
                                // Both lists are cleared before refilling, so a repeated reply
                                // replaces entries instead of adding to them. "inteSort" entries
                                // become sort choices and "shopType" entries become categories.
                                filterList.clear();
                                categoryList.clear();
                                for (int i = 0; i < searchShopBean.getInteSort().size(); i++) {
                                    Sort_type_AreaInfo data = new Sort_type_AreaInfo();
                                    data.setCode(searchShopBean.getInteSort().get(i).getCode());
                                    data.setName(searchShopBean.getInteSort().get(i).getName());
                                    filterList.add(data);
                                }
                                for (int i = 0; i < searchShopBean.getShopType().size(); i++) {
                                    Sort_type_AreaInfo data = new Sort_type_AreaInfo();
                                    data.setCode(searchShopBean.getShopType().get(i).getCode());
                                    data.setName(searchShopBean.getShopType().get(i).getName());
                                    categoryList.add(data);
                                }
                            } catch (Exception e) {
                            }
                        }
                        break;
                    case Api.SERARCH_ID:
                        dismissProgressDialog();
                        List<ShopVo> listVo = JsonParse.getShopVo(object);
                        // Page 1 replaces the list; any later page is appended to it.
                        if (pageIndex == 1)
                            shopVos.clear();
                        // A page shorter than the requested size of 20 marks the end. For example,
                        // 12 items on page 3 disable load-more, while a full 20 keeps it on.
                        if (listVo.size() < 20) {
                            refreshLayout.setNoMoreData(true);
                        } else {
                            refreshLayout.setNoMoreData(false);
                        }
                        shopVos.addAll(listVo);
                        // The whole accumulated list is passed to the adapter each time, not just
                        // the new page.
                        homeListAdapter.setNewData(shopVos);
                        break;
                }
            }
        }
        // Runs for every reply, including unknown flags and non-success statuses.
        dismissProgressDialog();
    }

    @Override
    public void onFail() {
        dismissProgressDialog();
        // Must run before finishLoadMore, because it checks that the layout is still in the
        // Loading state.
        restorePageAfterFailedLoadMore();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onError(Exception error) {
        dismissProgressDialog();
        restorePageAfterFailedLoadMore();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    private void restorePageAfterFailedLoadMore() {
        // Only a failed load-more rolls back the page. For example, if loading page 3 fails,
        // pageIndex returns to 2 and the next load-more asks for page 3 again. A failed refresh
        // keeps page 1.
        if (refreshLayout.getState() == RefreshState.Loading && pageIndex > 1) {
            pageIndex -= 1;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSucceed(Sort_type_AreaInfo data, SupportPopupWindow popupWindow) {
        // This is the category popup callback. It keeps the window so the next tab click can show
        // it again.
        categoryPopup = popupWindow;
        if (null != data) {
            pageIndex = 1;
            String code = data.getCode();
            String name = data.getName();
            // The code "item_000" means all shops: it clears the category filter and shows the
            // all-shops title.
            if ("item_000".equals(code)) {
                categoryCode = "";
                categoryTitle.setText("全部商家");
            } else {
                categoryCode = code;
                categoryTitle.setText(name);
            }
            searchShops(searchEdit.getText().toString(), categoryCode, sortType, businessCircleId, cityId, longitude, latitude);
        }
    }

    /**
     * This is the filter popup callback. It stores its window as filterPopup.
     */
    @Override
    public void onSuccess(Sort_type_AreaInfo data, SupportPopupWindow popupWindow) {
        filterPopup = popupWindow;
        if (null != data) {
            String code = data.getCode();
            String name = data.getName();
            filterTitle.setText(name);
            pageIndex = 1;

            // Codes "0" to "5" map to the server sort keys. Any other code updates the title but
            // keeps the previous sortType.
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

            searchShops(searchEdit.getText().toString(), categoryCode, sortType, businessCircleId, cityId, longitude, latitude);

        }
    }


    /**
     * The city id from preferences is sent as cityId, and the reply comes back under
     * Api.ShopSearchId.
     */
    private void loadSearchTypes(String regionid) {
        Map<String, String> params = OkHttpModel.getParams();
        params.put("cityId", regionid + "");
        OkHttpModel.post("https://app.backend.example/api-customer/shopSearch/getShopSearchTypes.do", params, Api.ShopSearchId, this, this);
    }

    private void searchShops(String shopName, String category, String sort, String businessCircleId, String cityId, String longitude, String latitude) {
        showProgressDialog();
        Map<String, String> params = OkHttpModel.getParams();
        // Sends each value as a string. Null fields would become the text "null" through the + ""
        // concatenation.
        params.put("cityID", cityId + "");
        params.put("lng", longitude + "");
        params.put("lat", latitude + "");
        // With an empty keyword, the keyword field is left out and the search is filtered only by
        // category, sort and location.
        if (!TextUtils.isEmpty(shopName))
            params.put("keyword", shopName + "");
        // The page size is fixed at 20; onSucceed compares the reply against the same number to
        // decide whether more pages exist.
        params.put("page.currentPage", pageIndex + "");
        params.put("page.pageSize", "20");
        params.put("category", category + "");
        params.put("sort", sort + "");
        params.put("businessCirclId", businessCircleId + "");
        OkHttpModel.post("https://app.backend.example/api-customer/shop/search", params, Api.SERARCH_ID, this, this);
    }

    @Override
    public void onLoadMore(final RefreshLayout refreshLayout) {
        // The page is raised before the request. If the request fails,
        // restorePageAfterFailedLoadMore lowers it again.
        pageIndex += 1;
        searchShops(searchEdit.getText().toString(), categoryCode, sortType, businessCircleId, cityId, longitude, latitude);
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // Refresh always reloads page 1 with the current keyword and filters, and onSucceed then
        // replaces the list.
        pageIndex = 1;
        searchShops(searchEdit.getText().toString(), categoryCode, sortType, businessCircleId, cityId, longitude, latitude);
    }

}
