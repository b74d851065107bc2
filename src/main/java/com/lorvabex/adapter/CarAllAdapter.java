/*
 * Shows the rows of a meal-ordering cart and keeps the hosting MealAllActivity's selection state
 * in step with them. Weighed items (isWeigh "1") are priced as originalPrice × catty and can only
 * be deleted. Other items are priced as originalPrice × quantity and can be changed with reduce,
 * add or a tap-to-edit quantity dialog. After each edit the shared list and the activity's
 * rightAdapter.map are changed, then UpDateView recomputes the count and total, copies quantities
 * back into activity.allItems, rebuilds itemGroups and refreshes both adapters. When the list
 * becomes empty, the activity's cart panel, button and counters are reset.
 */
package com.lorvabex.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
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
import com.lorvabex.eshop.MealAllActivity;
import com.lorvabex.eshop.R;
import com.lorvabex.util.BigDecimalUtils;
import com.lorvabex.util.LogUtils;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CarAllAdapter extends BaseAdapter {

	/**
	 * Kept by reference, so rows removed here are removed from the same list object the caller
	 * passed in.
	 */
	private List<ShopChildVO> data;
	/**
	 * The concrete activity type is needed because the adapter reads and writes its fields
	 * (allItems, rightAdapter, countView, selectedItems, ...) directly.
	 */
	private MealAllActivity activity;

	public CarAllAdapter(MealAllActivity activity, List<ShopChildVO> data) {
		this.data = data;
		this.activity = activity;

	}

	@Override
	public int getCount() {
		return this.data.size();
	}

	@Override
	public Object getItem(int position) {
		return this.data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift whenever a row is removed.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder vh;
		// Views are looked up once per inflated row and cached in a ViewHolder tag. The listeners
		// below are set again on every call so they capture the current position and bean.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = View.inflate(activity, R.layout.item_meal_key, null);
			vh.mTextView1 = (TextView) convertView
					.findViewById(R.id.text_name_meal);
			vh.text_reduce = (ImageView) convertView
					.findViewById(R.id.text_reduce);
			vh.text_add = (ImageView) convertView.findViewById(R.id.text_add);
			vh.text_price = (TextView) convertView
					.findViewById(R.id.text_price);
			vh.text_number = (TextView) convertView
					.findViewById(R.id.text_number);
			vh.text_content_meal = (TextView) convertView
					.findViewById(R.id.text_content_meal);
			
			vh.mLayout_reduce = (RelativeLayout) convertView.findViewById(R.id.mLayout_reduce);
			vh.mLayout_add = (RelativeLayout) convertView.findViewById(R.id.mLayout_add);
			vh.text_delete = (TextView) convertView
					.findViewById(R.id.text_delete);
			vh.ll_meal_add_ifone = (LinearLayout) convertView
					.findViewById(R.id.ll_meal_add_ifone);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();

		}
		
		final ShopChildVO bean = data.get(position);
		vh.mTextView1.setText(""+bean.getTitle());

		// For a weighed item the price is originalPrice × catty rounded to 2 places, e.g. 12.5 ×
		// "1.5" gives 18.75. catty is a String parsed with new BigDecimal.
		if ("1".equals(bean.getIsWeigh())) {
			// 是称菜品
			BigDecimal val = BigDecimalUtils.mul(bean.getOriginalPrice(),
					new BigDecimal(bean.getCatty()));

			LogUtils.e(bean.getCatty());
			vh.text_price.setText(BigDecimalUtils.round(val, 2)
					.toPlainString());
			vh.text_content_meal.setVisibility(View.VISIBLE);
			// 重量（根据套餐内容显示选择的菜品内容）
			if (!Utility.isEmpty(bean.getAssociationName())) {
				vh.text_content_meal.setText(""
						+ bean.getAssociationName() + "、"
						+ bean.getCatty()
						+ bean.getUnit());
			} else {
				vh.text_content_meal.setText(bean.getCatty() +bean.getUnit());
			}
			// Weighed rows show only the delete control; the +/- controls are hidden.
			vh.text_delete.setVisibility(View.VISIBLE);
			vh.ll_meal_add_ifone.setVisibility(View.GONE);
		} else {
			// 非称菜品,标准+参数
			vh.text_delete.setVisibility(View.GONE);
			vh.ll_meal_add_ifone.setVisibility(View.VISIBLE);

			// For example, price 8 × quantity 3 shows 24.00.
			vh.text_price.setText(BigDecimalUtils.round(
					BigDecimalUtils.mul(bean.getOriginalPrice(),
							bean.getQuantity()), 2).toPlainString());

			// SKU items show the association name. Items with itemType "4" and assembleType "1"
			// show it with each "、" turned into "+", e.g. "A、B" becomes "A+B". Otherwise the text
			// is cleared and hidden, so a recycled row doesn't keep an old value.
			if ("1".equals(bean.getIsSku()) && !Utility.isEmpty(bean.getAssociationName())) {
				vh.text_content_meal.setText(""
						+ bean.getAssociationName());
				vh.text_content_meal.setVisibility(View.VISIBLE);
			} else if ("4".equals(bean.getItemType()) && "1".equals(""+bean.getAssembleType()) && !Utility.isEmpty(bean.getAssociationName())) {

				vh.text_content_meal.setText(""
						+ bean.getAssociationName()
								.replaceAll("、", "+"));
				vh.text_content_meal.setVisibility(View.VISIBLE);
			} else {
				vh.text_content_meal.setText("");
				vh.text_content_meal.setVisibility(View.GONE);
			}

		}

		// The reduce and add handlers read the current count back from this text rather than from
		// the bean.
		vh.text_number.setText(""+bean.getQuantity());

		vh.text_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (data != null) {
					if (data.size() > 0) {
						// Every allItems entry with the same associationId gets quantity, number
						// and catty set to zero, so the menu side shows it as unselected.
						for (int i = 0; i < activity.allItems.size(); i++) {
							if (data.get(position).getAssociationId()
									.equals(activity.allItems.get(i).getAssociationId())) {
								activity.allItems.get(i).setQuantity(
										BigDecimal.ZERO);
								activity.allItems.get(i).setNumber(
										BigDecimal.ZERO);
								activity.allItems.get(i).setCatty("0");
								
								
							}
						}
						
						activity.rightAdapter.map.remove(data.get(position)
    							.getAssociationId());
						activity.rightAdapter.notifyDataSetChanged();
						data.remove(position);
						notifyDataSetChanged();
					}
				}
				/**
				 * 更新小购物车
				 */
				UpDateView();
				// Runs after UpDateView so totals are recomputed from the shortened list first; it
				// resets the cart only if the list is now empty.
				clealView();

			}
		});

		vh.mLayout_reduce.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {


					// Required items cannot go below 1; the row is left unchanged.
					if ("1".equals(bean.getIsRequired()) && bean.getQuantity().intValue() <= 1) {
						ToastUtils.showToast(activity, "数量不能再少了");
						return;
					}
					
					// The new count is the displayed count minus one, e.g. "3" becomes 2, and the
					// text, bean, price and map entry are all updated.
					BigDecimal val = BigDecimalUtils.sub(
							new BigDecimal(vh.text_number.getText().toString()),
							BigDecimal.ONE);
					if (val.intValue() > 0) {
						vh.text_number.setText(val + "");
						bean.setQuantity(val);
						vh.text_price.setText(BigDecimalUtils.round(
								BigDecimalUtils.mul(bean
										.getOriginalPrice(),val), 2).toPlainString());
						activity.rightAdapter.map.put(bean
								.getAssociationId(), bean);
						UpDateView();
					} else if (val.intValue() <= 0) {
						bean.setQuantity(
								BigDecimal.ZERO);
						vh.text_number.setText("0");
						vh.text_price.setText(BigDecimalUtils.round(
								BigDecimalUtils.mul(bean
										.getOriginalPrice(),val), 2).toPlainString());
						UpDateView();
						if (data != null) {
							if (data.size() > 0) {
								activity.rightAdapter.map.remove(data.get(position).getAssociationId());
								data.remove(position);
								notifyDataSetChanged();
							}
						}
						clealView();
					}
					// Runs after each change because UpDateView may have changed the badge text
					// length.
					getTextSize();
			}
		});
		vh.mLayout_add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Adding needs stock above zero. Drinks (foodType "2") are also capped by the
				// "drinklimit" preference, which defaults to 0. If the drink total from doTraverse
				// is already at or above it, showBeyond shows a tip and nothing is added.
				if(bean.getStock()>0){
					if("2".equals(bean.getFoodType())){
						int drinklimit=PreferenceUtils.getPrefInt(activity, "drinklimit", 0);//饮料数量
						if (doTraverse()>=drinklimit) {
							showBeyond(activity);
							return;
						}
					}
					// The count goes up only while the displayed count is below stock, so stock 5
					// allows up to 5. The row price is re-rendered when UpDateView calls
					// notifyDataSetChanged, which needs rightAdapter to be set.
					if (Integer.parseInt(vh.text_number.getText().toString()) < bean.getStock()) {
						BigDecimal val = BigDecimalUtils.add(
								new BigDecimal(vh.text_number.getText()
										.toString()), BigDecimal.ONE);

						vh.text_number.setText(val + "");
						bean.setQuantity(val);
						activity.rightAdapter.map.put(bean
								.getAssociationId(),bean);
						
						UpDateView();
					} else {
						ToastUtils.showToast(activity,"库存不足，请选用其他菜品！");
					}
				}else{
					ToastUtils.showToast(activity,"库存不足，请选用其他菜品！");
				}
				
				getTextSize();
			}
		});

		// Opens the number-entry dialog with the current count, this row's stock and its unit.
		vh.text_number.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialogCancelReseat(vh.text_number.getText().toString(),
						position, data.get(position).getStock(),data.get(position).getUnit());
			}
		});

		return convertView;
	}

	/**
	 * Caches one row's views. The click listeners go on the surrounding layouts, not on
	 * text_reduce or text_add.
	 */
	class ViewHolder {
		private TextView mTextView1;
		private ImageView text_reduce;
		private ImageView text_add;
		private TextView text_price;
		private TextView text_number;
		private TextView text_content_meal;
		private TextView text_delete;
		private LinearLayout ll_meal_add_ifone;
		private RelativeLayout mLayout_add;
		private RelativeLayout mLayout_reduce;
	}
	
	/**
	 * The badge font shrinks to 6 when its text has three or more characters (e.g. "100"),
	 * otherwise it is 9.
	 */
	public void getTextSize() {
		if (activity.countView.length() >= 3) {
			activity.countView.setTextSize(6);
		} else {
			activity.countView.setTextSize(9);
		}
	}

	/**
	 * Acts only when the list is empty and rightAdapter is set. It hides the cart panel and
	 * badges, resets the select button, and clears selectedItems and the right-side map.
	 */
	public void clealView(){
		/**
		 * 当购物车空的时候 及时更新右边的数据
		 */
		if (data.size() == 0) {
			if (activity.rightAdapter != null) {
				activity.cartPanel.setVisibility(View.GONE);
				activity.selectButton.setBackgroundResource(R.color.black99);
				activity.selectButton.setText("请选择商品");
				activity.selectedItems.clear();
				activity.carImage.setImageResource(R.mipmap.icon_shopping_n);
				activity.cartVisible = false;
				activity.rightAdapter.map.clear();
				activity.rightAdapter.notifyDataSetChanged();
				activity.countView.setText("0");
				activity.priceBottomView.setText("购物车空空如也");
				activity.countTextView.setVisibility(View.GONE);
				activity.countView.setVisibility(View.GONE);
			}

		}
	}
	/**
	 * Holds whichever dialog was created last by showDialogCancelReseat or showBeyond. The dismiss
	 * calls in their listeners go through this field.
	 */
	Dialog dialog;
	
	/**
	 * 购物车点击输入框数
	 */
	@SuppressLint("InflateParams") 
	private void showDialogCancelReseat(String nums, final int position,final int stock,final String unit) {
		View view = LayoutInflater.from(this.activity).inflate(
				R.layout.dialog_meal_add_reduce, null);
		// The content view is set on the window after show(), over a transparent background.
		dialog = new Dialog(this.activity, R.style.FullHeightDialog);
		dialog.setCancelable(true);
		dialog.cancel();
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		dialog.show();
		dialog.getWindow().setContentView(view);
		final TextView cancelButton = (TextView) view
				.findViewById(R.id.dialog_cancel_btn);
		final TextView sureButton = (TextView) view
				.findViewById(R.id.dialog_sure_btn);

		final TextView tv_remindMessage = (TextView) view
				.findViewById(R.id.tv_remindMessage);
		TextView tv_nuit = (TextView) view
				.findViewById(R.id.tv_nuit);
		final View v_btn = view.findViewById(R.id.v_btn);
		final View v_input = view.findViewById(R.id.v_input);
		tv_nuit.setText(unit);
		final EditText et_inputNum = (EditText) view
				.findViewById(R.id.et_inputNum);
		// The field is prefilled with the current count, with the cursor placed at its end.
		et_inputNum.setText(nums);
		et_inputNum.setSelection(nums.length());
		

		// Cancel removes the row entirely rather than closing the dialog, unless the item is
		// required.
		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A required row shows the toast and leaves the dialog open. Otherwise the row is
				// removed the same way as a reduce to zero, but an empty cart is reset through
				// resetCartView.
				ShopChildVO vo = data.get(position);
				if ("1".equals(vo.getIsRequired())) {
					ToastUtils.showToast(activity, "数量不能再少了");
					return;
				}
				data.get(position).setQuantity(BigDecimal.ZERO);
				UpDateView();
				if (data != null) {
					if (data.size() > 0) {
						data.remove(position);
						notifyDataSetChanged();
					}

				}
				activity.rightAdapter.map.remove(vo.getAssociationId());
				/**
				 * 当购物车空的时候 及时更新右边的数据
				 */
				if (data.size() == 0) {
					// 清空的时候
					if (activity.rightAdapter != null) {
						activity.cartPanel.setVisibility(View.GONE);
						activity.selectButton
								.setBackgroundResource(R.color.black99);
						activity.resetCartView();
						activity.selectedItems.clear();
						activity.cartVisible = false;
						activity.rightAdapter.map.clear();
						activity.rightAdapter.notifyDataSetChanged();
						activity.countView.setText("0");
						activity.countView.setVisibility(View.GONE);
					}

				}
				if (activity.countView.length() >= 3) {
					activity.countView.setTextSize(6);
				} else {
					activity.countView.setTextSize(9);
				}
				dialog.dismiss();
			}
		});
		sureButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Empty input is rejected with a toast and the dialog stays open.
				if(Utility.isEmpty(et_inputNum.getText().toString())){
					ToastUtils.showToast(activity, "输入不能为空");
					return;
				}
				// Input above stock (e.g. 7 with stock 5) clears the field, shows how much is left
				// with its unit, marks the input with the error shape and hides the buttons.
				// Typing again restores them through afterTextChanged.
				if(Integer.parseInt(et_inputNum.getText().toString())>stock){
					et_inputNum.setText("");
					tv_remindMessage.setVisibility(View.VISIBLE);
					tv_remindMessage.setText("该菜品还有"+stock+unit+"，请重新输入");
					v_input.setBackgroundResource(R.drawable.shape_dialog_cancel_input_meal_nums_error);
					v_btn.setVisibility(View.INVISIBLE);

					return;
				}
				
				// Only a value of zero removes the row. Any other accepted value is stored as
				// the new quantity.
				if (Integer.parseInt(et_inputNum.getText().toString()) == 0) {
					ShopChildVO vo = data.get(position);
					if ("1".equals(vo.getIsRequired())) {
						ToastUtils.showToast(activity, "数量不能再少了");
						return;
					}
					data.get(position).setQuantity(BigDecimal.ZERO);
					UpDateView();
					if (data != null) {
						if (data.size() > 0) {
							data.remove(position);
							notifyDataSetChanged();
						}
					}

					activity.rightAdapter.map.remove(vo.getAssociationId());

					/**
					 * 当购物车空的时候 及时更新右边的数据
					 */
					if (data.size() == 0) {
						// 清空的时候
						if (activity.rightAdapter != null) {
							activity.cartPanel.setVisibility(View.GONE);
							activity.selectButton
									.setBackgroundResource(R.color.black99);										
							activity.resetCartView();
							activity.selectedItems.clear();
							activity.cartVisible = false;
							activity.rightAdapter.map.clear();
							activity.rightAdapter.notifyDataSetChanged();
							activity.countView.setText("0");
							activity.countView.setVisibility(View.GONE);
						}

					}
				} else {
					// Any other value up to stock replaces the quantity directly.
					data.get(position).setQuantity(
							new BigDecimal(et_inputNum.getText().toString()));
					notifyDataSetChanged();
					UpDateView();	
				}
				// Applies the same badge font rule as getTextSize.
				if (activity.countView.length() >= 3) {
					activity.countView.setTextSize(6);
				} else {
					activity.countView.setTextSize(9);
				}
				dialog.dismiss();
			}
		});
		et_inputNum.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Any non-empty text clears the over-stock error state set by the sure button.
				if(!Utility.isEmpty(s)){
					v_btn.setVisibility(View.VISIBLE);
					tv_remindMessage.setVisibility(View.GONE);
					v_input.setBackgroundResource(R.drawable.shape_dialog_cancel_input_meal_nums);
				}
			}
		});
	}
	/**
	 * 更新右边的数据
	 */
	private void UpDateView() {
		// Weighed rows add 1 to the count whatever their weight, and other rows add their
		// quantity. For example, a weighed 10 × 0.5 and a plain 8 × 3 give a total of 29.00 and a
		// badge of "4".
		BigDecimal count = BigDecimal.ZERO;
		BigDecimal price = BigDecimal.ZERO;
		for (int i = 0; i < data.size(); i++) {
			if ("1".equals(data.get(i).getIsWeigh())) {//折算
				price = BigDecimalUtils.add(price,
						BigDecimalUtils.mul(data.get(i).getOriginalPrice(), new BigDecimal(data.get(i).getCatty())));
				count = BigDecimalUtils.add(count, BigDecimal.ONE);
			} else {
				count = BigDecimalUtils.add(count, data.get(i).getQuantity());
				price = BigDecimalUtils.add(price, BigDecimalUtils.mul(data
						.get(i).getOriginalPrice(), data.get(i).getQuantity()));
			}
		}
		// Each allItems entry takes quantity and catty from the cart row with the same
		// associationId, and is grouped with every cart row sharing its itemId. Entries with no
		// matching row keep their previous quantity.
		activity.itemGroups.clear();
		for (ShopChildVO right : activity.allItems) {
			List<ShopChildVO> childs = new ArrayList<ShopChildVO>();
			for (ShopChildVO vo : data) {
				if (vo.getAssociationId().equals(right.getAssociationId())) {
					right.setQuantity(vo.getQuantity());
					right.setCatty(vo.getCatty());
				}
				
				if (right.getItemId().equals(vo.getItemId())) {
					childs.add(vo);
				}
			}
			activity.itemGroups.put(right.getItemId(), childs);
		}
		activity.updateItemNumbers();
		// The totals and badges are written only when rightAdapter exists.
		if (activity.rightAdapter != null) {
			this.notifyDataSetChanged();
			activity.countTextView.setText(BigDecimalUtils.round(price, 2)
					.toPlainString());
			activity.rightAdapter.notifyDataSetChanged();
			activity.countView.setText(count + "");
		}
	}

		
	 //饮料数量
	private int doTraverse() {
		// Counts drinks in the activity's selected items, not in this adapter's list; for example,
		// drink quantities 2 and 1 give 3. Fractional quantities are truncated by intValue.
		int all = 0;
		for (ShopChildVO items : activity.getSelectedItems()) {
			if ("2".equals(items.getFoodType())) {
				all += items.getQuantity().intValue();
			}
		}
		return all;
	}

	/**
	 * Only swaps the reference. The caller must call notifyDataSetChanged to redraw.
	 */
	public void setData(List<ShopChildVO> data) {
		this.data = data;
	}
	/**
	 * Empties the list in place, which also empties the caller's list if it is the same object. No
	 * redraw is triggered.
	 */
	public void cleal() {
		this.data.clear();
	}
	
	/**
	 * Shows the drink-limit tip on a transparent background. Outside taps don't close it; the
	 * iv_cancle image dismisses it.
	 */
	private void showBeyond(Context context) {
		AlertDialog.Builder builder=new AlertDialog.Builder(context);
		final View view= LayoutInflater.from(context).inflate(R.layout.dialog_drink_tip, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.iv_cancle);
		
		builder.setView(view);
		
		dialog=builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		dialog.show();
	}
}
