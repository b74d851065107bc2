/*
 * Lets a customer pick a party size, browse ready-made hot-pot set meals for that size, adjust
 * dish quantities, and then either pass the selection to a full menu screen or submit an order. At
 * startup it requests the available party sizes. That response triggers the package request for
 * the chosen size, which fills the meal list and, on the first response only, the side list of
 * extra items. Quantity changes in either list come back through two listeners, which recompute
 * packageTotal and hotTotal and redraw the total. On confirm, proceed() picks an order type from
 * the reservation saved in preferences and stores the chosen items as JSON under KEYPOINT_INFO;
 * createOrder() then reads that JSON and the reservation back to build the request body.
 */
package com.lorvabex.eshop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.lorvabex.adapter.HotAdapter;
import com.lorvabex.adapter.HotNumberAdapter;
import com.lorvabex.adapter.KeyMealHotPotAdapter;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.KeyPointHotPostItemInfo;
import com.lorvabex.bean.KeyPointInfo;
import com.lorvabex.bean.KeyPointPackageItemInfo;
import com.lorvabex.bean.OrderDetailResultBean;
import com.lorvabex.bean.ShopChildVO;
import com.lorvabex.bean.TableVo;
import com.lorvabex.interfaces.DeleteBottomHotListener;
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
import java.util.Map.Entry;
import java.util.Set;

import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONObject;

public class KeyPointMealHotPotActivity extends BaseActivity implements View.OnClickListener,NetWorkListener {

	/**
	 * Party sizes parsed from the available-person response, in server order; setupPersonList
	 * preselects the one equal to number.
	 */
	private List<String> persons = new ArrayList<String>();//人数列表
	private RecyclerView personRecycler;
	private HotNumberAdapter numberAdapter;
	/**
	 * Packages returned for the current party size; pageIndex marks the one on screen and
	 * tv_change cycles through them.
	 */
	private List<KeyPointInfo> keyPointInfos = new ArrayList<KeyPointInfo>();
	/**
	 * Points at the list returned by getItems() for the package on screen, so the meal listener's
	 * quantity edits act on that list.
	 */
	private List<KeyPointPackageItemInfo> packageItems = new ArrayList<KeyPointPackageItemInfo>();
	/**
	 * Raw side items from the package response; they become hotVos only on the first response.
	 */
	private List<KeyPointHotPostItemInfo> hotItems = new ArrayList<KeyPointHotPostItemInfo>();
	private String shopId;
	private TextView titleText;
	private TextView leftButton;
	private TextView rightText;
	private RecyclerView hotRecycler;
	private ListView mealList;
	private TextView changeButton;
	private TextView totalText;
	private TextView addButton;
	private TextView okButton;

	/**
	 * Buffer returned by buildShopChildren; it is cleared on every call, so each caller gets this
	 * same list object refilled.
	 */
	private List<ShopChildVO> selectedShopChildren = new ArrayList<ShopChildVO>();
	private int pageIndex = 0;
	private HotAdapter hotAdapter;
	/**
	 * Side items shown by hotAdapter; setupHotList fills it once and nothing here clears it; the
	 * handler and buildKeyPointJson read it.
	 */
	private List<TableVo> hotVos = new ArrayList<TableVo>();
	/**
	 * Sum of price times quantity over package items whose stock is neither empty nor "0";
	 * recomputed by showKeyPoint and the meal listener.
	 */
	private double packageTotal;
	/**
	 * Side-item total, summed line by line after roundMoney; it is recomputed only by the handler
	 * and added to packageTotal by the meal listener and showKeyPoint.
	 */
	private double hotTotal;

