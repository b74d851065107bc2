/*
 * Lists the user's own comments, showing shop name, time, tags, comment text and star rating on
 * each row, with a delete action and a tap-through to the shop. Deletion does not happen here: the
 * row position and comment id go to the DeleteOrderListener. The shop link starts
 * ShopDetailsActivity with the row's id. Rows with an empty shop name show the no-comment view in
 * place of the comment content.
 */
package com.lorvabex.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvabex.Views.RatingBars;
import com.lorvabex.bean.MyCommentnfo;
import com.lorvabex.eshop.R;
import com.lorvabex.eshop.ShopDetailsActivity;
import com.lorvabex.interfaces.DeleteOrderListener;
import com.lorvabex.util.Utility;

import java.util.List;

public class MyCommentAdapter extends BaseAdapter {

	private Activity context;
	private List<MyCommentnfo> data;
	private DeleteOrderListener deleteListener;

	public MyCommentAdapter(Activity context,
							List<MyCommentnfo> data, DeleteOrderListener deleteListener) {
		this.context = context;
		this.data = data;
		this.deleteListener = deleteListener;
	}

	/**
	 * Replaces the list reference only; the caller has to refresh the view afterwards.
	 */
	public void setData(List<MyCommentnfo> data) {
		this.data = data;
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
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = View.inflate(context, R.layout.item_mycomment, null);
			holder.tv_shopName = (TextView) convertView
					.findViewById(R.id.tv_shopName);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_delete = (TextView) convertView
					.findViewById(R.id.tv_delete);
			holder.mRatingBar = (RatingBars) convertView
					.findViewById(R.id.mRatingBar);
			holder.tv_commentTags = (TextView) convertView.findViewById(R.id.tv_commentTags);
			holder.ll_goShopDetail = convertView.findViewById(R.id.ll_goShopDetail);
			holder.v_noComment=convertView.findViewById(R.id.v_noComment);
			holder.v_hasComments=convertView.findViewById(R.id.v_hasComments);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Declared final so the click listeners below can capture this row's bean.
		final MyCommentnfo bean = data.get(position);

		holder.tv_shopName.setText(bean.getShop_name());

		holder.tv_time.setText(bean.getComment_time());

		if (!Utility.isEmpty(bean.getUserTag())) {
			// Tags arrive comma-separated and are shown spaced out, so "tasty,clean" becomes
			// "tasty  clean".
			holder.tv_commentTags.setText(bean.getUserTag().replaceAll(",", "  "));
		} else {
			holder.tv_commentTags.setText("");
		}
		// An empty comment hides the text view, so rows without text collapse.
		if (!Utility.isEmpty(bean.getComment())) {
			holder.tv_content.setVisibility(View.VISIBLE);
			holder.tv_content.setText(bean.getComment());
		} else {
			holder.tv_content.setVisibility(View.GONE);
		}

        // The rating bar is made non-clickable so it only displays, and it is set to the user's
        // rating only when this check passes.
        if (!Utility.isEmpty(Integer.valueOf(bean.getUser_rating()))) {
            holder.mRatingBar.setClickable(false);
            holder.mRatingBar.setStar(bean.getUser_rating());
        }
        // 列表删除
		holder.tv_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends the comment id, not the shop id, together with the position captured at
				// bind time.
				deleteListener.onSucceedSpot(position, bean.getComment_id());
			}
		});

		// 进入商铺详情
		holder.ll_goShopDetail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The shop id is sent as a String extra named "shopId", built from the bean's id.
				String shopID = "" + bean.getId();
				Intent intent = new Intent(context, ShopDetailsActivity.class);
				intent.putExtra("shopId", shopID);
				context.startActivity(intent);
			}
		});

        // The shop name decides which container is shown: a present name shows v_hasComments and
        // an empty one shows v_noComment.
        if (!Utility.isEmpty(bean.getShop_name())) {
            holder.v_noComment.setVisibility(View.GONE);
            holder.v_hasComments.setVisibility(View.VISIBLE);
        } else {
            holder.v_hasComments.setVisibility(View.GONE);
            holder.v_noComment.setVisibility(View.VISIBLE);
        }

		return convertView;
	}

	class ViewHolder {
		private TextView tv_shopName, tv_content, tv_time, tv_delete, tv_commentTags;

		private RatingBars mRatingBar;

		private ImageView iv_ratingOne, iv_ratingTwo, iv_ratingThree,
				iv_ratingFour, iv_ratingFive;

		private View ll_goShopDetail;

		private View v_noComment,v_hasComments;
	}
}
