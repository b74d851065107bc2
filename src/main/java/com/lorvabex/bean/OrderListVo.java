/*
 * Describes one listed order: totals and fees, shop and table details, status and flags, an
 * operateMap of action values and a list of sub-orders. Nearly all values are read-only Strings.
 * notifyItemFlag and the NOTIFYBTN action are the only ones a caller can change.
 */
package com.lorvabex.bean;

import java.util.List;

public class OrderListVo {
	private String notifyItemFlag;
	/**
	 * orderTotalMoney, preferentialMoney, preferentialMoneyAfter and the fee fields are Strings,
	 * so any sum needs parsing. Joined as Strings, "30" and "5" give "305" instead of 35.
	 */
	private String orderTotalMoney;
	private String preferentialMoney;
	private String shopId;
	private String orderNo;
	private String id;
	private String shopName;
	private String isScan;
	private String takeOutFee;
	private String packageFee;
	/**
	 * isTakeOut is the only int field and reads 0 when absent, while the similar isScan is a
	 * String.
	 */
	private int isTakeOut;
	private String unableNotifyPeriod;
	private String dinersNum;
	private String remark;
	private String shopTel;
	/**
	 * Null when absent, so check it before calling its getters.
	 */
	private OperateMapBean operateMap;
	private String orderIcon;
	private String preferentialMoneyAfter;
	private String createDate;
	private String tableNum;
	private String status;
	private String orderDesc;
	/**
	 * Elements are ShopChildVO, and the list is null until filled.
	 */
	private List<ShopChildVO> subOrderList;
	private String payCharity;

	public String getNotifyItemFlag() {
		return notifyItemFlag;
	}

	/**
	 * Lets a caller change the flag locally after the order was filled.
	 */
	public void setNotifyItemFlag(String notifyItemFlag) {
		this.notifyItemFlag = notifyItemFlag;
	}

	public String getOrderTotalMoney() {
		return orderTotalMoney;
	}

	public String getPreferentialMoney() {
		return preferentialMoney;
	}

	public String getShopId() {
		return shopId;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getId() {
		return id;
	}

	public String getShopName() {
		return shopName;
	}

	public String getIsScan() {
		return isScan;
	}

	public String getTakeOutFee() {
		return takeOutFee;
	}

	public String getPackageFee() {
		return packageFee;
	}

	public int getIsTakeOut() {
		return isTakeOut;
	}

	public String getUnableNotifyPeriod() {
		return unableNotifyPeriod;
	}

	public String getDinersNum() {
		return dinersNum;
	}

	public String getRemark() {
		return remark;
	}

	public String getShopTel() {
		return shopTel;
	}

	public OperateMapBean getOperateMap() {
		return operateMap;
	}

	public String getOrderIcon() {
		return orderIcon;
	}

	public String getPreferentialMoneyAfter() {
		return preferentialMoneyAfter;
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getTableNum() {
		return tableNum;
	}

	public String getStatus() {
		return status;
	}

	public String getOrderDesc() {
		return orderDesc;
	}

	public List<ShopChildVO> getSubOrderList() {
		return subOrderList;
	}

	public String getPayCharity() {
		return payCharity;
	}

	public static class OperateMapBean {
		/**
		 * Field names are upper case, and the getters keep them as they stand, such as
		 * getNOTIFYBTN.
		 */
		private String NOTIFYBTN;
		private String NOTIFYSCAN;
		private String PAYMENT;
		private String ADD;
		private String REPAYMENT;
		private String COMMENT;
		private String DELETE;
		private String SYSPROCESS;
		private String REFUNDITEMPROCESS;
		private String MAKESTATE;

		public String getNOTIFYBTN() {
			return NOTIFYBTN;
		}

		/**
		 * The only setter in OperateMapBean.
		 */
		public void setNOTIFYBTN(String NOTIFYBTN) {
			this.NOTIFYBTN = NOTIFYBTN;
		}

		public String getNOTIFYSCAN() {
			return NOTIFYSCAN;
		}

		public String getPAYMENT() {
			return PAYMENT;
		}

		public String getADD() {
			return ADD;
		}

		public String getREPAYMENT() {
			return REPAYMENT;
		}

		public String getCOMMENT() {
			return COMMENT;
		}

		public String getDELETE() {
			return DELETE;
		}

		public String getSYSPROCESS() {
			return SYSPROCESS;
		}

		public String getREFUNDITEMPROCESS() {
			return REFUNDITEMPROCESS;
		}

		public String getMAKESTATE() {
			return MAKESTATE;
		}
	}
}
