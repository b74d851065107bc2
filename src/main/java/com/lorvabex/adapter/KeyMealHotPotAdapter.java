/*
 * Binds KeyPointPackageItemInfo rows for KeyPointMealHotPotActivity. Each row shows an icon,
 * title, price, unit, quantity, a pepper-level strip and a stock label, and rows whose stock is
 * "0" or empty are greyed out. The add and reduce buttons do not change the list here; they report
 * the row position and a "true" or "false" flag to the DeleteMealListener given at construction.
 * Tapping the icon opens PhotoActivity with a one-entry list built in mPhotoInfos.
 */
package com.lorvabex.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvabex.bean.KeyPointPackageItemInfo;
import com.lorvabex.bean.PhotoInfo;
import com.lorvabex.eshop.KeyPointMealHotPotActivity;
import com.lorvabex.eshop.PhotoActivity;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.DeleteMealListener;
import com.lorvabex.util.ImageUtils;
import com.lorvabex.util.Utility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class KeyMealHotPotAdapter extends BaseAdapter {
	/**
	 * Reused across taps: each icon tap clears it and adds one PhotoInfo, so it holds at most the
	 * last tapped item.
	 */
	public List<PhotoInfo> mPhotoInfos = new ArrayList<>();
	private KeyPointMealHotPotActivity mActivity;
	/**
	 * Held by reference as passed in; getCount, getItem and getView all read it, so changes the
	 * caller makes appear once the list view redraws.
	 */
	private List<KeyPointPackageItemInfo> list;
	private DeleteMealListener deleteMealListener;

	public KeyMealHotPotAdapter(KeyPointMealHotPotActivity mActivity, List<KeyPointPackageItemInfo> list,
								DeleteMealListener deleteMealListener) {
		this.mActivity = mActivity;
		this.list = list;
		this.deleteMealListener = deleteMealListener;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}




	/**
	 * Holder of the row most recently bound; getView reassigns it on every call before using it.
	 */
	ViewHolder vh;
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// A null view means there is no recycled row, so the layout is inflated once and every
		// child lookup is cached in the holder stored as the view's tag.
		if (view == null) {
			vh = new ViewHolder();
			view = View.inflate(mActivity, R.layout.item_keymeal_hotpot, null);
			vh.tv_meanName = (TextView) view.findViewById(R.id.tv_meanName);
			vh.tv_unitPrice = (TextView) view.findViewById(R.id.tv_unitPrice);
			vh.tv_weight = (TextView) view.findViewById(R.id.tv_weight);
			vh.tv_num = (TextView) view.findViewById(R.id.tv_num);
			vh.iv_mealIcon = (ImageView) view.findViewById(R.id.iv_mealIcon);
			vh.iv_reduce = (ImageView) view.findViewById(R.id.iv_reduce);
			vh.iv_add = (ImageView) view.findViewById(R.id.iv_add);
			vh.pepperLevel1 = (ImageView) view.findViewById(R.id.pepperLevel1);
			vh.pepperLevel2 = (ImageView) view.findViewById(R.id.pepperLevel2);
			vh.pepperLevel3 = (ImageView) view.findViewById(R.id.pepperLevel3);
			vh.iv_sell_out = (ImageView) view.findViewById(R.id.iv_sell_out);
			vh.ll_meal_add_reduce = view.findViewById(R.id.ll_meal_add_reduce);
			vh.level = view.findViewById(R.id.level);
			vh.tv_showStock = (TextView) view.findViewById(R.id.tv_showStock);
			view.setTag(vh);
		} else {
			vh = (ViewHolder) view.getTag();
		}
		final KeyPointPackageItemInfo item = list.get(position);

		try {
			// All text and styling is bound inside one try; if any step throws, the fields bound
			// so far keep their values and only the stock label is cleared.
			ImageUtils.CreateImageRound(item.getIcon(), vh.iv_mealIcon);
			vh.tv_meanName.setText(item.getTitle());
			vh.tv_unitPrice.setText("¥" + item.getOriginalPrice());
			vh.tv_weight.setText(item.getUnit());
			vh.tv_num.setText(item.getQuantity());

			if (Utility.isEmpty(item.getUnit())) {
				vh.tv_weight.setVisibility(View.GONE);
			} else {
				vh.tv_weight.setVisibility(View.VISIBLE);
			}

			// Both buttons report through the same callback, and the second argument tells them
			// apart: "false" for reduce and "true" for add, with the row's position captured at
			// bind time.
			vh.iv_reduce.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					deleteMealListener.onSucceedDeleteMeal(position, "false");
				}
			});
			vh.iv_add.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					deleteMealListener.onSucceedDeleteMeal(position, "true");
				}
			});

			// The level container is shown first and hidden again only for level 0; the level is
			// compared as a string, so a level of 2 matches "2" and lights the first two peppers.
			vh.level.setVisibility(View.VISIBLE);
			if ("0".equals("" + list.get(position).getPepperLevel())) {
				vh.pepperLevel1.setVisibility(View.GONE);
				vh.pepperLevel2.setVisibility(View.GONE);
				vh.pepperLevel3.setVisibility(View.GONE);
				vh.level.setVisibility(View.GONE);
			}
			if ("1".equals("" + list.get(position).getPepperLevel())) {
				vh.pepperLevel1.setVisibility(View.VISIBLE);
				vh.pepperLevel2.setVisibility(View.GONE);
				vh.pepperLevel3.setVisibility(View.GONE);
			}
			if ("2".equals("" + list.get(position).getPepperLevel())) {
				vh.pepperLevel1.setVisibility(View.VISIBLE);
				vh.pepperLevel2.setVisibility(View.VISIBLE);
				vh.pepperLevel3.setVisibility(View.GONE);
			}
			if ("3".equals("" + list.get(position).getPepperLevel())) {
				vh.pepperLevel1.setVisibility(View.VISIBLE);
				vh.pepperLevel2.setVisibility(View.VISIBLE);
				vh.pepperLevel3.setVisibility(View.VISIBLE);
			}

			// Stock "0" or empty marks the item sold out: the sell-out badge replaces the
			// add/reduce controls, the text turns grey and the peppers use the dimmed icon.
			if ("0".equals(list.get(position).getStock())||Utility.isEmpty(list.get(position).getStock())) {
				vh.iv_sell_out.setVisibility(View.VISIBLE);
				vh.ll_meal_add_reduce.setVisibility(View.GONE);
				vh.tv_meanName.setTextColor(Color.parseColor("#999999"));
				vh.tv_unitPrice.setTextColor(Color.parseColor("#999999"));
				vh.tv_weight.setTextColor(Color.parseColor("#999999"));
				vh.pepperLevel1.setBackgroundResource(R.mipmap.icon_pepper_d);
				vh.pepperLevel2.setBackgroundResource(R.mipmap.icon_pepper_d);
				vh.pepperLevel3.setBackgroundResource(R.mipmap.icon_pepper_d);
			} else {
				vh.iv_sell_out.setVisibility(View.GONE);
				vh.ll_meal_add_reduce.setVisibility(View.VISIBLE);
				vh.tv_meanName.setTextColor(Color.parseColor("#333333"));
				vh.tv_unitPrice.setTextColor(Color.parseColor("#FD5516"));
				vh.tv_weight.setTextColor(Color.parseColor("#999999"));
				vh.pepperLevel1.setBackgroundResource(R.mipmap.icon_hot);
				vh.pepperLevel2.setBackgroundResource(R.mipmap.icon_hot);
				vh.pepperLevel3.setBackgroundResource(R.mipmap.icon_hot);
			}

			// Stock label: stock "15" reads 仅剩15份, stock "50" reads 限量50份 (the range 21 to 9999),
			// and stock above 9999, or a sold-out item, leaves it blank. A non-numeric stock makes
			// parseInt throw, which ends in the catch below.
			if ("0".equals(list.get(position).getStock())||Utility.isEmpty(list.get(position).getStock())){
				vh.tv_showStock.setText("");
			}else{
				if (Integer.parseInt(list.get(position).getStock()) > 20) {
					if (Integer.parseInt(list.get(position).getStock()) <= 9999){
						vh.tv_showStock.setText("限量" + list.get(position).getStock() + "份");
					}else{
						vh.tv_showStock.setText("");
					}
				} else {
					vh.tv_showStock.setText("仅剩" + list.get(position).getStock() + "份");
				}
			}

		} catch (Exception e) {
			vh.tv_showStock.setText("");
		}

		// Set outside the try, so the icon stays tappable even when binding failed; PhotoActivity
		// receives the one-item list under "list" and the start index as the string "0".
		vh.iv_mealIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPhotoInfos.clear();
				PhotoInfo info = new PhotoInfo();
				info.setImgPath(list.get(position).getIcon());
				info.setTitle(list.get(position).getTitle());
				mPhotoInfos.add(info);

				Intent intent = new Intent(mActivity, PhotoActivity.class);
				intent.putExtra("list", (Serializable) mPhotoInfos);
				intent.putExtra("position", "0");
				mActivity.startActivity(intent);
				mActivity.overridePendingTransition(
						R.anim.my_scale_action,
						R.anim.my_alpha_action);
			}
		});
		return view;
	}

	class ViewHolder {
		private TextView tv_meanName, tv_unitPrice, tv_weight, tv_num,tv_showStock;
		private ImageView iv_mealIcon, pepperLevel1, pepperLevel2, pepperLevel3,
				iv_add, iv_reduce,iv_sell_out;
		private View level,ll_meal_add_reduce;
	}
}
