/*
 * Lists the user's red packets ten at a time in a ListView with pull-to-refresh and load-more,
 * fetched by GET. onCreate requests page 1 once; after that only the swipe gestures ask for data,
 * each setting currentPage and isLoadingMore before calling requestRedPackets. A reply is parsed
 * whenever its status code is present: rows replace or extend redList, and an empty first page
 * shows the empty view. A failed load-more rolls the page back in resetAfterFailure, and tapping a
 * packet tied to a shop opens that shop.
 */
package com.lorvabex.eshop;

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
import com.lorvabex.adapter.RedListAdapter;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.RedVo;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.OkHttpModel;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 红包列表页面
 */
public class MyPayListActivity extends BaseActivity implements View.OnClickListener,OnLoadMoreListener,OnRefreshListener,NetWorkListener{
    private TextView titleText,titleLeftBtn;
    private ListView listView;
    private RedListAdapter redListAdapter;
    private LinearLayout emptyLayout;
    private SwipeToLoadLayout swipeLayout;
    //是否是加载更多操作
    private boolean isLoadingMore;
    private List<RedVo> redList=new ArrayList<RedVo>();
    //当前页数
    private int currentPage=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paylist);
        ActivityTaskManager.putActivity("RedListActivity", this);
        initViews();
        requestRedPackets();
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
        emptyLayout= (LinearLayout) findView(R.id.mLinearLayout);
        titleText= (TextView) findView(R.id.title_text_tv);
        titleLeftBtn= (TextView) findView(R.id.title_left_btn);
        titleLeftBtn.setOnClickListener(this);
        titleText.setText("我的红包");
        listView = (ListView) findView(R.id.swipe_target);
        swipeLayout = (SwipeToLoadLayout)findViewById(R.id.swipeToLoadLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_left_btn:
                exitWithAnimation();
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    private void requestRedPackets() {
        showProgressDialog();
        Map<String, String> params = OkHttpModel.getParams();
        params.put("currentPage",currentPage+"");
        params.put("currentSize","10");
        // The reply comes back under Api.RedPacketListId. onSucceed handles it without looking at
        // requestCode, since this screen sends only this one kind of request.
        OkHttpModel.get("https://app.shop.example/api-customer/red/getRedPacketList", params,Api.RedPacketListId, this, this);
    }
    @Override
    public void onSucceed(JSONObject result, int requestCode, CommonalityModel customBaseResult) {
        dismissProgressDialog();
        // Rows are parsed whenever a status code is present, whatever its value.
        if (result != null&&customBaseResult!=null&&!Utility.isEmpty(customBaseResult.getStatusCode())) {
                List<RedVo> redPackets= JsonParse.getRedPacketList(result);
                if(redPackets!=null&&redPackets.size()>0){
                    // The swipe layout is made visible again in case an earlier empty first page
                    // hid it.
                    swipeLayout.setVisibility(View.VISIBLE);
                    showRedPackets(redPackets);
                }else{
                    if (!isLoadingMore&&currentPage==1){
                        emptyLayout.setVisibility(View.VISIBLE);
                        swipeLayout.setVisibility(View.GONE);
                    }
                    if (isLoadingMore&&currentPage>1){
                        ToastUtils.showToast(this,"无更多数据");
                    }
                }

        }
        // Runs for every reply, so both indicators always stop.
        swipeLayout.setLoadingMore(false);
        swipeLayout.setRefreshing(false);
    }
    private void showRedPackets(List<RedVo> redPackets) {
        // A refresh rebuilds the adapter on a cleared list. Load-more appends to the same list and
        // reuses the adapter, or builds it if no page-1 reply has arrived yet.
        if (!isLoadingMore||redListAdapter==null) {
            redList.clear();
            redList.addAll(redPackets);
            redListAdapter = new RedListAdapter(MyPayListActivity.this,redList);
            listView.setAdapter(redListAdapter);
        } else{
           redList.addAll(redPackets);
            redListAdapter.setData(redList);
            redListAdapter.notifyDataSetChanged();
        }
        // A new listener is set on each call, but it reads redList at click time, so positions
        // match the rows after appends.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Packets whose shopId is the string "0" open nothing; any other packet opens that
                // shop's details.
                if(!"0".equals(redList.get(position).getShopId())) {
                    Intent intent=new Intent(MyPayListActivity.this,ShopDetailsActivity.class);
                    intent.putExtra("shopId",redList.get(position).getShopId()+"");
                    startPage(intent,MyPayListActivity.this,false);
                }
            }
        });
    }

    @Override
    public void onFail() {
        dismissProgressDialog();
        resetAfterFailure();
    }

    /**
     * Shared by onFail and onError. It steps currentPage back only for a load-more past page 1: a
     * failed request for page 3 leaves currentPage at 2, so the next pull asks for page 3 again.
     */
    private void resetAfterFailure() {
        if (isLoadingMore&&currentPage>1){
            currentPage-=1;
        }
        swipeLayout.setLoadingMore(false);
        swipeLayout.setRefreshing(false);
    }

    @Override
    public void onError(Exception e) {
        dismissProgressDialog();
        resetAfterFailure();
    }

    @Override
    public void onLoadMore() {
        isLoadingMore = true;
        currentPage+=1;
        requestRedPackets();
    }

    @Override
    public void onRefresh() {
        // Resetting the flag before the request makes the reply rebuild the adapter on a cleared
        // list instead of appending.
        isLoadingMore = false;
        currentPage = 1;
        requestRedPackets();
    }
}
