/*
 * Lists per-store income for the time range and role passed in by the caller. onCreate keeps the
 * launching intent. bindViews reads timeType and roleCode from it and binds an empty list to a
 * StoresInfoAdapter, and then loadEarnList posts those values with the user id. For a status "200"
 * income reply, the "rows" array is parsed into StoresBean items and handed to the adapter.
 * Tapping a row opens EarnDetailActivity with the same filters plus that store's name and id.
 */
package com.lorvabex.eshop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvabex.adapter.StoresInfoAdapter;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.StoresBean;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.Api;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyStoresEarnActivity extends BaseActivity implements View.OnClickListener,NetWorkListener{


    private TextView backButton;

    private TextView titleView;

    private ListView listView;

    /**
     * Holds the launching intent until bindViews reads the extras. After that, each row click
     * overwrites it with the outgoing intent.
     */
    private Intent intent;

    private String timeType;

    private String roleCode;

    private List<StoresBean> storeList;

    private StoresInfoAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stores_earn_list);
        // Captured before bindViews, which reads the extras from it. loadEarnList must come after
        // bindViews because it sends the fields that bindViews sets.
        intent=getIntent();
        bindViews();
        loadEarnList();
    }

    private void loadEarnList(){
        showProgressDialog();
        try {
            JSONObject json = NetworkTools.getParams( );
            json.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
            // If timeType or roleCode is null, because its extra was missing, JSONObject.put
            // removes that key, so the request goes out without it.
            json.put("timeType", timeType);
            json.put("roleCode", roleCode);
            NetworkTools.post("https://api.store.example/promotion/account/c/getShopIncomeList", json, Api.GetShopIncomeListId, this,this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void bindViews() {
        timeType=intent.getStringExtra("timeType");
        roleCode=intent.getStringExtra("roleCode");
        backButton = (TextView) findView(R.id.tv_back);
        titleView = (TextView) findView(R.id.tv_title);
        listView= (ListView) findView(R.id.lv_list);
        titleView.setText("店铺收益");
        backButton.setOnClickListener(this);
        // The adapter is built on this list, and rows arrive only through addStores in onSucceed.
        storeList=new ArrayList<>();
        adapter=new StoresInfoAdapter(this,storeList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter's current rows. getCrruntBean is read once for the
                // name and once for the id of the same row.
                intent=new Intent(MyStoresEarnActivity.this,EarnDetailActivity.class);
                intent.putExtra("timeType",timeType);
                intent.putExtra("roleCode",roleCode);
                intent.putExtra("shopName",adapter.getCrruntBean(position).getShopName());
                intent.putExtra("shopId",adapter.getCrruntBean(position).getShopId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onSucceed(JSONObject json, int requestCode, CommonalityModel commonalityModel) {
        if(json!=null&&commonalityModel!=null&&!Utility.isEmpty(commonalityModel.getStatusCode())){
            if("200".equals(commonalityModel.getStatusCode())){
                if(requestCode==Api.GetShopIncomeListId){
                    try {
                        // Only "rows" is read. A reply without it throws a JSONException, which is
                        // printed before addStores runs, so the list stays unchanged and the
                        // dialog is still dismissed below.
                        List<StoresBean> beans=JsonParse.getStoresList(json.getJSONArray("rows"));
                        adapter.addStores(beans);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        dismissProgressDialog();
    }

    /**
     * Failure and error only close the dialog and leave the list as it was.
     */
    @Override
    public void onFail() {
        dismissProgressDialog();
    }

    @Override
    public void onError(Exception error) {
        dismissProgressDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                exitWithAnimation();
                break;
            default:
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

}