	/**
	 * Stays "true" until the first package response has built the side list; later responses, such
	 * as after a party-size change, then do not append duplicates to hotVos.
	 */
	private String firstLoad = "true";
	private String isReserveSeat = "false";
	private String orderNo;
	/**
	 * Party size requested first, taken from the intent extra in initViews.
	 */
	private String number = "0";
	private String pattern = "";
	private DeleteMealListener mealListener;
	private DeleteBottomHotListener hotListener;
	private KeyMealHotPotAdapter mealAdapter;
	/**
	 * Order lines rebuilt by loadKeyPointInfo from the saved JSON and turned into itemList entries
	 * by buildOrderJson.
	 */
	private List<OrderDetailResultBean> orderDetails = new ArrayList<OrderDetailResultBean>();
	/**
	 * Code set by proceed: "5" without a seat reservation; "3" or "4" on confirm without or with a
	 * table; "0", "1" or "2" on the skip path.
	 */
	String orderType = "0";
	/**
	 * Reservation fields filled by loadReserveInfo from RESERVE_INFO and copied into the
	 * shopTableInfo and shopTableList blocks of the order body.
	 */
	private String reservedTimes;
	private String personNum;
	private String contactName;
	private String contactPhone;
	private String tableId;
	private String tableName;
	private String maxPerson;
	private String shopTablePic;
	/**
	 * Starts at "0" because getNeedPayMoney and buildOrderJson parse it as a double even when no
	 * table was reserved.
	 */
	private String tableUseMoney = "0";
	/**
	 * Quantity of the entry being read in loadKeyPointInfo; it only has meaning inside that loop.
	 */
	private int quantity;
	/**
	 * Sum of originalPrice times quantity over the saved entries that loadKeyPointInfo keeps;
	 * getNeedPayMoney adds the table charge to it.
	 */
	double originalTotal = 0;
    /**
     * Created in a field initializer on the main thread, so it handles messages on the main
     * thread, where the views may be touched. Message 1 recomputes the side total: items 12.5×2
     * and 8×1 give 33, and with packageTotal 58 the text shows 91 rounded to two places by
     * BigDecimalUtils.round.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
				// Keeps two sums: the BigDecimal one drives the text here, and the double
				// hotTotal, rounded per line, feeds the meal listener's total.
				BigDecimal hotTotalBig = BigDecimal.ZERO;
        		hotTotal = 0;
        		for (int j =0;j<hotVos.size();j++) {
        			if (hotVos.get(j)!=null) {
        				hotTotalBig=BigDecimalUtils.add(hotTotalBig,BigDecimalUtils.mul(hotVos.get(j).getOriginalPrice(),hotVos.get(j).getQuantity()));
        				hotTotal = hotTotal + roundMoney(Double.parseDouble(hotVos.get(j).getOriginalPrice()+"")*Double.parseDouble(hotVos.get(j).getQuantity()+""));
					}						        			
				}
        		// new BigDecimal(double) keeps the exact binary value of packageTotal, so the
        		// two-place rounding decides what is displayed.
        		totalText.setText("¥"+BigDecimalUtils.round(BigDecimalUtils.add(new BigDecimal(packageTotal),hotTotalBig),2));
			}
        }
    };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_key_point_meal_hotpot);
		ActivityTaskManager.putActivity("KeyPointMealHotPotActivity", this);
		initViews();
		loadPersons();
		initMealListener();
		initHotListener();
	}

	/**
	 * The side adapter reports a change, and a short worker thread only posts message 1, so the
	 * totals are recomputed and drawn on the handler's thread.
	 */
	private void initHotListener() {
		hotListener = new DeleteBottomHotListener() {
			@Override
			public void onSucceedDeleteBottomHot() {
				new Thread(new Runnable() {
					@Override
					public void run() {
						Message message = new Message();
						message.what = 1;
						handler.sendMessage(message);
					}
				}).start();
			}
		};
	}

	private void initMealListener() {
		mealListener = new DeleteMealListener() {
			@Override
			public void onSucceedDeleteMeal(int position, String type) {
				if ("true".equals(type)) {
					// Stock limits apply only when stock is set and not "0": with stock 3 and
					// quantity 3 the increment is refused with a toast and the method returns
					// before totals are touched.
					if (!Utility.isEmpty(packageItems.get(position).getStock())&&
							!"0".equals(packageItems.get(position).getStock())) {
						if (Integer.parseInt(packageItems.get(position).getQuantity())
								>=Integer.parseInt(packageItems.get(position).getStock())) {
							ToastUtils.showToast(KeyPointMealHotPotActivity.this,"库存不足，请选用其他菜品！");
							return;
						}
						packageItems.get(position).setQuantity(
								BigDecimalUtils.add(new BigDecimal(packageItems.get(position).getQuantity()),
										BigDecimal.ONE) + "");
					}else {
						packageItems.get(position).setQuantity(
								BigDecimalUtils.add(new BigDecimal(packageItems.get(position).getQuantity()),
										BigDecimal.ONE) + "");
					}
				}
				if ("false".equals(type)) {
				    // A quantity of exactly "1" removes the row instead of going to zero, so
				    // position no longer names the same item after this call.
				    if ("1".equals(packageItems.get(position).getQuantity())) {
				        packageItems.remove(position);
                    }else {
                        packageItems.get(position).setQuantity(
                                BigDecimalUtils.sub(new BigDecimal(packageItems.get(position).getQuantity()),
                                        BigDecimal.ONE) + "");
                    }
				}
				mealAdapter.notifyDataSetChanged();
				// Uses the same stock rule as showKeyPoint. Items 12.5×2 and 30×1 give 55; with
				// hotTotal 33 the text reads "¥88.0", because a double is concatenated.
				packageTotal = 0;
				for (int i = 0; i < packageItems.size(); i++) {
					if ("0".equals(packageItems.get(i).getStock())||
							Utility.isEmpty(packageItems.get(i).getStock())) {
						continue;
					}
					packageTotal = packageTotal + Double.parseDouble(
							packageItems.get(i).getOriginalPrice()) * Double.parseDouble(packageItems.get(i).getQuantity());
				}
				totalText.setText("¥"+roundMoney(packageTotal + hotTotal));
			}
		};
	}

    /**
     * Scales by 100, rounds to the nearest whole number with halves going up, and scales back:
     * 3.456 becomes 346, then 3.46; 0.125 becomes 12.5, then 13, then 0.13.
     */
    public static double roundMoney(double dou) {
        return Math.round(dou * 100) / 100.0;
    }

