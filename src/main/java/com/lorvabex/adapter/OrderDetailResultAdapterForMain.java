/*
 * Binds each OrderDetailResultBean to a row of item_order_detail_result_list, like
 * OrderDetailResultAdapter but with no picture click and two extra rules. A refund-progress label
 * is chosen from the bean's refund flag, and the price is hidden when the adapter's type is "T".
 * Views are recycled through a ViewHolder in the view tag, so each conditional sets visibility
 * both ways to clear state left by an earlier row.
 */
package com.lorvabex.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvabex.bean.OrderDetailResultBean;
import com.lorvabex.bean.PhotoInfo;
import com.lorvabex.eshop.R;
import com.lorvabex.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @功能:订单详情 点菜结果适配器
 */
public class OrderDetailResultAdapterForMain extends BaseAdapter {
	private Context context;
	private List<OrderDetailResultBean> list;
	public List<PhotoInfo> mPhotoInfos = new ArrayList<PhotoInfo>();
	private String type;

	public OrderDetailResultAdapterForMain(Context context,
			List<OrderDetailResultBean> list, String type) {
		this.context = context;
		this.list = list;
		// Compared with "T" in getView; any other value, null included, leaves prices visible.
		this.type = type;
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
		// The row id is just the position, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context,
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
			// The refund label only exists in this adapter's holder; it must be looked up here for
			// the refund branch below to work.
			holder.tv_refundProgress = (TextView) convertView
					.findViewById(R.id.tv_refundProgress);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final OrderDetailResultBean bean = list.get(position);
		ImageUtils.CreateImageRound(bean.getMeal_pic(),
				holder.iv_list_order_result_pic);
		holder.tv_list_order_result_name.setText(bean.getMeal_name());
		holder.tv_list_order_result_number.setText(bean.getMeal_number());
		holder.tv_list_order_result_discount.setText(bean
				.getMeal_original_price());
		// setFlags replaces the paint's flags with strike-through plus anti-aliasing, reapplied on
		// every bind.
		holder.tv_list_order_result_discount.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		// The present price is shown raw, without the unit-price prefix used in the detail
		// adapter.
		holder.tv_list_order_result_price.setText(bean.getMeal_present_price());

		// 退款进度
		if ("2".equals(bean.getMeal_refundFlag())) {
			// Flag "2" shows 退款中 (refund in progress) and "1" shows 已退款 (refunded); any other
			// value, null included, hides the label. Both visible branches also set the text,
			// since a recycled row may carry another row's label.
			holder.tv_refundProgress.setVisibility(View.VISIBLE);
			holder.tv_refundProgress.setText("退款中");
		} else if ("1".equals(bean.getMeal_refundFlag())) {
			holder.tv_refundProgress.setVisibility(View.VISIBLE);
			holder.tv_refundProgress.setText("已退款");
		} else {
			holder.tv_refundProgress.setVisibility(View.GONE);
		}
		// 类型为"T"时不显示价格
		if ("T".equals(type)) {
			// INVISIBLE rather than GONE keeps the price's space, so rows line up the same with or
			// without prices.
			holder.tv_list_order_result_price.setVisibility(View.INVISIBLE);
		} else {
			holder.tv_list_order_result_price.setVisibility(View.VISIBLE);
		}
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
		// 价格
		private TextView tv_list_order_result_price;
		// 退款进度
		private TextView tv_refundProgress;
	}
}
