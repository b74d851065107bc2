/*
 * Displays one store's details and income figures. bindViews reads the store id from the "ShopId"
 * intent extra, wires up the views and then calls loadDetail. loadDetail shows a progress dialog
 * and posts the user id and store id, and the NetWorkListener callbacks receive the reply.
 * onSucceed maps a status "200" reply for the detail request into MyStoresInfo and fills the views
 * through showStoresInfo. Each of the three callbacks dismisses the dialog.
 */
package com.lorvabex.eshop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lorvabex.Views.SimpleTextView;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.MyStoresInfo;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.Api;
import com.lorvabex.util.JsonUtilComm;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class MyStoresDetailActivity extends BaseActivity implements View.OnClickListener,NetWorkListener{

    private TextView backButton;

    private TextView titleView;

    private TextView storesNameView;

    private TextView storesNumView;

    private SimpleTextView codeView;

    private SimpleTextView timeLimitView;

    private SimpleTextView statusView;

    private SimpleTextView bindView;

    private SimpleTextView timerView;

    private SimpleTextView weixinView;

    private SimpleTextView buyTimeView;

    private SimpleTextView orderNumberView;



    private TextView todayView;

    private TextView yesterdayView;

    private TextView thisMonthView;

    private TextView totalView;

    /**
     * Replaced at the start of bindViews by the "ShopId" extra, before loadDetail sends it.
     * getStringExtra returns null when the extra is absent, so this empty default does not survive
     * a missing extra.
     */
    private String shopId="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mystores_detail);
        bindViews();
    }

    private void bindViews() {
        shopId=getIntent().getStringExtra("ShopId");
        backButton = (TextView) findView(R.id.title_left_btn);
        titleView = (TextView) findView(R.id.title_text_tv);
        todayView= (TextView) findView(R.id.tv_tody);
        yesterdayView= (TextView) findView(R.id.tv_yesterday);
        thisMonthView= (TextView) findView(R.id.tv_thismonth);
        totalView= (TextView) findView(R.id.tv_total);

        storesNameView= (TextView) findView(R.id.tv_stores_name);
        storesNumView= (TextView) findView(R.id.tv_stores_num);
        codeView= (SimpleTextView) findView(R.id.st_stores_code);
        timeLimitView= (SimpleTextView) findView(R.id.st_time_limit);
        statusView= (SimpleTextView) findView(R.id.st_stores_statue);
        bindView= (SimpleTextView) findView(R.id.st_stores_bind);
        timerView= (SimpleTextView) findView(R.id.st_stores_timer);
        weixinView= (SimpleTextView) findView(R.id.st_weixin);
        buyTimeView= (SimpleTextView) findView(R.id.st_buy_time);
        orderNumberView= (SimpleTextView) findView(R.id.st_orde_number);
        // Every info row gets this activity as its listener, but onClick handles only the back
        // button, so taps on these rows fall to the default case.
        codeView.setOnClickListener(this);
        timeLimitView.setOnClickListener(this);
        statusView.setOnClickListener(this);
        bindView.setOnClickListener(this);
        timerView.setOnClickListener(this);
        weixinView.setOnClickListener(this);
        buyTimeView.setOnClickListener(this);
        orderNumberView.setOnClickListener(this);
        titleView.setText("店铺信息");
        backButton.setOnClickListener(this);
        // Issued last, so every view field is assigned before a reply can reach showStoresInfo.
        loadDetail();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                exitWithAnimation();
                break;
            default:
                break;

        }
    }

    /**
     * The request body starts from NetworkTools.getParams and adds userId, read from preferences
     * with an empty default, and shopId. Api.GetMyShopDetailId tags the request so onSucceed can
     * recognise the reply. A JSONException while building the body is only printed, and no request
     * is posted.
     */
    void loadDetail(){
        showProgressDialog();
        try {
            JSONObject json = NetworkTools.getParams( );
            json.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
            json.put("shopId",shopId);
            NetworkTools.post("https://api.store.example/promotion/account/c/getMyShopDetail", json, Api.GetMyShopDetailId, this,this);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onSucceed(JSONObject json, int requestCode, CommonalityModel commonalityModel) {
        // The body is parsed only when the reply and its model exist, the status code is non-empty
        // and exactly "200", and the request code matches. Any other reply just reaches the dialog
        // dismissal below.
        if(json!=null&&commonalityModel!=null&&!Utility.isEmpty(commonalityModel.getStatusCode())){
            if("200".equals(commonalityModel.getStatusCode())){
                if(requestCode==Api.GetMyShopDetailId){
                    // The whole reply object, not a nested field, is mapped into MyStoresInfo.
                    MyStoresInfo info= JsonUtilComm.jsonToBean(json.toString(), MyStoresInfo.class);
                    showStoresInfo(info);
                }
            }
        }
        // Runs for every successful callback, whether or not the data passed the checks above.
        dismissProgressDialog();
    }

    /**
     * info and its getReportVO() result must be non-null here, or setting the income fields
     * throws. Each income value is concatenated with "" so that, whatever its type, it becomes a
     * String for setText.
     */
    private void showStoresInfo(MyStoresInfo info){
        // A null or empty shop name shows a fixed placeholder as the title, while the bind row
        // further down gets an empty value instead.
        if(!TextUtils.isEmpty(info.getShopName())){
            storesNameView.setText(info.getShopName());
        }else{
            storesNameView.setText("优选店铺码");
        }
        storesNumView.setText(info.getCode());
        todayView.setText(info.getReportVO().getTodayIncome()+"");
        yesterdayView.setText(info.getReportVO().getYesterdayIncome()+"");
        thisMonthView.setText(info.getReportVO().getMonthIncome()+"");
        totalView.setText(info.getReportVO().getTotalIncome()+"");

        // The remaining rows take the values from info with no empty check. Only the bind row
        // repeats the shop-name test.
        codeView.setVaule(info.getCode());
        timeLimitView.setVaule(info.getDeadLineDate());
        statusView.setVaule(info.getStatus());
        timerView.setVaule(info.getBindShopDate());
        weixinView.setVaule(info.getCashAccount());
        orderNumberView.setVaule(info.getOrderNo());
        buyTimeView.setVaule(info.getBuydate());
        if(!TextUtils.isEmpty(info.getShopName())) {
            bindView.setVaule(info.getShopName());
        }else{
            bindView.setVaule("");
        }
    }

    /**
     * The failure and error paths only close the dialog, so the views keep their layout defaults.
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
    protected void onDestroy() {
        super.onDestroy();

    }



}
