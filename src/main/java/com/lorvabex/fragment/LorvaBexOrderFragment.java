/*
 * Shows the signed-in user's orders in four tabs, with paging, per-tab badges and per-order
 * actions, all driven by asynchronous POST requests. Every request passes this fragment as its
 * NetWorkListener, so each response comes back through onSucceed, onFail or onError and is routed
 * by its Api request id. The order rows report delete, share, pay and meal-notification actions
 * through a DeleteOrderListener. Those actions record the chosen row or order number in fields
 * that the later response handlers read. Login state is checked again on resume, on the registered
 * broadcast and after a successful notification, and each check leads to a full refresh.
 */
package com.lorvabex.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.lorvabex.Views.SelectNotifiMealPopupWindow;
import com.lorvabex.adapter.OrderAdapter;
import com.lorvabex.base.BaseFragment;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.NotifiMealVo;
import com.lorvabex.bean.OrderDetailResultBean;
import com.lorvabex.bean.OrderMainDetails;
import com.lorvabex.bean.OrderMainTableList;
import com.lorvabex.bean.OrderVo;
import com.lorvabex.eshop.OrderCanBeEditeActivity;
import com.lorvabex.eshop.OrderMainDetailsActivity;
import com.lorvabex.eshop.PayMentActivity;
import com.lorvabex.eshop.R;
import com.lorvabex.eshop.ShareActivity;
import com.lorvabex.interfaces.DeleteOrderListener;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.Api;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.LogUtils;
import com.lorvabex.util.LoginUtils;
import com.lorvabex.util.OkHttpModel;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.ReceiverUtils;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.TranslucentStatusBar;
import com.lorvabex.util.Utility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LorvaBexOrderFragment extends BaseFragment implements
        View.OnClickListener, com.aspsine.swipetoloadlayout.OnLoadMoreListener, OnRefreshListener, NetWorkListener {
    /**
     * Meal outlet options from the latest outlet-types response. It is static and replaced on each
     * such response, and the notify flow reads its size to choose between one notification and a
     * choice popup.
     */
    public static List<NotifiMealVo> notifiMealList;
    private SelectNotifiMealPopupWindow popupWindow;
    /**
     * Static copy of currentType, written at the same time as currentType on each tab click. It
     * starts at "3", the same value as currentType.
     */
    public static String currentTabType = "3";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept across view recreation, so inflation, view lookup, listener setup
        // and receiver registration run only once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_order, container, false);
            initViews();
            createDeleteListener();
        }
        return rootView;
    }

    private RelativeLayout statusBarLayout;
    private TextView tab1Text;
    private TextView tab2Text;
    private TextView tab0Text;
    private View tab1Line;
    private View tab1NumView;
    private View tab2Line;
    private View tab2NumView;

    private View tab3Line;
    private View tab3NumView;

    private TextView tab3Text;

    private View tab0Line;

    private View tab0NumView;
    private ListView listView;
    private SwipeToLoadLayout swipeToLoadLayout;
    private OrderAdapter orderAdapter;
    /**
     * Order type sent to the list request and passed to the adapter. Tab1 maps to "0", tab2 to
     * "1", tab3 to "2" and tab0 to "3", and "3" also decides which screen an item click opens.
     */
    private String currentType = "3";
    private LinearLayout loginLayout;
    private TextView titleLeftButton;
    private TextView titleText;
    /**
     * True while a load-more request is outstanding. It decides whether a list response appends or
     * replaces, and whether an empty response shows the empty view.
     */
    private boolean isLoadingMore;
    private Button loginButton;

    private void createDeleteListener() {
        // Row actions arrive as (row position, action code). Code "0" asks to confirm a delete,
        // "1" shares, "2" fetches the detail for payment and "3" starts the meal-notification
        // flow.
        deleteOrderListener = new DeleteOrderListener() {
            @Override
            public void onSucceedSpot(int type, String orderType) {
                // The position is stored first because the delete dialog, deleteOrder, the delete
                // response and shareOrder all read it later instead of receiving it.
                selectedPosition = type;
                if ("0".equals(orderType)) {
                    ToastUtils.cancel();
                    showDeleteOrderDialog();
                }
                if ("1".equals(orderType)) {
                    shareOrder();
                }
                if ("2".equals(orderType)) {
                    // Clears the table choice and the stored reservation before the detail
                    // request, so the detail response starts with no table selected and no
                    // reservation from an earlier order.
                    selectedTableIndex = -1;
                    PreferenceUtils.setPrefString(getContext(),"RESERVE_INFO","");
                    requestOrderDetail(type);
                }
                if("3".equals(orderType)){
                    // The order number is kept because notifyUpItem reads it later, after the
                    // outlet types and check responses have arrived.
                    selectedOrderNo = orderList.get(type).getOrderNo();
                    loadOutletTypes(orderList.get(type).getShopId(),selectedOrderNo);

                }
            }
        };
    }
    @Override
    protected void loadData() {
    }

    private String selectedOrderNo;
    /**
     * First step of the meal-notification flow. Its response, under GetOrderOutletTypesId, fills
     * notifiMealList and then sends the check request.
     */
    public void loadOutletTypes(String shopId,String orderNo){
        Map<String, String> params = OkHttpModel.getParams();
        params.put("orderNo", "" + orderNo);
        params.put("shopId", "" + shopId);
        OkHttpModel.post("https://app.foodorder.example/api-customer/order/getOrderOutletTypes", params,
                Api.GetOrderOutletTypesId, this, getContext());
    }

    /**
     * Sends the check request with notification type "-1" under NOTIFI_MEAAL_CHECK_TIME_ID.
     * notifyUpItem posts to the same endpoint but uses a different request id, so the two
     * responses are handled in separate branches.
     */
    public  void notifyUpItemWithOrder(String notifyUpItemType,String orderNo) {
        Map<String, String> params = OkHttpModel.getParams();
        params.put("userId", PreferenceUtils.getPrefString(getContext(), "id", ""));
        params.put("orderNo", ""+orderNo);
        params.put("notifyUpItemType", ""+notifyUpItemType);

        OkHttpModel.post("https://app.foodorder.example/api-customer/order/notifyUpItemForBook", params, Api.NOTIFI_MEAAL_CHECK_TIME_ID, this, getContext());
    }

    private View topBar;

    /**
     * Backing list shared with the adapter. The delete, share, detail and item-click code all
     * index it by list position, so it must stay in step with the rows on screen.
     */
    private List<OrderVo> orderList = new ArrayList<>();
    private int currentPage = 1;
    private RelativeLayout tab0Layout;
    private View noOrderView;
    private RelativeLayout tab1Layout;
    private RelativeLayout tab2Layout;
    private RelativeLayout tab3Layout;

    private View rootView;

    private int selectedPosition = 0;

    /**
     * Line items rebuilt from each detail response and passed whole to the payment screen.
     */
    private List<OrderDetailResultBean> list = new ArrayList<>();
    /**
     * Tables from the last detail response of a reservation order. getReserveInfo reads it at
     * selectedTableIndex.
     */
    private List<OrderMainTableList>   tableList = new ArrayList<>();

    /**
     * The position must be valid in orderList when this is called. The response is handled in the
     * FINDORDERDETAILId branch, which opens the payment screen.
     */
    private void requestOrderDetail(int position) {
        Map<String, String> params = OkHttpModel.getParams();
        params.put("orderNo", "" + orderList.get(position).getOrderNo());
        params.put("userId", PreferenceUtils.getPrefString(getContext(), "id", ""));
        OkHttpModel.post("https://app.foodorder.example/api-customer/order/findOrderDetail.do", params,
                Api.FINDORDERDETAILId, this, getContext());
    }


    @Override
    public void onResume() {
        super.onResume();
        // Running this on every resume reloads page 1 and the badges whenever a session exists, so
        // the list reflects changes made on other screens.
        refreshLoginState();
    }

    private void initViews() {
        statusBarLayout = (RelativeLayout) findChildView(rootView, R.id.mRelativeLayout);
        // Sizes the top spacer to the status bar height so the content below starts under a
        // translucent status bar.
        statusBarLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                TranslucentStatusBar.getStatusBarHeight(getActivity())));
        tab1Layout = (RelativeLayout) findChildView(rootView, R.id.mRelativeLayoutTab1);
        tab2Layout = (RelativeLayout) findChildView(rootView, R.id.mRelativeLayoutTab2);
        tab3Layout = (RelativeLayout) findChildView(rootView, R.id.mRelativeLayoutTab3);
        tab0Layout = (RelativeLayout) findChildView(rootView, R.id.mRelativeLayoutTab0);
        tab1Text = (TextView) rootView.findViewById(R.id.mLayoutTab1);
        tab2Text = (TextView) rootView.findViewById(R.id.mLayoutTab2);
        tab3Text = (TextView) rootView.findViewById(R.id.mLayoutTab3);
        tab0Text = (TextView) rootView.findViewById(R.id.mLayoutTab0);
        tab1Line = rootView.findViewById(R.id.mLineTab1);
        tab2Line = rootView.findViewById(R.id.mLineTab2);
        tab3Line = rootView.findViewById(R.id.mLineTab3);
        tab0Line = rootView.findViewById(R.id.mLineTab0);
        tab1NumView = rootView.findViewById(R.id.mLayoutTab1Num);
        tab2NumView = rootView.findViewById(R.id.mLayoutTab2Num);
        tab3NumView = rootView.findViewById(R.id.mLayoutTab3Num);
        tab0NumView = rootView.findViewById(R.id.mLayoutTab0Num);
        noOrderView = rootView.findViewById(R.id.v_noOrder);
        loginButton = (Button) rootView.findViewById(R.id.mbtn_login);
        loginLayout = (LinearLayout) rootView.findViewById(R.id.mLinearLayout_login);
        topBar = rootView.findViewById(R.id.top_tb);
        titleText = (TextView) rootView.findViewById(R.id.title_text_tv);
        titleLeftButton = (TextView) rootView.findViewById(R.id.title_left_btn);
        // Passing zero for all four drawables removes any drawables set on the title's left view.
        titleLeftButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        listView = (ListView) rootView.findViewById(R.id.swipe_target);
        swipeToLoadLayout = (SwipeToLoadLayout) rootView.findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        loginButton.setOnClickListener(this);
        titleText.setText("订单");
        tab1Layout.setOnClickListener(this);
        tab2Layout.setOnClickListener(this);
        tab3Layout.setOnClickListener(this);
        tab0Layout.setOnClickListener(this);

        // The receiver refreshes the orders whenever the "com.go.comment" action is broadcast.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.go.comment");
        commentReceiver = new CommentReceiver();
        ReceiverUtils.registerAppReceiver(getActivity(), commentReceiver, intentFilter);

    }

    private CommentReceiver commentReceiver;

    private void refreshLoginState() {
        // An empty "session" preference counts as signed out. The login prompt is shown, the list,
        // top bar and empty view are hidden, and no request is sent.
        if (Utility.isEmpty(PreferenceUtils.getPrefString(getActivity(), "session", ""))) {

            noOrderView.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
            topBar.setVisibility(View.GONE);
            swipeToLoadLayout.setVisibility(View.GONE);

        } else {

            loginLayout.setVisibility(View.GONE);
            swipeToLoadLayout.setVisibility(View.VISIBLE);
            topBar.setVisibility(View.VISIBLE);

            // When signed in, this reloads page 1 of the current tab and the badge counts.
            onRefresh();


        }
    }

    public void loadOrderList(String type) {
        Map<String, String> params = OkHttpModel.getParams();
        // The page number is sent as a string. Page 1 is used after onRefresh(), and higher pages
        // come from onLoadMore().
        params.put("currentPage", "" + currentPage);
        params.put("userId", PreferenceUtils.getPrefString(getContext(), "id", ""));
        // The type is the current tab's code, for example "0" after tab1 is tapped.
        params.put("type", "" + type);
        OkHttpModel.post("https://app.foodorder.example/api-customer/order/findOrderList.do", params,
                Api.FINDORDERLISTId, this, getContext());


    }

    public void loadOrderStatistics() {
        Map<String, String> params = OkHttpModel.getParams();
        params.put("userId", PreferenceUtils.getPrefString(getContext(), "id", ""));
        // Sends an empty type, so the counts are not limited to the current tab. All four badges
        // are set from the one response.
        params.put("type", "");
        OkHttpModel.post("https://app.foodorder.example/api-customer/order/orderStatistics.do", params,
                Api.RedPointId, this, getContext());

    }

    @Override
    public void onSucceed(JSONObject result, int type, CommonalityModel headModel) {
        // Both indicators are stopped first, whatever the request id, so no branch below has to
        // stop them.
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);

        if (type == Api.FINDORDERLISTId) {
            if (result != null && headModel != null && !Utility.isEmpty(headModel.getStatusCode())) {
                if ("1".equals(headModel.getStatusCode())) {
                    List<OrderVo> temList = JsonParse.getOrderVo(result);
                    noOrderView.setVisibility(View.GONE);
                    swipeToLoadLayout.setVisibility(View.VISIBLE);
                    // A non-empty page goes to updateOrderList, which replaces or appends
                    // depending on isLoadingMore.
                    if (temList != null && temList.size() > 0) {
                        updateOrderList(temList);
                    } else {
                        // An empty page during load-more leaves the current rows in place. An
                        // empty refresh clears the list and shows the empty view, but only once an
                        // adapter exists. Before that, the list stays visible with no rows.
                        if (!isLoadingMore&&orderAdapter!=null) {
                            noOrderView.setVisibility(View.VISIBLE);
                            swipeToLoadLayout.setVisibility(View.GONE);
                            orderList.clear();
                            orderAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    ToastUtils.showToast(getActivity(), "" + headModel.getErrorDesc());
                }
            }

        } else if (type == Api.RedPointId) {

            if (result != null && headModel != null && !Utility.isEmpty(headModel.getStatusCode())) {
                if ("1".equals(headModel.getStatusCode())) {
                    // The counts arrive as a JSON string. A parse failure is caught, and the
                    // badges updated before the failure keep their new state.
                    String bean = JsonParse.getRedPoint(result);
                    try {
                        JSONObject jsonObject = new JSONObject(bean);

                        // A count that is missing or not an integer reads as 0, so its badge is
                        // hidden and the badges after it are still updated.
                        if (jsonObject.optInt("cancelCount") > 0) {
                            // Badges map one-to-one: cancelCount drives tab3, usedCount tab2,
                            // unusedCount tab1 and unpaidCount tab0. INVISIBLE keeps each badge's
                            // space in the tab layout.
                            tab3NumView.setVisibility(View.VISIBLE);
                        } else {
                            tab3NumView.setVisibility(View.INVISIBLE);
                        }

                        if (jsonObject.optInt("usedCount") > 0) {
                            tab2NumView.setVisibility(View.VISIBLE);

                        } else {
                            tab2NumView.setVisibility(View.INVISIBLE);
                        }

                        if (jsonObject.optInt("unusedCount") > 0) {
                            tab1NumView.setVisibility(View.VISIBLE);

                        } else {
                            tab1NumView.setVisibility(View.INVISIBLE);
                        }
                        if (jsonObject.optInt("unpaidCount") > 0) {
                            tab0NumView.setVisibility(View.VISIBLE);

                        } else {
                            tab0NumView.setVisibility(View.INVISIBLE);
                        }
                    } catch (Exception e) {

                    }

                }
            }

        }else if (type == Api.DeleteNoPayOrderId) {

            if (result != null && headModel != null && !Utility.isEmpty(headModel.getStatusCode())) {
                if ("1".equals(headModel.getStatusCode())) {
                    LogUtils.e("订单日志信息", "删除成功");
                    // Removes the row stored by the row callback. This relies on the list not
                    // having been reloaded since the user confirmed the delete.
                    orderList.remove(selectedPosition);
                    orderAdapter.notifyDataSetChanged();
                    ToastUtils.showToastDeleteorderCenter(getActivity(), "");
                }
            }
        }else if (type == Api.FINDORDERDETAILId) {
            if (result != null && headModel != null && !Utility.isEmpty(headModel.getStatusCode())) {
                if ("1".equals(headModel.getStatusCode())) {
                  OrderMainDetails  detailDemo = JsonParse.getMainOrderDetails(result);
                   // If the detail cannot be parsed, no screen is opened.
                   if(detailDemo==null){
                       return;
                   }
                    int  listInszeZero = detailDemo.getItemList().size();
                    int  tableListSize = detailDemo.getTableList().size();
                    list.clear();
                    if(listInszeZero>0){
                    // Each item becomes a display row with prefixed text. For example, quantity 2
                    // becomes "x2", and unit price 12.5 becomes "¥12.5".
                    for (int i = 0; i < detailDemo.getItemList().size(); i++) {
                        OrderDetailResultBean bean = new OrderDetailResultBean();
                        bean.setMeal_pic(detailDemo.getItemList().get(i).getItemIcon());
                        bean.setMeal_id(detailDemo.getItemList().get(i).getItemId());
                        bean.setMeal_name(detailDemo.getItemList().get(i).getItemTitle());
                        bean.setMeal_number("x" + detailDemo.getItemList().get(i).getQuantity());
                        bean.setMeal_original_price("¥" + detailDemo.getItemList().get(i).getOriginalPrice());
                        bean.setMeal_present_price("¥" + detailDemo.getItemList().get(i).getUnitPrice());
                        list.add(bean);
                    }
                    }
                    // The amounts and the type are sent as strings built by concatenation. A null
                    // value would arrive as "null".
                    Intent intent = new Intent(getActivity(), PayMentActivity.class);
                    intent.putExtra("needToPay", ""+detailDemo.getOrderInfo().getOrderTotalMoney());
                    intent.putExtra("discountPrice",""+detailDemo.getOrderInfo().getItemDiscountMoney());
                    intent.putExtra("orderType", ""+detailDemo.getOrderInfo().getType());
                    intent.putExtra("shopId", detailDemo.getOrderInfo().getShopId());
                    intent.putExtra("scanOrderNo", "");
                    intent.putExtra("remark", detailDemo.getOrderInfo().getRemark());
                    intent.putExtra("orderNo", detailDemo.getOrderInfo().getOrderNo());
                    intent.putExtra("list", (Serializable) list);
                    intent.putExtra("shopName", detailDemo.getOrderInfo().getShopName());
                    // Type "1" sends isReserveSeat "false". Type "2" stores the reservation in
                    // preferences and sends "true". Any other type sends no isReserveSeat extra,
                    // and RESERVE_INFO stays empty because the row callback cleared it.
                    if ("1".equals(detailDemo.getOrderInfo().getType())){
                        intent.putExtra("isReserveSeat", "false");
                    }else if ("2".equals(detailDemo.getOrderInfo().getType())){
                        if(tableListSize>0){
                            tableList = detailDemo.getTableList();
                            // Every table's isChecked flag is reset to "0". The index of the table
                            // whose checked value is "1" is kept, and if several match the last
                            // one wins. For example, checked values "0","1","1" give index 2.
                            for (int i = 0; i < tableList.size(); i++) {
                                tableList.get(i).setIsChecked("0");
                                if("1".equals(tableList.get(i).getChecked())){
                                   selectedTableIndex = i;
                                }
                            }

                        }
                        //预约座位
                        String  shopId =detailDemo.getOrderInfo().getShopId();
                        String shopName = detailDemo.getOrderInfo().getShopName();
                        // Inserts a space after the first ten characters of the reserve date. A
                        // 16-character value becomes its first 10 characters, a space, then its
                        // last 6. The value must be at least 10 characters long, or substring
                        // throws.
                        String lastString = detailDemo.getBookInfo().getReserveDate().substring(0, 10)+" "+detailDemo.getBookInfo().getReserveDate().substring(10,detailDemo.getBookInfo().getReserveDate().length());
                        String personsNumber = detailDemo.getBookInfo().getMetenNumber();
                        String contactName = detailDemo.getBookInfo().getLinkMan();
                        String contactPhone = detailDemo.getBookInfo().getLinkPhone();
                        // The reservation is handed over through the RESERVE_INFO preference
                        // rather than an intent extra, so it can be read from preferences.
                        PreferenceUtils.setPrefString(getContext(),"RESERVE_INFO",getReserveInfo(shopName,shopId,lastString,personsNumber,contactName,contactPhone));
                        intent.putExtra("isReserveSeat", "true");
                    }

                    startActivity(intent);
                }
            }

        }else if (type == Api.NOTIFI_MEAAL_CHECK_TIME_ID) {
            // Response to the check request. Code "0" asks the user to confirm in a dialog. Any
            // other code notifies directly with type "1" when there is one outlet option, or shows
            // the choice popup when there are several.
            String notiInfo = JsonParse.getNotifiMealInfo(result);
            try {
                JSONObject jsonObject = new JSONObject(notiInfo);
                String code  = jsonObject.optString("code");
                if("0".equals(code)){
                    showNotifiMealDialog();
                }else if(notifiMealList.size()==1){
                    notifyUpItem("1");

                }else{
                    showNotifiMealPopup();
                }
            }catch (Exception e){
            }
        }else if (type == Api.NOTIFI_MEAAL_ID) {
            // Response to the actual notification. Code "1" shows a toast and refreshes
            // everything. Code "0" reopens the confirmation dialog. Any other code does nothing.
            String notiInfo = JsonParse.getNotifiMealInfo(result);
            try {
                JSONObject jsonObject = new JSONObject(notiInfo);
                String code  = jsonObject.optString("code");
                //1,通知成功
                if("1".equals(code)){
                    ToastUtils.showToast(getActivity(),"通知成功");
                    refreshLoginState();
                }
                if("0".equals(code)){
                    showNotifiMealDialog();
                }
            }catch (Exception e){
            }

        }else if (type == Api.GetOrderOutletTypesId){
            if (result != null && headModel != null && !Utility.isEmpty(headModel.getStatusCode())) {
                if ("1".equals(headModel.getStatusCode())) {
                    // A new list replaces the shared static list. The check request is sent only
                    // after it is filled, because the check response reads its size.
                    notifiMealList = new ArrayList<>();
                    notifiMealList.clear();
                    notifiMealList = JsonParse.getNotifiMeal(result);
                    notifyUpItemWithOrder("-1",selectedOrderNo);
                }
            }

        }
    }
    /**
     * Anchors the popup at the bottom centre of the activity's R.id.container view, so the hosting
     * activity's layout must have that id.
     */
    private void showNotifiMealPopup(){
        popupWindow = new SelectNotifiMealPopupWindow(getActivity(), popupClickListener,1);
        popupWindow.showAtLocation((View) getActivity().findViewById(R.id.container), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Each choice closes the popup before sending its notification type: tv_alongwith sends "1",
     * tv_hotdish "2" and tv_colddish "3". Taps on other views are ignored.
     */
    private View.OnClickListener popupClickListener = new View.OnClickListener() {

        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_alongwith:
                    popupWindow.dismiss();
                    //itemType:-1：餐前部分,1：催全部菜品, 2:热菜部分,3:凉菜部分
                    notifyUpItem("1");
                    break;
                case R.id.tv_hotdish:
                    popupWindow.dismiss();
                    notifyUpItem("2");
                    break;
                case R.id.tv_colddish:
                    popupWindow.dismiss();
                    notifyUpItem("3");
                    break;
            }
        }
    };
    /**
     * Sends the chosen notification type for selectedOrderNo under NOTIFI_MEAAL_ID. That order
     * number was set when the row's meal action started the flow.
     */
    public  void notifyUpItem(String notifyUpItemType) {
        Map<String, String> params = OkHttpModel.getParams();
        params.put("userId", PreferenceUtils.getPrefString(getContext(), "id", ""));
        params.put("orderNo", ""+selectedOrderNo);
        params.put("notifyUpItemType", ""+notifyUpItemType);

        OkHttpModel.post("https://app.foodorder.example/api-customer/order/notifyUpItemForBook", params, Api.NOTIFI_MEAAL_ID, this, getActivity());
    }
    /**
     * One field serves both this confirmation dialog and the delete dialog, so the click handlers
     * dismiss whichever dialog was created last.
     */
    Dialog dialog;
    private void showNotifiMealDialog() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View dialog_view = inflater.inflate(R.layout.dialog_notifi_meal, null);
        dialog = new Dialog(getContext(), R.style.FullHeightDialog);
        // The dialog cannot be closed by back press or outside touch. Only its two buttons close
        // it.
        dialog.setCancelable(false);
        dialog.cancel();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        // The content view is set after show(), on the dialog's window, and the button listeners
        // are attached to that inflated view.
        dialog.getWindow().setContentView(dialog_view);
        TextView notifiMeal = (TextView) dialog_view.findViewById(R.id.tv_notifiMeal);
        TextView cancelNotifiMeal = (TextView) dialog_view.findViewById(R.id.tv_cancelNotifiMeal);
        notifiMeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Confirming repeats the check-response choice: with one outlet option it notifies
                // type "1" at once, otherwise it opens the popup.
                if(notifiMealList.size()==1){
                    notifyUpItem("1");
                }else{
                    showNotifiMealPopup();
                }
            }
        });
        cancelNotifiMeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    /**
     * Index into tableList of the table to include in the reservation. -1 means no table, in which
     * case only an empty shopTableId is written.
     */
    private  int  selectedTableIndex =-1;
    /**
     * Builds the reservation JSON stored under RESERVE_INFO. The table fields are added only when
     * a table index has been recorded. If a put fails, the keys written so far are still returned.
     */
    private String getReserveInfo(String shopName,String shopId,String reservedTimes,String eatPersonNum,String connPersonName,String connPersonTel) {
        JSONObject object = new JSONObject();
        try {
            object.put("shopName", shopName);
            object.put("shopId", shopId);
            object.put("reservedTimes", reservedTimes);
            object.put("eatPersonNum", eatPersonNum);
            object.put("connPersonName", connPersonName);
            object.put("connPersonTel", connPersonTel);
            if(selectedTableIndex!=-1){
                object.put("shopTableId", tableList.get(selectedTableIndex).getShopTableId());
                object.put("shopTableName", tableList.get(selectedTableIndex).getShopTableName());
                object.put("shopMaxPerson", tableList.get(selectedTableIndex).getMaxPerson());
                object.put("shopTablePic", tableList.get(selectedTableIndex).getTablePic());
                object.put("shopTableUseMoney", tableList.get(selectedTableIndex).getUseMoney());
            }else{
                object.put("shopTableId", "");
            }


        } catch (Exception e) {
        }
        return object.toString();
    }
    /**
     * Returns the reservation flag as a string for the intent extra: "true" only for order type
     * "2", otherwise "false".
     */
    private String isReserveSeat(int index){
        if("2".equals(orderList.get(index).getType())){
            return "true";
        }else{
            return "false";

        }

    }
    private DeleteOrderListener deleteOrderListener;

    private void updateOrderList(List<OrderVo> temList) {
        // A refresh, or a first page that arrives before any adapter exists, rebuilds the adapter
        // with the current tab's type. Only load-more on an existing adapter appends.
        if (isLoadingMore == false || orderAdapter == null) {
            //如果是下拉更新
            orderList.clear();
            orderList.addAll(temList);
            orderAdapter = new OrderAdapter(getActivity(), orderList,currentType,deleteOrderListener);
            listView.setAdapter(orderAdapter);
        } else {
            //上拉加载
            orderList.addAll(temList);
            // setData receives the same list object the adapter already holds, after the new page
            // has been appended to it.
            orderAdapter.setData(orderList);
            orderAdapter.notifyDataSetChanged();
        }
        // The click listener is set again on every update, so it always reads the current
        // orderList and currentType.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tab type "3" opens the editable order screen with a reservation flag. Every
                // other tab opens the detail screen with the type, status and pay fields.
                if ("3".equals(currentType)) {
                    Intent intent = new Intent(getContext(), OrderCanBeEditeActivity.class);
                    intent.putExtra("orderNo",orderList.get(position).getOrderNo());
                    intent.putExtra("isReserveSeat", isReserveSeat(position));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), OrderMainDetailsActivity.class);
                    intent.putExtra("type", currentType);
                    intent.putExtra("orderNo", orderList.get(position).getOrderNo());
                    intent.putExtra("shopId", orderList.get(position).getShopId());
                    intent.putExtra("orderType", orderList.get(position).getType());
                    intent.putExtra("orderStatus", orderList.get(position).getStatus());
                    intent.putExtra("orderPayStatus", orderList.get(position).getPayStatus());
                    intent.putExtra("pattern", orderList.get(position).getPattern());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mbtn_login:

                LoginUtils.login(getActivity(), null);
                break;
            case R.id.mRelativeLayoutTab1:

                // Each tab first resets all four tabs, then highlights itself and shows its
                // underline, sets both type fields and reloads from page 1.
                resetTabStyles();
                tab1Text.setTextColor(Color.parseColor("#FD5516"));
                tab1Line.setVisibility(View.VISIBLE);
                currentType = "0";
                currentTabType = "0";
                onRefresh();
                break;
            case R.id.mRelativeLayoutTab2:

                resetTabStyles();
                tab2Text.setTextColor(Color.parseColor("#FD5516"));

                tab2Line.setVisibility(View.VISIBLE);

                currentType = "1";
                currentTabType = "1";
                onRefresh();
                break;
            case R.id.mRelativeLayoutTab3:

                resetTabStyles();
                tab3Text.setTextColor(Color.parseColor("#FD5516"));

                tab3Line.setVisibility(View.VISIBLE);

                currentType = "2";
                currentTabType = "2";
                onRefresh();
                break;
            case R.id.mRelativeLayoutTab0:

                resetTabStyles();
                tab0Text.setTextColor(Color.parseColor("#FD5516"));

                tab0Line.setVisibility(View.VISIBLE);

                currentType = "3";
                currentTabType ="3";
                onRefresh();
                break;
            default:
                break;
        }
    }

    private void resetTabStyles() {
        // Puts every tab text back to the one shared default color and hides every underline,
        // leaving no tab highlighted.
        tab1Text.setTextColor(Color.parseColor("#6b6b6b"));
        tab2Text.setTextColor(Color.parseColor("#6b6b6b"));
        tab3Text.setTextColor(Color.parseColor("#6b6b6b"));
        tab0Text.setTextColor(Color.parseColor("#6b6b6b"));
        tab1Line.setVisibility(View.GONE);
        tab2Line.setVisibility(View.GONE);
        tab3Line.setVisibility(View.GONE);
        tab0Line.setVisibility(View.GONE);
    }

    @Override
    public void onLoadMore() {
        // This sets the load-more flag before the request so the response appends instead of
        // replacing. The page number moves forward here, and a failed request moves it back.
        isLoadingMore = true;
        currentPage++;
        loadOrderList(currentType);

    }

    @Override
    public void onRefresh() {
        // Resets paging so the response replaces the list, then requests the list and the badge
        // counts.
        isLoadingMore = false;
        currentPage = 1;
        loadOrderList(currentType);
        loadOrderStatistics();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The receiver reference is cleared after unregistering, so a repeated call skips this
        // step.
        if (commentReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(commentReceiver);
            commentReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * On failure or error the indicators are stopped, a failed next page is requested again next
     * time, and the list and badges keep their current state.
     */
    @Override
    public void onFail() {
        if (swipeToLoadLayout.isLoadingMore() && currentPage > 1) {
            currentPage--;
        }
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
    }

    @Override
    public void onError(Exception e) {
        // Handles a thrown exception the same way onFail handles a failed request.
        if (swipeToLoadLayout.isLoadingMore() && currentPage > 1) {
            currentPage--;
        }
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
    }

    class CommentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Checking the action again means any other action delivered here is ignored.
            if("com.go.comment".equals(action)){
                refreshLoginState();
            }
        }
    }
    /**
     * Confirming closes the dialog and deletes the order at selectedPosition. Cancelling only
     * closes it. The table-money and call-number views are looked up but not filled.
     */
    private void showDeleteOrderDialog() {
        TextView dialog_cancel_btn,dialog_sure_btn;
        TextView tableUseMoney,callNumber;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View dialog_view = inflater.inflate(R.layout.dialog_delete_order, null);
        dialog = new Dialog(getContext(), R.style.FullHeightDialog);
        dialog.setCancelable(false);
        dialog.cancel();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        dialog.getWindow().setContentView(dialog_view);
        dialog_cancel_btn = (TextView) dialog_view.findViewById(R.id.dialog_cancel_btn);
        dialog_sure_btn = (TextView) dialog_view.findViewById(R.id.dialog_sure_btn);
        tableUseMoney = (TextView)dialog_view.findViewById(R.id.tv_tableUseMoney);
        callNumber = (TextView)dialog_view.findViewById(R.id.tv_callNumber);
        dialog_cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog_sure_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                deleteOrder();
            }
        });
    }
    /**
     * selectedPosition must still index the confirmed order. The DeleteNoPayOrderId response
     * removes that same index.
     */
    public void deleteOrder() {
        Map<String, String> params = OkHttpModel.getParams();
        params.put("orderNo", orderList.get(selectedPosition).getOrderNo());
        OkHttpModel.post("https://app.foodorder.example/api-customer/order/deleteOrder", params,
                Api.DeleteNoPayOrderId, this, getContext());

    }
    /**
     * Copies the share title, text, image and link of the order at selectedPosition, plus its shop
     * id, into the share screen's extras.
     */
    private  void   shareOrder(){
        Intent intent = new Intent(getContext(), ShareActivity.class);
        intent.putExtra("shopName", orderList.get(selectedPosition).getShareInfo().getTitle());
        intent.putExtra("shopId",  orderList.get(selectedPosition).getShopId());
        intent.putExtra("shopConTent", orderList.get(selectedPosition).getShareInfo().getText());
        intent.putExtra("sharedImgPath", orderList.get(selectedPosition).getShareInfo().getImagePath());
        intent.putExtra("sharedUrl", orderList.get(selectedPosition).getShareInfo().getUrl());
        startActivity(intent);
    }
}
