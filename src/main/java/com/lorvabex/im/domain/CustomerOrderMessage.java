/*
 * Gson-mapped order message: top-level strings for version, businessID, type, order number and
 * price, plus a nested OrderMessage holding the order's flat fields, with money values kept as
 * strings.
 */
package com.lorvabex.im.domain;

import com.google.gson.annotations.SerializedName;

public class CustomerOrderMessage {
    public String version;

    public String businessID;

    public String type;

    public String orderNum;

    public String price;

    /**
     * Read from "allOther", or from "all" when that is the key present; Gson uses the alternate
     * only when parsing and writes "allOther".
     */
    @SerializedName(value = "allOther",alternate = {"all"})
    public CustomerOrderMessage.OrderMessage data;

    public static class OrderMessage  {

        public String isScan;

        public String id;

        public String updateDate;

        public String createDate;

        public String status;

        public String notifyItemFlag;

        public String readFlag;

        public String type;

        public String orderIcon;

        public String orderTotalMoney;

        public String preferentialMoney;

        public String needPayMoney;

        public String discountMoney;

        public boolean payCharity;

        public int payStatus;

        public String takeMealNumber;

        public String orderNo;

        public boolean isTakeOut;

        public String preferentialMoneyBefore;

        public String preferentialMoneyAfter;

        public String shopName;

        public String shopId;

        public String shopTel;

        public int takeOutStatus;

    }
}
