/*
 * Shows balance totals as a two-level expandable list: each group from the response has a title
 * and a total, with its shops as children. The three rights extras from the intent are joined into
 * userRightArr and sent with a date range that ends at the current time. initData fills the shared
 * items list through requestData. onSucceed builds one VipLeve0Bean per body element, with one
 * VipLeve1Bean per shop, then hands items to ExpandableItemAdapter. Picking a date resets
 * beginTime, empties items and queries again.
 */
package com.lorvabex.eshop;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lorvabex.adapter.ExpandableItemAdapter;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.VipLeve0Bean;
import com.lorvabex.bean.VipLeve1Bean;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.Api;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.TimeUtil;
import com.lorvabex.util.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VipBalanceListActivity extends BaseActivity implements NetWorkListener {
    private ExpandableItemAdapter expandableAdapter;
    /**
     * Holds only the top-level rows; children live inside each VipLeve0Bean. Groups are appended
     * in onSucceed and the list is cleared on a date pick.
     */
    private ArrayList<MultiItemEntity> items;
    private TimePickerView timePicker;
    @BindView(R.id.title_text_tv)
    TextView titleTextTv;
    @BindView(R.id.title_left_btn)
    TextView titleLeftBtn;
    @BindView(R.id.title_right_btn)
    ImageView titleRightBtn;
    @BindView(R.id.rl_balance)
    RecyclerView rlBalance;
    /**
     * Empty until a date is picked, so the first request from initData sends an empty start.
     */
    String beginTime = "";
    /**
     * Raw intent extras joined as text. A missing extra becomes the word null in userRightArr, for
     * example a,b,null.
     */
    String dlbValue;
    String fxrValue;
    String tdrValue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_balance_list);
        // Must precede initData, which sets the title and the adapter on bound views.
        ButterKnife.bind(this);
        initData();
        initTimePicker();
    }

    private void initData() {
        dlbValue=getIntent().getStringExtra("dlb");
        fxrValue=getIntent().getStringExtra("fxr");
        tdrValue = getIntent().getStringExtra("tdr");
        titleTextTv.setText("188收益");


        items = new ArrayList<>();

        expandableAdapter = new ExpandableItemAdapter(items);


        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // The adapter wraps items from construction, and later responses pass the same list back
        // through setNewData.
        rlBalance.setAdapter(expandableAdapter);
        rlBalance.setLayoutManager(manager);

        // The first query is sent here, before initTimePicker runs; the response handler never
        // touches the picker.
        requestData();

    }

    /**
     * Only the year, month and day wheels show. The picker starts on today and is limited to
     * 1900-01-01 through 2030-12-28, with months counted from 0.
     */
    private void initTimePicker() {
        Calendar calendar = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(1900, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2030, 11, 28);
        timePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                beginTime = TimeUtil.getTime2(date.getTime());
                // Cleared first because onSucceed only appends groups; without this the new range
                // would show below the old one.
                items.clear();
                requestData();
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "", "", "")
                .isCenterLabel(false)
                .setDividerColor(Color.parseColor("#999999"))
                .setContentTextSize(17)
                .setTextColorOut(Color.parseColor("#666666"))
                .setDate(calendar)
                .setRangDate(startDate, endDate)
                .setOutSideColor(16777215)
                .setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                .build();
    }

    @OnClick({R.id.title_left_btn, R.id.title_right_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.title_right_btn:
                timePicker.show();
                break;
        }
    }

    /**
     * Sends the range, the joined rights and the stored userId, tagged with
     * Api.GET_VIP_RECORD_SHOP_ID for onSucceed to match.
     */
    private void requestData() {
        try {
            JSONObject params = NetworkTools.getParams();
            params.put("beginTime", beginTime);
            params.put("endTime", TimeUtil.getTime2(System.currentTimeMillis()));
            params.put("userRightArr", dlbValue+","+fxrValue+","+tdrValue);
            params.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
            NetworkTools.post("https://api.shop.example/promotion/purse/getUserOseReportForTotalList", params, Api.GET_VIP_RECORD_SHOP_ID, this, this);

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onSucceed(JSONObject response, int type, CommonalityModel mCommonalityModel) {
        // Only the string status code 200 lets the response through; a null response or model is
        // ignored.
        if (response != null && mCommonalityModel != null && !Utility.isEmpty(mCommonalityModel.getStatusCode()) && mCommonalityModel.getStatusCode().equals("200")) {
            switch (type) {
                case Api.GET_VIP_RECORD_SHOP_ID:
                    JSONArray array = response.optJSONArray("body");
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject body = array.optJSONObject(i);
                            // Elements that are not JSON objects are skipped.
                            if (body != null) {
                                // Absent group fields default to the text 0. businessType is read
                                // once per group and copied into each of its children.
                                String shopTotalMoney = body.optString("shopTotalMoney", "0");
                                String title = body.optString("title", "0");
                                String businessType = body.optString("businessType", "0");

                                VipLeve0Bean leve0Bean0 = new VipLeve0Bean(title, shopTotalMoney);

                                JSONArray list = body.optJSONArray("list");
                                if (list != null) {
                                    for (int j = 0; j < list.length(); j++) {
                                        JSONObject object = list.optJSONObject(j);
                                        String shopId = object.optString("shopId");
                                        String money = object.optString("money");
                                        String shopName = object.optString("shopName");
                                        String groupId = object.optString("groupId");
                                        String currentOseCardId = object.optString("currentOseCardId");

                                        VipLeve1Bean bean;
                                        // Only the last child of a group gets true. For example,
                                        // with three shops j = 2 gets true while j = 0 and 1 get
                                        // false.
                                        if (j == list.length() - 1) {
                                            bean = new VipLeve1Bean(shopId, shopName, money,  businessType, groupId, currentOseCardId,true);
                                        } else {
                                            bean = new VipLeve1Bean(shopId, shopName, money,  businessType, groupId, currentOseCardId,false);
                                        }
                                        leve0Bean0.addSubItem(bean);
                                    }
                                }
                                // A group is added even when its list is missing or empty, which
                                // gives a header with no children.
                                items.add(leve0Bean0);


                            }

                        }
                    }
                    // Runs even when body is absent, so after a date pick the adapter receives the
                    // list that was just emptied.
                    expandableAdapter.setNewData(items);
                    break;
            }
        }


    }

    @Override
    public void onError(Exception error) {

    }

    @Override
    public void onFail() {

    }
}
