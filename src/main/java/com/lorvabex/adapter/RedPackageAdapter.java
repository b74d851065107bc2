/*
 * Binds a list of RedShopVo entries to recycled item_redpackage rows. Each row shows the entry's
 * title, an icon chosen by its type, and a sold-out badge when nothing remains; the activity is
 * used only to inflate rows.
 */
package com.lorvabex.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvabex.bean.RedShopVo;
import com.lorvabex.eshop.HomeRedListDeilActivity;
import com.lorvabex.eshop.R;

import java.util.List;

public class RedPackageAdapter extends BaseAdapter {
	private HomeRedListDeilActivity activity;

	private List<RedShopVo> list;

	public RedPackageAdapter(HomeRedListDeilActivity activity, List<RedShopVo> list){
		this.activity = activity;
		this.list = list;
	}

	/**
	 * Replaces the list reference without calling notifyDataSetChanged.
	 */
	public void setData(List<RedShopVo> list){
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
			convertView = View.inflate(activity,R.layout.item_redpackage,null);
			viewHolder.tv_mealName = (TextView)convertView.findViewById(R.id.tv_mealName);
			viewHolder.iv_pic = (ImageView)convertView.findViewById(R.id.iv_pic);
			viewHolder.iv_redpackagesaleout = (ImageView)convertView.findViewById(R.id.iv_redpackagesaleout);
			convertView.setTag(viewHolder);
		}else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
		RedShopVo redShopVo = list.get(position);
		viewHolder.tv_mealName.setText(redShopVo.getTitle()+"");
		// Type codes map "1" to icon_redpacket, "2" to icon_collection and "3" to icon_binding;
		// any other value leaves the image's current background unchanged.
		if("1".equals(redShopVo.getType())){
			viewHolder.iv_pic.setBackgroundResource(R.mipmap.icon_redpacket);
		}else if("2".equals(redShopVo.getType())){
			viewHolder.iv_pic.setBackgroundResource(R.mipmap.icon_collection);
		}else if("3".equals(redShopVo.getType())){
			viewHolder.iv_pic.setBackgroundResource(R.mipmap.icon_binding);
		}
		// Only the exact string "0" counts as sold out; INVISIBLE keeps the badge's space so the
		// row layout does not shift.
		if("0".equals(redShopVo.getRemainAmount())){
			viewHolder.iv_redpackagesaleout.setVisibility(View.VISIBLE);
		}else{
			viewHolder.iv_redpackagesaleout.setVisibility(View.INVISIBLE);
		}
        return convertView;
	}

	/**
	 * Clears the shared list in place.
	 */
	public void cleal() {
		list.clear();
	}

	class ViewHolder{
		private ImageView iv_pic;
		private TextView tv_mealName;
		private ImageView iv_redpackagesaleout;
	}
}
