/*
 * Fills a list of set-meal dishes for KeyPointMealChineseWesternfoodActivity, each row showing
 * icon, title, price, unit, quantity, pepper level and stock. Add and reduce taps only pass the
 * row position with a "true" or "false" flag to the DeleteMealListener, which changes the list.
 * Tapping the icon opens PhotoActivity on that dish's picture. Rows are reused through a
 * ViewHolder kept as the view's tag, so each bind must reset every state it may change.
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
import com.lorvabex.eshop.KeyPointMealChineseWesternfoodActivity;
import com.lorvabex.eshop.PhotoActivity;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.DeleteMealListener;
import com.lorvabex.util.ImageUtils;
import com.lorvabex.util.Utility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class KeyChinesePotAdapter extends BaseAdapter {
	/**
	 * The caller's list, kept by reference; getCount and getItem read it live, so the caller must
	 * call notifyDataSetChanged after changing it.
	 */
	private List<KeyPointPackageItemInfo> list;
	private KeyPointMealChineseWesternfoodActivity mActivity;
	private DeleteMealListener deleteMealListener;
	/**
	 * Reused on every icon tap: it is cleared and refilled with one entry before being sent to
	 * PhotoActivity.
	 */
	public List<PhotoInfo> mPhotoInfos = new ArrayList<PhotoInfo>();
	public KeyChinesePotAdapter(KeyPointMealChineseWesternfoodActivity activity,
			List<KeyPointPackageItemInfo> menuItems,DeleteMealListener deleteMealListener) {
		this.mActivity = activity;
		this.list = menuItems;
		this.deleteMealListener = deleteMealListener;

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The row id is the position, so ids shift when items are inserted or removed.
		return arg0;
	}

	/**
	 * Holds the holder of the row bound most recently; getView reassigns it on every call before
	 * using it.
	 */
	ViewHolder vh;

	@Override
	public View getView(final int position, View contentView, ViewGroup parent) {
		// Child views are looked up only for a newly inflated row; a recycled row gets its holder
		// back from its tag.
		if (contentView == null) {
			vh = new ViewHolder();
			contentView = View.inflate(mActivity, R.layout.item_keymeal_hotpot, null);
			vh.tv_meanName = (TextView) contentView.findViewById(R.id.tv_meanName);
			vh.tv_unitPrice = (TextView) contentView.findViewById(R.id.tv_unitPrice);
			vh.tv_weight = (TextView) contentView.findViewById(R.id.tv_weight);
			vh.tv_num = (TextView) contentView.findViewById(R.id.tv_num);
			vh.tv_showStock = (TextView) contentView.findViewById(R.id.tv_showStock);
			vh.iv_mealIcon = (ImageView) contentView.findViewById(R.id.iv_mealIcon);
			vh.iv_reduce = (ImageView) contentView.findViewById(R.id.iv_reduce);
			vh.iv_add = (ImageView) contentView.findViewById(R.id.iv_add);
			vh.pepperLevel1 = (ImageView) contentView.findViewById(R.id.pepperLevel1);
			vh.pepperLevel2 = (ImageView) contentView.findViewById(R.id.pepperLevel2);
			vh.pepperLevel3 = (ImageView) contentView.findViewById(R.id.pepperLevel3);
			vh.iv_sell_out = (ImageView) contentView.findViewById(R.id.iv_sell_out);
			vh.ll_meal_add_reduce  = contentView.findViewById(R.id.ll_meal_add_reduce);
			vh.level = contentView.findViewById(R.id.level);

			contentView.setTag(vh);
		} else {
			vh = (ViewHolder) contentView.getTag();
		}

		KeyPointPackageItemInfo item = list.get(position);

		try {
			// Appends a resize query asking for a fixed 200 by 200 image before loading it as a
			// round image.
			ImageUtils.CreateImageRound(item.getIcon() + "?x-oss-process=image/resize,m_fixed,h_200,w_200", vh.iv_mealIcon);
			vh.tv_meanName.setText(item.getTitle());
			vh.tv_unitPrice.setText("\u00a5" + item.getOriginalPrice());

			vh.tv_weight.setText(item.getUnit());
			vh.tv_num.setText(item.getQuantity());

			// The unit text is hidden when empty so it takes no space.
			if (Utility.isEmpty(item.getUnit())) {
				vh.tv_weight.setVisibility(View.GONE);
			} else {
				vh.tv_weight.setVisibility(View.VISIBLE);
			}
			// Listeners are set again on every bind, because a recycled row would otherwise report
			// the position it was first bound to.
			vh.iv_reduce.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					deleteMealListener.onSucceedDeleteMeal(position,"false");

				}
			});
			vh.iv_add.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					deleteMealListener.onSucceedDeleteMeal(position,"true");

				}
			});
			// The level is compared as text; level N shows the level view and the first N pepper
			// icons, and level 0 hides them all.
			if ("0".equals(list.get(position).getPepperLevel() + "")) {
				vh.pepperLevel1.setVisibility(View.GONE);
				vh.pepperLevel2.setVisibility(View.GONE);
				vh.pepperLevel3.setVisibility(View.GONE);
				vh.level.setVisibility(View.GONE);
			}
			if ("1".equals(list.get(position).getPepperLevel() + "")) {
				vh.level.setVisibility(View.VISIBLE);
				vh.pepperLevel1.setVisibility(View.VISIBLE);
				vh.pepperLevel2.setVisibility(View.GONE);
				vh.pepperLevel3.setVisibility(View.GONE);
			}
			if ("2".equals(list.get(position).getPepperLevel() + "")) {
				vh.level.setVisibility(View.VISIBLE);
				vh.pepperLevel1.setVisibility(View.VISIBLE);
				vh.pepperLevel2.setVisibility(View.VISIBLE);
				vh.pepperLevel3.setVisibility(View.GONE);
			}
			if ("3".equals(list.get(position).getPepperLevel() + "")) {
				vh.level.setVisibility(View.VISIBLE);
				vh.pepperLevel1.setVisibility(View.VISIBLE);
				vh.pepperLevel2.setVisibility(View.VISIBLE);
				vh.pepperLevel3.setVisibility(View.VISIBLE);
			}
			// A stock that is neither "0" nor empty counts as in stock: the add/reduce controls
			// show with normal colours; otherwise the sold-out mark shows, the controls hide, and
			// the text and peppers turn grey.
			if (!"0".equals(list.get(position).getStock()) && !Utility.isEmpty(list.get(position).getStock())) {
				vh.iv_sell_out.setVisibility(View.GONE);
				vh.ll_meal_add_reduce.setVisibility(View.VISIBLE);
				vh.tv_meanName.setTextColor(Color.parseColor("#333333"));
				vh.tv_unitPrice.setTextColor(Color.parseColor("#FD5516"));
				vh.tv_weight.setTextColor(Color.parseColor("#999999"));
				vh.pepperLevel1.setBackgroundResource(R.mipmap.icon_hot);
				vh.pepperLevel2.setBackgroundResource(R.mipmap.icon_hot);
				vh.pepperLevel3.setBackgroundResource(R.mipmap.icon_hot);
			} else {
				vh.iv_sell_out.setVisibility(View.VISIBLE);
				vh.ll_meal_add_reduce.setVisibility(View.GONE);
				vh.tv_meanName.setTextColor(Color.parseColor("#999999"));
				vh.tv_unitPrice.setTextColor(Color.parseColor("#999999"));
				vh.tv_weight.setTextColor(Color.parseColor("#999999"));
				vh.pepperLevel1.setBackgroundResource(R.mipmap.icon_pepper_d);
				vh.pepperLevel2.setBackgroundResource(R.mipmap.icon_pepper_d);
				vh.pepperLevel3.setBackgroundResource(R.mipmap.icon_pepper_d);
			}
			// Stock from 1 to 20 gives the "only N left" label (stock "15" gives 仅剩15份), 21 to
			// 9999 gives the "limited to N" label ("50" gives 限量50份), and above 9999 the label is
			// blank.
			if (!"0".equals(list.get(position).getStock()) && !Utility.isEmpty(list.get(position).getStock())) {
				if (Integer.parseInt(list.get(position).getStock())>20) {
					if (Integer.parseInt(list.get(position).getStock())<=9999){
						vh.tv_showStock.setText("限量"+list.get(position).getStock()+"份");
					}else {
						vh.tv_showStock.setText("");
					}
				}else {
					vh.tv_showStock.setText("仅剩"+list.get(position).getStock()+"份");
				}

			} else {
				vh.tv_showStock.setText("");
			}

		} catch (Exception e) {
			// A stock that is not a whole number makes parseInt throw; the label is then blanked,
			// and any binding after the failing step is skipped for this row.
			vh.tv_showStock.setText("");
		}
		// Set outside the try, so it is attached even when a step above threw.
		vh.iv_mealIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPhotoInfos.clear();
				PhotoInfo photoInfo  = new PhotoInfo();
				photoInfo.setImgPath(list.get(position).getIcon());
				photoInfo.setTitle(list.get(position).getTitle());
				mPhotoInfos.add(photoInfo);
				Intent intent = new Intent(mActivity, PhotoActivity.class);
			intent.putExtra("list", (Serializable) mPhotoInfos);
				// The position is passed as the string "0", the index of the only entry in the
				// list.
				intent.putExtra("position", "0");
				mActivity.startActivity(intent);
				mActivity.overridePendingTransition(R.anim.my_scale_action, R.anim.my_alpha_action);
			}
		});

		return contentView;
	}

	/**
	 * Cached child views of one row, stored as the row view's tag.
	 */
	class ViewHolder {
		private TextView tv_meanName, tv_unitPrice, tv_weight, tv_num;
		private ImageView iv_mealIcon, iv_reduce, iv_add, iv_sell_out, pepperLevel1, pepperLevel2, pepperLevel3;
		private View ll_meal_add_reduce;
		private TextView tv_showStock;
		private View level;
	}

}
