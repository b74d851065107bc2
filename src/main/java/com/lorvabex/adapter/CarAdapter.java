/*
 * Shows the cart's rows in a list and lets the user change each row's quantity. Edits are written
 * straight into the shared ShopChildVO list and copied onto the hosting MealDeilActivity. Weighed
 * rows (isWeigh "1") are priced as price times catty and can only be deleted. Other rows are
 * priced as price times quantity and have minus and plus steppers, plus a dialog for typing a
 * number. After each change UpDateView recomputes the totals over the whole list. When a row's
 * item id matches activity.currentItem, the activity's own quantity display is kept in step.
 */
package com.lorvabex.adapter;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvabex.bean.ShopChildVO;
import com.lorvabex.eshop.MealDeilActivity;
import com.lorvabex.eshop.R;
import com.lorvabex.util.BigDecimalUtils;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;

import java.math.BigDecimal;
import java.util.List;

public class CarAdapter extends BaseAdapter {
	/**
	 * Held by reference, not copied, so rows removed by the listeners below also leave the
	 * caller's list.
	 */
	private List<ShopChildVO> data;
	private MealDeilActivity activity;
	/**
	 * Holds the dialog opened last by showDialogCancelReseat. Its buttons dismiss through this
	 * field, so opening another dialog replaces it.
	 */
	Dialog dialog;

