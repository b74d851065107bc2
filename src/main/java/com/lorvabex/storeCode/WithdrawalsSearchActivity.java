/*
 * Gathers filters for an earnings search and returns them to the caller. The filters are an income
 * type picked from a server-supplied dictionary, plus start and end dates chosen with one shared
 * date picker. onCreate builds the picker before requesting the dictionary. A successful reply
 * stores the entries in dicInfos. Tapping the type field rebuilds the drop-down from whatever
 * dicInfos holds at that moment, so the list is empty until the request succeeds. pickTarget tells
 * the shared picker which date label to fill. Confirming returns the three label texts with result
 * code MyEarningsActivity.searchRequestCode and finishes.
 */
package com.lorvabex.storeCode;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.DicInfo;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.LogUtils;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.TimeUtil;
import com.lorvabex.util.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 提现搜索界面
 **/

public class WithdrawalsSearchActivity extends BaseActivity implements View.OnClickListener,NetWorkListener{

    private TextView titleLeftBtn;
    private TextView sureBtn;
    private TextView searchContentView;
    private TextView startTimesView;
    private TextView endTimesView;
    private View searchContentLayout;
    private View startTimesLayout;
    private View endTimesLayout;

    /**
     * Null until the dictionary request succeeds; buildOptionList treats null as no options.
     */
    private List<DicInfo> dicInfos;

    private PopupWindow dropDownPopup;               //下拉弹出框
    private ListView optionListView;
    private List<String> optionList;
    private ArrayAdapter<String> optionAdapter;

