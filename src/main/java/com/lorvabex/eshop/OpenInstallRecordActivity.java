/*
 * Shows a paginated list of invite records under a header that sums up the devote and purse
 * amounts and the invite count. Pull-to-refresh resets pageNo to 1 and replaces the list;
 * load-more increments pageNo and appends, and isLoadingMore tells the shared reply handler which
 * of the two to do. Every request posts the user id and the page number, and the reply updates the
 * header, the list, or an empty state. When a load-more request fails, pageNo is rolled back so
 * the same page is requested next time.
 */
package com.lorvabex.eshop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lorvabex.adapter.OpenInstallRecordAdapter;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.DevoteListInfo;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请记录的详细记录
 *
 */
public class OpenInstallRecordActivity extends BaseActivity implements OnClickListener, OnLoadMoreListener, OnRefreshListener, NetWorkListener {

    private TextView titleLeftBtn, titleText, devoteAmountText, purseAmountText, totalNumText;
    /**
     * 1-based page number sent as "current"; it changes only in onRefresh, onLoadMore and the
     * rollback in onFail and onError.
     */
    private int pageNo = 1;
    /**
     * True while the latest request came from load-more; it decides whether a reply appends or
     * replaces.
     */
    private boolean isLoadingMore;
    private ListView listView;
    private OpenInstallRecordAdapter adapter;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place rather than
     * reassigned.
     */
    private List<DevoteListInfo.Devote> devoteList = new ArrayList<>();
    private LinearLayout emptyLayout;
    private DevoteListInfo devoteInfo;
    SwipeToLoadLayout swipeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_openinstallrecord);
        ActivityTaskManager.putActivity("OpenInstallRecordActivity", OpenInstallRecordActivity.this);
        initViews();
        requestInviteList();
    }

    /**
     * 初始化控件和数据
     */
    private void initViews() {
        emptyLayout = (LinearLayout) findView(R.id.mLinearLayout);
        titleText = (TextView) findViewById(R.id.title_text_tv);
        titleLeftBtn = (TextView) findViewById(R.id.title_left_btn);
        titleText.setText("邀请记录");
        titleLeftBtn.setOnClickListener(this);

        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);

        View topView = LayoutInflater.from(this)
                .inflate(R.layout.openinstallrecord_header, null);
        purseAmountText = (TextView) findChildView(topView, R.id.text_Friends);
        devoteAmountText = (TextView) findChildView(topView, R.id.text_Friend);
        totalNumText = (TextView) topView.findViewById(R.id.tv_personNum);

        listView = (ListView) findViewById(R.id.swipe_target);
        // The header is added before setAdapter, which older Android versions require, and it
        // stays above the records every time the adapter is swapped.
        listView.addHeaderView(topView);
        adapter = new OpenInstallRecordAdapter(OpenInstallRecordActivity.this, devoteList);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_btn:
                this.finish();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadMore() {
        // 加载更多
        isLoadingMore = true;
        // For example, after pages 1 and 2 are shown, pageNo becomes 3 and the next request asks
        // for current "3".
        pageNo++;
        requestInviteList();
    }

    @Override
    public void onRefresh() {
        isLoadingMore = false;
        pageNo = 1;
        // 下拉刷新
        requestInviteList();
    }

    private void showDevoteList(List<DevoteListInfo.Devote> devoteList) {
        if (!isLoadingMore) {
            // Refresh replaces the contents and installs a fresh adapter; load-more appends to the
            // same list (10 shown rows plus a 10-row page gives 20) and redraws with
            // notifyDataSetChanged.
            this.devoteList.clear();
            this.devoteList.addAll(devoteList);
            adapter = new OpenInstallRecordAdapter(OpenInstallRecordActivity.this, this.devoteList);
            listView.setAdapter(adapter);
        } else {
            this.devoteList.addAll(devoteList);
            adapter.setData(this.devoteList);
            adapter.notifyDataSetChanged();
        }
    }

    private void requestInviteList(){
        showProgressDialog();
        try {
            JSONObject params = NetworkTools.getParams();
            // Uses the "id" preference, or an empty string when it is unset; the page number is
            // sent as a string.
            params.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
            params.put("current", "" + pageNo);
            NetworkTools.post("https://app.shop.example/api-customer/agentSpreader/getInviteList", params, Api.InviteListId, this, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSucceed(JSONObject result, int what, CommonalityModel model) {
        dismissProgressDialog();
        if (what == Api.InviteListId) {
            // This endpoint signals success with status code "200"; any other code changes nothing
            // on screen except stopping the indicators.
            if (result != null && model != null && !Utility.isEmpty(model.getStatusCode())
                    && "200".equals(model.getStatusCode())) {
                devoteInfo = JsonParse.getOpeninstallRecord(result);
                if (devoteInfo != null) {
                    devoteAmountText.setText("¥" + devoteInfo.getDevoteAmount());
                    purseAmountText.setText("¥" + devoteInfo.getPurseAmount());
                    // An empty invite count is shown as "0".
                    if (TextUtils.isEmpty(devoteInfo.getInvitelCount())) {
                        totalNumText.setText("0");
                    } else {
                        totalNumText.setText("" + devoteInfo.getInvitelCount());
                    }
                    List<DevoteListInfo.Devote> devoteList = devoteInfo.getDevoteList();
                    // An empty page leaves the shown list unchanged.
                    if (devoteList != null && devoteList.size() > 0) {
                        showDevoteList(devoteList);
                    }
                } else {
                    // A missing record object on the first refresh page replaces the list with the
                    // empty layout; on a later load-more page it only shows a no-more-data toast.
                    if (!isLoadingMore && pageNo == 1) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        swipeLayout.setVisibility(View.GONE);
                    }
                    if (isLoadingMore && pageNo > 1) {
                        ToastUtils.showToast(this, "无更多数据");
                    }
                }
            }
            // Runs for every reply to this request, so the refresh and load-more indicators always
            // stop.
            swipeLayout.setLoadingMore(false);
            swipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void onFail() {
        dismissProgressDialog();
        // For example, if load-more from page 2 to 3 fails, pageNo drops back to 2 and the next
        // load-more asks for 3 again; a failed refresh stays on page 1.
        if (isLoadingMore && pageNo > 1) {
            pageNo--;
        }
        swipeLayout.setLoadingMore(false);
        swipeLayout.setRefreshing(false);
    }

    @Override
    public void onError(Exception ex) {
        dismissProgressDialog();
        if (isLoadingMore && pageNo > 1) {
            pageNo--;
        }
        swipeLayout.setLoadingMore(false);
        swipeLayout.setRefreshing(false);
    }
}
