/*
 * Shows one shop's details and is the screen's entry point for ordering, reserving seats, paying,
 * navigating to the shop and calling staff. onCreate binds the views, then posts a shop-info
 * request; onSucceed routes every server reply by its request id, and the shop-info reply fills
 * sdi and the string fields through updateUI and then updateCommentInfo. Click handlers read that
 * shared state (shopId, pattern, packageTypeNum, userCollectShopFlag, userLikeShopFlag) to pick
 * which activity, dialog or request comes next, so most actions assume the first reply has
 * arrived. The five staff-call buttons share a five-minute cooldown built from a Chronometer, a
 * sleeping worker thread and the Handler field, one set per call type.
 */
package com.lorvabex.eshop;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.model.AMapNaviLocation;
import com.umeng.analytics.MobclickAgent;
import com.lorvabex.Views.DynamicTagFlowLayout;
import com.lorvabex.Views.MyPagerGalleryView;
import com.lorvabex.Views.SelectCallWaiterPopupWindow;
import com.lorvabex.Views.SelectTableNumPopupWindow;
import com.lorvabex.Views.TaobaoHeadline;
import com.lorvabex.Views.TimeTaskScroll;
import com.lorvabex.adapter.StoreDetialAdapter;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommentBarrageInfo;
import com.lorvabex.bean.CommentTAGInfo;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.PhotoInfo;
import com.lorvabex.bean.ShopRecommendInfo;
import com.lorvabex.bean.StoreDeatilInfo;
import com.lorvabex.bean.UserSpotsInfo;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.Config;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.LogUtils;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.SpeechUtils;
import com.lorvabex.util.StringUtils;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;
import com.lorvabex.util.OkHttpModel;

import java.io.Serializable;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONObject;

/**
 * 店铺详情
 */
