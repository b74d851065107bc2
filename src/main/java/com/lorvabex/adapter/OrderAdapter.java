/*
 * Binds a list of OrderVo records to reusable order rows for a ListView. Each row gets the shop
 * logo, shop name and an unread dot, plus price, date and status texts chosen by the adapter's tab
 * code `type` and by each order's type, status and pay status. getView recycles rows through a
 * ViewHolder kept in the view tag and rewires every click handler on each bind. Action buttons
 * report the row position and an action code to the DeleteOrderListener, and the comment button
 * opens a SelectCommentPopupWindow. The unpaid button bar follows the static
 * LorvaBexOrderFragment.currentTabType, read on every bind, rather than `type`.
 */
package com.lorvabex.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvabex.Views.SelectCommentPopupWindow;
import com.lorvabex.bean.OrderVo;
import com.lorvabex.eshop.R;
import com.lorvabex.fragment.LorvaBexOrderFragment;
import com.lorvabex.interfaces.DeleteOrderListener;
import com.lorvabex.util.ImageUtils;
import com.lorvabex.util.Utility;

import java.util.List;

/**订单---列表
 * 
 */
public class OrderAdapter extends BaseAdapter {

	/**
	 * Backing rows, which getCount, getItem and getView index into directly. setData replaces the
	 * reference without notifying the view, so the caller must refresh the adapter itself.
	 */
	private List<OrderVo> list;
	private Activity context;
	/**
	 * Tab code fixed at construction that selects the branch of the switch in getView. Any value
	 * other than "0" to "3" leaves the per-type texts as the recycled row last showed them.
	 */
	private String type;
	/**
	 * Overwritten on every getView call, so it only ever holds the row bound last. Click handlers
	 * therefore read by position instead of through this field.
	 */
	private OrderVo bean;
	private DeleteOrderListener deleteOrderListener;
	/**
	 * Replaced by a new instance each time a comment button is tapped.
	 */
	private SelectCommentPopupWindow selectCommentPopupWindow;

