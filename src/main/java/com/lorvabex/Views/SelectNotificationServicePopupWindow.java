/*
 * A popup lists an order's not-yet-eaten items so some can be chosen. The constructor wires a
 * select-all action and passes confirm and cancel clicks to the caller's listener. It then posts
 * the user id from preferences and the order number. The response reaches onSucceed, which fills
 * the shared static `data` list with every item unchecked and attaches a fresh adapter. Select-all
 * sets each item's checked flag to "1" and redraws the list. `data` is public static, so its
 * checked flags outlive the window and are visible outside this class.
 */
package com.lorvabex.Views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvabex.adapter.NotifiMealsAdapter;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.NotifiMealsInfo;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.Api;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.OkHttpModel;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SelectNotificationServicePopupWindow extends PopupWindow implements NetWorkListener {

	private View mMenuView;
	private ListView lv_allNoRiMeal;
	private TextView tv_allSelect,tv_sure,tv_cancel;
	private NotifiMealsAdapter adapter ;
	private Context mContext;
	/**
	 * Items carry a checked flag as the strings "1" (checked) or "0" (unchecked).
	 */
	public static List<NotifiMealsInfo> data=new ArrayList<NotifiMealsInfo>();

	private String orderNomber;

	public SelectNotificationServicePopupWindow(Activity context, View.OnClickListener itemsOnClick,String orderNomber) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mMenuView = inflater.inflate(R.layout.popup_notification_service, null);
		tv_allSelect = (TextView) mMenuView.findViewById(R.id.tv_allSelect);
		tv_sure = (TextView) mMenuView.findViewById(R.id.tv_sure);
		tv_cancel = (TextView) mMenuView.findViewById(R.id.tv_cancel);
		lv_allNoRiMeal = (ListView) mMenuView.findViewById(R.id.lv_allNoRiMeal);

		//全选
		tv_allSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				  // The loop runs over whatever `data` holds. If the list is empty, nothing
				  // changes.
				  for(int i=0; i<data.size(); i++){
					  data.get(i).setCheecked("1");
				  }
				// The adapter exists only after a successful load, so the refresh is skipped
				// before then.
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		});

		tv_sure.setOnClickListener(itemsOnClick);
		tv_cancel.setOnClickListener(itemsOnClick);

		lv_allNoRiMeal = (ListView) mMenuView.findViewById(R.id.lv_allNoRiMeal);
		this.orderNomber=orderNomber;
		loadNotifiMeals(context);
		mContext=context;

		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				int height = mMenuView.findViewById(R.id.popup_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});

	}

	@Override
	public void onSucceed(JSONObject object, int what, CommonalityModel commonalityModel) {
		switch (what) {
			case Api.NotifiMealsListId:
				// Only a non-null response with status code "1" and a non-empty parsed list
				// changes anything. Any other outcome leaves the current list and adapter as they
				// were.
				if (object != null && commonalityModel != null ) {
					if (!Utility.isEmpty(commonalityModel.getStatusCode())) {
						if ("1".equals(commonalityModel.getStatusCode())) {
							List<NotifiMealsInfo> mInfo = JsonParse.getNotifiMealsList(object);
							if (null != mInfo && mInfo.size() > 0) {

								setData(mInfo, mContext);
							}
						}
					}
				}
				break;
		}
	}

	@Override
	public void onFail() {

	}

	@Override
	public void onError(Exception e) {

	}

	public void loadNotifiMeals(Context context) {
		Map<String, String> params = OkHttpModel.getParams();
		// The user id comes from the preference "id" and defaults to an empty string when unset.
		// The order number comes from the constructor.
		params.put("userId", PreferenceUtils.getPrefString(context, "id", ""));
		params.put("orderNo",orderNomber);

		// Api.NotifiMealsListId is the `what` value that routes the reply to the matching case in
		// onSucceed.
		OkHttpModel.post("https://app.shop.example/api-customer/order/findNotEatItems.do",
				params, Api.NotifiMealsListId,
				this, context);

	}

	private void setData(List<NotifiMealsInfo> mInfo, Context context) {
		// clear plus addAll refills the same static list object instead of replacing it.
		data.clear();
		data.addAll(mInfo);

		for(int i=0; i<data.size(); i++){
			// Every freshly loaded item starts unchecked.
			data.get(i).setCheecked("0");
		}

		// A new adapter is built on each successful load and bound to the ListView.
		adapter = new NotifiMealsAdapter(context, data);
		lv_allNoRiMeal.setAdapter(adapter);
	}
}
