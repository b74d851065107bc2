/*
 * Lists restaurant records by month for RestaurantDeilActivity. Each item_restaunt row shows the
 * month and nests a FilpperListvew filled by a new RestauntItemAdapter over that month's daily
 * records. Only the first row shows the calendar control, which opens the activity's timePicker.
 */
package com.lorvabex.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvabex.Views.FilpperListvew;
import com.lorvabex.bean.MonthRecord;
import com.lorvabex.bean.RestaurantInfo;
import com.lorvabex.eshop.R;
import com.lorvabex.eshop.RestaurantDeilActivity;

import java.util.ArrayList;
import java.util.List;

public class RestauntDeilAdapter extends BaseAdapter{
	private List <RestaurantInfo> list;
	private RestaurantDeilActivity activity;

	
	public RestauntDeilAdapter(RestaurantDeilActivity activity,List <RestaurantInfo> list) {
		this.activity=activity;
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
		final ViewHolder holder;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=View.inflate(activity, R.layout.item_restaunt, null);
			holder.text_time_restaunt=(TextView) convertView.findViewById(R.id.text_time_restaunt);
			holder.text_calendar_restaunt=(TextView) convertView.findViewById(R.id.text_calendar_restaunt);
			holder.mListView=(FilpperListvew) convertView.findViewById(R.id.mListView);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
        RestaurantInfo info = list.get(position);
         //月份
		holder.text_time_restaunt.setText(""+info.getDailyMonth());
		// Visibility is set in both branches because a recycled view may come from position 0.
		if(position==0){
			holder.text_calendar_restaunt.setVisibility(View.VISIBLE);
		}else{
			holder.text_calendar_restaunt.setVisibility(View.GONE);
		}
		holder.text_calendar_restaunt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.timePicker.show();   //时间选择器开始月份

			}
		});
		// A null record list becomes an empty one, so the nested adapter always receives a list.
		List<MonthRecord> monthRecord = list.get(position).getMonthRecord();
		if(monthRecord ==null){
			monthRecord =new ArrayList<>();
		}

		// A new nested adapter is created on every bind, recycled rows included, replacing
		// whatever the inner list showed before.
		RestauntItemAdapter rAdapter=new RestauntItemAdapter(activity, monthRecord);  //每日记录
		holder.mListView.setAdapter(rAdapter);

		return convertView;
	}
	/**
	 * Only swaps the list reference; no refresh is triggered here.
	 */
	public void setData(List<RestaurantInfo> list){
		this.list = list;
	}

	class ViewHolder{
		private TextView text_time_restaunt,text_calendar_restaunt;
		private FilpperListvew mListView;
	}

}
