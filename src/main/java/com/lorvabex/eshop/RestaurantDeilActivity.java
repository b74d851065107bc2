/*
 * Shows one shop's paged business and commission records under a header with the shop's logo,
 * name, address and code, all taken from the RestaurantVo intent extra. requestData posts shopId,
 * yearMonth and currentPage, and onSucceed parses the rows and hands them to updateList, which
 * replaces the list or appends to it. Refresh, load-more and the month picker each set currentPage
 * and loadingMore before requesting, so these two fields are the shared state that tells the
 * response handlers what to do. A first-page request for a picked month that returns no rows shows
 * one placeholder row labelled with that month.
 */
package com.lorvabex.eshop;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.lorvabex.adapter.RestauntDeilAdapter;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.RestaurantInfo;
import com.lorvabex.bean.RestaurantVo;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ImageUtils;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.LogUtils;
import com.lorvabex.util.OkHttpModel;
import com.lorvabex.util.TimeUtil;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RestaurantDeilActivity extends BaseActivity implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener, NetWorkListener {


    private RestauntDeilAdapter adapter;
    private TextView backButton;
    private ListView listView;
    private SwipeToLoadLayout swipeLayout;
    private View headView;
    private TextView shopNameView, addressView, codeView;
    private ImageView logoView;
    private RestaurantVo restaurantVo;
    private String shopId;
    /**
     * Starts at 1. Load-more increments it, while refresh and a month pick reset it to 1. A failed
     * load-more steps it back.
     */
    private int currentPage = 1;//当前页
    /**
     * True only after onLoadMore. updateList appends when it is true and replaces the rows
     * otherwise.
     */
    private boolean loadingMore;//是否在加载跟多;
    private List<RestaurantInfo> infoList = new ArrayList<>();
    /**
     * Stays empty until the picker sets it. It also decides whether onSucceed builds the
     * placeholder row.
     */
    private String yearMonth = "";
    public TimePickerView timePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restaurantdeil);
        initViews();
        initData();
    }

    private void initData() {
        // Without this extra the header stays blank and shopId stays null, which string
        // concatenation in requestData sends as the text "null".
        restaurantVo = (RestaurantVo) getIntent().getSerializableExtra("RestaurantVo");
        if (restaurantVo != null) {
            shopId = restaurantVo.getShopId();
            ImageUtils.CreateImageRound(restaurantVo.getLogo(), logoView);
            shopNameView.setText("" + restaurantVo.getShopName());//店铺名称
            addressView.setText("" + restaurantVo.getAddress());//地址
            codeView.setText("" + restaurantVo.getShopCode());//系统编码
            // The adapter wraps infoList, the same list that updateList later fills.
            adapter = new RestauntDeilAdapter(this, infoList);
            listView.setAdapter(adapter);
        }
        requestData();
    }

    private void initViews() {
        backButton = (TextView) findView(R.id.title_left_btn);
        listView = (ListView) findView(R.id.swipe_target);
        swipeLayout = (SwipeToLoadLayout) findView(R.id.swipeToLoadLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        headView = View.inflate(this, R.layout.headview, null);
        logoView = (ImageView) findChildView(headView, R.id.img_logo_head);
        shopNameView = (TextView) findChildView(headView, R.id.text_shop_head);
        addressView = (TextView) findChildView(headView, R.id.text_address_head);
        codeView = (TextView) findChildView(headView, R.id.text_code_head);
        // The header is added here in initViews, before initData sets the adapter.
        listView.addHeaderView(headView);
        backButton.setOnClickListener(this);
        initTimePicker();
    }


    /**
     * Each callback dismisses the progress dialog shown here. The request id passed here is the
     * one onSucceed checks for.
     */
    private void requestData() {
        showProgressDialog();
        Map map = OkHttpModel.getParams();
        map.put("yearMonth", "" + yearMonth);
        map.put("shopId", "" + shopId);
        map.put("currentPage", "" + currentPage);
        OkHttpModel.post("https://app.shop.example/api-customer/agentSpreader/getShopBusiAndCommDetail.do", map, 10086, this, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh() {//刷新重置数据；
        currentPage = 1;
        loadingMore = false;
        requestData();
    }

    @Override
    public void onLoadMore() {//底部加载跟多数据；
        // The page is raised before the request, and onFail or onError lowers it again if the
        // request fails.
        currentPage++;
        loadingMore = true;
        requestData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_btn:
                exitWithAnimation();
                break;
        }
    }

    @Override
    public void onSucceed(JSONObject jsonObject, int requestID, CommonalityModel mCommonalityModel) {
        // Only responses to requestData's id are parsed, but the cleanup at the end of the method
        // runs for every response.
        if (requestID == 10086) {
            if (jsonObject != null && mCommonalityModel != null) {
                if (!Utility.isEmpty(mCommonalityModel.getStatusCode())) {
                    // Success in this response is the status "1".
                    if ("1".equals(mCommonalityModel.getStatusCode())) {
                        List<RestaurantInfo> restaurantInfoList = JsonParse.getBusiAndComm(jsonObject);
                        if (restaurantInfoList != null && restaurantInfoList.size() > 0) {
                            updateList(restaurantInfoList);
                        } else {
                            // An empty result on a later page only shows a toast, and the rows
                            // already loaded stay.
                            if (loadingMore && currentPage > 1) {
                                ToastUtils.showToast(this, "无更多数据");
                            }
                            // With no picked month, an empty first page leaves the old rows in
                            // place. With a picked month of the form Y-M, the split gives Y and M,
                            // and the single empty row is labelled Y年M月.
                            if (!loadingMore && currentPage == 1 && !Utility.isEmpty(yearMonth)) {
                                List<RestaurantInfo> restaurantInfoList1 = new ArrayList<>();
                                RestaurantInfo restaurantInfo = new RestaurantInfo();
                                String[] strarr = yearMonth.split("-");
                                restaurantInfo.setDailyMonth(strarr[0] + "年" + strarr[1] + "月");
                                restaurantInfoList1.add(restaurantInfo);
                                updateList(restaurantInfoList1);
                            }
                        }
                    }
                }
            }
        }
        // This runs on every path, including wrong ids and non-success statuses, so the spinner
        // and both swipe indicators always stop.
        dismissProgressDialog();
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
    }

    /**
     * The replace path builds a new adapter over infoList. The append path relies on the adapter
     * from initData or from an earlier replace.
     */
    public void updateList(List<RestaurantInfo> restaurantInfoList) {
        if (!loadingMore) {
            infoList.clear();
            infoList.addAll(restaurantInfoList);
            adapter = new RestauntDeilAdapter(this, infoList);
            listView.setAdapter(adapter);
        } else {
            infoList.addAll(restaurantInfoList);
            adapter.setData(infoList);
            adapter.notifyDataSetChanged();
        }
    }

    private void initTimePicker() {


        //因为系统Calendar的月份是从0-11的,所以如果是调用Calendar的set方法来设置时间,月份的范围也要是从0-11
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(2016, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2030, 11, 28);

        //时间选择器
        timePicker = new com.bigkoo.pickerview.builder.TimePickerBuilder(this, new OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // onSucceed later splits this value on "-" and reads its first two parts.
                yearMonth = "" + TimeUtil.getTimeMouth(date.getTime());
                LogUtils.e("yearMonth=" + yearMonth);
                // A pick starts again from the first page in replace mode, the same as onRefresh.
                currentPage = 1;
                loadingMore = false;
                requestData();
            }
        })
//年月日时分秒 的显示与否
                .setType(new boolean[]{true, true, false, false, false, false})
                .setLabel("年", "月", "", "", "", "")
                .isCenterLabel(false)
                .setDividerColor(Color.parseColor("#999999"))
                .setContentTextSize(17)
                .setTextColorOut(Color.parseColor("#666666"))
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setOutSideColor(0xFFFFFF)
                .setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                .build();


    }

    /**
     * Same cleanup as onSucceed, and a failed load-more steps the page back; the list keeps its
     * current rows.
     */
    @Override
    public void onFail() {
        if (loadingMore && currentPage > 1) {
            currentPage--;
        }
        dismissProgressDialog();
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
    }

    /**
     * An exception gets the same page rollback and cleanup as onFail.
     */
    @Override
    public void onError(Exception e) {
        if (loadingMore && currentPage > 1) {
            currentPage--;
        }
        dismissProgressDialog();
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
    }
}
