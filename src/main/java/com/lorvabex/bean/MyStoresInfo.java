/*
 * Holds one store record: binding, purchase and deadline dates, identifiers, status and title
 * text, a remaining-period count and a nested income report. Each getter and setter pair reads or
 * writes one field directly, with no checks or conversion, so nulls and any date format pass
 * through unchanged. The nested ReportVOBean carries the income figures as doubles plus a user id.
 * The outer toString builds its text by calling the nested bean's toString, or prints
 * reportVO=null when none is set.
 */
package com.lorvabex.bean;

import java.io.Serializable;

/**
 * Neither class declares a serialVersionUID, so Java derives one from the class structure; adding,
 * removing or retyping a field changes it, and bytes serialized before the change can no longer be
 * read back.
 */
public class MyStoresInfo implements Serializable {

    /**
     * The dates are plain strings that are never parsed, so their format is whatever the caller
     * passes to the setter.
     */
    private String bindShopDate;
    private String buydate;
    private String cashAccount;
    private String code;
    private String deadLineDate;
    private String orderNo;
    /**
     * An int field starts at 0 when never set, so an unset period cannot be told apart from a real
     * zero.
     */
    private int remainderPeriod;
    /**
     * Stays null until setReportVO is called; the getter hands back the same reference, so changes
     * made through it show up in this object.
     */
    private ReportVOBean reportVO;
    private String shopId;
    private String shopName;
    private String status;
    private String title;

    public String getBindShopDate() {
        return bindShopDate;
    }

    public void setBindShopDate(String bindShopDate) {
        this.bindShopDate = bindShopDate;
    }

    public String getBuydate() {
        return buydate;
    }

    public void setBuydate(String buydate) {
        this.buydate = buydate;
    }

    public String getCashAccount() {
        return cashAccount;
    }

    public void setCashAccount(String cashAccount) {
        this.cashAccount = cashAccount;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDeadLineDate() {
        return deadLineDate;
    }

    public void setDeadLineDate(String deadLineDate) {
        this.deadLineDate = deadLineDate;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getRemainderPeriod() {
        return remainderPeriod;
    }

    public void setRemainderPeriod(int remainderPeriod) {
        this.remainderPeriod = remainderPeriod;
    }

    public ReportVOBean getReportVO() {
        return reportVO;
    }

    public void setReportVO(ReportVOBean reportVO) {
        this.reportVO = reportVO;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Static, so an instance can be built without an outer MyStoresInfo; it must stay Serializable
     * for the outer class to serialize.
     */
    public static class ReportVOBean implements Serializable {
        /**
         * The income values are binary doubles, so decimal amounts may not be exact; for example,
         * 0.1 + 0.2 prints as 0.30000000000000004.
         */
        private double monthIncome;
        private double todayIncome;
        private double totalIncome;
        /**
         * Defaults to 0 when the value is never set.
         */
        private int userId;
        private double yesterdayIncome;

        public double getMonthIncome() {
            return monthIncome;
        }

        public void setMonthIncome(double monthIncome) {
            this.monthIncome = monthIncome;
        }

        public double getTodayIncome() {
            return todayIncome;
        }

        public void setTodayIncome(double todayIncome) {
            this.todayIncome = todayIncome;
        }

        public double getTotalIncome() {
            return totalIncome;
        }

        public void setTotalIncome(double totalIncome) {
            this.totalIncome = totalIncome;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public double getYesterdayIncome() {
            return yesterdayIncome;
        }

        public void setYesterdayIncome(double yesterdayIncome) {
            this.yesterdayIncome = yesterdayIncome;
        }

        @Override
        public String toString() {
            // Doubles are turned into text by Double.toString, so 12.5 prints as 12.5 and ten
            // million prints as 1.0E7.
            return "ReportVOBean{" +
                    "monthIncome=" + monthIncome +
                    ", todayIncome=" + todayIncome +
                    ", totalIncome=" + totalIncome +
                    ", userId=" + userId +
                    ", yesterdayIncome=" + yesterdayIncome +
                    '}';
        }
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and the numbers are not; a null string prints
        // as 'null', quotes included.
        return "MyStoresInfo{" +
                "bindShopDate='" + bindShopDate + '\'' +
                ", buydate='" + buydate + '\'' +
                ", cashAccount='" + cashAccount + '\'' +
                ", code='" + code + '\'' +
                ", deadLineDate='" + deadLineDate + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", remainderPeriod=" + remainderPeriod +
                ", reportVO=" + reportVO +
                ", shopId='" + shopId + '\'' +
                ", shopName='" + shopName + '\'' +
                ", status='" + status + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
