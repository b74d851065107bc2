/*
 * Lets the user pick one card or coupon to apply to an order and shows how much it would deduct.
 * On creation it reads shopId, orderId and needToPay from the starting intent, attaches an adapter
 * to each of the two list views, and posts a card-pick request. If any returned card has type
 * "Q2", a second request loads the coupon list into the other list view. Tapping a row in either
 * list marks it as the only selection across both lists and posts a discount query, whose response
 * fills the discount label. All three responses arrive in onSucceed and are told apart by request
 * code.
 */
package com.lorvabex.eshop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lorvabex.ShopMovements.PayCardAdapter;
import com.lorvabex.Views.MyListView;
import com.lorvabex.adapter.PayCarAdapter;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CardContentJsonBean;
import com.lorvabex.bean.CardOrderInfo;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.OkHttpModel;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RedListPayActivity extends BaseActivity implements View.OnClickListener, NetWorkListener{
	private TextView discountText;
	private TextView titleText;
	private TextView titleLeftBtn;
	/**
	 * These three values come from the starting intent in findView; needToPay is sent as "cash" in
	 * the card-pick request and as "money" in the discount query.
	 */
	private String shopId;
	private String orderId;
	private String needToPay;
	private Activity activity;
	public MyListView cardListView;
	public MyListView orderCardListView;
	private PayCarAdapter cardAdapter;
	/**
	 * The card-pick response replaces this list object outright, and the click listeners read the
	 * field at click time, so a row position always indexes the list that is currently bound.
	 */
	private List<CardContentJsonBean> cardContents = new ArrayList<CardContentJsonBean>();
	private List<CardOrderInfo> orderCards = new ArrayList<CardOrderInfo>();
	private PayCardAdapter orderCardAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_meal_list);
		ActivityTaskManager.putActivity("RedListPayActivity", this);
		// findView must run first because initEvent uses the list views and the activity field it
		// sets; initEvent then creates the adapters that bindCardList calls setData on.
		findView();
		initEvent();
		bindCardList();
		loadCardList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void findView() {
		activity = RedListPayActivity.this;
		Intent intent = getIntent();
		needToPay = intent.getStringExtra("needToPay");
		orderId = intent.getStringExtra("orderId");
		shopId = intent.getStringExtra("shopId");
		cardListView = (MyListView)this.findView(R.id.mListView);
		orderCardListView = (MyListView)this.findView(R.id.mListView199);
		titleText = (TextView) this.findView(R.id.title_text_tv);
		titleLeftBtn = (TextView)this.findView(R.id.title_left_btn);
		discountText = (TextView) this.findView(R.id.tv_discount);
		titleLeftBtn.setOnClickListener(this);
		titleText.setText("使用卡券");
	}

	/**
	 * 加载卡券列表
	 */
	private void loadCardList() {
		try {
			JSONObject paramsJson = NetworkTools.getParams();
			paramsJson.put("shopId", shopId);
			paramsJson.put("orderId", orderId);
			paramsJson.put("cash", needToPay);
			// The user id is read from the stored preference "id", falling back to an empty
			// string.
			paramsJson.put("userId", PreferenceUtils.getPrefString(RedListPayActivity.this, "id", ""));
			// The response comes back through onSucceed with request code Api.CardPickId.
			NetworkTools.post("https://app.shop.example/app-node/nodeCard/pick", paramsJson, Api.CardPickId,RedListPayActivity.this, RedListPayActivity.this);
		} catch (Exception e) {
		}
	}

	private void initEvent() {
		// 卡券列表适配器
		cardAdapter = new PayCarAdapter(activity,cardContents);
		cardListView.setAdapter(cardAdapter);
		
		 orderCardAdapter = new PayCardAdapter(activity,this.orderCards);
		this.orderCardListView.setAdapter(orderCardAdapter);

		cardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Flags in the coupon list are cleared first so that only one row across both
				// lists holds "1". For example, tapping card row 2 after coupon row 0 leaves the
				// coupon unmarked and card row 2 marked.
				for(int j=0;j<orderCards.size();j++){
					orderCards.get(j).setIsSelect("");
				}
				orderCardAdapter.notifyDataSetChanged();

				for(int j=0;j<cardContents.size();j++){
					cardContents.get(j).setIsSelect("");
				}
                CardContentJsonBean bean = cardContents.get(position);
                bean.setIsSelect("1");
                cardAdapter.notifyDataSetChanged();
                // Card rows send their cardno as myCardId, while coupon rows send their rightsId
                // instead.
                queryCardDiscount(cardContents.get(position).getCardno(), cardContents.get(position).getCardType());
			}
		});
		this.orderCardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				for(int j=0;j<cardContents.size();j++){
					cardContents.get(j).setIsSelect("");
				}
				cardAdapter.notifyDataSetChanged();

				for(int j=0;j<orderCards.size();j++){
					orderCards.get(j).setIsSelect("");
				}
				CardOrderInfo bean = orderCards.get(position);
				bean.setIsSelect("1");
				orderCardAdapter.notifyDataSetChanged();
                queryCardDiscount(orderCards.get(position).getRightsId(), orderCards.get(position).getCardType());
			}
		});
	}

	/**
	 * 绑定卡券列表
	 */
	private void bindCardList() {
		// At creation this binds the still-empty list; onSucceed calls it again once the card-pick
		// response has replaced cardContents.
		cardAdapter.setData(cardContents);
	}
	
	private void bindCardsList(){
		this.orderCardAdapter.setData(this.orderCards);
	}
	
	/**
	 * 计算可抵扣金额
	 * @param myCardId
	 * @param cardType
	 */
	private void queryCardDiscount(String myCardId, String cardType) {
		Map<String, String> params = OkHttpModel.getParams();
		params.put("orderId", "" + orderId);
		params.put("money", "" + needToPay);
		params.put("myCardId", myCardId);
		params.put("cardType", cardType);
		OkHttpModel.post("https://app.shop.example/api-customer/order/queryCardDiscount", params,  Api.CardDiscountId, this, this);
	}

	@Override
	public void onSucceed(JSONObject json, int requestCode, CommonalityModel model) {
		if (json != null && model != null&&!Utility.isEmpty(model.getStatusCode())) {
			// The list requests count as successful only with status "200", while the discount
			// query counts only with status "1". Any other status is ignored and leaves the screen
			// unchanged.
			if("200".equals(model.getStatusCode())){
				switch (requestCode) {
				case Api.CardPickId:
					cardContents = JsonParse.getMyListCardId1(json);
					// An empty or missing card list is not bound, so the adapter keeps whatever it
					// showed before.
					if (cardContents != null && cardContents.size() > 0) {
						// Q2 卡券另需加载优惠券列表
						if(hasQ2Card()){
							loadCoupons();
						}
						bindCardList();
					}
					break;
				case Api.CouponsId:
					// The coupon list is replaced and rebound on every response.
					this.orderCards = JsonParse.getOrderCardList(json);
					bindCardsList();
				break;
				default:
					break;
				}
			} else if ("1".equals(model.getStatusCode()) && requestCode == Api.CardDiscountId) {
				//可节省
				JSONObject json1 = json.optJSONObject("info");
				String discountmoney = json1.optString("discountMoney");
				discountText.setText("可抵扣" + discountmoney + "元");
			}
		}
	}

	/**
	 * Scans the cards in order and returns true at the first one whose type is "Q2"; an empty list
	 * gives false.
	 */
	private boolean hasQ2Card() {
		for(int i = 0; i < this.cardContents.size(); i++){
			if("Q2".equals(this.cardContents.get(i).getCardType()))
				return true;
		}
		
		return false;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_left_btn:
			RedListPayActivity.this.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * On failure only the progress dialog is dismissed; both lists and the discount label stay as
	 * they were.
	 */
	@Override
	public void onFail() {
		dismissProgressDialog();
	}

	@Override
	public void onError(Exception paramException) {
		dismissProgressDialog();
	}
	
	private void loadCoupons(){
		try {
			JSONObject paramsJson = NetworkTools.getParams();
			paramsJson.put("userId", PreferenceUtils.getPrefString(RedListPayActivity.this, "id", ""));
			// The coupon request always sends rightsType "2" together with the user and shop ids.
			paramsJson.put("rightsType", "2");
			paramsJson.put("shopId", shopId);
			NetworkTools.post("https://app.shop.example/qmsorder/activity/qmsCoupons", paramsJson, Api.CouponsId,RedListPayActivity.this, RedListPayActivity.this);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
}
