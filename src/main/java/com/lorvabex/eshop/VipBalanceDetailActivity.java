/*
 * Shows balance records for one shop, group or card in a vertical list, using filters read from
 * the launching intent. onCreate binds views, reads the extras, attaches the adapter to the
 * vipDetails list, builds the date picker and posts the first query. Each query asks the report
 * endpoint for the range from beginTime to the current time. onSucceed turns each element of the
 * response body into a VipDetail and appends it to vipDetails. Picking a date replaces beginTime,
 * empties vipDetails and queries again, so rows from the earlier range are dropped before the new
 * ones arrive.
 */
package com.lorvabex.eshop;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.lorvabex.adapter.VipBalanceDetailAdapter;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.VipDetail;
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

public class VipBalanceDetailActivity extends BaseActivity implements NetWorkListener {
    @BindView(R.id.title_text_tv)
    TextView titleTextTv;
    @BindView(R.id.title_left_btn)
    TextView titleLeftBtn;
    @BindView(R.id.title_right_btn)
    ImageView titleRightBtn;
    @BindView(R.id.rl_view)
    RecyclerView rlView;
    private TimePickerView timePicker;
    private VipBalanceDetailAdapter detailAdapter;
    /**
     * Handed to the adapter when it is built and again after each response. Rows are added only in
     * onSucceed and removed only when a date is picked.
     */
    private ArrayList<VipDetail> vipDetails;
    /**
     * Start of the queried range, sent as is. It stays empty until the user picks a date, so the
     * request from onCreate carries an empty beginTime.
     */
    String beginTime = "";
    /**
     * Filters from the intent. shopId, groupId and currentOseCardId go into the request only when
     * they are non-empty; businessType is put without a check.
     */
    private String shopId;
    private String businessType;
    private String groupId;
    private String currentOseCardId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_balance_detail);
        // Binding must come before initData, which writes the title and attaches the adapter to
        // rlView; both fields would still be null without it.
        ButterKnife.bind(this);
        initData();
        initTimePicker();
        requestData();
    }

    private void initData() {
        shopId = getIntent().getStringExtra("id");
        businessType = getIntent().getStringExtra("type");
        groupId = getIntent().getStringExtra("groupId");
        currentOseCardId=getIntent().getStringExtra("currentOseCardId");
        titleTextTv.setText("188收益");
        vipDetails = new ArrayList<>();
        detailAdapter = new VipBalanceDetailAdapter(vipDetails);
        rlView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // bindToRecyclerView also sets this adapter on rlView, so no separate setAdapter call is
        // needed.
        detailAdapter.bindToRecyclerView(rlView);
    }


    /**
     * Builds a picker with year, month and day wheels that opens on today and allows 1 January
     * 1900 to 28 December 2030. Calendar months count from zero, so 0 is January and 11 is
     * December.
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
                // The chosen date goes through the same formatter as endTime, so both ends of the
                // range share one format. The clear comes before requestData because onSucceed
                // only appends.
                beginTime = TimeUtil.getTime2(date.getTime());
                vipDetails.clear();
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

    /**
     * Back closes the screen. The right title button opens the picker, which onCreate has already
     * built before any click can arrive.
     */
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
     * Builds the request from the shared base params plus the range and the filters. It posts with
     * Api.GET_VIP_RECORD_DETAIL_ID as the tag that onSucceed switches on, and this activity serves
     * as both context and listener.
     */
    private void requestData() {
        try {
            JSONObject params = NetworkTools.getParams();
            params.put("beginTime", beginTime);
            params.put("endTime", TimeUtil.getTime2(System.currentTimeMillis()));
            params.put("businessType", businessType);
            if (!TextUtils.isEmpty(groupId)) {
                params.put("groupId",groupId);
            }
            if (!TextUtils.isEmpty(shopId)) {
                params.put("shopId",shopId);
            }
            if (!TextUtils.isEmpty(currentOseCardId)){
                params.put("currentOseCardId",currentOseCardId);
            }
            // userId is read from the stored preference id and is an empty string when nothing is
            // stored.
            params.put("userId", PreferenceUtils.getPrefString(this, "id", ""));

            NetworkTools.post("https://api.shop.example/promotion/purse/getUserOseReportForDay", params, Api.GET_VIP_RECORD_DETAIL_ID, this, this);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSucceed(JSONObject response, int type, CommonalityModel mCommonalityModel) {
        // Nothing changes unless the status code is the string 200. Any other code, a null
        // response or a null model leaves the list as it was.
        if (response != null && mCommonalityModel != null && !Utility.isEmpty(mCommonalityModel.getStatusCode()) && mCommonalityModel.getStatusCode().equals("200")) {
            switch (type) {
                case Api.GET_VIP_RECORD_DETAIL_ID:
                    // A missing or non-array body skips both the loop and setNewData.
                    JSONArray array = response.optJSONArray("body");
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.optJSONObject(i);
                            String createTime = object.optString("createTime");
                            String money = object.optString("money");
                            String tax = object.optString("tax");
                            String shopName = object.optString("shopName");
                            String updateUser = object.optString("updateUser");

                            VipDetail detail = new VipDetail();
                            detail.setShopName(shopName);
                            detail.setCreateTime(createTime);
                            detail.setUpdateUser(updateUser);
                            switch (businessType == null ? "" : businessType) {
                                case "43":
                                    break;
                                default:
                                    break;
                            }
                            // optDouble falls back to 0 for a missing key or for any non-numeric
                            // text.
                            Double moneyDou = Double.valueOf(object.optDouble("money", 0));
                            Double taxDou = object.optDouble("tax", 0);
                            // Money is kept as the raw response text, not as a parsed number.
                            detail.setMoney(money);
                            // Only a positive tax adds a description built from the raw tax and
                            // money text. For example, tax text 1.5 parses to 1.5 and sets it,
                            // while tax 0 leaves the description empty.
                            if (taxDou > 0) {
                                detail.setDesc("个人所得税￥" + tax + "可提现金额￥" + money);
                            } else {
                                detail.setDesc("");
                            }

                            vipDetails.add(detail);
                        }
                        // Passes the same list back once, after every row of this response has
                        // been appended, so the view refreshes once per response.
                        detailAdapter.setNewData(vipDetails);
                    }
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
