/*
 * Binds each OrderDetailResultBean in the list to one row of item_order_detail_result_list: a
 * rounded dish picture, the name, the quantity, the original price struck through and a unit-price
 * label. Rows are recycled through a ViewHolder kept in the view tag, so every bind must set every
 * field again. Tapping the picture builds a one-item PhotoInfo list from that row's bean and opens
 * PhotoActivity with it. The hosting Activity both starts that screen and applies its enter
 * animation.
 */
package com.lorvabex.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvabex.bean.OrderDetailResultBean;
import com.lorvabex.bean.PhotoInfo;
import com.lorvabex.eshop.PhotoActivity;
import com.lorvabex.eshop.R;
import com.lorvabex.util.ImageUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @功能:订单详情 点菜结果适配器
 */
public class OrderDetailResultAdapter extends BaseAdapter {
	/**
	 * Kept as an Activity rather than a plain Context because the picture click calls
	 * overridePendingTransition, which only Activity offers.
	 */
	private Activity mActivity;
	private List<OrderDetailResultBean> list;
	/**
	 * Shared by all rows and refilled on each picture tap, so it holds only the most recently
	 * tapped dish.
	 */
	public List<PhotoInfo> mPhotoInfos = new ArrayList<PhotoInfo>();

	public OrderDetailResultAdapter(Activity activity,
			List<OrderDetailResultBean> list) {
		mActivity = activity;
		// The list is kept by reference; later changes to it show only after the adapter is told
		// to refresh.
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
		// The row id is just the position, so ids change whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mActivity,
					R.layout.item_order_detail_result_list, null);
			holder.iv_list_order_result_pic = (ImageView) convertView
					.findViewById(R.id.iv_list_order_result_pic);
			holder.tv_list_order_result_name = (TextView) convertView
					.findViewById(R.id.tv_list_order_result_name);
			holder.tv_list_order_result_number = (TextView) convertView
					.findViewById(R.id.tv_list_order_result_number);
			holder.tv_list_order_result_discount = (TextView) convertView
					.findViewById(R.id.tv_list_order_result_discount);
			holder.tv_list_order_result_price = (TextView) convertView
					.findViewById(R.id.tv_list_order_result_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Final so the click listener below captures this row's bean; the listener is replaced on
		// every bind, so a recycled row opens its current dish.
		final OrderDetailResultBean bean=list.get(position);
		ImageUtils.CreateImageRound(bean.getMeal_pic(), holder.iv_list_order_result_pic);
		holder.tv_list_order_result_name.setText(bean.getMeal_name());
		holder.tv_list_order_result_number.setText(bean.getMeal_number());
		holder.tv_list_order_result_discount.setText(bean.getMeal_original_price());
		// setFlags replaces the paint's flags outright, leaving only strike-through and
		// anti-aliasing, and it is reapplied on each bind.
		holder.tv_list_order_result_discount.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		holder.tv_list_order_result_price.setText("单价"+bean.getMeal_present_price());
		holder.iv_list_order_result_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPhotoInfos.clear();
				PhotoInfo mPhotoInfo = new PhotoInfo();
				mPhotoInfo.setTitle(bean.getMeal_name());
				mPhotoInfo.setImgPath(bean.getMeal_pic());
				mPhotoInfos.add(mPhotoInfo);
				Intent intent = new Intent(mActivity, PhotoActivity.class);
				// The cast works because mPhotoInfos is an ArrayList; the index travels as the
				// string "0", pointing at its single entry.
				intent.putExtra("list", (Serializable) mPhotoInfos);
				intent.putExtra("position", "0");
				mActivity.startActivity(intent);
				mActivity.overridePendingTransition(R.anim.my_scale_action,
						R.anim.my_alpha_action);
			}
		});

		return convertView;
	}

	class ViewHolder {
		ImageView iv_list_order_result_pic;
		// 名字
		private TextView tv_list_order_result_name;
		// 数量
		private TextView tv_list_order_result_number;
		// 折扣
		private TextView tv_list_order_result_discount;
		// 单价
		private TextView tv_list_order_result_price;
	}
}
