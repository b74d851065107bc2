/*
 * Shows a shop's set-meal packages for a chosen number of diners, lets the user adjust each dish,
 * and turns the shown package into an order. Creation requests the allowed diner counts; that
 * response fills a horizontal count selector and then requests the packages for the current count.
 * The packages go into roomList, and one of them at a time is copied into items, shown, and
 * totalled; the change button cycles through them. Quantity taps arrive through the
 * DeleteMealListener, which edits items and recomputes the total. Confirming derives orderType
 * from isReserveSeat and the stored RESERVE_INFO JSON, then either posts an add or update order
 * request or opens OrderResultDetailsActivity.
 */
package com.lorvabex.eshop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lorvabex.adapter.HotNumberAdapter;
import com.lorvabex.adapter.KeyChinesePotAdapter;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.KeyPointInfo;
import com.lorvabex.bean.KeyPointPackageItemInfo;
import com.lorvabex.bean.OrderDetailResultBean;
import com.lorvabex.interfaces.DeleteMealListener;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.BigDecimalUtils;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.LogUtils;
import com.lorvabex.util.OkHttpModel;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 一键点餐中餐西餐
 */
public class KeyPointMealChineseWesternfoodActivity extends BaseActivity implements View.OnClickListener, NetWorkListener {
	private TextView titleLeftBtn, titleText, titleRightTv, totalMoneyView;
	private RecyclerView recyclerView;
	private HotNumberAdapter numberAdapter;

	/**
	 * Reservation and table fields are filled by loadReserveInfo from the RESERVE_INFO preference
	 * just before an order payload is built; orderNo is set only by a successful order response.
	 */
	private String orderNo, connPersonName, eatPersonNum, reserveDate, linkPhone, shopTableName, maxPerson, tablePic;
	private String pattern = "", shopId;
	/**
	 * Diner counts parsed from each available-person response; values are appended and the list is
	 * not cleared here.
	 */
	private List<String> numberList = new ArrayList<String>();
	/**
	 * Packages for the currently selected diner count, replaced wholesale by each package
	 * response.
	 */
	private List<KeyPointInfo> roomList = new ArrayList<KeyPointInfo>();
	private List<KeyPointPackageItemInfo> items = new ArrayList<KeyPointPackageItemInfo>();
	private KeyChinesePotAdapter keyChinesePotAdapter;
	private ListView keyMealListView;
	private double totalPrice;
	/**
	 * Index of the package shown, advanced by nextRoom; showRoomItems takes the index as a
	 * parameter that shadows this field.
	 */
	private int currentRoomIndex = 0;
	private TextView changeView;
	/**
	 * Read from the intent in initViews; any value other than "false", including a null extra,
	 * takes the reservation branch in goNext.
	 */
	private String isReserveSeat="false";
	/**
	 * Diner count from the intent; it preselects the count selector and is the count used for the
	 * first package request.
	 */
	private String number = "0";
	private TextView addView, okView;
	private List<OrderDetailResultBean> orderDetailList = new ArrayList<OrderDetailResultBean>();
	
	/**
	 * Order kind chosen by goNext: "5" without a seat reservation, "3"/"4" for confirm without or
	 * with a table, "0"/"1"/"2" for the skip path.
	 */
	String orderType = "0";
	private String roomMoney = "0", shopTableId;



