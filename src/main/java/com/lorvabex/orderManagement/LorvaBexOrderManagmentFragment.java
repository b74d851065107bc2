/*
 * Shows the signed-in user's orders in a paged list with four tabs, either dine-in or delivery
 * orders depending on the creation argument, and carries out the per-order actions that the list
 * adapter reports back. Every server call goes through NetworkTools.post with a result id, and
 * every reply arrives in onSucceed, which switches on that id. Because of this, orderType,
 * takeOutStatus, pageNo, isLoadingMore and selectedPosition are set before a request and read
 * again when its reply comes back. refreshPage runs on each resume and on each comment broadcast,
 * and picks the tab from a stored preference, an earlier tab click or the index argument.
 * Confirmed actions go through showConfirmDialog, and scan-to-serve goes through openScanner and
 * onActivityResult before notifyByScan.
 */
package com.lorvabex.orderManagement;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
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
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.orhanobut.logger.Logger;
import com.lorvabex.adapter.OrderListAdapter;
import com.lorvabex.base.BaseFragment;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.OrderListVo;
import com.lorvabex.bean.TableBean;
import com.lorvabex.easyCode.CaptureOrderActivity;
import com.lorvabex.eshop.MealAllActivity;
import com.lorvabex.eshop.PayMentActivity;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.DeleteOrderListener;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.Api;
import com.lorvabex.util.BigDecimalUtils;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.LogUtils;
import com.lorvabex.util.LoginUtils;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.ReceiverUtils;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.TranslucentStatusBar;
import com.lorvabex.util.Utility;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

