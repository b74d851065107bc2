/*
 * Renders a column of ShopListVo category titles and highlights the row whose index the caller
 * sets through setSelectItem. The highlighted row gets orange bold text on white and shows
 * text_red; every other row gets dark normal text on light grey.
 */
package com.lorvabex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvabex.bean.ShopListVo;
import com.lorvabex.eshop.R;

import java.util.List;

public class LeftAdapter extends BaseAdapter {

	private Context context;
	private List<ShopListVo> listVos;
	/**
	 * Starts at 0, so the first category is highlighted before any selection is made.
	 */
	private int selectItem = 0;// 选中的item下标

	public LeftAdapter(Context context, List<ShopListVo> listVos) {
		this.context = context;

		this.listVos = listVos;
	}

	@Override
	public int getCount() {

		return listVos.size();
	}

	@Override
	public Object getItem(int position) {

		return listVos.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	/**
	 * Only stores the index and triggers no redraw; rows restyle on their next getView, for
	 * example after the caller calls notifyDataSetChanged.
	 */
	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = View.inflate(context, R.layout.item_left, null);
			holder.text_title = (TextView) convertView
					.findViewById(R.id.text_title);
			holder.text_red=(TextView) convertView
					.findViewById(R.id.text_red);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Concatenating with an empty string shows a null title as the text "null".
		holder.text_title.setText(""	+ listVos.get(position).getCategoryTitle());
	
		// Each branch sets text color, background, typeface and text_red visibility, so a recycled
		// row carries no styling over from its previous position.
		if (position == selectItem) {// 选中状物品标题
										// 改变颜色什么的
			holder.text_title.setTextColor(Color.parseColor("#FD5615"));
			holder.text_title
					.setBackgroundColor(Color.WHITE);
			holder.text_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			holder.text_red.setVisibility(View.VISIBLE);
		} else {// 其他物品标题

			holder.text_title.setTextColor(Color.parseColor("#333333"));
			holder.text_title.setBackgroundColor(Color
					.parseColor("#F5F6F6"));
			holder.text_red.setVisibility(View.GONE);
			holder.text_title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		}

		return convertView;
	}

	class ViewHolder {
		private TextView text_title,text_red;
	}
}