	public OrderAdapter(Activity context, List<OrderVo> list, String type, DeleteOrderListener deleteOrderListener) {
		this.context = context;
		this.list = list;
		this.type = type;
		this.deleteOrderListener = deleteOrderListener;
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids are not stable once the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View itemView;
		// A new row is inflated and its views are looked up once. Recycled rows reuse the holder
		// stored in the tag, so every visibility set below must be set in both directions.
		if (convertView == null) {
			holder = new ViewHolder();
			itemView = View.inflate(context, R.layout.item_order, null);
			holder.text_title_order = (TextView) itemView.findViewById(R.id.text_title_order);
			holder.text_time_order = (TextView) itemView.findViewById(R.id.text_time_order);
			holder.text_number_order = (TextView) itemView.findViewById(R.id.text_number_order);
			holder.text_not_order = (TextView) itemView.findViewById(R.id.text_not_order);
			holder.img_bg_order = (ImageView) itemView.findViewById(R.id.img_bg_order);
			holder.v_redPoint = itemView.findViewById(R.id.v_redPoint);
			holder.ll_noPayBottomTab = itemView.findViewById(R.id.ll_noPayBottomTab);
			holder.ll_comment = itemView.findViewById(R.id.ll_comment);
			holder.tv_noPayDetele = (TextView) itemView.findViewById(R.id.tv_noPayDetele);
			holder.tv_noPayShare = (TextView) itemView.findViewById(R.id.tv_noPayShare);
			holder.tv_noPayGoPay = (TextView) itemView.findViewById(R.id.tv_noPayGoPay);
			holder.tv_comment = (TextView) itemView.findViewById(R.id.tv_comment);
			holder.tv_notifiMeal= (TextView)itemView.findViewById(R.id.tv_notifiMeal);
			itemView.setTag(holder);
		} else {
			itemView = convertView;
			holder = (ViewHolder) itemView.getTag();
		}
		bean = this.list.get(position);

		ImageUtils.CreateImageRound(bean.getLogo(), holder.img_bg_order);
		holder.text_title_order.setText(bean.getShopName());
		
		// An IsRead of "1" shows the red dot. INVISIBLE rather than GONE keeps the row layout from
		// shifting.
		if ("1".equals(bean.getIsRead())) {
			holder.v_redPoint.setVisibility(View.VISIBLE);
		} else {
			holder.v_redPoint.setVisibility(View.INVISIBLE);
		}

		// The unpaid bar depends on the fragment's static current tab "3", not on this adapter's
		// type. Both the bar and text_not_order are toggled because recycled rows may carry either
		// state.
		if ("3".equals(LorvaBexOrderFragment.currentTabType)) {
			holder.text_not_order.setVisibility(View.GONE);
			holder.ll_noPayBottomTab.setVisibility(View.VISIBLE);
			// 未支付数据展示
			holder.tv_noPayDetele.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The three bar buttons report the same position with different codes: "0"
					// from tv_noPayDetele, "1" from tv_noPayShare and "2" from tv_noPayGoPay. Code
					// "3" comes from tv_notifiMeal further down.
					deleteOrderListener.onSucceedSpot(position, "0");
				}
			});
			holder.tv_noPayShare.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteOrderListener.onSucceedSpot(position, "1");
				}
			});
			holder.tv_noPayGoPay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteOrderListener.onSucceedSpot(position, "2");
				}
			});
		} else {
			holder.text_not_order.setVisibility(View.VISIBLE);
			holder.ll_noPayBottomTab.setVisibility(View.GONE);
		}

		// A switch on a String throws NullPointerException if type is null.
		switch (type) {
		case "0":
			// Hidden first so that within tab "0" only order type "2" can show it, and only when
			// its notify flag is "1".
			holder.tv_notifiMeal.setVisibility(View.GONE);
			// Order type "5" shows the total as the original price and the amount due as the
			// flash-sale price.
			if("5".equals(bean.getType())){
				holder.text_time_order.setText("原价：" + bean.getOrderTotalMoney() + "元");
				holder.text_number_order.setText("抢购价：" + bean.getNeedPayMoney() + "元");
				holder.text_not_order.setText("抢购成功");
			}else{
				// Types "1", "3" and "4" share one layout: the original total and the discounted
				// amount due.
				if ("1".equals(bean.getType()) || "3".equals(bean.getType()) || "4".equals(bean.getType())) {
					holder.text_time_order.setText("原价：" + bean.getOrderTotalMoney() + "元");
					holder.text_number_order.setText("优惠价：" + bean.getNeedPayMoney() + "元");
					holder.text_not_order.setText("点餐成功，欢迎到店用餐");
				} else if ("2".equals(bean.getType())) {// 预订
					// Inserts a space after the first 10 characters of the create date. For
					// example, a 16-character value becomes 10 characters, a space, then the last
					// 6. A value shorter than 10 characters makes substring throw.
					holder.text_time_order.setText(bean.getOrderCreateDate().substring(0, 10) + " " + bean.getOrderCreateDate().substring(10, bean.getOrderCreateDate().length()));
					holder.text_number_order.setText("预约人数：" + bean.getMetenNum() + "人");
					// Status "4" marks a reservation as confirmed. Any other status shows the
					// still-processing text.
					if ("4".equals(bean.getStatus())) {
						holder.text_not_order.setText("预定成功，请准时到店用餐");
					} else {
						holder.text_not_order.setText("商家正在受理您的订单");
					}
					if("1".equals(bean.getNotifyUpItemFlag())){
						holder.tv_notifiMeal.setVisibility(View.VISIBLE);
					}else{
						holder.tv_notifiMeal.setVisibility(View.GONE);
					}
					// Bound even when the button is hidden, so a click always reports this row's
					// current position with code "3".
					holder.tv_notifiMeal.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							deleteOrderListener.onSucceedSpot(position, "3");
						}
					});
				}
			}
			break;
		case "1":
			if("5".equals(bean.getType())){
				holder.text_time_order.setText("原价：" + bean.getOrderTotalMoney() + "元");
				holder.text_number_order.setText("抢购价：" + bean.getNeedPayMoney() + "元");
			}else{
				if ("1".equals(bean.getType()) || "3".equals(bean.getType()) || "4".equals(bean.getType())) {
					holder.text_time_order.setText("原价：" + bean.getOrderTotalMoney() + "元");
					holder.text_number_order.setText("优惠价：" + bean.getNeedPayMoney() + "元");
				} else if ("2".equals(bean.getType())) {// 预订
					holder.text_time_order.setText(bean.getOrderCreateDate().substring(0, 10) + " " + bean.getOrderCreateDate().substring(10, bean.getOrderCreateDate().length()));
					holder.text_number_order.setText("预约人数：" + bean.getMetenNum() + "人");

				}
			}
			// The consumed text is set first and then hidden when comments are pending. This way
			// ll_comment and text_not_order are never both visible.
			holder.text_not_order.setText("已消费，期待您的下次光临");
			if ("0".equals(bean.getCommentStatus())) {// 未评价
				holder.text_not_order.setVisibility(View.GONE);
				holder.ll_comment.setVisibility(View.VISIBLE);
			} else {
				holder.text_not_order.setVisibility(View.VISIBLE);
				holder.ll_comment.setVisibility(View.GONE);
			}
			break;
		case "2":
			// Concatenating with "" turns a null type into "null", so a null never matches here.
			if("5".equals(bean.getType()+"")){
				holder.text_time_order.setText("原价：" + bean.getOrderTotalMoney() + "元");
				holder.text_number_order.setText("抢购价：" + bean.getNeedPayMoney() + "元");
			}else{
				if ("1".equals(bean.getType()) || "3".equals(bean.getType()) || "4".equals(bean.getType())) {
					holder.text_time_order.setText("原价：" + bean.getOrderTotalMoney() + "元");
					holder.text_number_order.setText("优惠价：" + bean.getNeedPayMoney() + "元");
				} else if ("2".equals(bean.getType())) {// 预订
					holder.text_time_order.setText(bean.getOrderCreateDate().substring(0, 10) + " " + bean.getOrderCreateDate().substring(10, bean.getOrderCreateDate().length()));
					holder.text_number_order.setText("预约人数：" + bean.getMetenNum() + "人");
				}
			}

			// Type "2" with status "3" shows the rejection text, and the pay status is ignored.
			if ("2".equals(bean.getType()+"") && "3".equals(bean.getStatus())){
				holder.text_not_order.setText("商家拒绝了您的预订");
			}else{
				// Any other pay status clears the text. Status "1" and "6" both read as completed.
				if ("2".equals(bean.getPayStatus())) {
					holder.text_not_order.setText("支付失败，订单已取消，请重新下单");
				} else if ("7".equals(bean.getPayStatus())) {
					holder.text_not_order.setText("订单已取消");
				} else if ("6".equals(bean.getPayStatus())) {
					holder.text_not_order.setText("订单已完成");
				} else if ("5".equals(bean.getPayStatus())) {
					holder.text_not_order.setText("商家已退款");
				} else if ("0".equals(bean.getPayStatus())) {
					holder.text_not_order.setText("未支付");
				} else if ("1".equals(bean.getPayStatus())) {
					holder.text_not_order.setText("订单已完成");
				} else {
					holder.text_not_order.setText("");
				}
			}

			break;
		case "3":
			if("5".equals(bean.getType())){
				holder.text_time_order.setText("原价：" + bean.getOrderTotalMoney() + "元");
				holder.text_number_order.setText("抢购价：" + bean.getNeedPayMoney() + "元");
			}else{
				if ("1".equals(bean.getType()) || "3".equals(bean.getType()) || "4".equals(bean.getType())) {
					holder.text_time_order.setText("原价：" + bean.getOrderTotalMoney() + "元");
					holder.text_number_order.setText("优惠价：" + bean.getNeedPayMoney() + "元");
				} else if ("2".equals(bean.getType())) {// 预订
					// Tab "3" uses the reserve date instead of the create date. An empty value
					// blanks the line rather than reaching substring.
					if (!Utility.isEmpty(bean.getReserveDate())){
						holder.text_time_order.setText(bean.getReserveDate().substring(0, 10) + " " + bean.getReserveDate().substring(10, bean.getReserveDate().length()));
					}else {
						holder.text_time_order.setText("");
					}
					holder.text_number_order.setText("预约人数：" + bean.getMetenNum() + "人");
				}
			}
			// Status text is always cleared on this tab.
			holder.text_not_order.setText("");
			break;
		}

		// Rebound on every row regardless of tab. It passes the order id as a string and the shop
		// name, both read from the list at click time.
		holder.tv_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectCommentPopupWindow(list.get(position).getId() + "",list.get(position).getShopName());
			}
		});

		return itemView;
	}

	/**
	 * Only swaps the reference; a later notifyDataSetChanged is needed for the list to redraw.
	 */
	public void setData(List<OrderVo> list) {
		this.list = list;
	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is inflated.
	 */
	class ViewHolder {
		private TextView text_number_order;
		private TextView text_title_order;
		private TextView text_time_order;
		private TextView text_not_order;
		private ImageView img_bg_order;
		private View v_redPoint;

		private View ll_noPayBottomTab, ll_comment;
		private TextView tv_noPayDetele, tv_noPayShare, tv_noPayGoPay, tv_comment;
		private TextView tv_notifiMeal;
	}

	/**
	 * Given to every SelectCommentPopupWindow as its click listener.
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			v.getId();
		}

	};

	/**
	 * Builds a fresh popup for one order and shows it at the bottom of the window, centred
	 * horizontally. It is anchored to the activity's view with id container.
	 */
	private void selectCommentPopupWindow(String itemId,String tempName) {

		// 实例化SelectCommentPopupWindow
		selectCommentPopupWindow = new SelectCommentPopupWindow(context, itemsOnClick, itemId,tempName,false);
		// 显示窗口
		selectCommentPopupWindow.showAtLocation((View) context.findViewById(R.id.container), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
	}
}