public class StoreDetailsActivity extends BaseActivity implements OnClickListener, NetWorkListener, INaviInfoCallback {
    /**
     * Views bound once in initViews; the texts and visibility of most of them are set only after
     * the shop-info reply reaches updateUI.
     */
    private TextView tv_reservedSeat, tv_keyMeal, tv_goFlexible, tv_goBaiduLocation, tv_do_business_time, tv_storeDetail_name,
            tv_storeDetail_onePersonPrice, tv_commentPersonNum, text_zan_room, tv_pl_red_sign;
    private ImageView iv_home_collection, iv_home_share, iv_home_report, iv_home_return, iv_call;
    private MyPagerGalleryView mGalleryView;
    private LinearLayout ovalLayout;
    private View rl_goComment, v_flexible, v_flexible_line;
    private TaobaoHeadline mTaobaoHeadline;
    private StoreDetialAdapter mAdapter;
    /**
     * Banner image URLs; updateUI replaces this list with the one from the shop-info reply, and
     * list1 is rebuilt from it for the full-screen viewer.
     */
    private List<String> list_banner = new ArrayList<String>();
    /**
     * Recommended dishes shown in the horizontal RecyclerView; updateUI appends copies of the
     * server items here before setGridView binds the adapter.
     */
    private List<ShopRecommendInfo> gridData = new ArrayList<ShopRecommendInfo>();
    /**
     * Titles of the shop's red packets, fed to the scrolling headline view when there is at least
     * one.
     */
    private ArrayList<String> mListScroll = new ArrayList<String>();
    private RecyclerView mRecyclerView;
    /**
     * Default coordinates used by the map and navigation actions until updateUI overwrites mLat1
     * and mLon1 with the shop's own latitude and longitude.
     */
    double mLat1 = 34.249828;
    double mLon1 = 108.968548;
    /**
     * list holds the recommended items and list1 the banner images, both as PhotoInfo objects
     * passed whole to PhotoActivity when an item is tapped.
     */
    private List<PhotoInfo> list = new ArrayList<>();
    private List<PhotoInfo> list1 = new ArrayList<>();
    private String cityNmae = "";
    /**
     * Copied from the shop-info reply in updateUI; pattern and reserveFlag steer later clicks, and
     * shopLocation (the address) becomes the navigation destination name.
     */
    private String shopId, comment_rating, comment_sum, platformRedNum, pattern, reserveStatus, logo, reserveFlag, shopLocation;
    private DynamicTagFlowLayout dynamicTagFlowLayout;
    private ListView list_comment_danmu;
    private View mRelativeTab1, mLayout_check1;
    /**
     * Flags and values from the shop info: userCollectShopFlag and userLikeShopFlag are also
     * flipped locally on each tap, and adviceTypeCode holds the chosen report reason until the
     * report request is sent.
     */
    private String userCollectShopFlag, userLikeShopFlag, packageTypeNum, storeTel, shopOnePersonPrice, adviceTypeCode;
    private SpeechUtils mSpeechUtils;
    /**
     * Created only when there are barrage comments; it drives the scrolling comment list and is
     * cancelled in onDestroy.
     */
    Timer timer;
    /**
     * Parsed shop-info reply; null until the first request succeeds, so share and the report
     * screen return early while it is missing.
     */
    StoreDeatilInfo sdi;
    private SelectCallWaiterPopupWindow selectCallWaiterPopupWindow;
    private SelectTableNumPopupWindow selectTableNumPopupWindow;
    /**
     * One Dialog field per popup: dialog for report choices, dialog1 for report confirmation,
     * dialog2 for platform red packets, dialog3 for pay-code entry, dialog4 for payment
     * confirmation.
     */
    Dialog dialog, dialog1, dialog2, dialog3, dialog4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_details);
        // Registers this activity with ActivityTaskManager under a fixed key.
        ActivityTaskManager.putActivity("StoreDetailsActivity", StoreDetailsActivity.this);
        mSpeechUtils = SpeechUtils.getInstance(this);
        // initViews must run first because it reads shopId from the intent, which doQuery then
        // sends with the shop-info request.
        initViews();
        doQuery();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the barrage scrolling timer if updateUI started one.
        if (timer != null) {
            timer.cancel();
        }
        // Interrupting a cooldown thread while it sleeps throws InterruptedException, which its
        // run method swallows, so no message reaches the handler after the screen is gone.
        interruptThread(mThread1);
        interruptThread(mThread2);
        interruptThread(mThread3);
        interruptThread(mThread4);
        interruptThread(mThread5);
    }

    /**
     * Null-tolerant wrapper, since a cooldown thread exists only once its call type has been used.
     */
    private static void interruptThread(Thread t) {
        if (t != null) {
            t.interrupt();
        }
    }

    /**
     * 第一次网络请求,获取店铺上半部分信息
     */
    private void doQuery() {
        // Sends the shop-info request; the progress indicator shown here is hidden in onSucceed,
        // onFail or onError.
        showProgress();
        Map<String, String> params = OkHttpModel.getParams();
        params.put("shopId", "" + shopId);
        params.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
        // Api.STOREINFOId is the id onSucceed uses to recognise this reply; this activity serves
        // as both context and listener.
        OkHttpModel.post(Api.STOREINFO, params, Api.STOREINFOId, this, this);
    }

    private ImageView iv_ratingOne, iv_ratingTwo, iv_ratingThree, iv_ratingFour, iv_ratingFive;

    /**
     * 初始化View
     */
    private void initViews() {

        // Binds every view and registers this activity as the click listener; initViews also reads
        // the shopId and name extras from the launching intent.
        iv_ratingOne = (ImageView) findViewById(R.id.iv_ratingOne);
        iv_ratingTwo = (ImageView) findViewById(R.id.iv_ratingTwo);
        iv_ratingThree = (ImageView) findViewById(R.id.iv_ratingThree);
        iv_ratingFour = (ImageView) findViewById(R.id.iv_ratingFour);
        iv_ratingFive = (ImageView) findViewById(R.id.iv_ratingFive);
        tv_commentPersonNum = (TextView) findViewById(R.id.tv_commentPersonNum);
        list_comment_danmu = (ListView) findViewById(R.id.list_comment_danmu);
        mLayout_check1 = findViewById(R.id.mLayout_check1);
        cityNmae = getIntent().getStringExtra("name");
        v_flexible = findViewById(R.id.v_flexible);
        v_flexible_line = findViewById(R.id.v_flexible_line);
        tv_reservedSeat = (TextView) findViewById(R.id.tv_reservedSeat);
        tv_keyMeal = (TextView) findViewById(R.id.tv_keyMeal);
        mRelativeTab1 = findViewById(R.id.mRelativeTab1);
        rl_goComment = findViewById(R.id.rl_goComment);
        tv_goBaiduLocation = (TextView) findViewById(R.id.tv_goBaiduLocation);
        tv_storeDetail_name = (TextView) findViewById(R.id.tv_storeDetail_name);
        tv_storeDetail_onePersonPrice = (TextView) findViewById(R.id.tv_storeDetail_onePersonPrice);
        text_zan_room = (TextView) findViewById(R.id.text_zan_room);
        tv_do_business_time = (TextView) findViewById(R.id.tv_do_business_time);
        tv_goFlexible = (TextView) findViewById(R.id.tv_goFlexible);
        tv_pl_red_sign = (TextView) findViewById(R.id.tv_pl_red_sign);
        iv_home_collection = (ImageView) findViewById(R.id.iv_home_collection);
        iv_home_share = (ImageView) findViewById(R.id.iv_home_share);
        iv_home_report = (ImageView) findViewById(R.id.iv_home_report);
        iv_home_return = (ImageView) findViewById(R.id.iv_home_return);
        iv_call = (ImageView) findViewById(R.id.iv_call);
        iv_home_collection = (ImageView) findViewById(R.id.iv_home_collection);
        chronometer1 = (Chronometer) findViewById(R.id.chronometer1);
        chronometer2 = (Chronometer) findViewById(R.id.chronometer2);
        chronometer3 = (Chronometer) findViewById(R.id.chronometer3);
        chronometer4 = (Chronometer) findViewById(R.id.chronometer4);
        chronometer5 = (Chronometer) findViewById(R.id.chronometer5);
        // The "%s" format leaves the chronometer showing only elapsed time as MM:SS, which
        // callWaiter slices at fixed positions to compute the remaining cooldown.
        chronometer1.setFormat("%s");
        chronometer2.setFormat("%s");
        chronometer3.setFormat("%s");
        chronometer4.setFormat("%s");
        chronometer5.setFormat("%s");

        iv_home_collection.setOnClickListener(this);
        iv_home_share.setOnClickListener(this);
        iv_home_return.setOnClickListener(this);
        iv_call.setOnClickListener(this);
        text_zan_room.setOnClickListener(this);
        iv_home_report.setOnClickListener(this);
        tv_pl_red_sign.setOnClickListener(this);
        mLayout_check1.setOnClickListener(this);
        tv_reservedSeat.setOnClickListener(this);
        tv_keyMeal.setOnClickListener(this);
        tv_goBaiduLocation.setOnClickListener(this);
        tv_goFlexible.setOnClickListener(this);
        rl_goComment.setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        // shopId comes from the launching intent and is used by every request and screen opened
        // from here.
        shopId = getIntent().getStringExtra("shopId");
        mGalleryView = (MyPagerGalleryView) findViewById(R.id.mGalleryView);
        ovalLayout = (LinearLayout) findViewById(R.id.ll_navigation);
        setViewPagerWidthOrHeight(mGalleryView, this);
        mTaobaoHeadline = (TaobaoHeadline) findViewById(R.id.mTaobaoHeadline);
    }

    /**
     * 设置推荐列表
     */
    private void setGridView() {
        // Lays the recommended items out horizontally and builds the PhotoInfo list the
        // full-screen viewer receives.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new StoreDetialAdapter(this, gridData);
        mRecyclerView.setAdapter(mAdapter);
        // list is cleared and rebuilt to match gridData one-to-one, so a tapped adapter position
        // indexes the same item in PhotoActivity.
        list.clear();
        for (int i = 0; i < gridData.size(); i++) {
            PhotoInfo info = new PhotoInfo();
            info.setImgPath(gridData.get(i).getIcon());
            info.setTitle(gridData.get(i).getTitle());
            list.add(info);
        }
        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(StoreDetailsActivity.this, PhotoActivity.class);
                intent.putExtra("list", (Serializable) list);
                // The position is passed as a string extra, e.g. the third item becomes "2".
                intent.putExtra("position", position + "");
                startActivity(intent);
                overridePendingTransition(R.anim.my_scale_action, R.anim.my_alpha_action);
            }
        });

    }


    @Override
    public void onClick(View v) {
        Intent intent;
        // Routes every click registered in initViews; several branches first require a stored
        // session and otherwise send the user to LoginActivity.
        switch (v.getId()) {
            // 收藏
            case R.id.iv_home_collection:
                collection();
                break;
            // 分享
            case R.id.iv_home_share:
                share();
                break;
            //关闭
            case R.id.iv_home_return:
                closeCurrentActivity();
                break;
            //举报
            case R.id.iv_home_report:
                // An empty stored session means the user is not logged in, so the report dialog is
                // replaced by the login screen.
                if (Utility.isEmpty(PreferenceUtils.getPrefString(StoreDetailsActivity.this, "session", ""))) {
                    intent = new Intent(StoreDetailsActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    report();
                }
                break;
            case R.id.tv_pl_red_sign:
                platformRedSign();
                break;

            //赞一个
            case R.id.text_zan_room:
                thumbsUp();
                break;

            //评论
            case R.id.rl_goComment:
                intent = new Intent(StoreDetailsActivity.this, CommentActivity.class);
                intent.putExtra("shopId", shopId);
                startActivity(intent);
                break;

            //百度地图
            case R.id.tv_goBaiduLocation:
                initBaiDuMap();
                break;

            //打电话
            case R.id.iv_call:
                // ACTION_DIAL only fills the dialer with the shop number; storeTel is set in
                // updateUI, so before the reply arrives the number part is empty or "null".
                Intent intent_call = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + storeTel));
                startActivity(intent_call);
                break;

            //进入活动
            case R.id.tv_goFlexible:
                if (Utility.isEmpty(PreferenceUtils.getPrefString(StoreDetailsActivity.this, "session", ""))) {
                    intent = new Intent(StoreDetailsActivity.this, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                // The activity web page is opened by URL only, so shopId and userId are stored in
                // preferences for the next screens to read.
                PreferenceUtils.setPrefString(this, "shopId", shopId);
                PreferenceUtils.setPrefString(this, "userId", PreferenceUtils.getPrefString(StoreDetailsActivity.this, "id", ""));
                Intent intent_panicBuying = new Intent(StoreDetailsActivity.this, GoToNextActivity.class);
                intent_panicBuying.putExtra("url", Config.getWeChatAPI() + "activity-app/activity-app.html");
                intent_panicBuying.putExtra("title", "店铺活动");
                startActivity(intent_panicBuying);
                break;
            case R.id.tv_reservedSeat:

                // Seat reservation requires login; the return leaves onClick without running later
                // cases.
                if (Utility.isEmpty(PreferenceUtils.getPrefString(StoreDetailsActivity.this, "session", ""))) {
                    intent = new Intent(StoreDetailsActivity.this, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                //进入预定座位选座
                Intent intent_reservedSeat = new Intent(StoreDetailsActivity.this, ReservedSeatActivity.class);
                intent_reservedSeat.putExtra("shopId", shopId);
                intent_reservedSeat.putExtra("shopName", tv_storeDetail_name.getText().toString());
                intent_reservedSeat.putExtra("reserveFlag", reserveFlag);
                // The whole parsed shop info goes along as an extra, so ReservedSeatActivity
                // receives null if the shop-info reply has not arrived yet.
                intent_reservedSeat.putExtra("sdi", sdi);
                startActivity(intent_reservedSeat);
                break;
            case R.id.tv_keyMeal:
                // Clears any stored reservation info before ordering, since orders started here
                // are marked isReserveSeat "false".
                PreferenceUtils.setPrefString(this, "RESERVE_INFO", "");

                //进入点餐分两种模式:packageTypeNum为0或pattern为4时点套餐,其他按单点
                Intent intent_keyMeal;
                // Set-meal ordering is chosen when packageTypeNum is "0" or pattern is "4"; any
                // other combination, including values still null before the reply, opens
                // single-dish ordering.
                if ("0".equals(packageTypeNum) || "4".equals(pattern)) {
                    Intent intentMeal = new Intent(StoreDetailsActivity.this, MealActivity.class); //进入该页面是点套餐的
                    intentMeal.putExtra("shopId", shopId);
                    intentMeal.putExtra("isReserveSeat", "false");
                    startActivity(intentMeal);
                } else {//单点
                    intent_keyMeal = new Intent(StoreDetailsActivity.this, KeyMealMethodActivity.class);//进入该页面是单点
                    intent_keyMeal.putExtra("isReserveSeat", "false");
                    intent_keyMeal.putExtra("shopId", shopId);
                    startActivity(intent_keyMeal);
                }
                break;

            case R.id.mLayout_check1:
                // Pattern "1" lets the user pick a table from a popup; every other pattern asks
                // for a six-digit pay code instead.
                if ("1".equals(pattern)) {
                    selectTableNum();
                } else {
                    inputPayNumDialog();
                }
                break;
        }
    }

    //选择桌台
    private void selectTableNum() {
        //参数1：上下文
        //参数2：监听器，用于监听当PopupWindow里面的按钮被点击时，该在这个监听器里处理什么
        //参数3：当前店铺的id
        selectTableNumPopupWindow = new SelectTableNumPopupWindow(
                StoreDetailsActivity.this, itemsOnClick, shopId, "1");
        //显示窗口
        selectTableNumPopupWindow.showAtLocation((View) findViewById(R.id.container),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
    }

    //桌台查询支付号
    private void doQueryOrderNoForPayFromTable(String tableId) {
        // Asks the server for the order number attached to a table; the reply is handled under
        // Api.GetOrderNoFromTableId in onSucceed.
        Map<String, String> params = OkHttpModel.getParams();
        params.put("tableId", tableId + "");
        params.put("shopId", shopId + "");
        OkHttpModel.post(Api.GetOrderNoFromTable, params, Api.GetOrderNoFromTableId, this, this);
    }

    //支付码查询支付号
    private void doQueryOrderNoForPayFromPayNum(String NumId) {
        // Asks the server for the order number matching a pay code; the reply is handled under
        // Api.GetOrderNoFromPayNumId in onSucceed.
        Map<String, String> params = OkHttpModel.getParams();
        params.put("orderPaymentCode", NumId + "");
        params.put("shopId", shopId + "");
        OkHttpModel.post(Api.GetOrderNoFromPayNum, params, Api.GetOrderNoFromPayNumId, this, this);
    }


    //呼叫服务及选择桌台弹窗的按钮监听
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        // Shared by the staff-call and table popups; each call button maps to the handler_type
        // code listed on callWaiter, e.g. the checkout button sends 2.
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_call:
                    callWaiter(4);
                    break;
                case R.id.tv_checkout:
                    callWaiter(2);
                    break;
                case R.id.tv_reminder:
                    callWaiter(1);
                    break;
                case R.id.tv_pack:
                    callWaiter(3);
                    break;
                case R.id.tv_complaint:
                    callWaiter(5);
                    break;
                case R.id.tv_sureEditTableNum:
                    // The popup is dismissed first; its dataTable list and selected tableName
                    // fields stay readable afterwards.
                    selectTableNumPopupWindow.dismiss();

                    String tableId = "";
                    // Looks up the id of the selected table by name, then asks the user to confirm
                    // it; with duplicate names the last match wins, and with no match tableId
                    // stays empty.
                    for (int i = 0; i < selectTableNumPopupWindow.dataTable.size(); i++) {
                        if (selectTableNumPopupWindow.tableName.equals(selectTableNumPopupWindow.dataTable.get(i).getTableName())) {
                            tableId = selectTableNumPopupWindow.dataTable.get(i).getTableId() + "";
                        }
                    }
                    //桌台查询支付号
                    showApplyRefundPrice(0, tableId, selectTableNumPopupWindow.tableName);
                    break;
            }
        }

    };

    /**
     * One chronometer per call type, indexed like handler_type (1 reminder, 2 checkout, 3 pack, 4
     * call, 5 complaint).
     */
    private Chronometer chronometer1, chronometer2, chronometer3, chronometer4, chronometer5;
    /**
     * True while that call type's five-minute cooldown runs; set in callWaiter and cleared by the
     * handler.
     */
    private boolean isChronometer1 = false;
    private boolean isChronometer2 = false;
    private boolean isChronometer3 = false;
    private boolean isChronometer4 = false;
    private boolean isChronometer5 = false;
    /**
     * Cooldown threads, one per call type; each only sleeps and then posts its type to the
     * handler.
     */
    private Thread mThread1, mThread2, mThread3, mThread4, mThread5;
    /**
     * 点击按钮后执行
     *
     * @param handler_type 1：提醒上菜  2:呼叫结账  3:要打包  4:呼叫服务  5:投诉
     */
    private void callWaiter(int handler_type) {
        // Each call type follows the same rule: the first tap starts a five-minute cooldown and
        // shows a confirmation, and taps during the cooldown only show the time left.
        if (handler_type == 1) {
            if (!isChronometer1) {
                // The worker thread exists only to wait off the UI thread; the Handler brings the
                // end-of-cooldown work back to the main thread.
                mThread1 = new Thread(new Runnable() {
                    public void run() {
                        try {
                            // 300000 ms is five minutes, matching the wait promised in the toast.
                            Thread.sleep(300000);
                            Message msg = new Message();
                            // handler_type is effectively final, so the anonymous Runnable can
                            // capture it as the message code.
                            msg.what = handler_type;
                            handler.sendMessage(msg);
                        } catch (Exception e) {
                        }
                    }
                });
                mThread1.start();

                // The flag is set on the UI thread right after start, so a second tap in the same
                // cooldown takes the else branch.
                isChronometer1 = true;
                // Resetting the base to now makes the chronometer count up from 00:00, giving the
                // elapsed part of the cooldown.
                chronometer1.setBase(SystemClock.elapsedRealtime());
                chronometer1.start();
                ToastUtils.showToastCenter(this, "已帮你催菜,5分钟内请不要再催菜");
            } else {
                // Remaining time is five minutes minus the elapsed MM:SS; for "01:20", m = 5 - 1 -
                // 1 = 3 and 60 - 20 = 40, giving 3 min 40 s, which equals 300 - 80 = 220 seconds.
                int m = 5 - Integer.parseInt(chronometer1.getText().toString().substring(0, 2)) - 1;
                int s = Integer.parseInt(chronometer1.getText().toString().substring(3, 5));
                ToastUtils.showToastCenter(this, "已帮你催菜," + m + "分" + (60 - s) + "秒内请不要再催菜");
            }
        }
        // Checkout call, same cooldown scheme with thread 2 and chronometer 2.
        if (handler_type == 2) {
            if (!isChronometer2) {
                mThread2 = new Thread(new Runnable() {
                    public void run() {
                        try {
                            Thread.sleep(300000);
                            Message msg = new Message();
                            msg.what = handler_type;
                            handler.sendMessage(msg);
                        } catch (Exception e) {
                        }
                    }
                });
                mThread2.start();

                isChronometer2 = true;
                chronometer2.setBase(SystemClock.elapsedRealtime());
                chronometer2.start();
                ToastUtils.showToastCenter(this, "已帮你通知结账,5分钟内请不要再催哦");
            } else {
                int m = 5 - Integer.parseInt(chronometer2.getText().toString().substring(0, 2)) - 1;
                int s = Integer.parseInt(chronometer2.getText().toString().substring(3, 5));
                ToastUtils.showToastCenter(this, "已帮你通知结账," + m + "分" + (60 - s) + "秒内请不要再催哦");
            }
        }
        // Packing request, same cooldown scheme with thread 3 and chronometer 3.
        if (handler_type == 3) {
            if (!isChronometer3) {
                mThread3 = new Thread(new Runnable() {
                    public void run() {
                        try {
                            Thread.sleep(300000);
                            Message msg = new Message();
                            msg.what = handler_type;
                            handler.sendMessage(msg);
                        } catch (Exception e) {
                        }
                    }
                });
                mThread3.start();

                isChronometer3 = true;
                chronometer3.setBase(SystemClock.elapsedRealtime());
                chronometer3.start();
                ToastUtils.showToastCenter(this, "已帮你通知打包,5分钟内请不要再催哦");
            } else {
                int m = 5 - Integer.parseInt(chronometer3.getText().toString().substring(0, 2)) - 1;
                int s = Integer.parseInt(chronometer3.getText().toString().substring(3, 5));
                ToastUtils.showToastCenter(this, "已帮你通知打包," + m + "分" + (60 - s) + "秒内请不要再催哦");
            }
        }
        // General staff call, same cooldown scheme with thread 4 and chronometer 4.
        if (handler_type == 4) {
            if (!isChronometer4) {
                mThread4 = new Thread(new Runnable() {
                    public void run() {
                        try {
                            Thread.sleep(300000);
                            Message msg = new Message();
                            msg.what = handler_type;
                            handler.sendMessage(msg);
                        } catch (Exception e) {
                        }
                    }
                });
                mThread4.start();

                isChronometer4 = true;
                chronometer4.setBase(SystemClock.elapsedRealtime());
                chronometer4.start();
                ToastUtils.showToastCenter(this, "已帮你呼叫,5分钟内请不要再催哦");
            } else {
                int m = 5 - Integer.parseInt(chronometer4.getText().toString().substring(0, 2)) - 1;
                int s = Integer.parseInt(chronometer4.getText().toString().substring(3, 5));
                ToastUtils.showToastCenter(this, "已帮你呼叫," + m + "分" + (60 - s) + "秒内请不要再催哦");
            }
        }
        // Complaint, same cooldown scheme with thread 5 and chronometer 5.
        if (handler_type == 5) {
            if (!isChronometer5) {
                mThread5 = new Thread(new Runnable() {
                    public void run() {
                        try {
                            Thread.sleep(300000);
                            Message msg = new Message();
                            msg.what = handler_type;
                            handler.sendMessage(msg);
                        } catch (Exception e) {
                        }
                    }
                });
                mThread5.start();

                isChronometer5 = true;
                chronometer5.setBase(SystemClock.elapsedRealtime());
                chronometer5.start();
                ToastUtils.showToastCenter(this, "已帮你投诉,5分钟内请不要再催哦");
            } else {
                int m = 5 - Integer.parseInt(chronometer5.getText().toString().substring(0, 2)) - 1;
                int s = Integer.parseInt(chronometer5.getText().toString().substring(3, 5));
                ToastUtils.showToastCenter(this, "已帮你投诉," + m + "分" + (60 - s) + "秒内请不要再催哦");
            }
        }
    }

    /**
     * Runs on the main thread and ends the cooldown named by msg.what, so the chronometers and
     * flags are only touched from the UI thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //chronometer1
            if (msg.what == 1) {
                // Clearing the flag lets the next tap of this type start a fresh five-minute
                // cooldown.
                isChronometer1 = false;
                chronometer1.stop();
                if (mThread1 != null) {
                    // The thread reference is dropped only when isAlive is still true at the time
                    // the message is handled; otherwise the old reference stays until callWaiter
                    // replaces it.
                    if (mThread1.isAlive()) {
                        mThread1.interrupt();
                        mThread1 = null;
                    }
                }
            } else if (msg.what == 2) {
                //chronometer2
                isChronometer2 = false;
                chronometer2.stop();
                if (mThread2 != null) {
                    if (mThread2.isAlive()) {
                        mThread2.interrupt();
                        mThread2 = null;
                    }
                }
            } else if (msg.what == 3) {
                //chronometer3
                isChronometer3 = false;
                chronometer3.stop();
                if (mThread3 != null) {
                    if (mThread3.isAlive()) {
                        mThread3.interrupt();
                        mThread3 = null;
                    }
                }
            } else if (msg.what == 4) {
                //chronometer4
                isChronometer4 = false;
                chronometer4.stop();
                if (mThread4 != null) {
                    if (mThread4.isAlive()) {
                        mThread4.interrupt();
                        mThread4 = null;
                    }
                }
            } else if (msg.what == 5) {
                //chronometer5
                isChronometer5 = false;
                chronometer5.stop();
                if (mThread5 != null) {
                    if (mThread5.isAlive()) {
                        mThread5.interrupt();
                        mThread5 = null;
                    }
                }
            }
        }
    };

    /**
     * 赞一个
     */
    private void thumbsUp() {
        // Likes require login, since both like requests send the stored session.
        if (Utility.isEmpty(PreferenceUtils.getPrefString(StoreDetailsActivity.this, "session", ""))) {
            Intent intent = new Intent(StoreDetailsActivity.this, LoginActivity.class);
            startActivity(intent);
            return;
        }
        //判断是否已赞
        if ("0".equals(userLikeShopFlag)) {//没点赞过
            // The flag flips before the request, so a quick second tap sends the opposite request;
            // any value other than "0", including null before the reply, counts as already liked.
            userLikeShopFlag = "1";
            doQueryUserSpot();
        } else {//如果已经点过赞
            userLikeShopFlag = "0";
            doQueryDeleteUserSpot();
        }
    }

    /**
     * 点赞
     */
    private void doQueryUserSpot() {
        // Sends the like; onSucceed then shows the like count from the reply.
        Map<String, String> params = OkHttpModel.getParams();
        params.put("session", PreferenceUtils.getPrefString(this, "session", ""));
        params.put("shopId", shopId);
        OkHttpModel.post(Api.UserSpotNumber, params, Api.UserSpotNumberId, this, this);
    }

    /**
     * 取消点赞
     */
    private void doQueryDeleteUserSpot() {
        // Sends the unlike; onSucceed shows the updated like count from the reply.
        Map<String, String> params = OkHttpModel.getParams();
        params.put("session", PreferenceUtils.getPrefString(this, "session", ""));
        params.put("shopId", shopId + "");
        OkHttpModel.post(Api.DeleteUserSpotNumber, params, Api.DeleteUserSpotNumberId, this, this);
    }

    /**
     * 收藏/取消
     */
    private void doQueryCollectionOrCancel(String type) {
        // type is the collection flag as it was before the tap, so the server receives the state
        // being left, e.g. "4" when removing a collected shop.
        Map<String, String> params = OkHttpModel.getParams();
        params.put("shopId", shopId + "");
        params.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
        params.put("userCollectShopFlag", type + "");
        OkHttpModel.post(Api.ADDCOLLECTIONSHOP, params, Api.ADDCOLLECTIONSHOPId, this, this);
    }

    /**
     * 转到分享页面
     */
    private void share() {
        // Sharing needs the share data from the shop-info reply, so taps before it arrives are
        // ignored.
        if (sdi == null) {
            return;
        }
        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra("shopName", sdi.getShareInfo().getTitle());
        intent.putExtra("shopId", shopId);
        intent.putExtra("shopConTent", sdi.getShareInfo().getText());
        intent.putExtra("sharedImgPath", sdi.getShareInfo().getImagePath());
        intent.putExtra("sharedUrl", sdi.getShareInfo().getUrl());
        intent.putExtra("shareShortMessage", sdi.getShareMessage());
        startActivity(intent);
        overridePendingTransition(R.anim.fade, R.anim.hold);
    }

    /**
     * 收藏/取消收藏
     */
    private void collection() {
        // Collecting requires login; the request itself is keyed by the stored user id.
        if (Utility.isEmpty(PreferenceUtils.getPrefString(StoreDetailsActivity.this, "session", ""))) {
            Intent intent = new Intent(StoreDetailsActivity.this, LoginActivity.class);
            startActivity(intent);
            return;
        }
        // Flags "2" and "3" mark collections that cannot be undone here; the icon is reset to its
        // collected image and no request is sent.
        if ("2".equals(userCollectShopFlag) || "3".equals(userCollectShopFlag)) {//扫码收藏,不能取消收藏
            iv_home_collection.setBackgroundResource(R.mipmap.collection);
            ToastUtils.showToast(StoreDetailsActivity.this, "属于扫码收藏，不能取消");
            return;
        }
        // "4" means collected: the icon switches to uncollected, the request carries "4", and the
        // local flag becomes "1".
        if ("4".equals(userCollectShopFlag)) {  //取消收藏
            iv_home_collection.setBackgroundResource(R.mipmap.collection);
            doQueryCollectionOrCancel(userCollectShopFlag);
            userCollectShopFlag = "1";
        } else {
            iv_home_collection.setBackgroundResource(R.mipmap.collection1);
            doQueryCollectionOrCancel(userCollectShopFlag);
            // Any other flag collects the shop and becomes "4", so the next tap takes the removal
            // branch.
            userCollectShopFlag = "4";
        }
    }

    //提交按钮对话框
    private void showApplyRefundPrice(final int type, final String value, String tableName) {
        // Confirmation step before a payment lookup: type 0 shows the table name and sends value
        // as a table id; any other type shows value as a pay code and sends it as one.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_refund_apply, null);
        dialog4 = new Dialog(this, R.style.FullHeightDialog);
        // Cancelable, so back or an outside tap closes it without a request.
        dialog4.setCancelable(true);
        dialog4.cancel();
        dialog4.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog4.show();
        dialog4.getWindow().setContentView(view);
        TextView dialog_cancel_btn = (TextView) view.findViewById(R.id.dialog_cancel_btn);
        TextView dialog_sure_btn = (TextView) view.findViewById(R.id.dialog_sure_btn);
        TextView tv_remind = (TextView) view.findViewById(R.id.tv_remind);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_remind.setText("提示");
        dialog_cancel_btn.setText("取消");
        dialog_sure_btn.setText("确认");
        if (type == 0) {
            tv_content.setText("提交后支付信息将不可更改\n请与商家确认您的桌台为" + tableName);
        } else {
            tv_content.setText("提交后支付信息将不可更改\n请与商家确认您的支付码为" + value);
        }

        // 取消按钮
        dialog_cancel_btn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialog4.dismiss();
            }
        });
        // 确定按钮
        dialog_sure_btn.setOnClickListener(new OnClickListener() {
            // The lookup request is sent only from the confirm button, after the dialog closes.
            public void onClick(View v) {
                dialog4.dismiss();
                if (type == 0) {
                    doQueryOrderNoForPayFromTable(value);
                } else {
                    doQueryOrderNoForPayFromPayNum(value);
                }
            }
        });

    }

    /**
     * 举报确认小对话框
     */
    private void report_little(int type) {
        // Confirms one report reason: type 0 wrong phone, 1 wrong address, 2 shop closed; other
        // types leave the default text.
        View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_tiny, null);
        dialog1 = new Dialog(this, R.style.FullHeightDialog);
        // Not cancelable, so the user must choose confirm or cancel.
        dialog1.setCancelable(false);
        dialog1.cancel();
        dialog1.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        dialog1.show();
        dialog1.getWindow().setContentView(view);

        TextView tv_information = (TextView) view
                .findViewById(R.id.tv_information);
        TextView tv_tinySure = (TextView) view.findViewById(R.id.tv_tinySure);
        TextView tv_tinyCancel = (TextView) view
                .findViewById(R.id.tv_tinyCancel);
        if (type == 0) {
            tv_information.setText("确定商家的电话号码是错误的吗？");
        } else if (type == 1) {
            tv_information.setText("确定商家地址显示错误？");
        } else if (type == 2) {
            tv_information.setText("确定商家门店已经关闭？");
        }

        tv_tinySure.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sends the report with the adviceTypeCode that report stored when the reason was
                // picked.
                dialog1.dismiss();
                doQueryReport();
            }
        });

        tv_tinyCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });

    }

    /**
     * 平台红包对话框
     */
    private void platformRedSign() {
        // Shows the platform red-packet notice; its only control closes it, and it is reachable
        // once updateUI has made the sign visible.
        View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_platfrom_redsign, null);
        dialog2 = new Dialog(this, R.style.FullHeightDialog);
        dialog2.setCancelable(false);
        dialog2.cancel();
        dialog2.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        dialog2.show();
        dialog2.getWindow().setContentView(view);

        TextView tv_canncel = (TextView) view.findViewById(R.id.tv_canncel);
        tv_canncel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });
    }

    /**
     * 输入支付码查询支付号对话框
     */
    private void inputPayNumDialog() {
        // Collects a pay code and forwards it to the confirmation dialog as type 1.
        View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_input_paynum, null);
        dialog3 = new Dialog(this, R.style.FullHeightDialog);
        dialog3.setCancelable(true);
        dialog3.cancel();
        dialog3.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        dialog3.show();
        dialog3.getWindow().setContentView(view);
        final EditText et_inputNum = (EditText) view.findViewById(R.id.et_inputNum);
        TextView dialog_sure_btn = (TextView) view.findViewById(R.id.dialog_sure_btn);
        dialog_sure_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Empty input is rejected before the length check so the user gets the more
                // specific message.
                if (Utility.isEmpty(et_inputNum.getText().toString())) {
                    ToastUtils.showToast(StoreDetailsActivity.this, "支付码不能为空");
                    return;
                }
                // Exactly six characters are required, e.g. "12345" and "1234567" are both
                // rejected; the characters themselves are not checked.
                if (et_inputNum.getText().toString().length() != 6) {
                    ToastUtils.showToast(StoreDetailsActivity.this, "支付码必须为6位");
                    return;
                }
                dialog3.dismiss();

                //支付码查询支付号
                showApplyRefundPrice(1, et_inputNum.getText().toString(), "");
            }
        });
    }

    /**
     * 举报
     */
    private void report() {
        // Lists the report reasons; the first opens the full report screen, and the other three go
        // through the small confirmation dialog.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_report,
                null);
        dialog = new Dialog(this, R.style.FullHeightDialog);
        dialog.setCancelable(false);
        dialog.cancel();
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        dialog.show();
        dialog.getWindow().setContentView(view);

        final TextView tv_reportBusiness = (TextView) view
                .findViewById(R.id.tv_reportBusiness);
        final TextView tv_reportNoTell = (TextView) view
                .findViewById(R.id.tv_reportNoTell);
        final TextView tv_reportMapError = (TextView) view
                .findViewById(R.id.tv_reportMapError);
        final TextView tv_reportStoreClose = (TextView) view
                .findViewById(R.id.tv_reportStoreClose);
        final TextView tv_canncel = (TextView) view
                .findViewById(R.id.tv_canncel);

        tv_reportBusiness.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The report screen needs the shop title and address from the parsed reply, so the
                // tap only closes the dialog while sdi is null.
                if (sdi == null) {
                    return;
                }
                Intent intent = new Intent(StoreDetailsActivity.this,
                        ReportActivity.class);
                intent.putExtra("shopName", sdi.getShareInfo().getTitle());
                intent.putExtra("shopId", shopId);
                intent.putExtra("shopAddr", sdi.getShopInfo().getAddress());
                startActivity(intent);
            }
        });

        tv_reportNoTell.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // adviceTypeCode is set after the confirmation dialog opens, but it is read only
                // when its confirm button is tapped, so the value is in place by then.
                dialog.dismiss();
                report_little(0);
                adviceTypeCode = tv_reportNoTell.getText().toString();
            }
        });

        tv_reportMapError.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                report_little(1);
                adviceTypeCode = tv_reportMapError.getText().toString();
            }
        });

        tv_reportStoreClose.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                report_little(2);
                adviceTypeCode = tv_reportStoreClose.getText().toString();
            }
        });

        tv_canncel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    //跳到百度地图
    private void initBaiDuMap() {
        // Prefers the Baidu map app, then the AMap app, both opened with the shop coordinates and
        // name; with neither present it asks for RECORD_AUDIO and opens the built-in AMap
        // navigation from the permission callbacks.
        try {
            if (StringUtils.isAvilible(StoreDetailsActivity.this, "com.baidu.BaiduMap")) {
                // coord_type=gcj02 declares the coordinates in the same system the AMap SDK uses,
                // and the name is URI-encoded so spaces or symbols in it don't break the intent
                // URI.
                Intent intent = Intent.getIntent("intent://map/marker?" +
                        "coord_type=gcj02" +//gcj02表示使用国测局的坐标
                        "&location=" + mLat1 + "," + mLon1 +
                        "&title=" + Uri.encode(tv_storeDetail_name.getText().toString()) +
                        "&content=" + Uri.encode(tv_storeDetail_name.getText().toString()) +
                        "&src=yourCompanyName|yourAppName" +
                        "#Intent;" +
                        "scheme=bdapp;" +
                        "package=com.baidu.BaiduMap;" +
                        "end");
                startActivity(intent);
            } else if (StringUtils.isAvilible(StoreDetailsActivity.this, "com.autonavi.minimap")) {
                // The AMap app scheme takes the same latitude and longitude; dev=0 is passed
                // unchanged in the intent URI.
                Intent intent = Intent.getIntent("androidamap://viewMap?" +
                        "sourceApplication=" + Uri.encode(tv_storeDetail_name.getText().toString()) +
                        "&poiname=" + Uri.encode(tv_storeDetail_name.getText().toString()) +
                        "&lat=" + mLat1 +
                        "&lon=" + mLon1 +
                        "&dev=0");
                startActivity(intent);
            } else {
                //未安装地图应用时,权限回调后使用内置导航
                requestPermission(new String[]{Manifest.permission.RECORD_AUDIO}, 1);
            }
        } catch (URISyntaxException e) {
            // Intent.getIntent throws URISyntaxException on a malformed URI; it is only logged, so
            // the tap then does nothing.
            e.printStackTrace();
        }
    }

    @Override
    public void permissinSucceed(int requestCode) {
        super.permissinSucceed(requestCode);
        //系统权限获取成功 回调
        switch (requestCode) {
            case 1:
                GeMap();
                break;
        }
    }

    //导航
    public void GeMap() {
        try {
            // The destination point is named after the shop address; concatenating "" turns a null
            // address into the text "null" rather than passing null.
            Poi epoi = new Poi(shopLocation + "", new LatLng(mLat1, mLon1), "");
            // This activity is passed as the INaviInfoCallback, so the navigation page reports
            // guidance text back to onGetNavigationText.
            AmapNaviPage.getInstance().showRouteActivity(getApplicationContext(), new AmapNaviParams(epoi), StoreDetailsActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void permissionFailing(int code) {
        // A refused permission is only logged; navigation still starts.
        super.permissionFailing(code);
        //系统权限获取失败 回调
        LogUtils.e("权限获取失败code=" + code);

        GeMap();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics calls for this page, paired with the end calls in onPause.
        MobclickAgent.onResume(StoreDetailsActivity.this);
        MobclickAgent.onPageStart("StoreDetailsActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page end is reported before the session pause, the reverse of the order used in
        // onResume.
        MobclickAgent.onPageEnd("StoreDetailsActivity");
        MobclickAgent.onPause(StoreDetailsActivity.this);
    }

    @Override
    public void onSucceed(JSONObject object, int id, CommonalityModel commonality) {
        if (id == Api.STOREINFOId) {
            if (object != null && commonality != null && !Utility.isEmpty(commonality.getStatusCode())) {
                if ("1".equals(commonality.getStatusCode())) {
                    // updateCommentInfo reads comment_rating and comment_sum, which updateUI
                    // copies from sdi, so the two calls must keep this order.
                    sdi = JsonParse.getStoreInfoVo(object);
                    updateUI();
                    updateCommentInfo();//这个步骤放在前一部成功回调之后进行
                }
            }

        } else if (id == Api.UserSpotNumberId) {//点赞
            if (object != null && commonality != null && !Utility.isEmpty(commonality.getStatusCode())) {
                if ("1".equals(commonality.getStatusCode())) {
                    UserSpotsInfo shopBean = JsonParse.getSpots(object);
                    // Likes and unlikes both display the count from the reply, so the label
                    // follows the server rather than the local flag.
                    text_zan_room.setText(" " + shopBean.getLikeSize() + "人");
                }
            }

        } else if (id == Api.DeleteUserSpotNumberId) {//取消点赞
            if (object != null && commonality != null && !Utility.isEmpty(commonality.getStatusCode())) {
                if ("1".equals(commonality.getStatusCode())) {
                    UserSpotsInfo shopBean = JsonParse.getDeleteSpots(object);
                    text_zan_room.setText(" " + shopBean.getLikeSize() + "人");
                }
            }
        } else if (id == Api.ADDCOLLECTIONSHOPId) {//收藏/取消收藏
            if (object != null && commonality != null && !Utility.isEmpty(commonality.getStatusCode())) {
                if ("1".equals(commonality.getStatusCode())) {
                    // The reply's own message is shown when it has a non-empty info text; the icon
                    // was already changed in collection.
                    if (!object.isNull("saveShopTable")) {
                        JSONObject sst = object.optJSONObject("saveShopTable");
                        String info = sst.optString("info");
                        if (!Utility.isEmpty(info)) {
                            ToastUtils.showToast(StoreDetailsActivity.this, info);
                        }
                    }
                }
            }

        } else if (id == Api.USEROINIONID) { //反馈
            if (object != null && commonality != null && !Utility.isEmpty(commonality.getStatusCode())) {
                // The toast shows the reply's success text, or a resubmit message when it is
                // empty; the status code is not consulted.
                String success = object.optString("success");
                if (!Utility.isEmpty(success)) {
                    ToastUtils.showToast(StoreDetailsActivity.this, success + "");
                } else {
                    ToastUtils.showToast(StoreDetailsActivity.this, "提交失败,请重新操作!");
                }
            }
        } else if (id == Api.GetOrderNoFromTableId) { //桌台查询订单号进行支付
            if (object != null && commonality != null && !Utility.isEmpty(commonality.getStatusCode())) {
                if ("1".equals(commonality.getStatusCode())) {
                    // A non-empty order number opens the editable order screen; an empty one means
                    // the table has no order.
                    String orderNo = object.optString("orderNo");
                    if (!Utility.isEmpty(orderNo)) {
                        Intent intent = new Intent(StoreDetailsActivity.this, OrderCanBeEditeActivity.class);
                        intent.putExtra("orderNo", orderNo);
                        // Order type "5" and isReserveSeat "false" are the same for table and
                        // pay-code lookups.
                        intent.putExtra("orderType", "5");//传递5
                        intent.putExtra("isReserveSeat", "false");//普通下单
                        startActivity(intent);
                    } else {
                        ToastUtils.showToast(StoreDetailsActivity.this, "此桌台没有订单信息");
                    }
                } else {
                    // Any non-success status shows the server's error description.
                    ToastUtils.showToast(StoreDetailsActivity.this, commonality.getErrorDesc() + "");
                }
            }

        } else if (id == Api.GetOrderNoFromPayNumId) { //支付码查询订单号进行支付
            if (object != null && commonality != null && !Utility.isEmpty(commonality.getStatusCode())) {
                if ("1".equals(commonality.getStatusCode())) {
                    // Same flow as the table lookup, but an empty order number means the pay code
                    // did not match.
                    String orderNo = object.optString("orderNo");
                    if (!Utility.isEmpty(orderNo)) {
                        Intent intent = new Intent(StoreDetailsActivity.this, OrderCanBeEditeActivity.class);
                        intent.putExtra("orderNo", orderNo);
                        intent.putExtra("orderType", "5");//传递5
                        intent.putExtra("isReserveSeat", "false");//普通下单
                        startActivity(intent);
                    } else {
                        ToastUtils.showToast(StoreDetailsActivity.this, "支付码无效");
                    }
                } else {
                    ToastUtils.showToast(StoreDetailsActivity.this, commonality.getErrorDesc() + "");
                }
            }
        }

        // Also runs for ids with no branch here, so the progress set by doQuery is always cleared.
        hideProgress();
    }

    /**
     * 为UI赋值
     */
    private void updateUI() {
        // Copies the shop fields that other methods read into plain fields, then fills the header,
        // banner, flags and lists.
        comment_rating = sdi.getShopInfo().getComment_rating();
        comment_sum = sdi.getShopInfo().getComment_sum();
        platformRedNum = sdi.getShopInfo().getPlatformRedNum();
        pattern = sdi.getShopInfo().getPattern();
        reserveStatus = sdi.getShopInfo().getReserveStatus();
        logo = sdi.getShopInfo().getLogo();
        reserveFlag = sdi.getShopInfo().getReserveFlag();
        // The reply's longitude and latitude strings replace the default coordinates and must
        // parse as numbers.
        mLon1 = Double.valueOf(sdi.getShopInfo().getLng());
        mLat1 = Double.valueOf(sdi.getShopInfo().getLat());
        userCollectShopFlag = sdi.getShopInfo().getUserCollectShopFlag();
        userLikeShopFlag = sdi.getShopInfo().getUserLikeShopFlag();
        storeTel = sdi.getShopInfo().getTel();
        list_banner = sdi.getShopInfo().getImages_banner();
        // With at least one banner URL the gallery starts cycling and the placeholder background
        // is removed; with none the default banner image is shown.
        if (list_banner.size() > 0) {
            mGalleryView.setBackgroundResource(0);
            mGalleryView.start(this, null, list_banner, 3500, ovalLayout, R.mipmap.ic_select_new,
                    R.mipmap.ic_nomor_new, null, null);
        } else {
            mGalleryView.setBackgroundResource(R.mipmap.img_default_banner);
        }
        mGalleryView.setFocusable(false);
        // packageTypeNum later chooses set-meal or single-dish ordering in onClick.
        packageTypeNum = sdi.getPackageTypeNum();//套餐规格值

        //显示收藏按钮状态
        if ("4".equals(userCollectShopFlag)) {//已收藏
            // The icon reflects only flag "4" as collected; every other value, including the scan
            // flags "2" and "3", shows the uncollected icon.
            iv_home_collection.setBackgroundResource(R.mipmap.collection1);
        } else {
            iv_home_collection.setBackgroundResource(R.mipmap.collection);
        }

        // The tab holding mRelativeTab1 is hidden when reserveStatus is "0" or pattern is "4".
        if ("0".equals(reserveStatus) || "4".equals(pattern)) {
            mRelativeTab1.setVisibility(View.GONE);
        } else {
            mRelativeTab1.setVisibility(View.VISIBLE);
        }

        // A stored SCANQR value of "1" hides the tab regardless of the shop's settings.
        if (PreferenceUtils.getPrefString(StoreDetailsActivity.this, "SCANQR", "").equals("1")) {
            mRelativeTab1.setVisibility(View.GONE);
        }

        if (!Utility.isEmpty(platformRedNum)) {//是否有平台红包
            // The red-packet sign appears only for a positive count, so "0" leaves it as the
            // layout set it.
            if (Integer.parseInt(platformRedNum) > 0) {
                tv_pl_red_sign.setVisibility(View.VISIBLE);
            }
        }

        // The leading space separates the count from the label's icon text, matching the like and
        // unlike replies.
        text_zan_room.setText(" " + sdi.getShopInfo().getLikeSize() + "人");
        tv_storeDetail_name.setText(sdi.getShopInfo().getShopName());
        tv_storeDetail_onePersonPrice.setText(sdi.getShopInfo().getCateringTypeName() +
                " 人均：" + "\u00A5" + sdi.getShopInfo().getAvg_money());
        tv_goBaiduLocation.setText(" " + sdi.getShopInfo().getAddress());
        shopOnePersonPrice = sdi.getShopInfo().getAvg_money();
        shopLocation = sdi.getShopInfo().getAddress();

        // Times are turned into minutes since midnight, e.g. "22:30" gives 22 * 60 + 30 = 1350.
        long start = (Long.parseLong(sdi.getShopInfo().getBusinessStart().split(":")[0]) * 60)
                + Long.parseLong(sdi.getShopInfo().getBusinessStart().split(":")[1]);//一天中的分钟数
        long end = (Long.parseLong(sdi.getShopInfo().getBusinessEnd().split(":")[0]) * 60)
                + Long.parseLong(sdi.getShopInfo().getBusinessEnd().split(":")[1]);//一天中的分钟数
        // An end at or before the start means the shop closes the next day, e.g. 22:00 to 02:00
        // gives 1320 and 120; equal times are also shown as next day.
        if (end <= start) {//跨一天
            tv_do_business_time.setText("营业时间 " + sdi.getShopInfo().getBusinessStart() + "-次日" + sdi.getShopInfo().getBusinessEnd());
        } else {
            tv_do_business_time.setText("营业时间 " + sdi.getShopInfo().getBusinessStart() + "-" + sdi.getShopInfo().getBusinessEnd());
        }

        // Rebuilds the headline titles from the red-packet list each time the reply is applied.
        mListScroll.clear();
        for (int i = 0; i < sdi.getShopRedPackageList().size(); i++) {
            mListScroll.add(sdi.getShopRedPackageList().get(i).getTitle());
        }
        // Copies only title and icon of each recommended item into gridData for the adapter.
        for (int i = 0; i < sdi.getShopRecommendList().size(); i++) {
            ShopRecommendInfo shopRecommendInfo = new ShopRecommendInfo();
            shopRecommendInfo.setTitle(sdi.getShopRecommendList().get(i).getTitle());
            shopRecommendInfo.setIcon(sdi.getShopRecommendList().get(i).getIcon());
            gridData.add(shopRecommendInfo);
        }
        // The activity strip and its divider show only when there is at least one red-packet
        // title.
        if (mListScroll.size() > 0) {
            v_flexible.setVisibility(View.VISIBLE);
            v_flexible_line.setVisibility(View.VISIBLE);
            mTaobaoHeadline.setData(mListScroll);
        } else {
            v_flexible.setVisibility(View.GONE);
            v_flexible_line.setVisibility(View.GONE);
            mListScroll.add("");
        }
        // Pattern "4" also hides the payment entry, matching the set-meal routing in onClick.
        if ("4".equals(pattern)) {
            mLayout_check1.setVisibility(View.GONE);
        }
        // Runs after gridData is filled, so the adapter and photo list see the recommended items.
        setGridView();
        // list1 mirrors the banner URLs one-to-one with empty titles, so a gallery index maps to
        // the same picture in PhotoActivity.
        list1.clear();
        for (int i = 0; i < list_banner.size(); i++) {
            PhotoInfo info = new PhotoInfo();
            info.setImgPath(list_banner.get(i));
            info.setTitle("");
            list1.add(info);
        }
        mGalleryView.setMyOnItemClickListener(new MyPagerGalleryView.MyOnItemClickListener() {
            @Override
            public void onItemClick(int curIndex, List<String> array) {
                Intent intent = new Intent(StoreDetailsActivity.this, PhotoActivity.class);
                intent.putExtra("list", (Serializable) list1);
                intent.putExtra("position", curIndex + "");
                startActivity(intent);
                overridePendingTransition(R.anim.my_scale_action, R.anim.my_alpha_action);
            }
        });
    }

    @Override
    public void onFail() {
        hideProgress();
    }

    @Override
    public void onError(Exception e) {
        // Same as onFail: the progress indicator is hidden and no message is shown.
        hideProgress();
    }

    /**
     * 反馈
     */
    private void doQueryReport() {
        // Sends the chosen report reason for this shop with the app version and a fixed type of
        // "C1"; the reply is handled under Api.USEROINIONID.
        Map<String, String> params = OkHttpModel.getParams();
        params.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
        params.put("shopId", getIntent().getStringExtra("shopId") + "");
        // adviceTypeCode holds the text of the reason button tapped in the report dialog.
        params.put("adviceTypeCode", adviceTypeCode);
        params.put("opinion", "");
        params.put("osType", "android");
        params.put("appVersion", StringUtils.getVersionName(this));
        params.put("type", "C1");
        OkHttpModel.post(Api.USEROINION, params, Api.USEROINIONID, this, this);
    }

    /**
     * Comment tag labels for the flow layout, each the tag name with its count when one is
     * present.
     */
    List<String> tags = new ArrayList<String>();

    /**
     * 所需参数来自店铺信息接口,需在其成功回调之后调用
     */
    private void updateCommentInfo() {
        // Fills the comment section from the shop-info reply and must run after updateUI, which
        // sets comment_rating and comment_sum.
        tv_commentPersonNum.setText(comment_sum + "人评价 ");
        // The rating is parsed as an integer and lights that many stars from the left, e.g. "3"
        // lights stars one to three; values outside 1 to 5 leave every star as the layout set it.
        if ("1".equals("" + Integer.parseInt(comment_rating))) {
            iv_ratingOne.setBackgroundResource(R.mipmap.icon_stars_02);
        } else if ("2".equals("" + Integer.parseInt(comment_rating))) {
            iv_ratingOne.setBackgroundResource(R.mipmap.icon_stars_02);
            iv_ratingTwo.setBackgroundResource(R.mipmap.icon_stars_02);
        } else if ("3".equals("" + Integer.parseInt(comment_rating))) {
            iv_ratingOne.setBackgroundResource(R.mipmap.icon_stars_02);
            iv_ratingTwo.setBackgroundResource(R.mipmap.icon_stars_02);
            iv_ratingThree.setBackgroundResource(R.mipmap.icon_stars_02);
        } else if ("4".equals("" + Integer.parseInt(comment_rating))) {
            iv_ratingOne.setBackgroundResource(R.mipmap.icon_stars_02);
            iv_ratingTwo.setBackgroundResource(R.mipmap.icon_stars_02);
            iv_ratingThree.setBackgroundResource(R.mipmap.icon_stars_02);
            iv_ratingFour.setBackgroundResource(R.mipmap.icon_stars_02);
        } else if ("5".equals("" + Integer.parseInt(comment_rating))) {
            iv_ratingOne.setBackgroundResource(R.mipmap.icon_stars_02);
            iv_ratingTwo.setBackgroundResource(R.mipmap.icon_stars_02);
            iv_ratingThree.setBackgroundResource(R.mipmap.icon_stars_02);
            iv_ratingFour.setBackgroundResource(R.mipmap.icon_stars_02);
            iv_ratingFive.setBackgroundResource(R.mipmap.icon_stars_02);
        }

        List<CommentTAGInfo> listCommentTAG = new ArrayList<CommentTAGInfo>();
        listCommentTAG = sdi.getCommentShopSsummaryList();
        // A tag with a count becomes "name count", e.g. a tag with sum 12 shows its name, a space
        // and 12; a tag without a count shows only its name.
        for (int i = 0; i < listCommentTAG.size(); i++) {
            if (!Utility.isEmpty(listCommentTAG.get(i).getComment_tag_sum())) {
                tags.add(listCommentTAG.get(i).getComment_tag_name() + " " + listCommentTAG.get(i).getComment_tag_sum());
            } else {
                tags.add(listCommentTAG.get(i).getComment_tag_name());
            }
        }
        // The flow layout is bound here rather than in initViews and receives all collected tags.
        dynamicTagFlowLayout = (DynamicTagFlowLayout) findViewById(R.id.dynamic_tag);
        dynamicTagFlowLayout.setTags(tags);


        List<CommentBarrageInfo> listCommentBarrageInfo = new ArrayList<CommentBarrageInfo>();
        listCommentBarrageInfo = sdi.getCommentShopBarrageList();
        //设置弹幕
        if (listCommentBarrageInfo == null || listCommentBarrageInfo.size() == 0) {
            // An absent or empty barrage list hides the scrolling comment list and starts no
            // timer.
            list_comment_danmu.setVisibility(View.GONE);
        }
        if (listCommentBarrageInfo != null && listCommentBarrageInfo.size() > 0) {
            timer = new Timer();
            // TimeTaskScroll runs after 20 ms and then every 20 ms on the timer's thread until
            // onDestroy cancels the timer.
            timer.schedule(new TimeTaskScroll(StoreDetailsActivity.this, list_comment_danmu, listCommentBarrageInfo), 20, 20);
        }
    }

    /**
     * Only the guidance-text callback below does anything; the other navigation callbacks are left
     * empty.
     */
    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onGetNavigationText(String text) {
        // Speaks each guidance text from the built-in navigation aloud through SpeechUtils.
        mSpeechUtils.speakText(text);
    }

    @Override
    public void onLocationChange(AMapNaviLocation location) {

    }

    @Override
    public void onArriveDestination(boolean isEmulatorNavi) {

    }

    @Override
    public void onStartNavi(int type) {

    }

    @Override
    public void onCalculateRouteSuccess(int[] ids) {

    }

    @Override
    public void onCalculateRouteFailure(int errorCode) {

    }

    /**
     * Nothing is needed when speech stops, because each new guidance text starts speech again.
     */
    @Override
    public void onStopSpeaking() {

    }
}
