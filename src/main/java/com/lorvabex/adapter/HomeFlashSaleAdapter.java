/*
 * Binds a list of HomeFlashSaleVo items to recycled rows of the same item_homeflashsale layout
 * that LayoutCustomerView uses, caching view lookups in a ViewHolder kept as each row's tag. Each
 * bind fills the title, image, prices and remaining days, then starts or hides the countdown. It
 * also attaches a click listener that stores the shop, item and user ids in preferences before
 * opening the buying page. The list is held by reference, so setData and cleal act on whatever
 * list the caller supplied.
 */
package com.lorvabex.adapter;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvabex.Views.CountdownView.CountdownView;
import com.lorvabex.util.ApiConfig;
import com.lorvabex.util.ImageLoader;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.StringUtils;
import com.lorvabex.bean.HomeFlashSaleVo;
import com.lorvabex.eshop.GoToNextActivity;
import com.lorvabex.eshop.HomeFlashSaleActivity;
import com.lorvabex.eshop.R;

import java.util.List;

public class HomeFlashSaleAdapter extends BaseAdapter {
	private HomeFlashSaleActivity activity;

	private List<HomeFlashSaleVo> list;

	public HomeFlashSaleAdapter(HomeFlashSaleActivity activity, List<HomeFlashSaleVo> list){
		this.activity = activity;
		this.list = list;
	}

	/**
	 * Swaps the list reference without notifying, so the caller must call notifyDataSetChanged for
	 * the rows to refresh.
	 */
	public void setData(List<HomeFlashSaleVo> list){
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
		// Ids are positions, so they do not stay attached to an item when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
        // A null convertView means there is no row to recycle, so one is inflated and its views
        // are cached in a ViewHolder tag; otherwise the cached holder is reused.
        if (convertView == null) {
            viewHolder = new ViewHolder();
			convertView = View.inflate(activity,R.layout.item_homeflashsale,null);
			viewHolder.iv_pic = (ImageView)convertView.findViewById(R.id.iv_pic);
			viewHolder.tv_mealName = (TextView)convertView.findViewById(R.id.tv_mealName);
			viewHolder.tv_mealPrice = (TextView)convertView.findViewById(R.id.tv_mealPrice);
			viewHolder.tv_mealOriPrice = (TextView)convertView.findViewById(R.id.tv_mealOriPrice);
			viewHolder.tv_days = (TextView)convertView.findViewById(R.id.tv_days);
			viewHolder.tv_showZero = (TextView)convertView.findViewById(R.id.tv_showZero);
			viewHolder.tv_goFlashSale = (TextView)convertView.findViewById(R.id.tv_goFlashSale);
			viewHolder.timerView = (CountdownView)convertView.findViewById(R.id.tv_times);
			convertView.setTag(viewHolder);
		}else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

			viewHolder.tv_mealName.setText(list.get(position).getTitle()+"");
			ImageLoader.loadImage(list.get(position).getPicUrl()+"?x-oss-process=image/resize,m_fixed,h_200,w_200", viewHolder.iv_pic);
			// Prices are shown as given, with no currency prefix, and the original price is struck
			// through.
			viewHolder.tv_mealPrice.setText(list.get(position).getPrice()+"");
			viewHolder.tv_mealOriPrice.setText(list.get(position).getOldPrice()+"");
			viewHolder.tv_mealOriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG |Paint.ANTI_ALIAS_FLAG);
			// Same rule as LayoutCustomerView: count down only for a non-empty value other than
			// "0"; a recycled row restarts its timer with this item's milliseconds.
			if(!StringUtils.isEmpty(list.get(position).getRemainSecond()) && !"0".equals(list.get(position).getRemainSecond())){
				Long scend = Long.parseLong(list.get(position).getRemainSecond());
				Long minscend = scend * 1000;
				viewHolder.timerView.setVisibility(View.VISIBLE);
				viewHolder.tv_showZero.setVisibility(View.GONE);
				viewHolder.timerView.start(minscend);
			}else{
				viewHolder.timerView.setVisibility(View.GONE);
				viewHolder.tv_showZero.setVisibility(View.VISIBLE);
			}
			// Days are remaining seconds divided by 86400 with integer division, e.g. "172800"
			// gives 2天; nothing ticks here, so the value stays until the row is bound again.
			viewHolder.tv_days.setText((StringUtils.isEmpty(list.get(position).getRemainSecond()) ? 0L : Long.parseLong(list.get(position).getRemainSecond()))/86400+"天");
			// A new listener on each bind captures the position being bound, so the click acts on
			// the item currently shown; the page title is the item's title.
			viewHolder.tv_goFlashSale.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view) {
					PreferenceUtils.setPrefString(activity, "shopId", list.get(position).getShopId()+"");
					PreferenceUtils.setPrefString(activity, "redId", list.get(position).getId()+"");
					PreferenceUtils.setPrefString(activity,"userId", PreferenceUtils.getPrefString(activity, "id", ""));
					Intent intent = new Intent(activity, GoToNextActivity.class);
					intent.putExtra("url", ApiConfig.getBaseUrl()+"buying-app/buying-app.html");
					intent.putExtra("title", list.get(position).getTitle()+"");
					activity.startActivity(intent);
				}
			});
        return convertView;
	}

	/**
	 * Clears the shared list in place, which also empties the list the caller passed in.
	 */
	public void cleal() {
		list.clear();
	}

	class ViewHolder{
		private ImageView iv_pic;
		private TextView tv_mealName;
		private TextView tv_mealPrice;
		private TextView tv_mealOriPrice;
		private TextView tv_days;
		private TextView tv_showZero;
		private TextView tv_goFlashSale;
		private CountdownView timerView;
	}
}