	public CarAdapter(MealDeilActivity activity, List<ShopChildVO> data) {
		this.data = data;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// A row's id is simply its position.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		// Rows are recycled: the views are looked up only when the row is first inflated, then
		// reused through the tag.
		if (view == null) {
			holder = new ViewHolder();
			view = View.inflate(activity, R.layout.item_meal_key, null);
			holder.mTextView1 = (TextView) view
					.findViewById(R.id.text_name_meal);
			holder.text_reduce = (ImageView) view.findViewById(R.id.text_reduce);
			holder.text_add = (ImageView) view.findViewById(R.id.text_add);
			holder.text_price = (TextView) view.findViewById(R.id.text_price);
			holder.text_number = (TextView) view.findViewById(R.id.text_number);
			holder.mLayout_reduce = (RelativeLayout) view
					.findViewById(R.id.mLayout_reduce);
			holder.mLayout_add = (RelativeLayout) view
					.findViewById(R.id.mLayout_add);
			holder.text_content_meal = (TextView) view
					.findViewById(R.id.text_content_meal);
			holder.text_delete = (TextView) view
					.findViewById(R.id.text_delete);
			holder.ll_meal_add_ifone = (LinearLayout) view.findViewById(R.id.ll_meal_add_ifone);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		final ShopChildVO bean = data.get(position);
		
		holder.mTextView1.setText(bean.getTitle() + "");
		
		// Weighed row, e.g. originalPrice 12.5 and catty 0.8 give 10.0, which is then rounded to
		// two places for display.
		if ("1".equals(bean.getIsWeigh())) {
			BigDecimal m = BigDecimalUtils.mul(bean.getOriginalPrice(), new BigDecimal(bean.getCatty()));
			holder.text_price.setText(BigDecimalUtils.round(m, 2).toPlainString());
			
			holder.text_delete.setVisibility(View.VISIBLE);
			holder.ll_meal_add_ifone.setVisibility(View.GONE);
			holder.text_content_meal.setVisibility(View.VISIBLE);
			// The label reads association name, then the 、 separator, then catty and unit, or just
			// catty and unit when there is no association name.
			if(!Utility.isEmpty(bean.getAssociationName()))
				holder.text_content_meal.setText(bean.getAssociationName()+"、"+bean.getCatty()+bean.getUnit());
			else
				holder.text_content_meal.setText(bean.getCatty()+bean.getUnit());
			
		}else {
			// Countable row, e.g. price 3 and quantity 4 show 12 rounded to two places.
			BigDecimal m = BigDecimalUtils.mul(bean.getOriginalPrice(), bean.getQuantity());
			holder.text_price.setText(BigDecimalUtils.round(m, 2).toPlainString());
			
			holder.text_delete.setVisibility(View.GONE);
			holder.ll_meal_add_ifone.setVisibility(View.VISIBLE);
			if("1".equals(bean.getIsSku()) && !Utility.isEmpty(bean.getAssociationName())){
				holder.text_content_meal.setText(""+bean.getAssociationName());
				holder.text_content_meal.setVisibility(View.VISIBLE);
			}else if ("4".equals(bean.getItemType()) && "1".equals(""+bean.getAssembleType()) && !Utility.isEmpty(bean.getAssociationName())) {
				holder.text_content_meal.setText(""+bean.getAssociationName().replaceAll("、", "+"));
				holder.text_content_meal.setVisibility(View.VISIBLE);
			}else{
				// The label must be cleared and hidden here, because a recycled row may still
				// carry text from another item.
				holder.text_content_meal.setText("");
				holder.text_content_meal.setVisibility(View.GONE);
			}
		}
		
		holder.text_number.setText(bean.getQuantity() + "");

		// The holder is copied into a final local so the anonymous listeners can reach the views.
		final ViewHolder vh = holder;
		holder.mLayout_reduce.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Required rows stop at 1 and are never removed through this button.
				if("1".equals(bean.getIsRequired()) && bean.getQuantity().intValue() <= 1){
					ToastUtils.showToast(activity, "数量不能再少了");
					return;
				}
				// The new value comes from the displayed number, which is kept equal to the bean
				// by setting both. For example, "3" becomes 2 and the row stays, while "1" becomes
				// 0 and the row is removed.
				BigDecimal reduce = BigDecimalUtils.sub(new BigDecimal(vh.text_number.getText().toString()), BigDecimal.ONE);
				if (reduce.intValue() > 0) {
					vh.text_number.setText(reduce+"");
					bean.setQuantity(reduce);
					if (bean.getItemId().equals(activity.currentItem.getItemId())) {
						activity.numberText.setText(reduce.toPlainString());
						activity.currentItem.setQuantity(reduce);
					}
					UpDateView();
				} else if (reduce.intValue() <= 0) {
					// The quantity is set to zero and totals are recomputed while the row is still
					// in the list, so it adds nothing. Only then is it removed.
					bean.setQuantity(reduce);
					zeroCurrentItem(bean);
					UpDateView();
					if (data != null && data.size() > 0) {
						// position was captured when the row was bound. notifyDataSetChanged
						// rebinds every row, so the listeners pick up the shifted positions.
						data.remove(position);
						notifyDataSetChanged();
						if (data != null && data.size() == 0) {
							activity.clearCart();
						}
					}
				}
			}
		});
		// Only visible on weighed rows. It removes the row without any required check, and
		// UpDateView then refreshes totals and the list.
		holder.text_delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (data != null && data.size() > 0) {
					data.remove(position);
					UpDateView();
					if (data != null && data.size() == 0) {
						activity.resetCartView();
					}
				}
			}
		});
		holder.mLayout_add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A negative stock always refuses. Otherwise the shown count must be below stock,
				// e.g. with stock 5 a shown 4 becomes 5, and a shown 5 gives the toast.
				if (bean.getStock()>=0) {
					if (Integer.parseInt(vh.text_number.getText().toString()) < bean.getStock()) {
						BigDecimal add = BigDecimalUtils.add(new BigDecimal(vh.text_number.getText().toString()), BigDecimal.ONE);
						vh.text_number.setText(add.toPlainString() + "");
						bean.setQuantity(add);
						activity.carImage.setImageResource(R.mipmap.icon_shopping_v);
						
						if (bean.getItemId().equals(activity.currentItem.getItemId())) {
							activity.numberText.setText(add.toPlainString());
							activity.currentItem.setQuantity(add);
						}
						
						UpDateView();
					} else {
						ToastUtils.showToast(activity, "库存不足，请选用其他菜品！");
					}
				} else {
					ToastUtils.showToast(activity, "库存不足，请选用其他菜品！");
				}
			}
		});
		
		holder.text_number.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the typing dialog with the shown number, the row position, and that row's
				// stock and unit.
				showDialogCancelReseat(vh.text_number.getText().toString(),position,data.get(position).getStock(),data.get(position).getUnit());
			}
		});
		return view;
	}
	/**
	 * Caches one row's views so that recycled rows skip the lookups.
	 */
	class ViewHolder {
		private TextView mTextView1;

		private TextView text_number;

		private TextView text_price;

		private TextView text_content_meal;

		private ImageView text_reduce;

		private RelativeLayout mLayout_reduce;

		private ImageView text_add;

		private RelativeLayout mLayout_add;

		private TextView text_delete;
		
		private LinearLayout ll_meal_add_ifone;
	}

	/**
	 * Only swaps the list reference; nothing here refreshes the list.
	 */
	public void setData(List<ShopChildVO> data) {
		this.data = data;
	}

	/**
	 * Empties the shared list in place, so the caller's list empties too, and does not refresh the
	 * view.
	 */
	public void cleal() {
		data.clear();
	}

	/**
	 * A row that reached zero for the item open on the screen sets that item back to zero and
	 * hides its stepper.
	 */
	private void zeroCurrentItem(ShopChildVO row) {
		if (row.getItemId().equals(activity.currentItem.getItemId())) {
			activity.numberText.setText("0");
			activity.currentItem.setQuantity(BigDecimal.ZERO);
			activity.addCarText.setVisibility(View.VISIBLE);
			activity.quantityLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * qua counts each weighed row as 1 and each other row by its quantity. price sums every row's
	 * amount. number sums only the rows matching currentItem. For example, a weighed row at 10 ×
	 * 0.5 plus a current row at 3 × 2 gives price 11, qua 3 and number 2.
	 */
	private void UpDateView() {
		BigDecimal qua = BigDecimal.ZERO;
		BigDecimal price = BigDecimal.ZERO;
		BigDecimal number = BigDecimal.ZERO;
		for (ShopChildVO bean : data) {
			if ("1".equals(bean.getIsWeigh())) {
				BigDecimal m = BigDecimalUtils.mul(bean.getOriginalPrice(), new BigDecimal(bean.getCatty()));
				price = BigDecimalUtils.add(price, m);
				qua = BigDecimalUtils.add(qua, BigDecimal.ONE);
				
				if (activity.currentItem.getItemId().equals(bean.getItemId())) {
					number = BigDecimalUtils.add(number, BigDecimal.ONE);
				}
			}else {
				qua = BigDecimalUtils.add(qua, bean.getQuantity());
				BigDecimal bigb = BigDecimalUtils.mul(bean.getOriginalPrice(), bean.getQuantity());
				price = BigDecimalUtils.add(price, bigb);
				if (activity.currentItem.getItemId().equals(bean.getItemId())) {
					number = BigDecimalUtils.add(number, bean.getQuantity());
				}
			}
		}
		/** 数量不为0，显示数量，否则影藏*/
		if (number.intValue() > 0) {
			// The badge shows the current item's count only when it is above zero. Otherwise it is
			// set to 0 and made invisible, keeping its space.
			activity.statsNumberText.setText(number.toPlainString());
			activity.statsNumberText.setVisibility(View.VISIBLE);
		}else{
			activity.statsNumberText.setText("0");
			activity.statsNumberText.setVisibility(View.INVISIBLE);
		}
		
		// price is shown unrounded, unlike the per-row amounts.
		activity.countText.setText("¥"+ price.toPlainString());
		activity.yuanNumberText.setText(""+qua.toPlainString());

		// Rebinds every row so the displayed numbers and captured positions follow the list.
		notifyDataSetChanged();

	}
	
	/**
	 * Builds a dialog where the user types a quantity for the row at position, checked against
	 * stock.
	 */
	private void showDialogCancelReseat(String inputNum, final int position, final int stock, final String unit) {
		View view = LayoutInflater.from(activity).inflate(R.layout.dialog_meal_add_reduce, null);
		dialog = new Dialog(activity, R.style.FullHeightDialog);
		dialog.setCancelable(true);
		dialog.cancel();
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialog.show();
		dialog.getWindow().setContentView(view);
		
		TextView tv_cancel = (TextView) view.findViewById(R.id.dialog_cancel_btn);
		TextView tv_sure = (TextView) view.findViewById(R.id.dialog_sure_btn);
		final TextView tv_remindMessage = (TextView) view.findViewById(R.id.tv_remindMessage);
		TextView tv_nuit = (TextView) view.findViewById(R.id.tv_nuit);
		final View v_btn = view.findViewById(R.id.v_btn);
		final View v_input = view.findViewById(R.id.v_input);
		tv_nuit.setText(unit);
		final EditText et_inputNum = (EditText) view.findViewById(R.id.et_inputNum);
		et_inputNum.setText(inputNum);
		// Puts the cursor after the prefilled number.
		et_inputNum.setSelection(inputNum.length());
		
		// Cancel removes the whole row unless it is required.
		tv_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ShopChildVO shopChildVO = data.get(position);
				if("1".equals(shopChildVO.getIsRequired())){
					ToastUtils.showToast(activity, "数量不能再少了");
					return;
				}
				
				data.get(position).setQuantity(BigDecimal.ZERO);
				UpDateView();
				if (data != null && data.size() > 0) {
					data.remove(position);
					notifyDataSetChanged();
					if (data.size() == 0) {
						activity.clearCart();
					}
				} else {
					// clearCart is also called when the list was already empty.
					activity.clearCart();
				}
				dialog.dismiss();
			}
		});
		tv_sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty input only shows a toast, and the dialog stays open.
				if(Utility.isEmpty(et_inputNum.getText().toString())){
					ToastUtils.showToast(activity, "输入不能为空");
				}else if(Integer.parseInt(et_inputNum.getText().toString()) > stock){
					et_inputNum.setText("");
					tv_remindMessage.setVisibility(View.VISIBLE);
					tv_remindMessage.setText("该菜品还有"+stock+unit+"，请重新输入");
					v_input.setBackgroundResource(R.drawable.shape_dialog_cancel_input_meal_nums_error);
					v_btn.setVisibility(View.INVISIBLE);
				}else{
					// Only a value of zero removes the row. Any other value within stock
					// becomes the new quantity.
					if(Integer.parseInt(et_inputNum.getText().toString()) == 0){
						ShopChildVO shopChildVO = data.get(position);
						if("1".equals(shopChildVO.getIsRequired())){
							ToastUtils.showToast(activity, "数量不能再少了");
							return;
						}
						
						data.get(position).setQuantity(BigDecimal.ZERO);
						zeroCurrentItem(shopChildVO);
						UpDateView();
						if (data != null && data.size() > 0) {
							data.remove(position);
							notifyDataSetChanged();
							if (data.size() == 0) {
								activity.clearCart();
							}
						}
					}else{
						// A nonzero value not above stock becomes the new quantity and is copied
						// to the activity when this is its current item.
						data.get(position).setQuantity(new BigDecimal(et_inputNum.getText().toString()));
						if (data.get(position).getItemId().equals(activity.currentItem.getItemId())) {
							activity.numberText.setText(data.get(position).getQuantity().toPlainString());
							activity.currentItem.setQuantity(data.get(position).getQuantity());
						}
						notifyDataSetChanged();
						UpDateView();
					}
					dialog.dismiss();
				}
			}
		});
		
		// Restores the normal look once the field has text. Clearing the field at the stock check
		// also fires this with empty text, so the error state stays until the user types again.
		et_inputNum.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(!Utility.isEmpty(s)){
					v_btn.setVisibility(View.VISIBLE);
					tv_remindMessage.setVisibility(View.GONE);
					v_input.setBackgroundResource(R.drawable.shape_dialog_cancel_input_meal_nums);
				}
			}
		});
	}

}
