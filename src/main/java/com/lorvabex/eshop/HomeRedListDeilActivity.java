/*
 * Lists the red packets of one shop, whose id comes from the starting intent, and opens the
 * red-packet page when one is tapped. Each onResume posts a request tagged Api.RedShopRedListId.
 * onSucceed replaces the shops list with the parsed result and builds a new RedPackageAdapter, or
 * swaps in the empty view when nothing comes back. A tap stores the shop id, the red id and the
 * current user id in preferences, then starts GoToNextActivity.
 */
package com.lorvabex.eshop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvabex.Views.SwipeListLayout;
import com.lorvabex.adapter.RedPackageAdapter;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.ApiUrls;
import com.lorvabex.util.OkHttpModel;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.StringUtils;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.RedShopVo;
import com.lorvabex.interfaces.NetWorkListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class HomeRedListDeilActivity extends BaseActivity implements View.OnClickListener,NetWorkListener {
    private TextView titleText,leftButton,rightButton;
    /**
     * Replaced wholesale by each successful response rather than appended to.
     */
    private List<RedShopVo> shops=new ArrayList<RedShopVo>();
    private ListView listView;
    private LinearLayout emptyLayout;
    private RedPackageAdapter adapter;
    public Set<SwipeListLayout> openLayouts = new HashSet<SwipeListLayout>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redlist);
        // Registered under the key "RedListDeilActivity", not under this class's own name.
        ActivityTaskManager.putActivity("RedListDeilActivity", this);
        initViews();
    }

    private void initViews() {
        emptyLayout=(LinearLayout)findViewById(R.id.mLinearLayout);
        listView=(ListView)findViewById(R.id.mListView);
        titleText=(TextView)findViewById(R.id.title_text_tv);
        leftButton=(TextView)findViewById(R.id.title_left_btn);
        rightButton=(TextView)findViewById(R.id.title_right_btn);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        titleText.setText("红包专区");
        rightButton.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from the red-packet page fetches the list again.
        loadData();
    }


    private void loadData() {
        showLoading();
        Map params=OkHttpModel.getParams();
        // A missing shopId extra is sent as the text "null", because null is concatenated onto an
        // empty string.
        params.put("shopId",""+getIntent().getStringExtra("shopId"));
        params.put("flag", "1");
        OkHttpModel.post(ApiUrls.SHOP_RED_PACKAGES, params, Api.RedShopRedListId, this, this);
    }


    @Override
    public void onSucceed(JSONObject object, int flag, CommonalityModel pm) {
        dismissLoading();
        if(flag==Api.RedShopRedListId){
            // If this check fails, the list or empty view from the previous load stays on screen.
            if(object!=null&&pm!=null&&!StringUtils.isEmpty(pm.getStatusCode())){
                shops= JsonParse.getRedList(object);
                if(shops!=null&&shops.size()>0){
                    emptyLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    setupAdapter();
                }else{
                    emptyLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Builds a new adapter over the current shops list each time; the click listener reads the
     * shops field at tap time, so it always indexes the list that is displayed.
     */
    public void setupAdapter(){
        adapter=new RedPackageAdapter(this,shops);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String shopId = shops.get(position).getShopId();
                String redId = shops.get(position).getId();
                PreferenceUtils.setPrefString(HomeRedListDeilActivity.this, "shopId", shopId);
                PreferenceUtils.setPrefString(HomeRedListDeilActivity.this, "redId", redId);
                // The user id is copied from the stored "id" preference, or saved as empty when
                // none is stored.
                PreferenceUtils.setPrefString(HomeRedListDeilActivity.this,"userId", PreferenceUtils.getPrefString(HomeRedListDeilActivity.this, "id", ""));
                Intent intent = new Intent(HomeRedListDeilActivity.this, GoToNextActivity.class);
                intent.putExtra("url", ApiUrls.RED_PACKAGE_PAGE);
                intent.putExtra("title", "店铺红包");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                goBack();
                break;
            case R.id.title_right_btn:
                break;
        }
    }

    @Override
    public void onFail() {
        // Failures only hide the loading dialog and leave the current content unchanged.
        dismissLoading();
    }

    @Override
    public void onError(Exception error) {
        dismissLoading();
    }
}
