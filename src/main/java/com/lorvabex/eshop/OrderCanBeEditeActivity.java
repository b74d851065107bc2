/*
 * Shows an existing order, lets the customer edit its reservation, room and dishes, saves the
 * edits to the server and hands off to payment. onResume loads the order detail, and onSucceed
 * picks the reservation layout for order type 2 or the plain layout otherwise, fills the form,
 * builds the table grid and meal list, and sums the meal total. Edits are copied into fields and a
 * preference by restoreReserveInfo, turned into a request body by buildOrderJson and posted by
 * submitOrderUpdate, which on a pay request opens login or the payment page. The reloadOnResume
 * flag decides whether coming back to this screen refetches the order. A broadcast receiver and a
 * delayed handler message keep the discount and the pay label in step.
 */
package com.lorvabex.eshop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lorvabex.adapter.OrderDetailResultAdapter;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.KeyPointPackageItemInfo;
import com.lorvabex.bean.OrderDetailResultBean;
import com.lorvabex.bean.OrderMainDetails;
import com.lorvabex.bean.OrderMainTableList;
import com.lorvabex.bean.PhotoInfo;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.ImageUtils;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.LogUtils;
import com.lorvabex.util.LoginUtils;
import com.lorvabex.util.OkHttpModel;
import com.lorvabex.util.OsUtil;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.ReceiverUtils;
import com.lorvabex.util.StringUtils;
import com.lorvabex.util.TimeUtil;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderCanBeEditeActivity extends BaseActivity implements View.OnClickListener, NetWorkListener {
	private TextView titleText, reservedTimesView, allPriceView, addMealsView, goPayView, titleRightTv, moneyIconView;
	private TextView titleLeftBtn, shopNameView, roomNameView,roomPriceView;
	private EditText eatPersonNumEdit, connPersonNameEdit, connPersonTelEdit, remarkInput;
	/**
	 * Matches the picker's minute-level output; it formats the chosen reservation time, which
	 * isReserveTimeAllowed, isOutOfBusinessHours and buildOrderJson later parse back.
	 */
	private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private View storeDetailView, roomInfoLayout,mealsView;
	private OrderDetailResultAdapter mealAdapter;
	/**
	 * Rows for the meal list. onSucceed stores each quantity as "x" plus a number and each price
	 * as "¥" plus a number, and the add-meals and JSON builders strip those prefixes again.
	 */
	private List<OrderDetailResultBean> mealBeans = new ArrayList<>();
	/**
	 * Rebuilt from mealBeans each time the add-meals page is opened, then sent to it as a
	 * serializable extra.
	 */
	private List<KeyPointPackageItemInfo> mealItems = new ArrayList<>();
	/**
	 * Built in the same order as tableList, so a grid position also indexes the matching photo.
	 */
	public List<PhotoInfo> photoList = new ArrayList<>();
	private TimePickerView datePicker;
	/**
	 * Use money of the selected room, or 0 when no room is chosen or the room is free; it is added
	 * to mealsTotal for the total and pay labels.
	 */
	private double roomMoney=0;
	/**
	 * discountPrice comes from the order detail and may be replaced by the discount broadcast;
	 * orderType is the server type, with 3 and 4 folded into 1.
	 */
	private String discountPrice, orderType, needPayMoney, shopId, shopName, reserveSeatFlag = "false";
	/**
	 * Table fields filled by restoreReserveInfo from the saved reservation snapshot;
	 * roomUseMoneyText starts at "0" so getNeedPayMoneyText can parse it before any snapshot
	 * exists.
	 */
	private String tableId, shopTableName, tableMaxPerson, tablePic, roomUseMoneyText = "0";
	private ListView orderDetailList;
	private OrderMainDetails orderMainDetails;
	private List<OrderMainTableList> tableList = new ArrayList<>();
	/**
	 * Index into tableList of the chosen room, or -1 when none is chosen.
	 */
	private int selectedTableIndex = -1;
	private GridView tableGrid;
	/**
	 * Sum of original price times quantity over the order's items, accumulated in onSucceed.
	 */
	private double mealsTotal;
	/**
	 * Copies of the reservation form taken by restoreReserveInfo. reserveFlag is the booking
	 * window in days, and businessStart and businessEnd are "HH:mm" strings used by the hours
	 * check.
	 */
	private String reserveTime, eatPersonNum, linkManName, linkPhone,orderNo,reserveFlag,businessStart,businessEnd;
	MediaType jsonMediaType = MediaType.parse("application/json;charset=utf-8");
	private PayMentBroadcast payReceiver;
	// whether onResume reloads the order detail
	private boolean reloadOnResume = true;
	private String payPattern;
	// message 4 opens the discount page
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 4) {
				reloadOnResume = false;
				Intent intent = new Intent(OrderCanBeEditeActivity.this, DropRedActivity.class);
				intent.putExtra("discountPrice", discountPrice);
				startActivity(intent);
				overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers under a fixed key with the app's activity manager. No layout is set here,
		// because the layout depends on the order type and is chosen when the order detail
		// arrives.
		ActivityTaskManager.putActivity("OrderCanBeEditeActivity", this);
	}
	/**
	 * The null check means calling this from every onResume registers the receiver only once.
	 */
	public void registerPayReceiver() {
		if (payReceiver == null) {
			payReceiver = new PayMentBroadcast();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.meia.eshop.payment");
			filter.addAction("com.meia.eshop.RedDiscount");
			ReceiverUtils.registerAppReceiver(this, payReceiver, filter);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(payReceiver);
	}
	@Override
	protected void onResume() {
		super.onResume();
		registerPayReceiver();
		// Screens opened with the flag cleared (discount, share, store detail, payment) return
		// without a refetch, which keeps the user's unsaved edits on screen.
		if (!reloadOnResume) {
			return;
		}
		// onSucceed adds onto these accumulators, so they are reset before refetching; without
		// this, each reload would count the meals and the room again.
		roomMoney = 0;
		tableList.clear();
		mealBeans.clear();
		mealsTotal = 0;
		loadOrderDetail();
	}

	/**
	 * Posts the order number from the launching intent and the stored user id; the response
	 * reaches onSucceed with Api.FINDORDERDETAILId as its code.
	 */
	private void loadOrderDetail() {
		orderNo = getIntent().getStringExtra("orderNo");
		Map<String, String> params = OkHttpModel.getParams();
		params.put("orderNo", orderNo);
		params.put("userId", PreferenceUtils.getPrefString(this,"id",""));
		OkHttpModel.post("https://api.shop.example/api-customer/order/findOrderDetail.do", params, Api.FINDORDERDETAILId, this, this);
	}
	/**
	 * Called from onSucceed only, after setContentView, so the title views and the picker's decor
	 * view belong to the layout just chosen.
	 */
	private void initTitleBar() {
		titleText = (TextView) findView(R.id.title_text_tv);
		titleLeftBtn = (TextView) findView(R.id.title_left_btn);
		titleText.setText("订单详情");
		titleRightTv = (TextView) findView(R.id.title_right_tv);
		titleRightTv.setOnClickListener(this);
		titleLeftBtn.setOnClickListener(this);
		// Passed on unchanged to the meal, payment and login screens.
		reserveSeatFlag = getIntent().getStringExtra("isReserveSeat");
		initDatePicker();
	}
	/**
	 * Index 0 binds the reservation layout: shop, time, contact, room grid and meal section. Index
	 * 1 binds only the meal list, total, remark and the two buttons of the plain layout, leaving
	 * the reservation views null.
	 */
	private void initViews(int index) {
		if (index == 0) {
			storeDetailView = findViewById(R.id.v_goStoreDetail);
			shopNameView = (TextView) findViewById(R.id.tv_shopName);
			reservedTimesView = (TextView) findViewById(R.id.tv_reservedTimes);
			storeDetailView.setOnClickListener(this);
			reservedTimesView.setOnClickListener(this);
			eatPersonNumEdit = (EditText) findViewById(R.id.et_eatPersonNum);
			connPersonNameEdit = (EditText) findViewById(R.id.et_connPersonName);
			connPersonTelEdit = (EditText) findViewById(R.id.et_connPersonTel);
			tableGrid = (GridView) findViewById(R.id.grid);
			roomInfoLayout = findViewById(R.id.ll_roomInformation);
			roomNameView = (TextView) findViewById(R.id.tv_roomName);
			roomPriceView = (TextView) findViewById(R.id.tv_roomPrice);
			mealsView = findViewById(R.id.v_meals);
			orderDetailList = (ListView) findViewById(R.id.lv_orderDetail);
			allPriceView = (TextView) findViewById(R.id.tv_allPrice);
			remarkInput = (EditText) findViewById(R.id.et_orderRemark);
			addMealsView = (TextView) findViewById(R.id.tv_addMeals);
			goPayView = (TextView) findViewById(R.id.tv_goPay);
			addMealsView.setOnClickListener(this);
			goPayView.setOnClickListener(this);
			moneyIconView = (TextView) findViewById(R.id.moneyIcon);
		} else if (index == 1) {
			orderDetailList = (ListView) findViewById(R.id.lv_orderDetail);
			allPriceView = (TextView) findViewById(R.id.tv_allPrice);
			remarkInput = (EditText) findViewById(R.id.et_orderRemark);
			addMealsView = (TextView) findViewById(R.id.tv_addMeals);
			goPayView = (TextView) findViewById(R.id.tv_goPay);
			addMealsView.setOnClickListener(this);
			goPayView.setOnClickListener(this);
		}
	}
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		// Saves the current edits with a non-paying update, then opens the meal picker preloaded
		// with the current items; reloadOnResume is set so the edited order is refetched on
		// return. The update runs asynchronously, so the page opens without waiting for it.
		case R.id.tv_addMeals:
			reloadOnResume = true;
			submitOrderUpdate(0);
			mealItems.clear();
			intent = new Intent(this, MealAllActivity.class);
			intent.putExtra("shopId", shopId);
			// Converts each row to the picker's item type, removing the "¥" price prefix and the
			// "x" quantity prefix that onSucceed added; pepper level is always sent as "0".
			if (mealBeans !=null && mealBeans.size()>0) {
				for (int i = 0; i < mealBeans.size(); i++) {
					KeyPointPackageItemInfo KeyPointPackageInfo=new KeyPointPackageItemInfo();
					KeyPointPackageInfo.setIcon(mealBeans.get(i).getMeal_pic());
					KeyPointPackageInfo.setTitle(mealBeans.get(i).getMeal_name());
					KeyPointPackageInfo.setOriginalPrice(mealBeans.get(i).getMeal_original_price().replace("¥",""));
					KeyPointPackageInfo.setPrice(mealBeans.get(i).getMeal_present_price().replace("¥",""));
					KeyPointPackageInfo.setPicUrl(mealBeans.get(i).getMeal_pic());
					KeyPointPackageInfo.setPepperLevel("0");
					KeyPointPackageInfo.setNum(mealBeans.get(i).getMeal_number().replace("x",""));
					KeyPointPackageInfo.setItemId(mealBeans.get(i).getMeal_id());
					KeyPointPackageInfo.setQuantity(mealBeans.get(i).getMeal_number().replace("x",""));
					KeyPointPackageInfo.setUnit(mealBeans.get(i).getMeal_unit());
					KeyPointPackageInfo.setStock(mealBeans.get(i).getMeal_stock());
					mealItems.add(KeyPointPackageInfo);
				}
			}
			intent.putExtra("list", (Serializable) mealItems);
			// The meal total goes out with a "¥" sign and without the room charge.
			intent.putExtra("total", "¥" + roundToCents(mealsTotal));
			intent.putExtra("orderNum", orderNo);
			intent.putExtra("remark", remarkInput.getText().toString() + "");
			intent.putExtra("isReserveSeat", reserveSeatFlag);
			intent.putExtra("comeFromCanBeEdite", "true");
			break;
		case R.id.tv_goPay:
			// Pay posts the update with pattern 1, whose success handler opens login or the
			// payment page; the flag is cleared even when validation fails.
			reloadOnResume = false;
			if (validateReserveForm()) {
				submitOrderUpdate(1);
			}
			break;
		case R.id.title_right_tv:
			// Share saves the edits with a non-paying update before opening the share page, but
			// only once the form passes validation.
			if (validateReserveForm()) {
				submitOrderUpdate(0);
				reloadOnResume = false;
				shareStore();
			}
			break;
		case R.id.title_left_btn:
			exitWithAnimation();
			break;
		case R.id.tv_reservedTimes:
			OsUtil.closeKeyboard(OrderCanBeEditeActivity.this);
			datePicker.show();
			break;
		case R.id.v_goStoreDetail:
			reloadOnResume = false;
			intent = new Intent(this, ShopDetailsActivity.class);
			intent.putExtra("shopId", shopId);
			break;
		}
		if (intent != null) {
			// Only the add-meals and store-detail branches build an intent here; the other
			// branches start their pages themselves or open none.
			startPage(intent, this, false);
		}
	}
	/**
	 * Reads title, text, image and link from the share info of the last loaded detail, so
	 * orderMainDetails must already be set.
	 */
	private void shareStore() {
		Intent intent = new Intent(this, ShareActivity.class);
		intent.putExtra("shopName", orderMainDetails.getShareInfo().getTitle());
		intent.putExtra("shopId", shopId);
		intent.putExtra("shopConTent", orderMainDetails.getShareInfo().getText());
		intent.putExtra("sharedImgPath", orderMainDetails.getShareInfo().getImagePath());
		intent.putExtra("sharedUrl", orderMainDetails.getShareInfo().getUrl());
		startActivity(intent);
	}
	/**
	 * Returns true when time2 is at least 30 minutes after time1. The minute pattern parses only
	 * the leading part of each string, so the seconds from getCurrentTimeText are ignored.
	 * Example: now 10:00 and chosen 10:29 give 29 minutes and false, while 10:30 gives true. A
	 * parse failure leaves diff at 0, which returns false.
	 */
	private boolean isReserveTimeAllowed(String time1, String time2) {
		Date date1, date2;
		long diff = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			date1 = sdf.parse(time1);
			date2 = sdf.parse(time2);
			diff = date2.getTime() - date1.getTime(); }
		catch (Exception e) {
			e.printStackTrace(); }
		 int days = (int) (diff / (1000 * 60 * 60 * 24));
		int minute = (int) (diff / (1000 * 60));
		if (days >= 1 || minute >= 30) {
			return true; }
		return false;
	}

	/**
	 * Checks apply only to reservation orders (type 2); other types always pass. The order is:
	 * time set, phone present and valid, contact name, diners or a room, business hours, at least
	 * 30 minutes ahead, then the booking window. The first failure shows its toast and stops;
	 * isOutOfBusinessHours shows its own toast.
	 */
	private boolean validateReserveForm() {
		if ("2".equals(orderType)) {
			if (Utility.isEmpty(reservedTimesView.getText().toString())) {
				ToastUtils.showToast(this, "请选择预约时间");
				return false; }
			if (Utility.isEmpty(connPersonTelEdit.getText().toString())) {
				ToastUtils.showToast(this, "请输入联系方式");
				return false; }
			if (!StringUtils.isMobileNO(connPersonTelEdit.getText().toString())) {
				ToastUtils.showToast(this, "联系方式有误，请重新输入");
				return false; }
			if (Utility.isEmpty(connPersonNameEdit.getText().toString())) {
				ToastUtils.showToast(this, "请输入联系人");
				return false; }
			// A reservation needs either a selected room or a nonzero diner count; either one
			// alone is enough.
			if (selectedTableIndex == -1 && !isDinerCountValid()) {
				ToastUtils.showToast(this, "用餐人数和包间最少选一个");
				return false; }
			if (isOutOfBusinessHours()){
				return false;
			}
			if (!isReserveTimeAllowed(getCurrentTimeText(), reservedTimesView.getText().toString())){
				ToastUtils.showToast(this,"仅支持当前时间半小时后预约,请重新选择");
				return false;
			}
			if (isBeyondBookingDays()) {
				ToastUtils.showToast(this,"当前商家仅支持当前时间" + reserveFlag + "天内预定请重新选择");
				return false;
			}
		}
		return true;
	}
	/**
	 * True when the trimmed diner count is neither empty nor the literal "0".
	 */
	private boolean isDinerCountValid() {
		return !("0".equals(eatPersonNumEdit.getText().toString().trim())) && !Utility.isEmpty(eatPersonNumEdit.getText().toString().trim());
	}
	/**
	 * Compares calendar days only. The limit is today when reserveFlag is "0", otherwise today
	 * plus reserveFlag days, and both strings are parsed with a date-only pattern. A reservation
	 * day after the limit returns true, and the limit day itself passes. An empty reserveFlag or a
	 * parse failure returns false, so no window is enforced.
	 */
	public boolean isBeyondBookingDays() {
		if (!Utility.isEmpty(reserveFlag)) {
			String day1;
			if ("0".equals(reserveFlag)) {
				day1 = TimeUtil.getSystemTime();
			} else {
				day1 = TimeUtil.getAddDate(TimeUtil.getSystemTime(),Integer.parseInt(reserveFlag));
			}
			long diff = 0;
			try {
				String day2 = reservedTimesView.getText().toString();
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd");
				Date date2 = sdf.parse(day2);
				Date date2End = sdf.parse(day1);
				diff = date2End.getTime() - date2.getTime();
				// next only feeds the log line; the decision uses the date comparison below.
				long next = diff / (1000 * 60 * 60 * 24);
				LogUtils.e("day=" + day1 + "时间next=" + next);
				if (date2.getTime()>date2End.getTime()){
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Converts opening, closing and reserved times to minutes after midnight, and returns true
	 * after a toast when the reserved minute lies outside the opening span. Any exception,
	 * including missing business hours, is caught and returns false, so this check then does not
	 * block.
	 */
	public boolean isOutOfBusinessHours() {
		String beginTime = businessStart;
		String endTime = businessEnd;
		String currentTime = reservedTimesView.getText().toString();

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			// Reduces the chosen date-time to its hour-minute text through TimeUtil before
			// splitting on the colon.
			currentTime = TimeUtil.getSystemTimeHM(sdf.parse(currentTime).getTime());
			long begin = Long.parseLong(beginTime.split(":")[0]) * 60 + Long.parseLong(beginTime.split(":")[1]);
			long end = Long.parseLong(endTime.split(":")[0]) * 60 + Long.parseLong(endTime.split(":")[1]);
			long current = Long.parseLong(currentTime.split(":")[0]) * 60 + Long.parseLong(currentTime.split(":")[1]);

			// closing at or before opening means the shop closes the next day
			if (end <= begin) {
				// Example: hours 22:00-02:00 give begin 1320 and end 120, so end becomes 1560. A
				// 01:00 reservation is 60, shifted to 1500 and accepted, while 03:00 becomes 1620
				// and is rejected.
				end += 24 * 60;
				if (current < begin) {
					current += 24 * 60;
				}
			}
			if (current < begin || current > end) {
				// Recomputes the unshifted hours only to pick the toast wording; overnight spans
				// show the closing time as next day.
				if (Long.parseLong(endTime.split(":")[0]) * 60 + Long.parseLong(endTime.split(":")[1]) <= Long.parseLong(beginTime.split(":")[0]) * 60 + Long.parseLong(beginTime.split(":")[1])){
					ToastUtils.showToast(this, "当前时间超出商家营业范围（" + beginTime + "-次日" + endTime + "），请重新选择");
				}else {
					ToastUtils.showToast(this, "当前时间超出商家营业范围（" + beginTime + "-" + endTime + "），请重新选择");
				}
				return true;
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Lays the tables out in one row, with one column per table, each 90 dp wide, and a grid width
	 * of 94 dp per table. Example: 3 tables at density 2 give a 564 px grid with 180 px columns.
	 */
	private void initTableGrid() {
		int numColumns = tableList.size();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (numColumns * 94 * density), LinearLayout.LayoutParams.WRAP_CONTENT);
		tableGrid.setLayoutParams(params);
		tableGrid.setColumnWidth((int) (90 * density));
		// The spacing is in raw pixels and is not scaled by density.
		tableGrid.setHorizontalSpacing(5);
		tableGrid.setStretchMode(GridView.NO_STRETCH);
		tableGrid.setNumColumns(numColumns);
		TableGridAdapter adapter = new TableGridAdapter(getApplicationContext(), tableList);
		tableGrid.setAdapter(adapter);

		// Rebuilt in the same order as tableList, so a tapped grid position opens the matching
		// photo or video in PhotoActivity.
		photoList.clear();
		for (int i = 0; i < tableList.size(); i++) {
			PhotoInfo photoInfo=new PhotoInfo();
			photoInfo.setTitle(tableList.get(i).getShopTableName());
			photoInfo.setImgPath(tableList.get(i).getTablePic());
			photoInfo.setVideoPath((tableList.get(i).getVideoUrl()));
			photoList.add(photoInfo);
		}
		tableGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent intent = new Intent(OrderCanBeEditeActivity.this, PhotoActivity.class);
				intent.putExtra("list", (Serializable) photoList);
				intent.putExtra("position", position + "");
				startActivity(intent);
				overridePendingTransition(R.anim.my_scale_action,
						R.anim.my_alpha_action);
			}
		});
	}

	/**
	 * Adapter for the room grid. It shows each table's capacity, name, picture and a video badge,
	 * and its reserve buttons act as a single choice across the rows.
	 */
	public class TableGridAdapter extends BaseAdapter {
		Context context;
		List<OrderMainTableList> tableList;

		public TableGridAdapter(Context context, List<OrderMainTableList> tableList) {
			this.context = context;
			this.tableList = tableList;
		}

		@Override
		public int getCount() {
			return tableList.size();
		}

		@Override
		public Object getItem(int position) {
			return tableList.get(position);
		}
        /**
         * Caches a row's child views in the convert view's tag, so recycled rows skip the
         * findViewById calls.
         */
        class TableViewHolder{
			private TextView numberView,nameView,reserveButton;
			private ImageView imageView,videoIcon;
        }
		@Override
		public long getItemId(final int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			TableViewHolder holder;
			if (convertView == null) {
				holder =new TableViewHolder();
				convertView = LayoutInflater.from(this.context).inflate(R.layout.item_viewpager_reseat, null);
				holder.numberView = (TextView) convertView.findViewById(R.id.tv_Number);
				holder.nameView = (TextView) convertView.findViewById(R.id.tv_Name);
				holder.reserveButton = (TextView) convertView.findViewById(R.id.tv_btn_reseatOne);
				holder.imageView=(ImageView)convertView.findViewById(R.id.image_image);
				holder.videoIcon = (ImageView) convertView.findViewById(R.id.img_video);
				convertView.setTag(holder);
			} else {
				holder = (TableViewHolder) convertView.getTag();
			}
			holder.numberView.setText(tableList.get(position).getMaxPerson());
			holder.nameView.setText(tableList.get(position).getShopTableName());
			// Only "0" is drawn as unselected; any other value gets the selected style.
			if ("0".equals(tableList.get(position).getIsChecked())) {
				holder.reserveButton.setBackgroundResource(R.mipmap.button_private_unselected);
				holder.reserveButton.setTextColor(Color.parseColor("#B3B3B3"));
			} else {
				holder.reserveButton.setBackgroundResource(R.mipmap.button_private_selected);
				holder.reserveButton.setTextColor(Color.parseColor("#ffffff"));
			}
			ImageUtils.CreateImageRound(tableList.get(position).getTablePic(),holder.imageView);
			String videoUrl = tableList.get(position).getVideoUrl();
			if (Utility.isEmpty(videoUrl)){
				holder.videoIcon.setVisibility(View.GONE);
			}else{
				holder.videoIcon.setVisibility(View.VISIBLE);
			}
			// A new listener is attached on every bind so that it captures this row's position.
			holder.reserveButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads the activity's tableList, which initTableGrid handed to this adapter,
					// so flags set here show on the next notifyDataSetChanged.
					List<OrderMainTableList> tables = OrderCanBeEditeActivity.this.tableList;
					for (int i = 0; i < tables.size(); i++) {
						if (i == position) {
							// Tapping an unselected room selects it and clears every other row;
							// tapping the selected room clears it and drops the room charge.
							// Example: meals 50, room 20 and discount 5 show a total of 70.0 and a
							// pay label of 65.0.
							if ("0".equals(tables.get(i).getIsChecked())) {
								tables.get(i).setIsChecked("1");
								roomInfoLayout.setVisibility(View.VISIBLE);
								roomNameView.setText(tables.get(i).getShopTableName());
								// A use money of zero or less is shown as free and adds nothing to
								// the totals.
								if (Double.parseDouble(tables.get(i).getUseMoney())>0) {
									roomPriceView.setText(tables.get(i).getUseMoney());
									roomMoney=Double.parseDouble(tables.get(i).getUseMoney());
									moneyIconView.setVisibility(View.VISIBLE);
								}else {
									roomPriceView.setText("免费");
									roomMoney=0;
									moneyIconView.setVisibility(View.GONE);
								}
								selectedTableIndex = position;
								allPriceView.setText("总计：¥" + roundToCents(mealsTotal + roomMoney));
								// An empty discount counts as 0 in the pay label.
								goPayView.setText("下单支付  ¥" + roundToCents(mealsTotal + roomMoney-(Utility.isEmpty(discountPrice) ? 0 : Double.parseDouble(discountPrice))));
							} else {
								tables.get(i).setIsChecked("0");
								roomInfoLayout.setVisibility(View.GONE);
								selectedTableIndex = -1;
								roomMoney = 0;
								allPriceView.setText("总计：¥" + roundToCents(mealsTotal));
								goPayView.setText("下单支付  ¥" + roundToCents(mealsTotal-(Utility.isEmpty(discountPrice) ? 0 : Double.parseDouble(discountPrice))));
							}
						} else {
							tables.get(i).setIsChecked("0");
						}
					}
					// Redraws every row so the previously selected button returns to the gray
					// style.
					notifyDataSetChanged();
				}
			});
			return convertView;
		}
	}
	@Override
	public void onSucceed(JSONObject result, int code, CommonalityModel commonData) {
		if (code == Api.FINDORDERDETAILId && null != result && commonData != null && !Utility.isEmpty(commonData.getStatusCode()) && "1".equals(commonData.getStatusCode())) {
			orderMainDetails = JsonParse.getMainOrderDetails(result);
			if (orderMainDetails == null) {
				return;
			}
			int mealVol = orderMainDetails.getItemList().size();
			int tableVol = orderMainDetails.getTableList().size();
			needPayMoney = orderMainDetails.getOrderInfo().getNeedPayMoney();
			discountPrice = orderMainDetails.getOrderInfo().getItemDiscountMoney();
			shopId = orderMainDetails.getOrderInfo().getShopId();
			shopName = orderMainDetails.getOrderInfo().getShopName();
			orderType = orderMainDetails.getOrderInfo().getType();
			LogUtils.e("orderType*****************==" + orderType);
			// Types 3 and 4 are handled as type 1, so only type 2 gets the reservation layout and
			// request body.
			if ("3".equals(orderType)||"4".equals(orderType)){
				orderType="1";
			}
			if ("2".equals(orderType)) {
				// The layout is set here rather than in onCreate because the type decides which
				// one to show; views are bound only after this call.
				setContentView(R.layout.activity_result_order_detail_hasroom_price_new);
				initTitleBar();
				initViews(0);
				shopNameView.setText(shopName);

				// Joins the first ten characters of the server reservation date and the rest with
				// a space before display.
				reservedTimesView.setText(orderMainDetails.getBookInfo().getReserveDate().substring(0, 10) + " "
						+ orderMainDetails.getBookInfo().getReserveDate().substring(10, orderMainDetails.getBookInfo().getReserveDate().length()));
				eatPersonNumEdit.setText(orderMainDetails.getBookInfo().getMetenNumber());
				connPersonNameEdit.setText(orderMainDetails.getBookInfo().getLinkMan());
				connPersonTelEdit.setText(orderMainDetails.getBookInfo().getLinkPhone());
				// Kept for the booking-window and business-hours checks in validateReserveForm.
				reserveFlag = orderMainDetails.getBookInfo().getReserveFlag();
				businessStart = orderMainDetails.getBookInfo().getBusinessStart();
				businessEnd = orderMainDetails.getBookInfo().getBusinessEnd();

				if (tableVol < 0) {
					roomInfoLayout.setVisibility(View.VISIBLE);
				} else {
					// Takes the server list itself as tableList. Every table starts unselected,
					// and those the server flags "1" are selected; the last such table becomes
					// selectedTableIndex and sets the room charge.
					tableList = orderMainDetails.getTableList();
					for (int i = 0; i < tableList.size(); i++) {
						tableList.get(i).setIsChecked("0");
						if ("1".equals(tableList.get(i).getChecked())) {
							tableList.get(i).setIsChecked("1");
							roomInfoLayout.setVisibility(View.VISIBLE);
							roomNameView.setText(tableList.get(i).getShopTableName());
							if (Double.parseDouble(tableList.get(i).getUseMoney())>0) {
								roomPriceView.setText(tableList.get(i).getUseMoney());
								roomMoney=Double.parseDouble(tableList.get(i).getUseMoney());
								moneyIconView.setVisibility(View.VISIBLE);
							}else {
								roomPriceView.setText("免费");
								roomMoney=0;
								moneyIconView.setVisibility(View.GONE);
							}
							selectedTableIndex = i;
						}
					}
					initTableGrid();
				}
				// The meal section is shown only when the order has items, and the remark is
				// filled only in that case.
				if (mealVol > 0) {
					mealsView.setVisibility(View.VISIBLE);
					remarkInput.setText(orderMainDetails.getOrderInfo().getRemark());
					for (int i = 0; i < orderMainDetails.getItemList().size(); i++) {
						OrderDetailResultBean mealBean = new OrderDetailResultBean();
						mealBean.setMeal_pic(orderMainDetails.getItemList().get(i).getItemIcon());
						mealBean.setMeal_id(orderMainDetails.getItemList().get(i).getItemId());
						mealBean.setMeal_name(orderMainDetails.getItemList().get(i).getItemTitle());
						mealBean.setMeal_stock(orderMainDetails.getItemList().get(i).getStock());
						mealBean.setMeal_unit(orderMainDetails.getItemList().get(i).getUnit());
						mealBean.setMeal_number("x" + orderMainDetails.getItemList().get(i).getQuantity());
						mealBean.setMeal_original_price("¥" + orderMainDetails.getItemList().get(i).getOriginalPrice());
						mealBean.setMeal_present_price("¥" + orderMainDetails.getItemList().get(i).getUnitPrice());
						// The total uses the original price, not the unit price. Example: items at
						// 10.5 times 2 and 3 times 1 add 24.0.
						mealsTotal += Double.parseDouble(orderMainDetails.getItemList().get(i).getOriginalPrice()) * Integer.parseInt(orderMainDetails.getItemList().get(i).getQuantity());
						LogUtils.e("orderMainDetails.getItemList().get(i).getStock()===" + orderMainDetails.getItemList().get(i).getStock());
						LogUtils.e("orderMainDetails.getItemList().get(i).getUnit()===" + orderMainDetails.getItemList().get(i).getUnit());
						mealBeans.add(mealBean);
					}
					mealAdapter = new OrderDetailResultAdapter(this, mealBeans);
					orderDetailList.setAdapter(mealAdapter);
					setListViewHeightByChildren(orderDetailList);
				} else {
					mealsView.setVisibility(View.GONE);
				}
				allPriceView.setText("总计：¥" + roundToCents(mealsTotal + roomMoney));
			} else {
				// Non-reservation orders get the plain layout with the meal list, remark and
				// total; no room is involved.
				setContentView(R.layout.activity_result_order_detail_noseat_new);
				initTitleBar();
				initViews(1);
				remarkInput.setText(orderMainDetails.getOrderInfo().getRemark());
				for (int i = 0; i < orderMainDetails.getItemList().size(); i++) {
					OrderDetailResultBean mealBean = new OrderDetailResultBean();
					mealBean.setMeal_pic(orderMainDetails.getItemList().get(i).getItemIcon());
					mealBean.setMeal_id(orderMainDetails.getItemList().get(i).getItemId());
					mealBean.setMeal_name(orderMainDetails.getItemList().get(i).getItemTitle());
					mealBean.setMeal_stock(orderMainDetails.getItemList().get(i).getStock());
					mealBean.setMeal_unit(orderMainDetails.getItemList().get(i).getUnit());
					mealBean.setMeal_number("x" + orderMainDetails.getItemList().get(i).getQuantity());
					mealBean.setMeal_original_price("¥" + orderMainDetails.getItemList().get(i).getOriginalPrice());
					mealBean.setMeal_present_price("¥" + orderMainDetails.getItemList().get(i).getUnitPrice());
					mealsTotal += Double.parseDouble(orderMainDetails.getItemList().get(i).getOriginalPrice()) * Integer.parseInt(orderMainDetails.getItemList().get(i).getQuantity());
					mealBeans.add(mealBean);
				}
				mealAdapter = new OrderDetailResultAdapter(this, mealBeans);
				orderDetailList.setAdapter(mealAdapter);
				setListViewHeightByChildren(orderDetailList);
				allPriceView.setText("总计：¥" + roundToCents(mealsTotal));
			}
			// The pay label starts equal to the total text, before any discount; the discount
			// broadcast later rewrites it.
			goPayView.setText("下单支付  ¥" + allPriceView.getText().toString().replace("总计：¥", ""));
			// Opens the discount page after a short delay when the order carries a discount.
			sendDiscountMessageDelayed();
		}
	}
	@Override
	public void onError(Exception e) {
		ToastUtils.showToast(this, "加载失败，请稍后重试");
	}
	@Override
	public void onFail() {
		ToastUtils.showToast(this, "加载失败，请稍后重试");
	}
	/**
	 * Rounds half up to two decimals through Math.round. Example: 3.456 becomes 345.6, rounds to
	 * 346, then 3.46. Results are not padded, so 3.5 prints as "3.5".
	 */
	public static double roundToCents(double value) {
		return Math.round(value * 100) / 100.0;
	}
	/**
	 * The range runs from today, taken from TimeUtil's year-month-day text, to month index 11, day
	 * 28, of the year ten years ahead. The picker shows year to minute without seconds and writes
	 * the choice through dateTimeFormat into the reservation time view.
	 */
	private void initDatePicker() {
		Calendar selectedDate = Calendar.getInstance();
		Calendar startDate = Calendar.getInstance();
		String day = TimeUtil.getSystemTimeY();
		String[] s;
		s = day.split("-");
		// Calendar months are zero-based, hence the minus one.
		startDate.set(Integer.parseInt(s[0]), Integer.parseInt(s[1]) - 1, Integer.parseInt(s[2]));
		Calendar endDate = Calendar.getInstance();
		endDate.set(Integer.parseInt(s[0]) + 10, 11, 28);
		datePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date, View v) {
				reservedTimesView.setText(dateTimeFormat.format(date) + "");
			}
		}).setType(new boolean[]{true, true, true, true, true,
				false}).setLabel("年", "月", "日", "时", "分", "").isCenterLabel(false)
				.setDividerColor(Color.parseColor("#999999")).setContentTextSize(17).setTextColorOut(Color.parseColor("#666666")).setDate(selectedDate).setRangDate(startDate, endDate)
				.setOutSideColor(0xFFFFFF)
				.setDecorView(
						(ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).build();
	}

	/**
	 * Includes seconds; isReserveTimeAllowed parses this with a minute pattern that reads only the
	 * leading part.
	 */
	private String getCurrentTimeText() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(new java.util.Date());
	}

	/**
	 * Snapshots the form, builds the body and posts it with the session header. Pattern 0 only
	 * saves, while pattern 1 also goes on to login or payment on success. The body's own "pattern"
	 * field is always 1 here, and the table id argument is empty because type 2 sends its room in
	 * shopTableList.
	 */
	private void submitOrderUpdate(int pattern) {
		restoreReserveInfo();
		JSONObject jsonObject = buildOrderJson(mealBeans,1,"","");

		((com.lzy.okgo.request.PostRequest)
				((com.lzy.okgo.request.PostRequest)
						com.lzy.okgo.OkGo.post("https://api.shop.example/api-customer/order/updateOrder")
								.upJson(jsonObject))
						.headers("session",OkHttpModel.getSession()))
				.execute(new StringCallback() {
					@Override
					public void onError(Response<String> response) {
						super.onError(response);
						LogUtils.e("ExceptionException==" + response.getException());
					}

					@Override
					public void onSuccess(Response<String> response) {
						try {
							JSONObject object = new JSONObject(response.body());
							String status = object.getJSONObject("header").optString("statusCode");
							if ("1".equals(status)) {
								if (pattern == 1) {
									// With no stored session the user is sent to log in first; the
									// bundle carries the same values as the payment intent built
									// below.
									if (Utility.isEmpty(PreferenceUtils.getPrefString(OrderCanBeEditeActivity.this,"session",""))) {

										Bundle bundle = new Bundle();
										bundle.putString("isReserveSeat",reserveSeatFlag);
										bundle.putString("needToPay","" + roundToCents(mealsTotal+ roomMoney));
										bundle.putString("discountPrice", discountPrice + "");
										bundle.putString("orderType", orderType);
										bundle.putSerializable("list",(Serializable) mealBeans);
										bundle.putString("shopId", shopId);
										bundle.putString("scanOrderNo", getScanOrderNo());
										bundle.putString("orderNo", orderNo);
										bundle.putString("remark", remarkInput.getText().toString());
										bundle.putString("shopName", shopName);

										LoginUtils.login(OrderCanBeEditeActivity.this, bundle);

									} else {
										// Takes the order number and pattern from body.orderInfo
										// of the update response, and stores the order number in
										// preferences before opening the payment page.
										JSONObject object2 = new JSONObject(
												response.body());
										orderNo = object2.getJSONObject(
												"body")
												.getJSONObject(
														"orderInfo")
												.optString("orderNo");
										payPattern = object2
												.getJSONObject("body")
												.getJSONObject(
														"orderInfo")
												.optString("pattern");
										PreferenceUtils.setPrefString(OrderCanBeEditeActivity.this,"orderNo",orderNo);
										Intent intent = new Intent(
												OrderCanBeEditeActivity.this,
												PayMentActivity.class);
										intent.putExtra(
												"isReserveSeat",
												reserveSeatFlag);
										// needToPay is meals plus room without the discount; the
										// discount is passed separately.
										intent.putExtra("needToPay",
												""
														+ roundToCents(mealsTotal
														+ roomMoney));
										intent.putExtra(
												"discountPrice",
												discountPrice + "");
										intent.putExtra("orderType",
												orderType);
										intent.putExtra("list",
												(Serializable) mealBeans);
										intent.putExtra("shopId",
												shopId);
										intent.putExtra(
												"scanOrderNo",
												getScanOrderNo());
										intent.putExtra("orderNo",
												orderNo);
										intent.putExtra("orderId", orderMainDetails.getOrderInfo().getId());
										intent.putExtra("remark",
												remarkInput
														.getText()
														.toString());
										intent.putExtra("shopName",
												shopName);
										startActivity(intent);
									}
								}
							} else {
								// A failed status shows the server's header.errorMsg.errorDesc
								// text; if that field is missing, the exception falls through to
								// the generic toast below.
								JSONObject object2 = new JSONObject(
										response.body());
								String errorMsg = object2
										.getJSONObject("header")
										.getJSONObject("errorMsg")
										.optString("errorDesc")
										+ "";
								ToastUtils.showToast(OrderCanBeEditeActivity.this,
										errorMsg);
							}
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtils.showToast(OrderCanBeEditeActivity.this, "操作失败，请稍后重试");

						}
					}
				});
	}

	/**
	 * Returns an empty string instead of null when the launching intent has no scan order number.
	 */
	private String getScanOrderNo() {
		if (Utility.isEmpty(getIntent().getStringExtra("scanOrderNo"))) {
			return "";
		}else {
			return getIntent().getStringExtra("scanOrderNo");
		}
	}
	/**
	 * Returns "1" when an order number is set, which holds once loadOrderDetail has read it from
	 * the intent, and "0" otherwise.
	 */
	private String getAddItemFlag() {
		if (Utility.isEmpty(orderNo)) {
			return "0";
		}else {
			return "1";
		}
	}
	/**
	 * Builds the update body for orderType "1" or "2"; any other type, or an exception while
	 * building, returns null. list supplies the meals, i the pattern field and s the tableId
	 * field.
	 */
	private JSONObject buildOrderJson(List<OrderDetailResultBean> list, int i, String s, String roomMoney) {

		LogUtils.e("orderType====" + orderType);
		switch (orderType) {
		case "1":
			try {
				JSONObject object1 = new JSONObject();
				JSONArray array = new JSONArray();
				for (int j = 0; j < list.size(); j++) {
					JSONObject object2 = new JSONObject();
					OrderDetailResultBean bean = list.get(j);
					String meal_id = bean.getMeal_id() + "";
					// Drops the first character (the "x" added in onSucceed) and any further "x";
					// for example "x3" becomes quantity 3.
					String meal_number = bean.getMeal_number().substring(1, bean.getMeal_number().length()).replaceAll("x", "");
					String meal_original_price = bean.getMeal_original_price();
					String meal_present_price = bean.getMeal_present_price();
					object2.put("itemId",
							Long.parseLong(meal_id));
					object2.put("quantity",
							Integer.parseInt(meal_number));
					// Prices lose their "¥" prefix before parsing, so "¥12.5" becomes 12.5.
					object2.put(
							"originalPrice",
							Double.parseDouble(meal_original_price
									.replaceAll("¥", "")));
					object2.put(
							"unitPrice",
							Double.parseDouble(meal_present_price
									.replaceAll("¥", "")));
					array.put(object2);
				}

				object1.put("itemList", array);
				object1.put("shopId", shopId + "");
				object1.put("userId",PreferenceUtils.getPrefString(this,"id",""));
				object1.put("orderType", "1");
				object1.put("isScan", getScanPattern());
				object1.put("pattern", i);
				object1.put("preferentialMoney",
						"0");
				object1.put("userRedPackageId", "");
				object1.put("redPackageDiscountMoney",
						"0");
				// needPayMoney is meals plus the snapshot room money, without the discount.
				object1.put("needPayMoney", getNeedPayMoneyText()
						+ "");
				object1.put("tableId", s);
				object1.put("remark", remarkInput.getText()
						.toString()
						+ "");
				object1.put("payment", "");
				object1.put("recommendType",
						getRecommendType());
				object1.put("recommendId", getRecommendId());
				object1.put("orderNo", orderNo);
				object1.put("addItemFlag", getAddItemFlag());
				return object1;
			} catch (Exception e) {
			}
			break;
		// Reservation orders add the room charge, a shopTableInfo block with the reservation and
		// contact details, and a one-element shopTableList when a room is chosen.
		case "2":
			try {
				JSONObject object1 = new JSONObject();
				object1.put("orderNo", orderNo);
				object1.put("addItemFlag", getAddItemFlag());
				object1.put("shopId", shopId + "");
				object1.put("userId",PreferenceUtils.getPrefString(this,"id",""));
				object1.put("orderType", "2");
				object1.put("isScan", getScanPattern());
				object1.put("pattern", i);
				object1.put("payment", "");
				object1.put("tableId", s);
				object1.put("remark", remarkInput.getText()
						.toString()
						+ "");
				object1.put("preferentialMoney",
						"0");
				object1.put("userRedPackageId", "");
				object1.put("redPackageDiscountMoney",
						"0");
				object1.put("needPayMoney", getNeedPayMoneyText()
						+ "");
				object1.put("roomMoney",Double.parseDouble(roomUseMoneyText));
				JSONObject shopTableInfo = new JSONObject();
				// The picker time has minutes only, so ":00" supplies the seconds.
				shopTableInfo.put("reserveDate", reserveTime
						+ ":00");
				shopTableInfo.put("metenNumber", eatPersonNum);
				shopTableInfo.put("linkPhone", linkPhone);
				shopTableInfo.put("linkMan", linkManName);
				object1.put("shopTableInfo", shopTableInfo);

				JSONArray array = new JSONArray();
				for (int j = 0; j < list.size(); j++) {
					JSONObject object2 = new JSONObject();
					OrderDetailResultBean bean = list.get(j);
					String meal_id = bean.getMeal_id() + "";
					String meal_number = bean.getMeal_number().substring(1, bean.getMeal_number().length()).replaceAll("x", "");
					String meal_original_price = bean.getMeal_original_price();
					String meal_present_price = bean.getMeal_present_price();
					object2.put("itemId",
							Long.parseLong(meal_id));
					object2.put("quantity",
							Integer.parseInt(meal_number));
					object2.put(
							"originalPrice",
							Double.parseDouble(meal_original_price
									.replaceAll("¥", "")));
					object2.put(
							"unitPrice",
							Double.parseDouble(meal_present_price
									.replaceAll("¥", "")));
					array.put(object2);
				}
				object1.put("itemList", array);

				// Filled from the snapshot restoreReserveInfo took just before; an empty tableId
				// means no room, and the list is then omitted.
				if (!Utility.isEmpty(tableId)) {
					JSONArray array2 = new JSONArray();
					for (int j = 0; j < 1; j++) {
						JSONObject object3 = new JSONObject();
						object3.put("shopTableId", tableId);
						object3.put("shopTableName",
								shopTableName);
						object3.put("maxPerson",
								tableMaxPerson);
						object3.put("useMoney",
								roomUseMoneyText + "");
						object3.put("tablePic", tablePic);
						array2.put(object3);
					}

					object1.put("shopTableList", array2);
				}

				return object1;
			} catch (Exception e) {
			}
			break;
		}
		return null;
	}
	/**
	 * Snapshots the reservation form and the selected table as a JSON string. With no room
	 * selected, shopTableId is empty and the other table keys are absent. On a JSON error the
	 * partial object is still returned.
	 */
	private String buildReserveInfoJson() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("shopName", shopName);
			jsonObject.put("shopId", shopId);
			jsonObject.put("reservedTimes", reservedTimesView.getText()
					.toString());
			jsonObject.put("eatPersonNum", eatPersonNumEdit.getText()
					.toString().trim());
			jsonObject.put("connPersonName", connPersonNameEdit.getText()
					.toString());
			jsonObject.put("connPersonTel", connPersonTelEdit.getText()
					.toString());
			if (selectedTableIndex != -1) {
				jsonObject.put("shopTableId", tableList
						.get(selectedTableIndex).getShopTableId());
				jsonObject.put("shopTableName", tableList
						.get(selectedTableIndex).getShopTableName());
				jsonObject.put("shopMaxPerson", tableList
						.get(selectedTableIndex).getMaxPerson());
				jsonObject.put("shopTablePic",
						tableList.get(selectedTableIndex).getTablePic());
				jsonObject.put("shopTableUseMoney",
						tableList.get(selectedTableIndex).getUseMoney());
			} else {
				jsonObject.put("shopTableId", "");
			}

			return jsonObject.toString();
		} catch (Exception e) {
		}
		return jsonObject.toString();
	}
	/**
	 * Saves the snapshot to the RESERVE_INFO preference and reads it back into the reservation
	 * fields, so buildOrderJson sees the current form. With no table, the table fields are cleared
	 * and the room money resets to "0". Errors are swallowed, and the fields then keep their old
	 * values.
	 */
	private void restoreReserveInfo() {
		try {
			PreferenceUtils.setPrefString(
					OrderCanBeEditeActivity.this,
					"RESERVE_INFO",
					buildReserveInfoJson());
			if (Utility.isEmpty(PreferenceUtils.getPrefString(OrderCanBeEditeActivity.this, "RESERVE_INFO", ""))) {
				return;
			}
			JSONObject object = new JSONObject(
					PreferenceUtils.getPrefString(
							OrderCanBeEditeActivity.this,
							"RESERVE_INFO", ""));
			reserveTime = object.optString("reservedTimes");
			eatPersonNum = object.optString("eatPersonNum");
			linkManName = object.optString("connPersonName");
			linkPhone = object.optString("connPersonTel");
			if (Utility
					.isEmpty(object.optString("shopTableId"))) {
				tableId = "";
				shopTableName = "";
				tableMaxPerson = "";
				tablePic = "";
				roomUseMoneyText = "0";
			} else {
				tableId = object.optString("shopTableId");
				shopTableName = object.optString("shopTableName");
				tableMaxPerson = object.optString("shopMaxPerson");
				tablePic = object.optString("shopTablePic");
				roomUseMoneyText = object.optString("shopTableUseMoney");
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Scan mode is on when the SCANQR preference is "1"; the recommend type and id below are
	 * returned only in that mode and are empty otherwise.
	 */
	public int getScanPattern() {
		if ("1".equals(PreferenceUtils.getPrefString(this,"SCANQR",""))) {
			return 1;
		}
		return 0;
	}

	public String getRecommendType() {
		if ("1".equals(PreferenceUtils.getPrefString(this,"SCANQR",""))) {
			return PreferenceUtils.getPrefString(this,"SCANQR_RECOMMENDTYPE","");
		}
		return "";
	}
	public String getRecommendId() {
		if ("1".equals(PreferenceUtils.getPrefString(this,"SCANQR",""))) {
			return PreferenceUtils.getPrefString(this,"SCANQR_RECOMMENDID","");
		}
		return "";
	}
	/**
	 * Example: meals 50 and room money "20" give "70.0"; roomUseMoneyText is expected to hold
	 * numeric text.
	 */
	private String getNeedPayMoneyText() {
		return "" + roundToCents(mealsTotal + Double.parseDouble(roomUseMoneyText));
	}
	/**
	 * Returns early when the discount is empty or "0". Otherwise a background thread waits 200 ms
	 * and posts message 4, so the handler opens the discount page on the main thread.
	 */
	private void sendDiscountMessageDelayed() {
		if (Utility.isEmpty(discountPrice) || "0".equals(discountPrice)) {
			return; }
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(200);
					Message msg = new Message();
					msg.what = 4;
					messageHandler.sendMessage(msg);
				} catch (Exception e) {
				}
			}
		});
		thread.start();
	}
	/**
	 * Only the discount action changes anything: it clears reloadOnResume and recomputes the pay
	 * label as the total text minus the new discount. Example: "总计：¥70.0" with discount "5" shows
	 * 65.0.
	 */
	public class PayMentBroadcast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.meia.eshop.RedDiscount".equals(intent.getAction())) {
				reloadOnResume = false;
				discountPrice = intent.getStringExtra("DISCOUNTPRICE");
				LogUtils.e("itemDiscountMoney===" + discountPrice);
				double goPay=Double.parseDouble(allPriceView.getText().toString().replace("总计：¥", ""))-Double.parseDouble(discountPrice);
				goPayView.setText("下单支付  ¥" + roundToCents(goPay));
			}
		}
	}
}
