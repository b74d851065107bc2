/*
 * Binds RedListActivity's RedPackVo list to swipeable rows showing shop name, title, date and
 * logo, with a delete action revealed by swiping. A delete tells the activity, removes the item
 * locally and refreshes the list. The status listener on each SwipeListLayout shares the
 * activity's openLayouts collection: opening a row closes and drops the recorded layouts and then
 * records itself, and closing drops it. Tapping a row opens RedListDeilActivity for that shop.
 */
package com.lorvabex.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvabex.Views.SwipeListLayout;
import com.lorvabex.util.ImageLoader;
import com.lorvabex.util.StringUtils;
import com.lorvabex.bean.RedPackVo;
import com.lorvabex.eshop.R;
import com.lorvabex.eshop.RedListActivity;
import com.lorvabex.eshop.RedListDeilActivity;

import java.util.List;

public class SwipeListAdapter extends BaseAdapter {

	private RedListActivity activity;

	private List<RedPackVo> list;

		public SwipeListAdapter(RedListActivity activity, List<RedPackVo> list){
		this.activity = activity;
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
	public View getView(final int position, View convertView, ViewGroup parent){
		ViewHolder vh;
        if (convertView == null) {
			vh = new ViewHolder();
            convertView = View.inflate(activity, R.layout.slip_item_layout, null);
			vh.text_name = (TextView) convertView.findViewById(R.id.text_title);
			vh.mSwipeListLayout = (SwipeListLayout) convertView.findViewById(R.id.sll_main);
			vh.text_delete = (TextView) convertView.findViewById(R.id.text_delete);
			vh.text_content = (TextView) convertView.findViewById(R.id.text_content);
			vh.text_time = (TextView) convertView.findViewById(R.id.text_time);
			vh.img_red = (ImageView) convertView.findViewById(R.id.img_red);
			vh.img_bg_room = (ImageView) convertView.findViewById(R.id.img_bg_room);
			vh.mRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.mRelativeLayout);
            convertView.setTag(vh);
        } else {
			vh = (ViewHolder) convertView.getTag();
        }
		vh.text_name.setText(list.get(position).getShop_name() + "");
		vh.text_content.setText(list.get(position).getTitle() + "");
		vh.text_time.setText(list.get(position).getCreate_date() + "");
		ImageLoader.loadImage(list.get(position).getLogo() + "?x-oss-process=image/resize,m_fixed,h_200,w_200", vh.img_bg_room);
		//侧滑菜单的状态设置
		vh.mSwipeListLayout.setOnSwipeStatusListener(new MyOnSlipStatusListener(vh.mSwipeListLayout));
		final ViewHolder finalVh = vh;
		vh.text_delete.setOnClickListener(new View.OnClickListener() {
			//删除
			@Override
			public void onClick(View view) {
				// Closes the swipe first so the row is not left open after the data shifts.
				finalVh.mSwipeListLayout.setStatus(SwipeListLayout.Status.Close, true);
				// Guards against a position captured at bind time that now lies past the end of
				// the list, e.g. after an earlier delete but before the rows were bound again.
				if(list.size() > position){
					// The activity gets the shop id and item id first; the local removal and
					// notifyDataSetChanged then rebind the rows so each listener captures its new
					// position.
					activity.deleteRed(list.get(position).getShop_id(), list.get(position).getId());
					list.remove(position);
					notifyDataSetChanged();
				}
			}
		});
		String status = list.get(position).getStatus();
		// Status "1" hides the red marker and "2" shows it; an empty or other status leaves the
		// recycled row's marker as it was.
		if(!StringUtils.isEmpty(status) && "1".equals(status+"")){
			vh.img_red.setVisibility(View.GONE);
		}else if(!StringUtils.isEmpty(status) && "2".equals(status+"")){
			vh.img_red.setVisibility(View.VISIBLE);
		}
		vh.mRelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the detail screen for this row's shop, passing its id and name.
				Intent intent = new Intent(activity, RedListDeilActivity.class);
				intent.putExtra("shopId", list.get(position).getShop_id());
				intent.putExtra("shopName", list.get(position).getShop_name());
				activity.startActivity(intent);
			}
		});
        return convertView;
	}

	public void cleal() {
		list.clear();
	}

	class ViewHolder {
		private TextView text_name;
		private TextView text_delete;
		private SwipeListLayout mSwipeListLayout;
		private TextView text_content;
		private TextView text_time;
		private ImageView img_red;
		private ImageView img_bg_room;
		private RelativeLayout mRelativeLayout;
	}
	class MyOnSlipStatusListener implements SwipeListLayout.OnSwipeStatusListener{
		private SwipeListLayout slipListLayout;
		public MyOnSlipStatusListener(SwipeListLayout slipListLayout){
			this.slipListLayout = slipListLayout;
		}
		@Override
		public void onStatusChanged(SwipeListLayout.Status status) {
			// On opening, each layout recorded as open is closed with animation and removed from
			// the record before this one is added.
			if (status == SwipeListLayout.Status.Open) {
				//若有其他的item的状态为Open，则Close，然后移除
				if (activity.openLayouts.size()>0) {
					for (SwipeListLayout openLayout:activity.openLayouts) {
						openLayout.setStatus(SwipeListLayout.Status.Close, true);
						activity.openLayouts.remove(openLayout);
					}
				}
				activity.openLayouts.add(slipListLayout);
			} else {
				if (activity.openLayouts.contains(slipListLayout))
					activity.openLayouts.remove(slipListLayout);
			}
		}
		@Override
		public void onStartOpenAnimation() {}
		@Override
		public void onStartCloseAnimation() {}
	}
}
