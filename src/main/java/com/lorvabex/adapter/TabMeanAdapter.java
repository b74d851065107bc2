/*
 * Binds the items of a meal order to rows whose minus, plus and number controls change each item's
 * quantity. Every change goes through UpDateView, which sums the quantities and the price times
 * quantity over the list. It also copies each quantity onto the item with the same id in the
 * activity's data, then refreshes the activity's count and total labels. A quantity of zero
 * removes the row and its id from the right adapter's map, and emptying the list hides the
 * activity's panel and resets its shared state. The adapter reads and writes the activity's public
 * fields directly.
 */
package com.lorvabex.adapter;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvabex.bean.ShopChildVO;
import com.lorvabex.eshop.MealActivity;
import com.lorvabex.eshop.R;
import com.lorvabex.util.BigDecimalUtils;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;

import java.math.BigDecimal;
import java.util.List;

public class TabMeanAdapter extends BaseAdapter {
    /**
     * Holds the dialog from the latest number tap; each tap replaces it, and the dialog buttons
     * dismiss whichever dialog this field holds at that moment.
     */
    Dialog dialog;
	private List<ShopChildVO> data;
	private MealActivity activity;

	public TabMeanAdapter(MealActivity activity, List<ShopChildVO> data) {
		// Keeps the list reference it is given, so removals here change the caller's list too.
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh ;
		// A null convertView means inflating item_meal_key and caching its views in a ViewHolder
		// tag; a recycled row reuses the tag and only its contents and listeners are reset below.
		if (convertView == null) {
            vh = new ViewHolder();
            convertView = View.inflate(activity,
                    R.layout.item_meal_key, null);

            vh.mTextView1 = (TextView) convertView.findViewById(R.id.text_name_meal);
            vh.text_reduce = (ImageView) convertView.findViewById(R.id.text_reduce);
            vh.text_add = (ImageView) convertView.findViewById(R.id.text_add);
            vh.text_price = (TextView) convertView.findViewById(R.id.text_price);
            vh.text_number = (TextView) convertView.findViewById(R.id.text_number);


            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        final ShopChildVO bean = data.get(position);
        final BigDecimal quantity = bean.getQuantity();
        vh.mTextView1.setText(bean.getTitle()+"");
        BigDecimal  originalPrice= bean.getOriginalPrice();
        // A missing price is shown as zero.
        if(Utility.isEmpty(originalPrice)){
            originalPrice=BigDecimal.ZERO;
        }
        vh.text_price.setText("¥"+BigDecimalUtils.round(originalPrice,2));
        BigDecimal number =quantity;
        // A missing quantity defaults to one and is written back to the item, so UpDateView counts
        // it as one, not zero.
        if(Utility.isEmpty(number)){
            number=BigDecimal.ONE;
            bean.setQuantity(number);
        }
        vh.text_number.setText(number+"");
        // The listeners capture this holder and bean, so each click acts on the item bound to this
        // row by this call.
        final ViewHolder holder = vh;
        vh.text_reduce.setOnClickListener(new View.OnClickListener() {//减菜按钮
			@Override
			public void onClick(View arg0) {
				// The new value comes from the label, not the item: a label of 3 gives 2, which is
				// kept, while a label of 1 gives 0, which zeroes and removes the item.
				BigDecimal num=BigDecimalUtils.sub(new BigDecimal(holder.text_number.getText().toString()),BigDecimal.ONE);
				if(num.compareTo(BigDecimal.ZERO)==1){//大于0
					holder.text_number.setText(num+"");
					bean.setQuantity(num);
					UpDateView();
				}else if(num.compareTo(BigDecimal.ZERO)==0){//0时
					bean.setQuantity(num);
					holder.text_number.setText("0");
					UpDateView();
					// UpDateView has already run with quantity zero, so the activity's matching
					// item is synced to zero before the row leaves this list and its id leaves the
					// map.
					if (data != null && data.size() > 0) {
						data.remove(position);
						notifyDataSetChanged();
					}
					activity.rightAdapter.map.remove(bean.getItemId());
					// When the last row goes, the panel is hidden, the bottom bar shown, the
					// activity's list and the map emptied, and the badge reset to 0 and hidden.
					if (data.size() == 0 && activity.rightAdapter != null) {
						activity.mLinearLayout.setVisibility(View.GONE);
						activity.mRelativeLayout_bottom
								.setVisibility(View.VISIBLE);
						activity.text_sumber
								.setBackgroundResource(R.color.black99);
						activity.list.clear();
						activity.isOpen = false;
						activity.rightAdapter.map.clear();
						activity.rightAdapter.notifyDataSetChanged();
						activity.text_number.setText("0");
						activity.text_number.setVisibility(View.GONE);
					}
				}
				// The badge text shrinks to size 6 once the count has three or more characters,
				// such as 100, and is 9 otherwise; the same check follows each change in this
				// file.
				if(activity.text_number.length()>=3){
					activity.text_number.setTextSize(6);
					activity.text_number_car.setTextSize(6);
				}else{
					activity.text_number.setTextSize(9);
					activity.text_number_car.setTextSize(9);
				}

			}
		});
        vh.text_add.setOnClickListener(new View.OnClickListener() {//加菜按钮
			@Override
			public void onClick(View arg0) {
				// Stock is compared as text: if Utility.isEmpty reports it empty or it equals "0",
				// no limit applies; otherwise the label must be below stock, so stock 5 lets 4
				// become 5 but a label of 5 shows the toast.
				if (!Utility.isEmpty(String.valueOf(bean.getStock())) && !String.valueOf(bean.getStock()).equals("0")) {
					if (Integer.parseInt(holder.text_number.getText().toString()) < Integer
							.parseInt(String.valueOf(bean.getStock()))) {
						BigDecimal num=BigDecimalUtils.add(new BigDecimal(holder.text_number.getText().toString()),BigDecimal.ONE);
						holder.text_number.setText(num+"");
						bean.setQuantity(num);
						UpDateView();
					} else {
						ToastUtils.showToast(activity, "库存不足，请选用其他菜品！");
					}
				} else {
					BigDecimal num=BigDecimalUtils.add(new BigDecimal(holder.text_number.getText().toString()),BigDecimal.ONE);
					holder.text_number.setText(num+"");
					bean.setQuantity(num);
					UpDateView();
				}
				if(activity.text_number.length()>=3){
					activity.text_number.setTextSize(6);
					activity.text_number_car.setTextSize(6);
				}else{
					activity.text_number.setTextSize(9);
					activity.text_number_car.setTextSize(9);
				}
			}
		});
        vh.text_number.setOnClickListener(new View.OnClickListener() {//点击中间数字按钮

			@Override
			public void onClick(View v) {
				// Passes the label's value, this row's position, and the item's stock and unit to
				// the quantity dialog.
				showDialogCancelReseat(holder.text_number.getText().toString(),
						position, String.valueOf(data.get(position).getStock()), data
								.get(position).getUnit());
			}
		});


		if(activity.text_number.length()>=3){
			activity.text_number.setTextSize(6);
			activity.text_number_car.setTextSize(6);
		}else{
			activity.text_number.setTextSize(9);
			activity.text_number_car.setTextSize(9);
		}

		return convertView;
	}

	/**
	 * Lets the quantity of the item at position be typed, checked against stock, or deleted; the
	 * window gets a transparent background so only the inflated layout shows.
	 */
	private void showDialogCancelReseat(String number, final int position,
			final String stock, final String unit) {
		View view = LayoutInflater.from(activity).inflate(
				R.layout.dialog_meal_add_reduce, null);
		dialog = new Dialog(activity,
				R.style.FullHeightDialog);
		dialog.setCancelable(true);
		dialog.cancel();
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		dialog.show();
		dialog.getWindow().setContentView(view);
		TextView dialog_cancel_btn = (TextView) view
				.findViewById(R.id.dialog_cancel_btn);
		TextView dialog_sure_btn = (TextView) view
				.findViewById(R.id.dialog_sure_btn);
		final TextView tv_remindMessage = (TextView) view
				.findViewById(R.id.tv_remindMessage);
		TextView tv_nuit = (TextView) view.findViewById(R.id.tv_nuit);
		final View v_btn = view.findViewById(R.id.v_btn);
		final View v_input = view.findViewById(R.id.v_input);
		tv_nuit.setText(unit);

		final EditText et_inputNum = (EditText) view
				.findViewById(R.id.et_inputNum);
		et_inputNum.setText(number);
		// The cursor goes after the prefilled number so typing continues from its end.
		et_inputNum.setSelection(number.length());
		dialog_cancel_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {//删除该菜品
				// Follows the same path as minus reaching zero: zero the quantity, sync through
				// UpDateView, then drop the row and its map entry.
				ShopChildVO beans=data.get(position);
				data.get(position).setQuantity(BigDecimal.ZERO);
				UpDateView();
				if (data != null && data.size() > 0) {
					data.remove(position);
					notifyDataSetChanged();
				}
				activity.rightAdapter.map.remove(beans.getItemId());
				if (data.size() == 0 && activity.rightAdapter != null) {
					activity.mLinearLayout.setVisibility(View.GONE);
					activity.mRelativeLayout_bottom.setVisibility(View.VISIBLE);
					activity.text_sumber.setBackgroundResource(R.color.black99);
					activity.list.clear();
					activity.isOpen = false;
					activity.rightAdapter.map.clear();
					activity.rightAdapter.notifyDataSetChanged();
					activity.text_number.setText("0");
					activity.text_number.setVisibility(View.GONE);
				}
				if(activity.text_number.length()>=3){
					activity.text_number.setTextSize(6);
					activity.text_number_car.setTextSize(6);
				}else{
					activity.text_number.setTextSize(9);
					activity.text_number_car.setTextSize(9);
				}
				dialog.dismiss();

			}
		});
		dialog_sure_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Utility.isEmpty(et_inputNum.getText().toString())) {
					ToastUtils.showToast(activity, "输入不能为空");
				} else if (!Utility.isEmpty(stock) && !"0".equals(stock)
						&& Integer.parseInt(et_inputNum.getText().toString()) > Integer
						.parseInt(stock)) {
					// Input above stock, such as 8 with stock 5, clears the field, shows how much
					// remains with its unit, outlines the input as an error and hides the button
					// row until new text is typed.
					et_inputNum.setText("");
					tv_remindMessage.setVisibility(View.VISIBLE);
					tv_remindMessage.setText("该菜品还有" + stock + unit
							+ "，请重新输入");
					v_input.setBackgroundResource(R.drawable.shape_dialog_cancel_input_meal_nums_error);
					v_btn.setVisibility(View.INVISIBLE);
				} else {
					// Entering zero removes the item, as the delete button does.
					if (new BigDecimal(et_inputNum.getText().toString()).compareTo(BigDecimal.ZERO) == 0) {
						ShopChildVO beans=data.get(position);
						data.get(position).setQuantity(BigDecimal.ZERO);
						UpDateView();
						if (data != null && data.size() > 0) {
							data.remove(position);
							notifyDataSetChanged();
						}
						activity.rightAdapter.map.remove(beans.getItemId());
						if (data.size() == 0 && activity.rightAdapter != null) {
							activity.mLinearLayout.setVisibility(View.GONE);
							activity.mRelativeLayout_bottom
									.setVisibility(View.VISIBLE);
							activity.text_sumber
									.setBackgroundResource(R.color.black99);
							activity.list.clear();
							activity.isOpen = false;
							activity.rightAdapter.map.clear();
							activity.rightAdapter.notifyDataSetChanged();
							activity.text_number.setText("0");
							activity.text_number.setVisibility(View.GONE);
						}
					} else {
						// A nonzero value within stock replaces the quantity outright, and the
						// rows and totals are refreshed.
						data.get(position).setQuantity(new BigDecimal(et_inputNum.getText().toString()));
						notifyDataSetChanged();
						UpDateView();
					}
					if(activity.text_number.length()>=3){
						activity.text_number.setTextSize(6);
						activity.text_number_car.setTextSize(6);
					}else{
						activity.text_number.setTextSize(9);
						activity.text_number_car.setTextSize(9);
					}
					dialog.dismiss();
				}

			}
		});
		et_inputNum.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Typing anything after an error restores the buttons, hides the message and
				// resets the outline; clearing the field changes nothing.
				if (!Utility.isEmpty(s)) {
					v_btn.setVisibility(View.VISIBLE);
					tv_remindMessage.setVisibility(View.GONE);
					v_input.setBackgroundResource(R.drawable.shape_dialog_cancel_input_meal_nums);
				}
			}
		});
	}




	// 更新界面数据
	private void UpDateView() {
		// count adds up all quantities, treating missing ones as zero, so quantities 2 and 3 give
		// a badge of 5.
		BigDecimal count = BigDecimal.ZERO;
		BigDecimal number = BigDecimal.ZERO;
		for (int i = 0; i < data.size(); i++) {
			number =	data.get(i).getQuantity();
			if(Utility.isEmpty(number)){
				number=BigDecimal.ZERO;
			}
			count = BigDecimalUtils.add(count,number);
		}
		// Items are matched by id so the activity's data carries the same quantities; nothing is
		// copied while this list is empty.
		if (activity.data != null && data.size() > 0) {
			for (ShopChildVO vo : activity.data) {
				for (ShopChildVO vo1 : data) {
					if (vo1.getItemId().equals(vo.getItemId())) {
						vo.setQuantity(vo1.getQuantity());
					}
				}
			}
		}
		// total sums price times quantity, with a missing price as zero; 12.50 × 2 plus 8 × 1
		// gives 33.00.
		BigDecimal total = BigDecimal.ZERO;
		for (ShopChildVO vo1 : data) {
			BigDecimal price = vo1.getOriginalPrice();
			if(Utility.isEmpty(price)){
				price=BigDecimal.ZERO;
			}
			 total=total.add(price.multiply(vo1.getQuantity())) ;
		}
		// Rows and labels are refreshed only when the activity's right adapter exists.
		if(activity.rightAdapter!=null){
			notifyDataSetChanged();
			activity.text_count.setText(total + "");
			activity.rightAdapter.notifyDataSetChanged();
			activity.text_number.setText(count + "");
			activity.text_number_car.setText(count + "");
		}
	}

	/**
	 * Swaps the list reference only; rows change on the next notifyDataSetChanged.
	 */
	public void setData(List<ShopChildVO> data) {
		this.data = data;
	}
	/**
	 * Empties in place the list this adapter holds, which is the object passed to the constructor
	 * or setData.
	 */
	public void cleal(){
		data.clear();
	}
	
	/**
	 * Caches one row's views so a recycled row skips findViewById.
	 */
	class ViewHolder {
		private TextView mTextView1;
		private ImageView text_reduce;
		private ImageView text_add;
		private TextView text_price;
		private TextView text_number;
	}
}
