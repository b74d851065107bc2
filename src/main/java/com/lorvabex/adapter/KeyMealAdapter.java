/*
 * Fills a list of chosen set-meal dishes, each row showing the icon, title, struck-through
 * original price, current price and up to three pepper icons. The only action is the reduce
 * button, which hands the row position and an empty flag to the DeleteMealListener. The caller
 * changes the list itself. Child views are cached in a ViewHolder kept as the row's tag.
 */
package com.lorvabex.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvabex.bean.KeyPointPackageItemInfo;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.DeleteMealListener;
import com.lorvabex.util.ImageUtils;

import java.util.List;

public class KeyMealAdapter extends BaseAdapter {
	/**
	 * The caller's list, kept by reference; change it, then call notifyDataSetChanged.
	 */
	private List<KeyPointPackageItemInfo> list;
	private Context context;
	private DeleteMealListener deleteMealListener;
	public KeyMealAdapter(Context context, List<KeyPointPackageItemInfo> menuItems,DeleteMealListener deleteMealListener) {
		this.context = context;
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
		return arg0;
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup parent) {
		ViewHolder vh;
		// Views are looked up once per inflated row; recycled rows reuse the tagged holder.
		if (contentView == null) {
			vh = new ViewHolder();
			contentView = View.inflate(context, R.layout.item_keymeal, null);
			vh.tv_discount = (TextView) contentView.findViewById(R.id.tv_discount);
			vh.tv_meanName = (TextView) contentView.findViewById(R.id.tv_meanName);
			vh.tv_price = (TextView) contentView.findViewById(R.id.tv_price);
			vh.iv_mealIcon = (ImageView) contentView.findViewById(R.id.iv_mealIcon);
			vh.iv_reduce = (ImageView) contentView.findViewById(R.id.iv_reduce);
			vh.pepperLevel1 = (ImageView) contentView.findViewById(R.id.pepperLevel1);
			vh.pepperLevel2 = (ImageView) contentView.findViewById(R.id.pepperLevel2);
			vh.pepperLevel3 = (ImageView) contentView.findViewById(R.id.pepperLevel3);
			contentView.setTag(vh);
		} else {
			vh = (ViewHolder) contentView.getTag();
		}
		// Any exception while binding is swallowed by the empty catch below, and the row keeps
		// whatever the steps before it had set.
		try{
			vh.tv_discount.setText("\u00a5" + list.get(position).getOriginalPrice());
			// setFlags replaces all paint flags with strike-through and anti-aliasing, so the
			// original price is drawn crossed out.
			vh.tv_discount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			vh.tv_meanName.setText(list.get(position).getTitle());
			vh.tv_price.setText("\u00a5" + list.get(position).getPrice());
			ImageUtils.CreateImageRound(list.get(position).getIcon(),vh.iv_mealIcon);
			// Set again on each bind so a recycled row reports its current position.
			vh.iv_reduce.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					deleteMealListener.onSucceedDeleteMeal(position,"");
				}
			});
			// Level 0 hides every pepper icon and level N shows the first N; the level is compared
			// as text.
			if ("0".equals(list.get(position).getPepperLevel()+"")) {
				vh.pepperLevel1.setVisibility(View.GONE);
				vh.pepperLevel2.setVisibility(View.GONE);
				vh.pepperLevel3.setVisibility(View.GONE);
			}
			if ("1".equals(list.get(position).getPepperLevel()+"")) {
				vh.pepperLevel1.setVisibility(View.VISIBLE);
				vh.pepperLevel2.setVisibility(View.GONE);
				vh.pepperLevel3.setVisibility(View.GONE);
			}
			if ("2".equals(list.get(position).getPepperLevel()+"")) {
				vh.pepperLevel1.setVisibility(View.VISIBLE);
				vh.pepperLevel2.setVisibility(View.VISIBLE);
				vh.pepperLevel3.setVisibility(View.GONE);
			}
			if ("3".equals(list.get(position).getPepperLevel()+"")) {
				vh.pepperLevel1.setVisibility(View.VISIBLE);
				vh.pepperLevel2.setVisibility(View.VISIBLE);
				vh.pepperLevel3.setVisibility(View.VISIBLE);
			}
		}catch (Exception e){}

		return contentView;
	}
	/**
	 * Cached child views for one row.
	 */
	class ViewHolder {
		private TextView tv_discount, tv_meanName, tv_price;
		private ImageView iv_mealIcon, iv_reduce, pepperLevel1, pepperLevel2, pepperLevel3;
	}

}