	private void initViews() {
	    // The extras are read here rather than in onCreate, so the network requests that follow
	    // see shopId and number.
	    number = getIntent().getStringExtra("number");
		isReserveSeat = getIntent().getStringExtra("isReserveSeat");
		shopId = getIntent().getStringExtra("shopId");
		personRecycler = (RecyclerView) findViewById(R.id.mRecyclerView);
		hotRecycler = (RecyclerView) findViewById(R.id.mRecyclerView1);
		mealList = (ListView) findViewById(R.id.lv_keymeal);
		changeButton = (TextView) findViewById(R.id.tv_change);
		totalText = (TextView) findViewById(R.id.tv_allMomey);
		addButton = (TextView) findViewById(R.id.text_add);
		okButton = (TextView) findViewById(R.id.text_ok);
		
		changeButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		okButton.setOnClickListener(this);

		titleText = (TextView) findViewById(R.id.title_text_tv);
		leftButton = (TextView) findViewById(R.id.title_left_btn);
		rightText = (TextView) findViewById(R.id.title_right_tv);
		leftButton.setOnClickListener(this);
		rightText.setOnClickListener(this);
		titleText.setText("一键点餐");
		if ("false".equals(isReserveSeat)) {
            rightText.setVisibility(View.GONE);
		}else {
		    rightText.setVisibility(View.VISIBLE);
		}
	    rightText.setVisibility(View.GONE);
		rightText.setText("跳过");
	}

