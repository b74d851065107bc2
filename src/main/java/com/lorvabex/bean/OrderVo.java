/*
 * Describes one order with number, shop, type, status, payment and comment state, money, dates, a
 * read flag and share info. There are no setters.
 */
package com.lorvabex.bean;

import java.io.Serializable;

/**
 * Serializable, so ShareInfoBean is Serializable as well. Writing an OrderVo writes its shareInfo,
 * and a non-serializable one would throw NotSerializableException.
 */
public class OrderVo implements Serializable {
	private String orderNo;
	private String shopId;
	private String type;
	private String status;
	private String payStatus;
	private String pattern;
	/**
	 * Null when absent, so check it before reading title, text, imagePath or url.
	 */
	private ShareInfoBean shareInfo;
	private String logo;
	private String shopName;
	private String isRead;
	private String orderTotalMoney;
	/**
	 * orderTotalMoney and needPayMoney are separate Strings, and nothing here computes one from
	 * the other.
	 */
	private String needPayMoney;
	private String orderCreateDate;
	private String metenNum;
	private String notifyUpItemFlag;
	private String commentStatus;
	/**
	 * reserveDate and orderCreateDate are Strings, so any date handling needs parsing in a format
	 * this class does not define.
	 */
	private String reserveDate;
	private String id;

	public String getOrderNo() {
		return orderNo;
	}

	public String getShopId() {
		return shopId;
	}

	public String getType() {
		return type;
	}

	public String getStatus() {
		return status;
	}

	public String getPayStatus() {
		return payStatus;
	}

	public String getPattern() {
		return pattern;
	}

	public ShareInfoBean getShareInfo() {
		return shareInfo;
	}

	public String getLogo() {
		return logo;
	}

	public String getShopName() {
		return shopName;
	}

	public String getIsRead() {
		return isRead;
	}

	public String getOrderTotalMoney() {
		return orderTotalMoney;
	}

	public String getNeedPayMoney() {
		return needPayMoney;
	}

	public String getOrderCreateDate() {
		return orderCreateDate;
	}

	public String getMetenNum() {
		return metenNum;
	}

	public String getNotifyUpItemFlag() {
		return notifyUpItemFlag;
	}

	public String getCommentStatus() {
		return commentStatus;
	}

	public String getReserveDate() {
		return reserveDate;
	}

	public String getId() {
		return id;
	}

	public static class ShareInfoBean implements Serializable {
		private String title;
		private String text;
		private String imagePath;
		private String url;

		public String getTitle() {
			return title;
		}

		public String getText() {
			return text;
		}

		public String getImagePath() {
			return imagePath;
		}

		public String getUrl() {
			return url;
		}
	}
}
