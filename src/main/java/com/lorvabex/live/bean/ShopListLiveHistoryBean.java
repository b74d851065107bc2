/*
 * Moves a list of shop entries across a Parcel. The outer object writes its list with
 * writeTypedList and rebuilds it with createTypedArrayList through BodyBean.CREATOR. Each entry
 * writes and reads its own six fields. Every write/read pair, outer and inner, must stay in step.
 */
package com.lorvabex.live.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * Shops whose lives the user watched; Parcelable because ShopListDialog takes it in its arguments.
 */
public class ShopListLiveHistoryBean implements Parcelable {
	private List<BodyBean> body;

	public ShopListLiveHistoryBean() {
	}

	protected ShopListLiveHistoryBean(Parcel in) {
		// Pairs with writeTypedList in writeToParcel. A null list written there comes back as null
		// here.
		body = in.createTypedArrayList(BodyBean.CREATOR);
	}

	public static final Creator<ShopListLiveHistoryBean> CREATOR = new Creator<ShopListLiveHistoryBean>() {
		@Override
		public ShopListLiveHistoryBean createFromParcel(Parcel in) {
			return new ShopListLiveHistoryBean(in);
		}

		@Override
		public ShopListLiveHistoryBean[] newArray(int size) {
			return new ShopListLiveHistoryBean[size];
		}
	};

	/**
	 * Returns 0 because no file descriptors are written to the Parcel.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(body);
	}

	public List<BodyBean> getBody() {
		return body;
	}

	public static class BodyBean implements Parcelable {
		private String shopName;
		private String shopId;
		private String logo;
		private int likeNum;
		private int fans;
		private int attention;

		public BodyBean() {
		}

		/**
		 * Reads in exactly the order writeToParcel writes: three strings, then likeNum, fans and
		 * attention. If a field is added, removed or reordered on one side only, every later read
		 * shifts. For example, a swap of fans and attention in one method alone would silently
		 * exchange the two counts.
		 */
		protected BodyBean(Parcel in) {
			shopName = in.readString();
			shopId = in.readString();
			logo = in.readString();
			likeNum = in.readInt();
			fans = in.readInt();
			attention = in.readInt();
		}

		/**
		 * Parcelable needs this static CREATOR. The outer constructor uses it to rebuild each list
		 * element.
		 */
		public static final Creator<BodyBean> CREATOR = new Creator<BodyBean>() {
			@Override
			public BodyBean createFromParcel(Parcel in) {
				return new BodyBean(in);
			}

			@Override
			public BodyBean[] newArray(int size) {
				return new BodyBean[size];
			}
		};

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(shopName);
			dest.writeString(shopId);
			dest.writeString(logo);
			dest.writeInt(likeNum);
			dest.writeInt(fans);
			dest.writeInt(attention);
		}

		public String getShopName() {
			return shopName;
		}

		public String getShopId() {
			return shopId;
		}

		public String getLogo() {
			return logo;
		}

		public int getLikeNum() {
			return likeNum;
		}

		public int getFans() {
			return fans;
		}

		public int getAttention() {
			return attention;
		}
	}
}
