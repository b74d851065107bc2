/*
 * Feeds a shop list into item_main_list rows, one ShopVo per row, showing name, star rating,
 * distance, average price, like count and badge icons. The constructor may pad the caller's list
 * with blank ShopVo entries. getView hides the content of any row whose shop name is empty, so
 * those entries take up space without showing data. Each bind also stores its holder in vh and its
 * position in index. Tapping the like count flips the bean's check flag and redraws, and
 * setSelectedItem keeps one selected position in a SparseBooleanArray.
 */
package com.lorvabex.adapter;

import android.content.Context;
import android.text.Html;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvabex.Views.RatingBars;
import com.lorvabex.bean.ShopVo;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.UserSpotListener;
import com.lorvabex.util.BigDecimalUtils;
import com.lorvabex.util.ImageUtils;
import com.lorvabex.util.Utility;

import java.math.BigDecimal;
import java.util.List;

public class NewFoodListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * This is the caller's own list object, so the constructor's padding and clealAdapter change
	 * it too.
	 */
	private List<ShopVo> list;
	SparseBooleanArray selected;
	public ViewHolder vh;
	UserSpotListener userSpotListener;

	public NewFoodListAdapter(Context context, List<ShopVo> list,
			UserSpotListener userSpotListener) {
		this.context = context;
		this.list = list;
		selected = new SparseBooleanArray();
		this.userSpotListener = userSpotListener;

		// Padding runs only when the list is non-empty and its first item's isEmpty value is
		// empty. Worked: 1, 2 or 3 items get four, three or two blanks, reaching 5; 4 items get
		// two, reaching 6; larger lists get none.
		if (list.size() > 0) {
			if (Utility.isEmpty(list.get(0).getIsEmpty())) {

				if (list.size() > 0 && list.size() == 3) {
					ShopVo shopVo = new ShopVo();
					list.add(shopVo);
					ShopVo shopVo2 = new ShopVo();
					list.add(shopVo2);
				} else if (list.size() > 0 && list.size() == 2) {
					ShopVo shopVo = new ShopVo();
					list.add(shopVo);
					ShopVo shopVo2 = new ShopVo();
					list.add(shopVo2);
					ShopVo shopVo3 = new ShopVo();
					list.add(shopVo3);
				} else if (list.size() > 0 && list.size() == 1) {
					ShopVo shopVo = new ShopVo();
					list.add(shopVo);
					ShopVo shopVo2 = new ShopVo();
					list.add(shopVo2);
					ShopVo shopVo3 = new ShopVo();
					list.add(shopVo3);
					ShopVo shopVo4 = new ShopVo();
					list.add(shopVo4);
				} else if (list.size() > 0 && list.size() == 4) {
					ShopVo shopVo = new ShopVo();
					list.add(shopVo);
					ShopVo shopVo2 = new ShopVo();
					list.add(shopVo2);
				}

			}

		}
	}

	/**
	 * Swaps the list without padding it and without notifying; call notifyDataSetChanged
	 * afterwards so the ListView redraws.
	 */
	public void setData(List<ShopVo> list) {
		this.list = list;
	}

	public void clealAdapter() {
		list.clear();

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

	public int index = 0;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Recycled rows reuse the ViewHolder kept as their tag, so the child lookups run only when
		// a row is first inflated.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_main_list, null);
			vh.text_title_room = (TextView) convertView
					.findViewById(R.id.text_title_room);
			vh.text_km_room = (TextView) convertView
					.findViewById(R.id.text_km_room);
			vh.text_price_room = (TextView) convertView
					.findViewById(R.id.text_price_room);
			vh.text_address_room = (TextView) convertView
					.findViewById(R.id.text_address_room);
			vh.text_zan_room = (TextView) convertView
					.findViewById(R.id.text_zan_room);
			vh.tv_reduction = (TextView) convertView
					.findViewById(R.id.tv_reduction);
			vh.tv_beer_pic = (TextView) convertView
					.findViewById(R.id.tv_beer_pic);
			vh.iv_voucher = (ImageView) convertView
					.findViewById(R.id.iv_voucher);
			vh.iv_reserve = (ImageView) convertView
					.findViewById(R.id.iv_reserve);
			vh.img_bg_room = (ImageView) convertView
					.findViewById(R.id.img_bg_room);
			vh.iv_red_main = (ImageView) convertView
					.findViewById(R.id.iv_red_main);
			vh.mLinearLayout = (LinearLayout) convertView
					.findViewById(R.id.mLinearLayout);
			vh.mRatingBar = (RatingBars) convertView
					.findViewById(R.id.mRatingBar);
			vh.tv_isOse = (TextView) convertView.findViewById(R.id.tv_isOse);
			vh.iv_vip_zhuan = (ImageView) convertView
					.findViewById(R.id.iv_vip_zhuan);
			vh.iv_vip_tong = (ImageView) convertView
					.findViewById(R.id.iv_vip_tong);
			vh.iv_vip_lian = (ImageView) convertView
					.findViewById(R.id.iv_vip_lian);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();

		}
		index = position;
		final ShopVo bean = list.get(position);
		// An empty rating is stored on the bean as "5". Otherwise it may be fractional, such as
		// "4.5". Values of 5 and above are capped at 5 stars.
		if (Utility.isEmpty(bean.getCommentRating())) {
			bean.setCommentRating("5");
			vh.mRatingBar.setStar(5.0f);
		} else {
			vh.mRatingBar.setClickable(false);
			if (Float.parseFloat(bean.getCommentRating()) >= 5) {
				vh.mRatingBar.setStar(5.0f);
			} else {
				vh.mRatingBar.setStar(Float.parseFloat(bean.getCommentRating()));
			}

		}

		// Blank padding rows have no shop name, so they skip all of the binding below.
		if (!Utility.isEmpty(bean.getShopName())) {
			vh.mLinearLayout.setVisibility(View.VISIBLE);
			vh.text_title_room.setText("" + bean.getShopName());

			// Names over 8 characters show their first 8 characters plus "...".
			if (!Utility.isEmpty(bean.getShopName())
					&& bean.getShopName().length() > 8) {
				vh.text_title_room.setText(""
						+ bean.getShopName().substring(0, 8) + "...");
			}

			if ("1".equals(bean.getCouponCounter())) {
				vh.tv_reduction.setVisibility(View.VISIBLE);
			} else {
				vh.tv_reduction.setVisibility(View.GONE);
			}
			vh.text_zan_room.setText("" + bean.getLikeSize());

			ImageUtils.CreateImageRound(
					bean.getLogo() + "?x-oss-process=image/resize,m_fixed,h_200,w_200",
					vh.img_bg_room);
			String BusinessCirclName = bean.getBusinessCirclName();

			// Circle names over 5 characters keep 4 characters plus "...", so a 6-character name
			// becomes 4 characters. The result prefixes the distance text.
			if (!Utility.isEmpty(BusinessCirclName)
					&& BusinessCirclName.length() > 5) {
				BusinessCirclName = BusinessCirclName.substring(0, 4) + "...";
			}
			// membership badges
			if ("1".equals(bean.getIsOse())) {
				vh.tv_isOse.setVisibility(View.VISIBLE);
				// Each of the three icons needs its own flag set to "1" as well as the main one.
				if ("1".equals(bean.getIsOseZ()))
					vh.iv_vip_zhuan.setVisibility(View.VISIBLE);
				else
					vh.iv_vip_zhuan.setVisibility(View.GONE);
				if ("1".equals(bean.getIsOseT()))
					vh.iv_vip_tong.setVisibility(View.VISIBLE);
				else
					vh.iv_vip_tong.setVisibility(View.GONE);
				if ("1".equals(bean.getIsOseL()))
					vh.iv_vip_lian.setVisibility(View.VISIBLE);
				else
					vh.iv_vip_lian.setVisibility(View.GONE);
			} else {
				vh.tv_isOse.setVisibility(View.GONE);
				vh.iv_vip_zhuan.setVisibility(View.GONE);
				vh.iv_vip_tong.setVisibility(View.GONE);
				vh.iv_vip_lian.setVisibility(View.GONE);
			}
			// distance is in km; shown in metres below 1 km
			if (!Utility.isEmpty("" + bean.getDistance())
					&& bean.getDistance() > 0) {

				// Worked: 0.05 km gives a metre value of about 50, which is under 100, so the text
				// is the circle name, "<", the value and "m". 0.35 km gives about 350 and puts a
				// space where the "<" was. 1.2 km gives 1200, so the last branch shows the
				// original km value, passed through round1, followed by "km".
				BigDecimal b = new BigDecimal(String.valueOf((bean
						.getDistance() * 1000)));
				b = BigDecimalUtils.round1(b, 1);
				if (b.doubleValue() < 100) {
					vh.text_km_room.setText(BusinessCirclName + "<" + b + "m");
				} else if (b.doubleValue() < 1000
						&& b.doubleValue() > 100) {
					vh.text_km_room.setText(BusinessCirclName + " " + b + "m");
				} else {
					vh.text_km_room
							.setText(BusinessCirclName
									+ " "
									+ BigDecimalUtils.round1(
											new BigDecimal("" + bean.getDistance()), 1) + "km");
				}
			} else {
				// A zero or negative distance shows only the circle name followed by two spaces.
				vh.text_km_room.setText(BusinessCirclName + "  ");
			}

			vh.text_address_room.setText("" + bean.getDataName());
			BigDecimal avgMoney = bean.getAvgMoney();
			String type;
			// Average spend is rounded half-up to whole units, so 35.5 shows as 36. Type "2"
			// renders through Html.fromHtml so the slash gets its own colour, at text size 14. A
			// missing value clears the text so a recycled row keeps no stale price.
			if (!Utility.isEmpty(avgMoney)) {
				avgMoney = avgMoney.setScale(0, BigDecimal.ROUND_HALF_UP);
				type = bean.getType();
				if (!Utility.isEmpty(type) && "2".equals(type)) {
					String str = "¥" + avgMoney
							+ "<font color='#FD5516'>/</font>人";
					vh.text_price_room.setTextSize(14);
					vh.text_price_room.setText(Html.fromHtml(str));
				} else {
					vh.text_price_room.setText("¥" + avgMoney + "/人");
				}
			} else {
				vh.text_price_room.setText("");
			}

			// Which listener is installed follows the bean's check flag. A click flips the flag
			// and notifyDataSetChanged rebinds the rows, so the next bind installs the opposite
			// listener. The flag lives on the bean, so it survives row recycling.
			if (!bean.isCheck()) {
				vh.text_zan_room.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						bean.setCheck(true);
						((TextView) v)
								.setCompoundDrawablesWithIntrinsicBounds(
										R.mipmap.icon_praise, 0, 0, 0);

						notifyDataSetChanged();
					}
				});

			} else {
				vh.text_zan_room.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						bean.setCheck(false);
						((TextView) v)
								.setCompoundDrawablesWithIntrinsicBounds(
										R.mipmap.icon_praise, 0, 0, 0);
						notifyDataSetChanged();
					}
				});

			}

			String isRedActivity = bean.getIsRedActivity();
			if (Utility.isEmpty(isRedActivity) || "0".equals(isRedActivity)) {
				vh.iv_red_main.setVisibility(View.GONE);
			} else if (!Utility.isEmpty(isRedActivity)
					&& "1".equals(isRedActivity)) {
				vh.iv_red_main.setVisibility(View.VISIBLE);
			}
			if (bean.getCardCounter() > 0) {
				vh.iv_voucher.setVisibility(View.GONE);
			} else {
				vh.iv_voucher.setVisibility(View.GONE);
			}
			// The reservation icon shows for any non-empty status other than "0".
			if (Utility.isEmpty(bean.getReserveStatus())) {
				vh.iv_reserve.setVisibility(View.GONE);
			} else {

				if ("0".equals("" + bean.getReserveStatus())) {
					vh.iv_reserve.setVisibility(View.GONE);
				} else {
					vh.iv_reserve.setVisibility(View.VISIBLE);
				}
			}

		} else

		{
			// INVISIBLE rather than GONE keeps the blank row's height while hiding its content.
			vh.mLinearLayout.setVisibility(View.INVISIBLE);
		}
		if (!Utility.isEmpty(bean.getIsBeerPermission())
				&& "1".equals(bean.getIsBeerPermission())) {
			vh.tv_beer_pic.setVisibility(View.GONE);
		} else {
			vh.tv_beer_pic.setVisibility(View.GONE);

		}

		return convertView;
	}

	boolean isSingle = true;
	int old = -1;

	/**
	 * old is -1 until the first call, which only marks index. Each later call first clears the
	 * previous position, so calls with 2 then 5 leave 2 false and 5 true.
	 */
	public void setSelectedItem(int index) {
		isSingle = (old != -1);
		// 判断是否是单选
		if (isSingle) {
			selected.put(old, false);
		}

		selected.put(index, true);
		old = index;
	}

	public class ViewHolder {

		private TextView tv_isOse;
		public TextView text_empty;
		public TextView text_title_room, text_km_room, text_price_room,
				text_address_room,
				text_zan_room, tv_reduction, tv_beer_pic;
		private ImageView iv_voucher, iv_reserve;
		public ImageView img_bg_room, iv_red_main, iv_vip_zhuan, iv_vip_tong,
				iv_vip_lian;
		public LinearLayout mLinearLayout;
		public RatingBars mRatingBar;

	}

}
