/*
 * Lists MassageVo messages, each with a title and a reformatted date-time, read from a list the
 * caller can replace through setData.
 */
package com.lorvabex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvabex.bean.MassageVo;
import com.lorvabex.eshop.R;
import com.lorvabex.util.Utility;

import java.util.List;

public class MassageAdapter extends BaseAdapter {

	private Context context;
	private List<MassageVo> list;

	public MassageAdapter(Context context, List<MassageVo> list) {
		this.context = context;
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
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates item_massage and caches both TextViews only when there is no recycled row to
		// reuse.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = View.inflate(context, R.layout.item_massage, null);
			holder.mtext_passage = (TextView) convertView.findViewById(R.id.mtext_passage);
			holder.text_time = (TextView) convertView.findViewById(R.id.text_time);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MassageVo item = list.get(position);
		// The empty-string prefix turns a null title into the text "null".
		holder.mtext_passage.setText("" + item.getTitle());
		// The date is used in its string form, so whatever type getMsgDate returns is split by
		// character count below.
		String dateTime = item.getMsgDate().toString();
		// The last 8 characters are split from the rest and joined with two spaces. A 19-character
		// value becomes its first 11 characters, two spaces, then its last 8. Values of 10
		// characters or fewer clear text_time.
		if (!Utility.isEmpty(dateTime) && dateTime.length() > 10) {
			String date = dateTime.substring(0, dateTime.length() - 8);
			String time = dateTime.substring(dateTime.length() - 8, dateTime.length());
			holder.text_time.setText(date + "  " + time);
		} else {
			holder.text_time.setText("");
		}

		return convertView;
	}
	/**
	 * Swaps in a new list reference without calling notifyDataSetChanged, so visible rows change
	 * only when the caller refreshes the adapter.
	 */
	public void setData(List<MassageVo> list) {
		this.list=list;

	}

	class ViewHolder {
		private TextView mtext_passage, text_time;
	}
}
