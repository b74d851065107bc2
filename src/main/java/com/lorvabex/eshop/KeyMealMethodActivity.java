/*
 * Lets the user pick a dining style and a party size for a shop, then opens the matching menu
 * screen or submits a reservation order. On creation it asks the server which package types the
 * shop offers; onSucceed shows one or both style buttons, sets reserveState and requests the party
 * sizes for that style, which then fill a paging carousel. Page changes restyle the centred number
 * and store it in selectedNumber, which the menu screens receive as an extra. The submission path
 * reads the reservation JSON stored in preferences, derives reserveState2, posts an order body and
 * opens an order screen chosen by that state. Server replies for the two queries arrive through
 * the NetWorkListener callbacks and are told apart by request code.
 */
package com.lorvabex.eshop;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lorvabex.Views.ClipViewPager;
import com.lorvabex.Views.ScalePageTransformer;
import com.lorvabex.adapter.TubatuAdapter;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.OrderDetailResultBean;
import com.lorvabex.bean.PackageInfo;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.LogUtils;
import com.lorvabex.util.OkHttpModel;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.StringUtils;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 点餐方式
 */
public class KeyMealMethodActivity extends BaseActivity implements View.OnClickListener,NetWorkListener {
    private RelativeLayout rootLayout;
    private TextView hotButton;
    private TextView chineseButton;
    private TextView sumberMealText;
    private TextView allMealText;
    private TextView browseButton;
    private TextView titleText;
    private TextView titleLeftButton;
    /**
     * Static and public, so one value is shared by every instance of this screen and can be read
     * from other classes; initViews resets it to "true".
     */
    public static String resumeFlag = "true";
    private LinearLayout hotLayout;
    private LinearLayout chineseLayout;
    private TextView mealImageText;
    private TextView eatText;
    public LinearLayout containerLayout;
    private ClipViewPager viewPager;
    private TubatuAdapter adapter;
    private String orderNo;
    private String pattern;
    private String cachedValue;
    /**
     * Defaults to "false", but initViews overwrites it with the intent extra, which is null when
     * the extra is absent. It is forwarded to the next screens and decides whether prepareOrder
     * reads the stored reservation at all.
     */
    private String isReserveSeat="false";
    /**
     * Party sizes as strings, as returned for the current reserveState; carousel page i shows
     * element i, and selectedNumber is always taken from this list.
     */
    private List<String> availablePersons=new ArrayList<>();
    /**
     * The highlighted page view; previousPersonView keeps a reference to it so onPageSelected can
     * restore its plain style when another page is chosen.
     */
    public TextView currentPersonView = null;//当前选中的人数
    public TextView previousPersonView = null;//上一次选中的人数
    /**
     * Sent to the server as packageType and used by onClick to choose which menu screen opens; it
     * stays "2" until the package-type reply or a style button changes it.
     */
    private String reserveState = "2";//1中餐 2火锅
    AlphaAnimation alphaAnimation = null;
    private String reservedTime;//用餐时间
    private String eatPersonNum;//用餐人数
    private String connPersonName;//联系人姓名
    private String connPersonTel;//电话
    private String shopTableId;//餐台原ID
    private String shopTableName;//餐台名称
    private String shopMaxPerson;//最大人数
    /**
     * Kept as numeric text because buildOrderJson parses it with Double.parseDouble for roomMoney.
     */
    private String tableUseMoney="0";//餐台价格
    private String tablePic;//餐台图片
    /**
     * Set by prepareOrder; only "0", "1" and "2" lead to a submission, and after a successful
     * submit "2" routes to the editable order screen.
     */
    String reserveState2="0";//0预约订单（定备预付）1预约订单（定备不预付）2预约订单（定备不支付必须点菜）3预约失效（不定备预付）4预约失效（不定备不预付）5非预约单
    /**
     * Stays "0" until the carousel first shows data; set again on every page selection and passed
     * to the menu screens as "number".
     */
    private String selectedNumber="0";//选择人数
    private List<PackageInfo> packageInfos=new ArrayList<>();
    MediaType jsonMediaType = MediaType.parse("application/json;charset=utf-8");
    /**
     * Registers the screen with ActivityTaskManager, binds the views, then starts the package-type
     * query. The views must be bound first because the reply handler writes to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_key_meal_method);
        ActivityTaskManager.putActivity("KeyMealMethodActivity",this);
        initViews();
        queryPackageType();
    }
    /**
     * Posts the shop id under request code Api.PackageTypeId; onSucceed handles the reply and
     * picks the default style.
     */
    private void queryPackageType(){
        Map<String, String> params = OkHttpModel.getParams();
        params.put("shopId", getIntent().getStringExtra("shopId"));
        OkHttpModel.post("https://app.meal-order.example/api-customer/package/queryPackageType", params, Api.PackageTypeId,this, this);
    }
    /**
     * After a resume resumeFlag holds only "true" or "false": "true" stays, any other value, null
     * included, becomes "false".
     */
    @Override
    protected void onResume() {
        super.onResume();
        if ("true".equals(resumeFlag)) {
            resumeFlag = "true";
        } else {
            resumeFlag = "false";
        }
        cachedValue="";
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Reads isReserveSeat from the intent, binds the views and registers this activity as the
     * click listener for the style buttons, the order button, browse, back and the root layout.
     */
    private void initViews() {
        resumeFlag = "true";
        isReserveSeat=getIntent().getStringExtra("isReserveSeat");
        rootLayout = (RelativeLayout) findView(R.id.mRelativeLayout);
        hotLayout=(LinearLayout)findView(R.id.mLayoutHot);
        mealImageText=(TextView)findView(R.id.textView);
        eatText=(TextView)findView(R.id.text_eat);
        chineseLayout=(LinearLayout)findView(R.id.mLayout_chiese);
        containerLayout=(LinearLayout)findView(R.id.mLinearLayout_container);
        viewPager = (ClipViewPager) findView(R.id.viewpager);
        sumberMealText=(TextView)findView(R.id.text_sumber_meal);
        hotButton = (TextView) findView(R.id.text_hot);
        chineseButton =(TextView) findView(R.id.text_chiese);
        allMealText=(TextView)findView(R.id.text_all_meal);
        browseButton = (TextView) findView(R.id.text_button_browse);
        hotButton.setOnClickListener(this);
        chineseButton.setOnClickListener(this);
        titleText = (TextView) findView(R.id.title_text_tv);
        titleLeftButton = (TextView) findView(R.id.title_left_btn);
        titleText.setText("点餐方式");
        titleLeftButton.setOnClickListener(this);
        sumberMealText.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
        allMealText.setOnClickListener(this);
        browseButton.setOnClickListener(this);
        // Returning the pager's result means the container consumes a touch exactly when the pager
        // does.
        containerLayout.setOnTouchListener(new View.OnTouchListener() { //讓容器也響應触摸事件
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 只要当前触摸事件在container区域内，必须由viewPager来处理
                // 这样可以保证该容器滑动事件，不会与全局的左右滑动事件冲突
                // 所以需要将在container容器区域内的触摸事件补发给viewPager，让viewPager也响应
                return viewPager.dispatchTouchEvent(event);
            }
        });

    }

