/*
 * Binds a list of HomeRedShopVo shops to recycled item_homeredpackage rows that show name,
 * address, a resized logo and a display-only star rating, with view lookups cached in a ViewHolder
 * tag.
 */
package com.lorvabex.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvabex.Views.RatingBars;
import com.lorvabex.util.ImageLoader;
import com.lorvabex.util.StringUtils;
import com.lorvabex.bean.HomeRedShopVo;
import com.lorvabex.eshop.HomeRedPackageActivity;
import com.lorvabex.eshop.R;

import java.util.List;

public class HomeRedPackageAdapter extends BaseAdapter {
	private HomeRedPackageActivity activity;

	private List<HomeRedShopVo> list;

	public HomeRedPackageAdapter(HomeRedPackageActivity activity, List<HomeRedShopVo> list){
		this.activity = activity;
		this.list = list;
	}

	public void setData(List<HomeRedShopVo> list){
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
		ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
			convertView = View.inflate(activity,R.layout.item_homeredpackage,null);
			viewHolder.tv_mealName = (TextView)convertView.findViewById(R.id.tv_mealName);
			viewHolder.tv_addr = (TextView)convertView.findViewById(R.id.tv_addr);
			viewHolder.iv_pic = (ImageView)convertView.findViewById(R.id.iv_pic);
			viewHolder.mRatingBar = (RatingBars) convertView.findViewById(R.id.mRatingBar);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final HomeRedShopVo vo = list.get(position);
		// Appending "" turns a null name or address into the text "null" instead of throwing.
		viewHolder.tv_mealName.setText(vo.getShopName()+"");
		viewHolder.tv_addr.setText(vo.getAddress()+"");
		// The logo URL gets a query asking for a fixed 200x200 resize.
		ImageLoader.loadImage(list.get(position).getLogo()+"?x-oss-process=image/resize,m_fixed,h_200,w_200", viewHolder.iv_pic);
		// A missing rating defaults to "5" and is written back into the item, so later binds and
		// any other reader of this vo see "5" too.
		if(StringUtils.isEmpty(vo.getCommentRating())){
			vo.setCommentRating("5");
		}
		// Made unclickable so the stars only display the rating.
		viewHolder.mRatingBar.setClickable(false);
		// Non-integer ratings such as "4.5" fill part of a star.
		viewHolder.mRatingBar.setStar(Float.parseFloat(vo.getCommentRating()));
        return convertView;
	}

	/**
	 * Clears the shared list in place, emptying the caller's list as well.
	 */
	public void cleal() {
		list.clear();
	}

	class ViewHolder{
		private ImageView iv_pic;
		private TextView tv_mealName;
		private TextView tv_addr;
		private RatingBars mRatingBar;
	}
}
