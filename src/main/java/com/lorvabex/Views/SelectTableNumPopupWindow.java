/*
 * A popup shows a shop's table names on a wheel. The constructor resets the static selection and
 * registers as the wheel's change listener. It then requests the table list filtered by shop id
 * and use status. On a status "1" reply, onSucceed copies the table names into an array, gives it
 * to the wheel and records the current name. Each later wheel change refreshes the public static
 * `tableName`, which stays readable after the caller's confirm listener fires.
 */
package com.lorvabex.Views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvabex.Views.wheel.OnWheelChangedListener;
import com.lorvabex.Views.wheel.WheelView;
import com.lorvabex.Views.wheel.adapters.ArrayWheelAdapter;
import com.lorvabex.adapter.NotifiMealsAdapter;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.TableInfo;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.Api;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.OkHttpModel;
import com.lorvabex.util.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SelectTableNumPopupWindow extends PopupWindow implements View.OnClickListener, OnWheelChangedListener, NetWorkListener {
	/**
	 * This array is index-aligned with dataTable, so wheel position i is table i. It stays null
	 * until a successful reply.
	 */
	private String[] mProvinceDatas = null;
	private TextView tv_sureEditTableNum;
	private NotifiMealsAdapter adapter ;
	private View mMenuView;
	private WheelView id_province; // 餐桌名字
	private Context mContext;
	private String shopId;
	private String useStatus="";
	public static List<TableInfo> dataTable = new ArrayList<TableInfo>();
	/**
	 * This is reset to "" on each construction and stays "" until a non-empty table list loads.
	 */
	public static String tableName;

	public SelectTableNumPopupWindow(Activity context, View.OnClickListener itemsOnClick, String shopId, String useStatus) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popup_tablenum_service, null);
		mContext=context;
		this.shopId=shopId;
		this.useStatus=useStatus;
		tableName="";
		dataTable.clear();
		tv_sureEditTableNum=(TextView)mMenuView.findViewById(R.id.tv_sureEditTableNum);
		id_province = (WheelView) mMenuView.findViewById(R.id.id_province);
		id_province.addChangingListener(this);
		getTableList(mContext);

		tv_sureEditTableNum.setOnClickListener(itemsOnClick);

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
	public void onClick(View v) {

	}

	@Override
	public void onSucceed(JSONObject object, int what, CommonalityModel commonalityModel) {
		switch (what) {
			case Api.TableListId:
				if (object != null && commonalityModel != null ) {
					if (!Utility.isEmpty(commonalityModel.getStatusCode())) {
						if ("1".equals(commonalityModel.getStatusCode())) {
							// The static reference is replaced by the parsed list, unlike the
							// clear-and-refill used for the shared list in the other popup.
							dataTable = JsonParse.getTableList(object);
							// For example, tables A, B and C give {"A","B","C"}, and wheel
							// position 1 sets tableName to "B".
							mProvinceDatas = new String[dataTable.size()];
							for(int i=0; i<dataTable.size(); i++){
								mProvinceDatas[i]=dataTable.get(i).getTableName();
							}
							id_province.setViewAdapter(new ArrayWheelAdapter<String>(mContext, mProvinceDatas));
							// 设置可见条目数量
							id_province.setVisibleItems(7);
							// This records the initially shown item at once, so confirming without
							// scrolling still yields a name.
							updateCities();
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

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Only changes on this popup's own wheel update the selection.
		if (wheel == id_province) {
			updateCities();
		}
	}

	private void updateCities() {
		// no tables loaded: nothing to select
		if (mProvinceDatas == null || mProvinceDatas.length == 0) {
			return;
		}
		int pCurrent = id_province.getCurrentItem();
		// This reads the wheel's current index straight into the array, which is sized to the
		// loaded table count.
		tableName = mProvinceDatas[pCurrent];
	}

	public void getTableList(Context context){
		Map<String, String> params = OkHttpModel.getParams();
   		// tableId is sent empty. Concatenating with "" turns shopId and useStatus into strings,
   		// and a null becomes the text "null".
   		params.put("tableId","");
		params.put("shopId",""+shopId);
		params.put("useStatus",""+useStatus);

		// Api.TableListId routes the reply to the matching case in onSucceed.
		OkHttpModel.post("https://app.shop.example/api-customer/table/list",
				params, Api.TableListId,
				this, context);
	}
}