	/**
	 * Cycles through the packages and wraps around: with three packages, pageIndex goes 0, 1, 2,
	 * 0. It does nothing when there are none.
	 */
	private void selectNextItem() {
		if (keyPointInfos == null || keyPointInfos.isEmpty()) {
			return;
		}
		if (pageIndex < keyPointInfos.size() - 1) {
			pageIndex++;
		} else {
			pageIndex = 0;
		}
		showKeyPoint(pageIndex);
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
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.title_left_btn:
		    // Once an order number exists, KeyMealMethodActivity is dropped from the task manager
		    // before this screen exits.
		    if (!Utility.isEmpty(orderNo)) {
                ActivityTaskManager.removeActivity("KeyMealMethodActivity");
            }
			exitWithAnimation();
			break;
		case R.id.title_right_tv:
			proceed(1);
			break;			
		case R.id.tv_change:
			selectNextItem();
			break;
		// Hands in-stock package items, the selected side items and the displayed total, with the
		// "¥" stripped, to the full menu screen.
		case R.id.text_add:
			List<KeyPointPackageItemInfo> keyPointPackageItemInfos = new ArrayList<KeyPointPackageItemInfo>();
			List<ShopChildVO> shopChildVOs = buildShopChildren();
			intent = new Intent(this, MealAllActivity.class);
			intent.putExtra("shopId", shopId);
			// The list extra is added only when the package has items; items with empty or "0"
			// stock are filtered out, as in the totals.
			if (packageItems != null && packageItems.size() > 0) {
				for (int i = 0; i < packageItems.size(); i++) {
					if (Utility.isEmpty(packageItems.get(i).getStock())) {
						continue;
					}
					if ("0".equals(packageItems.get(i).getStock())) {
						continue;
					}
					keyPointPackageItemInfos.add(packageItems.get(i));
				}
				intent.putExtra("list", (Serializable) keyPointPackageItemInfos);
			}
			intent.putExtra("total", "" + totalText.getText().toString().replace("¥", ""));
			intent.putExtra("ShopChildVO",(Serializable) shopChildVOs);
			intent.putExtra("orderNum", orderNo);
			intent.putExtra("isReserveSeat", isReserveSeat);
			break;

		case R.id.text_ok:
			proceed(0);
			break;
		default:
			break;
		}
		if (intent != null) {
			startPage(intent, this, false);
		}
	}

	/**
	 * Converts each entry of hotAdapter.map, which maps Integer keys to TableVo, into a
	 * ShopChildVO. Empty pepper level and stock become 0 before Integer.parseInt, and a missing
	 * unit gets a fixed default.
	 */
	public List<ShopChildVO> buildShopChildren() {
		selectedShopChildren.clear();
		if (hotAdapter != null && hotAdapter.map.size() > 0) {
			Set<Entry<Integer, TableVo>> entrySet = hotAdapter.map.entrySet();
			for (Entry<Integer, TableVo> map : entrySet) {
				ShopChildVO shopChildVO = new ShopChildVO();
				String string = map.getValue().getPepperLevel();
				if (Utility.isEmpty(string)) {
					string = "0";
				}
				shopChildVO.setPepperLevel(Integer.parseInt(string));
				shopChildVO.setItemId(map.getValue().getItemId());
				shopChildVO.setQuantity(map.getValue().getQuantity());
				shopChildVO.setOriginalPrice(map.getValue().getOriginalPrice());
				shopChildVO.setPrice(map.getValue().getPrice());
				shopChildVO.setIcon(map.getValue().getIcon());
				shopChildVO.setTitle(map.getValue().getTitle());
				String string2 = map.getValue().getStock();
				if (Utility.isEmpty(string2)) {
					string2 = "0";
				}
				shopChildVO.setStock(Integer.parseInt(string2));
				if (!Utility.isEmpty(map.getValue().getUnit())) {
					shopChildVO.setUnit(map.getValue().getUnit());
				} else {
					shopChildVO.setUnit("份");
				}
				selectedShopChildren.add(shopChildVO);
			}
		}
		return selectedShopChildren;
	}

	/**
	 * Sends packageType 2; the response comes back to onSucceed tagged with Api.AVAILABLEPERSONId.
	 */
	private void loadPersons() {
		Map<String, String> request = OkHttpModel.getParams();
		request.put("shopId", shopId + "");
		request.put("packageType", "2");
		OkHttpModel.post("https://app.eshop.example/api-customer/package/getAvailablePerson.do", request, Api.AVAILABLEPERSONId, this, this);
	}

	/**
	 * Makes the meal area visible before the request. Each call fetches the packages again, and
	 * the response is tagged with Api.SHOPPACKAGESId.
	 */
	private void loadPackages(String person) {
		changeButton.setVisibility(View.VISIBLE);
		mealList.setVisibility(View.VISIBLE);
		Map<String, String> request = OkHttpModel.getParams();
		request.put("shopId", shopId);
		request.put("person", person);
		request.put("packageType", "2");
		OkHttpModel.post("https://app.eshop.example/api-customer/package/queryShopPackages.do", request, Api.SHOPPACKAGESId, this, this);
	}

	
	@Override
	public void onSucceed(JSONObject result, int id, CommonalityModel commonality) {
		if (id == Api.AVAILABLEPERSONId) {
			if (result != null && commonality != null) {
				if (!Utility.isEmpty(commonality.getStatusCode()) && "1".equals(commonality.getStatusCode())) {
					// Drops the first and last character and splits on commas: a value such as
					// "[2,4,6]" gives "2", "4" and "6".
					if (!Utility.isEmpty(JsonParse.getRoomNumVo(result) + "")&&JsonParse.getRoomNumVo(result).length() > 1) {
						String substring = JsonParse.getRoomNumVo(result).substring(1, JsonParse.getRoomNumVo(result).length() - 1);
						String[] split = substring.split(",");
						// An empty inner list returns here, so loadPackages is skipped as well.
						if (Utility.isEmpty(substring)) {
							return;
						}
						for (int i = 0; i < split.length; i++) {
							persons.add(split[i]);
						}
						if (persons.size() > 0) {
							setupPersonList();
						}
					}
					// Runs even when no party sizes came back, so packages are still requested for
					// the size from the intent.
					loadPackages(number);
				}
			}
		}else if (id == Api.SHOPPACKAGESId) {
			if (result != null && commonality != null) {
				if (!Utility.isEmpty(commonality.getStatusCode()) && "1".equals(commonality.getStatusCode())) {
					// Each response replaces the packages and the raw side items, and the first
					// package is shown.
					keyPointInfos = JsonParse.getKeyPointRoomVo(result);
					hotItems = JsonParse.getKeyPointBottomVo(result);
					if (keyPointInfos != null && keyPointInfos.size() > 0) {
						showKeyPoint(0);
					}
					// Only the first response builds the side list; hotVos and its adapter are
					// kept across party-size changes.
					if ("true".equals(firstLoad)) {
						setupHotList();
						firstLoad = "false";
					}
				}
			}
		}
	}

	/**
	 * Builds a new adapter for the package at pos, passing it mealListener, then recomputes
	 * packageTotal with the same stock rule as the listener. The side total is added to the
	 * displayed text.
	 */
	private void showKeyPoint(int pos) {
		packageTotal = 0;
		packageItems = keyPointInfos.get(pos).getItems();
		mealAdapter = new KeyMealHotPotAdapter(this, packageItems,mealListener);
		mealList.setAdapter(mealAdapter);
		setListViewHeightBasedOnChildren(mealList);
		for (int i = 0; i < packageItems.size(); i++) {
			if ("0".equals(packageItems.get(i).getStock())||
					Utility.isEmpty(packageItems.get(i).getStock())) {
				continue;
			}
			packageTotal = packageTotal + Double.parseDouble(packageItems.get(i).getOriginalPrice() + "") * Integer.parseInt(packageItems.get(i).getQuantity());
		}
		totalText.setText("¥"+roundMoney(packageTotal + hotTotal));
	}

	/**
	 * Preselects the last entry equal to number, or index 0 if none matches. A tap moves the
	 * selection and requests the packages for that size.
	 */
	private void setupPersonList() {
		int pos = 0;
		for (int i = 0; i < persons.size(); i++) {
			if (persons.get(i).equals(number)) {
				pos = i;
			}
		}

		LinearLayoutManager manager = new LinearLayoutManager(this);
		manager.setOrientation(LinearLayoutManager.HORIZONTAL);
		personRecycler.setLayoutManager(manager);
		numberAdapter = new HotNumberAdapter(this, persons);
		personRecycler.setAdapter(numberAdapter);
		numberAdapter.setSelectedItem(pos);
		numberAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				numberAdapter.setSelectedItem(position);
				numberAdapter.notifyDataSetChanged();
				loadPackages(persons.get(position));
			}
		});
	}

	/**
	 * Copies each raw side item into a TableVo for HotAdapter. The string concatenation turns a
	 * null stock or unit into the text "null".
	 */
	private void setupHotList() {
		for (int i = 0; i < hotItems.size(); i++) {
			TableVo tableVo = new TableVo();
			tableVo.setItemId(hotItems.get(i).getItemId());
			tableVo.setIcon(hotItems.get(i).getIcon());
			tableVo.setTitle(hotItems.get(i).getTitle());
			tableVo.setOriginalPrice(new BigDecimal(hotItems.get(i).getOriginalPrice()));
			tableVo.setQuantity(new BigDecimal(hotItems.get(i).getQuantity()));
			tableVo.setPrice(new BigDecimal(hotItems.get(i).getPrice()));
			tableVo.setStock(hotItems.get(i).getStock() + "");
            tableVo.setUnit(hotItems.get(i).getUnit()+"");
			hotVos.add(tableVo);
		}
		LinearLayoutManager manager = new LinearLayoutManager(this);
		manager.setOrientation(LinearLayoutManager.HORIZONTAL);
		hotRecycler.setLayoutManager(manager);
		hotAdapter = new HotAdapter(this, hotVos, hotListener);
		hotRecycler.setAdapter(hotAdapter);
	}

	/**
	 * flag 0 comes from confirm and flag 1 from skip. If the reservation JSON fails to parse, the
	 * exception is swallowed and orderType keeps its earlier value. Example: a reserved table with
	 * charge "30" gives "4" on confirm, which creates an order, and "2" on skip, which opens the
	 * details screen.
	 */
	private void proceed(int flag) {
		if ("false".equals(isReserveSeat)) {
			orderType = "5";
		}else{
			try {
				JSONObject reserveSeatJson = new JSONObject(PreferenceUtils.getPrefString(this, "RESERVE_INFO", ""));
				if (flag == 0) {
					if (Utility.isEmpty(reserveSeatJson.optString("shopTableId"))) {//没有桌子
						orderType = "3";
					}else{
						// With a table, confirm gives type "4" whatever the charge; only the skip
						// branch below separates free ("1") from charged ("2").
						if ("0".equals(reserveSeatJson.optString("shopTableUseMoney"))) {//有桌子
							orderType = "4";//免费
						}else {
							orderType = "4";//收费
						}
					}
				}else {
					if (Utility.isEmpty(reserveSeatJson.optString("shopTableId"))) {//没有桌子
						orderType = "0";
					}else{
						if ("0".equals(reserveSeatJson.optString("shopTableUseMoney"))) {//有桌子
							orderType = "1";//免费
						}else {
							orderType = "2";//收费
						}
					}
				}
			} catch (Exception e) {
			}
		}
		if ("3".equals(orderType)||"4".equals(orderType)||"5".equals(orderType)) {
			// At least one package item must have a stock that is neither empty nor "0" before an
			// order is built.
			if (packageItems.size()==0||Utility.isEmpty(firstAvailableStock())) {
				ToastUtils.showToast(KeyPointMealHotPotActivity.this,"套餐中不能没有菜品");
				return;
			}
			// Must run before createOrder, because createOrder reads the items back from this
			// preference rather than from packageItems.
			PreferenceUtils.setPrefString(this, "KEYPOINT_INFO", buildKeyPointJson());
			createOrder();
		}else {
			Intent intent = new Intent(KeyPointMealHotPotActivity.this,
					OrderResultDetailsActivity.class);
			intent.putExtra("orderType",orderType);
			intent.putExtra("shopId", shopId);
			intent.putExtra("isReserveSeat", isReserveSeat);
			startActivity(intent);
		}
	}

	/**
	 * Returns the stock of the first item whose stock is neither empty nor "0", or "" when there
	 * is none; callers only test it for emptiness.
	 */
	private String firstAvailableStock() {
		for (int i = 0; i < packageItems.size(); i++) {
			if (Utility.isEmpty(packageItems.get(i).getStock())) {
				continue;
			}
			if ("0".equals(packageItems.get(i).getStock())) {
				continue;
			}
			return packageItems.get(i).getStock();
		}
		return "";
	}

	/**
	 * Produces {"keyMealInfo":[...]}. Side items are included unless their quantity text is "0",
	 * and every package item is included; loadKeyPointInfo later drops entries with empty or "0"
	 * stock. On an exception, whatever was built so far is returned.
	 */
	private String buildKeyPointJson() {
		JSONObject object = new JSONObject();
		JSONArray array=new JSONArray();
		try {
			for (int i = 0; i < hotVos.size(); i++) {
				JSONObject item = new JSONObject();
				item.put("id", hotVos.get(i).getItemId());
				item.put("title", hotVos.get(i).getTitle());
				item.put("icon", hotVos.get(i).getIcon());
				item.put("originalPrice", hotVos.get(i).getOriginalPrice());
				item.put("price", hotVos.get(i).getPrice());
				item.put("quantity", hotVos.get(i).getQuantity());
				item.put("stock", hotVos.get(i).getStock()+"");
				if (!"0".equals(hotVos.get(i).getQuantity()+"")) {

					array.put(item);
				}
			}
			for (int i = 0; i < packageItems.size(); i++) {
				JSONObject item = new JSONObject();
				item.put("id", packageItems.get(i).getItemId());
				item.put("title", packageItems.get(i).getTitle());
				item.put("icon", packageItems.get(i).getIcon());
				item.put("originalPrice", packageItems.get(i).getOriginalPrice());
				item.put("price", packageItems.get(i).getPrice());
				item.put("quantity", packageItems.get(i).getQuantity());
				item.put("stock", packageItems.get(i).getStock()+"");
				array.put(item);
			}
			object.put("keyMealInfo", array);
		} catch (Exception e) {
		}
		return object.toString();
	}
	
	MediaType mediaType = MediaType.parse("application/json;charset=utf-8");
	/**
	 * The two loads must come first: they fill orderDetails, originalTotal and the table fields
	 * that buildOrderJson and getNeedPayMoney read. pattern is always 1 and roomId is empty. On
	 * statusCode "1" the returned orderNo is stored, so the next call goes to the update URL with
	 * addItemFlag "1".
	 */
	private void createOrder() {
		loadKeyPointInfo();
		loadReserveInfo();
		JSONObject json = null;
		json = buildOrderJson(orderDetails, 1, "", "");
		LogUtils.e("getOrderApi()===="+getOrderUrl());
		OkGo.<String>post(getOrderUrl()).upJson(json)
			.headers("session", OkHttpModel.getSession())
			.execute(new StringCallback() {
	
					@Override
					public void onError(Response<String> response) {
						super.onError(response);
						LogUtils.e("ExceptionException=="+ response.getException());
					}
	
					@Override
					public void onSuccess(Response<String> response) {
						try {
							if ("1".equals(new JSONObject(response.body()).getJSONObject("header").optString("statusCode"))) {
								JSONObject jsonO = new JSONObject(response.body()).getJSONObject("body").getJSONObject("orderInfo");
								orderNo = jsonO.optString("orderNo");
								pattern = jsonO.optString("pattern"); 
								PreferenceUtils.setPrefString(KeyPointMealHotPotActivity.this, "orderNo", orderNo);
								Intent intent = new Intent(KeyPointMealHotPotActivity.this, OrderCanBeEditeActivity.class);
								intent.putExtra("orderNo", orderNo);
								intent.putExtra("isReserveSeat", isReserveSeat);
								startActivity(intent);
							}else {
								// On a non-success status, the server's errorDesc is shown; a body
								// that cannot be parsed is ignored without a message.
								String string = new JSONObject(response.body()).getJSONObject("header").getJSONObject("errorMsg").optString("errorDesc");
								ToastUtils.showToast(KeyPointMealHotPotActivity.this, string+"");
							}
						} catch (Exception e) {
						}
					}
		
				});
		
	}

	/**
	 * An empty orderNo selects the add endpoint; once createOrder has stored an order number, the
	 * update endpoint is used instead.
	 */
	private String getOrderUrl() {
		if (Utility.isEmpty(orderNo)) {
			return "https://app.eshop.example/api-customer/order/addOrderV2.do";
		}
		return "https://app.eshop.example/api-customer/order/updateOrder";
	}
	
    /**
     * "0" for the first submission and "1" once an order number exists, in step with getOrderUrl.
     */
    private String getAddItemFlag() {
		if (Utility.isEmpty(orderNo)) {
			return "0";
		}
		return "1";
	}

	/**
	 * Types "2", "3" and "4" send server orderType "2" with the reservation block, and type "5"
	 * sends "1" with the recommendation fields. Any other type, or an exception inside a case,
	 * ends in a null return.
	 */
	private JSONObject buildOrderJson(List<OrderDetailResultBean> bean, int type, String roomId, String roomName) {
		LogUtils.e("orderType===="+orderType);
		switch (orderType) {
		case "2":
			try {
				JSONObject orderInfo = new JSONObject();
				orderInfo.put("orderNo", orderNo);
				orderInfo.put("addItemFlag", getAddItemFlag());
				orderInfo.put("shopId",
						getIntent().getStringExtra("shopId") + "");
				orderInfo.put("userId",
						PreferenceUtils.getPrefString(this, "id", ""));
				orderInfo.put("orderType", "2");
				orderInfo.put("isScan", getScanFlag());// 扫码
				orderInfo.put("pattern", type);
				orderInfo.put("payment", "");
				orderInfo.put("needPayMoney", getNeedPayMoney() + "");// 实际付款金额
				orderInfo.put("roomMoney", Double.parseDouble(tableUseMoney));// 包桌金额
				JSONObject shopTableInfo = new JSONObject();
				// Appends ":00" to the stored reservedTimes text before sending it as reserveDate.
				shopTableInfo.put("reserveDate", reservedTimes + ":00");// 就餐时间
				shopTableInfo.put("metenNumber", personNum);// 人数
				shopTableInfo.put("linkPhone", contactPhone);// 联系电话
				shopTableInfo.put("linkMan", contactName);// 联系人
				JSONArray roomList = new JSONArray();

				// Runs once, so shopTableList always holds a single entry built from the reserved
				// table fields.
				for (int i = 0; i < 1; i++) {
					JSONObject room = new JSONObject();
					room.put("shopTableId", tableId);
					room.put("shopTableName", tableName);
					room.put("maxPerson", maxPerson);
					room.put("useMoney", tableUseMoney);
					room.put("tablePic", shopTablePic);
					roomList.put(room);
				}

				orderInfo.put("shopTableInfo", shopTableInfo);// 桌位信息
				orderInfo.put("shopTableList", roomList);// 桌位信息
				return orderInfo;
			} catch (Exception e) {
			}
			break;
		case "3":
			try {
				JSONObject orderInfo = new JSONObject();
				orderInfo.put("orderNo", orderNo);
				orderInfo.put("addItemFlag", getAddItemFlag());
				orderInfo.put("shopId",
						getIntent().getStringExtra("shopId") + "");
				orderInfo.put("userId",
						PreferenceUtils.getPrefString(this, "id", ""));
				orderInfo.put("orderType", "2");
				orderInfo.put("isScan", getScanFlag());// 扫码
				orderInfo.put("pattern", type);
				orderInfo.put("payment", "");
				orderInfo.put("tableId", roomId);
				orderInfo.put("remark",
						getIntent().getStringExtra("remark"));
				orderInfo.put("preferentialMoney", "0");
				orderInfo.put("userRedPackageId", "");
				orderInfo.put("redPackageDiscountMoney", "0");
				orderInfo.put("needPayMoney", getNeedPayMoney() + "");// 实际付款金额
				orderInfo.put("roomMoney", Double.parseDouble(tableUseMoney));// 包桌金额
				JSONObject shopTableInfo = new JSONObject();
				shopTableInfo.put("reserveDate", reservedTimes + ":00");// 就餐时间
				shopTableInfo.put("metenNumber", personNum);// 人数
				shopTableInfo.put("linkPhone", contactPhone);// 联系电话
				shopTableInfo.put("linkMan", contactName);// 联系人
				orderInfo.put("shopTableInfo", shopTableInfo);// 桌位信息
				JSONArray itemList = new JSONArray();
				for (int i = 0; i < bean.size(); i++) {
					JSONObject orderItem = new JSONObject();
					String itemid = bean.get(i).getMeal_id();
					String quantity = bean.get(i).getMeal_number();
					// Strips the leading marker that loadKeyPointInfo adds: "x3" becomes "3" and
					// parses to 3, and "¥12.5" becomes 12.5 after the "¥" is removed.
					quantity = quantity.substring(1, quantity.length());
					String orginPrice = bean.get(i).getMeal_original_price();
					String unitPrice = bean.get(i).getMeal_present_price();
					orderItem.put("itemId", Long.parseLong(itemid));
					orderItem.put("quantity", Integer.parseInt(quantity
							.replaceAll("x", "")));
					orderItem.put("originalPrice",
							Double.parseDouble(orginPrice.replaceAll("¥", "")));
					orderItem.put("unitPrice",
							Double.parseDouble(unitPrice.replaceAll("¥", "")));
					itemList.put(orderItem);
				}
				orderInfo.put("itemList", itemList);
				return orderInfo;
			} catch (Exception e) {

			}
			break;
		case "4":
			try {
				JSONObject orderInfo = new JSONObject();
				orderInfo.put("orderNo", orderNo);
				orderInfo.put("addItemFlag", getAddItemFlag());
				orderInfo.put("shopId",
						getIntent().getStringExtra("shopId") + "");
				orderInfo.put("userId",
						PreferenceUtils.getPrefString(this, "id", ""));
				orderInfo.put("orderType", "2");
				orderInfo.put("isScan", getScanFlag());// 扫码
				orderInfo.put("pattern", type);
				orderInfo.put("payment", "");
				orderInfo.put("tableId", roomId);
				orderInfo.put("remark",
						getIntent().getStringExtra("remark"));
				orderInfo.put("preferentialMoney", "0");
				orderInfo.put("userRedPackageId", "");
				orderInfo.put("redPackageDiscountMoney", "0");
				orderInfo.put("needPayMoney", getNeedPayMoney() + "");// 实际付款金额
				orderInfo.put("roomMoney", Double.parseDouble(tableUseMoney));// 包桌金额
				JSONObject shopTableInfo = new JSONObject();
				shopTableInfo.put("reserveDate", reservedTimes + ":00");// 就餐时间
				shopTableInfo.put("metenNumber", personNum);// 人数
				shopTableInfo.put("linkPhone", contactPhone);// 联系电话
				shopTableInfo.put("linkMan", contactName);// 联系人
				orderInfo.put("shopTableInfo", shopTableInfo);// 桌位信息
				JSONArray itemList = new JSONArray();
				for (int i = 0; i < bean.size(); i++) {
					JSONObject orderItem = new JSONObject();
					String itemid = bean.get(i).getMeal_id();
					String quantity = bean.get(i).getMeal_number();
					quantity = quantity.substring(1, quantity.length());

					String orginPrice = bean.get(i).getMeal_original_price();
					String unitPrice = bean.get(i).getMeal_present_price();
					orderItem.put("itemId", Long.parseLong(itemid));
					orderItem.put("quantity", Integer.parseInt(quantity
							.replaceAll("x", "")));
					orderItem.put("originalPrice",
							Double.parseDouble(orginPrice.replaceAll("¥", "")));
					orderItem.put("unitPrice",
							Double.parseDouble(unitPrice.replaceAll("¥", "")));
					itemList.put(orderItem);
				}
				orderInfo.put("itemList", itemList);

				JSONArray roomList = new JSONArray();

				// Single pass, as in case "2", giving a one-entry shopTableList next to the
				// itemList.
				for (int i = 0; i < 1; i++) {
					JSONObject room = new JSONObject();
					room.put("shopTableId", tableId);
					room.put("shopTableName", tableName);
					room.put("maxPerson", maxPerson);
					room.put("useMoney", tableUseMoney);
					room.put("tablePic", shopTablePic);
					roomList.put(room);
				}
				orderInfo.put("shopTableList", roomList);
				return orderInfo;
			} catch (Exception e) {
			}
			break;
		case "5":
			try {
				JSONObject orderInfo = new JSONObject();
				JSONArray itemList = new JSONArray();
				for (int i = 0, len = bean.size(); i < len; i++) {
					JSONObject orderItem = new JSONObject();
					OrderDetailResultBean order = bean.get(i);
					String itemId = order.getMeal_id();
					String quantity = order.getMeal_number();
					quantity = quantity.substring(1, quantity.length());

					String orginPrice = order.getMeal_original_price();
					String unitPrice = order.getMeal_present_price();
					orderItem.put("itemId", Long.parseLong(itemId));
					orderItem.put("quantity", Integer.parseInt(quantity
							.replaceAll("x", "")));
					orderItem.put("originalPrice",
							Double.parseDouble(orginPrice.replaceAll("¥", "")));
					orderItem.put("unitPrice",
							Double.parseDouble(unitPrice.replaceAll("¥", "")));
					itemList.put(orderItem);
				}
				orderInfo.put("itemList", itemList);
				orderInfo.put("shopId",
						getIntent().getStringExtra("shopId") + "");
				orderInfo.put("userId",
						PreferenceUtils.getPrefString(this, "id", ""));
				orderInfo.put("orderType", "1");
				orderInfo.put("isScan", getScanFlag());// 扫码
				orderInfo.put("pattern", type);
				orderInfo.put("preferentialMoney", "0");
				orderInfo.put("userRedPackageId", "");
				orderInfo.put("redPackageDiscountMoney", "0");
				orderInfo.put("needPayMoney", getNeedPayMoney() + "");// 实际付款金额
				orderInfo.put("tableId", roomId);
				orderInfo.put("remark", "");
				orderInfo.put("payment", "");
				// The recommendation fields are filled only when SCANQR is "1"; otherwise they are
				// empty strings.
				orderInfo.put("recommendType", getRecommendType());
				orderInfo.put("recommendId", getRecommendId());
				orderInfo.put("orderNo", orderNo);
				orderInfo.put("addItemFlag", getAddItemFlag());
				return orderInfo;
			} catch (Exception e) {
			}
			break;
		default:
			break;
		}
		return null;
	}

	/**
	 * With no saved reservation it returns early and leaves the fields unchanged. Without a table
	 * id, the table fields are cleared and the charge is reset to "0", so it still parses as a
	 * number.
	 */
	private void loadReserveInfo() {
		try {
			if (Utility.isEmpty(PreferenceUtils.getPrefString(this, "RESERVE_INFO", ""))) {
				return;
			}
			JSONObject reserveSeatJson = new JSONObject(PreferenceUtils.getPrefString(this, "RESERVE_INFO", ""));
			reservedTimes = reserveSeatJson.optString("reservedTimes");
			personNum = reserveSeatJson.optString("eatPersonNum");
			contactName = reserveSeatJson.optString("connPersonName");
			contactPhone = reserveSeatJson.optString("connPersonTel");
			if (Utility.isEmpty(reserveSeatJson.optString("shopTableId"))) {
				tableId = "";
				tableName = "";
				maxPerson = "";
				shopTablePic = "";
				tableUseMoney = "0";
			}else {
				tableId = reserveSeatJson.optString("shopTableId");
				tableName = reserveSeatJson.optString("shopTableName");
				maxPerson = reserveSeatJson.optString("shopMaxPerson");
				shopTablePic = reserveSeatJson.optString("shopTablePic");
				tableUseMoney = reserveSeatJson.optString("shopTableUseMoney");
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Rebuilds orderDetails and originalTotal from KEYPOINT_INFO. originalTotal counts only the
	 * entries added to orderDetails; out-of-stock ones are left out of both.
	 */
	private void loadKeyPointInfo() {
		try {
			orderDetails.clear();
			originalTotal = 0;
			JSONObject keyMeal = new JSONObject(PreferenceUtils.getPrefString(this, "KEYPOINT_INFO", ""));
			JSONArray jsonArray = keyMeal.optJSONArray("keyMealInfo");
			LogUtils.e("array.length()===" + jsonArray.length());
			LogUtils.e("data_list.size()===" + packageItems.size());
			// If keyMealInfo is missing, optJSONArray gives null and the exception handler ends
			// the load, keeping any entries added before the failure.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jo = jsonArray.optJSONObject(i);
				OrderDetailResultBean order = new OrderDetailResultBean();
				order.setMeal_pic(jo.optString("icon"));
				order.setMeal_id(jo.optString("id"));
				order.setMeal_name(jo.optString("title"));
				// An empty quantity is recorded as one portion, both in the text and in the number
				// used for the total.
				if (Utility.isEmpty(jo.optString("quantity"))) {
					order.setMeal_number("x" + 1);
					quantity = 1;
				}else {
					order.setMeal_number("x" + jo.optString("quantity"));
					quantity = Integer.parseInt(jo.optString("quantity"));
				}
				order.setMeal_original_price("¥" + jo.optString("originalPrice"));
				order.setMeal_present_price("¥" + jo.optString("price"));
				LogUtils.e("===stock===" + jo.optString("stock"));
				// The entry is built before this check, so an out-of-stock entry is dropped from
				// both orderDetails and originalTotal.
				if (Utility.isEmpty(jo.optString("stock"))||
						"0".equals(jo.optString("stock"))) {
					continue;
				}
				// originalPrice "12.5" with quantity 2 adds 25.
				originalTotal += Double.parseDouble(jo.optString("originalPrice")) * quantity;
				orderDetails.add(order);
			}
		} catch (Exception e) {
			LogUtils.e("ExceptionExceptionException===" + e.toString());
		}
	}
	
	/**
	 * Returns 1 when the SCANQR preference is "1", and 0 otherwise, including when it is unset.
	 */
	public int getScanFlag() {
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
	 * Adds the table charge to the item total and rounds it: 55 plus "30" gives "85.0", the text
	 * of the double.
	 */
	private String getNeedPayMoney() {

			return roundMoney(originalTotal + Double.parseDouble(tableUseMoney))+"";

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
		    if (!Utility.isEmpty(orderNo)) {
                ActivityTaskManager.removeActivity("KeyMealMethodActivity");
            }
			exitWithAnimation();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onError(Exception e) {

	}

	@Override
	public void onFail() {

	}
}