    /**
     * 时间选择器
     * **/
    public TimePickerView pickerView;
    /**
     * Formats picked dates as a four-digit year, two-digit month and two-digit day joined by
     * hyphens.
     */
    public SimpleDateFormat dateFormat= new SimpleDateFormat("yyyy-MM-dd");
    /**
     * 0：开始时间 、1：结束时间
     * **/
    private int pickTarget=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawals_search);
        ActivityTaskManager.putActivity("WithdrawalsSearchActivity", this);
        initViews();
        // The date picker needs no dictionary, so it is there even if that request fails.
        showTimePicker();
        requestDicInfo();
    }

    /**
     * Asks for the INCOME_TYPE dictionary; the reply reaches onSucceed under Api.DicId, and
     * request-building exceptions are swallowed.
     */
    private void requestDicInfo(){
        try {
            JSONObject map = NetworkTools.getParams();
            map.put("keyType", "INCOME_TYPE");
            NetworkTools.postJson("https://api.shop.example/promotion/account/query/dic", map, Api.DicId, WithdrawalsSearchActivity.this, WithdrawalsSearchActivity.this);
        }catch (Exception e){

        }
    }

    private void showTimePicker(){
        Calendar chooseDate = Calendar.getInstance();
        Calendar starDate = Calendar.getInstance();
        // Only the part before the first hyphen is used, parsed as the current year.
        String startDate = TimeUtil.getSystemTimeY();
        String startDateStr[] = startDate.split("-");
        // Calendar months are zero-based, so 0 here is January and 11 below is December.
        starDate.set(2018, 0, 1);
        Calendar endDate = Calendar.getInstance();
        // The upper bound is December 28, ten years after the parsed year; a year part of N gives
        // year N+10.
        endDate.set(Integer.parseInt(startDateStr[0])+10, 11, 28);
        pickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View view) {
                // One picker serves both fields, so the target chosen at tap time decides which
                // label receives the date.
                if (WithdrawalsSearchActivity.this.pickTarget == 0) {
                    startTimesView.setText(dateFormat.format(date));
                } else {
                    endTimesView.setText(dateFormat.format(date));
                }

            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "")
                .isCenterLabel(false)
                .setDividerColor(Color.parseColor("#999999"))
                .setContentTextSize(17)
                .setTextColorOut(Color.parseColor("#666666"))
                .setDate(chooseDate)
                .setRangDate(starDate, endDate)
                .setOutSideColor(0xFFFFFF)
                .setDecorView((ViewGroup)this.getWindow().getDecorView().findViewById(android.R.id.content))
                .build();
    }

    private void initViews(){
        titleLeftBtn = findView(R.id.title_left_btn);
        sureBtn = findView(R.id.tv_sure);
        searchContentView = findView(R.id.tv_searchContent);
        startTimesView = findView(R.id.tv_startTimes);
        endTimesView = findView(R.id.tv_endTimes);
        searchContentLayout = findView(R.id.v_searchContent);
        startTimesLayout = findView(R.id.v_startTimes);
        endTimesLayout = findView(R.id.v_endTimes);
        titleLeftBtn.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
        searchContentLayout.setOnClickListener(this);
        startTimesLayout.setOnClickListener(this);
        endTimesLayout.setOnClickListener(this);
    }

    @Override
    public void onSucceed(JSONObject json, int type,CommonalityModel c) {
        if(type==Api.DicId){
            if(json!=null){
                if(c!=null){
                    if(!Utility.isEmpty(c.getStatusCode())){
                        if("200".equals(c.getStatusCode())){
                            // Each successful reply replaces the previous list, and later
                            // drop-downs use the new one.
                            dicInfos = JsonParse.getDic(json);
                            LogUtils.e("data1.size()=="+dicInfos.size());
                        }

                    }
                }
            }
        }

    }

    @Override
    public void onError(Exception e) {

    }

    @Override
    public void onFail() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                this.exitWithAnimation();
                break;
            case R.id.v_searchContent:
                // The popup is built anew on every tap, so it always reflects the current
                // dicInfos.
                showSearchDropDown();
                if (dropDownPopup != null && !dropDownPopup.isShowing()) {
                    dropDownPopup.showAsDropDown(searchContentLayout, 0, 10);
                }
                break;
            case R.id.v_startTimes:
                // Picking a start date writes into startTimesView.
                this.pickTarget = 0;
                if (pickerView != null) {
                    pickerView.show();
                }
                break;
            case R.id.v_endTimes:
                // Picking an end date writes into endTimesView.
                this.pickTarget = 1;
                if (pickerView != null) {
                    pickerView.show();
                }
                break;
            case R.id.tv_sure:
                Intent intent = new Intent();
                // Whatever text the labels show is returned as is; nothing checks that a date or
                // type was chosen or that start precedes end.
                intent.putExtra("searchContent", "" + searchContentView.getText().toString());
                intent.putExtra("searchStartTimes", "" + startTimesView.getText().toString());
                intent.putExtra("searchEndTimes", "" + endTimesView.getText().toString());
                // searchRequestCode is passed as the result code, not RESULT_OK, so the caller
                // must compare against that value.
                setResult(MyEarningsActivity.searchRequestCode, intent);
                finish();
                break;
        }
    }

    /**
     * 构建下拉列表
     */
    private void showSearchDropDown(){
        // Each call creates a fresh list view and adapter, discarding the previous popup.
        optionListView = new ListView(this);
        buildOptionList();
        optionAdapter = new ArrayAdapter<String>(this,R.layout.popup_item,optionList);
        optionListView.setAdapter(optionAdapter);

        optionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selectString = optionList.get(position);
                searchContentView.setText(selectString);
                dropDownPopup.dismiss();
            }
        });

        // searchContentLayout.getWidth() has a real value because this runs from a tap, after
        // layout; the popup matches the field's width.
        dropDownPopup = new PopupWindow(optionListView,
                searchContentLayout.getWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT,true);
        // A background drawable lets PopupWindow detect outside touches and close when the user
        // taps elsewhere.
        Drawable drawable = ContextCompat.getDrawable(this,R.mipmap.write);
        dropDownPopup.setBackgroundDrawable(drawable);
        dropDownPopup.setFocusable(true);
        dropDownPopup.setOutsideTouchable(true);
        //从选择状态返回时，监听列表栏
        dropDownPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dropDownPopup.dismiss();
            }
        });

    }


    /**
     * 初始化列表
     * **/
    private void buildOptionList(){
        // A new list is built on each call; when the dictionary has not loaded, it stays empty.
        optionList = new ArrayList<>();
        if (dicInfos == null) {
            return;
        }
        for (int i=0;i<dicInfos.size();i++){
            // Each entry's key_value becomes one option, kept in dictionary order.
            String str = new String(dicInfos.get(i).getKey_value());
            optionList.add(str);
        }
    }

}
