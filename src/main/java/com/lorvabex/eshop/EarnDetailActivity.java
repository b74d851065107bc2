/*
 * Shows the income detail list for one shop, using the shop id, shop name, time type and role code
 * passed in the starting intent. After binding the views it posts a single request with the stored
 * user id. A response is accepted only when it matches the request id and carries status "200",
 * and then its "rows" array is parsed and appended to the adapter. The progress dialog shown
 * before the request is dismissed in each of the three network callbacks.
 */
package com.lorvabex.eshop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvabex.adapter.EarnDetailAdapter;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.Income;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.Api;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EarnDetailActivity extends BaseActivity implements View.OnClickListener, NetWorkListener {

    /**
     * Kept from onCreate so that initViews can read the extras.
     */
    private Intent intent;
    private TextView backButton;
    private TextView titleView;
    private ListView listView;
    private String shopName;
    private String shopId;
    private List<Income> incomeList;
    private EarnDetailAdapter adapter;
    private String timeType;
    private String roleCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earn_detail);
        intent = getIntent();
        initViews();
    }

    private void initViews() {
        roleCode = intent.getStringExtra("roleCode");
        timeType = intent.getStringExtra("timeType");
        shopId = intent.getStringExtra("shopId");
        shopName = intent.getStringExtra("shopName");

        backButton = findView(R.id.tv_back);
        titleView = findView(R.id.tv_title);
        listView = findView(R.id.lv_list);

        backButton.setOnClickListener(this);

        // The title shows the shop name from the intent, so a missing extra leaves it blank.
        titleView.setText(shopName);

        incomeList = new ArrayList<Income>();
        adapter = new EarnDetailAdapter(EarnDetailActivity.this, incomeList);
        listView.setAdapter(adapter);

        // One request per creation; there is no paging or refresh.
        requestIncomeDetail();
    }

    /**
     * 请求收益明细
     */
    private void requestIncomeDetail() {
        showProgressDialog();
        JSONObject params = null;
        try {
            // Starts from the shared base parameters of NetworkTools and adds the user, shop, time
            // type and role.
            params = NetworkTools.getParams();
            params.put("userId", PreferenceUtils.getPrefString(EarnDetailActivity.this, "id", ""));
            params.put("shopId", shopId);
            params.put("timeType", timeType);
            params.put("roleCode", roleCode);

            NetworkTools.post("https://app.shop.example/promotion/account/c/getShopIncomeDetail", params, Api.GetShopIncomeDetailId, EarnDetailActivity.this, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                exitWithAnimation();
                break;
        }
    }

    @Override
    public void onSucceed(JSONObject jsonObject, int mothed, CommonalityModel respMsg) {
        // Every check must pass, so any other response, status code or request id is ignored,
        // though the dialog is still dismissed.
        if (null != jsonObject && null != respMsg && !Utility.isEmpty(respMsg.getStatusCode()) && "200".equals(respMsg.getStatusCode()) && mothed == Api.GetShopIncomeDetailId) {
            JSONArray jsonArray = null;
            try {
                jsonArray = jsonObject.getJSONArray("rows");
                List<Income> list = JsonParse.getIncomeList(jsonArray);
                // Appends to whatever the adapter already holds rather than replacing it.
                adapter.addData(list);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        dismissProgressDialog();
    }

    @Override
    public void onFail() {
        dismissProgressDialog();
    }

    @Override
    public void onError(Exception e) {
        dismissProgressDialog();
    }
}