// 订单界面
public class LorvaBexOrderManagmentFragment extends BaseFragment implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener,
		NetWorkListener {
	private View rootView;
	/**
	 *  声明变量
	 */
	private RelativeLayout statusBarLayout;
	private TextView titleText;
	private View topBar;
	private TextView titleLeftButton;
	private RelativeLayout tabLayout0;
	private RelativeLayout tabLayout1;
	private RelativeLayout tabLayout2;
	private RelativeLayout tabLayout3;
	private TextView tab0Text;
	private TextView tab1Text;
	private TextView tab2Text;
	private TextView tab3Text;
	private View line0;
	private View line1;
	private View line2;
	private View line3;
	private View noOrderView;
	private LinearLayout loginLayout;
	private Button loginButton;
	private ListView listView;
	private SwipeToLoadLayout swipeLayout;
	private DeleteOrderListener deleteListener;
	private OrderListAdapter adapter;
	/**
	 * True from onLoadMore until the next onRefresh or table-notify reply. showOrderList uses it
	 * to decide whether a page is appended or replaces the list, and onSucceed uses it to decide
	 * whether an empty page shows the no-order view.
	 */
	private boolean isLoadingMore;
	private View badge0;
	private View badge1;
	private View badge2;
	private View badge3;
	
	/**
	 * Tab chosen at creation. It is -1 when the argument is absent, which refreshPage handles in
	 * its default case as tab 0.
	 */
	private int index;
	/**
	 * One-based page number, sent as "current". onLoadMore raises it, onRefresh resets it to 1,
	 * and onFail and onError step it back.
	 */
	private int pageNo = 1;
	/**
	 * Position in orderList of the order that the last adapter action refers to. The dialog, the
	 * table picker and several onSucceed branches read it later, so the list must not change
	 * between an action and its reply.
	 */
	private int selectedPosition;
	/**
	 * Dine-in status code, sent as "type" and handed to the adapter. The codes "2", "4", "6" and
	 * "8" stand for tabs 0 to 3, as updateTabs shows.
	 */
	private String orderType = "2";
	private List<OrderListVo> orderList = new ArrayList<>();
	/**
	 * Delivery status code, sent only when isDelivery is true. The codes "3", "4" and "5" stand
	 * for tabs 0 to 2, and the refund tab leaves it unchanged.
	 */
	private String takeOutStatus = "3";
	private CommentReceiver commentReceiver;

	private String pattern;
	private String takeMealNum;
	/**
	 * Counts tables across all table types in the last table reply. More than one opens the
	 * picker, exactly one notifies directly, and zero does nothing.
	 */
	private int tableCount = 0;
	private com.bigkoo.pickerview.view.OptionsPickerView tablePicker;
	/**
	 * First picker level. tableGroups.get(i) holds the tables belonging to tableList.get(i), so
	 * the two lists must stay the same length.
	 */
	private List<TableBean> tableList;
	/**
	 * Holds the last table parsed from the table reply. When tableCount is 1, this is the only
	 * table.
	 */
	private TableBean selectedTable;
	private List<List<TableBean>> tableGroups;
	private boolean isDelivery = false;
	/**
	 * Once a tab has been clicked, refreshPage reloads the currently selected tab instead of
	 * returning to the tab given by index.
	 */
	private boolean tabClicked=false;

	/**
	 * Fragment接收数据的方式
	 * @param isPeiSong 判断外卖订单或堂食订单
	 * @param index 接收下标
	 * */
	public static LorvaBexOrderManagmentFragment newInstance(Boolean isPeiSong ,int index) {
		// isPeiSong must not be null: putBoolean takes a primitive, and unboxing a null Boolean
		// throws. initViews reads both values back.
		LorvaBexOrderManagmentFragment fragment = new LorvaBexOrderManagmentFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("isPeiSong",isPeiSong);
		bundle.putInt("index",index);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected void loadData() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
		// The inflated view is kept across view recreation, so views, the picker, the listener and
		// the broadcast receiver are each set up only once. Later calls return the cached view.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_ordermanagment, container, false);
			initViews();
			initPicker();
			initDeleteListener();
		}
		return this.rootView;
	}

	private void initViews() {
		// getArguments() must be non-null, so the fragment has to be created through newInstance.
		isDelivery = getArguments().getBoolean("isPeiSong");
		index = getArguments().getInt("index", -1);
		statusBarLayout = (RelativeLayout) findChildView(rootView,R.id.mRelativeLayout);
		// Sizes the top spacer to the status bar height so that content starts below a translucent
		// status bar.
		statusBarLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				TranslucentStatusBar.getStatusBarHeight(getActivity())));
		tabLayout0 = (RelativeLayout) findChildView(rootView, R.id.mRelativeLayoutTab0);
		tabLayout1 = (RelativeLayout) findChildView(rootView, R.id.mRelativeLayoutTab1);
		tabLayout2 = (RelativeLayout) findChildView(rootView, R.id.mRelativeLayoutTab2);
		tabLayout3 = (RelativeLayout) findChildView(rootView, R.id.mRelativeLayoutTab3);
		tab0Text = (TextView) rootView.findViewById(R.id.mLayoutTab0);
		tab1Text = (TextView) rootView.findViewById(R.id.mLayoutTab1);
		tab2Text = (TextView) rootView.findViewById(R.id.mLayoutTab2);
		tab3Text = (TextView) rootView.findViewById(R.id.mLayoutTab3);
		line0 = rootView.findViewById(R.id.mLineTab0);
		line1 = rootView.findViewById(R.id.mLineTab1);
		line2 = rootView.findViewById(R.id.mLineTab2);
		line3 = rootView.findViewById(R.id.mLineTab3);
		badge0 = rootView.findViewById(R.id.mLayoutTab0Num);
		badge1 = rootView.findViewById(R.id.mLayoutTab1Num);
		badge2 = rootView.findViewById(R.id.mLayoutTab2Num);
		badge3 = rootView.findViewById(R.id.mLayoutTab3Num);
		// 暂无订单
		noOrderView = rootView.findViewById(R.id.v_noOrder);
		// 暂无登录
		loginButton = (Button) rootView.findViewById(R.id.mbtn_login);
		loginLayout = (LinearLayout) rootView.findViewById(R.id.mLinearLayout_login);

		topBar = rootView.findViewById(R.id.top_tb);
		titleText = (TextView) rootView.findViewById(R.id.title_text_tv);
		titleLeftButton = (TextView) rootView.findViewById(R.id.title_left_btn);
		titleLeftButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		listView = (ListView) rootView.findViewById(R.id.swipe_target);
		swipeLayout = (SwipeToLoadLayout) rootView.findViewById(R.id.swipeToLoadLayout);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setOnLoadMoreListener(this);
		loginButton.setOnClickListener(this);
		titleText.setText("订单");
		tabLayout1.setOnClickListener(this);
		tabLayout2.setOnClickListener(this);
		tabLayout3.setOnClickListener(this);
		tabLayout0.setOnClickListener(this);
		// Each "com.go.comment" broadcast reloads the page through CommentReceiver and
		// refreshPage.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.go.comment");
		commentReceiver = new CommentReceiver();
		ReceiverUtils.registerAppReceiver(getActivity(), commentReceiver, intentFilter);
	}

	class CommentReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.go.comment".equals(intent.getAction())) {
				refreshPage();
			}
		}
	}

	/**
	 * 请求订单列表
	 */
	private void requestOrderList() {
		try {
			// A delivery list sends type "6" together with takeOutStatus, while a dine-in list
			// sends orderType as the type. Any exception is caught and ignored, in which case
			// nothing is posted and no callback follows.
			JSONObject rqJsonObject = NetworkTools.getParams();
			rqJsonObject.put("session", PreferenceUtils.getPrefString(getActivity(), "session", ""));
			if (isDelivery) {
				rqJsonObject.put("type", "6");
				rqJsonObject.put("takeOutStatus", takeOutStatus);
			} else {
				rqJsonObject.put("type", orderType);
			}

			rqJsonObject.put("userId", PreferenceUtils.getPrefString(getContext(), "id", ""));
			rqJsonObject.put("current", "" + pageNo);
			NetworkTools.post("https://app.shop.example/order/c/orderList", rqJsonObject, Api.OrderListId, this, getContext());
		} catch (Exception rqE) {

		}
	}

	/**
	 * 删除订单
	 */
	private void deleteOrder(String orderId) {
		try {
			// The reply is handled under DeleteOrderId, which removes the order at
			// selectedPosition from the local list.
			JSONObject rqJsonObject = NetworkTools.getParams();
			rqJsonObject.put("session", PreferenceUtils.getPrefString(getActivity(), "session", ""));
			rqJsonObject.put("id", orderId);
			NetworkTools.post("https://app.shop.example/order/c/deleteOrder", rqJsonObject, Api.DeleteOrderId, this, getContext());
		} catch (Exception rqE) {

		}
	}

	/**
	 * 通知服务员上菜
	 */
	private void notifyByButton(String orderId) {
		try {
			// On success, onSucceed clears the order's NOTIFYBTN entry and sets its notify flag to
			// "1" locally, without reloading.
			JSONObject rqJsonObject = NetworkTools.getParams();
			rqJsonObject.put("session", PreferenceUtils.getPrefString(getActivity(), "session", ""));
			rqJsonObject.put("id", orderId);
			NetworkTools.post("https://app.shop.example/order/c/notifyByBtn", rqJsonObject, Api.NotifyByBtnId, this, getContext());
		} catch (Exception rqE) {

		}
	}

	private void requestTableAndType(String shopId, String orderId) {
		try {
			// Unlike the other requests, this one sends no session. The reply is parsed under
			// GET_TABLES_ID into picker data.
			JSONObject rqJsonObject = NetworkTools.getParams();
			rqJsonObject.put("shopId", shopId);
			rqJsonObject.put("orderId", orderId);
			NetworkTools.post("https://app.shop.example/api-customer/shop/getTableAndType", rqJsonObject, Api.GET_TABLES_ID, this,
					getContext());
		} catch (Exception rqE) {
			LogUtils.e(rqE.getMessage());
		}
	}

	private void notifyByScan(String orderId, String scanId, String scanType) {
		try {
			// onActivityResult calls this with the scanned id and scanType "3". A successful reply
			// moves the list to tab "6".
			JSONObject rqJsonObject = NetworkTools.getParams();
			rqJsonObject.put("session", PreferenceUtils.getPrefString(getActivity(), "session", ""));
			rqJsonObject.put("id", orderId);
			rqJsonObject.put("scanId", scanId);
			rqJsonObject.put("scanType", scanType);
			NetworkTools.post("https://app.shop.example/order/c/notifyByScan", rqJsonObject, Api.NotifyByScanId, this, getContext());
		} catch (Exception rqE) {

		}
	}

	private void notifyTable(String orderId, String tableId) {
		try {
			// A successful reply reloads page 1 of the current tab.
			JSONObject rqJsonObject = NetworkTools.getParams();
			rqJsonObject.put("id", orderId);
			rqJsonObject.put("tableId", tableId);
			NetworkTools.post("https://app.shop.example/order/c/notify", rqJsonObject, Api.NOTIFY_BY_PV_ID, this, getContext());
		} catch (Exception rqE) {
			LogUtils.e(rqE.getMessage());
		}
	}

	private void initDeleteListener() {
		// The adapter calls onSucceedSpot with a row position and an action code. Codes "1", "3"
		// and "4" ask for confirmation first, and "2" asks only when the order's notify flag is
		// "2". Codes "5", "6" and "8" open a screen, and "7" fetches tables. Any intent built here
		// is started once, after the switch.
		deleteListener = new DeleteOrderListener() {
			@Override
			public void onSucceedSpot(int position, String type) {
				// Recorded before anything else, because the dialog buttons, the picker and the
				// later replies all find the order through this field.
				selectedPosition = position;
				Intent intent = null;
				OrderListVo order = orderList.get(position);
				switch (type) {
				case "1":// 删除
					String msg = "删除订单后将无法再次查看";
					showConfirmDialog(getActivity(), msg, "1", null);
					break;
				case "2":// 支付
					// The order itself is passed so that the dialog's pay button can build the
					// payment intent. The dialog warns about dishes not yet announced.
					if (("2").equals(order.getNotifyItemFlag())) {
						showConfirmDialog(getActivity(), "您当前有未通知上菜的菜品，是否放弃上菜进行订单支付？", "2", order);
					} else {
						intent = new Intent(getContext(), PayMentActivity.class);
						// The amounts are turned into BigDecimal, run through
						// BigDecimalUtils.round with scale 2 and sent as strings.
						intent.putExtra("needToPay", "" + BigDecimalUtils.round(new BigDecimal(order.getOrderTotalMoney()), 2));
						intent.putExtra("discountPrice", "" + BigDecimalUtils.round(new BigDecimal(order.getPreferentialMoney()), 2));
						intent.putExtra("shopId", order.getShopId());
						intent.putExtra("orderNo", order.getOrderNo());
						intent.putExtra("orderId", order.getId());
						intent.putExtra("shopName", order.getShopName());
						intent.putExtra("isScan", order.getIsScan());
						intent.putExtra("takeOutFee", order.getTakeOutFee());
						intent.putExtra("packageFee", order.getPackageFee());
						// An isTakeOut value of 1 becomes true, and any other value becomes false.
						intent.putExtra("isTakeOut", order.getIsTakeOut() == 1 ? true : false);
					}
					break;
				case "3":// 服务员上菜
					// A non-empty unableNotifyPeriod blocks notifying. The return skips startPage.
					if (!Utility.isEmpty(order.getUnableNotifyPeriod())) {
						ToastUtils.showToast(getActivity(), "当前时段不可通知上菜");
						return;
					} else {
						msg = "通知服务员上菜";
						showConfirmDialog(getActivity(), msg, "3", null);
					}
					break;
				case "4":// 扫码上菜
					if (!Utility.isEmpty(order.getUnableNotifyPeriod())) {
						ToastUtils.showToast(getActivity(), "当前时段不可通知上菜");
						return;
					} else {
						msg = "通知服务员上菜？";
						showConfirmDialog(getActivity(), msg, "4", null);
					}
					break;
				case "5":// 订单
					// Builds the same payment intent as code "2", but without the take-out fee,
					// package fee and isTakeOut extras.
					intent = new Intent(getContext(), PayMentActivity.class);
					intent.putExtra("needToPay", "" + BigDecimalUtils.round(new BigDecimal(orderList.get(position).getOrderTotalMoney()), 2));
					intent.putExtra("discountPrice", "" + BigDecimalUtils.round(new BigDecimal(orderList.get(position).getPreferentialMoney()), 2));
					intent.putExtra("shopId", order.getShopId());
					intent.putExtra("orderNo", order.getOrderNo());
					intent.putExtra("orderId", order.getId());
					intent.putExtra("shopName", order.getShopName());
					intent.putExtra("isScan", order.getIsScan());
					break;
				case "6":
					intent = new Intent(getContext(), MealAllActivity.class);
					intent.putExtra("shopId", order.getShopId());
					intent.putExtra("orderId", order.getId());
					intent.putExtra("shopName", order.getShopName());
					intent.putExtra("notifyItemFlag", order.getNotifyItemFlag());
					// isScan is fixed to "1" here. Diners and remark are concatenated with "", so
					// a null value arrives as the text "null".
					intent.putExtra("isScan", "1");
					intent.putExtra("eatMealPersons", "" + order.getDinersNum());
					intent.putExtra("remark", "" + order.getRemark());
					intent.putExtra("preferentialMoney", order.getPreferentialMoney());
					break;
				case "7":
					// The reply decides whether the table picker opens or a single table is
					// notified directly.
					requestTableAndType(order.getShopId(), order.getId());
					break;
				case "8":
					// ACTION_DIAL only opens the dialer with the number filled in, so no call
					// permission is involved.
					intent = new Intent(Intent.ACTION_DIAL);
					intent.setData(Uri.parse("tel:" + order.getShopTel()));
					break;
				}
				if (intent != null) {
					startPage(intent, getContext(), false);
				}
			}
		};
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads every time the fragment resumes, so coming back from another screen shows the
		// current order list.
		refreshPage();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (commentReceiver != null) {
			getActivity().unregisterReceiver(commentReceiver);
		}
	}

	private void initPicker() {
		// Two linked levels: options1 indexes tableGroups and options2 picks a table inside it.
		// The bounds check matters because a table type can have an empty group. The order comes
		// from selectedPosition, which was set by action "7".
		tablePicker = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int options2, int options3, View v) {
				List<TableBean> tables = tableGroups.get(options1);
				if (options2 >= 0 && options2 < tables.size()) {
					notifyTable(orderList.get(selectedPosition).getId(), tables.get(options2).getTableId());
				}
			}
		}).setSubmitText("确定").setCancelText("取消").setTitleText("桌台选择").setSubCalSize(16).setTitleSize(20).setTitleColor(ContextCompat.getColor(getActivity(), R.color.red_42))
				.setSubmitColor(ContextCompat.getColor(getActivity(), R.color.red_42))
				.setCancelColor(ContextCompat.getColor(getActivity(), R.color.black99)).setTitleBgColor(Color.WHITE).setBgColor(Color.WHITE).setContentTextSize(18).setLinkage(true)
				.setCyclic(false, false, false).setSelectOptions(0, 0, 0).setOutSideCancelable(false).isDialog(false).isRestoreItem(true)
				.setDecorView((ViewGroup) getActivity().getWindow().getDecorView().findViewById(android.R.id.content)).build();
	}

	/**
	 * 刷新页面
	 */
	private void refreshPage() {
		// 判断有无登录
		if (Utility.isEmpty(PreferenceUtils.getPrefString(getActivity(), "session", ""))) {
			// Without a session, only the login prompt is shown and no request is made.
			noOrderView.setVisibility(View.GONE);
			loginLayout.setVisibility(View.VISIBLE);
			topBar.setVisibility(View.GONE);
			swipeLayout.setVisibility(View.GONE);
		} else {
			loginLayout.setVisibility(View.GONE);
			swipeLayout.setVisibility(View.VISIBLE);
			topBar.setVisibility(View.VISIBLE);
			if (isDelivery) {
				// The refund tab is hidden for delivery lists, so the delivery labels only cover
				// tabs 0 to 2.
				tabLayout3.setVisibility(View.GONE);
				tab0Text.setText("待配送");
				tab1Text.setText("配送中");
				tab2Text.setText("已完成");
			} else {
				tabLayout3.setVisibility(View.VISIBLE);
				tab0Text.setText("待支付");
				tab1Text.setText("待消费");
				tab2Text.setText("已消费");
			}
			String orderListResultType = PreferenceUtils.getPrefString(getContext(), "orderListResultType", "");
			// A stored orderListResultType takes priority on every refresh: it selects that tab
			// and reloads page 1. It is not cleared here.
			if (!Utility.isEmpty(orderListResultType)) {
				orderType = orderListResultType;
				updateTabs(orderType);
				onRefresh();
			} else {
				if(tabClicked){
					onRefresh();
				}
				else{
					// Example: index 1 sets orderType "4" and takeOutStatus "4" and highlights tab
					// 1. Which of the two codes is sent depends on isDelivery.
					switch (index){
						case 0:
							orderType = "2";
							takeOutStatus = "3";
							updateTabs(orderType);
							requestOrderList(); // 待支付或待配送
							break;
						case 1:// 待消费或配送中
							orderType = "4";
							takeOutStatus = "4";
							updateTabs(orderType);
							requestOrderList();
							break;
						case 2:// 已消费或已完成
							orderType = "6";
							takeOutStatus = "5";
							updateTabs(orderType);
							requestOrderList();
							break;
						case 3:// 退款
							// takeOutStatus is left unchanged because this tab is shown only for
							// dine-in lists.
							orderType = "8";
							updateTabs(orderType);
							requestOrderList();
							break;
						default:
							orderType = "2";
							takeOutStatus = "3";
							updateTabs(orderType);
							requestOrderList(); // 待支付或待配送
							break;
					}
				}

			}
		}
	}

	@Override
	public void onSucceed(JSONObject response, int resultCode, CommonalityModel comModel) {
		// Both swipe indicators are stopped first, whatever the outcome of the reply.
		swipeLayout.setRefreshing(false);
		swipeLayout.setLoadingMore(false);
		if (response == null || comModel == null || Utility.isEmpty(comModel.getStatusCode())) {
			return;
		}
		// Any status other than "200" shows the server's error text and ends the handling.
		if (!("200").equals(comModel.getStatusCode())) {
			// 失败
			ToastUtils.showToast(getActivity(), "" + comModel.getErrorDesc());
			return;
		}
		switch (resultCode) {
		case Api.OrderListId:
			List<OrderListVo> newOrderList = JsonParse.getNewOrderList(response);
			noOrderView.setVisibility(View.GONE);
			swipeLayout.setVisibility(View.VISIBLE);
			// 显示列表数据
			if (newOrderList != null && newOrderList.size() > 0) {
				showOrderList(newOrderList);
			} else {
				// An empty load-more page keeps the current list. An empty first page clears the
				// list and shows the no-order view, but only once an adapter already exists.
				if (!isLoadingMore) {
					if (adapter != null) {
						noOrderView.setVisibility(View.VISIBLE);
						swipeLayout.setVisibility(View.GONE);
						this.orderList.clear();
						adapter.notifyDataSetChanged();
					}
				}
			}
			break;
		case Api.DeleteOrderId:// 删除订单
			ToastUtils.showToast(getActivity(), "订单删除成功");
			// Removes by selectedPosition, relying on the list being unchanged since the action
			// was chosen.
			orderList.remove(selectedPosition);
			adapter.notifyDataSetChanged();
			break;
		case Api.NotifyByBtnId:
			ToastUtils.showToast(getActivity(), "通知上菜成功");
			orderList.get(selectedPosition).getOperateMap().setNOTIFYBTN("");
			orderList.get(selectedPosition).setNotifyItemFlag("1");
			adapter.notifyDataSetChanged();
			break;
		case Api.NotifyByScanId:// 通知服务员
			ToastUtils.showToast(getActivity(), "已通知服务员");
			// After a scan notify, the order leaves this tab, and the view switches to tab "6" and
			// reloads page 1.
			orderList.remove(selectedPosition);
			adapter.notifyDataSetChanged();
			orderType = "6";
			updateTabs(orderType);
			onRefresh();
			break;
		case 20010:
			// The counts are parsed in the order refund, consumed, unconsumed, unpaid. For
			// example, {"refundCount":"0","consumedCount":"2",...} hides badge3 and shows badge2.
			// A missing count gives "", parseInt throws, and the catch leaves that badge and all
			// later badges unchanged. INVISIBLE keeps a badge's layout space.
			String redPoint = JsonParse.getRedPoint(response);
			try {
				JSONObject respData = new JSONObject(redPoint);
				if (Integer.parseInt(respData.optString("refundCount")) > 0) {
					badge3.setVisibility(View.VISIBLE);
				} else {
					badge3.setVisibility(View.INVISIBLE);
				}
				if (Integer.parseInt(respData.optString("consumedCount")) > 0) {
					badge2.setVisibility(View.VISIBLE);
				} else {
					badge2.setVisibility(View.INVISIBLE);
				}
				if (Integer.parseInt(respData.optString("unconsumedCount")) > 0) {
					badge1.setVisibility(View.VISIBLE);
				} else {
					badge1.setVisibility(View.INVISIBLE);
				}
				if (Integer.parseInt(respData.optString("unpaidCount")) > 0) {
					badge0.setVisibility(View.VISIBLE);
				} else {
					badge0.setVisibility(View.INVISIBLE);
				}

			} catch (Exception e) {
			}
			break;
		case Api.NOTIFY_BY_PV_ID:
			isLoadingMore = false;
			pageNo = 1;
			requestOrderList();
			break;
		case Api.GET_TABLES_ID:
			// Picker data is rebuilt from scratch on each reply. Only pattern "1" fills it, so for
			// any other pattern tableCount stays 0 and nothing happens.
			tableCount = 0;
			tableList = new ArrayList<>();
			tableGroups = new ArrayList<>();
			pattern = response.optString("pattern");
			// orderInfo must be present: optJSONObject returns null otherwise, and the next line
			// would throw.
			JSONObject orderInfo = response.optJSONObject("orderInfo");
			takeMealNum = orderInfo.optString("takeMealNum");
			JSONArray array = response.optJSONArray("tableList");
			if (!TextUtils.isEmpty(pattern) && ("1").equals(pattern)) {
				if (array != null && array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.optJSONObject(i);
						TableBean tableBean = new TableBean();
						tableBean.setTableId(object.optString("typeId"));
						tableBean.setTableName(object.optString("typeName"));
						JSONArray children = object.optJSONArray("children");
						// A type with no tables still gets an empty list, so the two picker levels
						// keep the same indices.
						List<TableBean> tables = new ArrayList<>();
						if (children != null && children.length() > 0) {
							for (int j = 0; j < children.length(); j++) {
								JSONObject obj = children.optJSONObject(j);
								selectedTable = new TableBean();
								selectedTable.setTableId(obj.optString("tableId"));
								selectedTable.setTableName(obj.optString("tableName"));
								tables.add(selectedTable);
								tableCount++;
							}
						}
						tableGroups.add(tables);
						tableList.add(tableBean);
					}

				}
				tablePicker.setPicker(tableList, tableGroups);
			}
			Logger.d("tableCount->" + tableCount);
			// Example: types A with tables a and b, and B with none, give tableList [A, B],
			// tableGroups [[a, b], []] and tableCount 2, so the picker opens. A single table in
			// total notifies it directly.
			if (tableCount > 1) {
				tablePicker.show();
			} else if (tableCount == 1) {
				notifyTable(orderList.get(selectedPosition).getId(), selectedTable.getTableId());
			}
			break;
		}
	}

	private void showOrderList(List<OrderListVo> rOrderList) {
		// A first page replaces the list contents and builds a new adapter with the current
		// orderType. A load-more page is appended to the existing adapter.
		if (!isLoadingMore) {
			orderList.clear();
			orderList.addAll(rOrderList);
			adapter = new OrderListAdapter(getActivity(), orderList, orderType, deleteListener, isDelivery);
			listView.setAdapter(adapter);
		} else {
			orderList.addAll(rOrderList);
			adapter.setData(orderList);
			adapter.notifyDataSetChanged();
		}
		// Replaced on each load. Scanned orders ("1") open the scan-order detail, and the rest
		// open the online detail with orderDetailType 1 for delivery and 0 for dine-in.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (("1").equals(orderList.get(position).getIsScan())) {
					Intent intent = new Intent(getContext(), ScanCodePointMealActivity.class);
					intent.putExtra("orderId", orderList.get(position).getId());
					startActivity(intent);
				} else {
					Intent intent = new Intent(getContext(), OnlinePointMealActivity.class);
					intent.putExtra("orderId", orderList.get(position).getId());
					intent.putExtra("isTakeOut", orderList.get(position).getIsTakeOut());
					intent.putExtra("orderDetailType", isDelivery ? 1 : 0);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mRelativeLayoutTab0:
			// Tab clicks set tabClicked, so later calls to refreshPage stay on the chosen tab.
			// Each click also sets the matching status codes and posts a new request.
			tabClicked=true;
			// 待支付或待配送
			orderType = "2";
			takeOutStatus = "3";
			updateTabs(orderType);
			requestOrderList();
			break;
		case R.id.mRelativeLayoutTab1:
			tabClicked=true;
			// 待消费或配送中
			orderType = "4";
			takeOutStatus = "4";
			updateTabs(orderType);
			requestOrderList();
			break;
		case R.id.mRelativeLayoutTab2:
			tabClicked=true;
			// 已消费或已完成
			orderType = "6";
			takeOutStatus = "5";
			updateTabs(orderType);
			requestOrderList();
			break;
		case R.id.mRelativeLayoutTab3: {
			tabClicked=true;
			// 退款
			orderType = "8";
			updateTabs(orderType);
			requestOrderList();
		}
		break;
		case R.id.mbtn_login: {
			LoginUtils.login(getActivity(), null);
		}
			break;
		}
	}



	/**
	 * 更新标签清理
	 * 
	 * @param rType
	 */
	private void updateTabs(String rType) {
		// All four tabs are reset to grey with no underline, then the tab matching the code is
		// highlighted. An unknown code leaves every tab grey.
		tab0Text.setTextColor(Color.parseColor("#6b6b6b"));
		tab1Text.setTextColor(Color.parseColor("#6b6b6b"));
		tab2Text.setTextColor(Color.parseColor("#6b6b6b"));
		tab3Text.setTextColor(Color.parseColor("#6b6b6b"));
		line0.setVisibility(View.GONE);
		line1.setVisibility(View.GONE);
		line2.setVisibility(View.GONE);
		line3.setVisibility(View.GONE);
		switch (rType) {
		case "2": // 待支付或待配送
			tab0Text.setTextColor(Color.parseColor("#FD5516"));
			line0.setVisibility(View.VISIBLE);
			break;
		case "4": // 待消费或配送中
			tab1Text.setTextColor(Color.parseColor("#FD5516"));
			line1.setVisibility(View.VISIBLE);
			break;
		case "6": // 已消费
			tab2Text.setTextColor(Color.parseColor("#FD5516"));
			line2.setVisibility(View.VISIBLE);
			break;
		case "8": // 退款
			tab3Text.setTextColor(Color.parseColor("#FD5516"));
			line3.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * 上拉加载更多
	 */
	@Override
	public void onLoadMore() {
		// pageNo is raised before the request. If the request fails, onFail or onError steps it
		// back.
		isLoadingMore = true;
		pageNo++;
		requestOrderList();
	}

	/**
	 * 下拉刷新操作
	 */
	@Override
	public void onRefresh() {
		isLoadingMore = false;
		pageNo = 1;
		requestOrderList();
	}

	/**
	 * A failed load-more steps the page back, so the same page is requested again next time.
	 */
	@Override
	public void onFail() {
		if (swipeLayout.isLoadingMore() && pageNo > 1) {
			pageNo--;
		}
		swipeLayout.setRefreshing(false);
		swipeLayout.setLoadingMore(false);
	}

	@Override
	public void onError(Exception rE) {
		// Applies the same page rollback as onFail when the request throws. For example, a failed
		// load of page 3 returns pageNo to 2, so the next pull asks for page 3 again.
		if (swipeLayout.isLoadingMore() && pageNo > 1) {
			pageNo--;
		}
		swipeLayout.setRefreshing(false);
		swipeLayout.setLoadingMore(false);
	}

	/**
	 * Only the most recent confirmation dialog is kept, and both of its buttons dismiss it.
	 */
	private Dialog mDialog;

	private void showConfirmDialog(Activity activity, String msg, String type, OrderListVo order) {
		View mView = LayoutInflater.from(activity).inflate(R.layout.dialog_commemt, null);
		mDialog = new Dialog(activity, R.style.FullHeightDialog);
		// Not cancelable, so the dialog closes only through its two buttons. The content view is
		// set after show().
		mDialog.setCancelable(false);
		mDialog.cancel();
		mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		mDialog.show();
		mDialog.getWindow().setContentView(mView);

		TextView remindText = (TextView) mView.findViewById(R.id.tv_remind);
		TextView sureButton = (TextView) mView.findViewById(R.id.tv_dialog_sure_btn);
		TextView cancelButton = (TextView) mView.findViewById(R.id.tv_dialog_cancel_btn);
		remindText.setText(msg);
		if (("3").equals(type) || ("4").equals(type)) {
			cancelButton.setText("暂不");
			sureButton.setText("上菜");
		}
		if (("2").equals(type)) {
			sureButton.setText("支付");
		}

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		sureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				// Codes "1" and "3" find the order through selectedPosition. Code "2" uses the
				// order passed in, adds the sign extra and starts the payment screen directly.
				// Code "4" goes on to openScanner.
				switch (type) {
				case "1":
					deleteOrder(orderList.get(selectedPosition).getId());
					break;
				case "3":
					notifyByButton(orderList.get(selectedPosition).getId());
					break;
				case "4":
					openScanner();
					break;
				case "2":
					Intent intent = new Intent(getContext(), PayMentActivity.class);
					intent.putExtra("needToPay", "" + BigDecimalUtils.round(new BigDecimal(order.getOrderTotalMoney()), 2));
					intent.putExtra("discountPrice", "" + BigDecimalUtils.round(new BigDecimal(order.getPreferentialMoney()), 2));
					intent.putExtra("shopId", order.getShopId());
					intent.putExtra("orderNo", order.getOrderNo());
					intent.putExtra("orderId", order.getId());
					intent.putExtra("shopName", order.getShopName());
					intent.putExtra("isScan", order.getIsScan());
					intent.putExtra("sign", "LorvaBexOrderManagmentFragment");
					startActivity(intent);
					break;
				}
			}
		});
	}

	public void openScanner() {
		// From API 23 on, the camera permission is checked at run time. If it is missing, it is
		// requested with code 100 and the method returns without opening the scanner. Below API
		// 23, the scanner opens at once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int checkCallPhonePermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
			if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(getActivity(), new String[] { Manifest.permission.CAMERA }, 100);
				return;
			} else {
				Intent intent = new Intent(getActivity(), CaptureOrderActivity.class);
				intent.putExtra("scanNotify", "1");
				startActivityForResult(intent, 1000);
			}
		} else {
			Intent intent = new Intent(getActivity(), CaptureOrderActivity.class);
			intent.putExtra("scanNotify", "1");
			startActivityForResult(intent, 1000);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only when both the request code and the result code are 1000. data must be
		// non-null, and a missing qrCodeId arrives as the text "null" because of the concatenation
		// with "".
		if (resultCode == 1000) {
			if (requestCode == 1000) {
				String scanId = "" + data.getExtras().get("qrCodeId");
				notifyByScan(orderList.get(selectedPosition).getId(), scanId, "3");
			}
		}
	}

}