	/**
	 * A "true" signal adds one portion at position and "false" removes one; any other value only
	 * refreshes the list and total.
	 */
	private void initDeleteListener(){
		deleteMealListener = new DeleteMealListener() {
			@Override
			public void onSucceedDeleteMeal(int position, String s) {
				if("true".equals(s)){
					// Empty or "0" stock places no upper limit on increments, yet such items are
					// left out of every total below.
					if(Utility.isEmpty(items.get(position).getStock()) || "0".equals(items.get(position).getStock())){
						items.get(position).setQuantity(""+BigDecimalUtils.add(new BigDecimal(items.get(position).getQuantity()),BigDecimal.ONE));
					}else{
						// Example: stock "3" with quantity "3" shows the out-of-stock toast and
						// returns before the adapter refresh and total recalculation.
						if(Integer.parseInt(items.get(position).getQuantity())>=Integer.parseInt(items.get(position).getStock())){
							ToastUtils.showToast(KeyPointMealChineseWesternfoodActivity.this, "库存不足，请选用其他菜品！");
							return;
						}else{
							items.get(position).setQuantity(""+BigDecimalUtils.add(new BigDecimal(items.get(position).getQuantity()),BigDecimal.ONE));			
						}
					}	
				}
				if("false".equals(s)){
					// Decrementing from "1" removes the row rather than leaving a zero quantity,
					// which shifts the positions of later rows.
					if("1".equals(items.get(position).getQuantity())){
						items.remove(position);
					}else{
						items.get(position).setQuantity(""+BigDecimalUtils.sub(new BigDecimal(items.get(position).getQuantity()),BigDecimal.ONE));
					}
				}
				keyChinesePotAdapter.notifyDataSetChanged();
				// The total is rebuilt from scratch, e.g. price "12.5" × quantity "2" plus "8" ×
				// "1" gives 33.0, shown as "¥33.0".
				totalPrice = 0;
				for (int j = 0; j < items.size(); j++) {
					if(!"0".equals(items.get(j).getStock()) && !Utility.isEmpty(items.get(j).getStock())){
						totalPrice += Double.parseDouble(items.get(j).getOriginalPrice()) * Double.parseDouble(items.get(j).getQuantity());
					}
				}
				totalMoneyView.setText("¥"+ roundPrice(totalPrice));
			}
		};
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_key_point_meal_chinesewestfood);
		// Registered under its class name, which lets other screens remove this one through
		// ActivityTaskManager.
		ActivityTaskManager.putActivity("KeyPointMealChineseWesternfoodActivity", this);
		initViews();
		// The listener is assigned after the request is sent; it must exist before showRoomItems
		// builds an adapter, or the adapter receives null.
		requestAvailablePersons();
		initDeleteListener();
	}


	/**
	 * Rounds to two decimals via hundredths: 33.456 → 3345.6 → Math.round 3346 → 33.46; the cast
	 * to double prevents integer division of the long.
	 */
	public static double roundPrice(double value) {
		return (double) Math.round(value * 100) / 100;
	}

	private DeleteMealListener deleteMealListener;

	private void initViews() {
		// getStringExtra yields null for absent extras, so number, isReserveSeat and shopId may be
		// null.
		number = getIntent().getStringExtra("number");
		isReserveSeat=getIntent().getStringExtra("isReserveSeat");
		shopId = getIntent().getStringExtra("shopId");
		recyclerView = findViewById(R.id.mRecyclerView);
		keyMealListView = findViewById(R.id.lv_keymeal);
		changeView = findViewById(R.id.tv_change);
		totalMoneyView = findViewById(R.id.tv_allMomey);
		addView = findViewById(R.id.text_add);
		okView = findViewById(R.id.text_ok);
		changeView.setOnClickListener(this);
		addView.setOnClickListener(this);
		okView.setOnClickListener(this);

		titleText = findViewById(R.id.title_text_tv);
		titleLeftBtn = findViewById(R.id.title_left_btn);
		titleRightTv = findViewById(R.id.title_right_tv);
		titleLeftBtn.setOnClickListener(this);
		titleRightTv.setOnClickListener(this);
		titleText.setText("一键点餐");
		if("false".equals(isReserveSeat)) {
			titleRightTv.setVisibility(View.GONE);
		}else {
			titleRightTv.setVisibility(View.VISIBLE);
		}
		titleRightTv.setText("跳过");
		titleRightTv.setVisibility(View.GONE);
	}

	/**
	 * Wraps around the package list: with three packages, index 2 moves to 0; an empty or null
	 * list leaves the display as it is.
	 */
	private void nextRoom(){
		if(null==roomList||roomList.size()==0){
			return;
		}
		if(currentRoomIndex<roomList.size()-1){
			currentRoomIndex++;
		}else{
			currentRoomIndex=0;
		}
		 showRoomItems(currentRoomIndex);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View view) {
		// The intent stays null for every button except add, so only that case reaches startPage
		// below.
		Intent intent = null;
		List<KeyPointPackageItemInfo> list  = new ArrayList<>();
		switch (view.getId()) {
			case R.id.title_right_tv:
				// Skip path: goNext(1) selects orderType "0", "1" or "2", none of which creates an
				// order here.
				goNext(1);
				break;

			case R.id.text_ok://加入到套餐菜单中
				goNext(0);
				break;
				
			case R.id.tv_change://换一套，下一个菜品套餐
			nextRoom();
				
				
				break;
			case R.id.title_left_btn:
				// A non-empty orderNo means an order was already created, so the method-selection
				// screen is also removed when leaving.
				if(!Utility.isEmpty(orderNo)){
					ActivityTaskManager.removeActivity("KeyMealMethodActivity");
				}
				exitWithAnimation();
				break;

			case R.id.text_add://加菜
				intent = new Intent(this, MealAllActivity.class);
				intent.putExtra("shopId", shopId);
				// Only items with non-empty, non-"0" stock are passed on, matching the items
				// counted in the total.
				if (null!=items&&items.size()>0){
					for(int i=0;i< items.size();i++){
						if(!Utility.isEmpty(items.get(i).getStock()) && !"0".equals(items.get(i).getStock())){
							list.add(items.get(i));
						}
					}
					intent.putExtra("list",(Serializable) list);
					// The total extra is the displayed text, including its "¥" prefix; with no
					// items, neither list nor total is added.
					intent.putExtra("total",""+totalMoneyView.getText().toString());
				}
				intent.putExtra("orderNum",orderNo);
				intent.putExtra("isReserveSeat",isReserveSeat);
				break;
		}
		if (null != intent)
			startPage(intent, this, false);
	}

	
	/**
	 * 请求可用人数接口
	 */
	private void requestAvailablePersons() {
		Map<String, String> params = OkHttpModel.getParams();
		// Appending "" turns a null shopId into the text "null" rather than leaving the value
		// null.
		params.put("shopId", shopId + "");
		params.put("packageType", "1");
		OkHttpModel.post("https://app.shop.example/api-customer/package/getAvailablePerson.do",// 请求套餐绑定的可用人数
				params, Api.AVAILABLEPERSONId, this, this);
	}

	/**
	 * 请求套餐接口
	 */
	private void loadPackagesForPerson(String person) {
		// The change button and dish list are revealed when packages are first requested.
		changeView.setVisibility(View.VISIBLE);
		keyMealListView.setVisibility(View.VISIBLE);
		Map<String, String> params = OkHttpModel.getParams();
		params.put("shopId",  shopId);
		params.put("person",  person);
		params.put("packageType",  "1");
		OkHttpModel.post("https://app.shop.example/api-customer/package/queryShopPackages.do", 
				params, Api.SHOPPACKAGESId, this,this);
	}

	@Override
	public void onSucceed(JSONObject result, int id, CommonalityModel model) {
		// Both requests report here and are told apart by the id passed to OkHttpModel.post.
		if (id == Api.AVAILABLEPERSONId) {
			if (result == null || model == null || Utility.isEmpty(model.getStatusCode()))
				return;

			if ("1".equals(model.getStatusCode())) {
			// Requiring more than one character ensures the substring below has an end index no
			// smaller than its start.
			if (!Utility.isEmpty(JsonParse.getRoomNumVo(result)+"")&&
					JsonParse.getRoomNumVo(result).length()>1){
				// Drops the first and last characters and splits on commas, e.g. "[2,4,6]" →
				// "2,4,6" → "2", "4", "6"; any spaces stay in the parts.
				String numnberlist = JsonParse.getRoomNumVo(result).substring(1,JsonParse.getRoomNumVo(result).length()-1);
				String[] number = numnberlist.split(",");
				// An empty inner list returns early and so also skips the package request below.
				if(Utility.isEmpty(numnberlist)){
					return;
				}
				for(int i=0;i<number.length;i++){
					numberList.add(number[i]);
				}
				if (numberList.size()>0){
					setupHotNumbers();
				}
			}
			}
			// This uses the number field, not the local array, whose scope ended with the block;
			// it also runs when the status code is not "1".
			loadPackagesForPerson(number);
		}else if (id == Api.SHOPPACKAGESId) {//套餐类型
			if (result == null || model == null || Utility.isEmpty(model.getStatusCode()))
				return;
			
			if ("1".equals(model.getStatusCode())) {
				// currentRoomIndex is not reset here, so the next change continues from the old
				// index, wrapping to 0 if it is past the new end.
				roomList = JsonParse.getKeyPointRoomVo(result);
				if (null != roomList && roomList.size() > 0) {
					showRoomItems(0);
				}
			}
		}
	}

	/**
	 * A new adapter is built on each call so it is bound to the newly assigned items list.
	 */
	private void showRoomItems(int currentRoomIndex) {
		totalPrice = 0.0;
		items = roomList.get(currentRoomIndex).getItems();
		keyChinesePotAdapter = new KeyChinesePotAdapter(this, items,deleteMealListener);

		keyMealListView.setAdapter(keyChinesePotAdapter);
		// Sizes the list to its children so it can be shown at full height in the screen layout.
		setListViewHeightByChildren(keyMealListView);
		for (int j = 0; j < items.size(); j++) {
			if(!"0".equals(items.get(j).getStock()) && !Utility.isEmpty(items.get(j).getStock())){
				// Quantity is parsed as an integer here, whereas the listener parses it as a
				// double.
				totalPrice += Double.parseDouble("" + items.get(j).getOriginalPrice())
						* Integer.parseInt(items.get(j).getQuantity());
			}
		}
		totalMoneyView.setText("¥" + roundPrice(totalPrice));
	}

	private void setupHotNumbers() {
		// The last entry equal to number wins, and index 0 is selected if none matches.
		int selectItem = 0;
		for(int i = 0;i<numberList.size();i++){
			if(numberList.get(i).equals(number)){
				selectItem = i;
			}
		}
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerView.setLayoutManager(layoutManager);
		numberAdapter = new HotNumberAdapter(this, numberList);
		recyclerView.setAdapter(numberAdapter);
		numberAdapter.setSelectedItem(selectItem);
		// Choosing a count re-highlights it and requests that count's packages, whose response
		// replaces roomList.
		numberAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				numberAdapter.setSelectedItem(position);
				numberAdapter.notifyDataSetChanged();
				loadPackagesForPerson(numberList.get(position));
			}
		});
	}

	/**
	 * Errors and failures leave the previous packages and total on screen unchanged.
	 */
	@Override
	public void onError(Exception e) {

	}

	@Override
	public void onFail() {

	}

	/**
	 * type is 0 from the confirm button and 1 from the skip button.
	 */
	private void goNext(int type){
		if("false".equals(isReserveSeat)) {
			orderType = "5";
		}else {
			// If RESERVE_INFO is missing or not valid JSON the exception is swallowed and
			// orderType keeps its previous value, initially "0".
			try {
				JSONObject jsonObject = new JSONObject(PreferenceUtils.getPrefString(this, "RESERVE_INFO", ""));
				if (type == 0) {
					if (Utility.isEmpty(jsonObject.optString("shopTableId"))) {
						orderType = "3";
					} else {
						// Both branches give "4", so for confirm the table's use money makes no
						// difference.
						if ("0".equals(jsonObject.optString("shopTableUseMoney"))) {
							orderType = "4";
						} else {
							orderType = "4";

						}
					}
				} else {
					if (Utility.isEmpty(jsonObject.optString("shopTableId"))) {
						orderType = "0";
					} else {
						if ("0".equals(jsonObject.optString("shopTableUseMoney"))) {
							orderType = "1";
						} else {
							orderType = "2";
						}
					}
				}
			} catch (Exception e1) {
			}
		}
		// Only types "3", "4" and "5" create an order, and only when at least one item has usable
		// stock.
		if ("3".equals(orderType) || "4".equals(orderType) || "5".equals(orderType)) {
			if (items.size()==0 || Utility.isEmpty(firstAvailableStock())){
				ToastUtils.showToast(this, "套餐中不能没有菜品");
				return;
			}
			createOrder();
		} else {
			// The other types skip order creation and hand the type, shop and reservation flag to
			// the result screen.
			Intent intent = new Intent(this, OrderResultDetailsActivity.class);
			intent.putExtra("orderType",orderType);
			intent.putExtra("shopId",shopId);
			intent.putExtra("isReserveSeat",isReserveSeat);
			startActivity(intent);
		}
	}
	
	/**
	 * Returns the stock text of the first item whose stock is neither empty nor "0", or "" if
	 * none; goNext uses it only as an existence test.
	 */
	private String firstAvailableStock() {
		String item = "";
		for(int i=0;i<items.size();i++){
			if(!Utility.isEmpty(items.get(i).getStock()) && !"0".equals(items.get(i).getStock())){
				item = items.get(i).getStock();
			    break;
			}		
		}
		return item;
	}

	private void createOrder() {
		// Order matters: the detail list and reservation fields must be filled before
		// buildOrderJson reads them.
		buildOrderDetailList();
		loadReserveInfo();
		JSONObject json = buildOrderJson(orderDetailList, 1, "", "");

		// The URL and addItemFlag both depend on orderNo, so the first confirm adds an order and
		// later ones update it.
		OkGo.<String> post(orderUrl()).upJson(json).headers("session", OkHttpModel.getSession())
				.execute(new StringCallback() {
					@Override
					public void onSuccess(Response<String> response) {
						try {
							JSONObject jsonObject = new JSONObject(response.body());
							JSONObject jsonHeader = jsonObject.getJSONObject("header");
							// A header statusCode of "1" means success; any other code shows the
							// header's errorDesc, and parse errors are silently dropped.
							if ("1".equals(jsonHeader.optString("statusCode"))) {
								JSONObject jsonBody = new JSONObject(response.body())
										.getJSONObject("body");
								JSONObject jsonOrderInfo = jsonBody.getJSONObject("orderInfo");
								// Storing orderNo here is what switches later confirms to the
								// update URL with addItemFlag "1".
								orderNo = jsonOrderInfo.optString("orderNo");
								pattern = jsonOrderInfo.optString("pattern");
								// 暂时存储订单信息
								PreferenceUtils.setPrefString(KeyPointMealChineseWesternfoodActivity.this, "orderNo",
										orderNo);

								Intent intent = new Intent(KeyPointMealChineseWesternfoodActivity.this,
										OrderCanBeEditeActivity.class);
								intent.putExtra("orderNo", orderNo);
								intent.putExtra("isReserveSeat",isReserveSeat);
								startActivity(intent);
							} else {
								JSONObject erroMsgJson = jsonHeader.getJSONObject("errorMsg");
								String error = erroMsgJson.optString("errorDesc");
								ToastUtils.showToast(KeyPointMealChineseWesternfoodActivity.this, "" + error);
							}
						} catch (Exception e) {
						}

					}

					@Override
					public void onError(Response<String> response) {
						super.onError(response);
						LogUtils.e("ExceptionException==" + response.getException());
					}

				});
	}

	/**
	 * Chooses add or update from whether an order number already exists.
	 */
	private String orderUrl() {
		if (Utility.isEmpty(orderNo)) {
			return "https://app.shop.example/api-customer/order/addOrderV2.do";
		} else {
			return "https://app.shop.example/api-customer/order/updateOrder";
		}
	}
	private String addItemFlag() {
		if (Utility.isEmpty(orderNo)) {
			return "0";
		} else {
			return "1";
		}
	}
	/**
	 * createOrder passes orderMode 1 and empty phone and name; phone becomes tableId and name is
	 * not written.
	 */
	private JSONObject buildOrderJson(List<OrderDetailResultBean> data_list, int orderMode,
									  String phone, String name) {
		LogUtils.e("orderType====" + orderType);
		switch (orderType) {
			case "2":
				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("shopId", getIntent().getStringExtra("shopId") + "");
					jsonObject.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
					jsonObject.put("orderType", "2");
					jsonObject.put("isScan", isScanQr());
					jsonObject.put("pattern", orderMode);
					jsonObject.put("payment", "");
					jsonObject.put("needPayMoney", getNeedPayMoney() + "");
					jsonObject.put("roomMoney", Double.parseDouble(roomMoney));
					JSONObject tableJsonObject = new JSONObject();
					// Appends seconds to the stored reservation time text.
					tableJsonObject.put("reserveDate", reserveDate + ":00");
					tableJsonObject.put("metenNumber", eatPersonNum);
					tableJsonObject.put("linkPhone", linkPhone);
					tableJsonObject.put("linkMan", connPersonName);

					jsonObject.put("orderNo", orderNo);
					jsonObject.put("addItemFlag", addItemFlag());

					JSONArray mealArray = new JSONArray();
					JSONObject tableJ = null;
					// Runs once, producing a one-entry table list from the reserved table fields.
					for (int j = 0; j < 1; j++) {// 包房
						tableJ = new JSONObject();
						tableJ.put("shopTableId", shopTableId);
						tableJ.put("shopTableName", shopTableName);
						tableJ.put("maxPerson", maxPerson);
						tableJ.put("useMoney", roomMoney);
						tableJ.put("tablePic", tablePic);
						mealArray.put(tableJ);
					}
					jsonObject.put("shopTableInfo", tableJsonObject);
					jsonObject.put("shopTableList", mealArray);
					return jsonObject;
				} catch (Exception e) {
				}
				break;
			case "3":
				try {
					JSONObject jsonObject = new JSONObject();

					jsonObject.put("orderNo", orderNo);
					jsonObject.put("addItemFlag", addItemFlag());

					jsonObject.put("shopId", getIntent().getStringExtra("shopId") + "");
					jsonObject.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
					jsonObject.put("orderType", "2");
					jsonObject.put("isScan", isScanQr());
					jsonObject.put("pattern", orderMode);
					jsonObject.put("payment", "");
					jsonObject.put("tableId", phone);
					jsonObject.put("remark", getIntent().getStringExtra("remark"));
					jsonObject.put("preferentialMoney", "0");// 这是整单优惠的先默认传0
					jsonObject.put("userRedPackageId", "");
					jsonObject.put("redPackageDiscountMoney", "0");// 用户红包抵扣金额
					jsonObject.put("needPayMoney", getNeedPayMoney() + "");
					jsonObject.put("roomMoney", Double.parseDouble(roomMoney));
					JSONObject tableJsonObject = new JSONObject();
					tableJsonObject.put("reserveDate", reserveDate + ":00");
					tableJsonObject.put("metenNumber", eatPersonNum);
					tableJsonObject.put("linkPhone", linkPhone);
					tableJsonObject.put("linkMan", connPersonName);

					jsonObject.put("shopTableInfo", tableJsonObject);

					JSONArray orderDetailArray = new JSONArray();
					JSONObject JsonObject = null;
					// Strips the prefixes added by buildOrderDetailList, e.g. "x2" → 2 and "¥12.5"
					// → 12.5; a parse failure abandons the whole payload and null is returned.
					for (int i = 0, size = data_list.size(); i < size; i++) {
						JsonObject = new JSONObject();
						OrderDetailResultBean bean = data_list.get(i);
						String meal_id = bean.getMeal_id(); 
						String food_unit = bean.getMeal_number().substring(1, bean.getMeal_number().length());
						String mealOldPrice = bean.getMeal_original_price();
						String foodPrice = bean.getMeal_present_price();

						// 菜品Id
						JsonObject.put("itemId", Long.parseLong(meal_id));
						// 数量
						JsonObject.put("quantity", Integer.parseInt(food_unit.replaceAll("x", "")));
						// 使用的真实原价
						JsonObject.put("originalPrice", Double.parseDouble(mealOldPrice.replaceAll("¥", "")));
						// 使用的商品单价
						JsonObject.put("unitPrice",
								Double.parseDouble(foodPrice.replaceAll("¥", "")));
						orderDetailArray.put(JsonObject);
					}
					jsonObject.put("itemList", orderDetailArray);

					return jsonObject;
				} catch (Exception e) {
				}
				break;
			case "4":
				try {
					JSONObject jsonObject = new JSONObject();

					jsonObject.put("orderNo", orderNo);
					jsonObject.put("addItemFlag", addItemFlag());

					jsonObject.put("shopId", getIntent().getStringExtra("shopId") + "");
					jsonObject.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
					jsonObject.put("orderType", "2");
					jsonObject.put("isScan", isScanQr());
					jsonObject.put("pattern", orderMode);
					jsonObject.put("payment", "");
					jsonObject.put("tableId", phone);
					jsonObject.put("remark", getIntent().getStringExtra("remark"));
					jsonObject.put("preferentialMoney", "0");// 这是整单优惠的先默认传0
					jsonObject.put("userRedPackageId", "");
					jsonObject.put("redPackageDiscountMoney", "0");// 用户红包抵扣金额
					jsonObject.put("needPayMoney", getNeedPayMoney() + "");
					jsonObject.put("roomMoney", Double.parseDouble(roomMoney));
					JSONObject tableJsonObject = new JSONObject();
					tableJsonObject.put("reserveDate", reserveDate + ":00");
					tableJsonObject.put("metenNumber", eatPersonNum);
					tableJsonObject.put("linkPhone", linkPhone);
					tableJsonObject.put("linkMan", connPersonName);

					jsonObject.put("shopTableInfo", tableJsonObject);

					JSONArray orderDetailArray = new JSONArray();
					JSONObject JsonObject = null;
					for (int i = 0, size = data_list.size(); i < size; i++) {
						JsonObject = new JSONObject();
						OrderDetailResultBean bean = data_list.get(i);
						String meal_id = bean.getMeal_id(); 
						String food_unit = bean.getMeal_number().substring(1, bean.getMeal_number().length());
						String mealOldPrice = bean.getMeal_original_price();
						String foodPrice = bean.getMeal_present_price();

						// 菜品Id
						JsonObject.put("itemId", Long.parseLong(meal_id));
						// 数量
						JsonObject.put("quantity", Integer.parseInt(food_unit.replaceAll("x", "")));
						// 使用的真实原价
						JsonObject.put("originalPrice", Double.parseDouble(mealOldPrice.replaceAll("¥", "")));
						// 使用的商品单价
						JsonObject.put("unitPrice",
								Double.parseDouble(foodPrice.replaceAll("¥", "")));
						orderDetailArray.put(JsonObject);
					}
					jsonObject.put("itemList", orderDetailArray);

					JSONArray mealArray = new JSONArray();
					JSONObject tableJ = null;
					for (int j = 0; j < 1; j++) {// 包房
						tableJ = new JSONObject();
						tableJ.put("shopTableId", shopTableId);
						tableJ.put("shopTableName", shopTableName);
						tableJ.put("maxPerson", maxPerson);
						tableJ.put("useMoney", roomMoney);
						tableJ.put("tablePic", tablePic);
						mealArray.put(tableJ);
					}
					jsonObject.put("shopTableList", mealArray);

					return jsonObject;
				} catch (Exception e) {
				}
				break;
			// Payload without a seat reservation: orderType "1", no table details, and
			// recommendation values taken from the scan preferences.
			case "5":
				try {
					JSONObject jsonObject = new JSONObject();

					JSONArray orderDetailArray = new JSONArray();
					JSONObject JsonObject = null;
					for (int i = 0, size = data_list.size(); i < size; i++) {
						JsonObject = new JSONObject();
						OrderDetailResultBean bean = data_list.get(i);
						String meal_id = bean.getMeal_id();
						String food_unit = bean.getMeal_number().substring(1, bean.getMeal_number().length());
						String mealOldPrice = bean.getMeal_original_price();
						String foodPrice = bean.getMeal_present_price();

						// 菜品Id
						JsonObject.put("itemId", Long.parseLong(meal_id));
						// 数量
						JsonObject.put("quantity", Integer.parseInt(food_unit.replaceAll("x", "")));
						// 使用的真实原价
						JsonObject.put("originalPrice", Double.parseDouble(mealOldPrice.replaceAll("¥", "")));
						// 使用的商品单价
						JsonObject.put("unitPrice",
								Double.parseDouble(foodPrice.replaceAll("¥", "")));
						orderDetailArray.put(JsonObject);
					}
					jsonObject.put("itemList", orderDetailArray);

					jsonObject.put("shopId", getIntent().getStringExtra("shopId") + "");
					jsonObject.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
					jsonObject.put("orderType", "1");
					jsonObject.put("isScan", isScanQr());
					jsonObject.put("pattern", orderMode);
					jsonObject.put("preferentialMoney", "0");// 这是整单优惠的先默认传0
					jsonObject.put("userRedPackageId", "");// 用户红包id
					jsonObject.put("redPackageDiscountMoney", "0");// 用户红包抵扣金额
					jsonObject.put("needPayMoney", getNeedPayMoney() + "");
					jsonObject.put("tableId", phone);
					jsonObject.put("remark", "");
					jsonObject.put("payment", "");
					jsonObject.put("recommendType", getRecommendType());
					jsonObject.put("recommendId", getRecommendId());
					jsonObject.put("orderNo", orderNo);
					jsonObject.put("addItemFlag", addItemFlag());

					return jsonObject;
				} catch (Exception e) {
				}
		}

		return null;
	}

	/**
	 * Copies the reservation from preferences into fields; with no stored value it returns and the
	 * fields keep their earlier values.
	 */
	private void loadReserveInfo() {
		JSONObject jsonObject;
		try {
			if (Utility.isEmpty(PreferenceUtils.getPrefString(this, "RESERVE_INFO", "")))
				return;
			jsonObject = new JSONObject(PreferenceUtils.getPrefString(this, "RESERVE_INFO", ""));
			reserveDate = jsonObject.optString("reservedTimes");
			eatPersonNum = jsonObject.optString("eatPersonNum");
			connPersonName = jsonObject.optString("connPersonName");
			linkPhone = jsonObject.optString("connPersonTel");

			// Without a reserved table the table fields are blanked and roomMoney becomes "0", so
			// later parsing of it succeeds.
			if (Utility.isEmpty(jsonObject.optString("shopTableId"))) {
				shopTableId = "";
				shopTableName = "";
				maxPerson = "";
				tablePic = "";
				roomMoney = "0";
			} else {
				shopTableId = jsonObject.optString("shopTableId");
				shopTableName = jsonObject.optString("shopTableName");
				maxPerson = jsonObject.optString("shopMaxPerson");
				tablePic = jsonObject.optString("shopTablePic");
				roomMoney = jsonObject.optString("shopTableUseMoney");
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Rebuilds orderDetailList from in-stock items only, clearing it first so repeated confirms do
	 * not duplicate entries.
	 */
	private void buildOrderDetailList() {
		orderDetailList.clear();
		LogUtils.e("data_list.size()===" + items.size());
		for (int i = 0, size = items.size(); i < size; i++) {
			if(!Utility.isEmpty(items.get(i).getStock()) && !"0".equals(items.get(i).getStock())){
				OrderDetailResultBean bean = new OrderDetailResultBean();
				bean.setMeal_pic(items.get(i).getIcon());
				bean.setMeal_id(items.get(i).getItemId());
				bean.setMeal_name(items.get(i).getTitle());
				String unitPrice = items.get(i).getQuantity();
				// The quantity is stored with an "x" prefix and the prices with "¥", which
				// buildOrderJson strips again when parsing.
				bean.setMeal_number("x" + unitPrice);
				String foodRealPrice = items.get(i).getOriginalPrice();
				bean.setMeal_original_price("¥" + foodRealPrice);
				bean.setMeal_present_price("¥" + items.get(i).getPrice());
				orderDetailList.add(bean);
			}		
		}
	}

	/**
	 * 是否扫二维码进入，1为是；扫了二维码时 recommendType 和 recommendId 取扫码时保存的值
	 */
	public int isScanQr() {
		// The scan flag counts only when the SCANQR preference is exactly "1".
		if ("1".equals(PreferenceUtils.getPrefString(this, "SCANQR", ""))) {
			return 1;
		} else {
			return 0;
		}
	}

	/**
	 * Returns the saved recommendation type only after a scan, otherwise "".
	 */
	public String getRecommendType() {
		if ("1".equals(PreferenceUtils.getPrefString(this, "SCANQR", ""))) {
			return PreferenceUtils.getPrefString(this, "SCANQR_RECOMMENDTYPE",
					"");
		} else {
			return "";
		}
	}

	public String getRecommendId() {
		if ("1".equals(PreferenceUtils.getPrefString(this, "SCANQR", ""))) {
			return PreferenceUtils.getPrefString(this, "SCANQR_RECOMMENDID", "");
		} else {
			return "";
		}

	}
	
	/**
	 * This sums only items whose stock is neither empty nor "0", as the displayed total does.
	 * Example: 12.5×2 + 8×1 = 33, plus roomMoney "100", returns "133.0". A parse
	 * failure stops the loop and keeps the partial sum.
	 */
	private String getNeedPayMoney() {
		double money = 0;
		try {
			for (int j = 0; j < items.size(); j++) {
				if(!"0".equals(items.get(j).getStock()) && !Utility.isEmpty(items.get(j).getStock())){
					money += Double.parseDouble(items.get(j).getOriginalPrice())
							* Integer.parseInt(items.get(j).getQuantity());
				}
			}
		} catch (Exception e) {
		}
		// roomMoney is parsed outside the try, so it must be numeric; loadReserveInfo sets it to
		// "0" when no table is reserved.
		return "" + roundPrice(money + Double.parseDouble(roomMoney));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back behaves like the title back button, removing the method screen once an order
		// exists.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(!Utility.isEmpty(orderNo)){
				ActivityTaskManager.removeActivity("KeyMealMethodActivity");
			}			
			exitWithAnimation();
			}

		// The event is still passed to super rather than reported as consumed.
		return super.onKeyDown(keyCode, event);

	}
}
