/*
 * Shows a shop's red packs in a swipe list and lets the user delete one or all of them through
 * server requests. Every request posts the stored user id and a shop id, and each response comes
 * back through onSucceed, which picks its branch by the Api id given to that request. Delete-all
 * runs only after the confirm dialog's callback, ononSucceeList, fires. Rows with an open swipe
 * menu are kept in openedLayouts and closed when a touch drag of the list begins.
 */
package com.lorvabex.eshop;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvabex.Views.SwipeListLayout;
import com.lorvabex.adapter.SwipeListDeilAdapter;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.StringUtils;
import com.lorvabex.util.ApiUrls;
import com.lorvabex.util.DialogUtils;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.OkHttpModel;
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

/**
 * 红包管理页面
 */
public class RedListDeilActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, NetWorkListener,RedListListener {

    private ListView listView;                 //列表
    private SwipeListDeilAdapter adapter;      //适配器
    private TextView titleText,leftButton,rightButton;//标题
    /**
     * Replaced as a whole by each successful list load, and the adapter is built from it.
     */
    private List<RedPackVo> redPacks = new ArrayList<>();
    /**
     * 缓存打开的item
     */
    public Set<SwipeListLayout> openedLayouts = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redlist);
        ActivityTaskManager.putActivity("RedListDeilActivity", this);// 将当前activity的对象存入到activity容器中
        initViews();
    }
    private void initViews() {
        listView=(ListView)findViewById(R.id.mListView);
        titleText = (TextView) findViewById(R.id.title_text_tv);
        leftButton = (TextView) findViewById(R.id.title_left_btn);
        rightButton = (TextView) findViewById(R.id.title_right_btn);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        // Concatenating with "" turns a missing extra into the text "null" instead of passing null
        // to setText.
        titleText.setText(""+getIntent().getStringExtra("shopName"));
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Loading here, not in onCreate, refetches the list every time the page returns to the
        // foreground.
        loadRedPacks();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * 加载红包数据
     */
    private void loadRedPacks() {
        showLoading();
        Map params = OkHttpModel.getParams();
        // The user id is read from the preference key "id" and defaults to an empty string, while
        // a missing shopId extra is sent as "null".
        params.put("userId", "" + PreferenceUtils.getPrefString(this, "id", ""));
        params.put("shopId", "" + getIntent().getStringExtra("shopId"));
        // The Api id passed here is what onSucceed checks to know which request answered.
        OkHttpModel.post(ApiUrls.RED_PACK_LIST, params, Api.ShopRedId, this,this);
    }


    /**
     * 删除红包
     */
    public void deleteRedPack(String shopId,String redId) {
        // A successful single delete only shows a toast, so the list on screen changes on the next
        // load.
        showLoading();
        Map params = OkHttpModel.getParams();
        params.put("userId", "" + PreferenceUtils.getPrefString(this, "id", ""));
        params.put("shopId", "" + shopId);
        params.put("redId", "" + redId);
        OkHttpModel.post(ApiUrls.DELETE_RED_PACK, params, Api.DeleteShopId, this,this);
    }


    /**
     * 删除店铺所有红包
     */
    public void deleteAllRedPacks() {
        // Takes shopId from the launching intent, where deleteRedPack takes it as an argument.
        showLoading();
        Map params = OkHttpModel.getParams();
        params.put("userId", "" + PreferenceUtils.getPrefString(this, "id", ""));
        params.put("shopId", "" + getIntent().getStringExtra("shopId"));
        OkHttpModel.post(ApiUrls.DELETE_ALL_RED_PACKS, params, Api.DeleteAllId, this,this);
    }






    @Override
    public void onSucceed(JSONObject ret, int api,CommonalityModel netMsg) {
        // Hiding loading before any check ends the spinner for every response, handled or not.
        hideLoading();
        if(api==Api.ShopRedId){
            if (ret != null ) {
                // A response counts only when ret is present and the status code is non-empty.
                // Otherwise nothing is shown.
                if (netMsg != null && !StringUtils.isEmpty(netMsg.getStatusCode())) {
                    redPacks = JsonParse.getIndexActivity(ret);// 解析json
                    // An empty or null result leaves the previous adapter in place, so old rows
                    // stay visible.
                    if (redPacks != null && redPacks.size() > 0) {
                        setupAdapter();
                    }
                }
            }

        }else  if(api==Api.DeleteShopId){
            if (ret != null ) {
                if (netMsg != null && !StringUtils.isEmpty(netMsg.getStatusCode())) {
                    ToastUtils.showToast(RedListDeilActivity.this,"删除成功");
                }
            }

        }else if(api==Api.DeleteAllId){
            if (ret != null ) {
                if (netMsg != null && !StringUtils.isEmpty(netMsg.getStatusCode())) {
                    ToastUtils.showToast(RedListDeilActivity.this,"删除成功");
                    if (adapter != null) {
                        // Clears the adapter's data, then notifies it so the ListView redraws
                        // empty.
                        adapter.cleal();
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    public void setupAdapter() {
        // A new adapter is made on each load instead of updating the old one.
        adapter = new SwipeListDeilAdapter(this, redPacks);
        listView.setAdapter(adapter);
    }


    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        switch (i) {
            case SCROLL_STATE_TOUCH_SCROLL:
                // When a finger drag starts, every open swipe row is closed.
                if (openedLayouts.size() > 0) {
                    // 遍历副本，避免边遍历边删除
                    for (SwipeListLayout mSwipeLayout : new ArrayList<>(openedLayouts)) {
                        mSwipeLayout.setStatus(SwipeListLayout.Status.Close, true);
                        openedLayouts.remove(mSwipeLayout);
                    }
                }
                break;
            case SCROLL_STATE_FLING:
                break;
            case SCROLL_STATE_IDLE:
                break;
        }

    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
    }



    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.title_left_btn://返回按钮
                goBack();
                break;

            case R.id.title_right_btn://右侧按钮，弹出确认对话框
                // Passing this as the listener routes the user's confirmation back into
                // ononSucceeList.
                DialogUtils.showConfirmDialog(this,this);
                break;

        }
    }

    @Override
    public void onFail() {
        // A failure only hides loading and shows no message.
        hideLoading();
    }

    @Override
    public void onError(Exception e) {
        hideLoading();
    }

    @Override
    public void ononSucceeList(Dialog dialog) {
        // The dialog is dismissed first, and delete-all is posted only when a dialog was passed
        // in.
        if(dialog!=null){
            dialog.dismiss();
            deleteAllRedPacks();
        }
    }


}
