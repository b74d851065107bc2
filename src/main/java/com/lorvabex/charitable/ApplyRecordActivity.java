/*
 * Shows the list of fund application records for one charity item. onCreate binds the views, then
 * initViews reads the item id from the launching intent and attaches an empty list to the adapter.
 * Only after that does requestRecords send a GET request with that id, passing this activity as
 * the NetWorkListener. The reply comes back through onSucceed, onFail or onError, and each of
 * these dismisses the progress dialog that requestRecords opened. A "200" reply carrying the
 * record tag replaces the adapter's data.
 */
package com.lorvabex.charitable;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.lorvabex.adapter.ApplyRecordAdapter;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.ApplyRecord;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.Api;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ApplyRecordActivity extends BaseActivity implements OnLoadMoreListener
        , OnRefreshListener, NetWorkListener {

    @BindView(R.id.iv_home_searchIcon)
    ImageView ivHomeSearchIcon;
    @BindView(R.id.v_search_bg)
    RelativeLayout vSearchBg;
    @BindView(R.id.title_text_tv)
    TextView titleTextTv;
    @BindView(R.id.title_left_btn)
    TextView titleLeftBtn;
    @BindView(R.id.title_right_btn)
    TextView titleRightBtn;
    @BindView(R.id.title_right_tv)
    TextView titleRightTv;
    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    //申请列表
    List<ApplyRecord> records;

    /**
     * Created over the empty records list in initViews; the parsed list reaches it later through
     * setNewData.
     */
    ApplyRecordAdapter adapter;
    //项目id
    String itemId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_record);
        ButterKnife.bind(this);
        // initViews must run first because it sets itemId, which requestRecords puts into the
        // request parameters.
        initViews();
        requestRecords();
    }

    /**
     * 请求申请记录
     */
    private void requestRecords() {
        showProgressDialog();
        // Capacity 1 because only the id is sent; if the intent had no "itemId" extra, the value
        // put here is null.
        HashMap<String, String> params = new HashMap<>(1);
        params.put("id", itemId);
        // The tag Api.CHARITABLE_TO_APPLY_RECORD_ID is checked again in onSucceed to route this
        // reply.
        NetworkTools.get("https://app.shop.example/charity/itemprofile/applicationMoneyLog", params, Api.CHARITABLE_TO_APPLY_RECORD_ID, this,
                this);
    }

    private void initViews() {
        itemId = getIntent().getStringExtra("itemId");
        titleTextTv.setText("申请记录");
        // Both swipe gestures are switched off, so the list comes only from the single request
        // made in onCreate.
        swipeToLoadLayout.setRefreshEnabled(false);
        swipeToLoadLayout.setLoadMoreEnabled(false);
        records = new ArrayList<>();
        adapter = new ApplyRecordAdapter(records);
        swipeTarget.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false));
        // Binding the adapter to the RecyclerView here means a later setNewData changes what the
        // list shows.
        adapter.bindToRecyclerView(swipeTarget);
    }

    @OnClick(R.id.title_left_btn)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onSucceed(JSONObject result, int tag, CommonalityModel commonalityModel) {
        // The dialog is closed first so it goes away even when one of the early returns below is
        // taken.
        dismissProgressDialog();
        if (result == null) {
            return;
        }
        // A missing model or an empty status code ends handling with no toast.
        if (commonalityModel == null || Utility.isEmpty(commonalityModel.getStatusCode())) {
            return;
        }
        if ("200".equals(commonalityModel.getStatusCode())) {
            if (tag == Api.CHARITABLE_TO_APPLY_RECORD_ID) {
                //申请记录列表
                records = JsonParse.getRecordList(result);
                adapter.setNewData(records);
            }
        } else {
            // Any status other than "200", for example "500", shows the server's error description
            // as a toast.
            ToastUtils.showToast(ApplyRecordActivity.this, commonalityModel.getErrorDesc());
        }
    }

    @Override
    public void onFail() {
        dismissProgressDialog();
    }

    @Override
    public void onError(Exception e) {
        // String.valueOf turns a null exception message into the text "null" before it is logged.
        Log.e(getLocalClassName(), String.valueOf(e.getMessage()));
        dismissProgressDialog();
    }
}
