/*
 * Binds contribution records into list rows showing a circular avatar, the person's name, a time
 * and an amount prefixed with ¥. Rows are recycled through a ViewHolder kept as the view's tag.
 * setData swaps the backing list without notifying, so callers must call notifyDataSetChanged to
 * redraw.
 */
package com.lorvabex.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvabex.bean.DevoteListInfo;
import com.lorvabex.eshop.R;
import com.lorvabex.util.ImageUtils;
import com.lorvabex.util.Utility;

import java.util.List;

public class OpenInstallRecordAdapter extends BaseAdapter {

	private Activity context;
	private List<DevoteListInfo.Devote> data;

	public OpenInstallRecordAdapter(Activity context, List<DevoteListInfo.Devote> data){
		this.context = context;
		this.data = data;
	}

	/**
	 * Replaces the list reference; getCount and getView read whichever list is set at the time.
	 */
	public void setData(List<DevoteListInfo.Devote> data){
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int i) {
		return data.get(i);
	}

	@Override
	public long getItemId(int i) {

		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder vh;
		// A null view means there is no recycled row, so one is inflated and its children are
		// cached; otherwise the cached holder is reused.
		if (view == null) {
			vh = new ViewHolder();
			view = View.inflate(context, R.layout.item_openinstallrecord, null);
			vh.iv_pic=(ImageView) view.findViewById(R.id.iv_pic);
			vh.tv_personName=(TextView) view.findViewById(R.id.tv_personName);
			vh.text_time=(TextView) view.findViewById(R.id.text_time);
			vh.text_gx=(TextView) view.findViewById(R.id.text_gx);
			vh.text_price=(TextView) view.findViewById(R.id.text_price);
			view.setTag(vh);
		} else
			vh = (ViewHolder) view.getTag();
		DevoteListInfo.Devote devote = data.get(i);
		ImageUtils.CreateImageCircle(
				devote.getPic(), vh.iv_pic);
		vh.tv_personName.setText(devote.getName());
		// getTime() must be non-null, because toString() is called on it directly. An empty result
		// clears the previous text in a recycled view.
		String s1 = devote.getTime().toString();
		if (!Utility.isEmpty(s1))

			vh.text_time.setText(""+s1);
		else
			vh.text_time.setText("");
		// The amount is appended as is after the currency sign, with no rounding or formatting.
		vh.text_price.setText("¥"+devote.getMoney());
		return view;
	}

	class ViewHolder {
		private ImageView iv_pic;
		private TextView tv_personName;
		private TextView text_time;
		private TextView text_gx;
		private TextView text_price;
	}
}