    /**
     * The style buttons switch reserveState, swap the icons and preview image and request the
     * party sizes again; the order button opens the menu for the current style with the shop id
     * and selectedNumber; browse opens the full menu. Navigation happens once at the end, so each
     * case only builds its intent.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.title_right_tv:
                prepareOrder(1);
                break;
            case R.id.title_left_btn:
                exitWithAnimation();
                break;
            case R.id.text_chiese://中餐
                reserveState="1";
                hotButton.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_hot_pot_unselected,0,0);
                chineseButton.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_caw_food_selected,0,0);
                mealImageText.setBackgroundResource(R.mipmap.img_hot_pot);
                // The reply replaces availablePersons and builds a new adapter, so the previous
                // selection is discarded and selectedNumber is reset to the new default page's
                // value.
                queryAvailablePerson();//请求可用人数
                break;
            case R.id.text_hot://火锅
                reserveState="2";
                hotButton.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_hotpotkey,0,0);
                chineseButton.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_buffet,0,0);
                mealImageText.setBackgroundResource(R.mipmap.ic_img_meal);
                queryAvailablePerson();//请求可用人数
                break;
            case R.id.text_sumber_meal:
                // reserveState "2" opens the hot-pot menu and "1" the Chinese and Western food
                // menu; both get isReserveSeat.
                if ("2".equals(reserveState)) {
                    intent = new Intent(KeyMealMethodActivity.this, KeyPointMealHotPotActivity.class);
                    intent.putExtra("isReserveSeat",isReserveSeat);
                }else if("1".equals(reserveState)){
                    intent = new Intent(KeyMealMethodActivity.this, KeyPointMealChineseWesternfoodActivity.class);
                    intent.putExtra("isReserveSeat",isReserveSeat);
                }
                intent.putExtra("shopId", getIntent().getStringExtra("shopId"));
                intent.putExtra("number", "" +selectedNumber);
                break;
            case R.id.text_button_browse:
                intent = new Intent(KeyMealMethodActivity.this, MealAllActivity.class);
                intent.putExtra("shopId",getIntent().getStringExtra("shopId"));
                intent.putExtra("isReserveSeat",isReserveSeat);
                break;
            default:
                break;
        }
        // Only cases that built an intent navigate; back, the style buttons and the root layout
        // leave it null.
        if (null != intent) {
            startPage(intent, this, false);
        }
    }
    /**
     * Builds the carousel only when the reply held at least one size; an empty or null list leaves
     * the current carousel in place.
     */
    public void showPersons1(){
        if (availablePersons!=null&&availablePersons.size()>0) {
            setupViewPager();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        adapter = null;
        adapter = null;
        alphaAnimation = null;
    }
    /**
     * 预约状态 1、定备不预付 2：定备不支付订单必须点餐，0:定备预付 3:不定备预付,4:不定备不支付
     */
    private void prepareOrder(int type) {
        // With isReserveSeat "false" the state is "5". Otherwise, with type 1: no stored table
        // gives "0", a table whose fee is the text "0" gives "1", any other fee gives "2"; type 0
        // gives only "3" or "4". Example: type 1, shopTableId "12" and shopTableUseMoney "0" give
        // "1", so the order is submitted. If the stored JSON cannot be parsed, the exception is
        // swallowed and reserveState2 keeps its previous value, initially "0".
        if ("false".equals(isReserveSeat)) {
            this.reserveState2 ="5";
        } else {
            try {
                JSONObject jsonObject =new JSONObject(PreferenceUtils.getPrefString(this , "RESERVE_INFO" , ""));
                if (type==0) {
                    if (Utility.isEmpty(jsonObject.optString("shopTableId"))) {
                        this.reserveState2 ="3";
                    }else if ("0".equals(jsonObject.optString("shopTableUseMoney"))) {
                        this.reserveState2 ="4";
                    }else{
                        this.reserveState2 ="4";
                    }
                }else{
                    if (Utility.isEmpty(jsonObject.optString("shopTableId"))) {
                        this.reserveState2 ="0";
                    }else if ("0".equals(jsonObject.optString("shopTableUseMoney"))) {
                        this.reserveState2 ="1";
                    }else{
                        this.reserveState2 ="2";
                    }
                }
            } catch (Exception e) {
            }
        }
        // Only states "0", "1" and "2" submit; "3", "4" and "5" end here with no request.
        if (!"3".equals(this.reserveState2) && !"4".equals(this.reserveState2) && !"5".equals(this.reserveState2)) {
            submitOrder();
        }
    }
    /**
     * Each reply is used only when both the object and the model are present and the header status
     * code is "1"; anything else is ignored without feedback.
     */
    @Override
    public void onSucceed(JSONObject jsonObject, int requestCode, CommonalityModel modle) {
        if (requestCode==Api.PackageTypeId) {
            if (jsonObject != null && modle != null && !Utility.isEmpty(modle.getStatusCode()) && "1".equals(modle.getStatusCode())) {
                packageInfos = JsonParse.getPackageTypeList(jsonObject);
                if (packageInfos!=null && packageInfos.size()>0){
                    // A single package type shows only that style's button group, hides the eat
                    // hint and selects that style before querying sizes. A type other than 1 or 2
                    // changes nothing and sends no query.
                    if (packageInfos.size()==1){
                        if (1==packageInfos.get(0).getPackageType()){//中餐
                            chineseButton.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_caw_food_selected,0,0);
                            mealImageText.setBackgroundResource(R.mipmap.img_hot_pot);
                            chineseLayout.setVisibility(View.VISIBLE);
                            hotLayout.setVisibility(View.GONE);
                            eatText.setVisibility(View.GONE);
                            // 1中餐 2火锅 默认选中的状态
                            reserveState = "1";
                            queryAvailablePerson();//请求可用人数
                        }else if(2==packageInfos.get(0).getPackageType()) {//火锅
                            mealImageText.setBackgroundResource(R.mipmap.ic_img_meal);
                            hotLayout.setVisibility(View.VISIBLE);
                            chineseLayout.setVisibility(View.GONE);
                            eatText.setVisibility(View.GONE);
                            chineseButton.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_buffet,0,0);
                            // 1中餐 2火锅 默认选中的状态
                            reserveState = "2";
                            queryAvailablePerson();//请求可用人数
                        }
                    }else {//两种都有
                        // With two or more types both groups and the eat hint show, and hot pot
                        // ("2") is the default selection.
                        mealImageText.setBackgroundResource(R.mipmap.ic_img_meal);
                        hotLayout.setVisibility(View.VISIBLE);
                        chineseLayout.setVisibility(View.VISIBLE);
                        eatText.setVisibility(View.VISIBLE);
                        // 1中餐 2火锅 默认选中的状态
                        reserveState = "2";
                        queryAvailablePerson();//请求可用人数
                    }
                }
            }
        }else if (requestCode==Api.AVAILABLEPERSONId) {
            if (jsonObject != null && modle != null && !Utility.isEmpty(modle.getStatusCode()) && "1".equals(modle.getStatusCode())) {
                // Replaces the list with the sizes for the reserveState that was sent in the
                // request.
                availablePersons = JsonParse.getArrayListAll(jsonObject);
                showPersons1();//展示人数
            }
        }
    }
    @Override
    public void onFail() {
    }

    @Override
    public void onError(Exception e) {

    }
    /**
     * 获取可用人数
     */
    private void queryAvailablePerson() {
        // Sends the shop id and the current reserveState as packageType; the reply reaches
        // onSucceed under Api.AVAILABLEPERSONId.
        Map<String, String> params = OkHttpModel.getParams();
        params.put("shopId", "" + getIntent().getStringExtra("shopId"));
        params.put("packageType", reserveState);//分餐方式
        OkHttpModel.post("https://app.meal-order.example/api-customer/package/getAvailablePerson.do", params, Api.AVAILABLEPERSONId, this, this);
    }

    /**
     * Creates a new adapter over availablePersons on every call, so a style switch fully replaces
     * the pages. The offscreen limit equals the list size, so every page stays attached instead of
     * off-screen ones being destroyed; the code then finds page views with getChildAt(position).
     */
    private void setupViewPager() {
        adapter = new TubatuAdapter(this, availablePersons);
        viewPager.setAdapter(adapter);
        viewPager.setPageTransformer(true, new ScalePageTransformer());
        viewPager.setOffscreenPageLimit(availablePersons.size());
        // More than two sizes start on index 2, one or two start on index 0. Example: sizes
        // ["1","2","3","4"] start on "3", so selectedNumber becomes "3".
        if (availablePersons.size() > 2) {
            viewPager.setCurrentItem(2);
            currentPersonView = (TextView) viewPager.getChildAt(2);
            currentPersonView.setTextColor(Color.WHITE);
            previousPersonView = currentPersonView;
            // The label is the number followed by the one-character suffix 位; the number gets a
            // 30dp span and the suffix a 10dp span. Example: "12位" has length 3, so indices 0 to 2
            // are the number and 2 to 3 the suffix.
            String keywords = availablePersons.get(2)+"位";
            selectedNumber=availablePersons.get(2);
            int separatorIdx = keywords.length();
            SpannableString spannableString = new SpannableString(keywords);
            spannableString.setSpan(new AbsoluteSizeSpan(StringUtils.dp2px(this,30)), 0, separatorIdx - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(StringUtils.dp2px(this,10)), separatorIdx - 1, separatorIdx, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            currentPersonView.setText(spannableString);
        }else if(availablePersons.size() > 0&&availablePersons.size()<=2){
            viewPager.setCurrentItem(0);
            currentPersonView = (TextView) viewPager.getChildAt(0);
            currentPersonView.setTextColor(Color.WHITE);
            // This branch also sets the selected background and text size, which the branch for
            // more than two sizes does not set here.
            currentPersonView.setBackgroundResource(R.drawable.shape_yuan6);currentPersonView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_10));
            previousPersonView = currentPersonView;
            selectedNumber=availablePersons.get(0);
            String keywords = availablePersons.get(0)+"位";
            int separatorIdx = keywords.length();
            SpannableString spannableString = new SpannableString(keywords);
            spannableString.setSpan(new AbsoluteSizeSpan(StringUtils.dp2px(this,30)), 0, separatorIdx - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(StringUtils.dp2px(this,10)), separatorIdx - 1, separatorIdx, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            currentPersonView.setText(spannableString);
        }
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                if (previousPersonView!=null) {
                    previousPersonView.setBackgroundResource(R.mipmap.icon_number_mediumi);
                    previousPersonView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_10));
                    previousPersonView.setTextColor(Integer.parseInt("FFFFFF", 16) + 0xFF000000);
                    // Stripping 位 leaves only the number, so when this page is selected again the
                    // suffix is appended once, not doubled.
                    previousPersonView.setText(previousPersonView.getText().toString().replaceAll("位", ""));
                    previousPersonView = null;
                }
                // The child at this index is taken as the page for position; if there is none, the
                // new page is not styled and selectedNumber keeps its old value.
                currentPersonView = (TextView) (viewPager.getChildAt(position));
                if (currentPersonView != null) {
                    currentPersonView.setBackgroundResource(R.drawable.shape_yuan6);
                    currentPersonView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_10));
                    if (Build.VERSION.SDK_INT >19) {
                        currentPersonView.setElevation(getResources().getDimension(R.dimen.text_10));
                    }
                    selectedNumber=availablePersons.get(position);
                    currentPersonView.setTextColor(Color.WHITE);
                    String keywords = availablePersons.get(position) + "位";
                    int separatorIdx = keywords.length();
                    SpannableString spannableString = new SpannableString(keywords);
                    spannableString.setSpan(new AbsoluteSizeSpan(StringUtils.dp2px(KeyMealMethodActivity.this, 30)), 0, separatorIdx - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    spannableString.setSpan(new AbsoluteSizeSpan(StringUtils.dp2px(KeyMealMethodActivity.this, 10)), separatorIdx - 1, separatorIdx, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    currentPersonView.setText(spannableString);
                    previousPersonView = currentPersonView;
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    /**
     * 提交订单
     */
   private void submitOrder() {
        // Loads the reservation fields first because buildOrderJson reads them from fields. The
        // body is posted with the session header; a status "1" reply stores orderNo in
        // preferences, opens the next screen and finishes this one, while any other status shows
        // the server's errorDesc as a toast.
        loadReserveInfo();
        JSONObject jsonObject=buildOrderJson(null,1,"","");
        ((PostRequest) ((PostRequest) OkGo.post("https://app.meal-order.example/api-customer/order/addOrderV2.do").upJson(jsonObject))
                .headers("session",OkHttpModel.getSession())).execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                LogUtils.e("ExceptionException=="+response.getException());
            }
            @Override
            public void onSuccess(Response<String> response) {
                // Parsing errors, such as a missing header, body or orderInfo object, are
                // swallowed, so such a reply causes no visible change.
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    if ("1".equals(jsonObject.getJSONObject("header").optString("statusCode"))) {
                        jsonObject=new JSONObject(response.body()).getJSONObject("body").getJSONObject("orderInfo");
                        orderNo = jsonObject.optString("orderNo");
                        pattern = jsonObject.optString("pattern");
                        PreferenceUtils.setPrefString(KeyMealMethodActivity.this,"orderNo",orderNo);//记录当前用户的正在售卖的订单
                        // States "0" and "1" open the order details screen with only orderNo; "2"
                        // opens the editable order and also passes isReserveSeat.
                        if ("2".equals(reserveState2)) {//预约订单（定备不支付必须点菜）
                            Intent intent = new Intent(KeyMealMethodActivity.this, OrderCanBeEditeActivity.class);
                            intent.putExtra("orderNo", orderNo);
                            intent.putExtra("isReserveSeat",isReserveSeat);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(KeyMealMethodActivity.this, OrderMainDetailsActivity.class);
                            intent.putExtra("orderNo",orderNo);
                            startActivity(intent);
                        }
                        // Finishing removes this screen, so going back from the order screen does
                        // not return to the style picker.
                        finish();
                    }else{
                        String errorDesc = new JSONObject(response.body()).getJSONObject("header").getJSONObject("errorMsg").optString("errorDesc");
                        errorDesc = "" + errorDesc;
                        ToastUtils.showToast(KeyMealMethodActivity.this, errorDesc);
                    }
                } catch (Exception e) {
                }
            }
        });
    }
    /**
     * Builds the order body from the fields loadReserveInfo filled; type is written as pattern.
     * Any JSON or number-format error returns null. Example: with no stored table, tableUseMoney
     * "0" gives needPayMoney "0" and roomMoney 0.0, and shopTableList is left out.
     */
    private JSONObject buildOrderJson(List<OrderDetailResultBean> dataLists, int type,String isTakeMealHere,String takeOutGoods) {
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("shopId", ""+getIntent().getStringExtra("shopId"));
            jsonObject.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
            jsonObject.put("orderType", "2");
            jsonObject.put("isScan", isScanQr());//0（默认）不是扫码，1是扫码
            jsonObject.put("pattern", type);
            jsonObject.put("payment", "");
            jsonObject.put("needPayMoney", "" + tableUseMoney);
            // tableUseMoney must parse as a number. It defaults to "0" and is reset to "0"
            // whenever no table is stored or the stored fee is empty or not numeric.
            jsonObject.put("roomMoney", Double.parseDouble(tableUseMoney));
            JSONObject jsonObject2 = new JSONObject();//预约信息
            jsonObject2.put("reserveDate", reservedTime+":00");
            jsonObject2.put("metenNumber", eatPersonNum);//就餐人数
            jsonObject2.put("linkPhone", connPersonTel);
            jsonObject2.put("linkMan", connPersonName);
            JSONArray jsonArray2 = new JSONArray();
            // The loop runs once, so the table list holds a single entry built from the loaded
            // table fields.
            for (int j = 0; j < 1; j++) {
                JSONObject jsonObject3 = new JSONObject();
                jsonObject3.put("shopTableId", shopTableId);
                jsonObject3.put("shopTableName",shopTableName);
                jsonObject3.put("maxPerson", shopMaxPerson);
                jsonObject3.put("useMoney", tableUseMoney);
                jsonObject3.put("tablePic", tablePic);
                jsonArray2.put(jsonObject3);
            }
            jsonObject.put("shopTableInfo", jsonObject2);//预约信息
            // The reservation object is always sent, but the table list is attached only when a
            // table id was loaded.
            if (!Utility.isEmpty(shopTableId)) {
                jsonObject.put("shopTableList", jsonArray2);//餐台信息
            }
            return jsonObject;
        }catch (Exception e) {
            return null;
        }
    }
    /**
     * 是否是扫码订单
     */
    public int isScanQr() {
        // Returns 1 only when the SCANQR preference is exactly "1"; a missing preference reads as
        // empty and gives 0.
        if ("1".equals(PreferenceUtils.getPrefString(this, "SCANQR", ""))) {
            return 1;
        }
        return 0;
    }

    /**
     * 获取预约信息
     */
    private void loadReserveInfo() {
        // Copies the stored reservation JSON into fields. An empty preference returns early and
        // leaves every field as it was; a parse error is swallowed, possibly after some fields
        // were already set. Without a table id all table fields are cleared and the fee becomes
        // "0". Example: fee "58" stays "58" and later parses to 58.0.
        try {
            if (Utility.isEmpty(PreferenceUtils.getPrefString(this, "RESERVE_INFO", ""))) {
                return;
            }
            JSONObject jsonObject = new JSONObject(PreferenceUtils.getPrefString(this, "RESERVE_INFO", ""));
            reservedTime = jsonObject.optString("reservedTimes");
            eatPersonNum = jsonObject.optString("eatPersonNum");
            connPersonName = jsonObject.optString("connPersonName");
            connPersonTel = jsonObject.optString("connPersonTel");
            if (Utility.isEmpty(jsonObject.optString("shopTableId"))) {
                shopTableId="";
                shopTableName="";
                shopMaxPerson="";
                tablePic="";
                tableUseMoney="0";
            }else {
                shopTableId = jsonObject.optString("shopTableId");
                shopTableName = jsonObject.optString("shopTableName");
                shopMaxPerson = jsonObject.optString("shopMaxPerson");
                tablePic = jsonObject.optString("shopTablePic");
                tableUseMoney = jsonObject.optString("shopTableUseMoney");
                // An empty or non-numeric fee is treated like no fee, so later parsing still works.
                if (Double.isNaN(jsonObject.optDouble("shopTableUseMoney"))) {
                    tableUseMoney = "0";
                }
            }
        } catch (Exception e) {
        }
    }
}
