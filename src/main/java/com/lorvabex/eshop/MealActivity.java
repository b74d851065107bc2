/*
 * Shows one shop's menu as two linked lists, keeps a running cart, and submits the chosen dishes
 * as an order. onCreate runs initView, which seeds `list` with dishes passed in the intent, and
 * then doQuery, whose reply reaches onSucceed and loadData. loadData flattens the categories into
 * `data`, records where each category starts in `titles`, and builds the adapters. The current
 * selection lives in rightAdapter.map and is read back through getDataMeal. On submit, the
 * selection is saved as JSON under the "KEYPOINT_INFO" preference. goToOrderResultDetailsActivity
 * then picks orderType and either posts the order through doQueryOrder or opens
 * OrderResultDetailsActivity.
 */
package com.lorvabex.eshop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.umeng.analytics.MobclickAgent;
import com.lorvabex.adapter.LeftAdapter;
import com.lorvabex.adapter.RightAdapter;
import com.lorvabex.adapter.TabMeanAdapter;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.KeyPointPackageItemInfo;
import com.lorvabex.bean.OrderDetailResultBean;
import com.lorvabex.bean.ShopChildVO;
import com.lorvabex.bean.ShopListVo;
import com.lorvabex.interfaces.AnimationChange;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.LogUtils;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;
import com.lorvabex.util.OkHttpModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 全部菜品
 *
 */
public class MealActivity extends BaseActivity implements AnimationChange, View.OnClickListener, NetWorkListener {
	public TextView  title_left_btn, title_text_tv, title_right_btn;

	public LeftAdapter leftAdapter;
	public RightAdapter rightAdapter;
	public ListView mListViewLeft;
	public ListView mListViewRight;
	public ListView mListViewTeam;

