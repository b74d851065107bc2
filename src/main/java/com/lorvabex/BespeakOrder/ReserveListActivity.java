/*
 * Shows the user's reservations as a paged list with pull-to-refresh and load-more. Each onResume,
 * onRefresh or onLoadMore sets pageIndex and loadingMore, then requestList posts that page.
 * onSucceed either replaces or appends to the shared reserveList through showList, or shows the
 * empty layout. Failures roll pageIndex back. Tapping a row opens BespeakOrderResultActivity with
 * that reservation's id and status.
 */
package com.lorvabex.BespeakOrder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.ReserveListVo;
import com.lorvabex.eshop.R;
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

public class ReserveListActivity extends BaseActivity implements View.OnClickListener,
        OnLoadMoreListener, OnRefreshListener, NetWorkListener {
    private TextView titleText, leftButton;
    private SwipeToLoadLayout swipeLayout;
    private ListView listView;
    /**
     * Pages start at 1 and are sent to the server as the "current" string.
     */
    private int pageIndex = 1;
    /**
     * True only while a load-more page is in flight; it tells onSucceed whether to append and
     * whether an empty reply means the end of the list.
     */
    private boolean loadingMore;
    private List<ReserveListVo> reserveList = new ArrayList<>();
    private ReserveListAdapter adapter;
    private LinearLayout emptyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reserve_list);
        ActivityTaskManager.putActivity("ReserveListActivity", this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading from page 1 on every resume means the list is refreshed after returning from
        // the detail screen, for example after a cancel.
        loadingMore = false;
        pageIndex = 1;
        requestList();
    }

    private void initViews() {
        emptyLayout = (LinearLayout) findView(R.id.mLinearLayout);
        swipeLayout = (SwipeToLoadLayout) findView(R.id.swipeToLoadLayout);
        listView = (ListView) findView(R.id.swipe_target);
        titleText = (TextView) findView(R.id.title_text_tv);
        leftButton = (TextView) findView(R.id.title_left_btn);
        titleText.setText("我的预订");
        leftButton.setOnClickListener(this);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
    }

    private void requestList() {
        showProgressDialog();
        try {
            // The empty layout is hidden before each request so a previous empty state does not
            // linger while the new page loads.
            emptyLayout.setVisibility(View.GONE);
            swipeLayout.setVisibility(View.VISIBLE);
            JSONObject jsonObject = NetworkTools.getParams();
            jsonObject.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
            jsonObject.put("current", pageIndex + "");
            NetworkTools.post("https://app.shop.example/qmsorder/c/reserveList", jsonObject, Api.ReserveListId, this, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求回调
     *
     * @param jsonObject
     * @param what
     * @param mentCommonalityModel
     */
    @Override
    public void onSucceed(JSONObject jsonObject, int what, CommonalityModel mentCommonalityModel) {
        if (what == Api.ReserveListId) {
            if (jsonObject != null && mentCommonalityModel != null
                    && !Utility.isEmpty(mentCommonalityModel.getStatusCode())) {
                if ("200".equals(mentCommonalityModel.getStatusCode())) {
                    List<ReserveListVo> list = JsonParse.getReserveListId(jsonObject);
                    if (list != null && list.size() > 0) {
                        showList(list);
                    } else {
                        // Page 2 or later coming back empty only shows a toast; pageIndex is not
                        // rolled back here, so the next load-more asks for the page after it.
                        if (loadingMore && pageIndex > 1) {
                            ToastUtils.showToast(this, "无更多数据");
                        }
                        // A first page or refresh with no items swaps the list for the empty
                        // layout.
                        if (!loadingMore) {
                            emptyLayout.setVisibility(View.VISIBLE);
                            swipeLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
        // The progress dialog and both swipe indicators are stopped after every reply to this
        // callback, including a non-200 status, which shows no message.
        dismissProgressDialog();
        swipeLayout.setLoadingMore(false);
        swipeLayout.setRefreshing(false);
    }

    private void showList(List<ReserveListVo> list) {
        // A refresh or first load replaces the list with a new adapter; load-more appends to the
        // same list and notifies the existing adapter.
        if (!loadingMore || adapter == null) {
            reserveList.clear();
            reserveList.addAll(list);
            adapter = new ReserveListAdapter(this, reserveList);
            listView.setAdapter(adapter);
        } else {
            reserveList.addAll(list);
            adapter.setData(reserveList);
            adapter.notifyDataSetChanged();
        }
        // The listener reads reserveList at tap time, so it sees rows appended after it was set.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Concatenating with "" turns the status into a String for the Intent extra; the
                // detail screen draws its header from it.
                String status = ""+reserveList.get(position).getStatus();
                if(!Utility.isEmpty(status)) {
                    Intent intent = new Intent(ReserveListActivity.this, BespeakOrderResultActivity.class);
                    intent.putExtra("reserveId", reserveList.get(position).getReserveId());
                    intent.putExtra("status",status);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_btn) {
            exitWithAnimation();
        }
    }
    @Override
    public void onLoadMore() {
        loadingMore =true;
        // For example, after pages 1 and 2 have loaded this asks for page 3; if that request
        // fails, onFail or onError sets pageIndex back to 2.
        pageIndex = pageIndex+1;
        requestList();
    }
    @Override
    public void onRefresh() {
        loadingMore =false;
        pageIndex = 1;
        requestList();
    }

    /**
     * On failure the indicators stop, a failed next page is requested again next time, and the
     * loaded list stays as it is.
     */
    @Override
    public void onFail() {
        if (loadingMore && pageIndex > 1) {
            pageIndex--;
        }
        dismissProgressDialog();
        swipeLayout.setLoadingMore(false);
        swipeLayout.setRefreshing(false);
    }

    @Override
    public void onError(Exception e) {
        // Same rollback and cleanup as onFail, for an exception instead of a failed response.
        if (loadingMore && pageIndex > 1) {
            pageIndex--;
        }
        dismissProgressDialog();
        swipeLayout.setLoadingMore(false);
        swipeLayout.setRefreshing(false);
    }
}
