/*
 * Shows the current user's red packets in a swipeable list backed by SwipeListAdapter, with the
 * user id read from the "id" preference. Three requests share one onSucceed and are told apart by
 * flag: IndexActivityId loads the list, DeleteShopId deletes one packet and DeleteRedListId clears
 * them all. The right title button opens a confirm dialog through DialogUtils with this activity
 * as the listener. Its callback ononSucceeList dismisses the dialog and calls clearAll. A
 * touch-scroll closes any swipe rows recorded in openLayouts.
 */
package com.lorvabex.eshop;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvabex.Views.SwipeListLayout;
import com.lorvabex.adapter.SwipeListAdapter;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.ApiUrls;
import com.lorvabex.util.DialogUtils;
import com.lorvabex.util.OkHttpModel;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.StringUtils;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.RedPackVo;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.interfaces.RedListListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class RedListActivity extends BaseActivity implements View.OnClickListener,AbsListView.OnScrollListener,NetWorkListener,RedListListener {
    private TextView titleText,leftButton,rightButton;
    /**
     * Replaced by each successful list load; onClick checks it to decide whether there is anything
     * to clear.
     */
    private List<RedPackVo> reds=new ArrayList<RedPackVo>();
    private ListView listView;
    private LinearLayout emptyLayout;
    private SwipeListAdapter adapter;
    /**
     * Swipe rows currently open; onScrollStateChanged closes and empties them.
     */
    public Set<SwipeListLayout> openLayouts = new HashSet<SwipeListLayout>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redlist);
        ActivityTaskManager.putActivity("RedListActivity", this);
        initViews();
    }

    private void initViews() {
        emptyLayout=(LinearLayout)findView(R.id.mLinearLayout);
        listView=(ListView)findViewById(R.id.mListView);
        titleText=(TextView)findViewById(R.id.title_text_tv);
        leftButton=(TextView)findViewById(R.id.title_left_btn);
        rightButton=(TextView)findViewById(R.id.title_right_btn);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        titleText.setText("店铺红包");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is fetched again on every resume.
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void loadData() {
        showLoading();
        Map params = OkHttpModel.getParams();
        // Sends an empty user id when no "id" preference is stored.
        params.put("userId", ""+PreferenceUtils.getPrefString(this,"id",""));
        OkHttpModel.post(ApiUrls.MY_RED_PACKAGES, params, Api.IndexActivityId, this, this);
    }

    /**
     * Posts one packet's shop and red ids for deletion; on success only a toast is shown, and
     * nothing here changes the list.
     */
    public void deleteRed(String shopId,String redId) {
        showLoading();
        Map params = OkHttpModel.getParams();
        params.put("userId", ""+PreferenceUtils.getPrefString(this,"id",""));
        params.put("shopId", ""+shopId);
        params.put("redId", ""+redId);
        OkHttpModel.post(ApiUrls.DELETE_RED_PACKAGE, params, Api.DeleteShopId, this, this);
    }


    /**
     * Posts a request to clear all of the user's packets; the list is emptied only after the
     * DeleteRedListId response passes the status check.
     */
    public void clearAll(){
        showLoading();
        Map params=OkHttpModel.getParams();
        params.put("userId", ""+PreferenceUtils.getPrefString(this,"id",""));
        OkHttpModel.post(ApiUrls.CLEAR_RED_PACKAGES, params, Api.DeleteRedListId,this, this);
    }

    @Override
    public void onSucceed(JSONObject object, int flag, CommonalityModel pm) {
        dismissLoading();
        if(flag==Api.IndexActivityId){
            if(object!=null&&pm!=null&&!StringUtils.isEmpty(pm.getStatusCode())){
                // If this check fails, the previous list or empty view stays in place.
                reds= JsonParse.getIndexActivity(object);
                if(reds!=null&&reds.size()>0){
                    emptyLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    setupAdapter();
                }else{
                    emptyLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }
        }else if(flag==Api.DeleteShopId){
            if(object!=null&&pm!=null&&!StringUtils.isEmpty(pm.getStatusCode())){
                ToastUtils.showToast(this,"删除成功");
            }
        }else if(flag==Api.DeleteRedListId){
            if(object!=null&&pm!=null&&!StringUtils.isEmpty(pm.getStatusCode())){
                ToastUtils.showToast(this,"删除成功");
                // The adapter's list is emptied and redrawn, then the empty view takes the list's
                // place.
                adapter.cleal();
                adapter.notifyDataSetChanged();
                emptyLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        }
    }


    public void setupAdapter(){
        // A new adapter over reds is created on each successful load.
        adapter=new SwipeListAdapter(this,reds);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(RedListActivity.this, ShopDetailsActivity.class);
                // Tapping a row opens the shop details screen for that packet's shop.
                intent.putExtra("shopId", reds.get(position).getShop_id());
                openActivity(intent, RedListActivity.this, false);
            }
        });
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // Only the start of a touch-scroll acts; the other scroll states are ignored.
            case SCROLL_STATE_TOUCH_SCROLL:
                //若有其他的item的状态为Open，则Close，然后移除
                if (openLayouts.size() > 0) {
                    for (SwipeListLayout s : openLayouts) {
                        s.setStatus(SwipeListLayout.Status.Close, true);
                        openLayouts.remove(s);
                    }
                }
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                goBack();
                break;
            case R.id.title_right_btn:
                // The confirm dialog opens only when there are packets to clear.
                if(reds!=null&&reds.size()>0){
                    DialogUtils.showConfirmDialog(this,this);
                }
                break;
        }
    }
    @Override
    public void onFail() {
        // Failures of any of the three requests only hide the loading dialog.
        dismissLoading();
    }

    @Override
    public void onError(Exception error) {
        dismissLoading();
    }

    @Override
    public void ononSucceeList(Dialog dialog) {
        // A null dialog skips both the dismiss and the clear request.
        if(dialog!=null){
            dialog.dismiss();
            clearAll();
        }
    }
}
