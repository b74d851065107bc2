/*
 * Shows a paged, pull-to-refresh list of withdrawal application records for the stored user id.
 * onCreate reads the code and type extras, wires the swipe layout and loads page 1. Each refresh
 * or load-more sets pageNo and loadingMore and then calls loadRecords. The response arrives in
 * onSucceed, which either replaces the list or appends to it. onFail and onError undo a load-more
 * page step so that the same page is asked for again. Every outcome clears the swipe indicators
 * and the progress dialog.
 */
package com.lorvabex.eshop;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lorvabex.adapter.ExanineAdapter;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.RecordListVo;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.Api;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.OkHttpModel;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/****
 *记录
 *
 */
public class ToExamineActivity extends BaseActivity implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener,NetWorkListener {

    private TextView titleTextTv;
    private TextView titleLeftBtn;
    private TextView titleRightBtn;
    private RecyclerView recyclerView;
    private ExanineAdapter adapter;
    private List<RecordListVo> recordList=new ArrayList<>();
    private SwipeToLoadLayout swipeToLoadLayout;
    /**
     * This is the 1-based page sent as currentPage. onRefresh resets it to 1, onLoadMore raises it
     * before the request, and a failed load-more lowers it again.
     */
    private int pageNo=1;
    /**
     * This is true while the request in flight came from load-more. showRecords uses it to choose
     * between appending and replacing, and onSucceed uses it to choose between the empty page and
     * the "no more data" toast.
     */
    private boolean loadingMore;
    private String code,type;
    //空页面
    private RelativeLayout emptyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toexamine);
        initView();
        // The first load runs with pageNo 1 and loadingMore false, so its result builds a fresh
        // adapter.
        loadRecords();
    }

    public void initView() {
        // If the extras are absent they stay null: a null type falls to targetType "11", and a
        // null code is sent as the text "null" through the string concatenation below.
        code=getIntent().getStringExtra("code");
        type=getIntent().getStringExtra("type");
        swipeToLoadLayout = (SwipeToLoadLayout) findView(R.id.swipeToLoadLayout);
        recyclerView = (RecyclerView) findView(R.id.swipe_target);
        titleTextTv = (TextView) findView(R.id.title_text_tv);
        titleLeftBtn = (TextView) findView(R.id.title_left_btn);
        titleRightBtn= (TextView) findView(R.id.title_right_btn);
        emptyLayout=(RelativeLayout)findView(R.id.mRelativeLayout);

        titleTextTv .setText("提现申请记录");
        titleRightBtn.setText("筛选");
        // The filter button is hidden, and onClick has no case for it, so only the back button
        // acts.
        titleRightBtn.setVisibility(View.GONE);
        titleRightBtn.setOnClickListener(this);
        titleLeftBtn.setOnClickListener(this);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }

    //查询记录
    public void loadRecords(){
        showProgressDialog();
        // Before every request the list is shown and the empty layout hidden, so an earlier empty
        // result does not hide a page that now has data.
        emptyLayout.setVisibility(View.GONE);
        swipeToLoadLayout.setVisibility(View.VISIBLE);
        Map<String, String> params = OkHttpModel.getParams();
        params.put("targetId",PreferenceUtils.getPrefString(this,"id",""));
        params.put("currentPage",""+pageNo);
        // A type of "0" maps to targetType "3". Any other value, including null, maps to "11".
        if ("0".equals(type)) {
            params.put("targetType",  "3");
        } else {
            params.put("targetType", "11");
        }
        params.put("code",""+code);
        // The response comes back to this activity's NetWorkListener callbacks, tagged with
        // recordListPageId.
        OkHttpModel.post("https://app.shop.example/api-customer/agentSpreader/withdrawals/recordListPage", params, Api.recordListPageId, this, this);
    }


    @Override
    public void onSucceed(JSONObject result, int taskId, CommonalityModel baseModel) {
        // Only status "1" updates the list; any other status or a null model just falls through to
        // clearing the indicators.
        if (result!=null&&baseModel!=null&&!Utility.isEmpty(baseModel.getStatusCode())){
            if ("1".equals(baseModel.getStatusCode())){
                List<RecordListVo> list =JsonParse.getrecordListPage(result);
                if (list!=null&&list.size()>0){
                    showRecords(list);
                }else {
                    // An empty first page from the initial load or a refresh swaps in the empty
                    // layout. An empty later page from load-more keeps the list and shows a "no
                    // more data" toast.
                    if (!loadingMore&&pageNo==1){
                        //空数据页面
                        emptyLayout.setVisibility(View.VISIBLE);
                        swipeToLoadLayout.setVisibility(View.GONE);
                    }
                    if (pageNo > 1&&loadingMore){
                        ToastUtils.showToast(this,"无更多数据");
                    }
                }

            }
        }
        // These run on every success path, so the spinner and both swipe animations stop whatever
        // the status was.
        dismissProgressDialog();
        swipeToLoadLayout.setLoadingMore(false);
        swipeToLoadLayout.setRefreshing(false);
    }

    private void showRecords(List<RecordListVo> list) {
        // The list is rebuilt when the request was a refresh, or when no adapter exists yet (a
        // load-more before any page arrived). Example: a refresh gets 10 items, and the list is
        // cleared and rebound to 10.
        if(!loadingMore || adapter == null) {
            recordList.clear();
            recordList.addAll(list);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new ExanineAdapter(this, recordList);
            recyclerView.setAdapter(adapter);
        }else {
            // On load-more the new page is appended. Example: 10 shown, page 2 returns 10, and the
            // adapter now holds 20.
            recordList.addAll(list);
            adapter.setData(recordList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                exitWithAnimation();
                break;
        }
    }

    @Override
    public void onFail() {
        dismissProgressDialog();
        // This rolls back the increment from onLoadMore so that a retry asks for the same page.
        // Example: page 2 fails and pageNo returns to 1. A refresh stays at 1.
        if (loadingMore && pageNo > 1) {
            pageNo--;
        }
        swipeToLoadLayout.setLoadingMore(false);
        swipeToLoadLayout.setRefreshing(false);
    }

    @Override
    public void onError(Exception e) {
        dismissProgressDialog();
        // This repeats the onFail rollback for exceptions, so pageNo stays consistent whichever
        // callback reports the failure.
        if (loadingMore && pageNo > 1) {
            pageNo--;
        }
        swipeToLoadLayout.setLoadingMore(false);
        swipeToLoadLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        // A refresh starts again from page 1 and replaces the list instead of appending.
        loadingMore=false;
        pageNo=1;
        loadRecords();
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request. If it fails, onFail or onError lowers it again.
        loadingMore=true;
        pageNo++;
        loadRecords();
    }
}
