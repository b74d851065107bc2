/*
 * Renders the order list: each OrderListVo becomes one row with shop logo, name, current and
 * original price, creation time, order number and paid amount, plus action buttons and status
 * areas. Whether the order is takeout decides which controls appear, and for dine-in orders so
 * does which entries of the bean's operate map are non-empty. Button taps are not handled here:
 * each reports the row position and an action code to the DeleteOrderListener, except rating,
 * which opens a SelectCommentPopupWindow over the host Activity. The bean field is reassigned on
 * every getView and read by isShowFiveLine, so that helper is meaningful only during a bind.
 */
package com.lorvabex.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvabex.Views.LayoutAddMealView;
import com.lorvabex.Views.SelectCommentPopupWindow;
import com.lorvabex.bean.OrderListVo;
import com.lorvabex.bean.ShopChildVO;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.DeleteOrderListener;
import com.lorvabex.util.BigDecimalUtils;
import com.lorvabex.util.ImageUtils;
import com.lorvabex.util.Utility;

import java.math.BigDecimal;
import java.util.List;

/**
 * @功能：订单列表Adapter
 */
public class OrderListAdapter extends BaseAdapter {
	private List<OrderListVo> list;
	private Activity context;
	/**
	 * Order-state filter of the hosting list; getView compares it with "2" and "6" to pick the
	 * making-state text.
	 */
	private String type;
	private DeleteOrderListener deleteOrderListener;
	private SelectCommentPopupWindow selectCommentPopupWindow;
	/**
	 * Holds the row currently being bound, not a selection, and is overwritten by each getView
	 * call. Click handlers therefore fetch list.get(position) instead of reading it.
	 */
	private OrderListVo bean;
	// 是否显示外卖
	private boolean isTakeout;
	// 点击事件
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		// 实现onClick方法
		public void onClick(View v) {
			v.getId();
		}
	};

	public OrderListAdapter(Activity context, List<OrderListVo> list,
			String type, DeleteOrderListener deleteOrderListener,
			boolean isTakeout) {
		this.context = context;
		this.list = list;
		this.type = type;
		this.deleteOrderListener = deleteOrderListener;
		// isTakeout only matters inside the takeout branch; dine-in rows ignore it.
		this.isTakeout = isTakeout;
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
	 * Swaps the backing list by reference without refreshing; callers must notify the adapter
	 * afterwards.
	 */
	public void setData(List<OrderListVo> list) {
		this.list = list;
	}

	/**
	 * position is final so each click listener captures the index the row was bound for; listeners
	 * are reinstalled on every bind, so a recycled row always reports its current item.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.item_order_managment_list, null);
			holder.tv_shopName = (TextView) convertView
					.findViewById(R.id.tv_shopName);
			holder.tv_cishan = (TextView) convertView
					.findViewById(R.id.tv_cishan);
			holder.tv_takeOut = (TextView) convertView
					.findViewById(R.id.tv_takeOut);
			holder.tv_discountPrice = (TextView) convertView
					.findViewById(R.id.tv_discountPrice);
			holder.tv_originalPrice = (TextView) convertView
					.findViewById(R.id.tv_originalPrice);
			holder.tv_times = (TextView) convertView.findViewById(R.id.tv_times);
			holder.tv_orderNum = (TextView) convertView
					.findViewById(R.id.tv_orderNum);
			holder.tv_orderMoney = (TextView) convertView
					.findViewById(R.id.tv_orderMoney);
			// 扫码提醒
			holder.tv_sacnRemind = (TextView) convertView
					.findViewById(R.id.tv_sacnRemind);
			// 短信通知上菜
			holder.tv_notifyDishes = (TextView) convertView
					.findViewById(R.id.tv_notifyDishes);
			// 评价
			holder.tv_evaluate = (TextView) convertView
					.findViewById(R.id.tv_evaluate);
			// 去支付
			holder.tv_goPay = (TextView) convertView
					.findViewById(R.id.tv_goPay);
			// 扫码短信提醒
			holder.tv_sacnNotifyDishes = (TextView) convertView
					.findViewById(R.id.tv_sacnNotifyDishes);
			// 续餐
			holder.tv_goRePay = (TextView) convertView
					.findViewById(R.id.tv_goRePay);
			// 制作状态
			holder.tv_makingState = (TextView) convertView
					.findViewById(R.id.tv_makingState);
			// 店铺头像
			holder.iv_storeLogo = (ImageView) convertView
					.findViewById(R.id.iv_storeLogo);
			// 加菜列表
			holder.ll_addMeals = (LinearLayout) convertView
					.findViewById(R.id.ll_addMeals);
			// 联网审核
			holder.ll_sysAuditStatus = (LinearLayout) convertView
					.findViewById(R.id.ll_sysAuditStatus);
			// 线条
			holder.v_line = convertView.findViewById(R.id.v_line);
			// 联网审核状态
			holder.tv_sysAuditStatus = (TextView) convertView
					.findViewById(R.id.tv_sysAuditStatus);
			// 删除订单
			holder.tv_deleteOrder = (TextView) convertView
					.findViewById(R.id.tv_deleteOrder);
			// 删除订单 总布局
			holder.re_deleteOrder = (RelativeLayout) convertView
					.findViewById(R.id.re_deleteOrder);
			// 退菜进度
			holder.re_retreating = (RelativeLayout) convertView
					.findViewById(R.id.re_retreating);
			// 五个按钮布局
			holder.ll_Btn = (LinearLayout) convertView
					.findViewById(R.id.ll_Btn);
			// 去加菜
			holder.tv_addPay = (TextView) convertView
					.findViewById(R.id.tv_addPay);
			// 通知上菜
			holder.tv_notify = (TextView) convertView
					.findViewById(R.id.tv_notify);
			// 拨打商家电话
			holder.tv_tel = (TextView) convertView.findViewById(R.id.tv_tel);
			// 配送中
			holder.tv_peisong = (TextView) convertView
					.findViewById(R.id.tv_peisong);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Assigned to the field rather than a local so isShowFiveLine can see the row being bound.
		bean = list.get(position);
		ImageUtils.CreateImageRound(bean.getOrderIcon(), holder.iv_storeLogo);
		holder.tv_shopName.setText(bean.getShopName());
		// getPreferentialMoneyAfter and getOrderTotalMoney must be numeric strings, or new
		// BigDecimal throws; each value goes through BigDecimalUtils.round with scale 2 before
		// being shown.
		holder.tv_discountPrice.setText("现价："
				+ "¥"
				+ BigDecimalUtils.round(
						new BigDecimal(bean.getPreferentialMoneyAfter()), 2));
		holder.tv_originalPrice.setText("原价："
				+ "¥"
				+ BigDecimalUtils.round(
						new BigDecimal(bean.getOrderTotalMoney()), 2));
		// setFlags replaces all paint flags with strike-through plus anti-aliasing, and it is
		// reapplied on every bind.
		holder.tv_originalPrice.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		// Inserts a space after the first ten characters of createDate. For a 16-character value
		// this gives characters 0 to 9, a space, then characters 10 to 15. A value shorter than
		// ten characters makes substring throw.
		String times = bean.getCreateDate().substring(0, 10) + " "
				+ bean.getCreateDate().substring(10, bean.getCreateDate().length());
		holder.tv_times.setText(times);
		holder.tv_orderNum.setText("订单编号：" + bean.getOrderNo());
		// The same amount as the current price, without the label; toPlainString never uses
		// exponent notation.
		holder.tv_orderMoney.setText(BigDecimalUtils.round(
				new BigDecimal(bean.getPreferentialMoneyAfter()), 2)
				.toPlainString());
		// Takeout rows (getIsTakeOut() == 1) hide every dine-in control and the button bar.
		// isTakeout only decides whether the individual buttons are also hidden one by one.
		if (bean.getIsTakeOut() == 1) {// 外卖
			holder.tv_takeOut.setVisibility(View.VISIBLE);
			// 扫码短信通知上菜
			holder.tv_sacnNotifyDishes.setVisibility(View.GONE);
			// 通知上菜
			 holder.tv_notify.setVisibility(View.GONE);
			 holder.tv_sacnRemind.setVisibility(View.GONE);
			 holder.v_line.setVisibility(View.GONE);
			holder.ll_addMeals.setVisibility(View.GONE);
			holder.re_deleteOrder.setVisibility(View.GONE);
			holder.ll_sysAuditStatus.setVisibility(View.GONE);
			holder.tv_tel.setVisibility(View.GONE);
			holder.re_retreating.setVisibility(View.GONE);
			holder.tv_makingState.setVisibility(View.GONE);
			

			if (isTakeout) {
				// 配送中状态
				holder.ll_Btn.setVisibility(View.GONE);
				holder.tv_peisong.setVisibility(View.GONE);
				holder.tv_makingState.setVisibility(View.GONE);
				holder.tv_evaluate.setVisibility(View.GONE);
				holder.tv_notifyDishes.setVisibility(View.GONE);
				holder.tv_goPay.setVisibility(View.GONE);
				holder.tv_addPay.setVisibility(View.GONE);
				holder.tv_goRePay.setVisibility(View.GONE);
				holder.tv_notify.setVisibility(View.GONE);
				holder.tv_sacnNotifyDishes.setVisibility(View.GONE);
				holder.v_line.setVisibility(View.GONE);
			} else {
				holder.ll_Btn.setVisibility(View.GONE);
			}

		}else {// 堂食
			holder.tv_takeOut.setVisibility(View.GONE);
			// isShowFiveLine is true when NOTIFYBTN, PAYMENT, REPAYMENT, NOTIFYSCAN and COMMENT
			// are all empty, so the bar hides exactly then; ADD is not part of that check.
			if (isShowFiveLine()) {
				holder.ll_Btn.setVisibility(View.GONE);
			} else {
				holder.ll_Btn.setVisibility(View.VISIBLE);
			}
			// A non-empty NOTIFYSCAN shows the scan-notify controls and hides the divider; the
			// divider is shown only when they are absent.
			if (!Utility.isEmpty(bean.getOperateMap().getNOTIFYSCAN())) {
				holder.tv_sacnNotifyDishes.setVisibility(View.VISIBLE);
				holder.tv_sacnRemind.setVisibility(View.VISIBLE);
				holder.v_line.setVisibility(View.GONE);
				// tableNum decides the notify label: "1" gives 立即上菜 (serve now), "3" gives 选择桌台上菜
				// (choose table), and empty or "0" hides the button. A non-empty tableNum must
				// parse as an integer, or parseInt throws.
				holder.tv_notify.setVisibility(View.VISIBLE);
				// 若只有一个餐桌号， 即没桌时,通知上菜
				if (!Utility.isEmpty(bean.getTableNum())
						&& Integer.parseInt(bean.getTableNum()) == 1) {
					holder.tv_notify.setText("立即上菜");
				} else if (!Utility.isEmpty(bean.getTableNum())
						&& Integer.parseInt(bean.getTableNum()) > 1) {
					holder.tv_notify.setText("选择桌台上菜");
				} else {
					holder.tv_notify.setVisibility(View.GONE);
				}
			} else {
				holder.tv_sacnNotifyDishes.setVisibility(View.GONE);
				holder.tv_notify.setVisibility(View.GONE);
				holder.tv_sacnRemind.setVisibility(View.GONE);
				holder.v_line.setVisibility(View.VISIBLE);
			}
			// Each operate entry below toggles its button both ways, so a recycled row never keeps
			// a previous order's buttons.
			if (!Utility.isEmpty(bean.getOperateMap().getNOTIFYBTN())) {
				holder.tv_notifyDishes.setVisibility(View.VISIBLE);
			} else {
				holder.tv_notifyDishes.setVisibility(View.GONE);
			}
			if (!Utility.isEmpty(bean.getOperateMap().getPAYMENT())) {
				holder.tv_goPay.setVisibility(View.VISIBLE);
			} else {
				holder.tv_goPay.setVisibility(View.GONE);
			}
			if (!Utility.isEmpty(bean.getOperateMap().getADD())) {
				holder.tv_addPay.setVisibility(View.VISIBLE);
			} else {
				holder.tv_addPay.setVisibility(View.GONE);
			}
			if (!Utility.isEmpty(bean.getOperateMap().getREPAYMENT())) {
				holder.tv_goRePay.setVisibility(View.VISIBLE);
			} else {
				holder.tv_goRePay.setVisibility(View.GONE);
			}
			if (!Utility.isEmpty(bean.getOperateMap().getCOMMENT())) {
				holder.tv_evaluate.setVisibility(View.VISIBLE);
			} else {
				holder.tv_evaluate.setVisibility(View.GONE);
			}
			// 删除订单
			if (!Utility.isEmpty(bean.getOperateMap().getDELETE())) {
				// The delete layout and the network-audit area exclude each other: a DELETE entry
				// shows delete and hides the audit area.
				holder.re_deleteOrder.setVisibility(View.VISIBLE);
				holder.ll_sysAuditStatus.setVisibility(View.GONE);
			} else {
				// Without DELETE the audit container is shown, but its status text appears only
				// when SYSPROCESS is set and status is "2" or "3". Otherwise the container stays
				// visible with its children hidden.
				holder.re_deleteOrder.setVisibility(View.GONE);// 显示联网审核信息
				holder.ll_sysAuditStatus.setVisibility(View.VISIBLE);
				// 联网审核顶部提示
				if (!Utility.isEmpty(bean.getOperateMap().getSYSPROCESS())) {
					holder.tv_sysAuditStatus.setVisibility(View.VISIBLE);
					// 审核中
					if ("2".equals(bean.getStatus())) {
						holder.tv_sysAuditStatus.setText("商家正在进行审核");
						// content is the four-character label 商家电话, a colon at index 4, then the
						// phone number from index 5. The first span colors indices 0 to 3, the
						// colon keeps the default color, and the second span colors the whole
						// number.
						String content = "商家电话:" + bean.getShopTel();
						SpannableStringBuilder style = new SpannableStringBuilder(
								content);
						style.setSpan(
								new ForegroundColorSpan(Color
										.parseColor("#999999")), 0, 4,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						style.setSpan(
								new ForegroundColorSpan(Color
										.parseColor("#4285F4")), 5, content.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						// The phone line is shown only in this reviewing case; every other audit
						// path hides it.
						holder.tv_tel.setVisibility(View.VISIBLE);
						holder.tv_tel.setText(style);
					} else if ("3".equals(bean.getStatus())) {
						// 拒绝退款
						holder.tv_sysAuditStatus.setText("商家拒绝退款");
						holder.tv_tel.setVisibility(View.GONE);
					} else {
						holder.tv_sysAuditStatus.setVisibility(View.GONE);
						holder.tv_tel.setVisibility(View.GONE);
					}
				} else {
					holder.tv_sysAuditStatus.setVisibility(View.GONE);
					holder.tv_tel.setVisibility(View.GONE);
				}
			}
			// 退菜进度
			if (!Utility.isEmpty(bean.getOperateMap()
					.getREFUNDITEMPROCESS())) {
				holder.re_retreating.setVisibility(View.VISIBLE);
			} else {
				holder.re_retreating.setVisibility(View.GONE);
			}
			// 制作状态
			if (!Utility.isEmpty(bean.getOperateMap().getMAKESTATE())) {
				holder.tv_makingState.setVisibility(View.VISIBLE);
				// Type "2" shows the order description from the bean; type "6" shows the fixed
				// text 订单已完成 (order completed).
				if ("2".equals(type)) {// 支付成功
					holder.tv_makingState.setText(bean.getOrderDesc());
				} else if ("6".equals(type)) {// 已完成
					String content="订单已完成";
					holder.tv_makingState.setText(content);
				}
			} else {
				holder.tv_makingState.setVisibility(View.GONE);
			}
			// 加菜
			if (bean != null && bean.getSubOrderList().size() > 0) {
				holder.ll_addMeals.setVisibility(View.VISIBLE);
				// Cleared before refilling because a recycled row still holds the previous order's
				// sub-order views. One LayoutAddMealView is added per sub-order, with its pay
				// amount and original total each rounded at scale 2 and turned into text.
				holder.ll_addMeals.removeAllViews();
				for (int i = 0; i < bean.getSubOrderList().size(); i++) {
					String addMealsFee = bean.getSubOrderList().get(i)
							.getNeedPayMoney();
					String addOriginalPrice = bean.getSubOrderList().get(i)
							.getOrderTotalMoney();
					holder.ll_addMeals.addView(new LayoutAddMealView(context,
							BigDecimalUtils
									.round(new BigDecimal(addMealsFee), 2) + "",
							BigDecimalUtils.round(new BigDecimal(
									addOriginalPrice), 2)
									+ ""));
				}
			} else {
				holder.ll_addMeals.setVisibility(View.GONE);
			}
			// 慈善活动
			if ("1".equals(bean.getPayCharity())) {
				holder.tv_cishan.setVisibility(View.GONE);
			} else {
				holder.tv_cishan.setVisibility(View.GONE);
			}
		}
		// 删除订单
		holder.tv_deleteOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Codes sent with the position: 1 delete, 2 pay, 3 notify dishes, 4 scan notify, 5
				// repay, 6 add dishes, 7 notify tap, 8 shop phone. The listener decides what each
				// code does.
				deleteOrderListener.onSucceedSpot(position, "1");
			}
		});
		// 去支付
		holder.tv_goPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteOrderListener.onSucceedSpot(position, "2");
			}
		});
		// 通知上菜
		holder.tv_notifyDishes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteOrderListener.onSucceedSpot(position, "3");
			}
		});
		// 扫码短信通知上菜
		holder.tv_sacnNotifyDishes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteOrderListener.onSucceedSpot(position, "4");
			}
		});
		// 去续餐
		holder.tv_goRePay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteOrderListener.onSucceedSpot(position, "5");
			}
		});
		// 去加菜
		holder.tv_addPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteOrderListener.onSucceedSpot(position, "6");
			}
		});
		// 点击短信通知上菜
		holder.tv_notify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteOrderListener.onSucceedSpot(position, "7");
			}
		});
		// 商家电话
		holder.tv_tel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteOrderListener.onSucceedSpot(position, "8");
			}
		});

		// 评价
		holder.tv_evaluate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the bean from list at click time, because by then the bean field may
				// belong to another row.
				selectCommentPopupWindow("" + list.get(position).getId(), list
						.get(position).getShopName());
			}
		});

		return convertView;
	}

	// 评分弹框
	private void selectCommentPopupWindow(String orderId, String shopName) {
		// A new window is built on each rating tap and replaces the stored reference. The host
		// Activity's layout must contain R.id.container for showAtLocation to anchor the window at
		// the bottom centre.
		selectCommentPopupWindow = new SelectCommentPopupWindow(context,
				itemsOnClick, orderId, shopName, false);
		selectCommentPopupWindow.showAtLocation(
				(View) context.findViewById(R.id.container),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	// 五个按钮是否都不显示
	private boolean isShowFiveLine() {
		// Reads the shared bean field, so it must run after getView assigns it; it returns true
		// only when all five entries are empty.
		return (Utility.isEmpty(bean.getOperateMap().getNOTIFYBTN())
				&& Utility.isEmpty(bean.getOperateMap().getPAYMENT())
				&& Utility.isEmpty(bean.getOperateMap().getREPAYMENT())
				&& Utility.isEmpty(bean.getOperateMap().getNOTIFYSCAN()) && Utility
					.isEmpty(bean.getOperateMap().getCOMMENT()));
	}

	/**
	 * Stored in the row's tag so the findViewById lookups run only when a row is first inflated.
	 */
	class ViewHolder {
		// 店铺头像
		private ImageView iv_storeLogo;
		// 店铺名称
		private TextView tv_shopName;
		// 是否是慈善
		private TextView tv_cishan;
		// 外卖
		private TextView tv_takeOut;
		// 优惠后价格
		private TextView tv_discountPrice;
		// 订单原价
		private TextView tv_originalPrice;
		// 时间
		private TextView tv_times;
		// 订单号
		private TextView tv_orderNum;
		// 实付金额
		private TextView tv_orderMoney;
		// 扫码提醒
		private TextView tv_sacnRemind;
		// 通知上菜
		private TextView tv_notifyDishes;
		// 评价
		private TextView tv_evaluate;
		// 去支付
		private TextView tv_goPay;
		// 扫码短信提醒上菜
		private TextView tv_sacnNotifyDishes;
		// 去续餐
		private TextView tv_goRePay;
		// 制作进度
		private TextView tv_makingState;
		// 加菜列表
		private LinearLayout ll_addMeals;
		// 联网审核
		private LinearLayout ll_sysAuditStatus;
		// 线条
		private View v_line;
		// 联网审核状态
		private TextView tv_sysAuditStatus;
		// 删除订单
		private TextView tv_deleteOrder;
		// 删除订单总布局
		private RelativeLayout re_deleteOrder;
		// 退菜进度
		private RelativeLayout re_retreating;
		// 五个按钮布局
		private LinearLayout ll_Btn;
		// 去加菜
		private TextView tv_addPay;
		// 通知上菜
		private TextView tv_notify;
		// 商家电话
		private TextView tv_tel;
		// 配送中
		private TextView tv_peisong;

	}
}