	private Button text_car;
	public TextView text_count;
	public TextView text_numbers;
	public TextView text_sumber;
	public TextView text_number;
	public TextView text_number_car;
	public RelativeLayout mRelativeLayout_bottom;
	public RelativeLayout mRelativeLayout1;
	public RelativeLayout mRelativeLayout2;
	public RelativeLayout mLinearLayout;
	public RelativeLayout mRelativeLayoutTab;
	public ImageView img_car;
	public TabMeanAdapter adapter;
	/**
	 * Static, so every instance of this screen shares it. It is set from the "orderNum" extra in
	 * initView and from the server reply in doQueryOrder. When it is empty, getOrderApi picks the
	 * create endpoint and getaddItemFlagValues sends "0"; otherwise the update endpoint and "1"
	 * are used.
	 */
	public static String meal_orderNum;
	private int currentItem;
	/**
	 * Holds the index in `data` of the first item of each category, in the order of the left list,
	 * so entry i belongs to left row i. It stays null until loadData runs.
	 */
	public ArrayList<Integer> titles;
	/**
	 * True while the cart panel mLinearLayout is shown and the bottom bar is hidden. UpdateView
	 * flips it, and the clear button resets it to false.
	 */
	public boolean isOpen;
	private String isReserveSeat;
	/**
	 * Scratch value that init_list overwrites for each dish while it adds up orginalPrice.
	 */
	private int quantity;
	/**
	 * Filled from the "RESERVE_INFO" preference by geShopInfo and read only by getOrderJsonStr.
	 */
	private String reservedTimes, eatPersonNums, connPersonName, connPersonTel, shopTableId, shopTableName,
			shopMaxPerson, shopTablePic;
	/** 餐厅ID **/
	private String shopId, shopTableUseMoney = "0";
	/**
	 * Menu categories parsed by onSucceed; each one supplies its items to `data` and one row to
	 * the left list.
	 */
	public List<ShopListVo> shopListVoList = new ArrayList<ShopListVo>();
	/**
	 * Every item of every category in one flat list, which is the data behind the right list. It
	 * is rebuilt on each loadData call.
	 */
	public List<ShopChildVO> data = new ArrayList<ShopChildVO>();
	/**
	 * Dishes chosen before this screen opened. RightAdapter receives the same list, and the clear
	 * button empties it.
	 */
	public List<ShopChildVO> list = new ArrayList<ShopChildVO>();
	public List<KeyPointPackageItemInfo> packageItemInfos = new ArrayList<KeyPointPackageItemInfo>();
	private List<OrderDetailResultBean> orderDetailResultBeen = new ArrayList<>();
	/**
	 * Sum of originalPrice times quantity over the saved selection, as computed by init_list.
	 * needPayMoney adds the table fee to it.
	 */
	double orginalPrice = 0;
	/**
	 * Order kind chosen by goToOrderResultDetailsActivity. getOrderJsonStr builds its request body
	 * from this value, and any value without a matching case gives null.
	 */
	private String orderType = "0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meal);
		ActivityTaskManager.putActivity("MealActivity", this);
		initView();
		// Must follow initView: loadData, which runs when the reply arrives, uses the list views
		// and the `list` that initView sets up.
		doQuery();
	}

	/**
	 * Reads the intent and binds the views. It also restores an earlier selection from the "list"
	 * package items, which getDataListMeal converts, or else from the "ShopChildVO" extra. It sets
	 * the total price and the count badge to match that selection.
	 */
	public void initView() {
		isReserveSeat = getIntent().getStringExtra("isReserveSeat");
		shopId = getIntent().getStringExtra("shopId");
		title_right_btn = (TextView) getView(R.id.title_right_btn);
		text_count = (TextView) getView(R.id.text_count);
		text_car = (Button) getView(R.id.text_car);
		text_numbers = (TextView) getView(R.id.text_numbers);
		text_sumber = (TextView) getView(R.id.text_sumber);
		text_number = (TextView) getView(R.id.text_number);
		text_number_car = (TextView) getView(R.id.text_number_car);
		// 底部总布局
		mLinearLayout = (RelativeLayout) getView(R.id.mLinearLayout);
		// 显示价格布局
		mRelativeLayout1 = (RelativeLayout) getView(R.id.mRelativeLayout1);
		// 清空布局
		mRelativeLayout2 = (RelativeLayout) getView(R.id.mRelativeLayout2);
		// 栏目
		mRelativeLayoutTab = (RelativeLayout) getView(R.id.mRelativeLayoutTab);
		// bottom
		mRelativeLayout_bottom = (RelativeLayout) getView(R.id.mRelativeLayout_bottom);
		img_car = (ImageView) getView(R.id.img_car);
		mListViewRight = (ListView) getView(R.id.mListView1);
		mListViewLeft = (ListView) getView(R.id.mListView);
		mListViewTeam = (ListView) getView(R.id.mListView_add);
		// 标题
		title_text_tv = (TextView) getView(R.id.title_text_tv);

		// 返回或者取消
		title_left_btn = (TextView) getView(R.id.title_left_btn);

		title_left_btn.setOnClickListener(this);
		text_car.setOnClickListener(this);
		text_numbers.setOnClickListener(this);
		mLinearLayout.setOnClickListener(this);
		mRelativeLayout1.setOnClickListener(this);
		text_sumber.setOnClickListener(this);
		img_car.setOnClickListener(this);
		title_text_tv.setText("全部菜品");
		title_right_btn.setText("跳过");
		mListViewLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Jumps the right list to the first item of the tapped category. For category
				// sizes 3 and 2, titles is [0, 3], so tapping the second row scrolls to row 3.
				mListViewRight.setSelection(titles.get(position));
				leftAdapter.setSelectItem(position);
				// Invalidating the left list redraws it so the new highlight shows.
				leftAdapter.notifyDataSetInvalidated();
			}
		});
		meal_orderNum = getIntent().getStringExtra("orderNum");
		packageItemInfos = (List<KeyPointPackageItemInfo>) getIntent().getSerializableExtra("list");
		list.clear();
		if (packageItemInfos != null && packageItemInfos.size() > 0) {
			text_number.setVisibility(View.VISIBLE);
			// A "total" extra is expected whenever a selection is passed in. The currency sign
			// characters are removed so that only the number is shown.
			text_count.setText(getIntent().getStringExtra("total").replace("¥", "").replace("¥", ""));
				text_sumber.setBackgroundResource(R.drawable.meal_select);
			// getDataListMeal already appends any "ShopChildVO" extra, so this branch covers both
			// sources at once.
			list = getDataListMeal();
			int num = 0;
			for (int i = 0; i < list.size(); i++) {
				// Adds up the quantities for the badge; quantities 2 and 1 show "3". A quantity
				// whose text is not a whole number, such as "1.5", makes parseInt throw.
				num += Integer.parseInt(list.get(i).getQuantity() + "");
			}
			text_number.setText("" + num);
		} else {
			List<ShopChildVO> shopChildVOs = (List<ShopChildVO>) getIntent().getSerializableExtra("ShopChildVO");
			list.clear();
			if (shopChildVOs != null && shopChildVOs.size() > 0) {
				for (int i = 0; i < shopChildVOs.size(); i++) {
					ShopChildVO bean = shopChildVOs.get(i);
					// Copies quantity into number so that the adapters, which may read either
					// field, see the same count.
					bean.setNumber(bean.getQuantity());
					list.add(bean);
				}
				text_number.setVisibility(View.VISIBLE);
				text_count.setText(getIntent().getStringExtra("total").replace("¥", "").replace("¥", ""));
					text_sumber.setBackgroundResource(R.drawable.meal_select);
				int num = 0;
				for (int i = 0; i < list.size(); i++) {
					num += Integer.parseInt(list.get(i).getQuantity() + "");
				}
				text_number.setText("" + num);
			} else {
				// Nothing is selected yet, so the submit button gets the grey background.
				text_sumber.setBackgroundResource(R.color.black99);
			}
		}
	}

	private void loadData() {
		data.clear();
		if (shopListVoList != null && shopListVoList.size() > 0) {
			// 获取全部子菜单
			for (int i = 0; i < shopListVoList.size(); i++) {
				data.addAll(shopListVoList.get(i).getItems());
			}
		}
		// 确定左侧listview需要显示的点和右侧listview的位置标识
		titles = new ArrayList<Integer>();
		// Records where each run of equal category ids begins. For category ids [A, A, B, C, C],
		// titles becomes [0, 2, 3]. TextUtils.equals treats two null ids as equal.
		for (int i = 0; i < data.size(); i++) {
			if (i == 0) {
				titles.add(i);
			} else if (!TextUtils.equals(data.get(i).getCategoryId(), data.get(i - 1).getCategoryId())) {
				titles.add(i);
			}
		}
		if (shopListVoList != null && shopListVoList.size() > 0) {
			leftAdapter = new LeftAdapter(this, shopListVoList);
			// Fresh menu items start without the earlier counts, so each one whose itemId matches
			// a dish in `list` takes that dish's quantity. If one id appears twice in `list`, the
			// later entry wins. Every item in `data` needs a non-null itemId for this match.
			if (list.size() > 0) {
				for (int i = 0; i < data.size(); i++) {
					for (int j = 0; j < list.size(); j++) {
						if (data.get(i).getItemId().equals(list.get(j).getItemId())) {
							data.get(i).setQuantity(list.get(j).getQuantity());
						}
					}
				}
			}
			// RightAdapter receives `list` along with `data`, and this activity as the
			// AnimationChange callback that drives onChangeAnimation.
			rightAdapter = new RightAdapter(this, data, MealActivity.this, list);
			mListViewLeft.setAdapter(leftAdapter);
			mListViewRight.setAdapter(rightAdapter);
		}
		// Keeps the left highlight in step with the category shown at the top of the right list.
		mListViewRight.setOnScrollListener(new AbsListView.OnScrollListener() {
			private int scrollState;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				this.scrollState = scrollState;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Only user scrolls and flings update the highlight. A jump made by setSelection
				// leaves the stored state idle, so the row chosen by the tap is kept.
				if (scrollState != SCROLL_STATE_IDLE) {
					// Matches only when the top visible row is exactly a category's first item.
					// With titles [0, 2, 3], a top row of 2 selects category 1, and a top row of 1
					// gives -1, which leaves the highlight alone.
					int current = titles.indexOf(firstVisibleItem);
					if (currentItem != current && current >= 0) {
						currentItem = current;
						leftAdapter.setSelectItem(currentItem);
						leftAdapter.notifyDataSetInvalidated();
					}
				}
			}
		});
	}

	/**
	 * 查看订单详情
	 */
	private void goToOrderResultDetailsActivity(int comeFrom) {
		// isReserveSeat must not be null here. "false" gives type "5". Otherwise "RESERVE_INFO"
		// decides: with comeFrom 0, a missing table id gives "3" and any table gives "4"; with any
		// other comeFrom, the result is "0", "1" for a table with fee "0", or "2". Types "3", "4"
		// and "5" are posted straight away, and the rest open the detail screen.
		if (isReserveSeat.equals("false")) {
			orderType = "5";
		} else {
			try {
				// If the stored text is not valid JSON, the exception is swallowed and orderType
				// keeps its previous value.
				JSONObject jsonObject = new JSONObject(PreferenceUtils.getPrefString(this, "RESERVE_INFO", ""));
				if (comeFrom == 0) {
					if (Utility.isEmpty(jsonObject.optString("shopTableId"))) {// 如果座位id为空，表示是预约空闲桌
						orderType = "3";
					} else {
						// A reserved table gives "4" whatever its fee.
						if (jsonObject.optString("shopTableUseMoney").equals("0"))
							orderType = "4";
						else
							orderType = "4";
					}
				} else {
					if (Utility.isEmpty(jsonObject.optString("shopTableId"))) {// 如果座位id为空，表示是预约空闲桌
						orderType = "0";
					} else {
						if (jsonObject.optString("shopTableUseMoney").equals("0"))
							orderType = "1";
						else
							orderType = "2";
					}
				}
			} catch (Exception e) {

			}

		}

		// These three types are the ones getOrderJsonStr builds with an itemList.
		if (orderType.equals("3") || orderType.equals("4") || orderType.equals("5")) {
			doQueryOrder();
		} else {
			Intent intent = new Intent(this, OrderResultDetailsActivity.class);
			intent.putExtra("orderType", orderType);
			intent.putExtra("shopId", shopId);// 餐厅ID
			intent.putExtra("isReserveSeat", isReserveSeat);
			goToNextActivity(intent, MealActivity.this, false);
		}
	}

	/**
	 * Removes entries of `list` whose itemId, compared as text, equals the given id.
	 */
	public void initListBean(String itemId) {
		for (int i = 0; i < list.size(); i++) {
			String str = list.get(i).getItemId() + "";
			if (itemId.equals("" + str)) {
				list.remove(i);
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		boolean isFinish = false;
		switch (v.getId()) {
			case R.id.title_left_btn:
				closeCurrentActivity();
				break;
			case R.id.mLinearLayout:
				UpdateView();
				break;
			case R.id.mRelativeLayout1:
				UpdateView();
				break;
			// Clearing zeroes the count on every menu item and empties rightAdapter.map, which is
			// the source for getDataMeal. It also empties the cart list, closes the panel, shows
			// the bottom bar again, greys the submit button and hides the badge.
			case R.id.text_car:// 清空
				if (rightAdapter != null) {
					for (int i = 0; i < data.size(); i++) {
						data.get(i).setQuantity(BigDecimal.ZERO);
					}
					text_count.setText("0");
					text_number.setText("0");
					rightAdapter.map.clear();
					rightAdapter.notifyDataSetChanged();
				}
				if (adapter != null) {
					text_count.setText("0");
					text_number.setText("0");
					// `list` is emptied only when the cart adapter already exists, that is, after
					// the cart has been opened once.
					list.clear();
					adapter.cleal();
					adapter.notifyDataSetChanged();
					isOpen = false;
					mLinearLayout.setVisibility(View.GONE);
				}
				mRelativeLayout_bottom.setVisibility(View.VISIBLE);
				text_sumber.setBackgroundResource(R.color.black99);
				text_number.setVisibility(View.INVISIBLE);
				break;
			case R.id.img_car:
				UpdateView();
				break;
			case R.id.text_sumber://下单
				// Reads the current selection from rightAdapter.map, so dishes that only came from
				// the intent count only if the adapter holds them.
				List<ShopChildVO> shopChildVOList = getDataMeal();//选择的菜单
				if (shopChildVOList != null && shopChildVOList.size() > 0) {
					// Has to be saved before goToOrderResultDetailsActivity runs, because
					// init_list reads this preference back to build the order.
					PreferenceUtils.setPrefString(this, "KEYPOINT_INFO", setValuesToJson(shopChildVOList));
					goToOrderResultDetailsActivity(0);
				} else {
					ToastUtils.showToast(this, "请选择您所需的菜品");
				}
				break;
		}
		if (isFinish) {
			goToNextActivity(intent, this, isFinish);
		} else if (intent != null) {
			goToNextActivity(intent, this, isFinish);
		}
	}

	/**
	 * 将菜品信息转成Json串
	 *
	 * @param list
	 */
	private String setValuesToJson(List<ShopChildVO> list) {
		// Produces {"keyMealInfo":[{id, title, icon, originalPrice, price, quantity}, …]}, which
		// is the shape init_list parses. If building fails, the object returned can be missing
		// "keyMealInfo".
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		try {
			for (int i = 0; i < list.size(); i++) {
				JSONObject infoJO = new JSONObject();
				infoJO.put("id", list.get(i).getItemId());
				infoJO.put("title", list.get(i).getTitle());
				infoJO.put("icon", list.get(i).getIcon());
				infoJO.put("originalPrice", list.get(i).getOriginalPrice());
				infoJO.put("price", list.get(i).getPrice());
				infoJO.put("quantity", list.get(i).getQuantity());
				jsonArray.put(infoJO);
			}
			jsonObject.put("keyMealInfo", jsonArray);
		} catch (Exception e) {

		}
		return jsonObject.toString();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onPageStart here pairs with onPageEnd in onPause under the same page name, so each visit
		// is timed.
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("MealActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MealActivity");
		MobclickAgent.onPause(this);
	}

	/**
	 * Shared by three click targets. It refreshes the cart list from the current selection and
	 * then toggles the panel. With nothing selected it shows a toast and does not toggle.
	 */
	public void UpdateView() {
		List<ShopChildVO> shopChildVOs = getDataMeal();
		if (shopChildVOs != null && shopChildVOs.size() != 0) {
			// The cart adapter is created once and afterwards only gets new data.
			if (adapter == null) {
				adapter = new TabMeanAdapter(MealActivity.this, shopChildVOs);
				mListViewTeam.setAdapter(adapter);
			} else {
				adapter.setData(shopChildVOs);
				adapter.notifyDataSetChanged();
			}

			if (!isOpen) {
				isOpen = true;
				mRelativeLayout_bottom.setVisibility(View.GONE);
				mLinearLayout.setVisibility(View.VISIBLE);
			} else {
				isOpen = false;
				mRelativeLayout_bottom.setVisibility(View.VISIBLE);
				mLinearLayout.setVisibility(View.GONE);
			}
			// The cart header copies the badge text so the two counts match.
			text_number_car.setText(text_number.getText().toString());
		} else {
			ToastUtils.showToast(this, "请选择您所需的菜品");
		}
	}

	/**
	 * 获取Adapter选取的数据
	 */
	public List<ShopChildVO> getDataMeal() {
		// Returns the adapter's own map values, not copies, and sets flg and number on them
		// directly. An empty or missing map gives an empty list.
		List<ShopChildVO> mShopChildVOs = new ArrayList<ShopChildVO>();
		if (rightAdapter != null && rightAdapter.map.size() > 0) {
			Set<Map.Entry<String, ShopChildVO>> sets = rightAdapter.map.entrySet();
			for (Map.Entry<String, ShopChildVO> entry : sets) {
				ShopChildVO bean = entry.getValue();
				bean.setFlg("1");// 表示从全部菜品页面进来
				bean.setNumber(bean.getQuantity());
				mShopChildVOs.add(bean);
			}
		}
		return mShopChildVOs;
	}

	/**
	 * Turns the "list" package items into ShopChildVO objects and appends any "ShopChildVO" extra.
	 * A package item with quantity "2", stock "" and an empty pepper level becomes quantity 2,
	 * number 2 and stock 0, with the pepper level left unset.
	 */
	public List<ShopChildVO> getDataListMeal() {
		List<ShopChildVO> datas = new ArrayList<ShopChildVO>();
		if (packageItemInfos != null && packageItemInfos.size() > 0) {
			for (KeyPointPackageItemInfo vo : packageItemInfos) {
				ShopChildVO childVo = new ShopChildVO();
				// new BigDecimal throws on empty or non-numeric quantity text.
				childVo.setQuantity(new BigDecimal(vo.getQuantity()));
				childVo.setStock(Utility.isEmpty(vo.getStock()) ? 0 : Integer.parseInt(vo.getStock()));
				childVo.setUnit(vo.getUnit());
				childVo.setIcon(vo.getIcon());
				childVo.setOriginalPrice(new BigDecimal("" + vo.getOriginalPrice()));
				childVo.setPrice(new BigDecimal("" + vo.getPrice()));
				childVo.setTitle("" + vo.getTitle());
				childVo.setItemId("" + vo.getItemId());
				childVo.setNumber(new BigDecimal(vo.getQuantity()));
				String perperLevel = vo.getPepperLevel();
				if (!Utility.isEmpty(perperLevel)) {
					childVo.setPepperLevel(Integer.parseInt(perperLevel));
				}
				datas.add(childVo);
			}
		}

		// These are appended after the package items, so the result can hold the same itemId
		// twice.
		List<ShopChildVO> shopChildVOs = (List<ShopChildVO>) getIntent().getSerializableExtra("ShopChildVO");
		if (shopChildVOs != null && shopChildVOs.size() > 0) {
			for (int i = 0; i < shopChildVOs.size(); i++) {
				ShopChildVO bean = shopChildVOs.get(i);
				bean.setNumber(bean.getQuantity());
				bean.setStock(bean.getStock());
				bean.setUnit(bean.getUnit());
				datas.add(bean);
			}
		}
		return datas;
	}

	public void doQuery() {
		Map<String, String> params = OkHttpModel.getParams();
		params.put("shopId", getIntent().getStringExtra("shopId"));
		// Api.ShopItemId tags the request, and onSucceed checks that tag to recognise the reply.
		OkHttpModel.post(Api.ShopItem, params, Api.ShopItemId, this, this);
	}

	@Override
	public void onSucceed(JSONObject obj, int code, CommonalityModel commonality) {
		// The menu is built only for this request and a status code of "1". For any other reply
		// the lists stay empty.
		if (code == Api.ShopItemId && obj != null && commonality != null && !Utility.isEmpty(commonality.getStatusCode()) && "1".equals(commonality.getStatusCode())) {
			shopListVoList = JsonParse.getShopItem(obj);
			if (shopListVoList != null && shopListVoList.size() > 0) {
				loadData();
			}
		}
	}

	/**
	 * On failure or error only the progress indicator is hidden; the menu is not requested again.
	 */
	@Override
	public void onFail() {
		hideProgress();
	}

	@Override
	public void onError(Exception e) {
		hideProgress();
	}

	/**
	 * The RightAdapter calls this through the AnimationChange callback it receives. It marks the
	 * submit button as active once the adapter holds a selection. It floats text_numbers 140 px
	 * upward while scaling it to 1.6 times over 300 ms, then hides it.
	 */
	@Override
	public void onChangeAnimation() {
		// The button is only ever turned active here, never greyed; greying happens on clear.
		if (rightAdapter != null && rightAdapter.map != null && rightAdapter.map.size() > 0) {
			text_sumber.setBackgroundResource(R.drawable.meal_select);
		}
		// 改变数值的动画
		AnimationSet set = new AnimationSet(true);
		// Passing true to AnimationSet makes both parts share the accelerating interpolator.
		// Fill-after keeps the raised, enlarged state until the end listener clears it.
		set.setFillAfter(true);
		set.setDuration(300);
		set.setInterpolator(new AccelerateInterpolator());
		TranslateAnimation translate = new TranslateAnimation(0, 0, 0, -140);
		set.addAnimation(translate);
		// With no pivot given, the scaling grows from the view's top-left corner.
		ScaleAnimation scale = new ScaleAnimation(1f, 1.6f, 1f, 1.6f);
		set.addAnimation(scale);
		text_numbers.startAnimation(set);

		set.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Clearing removes the kept end state, so the view is back in place and hidden
				// before the next run.
				text_numbers.clearAnimation();
				text_numbers.setVisibility(View.INVISIBLE);
			}
		});
	}

	// 订单提交(有单子的在订单列表中提交)
	// 请求接口
	private void doQueryOrder() {
		// The order of these steps matters. init_list fills orderDetailResultBeen and
		// orginalPrice, and geShopInfo fills the table fields and fee. getOrderJsonStr then reads
		// both, including through needPayMoney. The body is sent as JSON to the endpoint chosen by
		// getOrderApi, with the session header added.
		init_list();
		geShopInfo();
		JSONObject json = getOrderJsonStr(orderDetailResultBeen, 1, "", "");
		((PostRequest) ((PostRequest) OkGo.post(getOrderApi()).upJson(json)).headers("session", OkHttpModel.getSession())).execute(new StringCallback() {
			@Override
			public void onError(Response<String> response) {
				super.onError(response);
				LogUtils.e("ExceptionException==" + response.getException());
			}

			@Override
			public void onSuccess(Response<String> response) {
				try {
					// When the "comeFromCanBeEdite" extra is set, any successful reply closes this
					// screen without checking the status.
					if (!Utility.isEmpty(getIntent().getStringExtra("comeFromCanBeEdite"))) {// 已下单的点菜界面返回(增加了菜品)
						closeCurrentActivity();
					} else {
						// The reply is expected as {"header":{"statusCode",
						// "errorMsg":{"errorDesc"}}, "body":{"orderInfo":{"orderNo", "pattern"}}}.
						if ("1".equals(new JSONObject(response.body()).getJSONObject("header").optString("statusCode"))) {
							JSONObject infoJO = new JSONObject(response.body()).getJSONObject("body").getJSONObject("orderInfo");
							// Saving the new number here sends the next submit from this screen
							// through the update endpoint with addItemFlag "1".
							meal_orderNum = infoJO.optString("orderNo");
							PayMentActivity.pattern = infoJO.optString("pattern");
							PreferenceUtils.setPrefString(MealActivity.this, "orderNo", meal_orderNum);
							Intent intent = new Intent(MealActivity.this, OrderCanBeEditeActivity.class);
							intent.putExtra("orderNo", meal_orderNum);
							intent.putExtra("isReserveSeat", isReserveSeat);
							startActivity(intent);
						} else {
							// Any failure while parsing the reply is swallowed, so the user then
							// sees no message.
							JSONObject errorMsg = new JSONObject(response.body()).getJSONObject("header").getJSONObject("errorMsg");
							String errorDes = "" + errorMsg.optString("errorDesc");
							ToastUtils.showToast(MealActivity.this, errorDes);
						}
					}
				} catch (Exception e) {

				}
			}
		});
	}

	// 根据条件判断获取提交哪个接口
	private String getOrderApi() {
		// A null or empty order number means a new order.
		return Utility.isEmpty(meal_orderNum) ? Api.ORDER_NUMBER : Api.UPDATE_ORDER_NUMBER;
	}

	private String getaddItemFlagValues() {
		return Utility.isEmpty(meal_orderNum) ? "0" : "1";
	}

	/**
	 * 获取提交后台的jsonObject
	 *
	 * @param numCardList 菜品集合
	 * @param pattern 支付类型
	 * @param table_id 座位ID
	 * @param remark 备注
	 */
	private JSONObject getOrderJsonStr(List<OrderDetailResultBean> numCardList, int pattern, String table_id, String remark) {
		// Builds the request body for the current orderType. Type "5" sends orderType "1" with
		// items and tableId. Type "2" sends table details without items. Types "3" and "4" send
		// orderType "2" with items and reservation details, and "4" also adds the table entry.
		// Other types, or an exception, return null.
		JSONObject json = null;
		LogUtils.e("orderType====" + orderType);
		switch (orderType) {
			case "5"://无预约提交点单
				try {
					json = new JSONObject();
					JSONArray jsonArray = new JSONArray();
					for (int i = 0, length = numCardList.size(); i < length; i++) {
						JSONObject infoJO = new JSONObject();
						OrderDetailResultBean orderDetailResultBean = numCardList.get(i);
						String itemId = orderDetailResultBean.getMeal_id();// 菜品Id
						String number = orderDetailResultBean.getMeal_number();
						// Drops the leading "x" that init_list added; replaceAll then removes any
						// "x" still left.
						number = number.substring(1, number.length());//x2==>2
						String originalPrice = orderDetailResultBean.getMeal_original_price();//字符串原价==>xxx
						String unitPrice = orderDetailResultBean.getMeal_present_price();//字符串单价==》xxx
						infoJO.put("itemId", Long.parseLong(itemId));
						infoJO.put("quantity", Integer.parseInt(number.replaceAll("x", "")));
						// The price text "¥12.5" that init_list built becomes 12.5.
						infoJO.put("originalPrice", Double.parseDouble(originalPrice.replaceAll("¥", "")));
						infoJO.put("unitPrice", Double.parseDouble(unitPrice.replaceAll("¥", "")));
						jsonArray.put(infoJO);
					}
					json.put("itemList", jsonArray);
					json.put("shopId", "" + getIntent().getStringExtra("shopId"));
					json.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
					json.put("orderType", "1");
					json.put("isScan", getIsScan());
					json.put("pattern", pattern);
					json.put("preferentialMoney", "0");
					json.put("userRedPackageId", "");
					json.put("redPackageDiscountMoney", "0");
					// The amount is based on original prices, not current prices, plus the table
					// fee.
					json.put("needPayMoney", "" + needPayMoney());
					json.put("tableId", table_id);
					json.put("remark", getIntent().getStringExtra("remark"));
					json.put("payment", "");
					json.put("recommendType", getRecommendType());
					json.put("recommendId", getRecommendId());
					json.put("orderNo", meal_orderNum);
					json.put("addItemFlag", getaddItemFlagValues());
					return json;
				} catch (Exception e) {
				}
				break;
			case "2":// 预约安静的桌点餐
				try {
					json = new JSONObject();
					json.put("orderNo", meal_orderNum);
					json.put("addItemFlag", getaddItemFlagValues());
					json.put("shopId", "" + getIntent().getStringExtra("shopId"));
					json.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
					json.put("orderType", "2");
					json.put("isScan", getIsScan());
					json.put("pattern", pattern);
					json.put("payment", "");
					json.put("needPayMoney", "" + needPayMoney());
					// geShopInfo makes sure this fee is numeric text, so parseDouble gets a
					// number.
					json.put("roomMoney", Double.parseDouble(shopTableUseMoney));//预约包厢金额
					JSONObject shopTableInfo = new JSONObject();
					// Appends a seconds field to the stored reservation time.
					shopTableInfo.put("reserveDate", reservedTimes + ":00");
					shopTableInfo.put("metenNumber", eatPersonNums);
					shopTableInfo.put("linkPhone", connPersonTel);
					shopTableInfo.put("linkMan", connPersonName);
					JSONArray shopTableLists = new JSONArray();
					// Runs exactly once and yields a single table entry.
					for (int i = 0; i < 1; i++) {
						JSONObject tableJsonList = new JSONObject();
						tableJsonList.put("shopTableId", shopTableId);
						tableJsonList.put("shopTableName", shopTableName);
						tableJsonList.put("maxPerson", shopMaxPerson);
						tableJsonList.put("useMoney", shopTableUseMoney);//包厢金额
						tableJsonList.put("tablePic", shopTablePic);
						shopTableLists.put(tableJsonList);
					}
					json.put("shopTableInfo", shopTableInfo);//预约时间，人数等信息
					json.put("shopTableList", shopTableLists);//预约包厢集合（应该只有一条）
					return json;
				} catch (Exception e) {
				}
				break;
			case "3":// 预约空闲时候提交菜品
				try {
					json = new JSONObject();
					json.put("orderNo", meal_orderNum);
					json.put("addItemFlag", getaddItemFlagValues());
					json.put("shopId", "" + getIntent().getStringExtra("shopId"));
					json.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
					json.put("orderType", "2");
					json.put("isScan", getIsScan());
					json.put("pattern", pattern);
					json.put("payment", "");
					json.put("tableId", table_id);
					json.put("remark", getIntent().getStringExtra("remark"));
					json.put("preferentialMoney", "0");
					json.put("userRedPackageId", "");
					json.put("redPackageDiscountMoney", "0");
					json.put("needPayMoney", "" + needPayMoney());
					json.put("roomMoney", Double.parseDouble(shopTableUseMoney));
					JSONObject shopTableInfo = new JSONObject();
					shopTableInfo.put("reserveDate", reservedTimes + ":00");
					shopTableInfo.put("metenNumber", eatPersonNums);
					shopTableInfo.put("linkPhone", connPersonTel);
					shopTableInfo.put("linkMan", connPersonName);
					json.put("shopTableInfo", shopTableInfo);
					JSONArray jsonArray = new JSONArray();
					for (int i = 0, length = numCardList.size(); i < length; i++) {
						JSONObject infoJO = new JSONObject();
						OrderDetailResultBean orderDetailResultBean = numCardList.get(i);
						String itemId = orderDetailResultBean.getMeal_id();// 菜品Id
						String number = orderDetailResultBean.getMeal_number();
						number = number.substring(1, number.length());//x2==>2
						String originalPrice = orderDetailResultBean.getMeal_original_price();//字符串原价==>xxx
						String unitPrice = orderDetailResultBean.getMeal_present_price();//字符串单价==》xxx
						infoJO.put("itemId", Long.parseLong(itemId));
						infoJO.put("quantity", Integer.parseInt(number.replaceAll("x", "")));
						infoJO.put("originalPrice", Double.parseDouble(originalPrice.replaceAll("¥", "")));
						infoJO.put("unitPrice", Double.parseDouble(unitPrice.replaceAll("¥", "")));
						jsonArray.put(infoJO);
					}
					json.put("itemList", jsonArray);
					return json;
				} catch (Exception e) {
				}
				break;
			case "4"://预约餐厅包厢空闲提交点单
				try {
					json = new JSONObject();
					json.put("orderNo", meal_orderNum);
					json.put("addItemFlag", getaddItemFlagValues());
					json.put("shopId", "" + getIntent().getStringExtra("shopId"));
					json.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
					json.put("orderType", "2");
					json.put("isScan", getIsScan());
					json.put("pattern", pattern);
					json.put("payment", "");
					json.put("tableId", table_id);
					json.put("remark", getIntent().getStringExtra("remark"));
					json.put("preferentialMoney", "0");
					json.put("userRedPackageId", "");
					json.put("redPackageDiscountMoney", "0");
					json.put("needPayMoney", "" + needPayMoney());
					json.put("roomMoney", Double.parseDouble(shopTableUseMoney));
					JSONObject shopTableInfo = new JSONObject();
					shopTableInfo.put("reserveDate", reservedTimes + ":00");
					shopTableInfo.put("metenNumber", eatPersonNums);
					shopTableInfo.put("linkPhone", connPersonTel);
					shopTableInfo.put("linkMan", connPersonName);
					json.put("shopTableInfo", shopTableInfo);
					JSONArray jsonArray = new JSONArray();
					for (int i = 0, length = numCardList.size(); i < length; i++) {
						JSONObject infoJO = new JSONObject();
						OrderDetailResultBean orderDetailResultBean = numCardList.get(i);
						String itemId = orderDetailResultBean.getMeal_id();// 菜品Id
						String number = orderDetailResultBean.getMeal_number();
						number = number.substring(1, number.length());//x2==>2
						String originalPrice = orderDetailResultBean.getMeal_original_price();//字符串原价==>xxx
						String unitPrice = orderDetailResultBean.getMeal_present_price();//字符串单价==》xxx
						infoJO.put("itemId", Long.parseLong(itemId));
						infoJO.put("quantity", Integer.parseInt(number.replaceAll("x", "")));
						infoJO.put("originalPrice", Double.parseDouble(originalPrice.replaceAll("¥", "")));
						infoJO.put("unitPrice", Double.parseDouble(unitPrice.replaceAll("¥", "")));
						jsonArray.put(infoJO);
					}
					json.put("itemList", jsonArray);
					JSONArray shopTableLists = new JSONArray();
					for (int i = 0; i < 1; i++) {
						JSONObject tableJsonList = new JSONObject();
						tableJsonList.put("shopTableId", shopTableId);
						tableJsonList.put("shopTableName", shopTableName);
						tableJsonList.put("maxPerson", shopMaxPerson);
						tableJsonList.put("useMoney", shopTableUseMoney);
						tableJsonList.put("tablePic", shopTablePic);
						shopTableLists.put(tableJsonList);
					}
					json.put("shopTableList", shopTableLists);
					return json;
				} catch (Exception e) {
				}
				break;
		}
		// Reached for types with no case, and after a swallowed exception.
		return null;
	}

	/**
	 * 获取座位信息
	 */
	private void geShopInfo() {
		// If "RESERVE_INFO" is empty, the earlier table fields stay as they are, and
		// shopTableUseMoney stays at its starting "0".
		try {
			if (!Utility.isEmpty(PreferenceUtils.getPrefString(this, "RESERVE_INFO", ""))) {
				JSONObject mJsonOBature = new JSONObject(PreferenceUtils.getPrefString(this, "RESERVE_INFO", ""));
				reservedTimes = mJsonOBature.optString("reservedTimes");
				eatPersonNums = mJsonOBature.optString("eatPersonNum");
				connPersonName = mJsonOBature.optString("connPersonName");
				connPersonTel = mJsonOBature.optString("connPersonTel");
				// A reservation without a table id resets every table field and sets the fee to
				// "0".
				if (Utility.isEmpty(mJsonOBature.optString("shopTableId"))) {// 如果座位id为空，表示是预约空闲桌
					shopTableId = "";
					shopTableName = "";
					shopMaxPerson = "";
					shopTablePic = "";
					shopTableUseMoney = "0";
				} else {
					shopTableId = mJsonOBature.optString("shopTableId");
					shopTableName = mJsonOBature.optString("shopTableName");
					shopMaxPerson = mJsonOBature.optString("shopMaxPerson");
					shopTablePic = mJsonOBature.optString("shopTablePic");
					shopTableUseMoney = mJsonOBature.optString("shopTableUseMoney");//座位费
					// An empty or non-numeric fee is treated like no fee, so later parsing still works.
					if (Double.isNaN(mJsonOBature.optDouble("shopTableUseMoney"))) {
						shopTableUseMoney = "0";
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 解析从菜品界面拿到的数据
	 */
	private void init_list() {
		// Rebuilds the order lines from "KEYPOINT_INFO" and adds up orginalPrice. Items at 10 with
		// quantity 2 and at 5 with no quantity give 10×2 + 5×1 = 25. If parsing stops part way,
		// the lines and the total so far are kept.
		try {
			OrderDetailResultBean order;
			// Resetting first keeps repeated submits from adding up lines or totals.
			orderDetailResultBeen.clear();
			orginalPrice = 0;
			String KEYPOINT_INFO = PreferenceUtils.getPrefString(this, "KEYPOINT_INFO", "");
			JSONArray mJsonArray = new JSONObject(KEYPOINT_INFO).optJSONArray("keyMealInfo");
			for (int i = 0; i < mJsonArray.length(); i++) {
				JSONObject jsonObject = mJsonArray.optJSONObject(i);
				order = new OrderDetailResultBean();
				order.setMeal_pic(jsonObject.optString("icon"));
				order.setMeal_id(jsonObject.optString("id"));
				order.setMeal_name(jsonObject.optString("title"));
				// A missing quantity counts as one, both in the line text and in the total.
				if (Utility.isEmpty(jsonObject.optString("quantity"))) {
					order.setMeal_number("x1");
					quantity = 1;
				} else {
					order.setMeal_number("x" + jsonObject.optString("quantity"));
					quantity = Integer.parseInt(jsonObject.optString("quantity"));
				}
				order.setMeal_original_price("¥" + jsonObject.optString("originalPrice"));
				order.setMeal_present_price("¥" + jsonObject.optString("price"));
				// An empty originalPrice makes parseDouble throw, which ends the loop early.
				orginalPrice = orginalPrice + Double.parseDouble(jsonObject.optString("originalPrice")) * quantity;
				orderDetailResultBeen.add(order);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * 是否扫码点餐
	 */
	public int getIsScan() {
		// Returns 1 only when the "SCANQR" preference is exactly "1".
		if (PreferenceUtils.getPrefString(this, "SCANQR", "").equals("1")) {
			return 1;
		} else {
			return 0;
		}
	}

	/**
	 * 推荐位类型
	 */
	public String getRecommendType() {
		// The recommendation type and id are sent only for scanned orders; otherwise they are
		// empty.
		if (PreferenceUtils.getPrefString(this, "SCANQR", "").equals("1")) {
			return PreferenceUtils.getPrefString(this, "SCANQR_RECOMMENDTYPE", "");
		} else {
			return "";
		}
	}

	public String getRecommendId() {
		if (PreferenceUtils.getPrefString(this, "SCANQR", "").equals("1")) {
			return PreferenceUtils.getPrefString(this, "SCANQR_RECOMMENDID", "");
		} else {
			return "";
		}
	}

	/**
	 * 获取钱
	 */
	private String needPayMoney() {
		// Adds the table fee to the original total. A total of 25 with fee "30" gives "55.0".
		return "" + formatDouble(orginalPrice + Double.parseDouble(shopTableUseMoney)); //原价加上包厢费
	}

	/**
	 * Rounds to two decimal places: 10.456 becomes round(1045.6) = 1046, which gives 10.46.
	 */
	public static double formatDouble(double money) {
		return Math.round(money * 100) / 100.0;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
