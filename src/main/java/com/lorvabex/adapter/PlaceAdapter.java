/*
 * Binds a list of ShopChildVO order lines to the rows of the order list in PlaceOrderActivity.
 * getView inflates item_meal_place only when no recycled view is given and keeps the row's child
 * views in a ViewHolder stored as the view's tag. It then rewrites every field from the row's
 * item, so nothing from a previously shown item stays on a reused row.
 */
package com.lorvabex.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvabex.bean.ShopChildVO;
import com.lorvabex.eshop.PlaceOrderActivity;
import com.lorvabex.eshop.R;
import com.lorvabex.util.BigDecimalUtils;
import com.lorvabex.util.ImageUtils;
import com.lorvabex.util.Utility;

import java.math.BigDecimal;
import java.util.List;

public class PlaceAdapter extends BaseAdapter{
	private List<ShopChildVO> data;
	private PlaceOrderActivity activity;
	public PlaceAdapter(PlaceOrderActivity activity, List<ShopChildVO> data) {
		this.data = data;
		this.activity = activity;		
	}
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int arg0) {
		return data.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = View.inflate(activity, R.layout.item_meal_place, null);
			holder.text_name_place  =(TextView)convertView.findViewById(R.id.text_name_place);
			holder.img_icon_place  =(ImageView)convertView.findViewById(R.id.img_icon_place);
			holder.text_price  =(TextView)convertView.findViewById(R.id.text_price);
			holder.text_number  =(TextView)convertView.findViewById(R.id.text_number);
			holder.text_content  =(TextView)convertView.findViewById(R.id.text_content);
			holder.iv_ose  =(ImageView)convertView.findViewById(R.id.iv_ose);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		ShopChildVO vo=data.get(position);
		holder.text_name_place.setText(""+vo.getTitle());
		ImageUtils.CreateImageRound(vo.getIcon(),holder.img_icon_place);
		// The rounded price is printed with toPlainString, so it never appears in exponent
		// notation.
		holder.text_price.setText("¥"+BigDecimalUtils.round(vo.getOriginalPrice(),2).toPlainString());
		// isWeigh is compared as text, so it matches both the string "1" and the number 1. A null
		// value becomes "null" and takes the non-weighed branch. Weighed items with a unit show
		// catty and unit, e.g. catty 2 and unit "斤" gives "x2斤". Without a unit, the quantity is
		// shown instead.
		if ("1".equals(""+vo.getIsWeigh())){
			if (!Utility.isEmpty(vo.getUnit())){
				holder.text_number.setText("x"+vo.getCatty()+vo.getUnit());
			}else{
				holder.text_number.setText("x"+vo.getQuantity());
			}

		}else{
			if (!Utility.isEmpty(vo.getUnit())){
				holder.text_number.setText("x"+vo.getQuantity()+vo.getUnit());
			}else{
				holder.text_number.setText("x"+vo.getQuantity());
			}
		}

		if (vo.getIsOse()==1){
			holder.iv_ose.setVisibility(View.VISIBLE);
		}else{
			// GONE is set explicitly because a recycled row may still be showing the marker.
			holder.iv_ose.setVisibility(View.GONE);
		}
		//下面是规格或者组合商品
		if ("1".equals(vo.getIsSku())&& !Utility.isEmpty(vo.getAssociationName()))
		{
			holder.text_content.setText(""+vo.getAssociationName());
			holder.text_content.setVisibility(View.VISIBLE);
		}else if("4".equals(vo.getItemType())&&"1".equals(""+vo.getAssembleType())&& !Utility.isEmpty(vo.getAssociationName())){
			holder.text_content.setText(""+vo.getAssociationName().replaceAll("、","+"));
			holder.text_content.setVisibility(View.VISIBLE);
		}
		else{
			// Clearing and hiding the line keeps a recycled SKU row's text off plain rows.
			holder.text_content.setText("");
			holder.text_content.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	class ViewHolder
	{

		private TextView text_name_place,text_price,text_number,text_content;
		private ImageView img_icon_place,iv_ose;
	}
	
   //计算合计金额并更新支付按钮文字
	private void updateView() {
		BigDecimal countp=BigDecimal.ZERO;
		for (int i = 0; i <data.size(); i++) {
			countp=BigDecimalUtils.add(countp,BigDecimalUtils.mul(data.get(i).getQuantity(),data.get(i).getOriginalPrice()));
		}
		activity.submitText.setText("立即支付¥"+countp.toPlainString());
	}
		/**
		 * Only swaps the list. The caller must call notifyDataSetChanged so the rows are redrawn
		 * from the new list.
		 */
		public void setData(List<ShopChildVO> data) {
			this.data = data;
		}

}
