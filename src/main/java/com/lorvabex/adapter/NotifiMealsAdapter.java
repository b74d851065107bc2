/*
 * Binds NotifiMealsInfo items into rows showing a title, a category, an icon and a checkbox that
 * mirrors each item's checked string. Tapping a row flips that string between "1" and "0" on the
 * adapter's item. It also flips the item at the same position in
 * SelectNotificationServicePopupWindow.data, then redraws, so both lists must hold matching items
 * at matching positions.
 */
package com.lorvabex.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvabex.Views.SelectNotificationServicePopupWindow;
import com.lorvabex.bean.NotifiMealsInfo;
import com.lorvabex.eshop.R;
import com.lorvabex.util.ImageUtils;

import java.util.List;

public class NotifiMealsAdapter extends BaseAdapter{
	private Context context;
	private List<NotifiMealsInfo> list;
	public NotifiMealsAdapter(Context context,  List<NotifiMealsInfo> list) {
		this.context = context;
		this.list = list;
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
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_notifi_service, null);
			vh.tv_mealName = (TextView) convertView.findViewById(R.id.tv_mealName);
			vh.tv_mealType = (TextView) convertView.findViewById(R.id.tv_mealType);
			vh.image = (ImageView) convertView.findViewById(com.zgj.imlib.R.id.image);
			vh.cb_needNotifiMeals = (CheckBox) convertView.findViewById(R.id.cb_needNotifiMeals);
			convertView.setTag(vh);
		}else {
			vh = (ViewHolder) convertView.getTag();
		}
		NotifiMealsInfo notifiMealsInfo = list.get(position);
		vh.tv_mealName.setText(""+notifiMealsInfo.getItemTitle());
		// If getCategoryTitle throws, a fixed placeholder label is shown instead.
		try {
			vh.tv_mealType.setText(""+notifiMealsInfo.getCategoryTitle());
		} catch (Exception e) {			
			vh.tv_mealType.setText("无定义");
		}
		ImageUtils.setImageUrl(notifiMealsInfo.getItemIcon(), vh.image, R.mipmap.img);
		final ViewHolder finalVh = vh;
		// A new listener is set on every bind so its captured position matches the row's current
		// item. The final holder copy gives it that row's checkbox.
		convertView.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Log.d("demo", "position=="+position);
				// The position must also be valid in the popup's static data, or the get call
				// throws.
				if ("1".equals(list.get(position).getCheecked())) {
					finalVh.cb_needNotifiMeals.setChecked(false);
					SelectNotificationServicePopupWindow.data.get(position).setCheecked("0");
					list.get(position).setCheecked("0");
				}else{
					finalVh.cb_needNotifiMeals.setChecked(true);
					SelectNotificationServicePopupWindow.data.get(position).setCheecked("1");
					list.get(position).setCheecked("1");
				}
			        dataSetChanged();
			}
		});
		// The checkbox is set from the model on every bind, so a recycled row never keeps the
		// previous item's check.
		if ("1".equals(list.get(position).getCheecked())) {
			vh.cb_needNotifiMeals.setChecked(true);
		}else{
			vh.cb_needNotifiMeals.setChecked(false);
		}
		return convertView;
	}
		
	class ViewHolder {
		private TextView tv_mealName,tv_mealType;
		private ImageView image;
		private CheckBox cb_needNotifiMeals;
	}
	/**
	 * Redraws all rows so each checkbox is re-read from its item.
	 */
	private void dataSetChanged() {
		notifyDataSetChanged();
	}
}
