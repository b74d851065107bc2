/*
 * Drives a one-tap meal ordering screen for one shop, taking shopId and isReserveSeat from the
 * launching intent. It first requests the party sizes the shop offers and lays them out as one or
 * two rows of selectable labels. Picking a size strips the "人" suffix and requests that size's
 * packages. The first package's items fill the list and total, and "换一换" cycles through the other
 * packages. selectedMeals is the shared working list: the meal adapter, the delete callback, the
 * "all meals" intents and the saved order JSON all read it. openOrderResult then derives an order
 * type and opens the order details screen.
 */
package com.lorvabex.eshop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvabex.adapter.KeyMealAdapter;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.KeyPointInfo;
import com.lorvabex.bean.KeyPointPackageItemInfo;
import com.lorvabex.interfaces.DeleteMealListener;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.LogUtils;
import com.lorvabex.util.OkHttpModel;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 一键点餐界面
 */
public class KeyPointMealActivity extends BaseActivity implements View.OnClickListener, NetWorkListener {
	private TextView allMealText,
			allMealCenterText,
			totalMoneyText,
			goMealText,
			changeText,
			titleText,
			titleLeftBtn,
			titleRightTv;
	private ListView keyMealList;
	private GridView gridFirst, gridSecond;
	private KeyMealAdapter keyMealAdapter;
	private DeleteMealListener deleteMealListener;
	/**
	 * reserveSeat is compared only against the string "false"; a missing extra (null) takes the
	 * same branches as any other non-"false" value.
	 */
	private String shopId,
			reserveSeat;  //是否选择预点座位
	private NumberGridAdapter gridFirstAdapter,
			gridSecondAdapter;
	/**
	 * personLabels holds every offered size with the "人" suffix appended; firstRowLabels and
	 * secondRowLabels split it across the two grids.
	 */
	private List<String> personLabels = new ArrayList<String>();
	private List<String> firstRowLabels = new ArrayList<String>();
	private List<String> secondRowLabels = new ArrayList<String>();
	private List<KeyPointInfo> keyPointInfos = new ArrayList<KeyPointInfo>(); //可选套餐
	/**
	 * Items of the package now on screen; replaced by showKeyPoint and shrunk by the delete
	 * callback, and the total is always recomputed from it.
	 */
	private List<KeyPointPackageItemInfo> selectedMeals = new ArrayList<KeyPointPackageItemInfo>();
	private View allMealCenterView,
			bottomView,
			allPersonNumView,
			personNumView;
	private double totalPrice;
	/**
	 * Index into keyPointInfos of the package now shown, advanced by showNextKeyPoint.
	 */
	private int currentIndex = 0;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_key_point_meal);
		ActivityTaskManager.putActivity("KeyPointMealActivity", this);
		initViews();
		// Only the party-size request is sent here; packages are requested only after a size label
		// is tapped.
		requestAvailablePerson();
		initDeleteListener();
	}

	/**
	 * 获取对应的可选人数
	 */
	private void requestAvailablePerson() {
		Map<String, String> map = OkHttpModel.getParams();
		map.put("shopId", shopId + "");
		OkHttpModel.post("https://api.shop.example/api-customer/package/getAvailablePerson.do", map, Api.AVAILABLEPERSONId, this, this);
	}

	//获取套餐
	private void requestKeyMealData(String string) {
		// Reveals the package list, its buttons and the bottom total bar, and hides the centred
		// "all meals" view, before the package response arrives.
		goMealText.setVisibility(View.VISIBLE);
		changeText.setVisibility(View.VISIBLE);
		keyMealList.setVisibility(View.VISIBLE);
		bottomView.setVisibility(View.VISIBLE);
		allMealCenterView.setVisibility(View.GONE);
		Map<String, String> map = OkHttpModel.getParams();
		map.put("shopId", shopId);
		map.put("person", string);
		OkHttpModel.post("https://api.shop.example/api-customer/package/queryShopPackages.do", map, Api.SHOPPACKAGESId, this, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 进入订单详情
	 * from：0 去点餐，1 跳过
	 */
	private void openOrderResult(int from) {
		// orderType stays "0" if the reserve info fails to parse, because the catch below swallows
		// the exception.
		String orderType = "0";
		if ("false".equals(reserveSeat)) {
			orderType = "5";
		} else {
			try {
				// RESERVE_INFO is parsed as JSON; a stored value that is not valid JSON throws,
				// and the branches below are skipped.
				String reserveInfo = PreferenceUtils.getPrefString(KeyPointMealActivity.this, "RESERVE_INFO", "");
				JSONObject json = new JSONObject(reserveInfo);
				// from 0 (go to order) gives "3" when no shopTableId is stored and "4" otherwise,
				// since both later branches set "4". from 1 (skip) gives "0", "1" when
				// shopTableUseMoney is "0", or "2".
				if (from == 0) {
					if (Utility.isEmpty(json.optString("shopTableId"))) {
						orderType = "3";
					} else if ("0".equals(json.optString("shopTableUseMoney"))) {
						orderType = "4";
					} else {
						orderType = "4";
					}
				} else {
					if (Utility.isEmpty(json.optString("shopTableId"))) {
						orderType = "0";
					} else if ("0".equals(json.optString("shopTableUseMoney"))) {
						orderType = "1";
					} else {
						orderType = "2";
					}
				}
			} catch (Exception e) {
			}
		}
		// Only these three types carry the chosen dishes, so only they require a non-empty list
		// and save it under KEYPOINT_INFO before opening the details screen.
		if ("3".equals(orderType) || "4".equals(orderType) || ("5".equals(orderType))) {
			if (selectedMeals.size() == 0) {
				ToastUtils.showToast(this, "套餐中不能没有菜品");
				return;
			}
			String changeMeal = buildKeyMealJson();
			PreferenceUtils.setPrefString(KeyPointMealActivity.this, "KEYPOINT_INFO", changeMeal);
		}
		Intent intent = new Intent(KeyPointMealActivity.this, OrderResultDetailsActivity.class);
		intent.putExtra("orderType", orderType);
		intent.putExtra("shopId", shopId);
		intent.putExtra("isReserveSeat", reserveSeat);
		startActivity(intent);
	}

	/**
	 * Produces {"keyMealInfo":[{id,title,icon,originalPrice,price},...]} in selectedMeals order;
	 * if a put throws, the partly built object is still returned.
	 */
	private String buildKeyMealJson() {
		JSONObject json = new JSONObject();
		JSONArray arr = new JSONArray();
		try {
			for (int i = 0; i < selectedMeals.size(); i++) {
				JSONObject object = new JSONObject();
				object.put("id", selectedMeals.get(i).getItemId());
				object.put("title", selectedMeals.get(i).getTitle());
				object.put("icon", selectedMeals.get(i).getIcon());
				object.put("originalPrice", selectedMeals.get(i).getOriginalPrice());
				object.put("price", selectedMeals.get(i).getPrice());
				arr.put(object);
			}
			json.put("keyMealInfo", arr);
		} catch (Exception e) {
		}
		return json.toString();
	}

	/**
	 * 初始化view
	 */
	private void initViews() {
		shopId = getIntent().getStringExtra("shopId");
		reserveSeat = getIntent().getStringExtra("isReserveSeat");

		allMealText = findViewById(R.id.tv_allMeal);
		allMealCenterText = findViewById(R.id.tv_allMealCenter);
		totalMoneyText = findViewById(R.id.tv_allMomey);
		goMealText = findViewById(R.id.tv_goMeal);
		changeText = findViewById(R.id.tv_change);
		keyMealList = findViewById(R.id.lv_keymeal);

		gridFirst = findViewById(R.id.grid);
		gridSecond = findViewById(R.id.gridT);
		allPersonNumView = findViewById(R.id.v_allPersonNum);
		personNumView = findViewById(R.id.v_personNumT);
		allMealCenterView = findViewById(R.id.v_allMealCenter);
		bottomView = findViewById(R.id.v_bottom);

		titleText = (TextView) findViewById(R.id.title_text_tv);
		titleLeftBtn = (TextView) findViewById(R.id.title_left_btn);
		titleRightTv = (TextView) findViewById(R.id.title_right_tv);

		titleLeftBtn.setOnClickListener(this);
		allMealText.setOnClickListener(this);
		allMealCenterText.setOnClickListener(this);
		goMealText.setOnClickListener(this);
		changeText.setOnClickListener(this);
		titleRightTv.setOnClickListener(this);

		titleText.setText("一键点餐");
		// Hides the skip button when no seat is reserved, so openOrderResult(1) is reached only
		// with reserveSeat other than "false".
		if ("false".equals(reserveSeat)) {
			titleRightTv.setVisibility(View.GONE);
		} else {
			titleRightTv.setVisibility(View.VISIBLE);
		}
		titleRightTv.setText("跳过");
	}

	/**
	 * 设置点餐人数
	 */
	private void setupFirstGrid(GridView grid, boolean b) {
		int numCount = personLabels.size();
		int columnCount = 6;
		if (b) {
			// More than 8 sizes: the first 6 go to row one and the rest to row two, e.g. 10 sizes
			// split 6 and 4. Up to 8 stay in one row with one column each.
			if (numCount > 8) {
				for (int i = 0; i < 6; i++) {
					firstRowLabels.add(personLabels.get(i));
				}
				for (int i = 6; i < personLabels.size(); i++) {
					secondRowLabels.add(personLabels.get(i));
				}
			} else {
				for (int i = 0; i < personLabels.size(); i++) {
					firstRowLabels.add(personLabels.get(i));
				}
				columnCount = numCount;
			}
		}
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		// Each column takes 60dp plus 4dp of gap; at density 2.0 six columns give a 768px-wide
		// grid with 120px items.
		int gridviewWidth = (int) (columnCount * (60 + 4) * density);
		int itemWidth = (int) (60 * density);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		grid.setLayoutParams(params); // 设置GridView宽度
		grid.setColumnWidth(itemWidth); // 设置Item宽度
		grid.setHorizontalSpacing(5); // 设置列间距
		grid.setStretchMode(GridView.NO_STRETCH);
		grid.setNumColumns(columnCount); // 设置列数量=列表集合数
		gridFirstAdapter = new NumberGridAdapter(getApplicationContext(), firstRowLabels);
		grid.setAdapter(gridFirstAdapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Highlights only the tapped cell and resets the others by walking the grid's
				// child views.
				for (int i = 0; i < parent.getCount(); i++) {
					TextView tv = (TextView) grid.getChildAt(i).findViewById(R.id.tv_keyMeal_showNumber);

					if (position == i) {
						tv.setBackgroundResource(R.drawable.design_grey_point);
						tv.setTextColor(Color.parseColor("#FD5516"));
					} else {
						tv.setBackgroundResource(R.drawable.design_red_point);
						tv.setTextColor(Color.parseColor("#1e1e1e"));
					}
				}
				gridFirstAdapter.notifyDataSetChanged();
				// Drops the trailing "人", e.g. "4人" becomes "4", which is sent as the person
				// parameter.
				String num = firstRowLabels.get(position).substring(0, firstRowLabels.get(position).length() - 1);
				requestKeyMealData(num);

				// Rebuilding the second grid with a new adapter clears any highlight left in it,
				// so only one size appears selected across both rows.
				if (personLabels.size() > 8) {
					setupSecondGrid(gridSecond);
				}
			}
		});
	}

	/**
	 * 设置第2个点菜品人数列表
	 */
	private void setupSecondGrid(GridView grid) {
		int numCount = secondRowLabels.size();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		// Width follows the number of second-row labels, e.g. 4 labels at density 2.0 give 4*64*2
		// = 512px.
		int gridviewWidth = (int) (numCount * (60 + 4) * density);
		int itemWidth = (int) (60 * density);
		LinearLayout.LayoutParams paramsT = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		grid.setLayoutParams(paramsT); // 设置GridView宽度
		grid.setColumnWidth(itemWidth); // 设置Item宽度
		grid.setHorizontalSpacing(5); // 设置列间距
		grid.setStretchMode(GridView.NO_STRETCH);
		grid.setNumColumns(numCount); // 设置列数量=列表集合数
		gridSecondAdapter = new NumberGridAdapter(getApplicationContext(), secondRowLabels);
		grid.setAdapter(gridSecondAdapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LogUtils.e("position==" + position);
				for (int i = 0; i < parent.getCount(); i++) {
					TextView tv = (TextView) grid.getChildAt(i).findViewById(R.id.tv_keyMeal_showNumber);
					if (position == i) {
						tv.setBackgroundResource(R.drawable.design_grey_point);
						tv.setTextColor(Color.parseColor("#FD5516"));
					} else {
						tv.setBackgroundResource(R.drawable.design_red_point);
						tv.setTextColor(Color.parseColor("#1e1e1e"));
					}
				}
				gridSecondAdapter.notifyDataSetChanged();
				String num = secondRowLabels.get(position).substring(0, secondRowLabels.get(position).length() - 1);
				requestKeyMealData(num);
				// Rebuilds the first row without adding labels, clearing its highlight so only
				// this row's choice shows.
				setupFirstGrid(gridFirst, false);
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
			case R.id.title_left_btn://返回
				exitWithAnimation();
				break;
			case R.id.tv_allMeal: //所有菜品
				intent = new Intent(KeyPointMealActivity.this, MealAllActivity.class);
				intent.putExtra("shopId", shopId);
				// The current dishes and displayed total are passed on only when something is
				// selected; otherwise MealAllActivity gets just the shop and seat flag.
				if (selectedMeals != null && selectedMeals.size() > 0) {
					intent.putExtra("list", (Serializable) selectedMeals);
					intent.putExtra("total", totalMoneyText.getText().toString() + "");
				}
				intent.putExtra("isReserveSeat", reserveSeat);
				break;
			case R.id.tv_change: //换一换
				showNextKeyPoint();
				break;
			case R.id.tv_goMeal: //去点餐
				openOrderResult(0);
				break;
			case R.id.tv_allMealCenter: //所有菜品
				intent = new Intent(KeyPointMealActivity.this, MealAllActivity.class);
				intent.putExtra("shopId", shopId);
				if (selectedMeals != null && selectedMeals.size() > 0) {
					intent.putExtra("list", (Serializable) selectedMeals);
					intent.putExtra("total", totalMoneyText.getText().toString() + "");
				}
				intent.putExtra("isReserveSeat", reserveSeat);
				break;
			case R.id.title_right_tv: //跳过
				openOrderResult(1);
				break;
		}
		if (null != intent) {
			startPage(intent, KeyPointMealActivity.this, false);
		}
	}

	/**
	 * 切换下一套套餐
	 */
	private void showNextKeyPoint() {
		LogUtils.e("data.size==" + keyPointInfos.size());
		// Wraps to the first package after the last, e.g. with 3 packages the index goes 0, 1, 2,
		// 0. With none, it stays 0 and showKeyPoint returns early.
		if (currentIndex < keyPointInfos.size() - 1) {
			currentIndex = currentIndex + 1;
		} else {
			currentIndex = 0;
		}
		showKeyPoint(currentIndex);
	}

	@Override
	public void onSucceed(JSONObject result, int what, CommonalityModel commonality) {
		if (what == Api.AVAILABLEPERSONId) {
			// Responses with no body, no model or an empty status code are ignored; only status
			// "1" is handled.
			if (result == null || commonality == null || Utility.isEmpty(commonality.getStatusCode())) {
				return;
			}
			if ("1".equals(commonality.getStatusCode())) {
				String roomNumVo = JsonParse.getRoomNumVo(result);
				String roomNumVoRetStr = "";
				if (Utility.isEmpty(roomNumVo)) {
					return;
				}
				// Drops the first and last character, e.g. "[2,4,6]" becomes "2,4,6", which splits
				// into labels "2人", "4人", "6人". A value of just two characters leaves an empty
				// string and returns below.
				roomNumVo = roomNumVoRetStr = roomNumVo.substring(1, roomNumVo.length() - 1);
				String[] roomNumVoStr = roomNumVo.split(",");
				if (Utility.isEmpty(roomNumVoRetStr)) {
					return;
				}
				for (int i = 0; i < roomNumVoStr.length; i++) {
					personLabels.add(roomNumVoStr[i] + "人");
				}
				// The 8-label threshold matches setupFirstGrid's split, so the second row is
				// hidden only when everything fits in row one.
				if (personLabels.size() <= 8) {
					setupFirstGrid(gridFirst, true);
					personNumView.setVisibility(View.GONE);
				} else {
					setupFirstGrid(gridFirst, true);
					setupSecondGrid(gridSecond);
				}
			}
		} else if (what == Api.SHOPPACKAGESId) {//点餐
			if (result == null || commonality == null || Utility.isEmpty(commonality.getStatusCode())) {
				return;
			}
			if ("1".equals(commonality.getStatusCode())) {
				keyPointInfos = JsonParse.getKeyPointRoomVo(result);
				showKeyPoint(0);
			}
		}
	}


	/**
	 * 展示第kindId个套餐
	 */
	private void showKeyPoint(int kindId) {
		// An index past the package list (including any index on an empty list) leaves the screen
		// unchanged.
		if (kindId >= keyPointInfos.size()) {
			return;
		}
		totalPrice = 0;
		selectedMeals = keyPointInfos.get(kindId).getItems();
		keyMealAdapter = new KeyMealAdapter(KeyPointMealActivity.this, selectedMeals, deleteMealListener);
		keyMealList.setAdapter(keyMealAdapter);
		for (int i = 0; i < selectedMeals.size(); i++) {
			// Each price is turned into text and parsed back as a double before summing.
			totalPrice += Double.parseDouble(selectedMeals.get(i).getPrice() + "");
		}
		totalMoneyText.setText("¥" + formatPrice(totalPrice));
	}

	/**
	 * Rounds half up to two decimals via cents, e.g. 12.3456 → 1234.56 → 1235 → 12.35.
	 */
	public static double formatPrice(double price) {
		//保留两位小数
		double longdata = Math.round(price * 100);//四舍五入
		price = longdata / 100.0; //两位小数
		return price;
	}


	@Override
	public void onError(Exception e) {

	}

	@Override
	public void onFail() {

	}


	/**
	 * 自定义GridView适配器
	 */
	public class NumberGridAdapter extends BaseAdapter {

		Context context;

		List<String> listItems;

		public NumberGridAdapter(Context context, List<String> listItems) {
			this.context = context;
			this.listItems = listItems;
		}

		@Override
		public int getCount() {
			return listItems.size();
		}

		@Override
		public Object getItem(int position) {
			return listItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_keymeal, null);
			}
			TextView showKeyPoint = (TextView) convertView.findViewById(R.id.tv_keyMeal_showNumber);
			showKeyPoint.setText(listItems.get(position));
			return convertView;
		}

	}

	private void initDeleteListener() {
		deleteMealListener = new DeleteMealListener() {
			@Override
			public void onSucceedDeleteMeal(final int position, String requestUrl) {
				LogUtils.e("position===" + position);
				// Removes from the same list the meal adapter was built with, then refreshes it
				// and recomputes the total so the price matches the remaining dishes.
				selectedMeals.remove(position);
				keyMealAdapter.notifyDataSetChanged();

				totalPrice = 0;
				for (int i = 0; i < selectedMeals.size(); i++) {
					totalPrice += Double.parseDouble(selectedMeals.get(i).getPrice() + "");
				}
				totalMoneyText.setText("¥" + formatPrice(totalPrice));
			}
		};
	}
}
